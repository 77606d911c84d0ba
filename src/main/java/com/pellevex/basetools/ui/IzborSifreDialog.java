/*
 * Shows an optional message over a masked code field. The dialog itself does no checking;
 * izabranaSifra returns the typed code trimmed, for the caller to compare. The constructor sets
 * the message right after super(...), so the label must be built by then.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a code (password) under an optional message; izabranaSifra() returns what was typed,
 * and the caller checks it.
 */
public class IzborSifreDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JLabel lblPoruka;
    private JPasswordField txtSifra;

    public IzborSifreDialog(Frame owner) {
        // No message is given, so the label stays empty.
        this(owner, "");
    }

    public IzborSifreDialog(Frame owner, String aPoruka) {
        super(owner, true);
        setCaption("Upis šifre");
        lblPoruka.setText(aPoruka == null ? "" : aPoruka);
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        lblPoruka = new JLabel();
        txtSifra = new JPasswordField(15);
        panel.add(lblPoruka);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel("Šifra:"));
        row.add(txtSifra);
        panel.add(row);
        return panel;
    }

    public String izabranaSifra() {
        // getPassword returns a char array, which becomes a String here. Spaces at either end are
        // dropped, so "  abc " comes back as "abc".
        return new String(txtSifra.getPassword()).trim();
    }
}
