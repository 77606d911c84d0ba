package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

/**
 * Cita list starog Excel fajla (xls) u kursor; pravila su ista kao kod XlsxRead.
 */
public class XlsRead {

    /** prvi list fajla, od reda aOdReda do kraja lista */
    public XlsRead(String aFile, CursorTableModel aData, int aOdReda, int aOdKolone, int aDoKolone) {
        this(aFile, aData, 0, aOdReda, -1, aOdKolone, aDoKolone);
    }

    /** prvi list fajla */
    public XlsRead(String aFile, CursorTableModel aData, int aOdReda, int aDoReda, int aOdKolone, int aDoKolone) {
        this(aFile, aData, 0, aOdReda, aDoReda, aOdKolone, aDoKolone);
    }

    public XlsRead(String aFile, CursorTableModel aData, int aList, int aOdReda, int aDoReda, int aOdKolone, int aDoKolone) {
        XlsxRead.citaj(aFile, aData, aList, aOdReda, aDoReda, aOdKolone, aDoKolone);
    }
}
