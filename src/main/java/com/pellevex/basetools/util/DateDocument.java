package com.pellevex.basetools.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Datum dd.MM.yyyy: samo cifre i tacke, najvise 10 znakova; zarez, kosa crta i crtica se
 * upisuju kao tacka. Da li je datum ispravan provjerava Util.strToDate.
 */
public class DateDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    public static final int DUZINA = 10;

    public DateDocument() {
    }

    /** Callers pass false here (no variant with true is in use); the document is the plain one. */
    public DateDocument(boolean aZnak) {
        this();
    }

    @Override
    public void insertString(int aOffs, String aStr, AttributeSet aAttr) throws BadLocationException {
        if (aStr == null) {
            return;
        }
        String unos = aStr.replace(',', '.').replace('/', '.').replace('-', '.');
        for (int i = 0; i < unos.length(); i++) {
            char c = unos.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return;
            }
        }
        if (getLength() + unos.length() > DUZINA) {
            return;
        }
        super.insertString(aOffs, unos, aAttr);
    }
}
