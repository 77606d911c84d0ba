/*
 * Builds a report screen over the kif_hr table, with filters for warehouse, client, month, change
 * type and a date range. initComponents creates the inputs and their name-lookup and browse
 * listeners, and the layout methods place them on the frame. saEkrana copies the screen into the
 * filter fields, which unosIspravanDo checks and printPressed reads. printPressed validates the
 * input, resolves the entered codes to database IDs, and builds a detail query and a totals query
 * that share one parameter list. It shows the rows in the table and the totals in read-only
 * fields, then passes the rows and report parameters to PripremiReport before the superclass print
 * step.
 */
package com.pellevex.kufkif.ui;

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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

/**
 * Filter state lives in the private fields at the end of the class. A code of 0, a null vrprom or
 * a null datumDo leaves that filter out of both queries.
 */
public class IzvKifaHr extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 1L;
    public IzvKifaHr(Application aApp) {
        super(aApp);
        setTitle("Izvjestaji KIF-a");
        unosIspravanDo(txtSifras);
        // Starts the table with its own cursor model; printPressed later replaces pom_kartica with
        // the query result.
        pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(this.pom_kartica);
        pack();
    }
    /**
     * Presets the change type: vrprom is stored and shown in txtVrprom, so the next saEkrana reads
     * the same value back from the screen.
     */
    public IzvKifaHr(Application aApp, String aVrsta) {
        super(aApp);
        setTitle("Izvjestaji KIF-a");
        vrprom = aVrsta;
        txtVrprom.setText(vrprom);
        pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(this.pom_kartica);
        pack();
    }
    
    /**
     * Each code field is paired with a read-only name field, which NazivPoKljucuListener fills
     * from the named table, key column and NAZIV column. unosIspravanDo treats an empty name next
     * to a non-zero code as a bad entry. A ProveraUnosaListener bound to this frame is attached to
     * every editable input.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
                application));        

        txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
                txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,
                application));

        txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifram.addFocusListener(new NazivPoKljucuListener(
                txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesec(
                txtSifram, application));


        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));

        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(
                txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(
                txtVrprom, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Totals fields are read-only, right-aligned and red on white. printPressed writes each
        // one from the Sum column of the same name in the totals query.
        txtSumIznossapdv = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumTuzemni_pr = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumIsporuke_dobara = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumIsp_dob_eu = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumUsluge_eu = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
                txtSumUsluge_rh = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumSastavljanje_dobara = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumIsp_nps_eu = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumTuzemstvo = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);         
        txtSumIzvozne_isp = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumOslobodjenja = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumOsnovica5 = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumPorez5 = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumOsnovica10 = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumPorez10 = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
        txtSumOsnovica25 = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);

        txtSumPorez25 = SwingUtil.createReadOnlyTextField(70, 20, 11,
                SwingConstants.RIGHT, Color.red, Color.white);
    }

    protected void layoutComponentsWest( Container container) {
    }

    protected void layoutComponentsCenter(Container aContainer) {    
    // Five rows in a five-by-one grid, one per filter, in the same order in which unosIspravanDo
    // checks the fields.
    JPanel content = createGridPane(5, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Komitent:", 92));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Mjesec:", 92));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);
        
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();

        // Both ends of the range share one row; together they become the single KI.DATUM between ?
        // and ? filter.
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

       
        aContainer.add(content);
    }

    protected void layoutComponentsEast( Container aContainer) {      
        JPanel content = createGridPane(1, 1);        
        // The report key Kif_HR1 is the one printPressed matches to order rows by month code and
        // then by number.
        content.add(createButton(new DoActionMreza(this, 
                "Knjiga KIF-a",  "Kif_HR1" )));
        aContainer.add(content);
    }

    JLabel lblOsamRedova;
    JLabel lblSedamReda;
    /**
     * Totals row: a print button built with txtSifras, an empty red label, then the totals fields
     * in the order listed here.
     */
    protected void layoutComponentsSaldo(  Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblSedamReda=SwingUtil.createJLabel("",50, 14,Color.red);
        row.add(lblSedamReda);
        row.add(txtSumIznossapdv);
        row.add(txtSumIsp_nps_eu);
        row.add(txtSumTuzemstvo);        
        row.add(txtSumIzvozne_isp);
        row.add(txtSumOsnovica5);
        row.add(txtSumPorez5);
        row.add(txtSumOsnovica10);
        row.add(txtSumPorez10);
        row.add(txtSumOsnovica25);
       
         
        row.add(txtSumPorez25);
        aContainer.add(row);
    }


    protected void configureTable() {
        // Setting columns by name needs a cursor that has columns. When it has none, only the
        // superclass step runs.
        if(pom_kartica.getColumnCount() != 0){
        // Rebinds the table, because printPressed assigns a new cursor object to pom_kartica on
        // every run.
        tblSpisak.setModel(this.pom_kartica);
        tblSpisak.setRowHeight( (int) (25*Procedure.fh));

        // Column names match the SQL aliases in printPressed. Entries given zero widths stay in
        // the cursor passed to the report but take no room in the grid.
        SwingUtil.setColumn(this.getTable(), "RBR", "Rbr", 20, 30, 150);
        SwingUtil.setColumn(this.getTable(), "REDBROJ", "Broj", 20, 30, 150);
        SwingUtil.setColumn(this.getTable(), "RACUN", "Račun", 30, 80, 250);
        SwingUtil.setColumn(this.getTable(), "DATUM", "Datum", 40, 80, 250);
        SwingUtil.setColumn(this.getTable(), "KOMITENT", "Komt", 20, 30, 150);
        SwingUtil.setColumn(this.getTable(), "NAZIV_KOMITENTA", 0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "IZNOSSAPDV", "Iznos", 50, 90, 450);
        SwingUtil.setColumn(this.getTable(), "TUZEMNI_PR",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "ISPORUKE_DOBARA",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "ISP_DOB_EU",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "USLUGE_EU",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "USLUGE_RH",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "SASTAVLJANJE_DOBARA",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "ISP_NPS_EU", "Isp.NPS u EU", 40, 70, 450);
        SwingUtil.setColumn(this.getTable(), "GOTOVINA", 0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "PDVDANE", 0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "SIFRAS", 0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "NAZIV", 0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "TUZEMSTVO", "U tuzemstvu", 50, 90, 450);
        SwingUtil.setColumn(this.getTable(), "IZVOZNE_ISP","Izvozne isp.", 50, 90, 450);
        SwingUtil.setColumn(this.getTable(), "OSLOBODJENJA",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "MESTO",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "PDVBROJ",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "MESEC",0, 0, 0);
        SwingUtil.setColumn(this.getTable(), "JIBKUPCA",0, 0, 0);
         SwingUtil.setColumn(this.getTable(), "OSNOVICA5", "Osn. 5%", 50, 70, 450);
        SwingUtil.setColumn(this.getTable(), "POREZ5", "Por. 5%", 50, 70, 450);
        SwingUtil.setColumn(this.getTable(), "OSNOVICA10", "Osn. 13%", 50, 70, 450);
        SwingUtil.setColumn(this.getTable(), "POREZ10", "Por. 13%", 50, 70, 450);
        SwingUtil.setColumn(this.getTable(), "OSNOVICA25", "Osn. 25%", 50, 70, 450);
        SwingUtil.setColumn(this.getTable(), "POREZ25", "Por. 25%", 50, 70, 450);
       }
        super.configureTable(); 
    }  

    /**
     * Runs one report: validate, resolve codes to IDs, query rows and totals with the same
     * filters, fill the grid and totals, then prepare and print. A failed validation returns
     * before any query is run.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // Validation also runs saEkrana unless aControl is txtSifras, so the filter fields below
        // reflect the screen.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        SystemOut.println("PRINT OK");
        String sql = " ";
        String sqlSaldo;
        ArrayList<Object> params;
        String orderBy = " ";
        CursorTableModel rs;
        // Warehouse lookup by firm and entered code. With no match, sklaid is 0 and the report
        // gets warehouse code 0 and an empty warehouse name.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // A new map on each run, so report parameters from an earlier run are not reused.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        // Month and client lookups add the firm condition only when their Opcije flag is set;
        // otherwise the entered code alone selects the row.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifram);
        rs = findCol("mesec", "ID");
        
        // A zero code still runs the lookup, but the resulting ID is used only when the code is
        // non-zero.
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
               
        // Parameters must follow the placeholder order of both SQL strings: firm, warehouse ID,
        // client ID, month ID, change type, then both dates. For example, sifras 0, sifrak 12,
        // sifram 3, vrprom R and a date range give [firm, komtid, mesecid, R, od, do].
        params = new ArrayList();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (sifras != 0) {
            params.add(new Integer(sklaid));
        }
        if (sifrak != 0) {
            params.add(new Integer(komtid));
        }
        if (sifram != 0) {
            params.add(new Integer(mesecid));
        }
         if (vrprom != null) {
            params.add(vrprom);
        }
        // Dates are added only when datumDo is set. Validation requires datumOd whenever datumDo
        // is present, so datumOd.getTime has a value. Both are wrapped as
        // com.pellevex.basetools.ui.Date for the query.
        if (datumDo != null) {
            params.add(new com.pellevex.basetools.ui.Date(
                    datumOd.getTime()));
            params.add(new com.pellevex.basetools.ui.Date(
                    datumDo.getTime()));
        }
        
        // Only Kif_HR1 sets an ordering: by month code, then by the absolute value of REDBROJ, so
        // 2 sorts before 10.
        if (aReport.equalsIgnoreCase("Kif_HR1")) {
            orderBy = "ME.SIFRA,ABS(KI.REDBROJ) ";
        } 
      

        // RBR counts rows through the @brojac session variable. All joins are left outer, so an
        // invoice with no client, warehouse, place or month still appears, and MESTO falls back to
        // a single space. The filter clauses are appended in the same order as params.
        sql = "SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA KOMITENT,K.NAZIV NAZIV_KOMITENTA, "
                +"KI.IZNOSSAPDV,KI.TUZEMNI_PR,KI.ISPORUKE_DOBARA,KI.ISP_DOB_EU,KI.USLUGE_EU, KI.USLUGE_RH,KI.SASTAVLJANJE_DOBARA,KI.ISP_NPS_EU,"
                +"KI.GOTOVINA,K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, "
                +"KI.TUZEMSTVO,KI.IZVOZNE_ISP,KI.OSLOBODJENJA, "
                +"(COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC,K.IDENTBROJ JIBKUPCA,KI.OSNOVICA5,KI.POREZ5,KI.OSNOVICA10,KI.POREZ10,KI.OSNOVICA25,KI.POREZ25 "
                +"from kif_hr as KI "
                +" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID "
                +"LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID "
                +"LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
                +" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID "
                +"where KI.SIFRAP = ? "
                + (sifras != 0 ? " and S.ID = ? " : "")                
                + (sifrak != 0 ? " and KI.KOMTID = ? " : "")                
                + (sifram != 0 ? " and KI.MESECID = ? " : "")            
                + (vrprom != null ? " AND KI.VRSTA = ? " : "")
                + (datumDo != null ? " AND KI.DATUM between ? and ? "
                : "")
                + " order by  " + orderBy;


        // Totals use the same filter clauses in the same order, so the same params list fits. Only
        // skla is joined, because S.ID is the only filter outside KI.
        sqlSaldo = "select sum(IZNOSSAPDV) AS SumIznossapdv,sum(TUZEMNI_PR) AS SumTuzemni_pr,"
                + "sum(ISPORUKE_DOBARA) AS SumIsporuke_dobara,sum(ISP_DOB_EU) AS SumIsp_dob_eu,"
                + "sum(USLUGE_EU)AS SumUsluge_eu,sum(USLUGE_RH) AS SumUsluge_rh,"
                + "sum(SASTAVLJANJE_DOBARA)AS SumSastavljanje_dobara,sum(ISP_NPS_EU)AS SumIsp_nps_eu,"
                + "sum(TUZEMSTVO) AS SumTuzemstvo,sum(IZVOZNE_ISP)AS SumIzvozne_isp,"
                + "sum(OSLOBODJENJA)AS SumOslobodjenja,sum(OSNOVICA5) AS SumOsnovica5,"
                + "sum(POREZ5)AS SumPorez5,sum(OSNOVICA10)AS SumOsnovica10,sum(POREZ10)AS SumPorez10,"
                + "sum(OSNOVICA25)AS SumOsnovica25,sum(POREZ25)AS SumPorez25"
                + " from kif_hr as KI "              
                +"LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID "              
                                          + "where KI.SIFRAP = ? " 
                                + (sifras != 0 ? " and S.ID = ? " : "") 
                + (sifrak != 0 ? " and KI.KOMTID = ? " : "") 
                + (sifram != 0 ? " and KI.MESECID = ? " : "") 
                + (vrprom != null ? " AND KI.VRSTA = ? " : "")
                + (datumDo != null ? " AND KI.DATUM between ? and ? " : "");
        // @brojac is reset to 0 alongside the query, so RBR restarts at 1 on each run; three rows
        // read 1, 2, 3.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
        report = aReport;
        // The title is derived from the report key and the caller's name, then put into paramsMap
        // for the report.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // Called only after pom_kartica is replaced, so the grid shows the new rows and columns.
        this.configureTable();
        CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(
                sqlSaldo, params);
        // Each total is rounded to 2 decimals before formatting, so 1234.567 is shown as 1234.57.
        // An empty totals cursor shows 0.
        txtSumIznossapdv.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumIznossapdv"), 2) : 0).trim());
                 txtSumTuzemni_pr.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumTuzemni_pr"), 2) : 0).trim());
                txtSumIsporuke_dobara.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumIsporuke_dobara"), 2) : 0).trim());
                txtSumIsp_dob_eu.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumIsp_dob_eu"), 2) : 0).trim());
                txtSumUsluge_eu.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumUsluge_eu"), 2) : 0).trim());
                txtSumUsluge_rh.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumUsluge_rh"), 2) : 0).trim());
                txtSumSastavljanje_dobara.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumSastavljanje_dobara"), 2) : 0).trim());
                txtSumIsp_nps_eu.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumIsp_nps_eu"), 2) : 0).trim());
                 txtSumTuzemstvo.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumTuzemstvo"), 2) : 0).trim());
                  txtSumIzvozne_isp.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumIzvozne_isp"), 2) : 0).trim());
                  txtSumOslobodjenja.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumOslobodjenja"), 2) : 0).trim());
                    txtSumOsnovica5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumOsnovica5"), 2) : 0).trim());
                txtSumPorez5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumPorez5"), 2) : 0).trim());
                txtSumOsnovica10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumOsnovica10"), 2) : 0).trim());
                txtSumPorez10.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumPorez10"), 2) : 0).trim());
                txtSumOsnovica25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumOsnovica25"), 2) : 0).trim());
                 txtSumPorez25.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty() 
                ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol(
                "SumPorez25"), 2) : 0).trim());
       // Repaints the superclass panel after the totals text changes.
       super.panelS.repaint();
       
        // The report is prepared from the same cursor and parameter map shown on screen, and only
        // then does the superclass print step run.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Copies the screen into the filter fields. Blank or non-numeric codes become 0, a blank
     * change type becomes null, and date text goes through Util.strToDate. These values decide
     * which filters printPressed adds.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty((txtVrprom.getText().trim()));
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        
    }

    /**
     * Checks fields in screen order and returns true on reaching aControl, so a field is judged
     * only by the fields before it. For example, leaving txtSifram checks the warehouse and client
     * codes but not the month. Any other control runs every check. On failure it shows a message,
     * moves focus to the field at fault and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        // A non-zero code with an empty name field means the name lookup found no row.
        if (sifras != 0 && (txtSifrasNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Resolves sklaid here as well, so it is set when validation runs from any field after
        // txtSifras.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0 && (txtSifrakNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtSifram) {
            return true;
        }
        if (sifram != 0 && (txtSiframNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Neispravna šifra mjeseca !");
            SwingUtil.setFocusTo(txtSifram, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Without a month, a start date is required. With a month, the dates may be left blank,
        // and then no date filter is added. For example, month 0 with empty dates stops here,
        // while month 3 with empty dates passes.
        if (sifram == 0 && datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        // Once a start date is given, the end date must be given too.
        if (datumOd != null && datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // a date range needs both ends
        if (datumDo != null && datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // datumOd is non-null here, because the check above returns when only datumDo is set.
        // Equal dates pass, since only a start date after the end date fails.
        if (datumDo != null
                && datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }
    /**
     * Code inputs and the read-only name fields that their lookups fill.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifram;
    private JTextField txtSiframNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Warehouse ID found for sifras, or 0 when no row matched.
     */
    private int sklaid=0;
    /**
     * sifras, sifram and sifrak hold the entered codes, with 0 meaning no filter; mesecid and
     * komtid hold the IDs looked up for them.
     */
    private int sifras = 0,sifram = 0,mesecid = 0,sifrak = 0,komtid = 0;
    /**
     * Change type. saEkrana sets it to null when the field is blank, which drops the VRSTA filter
     * from both queries.
     */
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;    
    /**
     * Totals shown under the table, each filled from the totals query on every run.
     */
    private JTextField txtSumIznossapdv;
    private JTextField txtSumTuzemni_pr;
    private JTextField txtSumIsporuke_dobara;
    private JTextField txtSumIsp_dob_eu;
    private JTextField txtSumUsluge_eu;
    private JTextField txtSumUsluge_rh;
    private JTextField txtSumSastavljanje_dobara;
    private JTextField txtSumIsp_nps_eu;
    private JTextField txtSumTuzemstvo;
    private JTextField txtSumIzvozne_isp;
    private JTextField txtSumOslobodjenja;
    private JTextField txtSumOsnovica5;
    private JTextField txtSumPorez5;
    private JTextField txtSumOsnovica10;
    private JTextField txtSumPorez10;
    private JTextField txtSumOsnovica25;
    private JTextField txtSumPorez25;
}
