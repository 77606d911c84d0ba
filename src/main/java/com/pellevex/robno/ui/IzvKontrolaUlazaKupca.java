/*
 * Builds a report window that checks customer-entry movements (VRPROM 'UK') in one warehouse. The
 * user enters a warehouse, an optional customer, document and article, and a date range, then
 * picks all, closed or open lines. unosIspravanDo checks the fields in screen order and resolves
 * the article from the barcode field. printPressed checks again, looks up the warehouse id and
 * builds the header parameters and one of two SQL queries. It then loads the result into
 * pom_kartica, styles the table and passes it to PripremiReport. Selecting a row in edit mode
 * opens ZatvaranjeUlazaOdKupca with that row's keys and open quantity.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeUlazaOdKupca;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvKontrolaUlazaKupca extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = -471318933491183725L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtDok;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Warehouse record id (column ID of skla), looked up from the warehouse code when the barcode
     * field is entered and again on print; it is the first query parameter and is passed to the
     * article browse.
     */
    private int sklaid = 0;

    private int sifras = 0;
    /**
     * Company year, set in the constructor; passed to the article browse and added to the query
     * only when Opcije.viseGodina is on.
     */
    private int godina = 0;

    /**
     * For sifrak, dok and sifran, 0 means no filter: printPressed adds their SQL condition and
     * parameter only when the value is nonzero.
     */
    private int sifrak = 0;
    private int dok = 0;
    private int sifran = 0;
    /**
     * Trimmed barcode text, or "0" when the field is empty, so parsing it as an article code gives
     * 0.
     */
    private String barDo = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private JRadioButton radioSve;

    private JRadioButton radioZatvoreno;

    private JRadioButton radioNezatvoreno;
    
    /**
     * Barcode used in the last article lookup; an unchanged barcode skips the nomen query. It is
     * cleared on entering the barcode field, so the next validation looks the article up again.
     */
    private String barStari = "";

    public IzvKontrolaUlazaKupca(Application aApp) {
        super(aApp, 800, 380);

        setTitle("Kontrola ulaza od kupca");
        godina = Procedure.godina_preduzeca;

        unosIspravanDo(txtSifras);

        // Starts with an empty model; configureTable styles columns only once a query has produced
        // a model with columns.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        // Default range runs from 1 January of the company year to today, e.g. "01.01." followed
        // by the year.
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText(Util.formatDate(new Date()));

        pack();
    }

    protected void initComponents() {

        txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
        //  Povezujem set naziva sa focusListener za sifras
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(350);
        //  Povezujem set naziva sa focusListener za sifra_k
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtDok = SwingUtil.createSelectAllTextField(63, true, JTextField.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtBar = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // Bound while sklaid is still 0; unosIspravanDo binds it again with the resolved warehouse
        // id each time the barcode field is entered.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        // Read-only article code, filled by unosIspravanDo from the barcode lookup; saEkrana reads
        // it back into sifran.
        txtSifran = SwingUtil.createReadOnlyTextField(45);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(280);

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));


        // dodjeljujem RadioButone izboru dokumenata ( "Sve dokumente", "Zatvorene dokumente", "Nezatvorene dokumente")
        radioSve = SwingUtil.createJRadioButton("Sve", false);
        radioZatvoreno = SwingUtil.createJRadioButton("Zatvoreno", false);
        // The preselected button sets the default HAVING filter in printPressed to lines that
        // still have quantity left to close.
        radioNezatvoreno = SwingUtil.createJRadioButton("Nezatvoreno", true);


    }

    protected void layoutComponentsEast(Container aContainer) {

        JPanel panelDugmad = createGridPane(0, 1);
        // The third argument is a report name; printPressed compares its aReport with
        // "KontrolaUlazaOdKupcaStavke" to choose the per-link query and the extra columns.
        panelDugmad.add(createButton(new DoActionMreza(this, "Kontrola ulaza od kupca", "KontrolaUlazaOdKupca")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Kontrola po stavkama", "KontrolaUlazaOdKupcaStavke")));
        aContainer.add(panelDugmad);

    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelopcije;
        JPanel glavnipanel = createBorderPane();
        panelopcije = createGridPane(1, 1);

        ArrayList<JRadioButton> nizopcija;

        nizopcija = new ArrayList<JRadioButton>();

        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioSve);
        nizopcija.add(radioZatvoreno);
        nizopcija.add(radioNezatvoreno);
        // The three options are laid out in three rows and one column, at the top of a border
        // pane.
        glavnipanel.add((SwingUtil.createRadioGroupPane(nizopcija, 3, 1)),BorderLayout.NORTH);

        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);

    }

    @Override
    public void saEkrana() {
        //parsiraj vrednosti sa ekrana
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        barDo = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        // unosIspravanDo reports a null date as missing, so an unreadable date stops printing.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());


    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Only edit mode opens the closing form. All column names it reads exist in both query
        // variants, so either report's rows work.
        if (aEditMode) {

            // ZA_ZATVARANJE, the line quantity minus what is already linked, is passed as the
            // amount still to close.
            ZatvaranjeUlazaOdKupca form = new ZatvaranjeUlazaOdKupca(application.getMainFrame(), sklaid, pom_kartica.getIntAtCol(aRow, "KOMTID"), pom_kartica.getIntAtCol(aRow, "SIFRAK"), pom_kartica.getStringAtCol(aRow, "NAZIV_K"), pom_kartica.getIntAtCol(aRow, "PROMETID"), pom_kartica.getIntAtCol(aRow, "RBR"), pom_kartica.getIntAtCol(aRow, "NOMENID"), pom_kartica.getIntAtCol(aRow, "SIFRAN"), pom_kartica.getStringAtCol(aRow, "NAZIV_N"), pom_kartica.getDoubleAtCol(aRow, "ZA_ZATVARANJE"));

            if (form.execute()) {
                SystemOut.println(" dddd ");
            }

        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // On failure, unosIspravanDo has already shown a message and moved focus, so nothing is
        // queried or printed.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");

        //ispuni parametre za wherePart
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String skla_naziv = result ? rs.getStringAtCol("NAZIV") : "";
        paramsMap = new HashMap<>();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", skla_naziv);
        // Header text, e.g. customer 15 named "Alfa" gives "KOMITENT: 15 - Alfa", and 0 gives "SVI
        // KOMITENTI"; the article line works the same way.
        paramsMap.put("komitent", sifrak != 0 ? "KOMITENT: " + sifrak + " - " + txtSifrakNatpis.getText().trim() : "SVI KOMITENTI");
        paramsMap.put("artikal", sifran != 0 ? "ARTIKAL: " + sifran + " - " + txtSifranNatpis.getText().trim() : "SVI ARTIKLI");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        String chek = radioSve.isSelected() ? "Svi dokumenti" : radioZatvoreno.isSelected() ? "Zatvoreni dokumenti" : radioNezatvoreno.isSelected() ? "Nezatvoreni dokumenti" : "";
        paramsMap.put("chek", chek);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        //radioButoni dobijaju vrijednosti za having upit
        String radio = radioZatvoreno.isSelected() ? " HAVING ZA_ZATVARANJE=0 " : radioNezatvoreno.isSelected() ? " HAVING ZA_ZATVARANJE<>0 "  : " ";


        // Parameters must follow the order of the placeholders: warehouse, optional year, optional
        // document, customer and article codes, then the two dates. Each optional add uses the
        // same condition as its SQL fragment.
        ArrayList<Object> params = new ArrayList<>();
        String sql;
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }


        if (dok != 0) {
            params.add(dok);
        }
        if (sifrak != 0) {
            params.add(sifrak);
        }
        if (sifran != 0) {
            params.add(sifran);
        }

        params.add(datumOd);
        params.add(datumDo);



        // ZATVORENO sums the ulaz_kupac quantities linked to this entry line by PROMETID_UL and
        // RBR_UL. When there are no links, IFNULL falls back to PS.KOL-PS.KOL, which is 0.
        // Example: KOL 10 with links of 4 and 3 gives ZATVORENO 7 and ZA_ZATVARANJE 3; with no
        // links it gives 0 and 10.
        sql = "SELECT PS.PROMETID,P.DOK,P.DPO, "
                + "K.ID KOMTID, K.SIFRA SIFRAK,K.NAZIV NAZIV_K, "
                + "PS.RBR,N.ID NOMENID,N.SIFRA SIFRAN,CONCAT_WS(' - ',N.FAB_BROJ,N.NAZIV) NAZIV_N,"
                + "PS.KOL, IFNULL((SELECT SUM(UK.KOL) FROM ulaz_kupac AS UK WHERE PS.PROMETID=UK.PROMETID_UL AND PS.RBR=UK.RBR_UL),PS.KOL-PS.KOL) AS 'ZATVORENO',  (PS.KOL-IFNULL((SELECT SUM(UK.KOL) FROM ulaz_kupac AS UK WHERE PS.PROMETID=UK.PROMETID_UL AND PS.RBR=UK.RBR_UL),PS.KOL-PS.KOL)) AS 'ZA_ZATVARANJE' "
                + " from promets PS  "
                + " LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " WHERE P.SKLAID=? "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + "AND P.VRPROM='UK'"
                + (dok != 0 ? " AND  P.DOK=? " : "")
                + (sifrak != 0 ? " AND  K.SIFRA=? " : "")
                + ((sifran != 0) ? "AND N.SIFRA=?" : "")
                + " AND P.DPO BETWEEN ? AND ? "
                + radio
                + " ORDER BY P.DPO,P.DOK,N.SIFRA  ";



        // The item variant joins every ulaz_kupac link and its issue line (PSI, PI), so an entry
        // line repeats once per link. A line without links appears once, with null _IZ columns.
        // ZATVORENO and ZA_ZATVARANJE stay per entry line on each repeated row.
        if (aReport.equalsIgnoreCase("KontrolaUlazaOdKupcaStavke")) {

            sql = "SELECT PS.PROMETID,P.VRPROM,P.DOK,P.DPO, "
                    + "K.ID KOMTID, K.SIFRA SIFRAK,K.NAZIV NAZIV_K, "
                    + "PS.RBR,N.ID NOMENID,N.SIFRA SIFRAN,CONCAT_WS(' - ',N.FAB_BROJ,N.NAZIV) NAZIV_N,"
                    + "PS.KOL,PS.NABCEN,PS.IZND NABIZNOS,"
                    + "  PI.VRPROM VRPROM_IZ,PI.DOK DOK_IZ,PI.DPO DPO_IZ,PSI.RBR RBR_IZ,UK.KOL KOL_IZ, UK.NABCEN NABCEN_IZ, UK.IZND NABIZNOS_IZ, "
                    + " IFNULL((SELECT SUM(UK.KOL) FROM ulaz_kupac AS UK WHERE PS.PROMETID=UK.PROMETID_UL AND PS.RBR=UK.RBR_UL),PS.KOL-PS.KOL) AS 'ZATVORENO',  (PS.KOL-IFNULL((SELECT SUM(UK.KOL) FROM ulaz_kupac AS UK WHERE PS.PROMETID=UK.PROMETID_UL AND PS.RBR=UK.RBR_UL),PS.KOL-PS.KOL)) AS 'ZA_ZATVARANJE' "
                    + " from promets PS  "
                    + " LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN ulaz_kupac AS UK ON PS.PROMETID = UK.PROMETID_UL AND PS.RBR=UK.RBR_UL"
                    + " LEFT OUTER JOIN promets AS PSI ON PSI.PROMETID = UK.PROMETID_IZ AND PSI.RBR=UK.RBR_IZ"
                    + " LEFT OUTER JOIN promet PI ON PSI.PROMETID=PI.ID"
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " WHERE P.SKLAID=? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + "AND P.VRPROM='UK'"
                    + (dok != 0 ? " AND  P.DOK=? " : "")
                    + (sifrak != 0 ? " AND  K.SIFRA=? " : "")
                    + ((sifran != 0) ? "AND N.SIFRA=?" : "")
                    + " AND P.DPO BETWEEN ? AND ? "
                    + radio
                    + " ORDER BY P.DPO,P.DOK,N.SIFRA,PI.DPO,PI.DOK  ";
        }


        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // report must be set before configureTable, which reads it to decide which extra columns
        // to show.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

    }

    @Override
    protected void configureTable() {
        // Skips styling while the model has no columns, as with the model created in the
        // constructor.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // The base height of 25 is scaled by Procedure.fh, e.g. an fh of 1.2 gives 30.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            // Id columns get three zero widths, the same call the item branch uses to hide
            // columns; onItemSelect still reads them from the model.
            SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 20, 55, 65);
            SwingUtil.setColumn(tblSpisak, "DPO", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 20, 55, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIV_K", 100, 200, 450);
            SwingUtil.setColumn(tblSpisak, "RBR", 20, 55, 65);
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 20, 55, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIV_N", 100, 200, 450);
            SwingUtil.setColumn(tblSpisak, "KOL", 60, 100, 120);

            // The item report shows the issue-side columns and prices, and zeroes the wide name
            // columns to make room.
            if (report.equalsIgnoreCase("KontrolaUlazaOdKupcaStavke")) {
                //sakrijem kolone koje nisam koristio
                SwingUtil.setColumn(tblSpisak, "NAZIV_K", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_N", 0, 0, 0);

                SwingUtil.setColumn(tblSpisak, "VRPROM", 20, 30, 40);
                SwingUtil.setColumn(tblSpisak, "VRPROM_IZ", 20, 30, 40);
                SwingUtil.setColumn(tblSpisak, "DOK_IZ", 20, 55, 65);
                SwingUtil.setColumn(tblSpisak, "DPO_IZ", 50, 80, 100);
                SwingUtil.setColumn(tblSpisak, "RBR_IZ", 20, 55, 65);
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 60, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NABCEN", 60, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NABCEN_IZ", 60, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NABIZNOS", 60, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NABIZNOS_IZ", 60, 100, 120);

            }

            // Set after the optional block, so both reports end with the closed and open
            // quantities.
            SwingUtil.setColumn(tblSpisak, "ZATVORENO", 60, 100, 120);
            SwingUtil.setColumn(tblSpisak, "ZA_ZATVARANJE", 80, 120, 140);

        }
        super.configureTable();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Validation cascades in screen order: leaving a field returns true as soon as its own
        // check is reached, so only the fields above it are checked. Any other control runs every
        // check. Warehouse leave returns before saEkrana is called.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A code with no resolved name is treated as a warehouse that does not exist.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtSifrak) {
            return true;
        }

        // Customer is optional; a nonzero code is accepted only when its name resolved.
        if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtDok) {
            return true;
        }

        if (aControl == txtBar) {
            // On entering the barcode field, sklaid is looked up from the entered warehouse code
            // and the article browse is re-bound with it and godina. The article code and name are
            // cleared so they are resolved again from the barcode.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rsSkla = readTab("skla");
            sklaid = !rsSkla.isEmpty() ? rsSkla.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            txtSifran.setText("");
            txtSifranNatpis.setText("");
            barStari = "";

            return true;
        }

        // A found nomen row gives the article code and name. If none is found, the barcode itself
        // is parsed as an article code: "123" gives 123, and "AB12" gives 0. When the barcode is
        // unchanged, sifran keeps the value saEkrana read back from txtSifran.
        if (txtBar.getText().length() > 0) {
            // artikal se ponovo trazi samo kad se barkod promijeni
            if (!barDo.equalsIgnoreCase(barStari)){
            barStari = barDo;
            dodajUslov("ID", Procedure.nadjiNomenId(barDo));
            CursorTableModel rs = readTab("nomen");

            boolean result = !rs.isEmpty();
            if (result) {
                sifran = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            } else {
                sifran = NumberUtil.strToIntDef(barDo, 0);
                txtSifran.setText(String.valueOf(sifran));
                txtSifranNatpis.setText("");
            }}
        } else {
            // An empty barcode leaves barDo as "0", so sifran is 0, the code field shows "0" and
            // the article is not filtered.
            sifran = NumberUtil.strToIntDef(barDo, 0);
            txtSifran.setText(String.valueOf(sifran));
            txtSifranNatpis.setText("");
        }

        if (aControl == txtDatumOd) {
            return true;
        }

        // Date checks come last because the date fields are last on screen. Leaving txtDatumOd
        // returns before its own null check runs.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // after() is strict, so equal start and end dates are accepted as a one-day range.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    protected void layoutComponentsCenter(Container container) {

        // Each screen row is a flow pane that starts with a 90-wide label, stacked in one column
        // in the same order that unosIspravanDo checks the fields.
        JPanel red, panelPolja = createGridPane(0, 1);
        //Panel za Sifras
        red = createFlowPane();
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 90));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        panelPolja.add(red);
        //Panel za Sifrak

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 90));
        red.add(txtSifrak);
        red.add(txtSifrakNatpis);
        panelPolja.add(red);
        
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Dokument:", 90));
        red.add(txtDok);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Artikal:", 90));
        red.add(txtBar);
        red.add(txtSifran);
        red.add(txtSifranNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 90));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do :"));
        red.add(txtDatumDo);
        panelPolja.add(red);

        container.add(panelPolja);

    }

    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();

        // The printer button is built with txtSifras; the wide blank label after it only fills out
        // the row.
        red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        red.add(SwingUtil.createJLabel(" ", 855));
        container.add(red);
    }
}
