/*
 * Builds the stock-by-warehouse screen: a Swing frame whose filter fields feed one of several SQL
 * queries over lager joined to skla, cenovnik, nomen and porez. The filters cover warehouses,
 * brand, group, subgroup, description, size, producer, importer, article range, name and tax
 * tariff. saEkrana copies the fields into instance state. unosIspravanDo calls it first, shows the
 * filter row that fits the chosen sort, resolves warehouse and article codes, and returns early
 * for the control being left. printPressed proceeds only when that check passes; it builds the SQL
 * with positional parameters in matching order, loads pom_kartica, sets up the table and totals,
 * and prepares the report. onItemSelect opens an article card from a row.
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
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Filter values live twice: in the text fields and in the instance fields below, which saEkrana
 * refreshes. printPressed and the lookups read only the instance copies, so printPressed and the
 * constructors go through unosIspravanDo before using them.
 */
public class IzvjestajZalihePoSkladistima extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = -1087629667637500912L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtSifrakProizvodjac;
    private JTextField txtSifrakProizvodjacNaziv;
    private JTextField txtSifrakUvoznik;
    private JTextField txtSifrakUvoznikNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtNaziv;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JRadioButton radioKatBrojOrder;
    private JRadioButton radioPorez;
    private JRadioButton radioBezNula;
    private JRadioButton radioSaNulama;
    private JRadioButton radioKatBroj;
    private JRadioButton radioBarKod;
    private JRadioButton radioSvi;
    private JRadioButton radioProizvodi;
    private JRadioButton radioRoba;
    private JTextField txtVelicina;
    private JTextField txtVelicinaNatpis;
    private JTextField txtRadiFokusa;
    /**
     * Warehouse list for the saldo reports; printPressed refills it with one SIFRA row per chosen
     * warehouse and reads it to add one sum column per warehouse to the query.
     */
    CursorTableModel ctm;
    /**
     * Comma separated warehouse codes as typed. The code checks this for null throughout, and null
     * is reported in the header as 'SVA' with no warehouse condition in the query.
     */
    private String sifras = "";
    private int brend = 0;
    private int grupa = 0;
    /**
     * Subgroup code kept as text, unlike the numeric group; an empty string prints as SVE in the
     * report header.
     */
    private String podgrupa;
    private int opisn = 0;
    private int sifrakUvoznik = 0;
    private int sifrakProizvodjac = 0;
    /**
     * Article code range bounds, resolved from the bar/code fields by unosIspravanDo; the BETWEEN
     * filter is added only when sifranOd is nonzero.
     */
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    /**
     * Business year used for the cenovnik year filter when Opcije.viseGodina is on, and handed to
     * article browsing and to the article card.
     */
    private int godina = 0;
    private String barDo = "";
    private String nazivartikla = "";
    private String porez = "";
    /**
     * Toggle for the focus stop txtRadiFokusa: set when it is first left cleanly, cleared when
     * txtBarDo is validated again.
     */
    private boolean bio = false;
    private JTextField txtSifrasVrsta;
    private int velicina = 0;
    /**
     * ID of the single chosen warehouse, looked up in unosIspravanDo and handed to the article
     * browse bindings; it keeps its last value when a list of codes or no code is given.
     */
    private int sklaid = 0;
    /**
     * Tax tariff ID for the tariff sort; 0 leaves out the POR.ID filter.
     */
    private int porezid = 0;
    JLabel lblNaziv;
    JLabel lblSifod;
    JLabel lblSifdo;
    JLabel lblPorez;
    /**
     * Red total field, made visible by printPressed only when a single sum is computed.
     */
    private JTextField txtSaldoKol;
    JLabel lblSaldo;
    JLabel lblSaldoUk;
    /**
     * Last bar/code text resolved for each bound, so repeated validations skip the nomen lookup
     * while the text is unchanged.
     */
    private String barOdStari = "";
    private String barDoStari = "";

    public IzvjestajZalihePoSkladistima(Application aApp) {
        super(aApp);
        this.setTitle("Zalihe po skladištima");

        // Passing txtSifras reads the fields and sets filter row visibility, then returns before
        // any lookup; the empty model gives the table something to show until a report runs.
        unosIspravanDo(this.txtSifras);
        this.pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(this.pom_kartica);
        // The default year comes from the company setting.
        this.godina = Procedure.godina_preduzeca;

        this.pack();
    }

    /**
     * Opens the screen preset to one year and article range, then runs the first report at once.
     */
    public IzvjestajZalihePoSkladistima(Application aApp, int aGodina, int aSifranOd, int aSifranDo) {
        super(aApp);
        this.setTitle("Zalihe po skladištima");

        unosIspravanDo(this.txtSifras);
        this.pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(this.pom_kartica);
        this.godina = aGodina;
        this.sifranOd = aSifranOd;
        this.sifranDo = aSifranDo;

        // Both the bar fields and the code fields get the numeric code, so the validation inside
        // printPressed starts from this range.
        this.txtBarOd.setText(this.sifranOd+"");
        this.txtBarDo.setText(this.sifranDo+"");
        this.txtSifranOd.setText(this.sifranOd+"");
        this.txtSifranDo.setText(this.sifranDo+"");

        this.pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtBarOd, true);
        SwingUtil.setFocusTo(txtBarDo, true);
        // Runs the first report straight away, with the same title and report key as the first
        // button of the east panel.
        this.printPressed(panelE.getComponent(0), "Zalihe po skladištima", "ZalihePoSkladistima");
    }

    @Override
    protected void initComponents() {
        tblSpisak = getTable(800, 250);

        // Each code field gets a length-limiting document, a validation listener, a
        // NazivPoKljucuListener given the table, key column and caption column for its paired
        // read-only field, and a key binding for browsing.
        txtSifras = SwingUtil.createSelectAllTextField(387, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Warehouse codes are free text up to 520 characters because several comma separated codes
        // are allowed.
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));

        // A second lookup on the same key fills VRSTA_SKLADISTA into a narrow read-only field.
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBrend = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(342);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        // Group accepts any text here, but saEkrana parses it as an int with a default of 0, so a
        // non-numeric code drops the group filter.
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(342);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        txtPodgrupa.setDocument(new StringDocument(6));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(342);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        txtOpisn = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(342);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtVelicina = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        txtVelicina.setDocument(new NumberDocument(6));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));
        txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(300);
        txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
        txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));

        txtSifrakProizvodjac = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        txtSifrakProizvodjacNaziv = SwingUtil.createReadOnlyTextField(342);
        txtSifrakProizvodjac.setDocument(new NumberDocument(9));
        txtSifrakProizvodjac.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakProizvodjac.addFocusListener(new NazivPoKljucuListener(txtSifrakProizvodjac, txtSifrakProizvodjacNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtSifrakProizvodjac.addKeyListener(KeyListeners.browseKomt(txtSifrakProizvodjac, application));

        txtSifrakUvoznik = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
        txtSifrakUvoznik.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakUvoznikNatpis = SwingUtil.createReadOnlyTextField(342);
        txtSifrakUvoznik.addFocusListener(new NazivPoKljucuListener(txtSifrakUvoznik, txtSifrakUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrakUvoznik.addKeyListener(KeyListeners.browseKomt(txtSifrakUvoznik, application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // Article browse is bound with sklaid and godina as they are at this point; unosIspravanDo
        // binds it again with current values when txtBarOd or txtBarDo is validated.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        // The resolved article code and name are shown read-only beside each bar field.
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(225);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        // Zero-width field placed after txtBarDo and used only as a focus stop, so the range is
        // validated when txtBarDo is left; see the bio handling in unosIspravanDo.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(225);

        txtSifpor = SwingUtil.createSelectAllTextField(30, true);
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(354);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        txtNaziv = SwingUtil.createSelectAllTextField(384, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        // Sort and code-column defaults follow the catalogue display option: when it is on,
        // catalogue number is selected for both; otherwise article code and bar code are selected.
        radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po  kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioPorez = SwingUtil.createJRadioButton("Po por. tarifi", false);

        // All four sort radios report to actionPerformed, which refreshes which filter row is
        // visible.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);

        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));

        // Products adds N.PROIZVOD='P' and goods adds N.PROIZVOD<>'P' to every query; SVI adds
        // nothing.
        radioSvi = SwingUtil.createJRadioButton("SVI", true);
        radioProizvodi = SwingUtil.createJRadioButton("Proizvodi", false);
        radioRoba = SwingUtil.createJRadioButton("Roba", false);

        // With 'Bez nula' each query gets a HAVING clause that drops rows with zero stock, or zero
        // value in the VAT report.
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

        txtSaldoKol = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Validating with txtSifras as the control only rereads the fields and toggles row
        // visibility; all four radio branches then return focus to the warehouse field.
        unosIspravanDo(this.txtSifras);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }

        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioKatBrojOrder.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioPorez.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }

    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // The code-column and zero radios go in the north of a border pane, and the filter rows,
        // one per grid cell, go in the south.
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 73));
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKatBroj);
        rBtns.add(radioBarKod);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

        content1.add(row, BorderLayout.NORTH);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 73));
        row.add(txtSifras);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend:", 73));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 73));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 73));
        row.add(txtPodgrupa);
        row.add(txtPodgrupaNatpis);
        content.add(row);

        row = createFlowPane();
        // With the leon add-on the description filter is labelled as colour and a size row is
        // added; the queries join opisn and velicina in the same case.
        row.add(SwingUtil.createJLabel(Dodatak.leon() ? "Boja:" : "Opis:", 73));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        content.add(row);
        
        if (Dodatak.leon()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Veličina:", 73));
            row.add(txtVelicina);
            row.add(txtVelicinaNatpis);
            content.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvođač:", 73));
        row.add(txtSifrakProizvodjac);
        row.add(txtSifrakProizvodjacNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Uvoznik:", 73));
        row.add(txtSifrakUvoznik);
        row.add(txtSifrakUvoznikNatpis);
        content.add(row);

        // Range, name and tariff inputs share one row; unosIspravanDo hides every set except the
        // one that matches the sort radio.
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Artikal od:", 73);
        row.add(lblSifod);
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 73);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblPorez = SwingUtil.createJLabel("Tarifa:", 73);
        row.add(lblPorez);
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        content.add(row);

        row = createFlowPane();
        lblSifdo = SwingUtil.createJLabel("Artikal do:", 73);
        row.add(lblSifdo);
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        row.add(txtRadiFokusa);
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);

        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // Each button runs printPressed with its report key; the key selects which SQL is built
        // and how the table is laid out.
        content.add(createButton(new DoActionMreza(this, "Zalihe po skladištima", "ZalihePoSkladistima")));
        content.add(createButton(new DoActionMreza(this, "Zalihe po skladištima iznos", "ZalihePoSkladistimaIznos")));
        
        // The Akcija report exists only with the bost add-on, and its query adds a filter on
        // N.OZNAKCIZA = 'D'.
        if (Dodatak.bost()) {
            content.add(createButton(new DoActionMreza(this, "Zalihe po skladištima Akcija", "ZalihePoSkladistimaAkcija")));
        }
        
        content.add(createButton(new DoActionMreza(this, "Saldo zaliha po skladištima", "ZalihePoSkladistimaSaldo")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Vrijednost(false) + " sa PDV po skladištima", "ZalihePoSkladistimaVrijednostIPDV")));

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {

        // Sort radios sit above and product-type radios below, each list in its own radio group
        // pane.
        JPanel content = createBorderPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        rBtns.add(radioKatBrojOrder);
        rBtns.add(radioPorez);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1), BorderLayout.NORTH);
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSvi);
        rBtns.add(radioProizvodi);
        rBtns.add(radioRoba);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1), BorderLayout.CENTER);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();

        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

        // The blank red label holds the space until printPressed swaps it for the 'Ukupno:' label
        // and the total field.
        lblSaldo = SwingUtil.createJLabel("Ukupno:", 685, 22, Color.red);
        lblSaldoUk = SwingUtil.createJLabel(" ", 885, 22, Color.red);
        row.add(lblSaldoUk);
        row.add(lblSaldo);
        row.add(txtSaldoKol);
        lblSaldo.setVisible(false);
        txtSaldoKol.setVisible(false);
        aContainer.add(row);

    }

    // Builds the "IN" condition for the comma separated warehouse codes as bound parameters
    private String uslovSkladista(String aColumn, ArrayList<Object> aParams) {
        // Null means all warehouses, so no condition and no parameters are added. Otherwise each
        // code becomes one placeholder; for example, sifras '1, 3' gives '  AND S.SIFRA IN (  ?, ?
        // )  ' and appends '1' and '3'. The caller must add these parameters at the position where
        // the condition appears in its query.
        if (sifras == null) {
            return "";
        }
        StringBuilder uslov = new StringBuilder("  AND ").append(aColumn).append(" IN (  ");
        String[] sifre = sifras.split(",");
        for (int i = 0; i < sifre.length; i++) {
            // The first code gets a bare ?, and each later one gets ', ?'.
            uslov.append(i > 0 ? ", ?" : "?");
            // Codes are trimmed and bound as strings.
            aParams.add(sifre[i].trim());
        }
        return uslov.append("  )  ").toString();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Reruns validation and stops without a query if it fails; otherwise builds and runs the
        // SQL for aReport and prepares that report.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");

        // Sort order ends with S.SIFRA so rows of the same article follow warehouse order; with
        // the fabric number option on, the catalogue sort uses N.FAB_BROJ instead of N.KATBROJ.
        String orderBy = "";
        
        final boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);

        if (radioNaziv.isSelected()) {
            orderBy = " order by N.NAZIV,N.SIFRA,S.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = " order by N.SIFRA,S.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {
            orderBy = " order by N.KATBROJ,S.SIFRA";
        }
        
        if (radioKatBrojOrder.isSelected() && fab_broj) {
            orderBy = " order by N.FAB_BROJ,S.SIFRA";
        }
        
        if (radioPorez.isSelected()) {
            orderBy = " order by POR.SIFRA,N.SIFRA,S.SIFRA";
        }

        // Header texts for the report: codes that are 0 or empty print as SVI/SVE. A warehouse
        // name is given only for a single code, so '5' gives its caption while '1,3' gives an
        // empty name.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
        paramsMap.put("naziv_skladista", (sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() : ""));
        // The article range prints as 'from - to' only when the upper bound is set; for example,
        // 10 and 20 give '10 - 20'.
        paramsMap.put("artikli", (sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI"));
        paramsMap.put("brend", "BREND: " + (brend != 0 ? brend + " - " + txtBrendNatpis.getText().trim() : "SVI"));
        paramsMap.put("grupa", "GRUPA: " + (grupa != 0 ? grupa + " - " + txtGrupaNatpis.getText().trim() : "SVE"));
        paramsMap.put("podgrupa", "PODGRUPA: " + (podgrupa.length() != 0 ? podgrupa + " - " + txtPodgrupaNatpis.getText().trim() : "SVE"));
        paramsMap.put("opisn", "OPIS: " + (opisn != 0 ? opisn + " - " + txtOpisnNatpis.getText().trim() : "SVI"));
        paramsMap.put("proizvodjac", "PROIZVOĐAČ: " + (sifrakProizvodjac != 0 ? sifrakProizvodjac + " - " + txtSifrakProizvodjacNaziv.getText().trim() : "SVI"));
        paramsMap.put("uvoznik", "UVOZNIK: " + (sifrakUvoznik != 0 ? sifrakUvoznik + " - " + txtSifrakUvoznikNatpis.getText().trim() : "SVI"));

        // Group, subgroup, producer and importer codes are turned into IDs. The dodajUslov calls
        // just before each readTab or findCol stage its conditions, adding the company code when
        // the matching option is on. A code with no row yields 0, and its filter is then left out
        // of the query.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs1 = readTab("grupa");
        int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", podgrupa);
        CursorTableModel rs2 = readTab("podgrupa");
        int podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrakProizvodjac);
        CursorTableModel rs = findCol("komt", "ID");
        int komtidProizvodjac = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrakUvoznik);
        rs = findCol("komt", "ID");
        int komtidUvoznik = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Parameters are appended in the order of the ? marks in the WHERE clauses below: company,
        // warehouse codes, year, brand, group, subgroup, description, size, producer, importer,
        // range bounds, name pattern, tariff. Each add is guarded by the same test as its clause,
        // so changing one without the other shifts every later binding.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        String sifrasUslov = uslovSkladista("S.SIFRA", params);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (brend != 0) {
            params.add(brend);
        }        
        if (grupaid != 0) {
            params.add(grupaid);
        }
        if (podgrupaid != 0) {
            params.add(podgrupaid);
        }
        if (opisn != 0) {
            params.add(opisn);
        }
        if (Dodatak.leon() && velicina != 0) {
            params.add(velicina);
        }        
        if (komtidProizvodjac != 0) {
            params.add(komtidProizvodjac);
        }
        if (komtidUvoznik != 0) {
            params.add(komtidUvoznik);
        }
        // The range binds two values, for example 10 and 20 for N.SIFRA BETWEEN 10 AND 20, and
        // only under the code or catalogue sort.
        if (sifranOd != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected())) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        if (radioNaziv.isSelected()) {
            // The name filter is a contains match: 'vij' becomes '%vij%'.
            params.add("%" + nazivartikla + "%");
        }
        if (radioPorez.isSelected() && porezid != 0) {
            params.add(porezid);
        }

        final boolean opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        // Purchase price column. For type 'P' warehouses it is remaining sales value over
        // remaining quantity. For PROSCENA='D' it is remaining purchase value over remaining
        // quantity, e.g. (1000-400)/(10-4)=100. Otherwise it is C.NABCENA. With no positive stock
        // the computed price is 0. Scale is 6 with pass, the configured scale when that option is
        // on, else 5; the average defaults to 3, and the 5-decimal option forces it to 5.
        String nabcenaw = ",(IF(S.VRSTA_SKLADISTA='P',IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
                + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5") + "),0.000000),"
                + "IF(S.PROSCENA='D',IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"
                + (opcijaProsjecnaNabavna5Decimala ? "5" : Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3") + "),0.000000) ,C.NABCENA)))NABCENA";

        // With bost and a single article (from equals a nonzero to), the purchase price is the
        // NABCEN of the latest incoming document (VRPROM 'UL', highest P.ID) for that warehouse
        // and article, falling back to C.NABCENA.
        if (Dodatak.bost() && sifranDo != 0 && (sifranOd == sifranDo) ) {
            nabcenaw = ",COALESCE((SELECT NABCEN FROM promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID WHERE P.SKLAID=S.ID AND P.VRPROM='UL' AND PS.NOMENID=N.ID ORDER BY P.ID DESC LIMIT 1),C.NABCENA)NABCENA";
        }
        
        // This is applied after the bost case, so piramida wins when both are on; warehouses other
        // than type 'P' use N.CENAM.
        if (Dodatak.piramida()) {
            nabcenaw = ",(IF(S.VRSTA_SKLADISTA='P',IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000),N.CENAM))NABCENA";
        }

        // Sales price uses the same remaining value over quantity for type 'P' warehouses, else
        // C.PRODCENA, with the same scale choice as the purchase price for that type.
        String prodcenaw = ",(IF(S.VRSTA_SKLADISTA='P',IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
                + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5") + "),0.00000),C.PRODCENA))PRODCENA";

        // Detail query, one row per stock record. KOD is catalogue number, else fabric number,
        // else bar code. Rows with no cenovnik match get a null article and drop out at
        // N.PROIZVOD<>'U', since a comparison with null is not true. C.PRODCENA-C.PRODCENA gives
        // zero for missing quantities whenever a price row exists. With leon, PROCENAT_PRODAJE is
        // out over in, e.g. 3 of 12 gives 25.00.
        String sql = "select N.SIFRA," 
                + (radioKatBroj.isSelected() ? "N.KATBROJ" : fab_broj ? "N.FAB_BROJ " : "N.BAR_KOD") + " KOD, " 
                + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', VEL.NAZIV, ' ', OP.NAZIV) " : "N.NAZIV ") + "AS NAZIV,N.JM,"
                + (Dodatak.leon() ? "VEL.NAZIV AS VELICINA, OP.NAZIV AS BOJA," : "")
                + "S.SIFRA SKLA, S.NAZIV SKLA_NAZIV" + nabcenaw + prodcenaw + " "
                + ", L.DATUL, L.DATIZ, COALESCE(L.KOLUL,C.PRODCENA-C.PRODCENA)KOLUL, COALESCE( L.KOLIZ,C.PRODCENA-C.PRODCENA)KOLIZ, COALESCE((L.KOLUL - L.KOLIZ),C.PRODCENA-C.PRODCENA) ZALIHE "
                + (Dodatak.leon() ? ",  ROUND((L.KOLIZ/L.KOLUL)*100,2) AS PROCENAT_PRODAJE " : "")
                + " FROM lager AS L"
                + " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
                + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + " AND L.NOMENID = C.NOMENID "
                + " AND L.NOMENID=C.NOMENID"
                + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID "
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                + (Dodatak.leon() ? "LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN LEFT OUTER JOIN velicina AS VEL ON VEL.SIFRA=N.VELICINA " : "")
                + " WHERE  S.SIFRAP=? AND N.PROIZVOD<>'U'"
                + sifrasUslov
                + (Opcije.viseGodina ? "  AND  C.GODINA=?" : "")
                + (brend != 0 ? " and N.BREND= ? " : "")
                + (grupaid != 0 ? " and N.GRUPAID= ? " : "") + (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
                + (opisn != 0 ? " and N.OPISN= ? " : "")
                + (Dodatak.leon() ? (velicina != 0 ? " AND VEL.SIFRA = ? " : "") : "")
                + (komtidProizvodjac != 0 ? " and N.SIFRAPRID= ? " : "") + (komtidUvoznik != 0 ? " and N.UVOZNIKID= ? " : "")
                + (radioProizvodi.isSelected() ? " and N.PROIZVOD= 'P' " : "")
                + (radioRoba.isSelected() ? " and N.PROIZVOD<> 'P' " : "")
                + (sifranOd != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
                + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "")
                + (aReport.equalsIgnoreCase("ZalihePoSkladistimaAkcija") ? " AND N.OZNAKCIZA = 'D' " : "")
                + (radioBezNula.isSelected() ? " HAVING ZALIHE <> 0" : "")
                + orderBy;

        // Value with VAT: one row per warehouse, summing price times quantity times
        // 1+POR.PROCENAT/100, or times 1 for type 'M' warehouses. Each item is rounded to 2
        // decimals first, so price 10 at 17 % for 3 pieces gives 35.10. It binds the same
        // parameters as the detail query and has no ORDER BY.
        if (aReport.equalsIgnoreCase("ZalihePoSkladistimaVrijednostIPDV")) {
            sql = "select S.SIFRA SKLA,S.NAZIV SKLA_NAZIV,MAX(L.DATUL)DATUL,MAX(L.DATIZ)DATIZ,SUM(ROUND((IF(S.VRSTA_SKLADISTA='P',IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000),C.PRODCENA))*IF(S.VRSTA_SKLADISTA='M',1,1+POR.PROCENAT/100)*(L.KOLUL-L.KOLIZ),2))VRIJEDNOST FROM lager AS L LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                    + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
                    + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + " AND L.NOMENID = C.NOMENID "
                    + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                    + (Dodatak.leon() ? "LEFT OUTER JOIN velicina AS VEL ON VEL.SIFRA=N.VELICINA " : "")
                    + " WHERE  S.SIFRAP=? and N.PROIZVOD<>'U' "
                    + sifrasUslov
                    + (Opcije.viseGodina ? "  AND  C.GODINA=?" : "") + (brend != 0 ? " and N.BREND= ? " : "")
                    + (grupaid != 0 ? " and N.GRUPAID= ? " : "") + (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
                    + (opisn != 0 ? " and N.OPISN= ? " : "")
                    + (Dodatak.leon() ? (velicina != 0 ? " AND VEL.SIFRA = ? " : "") : "")
                    + (komtidProizvodjac != 0 ? " and N.SIFRAPRID= ? " : "") + (komtidUvoznik != 0 ? " and N.UVOZNIKID= ? " : "")
                    + (radioProizvodi.isSelected() ? " and N.PROIZVOD= 'P' " : "")
                    + (radioRoba.isSelected() ? " and N.PROIZVOD<> 'P' " : "")
                    + (sifranOd != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                    + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
                    + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "") 
                    + " GROUP BY S.SIFRA"
                    + (radioBezNula.isSelected() ? " HAVING VRIJEDNOST <> 0" : "");
        }

        // Pivot form, also used for ZalihePoSkladistimaBojaVelicina. It first reads the company's
        // warehouses, restricted to the chosen codes, then emits one SUM column per warehouse, so
        // each article appears once with its stock per warehouse and in total.
        if (aReport.equalsIgnoreCase("ZalihePoSkladistimaSaldo") || aReport.equalsIgnoreCase("ZalihePoSkladistimaBojaVelicina")) {
            // This lookup is a separate statement, so it gets its own parameter list; null is
            // passed when no codes were given.
            ArrayList<Object> sklaParams = new ArrayList<Object>();
            String sklaUslov = uslovSkladista("SIFRA", sklaParams);
            ctm = DataCollector.vratiKursorZa("SELECT SIFRA FROM skla WHERE SIFRAP=" + Procedure.sifra_preduzeca
                    + sklaUslov, sklaParams.isEmpty() ? null : sklaParams);

            sql = "SELECT N.SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ" : fab_broj ? "N.FAB_BROJ " : "N.BAR_KOD") + " KOD, " 
                    + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', VEL.NAZIV, ' ', OP.NAZIV) " : "N.NAZIV ") + " as NAZIV,N.JM,"
                    + (Dodatak.leon() ? "VEL.NAZIV AS VELICINA, OP.NAZIV AS BOJA," : "");
            // Warehouse code 3 adds ' SUM(IF(S.SIFRA=3, stock, 0)) SKLA3,'; the trailing comma is
            // closed by the ZALIHE column that follows.
            for (int i = 0; i < ctm.getRowCount(); i++) {
                int skla = ctm.getIntAtCol(i, "SIFRA");
                sql += " SUM(IF(S.SIFRA=" + skla + ",COALESCE((L.KOLUL - L.KOLIZ),C.PRODCENA-C.PRODCENA),C.PRODCENA-C.PRODCENA)) SKLA" + skla + ",";
            }
            sql += "SUM(COALESCE((L.KOLUL - L.KOLIZ),C.PRODCENA-C.PRODCENA)) ZALIHE"
                    + " FROM lager AS L"
                    + " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
                    + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + " AND L.NOMENID = C.NOMENID "
                    + " AND L.NOMENID=C.NOMENID"
                    + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID "
                    + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                    + (Dodatak.leon() ? "LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN LEFT OUTER JOIN velicina AS VEL ON VEL.SIFRA=N.VELICINA " : "")
                    + " WHERE  S.SIFRAP=? and N.PROIZVOD<>'U' "
                    + sifrasUslov
                    + (Opcije.viseGodina ? "  AND  C.GODINA=?" : "") + (brend != 0 ? " and N.BREND= ? " : "")
                    + (grupaid != 0 ? " and N.GRUPAID= ? " : "") + (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "")
                    + (opisn != 0 ? " and N.OPISN= ? " : "")
                    + (Dodatak.leon() ? (velicina != 0 ? " AND VEL.SIFRA = ? " : "") : "")
                    + (komtidProizvodjac != 0 ? " and N.SIFRAPRID= ? " : "") + (komtidUvoznik != 0 ? " and N.UVOZNIKID= ? " : "")
                    + (radioProizvodi.isSelected() ? " and N.PROIZVOD= 'P' " : "")
                    + (radioRoba.isSelected() ? " and N.PROIZVOD<> 'P' " : "")
                    + (sifranOd != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                    + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
                    + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "")
                    + " GROUP BY N.SIFRA "
                    + (Dodatak.leon() ? ", OP.SIFRA, VEL.SIFRA" : "")
                    + (radioBezNula.isSelected() ? " HAVING ZALIHE <> 0" : "")
                    + orderBy;
        }

        // Every variant binds the same params list because all of them share the same WHERE
        // placeholders.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // Builds a preformatted HTML cell per row that lists each SKLA column as 'name: value |',
        // padded with &nbsp; and broken after every sixth warehouse.
        if (aReport.equalsIgnoreCase("ZalihePoSkladistimaSaldo")) {
            pom_kartica.addColumn("ZALIHE_SKLADISTA");

            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                String zaliheSkladista = "<pre>";
                int brojSkladista = 0;
                for (int j = 0; j < pom_kartica.getColumnCount(); j++) {
                    // In this query only the per-warehouse sums start with SKLA; the new
                    // ZALIHE_SKLADISTA column does not.
                    if (pom_kartica.getColumnName(j).startsWith("SKLA")) {
                        brojSkladista++;
                        
                        zaliheSkladista += pom_kartica.getColumnName(j) + ": ";
                        
                        // Pads the label to a fixed width: 'SKLA3' (5 characters) starts the loop
                        // at 8 and adds 4 &nbsp;, so name, ': ' and padding take 11 characters.
                        for (int j2 = pom_kartica.getColumnName(j).length() + 3; j2 < 12; j2++) {
                            zaliheSkladista += "&nbsp;";
                        }
                        
                        // Right-aligns the number: a 5-character value starts the loop at 8 and
                        // adds 3 &nbsp;, so padding plus value take 8 characters.
                        for (int j2 = NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, j)).trim().length() + 3; j2 < 11; j2++) {
                            zaliheSkladista += "&nbsp;";
                        }
                        
                        zaliheSkladista += NumberUtil.formatNumber(pom_kartica.getDoubleAtCol(i, j)).trim() + "&nbsp;" + "|" + "&nbsp;";
                      
                        // brojSkladista counts warehouses within the row, so the 6th and 12th are
                        // each followed by a <br />.
                        if (brojSkladista % 6 == 0) {
                            zaliheSkladista += " <br />";
                        }
                    }
                }
                zaliheSkladista += "</pre>";
                pom_kartica.setValueAt(zaliheSkladista, i, "ZALIHE_SKLADISTA");
            }
        }
        // report must be set before configureTable, which chooses the column layout from it.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();

        // A single total is shown only for one article (from equals a nonzero to), summing ZALIHE
        // over its warehouses, or for the VAT report, summing VRIJEDNOST. Both are rounded to 2
        // decimals; otherwise the blank label takes the place of the total.
        if ((sifranDo != 0 && (sifranOd == sifranDo)) || aReport.equalsIgnoreCase("ZalihePoSkladistimaVrijednostIPDV")) {
            lblSaldoUk.setVisible(false);
            lblSaldo.setVisible(true);
            txtSaldoKol.setVisible(true);
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { aReport.equalsIgnoreCase("ZalihePoSkladistimaVrijednostIPDV") ? "VRIJEDNOST" : "ZALIHE" });
            txtSaldoKol.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aReport.equalsIgnoreCase("ZalihePoSkladistimaVrijednostIPDV") ? "VRIJEDNOST" : "ZALIHE"), 2)).trim());
        } else {
            lblSaldoUk.setVisible(true);
            lblSaldo.setVisible(false);
            txtSaldoKol.setVisible(false);
        }
        
        // The report is prepared from the loaded model and header map before the inherited print
        // step runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Opens the article card for the clicked row's warehouse and article, passing the article
        // code as both range bounds. Saldo rows have no SKLA column and VAT rows have no SIFRA, so
        // those two reports are skipped.
        if (aEditMode && !"ZalihePoSkladistimaSaldo".equalsIgnoreCase(report) && !"ZalihePoSkladistimaVrijednostIPDV".equalsIgnoreCase(report)) {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, this.pom_kartica.getIntAtCol(aRow, "SKLA"), godina, this.pom_kartica.getIntAtCol(aRow, "SIFRA"), this.pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

    @Override
    protected void configureTable() {
        // With no columns in the model, e.g. before the first report, only the inherited setup
        // runs.
        if (this.pom_kartica.getColumnCount() != 0) {
            this.tblSpisak.setModel(pom_kartica);
            // Row height and viewport scale with Procedure.fh and fw: fh 1.5 gives 37-pixel rows
            // and a height of 180. Below 1.0 the height is fixed at 127, and the width never goes
            // under 350.
            this.tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            this.tblSpisak.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (Procedure.fw * 350.0), 350), Procedure.fh < 1.0 ? 127 : Math.max((int) (Procedure.fh * 120.0), 120)));

            if (report.equalsIgnoreCase("ZalihePoSkladistimaVrijednostIPDV")) {
                SwingUtil.setColumn(tblSpisak, "SKLA", 35, 50, 80);
                SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 100, 400, 600);
                SwingUtil.setColumn(tblSpisak, "DATUL", "ZAD_ULAZ", 80, 85, 105);
                SwingUtil.setColumn(tblSpisak, "DATIZ", "ZAD_IZLAZ", 80, 85, 105);
                SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 85, 105);
            } else {
                SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 35, 50, 80);
                SwingUtil.setColumn(tblSpisak, "KOD", 30, 110, 150);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
                // Saldo-style reports carry per-warehouse columns instead of the price, date and
                // quantity ones, so only their summary cell is set up.
                if (!report.equalsIgnoreCase("ZalihePoSkladistimaSaldo") && !report.equalsIgnoreCase("ZalihePoSkladistimaBojaVelicina")) {
                    SwingUtil.setColumn(tblSpisak, "SKLA", 30, 50, 80);
                    SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 100, 400, 600);
                    SwingUtil.setColumn(tblSpisak, "NABCENA", "NAB_" + Nazivi.CIJENA(false), 80, 85, 105);
                    SwingUtil.setColumn(tblSpisak, "PRODCENA", "PR_" + Nazivi.CIJENA(false), 80, 85, 105);
                    SwingUtil.setColumn(tblSpisak, "DATUL", "ZAD_ULAZ", 80, 85, 105);
                    SwingUtil.setColumn(tblSpisak, "DATIZ", "ZAD_IZLAZ", 80, 85, 105);
                    SwingUtil.setColumn(tblSpisak, "KOLUL", "ULAZ", 80, 85, 105);
                    SwingUtil.setColumn(tblSpisak, "KOLIZ", "IZLAZ", 80, 85, 105);
                    
                    if (Dodatak.leon()) {
                        SwingUtil.setColumn(tblSpisak, "PROCENAT_PRODAJE", "%_PRODAJE", 75, 80, 105);
                    }
                } else {
                    SwingUtil.setColumn(tblSpisak, "ZALIHE_SKLADISTA", 0, 0, 0);                    
                }
                SwingUtil.setColumn(tblSpisak, "ZALIHE", 75, 80, 105);
            }
        }
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Copies every filter field into instance state without any lookup; numeric fields fall
        // back to 0 on blank or non-numeric text, and blank bar fields become '0'.
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        // Size is read only with the leon add-on; otherwise velicina keeps its last value, which
        // the queries use only in the leon case.
        if (Dodatak.leon()) {
            velicina = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);
        }
        sifrakProizvodjac = NumberUtil.strToIntDef(txtSifrakProizvodjac.getText(), 0);
        sifrakUvoznik = NumberUtil.strToIntDef(txtSifrakUvoznik.getText().trim(), 0);
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        // sifranOd and sifranDo are first taken from the read-only code fields; unosIspravanDo may
        // then overwrite them from the bar fields.
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        nazivartikla = txtNaziv.getText().trim();
        porez = txtSifpor.getText().trim();
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Each early return below marks the field being left, so only the checks for fields before
        // it run; rereading the screen and fixing visibility happen on every call.
        saEkrana();

        // The code or catalogue sort shows the article range row, the name sort shows only the
        // name field, and the tariff sort shows only the tariff fields.
        if (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            txtBarOd.setVisible(true);
            txtSifranOd.setVisible(true);
            txtSifranOdNatpis.setVisible(true);
            txtBarDo.setVisible(true);
            txtSifranDo.setVisible(true);
            txtSifranDoNatpis.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
        }
        if (radioNaziv.isSelected()) {
            txtBarOd.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
        }
        if (radioPorez.isSelected()) {
            txtBarOd.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(true);
            txtSifporNatpis.setVisible(true);
            lblPorez.setVisible(true);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
        }
        
        // Leaving the warehouse field needs no further check, which is why the constructors and
        // actionPerformed use it as a refresh-only call.
        if (aControl == txtSifras) {
            return true;
        }
        
        // The warehouse ID is resolved only for a single code; with a list or no code, sklaid
        // keeps its previous value.
        if (sifras != null && !sifras.contains(",")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            
        }
        
        if (aControl == txtBrend) {
            return true;
        }

        if (aControl == txtGrupa) {
            return true;
        }

        if (aControl == txtPodgrupa) {
            return true;
        }
        
        if (aControl == txtOpisn) {
            return true;
        }

        if (aControl == txtSifrakProizvodjac) {
            return true;
        }

        if (aControl == txtSifrakUvoznik) {
            return true;
        }

        if (aControl == txtBarOd) {
            // Rebinds article browsing to the warehouse and year current now, so browsing follows
            // the chosen warehouse.
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // A typed bar/code is resolved once per change: Procedure.nadjiNomenId maps it to a nomen
        // ID, and that row supplies code and name. If nothing matches, the text is taken as an
        // article code, so '123' gives 123 with a blank name and non-numeric text gives 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                if (rs.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // An empty field clears the cache and resets the bound: barOd is '0' here, so sifranOd
            // becomes 0.
            barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }
               
        if (aControl == txtBarDo) {
            // Entering the 'to' field prefills it with the 'from' text and resets the focus-stop
            // toggle, so a single article needs only one entry.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            bio = false;
            return true;
        }

        // Same resolution for the upper bound, cached in barDoStari.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
            txtSifranDoNatpis.setText("");
        }

        // Range check: from 50 to 20 is rejected and focus goes back to txtBarDo. An empty 'to'
        // counts as 0, so it is rejected as well whenever 'from' is set.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        
        // The focus stop accepts on the first pass and sets bio; a second pass without txtBarDo
        // being validated in between sends focus back to txtBarDo and fails.
        if (aControl == txtRadiFokusa) {
            SystemOut.println("----------bio----" + bio);
            if (bio) {
                SwingUtil.setFocusTo(txtBarDo, true);
                bio = false;
                return false;
            }
            bio = true;
            return true;
        }

        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv) {
                return true;
            }
        }

        // Tariff sort: a typed code whose caption lookup found nothing is rejected. Otherwise the
        // code is resolved to porezid, and a code with no row gives 0 and no tariff filter.
        if (radioPorez.isSelected()) {
            if (aControl == txtSifpor) {
                return true;
            }
            if (porez.length() != 0 && txtSifporNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            dodajUslov("SIFRA", porez);
            CursorTableModel porez1 = findCol("porez", "ID");
            boolean result = !porez1.isEmpty();
            porezid = result ? porez1.getIntAtCol("ID") : 0;
        }
        return true;
    }

}
