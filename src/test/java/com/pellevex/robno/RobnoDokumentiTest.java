/*
 * Tests that drive Robno's Promet document screens the way a user fills them in, then check the
 * rows those screens wrote, using SQL. A one-time setup first clears anything an earlier run left
 * behind. It then inserts two warehouses, a partner, a 20 % tax, an article and a packaging item
 * that share one code, and the movement kinds the screens need. Each test opens a screen with
 * otvori and runs the entry inside radi, whose returned list of shown messages is usually asserted
 * empty. The helpers zaglavlje, stavka, unesi and udji replay, in the screens' order, the focus
 * gain, typing and focus loss of each field.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Documents of Robno's Promet menu, entered field by field as the user does (focus enters a
 * field, its checks and reads run, the value is typed, focus leaves): pro-forma invoice, goods
 * receipt, stock count, automatic transfer, packaging movement, requisition report. Warehouses 991
 * (wholesale) and 992, supplier, article (purchase 8, wholesale 10) and packaging 9901, VAT 20 %.
 */
class RobnoDokumentiTest extends RobnoTestBase {

	/**
	 * SKLA and PRS are warehouse codes. SIFRA is the code of the partner, the article and the
	 * packaging alike, so teardown deletes by it in each of those tables.
	 */
	static final int SKLA = 991, PRS = 992, SIFRA = 9901;
	/**
	 * Today's date in the program's text format, typed into date fields; rows inserted directly
	 * use CURDATE(), so they fall inside a DANAS to DANAS range.
	 */
	static final String DANAS = Util.formatDate(new java.util.Date());
	/**
	 * p and g are the company code and year from Procedure; the ids are read back after the
	 * inserts in podaci.
	 */
	static int p, g, sklaid, prsid, komtid, porezid, nomenid;

