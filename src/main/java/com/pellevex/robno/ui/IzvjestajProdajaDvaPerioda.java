/*
 * Builds a report of issued quantities per article, comparing a running total up to an end date
 * with the part of it from a start date on, with optional filters for warehouse, supplier and
 * article-code range. The fields are checked in screen order by unosIspravanDo, which reads them
 * through saEkrana into instance fields and resolves article codes and the warehouse ID.
 * printPressed then looks up the warehouse and supplier IDs and builds the SQL. Its parameter list
 * must follow the placeholder order. It loads the result into pom_kartica, lays out the grid with
 * configureTable and hands the same data to the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajProdajaDvaPerioda extends IzvjestajMrezaFrame{
    
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPdvDN;
    private JTextField txtSerija;
    
    JLabel lblUkupno1;
    JLabel lblUkupno3;
    
    /**
     * Company year, read once in each constructor; it is bound as the GODINA parameter only when
     * Opcije.viseGodina is on, and it is given to the article and serial browse listeners.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifrak = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Warehouse ID found by unosIspravanDo and passed to the browse listeners; printPressed uses a
     * local of the same name instead of this field.
     */
    private int sklaid;

    JLabel lblKol;
    JLabel lblVredmali;
    JLabel lblVredveliki;
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblCetiriReda;
    
    /**
     * True when the warehouse type shown is "M" or "Q"; it decides whether the tax field is filled
     * with "D" or "N".
     */
    private boolean sklaVrstaM = false;
    /**
     * The last barcodes that were looked up, so an unchanged entry is not resolved again on each
     * validation pass.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    
    public IzvjestajProdajaDvaPerioda(Application aApp) {
        super(aApp);
        setTitle("Lista prometa po skladištu i artiklu");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    /**
     * Opens the report already filled for a warehouse and an article-code range, and runs it at
     * once. The codes are also written into the barcode fields, so validation resolves them as
     * barcodes or, failing that, as plain numbers.
     */
    public IzvjestajProdajaDvaPerioda(Application aApp,int aSifras,int aSifranOd, int aSifranDo) {
        super(aApp);
        setTitle("Lista prometa po skladištu i artiklu");
        godina = Procedure.godina_preduzeca;
        tblSpisak = super.getTable();
        sifras = aSifras;
        sifranOd = aSifranOd;
        sifranDo = aSifranDo;
        txtSifras.setText(""+sifras);
        txtBarOd.setText(""+sifranOd);
        txtBarDo.setText(""+sifranDo);
        txtSifranOd.setText(""+sifranOd);
        txtSifranDo.setText(""+sifranDo);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtBarOd, true);
        SwingUtil.setFocusTo(txtBarDo, true);
        // The date range defaults to the whole company year, for example 01.01.Y to 31.12.Y.
        txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
        txtPdvDN.setText(sklaVrstaM ? "D" : "N");  
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);
        SwingUtil.setFocusTo(txtPdvDN, true);

        // Runs the report straight from the constructor, using the first component of panelE as
        // the control for validation.
        printPressed(panelE.getComponent(0), "Promet po artiklu", "IzvPrometPoArtiklima");
    }

    @Override
    protected void initComponents() {
        // Every input field gets a ProveraUnosaListener, so leaving a field runs validation up to
        // that field.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
        txtSifrak = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(266);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtBarOd = SwingUtil.createSelectAllTextField(90,true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The article browse is bound with the values sklaid and godina have at this moment;
        // unosIspravanDo binds it again once a warehouse has been resolved.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
        txtBarDo = SwingUtil.createSelectAllTextField(90,true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);
        
        txtSerija = SwingUtil.createSelectAllTextField(200,true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);

        txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
    }


    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }
    
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this,"Prikaz","IzvProdajaDvaPerioda")));
        aContainer.add(content);
    }
    

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    }
    
    @Override
    protected void configureTable() {
        // The model is only replaced once a query has produced columns, so the first call before
        // any report keeps the empty grid.
        if(pom_kartica.getColumnCount()!=0){
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 100);
            // SIFRAS is kept in the model for the report but hidden from the grid by giving it
            // zero width.
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 300, 400);
            SwingUtil.setColumn(tblSpisak, "JM", 30, 60, 100);
            SwingUtil.setColumn(tblSpisak, "KOL_GODINA", 70, 90, 100);
            SwingUtil.setColumn(tblSpisak, "HK_GODINA", 70, 90, 100);
            SwingUtil.setColumn(tblSpisak, "KOL_PERIOD", 70, 90, 100);
            SwingUtil.setColumn(tblSpisak, "HK_PERIOD", 70, 90, 100);
            }
        super.configureTable();
    }
    
    
    @Override
    public void printPressed(Component aControl,String aName, String aReport) {
        // The report is built only after every field up to aControl passes validation, which also
        // refreshes the instance fields from the screen.
        if(!unosIspravanDo(aControl)){
            return;
        }
        
        // Reads the warehouse row for this company. When none matches, the ID and code fall back
        // to 0 and the name to empty, so the SQL then drops its warehouse filter.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        int sifraSkladista = result ? rs.getIntAtCol("SIFRA") : 0;
        String nazivSkladista = result ? rs.getStringAtCol("NAZIV") : "";
        
        
        // Same lookup for the supplier in komt; a code of 0 or an unknown code gives komtid 0,
        // which leaves out the N.UVOZNIKID condition.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        result = !rs.isEmpty();
        int komtid = result ? rs.getIntAtCol("ID") : 0;
        
        // Header values for the report; the dates are passed as formatted text, while the query
        // binds them as Date objects.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        paramsMap.put("sifra_skladista", sifraSkladista);
        paramsMap.put("naziv_skladista", nazivSkladista);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        
        // Parameters are bound by position, so this list must add values in the same order as the
        // ? markers in the SQL below. That order is the two select-list start dates first, then
        // warehouse, year, supplier, the code range and finally the end date. An added or skipped
        // value shifts every later binding.
        ArrayList params = new ArrayList();
        
        // both "P.DPO >= ?" markers in the select list use the start date
        params.add(datumOd);
        params.add(datumOd);
        
        // Binds the warehouse ID, which fills the P.SKLAID placeholder.
        if(sifras!=0){
            params.add(sklaid);
        }
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        
        if(sifrak!=0){
            params.add(komtid);
        }
        SystemOut.println("komtideeeee "+komtid);
        // The range filter is used only when an upper code is set, and both ends are inclusive,
        // for example codes 100 to 100 select one article.
        if(sifranDo!=0){
            params.add(sifranOd);
            params.add(sifranDo);
        }
        // The end date fills the last placeholder, P.DPO <= ?.
        params.add(datumDo);
        
        // RBR numbers the rows 1, 2, 3… through the @a session variable, which the derived table
        // resets to 0 on each run. KOL_GODINA sums every row dated up to the end date. KOL_PERIOD
        // sums only rows dated from the start date on. Both date bounds are inclusive.
        String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.SIFRAS,T.NAZIV,T.JM,(T.KOL_A)KOL_GODINA,(T.HEKTE_A)HK_GODINA,(T.KOL_B)KOL_PERIOD,(T.HEKTE_B)HK_PERIOD from (select @a:=0)a,(select @b:=0)b," +
            "(SELECT N.SIFRA SIFRA,S.SIFRA SIFRAS,N.NAZIV,N.JM, SUM(PS.KOL)KOL_A, (IF(N.KOMPAK<>0,(N.KOMPAK*SUM(PS.KOL))/100 , 0.00))HEKTE_A," +
            "SUM(IF(P.DPO >= ?,PS.KOL,0))KOL_B, (IF(N.KOMPAK<>0,(N.KOMPAK*SUM(IF(P.DPO >= ?,PS.KOL,0)))/100 , 0.00))HEKTE_B from promet as P  LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID " +
            "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA  " +
            "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID  " +
            "WHERE 1=1 " + (sklaid!=0?" AND P.SKLAID = ?" : "") + (Opcije.viseGodina?" AND P.GODINA=? " : "") + " AND (P.VRPROM = 'IZ' OR P.VRPROM = 'GR') "+
                (komtid!=0?" AND N.UVOZNIKID = ? " : "")+
                (sifranDo!=0?" AND N.SIFRA BETWEEN ? AND ? " : "")+
                " AND (P.DPO <= ?)"+
                " group by N.SIFRA)T";
        
        // The result replaces the grid model data, and the same cursor is given to the report
        // below.
        pom_kartica = DataCollector.vratiKursorZa(sql,params);
        super.panelS.repaint();
        
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        
        // configureTable runs after the new data is in place, so the grid picks up the fresh
        // columns and widths.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        
        // The superclass step runs last, after the report has been prepared with the data and
        // title.
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void saEkrana() {
        // Blank or non-numeric codes become 0, which the query treats as no filter.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        
        // An empty barcode becomes "0", so later parsing yields article code 0 and validation asks
        // for an article.
        barOd = txtBarOd.getText().trim().length() >0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
        barDo = txtBarDo.getText().trim().length()>0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
        
        // Dates are parsed from the date fields' text and are stored as null when parsing gives no
        // date; validation then reports the missing date.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        
        // Validation runs top-down in screen order and returns true as soon as it reaches the
        // field being entered, so only the fields above it are checked. The warehouse is the first
        // field, so nothing is checked before it.
        if(aControl==txtSifras){return true;}
        saEkrana();
        
        // A warehouse code must exist for this company. A row with OZNAKA "C" is refused unless
        // the user's ovlascenje is 4.
        if(sifras!=0){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            if(!result || (result && Procedure.ovlascenje!=4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))){
                SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        
        
        // A code whose name lookup left the name field empty is also refused.
        if(sifras!=0 && txtSifrasNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        // On reaching the supplier field, the dates are reset to the company year and the tax flag
        // is set from the warehouse type.
        if(aControl==txtSifrak){
            int godina = Procedure.godina_preduzeca;
            txtDatumOd.setText("01.01."+godina);
            txtDatumDo.setText("31.12."+godina);
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");  
            return true;
        }
        
        if(sifrak!=0 && txtSifrakNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra dobavljača !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        
        // Binds the article browse again so that it uses the warehouse ID found above.
        if(aControl==txtBarOd){
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        if(txtBarOd.getText().length()>0){
            // The lookup uses nomen ID through Procedure.nadjiNomenId. When no row is found, the
            // barcode is read as an article code, so "123" gives code 123 with an empty name.
            if(!barOd.equalsIgnoreCase(barOdStari)){
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if(result){
                    sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                }
                else{
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText("" + sifranOd);
                    txtSifranOdNatpis.setText("");
                }
            }
        }
        else{
            // An empty barcode field clears the cached value and gives code 0, which the check
            // below refuses.
            barOdStari = barOd;
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText("" + sifranOd);
            txtSifranOdNatpis.setText("");
        }
        // A start article is required, so the range filter always has a lower bound.
        if(sifranOd==0){
            SwingUtil.prikaziNeispravanUnos(this,"Šifru artikla je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        
        if(aControl==txtBarDo){
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");  
            // On entering the upper field, it is prefilled with the lower barcode, so a single
            // article is the default range.
            txtBarDo.setText(txtBarOd.getText().length()>0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        if(txtBarDo.getText().length()>0){
            if(!barDo.equalsIgnoreCase(barDoStari)){
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if(result){
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                }
                else{
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText("" + sifranDo);
                    txtSifranDoNatpis.setText("");
                }
            }
        }
        else{
            barDoStari = barDo;
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText("" + sifranDo);
            txtSifranDoNatpis.setText("");
        }
        // The range may hold one code but must not run backwards, for example 50 to 40 is refused
        // while 50 to 50 passes.
        if(sifranOd>sifranDo){
            SwingUtil.prikaziNeispravanUnos(this,"Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        
        // The serial field is only checked when serial numbers are enabled, in which case the
        // serial browse is bound with the current warehouse.
        if(Opcije.serija && (aControl==txtSerija)) {
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);
            return true;
        }
        
        if(aControl==txtDatumOd){
            return true;
        }
        // Both dates are required; a missing start date is reported before the end date is
        // checked.
        if(datumOd == null){
            SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if(aControl==txtDatumDo){
            return true;
        }
        if(datumDo == null){
            SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass, so a one-day period is allowed.
        if(datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if(aControl==txtPdvDN){
                    return true;
        }
        
        
            return true;
    }
    

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // The grid gets an extra row when serial numbers are enabled, matching the optional serial
        // row added below.
        JPanel panelpolja = createGridPane((Opcije.serija)?8:7, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",110));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dobavljač/uvoznik:",110));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:",110));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:",110));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        
        if(Opcije.serija) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serijski broj:",110));
            row.add(txtSerija);
            panelpolja.add(row);
        }
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",110));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez(D-N):",110));
        row.add(txtPdvDN);
        panelpolja.add(row);
        
        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel row = createFlowPane();
        // The printer button is tied to the warehouse field, and the wide red label next to it
        // starts out blank.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel(" ", 600, 22, Color.RED));
        aContainer.add(row);
    }
}
