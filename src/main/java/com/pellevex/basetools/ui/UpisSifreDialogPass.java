/*
 * Modal dialog with four date fields: the old period is prefilled from the constructor arguments
 * and the new one starts empty, plus OK and Cancel buttons. It builds its own layout and tracks
 * confirmation itself. execute clears potvrdjeno, blocks in setVisible(true) until a button hides
 * the dialog, then returns whether OK was pressed. The getters return trimmed text for the old
 * fields too, since the user can edit them.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the old period (filled with the given dates) and the new period of a transfer. Dates
 * are returned as typed (dd.MM.yyyy); the caller converts them.
 */
public class UpisSifreDialogPass extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTextField txtOdStari = new JTextField(10);
    private final JTextField txtDoStari = new JTextField(10);
    private final JTextField txtOd = new JTextField(10);
    private final JTextField txtDo = new JTextField(10);
    /**
     * Set to true only by the OK button, and cleared at the start of each execute, so reusing the
     * dialog does not report an earlier confirmation.
     */
    private boolean potvrdjeno = false;

    public UpisSifreDialogPass(Frame aOwner, String aNaslov, String aPeriodOd, String aPeriodDo) {
        super(aOwner, aNaslov, true);
        txtOdStari.setText(aPeriodOd);
        txtDoStari.setText(aPeriodDo);
        JPanel polja = new JPanel(new GridLayout(4, 2, 5, 5));
        polja.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        polja.add(new JLabel("Stari period od:"));
        polja.add(txtOdStari);
        polja.add(new JLabel("Stari period do:"));
        polja.add(txtDoStari);
        polja.add(new JLabel("Novi period od:"));
        polja.add(txtOd);
        polja.add(new JLabel("Novi period do:"));
        polja.add(txtDo);

        JButton ok = new JButton("U redu");
        ok.addActionListener(e -> {
            potvrdjeno = true;
            setVisible(false);
        });
        JButton odustani = new JButton("Odustani");
        odustani.addActionListener(e -> setVisible(false));
        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dugmad.add(ok);
        dugmad.add(odustani);
        getContentPane().add(polja, BorderLayout.CENTER);
        getContentPane().add(dugmad, BorderLayout.SOUTH);
        // Enter in any field triggers OK, which confirms.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(aOwner);
    }

    /** Shows the dialog and waits; true when it was confirmed. */
    public boolean execute() {
        potvrdjeno = false;
        setVisible(true);
        // Closing the window hides the dialog (the JDialog default) without touching potvrdjeno,
        // so it counts as cancelled.
        return potvrdjeno;
    }

    public String izabranaVrijednostPeriodOd() {
        return txtOd.getText().trim();
    }

    public String izabranaVrijednostPeriodDo() {
        return txtDo.getText().trim();
    }

    public String izabranaVrijednostPeriodOdStari() {
        return txtOdStari.getText().trim();
    }

    public String izabranaVrijednostPeriodDoStari() {
        return txtDoStari.getText().trim();
    }
}
