/*
 * Runs real queries against the seeded database through DataCollector.vratiKursorZa and checks how
 * CursorTableModel gives back each column type: text, number, boolean, date and null, plus an
 * unknown column and a query that fails.
 */
package com.pellevex.basetools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/** Parameter queries into CursorTableModel over the seeded database. */
class DataCollectorTest {

    @Test
    void upitSaParametromPuniKursor() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(1);
        // The single parameter binds SIFRA = 1, the seeded company row; the constant columns check
        // number, date and null conversion without needing more seeded data.
        CursorTableModel ctm = DataCollector.vratiKursorZa(
                "SELECT NAZIV, GODINA, KAPITAL + 12.5 AS IZNOS, PDV, CAST('2024-03-05' AS DATE) AS DATUM, "
                + "NULL AS PRAZNO FROM pred WHERE SIFRA = ?", params);
        assertFalse(ctm.isEmpty());
        assertEquals("Primjer d.o.o.", ctm.getStringAtCol("naziv"));
        // GODINA of the seeded row is expected to be the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ctm.getIntAtCol("GODINA"));
        assertEquals(12.5, ctm.getDoubleAtCol(0, "IZNOS"), 0.0001);
        // KAPITAL of the seeded row is taken as zero, since IZNOS is expected to be exactly 12.5.
        assertTrue(ctm.getBoolEunAtCol("PDV"));
        // A date comes back as text in day.month.year form with two-digit day and month.
        assertEquals("05.03.2024", ctm.getStringAtCol("DATUM"));
        assertNotNull(ctm.getDateAtCol("DATUM"));
        // A SQL NULL read as a string comes back as the text null, not as an empty string.
        assertEquals("null", ctm.getStringAtCol("PRAZNO"));
        assertEquals(-1, ctm.findColum("NEMA"));
    }

    @Test
    void losUpitDajePrazanKursor() {
        // A query that fails still returns a model, empty rather than null.
        CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT * FROM nepostojeca_tabela", null);
        assertNotNull(ctm);
        assertTrue(ctm.isEmpty());
    }
}
