/*
 * Asks for two whole numbers, a storage and a service code, under a caption that names the advance
 * kind. broj parses both fields on demand. okPressed keeps the dialog open until both read
 * non-zero, focusing the first field that is missing. The getters parse the text at each call
 * rather than storing values.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the storage and the service code an advance of kind aVrsta is booked to; both are
 * needed for OK.
 */
public class DialogSkladisteAvansa extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JTextField txtSkladiste;
    private JTextField txtUsluga;

    public DialogSkladisteAvansa(Frame owner, String aVrsta) {
        super(owner, true);
        // A null kind gives the caption "Avans " with nothing after it.
        setCaption("Avans " + (aVrsta == null ? "" : aVrsta));
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        txtSkladiste = new JTextField(8);
        txtUsluga = new JTextField(8);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel("Skladište:"));
        row.add(txtSkladiste);
        panel.add(row);
        row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel("Usluga:"));
        row.add(txtUsluga);
        panel.add(row);
        return panel;
    }

    /**
     * Blank or non-numeric text, such as "" or "12a", gives 0, the same value okPressed treats as
     * not entered. " 15 " gives 15 after the trim.
     */
    private static int broj(JTextField aPolje) {
        try {
            return Integer.parseInt(aPolje.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void okPressed() {
        // Storage is checked before service, so when both are empty the focus lands on the storage
        // field. Negative numbers pass, since only 0 is refused.
        if (izabranoSkladiste() == 0) {
            txtSkladiste.requestFocusInWindow();
            return;
        }
        if (izabranaUsluga() == 0) {
            txtUsluga.requestFocusInWindow();
            return;
        }
        super.okPressed();
    }

    public int izabranoSkladiste() {
        return broj(txtSkladiste);
    }

    public int izabranaUsluga() {
        return broj(txtUsluga);
    }
}