	@BeforeAll
	static void podaci() throws Exception {
		// robno() has to run first, so that Procedure's company and year are set before they are
		// read.
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		// Teardown runs first so that rows left by an earlier run that stopped before its own
		// teardown do not duplicate the test data.
		pocisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Robno test','V'),(?,?,'Prenos test','V')", p, SKLA, p, PRS);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		prsid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, PRS);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,?,'Dobavljac test')", p, SIFRA);
		// The partner is looked up by code only, not by code and company.
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", SIFRA);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('991','PDV test',20)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='991'");
		// Purchase price CENA 8, wholesale CENAM 10 and retail MALCEN 12; the expected amounts in
		// the tests are built from these, e.g. a margin of 3 x 12 - 3 x 8 = 12.
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENA,CENAM,MALCEN) VALUES (?,?,'Artikal test','kom',?,8,10,12)", p, SIFRA, porezid);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", SIFRA);
		sql("INSERT INTO ambalaza (SIFRA,NAZIV) VALUES (?,'Paleta test')", SIFRA);
		// Each string packs a two-letter kind and its side: "PUI" gives kind PU on side I. INSERT
		// IGNORE keeps kinds that already exist.
		for (String v : new String[] { "IZU", "RZU", "ULU", "INN", "GRI", "PUI", "PIU" })
			sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,STRANA,KOEF) VALUES (?,?,?,1)", v.substring(0, 2), "Robno test " + v, v.substring(2));
	}

	@AfterAll
	static void pocisti() {
		// Each triple is header table, line table, and the line column holding the header id;
		// lines go before their headers because the line delete joins through them.
		for (String[] t : new String[][] { { "predrac", "predracs", "PREDRACID" }, { "promet", "promets", "PROMETID" }, { "popis", "popiss", "PROMETID" } }) {
			// Limits deletes to this company's two test warehouses.
			String uSkl = " JOIN skla K ON P.SKLAID=K.ID WHERE K.SIFRAP=? AND K.SIFRA IN (?,?)";
			sql("DELETE S FROM " + t[1] + " S JOIN " + t[0] + " P ON S." + t[2] + "=P.ID" + uSkl, p, SKLA, PRS);
			sql("DELETE P FROM " + t[0] + " P" + uSkl, p, SKLA, PRS);
		}
		sql("DELETE A FROM ambpromet A JOIN skla K ON A.SKLAID=K.ID WHERE K.SIFRAP=? AND K.SIFRA=?", p, SKLA);
		// Stock rows of article 9901, which the tests' postings may have created in any warehouse.
		sql("DELETE L FROM lager L JOIN nomen N ON L.NOMENID=N.ID WHERE N.SIFRA=?", SIFRA);
		sql("DELETE FROM skla WHERE SIFRAP=? AND SIFRA IN (?,?)", p, SKLA, PRS);
		sql("DELETE FROM komt WHERE SIFRA=?", SIFRA);
		sql("DELETE FROM nomen WHERE SIFRA=?", SIFRA);
		sql("DELETE FROM ambalaza WHERE SIFRA=?", SIFRA);
		sql("DELETE FROM porez WHERE SIFRA='991'");
		// Only kinds whose name this class wrote are removed, so kinds that existed before
		// (skipped by INSERT IGNORE) stay.
		sql("DELETE FROM vrsta WHERE NAZIV LIKE 'Robno test%'");
	}

	@Test
	void predracunUpisujeStavkuSaPdvom() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.predračun");
		// Any message shown while entering makes the returned list non-empty and fails the test.
		assertEquals(List.of(), radi(() -> {
			zaglavlje(f, "txtValuta", DANAS, "txtSifrak", "" + SIFRA);
			// the customer is taken when focus leaves his code for the next field
			udji(f.getFocusTraversalPolicy().getComponentAfter(f, (Component) clan(f, "txtSifrak")), f);
			unesi(f, "txtPoslovna", null);
			unesi(f, "txtPdvDN", "D");
			// 2 pieces at 15 give IZNMALD 30.
			stavka(f, "2", "15");
		}));
		CursorTableModel s = redovi("SELECT P.VRPROM,P.DOK,P.KOMTID,S.* FROM predrac P JOIN predracs S ON S.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IZ'", sklaid);
		assertEquals(1, s.getRowCount());
		// Number 1 is expected because teardown removed this warehouse's pro-formas before the
		// run.
		assertEquals(1, s.getIntAtCol("DOK"));
		assertEquals(komtid, s.getIntAtCol("KOMTID"));
		assertEquals(2, s.getDoubleAtCol("KOL"), 0.001);
		assertEquals(30, s.getDoubleAtCol("IZNMALD"), 0.001);
		// wholesale price without VAT: 20 % on top of 30.00
		assertEquals(6, s.getDoubleAtCol("IZPDV"), 0.001);
		zatvori(f);
	}

	/** Renumbering a pro-forma whose first line was removed: lines 2 and 3 become 1 and 2, and nothing else runs. */
	@Test
	void predracunRbrIzmjenaOdPrveStavke() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.predračun");
		assertEquals(List.of(), radi(() -> {
			zaglavlje(f, "txtValuta", DANAS, "txtSifrak", "" + SIFRA);
			udji(f.getFocusTraversalPolicy().getComponentAfter(f, (Component) clan(f, "txtSifrak")), f);
			unesi(f, "txtPoslovna", null);
			unesi(f, "txtPdvDN", "D");
			stavka(f, "1", "15");
			stavka(f, "2", "15");
			stavka(f, "3", "15");
		}));
		// clan reads the screen's member by name; the pro-forma's id is needed for the direct SQL
		// below.
		int id = (int) clan(f, "predracid");
		try {
			sql("DELETE FROM predracs WHERE PREDRACID=? AND RBR=1", id);
			// Frames counted before, to check that renumbering opens no further screen.
			int okvira = robno().getDesktop().getAllFrames().length;
			// The option label "Rbr " plus Nazivi.izmjena(false) selects the renumbering action;
			// exactly one message is expected.
			List<String> poruke = radi(() -> f.printPressed(null, "Rbr " + com.pellevex.util.Nazivi.izmjena(false), ""));
			assertEquals(1, poruke.size(), poruke.toString());
			assertEquals(okvira, robno().getDesktop().getAllFrames().length);
			// Ordered by KOL because the quantities 2 and 3 identify the old lines: expected 1:2.0
			// and 2:3.0.
			CursorTableModel s = redovi("SELECT RBR,KOL FROM predracs WHERE PREDRACID=? ORDER BY KOL", id);
			assertEquals("1:2.0|2:3.0", s.getIntAtCol(0, "RBR") + ":" + s.getDoubleAtCol(0, "KOL") + "|" + s.getIntAtCol(1, "RBR") + ":"
					+ s.getDoubleAtCol(1, "KOL"));
		} finally {
			zatvori(f);
			// Its rows are removed so other pro-forma tests count only their own.
			sql("DELETE FROM predracs WHERE PREDRACID=?", id);
			sql("DELETE FROM predrac WHERE ID=?", id);
		}
	}

	/** Option 4 (DODATAKPOPREDUZECU): the payment picked on an RZ pro-forma is stored in its OPIS. */
	@Test
	void predracunOpcija4UpisujeNacinPlacanja() throws Exception {
		// The option value is set back to 0 in finally, even when an assertion fails.
		opcija(com.pellevex.basetools.db.Opcija.DODATAKPOPREDUZECU, 4);
		try {
			UnosFrame f = (UnosFrame) otvori(robno(), "promet.predračun");
			assertEquals(List.of(), radi(() -> {
				unesi(f, "txtSifras", "" + SKLA);
				unesi(f, "txtVrprom", "RZ");
				unesi(f, "txtDok", null);
				unesi(f, "txtDpo", DANAS);
				unesi(f, "txtValuta", DANAS);
				unesi(f, "txtSifrak", "" + SIFRA);
				udji(f.getFocusTraversalPolicy().getComponentAfter(f, (Component) clan(f, "txtSifrak")), f);
				unesi(f, "txtPoslovna", null);
				unesi(f, "txtPdvDN", "D");
				((AbstractButton) clan(f, "radioMP_Virman")).doClick();
				stavka(f, "1", "15");
				stavka(f, "2", "15");
			}));
			zatvori(f);
			CursorTableModel s = redovi("SELECT P.OPIS FROM predrac P JOIN predracs S ON S.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='RZ'", sklaid);
			// The join repeats OPIS once per line, so two rows; the first row's OPIS is checked.
			assertEquals(2, s.getRowCount());
			assertEquals("MALOPRODAJA VIRMAN", s.getStringAtCol("OPIS"));
		} finally {
			opcija(com.pellevex.basetools.db.Opcija.DODATAKPOPREDUZECU, 0);
		}
	}

	@Test
	void prijemRobeUpisujeUlazDobavljaca() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.prijem_robe");
		assertEquals(List.of(), radi(() -> {
			zaglavlje(f, "txtValuta", DANAS, "txtRacun", "R-77", "txtSifrak", "" + SIFRA);
			// A null price keeps the price the screen proposes.
			stavka(f, "5", null);
		}));
		CursorTableModel s = redovi("SELECT P.VRPROM,P.DOK,P.KOMTID,P.RACUN,S.* FROM predrac P JOIN predracs S ON S.PREDRACID=P.ID WHERE P.SKLAID=? AND P.VRPROM='UL'", sklaid);
		assertEquals(1, s.getRowCount());
		assertEquals(komtid, s.getIntAtCol("KOMTID"));
		assertEquals("R-77", s.getStringAtCol("RACUN"));
		assertEquals(5, s.getDoubleAtCol("KOL"), 0.001);
		// the price proposed for a wholesale warehouse is the article's wholesale price 10
		assertEquals(50, s.getDoubleAtCol("IZNMALD"), 0.001);
		// NABCEN is the article's CENA and PDV the tax rate.
		assertEquals(8, s.getDoubleAtCol("NABCEN"), 0.001);
		assertEquals(20, s.getDoubleAtCol("PDV"), 0.001);
		zatvori(f);
	}

	@Test
	void popisUpisujeStavkuSaPdvomIMarzom() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.popis");
		assertEquals(List.of(), radi(() -> {
			zaglavlje(f);
			stavka(f, "3", "12");
		}));
		CursorTableModel s = redovi("SELECT P.VRPROM,P.DOK,S.* FROM popis P JOIN popiss S ON S.PROMETID=P.ID WHERE P.SKLAID=?", sklaid);
		assertEquals(1, s.getRowCount());
		assertEquals("IN", s.getStringAtCol("VRPROM"));
		assertEquals(1, s.getIntAtCol("DOK"));
		// 3 x 12 = 36; IZPDV 7.2 is 20 % of 36.
		assertEquals(36, s.getDoubleAtCol("IZNMALD"), 0.001);
		assertEquals(7.2, s.getDoubleAtCol("IZPDV"), 0.001);
		// margin over the purchase price 8: 36 - 24
		assertEquals(12, s.getDoubleAtCol("IZNRAZD"), 0.001);
		zatvori(f);
	}

	/** A count of two lines in a Q warehouse (VAT inside the price): the total shows 3 x 12 + 2 x 12 once, and the purchase amounts 3 x 8 and 2 x 8 are stored. */
	@Test
	void popisMaloprodajeUkupnoINabavnaVrijednost() throws Exception {
		// The warehouse kind is switched to Q and set back to V in finally.
		sql("UPDATE skla SET VRSTA_SKLADISTA='Q' WHERE ID=?", sklaid);
		try {
			UnosFrame f = (UnosFrame) otvori(robno(), "promet.popis");
			assertEquals(List.of(), radi(() -> {
				zaglavlje(f);
				stavka(f, "3", "12");
				stavka(f, "2", "12");
			}));
			// naEdt reads the total on the Swing thread: 36 + 24 = 60.
			assertEquals("60.0", naEdt(() -> ((JTextField) clan(f, "txtSaldovrednost")).getText()));
			// IZND summed over both lines: 24 + 16 = 40.
			assertEquals(40, redovi("SELECT SUM(IZND) I FROM popiss WHERE PROMETID=?", clan(f, "prometid")).getDoubleAtCol("I"), 0.001);
			zatvori(f);
		} finally {
			sql("UPDATE skla SET VRSTA_SKLADISTA='V' WHERE ID=?", sklaid);
			// The count's rows are deleted so popisUpisujeStavkuSaPdvomIMarzom still finds a
			// single row for this warehouse.
			sql("DELETE S FROM popiss S JOIN popis P ON S.PROMETID=P.ID WHERE P.SKLAID=?", sklaid);
			sql("DELETE FROM popis WHERE SKLAID=?", sklaid);
		}
	}

	@Test
	void automatskaPrenosnicaPrenosiProdajuUDrugoSkladiste() throws Exception {
		// Two sales, numbers 1 and 2, of 1 and 2 pieces at 12, so the transfer should carry 3
		// pieces worth 36.
		for (int dok = 1; dok <= 2; dok++) {
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'GR',?,CURDATE())", sklaid, g, dok);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID) VALUES (?,1,?,?,12,?,?)",
					broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='GR' AND DOK=?", sklaid, dok), nomenid, dok, 12 * dok, porezid);
		}
		JInternalFrame f = otvori(robno(), "promet.aut_pren");
		// The same steps run twice: once to post, once to check that the number is refused.
		Runnable knjizi = () -> {
			unesi(f, "txtSifras", "" + SKLA);
			unesi(f, "txtDatum", DANAS);
			unesi(f, "txtPrs", "" + PRS);
			unesi(f, "txtDok", "1");
			unesi(f, "txtDatumOd", DANAS);
			unesi(f, "txtDatumDo", DANAS);
			dugme(f, "Knjiženje").doClick();
		};
		assertEquals(List.of("Automatska kalkulacija je završena!!!"), radi(knjizi));
		String sql = "SELECT S.* FROM promet P JOIN promets S ON S.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.PRSID=? AND P.DOK=1";
		// PU is written in SKLA pointing to PRS, PI in PRS pointing back to SKLA.
		CursorTableModel pu = redovi(sql, sklaid, "PU", prsid), pi = redovi(sql, prsid, "PI", sklaid);
		assertEquals(3, pu.getDoubleAtCol("KOL"), 0.001);
		assertEquals(36, pu.getDoubleAtCol("IZNMALD"), 0.001);
		// version S: the receiving warehouse takes them at the purchase price 8 plus the sale's margin
		assertEquals(3, pi.getDoubleAtCol("KOL"), 0.001);
		// 3 x 8 = 24 at purchase value, with retail 36 as on the sale.
		assertEquals(24, pi.getDoubleAtCol("IZND"), 0.001);
		assertEquals(36, pi.getDoubleAtCol("IZNMALD"), 0.001);
		// the same number again is refused
		assertEquals(List.of("VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !"), radi(knjizi));
		zatvori(f);
	}

	@Test
	void automatskaPrenosnicaBezNabavneCijeneUpisujeMarzuNula() throws Exception {
		// an article without purchase and wholesale price: the cost of the transfer is 0
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENA,CENAM,MALCEN) VALUES (?,9903,'Artikal bez cijene','kom',?,0,0,12)", p, porezid);
		// Number 9 keeps this sale apart from sales 1 and 2 of the other transfer test.
		int n = broj("SELECT ID FROM nomen WHERE SIFRA=9903");
		try {
			sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'GR',9,CURDATE())", sklaid, g);
			sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID) VALUES (?,1,?,2,12,24,?)",
					broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='GR' AND DOK=9", sklaid), n, porezid);
			JInternalFrame f = otvori(robno(), "promet.aut_pren");
			assertEquals(List.of("Automatska kalkulacija je završena!!!"), radi(() -> {
				unesi(f, "txtSifras", "" + SKLA);
				unesi(f, "txtDatum", DANAS);
				unesi(f, "txtPrs", "" + PRS);
				unesi(f, "txtDok", "9");
				unesi(f, "txtDatumOd", DANAS);
				unesi(f, "txtDatumDo", DANAS);
				dugme(f, "Knjiženje").doClick();
			}));
			zatvori(f);
			// Filtered by this article only; rows come back PI then PU.
			CursorTableModel s = redovi("SELECT P.VRPROM,S.KOL,S.RAZCEN FROM promet P JOIN promets S ON S.PROMETID=P.ID "
					+ "WHERE P.SKLAID IN (?,?) AND P.VRPROM IN ('PU','PI') AND P.DOK=9 AND S.NOMENID=? ORDER BY P.VRPROM", sklaid, prsid, n);
			assertEquals(2, s.getRowCount());
			for (int i = 0; i < 2; i++) {
				assertEquals(2, s.getDoubleAtCol(i, "KOL"), 0.001);
				assertEquals(0, s.getDoubleAtCol(i, "RAZCEN"), 0.001);
			}
		} finally {
			String uDok = " FROM promet P WHERE P.SKLAID IN (?,?) AND P.DOK=9";
			// Lines go before headers in both warehouses, then the stock and the article itself.
			sql("DELETE S FROM promets S JOIN promet P ON S.PROMETID=P.ID WHERE P.SKLAID IN (?,?) AND P.DOK=9", sklaid, prsid);
			sql("DELETE P" + uDok, sklaid, prsid);
			sql("DELETE FROM lager WHERE NOMENID=?", n);
			sql("DELETE FROM nomen WHERE ID=?", n);
		}
	}

	@Test
	void ambalazaIzlazTereti() throws Exception {
		UnosFrame f = (UnosFrame) otvori(robno(), "promet.ambpromet");
		assertEquals(List.of(), radi(() -> {
			// A null line number keeps the proposal.
			zaglavlje(f, "txtValuta", DANAS, "txtSifrak", "" + SIFRA, "txtRbr", null);
			unesi(f, "txtAmbalaza", "" + SIFRA);
			unesi(f, "txtKol", "4");
			f.savePressed(null);
		}));
		CursorTableModel s = redovi("SELECT * FROM ambpromet WHERE SKLAID=?", sklaid);
		assertEquals(1, s.getRowCount());
		// Kind IZ charges the partner: 4 in KOLIZ and nothing in KOLUL.
		assertEquals("IZ", s.getStringAtCol("VRPROM"));
		assertEquals(komtid, s.getIntAtCol("KOMTID"));
		assertEquals(4, s.getDoubleAtCol("KOLIZ"), 0.001);
		assertEquals(0, s.getDoubleAtCol("KOLUL"), 0.001);
		zatvori(f);
	}

	@Test
	void trebovanjeDajeUlazDobavljacaIZalihe() throws Exception {
		// A goods receipt (kind UL, number 11) of 8 pieces from the supplier, which the
		// requisition lists.
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'UL',11,CURDATE(),?)", sklaid, g, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL) VALUES (?,1,?,8)", broj("SELECT ID FROM promet WHERE SKLAID=? AND DOK=11", sklaid), nomenid);
		JInternalFrame f = otvori(robno(), "promet.trebovanje");
		// Messages are not asserted here; the report text is checked instead.
		radi(() -> {
			unesi(f, "txtSifras", "" + SKLA);
			unesi(f, "txtKomitent", "" + SIFRA);
			dugme(f, "Trebovanje").doClick();
		});
		// pregled gives the shown report as text, with cells separated by |.
		String t = pregled();
		// the article of the supplier: received 8, in stock what the class's documents left
		double zalihe = redovi("SELECT KOLUL-KOLIZ FROM lager WHERE SKLAID=? AND NOMENID=?", sklaid, nomenid).getDoubleAtCol(0, 0);
		assertTrue(t.contains("|9901|Artikal test|") && t.contains("|8.0|" + zalihe + "|"), t);
		zatvori(f);
	}

	@Test
	void trebovanjeNepostojeciArtikalPaStampa() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.trebovanje");
		// This local p hides the static company code.
		java.util.List<String> p = radi(() -> {
			unesi(f, "txtSifras", "" + SKLA);
			// 998877 is no article's code.
			unesi(f, "txtBar", "998877");
			udji((Component) clan(f, "txtRadiFokusa"), (Component) f);
			dugme(f, "Trebovanje").doClick();
		});
		zatvori(f);
		// The expected list holds the same message twice.
		assertEquals(java.util.List.of("Neispravna šifra artikla!", "Neispravna šifra artikla!"), p);
	}

	// ------------------------------------------------------------------ helpers

	/** The header: warehouse, kind and number (both proposed), date; then the fields given (name, text). */
	static void zaglavlje(Object f, String... aPolja) {
		// The same steps fill the header of each document screen.
		unesi(f, "txtSifras", "" + SKLA);
		// the pro-forma proposes the kind last used on this computer (PomSet.properties): IZ is typed
		unesi(f, "txtVrprom", f instanceof com.pellevex.robno.ui.PrometPredracun ? "IZ" : null);
		unesi(f, "txtDok", null);
		unesi(f, "txtDpo", DANAS);
		// aPolja holds name and text in pairs; an odd length throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < aPolja.length; i += 2)
			unesi(f, aPolja[i], aPolja[i + 1]);
	}

	/** An item: number (proposed), article 9901 (read on entering the quantity), quantity, price (null: proposed); Upis. */
	static void stavka(UnosFrame f, String aKol, String aCijena) {
		// Article code and quantity go through focus events, so the screen reads the article when
		// focus leaves the quantity.
		unesi(f, "txtRbr", null);
		unesi(f, "txtBar", "" + SIFRA);
		unesi(f, "txtKol", aKol);
		if (aCijena != null)
			((JTextField) clan(f, "txtMalcen")).setText(aCijena);
		f.savePressed(null);
	}

	/** Focus enters the field (its listeners run), aTekst is typed (null keeps the proposal), focus leaves. */
	static void unesi(Object f, String aPolje, String aTekst) {
		// The field is taken by member name through clan, so a renamed field fails here.
		JTextField t = (JTextField) clan(f, aPolje);
		udji(t, (Component) f);
		if (aTekst != null)
			t.setText(aTekst);
		// Each listener gets focusLost directly, with f as the opposite component; keyboard focus
		// itself never moves.
		for (FocusListener l : t.getFocusListeners())
			l.focusLost(new FocusEvent(t, FocusEvent.FOCUS_LOST, false, (Component) f));
	}

	/**
	 * Only fires focusGained on the component's listeners, with f as the opposite component;
	 * actual focus is not moved.
	 */
	static void udji(Component c, Component f) {
		for (FocusListener l : c.getFocusListeners())
			l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED, false, f));
	}

}
