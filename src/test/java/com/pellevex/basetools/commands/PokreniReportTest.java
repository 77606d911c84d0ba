/*
 * Fills a report named RegistarUniverzalni from a two-row cursor built in memory and a title
 * parameter, then checks the text of the PDF it writes. PokreniReport is created through naEdt
 * with a file path, and the test then polls that file until it can be read.
 */
package com.pellevex.basetools.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokreniReportTest extends AppTestBase {

    @Test
    void reportFromCursorIsWrittenToPdf(@TempDir Path dir) throws Exception {
        Application app = pokreni();
        CursorTableModel podaci = new CursorTableModel(new Vector<String>(Arrays.asList("SIFRA", "NAZIV")));
        podaci.addRow(new Vector<Object>(Arrays.asList(7, "Pumpa Sjever")));
        podaci.addRow(new Vector<Object>(Arrays.asList(8, "Pumpa Jug")));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("izv_naslov", "Neaktivne pumpe");
        File pdf = dir.resolve("pumpe.pdf").toFile();

        // The report is started with a target PDF path. The test does not rely on the file
        // existing when the constructor returns; it polls for it below.
        naEdt(() -> new PokreniReport("RegistarUniverzalni", podaci, params, app, false, false, pdf.getAbsolutePath()));

        String tekst = null;
        // The file is read again every 200 ms until CEKANJE_MS runs out; a read that throws,
        // whether on a missing or a half-written file, leaves tekst null and the loop goes on.
        long kraj = System.currentTimeMillis() + CEKANJE_MS;
        while (tekst == null && System.currentTimeMillis() < kraj) {
            Thread.sleep(200);
            try {
                tekst = new PdfTextExtractor(new PdfReader(pdf.getAbsolutePath())).getTextFromPage(1);
            } catch (Exception e) {
                // PDF jos nije (potpuno) upisan
            }
        }
        assertTrue(tekst != null, "PDF nije napravljen");
        // The check for 8 comes from the second row's SIFRA, so the second row must have been
        // printed as well as the first.
        for (String s : new String[] { "Neaktivne pumpe", "Pumpa Sjever", "Pumpa Jug", "8" })
            assertTrue(tekst.contains(s), s + " u: " + tekst);
    }
}
