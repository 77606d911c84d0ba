package com.pellevex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Pretvaranje teksta sa ekrana u brojeve, zaokruzivanje i formatiranje brojeva.
 */
public class NumberUtil {

    /** Format brojeva kad pozivalac ne zada svoj. */
    public static final String PODRAZUMIJEVANI_FORMAT = "##0.00";

    /**
     * Cijeli broj iz teksta; prazan ili neispravan tekst daje aDef.
     */
    public static int strToIntDef(String aTekst, int aDef) {
        if (aTekst == null) {
            return aDef;
        }
        String s = aTekst.trim();
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return aDef;
        }
    }

    /**
     * Decimalni broj iz teksta (decimalni znak tacka ili zarez); prazan ili neispravan tekst
     * daje aDef.
     */
    public static double strToDoubleDef(String aTekst, double aDef) {
        if (aTekst == null) {
            return aDef;
        }
        String s = aTekst.trim().replace(',', '.');
        if (s.isEmpty()) {
            return aDef;
        }
        try {
            double d = Double.parseDouble(s);
            return Double.isNaN(d) || Double.isInfinite(d) ? aDef : d;
        } catch (NumberFormatException e) {
            return aDef;
        }
    }

    /** Zaokruzivanje na aDecimala decimala, polovina ka parnoj cifri (2.125 -> 2.12, 2.135 -> 2.14). */
    public static double roundGaussian(double aBroj, int aDecimala) {
        if (Double.isNaN(aBroj) || Double.isInfinite(aBroj)) {
            return aBroj;
        }
        return new BigDecimal(Double.toString(aBroj)).setScale(aDecimala, RoundingMode.HALF_EVEN).doubleValue();
    }

    /** Zaokruzivanje na aDecimala decimala, polovina navise (od nule): 2.125 -> 2.13. */
    public static double roundHalfUp(double aBroj, int aDecimala) {
        return round(aBroj, aDecimala);
    }

    /**
     * Zaokruzuje na aDecimala decimala, polovina ide od nule (2.345 -> 2.35, -2.345 -> -2.35).
     */
    public static double round(double aBroj, int aDecimala) {
        if (Double.isNaN(aBroj) || Double.isInfinite(aBroj)) {
            return aBroj;
        }
        // Double.toString gives the shortest decimal form, so 2.345 is rounded as 2.345 and not as
        // its binary value 2.34499...
        return new BigDecimal(Double.toString(aBroj)).setScale(aDecimala, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Broj u tekst po uzorku DecimalFormat-a ("##0.00", "000"), uvijek sa tackom kao decimalnim
     * znakom (tekst ide i u XML i fajlove).
     */
    public static String formatNumber(double aBroj, String aFormat) {
        DecimalFormat df = new DecimalFormat(aFormat, DecimalFormatSymbols.getInstance(Locale.ROOT));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // NaN i beskonacnost (npr. 0/0 nad praznim prometom) BigDecimal ne prima
        return Double.isNaN(aBroj) || Double.isInfinite(aBroj) ? df.format(aBroj) : df.format(new BigDecimal(Double.toString(aBroj)));
    }

    /** Broj u tekst sa dvije decimale. */
    public static String formatNumber(double aBroj) {
        return formatNumber(aBroj, PODRAZUMIJEVANI_FORMAT);
    }
}
