/*
 * Drives Finansije's posting screens against the test database. Each test clears and seeds the
 * rows it will read (nal, kont, komt, dok and the like), opens a screen by its menu command with
 * otvoriFin, and types into named fields with upisi. It then presses the screen's action through
 * radi, or through saDatotekom when a file dialog opens. Most tests first provoke one expected
 * refusal message, fix the input, and expect an empty message list. The written rows are then
 * checked by SQL, or through the screen's pom_kartica model.
 */
package com.pellevex.finansije;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.finansije.ui.PrometNalogVK1;
import com.pellevex.finansije.db.Procedure;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Finansije's postings opened from their menu commands: what each writes to the ledger, and the refusal it checks. */
class KnjizenjaDodatnoTest extends FinansijeTestBase {

	/**
	 * Returns the first column of the first row as text; the tests build one CONCAT string per
	 * query, so a single equality checks several columns and rows at once.
	 */
	static String jedan(String aSql, Object... aParams) {
		return redovi(aSql, aParams).getStringAtCol(0, 0);
	}

	@Test
	void automatskoZaduzenje() throws Exception {
		// The checks below read the charge as VRSTA 99, and kind 88 is removed with it, so rows
		// from an earlier run cannot match.
		sql("DELETE FROM nal WHERE SIFRA=? AND VRSTA IN (88,99)", p);
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (4,'Domaćinstva','D')");
		sql("DELETE FROM cjenovni WHERE KATEGORIJA=4");
		// Category 4 gets exactly one price line, CENA 10 with PDV 17, and customer 501 is moved
		// into that category; the 10.00|1.70|11.70 check is built from these two numbers.
		sql("INSERT INTO cjenovni (KATEGORIJA,USLUGAVOD,CENA,PDV) VALUES (4,'2',10,17)");
		sql("UPDATE komt SET KATEGORIJA=4 WHERE SIFRA=501");
		JInternalFrame f = otvoriFin("promet.obr_zad");
		upisi(f, "txtKategorija", "4");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtKamataDN", "N");
		upisi(f, "txtDatumZaduzenja", "01.01.2008");
		// The same screen refuses a charge dated 01.01.2008 with only the date prompt, then
		// accepts 01.04.2026 on the next press.
		assertEquals(List.of("Unesite datum zaduženja."), radi(() -> ((UnosFrame) f).printPressed(null, "Zaduženje", "Zaduženje")));
		upisi(f, "txtDatumZaduzenja", "01.04.2026");
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Zaduženje", "Zaduženje")));
		// the user is charged the category's price with 17 % VAT
		assertEquals("10.00|1.70|11.70", jedan("SELECT CONCAT(IZNVODA,'|',PDVVODA,'|',DUGUJE) FROM nal WHERE SIFRA=? AND VRSTA=99"
				+ " AND DATD='2026-04-01' AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=501)", p));
		// 10 × 17 / 100 = 1.70 VAT and 10 + 1.70 = 11.70 owed; the total balance field shows it
		// without the trailing zero, as 11.7.
		assertEquals("11.7", tekst(f, "txtSaldoUkupno"));
		f.dispose();
	}

