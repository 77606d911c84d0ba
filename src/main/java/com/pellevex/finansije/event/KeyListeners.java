/*
 * Static factories that bind a code text field to a BrowseListener, each naming the table, key
 * column, columns to show, optional extra SQL fragments and a final string argument. Compensations
 * use aliased tables: each document code is one row of summed amounts for the current company.
 */
package com.pellevex.finansije.event;

import com.pellevex.basetools.Application;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners
{
	public static BrowseListener browseUgovor(JTextField aTxtSifraBrowse, Application aApp)
	{
		return new BrowseListener(aTxtSifraBrowse, "ugovorpreduzeca", "SIFRA", new String[] {"NAZIV"},
				null, aApp, "registar.obrazacaugovora");
	}
	
	public static BrowseListener browseJRJN(JTextField aTxtSifraBrowse, Application aApp)
	{
		
		return new BrowseListener(aTxtSifraBrowse,  "jrjn", "SIFRA", new String[] { "SIFRA", "NAZIV" }, null, aApp,
				"tenderi.jrjn");
	}
	
	public static BrowseListener browseNabavka(JTextField aTxtSifraBrowse, Application aApp)
	{
		return new BrowseListener(aTxtSifraBrowse, "NABAVKA", "SIFRA", "NAZIV", aApp, "registarun.nabavka.nabavka");
	}
	
	public static BrowseListener browseKompenzacije(JTextField aTxtSifraBrowse , Application aApp)
	{
		return new BrowseListener(aTxtSifraBrowse, 
				"kompenzacija_dokumenti AS  KD",
				"DOK",
				new String[] { "K.NAZIV", "K.SIFRA", "KD.DATUM", "KD.VER", "KD.DATUM_VER", "SUM(KD.IZNOS) IZNOS", "SUM(KD.IZNOS1) IZNOS1","LEAST(SUM(IZNOS),SUM(IZNOS1)) KOMPENZACIJA","ABS(SUM(IZNOS)-SUM(IZNOS1))UPLATA" },
				new Object[] {" LEFT OUTER JOIN komt AS K ON KD.KOMTID = K.ID ", "WHERE KD.SIFRAP=", new Integer(Procedure.sifra_preduzeca), " GROUP BY KD.DOK "},
				aApp, null
		);
	}

}
