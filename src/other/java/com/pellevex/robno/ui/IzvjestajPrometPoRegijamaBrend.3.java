/*
 * Sets up a turnover report by region and brand inside a grid-report frame. One hook lays out the
 * report buttons on the east side of the frame. The other hook turns the filter values and the
 * ordered entries of listIzbor into report strings. The east layout builds two button columns and
 * leaves out the RUC and purchase-amount buttons when Procedure.kor_ovl_apl is 3, 6 or 7.
 * podesiIzvjestaj first writes the filter captions, then resets the grouping levels to the company
 * code and quoted company name. It then maps each list entry onto one of nine levels as a label
 * plus two pairs of SQL code and name expressions, leaving the results in the izv_ fields and
 * flags.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.awt.List;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
    
    // Tekst polja natpisa
    private JTextField txtSifrakNatpis;
    /**
     * The trimmed text of these fields becomes the place and partner captions, but only when mesto
     * or sifrak is non-zero; otherwise they are not read.
     */
    private JTextField txtMestoNatpis;
    
    
    // Varijable koje drze vrijednosi parametara
    private int sifrak = 0;
    /**
     * A zero number or empty string means the filter is unused, and podesiIzvjestaj shows SVI, SVA
     * or SVE instead of a value; for the ranges only the upper bound (regijaDo, sifranDo,
     * vrednostDo) decides whether the range is shown.
     */
    private String sifrak2 = "";     
    private String grupaOd = "";
    private String podgrupaOd = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    /**
     * Only tested for null when the value caption is built; its content is not used in this code.
     */
    private String  vrprom = "";
    private int regijaOd = 0;
    private int regijaDo = 0;
    private int mesto = 0;
    private String putnikOd = "";
    private double vrednostOd = 0;
    private double vrednostDo = 0;
    
    /**
     * java.awt.List, the AWT list component rather than a collection; the order of its item
     * strings decides which grouping level each entry gets, with the last item always landing on
     * the deepest level.
     */
    private List listIzbor;    
    //---Strings-------------------------
    // Redoslijed sortiranja
    private String izv_sort;
    // Sifre grupisanja------------------------------------------
    private String izv_sifra1;
    /**
     * Levels 5 to 9 of the grouping (suffix 1 is level 5, suffix 5 is level 9), filled from the
     * sifraw and nazivw expressions.
     */
    private String izv_naziv1;
    private String izv_sifra2;
    private String izv_naziv2;
    private String izv_sifra3;
    private String izv_naziv3;
    private String izv_sifra4;
    private String izv_naziv4;
    private String izv_sifra5;
    private String izv_naziv5;
    
    /**
     * The same levels 5 to 9 filled from sifra1w and naziv1w, which differ from the first set for
     * MJESTO, KOMT, DOBAVLJAČ, UVOZNIK, PROIZVOĐAČ and DOK.
     */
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
    
    //Parametri---------------------------------------------------
    private String izv_regija;                                              // Regije
    private String izv_mesto;                                               // Mjesta
    private String izv_putnik;                                              // Trgovacki putnici
    private String izv_komt;                                                // Sifra komitenta
    private String izv_komt2;                                                // Sifra komitenta
    private String izv_nomen;                                               // Sifra artikla (nomen)
    private String izv_grupa;                                               // Grupe artikala
    private String izv_podgrupa;                                            // Podgrupe artikala
    private String izv_vrednost;                                            // Vrednost prometa 
    //---Labele natpisa------------------------------------------
    private String izv_sifra1a;
    /**
     * Suffixes a to d are grouping levels 1 to 4, with the same split into a first and a second
     * expression set plus a label.
     */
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
    
    
    /**
     * izv_naslov1 collects one phrase per list entry; izv_label1 to izv_label5 are the captions of
     * levels 5 to 9.
     */
    private String izv_naslov1;
    private String izv_label1;
    private String izv_label2;
    private String izv_label3;
    private String izv_label4;
    private String izv_label5;
       
          
    /**
     * podesiIzvjestaj clears these for levels 1 to 8 and sets a level's flag true once some list
     * entry reaches that level in the switch.
     */
    boolean izv_stampa1;                // Da li se nivo ispisuje
    
    boolean izv_stampa1a;               // Da li se nivo ispisuje
    boolean izv_stampa1b;               // Da li se nivo ispisuje
    boolean izv_stampa1c;               // Da li se nivo ispisuje
    boolean izv_stampa1d;               // Da li se nivo ispisuje
    
    
    boolean izv_stampa2;                // Da li se nivo ispisuje
    boolean izv_stampa3;                // Da li se nivo ispisuje
    boolean izv_stampa4;                // Da li se nivo ispisuje
    boolean izv_stampa5;                // Da li se nivo ispisuje 
    
    /**
     * Starts at 6 on each run and is replaced by the level number of an ARTIKAL entry when the
     * list has one.
     */
    int izv_stampa_kol;                // nivo (kolona) za ispis
    
    
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Both columns start as grid panes with parameters (0, 1); for the restricted user levels
        // they are replaced before anything is added.
        JPanel dugmad = createBorderPane();
        JPanel dugmadPrviRed = createGridPane(0, 1);
        JPanel dugmadDrugiRed = createGridPane(0, 1);
        // The fixed counts match exactly what the restricted levels receive: column one gets a
        // header, three buttons and two spacers (6 items), and column two gets a header and four
        // buttons (5 items).
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
        dugmadPrviRed = createGridPane(6, 1);
        dugmadDrugiRed = createGridPane(5, 1);
    }
    // Header of the first column; every button below it is named PrometPoRegijamaBrend, so only
    // the caption tells the totals variants apart.
    dugmadPrviRed.add(SwingUtil.createJLabel("Pregled totala", 60, 2, fontLabela.getSize(), bojaLabela));
        
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Prodajni Iznos", "PrometPoRegijamaBrend")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat", "PrometPoRegijamaBrend")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Iznos-Rabat+PDV", "PrometPoRegijamaBrend")));
	
		// The same three-value condition is repeated here, in the second column twice, and negated
		// at the panel setup, so changing which levels see RUC and purchase amounts means editing
		// all four places together.
		if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3) {
		
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "RUC", "PrometPoRegijamaBrend")));
        dugmadPrviRed.add(createButton(new DoActionMreza(this, "Nabavni i Iznos-Rabat", "PrometPoRegijamaBrend")));
	}
        // Two blank labels used as spacers at the bottom of the first column.
        dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));
        dugmadPrviRed.add(SwingUtil.createJLabel(" ", 60));

        // Header of the second column; captions are in parentheses and the action names select
        // monthly variants.
        dugmadDrugiRed.add(SwingUtil.createJLabel("Totali po mjesecima", 60, 2, fontLabela.getSize(), bojaLabela));

        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Prodajni Iznos)", "PrometPoMjesecimaBrend")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat)", "PrometPoMjesecimaBrend")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Iznos-Rabat+PDV)", "PrometPoMjesecimaBrend")));
		if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3) {
		
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(RUC)", "PrometPoMjesecimaBrend")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nab. i Iznos-Rabat)", "PrometPoMjesecimaBrend")));
	}
        // The quantities button is added for every user level, between the two conditional groups.
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Količine)", "PrometPoMjesecimaKolBrend")));
	if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3) {
		
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nab. iznos+zav.troš.)", "PrometPoMjesecimaNabavniIznosZavTrosBrend")));
        dugmadDrugiRed.add(createButton(new DoActionMreza(this, "(Nabavni iznos)", "PrometPoMjesecimaNabavniIznosBrend")));
	}

        // "West" and "East" are the string values of BorderLayout.WEST and BorderLayout.EAST,
        // placing the two columns side by side.
        dugmad.add(dugmadPrviRed, "West");
        dugmad.add(dugmadDrugiRed, "East");
        aContainer.add(dugmad);

    
    }//------kraj layoutComponent
    
    @Override
    protected void podesiIzvjestaj() {
//-----------------------Tekst filtera-----------------------------------------------
        izv_regija = ((regijaDo != 0) ? regijaOd + " - " + regijaDo : "SVI");
        // mesto and sifrak only gate the caption; the shown text comes from the matching text
        // field, not from the number.
        izv_mesto = ((mesto != 0) ? txtMestoNatpis.getText().trim() : "SVA");
        izv_putnik = ((putnikOd.length() != 0) ? "" + putnikOd : "SVI");
        izv_komt = ((sifrak != 0) ? "" + txtSifrakNatpis.getText().trim() + "" : "SVI");
        izv_komt2 = ((sifrak2.length() != 0) ? "" +  sifrak2.trim() + "" : "SVI");
        izv_grupa = ((grupaOd.length() != 0) ? "" + grupaOd + "" : "SVE");
        izv_podgrupa = ((podgrupaOd.length() != 0) ? "" + podgrupaOd + "" : "SVE");
        izv_nomen = ((sifranDo != 0) ? sifranOd + " - " + sifranDo : "SVI");
        // The doubles are concatenated as written, so vrednostOd 100 and vrednostDo 500 give
        // "100.0 - 500.0".
        izv_vrednost = ((vrednostDo != 0 && vrprom != null) ? vrednostOd + " - " + vrednostDo : "SVE");
        //-----------------------------------------------------------------------------
        izv_stampa_kol = 6;
        // podrazumijevana kolona za štampu
        izv_label1 = " ";
        izv_label1a = " ";
        izv_label1b = " ";
        izv_label1c = " ";
        izv_label1d = " ";
        izv_label2 = " ";
        izv_label3 = " ";
        izv_label4 = " ";
        izv_label5 = " ";
        
        // Working values for the current list entry; they are not cleared between entries, so an
        // entry matching none of the names reuses the previous entry's values, and the first entry
        // would use these single spaces.
        String labelw = " ";
        String sifraw = " ";
        String nazivw = " ";
        
        String sifra1w = " ";
        String naziv1w = " ";
        
        int rbrw;
        boolean opcija_trigma;
        // Nine sort positions, 1 to 17 in steps of two, fixed no matter how many levels the list
        // selects.
        izv_sort = "1,3,5,7,9,11,13,15,17";
//-----------------------Parametri instance -------------------------------------------        
    izv_sifra1a = Procedure.sifra_preduzeca + "";
    izv_naziv1a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa1a = false;
    
    izv_sifra1b = Procedure.sifra_preduzeca + "";
    izv_naziv1b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa1b = false;
        
    izv_sifra1c = Procedure.sifra_preduzeca + "";
    izv_naziv1c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa1c = false;
        
    izv_sifra1d = Procedure.sifra_preduzeca + "";
    izv_naziv1d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa1d = false;
    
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
    
    izv_sifra11a = Procedure.sifra_preduzeca + "";
    izv_naziv11a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    
    izv_sifra11b = Procedure.sifra_preduzeca + "";
    izv_naziv11b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    
    izv_sifra11c = Procedure.sifra_preduzeca + "";
    izv_naziv11c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    
    izv_sifra11d = Procedure.sifra_preduzeca + "";
    izv_naziv11d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    
    izv_sifra11 = Procedure.sifra_preduzeca + "";
    izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra12 = Procedure.sifra_preduzeca + "";
    izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra13 = Procedure.sifra_preduzeca + "";
    izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra14 = Procedure.sifra_preduzeca + "";
    izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    // Starts as a single space, and each matched entry appends its phrase with a trailing comma.
    izv_naslov1=" ";
    
        // The first entry gets level 10 minus the entry count, because the loop increments before
        // use; with three entries the levels are 7, 8 and 9.
        rbrw = 9 - listIzbor.getItems().length;                                 // RB za najnizi nivo na formi
            // The checks below are separate ifs, not else-ifs, but the compared names are all
            // different, so at most one matches each entry; comparison ignores case.
            for (int i = 0; i < listIzbor.getItems().length; i++) {
                rbrw++;
                if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
                    labelw = "SKLA:";
                    sifraw = "S.SIFRA";
                    nazivw = "S.NAZIV";
        
                    sifra1w = "S.SIFRA";
                    naziv1w = "S.NAZIV";
                    izv_naslov1+=" SKLADIŠTU,";

                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
                    labelw = "REGIJA:";
                    sifraw = "M.REGIJA";
                    nazivw = "RE.NAZIV";
        
                    sifra1w = "M.REGIJA";
                    naziv1w = "RE.NAZIV";
                    izv_naslov1+=" REGIJI,";
                    
                }
                
                // MJESTO uses K.MESTO in the first set but PO.MESTO in the second, while the name
                // expression is the same.
                if (listIzbor.getItem(i).equalsIgnoreCase("MJESTO")) {
                    labelw = "MJESTO:";
                    sifraw = "K.MESTO";
                    nazivw = "M.NAZIV";
        
                    sifra1w = "PO.MESTO";
                    naziv1w = "M.NAZIV";
                    izv_naslov1+=" MJESTU,";
                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
                    labelw = "TRG.PUTNIK:";
                    sifraw = "PU.SIFRA";
                    nazivw = "PU.NAZIV";
        
                    sifra1w = "PU.SIFRA";
                    naziv1w = "PU.NAZIV";
                    izv_naslov1+=" PUTNIKU,";
                    
                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                    labelw = "KOMITENT:";
                    sifraw = "K.SIFRA";
                    nazivw = "K.NAZIV";
        
                    // Combines two codes into one number, for example K.SIFRA 25 and PO.SIFRA 3
                    // give 100000 + 2500 + 3 = 102503.
                    sifra1w = "100000+K.SIFRA*100+PO.SIFRA";
                    naziv1w = "PO.NAZIV";
                    izv_naslov1+=" KOMITENTU,";
                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
                    labelw = "DOBAVLJAČ:";
                    sifraw = "KD.SIFRA";
                    nazivw = "KD.NAZIV";
        
                    // Same scheme without a second code, so KD.SIFRA 25 gives 102500; UVOZNIK and
                    // PROIZVOĐAČ below follow it too.
                    sifra1w = "100000+KD.SIFRA*100";
                    naziv1w = "PO.NAZIV";
                    izv_naslov1+=" DOBAVLJAČU,";
                    
                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("UVOZNIK")) {
                    labelw = "UVOZNIK:";
                    sifraw = "KU.SIFRA";
                    nazivw = "KU.NAZIV";
        
                    sifra1w = "100000+KU.SIFRA*100";
                    naziv1w = "PO.NAZIV";
                    izv_naslov1+=" UVOZNIKU,";
                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("PROIZVOĐAČ")) {
                    labelw = "PROIZVODJAC:";
                    sifraw = "KP.SIFRA";
                    nazivw = "KP.NAZIV";
        
                    sifra1w = "100000+KP.SIFRA*100";
                    naziv1w = "PO.NAZIV";
                    izv_naslov1+=" PROIZVOĐAČU,";
                }
        
                if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
                    // Opcija.TRIGEMA is read each time an ARTIKAL entry is met and picks
                    // N.FAB_BROJ or N.SIFRA as the item code in both expression sets.
                    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
                    labelw = "ARTIKAL:";
                    if (opcija_trigma) {
                        sifraw = "N.FAB_BROJ";
                    } else {
                        sifraw = "N.SIFRA";
                    }
                    nazivw = "N.NAZIV";
                    // Records the level this entry occupies, for example 9 when ARTIKAL is the
                    // last entry, replacing the default 6.
                    izv_stampa_kol = rbrw;
        
                    if (opcija_trigma) {
                        sifra1w = "N.FAB_BROJ";
                    } else {
                        sifra1w = "N.SIFRA";
                    }
                    naziv1w = "N.NAZIV";
                    izv_naslov1+=" ARTIKLU,";
                }
        
                if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
                    labelw = "GRUPA:";
                    sifraw = "G.SIFRA";
                    nazivw = "G.NAZIV";
        
                    sifra1w = "G.SIFRA";
                    naziv1w = "G.NAZIV";
                    izv_naslov1+=" GRUPI,";
                }
                
                if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
                    labelw = "BREND:";
                    sifraw = "B.SIFRA";
                    nazivw = "B.NAZIV";
        
                    sifra1w = "B.SIFRA";
                    naziv1w = "B.NAZIV";
                    izv_naslov1+=" BRENDU,";
                }
        
                if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
                    labelw = "OPIS:";
                    sifraw = "OP.SIFRA";
                    nazivw = "OP.NAZIV";
        
                    sifra1w = "OP.SIFRA";
                    naziv1w = "OP.NAZIV";
                    izv_naslov1+=" OPISU,";
                }        
                
                if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
                    labelw = "PODGRUPA:";
                    sifraw = "PG.SIFRA";
                    nazivw = "PG.NAZIV";
        
                    sifra1w = "PG.SIFRA";
                    naziv1w = "PG.NAZIV";
                    izv_naslov1+=" PODGRUPI,";
                }
                
                
            
            if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
                labelw = "DOKUMENT:";
                sifraw = "P.DOK";
                // Formats both dates as day.month.year and joins them with hyphens, then appends
                // the trimmed K.NAZIV, four hyphens and M.NAZIV, where COALESCE puts a space in
                // place of a null name.
                nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',DATE_FORMAT(P.VALUTA,'%d.%m.%Y'),'-',"
                        + "TRIM(COALESCE(K.NAZIV,' ')),'----',COALESCE(M.NAZIV,' '))";
                
                sifra1w = "P.DOK";
                // The second set joins the same two dates with PO.NAZIV and has no COALESCE around
                // it.
                naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',DATE_FORMAT(P.VALUTA,'%d.%m.%Y'),'-',"
                        + "PO.NAZIV)";
                izv_naslov1+=" DOKUMENTU,";
            }
            
            if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
                labelw = "GODINA:";
                sifraw = "P.GODINA";
                // A quoted SQL string literal, so every row gets the same name text and only
                // P.GODINA separates the groups.
                nazivw = "'GODINA'";
                
                sifra1w = "P.GODINA";
                naziv1w = "'GODINA'";
                izv_naslov1+=" GODINI,";
                
            }
                // Bez break-a do nivoa 9: tekuci nivo popunjava i sve dublje nivoe,
                // koje naredne stavke liste zatim prepisuju.
                switch (rbrw) {
                    // Example with entries REGIJA, BREND, ARTIKAL: REGIJA at 7 fills levels 7 to
                    // 9, BREND at 8 rewrites 8 and 9, and ARTIKAL at 9 rewrites 9. The result is
                    // REGIJA, BREND and ARTIKAL on levels 7, 8 and 9, while levels 1 to 6 keep the
                    // company defaults and false flags.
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

                    // With a non-empty list the last entry always reaches this level, so level 9
                    // holds the deepest grouping.
                    case 9:
                        izv_sifra5 = sifraw;
                        izv_naziv5 = nazivw;
                        izv_stampa5 = true;
                        izv_sifra15 = sifra1w;
                        izv_naziv15 = naziv1w;
                        izv_label5 = labelw;
                        break;
                    // Reached when more than nine entries make rbrw zero or negative; such leading
                    // entries fill no level but still append to izv_naslov1 and, for ARTIKAL,
                    // still set izv_stampa_kol.
                    default:
                        break;
                }

        }
         
            
    
    }

}
