package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.util.List;

import javax.swing.JInternalFrame;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Robno's customer terms under Izvještaji: payment days per brand and customer discounts, each
 * entered on its screen for warehouse 994, customer 9941 and brand 994, then printed.
 */
class RobnoIzvjestajiDodatnoDTest extends RobnoTestBase {

	static final int BREND = 994;

	@BeforeAll
	static void podaci() throws Exception {
		RobnoIzvjestajiTest.podaci();
		sql("INSERT INTO brend (SIFRA,NAZIV) VALUES (?,'Brend test')", BREND);
	}

	@AfterAll
	static void brisi() {
		sql("DELETE FROM komt_valuta WHERE BREND=?", BREND);
		sql("DELETE FROM komt_rabat WHERE BREND=?", BREND);
		sql("DELETE FROM brend WHERE SIFRA=?", BREND);
		RobnoIzvjestajiTest.brisi();
	}

	/** 30 payment days for the customer's brand 994 are written; the print writes them to the sheet. */
	@Test
	void valutePlacanja() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.valute_placanja");
		assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtSifrak", "9941", "txtBrend", "" + BREND, "txtGrupa", null, "txtBrojDana", "30"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(30, broj("SELECT BROJ_DANA FROM komt_valuta WHERE BREND=? AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=9941)", BREND));
		File xls = new File("RegistarKomtValutaBrend.xls");
		xls.delete();
		pritisni(f, "Štampa");
		zatvori(f);
		try (HSSFWorkbook wb = new HSSFWorkbook(new java.io.FileInputStream(xls))) {
			Sheet s = wb.getSheetAt(0);
			StringBuilder sb = new StringBuilder();
			for (Row r : s)
				r.forEach(c -> sb.append(new DataFormatter().formatCellValue(c)).append('|'));
			assertTrue(sb.toString().contains("Brend test") && sb.toString().contains("|30"), sb.toString());
		} finally {
			xls.delete();
		}
	}

	/** A 5 % discount on brand 994 for the customer is written; the print opens its overview. */
	@Test
	void usloviKupaca() throws Exception {
		JInternalFrame f = otvori(robno(), "izv.uslovi_kupaca");
		assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtSifrak", "9941", "txtBrend", "" + BREND, "txtProcenat", "5"));
		assertEquals(List.of(), pritisni(f, "Upis"));
		assertEquals(5, broj("SELECT PROCENAT FROM komt_rabat WHERE BREND=? AND KOMTID=(SELECT ID FROM komt WHERE SIFRA=9941)", BREND));
		JInternalFrame[] pregled = new JInternalFrame[1];
		pritisni(f, "Štampa");
		naEdt(() -> pregled[0] = robno0().getDesktop().getSelectedFrame());
		zatvori(f);
		assertEquals("IzvjestajKomtRabat", pregled[0].getClass().getSimpleName());
	}

	/**
	 * JUAS codes: a sheet with code J1 is read in and matched to A1 (through nomen_juas), Export
	 * writes the matched sheet with A1's code, name and price.
	 */
	@Test
	void juasSifre() throws Exception {
		sql("INSERT INTO nomen_juas (NOMENID,SIFRA_AP) VALUES (?,'J1')", RobnoIzvjestajiTest.n1);
		File dir = java.nio.file.Files.createTempDirectory("juas").toFile(), ulaz = new File(dir, "juas.xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(ulaz)) {
			Sheet s = wb.createSheet("ICM");
			for (int r = 0; r < 2; r++) {
				Row red = s.createRow(r);
				for (int c = 0; c < 15; c++)
					red.createCell(c).setCellValue(r == 0 ? "K" + c : c == 1 ? "J1" : c == 2 ? "Lijek" : "1");
			}
			wb.write(out);
		}
		try {
			JInternalFrame f = otvori(robno(), "stampa.juassifra");
			polja(f, "txtSifras", "994", "txtSifrasNatpis", "Skladiste test", "txtSifrak", "9941", "txtSifrakNatpis", "Kupac test",
					"txtDatumOd", "01.03." + RobnoIzvjestajiTest.g);
			assertEquals(List.of(), sIzborom(ulaz, () -> dugme(f, "Učitaj exel").doClick()));
			assertEquals(List.of(), sIzborom(dir, () -> dugme(f, "Export").doClick()));
			zatvori(f);
			try (org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new File(dir, "excel_juasSifre.xlsx"))) {
				StringBuilder sb = new StringBuilder();
				for (Row r : wb.getSheetAt(0))
					r.forEach(c -> sb.append(new DataFormatter().formatCellValue(c)).append('|'));
				assertTrue(sb.toString().contains("|J1|Lijek|") && sb.toString().contains("|9941|Artikal 9941|kom|")
						&& sb.toString().contains("|12.5|"), sb.toString());
			}
		} finally {
			sql("DELETE FROM nomen_juas WHERE SIFRA_AP='J1'");
			for (File x : dir.listFiles())
				x.delete();
			dir.delete();
		}
	}

	/**
	 * Export for the ministry: the last prices of the fuel group 994 (A1) in the wholesale
	 * warehouse are written to the sheet PRILOG 5, the stock to PRILOG 11, the month's fuel sales
	 * (codes under 10) made on the sale screen to ProdajaGoriva; the first two also print their rows.
	 */
	@Test
	void pumpe() throws Exception {
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,994,'Gorivo test')", com.pellevex.robno.db.Procedure.sifra_preduzeca);
		sql("UPDATE nomen SET GRUPAID=(SELECT ID FROM grupa WHERE SIFRA=994 AND NAZIV='Gorivo test') WHERE ID=?", RobnoIzvjestajiTest.n1);
		File xlsx = new File("PRILOG 5.xlsx");
		xlsx.delete();
		try {
			JInternalFrame f = otvori(robno(), "izv.pumpe");
			int g = RobnoIzvjestajiTest.g;
			assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtGrupa", "994", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g));
			naEdt(() -> {
				((javax.swing.AbstractButton) clan(f, "radioVP")).doClick();
				return null;
			});
			assertEquals(List.of(), pritisni(f, "Cijene"));
			assertTrue(pregled().contains("|Artikal 9941|12.5|"));
			assertTrue(list(xlsx).contains("|Artikal 9941|12.5|"), list(xlsx));
			// the stock left (6)
			assertEquals(List.of(), pritisni(f, "Lager"));
			assertTrue(pregled().contains("|Artikal 9941|6.0|"));
			assertTrue(list(new File("PRILOG 11.xlsx")).contains("|Artikal 9941|6|"), list(new File("PRILOG 11.xlsx")));
			// fuel (codes under 10): 10 l of fuel 7 sold today at 2.5 on the sale screen (Izlaz)
			sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,PROIZVOD,POREZID) VALUES (?,7,'Gorivo 7 test','l',' ',?)", com.pellevex.robno.db.Procedure.sifra_preduzeca,
					broj("SELECT ID FROM porez WHERE SIFRA='99T'"));
			sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('IZ','Izlaz','994','I',1)");
			JInternalFrame s = otvori(robno(), "promet.izlaz");
			String danas = RobnoPrometTest.dan(0);
			List<String> poruke = kucaj(s, "txtSifras", "994", "txtVrprom", "IZ", "txtDok", null, "txtDpo", danas, "txtDpor", danas, "txtSifrak", "9941",
					"txtRbr", null, "txtBar", "7", "txtKol", "10", "txtMalcen", "2.5", "txtRabvel", "0", "txtRadiFokusa", null);
			poruke.addAll(kucaj(s, "txtIznosrab", null, "txtRadiFokusa", null));
			poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) s).savePressed(null)));
			zatvori(s);
			assertEquals(List.of(), poruke);
			assertEquals(List.of(), pritisni(f, "Prodaja goriva"));
			assertTrue(list(new File("ProdajaGoriva.xlsx")).contains("|" + Integer.parseInt(danas.substring(3, 5)) + "|7|" + danas + "|Gorivo 7 test|10|2.5|25|"),
					list(new File("ProdajaGoriva.xlsx")));
			zatvori(f);
		} finally {
			xlsx.delete();
			new File("PRILOG 11.xlsx").delete();
			new File("ProdajaGoriva.xlsx").delete();
			sql("DELETE FROM promets WHERE NOMENID IN (SELECT ID FROM nomen WHERE SIFRA=7 AND NAZIV='Gorivo 7 test')");
			sql("DELETE FROM nomen WHERE SIFRA=7 AND NAZIV='Gorivo 7 test'");
			sql("DELETE FROM vrsta WHERE NAZIV1='994'");
			sql("UPDATE nomen SET GRUPAID=0 WHERE ID=?", RobnoIzvjestajiTest.n1);
			sql("DELETE FROM grupa WHERE SIFRA=994 AND NAZIV='Gorivo test'");
		}
	}

	/**
	 * Export for the ministry over a receipt as Ulaz - kalkulacije writes it: A2 (fuel group 995)
	 * received two days ago, 10 at 5.00 less 10 % (purchase 4.50) to sell at 8.00, gives the
	 * wholesale margin 8 - 4.50 (PRILOG 9 and its print); levelled today to 9.00 on Nivelacija: the
	 * price change 8 to 9 (PRILOG 7), the old margin 3.50 and the new 9 - 4.50, which Štampa prints
	 * again; retail (PRILOG 10) takes the 20 % VAT out of the prices: 8 / 1.2 - 4.50 and
	 * 9 / 1.2 - 4.50. Štampač picks TERMALPOS, and Marža printed without a dialog goes there.
	 */
	@Test
	void pumpeMarza() throws Exception {
		int n2 = RobnoIzvjestajiTest.n2;
		sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,NAZIV1,STRANA,KOEF) VALUES ('UL','Ulaz','994','U',1),('NI','Nivelacija','994','N',0)");
		sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV) VALUES (?,995,'Gorivo marza')", com.pellevex.robno.db.Procedure.sifra_preduzeca);
		sql("UPDATE nomen SET GRUPAID=(SELECT ID FROM grupa WHERE SIFRA=995 AND NAZIV='Gorivo marza') WHERE ID=?", n2);
		File xlsx = new File("PRILOG 9.xlsx");
		try {
			JInternalFrame u = otvori(robno(), "promet.ulaz");
			List<String> poruke = kucaj(u, "txtSifras", "994", "txtVrprom", "UL", "txtDok", null, "txtDpo", RobnoPrometTest.dan(2), "txtSifrak", "9941",
					"txtRbr", null, "txtBar", "9942", "txtKol", "10", "txtFaktcen", "5", "txtRabat", "10", "txtMalcen", "8", "txtIznmald", null);
			poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) u).savePressed(null)));
			zatvori(u);
			assertEquals(List.of("Da li ste sigurni da želite promenu cene \"0.0 \"  na\"8.0 \"?"), poruke);
			JInternalFrame f = otvori(robno(), "izv.pumpe");
			assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtGrupa", "995", "txtDatumOd", RobnoPrometTest.dan(2), "txtDatumDo", RobnoPrometTest.dan(0)));
			naEdt(() -> {
				((javax.swing.AbstractButton) clan(f, "radioVP")).doClick();
				return null;
			});
			assertEquals(List.of(), pritisni(f, "Marža"));
			assertTrue(list(xlsx).contains("|Artikal 9942||3.5|" + RobnoPrometTest.dan(2) + "|"), list(xlsx));
			assertTrue(pregled().contains("|Artikal 9942||3.5|"));
			JInternalFrame n = otvori(robno(), "promet.nivelacija");
			poruke = kucaj(n, "txtSifras", "994", "txtVrprom", "NI", "txtDok", null, "txtDpo", RobnoPrometTest.dan(0), "txtIzmCene", "D",
					"txtRbr", null, "txtBar", "9942", "txtKol", null, "txtStara", null, "txtNabcen", "9", "txtMalcen", null);
			poruke.addAll(radi(() -> ((com.pellevex.basetools.ui.UnosFrame) n).savePressed(null)));
			zatvori(n);
			assertEquals(List.of(), poruke);
			assertEquals(List.of(), pritisni(f, "Cijena stara-nova"));
			assertTrue(pregled().contains("|Artikal 9942|8.0|9.0|"));
			assertTrue(list(new File("PRILOG 7.xlsx")).contains("|Artikal 9942|8|9|" + RobnoPrometTest.dan(0) + "|"), list(new File("PRILOG 7.xlsx")));
			assertEquals(List.of(), pritisni(f, "Marža"));
			assertTrue(list(xlsx).contains("|Artikal 9942|3.5|4.5|" + RobnoPrometTest.dan(0) + "|"), list(xlsx));
			assertTrue(pregled().contains("|Artikal 9942|3.5|4.5|"));
			assertEquals(List.of(), pritisni(f, "Štampa"));
			String opet = pregled();
			assertTrue(opet.contains("|Marža|") && opet.contains("|Artikal 9942|3.5|4.5|"), opet);
			sql("UPDATE skla SET VRSTA_SKLADISTA='M' WHERE ID=?", RobnoIzvjestajiTest.sklaid);
			naEdt(() -> {
				((javax.swing.AbstractButton) clan(f, "radioMP")).doClick();
				return null;
			});
			assertEquals(List.of(), pritisni(f, "Marža"));
			assertTrue(list(new File("PRILOG 10.xlsx")).contains("|Artikal 9942|2.17|3|"), list(new File("PRILOG 10.xlsx")));
			assertTrue(pregled().contains("|Artikal 9942|2.17|3.0|"));
			// Štampač: of the machine's printers (.ci/run adds PDF and TERMALPOS) TERMALPOS is chosen
			var izbor = java.util.concurrent.CompletableFuture.runAsync(dugme(f, "Štampač")::doClick, javax.swing.SwingUtilities::invokeLater);
			while (!izbor.isDone()) {
				Thread.sleep(100);
				naEdt(() -> {
					for (java.awt.Window w : java.awt.Window.getWindows()) {
						javax.swing.JOptionPane o = w.isShowing() ? nadjiTip(w, javax.swing.JOptionPane.class) : null;
						if (o != null && o.getValue() == javax.swing.JOptionPane.UNINITIALIZED_VALUE) {
							o.setInputValue("TERMALPOS");
							o.setValue(javax.swing.JOptionPane.OK_OPTION);
						}
					}
					return null;
				});
			}
			// Marža printed on the printer (no dialog) goes to TERMALPOS as a CUPS job
			int poslova = posloviNa("TERMALPOS");
			javax.swing.SwingUtilities.invokeLater(dugme(f, "Marža")::doClick);
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; nadji("potvrdi") == null && System.currentTimeMillis() < kraj;)
				Thread.sleep(100);
			naEdt(() -> {
				((javax.swing.AbstractButton) nadji("stampac")).doClick();
				((javax.swing.AbstractButton) nadji("potvrdi")).doClick();
				return null;
			});
			for (long kraj = System.currentTimeMillis() + CEKANJE_MS; posloviNa("TERMALPOS") == poslova && System.currentTimeMillis() < kraj;)
				Thread.sleep(500);
			assertEquals(poslova + 1, posloviNa("TERMALPOS"));
			zatvori(f);
		} finally {
			com.pellevex.basetools.actions.StampacAction.izabraniStampac = null;
			xlsx.delete();
			new File("PRILOG 7.xlsx").delete();
			new File("PRILOG 10.xlsx").delete();
			sql("UPDATE skla SET VRSTA_SKLADISTA='V' WHERE ID=?", RobnoIzvjestajiTest.sklaid);
			sql("DELETE P, PS FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM IN ('UL','NI') AND PS.NOMENID=?",
					RobnoIzvjestajiTest.sklaid, n2);
			sql("DELETE FROM vrsta WHERE NAZIV1='994'");
			sql("UPDATE nomen SET GRUPAID=0 WHERE ID=?", n2);
			sql("DELETE FROM grupa WHERE SIFRA=995 AND NAZIV='Gorivo marza'");
		}
	}

	/**
	 * Export of unfinished documents: the receipt Z9 1 of the retail warehouse is listed unexported;
	 * its export button marks it exported (RAZMENA P) and the list drops it.
	 */
	@Test
	void export() throws Exception {
		sql("UPDATE skla SET VRSTA_SKLADISTA='M' WHERE ID=?", RobnoIzvjestajiTest.sklaid);
		try {
			JInternalFrame f = otvori(robno(), "izv.export");
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			int red = -1;
			for (int i = 0; i < t.getRowCount(); i++)
				if (t.getIntAtCol(i, "SIFRASKLA") == 994 && t.getIntAtCol(i, "DOK") == 1 && "Z9".equals(t.getStringAtCol(i, "VRSTA")))
					red = i;
			assertTrue(red >= 0, "Z9 1 not listed");
			assertEquals(140, t.getDoubleAtCol(red, "NAB.IZNOS"), 0.001);
			assertEquals(185, t.getDoubleAtCol(red, "PROD.IZNOS"), 0.001);
			int r = red;
			assertEquals(List.of("Završen export podataka!"),
					radi(() -> ((com.pellevex.robno.ui.IzvjestajExport) f).onItemSelect(r, t.findColumn("E"), false)));
			assertEquals("P", redovi("SELECT RAZMENA FROM promet WHERE SKLAID=? AND VRPROM='Z9'", RobnoIzvjestajiTest.sklaid).getStringAtCol(0, "RAZMENA"));
			CursorTableModel poslije = (CursorTableModel) clan(f, "pom_kartica");
			for (int i = 0; i < poslije.getRowCount(); i++)
				assertTrue(poslije.getIntAtCol(i, "SIFRASKLA") != 994 || poslije.getIntAtCol(i, "DOK") != 1);
			zatvori(f);
		} finally {
			sql("UPDATE skla SET VRSTA_SKLADISTA='V' WHERE ID=?", RobnoIzvjestajiTest.sklaid);
		}
	}

	/** Two receipts Z9 7, the second with transfer store 994: each is its own row with its own amount. */
	@Test
	void exportPoPrenosnomSkladistu() throws Exception {
		int s = RobnoIzvjestajiTest.sklaid, por = broj("SELECT ID FROM porez WHERE SIFRA='99T'");
		sql("UPDATE skla SET VRSTA_SKLADISTA='M' WHERE ID=?", s);
		try {
			RobnoIzvjestajiTest.dokument("Z9", 7, "-03-02", 0, new double[][] { { RobnoIzvjestajiTest.n1, 2, 10, 12.5 } }, por);
			RobnoIzvjestajiTest.dokument("Z9", 8, "-03-02", 0, new double[][] { { RobnoIzvjestajiTest.n1, 3, 10, 12.5 } }, por);
			sql("UPDATE promet SET DOK=7, PRSID=? WHERE SKLAID=? AND VRPROM='Z9' AND DOK=8", s, s);
			JInternalFrame f = otvori(robno(), "izv.export");
			CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
			String redovi = "";
			for (int i = 0; i < t.getRowCount(); i++)
				if (t.getIntAtCol(i, "SIFRASKLA") == 994 && t.getIntAtCol(i, "DOK") == 7)
					redovi += t.getIntAtCol(i, "PRENOSNO") + ":" + t.getDoubleAtCol(i, "NAB.IZNOS") + " ";
			zatvori(f);
			assertEquals("0:20.0 994:30.0 ", redovi);
		} finally {
			sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='Z9' AND DOK=7)", s);
			sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='Z9' AND DOK=7", s);
			sql("UPDATE skla SET VRSTA_SKLADISTA='V' WHERE ID=?", s);
		}
	}

	/**
	 * Receipt from XLS: a sheet of 2 x A1 at 10 is shown (staged in a_prelaz), then posted as the
	 * customer's receipt UL into the warehouse, at the article's wholesale price (12.5).
	 */
	@Test
	void prijemIzXls() throws Exception {
		sql("UPDATE nomen SET CENAM=12.5 WHERE ID=?", RobnoIzvjestajiTest.n1);
		File xls = File.createTempFile("prijem", ".xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
			Row red = wb.createSheet("Prijem").createRow(0);
			Object[] v = { 9941.0, "9941", "Artikal 9941", 2.0, "kom", "", 10.0 };
			for (int c = 0; c < v.length; c++)
				if (v[c] instanceof Double)
					red.createCell(c).setCellValue((Double) v[c]);
				else
					red.createCell(c).setCellValue((String) v[c]);
			wb.write(out);
		}
		try {
			JInternalFrame f = otvori(robno(), "izv.prijem_iz_xlsa");
			assertEquals(List.of(), kucaj(f, "txtSifras", "994", "txtSifraPrs", "", "txtSifrak", "9941", "txtDatum", "05.03." + RobnoIzvjestajiTest.g,
					"txtLokacija", xls.getPath()));
			assertEquals(List.of(), pritisni(f, "Prikaži"));
			assertEquals(1, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
			assertEquals(10, broj("SELECT CENA FROM a_prelaz WHERE SIFRA=9941"));
			assertEquals(List.of("Prijem je uspješno završen!"), pritisni(f, "Knjiženje"));
			// the receipt opens on its own screen; it is closed with what its checks show on leaving
			zatvarajuciDijaloge(new java.util.ArrayList<>(), () -> {
				naEdt(() -> {
					for (JInternalFrame o : robno0().getDesktop().getAllFrames())
						o.dispose();
					return null;
				});
				Thread.sleep(500);
				return null;
			});
			CursorTableModel ul = redovi("SELECT K.SIFRA, PS.KOL, PS.NABCEN, PS.MALCEN FROM promet P JOIN promets PS ON PS.PROMETID=P.ID "
					+ "JOIN komt K ON K.ID=P.KOMTID WHERE P.SKLAID=? AND P.VRPROM='UL'", RobnoIzvjestajiTest.sklaid);
			assertEquals(1, ul.getRowCount());
			iznosi(ul, "SIFRA", 9941, "KOL", 2, "NABCEN", 10, "MALCEN", 12.5);
		} finally {
			xls.delete();
		}
	}

	/** The cells of the sheet, each followed by '|'. */
	static String list(File aXlsx) throws Exception {
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(aXlsx)) {
			StringBuilder sb = new StringBuilder("|");
			for (Row r : wb.getSheetAt(0))
				r.forEach(c -> sb.append(new DataFormatter().formatCellValue(c)).append('|'));
			return sb.toString();
		}
	}

	/** Runs aPosao on the event thread; the file chooser it opens gets aFajl; the messages shown. */
	static List<String> sIzborom(File aFajl, Runnable aPosao) throws Exception {
		java.util.concurrent.atomic.AtomicBoolean izabran = new java.util.concurrent.atomic.AtomicBoolean();
		return radi(() -> {
			javax.swing.Timer t = new javax.swing.Timer(200, null);
			t.addActionListener(e -> {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					javax.swing.JFileChooser fc = w.isShowing() ? nadjiTip(w, javax.swing.JFileChooser.class) : null;
					if (fc != null && !izabran.getAndSet(true)) {
						fc.setSelectedFile(aFajl);
						fc.approveSelection();
						t.stop();
					}
				}
			});
			t.start();
			aPosao.run();
		});
	}

	static com.pellevex.basetools.Application robno0() {
		try {
			return robno();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The CUPS jobs sent to the printer so far (lpstat). */
	private static int posloviNa(String aStampac) throws Exception {
		Process p = new ProcessBuilder("lpstat", "-W", "all", "-o", aStampac).start();
		return (int) new String(p.getInputStream().readAllBytes()).lines().count();
	}
}
