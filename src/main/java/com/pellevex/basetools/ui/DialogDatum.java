/*
 * Builds a modal dialog with a message label and a date field that starts with aDatum, or today
 * when aDatum is null, written as dd.MM.yyyy. okPressed parses the field and lets the dialog close
 * only when the parse succeeds. izabraniDatum then returns the parsed date, but only when the
 * return code is OK. The constructor writes to lblPoruka and txtDatum right after super(...), so
 * both must already be built by createDialogArea at that point.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a message and asks for a date (dd.MM.yyyy), starting from aDatum or today; OK needs a
 * valid date.
 */
public class DialogDatum extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JLabel lblPoruka;
    private JTextField txtDatum;
    /**
     * Set only by a successful parse in okPressed; izabraniDatum hides it unless the dialog ended
     * with OK.
     */
    private Date datum;

    public DialogDatum(Frame owner, String aPoruka, Date aDatum) {
        super(owner, true);
        setCaption("Datum");
        lblPoruka.setText(aPoruka == null ? "" : aPoruka);
        txtDatum.setText(format().format(aDatum != null ? aDatum : new Date()));
        pack();
    }

    /**
     * Builds a new strict formatter on each call, so a day of 32 or a month of 13 fails to parse
     * instead of rolling into the next month.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
        f.setLenient(false);
        return f;
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        lblPoruka = new JLabel();
        txtDatum = new JTextField(10);
        panel.add(lblPoruka);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel("Datum:"));
        row.add(txtDatum);
        panel.add(row);
        return panel;
    }

    @Override
    protected void okPressed() {
        try {
            // The text is trimmed first so that spaces around the date don't fail the parse. On
            // failure, datum keeps its earlier value and the dialog stays open with focus back in
            // the field.
            datum = format().parse(txtDatum.getText().trim());
        } catch (ParseException e) {
            txtDatum.requestFocusInWindow();
            return;
        }
        super.okPressed();
    }

    /** The date entered, or null when the dialog was cancelled. */
    public Date izabraniDatum() {
        // Returns null on cancel, even if datum already holds a value.
        return getReturnCode() == OK ? datum : null;
    }
}
