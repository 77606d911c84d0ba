package com.pellevex.basetools.event;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Na ulasku u tekstualno polje oznacava sav tekst, pa novi unos zamjenjuje stari.
 */
public class SelectAllOnEntryListener extends FocusAdapter {

    private static final SelectAllOnEntryListener INSTANCA = new SelectAllOnEntryListener();

    public static SelectAllOnEntryListener getInstance() {
        return INSTANCA;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.getComponent() instanceof JTextComponent) {
            ((JTextComponent) e.getComponent()).selectAll();
        }
    }
}
