/*
 * Fills the registar-mesta design from an in-memory cursor through JRTableModelDataSource, exports
 * it to PDF and reads page 1 back to find the title, the company name and the row values. The test
 * also checks that ReportManager returns the same loaded report on a second call, and that an
 * unknown design name gives IllegalArgumentException.
 */
package com.pellevex.basetools.reports;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportManagerTest {

    @Test
    void reportFilledFromCursorExportsPdfWithData(@TempDir Path dir) throws Exception {
        CursorTableModel mjesta = new CursorTableModel(new Vector<String>(Arrays.asList("SIFRA", "NAZIV", "REGIJA", "DRZAVA")));
        mjesta.addRow(new Vector<Object>(Arrays.asList(11000, "Beograd", 1, 381)));
        // A null REGIJA in the second row checks that a missing value in the cursor does not stop
        // the fill.
        mjesta.addRow(new Vector<Object>(Arrays.asList(21000, "Novi Sad", null, 381)));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("izv_naslov", "Registar mjesta");
        params.put("naziv_preduzeca", "Preduzece Test");

        JasperReport report = ReportManager.getInstance().getReport("registar-mesta");
        // The same instance both times shows that getReport keeps a loaded design and reuses it
        // instead of loading it again.
        assertSame(report, ReportManager.getInstance().getReport("registar-mesta"));
        // The table model's column names, SIFRA, NAZIV, REGIJA and DRZAVA, are the fields the data
        // source offers the report.
        JasperPrint print = JasperFillManager.fillReport(report, params, new JRTableModelDataSource(mjesta));
        String pdf = dir.resolve("mjesta.pdf").toString();
        JasperExportManager.exportReportToPdfFile(print, pdf);

        // Only page 1 is read, so both rows and the header must fit on it.
        String tekst = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        for (String s : new String[] { "Registar mjesta", "Preduzece Test", "11000", "Beograd", "21000", "Novi Sad" })
            assertTrue(tekst.contains(s), s + " u: " + tekst);
    }

    @Test
    void missingDesignIsReported() {
        // A design name with no design behind it must fail with IllegalArgumentException, not with
        // a null report.
        assertThrows(IllegalArgumentException.class, () -> ReportManager.getInstance().getReport("nema-takvog"));
    }
}
