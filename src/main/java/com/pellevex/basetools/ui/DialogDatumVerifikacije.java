/*
 * Edits a document's verification: a check box for the mark and a field for its date, which starts
 * with aDatum or today in dd.MM.yyyy. OK closes the dialog only when the date parses. The caller
 * then reads the mark as "D" or "N" from izabranaVerifikacija and the date from izabraniDatumVer.
 * The constructor sets both controls right after super(...), so they must be built by then.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the verification mark ("D" verified, "N" not) and its date (dd.MM.yyyy, today when none
 * is given) of a document.
 */
public class DialogDatumVerifikacije extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JCheckBox chkVerifikovano;
    private JTextField txtDatum;
    /**
     * Written only when okPressed parses the field; null until that happens.
     */
    private Date datum;

    public DialogDatumVerifikacije(Frame owner, String aVerifikacija, Date aDatum) {
        super(owner, true);
        setCaption("Verifikacija");
        // Any value other than "D" (in either case), including null, leaves the box unticked.
        // Calling equalsIgnoreCase on the literal avoids dereferencing a null aVerifikacija.
        chkVerifikovano.setSelected("D".equalsIgnoreCase(aVerifikacija));
        txtDatum.setText(format().format(aDatum != null ? aDatum : new Date()));
        pack();
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
        // Strict parsing: a month of 13 or a day of 32 is refused instead of rolling over.
        f.setLenient(false);
        return f;
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        chkVerifikovano = new JCheckBox("Verifikovano");
        txtDatum = new JTextField(10);
        panel.add(chkVerifikovano);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel("Datum verifikacije:"));
        row.add(txtDatum);
        panel.add(row);
        return panel;
    }

    @Override
    protected void okPressed() {
        try {
            // If parsing fails, the dialog stays open with focus on the field, and datum keeps its
            // previous value.
            datum = format().parse(txtDatum.getText().trim());
        } catch (ParseException e) {
            txtDatum.requestFocusInWindow();
            return;
        }
        super.okPressed();
    }

    /** "D" or "N". */
    public String izabranaVerifikacija() {
        // Read from the check box at call time.
        return chkVerifikovano.isSelected() ? "D" : "N";
    }

    public Date izabraniDatumVer() {
        // Returns the last successfully parsed date without checking the return code; null if no
        // parse has succeeded.
        return datum;
    }
}
