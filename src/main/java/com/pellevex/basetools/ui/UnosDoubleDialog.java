/*
 * Modal dialog with one labelled field holding a number. okPressed checks only how many digits
 * stand before and after the separator, and the caller reads the value through vratiDouble.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one number under the label aNaslov, starting from aVrijednost; aDuzina and aDecimala
 * bound the digits and decimals. vratiDouble() is 0 for an empty or wrong entry.
 */
public class UnosDoubleDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JLabel lblNaslov;
    private JTextField txtBroj;
    private int duzina;
    private int decimala;

    public UnosDoubleDialog(Frame owner, String aNaslov, double aVrijednost, int aDuzina, int aDecimala) {
        super(owner, true);
        setCaption(aNaslov);
        lblNaslov.setText(aNaslov + ":");
        duzina = aDuzina;
        decimala = aDecimala;
        txtBroj.setText(prikaz(aVrijednost));
        pack();
    }

    /**
     * NaN and infinities are returned as text because BigDecimal cannot parse them. Other values
     * go through Double.toString, so 100.0 shows as 100 and 12.50 as 12.5.
     */
    private static String prikaz(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return "" + v;
        }
        return new BigDecimal(Double.toString(v)).stripTrailingZeros().toPlainString();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lblNaslov = new JLabel();
        txtBroj = new JTextField(10);
        panel.add(lblNaslov);
        panel.add(txtBroj);
        return panel;
    }

    @Override
    protected void okPressed() {
        String t = txtBroj.getText().trim().replace(',', '.');
        int tacka = t.indexOf('.');
        String cijeli = tacka < 0 ? t : t.substring(0, tacka);
        String decimale = tacka < 0 ? "" : t.substring(tacka + 1);
        // The minus sign is not counted, and at most duzina - decimala whole digits are allowed.
        // With duzina 10 and decimala 2, "12345,678" fails on its three decimals, keeping the
        // dialog open with focus on the field.
        if (cijeli.replace("-", "").length() > duzina - decimala || decimale.length() > decimala) {
            txtBroj.requestFocusInWindow();
            return;
        }
        super.okPressed();
    }

    public double vratiDouble() {
        try {
            return Double.parseDouble(txtBroj.getText().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
