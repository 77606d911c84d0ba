package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;

import javax.swing.Icon;

/**
 * A button of a report screen with a list: printPressed(button, name, command) of the screen
 * fills the list or prints, by the command.
 */
public class DoActionMreza extends DoAction {

    private static final long serialVersionUID = 1L;

    public DoActionMreza(IUnosFrame aFrame, String aNaziv, String aKomanda) {
        super(aFrame, aNaziv, aKomanda);
    }

    public DoActionMreza(IUnosFrame aFrame, String aNaziv, String aKomanda, Icon aIcon) {
        super(aFrame, aNaziv, aKomanda, aIcon);
    }

    /**
     * A button with the icon aIcon and the tooltip aOpis; the rollover icon aIconPreko is given by
     * the callers to createButton(action, icon) and not used by the action.
     */
    public DoActionMreza(IUnosFrame aFrame, String aNaziv, String aKomanda, Icon aIcon, Icon aIconPreko, String aOpis) {
        super(aFrame, aNaziv, aKomanda, aIcon);
        putValue(SHORT_DESCRIPTION, aOpis);
    }
}
