/*
 * Drives the invoicing program's contract, customer-note, payment, second-invoice, report and
 * service-check screens through their own fields and buttons, then checks with SQL the rows they
 * wrote. Each test first deletes the rows it is about to create, keyed on the shared warehouse,
 * customer and service fixtures (sklaid, komtid, USLUGA and the codes SKLA and KOMT), so a rerun
 * starts from the same state. Tests that change shared rows or options put them back in finally
 * blocks. A screen is filled field by field, and a name lookup or entry check is fired wherever
 * the screen needs it before the next field is read. A button press returns the messages it
 * showed, so an empty list means the action was accepted. julskeFakture seeds two July invoices,
 * which the report tests read through the date range that jul builds.
 */
package com.pellevex.fakturisanje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.fakturisanje.db.Procedure;

import java.awt.Component;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Contracts, customer notes, payments, the second invoice screen, reports and service checks. */
class OstaliPosloviTest extends FakturisanjeTestBase {

	/**
	 * Runs the frame's entry check up to the named field, as if focus had just reached it, so the
	 * screen validates and fills everything before that field. f must be a UnosFrame or the cast
	 * throws ClassCastException.
	 */
	static void provjeri(JInternalFrame f, String aPolje) throws Exception {
		radi(() -> ((UnosFrame) f).unosIspravanDo((Component) clan(f, aPolje)));
	}

	/**
	 * Fires the name-by-code lookup for the field directly, so the screen loads the record behind
	 * the typed code as it would when the user leaves the field.
	 */
	static void naziv(JInternalFrame f, String aPolje) throws Exception {
		NazivPoKljucuListener.odreagujZa((JTextField) clan(f, aPolje));
	}

	@Test
	void ugovorSeUpisuje() throws Exception {
		// Clears this warehouse's contracts so the key DOK 3 / RBR 1 typed below is free and the
		// later lookup finds exactly this row.
		sql("DELETE FROM ugovor WHERE SKLAID=?", sklaid);
		JInternalFrame f = otvoriF("registar.ugovor");
		upisi(f, "txtSifras", "" + SKLA);
		naziv(f, "txtSifras");
		upisi(f, "txtDok", "3");
		upisi(f, "txtKomitent", "" + KOMT);
		// Validates the fields up to the contract number, so the warehouse, document and customer
		// are accepted before the rest is typed.
		provjeri(f, "txtBrUgovor");
		upisi(f, "txtBrUgovor", "U-7/26");
		// Screen dates are typed as dd.MM.yyyy in the company year, so the contract covers the
		// whole working year.
		upisi(f, "txtDatumod", "01.01." + Procedure.godina_preduzeca);
		upisi(f, "txtDatumdo", "31.12." + Procedure.godina_preduzeca);
		upisi(f, "txtRbr", "1");
		upisi(f, "txtUsluga", "" + USLUGA);
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The key typed on screen (DOK 3, RBR 1) is the key read back here, and the customer code
		// KOMT must have been stored as its ID komtid.
		CursorTableModel r = redovi("SELECT * FROM ugovor WHERE SKLAID=? AND DOK=3 AND RBR=1", sklaid);
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(USLUGA, r.getIntAtCol("USLUGA"));
		assertEquals("U-7/26", r.getStringAtCol("UGOVOR"));
		zatvori(f);
	}

