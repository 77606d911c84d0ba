/*
 * Tests of further Robno screens, each driven as a user would drive it and then checked against
 * the rows it wrote or the messages it showed. podaci seeds fixtures keyed by fixed codes:
 * warehouse 285, customer 2851, tax H85 at 17 %, stock article 2851, service article 2852, account
 * 2110, shift 8, four movement types tagged 'h85', and an entry of 10 pieces of series S1. cisti
 * deletes by the same codes, and podaci also calls it first, so rows left by an aborted run cannot
 * collide with the new inserts. A typical test opens a screen by its command, fills fields, lets
 * the code fields look up their names, presses a button, and asserts on the returned messages and
 * on rows read back with SQL. Tests that change static options or the company's additions restore
 * them in finally, and tests that add rows outside the shared fixtures delete them there too.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's further documents: the till's shift entry, cash discounts by date, series and their
 * control numbers, automatic advances; over warehouse 285, articles 2851 (series) and 2852
 * (service), customer 2851.
 */
class RobnoDokumentiDodatnoTest extends RobnoDodatnoTestBase {

	/**
	 * Ids of the seeded rows. They are filled only by podaci, which must run before any test reads
	 * them; p and g are the company code and year taken from Procedure.
	 */
	static int p, g, sklaid, komtid, nomenid, uslugaid, kontid;
	/**
	 * The day string from RobnoPrometTest.dan(0), typed into the screens' date fields wherever a
	 * test needs the current day.
	 */
	static String danas;
	/**
	 * True only when podaci had to create warehouse 1, so cisti deletes that warehouse only in
	 * that case and leaves an existing one alone.
	 */
	static boolean skla1Nova;


