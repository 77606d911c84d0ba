/*
 * Checks that BrojSlovima spells an amount in words with its hundredths as two digits over 100,
 * and that PrevodCirilica turns Latin text into Cyrillic.
 */
package com.pellevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BrojSlovimaTest {

    @Test
    void iznosUMarkama() {
        assertEquals("hiljadudvjestotridesetčetiri KM i 50/100", BrojSlovima.uMarkama(1234.5));
        assertEquals("nula KM i 05/100", BrojSlovima.uMarkama(0.05));
        assertEquals("dvadesetjednahiljadasedamsto KM i 00/100",
                BrojSlovima.uMarkama(21700));
        assertEquals("dvijehiljadejedanaest KM i 99/100", BrojSlovima.uMarkama(2011.99));
        assertEquals("petnaesthiljada KM i 00/100", BrojSlovima.uMarkama(15000));
        assertEquals("milionsto KM i 00/100", BrojSlovima.uMarkama(1000100));
    }

    @Test
    void cirilica() {
        // Digraphs such as Lj, Dž and Nj become one Cyrillic letter each, keeping their case.
        assertEquals("Љубљана, Џеп, њива, ЂОРЂЕ", PrevodCirilica.prevedi("Ljubljana, Džep, njiva, ĐORĐE"));
    }
}
