/*
 * Modal dialog that edits one string: the constructor fills the field (null as empty) and sets its
 * width, and vratiString returns the trimmed text.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** Edits one text, starting from aTekst, in a field aSirina pixels wide. */
public class UnosStringaDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned only in createDialogArea; it has no initializer, so a value stored during
     * super(...) is not overwritten afterwards.
     */
    private JTextField txtTekst;

    public UnosStringaDialog(Frame owner, String aTekst, int aSirina) {
        super(owner, true);
        setCaption("Unos");
        txtTekst.setText(aTekst == null ? "" : aTekst);
        // Only the width changes; the height stays the field's own preferred height.
        txtTekst.setPreferredSize(new Dimension(aSirina, txtTekst.getPreferredSize().height));
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel();
        txtTekst = new JTextField();
        panel.add(txtTekst);
        return panel;
    }

    public String vratiString() {
        return txtTekst.getText().trim();
    }
}
