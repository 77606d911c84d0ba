/*
 * Writes rows to the naslov table under its own FORM value, through plain SQL in DataDoCode and
 * through the condition lists of DataLink, and reads them back with DataCollector. The AfterEach
 * cleanup removes every row of that FORM, so each test starts with none.
 */
package com.pellevex.basetools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Writes through DataDoCode and DataLink, read back with DataCollector. */
class DataDoCodeTest {

    /**
     * Every row written by these tests carries this FORM, which the cleanup and procitaj both key
     * on.
     */
    private static final String FORM = "H1_TEST_FORM";

    private static CursorTableModel procitaj() {
        return DataCollector.vratiKursorZa("SELECT * FROM naslov WHERE FORM=? ORDER BY BROJ",
                new ArrayList<Object>(Arrays.asList(FORM)));
    }

    @AfterEach
    void obrisi() {
        DataDoCode.izvrsiKod("DELETE FROM naslov WHERE FORM=?", new ArrayList<Object>(Arrays.asList(FORM)));
    }

    @Test
    void upisPaCitanje() {
        assertTrue(DataDoCode.izvrsiKod("INSERT INTO naslov (FORM, BROJ, OPIS) VALUES (?, ?, ?)",
                new ArrayList<Object>(Arrays.asList(FORM, 1, "Naslov"))));
        CursorTableModel ctm = procitaj();
        assertEquals(1, ctm.getRowCount());
        assertEquals("Naslov", ctm.getStringAtCol("OPIS"));
        // With a row stored for the form, the stored title is expected back rather than the second
        // argument.
        assertEquals("Naslov", Procedure.vratiNaslovReporta(FORM, "drugi"));
        // A failing statement makes izvrsiKod return false instead of throwing.
        assertFalse(DataDoCode.izvrsiKod("INSERT INTO nepostojeca_tabela VALUES (1)"));
    }

    @Test
    void insertTabMijenjaPostojeciSlog() {
        // dodajUslov and dodajUpis collect the key and the values to write; insertTab then uses
        // them, and the second group shows that the next call starts from a fresh list.
        DataLink.dodajUslov("FORM", FORM);
        DataLink.dodajUslov("BROJ", 2);
        DataLink.dodajUpis("OPIS", "prvi");
        assertTrue(DataLink.insertTab("naslov"));
        DataLink.dodajUslov("FORM", FORM);
        DataLink.dodajUslov("BROJ", 2);
        DataLink.dodajUpis("OPIS", "drugi");
        // The same key FORM and BROJ 2 a second time: the row is expected to be changed, leaving
        // one row with OPIS drugi.
        assertTrue(DataLink.insertTab("naslov"));
        CursorTableModel ctm = procitaj();
        assertEquals(1, ctm.getRowCount());
        assertEquals("drugi", ctm.getStringAtCol("OPIS"));

        DataLink.dodajUslov("FORM", FORM);
        // The operator is written into the column name: BROJ> with 1 selects rows whose BROJ is
        // above 1, here the single row with BROJ 2.
        DataLink.dodajUslov("BROJ>", 1);
        assertEquals(1, DataLink.readTab("naslov").getRowCount());
        DataLink.dodajUslov("FORM", FORM);
        assertTrue(DataLink.deleteTab("naslov"));
        assertTrue(procitaj().isEmpty());
    }
}
