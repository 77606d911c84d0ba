/*
 * Builds a per-service invoice report for one warehouse and date range, from rows of fakt joined
 * to skla, komt and usluga_radi. The user enters a warehouse code, an optional service code and
 * two dates; saEkrana reads them into fields and unosIspravanDo checks them in field order,
 * resolving the warehouse ID. printPressed then picks one of two SQL shapes by report name: a
 * numbered line listing, or totals grouped by service and document. It puts the result in the
 * grid, fills the red total fields from a matching sum query, and hands the rows and header
 * parameters to PripremiReport before the base class continues.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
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

public class IzvjestajPoUslugamaRadi extends IzvjestajMrezaFrame {

    /**
     * Warehouse code input; its read-only neighbour shows the name found for the code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    /**
     * Service code input; an empty name beside a nonzero code is what unosIspravanDo treats as an
     * unknown service.
     */
    private JTextField txtSifrau;
    private JTextField txtSifrauNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    
    /**
     * Parsed codes, 0 when the field is blank or not a number; a zero service code means no
     * service filter.
     */
    private int sifras = 0;
    private int sifrau = 0;
    /**
     * Parsed dates, null when the text does not parse.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Warehouse row ID resolved by unosIspravanDo from the code; 0 means no such warehouse.
     */
    private int sklaid = 0;
    
    /**
     * Red totals, in order: net value, tax, value with tax, interest, value with tax and interest.
     */
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;
    private JTextField txtSaldo4;
    private JTextField txtSaldo5;
    
    /**
     * Three "Ukupno:" labels of different widths; printPressed shows the one that matches how many
     * total fields are visible.
     */
    JLabel lblUkupno1;
    JLabel lblUkupno3;
    JLabel lblUkupno5;
    
    private static final long serialVersionUID = 1L;

    public IzvjestajPoUslugamaRadi(Application app) {
        super(app);

        setTitle("Izvještaj po uslugama");
        // Starts with an empty model so the grid has one before any report has run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        // Restricts what can be typed into the warehouse code.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        
        txtSifrau = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrau.addFocusListener(new ProveraUnosaListener(this));
        txtSifrauNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifrau.addFocusListener(new NazivPoKljucuListener(txtSifrau, txtSifrauNatpis, "USLUGA", "SIFRA", "NAZIV"));
        // Key listener for browsing the service register from this field.
        txtSifrau.addKeyListener(new BrowseListener(txtSifrau, "USLUGA", "SIFRA", "NAZIV", application, "registar.usluge"));
        
        
        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        // All five total fields share one style, right-aligned red on white, and are filled only
        // by printPressed.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo5 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        
        
    }

    protected void layoutComponentsEast(Container con) {
        JPanel pnl = createGridPane(0, 1);
        // The third argument is the report name that printPressed receives as aReport and
        // dispatches on.
        pnl.add(createButton(new DoActionMreza(this, "Pregled po uslugama", "IzvPoUslugamaPregledRadi")));
        pnl.add(createButton(new DoActionMreza(this, "Total po uslugama", "IzvPoUslugamaTotalRadi")));

        con.add(pnl);
    }

    protected void layoutComponentsWest(Container con) {
    }

    public void saEkrana() {
        // strToIntDef falls back to 0, so "  12 " gives 12 while "" or "abc" gives 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrau = NumberUtil.strToIntDef(txtSifrau.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");

        // Stops on the first failing input; unosIspravanDo also stores the resolved warehouse ID.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        String orderBy = "";
        // The listing keeps single invoice lines, sorted by service, document number and line
        // number.
        if (aReport.equalsIgnoreCase("IzvPoUslugamaPregledRadi")) {
            orderBy = " ORDER BY U.SIFRA,F.BRDOK,F.RBR";
        }
        if (aReport.equalsIgnoreCase("IzvPoUslugamaTotalRadi")||aReport.equalsIgnoreCase("IzvPoKomitentimaTotalKamata")) {
            // The totals report collapses rows to one per service and document.
            orderBy = " GROUP BY U.SIFRA,F.BRDOK ";
        }
        
        // Conditions are queued with dodajUslov and then used by readTab. This repeats the
        // warehouse lookup to get its name for the report header.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // The ID used as the first query parameter comes from this lookup, and 0 is used when no
        // row is found.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));
        
        if (aReport.equalsIgnoreCase("IzvPoUslugamaPregledRadi")) {
            // Parameter order must match the placeholders that are added to the SQL below:
            // warehouse ID, then the service code if nonzero, then both dates if datumDo is set.
            // For example, service 5 with dates gives [id, 5, od, do] for "F.SKLAID = ? AND
            // F.USLUGA = ? AND (F.DATUM BETWEEN ? AND ?)".
            ArrayList<Object> params = new ArrayList();
            params.add(new Integer(sklaid));
            
            if (sifrau != 0) {
                params.add(new Integer(sifrau));
            }
            
            if (datumDo != null) {
               params.add(datumOd);
               params.add(datumDo);
            }

            // The outer query numbers rows through the user variable @b, which the derived table b
            // resets to 0, so RBR starts at 1 on every run.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.OPIS,T.BRCRTEZA,T.BRNALOGA,T.BRPOZICIJE,T.TERMIN,T.DOK,T.SIFRAU,T.DATUM,T.KONTO,T.JM,T.KOL,T.CENA,T.VRED,T.POREZ,T.UKUPNO,T.VALUTA,T.OTPREM,T.NAZIV_USLUGE FROM (SELECT @b:=0)b, ";
            // VRED is the line value less four discount amounts, and UKUPNO adds the tax. For
            // example, VRED 100, IZNOSRAB 10, other discounts 0 and IZNOSPOR 18 give VRED 90,
            // POREZ 18 and UKUPNO 108, each rounded to 2 decimals.
            sql = sql + "(SELECT F.OPIS,F.BRDOK as DOK,U.SIFRA AS SIFRAU,U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN,F.DATUM,F.KONTO,F.JM,F.KOL,F.CENA,ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2)VRED,ROUND(F.IZNOSPOR,2)POREZ, round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2)UKUPNO,F.VALUTA,F.OTPREM,U.NAZIV AS NAZIV_USLUGE,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA, F.RBR   FROM fakt AS F  left outer join skla AS S on F.SKLAID = S.ID left outer join komt AS K on F.KOMTID = K.ID left outer join usluga_radi AS U on F.USLUGA = U.SIFRA where F.SKLAID = ? ";
            sql = sql + ((sifrau != 0) ? " AND F.USLUGA = ? " : "");
            sql = sql + ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "");
            sql = sql + orderBy;
            // The LIMIT is the largest unsigned 64-bit value, so no row is cut off. The outer
            // ORDER BY RBR keeps the numbering order.
            sql = sql + " LIMIT 18446744073709551615)T ORDER BY RBR";
            
            // Uses the same WHERE as the listing, so the same params list fits it. It sums the
            // per-line rounded totals so the figure matches the UKUPNO column.
            String sqlSaldo = "SELECT sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO from fakt AS F left outer join skla AS S on F.SKLAID = S.ID left outer join komt AS K on F.KOMTID = K.ID left outer join usluga_radi AS U on F.USLUGA = U.SIFRA where F.SKLAID = ? ";
            sqlSaldo = sqlSaldo + ((sifrau != 0) ? " AND F.USLUGA = ? " : "");
            sqlSaldo = sqlSaldo + ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "");
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            if (aReport.equalsIgnoreCase("IzvPoUslugamaPregledRadi")) {
                // The listing shows only the value-with-tax total, next to the widest label.
                this.txtSaldo1.setVisible(false);
                this.txtSaldo2.setVisible(false);
                this.txtSaldo4.setVisible(false);
                this.txtSaldo5.setVisible(false);
                this.txtSaldo3.setVisible(true);
                this.lblUkupno1.setVisible(true);
                this.lblUkupno3.setVisible(false);
                this.lblUkupno5.setVisible(false);
             }


            report = aReport;
            // The title comes from the report name and the button caption, and it goes to the
            // report as izv_naslov.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            // Must run after pom_kartica is replaced, because it binds the grid to the new cursor.
            configureTablePregled();
            
            CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
            // An empty sum cursor shows 0. Otherwise the sum is rounded to 2 decimals, formatted
            // and trimmed.
            txtSaldo3.setText(NumberUtil.formatNumber((!pom_kartica_saldo.isEmpty()) ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("UKUPNO"),2) : 0).trim());

            // The report gets the same rows the grid shows and the parameters collected above.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        } else if (aReport.equalsIgnoreCase("IzvPoUslugamaTotalRadi")) {
            ArrayList<Object> params = new ArrayList();
            params.add(new Integer(sklaid));
            if (sifrau != 0) {
                params.add(new Integer(sifrau));
            }
            if (datumDo != null) {
               params.add(datumOd);
               params.add(datumDo);
            }

            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VALUTA,T.OTPREM,T.SIFRAU,T.NAZIV_USLUGE,T.BRCRTEZA,T.BRNALOGA,T.BRPOZICIJE,T.TERMIN,T.VRED,T.POREZ,T.UKUPNO,T.KAMATA,T.TOTAL FROM (SELECT @b:=0)b, ";
            // Each group sums net value, tax, value with tax, interest, and TOTAL as value with
            // tax plus interest. For example, two lines with UKUPNO 108 and 54 and KAMATA 2 and 0
            // give UKUPNO 162, KAMATA 2 and TOTAL 164.
            sql = sql + "(SELECT F.OPIS,F.BRDOK as DOK,F.DATUM,F.VALUTA,F.OTPREM,U.SIFRA AS SIFRAU,U.NAZIV AS NAZIV_USLUGE,U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN,sum(ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED,sum(ROUND(F.IZNOSPOR,2))POREZ, sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO,sum(F.KAMATA)KAMATA,sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL,F.KONTO,F.JM,F.KOL,F.CENA,S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA, F.RBR  FROM fakt AS F left outer join skla AS S on F.SKLAID = S.ID left outer join komt AS K on F.KOMTID = K.ID left outer join usluga_radi AS U on F.USLUGA = U.SIFRA where F.SKLAID = ? ";
            sql = sql + ((sifrau != 0) ? " AND F.USLUGA = ? " : "");
            sql = sql + ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "");
            sql = sql + orderBy;
            sql = sql + " LIMIT 18446744073709551615)T ORDER BY RBR";
            
            // Grand totals for all five red fields over the same filter as the grouped query.
            String sqlSaldo = "SELECT sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO,sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED,sum(round(F.IZNOSPOR,2)) as POREZ,sum(F.KAMATA)KAMATA,sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL from fakt AS F left outer join skla AS S on F.SKLAID = S.ID left outer join komt AS K on F.KOMTID = K.ID left outer join usluga_radi AS U on F.USLUGA = U.SIFRA where F.SKLAID = ? ";
            sqlSaldo = sqlSaldo + ((sifrau != 0) ? " AND F.USLUGA = ? " : "");
            sqlSaldo = sqlSaldo + ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "");
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            if (aReport.equalsIgnoreCase("IzvPoUslugamaTotalRadi")) {
                // Shows net value, tax and value-with-tax totals with the mid-width label.
                this.txtSaldo1.setVisible(true);
                this.txtSaldo2.setVisible(true);
                this.txtSaldo3.setVisible(true);
                this.txtSaldo4.setVisible(false);
                this.txtSaldo5.setVisible(false);
                this.lblUkupno1.setVisible(false);
                this.lblUkupno3.setVisible(true);
                this.lblUkupno5.setVisible(false);
            } else {
                this.txtSaldo1.setVisible(true);
                this.txtSaldo2.setVisible(true);
                this.txtSaldo3.setVisible(true);
                this.txtSaldo4.setVisible(true);
                this.txtSaldo5.setVisible(true);
                this.lblUkupno1.setVisible(false);
                this.lblUkupno3.setVisible(false);
                this.lblUkupno5.setVisible(true);
            }


            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTableTotal();
            
            CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
            // Each field gets 0 when the sum cursor is empty. Otherwise it gets its column rounded
            // to 2 decimals.
            txtSaldo1.setText(NumberUtil.formatNumber((!pom_kartica_saldo.isEmpty()) ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("VRED"),2) : 0).trim());
            txtSaldo2.setText(NumberUtil.formatNumber((!pom_kartica_saldo.isEmpty()) ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("POREZ"),2) : 0).trim());
            txtSaldo3.setText(NumberUtil.formatNumber((!pom_kartica_saldo.isEmpty()) ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("UKUPNO"),2) : 0).trim());
            txtSaldo4.setText(NumberUtil.formatNumber((!pom_kartica_saldo.isEmpty()) ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("KAMATA"),2) : 0).trim());
            txtSaldo5.setText(NumberUtil.formatNumber((!pom_kartica_saldo.isEmpty()) ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("TOTAL"),2) : 0).trim());

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }
    }

    protected void configureTablePregled() {
        // A cursor with no columns leaves the grid on its previous model.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "RBR", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "OPIS", 100, 150, 300);
        SwingUtil.setColumn(tblSpisak, "BRCRTEZA", 60, 95, 300);
        SwingUtil.setColumn(tblSpisak, "BRNALOGA", 60, 95, 300);
        SwingUtil.setColumn(tblSpisak, "BRPOZICIJE", 60, 95, 300);
        SwingUtil.setColumn(tblSpisak, "TERMIN", 50, 85, 100);

        SwingUtil.setColumn(tblSpisak, "DOK", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "SIFRAU", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "KONTO", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "JM", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "KOL", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "CENA", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "VRED", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "POREZ", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 85, 100);

        
        // Zero widths hide these columns in the grid while they stay in the model handed to the
        // report.
        SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OTPREM", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV_USLUGE", 0, 0, 0);

    }
    
    protected void configureTableTotal() {
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "RBR", 50, 85, 100);

        SwingUtil.setColumn(tblSpisak, "DOK", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "OTPREM", 50, 85, 100);

        SwingUtil.setColumn(tblSpisak, "SIFRAU", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "NAZIV_USLUGE", 100, 200, 300);
        SwingUtil.setColumn(tblSpisak, "BRCRTEZA", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "BRNALOGA", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "BRPOZICIJE", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "OTPREM", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "TERMIN", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "VRED", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "POREZ", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 85, 100);
        
        // KAMATA and TOTAL are hidden only for the "IzvPoKomitentimaTotalRadi" name. Otherwise
        // they get their own widths.
        if(report.equalsIgnoreCase("IzvPoKomitentimaTotalRadi")){
                SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
        } else {     
                SwingUtil.setColumn(tblSpisak, "KAMATA", 80, 150, 300);
        }
        
        if(report.equalsIgnoreCase("IzvPoKomitentimaTotalRadi")){
                SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
        } else {   
                SwingUtil.setColumn(tblSpisak, "TOTAL", 80, 150, 300);
        }

    }
    

    /**
     * Checks inputs in screen order and stops at the field named by aControl, so leaving a field
     * checks only the fields before it. From printPressed, aControl is not an input field, so
     * every check runs. It returns at the first failure after showing a message and moving focus
     * to the bad field.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            // Nothing comes before the warehouse field, so leaving it is always accepted here.
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // Sets the sklaid field as a side effect. A missing row gives 0, which is reported just
        // below.
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtSifrau) {
            return true;
        }
        // A nonzero service code is valid only when the name field beside it holds text.
        if (sifrau != 0 && txtSifrauNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra usluge !");
            SwingUtil.setFocusTo(txtSifrau, true);
            return false;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // The comparison is strict, so equal dates pass. For example, 10.05 to 01.05 fails and
        // focus returns to the start date.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    protected void layoutComponentsCenter(Container con) {
       boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);
       // The grid gets four rows when the FAKTURISANJE_PINK option is on, but only three rows are
       // added below.
       JPanel pnlRadni = createGridPane(opcija_pink ? 4 : 3, 1);

       JPanel pnlPom = createFlowPane();
        pnlPom.add(SwingUtil.createJLabel("Skladište:", 60));
        pnlPom.add(txtSifras);
        pnlPom.add(txtSifrasNatpis);
        pnlRadni.add(pnlPom);
        
       pnlPom = createFlowPane();
       pnlPom = createFlowPane();
        pnlPom.add(SwingUtil.createJLabel("Usluga:", 60));
        pnlPom.add(txtSifrau);
        pnlPom.add(txtSifrauNatpis);
        pnlRadni.add(pnlPom);
       
       pnlPom = createFlowPane();
        pnlPom.add(SwingUtil.createJLabel("Datum od:", 60));
        pnlPom.add(txtDatumOd);
        pnlPom.add(SwingUtil.createJLabel("do:", 20));
        pnlPom.add(txtDatumDo);
        pnlRadni.add(pnlPom);
        
      
        con.add(pnlRadni);
    }
    
     protected void layoutComponentsSaldo(Container okvir) {
       JPanel red1 = createFlowPane();
       // Interest fields and the narrowest label join the row only when the KAMATE option is on.
       // The code still sets their visibility elsewhere.
       boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);                      
       red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
       // Label widths fall as more fields show, so the row stays about the same width: 750+105,
       // 550+3×105 and 350+5×105.
       lblUkupno1 = SwingUtil.createJLabel("Ukupno:",  750 ,  16, Color.red);
       red1.add(lblUkupno1);
       
       lblUkupno3 = SwingUtil.createJLabel("Ukupno:",  550 ,  16, Color.red);
       lblUkupno5 = SwingUtil.createJLabel("Ukupno:",  350 ,  16, Color.red);
       
       red1.add(lblUkupno3);
       if (opcija_kamate) {red1.add(lblUkupno5);}
       
       red1.add(txtSaldo1);
       red1.add(txtSaldo2);
       red1.add(txtSaldo3);
       if (opcija_kamate)  {red1.add(txtSaldo4);}
       if (opcija_kamate)  {red1.add(txtSaldo5);}
       lblUkupno1.setVisible(false);
       // Before any report runs, the mid-width label shows only when the interest option is off.
       lblUkupno3.setVisible(opcija_kamate ? false : true);

      okvir.add(red1);

    }
  
    

}
