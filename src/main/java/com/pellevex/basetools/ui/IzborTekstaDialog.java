/*
 * Shows a message over a single 30-column text field and returns the trimmed text. Nothing here
 * checks the entry, so the note may be empty.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Shows a message and asks for a note (e.g. who approved); izabranaPoruka() returns it. */
public class IzborTekstaDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JLabel lblPoruka;
    private JTextField txtTekst;

    public IzborTekstaDialog(Frame owner, String aPoruka) {
        super(owner, true);
        setCaption("Upis napomene");
        // A null message is shown as an empty label.
        lblPoruka.setText(aPoruka == null ? "" : aPoruka);
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        lblPoruka = new JLabel();
        txtTekst = new JTextField(30);
        panel.add(lblPoruka);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(txtTekst);
        panel.add(row);
        return panel;
    }

    public String izabranaPoruka() {
        // Trimmed at call time and not tied to the return code; "  ok  " gives "ok".
        return txtTekst.getText().trim();
    }
}
