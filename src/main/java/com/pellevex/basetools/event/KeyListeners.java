/*
 * Builds browse lookups that attach to a text field and let the user pick a code or e-mail address
 * from a database table. Each method passes a table alias, the column handed back, the shown
 * columns and SQL fragments to BrowseListener or BrowseDialog. The general entry points switch on
 * Opcije.aplikacija to a variant with its own table and columns. When Opcije.komtpred is set, the
 * fragments add a WHERE SIFRAP filter with Procedure.sifra_preduzeca, and when
 * Procedure.kor_ovl_apl is 7 also a K.PUTNIK filter with Procedure.kor_javna; these static values
 * are read into the strings each time a method is called.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Nazivi;

import javax.swing.JTextField;

/**
 * Holds only static factory methods and keeps no state of its own.
 */
public class KeyListeners {

    /**
     * Otvara brovse listu komitenata, brovse poziva korisnik.
     *
     * @param aTxtSifraBrowse polje za sifru
     * @param aApp aplikacija
     */
    public static BrowseListener browseKomt(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {

        // VODA is matched ignoring case while KOMUNAL below is matched exactly, so a value such as
        // "komunal" falls through to the general komt browse.
        if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
            // Hands over to the VODA variant with a new Potvrda.
            return browseKomtVoda(aTxtSifraBrowse, aApp, new Potvrda(), Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
        }
        // KOMUNAL reads its clients from korisnici instead of komt.
        if (Opcije.aplikacija.equals("KOMUNAL")) {
            return browseKorisnici(aTxtSifraBrowse, aApp);
        }

        // Nazivi.MJESTO(false) is appended after M.NAZIV with a space, so the joined place name is
        // shown under the label it returns.
        String[] columns = new String[]{"K.NAZIV", "M.NAZIV "
                    + Nazivi.MJESTO(false), "K.ADRESA", "K.TEL", "K.ZIRORAC", "K.EMAIL"};
        // With komtpred the single fragment closes the join with a WHERE; for example
        // sifra_preduzeca 12, kor_ovl_apl 7 and kor_javna 5 give "WHERE SIFRAP=12 AND K.PUTNIK=5",
        // while any other kor_ovl_apl leaves "WHERE SIFRAP=12 ".
        Object[] joins
                = Opcije.komtpred
                        ? new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                            + "WHERE SIFRAP=" + Procedure.sifra_preduzeca + (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK=" + Procedure.kor_javna : " ")
                        } : new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                        };
        // K.SIFRA is the value returned to the field, and "registar.komitenti" and the
        // PREDRACUN_ZA_OVL_3 flag are passed straight to BrowseListener.
        return new BrowseListener(aTxtSifraBrowse,
                "komt AS K", "K.SIFRA",
                columns,
                joins, aApp, "registar.komitenti", Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    }

    /**
     * Otvara brovse listu e-mail adresa komitenata i njihovih kontakt osoba, brovse poziva korisnik.
     *
     * @param aTxtSifraBrowse polje za e-mail
     * @param aApp aplikacija
     */
    public static BrowseListener browseKomtKontaktEmail(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
        BrowseListener bList;
        SystemOut.println("Opcije.aplikacija-----" + Opcije.aplikacija);
        // KOMUNAL and LD/KADROVI each have their own e-mail source; every other application uses
        // komt together with its kontakt_osobe rows.
        if (Opcije.aplikacija.equals("KOMUNAL")) {
            return browseKomtKorisniciEmail(aTxtSifraBrowse, aApp);
        }
        if (Opcije.aplikacija.equals("LD") || Opcije.aplikacija.equals("KADROVI")) {
            return browseKontaktRadniciEmail(aTxtSifraBrowse, aApp);
        }
        // The fragments carry the query on into a UNION: the first half lists each client's own
        // EMAIL with a blank KONTAKT, and the second lists each contact person with first and last
        // name joined, their phone and their e-mail under the same column names. Both halves end
        // in HAVING EMAIL LIKE '%@%', so rows whose address has no @ are dropped. Without komtpred
        // neither half is filtered by SIFRAP or PUTNIK.
        bList = new BrowseListener(aTxtSifraBrowse,
                "komt AS K", "EMAIL",
                new String[]{"K.NAZIV", "' ' AS KONTAKT", "M.NAZIV "
                    + Nazivi.MJESTO(false), "K.ADRESA", "K.TEL", "K.ZIRORAC"},
                Opcije.komtpred
                        ? new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA",
                            " WHERE SIFRAP=", Procedure.sifra_preduzeca, (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK=" + Procedure.kor_javna : " "), " HAVING EMAIL LIKE '%@%' ",
                            " UNION ", " SELECT ", "K.NAZIV,", "CONCAT(KO.KO_IME,' ',KO.KO_PREZIME) AS KONTAKT,", "M.NAZIV " + Nazivi.MJESTO(false) + ",", "K.ADRESA,", "KO.KO_TELEFON AS TEL,", "K.ZIRORAC,", "KO.KO_EMAIL AS EMAIL",
                            " FROM komt AS K",
                            " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ",
                            "INNER JOIN kontakt_osobe AS KO ON K.ID = KO.KOMTID ", " WHERE SIFRAP=" + Procedure.sifra_preduzeca + (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK=" + Procedure.kor_javna : " "),
                            " HAVING EMAIL LIKE '%@%' "
                        } : new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ",
                            " UNION ", " SELECT ", "K.NAZIV,", "CONCAT(KO.KO_IME,' ',KO.KO_PREZIME) AS KONTAKT,", "M.NAZIV " + Nazivi.MJESTO(false) + ",", "K.ADRESA,", "KO.KO_TELEFON AS TEL,", "K.ZIRORAC,", "KO.KO_EMAIL AS EMAIL",
                            " FROM komt AS K",
                            " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ",
                            "INNER JOIN kontakt_osobe AS KO ON K.ID = KO.KOMTID ",
                            " HAVING EMAIL LIKE '%@%' "
                        }, aApp, "registar.komitenti", Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3), true);
        return bList;
    }

