/*
 * Static helpers that attach lookup (browse) behaviour to text fields for the document and USLUGA
 * tables, all built on BrowseListener. The browse methods return a new listener. The poveziBrowse
 * methods bind the field in place: each first calls razvezi, then povezi with a table alias, the
 * key column typed into the field, the display columns, and a fragment array that mixes SQL text
 * with int ids. Those fragments are JOIN, WHERE and GROUP BY clauses. GROUP BY 6 and ORDER BY 6
 * are select-list positions, so they rely on how BrowseListener places the key and listed columns.
 */
package com.pellevex.fakturisanje.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.Nazivi;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {

    /**
     * The lookup matches on SIFRA and shows NAZIV plus CENA, with the price column aliased by
     * Nazivi.CIJENA(false). This variant takes no Potvrda.
     */
    public static BrowseListener browseUsluga(JTextField $txtSifraBrowse, Application $app) {
        return new BrowseListener($txtSifraBrowse, "USLUGA", "SIFRA", new String[]{"NAZIV", "CENA AS " + Nazivi.CIJENA(false)}, null, $app, "registar.usluge");//NOI18N
    }

    /**
     * Same USLUGA lookup as the two-argument overload, with a Potvrda passed through to
     * BrowseListener.
     */
    public static BrowseListener browseUsluga(JTextField $txtSifraBrowse, Application $app, Potvrda $potvrda) {
        return new BrowseListener($txtSifraBrowse, "USLUGA", "SIFRA", new String[]{"NAZIV", "CENA AS " + Nazivi.CIJENA(false)}, null, $app, "registar.usluge", $potvrda);//NOI18N
    }

    /**
     * Here the key column is NAZIV, so text typed in the field is matched against the name, and
     * SIFRA becomes a display column.
     */
    public static BrowseListener browseUslugaOpis(JTextField $txtSifraBrowse, Application $app, Potvrda $potvrda) {
        return new BrowseListener($txtSifraBrowse, "USLUGA", "NAZIV", new String[]{"NAZIV", "SIFRA", "CENA AS " + Nazivi.CIJENA(false)}, null, $app, "registar.usluge", $potvrda);//NOI18N
    }

    /**
     * Shows NAZIV and BRCRTEZA and passes an extra true flag to BrowseListener, with no price
     * column.
     */
    public static BrowseListener browseUslugaRadi(JTextField $txtSifraBrowse, Application $app) {
        return new BrowseListener($txtSifraBrowse, "USLUGA", "SIFRA", new String[]{"NAZIV", "BRCRTEZA"}, null, $app, "registar.usluge", true);//NOI18N
    }

    /**
     * Lists knjizna_fakt rows for one sklaid and year, joining komt and skla for the code and name
     * columns; IZNOS sums F.VRED per group.
     */
    public static void poveziBrowseKnjizna(JTextField $txtBrojBrowse, Application $app, int $sklaid, int $god, Potvrda $t) {
        // The field is unbound before rebinding, so a second call with a different sklaid or year
        // replaces the earlier filter.
        BrowseListener.razvezi($txtBrojBrowse);
        BrowseListener.povezi($txtBrojBrowse, "knjizna_fakt AS F", "BRDOK", new String[]{"S.SIFRA SIFRAS", "F.DATUM", "K.SIFRA", "K.NAZIV", "sum(F.VRED) IZNOS"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON F.SKLAID = S.ID   WHERE F.SKLAID=", $sklaid, " AND F.GODINA=", $god, "  GROUP BY 6 "}, $app, null, $t);
    }

    /**
     * Like the knjizna_fakt lookup, but on fakt, showing VALUTA and passing ORDER BY 6 DESC.
     */
    public static void poveziBrowseDokument(JTextField $txtBrojBrowse, Application $app, int $sklaid, int $god, Potvrda $t) {
        BrowseListener.razvezi($txtBrojBrowse);
        BrowseListener.povezi($txtBrojBrowse, "fakt AS F", "BRDOK", new String[]{"F.DATUM", "F.VALUTA", "K.SIFRA", "K.NAZIV", "sum(F.VRED) IZNOS"},//NOI18N
                new Object[]{"LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON F.SKLAID = S.ID   WHERE F.SKLAID=", $sklaid, " AND F.GODINA=", $god, "  GROUP BY 6 "}, $app, null, $t, "ORDER BY 6 DESC");//NOI18N
    }

    /**
     * Contracts are filtered by sklaid only, with no year condition.
     */
    public static void poveziBrowseUgovorDokument(JTextField $txtSifraBrowse, Application $app, int $sklaid, Potvrda $t) {
        BrowseListener.razvezi($txtSifraBrowse);
        BrowseListener.povezi($txtSifraBrowse, "ugovor AS U", "DOK", new String[]{"S.SIFRA SIFRAS", "U.DATUMOD", "U.DATUMDO", "K.SIFRA", "K.NAZIV"},
                new Object[]{"LEFT OUTER JOIN komt AS K ON U.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON U.SKLAID = S.ID   WHERE U.SKLAID=", $sklaid, "  GROUP BY 6 "}, $app, null, $t);
    }

    /**
     * The self-join on S1 widens the search from the single skla row with ID sklaid to every skla
     * sharing its SIFRAP and VRSTA_SKLADISTA. Grouping by 3,4,5 yields one row per such group.
     */
    public static void poveziBrowseDokumentEsir(JTextField $txtBrFisKesir, Application $app, int $sklaid, int $god, Potvrda $t) {
        BrowseListener.razvezi($txtBrFisKesir);
        BrowseListener.povezi($txtBrFisKesir, "fakt AS F", "BRFISKESIR", new String[]{"F.BRFISKESIR", "F.VREMEFISKESIR", "S.SIFRA AS SKLA", "F.GODINA", "F.BRDOK", "F.DATUM", "K.SIFRA", "K.NAZIV", "sum(F.VRED_POR) IZNOS"},//NOI18N
                new Object[]{"LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID", " LEFT OUTER JOIN skla AS S ON F.SKLAID = S.ID  ", " LEFT OUTER JOIN skla AS S1 ON S1.ID = ", $sklaid, " WHERE S.SIFRAP = S1.SIFRAP ", " AND S.VRSTA_SKLADISTA= S1.VRSTA_SKLADISTA", " GROUP BY 3,4,5 "}, $app, null, $t, "ORDER BY 6 DESC,3,4 DESC,5 DESC");//NOI18N
    }

    public static void poveziBrowseUsluga(JTextField $txtSifraBrowse, Application $app, Potvrda $potvrda) {
        BrowseListener.razvezi($txtSifraBrowse);
        BrowseListener.povezi($txtSifraBrowse, "USLUGA", "SIFRA", new String[]{"NAZIV", "CENA AS " + Nazivi.CIJENA(false)}, null, $app, "registar.usluge", $potvrda);//NOI18N
    }

    /**
     * Rows match when either BRFISKESIR or REFID equals the given reference. Grouping by U.SIFRA
     * and F.CENA_POR gives separate rows for one service sold at two prices. Example: uncancelled
     * rows of KOL 3 and 2 at one price sum to KOL 5.
     */
    public static void poveziBrowseRefundacijaUsluga(JTextField $txtSifraBrowse, Application $app, int $sklaid, int $god, String $refid, Potvrda $potvrda) {
        BrowseListener.razvezi($txtSifraBrowse);
        // escape the reference id before it goes into the SQL literal
        String refid = $refid == null ? null : $refid.replace("\\", "\\\\").replace("'", "''");
        // cancelled (STORNO='D') rows add nothing to the summed quantity and amount
        BrowseListener.povezi($txtSifraBrowse, "fakt AS F", "U.SIFRA", new String[]{"U.NAZIV", "U.JM", "U.CENA AS " + Nazivi.CIJENA(false), "SUM(F.KOL-IF(F.STORNO='D',F.KOL,F.KOL-F.KOL)) AS KOL", "SUM(F.VRED_POR-IF(F.STORNO='D',F.VRED_POR,F.VRED_POR-F.VRED_POR)) AS IZNOS"},//NOI18N
                new Object[]{" LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA  LEFT OUTER JOIN skla AS S ON F.SKLAID = S.ID  ", " LEFT OUTER JOIN skla AS S1 ON S1.ID = ", $sklaid, " WHERE S.SIFRAP = S1.SIFRAP ", " AND S.VRSTA_SKLADISTA= S1.VRSTA_SKLADISTA", " AND (F.BRFISKESIR = '" + refid + "' OR F.REFID = '" + refid + "')" + " GROUP BY U.SIFRA,F.CENA_POR "}, $app, null);//NOI18N
    }

}
