/*
 * Turns a press of a screen's delete button into a deletePressed call on the IUnosFrame given at
 * construction, passing along the component that fired it.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The Brisanje button: deletePressed(button) of the screen. */
public class BrisanjePodatakaAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final IUnosFrame frame;

    public BrisanjePodatakaAction(IUnosFrame aFrame) {
        // With no label given, the button reads "Brisanje".
        this(aFrame, "Brisanje");
    }

    public BrisanjePodatakaAction(IUnosFrame aFrame, String aNaziv) {
        super(aNaziv);
        frame = aFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any event source that is not a Component is passed on as null.
        frame.deletePressed(e.getSource() instanceof Component ? (Component) e.getSource() : null);
    }
}
