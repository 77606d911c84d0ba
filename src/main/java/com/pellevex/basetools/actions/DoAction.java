package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A screen button with a command: pressing it calls printPressed(button, name, command) of the
 * screen, which compares the command to decide what to do.
 */
public class DoAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    protected final IUnosFrame frame;
    protected final String naziv;
    protected final String komanda;

    public DoAction(IUnosFrame aFrame, String aNaziv, String aKomanda) {
        this(aFrame, aNaziv, aKomanda, null);
    }

    public DoAction(IUnosFrame aFrame, String aNaziv, String aKomanda, Icon aIcon) {
        super(aNaziv, aIcon);
        frame = aFrame;
        naziv = aNaziv;
        komanda = aKomanda;
        putValue(ACTION_COMMAND_KEY, aKomanda);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component izvor = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        frame.printPressed(izvor, naziv, komanda);
    }

    /** The button's name, as printPressed gets it. */
    public String getName() {
        return naziv;
    }

    /** The report (command) name, as printPressed gets it. */
    public String getReportName() {
        return komanda;
    }
}
