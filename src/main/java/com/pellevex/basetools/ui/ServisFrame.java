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

    /** The Izlaz button (closes the screen), the last of pnlButtons. */
    protected javax.swing.JButton btnIzlaz;

    private javax.swing.JButton izlaz() {
        if (btnIzlaz == null) {
            btnIzlaz = createButton(new javax.swing.AbstractAction("Izlaz") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    exitPressed(btnIzlaz);
                }
            });
        }
        return btnIzlaz;
    }

    /** The buttons under the screen: Izlaz (btnIzlaz); screens add their own in front of it. */
    @Override
    protected javax.swing.JPanel createButtonPane() {
        javax.swing.JPanel panel = createFlowPane();
        panel.add(izlaz());
        return panel;
    }

    /** A panel with an Izlaz button of its own, for screens that lay their buttons out themselves. */
    protected javax.swing.JPanel createButtons() {
        javax.swing.JPanel panel = createFlowPane();
        panel.add(createButton(new javax.swing.AbstractAction("Izlaz") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(java.awt.event.ActionEvent e) {
                exitPressed(btnIzlaz);
            }
        }));
        return panel;
    }
}
