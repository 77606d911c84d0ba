/*
 * Tests posting Fakturisanje invoices into the finance journal, the KIF, the book of sales and the
 * cash book. racun runs once: it creates three accounts, gives the service the revenue account,
 * writes posting rules for kind 'IF' into veza1 and adds month 2. It also writes invoice 501,
 * dated 10 February, with 200 base, 34 VAT and 234 in total. Each test opens a posting screen,
 * fills it through the base helpers and odreagujZa, presses a button, and reads the target table.
 * period and mjesec fill the two field layouts, and noviProzor catches the preview frame that the
 * finance screen opens.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.fakturisanje.db.Procedure;

import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Posting the invoices into the finance journal, the KIF, the book of sales and the cash book. */
class KnjizenjaTest extends FakturisanjeTestBase {

	/**
	 * Ids of accounts 2019 (customers), 4719 (VAT) and 6119 (revenue), read once in racun.
	 */
	static int kupci, pdv, prihod;
	/**
	 * Day and month only; datum() appends the company's year.
	 */
	static final String DATUM = "10.02.";

	@BeforeAll
	static void racun() throws Exception {
		int p = Procedure.sifra_preduzeca, g = Procedure.godina_preduzeca;
		// Deleting before inserting leaves exactly one row per account code, so broj reads an
		// unambiguous id.
		sql("DELETE FROM kont WHERE KONTO IN ('2019','4719','6119')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2019','Kupci'),(?,'4719','PDV'),(?,'6119','Prihod')", p, p, p);
		kupci = broj("SELECT ID FROM kont WHERE KONTO='2019'");
		pdv = broj("SELECT ID FROM kont WHERE KONTO='4719'");
		prihod = broj("SELECT ID FROM kont WHERE KONTO='6119'");
		// The type 1 rules below name only the customer and VAT accounts, so the revenue amount is
		// expected to reach account 6119 through the service row set here.
		sql("UPDATE usluga SET KONTID=? WHERE SIFRA=?", prihod, USLUGA);
		// INSERT IGNORE keeps an existing 'IF' kind instead of failing on it.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV) VALUES ('IF','Izlazne fakture')");
		sql("DELETE FROM veza1 WHERE SKLAID=?", sklaid);
		// The customer line debits F.VRED_POR (234) and, with KOMT 'D', carries the customer,
		// which knjizenjeUFinansije checks through KOMTID. The VAT line credits F.VRED_POR-F.VRED,
		// that is 234 - 200 = 34.
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,KONTOID,VRSTA,KOMT,DUGUJE,OPIS) VALUES (?,'IF',1,?,9,'D','F.VRED_POR','Kupac')", sklaid, kupci);
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,KONTOID,VRSTA,POTRAZ,OPIS) VALUES (?,'IF',1,?,9,'F.VRED_POR-F.VRED','PDV')", sklaid, pdv);
		sql("DELETE FROM fakt WHERE SKLAID=?", sklaid);
		// Invoice 501 has 2 x 100 = 200 as its base and 234 with the 17 % tax.
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,VALUTA,DATISP_DO,USLUGA,KOL,CENA,VRED,VRED_POR,POREZID) "
				+ "VALUES (?,?,501,1,?,?,?,?,?,2,100,200,234,?)", sklaid, g, komtid, datum(), datum(), datum(), USLUGA, porezid);
		// Applies to every invoice line of the warehouse, of which only invoice 501 exists at this
		// point.
		sql("UPDATE fakt SET IZNOSPOR=34, PDV_DOD='3.2' WHERE SKLAID=?", sklaid);
		// Month 2 is the month the KIF and book-of-sales screens select; its id is checked as
		// MESECID.
		sql("DELETE FROM mesec WHERE SIFRA=2");
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV) VALUES (?,2,'Februar')", p);
	}

	static java.util.Date datum() {
		return com.pellevex.util.Util.strToDate(DATUM + Procedure.godina_preduzeca);
	}

	/** Fills the warehouse, kind and period fields of a posting screen (names of KnjizenjeF). */
	static void period(JInternalFrame f) throws Exception {
		upisi(f, "txtSifras", "" + SKLA);
		// After each code field is filled, odreagujZa makes the screen resolve the code, as if the
		// user had confirmed it.
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
		upisi(f, "txtVrprom", "IF");
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtVrprom"));
		upisi(f, "txtDatumOd", "01.02." + Procedure.godina_preduzeca);
		upisi(f, "txtDatumDo", "28.02." + Procedure.godina_preduzeca);
	}

	/**
	 * Runs the action through radi, so dialogs are answered and their messages added to aPoruke,
	 * then returns the first frame that was not open before, or null.
	 */
	static JInternalFrame noviProzor(Runnable aAkcija, List<String> aPoruke) throws Exception {
		Application a = app();
		// The snapshot is taken before the action, so a frame it opens counts as new.
		List<JInternalFrame> prije = naEdt(() -> Arrays.asList(a.getDesktop().getAllFrames()));
		aPoruke.addAll(radi(aAkcija));
		return naEdt(() -> {
			for (JInternalFrame f : a.getDesktop().getAllFrames())
				if (!prije.contains(f))
					return f;
			return null;
		});
	}

	@Test
	void knjizenjeUFinansije() throws Exception {
		// Clearing the warehouse's journal rows lets iznos read a single row per account.
		sql("DELETE FROM nal WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("fakt.knjiž_fik");
		period(f);
		List<String> poruke = new java.util.ArrayList<String>();
		// The preview button opens a second frame that holds the posting lines; pressing its
		// "Upis" button writes them.
		JInternalFrame prikaz = noviProzor(dugme(f, "Prikaz knjiženja >>")::doClick, poruke);
		assertEquals(List.of(), poruke);
		assertNotNull(prikaz);
		assertEquals(List.of("Knjiženje je završeno."), pritisni(prikaz, "Upis"));
		// The posting balances: a 234 debit to the customer against credits of 34 to VAT and 200
		// to revenue.
		assertEquals(234, iznos("SELECT DUGUJE FROM nal WHERE SKLAID=? AND KONTID=? AND KOMTID=?", sklaid, kupci, komtid), 0.001);
		assertEquals(34, iznos("SELECT POTRAZ FROM nal WHERE SKLAID=? AND KONTID=?", sklaid, pdv), 0.001);
		assertEquals(200, iznos("SELECT POTRAZ FROM nal WHERE SKLAID=? AND KONTID=?", sklaid, prihod), 0.001);
		// The journal order carries 501, the invoice's number, as its highest NALOG.
		assertEquals(501, broj("SELECT MAX(NALOG) FROM nal WHERE SKLAID=?", sklaid));
		// the POPDV position kept whole
		assertEquals(3, broj("SELECT COUNT(*) FROM nal WHERE SKLAID=? AND PDV_DOD='3.2'", sklaid));
		zatvori(f);
	}

	/** Fills the warehouse, kind, month and period of the KIF / book of sales posting. */
	static JInternalFrame mjesec(String aKomanda) throws Exception {
		JInternalFrame f = otvoriF(aKomanda);
		upisi(f, "txtSifras", "" + SKLA);
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
		upisi(f, "txtVrprom", "IF");
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtVrprom"));
		// Month 2 matches the mesec row written in racun.
		upisi(f, "txtMesec", "2");
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtMesec"));
		// These screens spell the date fields with a lowercase "od"/"do", unlike the ones that
		// period fills.
		upisi(f, "txtDatumod", "01.02." + Procedure.godina_preduzeca);
		upisi(f, "txtDatumdo", "28.02." + Procedure.godina_preduzeca);
		return f;
	}

	@Test
	void knjizenjeUKif() throws Exception {
		sql("DELETE FROM kif WHERE SKLAID=?", sklaid);
		JInternalFrame f = mjesec("fakt.knjiž_kif");
		// Exactly one confirmation question is expected, and radi answers it with its first
		// choice.
		assertEquals(List.of("Da li ste sigurni da želite knjiženje u KIF?"), pritisni(f, "Knjiženje"));
		CursorTableModel r = redovi("SELECT * FROM kif WHERE SKLAID=? AND VRSTA='IF' AND RACUN='501'", sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		// IZPDV is OSNOVICA 200 plus PDV 34, which gives 234.
		assertEquals(234, r.getDoubleAtCol("IZPDV"), 0.001);
		assertEquals(200, r.getDoubleAtCol("OSNOVICA"), 0.001);
		assertEquals(34, r.getDoubleAtCol("PDV"), 0.001);
	}

	@Test
	void knjizenjeUKnjiguPrometa() throws Exception {
		sql("DELETE FROM kp WHERE SKLAID=?", sklaid);
		JInternalFrame f = mjesec("fakt.knjiž_promet");
		assertEquals(List.of("Da li ste sigurni da želite knjiženje u Knjigu prometa?"), pritisni(f, "Knjiženje"));
		// The book of sales numbers the invoice as 501, a slash and the last two digits of the
		// year.
		String racun = "501/" + ("" + Procedure.godina_preduzeca).substring(2);
		CursorTableModel r = redovi("SELECT * FROM kp WHERE SKLAID=? AND VRSTA='IF' AND RACUN=?", sklaid, racun);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(234, r.getDoubleAtCol("UKUPNO"), 0.001);
		// Invoice 501 has no R_Z value, and its whole 234 is expected as non-cash (ZIRALA), with
		// nothing as GOTOVINA.
		assertEquals(234, r.getDoubleAtCol("ZIRALA"), 0.001);
		assertEquals(0, r.getDoubleAtCol("GOTOVINA"), 0.001);
		assertEquals(broj("SELECT ID FROM mesec WHERE SIFRA=2"), r.getIntAtCol("MESECID"));
	}

	@Test
	void gotovinskiRacunUBlagajnu() throws Exception {
		int g = Procedure.godina_preduzeca;
		// The cash book joins 9501 and the two-digit year without a slash, while its OPIS text
		// below uses a slash.
		String racun = "9501" + ("" + g).substring(2);
		java.util.Date d = com.pellevex.util.Util.strToDate("20.03." + g);
		sql("DELETE FROM blagajna WHERE RACUN=?", racun);
		// R_Z 'G' marks the invoice as cash; 50 base with 17 % tax gives 58.5.
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,R_Z,USLUGA,VRED,VRED_POR) VALUES (?,?,9501,1,?,?,'G',?,50,58.5)",
				sklaid, g, komtid, d, USLUGA);
		JInternalFrame f = otvoriF("servis.knjizenje_bl");
		// A one-day range on 20 March keeps invoice 501, dated 10 February, out of the cash
		// posting.
		upisi(f, "txtDatumod", "20.03." + g);
		upisi(f, "txtDatumdo", "20.03." + g);
		assertEquals(List.of("Da li ste sigurni da želite knjiženje u Blagajnu?"), pritisni(f, "Knjiženje"));
		CursorTableModel r = redovi("SELECT * FROM blagajna WHERE VRSTA=1 AND RACUN=?", racun);
		// The cash row of kind 1 debits the full amount with VAT, 58.5.
		assertEquals(58.5, r.getDoubleAtCol("DUGUJE"), 0.001);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals("UPLATA PO RACUNU 9501/" + ("" + g).substring(2) + " - Kupac test " + KOMT, r.getStringAtCol("OPIS"));
	}

	@Test
	void knjizenjeReklamaUFinansije() throws Exception {
		int g = Procedure.godina_preduzeca;
		// The PINK option is saved, switched on and restored in the finally block; with it on, the
		// posting command opens KnjizenjeFTV, which is asserted below.
		boolean pink = com.pellevex.basetools.db.Opcija.ukljuceno(com.pellevex.basetools.db.Opcija.FAKTURISANJE_PINK);
		com.pellevex.basetools.db.Opcija.postaviOpciju(com.pellevex.basetools.db.Opcija.FAKTURISANJE_PINK, true);
		try {
			sql("DELETE FROM nal WHERE NALOG=7701");
			// Type 4 rules are replaced: the customer is debited VRED_POR and revenue credited
			// VRED, with no separate VAT line.
			sql("DELETE FROM veza1 WHERE SKLAID=? AND TIP=4", sklaid);
			sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,KONTOID,VRSTA,KOMT,DUGUJE,OPIS) VALUES (?,'IF',4,?,9,'D','F.VRED_POR','Kupac')", sklaid, kupci);
			sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,KONTOID,VRSTA,POTRAZ,OPIS) VALUES (?,'IF',4,?,9,'F.VRED','Prihod')", sklaid, prihod);
			java.util.Date d = com.pellevex.util.Util.strToDate("05.03." + g);
			sql("DELETE FROM fakt WHERE SKLAID=? AND BRDOK=601", sklaid);
			// Invoice 601, dated 5 March with R_Z 'R', has 100 as its base and 117 with tax.
			sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,VALUTA,R_Z,USLUGA,VRED,VRED_POR,POREZID) VALUES (?,?,601,1,?,?,?,'R',?,100,117,?)",
					sklaid, g, komtid, d, d, USLUGA, porezid);
			JInternalFrame f = otvoriF("fakt.knjiž_fik");
			assertEquals("KnjizenjeFTV", f.getClass().getSimpleName());
			upisi(f, "txtSifras", "" + SKLA);
			NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtSifras"));
			upisi(f, "txtVrprom", "IF");
			NazivPoKljucuListener.odreagujZa((JTextField) clan(f, "txtVrprom"));
			upisi(f, "txtDatumOd", "01.03." + g);
			// The range from 1 to 10 March leaves out invoice 501 (February) and invoice 9501 (20
			// March).
			upisi(f, "txtDatumDo", "10.03." + g);
			// The order number is given explicitly, so the checks below can find the rows by NALOG
			// 7701.
			upisi(f, "txtNalog", "7701");
			upisi(f, "txtDatn", "10.03." + g);
			List<String> poruke = new java.util.ArrayList<String>();
			JInternalFrame prikaz = noviProzor(dugme(f, "Prikaz knjiženja >>")::doClick, poruke);
			assertEquals(List.of(), poruke);
			assertEquals(List.of("Knjiženje je završeno."), pritisni(prikaz, "Upis"));
			// Sums are read because they must hold however the screen splits the lines across the
			// order: 117 debit to the customer, 100 credit to revenue.
			assertEquals(117, iznos("SELECT SUM(DUGUJE) FROM nal WHERE NALOG=7701 AND KONTID=? AND KOMTID=?", kupci, komtid), 0.001);
			assertEquals(100, iznos("SELECT SUM(POTRAZ) FROM nal WHERE NALOG=7701 AND KONTID=?", prihod), 0.001);
			zatvori(f);
		} finally {
			com.pellevex.basetools.db.Opcija.postaviOpciju(com.pellevex.basetools.db.Opcija.FAKTURISANJE_PINK, pink);
		}
	}
}
