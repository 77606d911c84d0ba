/*
 * Adds browse-listener factories for the blagdok and opisb tables to the inherited KeyListeners.
 * Each one pairs a key column with the description column shown for it.
 */
package com.pellevex.blagajna.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

    public static BrowseListener browseBlagdok(JTextField aTxtSifraBrowse,Application aApp) {
        return new BrowseListener(aTxtSifraBrowse,"blagdok","VRSTAD","OPISD",aApp,"registar.dok");
    }
    public static BrowseListener browseOpisb(JTextField aTxtSifraBrowse,Application aApp,Potvrda aPotvrda) {
        return new BrowseListener(aTxtSifraBrowse,"opisb","SIFRA","NAZIV",aApp,"registar.opis",aPotvrda);
    }

    /**
     * Unbinds the field's existing browse binding before binding opisb, so it can be called again
     * on a field that is already bound.
     */
    public static void poveziBrowseOpisb(JTextField aTxtSifraBrowse,Application aApp,Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,"opisb","SIFRA","NAZIV",aApp,"registar.opis",aPotvrda);
    }
}
