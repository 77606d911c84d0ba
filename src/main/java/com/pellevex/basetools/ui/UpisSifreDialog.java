/*
 * Modal dialog that asks for one integer code in an eight-column field under the given title, read
 * back by izabranaVrijednost.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks for a numeric code under the title aNaslov; izabranaVrijednost() is 0 when none. */
public class UpisSifreDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JTextField txtSifra;

    public UpisSifreDialog(Frame owner, String aNaslov) {
        super(owner, true);
        setCaption(aNaslov);
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        txtSifra = new JTextField(8);
        panel.add(new JLabel("Šifra:"));
        panel.add(txtSifra);
        return panel;
    }

    /**
     * Parses the trimmed text. Empty, non-numeric or out-of-int-range input all give 0, so a typed
     * 0 looks the same as no value: "12a" returns 0 and " 42 " returns 42.
     */
    public int izabranaVrijednost() {
        try {
            return Integer.parseInt(txtSifra.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
