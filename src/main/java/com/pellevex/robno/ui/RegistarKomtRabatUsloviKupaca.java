/*
 * Maintains komt_rabat rows that hold a Rabat percentage, one of two margin values or a net price
 * for one komitent in one skladište, keyed by brend, grupa, podgrupa, opis or a single article.
 * saEkrana parses the screen into fields and turns typed codes into row IDs through lookups.
 * unosIspravanDo then checks the fields in form order. citanje, upis and brisanje all use the same
 * seven key columns (SKLAID, KOMTID, BREND, GRUPAID, PODGRUPAID, OPISN, NOMENID) as conditions.
 * onShow reloads the list under the form for the current skladište and komitent, and onItemSelect
 * copies a picked row back into the key fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *
 * Registar rabata kupcima po brendu
 */
public class RegistarKomtRabatUsloviKupaca extends RegistarFrame {

    /**
     * Uses LEFT OUTER JOINs, so a rule with only a brend, or only an article, still lists with
     * NULL names for the missing levels. The coalesce columns give hidden keys of 0, or ' ' for
     * podgrupa, which onItemSelect reads back by index. Because the string is static final,
     * Dodatak.hermes() is evaluated once when the class loads. That call decides whether a third
     * placeholder exists, and onShow must then supply a matching third parameter.
     */
    public static final String SQL_LIST = "select B.NAZIV AS 'Brend',"
            + "G.NAZIV AS 'Grupa',"
            + "P.NAZIV AS 'Podgrupa',"
            + "OP.NAZIV AS 'Opis',"
            + "N.FAB_BROJ Sifra,"
            + "N.NAZIV Artikal, KR.PROCENAT as 'Procenat',KR.CIJENA as 'Cijena',coalesce(B.SIFRA,0) AS 'B_SIFRA',"
            + "coalesce(G.SIFRA,0)"
            + " AS 'G_SIFRA',coalesce(P.SIFRA,' ') AS 'P_SIFRA',KR.OPISN,coalesce(N.SIFRA,0) AS 'N_SIFRA',"
            + "KR.PODGRUPAID,KR.GRUPAID,KR.NOMENID, KR.DATUM_OD, KR.DATUM_DO "
            + " from komt_rabat as KR"
            + " LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
            + " LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
            + " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
            + " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
            + " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
            + " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID "
            + " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
            + " WHERE KR.SKLAID=? and KR.KOMTID=? " + (Dodatak.hermes() ? " and KR.POSLOVNAID=? " : "")
            + " order by 1,2,3,4,5";
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Typed codes (sifrak, grupa, brend, opisn, podgrupa, bar, sifras) sit beside the IDs resolved
     * from them (komtid, grupaid, podgrupaid, nomenid, sklaid). komt_rabat stores brend and opisn
     * as codes, matching the BREND = B.SIFRA and OPISN = OP.SIFRA joins, and stores the other keys
     * as IDs.
     */
    private int podgrupaid = 0;
    private int sifrak = 0;
    private String bar = "";
    private String podgrupa = "";
    private int komtid = 0;
    private int poslovnaid = 0;
    private int grupa = 0;
    /**
     * For an entry to pass unosIspravanDo, exactly one of procenat, the two margin values and
     * netoCijena must be non-zero. Any pair of non-zero values is rejected, and so is the case
     * where all four are zero.
     */
    private double procenat = 0;
    private double marzaOdnosProsjecnaNabavna = 0;
    private double marzaOdnosPosledanjaNabavna = 0;
    private double netoCijena = 0;
    private int nomenid = 0;
    private int brend = 0;
    private int opisn = 0;
    /**
     * Set only in unosIspravanDo after the skladište code is looked up. saEkrana never touches it,
     * so citanje and onShow use the value from the last validation.
     */
    private int sklaid = 0;
    private int sifras = 0;
    private int grupaid = 0;
    private int sifran = 0;
    /**
     * Copied from Procedure.godina_preduzeca in both constructors and passed to the article browse
     * binding.
     */
    private int godina = 0;
    /**
     * A null datumOd or datumDo is treated as no period. unosIspravanDo requires both or neither,
     * and upis writes a fixed parsed date in place of null.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtProcenat;
    private JTextField txtMarzaProsjecna;
    private JTextField txtMarzaPoslednja;
    private JTextField txtNetoCijena;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JRadioButton radioZaokruzivanjeNulaPet;
    private JRadioButton radioZaokruzivanjeSve;
    private DBTableModel mdlSpisak;// Tabela sa spiskom postojećih rabata

    /**
     * Builds an empty list model and attaches it to the inherited table before any query runs.
     * configureTable skips such a model because it has no columns yet.
     */
    public RegistarKomtRabatUsloviKupaca(Application aApp) {
        super(aApp);
        setTitle("Unos rabata za komitente po brendu");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // With the TRIGEMA option, the window is sized relative to the screen; a 1920x1080 screen
        // gives a preferred size of 1620x936 before pack.
        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 144);
            setPreferredSize(newSize);
        }
        pack();
    }

    /**
     * Same setup as the other constructor, but the komitent code is filled in up front, so the
     * user only needs to enter the skladište first.
     */
    public RegistarKomtRabatUsloviKupaca(Application aApp, int sifraKomitenta) {
        super(aApp);
        setTitle("Unos rabata za komitente po brendu");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // txtSifrak must already exist when this line runs, so initComponents has to have been
        // called during super(aApp).
        txtSifrak.setText("" + sifraKomitenta);
        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 144);
            setPreferredSize(newSize);
        }
        pack();
    }

    /**
     * Every code field follows the same pattern: an input document limiting what can be typed, a
     * ProveraUnosaListener tied to this frame, a NazivPoKljucuListener that pairs it with a
     * read-only name field, and a key listener for browsing.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        // The listener is given the code field, its read-only name field, the table SKLA, and the
        // columns SIFRA and NAZIV. unosIspravanDo later treats an empty name field as an unknown
        // code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // Grupa accepts text, but saEkrana parses it with strToIntDef, so text such as A1 becomes
        // 0. Podgrupa, by contrast, is kept and matched as text.
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        // When Opcije.grupapred is set, the browse gets a WHERE SIFRAP filter with the company
        // code. This matches the SIFRAP condition saEkrana and unosIspravanDo add for grupa in
        // that mode.
        txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA", new String[]{"NAZIV"}, (Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null), application, "registar.grupe"));

        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA", new String[]{"NAZIV"}, (Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null), application, "registar.podgrupa"));

        txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // Brze akcije sa artiklom
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // Read-only; it is filled from the nomen row found for txtBar, either by unosIspravanDo or
        // by onItemSelect.
        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(350);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

        txtProcenat = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect triggers this same listener directly when a list row is picked outside edit
        // mode.
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtNetoCijena = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        // Net price allows three decimals, while the percentage and margin fields allow two.
        txtNetoCijena.setDocument(new NumberDocument(6, 3));
        txtNetoCijena.addFocusListener(new ProveraUnosaListener(this));

        txtMarzaProsjecna = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtMarzaProsjecna.setDocument(new NumberDocument(6, 2));
        txtMarzaProsjecna.addFocusListener(new ProveraUnosaListener(this));

        txtMarzaPoslednja = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtMarzaPoslednja.setDocument(new NumberDocument(6, 2));
        txtMarzaPoslednja.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the last value field moves focus to the first button in pnlButtons.
        txtMarzaPoslednja.setNextFocusableComponent(pnlButtons.getComponent(0));

        // The two buttons receive opposite initial flags from Dodatak.trigma(). Their labels are
        // the literal ZAOKRUZIVANJE values that upis writes and citanje compares.
        radioZaokruzivanjeNulaPet = SwingUtil.createJRadioButton("###.#5", !Dodatak.trigma(), true);
        radioZaokruzivanjeSve = SwingUtil.createJRadioButton("###.##", Dodatak.trigma(), true);

    }

    /**
     * Each form line is a flow row inside a single-column grid, in the same order that
     * unosIspravanDo checks the fields.
     */
    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište: ", 200));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel(" ", 100));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent: ", 200));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend: ", 200));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa: ", 200));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa: ", 200));
        row.add(txtPodgrupa);
        row.add(txtPodklNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis: ", 200));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal: ", 200));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rabat: ", 200));
        row.add(txtProcenat);
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 26));
        row.add(txtDatumDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Neto cijena:", 200));
        row.add(txtNetoCijena);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Marža pros. nab.:", 200));
        row.add(txtMarzaProsjecna);
        row.add(SwingUtil.createJLabel("Marža posl. nab.:", 210));
        row.add(txtMarzaPoslednja);
        content.add(row);

        row.add(SwingUtil.createJLabel("Zaokruživanje:", 200));
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioZaokruzivanjeNulaPet);
        rBtns.add(radioZaokruzivanjeSve);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content.add(row, BorderLayout.SOUTH);

        aContainer.add(content);
    }

    /**
     * Parameters must follow the placeholder order in SQL_LIST: SKLAID, KOMTID, then POSLOVNAID
     * only when Dodatak.hermes() is true. Before a valid skladište and komitent exist, both are 0,
     * so the list comes back empty.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(komtid);
        if (Dodatak.hermes()) {
            params.add(poslovnaid);
        }
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Returns without changes until the model has columns from a first query. The hidden key
     * columns get a width of 0 so they stay readable by onItemSelect without being shown.
     */
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Brend", 30, 50, 100);
        SwingUtil.setColumn(tblSpisak, "Grupa", 30, 50, 100);
        SwingUtil.setColumn(tblSpisak, "Podgrupa", 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "Opis", 50, 110, 150);
        SwingUtil.setColumn(tblSpisak, "Sifra", "Fab. broj", 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "Artikal", 150, 200, 400);
        SwingUtil.setColumn(tblSpisak, "Procenat", 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.CIJENA(false), 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "B_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OPISN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "DATUM_OD", "Datum od", 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM_DO", "Datum do", 50, 70, 100);
        super.configureTable();
    }

    /**
     * Every numeric field falls back to 0 on empty or unparsable text. The lookups below then turn
     * the codes into IDs, and any lookup that finds no row also yields 0.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        bar = txtBar.getText().trim();
        // A provisional value: bar 123 gives 123, and a 13-character bar gives 0. It is replaced a
        // few lines below by the SIFRA of the nomen row matching nomenid.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
        marzaOdnosProsjecnaNabavna = NumberUtil.strToDoubleDef(txtMarzaProsjecna.getText().trim(), 0);
        marzaOdnosPosledanjaNabavna = NumberUtil.strToDoubleDef(txtMarzaPoslednja.getText().trim(), 0);
        netoCijena = NumberUtil.strToDoubleDef(txtNetoCijena.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // Conditions added before readTab select the row it reads. SIFRAP is added only in
        // komtpred mode, so komitent codes are company-specific only then.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // nomenid comes from the bar text through Procedure.nadjiNomenId. The findCol call below
        // uses it to refresh sifran.
        nomenid = Procedure.nadjiNomenId(bar);
        dodajUslov("ID", nomenid);
        rs = findCol("nomen", "SIFRA");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        rs = readTab("grupa");
        grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", podgrupa);
        rs = readTab("podgrupa");
        podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    /**
     * Copies the fields back to the screen. The value fields are shown only when slogPronadjen is
     * true; otherwise they are cleared, so a new entry starts empty.
     */
    public void naEkran() {
        // When no record was found, the skladište code the user typed is left in place.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtSifrak.setText(String.valueOf(sifrak));
        txtBrend.setText(String.valueOf(brend));
        txtOpisn.setText(String.valueOf(opisn));
        txtGrupa.setText(String.valueOf(grupa));
        txtPodgrupa.setText(podgrupa);
        txtSifran.setText(String.valueOf(sifran));
        txtProcenat.setText(slogPronadjen ? procenat + "" : "");
        txtProcenat.selectAll();
        // For a new entry, both dates default to today unless Dodatak.trigma() is true, in which
        // case they start empty.
        txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : Dodatak.trigma() ? "" : Util.formatDate(new Date()));
        txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : Dodatak.trigma() ? "" : Util.formatDate(new Date()));
        txtMarzaProsjecna.setText(slogPronadjen ? marzaOdnosProsjecnaNabavna + "" : "");
        txtMarzaProsjecna.selectAll();
        txtMarzaPoslednja.setText(slogPronadjen ? marzaOdnosPosledanjaNabavna + "" : "");
        txtMarzaPoslednja.selectAll();
        txtNetoCijena.setText(slogPronadjen ? netoCijena + "" : "");
        txtNetoCijena.selectAll();
        // Da našminka nazive
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtBrend);
        NazivPoKljucuListener.odreagujZa(txtOpisn);
        NazivPoKljucuListener.odreagujZa(txtGrupa);
        NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        NazivPoKljucuListener.odreagujZa(txtSifran);
    }

    /**
     * Checks fields in form order and returns true as soon as it reaches aControl. Leaving a field
     * therefore validates only the fields above it, while a full check needs a control below all
     * of these. Every failure shows a message, moves focus to the field at fault and returns
     * false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The skladište is the first field, so nothing above it needs checking.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // Rejects a code that matches no skla row for this company, and also a row whose OZNAKA is
        // C unless Procedure.ovlascenje equals 4.
        if (!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs1 = readTab("komt");
        komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        if (komtid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // Once skladište and komitent are both valid, leaving for the brend field reloads the list
        // for that pair.
        if (aControl == txtBrend) {// osvježi spisak za izabrano skladište i komitenta
            onShow();
            return true;
        }
        // Brend existence is judged from the name field that NazivPoKljucuListener fills, not from
        // a separate query.
        if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
            SwingUtil.setFocusTo(txtBrend, true);
            return false;
        }
        // Resolves grupaid right away when focus reaches grupa, so later steps see the current
        // group ID.
        if (aControl == txtGrupa) {
            if (Opcije.grupapred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", grupa);
            CursorTableModel rs2 = findCol("grupa", "ID");
            grupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
            return true;
        }
        if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        // The keys form a chain. A grupa needs a brend, a podgrupa needs a grupa, and an opis
        // needs a podgrupa. For example, brend 0 with grupa 5 fails here.
        if (brend == 0 && grupa != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Brend !");
            SwingUtil.setFocusTo(txtBrend, true);
            return false;
        }
        if (aControl == txtPodgrupa) {
            return true;
        }
        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", podgrupa);
        CursorTableModel rs2 = findCol("podgrupa", "ID");
        podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
        if (podgrupa.length() != 0 && txtPodklNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }
        if (grupa == 0 && podgrupaid != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Grupu !");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        if (aControl == txtOpisn) {
            return true;
        }
        if (podgrupaid == 0 && opisn != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Podgrupu !");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }
        // Rebinds the article browse so it uses the sklaid validated above, instead of the 0 it
        // was given in initComponents.
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }
        // An empty bar or the text 0 means no article, so the nomen lookup is skipped and nomenid
        // keeps the value saEkrana set.
        if (bar.length() > 0 && !bar.trim().equalsIgnoreCase("0")) {
            dodajUslov("ID", Procedure.nadjiNomenId(bar));
            CursorTableModel nomen = readTab("nomen");
            boolean result4 = !nomen.isEmpty();
            if (!result4) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            } else {
                nomenid = result4 ? nomen.getIntAtCol("ID") : 0;
                sifran = result4 ? nomen.getIntAtCol("SIFRA") : 0;
                txtSifran.setText(result4 ? nomen.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result4 ? nomen.getStringAtCol("NAZIV") : "");
            }
        }
        // A rule is either for one article or for a brend/grupa/podgrupa/opis combination, never
        // both. An article with brend 3 is rejected.
        if (nomenid != 0 && (brend != 0 || grupa != 0 || podgrupaid != 0 || opisn != 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // At least one key must be set. Otherwise the rule would apply to nothing specific.
        if (brend == 0 && grupa == 0 && podgrupaid == 0 && opisn == 0 && nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (aControl == txtProcenat) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        // Dates are all or nothing: one without the other fails, and datumOd must not be after
        // datumDo. Equal dates pass because the check uses after.
        if (datumOd != null || datumDo != null) {
            if (datumOd == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }
            if (datumDo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
                SwingUtil.setFocusTo(txtDatumDo, true);
                return false;
            }
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }
        }
        // A net price can be typed only for an article-only rule; for any other key combination
        // the field is locked.
        if (brend == 0 && grupa == 0 && podgrupa.length() <= 0 && opisn == 0 && nomenid != 0) {
            txtNetoCijena.setEditable(true);
        } else {
            txtNetoCijena.setEditable(false);
        }
        if (aControl == txtNetoCijena) {
            return true;
        }
        if (aControl == txtMarzaProsjecna) {
            return true;
        }
        if (aControl == txtMarzaPoslednja) {
            return true;
        }
        // These checks reject every pair of non-zero values. For example, procenat 5 together with
        // netoCijena 12.5 fails at the procenat/netoCijena check, and focus goes to txtBar.
        if (procenat != 0 && marzaOdnosProsjecnaNabavna != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (procenat != 0 && marzaOdnosPosledanjaNabavna != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (procenat != 0 && netoCijena != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (marzaOdnosProsjecnaNabavna != 0 && marzaOdnosPosledanjaNabavna != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (marzaOdnosProsjecnaNabavna != 0 && netoCijena != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (netoCijena != 0 && marzaOdnosPosledanjaNabavna != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // One of the four values must be non-zero, so an entry with all of them empty is rejected.
        if (procenat == 0 && marzaOdnosProsjecnaNabavna == 0 && marzaOdnosPosledanjaNabavna == 0 && netoCijena == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        return true;
    }

    /**
     * Calls citanje first so that confirmation is asked only when a komt_rabat row exists for the
     * current keys; otherwise nothing happens.
     */
    @Override
    public void deletePressed(Component aKontrola) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komt pred \"" + sifras + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    /**
     * Passes the values from the last saEkrana run, so the report reflects the keys as last
     * parsed, not text typed since then.
     */
    public void printPressed(Component aKontrola) {
        application.showFrame(new IzvjestajKomtRabat(application, sifrak, brend, grupa, podgrupa, opisn, bar));
    }

    /**
     * Parses the screen, reloads the list, then reads the single komt_rabat row that matches all
     * seven keys. A key left at 0 is matched as 0, not as any value. The return value and
     * slogPronadjen both say whether that row exists, and naEkran relies on this flag.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("OPISN", opisn);
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("komt_rabat");
        slogPronadjen = !rs.isEmpty();
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;
        datumOd = slogPronadjen ? rs.getDateAtCol("DATUM_OD") : null;
        datumDo = slogPronadjen ? rs.getDateAtCol("DATUM_DO") : null;
        marzaOdnosProsjecnaNabavna = slogPronadjen ? rs.getDoubleAtCol("MARZA_ODNOS_PROSJECNA_NABAVNA") : 0;
        marzaOdnosPosledanjaNabavna = slogPronadjen ? rs.getDoubleAtCol("MARZA_ODNOS_POSLEDANJA_NABAVNA") : 0;
        netoCijena = slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0;
        // When no row exists, the first rounding option is selected and the second is cleared.
        radioZaokruzivanjeNulaPet.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5") : true);
        radioZaokruzivanjeSve.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.##") : false);
        return slogPronadjen;
    }

    /**
     * Adds the same seven key conditions as citanje and brisanje, so the row written is the one
     * citanje would find. SIFKOR records the current user's code.
     */
    public boolean upis() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("OPISN", opisn);
        dodajUslov("NOMENID", nomenid);
        dodajUpis("PROCENAT", procenat);
        // A null date is replaced with a date parsed from a fixed literal, so these columns never
        // receive null from this method.
        dodajUpis("DATUM_OD", datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
        dodajUpis("DATUM_DO", datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
        dodajUpis("MARZA_ODNOS_PROSJECNA_NABAVNA", marzaOdnosProsjecnaNabavna);
        dodajUpis("MARZA_ODNOS_POSLEDANJA_NABAVNA", marzaOdnosPosledanjaNabavna);
        dodajUpis("CIJENA", netoCijena);
        dodajUpis("ZAOKRUZIVANJE", radioZaokruzivanjeNulaPet.isSelected() ? "###.#5" : "###.##");
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        return insertTab("komt_rabat");
    }

    /**
     * Deletes by the same seven keys that citanje used. deletePressed has already confirmed,
     * through citanje, that the row exists.
     */
    public boolean brisanje() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("OPISN", opisn);
        dodajUslov("NOMENID", nomenid);
        return deleteTab("komt_rabat");
    }

    // Izvršava se nakon uspješnog upisa/brisanja
    @Override
    public void posleUspeleAkcije() {
        // Requeries with the parameters from the last onShow. Clearing slogPronadjen makes naEkran
        // empty the value fields while keeping the key codes, and focus returns to the komitent.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    // Na vrsti tabele sa spiskom
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column indexes follow the SQL_LIST select order: 8 is B_SIFRA, 9 G_SIFRA, 10 P_SIFRA, 11
        // OPISN and 12 N_SIFRA. Adding or reordering select columns shifts these indexes.
        txtBrend.setText(mdlSpisak.getValueAt(aRow, 8).toString());
        txtGrupa.setText(mdlSpisak.getValueAt(aRow, 9).toString());
        txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 10).toString());
        txtOpisn.setText(mdlSpisak.getValueAt(aRow, 11).toString());
        txtSifran.setText(mdlSpisak.getValueAt(aRow, 12).toString());
        // txtBar receives the article SIFRA. saEkrana then resolves it through nadjiNomenId, and
        // it becomes sifran directly only when it is at most 6 characters long.
        txtBar.setText(mdlSpisak.getValueAt(aRow, 12).toString());
        saEkrana();
        // In edit mode focus moves to the Rabat field. Otherwise the listener on txtProcenat is
        // fired directly, without moving focus.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtProcenat, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtProcenat);
        }
    }
}
