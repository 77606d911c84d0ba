package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Jedna od zadatih vrijednosti ("DA", {"RS","FBH","INO","BD"}): prima se samo tekst koji je pocetak
 * neke od njih (bez obzira na velika i mala slova). Sa aVelikaSlova se unos pise velikim slovima.
 */
public class SelectOneDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    protected final String[] vrijednosti;
    protected final boolean velikaSlova;

    public SelectOneDocument(String[] aVrijednosti, boolean aVelikaSlova) {
        vrijednosti = aVrijednosti == null ? new String[0] : aVrijednosti;
        velikaSlova = aVelikaSlova;
    }

    @Override
    public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
        if (aStr == null) {
            return;
        }
        String unos = velikaSlova ? aStr.toUpperCase() : aStr;
        String tekst = getText(0, getLength());
        String novi = tekst.substring(0, aOffs) + unos + tekst.substring(aOffs);
        if (prvaSaPocetkom(novi) != null) {
            super.insertString(aOffs, unos, aAttr);
        }
    }

    /** Prva vrijednost koja pocinje tekstom aPocetak, ili null. */
    protected String prvaSaPocetkom(String aPocetak) {
        for (String v : vrijednosti) {
            if (v != null && v.length() >= aPocetak.length() && v.regionMatches(true, 0, aPocetak, 0, aPocetak.length())) {
                return v;
            }
        }
        return null;
    }
}
