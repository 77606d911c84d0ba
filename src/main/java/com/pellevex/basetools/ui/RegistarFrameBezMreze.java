package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A register screen without the list: the fields (layoutComponents) and the Upis, Štampa,
 * Brisanje and Izlaz buttons.
 */
public abstract class RegistarFrameBezMreze extends UnosFrame {

    private static final long serialVersionUID = 1L;

    public RegistarFrameBezMreze(Application aApp) {
        super(aApp);
    }

    @Override
    protected void buildContent(Container aContainer) {
        aContainer.setLayout(new BorderLayout());
        JPanel north = createFlowPane();
        layoutComponents(north);
        aContainer.add(north, BorderLayout.NORTH);
        aContainer.add(pnlButtons, BorderLayout.SOUTH);
    }
}
