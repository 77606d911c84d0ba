/*
 * Tests the stock-list screens end to end on one test warehouse. The class-wide setup builds the
 * warehouse, two articles, their prices, a receipt and a sale, and the teardown removes them
 * again. Each test opens a screen, types into its fields on the event thread, presses a report
 * button and checks both the table handed to the print (predato) and the rendered text (prikaz).
 * The helpers izv, pokreni, izvDugme and upisi carry that path, and pokreni refreshes prikaz after
 * every run.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.IzvjestajLagerNarudzba;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's stock lists (Izvještaji): each screen run on test warehouse 993 whose articles 9931 (in 10,
 * sold 4, price 12.5, purchase 10) and 9932 (in 5, price 12, purchase 8) share group, brand and supplier.
 */
class RobnoLagerIzvjestajiTest extends RobnoTestBase {

	/**
	 * SIF reuses the first article's code for the group, subgroup, brand and supplier, so one
	 * value finds all the shared records.
	 */
	static final int SKLA = 993, A1 = 9931, A2 = 9932, SIF = 9931;
	/**
	 * Database ids and the company's year, filled once by podaci and read by dokument and the
	 * tests.
	 */
	static int sklaid, komtid, g;
	/**
	 * Text of the last printed report, set by pokreni and checked after each run.
	 */
	static String prikaz;

