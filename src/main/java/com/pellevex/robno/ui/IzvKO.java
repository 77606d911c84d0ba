/*
 * Builds a report of credit-note rows (table knjizna_obavijest) for one warehouse over a date
 * range, optionally narrowed to one partner and one invoice number. The user fills the warehouse,
 * partner, invoice and date fields; unosIspravanDo checks them in screen order and resolves the
 * typed codes to database IDs. printPressed then builds the SQL with matching positional
 * parameters and runs it through DataCollector. It puts the result in the table, shows four column
 * balances and prepares the report before passing on to the parent frame. One button lists rows
 * per partner; the other groups them into per-partner totals.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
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
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvKO extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Input fields for the filter codes and dates; each Natpis field is read-only and shows the
     * name looked up for the code beside it.
     */
    private JTextField txtSkladiste;
    private JTextField txtSkladisteNatpis;
    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtRacun;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    
    public IzvKO(Application aApp) {
        
        super(aApp);
        
        setTitle("Pregled KO - a");
        unosIspravanDo(txtSkladiste);
        pack();
        
    }

    /**
     * Codes parsed from the screen by saEkrana; 0 stands for a blank or non-numeric field.
     */
    private int skladiste = 0;
    private int komitent = 0;
    private int racun = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Database IDs resolved from the typed codes by unosIspravanDo; these, not the codes, are
     * bound into the query.
     */
    private int sklaid = 0;
    private int komtid = 0;
    /**
     * Read-only red fields showing the rounded balances of IZNOS, RAZLIKA, NOVI_IZNOS and
     * UKUMANJENJE, in that order.
     */
    private JTextField txtSaldo;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;
    private JTextField txtSaldo4;

    protected void initComponents() {

        txtSkladiste = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSkladiste.setDocument(new NumberDocument(3));
        txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
        txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(350);
        // On focus change this looks up NAZIV in SKLA by SIFRA and writes it to the name field;
        // unosIspravanDo treats an empty name field as an invalid code.
        txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

        // The partner field gets the same kind of name lookup and browse key as the warehouse
        // field, against KOMT.
        txtKomitent = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(350);
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

        // The invoice number has no name lookup; 0 or blank means no invoice filter.
        txtRacun = SwingUtil.createSelectAllTextField(63, true, JTextField.RIGHT);
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.setDocument(new NumberDocument(6));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        txtSaldo = SwingUtil.createReadOnlyTextField(105, 20, 14, JTextField.RIGHT, Color.red, Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 20, 14, JTextField.RIGHT, Color.red, Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 20, 14, JTextField.RIGHT, Color.red, Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 20, 14, JTextField.RIGHT, Color.red, Color.white);
        
    }

    /**
     * Two buttons; each DoActionMreza gets a report name that printPressed compares without regard
     * to case, selecting the detail query or the grouped totals.
     */
    protected void layoutComponentsEast(Container cp) {
        JPanel pnl = createGridPane(2, 1);
        pnl.add(createButton(new DoActionMreza(this, "KO po komitentu", "IzvKO")));
        pnl.add(createButton(new DoActionMreza(this, "Totali po komitentu", "IzvKOTotal")));
        cp.add(pnl);
    }

    /**
     * Reads every input again into the code and date fields; unparseable numbers become 0, and a
     * date that fails to parse is caught later by the null checks in unosIspravanDo.
     */
    public void saEkrana() {
        skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
        komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        racun = NumberUtil.strToIntDef(txtRacun.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    public void printPressed(Component control, String stamp, String report) {

        // Passing the pressed control validates every field that comes before it on screen and
        // refreshes the parsed values and resolved IDs used below.
        if (!unosIspravanDo(control)) {
            return;
        }

        // Stays empty for any report name other than the two handled, so that query has neither
        // ORDER BY nor GROUP BY.
        String orderBy = "";
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));
        
        // Records the partner code for the printout; 0 means all partners.
        komtZaStampu = komitent;
        
        if (report.equalsIgnoreCase("izvKO")) {
            orderBy = " ORDER BY U.KOMTID, U.DOK, U.RBR ";
        }

        if (report.equalsIgnoreCase("IzvKOTotal")) {
            orderBy = " GROUP BY U.KOMTID ORDER BY U.KOMTID ";
        }
        
        // The parameter order must match the placeholders added to the WHERE clause. Example: no
        // partner and invoice 15 gives [sklaid, 15, datumOd, datumDo] against U.SKLAID=? AND
        // U.RACUN=? AND U.DPO>=? AND U.DPO<=?.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (komitent != 0) {
            params.add(komtid);
        }
        if (racun != 0) {
            params.add(racun);
        }
        params.add(datumOd);
        params.add(datumDo);
        
        String sql ="";
        
        if (report.equalsIgnoreCase("izvKO")) {
        
            // The outer query numbers rows with the session variable @b, which the derived table b
            // resets to 0. The inner query's ORDER BY with a very large LIMIT fixes the order in
            // which the rows get numbered. Amounts are rounded to two places; RAZLIKA is old minus
            // new amount, RAZLIKAPDV is old minus new VAT, and UKUMANJENJE is the sum of both
            // differences.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAS, T.SKLADISTE, T.SIFRAK, T.KOMITENT, T.DOKUMENT, T.DATUM, T.RBR_RACUNA, T.RACUN, T.IZNOS, T.PROCENAT, T.NOVI_IZNOS, T.RAZLIKA, T.RANIJIPDV, T.NOVIPDV, T.RAZLIKAPDV, T.UKUMANJENJE ";
            sql += " FROM (SELECT @b:=0)b, ";
            sql += " ( SELECT  K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, S.SIFRA AS SIFRAS, S.NAZIV AS SKLADISTE, U.DOK AS DOKUMENT, U.DPO AS DATUM, U.RBR AS RBR_RACUNA, U.RACUN AS RACUN, "
                    + " ROUND(U.IZNMALD, 2) AS IZNOS, "
                    + " ROUND(U.RABVEL, 2) AS PROCENAT, "
                    + " ROUND(U.IZNMALDNOVI, 2) AS NOVI_IZNOS, "
                    + " ROUND(U.IZNMALD - U.IZNMALDNOVI, 2) AS RAZLIKA, "                    
                    + " ROUND(U.IZPDV, 2) AS RANIJIPDV, "
                    + " ROUND(U.IZPDVNOVI, 2) AS NOVIPDV, "
                    + " ROUND(U.IZPDV -U.IZPDVNOVI, 2) AS RAZLIKAPDV, "
                    + " ROUND(((U.IZNMALD - U.IZNMALDNOVI)+(U.IZPDV -U.IZPDVNOVI)), 2) AS UKUMANJENJE "
                    + " FROM knjizna_obavijest AS U "
                    + " LEFT OUTER JOIN skla AS S ON U.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON U.KOMTID=K.ID "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + " WHERE U.SKLAID = ?" + (komitent != 0 ? " AND U.KOMTID=?" : "") + (racun != 0 ? " AND U.RACUN=?" : "") 
                    + " AND U.DPO>=? AND U.DPO<=? " + orderBy
                        + " LIMIT 18446744073709551615)T ORDER BY RBR";
            
        } else {
        
            // Used for every report other than izvKO. Each rounded amount is summed over the
            // grouping in orderBy, which for IzvKOTotal gives one row per partner. RAZLIKA comes
            // before NOVI_IZNOS here, but the column names match the detail query.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAS, T.SKLADISTE, T.SIFRAK, T.KOMITENT, T.DOKUMENT, T.DATUM, T.RBR_RACUNA, T.RACUN, T.IZNOS, T.PROCENAT, T.RAZLIKA, T.NOVI_IZNOS, T.RANIJIPDV, T.NOVIPDV, T.RAZLIKAPDV, T.UKUMANJENJE ";
            sql += " FROM (SELECT @b:=0)b, ";
            sql += " ( SELECT  K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, S.SIFRA AS SIFRAS, S.NAZIV AS SKLADISTE, U.DOK AS DOKUMENT, U.DPO AS DATUM, U.RBR AS RBR_RACUNA, U.RACUN AS RACUN, "
                    + " SUM(ROUND(U.IZNMALD, 2)) AS IZNOS, "
                    + " SUM(ROUND(U.RABVEL, 2)) AS PROCENAT, "
                    + " SUM(ROUND(U.IZNMALDNOVI, 2)) AS NOVI_IZNOS, "
                    + " SUM(ROUND(U.IZNMALD - U.IZNMALDNOVI, 2)) AS RAZLIKA, "                    
                    + " SUM(ROUND(U.IZPDV, 2)) AS RANIJIPDV, "
                    + " SUM(ROUND(U.IZPDVNOVI, 2)) AS NOVIPDV, "
                    + " SUM(ROUND(U.IZPDV -U.IZPDVNOVI, 2)) AS RAZLIKAPDV, "
                    + " SUM(ROUND(((U.IZNMALD - U.IZNMALDNOVI)+(U.IZPDV -U.IZPDVNOVI)), 2)) AS UKUMANJENJE "
                    + " FROM knjizna_obavijest AS U "
                    + " LEFT OUTER JOIN skla AS S ON U.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON U.KOMTID=K.ID "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + " WHERE U.SKLAID = ?" + (komitent != 0 ? " AND U.KOMTID=?" : "") + (racun != 0 ? " AND U.RACUN=?" : "") 
                    + " AND U.DPO>=? AND U.DPO<=? " + orderBy
                        + " LIMIT 18446744073709551615)T ORDER BY RBR";
            
        }
        
        // pom_kartica holds the result; configureTable, the balance lookup and report preparation
        // below all read from it.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        // configureTable reads this field to choose the column layout, so it must be set before
        // that call.
        this.report = report;
        naslov = Procedure.vratiNaslovReporta(report, stamp);
        
        paramsMap.put("izv_naslov", naslov);
        
        configureTable();
        
        // Gets a value per named column from the result; each value is rounded to two decimals and
        // formatted into its red field.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", "RAZLIKA", "NOVI_IZNOS", "UKUMANJENJE"});
        txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
        txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
        txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOVI_IZNOS"), 2)).trim());
        txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUMANJENJE"), 2)).trim());

        // Prepares the named report with the query result and the parameters gathered above before
        // the parent class does its own print handling.
        PripremiReport.Pripremi(this.report, pom_kartica, paramsMap, application);
        
        super.printPressed(control, stamp, report);
        
    }

    /**
     * Validates inputs in screen order up to the given control. A field's own control returns true
     * before its checks run, so the field being left is not judged yet, while a later control
     * re-checks every earlier field. Each failure shows a message, moves focus back and returns
     * false.
     */
    public boolean unosIspravanDo(Component control) {

        //Skladiste
        if (control == txtSkladiste) {
            return true;
        } else {
            // For any control after the warehouse field, the screen is read again and the
            // warehouse must be given and exist for the company.
            saEkrana();
            if (skladiste == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                SwingUtil.setFocusTo(txtSkladiste, true);
                return false;
            } else {
                // Limits the skla lookup to the current company and the typed code; sklaid becomes
                // the row's ID, or 0 if none matched.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skladiste);
                CursorTableModel rs = readTab("skla");
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (sklaid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSkladiste, true);
                    return false;
                } else if (txtSkladisteNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSkladiste, true);
                    return false;
                }
            }
        }

        //Komitent
        if (control == txtKomitent) {
            
            // Moving to the partner field fills the dates with the whole of the company's working
            // year.
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

            return true;
            
        } else {
            // A partner code whose name lookup found nothing is rejected; 0 is allowed and means
            // all partners.
            if (komitent != 0 && txtKomitentNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtKomitent, true);
                return false;
            } else {
                if (komitent != 0) {
                    // Partners are filtered by company only when this option is on; komtid falls
                    // back to 0 if no row matched.
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", komitent);
                    CursorTableModel rsKomt = readTab("komt");
                    komtid = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("ID") : 0;
                } else {
                    // An empty partner field is normalised to 0 and labelled as all partners.
                    txtKomitent.setText(String.valueOf(0));
                    txtKomitentNatpis.setText("SVI KOMITENTI");
                }                
                
            }
        }

        // Racun
        if (control == txtRacun) {
            return true;
        }

        // Datum od
        if (control == txtDatumOd) {
            return true;
        }
        
        // The start date is required once the focus is past its field; the end date is checked the
        // same way below.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        // Datum do
        if (control == txtDatumDo) {
            return true;
        }
        
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unestie datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        // The dates may be equal, since only a start date after the end date is rejected.
        if(datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        return true;
        
    }

    protected void layoutComponentsWest(Container cp) {
    }

    /**
     * Four stacked rows: warehouse, partner, invoice number and date range, with fixed-width
     * labels so the inputs line up.
     */
    protected void layoutComponentsCenter(Container cp) {
        JPanel pnl = createGridPane(4, 1);
        JPanel line = createFlowPane();
        line.add(SwingUtil.createJLabel("Skladište:", 65));
        line.add(txtSkladiste);
        line.add(txtSkladisteNatpis);
        pnl.add(line);
        
        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Komitent:", 65));
        line.add(txtKomitent);
        line.add(txtKomitentNatpis);
        pnl.add(line);
        
        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Račun broj:", 65));
        line.add(txtRacun);
        pnl.add(line);
        
        line = createFlowPane();
        line.add(SwingUtil.createJLabel("Datum od:", 65));
        line.add(txtDatumOd);
        line.add(SwingUtil.createJLabel("do:", 15));
        line.add(txtDatumDo);
        pnl.add(line);
        
        cp.add(pnl);
    }

    /**
     * Printer button followed by the four total fields, laid out in the same order in which
     * printPressed fills them.
     */
    protected void layoutComponentsSaldo(Container cp) {
        
        JPanel red1 = createFlowPane();
        red1.add(createButton(new StampacAction(this, "Štampač", txtSkladiste)));
        red1.add(SwingUtil.createJLabel("Ukupno:", 400, 16, Color.red));
        red1.add(txtSaldo);
        red1.add(txtSaldo2);
        red1.add(txtSaldo3);
        red1.add(txtSaldo4);
        cp.add(red1);
        
    }

    /**
     * Sets up the table only when the query returned columns; otherwise the existing table model
     * is kept and only the parent setup runs.
     */
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {

            if (report.equalsIgnoreCase("IzvKO")) {
                
                tblSpisak.setModel(pom_kartica);
                // Row height scales with the factor Procedure.fh.
                tblSpisak.setRowHeight((int) (25 * Procedure.fh));

                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 100);
                // Columns given all-zero widths stay in the model for the printout but are kept
                // out of view in the table.
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 200);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 150, 250, 400);
                SwingUtil.setColumn(tblSpisak, "DOKUMENT", 30, 50, 100);
                SwingUtil.setColumn(tblSpisak, "RACUN", 30, 50, 100);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30, 50, 100);
                SwingUtil.setColumn(tblSpisak, "RBR_RACUNA", 30, 50, 200);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 30, 50, 100);
                SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 30, 50, 200);
                SwingUtil.setColumn(tblSpisak, "RANIJIPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NOVIPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKAPDV", 0, 0, 0);                
                SwingUtil.setColumn(tblSpisak, "NOVI_IZNOS", 30, 60, 200);
                SwingUtil.setColumn(tblSpisak, "UKUMANJENJE", 30, 60, 200);
                
            }
            
            if (report.equalsIgnoreCase("IzvKOTotal")) {
                
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int) (25 * Procedure.fh));

                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 100);
                // The totals layout also hides the document, invoice and date columns, and gives
                // more room to the partner name and amounts.
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0,0);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 50, 70, 100);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 200, 350, 500);
                SwingUtil.setColumn(tblSpisak, "DOKUMENT", 0,0,0);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0,0,0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 0,0,0);
                SwingUtil.setColumn(tblSpisak, "RBR_RACUNA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 50, 70, 200);
                SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0,0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 50, 70, 200);
                SwingUtil.setColumn(tblSpisak, "RANIJIPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NOVIPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RAZLIKAPDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NOVI_IZNOS", 50, 70, 200);
                SwingUtil.setColumn(tblSpisak, "UKUMANJENJE", 50, 70, 200);
                
            }
        }
        // Runs for both layouts and also when there are no columns.
        super.configureTable();
    }

}
