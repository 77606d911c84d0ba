package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a warning and asks whether to go on: buttonNamePressed holds the caption of the button
 * pressed ("Nastavi" or "Odustani").
 */
public class IzborBezSifreDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    public String buttonNamePressed = "";
    private JLabel lblPoruka;

    public IzborBezSifreDialog(Frame owner, String aPoruka) {
        super(owner, true);
        setCaption("Upozorenje");
        lblPoruka.setText(aPoruka == null ? "" : aPoruka);
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel();
        lblPoruka = new JLabel();
        panel.add(lblPoruka);
        return panel;
    }

    @Override
    protected void createButtonsForBar(Container aContainer) {
        createButton("Nastavi", "button.ok", null, aContainer);
        createButton("Odustani", "button.cancel", null, aContainer);
    }

    @Override
    protected void okPressed() {
        buttonNamePressed = "Nastavi";
        super.okPressed();
    }

    @Override
    protected void cancelPressed() {
        buttonNamePressed = "Odustani";
        super.cancelPressed();
    }

    /** No code is asked here: always "". */
    public String izabranaSifra() {
        return "";
    }
}
