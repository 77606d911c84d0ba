/*
 * Collects a warehouse code, an optional manufacturer, an optional article range, a currency label
 * and a ratio, then prints the stock price list with each price also divided by that ratio.
 * saEkrana copies the text fields into the instance fields. unosIspravanDo validates those fields
 * in screen order and turns the entered article barcodes into article codes. printPressed then
 * resolves the database IDs, builds the SQL and its positional parameters, loads the result into
 * pom_kartica and configures the table. It then prepares the report and hands over to the
 * superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajLagerCjenovnikValuta extends IzvjestajMrezaFrame{
    
    private static final long serialVersionUID = 6247611319750472914L;
    
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtProizvodjaca;
    private JTextField txtProizvodjacaNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtValuta;
    private JTextField txtOznakaValute;
    
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private int godina = 0;
    private double valuta = 0.0;
    private String oznaka_valute = "";
    /**
     * Database ID of the warehouse whose code is in sifras. It is set by unosIspravanDo and again
     * by printPressed, and 0 means no warehouse row was found.
     */
    private int sklaid = 0;
    private int proizvodjac = 0;
    /**
     * ID of the manufacturer row found in printPressed. When it is 0 the manufacturer condition
     * and its parameter are both left out of the query.
     */
    private int proizvodjacID = 0;
    /**
     * Last barcode already looked up for each end of the range, so the nomen lookup runs only when
     * the typed value changes (compared case-insensitively).
     */
    private String barOdStari = "";
    private String barDoStari = "";
    
    public IzvjestajLagerCjenovnikValuta(Application aApp) {
        super(aApp);
        setTitle("Izvještaj cjenovnik lager sa valutom");
        godina = Procedure.godina_preduzeca;
        // Starts as a fresh model; configureTable installs it on the table only once it has
        // columns, which happens after a query has run.
        pom_kartica = new CursorTableModel();
        pack();
    }
    
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(359);
        // unosIspravanDo treats an empty txtSifrasNatpis as an unknown warehouse code, so
        // validation depends on this name field.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // sklaid is still 0 at this point; unosIspravanDo binds the browse again with the resolved
        // warehouse when focus reaches this field.
        KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);
        
        // Read-only code and name fields filled by unosIspravanDo from the barcode lookup, and
        // read back by saEkrana.
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(233);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);
        
        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(233);
        
        txtProizvodjaca = SwingUtil.createSelectAllTextField(35, true, 4);
        txtProizvodjaca.addFocusListener(new ProveraUnosaListener(this));
        txtProizvodjaca.setDocument(new NumberDocument(6));
        txtProizvodjacaNatpis = SwingUtil.createReadOnlyTextField(359);
        txtProizvodjaca.addFocusListener(new NazivPoKljucuListener(txtProizvodjaca,txtProizvodjacaNatpis,"KOMT","SIFRA","NAZIV"));
        txtProizvodjaca.addKeyListener(KeyListeners.browseKomt(txtProizvodjaca,application));
         
        txtOznakaValute = SwingUtil.createSelectAllTextField(35, true);
        txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
        txtOznakaValute.setDocument(new StringDocument(3, true));
        
        txtValuta = SwingUtil.createSelectAllTextField(75, true, 4);
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.setDocument(new NumberDocument(3, 5));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // Single action button; "IzvCjenovnikValuta" is the report name that arrives in
        // printPressed as aReport.
        content.add(createButton(new DoActionMreza(this,Nazivi.Cjenovnik(false) + " sa valutom","IzvCjenovnikValuta")));
        aContainer.add(content);
    }
    
    @Override
    public void printPressed(Component aControl,String aName,String aReport){
        if(!unosIspravanDo(aControl)) return;
        
        // The manufacturer lookup filters by company only when Opcije.komtpred is set, and always
        // by the entered code; an empty result gives proizvodjacID 0.
        if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",proizvodjac);
            CursorTableModel rs = findCol("komt","ID");
            proizvodjacID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // New parameter map for every print, so no values from an earlier run carry over.
        paramsMap = new HashMap<String, Object>();

        // The warehouse row is read again here because its SIFRA and NAZIV also go into the report
        // parameters; an empty result gives 0 and an empty name.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
            rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        // Header for the currency column: the price label, a space and the entered currency tag.
        paramsMap.put("cenavaluta", (Nazivi.Cijena(false) + " " + oznaka_valute));
        paramsMap.put("cenaw",Nazivi.Cijena(false));
        
        // Order must match the ? placeholders in the SQL: the ratio used as divisor, the warehouse
        // ID, then the manufacturer ID and the two range codes. Each optional value is added under
        // the same test that adds its SQL fragment.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(valuta);
        params.add(sklaid);
        if(proizvodjacID != 0) params.add(proizvodjacID);
        if(sifranOd != 0){
            params.add(sifranOd);
            params.add(sifranDo);
        }

        // @b numbers the rows. The inner ORDER BY with the maximum unsigned 64-bit LIMIT keeps
        // MySQL from discarding the sort in the derived table, so RBR follows warehouse and
        // article order. CENA uses 6 decimals when Dodatak.pass() is true, otherwise the option
        // value or 2. Example at 2 decimals: PRODCENA 11.70 with a ratio of 1.95583 gives
        // CENA_VALUTE 5.98. The conditions on N also drop stock rows that have no nomen match,
        // along with rows whose PROIZVOD is 'U'.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.* FROM "
            + "(SELECT @b:=0)b, (SELECT N.SIFRA AS SIFRAN, N.NAZIV AS NAZIVN, "
            + "ROUND(C.PRODCENA, " + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "2") + ") AS CENA, "
            + "ROUND((C.PRODCENA / ?), " + (Dodatak.pass() ? "6" : "2") + ") AS CENA_VALUTE"
            + " FROM lager AS L"
            + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID"
            + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID"
            + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID  AND L.NOMENID = C.NOMENID"
            + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
            + " WHERE L.SKLAID = ? " 
            + (proizvodjacID != 0 ? " AND N.SIFRAPRID = ? " : "")
            + (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
            + " AND N.PROIZVOD <> 'U' "
            + " ORDER BY S.SIFRA, N.SIFRA LIMIT 18446744073709551615) AS T ORDER BY RBR";

        // The query result replaces the table model, and report and naslov are stored for the
        // superclass print, which runs after the report is prepared.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl,aName,aReport);
        
    }
    
    @Override
    protected void configureTable() {
        // Skips setup when the model has no columns, so the table keeps its current model.
        if(pom_kartica.getColumnCount() != 0){
            tblSpisak.setModel(pom_kartica);
            //setColumn(tableName, colName, label, minWidth, prefWidth, maxWidth)
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIVN", 100, 400, 800);
            SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "CENA_VALUTE", (Nazivi.CIJENA(false) + " VALUTA"), 80, 105, 125);
        }
    }
    
    /**
     * Parsing falls back to the default, so blank or non-numeric text gives 0 or 0.0. A blank
     * barcode becomes "0", which later parses to article code 0, meaning no range.
     */
    public void saEkrana(){
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        proizvodjac = NumberUtil.strToIntDef(txtProizvodjaca.getText().trim(),0);
        oznaka_valute = txtOznakaValute.getText().trim();
        valuta = NumberUtil.strToDoubleDef(txtValuta.getText().trim(), 0.0);
    }
    
    /**
     * Checks fields from top to bottom and returns true as soon as it reaches aControl, so leaving
     * a field checks only the fields above it. Along the way it resolves sklaid and fills the
     * article code fields. It fails on the first problem, showing a message and moving focus to
     * the field that needs fixing.
     */
    public boolean unosIspravanDo(Component aControl){
        saEkrana();
        
        if(aControl == txtSifras) return true;
        if(sifras == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                boolean result = !rs.isEmpty();
                sklaid = result ? rs.getIntAtCol("ID") : 0;
            // Validity is judged by the name filled from the warehouse code, not by the row just
            // read.
            if(txtSifrasNatpis.getText().length() == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        if(aControl == txtProizvodjaca) return true;
        // Manufacturer is optional: 0 passes, and a nonzero code must have produced a name.
        if(proizvodjac != 0 && txtProizvodjacaNatpis.getText().length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
            SwingUtil.setFocusTo(txtProizvodjaca, true);
            return false;
        }
        if(aControl == txtBarOd){
            // Rebinds the article browse now that sklaid is known, so the browse offers the chosen
            // warehouse.
            KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);
            return true;
        }
        // The barcode is mapped to a nomen ID and its row. If no row is found, the barcode itself
        // is parsed as the article code: "125" gives 125, "ABC" gives 0.
        if(txtBarOd.getText().length() > 0){
            if(!barOd.equalsIgnoreCase(barOdStari)){
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                    CursorTableModel rs = readTab("nomen");
                    boolean result =!rs.isEmpty(); 

                sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                if(rs.isEmpty()){
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // Clearing the barcode resets the cache, so typing the same barcode again triggers a
            // new lookup.
            barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }
        

        if(aControl == txtBarDo){
            // Pre-fills the end of the range with the start barcode, so a single article needs
            // only one entry.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);
            return true;
        }
        if(txtBarDo.getText().length() > 0){
            if(!barDo.equalsIgnoreCase(barDoStari)){
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                    CursorTableModel rs = readTab("nomen");
                    boolean result =!rs.isEmpty(); 
                if(result){
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
            txtSifranDoNatpis.setText("");
        }
        // A start code without an end code is rejected; sifranOd 0 means no range at all.
        if(sifranOd > 0 && sifranDo == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        // For example 50 to 20 fails. An end code with start 0 passes here, and printPressed adds
        // the range filter only when sifranOd is nonzero.
        if(sifranOd > sifranDo){
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        
        if(aControl == txtOznakaValute) return true;
        if(oznaka_valute.length() == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku valute!");
            SwingUtil.setFocusTo(txtOznakaValute, true);
            return false;
        }
        if(aControl == txtValuta) return true;
        // The ratio is the divisor of CENA_VALUTE in the query, so 0 is not accepted.
        if(valuta == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu!");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        
        return true;
    }
    
    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Skladište:", 90));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvođač:", 90));
        row.add(txtProizvodjaca);
        row.add(txtProizvodjacaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 90));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 90));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Oznaka valute:", 90));
        row.add(txtOznakaValute);
        row.add(SwingUtil.createJLabel("odnos:", 30));
        row.add(txtValuta);
        content.add(row);
        
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        // Print button plus a wide red label beside it.
        JPanel row = createFlowPane(); 
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel(" ",650, 22,Color.RED));
        aContainer.add(row);
    }
    
}
