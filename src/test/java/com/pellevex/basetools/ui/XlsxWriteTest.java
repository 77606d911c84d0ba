/*
 * Writes a two-row cursor to a temporary xlsx file with XlsxWrite, then reads the file back twice
 * with XlsxRead: once for the data rows and once for the header row. Each read goes into a fresh
 * cursor with the same three columns.
 */
package com.pellevex.basetools.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XlsxWriteTest {

    private static CursorTableModel kursor() {
        return new CursorTableModel(new Vector<String>(Arrays.asList("SIFRA", "NAZIV", "IZNOS")));
    }

    @Test
    void xlsxWrittenAndReadBack(@TempDir Path dir) {
        CursorTableModel podaci = kursor();
        podaci.addRow(new Vector<Object>(Arrays.asList(1, "Beograd", 12.5)));
        podaci.addRow(new Vector<Object>(Arrays.asList(2, "Novi Sad", 0.25)));
        String fajl = dir.resolve("test.xlsx").toString();

        assertTrue(XlsxWrite.Write(podaci, fajl));

        // red 0 su nazivi kolona, podaci od reda 1
        CursorTableModel procitano = kursor();
        // With row bounds 1 and -1, both data rows come back; the header in row 0 is left out.
        new XlsxRead(fajl, procitano, 1, -1, 0, 3);
        assertEquals(2, procitano.getRowCount());
        // The integer code 1 is read back as the double 1.0, while text cells come back as
        // Strings.
        assertEquals(1.0, procitano.getValueAt(0, 0));
        assertEquals("Beograd", procitano.getValueAt(0, 1));
        assertEquals(12.5, procitano.getValueAt(0, 2));
        assertEquals("Novi Sad", procitano.getValueAt(1, 1));

        CursorTableModel zaglavlje = kursor();
        // Row bounds 0 and 0 select only the header line, so the column names arrive as the values
        // of the single row.
        new XlsxRead(fajl, zaglavlje, 0, 0, 0, 3);
        assertEquals("NAZIV", zaglavlje.getValueAt(0, 1));
    }

}
