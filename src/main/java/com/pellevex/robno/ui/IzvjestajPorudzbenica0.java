/*
 * Lists open order lines whose delivery date has already passed, for the company year, with
 * optional warehouse and client filters and a delivery-date range. Typed codes are resolved to row
 * IDs in unosIspravanDo, and onShow then builds and runs the query from those IDs and the dates.
 * onShow relies on that order: sklaid and komtid keep whatever the last validation set, and 0
 * means no filter. Users who appear among the order e-mail recipients see every user's lines;
 * everyone else sees only lines carrying their own user code.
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
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajPorudzbenica0 extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so every instance of this frame shares one date range; saEkrana overwrites both on
     * each read.
     */
    public static Date datumOd = null;
    public static Date datumDo = null;
    /**
     * sifras and sifrak hold the codes typed on screen; sklaid and komtid hold the IDs found for
     * them, with 0 when nothing matched.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private int sifrak = 0;
    private int komtid = 0;
    private JTextField txtDatumOd, txtDatumDo, txtRadiFokusa,
            txtSifras, txtSifrasNatpis, txtSifrak, txtSifrakNatpis;

    /**
     * The default range runs from 1 January of Procedure.godina_preduzeca to today, written as
     * day.month.year text that saEkrana later parses.
     */
    public IzvjestajPorudzbenica0(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " porudzbenica ");
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText(Util.formatDate(new Date()));
        this.pack();
    }

    @Override
    protected void initComponents() {
        tblSpisak = getTable(900, 350);
        txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        // The read-only name field beside the code is what unosIspravanDo checks: a non-zero code
        // with an empty name is treated as an invalid code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(250);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.setDocument(new StringDocument(1));

    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladiste:", 120));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 120));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 120));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do:", 120));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Porudzbenice", "IzvjestajPoruzbenica0")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        aContainer.add(content);
    }

    @Override
    public void saEkrana() {
        // Blank or unparsable codes become 0, which means no filter; a null date is reported as
        // missing by unosIspravanDo.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void onShow() {
        // sklaid and komtid are not refreshed here, so the query uses the IDs from the last
        // unosIspravanDo run.
        saEkrana();
        // Users listed as order e-mail recipients see all orders; others only their own
        boolean postoji = false;
        CursorTableModel ctm1 = DataCollector.vratiKursorZa("SELECT EMAIL FROM email_slanje where VRSTA LIKE '%PORUDZBENICA%'", null, false);
        // Takes the comma-separated recipient list from the EMAIL value; for "a@x, b@x," the parts
        // are trimmed and the trailing empty part is skipped.
        String[] parts = ctm1.getStringAtCol("EMAIL").split(",");
        for (int x = 0; x < parts.length; x++) {
            String email = parts[x].trim();
            if (email.isEmpty()) {
                continue;
            }
            ArrayList<Object> emailParams = new ArrayList<>();
            emailParams.add("%" + email + "%");
            // The LIKE pattern wraps the address in %, so a user whose EMAIL merely contains the
            // address also matches.
            CursorTableModel ctm2 = DataCollector.vratiKursorZa("SELECT JAVNA from korisnik WHERE EMAIL LIKE ?", emailParams, false);
            for (int j = 0; j < ctm2.getRowCount(); j++) {
                // One match between the current user code and any matched user's JAVNA is enough
                // to lift the per-user restriction.
                if (!ctm2.isEmpty() && Procedure.sifra_korisnika == ctm2.getIntAtCol(j, "JAVNA")) {
                    postoji = true;
                }
            }
        }
        // Parameters must be added in the same order as the ? marks below. For example, sklaid 0,
        // komtid 7 and a non-recipient user give [year, 7, dateFrom, dateTo, userCode].
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.godina_preduzeca);
        if (sklaid != 0) {
            params.add(sklaid);
        }
        if (komtid != 0) {
            params.add(komtid);
        }
        params.add(datumOd);
        params.add(datumDo);
        if (!postoji) {
            params.add(Procedure.sifra_korisnika);
        }

        // Only lines whose delivery date is before today are kept, so BROJ_DANA is negative. A
        // line due three days ago shows -3.
        String sql = "SELECT K.SIFRA AS KOMT,CONCAT(K.SIFRA, '-',K.NAZIV) KOMITENT,S.SIFRA AS SKLA,P.DOK,PS.RBR AS RBR,N.SIFRA AS ARTIKAL,N.NAZIV AS NAZIV_ARTIKLA,PS.KOL AS KOL,P.DPO AS DATUM,PS.DATUM_ISPORUKE, CONCAT(S.SIFRA,'-',S.NAZIV)SKLADISTE, DATEDIFF(PS.DATUM_ISPORUKE,NOW()) BROJ_DANA,KOR.IME "
                + "FROM predracs AS PS "
                + "LEFT OUTER JOIN predrac AS P ON PS.PREDRACID = P.ID "
                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN nomenopis AS NO ON PS.NOMENID = NO.NOMENID "
                + "LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
                + "LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID  "
                + "LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR "
                + "WHERE P.GODINA = ? "
                + (sklaid != 0 ? " AND P.SKLAID=? " : "")
                + (komtid != 0 ? " AND P.KOMTID=? " : "")
                + " AND P.VRPROM = 'PO' AND DATE(NOW())>DATE(PS.DATUM_ISPORUKE) AND "
                + "PS.DATUM_ISPORUKE BETWEEN ? AND ? and P.STATUS=0 "
                + (!postoji ? "AND PS.SIFKOR=?" : "")
                + " GROUP BY S.SIFRA, P.DOK,PS.RBR ORDER BY S.SIFRA,PS.DATUM_ISPORUKE asc";
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // The grid is set up only after pom_kartica holds the new result.
        configureTable();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Fields are checked in screen order: warehouse, client, date from, date to. Checking
        // stops with true at the field being left, so a control outside this list runs every
        // check. Leaving the warehouse field itself checks nothing.
        if (aControl == txtSifras) {
            return true;
        }
        this.saEkrana();
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = this.readTab("skla");
        // The two conditions set just above are applied to the skla lookup. sklaid takes the ID of
        // the row found, or 0 when none is found.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Leaving the client field returns here, before the client code is checked or komtid is
        // resolved.
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // komtid is resolved again on every call past the client field.
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifrak);
        rs = this.readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // When the date-from field is left, the dates are not yet checked, but both IDs are
        // already current.
        if (aControl == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass; only a start date later than the end date is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    @Override
    protected void configureTable() {
        // A result with no columns leaves the previous model and layout in place.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh; with fh 1.2 it becomes 30.
        tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
        // Widths of 0 hide the KOMT and SKLA code columns while keeping them in the model for the
        // report.
        SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "KOMITENT", 150, 200, 230);
        SwingUtil.setColumn(tblSpisak, "SKLA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 250, 600);
        SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM_ISPORUKE", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "SKLADISTE", 150, 200, 230);
        SwingUtil.setColumn(tblSpisak, "BROJ_DANA", 80, 100, 120);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation runs up to the control that was pressed, so that the IDs and dates are
        // current before the query is rerun.
        if (!this.unosIspravanDo(aControl)) {
            return;
        }
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Reruns the query so the report gets the same filtered rows the grid would show.
        onShow();
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // The report is prepared from pom_kartica and paramsMap before the inherited print
        // handling runs.
        PripremiReport.Pripremi("IzvjestajPoruzbenica0", pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
}
