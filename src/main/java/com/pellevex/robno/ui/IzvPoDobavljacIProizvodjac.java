/*
 * Report window that takes a warehouse, an optional supplier, an optional manufacturer and a date
 * range, then sums PS.IZNFAKT from promet rows with VRPROM 'UL', grouped by supplier, manufacturer
 * and rebate days. saEkrana copies the screen into plain fields. unosIspravanDo checks them in
 * screen order and resolves the database IDs sklaid, dobavljacid and proizvodjacId. printPressed
 * reuses those IDs to build a parameterised query, stores the result in pom_kartica, fills three
 * total fields, reconfigures the grid and hands the data to PripremiReport.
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
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The frame supplies the fields and helpers used here (pom_kartica, paramsMap, report, naslov,
 * komtZaStampu, dodajUslov, readTab), and this class fills the layout hooks and the validation and
 * print callbacks.
 */
public class IzvPoDobavljacIProizvodjac extends IzvjestajMrezaFrame {

    //deklaracija promjenljivih
    private int sklaid;
    /**
     * Codes typed on screen, parsed by saEkrana; 0 means the field was empty or not a number.
     */
    private int sifras;
    private int sifraDobavljac;
    /**
     * Database IDs resolved during validation and reused as query parameters; 0 drops the matching
     * WHERE clause.
     */
    private int dobavljacid;
    private int sifraPr;
    private int proizvodjacId;
    private Date datumOd;
    private Date datumDo;
    /**
     * Company year from Procedure, read once in the constructor and bound only when
     * Opcije.viseGodina is set.
     */
    private int godina;

    //izlazni objekti
    private JTextField txtSifraS;
    private JTextField txtSifraSNatpis;
    private JTextField txtSifraSVrsta;
    private JTextField txtSifraDobavljac;
    private JTextField txtSifraDobavljacNatpis;
    private JTextField txtSifraPr;
    private JTextField txtSifraPrNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Read-only totals of the IZNOS, UMANJENJE and SALDO columns, refreshed on each print.
     */
    private JTextField txtSaldoNeto;
    private JTextField txtSaldoRabat;
    private JTextField txtSaldoBruto;

    private static final long serialVersionUID = 5490975340162324443L;
    
    public IzvPoDobavljacIProizvodjac(Application aApp){
        super(aApp, 0, 350);
        setTitle("Izvještaj po dobavljaču i proizvođačima");
        godina = com.pellevex.robno.db.Procedure.godina_preduzeca;
        // An empty model makes configureTable skip column setup until a query has produced
        // columns.
        pom_kartica = new CursorTableModel();
        pack();
    }
    
