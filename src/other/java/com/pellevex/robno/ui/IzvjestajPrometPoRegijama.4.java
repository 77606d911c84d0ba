/*
 * Turns a turnover report's filter values and its ordered list of grouping items into caption
 * strings and SQL column expressions, all stored in fields. podesiIzvjestaj first builds one
 * caption per filter: the field's display text when the filter is set, or an 'all' word when its
 * value is zero or empty. It then gives levels 1 to 4 a constant default and walks listIzbor in
 * order. Each recognised item's label, code and name expressions go into the level the item lands
 * on. The text fields and listIzbor must be assigned before the method runs, and its results stay
 * in the izv_ fields.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import java.awt.List;
import javax.swing.JTextField;

public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {
    /**
     * The trimmed text of each field becomes the matching caption, but it is read only when that
     * filter's value is set.
     */
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2Natpis;
    private JTextField txtNatpisVrprom;
    private JTextField txtPorez1;
    private JTextField txtRegijaNatpis;
    private JTextField txtMestoNatpis;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtKategorijaNatpis;
    private int sifrak = 0;             // sifra komitenta: 0-svi, ili unesena
    private int sifrak2 = 0;            // sifra komitenta 2: 0-svi, ili unesena
    private int grupaOd = 0;
    private int grupaDo = 0;
    /**
     * Subgroup bounds; the caption shows them only when podgrupaDo is non-null and non-empty.
     */
    private String podgrupaOd = "";
    private String podgrupaDo = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    private String vrprom = "";       // vrsta prometa
    private String porez1 = "";       // stopa poreza1
    private int regija = 0;             // regija: 0-sve, ili unesena
    private int mesto = 0;              // mesto: 0-sva, ili uneseno
    private int putnikOd = 0;             // trgovacki putnik: 0-svi, ili uneseno
    private int putnikDo = 0;             // trgovacki putnik: 0-svi, ili uneseno
    private int poslovna = 0;           // poslovna jedinica: 0-sve, ili unesena
    private int kategorija = 0;         // kategorija: 0-sve, ili unesena
    /**
     * Value bounds; the caption shows them only when vrednostDo is non-zero and vrprom is not
     * null.
     */
    private double vrednostOd = 0;
    private double vrednostDo = 0;
    /**
     * Chosen grouping items; an item's position in this list decides which of the five levels it
     * fills.
     */
    private List listIzbor;
    /**
     * Sort text over the five level codes: each is ordered numerically first through 0+ and then
     * as text to break ties.
     */
    private String izv_sort;
    private String izv_sort1;
    /**
     * Level N uses izv_sifraN and izv_nazivN for code and name, and izv_sifra1N and izv_naziv1N
     * for a second set that differs only for MJESTO, KOMT, DOBAVLJAČ, UVOZNIK, PROIZVOĐAČ and DOK.
     */
    private String izv_sifra1;
    private String izv_naziv1;
    private String izv_sifra2;
    private String izv_naziv2;
    private String izv_sifra3;
    private String izv_naziv3;
    private String izv_sifra4;
    private String izv_naziv4;
    private String izv_sifra5;
    private String izv_naziv5;
    private String izv_sifra11;
    private String izv_naziv11;
    private String izv_sifra12;
    private String izv_naziv12;
    private String izv_sifra13;
    private String izv_naziv13;
    private String izv_sifra14;
    private String izv_naziv14;
    private String izv_sifra15;
    private String izv_naziv15;
    private String izv_regija;
    private String izv_mesto;
    private String izv_putnik;
    private String izv_komt;
    private String izv_poslovna;
    private String izv_kategorija;
    private String izv_vrprom;
    private String izv_porez1;
    private String izv_komt2;
    private String izv_nomen;
    private String izv_grupa;
    private String izv_podgrupa;
    private String izv_vrednost;
    /**
     * Title text built from one fragment per chosen item, appended in list order after a leading
     * space.
     */
    private String izv_naslov1;

    /**
     * Per-level captions; a level that no item reaches keeps a single space.
     */
    private String izv_label1;
    private String izv_label2;
    private String izv_label3;

    private String izv_label4;
    private String izv_label5;

    /**
     * Set to true once a chosen item reaches that level.
     */
    boolean izv_stampa1;
    boolean izv_stampa2;
    boolean izv_stampa3;
    boolean izv_stampa4;
    boolean izv_stampa5;
    /**
     * Level that holds ARTIKAL, or 6 when it is not chosen.
     */
    int izv_stampa_kol;

    /**
     * Fills every izv_ field from the current filter values and listIzbor; calling it again
     * recomputes them.
     */
    protected void podesiIzvjestaj() {

        // An id of zero means no filter, so the caption falls back to the all word instead of
        // reading the text field.
        izv_regija = regija != 0 ? txtRegijaNatpis.getText().trim() : "SVE";
        izv_mesto = mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA";
        // Only the upper bound decides: putnikOd 0 and putnikDo 15 give "0 - 15", while putnikDo 0
        // gives "SVI" whatever putnikOd is.
        izv_putnik = putnikDo != 0 ? putnikOd + " - " + putnikDo : "SVI";
        izv_komt = sifrak != 0 ? txtSifrakNatpis.getText().trim() : "SVI";
        izv_poslovna = poslovna != 0 ? txtPoslovnaNatpis.getText().trim() : "SVE";
        izv_kategorija = kategorija != 0 ? txtKategorijaNatpis.getText().trim() : "SVE";
        // String filters count as set only when non-null and non-empty.
        izv_vrprom = (vrprom != null && !vrprom.isEmpty()) ? txtNatpisVrprom.getText().trim() : "SVE";
        izv_porez1 = (porez1 != null && !porez1.isEmpty()) ? txtPorez1.getText().trim() : "SVE";
        izv_komt2 = sifrak2 != 0 ? txtSifrak2Natpis.getText().trim() : "SVI";
        izv_grupa = grupaDo != 0 ? grupaOd + " - " + grupaDo : "SVE";
        izv_podgrupa = (podgrupaDo != null && !podgrupaDo.isEmpty()) ? podgrupaOd + " - " + podgrupaDo : "SVE";
        izv_nomen = sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI";
        // Doubles print with a decimal point: vrednostOd 100 and vrednostDo 500 give "100.0 -
        // 500.0".
        izv_vrednost = (vrednostDo != 0 && vrprom != null) ? vrednostOd + " - " + vrednostDo : "SVE";

        // 6 lies past the last level and remains only when ARTIKAL is not chosen.
        izv_stampa_kol = 6;
        izv_label1 = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";
        // Working strings for the current item carry over between passes, so an item that matches
        // no name reuses the previous item's strings, or single spaces if it comes first.
        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";
        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";

        // Levels 1 to 4 default to the company code and its name in double quotes, with inner
        // quotes removed so the literal stays closed.
        izv_sifra1 = Procedure.sifra_preduzeca + "";
        izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa1 = false;
        izv_sifra2 = Procedure.sifra_preduzeca + "";
        izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa2 = false;
        izv_sifra3 = Procedure.sifra_preduzeca + "";
        izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa3 = false;

        izv_sifra4 = Procedure.sifra_preduzeca + "";
        izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_stampa4 = false;
        izv_sifra11 = Procedure.sifra_preduzeca + "";
        izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra12 = Procedure.sifra_preduzeca + "";
        izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_sifra13 = Procedure.sifra_preduzeca + "";
        izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
        izv_sifra14 = Procedure.sifra_preduzeca + "";
        izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

        izv_naslov1 = " ";

        // izabrane stavke popunjavaju zadnja mjesta (1-5)
        int rbrw = 5 - listIzbor.getItems().length;
        // With n items, rbrw starts at 5-n and rises by one on each pass, so the items land on
        // levels 6-n to 5; two items fill levels 4 and 5. With more than five items, the early
        // ones get rbrw 0 or less, match no case, and only the last five fill levels.
        for (int i = 0; i < listIzbor.getItems().length; i++) {
            rbrw = rbrw + 1;
            // skladište
            if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
                labelw = "SKLA:";
                sifraw = "S.SIFRA";
                nazivw = "S.NAZIV";
                sifra1w = "S.SIFRA";
                naziv1w = "S.NAZIV";
                izv_naslov1 += " SKLADIŠTU,";
            }
            // regija
            if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
                labelw = "REGIJA:";
                sifraw = "M.REGIJA";
                nazivw = "RE.NAZIV";
                sifra1w = "M.REGIJA";
                naziv1w = "RE.NAZIV";
                izv_naslov1 += " REGIJI,";
            }
            // mesto
            if (listIzbor.getItem(i).equalsIgnoreCase("MJESTO")) {
                labelw = "MJESTO:";
                sifraw = "K.MESTO";
                nazivw = "M.NAZIV";
                // The second set takes the place from PO.MESTO, while the first uses K.MESTO.
                sifra1w = "PO.MESTO";
                naziv1w = "M.NAZIV";
                izv_naslov1 += " MJESTU,";
            }
            // putnik

            if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
                labelw = "TRG.PUTNIK:";
                sifraw = "PU.SIFRA";
                nazivw = "PU.NAZIV";
                sifra1w = "PU.SIFRA";
                naziv1w = "PU.NAZIV";
                izv_naslov1 += " PUTNIKU,";
            }
            // komitent
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                labelw = "KOMITENT:";
                sifraw = "K.SIFRA";
                nazivw = "K.NAZIV";
                // Folds two codes into one number: K.SIFRA 12 and PO.SIFRA 3 give 1200003.
                sifra1w = "100000*K.SIFRA+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " KOMITENTU,";
            }
            // dobavljač
            if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
                labelw = "DOBAVLJAČ:";
                sifraw = "KD.SIFRA";
                nazivw = "KD.NAZIV";
                // Builds a single number from the code: KD.SIFRA 7 gives 100700.
                sifra1w = "100000+KD.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " DOBAVLJAČU,";
            }
            // uvoznik
            if (listIzbor.getItem(i).equalsIgnoreCase("UVOZNIK")) {
                labelw = "UVOZNIK:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "100000+KU.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " UVOZNIKU,";
            }
            // proizvođač
            if (listIzbor.getItem(i).equalsIgnoreCase("PROIZVO\u0110A\u010c")) {
                labelw = "PROIZVODJAC:";
                sifraw = "KP.SIFRA";
                nazivw = "KP.NAZIV";
                sifra1w = "100000+KP.SIFRA*100";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " PROIZVO\u0110A\u010cU,";
            }
            // nomen artikla
            if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
                labelw = "ARTIKAL:";
                sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                // Records the level that ARTIKAL landed on.
                izv_stampa_kol = rbrw;
                sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";
                izv_naslov1 += " ARTIKLU,";
            }
            // brend
            if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
                labelw = "BREND:";
                sifraw = "B.SIFRA";
                nazivw = "B.NAZIV";
                sifra1w = "B.SIFRA";
                naziv1w = "B.NAZIV";
                izv_naslov1 += " BRENDU,";
            }
            // grupa
            if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
                labelw = "GRUPA:";
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";
                izv_naslov1 += " GRUPI,";
            }
            // podgrupa
            if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
                labelw = "PODGRUPA:";
                sifraw = "PG.SIFRA";
                nazivw = "PG.NAZIV";
                sifra1w = "PG.SIFRA";
                naziv1w = "PG.NAZIV";
                izv_naslov1 += " PODGRUPI,";
            }
            // opis
            if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
                labelw = "OPIS:";
                sifraw = "OP.SIFRA";
                nazivw = "OP.NAZIV";
                sifra1w = "OP.SIFRA";
                naziv1w = "OP.NAZIV";
                izv_naslov1 += " OPISU,";
            }
            // dokument
            if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
                labelw = "DOKUMENT:";
                // The key joins document number, warehouse code and turnover type with dashes; the
                // name starts with the date as dd.mm.yyyy, and COALESCE puts a space in place of a
                // null name.
                sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',"
                        + "TRIM(COALESCE(K.NAZIV,' ')),'----',COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',"
                        + "PO.NAZIV)";
                izv_naslov1 += " DOKUMENTU,";
            }
            // godina
            if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                // A quoted constant, so every year shares the same name text.
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";
                izv_naslov1 += " GODINI,";
            }
            // Only case 5 breaks, so an item written to level k is also copied into every later
            // level. The next item then overwrites those later levels, which leaves each level
            // holding its own item. With two items A and B, A writes levels 4 and 5, then B
            // rewrites level 5.
            switch (rbrw) {
                case 1:
                    izv_sifra1 = sifraw;
                    izv_naziv1 = nazivw;
                    izv_stampa1 = true;
                    izv_sifra11 = sifra1w;
                    izv_naziv11 = naziv1w;
                    izv_label1 = labelw;
                case 2:
                    izv_sifra2 = sifraw;
                    izv_naziv2 = nazivw;
                    izv_stampa2 = true;
                    izv_sifra12 = sifra1w;
                    izv_naziv12 = naziv1w;
                    izv_label2 = labelw;
                case 3:
                    izv_sifra3 = sifraw;
                    izv_naziv3 = nazivw;
                    izv_stampa3 = true;
                    izv_sifra13 = sifra1w;
                    izv_naziv13 = naziv1w;
                    izv_label3 = labelw;
                case 4:
                    izv_sifra4 = sifraw;
                    izv_naziv4 = nazivw;
                    izv_stampa4 = true;
                    izv_sifra14 = sifra1w;
                    izv_naziv14 = naziv1w;
                    izv_label4 = labelw;
                case 5:
                    // The last item of a non-empty list always reaches this case, so level 5 holds
                    // it.
                    izv_sifra5 = sifraw;
                    izv_naziv5 = nazivw;
                    izv_stampa5 = true;
                    izv_sifra15 = sifra1w;
                    izv_naziv15 = naziv1w;
                    izv_label5 = labelw;
                    break;
            }
        }
    }
}