	@Test
	void automatskoZaduzenjeKamata() throws Exception {
		// Earlier rows of customer 501 on this account are removed so that only the bill made
		// below can be unpaid when the interest is computed.
		sql("DELETE FROM nal WHERE KONTID=158 AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=501)");
		sql("DELETE FROM kategorija WHERE SIFRA=4");
		sql("INSERT INTO kategorija (SIFRA,NAZIV,AKTIVNA) VALUES (4,'Domaćinstva','D')");
		sql("DELETE FROM cjenovni WHERE KATEGORIJA=4");
		sql("INSERT INTO cjenovni (KATEGORIJA,USLUGAVOD,CENA,PDV) VALUES (4,'2',10,17)");
		sql("UPDATE komt SET KATEGORIJA=4 WHERE SIFRA=501");
		// Leaves exactly one rate, 18 from 2025-01-01, so the rate applied to the January bill is
		// known.
		sql("DELETE FROM kamatne_stope");
		sql("INSERT INTO kamatne_stope (DATUMOD,STOPA) VALUES ('2025-01-01',18)");
		JInternalFrame f = otvoriFin("promet.obr_zad");
		upisi(f, "txtKategorija", "4");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtKamataDN", "N");
		// The first charge, without interest and dated 01.01.2026, creates the 11.70 bill the
		// second run charges interest on.
		upisi(f, "txtDatumZaduzenja", "01.01.2026");
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Zaduženje", "Zaduženje")));
		// the next charge with interest on the January bill, unpaid
		upisi(f, "txtKamataDN", "D");
		upisi(f, "txtDatumZaduzenja", "01.04.2026");
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).printPressed(null, "Zaduženje", "Zaduženje")));
		// 11.70 due 31.01.2026, 60 days at 18 % a year: 11.70 * 60 * 18 / 36000 = 0.35
		assertEquals("0.35", jedan("SELECT DUGUJE FROM nal WHERE SIFRA=? AND VRSTA=88"
				+ " AND DATD='2026-04-01' AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=501)", p));
		f.dispose();
	}

	@Test
	void salterUplata() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=? AND VRSTA=5", p);
		sql("DELETE FROM dok WHERE VRSTAD=5");
		// Document kind 5 and subcategory 1 are recreated; the check below expects account 2020,
		// which comes only from this subcategory's KONTO and is typed nowhere on the screen.
		sql("INSERT INTO dok (VRSTAD,OPISD,UFIF) VALUES (5,'Uplate','D')");
		sql("DELETE FROM podkategorija WHERE SIFRA=1");
		sql("INSERT INTO podkategorija (SIFRA,NAZIV,KONTO,KOLEKTIVNO) VALUES (1,'Voda','2020','N')");
		JInternalFrame f = otvoriFin("promet.salter");
		upisi(f, "txtDatumUplate", "15.03.2025");
		upisi(f, "txtVrsta", "5");
		upisi(f, "txtNalog", "1");
		upisi(f, "txtOpis", "Uplata");
		upisi(f, "txtRed", "1");
		upisi(f, "txtKomt", "501");
		upisi(f, "txtPodkategorija", "1");
		upisi(f, "txtIznos", "50");
		// A 2025 date is refused against the company year; the retry builds the year from
		// Procedure.godina_preduzeca, so it matches whatever year the test database is set to.
		assertEquals(List.of("Unesite ispravan datum u odnosu na tekuću godinu !"), radi(() -> ((UnosFrame) f).savePressed(null)));
		upisi(f, "txtDatumUplate", "15.03." + Procedure.godina_preduzeca);
		assertEquals(List.of(), radi(() -> ((UnosFrame) f).savePressed(null)));
		// the payment is booked to the customer on the subcategory's account, as paid
		assertEquals("0.00|50.00|2020|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"), jedan("SELECT CONCAT(N.DUGUJE,'|',N.POTRAZ,'|',K.KONTO,'|',N.KOMTID)"
				+ " FROM nal N JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.VRSTA=5 AND N.NALOG=1 AND N.RED=1", p));
		f.dispose();
	}

	@Test
	void nalogVK() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=? AND VRSTA=1 AND NALOG=5", p);
		sql("DELETE FROM mesec WHERE SIFRA=3");
		// Recreates month 3 for company p so the item's txtMesec 3 refers to an existing row.
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV,STATUS) VALUES (?,3,'Mart','N')", p);
		// the order by kind of posting (PrometNalogVK1) opens under option FIN_VK1
		sql("DELETE FROM opcijepom WHERE SIFRA=?", Opcija.FIN_VK1);
		sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,OPIS,IZNOS) VALUES (?,'FIN VK1','D','',0)", Opcija.FIN_VK1);
		// The option table is read again after the insert, so that the menu command below opens
		// PrometNalogVK1, as the assertInstanceOf checks.
		Opcija.ucitajPonovoOpcije();
		JInternalFrame f;
		try {
			f = otvoriFin("promet.nalog_vk");
		} finally {
			sql("DELETE FROM opcijepom WHERE SIFRA=?", Opcija.FIN_VK1);
			Opcija.ucitajPonovoOpcije();
		}
		assertInstanceOf(PrometNalogVK1.class, f);
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtNalog", "5");
		upisi(f, "txtDatn", "10.03.2026");
		// Field name and value pairs for one item; the loop steps by two, writing each value into
		// the field named just before it.
		String[] stavka = { "txtRbr", "1", "txtDatd", "10.03.2026", "txtKonto", "2020", "txtKomt", "501", "txtOpis", "Faktura 5", "txtMesec", "3",
				"txtDuguje", "0", "txtPotraz", "0" };
		for (int i = 0; i < stavka.length; i += 2)
			upisi(f, stavka[i], stavka[i + 1]);
		// With 0 on both sides the save is refused; 120 on the debit side then saves without a
		// message.
		assertEquals(List.of("Unesite dugovnu ili potražnu stranu."), radi(() -> u.savePressed(null)));
		upisi(f, "txtDuguje", "120");
		assertEquals(List.of(), radi(() -> u.savePressed(null)));
		radi(() -> u.citanje());
		// one side only: the order cannot be posted
		assertEquals(List.of("Nalog nije u ravnoteži, ne možete ga proknjižiti!"), radi(() -> u.printPressed(null, "Knjiženje", "")));
		// The second line reuses the same fields: account 6010, customer 0 and 120 credit, so
		// debit 120 equals credit 120 and the order can be posted.
		upisi(f, "txtRbr", "2");
		upisi(f, "txtKonto", "6010");
		upisi(f, "txtKomt", "0");
		upisi(f, "txtDuguje", "0");
		upisi(f, "txtPotraz", "120");
		assertEquals(List.of(), radi(() -> u.savePressed(null)));
		radi(() -> u.citanje());
		assertEquals(List.of(), radi(() -> u.printPressed(null, "Knjiženje", "")));
		// both lines posted today
		assertEquals("2|120.00|120.00|2", jedan("SELECT CONCAT(COUNT(*),'|',SUM(DUGUJE),'|',SUM(POTRAZ),'|',SUM(KNJIZENO='D' AND DATE(DATUM_K)=CURDATE()))"
				+ " FROM nal WHERE SIFRA=? AND VRSTA=1 AND NALOG=5", p));
		f.dispose();
	}

	@Test
	void obracunRucPoOrg() throws Exception {
		// Every nal row of company p is deleted, so the March calculation sees only the four items
		// below.
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM kont WHERE KONTO IN ('1320','1340','1349','6040')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'1320','Roba u prometu'),(?,'1340','Razlika u cijeni'),(?,'1349','Ukalkulisani PDV'),(?,'6040','Prihod od prodaje robe')", p, p, p, p);
		sql("DELETE FROM org WHERE SIFRA=4");
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,4,'Prodavnica 4')", p);
		// goods of 1170 with 170 VAT calculated in and a margin of 200; sales of 500
		stavka(9, 1, "2026-03-05", "1320", 0, 1170, 0);
		stavka(9, 2, "2026-03-05", "1349", 0, 0, 170);
		stavka(9, 3, "2026-03-05", "1340", 0, 0, 200);
		stavka(9, 4, "2026-03-20", "6040", 0, 0, 500);
		// All four items are put under org 4, which is what the preview row |4|Prodavnica 4|1340|
		// is checked against.
		sql("UPDATE nal SET ORGID=(SELECT ID FROM org WHERE SIFRA=4) WHERE SIFRA=? AND NALOG=9", p);
		JInternalFrame f = otvoriFin("promet.obracun_ruc");
		// The RUC account is left empty first to draw the account prompt; 1340 is filled in before
		// the second press.
		upisi(f, "txtKontoRUC", "");
		upisi(f, "txtKontoZaduzenje", "1320");
		upisi(f, "txtKontoUkalkPDV", "1349");
		upisi(f, "txtKontoPrihod", "6040");
		upisi(f, "txtDatumod", "01.03.2026");
		upisi(f, "txtDatumdo", "31.03.2026");
		String naziv = "Obračun razlike u " + com.pellevex.util.Nazivi.cijeni(false);
		UnosFrame u = (UnosFrame) f;
		assertEquals(List.of("Unesite konto."), radi(() -> u.printPressed(new javax.swing.JButton(), naziv, "finansije/ObracunRUC")));
		upisi(f, "txtKontoRUC", "1340");
		assertEquals(List.of(), radi(() -> u.printPressed(new javax.swing.JButton(), naziv, "finansije/ObracunRUC")));
		// margin 20 % of 1000 without VAT, so 100 of the sales of 500 is margin earned, none carried yet
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(1, m.getRowCount());
		// ZADUZENJE_BEZ_PDV = debit on 1320 less VAT on 1349 = 1170 − 170 = 1000; PROCENAT_RUC =
		// 200 / 1000 × 100 = 20; ZA_PRENOS = 500 × 20 / 100 = 100.
		assertEquals(1000.0, m.getDoubleAtCol(0, "ZADUZENJE_BEZ_PDV"));
		assertEquals(20.0, m.getDoubleAtCol(0, "PROCENAT_RUC"));
		assertEquals(100.0, m.getDoubleAtCol(0, "ZA_PRENOS"));
		assertEquals("100.00", tekst(f, "txtSaldo9"));
		String s = pregled();
		assertTrue(s.contains("|4|Prodavnica 4|1340|"), s);
		f.dispose();
	}

	/** Runs aPosao on the event thread choosing aDatoteka in the file dialog it opens; the messages of its other dialogs. */
	static List<String> saDatotekom(Runnable aPosao, File aDatoteka) throws Exception {
		List<String> poruke = new ArrayList<String>();
		// Completed by the job itself on the event thread, normally or with its throwable, so the
		// test thread can both wait for it and report its failure.
		CompletableFuture<Void> gotovo = new CompletableFuture<Void>();
		// The job runs through invokeLater and not invokeAndWait: a modal dialog it opens blocks
		// inside run(), and this thread must stay free to answer that dialog.
		SwingUtilities.invokeLater(() -> {
			try {
				aPosao.run();
				gotovo.complete(null);
			} catch (Throwable t) {
				gotovo.completeExceptionally(t);
			}
		});
		// Polls every 100 ms until the job completes; after CEKANJE_MS it fails, listing the
		// messages answered so far to show where the job stopped.
		for (long kraj = System.currentTimeMillis() + CEKANJE_MS; !gotovo.isDone(); Thread.sleep(100)) {
			if (System.currentTimeMillis() > kraj)
				throw new AssertionError("no answer, messages " + poruke);
			for (Window w : Window.getWindows()) {
				// Only dialogs on screen are examined; other windows, and dialogs already hidden,
				// are skipped.
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				JFileChooser fc = nadjiTip(w, JFileChooser.class, null);
				JOptionPane pane = nadjiTip(w, JOptionPane.class, null);
				// A file chooser gets aDatoteka and is approved; otherwise an option pane is
				// recorded and closed. A dialog holding both is treated only as a file chooser.
				if (fc != null)
					SwingUtilities.invokeAndWait(() -> {
						fc.setSelectedFile(aDatoteka);
						fc.approveSelection();
					});
				else if (pane != null) {
					poruke.add(String.valueOf(pane.getMessage()));
					// OK_OPTION has the same value as YES_OPTION, so a yes/no question is answered
					// yes; setValue closes a dialog made by JOptionPane.
					SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
				}
			}
		}
		// The loop ends only once the future is done, so this does not wait; it rethrows the job's
		// failure wrapped in an ExecutionException.
		gotovo.get(1, TimeUnit.SECONDS);
		return poruke;
	}

	@Test
	void prenosPiramidaEsteh(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		// Order 3 already holds an item, so loading the file as order 3 must be refused with the
		// order-exists message.
		stavka(3, 1, "2026-03-01", "2020", 501, 10, 0);
		Path dat = dir.resolve("esteh.csv");
		// The file is semicolon-separated, with a header line and decimal commas; its two items
		// balance at 120,50 each.
		Files.write(dat, List.of("Datum;Konto;Komitent;Racun;Opis;Duguje;Potrazuje", "10.03.2026;2020;501;R-7;Faktura R-7;120,50;0",
				"10.03.2026;6010;0;R-7;Prihod R-7;0;120,50"));
		JInternalFrame f = otvoriFin("promet.prenos_piramida_esteh");
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtNalog", "3");
		upisi(f, "txtDatn", "10.03.2026");
		assertEquals(List.of("Nalog 3 već postoji."), saDatotekom(() -> u.printPressed(null, "Učitaj", "ucitaj"), dat.toFile()));
		upisi(f, "txtNalog", "4");
		assertEquals(List.of(), saDatotekom(() -> u.printPressed(null, "Učitaj", "ucitaj"), dat.toFile()));
		// the file's two items, the customer and accounts found by their codes
		CursorTableModel m = (CursorTableModel) clan(f, "pom_kartica");
		assertEquals(2, m.getRowCount());
		assertEquals(Integer.parseInt(jedan("SELECT ID FROM komt WHERE SIFRA=501")), m.getIntAtCol(0, "KOMTID"));
		assertEquals(Integer.parseInt(jedan("SELECT ID FROM kont WHERE KONTO='6010'")), m.getIntAtCol(1, "KONTID"));
		// 120,50 is read as 120.5, and the screen's debit and credit totals are equal.
		assertEquals(List.of("120.5", "120.5"), List.of(tekst(f, "txtDuguje"), tekst(f, "txtPotraz")));
		f.dispose();
	}

	@Test
	void importNalogaFarmalogist(@TempDir Path dir) throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=? AND NALOG=11", p);
		// Document kind 1 gets the short name IF, the text the sheet's first column carries, and
		// the posted rows are checked under VRSTA 1.
		sql("UPDATE dok SET SKRNAZ='IF' WHERE VRSTAD=1");
		Path dat = dir.resolve("nalog.xlsx");
		// The sheet has a header row, then two balancing rows with day-Mon-year dates and decimal
		// commas, all stored as text cells.
		xlsx(dat, 0, new String[] { "Vrsta", "Datum", "Komitent", "Opis", "Konto", "Duguje", "Potrazuje", "Valuta", "Racun", "Datum racuna" },
				new String[] { "IF", "10-Mar-2026", "501", "Faktura 9", "2020", "120,00", "0", "25-Mar-2026", "R-9", "10-Mar-2026" },
				new String[] { "IF", "10-Mar-2026", "0", "Faktura 9", "6010", "0", "120,00", "25-Mar-2026", "R-9", "10-Mar-2026" });
		JInternalFrame f = otvoriFin("import.nalog_farmalogist");
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtNalog", "11");
		upisi(f, "txtDatn", "10.03.2026");
		// nalog.csv is never written, so the show action refuses with the choose-a-file prompt.
		upisi(f, "txtLokacija", dir.resolve("nalog.csv").toString());
		assertEquals(List.of("Molimo vas izaberite fajl za import!"), radi(() -> u.printPressed(null, "Prikaži", "prikazi")));
		upisi(f, "txtLokacija", dat.toString());
		assertEquals(List.of(), radi(() -> u.printPressed(null, "Prikaži", "prikazi")));
		// The shown rows balance: 120,00 debit − 120,00 credit = 0.00.
		assertEquals("0.00", tekst(f, "txtSaldo"));
		// Unlike the other screens here, this posting answers with a completion message and not an
		// empty list.
		assertEquals(List.of("Knjiženje je zavrseno!"), radi(() -> u.printPressed(null, "Knjiženje", "knjizenje")));
		// the sheet's two rows as order 11, the customer's by his code
		assertEquals("2|120.00|120.00|R-9|" + jedan("SELECT ID FROM komt WHERE SIFRA=501"), jedan("SELECT CONCAT(COUNT(*),'|',SUM(DUGUJE),'|',SUM(POTRAZ),'|',MIN(RACUN),'|',MAX(KOMTID))"
				+ " FROM nal WHERE SIFRA=? AND NALOG=11 AND VRSTA=1 AND DATD='2026-03-10'", p));
		f.dispose();
	}

	/** A spreadsheet at aDatoteka with the rows (text cells) from row aPrviRed on, as the shop's program exports it. */
	static void xlsx(Path aDatoteka, int aPrviRed, String[]... aRedovi) throws Exception {
		// Try-with-resources closes the workbook and the stream even when writing fails.
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
				java.io.OutputStream out = Files.newOutputStream(aDatoteka)) {
			org.apache.poi.ss.usermodel.Sheet sh = wb.createSheet();
			for (int i = 0; i < aRedovi.length; i++) {
				// POI rows are zero-based, so aPrviRed 7 puts the first given row on the sheet's
				// eighth row, with the cells above left absent.
				org.apache.poi.ss.usermodel.Row r = sh.createRow(aPrviRed + i);
				for (int j = 0; j < aRedovi[i].length; j++)
					r.createCell(j).setCellValue(aRedovi[i][j]);
			}
			wb.write(out);
		}
	}

	/** The import screen aKomanda: refused before a file is shown, then shown from aDatoteka and posted as order 12. */
	private void importDragstes(String aKomanda, Path aDatoteka) throws Exception {
		// Order 12 and org 4 are recreated on each call, so both callers start from the same rows.
		sql("DELETE FROM nal WHERE SIFRA=? AND NALOG=12", p);
		sql("DELETE FROM org WHERE SIFRA=4");
		sql("INSERT INTO org (SIFRAP,SIFRA,NAZIV) VALUES (?,4,'Prodavnica 4')", p);
		JInternalFrame f = otvoriFin(aKomanda);
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtVrsta", "1");
		upisi(f, "txtNalog", "12");
		upisi(f, "txtDatn", "31.03.2026");
		// Posting before any file is shown is refused first; showing and then posting must each
		// end with no message.
		assertEquals(List.of("Molimo vas, prvo importujte fajl!"), radi(() -> u.printPressed(null, "Knjiženje", "knjizenje")));
		upisi(f, "txtLokacija", aDatoteka.toString());
		assertEquals(List.of(), radi(() -> u.printPressed(null, "Prikaži", "prikazi")));
		assertEquals(List.of(), radi(() -> u.printPressed(null, "Knjiženje", "knjizenje")));
		f.dispose();
	}

	@Test
	void importDragstesPdv(@TempDir Path dir) throws Exception {
		sql("DELETE FROM kont WHERE KONTO IN ('1335','4700')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'1335','PDV u zalihama'),(?,'4700','Obaveze za PDV')", p, p);
		// shop 4 sold goods of 1170 with VAT, of which 100 VAT was already carried
		Path dat = dir.resolve("pdv.xlsx");
		// A single data row at sheet row 7; its cells are org 4, 1170, an empty cell, 100, an
		// empty cell and 4700 PDV.
		xlsx(dat, 7, new String[] { "4", "1170", "", "100", "", "4700 PDV" });
		importDragstes("promet.import_dragstes", dat);
		// VAT 17/117 of 1170 = 170, less 100: 70 carried from 1335 to 4700
		assertEquals("1335|70.00|0.00|3-4", jedan("SELECT CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ,'|',N.RACUN) FROM nal N JOIN kont K ON N.KONTID=K.ID"
				+ " WHERE N.SIFRA=? AND N.NALOG=12 AND N.RED=1", p));
		// The credit line on 4700 carries org 4's ID in ORGID.
		assertEquals("4700|0.00|70.00|" + jedan("SELECT ID FROM org WHERE SIFRA=4"), jedan("SELECT CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ,'|',N.ORGID)"
				+ " FROM nal N JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.NALOG=12 AND N.RED=2", p));
	}

	@Test
	void importDragstesRealizacija(@TempDir Path dir) throws Exception {
		sql("DELETE FROM kont WHERE KONTO='5010'");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ) VALUES (?,'5010','Nabavna vrijednost prodate robe')", p);
		// shop 4 sold goods of 1170 with VAT; 900 of the sales already booked to 6010
		Path dat = dir.resolve("realizacija.xlsx");
		// Five cells: org 4, 1170, an empty cell, 900 and an empty cell; the GROUP_CONCAT below is
		// ordered by RED, so it checks both lines and their order.
		xlsx(dat, 7, new String[] { "4", "1170", "", "900", "" });
		importDragstes("promet.import_dragstes_realizacija", dat);
		// sales without VAT 1000, less 900: 100 from 5010 to 6010
		assertEquals("5010|100.00|0.00;6010|0.00|100.00", jedan("SELECT GROUP_CONCAT(CONCAT(K.KONTO,'|',N.DUGUJE,'|',N.POTRAZ) ORDER BY N.RED SEPARATOR ';')"
				+ " FROM nal N JOIN kont K ON N.KONTID=K.ID WHERE N.SIFRA=? AND N.NALOG=12", p));
	}

	@Test
	void exportKufa() throws Exception {
		sql("DELETE FROM nal WHERE SIFRA=?", p);
		sql("DELETE FROM mesec WHERE SIFRA=3");
		sql("INSERT INTO mesec (SIFRAP,SIFRA,NAZIV,STATUS) VALUES (?,3,'Mart','N')", p);
		// The three accounts are recreated with BROJKUF set; the items' KONTID subqueries find
		// them by code.
		sql("DELETE FROM kont WHERE KONTO IN ('4350','2710','5010')");
		sql("INSERT INTO kont (SIFRAP,KONTO,NAZ,BROJKUF) VALUES (?,'4350','Dobavljači',7),(?,'2710','PDV s pravom odbitka',10),(?,'5010','Roba',6)", p, p, p);
		// Customer 501 is marked as a VAT payer, and the invoice's supplier line below belongs to
		// that customer.
		sql("UPDATE komt SET PDV='D' WHERE SIFRA=501");
		// received invoice R-8 of a VAT payer: goods 100, deductible VAT 17, owed 117
		String[][] stavke = { { "1", "4350", "0", "117" }, { "2", "2710", "17", "0" }, { "3", "5010", "100", "0" } };
		// Only the 4350 line carries a customer. MAX(ID) keeps the subquery to one value even if
		// several komt rows share code 501, and the same holds for month 3.
		for (String[] s : stavke)
			sql("INSERT INTO nal (SIFRA,GODINA,VRSTA,NALOG,RED,DATN,DATD,OPIS,RACUN,UFIF,KONTID,KOMTID,MESECID,DUGUJE,POTRAZ) VALUES"
					+ " (?,?,2,1,?,'2026-03-10','2026-03-10','Ulaz','R-8','UF',(SELECT ID FROM kont WHERE KONTO=?),"
					+ " IF(?='4350',(SELECT MAX(ID) FROM komt WHERE SIFRA=501),0),(SELECT MAX(ID) FROM mesec WHERE SIFRA=3),?,?)",
					p, Procedure.godina_preduzeca, s[0], s[1], s[1], s[2], s[3]);
		// The export writes excel.xls in the working directory; the old file is deleted so that
		// the read below can only see this run's output.
		Files.deleteIfExists(Path.of("excel.xls"));
		JInternalFrame f = otvoriFin("promet.knjiženje_kufkif_export");
		UnosFrame u = (UnosFrame) f;
		upisi(f, "txtMesec", "3");
		upisi(f, "txtDatumod", "31.03.2026");
		upisi(f, "txtDatumdo", "01.03.2026");
		// Dates given in reverse order, 31.03 before 01.03, are refused first.
		assertEquals(List.of("Datum od mora biti manji od Datuma do."), radi(() -> u.printPressed(new javax.swing.JButton(), "Export KUF-a", "XLS")));
		upisi(f, "txtDatumod", "01.03.2026");
		upisi(f, "txtDatumdo", "31.03.2026");
		// the export asks the posting's confirmation, answered yes
		assertEquals(List.of("Da li ste sigurni da želite knjiženje u KUF?"), radi(() -> u.printPressed(new javax.swing.JButton(), "Export KUF-a", "XLS")));
		// one line per base account: the base rebuilt from the deductible VAT
		try (org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory.create(Path.of("excel.xls").toFile())) {
			org.apache.poi.ss.usermodel.Sheet sh = wb.getSheetAt(0);
			// Rows are zero-based: last row 1 means a header row plus exactly one data row, so the
			// 4350 and 2710 lines produce no rows of their own.
			assertEquals(1, sh.getLastRowNum());
			org.apache.poi.ss.usermodel.DataFormatter df = new org.apache.poi.ss.usermodel.DataFormatter();
			// Cells 0, 1, 2 and 5 hold the base account's code and name, the base 100 and the VAT
			// 17.
			assertEquals(List.of("5010", "Roba", "100", "17"), List.of(df.formatCellValue(sh.getRow(1).getCell(0)), df.formatCellValue(sh.getRow(1).getCell(1)),
					df.formatCellValue(sh.getRow(1).getCell(2)), df.formatCellValue(sh.getRow(1).getCell(5))));
		}
		f.dispose();
	}
}
