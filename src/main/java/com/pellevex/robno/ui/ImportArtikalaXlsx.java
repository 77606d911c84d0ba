package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import nove.pomocne.ProgresDijalog;

/**
 * Button actions arrive in printPressed and the grid is tblSpisak. The inherited query helpers
 * findCol, readTab and insertTab are used throughout, each preceded by the conditions and values
 * added with dodajUslov and dodajUpis just before the call.
 */
public class ImportArtikalaXlsx extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Warehouse code typed by the user; saEkrana parses it into sifras, and its focus listeners
     * show the warehouse name beside it.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    /**
     * Business year read once from Procedure.godina_preduzeca in the constructor. It is added as a
     * GODINA condition only when Opcije.viseGodina is set, but it is always passed to the price
     * and document-number procedures.
     */
    private int godina = 0;
    /**
     * Integer warehouse code from txtSifras; it is 0 when the field is empty or not a number.
     */
    private int sifras = 0;
    /**
     * ID of the skla row whose SIFRA equals sifras for the current company. unosIspravanDo sets
     * it, and printPressed sets it again at its start; it is 0 when no warehouse matches. Both the
     * load and the write use it for stock, price and document lookups.
     */
    private int sklaid = 0;    
    /**
     * Grid model shared by the load, the write loop and both renderers. upisExel replaces it with
     * a new model on every load, and the renderers index it with the row number the table passes,
     * so it has to be the model currently set on tblSpisak.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    /**
     * True only after a load in which every row was resolved and no producer or importer was
     * reported missing. The "upisi" action checks it and clears it after a finished write.
     */
    boolean dozvoljenUpis = false;
    JLabel lblNaziv;
    JLabel lblArtikal;
    
    /**
     * Sets the year, reads the warehouse field and gives the table an empty model before any file
     * is loaded.
     */
    public ImportArtikalaXlsx(Application aApp) {
        super(aApp);
        
        setTitle("Import artikala iz XLS");
        godina = Procedure.godina_preduzeca;
        
        // With txtSifras as the control, unosIspravanDo runs saEkrana and returns true at once.
        // This call therefore only copies the field into sifras, with no check and no message.
        unosIspravanDo(txtSifras);
        // An empty model has no columns, so configureTable leaves the grid layout alone until a
        // load supplies the real column list.
        pom_kartica = new CursorTableModel();
        
        tblSpisak.setModel(pom_kartica);
        
        pack();
        
    }

    /**
     * Builds the warehouse code field: a right-aligned select-all field with a numeric document, a
     * focus listener that validates input through this frame, a second focus listener that fills
     * txtSifrasNatpis with NAZIV from SKLA by SIFRA, and a key listener for browsing warehouses.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        
    }

    /**
     * Decides whether a cell holds a name rather than a numeric code. After plain spaces are
     * removed, every remaining character must be a letter by Character.isLetter, which accepts
     * letters such as Š or Č. "Kozmetika za lice" gives true; "12" and "A1" give false. Null and
     * the empty string also give true, so every caller tests for blank text before relying on the
     * result.
     */
    public static boolean isLetters(String in){
        if (in != null) {
            in = in.replace(" ", "");
            for (char ch :  in.toCharArray()) {
                if (!Character.isLetter(ch)) {
                    return false; 
                }
            }
            return true;
        }
        return true;
    }

    
    /**
     * Reads the file at aLokacija into a fresh pom_kartica and resolves each row in place. At the
     * first rejected row it shows a message and returns false. aSkladisteID is the warehouse used
     * for the stock lookup of existing articles. A missing or empty file also ends with true,
     * after its own message, so false always means a rejected row. Groups, subgroups and
     * descriptions inserted for rows before a rejection stay in the database.
     */
    boolean upisExel(String aLokacija, int aSkladisteID){
        File file = new File(aLokacija);
                
        // Column order of the grid. configureTable attaches its renderers by position: 19 is LAGER
        // and 21 is SIFRA in this list, so inserting or moving a name here moves the colouring.
        // For every row that passes, the loop writes LAGER, STARA_CIJENA, SIFRA, NOVI_ARTIKAL,
        // GRUPAID, PROIZVODJACID, UVOZNIKID and POREZID; it writes PODGRUPAID only when the row
        // has a subgroup.
        Vector<String> kolone = new Vector<>();
        kolone.add("SIFRA_BREND");
        kolone.add("BREND");
        kolone.add("GRUPA");
        kolone.add("PODGRUPA");
        kolone.add("N_OPIS");        
        kolone.add("SIFRA_PROIZVODJACA");
        kolone.add("SIFRA_ZEMLJE_PORIJEKLA");
        kolone.add("SIFRA_UVOZNIKA");
        kolone.add("KATBROJ");
        kolone.add("BAR_KOD");
        kolone.add("FAB_BROJ");
        kolone.add("NAZIV_ARTIKLA");
        kolone.add("JM");
        kolone.add("VP_CIJENA");
        kolone.add("POREZ_SIFRA");
        kolone.add("TEZINA");
        kolone.add("NETO");
        kolone.add("ZAPREMINA");
        kolone.add("PAKOVANJE");
        kolone.add("LAGER");
        kolone.add("STARA_CIJENA");
        kolone.add("SIFRA");
        kolone.add("NOVI_ARTIKAL");
        
        kolone.add("GRUPAID");
        kolone.add("PODGRUPAID");
        kolone.add("PROIZVODJACID");
        kolone.add("UVOZNIKID");
        kolone.add("POREZID");
        
        // The previous grid is dropped here, before the file is checked, so a missing file leaves
        // a grid with these columns and no rows.
        pom_kartica = new CursorTableModel(kolone);
                
        if (file.exists() && file.length() > 0) {
            // Starts as allowed. Every rejection below, and the missing-producer report, sets it
            // back to false.
            dozvoljenUpis = true;
            ProgresDijalog oznaka = new ProgresDijalog("Učitavanje",
                    "Učitavanje u toku", "Učitavanje je završeno", 450, 45);

            file.setExecutable(true);
            file.setWritable(true);
            
            // An "xlsx" ending in any letter case selects XlsxRead. Everything else is read with
            // XlsRead.
            boolean noviExel = file.getName().toLowerCase().endsWith("xlsx"); 
            if (noviExel) {
                new XlsxRead(aLokacija, pom_kartica, 0, 1, -1, 0, 18);
            }
            else {
                new XlsRead(aLokacija, pom_kartica, 0, 1, -1, 0, 18);                   
            }        
            // Per-load caches holding the last resolved value of each lookup. A row whose code or
            // name equals the previous row's reuses the cached code and ID without a query, so a
            // sorted sheet costs one query per distinct value. They carry over between rows except
            // for the resets noted below.
            int porez = 0;
            int porezID = 0;
            int brend = 0;
            int grupa = 0;
            String grupaNaziv = "";
            int grupaID = 0;
            int podgrupa = 0;
            String podgrupaSifra = "";
            String podgrupaNaziv = "";
            int podgrupaID = 0;
            int opisN = 0;
            String opisNNaziv = "";
            
            // Collects rows whose producer or importer code is not found in komt. The third column
            // holds the missing producer code and the fourth the missing importer code, with 0 in
            // the other one.
            Vector<String> koloneListe = new Vector<>();
            koloneListe.add("FAB_BROJ");
            koloneListe.add("NAZIV_ARTIKLA");
            koloneListe.add("SIFRA_PROIZVODJACA");
            koloneListe.add("SIFRA_UVOZNIKA");
            CursorTableModel listaNeproknjizenihStavki = new CursorTableModel(koloneListe); 
            // Last producer and importer codes seen and their komt IDs, carried from row to row
            // like the other caches.
            int sifraProizvodjaca = 0;
            int sifraProizvodjacaID = 0;
            int sifraUvoznika = 0;
            int sifraUvoznikaID = 0;
            
            // One pass per grid row. Each row is either rewritten in place with resolved values or
            // ends the whole load. There is no second pass, so a failure in a later row does not
            // undo lookups or inserts already done for earlier rows.
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                // With more than 99 rows, the percent is (i + 1) divided by the integer rowCount /
                // 99. For 198 rows the divisor is 2, so row 100 shows 50 and row 198 shows 99.
                // With up to 99 rows the percent equals the row number.
                if (pom_kartica.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                }
                else
                {
                    oznaka.postaviProcenat(i+1);
                }

                // Any RuntimeException inside the row, such as a NumberFormatException from the
                // BigDecimal conversions below, lands in the catch at the end, which rejects the
                // row by its factory number.
                try {
                    // The factory number is the matching key for existing articles, so a blank one
                    // ends the load.
                    if (pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().length() == 0) {
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj je obavezna kolona!");
                        return false;
                    }
                    
                    // Strips a ".0" ending, so "12345.0" becomes "12345". replace removes every
                    // ".0" in the text, not only the last one. The stripped value is written back,
                    // so later reads of FAB_BROJ see it.
                    String fabrickiBroj = pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "FAB_BROJ").trim().replace(".0","") : pom_kartica.getStringAtCol(i, "FAB_BROJ").trim();
                    pom_kartica.setValueAt(fabrickiBroj, i, "FAB_BROJ");
                    
                    // A dot still present after stripping, as in "12.5", rejects the row. The
                    // message adds 2 to the index, so grid row 0 is reported as row 2.
                    if(pom_kartica.getStringAtCol(i, "FAB_BROJ").contains(".")){                        
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Fabrički broj " + fabrickiBroj + " je neispravan u redu " + (i+2) + " !");
                        return false;
                    }
                    // Existing article with this factory number, otherwise the next free code marked as new
                    ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
                    paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
                    paramsSifraPreduzeca.add(fabrickiBroj);
                    // The union yields one candidate with MAX(SIFRA)+1, marked NOVI with ID 0,
                    // plus any article of this company whose FAB_BROJ matches once spaces are
                    // removed, marked STARI. Ascending order with LIMIT 1 keeps the lowest SIFRA,
                    // and an existing code can never exceed the maximum, so a match always wins.
                    // With a highest code of 500 and a match at 120 the result is 120, STARI; with
                    // no match it is 501, NOVI. The MAX covers the whole nomen table, not only
                    // this company.
                    CursorTableModel sledeciSlobodanBroj = DataCollector.vratiKursorZa("SELECT T.SIFRA, NOVI_ARTIKAL, ID, T.NAZIV FROM (SELECT MAX(SIFRA)+1 AS SIFRA, 'NOVI' AS NOVI_ARTIKAL, 0 AS ID, '' NAZIV FROM nomen UNION SELECT SIFRA, 'STARI' AS NOVI_ARTIKAL, ID, NAZIV FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ',''))T ORDER BY T.SIFRA ASC LIMIT 1",
                            paramsSifraPreduzeca);
                    
                    // Only an existing article keeps its code here. A new one gets 0 in SIFRA,
                    // because the write phase numbers new articles itself from the company's own
                    // maximum.
                    int nomenSifra = sledeciSlobodanBroj.getIntAtCol("ID") > 0 ? sledeciSlobodanBroj.getIntAtCol("SIFRA") : 0;                                                                                                                        
                    int nomenId = sledeciSlobodanBroj.getIntAtCol("ID");
                    
                    pom_kartica.setValueAt(nomenSifra, i, "SIFRA");
                    pom_kartica.setValueAt(sledeciSlobodanBroj.getStringAtCol("NOVI_ARTIKAL"), i, "NOVI_ARTIKAL");
                                        
                    // For an existing article, the file's name is replaced by the catalog name.
                    // The grid shows that name, and the write phase's update sends it back instead
                    // of the name from the file.
                    if(sledeciSlobodanBroj.getStringAtCol("NOVI_ARTIKAL").equalsIgnoreCase("STARI")){
                        pom_kartica.setValueAt(sledeciSlobodanBroj.getStringAtCol("NAZIV"), i, "NAZIV_ARTIKLA");
                    }   
                    
                    // Rounded to three decimals, the same precision the write phase uses when
                    // comparing against STARA_CIJENA.
                    pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "VP_CIJENA"), 3),i,"VP_CIJENA");
                    
                    // Measures that are present go through BigDecimal, so scientific notation
                    // becomes plain digits; for example, "1.5E-3" becomes "0.0015". Text that is
                    // not a number throws NumberFormatException, which rejects the row through the
                    // catch. Blank or "null" values are left as read.
                    if(pom_kartica.getStringAtCol(i, "TEZINA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "TEZINA").trim().equalsIgnoreCase("null")){
                        pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "TEZINA")).toPlainString(), i, "TEZINA");
                    }                                        
                    if(pom_kartica.getStringAtCol(i, "NETO").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "NETO").trim().equalsIgnoreCase("null")){
                        pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "NETO")).toPlainString(), i, "NETO");
                    }
                    if(pom_kartica.getStringAtCol(i, "ZAPREMINA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "ZAPREMINA").trim().equalsIgnoreCase("null")){
                        pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "ZAPREMINA")).toPlainString(), i, "ZAPREMINA");
                    }
                    // Packaging stays text. A blank or literal "null" value becomes an empty
                    // string, which the write phase then skips.
                    if(pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().equalsIgnoreCase("null")){
                        pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "PAKOVANJE"), i, "PAKOVANJE");
                    }else{
                        pom_kartica.setValueAt("", i, "PAKOVANJE");
                    }                    
                    
                    // Bar codes also go through BigDecimal, so "3.8001234E12" becomes
                    // "3800123400000" and a bar code containing letters rejects the row. A blank
                    // or "null" value becomes empty and is not written for new articles.
                    if(pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "BAR_KOD").trim().equalsIgnoreCase("null")){
                        pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "BAR_KOD")).toPlainString(), i, "BAR_KOD");
                    }else{
                        pom_kartica.setValueAt("", i, "BAR_KOD");
                    }                                                          
                    
                    // The catalog number stays text, minus a ".0" ending as with FAB_BROJ; a blank
                    // or "null" value becomes empty.
                    if(pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "KATBROJ").trim().equalsIgnoreCase("null")){
                        pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "KATBROJ").trim().endsWith(".0") ? pom_kartica.getStringAtCol(i, "KATBROJ").trim().replace(".0", "") : pom_kartica.getStringAtCol(i, "KATBROJ").trim() , i, "KATBROJ");
                    }else{
                        pom_kartica.setValueAt("", i, "KATBROJ");
                    }      
                           
                    // The unit is required. The next check also rejects the literal text "null"
                    // and anything of four or more characters, so "kom" passes and "komad" fails.
                    if (pom_kartica.getStringAtCol(i, "JM").trim().length() == 0 ) {
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "JM je obavezna kolona na artiklu " + fabrickiBroj + "!");
                        return false;
                    }  
                    if(pom_kartica.getStringAtCol(i, "JM").trim().length() <= 0 || pom_kartica.getStringAtCol(i, "JM").trim().equalsIgnoreCase("null") || pom_kartica.getStringAtCol(i, "JM").trim().length() >= 4 || pom_kartica.getStringAtCol(i, "JM").trim().length() == 0){
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna jedinica mjere!\nŠifra: " + pom_kartica.getStringAtCol(i, "FAB_BROJ").trim());
                        return false;                        
                    }
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "JM"), i, "JM");
                    
                    // Both stay 0 for a new article. A non-zero price for a new article is
                    // therefore stored directly in the write phase instead of through a
                    // level-change document.
                    double kol = 0;
                    double prodcena = 0;
                                                                                           
                    // For an existing article, stock is KOLUL-KOLIZ from lager for aSkladisteID,
                    // and the old price is PRODCENA from cenovnik for the sklaid field.
                    // printPressed passes sklaid as aSkladisteID, so both lookups use the same
                    // warehouse. An empty result gives 0.
                    if(sledeciSlobodanBroj.getIntAtCol("ID") > 0){
                        dodajUslov("SKLAID", aSkladisteID);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }                                                
                        dodajUslov("NOMENID", nomenId);
                        CursorTableModel rs = findCol("lager", "KOLUL-KOLIZ AS KOL");
                        kol = !rs.isEmpty() ? rs.getDoubleAtCol("KOL") : 0;                                                
                                                
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }                                                
                        dodajUslov("NOMENID", nomenId);
                        rs = findCol("cenovnik", "PRODCENA");
                        prodcena = !rs.isEmpty() ? rs.getDoubleAtCol("PRODCENA") : 0;
                    }
                    // In the write phase, LAGER and STARA_CIJENA decide whether a price change is
                    // stored directly or as a level change; the Lager renderer colours the row
                    // from the same values.
                    pom_kartica.setValueAt(kol,i,"LAGER");
                    pom_kartica.setValueAt(prodcena,i,"STARA_CIJENA");

                    // The brand table is queried only when the code differs from the cached one
                    // and is not 0. A row repeating the previous code reuses the cached brand.
                    if (brend != (int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND") && (int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND") != 0) {
                        dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND"));
                        CursorTableModel rs = findCol("brend", "SIFRA");
                        brend = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
                    }
                    
                    // A brand code that converts to 0 rejects the row as missing. A non-zero code
                    // that the lookup left at 0 is reported as unknown by the next check.
                    if ((int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND") == 0) {
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Brend je obavezna kolona na artiklu " + fabrickiBroj + "!");
                        return false;
                    }
                    
                    if (brend == 0 && (int)pom_kartica.getDoubleAtCol(i, "SIFRA_BREND") != 0) {
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji BREND " + pom_kartica.getStringAtCol(i, "SIFRA_BREND") + " " + pom_kartica.getStringAtCol(i, "BREND"));
                        return false;
                    } else {
                        pom_kartica.setValueAt(brend, i, "SIFRA_BREND");
                    }
                                        
                    // The tax lookup runs only when POREZ_SIFRA changes. porez starts at 0, so a
                    // first row with code 0 runs no query, leaves porezID at 0 and is rejected
                    // below. If code 3 is found, porez becomes 3 and porezID its ID, and later
                    // rows with 3 reuse both.
                    if (porez != (int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA")) {
                        ArrayList<Object> params = new ArrayList<>();
                        params.add((int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"));
                        String sql = "SELECT SIFRA, ID FROM porez where SIFRA=?";
                        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
                        
                        porez = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
                        porezID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
                    }                    
                    
                    if (porezID == 0) {
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji porez!\nŠifra: " + (int)pom_kartica.getDoubleAtCol(i, "POREZ_SIFRA"));
                        return false;
                    } else {
                        pom_kartica.setValueAt(porez, i, "POREZ_SIFRA");
                        pom_kartica.setValueAt(porezID, i, "POREZID");
                    }                                   
                    
                    // A missing group, or a numeric group code that reads as 0, stops the load
                    // before any group is looked up or created.
                    String grupaTekst = pom_kartica.getStringAtCol(i, "GRUPA").trim();
                    if (grupaTekst.length() == 0 || grupaTekst.equalsIgnoreCase("null") || (!isLetters(grupaTekst) && (int)pom_kartica.getDoubleAtCol(i, "GRUPA") == 0)) {                        
                        dozvoljenUpis = false;
                        oznaka.zatvori();
                        SwingUtil.prikaziNeispravanUnos(this, "Grupa je obavezna kolona na artiklu " + fabrickiBroj + "!");
                        return false;
                    }
                    
                    // A group may be a name or a number, chosen by isLetters on the trimmed text.
                    // A name is looked up, or created, by NAZIV, and the cell is replaced by the
                    // group's SIFRA. A number is looked up, or created, by SIFRA, and the cell
                    // keeps the number. Both branches fill GRUPAID.
                    if(pom_kartica.getStringAtCol(i, "GRUPA").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "GRUPA").trim().equalsIgnoreCase("null")){
                        if (isLetters(pom_kartica.getStringAtCol(i, "GRUPA").trim())) {
                            // The cache comparison ignores case and uses trimmed text, but the
                            // query sends the untrimmed cell text as NAZIV.
                            if(!grupaNaziv.equalsIgnoreCase(pom_kartica.getStringAtCol(i, "GRUPA").trim())){
                                if(!(pom_kartica.getStringAtCol(i, "GRUPA").trim().length() == 0)){
                                    
                                    ArrayList<Object> params = new ArrayList<>();
                                    params.add(Procedure.sifra_preduzeca);
                                    params.add(pom_kartica.getStringAtCol(i, "GRUPA"));
                                
                                    String sql = "SELECT SIFRA, ID FROM grupa where SIFRAP=? AND NAZIV=?";
                                    CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

                                    grupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
                                    grupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");   
                                    grupaNaziv = pom_kartica.getStringAtCol(i, "GRUPA");
                                }
                            }
                            // When the name is not found, the new group gets the company's highest
                            // SIFRA plus one (15 when the highest is 14) with the trimmed name as
                            // NAZIV. The row is then read back by that code to get its ID.
                            if(grupa == 0 && !(pom_kartica.getStringAtCol(i, "GRUPA").trim().length() == 0)){
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                String sql = "SELECT MAX(SIFRA)+1 AS SIFRA FROM grupa WHERE SIFRAP=?";
                                CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, params);                                
                                int sifraMax = ctmSifra.getIntAtCol("SIFRA");
                                    
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA",sifraMax);
                                dodajUpis("NAZIV",pom_kartica.getStringAtCol(i, "GRUPA").trim());
                                insertTab("grupa");
                                
                                params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                params.add(sifraMax);                                
                                sql = "SELECT SIFRA, ID FROM grupa where SIFRAP=? AND SIFRA=?";
                                CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
                                grupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
                                grupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
                                grupaNaziv = pom_kartica.getStringAtCol(i, "GRUPA");
                            }
                            pom_kartica.setValueAt(grupa, i, "GRUPA");
                            pom_kartica.setValueAt(grupaID, i, "GRUPAID");                                                        
                        }
                        else
                        {
                            // Clearing the cached name makes the next row with a group name run
                            // its query again, even if it repeats a name seen before this numeric
                            // row.
                            grupaNaziv = "";
                            if (grupa != (int)pom_kartica.getDoubleAtCol(i, "GRUPA") && (int)pom_kartica.getDoubleAtCol(i, "GRUPA") != 0) {                        
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                params.add((int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
                                
                                String sql = "SELECT SIFRA, ID FROM grupa where SIFRAP=? AND SIFRA=?";
                                CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
                                
                                grupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
                                grupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");   
                            }
                            
                            // A numeric code the lookup did not find is inserted with the number
                            // itself as NAZIV. grupa is not updated afterwards, so the following
                            // check still differs and reads the new row's ID. Trace: missing code
                            // 7 leaves grupa at 0, SIFRA 7 is inserted with name 7, then its ID is
                            // fetched; a following row with 7 finds it through the normal query.
                            if (grupa == 0 && (int)pom_kartica.getDoubleAtCol(i, "GRUPA") != 0) {                        
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
                                dodajUpis("NAZIV", (int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
                                insertTab("grupa");
                            }                    
                            
                            if (grupa != (int)pom_kartica.getDoubleAtCol(i, "GRUPA")) {
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "GRUPA"));
                                CursorTableModel rs = findCol("grupa", "ID");
                                grupaID = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
                            }   
                            pom_kartica.setValueAt((int)pom_kartica.getDoubleAtCol(i, "GRUPA"), i, "GRUPA");
                            pom_kartica.setValueAt(grupaID, i, "GRUPAID");
                        }
                    }
                                        
                    // The subgroup is optional. A blank or "null" cell skips this block and leaves
                    // PODGRUPA and PODGRUPAID untouched; otherwise the group logic applies, with
                    // the differences noted below.
                    if(pom_kartica.getStringAtCol(i, "PODGRUPA").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "PODGRUPA").trim().equalsIgnoreCase("null")){
                        if (isLetters(pom_kartica.getStringAtCol(i, "PODGRUPA").trim())) {
                            if(!podgrupaNaziv.equalsIgnoreCase(pom_kartica.getStringAtCol(i, "PODGRUPA").trim())){
                                if(!(pom_kartica.getStringAtCol(i, "PODGRUPA").trim().length() == 0)){
                                    
                                    ArrayList<Object> params = new ArrayList<>();
                                    params.add(Procedure.sifra_preduzeca);
                                    params.add(pom_kartica.getStringAtCol(i, "PODGRUPA").trim());
                                
                                    String sql = "SELECT SIFRA, ID FROM podgrupa where SIFRAP=? AND NAZIV=?";
                                    CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

                                    podgrupaSifra = ctm.isEmpty() ? "" : ctm.getStringAtCol("SIFRA");
                                    podgrupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
                                    podgrupaNaziv = pom_kartica.getStringAtCol(i, "PODGRUPA");
                                }
                            }
                            // A new subgroup's SIFRA is the company's highest subgroup ID plus
                            // one, not the highest SIFRA as for groups. Creation is triggered by
                            // podgrupaID being 0 rather than by the code.
                            if(podgrupaID == 0 && !(pom_kartica.getStringAtCol(i, "PODGRUPA").trim().length() == 0)){
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                
                                String sql = "SELECT MAX(ID)+1 AS SIFRA FROM podgrupa WHERE SIFRAP=?";
                                CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, params);
                                
                                int sifraMax = ctmSifra.getIntAtCol("SIFRA");                                    
                                
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA",sifraMax);
                                dodajUpis("NAZIV",pom_kartica.getStringAtCol(i, "PODGRUPA").trim());
                                insertTab("podgrupa");
                                
                                params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                params.add(sifraMax); 
                                
                                sql = "SELECT SIFRA, ID FROM podgrupa where SIFRAP=? AND SIFRA=?";
                                CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

                                podgrupaSifra = ctm.isEmpty() ? "" : ctm.getStringAtCol("SIFRA");
                                podgrupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
                                podgrupaNaziv = pom_kartica.getStringAtCol(i, "PODGRUPA");
                            }
                            // Resetting the numeric cache makes a following row with a numeric
                            // subgroup always run its lookup.
                            podgrupa = 0;
                            // The code is stored as text taken from the SIFRA column here, while
                            // the numeric branch stores an int.
                            pom_kartica.setValueAt(podgrupaSifra, i, "PODGRUPA");
                            pom_kartica.setValueAt(podgrupaID, i, "PODGRUPAID");                                                        
                        }
                        else
                        {
                            // Clearing the name cache makes the next named subgroup query again,
                            // as for groups.
                            podgrupaNaziv = "";
                            if (podgrupa != (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA") && (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA") != 0) {                        
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                params.add((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
                                
                                String sql = "SELECT SIFRA, ID FROM podgrupa where SIFRAP=? AND SIFRA=?";
                                CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
                                
                                podgrupa = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
                                podgrupaID = ctm.isEmpty() ? 0 : ctm.getIntAtCol("ID");
                            }                            
                            
                            // Same insert step as for groups, with the number as the name; the
                            // check that follows reads the new ID.
                            if (podgrupa == 0 && (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA") != 0) {                        
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
                                dodajUpis("NAZIV", (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
                                insertTab("podgrupa");
                            }  
                            
                            if (podgrupa != (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA")) {
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"));
                                CursorTableModel rs = findCol("podgrupa", "ID");
                                podgrupaID = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
                            }   
                            
                            pom_kartica.setValueAt((int)pom_kartica.getDoubleAtCol(i, "PODGRUPA"), i, "PODGRUPA");
                            pom_kartica.setValueAt(podgrupaID, i, "PODGRUPAID");
                        }
                    }                    
                    
                    // The description uses the opisn table, which is searched and numbered without
                    // a company condition. A name is found by NAZIV or inserted with the
                    // table-wide highest SIFRA plus one. A number is found by SIFRA or inserted
                    // with the number as NAZIV. In both cases the cell ends up holding the numeric
                    // code.
                    if(pom_kartica.getStringAtCol(i, "N_OPIS").trim().length() != 0 && !pom_kartica.getStringAtCol(i, "N_OPIS").trim().equalsIgnoreCase("null")){


                        if (isLetters(pom_kartica.getStringAtCol(i, "N_OPIS").trim())) {
                            if(!opisNNaziv.equalsIgnoreCase(pom_kartica.getStringAtCol(i, "N_OPIS").trim())){
                                if(!(pom_kartica.getStringAtCol(i, "N_OPIS").trim().length() == 0)){
                                    
                                    ArrayList<Object> params = new ArrayList<>();                                
                                    params.add(pom_kartica.getStringAtCol(i, "N_OPIS"));
                                                                                                                                                                                                                                                                                                                                                              
                                    String sql = "SELECT SIFRA FROM opisn where NAZIV=?";
                                    CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

                                    opisN = ctm.isEmpty() ? 0 : ctm.getIntAtCol("SIFRA");
                                    opisNNaziv = pom_kartica.getStringAtCol(i, "N_OPIS");
                                }
                            }
                            if(opisN == 0 && !(pom_kartica.getStringAtCol(i, "N_OPIS").trim().length() == 0)){
                                 
                                String sql = "SELECT MAX(SIFRA)+1 AS SIFRA FROM opisn";                                                         
                                CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, null);
                                                                                                                           
                                int sifraMax = ctmSifra.getIntAtCol("SIFRA");
                                    
                                dodajUslov("SIFRA",sifraMax);
                                dodajUpis("NAZIV",pom_kartica.getStringAtCol(i, "N_OPIS"));
                                insertTab("opisn");
                                // The cache takes the new code directly, so the same name on the
                                // next row skips both the query and the insert.
                                opisN = sifraMax;
                            }
                            pom_kartica.setValueAt(opisN, i, "N_OPIS");                                                       
                        }
                        else
                        {
                            if (opisN != (int)pom_kartica.getDoubleAtCol(i, "N_OPIS") && (int)pom_kartica.getDoubleAtCol(i, "N_OPIS") != 0) {                                                                                
                                dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "N_OPIS"));
                                CursorTableModel rs = findCol("opisn", "SIFRA");
                                opisN = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
                            }                            
                            
                            // opisN is not updated after this insert, so a next row with the same
                            // number queries again and finds the new row.
                            if (opisN == 0 && (int)pom_kartica.getDoubleAtCol(i, "N_OPIS") != 0) {                        
                                dodajUslov("SIFRA", (int)pom_kartica.getDoubleAtCol(i, "N_OPIS"));
                                dodajUpis("NAZIV", (int)pom_kartica.getDoubleAtCol(i, "N_OPIS"));
                                insertTab("opisn");
                            }  
                            pom_kartica.setValueAt((int)pom_kartica.getDoubleAtCol(i, "N_OPIS"), i, "N_OPIS");
                        }
                    } 

                    // The producer is checked against komt only when its code differs from the
                    // previous row's. A missing non-zero code is listed for the report; otherwise
                    // the ID is taken from the result, or 0 when nothing was found. The cache is
                    // updated after the row, so only the first of several consecutive rows with
                    // the same missing producer is listed.
                    if(sifraProizvodjaca != (int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA")){
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(Procedure.sifra_preduzeca);
                        params.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA"));
                                                                                                                                                                                                                                                                                                                                                              
                        String sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
                        CursorTableModel ctmproizvodjac = DataCollector.vratiKursorZa(sql, params);

                        if(ctmproizvodjac.isEmpty() && (int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA") != 0){
                            if (sifraProizvodjaca != (int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA")) {
                                Vector<Object> vrijednostListe = new Vector<>();
                                vrijednostListe.add(fabrickiBroj);
                                vrijednostListe.add(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
                                vrijednostListe.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA"));
                                vrijednostListe.add(0);
                                listaNeproknjizenihStavki.addRow(vrijednostListe);                                                                                         
                                
                            }
                        }
                        else{
                            sifraProizvodjacaID = ctmproizvodjac.isEmpty() ? 0 : ctmproizvodjac.getIntAtCol("ID");
                        }
                    }
                    // The importer follows the same steps as the producer, with the missing code
                    // placed in the fourth report column.
                    if(sifraUvoznika != (int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA")){
                        ArrayList<Object> params = new ArrayList<>();
                        params = new ArrayList<>();                                
                        params.add(Procedure.sifra_preduzeca);
                        params.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"));
                                                                                                                                                                                                                                                                                                                                                              
                        String sql = "SELECT SIFRA, ID FROM komt where SIFRAP=? AND SIFRA=?";
                        CursorTableModel ctmUvoznik = DataCollector.vratiKursorZa(sql, params);
                        
                        if(ctmUvoznik.isEmpty() && (int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA") != 0){
                            if (sifraUvoznika != (int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA")) {
                                Vector<Object> vrijednostListe = new Vector<>();
                                vrijednostListe.add(fabrickiBroj);
                                vrijednostListe.add(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
                                vrijednostListe.add(0);
                                vrijednostListe.add((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"));
                                listaNeproknjizenihStavki.addRow(vrijednostListe);                                                                                         
                                
                            }
                        }else{
                            sifraUvoznikaID = ctmUvoznik.isEmpty() ? 0 : ctmUvoznik.getIntAtCol("ID");
                        }
                    }
                    
                    // Writes the resolved IDs. SIFRA_UVOZNIKA is also rewritten as an int, while
                    // SIFRA_PROIZVODJACA keeps its value as read.
                    pom_kartica.setValueAt(sifraProizvodjacaID, i, "PROIZVODJACID");
                    pom_kartica.setValueAt((int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA"), i, "SIFRA_UVOZNIKA");
                    pom_kartica.setValueAt(sifraUvoznikaID, i, "UVOZNIKID");
                         
                    // The caches are updated only after both lookups, so the comparisons above see
                    // the previous row's codes.
                    sifraProizvodjaca = (int)pom_kartica.getDoubleAtCol(i, "SIFRA_PROIZVODJACA");
                    sifraUvoznika = (int)pom_kartica.getDoubleAtCol(i, "SIFRA_UVOZNIKA");
                    
                    // The country code is normalised through BigDecimal like the measures, so text
                    // that is not a number rejects the row; a blank or "null" cell becomes 0.
                    if(pom_kartica.getStringAtCol(i, "SIFRA_ZEMLJE_PORIJEKLA").trim().length() > 0 && !pom_kartica.getStringAtCol(i, "SIFRA_ZEMLJE_PORIJEKLA").trim().equalsIgnoreCase("null")){                                            
                        pom_kartica.setValueAt(new BigDecimal(pom_kartica.getStringAtCol(i, "SIFRA_ZEMLJE_PORIJEKLA")).toPlainString(), i, "SIFRA_ZEMLJE_PORIJEKLA");
                    }                 
                    else{
                        pom_kartica.setValueAt(0, i, "SIFRA_ZEMLJE_PORIJEKLA");
                    }

                    }catch(RuntimeException e){
                            // Rejects the row for any runtime failure inside it and names it by
                            // FAB_BROJ, which may already hold the stripped value.
                            dozvoljenUpis = false;
                            oznaka.zatvori();
                            SwingUtil.prikaziNeispravanUnos(this, "Stavka sa brojem " + pom_kartica.getStringAtCol(i, "FAB_BROJ") + " nije dobro definisana.");
                            return false;
                    }
            }
            // Every row was resolved at this point, but any unknown producer or importer still
            // blocks the write. The report IzvNeproknjizeneStavkeImportaXls opens with the
            // collected rows, and the method returns true with dozvoljenUpis false.
            oznaka.zatvori();
            if(listaNeproknjizenihStavki.getRowCount() > 0){
                dozvoljenUpis = false;
                new PokreniReport("IzvNeproknjizeneStavkeImportaXls", listaNeproknjizenihStavki, null, application, false, false);             
            }        
            
        }
        else
        {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite datoteku!");                    
        }
        // Puts the new model on the table, both after a load and after the missing-file message.
        configureTable();
        return true;
    }
    
    /**
     * Dispatches the frame's button actions by name. "exel" loads a file, "upisi" writes the
     * loaded grid when dozvoljenUpis allows it, and other names go to the base class. The
     * warehouse is validated first for every action except one raised from txtSifras itself, and
     * sklaid is read again so the load and the write use the warehouse currently typed.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // After a load, "exel" falls through the later checks: it is not "upisi", so the final
        // else also passes it to super.printPressed.
        if (aReport.equalsIgnoreCase("exel")) {
            JFileChooser jFileChooser = new JFileChooser();
            // The chooser opens in the directory stored under Opcija.DODATAKPOPREDUZECU and offers
            // xls and xlsx files.
            jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
            FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
            jFileChooser.setFileFilter(filter);

            int option = jFileChooser.showOpenDialog(new JFrame());
            if (option == JFileChooser.APPROVE_OPTION) {
                File file = jFileChooser.getSelectedFile();

                // A false result means a row was rejected, and that row's own message has already
                // been shown before this general one.
                if (upisExel(file.getPath(), sklaid)) {                                                      
                    SwingUtil.setFocusTo(txtSifras, true);
                    SystemOut.println("Datoteka je ucitana!");
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                    SwingUtil.setFocusTo(txtSifras, true);
                }
            }
        }
        // The write works on the grid as the last passing load left it. dozvoljenUpis is cleared
        // only at the end, so it stays set if the loop returns early.
        if (aReport.equalsIgnoreCase("upisi") && dozvoljenUpis) {
            ProgresDijalog oznaka = new ProgresDijalog("Upisivanje",
                    "Upisivanje u toku", "Upisivanje je završeno", 450, 45);
                        
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            // New articles are numbered from this company's highest SIFRA, while the load's
            // preview used the maximum of the whole table.
            String sql = "SELECT MAX(SIFRA) AS SIFRA FROM nomen WHERE SIFRAP=?";
                        
            CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, params);
            int nomenSifraMax = ctmSifra.getIntAtCol("SIFRA");
            
            // One level-change document number is taken before any row, and every stock
            // revaluation in this run goes onto it.
            int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            int rbrNivelacije = 0;
            
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                if (pom_kartica.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                }
                else
                {
                    oznaka.postaviProcenat(i+1);
                }
                
                ArrayList<Object> paramsSifraPreduzeca = new ArrayList<>();
                paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
                paramsSifraPreduzeca.add(pom_kartica.getStringAtCol(i, "FAB_BROJ"));                                    
                // Each row is matched again by factory number, ignoring spaces, instead of relying
                // on NOVI_ARTIKAL. Two rows with the same new number therefore end as one insert
                // followed by an update of that article.
                CursorTableModel ctmSifraArtikla = DataCollector.vratiKursorZa("SELECT SIFRA, 'STARI' AS NOVI_ARTIKAL, ID FROM nomen WHERE SIFRAP = ? AND REPLACE(FAB_BROJ,' ','') = REPLACE(?,' ','')",
                        paramsSifraPreduzeca);                
                                                
                // Only unmatched rows use up a code. With a highest code of 500, rows that are
                // new, existing and new get 501, their own code and 502.
                if(ctmSifraArtikla.isEmpty()){
                    nomenSifraMax++;
                }
                
                int nomenSifra = ctmSifraArtikla.isEmpty() ? nomenSifraMax : ctmSifraArtikla.getIntAtCol("SIFRA");
                int nomenID = ctmSifraArtikla.isEmpty() ? 0 : ctmSifraArtikla.getIntAtCol("ID");
                                
                // New article: optional fields are written only when they are non-zero or
                // non-blank, while FAB_BROJ, POREZID and SIFKOR are always written. SIFRA_BREND
                // goes to the BREND column and N_OPIS to OPISN.
                if (nomenID == 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", nomenSifra);
                    
                    if(pom_kartica.getIntAtCol(i, "SIFRA_BREND") != 0){
                        dodajUpis("BREND", pom_kartica.getIntAtCol(i, "SIFRA_BREND"));
                    }
                    if(pom_kartica.getIntAtCol(i, "GRUPAID") != 0){
                        dodajUpis("GRUPAID", pom_kartica.getIntAtCol(i, "GRUPAID"));
                    }
                    if(pom_kartica.getIntAtCol(i, "PODGRUPAID") != 0){
                        dodajUpis("PODGRUPAID", pom_kartica.getIntAtCol(i, "PODGRUPAID"));
                    }   
                    if(pom_kartica.getIntAtCol(i, "N_OPIS") != 0){
                        dodajUpis("OPISN", pom_kartica.getIntAtCol(i, "N_OPIS"));
                    }
                    if(pom_kartica.getIntAtCol(i, "PROIZVODJACID") != 0){
                        dodajUpis("SIFRAPRID", pom_kartica.getIntAtCol(i, "PROIZVODJACID"));
                    }                    
                    if(pom_kartica.getIntAtCol(i, "UVOZNIKID") != 0){
                        dodajUpis("UVOZNIKID", pom_kartica.getIntAtCol(i, "UVOZNIKID"));
                    }
                    if(pom_kartica.getStringAtCol(i, "SIFRA_ZEMLJE_PORIJEKLA").trim().length() != 0){
                        dodajUpis("DRZAVA", pom_kartica.getStringAtCol(i, "SIFRA_ZEMLJE_PORIJEKLA"));
                    }
                    
                    if(pom_kartica.getStringAtCol(i, "KATBROJ").trim().length() != 0){
                        dodajUpis("KATBROJ", pom_kartica.getStringAtCol(i, "KATBROJ"));
                    }
                    if(pom_kartica.getStringAtCol(i, "BAR_KOD").trim().length() != 0){
                        dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BAR_KOD"));
                    }
                    
                    dodajUpis("FAB_BROJ", pom_kartica.getStringAtCol(i, "FAB_BROJ"));
                    
                    if(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA").trim().length() != 0){
                        dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
                    }                    
                    
                    dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));                                
                    
                    if(pom_kartica.getStringAtCol(i, "JM").trim().length() != 0){
                        dodajUpis("JM", pom_kartica.getStringAtCol(i, "JM"));
                    }
                    if(pom_kartica.getStringAtCol(i, "PAKOVANJE").trim().length() != 0){
                        dodajUpis("POM", pom_kartica.getStringAtCol(i, "PAKOVANJE"));
                    }
                    // Measures are rounded to five decimals, and a value of 0 is not written.
                    if(pom_kartica.getDoubleAtCol(i, "TEZINA") != 0){
                        dodajUpis("TEZINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5));
                    }                    
                    if(pom_kartica.getDoubleAtCol(i, "NETO") != 0){
                        dodajUpis("NETO", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5));
                    }  
                    if(pom_kartica.getDoubleAtCol(i, "ZAPREMINA") != 0){
                        dodajUpis("ZAPREMINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "ZAPREMINA"), 5));
                    }                    
                    
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab("nomen");
                    
                    // The new article's ID is read back by company and code, because the price and
                    // level-change steps below need it.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", nomenSifra);
                    CursorTableModel rsNomenID = findCol("nomen", "ID");
                    nomenID = rsNomenID.isEmpty() ? 0 : rsNomenID.getIntAtCol("ID");
                }
                else
                {
                    // Existing article, keyed by ID: only NAZIV, TEZINA and NETO, when present,
                    // and SIFKOR are passed; no other grid column is sent for it.
                    dodajUslov("ID", nomenID);
                    if(pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA").trim().length() != 0){
                        dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "NAZIV_ARTIKLA"));
                    } 
                    if(pom_kartica.getDoubleAtCol(i, "TEZINA") != 0){
                        dodajUpis("TEZINA", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "TEZINA"), 5));
                    }                    
                    if(pom_kartica.getDoubleAtCol(i, "NETO") != 0){
                        dodajUpis("NETO", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NETO"), 5));
                    }                      
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);                    
                    insertTab("nomen");
                }
                
                // Prices are compared at three decimals. Without stock, the new price is stored
                // directly through Procedure.upisCena; with stock, a level-change line is written
                // first.
                if (NumberUtil.round(pom_kartica.getDoubleAtCol(i, "VP_CIJENA"), 3) != NumberUtil.round(pom_kartica.getDoubleAtCol(i, "STARA_CIJENA"), 3)) {
                    if (pom_kartica.getDoubleAtCol(i, "LAGER") == 0) {
                        Procedure.upisCena(nomenID, sklaid, godina, "V", 0,
                                pom_kartica.getDoubleAtCol(i, "VP_CIJENA"), 0);
                    } else {                                        
                        // A document number of 0 returns from the whole action at the first row
                        // that needs a level change, before the finish message and before
                        // dozvoljenUpis is cleared.
                        if (brojDokNivelacije == 0) {
                            return;
                        }

                        double zalihe = pom_kartica.getDoubleAtCol(i, "LAGER");
                        double malcen = pom_kartica.getDoubleAtCol(i, "VP_CIJENA");
                        double ni_stara = pom_kartica.getDoubleAtCol(i, "STARA_CIJENA");

                        if (malcen != ni_stara && zalihe != 0) {

                            // Worked example: 10 units with an old price of 4.50 and a new price
                            // of 5.00 give a difference of 0.50 and an amount of 5.00. The amount
                            // is stored as IZNMALD and IZND, MALCEN holds the difference and
                            // NABCEN holds the new price.
                            double ni_razlika = malcen - ni_stara;
                            double ni_kol = zalihe;
                            double ni_nabcen = malcen;
                            // sklaMaloprodaja is false and never changes, so IZPDV and PDV are
                            // written as 0 whatever Procedure.pdv_preduzeca holds. The tax rate
                            // read below only feeds that formula.
                            boolean sklaMaloprodaja = false;

                            // The tax rate comes from the article's POREZID as stored in nomen,
                            // through two reads; a missing row gives 0.
                            dodajUslov("ID", nomenID);
                            rs = readTab("nomen");
                            boolean spoljnaPronadjena = !rs.isEmpty();
                            int porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;

                            dodajUslov("ID", porezid);
                            rs = readTab("porez");
                            spoljnaPronadjena = !rs.isEmpty();
                            double pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;

                            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
                            double ni_izpdv = (Procedure.pdv_preduzeca && sklaMaloprodaja) ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
                            double ni_pdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0;                                                                                                       
                            
                            // The document header is keyed by warehouse, year when several years
                            // are kept, type NI, the number taken before the loop and PRSID 0,
                            // with today as DPO. If insertTab reports failure, the whole action
                            // returns.
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            dodajUpis("DPO", new Date());
                            
                            boolean resultUpsert = insertTab("promet");
                            if (!resultUpsert)
                            {
                                return;                                                                                           
                            }
                            
                            // The header's ID is then read with the same key.
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            rs = findCol("promet", "ID");                                
                            int promid_niv = rs.getIntAtCol("ID");

                            // The line number grows by one for each levelled row across the whole
                            // write, so lines on the shared document are 1, 2, 3 in row order. A
                            // line is written only if that number is not already present.
                            rbrNivelacije++;
                            dodajUslov("PROMETID", promid_niv);
                            dodajUslov("RBR", rbrNivelacije);
                            rs = findCol("promets", "RBR");
                            if (rs.isEmpty()) {
                                dodajUslov("PROMETID", promid_niv);
                                dodajUslov("RBR", rbrNivelacije);
                                dodajUpis("NOMENID", nomenID);
                                dodajUpis("KOL", ni_kol);
                                dodajUpis("STARA", ni_stara);
                                dodajUpis("NABCEN", ni_nabcen);
                                dodajUpis("MALCEN", ni_razlika);
                                dodajUpis("IZNMALD", ni_iznos_razlike);
                                dodajUpis("IZND", ni_iznos_razlike);
                                dodajUpis("POREZID", porezid);
                                dodajUpis("PDV", ni_pdv);
                                dodajUpis("IZPDV", ni_izpdv);
                                resultUpsert = insertTab("promets");
                            }                               
                        }
                        
                        // After levelling, the new price is stored the same way as for an article
                        // without stock.
                        if(malcen != ni_stara){
                            Procedure.upisCena(nomenID, sklaid, godina, "V", 0, malcen, 0);
                        }
                    }
                }
            }       
            // Finish message and reset; a new load is needed before the next write.
            oznaka.zatvori();            
            SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
            dozvoljenUpis = false;  
        }
        else if(aReport.equalsIgnoreCase("upisi")){
            SwingUtil.prikaziNeispravanUnos(this, "Stavke su nepotpune!");
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }
        else
        {
            super.printPressed(aControl, aName, aReport);
        }
    }
    
    /**
     * Applies the grid layout when the model has columns. The NOVI_ARTIKAL status renderer goes to
     * column 21 and the stock renderer to column 19 by index; these are SIFRA and LAGER in the
     * column list from upisExel. The loop sets the same two renderers once per column.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);            
            // Row height scales with Procedure.fh from a base of 25; with fh 1.2 it is 30.
            tblSpisak.setRowHeight((int)(25 * Procedure.fh));            
            
            for (int i = 0; i < tblSpisak.getColumnCount(); i++) {                
                tblSpisak.getColumn(tblSpisak.getColumnName(21)).setCellRenderer(
                    new StatusColumnCellRendererNoviArtikal(Color.BLACK));
                tblSpisak.getColumn(tblSpisak.getColumnName(19)).setCellRenderer(
                    new StatusColumnCellRendererLager(Color.BLACK));                         
            }            
            
            // Lookup and ID columns get 0, 0, 0; brand, factory number, name, unit, prices,
            // measures, stock, code and status get non-zero widths.
            SwingUtil.setColumn(tblSpisak, "SIFRA_BREND", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "BREND", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "GRUPA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_OPIS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA_PROIZVODJACA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA_ZEMLJE_PORIJEKLA", 0, 0, 0);            
            SwingUtil.setColumn(tblSpisak, "SIFRA_UVOZNIKA", 0, 0, 0);                                                 
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 100, 500, 650);
            SwingUtil.setColumn(tblSpisak, "JM", 40, 45, 50);
            SwingUtil.setColumn(tblSpisak, "VP_CIJENA", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "POREZ_SIFRA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TEZINA", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "NETO", 60, 100, 160);
            SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);            
            SwingUtil.setColumn(tblSpisak, "PAKOVANJE", 0, 0, 0);            
            SwingUtil.setColumn(tblSpisak, "LAGER", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "STARA_CIJENA", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 80, 85, 95);
            SwingUtil.setColumn(tblSpisak, "NOVI_ARTIKAL", 80, 85, 95);                                    
            SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PROIZVODJACID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "UVOZNIKID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);         
        }
        // The base-class configuration runs whether or not the model had columns.
        super.configureTable();
    }

    /**
     * Non-numeric or empty text gives 0, which unosIspravanDo treats as missing.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    }
    
    /**
     * Validates the warehouse. After reading the field, it returns true for the warehouse field
     * itself without checking. Otherwise, code 0 and a code with no skla row for the company are
     * both rejected with the same message and focus returns to the field; a match sets sklaid.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtSifras) {
            return true;
        }        

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }                        
        
        // A code that matches no warehouse is rejected.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty(); 
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        return true;        
    }
    
    /**
     * Renders the SIFRA column with the given colour as foreground on green, switching to red when
     * the row's NOVI_ARTIKAL is NOVI, so articles to be created stand out.
     */
    class StatusColumnCellRendererNoviArtikal extends DefaultTableCellRenderer {

        private Color boja = null;
        private Color bojaSlova = null;
        private static final long serialVersionUID = -896855236454050146L;

        public StatusColumnCellRendererNoviArtikal(Color aColor) {
            boja = new Color(91, 247, 113);
            bojaSlova = aColor;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col) {
            // Calls the base renderer with tblSpisak instead of the table argument and reads
            // pom_kartica at the row index it is given.
            JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value,
                    isSelected, hasFocus, row, col);

            l.setBackground(boja);
            l.setForeground(bojaSlova);

            
            if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("NOVI")) {
                l.setBackground(new Color(251, 49, 39));
            }

            return l;
        }
    }
    
    /**
     * Renders the LAGER column: green by default, yellow for an existing article whose new price
     * differs from the old one, and red when that article also has stock above 0. Prices are
     * compared here without rounding.
     */
    class StatusColumnCellRendererLager extends DefaultTableCellRenderer {

        private Color boja = null;
        private Color bojaSlova = null;
        private static final long serialVersionUID = -896855236454050146L;

        public StatusColumnCellRendererLager(Color aColor) {
            boja = new Color(91, 247, 113);
            bojaSlova = aColor;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col) {
            JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value,
                    isSelected, hasFocus, row, col);

            l.setBackground(boja);
            l.setForeground(bojaSlova);

            if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "VP_CIJENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
                l.setBackground(new Color(255, 255, 0));
            }
            // The red check runs last, so it overrides yellow.
            if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI") && pom_kartica.getDoubleAtCol(row, "LAGER") > 0 && pom_kartica.getDoubleAtCol(row, "VP_CIJENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
                l.setBackground(new Color(251, 49, 39));
            }

            return l;
        }
    }
    
    /**
     * Lays out one row with a label, the warehouse code field and its read-only name field.
     */
    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(0, 1);

        JPanel red = createFlowPane();

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 57)); 
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelPolja.add(red);

        container.add(panelPolja);
    }

    /**
     * Bottom bar: the Excel button raises action "exel" and the Upiši button raises "upisi", both
     * handled in printPressed. An empty label 750 wide with red text sits between them.
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        JButton dugme = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
        dugme.setFocusable(false);
        red.add(dugme);
        red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
        
        red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
        container.add(red);
    }

    /**
     * The west and east sides hold no controls.
     */
    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }



}
