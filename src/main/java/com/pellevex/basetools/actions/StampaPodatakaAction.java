/*
 * Forwards a click to the screen's print handler, passing the clicked component when the event
 * source is one.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The Štampa button: printPressed(button) of the screen. */
public class StampaPodatakaAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final IUnosFrame frame;

    public StampaPodatakaAction(IUnosFrame aFrame) {
        this(aFrame, "Štampa");
    }

    public StampaPodatakaAction(IUnosFrame aFrame, String aNaziv) {
        super(aNaziv);
        frame = aFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source lets the screen tell which button fired. A source that is not a Component,
        // such as a synthetic event, reaches printPressed as null.
        frame.printPressed(e.getSource() instanceof Component ? (Component) e.getSource() : null);
    }
}
