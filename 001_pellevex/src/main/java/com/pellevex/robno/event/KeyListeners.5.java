package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;

import javax.swing.JTextField;


public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {
	

	/**
	 * Binds the item lookup to the field with stock and sale price for warehouse aSklaid and year
	 * aGodina. A binding from the browse-nomen table, when one is made, takes precedence.
	 */
	public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda){
		if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda)){
			return;
		}
		
		CursorTableModel ctm;
		
		int aSifras=0;
		// With this option on, only items whose group SIFRA equals this warehouse's SIFRA are
		// listed, through the INNER JOIN below. If the warehouse row is missing, 0 is used, so
		// only groups with SIFRA 0 match.
		if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)){
			UnosFrame.dodajUslov("ID", aSklaid);
			ctm = UnosFrame.findCol("skla", "SIFRA");
			aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
		}	
		String weznoidw=" S.VEZNOID ";
		String prodcenaw="C.PRODCENA";
		String leftSklaid="C.SKLAID";
		String leftNomenid="C.NOMENID";
		int veznoid=0;
		String vrsta_skla="";
		
		// veznoid is read only while this option is on. With it off, veznoid stays 0, so
		// POPUST_KASA never switches the price warehouse.
		boolean prodcenIz_drugo_skla=Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		int pom_sklaid=Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		
		
		if (prodcenIz_drugo_skla){
			UnosFrame.dodajUslov("ID", aSklaid);
			ctm = UnosFrame.readTab("skla");
			vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
			veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
			// This branch is taken only for an "M" warehouse with a nonzero VEZNOID. An empty skla
			// result gives "" and 0, so the defaults stay.
			if (vrsta_skla.equalsIgnoreCase("M") && veznoid!=0){
				// The numeric value of the option overrides the linked warehouse used for L1 and
				// C1. When it is 0, the S.VEZNOID column of the joined skla row is used.
				if(pom_sklaid!=0){
					weznoidw=pom_sklaid+"";
				}	
				// In the linked-warehouse case, stock is keyed on this warehouse id and N.ID
				// instead of the cenovnik row. Items with no price row in C still show their
				// stock. Otherwise L and L1 match only through C, and missing rows make ZALIHE 0
				// through COALESCE.
				leftSklaid=aSklaid+"";
				leftNomenid="N.ID";
				String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
				
				// Mode "5" rounds to the nearest 0.05 by doubling, rounding to one decimal and
				// halving: 10.27 gives 20.54, then 20.5, then 10.25. Any other value rounds to two
				// decimals. The tax factor comes first, so a base of 100 at 20 percent becomes
				// 120.
				if (kasaDiskontnaCijenaDrugogSkladista.equals("5")){
					prodcenaw="(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
				} else {
					prodcenaw="ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
				}
				// This check must stay after the if/else. For mode "10" it overrides the
				// two-decimal result from the else branch and rounds to one decimal.
				if (kasaDiskontnaCijenaDrugogSkladista.equals("10")){
					prodcenaw="ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
				}
			}
		}
		
		
		
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Each column list and the join text must stay in step. PROIZVODAC needs the komt join,
		// and PRODCENA with C1 or PO needs the linked-warehouse joins. ZALIHE as L.KOLUL-L.KOLUL
		// shows 0, or null without a lager row, which hides stock from authorisation level 3. When
		// that option is off, it is local plus linked received minus issued quantities.
		BrowseListener.povezi(aTxtSifraBrowse,
				"nomen AS N",
				Dodatak.mibos() ? "N.FAB_BROJ" : "N.SIFRA",
				Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
				new String[] { 
						"N.NAZIV",
						"(PR.NAZIV) PROIZVODAC",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD",
						"N.JM",
						Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje==3 ? "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
						prodcenaw,										
				} : 
				new String[] { 
						"N.NAZIV",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ"  : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD"),
						"N.JM",
						Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje==3 ? "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
						prodcenaw,
				} ,
				new Object[] {
						(Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
						"LEFT OUTER JOIN cenovnik AS C ON " + (Opcija.vrednostDouble(Opcija.POPUST_KASA) == 1 && veznoid!=0 ? veznoid : aSklaid)+ " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA="+aGodina : "") + "  AND N.ID=C.NOMENID " +
						"LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID " +
						" LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  " + (Opcije.viseGodina ? " AND L.GODINA="+aGodina : ""
			      						) + " AND " + leftNomenid + " = L.NOMENID " +
			      			" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID="+weznoidw +"  " + (Opcije.viseGodina ? " AND L1.GODINA="+aGodina : ""
				      						) + " AND " + leftNomenid + " = L1.NOMENID " +
				      			(prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid!=0 ?"LEFT OUTER JOIN cenovnik AS C1 ON "+weznoidw+" = C1.SKLAID "+ (Opcije.viseGodina ? " AND C1.GODINA="+aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "") + 
						(Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ? 
						        "  INNER JOIN grupa AS G ON " + aSifras + "=G.SIFRA AND N.GRUPAID=G.ID "
						        : "") +		      	      			
						(Opcije.nomenpred ? (" WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca)) : "")
               },
               aApp,
			   Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli",
			   aPotvrda);
		
	
		
		
		
		SystemOut.println("dddddd 1");
	}
	
	public static void poveziBrowseArtikalKasa(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda){
		if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda)){
			return;
		}
		CursorTableModel ctm;	
		int aSifras=0;
		if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)){
			UnosFrame.dodajUslov("ID", aSklaid);
			ctm = UnosFrame.findCol("skla", "SIFRA");
			aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
		}	
		String weznoidw=" S.VEZNOID ";
		String prodcenaw="C.PRODCENA";
		String prodcena1w="C.PRODCENA";
		String leftSklaid="C.SKLAID";
		String leftNomenid="C.NOMENID";
		int veznoid=0;
		String vrsta_skla="";
		
		boolean prodcenIz_drugo_skla=Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		int pom_sklaid=Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		
		if (prodcenIz_drugo_skla){
			UnosFrame.dodajUslov("ID", aSklaid);
			ctm = UnosFrame.readTab("skla");
			vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
			veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
			if (vrsta_skla.equalsIgnoreCase("M") && veznoid!=0){
				if(pom_sklaid!=0){
					weznoidw=pom_sklaid+"";
				}	
				leftSklaid=aSklaid+"";
				leftNomenid="N.ID";
				String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
				// The price filter in the WHERE clause then checks the linked warehouse's base
				// price rather than the local one.
				prodcena1w="C1.PRODCENA";
				if (kasaDiskontnaCijenaDrugogSkladista.equals("5")){
					prodcenaw="(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
				} else {
					prodcenaw="ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
				}
				if (kasaDiskontnaCijenaDrugogSkladista.equals("10")){
					prodcenaw="ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
				}
			}
		}
		
		
		
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Unlike the other variants, the price always comes from warehouse aSklaid here. The WHERE
		// filters, excluding PROIZVOD 'S' and requiring a positive price, apply only when
		// nomenpred is set.
		BrowseListener.povezi(aTxtSifraBrowse,
				"nomen AS N",
				"N.SIFRA",
				Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
				new String[] { 
						"N.NAZIV",
						"(PR.NAZIV) PROIZVODAC",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD",
						"N.JM",
						Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje==3 ? "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
						prodcenaw,										
				} : 
				new String[] { 
						"N.NAZIV",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ"  : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD"),
						"N.JM",
						Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje==3 ? "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
						prodcenaw,
				} ,
				new Object[] {
						(Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
						"LEFT OUTER JOIN cenovnik AS C ON " + aSklaid+ " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA="+aGodina : "") + "  AND N.ID=C.NOMENID " +
						"LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID " +
						" LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  " + (Opcije.viseGodina ? " AND L.GODINA=" + aGodina : ""
			      					) + " AND " + leftNomenid + " = L.NOMENID " +
			      			" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID="+weznoidw +"  " + (Opcije.viseGodina ? " AND L1.GODINA=" + aGodina : ""
				      					) + " AND " + leftNomenid + " = L1.NOMENID " +
			      			(prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid!=0 ?"LEFT OUTER JOIN cenovnik AS C1 ON "+weznoidw+" = C1.SKLAID "+ (Opcije.viseGodina ? " AND C1.GODINA="+aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "") + 
					(Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ? 
					        "  INNER JOIN grupa AS G ON " + aSifras  + 
					        "=G.SIFRA AND N.GRUPAID=G.ID "
							: "") +
							(Opcije.nomenpred ? (" WHERE N.PROIZVOD<>" + "'S' AND N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca)+" and "+prodcena1w+">0") : "")
               },
               aApp,
			   Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli",
			   aPotvrda);
		
	}
	
	public static void poveziBrowseArtikalProizvodi(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda){
		if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda)){
			return;
		} 
		CursorTableModel ctm;	
		int aSifras=0;
		if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)){
			UnosFrame.dodajUslov("ID", aSklaid);
			ctm = UnosFrame.findCol("skla", "SIFRA");
			aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
		}	
		String weznoidw=" S.VEZNOID ";
		String prodcenaw="C.PRODCENA";
		String leftSklaid="C.SKLAID";
		String leftNomenid="C.NOMENID";
		int veznoid=0;
		String vrsta_skla="";
		
		boolean prodcenIz_drugo_skla=Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		int pom_sklaid=Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		
		if (prodcenIz_drugo_skla){
			UnosFrame.dodajUslov("ID", aSklaid);
			ctm = UnosFrame.readTab("skla");
			vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
			veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
			if (vrsta_skla.equalsIgnoreCase("M") && veznoid!=0){
				if(pom_sklaid!=0){
					weznoidw=pom_sklaid+"";
				}	
				leftSklaid=aSklaid+"";
				leftNomenid="N.ID";
				String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
				if (kasaDiskontnaCijenaDrugogSkladista.equals("5")){
					prodcenaw="(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
				} else {
					prodcenaw="ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
				}
				if (kasaDiskontnaCijenaDrugogSkladista.equals("10")){
					prodcenaw="ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
				}
			}
		}
		
		
		
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Here L and L1 match the year through C.GODINA rather than aGodina. Stock rows are
		// therefore joined only for items that have a price row in C. With nomenpred set, only
		// PROIZVOD 'P' items are listed.
		BrowseListener.povezi(aTxtSifraBrowse,
				"nomen AS N",
				"N.SIFRA",
				Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
				new String[] { 
						"N.NAZIV",
						"(PR.NAZIV) PROIZVODAC",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD",
						"N.JM",
						Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje==3 ? "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
						prodcenaw,										
				} : 
				new String[] { 
						"N.NAZIV",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ"  : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD"),
						"N.JM",
						Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje==3 ? "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
						prodcenaw,
				} ,
				new Object[] {
						(Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
						"LEFT OUTER JOIN cenovnik AS C ON " + aSklaid+ " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA="+aGodina : "") + "  AND N.ID=C.NOMENID " +
						"LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID " +
						" LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  " + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA "  : ""
			      					) + " AND " + leftNomenid + " = L.NOMENID " +
			      			" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID="+weznoidw +"  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA "  : ""
				      					) + " AND " + leftNomenid + " = L1.NOMENID " +
			      			(prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid!=0 ?"LEFT OUTER JOIN cenovnik AS C1 ON "+weznoidw+" = C1.SKLAID "+ (Opcije.viseGodina ? " AND C1.GODINA="+aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "") + 
							(Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ?
							"  INNER JOIN grupa AS G ON "+ aSifras + "=G.SIFRA AND N.GRUPAID=G.ID " 
							: "")
							+ (Opcije.nomenpred ? (" WHERE N.PROIZVOD =" + " 'P' AND N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca)) : "")
               },
               aApp,
			   Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli",
			   aPotvrda);
	
		
	}
	
	
	

}