    @Override
    protected void initComponents() {
        txtSifraS = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifraS.addFocusListener(new ProveraUnosaListener(this));
        txtSifraS.setDocument(new NumberDocument(3));
        
        txtSifraSNatpis = SwingUtil.createReadOnlyTextField(260);
        // Two name listeners share the same key field: on focus change one fills the warehouse
        // name and the other fills VRSTA_SKLADISTA from the SKLA row with that SIFRA. Validation
        // later relies on the name field being non-empty.
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));
        
        txtSifraSVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        txtSifraDobavljac = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtSifraDobavljac.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDobavljac.setDocument(new NumberDocument(9));
        
        txtSifraDobavljacNatpis = SwingUtil.createReadOnlyTextField(280);
        // Supplier and manufacturer both look up the KOMT table by SIFRA, so the same name
        // listener and browse key serve both fields.
        txtSifraDobavljac.addFocusListener(new NazivPoKljucuListener(txtSifraDobavljac, txtSifraDobavljacNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraDobavljac.addKeyListener(KeyListeners.browseKomt(txtSifraDobavljac, application));

        txtSifraPr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new NumberDocument(9));
        
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtSaldoNeto = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoRabat = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoBruto = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
    }

    /**
     * Nothing is placed in the west region.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {

    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelPolja = createGridPane(0, 1);
        
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 105));
        red.add(txtSifraS);
        red.add(txtSifraSNatpis);
        red.add(txtSifraSVrsta);
        
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Dobavljač:", 105));
        red.add(txtSifraDobavljac);
        red.add(txtSifraDobavljacNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Proizvođač:", 105));
        red.add(txtSifraPr);
        red.add(txtSifraPrNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 105));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do:"));
        red.add(txtDatumDo);
        panelPolja.add(red);

        aContainer.add(panelPolja);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(2, 1);
        // The report name passed here, "IzvPoDobIProizICM", is what printPressed compares to
        // choose the row order.
        panelDugmad.add(createButton(new DoActionMreza(this, "Izvještaj po Kategoriji i proizvođačima", "IzvPoDobIProizICM")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel red = createFlowPane();
        // The print action is given txtSifraS as its control.
        red.add(createButton(new StampacAction(this, "Štampač", txtSifraS)));
        red.add(SwingUtil.createJLabel("Ukupno:", 250, 18, Color.red));
        red.add(txtSaldoNeto);
        red.add(txtSaldoRabat);
        red.add(txtSaldoBruto);
        aContainer.add(red);
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Validation runs in screen order and stops at the requested control, so a field is
        // checked only against the fields before it. For the warehouse field itself nothing is
        // checked.
        if (aControl == txtSifraS) {
            return true;
        }

        // Fields are re-read first so every check sees the current screen text.
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }

        // Looks up the warehouse by company code and entered code. An empty result leaves sklaid
        // at 0 and oznaka empty, and the check below then rejects the input.
        dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        String oznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
        
        // skladište oznake "C" je dozvoljeno samo uz ovlašćenje 4
        if (result && (com.pellevex.robno.db.Procedure.ovlascenje == 4 ||
                !oznaka.equalsIgnoreCase("C"))) {
            
            // Catches a code that exists in the query but whose name the focus listener has not
            // filled in.
            if (txtSifraSNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifraS, true);
                return false;
            }
            
            if (aControl == txtSifraDobavljac) {
                return true;
            }
            
            // The supplier is optional: code 0 skips the name check. The lookup still runs with
            // SIFRA 0, and dobavljacid stays 0 when no row matches, which removes the supplier
            // filter.
            if (sifraDobavljac != 0 && txtSifraDobavljacNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
                SwingUtil.setFocusTo(txtSifraDobavljac, true);
                return false;
            }
            dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraDobavljac);
            CursorTableModel rs1 = readTab("komt");
            dobavljacid = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0);
            
            if (aControl == txtSifraPr) {
                return true;
            }

            if (sifraPr != 0 && txtSifraPrNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra proizvodjača!");
                SwingUtil.setFocusTo(txtSifraPr, true);
                return false;
            }
            dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraPr);
            CursorTableModel rs2 = readTab("komt");
            boolean result1 = !rs2.isEmpty();
            proizvodjacId = (!rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0);
            // A nonzero manufacturer code that matches no KOMT row is rejected. A zero code is
            // accepted and leaves proizvodjacId at 0.
            if (!result1 && sifraPr != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvodjača!");
                SwingUtil.setFocusTo(txtSifraPr, true);
                return false;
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
            // after is strict, so equal start and end dates are accepted as a one-day range.
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }

        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }

        return true;
    }

    @Override
    protected void configureTable() {
        // Columns are set up only after a query has filled pom_kartica; on the first call the
        // model has no columns.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height follows the Procedure.fh scale factor; for example, a factor of 1.2 gives
            // 30 pixels.
            tblSpisak.setRowHeight((int) (25 * com.pellevex.robno.db.Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAPR", 60, 70, 80);
            SwingUtil.setColumn(tblSpisak, "NAZIVPR", 100, 450, 650);
            // The item and supplier code and name columns get all-zero sizes here, unlike the
            // visible columns, yet they stay in the model handed to the report.
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BRDANA", 60, 70, 80);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 100, 110, 150);
            SwingUtil.setColumn(tblSpisak, "UMANJENJE", 100, 110, 150);
            SwingUtil.setColumn(tblSpisak, "SALDO", 100, 110, 150);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVK", 0, 0, 0);
        }

        super.configureTable();
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Failed validation stops printing. Passing validation also refreshes the screen fields
        // and the resolved IDs used below.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // A new map for each print keeps parameters from a previous report from carrying over.
        paramsMap = new HashMap<>();

        // The warehouse is read again to get its SIFRA and NAZIV for the report header; a missing
        // row yields 0 and an empty name.
        dodajUslov("SIFRAP", com.pellevex.robno.db.Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_preduzeca", com.pellevex.robno.db.Procedure.naziv_preduzeca);
        komtZaStampu = sifraDobavljac;

        // The parameter order must match the placeholders appended to the SQL: sklaid, then the
        // optional year, both dates, the optional supplier ID and the optional manufacturer ID.
        // For example, with viseGodina off and only a supplier chosen, the list is [sklaid,
        // datumOd, datumDo, dobavljacid].
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(datumOd);
        params.add(datumDo);

        if (dobavljacid != 0) {
            params.add(dobavljacid);
        }

        if (proizvodjacId != 0) {
            params.add(proizvodjacId);
        }

        // Both branches give the same grouping columns and differ only in spacing; the report
        // choice only changes the ordering below.
        String groupby = aReport.equalsIgnoreCase("IzvPoDobIProizICM")
                ? "P.KOMTID, N.SIFRAPRID, DRP.BROJDANA"
                : "P.KOMTID,  N.SIFRAPRID, DRP.BROJDANA";
        // The ICM report orders by rebate days, percentage and then supplier code; the other
        // reports order by supplier code first.
        String order_by = aReport.equalsIgnoreCase("IzvPoDobIProizICM")
                ? "ORDER BY  T.BRDANA, T.PROCENAT, T.SIFRAK "
                : "ORDER BY  T.SIFRAK,  T.BRDANA, T.PROCENAT";

        // The user variable @b is reset to 0 in the derived table and incremented for each outer
        // row to number RBR. UMANJENJE sums IZNFAKT times PROCENAT over 100, and COALESCE makes it
        // 0 when no rebate row joined. For example, IZNFAKT values of 200 and 50 at 3 percent give
        // IZNOS 250, UMANJENJE 7.50 and SALDO 242.50.
        String sql = new StringBuilder("SELECT (CAST(@b:=@b+1 AS SIGNED INTEGER)) AS RBR, T.* ")
                .append("FROM (SELECT @b:=0)b, ")
                .append(" (SELECT PR.SIFRA AS SIFRAPR, PR.NAZIV AS NAZIVPR, N.SIFRA AS SIFRAN, ")
                .append("N.NAZIV AS NAZIVN, DRP.BROJDANA AS BRDANA, DRP.PROCENAT, P.DOK AS ULAZ, P.DPO, ")
                .append("P.RACUN, SUM((PS.IZNFAKT)) AS IZNOS, ")
                .append("ROUND(COALESCE((SUM(((PS.IZNFAKT * DRP.PROCENAT) / 100))), 0), 2) AS UMANJENJE, ")
                .append("ROUND((SUM(PS.IZNFAKT) - COALESCE((SUM(((PS.IZNFAKT * DRP.PROCENAT) / 100))), 0)), 2) AS SALDO, ")
                .append("K.SIFRA AS SIFRAK,  K.NAZIV AS NAZIVK ")
                .append(" FROM promet AS P   ")
                .append("LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
                .append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID  ")
                .append("LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID ")
                .append("LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID ")
                .append("LEFT OUTER JOIN dob_rabat_proizvodjac AS DRP ON PR.ID = DRP.KOMTID and K.ID = DRP.DOBAVLJAC ")
                .append("WHERE P.SKLAID = ? AND P.VRPROM = 'UL' ")
                .append(Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                .append(" AND P.DPO BETWEEN ? AND ? ")
                .append(dobavljacid != 0 ? " AND P.KOMTID = ? " : "")
                .append(proizvodjacId != 0 ? " AND N.SIFRAPRID = ? " : "")
                .append(" GROUP BY ").append(groupby)
                .append(") AS T ")
                .append(order_by).toString();

        // The result replaces pom_kartica, which configureTable and the report both read.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        report = aReport;
        // The title depends on the report name and is passed to the report as izv_naslov.
        naslov = com.pellevex.robno.db.Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        //Ukupno za kartica
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS", "UMANJENJE", "SALDO"});

        // Each total is rounded to two decimals before formatting, and the padding the formatter
        // adds is trimmed.
        txtSaldoNeto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
        txtSaldoRabat.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UMANJENJE"), 2)).trim());
        txtSaldoBruto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());

        // The new model must be attached and its columns sized before the report is prepared and
        // the base class prints.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        
        super.printPressed(aControl, aName, report);
    }
    
    @Override
    public void saEkrana() {
        // Empty or non-numeric text becomes 0. Unparsable dates are stored as whatever
        // Util.strToDate returns, and validation treats null as a missing date.
        sifras = NumberUtil.strToIntDef(txtSifraS.getText().trim(), 0);
        sifraDobavljac = NumberUtil.strToIntDef(txtSifraDobavljac.getText().trim(), 0);
        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
}
