package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's Izvještaji: stock, article card, article list, price list and turnover reports over a
 * test warehouse 994 with articles 9941/9942, each run from its screen and shown in the viewer.
 */
class RobnoIzvjestajiTest extends RobnoTestBase {

	static final int SKLA = 994, A1 = 9941, A2 = 9942, KOMT = 9941;
	static final String ULAZ = "Z9", IZLAZ = "Z8";
	static int sklaid, n1, n2, g;
	/** The text of the last report shown, the data its print dialog got. */
	static String prikaz;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		g = Procedure.godina_preduzeca;
		brisi();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladiste test','V')", Procedure.sifra_preduzeca, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('99T','PDV test',20)");
		int por = broj("SELECT ID FROM porez WHERE SIFRA='99T'");
		for (int a : new int[] { A1, A2 })
			sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,POREZID,BAR_KOD) VALUES (?,?,?,'kom',' ',?,?)",
					Procedure.sifra_preduzeca, a, "Artikal " + a, por, "" + a);
		n1 = broj("SELECT ID FROM nomen WHERE SIFRA=?", A1);
		n2 = broj("SELECT ID FROM nomen WHERE SIFRA=?", A2);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,MINZAL) VALUES (?,?,?,10,12.5,8),(?,?,?,8,12,0)",
				sklaid, g, n1, sklaid, g, n2);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,?,'Kupac test','D')", Procedure.sifra_preduzeca, KOMT);
		int komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES (?,'Ulaz test','Ulaz','U',1),(?,'Izlaz test','Izlaz','I',1)", ULAZ, IZLAZ);
		// document 1 takes in 10 of A1 and 5 of A2, document 2 sells 4 of A1
		dokument(ULAZ, 1, "-03-01", komtid, new double[][] { { n1, 10, 10, 12.5 }, { n2, 5, 8, 12 } }, por);
		dokument(IZLAZ, 2, "-03-05", komtid, new double[][] { { n1, 4, 10, 12.5 } }, por);
	}

	/** A document with rows {article id, quantity, purchase price, sale price}. */
	static void dokument(String aVrsta, int aDok, String aDan, int aKomt, double[][] aStavke, int aPorez) {
		var d = java.sql.Date.valueOf(g + aDan);
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,VALUTA,KOMTID,OPIS) VALUES (?,?,?,?,0,?,?,?,?,'Test')",
				sklaid, g, aVrsta, aDok, d, d, d, aKomt);
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM=? AND DOK=?", sklaid, aVrsta, aDok);
		for (int i = 0; i < aStavke.length; i++) {
			double[] s = aStavke[i];
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,MALCEN,IZND,IZNMALD,IZNOSRAB,POREZID,PDV) VALUES (?,?,?,?,?,?,?,?,0,?,20)",
					id, i + 1, (int) s[0], s[1], s[2], s[3], s[1] * s[2], s[1] * s[3], aPorez);
		}
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM lager WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA IN (?,?))", A1, A2);
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT P.ID FROM promet P JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=?)", SKLA);
		sql("DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", SKLA);
		sql("DELETE FROM vrsta WHERE VRSTA IN (?,?)", ULAZ, IZLAZ);
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM cenovnik WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA IN (?,?))", A1, A2);
		sql("DELETE FROM nomen WHERE SIFRA IN (?,?)", A1, A2);
		sql("DELETE FROM porez WHERE SIFRA='99T'");
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
	}

	@Test
	void stanjeLagera() throws Exception {
		CursorTableModel t = izv("izv.lager", "Stanje lagera", "IzvStanjeLagera", skl());
		// stock = in - out, valued at the price list's sale price: 6 x 12.5 and 5 x 12
		assertEquals(2, t.getRowCount());
		assertEquals(6.0, t.getDoubleAtCol(0, "KOL"));
		assertEquals(75.0, t.getDoubleAtCol(0, "VRIJEDNOST"));
		assertEquals(60.0, t.getDoubleAtCol(1, "VRIJEDNOST"));
		assertTrue(prikaz.contains("Artikal " + A2), prikaz);
	}

	@Test
	void stanjeIspodMinimalneZalihe() throws Exception {
		// only A1 (6 in stock) is below its minimum (8)
		CursorTableModel t = izv("izv.lager", "Stanje lagera - min.zalihe", "IzvStanjeLageraIspodMinZaliha", skl());
		assertEquals(1, t.getRowCount());
		assertEquals(A1, t.getIntAtCol(0, "SIFRA"));
		assertEquals(8.0, t.getDoubleAtCol(0, "MIN_ZAL"));
	}

	@Test
	void stanjePoTarifiSaProizvodjacem() throws Exception {
		// a producer typed in code order stays when tax order (which hides it) is chosen
		JInternalFrame f = otvori(robno(), "izv.lager");
		naEdt(() -> {
			((javax.swing.AbstractButton) clan(f, "radioPorez")).setSelected(true);
			return null;
		});
		assertEquals(2, stampaj(f, "Stanje lagera", "IzvStanjeLagera", skl("txtSifraPr", "" + KOMT, "txtSifraPrNatpis", "Kupac test")).getRowCount());
		zatvori(f);
	}

	@Test
	void karticaTraziPeriod() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.kartica");
		upisi(f, god("txtBarOd", "" + A1, "txtBarDo", "" + A1, "txtDatumOd", ""));
		assertEquals(List.of("Unesite datum od."), pritisni(f, "Promet po artiklu", "IzvPrometPoArtiklima"));
		zatvori(f);
	}

	@Test
	void spisakArtikala() throws Exception {
		// the article found by its bar code
		CursorTableModel t = izv("izv.nomen", "Izvještaj artikala", "IzvNomen", "txtSifras", "" + SKLA, "txtBar", "" + A2);
		assertEquals(1, t.getRowCount());
		assertEquals(A2, t.getIntAtCol(0, "SIFRA"));
		assertEquals("kom", t.getStringAtCol(0, "JM"));
		assertTrue(prikaz.contains("Artikal " + A2), prikaz);
	}

	@Test
	void spisakArtikalaPoNazivuPoslijeBarKoda() throws Exception {
		// the bar code of the code mode, now hidden, no longer limits the list by name
		JInternalFrame f = otvori(robno(), "izv.nomen");
		assertEquals(1, stampaj(f, "Izvještaj artikala", "IzvNomen", "txtSifras", "" + SKLA, "txtBar", "" + A2).getRowCount());
		naEdt(() -> {
			((javax.swing.AbstractButton) clan(f, "radioNaziv")).setSelected(true);
			return null;
		});
		CursorTableModel t = stampaj(f, "Izvještaj artikala", "IzvNomen", "txtNaziv", "Artikal 994");
		zatvori(f);
		assertEquals(2, t.getRowCount());
	}

	@Test
	void spisakArtikalaPoOznaci() throws Exception {
		// the one-letter mark given finds the article of that mark
		sql("UPDATE nomen SET OZNAKA='D' WHERE SIFRA=?", A2);
		try {
			CursorTableModel t = izv("izv.nomen", "Izvještaj artikala", "IzvNomen", "txtSifras", "" + SKLA, "txtOznaka", "D");
			assertEquals(1, t.getRowCount());
			assertEquals(A2, t.getIntAtCol(0, "SIFRA"));
		} finally {
			sql("UPDATE nomen SET OZNAKA='' WHERE SIFRA=?", A2);
		}
	}

	@Test
	void spisakArtikalaKataloski() throws Exception {
		// with the catalogue display the name is led by the catalogue number
		opcija(com.pellevex.basetools.db.Opcija.KATALOSKI_PRIKAZ, 1);
		try {
			JInternalFrame f = otvori(robno(), "izv.nomen");
			upisi(f, "txtSifras", "" + SKLA, "txtBar", "" + A2);
			pritisni(f, "Izvještaj artikala po šifri/nazivu", "IzvNomenCenovnik");
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			assertEquals(1, t.getRowCount());
			assertEquals(A2, t.getIntAtCol(0, "SIFRA"));
		} finally {
			opcija(com.pellevex.basetools.db.Opcija.KATALOSKI_PRIKAZ, 0);
		}
	}

	@Test
	void karticaArtikla() throws Exception {
		CursorTableModel t = izv("izv.kartica", "Promet po artiklu", "IzvPrometPoArtiklima", god("txtBarOd", "" + A1, "txtBarDo", "" + A1));
		// the card of A1: in 10, out 4, the balance running after each document
		assertEquals(2, t.getRowCount());
		assertEquals(10.0, t.getDoubleAtCol(0, "KOL_UL"));
		assertEquals(10.0, t.getDoubleAtCol(0, "SALDO"));
		assertEquals(4.0, t.getDoubleAtCol(1, "KOL_IZ"));
		assertEquals(6.0, t.getDoubleAtCol(1, "SALDO"));
		assertEquals(50.0, t.getDoubleAtCol(1, "VRED_IZ"));
		// printed on the page: the article's name and the sale's value
		assertTrue(prikaz.contains("|Artikal " + A1 + "|") && prikaz.contains("|50.0|"), prikaz);
	}

	@Test
	void karticaIPOtvaraJedanDokument() throws Exception {
		// an IP row of the card opens its document once, in the entry form
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IP','Interni prijem','IP','U',1)");
		dokument("IP", 3, "-03-07", broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT), new double[][] { { n1, 1, 10, 12.5 } }, 0);
		try {
			JInternalFrame f = otvori(robno(), "izv.kartica");
			CursorTableModel t = stampaj(f, "Promet po artiklu", "IzvPrometPoArtiklima", god("txtBarOd", "" + A1, "txtBarDo", "" + A1));
			zatvoriPreglede();
			var a = robno();
			List<JInternalFrame> prije = List.of(naEdt(() -> a.getDesktop().getAllFrames()));
			radi(() -> ((com.pellevex.robno.ui.IzvjestajPrometKarticaArtikla) f).onItemSelect(t.getRowCount() - 1, 0, true));
			assertEquals(List.of("PrometUlaz"), naEdt(() -> Arrays.stream(a.getDesktop().getAllFrames()).filter(x -> !prije.contains(x))
					.peek(JInternalFrame::dispose).map(x -> x.getClass().getSimpleName()).toList()));
			zatvori(f);
		} finally {
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IP')", sklaid);
			sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IP'", sklaid);
		}
	}

	@Test
	void prometPoGrupama() throws Exception {
		CursorTableModel t = izv("izv.promet_grupa", "Promet po grupama", "IzvPrometPoGrupama", god());
		// one row a document line: A1 in and out, A2 in
		assertEquals(3, t.getRowCount());
		assertEquals(125.0, t.getDoubleAtCol(0, "Iznos_UL"));
		assertEquals(50.0, t.getDoubleAtCol(1, "Iznos_IZ"));
		assertEquals(A2, t.getIntAtCol(2, "Artikal"));
		assertTrue(prikaz.contains("Kupac test"), prikaz);
	}

	@Test
	void dnevniPromet() throws Exception {
		// the sale's day: A1's stock before it, its sale that day; A2 had none that day
		String dan = "05.03." + g;
		CursorTableModel t = izv("izv.dnevni_promet", "Promet robe", "IzvDnevniPromet", skl("txtDatumOd", dan, "txtDatumDo", dan));
		assertEquals(1, t.getRowCount());
		assertEquals(A1, t.getIntAtCol(0, "SIFRAN"));
		assertEquals(10.0, t.getDoubleAtCol(0, "KOLUL"));
		assertEquals(4.0, t.getDoubleAtCol(0, "KOLIZ1"));
		assertEquals(50.0, t.getDoubleAtCol(0, "IZNMALDIZ"));
		assertTrue(prikaz.contains("Artikal " + A1), prikaz);
	}

	@Test
	void totalPoDokumentima() throws Exception {
		CursorTableModel t = izv("izv.total_dok", "Totali po dokumentima", "IzvTotalPoDokumentima", god());
		// a row a document: the receipt's sale value in, the sale's out
		assertEquals(2, t.getRowCount());
		assertEquals(ULAZ, t.getStringAtCol(0, "VRSTA"));
		assertEquals(185.0, t.getDoubleAtCol(0, "VRED_UL"));
		assertEquals(50.0, t.getDoubleAtCol(1, "VRED_IZ"));
		// the receipt's and the sale's values summed at the end
		assertTrue(prikaz.contains("|Ukupno|185.00|50.00|"), prikaz);
	}

	@Test
	void cjenovnik() throws Exception {
		CursorTableModel t = izv("izv.lager_cjenovnik", "Cjenovnik", "IzvCjenovnik", skl());
		assertEquals(2, t.getRowCount());
		assertEquals(A1, t.getIntAtCol(0, "SIFRAN"));
		assertEquals(12.5, t.getDoubleAtCol(0, "LAGCENA"));
		assertEquals(20.0, t.getDoubleAtCol(0, "PDV"));
		assertTrue(prikaz.contains("Artikal " + A1), prikaz);
	}

	@Test
	void kalkulacija() throws Exception {
		CursorTableModel t = izv("izv.kalkulacije", "Veleprodajna kalkulacija", "IzvVeleprodajnaKalkulacija_srb", dok(ULAZ, 1));
		// the receipt's lines: purchase and sale values, the sale price with 20 % VAT
		assertEquals(2, t.getRowCount());
		assertEquals(100.0, t.getDoubleAtCol(0, "IZND"));
		assertEquals(15.0, t.getDoubleAtCol(0, "CENASAPDV"));
		assertEquals(14.4, t.getDoubleAtCol(1, "CENASAPDV"));
		assertTrue(prikaz.contains("Artikal " + A2), prikaz);
	}

	@Test
	void racun() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.računi");
		upisi(f, dok(IZLAZ, 2));
		assertEquals(List.of(), pritisni(f, "Poreska faktura-račun", "IzvRacuniPoreskaFaktura_srb"));
		// the bank-account choice opens; its Nastavi prints
		JInternalFrame izbor = robno().getDesktop().getSelectedFrame();
		CursorTableModel t = stampaj(izbor, "Nastavi", "");
		zatvori(izbor);
		zatvori(f);
		// the sale's line with its customer and VAT rate
		assertEquals(1, t.getRowCount());
		assertEquals(4.0, t.getDoubleAtCol(0, "KOL"));
		assertEquals(50.0, t.getDoubleAtCol(0, "IZNMALD"));
		assertEquals(20.0, t.getDoubleAtCol(0, "PDV"));
		assertEquals("Kupac test", t.getStringAtCol(0, "NAZIV_KOMT"));
		assertTrue(prikaz.contains("Artikal " + A1), prikaz);
	}

	/** The warehouse, then aDalje (field, value...). */
	static String[] skl(String... aDalje) {
		return Stream.concat(Stream.of("txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste test"), Stream.of(aDalje)).toArray(String[]::new);
	}

	/** The warehouse, the year as the period, then aDalje. */
	static String[] god(String... aDalje) {
		return skl(Stream.concat(Stream.of("txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g), Stream.of(aDalje)).toArray(String[]::new));
	}

	/** The warehouse and document aVrsta/aDok. */
	static String[] dok(String aVrsta, int aDok) {
		return skl("txtVrprom", aVrsta, "txtVrpromNatpis", "Test " + aVrsta, "txtDok", "" + aDok);
	}

	/** Opens the command's screen and runs stampaj on it. */
	static CursorTableModel izv(String aKomanda, String aNaziv, String aReport, String... aPoljeVrijednost) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		CursorTableModel t = stampaj(f, aNaziv, aReport, aPoljeVrijednost);
		zatvori(f);
		return t;
	}

	/** Fills the fields, runs the report button, prints to the screen; the data the print dialog got. */
	static CursorTableModel stampaj(JInternalFrame f, String aNaziv, String aReport, String... aPoljeVrijednost) throws Exception {
		upisi(f, aPoljeVrijednost);
		predato = null;
		assertEquals(List.of(), pritisni(f, aNaziv, aReport));
		prikaz = pregled();
		assertTrue(prikaz != null, "no report shown");
		return predato;
	}

	/** Runs the screen's report button aNaziv (report aReport); the messages it showed. */
	static List<String> pritisni(JInternalFrame f, String aNaziv, String aReport) throws Exception {
		return radi(() -> ((UnosFrame) f).printPressed(new JButton(aNaziv), aNaziv, aReport));
	}

	static void upisi(JInternalFrame f, String... aPoljeVrijednost) throws Exception {
		naEdt(() -> {
			for (int i = 0; i < aPoljeVrijednost.length; i += 2)
				((JTextComponent) clan(f, aPoljeVrijednost[i])).setText(aPoljeVrijednost[i + 1]);
			return null;
		});
	}

}
