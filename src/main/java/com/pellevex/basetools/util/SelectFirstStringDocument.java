/*
 * Each insertion either replaces the whole text with the first allowed value that starts with the
 * new text, or is ignored.
 */
package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Kao SelectOneDocument, ali upisani pocetak odmah postaje prva vrijednost koja njime pocinje
 * ("D" postaje "DA").
 */
public class SelectFirstStringDocument extends SelectOneDocument {

    private static final long serialVersionUID = 1L;

    public SelectFirstStringDocument(String[] aVrijednosti, boolean aVelikaSlova) {
        super(aVrijednosti, aVelikaSlova);
    }

    @Override
    public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
        if (aStr == null) {
            return;
        }
        String unos = velikaSlova ? aStr.toUpperCase() : aStr;
        String tekst = getText(0, getLength());
        // Matching ignores case: with {"DA","NE"}, typing "d" gives "D", which "DA" matches, so
        // the field shows DA.
        String vrijednost = prvaSaPocetkom(tekst.substring(0, aOffs) + unos + tekst.substring(aOffs));
        if (vrijednost != null) {
            super.remove(0, getLength());
            super.insertString(0, vrijednost, aAttr);
        }
    }
}