	/** The automatic insert of services for one customer leaves the other customers' services of the warehouse. */
	@Test
	void ugovorAutomatskiUpisZaKomitenta() throws Exception {
		int p = Procedure.sifra_preduzeca;
		// Creates a second customer with code 9102. Its contract and manual service row must
		// survive the automatic insert made for KOMT.
		sql("DELETE FROM komt WHERE SIFRA=9102");
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,9102,'Kupac test 2','D')", p);
		int drugi = broj("SELECT ID FROM komt WHERE SIFRA=9102");
		// SQL inserts take ISO dates, unlike the dd.MM.yyyy typed on screens.
		String od = Procedure.godina_preduzeca + "-01-01", kraj = Procedure.godina_preduzeca + "-12-31";
		try {
			sql("DELETE FROM ugovor WHERE SKLAID=?", sklaid);
			sql("DELETE FROM komtusluga WHERE SKLAID=?", sklaid);
			// Two whole-year contracts for the same service: DOK 4 'U-8/26' for komtid and DOK 5
			// 'U-9/26' for the second customer.
			sql("INSERT INTO ugovor (SKLAID,DOK,RBR,KOMTID,USLUGA,UGOVOR,DATUMOD,DATUMDO) VALUES (?,4,1,?,?,'U-8/26',?,?),(?,5,1,?,?,'U-9/26',?,?)",
					sklaid, komtid, USLUGA, od, kraj, sklaid, drugi, USLUGA, od, kraj);
			// A hand-made service row for the second customer, marked 'rucno', which the run for
			// KOMT must leave in place.
			sql("INSERT INTO komtusluga (SKLAID,KOMTID,RBR,USLUGA,KOL,OPIS) VALUES (?,?,1,?,3,'rucno')", sklaid, drugi, USLUGA);
			JInternalFrame u = otvoriF("registar.ugovor");
			pritisni(u, "Štampa");
			com.pellevex.basetools.Application a = app();
			JInternalFrame f = naEdt(() -> a.getDesktop().getSelectedFrame());
			upisi(f, "txtSifras", "" + SKLA);
			naziv(f, "txtSifras");
			upisi(f, "txtKomitent", "" + KOMT);
			naziv(f, "txtKomitent");
			assertEquals(List.of(), pritisni(f, "Automatski upis Usluga za Komt."));
			assertTrue(izvjestajPrikazan());
			// Expects the automatic insert for KOMT to copy the contract number 'U-8/26' into the
			// OPIS of its service row.
			assertEquals("U-8/26", redovi("SELECT OPIS FROM komtusluga WHERE SKLAID=? AND KOMTID=?", sklaid, komtid).getStringAtCol("OPIS"));
			// Expects exactly one 'rucno' row left for the other customer, so the insert touched
			// only KOMT's services.
			assertEquals(1, broj("SELECT COUNT(*) FROM komtusluga WHERE SKLAID=? AND KOMTID=? AND OPIS='rucno'", sklaid, drugi));
			zatvori(f);
			zatvori(u);
		} finally {
			// Removes only DOK 4 and 5, the contracts this test inserted, then its service rows
			// and the extra customer, even when an assertion failed.
			sql("DELETE FROM ugovor WHERE SKLAID=? AND DOK IN (4,5)", sklaid);
			sql("DELETE FROM komtusluga WHERE SKLAID=?", sklaid);
			sql("DELETE FROM komt WHERE ID=?", drugi);
		}
	}

	@Test
	void opisKomitentaSeUpisujeIStampa() throws Exception {
		// Deletes earlier notes of this customer so the single-row read below sees only the note
		// typed here.
		sql("DELETE FROM komtopis WHERE KOMTID=?", komtid);
		JInternalFrame f = otvoriF("registar.komt_opis");
		upisi(f, "txtKomtid", "" + KOMT);
		naziv(f, "txtKomtid");
		upisi(f, "txtOpis1", "Održavanje mreže");
		// Amounts are typed with a dot as decimal separator, and the saved value is compared with
		// a 0.001 tolerance.
		upisi(f, "txtIznos1", "120.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM komtopis WHERE KOMTID=?", komtid);
		assertEquals("Održavanje mreže", r.getStringAtCol("OPIS1"));
		assertEquals(120.5, r.getDoubleAtCol("IZNOS1"), 0.001);
		pritisni(f, "Štampa");
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	@Test
	void uplataSeUpisuje() throws Exception {
		// Payment order number 901 is reused on each run, so its earlier rows are deleted first.
		sql("DELETE FROM uplate_bntv WHERE NALOG=901");
		JInternalFrame f = otvoriF("registar.uplatabntv");
		String d = "12.03." + Procedure.godina_preduzeca;
		upisi(f, "txtNalog", "901");
		upisi(f, "txtDatn", d);
		upisi(f, "txtRbr", "1");
		upisi(f, "txtDatd", d);
		upisi(f, "txtSkla", "" + SKLA);
		naziv(f, "txtSkla");
		upisi(f, "txtKomt", "" + KOMT);
		naziv(f, "txtKomt");
		upisi(f, "txtOpis", "Uplata po izvodu");
		upisi(f, "txtPotraz", "250");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The row number typed in txtRbr is read back from the RED column.
		CursorTableModel r = redovi("SELECT * FROM uplate_bntv WHERE NALOG=901 AND RED=1");
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(sklaid, r.getIntAtCol("SKLAID"));
		// The amount typed in txtPotraz lands in POTRAZ as 250.
		assertEquals(250, r.getDoubleAtCol("POTRAZ"), 0.001);
		assertEquals("Uplata po izvodu", r.getStringAtCol("OPIS"));
		zatvori(f);
	}

	@Test
	void faktura2SeUpisujeIStampa() throws Exception {
		String g = "" + Procedure.godina_preduzeca;
		// Invoices are found by warehouse and date because the document number is not typed
		// (txtBrdok is given null).
		sql("DELETE FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid, com.pellevex.util.Util.strToDate("10.06." + g));
		JInternalFrame f = otvoriF("registar.faktura2");
		// FakturaTest.unesi fills the pairs in order and returns the messages raised on the way.
		// They are joined with the save's messages so a single assertion covers both.
		List<String> poruke = FakturaTest.unesi(f, "txtSifras", "" + SKLA, "txtGodina", g, "txtBrdok", null,
				"txtSifrak", "" + KOMT, "txtDatum", "10.06." + g, "txtValuta", "20.06." + g, "txtDatisp_od", "10.06." + g,
				"txtDatisp_do", "10.06." + g, "txtPdvDN", "N", "txtRbr", "1", "txtUsluga", "" + USLUGA, "txtOpis", "Servis",
				"txtJm", "kom", "txtKol", "4", "txtCena", "25", "txtSifpor", "917", "txtVred", null, "txtRabvel", "10", "txtIznosrab", null);
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		// The commission (10 % of 4 x 25) is deducted and taxed.
		CursorTableModel r = redovi("SELECT * FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid, com.pellevex.util.Util.strToDate("10.06." + g));
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		// 4 x 25 = 100, and a 10 % commission on that is 10.
		assertEquals(10, r.getDoubleAtCol("IZNOSRAB"), 0.001);
		// The value is 100 − 10 = 90.
		assertEquals(90, r.getDoubleAtCol("VRED"), 0.001);
		// Tax falls on the 10 commission at 17 %, giving 1.7, not on the 90.
		assertEquals(1.7, r.getDoubleAtCol("IZNOSPOR"), 0.001);
		pritisni(f, "Štampa");
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	@Test
	void faktura2CitaPorezUCijeni() throws Exception {
		int g = Procedure.godina_preduzeca;
		java.util.Date d = com.pellevex.util.Util.strToDate("10.08." + g);
		sql("DELETE FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid, d);
		JInternalFrame f = otvoriF("registar.faktura2");
		List<String> poruke = FakturaTest.unesi(f, "txtSifras", "" + SKLA, "txtGodina", "" + g, "txtBrdok", null,
				"txtSifrak", "" + KOMT, "txtDatum", "10.08." + g, "txtValuta", "20.08." + g, "txtDatisp_od", "10.08." + g,
				"txtDatisp_do", "10.08." + g, "txtPdvDN", "N", "txtRbr", "1", "txtUsluga", "" + USLUGA, "txtOpis", "Servis test",
				"txtJm", "kom", "txtKol", "1", "txtCena", "50", "txtSifpor", "917", "txtVred", null, "txtRabvel", "0", "txtIznosrab", null);
		poruke.addAll(pritisni(f, "Upis"));
		// A second line (2 x 50) goes onto the same document, which is still open on the screen
		// after the first save.
		poruke.addAll(FakturaTest.unesi(f, "txtRbr", "2", "txtUsluga", "" + USLUGA, "txtOpis", "Servis test", "txtJm", "kom",
				"txtKol", "2", "txtCena", "50", "txtSifpor", "917", "txtVred", null, "txtRabvel", "0", "txtIznosrab", null));
		poruke.addAll(pritisni(f, "Upis"));
		assertEquals(List.of(), poruke);
		// The document number was assigned by the screen, so it is read back from the field to
		// find both lines.
		String brdok = ((JTextField) clan(f, "txtBrdok")).getText();
		// Both lines were saved with PdvDN N, so each row has POR_U_CENI 'N'.
		assertEquals(2, broj("SELECT COUNT(*) FROM fakt WHERE SKLAID=? AND GODINA=? AND BRDOK=? AND POR_U_CENI='N'", sklaid, g, brdok));
		zatvori(f);
		// A fresh frame reopens the saved document, so txtPdvDN is filled only from the stored
		// rows and not from what was typed.
		JInternalFrame f2 = otvoriF("registar.faktura2");
		FakturaTest.unesi(f2, "txtSifras", "" + SKLA, "txtGodina", "" + g, "txtBrdok", null);
		upisi(f2, "txtBrdok", brdok);
		// Leaving the customer field with SviPodaciZaSifruListener loads every stored value of the
		// document entered above.
		radi(() -> com.pellevex.basetools.event.SviPodaciZaSifruListener.odreagujZa((JTextField) clan(f2, "txtSifrak")));
		// a document without tax in the price reads back as N, so saving it again keeps that
		assertEquals("N", ((JTextField) clan(f2, "txtPdvDN")).getText());
		zatvori(f2);
		sql("DELETE FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid, d);
	}

	/** Two July invoices of service USLUGA for the reports: 2 x 100 and 1 x 50, 17 % tax. */
	static void julskeFakture() {
		int g = Procedure.godina_preduzeca;
		java.util.Date d = com.pellevex.util.Util.strToDate("10.07." + g);
		// Deleting both July invoices first keeps the report totals fixed on every run.
		sql("DELETE FROM fakt WHERE SKLAID=? AND DATUM=?", sklaid, d);
		// VRED_POR = VRED + IZNOSPOR: 200 + 34 = 234 for BRDOK 901 and 50 + 8.5 = 58.5 for BRDOK
		// 902, each at 17 % tax.
		sql("INSERT INTO fakt (SKLAID,GODINA,BRDOK,RBR,KOMTID,DATUM,VALUTA,DATISP_DO,USLUGA,OPIS,KOL,CENA,VRED,IZNOSPOR,VRED_POR,POREZID,STORNO) VALUES "
				+ "(?,?,901,1,?,?,?,?,?,'Servis test',2,100,200,34,234,?,'N'),(?,?,902,1,?,?,?,?,?,'Servis test',1,50,50,8.5,58.5,?,'N')",
				sklaid, g, komtid, d, d, d, USLUGA, porezid, sklaid, g, komtid, d, d, d, USLUGA, porezid);
	}

	/**
	 * Builds the report screen's field/value pairs for warehouse SKLA and July of the company
	 * year, with the caller's extra pairs appended after them.
	 */
	static String[] jul(String... aDalje) {
		String g = "" + Procedure.godina_preduzeca;
		// An ArrayList is needed because List.of is immutable and the extra pairs are added to it.
		List<String> l = new java.util.ArrayList<String>(List.of("txtSifras", "" + SKLA, "txtDatumOd", "01.07." + g, "txtDatumDo", "31.07." + g));
		l.addAll(List.of(aDalje));
		return l.toArray(new String[0]);
	}

	@Test
	void totalPoUslugama() throws Exception {
		julskeFakture();
		CursorTableModel t = IzvjestajiTest.stampaj("faktura.izv_usluge", "Total po uslugama", jul());
		// Two rows come back for the two seeded invoices.
		assertEquals(2, t.getRowCount());
		// Row 0 holds the 2 x 100 invoice, so VRED is 200.
		assertEquals(200, t.getDoubleAtCol(0, "VRED"), 0.001);
		// Row 1 holds the 1 x 50 invoice: 50 + 8.5 tax = 58.5.
		assertEquals(58.5, t.getDoubleAtCol(1, "UKUPNO"), 0.001);
		assertEquals(2, IzvjestajiTest.stampaj("faktura.izv_usluge", "Pregled po uslugama", jul()).getRowCount());
	}

	@Test
	void analitickaKarticaKomitenta() throws Exception {
		julskeFakture();
		// Payment order 902 is seeded directly so the customer card has a credit side.
		sql("DELETE FROM uplate_bntv WHERE NALOG=902");
		sql("INSERT INTO uplate_bntv (SIFRA,NALOG,RED,DATD,KOMTID,SKLAID,OPIS,POTRAZ) VALUES (?,902,1,?,?,?,'Uplata',100)",
				Procedure.sifra_preduzeca, com.pellevex.util.Util.strToDate("20.07." + Procedure.godina_preduzeca), komtid, sklaid);
		CursorTableModel t = IzvjestajiTest.stampaj("faktura.izv_analiticka_komitentbntv", "Total po komitentima", jul());
		assertEquals(1, t.getRowCount());
		// Debit is both invoices with tax: 234 + 58.5 = 292.5.
		assertEquals(292.5, t.getDoubleAtCol(0, "DUGUJE"), 0.001);
		assertEquals(100, t.getDoubleAtCol(0, "POTRAZ"), 0.001);
		t = IzvjestajiTest.stampaj("faktura.izv_analiticka_komitentbntv", "Pregled po komitentima", jul());
		// The detail view lists three rows: two invoices and one payment.
		assertEquals(3, t.getRowCount());
	}

	@Test
	void stampaViseRacuna() throws Exception {
		julskeFakture();
		JInternalFrame f = otvoriF("faktura.izv_računi");
		upisi(f, "txtSifras", "" + SKLA);
		naziv(f, "txtSifras");
		upisi(f, "txtGodina", "" + Procedure.godina_preduzeca);
		upisi(f, "txtDokod", "901");
		upisi(f, "txtDokdo", "902");
		// Prints documents 901 to 902 of the company year with the '2/1' invoice layout.
		assertEquals(List.of(), pritisni(f, "Štampa faktura 2/1"));
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	@Test
	void fiskalniBrojeviZaKomitenta() throws Exception {
		julskeFakture();
		// Remembers the fiscal-till option so the finally block can restore it after switching it
		// on.
		boolean kasa = com.pellevex.basetools.db.Opcija.ukljuceno(com.pellevex.basetools.db.Opcija.FISKALNA_KASA);
		com.pellevex.basetools.db.Opcija.postaviOpciju(com.pellevex.basetools.db.Opcija.FISKALNA_KASA, true);
		sql("DELETE FROM fis_lok WHERE RACUNAR=? AND SKLAID=0", Procedure.computername);
		// Registers a fiscal printer for this computer with SKLAID 0.
		sql("INSERT INTO fis_lok (RACUNAR,SKLAID,STAMPAC) VALUES (?,0,'DI')", Procedure.computername);
		try {
			JInternalFrame f = otvoriF("faktura.izv_računi");
			upisi(f, "txtSifras", "" + SKLA);
			naziv(f, "txtSifras");
			upisi(f, "txtGodina", "" + Procedure.godina_preduzeca);
			upisi(f, "txtKomitent", "" + KOMT);
			upisi(f, "txtDokod", "901");
			upisi(f, "txtDokdo", "902");
			upisi(f, "txtFiskalni", "777");
			pritisni(f, "Fiskalni brojevi");
			// Both seeded invoices must carry fiscal number 777 after the button runs.
			assertEquals(2, broj("SELECT COUNT(*) FROM fakt WHERE SKLAID=? AND BRDOK IN (901,902) AND BRFISK=777", sklaid));
			zatvori(f);
		} finally {
			sql("DELETE FROM fis_lok WHERE RACUNAR=? AND SKLAID=0", Procedure.computername);
			com.pellevex.basetools.db.Opcija.postaviOpciju(com.pellevex.basetools.db.Opcija.FISKALNA_KASA, kasa);
		}
	}

	@Test
	void racuniZaSlanjeEmailom() throws Exception {
		julskeFakture();
		// Gives the customer an e-mail address and O_PDV 1 so its invoices are offered for e-mail.
		sql("UPDATE komt SET EMAIL='kupac@localhost', O_PDV=1 WHERE ID=?", komtid);
		try {
			JInternalFrame f = otvoriF("stampa.racuna_privreda");
			upisi(f, "txtSifras", "" + SKLA);
			naziv(f, "txtSifras");
			upisi(f, "txtGodina", "" + Procedure.godina_preduzeca);
			upisi(f, "txtDokod", "901");
			upisi(f, "txtDokdo", "902");
			assertEquals(List.of(), pritisni(f, "Prikaz računa"));
			// The screen's pom_kartica member holds the listed invoices, one per document.
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			assertEquals(2, t.getRowCount());
			assertEquals("kupac@localhost", t.getStringAtCol(0, "EMAIL"));
			pritisni(f, "Štampa faktura 1/1 Opis");
			assertTrue(izvjestajPrikazan());
			zatvori(f);
		} finally {
			// Sets EMAIL back to '' and O_PDV back to 0.
			sql("UPDATE komt SET EMAIL='', O_PDV=0 WHERE ID=?", komtid);
		}
	}

	@Test
	void raspodjelaUslugeNaMjestoTroska() throws Exception {
		int p = Procedure.sifra_preduzeca;
		// Month 8 and cost centre MT91 are recreated so the name lookups on txtMesec and
		// txtMjestoTroska succeed.
		sql("DELETE FROM mesec WHERE SIFRA=8");
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV) VALUES (?,8,'Avgust')", p);
		sql("DELETE FROM mjesto_troska WHERE SIFRA='MT91'");
		sql("INSERT INTO mjesto_troska (SIFRAP,SIFRA,NAZIV) VALUES (?,'MT91','Studio')", p);
		sql("DELETE FROM veza_fakt_mjtros WHERE USLUGA=?", USLUGA);
		JInternalFrame f = otvoriF("servis.fin_knjiženje_mjtros");
		upisi(f, "txtMesec", "8");
		naziv(f, "txtMesec");
		upisi(f, "txtUsluga", "" + USLUGA);
		naziv(f, "txtUsluga");
		upisi(f, "txtRbr", "1");
		upisi(f, "txtMjestoTroska", "MT91");
		naziv(f, "txtMjestoTroska");
		upisi(f, "txtProcenat", "60");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(60, iznos("SELECT PROCENAT FROM veza_fakt_mjtros WHERE USLUGA=? AND RBR=1 AND MJESTOTROSKAID="
				+ "(SELECT ID FROM mjesto_troska WHERE SIFRA='MT91')", USLUGA), 0.001);
		pritisni(f, "Štampa");
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	/** Opens a service check, lists by leaving txtSifra (after aBroj in txtBroj, if given) and returns the codes. */
	static List<String> uslugeZaProvjeru(JInternalFrame f, String aBroj) throws Exception {
		// The number field is optional, and a null aBroj keeps whatever the screen already shows.
		if (aBroj != null)
			upisi(f, "txtBroj", aBroj);
		// Leaving txtSifra fills the list.
		provjeri(f, "txtSifra");
		// The table is read on the event thread, and column 0 of each row is turned into a string.
		return naEdt(() -> {
			javax.swing.table.TableModel m = ((javax.swing.JTable) clan(f, "tblSpisak")).getModel();
			List<String> l = new java.util.ArrayList<String>();
			for (int i = 0; i < m.getRowCount(); i++)
				l.add(m.getValueAt(i, 0).toString());
			return l;
		});
	}

	@Test
	void dupleUslugeSePrikazujuIStampaju() throws Exception {
		sql("DELETE FROM usluga WHERE SIFRA IN (9111,9112)");
		// The two names match in their first 14 characters ('Zakup prostora') and are 16 long.
		sql("INSERT INTO usluga (SIFRA,NAZIV) VALUES (9111,'Zakup prostora A'),(9112,'Zakup prostora B')");
		JInternalFrame f = otvoriF("servis.duple_usluge");
		// With 14 both codes are expected as duplicates, while with 16 the names differ and 9111
		// must drop out.
		List<String> sifre = uslugeZaProvjeru(f, "14");
		assertTrue(sifre.containsAll(List.of("9111", "9112")), sifre.toString());
		assertTrue(!uslugeZaProvjeru(f, "16").contains("9111"));
		pritisni(f, "Štampa");
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}

	@Test
	void uslugeSaSpecijalnimZnacima() throws Exception {
		sql("DELETE FROM usluga WHERE SIFRA=9113");
		// The name contains a semicolon, which the check must list, while the shared test service
		// USLUGA must not appear.
		sql("INSERT INTO usluga (SIFRA,NAZIV) VALUES (9113,'Servis; hitno')");
		JInternalFrame f = otvoriF("servis.usluge_spec");
		List<String> sifre = uslugeZaProvjeru(f, null);
		assertTrue(sifre.contains("9113") && !sifre.contains("" + USLUGA), sifre.toString());
		zatvori(f);
	}

	@Test
	void duplePraznineSeIspravljaju() throws Exception {
		sql("DELETE FROM usluga WHERE SIFRA=9114");
		// The name has two spaces between its words.
		sql("INSERT INTO usluga (SIFRA,NAZIV) VALUES (9114,'Servis  klime')");
		JInternalFrame f = otvoriF("servis.usluge_praznine");
		assertTrue(uslugeZaProvjeru(f, null).contains("9114"));
		// Ispravi collapses the double space, after which the service leaves the list.
		pritisni(f, "Ispravi");
		assertEquals("Servis klime", redovi("SELECT NAZIV FROM usluga WHERE SIFRA=9114").getStringAtCol("NAZIV"));
		assertTrue(!uslugeZaProvjeru(f, null).contains("9114"));
		zatvori(f);
	}

	@Test
	void totaliPoFiskalnimRacunima() throws Exception {
		julskeFakture();
		JInternalFrame f = otvoriF("servis.fiskalni_totali");
		// Fills warehouse, year and the document range 901–902 before the lookup on txtSifras.
		for (String[] pv : new String[][] { { "txtSifras", "" + SKLA }, { "txtGodina", "" + Procedure.godina_preduzeca },
				{ "txtDokOd", "901" }, { "txtDokDo", "902" } })
			upisi(f, pv[0], pv[1]);
		naziv(f, "txtSifras");
		assertEquals(List.of(), pritisni(f, "Total po fiskalnim računima"));
		assertTrue(izvjestajPrikazan());
		zatvori(f);
	}
}
