package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;

import javax.swing.JTextField;

// Static factory methods that attach browse dialogs and browse listeners to text fields,
// each with its own SQL query parts.
public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

	/**
	 * Backslashes are doubled and single quotes doubled, so the text can sit inside a quoted SQL
	 * literal. For example, O'R\1 becomes O''R\\1. A null input returns null.
	 */
	private static String sqlTekst(String aTekst) {
		return aTekst == null ? null : aTekst.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Read in order, the pieces form a UNION. The first part finds items whose KATBROJ equals the
	 * text and whose bar code also equals it. The second part finds items whose KATBROJ differs
	 * but whose bar code equals the text.
	 */
	public static BrowseDialog poveziBrowseKatBroj(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aKatbroj, Potvrda aPotvrda) {
		// Any earlier browse binding on the field is removed first, so this call replaces it.
		BrowseListener.razvezi( aTxtSifraBrowse );
		// LAGER is the stock in warehouse aSklaid plus the stock in the warehouse linked through
		// S.VEZNOID. A missing lager row counts as 0. For example, KOLUL 10, KOLIZ 3 and KOLREZ 1
		// with no linked row give 6. L1 is reached through C, so the linked stock is counted only
		// when a cenovnik row exists. The year conditions are added only when Opcije.viseGodina is
		// set.
		return new BrowseDialog(aTxtSifraBrowse, "nomen AS N", "N.ID",
				new String[] { "B.KOD", "N.NAZIV", "N.KATBROJ", "C.NABCENA", "C.PRODCENA", "(COALESCE(L.KOLUL,0.00)-COALESCE(L.KOLIZ,0.00)-COALESCE(L.KOLREZ,0.00)+COALESCE(L1.KOLUL,0.00)-COALESCE(L1.KOLIZ,0.00)-COALESCE(L1.KOLREZ,0.00)) AS LAGER" },
				new Object[] {
					"LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
					"LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = "
					+ aSklaid
					+ " AND C.NOMENID=N.ID "
					+ (Opcije.viseGodina ? (" AND C.GODINA=" + aGodina) : "")
				    + " LEFT OUTER JOIN lager AS L ON L.SKLAID = "
				    + aSklaid
				    + " AND L.NOMENID=N.ID "
				    + (Opcije.viseGodina ? (" AND L.GODINA=" + aGodina) : "")
				    + " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                    + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND C.NOMENID=L1.NOMENID "
				    + " WHERE N.KATBROJ='",
				    sqlTekst(aKatbroj) + "' ",
				    " AND B.KOD='",
				    sqlTekst(aKatbroj) + "' ",
				    " UNION ",
				    " SELECT ", "B.KOD AS KOD, N.NAZIV, N.KATBROJ, C.NABCENA, C.PRODCENA, (COALESCE(L.KOLUL,0.00)-COALESCE(L.KOLIZ,0.00)-COALESCE(L.KOLREZ,0.00)+COALESCE(L1.KOLUL,0.00)-COALESCE(L1.KOLIZ,0.00)-COALESCE(L1.KOLREZ,0.00)) AS LAGER, N.ID ",
					" FROM nomen AS N ",
					"LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
					"LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = "
					+ aSklaid
					+ " AND C.NOMENID=N.ID "
					+ (Opcije.viseGodina ? (" AND C.GODINA=" + aGodina) : "")
				    + " LEFT OUTER JOIN lager AS L ON L.SKLAID = "
				    + aSklaid
				    + " AND L.NOMENID=N.ID "
				    + (Opcije.viseGodina ? (" AND L.GODINA=" + aGodina) : "")
				    + " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
				    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA " : "")
				    + (Dodatak.leon() ? " LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA " : "")
				    + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND C.NOMENID=L1.NOMENID "
				    + " WHERE N.KATBROJ<>'",
				    sqlTekst(aKatbroj) + "' ",
				    " AND B.KOD='",
				    sqlTekst(aKatbroj) + "' "
				    },
				null, null, aApp, null, "", true, false);
	}

	/**
	 * Only the bar code is matched here. ORDER BY 4 sorts by position, so reordering the column
	 * list changes the sort.
	 */
	public static BrowseDialog poveziBrowseKatBrojTrend(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aKatbroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		// PC takes PRODCENAMP when it is nonzero, else the rounded-up 1.35 markup. For example,
		// PRODCENA 10.00 gives MPC CEIL(13.5) = 14 and C50 = 15.
		return new BrowseDialog(aTxtSifraBrowse, "nomen AS N", "N.ID",
				new String[] { "B.KOD", "N.NAZIV", "N.KATBROJ", "(COALESCE(L.KOLUL,0.00)-COALESCE(L.KOLIZ,0.00)-COALESCE(L.KOLREZ,0.00)+COALESCE(L1.KOLUL,0.00)-COALESCE(L1.KOLIZ,0.00)-COALESCE(L1.KOLREZ,0.00)) AS LAGER", "C.PRODCENA", "IF(C.PRODCENAMP<>0,C.PRODCENAMP,CEIL(C.PRODCENA*1.35)) AS PC", "CEIL(C.PRODCENA*1.5) C50", "CEIL(C.PRODCENA*1.35) MPC" },
				new Object[] {
					"LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
					"LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = "
					+ aSklaid
					+ " AND C.NOMENID=N.ID "
					+ (Opcije.viseGodina ? (" AND C.GODINA=" + aGodina) : "")
				    + " LEFT OUTER JOIN lager AS L ON L.SKLAID = "
				    + aSklaid
				    + " AND L.NOMENID=N.ID "
				    + (Opcije.viseGodina ? (" AND L.GODINA=" + aGodina) : "")
				    + " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                    + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND C.NOMENID=L1.NOMENID "
				    + " WHERE B.KOD='",
				    sqlTekst(aKatbroj) + "' "
				    },
				null, null, aApp, null, "ORDER BY 4 DESC", true, false);
	}

	/**
	 * An item matches on an exact SIFRA or an exact FAB_BROJ. When Opcije.nomenpred is set, the
	 * search is limited to the current company.
	 */
	public static BrowseDialog poveziBrowseNomenSifraFab_broj(JTextField aTxtSifraBrowse, Application aApp, String aBroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		return new BrowseDialog(aTxtSifraBrowse, "nomen AS N", "N.ID",
				new String[] { "N.FAB_BROJ", "N.SIFRA", "N.NAZIV" }, 
				new Object[] { " WHERE " , Opcije.nomenpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "", " ( SIFRA ='", sqlTekst(aBroj), "' OR FAB_BROJ ='", sqlTekst(aBroj), "') " },
				null, null, aApp, null, "", true, false);
	}

	/**
	 * FAB_BROJ is matched with LIKE. The quote escaping leaves % and _ alone, so they act as
	 * wildcards in aBroj.
	 */
	public static BrowseDialog poveziBrowseNomenSifraFab_broj1(JTextField aTxtSifraBrowse, Application aApp, String aBroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		return new BrowseDialog(aTxtSifraBrowse, "nomen AS N", "N.ID",
				new String[] { "N.FAB_BROJ", "N.SIFRA", "N.NAZIV" }, 
				new Object[] { " WHERE " , Opcije.nomenpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "", " ( FAB_BROJ LIKE '", sqlTekst(aBroj), "') " },
				null, null, aApp, null, "", true, false);
	}
	
	/**
	 * Columns ending in _PRS describe warehouse aPrsid, and the others describe aSklaid. Stock and
	 * price show 0 when that warehouse has no price row, and also when the lager row is missing.
	 * PU_FLAG is a one-row derived table, so the join does not change the row count.
	 */
	public static void poveziBrowseNomenPrenos(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, final int aPrsid, Potvrda aPotvrda) {
	    BrowseListener.razvezi( aTxtSifraBrowse );
		BrowseListener.povezi( aTxtSifraBrowse, "nomen AS N", "N.SIFRA", new String[] { "N.NAZIV", "N.JM", "COALESCE(IF(C.PRODCENA IS NULL, 0, (L.KOLUL-L.KOLIZ-L.KOLREZ)),0) AS ZALIHE_PRS", "ROUND(IF(C.PRODCENA IS NULL, 0, C.PRODCENA),3) AS PRODCENA_PRS", "COALESCE(IF(C1.PRODCENA IS NULL, 0, (L1.KOLUL-L1.KOLIZ-L1.KOLREZ)),0) AS ZALIHE", "ROUND(IF(C1.PRODCENA IS NULL, 0, C1.PRODCENA),3) AS PRODCENA" },
		new Object[] { " LEFT OUTER JOIN porez AS P ON P.ID=N.POREZID " +
					   " LEFT OUTER JOIN skla AS S ON S.ID=" + aPrsid +
				       " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=S.ID AND N.ID=C.NOMENID " +
	                   " LEFT OUTER JOIN cenovnik AS C1 ON C1.SKLAID="+ aSklaid +" AND N.ID=C1.NOMENID" +
	                   " LEFT OUTER JOIN lager AS L ON L.SKLAID=S.ID  AND C.NOMENID=L.NOMENID " +
			       	   " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=" + aSklaid + " AND C1.NOMENID=L1.NOMENID " +
	                   " JOIN (SELECT 0) as PU_FLAG " + 
	                   (!Opcije.nomenpred  ? "" : "WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) ) }, aApp, "registar.artikli", aPotvrda);
	}
	
	/**
	 * The year is always filtered here, whatever Opcije.viseGodina says. One array entry holds
	 * three columns (PC, C50, MPC) with the same markup rules as the dialog above.
	 */
	public static void poveziBrowseNomenTrend(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, final int aGodina, Potvrda aPotvrda) {
	    BrowseListener.razvezi( aTxtSifraBrowse );
		BrowseListener.povezi( aTxtSifraBrowse, "nomen AS N", "N.FAB_BROJ", new String[] { "N.KATBROJ", "N.FAB_BROJ", "N.NAZIV","C.PRODCENA","IF(C.PRODCENAMP<>0,C.PRODCENAMP,CEIL(C.PRODCENA*1.35)) AS PC, CEIL(C.PRODCENA*1.5) C50, CEIL(C.PRODCENA*1.35) MPC" },
		new Object[] { " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID =" + aSklaid
				       			   + " AND C.NOMENID=N.ID "
				       			   + " AND C.GODINA=" + aGodina
				                   + " LEFT OUTER JOIN lager AS L ON L.SKLAID = "  + aSklaid 
				                   + " AND L.NOMENID=N.ID "
				                   + " AND L.GODINA=" + aGodina
				                   + " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID " } , aApp, "registar.artikli", aPotvrda);
	}
	
 	/**
 	 * The warehouse id is passed as its own piece, right after "WHERE Z.SKLAID=". The newest
 	 * records come first.
 	 */
 	public static void poveziBrowseZapisnik(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikprijema AS Z", "DOK", new String[] { "Z.DATZAP", "K.SIFRA", "K.NAZIV", "Z.IZNOS", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN komt AS K ON Z.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID  WHERE Z.SKLAID=", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY DATZAP DESC"  );
 	}
 	
	public static void poveziBrowseZapisnikGR(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikzamgr AS Z", "DOK", new String[] { "Z.DATZAPISNIKA", "Z.VLASNIK", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID  WHERE Z.SKLAID=", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY DATZAPISNIKA DESC"  );
 	}
 
	public static BrowseListener browseReklamacija(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "reklamacije", "SIFRA", "NAZIV", aApp, "registar.reklamacije");
	}

	public static BrowseListener browseTrgovina(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "trgovine", "SIFRA", "NAZIV", aApp, "registar.trgovine");
	}

	public static BrowseListener browseVlasnikaBlTehnike(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "vlbijeletenike", "SIFRA", new String[] { "IMEPREZIME", "ADRESA", "TELEFON" }, null, aApp, "registar.vlbijeletehnike");
	}

	public static BrowseListener browseZalba(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(aTxtSifraBrowse, "zalbe", "SIFRA", "NAZIV", aApp, "registar.žalbe", aPotvrda);
	}

	public static BrowseListener browseMailPodsjetnik(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(aTxtSifraBrowse, "mail_podsjetnik", "RBR", new String[] { "RBR", "VRSTA AS NASLOV","DATUM_MAIL","UCESNICI" }, null, aApp, "servis.podsjetnik");
	}
	
	public static BrowseListener browseMailPodsjetnikDan(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(aTxtSifraBrowse, "mail_podsjetnik_dan", "RBR", new String[] { "RBR", "VRSTA AS NASLOV","UCESNICI" }, null, aApp, "servis.podsjetnik_dan");
	}

    public static BrowseListener browseServiser(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new BrowseListener(aTxtSifraBrowse, "serviseri", "SIFRA", "NAZIV", aApp, "registarun.serviseri.serviseri");
    }

    public static BrowseListener browseVrstaGreske(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new BrowseListener(aTxtSifraBrowse, "vrsta_greske", "SIFRA", "NAZIV", aApp, "registarun.vrsta_greske.vrsta_greske");
    }

	/**
	 * Records with ZAHTJEV 'V' are skipped, and so are records already named as BRZAPISNIKA in a
	 * radninalog row of the same warehouse.
	 */
	public static void poveziBrowseZapReklamacije(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikrek AS Z", "Z.DOK", new String[] { "Z.DATZAPISNIKA","R.SIFRA", "R.NAZIV", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM = R.SIFRA where Z.ZAHTJEV<>'V' AND DOK NOT IN (SELECT BRZAPISNIKA FROM radninalog WHERE SKLAID =" + aSklaid + ") AND Z.SKLAID =", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY Z.DATZAPISNIKA DESC"  );
 	}
	
	/**
	 * Same filter as poveziBrowseZapReklamacije, but it shows VLASNIKBT instead of the complaint
	 * code.
	 */
	public static void poveziBrowseZapReklamacijeTriomax(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikrek AS Z", "Z.DOK", new String[] { "Z.DATZAPISNIKA","Z.VLASNIKBT", "R.NAZIV", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM = R.SIFRA where Z.ZAHTJEV<>'V' AND DOK NOT IN (SELECT BRZAPISNIKA FROM radninalog WHERE SKLAID =" + aSklaid + ") AND Z.SKLAID =", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY Z.DATZAPISNIKA DESC"  );
 	}

	/**
	 * The register opened depends on the MINI_ROBNO option.
	 */
	public static BrowseListener browseSifran(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "nomen", "SIFRA", new String[] {"NAZIV" }, Opcije.nomenpred ? new Object[]{ "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
	}
	public static BrowseListener browseKupac(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(aTxtSifraBrowse, "kupac", "SIFRA", new String[] {"NAZIV", "BARKOD" }, Opcije.komtpred ? new Object[]{ "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, "registar.kupci");
	}

	/**
	 * Lengths and quantities are summed with a sign: rows with STRANA 'U' add, all others
	 * subtract. For example, 100 received and 30 issued give 70. A nomenid of 0 drops the item
	 * filter. HAVING hides rows whose net quantity is 0. DATUM is the latest receipt date. Other
	 * rows count as 0001-01-01, so they never win over a receipt.
	 */
	public static void browseKolobroj(JTextField aTxtSifraBrowse, int nomenid, int sklaid, int godina, Application aApp) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		BrowseListener.povezi( aTxtSifraBrowse, "promets AS PS", "KOLOBROJ", new String[] { "PS.KOLOBROJ AS Kolobroj", "SUM(IF((V.STRANA = 'U'), PS.DUZINA, PS.DUZINA *- 1)) AS Duzina", "PS.PRECNIK AS Precnik", "SUM(IF((V.STRANA = 'U'), PS.KOL, PS.KOL*-1)) AS Kolicina", "PS.MALCEN AS Cena", "PS.IZNMALD AS Iznos", "MAX(IF((V.STRANA = 'U'), P.DPO, DATE('0001-01-01'))) AS DATUM" }, 
				new Object[] { "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA WHERE P.SKLAID = " + sklaid + (Opcije.viseGodina ? " AND P.GODINA=" + godina : "") + (nomenid != 0 ? " AND PS.NOMENID = " + nomenid : "") + " GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB HAVING Kolicina <> 0" }, 
			aApp, null); }

	/**
	 * Only 'IZ' documents of the given warehouse and komt are listed. Documents already in
	 * knjizna_obavijest are left out unless Dodatak.blagoleks() holds. With Opcije.viseGodina set,
	 * P.GODINA is part of the grouping, so equal DOK numbers from different years stay separate.
	 * IZNOS is net of discount, rounded to 2 decimals. When Opcije.grupapred is off, no extra
	 * query part is passed.
	 */
	public static void poveziBrowseKnjiznaObavjest(JTextField aTxtSifraBrowse, int aSklaID, int aKomtID, Application aApp, Potvrda aPotvrda) {
		BrowseListener.razvezi(aTxtSifraBrowse);
 		BrowseListener.povezi( aTxtSifraBrowse, "promet AS P", "P.DOK",
				new String[] { "P.DOK", "P.VRPROM", "P.DPO AS DATUM", "P.RACUN", "ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS", "ROUND(SUM(PS.IZPDV), 2) AS IZPDV" },
				Opcije.grupapred ? 
				new Object[] 
				{ "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID WHERE P.SKLAID = "+ aSklaID +" AND P.KOMTID = "+ aKomtID +" AND P.VRPROM = 'IZ' " + (Dodatak.blagoleks() ? "" : "AND P.ID NOT IN (SELECT PROMETID FROM knjizna_obavijest) ") + "GROUP BY " + (Opcije.viseGodina ? " P.GODINA," : "") + " P.DOK" }
		        : null, aApp, null, aPotvrda);
	}

}
