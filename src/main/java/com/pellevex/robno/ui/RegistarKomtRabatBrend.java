/*
 * Maintains discount entries (a percent and an optional price) per warehouse and customer, and per
 * business unit when Dodatak.hermes() is on, each scoped to a brand, group, subgroup, description
 * or single article. Code fields show names through lookup listeners, saEkrana turns the typed
 * codes into database IDs held in instance fields, and unosIspravanDo checks the form in field
 * order up to the control being entered. citanje finds the komt_rabat row for the full key, upis
 * and brisanje insert or delete it, and onShow reloads the list for the current warehouse and
 * customer. The shared fields are current only after saEkrana or validation has run.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKomtRabatBrend extends RegistarFrame {

    /**
     * The left outer joins keep rows whose brand, group, subgroup, description or article is
     * missing, and coalesce turns their codes into 0 or a blank. Columns 8 to 15 (zero-based) hold
     * the raw codes and IDs that onItemSelect reads by index, so the column order must not change.
     * The placeholders take warehouse ID, then customer ID, then business unit ID only when
     * Dodatak.hermes() is on. That flag is read once, when the class is initialised, because the
     * string is static final. "order by 1,2,3,4,5" sorts by brand, group, subgroup and description
     * name, then by article code.
     */
    public static final String SQL_LIST = "select B.NAZIV AS 'Brend',"
            + "G.NAZIV AS 'Grupa',"
            + "P.NAZIV AS 'Podgrupa',"
            + "OP.NAZIV AS 'Opis',"
            + "coalesce(N.FAB_BROJ,'') AS Sifra,"
            + "N.NAZIV Artikal, "
            + "KR.PROCENAT as 'Procenat',"
            + "KR.CIJENA as 'Cijena',"
            + "coalesce(B.SIFRA,0) AS 'B_SIFRA',"
            + "coalesce(G.SIFRA,0) AS 'G_SIFRA',"
            + "coalesce(P.SIFRA,' ') AS 'P_SIFRA',"
            + "KR.OPISN,"
            + "coalesce(N.SIFRA,0) AS 'N_SIFRA',"
            + "KR.PODGRUPAID,"
            + "KR.GRUPAID,"
            + "KR.NOMENID"
            + " from komt_rabat as KR"
            + " LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
            + " LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
            + " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
            + " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
            + " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
            + " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID "
            + " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
            + " WHERE KR.SKLAID=? and KR.KOMTID=? "
            + (Dodatak.hermes() ? " and KR.POSLOVNAID=? " : "")
            + " order by 1,2,3,4,5";

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * The fields below hold the codes as typed (sifras, sifrak, poslovna, brend, grupa, podgrupa,
     * opisn, bar) and the IDs resolved from them (sklaid, komtid, poslovnaid, grupaid, podgrupaid,
     * nomenid). A value of 0 means either nothing was entered or no row was found.
     */
    private int podgrupaid = 0;
    private int sifrak = 0;
    private String bar = "";
    /**
     * Kept as a String because the subgroup code field accepts text and is looked up as text.
     * Group codes, by contrast, are parsed to int.
     */
    private String podgrupa = "";
    private int komtid = 0;
    /**
     * The business unit code as typed. It is looked up only together with komtid, so the same code
     * can belong to several customers.
     */
    private int poslovna = 0;
    private int poslovnaid = 0;
    private int grupa = 0;
    /**
     * Loaded by citanje from the found row and written by upis. It is shown only while
     * slogPronadjen is true.
     */
    private double procenat = 0d;
    private double cijena = 0d;
    private int nomenid = 0;
    private int brend = 0;
    private int opisn = 0;
    private int sklaid = 0;
    private int sifras = 0;
    private int grupaid = 0;
    private int sifran = 0;
    /**
     * The company year from Procedure, passed to the article browse bindings.
     */
    private int godina = 0;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtProcenat;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtCena;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;

    /**
     * Holds the list of existing discounts. configureTable does nothing while this model has no
     * columns.
     */
    private DBTableModel mdlSpisak;

    public RegistarKomtRabatBrend(Application aApp) {
        super(aApp);
        setTitle("Unos rabata za komitente po brendu");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        // The model is attached before onShow gives it a query, so the table exists but shows no
        // rows until a warehouse and customer are chosen.
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
        // Each code field follows the same pattern: a right-aligned input, a ProveraUnosaListener
        // on this form, and a read-only name field. A NazivPoKljucuListener is given the table,
        // key column and name column used to fill that name field. The later checks treat an empty
        // name field as an unknown code.
        txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(400);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // The business unit fields exist only under Dodatak.hermes(). Every other use of
        // txtPoslovna and txtPoslovnaNatpis is behind the same check, so they are never touched
        // while null.
        if (Dodatak.hermes()) {
            txtPoslovna = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
            txtPoslovna.setDocument(new NumberDocument(11));
            txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
            txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(400);
            txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
            // Bound with the komtid held at this moment. When focus reaches this field,
            // unosIspravanDo binds it again with the customer it resolved.
            txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));
        }

        txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        // When Opcije.grupapred is on, the browse gets a WHERE fragment and the company code, so
        // only the current company's groups are offered. Otherwise the filter is null.
        txtGrupa.addKeyListener(
                new BrowseListener(
                        txtGrupa,
                        "GRUPA",
                        "SIFRA",
                        new String[]{"NAZIV"},
                        Opcije.grupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
                        application,
                        "registar.grupe"
                )
        );

        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        // The same company filter as for groups, controlled by Opcije.podgrupapred.
        txtPodgrupa.addKeyListener(
                new BrowseListener(
                        txtPodgrupa,
                        "PODGRUPA",
                        "SIFRA",
                        new String[]{"NAZIV"},
                        Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
                        application,
                        "registar.podgrupa"
                )
        );

        txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // Bound with the sklaid held now. When focus enters this field after the warehouse has
        // been validated, unosIspravanDo binds it again with the resolved sklaid, and uses the
        // trend browse under Dodatak.trend().
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        // Read-only: it shows the resolved article code. It is filled by validation, naEkran or a
        // list selection, never by typing.
        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(350);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

        txtProcenat = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect triggers this listener directly through SviPodaciZaSifruListener.odreagujZa
        // when a row is picked outside edit mode.
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtCena = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument(8, 3));
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        // After the price field, focus moves to the first button, so tabbing ends the entry at the
        // button row.
        txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // One row per field in a single-column grid. The order matches the order in which
        // unosIspravanDo checks fields, and the business unit row is added only under
        // Dodatak.hermes().
        JPanel pnlContent = createGridPane(0, 1);
        JPanel pnlRow;

        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Skladište: ", 200));
        pnlRow.add(txtSifras);
        pnlRow.add(txtSifrasNatpis);
        pnlRow.add(SwingUtil.createJLabel(" ", 100));
        pnlContent.add(pnlRow);

        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Komitent: ", 200));
        pnlRow.add(txtSifrak);
        pnlRow.add(txtKomtNatpis);
        pnlContent.add(pnlRow);

        if (Dodatak.hermes()) {
            pnlRow = createFlowPane();
            pnlRow.add(SwingUtil.createJLabel("Poslovna: ", 200));
            pnlRow.add(txtPoslovna);
            pnlRow.add(txtPoslovnaNatpis);
            pnlContent.add(pnlRow);
        }
        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Brend: ", 200));
        pnlRow.add(txtBrend);
        pnlRow.add(txtBrendNatpis);
        pnlContent.add(pnlRow);

        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Grupa: ", 200));
        pnlRow.add(txtGrupa);
        pnlRow.add(txtGrupaNatpis);
        pnlContent.add(pnlRow);

        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Podgrupa: ", 200));
        pnlRow.add(txtPodgrupa);
        pnlRow.add(txtPodklNatpis);
        pnlContent.add(pnlRow);

        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Opis: ", 200));
        pnlRow.add(txtOpisn);
        pnlRow.add(txtOpisnNatpis);
        pnlContent.add(pnlRow);

        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Artikal: ", 200));
        pnlRow.add(txtBar);
        pnlRow.add(txtSifran);
        pnlRow.add(txtSifranNatpis);
        pnlContent.add(pnlRow);
        
        pnlRow = createFlowPane();
        pnlRow.add(SwingUtil.createJLabel("Rabat: ", 200));
        pnlRow.add(txtProcenat);
        pnlRow.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ": ", 200));
        pnlRow.add(txtCena);        
        pnlContent.add(pnlRow);

        aContainer.add(pnlContent);
    }

    @Override
    public void onShow() {
        // The parameters must follow the placeholder order in SQL_LIST. Until a warehouse and
        // customer have been resolved, the IDs are still 0 and the query runs with those zeros.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        params.add(komtid);
        if (Dodatak.hermes()) {
            params.add(poslovnaid);
        }
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Returns early when no query has produced columns yet, because setColumn needs the named
        // columns.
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
        // Width 0 hides the code and ID columns on screen but keeps them in the model, where
        // onItemSelect reads them by position.
        SwingUtil.setColumn(tblSpisak, "B_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "P_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OPISN", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "N_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PODGRUPAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "GRUPAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // strToIntDef returns 0 for empty or non-numeric text, so a blank field counts the same as
        // code 0 in every later check.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        if (Dodatak.hermes()) {
            poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        }
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        bar = txtBar.getText().trim();
        // Only short entries are taken as an article code: "123" gives 123, while a 13-character
        // barcode gives 0. The value is replaced in any case by the nomen lookup further down.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);

        // Each lookup gets its own conditions right before its readTab or findCol call. The
        // company code is added for customers only when Opcije.komtpred is on.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The typed text is passed as the first argument in every case, and also as the second
        // argument only under Dodatak.trend(); otherwise the second argument is an empty string.
        nomenid = Procedure.nadjiNomenId(bar, Dodatak.trend() ? bar : "");
        if (Dodatak.hermes()) {
            // Matching on both SIFRA and KOMTID resolves the unit within the chosen customer.
            dodajUslov("SIFRA", poslovna);
            dodajUslov("KOMTID", komtid);
            rs = readTab("poslovna");
            poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        dodajUslov("ID", nomenid);
        // Reads the article code back from the resolved ID, so sifran always matches nomenid, or
        // is 0 when nothing was found.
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

    public void naEkran() {
        // The warehouse code is written back only for a found record; otherwise whatever the user
        // typed stays in place.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtSifrak.setText(String.valueOf(sifrak));
        if (Dodatak.hermes()) {
            txtPoslovna.setText(String.valueOf(poslovna));
        }
        txtBrend.setText(String.valueOf(brend));
        txtOpisn.setText(String.valueOf(opisn));
        txtGrupa.setText(String.valueOf(grupa));
        txtPodgrupa.setText(podgrupa);
        txtSifran.setText(String.valueOf(sifran));
        // Percent and price are blank when no record was found, so the user starts a new entry
        // from empty fields instead of stale values.
        txtProcenat.setText(slogPronadjen ? procenat + "" : "");
        txtCena.setText(slogPronadjen ? cijena + "" : "");
        txtProcenat.selectAll();
        // Refreshes each name label for the codes just written, because setText alone does not
        // fire the focus listeners.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtBrend);
        NazivPoKljucuListener.odreagujZa(txtOpisn);
        NazivPoKljucuListener.odreagujZa(txtGrupa);
        NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        NazivPoKljucuListener.odreagujZa(txtSifran);
    }

    /**
     * Validates the fields in form order and returns true as soon as it reaches aControl, so only
     * the fields before the one being entered are checked. For example, with aControl == txtBrend,
     * the warehouse, customer and (under hermes) business unit are checked, the list is reloaded
     * and true is returned. Each failure shows a message, moves focus to the offending field and
     * returns false.
     */
    public boolean unosIspravanDo(Component aControl) {

        if (aControl == txtSifras) {
            return true;
        }
        // Calling saEkrana first ensures every check below sees the current text of all fields.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The warehouse lookup always filters by company code, whatever the Opcije switches say.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // Warehouses marked "C" are only available with authorization level 4
        if (result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C"))) {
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
            // komtid stays 0 when no customer has this code under the active company filter.
            if (komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;

            }
            if (Dodatak.hermes()) {
                // On arrival at the business unit field, the browse is bound to the customer just
                // resolved, so it lists that customer's units.
                if (aControl == txtPoslovna) {
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs2 = readTab("komt");
                    komtid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
                    KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
                    return true;
                }
                // A business unit is optional: code 0 skips the check. A non-zero code is valid
                // only when a unit with that code exists for this customer, which shows up as a
                // non-empty name.
                if (poslovna != 0) {
                    dodajUslov("KOMTID", komtid);
                    dodajUslov("SIFRA", poslovna);
                    CursorTableModel rs2 = readTab("poslovna");
                    boolean result1 = !rs2.isEmpty();
                    txtPoslovnaNatpis.setText(result1 ? rs2.getStringAtCol("NAZIV") : "");
                    if (txtPoslovnaNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice !");
                        SwingUtil.setFocusTo(txtPoslovna, true);
                        return false;
                    }
                }
            }
            // Reaching the brand field means the warehouse and customer are valid, so the list is
            // reloaded here for them.
            if (aControl == txtBrend) {
                onShow();
                return true;
            }
            if (brend != 0) {
                // Brand validity is judged by the name label that the lookup listener fills, not
                // by a query at this point.
                if (txtBrendNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
                    SwingUtil.setFocusTo(txtBrend, true);
                    return false;
                }
            }

            if (aControl == txtGrupa) {
                if (Opcije.grupapred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", grupa);
                // Resolves grupaid as the user enters the group field, using the group code
                // already parsed by saEkrana.
                CursorTableModel rs2 = findCol("grupa", "ID");
                grupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                return true;
            }
            if (grupa != 0) {
                if (txtGrupaNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
                    SwingUtil.setFocusTo(txtGrupa, true);
                    return false;
                }
            }
            // With Opcija.ANDROID on, a group requires a brand. For example, brand 0 with group 7
            // is rejected and focus goes back to the brand field.
            if (Opcija.ukljuceno(Opcija.ANDROID) && brend == 0 && grupa != 0) {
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
            // podgrupaid is resolved before the checks below, because both the group rule and the
            // description rule depend on it.
            CursorTableModel rs2 = findCol("podgrupa", "ID");
            podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
            if (podgrupa.length() != 0) {
                if (txtPodklNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
                    SwingUtil.setFocusTo(txtPodgrupa, true);
                    return false;
                }
            }
            // A subgroup needs a group, and further down a description needs a subgroup. A brand
            // is required for a group only under the ANDROID option above.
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
            // On arrival at the article field, the browse is bound again with the resolved sklaid,
            // using the trend variant when Dodatak.trend() is on.
            if (aControl == txtBar) {
                if (Dodatak.trend()) {
                    KeyListeners.poveziBrowseNomenTrend(txtBar, application, sklaid, godina, potvrda);
                } else {
                    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
                }
                return true;
            }
            if (bar.length() > 0) {
                // Text "0" skips the article lookup, so nomenid and sifran keep the values
                // saEkrana set.
                if (bar.trim().equalsIgnoreCase("0")) {
                    // "0" means no article
                } else {
                    dodajUslov("ID", Procedure.nadjiNomenId(bar, Dodatak.trend() ? bar : ""));
                    CursorTableModel nomen = readTab("nomen");
                    boolean result1 = !nomen.isEmpty();
                    if (!result1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // On success, nomenid and sifran come from the found nomen row, and both
                    // article display fields are refreshed from it.
                    nomenid = result1 ? nomen.getIntAtCol("ID") : 0;
                    sifran = result1 ? nomen.getIntAtCol("SIFRA") : 0;

                    txtSifran.setText(result1 ? nomen.getStringAtCol("SIFRA") : "");
                    txtSifranNatpis.setText(result1 ? nomen.getStringAtCol("NAZIV") : "");

                }
            }
            // A discount applies either to a single article or to a brand/group/subgroup/description
            if (nomenid != 0 && (brend != 0 || grupa != 0 || podgrupaid != 0 || opisn != 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos !");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            if (aControl == txtProcenat) {
                return true;
            }
            // Under Dodatak.trend(), the percent must be filled before the price field is reached.
            if (Dodatak.trend()) {
                if (txtProcenat.getText().trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos!");
                    SwingUtil.setFocusTo(txtProcenat, true);
                    return false;
                }
            }
            if (aControl == txtCena) {
                return true;
            }
            // A price is allowed only for an article-level entry. For example, nomenid 0 with
            // cijena 12.5 is rejected and focus goes to the article field.
            if (nomenid == 0 && cijena != 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite artikal ili izbrisite cijenu !");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }

            return true;
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
    }

    @Override
    public void deletePressed(Component aKontrola) {
        // Looks the row up first, so delete does nothing unless a discount with the full current
        // key exists.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        // The confirmation text shows the warehouse code held in sifras.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komt pred \"" + sifras + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola) {
        // The report gets the codes from the last saEkrana, not the resolved IDs, together with
        // the article text as typed.
        application.showFrame(new IzvjestajKomtRabat(application, sifras, sifrak, brend, grupa, podgrupa, opisn, bar));
    }

    @Override
    public boolean citanje() {
        // saEkrana resolves the IDs, and onShow reloads the list for them before the single-row
        // lookup.
        saEkrana();
        onShow();
        // The full key is matched, zeros included. A brand-level row (NOMENID 0) and an article
        // row of the same brand are therefore different records.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        if (Dodatak.hermes()) {
            dodajUslov("POSLOVNAID", poslovnaid);
        }
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("OPISN", opisn);
        dodajUslov("NOMENID", nomenid);
        CursorTableModel rs = readTab("komt_rabat");

        // slogPronadjen drives naEkran and deletePressed. Percent and price fall back to 0 when no
        // row exists.
        slogPronadjen = !rs.isEmpty();
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0;
        cijena = slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0.0;
        return slogPronadjen;

    }

    public boolean upis() {
        // Stays false if a loop below writes nothing. For example, when the first query returns no
        // brands, no row is inserted and false is returned.
        boolean result = false;  
        // Without any criteria the discount is written for every brand that has articles
        if (Dodatak.trend() && brend == 0 && grupaid == 0 && podgrupaid == 0 && opisn == 0 && nomenid == 0) {
            // Only brands referenced by at least one nomen row get an entry. Each entry carries
            // the percent only, with CIJENA not written, and the loop stops at the first failed
            // insert.
            String sqlGrupaKomt = "SELECT SIFRA FROM brend WHERE sifra IN (SELECT brend FROM nomen) ORDER BY sifra";
            CursorTableModel c_grupa = DataCollector.vratiKursorZa(sqlGrupaKomt, null);
            for (int i = 0; i < c_grupa.getRowCount(); i++) {
                // Conditions and values are set again for every row, because each insertTab takes
                // the ones added before it.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", c_grupa.getIntAtCol(i, "SIFRA"));
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", 0);
                dodajUpis("PROCENAT", procenat);
                result = insertTab("komt_rabat");
                if (!result) {
                    return result;
                }
            }
            return result;
        }

        // A brand discount is also applied to existing article discounts of that brand
        if (Dodatak.trend() && sklaid!=0 && komtid!=0 && brend != 0 && grupaid == 0 && podgrupaid == 0 && opisn == 0 && nomenid == 0) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);
            // First the brand-level row itself. Its result is replaced by the loop below whenever
            // article rows exist.
            result = insertTab("komt_rabat");

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(komtid);
            params.add(brend);
            // Finds this customer's article-level rows in this warehouse whose article belongs to
            // the chosen brand. Of the selected columns only NOMENID is read.
            String sqlGrupaKomt = "SELECT KOMTID, PODGRUPAID, PROCENAT, BREND, GRUPAID, NOMENID, CIJENA, SKLAID, OPISN, DATUM_U, ID, SIFKOR from komt_rabat as KR"
                    + " WHERE KR.SKLAID=? AND KR.KOMTID=? AND KR.BREND=0 AND KR.GRUPAID=0 AND KR.PODGRUPAID=0 AND KR.PODGRUPAID=0 and KR.NOMENID IN (SELECT ID FROM nomen where BREND=?)";

            CursorTableModel c_grupa = DataCollector.vratiKursorZa(sqlGrupaKomt, params);
            for (int i = 0; i < c_grupa.getRowCount(); i++) {
                // Writes the new percent under each matching article key. The price is not
                // included in these writes.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", 0);
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", c_grupa.getIntAtCol(i, "NOMENID"));
                dodajUpis("PROCENAT", procenat);
                result = insertTab("komt_rabat");
                if (!result) {
                    return result;
                }
            }
            return result;
        }
        // The general path writes one row under the full key, including the business unit ID under
        // Dodatak.hermes().
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        if (Dodatak.hermes()) {
            dodajUslov("POSLOVNAID", poslovnaid);
        }
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("OPISN", opisn);
        dodajUslov("NOMENID", nomenid);
        dodajUpis("PROCENAT", procenat);
        dodajUpis("CIJENA", cijena);

        result = insertTab("komt_rabat");
        // Entries for warehouse 1 are copied to the other warehouses
        if (result && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcije.verzija.equalsIgnoreCase("S") && sklaid == 1) {
            // Eleven copies follow, each with a fixed warehouse ID and the same key and values.
            // Their insert results are not checked, so the method reports only the first insert.
            dodajUslov("SKLAID", 3);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 2);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 11);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 12);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 13);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 14);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 15);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 16);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 17);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            dodajUslov("SKLAID", 18);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
            // The last of the fixed-warehouse copies. Each block repeats every condition because
            // every insertTab needs its own set.
            dodajUslov("SKLAID", 19);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            dodajUpis("PROCENAT", procenat);
            dodajUpis("CIJENA", cijena);

            insertTab("komt_rabat");
        }
        return result;
    }

    public boolean brisanje() {
        // Deletes by the same full key that citanje and upis use, so it removes exactly the row
        // citanje found.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("KOMTID", komtid);
        if (Dodatak.hermes()) {
            dodajUslov("POSLOVNAID", poslovnaid);
        }
        dodajUslov("BREND", brend);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("OPISN", opisn);
        dodajUslov("NOMENID", nomenid);
        boolean result = deleteTab("komt_rabat");
        // Entries for warehouse 1 are also removed from the other warehouses
        if (result && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcije.verzija.equalsIgnoreCase("S") && sklaid == 1) {
            // Removes the copies that upis writes for the same fixed warehouse IDs. These results
            // are not checked either; only the first delete decides the return value.
            dodajUslov("SKLAID", 3);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 2);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 11);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 12);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 13);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 14);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 15);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 16);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 17);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            dodajUslov("SKLAID", 18);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
            // The last mirrored delete, matching the last copy written by upis.
            dodajUslov("SKLAID", 19);
            dodajUslov("KOMTID", komtid);
            dodajUslov("BREND", brend);
            dodajUslov("GRUPAID", grupaid);
            dodajUslov("PODGRUPAID", podgrupaid);
            dodajUslov("OPISN", opisn);
            dodajUslov("NOMENID", nomenid);
            deleteTab("komt_rabat");
        }
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Reloads the list and clears slogPronadjen, so naEkran keeps the codes but blanks percent
        // and price. Focus then returns to the customer field for the next entry.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Copies the hidden code columns by index: 8 brand, 9 group, 10 subgroup, 11 description,
        // 12 article code. For example, a row with no subgroup has P_SIFRA ' ', which saEkrana
        // trims to an empty string.
        txtBrend.setText(mdlSpisak.getValueAt(aRow, 8).toString());
        txtGrupa.setText(mdlSpisak.getValueAt(aRow, 9).toString());
        txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 10).toString());
        txtOpisn.setText(mdlSpisak.getValueAt(aRow, 11).toString());
        txtSifran.setText(mdlSpisak.getValueAt(aRow, 12).toString());
        // Under Dodatak.trend(), the article field gets the factory number from column 4;
        // otherwise it gets the article code from column 12.
        txtBar.setText(mdlSpisak.getValueAt(aRow, Dodatak.trend() ? 4 : 12).toString());
        // Resolves IDs for the copied codes. Warehouse and customer stay as they are, because the
        // list is already filtered by them.
        saEkrana();
        if (aEditMode) {
            SwingUtil.setFocusTo(txtProcenat, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtProcenat);
        }
    }
}
