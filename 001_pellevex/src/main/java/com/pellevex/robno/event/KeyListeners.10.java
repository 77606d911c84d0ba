package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

	/**
	 * Offers the collective IZ documents of one warehouse and partner that have no
	 * knjizna_obavijest yet. There is one row per ZBIRNI, so IZNOS is SUM(IZNMALD - IZNOSRAB) over
	 * its items, rounded to 2 decimals.
	 */
	public static void poveziBrowseKnjiznaObavjestZbirni(JTextField aTxtSifraBrowse, int aSklaID,
			int aKomtID, Application aApp, Potvrda aPotvrda) {

		// Unbinds first, so rebinding the field replaces the earlier browse rather than adding to
		// it.
		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String noviJoin = "";
		// Without grupapred no join or condition is passed, and the browse gets null instead.
		if (Opcije.grupapred) {
			noviJoin = "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
					"WHERE P.SKLAID = " + aSklaID + " AND P.KOMTID = " + aKomtID + " AND P.VRPROM = 'IZ' "
					+ "AND P.ZBIRNI NOT IN (SELECT PROMETID FROM knjizna_obavijest K WHERE K.SKLAID = P.SKLAID) "
					+ "GROUP BY " + (Opcije.viseGodina ? " P.GODINA," : "") + " P.ZBIRNI";
		}
		String[] proslijediKolone = new String[] {
				"P.ZBIRNI AS DOK", "P.VRPROM", "P.DPOZBIRNI AS DATUM", "P.RACUN",
				"ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS",
				"ROUND(SUM(PS.IZPDV), 2) AS IZPDV"
		};

		BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "P.ZBIRNI AS DOK", proslijediKolone, noviJoin != "" ? new Object[]{noviJoin} : null, aApp, null, aPotvrda);
}
	
	public static void poveziBrowseArtikalNova(JTextField aJTextField, Application aApplication, int aSklaid, int aGodina, Potvrda aPotvrda)	{
		
		BrowseListener.razvezi(aJTextField);

		String[] kolone = {
			"N.NAZIV AS NOVI_NAZIV",
			"N.BAR_KOD AS NOVI_BARKOD",
        	"N.JM AS NOVI_JM",
        	"N.FAB_BROJ AS NOVI_FAB_ROJ"
        	};

		BrowseListener.povezi(aJTextField, "nomen_nova AS N", "N.SIFRA", kolone, new Object[] {}, aApplication, null);
	}
	
	public static void poveziBrowseLokacija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		// The year filter applies only when data spans several years. Locations holding a single
		// blank are left out of the distinct list.
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", "C.LOKACIJA", new String[]{"DISTINCT C.LOKACIJA AS LOKACIJA"}, 
				new Object[]{uslov , " AND LOKACIJA <> ' ' "}, aApp, null);
	}

	public static void poveziBrowseLokacijaPoReduPoliciSpratu(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		// LOKACIJA is stored as RED-POLICA-SPRAT. For "A-12-3" the first '-' is at 2 and the
		// second at 5, so RED = SUBSTR(L,1,1) = "A", POLICA = SUBSTR(L,3,5-3) = "12" and SPRAT =
		// SUBSTR(L,6) = "3". Any further dashes stay in SPRAT: "A-1-2-3" gives SPRAT "2-3".
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", "C.LOKACIJA", 
				new String[]{ "DISTINCT SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED",
						 "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
						 "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT"}, 
				new Object[]{uslov , " AND LOKACIJA LIKE '%-%-%' "}, aApp, null); // USLOV DA IMA DVIJE '-' OVAKO FORMIRANO TO TRAZI
	}	
	
	/**
	 * Lists the distinct rows (RED). Polica and sprat narrow the list only when they are
	 * non-empty, so null and "" both mean no filter on that part.
	 */
	public static void poveziBrowseLokacijaRed(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aPolica, String aSprat) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", "SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED", 
				new String[]{ "DISTINCT SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED",
						 											"LOKACIJA"},	
						 								
				new Object[]{uslov , 
							 " AND LOKACIJA LIKE '%-%-%' ", // USLOV DA IMA DVIJE '-'
							 (aPolica != null && aPolica.length() > 0 ? 
									" AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) =  " 
											+ "'" + aPolica.replace("'", "''") + "'" : ""),
							 (aSprat != null && aSprat.length() != 0 ? " AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) =  " 
											+"'" + aSprat.replace("'", "''") + "'" : "")}, aApp, null); 
			}	
	
	/**
	 * Lists the distinct shelves (POLICA), filtered by red and sprat only when they are non-empty.
	 */
	public static void poveziBrowseLokacijaPolica(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aRed, String aSprat) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", 
				"SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
				new String[]{ "DISTINCT SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
																						   "LOKACIJA"}, 
				new Object[]{uslov , 
							 " AND LOKACIJA LIKE '%-%-%' ", 						       // USLOV DA IMA DVIJE '-'
							 (aRed != null && aRed.length() != 0 ? 
									" AND SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) =  " 
											+ "'" + aRed.replace("'", "''") + "'" : ""),
							 (aSprat != null && aSprat.length() != 0 ? " AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) =  " 
											+"'" + aSprat.replace("'", "''") + "'" : "")}, aApp, null); 
			}	
	
	/**
	 * Lists the distinct floors (SPRAT), filtered by red and polica only when they are non-empty.
	 */
	public static void poveziBrowseLokacijaSprat(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aRed, String aPolica) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", 
				"SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT", 
				new String[]{ "DISTINCT SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT",
																						   "LOKACIJA"}, 
				new Object[]{uslov , 
							 " AND LOKACIJA LIKE '%-%-%' ", // USLOV DA IMA DVIJE '-'
							
							 (aRed != null && aRed.length() != 0 ? 
									" AND SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) =  " 
											+ "'" + aRed.replace("'", "''") + "'" : ""),
							 (aPolica != null && aPolica.length() > 0 ? 
									" AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) = " 
											+ "'" + aPolica.replace("'", "''") + "'" : "")
							            }, aApp, null); 
			}	


	public static BrowseListener browseUgovor(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(aTxtSifraBrowse, "obrazac", "SIFRA", "NAZIV", aApp, "registar.obrasci");
	}

	

	public static void poveziBrowseServis(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {

		BrowseListenerKey.razvezi(aTxtSifraBrowse);

		String[] proslijediKolone = {"V.NAZIV", "V.REGBR", "V.GODISTE", "V.VLASNIK"};

		// The warehouse id is passed as its own element between the SQL fragments. Only work
		// orders not yet delivered (ISPORUCENO='N') are offered.
		Object proslijediUslov[] =
		new
		Object[]{
				"left outer join servis_nalog AS NA on NS.PREDRACID=NA.ID " +
				"left outer join vozila AS V ON NA.VOZILO=V.SIFRA " +
				" WHERE NA.SKLAID=",

				aSklaid,

				" AND NA.ISPORUCENO='N'"

		};

		// The key shows the order number with an 'S' prefix. GROUP BY DOK gives one row per order
		// even when it has several items.
		BrowseListenerKey.povezi(aTxtSifraBrowse, "servis_nalogs AS NS", "CAST(CONCAT('S',NA.DOK)as CHAR) AS NALOG",
				proslijediKolone, proslijediUslov, aApp, null, aPotvrda, " GROUP BY DOK ", 116);
	}

	public static BrowseListener browseProizvodjac(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {

		return new BrowseListener(aTxtSifraBrowse, "reg_markaVozila", "SIFRA", "NAZIV",
				aApp, "registarun.reg_markavozila.Vozilo", aPotvrda);
	}
	
	public static BrowseListener browseMehanicara(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
				
		return new BrowseListener(aTxtSifraBrowse, "reg_mehanicara", "SIFRA",
				new String[]{"NAZIV"}, 
				(Opcije.komtpred ? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null), 
				aApp, "registar.mehanicara");
	}
	
	public static BrowseListener browseRacuniZaKO(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aKomtid) {
		
		// The label is built as skla code, "-IZ-", DOK and a two-digit year: GODINA 2023 with DOK
		// 15 gives "<sifra>-IZ-15/23". Only rows with a non-zero ZBIRNI are offered, newest DOK
		// first.
		return new BrowseListener(aTxtSifraBrowse, "promet AS P", "DOK", new String[]{"CONCAT(S.SIFRA,'-IZ-',P.DOK,'/',P.GODINA-2000) AS DOK", "P.DPO AS DATUM", "K.NAZIV"}, 
				new Object[]{" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +	
							" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID" +
							" WHERE P.ZBIRNI<>0 AND P.VRPROM='IZ' AND P.SKLAID=" + aSklaid + 
							(Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") + " AND P.KOMTID=" + aKomtid}, 
							aApp, null, " ORDER BY P.DOK DESC");
	
	}
	
	/**
	 * Unlike the overload above, this shows ZBIRNI and DPOZBIRNI and always filters on GODINA,
	 * whether or not viseGodina is set.
	 */
	public static void browseRacuniZaKO(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aKomtid, Potvrda aPotvrda) {
		
		BrowseListener.razvezi(aTxtSifraBrowse);
		
		BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "DOK", new String[]{"CONCAT(S.SIFRA,'-IZ-',P.ZBIRNI,'/',P.GODINA-2000) AS DOK", "P.DPOZBIRNI AS DATUM", "K.NAZIV"}, 
				new Object[]{" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +	
							" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID" +
							" WHERE P.ZBIRNI<>0 AND P.VRPROM='IZ' AND P.SKLAID=" + aSklaid + 
							" AND P.GODINA=" + aGodina + " AND P.KOMTID=" + aKomtid}, 
							aApp, null, aPotvrda, " ORDER BY P.DOK DESC");
	
	}
	

	public static BrowseListener browseServisVozila(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		// The third column depends on Dodatak.lazarevic(): it is BROJ when true, otherwise VLASNIK
		// shown as KUPAC.
		return new BrowseListener(aTxtSifraBrowse, "VOZILA", "SIFRA", new String[]{"NAZIV", "REGBR AS REGBR", Dodatak.lazarevic() ? "BROJ" : "VLASNIK AS KUPAC"}, null, aApp, "registar.automobila");
	}

	public static BrowseListener browsePozicija(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(aTxtSifraBrowse, "pozicija", "BARKOD", new String[]{"BARKOD", "POLICA", "SPRAT", "KUTIJA"}, null, aApp, "registar.pozicije");
	}

	public static BrowseListener browseServisMehanicara(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(aTxtSifraBrowse, "reg_mehanicara", "SIFRA", new String[]{"NAZIV", "TELEFON AS BROJ"}, null, aApp, "registar.automobila");
	}
	
	public static BrowseListener browseNomenVeza(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {

		return new BrowseListener(aTxtSifraBrowse, "nomen_veza AS N", "N.SIFRA", new String[]{"N.OPIS"}, null, aApp, "unos.nomen_veza", aPotvrda);
	}
	
	public static void poveziBrowseDokumentPredatnica(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int asklaid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		BrowseListener.povezi(aTxtSifraBrowse, "predatnica", "DOK", new String[]{"DPO"}, 
				new Object[]{" WHERE SKLAID =", asklaid}, aApp, null, aPotvrda);
	}
		
	public static BrowseListener browseOperacija(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
		
		// With orgpred set, only operations of the current company (SIFRAP) are listed.
		return new BrowseListener(aTxtSifraBrowse, "OPERACIJA", "SIFRA", new String[]{"OPIS"}, 
				(Opcije.orgpred ? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null), 
				aApp, "registar.operacija", false, false);

	}	
	
	public static BrowseListener browseVozaci(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
		
		return new BrowseListener(aTxtSifraBrowse, "VOZACI", "SIFRA", "NAZIV", aApp, "registarun.vozaci.vozaca");

	}
	
	public static BrowseListener browsePdvOslobodjenja(javax.swing.JTextField txtSifraBrowse, Application aApp) {

		return new BrowseListener(txtSifraBrowse, "pdvoslobodjenja AS O", "O.SIFRA", new String[]{"O.KLJUC", "O.KATEGORIJA", "O.TEKST"}, new Object[]{}, aApp, "registar.pdv_oslobodjenje");
	}	
	
	public static BrowseListener browseBrugovora(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int komtid){
		
		return new BrowseListener(aTxtSifraBrowse, "komt_ugovor as KU", "BR_UGOVORA", new String[]{"DISTINCT BR_UGOVORA AS BR_UGOVORA"}, 
				 new Object[]{"WHERE KOMTID=", komtid}, aApp,"registar.ugovori_kupaca");
	}
	
	public static void poveziBrowseBrugovora(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int komtid) {

		BrowseListener.razvezi(aTxtSifraBrowse);
			BrowseListener.povezi(aTxtSifraBrowse, "komt_ugovor as KU", "BR_UGOVORA", new String[]{"DISTINCT BR_UGOVORA AS BR_UGOVORA"}, 
				 new Object[]{"WHERE KOMTID=", komtid}, aApp, "registar.ugovori_kupaca");
	}
	
	public static void poveziBrowseArtikalBrugovora(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int komtid, String aBrojUgovora, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		
			// The contract number is quoted with inner quotes doubled. Items come from the
			// partner's contract rows joined to nomen for name and unit.
			BrowseListener.povezi(aTxtSifraBrowse, "komt_ugovor as KU", "N.SIFRA AS SIFRA", new String[]{"N.NAZIV AS NAZIV", "N.JM AS JM", "KU.CENA AS CENA"},
							new Object[]{"LEFT OUTER JOIN nomen as N ON KU.NOMENID = N.ID ", "WHERE KOMTID=", komtid, " AND BR_UGOVORA='", (aBrojUgovora != null ? aBrojUgovora.replace("'", "''") : aBrojUgovora), "'"}, 
									aApp, "registar.ugovori_kupaca", aPotvrda);
	}
	
	public static BrowseListener browseNedelja(javax.swing.JTextField aTxtSifraBrowse, Application aApp){
		
		return new BrowseListener(aTxtSifraBrowse, "nedelja", "SIFRA", new String[]{"NAZIV"}, null, aApp,"registarun.nedelja." + Nazivi.nedjelja(false));
	}
	
	public static BrowseListener browseDan(javax.swing.JTextField aTxtSifraBrowse, Application aApp){
		
		return new BrowseListener(aTxtSifraBrowse, "dan", "SIFRA", "NAZIV", aApp, "registarun.dan.dana");
	}
	
	public static BrowseListener browseTipNarudzbe(javax.swing.JTextField aTxtSifraBrowse, Application aApp){
		
		return new BrowseListener(aTxtSifraBrowse, "tip_narudzbe", "SIFRA", "NAZIV", aApp, "registarun.tip_narudzbe.tipa narud\u017ebe" );
	}

	public static void razveziKeyListeners(JTextField aControl) {
		KeyListener[] list = aControl.getKeyListeners();

		// obrisi samo posljednji dodani key listener ove klase
		SystemOut.println("****razvezi****1");
		// Walks from the newest listener back and removes only the first match, so one call undoes
		// exactly one binding. The prefix test on the class string also matches nested classes of
		// KeyListeners (names ending in $1 and so on).
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].getClass().toString().startsWith(KeyListeners.class.toString())) {
				aControl.removeKeyListener(list[i]);
				break;
			}
		}
	}
}
