package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import java.awt.List;
import javax.swing.JTextField;

/**
 * Report frame whose filter values and up to nine grouping columns are turned into header texts
 * and SQL column expressions by podesiIzvjestaj.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
    private JTextField txtSifrakNatpis;
    private JTextField txtMestoNatpis;
    /**
     * Zero or an empty string means no filter here; podesiIzvjestaj then prints "SVI", "SVA" or
     * "SVE" instead of a value.
     */
    private int sifrak = 0;
    private String sifrak2 = "";
    private String grupaOd = "";
    private String podgrupaOd = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    private String vrprom = "";
    /**
     * Ranges are printed only when the upper bound is non-zero; regijaOd=0 with regijaDo=5 gives
     * "0 - 5", and regijaDo=0 gives "SVI" whatever regijaOd holds.
     */
    private int regijaOd=0;
    private int regijaDo=0;
    private int mesto=0;
    private String putnikOd="";
    private double vrednostOd=0;
    private double vrednostDo=0;

    /**
     * Item order sets column order; each item is matched, ignoring case, against the names tested
     * in podesiIzvjestaj.
     */
    private List listIzbor;

    //Globals
    private String izv_sort;
    private String izv_sort1;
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
    private String izv_komt2;
    private String izv_nomen;
    private String izv_grupa;
    private String izv_podgrupa;
    private String izv_vrednost;

    private String izv_sifra1a;
    private String izv_naziv1a;
    private String izv_sifra11a;
    private String izv_naziv11a;
    private String izv_label1a;

    private String izv_sifra1b;
    private String izv_naziv1b;
    private String izv_sifra11b;
    private String izv_naziv11b;
    private String izv_label1b;

    private String izv_sifra1c;
    private String izv_naziv1c;
    private String izv_sifra11c;
    private String izv_naziv11c;
    private String izv_label1c;

    private String izv_sifra1d;
    private String izv_naziv1d;
    private String izv_sifra11d;
    private String izv_naziv11d;
    private String izv_label1d;

    private String izv_naslov1;

    private String izv_label1;
    private String izv_label2;
    private String izv_label3;
    private String izv_label4;
    private String izv_label5;

    /**
     * True only for columns a selected grouping filled; false columns keep the company
     * placeholder.
     */
    boolean izv_stampa1;
    boolean izv_stampa1a;
    boolean izv_stampa1b;
    boolean izv_stampa1c;
    boolean izv_stampa1d;
    boolean izv_stampa2;
    boolean izv_stampa3;
    boolean izv_stampa4;
    boolean izv_stampa5;
    /**
     * 1-based column holding ARTIKAL, or 6 when ARTIKAL is not selected.
     */
    int izv_stampa_kol;

    //Functions
    /**
     * Builds the report's filter texts, column expressions, labels and title
     * from the current filter values and the selected grouping options.
     */
    protected void podesiIzvjestaj () {


        izv_regija = (regijaDo!=0)?regijaOd+" - "+regijaDo:"SVI";


        // The caption is read from the text field, so that field must exist whenever mesto is
        // non-zero.
        izv_mesto = (mesto!=0)?txtMestoNatpis.getText().trim():"SVA";


        // length() is called here and below, so putnikOd, sifrak2, grupaOd and podgrupaOd must
        // never be null.
        izv_putnik = (putnikOd.length()!=0)?putnikOd+"":"SVI";


        izv_komt = (sifrak!=0)?txtSifrakNatpis.getText().trim()+"":"SVI";

        izv_komt2 = (sifrak2.length()!=0)?sifrak2.trim()+"":"SVI";


        izv_grupa = (grupaOd.length()!=0)?grupaOd+"":"SVE";


        izv_podgrupa = (podgrupaOd.length()!=0)?podgrupaOd+"":"SVE";


        izv_nomen = (sifranDo!=0)?sifranOd+" - "+sifranDo:"SVI";

        // Like the other ranges, the value range is printed only when vrednostDo is non-zero.
        izv_vrednost = (vrednostDo!=0 && vrprom!=null)?vrednostOd+" - "+vrednostDo:"SVE";

        izv_stampa_kol = 6;

        izv_label1 = " ";
        izv_label1a = " ";
        izv_label1b = " ";
        izv_label1c = " ";
        izv_label1d = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";

        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";

        // 0+ turns a code into a number in MySQL, so "10" sorts after "9"; the plain column that
        // follows orders codes that are equal as numbers, such as non-numeric ones that all become
        // 0.
        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        // Every column starts as a constant: the company code and its name as a double-quoted
        // literal. Embedded double quotes are removed so the name cannot end the literal early.
        izv_sifra1a = Procedure.sifra_preduzeca+"";
        izv_naziv1a = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1a = false;

        izv_sifra1b = Procedure.sifra_preduzeca+"";
        izv_naziv1b = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1b = false;

        izv_sifra1c = Procedure.sifra_preduzeca+"";
        izv_naziv1c = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1c = false;

        izv_sifra1d = Procedure.sifra_preduzeca+"";
        izv_naziv1d = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1d = false;

        izv_sifra1 = Procedure.sifra_preduzeca+"";
        izv_naziv1 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa1 = false;

        izv_sifra2 = Procedure.sifra_preduzeca+"";
        izv_naziv2 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa2 = false;

        izv_sifra3 = Procedure.sifra_preduzeca+"";
        izv_naziv3 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa3 = false;

        izv_sifra4 = Procedure.sifra_preduzeca+"";
        izv_naziv4 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";
        izv_stampa4 = false;

        izv_sifra11a = Procedure.sifra_preduzeca+"";
        izv_naziv11a = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11b = Procedure.sifra_preduzeca+"";
        izv_naziv11b = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11c = Procedure.sifra_preduzeca+"";
        izv_naziv11c = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11d = Procedure.sifra_preduzeca+"";
        izv_naziv11d = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra11 = Procedure.sifra_preduzeca+"";
        izv_naziv11 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra12 = Procedure.sifra_preduzeca+"";
        izv_naziv12 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra13 = Procedure.sifra_preduzeca+"";
        izv_naziv13 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        izv_sifra14 = Procedure.sifra_preduzeca+"";
        izv_naziv14 = "\""+Procedure.naziv_preduzeca.replaceAll("\"", "")+"\"";

        // Starts with a space and each selection appends " NAME,", so a non-empty title ends with
        // a comma.
        izv_naslov1 = " ";

        // selected groupings fill the last columns, so the final one always lands in column 9
        int rbrw = 9-listIzbor.getItems().length;
        // With more than nine items the first ones get rbrw of 0 or less, match no case below and
        // only add to the title.
        for (int i=0; i < listIzbor.getItems().length; i++) {
            rbrw++;
            // The work variables are not reset per item, so a name matching none of these tests
            // reuses the previous item's label and expressions, or the single-space defaults for
            // the first item.
            if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
                labelw = "SKLA:";
                sifraw = "S.SIFRA";
                nazivw = "S.NAZIV";
                sifra1w = "S.SIFRA";
                naziv1w = "S.NAZIV";

                izv_naslov1 += " SKLADIŠTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
                labelw = "REGIJA:";
                sifraw = "M.REGIJA";
                nazivw = "RE.NAZIV";
                sifra1w = "M.REGIJA";
                naziv1w = "RE.NAZIV";

                izv_naslov1 += " REGIJI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("MJESTO")) {
                labelw = "MJESTO:";
                sifraw = "K.MESTO";
                nazivw = "M.NAZIV";
                sifra1w = "PO.MESTO";
                naziv1w = "M.NAZIV";

                izv_naslov1 += " MJESTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
                labelw = "TRG.PUTNIK:";
                sifraw = "PU.SIFRA";
                nazivw = "PU.NAZIV";
                sifra1w = "PU.SIFRA";
                naziv1w = "PU.NAZIV";

                izv_naslov1 += " PUTNIKU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                labelw = "KOMITENT:";
                sifraw = "K.SIFRA";
                nazivw = "K.NAZIV";
                // Packs partner and PO code into one key: K.SIFRA 42 with PO.SIFRA 3 gives
                // 100000+4200+3 = 104203. It stays unique only while PO.SIFRA is between 0 and 99.
                sifra1w = "100000+K.SIFRA*100+PO.SIFRA";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " KOMITENTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
                labelw = "DOBAVLJAČ:";
                sifraw = "KD.SIFRA";
                nazivw = "KD.NAZIV";
                sifra1w = "100000+KD.SIFRA*100";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " DOBAVLJAČU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("UVOZNIK")) {
                labelw = "UVOZNIK:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "100000+KU.SIFRA*100";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " UVOZNIKU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PROIZVOĐAČ")) {
                labelw = "PROIZVODJAC:";
                sifraw = "KP.SIFRA";
                nazivw = "KP.NAZIV";
                sifra1w = "100000+KP.SIFRA*100";
                naziv1w = "PO.NAZIV";

                izv_naslov1 += " PROIZVOĐAČU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
                // With the TRIGEMA option, articles are shown and keyed by N.FAB_BROJ instead of
                // N.SIFRA.
                boolean opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);

                labelw = "ARTIKAL:";
                if (opcija_trigma) sifraw = "N.FAB_BROJ"; else sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                // With three items and ARTIKAL second, rbrw is 8 here, so izv_stampa_kol becomes
                // 8.
                izv_stampa_kol = rbrw;
                if (opcija_trigma) sifra1w = "N.FAB_BROJ"; else sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";

                izv_naslov1 += " ARTIKLU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
                labelw = "GRUPA:";
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";

                izv_naslov1 += " GRUPI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
                labelw = "BREND:";
                sifraw = "B.SIFRA";
                nazivw = "B.NAZIV";
                sifra1w = "B.SIFRA";
                naziv1w = "B.NAZIV";

                izv_naslov1 += " BRENDU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
                labelw = "OPIS:";
                sifraw = "OP.SIFRA";
                nazivw = "OP.NAZIV";
                sifra1w = "OP.SIFRA";
                naziv1w = "OP.NAZIV";

                izv_naslov1 += " OPISU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
                labelw = "PODGRUPA:";
                sifraw = "PG.SIFRA";
                nazivw = "PG.NAZIV";
                sifra1w = "PG.SIFRA";
                naziv1w = "PG.NAZIV";

                izv_naslov1 += " PODGRUPI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
                labelw = "DOKUMENT:";
                sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                // Version "S" reads the date from P.DPOR, any other version from P.DPO, formatted
                // as dd.mm.yyyy. COALESCE keeps CONCAT from returning NULL when there is no
                // partner or place name.
                nazivw = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',TRIM(COALESCE(K.NAZIV,' ')),'--',COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P."+(Opcije.verzija.equalsIgnoreCase("S")?"DPOR":"DPO")+",'%d.%m.%Y'),'--',P.RACUN,'--',PO.NAZIV)";

                izv_naslov1 += " DOKUMENTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                // A year has no name column, so the constant text 'GODINA' stands in as its name.
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";

                izv_naslov1 += " GODINI,";
            }


            // Cases have no break, so each item writes its own column and every later one up to 9.
            // The next item then overwrites those later columns, so after the loop each column
            // holds only the item placed there. Reordering the loop or adding breaks would leave
            // columns holding stale values.
            switch (rbrw) {
                case 1:
                    izv_sifra1a = sifraw;
                    izv_naziv1a = nazivw;
                    izv_stampa1a = true;

                    izv_sifra11a = sifra1w;
                    izv_naziv11a = naziv1w;

                    izv_label1a = labelw;
                case 2:
                    izv_sifra1b = sifraw;
                    izv_naziv1b = nazivw;
                    izv_stampa1b = true;

                    izv_sifra11b = sifra1w;
                    izv_naziv11b = naziv1w;

                    izv_label1b = labelw;
                case 3:
                    izv_sifra1c = sifraw;
                    izv_naziv1c = nazivw;
                    izv_stampa1c = true;

                    izv_sifra11c = sifra1w;
                    izv_naziv11c = naziv1w;

                    izv_label1c = labelw;
                case 4:
                    izv_sifra1d = sifraw;
                    izv_naziv1d = nazivw;
                    izv_stampa1d = true;

                    izv_sifra11d = sifra1w;
                    izv_naziv11d = naziv1w;

                    izv_label1d = labelw;
                case 5:
                    izv_sifra1 = sifraw;
                    izv_naziv1 = nazivw;
                    izv_stampa1 = true;

                    izv_sifra11 = sifra1w;
                    izv_naziv11 = naziv1w;

                    izv_label1 = labelw;
                case 6:
                    izv_sifra2 = sifraw;
                    izv_naziv2 = nazivw;
                    izv_stampa2 = true;

                    izv_sifra12 = sifra1w;
                    izv_naziv12 = naziv1w;

                    izv_label2 = labelw;
                case 7:
                    izv_sifra3 = sifraw;
                    izv_naziv3 = nazivw;
                    izv_stampa3 = true;

                    izv_sifra13 = sifra1w;
                    izv_naziv13 = naziv1w;

                    izv_label3 = labelw;
                case 8:
                    izv_sifra4 = sifraw;
                    izv_naziv4 = nazivw;
                    izv_stampa4 = true;

                    izv_sifra14 = sifra1w;
                    izv_naziv14 = naziv1w;

                    izv_label4 = labelw;
                case 9:
                    izv_sifra5 = sifraw;
                    izv_naziv5 = nazivw;
                    izv_stampa5 = true;

                    izv_sifra15 = sifra1w;
                    izv_naziv15 = naziv1w;

                    izv_label5 = labelw;
            }
        }
    }

}
