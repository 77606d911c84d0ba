package com.pellevex.osnova.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.ActionHandler;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;

import java.sql.Date;

import javax.swing.JTextField;

/**
 * Adds only static factory and binder methods to the basetools KeyListeners base; it declares no
 * fields, so the lookups here share state only through the static settings they read from Opcije,
 * Opcija, Dodatak and Procedure.
 */
public class KeyListeners extends com.pellevex.basetools.event.KeyListeners {

    /**
     * Uses the short constructor form: one display column as a plain String and no condition
     * pieces; the final argument follows the registarun.<table>.<label> shape that most of the
     * simple lookups below share.
     */
    public static BrowseListener browseAop(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "AOP", "SIFRA", "NAZIV",
                aApp, "registarun.aop.aopa");
    }
    
    /**
     * Supplies no condition, so no partgrupe row is excluded here; poveziBrowseParticipacijeGrupe
     * binds the same table with the same registarun key but narrows it to the group referenced by
     * one usluge row.
     */
    public static BrowseListener browseParticipacijeGrupe(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "partgrupe", "SIFRA", "NAZIV",
                aApp, "registarun.PARTGRUPE.grupa participacije");
    }
    
    /**
     * Same short form as browseAop; the label part of the registarun key may contain spaces, as it
     * does here.
     */
    public static BrowseListener browsePosjeta(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "POSJETA", "SIFRA", "NAZIV",
                aApp, "registarun.posjeta.razlog posjete");
    }
    
    /**
     * The registarun key contains a non-ASCII letter, as do several keys below (stručna, država,
     * vozača, preduzeća, opštine); they only match if the source is compiled with the encoding it
     * was saved in, so keep that encoding when editing this file.
     */
    public static BrowseListener browseKontakt(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KONTAKT", "SIFRA", "NAZIV",
                aApp, "registarun.kontakt.način kontakta");
    }

        /**
         * Keyed on JAVNA rather than SIFRA, so the field holds the JAVNA value; the same
         * JAVNA<1000 bound also appears in browseKorisnikKadrovi and browseKorisnikEmail, and no
         * registry key is passed.
         */
        public static BrowseListener browseKorisnik(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KORISNIK", "JAVNA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE JAVNA<1000"}, aApp, null);
    }

        /**
         * Passes an empty piece array rather than null and a null registry key, so this lookup
         * supplies no condition of its own.
         */
        public static BrowseListener browseSektor(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "SEKTOR", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{}, aApp, null);
    }

    /**
     * Short form over TENDER with a registarun key and no condition.
     */
    public static BrowseListener browseTender(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "TENDER", "SIFRA", "NAZIV",
                aApp, "registarun.tender.tender");
    }
    
   /**
    * Narrows the JAVNA<1000 rows of browseKorisnik further to ZABRANA=0, shows IME, EMAIL and
    * RODITELJ instead of NAZIV, and hands the caller's Potvrda to the listener as an extra last
    * argument.
    */
   public static BrowseListener browseKorisnikKadrovi(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KORISNIK", "JAVNA",
                new String[]{"IME", "EMAIL", "RODITELJ"},
                new Object[]{"WHERE JAVNA<1000 AND ZABRANA=0 "}, aApp, null, aPotvrda);
    }
   
    /**
     * Layout shared by the VODA-style komt lookups: the name is shown joined with BROJILO through
     * concat_ws, which skips NULL arguments, so a row without BROJILO shows just the name with no
     * dangling ' - '. Rows with KATEGORIJA 3 are left out in both branches, and with komtpred the
     * piece ending in SIFRAP= must be followed directly by the company code. The ORDER BY sorts by
     * mesto, street SIFRA, then 0+KUCNIBR, which turns the house number into a number so 2 comes
     * before 10, then KUCNIBR as text so 10A comes before 10B, and finally K.SIFRA.
     */
    public static BrowseListener browseKomtVodaSalter(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda, boolean aIdeRegistar) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "KOMT AS K",
                "K.SIFRA",
                new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT","K.INDIKATOR AS OZN","M.NAZIV MJESTO","U.NAZIV AS ULICA","K.KUCNIBR","K.TEL"},
                Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE KATEGORIJA<>3 AND SIFRAP=", Procedure.sifra_preduzeca}
                : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE KATEGORIJA<>3 "},
                aApp, "registar.komitenti", aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
    }
    
    /**
     * Reads the OPCIJA flag of opcijepom first, then routes to the VODA salter layout when both
     * robnomat and fin_vk are on, or builds a plain komt salter lookup otherwise.
     */
    public static BrowseListener browseKomtSalter(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
            UnosFrame.dodajUslov("SIFRA", 56);
            // findCol must hand back a model, even an empty one, because the next line calls
            // isEmpty on it without a null test.
            CursorTableModel opcpom = UnosFrame.findCol("opcijepom", "OPCIJA");
            // An empty model yields false rather than a read from a row that does not exist;
            // getBoolEunAtCol gives a Boolean that is unboxed here.
            boolean predracunZaOvl3 = (!opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA").booleanValue() : false);
        // Both switches must be on for the VODA layout; with either one off the komt layout below
        // is used, since Opcije.aplikacija is not consulted in this method.
        if (Opcije.robnomat && Opcije.fin_vk) {
            return browseKomtVodaSalter(aTxtSifraBrowse, aApp, aPotvrda, predracunZaOvl3);
        }
        // Unlike the VODA branch this passes the OPCIJA flag on as the last argument and has no
        // ORDER BY; the KATEGORIJA 3 exclusion and the komtpred company pair are the same as in
        // browseKomtVodaSalter.
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "komt AS K",
                "K.SIFRA",
                new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.ZIRORAC"},
                Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE KATEGORIJA<>3 AND SIFRAP=", Procedure.sifra_preduzeca}
                : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE KATEGORIJA<>3 "},
                aApp, "registar.komitenti", aPotvrda, predracunZaOvl3);
    }

    /**
     * Keyed on EMAIL, so the field holds the address itself; the false before addIdColumn fills
     * the same boolean slot that the RJ overloads set to true.
     */
    public static BrowseListener browseKorisnikEmail(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "KORISNIK",
                "EMAIL",
                new String[]{"IME", "EMAIL"},
                new Object[]{"WHERE JAVNA<1000"},
                aApp,
                "administracija.korisnici", false, addIdColumn);
    }

    /**
     * With Opcije.mesecpred off the piece array is null and no SIFRAP condition is supplied; each
     * other *pred switch used in this class (komtpred, kontpred, orgpred, rjpred, prevozpred)
     * gates its filter the same way, passing either the filter pieces or pieces without it.
     */
    public static BrowseListener browseMesec(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "mesec", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.mesecpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, "registar.mesec");
    }

    /**
     * The building code aZgrada is fixed into the pieces when the listener is built;
     * poveziBrowseProstorije rebinds the same field with identical columns when it changes.
     */
    public static BrowseListener browseProstorije(JTextField aTxtSifraBrowse, Application aApp, int aZgrada) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PROSTORIJE", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE ZGRADA=", aZgrada},
                aApp, "registar.prostorija");
    }

    /**
     * Binder twin of browseProstorije: it returns nothing and works through the static
     * razvezi/povezi pair on the field, so it can simply be called again with a new aZgrada.
     */
    public static void poveziBrowseProstorije(JTextField aTxtSifraBrowse, Application aApp, int aZgrada) {
        // razvezi runs before povezi in every void binder of this class; keep that order when
        // adding one.
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "PROSTORIJE", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE ZGRADA=", aZgrada}, aApp, "registar.prostorija");
    }

    public static BrowseListener browseZgrade(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ZGRADE", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{}, aApp, null);
    }

    /**
     * Always filters by company, with no switch; the registry key is built by appending
     * Nazivi.mjesta(false) to the fixed prefix, so its label depends on what Nazivi returns at
     * call time.
     */
    public static BrowseListener browseRadnoMesto(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "radnomesto", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, aApp, "registarun.radnomesto.radnih " + Nazivi.mjesta(false));
    }

    /**
     * Short form with the registar. prefix rather than registarun.; no condition is supplied.
     */
    public static BrowseListener browseKv(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "kv", "SIFRA",
                "NAZIV", aApp, "registar.stručna_sprema");
    }

    /**
     * Same table, key and registry key as browseMestoRadnici; the two differ only in the case of
     * the table name.
     */
    public static BrowseListener browseMjestaPlate(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "mesto", "SIFRA",
                "NAZIV", aApp, "registar.mesto");
    }

    /**
     * BROJ is shown under the alias REGBR; with null pieces no condition is supplied.
     */
    public static BrowseListener browseVozila(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "VOZILA", "SIFRA",
                new String[]{"NAZIV", "BROJ AS REGBR"},
                null, aApp, "registar.vozila");
    }

    /**
     * No condition pieces and no registry key; four display columns come straight from
     * kupac_pdvdodatak.
     */
    public static BrowseListener browsekupacPdv(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "kupac_pdvdodatak", "SIFRA",
                new String[]{"NAZIV", "ADRESA", "BR_PASOSA", "MJESTO"},
                null, aApp, null);
    }

    /**
     * The LEFT OUTER JOIN keeps contracts whose KOMTID matches no komt row, their SIFRA_KOMITENTA
     * and KOMITENT coming back NULL; the key is written U.SIFRA because komt has a SIFRA column
     * too and an unqualified name would be ambiguous.
     */
    public static BrowseListener browseUgovori(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "ugovor as U ",
                "U.SIFRA",
                new String[]{"U.BROJ_UGOVORA", "K.SIFRA AS SIFRA_KOMITENTA", "K.NAZIV AS KOMITENT", "U.IZNOS", "U.DATUMOD", "U.DATUMDO"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON K.ID = U.KOMTID "},
                aApp, null, aPotvrda);
    }

    /**
     * Chooses among three layouts: the VODA layout when aplikacija is VODA or
     * Dodatak.vodovod_bijeljina() is true, a three-column layout for POSAO, and a seven-column
     * layout otherwise whose second column is K.IDENTBROJ shown as PIB when verzija is S and
     * K.PDVBROJ shown as PDV for any other verzija.
     */
    public static BrowseListener browseKomt(JTextField aTxtSifraBrowse, Application aApp) {
        if (Opcije.aplikacija.equalsIgnoreCase("VODA") || Dodatak.vodovod_bijeljina()) {
            // Builds a fresh Potvrda for the VODA lookup because this overload receives none from
            // the caller; PREDRACUN_ZA_OVL_3 is read at call time.
            return browseKomtVoda(aTxtSifraBrowse, aApp, new Potvrda(), Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        } else {
            // With komtpred the company code and optional PUTNIK filter are concatenated into one
            // String piece instead of separate elements: sifra_preduzeca 3, kor_ovl_apl 7 and
            // kor_javna 12 give 'WHERE SIFRAP=3 AND K.PUTNIK=12', while any other kor_ovl_apl
            // leaves only a trailing space. The registry key is registar.komt.posao for POSAO,
            // otherwise komitenti_brzi when MINI_ROBNO is on and komitenti when it is off.
            return new com.pellevex.osnova.browse.BrowseListener(
                    aTxtSifraBrowse,
                    "komt AS K",
                    "K.SIFRA",
                    Opcije.aplikacija.equalsIgnoreCase("POSAO") ? new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA"}
                    : new String[]{"K.NAZIV", (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV"), "M.NAZIV MJESTO", "K.ADRESA", "K.INDIKATOR AS OZN", "K.TEL", "K.ZIRORAC"},
                    Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=" + Procedure.sifra_preduzeca + (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK=" + Procedure.kor_javna : " ")}
                    : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
                    aApp, Opcije.aplikacija.equalsIgnoreCase("POSAO") ? "registar.komt.posao"
                    : (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.komitenti_brzi" : "registar.komitenti"),
                    Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        }

    }

    /**
     * Komt lookup that hides rows whose K.UG is not 0; only aplikacija VODA switches to the VODA
     * layout here, vodovod_bijeljina is not checked, and the VODA layout it returns applies no
     * K.UG condition.
     */
    public static BrowseListener browseKomtitenteBezUgasenih(JTextField aTxtSifraBrowse, Application aApp) {

        if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {

            return browseKomtVoda(aTxtSifraBrowse, aApp, new Potvrda(), Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        }
        // The base condition already opens the WHERE, so every later addition starts with AND, and
        // each part ends with a space so the next one joins cleanly; with Dodatak.hermes() K.MO =
        // 0 is required as well.
        String uslovi = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE K.UG = 0 "
                + (Dodatak.hermes() ? " AND K.MO = 0 " : "");

        // Example: hermes off, komtpred on, sifra_preduzeca 3 and kor_ovl_apl not 7 give 'WHERE
        // K.UG = 0 AND SIFRAP = 3 '; with komtpred off the string stays as built above.
        uslovi += Opcije.komtpred ? "AND SIFRAP = " + Procedure.sifra_preduzeca + (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK = " + Procedure.kor_javna : " ")
                : "";

        // With verzija S the columns are NAZIV, IDENTBROJ as PIB and JBKJS as BUDZET; otherwise
        // PDVBROJ as PDV and then IDENTBROJ, so IDENTBROJ is shown either way but in a different
        // place. The whole condition goes in as a single String element.
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "komt AS K",
                "K.SIFRA",
                new String[]{"K.NAZIV", (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV"), Opcije.verzija.equalsIgnoreCase("S") ? "K.JBKJS AS BUDZET" : "K.IDENTBROJ", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.ZIRORAC", "K.INDIKATOR"},
                new Object[]{uslovi},
                aApp, "registar.komitenti", Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    }
    
    /**
     * Overload that passes the caller's Potvrda; unlike the two-argument browseKomt it checks only
     * aplikacija VODA, has no POSAO layout, passes the company code as its own array element and
     * adds no K.PUTNIK filter.
     */
    public static BrowseListener browseKomt(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
            // The caller's Potvrda goes through to the VODA layout unchanged.
            return browseKomtVoda(aTxtSifraBrowse, aApp, aPotvrda, Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        } else {
            // KAT shows K.KATEGORIJA beside OZN; the registry key switches to komitenti_brzi under
            // MINI_ROBNO, as in the two-argument overload.
            return new com.pellevex.osnova.browse.BrowseListener(
                    aTxtSifraBrowse,
                    "komt AS K",
                    "K.SIFRA",
                    new String[]{"K.NAZIV", (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV"), "M.NAZIV MJESTO", "K.ADRESA",
                        "K.INDIKATOR AS OZN", "K.KATEGORIJA AS KAT", "K.TEL", "K.ZIRORAC"},
                    Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca}
                    : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
                    aApp, (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.komitenti_brzi" : "registar.komitenti"), aPotvrda,
                    Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        }
    }

    /**
     * VODA komt layout used by browseKomt, browseKomtT and browseKomtitenteBezUgasenih: like
     * browseKomtVodaSalter it joins mesto and ulica and sorts by house number, but it also shows
     * KAT and applies no KATEGORIJA condition.
     */
    public static BrowseListener browseKomtVoda(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda, boolean aIdeRegistar) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "KOMT AS K",
                "K.SIFRA",
                new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT", "K.INDIKATOR AS OZN", "K.KATEGORIJA AS KAT", "M.NAZIV MJESTO", "U.NAZIV AS ULICA", "K.KUCNIBR", "K.TEL"},
                Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=", Procedure.sifra_preduzeca}
                : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID "},
                aApp, "registar.komitenti", aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
    }
    
    /**
     * Variant that appends a condition written by the caller: aUslov is placed after ' AND ' with
     * komtpred or after 'WHERE ' without it, so it must be a non-empty condition; e.g. komtpred
     * on, company 3 and aUslov 'K.UG=0' give 'WHERE SIFRAP=3 AND K.UG=0'.
     */
    public static BrowseListener browseKomtVoda(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda, boolean aIdeRegistar,String aUslov) {
        // Procedure.sifra_preduzeca + ' AND ' + aUslov is one string concatenation, so the company
        // code and the extra condition travel as a single element after the SIFRAP= piece; KAT is
        // not shown in this variant.
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "KOMT AS K",
                "K.SIFRA",
                new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT","K.INDIKATOR AS OZN","M.NAZIV MJESTO","U.NAZIV AS ULICA","K.KUCNIBR","K.TEL"},
                Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=", Procedure.sifra_preduzeca + " AND " + aUslov}
                : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE "+aUslov},
                aApp, "registar.komitenti", aPotvrda,
                " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
    }

    /**
     * Binder twin of browseKont with the same KONT columns and kontpred switch; the registry key
     * becomes null when Procedure.kor_ovl_apl is 8.
     */
    public static void poveziBrowseKont(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "KONT", "KONTO", new String[]{"KONTO", "NAZ"},
                Opcije.kontpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, Procedure.kor_ovl_apl != 8 ? "registar.konta" : null);
    }

    /**
     * Keyed on SIFRA; its company filter follows Opcije.komtpred, the komt switch, not a
     * kupac-specific one.
     */
    public static BrowseListener browseKupac(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "kupac", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, null);
    }

    /**
     * Same kupac rows as browseKupac but keyed on BARKOD, so the field holds BARKOD and SIFRA is
     * only displayed; NAZIV is shown as IME_PREZIME.
     */
    public static BrowseListener browseKupci(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "kupac", "BARKOD",
                new String[]{"NAZIV AS IME_PREZIME", "SIFRA"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, "registar.kupci");
    }

    /**
     * Binds through basetools BrowseListenerKey rather than the osnova BrowseListener and passes
     * the caller's Potvrda, ORDER BY text and aKey through; BARKOD is also listed among the
     * display columns.
     */
    public static void poveziBrowseKupci(JTextField aTxtSifraBrowse, Application aApp, Potvrda potvrda, String aOrderBy, int aKey) {
        BrowseListenerKey.razvezi(aTxtSifraBrowse);
        BrowseListenerKey.povezi(aTxtSifraBrowse, "kupac", "BARKOD",
                new String[]{"NAZIV AS IME_PREZIME", "BARKOD", "SIFRA"},
                Opcije.komtpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, "registar.kupci",
                potvrda, aOrderBy, aKey);
    }

    /**
     * VODA delegates to poveziBrowseKomtVoda, which does its own razvezi, so each path unbinds the
     * field once before binding.
     */
    public static void poveziBrowseKomt(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
            poveziBrowseKomtVoda(aTxtSifraBrowse, aApp, aPotvrda);
        } else {
            BrowseListener.razvezi(aTxtSifraBrowse);
            // This layout shows K.IDENTBROJ and K.OPIS1 with no verzija switch, unlike the
            // browseKomt factories.
            BrowseListener.povezi(aTxtSifraBrowse, "komt AS K", "K.SIFRA",
                    new String[]{"K.NAZIV", "K.IDENTBROJ", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.ZIRORAC", "K.OPIS1"},
                    Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca}
                    : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
                    aApp, "registar.komitenti", aPotvrda);
        }
    }

    /**
     * Binder twin of browseKomtVoda that shows K.MATICNI as JMBG in place of TEL and KAT; the
     * house-number ordering is the same.
     */
    public static void poveziBrowseKomtVoda(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
            BrowseListener.povezi(aTxtSifraBrowse, "KOMT AS K", "K.SIFRA",
                    new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT", "K.INDIKATOR AS OZN", "M.NAZIV MJESTO", "U.NAZIV AS ULICA", "K.KUCNIBR", "K.MATICNI AS JMBG"},
                    Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=", Procedure.sifra_preduzeca}
                    : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID "},
                    aApp, "registar.komitenti", aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
    }
    
    /**
     * aUlicaId 0 means no street filter: both extra elements become empty Strings. The conditional
     * mixes an int and a String, so each element is a boxed Integer or an empty String, either of
     * which fits the Object[].
     */
    public static void poveziBrowseKomtVoda(JTextField aTxtSifraBrowse, Application aApp, int aUlicaId, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
            // Example: komtpred on, company 3, aUlicaId 42 give 'WHERE SIFRAP=3 AND K.ULICAID=42';
            // komtpred off with 42 gives a WHERE holding only K.ULICAID=42, and with 0 that branch
            // adds no WHERE at all.
            BrowseListener.povezi(aTxtSifraBrowse, "KOMT AS K", "K.SIFRA",
                    new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT", "K.INDIKATOR AS OZN", "M.NAZIV MJESTO", "U.NAZIV AS ULICA", "K.KUCNIBR", "K.TEL"},
                    Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=", Procedure.sifra_preduzeca, 
                        aUlicaId != 0 ? " AND K.ULICAID=" : "", aUlicaId != 0 ? aUlicaId : new String("") }
                    : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID ", aUlicaId != 0 ? " WHERE K.ULICAID=" : "", aUlicaId != 0 ? aUlicaId : new String("")},
                    aApp, "registar.komitenti", aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
    }

    /**
     * Lists komt_ugovor rows of one KOMTID; aKomtid is fixed into the pieces, so call again when
     * the selected komt changes.
     */
    public static void poveziBrowseUgovor(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "komt_ugovor", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE KOMTID=", aKomtid}, aApp,
                "registar.ugovora_termonova");
    }

    public static BrowseListener browsePlacanje(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "placanje", "SIFRA", "NAZIV",
                aApp, "registarun.placanje.placanje");
    }

    /**
     * Keyed on NAZIV, so the field holds the street name and SIFRA is only displayed; limited to
     * one MESTO fixed at construction.
     */
    public static BrowseListener browseUlicaNaziv(JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ULICA", "NAZIV",
                new String[]{"NAZIV", "SIFRA"},
                new Object[]{"WHERE MESTO=", aMesto}, aApp,
                "registar.ulice");
    }

    /**
     * For every ovlascenje other than 4 the third element excludes OZNAKA 'C'; for 4 it is an
     * empty String, so the array keeps three elements and only the company condition applies.
     */
    public static BrowseListener browseSkla(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "skla", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca, Procedure.ovlascenje != 4 ? " AND OZNAKA<>'C'" : ""}, aApp, "registar.skla");
    }

    /**
     * Short form with no condition pieces; the nacin_reklamacije, vrsta_reklamacije,
     * vrsta_zapisnika, tip_rezervacije and tip_ulaza lookups below follow the same pattern with
     * their own registarun keys.
     */
    public static BrowseListener browseTipSkla(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "tip_skladista", "SIFRA", "NAZIV",
                aApp, "registarun.tip_skladista.tip_skladista");
    }

    public static BrowseListener browseNacinReklamacije(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "nacin_reklamacije", "SIFRA", "NAZIV",
                aApp, "registarun.nacin_reklamacije.nacin_reklamacije");
    }

    /**
     * Same filtering as the two-argument browseSkla; false goes into the boolean slot before
     * addIdColumn, as in the other addIdColumn overloads except the RJ ones.
     */
    public static BrowseListener browseSkla(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "skla", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca, Procedure.ovlascenje != 4 ? " AND OZNAKA<>'C'" : ""}, aApp,
                "registar.skla", false, addIdColumn);
    }

    public static BrowseListener browseVrstaReklamacije(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "vrsta_reklamacije", "SIFRA", "NAZIV",
                aApp, "registarun.vrsta_reklamacije.vrsta_reklamacije");
    }

    public static BrowseListener browseVrstaZapisnika(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "vrsta_zapisnika", "SIFRA", "NAZIV",
                aApp, "registarun.vrsta_zapisnika.vrsta_zapisnika");
    }

    public static BrowseListener browseTipRezervacije(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "tip_rezervacije", "SIFRA", "NAZIV",
                aApp, "registarun.tip_rezervacije.tip_rezervacije");
    }

    public static BrowseListener browseTipUlaza(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "tip_ulaza", "SIFRA", "NAZIV",
                aApp, "registarun.tip_ulaza.tip_ulaza");
    }

    /**
     * The company filter on GRUPA follows Opcije.orgpred, the same switch as browseOrg; the
     * Potvrda overload of browseGrupa has no company filter at all.
     */
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "GRUPA", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.orgpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, "registar.grupe", false, addIdColumn);
    }

    /**
     * Keyed on VRSTA rather than SIFRA, with a servis. registry key instead of registar.
     */
    public static BrowseListener browseVrprom(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "vrsta", "VRSTA", "NAZIV", aApp, "servis.vrste_prom");
    }

    /**
     * Same as the two-argument browseVrprom plus the false/addIdColumn pair.
     */
    public static BrowseListener browseVrprom(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "vrsta", "VRSTA", "NAZIV", aApp, "servis.vrste_prom", false, addIdColumn);
    }

    /**
     * KONTO is both the key and the first display column; a kor_ovl_apl of 8 drops the registry
     * key to null, and poveziBrowseKont binds the same layout.
     */
    public static BrowseListener browseKont(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KONT", "KONTO",
                new String[]{"KONTO", "NAZ"},
                Opcije.kontpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp,
                Procedure.kor_ovl_apl != 8 ? "registar.konta" : null);
    }

    /**
     * No condition and no registry key.
     */
    public static BrowseListener browseBoja(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "BOJA", "SIFRA",
                "NAZIV", aApp, null);
    }

    /**
     * Unlike browseMjestoTroska this supplies no company filter and uses a longer registry key;
     * both read MJESTO_TROSKA keyed on SIFRA.
     */
    public static BrowseListener browseMjTroska(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "MJESTO_TROSKA", "SIFRA",
                "NAZIV", aApp, "registar.mjesto.troska.mjesto_troska.mjesto_troska");
    }

    /**
     * Always filtered by company; with Dodatak.piramida() only NAZIV is shown, otherwise SIFRA is
     * shown ahead of it.
     */
    public static BrowseListener browseMjestoTroska(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "MJESTO_TROSKA", "SIFRA",
                Dodatak.piramida() ? new String[]{"NAZIV"} : new String[]{"SIFRA", "NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, aApp,
                "registar.mjesto.troska");
    }

    /**
     * No condition and no registry key.
     */
    public static BrowseListener browsePumpa(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PUMPA", "SIFRA",
                "NAZIV", aApp, null);
    }

    /**
     * addIdColumn overload of browseKont with the same kontpred and kor_ovl_apl handling.
     */
    public static BrowseListener browseKont(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KONT", "KONTO",
                new String[]{"KONTO", "NAZ"},
                Opcije.kontpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp,
                Procedure.kor_ovl_apl != 8 ? "registar.konta" : null, false, addIdColumn);
    }

    public static BrowseListener browseRegija(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "REGIJA", "SIFRA",
                "NAZIV", aApp, "registarun.regija.regija");
    }

    public static BrowseListener browseRegijaMenadzer(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "REGIJAMENADZER", "SIFRA",
                "NAZIV", aApp, "registarun.regijamenadzer.regijamenadzer");
    }

    public static BrowseListener browseGrupaProizv(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PROIZV_GRUPA", "SIFRA",
                "NAZIV", aApp, "registarun.proizv_grupa.proizv_grupa");
    }

    public static BrowseListener browseSala(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "SALA", "SIFRA",
                "NAZIV", aApp, "registarun.sala.sala");
    }

    public static BrowseListener browseKanton(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KANTON", "SIFRA",
                "NAZIV", aApp, "registarun.kanton.kantona");
    }

    public static BrowseListener browseDrzava(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "DRZAVA", "SIFRA",
                "NAZIV", aApp, "registarun.drzava.država");
    }

    public static BrowseListener browseVozaci(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "vozaci", "SIFRA",
                "NAZIV", aApp, "registarun.vozaci.vozača");
    }

    /**
     * vozaci_utovar is a separate table from vozaci, though both keys end with the same label
     * text.
     */
    public static BrowseListener browseVozaciUtovar(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "vozaci_utovar", "SIFRA",
                "NAZIV", aApp, "registarun.vozaci_utovar.vozača");
    }

    public static BrowseListener browseDjelatnost(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "djelatnost", "SIFRA",
                "NAZIV", aApp, "registarun.djelatnost.djelatnost");
    }

    public static BrowseListener browseOdgOsoba(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "odgovorne_osobe", "SIFRA",
                "NAZIV", aApp, "registarun.odgovorne_osobe.odgovorne_osobe");
    }

    public static BrowseListener browseVelicine(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "velicina", "SIFRA",
                "NAZIV", aApp, "registarun.velicina.velicina");
    }

    /**
     * The two joins are separate elements, each ending in a space; LEFT OUTER joins keep places
     * whose REGIJA or DRZAVA has no match, those columns coming back NULL.
     */
    public static BrowseListener browseMesto(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "mesto AS M", "M.SIFRA",
                new String[]{"M.NAZIV", "R.NAZIV REGIJA", "D.NAZIV DRZAVA"},
                new Object[]{"LEFT OUTER JOIN regija AS R ON M.REGIJA = R.SIFRA ",
                    "LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA "},
                aApp, "registar.mesta");
    }

    /**
     * Fixed to one KOMTID at construction; poveziBrowsePoslovna rebinds the same layout for a new
     * aKomtid.
     */
    public static BrowseListener browsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "POSLOVNA", "SIFRA",
                new String[]{"NAZIV", "ADRESA"},
                new Object[]{"WHERE KOMTID=", aKomtid}, aApp,
                "registar.poslovne");
    }

    /**
     * Binder twin of browsePoslovna; poveziBrowseposlovnaJedinica binds the same rows but shows
     * only NAZIV.
     */
    public static void poveziBrowsePoslovna(JTextField aTxtSifraBrowse, Application aApp, int aKomtid) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "POSLOVNA", "SIFRA", new String[]{"NAZIV", "ADRESA"}, new Object[]{"WHERE KOMTID=", aKomtid}, aApp, "registar.poslovne");
    }

    /**
     * Aliased table with an empty piece array; the key is qualified as G.SIFRA to match the alias.
     */
    public static BrowseListener browseGrupaKomt(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "grupa_komt AS G", "G.SIFRA",
                new String[]{"G.NAZIV"}, new Object[]{},
                aApp, "registarun.grupa_komt.grupa_komt");
    }

    /**
     * Same shape as browseGrupaKomt for the channel table.
     */
    public static BrowseListener browseChannel(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "channel AS C", "C.SIFRA",
                new String[]{"C.NAZIV"}, new Object[]{},
                aApp, "registarun.channel.channel");
    }

    /**
     * Potvrda overload of browseMesto with identical joins and columns.
     */
    public static BrowseListener browseMesto(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "mesto AS M",
                "M.SIFRA",
                new String[]{"M.NAZIV", "R.NAZIV REGIJA", "D.NAZIV DRZAVA"},
                new Object[]{"LEFT OUTER JOIN regija AS R ON M.REGIJA = R.SIFRA ",
                    "LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA "},
                aApp, "registar.mesta", aPotvrda);
    }

    /**
     * Reads contract numbers from PROMET rows, skipping those whose BROJUGOVORA is empty; no GROUP
     * BY is supplied, so a number used on several PROMET rows can appear once per row, and the
     * registry key is the bare prefix registarun.
     */
    public static BrowseListener browseTenderUgovori(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PROMET", "BROJUGOVORA",
                new String[]{"DOK"}, new Object[]{"WHERE BROJUGOVORA<>''"},
                aApp, "registarun");
    }

    public static BrowseListener browseMestoRadnici(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "MESTO", "SIFRA",
                "NAZIV", aApp, "registar.mesto");
    }

    public static BrowseListener browsePutnik(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PUTNIK", "SIFRA",
                "NAZIV", aApp, "registar.putnik");
    }

    /**
     * Potvrda overload of browsePutnik.
     */
    public static BrowseListener browsePutnik(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PUTNIK", "SIFRA",
                "NAZIV", aApp, "registar.putnik", aPotvrda);
    }

    /**
     * ORG is filtered by company only while Opcije.orgpred is on.
     */
    public static BrowseListener browseOrg(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ORG", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.orgpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, "registar.organizacione");

    }

    /**
     * addIdColumn overload of browseOrg.
     */
    public static BrowseListener browseOrg(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ORG", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.orgpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null, aApp, "registar.organizacione", false, addIdColumn);

    }

    /**
     * RJ lookup with no condition at all, whatever rjpred says.
     */
    public static BrowseListener browseRJBez(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "RJ", "SIFRA",
                "NAZIV", aApp, "registar.radne");

    }

    /**
     * Gated by Opcije.rjpred; registar.radne is the registry key of every RJ lookup in this class.
     */
    public static BrowseListener browseRj(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "RJ", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.rjpred ? new Object[]{"WHERE ORGID=0", Procedure.sifra_preduzeca} : null, aApp, "registar.radne");
    }

    /**
     * Passes true in the slot where the other addIdColumn overloads pass false.
     */
    public static BrowseListener browseRj(JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "RJ", "SIFRA", new String[]{"NAZIV"},
                Opcije.rjpred ? new Object[]{"WHERE ORGID=0", Procedure.sifra_preduzeca} : null, aApp, "registar.radne", true, addIdColumn);
    }

    /**
     * Filters RJ by the given ORGID only while rjpred is on; with it off the pieces are null and
     * aOrgid is not used.
     */
    public static void poveziBrowseRj(JTextField aTxtSifraBrowse, Application aApp, int aOrgid) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "RJ", "SIFRA", new String[]{"NAZIV"},
                Opcije.rjpred ? new Object[]{"WHERE ORGID=", aOrgid} : null, aApp, "registar.radne");
    }

    /**
     * Filters RJ by a list of ORG codes: aOrgJedinice is placed inside IN( ), so it must list at
     * least one code, e.g. '1,2' gives ORG.SIFRA IN(1,2). The key is aliased back to SIFRA because
     * the join brings ORG.SIFRA in as well.
     */
    public static void poveziBrowseRj(JTextField aTxtSifraBrowse, Application aApp, String aOrgJedinice) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // With orgpred on and company 3 the pieces read 'LEFT OUTER JOIN org as ORG ON RJ.ORGID =
        // ORG.ID WHERE ORG.SIFRAP=3 AND  ORG.SIFRA IN(1,2)'; with orgpred off the WHERE starts
        // directly with the IN test, and with rjpred off nothing is filtered.
        BrowseListener.povezi(aTxtSifraBrowse, "RJ", "RJ.SIFRA AS SIFRA", new String[]{"RJ.NAZIV AS NAZIV"},
                Opcije.rjpred ? new Object[]{" LEFT OUTER JOIN org as ORG ON RJ.ORGID = ORG.ID ",
                    Opcije.orgpred ? "WHERE ORG.SIFRAP=" + Procedure.sifra_preduzeca + " AND " : " WHERE ", " ORG.SIFRA IN(", aOrgJedinice, ")  "} : null,
                aApp, "registar.radne");
    }

    /**
     * Same as the previous overload plus the true/addIdColumn pair.
     */
    public static void poveziBrowseRj(JTextField aTxtSifraBrowse, Application aApp, String aOrgJedinice, boolean addIdColumn) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "RJ", "RJ.SIFRA AS SIFRA", new String[]{"RJ.NAZIV AS NAZIV"},
                Opcije.rjpred ? new Object[]{" LEFT OUTER JOIN org as ORG ON RJ.ORGID = ORG.ID ",
                    Opcije.orgpred ? "WHERE ORG.SIFRAP=" + Procedure.sifra_preduzeca + " AND " : " WHERE ", " ORG.SIFRA IN(", aOrgJedinice, ")  "} : null,
                aApp, "registar.radne", true, addIdColumn);
    }

    /**
     * Same POSLOVNA rows as poveziBrowsePoslovna but without the ADRESA column.
     */
    public static void poveziBrowseposlovnaJedinica(JTextField aTxtSifraBrowse, Application aApp, int aKomitentId) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "POSLOVNA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE KOMTID=", aKomitentId}, aApp, "registar.poslovne");
    }

    /**
     * Keyed on VRSTAD; the display expression joins OPISD and SKRNAZ with ' - ' and reuses the
     * name OPISD as its alias, and kor_ovl_apl 8 drops the registry key.
     */
    public static BrowseListener browseDok(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "DOK", "VRSTAD",
                "CONCAT_WS(' - ', OPISD, SKRNAZ) AS OPISD", aApp,
                Procedure.kor_ovl_apl != 8 ? "registar.dokumenti" : null);
    }

    /**
     * Sums DUGUJE and POTRAZ per nalog of one VRSTA; the GROUP BY rides on the last piece after
     * the optional GODINA filter, so it follows every WHERE condition. Example: company 3, aVrsta
     * 10 and viseGodina off give 'WHERE N.SIFRA=3 AND N.VRSTA=10 GROUP BY N.VRSTA,N.NALOG';
     * aGodina is used only while viseGodina is on.
     */
    public static void poveziBrowseNal(JTextField aTxtSifraBrowse, Application aApp, int aGodina, int aVrsta, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // ORDER BY 1 DESC, 5 DESC uses select-list positions, so adding or reordering display
        // columns changes what it sorts on.
        BrowseListener.povezi(aTxtSifraBrowse, "NAL AS N", "N.NALOG",
                new String[]{"N.DATD", "CAST(CONCAT(D.SKRNAZ,'-',N.NALOG) AS CHAR) AS OPISD", "SUM(N.DUGUJE)DUGUJE", "SUM(N.POTRAZ)POTRAZ"},
                new Object[]{"LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD  WHERE N.SIFRA=",
                    Procedure.sifra_preduzeca, " AND N.VRSTA=", aVrsta, (Opcije.viseGodina ? " AND N.GODINA=" + aGodina : "") + " GROUP BY N.VRSTA,N.NALOG"},
                aApp, null, aPotvrda, "ORDER BY 1 DESC, 5 DESC");
    }

    /**
     * One row per line (N.RED) of a single nalog, since N.RED is added to the GROUP BY; the kont
     * and komt joins are LEFT OUTER so lines without a KONTID or KOMTID match still appear, with
     * NULL KONTO or KOMITENT.
     */
    public static void poveziBrowseNalRed(JTextField aTxtSifraBrowse, Application aApp, int aGodina, int aVrsta, int aNalog, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "NAL AS N", "N.RED",
                new String[]{"N.RED", "N.DATD", "K.KONTO", "CAST(CONCAT(D.SKRNAZ,'-',N.NALOG) AS CHAR)OPISD", "KO.NAZIV AS KOMITENT", "SUM(N.DUGUJE)DUGUJE", "SUM(N.POTRAZ)POTRAZ"},
                new Object[]{"LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD LEFT OUTER JOIN kont as K ON N.KONTID=K.ID LEFT OUTER JOIN komt as KO on N.KOMTID=KO.ID WHERE N.SIFRA=",
                    Procedure.sifra_preduzeca, " AND N.VRSTA=", aVrsta, " AND N.NALOG=", aNalog, (Opcije.viseGodina ? " AND N.GODINA=" + aGodina : "") + " GROUP BY N.VRSTA,N.NALOG,N.RED"},
                aApp, null, aPotvrda);
    }

    public static void poveziBrowseNal(JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aGodina, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "NAL AS N", "N.NALOG",
                new String[]{"N.DATN", "N.VRSTA", "D.OPISD NAZIV", "CAST(CONCAT(D.SKRNAZ,'-',N.NALOG) AS CHAR)OPISD", "SUM(N.DUGUJE)DUGUJE", "SUM(N.POTRAZ)POTRAZ", "SUM(N.DUGUJE-N.POTRAZ)SALDO"},
                new Object[]{"LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD  WHERE N.SIFRA=",
                    Procedure.sifra_preduzeca, (Opcije.viseGodina ? " AND N.GODINA=" + aGodina : "") + " GROUP BY N.VRSTA,N.NALOG"},
                aApp, null, aPotvrda);
    }

    /**
     * Same as browseKomt with a Potvrda except that K.TEL is not shown.
     */
    public static BrowseListener browseKomtT(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
            // VODA passes the caller's Potvrda to the VODA layout, as browseKomt with a Potvrda
            // does.
            return browseKomtVoda(aTxtSifraBrowse, aApp, aPotvrda, Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));

        } else {
            return new com.pellevex.osnova.browse.BrowseListener(
                    aTxtSifraBrowse,
                    "komt AS K",
                    "K.SIFRA",
                    new String[]{"K.NAZIV", Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV", "M.NAZIV MJESTO", "K.ADRESA",
                        "K.INDIKATOR AS OZN", "K.KATEGORIJA AS KAT", "K.ZIRORAC"},
                    Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca}
                    : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
                    aApp, (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.komitenti_brzi" : "registar.komitenti"), aPotvrda, Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        }
    }

    public static BrowseListener browseKategorija(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "kategorija", "SIFRA",
                "NAZIV",
                aApp, "registar.kategorije");
    }

    /**
     * kategorija2 table with null pieces and a registarun key.
     */
    public static BrowseListener browseKategorijakupca(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "kategorija2", "SIFRA",
                new String[]{"NAZIV"}, null,
                aApp, "registarun.kategorija2.kategorija2");
    }

    /**
     * SIFRA is both the key and the first display column.
     */
    public static BrowseListener browseObr_popdv(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "obr_popdv", "SIFRA",
                new String[]{"SIFRA", "NAZIV"}, null,
                aApp, "registar.popdv");
    }

    /**
     * Keyed on VALUTA with KURS beside it.
     */
    public static BrowseListener browseValuta(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "valuta", "VALUTA",
                new String[]{"VALUTA", "KURS"}, null,
                aApp, "registar.valuta");
    }

    public static BrowseListener browsePodkategorija(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "podkategorija", "SIFRA",
                "NAZIV",
                aApp, "registar.podkategorije");
    }

    /**
     * Binds ulica rows of one MESTO keyed on SIFRA; poveziBrowseUlicaNaziv binds the same rows
     * keyed on NAZIV.
     */
    public static void poveziBrowseUlica(JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "ulica", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE MESTO=", aMesto}, aApp, "registar.ulice");
    }

    /**
     * Keyed on NAZIV, so the field holds the street name; binder twin of browseUlicaNaziv with
     * aMesto.
     */
    public static void poveziBrowseUlicaNaziv(JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "ulica", "NAZIV", new String[]{"NAZIV", "SIFRA"}, new Object[]{"WHERE MESTO=", aMesto}, aApp, "registar.ulice");
    }

    /**
     * Although the usluge join is LEFT OUTER, the WHERE on u.SIFRA drops every partgrupe row
     * without a matching usluge row, so only groups whose SIFRA equals PART_GRUPA of the usluge
     * row with SIFRA aSifraUsluge remain.
     */
    public static void poveziBrowseParticipacijeGrupe(JTextField aTxtSifraBrowse, Application aApp,Potvrda aPotvrda,int aSifraUsluge) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "partgrupe AS P", "P.SIFRA",new String[]{"P.NAZIV"},
        new Object[]{"LEFT OUTER JOIN usluge AS u ON u.PART_GRUPA = P.SIFRA WHERE u.SIFRA=", aSifraUsluge}, aApp,
        "registarun.PARTGRUPE.grupa participacije",aPotvrda," ORDER BY P.SIFRA");
    }

    /**
     * Builds the same listener as browseGrupa_Vod further down; INKASANT is shown beside NAZIV.
     */
    public static BrowseListener browseGrupa_vod(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "GRUPA_VOD", "SIFRA",
                new String[]{"NAZIV", "INKASANT"}, null,
                aApp, "registarun.grupa_vod.grupa_vod");
    }

    /**
     * Always filtered by company; with Dodatak.piramida() it also shows TIP and uses
     * ActionHandler.REGISTAR_ODJELJENJA as registry key, the key browseOdjeljenjeBolnica uses.
     */
    public static BrowseListener browseOdjeljenje(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ODJELJENJE", "SIFRA",
                Dodatak.piramida() ? new String[]{"NAZIV", "TIP"} : new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, aApp,
                Dodatak.piramida() ? ActionHandler.REGISTAR_ODJELJENJA : "registarun.odjeljenje.odjeljenje");
    }

    /**
     * Always filtered by company, with NAZIV as the only display column.
     */
    public static BrowseListener browseSluzba(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "sluzba", "SIFRA",
                Dodatak.piramida() ? new String[]{"NAZIV"} : new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, aApp,
                "registarun.sluzba.sluzba");
    }

    /**
     * Supplies no MESTO condition, unlike the overload taking aMesto; keyed on NAZIV.
     */
    public static BrowseListener browseUlicaNaziv(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ULICA", "NAZIV",
                new String[]{"NAZIV", "SIFRA"}, null,
                aApp, "registar.ulice");
    }

    public static BrowseListener browseBrend(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "BREND", "SIFRA",
                "NAZIV", aApp, "registarun.brend.brend");
    }

    /**
     * Keyed on SIFRA with SIFRA also displayed; no MESTO condition.
     */
    public static BrowseListener browseUlica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "ULICA", "SIFRA",
                new String[]{"NAZIV", "SIFRA"}, null,
                aApp, "registar.ulice");
    }

    public static BrowseListener browseCene(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "CENE", "SIFRA",
                "NAZIV", aApp, "registar.cene");
    }

    public static BrowseListener browseUslugaVo(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "USLUGAVO", "SIFRA",
                "NAZIV", aApp, "registarun.uslugavo.usluga");
    }

    public static BrowseListener browseKvart(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "KVART", "SIFRA",
                "NAZIV", aApp, "registarun.kvart.kvart");
    }

    public static BrowseListener browseGrupa_Vod(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "GRUPA_VOD", "SIFRA",
                new String[]{"NAZIV", "INKASANT"}, null,
                aApp, "registarun.grupa_vod.grupa_vod");
    }

    public static BrowseListener browseTip(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "tip", "SIFRA",
                new String[]{"NAZIV"}, null,
                aApp, "registarun.tip.tip");
    }

    /**
     * Potvrda overload with no company filter, unlike the addIdColumn browseGrupa, which follows
     * orgpred.
     */
    public static BrowseListener browseGrupa(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "GRUPA", "SIFRA",
                "NAZIV", aApp, "registar.grupe", aPotvrda);
    }

    /**
     * In demo mode the registry key is null.
     */
    public static BrowseListener browsePred(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "PRED", "SIFRA",
                "NAZIV", aApp, Opcije.demo ? null : "registar.preduzeća");
    }

    public static BrowseListener browseOpstina(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "OPSTINA", "SIFRA",
                "NAZIV", aApp, "registar.opštine");
    }
    
    /**
     * The key is the expression CONCAT('R',R.DOK), so the field holds R followed by DOK, e.g. DOK
     * 15 gives R15; only rows whose R.SKLAID equals aSifras and whose ISPORUCENO is 'N' are
     * supplied.
     */
    public static void poveziBrowseRadniNalog(JTextField aTxtSifraBrowse, Application aApp, int aSifras) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "radninalog AS R", "CONCAT('R',R.DOK) AS DOK",
                new String[]{" R.NACINNAPLATE AS NACIN_NAPLATE", "R.IMEPREZIME AS NAZIV", "R.DATUM AS DATUM"},
                new Object[]{" WHERE R.SKLAID=", aSifras, " AND R.ISPORUCENO='N'"}, aApp, null);
    }

    /**
     * Joining promet yields one row per matching promet row, so a poslovna appears once per
     * document; only with komtpred are the KOMTID, VRPROM 'IZ' and DPO conditions added, and with
     * it off aKomtid and datum are not used.
     */
    public static void poveziBrowsePoslovnaDeklaracijePosta(JTextField aTxtSifraBrowse, Application aApp, int aKomtid, java.util.Date datum) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // dateToSQLDate turns datum into text for the DPO literal; the closing quote is appended
        // to that text because it is the last piece.
        BrowseListener.povezi(aTxtSifraBrowse, "poslovna AS PO", "PO.SIFRA",
                new String[]{"PO.NAZIV", "M.NAZIV MJESTO", "PO.ADRESA", "PO.TEL", "P.DOK", "P.DPO"},
                Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON PO.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.POSLOVNAID=PO.ID "
                    + " WHERE P.KOMTID=", aKomtid, " AND P.VRPROM='IZ' AND P.DPO='", (com.pellevex.basetools.util.Util.dateToSQLDate(datum) + "'")}
                : new Object[]{"LEFT OUTER JOIN mesto AS M ON PO.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.POSLOVNAID=PO.ID "},
                aApp,null);
    }
    
    /**
     * Same structure for komt: with komtpred the single String piece carries the company, the
     * K.PUTNIK filter for kor_ovl_apl 7, VRPROM 'IZ' and the opening quote of DPO, and the last
     * element closes the date literal.
     */
    public static void poveziBrowseKomtDeklaracijePosta(JTextField aTxtSifraBrowse, Application aApp, java.util.Date datum) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "komt AS K", "K.SIFRA",new String[]{"K.NAZIV","M.NAZIV MJESTO","K.ADRESA","K.TEL","P.DOK","P.DPO"},
                Opcije.komtpred ? new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.KOMTID=K.ID " +
                 " WHERE SIFRAP=" + Procedure.sifra_preduzeca + (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK=" + Procedure.kor_javna : " ") +" AND P.VRPROM='IZ' AND P.DPO='",
                 com.pellevex.basetools.util.Util.dateToSQLDate(datum) + "'"}
                : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.KOMTID=K.ID "},
                aApp,null);
        
    }

    /**
     * Returns a listener rather than binding through povezi and supplies no condition; komt and
     * skla are looked up by LEFT OUTER joins, so an order without either still lists with NULL
     * columns.
     */
    public static BrowseListener poveziBrowseNarudzba(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "narudba AS NA", "NA.DOK",
                new String[]{"NA.DATUM", "K.SIFRA", "K.NAZIV", "S.SIFRA AS SKLA", "S.NAZIV AS SKLADISTE"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON K.ID=NA.KOMTID "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=NA.SKLAID "},
                aApp, null);
    }
    
    public static BrowseListener browsePorez(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "POREZ", "SIFRA",
                "NAZIV", aApp, "registar.porezi");
    }

    public static BrowseListener browseNapomena(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "NAPOMENA", "SIFRA",
                "NAZIV", aApp, "registar.napomene");
    }

    /**
     * Potvrda overload of browseNapomena.
     */
    public static BrowseListener browseNapomena(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "NAPOMENA", "SIFRA",
                "NAZIV", aApp, "registar.napomene", aPotvrda);
    }

    /**
     * Same NAPOMENA rows keyed on OPIS1 instead of SIFRA.
     */
    public static BrowseListener browseNapomenaOpis1(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "NAPOMENA", "OPIS1",
                "NAZIV", aApp, "registar.napomene");
    }

    public static BrowseListener browseFormat(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "formati", "SIFRA",
                "NAZIV", aApp, "registarun.formati.formati");
    }

    /**
     * Lists promet documents of one SKLAID, VRPROM, SMJENA and DPO with IZNOS summed from promets.
     * FISKALNA_KASA adds P.BRFISK as a seventh display column, so the GROUP BY and ORDER BY
     * positions move from 7 to 8 to stay on the same column; adding a column means changing all
     * four numbers.
     */
    public static void poveziBrowseDokumentSmjenaSto(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
            String aVrprom, int aSmjena, Date aDpo) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // aVrprom goes through escapeSql because it sits inside a quoted literal; aDpo is a
        // java.sql.Date, whose text form is yyyy-mm-dd, and aSmjena is quoted even though it is an
        // int.
        BrowseListener.povezi(aTxtSifraBrowse, "promet AS P", "DOK",
                Opcija.ukljuceno(Opcija.FISKALNA_KASA)
                ? new String[]{"P.STO", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS", "P.BRFISK FIS"}
                : new String[]{"P.STO", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID WHERE P.SKLAID=",
                    aSklaid, " AND P.VRPROM='", escapeSql(aVrprom), "' AND P.SMJENA='", aSmjena, "' AND P.DPO='", aDpo,
                    Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? "' GROUP BY 8 " : "' GROUP BY 7 "},
                aApp, null, Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? "ORDER BY 8 DESC" : "ORDER BY 7 DESC");
    }

    /**
     * Only vrstasati rows with IZNOSOM 'D'; browseVrstaSati shows the same seven columns with no
     * filter.
     */
    public static BrowseListener browseVrstaSatiIznosom(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "vrstasati",
                "SIFRA",
                new String[]{"NAZIV", "PROCENAT", "IZNOSOM", "SAMOSTALNI", "MINRAD", "STIM", "TOPLI"},
                new Object[]{"WHERE IZNOSOM='D'"},
                aApp, null);
    }

    public static BrowseListener browseNeoporezivaPrimanja(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "NEOPOREZIVO_PRIMANJE",
                "SIFRA",
                "NAZIV",
                aApp, null);
    }

    /**
     * IME, PREZIME and TELEFON are unqualified, which works only while mesto has no columns with
     * those names.
     */
    public static BrowseListener browseSaradnici(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "saradnici AS S", "S.SIFRA",
                new String[]{"IME", "PREZIME", "M.NAZIV AS MJESTO", "TELEFON"},
                new Object[]{"LEFT OUTER JOIN mesto M ON S.MJESTO=M.SIFRA "},
                aApp, "registar.saradnici");
    }
    
    /**
     * Potvrda overload of browseSaradnici with the same join.
     */
    public static BrowseListener browseSaradnici(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(aTxtSifraBrowse, "saradnici AS S", "S.SIFRA",
                new String[]{"IME", "PREZIME", "M.NAZIV AS MJESTO", "TELEFON"},
                new Object[]{"LEFT OUTER JOIN mesto M ON S.MJESTO=M.SIFRA "},
                aApp, "registar.saradnici", aPotvrda);
    }

    /**
     * Always filtered by company, with no registry key; PREZIME is the first display column.
     */
    public static BrowseListener browseRadnici(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "radnici", "SIFRA",
                new String[]{"PREZIME", "OTAC", "IME"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, aApp, null);
    }

    public static BrowseListener browseUgovor(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "UGOVORDOPIS", "SIFRA",
                "NAZIV", aApp, "registar.ugovor");
    }

    /**
     * Potvrda overload of browseUgovor.
     */
    public static BrowseListener browseUgovor(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "UGOVORDOPIS", "SIFRA",
                "NAZIV", aApp, "registar.ugovor", aPotvrda);
    }
    
    /**
     * The second join piece has no trailing space, but the next piece starts with ' WHERE', so the
     * pieces stay separate; the empty last argument takes the place other calls use for ORDER BY
     * text.
     */
    public static BrowseListener browseRealizovaniUgovor(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "realizovanugovor as RU", "DOK",
                  new String[]{"K.NAZIV KOMT", "UD.NAZIV AS VRSTA","RU.TEKST1","RU.TEKST2"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON RU.KOMTID=K.ID ",
                 "LEFT OUTER JOIN ugovordopis AS UD ON RU.UGOVOR = UD.SIFRA"," WHERE RU.SIFRAP=", Procedure.sifra_preduzeca}, aApp, null, aPotvrda,"");
    }

    /**
     * LOKACIJA is shown under the alias DATOTEKA; no condition and no registry key.
     */
    public static BrowseListener browseEvidencijeDokumenata(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "EVIDENCIJADOKUMENATA", "SIFRA",
                new String[]{"NAZIV","LOKACIJA AS DATOTEKA"}, null,
                aApp, null, aPotvrda);
    }

    /**
     * Only rows with DODPRIM 'D', showing NAZIV alone.
     */
    public static BrowseListener browseVrstaSatiDodPrim(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "vrstasati",
                "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE DODPRIM='D'"},
                aApp, null);
    }

    public static BrowseListener browseVrstaSati(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse,
                "vrstasati",
                "SIFRA",
                new String[]{"NAZIV", "PROCENAT", "IZNOSOM", "SAMOSTALNI", "MINRAD", "STIM", "TOPLI"},
                null,
                aApp, null);
    }

    /**
     * The company filter follows Opcije.prevozpred.
     */
    public static BrowseListener browsePrevoz(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "prevoz", "SIFRA",
                new String[]{"NAZIV"},
                Opcije.prevozpred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
                aApp, "registar.prevoz");
    }

    /**
     * No condition on bs_vidzz; poveziBrowseVidZzBolnica narrows the same table to one odjeljenje.
     */
    public static BrowseListener browseVidZzBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_vidzz", "SIFRA",
                new String[]{"SIFRA", "OZNAKA", "NAZIV"}, null,
                aApp, "registar.participacija");
    }

    /**
     * Offers the bs_vidzz rows whose SAMO_ZA is empty plus those whose SAMO_ZA comma list names
     * odjeljenje: FIND_IN_SET('B', 'A,B') is 2, so SAMO_ZA 'A,B' matches odjeljenje B but not C.
     */
    public static void poveziBrowseVidZzBolnica(JTextField aTxtSifraBrowse, String odjeljenje, Application aApp) {
        SystemOut.println("BROWSER ODJELJENJE: " + odjeljenje);
        // odjeljenje must not be null, since escapeSql calls replace on it; the OR has no
        // parentheses, which holds up only while it is the sole condition.
        String uslovi = "WHERE V.SAMO_ZA = '' OR FIND_IN_SET('" + escapeSql(odjeljenje) + "', V.SAMO_ZA)";
        BrowseListener.razvezi(aTxtSifraBrowse);
        // A new Potvrda is built on every call, and the key SIFRA is written unqualified although
        // the table is aliased V.
        BrowseListener.povezi(aTxtSifraBrowse,
                "bs_vidzz AS V",
                "SIFRA",
                new String[]{"SIFRA", "OZNAKA", "NAZIV"},
                new Object[]{uslovi},
                aApp, "registar.participacija", new Potvrda(), "ORDER BY SIFRA");
    }

    public static BrowseListener browseDiagnoza(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "f_diagnoza", "SIFRA",
                new String[]{"SIFRA", "NAZIV", "NAZIVL"}, null,
                aApp, "registar.dijagnoza");
    }

    public static BrowseListener browseDiagnozaBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_diagnoza", "SIFRA",
                new String[]{"SIFRA", "NAZIV", "NAZIVL"}, null,
                aApp, "registar.dijagnoza");
    }

    /**
     * Shows SIFRA then IME; the bolnica variant shows IME first.
     */
    public static BrowseListener browseLjekari(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "f_ljekari", "SIFRA",
                new String[]{"SIFRA", "IME"}, null,
                aApp, "registar.ljekara");
    }

    public static BrowseListener browseLjekariBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_ljekari", "SIFRA",
                new String[]{"IME", "SIFRA"}, null,
                aApp, "registar.ljekara");
    }

    /**
     * Procedure.kor_skladista is placed between WHERE and SIFRA <> '' with no connective added, so
     * it must be empty or a condition ending in AND or OR for the clause to parse.
     */
    public static BrowseListener browseOdjeljenjeBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        String where = " WHERE " + Procedure.kor_skladista + " SIFRA <> ''";
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_odjeljenje", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{where},
                aApp, ActionHandler.REGISTAR_ODJELJENJA);
    }

    public static BrowseListener browseOpstineBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_opstine", "SIFRA",
                new String[]{"NAZIV", "SIFRA"}, null,
                aApp, "registar.opstina_bolnica");
    }

    /**
     * Keyed on JAVNA of korisnik, limited to OVLASCENJE 1 or to OVLASCENJE 4 with OVLASCENJ1 0; no
     * registry key.
     */
    public static BrowseListener browseSestreKorisnikBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        String where = " WHERE OVLASCENJE = 1 OR (OVLASCENJE = 4 AND OVLASCENJ1 = 0)";
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "korisnik", "JAVNA",
                new String[]{"IME", "JAVNA"},
                new Object[]{where},
                aApp, null);
    }

    public static BrowseListener browseSestreBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_sestre", "SIFRA",
                new String[]{"IME", "SIFRA"}, null,
                aApp, "registar.sestara");
    }

    /**
     * Keyed on JMB rather than SIFRA.
     */
    public static BrowseListener browsePacijentBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_pacijenti", "JMB",
                new String[]{"IME", "JMB", "DATUM_RODJENJA"}, null,
                aApp, "registar.pacijenata");
    }

    /**
     * CONCAT returns NULL when NAZIV or NAZIV2 is NULL, so such a row shows no name.
     */
    public static BrowseListener browseUsluga(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "f_usluge", "SIFRA",
                new String[]{"SIFRA", "CONCAT(NAZIV, NAZIV2) AS NAZIV","VF"}, null,
                aApp, "registar.usluga");
    }

    /**
     * The fourth entry packs three expressions separated by commas: IPART as PARTICIPACIJA,
     * PRVI_KONTROLNI 'P' or 'K' shown as PRVI or KONTROLNI and any other value as empty, and
     * USLUGA_SESTRE 'D' shown as DA.
     */
    public static BrowseListener browseUslugaBolnica(JTextField aTxtSifraBrowse, Application aApp) {
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "bs_usluge", "SIFRA",
                new String[]{"SIFRA", "CONCAT(NAZIV, NAZIV2) AS NAZIV", "CENA", "IPART AS PARTICIPACIJA, IF(PRVI_KONTROLNI = 'P', 'PRVI' , IF(PRVI_KONTROLNI = 'K' , 'KONTROLNI' , '')) AS PREGL_P_K, IF(USLUGA_SESTRE = 'D', 'DA' , '') AS USL_SEST"}, null,
                aApp, "registar.usluga_bolnica");
    }

    /**
     * Binds a mail search keyed on the contact name T.KONTAKT, filtered by optional substrings of
     * MAIL, NASLOV, LOKACIJAPRILOGA, PORUKA and KOR.NAZIV; a null argument adds no condition.
     * Unlike the other mail binders it takes no komt filter and has no branch for messages without
     * a known contact.
     */
    public static void poveziBrowseKomtMail(JTextField aTxtSifraBrowse, Application aApp, String mail, String naslov,
            String prilog, String poruka, String korisnik) {
        // Every union branch reuses this same where text, so each filter applies to all branches
        // alike; company 3 and naslov 'racun' with ovlascenje 4 or higher give ' WHERE M.SIFRAP =
        // 3 AND M.NASLOV LIKE ('%racun%')'.
        String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
        // Each filter is a substring match: the escaped text sits between % wildcards inside a
        // quoted literal.
        if (mail != null) {
            where += " AND M.MAIL LIKE ('%" + escapeSql(mail) + "%')";
        }
        if (naslov != null) {
            where += " AND M.NASLOV LIKE ('%" + escapeSql(naslov) + "%')";
        }
        if (prilog != null) {
            where += " AND M.LOKACIJAPRILOGA LIKE ('%" + escapeSql(prilog) + "%')";
        }
        if (poruka != null) {
            where += " AND M.PORUKA LIKE ('%" + escapeSql(poruka) + "%')";
        }
        if (korisnik != null) {
            where += " AND KOR.NAZIV LIKE ('%" + escapeSql(korisnik) + "%')";
        }
        // Below ovlascenje 4 only rows whose KOR.JAVNA equals Procedure.sifra_korisnika are kept;
        // KOR comes from a LEFT OUTER join, so messages with no matching korisnik drop out under
        // this condition.
        if (Procedure.ovlascenje < 4) {
            where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
        }
        // Picks the second union source from Opcije.aplikacija: radnici for LD and KADROVI,
        // korisnici for KOMUNAL, and kontakt_osobe named together with their komt for any other
        // value. A source row matches when its address contains @ and appears anywhere inside
        // M.MAIL (INSTR > 0), so a message sent to several known addresses yields one row per
        // match.
        String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where;
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The table text '(SELECT' and the pieces together form a derived table: the first piece
        // completes the select list, then come FROM mail, the komt match, the korisnik join,
        // where, the second branch and ' )T', which closes it under the alias T. UNION, not UNION
        // ALL, merges identical rows coming from different branches.
        BrowseListener.povezi(aTxtSifraBrowse, "(SELECT", "T.KONTAKT",
                new String[]{"T.KONTAKT", "T.MAIL", "T.NASLOV", "T.PRILOG", "T.PORUKA", "T.KORISNIK"},
                new Object[]{"COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
                    " FROM mail M  ", " INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
                    " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA", where, unijaZaKontaktosobe, " )T"},
                aApp, null);
    }

    /**
     * Same union as poveziBrowseKomtMail but keyed on T.MAIL: it takes komt instead of a mail
     * filter and adds a third branch for messages whose MAIL matches no known address.
     */
    public static void poveziBrowseMailMail(JTextField aTxtSifraBrowse, Application aApp, String komt, String naslov,
            String prilog, String poruka, String korisnik) {
        // Built as in poveziBrowseKomtMail, without the MAIL condition.
        String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
        if (naslov != null) {
            where += " AND M.NASLOV LIKE ('%" + escapeSql(naslov) + "%')";
        }
        if (prilog != null) {
            where += " AND M.LOKACIJAPRILOGA LIKE ('%" + escapeSql(prilog) + "%')";
        }
        if (poruka != null) {
            where += " AND M.PORUKA LIKE ('%" + escapeSql(poruka) + "%')";
        }
        if (korisnik != null) {
            where += " AND KOR.NAZIV LIKE ('%" + escapeSql(korisnik) + "%')";
        }
        // Same ovlascenje below 4 restriction on KOR.JAVNA as in poveziBrowseKomtMail.
        if (Procedure.ovlascenje < 4) {
            where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
        }
        // Second branch chosen by aplikacija exactly as in poveziBrowseKomtMail.
        String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where;
        // Only when komt is null: rows with a blank KONTAKT for messages whose MAIL contains no
        // komt address and no address of the source chosen above, using the same aplikacija
        // switch; with a komt filter this branch is left out.
        String unijaZaNepostojeceKontakte = komt != null ? ""
                : " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                + " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
                + (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
        BrowseListener.razvezi(aTxtSifraBrowse);
        // The komt filter is appended after ' )T' as HAVING KONTAKT LIKE '%text%', so it tests the
        // contact names of the combined rows rather than any single branch.
        BrowseListener.povezi(aTxtSifraBrowse, "(SELECT", "T.MAIL",
                new String[]{"T.MAIL", "T.KONTAKT", "T.NASLOV", "T.PRILOG", "T.PORUKA", "T.KORISNIK"},
                new Object[]{"COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
                    " FROM mail M  ", " INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
                    " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA", where, unijaZaKontaktosobe,
                    unijaZaNepostojeceKontakte,
                    " )T" + (komt != null ? " HAVING KONTAKT LIKE ('%" + escapeSql(komt) + "%') " : "")},
                aApp, null);
    }

    /**
     * Keyed on T.NASLOV; it takes no naslov filter and is otherwise built like
     * poveziBrowseMailMail.
     */
    public static void poveziBrowseNaslovMail(JTextField aTxtSifraBrowse, Application aApp, String komt, String mail,
            String prilog, String poruka, String korisnik) {
        // Same where as the other mail binders minus the NASLOV condition.
        String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
        if (mail != null) {
            where += " AND M.MAIL LIKE ('%" + escapeSql(mail) + "%')";
        }
        if (prilog != null) {
            where += " AND M.LOKACIJAPRILOGA LIKE ('%" + escapeSql(prilog) + "%')";
        }
        if (poruka != null) {
            where += " AND M.PORUKA LIKE ('%" + escapeSql(poruka) + "%')";
        }
        if (korisnik != null) {
            where += " AND KOR.NAZIV LIKE ('%" + escapeSql(korisnik) + "%')";
        }
        if (Procedure.ovlascenje < 4) {
            where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
        }
        // Second branch chosen by aplikacija as in poveziBrowseKomtMail.
        String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where;
        // Blank-contact branch as in poveziBrowseMailMail, dropped when komt is given.
        String unijaZaNepostojeceKontakte = komt != null ? ""
                : " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                + " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
                + (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
        BrowseListener.razvezi(aTxtSifraBrowse);
        // NASLOV comes first among the display columns to match the key; the HAVING on KONTAKT
        // works as in poveziBrowseMailMail.
        BrowseListener.povezi(aTxtSifraBrowse, "(SELECT", "T.NASLOV",
                new String[]{"T.NASLOV", "T.KONTAKT", "T.MAIL", "T.PRILOG", "T.PORUKA", "T.KORISNIK"},
                new Object[]{"COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
                    " FROM mail M  ", " INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
                    " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA", where, unijaZaKontaktosobe,
                    unijaZaNepostojeceKontakte,
                    " )T" + (komt != null ? " HAVING KONTAKT LIKE ('%" + escapeSql(komt) + "%') " : "")},
                aApp, null);
    }

    /**
     * Keyed on T.PRILOG, which is LOKACIJAPRILOGA; it takes no prilog filter and is otherwise
     * built like poveziBrowseMailMail.
     */
    public static void poveziBrowsePrilogMail(JTextField aTxtSifraBrowse, Application aApp, String komt, String mail,
            String naslov, String poruka, String korisnik) {
        // Same where as the other mail binders minus the LOKACIJAPRILOGA condition.
        String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
        if (mail != null) {
            where += " AND M.MAIL LIKE ('%" + escapeSql(mail) + "%')";
        }
        if (naslov != null) {
            where += " AND M.NASLOV LIKE ('%" + escapeSql(naslov) + "%')";
        }
        if (poruka != null) {
            where += " AND M.PORUKA LIKE ('%" + escapeSql(poruka) + "%')";
        }
        if (korisnik != null) {
            where += " AND KOR.NAZIV LIKE ('%" + escapeSql(korisnik) + "%')";
        }
        if (Procedure.ovlascenje < 4) {
            where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
        }
        String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where;
        // Blank-contact branch as in poveziBrowseMailMail, dropped when komt is given.
        String unijaZaNepostojeceKontakte = komt != null ? ""
                : " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                + " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
                + (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
        BrowseListener.razvezi(aTxtSifraBrowse);
        // PRILOG comes first among the display columns to match the key.
        BrowseListener.povezi(aTxtSifraBrowse, "(SELECT", "T.PRILOG",
                new String[]{"T.PRILOG", "T.MAIL", "T.KONTAKT", "T.NASLOV", "T.PORUKA", "T.KORISNIK"},
                new Object[]{"COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
                    " FROM mail M  ", " INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
                    " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA", where, unijaZaKontaktosobe,
                    unijaZaNepostojeceKontakte,
                    " )T" + (komt != null ? " HAVING KONTAKT LIKE ('%" + escapeSql(komt) + "%') " : "")},
                aApp, null);
    }

    /**
     * Keyed on T.PORUKA; it takes no poruka filter and is otherwise built like
     * poveziBrowseMailMail.
     */
    public static void poveziBrowsePorukaMail(JTextField aTxtSifraBrowse, Application aApp, String komt, String mail,
            String naslov, String prilog, String korisnik) {
        // Same where as the other mail binders minus the PORUKA condition.
        String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
        if (mail != null) {
            where += " AND M.MAIL LIKE ('%" + escapeSql(mail) + "%')";
        }
        if (naslov != null) {
            where += " AND M.NASLOV LIKE ('%" + escapeSql(naslov) + "%')";
        }
        if (prilog != null) {
            where += " AND M.LOKACIJAPRILOGA LIKE ('%" + escapeSql(prilog) + "%')";
        }
        if (korisnik != null) {
            where += " AND KOR.NAZIV LIKE ('%" + escapeSql(korisnik) + "%')";
        }
        if (Procedure.ovlascenje < 4) {
            where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
        }
        String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where;
        // Blank-contact branch as in poveziBrowseMailMail, dropped when komt is given.
        String unijaZaNepostojeceKontakte = komt != null ? ""
                : " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                + " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
                + (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
        BrowseListener.razvezi(aTxtSifraBrowse);
        // PORUKA comes first among the display columns to match the key.
        BrowseListener.povezi(aTxtSifraBrowse, "(SELECT", "T.PORUKA",
                new String[]{"T.PORUKA", "T.KONTAKT", "T.MAIL", "T.NASLOV", "T.PRILOG", "T.KORISNIK"},
                new Object[]{"COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
                    " FROM mail M  ", " INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
                    " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA", where, unijaZaKontaktosobe,
                    unijaZaNepostojeceKontakte,
                    " )T" + (komt != null ? " HAVING KONTAKT LIKE ('%" + escapeSql(komt) + "%') " : "")},
                aApp, null);
    }

    /**
     * Keyed on T.KORISNIK; it has no filter on the korisnik name and is otherwise built like
     * poveziBrowseMailMail.
     */
    public static void poveziBrowseKorisnikMail(JTextField aTxtSifraBrowse, Application aApp, String komt, String mail,
            String naslov, String prilog, String poruka) {
        String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
        if (mail != null) {
            where += " AND M.MAIL LIKE ('%" + escapeSql(mail) + "%')";
        }
        if (naslov != null) {
            where += " AND M.NASLOV LIKE ('%" + escapeSql(naslov) + "%')";
        }
        if (prilog != null) {
            where += " AND M.LOKACIJAPRILOGA LIKE ('%" + escapeSql(prilog) + "%')";
        }
        if (poruka != null) {
            where += " AND M.PORUKA LIKE ('%" + escapeSql(poruka) + "%')";
        }
        // The KOR.JAVNA restriction below ovlascenje 4 stays in this korisnik-keyed binder as
        // well.
        if (Procedure.ovlascenje < 4) {
            where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
        }
        String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                : " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where;
        // Blank-contact branch as in poveziBrowseMailMail, dropped when komt is given.
        String unijaZaNepostojeceKontakte = komt != null ? ""
                : " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M  LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
                + " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
                + (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
                ? Opcije.aplikacija.equals("KOMUNAL")
                ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)"
                : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "(SELECT", "T.KORISNIK",
                new String[]{"T.KORISNIK", "T.KONTAKT", "T.MAIL", "T.NASLOV", "T.PRILOG", "T.PORUKA"},
                new Object[]{"COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
                    " FROM mail M  ", " INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
                    " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA", where, unijaZaKontaktosobe,
                    unijaZaNepostojeceKontakte,
                    " )T" + (komt != null ? " HAVING KONTAKT LIKE ('%" + escapeSql(komt) + "%') " : "")},
                aApp, null);
    }

    /**
     * f_faktura rows whose SIFKOR equals Procedure.kor_javna, highest DOK first; a new Potvrda is
     * built on each call.
     */
    public static BrowseListener browseDokFond(JTextField aTxtSifraBrowse, Application aApp) {
        String uslovi = "WHERE F.SIFKOR = " + Procedure.kor_javna;
        return new com.pellevex.osnova.browse.BrowseListener(
                aTxtSifraBrowse, "f_faktura AS F", "DOK",
                new String[]{"DOK", "IME", "JMB", "DATUM"},
                new Object[]{uslovi},
                aApp, null, new Potvrda(), "ORDER BY DOK DESC");
    }
    
    /**
     * bs_uputnica rows of one odjeljenje and KNJIGA_PROTOKOLA across all years, ordered by GODINA
     * descending first. BROJ_PROTOKOLA is shown as book-number/yy, e.g. book 2 and number 17 give
     * 2-17/yy with yy the last two digits of YEAR(DATUM_PREGLEDA), and VID_ZZ shows OZNAKA alone
     * when OB_BROJ is 0, otherwise OZNAKA/OB_BROJ.
     */
    public static void poveziBrowseDokBolnicaSveGodine(JTextField aTxtSifraBrowse, String odjeljenje, int knjigaProtokola, Application aApp) {
        // odjeljenje must not be null, as escapeSql calls replace on it; knjigaProtokola is an int
        // and is concatenated as it is.
        String uslovi = "WHERE BS.ODJELJENJE = '" + escapeSql(odjeljenje) + "' AND BS.KNJIGA_PROTOKOLA = " + knjigaProtokola;
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "bs_uputnica AS BS", "DOK",
                new String[]{"CONCAT(BS.KNJIGA_PROTOKOLA,'-',BS.BROJ_PROTOKOLA,'/',RIGHT(YEAR(BS.DATUM_PREGLEDA), 2)) AS BROJ_PROTOKOLA", 
                    "BS.DOK", "BS.GODINA", "BS.DATUM_PREGLEDA", "IF(BS.PRIJEM_NA_LIJECENJE = 'D','PRIJEM','PREGLED') PREGLED_PRIJEM",
                    "P.IME", "IF(BS.OB_BROJ = 0, V.OZNAKA, CONCAT(V.OZNAKA, '/', BS.OB_BROJ)) AS VID_ZZ", "BS.JMB"},
                new Object[]{"LEFT OUTER JOIN bs_pacijenti AS P ON BS.JMB = P.JMB " +
                            "LEFT OUTER JOIN bs_vidzz AS V ON BS.VID_ZZ = V.SIFRA " + uslovi},
                aApp, null, new Potvrda(), "ORDER BY BS.GODINA DESC, CONVERT(BROJ_PROTOKOLA, UNSIGNED INTEGER) DESC");
    }

    /**
     * Same listing limited to one GODINA, which is why the GODINA column is left out.
     */
    public static void poveziBrowseDokBolnica(JTextField aTxtSifraBrowse, String odjeljenje, int knjigaProtokola, int godina, Application aApp) {
        String uslovi = "WHERE BS.ODJELJENJE = '" + escapeSql(odjeljenje) + "' AND BS.KNJIGA_PROTOKOLA = " + knjigaProtokola + " AND BS.GODINA = " + godina;
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "bs_uputnica AS BS", "DOK",
                new String[]{"CONCAT(BS.KNJIGA_PROTOKOLA,'-',BS.BROJ_PROTOKOLA,'/',RIGHT(YEAR(BS.DATUM_PREGLEDA), 2)) AS BROJ_PROTOKOLA", 
                    "BS.DOK", "BS.DATUM_PREGLEDA", "IF(BS.PRIJEM_NA_LIJECENJE = 'D','PRIJEM','PREGLED') PREGLED_PRIJEM",
                    "P.IME", "IF(BS.OB_BROJ = 0, V.OZNAKA, CONCAT(V.OZNAKA, '/', BS.OB_BROJ)) AS VID_ZZ", "BS.JMB"},
                new Object[]{"LEFT OUTER JOIN bs_pacijenti AS P ON BS.JMB = P.JMB " +
                            "LEFT OUTER JOIN bs_vidzz AS V ON BS.VID_ZZ = V.SIFRA " + uslovi},
                aApp, null, new Potvrda(), "ORDER BY CONVERT(BROJ_PROTOKOLA, UNSIGNED INTEGER) DESC");
    }

    /**
     * Keyed on BS.BROJ_PROTOKOLA within one odjeljenje, book and year; it has no bs_vidzz join
     * since VID_ZZ is not shown.
     */
    public static void poveziBrowseBrojProtokolaBolnica(JTextField aTxtSifraBrowse, String odjeljenje, int knjigaProtokola, int godina, com.pellevex.basetools.Application aApp) {
        String uslovi = "WHERE BS.ODJELJENJE = '" + escapeSql(odjeljenje) + "' AND BS.KNJIGA_PROTOKOLA = " + knjigaProtokola + " AND BS.GODINA = " + godina;
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "bs_uputnica AS BS", "BS.BROJ_PROTOKOLA",
                new String[]{"CONCAT(BS.KNJIGA_PROTOKOLA,'-',BS.BROJ_PROTOKOLA,'/',RIGHT(YEAR(BS.DATUM_PREGLEDA), 2)) AS BROJ_PROTOKOLA", 
                    "BS.DOK", "BS.DATUM_PREGLEDA", "P.IME", "BS.JMB"},
                new Object[]{"LEFT OUTER JOIN bs_pacijenti AS P ON BS.JMB = P.JMB " + uslovi},
                aApp, null, new Potvrda(), "ORDER BY CAST(BROJ_PROTOKOLA AS UNSIGNED) DESC");
    }

    /**
     * bs_protokol rows of one odjeljenje ordered by NAZIV; for ovlascenje 1 no registry key is
     * passed.
     */
    public static void poveziBrowseSifraProtokolBolnica(JTextField aTxtSifraBrowse, String odjeljenje, Application aApp) {
        String uslovi = "WHERE P.ODJELJENJE = '" + escapeSql(odjeljenje) + "'";
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "bs_protokol AS P", "SIFRA",
                new String[]{"NAZIV", "GODINA"},
                new Object[]{uslovi}, aApp,
                Procedure.ovlascenje != 1 ? "registar.protokola" : null,
                new Potvrda(),
                "ORDER BY NAZIV");
    }

    /**
     * GROUP BY N.SIFRA collapses nadgrupa rows of the company that share a SIFRA into one, and
     * ORDER BY 1 sorts by the first select-list column.
     */
    public static void poveziBrowseNadgrupaSajtCity(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "nadgrupa AS N", "N.SIFRA", new String[]{"N.NAZIV"},
                new Object[]{"WHERE N.SIFRAP=", Procedure.sifra_preduzeca, " GROUP BY N.SIFRA"} , aApp, null, aPotvrda, "ORDER BY 1");
    }

    /**
     * The main and line tables come in as aTabela and aTabelas, so one query serves whichever pair
     * the caller names. With viseGodina the GODINA suffix is concatenated onto aSklaid into one
     * String element, and for godina_preduzeca Y the test GODINA > Y-2 keeps Y-1 and later.
     */
    public static void poveziBrowseDokumentEsir(JTextField aTxtSifraBrowse, Application aApp, int aSklaid,
            String aVrprom,int aPrsid, String aTabela, String aTabelas, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        // GROUP BY 4, 3 and ORDER BY 4 DESC, 3 DESC are select-list positions, so the display
        // columns cannot be reordered without changing them.
        BrowseListener.povezi(aTxtSifraBrowse, aTabela + " AS P","BRFISKESIR",
                new String[]{"P.BRFISKESIR","P.VREMEFISKESIR" ,"P.DOK", "P.DPO", "K.SIFRA","K.NAZIV", "sum(PS.IZNMALD) IZNOS", "S.SIFRA SIFRAS"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  "
                 + "LEFT OUTER JOIN " + aTabelas + " AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                 +"WHERE P.SKLAID=", aSklaid
                + (Opcije.viseGodina ? " AND GODINA >" + (Procedure.godina_preduzeca - 2) : ""), " AND P.VRPROM IN ('", aVrprom, "') AND P.PRSID=", aPrsid," GROUP BY 4, 3 "},
                aApp, null,aPotvrda,"ORDER BY 4 DESC, 3 DESC");
    }

    /**
     * Sums KOL and IZNMALD per nomen SIFRA and PS.MALCEN, so one article at two prices gives two
     * rows; a document matches when either BRFISKESIR or REFID equals aRefid. aGodina sets the
     * same two-year window as poveziBrowseDokumentEsir while viseGodina is on, and the price
     * column takes its alias from Nazivi.CIJENA(false).
     */
    public static void poveziBrowseRefundacijaArtikal(JTextField aTxtSifraBrowse,Application aApp,String aTabela, String aTabelas, int aSklaid
            ,int aGodina, String aRefid,Potvrda aPotvrda){
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, aTabela + " AS P", "N.SIFRA", new String[]{"N.NAZIV", "N.JM", "PS.MALCEN AS " + Nazivi.CIJENA(false) ,"SUM(PS.KOL) AS KOL", "SUM(PS.IZNMALD) AS IZNOS"},
                    new Object[]{"LEFT OUTER JOIN " + aTabelas + " AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " WHERE P.SKLAID=" + aSklaid + (Opcije.viseGodina ? " AND GODINA >" + (aGodina - 2) : "")
                    + " AND (P.BRFISKESIR = '" + escapeSql(aRefid) + "' OR P.REFID = '" + escapeSql(aRefid) + "')" + " GROUP BY N.SIFRA,PS.MALCEN "}, aApp, null);
    }

    // Doubles backslashes and single quotes so typed search text stays inside the SQL literal
    private static String escapeSql(String aTekst) {
        // Turns it's into it''s and a\b into a\\b for a quoted literal; a null argument throws
        // NullPointerException from replace, which is why the mail binders test each filter for
        // null before calling it.
        return aTekst.replace("\\", "\\\\").replace("'", "''");
    }
}
