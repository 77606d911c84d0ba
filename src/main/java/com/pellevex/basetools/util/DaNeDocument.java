package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Jedno slovo D ili N (malo slovo se upisuje kao veliko); getValue daje true za D.
 */
public class DaNeDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    @Override
    public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
        if (aStr == null) {
            return;
        }
        String unos = aStr.trim().toUpperCase();
        if (getLength() == 0 && (unos.equals("D") || unos.equals("N"))) {
            super.insertString(0, unos, aAttr);
        }
    }

    /** true kad polje sadrzi D. */
    public Boolean getValue() {
        try {
            return "D".equals(getText(0, getLength()));
        } catch (BadLocationException e) {
            return false;
        }
    }
}
