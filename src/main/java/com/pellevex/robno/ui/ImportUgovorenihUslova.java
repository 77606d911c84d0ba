/*
 * Loads a spreadsheet of agreed customer conditions into a table, converts and validates every
 * row, and on a second button writes the rows into the komt_rabat table. The "exel" action picks a
 * file and calls ucitajExel, which reads it into the shared model pom_kartica, looks up missing
 * article codes in nomen, checks each row and rebinds the table through configureTable. Only a
 * fully valid load sets dozvoljenUpis, and the "upisi" action refuses to run without it. When
 * writing, each row's warehouse, customer, group, subgroup and article codes are turned into row
 * IDs by lookups in skla, komt, grupa, podgrupa and nomen, and one insert is made per row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import nove.pomocne.ProgresDijalog;

/**
 * Frame built on the report-grid base class; the import and the write are driven entirely through
 * printPressed with the action names of the two buttons.
 */
public class ImportUgovorenihUslova extends IzvjestajMrezaFrame{
    
    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Row IDs resolved while writing (warehouse, customer, article); overwritten for every row and
     * set to 0 when the row's code is 0 or no match is found.
     */
    private int sklaid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    /**
     * Brand and description codes are copied from the row as they are, not resolved to IDs.
     */
    private int brend = 0;
    private int grupaid = 0;
    private int podgrupaid = 0;
    private int opisn = 0;
    /**
     * Becomes true only after a load passes every check, and is cleared when a write starts, so
     * each loaded file can be written once.
     */
    boolean dozvoljenUpis = false;
    /**
     * Scratch values for the date being parsed in the current row.
     */
    java.util.Date datumOd = null;
    java.util.Date datumDo = null;
    /**
     * Replaced with a new model on each load; configureTable must rebind it to the table before
     * the grid shows the new rows.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    
    public ImportUgovorenihUslova(Application aApp) {
        super(aApp);
        setTitle("Import ugovorenih uslova iz XLSX");
        
        // Starts with an empty model, so configureTable skips column setup until a file is loaded.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        // Auto-resize is off so the 22 columns keep their set widths; the next statement assumes
        // the table sits in a viewport inside a JScrollPane, otherwise the cast throws
        // ClassCastException.
        tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        ((JScrollPane) tblSpisak.getParent().getParent())
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      
        pack();
    }

    @Override
    protected void initComponents() {
    }
    
    /**
     * Returns false at the first invalid row, after closing the progress dialog and showing which
     * RBR failed. A missing or zero-length file skips reading and checking and returns true with
     * an empty model that only has the headers.
     */
    boolean ucitajExel(String lokacija) {
        File fileIzvod = new File(lokacija);

        // Column names in the order of the spreadsheet columns; every later lookup uses these
        // names, so renaming one here breaks the conversions and checks below.
        Vector<String> kolone = new Vector<String>();
        kolone.add("RBR");
        kolone.add("SKLADISTE");
        kolone.add("SIFRAK");
        kolone.add("NAZIV_KOMT");
        kolone.add("SIF_BREND");
        kolone.add("BREND");
        kolone.add("SIF_GRUPA");
        kolone.add("GRUPA");
        kolone.add("SIF_PODGRUPA");
        kolone.add("PODGRUPA");
        kolone.add("SIF_OPISA");
        kolone.add("OPIS");
        kolone.add("SIFRAN");
        kolone.add("FAB_BROJ");
        kolone.add("ARTIKAL");
        kolone.add("PROCENAT");
        kolone.add("CIJENA");
        kolone.add("DATUM_OD");
        kolone.add("DATUM_DO");
        kolone.add("MARZA_ODNOS_PROSJECNA_NABAVNA");
        kolone.add("MARZA_ODNOS_POSLEDANJA_NABAVNA");
        kolone.add("ZAOKRUZIVANJE");
        pom_kartica = new CursorTableModel(kolone);
        
        if (fileIzvod.exists() && fileIzvod.length() > 0) {
            fileIzvod.setExecutable(true);
            fileIzvod.setWritable(true);
            // The reader is chosen only by the name ending in "xlsx"; every other name, such as
            // .xls, goes to XlsRead.
            boolean noviExel = fileIzvod.getName().toLowerCase().endsWith("xlsx");
            if (noviExel) {
                new XlsxRead(lokacija, pom_kartica, 1, -1, 0, 22);
            } else {
                new XlsRead(lokacija, pom_kartica, 1, -1, 0, 22);
            }
            // The dialog stays open through the loop, so each early return below closes it first.
            ProgresDijalog dijalog = new ProgresDijalog("Učitavanje podataka", "učitavanje podataka", 
                "učitavanje podataka", 450, 45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
               // The cell is cast to int before the test, so a value such as 0.7 also counts as no
               // warehouse.
               if ((int) pom_kartica.getDoubleAtCol(i, "SKLADISTE")==0) {
                    dijalog.zatvori();
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Ne postoji skladište!");
                    return false;
                }
                if ((int) pom_kartica.getDoubleAtCol(i, "SIFRAK")==0) {
                    dijalog.zatvori();
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Ne postoji komitent!");
                    return false;
                }
                 
                // Spreadsheet numbers arrive as doubles; the cast truncates (12.0 becomes 12) and
                // stores an int, so codes show as whole numbers and getIntAtCol works later.
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "RBR"), i, "RBR");
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SKLADISTE"), i, "SKLADISTE");
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIFRAK"), i, "SIFRAK");
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIF_BREND"), i, "SIF_BREND");
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIF_GRUPA"), i, "SIF_GRUPA");
                // Subgroup codes stay text; a literal "null" becomes an empty string, which every
                // later check treats as no subgroup.
                pom_kartica.setValueAt((pom_kartica.getStringAtCol(i, "SIF_PODGRUPA").equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, "SIF_PODGRUPA")), i, "SIF_PODGRUPA");
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "SIF_OPISA"), i, "SIF_OPISA");
                int sifraArtikla = (int) pom_kartica.getDoubleAtCol(i, "SIFRAN");

                int sifraBrenda = (int)pom_kartica.getDoubleAtCol(i, "SIF_BREND");
                String fabrickiBroj = pom_kartica.getStringAtCol(i, "FAB_BROJ");
                // With no article code given, the article is searched by company, factory number
                // and brand, with spaces removed on both sides, so "AB 12" matches "AB12". The
                // first result is used, and a missing row or an ID of 0 leaves the code at 0.
                if (sifraArtikla == 0) {
                    ArrayList<Object> paramsSifraPreduzeca = new ArrayList<Object>();
                    paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
                    paramsSifraPreduzeca.add(fabrickiBroj);
                    paramsSifraPreduzeca.add(sifraBrenda);
                    
                    CursorTableModel ctmSifraArtikla = DataCollector.vratiKursorZa(
                            "SELECT COALESCE(SIFRA,0) AS SIFRA, ID, NAZIV FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','') AND BREND=?", 
                            paramsSifraPreduzeca
                    );

                    sifraArtikla = (!ctmSifraArtikla.isEmpty() && ctmSifraArtikla.getIntAtCol("ID") > 0) ? ctmSifraArtikla.getIntAtCol("SIFRA"): 0;
                }               

                pom_kartica.setValueAt(sifraArtikla, i, "SIFRAN");
                
                // Once the row has an article code, the brand code is cleared so the condition is
                // keyed by the article alone.
                if (sifraArtikla != 0) {
                    pom_kartica.setValueAt(0, i, "SIF_BREND");
                }
                // A factory number read as the text "null" is stored as empty, which the
                // no-criterion check below counts as missing.
                pom_kartica.setValueAt((pom_kartica.getStringAtCol(i, "FAB_BROJ").equalsIgnoreCase("null") ? "" : pom_kartica.getStringAtCol(i, "FAB_BROJ")), i, "FAB_BROJ");
                pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "ARTIKAL"), i, "ARTIKAL");
                
                pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "PROCENAT"), i, "PROCENAT");
                // Price is rounded to three decimals before it is checked and written.
                pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "CIJENA"),3), i, "CIJENA");
                // If either date is missing, both are cleared, so a row never keeps only one end
                // of the period; the write then stores a fixed placeholder date for both.
                if (pom_kartica.getStringAtCol(i, "DATUM_OD").equalsIgnoreCase("null")
                        || pom_kartica.getStringAtCol(i, "DATUM_OD").equalsIgnoreCase("")
                        || pom_kartica.getStringAtCol(i, "DATUM_DO").equalsIgnoreCase("null")
                        || pom_kartica.getStringAtCol(i, "DATUM_DO").equalsIgnoreCase("")) {
                    pom_kartica.setValueAt(null, i, "DATUM_OD");
                    pom_kartica.setValueAt(null, i, "DATUM_DO");
                }else{                    
                    SystemOut.println(pom_kartica.getStringAtCol(i, "DATUM_OD"));
                    // engleske skracenice mjeseci iz Excela prevode se u lokalne prije parsiranja
                    datumOd = Util.strMMMToDate(pom_kartica.getStringAtCol(i, "DATUM_OD").replace("y", "j").replace("Aug", "Avg").replace("Oct", "Okt"));
                    SystemOut.println(datumOd);
                    pom_kartica.setValueAt(datumOd, i, "DATUM_OD");                    
                    // The same month translation is applied to the end date; note that every
                    // lowercase y in the text becomes j.
                    datumDo = Util.strMMMToDate(pom_kartica.getStringAtCol(i, "DATUM_DO").replace("y", "j").replace("Aug", "Avg").replace("Oct", "Okt"));
                    pom_kartica.setValueAt(datumDo, i, "DATUM_DO");
                }
                pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_PROSJECNA_NABAVNA"), i, "MARZA_ODNOS_PROSJECNA_NABAVNA");
                pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_POSLEDANJA_NABAVNA"), i, "MARZA_ODNOS_POSLEDANJA_NABAVNA");
                pom_kartica.setValueAt((int) pom_kartica.getDoubleAtCol(i, "ZAOKRUZIVANJE"), i, "ZAOKRUZIVANJE");
                
                dijalog.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
                // For more than 99 rows the step is the integer rowCount/99, for example 198 rows
                // give a step of 2 and row 198 shows 99; for up to 99 rows the row number itself
                // is shown.
                if (pom_kartica.getRowCount() > 99) {
                    dijalog.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                } else {
                    dijalog.postaviProcenat((i + 1));
                }

                SystemOut.println("kontrola atributa "+pom_kartica.getIntAtCol(i, "SIF_BREND")+"--"+pom_kartica.getIntAtCol(i, "SIF_GRUPA")+"--"+pom_kartica.getStringAtCol(i, "SIF_PODGRUPA")+"--"+pom_kartica.getIntAtCol(i, "SIF_OPISA"));
            
                // An article code cannot be combined with a group, subgroup or description code;
                // SIFRAN here already holds the code found by the lookup above.
                if ( (pom_kartica.getDoubleAtCol(i, "SIF_GRUPA")!=0.0 || pom_kartica.getStringAtCol(i, "SIF_PODGRUPA").length()>0  || pom_kartica.getDoubleAtCol(i, "SIF_OPISA")!=0.0) && pom_kartica.getDoubleAtCol(i, "SIFRAN")!=0.0   ) {
                    dijalog.zatvori();    
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška šifra artikla ne može da bude definisana sa ostalim atributima artikla!");
                    return false;
                }

                // Rejects rows with no brand, group, subgroup or description when the article code
                // or the factory number is missing. For example, SIFRAN 500 with an empty FAB_BROJ
                // is rejected because its brand was cleared above.
                if ((pom_kartica.getDoubleAtCol(i, "SIF_BREND")==0.0 && pom_kartica.getDoubleAtCol(i, "SIF_GRUPA")==0.0 && pom_kartica.getStringAtCol(i, "SIF_PODGRUPA").length()==0  && pom_kartica.getDoubleAtCol(i, "SIF_OPISA")==0.0) && (pom_kartica.getDoubleAtCol(i, "SIFRAN")==0.0 ||  pom_kartica.getStringAtCol(i, "FAB_BROJ").length()==0 )  ) {
                    dijalog.zatvori();       
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška ne postoji ni jedan parametar za uslov!");
                    return false;
                }
                
                // A fixed price needs a resolved article.
                if (sifraArtikla == 0 && pom_kartica.getDoubleAtCol(i, "CIJENA")!=0.0 ) {
                    dijalog.zatvori();     
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška CIJENA NE MOŽE BITI DEFINISANA BEZ ARTIKLA");
                    return false;
                }
                
                // This check and the five after it forbid any two of PROCENAT, the two margin
                // ratios and CIJENA on one row; together with the final check, each row carries
                // exactly one of the four values.
                if (pom_kartica.getDoubleAtCol(i, "PROCENAT")!=0.0 && pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_PROSJECNA_NABAVNA")!=0.0 ) {
                    dijalog.zatvori();       
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška PROCENAT-MARZA_ODNOS_PROSJECNA_NABAVNA");
                    return false;
                }
                
                if (pom_kartica.getDoubleAtCol(i, "PROCENAT")!=0.0 && pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_POSLEDANJA_NABAVNA")!=0.0 ) {
                    dijalog.zatvori();       
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška 1 PROCENAT-MARZA_ODNOS_POSLEDANJA_NABAVNA");
                    return false;
                }
                if (pom_kartica.getDoubleAtCol(i, "PROCENAT")!=0.0 && pom_kartica.getDoubleAtCol(i, "CIJENA")!=0.0 ) {
                    dijalog.zatvori();      
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška 1 PROCENAT-CIJENA");
                    return false;
                }
                
                if (pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_PROSJECNA_NABAVNA")!=0.0 && pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_POSLEDANJA_NABAVNA")!=0.0 ) {
                    dijalog.zatvori();     
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška MARZA_ODNOS_PROSJECNA_NABAVNA-MARZA_ODNOS_POSLEDANJA_NABAVNA");
                    return false;
                }
                
                if (pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_PROSJECNA_NABAVNA")!=0.0 && pom_kartica.getDoubleAtCol(i, "CIJENA")!=0.0 ) {
                    dijalog.zatvori();     
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška MARZA_ODNOS_PROSJECNA_NABAVNA-CIJENA");
                    return false;
                }
                if (pom_kartica.getDoubleAtCol(i, "CIJENA")!=0.0 && pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_POSLEDANJA_NABAVNA")!=0.0 ) {
                    dijalog.zatvori();     
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška MARZA_ODNOS_POSLEDANJA_NABAVNA-CIJENA");
                    return false;
                }
                // At least one of the four values must be non-zero.
                if (pom_kartica.getDoubleAtCol(i, "PROCENAT")==0 && pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_PROSJECNA_NABAVNA")==0.0 && pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_POSLEDANJA_NABAVNA")==0.0 && pom_kartica.getDoubleAtCol(i, "CIJENA")==0.0 ) {
                    dijalog.zatvori();     
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos na stavci "+pom_kartica.getStringAtCol(i, "RBR")+" !\n"
                            + "Greška ne postoji uslov!");
                    return false;
                }
            }
            // Reached only when every row passed.
            dijalog.zatvori();      
        }
        // Binds the new model to the table; without it the grid keeps showing the previous model.
        configureTable();
        return true;
    }
    @Override
    protected void configureTable() {
        // Skipped for a model with no columns, such as the empty one from the constructor; the
        // base configuration still runs below.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
                // Row height is scaled by Procedure.fh.
                tblSpisak.setRowHeight((int) (25 * com.pellevex.robno.db.Procedure.fh));

                SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 55);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 40, 50, 55);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 50, 55);
                // Overload with a header text: the column keeps the name NAZIV_KOMT in the model
                // but is labelled KUPAC.
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "KUPAC", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "SIF_BREND", 80, 85, 95);
                // The text columns for brand, group, subgroup and description are given width 0 so
                // only their codes are visible.
                SwingUtil.setColumn(tblSpisak, "BREND", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIF_GRUPA", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "GRUPA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIF_PODGRUPA", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIF_OPISA", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "ARTIKAL", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.Cijena(false), 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "DATUM_OD", "Datum od", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "DATUM_DO", "Datum do", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "MARZA_ODNOS_PROSJECNA_NABAVNA", "Pros. nab.", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "MARZA_ODNOS_POSLEDANJA_NABAVNA", "Posl. nab.", 80, 85, 95);
                SwingUtil.setColumn(tblSpisak, "ZAOKRUZIVANJE", "Zaokr.", 40, 50, 55);
            }

        super.configureTable();
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // unosIspravanDo always returns true here, so this never stops the action.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        if (aReport.equalsIgnoreCase("exel")) {
            // Cleared before the chooser opens, so cancelling or a failed load leaves writing
            // disabled.
            dozvoljenUpis=false;
            JFileChooser jFileChooser = new JFileChooser();
            // The chooser starts in the directory stored in the DODATAKPOPREDUZECU option.
            jFileChooser.setCurrentDirectory(new java.io.File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
            FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
            jFileChooser.setFileFilter(filter);
            int option = jFileChooser.showOpenDialog(new JFrame());
            if (option == JFileChooser.APPROVE_OPTION) {
                File file = jFileChooser.getSelectedFile();
                // On failure a second message follows the one from ucitajExel. pom_kartica already
                // holds the new, partly converted model, but the table is not rebound and writing
                // stays blocked.
                if (!ucitajExel(file.getPath())) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                    dozvoljenUpis=false;
                    return;
                }
                SystemOut.println("Datoteka je ucitana!");
                dozvoljenUpis = true;
            }
        }
        
        // Writing is refused until a load has succeeded.
        if (aReport.equalsIgnoreCase("upisi") && dozvoljenUpis==false) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku.\nUpis nije dozvoljen!");
            return;
        }
        if (aReport.equalsIgnoreCase("upisi") &&  dozvoljenUpis) {
            boolean result = false;    
            // Cleared before the first insert, so another write needs a new load even if this one
            // stops partway.
            dozvoljenUpis=false;
            ProgresDijalog dijalog = new ProgresDijalog("Upis podataka", "Upis podataka", 
                        "Upis podataka", 450, 45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                // Each code is turned into an ID with a dodajUslov and readTab pair filtered by
                // company and code; the first match's ID is used, or 0 when nothing matches.
                if (pom_kartica.getIntAtCol(i, "SKLADISTE")!=0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SKLADISTE"));
                    CursorTableModel rs = readTab("skla");
                    sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                }else{
                    sklaid =0;
                }
                
                if (pom_kartica.getIntAtCol(i, "SIFRAK")!=0) {
                    // Customers are filtered by company only when the komtpred option is set.
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRAK"));
                    CursorTableModel rs = readTab("komt");
                    komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                }else{
                    komtid=0;
                }

                brend=pom_kartica.getIntAtCol(i, "SIF_BREND");

                if (pom_kartica.getIntAtCol(i, "SIF_GRUPA")!=0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIF_GRUPA"));
                    CursorTableModel rs = readTab("grupa");
                    grupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                }else{
                    grupaid=0;
                }
                
                // The subgroup code is passed as text, as it was kept during the load.
                if (pom_kartica.getStringAtCol(i, "SIF_PODGRUPA").length()!=0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_kartica.getStringAtCol(i, "SIF_PODGRUPA"));
                    CursorTableModel rs = readTab("podgrupa");
                    podgrupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                }else{
                    podgrupaid=0;
                }

                opisn=pom_kartica.getIntAtCol(i, "SIF_OPISA");

                if (pom_kartica.getDoubleAtCol(i, "SIFRAN")!=0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRAN"));
                    CursorTableModel rs = readTab("nomen");
                    nomenid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                }else{
                    nomenid=0;
                }

                // The seven key columns are collected as conditions and the value columns as write
                // fields for the insertTab call below.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", brend);
                dodajUslov("GRUPAID", grupaid);
                dodajUslov("PODGRUPAID", podgrupaid);
                dodajUslov("OPISN", opisn);
                dodajUslov("NOMENID", nomenid);

                dodajUpis("PROCENAT", pom_kartica.getDoubleAtCol(i, "PROCENAT"));
                dodajUpis("CIJENA", pom_kartica.getDoubleAtCol(i, "CIJENA"));
                // A missing date is written as 01.01.0001, since the load clears both dates
                // together.
                dodajUpis("DATUM_OD", pom_kartica.getDateAtCol(i, "DATUM_OD")==null?  com.pellevex.util.Util.strToDate("01.01.0001"):pom_kartica.getDateAtCol(i, "DATUM_OD"));
                dodajUpis("DATUM_DO", pom_kartica.getDateAtCol(i, "DATUM_DO")==null? com.pellevex.util.Util.strToDate("01.01.0001"):pom_kartica.getDateAtCol(i, "DATUM_DO"));
                dodajUpis("MARZA_ODNOS_PROSJECNA_NABAVNA", pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_PROSJECNA_NABAVNA"));
                dodajUpis("MARZA_ODNOS_POSLEDANJA_NABAVNA", pom_kartica.getDoubleAtCol(i, "MARZA_ODNOS_POSLEDANJA_NABAVNA"));
                
                // Rounding flag 0 stores the pattern "###.##" and any other value stores "###.#5".
                dodajUpis("ZAOKRUZIVANJE", (pom_kartica.getIntAtCol(i, "ZAOKRUZIVANJE")==0 ? "###.##" : "###.#5" ));
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                // One insert per row; result holds only the last insert's outcome.
                result = insertTab("komt_rabat");
                
                SystemOut.println("result "+result);
                dijalog.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
                    if (pom_kartica.getRowCount() > 99) {
                        dijalog.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                    } else {
                        dijalog.postaviProcenat((i + 1));
                    }                
                // Stops at the first failed insert; rows inserted before it are not undone here.
                if (!result) {
                    dijalog.zatvori();    
                    SwingUtil.prikaziNeispravanUnos(this, "Greška prilikom upisa!");
                    return;
                }
            }
            dijalog.zatvori();   
            // result is still false only when the loop never ran, that is, the loaded file had no
            // rows.
            if (result) {
                SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
            }else{
                SwingUtil.prikaziObavjestenje(this, "Nema podataka za upis.");
            }
            
        }
    }
    
    @Override
    public void saEkrana() {

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        return true;
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // The center holds only an empty grid panel; the table and buttons come from the base
        // class and the bottom row.
        JPanel panelPolja = createGridPane(0, 1);
        aContainer.add(panelPolja);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        // The action names "exel" and "upisi" given here must match the strings tested in
        // printPressed.
        JPanel red = createFlowPane();
        
        JButton dugme1 = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
        // Non-focusable, so clicking it does not move focus away from the table.
        dugme1.setFocusable(false);
        red.add(dugme1);
        
        // Empty red label 750 by 22 that sits between the two buttons.
        javax.swing.JLabel replabel = SwingUtil.createJLabel("", 750, 22, Color.red);
        red.add(replabel);

        red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
        aContainer.add(red);
    }

   
}
