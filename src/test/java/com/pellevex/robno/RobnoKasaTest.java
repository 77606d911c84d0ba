/*
 * Tests the till, catering and pharmacy screens against a test warehouse 997 and reads the results
 * back from the database. The @BeforeAll method seeds shared rows: the warehouse, a 10 % tax,
 * article 9947 with its stock and price, a shift, a doctor, a patient, one till sale of that
 * article with its e-prescription. Each test opens a screen, fills fields, runs a button and then
 * checks either the stored rows or the report data. The izv and upisi helpers and the last
 * report's text come from RobnoIzvjestajiTest, so prikaz() only holds a value after one of its
 * report runs. brisi runs both before seeding, to clear rows left by an earlier run, and after all
 * tests.
 */
package com.pellevex.robno;

import static com.pellevex.robno.RobnoIzvjestajiTest.izv;
import static com.pellevex.robno.RobnoIzvjestajiTest.upisi;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's till, catering and pharmacy jobs over a test warehouse 997 (article 9947). */
class RobnoKasaTest extends RobnoTestBase {

	static final int SKLA = 997;
	/**
	 * Company code, year, warehouse id and article id, set once in podaci and used by every test
	 * and by brisi.
	 */
	static int p, g, sklaid, nomenid;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		// Clearing first keeps the inserts below from meeting rows with the same codes left over
		// from an earlier run.
		brisi();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Kasa test','M')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		g = Procedure.godina_preduzeca;
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('99K','PDV test',10)");
		// The article takes the tax id by a subselect on the code 99K. FAB_BROJ holds 9946, the
		// code of the drug inserted next; lagerApoteka expects the article under 9946 with the
		// drug's name Andol.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,FAB_BROJ,POREZID) SELECT ?,9947,'Lijek test','kom',' ','9946',ID FROM porez WHERE SIFRA='99K'", p);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=9947");
		sql("INSERT INTO lijekovi (SIFRA,NAZIV,DOZA,OBLIK,CENA) VALUES (9946,'Andol','500mg','tbl',10.5)");
		// lagerApoteka reads this stock as 10 in, 3 out, purchase price 10, giving 7 on hand.
		zaliha(sklaid, nomenid, 10, 3, 10);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,10,12)", sklaid, g, nomenid);
		// a pharmacy sale of 9947 on a prescription: doctor and patient 9945, e-prescription PIN 4711
		sql("INSERT INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (9,'Smjena test',7,15)");
		sql("INSERT INTO ljekari (SIFRAP,SIFRA,NAZIV) VALUES (?,9945,'Dr Test')", p);
		sql("INSERT INTO pacijenti (SIFRAP,SIFRA,NAZIV) VALUES (?,9945,'Pacijent Test')", p);
		// The cross join of doctors and patients, each narrowed to code 9945, yields exactly one
		// row, so one till receipt GR 9947 is written, dated 10 March of the company year.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,SMJENA,DPO,LJEKARID,PACIJENTID) SELECT ?,?,'GR',9947,1,?,L.ID,P.ID FROM ljekari L, pacijenti P"
				+ " WHERE L.SIFRA=9945 AND P.SIFRA=9945", sklaid, g, java.sql.Date.valueOf(g + "-03-10"));
		int prometid = broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=9947", sklaid);
		// The line's amounts follow from its quantity and price: 2 x 10.5 = 21 net, and 10 % of 21
		// gives 2.1 VAT.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,IZPDV) VALUES (?,1,?,2,10.5,21,2.1)", prometid, nomenid);
		sql("INSERT INTO elijek (PROIZVOD_UID,FOND_SIFRA,PROIZVOD_NAZIV,PAK) VALUES (99471,77,'eAndol','10')");
		sql("UPDATE nomen SET ELIJEKID=99471 WHERE ID=?", nomenid);
		// The e-prescription row joins the receipt's first line to product 99471, whose name
		// eAndol is what unijetiERecepti expects.
		sql("INSERT INTO erecept (PROMETID,RBR,RECEPT_PIN,PROIZVOD_UID,REALIZOVAN) VALUES (?,1,'4711',99471,'D')", prometid);
	}

	@AfterAll
	static void brisi() {
		// The shared clause finds rows by the warehouse's code through skla, so the skla row has
		// to be deleted last, after every table that uses it.
		String s = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=" + SKLA + ")";
		// Child rows go before their parents: erecept and promets are found through promet, so
		// they must be deleted while promet still exists.
		sql("DELETE FROM erecept WHERE PROMETID IN (SELECT ID FROM promet" + s + ")");
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet" + s + ")");
		// These tables are keyed by warehouse, including the halls, tables, discounts and POS text
		// written by the tests.
		for (String t : new String[] { "promet", "lager", "cenovnik", "stolovi", "sala", "kasapopust", "pos_tekst" })
			sql("DELETE FROM " + t + s);
		// Code 9945 covers the seeded doctor and patient, 9946 the drug, and 9947 the records
		// written by the lijekovi, ljekari and pacijenti tests.
		for (String t : new String[] { "lijekovi", "ljekari", "pacijenti" })
			sql("DELETE FROM " + t + " WHERE SIFRA BETWEEN 9945 AND 9947");
		sql("DELETE FROM kupac WHERE BARKOD='99470'");
		sql("DELETE FROM elijek WHERE PROIZVOD_UID IN (99470,99471)");
		sql("DELETE FROM nomen WHERE SIFRA IN (9947,9948)");
		sql("DELETE FROM porez WHERE SIFRA='99K'");
		// The shift summary written by kasaUlaz has no warehouse column here, so it is found by
		// shift 9 and the deposit 99.7 typed there.
		sql("DELETE FROM zak WHERE SMJENA=9 AND DEPOZIT=99.7");
		// Order lines are found through their order, so they are deleted before narudzba itself.
		sql("DELETE FROM narudzbas WHERE PROMETID IN (SELECT ID FROM narudzba" + s + ")");
		sql("DELETE FROM narudzba" + s);
		sql("DELETE FROM razduzenje" + s);
		sql("DELETE FROM smjena WHERE SIFRA=9 AND NAZIV='Smjena test'");
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
	}

	@Test
	void sala() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.sala");
		polja(f, "txtSifras", "" + SKLA, "txtSifra", "3", "txtNaziv", "Bašta");
		assertEquals(List.of(), provjeri(f, "txtSifra"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals("Bašta", redovi("SELECT NAZIV FROM sala WHERE SKLAID=? AND SIFRA=3", sklaid).getStringAtCol(0, 0));
		polja(f, "txtSifras", "" + SKLA, "txtSifra", "3");
		// The code is checked again so the hall just stored is the one Brisanje acts on.
		provjeri(f, "txtSifra");
		// The confirmation question is the only message shown, and the hall is gone afterwards.
		assertEquals(List.of("Da li ste sigurni da želite brisanje: Salu \"Bašta\"?"), pritisni(f, "Brisanje"));
		assertEquals(0, broj("SELECT COUNT(*) FROM sala WHERE SKLAID=? AND SIFRA=3", sklaid));
		zatvori(f);
	}

	@Test
	void stolovi() throws Exception {
		sql("INSERT INTO sala (SKLAID,SIFRA,NAZIV) VALUES (?,1,'Sala 1')", sklaid);
		JInternalFrame f = otvori(robno(), "registar.stolovi");
		polja(f, "txtSifras", "" + SKLA, "txtSifra", "5", "txtNaziv", "Sto 5", "txtSala", "1", "txtZakljucan", "d");
		assertEquals(List.of(), provjeri(f, "txtSifra"));
		// naziv resolves hall code 1, so the stored SALAID must equal that hall's database id.
		naziv(f, "txtSala");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM stolovi WHERE SKLAID=? AND SIFRA=5", sklaid);
		assertEquals(broj("SELECT ID FROM sala WHERE SKLAID=? AND SIFRA=1", sklaid), r.getIntAtCol("SALAID"));
		// The lower-case d typed into the field is stored as upper-case D.
		assertEquals("D", r.getStringAtCol("ZAKLJUCAN"));
		zatvori(f);
	}

	@Test
	void lijekovi() throws Exception {
		JInternalFrame f = otvori(robno(), "registar.lijekovi");
		polja(f, "txtSifra", "9947", "txtNaziv", "Brufen", "txtJm", "tbl", "txtAtc", "M01AE01", "txtCena", "4.5",
				"txtProcenatp", "50", "txtReflijek", "D");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM lijekovi WHERE SIFRA=9947");
		assertEquals(4.5, r.getDoubleAtCol("CENA"));
		// The flag D typed into txtReflijek is stored as 1 in REF.
		assertEquals(1, r.getIntAtCol("REF"));
		zatvori(f);
	}

	@Test
	void ljekari() throws Exception {
		osoba("registar.ljekari", "ljekari", "LJEKARID", "Ne možete brisati ljekara na kojem postoji promet!");
	}

	@Test
	void pacijenti() throws Exception {
		osoba("registar.pacijenti", "pacijenti", "PACIJENTID", "Ne možete brisati pacijenta na kojem postoji promet!");
	}

	/** A doctor or patient is written; deleting is refused while a sale names it (aKolona), then done. */
	static void osoba(String aKomanda, String aTabela, String aKolona, String aOdbijeno) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		polja(f, "txtSifra", "9947", "txtNaziv", "Petar Perić", "txtAdresa", "Glavna 1", "txtEntitet", "SRB", "txtPdv", "N",
				"txtIdentbroj", "1234567890123");
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM " + aTabela + " WHERE SIFRA=9947");
		assertEquals("Petar Perić", r.getStringAtCol("NAZIV"));
		assertEquals("SRB", r.getStringAtCol("ENTITET"));
		// A sale that points at the new record through aKolona is what blocks the first delete.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK," + aKolona + ") VALUES (?,?,'Z6',9947,?)", sklaid, g, r.getIntAtCol("ID"));
		polja(f, "txtSifra", "9947");
		// The refusal is among the returned messages and the row count stays at 1.
		assertTrue(pritisni(f, "Brisanje").contains(aOdbijeno));
		assertEquals(1, broj("SELECT COUNT(*) FROM " + aTabela + " WHERE SIFRA=9947"));
		// With the blocking sale removed, the same Brisanje button deletes the record.
		sql("DELETE FROM promet WHERE VRPROM='Z6' AND SKLAID=?", sklaid);
		pritisni(f, "Brisanje");
		assertEquals(0, broj("SELECT COUNT(*) FROM " + aTabela + " WHERE SIFRA=9947"));
		zatvori(f);
	}

	@Test
	void popust() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.popust");
		polja(f, "txtSifras", "" + SKLA, "txtDatum", "01.06." + g, "txtProcenat", "");
		// An empty percentage is rejected with a message, and nothing is written.
		assertEquals(List.of("Unesite procenat!"), pritisni(f, "Upis"));
		polja(f, "txtProcenat", "10");
		assertEquals(List.of(), pritisni(f, "Upis"));
		// The date typed as 01.06.<year> is found in the table as <year>-06-01.
		assertEquals(10.0, redovi("SELECT PROCENAT FROM kasapopust WHERE SKLAID=? AND DATUM=?", sklaid, g + "-06-01").getDoubleAtCol(0, 0));
		zatvori(f);
	}

	@Test
	void tekstPos() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.tekst_pos");
		polja(f, "txtSifras", "" + SKLA);
		// The warehouse name is filled in before the text field is checked.
		naziv(f, "txtSifras");
		assertEquals(List.of(), provjeri(f, "txtTekst"));
		polja(f, "txtTekst", "Hvala na posjeti");
		// The screen's text-writing button is run through printPressed with no source component,
		// and it stores the text for the warehouse.
		radi(() -> ((UnosFrame) f).printPressed(null, "Upis teksta", "podnozje"));
		assertEquals("Hvala na posjeti", redovi("SELECT TEKST FROM pos_tekst WHERE SKLAID=?", sklaid).getStringAtCol(0, 0));
		zatvori(f);
	}

	@Test
	void kupacPenzioner() throws Exception {
		sql("INSERT INTO kupac (SIFRAP,SIFRA,NAZIV,BARKOD,PENZIONER) VALUES (?,9947,'Penzioner test','99470','N')", p);
		JInternalFrame f = otvori(robno(), "registar.kupci1");
		polja(f, "txtKod", "99470");
		// Checking the ID-card field after entering bar code 99470 fills in the name of the
		// customer stored under that code.
		assertEquals(List.of(), provjeri(f, "txtBrLK"));
		assertEquals("Penzioner test", tekst(f, "txtNaziv"));
		polja(f, "txtBrLK", "LK991", "txtPenzioner", "d");
		// The penzioner field is passed as the source of the Nastavi action. The lower-case d ends
		// up stored as D.
		radi(() -> ((UnosFrame) f).printPressed((Component) clan(f, "txtPenzioner"), "Nastavi", "registar-kupaca"));
		CursorTableModel r = redovi("SELECT * FROM kupac WHERE BARKOD='99470'");
		assertEquals("LK991", r.getStringAtCol("BRLK"));
		assertEquals("D", r.getStringAtCol("PENZIONER"));
		zatvori(f);
	}

	@Test
	void eLijek() throws Exception {
		sql("INSERT INTO elijek (PROIZVOD_UID,FOND_SIFRA,PROIZVOD_NAZIV,DOZA,PAK) VALUES (99470,12,'eBrufen','400mg','30')");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM) VALUES (?,9948,'Brufen','kom')", p);
		JInternalFrame f = otvori(robno(), "erecept.registar_elijekova.elijekovi");
		polja(f, "txtSifra", "99470");
		// The listener is fired on the bar-code field after product code 99470 is typed, and it
		// loads that product's name.
		radi(() -> SviPodaciZaSifruListener.odreagujZa((JTextField) clan(f, "txtBar")));
		assertEquals("eBrufen", tekst(f, "txtNaziv"));
		polja(f, "txtBar", "9948");
		assertEquals(List.of(), provjeri(f, "txtBar", "txtRadiFokusa"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		// Upis links article 9948 to the e-medicine by writing the product id 99470 into
		// nomen.ELIJEKID.
		assertEquals(99470, broj("SELECT ELIJEKID FROM nomen WHERE SIFRA=9948"));
		zatvori(f);
	}

	@Test
	void lagerApoteka() throws Exception {
		CursorTableModel t = izv("izv.lager_apoteka", "Stanje lagera", "IzvStanjeLageraApoteka",
				"txtSifras", "" + SKLA, "txtSifrasNatpis", "Kasa test");
		// stock 10 - 3 of the drug 9946; the purchase price with 10 % VAT (11) is 0.5 over the fund's price
		assertEquals(1, t.getRowCount());
		assertEquals(9946, t.getIntAtCol(0, "SIFRA"));
		assertEquals(7.0, t.getDoubleAtCol(0, "KOL"));
		// The tolerance is needed because 10 x 1.1 in doubles is not exactly 11, so 11 - 10.5 may
		// miss 0.5 by a rounding step.
		assertEquals(0.5, t.getDoubleAtCol(0, "RAZLIKA"), 1e-9);
		assertTrue(prikaz().contains("Andol"), prikaz());
	}

	@Test
	void lijekoviPoPacijentima() throws Exception {
		// the print dialog gets no data here: the report runs its query after it
		izv("izv.prom_apoteka", "Izvještaj lijekova po pacijentima (farmaceut)", "IzvOpasniLijekovi",
				"txtPacijent", "9945", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		String s = prikaz();
		// Only the printed text is checked: the line's 21.0 = 2 x 10.5, then the patient and the
		// doctor from the seeded receipt.
		assertTrue(s.contains("|Lijek test|21.0|9945|Pacijent Test|9945|Dr Test|"), s);
	}

	@Test
	void unijetiERecepti() throws Exception {
		// the prescriptions taken from the outside e-prescription service are read from erecept
		CursorTableModel t = izv("erecept.izvjestaj_erecepata.izv_erecepti", "Unijeti recepti", "EreceptUnijetiRecepti",
				"txtSifras", "" + SKLA, "txtSifrasNatpis", "Kasa test", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		assertEquals(1, t.getRowCount());
		// PIN 4711 and the name eAndol come from the seeded erecept row, through its product id
		// 99471.
		assertEquals("4711", t.getStringAtCol(0, "PIN"));
		assertEquals("eAndol", t.getStringAtCol(0, "NAZIV"));
		assertTrue(prikaz().contains("eAndol"), prikaz());
	}

	@Test
	void posStampa() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_pos_stampa");
		upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Kasa test", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		// the text handed to the POS printer (the default printer) is written to ./javapos.txt first
		java.io.File izlaz = new java.io.File("javapos.txt");
		// Deleting the file first means the text read below can only come from this run.
		izlaz.delete();
		// The three-argument pritisni runs the button without stampaj, so no viewer or
		// print-dialog data is expected. The checks read the file instead.
		assertEquals(List.of(), RobnoIzvjestajiTest.pritisni(f, "Totali po artiklima", "PosStampaArtikli"));
		String s = java.nio.file.Files.readString(izlaz.toPath());
		// Quantity 2.00 at 10.50 gives 21.00, which is also the total because the seeded receipt
		// has one line.
		assertTrue(s.contains("  9947 Lijek test") && s.contains("2.00     10.50        21.00") && s.contains("UKUPNO KM:        21.00"), s);
		zatvori(f);
	}

	@Test
	void kasaStampaDnevniPromet() throws Exception {
		CursorTableModel t = izv("kasa.kasa_štampa", "Dnevni promet", "KasaPrometDnevni", "txtSifras", "" + SKLA,
				"txtSifrasNatpis", "Kasa test", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		// the till receipt GR 9947: 2 x 10.5 net plus 2.1 VAT, the price with VAT 11.55
		assertEquals(1, t.getRowCount());
		assertEquals(21.0, t.getDoubleAtCol(0, "IZNOS"), 1e-9);
		// 21 net + 2.1 VAT = 23.1, and 23.1 / 2 pieces = 11.55 a piece. The tolerance covers the
		// rounding of these sums in doubles.
		assertEquals(23.1, t.getDoubleAtCol(0, "IZNOS_SA_PDV_om"), 1e-9);
		assertEquals(11.55, t.getDoubleAtCol(0, "CIJENA"), 1e-9);
		assertTrue(prikaz().contains("Lijek test"), prikaz());
	}

	@Test
	void kasaUlaz() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_ulaz");
		upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Kasa test", "txtSifrasVrsta", "M", "txtSmjena", "9",
				"txtSmjenaNatpis", "Smjena test", "txtDatum", danas(), "txtDepozit", "99.7", "txtZakljucenje", "");
		var app = robno();
		JInternalFrame[] kasa = new JInternalFrame[1];
		assertEquals(List.of(), radi(() -> {
			((java.awt.event.ActionListener) f).actionPerformed(new java.awt.event.ActionEvent(f, 0, "nastavi"));
			// The selected frame is taken inside the same radi call, right after nastavi, so it is
			// the frame that action opened.
			kasa[0] = app.getDesktop().getSelectedFrame();
		}));
		// the shift's deposit is written, then the till opens for the warehouse and shift
		assertEquals(1, broj("SELECT COUNT(*) FROM zak WHERE SMJENA=9 AND SIFRAP=? AND DEPOZIT=99.7 AND ZAK=''", p));
		assertEquals("PrometKasa", kasa[0].getClass().getSimpleName());
		zatvori(kasa[0]);
		zatvori(f);
	}

	@Test
	void razduzenjeKonobara() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_razduženje");
		polja(f, "txtSifras", "" + SKLA, "txtSmjena", "9", "txtDatum", danas(), "txtKorisnik", "7", "txtDuguje", "", "txtPotraz", "");
		// With both the debt and the payment empty, Upis refuses and shows this message.
		assertEquals(List.of("Unesite dug ili uplatu!"), pritisni(f, "Upis"));
		polja(f, "txtDuguje", "150.5");
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(150.5, redovi("SELECT DUGUJE FROM razduzenje WHERE SKLAID=? AND SMJENA=9 AND KORISNIK=7", sklaid).getDoubleAtCol(0, 0));
		zatvori(f);
	}

	@Test
	void razduzenjeIzboromIzListeDajeKorisnika() throws Exception {
		// Removing shift 9's rows first makes the inserted row the only one, so it is row 0 of the
		// list.
		sql("DELETE FROM razduzenje WHERE SKLAID=? AND SMJENA=9", sklaid);
		sql("INSERT INTO razduzenje (SKLAID,SMJENA,DATUM,KORISNIK,DUGUJE) VALUES (?,9,?,7,40)", sklaid, new java.util.Date());
		JInternalFrame f = otvori(robno(), "kasa.kasa_razduženje");
		polja(f, "txtSifras", "" + SKLA, "txtSmjena", "9", "txtDatum", danas());
		assertEquals(List.of(), provjeri(f, "txtKorisnik"));
		// the row of the list gives its user's code, not its amount
		radi(() -> ((com.pellevex.robno.ui.UnosZaduzenjaKonobara) f).onItemSelect(0, 0, true));
		// The row's amount is 40 and its user is 7, so the field's value shows which column the
		// selection copied.
		assertEquals("7", tekst(f, "txtKorisnik"));
		zatvori(f);
	}

	static String prikaz() {
		// This is the text of the last report shown by RobnoIzvjestajiTest.stampaj, the method
		// that izv calls.
		return RobnoIzvjestajiTest.prikaz;
	}

	static String danas() {
		// Today's date in the dd.MM.yyyy form that the screens' date fields take.
		return new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
	}

	@Test
	void narudzba() throws Exception {
		JInternalFrame f = otvori(robno(), "kasa.kasa_narudžba");
		polja(f, "txtSifras", "" + SKLA, "txtBrojNarudzbe", "5", "txtSmjena", "9", "txtSmjenaNatpis", "Smjena test", "txtDatumNarudzbe", danas(),
				"txtDatumIsporuka", danas(), "txtKomitentNatpis", "Ana Anić", "txtRbr", "1", "txtBar", "9947",
				"txtKol", "3", "txtCena", "5.5");
		// leaving the price computes the line's amount
		assertEquals(List.of(), provjeri(f, "txtIznos"));
		// The amount is quantity times price: 3 x 5.5 = 16.5.
		assertEquals("16.5", tekst(f, "txtIznos"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		CursorTableModel r = redovi("SELECT * FROM narudzba WHERE SKLAID=? AND DOK=5", sklaid);
		// The customer is stored as the name typed, with no customer code.
		assertEquals("Ana Anić", r.getStringAtCol("KOMT"));
		// Order lines point at their order's id through PROMETID.
		r = redovi("SELECT * FROM narudzbas WHERE PROMETID=?", r.getIntAtCol("ID"));
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		assertEquals(16.5, r.getDoubleAtCol("IZNOS"), 1e-9);
		zatvori(f);
	}
}
