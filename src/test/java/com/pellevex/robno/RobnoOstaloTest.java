/*
 * Tests other Robno reports, service jobs and postings on a shared test warehouse, two articles
 * and one customer. podaci inserts the records with fixed amounts, including a stock row corrected
 * by hand, a credit note and a grouped invoice. Each test opens a screen, fills it through upisi,
 * drives its buttons or selection handlers and checks printed tables or rows in the database.
 * Tests that change the shared data restore it at their end, and zatvoriSve closes the screens
 * after each test. brisi clears everything on the warehouse before setup and after the last test.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's other reports, postings and service jobs over warehouse 993, articles 9931/9932, customer 9931. */
class RobnoOstaloTest extends RobnoTestBase {

	/**
	 * A subquery for the warehouse id, spliced into the cleanup statements so brisi works before
	 * sklaid is known.
	 */
	static final String SKLA = "(SELECT ID FROM skla WHERE SIFRA=993)";
	static int sklaid, komtid, n1, n2, g, gr, iz;
	static String god, prikaz;
	/**
	 * The screen last opened by izv, kept so finansijskeRazlike can press its posting button
	 * afterwards.
	 */
	static UnosFrame ekran;

	/**
	 * Runs an insert and returns its generated key through the database's LAST_INSERT_ID().
	 */
	static int id(String aSql, Object... v) {
		sql(aSql, v);
		return broj("SELECT LAST_INSERT_ID()");
	}

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		// Clears leftovers of an earlier run before anything is inserted.
		brisi();
		g = Procedure.godina_preduzeca;
		god = "01.01." + g;
		int p = Procedure.sifra_preduzeca;
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,993,'W3 skladiste','V')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,9931,'W3 kupac','D')", p);
		int por = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('W3','PDV W3',20)");
		// The first name holds two spaces in a row and the second a '<', for the two
		// article-cleanup screens tested below; only the first article gets a tax and a price.
		n1 = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,BAR_KOD,POREZID) VALUES (?,9931,'W3  DVA RAZMAKA','kom','9931',?)", p, por);
		n2 = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,BAR_KOD) VALUES (?,9932,'W3 A<B','kom','')", p);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,10,12)", sklaid, g, n1);
		// A sale of 3 pieces for 36 with 6 VAT, given refund number 5 for the VAT-refund report.
		gr = dok("promet", "GR", 9931, "-03-05", 3, 36, 6);
		sql("UPDATE promet SET BRPDV_P=5 WHERE ID=?", gr);
		// Also booked on article 1 (dok always uses n1); its document number 9932 is what
		// brisanjeSaZbirnog removes from grouped invoice 7.
		iz = dok("promet", "IZ", 9932, "-03-06", 2, 24, 4);
		sql("UPDATE promet SET ZBIRNI=7, DPOZBIRNI=? WHERE ID=?", g + "-03-31", iz);
		// stock 10 - 3 at 12 corrected by hand (Servis -> Lager), apart from what the documents give
		sql("UPDATE lager SET KOLUL=10,KOLIZ=3,VREDPRODUL=120,VREDPRODIZ=36 WHERE SKLAID=? AND NOMENID=?", sklaid, n1);
		// The note lowers 100 to 90 and VAT 20 to 18, so 10 + 2 = 12 in all.
		sql("INSERT INTO knjizna_obavijest (SKLAID,GODINA,DOK,RBR,KOMTID,RACUN,DPO,IZNMALD,IZNMALDNOVI,IZPDV,IZPDVNOVI) "
				+ "VALUES (?,?,9933,1,?,'F-9',?,100,90,20,18)", sklaid, g, komtid, g + "-04-02");
	}

	/** A document of the test warehouse with one line of article 1 (quantity, value with VAT, VAT). */
	static int dok(String t, String aVr, int aDok, String aDan, double aKol, double aIzn, double aPdv) {
		// The table name also gives the line table (t + "s") and its link column (t + "ID"), so
		// one helper serves promet and predrac.
		int id = id("INSERT INTO " + t + " (SKLAID,GODINA,VRPROM,DOK,DPO,VALUTA,KOMTID,RACUN) VALUES (?,?,?,?,?,?,?,?)",
				sklaid, g, aVr, aDok, g + aDan, g + aDan, komtid, "R-" + aDok);
		// The sale price is derived as value over quantity, for example 36 / 3 = 12, and the
		// purchase value as quantity x 10.
		sql("INSERT INTO " + t + "s (" + t + "ID,RBR,NOMENID,KOL,IZND,MALCEN,IZNMALD,IZPDV,PDV,SIFKOR) VALUES (?,1,?,?,?,?,?,?,20,?)",
				id, n1, aKol, aKol * 10, aIzn / aKol, aIzn, aPdv, Procedure.sifra_korisnika);
		return id;
	}

	/** The screens (and those a job opened) are closed after each test, their checks answered. */
	@AfterEach
	void zatvoriSve() throws Exception {
		RobnoServisTest.zatvoriEkrane();
	}

	@AfterAll
	static void brisi() {
		// Line tables are emptied before their headers, and the warehouse last, after every table
		// that refers to it.
		for (String t : new String[] { "promet", "predrac" }) {
			sql("DELETE FROM " + t + "s WHERE " + t + "ID IN (SELECT ID FROM " + t + " WHERE SKLAID IN " + SKLA + ")");
			sql("DELETE FROM " + t + " WHERE SKLAID IN " + SKLA);
		}
		for (String t : new String[] { "nal", "veza1", "knjizna_obavijest", "lager", "cenovnik", "zbirnib" })
			sql("DELETE FROM " + t + " WHERE SKLAID IN " + SKLA);
		for (String t : new String[] { "nomen WHERE SIFRA IN (9931,9932)", "komt WHERE SIFRA=9931", "porez WHERE SIFRA='W3'",
				"kont WHERE KONTO IN ('99W31','99W32')", "skla WHERE SIFRA=993" })
			sql("DELETE FROM " + t);
	}

	/**
	 * Warehouse field pairs shared by most screens.
	 */
	static final String[] SKL = { "txtSifras", "993", "txtSifrasNatpis", "W3 skladiste" };

	/** Fills the screen's fields (name, text...). */
	static void upisi(Object f, String... p) throws Exception {
		naEdt(() -> {
			for (int i = 0; i < p.length; i += 2)
				((JTextComponent) clan(f, p[i])).setText(p[i + 1]);
			return null;
		});
	}

	/** Opens the screen, fills it, runs its report button, prints to the viewer; the data printed. */
	static CursorTableModel izv(String aKomanda, String aNaziv, String aReport, String... p) throws Exception {
		UnosFrame f = ekran = (UnosFrame) otvori(robno(), aKomanda);
		upisi(f, p);
		predato = null;
		// A fresh button carries the caption, so the screen acts as if that button were pressed;
		// aReport names the report to print.
		assertEquals(List.of(), radi(() -> f.printPressed(new JButton(aNaziv), aNaziv, aReport)));
		prikaz = pregled();
		return predato;
	}

	/**
	 * Returns a new array with b after a; neither input is changed.
	 */
	static String[] sa(String[] a, String... b) {
		List<String> l = new java.util.ArrayList<>(List.of(a));
		l.addAll(List.of(b));
		return l.toArray(new String[0]);
	}

	/** The warehouse, the year as the period, then b. */
	static String[] god(String... b) {
		// For example god() gives the warehouse pairs followed by the period from January 1 to
		// December 31 of the company's year.
		return sa(sa(SKL, "txtDatumOd", god, "txtDatumDo", "31.12." + g), b);
	}

	@Test
	void pdvPovrat() throws Exception {
		CursorTableModel t = izv("izv.pdv_povrat", "Račuini sa datumom dokumenta", "IzvTotaliPoDokSaPdvPovratDatum2", god());
		// the sale with refund number 5: 36 with VAT, 30 without, 6 VAT
		assertEquals(1, t.getRowCount());
		// 36 with VAT at 20% is 36 / 1.2 = 30 without, leaving 6 VAT.
		assertEquals(5, t.getIntAtCol(0, "BRPDV_P"));
		assertEquals(30.0, t.getDoubleAtCol(0, "BEZ_PDV"));
		assertEquals(6.0, t.getDoubleAtCol(0, "PDV"));
		assertTrue(prikaz.contains("9931"), prikaz);
	}

	@Test
	void knjiznaObavijest() throws Exception {
		CursorTableModel t = izv("izv.ko_pregled", "KO po komitentu", "IzvKO",
				"txtSkladiste", "993", "txtSkladisteNatpis", "W3", "txtDatumOd", god, "txtDatumDo", "31.12." + g);
		// the note lowers 100 to 90 and VAT 20 to 18: 12 in all
		assertEquals(1, t.getRowCount());
		assertEquals(10.0, t.getDoubleAtCol(0, "RAZLIKA"));
		assertEquals(12.0, t.getDoubleAtCol(0, "UKUMANJENJE"));
		assertTrue(prikaz.contains("W3 kupac"), prikaz);
	}

	@Test
	void artikliBezCijene() throws Exception {
		// article 2 has no price in the warehouse
		CursorTableModel t = izv("izv.nomen_bez_cena", "Artikli bez cijena", "IzvNomenBezCena", SKL);
		// Both checks are needed: the list must show the article without a price and leave out the
		// one that has a price.
		assertTrue(sifre(t).contains(9932) && !sifre(t).contains(9931), "" + sifre(t));
		assertTrue(prikaz.contains("W3 A<B"), prikaz);
	}

	static List<Integer> sifre(CursorTableModel t) {
		return java.util.stream.IntStream.range(0, t.getRowCount()).mapToObj(i -> t.getIntAtCol(i, "SIFRA")).toList();
	}

	@Test
	void nomenPoGrupi() throws Exception {
		CursorTableModel t = izv("izv.nomen_grupa_podgrupa", "Izvještaj grupa cjenovnik", "IzvNomenGrupaCenovnik", SKL);
		assertTrue(sifre(t).contains(9931), "" + sifre(t));
		// The viewer separates cells with '|', so this matches the code as a whole cell.
		assertTrue(prikaz.contains("|9931|"), prikaz);
	}

	@Test
	void finansijskeRazlike() throws Exception {
		CursorTableModel t = izv("izv.finraz", "Izvještaj finansijske razlike", "FinansijskeRazlike", SKL);
		// stock 7 x 12 = 84 against the documents' 0 (their kinds have no side): 84 to book
		assertEquals(1, t.getRowCount());
		assertEquals(84.0, t.getDoubleAtCol(0, "SALDO_LAG"));
		assertEquals(84.0, t.getDoubleAtCol(0, "RAZ_LAGER"));
		assertTrue(prikaz.contains("9931"), prikaz);
		// Knjiženje FR books the difference into the next FR document
		zatvarajuciDijaloge(new java.util.ArrayList<>(), () -> naEdt(() -> {
			ekran.printPressed(null, "Knjiženje FR", "knjizenje");
			return null;
		}));
		// Adding 0 turns the stored amount into a number before it is read as text.
		assertEquals("84.0", tekst("SELECT S.IZNMALD+0 FROM promets S JOIN promet P ON S.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='FR' AND P.DOK=1", sklaid));
	}

	@Test
	void finansijskeRazlikeSkladisteBezVlastiteCijene() throws Exception {
		// an 'N' warehouse names its price column CENA, like the price the query always selects
		sql("UPDATE skla SET VRSTA_SKLADISTA='N' WHERE ID=?", sklaid);
		try {
			CursorTableModel t = izv("izv.finraz", "Izvještaj finansijske razlike", "FinansijskeRazlike", SKL);
			// the query runs (a failed one hands the print no columns)
			assertTrue(t.findColum("RAZ_LAGER") >= 0, prikaz);
		} finally {
			// Restored in finally so a failing query does not leave the warehouse as type 'N' for
			// the other tests.
			sql("UPDATE skla SET VRSTA_SKLADISTA='V' WHERE ID=?", sklaid);
		}
	}

	@Test
	void zbirniPoKomitentu() throws Exception {
		CursorTableModel t = izv("izv.prom_zbirni_dok_komt", "Totali po komitentima i dokumentima", "IzvTotaliPoDokSaPorezom",
				god("txtVrsta", "IZ", "txtVrstaNatpis", "IZ", "txtDatumZbirniOd", god, "txtDatumZbirniDo", "31.12." + g));
		assertEquals(1, t.getRowCount());
		assertTrue(prikaz.contains("W3 kupac"), prikaz);
	}

	@Test
	void grafikaPoMjesecima() throws Exception {
		izv("izv.grafika", "Pregled po " + com.pellevex.util.Nazivi.mjesecima(false) + " (Iznos)", "GrafPrometPoMjesecima",
				god("txtVrprom", "GR", "txtNatpisVrprom", "GR"));
		// The chart must show the 36 of the March sale.
		assertTrue(prikaz.contains("36"), prikaz);
	}

	@Test
	void racuniDana() throws Exception {
		izv("izv.računi_dan", "Nastavi", "IzvRacuniPoreskaFakturaBarKod",
				sa(SKL, "txtVrprom", "GR", "txtVrpromNatpis", "GR", "txtDatum", "05.03." + g));
		assertTrue(prikaz.contains("|W3 kupac|R-9931|"), prikaz);
	}

	@Test
	void istorijaRada() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.istorija_rada");
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		List<String> d = new java.util.ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++)
			if (t.getIntAtCol(i, "SKLAID") == sklaid)
				d.add(t.getStringAtCol(i, "VRPROM") + t.getIntAtCol(i, "K_DOK"));
		// the user's documents, the sale (GR) left out
		assertTrue(d.contains("IZ9932") && !d.contains("GR9931"), d.toString());
	}

	@Test
	void datumPovrataPdv() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "servis.izmjena_korisnika");
		upisi(f, sa(SKL, "txtVrprom", "GR", "txtVrpromNatpis", "GR", "txtDok", "9931", "txtDpo", "20.03." + g));
		assertEquals(List.of("Dokument je uspješno izmjenjen!"), radi(() -> f.printPressed(null, "Potvrdi", "")));
		// The typed date is read back as text to avoid depending on the driver's date type.
		assertEquals(g + "-03-20", tekst("SELECT CAST(DATUM_POVRATA_PDV AS CHAR) FROM promet WHERE ID=?", gr));
		// Briši clears the refund number; then a date is refused
		radi(() -> f.printPressed(null, "Briši", ""));
		assertEquals(0, broj("SELECT BRPDV_P FROM promet WHERE ID=?", gr));
		assertEquals(List.of("Dokument nema broj PDV povrata!"), radi(() -> f.printPressed(null, "Potvrdi", "")));
		// Restores the refund number that pdvPovrat expects, whatever order the tests run in.
		sql("UPDATE promet SET BRPDV_P=5 WHERE ID=?", gr);
	}

	@Test
	void brisanjeSaZbirnog() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "servis.update_zbirnih");
		upisi(f, sa(SKL, "txtVrProm", "IZ", "txtVrPromNatpis", "IZ", "txtSifrak", "9931", "txtSifrakNatpis", "W3",
				"txtBrojDokumenta", "7", "txtOtpremnica", "9932"));
		assertEquals(List.of("Otpremnica broj 9932 je izbrisana sa zbirnog računa broj 7!"), radi(() -> f.printPressed(null, "Nastavi", "")));
		assertEquals(0, broj("SELECT ZBIRNI FROM promet WHERE ID=?", iz));
		assertEquals(9932, broj("SELECT OTPREMNICA_B FROM zbirnib WHERE SKLAID=? AND ZBIRNI=7", sklaid));
		// Puts the delivery note back on grouped invoice 7 for the other tests.
		sql("UPDATE promet SET ZBIRNI=7 WHERE ID=?", iz);
	}

	@Test
	void artikliSpecZnakovi() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "servis.artikli_spec");
		// The list holds the article whose name contains '<'; after saving a name without it, that
		// article drops out.
		assertTrue(sifre(model(f)).contains(9932));
		upisi(f, "txtSifra", "9932", "txtNaziv", "W3 A-B");
		radi(() -> f.savePressed(null));
		assertEquals("W3 A-B", tekst("SELECT NAZIV FROM nomen WHERE ID=?", n2));
		assertTrue(!sifre(model(f)).contains(9932));
		radi(() -> f.printPressed(null));
		assertTrue(pregled() != null);
		// Restores the name with '<' so the screen lists the article again on a later run.
		sql("UPDATE nomen SET NAZIV='W3 A<B' WHERE ID=?", n2);
	}

	@Test
	void artikliDuplePraznine() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "servis.artikli_praznine");
		assertTrue(sifre(model(f)).contains(9931));
		radi(() -> f.printPressed(null, "Ispravi", "ispravi"));
		// Correcting collapses the two spaces into one, after which the article leaves the list.
		assertEquals("W3 DVA RAZMAKA", tekst("SELECT NAZIV FROM nomen WHERE ID=?", n1));
		assertTrue(!sifre(model(f)).contains(9931));
		sql("UPDATE nomen SET NAZIV='W3  DVA RAZMAKA' WHERE ID=?", n1);
	}

	@Test
	void knjizenjeAvansaUFinansije() throws Exception {
		// An advance document of 120 with 20 VAT, which the two account links below book.
		dok("predrac", "AV", 9934, "-03-10", 1, 120, 20);
		int k1 = id("INSERT INTO kont (SIFRAP,KONTO) VALUES (?,'99W31')", Procedure.sifra_preduzeca);
		int k2 = id("INSERT INTO kont (SIFRAP,KONTO) VALUES (?,'99W32')", Procedure.sifra_preduzeca);
		// Two links for kind AV: the debit gets the amount on 99W32 with the customer ('D'), the
		// credit the same amount on 99W31 without one ('N').
		sql("INSERT INTO veza1 (SKLAID,VRPROM,TIP,KONTOID,VRSTA,DUGUJE,POTRAZ,KOMT,OPIS) VALUES (?,'AV',1,?,6,'IZNMALD','','D','Av'),(?,'AV',1,?,6,'','IZNMALD','N','Av')",
				sklaid, k2, sklaid, k1);
		UnosFrame k = (UnosFrame) otvori(robno(), "promet.knjiz_av_fik");
		upisi(k, "txtSkla", "993", "txtSklaNaziv", "W3", "txtDokOd", "9934", "txtDokDo", "9934");
		radi(() -> k.printPressed(null, "Prikaz knjiženja >>", ""));
		// The preview of the posting opens as the desktop's selected frame, and saving it books
		// the entries.
		UnosFrame p = (UnosFrame) robno().getDesktop().getSelectedFrame();
		radi(() -> p.savePressed(null));
		// order 10000 x kind 6 + March; the customer on the debit row only
		assertEquals("60003 1 " + k2 + " " + komtid + " 120.00 0.00|60003 2 " + k1 + " 0 0.00 120.00",
				tekst("SELECT CONCAT_WS(' ',NALOG,RED,KONTID,KOMTID,DUGUJE,POTRAZ) FROM nal WHERE SKLAID=? ORDER BY RED", sklaid));
	}

	@Test
	void knjizenjeAvansa() throws Exception {
		dok("predrac", "IZ", 9935, "-03-12", 2, 24, 4);
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.knjizenje_avansa");
		upisi(f, god());
		radi(() -> f.printPressed(null, "Prikaz za knjiženje avansa", "avans"));
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		// Only the invoice from this test is listed, at row 0.
		assertEquals(List.of(9935, 1), List.of(t.getIntAtCol(0, "DOK"), t.getRowCount()));
		radi(() -> {
			f.onItemSelect(0, null, null, false);
			f.printPressed(null, "Knjiženje", "");
		});
		UnosFrame k = (UnosFrame) robno().getDesktop().getSelectedFrame();
		assertEquals(List.of(), radi(() -> k.printPressed(null, "Knjiženje", "")));
		// the advance (AV) with the invoice's line
		assertEquals("2.000 24.0000", tekst("SELECT CONCAT_WS(' ',S.KOL,S.IZNMALD) FROM predrac P JOIN predracs S ON S.PREDRACID=P.ID"
				+ " WHERE P.SKLAID=? AND P.VRPROM='AV' AND P.DOK<>9934", sklaid));
	}

	@Test
	void rezervacijeZaKnjizenje() throws Exception {
		dok("predrac", "RZ", 9936, "-03-15", 1, 12, 2);
		UnosFrame f = (UnosFrame) otvori(robno(), "izv.rez_knjiženje");
		upisi(f, god());
		radi(() -> f.printPressed(null, "Prikaz neproknjiženih dokumenata", ""));
		CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(List.of(9936, 1), List.of(t.getIntAtCol(0, "DOK"), t.getRowCount()));
		// the chosen reservation opens its posting, which books it as a sale
		var r = (com.pellevex.robno.ui.PrometKnjizenjeRezervacija) f;
		radi(() -> {
			// The row is selected by a call with false and then one with true, and the second call
			// opens the posting screen.
			r.onItemSelect(0, 0, false);
			r.onItemSelect(0, 0, true);
		});
		UnosFrame k = (UnosFrame) robno().getDesktop().getSelectedFrame();
		assertEquals(List.of(), radi(() -> k.printPressed(null, "Knjiženje", "")));
		// The setup sale numbered 9932 is left out, so only the document booked from reservation
		// 9936 is read.
		assertEquals("R-9936 1.000 12.0000", tekst("SELECT CONCAT_WS(' ',P.RACUN,S.KOL,S.IZNMALD) FROM promet P JOIN promets S ON S.PROMETID=P.ID"
				+ " WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.DOK<>9932", sklaid));
	}

	@Test
	void prenosnicaSaArtiklomBezCijeneNistaNeKnjizi() throws Exception {
		// A second warehouse of type 'M' that receives the transfer; the finally block removes it
		// and all that was booked for it.
		int m = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,994,'W3 prodavnica','M')", Procedure.sifra_preduzeca);
		int rz = dok("predrac", "RZ", 9937, "-03-16", 1, 12, 2);
		try {
			// the first line has a retail price in the shop, the second none
			sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,10,15)", m, g, n1);
			sql("INSERT INTO predracs (PREDRACID,RBR,NOMENID,KOL,IZND,MALCEN,IZNMALD,PDV,SIFKOR) VALUES (?,2,?,1,10,12,12,20,?)",
					rz, n2, Procedure.sifra_korisnika);
			UnosFrame f = (UnosFrame) otvori(robno(), "izv.rez_knjiženje");
			upisi(f, god());
			radi(() -> f.printPressed(null, "Prikaz neproknjiženih dokumenata", ""));
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			int red = 0;
			// The reservation's row is searched for because earlier tests may have left other
			// unposted documents in the list.
			while (t.getIntAtCol(red, "DOK") != 9937)
				red++;
			int r = red;
			var z = (com.pellevex.robno.ui.PrometKnjizenjeRezervacija) f;
			radi(() -> {
				((javax.swing.JCheckBox) clan(z, "checkKnjizenjeUPrenosnice")).setSelected(true);
				z.onItemSelect(r, 0, false);
				z.onItemSelect(r, 0, true);
			});
			UnosFrame k = (UnosFrame) robno().getDesktop().getSelectedFrame();
			upisi(k, "txtSkladiste", "994");
			assertEquals(List.of(), provjeri(k, "txtSkladiste", "txtRbr"));
			List<String> poruke = radi(() -> k.printPressed(null, "Knjiženje", ""));
			// Exactly one message about an article without a price must appear, and no transfer
			// document may be written for either warehouse.
			assertTrue(poruke.size() == 1 && poruke.get(0).startsWith("Imate artikal bez "), poruke.toString());
			assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID IN (?,?) AND VRPROM IN ('PI','PU')", sklaid, m));
		} finally {
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID IN (?,?) AND VRPROM IN ('PI','PU'))", sklaid, m);
			sql("DELETE FROM promet WHERE SKLAID IN (?,?) AND VRPROM IN ('PI','PU')", sklaid, m);
			sql("DELETE FROM predracs WHERE PREDRACID=?", rz);
			sql("DELETE FROM predrac WHERE ID=?", rz);
			sql("DELETE FROM cenovnik WHERE SKLAID=?", m);
			sql("DELETE FROM lager WHERE SKLAID=?", m);
			sql("DELETE FROM skla WHERE ID=?", m);
		}
	}

	/** The first column of the rows, joined by '|'. */
	static String tekst(String aSql, Object... v) {
		CursorTableModel t = redovi(aSql, v);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < t.getRowCount(); i++)
			b.append(i > 0 ? "|" : "").append(t.getValueAt(i, 0));
		return b.toString();
	}

	static CursorTableModel model(Object f) {
		// The list model of the service screens, read by sifre.
		return (CursorTableModel) clan(f, "mdlSpisak");
	}
}
