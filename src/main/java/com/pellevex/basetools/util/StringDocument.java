package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Tekst najvise aDuzina znakova (duzina kolone u bazi); visak unosa se odsijeca.
 */
public class StringDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final int duzina;
    /** true: unos se pretvara u velika slova (oznaka valute, EUR). */
    private final boolean velikaSlova;

    public StringDocument(int aDuzina) {
        this(aDuzina, false);
    }

    public StringDocument(int aDuzina, boolean aVelikaSlova) {
        duzina = aDuzina;
        velikaSlova = aVelikaSlova;
    }

    @Override
    public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
        if (aStr == null) {
            return;
        }
        if (velikaSlova) {
            aStr = aStr.toUpperCase();
        }
        int slobodno = duzina - getLength();
        if (slobodno <= 0) {
            return;
        }
        super.insertString(aOffs, aStr.length() > slobodno ? aStr.substring(0, slobodno) : aStr, aAttr);
    }
}
