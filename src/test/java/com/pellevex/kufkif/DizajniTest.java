/*
 * Checks that both Excel buttons of the izv.izv_kuf_korekcija screen, run over March on
 * PregledTest's data, show no message and write a workbook that has the March row and not the May
 * row. The test loads the data, deletes any old file, fills the period and presses the button,
 * then reads every cell back with Apache POI.
 */
package com.pellevex.kufkif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.swing.JInternalFrame;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The KUF correction book's Excel buttons (izv.izv_kuf_korekcija) write the period's rows of
 * PregledTest's data (March, not May) to their file and print no report.
 */
class DizajniTest extends KufKifTestBase {

	@ParameterizedTest(name = "{0}")
	@CsvSource({ "'EXCEL ', excel_java.xls", "EXCEL PO MJESECU, excel_java_kuf_po_mjesecima.xls" })
	void excelSeUpisuje(String aDugme, String aDatoteka) throws Exception {
		PregledTest.podaci();
		File xls = new File(aDatoteka);
		// The old file is deleted first so that a workbook left by an earlier run cannot make the
		// check pass.
		xls.delete();
		JInternalFrame f = otvoriKK("izv.izv_kuf_korekcija");
		upisi(f, "txtDatumOd", "01.03." + godina, "txtDatumDo", "31.03." + godina);
		assertEquals(List.of(), pritisni(f, aDugme));
		StringBuilder sb = new StringBuilder();
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
			for (Sheet s : wb)
				for (Row r : s)
					for (Cell c : r)
						sb.append(new DataFormatter().formatCellValue(c)).append('|');
		}
		// Cells are joined with '|' after each one, so "|P-MART|" matches a whole cell, while
		// "P-MAJ" must not appear anywhere.
		assertTrue(sb.indexOf("|P-MART|") >= 0 && sb.indexOf("P-MAJ") < 0, sb.toString());
		zatvori(f);
	}
}
