/*
 * Builds a parameter screen for income reports by document type over a date range, and prints
 * those reports. The west panel takes a type, a from date, a to date and a D/N flag. Focus
 * listeners call unosIspravanDo, which copies the fields into the date, type and flag members
 * through saEkrana and then checks them in screen order. Each east button passes a caption and a
 * report path to printPressed. That method validates all fields, picks the grouping from the
 * caption, assembles a SQL query with optional filters, loads the rows and passes them to the
 * report once the print dialog is confirmed.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvPrihodiPoGrupama extends IzvjestajFrame {
    /**
     * saEkrana fills both dates from the date fields. A null date counts as missing, and
     * unosIspravanDo blocks printing until it is entered.
     */
    private Date datumDo = null;
    private Date datumOd = null;
    /**
     * Type code from txtVrsta, or 0 when the text is empty or not a number, because strToIntDef
     * falls back to 0. A value of 0 means no N.VRSTA filter in the query.
     */
    private int vrsta = 0;
    /**
     * Trimmed D/N flag. An empty string leaves out the G.UFIF filter and its parameter.
     */
    private String inkasanti = "";

    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtInkasanti;

    private static final long serialVersionUID = 1L;

    public IzvPrihodiPoGrupama(Application aApp) {
        super(aApp);
        setTitle("Prihodi po vrstama");
        pack();
    }

    protected void initComponents() {
        txtVrsta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));

        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(250);
        // This listener fills the read-only label from DOK.OPISD for the typed VRSTAD.
        // unosIspravanDo treats an empty label with a nonzero type as an unknown type, so the
        // label must stay bound to this lookup.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(100, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(100, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtInkasanti = SwingUtil.createSelectAllTextField(35, true);
        // SelectOneDocument is built with D and N only, and the entered value is passed unchanged
        // to the G.UFIF comparison.
        txtInkasanti.setDocument(new SelectOneDocument(new String[]{"D", "N"}, true));
        txtInkasanti.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(4, 1);
        // printPressed matches each caption given here with equalsIgnoreCase to choose GROUP BY
        // and ORDER BY. A caption changed here but not there loses its grouping.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prihodi po vrstama i korisnicima", "komunal/PrihodiPoVrstamaIKorisnicima")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prihodi po vrstama i bloku", "komunal/PrihodiPoVrstamaIKorisnicima")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Total po vrstama", "komunal/TotalPoVrstama")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Analitika po vrstama", "komunal/AnalitikaGrupePoDanima")));
        aContainer.add(content);
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }

    protected void layoutComponentsWest(Container aContainer) {

        JPanel content = createGridPane(4, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta: ", 100));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od: ", 100));
        row.add(txtDatumOd);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum do: ", 100));
        row.add(txtDatumDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Inkasanti(D/N): ", 100));
        row.add(txtInkasanti);
        content.add(row);

        aContainer.add(content);

    }

    public void saEkrana() {
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        inkasanti = txtInkasanti.getText().trim();
    }

    /**
     * Checks the fields in screen order and stops at the field given as control, so only the
     * earlier fields are checked. For example, txtDatumOd checks only the type. txtInkasanti, or
     * any component that is not one of these fields, runs every check, including that datumOd is
     * not after datumDo.
     */
    public boolean unosIspravanDo(Component control) {
        saEkrana();

        if (control == txtVrsta) {
            return true;
        }

        if (vrsta != 0 && txtVrstaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojeću vrstu!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        if (control == txtDatumOd) {
            return true;
        }

        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        // At this point datumOd is known to be set. The to-date text is replaced by the formatted
        // from date and selected, so the field starts on the same day.
        if (control == txtDatumDo) {
            txtDatumDo.setText(Util.formatDate(datumOd));
            txtDatumDo.selectAll();
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od datuma do!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (control == txtInkasanti) {
            return true;
        }
        return true;
    }

    public void printPressed(Component control, String name, String report) {

        // Passing txtInkasanti forces every check. Through saEkrana it also refreshes the members
        // used below.
        if (!unosIspravanDo(txtInkasanti)) {
            return;
        }

        String groupBy = "";
        String orderBy = "";
        // A caption that matches none of these cases leaves both clauses empty, and the query then
        // runs without grouping or ordering.
        if (name.equalsIgnoreCase("Prihodi po vrstama i korisnicima")) {
            groupBy = " GROUP BY N.VRSTA,K.SIFRA,N.KOMTID";
            orderBy = " ORDER BY N.VRSTA,K.SIFRA";
        }

        if (name.equalsIgnoreCase("Prihodi po vrstama i bloku")) {
            groupBy = " GROUP BY N.VRSTA,N.RACUN,K.SIFRA,N.KOMTID";
            // 0+N.RACUN puts the block in numeric context, so block 2 sorts before block 10 rather
            // than after it.
            orderBy = " ORDER BY N.VRSTA,0+N.RACUN,K.SIFRA";
        }

        if (name.equalsIgnoreCase("Total po vrstama")) {
            groupBy = " GROUP BY N.VRSTA";
            orderBy = " ORDER BY N.VRSTA";
        }

        if (name.equalsIgnoreCase("Analitika po vrstama")) {
            groupBy = " GROUP BY N.VRSTA,N.DATD";
            orderBy = " ORDER BY N.VRSTA,N.DATD";
        }

        // These values are for the report layout only: the company name and the printed date
        // range.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("DATUMOD", Util.formatDate(datumOd));
        paramsMap.put("DATUMDO", Util.formatDate(datumDo));

        // parameters follow the order of the placeholders in the query
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(datumOd);
        params.add(datumDo);
        // Each optional value is added under the same condition that adds its placeholder to the
        // SQL. For example, vrsta 0 and inkasanti "D" give [datumOd, datumDo, "D"] against " AND
        // G.UFIF=?".
        if (vrsta != 0) {
            params.add(vrsta);
        }
        if (inkasanti.length() != 0) {
            params.add(inkasanti);
        }

        // Sums debit, credit and their difference for each group. INDIKATOR splits the types:
        // VRSTA 5 gives '1' and VRSTA 6 gives '2'. The LEFT JOINs keep nal entries that have no
        // matching komt or dok row.
        String sql = "SELECT N.DATD as DATN," +
                "N.VRSTA GRUPA," +
                "(G.OPISD)GRUPA_NAZ," +
                "(K.SIFRA)SIFKOR," +
                "K.NAZIV," +
                "SUM(N.DUGUJE)DUGUJE," +
                "SUM(N.POTRAZ)POTRAZ," +
                "SUM(N.DUGUJE-N.POTRAZ)SALDO, " +
                "IF(N.VRSTA<6,'1','2')INDIKATOR," +
                "N.RACUN BLOK  " +
                "FROM nal AS N LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
                "LEFT OUTER JOIN dok AS G ON N.VRSTA=G.VRSTAD" +
                " WHERE " +
                "   N.DATD >= ? " +
                "AND N.DATD <= ? " +
                (vrsta != 0 ? " AND N.VRSTA=?" : "") +
                (inkasanti.length() != 0 ? " AND G.UFIF=?" : "") +
                groupBy + orderBy;

        // The rows are loaded before the print dialog opens, and this same cursor is passed to
        // both the dialog and the report.
        CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), report, name, pom_kartica);
        // Only a confirmed dialog adds the chosen title and starts the report.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(report, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
}
