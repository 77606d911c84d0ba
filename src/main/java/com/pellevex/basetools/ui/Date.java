package com.pellevex.basetools.ui;

/**
 * Datum za SQL: kao parametar upita ide kao DATE, a u tekstu upita (toString) kao yyyy-MM-dd.
 */
public class Date extends java.sql.Date {

    private static final long serialVersionUID = 1L;

    public Date(long aVrijeme) {
        super(aVrijeme);
    }
}
