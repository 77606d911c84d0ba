/*
 * A Swing report frame that lists discount rules from the rabat table, filtered by customer,
 * producer, drug and representation flags, brand, group, subgroup, description, article and start
 * date. saEkrana copies the screen into the filter fields. unosIspravanDo calls saEkrana and then
 * checks the codes in a fixed order. printPressed runs that check, turns the codes into table IDs,
 * builds a parameterized WHERE clause and loads the result into pom_kartica. configureTable then
 * lays out the grid columns, and PripremiReport receives the same cursor together with the header
 * texts collected in paramsMap.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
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
import javax.swing.SwingConstants;

import nove.Validiraj;

public class IzvjestajRabatKasaSkonto extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Filter values read from the screen by saEkrana. A zero number or an empty string means the
     * filter is off, both in the WHERE clause and in the report header.
     */
    private int tip = 0;
    private int sifrak = 0;
    private int komtid = 0;
    private int proizvodjac; //0
    /**
     * The database ID of the producer, resolved from the producer code in printPressed. When no
     * row matches, it stays 0 and the producer filter is skipped.
     */
    private int proizvodjacid = 0;
    private String oznakaleknelek = "";
    private String zastupnicki_program = "";
    private int brend = 0;
    private int grupa = 0;
    /**
     * Group and subgroup IDs, resolved in printPressed from the code in grupa and the text in
     * podkl. The query filters on these IDs, not on the codes.
     */
    private int grupaid = 0;
    private int sklaid = 0;
    private String podkl = "";
    private int podgrupaid = 0;
    private int opisn = 0;
    private int sifran = 0;
    /**
     * The article ID, found from the barcode by Procedure.nadjiNomenId in saEkrana and in the
     * second constructor. sifran holds that article's SIFRA, looked up by this ID.
     */
    private int nomenid = 0;
    private int godina = 0;
    /**
     * The warehouse code goes only into the report header text in printPressed; no WHERE condition
     * uses it.
     */
    private int sifras = 0;
    private Date datumod = null;
    
    /**
     * These fields have no initializer. saEkrana, called from the constructor, reads them, so
     * initComponents must already have filled them during the superclass constructor; an
     * initializer here would run after that and overwrite them with null.
     */
    private JTextField txtTip;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtProizvodjac;
    private JTextField txtProizvodjacNaziv;
    private JTextField txtOznakaLekNelek;
    private JTextField txtZastupnickiProgram;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatumod;

    /**
     * The barcode text last read from txtBar. It is the key used to find nomenid.
     */
    private String bar;

    public IzvjestajRabatKasaSkonto(Application aApp) {
        super(aApp);
        
            setTitle(Nazivi.Izvještaj(false)+" periodičnog rabata");

            // Copies the screen into the fields and runs the checks that come before the customer
            // field. On a new, empty form this leaves every filter at 0 or empty.
            unosIspravanDo(txtSifrak);

        // Starts with an empty model. configureTable skips the column setup while the model has no
        // columns.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * Opens the report already filled in. Every argument greater than 0, and every non-empty
     * string, is written into its field, and odreagujZa refreshes the matching name field. The
     * string arguments are dereferenced with isEmpty, so they must not be null.
     */
    public IzvjestajRabatKasaSkonto(Application application, int sifraKomitenta, int sifraProizvodaca, String lekw, String zastupw, int brend, int grupa, String podgrupa, int opisn, String bar) {
        this(application);

        if (sifraKomitenta > 0) {
            txtSifrak.setText(sifraKomitenta + "");
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        }

        if (sifraProizvodaca > 0) {
            txtProizvodjac.setText(sifraProizvodaca + "");
            NazivPoKljucuListener.odreagujZa(txtProizvodjac);
        }

        if (!lekw.isEmpty()) {
            txtOznakaLekNelek.setText(lekw);
            NazivPoKljucuListener.odreagujZa(txtOznakaLekNelek);
        }

        if (!zastupw.isEmpty()) {
            txtZastupnickiProgram.setText(zastupw);
            NazivPoKljucuListener.odreagujZa(txtZastupnickiProgram);
        }

        if (brend > 0) {
            txtBrend.setText(brend + "");
            NazivPoKljucuListener.odreagujZa(txtBrend);
        }

        if (grupa > 0) {
            txtGrupa.setText(grupa + "");
            NazivPoKljucuListener.odreagujZa(txtGrupa);
        }

        if (!podgrupa.isEmpty()) {
            txtPodgrupa.setText(podgrupa);
            NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        }

        if (opisn > 0) {
            txtOpisn.setText(opisn + "");
            NazivPoKljucuListener.odreagujZa(txtOpisn);
        }

        if (!bar.isEmpty()) {
            // The article is given as a barcode. Its ID is found first, and then its SIFRA is read
            // from nomen by that ID. The fields are filled only when a SIFRA is found, so an
            // unknown barcode leaves the article row blank.
            this.nomenid = Procedure.nadjiNomenId(bar);
            dodajUslov("ID", nomenid);
            CursorTableModel rs = findCol("nomen", "SIFRA");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            if (sifran != 0) {
                txtBar.setText(bar + "");
                txtSifran.setText(sifran + "");
                NazivPoKljucuListener.odreagujZa(txtSifran);
            }
        }

    }

    @Override
    protected void initComponents() {

        // Every input gets a ProveraUnosaListener bound to this frame. Code fields also get a
        // NazivPoKljucuListener with a table name, SIFRA and NAZIV, which writes into the
        // read-only field beside the code, plus a key listener for browsing that table.
        txtTip = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtTip.setDocument(new NumberDocument(2));
        txtTip.addFocusListener(new ProveraUnosaListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(380);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // Producers use the same KOMT table as customers, both for the name lookup and for
        // resolving the ID in printPressed.
        txtProizvodjac = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtProizvodjacNaziv = SwingUtil.createReadOnlyTextField(359);
        txtProizvodjac.setDocument(new NumberDocument(11));
        txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
        txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac, application));
        txtProizvodjac.addFocusListener(new NazivPoKljucuListener(txtProizvodjac, txtProizvodjacNaziv, "KOMT", "SIFRA", "NAZIV"));

        txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
        txtOznakaLekNelek.setDocument(new StringDocument(20));
        txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

        txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
        txtZastupnickiProgram.setDocument(new StringDocument(20));
        txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));

        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
         txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // The group field takes any text, but saEkrana parses it with a default of 0. A
        // non-numeric entry such as "A1" therefore becomes 0, which means all groups.
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        // The article is entered by barcode. The code and name fields that follow are read-only
        // and are filled from the barcode lookup.
        txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        // Filled only by code, through setText followed by odreagujZa, so its NAZIV lookup runs
        // even though the user cannot edit it.
        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(342);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtDatumod = SwingUtil.createSelectAllTextField(80, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // A single column holding the one report button. Its caption contains "Rabat po
        // komitentu", the text printPressed tests before it adds the ORDER BY.
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Rabat po komitentu i proizvođaču", "RabatKasaSkonto")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void configureTable() {
        // Before the first print the model has no columns, and setColumn would have nothing to
        // configure.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        // The row height is scaled by the font factor Procedure.fh. For example, a factor of 1.2
        // gives rows of 30 pixels.
        tblSpisak.setRowHeight((int)(25*Procedure.fh));
        
        SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 50, 60);
        SwingUtil.setColumn(tblSpisak, "LEK", "Lek", 25, 38, 80);
        SwingUtil.setColumn(tblSpisak, "ZAST_P", "Zast.p", 25, 38, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Komt", 70, 145, 355);
        SwingUtil.setColumn(tblSpisak, "NAZIV_PR", "Proizv.", 70, 145, 355);
        SwingUtil.setColumn(tblSpisak, "BREND", "Brend", 50, 150, 200);
        SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 50, 150, 200);
        SwingUtil.setColumn(tblSpisak, "P_NAZIV", "Podgrupa", 50, 150, 200);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 50, 150, 200);
        SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 25, 30, 80);
        SwingUtil.setColumn(tblSpisak, "DATUMOD", "Datum", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "DAN1", "Dan1", 30, 50, 100);
        SwingUtil.setColumn(tblSpisak, "PROCENAT1", "Proc1 %", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "DAN2", "Dan2", 30, 50, 100);
        SwingUtil.setColumn(tblSpisak, "PROCENAT2", "Proc2 %", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "DAN3", "Dan3", 30, 50, 100);
        SwingUtil.setColumn(tblSpisak, "PROCENAT3", "Proc3 %", 40, 60, 100);
        
        // The code columns stay in the model that is handed to the report, but a width of 0 hides
        // them in the grid.
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAPR", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFBREND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFGRUPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFOPISA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);

        super.configureTable();
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        // The filter rows are stacked in a single-column grid, one label of width 100 plus its
        // fields per row, so the labels line up.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent: ", 100));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvođač: ", 100));
        row.add(txtProizvodjac);
        row.add(txtProizvodjacNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lek:", 100));
        row.add(txtOznakaLekNelek);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zast. prg:", 100));
        row.add(txtZastupnickiProgram);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend: ", 100));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa: ", 100));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa: ", 100));
        row.add(txtPodgrupa);
        row.add(txtPodklNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis: ", 100));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal: ", 100));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište: ", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum: ", 100));
        row.add(txtDatumod);
        content.add(row);

        container.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        // The printer button is bound to txtSifrak, the control that is passed on when the report
        // is printed from here.
        red.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
        // A blank label of width 850 used as a spacer in the bottom row.
        red.add(SwingUtil.createJLabel(" ", 850));
        container.add(red);
    }

    @Override
    public void printPressed(java.awt.Component aControl, String aName, String aReport) {

        // Stops the print when any code fails its check. Because unosIspravanDo calls saEkrana
        // first, every field below reflects the current screen.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        String orderBy = "";

        // Only the customer and producer report sorts the inner query, by producer, flags, brand,
        // group, subgroup, description, article, customer and document. Other names keep the
        // database order.
        if (aName.contains("Rabat po komitentu")) {
            orderBy = " order by R.PROIZVODJACID,R.OZNLEKNELEK,R.ZASTUPNICKI_PROGRAM,R.BREND,R.GRUPAID,R.PODGRUPAID,R.OPISN,R.NOMENID,R.KOMTID,R.DOK ";
        }

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        // Header texts for the report. A set filter shows its code and name, for example
        // "Komitent: 15 - " followed by the name, and a cleared one shows a phrase such as "Svi
        // komitenti".
        paramsMap.put("tip", this.tip != 0 ? "Tip: " + this.tip : "");
        paramsMap.put("komitent", this.sifrak != 0 ? "Komitent: " + this.sifrak + " - " + txtKomtNatpis.getText().trim() : "Svi komitenti");
        paramsMap.put("proizvodjac", this.proizvodjac != 0 ? "Proizvođač: " + this.proizvodjac + " - " + txtProizvodjacNaziv.getText().trim() : "Svi proizvođači");
        // Any flag text other than "D" (case ignored) is printed as NE. "d" gives "Lek: DA", "N"
        // gives "Lek: NE", and an empty flag prints nothing.
        paramsMap.put("oznakaleknelek", this.oznakaleknelek.length() > 0 ? "Lek: " + (this.oznakaleknelek.equalsIgnoreCase("D") ? "DA" : "NE") : "");
        paramsMap.put("zastupnicki_program", this.zastupnicki_program.length() > 0 ? "Zast. prg: " + (this.zastupnicki_program.equalsIgnoreCase("D") ? "DA" : "NE") : "");
        paramsMap.put("brend", this.brend != 0 ? "Brend: " + this.brend + " - " + txtBrendNatpis.getText().trim() : "Svi brendovi");
        paramsMap.put("grupa", this.grupa != 0 ? "Grupa: " + this.grupa + " - " + txtGrupaNatpis.getText().trim() : "Sve grupe");
        paramsMap.put("podgrupa", this.podkl.length() != 0 ? "Podgrupa: " + this.podkl + " - " + txtPodklNatpis.getText().trim() : "Sve podgrupe");
        paramsMap.put("opisn", this.opisn != 0 ? "Opis: " + this.opisn + " - " + txtOpisnNatpis.getText().trim() : "Svi opisi");
        paramsMap.put("nomen", this.sifran != 0 ? "Artikal: " + this.sifran + " - " + txtSifranNatpis.getText().trim() : "Svi artikli");
        paramsMap.put("sifras", this.sifras != 0 ? "Skladište: " + this.sifras + " - " + txtSifrasNatpis.getText().trim() : "");
        paramsMap.put("datum_od", this.datumod != null ? "Od: " + Util.formatDate(this.datumod) : "");

        komtZaStampu = sifrak;

        // ID komitenta po šifri
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = findCol("komt", "ID");
        // If no customer row matches, including when the code is 0, komtid is 0 and no customer
        // condition is added.
        komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

        // ID proizvođača po šifri
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", proizvodjac);
        CursorTableModel rs = findCol("komt", "ID");
        proizvodjacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // ID grupe po šifri
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rsGrupa = findCol("grupa", "ID");
        grupaid = !rsGrupa.isEmpty() ? rsGrupa.getIntAtCol("ID") : 0;

        // ID podgrupe po šifri
        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // The subgroup code is text, so its lookup uses the podkl string rather than a number.
        dodajUslov("SIFRA", podkl);
        CursorTableModel rsPodgrupa = findCol("podgrupa", "ID");
        podgrupaid = !rsPodgrupa.isEmpty() ? rsPodgrupa.getIntAtCol("ID") : 0;

        String sql;

        // The values in params must stay in the same order as the placeholders that whereGr gains.
        // Every condition below appends its value and its SQL fragment together.
        ArrayList<Object> params = new ArrayList<>();

        // "1=1" lets every optional condition start with AND, whichever of them are present.
        String whereGr = "WHERE 1=1 ";

        if (this.tip != 0) {
            params.add(komtid);
            whereGr += "AND R.TIP = ? ";
        }
        if (this.proizvodjacid != 0) {
            params.add(proizvodjacid);
            whereGr += "AND R.PROIZVODJACID = ? ";
        }
        if (this.oznakaleknelek.length() > 0) {
            params.add(oznakaleknelek);
            whereGr += "AND R.OZNLEKNELEK = ? ";
        }
        if (this.zastupnicki_program.length() > 0) {
            params.add(zastupnicki_program);
            whereGr += "AND R.ZASTUPNICKI_PROGRAM = ? ";
        }
        if (this.brend != 0) {
            params.add(brend);
            whereGr += "AND R.BREND = ? ";
        }
        if (this.grupaid != 0) {
            params.add(grupaid);
            whereGr += "AND R.GRUPAID = ? ";
        }
        if (this.podgrupaid != 0) {
            params.add(podgrupaid);
            whereGr += "AND R.PODGRUPAID = ? ";
        }
        if (this.opisn != 0) {
            params.add(opisn);
            whereGr += "AND R.OPISN = ? ";
        }
        if (this.nomenid != 0) {
            params.add(nomenid);
            whereGr += "AND R.NOMENID = ? ";
        }
        if (this.komtid != 0) {
            params.add(komtid);
            whereGr += "AND R.KOMTID = ? ";
        }
        // The date is added twice because it fills two placeholders. A rule matches when it starts
        // on or before that date and either ends on or after it or has '0001-01-01' as its end
        // date. For example, a rule from the first to the tenth of a month matches the fifth but
        // not the eleventh.
        if (this.datumod != null) {
            params.add(this.datumod);
            params.add(this.datumod);
            whereGr += " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) ";
        }

        // The derived table b sets @b to 0, and each outer row adds 1 to it, so RBR numbers the
        // rows 1, 2, 3 in the order the inner query delivers them. The article column is the
        // factory number when FABRICKI_BROJ is on; otherwise it is the article SIFRA as text, with
        // 0 shown as empty. The LIMIT of 2^64-1 removes no rows but keeps the inner ORDER BY in
        // effect inside the derived table, so the numbering follows that order.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAPR,T.NAZIV_PR,T.LEK,T.ZAST_P,T.SIFBREND, coalesce(T.BREND, ' ') as BREND, T.SIFGRUPA, coalesce(T.GRUPA, ' ') as GRUPA, T.SIFOPISA, T.PODGRUPA, coalesce(T.P_NAZIV, ' ') as P_NAZIV, coalesce(T.OPIS, ' ') as OPIS, "
                + (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "T.SIFRA" : "CAST(concat('',IF(T.N_SIFRA=0,'',T.N_SIFRA)) AS CHAR)") + " as SIFRA, coalesce(T.ARTIKAL, ' ') as ARTIKAL, T.SIFRAK, T.NAZIV_KOMT, "
                + "T.DOK,T.DATUMOD,"
                + "T.DAN1,T.PROCENAT1, "
                + "T.DAN2,T.PROCENAT2,"
                + "T.DAN3,T.PROCENAT3 "
                + "FROM (SELECT @b:=0)b, "
                + "(SELECT (KOMT.SIFRA) as SIFRAK,KOMT.NAZIV as NAZIV_KOMT,(KP.SIFRA) as SIFRAPR,KP.NAZIV as NAZIV_PR,"
                + "R.OZNLEKNELEK LEK,R.ZASTUPNICKI_PROGRAM ZAST_P,coalesce(P.SIFRA,' ') as PODGRUPA,P.NAZIV as P_NAZIV,coalesce(B.SIFRA,0) AS SIFBREND,B.NAZIV AS BREND,coalesce(G.SIFRA,0) AS SIFGRUPA,G.NAZIV AS GRUPA,OP.SIFRA AS SIFOPISA,OP.NAZIV AS OPIS,N.FAB_BROJ SIFRA,N.NAZIV ARTIKAL,  coalesce(N.SIFRA,0) AS N_SIFRA, "
                + "R.DOK,R.DATUMOD,R.DAN1,R.PROCENAT1, R.DAN2,R.PROCENAT2,R.DAN3,R.PROCENAT3  FROM rabat AS R "
                + "LEFT OUTER JOIN podgrupa AS P ON R.PODGRUPAID=P.ID  "
                + "LEFT OUTER JOIN brend as B ON R.BREND = B.SIFRA  "
                + "LEFT OUTER JOIN opisn as OP ON R.OPISN = OP.SIFRA  "
                + "LEFT OUTER JOIN grupa as G ON R.GRUPAID = G.ID  "
                + "LEFT OUTER JOIN komt as KOMT ON R.KOMTID = KOMT.ID  "
                + "LEFT OUTER JOIN komt as KP ON R.PROIZVODJACID = KP.ID  "
                + "LEFT OUTER JOIN nomen as N ON R.NOMENID = N.ID "
                + whereGr + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
        
        // The cursor replaces the grid model. The same object is later passed to the report, so
        // the grid and the report show identical rows.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
        report = aReport;
        // The report title is derived from the report name and the action caption, and it is also
        // stored as a header parameter.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        // The columns are configured before the report is prepared so that the grid shows the new
        // result set under its captions and widths.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void saEkrana() {

        // Numbers are parsed with a default of 0, so empty or non-numeric text turns the filter
        // off: "" and "12a" both give 0, while " 7 " gives 7.
        this.tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
        this.oznakaleknelek = txtOznakaLekNelek.getText().trim();
        this.zastupnicki_program = txtZastupnickiProgram.getText().trim();

        this.sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        this.proizvodjac = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
        this.brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        this.grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        this.podkl = txtPodgrupa.getText().trim();
        this.opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        this.bar = txtBar.getText().trim();
        // The barcode is resolved on every read. The SIFRA lookup then uses the ID condition just
        // added, and when no article is found sifran falls back to 0.
        this.nomenid = Procedure.nadjiNomenId(bar);
        dodajUslov("ID", nomenid);
        CursorTableModel rs = findCol("nomen", "SIFRA");
        this.sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        this.sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        this.datumod = Util.strToDate(txtDatumod.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(java.awt.Component aControl) {
        // The checks run in the order producer, brand, group, subgroup, description, article,
        // customer. When aControl is reached, the method returns true at once, so leaving one
        // field checks only the fields before it.
        saEkrana();

        if (aControl == txtProizvodjac) {
            return true;
        }
        // Each optional code is passed to the shared check together with its name field and a
        // label for the message. A false result ends validation with false.
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtProizvodjac, "šifra proizvođača", txtProizvodjacNaziv)) {
            return false;
        }

        if (aControl == txtBrend) {
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtBrend, "sifra brenda", txtBrendNatpis)) {
            return false;
        }

        if (aControl == txtGrupa) {
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtGrupa, "sifra grupe", txtGrupaNatpis)) {
            return false;
        }

        if (aControl == txtPodgrupa) {
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPodgrupa, "sifra grupe", txtPodklNatpis)) {
            return false;
        }

        if (aControl == txtOpisn) {
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtOpisn, "sifra opisa", txtOpisnNatpis)) {
            return false;
        }

        if (aControl == txtBar) {
            return true;
        }
        // The article code comes from the barcode lookup in saEkrana. It is shown, and its name
        // refreshed, before the check below.
        if (sifran != 0) {
            txtSifran.setText(sifran + "");
            NazivPoKljucuListener.odreagujZa(txtSifran);
        }
        // A nonzero code whose name lookup stays empty counts as a wrong article. The user is told
        // so and the focus returns to the barcode field.
        if (sifran != 0 && txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogrešnu šifru artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        if (aControl == txtSifrak) {
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtSifrak, "šifra komitenta", txtKomtNatpis)) {
            return false;
        }

        // The warehouse and date fields have no check of their own, so reaching either one, or
        // reaching the end, returns true.
        if (aControl == txtSifras) {
            return true;
        }
        if (aControl == txtDatumod) {
            return true;

        }

        return true;
    }
}
