package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

import javax.swing.Icon;

/**
 * A report button: printPressed(button, name, report) of the screen prints report aReport, or
 * does what the screen ties to that name when aReport is empty.
 */
public class IzvStampaPodatakaAction extends DoAction {

    private static final long serialVersionUID = 1L;

    public IzvStampaPodatakaAction(IUnosFrame aFrame, String aNaziv, String aReport) {
        super(aFrame, aNaziv, aReport);
    }

    public IzvStampaPodatakaAction(IUnosFrame aFrame, String aNaziv, String aReport, Icon aIcon) {
        super(aFrame, aNaziv, aReport, aIcon);
    }

    /** Dugme sa ikonom; aOpis je tekst koji se pokazuje iznad dugmeta (tooltip). */
    public IzvStampaPodatakaAction(IUnosFrame aFrame, String aNaziv, String aReport, Icon aIcon, String aOpis) {
        super(aFrame, aNaziv, aReport, aIcon);
        putValue(SHORT_DESCRIPTION, aOpis);
    }
}
