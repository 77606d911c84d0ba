/*
 * Checks Util's parsing and formatting of dd.MM.yyyy dates and date-times, its date parts and day
 * arithmetic, and the wording Nazivi picks for each Opcije.verzija.
 */
package com.pellevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pellevex.basetools.db.Opcije;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void datumSaEkrana() {
        Date d = Util.strToDate("05.03.2024");
        assertEquals("05.03.2024", Util.formatDate(d));
        assertEquals("05.03.2024", Util.formatDate(Util.strToDate("5.3.2024")));
        // Day and month need no leading zero, and the two-digit year 24 is read as 2024.
        assertEquals("05.03.2024", Util.formatDate(Util.strToDate("5.3.24")));
        // The year counts from 1900 (124) and the month from 0 (2 for March), as java.util.Date
        // does.
        assertEquals(124, Util.getYear(d));
        assertEquals(2, Util.getMonth(d));
        // The day of the year is 31 days of January plus 29 of leap February plus 5, which gives
        // 65.
        assertEquals("65", Util.formatDateDayInYear(d));
        assertEquals("2024-03-05", Util.dateToSQLDate(d));
        assertEquals("01.01.0001", Util.formatDate(Util.strToDate("01.01.0001")));
    }

    @Test
    void neispravanDatumJeNull() {
        assertNull(Util.strToDate(""));
        // February has no 31st, so the date gives null rather than rolling over into March.
        assertNull(Util.strToDate("31.02.2024"));
        assertNull(Util.strToDate("32.1.2024", false));
        assertNull(Util.strToDate("12.2024"));
        assertNull(Util.strToDate("aa.bb.cccc"));
    }

    @Test
    void datumIVrijeme() {
        Date d = Util.strToDateTime("05.03.2024 u 04:07:09");
        assertEquals(4, Util.getHours(d));
        assertEquals(7, Util.getMinutes(d));
        assertEquals(9, Util.getSeconds(d));
        assertEquals("04.03.2024", Util.formatDate(Util.dateAddDays(d, -1)));
        assertEquals(Calendar.TUESDAY, Util.getDayOfWeek(d));
    }

    @Test
    void naziviPoZemlji() {
        String staro = Opcije.verzija;
        try {
            // Opcije.verzija is a static shared by every test, so finally puts it back.
            Opcije.verzija = "S";
            assertEquals("mesta", Nazivi.mjesta(false));
            assertEquals("Mesto:", Nazivi.Mjesto(true));
            assertEquals("PIB", Nazivi.JIB(false));
            Opcije.verzija = "B";
            assertEquals("mjesta", Nazivi.mjesta(false));
            assertEquals("Izvještaji", Nazivi.Izvještaji(false));
            assertEquals("JIB", Nazivi.JIB(false));
        } finally {
            Opcije.verzija = staro;
        }
    }
}