	@BeforeAll
	static void podaci() throws Exception {
		// Opens the application before anything reads Procedure's company code and year.
		robno();
		g = Procedure.godina_preduzeca;
		// Clears leftovers of an earlier run first, so the inserts below do not meet existing
		// codes.
		brisi();
		int p = Procedure.sifra_preduzeca;
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Skladiste test','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRA=?", SKLA);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('99U','PDV test',20)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,?,'Grupa test')", p, SIF);
		// The subgroup code is stored as text, hence the string form of SIF here and in brisi.
		sql("INSERT INTO podgrupa (SIFRAP,SIFRA,NAZIV,GRUPA) VALUES (?,?,'Podgrupa test',0)", p, "" + SIF);
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (?,'Brend test')", SIF);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,?,'Dobavljac test','D')", p, SIF);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", SIF);
		// Each article is inserted through INSERT ... SELECT so the subqueries resolve the tax,
		// group and subgroup ids in the same statement; the supplier id also fills the importer
		// and the last id column.
		for (int a : new int[] { A1, A2 })
			sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,POREZID,BAR_KOD,KATBROJ,GRUPAID,PODGRUPAID,BREND,DOBAVLJACID,UVOZNIKID,SIFRAPRID) "
					+ "SELECT ?,?,?,'kom',' ',(SELECT ID FROM porez WHERE SIFRA='99U'),?,?,(SELECT ID FROM grupa WHERE SIFRA=?),"
					+ "(SELECT ID FROM podgrupa WHERE SIFRA=?),?,?,?,?", p, a, "Artikal " + a, "" + a, "K" + a, SIF, "" + SIF, SIF, komtid, komtid, komtid);
		// With these ids the price list gets 9931 at purchase 10, sale 12.5, minimum 8, and 9932
		// at purchase 8, sale 12, minimum 0.
		int n1 = broj("SELECT ID FROM nomen WHERE SIFRA=?", A1), n2 = broj("SELECT ID FROM nomen WHERE SIFRA=?", A2);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA,MINZAL) VALUES (?,?,?,10,12.5,8),(?,?,?,8,12,0)",
				sklaid, g, n1, sklaid, g, n2);
		// the kinds of movement, where the base lacks them (NAZIV1 marks ours)
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','9930','U',1),('IZ','Izlaz','9930','I',1)");
		// the receipt of both and a sale ('IZ') of 4 x 9931 in March
		dokument("UL", "-03-01", n1, 10, 10, 12.5, n2, 5, 8, 12);
		// After this sale 9931 holds 10 - 4 = 6, worth 6 x 12.5 = 75 at sale price; 9932 holds 5,
		// worth 5 x 12 = 60.
		dokument("IZ", "-03-05", n1, 4, 10, 12.5);
	}

	/** A document of the warehouse with lines {article id, quantity, purchase price, sale price}... */
	static void dokument(String aVrsta, String aDan, double... aStavke) {
		// The day is appended to the year, for example "-03-05" gives March 5 of the company's
		// year.
		var d = java.sql.Date.valueOf(g + aDan);
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,DPOR,VALUTA,KOMTID,OPIS) VALUES (?,?,?,1,0,?,?,?,?,'Test')",
				sklaid, g, aVrsta, d, d, d, komtid);
		// The header is found again by warehouse and kind, so each kind may be used for only one
		// document per run; setup makes one receipt and one sale.
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM=?", sklaid, aVrsta);
		// Every four values form a line, and i / 4 + 1 numbers the lines from 1. The values are
		// the article id, the quantity, the purchase price and the sale price. Amounts are
		// quantity times price: the receipt of 9931 gives 10 x 10 = 100 purchase and 10 x 12.5 =
		// 125 sale value.
		for (int i = 0; i < aStavke.length; i += 4) {
			double[] s = Arrays.copyOfRange(aStavke, i, i + 4);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,MALCEN,IZND,IZNMALD,PDV) VALUES (?,?,?,?,?,?,?,?,20)",
					id, i / 4 + 1, (int) s[0], s[1], s[2], s[3], s[1] * s[2], s[1] * s[3]);
		}
	}

	@AfterAll
	static void brisi() {
		// Dependent rows go first: lines before documents, and documents, prices and stock before
		// the warehouse, article and code tables they point to.
		for (String t : new String[] { "lager", "cenovnik", "narudba", "narudzba_period" })
			sql("DELETE FROM " + t + " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", SKLA);
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT P.ID FROM promet P JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=?)", SKLA);
		sql("DELETE FROM promet WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", SKLA);
		// Only movement kinds marked with NAZIV1 '9930' are removed, so kinds that already existed
		// and were kept by INSERT IGNORE stay.
		sql("DELETE FROM vrsta WHERE NAZIV1='9930'");
		sql("DELETE FROM nomen WHERE SIFRA IN (?,?)", A1, A2);
		sql("DELETE FROM komt WHERE SIFRA=?", SIF);
		sql("DELETE FROM podgrupa WHERE SIFRA=?", "" + SIF);
		sql("DELETE FROM grupa WHERE SIFRA=?", SIF);
		sql("DELETE FROM brend WHERE SIFRA=?", SIF);
		sql("DELETE FROM porez WHERE SIFRA='99U'");
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
	}

	/** Screens whose first report lists both articles: command, column, its value for 9931 and 9932, more fields. */
	static final Object[][] LISTE = {
			{ "izv.lager_grupa", "VRIJEDNOST", 75.0, 60.0 }, // stock x sale price
			{ "izv.lager_grupa", "VRIJEDNOST", 75.0, 60.0, "txtSifranDo", "" + A2 }, // only the upper article code
			{ "izv.lager_brend", "RAZLIKA", 15.0, 20.0 }, // sale less purchase value
			{ "izv.lager_kol", "IZNOS", 60.0, 75.0 }, // by quantity, ascending (5 before 6)
			{ "izv.lager_komt", "IZNOS", 75.0, 60.0 },
			{ "izv.lager_polica", "VRIJEDNOST", 75.0, 60.0 },
			{ "izv.zalihe", "ZALIHE", 6.0, 5.0 },
			{ "izv.lager_popis", "VRIJEDNOST", 75.0, 60.0 },
			{ "izv.lager_cjenovnik_valuta", "CENA_VALUTE", 6.25, 6.0, "txtOznakaValute", "EUR", "txtValuta", "2" },
			{ "izv.lager_cjenovnik_grupa_podgrupa", "LAGCENA", 12.5, 12.0 } };

	@Test
	void stanjaLagera() throws Exception {
		for (Object[] s : LISTE) {
			// Entries after the fourth are field name and value pairs passed to izv; a row of four
			// gives none.
			String[] polja = new String[s.length - 4];
			for (int i = 4; i < s.length; i++)
				polja[i - 4] = (String) s[i];
			CursorTableModel t = izv((String) s[0], polja);
			assertEquals(2, t.getRowCount(), (String) s[0]);
			assertEquals(s[2], t.getDoubleAtCol(0, (String) s[1]), (String) s[0]);
			assertEquals(s[3], t.getDoubleAtCol(1, (String) s[1]), (String) s[0]);
			// The row values alone would pass even if nothing was printed, so the viewer text must
			// also name the second article.
			assertTrue(prikaz.contains("Artikal " + A2), s[0] + ": " + prikaz);
		}
	}

	@Test
	void lagerListaNazivArtikla() throws Exception {
		// leaving the article field shows the article's name
		JInternalFrame f = otvori(robno(), "servis.lager_lista");
		// kucaj is expected to return an empty list, meaning no message while the codes are typed.
		assertEquals(List.of(), kucaj(f, "txtSifras", "" + SKLA, "txtSifras1", "" + SKLA, "txtBar", "" + A1));
		assertEquals("Artikal " + A1, tekst(f, "txtSifranNatpis"));
		zatvori(f);
	}

	@Test
	void lagerSkraceniButikZajednickiArtikli() throws Exception {
		// the boutique short list; the articles are shared (nomenpred off) and 9931 was entered under another company
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA) VALUES (215,'BUTIK','D')");
		// Moves 9931 to the next company code; the finally block moves it back and drops option
		// 215, so the other tests see the original data.
		sql("UPDATE nomen SET SIFRAP=SIFRAP+1 WHERE SIFRA=?", A1);
		// Options are reloaded so the screen sees the boutique option just inserted, and again in
		// finally once it is deleted.
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		try {
			JInternalFrame f = otvori(robno(), "izv.lager_skraceni");
			upisi(f, "txtSifras", "" + SKLA, "txtBar", "" + A1);
			naziv(f, "txtSifras");
			assertEquals(List.of(), provjeri(f, "txtRadiFokusa"));
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			zatvori(f);
			assertEquals(1, t.getRowCount());
			assertEquals(A1, t.getIntAtCol(0, "SIFRA_ARTIKLA"));
			// The six pieces left after the sale.
			assertEquals(6.0, t.getDoubleAtCol(0, "LAGER"));
		} finally {
			sql("UPDATE nomen SET SIFRAP=SIFRAP-1 WHERE SIFRA=?", A1);
			sql("DELETE FROM opcijepom WHERE SIFRA=215");
			com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		}
	}

	@Test
	void lagerPoVelicinamaKatBroj() throws Exception {
		// the code column: bar code (the default), then catalogue number
		JInternalFrame f = otvori(robno(), "izv.lager.velicina");
		upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste test");
		// With the default choice the code column carries the bar code, which setup set to the
		// article code "9931".
		assertEquals("" + A1, pokreni(f).getStringAtCol(0, "KATBROJ"));
		naEdt(() -> {
			((AbstractButton) clan(f, "radioKatBroj")).setSelected(true);
			return null;
		});
		CursorTableModel t = pokreni(f);
		zatvori(f);
		assertEquals(2, t.getRowCount());
		// After the radio switch the column is KAT_BROJ and carries the catalogue number "K9931".
		assertEquals("K" + A1, t.getStringAtCol(0, "KAT_BROJ"));
		assertEquals(6.0, t.getDoubleAtCol(0, "KOL"));
		assertTrue(prikaz.contains("K" + A1), prikaz);
	}

	@Test
	void neprodavani() throws Exception {
		// 9931 was sold in the year, so only 9932 is listed
		CursorTableModel t = izv("izv.lager_neprodavani_grupa");
		assertEquals(1, t.getRowCount());
		assertEquals(A2, t.getIntAtCol(0, "SIFRA"));
		assertEquals(5.0, t.getDoubleAtCol(0, "KOL"));
		assertTrue(prikaz.contains("Artikal " + A2), prikaz);
	}

	@Test
	void neprodavaniProsjecnaNabavna() throws Exception {
		// the average purchase price of 9932: 40 paid for 5
		JInternalFrame f = otvori(robno(), "izv.lager_neprodavani_grupa");
		upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste test");
		naEdt(() -> {
			((AbstractButton) clan(f, "radioProsNabavne")).setSelected(true);
			return null;
		});
		CursorTableModel t = pokreni(f);
		zatvori(f);
		// 9932 was bought as 5 pieces at 8, so 5 x 8 = 40.
		assertEquals(40.0, t.getDoubleAtCol(0, "VRIJEDNOST"));
	}

	@Test
	void narudzba() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.lager.narudžba");
		upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste test", "txtDok", "1", "txtDatum", "01.06." + g, "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
		// the grid: stock and the year's sales; nothing ordered yet
		assertEquals(0, pokreni(f).getRowCount());
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica_mreza");
		// The grid's row order is not fixed, so the row of 9931 is found by its code.
		int r = m.getIntAtCol(0, "SIFRA") == A1 ? 0 : 1;
		assertEquals(6.0, m.getDoubleAtCol(r, "LAGER"));
		assertEquals(4.0, m.getDoubleAtCol(r, "IZLAZ"));
		// 3 typed into 9931's order cell is saved, then printed at the purchase price
		JTable tab = (JTable) clan(f, "tblSpisak2");
		naEdt(() -> {
			// The model row is turned into a view row because the table may be sorted differently
			// from its model.
			int v = tab.convertRowIndexToView(r);
			((IzvjestajLagerNarudzba) f).onItemInput(v, 0, '3');
			((IzvjestajLagerNarudzba) f).onItemDeselect(v, 0, false);
			return null;
		});
		assertEquals(3.0, redovi("SELECT NARUDZBA FROM narudba WHERE SKLAID=? AND DOK=1", sklaid).getDoubleAtCol(0, 0));
		CursorTableModel t = pokreni(f);
		zatvori(f);
		assertEquals(1, t.getRowCount());
		assertEquals(A1, t.getIntAtCol(0, "SIFRA"));
		// The ordered 3 at the purchase price of 10 gives 30.
		assertEquals(30.0, t.getDoubleAtCol(0, "VRIJEDNOST"));
		assertTrue(prikaz.contains("Artikal " + A1), prikaz);
	}

	@Test
	void narudzbaPoPeriodu() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.lager.narudžba_period");
		upisi(f, "txtSifras", "" + SKLA, "txtSifrasNatpis", "Skladiste test", "txtDok", "1", "txtDpor", "01.06." + g,
				"txtDatumOd", "01.03." + g, "txtDatumDo", "31.03." + g, "txtBrDan", "20", "txtPeriod", "60");
		assertEquals(List.of(), radi(izvDugme(f, "Narudžba")::doClick));
		// 4 sold in 20 days, so 60 days need 12: 6 in stock, 6 to order; 9932 sold none, so needs none
		CursorTableModel m = (CursorTableModel) clan(f, "pom_porudzba");
		assertEquals(1, m.getRowCount());
		assertEquals(0.2, m.getDoubleAtCol(0, "PDI"));
		assertEquals(6.0, m.getDoubleAtCol(0, "Narudzba"));
		// the print asks which list: all of it
		Thread izbor = new Thread(() -> {
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; )
				for (Window w : Window.getWindows())
					if (w instanceof IzborDialog && w.isShowing())
						try {
							SwingUtilities.invokeAndWait(() -> {
								dugme(w, "Štampa narudžbe - sve").setSelected(true);
								dugme(w, "OK").doClick();
							});
							return;
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
		});
		// The thread must run before the click, or no one would answer the dialog; join waits for
		// it to finish.
		izbor.start();
		assertEquals(List.of(), radi(izvDugme(f, "Štampa")::doClick));
		izbor.join();
		// then the bank-account choice, whose Nastavi prints
		JInternalFrame racuni = robno().getDesktop().getSelectedFrame();
		// Cleared so a print that hands over no data shows as null, not as the table of an earlier
		// run.
		predato = null;
		assertEquals(List.of(), radi(() -> ((UnosFrame) racuni).printPressed(new JButton("Nastavi"), "Nastavi", "")));
		prikaz = pregled();
		zatvori(racuni);
		zatvori(f);
		assertEquals(1, predato.getRowCount());
		assertEquals(A1, predato.getIntAtCol(0, "SIFRA"));
		assertEquals(6.0, predato.getDoubleAtCol(0, "NARUDZBA"));
		assertEquals("Dobavljac test", predato.getStringAtCol(0, "NAZIV_KOMT"));
		assertTrue(prikaz.contains("Artikal " + A1), prikaz);
	}

	/** Opens the command's screen on the warehouse, fills the fields, runs its first report; the data printed. */
	static CursorTableModel izv(String aKomanda, String... aPoljeVrijednost) throws Exception {
		JInternalFrame f = otvori(robno(), aKomanda);
		boolean p = aKomanda.equals("izv.lager_polica");
		// The shelf screen names its warehouse fields differently from the other screens.
		upisi(f, p ? "txtSkla" : "txtSifras", "" + SKLA, p ? "txtSkladisteNatpis" : "txtSifrasNatpis", "Skladiste test");
		upisi(f, aPoljeVrijednost);
		CursorTableModel t = pokreni(f);
		zatvori(f);
		return t;
	}

	/** Presses the screen's first report button; the data printed, its text in prikaz. */
	static CursorTableModel pokreni(JInternalFrame f) throws Exception {
		// With a null name, the first report button found in the frame is pressed.
		AbstractButton b = izvDugme(f, null);
		predato = null;
		assertEquals(List.of(), radi(b::doClick));
		prikaz = pregled();
		return predato;
	}

	/** The report button aNaziv (null: the first) inside c. */
	static AbstractButton izvDugme(Component c, String aNaziv) {
		// A component matches when it is a button whose action is a DoAction and, if a name is
		// given, that action carries the name.
		if (c instanceof AbstractButton && ((AbstractButton) c).getAction() instanceof DoAction
				&& (aNaziv == null || aNaziv.equals(((DoAction) ((AbstractButton) c).getAction()).getName())))
			return (AbstractButton) c;
		// Depth-first over the children, so the first match in component order wins; null means
		// none was found.
		if (c instanceof Container)
			for (Component d : ((Container) c).getComponents()) {
				AbstractButton b = izvDugme(d, aNaziv);
				if (b != null)
					return b;
			}
		return null;
	}

	/**
	 * Takes field name and value pairs and sets each text on the event thread; an odd count would
	 * fail on the missing value.
	 */
	static void upisi(JInternalFrame f, String... aPoljeVrijednost) throws Exception {
		naEdt(() -> {
			for (int i = 0; i < aPoljeVrijednost.length; i += 2)
				((JTextComponent) clan(f, aPoljeVrijednost[i])).setText(aPoljeVrijednost[i + 1]);
			return null;
		});
	}
}
