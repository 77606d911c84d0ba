/*
 * Checks how NumberUtil reads numbers typed on screen, rounds them half away from zero, and
 * formats them with a decimal point.
 */
package com.pellevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumberUtilTest {

    @Test
    void tekstSaEkranaUBroj() {
        // Spaces around the digits are ignored, while empty text or a trailing letter gives the
        // default.
        assertEquals(12, NumberUtil.strToIntDef(" 12 ", 0));
        assertEquals(0, NumberUtil.strToIntDef("", 0));
        assertEquals(0, NumberUtil.strToIntDef("12a", 0));
        assertEquals(-3, NumberUtil.strToIntDef("-3", 0));
        // A comma and a point are both read as the decimal separator.
        assertEquals(12.5, NumberUtil.strToDoubleDef("12,5", 0), 0);
        assertEquals(12.5, NumberUtil.strToDoubleDef("12.5", 0), 0);
        assertEquals(0.0, NumberUtil.strToDoubleDef("abc", 0), 0);
        assertEquals(0.0, NumberUtil.strToDoubleDef("", 0), 0);
    }

    @Test
    void zaokruzivanjePolovinaOdNule() {
        assertEquals(2.35, NumberUtil.round(2.345, 2), 0);
        assertEquals(-2.35, NumberUtil.round(-2.345, 2), 0);
        // 1.005 is stored as a double just below 1.005, yet it still rounds up to 1.01.
        assertEquals(1.01, NumberUtil.round(1.005, 2), 0);
        // a change of 12.6 from 100 - 87.40, as the payment dialog computes it
        assertEquals(12.6, NumberUtil.round(100 - 87.40, 2), 0);
        assertEquals(0.3, NumberUtil.round(0.1 + 0.2, 2), 0);
    }

    @Test
    void formatSaTackom() {
        assertEquals("1234.50", NumberUtil.formatNumber(1234.5, "##0.00"));
        assertEquals("007", NumberUtil.formatNumber(7, "000"));
        assertEquals("0.01", NumberUtil.formatNumber(0.005, "##0.00"));
        // Without a pattern the result has two decimals, and 2.345 becomes 2.35 although the
        // double lies just below 2.345.
        assertEquals("2.35", NumberUtil.formatNumber(2.345));
    }
}
