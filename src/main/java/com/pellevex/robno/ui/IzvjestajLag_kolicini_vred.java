/*
 * Shows one warehouse's stock either by quantity or by value, as a table, a red total and a
 * printable report. saEkrana copies the inputs into fields. unosIspravanDo checks them in screen
 * order up to a given control and also shows or hides the inputs for the chosen filter mode.
 * printPressed uses the values it leaves behind (sifras, sklaid, porezid, bar_kod, kol_od, kol_do)
 * to build a parameterised SQL query, loads the result into pom_kartica, and lets configureTable
 * size the columns before the report is prepared. The price column's name and SQL expression are
 * derived from the warehouse type and the price radios, in the same way in configureTable and
 * printPressed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame whose two buttons share one report name. The button label passed in as aName
 * decides whether rows are ordered and range-filtered by quantity or by value.
 */
public class IzvjestajLag_kolicini_vred extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtKol_od;
    private JTextField txtKol_do;
    private JRadioButton radioPrikaziFabrickiBroj;
    private JRadioButton radioPrikazikataloskibroj;
    private JRadioButton radioPrikazibarkod;
    private JRadioButton radioRastuci;
    private JRadioButton radioOpadajuci;
    private JRadioButton radioKatBrojOrder;
    private JRadioButton radioPorez;
    private JTextField txtNaziv;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JRadioButton radioProdajne;
    private JRadioButton radioNabavne;
    private JRadioButton radioProsNabavne;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    /**
     * Resolved database IDs and parsed filter values. saEkrana and unosIspravanDo fill them and
     * printPressed reads them, so printPressed must run only after a successful unosIspravanDo.
     */
    private int porezid = 0;
    private int sifras = 0;
    private int sifran = 0;
    private String bar_kod = "";
    private int komitent = 0;
    private double kol_od = 0;
    private double kol_do = 0;
    /**
     * Warehouse row ID, not the code the user typed. It is refreshed by each skla lookup in
     * configureTable, printPressed and unosIspravanDo.
     */
    private int sklaid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int godina = 0;
    /**
     * Kept as fields only so unosIspravanDo can hide or show them together with their inputs for
     * each filter mode.
     */
    JLabel lblNaziv, lblDobavljac, lblKolicina, lblDo, lblArtikal, lblPorez;
    /**
     * Last bar code that was looked up successfully. The nomen lookup repeats only when the typed
     * code differs from it, ignoring case. It is reset to empty on a failed lookup so the same
     * code is checked again next time.
     */
    private String barStari = "";
    private String nazivartikla = "";
    private String porez = "";
    private JTextField txtSaldoVrednost;

    /**
     * Sets the title and an empty table model. It then calls unosIspravanDo with the warehouse
     * field, which only applies the initial field visibility and returns before any validation.
     */
    public IzvjestajLag_kolicini_vred(Application aApp) {
        super(aApp, 500, 350);
        setTitle(Nazivi.Izvještaj(false) + " lagera po količini/"
                + Nazivi.vrijednosti(false));
        // Needs lblNaziv and the other labels, which are only assigned in layoutComponentsCenter,
        // so it must not run before the layout exists.
        unosIspravanDo(txtSifras);
        // Empty model with no columns, so configureTable skips column setup until a query has
        // produced columns.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {
        // Warehouse code field. Its two name-by-key listeners fill the read-only name and
        // warehouse-type fields from SKLA by SIFRA. unosIspravanDo later treats an empty name as
        // an unknown code.
        this.txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
        this.txtSifras.setDocument(new NumberDocument(3));
        this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(295);
        this.txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        this.txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        this.txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        this.txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        this.txtBar = SwingUtil.createSelectAllTextField(110, true);
        this.txtBar.setDocument(new StringDocument(16));
        this.txtBar.addFocusListener(new ProveraUnosaListener(this));
        // The sklaid and godina values are passed by value here. unosIspravanDo binds the browser
        // again once a warehouse has been resolved.
        KeyListeners.poveziBrowseArtikal(this.txtBar, application, this.sklaid, this.godina, this.potvrda);
        this.txtSifran = SwingUtil.createReadOnlyTextField(50);
        this.txtSifranNatpis = SwingUtil.createReadOnlyTextField(200);
        this.txtKomitent = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        this.txtKomitent.setDocument(new NumberDocument(6));
        this.txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        this.txtKomitentNatpis = SwingUtil.createReadOnlyTextField(311);
        this.txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        this.txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
        this.txtKol_od = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        this.txtKol_od.addFocusListener(new ProveraUnosaListener(this));
        this.txtKol_od.setDocument(new NumberDocument(9, 2));
        this.txtKol_do = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        this.txtKol_do.addFocusListener(new ProveraUnosaListener(this));
        this.txtKol_do.setDocument(new NumberDocument(9, 2));
        this.txtNaziv = SwingUtil.createSelectAllTextField(365, true);
        this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        this.txtNaziv.setDocument(new StringDocument(40));
        this.txtSifpor = SwingUtil.createSelectAllTextField(35, true);
        this.txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        this.txtSifpor.setDocument(new StringDocument(6));
        this.txtSifporNatpis = SwingUtil.createReadOnlyTextField(325);
        this.txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        this.txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));
        this.radioPrikaziFabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj", false);
        // Defaults follow the KATALOSKI_PRIKAZ option. When it is on, the catalogue number is
        // shown and used for ordering; when off, the bar code is shown and ordering is by article
        // code.
        this.radioPrikazikataloskibroj = SwingUtil.createJRadioButton("Katalo\u0161ki broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        this.radioPrikazibarkod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        this.radioRastuci = SwingUtil.createJRadioButton("Rastu\u0107i", true);
        this.radioOpadajuci = SwingUtil.createJRadioButton("Opadaju\u0107i", false);
        this.radioSifra = SwingUtil.createJRadioButton("Po \u0161ifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        this.radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        this.radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        this.radioPorez = SwingUtil.createJRadioButton("Po por. tarifi", false);
        // Only the four filter-mode radios notify this frame, so switching mode re-applies field
        // visibility through actionPerformed.
        this.radioSifra.addActionListener(this);
        this.radioNaziv.addActionListener(this);
        this.radioKatBrojOrder.addActionListener(this);
        this.radioPorez.addActionListener(this);
        this.radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        this.radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        this.radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);
        this.txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, JTextField.RIGHT, Color.red, Color.white);
    }

    /**
     * Re-runs unosIspravanDo with the warehouse field so only the visibility block runs. Every
     * mode then puts focus back on the warehouse code.
     */
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtSifras);
        if (this.radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (this.radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (this.radioKatBrojOrder.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (this.radioPorez.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // Two radio groups side by side: the filter mode (code, name, catalogue number, tax
        // tariff) and the price basis (selling, purchase, average purchase).
        JPanel panelOpcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioSifra);
        nizOpcija.add(radioNaziv);
        nizOpcija.add(radioKatBrojOrder);
        nizOpcija.add(radioPorez);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 4, 1));
        nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioProdajne);
        nizOpcija.add(radioNabavne);
        nizOpcija.add(radioProsNabavne);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
        aContainer.add(panelOpcije);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Both buttons open the same report. printPressed tells them apart by checking whether
        // aName contains "Lager po vrednosti" or "Lager po količini", so these labels must stay in
        // step with those checks.
        JPanel panelDugmad = createGridPane(2, 1);
        panelDugmad.add(createButton(new DoActionMreza(this,
                "Lager po količini",
                "IzvLagerkolic")));
        panelDugmad.add(createButton(new DoActionMreza(this,
                "Lager po vrednosti",
                "IzvLagerkolic")));
        aContainer.add(panelDugmad);
    }

    /**
     * Sets column widths only once a query has produced columns. It looks up the warehouse again
     * to name the price column the way printPressed aliases it.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            // Default header is CENA. Warehouse types V and W give VEL., M gives MAL., Q gives
            // MAL. with a trailing 2, and P gives PROS. The purchase radios then override the
            // warehouse type; for example, type M with Nabavne selected gives NAB. plus the price
            // word.
            String cenaw = "CENA";
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", this.sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            String vrsta_skladista = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
            if (vrsta_skladista.equalsIgnoreCase("V")) {
                cenaw = "VEL." + Nazivi.CIJENA(false);
            }
            if (vrsta_skladista.equalsIgnoreCase("W")) {
                cenaw = "VEL." + Nazivi.CIJENA(false);
            }
            if (vrsta_skladista.equalsIgnoreCase("M")) {
                cenaw = "MAL." + Nazivi.CIJENA(false);
            }
            if (vrsta_skladista.equalsIgnoreCase("Q")) {
                cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
            }
            if (vrsta_skladista.equalsIgnoreCase("P")) {
                cenaw = "PROS." + Nazivi.CIJENA(false);
            }
            if (this.radioNabavne.isSelected()) {
                cenaw = "NAB." + Nazivi.CIJENA(false);
            }
            if (this.radioProsNabavne.isSelected()) {
                cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
            }
            // Each call passes the column key and three widths. Where a second string is passed,
            // it is the header text.
            SwingUtil.setColumn(this.tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA", 60, 75, 85);
            // The KATBROJ column holds whichever of catalogue number, factory number or bar code
            // the SQL selected. Its header follows the same radio.
            SwingUtil.setColumn(this.tblSpisak, "KATBROJ", (this.radioPrikazikataloskibroj.isSelected()) ? "KAT_BROJ" : ((this.radioPrikaziFabrickiBroj.isSelected()) ? "FAB_BROJ" : "BAR_KOD"), 120, 120, 120);
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 100, 400, 600);
            SwingUtil.setColumn(this.tblSpisak, "JM", 30, 40, 60);
            SwingUtil.setColumn(this.tblSpisak, "KOL", 80, 105, 125);
            // Dots are turned into underscores because the SQL uses the same replace for the
            // column alias. Both sides must produce the same name.
            SwingUtil.setColumn(this.tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
            SwingUtil.setColumn(this.tblSpisak, "IZNOS", 80, 105, 125);
            // Zero widths hide these columns from the grid while they stay in the model for the
            // report.
            SwingUtil.setColumn(this.tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "KOMT_NAZ", 0, 0, 0);
            SwingUtil.setColumn(this.tblSpisak, "LAGCENA", 0, 0, 0);
        }
        super.configureTable();
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(4, 1);
        JPanel panelOpcije = createBorderPane();
        JPanel red = createFlowPane();
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioPrikaziFabrickiBroj);
        nizOpcija.add(radioPrikazikataloskibroj);
        nizOpcija.add(radioPrikazibarkod);
        // Display choice for the identifier column and ascending or descending order, placed on
        // the top row above the filter inputs.
        red.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 2));
        nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioRastuci);
        nizOpcija.add(radioOpadajuci);
        red.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 2));
        panelOpcije.add(red, BorderLayout.NORTH);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladi\u0161te:", 68));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtSifrasVrsta);
        panelPolja.add(red);
        red = createFlowPane();
        lblArtikal = SwingUtil.createJLabel("Artikal:", 68);
        red.add(lblArtikal);
        red.add(txtBar);
        red.add(txtSifran);
        red.add(txtSifranNatpis);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 68);
        red.add(lblNaziv);
        red.add(txtNaziv);
        lblPorez = SwingUtil.createJLabel("Tarifa:", 68);
        red.add(lblPorez);
        red.add(txtSifpor);
        red.add(txtSifporNatpis);
        panelPolja.add(red);
        lblDobavljac = SwingUtil.createJLabel("Dobavlja\u010D:", 68);
        // The supplier row is only added to the layout when MINI_ROBNO is off. Its components are
        // still created and toggled by unosIspravanDo.
        if (!(Opcija.ukljuceno(Opcija.MINI_ROBNO))) {
            red = createFlowPane();
            red.add(lblDobavljac);
            red.add(txtKomitent);
            red.add(txtKomitentNatpis);
            panelPolja.add(red);
        }
        red = createFlowPane();
        lblKolicina = SwingUtil.createJLabel("Kolicina od:", 68);
        red.add(lblKolicina);
        red.add(txtKol_od);
        lblDo = SwingUtil.createJLabel("Do:");
        red.add(lblDo);
        red.add(txtKol_do);
        panelPolja.add(red);
        red = createFlowPane();
        panelOpcije.add(panelPolja, BorderLayout.SOUTH);
        container.add(panelOpcije);
    }

    /**
     * Bottom strip with a print button tied to the warehouse field and the red read-only total
     * that printPressed fills from the IZNOS column.
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this,
                "Štampač",
                this.txtSifras)));
        red.add(SwingUtil.createJLabel("Ukupno:", 655, 18, Color.red));
        red.add(this.txtSaldoVrednost);
        container.add(red);
    }

    /**
     * Validates all inputs (aControl is a button, so no early return on a field is reached), then
     * builds and runs the stock query. After that it fills the table and total and hands the
     * cursor and parameters to the report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        // Starting order fragment. For the two button labels, the checks below replace it with a
        // full ORDER BY clause.
        String orderBy = (this.radioRastuci.isSelected())
                ? ((aName.contains("Lager po vrednosti")) ? " LAGVRED" : " KOL")
                : ((aName.contains("Lager po vrednosti")) ? " LAGVRED DESC" : " KOL DESC");
        String opcCena = "", whereGr = "";
        // Value reports order by IZNOS and quantity reports by KOL, each with N.SIFRA as a
        // tie-breaker so equal values keep a stable order.
        if (aName.contains("Lager po vrednosti") && this.radioRastuci.isSelected()) {
            orderBy = " order by IZNOS,N.SIFRA ";
        }
        if (aName.contains("Lager po vrednosti") && this.radioOpadajuci.isSelected()) {
            orderBy = " order by IZNOS DESC,N.SIFRA ";
        }
        if (aName.contains("Lager po količini") && this.radioRastuci.isSelected()) {
            orderBy = " order by KOL,N.SIFRA ";
        }
        if (aName.contains("Lager po količini") && this.radioOpadajuci.isSelected()) {
            orderBy = " order by KOL DESC,N.SIFRA ";
        }
        // Resolves the typed supplier code to its komt ID. The lookup is limited to the current
        // company only when Opcije.komtpred is set.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", this.komitent);
        CursorTableModel rs = findCol("komt", "ID");
        this.komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // Reads the warehouse row again. Its ID, name and type feed the query, the report
        // parameters and the price-column choice.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result) ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = (result) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        String cenaw = "CENA";
        if (vrsta_skladista.equalsIgnoreCase("V")) {
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("W")) {
            cenaw = "VEL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("M")) {
            cenaw = "MAL." + Nazivi.CIJENA(false);
        }
        if (vrsta_skladista.equalsIgnoreCase("Q")) {
            cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
        }
        if (vrsta_skladista.equalsIgnoreCase("P")) {
            cenaw = "PROS." + Nazivi.CIJENA(false);
        }
        if (this.radioNabavne.isSelected()) {
            cenaw = "NAB." + Nazivi.CIJENA(false);
        }
        if (this.radioProsNabavne.isSelected()) {
            cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
        }
        // SQL price expression. For type P it is the average selling price,
        // (VREDPRODUL−VREDPRODIZ)/(KOLUL−KOLIZ): for example, 120−48 over 10−4 gives 12. It is
        // rounded to 6 places when Dodatak.pass() is true, otherwise to the option's value or 5,
        // and it is 0 when the stock quantity is not positive. Other types take the selling or
        // purchase price from cenovnik.
        opcCena = (vrsta_skladista.equalsIgnoreCase("P"))
                ? "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ)," + ((Dodatak.pass()) ? "6" : ((Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5")) + "),0.00000)"
                : ((radioProdajne.isSelected()) ? "(C.PRODCENA)" : "(C.NABCENA)");
        if (this.radioProsNabavne.isSelected()) {
            // The average-purchase radio overrides every warehouse type with the same formula over
            // the purchase values, defaulting to 3 decimals.
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ)," + ((Dodatak.pass()) ? "6" : ((Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")) + "),0.00000)";
        }
        // Values handed to the report together with the cursor. izv_naslov is added once the title
        // is known.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", ((result) ? rs.getIntAtCol("ID") : 0));
        paramsMap.put("naziv_skladista", ((result) ? rs.getStringAtCol("NAZIV") : ""));
        paramsMap.put("komitent", this.komitent);
        paramsMap.put("kol_od", this.kol_od);
        paramsMap.put("bar_kat", (this.radioPrikazibarkod.isSelected()) ? " BAR KOD" : ((this.radioPrikaziFabrickiBroj.isSelected()) ? "FAB. BROJ" : " KATALOŠKI BROJ"));
        paramsMap.put("sifran", this.sifran);
        // Article ID from the typed bar code. When it is non-zero, the query is restricted to that
        // one article.
        this.nomenid = Procedure.nadjiNomenId(this.bar_kod);
        paramsMap.put("cenaw", cenaw);
        // Multiplier for the range filter. Value reports compare quantity × C.PRODCENA; for
        // example, 5 × 20 = 100 is tested against the range. Quantity reports compare quantity ×
        // 1.
        String umnozak = aName.contains("Lager po vrednosti") ? "  C.PRODCENA " : " 1 ";
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", this.komitent);
        CursorTableModel komt = findCol("komt", "ID");
        this.komtid = (!komt.isEmpty()) ? komt.getIntAtCol("ID") : 0;
        // parameters are added in the order of the placeholders in the query below
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(this.sklaid);
        if (Opcije.viseGodina) {
            params.add(this.godina);
        }
        // Each guard here must be the same expression as the one that adds the matching
        // placeholder in the SQL, or later values shift onto the wrong placeholder.
        if (this.nomenid != 0) {
            params.add(this.nomenid);
        }
        if (this.komitent != 0) {
            params.add(this.komtid);
        }
        if (this.radioNaziv.isSelected()) {
            params.add("%" + this.nazivartikla + "%");
        }
        if (this.radioPorez.isSelected() && this.porezid != 0) {
            params.add(this.porezid);
        }
        // The range is applied only when an upper bound is given. A lower bound alone never
        // reaches this point, because unosIspravanDo rejects kol_od > 0 with kol_do = 0.
        if (this.kol_do != 0) {
            params.add(this.kol_od);
            params.add(this.kol_do);
        }
        // For a retail (M) warehouse and a user with kor_ovlascenje 1 and kor_ovlascenje1 8, this
        // appends a condition that is never true, so the result is empty.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            whereGr = " AND 1=2 ";
        }
        // The outer query numbers rows with the MySQL user variable @b, which the derived table
        // (SELECT @b:=0) resets to 0. The huge LIMIT on the inner query keeps MySQL from dropping
        // its ORDER BY, so RBR follows the chosen order.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.KATBROJ,T.NAZIV,T.JM,T.KOL,T." + cenaw.replace(".", "_") + ","
                + "T.IZNOS,T.SIFRAK,T.KOMT_NAZ,T.LAGCENA"
                + " FROM (SELECT @b:=0)b, ";
        // The inner query takes stock rows of one warehouse, computing KOL as KOLUL−KOLIZ and
        // IZNOS as KOL times the price expression rounded to 2. It joins the article, its supplier
        // through UVOZNIKID, the price list (matched on warehouse, article and, with several
        // years, year) and the tax tariff. It excludes articles whose PROIZVOD is 'U'.
        sql += "(SELECT N.SIFRA,"
                + ((this.radioPrikazikataloskibroj.isSelected()) ? "N.KATBROJ" : ((radioPrikaziFabrickiBroj.isSelected()) ? "N.FAB_BROJ" : "N.BAR_KOD")) + " KATBROJ,"
                + "N.NAZIV,"
                + "N.JM,(L.KOLUL - L.KOLIZ)KOL,"
                + " " + opcCena + " " + cenaw.replace(".", "_") + ","
                + " ROUND((L.KOLUL - L.KOLIZ)*" + opcCena + ",2)IZNOS,"
                + " (K.SIFRA)SIFRAK,COALESCE(K.NAZIV,' ')KOMT_NAZ," + opcCena + " LAGCENA"
                + " FROM lager AS L"
                + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID "
                + " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
                + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                + ((Opcije.viseGodina) ? " AND L.GODINA=C.GODINA " : "")
                + " AND L.NOMENID = C.NOMENID "
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                + " WHERE L.SKLAID = ? "
                + ((Opcije.viseGodina) ? " AND L.GODINA=? " : "")
                + " AND N.PROIZVOD <> 'U' " + whereGr
                + ((this.nomenid != 0) ? " AND L.NOMENID = ? " : "")
                + ((this.komitent != 0) ? " AND N.UVOZNIKID = ? " : "")
                + ((this.radioNaziv.isSelected()) ? " AND N.NAZIV LIKE ? " : "")
                + ((this.radioPorez.isSelected() && this.porezid != 0) ? " AND POR.ID=? " : "")
                + ((this.kol_do != 0) ? " AND (L.KOLUL-L.KOLIZ)*" + umnozak + " BETWEEN ? AND ? " : "") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        // The title comes from the report name and button label. configureTable is called only
        // after pom_kartica holds the new columns.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        // Sums IZNOS over the loaded rows and shows the sum rounded to 2 decimals in the red total
        // field.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[]{"IZNOS"});
        this.txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS").doubleValue(), 2)).trim());
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Copies trimmed screen text into the filter fields. Numeric fields are parsed with 0 passed
     * as the default, and printPressed treats 0 as "no filter" for supplier and range.
     */
    public void saEkrana() {
        this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
        this.sifran = NumberUtil.strToIntDef(this.txtSifran.getText().trim(), 0);
        this.bar_kod = this.txtBar.getText().trim();
        this.komitent = NumberUtil.strToIntDef(this.txtKomitent.getText().trim(), 0);
        this.kol_od = NumberUtil.strToDoubleDef(this.txtKol_od.getText().trim(), 0);
        this.kol_do = NumberUtil.strToDoubleDef(this.txtKol_do.getText().trim(), 0);
        this.nazivartikla = this.txtNaziv.getText().trim();
        this.porez = this.txtSifpor.getText().trim();
    }

    /**
     * Shows the inputs for the selected mode, then checks fields in screen order. It returns true
     * as soon as aControl is reached, so leaving a field validates only the fields before it. A
     * button passes every check.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Code and catalogue modes show article, supplier and quantity inputs. Name mode shows
        // only warehouse and name. Tariff mode shows only warehouse and tariff.
        if (this.radioSifra.isSelected() || this.radioKatBrojOrder.isSelected()) {
            this.txtNaziv.setVisible(false);
            this.lblNaziv.setVisible(false);
            this.txtSifpor.setVisible(false);
            this.txtSifporNatpis.setVisible(false);
            this.lblPorez.setVisible(false);
            this.txtSifras.setVisible(true);
            this.txtSifrasNatpis.setVisible(true);
            this.txtBar.setVisible(true);
            this.txtSifran.setVisible(true);
            this.txtSifranNatpis.setVisible(true);
            this.txtKomitent.setVisible(true);
            this.txtKomitentNatpis.setVisible(true);
            this.lblArtikal.setVisible(true);
            this.txtKol_od.setVisible(true);
            this.txtKol_do.setVisible(true);
            this.lblDobavljac.setVisible(true);
            this.lblKolicina.setVisible(true);
            this.lblDo.setVisible(true);
        }
        if (this.radioNaziv.isSelected()) {
            this.txtNaziv.setVisible(true);
            this.lblNaziv.setVisible(true);
            this.txtSifpor.setVisible(false);
            this.txtSifporNatpis.setVisible(false);
            this.lblPorez.setVisible(false);
            this.txtSifras.setVisible(true);
            this.txtSifrasNatpis.setVisible(true);
            this.txtBar.setVisible(false);
            this.txtSifran.setVisible(false);
            this.txtSifranNatpis.setVisible(false);
            this.lblArtikal.setVisible(false);
            this.lblDobavljac.setVisible(false);
            this.lblKolicina.setVisible(false);
            this.lblDo.setVisible(false);
            this.txtKomitent.setVisible(false);
            this.txtKomitentNatpis.setVisible(false);
            this.txtKol_od.setVisible(false);
            this.txtKol_do.setVisible(false);
        }
        if (this.radioPorez.isSelected()) {
            this.txtNaziv.setVisible(false);
            this.lblNaziv.setVisible(false);
            this.txtSifpor.setVisible(true);
            this.txtSifporNatpis.setVisible(true);
            this.lblPorez.setVisible(true);
            this.txtSifras.setVisible(true);
            this.txtSifrasNatpis.setVisible(true);
            this.txtKomitent.setVisible(false);
            this.txtKomitentNatpis.setVisible(false);
            this.txtBar.setVisible(false);
            this.txtSifran.setVisible(false);
            this.txtSifranNatpis.setVisible(false);
            this.lblArtikal.setVisible(false);
            this.txtKol_od.setVisible(false);
            this.txtKol_do.setVisible(false);
            this.lblDobavljac.setVisible(false);
            this.lblKolicina.setVisible(false);
            this.lblDo.setVisible(false);
        }
        // The warehouse field itself is never validated. This is also what keeps the
        // visibility-only calls from the constructor and actionPerformed from going further.
        if (aControl == this.txtSifras) {
            return true;
        }
        saEkrana();
        // A warehouse code is required before any later field counts.
        if (this.sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(this.txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", this.sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result) ? rs.getIntAtCol("ID") : 0;
        // An empty name field means the name-by-key listener found no warehouse for the code, so
        // the code is rejected even if sklaid was resolved.
        if (this.txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(this.txtSifras, true);
            return false;
        }
        if (aControl == this.txtBar) {
            // Binds the article browser again with the sklaid just resolved and the current
            // godina.
            KeyListeners.poveziBrowseArtikal(this.txtBar, application, this.sklaid, this.godina, this.potvrda);
            return true;
        }
        // Looks up a typed bar code only when it changed since the last successful lookup. It then
        // shows the article code and name, or rejects the code and clears barStari.
        if (this.bar_kod.length() > 0) {
            if (!this.bar_kod.equalsIgnoreCase(this.barStari)) {
                this.barStari = this.bar_kod;
                dodajUslov("ID", Procedure.nadjiNomenId(this.bar_kod));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (!result1) {
                    this.barStari = "";
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla .");
                    SwingUtil.setFocusTo(this.txtBar, true);
                    return false;
                }
                this.sifran = (result1) ? rs1.getIntAtCol("SIFRA") : 0;
                this.txtSifran.setText((result1) ? rs1.getStringAtCol("SIFRA") : "");
                this.txtSifranNatpis.setText((result1) ? rs1.getStringAtCol("NAZIV") : "");
            }
        }
        else {
            // With no bar code, sifran becomes whatever the empty text parses to with default 0,
            // and the name field is cleared.
            this.barStari = this.bar_kod;
            this.sifran = NumberUtil.strToIntDef(this.bar_kod, 0);
            this.txtSifran.setText("" + this.sifran);
            this.txtSifranNatpis.setText("");
        }
        if (this.radioNaziv.isSelected() && aControl == this.txtNaziv) {
            return true;
        }
        if (aControl == this.txtKomitent) {
            return true;
        }
        // A non-zero supplier code with no name filled in means the code was not found.
        if (this.komitent > 0 && this.txtKomitentNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta  je neispravna.");
            SwingUtil.setFocusTo(this.txtKomitent, true);
            return false;
        }
        if (aControl == this.txtKol_od) {
            return true;
        }
        if (aControl == this.txtKol_do) {
            return true;
        }
        // A lower bound needs an upper bound. For example, 5 with an empty upper bound is rejected
        // here, and 10 to 5 is rejected by the next check.
        if (kol_od > 0 && kol_do == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu .");
            SwingUtil.setFocusTo(this.txtKol_do, true);
            return false;
        }
        if (kol_od > kol_do) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna količina ne moze biti veća od druge .");
            SwingUtil.setFocusTo(this.txtKol_od, true);
            return false;
        }
        // Cleared on every call so a tariff chosen earlier is not used after switching to another
        // mode.
        this.porezid = 0;
        if (this.radioPorez.isSelected()) {
            if (aControl == this.txtSifpor) {
                return true;
            }
            // A typed tariff code whose name field stayed empty is unknown. An empty code passes
            // and, when no row is found, leaves porezid at 0, which drops the tariff filter.
            if (this.porez.length() != 0 && this.txtSifporNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(this.txtSifpor, true);
                return false;
            }
            dodajUslov("SIFRA", this.porez);
            CursorTableModel porez = findCol("porez", "ID");
            Boolean result1 = (!porez.isEmpty());
            this.porezid = (result1) ? porez.getIntAtCol("ID") : 0;
        }
        return true;
    }
}
