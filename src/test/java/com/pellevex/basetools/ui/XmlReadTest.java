/*
 * Reads a small bank statement with XmlRead and a data transfer with SaxRead into cursors, whose
 * column names choose the elements to take. XmlRead is given a row element and an element whose
 * subtree is skipped. SaxRead takes the direct children of each row element, matches column names
 * regardless of case and trims the text. An element that is missing leaves an empty string.
 */
package com.pellevex.basetools.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.table.CursorTableModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Bank statements (XmlRead) and data transfers (SaxRead): one cursor row per row element. */
class XmlReadTest {

    /**
     * dtasof appears twice, under ledgerbal and availbal. name appears twice in the first
     * transaction, under payee and curdef. Skipping one of each pair leaves each column a single
     * value. The amount tag is upper case in one transaction and lower case in the other.
     */
    private static final String IZVOD = "<ofx><stmtrs><stmtnumber>12</stmtnumber>"
            + "<ledgerbal><dtasof>2024-03-05</dtasof></ledgerbal><availbal><dtasof>2024-03-09</dtasof></availbal>"
            + "<stmttrn><benefit>credit</benefit><TRNAMT>10.50</TRNAMT><payee><name>Kupac A</name></payee>"
            + "<curdef><name>EUR</name></curdef></stmttrn>"
            + "<stmttrn><benefit>debit</benefit><trnamt>3</trnamt></stmttrn></stmtrs></ofx>";

    private static CursorTableModel kursor(String... aKolone) {
        return new CursorTableModel(new Vector<String>(Arrays.asList(aKolone)));
    }

    @Test
    void xmlReadSkipsElementAndFillsRows(@TempDir Path dir) throws Exception {
        Path f = Files.writeString(dir.resolve("izvod.xml"), IZVOD);
        CursorTableModel zaglavlje = kursor("stmtnumber", "dtasof");
        // stmtrs gives the one row and availbal is skipped, so dtasof takes the value from
        // ledgerbal.
        new XmlRead(f.toFile(), zaglavlje, "stmtrs", "availbal");
        assertEquals(1, zaglavlje.getRowCount());
        assertEquals("12", zaglavlje.getStringAtCol("stmtnumber"));
        assertEquals("2024-03-05", zaglavlje.getStringAtCol("dtasof"));

        CursorTableModel stavke = kursor("benefit", "trnamt", "name");
        // Each stmttrn becomes one row. curdef is skipped, so name gets the payee's name and not
        // the currency.
        new XmlRead(f.toFile(), stavke, "stmttrn", "curdef");
        assertEquals(2, stavke.getRowCount());
        // Column trnamt received the TRNAMT element, so XmlRead also matches element names
        // regardless of case.
        assertEquals("10.50", stavke.getStringAtCol(0, "trnamt"));
        assertEquals("Kupac A", stavke.getStringAtCol(0, "name"));
        assertEquals("debit", stavke.getStringAtCol(1, "benefit"));
        // The second transaction has no name element, so its column stays empty.
        assertEquals("", stavke.getStringAtCol(1, "name"));
    }

    @Test
    void saxReadTakesDirectChildrenByColumnName(@TempDir Path dir) throws Exception {
        Path f = Files.writeString(dir.resolve("nom.xml"),
                "<podaci><pr_nom><SIFRA>7</SIFRA><naziv> Olovka </naziv><visak>x</visak></pr_nom><pr_nom><SIFRA>8</SIFRA></pr_nom></podaci>");
        CursorTableModel nom = kursor("sifra", "NAZIV");
        // pr_nom is the row element; visak has no matching column and is ignored.
        new SaxRead(f.toFile(), nom, "pr_nom");
        assertEquals(2, nom.getRowCount());
        assertEquals("7", nom.getStringAtCol(0, "sifra"));
        // The spaces around the naziv text are trimmed away.
        assertEquals("Olovka", nom.getStringAtCol(0, "NAZIV"));
        assertEquals("", nom.getStringAtCol(1, "NAZIV"));
    }
}
