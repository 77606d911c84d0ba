/*
 * Adds to the shared key listeners a factory that ties a code field to a BrowseListener over the
 * ugovorpreduzeca table, keyed on SIFRA with NAZIV as its extra column.
 */
package com.pellevex.finansije.event;

import com.pellevex.basetools.Application;
import com.pellevex.osnova.browse.BrowseListener;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners
{
	public static BrowseListener browseUgovor(JTextField aTxtSifraBrowse, Application aApp)
    {
	    return new BrowseListener(aTxtSifraBrowse, "ugovorpreduzeca", "SIFRA", 
	            		   new String[]{"NAZIV"}, null, aApp, "registar.obrazacaugovora"); 
    }
}
