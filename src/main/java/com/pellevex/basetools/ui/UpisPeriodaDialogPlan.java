/*
 * Modal dialog with four labeled text fields: date, period from, period to and description. Each
 * has its own getter that returns the trimmed text. createDialogArea stacks rows built by red into
 * one column, and nothing here checks or parses the dates.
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
 * Asks for the date, the period (from, to) and the description of a plan; the dates come back as
 * typed (dd.MM.yyyy) for the caller to parse.
 */
public class UpisPeriodaDialogPlan extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JTextField txtDatum;
    private JTextField txtOd;
    private JTextField txtDo;
    private JTextField txtOpis;

    public UpisPeriodaDialogPlan(Frame owner, String aNaslov) {
        super(owner, true);
        setCaption(aNaslov);
        pack();
    }

    /**
     * Builds one left-aligned row: a label fixed at 90 pixels wide, so the fields of all four rows
     * start at the same x, then the field.
     */
    private static JPanel red(String aNatpis, JTextField aPolje) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel l = new JLabel(aNatpis);
        l.setPreferredSize(new java.awt.Dimension(90, l.getPreferredSize().height));
        row.add(l);
        row.add(aPolje);
        return row;
    }

    @Override
    protected Container createDialogArea() {
        // GridLayout(0, 1) means one column with as many equal-height rows as are added, here
        // four.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        txtDatum = new JTextField(10);
        txtOd = new JTextField(10);
        txtDo = new JTextField(10);
        txtOpis = new JTextField(30);
        panel.add(red("Datum:", txtDatum));
        panel.add(red("Period od:", txtOd));
        panel.add(red("Period do:", txtDo));
        panel.add(red("Opis:", txtOpis));
        return panel;
    }

    /**
     * Returns the typed text trimmed, so an empty or all-blank field gives an empty string.
     */
    public String izabranaVrijednostDatum() {
        return txtDatum.getText().trim();
    }

    public String izabranaVrijednostPeriodOd() {
        return txtOd.getText().trim();
    }

    public String izabranaVrijednostPeriodDo() {
        return txtDo.getText().trim();
    }

    public String izabranaVrijednostOpis() {
        return txtOpis.getText().trim();
    }
}
