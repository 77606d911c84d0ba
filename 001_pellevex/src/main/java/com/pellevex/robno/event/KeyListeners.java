package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;

import javax.swing.JTextField;

/**
 * Factory methods that bind a browse lookup to a code text field for the registers and documents
 * of this module. Each wArguments array lists SQL text fragments and the values that follow them,
 * in order, e.g. {"WHERE SIFRAP=", 5} for company 5.
 */
public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

    
    public static BrowseListener browseAkcija(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        String[] kolone = new String[] {"DATUM_OD", "DATUM_DO"}; 
        return new BrowseListener(  aTxtSifraBrowse, "akcija", "SIFRA", 
                                    kolone, null, aApp, 
                                    null, false, addIdColumn);
    }
    
            public static BrowseListener browseGoste(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda){
        String[] kolone = new String[] {"IME", "PREZIME"}; 
        // Guests are limited to the current company. The company code is boxed when the listener
        // is built, so a later change of Procedure.sifra_preduzeca does not reach an existing
        // listener.
        Object[] wArguments = new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "reg_gost", "SIFRA", kolone, wArguments, aApp,
                                  null, aPotvrda);
    }
    
    public static BrowseListener browseAmbalaza(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "AMBALAZA", "SIFRA", "NAZIV", aApp, "registar.ambalaža");
    }

    
    public static BrowseListener browseFabBroj(JTextField aTxtSifraBrowse, Application aApp){
        // The lookup is keyed by FAB_BROJ rather than SIFRA, so the field takes an article's fab
        // number and not its code.
        return new BrowseListener(aTxtSifraBrowse, "nomen", "FAB_BROJ", "NAZIV", aApp, "registar.artikli");
    }
    
    public static BrowseListener browseBoja(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "BOJA", "SIFRA", "NAZIV", aApp, "registar.boja");
    }
    
    public static BrowseListener browseDeponent(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] { "PREZIME", "OTAC", "IME", "MATICNI"};
        Object wArguments[] = new Object[] { " WHERE D.SIFRAP= ", new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "deponent as D", "D.IDENTBROJ", kolone, new Object[]{}, aApp,
                null);
    }
    
    public static BrowseListener browseDeponentSifra(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] { "PREZIME", "OTAC", "IME", "MATICNI"};
        Object wArguments[] = new Object[] { " WHERE D.SIFRAP= ", new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "deponent as D", "D.SIFRA", kolone, new Object[]{}, aApp,
                null);
    }
    
    public static BrowseListener browseSmjena(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "SMJENA", "SIFRA", "NAZIV", aApp, null);
    }
    
    public static BrowseListener browsePumpa(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "PUMPA", "SIFRA", "NAZIV", aApp, null);
    }

    
    public static BrowseListener browseKupciSifra(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV AS IME_PREZIME", "BARKOD"}; 
        // The company filter is applied only when Opcije.komtpred is on. Otherwise null is passed
        // and no company condition is built here.
        Object[] wArguments = Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}: null;
        return new BrowseListener(aTxtSifraBrowse, "kupac", "SIFRA", kolone, wArguments, aApp,
                                  "registar.kupci");
    }
    
    public static BrowseListener browseKorisnikOvlascenje1(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        // Only users with OVLASCENJE=1 are offered, and JAVNA is the value written back to the
        // field.
        Object[] wArguments = new Object[]{"WHERE OVLASCENJE=1"};
        return new BrowseListener(aTxtSifraBrowse, "korisnik", "JAVNA", kolone, wArguments, aApp,
                                  null);
    }
    
    public static BrowseListener browseOpisn(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "OPISN", "SIFRA", "NAZIV", aApp,"registarun.opisn.opis nomen");
    }
    public static BrowseListener browseTipArtikla(JTextField aTxtSifraBrowse, Application aApp,Potvrda aPotvrda){
        return new BrowseListener(aTxtSifraBrowse, "tip_artikla", "SIFRA", "NAZIV", aApp,"registarun.tip_artikla.tip_artikla");
    }
    
    public static BrowseListener browseOpisn(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        return new BrowseListener(aTxtSifraBrowse, "OPISN", "SIFRA", "NAZIV", aApp,"registarun.opisn.opis nomen",false,addIdColumn);
    }
    
    public static BrowseListener browseBrend(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "BREND", "SIFRA", "NAZIV", aApp,"registarun.brend.brend");
    }
    
    public static BrowseListener browseKanal(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "KANAL", "SIFRA", "NAZIV", aApp,"registarun.kanal.kanal");
    }
    
    public static BrowseListener browseZemlja(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "ZEMLJA", "SIFRA", "NAZIV", aApp,"registarun.zemlja.zemlja");
    }
    public static BrowseListener browseKupacP(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "KUPAC", "SIFRA", "NAZIV", aApp,"registarun.kupac.kupac");
    }
    public static BrowseListener browseDobavljac(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "DOBAVLJAC", "SIFRA", "NAZIV", aApp,"registarun.dobavljac.dobavljac");
    }
    
    public static BrowseListener browseKategorijaP(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "KATEGORIJAP", "SIFRA", "NAZIV", aApp,"registarun.kategorijap.kategorijap");
    }
    
    public static BrowseListener browsePodkategorijaP(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "PODKATEGORIJAP", "SIFRA", "NAZIV", aApp,"registarun.podkategorijap.podkategorijap");
    }
    
    public static BrowseListener browseGrupaP(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "GRUPAP", "SIFRA", "NAZIV", aApp,"registarun.grupap.grupap");
    }
    
    public static BrowseListener browsePodgrupaP(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "PODGRUPAP", "SIFRA", "NAZIV", aApp,"registarun.podgrupap.podgrupap");
    }
    
    public static BrowseListener browseBrend(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        return new BrowseListener(aTxtSifraBrowse, "BREND", "SIFRA", "NAZIV", aApp,"registarun.brend.brend",false,addIdColumn);
    }

    
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"};
        // Groups are filtered by company only under Opcije.grupapred, the same rule as the
        // overload below.
        Object[] wArguments = Opcije.grupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null;
        return new BrowseListener(aTxtSifraBrowse, "GRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.grupe");
    }
    
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = Opcije.grupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null;
        return new BrowseListener(aTxtSifraBrowse, "GRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.grupe",true, addIdColumn);
    }
    
    public static BrowseListener browseGrupaReklamacije(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "reklamacije_grupa", "SIFRA", "NAZIV", aApp,"registarun.reklamacije_grupa.reklamacije_grupa");
    }
    
        // <editor-fold defaultstate="collapsed" desc="REKLAMACIJE">
    public static BrowseListener browseReklamacije(JTextField aTxtSifraBrowse, Application aApp,int aKomtid, Potvrda aPotvrda){
        // Complaints are limited to one komitent. The LEFT join keeps complaints whose NOMENID
        // matches no article, with PROIZVOD left empty.
        return new BrowseListener(aTxtSifraBrowse, "reklamacija AS R", "R.SIFRA AS RBR_REKLAMACIJE", new String[]{"R.KONTAKT_OSOBA","R.TEL","R.EMAIL","N.NAZIV AS PROIZVOD","R.DATUM_ISPORUKE"},
                                new Object[]{"LEFT OUTER JOIN nomen AS N ON R.NOMENID = N.ID WHERE R.KOMTID =",aKomtid}, aApp,"unos.reklamacija", aPotvrda);
    
    }
    
    
    public static BrowseListener browsePodgrupaReklamacije(JTextField aTxtSifraBrowse, Application aApp,int aGrupa){
        String[] kolone = new String[] {"NAZIV"}; 
        // Subgroups are limited to the given complaint group, which is fixed when the listener is
        // built.
        Object[] wArguments = new Object[]{"WHERE GRUPA=",aGrupa};
        return new BrowseListener(aTxtSifraBrowse, "reklamacije_podgrupa", "SIFRA", kolone, wArguments, aApp,
                                  "registar.reklamacije.podgrupa");
    }
    
    /**
     * The field is released with razvezi before povezi binds it again, so this can be called each
     * time aGrupa changes.
     */
    public static void poveziBrowsePodgrupaReklamacije(JTextField aTxtSifraBrowse, Application aApp,int aGrupa){
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "reklamacije_podgrupa", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE GRUPA=",aGrupa},aApp, "registar.reklamacije.podgrupa");
    }
    
    public static BrowseListener browseReklamacijaZahtjevDokument(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] { "DATUM"};
        return new BrowseListener(aTxtSifraBrowse, "reklamacija_zapisnik", "DOK", kolone, null, aApp,
                                  "registar.reklamacija.za.artikle");
    }
    
    public static void poveziBrowseNalogPrijem(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Only 'zn' documents of the current company year and the given warehouse are listed,
        // highest DOK first. VREME is joined without padding, so hour 8 and minute 5 show as
        // "8:5".
        BrowseListener.povezi(aTxtSifraBrowse, "predrac AS P", "P.DOK", 
                new String[]{" P.DOK", "P.DATUM_ISPORUKE", "CONCAT(P.ISPORUKA_SAT,':', P.ISPORUKA_MIN) AS VREME", "S.NAZIV AS SKLADISTE", "K.NAZIV AS KOMITENT "},
                new Object[]{"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
                + " LEFT OUTER JOIN korisnik AS K1 ON K1.JAVNA=S.KORISNIK"
                + " WHERE P.VRPROM='zn'  AND P.GODINA=", Procedure.godina_preduzeca + " AND P.SKLAID=",aSklaid}, aApp, null, aPotvrda, " ORDER BY P.DOK DESC ");
    }
    
    //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="PROIZVODNJA">
    public static BrowseListener browseMasineProiz(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_masine", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_masine.proiz_masine");
    }

    
    public static BrowseListener browseProizSkart(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_pskart", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_pskart.proiz_pskart");
    }

    public static BrowseListener browseProizLinija(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "proiz_linija", "SIFRA", "NAZIV", aApp,
                                  "registarun.proiz_linija.proi_linija");
    }

    
    public static BrowseListener browseTehSkart(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_tehskart", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_tehskart.proiz_tehskart");
    }
    //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="Ugovori">
    public static BrowseListener browseKomtUgovori(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"UK.NAZIV_UGOVORA","K.NAZIV AS KOMITENT","U.NAZIV AS UGOVOR","UZ.NAZIV AS VRSTA_ZAVRSETKA_UG","KOR.IME"}; 
        // All joins are LEFT, so a contract missing a komitent, type, end type or assigned user
        // still appears, with those columns empty. There is no WHERE, so contracts of every
        // company are listed.
        Object[] wArguments = new Object[]{"LEFT OUTER JOIN komt as K ON K.ID=UK.KOMTID"
                + " LEFT OUTER JOIN vrsta_ugovora AS U ON U.SIFRA=UK.VRSTA_UGOVORA"
                + " LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS UZ ON UZ.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA"
                + " LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA = UK.ZADUZENA_OSOBA "
        };
        return new BrowseListener(aTxtSifraBrowse, "komt_ugovori AS UK", "UK.SIFRA", kolone, wArguments, aApp,"registar.ugovora");
    }
    
    //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="Zaposleni">
    public static BrowseListener browseOdsutnost(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_odsutnost", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_odsutnost.proiz_odsutnost");
    }
    
    public static BrowseListener browseVrstaUgovora(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{""};
        return new BrowseListener(aTxtSifraBrowse, "vrsta_ugovora", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.vrsta_ugovora.vrsta_ugovora");
    }
    
    public static BrowseListener browseVrstaZavrsetkaUgovora(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{""};
        return new BrowseListener(aTxtSifraBrowse, "vrsta_zavrsetka_ugovora", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.vrsta_zavrsetka_ugovora.vrsta_zavrsetka_ugovora");
    }

    public static BrowseListener browseZaposleniProiz(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
            
        return new BrowseListener(aTxtSifraBrowse, "proiz_zaposleni", "SIFRA", kolone, wArguments, aApp,
                                  "registar.zaposlenih");
    }
    
    //</editor-fold> 
    
    public static void poveziBrowseRampa(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Ramps are limited to one warehouse. SKLADISTE shows code and name joined by a dash, e.g.
        // code 3 and name "Centar" give "3-Centar".
        BrowseListener.povezi(aTxtSifraBrowse, "rampe AS R ", "R.SIFRA",new String[]{"CONCAT(S.SIFRA,'-',S.NAZIV) AS SKLADISTE","R.SIFRA","R.NAZIV"},
                new Object[]{"LEFT OUTER JOIN skla AS S ON S.ID=R.SKLAID WHERE R.SKLAID=",aSklaid}, aApp, null, aPotvrda);
    }

        // <editor-fold defaultstate="collapsed" desc="Podgrupa">
    public static BrowseListener browsePodgrupa(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"};
        Object[] wArguments = Opcije.podgrupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}: null;
        return new BrowseListener(aTxtSifraBrowse, "PODGRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.podgrupa");
    }
    
    public static BrowseListener browsePodgrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = Opcije.podgrupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}: null;
        return new BrowseListener(aTxtSifraBrowse, "PODGRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.podgrupa",true, addIdColumn);
    }
    
    public static void poveziBrowsePodgrupaPoGrupi(JTextField aTxtSifraBrowse, Application aApp,int aSifraGrupe){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Subgroup codes are matched by the group code followed by a dot. For aSifraGrupe 12,
        // '12.%' matches "12.1" and "12.05" but not "120.1" or "12" itself. The company condition
        // is added in front only under Opcije.podgrupapred.
        Object[] wArguments = Opcije.podgrupapred? new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca," AND SIFRA LIKE'",aSifraGrupe,".%'"}: 
                                                   new Object[]{" WHERE SIFRA LIKE'",aSifraGrupe,".%'"};
        BrowseListener.povezi(aTxtSifraBrowse, "PODGRUPA", "SIFRA", new String[]{"NAZIV"}, wArguments, aApp, "registar.podgrupa");
    }
    //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="Ponuda">
    public static void poveziBrowsePonudaDokument(JTextField aTxtSifraBrowse,Application aApp,int aSklaid,Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Offers are limited to the given warehouse. The LEFT join on komt keeps offers without a
        // komitent, with K.SIFRA and K.NAZIV empty.
        BrowseListener.povezi(aTxtSifraBrowse, "ponuda AS P", "DOK", new String[]{"P.DATUM","K.SIFRA","K.NAZIV"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
                +" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                +"  WHERE P.SKLAID=",aSklaid}, aApp, null,aPotvrda);
    }
    
    public static void poveziBrowseVelicinePom(JTextField aTxtSifraBrowse,Application aApp,Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // No WHERE is built, so every auxiliary size row is offered. The LEFT join keeps rows
        // whose NOMENID matches no article.
        BrowseListener.povezi(aTxtSifraBrowse, "pomocne_velicine AS V", "VELICINA", new String[]{"N.SIFRA","N.NAZIV","V.BOJA"},
                new Object[]{" LEFT OUTER JOIN nomen AS N ON N.ID = V.NOMENID"}, aApp, null,aPotvrda);
    }
    
    //</editor-fold> 
    public static void poveziBrowseDokument(JTextField aTxtSifraBrowse,Application aApp,int aSklaid,int aGodina,String aVrprom,int aPrsid,Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The GROUP BY and ORDER BY ordinals are positional and equal one more than the number of
        // listed columns: 11 columns with 12 under FISKALNA_KASA, 9 columns with 10 otherwise.
        // Adding, removing or reordering a column in either list means changing both numbers in
        // the same branch. The grouping is needed because joining promets gives one row per item,
        // and IZNOS sums IZNMALD over them. The same option is tested three times, so the column
        // list, GROUP BY and ORDER BY must stay in one branch. aSklaid is concatenated into the
        // text. The year condition is added only when Opcije.viseGodina is set, so aGodina is
        // ignored otherwise. aVrprom sits between the quote fragments. Documents without a
        // komitent or items still appear through the LEFT joins, and the fiscal list shows their
        // NAZIV as an empty string.
        BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "DOK", 
                Opcija.ukljuceno(Opcija.FISKALNA_KASA)?
                new String[]{"IFNULL(K.NAZIV,'') AS NAZIV","K.SIFRA", "P.DPO", "P.VALUTA", "P.RACUN", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS", "PRS.SIFRA PRS","P.BRFISK FIS","KOR.IME AS KORISNIK"}:
                new String[]{"P.DPO", "P.VALUTA","K.SIFRA","K.NAZIV","sum(PS.IZNMALD) IZNOS","P.VRPROM","S.SIFRA SIFRAS", "PRS.SIFRA PRS","KOR.IME AS KORISNIK"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR"
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
                + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID WHERE P.SKLAID="
                + aSklaid +(Opcije.viseGodina ? " AND P.GODINA="+aGodina : "")+" AND P.VRPROM='",aVrprom,"' AND P.PRSID=",aPrsid,
                Opcija.ukljuceno(Opcija.FISKALNA_KASA)?" GROUP BY 12 " : " GROUP BY 10 "}, aApp, null,aPotvrda,
                Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? "ORDER BY 12 DESC" : "ORDER BY 10 DESC");
    }
    
}
