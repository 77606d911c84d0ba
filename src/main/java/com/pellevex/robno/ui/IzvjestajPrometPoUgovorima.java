/*
 * Builds a report window that takes a warehouse code, a contract number and an optional article
 * barcode, checks them, and prints ordered, taken and remaining quantity per article for that
 * contract. saEkrana copies the field text into instance fields. unosIspravanDo calls it, checks
 * the warehouse and the contract, and turns the barcode into an article code and name. barOdStari
 * remembers the last barcode already looked up. printPressed runs the full check, builds the
 * report parameters and an SQL query over one database or over the previous and current ones, then
 * shows and prepares the result before the superclass prints.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometPoUgovorima extends IzvjestajMrezaFrame {

    private JTextField txtSifraSkladista;
    private JTextField txtSifraSkladistaNatpis;
    private JTextField txtSifraSkladistaVrsta;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBrojUgovora;
    private int godina = 0;
    private int sifraSkladista = 0;
    private int sifraArtiklaOd = 0;
    private String barKodOd = "";
    /**
     * Id of the skla row found by unosIspravanDo, or 0 when no row matched. printPressed binds it
     * as the first SQL parameter.
     */
    private int sklaid;
    private int nomenid = 0;
    /**
     * True when the warehouse type text shown is "M" or "Q". It is set only in saEkrana.
     */
    private boolean sklaVrstaM;
    private String brojUgovora;
    /**
     * Last barcode already looked up. unosIspravanDo compares against it so an unchanged barcode
     * does not query nomen again.
     */
    private String barOdStari = "";
    private String barDoStari = "";

    public IzvjestajPrometPoUgovorima(Application aApp) {
        super(aApp);
        setTitle("Izvještaj prometa po broju ugovora");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {

        txtSifraSkladista = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));
        txtSifraSkladista.setDocument(new NumberDocument(3));
        txtSifraSkladistaNatpis = SwingUtil.createReadOnlyTextField(254);
        // Two NazivPoKljucuListener instances on the same field fill the name and the warehouse
        // type from SKLA by SIFRA. saEkrana reads the type text to set sklaVrstaM, and
        // unosIspravanDo checks that the name is not empty.
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));

        txtSifraSkladistaVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBrojUgovora = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtBrojUgovora.setDocument(new StringDocument(16));
        txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));

        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // sklaid and godina are ints, so the values they hold at this call are what is passed to
        // the article browse.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);
    }

    /**
     * Left empty on purpose: all input rows go in the centre area.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {

    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // Three rows, for warehouse, contract and article. In each, the label is followed by the
        // input field and then its read-only name fields.
        JPanel panelpolja = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifraSkladista);
        row.add(txtSifraSkladistaNatpis);
        row.add(txtSifraSkladistaVrsta);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Br. ugovora:", 92));
        row.add(txtBrojUgovora);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 92));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        aContainer.add(panelpolja);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(3, 1);

        content.add(createButton(new DoActionMreza(this, "Izvjestaj br. ugovora", "IzvBrUgovora")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panelGlavni = createGridPane(1, 1);

        JPanel row = createFlowPane();
        // Printer action, given txtSifraSkladista as its component.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifraSkladista)));
        panelGlavni.add(row);

        aContainer.add(panelGlavni);
    }

    @Override
    public void saEkrana() {
        // An empty or non-numeric code gives 0, which unosIspravanDo rejects.
        sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
        sklaVrstaM = "M".equals(txtSifraSkladistaVrsta.getText()) || "Q".equals(txtSifraSkladistaVrsta.getText());
        // A blank barcode becomes "0", so the later nomenid lookup always receives a non-empty
        // value.
        barKodOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifraArtiklaOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        brojUgovora = txtBrojUgovora.getText().trim();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The checks follow field order: warehouse, contract, article. Leaving a field runs checks
        // only for the fields before it. Leaving the warehouse field checks nothing. Leaving
        // txtBrojUgovora checks only the warehouse, and an empty contract is caught only from
        // later fields.
        if (aControl == txtSifraSkladista) {
            return true;
        }

        saEkrana();
        if (sifraSkladista == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifraSkladista, true);
            return false;
        }

        // Finds the warehouse by company and code. When no row matches, sklaid becomes 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (result) {
            // A found warehouse is accepted when ovlascenje is 4 or its OZNAKA is not "C", and the
            // listener has also filled in its name. For example, OZNAKA "C" with ovlascenje 2 is
            // rejected, while the same row with ovlascenje 4 passes if the name is shown.
            if (!result || Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
                if (txtSifraSkladistaNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSifraSkladista, true);
                    return false;
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifraSkladista, true);
                return false;
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifraSkladista, true);
            return false;
        }

        if (aControl == txtBrojUgovora) {
            return true;
        }

        if (brojUgovora.equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj ugovora.");
            SwingUtil.setFocusTo(txtBrojUgovora, true);
            return false;
        }

        // The article is looked up only when the barcode differs from barOdStari. A nomen hit
        // shows its SIFRA and NAZIV. Otherwise the barcode is parsed as the code, so "123" gives
        // 123 with a blank name and "ABC" gives 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barKodOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barKodOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barKodOd));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (result1) {
                    sifraArtiklaOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifraArtiklaOd = NumberUtil.strToIntDef(barKodOd, 0);
                    txtSifranOd.setText(sifraArtiklaOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // An empty barcode clears the article display. barOdStari takes the "0" set by
            // saEkrana.
            barOdStari = barKodOd;
            txtSifranOd.setText("");
            txtSifranOdNatpis.setText("");
        }

        return super.unosIspravanDo(aControl);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Validating as if leaving the last field makes every check run before the query is built.
        if (!unosIspravanDo(txtBarOd)) {
            return;
        }

        // Takes characters 5 to 8 of Procedure.baza as a year and subtracts one. For example,
        // "baza_2013" gives 2012 and predhodnaBaza "baza_2012".
        int godinaPredhBaze = Integer.valueOf(Procedure.baza.substring(5, 9)).intValue() - 1;//uzimamo godinu predhodne baze
        String predhodnaBaza = "baza_" + godinaPredhBaze;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // This local sklaid is what the SQL text below checks for 0, while the bound parameter is
        // the field this.sklaid set during validation.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("brugovora", brojUgovora);
        paramsMap.put("sifran", sifraArtiklaOd);

        // nomenid 0 means no article filter. The N.ID placeholder and its parameter are added
        // under the same condition, so their counts stay equal.
        nomenid = Procedure.nadjiNomenId(barKodOd);
        String sql;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(this.sklaid);
        params.add(brojUgovora);
        if (nomenid != 0) {
            params.add(nomenid);
        }

        // If the computed previous year is 2011 or earlier, one query runs on the current database
        // and SALDO is rounded to two decimals. Otherwise the query combines both databases.
        if (godinaPredhBaze <= 2011) {
            sql = "SELECT N.SIFRA, N.NAZIV, PRES.KOL AS UKUPNO, "
                    + "SUM(PS.KOL) AS PREUZETO, ROUND((PRES.KOL - SUM(PS.KOL)), 2) AS SALDO "
                    + "FROM nomen AS N "
                    + "LEFT OUTER JOIN promets AS PS ON N.ID = PS.NOMENID "
                    + "LEFT OUTER JOIN predracs AS PRES ON N.ID = PRES.NOMENID AND PRES.SERIJA = PS.SERIJA "
                    + "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "
                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE "
                    + (sklaid != 0 ? " S.ID = ? AND " : "") + " PS.SERIJA = ?"
                    + (nomenid != 0 ? " AND N.ID = ? " : "") + " GROUP BY N.SIFRA";
        } else {
            // promet iz predhodne i tekuce baze, pa se parametri ponavljaju za drugi dio upita
            params.add(sklaid);
            // In that case the parameter order becomes sklaid, brojUgovora, [nomenid], then the
            // same again, matching the placeholders of the two UNION ALL halves in sequence.
            params.add(brojUgovora);
            if (nomenid != 0) {
                params.add(nomenid);
            }

            // The outer query sums PREUZETO from both years per T.ID and subtracts it from UKUPNO.
            // For example, 100 ordered with 30 taken last year and 50 this year gives PREUZETO 80
            // and SALDO 20.
            sql = "SELECT T.SIFRA, T.NAZIV, (T.UKUPNO) AS UKUPNO, SUM(T.PREUZETO) AS PREUZETO, (T.UKUPNO - SUM(T.PREUZETO)) AS SALDO "
                    + " FROM "
                    + " (SELECT N.SIFRA AS SIFRAN, N.ID, N.SIFRA, N.NAZIV,"
                    + " (SELECT PRES.KOL FROM predracs AS PRES WHERE PRES.SERIJA = PS.SERIJA AND PRES.NOMENID = N.ID) AS UKUPNO,"
                    + " SUM(PS.KOL) AS PREUZETO FROM " + predhodnaBaza + ".nomen AS N"
                    + " LEFT OUTER JOIN " + predhodnaBaza + ".promets AS PS ON N.ID = PS.NOMENID"
                    + " LEFT OUTER JOIN " + predhodnaBaza + ".promet AS P ON PS.PROMETID = P.ID"
                    + " LEFT OUTER JOIN " + predhodnaBaza + ".skla AS S ON P.SKLAID = S.ID WHERE S.ID = ? AND "
                    + " PS.SERIJA = ?" + (nomenid != 0 ? " AND N.ID = ? " : "") + " GROUP BY N.SIFRA"
                    + " UNION ALL SELECT N.SIFRA AS SIFRAN, N.ID, N.SIFRA, N.NAZIV,"
                    + " (SELECT PRES.KOL FROM predracs AS PRES WHERE PRES.SERIJA = PS.SERIJA AND PRES.NOMENID = N.ID) AS UKUPNO,"
                    + " SUM(PS.KOL) AS PREUZETO FROM " + Procedure.baza + ".nomen AS N"
                    + " LEFT OUTER JOIN " + Procedure.baza + ".promets AS PS ON N.ID = PS.NOMENID"
                    + " LEFT OUTER JOIN " + Procedure.baza + ".promet AS P ON PS.PROMETID = P.ID"
                    + " LEFT OUTER JOIN " + Procedure.baza + ".skla AS S ON P.SKLAID = S.ID WHERE S.ID = ? AND"
                    + " PS.SERIJA = ?" + (nomenid != 0 ? " AND N.ID = ? " : "") + " GROUP BY N.SIFRA)"
                    + " AS T GROUP BY T.ID ORDER BY T.SIFRAN";
        }

        // This cursor is both the table model set in configureTable and the data handed to
        // PripremiReport.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        report = aReport;
        configureTable();
        //Vadjenje naslova izvestaja za prosledjivanje kao parametar u report
        ArrayList<Object> paramsNaslov = new ArrayList<Object>();
        paramsNaslov.add(report);
        // Takes the report title from the naslov row with the highest BROJ for this report,
        // falling back to aName when there is none.
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ? order by BROJ desc limit 1";
        rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;

        paramsMap.put("izv_naslov", naslov);
        // The report is prepared with the cursor and parameters before the superclass printPressed
        // runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        super.onItemSelect(aRow, aColumn, aEditMode);
    }

    @Override
    protected void configureTable() {
        // The model is replaced only when the cursor has columns. Row height scales with
        // Procedure.fh, so fh 1.2 gives 30 pixels.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        }
        super.configureTable();
    }
    private static final long serialVersionUID = 1L;
}
