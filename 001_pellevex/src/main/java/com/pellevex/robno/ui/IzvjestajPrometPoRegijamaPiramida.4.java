package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import java.awt.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Report frame for turnover broken down by up to five levels chosen from a list; the izv_ fields
 * hold the captions, SQL expressions and print flags for the selected levels.
 */
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame {

    private javax.swing.JTextField txtSifrakNatpis;
    private javax.swing.JTextField txtSifrak2Natpis;
    private javax.swing.JTextField txtNatpisVrprom;
    private javax.swing.JTextField txtPorez1;
    private javax.swing.JTextField txtRegijaNatpis;
    private javax.swing.JTextField txtMestoNatpis;
    private javax.swing.JTextField txtPoslovnaNatpis;
    private javax.swing.JTextField txtKategorijaNatpis;
    private int sifrak = 0;
    private int sifrak2 = 0;
    private String grupep = "";
    private String podgrupep = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    private String vrprom = "";
    private String porez1 = "";
    private int regija = 0;
    private int mesto = 0;
    private int putnikOd = 0;
    private int putnikDo = 0;
    private int poslovna = 0;
    private int kategorija = 0;
    private double vrednostOd = 0;
    private double vrednostDo = 0;
    private javax.swing.JCheckBox checkKomitent;
    private java.awt.List listIzbor;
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
    private String izv_poslovna;
    private String izv_kategorija;
    private String izv_vrprom;
    private String izv_porez1;
    private String izv_komt2;
    private String izv_nomen;
    private String izv_grupa;
    private String izv_podgrupa;
    private String izv_vrednost;
    private String izv_naslov1;
    private String izv_label1;
    private String izv_label2;
    private String izv_label3;
    private String izv_label4;
    private String izv_label5;
    boolean izv_stampa1;
    boolean izv_stampa2;
    boolean izv_stampa3;
    boolean izv_stampa4;
    boolean izv_stampa5;
    int izv_stampa_kol;

    /**
     * Fills the izv_ fields from the current filters and the chosen level list; it must run before
     * they are read, because every call overwrites them.
     */
    protected void podesiIzvjestaj() {
        // A filter of 0 or null means no restriction, and the caption then reads SVE, SVA or SVI;
        // otherwise it shows the text of the matching field.
        izv_regija = (regija != 0 ? txtRegijaNatpis.getText().trim() : "SVE");
        izv_mesto = (mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA");
        // Only putnikDo decides whether the range is shown, so putnikOd = 3 and putnikDo = 12
        // gives "3 - 12", while putnikOd alone gives SVI.
        izv_putnik = (putnikDo != 0 ? putnikOd + " - " + putnikDo : "SVI");
        izv_komt = (sifrak != 0 ? "" + txtSifrakNatpis.getText().trim() : "SVI");
        izv_poslovna = (poslovna != 0 ? "" + txtPoslovnaNatpis.getText().trim() : "SVE");
        izv_kategorija = (kategorija != 0 ? "" + txtKategorijaNatpis.getText().trim() : "SVE");
        // A comma means several codes were entered, so the codes themselves are shown instead of
        // the single caption from the field.
        izv_vrprom = (vrprom != null ? (vrprom.contains(",") ? vrprom : "" + txtNatpisVrprom.getText().trim()) : "SVE");
        izv_porez1 = (porez1 != null ? "" + txtPorez1.getText().trim() : "SVE");
        izv_komt2 = (sifrak2 != 0 ? "" + txtSifrak2Natpis.getText().trim() : "SVI");
        izv_grupa = (grupep != null ? grupep : "SVE");
        izv_podgrupa = (podgrupep != null ? podgrupep : "SVE");
        izv_nomen = (sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI");
        // The value range is shown only when an upper bound is set and vrprom is not null.
        izv_vrednost = (vrednostDo != 0 && vrprom != null ? vrednostOd + " - " + vrednostDo : "SVE");

        // 6 lies past the last level and means that no level is ARTIKAL; the ARTIKAL branch
        // replaces it with that level's number.
        izv_stampa_kol = 6;
        izv_label1 = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";
        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        String sifra1w = " ";
        String naziv1w = " ";
        // (0+SIFRAn) sorts numeric codes by value, and the plain SIFRAn that follows orders codes
        // with the same numeric value as text.
        izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
        izv_sifra1 = Procedure.sifra_preduzeca + "";
        // Double quotes are stripped from the name so that wrapping it in double quotes gives one
        // closed string literal; unused levels get this constant code and name.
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

        // Each selected item adds " <NAME>," here, so REGIJA then ARTIKAL gives "  REGIJI,
        // ARTIKLU," with the trailing comma kept.
        izv_naslov1 = " ";
        // the selected items fill the last levels, so the list is aligned to level 5
        int rbrw = 5 - listIzbor.getItems().length;
        // With two items, rbrw starts at 3, so the first item lands on level 4 and the second on
        // level 5; with more than five items, the early ones get rbrw below 1, match no case and
        // are left out.
        for (int i = 0; i < listIzbor.getItems().length; i++) {
            rbrw++;

            // Matching ignores case, and the label and expression variables are not reset between
            // items, so an entry that matches no name repeats the previous item's values (or " "
            // if it is first).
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
                // The second expression set groups places by the business unit's place (PO.MESTO),
                // while the first uses the client's place (K.MESTO).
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
                // Combined client and business-unit key, e.g. K.SIFRA 1234 and PO.SIFRA 7 give
                // 123400007; in SQL a NULL PO.SIFRA makes the whole key NULL.
                sifra1w = "100000*K.SIFRA+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " KOMITENTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("POSLOVNA")) {
                labelw = "POSLOVNA:";
                // With checkKomitent set and Dodatak.piramida() false, units are grouped by their
                // own code only; otherwise the key joins client and unit, with 10000 as the
                // multiplier from client 20000 up (25000 and 7 give 250000007) and a missing unit
                // counted as 0.
                sifraw = (checkKomitent.isSelected() && !Dodatak.piramida() ? "PO.SIFRA" : "if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0)");
                nazivw = "PO.NAZIV";
                sifra1w = "100000*K.SIFRA+PO.SIFRA";
                naziv1w = "PO.NAZIV";
                izv_naslov1 += " POSLOVNOJ,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
                labelw = "ARTIKAL:";
                sifraw = "N.SIFRA";
                nazivw = "N.NAZIV";
                // Records the level number that ARTIKAL occupies, so that level can be told apart
                // in print.
                izv_stampa_kol = rbrw;
                sifra1w = "N.SIFRA";
                naziv1w = "N.NAZIV";
                izv_naslov1 += " ARTIKLU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KANAL ART")) {
                labelw = "KANAL_ART:";
                sifraw = "KANAL.SIFRA";
                nazivw = "KANAL.NAZIV";
                sifra1w = "KANAL.SIFRA";
                naziv1w = "KANAL.NAZIV";
                izv_naslov1 += " KANALU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("ZEMLJA")) {
                labelw = "ZEMLJA:";
                sifraw = "Z.SIFRA";
                nazivw = "Z.NAZIV";
                sifra1w = "Z.SIFRA";
                naziv1w = "Z.NAZIV";
                izv_naslov1 += " ZEMLJI,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("KUPAC")) {
                labelw = "KUPAC:";
                sifraw = "KU.SIFRA";
                nazivw = "KU.NAZIV";
                sifra1w = "KU.SIFRA";
                naziv1w = "KU.NAZIV";
                izv_naslov1 += " KUPCU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
                labelw = "DOBAVLJAČ:";
                sifraw = "DO.SIFRA";
                nazivw = "DO.NAZIV";
                sifra1w = "DO.SIFRA";
                naziv1w = "DO.NAZIV";
                izv_naslov1 += " DOBAVLJAČU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("KATEGORIJA")) {
                labelw = "KATEGORIJA:";
                sifraw = "KAT.SIFRA";
                nazivw = "KAT.NAZIV";
                sifra1w = "KAT.SIFRA";
                naziv1w = "KAT.NAZIV";
                izv_naslov1 += " KATEGORIJI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PODKATEGORIJA")) {
                labelw = "PODKATEGORIJA:";
                sifraw = "PK.SIFRA";
                nazivw = "PK.NAZIV";
                sifra1w = "PK.SIFRA";
                naziv1w = "PK.NAZIV";
                izv_naslov1 += " PODKATEGORIJI,";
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
            
            if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
                labelw = "GRUPA:";
                sifraw = "G.SIFRA";
                nazivw = "G.NAZIV";
                sifra1w = "G.SIFRA";
                naziv1w = "G.NAZIV";
                izv_naslov1 += " GRUPI,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("KLASA")) {
                labelw = "KLASA:";
                sifraw = "GST.SIFRA";
                nazivw = "GST.NAZIV";
                sifra1w = "GST.SIFRA";
                naziv1w = "GST.NAZIV";
                izv_naslov1 += " KLASI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("PODKLASA")) {
                labelw = "PODKLASA:";
                sifraw = "PGST.SIFRA";
                nazivw = "PGST.NAZIV";
                sifra1w = "PGST.SIFRA";
                naziv1w = "PGST.NAZIV";
                izv_naslov1 += " PODKLASI,";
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
                // COALESCE keeps a missing client or place from turning the whole CONCAT into
                // NULL; the date is printed as dd.mm.yyyy.
                nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',TRIM(COALESCE(K.NAZIV,' ')),'----',COALESCE(M.NAZIV,' '))";
                sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
                naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',PO.NAZIV)";
                izv_naslov1 += " DOKUMENTU,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                // No name table is joined for year, month or channel, so a constant caption is
                // used in place of a name.
                nazivw = "'GODINA'";
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";
                izv_naslov1 += " GODINI,";
            }
            if (listIzbor.getItem(i).equalsIgnoreCase("MESEC")) {
                labelw = "MESEC:";
                sifraw = "MONTH(P.DPO)";
                nazivw = "'MESEC'";
                sifra1w = "MONTH(P.DPO)";
                naziv1w = "'MESEC'";
                izv_naslov1 += " MESECU,";
            }
            
            
            if (listIzbor.getItem(i).equalsIgnoreCase("KANAL")) {
                labelw = "KANAL_KOMIT.:";
                sifraw = "K.TIP";
                nazivw = "'KANAL PRODAJE'";
                sifra1w = "K.TIP";
                naziv1w = "'KANAL PRODAJE'";
                izv_naslov1 += " KANALU,";
            }
            // There is no break before case 5, so an item is written to its own level and to every
            // level after it; the next item then overwrites those later levels, so each level ends
            // with its own item and every level from the first selected one on is marked for
            // printing.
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
                // Level 5 has no placeholder set above, so it gets values only here; with an empty
                // list, izv_sifra5, izv_naziv5, izv_sifra15 and izv_naziv15 keep their earlier
                // values.
                case 5:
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
