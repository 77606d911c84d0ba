package com.pellevex.basetools.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;

import java.awt.Color;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * A BrowseListener opened by a key of the caller's choice, with its own order; povezi and
 * razvezi bind and unbind it on a field.
 */
public class BrowseListenerKey extends BrowseListener {

    public BrowseListenerKey(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi,
            Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda aPotvrda, String aOrderBy, int aKey) {
        super(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl, aPozovi, aPotvrda, aOrderBy, aKey);
    }

    /** Adds the listener to aTxtSifra and paints the field cyan. */
    public static void povezi(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi,
            Object[] aUpitnici, Application aAppl, String aPozovi, Potvrda aPotvrda, String aOrderBy, int aKey) {
        aTxtSifra.addKeyListener(new BrowseListenerKey(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aAppl,
                aPozovi, aPotvrda, aOrderBy, aKey));
        aTxtSifra.setBackground(Color.CYAN);
    }

    /** Removes the newest BrowseListenerKey from aControl. */
    public static void razvezi(JTextField aControl) {
        KeyListener[] list = aControl.getKeyListeners();
        for (int i = list.length - 1; i >= 0; --i) {
            if (BrowseListenerKey.class.equals(list[i].getClass())) {
                aControl.removeKeyListener(list[i]);
                break;
            }
        }
    }
}
