/*
 * Builds database lookups and attaches them to JTextFields so a code can be picked from a table.
 * Most browse* methods return a new BrowseListener or BrowseDialog configured with a table, a key
 * column, display columns and extra SQL fragments; the povezi* methods bind the field through
 * BrowseListener.povezi or BrowseListenerKey.povezi and return nothing. The extra SQL is assembled
 * from fragments switched by global settings: Opcije.*pred flags add a company filter on SIFRAP
 * with Procedure.sifra_preduzeca, Opcije.viseGodina adds a year match, and Opcija.ukljuceno flags
 * change columns and joins. Item (nomen) lookups first ask the browse table, through
 * DataCollector, for a configured field list and derive the needed joins from the table aliases
 * those fields use. Only when that table has no nomen rows do they use their hard-coded column
 * sets.
 */
package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import javax.swing.JTextField;

/**
 * Adds only static factory and binding methods on top of the osnova KeyListeners and declares no
 * fields, so each method's result depends only on its arguments and on the option and Procedure
 * values it reads while it runs.
 */
public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {
    /**
     * Returns a listener over the akcija table keyed on SIFRA that shows DATUM_OD and DATUM_DO.
     * The extra SQL is null, so no company or year filter applies, and addIdColumn is forwarded
     * unchanged.
     */
    public static BrowseListener browseAkcija(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new BrowseListener(aTxtSifraBrowse, "akcija", "SIFRA", new String[]{"DATUM_OD", "DATUM_DO"}, null, aApp,
                null, false, addIdColumn);
    }

    /**
     * Browse.
     * Ambalaza
     */
    public static BrowseListener browseAmbalaza(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "AMBALAZA",
                "SIFRA",
                "NAZIV",
                aApp,
                "registar.ambalaža");
    }

    /**
     * Browse.
     * Boja
     */
    public static BrowseListener browseBoja(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "BOJA",
                "SIFRA",
                "NAZIV",
                aApp,
                "registar.boja");
    }

    /**
     * Plain SIFRA/NAZIV lookup over SMJENA with no filter and a null final argument. browsePumpa
     * below has the same shape and differs only in the table name.
     */
    public static BrowseListener browseSmjena(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse,
                "SMJENA",
                "SIFRA",
                "NAZIV",
                aApp,
                null);
    }

    public static BrowseListener browsePumpa(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse,
                "PUMPA",
                "SIFRA",
                "NAZIV",
                aApp,
                null);
    }

    /**
     * Customer lookup on kupac keyed by SIFRA, with NAZIV aliased IME_PREZIME, so the heading
     * differs from browseKupac, which otherwise builds the same query. With Opcije.komtpred on,
     * the extra array is WHERE SIFRAP= followed by the company number as a separate Integer
     * element, so only the current company's customers are offered. With the flag off, the whole
     * table is listed.
     */
    public static BrowseListener browseKupciSifra(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "kupac",
                "SIFRA",
                new String[]{"NAZIV AS IME_PREZIME", "BARKOD"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.kupci");
    }

    /**
     * Browse.
     * korisnik
     */
    public static BrowseListener browseKorisnikOvlascenje1(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "korisnik",
                "JAVNA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE OVLASCENJE=1"},
                aApp,
                null);
    }

    /**
     * Browse.
     * Opisn
     */
    public static BrowseListener browseOpisn(JTextField aTxtSifraBrowse, Application aApp) {
        // Single-description lookup on OPISN: SIFRA is the key and NAZIV the shown text. Unlike
        // the grupa and podgrupa lookups, no company filter is applied here.
        return new BrowseListener(aTxtSifraBrowse,
                "OPISN",
                "SIFRA",
                "NAZIV",
                aApp,
                "registarun.opisn.opis nomen");
    }

    /**
     * Browse.
     * Opisn
     */
    public static BrowseListener browseOpisn(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        // Same OPISN lookup as the two-argument version, but it goes through the constructor that
        // takes two trailing booleans. false is passed as the first and addIdColumn is forwarded
        // as the second; the browseGrupa overload passes true in that first position instead.
        return new BrowseListener(aTxtSifraBrowse,
                "OPISN",
                "SIFRA",
                "NAZIV",
                aApp,
                "registarun.opisn.opis nomen", false, addIdColumn);
    }
    /**
     * Browse.
     * Brend
     */
    public static BrowseListener browseBrend(JTextField aTxtSifraBrowse, Application aApp) {
        // BREND lookup keyed on SIFRA with NAZIV shown. There is no WHERE clause, so every brand
        // row is listed.
        return new BrowseListener(aTxtSifraBrowse,
                "BREND",
                "SIFRA",
                "NAZIV",
                aApp,
                "registarun.brend.brend");
    }

    /**
     * Browse.
     * Brend
     */
    public static BrowseListener browseBrend(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        // Overload of browseBrend that forwards addIdColumn. As in browseOpisn, the boolean before
        // it is false.
        return new BrowseListener(aTxtSifraBrowse,
                "BREND",
                "SIFRA",
                "NAZIV",
                aApp,
                "registarun.brend.brend", false, addIdColumn);
    }

    /**
     * Browse.
     * Grupa
     */
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "GRUPA",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.grupe");
    }

    /**
     * Browse.
     * Grupa
     */
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "GRUPA",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, aApp,
                "registar.grupe", true, addIdColumn);
    }

    /**
     * Browse.
     * Masine
     */
    public static BrowseListener browseMasineProiz(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "proiz_masine",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
                aApp,
                "registarun.proiz_masine.proiz_masine");
    }

    /**
     * Browse.
     * ProiznjaSkarta
     */
    public static BrowseListener browseProizSkart(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "proiz_pskart",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
                aApp,
                "registarun.proiz_pskart.proiz_pskart");
    }

    /**
     * Browse.
     * TehSkart
     */
    public static BrowseListener browseTehSkart(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "proiz_tehskart",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
                aApp,
                "registarun.proiz_tehskart.proiz_tehskart");
    }


    /**
     * Browse.
     * Odsutnost
     */
    public static BrowseListener browseOdsutnost(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "proiz_odsutnost",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
                aApp,
                "registarun.proiz_odsutnost.proiz_odsutnost");
    }

    /**
     * Browse.
     * ZaposleniProiz
     */
    public static BrowseListener browseZaposleniProiz(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "proiz_zaposleni",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
                aApp,
                "registar.zaposlenih");
    }

    /**
     * Browse.
     * Podgrupa
     */
    public static BrowseListener browsePodgrupa(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "PODGRUPA",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.podgrupa");
    }

    /**
     * Browse.
     * Podgrupa
     */
    public static BrowseListener browsePodgrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "PODGRUPA",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.podgrupa", true, addIdColumn);
    }

    /**
     * Browse.
     * Podgrupa po grupi
     */
    public static void poveziBrowsePodgrupaPoGrupi(JTextField aTxtSifraBrowse, Application aApp, int aSifraGrupe) {
        //poveži opis iz browse-a u šifru na txtSifra
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Restricts subgroups to those whose SIFRA begins with the group code and a dot. For
        // aSifraGrupe 12 the clause is SIFRA LIKE'12.%', which matches 12.1 and 12.15 but not
        // 121.4. With Opcije.podgrupapred the company filter comes first and the LIKE is joined to
        // it with AND; otherwise the fragment opens its own WHERE. The ints sit as separate array
        // elements between string fragments, and the pieces must still join into valid SQL.
        BrowseListener.povezi(aTxtSifraBrowse,
                "PODGRUPA",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.podgrupapred ? new Object[]{
                        "WHERE SIFRAP=", Procedure.sifra_preduzeca, " AND SIFRA LIKE'", aSifraGrupe, ".%'"
                } :
                        new Object[]{
                                " WHERE SIFRA LIKE'", aSifraGrupe, ".%'"
                        },
                aApp,
                "registar.podgrupa"
        );
    }

    /**
     * Browse.
     * Dokument
     * Tabela koristi: PONUDA
     */
    public static void poveziBrowsePonudaDokument(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                  Potvrda aPotvrda) {

        // razvezi runs on the same field before povezi attaches the ponuda query. The other povezi
        // methods keep the same order, and it should be kept whenever the binding is rebuilt with
        // new arguments.
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists the offers (ponuda) of one warehouse keyed on DOK, showing the date and the komt
        // code and name. komt is joined with LEFT OUTER, so an offer without a komt row still
        // appears, with empty customer columns. aSklaid is appended as its own array element right
        // after the WHERE fragment.
        BrowseListener.povezi(aTxtSifraBrowse,
                "ponuda AS P",
                "DOK",
                new String[]{"P.DATUM", "K.SIFRA", "K.NAZIV"},
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
                                "  WHERE P.SKLAID=", aSklaid},
                aApp, null, aPotvrda);
    }

    /**
     * Browse.
     * Dokument
     * Tabela koristi: PROMET
     */
    public static void poveziBrowseDokument(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                            int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Document lookup over promet for one warehouse, document type and PRSID. Each amount is
        // sum(PS.IZNMALD) over the document's promets rows, so the query needs a GROUP BY. That
        // clause and the ORDER BY use a column position one past the listed columns: with
        // FISKALNA_KASA on, there are 10 columns (P.BRFISK as FIS is added and the komt columns
        // move first), giving 11; otherwise 9 columns give 10. Adding or removing a column means
        // changing both ordinals. aVrprom is placed between two quote fragments.
        BrowseListener.povezi(aTxtSifraBrowse,
                "promet AS P",
                "DOK",
                Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? new String[]{"K.NAZIV", "K.SIFRA", "P.DPO", "P.VALUTA", "sum(PS.IZNMALD) IZNOS",
                        "P.VRPROM", "S.SIFRA SIFRAS", "PRS.SIFRA PRS", "P.BRFISK FIS", "KOR.IME AS KORISNIK"} :
                        new String[]
                                {"P.DPO", "P.VALUTA", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS", "PRS.SIFRA PRS", "KOR.IME AS KORISNIK"
                                },
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
                                " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                " LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR" +
                                " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +
                                " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID" +
                                " WHERE P.SKLAID=" + aSklaid +
                                (Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") +
                                " AND P.VRPROM='", aVrprom, "' AND P.PRSID=", aPrsid,
                        (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? " GROUP BY 11 " : " GROUP BY 10 ")
                }, aApp, null, aPotvrda, (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? "ORDER BY 11 DESC" : "ORDER BY 10 DESC"));
    }

    /**
     * Browse.
     * Dokument (komt.ID)
     * Tabela koristi: PROMET
     * Očitava zbirne dokumente
     */
    public static void poveziBrowseDokumentZbirni(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                  int aGodina, String aVrprom, int aKomtid, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists the zbirni documents of one komt: the key column is ZBIRNI, and only rows with
        // P.ZBIRNI greater than 0 and K.ID equal to aKomtid are taken, so documents without a
        // zbirni number never appear. Seven columns are listed and the grouping and ordering
        // position is 8, the same one-past-the-list pattern as poveziBrowseDokument, sorted
        // descending.
        BrowseListener.povezi(aTxtSifraBrowse,
                "promet AS P",
                "ZBIRNI",
                new String[]{"P.DPOZBIRNI", "P.VALUTAZBIR", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS",
                        "P.VRPROM", "S.SIFRA SIFRAS"},
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
                                " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +
                                " WHERE P.SKLAID=" + aSklaid +
                                (Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") +
                                " AND P.VRPROM='", aVrprom, "' AND P.ZBIRNI>0 AND K.ID=", aKomtid,
                        " GROUP BY 8 "
                }, aApp, null, aPotvrda, "ORDER BY 8 DESC");
    }

    /**
     * Browse.
     * Dokument
     * Tabela koristi: PREDRACUN
     */
    public static void poveziBrowseDokumentPredracun(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                     int aGodina, String aVrprom, int aPrsid, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Same structure as poveziBrowseDokument but over predrac and predracs, with the item rows
        // joined on PREDRACID and the user name taken through PS.SIFKOR. Seven columns are listed,
        // so the GROUP BY and ORDER BY position is 8.
        BrowseListener.povezi(aTxtSifraBrowse,
                "predrac AS P",
                "DOK",
                new String[]{"K.NAZIV", "K.SIFRA", "P.DPO", "P.VALUTA", "sum(PS.IZNMALD) IZNOS",
                        "P.VRPROM", "KOR.IME AS KORISNIK"},
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
                                " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID" +
                                " LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR" +
                                " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +
                                " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID" +
                                " WHERE P.SKLAID=" + aSklaid +
                                (Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") +
                                " AND P.VRPROM='", aVrprom, "' AND P.PRSID=", aPrsid,
                        " GROUP BY 8 "
                }, aApp, null, aPotvrda, "ORDER BY 8 DESC");
    }

    /**
     * Browse.
     * Dokument
     * Tabela koristi: PREDRACUN
     */
    public static void poveziBrowseDokumentSto(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                               int aGodina, int aPrsid, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Variant over predrac for one PRSID that fixes VRPROM to 'RZ' instead of taking it as an
        // argument, and uses DOK aliased STO as the key. Four columns are listed, so the grouping
        // and ordering position is 5. With Opcije.viseGodina the year is also matched.
        BrowseListener.povezi(aTxtSifraBrowse,
                "predrac AS P",
                "DOK AS STO",
                new String[]{"P.DPO", "sum(PS.IZNMALD) IZNOS",
                        "P.VRPROM", "S.SIFRA SIFRAS"},
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
                                " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID" +
                                " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +
                                " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID" +
                                " WHERE P.SKLAID=" + aSklaid +
                                (Opcije.viseGodina ? " AND P.GODINA=" + aGodina : "") +
                                " " +
                                " AND P.VRPROM='RZ' AND P.PRSID=", aPrsid,
                        " GROUP BY 5 "
                }, aApp, null, aPotvrda, "ORDER BY 5 DESC");
    }

    /**
     * browseElijek
     */
    public static BrowseListener browseElijek(JTextField aTxtSifraBrowse, Application aApp) {
        // Lookup on ELIJEK whose key is PROIZVOD_UID shown as ELIJEK. The columns are the
        // PROIZVOD_*, DOZA, PAK and FOND_SIFRA fields under shorter aliases. There is no WHERE
        // clause, and a trailing true is passed to the constructor, as in browsePacijent and
        // browseLjekar.
        BrowseListener brw = new BrowseListener(aTxtSifraBrowse,
                "ELIJEK",
                "PROIZVOD_UID AS ELIJEK",
                new String[]{"PROIZVOD_NAZIV AS NAZIV", "PROIZVODJAC_NAZIV AS PROIZ", "PROIZVOD_OBLIK_NAZIV AS OBLIK", "DOZA", "PAK", "FOND_SIFRA AS FOND"},
                null,
                aApp,
                "erecept.registar_elijekova.elijekovi"
                , true);
        return brw;
    }

    /**
     * browsePacijent
     */
    public static BrowseListener browsePacijent(JTextField aTxtSifraBrowse, Application aApp) {
        // Lookup on PACIJENTI keyed on SIFRA. The company filter is controlled by its own switch,
        // Opcije.pacijentipred, separate from the item and customer switches.
        BrowseListener brw = new BrowseListener(aTxtSifraBrowse,
                "PACIJENTI",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.pacijentipred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.pacijenti"
                , true);
        return brw;
    }

    /**
     * browsePoslovna
     */
    public static BrowseListener browsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {
        // Lists the POSLOVNA rows of one komt: the extra array is WHERE KOMTID= followed by
        // aKomtid as its own element, so with aKomtid 0 only rows whose KOMTID is 0 are listed.
        // poveziBrowsePoslovna builds the same query through povezi instead of returning a
        // listener.
        BrowseListener brw = new BrowseListener(aTxtSifraBrowse,
                "POSLOVNA",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE KOMTID=", aKomtid},
                aApp,
                "registar.poslovne");
        return brw;
    }

    /**
     * Browse.
     * Nalog
     * Tabela koristi: HLADNI_LANAC
     */
    public static BrowseListener browseHladniLanac(JTextField aTxtSifraBrowse, Application aApp) {
        // HLADNI_LANAC lookup whose key is SIFRA aliased NALOG and whose description is DOKUMENT,
        // with no filter and a null final argument.
        return new BrowseListener(aTxtSifraBrowse,
                "HLADNI_LANAC",
                "SIFRA AS NALOG",
                "DOKUMENT",
                aApp,
                null);
    }

    /**
     * browseLjekar
     */
    public static BrowseListener browseLjekar(JTextField aTxtSifraBrowse, Application aApp) {
        // Lookup on LJEKARI keyed on SIFRA. Opcije.ljekaripred decides whether only the current
        // company's rows, matched on SIFRAP, are shown.
        BrowseListener brw = new BrowseListener(aTxtSifraBrowse,
                "LJEKARI",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.ljekaripred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.ljekari"
                , true);
        return brw;
    }

    /**
     * Browse.
     * Dokument
     * Tabela koristi: NARUDZBA
     */
    public static void poveziBrowseNarudzba(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                            int aGodina, Potvrda aPotvrda) {
        BrowseListenerKey.razvezi(aTxtSifraBrowse);
        // Lists orders of one warehouse not yet delivered (NA.ISPORUCENO='N'), bound through
        // BrowseListenerKey rather than BrowseListener. The base table is the row table narudzbas
        // joined to its header narudzba, so IZNOS and AVANS are sums over rows. The key is DOK
        // with an N prefix, so document 57 shows as N57. The time column joins hour and minute
        // with a colon (9 and 30 give 9:30) under the heading from Nazivi.VRIJEME(false). GROUP BY
        // 6 and the integer 118 are passed as further arguments.
        BrowseListenerKey.povezi(aTxtSifraBrowse,
                "narudzbas AS NS",
                "CONCAT('N',NA.DOK) AS DOK",
                new String[]{"KOMT AS NAZIV", "NA.DATISPORUKE AS DAT_ISPORUKE",
                        "CONCAT(ISPORUKA_SAT,':',ISPORUKA_MIN) AS " + Nazivi.VRIJEME(false), "SUM(NS.IZNOS) AS IZNOS", "SUM(NS.AVANS) AVANS"},
                new Object[]{
                        "left outer join narudzba AS NA on NS.PROMETID=NA.ID " +
                                " WHERE NA.SKLAID=", aSklaid, " AND NA.ISPORUCENO='N'"
                }, aApp, null, aPotvrda, " GROUP BY 6 ",
                118);
    }
    /**
     * Lookup of items marked PROIZVOD='P'. When the browse table has nomen rows, the table-driven
     * listener is returned instead, with warehouse and year 0, a fresh Potvrda and aProizvod true,
     * which adds the PROIZVOD='P' condition. Otherwise the code column is KATBROJ when
     * KATALOSKI_PRIKAZ is on and BAR_KOD when it is off, and MINI_ROBNO picks between the two
     * registar names.
     */
    public static BrowseListener browseNomenProizvod(JTextField aTxtSifraBrowse, Application aApp) {
        // provjeriTabeluBrowse queries the database, so this check costs one round trip on every
        // call before any listener is built.
        if (provjeriTabeluBrowse("nomen"))
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, new Potvrda(), true);

        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "NOMEN",
                "SIFRA",
                new String[]{"NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD", "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca), " AND PROIZVOD='P' "} : new Object[]{"WHERE PROIZVOD='P' "},
                aApp,
                Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
    }

    /**
     * Fallback lists items with PROIZVOD='U'. When the browse table has nomen rows, the
     * table-driven path is entered with the same arguments browseNomenProizvod uses.
     */
    public static BrowseListener browseNomenUsluga(JTextField aTxtSifraBrowse, Application aApp) {
        if (provjeriTabeluBrowse("nomen"))
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, new Potvrda(), true);

        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "NOMEN",
                "SIFRA",
                new String[]{"NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD", "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca), " AND PROIZVOD='U' "} : new Object[]{"WHERE PROIZVOD='U' "},
                aApp,
                Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
    }

    /**
     * Item lookup keyed on KATBROJ instead of SIFRA, with KATBROJ also shown as a column. Only the
     * company filter applies, so items of any PROIZVOD kind appear.
     */
    public static BrowseListener browseNomenKatbroj(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "NOMEN",
                "KATBROJ",
                new String[]{"NAZIV", "KATBROJ", "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
    }

    /**
     * Browse.
     * Artikal
     */
    public static BrowseListener browseNomen(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        // Item lookup that carries the caller's Potvrda. The table-driven path gets aProizvod
        // false, so no PROIZVOD filter is added. The fallback shows NAZIV, FAB_BROJ, KATBROJ or
        // BAR_KOD, and JM, and passes null where other item lookups pass a registar name.
        if (provjeriTabeluBrowse("nomen"))
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, aPotvrda, false);
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "NOMEN",
                "SIFRA",
                new String[]{"NAZIV", "FAB_BROJ", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD", "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                null,
                aPotvrda);
    }

    /**
     * Like the three-argument browseNomen but forwards addIdColumn. Its fallback column list has
     * no FAB_BROJ, so the two overloads show different columns when the browse table has no nomen
     * rows.
     */
    public static BrowseListener browseNomen(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda, boolean addIdColumn) {
        if (provjeriTabeluBrowse("nomen"))
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, 0, 0, aPotvrda, false, addIdColumn);
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "NOMEN",
                "SIFRA",
                new String[]{"NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD", "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                null,
                aPotvrda, false, addIdColumn);
    }

    /**
     * Provjerava da li u tabeli browse postoje polja za zadati browser.
     */
    static boolean provjeriTabeluBrowse(String aTabela) {
        // Selects the distinct BROWSER value for the given name, so the cursor has at most one
        // row. The name is placed between quotes, so it must be a plain identifier; nomen is the
        // only value passed in this class.
        String sql = "SELECT DISTINCT BROWSER FROM  browse WHERE BROWSER='" + aTabela + "'  ";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        // true means the browse table defines at least one field for this browser. The
        // browseNomen* methods use it to choose the table-driven item lookup over their hard-coded
        // one.
        return !c_browse.isEmpty();
    }

    public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                           int aGodina, Potvrda aPotvrda, boolean aProizvod) {
        // Convenience overload that forwards to the seven-argument version with addIdColumn false.
        return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda, aProizvod, false);
    }

    /**
     * Browse.
     * Artikal, polja se citaju iz tabele browse
     */
    public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                           int aGodina, Potvrda aPotvrda, boolean aProizvod,
                                                           boolean addIdColumn) {
        // Reads the configured nomen field expressions in RBR order, and that order becomes the
        // column order of the lookup.
        String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        // When the browse table has no nomen rows, nothing is unbound or built and null is
        // returned at the end. Callers must either check provjeriTabeluBrowse first, as the
        // browseNomen* methods do, or handle null.
        if (!c_browse.isEmpty()) {
            // Each ide* flag records whether some field refers to one table alias, and a set flag
            // later adds the matching LEFT OUTER JOIN so that alias resolves. Going by the joins
            // below: C is cenovnik, L lager, PR and DO are two komt joins, B is brend, G grupa, PG
            // podgrupa, PO porez and LI lijekovi. BKK adds no join.
            boolean ideLeftCenovnik = false;
            boolean ideLeftLager = false;
            boolean ideBarKataloski = false;
            boolean ideLeftProizvodac = false;
            boolean ideLeftUvoznik = false;
            boolean ideLeftBrend = false;
            boolean ideLeftGrupa = false;
            boolean ideLeftPodgrupa = false;
            boolean ideLeftPorez = false;
            boolean ideLeftLijekovi = false;
            // Sized to the row count because every field is copied as written; this method inserts
            // no extra columns.
            String[] naziviPolja = new String[c_browse.getRowCount()];
            // potrebni spojevi se odredjuju po prefiksu tabele u nazivu polja
            for (int i = 0; i < c_browse.getRowCount(); i++) {
                String polje = c_browse.getStringAtCol(i, "POLJE");
                naziviPolja[i] = polje;
                // Prefix tests are plain substring checks. PG.NAZIV contains both PG. and G., so
                // it enables the podgrupa and grupa joins together. A new alias must not contain
                // an existing alias as a substring, or its fields will also pull in that other
                // join.
                if (polje.contains("C."))
                    ideLeftCenovnik = true;
                if (polje.contains("L."))
                    ideLeftLager = true;
                // A BKK. field adds no join. It only makes the listener receive the catalogue
                // barcode statement built below, together with its column name.
                if (polje.contains("BKK."))
                    ideBarKataloski = true;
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
                // lijekovi is joined on N.FAB_BROJ = LI.SIFRA, so LI. columns fill only for items
                // whose FAB_BROJ equals a lijekovi code.
                if (polje.contains("LI."))
                    ideLeftLijekovi = true;
            }
            // lager se spaja preko cenovnika
            if (ideLeftLager)
                ideLeftCenovnik = true;
            // With a BKK. field, the listener gets a second statement that reads the bar_kod codes
            // of VRSTA 'K' for the item whose SIFRA is bound to the ? placeholder, with the
            // company condition inside the subquery when Opcije.nomenpred is on. KAT_BROJ is the
            // column name passed with it. Without a BKK. field, both stay null.
            String pomSelect = ideBarKataloski ?
                    "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN(SELECT ID FROM nomen WHERE " +
                            (Opcije.nomenpred ? "SIFRAP=" + Procedure.sifra_preduzeca + " AND  " : "") + "SIFRA=?)"
                    : null;
            String pomSelectColumn = ideBarKataloski ? "KAT_BROJ" : null;
            // Unbinding happens only after the browse query above has run; if that query throws,
            // the field keeps its current binding.
            BrowseListener.razvezi(aTxtSifraBrowse);
            // Joins are appended only for aliases found in the fields. The cenovnik row is that of
            // aSklaid, plus aGodina under Opcije.viseGodina. The lager part adds the warehouse's
            // own row L and, through skla.VEZNOID, the linked warehouse's row L1. The WHERE comes
            // last: with nomenpred and aProizvod the tail is WHERE N.SIFRAP=n AND PROIZVOD='P',
            // and with only aProizvod it is WHERE PROIZVOD='P'. In each of the four combinations
            // the keyword appears exactly once or not at all.
            return new BrowseListener(aTxtSifraBrowse,
                    "nomen AS N",
                    "N.SIFRA",
                    naziviPolja,
                    new Object[]{
                            (ideLeftCenovnik ? "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID  "
                                    + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "")
                                    + " AND N.ID=C.NOMENID " : "")
                                    + (ideLeftLager ? " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "
                                    + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                    + " AND C.NOMENID=L.NOMENID "
                                    + " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                    + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  "
                                    + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "")
                                    + " AND C.NOMENID=L1.NOMENID " : "")
                                    + (ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "")
                                    + (ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "")
                                    + (ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA" : "")
                                    + (ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "")
                                    + (ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "")
                                    + (ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "")
                                    + (ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "")
                                    + (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                                    + (aProizvod ? (Opcije.nomenpred ? " AND" : " WHERE") + "  PROIZVOD='P'" : "")
                    },
                    pomSelect,
                    pomSelectColumn,
                    aApp,
                    Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli",
                    aPotvrda,
                    addIdColumn);
        }
        // Reached only when the browse table had no nomen rows.
        return null;
    }

    /**
     * Browse.
     * Artikal, polja se citaju iz tabele browse.
     * Vraca false ako tabela browse nema polja za artikle.
     */
    public static boolean poveziIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                    int aGodina, Potvrda aPotvrda) {
        // Same table-driven item lookup as browseIzTabeleBrowseNomen, but it binds the field
        // through BrowseListener.povezi and reports success as a boolean, so the
        // poveziBrowseArtikal* methods can skip their fixed column sets. It also supports prices
        // and stock taken from a linked warehouse, and tables read from a database whose name
        // comes from Procedure.baza.
        String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        if (!c_browse.isEmpty()) {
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
            // Defaults describe the plain case: the linked warehouse is S.VEZNOID, the price is
            // C.PRODCENA, and the skla and L1 joins follow the cenovnik row. The block below
            // replaces them when another warehouse supplies the prices.
            String weznoidw = " S.VEZNOID ";
            String prodcenaw = "C.PRODCENA";
            // leftSklaid and leftNomenid are SQL text inserted into the skla join and the L1 lager
            // join. Replacing them with the literal aSklaid and N.ID lets those joins match even
            // for an item with no cenovnik row, where C.SKLAID and C.NOMENID would be NULL.
            String leftSklaid = "C.SKLAID";
            String leftNomenid = "C.NOMENID";
            // brojPoljaZaDodavanje is how many extra columns the field array must hold (0 or 2).
            // dodatihPolja counts the columns inserted so far, and every later field is written at
            // index i + dodatihPolja.
            int brojPoljaZaDodavanje = 0;
            int dodatihPolja = 0;
            int veznoid = 0;
            String vrsta_skla = "";
            // The same option is read three ways: as a switch; as an integer that, when nonzero,
            // replaces S.VEZNOID as the warehouse in the L1 and C1 joins; and below, as a
            // description string that picks the price rounding.
            boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
            int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
            if (prodcenIz_drugo_skla) {
                // dodajUslov sets the ID condition right before readTab reads skla for aSklaid. An
                // empty result leaves the type empty and veznoid 0, and then the linked-price
                // block below does not run.
                UnosFrame.dodajUslov("ID", aSklaid);
                CursorTableModel ctm = UnosFrame.readTab("skla");
                vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
                veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
                // Only a warehouse of type M with a nonzero VEZNOID switches the pricing. The
                // porez join is forced because the price expression uses PO.PROCENAT, the skla and
                // L1 joins are anchored on the literal aSklaid and N.ID, and the option's integer
                // becomes the linked warehouse when it is nonzero.
                if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                    ideLeftPorez = true;
                    if (pom_sklaid != 0)
                        weznoidw = pom_sklaid + "";
                    leftSklaid = aSklaid + "";
                    leftNomenid = "N.ID";
                    String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

                    // The price is the linked warehouse's C1.PRODCENA raised by the tax percentage
                    // from porez. With description 5 it is rounded to steps of 0.05: 12.34 doubled
                    // is 24.68, rounded to one decimal 24.7, halved 12.35. With 10 it is rounded
                    // to one decimal, and any other description rounds to two. The 10 test runs
                    // after the if/else and overwrites its two-decimal result.
                    if (kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                        prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                    else
                        prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                    if (kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                        prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
                    // uz prodajnu cijenu se dodaju kolone RUC i VPCENA
                    if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
                            && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1155) {
                        // When DODATAKPOPREDUZECU is on with value 1155 and C.PRODCENA is among
                        // the fields, two array slots are reserved for the RUC and VPCENA columns
                        // that the main loop inserts in front of the price.
                        for (int i = 0; i < c_browse.getRowCount(); i++) {
                            String polje = c_browse.getStringAtCol(i, "POLJE");
                            if (polje.equals("C.PRODCENA"))
                                brojPoljaZaDodavanje = 2;
                        }
                    }
                }
            }
            if (!ideLeftCenovnik)
                leftSklaid = aSklaid + "";
            // Example with fields N.NAZIV, C.PRODCENA and L.KOLUL, with two slots reserved: the
            // array has 5 entries. At i=1, RUC and VPCENA fill indexes 1 and 2 and the price
            // expression goes to 3; L.KOLUL at i=2 lands at index 4.
            String[] naziviPolja = new String[c_browse.getRowCount() + brojPoljaZaDodavanje];
            for (int i = 0; i < c_browse.getRowCount(); i++) {
                String polje = c_browse.getStringAtCol(i, "POLJE");
                // Any field mentioning C. enables the cenovnik join. C.PRODCENA is replaced by the
                // price expression chosen above, which stays C.PRODCENA in the plain case.
                if (polje.contains("C.")) {
                    ideLeftCenovnik = true;
                    if (polje.equals("C.PRODCENA")) {
                        polje = prodcenaw;
                        // The two columns are inserted only when space was reserved, that is when
                        // brojPoljaZaDodavanje is greater than 0, and only in the linked-price
                        // mode.
                        if (Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
                                && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1155 && prodcenIz_drugo_skla
                                && brojPoljaZaDodavanje > 0) {
                            // RUC is (sale minus purchase) times 100 over purchase from the C1
                            // row, rounded to two decimals and suffixed with a percent sign. For
                            // example, purchase 8 and sale 10 give 25.00%.
                            naziviPolja[i + dodatihPolja] = "CONCAT(CAST(ROUND((C1.PRODCENA-C1.NABCENA)*100/C1.NABCENA,2) as char),'%')  AS RUC";
                            dodatihPolja++;
                            naziviPolja[i + dodatihPolja] = "(C1.PRODCENA) AS VPCENA";
                            dodatihPolja++;
                        }
                    }
                    // In the same mode the purchase price also comes from the C1 row, so RUC,
                    // VPCENA and NABCENA all describe the same linked cenovnik entry.
                    if (polje.equals("C.NABCENA") && Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU)
                            && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1155 && prodcenIz_drugo_skla
                            && brojPoljaZaDodavanje > 0)
                        polje = "C1.NABCENA";
                }
                if (polje.contains("L.")) {
                    ideLeftLager = true;
                    // Stock fields are rewritten to add the linked warehouse's L1 quantities,
                    // except in the separate-database mode (MEDIKOFARM on, verzija C, aGodina -1),
                    // whose joins have no L1. replaceAll treats its first argument as a regular
                    // expression, so the parentheses form a group, the dots match any character,
                    // and the field's own parentheses stay around the inserted sum.
                    // (L.KOLUL-L.KOLIZ) AS ZALIHE becomes
                    // ((COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-...)) AS ZALIHE.
                    if (!Opcija.ukljuceno(Opcija.MEDIKOFARM) || !Opcije.verzija.equalsIgnoreCase("C") || aGodina != -1)
                        polje = polje.replaceAll("(L.KOLUL-L.KOLIZ)",
                                "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0))");
                }
                if (polje.contains("BKK."))
                    ideBarKataloski = true;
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
                // Written after any inserted columns, so the field keeps its place after them.
                naziviPolja[i + dodatihPolja] = polje;
            }
            // lager se spaja preko cenovnika
            if (ideLeftLager)
                ideLeftCenovnik = true;
            // Same catalogue barcode lookup as in browseIzTabeleBrowseNomen, except that with
            // DODATAKPOPREDUZECU value 1320 the placeholder is compared with KATBROJ. That matches
            // the N.KATBROJ key chosen for the same value below.
            String pomSelect = ideBarKataloski ?
                    "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN(SELECT ID FROM nomen WHERE " +
                            (Opcije.nomenpred ? "SIFRAP=" + Procedure.sifra_preduzeca + " AND " : "") +
                            (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "KATBROJ = ?)" : "SIFRA = ?)")
                    : null;
            String pomSelectColumn = ideBarKataloski ? "KAT_BROJ" : null;
            // Schema prefix for the separate-database mode: the name in Procedure.baza with every
            // _cg removed, plus a dot, so baza_cg gives baza. and lager is read as baza.lager.
            // Outside that mode the prefix is empty.
            String bazaSerija = Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1 ?
                    Procedure.baza.replaceAll("_cg", "") + "." : "";
            // Unbinding comes after every query against skla and browse has run; if one of them
            // throws, razvezi is never reached and the old binding stays.
            BrowseListener.razvezi(aTxtSifraBrowse);
            // The key is N.KATBROJ for DODATAKPOPREDUZECU 1320, FAB_BROJ with a leading dash under
            // TRIGEMA, and N.SIFRA otherwise. In the separate-database mode the lager part reads
            // the prefixed skla, nomen and lager tables with warehouse and company code 1 and has
            // no L1. Otherwise the plain joins are used, and C1 is added when the linked warehouse
            // supplies the price. No PROIZVOD filter is applied here.
            BrowseListener.povezi(aTxtSifraBrowse,
                    "nomen AS N",
                    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "N.KATBROJ" :
                            (Opcija.ukljuceno(Opcija.TRIGEMA) ? "CONCAT('-',N.FAB_BROJ) AS FABBROJ" : "N.SIFRA"),
                    naziviPolja,
                    new Object[]{
                            Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aGodina == -1 ?
                                    (ideLeftCenovnik ? "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID  "
                                            + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "")
                                            + " AND N.ID=C.NOMENID " : "")
                                            + (ideLeftLager ? " LEFT OUTER JOIN " + bazaSerija + "skla AS S1 ON S1.SIFRAP = 1 AND S1.SIFRA=1 "
                                            + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N1 ON N1.SIFRAP=1 AND N.SIFRA=N1.SIFRA "
                                            + " LEFT OUTER JOIN " + bazaSerija + "lager AS L ON S1.ID=L.SKLAID "
                                            + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                            + " AND N.ID=L.NOMENID " : "")
                                            + (ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "")
                                            + (ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "")
                                            + (ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA" : "")
                                            + (ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "")
                                            + (ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "")
                                            + (ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "")
                                            + (ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "")
                                            + (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                                    : (ideLeftCenovnik ? " LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID  "
                                    + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "")
                                    + " AND N.ID=C.NOMENID "
                                    + " LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID "
                                    + (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0 ?
                                    " LEFT OUTER JOIN cenovnik AS C1 ON " + weznoidw + " = C1.SKLAID "
                                            + (Opcije.viseGodina ? " AND C1.GODINA=" + aGodina : "")
                                            + "  AND N.ID = C1.NOMENID " : "") : "")
                                    + (ideLeftLager ? " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "
                                    + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                    + " AND C.NOMENID=L.NOMENID "
                                    + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=" + weznoidw + "  "
                                    + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "")
                                    + " AND " + leftNomenid + " = L1.NOMENID " : "")
                                    + (ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID" : "")
                                    + (ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID" : "")
                                    + (ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA" : "")
                                    + (ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID" : "")
                                    + (ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID" : "")
                                    + (ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID" : "")
                                    + (ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA" : "")
                                    + (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                    },
                    pomSelect,
                    pomSelectColumn,
                    aApp,
                    Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli",
                    aPotvrda);
            // true tells the caller the field is already bound, so the caller's own column set
            // must not be applied.
            return true;
        }
        // The browse table has no nomen rows, nothing was bound, and the caller builds its fixed
        // lookup.
        return false;
    }

    public static BrowseListener browseReklamacije(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        // Lists REKLAMACIJE_KUPCA rows keyed on RK.DOK, with the invoice and the komt name. The
        // GROUP BY RK.DOK inside the extra SQL collapses several rows of one DOK into one line.
        return new BrowseListener(aTxtSifraBrowse,
                "REKLAMACIJE_KUPCA AS RK",
                "RK.DOK",
                new String[]{"RK.FAKTURA", "K.NAZIV AS KOMTENT", "RK.DOK"},
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON RK.KOMTID = K.ID " +
                                "GROUP BY RK.DOK"
                },
                aApp,
                null,
                aPotvrda);
    }

    /**
     * Browse.
     * NOMEN dokument
     * Tabela koristi: PROMET
     */
    public static void poveziBrowseNomenDokument(JTextField aTxtSifraBrowse, Application aApp, int aFaktura,
                                                 Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        // Items that appear on document P.DOK = aFaktura. The WHERE tests a column of the
        // outer-joined promet table, so items with no matching document row are dropped, and the
        // LEFT joins act as inner joins here. Nothing groups the rows, so an item that occurs on
        // the document more than once is listed more than once.
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "SIFRA",
                new String[]{"N.NAZIV"},
                new Object[]{
                        "LEFT OUTER JOIN PROMETS AS PS ON PS.NOMENID = N.ID " +
                                "LEFT OUTER JOIN PROMET AS P ON P.ID = PS.PROMETID " +
                                "WHERE P.DOK =", aFaktura

                },
                aApp,
                null,
                aPotvrda);
    }

    /**
     * Lists VOZACI_LINIJE rows grouped by SIFRA, so each code appears once with a DATUM and a DOK
     * taken from its group.
     */
    public static BrowseListener browseVozaciLinije(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "VOZACI_LINIJE",
                "SIFRA",
                new String[]{"DATUM", "DOK"},
                new Object[]{"GROUP BY SIFRA"},
                aApp,
                null);
    }

    /**
     * Browse.
     * Artikal
     */
    public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                           int aGodina, Potvrda aPotvrda) {
        // Table-driven configuration wins: when the browse table defines nomen fields, the field
        // is already bound and nothing below runs.
        if (poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda))
            return;

        // With BROWSE_ARTIKLI_GRUPA_SKLA on, the warehouse's own code (skla.SIFRA for ID aSklaid)
        // is read and later used in an INNER JOIN that keeps only items whose grupa has that code.
        // Warehouse code 3 shows only items of grupa 3. A missing warehouse row gives 0.
        int aSifras = 0;
        if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.findCol("skla", "SIFRA");
            aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
        }

        // Same linked-price setup as in poveziIzTabeleBrowseNomen, repeated in each
        // poveziBrowseArtikal* method. A change to the rounding rules or to the warehouse type
        // test has to be made in all of them.
        String weznoidw = " S.VEZNOID ";
        String prodcenaw = "C.PRODCENA";
        String leftSklaid = "C.SKLAID";
        String leftNomenid = "C.NOMENID";
        // veznoid stays 0 unless the linked-price option is on and the skla row has a VEZNOID.
        // Only then can POPUST_KASA equal to 1 move the cenovnik join from aSklaid to that linked
        // warehouse.
        int veznoid = 0;
        String vrsta_skla = "";
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        if (prodcenIz_drugo_skla) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.readTab("skla");
            vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
            veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
            if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                if (pom_sklaid != 0)
                    weznoidw = pom_sklaid + "";
                leftSklaid = aSklaid + "";
                leftNomenid = "N.ID";
                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

                if (kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                    prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                else
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                if (kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
            }
        }
        BrowseListener.razvezi(aTxtSifraBrowse);
        // ZALIHE adds own and linked stock, with missing rows counted as 0: KOLUL 10 and KOLIZ 4
        // in L and no L1 row give 6. With KASA_ZALIHE_NEVIDLJIVO on and Procedure.ovlascenje 3,
        // the column is L.KOLUL-L.KOLUL instead, which is 0 or NULL, so no quantity shows. The
        // manufacturer column and its komt join come together under BROWSE_ARTIKAL_PROIZVODJAC.
        // Without that option, FABRICKI_BROJ can put FAB_BROJ in the code column.
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "N.SIFRA",
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
                        new String[]{"N.NAZIV", "(PR.NAZIV) PROIZVODAC",
                                Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD", "N.JM",
                                Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
                                prodcenaw} :
                        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" :
                                Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD",
                                "N.JM",
                                (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)" +
                                        "-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE"),
                                prodcenaw
                        },
                new Object[]{
                        (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
                                "LEFT OUTER JOIN cenovnik AS C ON " + (Opcija.vrednostDouble(Opcija.POPUST_KASA) == 1 && veznoid != 0 ? veznoid : aSklaid) + " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND N.ID=C.NOMENID "
                                + "LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID "
                                + " LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  "
                                + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                + " AND " + leftNomenid + " = L.NOMENID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=" + weznoidw + "  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND " + leftNomenid + " = L1.NOMENID "
                                + (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0 ? "LEFT OUTER JOIN cenovnik AS C1 ON " + weznoidw + " = C1.SKLAID " + (Opcije.viseGodina ? " AND C1.GODINA=" + aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "")
                                + (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ? "  INNER JOIN grupa AS G ON " + aSifras + "=G.SIFRA AND N.GRUPAID=G.ID " : "")
                                + (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                },
                aApp,
                (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli")
                , aPotvrda);
    }

    /**
     * Browse.
     * Artikal kasa
     */
    public static void poveziBrowseArtikalKasa(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                               int aGodina, Potvrda aPotvrda) {
        // Cash-register variant with the same fallback order as poveziBrowseArtikal. The cenovnik
        // join always uses aSklaid, and under Opcije.nomenpred only items whose price is above 0
        // are listed.
        if (poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda))
            return;

        int aSifras = 0;
        if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.findCol("skla", "SIFRA");
            aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
        }

        String weznoidw = " S.VEZNOID ";
        String prodcenaw = "C.PRODCENA";
        // The column tested in the price-above-zero condition. It switches to C1.PRODCENA when the
        // linked warehouse supplies prices, so the filter checks the price that is actually shown.
        String prodcena1w = "C.PRODCENA";
        String leftSklaid = "C.SKLAID";
        String leftNomenid = "C.NOMENID";
        int veznoid = 0;
        String vrsta_skla = "";
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        if (prodcenIz_drugo_skla) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.readTab("skla");
            vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
            veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
            if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                if (pom_sklaid != 0)
                    weznoidw = pom_sklaid + "";
                leftSklaid = aSklaid + "";
                leftNomenid = "N.ID";
                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                prodcena1w = "C1.PRODCENA";
                if (kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                    prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                else
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                if (kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
            }
        }
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The price test sits inside the company WHERE fragment, so without Opcije.nomenpred items
        // with no price or a zero price are listed too.
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "N.SIFRA",
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
                        new String[]{"N.NAZIV", "(PR.NAZIV) PROIZVODAC", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD", "N.JM",
                                Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
                                prodcenaw} :
                        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD"), "N.JM",
                                Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
                                prodcenaw
                        },
                new Object[]{
                        (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
                                "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND N.ID=C.NOMENID "
                                + "LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID "
                                + " LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  "
                                + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                + " AND " + leftNomenid + " = L.NOMENID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=" + weznoidw + "  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND " + leftNomenid + " = L1.NOMENID "
                                + (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0 ? "LEFT OUTER JOIN cenovnik AS C1 ON " + weznoidw + " = C1.SKLAID " + (Opcije.viseGodina ? " AND C1.GODINA=" + aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "")
                                + (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ? "  INNER JOIN grupa AS G ON " + aSifras + "=G.SIFRA AND N.GRUPAID=G.ID " : "")
                                + (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) + " and " + prodcena1w + ">0" : "")
                },
                aApp,
                (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli")
                , aPotvrda);
    }

    /**
     * Browse.
     * Artikal
     */
    public static void poveziBrowseArtikalProizvodi(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                    int aGodina, Potvrda aPotvrda) {
        // Same as poveziBrowseArtikal without the POPUST_KASA choice. Under Opcije.nomenpred it
        // adds N.PROIZVOD = 'P'; without the company filter no PROIZVOD condition is added.
        if (poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda))
            return;

        int aSifras = 0;
        if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.findCol("skla", "SIFRA");
            aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
        }

        String weznoidw = " S.VEZNOID ";
        String prodcenaw = "C.PRODCENA";
        String leftSklaid = "C.SKLAID";
        String leftNomenid = "C.NOMENID";
        int veznoid = 0;
        String vrsta_skla = "";
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        if (prodcenIz_drugo_skla) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.readTab("skla");
            vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
            veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
            if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                if (pom_sklaid != 0)
                    weznoidw = pom_sklaid + "";
                leftSklaid = aSklaid + "";
                leftNomenid = "N.ID";
                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

                if (kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                    prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                else
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                if (kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
            }
        }
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "N.SIFRA",
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
                        new String[]{"N.NAZIV", "(PR.NAZIV) PROIZVODAC",
                                Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD", "N.JM",
                                Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
                                prodcenaw} :
                        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD"),
                                "N.JM",
                                (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)" +
                                        "-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE"),
                                prodcenaw
                        },
                new Object[]{
                        (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
                                "LEFT OUTER JOIN cenovnik AS C ON " + (aSklaid + "") + " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND N.ID=C.NOMENID "
                                + "LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID "
                                + " LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  "
                                + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                + " AND " + leftNomenid + " = L.NOMENID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=" + weznoidw + "  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND " + leftNomenid + " = L1.NOMENID "
                                + (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0 ? "LEFT OUTER JOIN cenovnik AS C1 ON " + weznoidw + " = C1.SKLAID " + (Opcije.viseGodina ? " AND C1.GODINA=" + aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "")
                                + (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ? "  INNER JOIN grupa AS G ON " + aSifras + "=G.SIFRA AND N.GRUPAID=G.ID " : "")
                                + (Opcije.nomenpred ? " WHERE N.PROIZVOD = 'P' AND N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                },
                aApp,
                (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli")
                , aPotvrda);
    }

    /**
     * Browse.
     * Artikal kasa sto-touch
     */
    public static void poveziBrowseArtikalKasaStoTouch(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                       int aGodina, Potvrda aPotvrda) {
        // Touch-screen variant. grupa is always joined, INNER under BROWSE_ARTIKLI_GRUPA_SKLA and
        // LEFT otherwise, because the company WHERE tests G.REDOSLEDTOUCH <> -1 to hide groups set
        // to -1. An item with no grupa gives NULL there, and a NULL comparison is not true, so
        // such items are left out as well.
        if (poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda))
            return;

        int aSifras = 0;
        if (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA)) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.findCol("skla", "SIFRA");
            aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
        }

        String weznoidw = " S.VEZNOID ";
        String prodcenaw = "C.PRODCENA";
        String leftSklaid = "C.SKLAID";
        String leftNomenid = "C.NOMENID";
        int veznoid = 0;
        String vrsta_skla = "";
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        if (prodcenIz_drugo_skla) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.readTab("skla");
            vrsta_skla = !ctm.isEmpty() ? ctm.getStringAtCol("VRSTA_SKLADISTA") : "";
            veznoid = !ctm.isEmpty() ? ctm.getIntAtCol("VEZNOID") : 0;
            if (vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                if (pom_sklaid != 0)
                    weznoidw = pom_sklaid + "";
                leftSklaid = aSklaid + "";
                leftNomenid = "N.ID";
                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

                if (kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                    prodcenaw = "(ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100)*2, 1)/2)PRODCENA";
                else
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 2)PRODCENA";
                if (kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                    prodcenaw = "ROUND(C1.PRODCENA * (1 + PO.PROCENAT / 100), 1)PRODCENA";
            }
        }
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "N.SIFRA",
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
                        new String[]{"N.NAZIV", "(PR.NAZIV) PROIZVODAC",
                                Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD", "N.JM",
                                Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
                                prodcenaw} :
                        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD"),
                                "N.JM",
                                (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3 ?
                                        "(L.KOLUL-L.KOLUL) AS ZALIHE" : "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)" +
                                        "-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE"),
                                prodcenaw
                        },
                new Object[]{
                        (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
                                "LEFT OUTER JOIN cenovnik AS C ON " + (aSklaid) + " = C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND N.ID=C.NOMENID "
                                + "LEFT OUTER JOIN skla AS S ON " + leftSklaid + " = S.ID "
                                + " LEFT OUTER JOIN lager AS L ON " + leftSklaid + " = L.SKLAID  "
                                + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                + " AND " + leftNomenid + " = L.NOMENID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=" + weznoidw + "  " + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") + " AND " + leftNomenid + " = L1.NOMENID "
                                + (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("M") && veznoid != 0 ? "LEFT OUTER JOIN cenovnik AS C1 ON " + weznoidw + " = C1.SKLAID " + (Opcije.viseGodina ? " AND C1.GODINA=" + aGodina : "") + "  AND N.ID = C1.NOMENID LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID " : "")
                                + (Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA) ? "  INNER JOIN grupa AS G ON " + aSifras + "=G.SIFRA AND N.GRUPAID=G.ID " : "LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ")
                                + (Opcije.nomenpred ? " WHERE (G.REDOSLEDTOUCH <> -1) AND N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                },
                aApp,
                (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli")
                , aPotvrda);
    }

    /**
     * Browse.
     * Artikal
     */
    public static void poveziBrowseArtikal(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                           int aPrsid, int aGodina, Potvrda aPotvrda) {
        // Variant with a second warehouse aPrsid. It still tries the table-driven lookup first,
        // but it has no linked-price mode: the lager and price joins hang directly on the cenovnik
        // row of aSklaid.
        if (poveziIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda))
            return;

        // Options are read once into locals, because several are tested more than once while the
        // arrays are built.
        boolean opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        boolean opcija_proizvodac = Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC);
        boolean opcijaArtikliGrupaSkla = Opcija.ukljuceno(Opcija.BROWSE_ARTIKLI_GRUPA_SKLA);
        boolean kasa_zalihe_nevidljivo = Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO);
        int aSifras = 0;
        if (opcijaArtikliGrupaSkla) {
            UnosFrame.dodajUslov("ID", aSklaid);
            CursorTableModel ctm = UnosFrame.findCol("skla", "SIFRA");
            aSifras = !ctm.isEmpty() ? ctm.getIntAtCol("SIFRA") : 0;
        }
        boolean opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        // FAB_BROJ goes in the code column when either FABRICKI_BROJ or MEDIKOFARM is on;
        // KATALOSKI_PRIKAZ still takes precedence over both.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? (Opcija.ukljuceno(Opcija.FABRICKI_BROJ)) : (opcija_medikofarm);
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Without the manufacturer option, stock uses two correlated subqueries returning
        // KOLUL-KOLIZ of the item's lager row in aSklaid and in aPrsid, so a warehouse with no row
        // shows NULL. The manufacturer layout uses the joined L and L1 rows instead. The company
        // WHERE has no leading space, and the fragment before it always ends with one.
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "N.SIFRA",
                opcija_proizvodac ?
                        new String[]{"N.NAZIV", "(PR.NAZIV) PROIZVODAC",
                                opcija_katbroj ? "N.KATBROJ" : "N.BAR_KOD", "N.JM",
                                kasa_zalihe_nevidljivo && Procedure.ovlascenje == 3
                                        ? "(L.KOLUL-L.KOLUL) AS ZALIHE" :
                                        "(COALESCE(L.KOLUL,0)+COALESCE(L1.KOLUL,0)-COALESCE(L.KOLIZ,0)-COALESCE(L1.KOLIZ,0)) AS ZALIHE",
                                "C.PRODCENA"} :
                        new String[]{"N.NAZIV", (opcija_katbroj ? "N.KATBROJ" : (opcija_medikofarm ? "N.FAB_BROJ" : "N.BAR_KOD")),
                                "N.JM",
                                "(SELECT (KOLUL-KOLIZ) FROM lager AS LP WHERE LP.SKLAID = " + aSklaid + " AND LP.NOMENID = N.ID) AS ZALIHE",
                                "(SELECT (KOLUL-KOLIZ) FROM lager AS LP WHERE LP.SKLAID = " + aPrsid + " AND LP.NOMENID = N.ID) AS ZALIHE_PRS",
                                "C.PRODCENA"},
                new Object[]{
                        (opcija_proizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
                                "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") + "  AND N.ID=C.NOMENID "
                                + "LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID  "
                                + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                + " AND C.NOMENID=L.NOMENID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  "
                                + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "")
                                + " AND C.NOMENID=L1.NOMENID "
                                + (opcijaArtikliGrupaSkla ? "  INNER JOIN grupa AS G ON " + aSifras + "=G.SIFRA AND N.GRUPAID=G.ID " : "")
                                + (Opcije.nomenpred ? "WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "")
                },
                aApp,
                (opcija_medikofarm ? "registar.artikli" : "registar.artikli")
                , aPotvrda);
    }

    /**
     * Browse.
     * Poslovna
     */
    public static void poveziBrowsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Binding form of browsePoslovna: same table, columns and KOMTID filter, attached through
        // povezi.
        BrowseListener.povezi(aTxtSifraBrowse,
                "POSLOVNA",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE KOMTID=", aKomtid},
                aApp,
                "registar.poslovne"
        );
    }

    /**
     * Browse.
     * Artikal cene
     */
    public static void poveziBrowseArtikalCijene(JTextField aTxtSifraBrowse, Application aApp, int aSklaid) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        // Prices of items in one warehouse: NABCENA and PRODCENA come from the cenovnik row of
        // aSklaid, and because the join is outer, an item with no row stays listed with NULL
        // prices. The first column is N.NAZIV under BROWSE_ARTIKAL_PROIZVODJAC and plain NAZIV
        // otherwise. No year condition is applied.
        String[] ss =
                Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ?
                        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD", "N.JM", "C.NABCENA", "C.PRODCENA"} :
                        new String[]{"NAZIV", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "N.KATBROJ" : "N.BAR_KOD", "N.JM", "C.NABCENA", "C.PRODCENA"};
        Object[] os;
        // With Opcije.nomenpred, the company number follows WHERE N.SIFRAP= as a separate element.
        // Without it there is no WHERE, and the komt join comes after the cenovnik join, which
        // works because both are outer joins on independent keys.
        if (Opcije.nomenpred) os = new Object[]{
                (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "") +
                        "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID AND N.ID=C.NOMENID " +
                        "WHERE N.SIFRAP=", new Integer(Procedure.sifra_preduzeca)
        };
        else os = new Object[]{
                "LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID AND N.ID=C.NOMENID " +
                        (Opcija.ukljuceno(Opcija.BROWSE_ARTIKAL_PROIZVODJAC) ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID " : "")
        };
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen AS N",
                "N.SIFRA",
                ss,
                os,
                aApp,
                (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli"));
    }

    /**
     * Browse.
     * Serija
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                          int aGodina, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        // Under BUTIK the series is split into colour and size. FAB_BROJ is removed from it, the
        // first three remaining characters are matched to boja.SIFRA, and what is left after also
        // removing that code becomes VELICINA. With FAB_BROJ AB1 and SERIJA AB1BLK40, BLK is
        // looked up in boja and the size is 40.
        if (Opcija.ukljuceno(Opcija.BUTIK))
            BrowseListener.povezi(aTxtSifraBrowse,
                    "PROMET AS P",
                    "PS.SERIJA",
                    new String[]{"BO.NAZIV BOJA", "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA",
                            "PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{
                            "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " +
                                    " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA " +
                                    " WHERE P.SKLAID=" + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " GROUP BY PS.SERIJA,PS.NOMENID " +
                                    " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                                    "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"
                    },
                    aApp,
                    null);
        else
            BrowseListener.povezi(aTxtSifraBrowse,
                    "PROMET AS P",
                    "PS.SERIJA",
                    new String[]{"PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{
                            "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " +
                                    " WHERE P.SKLAID=" + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " GROUP BY PS.SERIJA,PS.NOMENID " +
                                    " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                                    "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0"
                    },
                    aApp,
                    null);
    }

    /**
     * Browse.
     * Serija
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                          int aGodina, Potvrda aPotvrda, boolean ideHavingLager) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        if (Opcija.ukljuceno(Opcija.BUTIK))
            BrowseListener.povezi(aTxtSifraBrowse,
                    "PROMET AS P",
                    "PS.SERIJA",
                    new String[]{"BO.NAZIV BOJA", "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA",
                            "PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{
                            "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " +
                                    " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA " +
                                    " WHERE P.SKLAID=" + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " GROUP BY PS.SERIJA,PS.NOMENID " +
                                    (ideHavingLager ? " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                                            "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0" : "")
                    },
                    aApp,
                    null);
        else
            BrowseListener.povezi(aTxtSifraBrowse,
                    "PROMET AS P",
                    "PS.SERIJA",
                    new String[]{"PS.SERIJA", "N.NAZIV", "N.SIFRA"},
                    new Object[]{
                            "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " +
                                    " WHERE P.SKLAID=" + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " GROUP BY PS.SERIJA,PS.NOMENID " +
                                    (ideHavingLager ? " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
                                            "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0" : "")
                    },
                    aApp,
                    null);
    }

    /**
     * Returns a dialog over the series of one item, showing available quantity as LAGER minus
     * REZERVACIJA. LAGER sums PS.KOL*V.KOEF, negated when STRANA is not U. REZERVACIJA sums the
     * same series on predrac documents of type RZ, with COALESCE giving 0 when there are none. 10
     * received and 3 issued with KOEF 1 give LAGER 7, and a reservation of 2 leaves 5. The table
     * argument is a single space, and the source is the derived table T in the extra SQL.
     */
    public static BrowseDialog browseDialogSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aNomenid,
                                                  Potvrda aPotvrda, boolean ideHavingLager) {
        boolean opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        // The separate-database prefix here is chosen when aSklaid is -1, whereas
        // poveziIzTabeleBrowseNomen tests aGodina. In that branch the warehouse and the company
        // are both taken as code 1 in the prefixed tables.
        String bazaSerija = Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1 ?
                Procedure.baza.replaceAll("_cg", "") + "." : "";

        BrowseListener.razvezi(aTxtSifraBrowse);
        // The BUTIK layout takes colour and size from the series as in poveziBrowseSerija. Its
        // reservation subquery matches on series only, not on expiry date.
        if (Opcija.ukljuceno(Opcija.BUTIK))
            return new BrowseDialog(aTxtSifraBrowse,
                    " ",
                    "T.SERIJA",
                    new String[]{"T.BOJA", "T.VELICINA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
                    new Object[]{
                            "(SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                    " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                                    "WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA " + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                                    " FROM promet AS P" +
                                    " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                                    " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA " +
                                    " WHERE P.SKLAID = " + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " AND  PS.NOMENID= " + aNomenid +
                                    " GROUP BY PS.SERIJA,PS.NOMENID ) AS T" +
                                    (ideHavingLager ? " HAVING LAGER<>0" : "")
                    },
                    null,
                    null,
                    aApp,
                    null,
                    null, true, false);
        // The other layout groups by series and expiry date (ROK_TRAJANJA), so one series with two
        // dates gives two rows, and the reservation subquery matches both fields.
        // NABAVNA_CENA_SERIJA adds PS.NABCEN to T and shows it as NABCENA, so the two must be
        // added or removed together. The separate-database branch always applies HAVING LAGER<>0;
        // the other applies it only with ideHavingLager.
        return new BrowseDialog(aTxtSifraBrowse,
                " ",
                "T.SERIJA",
                opcija_nabcenaSerija ? new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"} : new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
                new Object[]{
                        Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1 ?
                                "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                                        (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                                        " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                        " COALESCE((SELECT SUM(PS2.KOL) " +
                                        "FROM " + bazaSerija + "predrac AS P2 " +
                                        "LEFT OUTER JOIN "
                                        + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID " +

                                        " LEFT OUTER JOIN "
                                        + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID" +

                                        " LEFT OUTER JOIN "
                                        + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   " +

                                        "WHERE S2.SIFRAP = 1 AND S2.SIFRA=1 "
                                        + "AND N2.SIFRAP = 1 AND N2.SIFRA = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                                        " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +

                                        " FROM "
                                        + bazaSerija + "promet AS P" +

                                        " LEFT OUTER JOIN "
                                        + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID" +

                                        " LEFT OUTER JOIN "
                                        + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID " +

                                        " LEFT OUTER JOIN "
                                        + bazaSerija + "skla AS S ON P.SKLAID=S.ID" +

                                        " LEFT OUTER JOIN "
                                        + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA" +

                                        " WHERE S.SIFRAP = 1 AND S.SIFRA = 1  " +
                                        (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                        " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                        " AND  N.SIFRAP = 1 AND N.SIFRA = " + aNomenid + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0"
                                : "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                                (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                                " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                                "WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                                " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                                " FROM promet AS P" +
                                " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                                " WHERE P.SKLAID = " + aSklaid +
                                (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                " AND  PS.NOMENID= " + aNomenid +
                                " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T" +
                                (ideHavingLager ? " HAVING LAGER<>0" : "")
                },
                null,
                null,
                aApp,
                null,
                null, true, false);
    }

    /**
     * Browse.
     * Artikal dokument
     */
    public static void poveziBrowseArtikalDokument(JTextField aTxtSifraBrowse, Application aApp, int aPrometid,
                                                   Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        // Items on one promet document (aPrometid) with the purchase price, discount percentage
        // and sale price stored on its rows; BUTIK shows FAB_BROJ instead of BAR_KOD. The GROUP BY
        // 1,7 inside the extra SQL uses column positions, so reordering the array changes what is
        // grouped.
        BrowseListener.povezi(aTxtSifraBrowse,
                "promets AS pS",
                "N.SIFRA",
                new String[]{"N.NAZIV", (Opcija.ukljuceno(Opcija.BUTIK) ? "N.FAB_BROJ" : "N.BAR_KOD"), "N.JM", "pS.NABCEN", "pS.RAZCEN AS 'RAZCEN%'", "pS.MALCEN AS PRODCENA"},
                new Object[]{
                        " LEFT OUTER JOIN nomen AS N ON pS.NOMENID=N.ID " +
                                " WHERE pS.PROMETID = " + aPrometid + " GROUP BY 1,7"
                },
                aApp,
                null);
    }

    /**
     * Browse.
     * Serija
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                          int aGodina, int aNomenid, Potvrda aPotvrda) {
        // Binding counterpart of browseDialogSerija, with the same derived table T and the same
        // BUTIK and separate-database branches, attached with povezi instead of returned as a
        // dialog. Here the nonzero-balance HAVING is applied in every branch.
        boolean opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        String bazaSerija = Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1 ?
                Procedure.baza.replaceAll("_cg", "") + "." : "";

        BrowseListener.razvezi(aTxtSifraBrowse);
        if (Opcija.ukljuceno(Opcija.BUTIK))
            BrowseListener.povezi(aTxtSifraBrowse,
                    " ",
                    "T.SERIJA",
                    new String[]{"T.BOJA", "T.VELICINA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
                    new Object[]{
                            "(SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                    " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                                    "WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA " + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                                    " FROM promet AS P" +
                                    " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                                    " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA " +
                                    " WHERE P.SKLAID = " + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " AND  PS.NOMENID= " + aNomenid +
                                    " GROUP BY PS.SERIJA,PS.NOMENID ) AS T HAVING LAGER<>0"
                    },
                    aApp,
                    null);
        else
            BrowseListener.povezi(aTxtSifraBrowse,
                    " ",
                    "T.SERIJA",
                    opcija_nabcenaSerija ? new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"} : new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
                    new Object[]{
                            Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1 ?
                                    "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                                            (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                                            " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                            " COALESCE((SELECT SUM(PS2.KOL) " +
                                            "FROM " + bazaSerija + "predrac AS P2 " +
                                            "LEFT OUTER JOIN "
                                            + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID " +

                                            " LEFT OUTER JOIN "
                                            + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID" +

                                            " LEFT OUTER JOIN "
                                            + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   " +

                                            "WHERE S2.SIFRAP = 1 AND S2.SIFRA=1 "
                                            + "AND N2.SIFRAP = 1 AND N2.SIFRA = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                                            " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +

                                            " FROM "
                                            + bazaSerija + "promet AS P" +

                                            " LEFT OUTER JOIN "
                                            + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID" +

                                            " LEFT OUTER JOIN "
                                            + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID " +

                                            " LEFT OUTER JOIN "
                                            + bazaSerija + "skla AS S ON P.SKLAID=S.ID" +

                                            " LEFT OUTER JOIN "
                                            + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA" +

                                            " WHERE S.SIFRAP = 1 AND S.SIFRA = 1  " +
                                            (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                            " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                            " AND  N.SIFRAP = 1 AND N.SIFRA = " + aNomenid + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0"
                                    : "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                                    (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                                    " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                                    " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                                    "WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                                    " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                                    " FROM promet AS P" +
                                    " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                                    " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                                    " WHERE P.SKLAID = " + aSklaid +
                                    (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                                    " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                                    " AND  PS.NOMENID= " + aNomenid +
                                    " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0"
                    },
                    aApp,
                    null);
    }

    /**
     * Udvostrucuje navodnike i obrnute kose crte u vrijednosti koja se umece u SQL izmedju navodnika.
     */
    private static String escapeSql(String aVrijednost) {
        // Doubles each backslash and each single quote so the value can sit between single quotes
        // in SQL: O'Brien becomes O''Brien, and a\b becomes a\\b. null is returned as is, and when
        // concatenated into a query string it appears as the text null.
        return aVrijednost == null ? null : aVrijednost.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Browse.
     * KatBroj
     */
    public static BrowseDialog poveziBrowseKatBroj(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                   int aGodina, String aKatbroj, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Finds items that carry aKatbroj as a bar_kod.KOD, using two SELECTs joined by UNION. The
        // first half keeps items whose own KATBROJ equals the code and the second those whose
        // KATBROJ differs, so every matching row falls into exactly one half. The second half
        // writes its column list by hand, ending with N.ID. UNION needs both halves to have the
        // same column count, so a change to the column array must be repeated there. LAGER adds
        // own and linked stock minus KOLREZ, with missing values taken as 0.
        return new BrowseDialog(aTxtSifraBrowse,
                "nomen AS N",
                "N.ID",
                new String[]{"B.KOD", "N.NAZIV", "N.KATBROJ", "C.NABCENA", "C.PRODCENA",
                        "(COALESCE(L.KOLUL,0.00)-COALESCE(L.KOLIZ,0.00)-COALESCE(L.KOLREZ,0.00)+" +
                                "COALESCE(L1.KOLUL,0.00)-COALESCE(L1.KOLIZ,0.00)-COALESCE(L1.KOLREZ,0.00)) AS LAGER"},
                new Object[]{
                        "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
                                "LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = " + aSklaid + " AND C.NOMENID=N.ID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") +
                                " LEFT OUTER JOIN lager AS L ON L.SKLAID = " + aSklaid + " AND L.NOMENID=N.ID " + (Opcije.viseGodina ? " AND L.GODINA=" + aGodina : "") +
                                " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " +
                                (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") +
                                " AND C.NOMENID=L1.NOMENID " +
                                " WHERE N.KATBROJ='",
                        escapeSql(aKatbroj) + "' ",
                        " AND B.KOD='",
                        escapeSql(aKatbroj) + "' ",
                        " UNION ",
                        " SELECT ",
                        "B.KOD AS KOD, N.NAZIV, N.KATBROJ, C.NABCENA, C.PRODCENA, " +
                                "(COALESCE(L.KOLUL,0.00)-COALESCE(L.KOLIZ,0.00)-COALESCE(L.KOLREZ,0.00)+COALESCE(L1.KOLUL,0.00)-COALESCE(L1.KOLIZ,0.00)-COALESCE(L1.KOLREZ,0.00)) AS LAGER"
                                + ", N.ID ",
                        " FROM nomen AS N ",
                        "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
                                "LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = " + aSklaid + " AND C.NOMENID=N.ID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") +
                                " LEFT OUTER JOIN lager AS L ON L.SKLAID = " + aSklaid + " AND L.NOMENID=N.ID " + (Opcije.viseGodina ? " AND L.GODINA=" + aGodina : "") +
                                " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID " +
                                " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " +
                                (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") +
                                " AND C.NOMENID=L1.NOMENID " +
                                " WHERE N.KATBROJ<>'", escapeSql(aKatbroj) + "' ",
                        " AND B.KOD='",
                        escapeSql(aKatbroj) + "' "

                },
                null,
                null,
                aApp,
                null,
                "", true, false);
    }

    /**
     * Browse.
     * KatBroj
     */
    public static BrowseDialog poveziBrowseKatBrojTrend(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                        int aGodina, String aKatbroj, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Matches on barcode only and adds derived prices. PC is PRODCENAMP when that is not 0,
        // otherwise PRODCENA times 1.35 rounded up. C50 is PRODCENA times 1.5 rounded up, and MPC
        // is PRODCENA times 1.35 rounded up. PRODCENA 10 with PRODCENAMP 0 gives PC 14, C50 15 and
        // MPC 14. Rows are sorted by the fourth position, descending.
        return new BrowseDialog(aTxtSifraBrowse,
                "nomen AS N",
                "N.ID",
                new String[]{"B.KOD", "N.NAZIV", "N.KATBROJ",
                        "(COALESCE(L.KOLUL,0.00)-COALESCE(L.KOLIZ,0.00)-COALESCE(L.KOLREZ,0.00)+" +
                                "COALESCE(L1.KOLUL,0.00)-COALESCE(L1.KOLIZ,0.00)-COALESCE(L1.KOLREZ,0.00)) AS LAGER",
                        "C.PRODCENA",
                        "IF(C.PRODCENAMP<>0,C.PRODCENAMP,CEIL(C.PRODCENA*1.35)) AS PC",
                        "CEIL(C.PRODCENA*1.5) C50",
                        "CEIL(C.PRODCENA*1.35) MPC"},
                new Object[]{
                        "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
                                "LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = " + aSklaid + " AND C.NOMENID=N.ID " + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : "") +
                                " LEFT OUTER JOIN lager AS L ON L.SKLAID = " + aSklaid + " AND L.NOMENID=N.ID " + (Opcije.viseGodina ? " AND L.GODINA=" + aGodina : "") +
                                " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  " +
                                (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "") +
                                " AND C.NOMENID=L1.NOMENID " +
                                " WHERE B.KOD='",
                        escapeSql(aKatbroj) + "' "

                },
                null,
                null,
                aApp,
                null,
                "ORDER BY 4 DESC", true, false);
    }

    /**
     * Browse.
     * Artikal po sifri ili fabrickom broju
     */
    public static BrowseDialog poveziBrowseNomenSifraFab_broj(JTextField aTxtSifraBrowse, Application aApp, String aBroj,
                                                              Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Finds items whose SIFRA or FAB_BROJ equals aBroj exactly. Under Opcije.nomenpred the
        // company condition goes before the parenthesised OR, and the parentheses keep it applied
        // to both alternatives.
        return new BrowseDialog(aTxtSifraBrowse,
                "nomen AS N",
                "N.ID",
                new String[]{"N.FAB_BROJ", "N.SIFRA", "N.NAZIV"},
                new Object[]{
                        " WHERE ",
                        Opcije.nomenpred ? " SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "",
                        " ( SIFRA ='", escapeSql(aBroj), "' OR FAB_BROJ ='", escapeSql(aBroj), "') "
                },
                null,
                null,
                aApp,
                null,
                "", true, false);
    }

    /**
     * Browse.
     * Zapisnik
     * Tabela koristi: zapisnikprijema
     */
    public static void poveziBrowseZapisnik(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                            Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists zapisnikprijema records of one warehouse, newest DATZAP first, with the komt code
        // and name. Records without a komt row still appear because the join is outer.
        BrowseListener.povezi(aTxtSifraBrowse,
                "zapisnikprijema AS Z",
                "DOK",
                new String[]{"Z.DATZAP", "K.SIFRA", "K.NAZIV", "Z.IZNOS", "S.SIFRA SIFRAS"},
                new Object[]{
                        "LEFT OUTER JOIN komt AS K ON Z.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID " +
                                " WHERE Z.SKLAID=", aSklaid},
                aApp, null, aPotvrda, "ORDER BY DATZAP DESC");
    }

    /**
     * Browse.
     * Zapisnik GR
     * Tabela koristi: zapisnikzamgr
     */
    public static void poveziBrowseZapisnikGR(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                              Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists zapisnikzamgr records of one warehouse with VLASNIK, ordered by DATZAPISNIKA
        // descending.
        BrowseListener.povezi(aTxtSifraBrowse,
                "zapisnikzamgr AS Z",
                "DOK",
                new String[]{"Z.DATZAPISNIKA", "Z.VLASNIK", "S.SIFRA SIFRAS"},
                new Object[]{
                        "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID " +
                                " WHERE Z.SKLAID=", aSklaid},
                aApp, null, aPotvrda, "ORDER BY DATZAPISNIKA DESC");
    }

    /**
     * Plain SIFRA/NAZIV lookups follow for reklamacije, trgovine and zalbe. They differ only in
     * the table and the final string, and browseZalba also passes a Potvrda.
     */
    public static BrowseListener browseReklamacija(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse,
                "reklamacije",
                "SIFRA",
                "NAZIV",
                aApp,
                "registar.reklamacije");
    }

    public static BrowseListener browseTrgovina(JTextField aTxtSifraBrowse, Application aApp) {
        return new BrowseListener(aTxtSifraBrowse,
                "trgovine",
                "SIFRA",
                "NAZIV",
                aApp,
                "registar.trgovine");
    }

    public static BrowseListener browseZalba(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new BrowseListener(aTxtSifraBrowse, "zalbe", "SIFRA", "NAZIV", aApp,
                "registar.žalbe", aPotvrda);
    }

    /**
     * Browse.
     * Zapisnik za reklamacije
     * Tabela koristi: zapisnikrek
     */
    public static void poveziBrowseZapReklamacije(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                                  Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists zapisnikrek records of one warehouse whose ZAHTJEV is not 'V' and whose DOK is not
        // already used as BRZAPISNIKA on a radninalog of the same warehouse. aSklaid appears
        // twice: inside that subquery and as the trailing filter element.
        BrowseListener.povezi(aTxtSifraBrowse,
                "zapisnikrek AS Z",
                "Z.DOK",
                new String[]{"Z.DATZAPISNIKA", "R.SIFRA", "R.NAZIV", "S.SIFRA SIFRAS"},
                new Object[]{
                        "LEFT OUTER JOIN skla AS S ON Z.SKLAID = S.ID " +
                                "LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM = R.SIFRA " +
                                "where Z.ZAHTJEV<>'V' AND DOK NOT IN (SELECT BRZAPISNIKA FROM radninalog WHERE SKLAID =" +
                                aSklaid +
                                ") AND Z.SKLAID =",
                        aSklaid},
                aApp, null, aPotvrda, "ORDER BY Z.DATZAPISNIKA DESC");
    }

    public static BrowseListener browseSifran(JTextField aTxtSifraBrowse, Application aApp) {
        // Item code lookup showing only NAZIV, with the company filter under Opcije.nomenpred and
        // no PROIZVOD condition.
        return new BrowseListener(aTxtSifraBrowse,
                "nomen",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli"));
    }

    public static BrowseListener browseKupac(JTextField aTxtSifraBrowse, Application aApp) {
        // Same query as browseKupciSifra, except that NAZIV keeps its own column name.
        return new BrowseListener(aTxtSifraBrowse,
                "kupac",
                "SIFRA",
                new String[]{"NAZIV", "BARKOD"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.kupci");
    }

    public static void browseKolobroj(JTextField aTxtSifraBrowse, int nomenid, int sklaid, int godina, Application aApp) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        // Lists KOLOBROJ values with their remaining length and quantity in one warehouse:
        // movements add on STRANA U and subtract otherwise, so 100 in and 30 out leave Duzina 70.
        // Outbound rows contribute DATE('0001-01-01'), so MAX returns the latest inbound DPO
        // whenever there is one. Rows are grouped by item, KOLOBROJ and RBRKOLOB and kept only
        // while Kolicina is not 0. nomenid 0 drops the item condition.
        BrowseListener.povezi(aTxtSifraBrowse,
                "promets AS PS",
                "KOLOBROJ",
                new String[]{"PS.KOLOBROJ AS Kolobroj",
                        "SUM(IF((V.STRANA = 'U'), PS.DUZINA, PS.DUZINA *- 1)) AS Duzina",
                        "PS.PRECNIK AS Precnik",
                        "SUM(IF((V.STRANA = 'U'), PS.KOL, PS.KOL*-1)) AS Kolicina",
                        "PS.MALCEN AS Cena",
                        "PS.IZNMALD AS Iznos",
                        "MAX(IF((V.STRANA = 'U'), P.DPO, DATE('0001-01-01'))) AS DATUM"},
                new Object[]{
                        "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID " +
                                "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " +
                                "WHERE P.SKLAID = " +
                                sklaid +
                                (Opcije.viseGodina ? " AND P.GODINA=" + godina : "") +
                                (nomenid != 0 ? " AND PS.NOMENID = " + nomenid : "") +
                                " GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB HAVING Kolicina <> 0"
                },
                aApp,
                null);
    }

    public static void poveziBrowseKnjiznaObavjest(JTextField aTxtSifraBrowse, int aSklaID, int aKomtID, Application aApp, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);

        // IZNOS sums IZNMALD minus IZNOSRAB per document and IZPDV sums IZPDV, both rounded to 2
        // decimals. Rows of 100 with 10 off and of 50 with 0 off give 140.00.
        String[] ss = new String[]{
                "P.DOK", "P.VRPROM", "P.DPO AS DATUM", "P.RACUN",
                "ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS",
                "ROUND(SUM(PS.IZPDV), 2) AS IZPDV"};
        Object[] os = null;
        // Takes IZ documents of one warehouse and komt whose P.ID is not a PROMETID in
        // knjizna_obavijest. They are grouped by DOK, with GODINA first under Opcije.viseGodina,
        // so equal numbers from different years stay separate.
        os = new Object[]{
                "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
                        "WHERE P.SKLAID = " + aSklaID +
                        " AND P.KOMTID = " + aKomtID +
                        " AND P.VRPROM = 'IZ' AND P.ID NOT IN (SELECT PROMETID FROM knjizna_obavijest) GROUP BY " +
                        (Opcije.viseGodina ? " P.GODINA," : "") +
                        " P.DOK"
        };
        BrowseListener.povezi(aTxtSifraBrowse,
                "promet AS P",
                "P.DOK",
                ss,
                os,
                aApp,
                null,
                aPotvrda);
    }


    public static void poveziBrowseKnjiznaObavjestZbirni(JTextField aTxtSifraBrowse, int aSklaID, int aKomtID, Application aApp, Potvrda aPotvrda) {
        // Zbirni counterpart: rows are keyed and grouped by P.ZBIRNI, dated by DPOZBIRNI, and
        // excluded when the zbirni number appears as PROMETID in knjizna_obavijest for the same
        // warehouse.
        BrowseListener.razvezi(aTxtSifraBrowse);

        String[] ss = new String[]{
                "P.ZBIRNI AS DOK", "P.VRPROM", "P.DPOZBIRNI AS DATUM", "P.RACUN",
                "ROUND(SUM(PS.IZNMALD - PS.IZNOSRAB), 2) AS IZNOS",
                "ROUND(SUM(PS.IZPDV), 2) AS IZPDV"};
        Object[] os = null;
        os = new Object[]{
                "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
                        "WHERE P.SKLAID = " + aSklaID +
                        " AND P.KOMTID = " + aKomtID +
                        " AND P.VRPROM = 'IZ' AND P.ZBIRNI NOT IN (SELECT PROMETID FROM knjizna_obavijest K WHERE K.SKLAID = P.SKLAID) GROUP BY " +
                        (Opcije.viseGodina ? " P.GODINA," : "") +
                        " P.ZBIRNI"
        };
        BrowseListener.povezi(aTxtSifraBrowse,
                "promet AS P",
                "P.ZBIRNI AS DOK",
                ss,
                os,
                aApp,
                null,
                aPotvrda);
    }

    public static void poveziBrowseArtikalNova(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists nomen_nova rows under NOVI_* aliases, with an empty extra SQL array, so no WHERE
        // is added.
        BrowseListener.povezi(aTxtSifraBrowse,
                "nomen_nova AS N",
                "N.SIFRA",
                new String[]{"N.NAZIV AS NOVI_NAZIV", "N.BAR_KOD AS NOVI_BARKOD", "N.JM AS NOVI_JM", "N.FAB_BROJ AS NOVI_FAB_ROJ"},
                new Object[]{},
                aApp, null);
    }

    public static void poveziBrowseLokacija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Distinct LOKACIJA values from the cenovnik rows of one warehouse, with year under
        // Opcije.viseGodina. A LOKACIJA made of a single space is left out.
        BrowseListener.povezi(aTxtSifraBrowse,
                "cenovnik AS C",
                "C.LOKACIJA",
                new String[]{"DISTINCT C.LOKACIJA AS LOKACIJA"},
                new Object[]{" WHERE C.SKLAID= " + aSklaid + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : ""), " AND LOKACIJA <> ' ' "},
                aApp,
                null);
    }

    public static void poveziBrowseLokacijaPoReduPoliciSpratu(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Splits a LOKACIJA of the form red-polica-sprat on its first two dashes. For A-3-2, the
        // first dash is at 2, so RED is A; the next dash, searched from position 3, is at 4, so
        // POLICA is the one character at 3, which is 3; SPRAT is everything after it, 2. A-3-2-1
        // gives SPRAT 2-1. LIKE '%-%-%' keeps only values with at least two dashes, so both LOCATE
        // calls find one.
        BrowseListener.povezi(aTxtSifraBrowse,
                "cenovnik AS C",
                "C.LOKACIJA",
                new String[]{"DISTINCT SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED",
                        "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
                        "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT"},
                new Object[]{" WHERE C.SKLAID= " + aSklaid + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : ""),
                        " AND LOKACIJA LIKE '%-%-%' "},
                aApp,
                null);
    }

    public static void poveziBrowseLokacijaRed(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aPolica, String aSprat) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists RED values, with the RED expression itself as the key. aPolica and aSprat each add
        // their condition only when they are neither null nor empty, and each is escaped before
        // being placed between quotes.
        BrowseListener.povezi(aTxtSifraBrowse,
                "cenovnik AS C",
                "SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED",
                new String[]{"DISTINCT SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) AS RED", "LOKACIJA"},
                new Object[]{" WHERE C.SKLAID= " + aSklaid + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : ""),
                        " AND LOKACIJA LIKE '%-%-%' ",
                        (aPolica != null && aPolica.length() > 0 ? " AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) =  '" + escapeSql(aPolica) + "'" : ""),
                        (aSprat != null && aSprat.length() != 0 ? " AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) =  '" + escapeSql(aSprat) + "'" : "")
                },
                aApp,
                null);
    }

    public static void poveziBrowseLokacijaPolica(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aRed, String aSprat) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Same scheme as poveziBrowseLokacijaRed for POLICA, filtered by the optional aRed and
        // aSprat.
        BrowseListener.povezi(aTxtSifraBrowse,
                "cenovnik AS C",
                "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
                new String[]{"DISTINCT SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) AS POLICA",
                        "LOKACIJA"},
                new Object[]{" WHERE C.SKLAID= " + aSklaid + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : ""),
                        " AND LOKACIJA LIKE '%-%-%' ",
                        (aRed != null && aRed.length() != 0 ? " AND SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) =  '" + escapeSql(aRed) + "'" : ""),
                        (aSprat != null && aSprat.length() != 0 ? " AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) =  '" + escapeSql(aSprat) + "'" : "")
                },
                aApp,
                null);
    }

    public static void poveziBrowseLokacijaSprat(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, String aRed, String aPolica) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Same scheme for SPRAT, filtered by the optional aRed and aPolica.
        BrowseListener.povezi(aTxtSifraBrowse,
                "cenovnik AS C",
                "SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT",
                new String[]{"DISTINCT SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) AS SPRAT",
                        "LOKACIJA"},
                new Object[]{" WHERE C.SKLAID= " + aSklaid + (Opcije.viseGodina ? " AND C.GODINA=" + aGodina : ""),
                        " AND LOKACIJA LIKE '%-%-%' ",
                        (aRed != null && aRed.length() != 0 ? " AND SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) =  '" + escapeSql(aRed) + "'" : ""),
                        (aPolica != null && aPolica.length() > 0 ? " AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) = '" + escapeSql(aPolica) + "'" : "")
                },
                aApp,
                null);
    }

    public static BrowseListener browseUgovor(JTextField aTxtSifraBrowse, Application aApp) {
        // Plain lookup on obrazac keyed on SIFRA with NAZIV shown.
        return new BrowseListener(aTxtSifraBrowse,
                "obrazac",
                "SIFRA",
                "NAZIV",
                aApp,
                "registar.obrasci");
    }

    /**
     * Browse.
     * servis
     */
    public static void poveziBrowseServis(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
                                          int aGodina, Potvrda aPotvrda) {
        BrowseListenerKey.razvezi(aTxtSifraBrowse);
        // Lists open servis_nalog records (NA.ISPORUCENO='N') of one warehouse, bound with
        // BrowseListenerKey as in poveziBrowseNarudzba. The key is DOK with an S prefix, cast to
        // text, so DOK 204 shows as S204. The vozila columns come through NA.VOZILO = V.SIFRA.
        // GROUP BY DOK and the integer 116 are passed as further arguments.
        BrowseListenerKey.povezi(aTxtSifraBrowse,
                "servis_nalogs AS NS",
                "CAST(CONCAT('S',NA.DOK)as CHAR) AS NALOG",
                new String[]{"V.NAZIV", "V.REGBR", "V.GODISTE", "V.VLASNIK"},
                new Object[]{
                        "left outer join servis_nalog AS NA on NS.PREDRACID=NA.ID " +
                                "left outer join vozila AS V ON NA.VOZILO=V.SIFRA  " +
                                "WHERE NA.SKLAID=", aSklaid, " AND NA.ISPORUCENO='N'"
                }, aApp, null, aPotvrda, " GROUP BY DOK ",
                116);
    }

    //browse Vozilo=Proizvodjac registarunVozila->registarunMarkaVozila
    public static BrowseListener browseProizvodjac(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        // reg_markaVozila lookup keyed on SIFRA with NAZIV shown, carrying the caller's Potvrda.
        return new BrowseListener(aTxtSifraBrowse,
                "reg_markaVozila",
                "SIFRA",
                "NAZIV",
                aApp,
                "registarun.reg_markavozila.Vozilo",
                aPotvrda);
    }


    /**
     * Lookup on reg_mehanicara whose company filter uses Opcije.komtpred, the same switch as the
     * customer lookups.
     */
    public static BrowseListener browseMehanicara(JTextField aTxtSifraBrowse, Application aApp) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse,
                "reg_mehanicara",
                "SIFRA",
                new String[]{"NAZIV"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null,
                aApp,
                "registar.mehanicara");
    }

    public static BrowseListener browseServisVozila(JTextField aTxtSifraBrowse, Application aApp) {
        // VOZILA lookup showing NAZIV, REGBR and VLASNIK, with no filter.
        return new BrowseListener(aTxtSifraBrowse,
                "VOZILA",
                "SIFRA",
                new String[]{"NAZIV", "REGBR AS REGBR", "VLASNIK"},
                null,
                aApp,
                "registar.automobila");
    }

    /**
     * Lookup on nomen_veza keyed on N.SIFRA with N.OPIS shown, carrying the caller's Potvrda.
     */
    public static BrowseListener browseNomenVeza(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        //poveži opis iz browse-a u šifru na txtSifra
        return new BrowseListener(aTxtSifraBrowse, "nomen_veza AS N", "N.SIFRA", new String[]{"N.OPIS"}, null, aApp,
                "unos.nomen_veza", aPotvrda);
    }

    public static void poveziBrowseDokumentPredatnica(JTextField aTxtSifraBrowse, Application aApp, int asklaid, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // Lists predatnica documents of one warehouse, keyed on DOK with DPO shown. asklaid
        // follows the WHERE fragment as its own element.
        BrowseListener.povezi(aTxtSifraBrowse,
                "predatnica",
                "DOK",
                new String[]{"DPO"},
                new Object[]{" WHERE SKLAID =", asklaid},
                aApp,
                null,
                aPotvrda
        );
    }
}
