/*
 * Drives the log issue, log processing list and production requisition screens through their
 * fields and buttons, then reads back the promet and promets rows they post. podaci builds one
 * shared fixture once: warehouses 141 to 144, a customer, a 17% tax, articles 1411 to 1414, two
 * logs received into 141, a table's phase, bill of material and work order 1411, lath stock in
 * 144, and work order 1412's material lines. cisti removes it all by code range, both before that
 * build and after all tests. Each test opens a window, types values, presses buttons and collects
 * the messages shown, which must be empty or the expected text. Most tests post under their own
 * document number, so they share the fixture without clearing it between them.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's log issue, log processing list and production requisitions, over warehouses 141 (logs),
 * 142 (boards), 143 (products), 144 (raw material), articles 1411.., customer 1411.
 */
class RobnoTrupciProizvodnjaTest extends RobnoDodatnoTestBase {

	/**
	 * Company code and year from Procedure, then the ids of the fixture's warehouse 141, customer
	 * and the four articles, kept for the tests' queries and assertions.
	 */
	static int p, g, sklaid, komtid, trupac, daska, sto, letva;
	/**
	 * Today's date from RobnoPrometTest.dan(0), typed into every date field; dan(10) in the last
	 * test gives the date the requisition screen rejects.
	 */
	static String danas;

