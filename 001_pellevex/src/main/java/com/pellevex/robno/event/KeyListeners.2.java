package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.Util;
import java.util.Date;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

	/**
	 * A subgroup id of 0 means no subgroup condition, so every article (of the current company,
	 * under nomenpred) is listed.
	 */
	public static void poveziBrowseArtikalPoPodgrupi(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aPodgrupaid, int aGodina, Potvrda aPotvrda) {

		// Every binding method here calls razvezi on the field before povezi; keep that order when
		// adding one.
		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(aTxtSifraBrowse,
				"nomen AS N",
				"N.SIFRA",
				new String[]{"N.FAB_BROJ", "N.NAZIV", "N.BAR_KOD", "OP.NAZIV AS BOJA", "VEL.NAZIV AS VELICINA"},
				new Object[]{
						""
								+" LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN"
								+" LEFT OUTER JOIN velicina AS VEL ON VEL.SIFRA=N.VELICINA "
								+(Opcije.nomenpred?
								" WHERE N.SIFRAP="+Procedure.sifra_preduzeca
								:""	)
								// without the company filter the subgroup condition opens the WHERE clause
								+((aPodgrupaid==0)? "":(Opcije.nomenpred?" and":" WHERE")+" N.PODGRUPAID="+aPodgrupaid+" ")

				},
				aApp,
				"registar.artikli", aPotvrda);
	}

	/**
	 * DESC applies only to DOK. GODINA, SKLAID and VRPROM sort ascending, but the WHERE already
	 * fixes each of them to one value, so rows come out by DOK, highest first.
	 */
	public static void poveziBrowseDokAmbalaze(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
			aTxtSifraBrowse,
			"ambpromet AS P",
			"DOK",
			new String[]{"P.DPO", "P.VALUTA", "K.SIFRA", "K.NAZIV", "P.VRPROM", "S.SIFRA SIFRAS", "KOR.IME AS KORISNIK"},
			new Object[]{
				""
				+"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  "
				+"LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=P.SIFKOR "
				+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
				+"LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
				+"WHERE P.SKLAID="+aSklaid
				+" AND P.GODINA="+aGodina
				+" AND P.VRPROM='",aVrprom
	 			,"' AND P.PRSID=",aPrsid," GROUP BY GODINA, SKLAID, VRPROM, DOK "
	 		},
			aApp,
			null,
			aPotvrda, 
			"ORDER BY GODINA, SKLAID, VRPROM, DOK  DESC");
	}
		
	/**
	 * Only documents of the warehouse with a nonzero BRPDV_P are listed, with no year condition.
	 */
	public static void poveziBrowseDokumentPdvpovrata(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"promet AS P",
				"DOK",
				new String[]{
					"P.DOK","P.DPO AS DATUM","K.NAZIV",
					"P.BRPDV_P AS BROJ_POVRATA",
					"P.DATUM_POVRATA_PDV"},
				new Object[]{
					" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"LEFT OUTER JOIN kupac_pdvdodatak AS K ON P.KUPACID_POVRATA_PDV = K.ID "
					+"WHERE P.BRPDV_P<>0 AND P.SKLAID="+aSklaid},
				aApp,
				null, aPotvrda, 
				" ORDER BY P.DOK DESC");
	}

	/**
	 * HL.SIFRA >0 in the WHERE drops rows where the left join to hladni_lanac found nothing. Only
	 * documents with a cold-chain entry are listed.
	 */
	public static void poveziBrowseDokumentHladniLanac(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"promet AS P",
				"DOK",
				new String[]{
					"HL.SIFRA AS HL_LANAC, K.NAZIV",
					"K.SIFRA", "P.DPO", "P.VALUTA", "sum(PS.IZNMALD) IZNOS", 
	 				"KOR.IME AS KORISNIK"
					},
				new Object[]{
					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
					+"LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR "
					+"LEFT OUTER JOIN hladni_lanac AS HL ON HL.SKLAID=P.SKLAID AND HL.VRPROM=P.VRPROM AND HL.DOKUMENT=P.DOK "
					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
					+"WHERE P.SKLAID="+aSklaid
					+(Opcije.viseGodina?" AND P.GODINA="+aGodina:"")
					+" AND HL.SIFRA >0"
					+" AND P.VRPROM='",aVrprom
		 			,"' AND P.PRSID=",aPrsid
		 			," GROUP BY DOK "
		 		},
				aApp,
				null, aPotvrda, 
				"ORDER BY DOK DESC");
	}

	/**
	 * GROUP BY 8 and ORDER BY 8 count positions in the select list built from the key and the
	 * column array. Inserting, removing or reordering a column changes what is grouped and sorted.
	 */
	public static void poveziBrowseDokumentZbirni(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aKomtid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		// With dragstes on, the warehouse condition is left out, so documents of every warehouse
		// qualify. The year condition appears only when viseGodina is set.
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"promet AS P",
				"ZBIRNI",
				new String[]{"P.DPOZBIRNI", "P.VALUTAZBIR", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", 
					"S.SIFRA SIFRAS"},
				new Object[]{
					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"WHERE P.VRPROM='"+aVrprom+"'"
					+(Opcije.viseGodina?" AND P.GODINA="+aGodina:"")
					+(Dodatak.dragstes()?"":" AND P.SKLAID="+aSklaid)
					+" AND P.ZBIRNI>0 AND K.ID="
					,aKomtid," GROUP BY 8 "},
				aApp,
				null, aPotvrda, 
				"ORDER BY 8 DESC");
	}

	/**
	 * Lists documents of the given type whose DPO lies in the range, with both dates inclusive.
	 * GROUP BY 8,14 and ORDER BY 8,1 are positional and tied to the order of these thirteen
	 * columns plus the key.
	 */
	public static void poveziBrowseKomitentZbirni(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom,
			Date aDatumOd, Date aDatumDo) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"promet AS P",
				"K.SIFRA AS SIFRA",
				new String[]{"K.NAZIV", Opcije.verzija.equalsIgnoreCase("S")?"K.IDENTBROJ PIB":"K.PDVBROJ PDV",
						"M.NAZIV AS "+Nazivi.MJESTO(false),"K.ADRESA", "K.INDIKATOR AS OZN","K.TEL","K.ZIRORAC", 
					"P.ZBIRNI","P.DPOZBIRNI", "P.VALUTAZBIR", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS"},
					new Object[]{
						"LEFT OUTER JOIN promets AS PS ON ",
						"P.ID=PS.PROMETID "
						+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID ",
						"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  ",
						"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ",
						"WHERE P.VRPROM='"+aVrprom+"'"
						+(Opcije.viseGodina?" AND P.GODINA="+aGodina:"")
						+(Dodatak.dragstes()?"":" AND P.SKLAID="+aSklaid)
						+" AND  P.DPO >= '",
						Util.dateToSQLDate(aDatumOd),
						"' AND  P.DPO <= '",
						Util.dateToSQLDate(aDatumDo),
						"' GROUP BY 8,14 "
					},
				aApp,
				null,
				"ORDER BY 8,1 ");
	}

	/**
	 * Same selection as the collective-document browse, narrowed to one ZBIRNI value and one
	 * komitent. Grouping and ordering by 8 are positional.
	 */
	public static void poveziBrowseOtpremnicaZbirni(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aKomtid, int aZbirni, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"promet AS P",
				"DOK",
				new String[]{"P.DPOZBIRNI", "P.VALUTAZBIR", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS"},
				new Object[]{
					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"WHERE P.VRPROM='"+aVrprom+"'"
					+(Opcije.viseGodina?" AND P.GODINA="+aGodina:"")
					+(Dodatak.dragstes()?"":" AND P.SKLAID="+aSklaid)
					+" AND P.ZBIRNI='",aZbirni,"' AND K.ID=",aKomtid," GROUP BY 8 "
				},
				aApp,
				null, 
				aPotvrda, 
				"ORDER BY 8 DESC");
	}


	/**
	 * Under galax the OPIS1 column and the opis join are added together; the column cannot be
	 * selected without the join. An opis row is matched by the predrac ID prefixed with '-'.
	 */
	public static void poveziBrowseDokumentPredracun(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"predrac AS P",
				"DOK",
				Dodatak.galax()?
					new String[]{"K.NAZIV", "K.SIFRA", "P.DPO", "P.VALUTA", "sum(PS.IZNMALD) IZNOS", "OP.OPIS1", "P.VRPROM", 
						"KOR.IME AS KORISNIK"}
				:	new String[]{"K.NAZIV", "K.SIFRA", "P.DPO", "P.VALUTA", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", 
						"KOR.IME AS KORISNIK"},
				new Object[]{
						"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
						+(Dodatak.galax()?
								" LEFT OUTER JOIN opis as OP ON OP.PROMETID=CONCAT('-',P.ID) ":"")
						+" LEFT OUTER JOIN predracs AS PS ON "
						+"P.ID=PS.PREDRACID "
						+"LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR "
						+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
						+"LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
						+"WHERE P.SKLAID="+aSklaid
						+(Opcije.viseGodina?" AND P.GODINA="+aGodina:"")
						+" AND P.VRPROM='",aVrprom
			 			,"' AND P.PRSID=",aPrsid," GROUP BY P.DOK "
			 		},
				aApp,
				null, aPotvrda, 
				"ORDER BY P.DOK DESC");
	}

	/**
	 * GROUP BY 9 and ORDER BY 9 are positional over the key plus these eight columns.
	 */
	public static void poveziBrowseDokumentPredracunPoslovna(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom,
			int aPrsid, Potvrda aPotvrda) {
		
		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse,
				"predrac AS P",
				"DOK",
				new String[]{"K.NAZIV", "PO.NAZIV AS POSLOVNA", "K.SIFRA","P.DPO", "P.VALUTA", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "KOR.IME AS KORISNIK"},
				new Object[]{
					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+"LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID = PO.ID "
					+" LEFT OUTER JOIN predracs AS PS ON "
					+"P.ID=PS.PREDRACID "
					+"LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR "
					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
					+"WHERE P.SKLAID="+aSklaid
					+(Opcije.viseGodina?" AND P.GODINA="+aGodina:"")
					+" AND P.VRPROM='",aVrprom
		 			,"' AND P.PRSID=",aPrsid," GROUP BY 9 "
		 		},
				aApp,
				null, aPotvrda, 
				"ORDER BY 9 DESC");
}

	/**
	 * The two branches select different numbers of columns: five with KORISNIK against four. That
	 * is why one groups by 6 and the other by 5, so move the position numbers with any column
	 * change. Both are fixed to VRPROM 'RZ'. The intergaj branch never filters by year; the other
	 * does so only when viseGodina is set.
	 */
	public static void poveziBrowseDokumentSto(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aPrsid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		if(Dodatak.intergaj()) {

			BrowseListener.povezi(
				aTxtSifraBrowse,
				"predrac AS P",
				"DOK AS STO",
				new String[]{"KOR.NAZIV KORISNIK", "P.DPO", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS"},
				new Object[]{
					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  "
					+"LEFT OUTER JOIN predracs AS PS ON "
					+"P.ID=PS.PREDRACID "
					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+"LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA "
					+" LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
					+"WHERE P.SKLAID=",aSklaid
					," AND P.VRPROM='RZ' AND P.PRSID=",aPrsid," GROUP BY 6 "
		 		},
				aApp,
				null, aPotvrda, 
				"ORDER BY 5 DESC");

		}
		else {

			BrowseListener.povezi(
					aTxtSifraBrowse,
					"predrac AS P",
					"DOK AS STO",
					new String[]{"P.DPO", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS"},
					new Object[]{
	 					"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  "
	 					+"LEFT OUTER JOIN predracs AS PS ON "
	 					+"P.ID=PS.PREDRACID "
	 					+"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
	 					+"LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
	 					+"WHERE P.SKLAID="+aSklaid
	 					+(Opcije.viseGodina?" AND P.GODINA="+aGodina+" ":"")
	 					+"  AND P.VRPROM='RZ' AND P.PRSID=",aPrsid," GROUP BY 5 "
		 			},
					aApp,
					null, 
					aPotvrda, 
					"ORDER BY 5 DESC");
		}

	}

	public static BrowseListener browseElijek(JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(
				aTxtSifraBrowse, 
				"ELIJEK",
				"PROIZVOD_UID AS ELIJEK",
				new String[]{"PROIZVOD_NAZIV AS NAZIV","PROIZVODJAC_NAZIV AS PROIZ", "PROIZVOD_OBLIK_NAZIV AS OBLIK","DOZA","PAK","FOND_SIFRA AS FOND"},
				null,
				aApp,
				"erecept.registar_elijekova.elijekovi",
				true);
	}
	
	
	/**
	 * Patients are limited to the current company only when pacijentipred is set; otherwise no
	 * condition is passed.
	 */
	public static BrowseListener browsePacijent(JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(
				aTxtSifraBrowse, 
				"PACIJENTI",
				"SIFRA",
				new String[]{"NAZIV"},
				(Opcije.pacijentipred?new Object[]{
			 					"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)
			 				}:null),
				aApp,
				"registar.pacijenti",
				true);
	}

	/**
	 * Business units are always restricted to the given komitent, so a komitent id of 0 selects
	 * rows with KOMTID=0.
	 */
	public static BrowseListener browsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {

		return new BrowseListener(
				aTxtSifraBrowse, 
				"POSLOVNA",
				"SIFRA",
				new String[]{"NAZIV", "ADRESA"},
				new Object[]{
			 					"WHERE KOMTID=", Integer.valueOf(aKomtid)
			 				},
				aApp,
				"registar.poslovne");
	}
	
	public static BrowseListener browseHladniLanac(JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(
				aTxtSifraBrowse, 
				"HLADNI_LANAC",
				"SIFRA AS NALOG",
				"DOKUMENT",
				aApp,null);
	}

	/**
	 * Doctors are limited to the current company only when ljekaripred is set; otherwise no
	 * condition is passed.
	 */
	public static BrowseListener browseLjekar(JTextField aTxtSifraBrowse, Application aApp) {

		return new BrowseListener(
				aTxtSifraBrowse, 
				"LJEKARI",
				"SIFRA",
				new String[]{"NAZIV"},
				(Opcije.ljekaripred?new Object[]{
			 					"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)
			 				}:null),
				aApp,
				"registar.ljekari",
				true);
	}
	
	/**
	 * Only undelivered orders (ISPORUCENO='N') due at or before now are shown. When
	 * NARUDZBE_U_KASI equals 1 the name comes from the joined komt row, otherwise from the KOMT
	 * column. The column and the join use the same test and must stay paired.
	 */
	public static void poveziBrowseNarudzba(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {

		BrowseListenerKey.razvezi(aTxtSifraBrowse);
		BrowseListenerKey.povezi(
				aTxtSifraBrowse,
				"narudzbas AS NS",
				"CONCAT('N',NA.DOK) AS DOK", 
				new String[]{(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1?"K.NAZIV AS NAZIV":"KOMT AS NAZIV"),"NA.DATISPORUKE AS DAT_ISPORUKE","CONCAT(ISPORUKA_SAT,':',ISPORUKA_MIN) AS "+Nazivi.VRIJEME(false),"SUM(NS.IZNOS) AS IZNOS","SUM(NS.AVANS) AVANS"},
				new Object[]{"left outer join narudzba AS NA on NS.PROMETID=NA.ID "
							+(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI)==1?"left outer join komt AS K on NA.KOMTID=K.ID ":"")
						,	" WHERE NA.SKLAID=",aSklaid," AND NA.ISPORUCENO='N'  AND DATISPORUKE <=NOW()"
						},
				aApp,
				null,
				aPotvrda,
				" GROUP BY 6 "
				,118);
	}


	/**
	 * When provjeriTabeluBrowse accepts "nomen", the browse-table path replaces this one, with 0
	 * for both int arguments. Otherwise only products (PROIZVOD='P') are listed, limited to the
	 * current company when nomenpred is set.
	 */
	public static BrowseListener browseNomenProizvod (JTextField aTxtSifraBrowse, Application aApp) {

		if (provjeriTabeluBrowse("nomen")) {
			return KeyListeners.browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, new Potvrda(), true);
		} else {

			return new BrowseListener(
					aTxtSifraBrowse,
					"NOMEN",
					"SIFRA",
					new String[]{"NAZIV",(Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)? "KATBROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"FAB_BROJ":"BAR_KOD")),"JM"},
					(Opcije.nomenpred?new Object[]{
			 					"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)
			 					," AND PROIZVOD='P' "
			 				}
							:new Object[]{
			 					"WHERE PROIZVOD='P' "
			 				}),
					aApp,
					Opcija.ukljuceno(Opcija.MINI_ROBNO)?"registar.artikli_brzi":"registar.artikli"
					);
		}
	}

	/**
	 * Same as the product browse but for services (PROIZVOD='U'), and the third column has no
	 * FAB_BROJ choice.
	 */
	public static BrowseListener browseNomenUsluga (JTextField aTxtSifraBrowse, Application aApp) {

		if (provjeriTabeluBrowse("nomen")) {
			return KeyListeners.browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, new Potvrda(), true);
		} else {

			return new BrowseListener(
					aTxtSifraBrowse,
					"NOMEN",
					"SIFRA",
					new String[]{"NAZIV",(Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)? "KATBROJ":"BAR_KOD"),"JM"},
					(Opcije.nomenpred?new Object[]{
			 					"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca),
			 					" AND PROIZVOD='U' "
			 				}
							:new Object[]{
			 					"WHERE PROIZVOD='U' "
			 				}),
							aApp,
							Opcija.ukljuceno(Opcija.MINI_ROBNO)?"registar.artikli_brzi":"registar.artikli"
					);		
		}
	}

	public static void poveziBrowseEvidencijaNomen(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		BrowseListener.povezi(
				aTxtSifraBrowse, 
				"evidencija_artikala AS E ", 
				"E.SIFRA", 
				new String[] {"N.SIFRA AS SIFRA_ARTIKLA", "N.NAZIV AS ARTIKAL"}, 
				new Object[] {"LEFT OUTER JOIN nomen AS N ON N.ID = E.NOMENID"}, 
 				aApp,
				null,
				aPotvrda);

	}

}
