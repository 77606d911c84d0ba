package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Util;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's stocktaking differences without the price-list option, the pro-forma's tax invoice and
 * the collective invoice of wholesale notes: wholesale warehouse 266, customer 2661, articles
 * 26611 (wholesale price 60) and 26612 (95), VAT 20 %.
 */
class RobnoPopisPredracunZbirniTest extends RobnoTestBase {

	static final int SKLA = 266, KOMT = 2661, A1 = 26611, A2 = 26612;
	static final String DANAS = Util.formatDate(new java.util.Date());
	static int p, sklaid, n1, n2;

	@BeforeAll
	static void podaci() throws Exception {
		robno();
		p = Procedure.sifra_preduzeca;
		pocisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'H26 veleprodaja','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,?,'H26 kupac','D')", p, KOMT);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('266','PDV h26',20)");
		int porezid = broj("SELECT ID FROM porez WHERE SIFRA='266'");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENA,CENAM) VALUES (?,?,'H26 vijak','kom',?,50,60),(?,?,'H26 matica','kom',?,80,95)",
				p, A1, porezid, p, A2, porezid);
		n1 = broj("SELECT ID FROM nomen WHERE SIFRA=?", A1);
		n2 = broj("SELECT ID FROM nomen WHERE SIFRA=?", A2);
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','h26','I',1),('IN','Višak','h26','U',1),"
				+ "('MN','Manjak','h26','I',1)");
	}

	@AfterAll
	static void pocisti() {
		dokumenti();
		sql("DELETE FROM nomen WHERE SIFRA IN (?,?)", A1, A2);
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM porez WHERE SIFRA='266'");
		sql("DELETE FROM vrsta WHERE NAZIV1='h26'");
	}

	/** The documents, stock and prices of warehouse 266 removed. */
	static void dokumenti() {
		for (String[] t : new String[][] { { "predrac", "predracs", "PREDRACID" }, { "promet", "promets", "PROMETID" }, { "popis", "popiss", "PROMETID" } }) {
			sql("DELETE S FROM " + t[1] + " S JOIN " + t[0] + " P ON S." + t[2] + "=P.ID JOIN skla K ON P.SKLAID=K.ID WHERE K.SIFRA=?", SKLA);
			sql("DELETE P FROM " + t[0] + " P JOIN skla K ON P.SKLAID=K.ID WHERE K.SIFRA=?", SKLA);
		}
		sql("DELETE L FROM lager L JOIN nomen N ON L.NOMENID=N.ID WHERE N.SIFRA IN (?,?)", A1, A2);
		sql("DELETE C FROM cenovnik C JOIN nomen N ON C.NOMENID=N.ID WHERE N.SIFRA IN (?,?)", A1, A2);
	}

	@AfterEach
	void poslije() {
		dokumenti();
	}

	/**
	 * Stock 4 and 1, counted 2 and 4, the option CENOVNIK off: while an article has no price in the
	 * price list the list of those articles prints and nothing is booked; with the prices the
	 * booking writes a shortage MN of 2 and a surplus IN of 3, and the stock becomes 2 and 4.
	 */
	@Test
	void obracunRazlikaBezCjenovnika() throws Exception {
		zaliha(sklaid, n1, 4, 0, 60);
		zaliha(sklaid, n2, 1, 0, 95);
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.popis");
		assertEquals(List.of(), radi(() -> {
			zaglavlje(f, null);
			stavka(f, A1, "2", null);
			stavka(f, A2, "4", null);
		}));
		assertEquals(List.of(), pritisni(f, "Obračun razlika"));
		JInternalFrame o = robno().getDesktop().getSelectedFrame();
		assertTrue(o instanceof com.pellevex.robno.ui.ObracunRazlika, "" + o);
		polja(o, "txtDatum", DANAS);
		naziv(o, "txtSifras");
		assertEquals(List.of(), pritisni(o, "Knjiženje"));
		String s = pregled();
		assertTrue(s.contains("|1|" + A1 + "|") && s.contains("|2|" + A2 + "|"), s);
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM IN ('IN','MN')", sklaid));

		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,50,60),(?,?,?,80,95)", sklaid,
				Procedure.godina_preduzeca, n1, sklaid, Procedure.godina_preduzeca, n2);
		// the differences print: counted, booked, surplus and shortage of each article
		assertEquals(List.of(), pritisni(o, "Obračun razlika"));
		assertEquals(List.of(), radi(() -> ((UnosFrame) o).printPressed(null)));
		s = pregled();
		assertTrue(s.contains("|" + A1 + "|H26 vijak|kom|60.00|2|4|0|2|") && s.contains("|" + A2 + "|H26 matica|kom|95.00|4|1|3|0|"), s);
		assertEquals(List.of(), pritisni(o, "Knjiženje"));
		String sql = "SELECT S.KOL FROM promet P JOIN promets S ON S.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND S.NOMENID=?";
		assertEquals(2, broj(sql, sklaid, "MN", n1));
		assertEquals(3, broj(sql, sklaid, "IN", n2));
		CursorTableModel l = redovi("SELECT KOLUL-KOLIZ K FROM lager WHERE SKLAID=? ORDER BY NOMENID", sklaid);
		assertEquals(2, l.getDoubleAtCol(0, "K"), 0.001);
		assertEquals(4, l.getDoubleAtCol(1, "K"), 0.001);
		zatvori(f);
	}

	/** Stock 4 of A1 at 60 in an average-price (P) warehouse, counted 2: the differences print at that price. */
	@Test
	void obracunRazlikaProsjecnaCijena() throws Exception {
		sql("UPDATE skla SET VRSTA_SKLADISTA='P' WHERE ID=?", sklaid);
		try {
			zaliha(sklaid, n1, 4, 0, 60);
			UnosFrame f = (UnosFrame) otvori(robno(), "promet.popis");
			assertEquals(List.of(), radi(() -> {
				zaglavlje(f, null);
				stavka(f, A1, "2", null);
			}));
			assertEquals(List.of(), pritisni(f, "Obračun razlika"));
			JInternalFrame o = robno().getDesktop().getSelectedFrame();
			polja(o, "txtDatum", DANAS);
			naziv(o, "txtSifras");
			assertEquals(List.of(), pritisni(o, "Obračun razlika"));
			assertEquals(List.of(), radi(() -> ((UnosFrame) o).printPressed(null)));
			String s = pregled();
			assertTrue(s.contains("|" + A1 + "|H26 vijak|kom|60.00|2|4|0|2|"), s);
			zatvori(f);
		} finally {
			sql("UPDATE skla SET VRSTA_SKLADISTA='V' WHERE ID=?", sklaid);
		}
	}

	/** A pro-forma of two lines printed as the tax invoice: its design for pro-formas shows the lines. */
	@Test
	void predracunPoreskaFaktura() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.predračun");
		assertEquals(List.of(), radi(() -> {
			zaglavlje(f, "IZ", "txtValuta", DANAS, "txtSifrak", "" + KOMT);
			RobnoDokumentiTest.udji(f.getFocusTraversalPolicy().getComponentAfter(f, (java.awt.Component) clan(f, "txtSifrak")), f);
			RobnoDokumentiTest.unesi(f, "txtPoslovna", null);
			RobnoDokumentiTest.unesi(f, "txtPdvDN", "D");
			stavka(f, A1, "3", "60");
			stavka(f, A2, "2", "95");
		}));
		assertEquals(List.of(), radi(() -> f.printPressed(null)));
		JInternalFrame r = robno().getDesktop().getSelectedFrame();
		assertEquals(List.of(), radi(() -> ((UnosFrame) r).printPressed(null, "Poreska faktura-račun", "IzvRacuniPoreskaFaktura_srb")));
		JInternalFrame izbor = robno().getDesktop().getSelectedFrame();
		String s = RobnoDizajniDTest.stampaj(izbor);
		assertTrue(s.contains("|" + A1 + "|H26 vijak|") && s.contains("|" + A2 + "|H26 matica|") && s.contains("|370.00|74.00|444.00|"), s);

		// a design that is not there: the user is told so
		radi(() -> ((UnosFrame) r).printPressed(null, "Poreska faktura-račun", "IzvNemaTakvogDizajna"));
		JInternalFrame izbor2 = robno().getDesktop().getSelectedFrame();
		List<String> m = radi(() -> ((UnosFrame) izbor2).printPressed(null, "Nastavi", ""));
		String t = m.isEmpty() ? poruka() : m.toString();
		assertTrue(t.contains("IzvNemaTakvogDizajna' ne postoji"), t);
		zatvori(f);
	}

	/** The piramida add-on's warehouse delivery opens from the pro-forma on its warehouse. */
	@Test
	void magacinskaIsporuka() throws Exception {
		int ovl = Procedure.ovlascenje;
		RobnoDodatnoTestBase.dodatak(512);
		Procedure.ovlascenje = 99;
		try {
			UnosFrame f = (UnosFrame) otvori(robno(), "promet.predračun");
			radi(() -> zaglavlje(f, "IZ", "txtSifrak", "" + KOMT));
			assertEquals(List.of(), pritisni(f, "Magacinska isporuka"));
			JInternalFrame m = robno().getDesktop().getSelectedFrame();
			assertEquals("Magacinska isporuka", m.getTitle());
			assertEquals("" + SKLA, tekst(m, "txtSifras"));
			zatvori(m);
			zatvori(f);
		} finally {
			Procedure.ovlascenje = ovl;
			RobnoDodatnoTestBase.dodatak(0);
		}
	}

	/**
	 * Two notes of the wholesale warehouse entered on the sale screen, 501 x 3 @ 60 and 502 x 2 @ 95
	 * (370 + 74), 501 x 4 and 502 x 1 (335 + 67): the collective invoice's list and totals show
	 * them without VAT, the VAT and with VAT, 705 / 141 / 846.
	 */
	@Test
	void zbirnaFakturaVeleprodaje() throws Exception {
		for (String[] n : new String[][] { { "1", "3", "2" }, { "2", "4", "1" } }) {
			JInternalFrame s = otvori(robno(), "promet.izlaz");
			List<String> poruke = kucaj(s, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", n[0], "txtDpo", DANAS, "txtDpor", DANAS,
					"txtSifrak", "" + KOMT, "txtRbr", null, "txtBar", "" + A1, "txtKol", n[1], "txtMalcen", "60", "txtRabvel", "0", "txtRadiFokusa", null);
			poruke.addAll(radi(() -> ((UnosFrame) s).savePressed(null)));
			poruke.addAll(kucaj(s, "txtRbr", null, "txtBar", "" + A2, "txtKol", n[2], "txtMalcen", "95", "txtRabvel", "0", "txtRadiFokusa", null));
			poruke.addAll(radi(() -> ((UnosFrame) s).savePressed(null)));
			zatvori(s);
			assertEquals(List.of(), poruke);
		}
		UnosFrame z = (UnosFrame) otvori(robno(), "izv.otpremnice.zbirni_računi");
		RobnoIzvjestajiTest.upisi(z, "txtSifras", "" + SKLA, "txtSifrasNatpis", "H26 veleprodaja", "txtSifrasVrsta", "V", "txtVrProm", "IZ",
				"txtVrPromNatpis", "Izlaz", "txtDatumOd", DANAS, "txtDatumDo", DANAS, "txtSifrak", "" + KOMT, "txtSifrakNatpis", "H26 kupac");
		radi(() -> {
			z.unosIspravanDo((JTextField) clan(z, "txtSifraPoslovna"));
			z.unosIspravanDo((JTextField) clan(z, "txtBrojDokumenta"));
		});
		CursorTableModel l = (CursorTableModel) clan(z, "pom_kartica");
		assertEquals(2, l.getRowCount());
		iznosiReda(l, 0, 370, 74, 444);
		iznosiReda(l, 1, 335, 67, 402);
		assertEquals("705.00|141.00|846.00", tekst(z, "txtBezPDVSaldo") + "|" + tekst(z, "txtPDVSaldo") + "|" + tekst(z, "txtUkupno"));
		zatvori(z);
	}

	static void iznosiReda(CursorTableModel l, int aRed, double aBez, double aPdv, double aSa) {
		assertEquals(aBez, l.getDoubleAtCol(aRed, "BEZPDV"), 0.001);
		assertEquals(aPdv, l.getDoubleAtCol(aRed, "IZPDV"), 0.001);
		assertEquals(aSa, l.getDoubleAtCol(aRed, "SAPDV"), 0.001);
	}

	/** Warehouse 2661, the kind (null: proposed), proposed number, today, then the pairs of fields and values. */
	static void zaglavlje(Object f, String aVrsta, String... aPolja) {
		RobnoDokumentiTest.unesi(f, "txtSifras", "" + SKLA);
		RobnoDokumentiTest.unesi(f, "txtVrprom", aVrsta);
		RobnoDokumentiTest.unesi(f, "txtDok", null);
		RobnoDokumentiTest.unesi(f, "txtDpo", DANAS);
		for (int i = 0; i < aPolja.length; i += 2)
			RobnoDokumentiTest.unesi(f, aPolja[i], aPolja[i + 1]);
	}

	/** A line: the number proposed, the article, the quantity and the price (null: proposed); Upis. */
	static void stavka(UnosFrame f, int aArtikal, String aKol, String aCijena) {
		RobnoDokumentiTest.unesi(f, "txtRbr", null);
		RobnoDokumentiTest.unesi(f, "txtBar", "" + aArtikal);
		RobnoDokumentiTest.unesi(f, "txtKol", aKol);
		if (aCijena != null)
			((JTextField) clan(f, "txtMalcen")).setText(aCijena);
		f.savePressed(null);
	}

	/** The text of the message a print shows from its own thread, answered. */
	static String poruka() throws Exception {
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(100))
			for (Window w : Window.getWindows()) {
				JOptionPane o = w instanceof JDialog && w.isShowing() ? nadjiTip(w, JOptionPane.class) : null;
				if (o != null) {
					SwingUtilities.invokeAndWait(() -> o.setValue(JOptionPane.OK_OPTION));
					return String.valueOf(o.getMessage());
				}
			}
		throw new AssertionError("no message");
	}
}