	@BeforeAll
	static void podaci() throws Exception {
		// robno() is called before Procedure's company code and year are read.
		robno();
		p = Procedure.sifra_preduzeca;
		g = Procedure.godina_preduzeca;
		danas = RobnoPrometTest.dan(0);
		// Clears any rows in the fixture's code ranges first, so the inserts below start from
		// nothing.
		cisti();
		// TRUPAC='D' marks 141 as the log yard that the log screens are pointed at.
		sklaid = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA,TRUPAC) VALUES (?,141,'H14 stovariste','V','D')", p);
		komtid = id("INSERT INTO komt (SIFRAP,SIFRA,NAZIV,PDV) VALUES (?,1411,'H14 kupac','D')", p);
		int por = id("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('H14','PDV H14',17)");
		trupac = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID) VALUES (?,1411,'H14 trupac','m3',?)", p, por);
		// INSERT IGNORE leaves an existing kind as it is; the cleanup deletes only kinds whose
		// NAZIV1 is h14, so kinds that were there before survive.
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','h14','U',1),('IZ','Izlaz','h14','I',1)");
		// the log 14111 came in on a receipt: 1.2 m3, 4 m long, 40 cm thick
		int ul = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'UL',1,CURDATE(),?)", sklaid, g, komtid);
		// The second log, 14112, is 1.5 m3, giving 1.5 x 80 = 120 and 1.5 x 100 = 150, 5 m long
		// and 45 thick; only the processing list uses it.
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,MALCEN,IZND,IZNMALD,KOLOBROJ,RBRKOLOB,DUZINA,PRECNIK,POREZID) "
				+ "VALUES (?,1,?,1.2,80,100,96,120,14111,1,4,40,?),(?,2,?,1.5,80,100,120,150,14112,1,5,45,?)", ul, trupac, por, ul, trupac, por);
		// the boards are made in warehouse 142 and sell there at 250
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('TI','Izlaz u proizvodnju','h14','I',1),"
				+ "('TU','Ulaz iz proizvodnje','h14','U',1)");
		sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,142,'H14 pilana','V')", p);
		// CENAM 250 is the price the posted board line carries as MALCEN.
		daska = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENAM) VALUES (?,1412,'H14 daska','m3',?,250)", p, por);
		// a table (phase 1) takes 4 m of lath at 2 from the raw warehouse 144; work order 1411 makes 5 tables at 10
		int gotovi = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,143,'H14 gotovi proizvodi','V')", p);
		int sirovine = id("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,144,'H14 sirovine','V')", p);
		// PROIZVOD='P' marks the table as a product, priced at 10.
		sto = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,PROIZVOD,CENAM) VALUES (?,1413,'H14 sto','kom',?,'P',10)", p, por);
		letva = id("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,CENAM) VALUES (?,1414,'H14 letva','m',?,2)", p, por);
		int faza = id("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) VALUES (?,1,'H14 sklapanje')", sto);
		// The bill of material: phase 1 of a table takes 4 m of lath.
		sql("INSERT INTO sastav (SIFRAP,PROIZVODID,FAZAID,RBR,NOMENID,KOL) VALUES (?,?,?,1,?,4)", p, sto, faza, letva);
		// Work order 1411 for 5 tables at 10, value 50; the old requisition posts from it.
		sql("INSERT INTO radnal (SIFRAP,GODINA,BROJ,RBR,PROIZVODID,FAZAID,KOL,CENA,VREDNOST) VALUES (?,?,1411,1,?,?,5,10,50)", p, g, sto, faza);
		// Lath on stock in 144, which the old requisition's issue of 20 m draws from.
		zaliha(sirovine, letva, 100, 0, 2);
		// the local work order 1412 made 3 tables, which sell at 10 in warehouse 143, of 12 m of lath issued to it
		sql("INSERT INTO radnalmaterijal (SKLAID,GODINA,NALOG,NOMENID,PROIZVEDENO,IZNETA) VALUES (?,?,1412,?,3,0),(?,?,1412,?,0,12)",
				gotovi, g, sto, gotovi, g, letva);
	}

	/**
	 * Deletes children before parents: promets before promet, and promet and radnalmaterijal
	 * before skla; sastav, faza and radnal before nomen.
	 */
	@AfterAll
	static void cisti() {
		// Warehouses are matched by code 141 to 149 and articles by 1411 to 1419, so rows the
		// tests add in those ranges go too.
		String s141 = " IN (SELECT ID FROM skla WHERE SIFRA BETWEEN 141 AND 149)", n = " IN (SELECT ID FROM nomen WHERE SIFRA BETWEEN 1411 AND 1419)";
		// lager follows the documents as they are deleted
		for (String s : new String[] { "DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID" + s141 + ")",
				"DELETE FROM promet WHERE SKLAID" + s141, "DELETE FROM radnalmaterijal WHERE SKLAID" + s141,
				"DELETE FROM skla WHERE SIFRA BETWEEN 141 AND 149", "DELETE FROM sastav WHERE PROIZVODID" + n, "DELETE FROM faza WHERE PROIZVODID" + n,
				"DELETE FROM radnal WHERE PROIZVODID" + n, "DELETE FROM opcijepom WHERE SIFRA=343", "DELETE FROM komt WHERE SIFRA=1411",
				"DELETE FROM nomen WHERE SIFRA BETWEEN 1411 AND 1419", "DELETE FROM porez WHERE SIFRA='H14'", "DELETE FROM vrsta WHERE NAZIV1='h14'" })
			DataDoCode.izvrsiKod(s, List.of());
	}

	@Test
	void izlazTrupaca() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.izlazTrupci");
		assertEquals("Izlazni promet - Trupci", f.getTitle());
		// Only the log number 14111 identifies the line; the article is left empty and must come
		// from the log's receipt.
		List<String> poruke = kucaj(f, "txtSifraSkladista", "141", "txtVrstaPromjene", "IZ", "txtDokument", "5", "txtDatumFakt", danas,
				"txtDatumIsporuke", danas, "txtDaniZaValutu", "", "txtDatumValuta", danas, "txtRacun", "", "txtSifraKomitenta", "1411",
				"txtSifraPoslovneJedinice", "", "txtVozilo", "", "txtAvans", "", "txtPdvDN", "D", "txtPdvDodatak", "",
				"txtRedniBrojStavke", "1", "txtSifraArtikla", "", "txtKolobroj", "14111", "txtDuzina", null, "txtPrecnik", null);
		// The save is run through radi, and its messages join the typing messages, which together
		// must be empty.
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		CursorTableModel r = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IZ'"
				+ " AND P.DOK=5 AND P.KOMTID=?", sklaid, komtid);
		assertEquals(1, r.getRowCount());
		assertEquals(trupac, r.getIntAtCol("NOMENID"));
		assertEquals(14111, r.getIntAtCol("KOLOBROJ"));
		// The values of the receipt's first row: 1.2 m3, 1.2 x 100 = 120 at retail and 1.2 x 80 =
		// 96 at purchase.
		iznosi(r, "KOL", 1.2, "MALCEN", 100, "IZNMALD", 120, "NABCEN", 80, "IZND", 96);
	}

	@Test
	void izlazTrupacaFiskalnaGreska() throws Exception {
		// a Galeb fiscal printer answers in FROM_FP of the option's folder; the window files its errors under greske
		java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("fiskal");
		// Both subfolders are made before the window opens; the option's folder is stored with a
		// trailing slash.
		java.nio.file.Files.createDirectories(dir.resolve("FROM_FP"));
		java.nio.file.Files.createDirectories(dir.resolve("TO_FP"));
		sql("UPDATE opcijepom SET OPCIJA='D', NAZIV='FISKALNA KASA GA', OPIS=? WHERE SIFRA=10", dir + "/");
		// Options are reloaded after each change to the option row: here before the window opens,
		// and again in the finally once the row is restored.
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		try {
			JInternalFrame f = otvori(robno(), "promet.izlazTrupci");
			java.nio.file.Path err = dir.resolve("FROM_FP/1.err");
			// Written in the platform charset, after the window is open, as the printer's reply to
			// a first request.
			java.nio.file.Files.writeString(err, "(Greška #132): Cannot open file", java.nio.charset.Charset.defaultCharset());
			// Polls up to 50 times at 100 ms, about 5 s, for the window to take the reply out of
			// FROM_FP.
			for (int n = 0; n < 50 && java.nio.file.Files.exists(err); n++)
				Thread.sleep(100);
			zatvori(f);
			assertTrue(!java.nio.file.Files.exists(err), "the error reply is still in FROM_FP");
			// The greske folder must then hold exactly one entry, the filed error.
			assertEquals(1, dir.resolve("FROM_FP/greske").toFile().list().length);
		} finally {
			sql("UPDATE opcijepom SET OPCIJA='N', NAZIV='FISKALNA KASA', OPIS='' WHERE SIFRA=10");
			com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		}
	}

	@Test
	void kolobrojBezUlazaSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "promet.izlazTrupci");
		// 14119 was never received into 141, so typing the log number alone raises the single
		// message.
		List<String> poruke = kucaj(f, "txtSifraSkladista", "141", "txtVrstaPromjene", "IZ", "txtDokument", "6", "txtDatumFakt", danas,
				"txtSifraKomitenta", "1411", "txtPdvDN", "D", "txtRedniBrojStavke", "1", "txtKolobroj", "14119", "txtDuzina", null);
		assertEquals(List.of("Izabrani kolobroj je zauzet."), poruke);
	}

	@Test
	void preradniList() throws Exception {
		JInternalFrame f = otvori(robno(), "trupci.trupci_preradni_list");
		// Work order 3 and document 7 identify this posting; the log is chosen by number 14112
		// with article and phase empty.
		List<String> poruke = kucaj(f, "txtSifraS", "141", "txtSifraPrs", "142", "txtDok", "7", "txtDpo", danas, "txtRadNal", "3",
				"txtRbr", null, "txtSifraN", "", "txtFaza", "", "txtKoloBroj", "14112");
		// The log line is saved with its own button before the board line is typed.
		poruke.addAll(radi(((javax.swing.JButton) clan(f, "btnSnimiTrupac"))::doClick));
		// 10 boards 4 long, 20 wide and 5 thick; the quantity is left for the screen to compute.
		poruke.addAll(kucaj(f, "txtRbrDaska", null, "txtSifraNDaska", "1412", "txtBrKom", "10", "txtDuzinaDaska", "4", "txtSirinaDaska", "20",
				"txtDebljinaDaska", "5", "txtKolDaska", null, "txtRadiFokusa", null));
		poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
		assertEquals(List.of(), poruke);
		// Posting is a separate button after the save, and reports one message.
		assertEquals(List.of("KNJIŽENJE JE ZAVRŠENO!"), pritisni(f, "Knjiženje"));
		String d = "SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID JOIN skla S ON S.ID=P.SKLAID WHERE S.SIFRA=? AND P.VRPROM=?"
				+ " AND P.DOK=7 AND P.BR_NAL=3";
		// The TI line leaves log yard 141, and the TU line enters sawmill 142.
		CursorTableModel ti = redovi(d, 141, "TI");
		assertEquals(1, ti.getRowCount());
		assertEquals(trupac, ti.getIntAtCol("NOMENID"), "the log's article read from its receipt");
		assertEquals(14112, ti.getIntAtCol("KOLOBROJ"));
		// 1.5 x 100 = 150; length and diameter are copied from the receipt's second row.
		iznosi(ti, "KOL", 1.5, "MALCEN", 100, "IZNMALD", 150, "DUZINA", 5, "PRECNIK", 45);
		CursorTableModel tu = redovi(d, 142, "TU");
		assertEquals(1, tu.getRowCount());
		assertEquals(daska, tu.getIntAtCol("NOMENID"));
		// 0.4 matches 10 x 4 x 0.20 x 0.05, and 0.4 x 250 = 100.
		iznosi(tu, "KOL", 0.4, "BRKOM", 10, "MALCEN", 250, "IZNMALD", 100);
	}

	/** A log cut in phase 141 (a phase of no product): its TI line keeps the phase. */
	@Test
	void preradniListPamtiFazu() throws Exception {
		// A third log, 14113, gets its own receipt (document 2), so this test does not use up
		// 14112.
		int ul = id("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO,KOMTID) VALUES (?,?,'UL',2,CURDATE(),?)", sklaid, g, komtid);
		sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,NABCEN,MALCEN,IZND,IZNMALD,KOLOBROJ,RBRKOLOB,DUZINA,PRECNIK,POREZID) "
				+ "SELECT ?,1,ID,1,80,100,80,100,14113,1,4,40,POREZID FROM nomen WHERE ID=?", ul, trupac);
		// PROIZVODID 0 lies outside the article range that cisti deletes by, so the finally
		// removes this phase itself.
		int faza = id("INSERT INTO faza (PROIZVODID,SIFRA,OPIS) VALUES (0,141,'H14 rezanje')");
		try {
			JInternalFrame f = otvori(robno(), "trupci.trupci_preradni_list");
			List<String> poruke = kucaj(f, "txtSifraS", "141", "txtSifraPrs", "142", "txtDok", "9", "txtDpo", danas, "txtRadNal", "3",
					"txtRbr", null, "txtSifraN", "", "txtFaza", "141", "txtKoloBroj", "14113");
			poruke.addAll(radi(((javax.swing.JButton) clan(f, "btnSnimiTrupac"))::doClick));
			poruke.addAll(kucaj(f, "txtRbrDaska", null, "txtSifraNDaska", "1412", "txtBrKom", "5", "txtDuzinaDaska", "4", "txtSirinaDaska", "20",
					"txtDebljinaDaska", "5", "txtKolDaska", null, "txtRadiFokusa", null));
			poruke.addAll(radi(() -> ((UnosFrame) f).savePressed(null)));
			assertEquals(List.of(), poruke);
			assertEquals(List.of("KNJIŽENJE JE ZAVRŠENO!"), pritisni(f, "Knjiženje"));
			CursorTableModel ti = redovi("SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='TI'"
					+ " AND P.DOK=9", sklaid);
			assertEquals(1, ti.getRowCount());
			assertEquals(14113, ti.getIntAtCol("KOLOBROJ"));
			// The phase typed as 141 resolves to this row's id, and that id is stored on the TI
			// line.
			assertEquals(faza, ti.getIntAtCol("FAZAID"));
		} finally {
			sql("DELETE FROM faza WHERE ID=?", faza);
		}
	}

	@Test
	void preradniListBezTrupcaNaStanjuSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "trupci.trupci_preradni_list");
		// Document 8 with log 14119, which has no receipt.
		List<String> poruke = kucaj(f, "txtSifraS", "141", "txtSifraPrs", "142", "txtDok", "8", "txtDpo", danas, "txtRadNal", "3",
				"txtRbr", null, "txtSifraN", "", "txtFaza", "", "txtKoloBroj", "14119");
		poruke.addAll(radi(((javax.swing.JButton) clan(f, "btnSnimiTrupac"))::doClick));
		// Saving the log line is refused; the message ends in "!", unlike the issue screen's.
		assertEquals(List.of("Izabrani kolobroj je zauzet!"), poruke);
	}

	/** The old requisition screen (option STARA_PROIZVODNJA on). */
	static JInternalFrame staroTrebovanje() throws Exception {
		// The option row is inserted just for the opening and deleted in the finally, so only this
		// window sees it on.
		sql("INSERT IGNORE INTO opcijepom (SIFRA,NAZIV,OPCIJA) VALUES (343,'STARA PROIZVODNJA','D')");
		com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		try {
			return otvori(robno(), "proizvodnja.proiz_trebovanje");
		} finally {
			sql("DELETE FROM opcijepom WHERE SIFRA=343");
			com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
		}
	}

	@Test
	void trebovanje() throws Exception {
		JInternalFrame f = staroTrebovanje();
		// The window title shows which screen the option opened.
		assertEquals("UNOS TREBOVANJA PROIZVODNJE", f.getTitle());
		List<String> poruke = kucaj(f, "txtSifras", "143", "txtVrprom", "1", "txtPrs", "144", "txtDok", "21", "txtDpo", danas,
				"txtRadNal", "1411", "txtProizvod", "", "txtFaza", "");
		poruke.addAll(radi(((javax.swing.JButton) clan(f, "btnKnjizenje"))::doClick));
		// Kind 1 posts straight from work order 1411, without typed lines.
		assertEquals(List.of("KNJIZENJE JE ZAVRSENO !"), poruke);
		String d = "SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID JOIN skla S ON S.ID=P.SKLAID WHERE S.SIFRA=? AND P.VRPROM=?"
				+ " AND P.DOK=21 AND P.BR_NAL=1411";
		CursorTableModel ul = redovi(d, 143, "UL");
		assertEquals(1, ul.getRowCount());
		assertEquals(sto, ul.getIntAtCol("NOMENID"));
		// UL of the finished tables into 143: 5 x 10 = 50.
		iznosi(ul, "KOL", 5, "MALCEN", 10, "IZNMALD", 50);
		CursorTableModel iz = redovi(d, 144, "IZ");
		assertEquals(1, iz.getRowCount());
		assertEquals(letva, iz.getIntAtCol("NOMENID"));
		// IZ of lath out of 144: 5 tables x 4 m = 20 m, at 2 = 40.
		iznosi(iz, "KOL", 20, "MALCEN", 2, "IZNMALD", 40);
	}

	@Test
	void trebovanjeSNepoznatimSmjeromSeOdbija() throws Exception {
		JInternalFrame f = staroTrebovanje();
		List<String> poruke = kucaj(f, "txtSifras", "143", "txtVrprom", "4", "txtPrs", "144");
		assertEquals(1, poruke.size(), poruke.toString());
		// Kind 4 is rejected as soon as it is typed; the one message lists the allowed kinds.
		assertTrue(poruke.get(0).startsWith("Vrsta promjene moze biti 1("), poruke.get(0));
	}

	/**
	 * Filters only by work order 1412, so each caller adds its own document number to keep the
	 * three postings apart.
	 */
	static final String TREBOVANJE_STAVKE = "SELECT PS.* FROM promet P JOIN promets PS ON PS.PROMETID=P.ID JOIN skla S ON S.ID=P.SKLAID"
			+ " WHERE S.SIFRA=? AND P.VRPROM=? AND P.BR_NAL=1412";

	/** Posts a new requisition of kind aVrprom, document aDok, between 143 and 144 for work order 1412; its messages. */
	static List<String> knjiziTrebovanje(String aVrprom, String aDok) throws Exception {
		// The newer requisition window, opened without option 343.
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_trebovanj_piramidae");
		// txtERP is set to D, and the material comes from work order 1412's lines in
		// radnalmaterijal.
		List<String> poruke = kucaj(f, "txtSifras", "143", "txtVrprom", aVrprom, "txtPrs", "144", "txtDok", aDok, "txtDpo", danas,
				"txtERP", "D", "txtRadNal", "1412", "txtProizvod", "", "txtFaza", "");
		poruke.addAll(radi(((javax.swing.JButton) clan(f, "btnKnjizenje"))::doClick));
		return poruke;
	}

	@Test
	void trebovanjeNovo() throws Exception {
		assertEquals(List.of("KNJIŽENJE JE ZAVRŠENO !"), knjiziTrebovanje("1", "22"));
		String d = TREBOVANJE_STAVKE + " AND P.DOK=22";
		CursorTableModel tu = redovi(d, 143, "TU");
		assertEquals(1, tu.getRowCount());
		assertEquals(sto, tu.getIntAtCol("NOMENID"));
		// TU of the 3 tables produced: 3 x 10 = 30.
		iznosi(tu, "KOL", 3, "MALCEN", 10, "IZNMALD", 30);
		CursorTableModel ti = redovi(d, 144, "TI");
		assertEquals(1, ti.getRowCount());
		assertEquals(letva, ti.getIntAtCol("NOMENID"));
		// TI of the 12 m of lath issued: 12 x 2 = 24.
		iznosi(ti, "KOL", 12, "MALCEN", 2, "IZNMALD", 24);
	}

	/** A transfer (kind 2) moves the work order's material: a PU into 143 and a PI out of 144. */
	@Test
	void trebovanjeNovoPrenos() throws Exception {
		assertEquals(List.of("KNJIŽENJE JE ZAVRŠENO !"), knjiziTrebovanje("2", "25"));
		String d = TREBOVANJE_STAVKE + " AND P.DOK=25";
		for (Object[] s : new Object[][] { { 143, "PU" }, { 144, "PI" } }) {
			// The Object[] pair is passed as the warehouse code and kind parameters of the query.
			CursorTableModel r = redovi(d, s);
			assertEquals(1, r.getRowCount(), s[1].toString());
			assertEquals(letva, r.getIntAtCol("NOMENID"));
			// Both sides carry the 12 m of lath at 2 = 24.
			iznosi(r, "KOL", 12, "MALCEN", 2, "IZNMALD", 24);
		}
	}

	/** A breakdown (kind 3) posts a TU of the material into 143 and a TI of the product out of 144. */
	@Test
	void trebovanjeNovoRastavnicaKnjizenje() throws Exception {
		// Puts tables on stock in 144 so the breakdown has a product to take out.
		zaliha(broj("SELECT ID FROM skla WHERE SIFRA=144"), sto, 10, 0, 10);
		assertEquals(List.of("KNJIŽENJE JE ZAVRŠENO !"), knjiziTrebovanje("3", "26"));
		String d = TREBOVANJE_STAVKE + " AND P.DOK=26";
		CursorTableModel tu = redovi(d, 143, "TU");
		assertEquals(1, tu.getRowCount());
		assertEquals(letva, tu.getIntAtCol("NOMENID"));
		CursorTableModel ti = redovi(d, 144, "TI");
		assertEquals(1, ti.getRowCount());
		assertEquals(sto, ti.getIntAtCol("NOMENID"));
	}

	/** A breakdown (kind 3) lists the work order's material with its quantity in the quantity column. */
	@Test
	void trebovanjeNovoRastavnica() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_trebovanj_piramidae");
		kucaj(f, "txtSifras", "143", "txtVrprom", "3", "txtPrs", "144", "txtDok", "24", "txtDpo", danas, "txtERP", "D", "txtRadNal", "1412",
				"txtProizvod", "", "txtFaza", "");
		// The grid model treb_pro is read on the event thread through naEdt.
		CursorTableModel t = naEdt(() -> (CursorTableModel) clan(f, "treb_pro"));
		assertEquals(1, t.getRowCount());
		// One row, for lath (code 1414).
		assertEquals(1414, t.getIntAtCol(0, "Artikal"));
		// The normative quantity equals the 12 m issued to work order 1412.
		iznosi(t, "Norm_Kolicina", 12);
		assertEquals(letva, t.getIntAtCol(0, "Nomenid"));
	}

	@Test
	void trebovanjeNovoSDalekimDatumomSeOdbija() throws Exception {
		JInternalFrame f = otvori(robno(), "proizvodnja.proiz_trebovanj_piramidae");
		// A date 10 days away is refused when typed, before any work order is entered.
		List<String> poruke = kucaj(f, "txtSifras", "143", "txtVrprom", "1", "txtPrs", "144", "txtDok", "23", "txtDpo",
				RobnoPrometTest.dan(10), "txtERP", "D");
		assertEquals(List.of("Unesite ispravan datum."), poruke);
	}
}
