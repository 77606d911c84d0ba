/*
 * Tests the KufKif export to Excel. Both tests seed KUF rows, open cross.check with a March range,
 * add the program's own database to the frame's private listIzbor by reflection, and press "Export
 * u excel". They then read the sheets of the fixed file ./excel_java_kufkif.xls, which is deleted
 * in finally.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.kufkif.db.Procedure;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JInternalFrame;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

/** Izvještaj za export u EXCEL: the KUF and KIF rows of the chosen databases go to one workbook. */
class CrossCheckTest extends KufKifTestBase {

	@Test
	void kufIKifIduUExcel() throws Exception {
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kuf WHERE SIFRAP=?", p);
		sql("DELETE FROM kif WHERE SIFRAP=?", p);
		java.sql.Date mart = java.sql.Date.valueOf(godina + "-03-05");
		sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZND,ULPDV) VALUES (?,?,'UF',1,'X-KUF',?,?,?,100,21)",
				p, godina, mesecId, komtId, mart);
		sql("INSERT INTO kif (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,OSNOVICA,PDV) VALUES (?,?,'IF',1,'X-KIF',?,?,?,100,21)",
				p, godina, mesecId, komtId, mart);
		// The export writes to this fixed name in the working directory, so an old copy is deleted
		// before the run.
		File xls = new File("./excel_java_kufkif.xls");
		xls.delete();
		JInternalFrame f = otvoriKK("cross.check");
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		// With no database chosen, the export is refused before any file is written.
		assertEquals(List.of("Izaberite baze!"), pritisni(f, "Export u excel"));
		// the list offers the installation's databases; the program's own one is chosen
		Field polje = f.getClass().getDeclaredField("listIzbor");
		polje.setAccessible(true);
		java.awt.List baze = (java.awt.List) polje.get(f);
		naEdt(() -> {
			baze.add(com.pellevex.basetools.db.Procedure.baza);
			baze.select(baze.getItemCount() - 1);
			return null;
		});
		try {
			// An empty message list means the export ran without refusal.
			assertEquals(List.of(), pritisni(f, "Export u excel"));
			try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
				Sheet kuf = wb.getSheet("KUF"), kif = wb.getSheet("KIF");
				// Row 1, column 1 of the KUF sheet holds the invoice number of the seeded row.
				assertEquals("X-KUF", kuf.getRow(1).getCell(1).getStringCellValue());
				assertTrue(kif.getLastRowNum() >= 2);
			}
		} finally {
			xls.delete();
			zatvori(f);
		}
	}

	/** The same totals from two chosen databases both count in the grand total. */
	@Test
	void jednakiTotaliSeSabiraju() throws Exception {
		// Only KUF is cleared here, since the check reads only the KUF sheet.
		int p = Procedure.sifra_preduzeca;
		sql("DELETE FROM kuf WHERE SIFRAP=?", p);
		sql("INSERT INTO kuf (SIFRAP,GODINA,VRSTA,REDBROJ,RACUN,MESECID,KOMTID,DATUM,IZND,ULPDV) VALUES (?,?,'UF',1,'X-KUF',?,?,?,100,21)",
				p, godina, mesecId, komtId, java.sql.Date.valueOf(godina + "-03-05"));
		File xls = new File("./excel_java_kufkif.xls");
		JInternalFrame f = otvoriKK("cross.check");
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		Field polje = f.getClass().getDeclaredField("listIzbor");
		polje.setAccessible(true);
		java.awt.List baze = (java.awt.List) polje.get(f);
		naEdt(() -> {
			// The same database is added twice and both entries are selected, so its rows are read
			// twice. The check relies on the list keeping both selected.
			baze.add(com.pellevex.basetools.db.Procedure.baza);
			baze.add(com.pellevex.basetools.db.Procedure.baza);
			baze.select(baze.getItemCount() - 2);
			baze.select(baze.getItemCount() - 1);
			return null;
		});
		try {
			assertEquals(List.of(), pritisni(f, "Export u excel"));
			try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
				Sheet kuf = wb.getSheet("KUF");
				// Cell 7 of the last KUF row totals both reads, which makes 100 twice, giving 200.
				// Equal totals from two databases are added, not merged.
				assertEquals(200.0, kuf.getRow(kuf.getLastRowNum()).getCell(7).getNumericCellValue());
			}
		} finally {
			xls.delete();
			zatvori(f);
		}
	}
}