	@BeforeAll
	static void podaci() throws Exception {
		// robno() is called before the company code and year are read from Procedure and before
		// any screen is opened.
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		danas = RobnoPrometTest.dan(0);
		// Cleans up first. skla1Nova is still false here on the first run, so this pass never
		// removes an existing warehouse 1.
		cisti();
		// id() runs the insert and returns LAST_INSERT_ID(), so sklaid is the new warehouse's row
		// id, not its code 285.
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,285,'H8 dokumenti','V')", p);
		// the packaging control works on warehouse 1
		skla1Nova = broj("SELECT COUNT(*) FROM skla WHERE SIFRAP=? AND SIFRA=1", p) == 0;
		// The packaging control screen works on warehouse 1, so it is created here only if the
		// company has none.
		if (skla1Nova)
			sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,1,'Glavno','V')", p);
		// The customer is marked PDV 'D'. The advance, KIF and credit note tests all expect 17 %
		// VAT to be split out of their gross amounts.
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,2851,'H8 kupac','D')", p);
		// The 17 % rate behind the worked amounts below: a gross of 117 splits into 100 net plus
		// 17 VAT, and 23.4 into 20 plus 3.4.
		int por = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H85','PDV H85',17)");
		nomenid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,2851,'H8 lijek','kom',?)", p, por);
		// PROIZVOD 'U' marks 2852 as the service article. The advance posting is given code 2852
		// in its dialog and must book onto this id.
		uslugaid = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,PROIZVOD) VALUES (?,2852,'H8 avans','kom',?,'U')", p, por);
		// Account 2110 is the KONTID of the advance ledger rows in nal, and it is the account the
		// takings link in gotovinski posts to.
		kontid = id("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'2110','Kupci avansi')", p);
		// INSERT IGNORE leaves an existing shift 8 or movement type untouched. cisti later removes
		// shift 8 by code and only the types tagged NAZIV1 'h85'.
		sql("INSERT IGNORE INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (8,'H8 smjena',7,15)");
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','h85','U',1),('IS','Izmjena serije','h85','U',1),"
				+ "('IZ','Izlaz','h85','I',1),('RZ','Rezervacija','h85','',0)");
		// The stock the series tests read: 10 pieces of series S1 entered on 10 January of the
		// company year, expiring 2030-12-31. Changing 3 or 2 of them passes, and asking for 30
		// exceeds the 10 and is refused.
		int ul = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'UL',1,?,?)", sklaid, g, g + "-01-10", komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,SERIJA,ROK_TRAJANJA) VALUES (?,1,?,10,'S1','2030-12-31')", ul, nomenid);
	}

	@AfterAll
	static void cisti() {
		// Warehouse 1 is removed first and only when podaci created it. The filter on NAZIV
		// 'Glavno' keeps another warehouse with code 1 from being hit.
		if (skla1Nova)
			DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA=1 AND NAZIV='Glavno'", List.of());
		// Child rows are deleted before their parents (promets before promet, predracs before
		// predrac, scans before scan). The warehouse, customer, articles, tax, account, shift and
		// types come last, each statement run on its own without parameters.
		for (String s : new String[] {
				"DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285))",
				"DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)",
				"DELETE FROM kontrola_serije WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA=2851)",
				"DELETE FROM rabat WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2851)", "DELETE FROM zak WHERE SMJENA=8",
				"DELETE FROM servis_nalogs WHERE PREDRACID IN (SELECT ID FROM servis_nalog WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285))",
				"DELETE FROM servis_nalog WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)", "DELETE FROM reg_mehanicara WHERE SIFRA=2851",
				"DELETE FROM vozila WHERE SIFRA=2851",
				"DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285))",
				"DELETE FROM predrac WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)",
				"DELETE FROM scans WHERE SCANID IN (SELECT ID FROM scan WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285))",
				"DELETE FROM scan WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)",
				"DELETE FROM pakovanje_kontrola WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA=2851)",
				"DELETE FROM bar_kod WHERE KOD='3872851001'",
				"DELETE FROM rnalog WHERE BROJ IN (2851,2852)", "DELETE FROM auto WHERE SIFRA='BL-285'", "DELETE FROM majstor WHERE SIFRA=2851",
				"DELETE FROM knjizna_obavijest WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)",
				"DELETE FROM veza WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)",
				"DELETE FROM kif WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=285)",
				"DELETE FROM nal WHERE KOMTID IN (SELECT ID FROM komt WHERE SIFRA=2851)", "DELETE FROM skla WHERE SIFRA=285",
				"DELETE FROM komt WHERE SIFRA=2851", "DELETE FROM nomen WHERE SIFRA IN (2851,2852)", "DELETE FROM porez WHERE SIFRA='H85'",
				"DELETE FROM kont WHERE KONTO='2110'", "DELETE FROM smjena WHERE SIFRA=8", "DELETE FROM vrsta WHERE NAZIV1='h85'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void kasaUlazTouch() throws Exception {
		// The touch screen for opening a till shift. Nastavi writes the shift's zak row, read back
		// below.
		JInternalFrame f = otvori(robno(), "kasa.kasa_ulaz_ts");
		polja(f, "txtSifras", "285", "txtSmjena", "8", "txtDatum", danas, "txtDepozit", "50");
		naziv(f, "txtSifras", "txtSmjena");
		pritisni(f, "Nastavi");
		// The row is found by company and shift 8 only. cisti deletes zak rows of shift 8, so at
		// most this test's row is expected.
		CursorTableModel r = redovi("SELECT * FROM zak WHERE SIFRAP=? AND SMJENA=8", p);
		assertEquals(1, r.getRowCount());
		assertEquals(50.0, r.getDoubleAtCol("DEPOZIT"), 0.001);
		// A freshly opened shift has an empty ZAK column, and the deposit of 50 typed on the
		// screen is stored in DEPOZIT.
		assertEquals("", r.getStringAtCol("ZAK"));
	}

	/**
	 * With several years kept and the till by tables: article 2851 ordered on table 7 through the
	 * article dialog; the table opened again shows the order read back.
	 */
	@Test
	void kasaStoViseGodinaCitaNarucenoStola() throws Exception {
		// Both static options are saved here and put back in finally, so later tests see their
		// earlier values even if this one fails.
		boolean godine = com.pellevex.basetools.db.Opcije.viseGodina, stolovi = com.pellevex.basetools.db.Opcije.kasa_sto;
		// The article needs a group, a price (2.5) in this warehouse and year, and a table 7 in a
		// hall before the table till offers it.
		int grupa = id("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,2851,'H8 grupa')", p);
		sql("UPDATE nomen SET GRUPAID=? WHERE ID=?", grupa, nomenid);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,1,2.5)", sklaid, g, nomenid);
		int sala = id("INSERT INTO sala (SKLAID,SIFRA,NAZIV) VALUES (?,1,'H8 sala')", sklaid);
		sql("INSERT INTO stolovi (SKLAID,SIFRA,NAZIV,SALAID,X,Y,FW,FH,ZAKLJUCAN) VALUES (?,7,'Sto 7',?,10,10,1,1,'D')", sklaid, sala);
		// Several kept years plus the till by tables is the combination under test. Both are set
		// before the shift screen opens.
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		com.pellevex.basetools.db.Opcije.kasa_sto = true;
		try {
			JInternalFrame u = otvori(robno(), "kasa.kasa_ulaz_ts");
			polja(u, "txtSifras", "285", "txtSmjena", "8", "txtDatum", danas, "txtDepozit", "50");
			naziv(u, "txtSifras", "txtSmjena");
			pritisni(u, "Nastavi");
			// Nastavi on the shift screen opens the table till. otvoren finds that frame rather
			// than opening a new one.
			JInternalFrame f = otvoren(robno(), com.pellevex.robno.ui.PrometKasaStoTouch.class);
			JInternalFrame artikli = (JInternalFrame) clan(f, "prometKasaStoTouchArtikli");
			// Pressing table 7's button, labelled "7-D", opens its article panel.
			RobnoVozaciTouchTest.pritisniNatpis(f, "7-D");
			javax.swing.JButton b = null;
			// Polls up to 50 times, 200 ms apart (about 10 s), for the article button with command
			// "artikal;2851". If it never appears, b stays null and the click below fails.
			for (int n = 0; b == null && n < 50; n++, Thread.sleep(200))
				b = naEdt(() -> (javax.swing.JButton) RobnoVozaciTouchTest.nadjiKomandu(artikli, "artikal;2851"));
			radi(b::doClick);
			// Narudžba saves the table's order as a reservation 'RZ' whose DOK is the table number
			// 7, which the count below checks.
			radi(() -> ((com.pellevex.basetools.ui.UnosFrame) artikli).printPressed(new javax.swing.JButton("Narudžba"), "Narudžba", "narudzba"));
			assertEquals(1, broj("SELECT COUNT(*) FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='RZ' AND P.DOK=7", sklaid));
			// Opening table 7 again reads the order back into kursorProdato: one row for article
			// 2851 with quantity 1.
			RobnoVozaciTouchTest.pritisniNatpis(f, "7-D");
			CursorTableModel prodato = (CursorTableModel) clan(f, "kursorProdato");
			assertEquals(1, prodato.getRowCount());
			assertEquals(2851, prodato.getIntAtCol(0, "SIFRA"));
			iznosi(prodato, "KOL", 1);
			zatvori(artikli);
			zatvori(f);
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = godine;
			com.pellevex.basetools.db.Opcije.kasa_sto = stolovi;
			sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac WHERE SKLAID=?)", sklaid);
			sql("DELETE FROM predrac WHERE SKLAID=?", sklaid);
			for (String t : new String[] { "stolovi", "sala", "cenovnik" })
				sql("DELETE FROM " + t + " WHERE SKLAID=?", sklaid);
			sql("UPDATE nomen SET GRUPAID=0 WHERE ID=?", nomenid);
			sql("DELETE FROM grupa WHERE ID=?", grupa);
		}
	}

	@Test
	void kasaUlazBezSmjeneSeOdbija() throws Exception {
		// With the shift code left empty, Nastavi refuses with the shift message and writes
		// nothing.
		JInternalFrame f = otvori(robno(), "kasa.kasa_ulaz_ts");
		polja(f, "txtSifras", "285", "txtSmjena", "", "txtDatum", danas);
		naziv(f, "txtSifras");
		assertEquals(List.of("Unesite šifru smjene!"), pritisni(f, "Nastavi"));
	}

	@Test
	void kasaSkonto() throws Exception {
		// Two cash discount documents for customer 2851 and article 2851: document 1 from 1
		// February with 10/20/30 days at 3/2/1 %, and document 2 from 1 March with 15/25/35 days.
		JInternalFrame f = otvori(robno(), "promet.kasa_skonto");
		polja(f, "txtSifran", "2851", "txtSifrak", "2851", "txtDok", "1", "txtDatumod", "01.02." + g, "txtDan1", "10", "txtProcenat1", "3",
				"txtDan2", "20", "txtProcenat2", "2", "txtDan3", "30", "txtProcenat3", "1");
		naziv(f, "txtSifran", "txtSifrak");
		assertEquals(List.of(), pritisni(f, "Upis"));
		polja(f, "txtSifran", "2851", "txtSifrak", "2851", "txtDok", "2", "txtDatumod", "01.03." + g, "txtDan1", "15", "txtProcenat1", "4",
				"txtDan2", "25", "txtProcenat2", "2", "txtDan3", "35", "txtProcenat3", "1");
		naziv(f, "txtSifran", "txtSifrak");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Rows are ordered by DOK, so row 0 is document 1, which iznosi checks on its first row.
		CursorTableModel r = redovi("SELECT * FROM rabat WHERE KOMTID=? AND NOMENID=? ORDER BY DOK", komtid, nomenid);
		assertEquals(2, r.getRowCount());
		iznosi(r, "DAN1", 10, "PROCENAT1", 3, "DAN3", 30, "PROCENAT3", 1);
		// the new discount closes the one before it on its first day
		assertEquals("01.03." + g, r.getStringAtCol(0, "DATUMDO"));
	}

	/** A discount read back and saved again keeps the end date that the next discount gave it. */
	@Test
	void skontoIzmjenaCuvaDatumZavrsetka() throws Exception {
		// Documents 11 and 12 from 1 February and 1 March. Saving 12 sets the end date of 11 to 1
		// March.
		JInternalFrame f = otvori(robno(), "promet.kasa_skonto");
		for (String[] d : new String[][] { { "11", "01.02." }, { "12", "01.03." } }) {
			polja(f, "txtSifran", "2851", "txtSifrak", "2851", "txtDok", d[0], "txtDatumod", d[1] + g, "txtDan1", "10", "txtProcenat1", "3",
					"txtDan2", "20", "txtProcenat2", "2", "txtDan3", "30", "txtProcenat3", "1");
			naziv(f, "txtSifran", "txtSifrak");
			assertEquals(List.of(), pritisni(f, "Upis"));
		}
		// Document 11 is called back by typing its codes and number. The date check then runs, and
		// odreagujZa on the date field fills in the remaining fields of the saved discount.
		polja(f, "txtSifran", "2851", "txtSifrak", "2851", "txtDok", "11");
		naziv(f, "txtSifran", "txtSifrak");
		assertEquals(List.of(), provjeri(f, "txtDatumod"));
		JTextField datumod = (JTextField) clan(f, "txtDatumod");
		radi(() -> com.pellevex.basetools.event.SviPodaciZaSifruListener.odreagujZa(datumod));
		// Only the first percentage is changed from 3 to 5 before saving again.
		polja(f, "txtProcenat1", "5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		zatvori(f);
		// The row is read before the cleanup delete, so the assertions still see it and a failing
		// assertion does not leave documents 11 and 12 behind.
		CursorTableModel r = redovi("SELECT * FROM rabat WHERE KOMTID=? AND DOK=11", komtid);
		sql("DELETE FROM rabat WHERE KOMTID=? AND DOK IN (11,12)", komtid);
		iznosi(r, "PROCENAT1", 5);
		// Saving the edited document kept the end date of 1 March that document 12 gave it.
		assertEquals("01.03." + g, r.getStringAtCol("DATUMDO"));
	}

	@Test
	void skontoBezDanaSeOdbija() throws Exception {
		// No day fields are filled, so Upis refuses, and no rabat row with DOK 5 exists
		// afterwards.
		JInternalFrame f = otvori(robno(), "promet.kasa_skonto");
		polja(f, "txtSifrak", "2851", "txtDok", "5", "txtDatumod", "01.02." + g);
		naziv(f, "txtSifrak");
		assertEquals(List.of("Unesite broj dana  za rabat."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM rabat WHERE KOMTID=? AND DOK=5", komtid));
	}

	@Test
	void kontrolniBrojSerije() throws Exception {
		// The control number screen stores KB-77 against the series S1 of article 2851 in
		// kontrola_serije.
		JInternalFrame f = otvori(robno(), "promet.kontrolni_broj_serija");
		polja(f, "txtSkla", "285", "txtArtikal", "2851", "txtSerija", "S1", "txtKontrolniBroj", "KB-77");
		naziv(f, "txtSkla", "txtArtikal");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("KB-77", redovi("SELECT KONTROLNIBROJ FROM kontrola_serije WHERE NOMENID=? AND SERIJA='S1'", nomenid).getStringAtCol(0, 0));
	}

	@Test
	void kontrolniBrojSerijaViseGodina() throws Exception {
		// with several years kept, leaving the empty series field takes the article's one series in stock this year
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IS')", sklaid);
		sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IS'", sklaid);
		// Options saved and restored in finally, like the till test above.
		boolean godine = com.pellevex.basetools.db.Opcije.viseGodina, serije = com.pellevex.basetools.db.Opcije.serija;
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		com.pellevex.basetools.db.Opcije.serija = true;
		try {
			JInternalFrame f = otvori(robno(), "promet.kontrolni_broj_serija");
			polja(f, "txtSkla", "285", "txtArtikal", "2851");
			naziv(f, "txtSkla", "txtArtikal");
			// Leaving the article and then the empty series field fills txtSerija with the one
			// series in stock this year, S1.
			assertEquals(List.of(), provjeri(f, "txtArtikal", "txtSerija"));
			assertEquals("S1", tekst(f, "txtSerija"));
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = godine;
			com.pellevex.basetools.db.Opcije.serija = serije;
		}
	}

	@Test
	void kontrolniBrojBezSerijeSeOdbija() throws Exception {
		// Without a series, Upis refuses with the series message.
		JInternalFrame f = otvori(robno(), "promet.kontrolni_broj_serija");
		polja(f, "txtSkla", "285", "txtArtikal", "2851", "txtKontrolniBroj", "KB-78");
		naziv(f, "txtSkla", "txtArtikal");
		assertEquals(List.of("Molimo Vas, unesite seriju!"), pritisni(f, "Upis"));
	}

	@Test
	void izmjenaSerije() throws Exception {
		// IS documents from earlier runs are removed so that exactly the two rows written here are
		// found.
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IS')", sklaid);
		sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IS'", sklaid);
		JInternalFrame f = otvori(robno(), "promet.izmjena_serija");
		// kucaj types the fields in the given order and returns the messages shown. Those
		// messages, plus the ones from Upis, must be empty.
		List<String> poruke = kucaj(f, "txtSifras", "285", "txtArtikal", "2851", "txtSerija", "S1", "txtRokTrajanja", "31.12.2030",
				"txtNovaSerija", "S2", "txtNoviRok_trajanja", "31.12.2031", "txtNovaKol", "3");
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		// The series change is one IS document with two items: 3 taken out of S1 (-3) and 3 put
		// into S2 (+3).
		CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IS'"
				+ " ORDER BY PS.RBR", sklaid);
		assertEquals(2, r.getRowCount());
		assertEquals("S1|-3.0|S2|3.0", r.getStringAtCol(0, "SERIJA") + "|" + r.getDoubleAtCol(0, "KOL") + "|" + r.getStringAtCol(1, "SERIJA")
				+ "|" + r.getDoubleAtCol(1, "KOL"));
	}

	@Test
	void izmjenaSerijeViseGodina() throws Exception {
		// with several years kept, the stock of the series is read in the company's year
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IS')", sklaid);
		sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IS'", sklaid);
		// Only the several-years option is switched, and it is restored in finally.
		boolean bilo = com.pellevex.basetools.db.Opcije.viseGodina;
		com.pellevex.basetools.db.Opcije.viseGodina = true;
		try {
			JInternalFrame f = otvori(robno(), "promet.izmjena_serija");
			List<String> poruke = kucaj(f, "txtSifras", "285", "txtArtikal", "2851", "txtSerija", "S1", "txtRokTrajanja", "31.12.2030",
					"txtNovaSerija", "S4", "txtNoviRok_trajanja", "31.12.2031", "txtNovaKol", "2");
			poruke.addAll(pritisni(f, "Upis"));
			assertEquals(List.of(), poruke);
			CursorTableModel r = redovi("SELECT P.GODINA, PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=?"
					+ " AND P.VRPROM='IS' ORDER BY PS.RBR", sklaid);
			assertEquals(2, r.getRowCount());
			// The document is written in the company year g, and 2 pieces move from S1 to S4.
			assertEquals(g + "|S1|-2.0|S4|2.0", r.getIntAtCol(0, "GODINA") + "|" + r.getStringAtCol(0, "SERIJA") + "|"
					+ r.getDoubleAtCol(0, "KOL") + "|" + r.getStringAtCol(1, "SERIJA") + "|" + r.getDoubleAtCol(1, "KOL"));
		} finally {
			com.pellevex.basetools.db.Opcije.viseGodina = bilo;
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IS')", sklaid);
			sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IS'", sklaid);
		}
	}

	@Test
	void izmjenaViseOdZaliheSeOdbija() throws Exception {
		// only series S1 in stock (another would be offered for choice)
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IS')", sklaid);
		sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IS'", sklaid);
		JInternalFrame f = otvori(robno(), "promet.izmjena_serija");
		// Asking for 30 of the 10 pieces in stock is refused. No S3 row is written anywhere.
		List<String> poruke = kucaj(f, "txtSifras", "285", "txtArtikal", "2851", "txtSerija", "S1", "txtRokTrajanja", "31.12.2030",
				"txtNovaSerija", "S3", "txtNoviRok_trajanja", "31.12.2031", "txtNovaKol", "30");
		poruke.addAll(pritisni(f, "Upis"));
		assertTrue(poruke.contains("Količina za izmjenu ne može biti veća od količine na lageru!"), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM promets WHERE SERIJA='S3'"));
	}

	@Test
	void automatskiAvansi() throws Exception {
		// A ledger row for customer 2851 on account 2110 with 117 on the credit side, dated 10
		// February, inside the range typed below.
		sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,KONTID,KOMTID,DUGUJE,POTRAZ) VALUES (?,?,'IZ',1,1,?,?,?,?,0,117)", p, g,
				g + "-02-10", g + "-02-10", kontid, komtid);
		JInternalFrame f = otvori(robno(), "promet.aut_avansi");
		polja(f, "txtKomitent", "2851", "txtDatumOd", "01.01." + g, "txtDatumDo", "28.02." + g);
		naziv(f, "txtKomitent");
		// The listing fills pom_kartica with the customer's advances found in the range, one row
		// here.
		assertEquals(List.of(), pritisni(f, "Avansne fakture"));
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// Ticking column "O" on the Swing thread marks the advance for posting.
		naEdt(() -> {
			m.setValueAt(true, 0, "O");
			return null;
		});
		// The dialog's text fields get "285" (warehouse) and "2852" (service article) in screen
		// order before its OK is pressed.
		List<String> poruke = uDijalogu(com.pellevex.basetools.ui.DialogSkladisteAvansa.class,
				() -> dugme(f, "Knjiženje").doClick(), "285", "2852");
		assertEquals(List.of("Automatski dokumenti su završeni!!!"), poruke);
		// The AV document carries the customer and the service, and its amounts come from the 117:
		// 117 / 1.17 = 100 net and 17 VAT, quantity 1.
		CursorTableModel r = redovi("SELECT P.KOMTID,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='AV'",
				sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(uslugaid, r.getIntAtCol("NOMENID"));
		iznosi(r, "KOL", 1, "IZNMALD", 117, "IZND", 100, "IZPDV", 17);
	}

	@Test
	void automatskiAvansiSeNeKnjizeDvaput() throws Exception {
		// A customer of its own, so the count below sees only this test's documents and not those
		// of automatskiAvansi.
		int kupac = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,2853,'H8 kupac avansa','D')", p);
		try {
			sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,KONTID,KOMTID,DUGUJE,POTRAZ) VALUES (?,?,'IZ',2,1,?,?,?,?,0,117)", p, g,
					g + "-02-10", g + "-02-10", kontid, kupac);
			JInternalFrame f = otvori(robno(), "promet.aut_avansi");
			polja(f, "txtKomitent", "2853", "txtDatumOd", "01.01." + g, "txtDatumDo", "28.02." + g);
			naziv(f, "txtKomitent");
			assertEquals(List.of(), pritisni(f, "Avansne fakture"));
			CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
			naEdt(() -> {
				m.setValueAt(true, 0, "O");
				return null;
			});
			assertEquals(List.of("Automatski dokumenti su završeni!!!"), uDijalogu(com.pellevex.basetools.ui.DialogSkladisteAvansa.class,
					() -> dugme(f, "Knjiženje").doClick(), "285", "2852"));
			// Knjiženje pressed again without a new listing posts nothing
			assertEquals(List.of(), pritisni(f, "Knjiženje"));
			assertEquals(1, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='AV' AND KOMTID=?", sklaid, kupac));
		} finally {
			// This customer's documents, ledger row and the customer itself are removed in
			// finally, since cisti knows only customer 2851.
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE KOMTID=?)", kupac);
			sql("DELETE FROM promet WHERE KOMTID=?", kupac);
			sql("DELETE FROM nal WHERE KOMTID=?", kupac);
			sql("DELETE FROM komt WHERE ID=?", kupac);
		}
	}

	@Test
	void avansiBezDatumaSeOdbijaju() throws Exception {
		// With both dates empty, the listing refuses on the first missing date.
		JInternalFrame f = otvori(robno(), "promet.aut_avansi");
		polja(f, "txtKomitent", "2851", "txtDatumOd", "", "txtDatumDo", "");
		naziv(f, "txtKomitent");
		assertEquals(List.of("Unesite datum od."), pritisni(f, "Avansne fakture"));
	}

	@Test
	void knjizenjeUKifDragstes() throws Exception {
		// A sale 71 of the service for 117 gross, 17 VAT, with invoice number F-71.
		int iz = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,RACUN) VALUES (?,?,'IZ',71,?,?,'F-71')", sklaid, g, g + "-02-03",
				komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV,PDV) VALUES (?,1,?,1,117,117,17,17)", iz, uslugaid);
		// The setup changes the screen's title, which is asserted below, and it is turned off in
		// finally.
		dodatak(335); // the Dragstes setup
		try {
			JInternalFrame f = otvori(robno(), "promet.robno_kufkif");
			assertEquals("Knjiženje u KUF/KIF (Dragstes)", f.getTitle());
			polja(f, "txtSkla", "285", "txtVrprom", "IZ", "txtDokOd", "71", "txtDokDo", "71");
			naziv(f, "txtSkla");
			// Posting documents 71 to 71 books one document into KIF.
			assertEquals(List.of("Proknjiženo dokumenata: 1 (KIF)."), pritisni(f, "Prikaz knjiženja >>"));
		} finally {
			dodatak(0);
		}
		// The KIF row keeps the invoice number and splits 117 into a base of 100 and 17 VAT,
		// marked as not paid in cash (GOTOVINA 'N').
		CursorTableModel r = redovi("SELECT * FROM kif WHERE PROMETID=?", iz);
		assertEquals("F-71", r.getStringAtCol("RACUN"));
		iznosi(r, "OSNOVICA", 100, "PDV", 17, "IZPDV", 117);
		assertEquals("N", r.getStringAtCol("GOTOVINA"));
	}

	@Test
	void kifBezVrstePrometaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.robno_kufkif");
		// With the movement type empty, the posting refuses.
		polja(f, "txtSkla", "285", "txtVrprom", "");
		naziv(f, "txtSkla");
		assertEquals(List.of("Unesite vrstu prometa!"), pritisni(f, "Prikaz knjiženja >>"));
	}

	@Test
	void radniNalogZaAuto() throws Exception {
		// The car and the mechanic the order refers to by code. cisti removes both by the same
		// codes.
		sql("INSERT INTO auto (SIFRA,SIFRAP,NAZIV,TIP,REGBROJ) VALUES ('BL-285',?,'Golf','Golf 7','K11-A-285')", p);
		sql("INSERT INTO majstor (SIFRA,NAZIV) VALUES (2851,'H8 majstor')");
		JInternalFrame f = otvori(robno(), "promet.rnalog_auto");
		polja(f, "txtBroj", "2851", "txtDatum", danas, "txtSifrak", "2851", "txtSifraa", "BL-285", "txtStanjekm", "120500", "txtSifram",
				"2851", "txtOprema", "Rezervni tocak", "txtRbr", "1", "txtPozicija", "Kocnice", "txtVj", "1.5", "txtPopravka",
				"Zamjena plocica");
		naziv(f, "txtSifrak", "txtSifraa", "txtSifram");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The order is stored under number 2851 with the customer's id, the car code, the mileage,
		// the mechanic code, the position, the repair and 1.5 work units.
		CursorTableModel r = redovi("SELECT * FROM rnalog WHERE BROJ=2851 AND SIFRAP=?", p);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals("BL-285|120500|2851|Kocnice|Zamjena plocica", r.getStringAtCol("SIFRAA") + "|" + r.getIntAtCol("STANJEKM") + "|"
				+ r.getIntAtCol("SIFRAM") + "|" + r.getStringAtCol("POZICIJA") + "|" + r.getStringAtCol("POPRAVKA"));
		assertEquals(1.5, r.getDoubleAtCol("VJ"), 0.001);
	}

	@Test
	void radniNalogBezRednogBrojaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.rnalog_auto");
		// With the item number empty, Upis refuses and no order 2852 is written.
		polja(f, "txtBroj", "2852", "txtDatum", danas, "txtRbr", "");
		assertEquals(List.of("Unesite Redni broj dokumenta."), pritisni(f, "Upis"));
		assertEquals(0, broj("SELECT COUNT(*) FROM rnalog WHERE BROJ=2852"));
	}

	@Test
	void knjiznaObavijestEmailom() throws Exception {
		// The customer's address receives the mail. The credit note 91 below shows an old gross of
		// 117 and a new one of 97.
		sql("UPDATE komt SET EMAIL='kupac285@localhost' WHERE ID=?", komtid);
		sql("INSERT INTO knjizna_obavijest (SKLAID,GODINA,DOK,RBR,KOMTID,RACUN,DPO,DATUMV,VERDANE,IZNMALD,IZNMALDNOVI,IZPDV,IZPDVNOVI) "
				+ "VALUES (?,?,91,1,?,'F-91',?,?,'D',117,97,17,14.1)", sklaid, g, komtid, g + "-03-02", g + "-03-03");
		// A local SMTP server on a free port stands in for the mail service during the test.
		com.icegreen.greenmail.util.GreenMail server = new com.icegreen.greenmail.util.GreenMail(
				com.icegreen.greenmail.util.ServerSetupTest.SMTP.dynamicPort());
		server.start();
		// The company's mail settings for SIFKOR 0 are saved so that finally can restore them
		// after they point at the local server.
		CursorTableModel staro = redovi("SELECT HOST, PORT FROM mailservis WHERE SIFRAP=? AND SIFKOR=0", p);
		try {
			sql("UPDATE mailservis SET HOST='127.0.0.1', PORT=? WHERE SIFRAP=? AND SIFKOR=0", "" + server.getSmtp().getPort(), p);
			JInternalFrame f = otvori(robno(), "promet.slanje_ko_email");
			polja(f, "txtSifras", "285", "txtDokOd", "91", "txtDokDo", "91");
			naziv(f, "txtSifras");
			provjeri(f, "txtRadiFokusa");
			// The listing reduces the gross by 117 - 97 = 20, shown as UMANJENJE.
			CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(1, m.getRowCount());
			assertEquals(20.0, m.getDoubleAtCol(0, "UMANJENJE"), 0.001);
			// Column "V" marks the note for sending.
			naEdt(() -> {
				m.setValueAt(true, 0, "V");
				return null;
			});
			assertEquals(List.of("Slanje email-a je završeno."), pritisni(f, "Pošalji"));
			// Waits up to 10 s for one message to arrive.
			assertTrue(server.waitForIncomingEmail(10000, 1));
			jakarta.mail.internet.MimeMessage poruka = server.getReceivedMessages()[0];
			assertEquals("kupac285@localhost", poruka.getAllRecipients()[0].toString());
			// The subject joins the company name, the customer's name and "KO 91/" with the year.
			assertEquals(Procedure.naziv_preduzeca + " - H8 kupac - KO 91/" + g, poruka.getSubject());
			// the credit note printed to a PDF beside the temporary folder's name (its path is joined without a separator)
			String prilog = ((jakarta.mail.internet.MimeMultipart) poruka.getContent()).getBodyPart(1).getFileName();
			assertTrue(prilog.endsWith("KO_" + g + "_91.pdf"), prilog);
		} finally {
			// Host and port are put back even if an assertion failed, and the server is stopped.
			sql("UPDATE mailservis SET HOST=?, PORT=? WHERE SIFRAP=? AND SIFKOR=0", staro.getStringAtCol("HOST"), staro.getStringAtCol("PORT"), p);
			server.stop();
		}
	}

	@Test
	void obavijestSaPogresnimKomitentomSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.slanje_ko_email");
		// 2859 is a customer code the fixtures never create, so the check refuses it.
		polja(f, "txtSifras", "285", "txtKomt", "2859");
		naziv(f, "txtSifras", "txtKomt");
		assertEquals(List.of("Unesite ispravnu šifru komitenta."), provjeri(f, "txtRadiFokusa"));
	}

	@Test
	void knjizenjePazaraPumpe() throws Exception {
		// A cash sale 81 of shift "1" on 20 April with 117 of the service. gotovinski also adds
		// the link that posts the takings to account 2110.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV,PDV) VALUES (?,1,?,1,117,117,17,17)", gotovinski(81, "-04-20", "1"), uslugaid);
		JInternalFrame f = pazarPumpe();
		polja(f, "txtSifras", "285", "txtDatumOd", "20.04." + g, "txtDatumDo", "20.04." + g);
		naziv(f, "txtSifras");
		com.pellevex.basetools.Application a = robno();
		// The frames open before posting are noted, so the new one Knjizenje opens can be told
		// apart.
		List<JInternalFrame> prije = List.of(naEdt(() -> a.getDesktop().getAllFrames()));
		assertEquals(List.of(), pritisni(f, "Knjizenje"));
		JInternalFrame prikaz = naEdt(() -> {
			for (JInternalFrame x : a.getDesktop().getAllFrames())
				if (!prije.contains(x))
					return x;
			return null;
		});
		// Saving that new posting frame writes the ledger row read below.
		radi(() -> ((com.pellevex.basetools.ui.UnosFrame) prikaz).savePressed(null));
		// the day's cash takings of the warehouse on the cash account, as order month * 100 + day
		CursorTableModel r = redovi("SELECT * FROM nal WHERE SKLAID=? AND KONTID=?", sklaid, kontid);
		assertEquals(1, r.getRowCount());
		// 20 April gives order number 4 * 100 + 20 = 420.
		assertEquals(420, r.getIntAtCol("NALOG"));
		iznosi(r, "DUGUJE", 117, "POTRAZ", 0);
	}

	/** A cash sale aDok of shift aSmjena on the day aDan of this year, with the link that posts takings; its ID. */
	int gotovinski(int aDok, String aDan, String aSmjena) {
		// KOMTID 0 and an empty KARTICA make it a cash sale. The shift number is carried in OPIS,
		// which the shift range of the takings screen reads.
		int gr = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID,KARTICA,OPIS) VALUES (?,?,'GR',?,?,0,'',?)", sklaid, g, aDok,
				g + aDan, aSmjena);
		// The link for GR documents of this warehouse, with kind 9 and KONTID2 set to account
		// 2110, lets the takings post to that account.
		sql("INSERT INTO veza (SKLAID,VRPROM,SIFRAP,VRSTA,KONTID2,OPIS) VALUES (?,'GR',?,9,?,'Pazar')", sklaid, p, kontid);
		return gr;
	}

	/** The pump takings screen, opened under the Monako setup. */
	JInternalFrame pazarPumpe() throws Exception {
		// The setup is on only while the screen opens. finally turns it off even if opening fails,
		// so later tests do not run under it.
		dodatak(112);
		try {
			return otvori(robno(), "promet.knjiz_fik_pazar");
		} finally {
			dodatak(0);
		}
	}

	/** A shift range without dates finds the takings of those shifts (the posting form opens). */
	@Test
	void pazarPoSmjeniBezDatuma() throws Exception {
		// Sale 82 of shift 7 on 21 April for 50. Only the shift range 7 to 7 is typed, with no
		// dates.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,1,50,50)", gotovinski(82, "-04-21", "7"), uslugaid);
		JInternalFrame f = pazarPumpe();
		polja(f, "txtSifras", "285", "txtOpisOd", "7", "txtOpisDo", "7");
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Knjizenje"));
		// The posting form that opens is found by its class and then closed, so nothing is posted.
		JInternalFrame prikaz = otvoren(robno(), com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi.class);
		radi(prikaz::dispose);
	}

	@Test
	void pazarBezPumpeISkladistaSeOdbija() throws Exception {
		JInternalFrame f = pazarPumpe();
		// Dates alone, with neither a pump nor a warehouse, are refused.
		polja(f, "txtDatumOd", "20.04." + g, "txtDatumDo", "20.04." + g);
		assertEquals(List.of("Šifru pumpe ili skladišta je neophodno unijeti."), pritisni(f, "Knjizenje"));
	}

	@Test
	void automatskaOtpremnica() throws Exception {
		// The tax id is looked up again because podaci kept it only in a local variable.
		int porez = broj("SELECT ID FROM porez WHERE SIFRA='H85'");
		int iz = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'IZ',72,?,?)", sklaid, g, g + "-08-05", komtid);
		// A delivery note 72 of 5 August with 2 pieces of the service at 11.7, gross 23.4.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID,PDV) VALUES (?,1,?,2,11.7,23.4,?,17)", iz, uslugaid, porez);
		JInternalFrame f = otvori(robno(), "promet.aut_upis_otpremnica");
		// Documents of August are summed into a new GR document 900 dated 31 August.
		polja(f, "txtSifras", "285", "txtDatum", "31.08." + g, "txtDok", "900", "txtDatumOd", "01.08." + g, "txtDatumDo", "31.08." + g);
		naziv(f, "txtSifras");
		assertEquals(List.of("Automatska otpremnica je završena!!!"), pritisni(f, "Upis otpremnica"));
		// the month's delivery notes summed per article and price, with the sign turned
		CursorTableModel r = redovi("SELECT P.DPO,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='GR'"
				+ " AND P.DOK=900", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals(uslugaid, r.getIntAtCol("NOMENID"));
		// The sign is turned: -2 pieces at the same price 11.7 give -23.4, and the VAT is -(23.4 -
		// 23.4 / 1.17) = -3.4.
		iznosi(r, "KOL", -2, "MALCEN", 11.7, "IZNMALD", -23.4, "IZPDV", -3.4);
	}

	@Test
	void otpremnicaUIstoSkladisteSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.aut_upis_otpremnica");
		// The transfer warehouse equals the main one (285), so Upis refuses.
		polja(f, "txtSifras", "285", "txtDatum", "31.08." + g, "txtPrs", "285", "txtDok", "901");
		naziv(f, "txtSifras");
		assertEquals(List.of("Prenosno i glavno skladište ne mogu biti isto skladište ."), pritisni(f, "Upis otpremnica"));
	}

	@Test
	void servisniRadniNalog() throws Exception {
		// The mechanic and the vehicle coded 2851. The order stores the mechanic's row id but the
		// vehicle's code, as the assertion below shows.
		sql("INSERT INTO reg_mehanicara (SIFRA,NAZIV) VALUES (2851,'H8 mehaničar')");
		sql("INSERT INTO vozila (SIFRA,NAZIV,BROJ) VALUES (2851,'H8 kamion','M11-K-285')");
		int meh = broj("SELECT ID FROM reg_mehanicara WHERE SIFRA=2851");
		JInternalFrame f = otvori(robno(), "promet.servisradninalog");
		List<String> poruke = kucaj(f, "txtSkladiste", "285", "txtVrprom", "IZ", "txtNalog", "1", "txtMehanicar", "2851", "txtDatum", danas,
				"txtValuta", danas, "txtKomitent", "2851", "txtVozilo", "2851", "txtKmSat", "125000", "txtOpis", "Mali servis", "txtRbr", "1",
				"txtBar", "2851", "txtKol", "2", "txtCena", "10", "txtIznos", null);
		// The order is saved with savePressed after typing. Both message lists together must be
		// empty.
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel h = redovi("SELECT * FROM servis_nalog WHERE SKLAID=? AND VRPROM='IZ' AND DOK=1", sklaid);
		assertEquals(komtid + "|" + meh + "|2851|125000", h.getIntAtCol("KOMTID") + "|" + h.getIntAtCol("MEHANICARID") + "|"
				+ h.getIntAtCol("VOZILO") + "|" + h.getIntAtCol("KMSAT"));
		// The items hang on the header by PREDRACID: 2 pieces at 10 give 20.
		CursorTableModel r = redovi("SELECT * FROM servis_nalogs WHERE PREDRACID=?", h.getIntAtCol("ID"));
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		iznosi(r, "KOL", 2, "MALCEN", 10, "IZNMALD", 20);
	}

	/** Saving the order's description does only that: no booking check follows. */
	@Test
	void servisniNalogUpisOpisa() throws Exception {
		var f = (com.pellevex.robno.ui.ServisRadniNalog) otvori(robno(), "promet.servisradninalog");
		// printPressed with "Upis opisa" saves the description and shows only its completion
		// message.
		assertEquals(List.of("Upis zavrsen"), radi(() -> f.printPressed(null, "Upis opisa", "")));
	}

	@Test
	void servisniNalogBezMehanicaraSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.servisradninalog");
		// With the mechanic empty, the typing itself already shows the mechanic message.
		List<String> poruke = kucaj(f, "txtSkladiste", "285", "txtVrprom", "IZ", "txtNalog", "2", "txtMehanicar", "", "txtDatum", danas);
		assertTrue(poruke.contains("Unesite šifru mehaničara."), poruke.toString());
	}

	@Test
	void rezervacijaMaterijalaZaRadniNalog() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.radnal_rezervacija");
		// The document and item numbers are left to the screen, since null is passed for txtDok
		// and txtRbr.
		List<String> poruke = kucaj(f, "txtSifras", "285", "txtVrprom", "RZ", "txtDok", null, "txtDpo", danas, "txtSifrak", "2851", "txtRbr",
				null, "txtBar", "2851", "txtKol", "2", "txtMalcen", "10", "txtRabvel", "0");
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		CursorTableModel r = redovi("SELECT P.KOMTID,PS.* FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='RZ'",
				sklaid);
		// The messages are attached to the count assertion, so a refusal shows why no reservation
		// was written.
		assertEquals(1, r.getRowCount(), poruke.toString());
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		// 2 pieces at 10 with no discount give 20.
		iznosi(r, "KOL", 2, "MALCEN", 10, "IZNMALD", 20);
	}

	@Test
	void rezervacijaBezKolicineSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.radnal_rezervacija");
		// A quantity of 0 is refused while typing.
		List<String> poruke = kucaj(f, "txtSifras", "285", "txtVrprom", "RZ", "txtDok", "77", "txtDpo", danas, "txtSifrak", "2851", "txtRbr",
				"1", "txtBar", "2851", "txtKol", "0", "txtMalcen", "10");
		assertTrue(poruke.contains("Unesite količinu."), poruke.toString());
	}

	@Test
	void ulazKalkulacijaScanPal() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.scan_pal");
		// Invoice and retail amounts are left to the screen: 2 × 5 = 10 and 2 × 10 = 20 are the
		// values expected in the scan rows.
		List<String> poruke = kucaj(f, "txtSifras", "285", "txtDok", null, "txtDpo", danas, "txtRbr", null, "txtBar", "2851", "txtKol", "2",
				"txtFaktcen", "5", "txtIznFakt", null, "txtMalcen", "10", "txtIznmald", null);
		poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) f).savePressed(null)));
		CursorTableModel r = redovi("SELECT S.DPO,SS.* FROM scan S JOIN scans SS ON SS.SCANID=S.ID WHERE S.SKLAID=?", sklaid);
		assertEquals(1, r.getRowCount(), poruke.toString());
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		iznosi(r, "KOL", 2, "FAKTCEN", 5, "IZNFAKT", 10, "MALCEN", 10, "IZNMALD", 20);
	}

	@Test
	void scanPalIzPrethodneGodineSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.scan_pal");
		// A date in the previous year is refused against the current year.
		List<String> poruke = kucaj(f, "txtSifras", "285", "txtDok", "5", "txtDpo", "31.12." + (g - 1), "txtRbr", "1");
		assertTrue(poruke.contains("Unesite ispravan datum u odnosu na tekuću godinu !"), poruke.toString());
	}

	/** The issue document 73 of the screen's warehouse (1, fixed) called up, as leaving its fields does. */
	static void dokumentZaKontrolu(JInternalFrame f) throws Exception {
		// The warehouse and movement type are already on the screen. Only the number is typed
		// before their names are looked up and the document checks run.
		polja(f, "txtDok", "73");
		naziv(f, "txtSifras", "txtVrprom");
		provjeri(f, "txtVrprom", "txtDok", "txtDatum");
	}

	/** A bar code scanned: typed and confirmed. */
	static List<String> skeniraj(JInternalFrame f, String aKod) throws Exception {
		// The code is typed into txtBarkod, then the checks of the bar code field and of
		// txtRadiFokusa run as leaving them would. Their messages are returned.
		polja(f, "txtBarkod", aKod);
		return provjeri(f, "txtBarkod", "txtRadiFokusa");
	}

	@Test
	void kontrolaPakovanja() throws Exception {
		// The control works on warehouse 1, so its id is looked up rather than using warehouse
		// 285.
		int skla1 = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=1", p);
		// This document is on warehouse 1, which cisti does not clear by document, so it is
		// deleted in finally.
		int iz = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'IZ',73,?,?)", skla1, g, g + "-08-06", komtid);
		try {
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,SERIJA) VALUES (?,1,?,2,10,20,'S1')", iz, nomenid);
			// The bar code points at article 2851, so each scan counts one piece of it.
			sql("INSERT INTO bar_kod (KOD,NOMENID,VRSTA) VALUES ('3872851001',?,'B')", nomenid);
			JInternalFrame f = otvori(robno(), "promet.kontrola.pakovanje");
			dokumentZaKontrolu(f);
			skeniraj(f, "3872851001");
			// one of the two pieces scanned: too few
			assertEquals("M", redovi("SELECT OZNAKA FROM pakovanje_kontrola WHERE PROMETID=?", iz).getStringAtCol(0, 0));
			// The second scan reaches the 2 pieces of the document. The mark turns from 'M' to 'I'
			// with a counted quantity of 2.
			skeniraj(f, "3872851001");
			CursorTableModel r = redovi("SELECT * FROM pakovanje_kontrola WHERE PROMETID=?", iz);
			assertEquals(nomenid, r.getIntAtCol("NOMENID"));
			assertEquals("I", r.getStringAtCol("OZNAKA"));
			assertEquals(2.0, r.getDoubleAtCol("KOL"), 0.001);
		} finally {
			// The control rows, items and header are removed in that order, children before the
			// document.
			sql("DELETE FROM pakovanje_kontrola WHERE PROMETID=?", iz);
			sql("DELETE FROM promets WHERE PROMETID=?", iz);
			sql("DELETE FROM promet WHERE ID=?", iz);
		}
	}

	@Test
	void kontrolaNepostojecegDokumentaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.kontrola.pakovanje");
		// Document 9473 does not exist in warehouse 1, so the number check refuses it.
		polja(f, "txtDok", "9473");
		naziv(f, "txtSifras", "txtVrprom");
		assertEquals(List.of("Broj dokumenta je neispravan."), provjeri(f, "txtVrprom", "txtDok", "txtDatum"));
	}

	@Test
	void kontrolaKratkogBarKodaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.kontrola.pakovanje");
		polja(f, "txtDok", "73");
		// A three-digit code matches no article, and scanning reports the article as wrong.
		List<String> poruke = skeniraj(f, "123");
		assertTrue(poruke.contains("Artikal je neispravan."), poruke.toString());
	}
}
