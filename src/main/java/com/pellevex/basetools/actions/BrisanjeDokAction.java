/*
 * Forwards a press of a document screen's delete button to the PrometFrame it was built for,
 * handing over the component that fired it.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.PrometFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The Brisanje dokumenta button of a document screen: deleteDokPressed(button). */
public class BrisanjeDokAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final PrometFrame frame;

    public BrisanjeDokAction(PrometFrame aFrame, String aNaziv) {
        super(aNaziv);
        frame = aFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A source that is not a Component, such as an action fired from code rather than by a
        // button, reaches deleteDokPressed as null.
        frame.deleteDokPressed(e.getSource() instanceof Component ? (Component) e.getSource() : null);
    }
}
