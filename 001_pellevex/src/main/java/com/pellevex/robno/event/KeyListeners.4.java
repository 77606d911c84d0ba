package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

	/**
	 * Builds the article lookup for the field from the columns listed in the browse table for
	 * 'nomen'. Each table is joined only when one of its alias prefixes appears in those columns.
	 * Returns false and leaves the field's current binding in place when no columns are defined.
	 */
	public static boolean poveziIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
		 // Preuzimanje liste definisanih polja iz tabele browse.
		String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
		CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
		if (c_browse.isEmpty()) {
			return false;
		}
		boolean ideLeftCenovnik = false;
		boolean ideBarKataloski = false;
		boolean ideLeftLager = false;
		boolean ideLeftProizvodac = false;
		boolean ideLeftUvoznik = false;
		boolean ideLeftBrend = false;
		boolean ideLeftGrupa = false;
		boolean ideLeftPodgrupa = false;
		boolean ideLeftPorez = false;
		boolean ideLeftLijekovi = false;
		boolean ideLeftVelicina = false;
		boolean ideLeftOpisn = false;
		String weznoidw = " S.VEZNOID ";
		String prodcenaw = "C.PRODCENA";
		String leftSklaid = "C.SKLAID";
		String leftNomenid = "C.NOMENID";
		int brojPoljaZaDodavanje = 0;
		int dodatihPolja = 0;

		 // Podaci za vezna skladista

		int veznoid = 0;
		String vrsta_skla = "";


		boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

		// Za skladiste vrste M sa veznim skladistem prodajna cena se racuna iz cenovnika veznog skladista uz porez.

		if(prodcenIz_drugo_skla){
			UnosFrame.dodajUslov("ID", aSklaid);
			CursorTableModel ctm = UnosFrame.readTab("skla");

			vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
			veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
			if(vrsta_skla.equalsIgnoreCase("M") && veznoid!= 0)
			{
				// The price expression reads PO.PROCENAT, so the tax table must be joined even if
				// no listed column uses it.
				ideLeftPorez = true;

				// By default the linked warehouse comes from S.VEZNOID. A nonzero option value
				// replaces it with that warehouse id written as a literal.
				if(pom_sklaid != 0) weznoidw = pom_sklaid+"";
				leftSklaid = aSklaid + "";
				leftNomenid ="N.ID";

				//definicija cene zaokruzenje i koeficijent preuzet iz opcija
				String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
				// Option text "5" rounds to 0.05. For example, 12.34 doubled is 24.68, rounded to
				// one decimal is 24.7, and halved is 12.35.
				if(kasaDiskontnaCijenaDrugogSkladista.equals("5")){
					prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
				}else{
					prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
				}
				// This check runs after the if/else above, so "10" overrides the default
				// two-decimal rounding with one decimal.
				if(kasaDiskontnaCijenaDrugogSkladista.equals("10")){
					prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
				}

				if (Dodatak.ugljo()) {
					for (int i = 0; i < c_browse.getRowCount(); i++) {
						String polje = c_browse.getStringAtCol(i, "POLJE");
						if (polje.equals("C.PRODCENA")) {
							// Reserves two extra slots so that RUC and VPCENA can be placed just
							// before the price column.
							brojPoljaZaDodavanje = 2;
						}
					}
				}

			}
		}

		if (!ideLeftCenovnik) {
			leftSklaid = aSklaid + "";
		}

		// The array must hold the listed columns plus the slots reserved above, because extra
		// columns shift later indexes by dodatihPolja.
		String [] naziviPolja = new String[c_browse.getRowCount() + brojPoljaZaDodavanje];

		for (int i=0; i<c_browse.getRowCount(); i++) {
			String polje = c_browse.getStringAtCol(i, "POLJE");
			// Prefixes are matched as substrings of the possibly rewritten column. The price
			// expression itself contains "PO.", and a "PG." column also matches "G." and joins
			// grupa.
			if (polje.contains("C.")) {
				ideLeftCenovnik = true;
				if(polje.equals("C.PRODCENA")) {
					polje = prodcenaw;
					if (Dodatak.ugljo() && prodcenIz_drugo_skla && brojPoljaZaDodavanje > 0)
					{
						// Markup over purchase price in the linked price list. For example, a
						// purchase price of 80 and a sale price of 100 give "25.00%".
						naziviPolja[i + dodatihPolja] = "CONCAT(CAST(ROUND((C1.PRODCENA-C1.NABCENA)*100/C1.NABCENA,2) as char),'%')  AS RUC";
						dodatihPolja++;
						naziviPolja[i + dodatihPolja] = "(C1.PRODCENA) AS VPCENA";
						dodatihPolja++;
					}
				}
				if(polje.equals("C.NABCENA")) {

					 if (Dodatak.ugljo() && prodcenIz_drugo_skla && brojPoljaZaDodavanje > 0)
					{
						polje = "C1.NABCENA";
					}
				}
			}

			if (polje.contains("L.")) {
				ideLeftLager = true;
				 // replaceAll takes a regex, so the parentheses form a group and the pattern
				 // matches the bare L.KOLUL-L.KOLIZ. Stock then also counts the linked warehouse's
				 // L1 rows. This is skipped in the mode where L1 is never joined.
				 if(!(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1))
					 polje = polje.replaceAll("(L.KOLUL-L.KOLIZ)", "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0))");
			}
			if (polje.contains("BKK.") && !Dodatak.trend()) {
				ideBarKataloski = true;
			}
			if (polje.contains("PR.")) {
				ideLeftProizvodac = true;
			}
			if (polje.contains("DO.")) {
				ideLeftUvoznik = true;
			}
			if (polje.contains("B.")) {
				ideLeftBrend = true;
			}
			if (polje.contains("G.")) {
				ideLeftGrupa = true;
			}
			if (polje.contains("PG.")) {
				ideLeftPodgrupa = true;
			}
			if (polje.contains("PO.")) {
				ideLeftPorez = true;
			}
			if (polje.contains("LI.")) {
				ideLeftLijekovi = true;
			}
			if(polje.contains("VE.") ) {
				ideLeftVelicina = true;
			}
			if(polje.contains("NO.") ) {
				ideLeftOpisn = true;
			}
			naziviPolja[i+ dodatihPolja ] = polje;
		}


		// The lager join condition refers to C, so the price list must be joined whenever stock
		// columns are shown.
		if (ideLeftLager) {
			ideLeftCenovnik = true;
		}

		// With a catalog column, a code entered in the field is also looked up as a 'K' bar code
		// of the article with that code.
		String pomSelect = ideBarKataloski ? "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN(SELECT ID FROM nomen WHERE "+(Opcije.nomenpred?("SIFRAP="+Procedure.sifra_preduzeca+ " AND "):"")+(Dodatak.trend()?"KATBROJ = ?)":"SIFRA = ?)") : null;
		String pomSelectColumn = ideBarKataloski ? "KAT_BROJ" : null;

		String bazaSerija = "";
		 // In this mode skla, nomen and lager are read from the database name without "_cg". For
		 // example, "robno_cg" becomes "robno.".
		 if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1)
			 bazaSerija = Procedure.baza.replaceAll("_cg","") + ".";
		// Brisanje stare tabele i pravljenje nove.
		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
			aTxtSifraBrowse,
			"nomen AS N",
			Dodatak.trend() ? "N.KATBROJ" : Opcija.ukljuceno(Opcija.TRIGEMA) ? "CONCAT('-',N.FAB_BROJ) AS FABBROJ" : "N.SIFRA",
			naziviPolja,
			new Object[] {
				(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1)?
				(ideLeftCenovnik ? "LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+"=C.SKLAID  " + (Opcije.viseGodina?" AND C.GODINA="+aGodina:"") +" AND N.ID=C.NOMENID " : "") +
				(ideLeftLager ? (" LEFT OUTER JOIN "+ bazaSerija + "skla AS S1 ON S1.SIFRAP = 1 AND S1.SIFRA=1 " +
						"LEFT OUTER JOIN "+ bazaSerija + "nomen AS N1 ON N1.SIFRAP=1 AND N.SIFRA=N1.SIFRA "+
						" LEFT OUTER JOIN "+ bazaSerija + "lager AS L ON S1.ID=L.SKLAID " + (Opcije.viseGodina?" AND C.GODINA=L.GODINA ":"") +" AND N.ID=L.NOMENID ") : "")+
				(ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "") +
				(ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "") +
				(ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA" : "") +
				(ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "") +
				(ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "") +
				(ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "") +
				(ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "") +
				(Opcije.nomenpred?(" WHERE N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):"") +
				(Dodatak.leon()?(ideLeftVelicina? " LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA":"")+(ideLeftOpisn? " LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA":""):"")
			:
			(ideLeftCenovnik ? " LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+"=C.SKLAID  " + (Opcije.viseGodina?" AND C.GODINA="+aGodina:"") +" AND N.ID=C.NOMENID " + " LEFT OUTER JOIN skla AS S ON " + leftSklaid +" = S.ID " +
				// Cenovnik veznog skladista za skladiste vrste M
				(prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid!= 0? " LEFT OUTER JOIN cenovnik AS C1 ON "+weznoidw+" = C1.SKLAID " + (Opcije.viseGodina?" AND C1.GODINA="+aGodina:"") +"  AND N.ID = C1.NOMENID " : "") : "") +
				(ideLeftLager ? (" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " + (Opcije.viseGodina?" AND C.GODINA=L.GODINA ":"") +" AND C.NOMENID=L.NOMENID " +
				" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID="+ weznoidw +"  " +
				(Opcije.viseGodina?(" AND "+(!Dodatak.falcon() && !Dodatak.dekor() || !prodcenIz_drugo_skla || !vrsta_skla.equalsIgnoreCase("M") || veznoid == 0 ?aGodina:"C1.GODINA")+"=L1.GODINA "):"") +
				" AND " + leftNomenid + " = L1.NOMENID ")
				: "")+
				(ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "") +
				(ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "") +
				(ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA" : "") +
				(ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "") +
				(ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "") +
				(ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "") +
				(ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "")+
				(Dodatak.leon()?(ideLeftVelicina? " LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA":"")+(ideLeftOpisn? " LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA":""):"")+
				(Opcije.nomenpred?(" WHERE N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):"")
		},
		pomSelect,
		pomSelectColumn,
		aApp,
		(Opcija.ukljuceno(Opcija.MINI_ROBNO)?"registar.artikli_brzi":"registar.artikli"),
		aPotvrda);
		return true;
	}

	/**
	 * Same as the five-argument variant, with a new Potvrda.
	 */
	public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {
		poveziBrowseArtikal(aTxtSifraBrowse, aApp, aSklaid, aGodina, new Potvrda());
	}
	public static BrowseListener browseReklamacije(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(
				aTxtSifraBrowse,
				"REKLAMACIJE_KUPCA AS RK",
				"RK.DOK",
				new String[] { "RK.FAKTURA", "K.NAZIV AS KOMTENT", "RK.DOK" },
				new Object[] { "LEFT OUTER JOIN komt AS K ON RK.KOMTID = K.ID GROUP BY RK.DOK"},
				aApp, null, aPotvrda);
	}
	/**
	 * Lists the articles on document aFaktura. The document number is passed as a separate element
	 * after the SQL text ending in "P.DOK =".
	 */
	public static void poveziBrowseNomenDokument(JTextField aTxtSifraBrowse, Application aApp,int aFaktura, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
			aTxtSifraBrowse,
			"nomen AS N",
			"SIFRA",
			new String[] { "N.NAZIV"},
			new Object[] {"LEFT OUTER JOIN PROMETS AS PS ON PS.NOMENID = N.ID" +
					" LEFT OUTER JOIN PROMET AS P ON P.ID = PS.PROMETID" +
					" WHERE P.DOK =", aFaktura}, aApp, null,
					aPotvrda);
	}
	public static BrowseListener browseVozaciLinije(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(
			aTxtSifraBrowse,
			"VOZACI_LINIJE",
			"SIFRA",
			new String[] { "DATUM", "DOK"},
			new Object[] {"GROUP BY SIFRA"}, aApp, null);
	}
	public static BrowseListener browseKomtGrupa(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(
			aTxtSifraBrowse,
			"komt_grupa",
			"SIFRA",
			new String[] { "NAZIV"},
			new Object[] {"GROUP BY SIFRA"}, aApp, "registar.komt_grupa");
	}
	/**
	 * Lookup for the dekor variant. When the warehouse's own price list has no price, price,
	 * retail price and stock come from the linked warehouse (S.VEZNOID). Users with kor_ovl_apl 2
	 * get a ZALIHE column that is always 0. MPC adds tax, so 100 at 20% gives 120.00.
	 */
	public static void poveziBrowseArtikalDekor(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
		// Brisanje stare tabele i pravljenje nove.
		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
			aTxtSifraBrowse,
			"nomen AS N",
			"N.SIFRA",
			new String[] { "N.NAZIV", "N.JM",
			(Procedure.kor_ovl_apl == 2?"(N.SIFRA-N.SIFRA) AS ZALIHE":"COALESCE(IF(C.PRODCENA IS NULL, (L1.KOLUL-L1.KOLIZ-L1.KOLREZ), (L.KOLUL-L.KOLIZ-L.KOLREZ)),0) AS ZALIHE" ),



			"ROUND(IF(C.PRODCENA IS NULL, C1.PRODCENA, C.PRODCENA),3) AS PRODCENA",
			"IF(C.PRODCENA IS NULL, ROUND(C1.PRODCENA+(C1.PRODCENA*P.PROCENAT/100),2), ROUND(C.PRODCENA+(C.PRODCENA*P.PROCENAT/100),2)) AS MPC" },
			new Object[] {" LEFT OUTER JOIN porez AS P ON P.ID=N.POREZID " +
				" LEFT OUTER JOIN skla AS S ON S.ID="+aSklaid+
				" LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=S.ID AND C.GODINA="+aGodina +" " +
				" AND N.ID=C.NOMENID "+
				" LEFT OUTER JOIN cenovnik AS C1 ON C1.SKLAID=S.VEZNOID AND C1.GODINA="+aGodina+" " +
				" AND N.ID=C1.NOMENID"+
				" LEFT OUTER JOIN lager AS L ON L.SKLAID=S.ID AND C.GODINA=L.GODINA " +
				" AND C.NOMENID=L.NOMENID " +
				" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID AND C1.GODINA=L1.GODINA " +
				" AND C1.NOMENID=L1.NOMENID " +
				(Opcije.nomenpred?("WHERE N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):"")
		}, aApp, "registar.artikli"  , aPotvrda);
	}

}
