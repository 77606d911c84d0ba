/*
 * Static helpers attach code-lookup listeners to text fields for three tables: blagdok documents,
 * opisb descriptions and blagajna orders. Each listener is given a table, a key column, one or
 * more display columns and, for the first two tables, the command that opens the matching register
 * form. The povezi variants first call razvezi on the field and then bind a new lookup.
 */
package com.pellevex.blagajna.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.blagajna.ActionHandler;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.osnova.browse.BrowseListener;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

	public static BrowseListener browseBlagdok(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "blagdok", "VRSTAD", "OPISD", aApp, ActionHandler.REGISTAR_BDOK);
	}
	
	public static BrowseListener browseOpisb(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(aTxtSifraBrowse, "opisb", "SIFRA", "NAZIV", aApp, ActionHandler.REGISTAR_OPISA, aPotvrda);
	}
	
	public static void poveziBrowseOpisb(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(aTxtSifraBrowse, "opisb", "SIFRA", "NAZIV", 
								aApp, ActionHandler.REGISTAR_OPISA, 
								aPotvrda);
	}
	
	public static void poveziBrowseBlagajna(JTextField aTxtSifraBrowse, Application aApp, 
			int aGodina, int aOrgjedID, int aVrsta, Potvrda aPotvrda) {
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Orders are grouped by type and order number, so each row shows the sum of DUGUJE plus
		// POTRAZ over that order. Rows are filtered by company, type and org unit, and also by
		// year only when Opcije.viseGodina is set. This binding passes null instead of a register
		// command.
		BrowseListener.povezi(aTxtSifraBrowse, "blagajna AS B", "B.NALOG", 
								new String[] {"B.DATN", "CAST(CONCAT(D.OPISD,'-',B.NALOG) AS CHAR) AS OPISD", "SUM(B.DUGUJE+B.POTRAZ)IZNOS"},
								new Object[]{"LEFT OUTER JOIN blagdok AS D ON B.VRSTA = D.VRSTAD "
											+" WHERE B.SIFRA=",Procedure.sifra_preduzeca," AND B.VRSTA=",aVrsta,
											" AND B.ORGJEDID=",aOrgjedID,
											(Opcije.viseGodina?" AND B.GODINA="+aGodina:"")
											+" GROUP BY B.VRSTA,B.NALOG"}
								, aApp, null, aPotvrda);
	}
}
