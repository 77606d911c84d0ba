package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Sadrzaj polja za broj: najvise aDuzina cifara prije decimalnog znaka i aDecimala iza njega
 * (NumberDocument(3, 2) prima 100.00, NumberDocument(6) cijeli broj do 6 cifara). Dozvoljen je
 * minus na pocetku; zarez se upisuje kao tacka. Unos koji bi to prekrsio se odbija.
 */
public class NumberDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final int duzina;
    private final int decimala;
    /** true: minus nije dozvoljen (samo pozitivan broj). */
    private final boolean bezMinusa;

    /** Cijeli broj bez ogranicenja broja cifara. */
    public NumberDocument() {
        this(Integer.MAX_VALUE);
    }

    public NumberDocument(int aDuzina) {
        this(aDuzina, 0);
    }

    public NumberDocument(int aDuzina, int aDecimala) {
        this(aDuzina, aDecimala, false);
    }

    public NumberDocument(int aDuzina, int aDecimala, boolean aBezMinusa) {
        duzina = aDuzina;
        decimala = aDecimala;
        bezMinusa = aBezMinusa;
    }

    @Override
    public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
        if (aStr == null || aStr.isEmpty()) {
            return;
        }
        String unos = decimala > 0 ? aStr.replace(',', '.') : aStr;
        String tekst = getText(0, getLength());
        String novi = tekst.substring(0, aOffs) + unos + tekst.substring(aOffs);
        if (ispravan(novi)) {
            super.insertString(aOffs, unos, aAttr);
        }
    }

    /** Da li tekst stane u ovaj dokument. */
    public boolean ispravan(String aTekst) {
        if (bezMinusa && aTekst.startsWith("-")) {
            return false;
        }
        String s = aTekst.startsWith("-") ? aTekst.substring(1) : aTekst;
        int tacka = s.indexOf('.');
        String cijeli = tacka < 0 ? s : s.substring(0, tacka);
        String dec = tacka < 0 ? "" : s.substring(tacka + 1);
        if (tacka >= 0 && decimala <= 0) {
            return false;
        }
        return samoCifre(cijeli) && samoCifre(dec) && cijeli.length() <= duzina && dec.length() <= decimala;
    }

    private static boolean samoCifre(String aTekst) {
        for (int i = 0; i < aTekst.length(); i++) {
            if (aTekst.charAt(i) < '0' || aTekst.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
