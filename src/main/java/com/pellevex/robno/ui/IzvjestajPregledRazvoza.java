/*
 * A Swing form that filters delivery records by a driver code, a vehicle code and a date range,
 * then runs one of three report queries and shows the result both in the grid and as a prepared
 * report. Focus listeners call unosIspravanDo, which reads the fields through saEkrana and checks
 * only the inputs that come before the control being left. printPressed repeats that check and
 * builds SQL from the clicked button's label. Its positional parameters follow the same order as
 * the placeholders. It then stores the cursor in pom_kartica and sets report before configureTable
 * reads both.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajPregledRazvoza extends IzvjestajMrezaFrame {

    /**
     * Parsed codes, where 0 means the field was blank or not a number; printPressed then leaves
     * that filter out of both the SQL and the parameter list.
     */
    private int         vozac       = 0;
    private int         vozilo       = 0;
    /**
     * Dates read by saEkrana; unosIspravanDo treats null as not entered.
     */
    private java.util.Date     datumOd      = null;
    private java.util.Date     datumDo    = null;

    private JTextField  txtVozac;
    private JTextField  txtVozacNatpis;
    private JTextField  txtVozilo;
    private JTextField  txtVoziloNatpis;
    private JTextField  txtDatumOd;
    private JTextField  txtDatumDo;

    private static final long serialVersionUID = 1L;

    public IzvjestajPregledRazvoza(Application aApp) {
        super(aApp);
        setTitle("Izvještaj razvoza");

        unosIspravanDo(txtVozac);
        
        // The grid starts with an empty model until a report is run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);        
        
        pack();
    }
    
    /**
     * Pre-fills the two code fields and runs the name lookup for each, so the read-only caption
     * fields match the codes without the user moving focus; the date range is left for the user to
     * enter.
     */
    public IzvjestajPregledRazvoza(Application aApp, java.util.Date aDatumPolaska, int aVozac, int aVozilo) {
        super(aApp);
        setTitle("Izvještaj razvoza");

        unosIspravanDo(txtVozac);
        
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        
        // iniciraj
        txtVozac.setText(new StringBuilder().append(aVozac).toString());
        NazivPoKljucuListener.odreagujZa(txtVozac);
        
        txtVozilo.setText(new StringBuilder().append(aVozilo).toString());
        NazivPoKljucuListener.odreagujZa(txtVozilo);
        
        pack();
    }

    protected void initComponents() {
        // Vozaci
        txtVozac = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        // Only the first code field gets a NumberDocument; text in the second field that does not
        // parse becomes 0 in saEkrana, and that filter is then dropped.
        txtVozac.setDocument(new NumberDocument(3));
        txtVozac.addFocusListener(new ProveraUnosaListener(this));

        txtVozacNatpis = SwingUtil.createReadOnlyTextField(200);
        // Looks the entered code up in VOZACI by SIFRA and shows NAZIV in the read-only field next
        // to it; the second field does the same with VOZILA below.
        txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNatpis, "VOZACI", "SIFRA", "NAZIV"));
        txtVozac.addKeyListener(KeyListeners.browseVozaci(txtVozac, application));
        
        txtVozilo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));

        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(200);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

        // Početni datum
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        // Krajnji datum
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * The west region is left empty on purpose; the inputs sit in the center and the report
     * buttons in the east.
     */
    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // One-column grid, so each flow panel added below becomes one row: first code, second
        // code, then the date range.
        JPanel panel = createGridPane(0, 1);
        JPanel linePanel = createFlowPane();

        linePanel.add(SwingUtil.createJLabel("Vozač:", 97));
        linePanel.add(txtVozac);
        linePanel.add(txtVozacNatpis);
        panel.add(linePanel);
        
        linePanel = createFlowPane();
        linePanel.add(SwingUtil.createJLabel("Vozilo:", 97));
        linePanel.add(txtVozilo);
        linePanel.add(txtVoziloNatpis);
        panel.add(linePanel);

        linePanel = createFlowPane();
        linePanel.add(SwingUtil.createJLabel("Datum od:", 97));
        linePanel.add(txtDatumOd);
        linePanel.add(SwingUtil.createJLabel("do :"));
        linePanel.add(txtDatumDo);
        panel.add(linePanel);

        aContainer.add(panel);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        // The label text is what printPressed receives and compares; the third string becomes
        // report, which configureTable tests for IzvPregledRazvozaTotal.
        panelDugmad.add(createButton(new DoActionMreza(this, "Pregled razvoza po datumu", "IzvPregledRazvoza")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Pregled razvoza po vozaču", "IzvPregledRazvozaVozac")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Total artikala po razvozu", "IzvPregledRazvozaTotal")));
        aContainer.add(panelDugmad);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel linePanel = createFlowPane();
        linePanel.add(createButton(new StampacAction(this, "Štampač", txtVozac)));

        aContainer.add(linePanel);
    }

    @Override
    public void saEkrana() {
        // Non-numeric or blank codes fall back to 0, so no exception reaches the caller.
        vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtVozac) {
            return true;
        }

        // kupi podatke sa ekrana        
        saEkrana();

        if (aControl == txtVozilo){
            // Leaving the second code field resets both dates to today and overwrites anything
            // typed earlier. datumOd and datumDo still hold the values read just before, until the
            // next saEkrana.
            txtDatumOd.setText(new StringBuilder().append(Util.formatDate(new java.util.Date())).toString());
            txtDatumDo.setText(new StringBuilder().append(Util.formatDate(new java.util.Date())).toString());
            return true;
        }
        
        if (aControl == txtDatumOd) {
            return true;
        }
        
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        if (aControl == txtDatumDo) {
            return true;
        }
        
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        // after is strict, so a range whose start and end are the same day passes.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Called with a control that is none of the fields, so the full chain runs and saEkrana
        // refreshes every filter value.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // inicijaliziraj lokalni paramsMap
        paramsMap = new HashMap<>();

        // ! Lokalni paramsMap mora biti ovdje inicijaliziran            
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        //Posebni parametri lokalno
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

       
        // The order must match the ? placeholders in the chosen SQL. For vozac 5 and vozilo 0,
        // params is [5, datumOd, datumDo], matching "R.VOZAC = ?" followed by "BETWEEN ? AND ?".
        ArrayList<Object> params = new ArrayList<>();

        // parametri za izvjestaje se zadaju ovdje
        if (vozac!=0) params.add(vozac);
        
        if (vozilo!=0) params.add(vozilo);
        
        params.add(datumOd);
        params.add(datumDo);
       
        String sql = "";

        // The "Pregled razvoza po vozaču" label, and any label not matched here, falls through to
        // the else branch.
        if (aName.equalsIgnoreCase("Pregled razvoza po datumu")) {

            // One row per date, driver and vehicle group, ordered by date. The two subqueries
            // count razvozs rows and the joined promets rows for R.ID. The left joins keep rows
            // whose vehicle or driver code has no match, with null names.
            sql = new StringBuilder()
                    .append("SELECT R.DATUM, P.NAZIV AS VOZAC, V.NAZIV AS VOZILO, COUNT(R.RBR) AS BROJRAZVOZA, (SELECT COUNT(PROMETID) FROM razvozs WHERE R.ID = RAZVOZID ) AS BRRACUNA, (SELECT COUNT(PS1.PROMETID) FROM razvozs AS RS1 LEFT OUTER JOIN promets AS PS1 ON RS1.PROMETID=PS1.PROMETID WHERE R.ID = RS1.RAZVOZID ) AS BROJARTIKALA ")                    
                    .append("FROM razvoz AS R LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA LEFT OUTER JOIN vozaci AS P ON R.VOZAC=P.SIFRA ")
                    .append("WHERE 1=1 ")        
                    .append(vozac!=0? " AND R.VOZAC = ?":"")
                    .append(vozilo!=0? " AND R.VOZILO = ? ":"")
                    .append(" AND R.DATUM BETWEEN ? AND ? ")
                    .append("GROUP BY R.DATUM, R.VOZAC, R.VOZILO ")
                    .append("ORDER BY R.DATUM")
                    .toString();

        }
        
        else if (aName.equalsIgnoreCase("Total artikala po razvozu")) {

            // One row per delivery and article, with KOL summed. The outer joins keep a delivery
            // with no items as a row whose article columns are null.
            sql = new StringBuilder()
                    .append("SELECT R.DATUM, R.RBR AS RAZVOZ, P.NAZIV AS VOZAC, V.NAZIV AS VOZILO, N.SIFRA, N.NAZIV, SUM(PS.KOL) AS KOL ")                    
                    .append("FROM razvoz AS R LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA LEFT OUTER JOIN vozaci AS P ON R.VOZAC=P.SIFRA ")    
                    .append(" LEFT OUTER JOIN razvozs AS RS ON R.ID=RS.RAZVOZID LEFT OUTER JOIN promets AS PS ON RS.PROMETID=PS.PROMETID")
                    .append(" LEFT OUTER JOIN promet AS PP ON PP.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                    .append("WHERE 1=1 ")        
                    .append(vozac!=0? " AND R.VOZAC = ?":"")
                    .append(vozilo!=0? " AND R.VOZILO = ? ":"")
                    .append(" AND R.DATUM BETWEEN ? AND ? ")
                    .append("GROUP BY R.ID, N.ID ")
                    .append("ORDER BY R.ID, N.NAZIV")
                    .toString();

        }

        else {
              // Same columns and grouping keys as the date report, but ordered by driver code, so
              // each driver's rows come together.
              sql = new StringBuilder()
                     .append("SELECT R.DATUM, P.NAZIV AS VOZAC, V.NAZIV AS VOZILO, COUNT(R.RBR) AS BROJRAZVOZA, (SELECT COUNT(PROMETID) FROM razvozs WHERE R.ID = RAZVOZID ) AS BRRACUNA, (SELECT COUNT(PS1.PROMETID) FROM razvozs AS RS1 LEFT OUTER JOIN promets AS PS1 ON RS1.PROMETID=PS1.PROMETID WHERE R.ID = RS1.RAZVOZID ) AS BROJARTIKALA ")                    
                     .append("FROM razvoz AS R LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA LEFT OUTER JOIN vozaci AS P ON R.VOZAC=P.SIFRA ")
                     .append("WHERE 1=1 ")        
                     .append(vozac!=0? " AND R.VOZAC = ?":"")
                     .append(vozilo!=0? " AND R.VOZILO = ? ":"")
                     .append(" AND R.DATUM BETWEEN ? AND ? ")
                     .append("GROUP BY R.VOZAC, R.DATUM, R.VOZILO ")
                     .append("ORDER BY R.VOZAC")
                     .toString();
        }

        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        // report must be set before configureTable, which picks the column layout from it.
        report = aReport;
        // The title is taken after report is set, because the lookup receives both the report name
        // and the button label.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
         

        configureTable();
        // Runs after configureTable, so the grid already shows the same cursor that is passed to
        // the report.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    }

    @Override
    protected void configureTable() {
        // A cursor with no columns leaves the previous model in place; super.configureTable still
        // runs either way.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales the base of 25 by Procedure.fh; for example, fh 1.2 gives 30.
            tblSpisak.setRowHeight((int)(25.0 * Procedure.fh));
            
            // Only the total report has RAZVOZ, SIFRA and KOL columns; the two other queries share
            // the column set in the else branch.
            if (report.equalsIgnoreCase("IzvPregledRazvozaTotal")){
                SwingUtil.setColumn(tblSpisak, "DATUM", "Datum ", 150, 150, 150);
                SwingUtil.setColumn(tblSpisak, "RAZVOZ", "Razvoz ", 100, 100, 100);
                SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra ", 100, 100, 100);
                SwingUtil.setColumn(tblSpisak, "KOL", "Količina ", 150, 150, 150);
                
            } else {
                SwingUtil.setColumn(tblSpisak, "DATUM", "Datum ", 150, 150, 150);
                SwingUtil.setColumn(tblSpisak, "VOZAC", "Vozač ", 250, 250, 250);
                SwingUtil.setColumn(tblSpisak, "VOZILO", "Vozilo ", 150, 150, 150);
                SwingUtil.setColumn(tblSpisak, "BROJRAZVOZA", "Broj razvoza", 150, 150, 150);
                SwingUtil.setColumn(tblSpisak, "BRRACUNA", "Broj racuna", 150, 150, 150);
                SwingUtil.setColumn(tblSpisak, "BROJARTIKALA", "Boj artikala", 150, 150, 150);
            }            
        }

        super.configureTable();
    }
}
