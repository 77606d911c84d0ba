/*
 * Builds the KPO ledger for one warehouse and date range. The user enters a warehouse code and two
 * dates. printPressed validates them, reads the rows into the grid, shows their total and hands
 * the same rows to the report. unosIspravanDo resolves the warehouse code to its id in sklaid,
 * which citajKPO then uses as its first query parameter, so citajKPO only gives meaningful rows
 * after a successful validation. pom_kartica is the shared model: it is replaced by each read and
 * must be set on tblSpisak again afterwards.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Obrazac KPO (knjiga prometa): one row per invoice of the warehouse in the period, numbered in
 * date order, with the income from services; storno invoices are left out.
 */
public class IzvjestajKPO extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;

    public static final String REPORT = "IzvjestajKPO";

    private JTextField txtSifras, txtSifrasNatpis, txtDatumOd, txtDatumDo, txtUkupno;

    private int sifras = 0;
    /**
     * sifras is the typed code. sklaid is the warehouse id looked up from it, and stays 0 until a
     * lookup succeeds.
     */
    private int sklaid = 0;
    private Date datumOd = null;
    private Date datumDo = null;

    public IzvjestajKPO(Application app) {
        super(app, 450, 370);
        setTitle("Obrazac KPO");
        // An empty model so the grid shows no rows until the first print.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        // The warehouse code is limited to three digits.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtUkupno = SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT);
    }

    protected void layoutComponentsCenter(Container container) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 80));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 25));
        row.add(txtDatumDo);
        content.add(row);
        container.add(content);
    }

    protected void layoutComponentsEast(Container container) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Obrazac KPO", REPORT)));
        container.add(content);
    }

    protected void layoutComponentsSaldo(Container container) {
        container.add(SwingUtil.createJLabel("Ukupno:", 60));
        container.add(txtUkupno);
    }

    public void saEkrana() {
        // Blank or non-numeric text becomes 0. unosIspravanDo treats a null date from either field
        // as missing.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    public boolean unosIspravanDo(Component aControl) {
        // Leaving the warehouse field checks nothing. The warehouse is checked when a later field
        // is left or on print.
        if (aControl == txtSifras)
            return true;
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // sklaid is kept for citajKPO. A missing row gives 0 and stops validation here.
        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Each field's own check runs only when a later control is left. For example, leaving
        // txtDatumOd validates the warehouse but not datumOd itself.
        if (aControl == txtDatumOd)
            return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo)
            return true;
        // Equal dates pass this check, and BETWEEN includes both ends, so that gives a one-day
        // period.
        if (datumDo == null || datumDo.before(datumOd)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        return true;
    }

    /** Reads the KPO rows into pom_kartica; the period and the warehouse come from the screen. */
    public CursorTableModel citajKPO() {
        // The order must match the four placeholders: SKLAID, GODINA, then the two BETWEEN dates.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(Procedure.godina_preduzeca);
        params.add(datumOd);
        params.add(datumDo);
        // Each invoice (BRDOK, DATUM, client name) is one group. Each line is rounded to two
        // decimals before summing. PROIZVODI is always 0.00, so UKUPNO equals USLUGE. The LIMIT
        // keeps MySQL from dropping the derived table's ORDER BY, so RBR follows date then
        // document number. For example, invoices 7 and 5 on one day and 3 on the next get RBR 1
        // for 5, 2 for 7 and 3 for 3.
        String sql = "SELECT (@brojac:=@brojac+1) AS RBR, T.* FROM (SELECT F.DATUM, "
                + "CONCAT('Faktura ', F.BRDOK, ' - ', K.NAZIV) AS OPIS, 0.00 AS PROIZVODI, "
                + "SUM(ROUND(F.VRED + F.IZNOSPOR, 2)) AS USLUGE, SUM(ROUND(F.VRED + F.IZNOSPOR, 2)) AS UKUPNO "
                + "FROM fakt AS F LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID "
                + "WHERE F.SKLAID = ? AND F.GODINA = ? AND F.DATUM BETWEEN ? AND ? AND F.STORNO <> 'D' "
                + "GROUP BY F.BRDOK, F.DATUM, K.NAZIV ORDER BY F.DATUM, F.BRDOK LIMIT 18446744073709551615) T ORDER BY RBR";
        // The counter is reset first because MySQL user variables last for the session. Without
        // the reset, a second run would continue numbering from the last value.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        return pom_kartica;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // null passes every field's step, so all the conditions are checked
        if (!unosIspravanDo(null))
            return;
        citajKPO();
        // citajKPO replaces pom_kartica, so the grid must be pointed at the new model.
        tblSpisak.setModel(pom_kartica);
        Map<String, Double> salda = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"UKUPNO"});
        // The total is the UKUPNO column summed over the rows just read, rounded to two decimals.
        txtUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(salda.get("UKUPNO").doubleValue(), 2)).trim());
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The report is prepared from the same rows shown in the grid before the base class
        // handles the print.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
}
