/*
 * Builds database lookups for JTextFields. Each helper either returns a new BrowseListener or
 * BrowseDialog, or calls razvezi and then povezi on the field. It passes a table (often aliased),
 * a key column, display columns and an Object[] whose strings and values, read in order, form the
 * joins and the WHERE, GROUP BY or HAVING text. Flags in Opcija, Opcije and Dodatak and the
 * company code in Procedure choose columns, joins and filters on every call. Article lookups first
 * try a column list stored in the browse table. A few helpers add their own TAB KeyListener that
 * fills several fields from the chosen row.
 */
package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;

import javax.swing.JTextField;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.util.Nazivi;
import com.pellevex.util.Util;
import java.util.Date;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.BrowseDialog;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

/**
 * Has no fields and every member is static. The SQL text of a lookup is assembled while the helper
 * runs, so a lookup built earlier keeps the option, company and year values that were current at
 * that moment.
 */
public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

    
    /**
     * Lists akcija rows keyed on SIFRA with their DATUM_OD and DATUM_DO. No condition array is
     * passed (null), and addIdColumn goes unchanged to the listener.
     */
    public static BrowseListener browseAkcija(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        String[] kolone = new String[] {"DATUM_OD", "DATUM_DO"}; 
        return new BrowseListener(  aTxtSifraBrowse, "akcija", "SIFRA", 
                                    kolone, null, aApp, 
                                    null, false, addIdColumn);
    }
    
            /**
             * Guest lookup limited to the current company. The two-element array puts the value of
             * Procedure.sifra_preduzeca after "WHERE SIFRAP=", so with company 3 the condition
             * reads WHERE SIFRAP=3. That value is read when this method runs.
             */
            public static BrowseListener browseGoste(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda){
        String[] kolone = new String[] {"IME", "PREZIME"}; 
        Object[] wArguments = new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "reg_gost", "SIFRA", kolone, wArguments, aApp,
                                  null, aPotvrda);
    }
    
    /**
     * Single-column form of the constructor: key SIFRA and one display column NAZIV, with no
     * condition, so every AMBALAZA row is offered.
     */
    public static BrowseListener browseAmbalaza(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "AMBALAZA", "SIFRA", "NAZIV", aApp, "registar.ambalaža");
    }

    
    /**
     * Keyed on FAB_BROJ instead of SIFRA, so the lookup works on the factory number. Unlike
     * browseSifran, it never adds the SIFRAP company filter, whatever Opcije.nomenpred says.
     */
    public static BrowseListener browseFabBroj(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "nomen", "FAB_BROJ", "NAZIV", aApp, "registar.artikli");
    }
    
    public static BrowseListener browseBoja(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "BOJA", "SIFRA", "NAZIV", aApp, "registar.boja");
    }
    
    /**
     * Depositor lookup over deponent aliased D, keyed on D.IDENTBROJ. The four name and
     * registration columns are unqualified, and the condition argument given to the constructor is
     * an empty array.
     */
    public static BrowseListener browseDeponent(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] { "PREZIME", "OTAC", "IME", "MATICNI"};
        Object wArguments[] = new Object[] { " WHERE D.SIFRAP= ", new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "deponent as D", "D.IDENTBROJ", kolone, new Object[]{}, aApp,
                null);
    }
    
    /**
     * Same columns and empty condition as browseDeponent. Only the key differs: D.SIFRA instead of
     * D.IDENTBROJ.
     */
    public static BrowseListener browseDeponentSifra(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] { "PREZIME", "OTAC", "IME", "MATICNI"};
        Object wArguments[] = new Object[] { " WHERE D.SIFRAP= ", new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "deponent as D", "D.SIFRA", kolone, new Object[]{}, aApp,
                null);
    }
    
    /**
     * Plain code and name list over SMJENA. The last argument is null where other helpers pass a
     * registry key string.
     */
    public static BrowseListener browseSmjena(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "SMJENA", "SIFRA", "NAZIV", aApp, null);
    }
    
    /**
     * Same shape as browseSmjena, over PUMPA.
     */
    public static BrowseListener browsePumpa(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "PUMPA", "SIFRA", "NAZIV", aApp, null);
    }

    
    /**
     * NAZIV is shown under the alias IME_PREZIME next to BARKOD. The company filter is added only
     * when Opcije.komtpred is set; otherwise the condition is null and kupac rows of every company
     * are offered. browseKupac near the end of the class builds the same query but shows NAZIV
     * without the alias.
     */
    public static BrowseListener browseKupciSifra(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV AS IME_PREZIME", "BARKOD"}; 
        Object[] wArguments = Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}: null;
        return new BrowseListener(aTxtSifraBrowse, "kupac", "SIFRA", kolone, wArguments, aApp,
                                  "registar.kupci");
    }
    
    /**
     * Users from korisnik keyed on JAVNA, limited by the fixed literal condition OVLASCENJE=1 with
     * no runtime value.
     */
    public static BrowseListener browseKorisnikOvlascenje1(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE OVLASCENJE=1"};
        return new BrowseListener(aTxtSifraBrowse, "korisnik", "JAVNA", kolone, wArguments, aApp,
                                  null);
    }
    
    /**
     * Overload without addIdColumn. The variant two methods below passes false and addIdColumn as
     * two extra arguments for the same table and key.
     */
    public static BrowseListener browseOpisn(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "OPISN", "SIFRA", "NAZIV", aApp,"registarun.opisn.opis nomen");
    }
    /**
     * Code and name list over tip_artikla with its own registry key string.
     */
    public static BrowseListener browseTipArtikla(JTextField aTxtSifraBrowse, Application aApp,Potvrda aPotvrda){
        return new BrowseListener(aTxtSifraBrowse, "tip_artikla", "SIFRA", "NAZIV", aApp,"registarun.tip_artikla.tip_artikla");
    }
    
    public static BrowseListener browseOpisn(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        return new BrowseListener(aTxtSifraBrowse, "OPISN", "SIFRA", "NAZIV", aApp,"registarun.opisn.opis nomen",false,addIdColumn);
    }
    
    /**
     * Brand list. The overload further down adds the false and addIdColumn arguments to the same
     * query.
     */
    public static BrowseListener browseBrend(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "BREND", "SIFRA", "NAZIV", aApp,"registarun.brend.brend");
    }
    
    public static BrowseListener browseKanal(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "KANAL", "SIFRA", "NAZIV", aApp,"registarun.kanal.kanal");
    }
    
    public static BrowseListener browseZemlja(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "ZEMLJA", "SIFRA", "NAZIV", aApp,"registarun.zemlja.zemlja");
    }
    /**
     * Code and name list over the uppercase KUPAC table without any company filter.
     */
    public static BrowseListener browseKupacP(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "KUPAC", "SIFRA", "NAZIV", aApp,"registarun.kupac.kupac");
    }
    public static BrowseListener browseDobavljac(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "DOBAVLJAC", "SIFRA", "NAZIV", aApp,"registarun.dobavljac.dobavljac");
    }
    
    /**
     * The four product classification lists KATEGORIJAP, PODKATEGORIJAP, GRUPAP and PODGRUPAP
     * share this shape: SIFRA key, NAZIV column, no condition.
     */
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

    
    /**
     * Company filter only when Opcije.grupapred is set. With it off the condition is null and
     * groups of all companies are listed.
     */
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"};
        Object[] wArguments = Opcije.grupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null;
        return new BrowseListener(aTxtSifraBrowse, "GRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.grupe");
    }
    
    /**
     * Same query as the method above. It passes true and addIdColumn as the extra constructor
     * flags, whereas browseOpisn and browseBrend pass false as the first of them.
     */
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = Opcije.grupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}:null;
        return new BrowseListener(aTxtSifraBrowse, "GRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.grupe",true, addIdColumn);
    }
    
    /**
     * Complaint groups, code and name, no filter.
     */
    public static BrowseListener browseGrupaReklamacije(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "reklamacije_grupa", "SIFRA", "NAZIV", aApp,"registarun.reklamacije_grupa.reklamacije_grupa");
    }
    
        // <editor-fold defaultstate="collapsed" desc="REKLAMACIJE">
    public static BrowseListener browseReklamacije(JTextField aTxtSifraBrowse, Application aApp,int aKomtid, Potvrda aPotvrda){
        // Complaints of one customer. The key column is R.SIFRA shown as RBR_REKLAMACIJE, nomen is
        // left-joined to show the product name, and aKomtid is autoboxed as the value after
        // R.KOMTID =, so aKomtid 12 gives WHERE R.KOMTID =12.
        return new BrowseListener(aTxtSifraBrowse, "reklamacija AS R", "R.SIFRA AS RBR_REKLAMACIJE", new String[]{"R.KONTAKT_OSOBA","R.TEL","R.EMAIL","N.NAZIV AS PROIZVOD","R.DATUM_ISPORUKE"},
                                new Object[]{"LEFT OUTER JOIN nomen AS N ON R.NOMENID = N.ID WHERE R.KOMTID =",aKomtid}, aApp,"unos.reklamacija", aPotvrda);
    
    }
    
    
    /**
     * Complaint subgroups inside group aGrupa. This one returns a new listener, while
     * poveziBrowsePodgrupaReklamacije below binds the same query to the field in place.
     */
    public static BrowseListener browsePodgrupaReklamacije(JTextField aTxtSifraBrowse, Application aApp,int aGrupa){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE GRUPA=",aGrupa};
        return new BrowseListener(aTxtSifraBrowse, "reklamacije_podgrupa", "SIFRA", kolone, wArguments, aApp,
                                  "registar.reklamacije.podgrupa");
    }
    
    public static void poveziBrowsePodgrupaReklamacije(JTextField aTxtSifraBrowse, Application aApp,int aGrupa){
        // razvezi runs first and povezi then binds the query for the new aGrupa value. Table, key,
        // column and registry key match browsePodgrupaReklamacije.
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "reklamacije_podgrupa", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE GRUPA=",aGrupa},aApp, "registar.reklamacije.podgrupa");
    }
    
    /**
     * Complaint records from reklamacija_zapisnik keyed on DOK, showing DATUM, for all rows (null
     * condition).
     */
    public static BrowseListener browseReklamacijaZahtjevDokument(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] { "DATUM"};
        return new BrowseListener(aTxtSifraBrowse, "reklamacija_zapisnik", "DOK", kolone, null, aApp,
                                  "registar.reklamacija.za.artikle");
    }
    
    public static void poveziBrowseNalogPrijem(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists predrac rows of type 'zn' for the current company year and warehouse aSklaid.
        // Procedure.godina_preduzeca is joined to the following text with +, so the year and " AND
        // P.SKLAID=" travel as one element, with aSklaid appended after it. VREME is hour and
        // minute joined by a colon, so 9 and 30 show as 9:30. The last argument orders by P.DOK
        // descending, newest first.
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
        // Machines of the current company only. Unlike groups and subgroups, this filter does not
        // depend on an Opcije flag.
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_masine", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_masine.proiz_masine");
    }

    
    /**
     * Scrap reasons filtered by company code, same pattern as browseMasineProiz.
     */
    public static BrowseListener browseProizSkart(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_pskart", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_pskart.proiz_pskart");
    }

    /**
     * Production lines: code and name with no company filter.
     */
    public static BrowseListener browseProizLinija(JTextField aTxtSifraBrowse, Application aApp){
        return new BrowseListener(aTxtSifraBrowse, "proiz_linija", "SIFRA", "NAZIV", aApp,
                                  "registarun.proiz_linija.proi_linija");
    }

    
    /**
     * Technological scrap list, filtered by company code like the other production registries.
     */
    public static BrowseListener browseTehSkart(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_tehskart", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_tehskart.proiz_tehskart");
    }
    //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="Ugovori">
    public static BrowseListener browseKomtUgovori(JTextField aTxtSifraBrowse, Application aApp){
        // Customer contracts keyed on UK.SIFRA. The argument holds only LEFT OUTER JOINs and no
        // WHERE. A contract with no matching komt, contract type, end type or responsible user
        // still appears, with those columns null.
        String[] kolone = new String[] {"UK.NAZIV_UGOVORA","K.NAZIV AS KOMITENT","U.NAZIV AS UGOVOR","UZ.NAZIV AS VRSTA_ZAVRSETKA_UG","KOR.IME"}; 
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
        // Absence types of the current company, filtered by SIFRAP on every call.
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
        return new BrowseListener(aTxtSifraBrowse, "proiz_odsutnost", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.proiz_odsutnost.proiz_odsutnost");
    }
    
    /**
     * Contract types, code and name, with no company filter.
     */
    public static BrowseListener browseVrstaUgovora(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{""};
        return new BrowseListener(aTxtSifraBrowse, "vrsta_ugovora", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.vrsta_ugovora.vrsta_ugovora");
    }
    
    /**
     * Contract end types, built the same way as browseVrstaUgovora.
     */
    public static BrowseListener browseVrstaZavrsetkaUgovora(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{""};
        return new BrowseListener(aTxtSifraBrowse, "vrsta_zavrsetka_ugovora", "SIFRA", kolone, wArguments, aApp,
                                  "registarun.vrsta_zavrsetka_ugovora.vrsta_zavrsetka_ugovora");
    }

    /**
     * Production employees of the current company. The registry key here differs in form from the
     * other production lists.
     */
    public static BrowseListener browseZaposleniProiz(JTextField aTxtSifraBrowse, Application aApp){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)};
            
        return new BrowseListener(aTxtSifraBrowse, "proiz_zaposleni", "SIFRA", kolone, wArguments, aApp,
                                  "registar.zaposlenih");
    }
    
    //</editor-fold> 
    
    public static void poveziBrowseRampa(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Ramps of one warehouse. SKLADISTE joins warehouse code and name with a dash, so code 2
        // named Centar shows as 2-Centar. The warehouse condition comes from aSklaid alone; no
        // company filter is applied.
        BrowseListener.povezi(aTxtSifraBrowse, "rampe AS R ", "R.SIFRA",new String[]{"CONCAT(S.SIFRA,'-',S.NAZIV) AS SKLADISTE","R.SIFRA","R.NAZIV"},
                new Object[]{"LEFT OUTER JOIN skla AS S ON S.ID=R.SKLAID WHERE R.SKLAID=",aSklaid}, aApp, null, aPotvrda);
    }

        // <editor-fold defaultstate="collapsed" desc="Podgrupa">
    public static BrowseListener browsePodgrupa(JTextField aTxtSifraBrowse, Application aApp){
        // Subgroups, company-filtered only when Opcije.podgrupapred is set.
        String[] kolone = new String[] {"NAZIV"};
        Object[] wArguments = Opcije.podgrupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}: null;
        return new BrowseListener(aTxtSifraBrowse, "PODGRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.podgrupa");
    }
    
    /**
     * Adds true and addIdColumn to the same subgroup query.
     */
    public static BrowseListener browsePodgrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn){
        String[] kolone = new String[] {"NAZIV"}; 
        Object[] wArguments = Opcije.podgrupapred? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)}: null;
        return new BrowseListener(aTxtSifraBrowse, "PODGRUPA", "SIFRA", kolone, wArguments, aApp,
                                  "registar.podgrupa",true, addIdColumn);
    }
    
    public static void poveziBrowsePodgrupaPoGrupi(JTextField aTxtSifraBrowse, Application aApp,int aSifraGrupe){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Subgroup codes are matched by their group code followed by a dot. aSifraGrupe 12 yields
        // SIFRA LIKE'12.%', which matches 12.1 and 12.30 but not 120.1. With Opcije.podgrupapred
        // on, the LIKE is joined to the SIFRAP condition with AND; with it off, the LIKE itself
        // opens the WHERE.
        Object[] wArguments = Opcije.podgrupapred? new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca," AND SIFRA LIKE'",aSifraGrupe,".%'"}: 
                                                   new Object[]{" WHERE SIFRA LIKE'",aSifraGrupe,".%'"};
        BrowseListener.povezi(aTxtSifraBrowse, "PODGRUPA", "SIFRA", new String[]{"NAZIV"}, wArguments, aApp, "registar.podgrupa");
    }
    //</editor-fold> 
        // <editor-fold defaultstate="collapsed" desc="Ponuda">
    public static void poveziBrowsePonudaDokument(JTextField aTxtSifraBrowse,Application aApp,int aSklaid,Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Offers from ponuda of warehouse aSklaid, with the customer code and name. The key is the
        // unqualified DOK. skla is joined but none of its columns is displayed.
        BrowseListener.povezi(aTxtSifraBrowse, "ponuda AS P", "DOK", new String[]{"P.DATUM","K.SIFRA","K.NAZIV"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
                +" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                +"  WHERE P.SKLAID=",aSklaid}, aApp, null,aPotvrda);
    }
    
    public static void poveziBrowseVelicinePom(JTextField aTxtSifraBrowse,Application aApp,Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Auxiliary size rows keyed on VELICINA, with the article code and name from nomen and the
        // row's own colour column. No filter.
        BrowseListener.povezi(aTxtSifraBrowse, "pomocne_velicine AS V", "VELICINA", new String[]{"N.SIFRA","N.NAZIV","V.BOJA"},
                new Object[]{" LEFT OUTER JOIN nomen AS N ON N.ID = V.NOMENID"}, aApp, null,aPotvrda);
    }
    
    //</editor-fold> 
    public static void poveziBrowseDokument(JTextField aTxtSifraBrowse,Application aApp,int aSklaid,int aGodina,String aVrprom,int aPrsid,Potvrda aPotvrda){
        // Document lookup over promet for one warehouse, document type and second warehouse. The
        // amount column sums PS.IZNMALD, which is why a GROUP BY is appended. With
        // Opcija.FISKALNA_KASA on, the list has eleven columns instead of nine, adding the receipt
        // and fiscal numbers. The GROUP BY and ORDER BY positions are 12 with the longer list and
        // 10 with the shorter. They are column positions, so editing either list shifts what they
        // point to.
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The year condition is added only when Opcije.viseGodina is set. With aSklaid 5, aVrprom
        // IZ, aPrsid 0 and viseGodina off, the condition reads WHERE P.SKLAID=5 AND P.VRPROM='IZ'
        // AND P.PRSID=0, followed by the GROUP BY.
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
    

	/**
	 * Articles with their colour name from opisn and size name from velicina, optionally limited
	 * to one subgroup. aPodgrupaid 0 means no subgroup condition. With Opcije.nomenpred off and
	 * aPodgrupaid 9, the argument ends in WHERE N.PODGRUPAID=9. With it on and company 3, it ends
	 * in WHERE N.SIFRAP=3 and N.PODGRUPAID=9.
	 */
	public static void poveziBrowseArtikalPoPodgrupi(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aPodgrupaid, int aGodina, Potvrda aPotvrda) {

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
	 * Packaging documents from ambpromet for one warehouse, year, type and second warehouse. The
	 * year is always part of the condition here, not only under Opcije.viseGodina. In the ORDER BY
	 * only DOK carries DESC, so rows sort by year, warehouse and type ascending and then by
	 * document number from newest to oldest.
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
	 * Documents that carry a VAT refund number. Only rows with BRPDV_P other than zero are listed
	 * for warehouse aSklaid, with the refund buyer name from kupac_pdvdodatak, newest DOK first.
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
	 * Documents with a cold-chain record. HL is left-joined on warehouse, type and document, but
	 * the WHERE then requires HL.SIFRA >0. A missing HL row gives NULL, which fails that test, so
	 * only documents with a matching hladni_lanac row remain. The first display entry holds two
	 * expressions in one string, HL_LANAC and K.NAZIV. Rows are grouped by DOK so the amount sums
	 * per document.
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
	 * Collective documents of one customer, keyed on ZBIRNI, only where ZBIRNI is above zero. The
	 * warehouse condition is dropped when the Dodatak check is true, so collective documents from
	 * every warehouse of that customer appear. aVrprom is embedded between quotes in the first
	 * string, while aKomtid is a separate element after K.ID=.
	 */
	public static void poveziBrowseDokumentZbirni(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom, int aKomtid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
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
	 * Customers with collective documents of one type in a date range. The tax column is
	 * K.IDENTBROJ labelled PIB when Opcije.verzija is S in any letter case, otherwise K.PDVBROJ
	 * labelled PDV. Both dates are inclusive: P.DPO must lie between Util.dateToSQLDate of
	 * aDatumOd and of aDatumDo. No Potvrda is passed, and the last argument is the ORDER BY.
	 */
	public static void poveziBrowseKomitentZbirni(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aVrprom,
			Date aDatumOd, Date aDatumDo) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		// The join text is split across several elements, even inside one ON clause ("ON " and
		// then "P.ID=PS.PROMETID"), so the pieces only make sense read in order. GROUP BY 8,14 and
		// ORDER BY 8,1 are column positions in the final select list.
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
	 * Documents belonging to collective document aZbirni of customer aKomtid, keyed on DOK.
	 * aZbirni is compared inside quotes, so 7 becomes P.ZBIRNI='7'. As in the other collective
	 * lookups, the warehouse condition is left out when the Dodatak check holds.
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
	 * Pro-forma documents from predrac for one warehouse, type and second warehouse, newest first,
	 * with items from predracs summed per P.DOK. When the Dodatak check is true, an extra OPIS1
	 * column comes from opis. That join matches OP.PROMETID to a minus sign followed by P.ID, so
	 * predrac id 42 matches PROMETID -42.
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
	 * Same pro-forma lookup with the business unit name from poslovna as the second column.
	 * Grouping and ordering use column position 9.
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
	 * Table lookups: predrac rows of type RZ for the warehouse and second warehouse, keyed on DOK
	 * shown as STO. razvezi runs once before the branch that picks the column list.
	 */
	public static void poveziBrowseDokumentSto(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aPrsid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		// When the Dodatak check is true, the user name is shown first and KOR is joined on
		// PS.SIFKOR. This branch has no year condition and groups by position 6 instead of 5, with
		// one more column than the other branch.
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

			// Default branch: four columns, a year condition only under Opcije.viseGodina, grouped
			// by position 5.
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

		// Drug register lookup keyed on PROIZVOD_UID shown as ELIJEK, with name, maker, form,
		// dose, pack and fund code. There is no condition, and true is the last constructor
		// argument.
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
	
	
	public static BrowseListener browsePacijent(JTextField aTxtSifraBrowse, Application aApp) {

		// Patients, filtered by company only when Opcije.pacijentipred is set.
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

	public static BrowseListener browsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {

		// Business units of one customer. aKomtid is boxed with Integer.valueOf after WHERE
		// KOMTID=.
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

		// Cold-chain records keyed on SIFRA shown as NALOG, with DOKUMENT as the display column
		// and no registry key.
		return new BrowseListener(
				aTxtSifraBrowse, 
				"HLADNI_LANAC",
				"SIFRA AS NALOG",
				"DOKUMENT",
				aApp,null);
	}

	public static BrowseListener browseLjekar(JTextField aTxtSifraBrowse, Application aApp) {

		// Doctors, filtered by company only when Opcije.ljekaripred is set.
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
	
	public static void poveziBrowseNarudzba(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {

		// This lookup goes through BrowseListenerKey for both razvezi and povezi, not through
		// BrowseListener.
		BrowseListenerKey.razvezi(aTxtSifraBrowse);
		// Orders not yet delivered (ISPORUCENO='N') of warehouse aSklaid whose delivery date is
		// not later than NOW(). The key is the document number prefixed with N, so DOK 15 shows as
		// N15. When Opcija.NARUDZBE_U_KASI has value 1, the customer name comes from komt through
		// an extra join; otherwise it comes from the stored KOMT column. The argument after
		// aPotvrda is a GROUP BY, and the trailing 118 is passed unchanged.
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


	public static BrowseListener browseNomenProizvod (JTextField aTxtSifraBrowse, Application aApp) {

		// When the browse table holds a configured nomen column list, that list is used instead.
		// The call passes warehouse 0, year 0, a new Potvrda and aProizvod true, which adds
		// PROIZVOD='P'. provjeriTabeluBrowse has just found a nomen row, so the delegate reads the
		// same rows and does not reach its null return, unless the table changes between the two
		// queries.
		if (provjeriTabeluBrowse("nomen")) {
			return KeyListeners.browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, new Potvrda(), true);
		} else {

			// Fallback list of products (PROIZVOD='P'). The second column is KATBROJ when
			// Opcija.KATALOSKI_PRIKAZ is on, otherwise FAB_BROJ under Opcija.FABRICKI_BROJ,
			// otherwise BAR_KOD. With the company filter, the product condition follows it with
			// AND; without it, the product condition opens the WHERE. The registry key depends on
			// Opcija.MINI_ROBNO.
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

	public static BrowseListener browseNomenUsluga (JTextField aTxtSifraBrowse, Application aApp) {

		// The configured list is checked first, with the same delegate call as in
		// browseNomenProizvod.
		if (provjeriTabeluBrowse("nomen")) {
			return KeyListeners.browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, new Potvrda(), true);
		} else {

			// Fallback for services (PROIZVOD='U'). The second column is KATBROJ or BAR_KOD, with
			// no FAB_BROJ choice.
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
		// Article records keyed on E.SIFRA, with the article code and name from nomen; no filter.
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

    public static void poveziBrowseEvidencijaKomt(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Customer records keyed on E.SIFRA, with the customer code and name from komt; no filter.
        BrowseListener.povezi(aTxtSifraBrowse, "evidencija_komt AS E ", "E.SIFRA", new String[]{"K.SIFRA AS SIFRA_KOMITENTA",
            "K.NAZIV AS KOMITENT"}, new Object[]{"LEFT OUTER JOIN komt AS K ON "
                    + "K.ID = E.KOMTID"}, aApp, null, aPotvrda);
    }

    public static BrowseListener browseNomenKatbroj(JTextField aTxtSifraBrowse,
            Application aApp) {


        // Keyed on KATBROJ and showing it again as a display column, with the company filter under
        // Opcije.nomenpred.
        return new BrowseListener(aTxtSifraBrowse, "NOMEN", "KATBROJ",
                new String[]{"NAZIV", "KATBROJ",
                    "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=",
            new Integer(Procedure.sifra_preduzeca)}
        : null, aApp, Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
    }

    public static BrowseListener browseNomen(JTextField aTxtSifraBrowse,
            Application aApp, Potvrda aPotvrda) {
        
            // Configured list first, with warehouse and year 0 and aProizvod false, so no
            // product-type condition is added.
            if (provjeriTabeluBrowse("nomen")) {
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse,aApp,0,0,aPotvrda,false);
        
            
        } else { 
            SystemOut.println("dfddddd 3");
            // Fallback columns: name, factory number, then KATBROJ or BAR_KOD by
            // Opcija.KATALOSKI_PRIKAZ, then unit. No registry key is passed (null).
            return new BrowseListener(aTxtSifraBrowse, "NOMEN", "SIFRA", new String[]{"NAZIV",
                        "FAB_BROJ", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD",
                        "JM"},
                    Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}
            : null, aApp, null, aPotvrda);
        }
        
        
    }
    
        public static BrowseListener browseNomen(JTextField aTxtSifraBrowse,
            Application aApp, Potvrda aPotvrda,boolean addIdColumn) {
        
         
            // Same order of checks as the three-argument browseNomen, passing addIdColumn through
            // both paths.
            if (provjeriTabeluBrowse("nomen")) {
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse,aApp,0,0,aPotvrda,false,addIdColumn);
        
            
        } else { 
            // Unlike the three-argument version, this fallback has no FAB_BROJ column.
            return new BrowseListener(aTxtSifraBrowse, "NOMEN", "SIFRA", new String[]{"NAZIV",
                        Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD",
                        "JM"},
                    Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}
            : null, aApp, null, aPotvrda,false,addIdColumn);
        }
        
        
    }

    /**
     * Returns true when at least one browse row has BROWSER equal to aTabela; DISTINCT keeps the
     * result to at most one row. The name is placed between quotes in the SQL text exactly as
     * given. Every call in this class passes nomen.
     */
    static boolean provjeriTabeluBrowse(String aTabela) {
        String sql = "SELECT DISTINCT BROWSER FROM  browse WHERE BROWSER='"+aTabela+"'  ";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        return (!c_browse.isEmpty());
    }
    
    /**
     * Overload that passes addIdColumn false.
     */
    public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda,boolean aProizvod) {
        return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda, aProizvod,false);
    }

    /**
     * Work orders of warehouse aSklaid, newest BROJ first. With the Dodatak check the columns are
     * date, product and period. Otherwise, with Opcije.serija, they are product name and code,
     * batch, expiry, phase name and code, and date; else date and product code and name. faza is
     * joined in every case. aSklaid and the optional GODINA condition form one concatenated
     * element, so aSklaid 4 with viseGodina off ends the text with WHERE R.SKLAID= 4.
     */
    public static void poveziBrowseRadniNalog(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "radnal AS R", "BROJ",
                Dodatak.pass()
                        ? new String[]{"R.DATUM", "N.NAZIV AS PROIZVOD", "R.PERIOD_OD", "R.PERIOD_DO"}
                        : (Opcije.serija?new String[]{"N.NAZIV AS PROIZVOD_NAZIV", "N.SIFRA AS PROIZVOD", "R.SERIJA", "R.ROK_TRAJANJA", "(F.OPIS) AS FAZA_NAZ", "(F.SIFRA) AS FAZA", "R.DATUM"}:
                        new String[]{"R.DATUM", "N.SIFRA AS PROIZVOD", "N.NAZIV AS PROIZVOD_NAZIV"}),
                new Object[]{"LEFT OUTER JOIN nomen AS N ON N.ID = R.PROIZVODID", 
                    " LEFT OUTER JOIN faza as F ON R.FAZAID = F.ID ",
                      "  WHERE R.SKLAID= ",
                            aSklaid + (Opcije.viseGodina ? (" AND GODINA=" + aGodina) : "")}, aApp, null, aPotvrda,
                "ORDER BY BROJ DESC");
    }
    
        /**
         * Builds an article lookup from the POLJE rows stored in browse for nomen, in RBR order,
         * joining only the tables whose aliases those fields use. Returns null when no rows are
         * stored, so callers check provjeriTabeluBrowse first or handle null. Unlike
         * poveziIzTabeleBrowseNomen, it returns a listener instead of binding in place and does
         * not rewrite price or stock fields.
         */
        public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda,boolean aProizvod, boolean addIdColumn) {

        String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        
        if (!c_browse.isEmpty()) {
            // Each flag records that some configured field uses a table alias; the flags switch on
            // the matching joins in the argument below.
            boolean ideLeftCenovnik = false;
            boolean ideLeftLager = false;
            boolean ideLeftBarKataloski = false;
            boolean ideLeftProizvodac =false;
            boolean ideLeftUvoznik =false;
            boolean ideLeftBrend =false;
            boolean ideLeftGrupa =false;
            boolean ideLeftPodgrupa =false;
            boolean ideLeftPorez =false;
            boolean ideLeftLijekovi =false;
            boolean ideLeftVelicina =false;
            boolean ideLeftOpisn =false;
                    

            // the table aliases used in the configured fields decide which joins are needed
            String[] naziviPolja = new String[c_browse.getRowCount()];
            // Matching is by plain substring. A field such as PG.NAZIV contains both PG. and G.,
            // so it sets the podgrupa and grupa flags together. Any other alias ending in one of
            // these letters followed by a dot can switch on a join as well.
            for (int i = 0; i < c_browse.getRowCount(); i++) {
                String polje = c_browse.getStringAtCol(i,"POLJE");
                // Each field is copied unchanged into the column list; nothing is rewritten here.
                naziviPolja[i] = polje;
                if (polje.contains("C."))
                    ideLeftCenovnik = true;
                if (polje.contains("L."))
                    ideLeftLager = true;
                if (polje.contains("BKK."))
                    ideLeftBarKataloski = true;
                if (polje.contains("PR."))
                    ideLeftProizvodac = true;
                if (polje.contains("DO."))
                    ideLeftUvoznik = true;
                if (polje.contains("B."))
                    ideLeftBrend = true;
                 if (polje.contains("G."))
                    ideLeftGrupa = true;
                 if (polje.contains("PG."))
                    ideLeftPodgrupa = true;
                 if (polje.contains("PO."))
                    ideLeftPorez = true;
                 if (polje.contains("LI."))
                    ideLeftLijekovi = true;
                 if (polje.contains("VE."))
                    ideLeftVelicina = true;
                 
                  if (polje.contains("NO."))
                    ideLeftOpisn = true;
            }
                // the lager joins refer to the cenovnik alias C
                if (ideLeftLager)
                    ideLeftCenovnik = true;

                // When a BKK. field is present, a side query is passed along. It reads the catalog
                // code (bar_kod rows with VRSTA K) of the article whose SIFRA is bound to the ?
                // placeholder, limited to the current company under Opcije.nomenpred. KAT_BROJ is
                // passed as its column name. Without a BKK. field, both are null.
                String pomSelect = ideLeftBarKataloski ? "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN(SELECT ID FROM nomen WHERE " + (Opcije.nomenpred ? ("SIFRAP=" + com.pellevex.robno.db.Procedure.sifra_preduzeca + " AND  ") : "") + "SIFRA=?)" : null;
                String pomSelectColumn = ideLeftBarKataloski ? "KAT_BROJ" : null;
                
                        BrowseListener.razvezi(aTxtSifraBrowse);
                        // The cenovnik join uses aSklaid as a literal, so the warehouse 0 passed
                        // by browseNomenProizvod and browseNomen matches only cenovnik rows with
                        // SKLAID 0. L1 is the stock of the warehouse named in S.VEZNOID of the
                        // cenovnik warehouse. The velicina and opisn joins need the Dodatak check
                        // as well as their flags. aProizvod appends PROIZVOD='P' with AND after
                        // the company filter, or opens the WHERE when there is none.
                        return new BrowseListener(aTxtSifraBrowse, "nomen AS N", "N.SIFRA", naziviPolja,
                                new Object[]{((ideLeftCenovnik ? ("LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID " + " " +
                                (Opcije.viseGodina ? (" AND C.GODINA=" + aGodina) : "") + " AND N.ID=C.NOMENID ") : "")) +
                                        (ideLeftLager ? (" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "
                                        + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                        + " AND C.NOMENID=L.NOMENID " +
                                        " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                        + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  "
                                        + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "")
                                        + " AND C.NOMENID=L1.NOMENID "
                                        ) : "") +
                                        (ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID": "") +
                                        (ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID": "") +
                                        (ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA": "") +
                                        (ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID": "") +
                                        (ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID": "") +
                                        (ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID": "") +
                                        (ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA": "") +
                                        (Dodatak.leon()&&ideLeftVelicina? " LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA": "") +
                                        (Dodatak.leon()&&ideLeftOpisn ? " LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA": "") +
                                        (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "") +
                                        (aProizvod?(Opcije.nomenpred?" AND":" WHERE")+"  PROIZVOD='P'":"")}, pomSelect, pomSelectColumn, aApp, Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli", aPotvrda, addIdColumn);
        }
        // Reached only when browse holds no nomen rows.
        return null;
        }

	/**
	 * Binds the article lookup from the configured browse fields and reports whether it did. false
	 * means nothing was bound and the caller builds its own fixed list. Compared with
	 * browseIzTabeleBrowseNomen, it can rewrite the price, purchase price and stock fields and can
	 * insert two extra columns. It also has a branch that reads stock from another database.
	 */
	public static boolean poveziIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
		 // Preuzimanje liste definisanih polja iz tabele browse.
		String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
		CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
		// No configured fields: the method returns before touching the field, leaving the fallback
		// to the caller.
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
		// Defaults used when no linked-warehouse pricing applies: L1 follows S.VEZNOID, the price
		// is C.PRODCENA, and S and L1 are matched through the cenovnik columns.
		String weznoidw = " S.VEZNOID ";
		String prodcenaw = "C.PRODCENA";
		String leftSklaid = "C.SKLAID";
		String leftNomenid = "C.NOMENID";
		// brojPoljaZaDodavanje is the number of extra slots reserved in naziviPolja. dodatihPolja
		// counts how many have been filled so far and shifts every later field by that amount.
		int brojPoljaZaDodavanje = 0;
		int dodatihPolja = 0;

		 // Podaci za vezna skladista

		int veznoid = 0;
		String vrsta_skla = "";


		// The CENA_IZ_DRUGOG_SKLADISTA_KASA option is read three ways here: whether it is on, its
		// integer value as an optional fixed warehouse id, and its description text as the
		// rounding rule.
		boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
		int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

		// Za skladiste vrste M sa veznim skladistem prodajna cena se racuna iz cenovnika veznog skladista uz porez.

		if(prodcenIz_drugo_skla){
			// dodajUslov is called with the warehouse id right before readTab reads skla, the same
			// pair used in the other article helpers. When no row comes back, the type is empty
			// and VEZNOID is 0, which keeps the defaults.
			UnosFrame.dodajUslov("ID", aSklaid);
			CursorTableModel ctm = UnosFrame.readTab("skla");

			vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
			veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
			// Linked-warehouse pricing applies only to a warehouse of type M, in any letter case,
			// with a nonzero VEZNOID.
			if(vrsta_skla.equalsIgnoreCase("M") && veznoid!= 0)
			{
				// The price formula below uses PO.PROCENAT, so the porez join is forced on even
				// when no configured field names PO.
				ideLeftPorez = true;

				// A nonzero option value replaces S.VEZNOID as the source warehouse for both L1
				// and C1. With value 0, the linked warehouse of S is used.
				if(pom_sklaid != 0) weznoidw = pom_sklaid+"";
				// S and L1 are then matched on the literal warehouse id and on N.ID rather than on
				// the cenovnik columns. They still match when the article has no cenovnik row in
				// this warehouse.
				leftSklaid = aSklaid + "";
				leftNomenid ="N.ID";

				//definicija cene zaokruzenje i koeficijent preuzet iz opcija
				String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
				// The retail price is the linked-warehouse price plus tax, rounded by the option
				// text. Text 5 rounds to the nearest 0.05 by doubling, rounding to one decimal and
				// halving; text 10 rounds to one decimal; any other text rounds to two decimals.
				// With C1.PRODCENA 10.33 and PROCENAT 17: 10.33 × 1.17 = 12.0861, giving 12.10 for
				// 5, 12.1 for 10 and 12.09 otherwise.
				if(kasaDiskontnaCijenaDrugogSkladista.equals("5")){
					prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
				}else{
					prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
				}
				// Tested after the if/else, so text 10 overrides the two-decimal formula set by
				// the else.
				if(kasaDiskontnaCijenaDrugogSkladista.equals("10")){
					prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
				}

				// Under the Dodatak check, a configured field exactly equal to C.PRODCENA reserves
				// two extra column slots. They hold the margin and wholesale price inserted in the
				// loop below.
				if (Dodatak.ugljo()) {
					for (int i = 0; i < c_browse.getRowCount(); i++) {
						String polje = c_browse.getStringAtCol(i, "POLJE");
						if (polje.equals("C.PRODCENA")) {
							brojPoljaZaDodavanje = 2;
						}
					}
				}

			}
		}

		// No field has been scanned yet, so ideLeftCenovnik is still false here. leftSklaid is
		// therefore set to the aSklaid literal on every call, also outside the linked-warehouse
		// case.
		if (!ideLeftCenovnik) {
			leftSklaid = aSklaid + "";
		}

		// One slot per configured field plus any reserved extra columns. Five fields with the two
		// extra columns give seven slots.
		String [] naziviPolja = new String[c_browse.getRowCount() + brojPoljaZaDodavanje];

		// Scans each field once, marks the joins it needs, and stores the possibly rewritten text
		// at index i plus the number of columns inserted before it.
		for (int i=0; i<c_browse.getRowCount(); i++) {
			String polje = c_browse.getStringAtCol(i, "POLJE");
			if (polje.contains("C.")) {
				ideLeftCenovnik = true;
				// An exact C.PRODCENA field is replaced by prodcenaw, which stays C.PRODCENA
				// unless linked-warehouse pricing applies.
				if(polje.equals("C.PRODCENA")) {
					polje = prodcenaw;
					// The margin and wholesale price go into the current and next slots before the
					// price itself. A C.PRODCENA field at index 2 therefore ends up at 4, with RUC
					// at 2 and VPCENA at 3. RUC is (price minus purchase price) × 100 / purchase
					// price, as text followed by a percent sign: price 12 and purchase price 10
					// give a margin of 20.
					if (Dodatak.ugljo() && prodcenIz_drugo_skla && brojPoljaZaDodavanje > 0)
					{
						naziviPolja[i + dodatihPolja] = "CONCAT(CAST(ROUND((C1.PRODCENA-C1.NABCENA)*100/C1.NABCENA,2) as char),'%')  AS RUC";
						dodatihPolja++;
						naziviPolja[i + dodatihPolja] = "(C1.PRODCENA) AS VPCENA";
						dodatihPolja++;
					}
				}
				// The purchase price is taken from C1 under the same three conditions that insert
				// the extra columns.
				if(polje.equals("C.NABCENA")) {

					 if (Dodatak.ugljo() && prodcenIz_drugo_skla && brojPoljaZaDodavanje > 0)
					{
						polje = "C1.NABCENA";
					}
				}
			}

			if (polje.contains("L.")) {
				ideLeftLager = true;
				 // Outside the special database case, the stock text is widened to add
				 // linked-warehouse stock L1, with nulls counted as 0. replaceAll reads its first
				 // argument as a regular expression, where the parentheses only group. It
				 // therefore finds L.KOLUL-L.KOLIZ without them and leaves the field's own
				 // parentheses around the new text. Fields that write the stock any other way are
				 // left unchanged.
				 if(!(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1))
					 polje = polje.replaceAll("(L.KOLUL-L.KOLIZ)", "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0))");
			}
			// A BKK. field does not switch on the catalog-code side query while the Dodatak check
			// tested here is true.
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
			// Stored after any inserted columns; dodatihPolja stays 0 unless the two extra columns
			// were added.
			naziviPolja[i+ dodatihPolja ] = polje;
		}


		// The lager joins are written against alias C, so any stock field forces the cenovnik
		// join.
		if (ideLeftLager) {
			ideLeftCenovnik = true;
		}

		// Side query for the catalog code of the article bound to ?, with the company filter under
		// Opcije.nomenpred. It is null when no BKK. field was found.
		String pomSelect = ideBarKataloski ? "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN(SELECT ID FROM nomen WHERE "+(Opcije.nomenpred?("SIFRAP="+Procedure.sifra_preduzeca+ " AND "):"")+(Dodatak.trend()?"KATBROJ = ?)":"SIFRA = ?)") : null;
		String pomSelectColumn = ideBarKataloski ? "KAT_BROJ" : null;

		// In the special case tested on the next line (an Opcija flag, Opcije.verzija C and
		// aGodina -1), stock tables are read from the database named by Procedure.baza with _cg
		// removed, used as a prefix. A base named robno_cg gives robno. before skla, nomen and
		// lager.
		String bazaSerija = "";
		 if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1)
			 bazaSerija = Procedure.baza.replaceAll("_cg","") + ".";
		// Brisanje stare tabele i pravljenje nove.
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Key: N.KATBROJ under one Dodatak check, otherwise the factory number with a leading
		// minus under an Opcija flag (123 becomes -123), otherwise N.SIFRA. The special branch
		// reads stock L for warehouse SIFRAP 1, SIFRA 1 of the other database and has no S, C1 or
		// L1 join. The normal branch joins S on leftSklaid, C1 only for type M pricing, and L1 on
		// weznoidw and leftNomenid. L1's year is aGodina unless one of two Dodatak checks holds
		// together with type M pricing; then C1.GODINA is used.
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
				(Dodatak.leon()?(ideLeftVelicina? " LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA":"")+(ideLeftOpisn? " LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA":""):"") +
				(Opcije.nomenpred?(" WHERE N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):"")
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
		// Bound from configuration, so callers return without building their fixed list.
		return true;
	}

	/**
	 * Same as the five-argument poveziBrowseArtikal, with a new Potvrda.
	 */
	public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {
		poveziBrowseArtikal(aTxtSifraBrowse, aApp, aSklaid, aGodina, new Potvrda());
	}
	/**
	 * Customer complaints keyed on RK.DOK. The GROUP BY at the end of the join text gives one row
	 * per document.
	 */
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
	 * Articles that appear on any promet whose DOK equals aFaktura, reached through promets.
	 * Warehouse, year and type are not part of the condition, so equal document numbers from
	 * different warehouses or years all match.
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
	/**
	 * Driver line rows keyed on SIFRA with DATUM and DOK. The GROUP BY SIFRA argument gives one
	 * row per code.
	 */
	public static BrowseListener browseVozaciLinije(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(
			aTxtSifraBrowse,
			"VOZACI_LINIJE",
			"SIFRA",
			new String[] { "DATUM", "DOK"},
			new Object[] {"GROUP BY SIFRA"}, aApp, null);
	}
	/**
	 * Customer groups, one row per SIFRA through the GROUP BY argument.
	 */
	public static BrowseListener browseKomtGrupa(JTextField aTxtSifraBrowse, Application aApp) {
		return new BrowseListener(
			aTxtSifraBrowse,
			"komt_grupa",
			"SIFRA",
			new String[] { "NAZIV"},
			new Object[] {"GROUP BY SIFRA"}, aApp, "registar.komt_grupa");
	}
	/**
	 * Articles with stock and prices for warehouse aSklaid, falling back to its linked warehouse
	 * S.VEZNOID. Where the article has no own price (C.PRODCENA null), stock comes from L1 and
	 * prices from C1. Stock is received minus issued minus reserved. When Procedure.kor_ovl_apl is
	 * 2, the stock column is the zero expression N.SIFRA-N.SIFRA. MPC adds tax: price 10 with
	 * PROCENAT 20 gives 12. The year is always part of the joins.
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
	

	/**
	 * Main article lookup. The configured browse list wins. Only when it is absent is a fixed list
	 * built, with stock from the warehouse and its linked warehouse and the price from cenovnik.
	 */
	public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda){
		if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda)){
			return;
		}
		
		CursorTableModel ctm;
		
		int aSifras=0;
		// With Opcija.BROWSE_ARTIKLI_GRUPA_SKLA on, the warehouse code is read and later used in
		// an INNER JOIN on grupa. Only articles whose group code equals the warehouse code are
		// then listed. A missing warehouse gives code 0.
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
		
		
		// Same linked-warehouse price setup as poveziIzTabeleBrowseNomen: only type M warehouses
		// with a VEZNOID, an optional fixed source warehouse from the option value, and rounding
		// by the option text.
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
				// Rounding text: 5 gives the nearest 0.05, 10 one decimal, anything else two
				// decimals. Text 10 is tested after the if/else and overrides it.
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
		// The key is N.FAB_BROJ under one Dodatak check, otherwise N.SIFRA. ZALIHE adds own and
		// linked-warehouse stock with nulls as 0: received 10 and 5, issued 3 and none give 12.
		// Users with Procedure.ovlascenje 3 under Opcija.KASA_ZALIHE_NEVIDLJIVO get
		// L.KOLUL-L.KOLUL instead, which is 0 whenever a stock row exists. cenovnik is read from
		// the linked warehouse when Opcija.POPUST_KASA has value 1 and veznoid is nonzero. veznoid
		// is only read while the price option is on.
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
	
	/**
	 * Cash-register variant of poveziBrowseArtikal. It always reads cenovnik of aSklaid and keeps
	 * a second price expression, prodcena1w, for the WHERE. Only together with the
	 * Opcije.nomenpred company filter does it exclude PROIZVOD S and articles whose price is not
	 * above 0.
	 */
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
				// In the type M case, the price test in the WHERE uses C1.PRODCENA, matching the
				// displayed price, which also comes from C1.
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
		// Columns and joins follow poveziBrowseArtikal, except that the key is always N.SIFRA and
		// cenovnik always comes from aSklaid. The WHERE is added only under Opcije.nomenpred, so
		// without it neither the PROIZVOD nor the price condition applies.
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
	
	/**
	 * Product-only variant: the WHERE adds PROIZVOD 'P', again only together with the
	 * Opcije.nomenpred company filter. Lager rows are matched on C.GODINA. With Opcije.viseGodina
	 * on, an article without a cenovnik row therefore has no L or L1 match, and its stock shows as
	 * 0.
	 */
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
    
    /**
     * Sluzi za kasu kad je stoTouch u pitanju 
     */
    
    
    public static void poveziBrowseArtikalKasaStoTouch(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina,Potvrda aPotvrda){
        
        // Touch-screen variant. After the configured-list check, it builds the same price setup as
        // the cash variant and always joins grupa: INNER on the warehouse code under
        // Opcija.BROWSE_ARTIKLI_GRUPA_SKLA, LEFT otherwise.
        if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp,aSklaid,aGodina, aPotvrda)) return;
        
        int aSifras = 0;
        
        if(Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)){
                UnosFrame.dodajUslov("ID",aSklaid);
                CursorTableModel ctm = UnosFrame.findCol("skla","SIFRA");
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
                
                if(vrsta_skla.equalsIgnoreCase("M") && veznoid != 0){
                    if(pom_sklaid != 0){
                        weznoidw = String.valueOf(pom_sklaid);
                    }                                                     
                    leftSklaid = String.valueOf(aSklaid);
                    leftNomenid = "N.ID";
                    
                    String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                    
                    if(kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                            prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                    else
                        prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                    
                    if(kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                        prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
                    
                }
            }
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The WHERE, added only under Opcije.nomenpred, requires G.REDOSLEDTOUCH <> -1 and
        // excludes PROIZVOD S. A NULL order value, including for an article whose group is missing
        // from the LEFT join, fails that comparison. Such articles are left out along with groups
        // marked -1.
        BrowseListener.povezi(aTxtSifraBrowse,"nomen AS N","N.SIFRA",
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)
                    ?new String[]{"N.NAZIV","(PR.NAZIV) PROIZVODAC",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":"N.BAR_KOD","N.JM",
                        Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",prodcenaw}
                    :new String[]{"N.NAZIV",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"),"N.JM",
                        Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",prodcenaw},
                new Object[]{((Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)
                    ?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"")+
                    "LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+" = C.SKLAID "+(Opcije.viseGodina?" AND C.GODINA="+aGodina:"")+("  AND N.ID=C.NOMENID ")+
                    "LEFT OUTER JOIN skla AS S ON "+leftSklaid+" = S.ID "+                    
                    " LEFT OUTER JOIN lager AS L ON "+leftSklaid+" = L.SKLAID  "+(Opcije.viseGodina?" AND C.GODINA=L.GODINA ":"")+(" AND "+leftNomenid+" = L.NOMENID ")+
                    " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID="+weznoidw+"  "+(Opcije.viseGodina?" AND C.GODINA=L1.GODINA ":"")+(" AND "+leftNomenid+" = L1.NOMENID ")+
                        (((prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0)?"LEFT OUTER JOIN cenovnik AS C1 ON "+weznoidw+" = C1.SKLAID "+(Opcije.viseGodina?" AND C1.GODINA="+aGodina:"")+("  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "):"")+
                                (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)
                                    ?("  INNER JOIN grupa AS G ON "+aSifras+"=G.SIFRA AND N.GRUPAID=G.ID ")
                                    :("LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "))+                                        
                    (Opcije.nomenpred?(" WHERE (G.REDOSLEDTOUCH <> -1) AND N.PROIZVOD<>'S' AND N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):"")))},
                aApp,Opcija.ukljuceno(Opcija.MINI_ROBNO)?"registar.artikli_brzi":"registar.artikli",aPotvrda);
    }
    
    
    
    
    
    
    /**
     * Variant showing a second warehouse, aPrsid. Without the producer option, it adds stock and
     * price for aPrsid. Each ZALIHE column is a subquery on lager for its warehouse and article,
     * and PRS_PRODCENA comes from cenovnik C1 of aPrsid. The producer column list has none of
     * these extra columns.
     */
    public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aPrsid, int aGodina,Potvrda aPotvrda){
        if(poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp,aSklaid,aGodina, aPotvrda)) return;
        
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
        // The FAB_BROJ column is chosen when Opcija.FABRICKI_BROJ is on; otherwise the choice
        // follows the Opcija flag read on the line above.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?Opcija.ukljuceno(Opcija.FABRICKI_BROJ):opcija_medikofarm;
        BrowseListener.razvezi(aTxtSifraBrowse);
        // L and L1 are matched through C, so an article without a cenovnik row in aSklaid gets no
        // stock row. Under a Dodatak check, velicina and opisn are joined too. The registry key
        // here is always registar.artikli.
        BrowseListener.povezi(aTxtSifraBrowse,"nomen AS N","N.SIFRA",
                opcija_proizvodac
                    ?new String[]{"N.NAZIV","(PR.NAZIV) PROIZVODAC",opcija_katbroj?"N.KATBROJ":"N.BAR_KOD","N.JM",
                        kasa_zalihe_nevidljivo && Procedure.ovlascenje == 3?"(L.KOLUL-L.KOLUL) AS ZALIHE":"(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE","C.PRODCENA"}
                    :new String[]{"N.NAZIV",opcija_katbroj?"N.KATBROJ":(opcija_medikofarm?"N.FAB_BROJ":"N.BAR_KOD"),"N.JM",
                        "(SELECT (KOLUL-KOLIZ) FROM lager AS LP WHERE LP.SKLAID = "+aSklaid+" AND LP.NOMENID = N.ID"+(Opcije.viseGodina?(" AND LP.GODINA="+aGodina):"")+") AS ZALIHE",
                        "(SELECT (KOLUL-KOLIZ) FROM lager AS LP WHERE LP.SKLAID = "+aPrsid+" AND LP.NOMENID = N.ID"+(Opcije.viseGodina?(" AND LP.GODINA="+aGodina):"")+") AS ZALIHE_PRS","C.PRODCENA "," C1.PRODCENA AS PRS_PRODCENA"},
                new Object[]{((opcija_proizvodac?" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ":"")+
                    "LEFT OUTER JOIN cenovnik AS C ON "+aSklaid+"=C.SKLAID "+(Opcije.viseGodina?(" AND C.GODINA="+aGodina):"")+("  AND N.ID=C.NOMENID ")+
                    " LEFT OUTER JOIN cenovnik AS C1 ON "+aPrsid+"=C1.SKLAID "+(Opcije.viseGodina?(" AND C1.GODINA="+aGodina):"")+("  AND N.ID=C1.NOMENID ")+
                    "LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "+
                    (Dodatak.leon()?" LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA ":"")+
                    (Dodatak.leon()?" LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA ":"")+
                    " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID  "+(Opcije.viseGodina?" AND C.GODINA=L.GODINA ":"")+(" AND C.NOMENID=L.NOMENID ")+
                    " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  "+(Opcije.viseGodina?" AND C.GODINA=L1.GODINA ":"")+(" AND C.NOMENID=L1.NOMENID ")+
                    (opcijaArtikliGrupaSkla
                        ?("  INNER JOIN grupa AS G ON "+aSifras+"=G.SIFRA AND N.GRUPAID=G.ID ")
                        :"")+
                    (Opcije.nomenpred?("WHERE N.SIFRAP="+new Integer(Procedure.sifra_preduzeca)):""))},
                aApp,"registar.artikli",aPotvrda);
    }
    
    /**
     * Void counterpart of browsePoslovna: binds the field in place to the business units of one
     * customer.
     */
    public static void poveziBrowsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid){
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,"POSLOVNA","SIFRA",new String[]{"NAZIV","ADRESA"},new Object[]{"WHERE KOMTID=",Integer.valueOf(aKomtid)},aApp,"registar.poslovne");
    }
    
    /**
     * Article list with purchase and retail price from cenovnik of aSklaid, with no year
     * condition. With the producer option the name column is qualified as N.NAZIV, otherwise it is
     * plain NAZIV.
     */
    public static void poveziBrowseArtikalCijene(JTextField aTxtSifraBrowse, Application aApp, int aSklaid){
        BrowseListener.razvezi(aTxtSifraBrowse);
        String[] ss=Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC)
                ?new String[]{"N.NAZIV",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":"N.BAR_KOD","N.JM","C.NABCENA","C.PRODCENA"}
                :new String[]{"NAZIV",Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)?"N.KATBROJ":"N.BAR_KOD","N.JM","C.NABCENA","C.PRODCENA"};
        Object[] os;
        // With Opcije.nomenpred, the company code is a separate value after WHERE N.SIFRAP=, and
        // the producer join comes before cenovnik. Without it there is no WHERE, and the producer
        // join comes after cenovnik.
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
    
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina,Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Under Opcija.BUTIK, the batch text encodes colour and size after the factory number.
        // Removing FAB_BROJ ART from batch ARTBLK42 leaves BLK42, whose first three characters BLK
        // are the colour code matched in boja. Removing BLK as well leaves size 42.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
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
        // Same two queries as the overload above; the HAVING balance test is added only when
        // ideHavingLager is true.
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
  /**
   * Returns a dialog instead of binding the field. The table argument is a single space, and the
   * whole source is the derived table T given in the arguments: one row per batch, and outside
   * BUTIK also per expiry date, of article aNomenid in warehouse aSklaid. LAGER sums KOL × KOEF,
   * positive for STRANA U and negative otherwise. REZERVACIJA sums KOL on RZ pro-forma items for
   * the same batch, else 0. Inputs 10, outputs 3 and reserved 2 show 5.
   */
  public static BrowseDialog browseDialogSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aNomenid, final Potvrda aPotvrda, final boolean ideHavingLager) {
    // Adds the batch purchase price column NABCENA when Opcija.NABAVNA_CENA_SERIJA is on.
    final boolean opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);

    // MedikoFarm centrala (verzija C, aSklaid == -1): tabele se citaju iz baze bez sufiksa "_cg"
    String bazaSerija = Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1
        ? Procedure.baza.replaceAll("_cg", "") + "."
        : "";

    BrowseListener.razvezi(aTxtSifraBrowse);

    // The BUTIK form adds colour and size decoded from the batch text, as in poveziBrowseSerija.
    // It matches reservations by batch only, without the expiry date.
    if (Opcija.ukljuceno(Opcija.BUTIK)) {
      return new BrowseDialog(
          aTxtSifraBrowse,
          " ", "T.SERIJA",
          new String[]{"T.BOJA", "T.VELICINA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
          new Object[]{
              "(SELECT" +
                  " PS.SERIJA," +
                  "BO.NAZIV BOJA," +
                  "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA," +
                  " N.SIFRA, N.NAZIV," +
                  " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                  " COALESCE((SELECT SUM(PS2.KOL)" +
                  " FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID" +
                  " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid +
                  " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA " +
                  " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                  " FROM promet AS P" +
                  " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                  " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                  " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA " +
                  " WHERE P.SKLAID = " + aSklaid +
                  (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                  " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                  " AND  PS.NOMENID= " + aNomenid +
                  " GROUP BY PS.SERIJA,PS.NOMENID" +
                  " ) AS T" +
                  (ideHavingLager ? " HAVING LAGER<>0" : "")
          },
          null, null, aApp, null, null, true, false);
    } else {
      // In the special case that also sets bazaSerija, both movements and reservations are read
      // from that database for the warehouse with SIFRAP 1 and SIFRA 1. aNomenid is compared with
      // N.SIFRA rather than with an id. HAVING LAGER<>0 is then always applied, whatever
      // ideHavingLager says.
      return new BrowseDialog(
          aTxtSifraBrowse,
          " ", "T.SERIJA",
          opcija_nabcenaSerija ?
              new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"}
              :
              new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
          new Object[]{
              Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1
                  // MedikoFarm centrala: promet i rezervacije se citaju iz baze bazaSerija
                  ? "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                  (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                  " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                  " COALESCE((SELECT SUM(PS2.KOL) " +
                  "FROM " + bazaSerija + "predrac AS P2 " +
                  "LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                  " LEFT OUTER JOIN " + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID" +
                  " LEFT OUTER JOIN " + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   " +
                  "WHERE S2.SIFRAP = 1 AND S2.SIFRA=1 " +
                  "AND N2.SIFRAP = 1 AND N2.SIFRA = " + aNomenid +
                  " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                  " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                  " FROM " + bazaSerija + "promet AS P" +
                  " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID" +
                  " LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID " +
                  " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID" +
                  " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA" +
                  " WHERE S.SIFRAP = 1 AND S.SIFRA = 1  " +
                  (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                  " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                  " AND  N.SIFRAP = 1 AND N.SIFRA = " + aNomenid +
                  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" +
                  " ) AS T" +
                  " HAVING LAGER<>0"
                  :
                  "(SELECT" +
                      " PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                      (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                      " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                      " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID" +
                      " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid +
                      " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                      " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                      " FROM promet AS P" +
                      " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                      " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                      " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                      " WHERE P.SKLAID = " + aSklaid +
                      (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                      " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                      " AND  PS.NOMENID= " + aNomenid +
                      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" +
                      " ) AS T" +
                      (ideHavingLager ? " HAVING LAGER<>0" : "")
          },
          null, null, aApp, null, null, true, false);
    }
  }


  // browseDialog za dokument porudzbenice
  public static BrowseDialog browseDialogPorudzbenica(JTextField aTxtSifraBrowse, Application aApp,
                                                      int aSklaid, int aGodina, int aKomtid, int aNomenid, Potvrda aPotvrda) {

    // Dialog over the orders of one customer and article that still have quantity to receive.
    // DOK_POR is the order number: DOK for PO rows and BROJ_PORUDZBENICE for PL rows. KOLPRIJEM
    // adds ordered KOL and subtracts received kolprijem on PL rows, so an order of 10 with a
    // receipt of 4 leaves 6. The HAVING drops fully received orders and rows with order number 0.
    // Warehouse and year are always applied.
    BrowseListener.razvezi(aTxtSifraBrowse);

    return new BrowseDialog(aTxtSifraBrowse, " ", "T.DOK_POR",
        new String[]{"T.DOK_POR AS DOK", "T.KOLPRIJEM"},
        new Object[]{
            "(select if(vrprom='PO',DOK,BROJ_PORUDZBENICE)DOK_POR,sum(if(vrprom='PL',kolprijem*-1,kol))KOLPRIJEM  " +
                "FROM predrac P left outer join predracs PS on P.ID=PS.PREDRACID  " +
                "WHERE P.SKLAID=" + aSklaid + " AND P.GODINA=" + aGodina + " AND P.VRPROM IN ('PO','PL') AND P.KOMTID= " + aKomtid + " AND PS.NOMENID= " + aNomenid + " GROUP BY 1 HAVING KOLPRIJEM>0 AND DOK_POR>0 ) AS T",
        },
        null, null, aApp, null, null, true, false);
  }

  // browse za stavke jednog dokumenta (prometa)
  public static void poveziBrowseArtikalDokument(JTextField aTxtSifraBrowse, Application aApp,
                                                 int aPrometid, Potvrda aPotvrda) {
    // Items of one promet with purchase, discount and selling prices, keyed on the article code.
    // The second column is FAB_BROJ under Opcija.BUTIK, else BAR_KOD. GROUP BY 1,7 uses column
    // positions.
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse, "promets AS PS", "N.SIFRA",
        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.BUTIK) ? "N.FAB_BROJ" : "N.BAR_KOD", "N.JM",
            "PS.NABCEN", "PS.RAZCEN AS 'RAZCEN%'", "PS.MALCEN AS PRODCENA"},
        new Object[]{
            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                " WHERE PS.PROMETID = " + aPrometid +
                " GROUP BY 1,7"
        }, aApp, null);
  }


  // odabir serije za red u kome je artikal vec izabran
  public static void poveziBrowseSerijaRed(Application aApp, int aSklaid, int aGodina, int aNomenid,
                                           Potvrda aPotvrda, String bSerija, JTextField bTxtSerija, Date bRok_trajanja,
                                           JTextField bTxtRokTrajanja, double bKol, JTextField bTxtKol) {
    // Overload with ideHavingLager true, so batches with a zero balance are hidden.
    poveziBrowseSerijaRed(aApp, aSklaid, aGodina, aNomenid, aPotvrda,
        bSerija, bTxtSerija, bRok_trajanja, bTxtRokTrajanja, bKol, bTxtKol, true);
  }

  /**
   * Sets up batch choice for a row whose article is already known. When aPotvrda.odreaguj is true,
   * it runs the lookup at once in automatic mode. In every case it then installs a TAB listener on
   * bTxtSerija that always opens the dialog. The b* values are Java copies, so the chosen batch,
   * expiry and quantity reach the caller only through the three text fields.
   */
  public static void poveziBrowseSerijaRed(Application aApp, int aSklaid, int aGodina, int aNomenid,
                                           Potvrda aPotvrda, String bSerija, JTextField bTxtSerija, Date bRok_trajanja,
                                           JTextField bTxtRokTrajanja, double bKol, JTextField bTxtKol, final boolean ideHavingLager) {

    SystemOut.println("aPotvrda.odreaguj = " + aPotvrda.odreaguj);
    if (!aPotvrda.odreaguj) {
      aPotvrda.odreaguj = false;
    } else {
      // Automatic mode: one batch fills the fields directly, several open the dialog, and none
      // leaves them untouched.
      pozoviBrowseSerijaRed(aApp, aSklaid, aGodina, aNomenid, aPotvrda,
          bSerija, bTxtSerija, bRok_trajanja, bTxtRokTrajanja, bKol, bTxtKol, false, ideHavingLager);
    }

    BrowseListener.razvezi(bTxtSerija);

    // na TAB u polju serije otvara se browse serija
    final KeyListener listenerBrowseSerijaRed = new KeyListener() {
      @Override
      public void keyTyped(KeyEvent e) {

      }

      @Override
      public void keyPressed(KeyEvent e) {
        // TAB always opens the batch dialog, even when only one batch exists, using the values
        // captured when this listener was created.
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
          pozoviBrowseSerijaRed(aApp, aSklaid, aGodina, aNomenid, aPotvrda,
              bSerija, bTxtSerija, bRok_trajanja, bTxtRokTrajanja, bKol, bTxtKol, true, ideHavingLager);
        }
      }

      @Override
      public void keyReleased(KeyEvent e) {

      }
    };

    // uklanja se ranije dodat listener iste klase
    final KeyListener[] list = bTxtSerija.getKeyListeners();

    // Every listener created here is an instance of the same anonymous class, so the backward loop
    // removes the most recently added one before the new one is added. Repeated calls therefore
    // replace the listener instead of stacking them. Only one is removed per call.
    for (int i = list.length - 1; i >= 0; i--) {
      if (listenerBrowseSerijaRed.getClass().equals(list[i].getClass())) {
        bTxtSerija.removeKeyListener(list[i]);
        break;
      }
    }

    bTxtSerija.addKeyListener(listenerBrowseSerijaRed);
  }

  /**
   * Looks up the batches of aNomenid in aSklaid with their balance net of reservations, and fills
   * bTxtSerija, bTxtRokTrajanja and bTxtKol. pozivNaTipku true forces the dialog; false lets a
   * single batch be filled without asking.
   */
  public static void pozoviBrowseSerijaRed(Application aApp, int aSklaid, int aGodina, int aNomenid,
                                           Potvrda aPotvrda, String bSerija, JTextField bTxtSerija,
                                           Date bRok_trajanja, JTextField bTxtRokTrajanja, double bKol,
                                           JTextField bTxtKol, final boolean pozivNaTipku, final boolean ideHavingLager) {
    String selection;
    CursorTableModel ctmIzabraniRed;
    BrowseDialog bd;

    // lager umanjen za rezervacije, po seriji i roku trajanja
    ArrayList<Object> params = new ArrayList<>();
    // Parameters must follow the order of the ? marks in sql_serija: warehouse, optional year and
    // article for the reservation subquery, then the same three for the outer query. With
    // Opcije.viseGodina off, warehouse 7 and article 55 give [7, 55, 7, 55]. With it on, the year
    // is inserted after each 7.
    params.add(aSklaid);
    if (Opcije.viseGodina) {
      params.add(aGodina);
    }
    params.add(aNomenid);
    params.add(aSklaid);
    if (Opcije.viseGodina) {
      params.add(aGodina);
    }
    params.add(aNomenid);

    // Same derived table as the dialog below, but with parameters and without the name and code
    // columns. It only counts batches and supplies the single-batch values.
    String sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM (SELECT PS.SERIJA," +
        "PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
        "COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
        "WHERE P2.SKLAID= ? " +
        (Opcije.viseGodina ? " AND P2.GODINA=? " : "") +
        " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
        " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
        " FROM promet AS P" +
        " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
        " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
        " WHERE P.SKLAID = ? " +
        (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
        " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')" +
        " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T " +
        (ideHavingLager ? " HAVING LAGER<>0" : "");

    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);

    boolean result = !t.isEmpty();

    // vise serija ili poziv na tipku: korisnik bira seriju iz browse-a
    if ((result && t.getRowCount() > 1) || pozivNaTipku) {

      selection = null;

      // The dialog runs its own string-built copy of the query, with the article name and code
      // columns added.
      bd = new BrowseDialog(bTxtSerija, " ", "T.SERIJA",
          new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
          new Object[]{
              "(SELECT PS.SERIJA," +
                  "PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV, " +
                  "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                  " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID" +
                  " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid +
                  " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                  " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                  " FROM promet AS P" +
                  " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                  " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                  " WHERE P.SKLAID = " + aSklaid +
                  (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                  " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                  " AND  PS.NOMENID= " + aNomenid +
                  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" +
                  " ) AS T " +
                  (ideHavingLager ? " HAVING LAGER<>0" : "")
          },
          null, null, aApp, null, null, true, false);

      // selection stays null when execute returns false or nothing is chosen, and then no field
      // changes.
      if (bd.execute()) {
        selection = bd.vratiIzbor();
      }

      if (selection != null) {
        // A chosen batch clears odreaguj, so a later poveziBrowseSerijaRed call with this Potvrda
        // skips the automatic lookup.
        aPotvrda.odreaguj = false;
        ctmIzabraniRed = bd.vratiIzabraniRed();

        bSerija = ctmIzabraniRed.getStringAtCol("SERIJA");
        bTxtSerija.setText(bSerija);

        bRok_trajanja = ctmIzabraniRed.getDateAtCol("ROK_TRAJANJA");
        bTxtRokTrajanja.setText(Util.formatDate(bRok_trajanja));

        bKol = ctmIzabraniRed.getDoubleAtCol("LAGER");
        // The balance is written with Java's double formatting, so 5 shows as 5.0.
        bTxtKol.setText(bKol + "");
      }
    } else if (result && t.getRowCount() == 1) {
      // tacno jedna serija: popunjava se bez browse-a

      bSerija = result ? t.getStringAtCol("SERIJA") : "";
      // Exactly one batch and no key press: the fields are filled without a dialog, and odreaguj
      // is not changed on this path.
      bTxtSerija.setText(bSerija);

      bRok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
      bTxtRokTrajanja.setText(Util.formatDate(bRok_trajanja));

      bKol = t.getDoubleAtCol("LAGER");
      bTxtKol.setText(bKol + "");
    }
  }

  public static void poveziBrowseSerija(final JTextField aTxtSifraBrowse, final Application aApp,
                                        final int aSklaid, final int aGodina, final int aNomenid, final Potvrda aPotvrda) {

    // Overload with ideHavingLager true.
    poveziBrowseSerija(aTxtSifraBrowse, aApp, aSklaid, aGodina, aNomenid, aPotvrda, true);
  }

    /**
     * Binds the batch lookup of browseDialogSerija directly to the field with the same
     * derived-table queries, instead of returning a dialog.
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, final Application aApp, final int aSklaid, final int aGodina, final int aNomenid, final Potvrda aPotvrda, final boolean ideHavingLager)
    {
        boolean opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        // Database prefix for the special case, built as in browseDialogSerija from Procedure.baza
        // without _cg.
        String bazaSerija = (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1) ? Procedure.baza.replaceAll("_cg", "") + "." : "";

        BrowseListener.razvezi(aTxtSifraBrowse);
        if (Opcija.ukljuceno(Opcija.BUTIK))
        {
            BrowseListener.povezi(aTxtSifraBrowse, " ", "T.SERIJA",
                                  new String[]
                                  {
                                      "T.BOJA", "T.VELICINA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"
                                  },
                                  new Object[]{
                                      "(SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, N.SIFRA, N.NAZIV, "
                                      + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                      + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA  GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                      + "FROM promet AS P "
                                      + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                      + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                      + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                                      + "LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                                      + " WHERE P.SKLAID = " + aSklaid + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "")
                                      + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                                      + " AND  PS.NOMENID= " + aNomenid
                                      + " GROUP BY PS.SERIJA,PS.NOMENID ) AS T " + (ideHavingLager ? " HAVING LAGER<>0" : "")
                                  }, aApp, null);
        }
        else
        {
BrowseListener.povezi(aTxtSifraBrowse, " ", "T.SERIJA",
(opcija_nabcenaSerija)
? new String[]
{
    "T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"
}
: new String[]
{
    "T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"
},
new Object[]{(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1)
? "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,"
+ ((opcija_nabcenaSerija) ? "PS.NABCEN," : "")
+ " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
+ " COALESCE((SELECT SUM(PS2.KOL) "
+ "FROM " + bazaSerija + "predrac AS P2 "
+ "LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID "
+ " LEFT OUTER JOIN " + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID"
+ " LEFT OUTER JOIN " + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   "
+ "WHERE S2.SIFRAP = 1 AND S2.SIFRA=1 "
+ "AND N2.SIFRAP = 1 AND N2.SIFRA = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
+ "FROM " + bazaSerija + "promet AS P"
+ " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID "
+ "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID "
+ " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID"
+ " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA "
+ "WHERE S.SIFRAP = 1 AND S.SIFRA = 1  " + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "")
+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
+ " AND  N.SIFRAP = 1 AND N.SIFRA = " + aNomenid + " "
+ "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0"
: "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,"
+ ((opcija_nabcenaSerija) ? "PS.NABCEN," : "")
+ " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
+ " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN "
+ "predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= " + aSklaid + " "
+ "AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
+ "FROM promet AS P "
+ "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
+ "WHERE P.SKLAID = " + aSklaid + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "")
+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
+ " AND  PS.NOMENID= " + aNomenid + " "
+ "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
+ (ideHavingLager ? " HAVING LAGER<>0" : "")
}, aApp, null);
        }
    }

    /**
     * Installs a TAB listener on bTxtBar that opens the receipt-list item dialog for customer
     * aKomtid. The listener passes its captured values in the order pozoviBrowseArtikalPrListRed
     * declares them, which differs from this method's own parameter order. As in
     * poveziBrowseSerijaRed, the previous listener of this anonymous class is removed first.
     */
    public static void poveziBrowseArtikalPrListRed(final Application aApp, final int aKomtid, final Potvrda aPotvrda, int bSifran, final JTextField bTxtBar, int bBrojPrijemnogLista, final JTextField bTxtPredracid, int bPredracid, final JTextField bTxtPsrbr, int bPsrbr, final JTextField bTxtBrojPrijemnogLista, final JTextField bTxtPrimljenaKol, final JTextField bTxtKolZaPrijemIzPLista, final JTextField bTxtJedCenBezPdv, final JTextField bTxtUkVredBezPdv, final JTextField bTxtBrporudzbenice)
    {
        BrowseListener.razvezi(bTxtBar);
        KeyListener listenerBrowseArtikalPrListRed = new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_TAB)
                {
                    pozoviBrowseArtikalPrListRed(aApp, aKomtid, aPotvrda, bSifran, bTxtBar, bPredracid, bTxtPredracid, bPsrbr, bTxtPsrbr, bBrojPrijemnogLista, bTxtBrojPrijemnogLista, bTxtPrimljenaKol, bTxtKolZaPrijemIzPLista, bTxtJedCenBezPdv, bTxtUkVredBezPdv, bTxtBrporudzbenice);
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        };
        KeyListener list[] = bTxtBar.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--)
        {
            if (listenerBrowseArtikalPrListRed.getClass().equals(list[i].getClass()))
            {

                bTxtBar.removeKeyListener(list[i]);
                break;
            }
        }
        bTxtBar.addKeyListener(listenerBrowseArtikalPrListRed);
    }

    /**
     * Dialog over all PL pro-forma items of customer aKomtid, keyed on the article code. On a
     * choice, it writes the article code, predrac id, item number, receipt-list number, received
     * and expected quantity, unit price, total and order number into the given fields, and clears
     * aPotvrda.odreaguj.
     */
    public static void pozoviBrowseArtikalPrListRed(Application aApp, int aKomtid, Potvrda aPotvrda, int bSifran, JTextField bTxtBar, int bPredracid, JTextField bTxtPredracid, int bPsrbr, JTextField bTxtPsrbr, int bBrojPrijemnogLista, JTextField bTxtBrojPrijemnogLista, JTextField bTxtPrimljenaKol, JTextField bTxtKolZaPrijemIzPLista, JTextField bTxtJedCenBezPdv, JTextField bTxtUkVredBezPdv, JTextField bTxtBrporudzbenice)
    {
        String selection = null;
        BrowseDialog bd = new BrowseDialog(bTxtBar, "predrac AS P",
                                           "N.SIFRA",
                                           new String[]
                                           {
                                               "N.NAZIV",
                                               "N.SIFRA AS SIFRAN",
                                               "N.BAR_KOD",
                                               "N.JM",
                                               "P.GODINA",
                                               "P.ID",
                                               "PS.RBR",
                                               "P.DOK AS PR_LIST",
                                               "PS.KOL",
                                               "PS.KOLPRIJEM",
                                               "PS.MALCEN",
                                               "PS.IZNMALD",
                                               "PS.BROJ_PORUDZBENICE AS BRPOR "
                                           },
                                           new Object[]
                                           {
                                               " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID",
                                               " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ",
                                               " WHERE P.KOMTID = " + aKomtid,
                                               " AND (P.VRPROM = 'PL') "
                                           },
                                           null, null, aApp, null, null, true, false);
        if (bd.execute())
        {
            selection = bd.vratiIzbor();
        }
        if (selection != null)
        {
            aPotvrda.odreaguj = false;

            CursorTableModel ctmIzabraniRed = bd.vratiIzabraniRed();
            bSifran = ctmIzabraniRed.getIntAtCol("SIFRA");
            bTxtBar.setText("" + bSifran);

            bPredracid = ctmIzabraniRed.getIntAtCol("ID");
            bTxtPredracid.setText("" + bPredracid);

            bPsrbr = ctmIzabraniRed.getIntAtCol("RBR");
            bTxtPsrbr.setText("" + bPsrbr);

            // PR_LIST is read as text, and the html and span wrapper strings are removed before
            // Integer.valueOf. A value wrapped as <html><span ...>123</span></html> gives 123. A
            // remainder that is not a whole number throws NumberFormatException.
            bBrojPrijemnogLista = Integer.valueOf(ctmIzabraniRed.getStringAtCol("PR_LIST").replace("<html><span style='color: #df7526;'>", "").replace("</span></html>", "").replace("</span>", "").replace("</html>", ""));
            bTxtBrojPrijemnogLista.setText("" + bBrojPrijemnogLista);

            bTxtPrimljenaKol.setText("" + ctmIzabraniRed.getDoubleAtCol("KOLPRIJEM"));
            bTxtKolZaPrijemIzPLista.setText("" + ctmIzabraniRed.getDoubleAtCol("KOL"));

            bTxtJedCenBezPdv.setText("" + ctmIzabraniRed.getDoubleAtCol("MALCEN"));
            bTxtUkVredBezPdv.setText("" + ctmIzabraniRed.getDoubleAtCol("IZNMALD"));
            bTxtBrporudzbenice.setText("" + ctmIzabraniRed.getIntAtCol("BRPOR"));
        }

    }

    public static void poveziBrowseReklamacijaDokument(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda)
    {
        // Supplier complaint records of the current company, keyed on DOK, newest first.
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,
                              "reklamacija_dob AS RD",
                              "DOK",
                              new String[]
                              {
                                  "DATKREIR AS DATUM_ZAPISNIKA",
                                  "NAZIVREK AS REKLAMACIJA",
                                  "K.SIFRA AS SIFRAK",
                                  "K.NAZIV AS KOMITENT "
                              },
                              new Object[]
                              {
                                  "LEFT OUTER JOIN komt AS K ON RD.KOMTID=K.ID ",
                                  " WHERE RD.SIFRAP=" + Procedure.sifra_preduzeca
                              }, aApp, null, aPotvrda, "ORDER BY RD.DOK DESC");
    }

    public static BrowseListener browseResenje(JTextField aTxtSifraBrowse, Application aApp)
    {
        // Complaint resolutions with name and short name; the condition array is empty.
        return (new BrowseListener(aTxtSifraBrowse,
                                   "reklamacija_resenja",
                                   "SIFRA",
                                   new String[]
                                   {
                                       "NAZIV",
                                       "SKRNAZ"
                                   },
                                   new Object[]
                                   {
                                   }, aApp, "registar.resenja"));
    }

    public static void poveziBrowseReklamacijaArtikal(JTextField aTxtSifraBrowse, Application aApp, int aDok, Potvrda aPotvrda)
    {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Items of one supplier complaint document, keyed on RBR and listed from the highest RBR
        // down. aDok is compared as a quoted string, so 15 becomes R.DOK='15', and the company
        // filter uses Procedure.sifra_preduzeca.
        BrowseListener.povezi(aTxtSifraBrowse,
                              "reklamacija_dobs AS RDS",
                              "RBR",
                              new String[]
                              {
                                  "N.SIFRA AS ARTIKAL",
                                  "RG.NAZIV AS 'GRUPA REKLAMACIJE'",
                                  "RPG.NAZIV AS 'PODGRUPA REKLAMACIJE'"
                              },
                              new Object[]
                              {
                                  " LEFT OUTER JOIN reklamacija_dob as R ON RDS.REKLAMACIJAID=R.ID "
                                  + " LEFT OUTER JOIN nomen as N ON RDS.NOMENID=N.ID"
                                  + " LEFT OUTER JOIN reklamacije_grupa as RG ON RDS.GRUPAREKL=RG.SIFRA "
                                  + " LEFT OUTER JOIN reklamacije_podgrupa as RPG ON RDS.PODGRREKLID=RPG.ID ",
                                  " WHERE R.DOK='" + aDok + "'" + " AND R.SIFRAP=" + Procedure.sifra_preduzeca

                              }, aApp, null, aPotvrda, "ORDER BY RDS.RBR DESC");
    }

    public static void poveziBrowseReklamacijaLotBroj(JTextField aTxtSifraBrowse, Application aApp, int aReklamacijaid, int aRbrArtikla, Potvrda aPotvrda)
    {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lot numbers of one complaint item, matched on REKLAMACIJAID and RBR_REKL, with both ids
        // quoted. The Č in the quantity header is written as a Unicode escape.
        BrowseListener.povezi(aTxtSifraBrowse,
                              "reklamacija_lotbr AS RL",
                              "RL.RBR_LOT",
                              new String[]
                              {
                                  "RL.NAZIV AS 'NAZIV'",
                                  "RL.KOLICINA AS 'KOLI\u010cINA'"
                              },
                              new Object[]
                              {
                                  " LEFT OUTER JOIN reklamacija_dobs as RS ON RS.RBR=RL.RBR_REKL AND RS.REKLAMACIJAID=RL.REKLAMACIJAID"
                                  + " WHERE RL.REKLAMACIJAID='" + aReklamacijaid + "' AND RL.RBR_REKL='" + aRbrArtikla + "'"
                              },
                              aApp, null, aPotvrda, "ORDER BY RL.RBR_LOT DESC");
    }

    /**
     * Same listener setup as poveziBrowseArtikalPrListRed, this time on bTxtBrojPrijemnogLista,
     * for receipt lists that contain article aSifran.
     */
    public static void poveziBrowseArtikalPrListNadoknada(final Application aApp, final int aKomtid, final int aSifran, final Potvrda aPotvrda, final int bBrojPrijemnogLista, final JTextField bTxtPredracid, final int bPredracid, final JTextField bTxtPsrbr, final int bPsrbr, final JTextField bTxtBrojPrijemnogLista, final JTextField bTxtUkupnaKolicinaPL, final JTextField bTxtUkupanVrijednostPL)
    {

        BrowseListener.razvezi(bTxtBrojPrijemnogLista);
        KeyListener listenerBrowseArtikalPrListNadoknada = new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_TAB)
                {
                    pozoviBrowseArtikalPrListNadoknada(aApp, aKomtid, aSifran, aPotvrda, bBrojPrijemnogLista, bTxtBrojPrijemnogLista, bPredracid, bTxtPredracid, bPsrbr, bTxtPsrbr, bTxtUkupnaKolicinaPL, bTxtUkupanVrijednostPL);
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        };
        KeyListener list[] = bTxtBrojPrijemnogLista.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--)
        {
            if (listenerBrowseArtikalPrListNadoknada.getClass().equals(list[i].getClass()))
            {
                bTxtBrojPrijemnogLista.removeKeyListener(list[i]);
                break;
            }
        }
        bTxtBrojPrijemnogLista.addKeyListener(listenerBrowseArtikalPrListNadoknada);

    }

    public static void pozoviBrowseArtikalPrListNadoknada(Application aApp, int aKomtid, int aSifran, Potvrda aPotvrda, int bBrojPrijemnogLista, JTextField bTxtBrojPrijemnogLista, int bPredracid, JTextField bTxtPredracid, int bPsrbr, JTextField bTxtPsrbr, JTextField bTxtUkupnaKolicinaPL, JTextField bTxtUkupanVrijednostPL)
    {
        String selection = null;
        // Dialog over PL items of customer aKomtid for article code aSifran, keyed on the
        // receipt-list number. A choice fills the predrac id, item number, list number, and the
        // item quantity and amount.
        BrowseDialog bd = new BrowseDialog(bTxtBrojPrijemnogLista, "predrac AS P",
                                           "P.DOK AS PR_LIST",
                                           new String[]
                                           {
                                               "N.NAZIV",
                                               "P.DOK AS PR_LIST",
                                               "N.BAR_KOD",
                                               "N.JM",
                                               "P.GODINA",
                                               "P.ID",
                                               "PS.RBR",
                                               "PS.KOL",
                                               "PS.IZNMALD"
                                           },
                                           new Object[]
                                           {
                                               " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID",
                                               " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ",
                                               " WHERE P.KOMTID = " + aKomtid,
                                               " and N.SIFRA= " + aSifran,
                                               " AND (P.VRPROM = 'PL') "
                                           }, null, null, aApp, null, null, true, false);
        if (bd.execute())
        {
            selection = bd.vratiIzbor();
        }
        SystemOut.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<555555555555555555555555" + selection);
        if (selection != null)
        {
            aPotvrda.odreaguj = false;
            CursorTableModel ctmIzabraniRed = bd.vratiIzabraniRed();

            bPredracid = ctmIzabraniRed.getIntAtCol("ID");
            bTxtPredracid.setText("" + bPredracid);

            bPsrbr = ctmIzabraniRed.getIntAtCol("RBR");
            bTxtPsrbr.setText("" + bPsrbr);

            // Same html stripping and integer parse as in pozoviBrowseArtikalPrListRed.
            bBrojPrijemnogLista = Integer.valueOf(ctmIzabraniRed.getStringAtCol("PR_LIST").replace("<html><span style='color: #df7526;'>", "").replace("</span></html>", "").replace("</span>", "").replace("</html>", ""));
            bTxtBrojPrijemnogLista.setText("" + bBrojPrijemnogLista);

            bTxtUkupnaKolicinaPL.setText("" + ctmIzabraniRed.getDoubleAtCol("KOL"));
            bTxtUkupanVrijednostPL.setText("" + ctmIzabraniRed.getDoubleAtCol("IZNMALD"));

        }

    }

	/**
	 * Doubles every backslash and every single quote so the text can sit between single quotes in
	 * an SQL literal. O'Neil becomes O''Neil, and a single backslash becomes two. A null argument
	 * returns null.
	 */
	private static String sqlTekst(String aTekst) {
		return aTekst == null ? null : aTekst.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Dialog of articles for a code that may be a catalog number, keyed on N.ID. The first SELECT
	 * takes articles whose KATBROJ equals the code and that have a bar_kod equal to it. The UNION
	 * adds articles with a different KATBROJ whose bar_kod equals the code; that second SELECT is
	 * written in full, ending with N.ID. LAGER adds own and linked-warehouse stock, net of issues
	 * and reservations: 10-2-1 plus 5 gives 12.
	 */
	public static BrowseDialog poveziBrowseKatBroj(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aKatbroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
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
	 * Barcode-only variant ordered by column position 4, descending. PC is PRODCENAMP when it is
	 * not 0, else PRODCENA × 1.35 rounded up. C50 and MPC round up PRODCENA × 1.5 and × 1.35. With
	 * PRODCENA 10 and PRODCENAMP 0: PC 14, C50 15, MPC 14.
	 */
	public static BrowseDialog poveziBrowseKatBrojTrend(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aKatbroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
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
	 * Articles whose SIFRA or FAB_BROJ equals aBroj exactly, limited to the current company under
	 * Opcije.nomenpred. Both values pass through sqlTekst.
	 */
	public static BrowseDialog poveziBrowseNomenSifraFab_broj(JTextField aTxtSifraBrowse, Application aApp, String aBroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		return new BrowseDialog(aTxtSifraBrowse, "nomen AS N", "N.ID",
				new String[] { "N.FAB_BROJ", "N.SIFRA", "N.NAZIV" }, 
				new Object[] { " WHERE " , Opcije.nomenpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "", " ( SIFRA ='", sqlTekst(aBroj), "' OR FAB_BROJ ='", sqlTekst(aBroj), "') " },
				null, null, aApp, null, "", true, false);
	}

	/**
	 * FAB_BROJ is compared with LIKE, so % and _ in aBroj act as wildcards; sqlTekst does not
	 * change them.
	 */
	public static BrowseDialog poveziBrowseNomenSifraFab_broj1(JTextField aTxtSifraBrowse, Application aApp, String aBroj, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		return new BrowseDialog(aTxtSifraBrowse, "nomen AS N", "N.ID",
				new String[] { "N.FAB_BROJ", "N.SIFRA", "N.NAZIV" }, 
				new Object[] { " WHERE " , Opcije.nomenpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "", " ( FAB_BROJ LIKE '", sqlTekst(aBroj), "') " },
				null, null, aApp, null, "", true, false);
	}
	
	public static void poveziBrowseNomenPrenos(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, final int aPrsid, Potvrda aPotvrda) {
	    BrowseListener.razvezi( aTxtSifraBrowse );
		// Transfer view. Columns ending in _PRS come from warehouse aPrsid (S, C, L), the others
		// from aSklaid (C1, L1), and each is 0 where the article has no price row in that
		// warehouse. The JOIN with (SELECT 0) as PU_FLAG is a one-row cross join and adds no rows.
		// No year condition is applied.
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
	
	public static void poveziBrowseNomenTrend(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, final int aGodina, Potvrda aPotvrda) {
	    BrowseListener.razvezi( aTxtSifraBrowse );
		// Keyed on FAB_BROJ. The last display entry packs PC, C50 and MPC into one string,
		// computed as in poveziBrowseKatBrojTrend. The year is always applied; lager and skla are
		// joined, but none of their columns is listed.
		BrowseListener.povezi( aTxtSifraBrowse, "nomen AS N", "N.FAB_BROJ", new String[] { "N.KATBROJ", "N.FAB_BROJ", "N.NAZIV","C.PRODCENA","IF(C.PRODCENAMP<>0,C.PRODCENAMP,CEIL(C.PRODCENA*1.35)) AS PC, CEIL(C.PRODCENA*1.5) C50, CEIL(C.PRODCENA*1.35) MPC" },
		new Object[] { " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID =" + aSklaid
				       			   + " AND C.NOMENID=N.ID "
				       			   + " AND C.GODINA=" + aGodina
				                   + " LEFT OUTER JOIN lager AS L ON L.SKLAID = "  + aSklaid 
				                   + " AND L.NOMENID=N.ID "
				                   + " AND L.GODINA=" + aGodina
				                   + " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID " } , aApp, "registar.artikli", aPotvrda);
	}
	
 	public static void poveziBrowseZapisnik(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		// Receiving records of warehouse aSklaid, newest record date first.
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikprijema AS Z", "DOK", new String[] { "Z.DATZAP", "K.SIFRA", "K.NAZIV", "Z.IZNOS", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN komt AS K ON Z.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID  WHERE Z.SKLAID=", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY DATZAP DESC"  );
 	}
 	
	public static void poveziBrowseZapisnikGR(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		// Replacement records of warehouse aSklaid, newest date first.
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
		// Owner lookup keyed on SIFRA, with name, address and phone, and no filter.
		return new BrowseListener(aTxtSifraBrowse, "vlbijeletenike", "SIFRA", new String[] { "IMEPREZIME", "ADRESA", "TELEFON" }, null, aApp, "registar.vlbijeletehnike");
	}

	public static BrowseListener browseZalba(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		return new BrowseListener(aTxtSifraBrowse, "zalbe", "SIFRA", "NAZIV", aApp, "registar.žalbe", aPotvrda);
	}

	public static BrowseListener browseMailPodsjetnik(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
		// Reminders keyed on RBR, with VRSTA shown as NASLOV.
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

	public static void poveziBrowseZapReklamacije(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		// Complaint records of warehouse aSklaid that are not of request type V and whose DOK does
 		// not yet appear as BRZAPISNIKA in radninalog of the same warehouse. aSklaid enters twice:
 		// in the subquery text and as the last value.
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikrek AS Z", "Z.DOK", new String[] { "Z.DATZAPISNIKA","R.SIFRA", "R.NAZIV", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM = R.SIFRA where Z.ZAHTJEV<>'V' AND DOK NOT IN (SELECT BRZAPISNIKA FROM radninalog WHERE SKLAID =" + aSklaid + ") AND Z.SKLAID =", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY Z.DATZAPISNIKA DESC"  );
 	}
	
	public static void poveziBrowseZapReklamacijeTriomax(JTextField aTxtSifraBrowse, Application aApp, final int aSklaid, Potvrda aPotvrda) {
		BrowseListener.razvezi( aTxtSifraBrowse );
 		// Same filter as poveziBrowseZapReklamacije, showing the owner VLASNIKBT instead of the
 		// complaint code.
 		BrowseListener.povezi( aTxtSifraBrowse, "zapisnikrek AS Z", "Z.DOK", new String[] { "Z.DATZAPISNIKA","Z.VLASNIKBT", "R.NAZIV", "S.SIFRA SIFRAS" },
						      new Object[] { "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM = R.SIFRA where Z.ZAHTJEV<>'V' AND DOK NOT IN (SELECT BRZAPISNIKA FROM radninalog WHERE SKLAID =" + aSklaid + ") AND Z.SKLAID =", (aSklaid) }, aApp, null, aPotvrda, "ORDER BY Z.DATZAPISNIKA DESC"  );
 	}

	public static BrowseListener browseSifran(JTextField aTxtSifraBrowse, Application aApp) {
		// Article code and name, company-filtered under Opcije.nomenpred, with the registry key
		// chosen by Opcija.MINI_ROBNO.
		return new BrowseListener(aTxtSifraBrowse, "nomen", "SIFRA", new String[] {"NAZIV" }, Opcije.nomenpred ? new Object[]{ "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
	}
	public static BrowseListener browseKupac(JTextField aTxtSifraBrowse, Application aApp) {
		// Buyer lookup: same query as browseKupciSifra, except that NAZIV keeps its own name.
		return new BrowseListener(aTxtSifraBrowse, "kupac", "SIFRA", new String[] {"NAZIV", "BARKOD" }, Opcije.komtpred ? new Object[]{ "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp, "registar.kupci");
	}

	public static void browseKolobroj(JTextField aTxtSifraBrowse, int nomenid, int sklaid, int godina, Application aApp) {
		BrowseListener.razvezi( aTxtSifraBrowse );
		// Coil lookup: one row per article, KOLOBROJ and RBRKOLOB with a nonzero quantity balance.
		// Length and quantity are signed sums, positive for STRANA U and negative otherwise, so 20
		// in and 8 out give 12. DATUM is the latest incoming date, with other rows contributing a
		// minimal placeholder date. nomenid 0 drops the article condition, and the year is added
		// only under Opcije.viseGodina.
		BrowseListener.povezi( aTxtSifraBrowse, "promets AS PS", "KOLOBROJ", new String[] { "PS.KOLOBROJ AS Kolobroj", "SUM(IF((V.STRANA = 'U'), PS.DUZINA, PS.DUZINA *- 1)) AS Duzina", "PS.PRECNIK AS Precnik", "SUM(IF((V.STRANA = 'U'), PS.KOL, PS.KOL*-1)) AS Kolicina", "PS.MALCEN AS Cena", "PS.IZNMALD AS Iznos", "MAX(IF((V.STRANA = 'U'), P.DPO, DATE('0001-01-01'))) AS DATUM" }, 
				new Object[] { "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA WHERE P.SKLAID = " + sklaid + (Opcije.viseGodina ? " AND P.GODINA=" + godina : "") + (nomenid != 0 ? " AND PS.NOMENID = " + nomenid : "") + " GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB HAVING Kolicina <> 0" }, 
			aApp, null); }

	/**
	 * Only 'IZ' documents of the given warehouse and komt are listed. Documents already in
	 * knjizna_obavijest are left out unless Dodatak.blagoleks() holds. With Opcije.viseGodina set,
	 * P.GODINA is part of the grouping, so equal DOK numbers from different years stay separate.
	 * IZNOS is net of discount, rounded to 2 decimals.
	 */
	public static void poveziBrowseKnjiznaObavjest(JTextField aTxtSifraBrowse, int aSklaID, int aKomtID, Application aApp, Potvrda aPotvrda) {
		// Keyed on P.DOK. Apart from the fixed type IZ, aSklaID and aKomtID are the only runtime
		// values in the condition.
		BrowseListener.razvezi(aTxtSifraBrowse);
 		BrowseListener.povezi( aTxtSifraBrowse, "promet AS P", "P.DOK",
				new String[] { "P.DOK", "P.VRPROM", "P.DPO AS DATUM", "P.RACUN", "ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS", "ROUND(SUM(PS.IZPDV), 2) AS IZPDV" },
				new Object[] 
				{ "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID WHERE P.SKLAID = "+ aSklaID +" AND P.KOMTID = "+ aKomtID +" AND P.VRPROM = 'IZ' " + (Dodatak.blagoleks() ? "" : "AND P.ID NOT IN (SELECT PROMETID FROM knjizna_obavijest) ") + "GROUP BY " + (Opcije.viseGodina ? " P.GODINA," : "") + " P.DOK" }
		        , aApp, null, aPotvrda);
	}

	public static void poveziBrowseKnjiznaObavjestZbirni(JTextField aTxtSifraBrowse, int aSklaID,
			int aKomtID, Application aApp, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		// Collective-document version: rows are grouped by P.ZBIRNI, shown as DOK with the
		// collective date. Collective numbers already recorded as PROMETID in knjizna_obavijest
		// for the same warehouse are excluded, with no Dodatak exception.
		String noviJoin = "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
					"WHERE P.SKLAID = " + aSklaID + " AND P.KOMTID = " + aKomtID + " AND P.VRPROM = 'IZ' "
					+ "AND P.ZBIRNI NOT IN (SELECT PROMETID FROM knjizna_obavijest K WHERE K.SKLAID = P.SKLAID) "
					+ "GROUP BY " + (Opcije.viseGodina ? " P.GODINA," : "") + " P.ZBIRNI";
		String[] proslijediKolone = new String[] {
				"P.ZBIRNI AS DOK", "P.VRPROM", "P.DPOZBIRNI AS DATUM", "P.RACUN",
				"ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS",
				"ROUND(SUM(PS.IZPDV), 2) AS IZPDV"
		};

		// The key column is the collective number under the alias DOK.
		BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "P.ZBIRNI AS DOK", proslijediKolone, new Object[]{noviJoin}, aApp, null, aPotvrda);
}
	
	public static void poveziBrowseArtikalNova(JTextField aJTextField, Application aApplication, int aSklaid, int aGodina, Potvrda aPotvrda)	{
		
		BrowseListener.razvezi(aJTextField);

		// Columns from nomen_nova carry a NOVI_ prefix; the condition array is empty.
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
		
		// Warehouse and optional year condition, the same in all four location lookups.
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		// Distinct shelf locations; rows whose LOKACIJA is a single space are left out.
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", "C.LOKACIJA", new String[]{"DISTINCT C.LOKACIJA AS LOKACIJA"}, 
				new Object[]{uslov , " AND LOKACIJA <> ' ' "}, aApp, null);
	}

	public static void poveziBrowseLokacijaPoReduPoliciSpratu(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		// LOKACIJA holds row, shelf and level separated by dashes. Text before the first dash is
		// RED, text between the first and second dash is POLICA, and the rest is SPRAT, so A-12-4
		// gives A, 12 and 4. LIKE '%-%-%' keeps only values with at least two dashes. With more
		// dashes, SPRAT keeps the remainder: A-1-2-3 gives SPRAT 2-3.
		BrowseListener.povezi(aTxtSifraBrowse, "cenovnik AS C", "C.LOKACIJA", 
				new String[]{ "DISTINCT SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED",
						 "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
						 "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT"}, 
				new Object[]{uslov , " AND LOKACIJA LIKE '%-%-%' "}, aApp, null); // USLOV DA IMA DVIJE '-' OVAKO FORMIRANO TO TRAZI
	}	
	
	public static void poveziBrowseLokacijaRed(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aPolica, String aSprat) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		// Rows for the RED field. The key is the row part, optionally narrowed by the chosen
		// POLICA and SPRAT. An empty or null value adds no condition, and single quotes in the
		// values are doubled.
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
	
	public static void poveziBrowseLokacijaPolica(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aRed, String aSprat) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		// Same pattern for POLICA, narrowed by RED and SPRAT.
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
	
	public static void poveziBrowseLokacijaSprat(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aRed, String aPolica) {

		// LOKACIJA SE SASTOJI OD REDA-POLICE-SPRATA , A POSTAVLJA SE BROWSE LISTENER NA SVAKO OD MOGUCIH POLJA TO JE OVDE NAPRAVLJENO

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		String uslov = " WHERE C.SKLAID= " + aSklaid +
					(Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "");
		
		// Same pattern for SPRAT, narrowed by RED and POLICA.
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

		// Forms from obrazac, code and name.
		return new BrowseListener(aTxtSifraBrowse, "obrazac", "SIFRA", "NAZIV", aApp, "registar.obrasci");
	}

	

	public static void poveziBrowseServis(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {

		// Goes through BrowseListenerKey, like poveziBrowseNarudzba.
		BrowseListenerKey.razvezi(aTxtSifraBrowse);

		String[] proslijediKolone = {"V.NAZIV", "V.REGBR", "V.GODISTE", "V.VLASNIK"};

		Object proslijediUslov[] =
		new
		Object[]{
				"left outer join servis_nalog AS NA on NS.PREDRACID=NA.ID " +
				"left outer join vozila AS V ON NA.VOZILO=V.SIFRA " +
				" WHERE NA.SKLAID=",

				aSklaid,

				" AND NA.ISPORUCENO='N'"

		};

		// Undelivered service orders of warehouse aSklaid with vehicle data. The key is the order
		// number prefixed with S and cast to text, so 9 gives S9. The rows are item rows grouped
		// by DOK, and 116 is passed as is.
		BrowseListenerKey.povezi(aTxtSifraBrowse, "servis_nalogs AS NS", "CAST(CONCAT('S',NA.DOK)as CHAR) AS NALOG",
				proslijediKolone, proslijediUslov, aApp, null, aPotvrda, " GROUP BY DOK ", 116);
	}

	public static BrowseListener browseProizvodjac(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {

		// Vehicle makes, code and name, with aPotvrda passed to the listener.
		return new BrowseListener(aTxtSifraBrowse, "reg_markaVozila", "SIFRA", "NAZIV",
				aApp, "registarun.reg_markavozila.Vozilo", aPotvrda);
	}
	
	public static BrowseListener browseMehanicara(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
				
		// Mechanics, company-filtered under Opcije.komtpred.
		return new BrowseListener(aTxtSifraBrowse, "reg_mehanicara", "SIFRA",
				new String[]{"NAZIV"}, 
				(Opcije.komtpred ? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null), 
				aApp, "registar.mehanicara");
	}
	
	public static BrowseListener browseRacuniZaKO(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aKomtid) {
		
		// Individual IZ documents that belong to a collective document (ZBIRNI not 0), for one
		// warehouse and customer. DOK is shown as warehouse code, -IZ-, number, a slash and
		// P.GODINA minus 2000, which is the two-digit year for years 2000 to 2099.
		return new BrowseListener(aTxtSifraBrowse, "promet AS P", "DOK", new String[]{"CONCAT(S.SIFRA,'-IZ-',P.DOK,'/',P.GODINA-2000) AS DOK", "P.DPO AS DATUM", "K.NAZIV"}, 
				new Object[]{" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +	
							" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID" +
							" WHERE P.ZBIRNI<>0 AND P.VRPROM='IZ' AND P.SKLAID=" + aSklaid + 
							(Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") + " AND P.KOMTID=" + aKomtid}, 
							aApp, null, " ORDER BY P.DOK DESC");
	
	}
	
	public static void browseRacuniZaKO(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aKomtid, Potvrda aPotvrda) {
		
		BrowseListener.razvezi(aTxtSifraBrowse);
		
		// Void variant: shows the collective number and date instead of the document's, and always
		// applies the year.
		BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "DOK", new String[]{"CONCAT(S.SIFRA,'-IZ-',P.ZBIRNI,'/',P.GODINA-2000) AS DOK", "P.DPOZBIRNI AS DATUM", "K.NAZIV"}, 
				new Object[]{" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +	
							" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID" +
							" WHERE P.ZBIRNI<>0 AND P.VRPROM='IZ' AND P.SKLAID=" + aSklaid + 
							" AND P.GODINA=" + aGodina + " AND P.KOMTID=" + aKomtid}, 
							aApp, null, aPotvrda, " ORDER BY P.DOK DESC");
	
	}
	

	public static BrowseListener browseServisVozila(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		// Vehicles with name and registration. The third column is BROJ or VLASNIK shown as KUPAC,
		// chosen by a Dodatak check.
		return new BrowseListener(aTxtSifraBrowse, "VOZILA", "SIFRA", new String[]{"NAZIV", "REGBR AS REGBR", Dodatak.lazarevic() ? "BROJ" : "VLASNIK AS KUPAC"}, null, aApp, "registar.automobila");
	}

	public static BrowseListener browsePozicija(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		// Positions keyed on BARKOD, which is also the first display column.
		return new BrowseListener(aTxtSifraBrowse, "pozicija", "BARKOD", new String[]{"BARKOD", "POLICA", "SPRAT", "KUTIJA"}, null, aApp, "registar.pozicije");
	}

	public static BrowseListener browseServisMehanicara(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

		// Mechanics with the phone shown as BROJ, under the vehicle registry key.
		return new BrowseListener(aTxtSifraBrowse, "reg_mehanicara", "SIFRA", new String[]{"NAZIV", "TELEFON AS BROJ"}, null, aApp, "registar.automobila");
	}
	
	public static BrowseListener browseNomenVeza(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {

		return new BrowseListener(aTxtSifraBrowse, "nomen_veza AS N", "N.SIFRA", new String[]{"N.OPIS"}, null, aApp, "unos.nomen_veza", aPotvrda);
	}
	
	public static void poveziBrowseDokumentPredatnica(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int asklaid, Potvrda aPotvrda) {

		BrowseListener.razvezi(aTxtSifraBrowse);
		
		// Handover documents of one warehouse, keyed on DOK, showing the date.
		BrowseListener.povezi(aTxtSifraBrowse, "predatnica", "DOK", new String[]{"DPO"}, 
				new Object[]{" WHERE SKLAID =", asklaid}, aApp, null, aPotvrda);
	}
		
	public static BrowseListener browseOperacija(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
		
		// Operations, company-filtered under Opcije.orgpred, with both trailing flags false.
		return new BrowseListener(aTxtSifraBrowse, "OPERACIJA", "SIFRA", new String[]{"OPIS"}, 
				(Opcije.orgpred ? new Object[]{"WHERE SIFRAP=",new Integer(Procedure.sifra_preduzeca)} : null), 
				aApp, "registar.operacija", false, false);

	}	
	
	public static BrowseListener browseVozaci(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
		
		return new BrowseListener(aTxtSifraBrowse, "VOZACI", "SIFRA", "NAZIV", aApp, "registarun.vozaci.vozaca");

	}
	
	public static BrowseListener browsePdvOslobodjenja(javax.swing.JTextField txtSifraBrowse, Application aApp) {

		// VAT exemptions keyed on O.SIFRA with key, category and text; the condition array is
		// empty.
		return new BrowseListener(txtSifraBrowse, "pdvoslobodjenja AS O", "O.SIFRA", new String[]{"O.KLJUC", "O.KATEGORIJA", "O.TEKST"}, new Object[]{}, aApp, "registar.pdv_oslobodjenje");
	}	
	
	public static BrowseListener browseBrugovora(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int komtid){
		
		// Distinct contract numbers of one customer. The povezi version below binds the same query
		// in place.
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
		
			// Articles and agreed prices on contract aBrojUgovora of customer komtid, keyed on the
			// article code. Single quotes in the number are doubled, and a null number is passed
			// on as null.
			BrowseListener.povezi(aTxtSifraBrowse, "komt_ugovor as KU", "N.SIFRA AS SIFRA", new String[]{"N.NAZIV AS NAZIV", "N.JM AS JM", "KU.CENA AS CENA"},
							new Object[]{"LEFT OUTER JOIN nomen as N ON KU.NOMENID = N.ID ", "WHERE KOMTID=", komtid, " AND BR_UGOVORA='", (aBrojUgovora != null ? aBrojUgovora.replace("'", "''") : aBrojUgovora), "'"}, 
									aApp, "registar.ugovori_kupaca", aPotvrda);
	}
	
	public static BrowseListener browseNedelja(javax.swing.JTextField aTxtSifraBrowse, Application aApp){
		
		// The registry key ends with the text returned by Nazivi.nedjelja(false).
		return new BrowseListener(aTxtSifraBrowse, "nedelja", "SIFRA", new String[]{"NAZIV"}, null, aApp,"registarun.nedelja." + Nazivi.nedjelja(false));
	}
	
	public static BrowseListener browseDan(javax.swing.JTextField aTxtSifraBrowse, Application aApp){
		
		return new BrowseListener(aTxtSifraBrowse, "dan", "SIFRA", "NAZIV", aApp, "registarun.dan.dana");
	}
	
	public static BrowseListener browseTipNarudzbe(javax.swing.JTextField aTxtSifraBrowse, Application aApp){
		
		// The registry key contains ž written as a Unicode escape.
		return new BrowseListener(aTxtSifraBrowse, "tip_narudzbe", "SIFRA", "NAZIV", aApp, "registarun.tip_narudzbe.tipa narud\u017ebe" );
	}

	public static void razveziKeyListeners(JTextField aControl) {
		// Removes the most recently added key listener whose class name starts with this class's
		// name. That covers the anonymous listeners declared here, named KeyListeners$1 and so on.
		// The full package-qualified name is compared, so the parent KeyListeners class in the
		// other package does not match. At most one listener is removed per call.
		KeyListener[] list = aControl.getKeyListeners();

		// obrisi samo posljednji dodani key listener ove klase
		SystemOut.println("****razvezi****1");
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].getClass().toString().startsWith(KeyListeners.class.toString())) {
				aControl.removeKeyListener(list[i]);
				break;
			}
		}
	}
}
