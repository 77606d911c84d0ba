/*
 * Builds one row per payment kind, with the total and the change shown read-only. The constructors
 * fill in the starting amounts, then preracunajKusur sets the change. It runs again whenever an
 * editable payment field loses focus, and once more inside kontrola. okPressed closes the dialog
 * only when kontrola passes, and izabraniIznosi reads the fields back as numbers through broj.
 * Totals are compared by absolute value, so a negative (refund) total is checked like a positive
 * one.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Splits a bill's total over the ways of payment for the fiscal printer. izabraniIznosi(1..5):
 * 1 cash, 2 transfer (virman), 3 cheque, 4 card, 5 change; any other code gives 0. Cash is
 * prefilled with the total unless the caller splits it. OK needs the payments to cover the total,
 * the non-cash ones not to exceed it, and the change to come out of the cash.
 */
public class IzborPlacanjaDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;

    protected JPanel panel;
    protected JTextField txtUkupno;
    protected JTextField txtGotovina;
    protected JTextField txtVirman;
    protected JTextField txtCek;
    protected JTextField txtKartica;
    protected JTextField txtKusur;
    /**
     * The bill total as given, sign included; the checks use its absolute value.
     */
    protected double ukIznos;
    protected boolean maloprodaja;

    public IzborPlacanjaDialog(Frame owner, double aIznos, boolean aMaloprodaja) {
        this(owner, aIznos, aIznos, 0, aMaloprodaja);
    }

    public IzborPlacanjaDialog(Frame owner, double aIznos, double aGotovina, double aVirman, boolean aMaloprodaja) {
        this(owner, aIznos, aGotovina, aVirman, 0, aMaloprodaja);
    }

    public IzborPlacanjaDialog(Frame owner, double aIznos, double aGotovina, double aVirman, double aKartica,
            boolean aMaloprodaja) {
        super(owner, true);
        setCaption("Izbor vrste plaćanja");
        ukIznos = aIznos;
        maloprodaja = aMaloprodaja;
        // The total is shown with its sign in Java's double formatting; for example, 100 shows as
        // "100.0".
        txtUkupno.setText("" + aIznos);
        // A zero amount leaves the field empty rather than showing "0.0", and broj reads empty
        // text back as 0.
        txtGotovina.setText(aGotovina != 0 ? "" + aGotovina : "");
        txtVirman.setText(aVirman != 0 ? "" + aVirman : "");
        txtKartica.setText(aKartica != 0 ? "" + aKartica : "");
        // Needs ukIznos, which is set a few lines above.
        preracunajKusur();
        pack();
    }

    protected static JTextField polje() {
        JTextField t = new JTextField(10);
        t.setHorizontalAlignment(JTextField.RIGHT);
        return t;
    }

    protected static JPanel red(String aNatpis, JTextField aPolje) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel l = new JLabel(aNatpis);
        // A fixed label width of 110 pixels keeps the fields of all rows lined up in one column.
        l.setPreferredSize(new java.awt.Dimension(110, l.getPreferredSize().height));
        row.add(l);
        row.add(aPolje);
        return row;
    }

    @Override
    protected Container createDialogArea() {
        panel = new JPanel(new GridLayout(0, 1));
        txtUkupno = polje();
        txtUkupno.setEditable(false);
        txtGotovina = polje();
        txtVirman = polje();
        txtCek = polje();
        txtKartica = polje();
        txtKusur = polje();
        txtKusur.setEditable(false);
        // One listener is shared by all the editable payment fields, and leaving any of them
        // refreshes the change. The total and change fields are read-only and get no listener.
        FocusAdapter kusur = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                preracunajKusur();
            }
        };
        for (JTextField t : new JTextField[] { txtGotovina, txtVirman, txtCek, txtKartica }) {
            t.addFocusListener(kusur);
        }
        panel.add(red("Ukupno:", txtUkupno));
        panel.add(red("Gotovina:", txtGotovina));
        panel.add(red("Virman:", txtVirman));
        panel.add(red("Ček:", txtCek));
        panel.add(red("Kartica:", txtKartica));
        panel.add(red("Kusur:", txtKusur));
        return panel;
    }

    protected static double broj(JTextField aPolje) {
        try {
            // A comma is taken as the decimal sign, so "12,50" reads as 12.5. Blank or unparsable
            // text gives 0; for example, "1.234,5" becomes "1.234.5" and fails to parse.
            String t = aPolje.getText().trim().replace(',', '.');
            return t.length() == 0 ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds to cents to remove floating-point error: 0.1 + 0.2 is 0.30000000000000004, times 100
     * rounds to 30, which gives 0.3.
     */
    private static double round2(double a) {
        return Math.round(a * 100.0) / 100.0;
    }

    /** Change = all payments less the total, when positive. */
    protected void preracunajKusur() {
        // Example: a total of 100 with cash 150 and card 20 gives 170 - 100 = 70 change. Paying
        // less than the total shows "0" rather than a negative amount.
        double k = round2(broj(txtGotovina) + broj(txtVirman) + broj(txtCek) + broj(txtKartica) - Math.abs(ukIznos));
        txtKusur.setText(k > 0 ? "" + k : "0");
    }

    /** The checks of OK; a failure shows its message and returns false. */
    protected boolean kontrola() {
        // Recomputed first because the change shown may be stale if the last edit did not end with
        // focus leaving its field.
        preracunajKusur();
        double ukupno = Math.abs(ukIznos);
        double placeno = round2(broj(txtGotovina) + broj(txtVirman) + broj(txtCek) + broj(txtKartica));
        String poruka = null;
        // The checks run in order, and only the first failure is shown. With a total of 100, cash
        // 0 and card 120 pass the first check but fail the second, since non-cash 120 is over 100.
        // Cash 50 and card 60 give change 10, which is within the cash of 50, so that entry
        // passes.
        if (placeno < round2(ukupno)) {
            poruka = "Ukupan iznos svih vrsta plaćanja ne može biti manji od iznosa računa (" + ukupno + ").";
        } else if (round2(broj(txtVirman) + broj(txtCek) + broj(txtKartica)) > round2(ukupno)) {
            poruka = "Bezgotovinska plaćanja ne mogu biti veća od iznosa računa (" + ukupno + ").";
        } else if (broj(txtKusur) > broj(txtGotovina)) {
            poruka = "Iznos kusura ne može biti veći od iznosa gotovine (" + broj(txtGotovina) + ").";
        }
        if (poruka != null) {
            JOptionPane.showMessageDialog(this, poruka, "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            // Whichever check failed, focus goes to the cash field.
            txtGotovina.requestFocusInWindow();
            return false;
        }
        return true;
    }

    @Override
    protected void okPressed() {
        if (!kontrola()) {
            return;
        }
        super.okPressed();
    }

    /** 1 cash, 2 transfer, 3 cheque, 4 card, 5 change; other codes 0. */
    public double izabraniIznosi(int aBroj) {
        // Reads the fields at call time; the change is whatever preracunajKusur last wrote.
        switch (aBroj) {
        case 1:
            return broj(txtGotovina);
        case 2:
            return broj(txtVirman);
        case 3:
            return broj(txtCek);
        case 4:
            return broj(txtKartica);
        case 5:
            return broj(txtKusur);
        default:
            return 0;
        }
    }

    /** Kao gore; aEsir je true kad racun ide na ESIR fiskalizaciju. */
    public IzborPlacanjaDialog(Frame owner, double aIznos, double aGotovina, double aVirman, boolean aMaloprodaja,
            boolean aEsir) {
        // Delegates to the five-argument constructor, so the card field starts empty.
        this(owner, aIznos, aGotovina, aVirman, aMaloprodaja);
    }
}
