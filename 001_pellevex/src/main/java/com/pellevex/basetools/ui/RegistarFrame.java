package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

/**
 * A register screen: the fields of one row on top (layoutComponents), the Upis, Štampa, Brisanje
 * and Izlaz buttons under them and the list of the register's rows at the bottom. A click on a
 * list row calls onItemSelect.
 */
public abstract class RegistarFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;

    public RegistarFrame(Application aApp) {
        super(aApp);
    }

    public RegistarFrame(Application aApp, int aHeight) {
        super(aApp, aHeight);
    }

    public RegistarFrame(Application aApp, int aWidth, int aHeight) {
        super(aApp, aWidth, aHeight);
    }
}
