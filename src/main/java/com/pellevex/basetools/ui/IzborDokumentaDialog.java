package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * For a refund (negative bill): asks for the number of the fiscal receipt being refunded and how
 * the money goes back, with the payment rows of IzborPlacanjaDialog. The full amount is put on
 * cash (or, for a non-cash bill, on transfer) at first.
 */
public class IzborDokumentaDialog extends IzborPlacanjaDialog {

    private static final long serialVersionUID = 1L;
    private JTextField txtDokument;

    public IzborDokumentaDialog(Frame owner, double aIznos) {
        this(owner, aIznos, true, true);
    }

    public IzborDokumentaDialog(Frame owner, double aIznos, boolean aGotovina, boolean aMaloprodaja) {
        super(owner, Math.abs(aIznos), aGotovina ? Math.abs(aIznos) : 0, aGotovina ? 0 : Math.abs(aIznos),
                aMaloprodaja);
        setCaption("Povrat - izbor dokumenta");
        pack();
    }

    @Override
    protected Container createDialogArea() {
        Container c = super.createDialogArea();
        txtDokument = polje();
        ((JPanel) c).add(red("Broj računa:", txtDokument), 0);
        return c;
    }

    @Override
    protected boolean kontrola() {
        if (izabraniDokument() <= 0) {
            txtDokument.requestFocusInWindow();
            return false;
        }
        return super.kontrola();
    }

    /** The number of the receipt being refunded. */
    public int izabraniDokument() {
        try {
            return Integer.parseInt(txtDokument.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
