package com.pellevex.util;

/**
 * Poravnavanje teksta za stampu u kolonama (racuni, fajlovi fiskalnih uredjaja).
 */
public class TextUtil {

    /**
     * Dopunjava tekst s desna znakom aZnak do duzine aDuzina; duzi tekst se skracuje na aDuzina.
     */
    public static String padRight(String aTekst, int aDuzina, String aZnak) {
        String s = aTekst == null ? "" : aTekst;
        if (s.length() >= aDuzina) {
            return s.substring(0, Math.max(aDuzina, 0));
        }
        StringBuilder sb = new StringBuilder(s);
        String znak = (aZnak == null || aZnak.isEmpty()) ? " " : aZnak;
        while (sb.length() < aDuzina) {
            sb.append(znak);
        }
        return sb.substring(0, aDuzina);
    }

    /**
     * Dopunjava tekst s lijeva znakom aZnak do duzine aDuzina (brojevi poravnati udesno); duzi
     * tekst se skracuje na aDuzina zadnjih znakova.
     */
    public static String padLeft(String aTekst, int aDuzina, String aZnak) {
        String s = aTekst == null ? "" : aTekst;
        if (s.length() >= aDuzina) {
            return s.substring(s.length() - Math.max(aDuzina, 0));
        }
        StringBuilder sb = new StringBuilder();
        String znak = (aZnak == null || aZnak.isEmpty()) ? " " : aZnak;
        while (sb.length() + s.length() < aDuzina) {
            sb.append(znak);
        }
        sb.setLength(aDuzina - s.length());
        return sb.append(s).toString();
    }

    /** Tekst sa aBroj znakova aZnak dodatih s lijeva (uvlacenje po nivou). */
    public static String addLeft(String aTekst, int aBroj, String aZnak) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aBroj; i++) {
            sb.append(aZnak);
        }
        return sb.append(aTekst == null ? "" : aTekst).toString();
    }

    /** Da li je tekst jednak nekom od datih. */
    public static boolean isStringInArray(String aTekst, String[] aNiz) {
        if (aNiz != null) {
            for (String s : aNiz) {
                if (s == null ? aTekst == null : s.equals(aTekst)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Cijeli broj iz teksta; aDef kad tekst nije broj. */
    public static int strToIntDef(String aTekst, int aDef) {
        return NumberUtil.strToIntDef(aTekst, aDef);
    }

    /** Prazan tekst umjesto null. */
    public static String emptyIfNull(String aTekst) {
        return aTekst == null ? "" : aTekst;
    }

    /** null za prazan tekst (kolona se upisuje kao NULL), inace tekst kakav jeste. */
    public static String nullIfEmpty(String aTekst) {
        return (aTekst == null || aTekst.trim().isEmpty()) ? null : aTekst;
    }
}
