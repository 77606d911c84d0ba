/*
 * Maintains timed discount rules in table dnevna_akcija1. Each rule is keyed by warehouse,
 * weekday, a from/to hour and minute range, and optionally a group, subgroup and article, and it
 * carries a percentage and a rounding pattern. saEkrana copies the typed codes into fields and
 * unosIspravanDo checks them field by field. They are then resolved to row IDs in skla, grupa,
 * podgrupa and nomen before citanje, upis or brisanje touch the table. onShow fills the list, it
 * is re-run after each successful action, and onItemSelect copies a clicked row back into the
 * inputs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DnevneAkcije1 extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Report query for the current company; its single parameter is the company code, matched
     * against S.SIFRAP. Missing names become a blank, and SIFRA falls back to the raw NOMENID cast
     * to an integer when no nomen row matches. Rows sort by day (column 3), then warehouse code,
     * the four time parts, group name, subgroup name and article code.
     */
    public static final String SQL_REPORT = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, DA.DAN,DA.SAT_OD,DA.MIN_OD,DA.SAT_DO,DA.MIN_DO,coalesce(G.NAZIV, ' ') AS GRUPA,coalesce(P.NAZIV, ' ') AS PODGRUPA,"
            + "CAST(IFNULL(N.SIFRA,DA.NOMENID) AS SIGNED INTEGER)SIFRA,"
            + "coalesce(N.NAZIV, ' ') ARTIKAL, DA.PROCENAT,coalesce(G.SIFRA,0) AS 'G_SIFRA', coalesce(P.SIFRA,' ') AS 'P_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA' "
            + " FROM dnevna_akcija1 AS DA "
            + " LEFT OUTER JOIN skla AS S ON DA.SKLAID = S.ID "
            + " LEFT OUTER JOIN grupa as G ON DA.GRUPAID = G.ID "
            + " LEFT OUTER JOIN podgrupa as P ON DA.PODGRUPAID = P.ID "
            + " LEFT OUTER JOIN nomen as N ON DA.NOMENID = N.ID "
            + " WHERE S.SIFRAP=? "
            + " ORDER BY 3,1,4,5,6,7,8,9,10";
    /**
     * Warehouse code as typed. sklaid holds the skla row ID it resolves to, or 0 when no warehouse
     * of the company has that code.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private int dan = 0;
    private int sat_od = 0;
    private int min_od = 0;
    private int sat_do = 0;
    private int min_do = 0;
    /**
     * Group code as typed, with grupaid its resolved ID. The subgroup code below is kept as text,
     * so an empty string means no subgroup.
     */
    private int grupa = 0;
    private int grupaid = 0;
    private String podgrupa = "";
    private int podgrupaid = 0;
    /**
     * Article code as typed, where empty or "0" means the rule has no article. nomenid is the ID
     * that Procedure.nadjiNomenId returns for it.
     */
    private String bar = "";
    private int nomenid = 0;
    private int godina = 0;
    /**
     * Percentage parsed from txtProcenat or read from the stored record. A value of 0 is rejected
     * by the final check in unosIspravanDo.
     */
    private Double procenat = 0.;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDan;
    private JTextField txtSat_od;
    private JTextField txtMin_od;
    private JTextField txtSat_do;
    private JTextField txtMin_do;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtProcenat;
    private JRadioButton radioZaokruzivanjeNulaPet;
    private JRadioButton radioZaokruzivanjeSve;
    private DBTableModel mdlSpisak;

    public DnevneAkcije1(Application aApp) {
        super(aApp);
        this.setTitle("Dnevne akcije");
        godina = Procedure.godina_preduzeca;
        this.mdlSpisak = new DBTableModel();
        // The list model has no columns until onShow gives it a query, which is why configureTable
        // first checks the column count.
        this.getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV")
        );
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtDan = SwingUtil.createSelectAllTextField(30, true, 4);
        txtDan.setDocument(new StringDocument(2));
        txtDan.addFocusListener(new ProveraUnosaListener(this));

        txtSat_od = SwingUtil.createSelectAllTextField(30, true, 4);
        txtSat_od.setDocument(new StringDocument(2));
        txtSat_od.addFocusListener(new ProveraUnosaListener(this));

        txtMin_od = SwingUtil.createSelectAllTextField(30, true, 4);
        txtMin_od.setDocument(new StringDocument(2));
        txtMin_od.addFocusListener(new ProveraUnosaListener(this));

        txtSat_do = SwingUtil.createSelectAllTextField(30, true, 4);
        txtSat_do.setDocument(new StringDocument(2));
        txtSat_do.addFocusListener(new ProveraUnosaListener(this));

        txtMin_do = SwingUtil.createSelectAllTextField(30, true, 4);
        txtMin_do.setDocument(new StringDocument(2));
        txtMin_do.addFocusListener(new ProveraUnosaListener(this));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, 4);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));

        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
        txtGrupa.addFocusListener(
                new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV")
        );
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

        txtPodklNatpis = SwingUtil.createReadOnlyTextField(350);
        txtPodgrupa.addFocusListener(
                new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV")
        );
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, 4);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // The article browser is bound with the sklaid current at this point, which is still 0.
        // Because the int is passed by value, unosIspravanDo binds it again once the warehouse is
        // known.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifran.addFocusListener(
                new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV")
        );

        txtProcenat = SwingUtil.createSelectAllTextField(35, true);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the percentage field also runs SviPodaciZaSifruListener, the same listener that
        // onItemSelect triggers directly when a row is picked outside edit mode.
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tab from the percentage leaves the input rows and moves to the first component in
        // pnlButtons.
        txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));

        // "###.#5" is the default rounding pattern, and citanje also selects it when no stored
        // record is found.
        radioZaokruzivanjeNulaPet = SwingUtil.createJRadioButton("###.#5", true);
        radioZaokruzivanjeSve = SwingUtil.createJRadioButton("###.##", false);
    }

    protected void layoutComponents(Container aContainer) {
        JPanel panelGlavni = createBorderPane();
        // A single-column grid stacks one flow row per input group, while the rounding row is
        // placed separately in the south of the border pane.
        JPanel panelPolja = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 200));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel(" ", 200));
        panelPolja.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Dan:", 200));
        row.add(txtDan);
        row.add(SwingUtil.createJLabel("Od:", 40));
        row.add(txtSat_od);
        row.add(SwingUtil.createJLabel(":", 5));
        row.add(txtMin_od);
        row.add(SwingUtil.createJLabel("Do:", 40));
        row.add(txtSat_do);
        row.add(SwingUtil.createJLabel(":", 5));
        row.add(txtMin_do);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 200));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 200));
        row.add(txtPodgrupa);
        row.add(txtPodklNatpis);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 200));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Procenat:", 200));
        row.add(txtProcenat);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zaokru\u017eivanje:", 200));
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioZaokruzivanjeNulaPet);
        rBtns.add(radioZaokruzivanjeSve);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

        panelGlavni.add(panelPolja, BorderLayout.NORTH);
        panelGlavni.add(row, BorderLayout.SOUTH);

        aContainer.add(panelGlavni);
    }

    @Override
    public void onShow() {

        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        // Column positions in this list matter because onItemSelect reads values by index: 0 is
        // SIFRAS, 2 to 6 are day and times, and 12, 13 and 14 are the group, subgroup and article
        // codes. Unlike SQL_REPORT, names stay null when unmatched, while the coalesced code
        // columns give 0 or a blank.
        String SQL_LIST = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, DA.DAN,DA.SAT_OD,DA.MIN_OD,"
                + "DA.SAT_DO,DA.MIN_DO,G.NAZIV AS GRUPA,P.NAZIV AS PODGRUPA,N.SIFRA,N.NAZIV ARTIKAL, "
                + "PROCENAT,coalesce(G.SIFRA,0) AS 'G_SIFRA',coalesce(P.SIFRA,' ') AS 'P_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA'"
                + " FROM dnevna_akcija1 AS DA"
                + " LEFT OUTER JOIN skla AS S ON DA.SKLAID = S.ID "
                + " LEFT OUTER JOIN grupa as G ON DA.GRUPAID = G.ID "
                + " LEFT OUTER JOIN podgrupa as P ON DA.PODGRUPAID = P.ID "
                + " LEFT OUTER JOIN nomen as N ON DA.NOMENID = N.ID "
                + " WHERE S.SIFRAP=? "
                + " ORDER BY 3,1,4,5,6,7,8,9";

        // The query is set on every show, so the list follows the current company code.
        this.mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before onShow has run, the model has no columns, so there is nothing to set up yet.
        if (this.mdlSpisak.getColumnCount() == 0) {
            return;
        }
        this.tblSpisak.setModel(this.mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "SIFRAS", "\u0160ifras", 30, 50, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIVS", "Naziv skladi\u0161ta", 100, 250, 500);
        SwingUtil.setColumn(tblSpisak, "DAN", "DaN", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 50, 150, 400);
        SwingUtil.setColumn(tblSpisak, "PODGRUPA", "Podgrupa", 50, 150, 400);
        SwingUtil.setColumn(tblSpisak, "SIFRA", "\u0160ifra", 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 150, 200, 400);
        SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 60, 120, 500);

        // The three code columns are needed only by onItemSelect, and zero widths keep them
        // hidden.
        SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0, 0, 0);

        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text becomes 0 through the default argument. For example, a blank
        // day yields dan 0, which unosIspravanDo then reports as missing.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
        sat_od = NumberUtil.strToIntDef(txtSat_od.getText().trim(), 0);
        min_od = NumberUtil.strToIntDef(txtMin_od.getText().trim(), 0);
        sat_do = NumberUtil.strToIntDef(txtSat_do.getText().trim(), 0);
        min_do = NumberUtil.strToIntDef(txtMin_do.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        // The subgroup and article codes are kept as text, not parsed.
        podgrupa = txtPodgrupa.getText().trim();
        bar = txtBar.getText().trim();
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.);
    }

    public void naEkran() {
        // Only the percentage is shown from a read record, and the field is cleared when citanje
        // found nothing.
        txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
    }

    /**
     * Checks inputs in on-screen order and returns true as soon as it reaches aControl, so leaving
     * a field validates only the fields before it. For example, leaving txtGrupa checks the
     * warehouse and day but not the group itself, which is checked when a later field is left. A
     * control that is not listed, such as a button, runs every check. Each failure shows a
     * message, moves focus and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        // The fields are refreshed from the screen before any check reads them.
        saEkrana();
        
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru skladi\u0161ta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtDan) {
            return true;
        }
        if (dan == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dan (1-7)!");
            SwingUtil.setFocusTo(txtDan, true);
            return false;
        }
        // The four time fields have no checks of their own, and a blank part counts as 0.
        if (aControl == txtSat_od) {
            return true;
        }
        if (aControl == txtMin_od) {
            return true;
        }
        if (aControl == txtSat_do) {
            return true;
        }
        if (aControl == txtMin_do) {
            return true;
        }
        if (aControl == txtGrupa) {
            return true;
        }
        // A group code counts as valid only if NazivPoKljucuListener filled its name box; a code
        // of 0 means no group.
        if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru grupe!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        if (aControl == txtPodgrupa) {
            return true;
        }
        if (podgrupa.length() != 0 && txtPodklNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }
        // A subgroup is accepted only together with a group.
        if (grupa == 0 && podgrupa.length() != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }

        if (aControl == txtBar) {
            // rebind the article browser to the chosen warehouse
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            // The warehouse ID is looked up within the company, giving 0 when the code is unknown,
            // so the browser receives the resolved sklaid instead of the 0 it was first bound
            // with.
            sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            // This branch returns before the article checks, so the article itself is checked only
            // when a later control is left.
            return true;
        }

        // "0" is treated like an empty article code; onItemSelect puts 0 there when the row has no
        // article.
        if (bar.length() > 0 && !bar.trim().equalsIgnoreCase("0")) {
            dodajUslov("ID", Procedure.nadjiNomenId(bar));
            CursorTableModel nomen = readTab("nomen");
            boolean result = !nomen.isEmpty();
            if (!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra artikla !");
                SwingUtil.setFocusTo(txtBar, true);
                return false;

            }
            nomenid = result ? nomen.getIntAtCol("ID") : 0;
            // On a match, the article's code and name fill the read-only boxes, and the next check
            // relies on the name box.
            txtSifran.setText(result ? nomen.getStringAtCol("SIFRA") : "");
            txtSifranNatpis.setText(result ? nomen.getStringAtCol("NAZIV") : "");

        }
        if (bar.length() != 0 && txtSifranNatpis.getText().length() == 0 && !bar.trim().equalsIgnoreCase("0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru artikla!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }

        if (aControl == txtProcenat) {
            return true;
        }

        // A percentage of 0, which also covers text that fails to parse, is rejected only in the
        // full check run for a control that is not one of the inputs.
        if (procenat.doubleValue() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        }

        return true;

    }

    @Override
    public void deletePressed(Component aControl) {
        // citanje re-reads the screen and resolves every ID. brisanje does not resolve the group,
        // subgroup or article IDs itself and uses the ones left by this call, so this call must
        // come first.
        citanje();

        // Nothing is deleted, and no message is shown, when no record matches the screen.
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                "Skladi\u0161te \"" + sifras + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
        // The company name goes to the report header, and the company code is the only SQL
        // parameter of SQL_REPORT.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "DnevnaAkcija1", this.getTitle());
        // The report runs only if the print dialog is confirmed, and the dialog's title and
        // printer choices are passed on.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("DnevnaAkcija1", SQL_REPORT, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public boolean citanje() {
        // Every key column is resolved from the codes on screen. An unknown code resolves to ID 0,
        // which is then used in the key like any other value.
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        // Groups are filtered by company only when the grupapred option is set, and podgrupapred
        // does the same for subgroups.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        rs = findCol("grupa", "ID");
        grupaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", podgrupa);
        rs = findCol("podgrupa", "ID");
        podgrupaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

        // The article ID comes from the typed code through Procedure.nadjiNomenId, not from a
        // table lookup here.
        nomenid = Procedure.nadjiNomenId(bar);

        dodajUslov("SKLAID", sklaid);
        dodajUslov("DAN", dan);
        dodajUslov("SAT_OD", sat_od);
        dodajUslov("MIN_OD", min_od);
        dodajUslov("SAT_DO", sat_do);
        dodajUslov("MIN_DO", min_do);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("NOMENID", nomenid);

        // All nine key columns together identify a rule, so rules that differ only in, say, the
        // minute are separate records.
        rs = readTab("dnevna_akcija1");
        slogPronadjen = !rs.isEmpty();
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.;
        // The stored pattern string selects the radio button, and with no record the default
        // "###.#5" is selected.
        radioZaokruzivanjeNulaPet.setSelected(slogPronadjen
                ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5") : true);
        radioZaokruzivanjeSve.setSelected(slogPronadjen
                ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.##") : false);
        return slogPronadjen;
    }

    /**
     * Inserts a new rule from the field values last read by saEkrana, which unosIspravanDo and
     * citanje call. IDs are resolved the same way as in citanje.
     */
    public boolean upis() {

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        rs = findCol("grupa", "ID");
        grupaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", podgrupa);
        rs = findCol("podgrupa", "ID");
        podgrupaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

        nomenid = Procedure.nadjiNomenId(bar);
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DAN", dan);
        dodajUslov("SAT_OD", sat_od);
        dodajUslov("MIN_OD", min_od);
        dodajUslov("SAT_DO", sat_do);
        dodajUslov("MIN_DO", min_do);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("NOMENID", nomenid);
        // Key columns are given with dodajUslov and the data columns with dodajUpis, and SIFKOR
        // records the current user's code.
        dodajUpis("PROCENAT", procenat);
        // Rounding is stored as the pattern text, with "###.##" whenever the first button is not
        // selected.
        dodajUpis("ZAOKRUZIVANJE", radioZaokruzivanjeNulaPet.isSelected() ? "###.#5" : "###.##");
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        return insertTab("dnevna_akcija1");

    }

    /**
     * Only the warehouse ID is resolved again here. grupaid, podgrupaid and nomenid are the values
     * left by the citanje call in deletePressed.
     */
    public boolean brisanje() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DAN", dan);
        dodajUslov("SAT_OD", sat_od);
        dodajUslov("MIN_OD", min_od);
        dodajUslov("SAT_DO", sat_do);
        dodajUslov("MIN_DO", min_do);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("NOMENID", nomenid);
        return deleteTab("dnevna_akcija1");
    }

    @Override
    public void posleUspeleAkcije() {
        // The list is re-run, then the percentage is cleared through naEkran with slogPronadjen
        // false, and focus returns to the warehouse field.
        this.mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Indexes follow the column order of the onShow list query: 0 is the warehouse code, 2 to
        // 6 the day and times, and 12 to 14 the coalesced group, subgroup and article codes.
        txtSifras.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtDan.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        txtSat_od.setText(mdlSpisak.getValueAt(aRow, 3).toString());
        txtMin_od.setText(mdlSpisak.getValueAt(aRow, 4).toString());
        txtSat_do.setText(mdlSpisak.getValueAt(aRow, 5).toString());
        txtMin_do.setText(mdlSpisak.getValueAt(aRow, 6).toString());

        txtGrupa.setText(mdlSpisak.getValueAt(aRow, 12).toString());
        txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 13).toString());
        txtSifran.setText(mdlSpisak.getValueAt(aRow, 14).toString());
        // The article code also goes into txtBar, so validation and citanje resolve it like a
        // typed code. With no article it is 0, which those checks treat as empty.
        txtBar.setText(mdlSpisak.getValueAt(aRow, 14).toString());
        // Each lookup listener is run directly to fill the name boxes, since text set in code
        // fires no focus event.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtGrupa);
        NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        NazivPoKljucuListener.odreagujZa(txtSifran);

        // In edit mode the user is placed on the percentage to change it; otherwise the percentage
        // listener runs as if the field had been left.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtProcenat, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtProcenat);
        }
    }
}
