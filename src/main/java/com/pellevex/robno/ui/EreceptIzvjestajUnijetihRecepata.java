/*
 * A report window lists entered e-prescriptions for one warehouse, filtered by an optional article
 * code range, a date range and realized status, and shows the result in the grid before preparing
 * a printout. printPressed first calls unosIspravanDo, which reads the screen through saEkrana
 * into the shared fields, resolves the warehouse id into sklaid and turns barcodes into article
 * codes. printPressed then builds the SQL and its parameter list from those same fields, in
 * matching order. It stores the cursor in pom_kartica, which configureTable and PripremiReport
 * both read before the inherited print runs.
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

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class EreceptIzvjestajUnijetihRecepata extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtBarOd, txtSifranOd, txtSifranOdNatpis,
            txtBarDo, txtSifranDo, txtSifranDoNatpis, txtDatumOd, txtDatumDo;
    private JRadioButton radioRealizovani, radioNerealizovani, radioSvi;
    /**
     * godina starts as the company year. A sifranDo of 0 means no article range, and then the
     * query adds no code filter.
     */
    private int godina = 0, sifras = 0, sifranOd = 0, sifranDo = 0;
    private String barOd = "", barDo = "";
    private Date datumOd = null, datumDo = null;
    /**
     * Filled by unosIspravanDo from the ID of the matching skla row, or 0 when no row matches. It
     * is the first query parameter.
     */
    private int sklaid;
    /**
     * The last barcodes that were resolved. A nomen lookup runs again only when the typed barcode
     * differs from these.
     */
    private String barOdStari = "", barDoStari = "";

    /**
     * Opens an empty window for the company year and waits for the user to fill the filters.
     */
    public EreceptIzvjestajUnijetihRecepata(Application aApp) {
        super(aApp, 870, 380);
        setTitle("Izvještaj unijetih eRecepata");
        this.godina = Procedure.godina_preduzeca;
        super.panelC.setBackground(new Color(246, 160, 41));
        super.panelE.setBackground(new Color(246, 160, 41));
        super.panelS.setBackground(new Color(246, 160, 41));
        super.panelW.setBackground(new Color(246, 160, 41));
        super.pnlUnos.setBackground(new Color(246, 160, 41));
        pack();
    }

    public EreceptIzvjestajUnijetihRecepata(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo) {
        super(aApp, 870, 380);
        setTitle("Izvještaj unijetih eRecepata");
        this.tblSpisak = super.getTable();
        this.godina = aGodina;
        this.sifras = aSifras;
        this.sifranOd = aSifranOd;
        this.sifranDo = aSifranDo;
        txtSifras.setText(sifras + "");
        txtBarOd.setText(sifranOd + "");
        txtBarDo.setText(sifranDo + "");
        txtSifranOd.setText(sifranOd + "");
        txtSifranDo.setText(sifranDo + "");
        NazivPoKljucuListener.odreagujZa(txtSifras);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtBarOd, true);
        SwingUtil.setFocusTo(txtBarDo, true);
        // Dates default to the whole company year, from 01.01. to 31.12. of
        // Procedure.godina_preduzeca.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);

        // Uses the first component of the east panel as the control. Since that is none of the
        // input fields, unosIspravanDo runs every check before the query.
        printPressed(super.panelE.getComponent(0), "Unijeti recepti", "EreceptUnijetiRecepti");
    }

    @Override
    protected void initComponents() {
        Color boja = new Color(241, 191, 122);

        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(353, 2, Color.black, boja);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27, 2, Color.black, boja);
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // Bound with the values sklaid and godina hold at build time. unosIspravanDo binds the
        // browse again when focus reaches this field, once the warehouse has been resolved.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtSifranOd = SwingUtil.createReadOnlyTextField(40, 4, Color.black, boja);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(285, 2, Color.black, boja);

        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtSifranDo = SwingUtil.createReadOnlyTextField(40, 4, Color.black, boja);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(285, 2, Color.black, boja);

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        radioRealizovani = SwingUtil.createJRadioButton("Realizovani", false, Color.black, false);
        radioNerealizovani = SwingUtil.createJRadioButton("Nerealizovani", false, Color.black, false);
        // "Svi" starts selected, so by default the query adds no REALIZOVAN condition.
        radioSvi = SwingUtil.createJRadioButton("Svi", true, Color.black, false);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioRealizovani);
        rBtns.add(radioNerealizovani);
        rBtns.add(radioSvi);
        aContainer.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // Runs the report through DoActionMreza with the same title and report name the second
        // constructor passes to printPressed.
        content.add(createButton(new DoActionMreza(this, "Unijeti recepti", "EreceptUnijetiRecepti")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelpolja = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 92, Color.black));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 92, Color.black));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 92, Color.black));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92, Color.black));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 36, Color.black));
        row.add(txtDatumDo);
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel(" ", 875, 22, Color.red));
        aContainer.add(row);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    }

    @Override
    protected void configureTable() {
        // Columns are set up only once a query has produced a model with columns. Row height
        // scales with Procedure.fh; for example, 1.2 gives 30 pixels.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 25, 60, 85);
            SwingUtil.setColumn(tblSpisak, "PIN", 20, 85, 185);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 45, 85);
            SwingUtil.setColumn(tblSpisak, "RED", 25, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 40, 65, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 50, 85);
            SwingUtil.setColumn(tblSpisak, "FOND", 40, 50, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 60, 105, 225);
            SwingUtil.setColumn(tblSpisak, "PROIZ", 60, 105, 225);
            SwingUtil.setColumn(tblSpisak, "OBLIK", 30, 70, 225);
            SwingUtil.setColumn(tblSpisak, "PROIZ", 60, 105, 225);
            SwingUtil.setColumn(tblSpisak, "DOZA", 30, 50, 225);
            SwingUtil.setColumn(tblSpisak, "PAK", 50, 70, 225);
            SwingUtil.setColumn(tblSpisak, "REALIZOVAN", 20, 25, 225);
            SwingUtil.setColumn(tblSpisak, "DATUM_R", 90, 125, 380);
        }
        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Nothing is queried unless the whole form validates. unosIspravanDo also refreshes
        // sifras, the codes, the dates and sklaid used below.
        if (!unosIspravanDo(aControl))
            return;
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
        paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        // Report header text for the status filter; the "Svi" choice sends an empty string.
        paramsMap.put("realizovani", radioRealizovani.isSelected() ? "REALIZOVANI RECEPTI"
                : radioNerealizovani.isSelected() ? "NEREALIZOVANI RECAPTI" : "");
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        // The order must match the placeholders in the SQL: SKLAID, then GODINA if
        // Opcije.viseGodina, then the two codes if sifranDo is non-zero, then the two dates. With
        // one year and no range this gives [sklaid, datumOd, datumDo].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina)
            params.add(godina);
        // Only the upper bound is tested. A non-zero sifranOd with sifranDo 0 never gets here,
        // because the sifranOd > sifranDo check rejects it.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        params.add(datumOd);
        params.add(datumDo);
        // RBR numbers rows with the MySQL user variable @b, reset to 0 in the derived table b. The
        // inner query is sorted by date, document and item. Its very large LIMIT keeps MySQL from
        // dropping that ORDER BY inside the derived table, so the numbers follow that order.
        String sql = "SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.PIN, T.DOK,T.RED, T.DATUM, T.SIFRA, T.FOND, T.NAZIV, T.PROIZ,T.OBLIK, T.DOZA, T.PAK, T.REALIZOVAN, T.DATUM_R  FROM (SELECT @b:=0)b,";
        sql += "(SELECT ER.RECEPT_PIN PIN, P.DOK, PS.RBR RED, P.DPO DATUM, N.SIFRA, EL.FOND_SIFRA FOND, EL.PROIZVOD_NAZIV NAZIV, EL.PROIZVODJAC_NAZIV PROIZ,EL.PROIZVOD_OBLIK_NAZIV OBLIK, EL.DOZA, EL.PAK, ER.REALIZOVAN, ER.DATUM_R  FROM erecept ER "
                + "left outer join elijek EL on EL.PROIZVOD_UID=ER.PROIZVOD_UID  left outer join nomen N on EL.PROIZVOD_UID=N.ELIJEKID"
                + "  LEFT OUTER JOIN promets PS ON ER.PROMETID=PS.PROMETID AND ER.RBR=PS.RBR LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID"
                + " where P.SKLAID = ?  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                + (radioRealizovani.isSelected() ? " AND ER.REALIZOVAN='D' " : "")
                + ((radioNerealizovani.isSelected()) ? " AND ER.REALIZOVAN='N' " : "")
                + " AND (P.DPO BETWEEN ? and ? )" + " order by P.DPO, P.DOK, PS.RBR"
                + " LIMIT 18446744073709551615)T ORDER BY RBR";
        // The cursor replaces pom_kartica, which configureTable binds to the grid and
        // PripremiReport hands to the report.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        super.panelS.repaint();
        super.report = aReport;
        // The title is resolved after the query and added to paramsMap as izv_naslov, so it is
        // present before PripremiReport reads the map.
        super.naslov = Procedure.vratiNaslovReporta(super.report, aName);
        paramsMap.put("izv_naslov", super.naslov);
        configureTable();

        PripremiReport.Pripremi(super.report, super.pom_kartica, super.paramsMap, super.application);

        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void saEkrana() {
        // Non-numeric codes become 0 and an empty barcode becomes "0". Unparseable dates come back
        // from Util.strToDate and are null-checked in unosIspravanDo.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // When the warehouse field itself is the control, nothing is read or checked yet.
        if (aControl == txtSifras)
            return true;
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // These conditions filter the following readTab("skla") to the current company and the
        // entered warehouse code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // Fails when no warehouse matches. It also fails when the warehouse has OZNAKA "C" and
        // Procedure.ovlascenje is not 4.
        if (!result || (result && Procedure.ovlascenje != 4
                && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {

            // The name is filled by the NazivPoKljucuListener on the warehouse field, so an empty
            // name also counts as an invalid warehouse.
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            // On entering the first barcode field, the dates reset to the full year and the
            // article browse is bound again with the now-known sklaid.
            if (aControl == txtBarOd) {
                txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
                KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                return true;
            }

            // A changed barcode is looked up in nomen by the id from Procedure.nadjiNomenId. If a
            // row is found, its SIFRA and NAZIV are used. Otherwise the barcode text is parsed as
            // the code, so "00123" gives 123 and "ABC" gives 0.
            if (txtBarOd.getText().length() > 0 && !barOd.equalsIgnoreCase(barOdStari)) { // ukoliko je unesen bar kod i razlikuje se od starog bar koda
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (result1) {
                    sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            } else if (txtBarOd.getText().length() == 0) {
                barOdStari = "";
                sifranOd = 0;
                txtSifranOd.setText("");
                txtSifranOdNatpis.setText("");
            }

            if (aControl == txtBarDo) {
                txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
                // The upper barcode is prefilled with the lower one, giving a single-article range
                // unless the user changes it.
                txtBarDo.setText((txtBarOd.getText().length() > 0) ? barOd : "");
                txtBarDo.selectAll();
                KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                return true;
            }

            // Same resolution as for the lower bound: a nomen match supplies code and name,
            // otherwise the barcode text is parsed as the code.
            if (txtBarDo.getText().length() > 0 && !barDo.equalsIgnoreCase(barDoStari)) { // ukoliko je unesen bar kod i razlikuje se od starog bar koda
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (result1) {
                    sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            } else if (txtBarDo.getText().length() == 0) {
                barDoStari = "";
                sifranDo = 0;
                txtSifranDo.setText("");
                txtSifranDoNatpis.setText("");
            }

            // Equal codes pass. For example, 150 to 100 is rejected, and so is a filled lower
            // bound with an empty upper one, which counts as 0.
            if (sifranOd > sifranDo) {
                SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
                SwingUtil.setFocusTo(txtBarDo, true);
                return false;
            }

            // Checks run only up to the field being entered, so moving into the first date field
            // does not yet require any dates.
            if (aControl == txtDatumOd)
                return true;
            if (datumOd == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }

            if (aControl == txtDatumDo)
                return true;
            if (datumDo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumDo, true);
                return false;
            }

            // Equal dates pass and select a single day.
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }

            return true;
        }
    }
}
