package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which of the given options to take (one radio button each, the first chosen at first);
 * izabranaOpcija() returns the chosen option's text.
 */
public class IzborDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JPanel panel;
    private JRadioButton[] dugmad;

    public IzborDialog(Frame owner, String... aOpcije) {
        super(owner, true);
        setCaption("Izbor");
        ButtonGroup grupa = new ButtonGroup();
        dugmad = new JRadioButton[aOpcije.length];
        for (int i = 0; i < aOpcije.length; i++) {
            dugmad[i] = new JRadioButton(aOpcije[i], i == 0);
            grupa.add(dugmad[i]);
            panel.add(dugmad[i]);
        }
        pack();
    }

    @Override
    protected Container createDialogArea() {
        panel = new JPanel(new GridLayout(0, 1));
        return panel;
    }

    /** The chosen option's text, or "" when there are none. */
    public String izabranaOpcija() {
        for (JRadioButton b : dugmad) {
            if (b.isSelected()) {
                return b.getText();
            }
        }
        return "";
    }
}
