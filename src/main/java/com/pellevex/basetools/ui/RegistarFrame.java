package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

/**
 * A register screen: the fields of one row on top (layoutComponents), the Upis, Štampa, Brisanje
 * and Izlaz buttons under them and the list of the register's rows at the bottom. A click on a
 * list row calls onItemSelect.
 */
public abstract class RegistarFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;

    /** Widths (pixels) of the fields of register screens. */
    protected static int width30 = 30, width60 = 60, width90 = 90, width100 = 100, width150 = 150,
            width190 = 190, width200 = 200, width220 = 220, width400 = 400, width500 = 500;

    public RegistarFrame(Application aApp) {
        super(aApp);
    }

    public RegistarFrame(Application aApp, int aHeight) {
        super(aApp, aHeight);
    }

    /** aWidth by aHeight sizes the list; the flag is not used by the base. */
    public RegistarFrame(Application aApp, int aWidth, int aHeight, boolean aOznaka) {
        this(aApp, aWidth, aHeight);
    }

    public RegistarFrame(Application aApp, int aWidth, int aHeight) {
        super(aApp, aWidth, aHeight);
    }
}
