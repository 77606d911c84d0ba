package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.Rabat_upis;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Robno's core documents: goods receipt, goods issue, price levelling and credit note. */
class RobnoPrometTest extends RobnoTestBase {

	static final int SKLA = 9901, KOMT = 9901, ART = 9901, ART2 = 9902;
	static int sklaid, komtid, porezid, nomenid, nomenid2;
	static String datum;

	@BeforeAll
	static void registri() throws Exception {
		robno();
		int p = Procedure.sifra_preduzeca;
		ocisti();
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Promet test','V')", p, SKLA);
		sklaid = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=?", p, SKLA);
		sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,?,'Partner test','D')", p, KOMT);
		komtid = broj("SELECT ID FROM komt WHERE SIFRA=?", KOMT);
		sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('9920','PDV 20',20)");
		porezid = broj("SELECT ID FROM porez WHERE SIFRA='9920'");
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,?,'Artikal test','kom',?)", p, ART, porezid);
		nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=?", ART);
		sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,?,'Artikal test 2','kom',?)", p, ART2, porezid);
		nomenid2 = broj("SELECT ID FROM nomen WHERE SIFRA=?", ART2);
		datum = dan(0);
		// the kinds of movement the documents use, where the base lacks them (NAZIV1 marks ours)
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','9900','U',1),"
				+ "('IZ','Izlaz','9900','I',1),('NI','Nivelacija','9900','N',0),('KO','Knjizna obavijest','9900','',0)");
	}

	@AfterAll
	static void ocisti() {
		ocistiPromet();
		sql("DELETE FROM nomen WHERE SIFRA IN (?,?)", ART, ART2);
		sql("DELETE FROM porez WHERE SIFRA='9920'");
		sql("DELETE FROM komt WHERE SIFRA=?", KOMT);
		sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
		sql("DELETE FROM vrsta WHERE NAZIV1='9900'");
	}

	/** The documents, prices and stock of the test warehouse. */
	static void ocistiPromet() {
		sql("DELETE FROM promets WHERE PROMETID IN (SELECT P.ID FROM promet P JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRA=?)", SKLA);
		for (String t : new String[] { "promet", "knjizna_obavijest", "cenovnik", "lager" })
			sql("DELETE FROM " + t + " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=?)", SKLA);
	}

	/**
	 * Goods receipt of 10 pcs at 5.00 less 10 %, sold at 8.00, after receipt 1: number 2, one header,
	 * one line, the selling price kept for the warehouse.
	 */
	@Test
	void ulazUpisujeDokumentStavkuICijenu() throws Exception {
		zaliha(10);
		JInternalFrame f = otvori(robno(), "promet.ulaz");
		List<String> poruke = ulaz(f);
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		assertEquals("2", naEdt(() -> ((JTextComponent) clan(f, "txtDok")).getText()));
		CursorTableModel r = redovi("SELECT P.VRPROM,P.KOMTID,PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.DOK=2", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals("UL", r.getStringAtCol("VRPROM"));
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		assertEquals(nomenid, r.getIntAtCol("NOMENID"));
		// net purchase 50 - 5 = 45, input VAT 20 % of it, margin 80 - 45
		iznosi(r, "KOL", 10, "IZNFAKT", 50, "IZNRABAT", 5, "IZND", 45, "NABCEN", 4.5, "ULPDV", 9, "IZNMALD", 80, "IZNRAZD", 35);
		assertEquals(8.0, redovi("SELECT CENAM FROM nomen WHERE ID=?", nomenid).getDoubleAtCol(0, 0), 0.001);
		zatvori(f);
	}

	/**
	 * Receipt with levelling, a price list and the price kept in every warehouse (TRIGEMA 1): the
	 * new price 9 of the stocked article answered "Nivelacija kalkulacije" and then typed back to 8
	 * levels nothing; the next line, the second article at 9 with no stock here, levels its 5 pcs
	 * in the other warehouse from 8 to 9.
	 */
	@Test
	void ulazVracenaCijenaNeKociNivelacijuOstalihSkladista() throws Exception {
		zaliha(10);
		int p = Procedure.sifra_preduzeca, g = Procedure.godina_preduzeca;
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA,PROSCENA) VALUES (?,9903,'Promet test drugo','V','D')", p);
		int drugo = broj("SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA=9903", p);
		zaliha(drugo, nomenid2, 5, 0, 5);
		sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,5,8),(?,?,?,5,8)", sklaid, g, nomenid, drugo, g, nomenid2);
		boolean nivelacija = Opcije.nivelacija, cenovnik = Opcije.cenovnik;
		CursorTableModel trigema = redovi("SELECT OPCIJA,OPIS FROM opcijepom WHERE SIFRA=?", Opcija.TRIGEMA);
		sql("UPDATE opcijepom SET OPCIJA='D', OPIS='1' WHERE SIFRA=?", Opcija.TRIGEMA);
		Opcija.ucitajPonovoOpcije();
		Opcije.nivelacija = true;
		Opcije.cenovnik = true;
		try {
			JInternalFrame f = otvori(robno(), "promet.ulaz");
			// the dialog of the changed price answered as the user does
			CompletableFuture<Void> izbor = CompletableFuture.runAsync(() -> {
				for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj;) {
					for (Window w : Window.getWindows())
						if (w instanceof com.pellevex.osnova.ui.IzborNivelacijeDialog && w.isShowing()) {
							SwingUtilities.invokeLater(() -> dugme((java.awt.Container) w, "Nivelacija kalkulacije").doClick());
							return;
						}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			});
			List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "UL", "txtDok", null, "txtDpo", datum, "txtSifrak", "" + KOMT,
					"txtRbr", null, "txtBar", "" + ART, "txtKol", "10", "txtFaktcen", "5", "txtRabat", "10", "txtMalcen", "9", "txtIznmald", null);
			assertTrue(izbor.isDone());
			poruke.addAll(kucaj(f, "txtMalcen", "8", "txtIznmald", null));
			poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
			poruke.addAll(kucaj(f, "txtRbr", null, "txtBar", "" + ART2, "txtKol", "2", "txtFaktcen", "5", "txtRabat", "0", "txtMalcen", "9",
					"txtIznmald", null));
			poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
			zatvori(f);
			assertEquals(List.of(), poruke);
			assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='NI'", sklaid));
			CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='NI'", drugo);
			assertEquals(1, r.getRowCount());
			iznosi(r, "KOL", 5, "STARA", 8, "MALCEN", 1, "IZNMALD", 5);
			assertEquals(9.0, redovi("SELECT PRODCENA FROM cenovnik WHERE SKLAID=? AND NOMENID=?", drugo, nomenid2).getDoubleAtCol(0, 0), 0.001);
		} finally {
			Opcije.nivelacija = nivelacija;
			Opcije.cenovnik = cenovnik;
			sql("UPDATE opcijepom SET OPCIJA=?, OPIS=? WHERE SIFRA=?", trigema.getStringAtCol("OPCIJA"), trigema.getStringAtCol("OPIS"), Opcija.TRIGEMA);
			Opcija.ucitajPonovoOpcije();
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=?)", drugo);
			for (String t : new String[] { "promet", "cenovnik", "lager" })
				sql("DELETE FROM " + t + " WHERE SKLAID=?", drugo);
			sql("DELETE FROM skla WHERE ID=?", drugo);
			ocistiPromet();
		}
	}

	/** The receipt typed in (not saved); the messages shown. */
	static List<String> ulaz(JInternalFrame f) throws Exception {
		return kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "UL", "txtDok", null, "txtDpo", datum, "txtSifrak", "" + KOMT,
				"txtRbr", null, "txtBar", "" + ART, "txtKol", "10", "txtFaktcen", "5", "txtRabat", "10", "txtMalcen", "8",
				"txtIznmald", null);
	}

	/** A receipt dated outside the open tax period (over 60 days back) is refused. */
	@Test
	void ulazIzvanPoreskogPeriodaSeOdbija() throws Exception {
		ocistiPromet();
		JInternalFrame f = otvori(robno(), "promet.ulaz");
		datum = dan(90);
		List<String> poruke = ulaz(f);
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		datum = dan(0);
		assertTrue(poruke.contains("Unesite ispravan datum u odnosu na poreski period!"), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=?", sklaid));
		zatvori(f);
	}

	/** With the fuel option, a two-line receipt saved as quality-compliant and then switched off keeps N. */
	@Test
	void uskladjenostIskljucenaSeUpisuje() throws Exception {
		ocistiPromet();
		boolean nafta = Opcija.ukljuceno(Opcija.NAFTA);
		Opcija.postaviOpciju(Opcija.NAFTA, true);
		try {
			JInternalFrame f = otvori(robno(), "promet.ulaz");
			List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "UL", "txtDok", null, "txtDpo", datum,
					"txtSifrak", "" + KOMT, "txtUskladjenost", "D", "txtRbr", null, "txtBar", "" + ART, "txtKol", "10",
					"txtFaktcen", "5", "txtRabat", "10", "txtMalcen", "8", "txtIznmald", null);
			poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
			poruke.addAll(kucaj(f, "txtRbr", null, "txtBar", "" + ART2, "txtKol", "2", "txtFaktcen", "5", "txtRabat", "0",
					"txtMalcen", "8", "txtIznmald", null));
			poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
			String dok = naEdt(() -> ((JTextComponent) clan(f, "txtDok")).getText());
			zatvori(f);
			assertEquals(List.of(), poruke);
			String uskl = "SELECT CONCAT(USKLADJENOST,COUNT(*)) FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? GROUP BY P.ID";
			assertEquals("D2", redovi(uskl, sklaid).getStringAtCol(0, 0));
			JInternalFrame b = otvori(robno(), "promet.ulaz");
			poruke = kucaj(b, "txtSifras", "" + SKLA, "txtVrprom", "UL", "txtDok", dok, "txtDpo", null, "txtSifrak", null,
					"txtUskladjenost", "N", "txtRbr", null);
			zatvori(b);
			assertEquals("N2", redovi(uskl, sklaid).getStringAtCol(0, 0), poruke.toString());
		} finally {
			Opcija.postaviOpciju(Opcija.NAFTA, nafta);
		}
	}

	/** Goods issue of 4 pcs at 8.00 less 10 % to a customer: the invoice line, its VAT, stock down. */
	@Test
	void izlazUpisujeRacunIZalihaOpada() throws Exception {
		zaliha(10);
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		List<String> poruke = izlaz(f, "4");
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IZ'", sklaid);
		assertEquals(1, r.getRowCount());
		iznosi(r, "KOL", 4, "IZNOSRAB", 3.2, "IZNMALD", 32, "IZPDV", 5.76); // VAT 20 % of 32 - 3.20
		assertEquals(6.0, broj("SELECT SUM(IF(V.STRANA='U',PS.KOL,-PS.KOL)) FROM promet P JOIN promets PS ON PS.PROMETID=P.ID"
				+ " JOIN vrsta V ON V.VRSTA=P.VRPROM WHERE P.SKLAID=? AND PS.NOMENID=?", sklaid, nomenid), 0.001);
		zatvori(f);
	}

	/**
	 * A sale of two lines as the seeded admin (ordinary authority), stock 10 and 5: both lines are
	 * saved (stock 7 and 3), the second is deleted (5 again), then Brisanje dokumenta deletes the
	 * whole sale (its rows gone, stock 10 and 5).
	 */
	@Test
	void izlazDvijeStavkeBrisanjeStavkeIDokumenta() throws Exception {
		zaliha(10);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,MALCEN,POREZID,PDV) SELECT ID,2,?,5,5,25,8,?,20 FROM promet WHERE SKLAID=?",
				nomenid2, porezid, sklaid);
		assertEquals(1, Procedure.ovlascenje);
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		List<String> poruke = izlazDvijeStavke(f);
		assertEquals(List.of(), poruke);
		assertEquals("7 3", stanje());
		int id = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ'", sklaid);
		kucaj(f, "txtRbr", "2");
		poruke = radi(() -> ((UnosFrame) f).deletePressed(null));
		assertEquals("7 5", stanje(), poruke.toString());
		poruke = pritisni(f, "Brisanje dokumenta");
		assertEquals(0, broj("SELECT COUNT(*) FROM promets WHERE PROMETID=?", id), poruke.toString());
		assertEquals("10 5", stanje());
		zatvori(f);
	}

	/** A firm outside VAT: the discount given on a saved sale of two lines is written to both lines. */
	@Test
	void rabatUpisBezPdv() throws Exception {
		ocistiPromet();
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		List<String> poruke = izlazDvijeStavke(f);
		boolean pdv = Procedure.pdv_preduzeca;
		Procedure.pdv_preduzeca = false;
		try {
			poruke.addAll(pritisni(f, "Rabat upis"));
			JInternalFrame r = Arrays.stream(robno().getDesktop().getAllFrames()).filter(x -> x instanceof Rabat_upis).findFirst().get();
			poruke.addAll(kucaj(r, "txtRbr_od", "1", "txtRbr_do", "2", "txtRedRabat", "25", "txtIznos", null));
			poruke.addAll(radi(() -> ((UnosFrame) r).savePressed(null)));
		} finally {
			Procedure.pdv_preduzeca = pdv;
		}
		assertEquals(List.of(), poruke);
		CursorTableModel t = redovi("SELECT SUM(IZNMALD), SUM(IZNOSRAB), MIN(RABVEL), COUNT(*) FROM promets WHERE PROMETID IN"
				+ " (SELECT ID FROM promet WHERE SKLAID=?)", sklaid);
		assertEquals(2, t.getIntAtCol(0, 3));
		assertEquals(t.getDoubleAtCol(0, 0) / 4, t.getDoubleAtCol(0, 1), 0.001);
		assertEquals(25, t.getDoubleAtCol(0, 2), 0.001);
		zatvori(f);
	}

	/** The stock of the two test articles (lager, received less issued). */
	static String stanje() {
		return redovi("SELECT GROUP_CONCAT(ROUND(KOLUL-KOLIZ) ORDER BY NOMENID SEPARATOR ' ') FROM lager WHERE SKLAID=?", sklaid).getStringAtCol(0, 0);
	}

	/** With stock control on, an issue larger than the stock is refused and nothing is written. */
	@Test
	void izlazVeciOdZaliheSeOdbija() throws Exception {
		zaliha(3);
		boolean kontrola = Opcije.zal_plus;
		Opcije.zal_plus = true;
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		List<String> poruke = izlaz(f, "4");
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		Opcije.zal_plus = kontrola;
		assertTrue(poruke.contains("Nemate dovoljnu količinu na zalihama."), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='IZ'", sklaid));
		zatvori(f);
	}

	/** The sale's Artikal field: the look-up key opens the article list only, F4 the discount screen only. */
	@Test
	void listaIRabatNaArtiklu() throws Exception {
		zaliha(10);
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		assertEquals(List.of(), izlaz(f, "4"));
		JTextField bar = (JTextField) clan(f, "txtBar");
		List<String> dijalozi = pritisniTipku(bar, BrowseListener.BROWSE_KEY);
		assertEquals(List.of("BrowseDialog"), dijalozi);
		assertFalse(Arrays.stream(robno().getDesktop().getAllFrames()).anyMatch(x -> x instanceof Rabat_upis));
		assertEquals(List.of(), pritisniTipku(bar, KeyEvent.VK_F4));
		assertTrue(Arrays.stream(robno().getDesktop().getAllFrames()).anyMatch(x -> x instanceof Rabat_upis));
	}

	/** Presses aTipka on the field as the keyboard does; the lists (BrowseDialog) it opened, closed. */
	static List<String> pritisniTipku(JTextField aPolje, int aTipka) throws Exception {
		List<String> dijalozi = new ArrayList<>();
		CompletableFuture<Void> gotovo = CompletableFuture.runAsync(() -> aPolje.dispatchEvent(
				new KeyEvent(aPolje, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, aTipka, KeyEvent.CHAR_UNDEFINED)),
				SwingUtilities::invokeLater);
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; !gotovo.isDone(); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < kraj, "no answer " + dijalozi);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane o = nadjiTip(w, JOptionPane.class);
					dijalozi.add(o != null ? String.valueOf(o.getMessage()) : w.getClass().getSimpleName());
					if (o != null)
						SwingUtilities.invokeAndWait(() -> o.setValue(JOptionPane.OK_OPTION));
					else
						SwingUtilities.invokeAndWait(w::dispose);
				}
		}
		return dijalozi;
	}

	/** Receipt 1 of aKol pcs at 5.00 as the only stock (its lager row follows the movement). */
	static void zaliha(double aKol) {
		ocistiPromet();
		int g = Procedure.godina_preduzeca;
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,'UL',1,0,CURDATE(),?)", sklaid, g, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,IZND,MALCEN,POREZID,PDV) VALUES (?,1,?,?,5,?,8,?,20)",
				broj("SELECT ID FROM promet WHERE SKLAID=?", sklaid), nomenid, aKol, 5 * aKol, porezid);
	}

	/** The issue of aKol pcs at 8.00 less 10 % typed in (not saved); the messages. */
	static List<String> izlaz(JInternalFrame f, String aKol) throws Exception {
		List<String> poruke = kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "IZ", "txtDok", null, "txtDpo", datum,
				"txtDpor", datum, "txtSifrak", "" + KOMT, "txtRbr", null, "txtBar", "" + ART, "txtKol", aKol,
				"txtMalcen", "8", "txtRabvel", "10", "txtRadiFokusa", null);
		// the screen sends the cursor back to the discount amount once, then on to Upis
		poruke.addAll(kucaj(f, "txtIznosrab", null, "txtRadiFokusa", null));
		return poruke;
	}

	/** The issue of 3 pcs of the article and 2 pcs of the second one, each line saved; the messages. */
	static List<String> izlazDvijeStavke(JInternalFrame f) throws Exception {
		List<String> poruke = izlaz(f, "3");
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		poruke.addAll(kucaj(f, "txtRbr", null, "txtBar", "" + ART2, "txtKol", "2", "txtMalcen", "8", "txtRabvel", "10", "txtRadiFokusa", null));
		poruke.addAll(kucaj(f, "txtIznosrab", null, "txtRadiFokusa", null));
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		return poruke;
	}

	/**
	 * Stock follows the documents as they are saved: the sale screen shows the 10 received, the sale
	 * of 4 takes them to 6, the line changed to 3 to 7, the receipt's line deleted leaves the sale;
	 * lager is then what Servis -> Kontrola prometa rebuilds from the documents.
	 */
	@Test
	void lagerPratiDokumente() throws Exception {
		ocistiPromet();
		JInternalFrame u = otvori(robno(), "promet.ulaz");
		List<String> poruke = ulaz(u);
		poruke.addAll(radi(() -> ((UnosFrame) u).savePressed(null)));
		String dok = naEdt(() -> ((JTextComponent) clan(u, "txtDok")).getText());
		zatvori(u);
		JInternalFrame f = otvori(robno(), "promet.izlaz");
		poruke.addAll(izlaz(f, "4"));
		assertEquals("10.0", tekst(f, "txtZalihe"));
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		zatvori(f);
		assertEquals(List.of(), poruke);
		assertTrue(lager().startsWith("10.000 4.000 "), lager());
		sql("UPDATE promets SET KOL=3 WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ')", sklaid);
		assertTrue(lager().startsWith("10.000 3.000 "), lager());
		JInternalFrame b = otvori(robno(), "promet.ulaz");
		kucaj(b, "txtSifras", "" + SKLA, "txtVrprom", "UL", "txtDok", dok, "txtDpo", datum, "txtSifrak", "" + KOMT, "txtRbr", "1");
		radi(() -> ((UnosFrame) b).deletePressed(null));
		zatvori(b);
		String stanje = lager();
		assertTrue(stanje.startsWith("0.000 3.000 "), stanje);
		JInternalFrame k = otvori(robno(), "servis.kontrola_prom");
		radi(() -> dugme(k, "Nastavi").doClick());
		assertEquals(stanje, lager());
	}

	/** The lager row of the test article: quantities in and out, values, dates. */
	static String lager() {
		CursorTableModel l = redovi("SELECT CONCAT_WS(' ',KOLUL,KOLIZ,VREDNABUL,VREDNABIZ,VREDPRODUL,VREDPRODIZ,DATUL,DATIZ)"
				+ " FROM lager WHERE SKLAID=? AND NOMENID=?", sklaid, nomenid);
		return l.getRowCount() == 1 ? l.getStringAtCol(0, 0) : "rows: " + l.getRowCount();
	}

	/** Levelling the price of 10 pcs in stock from 8.00 to 9.00: the difference and the new price kept. */
	@Test
	void nivelacijaUpisujeRazlikuINovuCijenu() throws Exception {
		zaliha(10);
		sql("UPDATE nomen SET CENAM=8 WHERE ID=?", nomenid);
		JInternalFrame f = otvori(robno(), "promet.nivelacija");
		List<String> poruke = nivelacija(f, "9");
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='NI'", sklaid);
		assertEquals(1, r.getRowCount());
		iznosi(r, "KOL", 10, "STARA", 8, "NABCEN", 9, "MALCEN", 1, "IZNMALD", 10);
		assertEquals(9.0, redovi("SELECT CENAM FROM nomen WHERE ID=?", nomenid).getDoubleAtCol(0, 0), 0.001);
		zatvori(f);
	}

	/** A levelling to the price the article already has is refused. */
	@Test
	void nivelacijaBezPromjeneCijeneSeOdbija() throws Exception {
		zaliha(10);
		sql("UPDATE nomen SET CENAM=8 WHERE ID=?", nomenid);
		JInternalFrame f = otvori(robno(), "promet.nivelacija");
		List<String> poruke = nivelacija(f, "8");
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertTrue(poruke.stream().anyMatch(p -> p.startsWith("Unesite novu")), poruke.toString());
		assertEquals(0, broj("SELECT COUNT(*) FROM promet WHERE SKLAID=? AND VRPROM='NI'", sklaid));
		zatvori(f);
	}

	static List<String> nivelacija(JInternalFrame f, String aNovaCijena) throws Exception {
		return kucaj(f, "txtSifras", "" + SKLA, "txtVrprom", "NI", "txtDok", null, "txtDpo", datum, "txtIzmCene", "D",
				"txtRbr", null, "txtBar", "" + ART, "txtKol", null, "txtStara", null, "txtNabcen", aNovaCijena,
				"txtMalcen", null);
	}

	/**
	 * A credit note of 10 % on invoice 7 (100.00 + VAT 20.00): the reduced amount and VAT; a second
	 * note on the same invoice is refused.
	 */
	@Test
	void knjiznaObavijestUmanjujeRacun() throws Exception {
		int izId = racun();
		JInternalFrame f = otvori(robno(), "promet.ko");
		List<String> poruke = knjiznaObavijest(f);
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT * FROM knjizna_obavijest WHERE SKLAID=?", sklaid);
		assertEquals(1, r.getRowCount());
		assertEquals(1, r.getIntAtCol("DOK"));
		assertEquals(izId, r.getIntAtCol("PROMETID"));
		assertEquals(komtid, r.getIntAtCol("KOMTID"));
		iznosi(r, "IZNMALD", 100, "IZNOSRAB", 10, "IZNMALDNOVI", 90, "IZPDV", 20, "IZPDVNOVI", 18);
		// printed in the seed's version S: the note's own design, the invoice and its date
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null)));
		String s = pregled();
		assertTrue(s.contains("|7|") && s.contains("|" + datum + "|"), s);
		poruke = knjiznaObavijest(f);
		assertTrue(poruke.stream().anyMatch(p -> p.startsWith("Račun je već upisan")), poruke.toString());
		assertEquals(1, broj("SELECT COUNT(*) FROM knjizna_obavijest WHERE SKLAID=?", sklaid));
		zatvori(f);
	}

	/** A verified credit note 5 read back, verification switched off and its date cleared: the check goes on to the partner. */
	@Test
	void knjiznaObavijestBezDatumaVerifikacije() throws Exception {
		ocistiPromet();
		sql("INSERT INTO knjizna_obavijest (SKLAID,VRPROM,GODINA,DOK,RBR,KOMTID,DPO,DATUMV,VERDANE) VALUES (?,'KO',?,5,1,?,CURDATE(),CURDATE(),'D')",
				sklaid, Procedure.godina_preduzeca, komtid);
		JInternalFrame f = otvori(robno(), "promet.ko");
		kucaj(f, "txtSifraS", "" + SKLA, "txtDok", "5", "txtDPO", null);
		polja(f, "txtVerifikacija", "N", "txtDatumV", "");
		assertEquals(List.of(), provjeri(f, "txtSifraK"));
		zatvori(f);
		ocistiPromet();
	}

	/** Invoice (IZ) 7 to the partner: 100.00 with VAT 20.00; its promet ID. */
	static int racun() {
		ocistiPromet();
		sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,PRSID,DPO,KOMTID) VALUES (?,?,'IZ',7,0,CURDATE(),?)", sklaid,
				Procedure.godina_preduzeca, komtid);
		int id = broj("SELECT ID FROM promet WHERE SKLAID=?", sklaid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD,POREZID,PDV,IZPDV) VALUES (?,1,?,10,10,100,?,20,20)",
				id, nomenid, porezid);
		return id;
	}

	static List<String> knjiznaObavijest(JInternalFrame f) throws Exception {
		return kucaj(f, "txtSifraS", "" + SKLA, "txtDok", null, "txtDPO", datum, "txtSifraK", "" + KOMT, "txtRbr", null,
				"txtRacun", "7", "txtDatumFakt", null, "txtRabat", "10", "txtRadiFocus", null);
	}

	/** The date aNazad days back, as typed. */
	static String dan(int aNazad) {
		return new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date(System.currentTimeMillis() - aNazad * 86400000L));
	}

}
