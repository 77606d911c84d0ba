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
     * Sluzi za kasu kad je stoTouch u pitanju 
     */
    
    
    public static void poveziBrowseArtikalKasaStoTouch(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina,Potvrda aPotvrda){
        
        // If the binding is already made from the nomen browse table, nothing below runs.
        if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp,aSklaid,aGodina, aPotvrda)) return;
        
        int aSifras = 0;
        
        if(Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)){
                UnosFrame.dodajUslov("ID",aSklaid);
                CursorTableModel ctm = UnosFrame.findCol("skla","SIFRA");
                // With no skla row, aSifras stays 0, and the INNER JOIN on grupa then matches only
                // a group with SIFRA 0.
                aSifras = (!ctm.isEmpty()) ? ctm.getIntAtCol("SIFRA") : 0;
            }
            String weznoidw = " S.VEZNOID ";
            String prodcenaw = "C.PRODCENA";
            String leftSklaid = "C.SKLAID";
            String leftNomenid = "C.NOMENID";
            int veznoid = 0;
            String vrsta_skla = "";
        
            boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
            int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
            
            if(prodcenIz_drugo_skla){
                UnosFrame.dodajUslov("ID",aSklaid);
                CursorTableModel ctm = UnosFrame.readTab("skla");
                vrsta_skla = (!ctm.isEmpty()) ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
                veznoid = (!ctm.isEmpty()) ? ctm.getIntAtCol("VEZNOID") : 0;
                
                // The rewrite applies only to a warehouse whose VRSTA_SKLADISTA is "M" and whose
                // VEZNOID is nonzero. A missing skla row gives "" and 0, so the default C.PRODCENA
                // and S.VEZNOID joins stay in place.
                if(vrsta_skla.equalsIgnoreCase("M") && veznoid != 0){
                    if(pom_sklaid != 0){
                        weznoidw = String.valueOf(pom_sklaid);
                    }                                                     
                    // Lager is then joined on the literal warehouse id and N.ID, not on C columns,
                    // so stock still shows when the article has no cenovnik row for aSklaid.
                    leftSklaid = String.valueOf(aSklaid);
                    leftNomenid = "N.ID";
                    
                    String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                    
                    // The one option CENA_IZ_DRUGOG_SKLADISTA_KASA gives three things here: its
                    // on/off flag, its integer value (a warehouse id that replaces S.VEZNOID when
                    // nonzero) and its text. The text picks the rounding of the price. C1.PRODCENA
                    // is raised by PO.PROCENAT percent, so 10.00 at 20 gives 12.00. With "5" the
                    // price is doubled, rounded to one decimal and halved, which gives steps of
                    // 0.05: 12.37 becomes 24.74, then 24.7, then 12.35. With "10" it is rounded to
                    // one decimal. Any other text rounds to two decimals.
                    if(kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                            prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                    else
                        prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                    
                    if(kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                        prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
                    
                }
            }
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The C1 and PO joins are added only under the same condition that makes prodcenaw use C1
        // and PO, so the two conditions must stay equal. Otherwise the price column names tables
        // that are not in the query.
        BrowseListener.povezi(aTxtSifraBrowse,"nomen AS N","N.SIFRA",
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)
                    ?new String[]{"N.NAZIV","(PR.NAZIV) PROIZVODAC",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":"N.BAR_KOD","N.JM",
                        Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",prodcenaw}
                    :new String[]{"N.NAZIV",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"),"N.JM",
                        Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",prodcenaw},
                new Object[]{((Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)
                    ?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"")+
                    "LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+" = C.SKLAID "+(Opcije.viseGodina?" AND C.GODINA="+aGodina:"")+((String)"  AND N.ID=C.NOMENID ")+
                    "LEFT OUTER JOIN skla AS S ON "+leftSklaid+" = S.ID "+                    
                    " LEFT OUTER JOIN lager AS L ON "+leftSklaid+" = L.SKLAID  "+(Opcije.viseGodina?" AND C.GODINA=L.GODINA ":"")+((String)" AND "+leftNomenid+" = L.NOMENID ")+
                    " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID="+weznoidw+"  "+(Opcije.viseGodina?" AND C.GODINA=L1.GODINA ":"")+((String)" AND "+leftNomenid+" = L1.NOMENID ")+
                        (((prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0)?"LEFT OUTER JOIN cenovnik AS C1 ON "+weznoidw+" = C1.SKLAID "+(Opcije.viseGodina?" AND C1.GODINA="+aGodina:"")+((String)"  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "):"")+
                                (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)
                                    ?((String)"  INNER JOIN grupa AS G ON "+aSifras+"=G.SIFRA AND N.GRUPAID=G.ID ")
                                    :((String)"LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "))+                                        
                    (Opcije.nomenpred?((String)" WHERE (G.REDOSLEDTOUCH <> -1) AND N.PROIZVOD<>'S' AND N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):"")))},
                aApp,Opcija.ukljuceno(Opcija.MINI_ROBNO)?"registar.artikli_brzi":"registar.artikli",aPotvrda);
    }
    
    
    
    
    
    
    public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aPrsid, int aGodina,Potvrda aPotvrda){
        if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp,aSklaid,aGodina, aPotvrda)) return;
        
        // The text goes to SystemOut on every binding that does not come from the nomen browse
        // table.
        SystemOut.println("dddddd 2");
        boolean opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        boolean opcija_proizvodac = Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC);
        boolean opcijaArtikliGrupaSkla = Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA);
        boolean kasa_zalihe_nevidljivo = Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO);
        
        
        int aSifras = 0;
        if(opcijaArtikliGrupaSkla){
            UnosFrame.dodajUslov("ID",aSklaid);
            CursorTableModel ctm = UnosFrame.findCol("skla","SIFRA");
            aSifras = (!ctm.isEmpty()) ? ctm.getIntAtCol("SIFRA") : 0;
        }
        boolean opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        // FABRICKI_BROJ, when on, forces this flag true. Otherwise MEDIKOFARM alone decides
        // whether FAB_BROJ is shown.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?Opcija.ukljuceno(Opcija.FABRICKI_BROJ):opcija_medikofarm;
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,"nomen AS N","N.SIFRA",
                opcija_proizvodac
                    ?new String[]{"N.NAZIV","(PR.NAZIV) PROIZVODAC",opcija_katbroj?"N.KATBROJ":"N.BAR_KOD","N.JM",
                        kasa_zalihe_nevidljivo && Procedure.ovlascenje == 3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE","C.PRODCENA"}
                    :new String[]{"N.NAZIV",opcija_katbroj?"N.KATBROJ":(opcija_medikofarm?"N.FAB_BROJ":"N.BAR_KOD"),"N.JM",
                        "(SELECT (KOLUL-KOLIZ) FROM lager AS LP WHERE LP.SKLAID = "+aSklaid+" AND LP.NOMENID = N.ID"+(Opcije.viseGodina?(" AND LP.GODINA="+aGodina):"")+") AS ZALIHE",
                        "(SELECT (KOLUL-KOLIZ) FROM lager AS LP WHERE LP.SKLAID = "+aPrsid+" AND LP.NOMENID = N.ID"+(Opcije.viseGodina?(" AND LP.GODINA="+aGodina):"")+") AS ZALIHE_PRS","C.PRODCENA "," C1.PRODCENA AS PRS_PRODCENA"},
                new Object[]{((opcija_proizvodac?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"")+
                    "LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+"=C.SKLAID "+(Opcije.viseGodina?(" AND C.GODINA="+aGodina):"")+((String)"  AND N.ID=C.NOMENID ")+
                    " LEFT OUTER JOIN cenovnik AS C1 ON "+aPrsid+"=C1.SKLAID "+(Opcije.viseGodina?(" AND C1.GODINA="+aGodina):"")+((String)"  AND N.ID=C1.NOMENID ")+
                    "LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "+
                    (Dodatak.leon()?" LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA ":"")+
                    (Dodatak.leon()?" LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA ":"")+
                    " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID  "+(Opcije.viseGodina?" AND C.GODINA=L.GODINA ":"")+((String)" AND C.NOMENID=L.NOMENID ")+
                    " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  "+(Opcije.viseGodina?" AND C.GODINA=L1.GODINA ":"")+((String)" AND C.NOMENID=L1.NOMENID ")+
                    (opcijaArtikliGrupaSkla
                        ?((String)"  INNER JOIN grupa AS G ON "+aSifras+"=G.SIFRA AND N.GRUPAID=G.ID ")
                        :"")+
                    (Opcije.nomenpred?((String)"WHERE N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):""))},
                aApp,"registar.artikli",aPotvrda);
    }
    
    public static void poveziBrowsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Business units are limited to those of partner aKomtid.
        BrowseListener.povezi(aTxtSifraBrowse,"POSLOVNA","SIFRA",new String[]{"NAZIV","ADRESA"},new Object[]{"WHERE KOMTID=",Integer.valueOf(aKomtid)},aApp,"registar.poslovne");
    }
    
    public static void poveziBrowseArtikalCijene(JTextField aTxtSifraBrowse, Application aApp, int aSklaid){
        BrowseListener.razvezi(aTxtSifraBrowse);
        String[] ss=Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)
                ?new String[]{"N.NAZIV",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":"N.BAR_KOD","N.JM","C.NABCENA","C.PRODCENA"}
                :new String[]{"NAZIV",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":"N.BAR_KOD","N.JM","C.NABCENA","C.PRODCENA"};
        Object[] os;
        if (Opcije.nomenpred)
            os=new Object[]{((Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"")+
                        "LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+"=C.SKLAID AND N.ID=C.NOMENID ")+"WHERE N.SIFRAP="
                    ,new Integer(Procedure.sifra_preduzeca)};
        else
            os=new Object[]{("LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+"=C.SKLAID AND N.ID=C.NOMENID ")+
                    (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"")
                    };
        BrowseListener.povezi(aTxtSifraBrowse,"nomen AS N","N.SIFRA",ss,os,aApp,Opcija.ukljuceno(Opcija.MINI_ROBNO)?"registar.artikli_brzi":"registar.artikli");
    }
    
    /**
     * The browse lists series of warehouse aSklaid from documents whose STRANA is U or I, grouped
     * by series and article. The HAVING keeps a series only if its quantity on the listed inbound
     * document types, minus that on the listed outbound types, is not zero. Other types add
     * PS.KOL-PS.KOL, which is 0.
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina,Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            // In the BUTIK layout the article's FAB_BROJ is removed from the series. The first
            // three characters of what remains give the colour code, and the rest, without the
            // colour code, is shown as size. With FAB_BROJ "AB12" and series "AB12RED42", the
            // colour is "RED" and the size is "42".
            BrowseListener.povezi(aTxtSifraBrowse, "PROMET AS P", "PS.SERIJA", new String[]{"BO.NAZIV BOJA",
                    "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA", "PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA  WHERE P.SKLAID=" + aSklaid
                            + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                            + " GROUP BY PS.SERIJA,PS.NOMENID "
                            + " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                            "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"
                    }, aApp, null);
        } else {
            BrowseListener.povezi(aTxtSifraBrowse, "PROMET AS P", "PS.SERIJA", new String[]{"PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  WHERE P.SKLAID=" + aSklaid
                            + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                            + " GROUP BY PS.SERIJA,PS.NOMENID "
                            + " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                            "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"
                    }, aApp, null);
        }
    }
    
    /**
     * Lista serija iz prometa; kad je ideHavingLager ukljucen, serije cije se stanje sabere u nulu ne prikazuju se na browse-u
     * @param ideHavingLager true prikazuje samo serije cije stanje nije nula, false prikazuje sve iz prometa
     */
    
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina,Potvrda aPotvrda,boolean ideHavingLager) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            BrowseListener.povezi(aTxtSifraBrowse, "PROMET AS P", "PS.SERIJA", new String[]{"BO.NAZIV BOJA",
                    "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA", "PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA  WHERE P.SKLAID=" + aSklaid
                            + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                            + " GROUP BY PS.SERIJA,PS.NOMENID "
                            + (ideHavingLager ? " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                            "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0":"")
                    }, aApp, null);
        } else {
            BrowseListener.povezi(aTxtSifraBrowse, "PROMET AS P", "PS.SERIJA", new String[]{"PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  WHERE P.SKLAID=" + aSklaid
                            + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                            + " GROUP BY PS.SERIJA,PS.NOMENID "
                            + (ideHavingLager ? " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                            "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0":"")
                    }, aApp, null);
        }
    }

    
}
