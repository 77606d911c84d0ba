/*
 * Asks for the number of the bill to be cancelled in one text field. OK closes the dialog only
 * when izabranoSkladiste parses that text to a number above 0, and the caller reads the number
 * through the same method.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks for the number of the bill being cancelled (storno); OK needs a number above 0. */
public class DialogStornoRacuna extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JTextField txtBroj;

    public DialogStornoRacuna(Frame owner) {
        super(owner, true);
        setCaption("Storno računa");
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        txtBroj = new JTextField(10);
        panel.add(new JLabel("Broj računa koji se stornira:"));
        panel.add(txtBroj);
        return panel;
    }

    @Override
    protected void okPressed() {
        // Zero, a negative number, and blank or unparsable text all send focus back to the field
        // and keep the dialog open.
        if (izabranoSkladiste() <= 0) {
            txtBroj.requestFocusInWindow();
            return;
        }
        super.okPressed();
    }

    /** The number of the bill entered (0 when none). */
    public int izabranoSkladiste() {
        // Parsed again on each call: "0012" gives 12, and a value beyond the int range gives 0.
        try {
            return Integer.parseInt(txtBroj.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
