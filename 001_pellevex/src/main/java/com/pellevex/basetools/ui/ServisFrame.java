package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

/**
 * A service screen (postings, transfers, updates): laid out like a report screen, north, west,
 * east and south, with its own buttons; its work runs from printPressed(button, name, command) or
 * from upis().
 */
public abstract class ServisFrame extends IzvjestajFrame {

    private static final long serialVersionUID = 1L;

    public ServisFrame(Application aApp) {
        super(aApp);
    }

    public ServisFrame(Application aApp, int aWidth, int aHeight) {
        super(aApp, aWidth, aHeight);
    }
}
