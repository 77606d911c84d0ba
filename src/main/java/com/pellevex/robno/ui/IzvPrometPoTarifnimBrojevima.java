/*
 * Builds a report window that totals goods quantities for one warehouse, one change type and a
 * date range, with one row per date, partner and item. The init and layout overrides create and
 * place the input fields, each with lookup listeners that fill read-only name fields. saEkrana
 * copies the field text into the instance fields, and unosIspravanDo validates them in screen
 * order. printPressed validates everything again, resolves the warehouse row, and runs one SQL
 * query into pom_kartica. It then binds that model to the table and prepares the report before
 * handing off to the superclass.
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class IzvPrometPoTarifnimBrojevima extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = -5155998806759639942L;

    /**
     * Warehouse code as typed, where 0 means empty or non-numeric input; sklaid holds the matching
     * row ID from skla, or 0 when none is found.
     */
    private int sifraS;
    private int sklaid;
    /**
     * Null after saEkrana when the field is blank, which validation treats as missing.
     */
    private String vrprom = "";
    private int godina;
    private Date datumOd, datumDo;
    private JTextField txtSifraS;
    private JTextField txtSifraSNaziv;
    private JTextField txtSifraSVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    public IzvPrometPoTarifnimBrojevima(Application aApp) {
        super(aApp);
        setTitle("Promet po tarifnim brojevima");
        // Starts as an empty model and is replaced by each query result in printPressed.
        pom_kartica = new CursorTableModel();
        // The year is read once here, so this window keeps filtering by the company year that was
        // current when it opened.
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {

        txtSifraS = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifraSNaziv = SwingUtil.createReadOnlyTextField(283);
        txtSifraSVrsta = SwingUtil.createReadOnlyTextField(25);
        // Limits the warehouse code to 9 characters, which keeps strToIntDef within int range.
        txtSifraS.setDocument(new NumberDocument(9));
        txtSifraS.addFocusListener(new ProveraUnosaListener(this));
        // Both lookups use the same key; validation later treats an empty name field as proof that
        // the code does not exist.
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNaziv, "SKLA", "SIFRA", "NAZIV"));
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));

        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        // Change type is at most two characters and is looked up in the VRSTA table below.
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
    }

    @Override
    protected void layoutComponentsCenter(Container c) {
        JPanel pan1 = createGridPane(0, 1);

        JPanel lin1 = createFlowPane();
        lin1.add(SwingUtil.createJLabel("Skladište:", 100));
        lin1.add(txtSifraS);
        lin1.add(txtSifraSNaziv);
        lin1.add(txtSifraSVrsta);
        pan1.add(lin1);

        lin1 = createFlowPane();
        lin1.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 100));
        lin1.add(txtVrprom);
        lin1.add(txtVrpromNatpis);
        pan1.add(lin1);

        lin1 = createFlowPane();
        lin1.add(SwingUtil.createJLabel("Datum od:", 100));
        lin1.add(txtDatumOd);
        lin1.add(SwingUtil.createJLabel("do:", 15));
        lin1.add(txtDatumDo);
        pan1.add(lin1);
        c.add(pan1);

    }

    @Override
    protected void layoutComponentsEast(Container c) {
        JPanel pan2 = createGridPane(0, 1);
        pan2.add(createButton(new DoActionMreza(this, "Promet u periodu", "IzvPrometPoTarifnimBrojevima")));

        c.add(pan2);
    }

    @Override
    protected void layoutComponentsWest(Container c) {

    }

    @Override
    protected void layoutComponentsSaldo(Container c) {
        JPanel lin5 = createFlowPane();
        lin5.add(createButton(new StampacAction(this, "Štampač", txtSifraS)));
        lin5.add(SwingUtil.createJLabel(" ", 700));
        c.add(lin5);

    }

    @Override
    public void saEkrana() {
        // Empty or unparsable text yields 0, which unosIspravanDo rejects as a missing warehouse.
        sifraS = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText());
        datumDo = Util.strToDate(txtDatumDo.getText());
    }

    /**
     * Checks run in field order and stop once aControl's own field is reached, so leaving a field
     * checks only the fields before it. For example, leaving txtDatumOd checks the warehouse and
     * change type but not the dates, while any other control runs every check, including the date
     * order.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtSifraS) {
            return true;
        }
        if (sifraS == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraS);
        // Fills sklaid from the first matching skla row, or 0 when the company and code match
        // nothing.
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Validity is judged by the lookup-filled name field, not by the query result above.
        if (txtSifraSNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (vrprom == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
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
        // Only a start later than the end is rejected, so a single-day range with equal dates
        // passes.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Passing the print control means every check runs, so all five query parameters are set
        // past this point.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // The warehouse row is read again here because its code and name also feed the report
        // header parameters.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraS);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // When no warehouse row exists, the header falls back to 0 and an empty name.
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datumOd", datumOd);
        paramsMap.put("datumDo", datumDo);

        // Order must match the five placeholders: year, warehouse ID, change type, then the
        // inclusive BETWEEN bounds for date from and date to.
        ArrayList<Object> params = new ArrayList<>();
        params.add(godina);
        params.add(sklaid);
        params.add(vrprom);
        params.add(datumOd);
        params.add(datumDo);

        // The inner query sums PS.KOL per date, partner and item and sorts by date then partner.
        // The user variable @a, reset to 0 in the cross join, then numbers the rows as RBR in that
        // order. The very large LIMIT keeps MySQL from discarding the derived table's ORDER BY.
        // Left joins mean a document with no item lines still yields a row with null item columns.
        String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR, T.TARIFNIBROJ, T.NAZIV, T.JM, T.KOL, T.DATUM, T.KOMITENT "
                + "FROM (SELECT @a:=0)a,(SELECT N.TARIFNIBROJ, N.NAZIV, N.JM, SUM(PS.KOL) KOL, P.DPO AS DATUM, K.NAZIV AS KOMITENT "
                + "FROM promet AS P "
                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                + "WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM=? "
                + " AND (P.DPO BETWEEN ? and ? )"
                + "GROUP BY P.GODINA, P.SKLAID, P.VRPROM, P.DPO, P.KOMTID, N.ID ORDER BY P.DPO, P.KOMTID LIMIT 18446744073709551615)T ORDER BY RBR";

        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // The title is derived from the report and stored in paramsMap before the report is
        // prepared, so the header can show it.
        this.report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        // The superclass call comes last, after the model and report have been prepared.
        super.printPressed(aControl, aName, aReport);

    }

    @Override
    protected void configureTable() {
        // The model is bound only once it has columns, which keeps the table unbound until a query
        // result is available; RBR and NAZIV then get fixed width settings.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "RBR", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
        }
    }
}
