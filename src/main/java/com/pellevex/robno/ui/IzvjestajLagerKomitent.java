/*
 * Builds a Swing report screen that lists stock balances, prices and values for one skla warehouse
 * row, with each item joined to a komt record, optional filters and four sort orders.
 * initComponents creates the inputs, the layoutComponents methods place them, and unosIspravanDo
 * both switches which filter fields are visible and validates input in field order. On a print
 * action, printPressed reads the screen through saEkrana, turns codes into database IDs, assembles
 * a parameterised SQL query, loads the result into pom_kartica, shows it through configureTable
 * and hands it with paramsMap to PripremiReport. Selecting a row in edit mode opens an item card.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajLagerKomitent extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JRadioButton radioBezNula;
    private JRadioButton radioSaNulama;
    private JRadioButton radioKatBrojOrder;
    private JRadioButton radioPorez;
    private JRadioButton radioKatBroj;
    private JRadioButton radioBarKod;

    private JTextField txtNaziv;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;

    private JRadioButton radioProdajne;
    private JRadioButton radioNabavne;
    private JRadioButton radioProsNabavne;
    private JTextField txtOznaka;
    private JTextField txtOznakaLekNelek;
    private JTextField txtZastupnickiProgram;
    /**
     * For the three values below oznakamf, null means the matching WHERE clause and bind value are
     * left out of the query; zastupnicki_program uses "" instead and filters only on D or N.
     */
    private String oznakaleknelek = "";
    private String zastupnicki_program = "";
    private String oznakamf = "";
    /**
     * Bound to L.GODINA only when Opcije.viseGodina is set, and also passed to the item card
     * opened from onItemSelect.
     */
    private int godina = 0;
    private String fab_broj = "";
    private JTextField txtFab_broj;
    boolean opcija_medikofarm = false;

    /**
     * Read from the date fields only under Dodatak.globus(); they bind the two placeholders of the
     * IZLAZ subquery, which come first in the parameter list.
     */
    private Date datumOd = null;
    private Date datumDo = null;

    JLabel lblNaziv;
    JLabel lblKomitent;
    JLabel lblPorez;
    private String nazivkomitenta = "";
    private String porez = "";
    /**
     * Reset to 0 on each full validation and looked up from the porez table only when sorting by
     * tariff; 0 drops the POR.ID filter.
     */
    private int porezid = 0;
    private int sifras = 0;
    private int komitent = 0;
    /**
     * sklaid and komtid are database IDs resolved from the codes in sifras and komitent; sklaid is
     * 0 when no skla row matches.
     */
    private int sklaid = 0;
    private int komtid = 0;
    String oznaka = "";
    private int grupa = 0;

    private JTextField txtSaldoVrednost;

    //KONSTRUKTOR ZA IZVJESTAJ LAGERA PO KOMITENTIMA
    /**
     * Creates a new instance of IzvjestajLagerKomitent
     */
    public IzvjestajLagerKomitent(Application aApp) {
        super(aApp, 500, 350);
        setTitle("Izvještaj lagera po komitentima");

        // postavlja pocetnu vidljivost polja prema izabranoj opciji
        unosIspravanDo(txtSifras);

        // The empty model has no columns, so configureTable skips its column setup until
        // printPressed loads real data.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        //Godina se preuzima iz procedure
        godina = Procedure.godina_preduzeca;
        // If the superclass constructor calls initComponents, the field initializer of
        // opcija_medikofarm runs after it and resets the flag to false, so the option is read
        // again here.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        pack();
    }

    @Override
    protected void initComponents() {
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        //KARTICA ZA SKLADISTA
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(295);
        // The listener gets the code field, a read-only target field, the table SKLA and the
        // columns SIFRA and NAZIV; unosIspravanDo treats a code whose target field stays empty as
        // unknown, and the same pattern is used for komitent, grupa and tarifa.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // A second listener on the same code field fills txtSifrasVrsta from column
        // VRSTA_SKLADISTA of the same table.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // KARTICA ZA KOMITENTA
        txtKomitent = SwingUtil.createSelectAllTextField(50, true, 4);
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));

        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(311);
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

        // KARTICA ZA GRUPA
        txtGrupa = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGrupa.setDocument(new NumberDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));

        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(311);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        // KARTICA ZA NAZIV
        txtNaziv = SwingUtil.createSelectAllTextField(344, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        // KARTICA ZA SIFPOR - POREZ
        txtSifpor = SwingUtil.createSelectAllTextField(30, true);
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));

        txtSifporNatpis = SwingUtil.createReadOnlyTextField(314);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
        txtZastupnickiProgram.setDocument(new StringDocument(20));
        txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));

        txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
        txtOznakaLekNelek.setDocument(new StringDocument(1));
        txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

        txtOznaka = SwingUtil.createSelectAllTextField(20, true);
        txtOznaka.setDocument(new StringDocument(1));
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));

        txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
        txtFab_broj.setDocument(new StringDocument(20));
        txtFab_broj.addFocusListener(new ProveraUnosaListener(this));

        //opcija za datumski period lagera
        //KARTICA ZA DATUM OD I DO
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // The KATALOSKI_PRIKAZ option sets the starting selection: when on, "Po kat. br." and
        // "Kataloški broj" start selected, otherwise "Po šifri komt." and "Bar kod". Only these
        // four sort buttons get the frame as action listener, so only they trigger
        // actionPerformed.
        radioSifra = SwingUtil.createJRadioButton("Po šifri komt.", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioPorez = SwingUtil.createJRadioButton("Po por. tarifi", false);
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);

        // These choose the price used in printPressed: C.PRODCENA for Prodajne, C.NABCENA for
        // Nabavne, and an average from lager values for Pros.Nabavne.
        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));

        // "Bez nula" adds L.KOLUL != L.KOLIZ to the query, so items with a zero balance are left
        // out.
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

        // Shows the sum of the IZNOS column, rounded to 2 decimals, after each print.
        this.txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // unosIspravanDo with txtSifras only updates which naziv and tarifa fields are visible and
        // returns at once; each of the four branches then moves focus back to the warehouse field.
        unosIspravanDo(txtSifras);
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
    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelOpcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        //1. red - Prvi red za Lagere
        nizOpcija.add(radioSifra);
        nizOpcija.add(radioNaziv);
        nizOpcija.add(radioKatBrojOrder);
        nizOpcija.add(radioPorez);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 4, 1));
        //2. red - drugi red za Lagere        
        nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioProdajne);
        nizOpcija.add(radioNabavne);
        nizOpcija.add(radioProsNabavne);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
        aContainer.add(panelOpcije);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(3, 1);
        // The first report name depends on Dodatak: bost gives IzvLagerKomitentBost, otherwise
        // globus gives IzvLagerKomitentGlobus, otherwise IzvLagerKomitent. Its label "Lager po
        // dob./uvozniku" is the exact text printPressed compares aName with to join komt on
        // N.UVOZNIKID and set oznaka U; any other name uses N.SIFRAPRID and P.
        panelDugmad.add(createButton(new DoActionMreza(this, "Lager po dob./uvozniku", Dodatak.bost() ? "IzvLagerKomitentBost" : 
                Dodatak.globus() ? "IzvLagerKomitentGlobus" : "IzvLagerKomitent")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Lager po proizvodjaču", "IzvLagerKomitent")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - cenovnik", "IzvStanjeLageraPoGrupiCenovnik")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(0, 1);
        JPanel panelOpcije = createBorderPane();
        JPanel red = createFlowPane();
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        //1. red - Prvi red za Lagere
        nizOpcija.add(radioKatBroj);
        nizOpcija.add(radioBarKod);
        red.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 2));
        //2. red - drugi red za Lagere        
        nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioSaNulama);
        nizOpcija.add(radioBezNula);
        red.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 2));
        panelOpcije.add(red, BorderLayout.NORTH);
        //1. red - Prvi red za Skladiste
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 60));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtSifrasVrsta);
        panelPolja.add(red);
        //2. red - Drugi red za Komitenta
        red = createFlowPane();
        lblKomitent = SwingUtil.createJLabel("Komitent:", 60);
        red.add(lblKomitent);
        red.add(txtKomitent);
        red.add(txtKomitentNatpis);
        panelPolja.add(red);
        //3. red  - Treći red za grupu
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Grupa:", 60));
        red.add(txtGrupa);
        red.add(txtGrupaNatpis);
        panelPolja.add(red);

        // The date row is laid out only under Dodatak.globus(), the same condition under which
        // saEkrana reads the dates and printPressed adds the IZLAZ subquery.
        if (Dodatak.globus()) {
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Datum od:", 60));
            red.add(txtDatumOd);
            red.add(SwingUtil.createJLabel("do:", 20));
            red.add(txtDatumDo);
            panelPolja.add(red);
        }

        // When the option is off these fields are not laid out and saEkrana ignores them, so their
        // filters never apply.
        if (opcija_medikofarm) {
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Zast. prog.:", 60));
            red.add(txtZastupnickiProgram);
            red.add(SwingUtil.createJLabel("Oznaka (D/U) :", 93));
            red.add(txtOznaka);
            red.add(SwingUtil.createJLabel("Lijek/Nelijek :", 90));
            red.add(txtOznakaLekNelek);
            red.add(SwingUtil.createJLabel("Fabrika :", 56));
            red.add(txtFab_broj);
            panelPolja.add(red);
        }

        //Posljednji red - naziv i tarifa
        red = createFlowPane();
        // lblNaziv and lblPorez are kept as fields because unosIspravanDo shows or hides them
        // together with txtNaziv and the tarifa fields.
        lblNaziv = SwingUtil.createJLabel("Naziv:", 60);
        red.add(lblNaziv);
        red.add(txtNaziv);
        lblPorez = SwingUtil.createJLabel("Tarifa:", 60);
        red.add(lblPorez);
        red.add(txtSifpor);
        red.add(txtSifporNatpis);
        panelPolja.add(red);

        panelOpcije.add(panelPolja, BorderLayout.SOUTH);
        container.add(panelOpcije);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        red.add(SwingUtil.createJLabel("Ukupno:", 655, 18, Color.red));
        red.add(txtSaldoVrednost);
        container.add(red);
    }

    @Override
    public void saEkrana() {
        // Blank or non-numeric codes become 0 through strToIntDef; 0 means no filter for grupa and
        // komitent but fails validation for sifras.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        nazivkomitenta = txtNaziv.getText().trim();
        porez = txtSifpor.getText().trim();
        // nullIfEmpty turns a blank entry into null so printPressed omits that filter; with the
        // option off the values are set to null or "" directly.
        oznakaleknelek = opcija_medikofarm ? TextUtil.nullIfEmpty(txtOznakaLekNelek.getText().trim()) : null;
        oznakamf = opcija_medikofarm ? TextUtil.nullIfEmpty(txtOznaka.getText().trim()) : null;
        zastupnicki_program = opcija_medikofarm ? txtZastupnickiProgram.getText().trim() : "";
        fab_broj = opcija_medikofarm ? TextUtil.nullIfEmpty(txtFab_broj.getText().trim()) : null;

        if (Dodatak.globus()) {
            // Outside globus the dates keep their previous values (null from the start) and are
            // never bound.
            datumOd = Util.strToDate(txtDatumOd.getText().trim());
            datumDo = Util.strToDate(txtDatumDo.getText().trim());
        }
    }

    @Override
    protected void configureTable() {
        // Columns are set only once the model has columns, that is after printPressed has loaded a
        // result; super.configureTable runs in both cases.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            String cenaw = "CENA";

            // Repeats the warehouse lookup from printPressed to learn the warehouse type, because
            // the price column's name depends on it.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
            // Type V or W gives "VEL." plus Nazivi.CIJENA(false), M gives "MAL." plus it, Q the
            // same with a trailing 2, P gives "PROS." plus it; any other type or no row keeps
            // "CENA". Here the Nabavne and Pros.Nabavne checks come last and replace any of these.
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
            if (radioNabavne.isSelected()) {
                cenaw = "NAB." + Nazivi.CIJENA(false);
            }
            if (radioProsNabavne.isSelected()) {
                cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
            }

            // Names must match the aliases of the outer SELECT in printPressed: the third column
            // follows radioKatBroj (KAT_BROJ or BAR_KOD), and the price column is cenaw with dots
            // turned into underscores, so a "PROS.NAB." prefix becomes "PROS_NAB_".
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 80, 100, 125);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
            SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 100, 120, 150);
            // SIFRAK through BARKOD are selected for the report and get all three sizes set to 0.
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BREND", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LAGCENA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
        }
        super.configureTable();
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Otvara karticu prometa izabranog artikla
        if (aEditMode) {
            // Opens the item card for the current warehouse code and godina, passing the row's
            // SIFRA value for both of the last two arguments; nothing happens outside edit mode.
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica
                    .getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // For kor_ovl_apl 6 or 7 the Prodajne button is selected before validation, replacing the
        // user's price choice.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
            radioProdajne.setSelected(true);
        }
        SystemOut.println("PRINT !");
        // Stops if validation fails; for any aControl other than txtSifras validation also calls
        // saEkrana, refreshing the fields the query uses.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");

        // Each of the four sort buttons replaces this starting value: Po nazivu sorts by K.SIFRA,
        // N.NAZIV, N.SIFRA; Po šifri by K.SIFRA, N.SIFRA; Po kat. br. by N.KATBROJ, K.SIFRA; Po
        // por. tarifi by K.SIFRA, POR.SIFRA, N.SIFRA.
        String orderBy = radioNaziv.isSelected() ? " N.NAZIV,N.SIFRA" : " N.SIFRA";
        String dobavljac = "";
        String opcCena = "";
        String whereGr = "";

        if (radioNaziv.isSelected()) {
            orderBy = "order by K.SIFRA,N.NAZIV,N.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = "order by K.SIFRA,N.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {
            orderBy = "order by N.KATBROJ,K.SIFRA";
        }
        if (radioPorez.isSelected()) {
            orderBy = "order by K.SIFRA,POR.SIFRA,N.SIFRA";
        }

        // Appended only when komitent is nonzero; it tests the same nomen column that left_komt
        // joins on, so filter and join follow the same link.
        dobavljac = aName.equalsIgnoreCase("Lager po dob./uvozniku") ? "  AND N.UVOZNIKID = ? " : " AND N.SIFRAPRID = ? ";

        // Looks the warehouse up by company and code; result records whether a row came back, so
        // paramsMap gets its code and name or 0 and "".
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        Boolean result = !rs.isEmpty();
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The SIFRAP condition for grupa, and below for komt, is added only when Opcije.grupapred
        // or komtpred is set; otherwise SIFRA alone selects the row. grupaid 0 leaves out the
        // N.GRUPAID filter.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs1 = readTab("grupa");
        int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

        String cenaw = "CENA";
        // Same type-to-label mapping as configureTable, but the P branch heads an else-if chain:
        // for type P the label stays "PROS." and the Nabavne and Pros.Nabavne buttons do not
        // change it, while for any other type they replace the label.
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
        } else if (radioNabavne.isSelected()) {
            cenaw = "NAB." + Nazivi.CIJENA(false);
        } else if (radioProsNabavne.isSelected()) {
            cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
        }

        // opcCena is the SQL price expression. For type P it is the sale value balance over the
        // quantity balance, rounded to 6 decimals under Dodatak.pass(), else to the
        // ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA value when that option is on, else 5, and 0 when
        // quantity is not positive; value 100 over quantity 3 gives 33.33333. Other types use
        // C.PRODCENA for Prodajne, otherwise C.NABCENA.
        opcCena = vrsta_skladista.equalsIgnoreCase("P") ? "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ)," 
                + (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5") + "),0.000000)"
                : radioProdajne.isSelected() ? "(C.PRODCENA)" : "(C.NABCENA)";
        // Pros.Nabavne replaces any of those, type P included, with the purchase value balance
        // over quantity, 3 decimals by default; 100 over 3 gives 33.333.
        if (radioProsNabavne.isSelected()) {
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ)," + 
                    (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3") + "),0.000000)";
        }

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // komtid is 0 when no komt row matches; it is bound only when komitent is nonzero.
        dodajUslov("SIFRA", komitent);
        CursorTableModel komt = findCol("komt", "ID");
        komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

        //////////  paramsMap sadrzi parametre potrebne za generisanje IZVJESTAJA ////////////////////////
        paramsMap = new HashMap<String, Object>();
        // paramsMap is rebuilt on each print; barkod tells the report KATBROJ or BARKOD, and
        // izv_naslov is added after the query runs.
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("komitent", komitent);
        paramsMap.put("cenaw", cenaw);
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : "BARKOD");
        oznaka = aName.equalsIgnoreCase("Lager po dob./uvozniku") ? "U" : "P";
        paramsMap.put("oznaka", oznaka);

        komtZaStampu = komitent;
        SystemOut.println("oznakaaaaaaaa " + oznaka);

        SystemOut.println("oznakaaaaaaaa " + aName);

        String left_komt = aName.equalsIgnoreCase("Lager po dob./uvozniku") ? "LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID" : "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID";
        // The order of params must follow the ? marks in sql from left to right: the two IZLAZ
        // dates (globus only, inside the SELECT list), then SKLAID, GODINA, GRUPAID, komt ID, name
        // pattern, POR.ID, OZNAKA, OZNLEKNELEK and FAB_BROJ, each added under the same condition
        // as its clause. Example: viseGodina on, grupaid 5, komitent 0, Po nazivu with "abc" gives
        // [sklaid, godina, 5, "%abc%"].
        ArrayList<Object> params = new ArrayList<Object>();
        if (Dodatak.globus()) {
            params.add(datumOd);
            params.add(datumDo);
        }
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (grupaid != 0) {
            params.add(grupaid);
        }
        if (komitent != 0) {
            params.add(komtid);
        }
        if (radioNaziv.isSelected()) {
            // The text from txtNaziv is wrapped in % so it matches anywhere in N.NAZIV; fab_broj
            // below is bound as typed, so any wildcard must come from the user.
            params.add("%" + nazivkomitenta + "%");
        }
        if (radioPorez.isSelected() && porezid != 0) {
            params.add(porezid);
        }
        if (oznakamf != null) {
            params.add(oznakamf);
        }
        if (oznakaleknelek != null) {
            params.add(oznakaleknelek);
        }
        if (fab_broj != null) {
            params.add(fab_broj);
        }

        // For an M warehouse with kor_ovlascenje 1 and kor_ovlascenje1 8 the condition AND 1=2 is
        // added, so the query returns no rows.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            whereGr = " AND 1=2 ";
        }

        // The inner query computes per item KOL = KOLUL - KOLIZ, the price under the cenaw alias,
        // and IZNOS = ROUND(KOL * price, 2), so KOL 3 at 33.33333 gives 100.00; it skips items
        // with PROIZVOD 'U' and is sorted by orderBy with a LIMIT. The outer query numbers rows
        // through @b, set to 0 by derived table b, and sorts by that number. Under globus, IZLAZ
        // sums promets quantities of GR and IZ documents for this warehouse and item between the
        // two dates.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"
                + (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
                + "T.NAZIV,T.FAB_BROJ,T.JM,T.KOL," + (Dodatak.globus() ? "T.IZLAZ," : "") + "T." + cenaw.replace(".", "_") + ","
                + "T.IZNOS,T.SIFRAK,T.KOMT_NAZ,T.BREND,T.KATBROJ,T.LAGCENA,T.LAGCEN,T.BARKOD"
                + " FROM (SELECT @b:=0)b, "
                + "(SELECT N.SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ BAR_KOD," : "N.BAR_KOD,") + "N.NAZIV,"
                + "N.JM,(L.KOLUL - L.KOLIZ)KOL," 
                + (Dodatak.globus() ? "(select sum(kol) from promets,promet WHERE promet.id=promets.prometid "
                + "and promet.sklaid=L.SKLAID and promet.vrprom in ('GR','IZ') and promets.nomenid=L.NOMENID "
                + "and promet.dpo between ? and ? )IZLAZ, " : " ") 
                + " " + opcCena + " " + cenaw.replace(".", "_") + "," 
                + " ROUND((L.KOLUL - L.KOLIZ)*" + opcCena + ",2)IZNOS," 
                + " (K.SIFRA)SIFRAK,COALESCE(K.NAZIV,' ')KOMT_NAZ,N.BREND,N.KATBROJ,N.FAB_BROJ," + opcCena + " LAGCENA," + opcCena + " LAGCEN,"
                + (radioKatBroj.isSelected() ? "(N.KATBROJ)" : "(N.BAR_KOD)") + " BARKOD"
                + " FROM lager AS L"
                + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                + left_komt //LEFT OUTER JOIN komt AS K USLOV SE POSTAVLJA PRE WHERE
                + " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
                + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                + " AND L.NOMENID = C.NOMENID "
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                + " WHERE L.SKLAID = ? "
                + (Opcije.viseGodina ? " AND L.GODINA=? " : "")
                + " AND N.PROIZVOD <> 'U' "
                + whereGr
                + (grupaid != 0 ? " and N.GRUPAID= ? " : "")
                + (komitent != 0 ? dobavljac : "")
                + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
                + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "")
                + (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
                + (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
                + (oznakamf != null ? " and N.OZNAKA= ? " : "")
                + (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
                + (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
                + (radioBezNula.isSelected() ? " AND L.KOLUL  != L.KOLIZ " : "") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

        // The new cursor replaces pom_kartica before configureTable binds it to the table.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        /* pripremi naslov reporta i parametre za stampu */
        report = aReport;
        // The title comes from the report name and the button name and is also stored under
        // izv_naslov for the report.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();

        // Sums IZNOS over all rows for the total field; the report is then prepared from the same
        // cursor and paramsMap before the superclass handler runs.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS"});
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Po šifri komt. and Po kat. br. hide both the naziv and tarifa fields, Po nazivu shows
        // only naziv, Po por. tarifi shows only tarifa; this part runs on every call, including
        // the early return for txtSifras.
        if (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
        }
        if (radioNaziv.isSelected()) {
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
        }
        if (radioPorez.isSelected()) {
            txtSifpor.setVisible(true);
            txtSifporNatpis.setVisible(true);
            lblPorez.setVisible(true);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
        }

        // Checks run in field order and stop at the control passed in: txtSifras checks nothing,
        // txtKomitent checks only the warehouse, the medikofarm fields and txtGrupa also check
        // komitent, and any other control reaches the end.
        if (aControl == txtSifras) {
            return true;
        }
        // All fields are read before any check, so the checks below use the current text.
        saEkrana(); // vrijednosti su ucitane
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // A warehouse code that left txtSifrasNatpis empty counts as unknown; komitent and grupa
        // get the same check only when their code is nonzero, because 0 means no filter.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifra skladista je neispravna.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtKomitent) {
            return true;
        }

        if (komitent > 0 && txtKomitentNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }

        if (aControl == txtZastupnickiProgram) {
            return true;
        }
        if (aControl == txtOznaka) {
            return true;
        }
        if (aControl == txtOznakaLekNelek) {
            return true;
        }
        if (aControl == txtFab_broj) {
            return true;
        }

        if (aControl == txtGrupa) {
            return true;
        }

        if (grupa != 0 && txtGrupaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe.");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        // Cleared on each full pass so an earlier tariff lookup is not reused after the sort
        // changes; only the Po por. tarifi branch fills it.
        porezid = 0;
        if (radioPorez.isSelected()) {
            if (aControl == txtSifpor) {
                return true;
            }

            // A nonempty tariff code with no name is rejected; an empty code passes this check.
            if (porez.length() != 0 && txtSifporNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }

            // porezid is 0 when the lookup finds no row, which leaves out the POR.ID filter in
            // printPressed.
            dodajUslov("SIFRA", porez);
            CursorTableModel porez1 = findCol("porez", "ID");
            Boolean result = !porez1.isEmpty();
            porezid = result ? porez1.getIntAtCol("ID") : 0;
        }
        return true;
    }
}
