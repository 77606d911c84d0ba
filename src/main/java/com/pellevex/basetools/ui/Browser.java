package com.pellevex.basetools.ui;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/** Shows rows in a modal window for reading (e.g. the rows a check refused). */
public class Browser {

    private Browser() {
    }

    /** Shows aPodaci in a modal list titled aNaslov and returns when it is closed. */
    public static void mreza(TableModel aPodaci, String aNaslov) {
        JDialog d = new JDialog(UnosFrame.application != null ? UnosFrame.application.getMainFrame() : null,
                aNaslov, true);
        JTable t = new JTable(aPodaci);
        t.setEnabled(false);
        JScrollPane sp = new JScrollPane(t);
        sp.setPreferredSize(new Dimension(700, 350));
        d.getContentPane().add(sp);
        d.pack();
        d.setLocationRelativeTo(d.getOwner());
        d.setVisible(true);
        d.dispose();
    }
}
