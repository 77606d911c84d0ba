/*
 * Reads the options through two paths: the opcije row into the static fields of Opcije, and single
 * opcijepom rows by code through Opcija. The test changes the row of DODATAKPOPREDUZECU and
 * reloads; the AfterEach puts that row back to off and reloads again, so the reload after each
 * write is needed for any later reading to see it.
 */
package com.pellevex.basetools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Options: opcije row into Opcije, opcijepom rows through Opcija. */
class OpcijaTest {

    @AfterEach
    void vrati() {
        // The changed row is set back to OPCIJA N, empty OPIS and IZNOS 0.
        DataDoCode.izvrsiKod("UPDATE opcijepom SET OPCIJA='N', OPIS='', IZNOS=0 WHERE SIFRA=?",
                new ArrayList<Object>(Arrays.asList(Opcija.DODATAKPOPREDUZECU)));
        // Without this reload the turned-on value would stay in Opcija after the test.
        Opcija.ucitajPonovoOpcije();
    }

    @Test
    void opcijaSeCitaIzReda() {
        assertTrue(Opcije.citajOpcije());
        assertEquals("S", Opcije.verzija);
        assertTrue(Opcije.knjizenje);
        assertFalse(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU));

        DataDoCode.izvrsiKod("UPDATE opcijepom SET OPCIJA='D', OPIS='NIV', IZNOS=401 WHERE SIFRA=?",
                new ArrayList<Object>(Arrays.asList(Opcija.DODATAKPOPREDUZECU)));
        // Changes in the table are only seen after ucitajPonovoOpcije.
        Opcija.ucitajPonovoOpcije();
        // OPCIJA D means on; IZNOS and OPIS are read as the value and the description.
        assertTrue(Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU));
        assertEquals(401, Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU));
        assertEquals("NIV", Opcija.opis(Opcija.DODATAKPOPREDUZECU));
        // With this option on and OPIS NIV, Dodatak.city_za_qm_parts is expected to give true.
        assertTrue(Dodatak.city_za_qm_parts());
    }

    @Test
    void opcijaBezRedaJeIskljucena() {
        // For a code with no row, the option reads as off, with a value of 0 and an empty name.
        assertFalse(Opcija.ukljuceno(Opcija.BUTIK));
        assertEquals(0, Opcija.vrednostDouble(Opcija.BUTIK), 0);
        assertEquals("", Opcija.naziv(Opcija.BUTIK));
    }
}