    /**
     * Otvara brovse listu e-mail adresa korisnika, brovse poziva korisnik.
     *
     * @param aTxtSifraBrowse polje za e-mail
     * @param aApp aplikacija
     */
    public static BrowseListener browseKomtKorisniciEmail(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
        BrowseListener bList;
        // Reads only korisnici, with no contact-person union and no PUTNIK condition, and shows
        // K.NAZIV as KONTAKT.
        bList = new BrowseListener(aTxtSifraBrowse,
                "korisnici AS K", "EMAIL",
                new String[]{"K.NAZIV AS KONTAKT", "M.NAZIV "
                    + Nazivi.MJESTO(false), "K.ADRESA", "K.TEL", "K.ZIRORAC"},
                Opcije.komtpred
                        ? new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA",
                            " WHERE SIFRAP=", Procedure.sifra_preduzeca, " HAVING EMAIL LIKE '%@%' "
                        } : new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ",
                            " HAVING EMAIL LIKE '%@%' "
                        }, aApp, "registar.komitenti", Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3), true);
        return bList;
    }

    /**
     * Otvara brovse listu e-mail adresa komitenata i radnika, brovse poziva korisnik.
     *
     * @param aTxtSifraBrowse polje za e-mail
     * @param aApp aplikacija
     */
    public static BrowseListener browseKontaktRadniciEmail(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
        BrowseListener bList;
        // This is the only e-mail browse that filters both halves by SIFRAP whatever komtpred is,
        // and only the komt half takes the PUTNIK condition. The second half takes names, address
        // and e-mail from radnici and gets its place name through mesto.
        bList = new BrowseListener(aTxtSifraBrowse,
                "komt AS K", "EMAIL",
                new String[]{"K.NAZIV AS KONTAKT", "K.MJESTO " + Nazivi.MJESTO(false), "K.ADRESA"},
                new Object[]{
                    " WHERE SIFRAP=", Procedure.sifra_preduzeca, (Procedure.kor_ovl_apl == 7 ? " AND K.PUTNIK=" + Procedure.kor_javna : " "), " HAVING EMAIL LIKE '%@%' ",
                    " UNION ", " SELECT ", "CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,", "M.NAZIV " + Nazivi.MJESTO(false) + ",", "KO.ADRESA,", "KO.EMAIL",
                    " FROM radnici AS KO",
                    " LEFT OUTER JOIN mesto AS M ON KO.MESTO = M.SIFRA ", " WHERE SIFRAP=" + Procedure.sifra_preduzeca + " ",
                    " HAVING EMAIL LIKE '%@%' "
                }, aApp, "registar.komitenti", Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3), true);
        return bList;
    }

    /**
     * Otvara listu preduzeca.
     *
     * @param aTxtSifraBrowse polje za sifru
     * @param aApp aplikacija
     */
    public static BrowseListener browsePred(JTextField aTxtSifraBrowse, Application aApp) {
        BrowseListener bList;

        // The shorter constructor takes a single shown column, and in demo mode the registry name
        // is null.
        bList = new BrowseListener(aTxtSifraBrowse,
                "PRED", "SIFRA",
                "NAZIV", aApp, Opcije.demo ? null : "registar.preduzeća");

        return bList;
    }

    /**
     * Otvara brovse listu komitenata, brovse poziva korisnik.
     *
     * @param aTxtSifraBrowse polje za sifru
     * @param aApp aplikacija
     */
    public static BrowseListener browseKomtVoda(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda, boolean aIdeRegistar) {
        BrowseListener bList;
        // Rows sort by place, street code, then house number as a number through 0+K.KUCNIBR with
        // the text as tie-break, then code; for example "10a", "2" and "10" come out as 2, 10,
        // 10a, not as plain text order 10, 10a, 2. concat_ws puts " - " between name and BROJILO,
        // and under komtpred the company code follows "WHERE SIFRAP=" as its own Integer element.
        bList = new BrowseListener(aTxtSifraBrowse,
                "KOMT AS K", "K.SIFRA",
                new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT", "K.INDIKATOR AS OZN", "M.NAZIV "
                    + Nazivi.MJESTO(false), "U.NAZIV AS ULICA", "K.KUCNIBR", "K.TEL"},
                Opcije.komtpred
                        ? new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                            + "LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID "
                            + "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)
                        } : new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                            + "LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID "
                        }, aApp, "registar.komitenti", aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");

        return bList;
    }

    /**
     * Otvara brovse listu korisnika, brovse poziva korisnik.
     *
     * @param aTxtSifraBrowse polje za sifru
     * @param aApp aplikacija
     */
    public static BrowseListener browseKorisnici(JTextField aTxtSifraBrowse, Application aApp) {
        BrowseListener bList;
        // KOMUNAL version of the general client browse with the same columns from korisnici; under
        // komtpred it filters by SIFRAP only, and it uses the constructor without the
        // PREDRACUN_ZA_OVL_3 flag.
        bList = new BrowseListener(aTxtSifraBrowse,
                "korisnici AS K", "K.SIFRA",
                new String[]{"K.NAZIV", "M.NAZIV "
                    + Nazivi.MJESTO(false), "K.ADRESA", "K.TEL", "K.ZIRORAC", "K.EMAIL"},
                Opcije.komtpred
                        ? new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=" + Procedure.sifra_preduzeca
                        } : new Object[]{
                            "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                        }, aApp, "registar.komitenti");

        return bList;
    }

    /**
     * Unbinds any browse already on the field, then binds a dialog that lists template names
     * (S.NAZIV) from sablon and returns S.RBR for the current company and the given form.
     */
    public static BrowseDialog poveziBrowseSablon(JTextField aTxtSifrabrowse, Application aApp, String aForm) {
        BrowseListener.razvezi(aTxtSifrabrowse);
        BrowseDialog bD;
        // A template qualifies when it belongs to the current user or has SIFKOR 0, and GROUP BY
        // RBR folds rows with the same number into one. aForm goes between the quotes as it is, so
        // "FAKTURA" gives FORM ='FAKTURA'.
        bD = new BrowseDialog(aTxtSifrabrowse, "sablon AS S", "S.RBR", new String[]{"S.NAZIV"}, new Object[]{
            " WHERE ", " SIFRAP = " + Procedure.sifra_preduzeca + " AND ", " ( SIFKOR = ", Procedure.sifra_korisnika, " or  SIFKOR = 0) AND FORM ='", aForm, "' GROUP BY RBR "
        }, null, null, aApp, null, "",false,false);
        return bD;
    }

    /**
     * Otvara listu tipova kupaca
     *
     * @param aTxtSifrabrowse polje za sifru
     * @param aApp aplikacija
     * @return browse listener
     */
    public static BrowseListener browseTipKupca(JTextField aTxtSifrabrowse, Application aApp) {
        BrowseListener bList;
        // KUPAC_TIP is read with no company filter and a null registry name.
        bList = new BrowseListener(aTxtSifrabrowse,
                "KUPAC_TIP", "SIFRA",
                "NAZIV", aApp, null);
        return bList;
    }

    /**
     * Otvara listu tipova kupaca iz tabele KUPAC_OPCTIP
     *
     * @param aTxtSifrabrowse polje za sifru
     * @param aApp aplikacija
     * @return browse listener
     */
    public static BrowseListener browseOpcTipKupca(JTextField aTxtSifrabrowse, Application aApp) {
        BrowseListener bList;
        // The same plain lookup as for KUPAC_TIP, but read from KUPAC_OPCTIP.
        bList = new BrowseListener(aTxtSifrabrowse,
                "KUPAC_OPCTIP", "SIFRA",
                "NAZIV", aApp, null);
        return bList;
    }
}
