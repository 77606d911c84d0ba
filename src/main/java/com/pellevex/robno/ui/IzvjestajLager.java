/*
 * Builds a stock-level report window: the user picks a store, an article code range or name or tax
 * rate, a producer, an ordering and a price basis, and the chosen report button runs one SQL query
 * over stock rows. Every input pass goes through unosIspravanDo, which first copies the fields
 * into plain values via saEkrana, then shows or hides filter fields for the selected ordering,
 * then checks the fields in screen order up to the field being left. printPressed turns those
 * values into the query and its positional parameter list, fills the grid through configureTable,
 * sums the value column and hands everything to the report printer. The resolved ids sklaid,
 * komtid and porezid and the grid model pom_kartica are shared between these steps.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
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

public class IzvjestajLager extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifraPr;
    private JTextField txtSifraPrNatpis;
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
    private JRadioButton fabrickiBroj;
    private JRadioButton radioBarKod;
    private JRadioButton radioProdajne;
    private JRadioButton radioNabavne;
    private JRadioButton radioProsNabavne;
    private JTextField txtFabbroj;

    /**
     * Fabric-number prefix typed by the user; it is read only when Dodatak.leon() is true, and
     * then used as a LIKE prefix.
     */
    private String fabbroj = "";
    private int sifras = 0;
    /**
     * Resolved article code bounds. A value of 0 in sifranOd means no code range is applied.
     */
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private int sifraPr = 0;
    private int godina = 0;
    private String barDo = "";
    private String nazivartikla = "";
    private String porez = "";
    private JTextField txtSifrasVrsta;
    /**
     * Database id of the selected store, resolved from its code in unosIspravanDo, printPressed
     * and configureTable; minzal writes and article browsing both use it.
     */
    private int sklaid = 0;
    /**
     * Tax-rate id resolved from the typed tax code. It is looked up only while ordering by tax
     * rate, and 0 means no tax filter.
     */
    private int porezid = 0;
    /**
     * Producer id resolved from sifraPr; the query filters on it only when sifraPr is non-zero.
     */
    private int komtid = 0;
    /**
     * Last "from" text that was already resolved, so an unchanged entry does not repeat the
     * article lookup and overwrite the shown code.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    JLabel lblNaziv;
    JLabel lblSifod;
    JLabel lblSifdo;
    JLabel lblSifraPr;
    JLabel lblPorez;
    private JTextField txtSaldoVrednost;

    /**
     * Runs the first validation pass with the store field as the control, which only sets field
     * visibility for the default ordering and returns early. That pass needs the labels from
     * layoutComponentsCenter to exist already. godina is taken from the company settings after the
     * base constructor has finished.
     */
    public IzvjestajLager(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " lagera");
        unosIspravanDo(txtSifras);
        pom_kartica = new CursorTableModel();
        this.tblSpisak.setModel(pom_kartica);
        godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {
        // The grid uses a double editor with the given pattern, which allows up to six extra
        // decimal places for the computed average prices.
        tblSpisak = getTable(800, 345, new DoubleEditor("#########0.00####"));
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // The store code accepts at most three digits. The two name listeners below fill the store
        // name and the store type from table SKLA when focus leaves.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The article browser is bound with the sklaid and godina values current at this moment,
        // both still 0. unosIspravanDo binds it again with the resolved store when focus enters
        // these fields.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        // These read-only fields show the article code and name that the typed "from" text
        // resolves to; sifranOd is taken from this code.
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(223);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(223);

        txtSifpor = SwingUtil.createSelectAllTextField(30, true);
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(354);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        txtSifraPr = SwingUtil.createSelectAllTextField(60, true);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new StringDocument(6));
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(324);
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));

        txtNaziv = SwingUtil.createSelectAllTextField(384, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        // The default ordering follows the catalogue-display option: by catalogue number when it
        // is on, otherwise by article code.
        radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po  kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioPorez = SwingUtil.createJRadioButton("Po por. tarifi", false);
        // Each ordering button routes to actionPerformed, so the filter fields switch as soon as
        // the ordering changes.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);

        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);
        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);
        // Fabric number is preselected when that option is on, otherwise bar code. This choice
        // sets which code column the grid and the report show.
        fabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj", Opcija.ukljuceno(Opcija.FABRICKI_BROJ));
        radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.FABRICKI_BROJ));
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
        // Read-only total of the VRIJEDNOST column, filled after each report run.
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtFabbroj = SwingUtil.createSelectAllTextField(100, true);
        txtFabbroj.setDocument(new StringDocument(40));
        txtFabbroj.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing the store field makes unosIspravanDo only refresh field visibility for the new
        // ordering and return before any check runs. Every ordering then sends focus back to the
        // store field.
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

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(fabrickiBroj);
        rBtns.add(radioKatBroj);
        rBtns.add(radioBarKod);
        // The identifier-kind buttons (fabric number, catalogue number, bar code) and the
        // zero-quantity buttons each get their own grouped pane.
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, BorderLayout.NORTH);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);

        content.add(row);
        // The fabric-number filter row is added only when Dodatak.leon() is true, which matches
        // the query adding its LIKE clause under the same flag.
        if (Dodatak.leon()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Fabrički broj:", 73));
            row.add(txtFabbroj);
            content.add(row);
        }
        row = createFlowPane();
        // The article-range, name and tax labels are kept in fields because unosIspravanDo hides
        // and shows them per ordering. The name and tax fields share the "from" row and are
        // swapped in place.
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
        content.add(row);

        // The producer label is created in every case, even when its row is left out in the mini
        // mode, because unosIspravanDo calls setVisible on it unconditionally.
        lblSifraPr = SwingUtil.createJLabel("Proizvođač:", 73);
        if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {

            row = createFlowPane();

            row.add(lblSifraPr);
            row.add(txtSifraPr);
            row.add(txtSifraPrNatpis);
            content.add(row);
        }

        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        // Each button names a report template that printPressed receives as aReport. The pansion
        // variant swaps the main template for a quantity-and-balance one.
        if (Dodatak.pansion()) {
            content.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvStanjeLageraKolicinaSaldo")));
        } else {
            content.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvStanjeLagera")));
        }
        if (Dodatak.pass()) {
            content.add(createButton(new DoActionMreza(this, "Stanje lagera po kat i fab broju", "IzvStanjeLageraFabKat")));
        }
        if (Dodatak.bost()) {
            content.add(createButton(new DoActionMreza(this, "Stanje lagera Akcija", "IzvStanjeLageraAkcija")));
        }
        if (Dodatak.tetra()) {
            content.add(createButton(new DoActionMreza(this, "Cjenovnik", "IzvStanjeLageraCenovnik")));
        }
        // Both min-stock buttons use the same template; printPressed tells them apart by the
        // button title (aName), which for the reservation one subtracts reserved quantity before
        // comparing with the minimum.
        content.add(createButton(new DoActionMreza(this, "Stanje lagera - min.zalihe", "IzvStanjeLageraIspodMinZaliha")));
        content.add(createButton(new DoActionMreza(this, "Stanje lagera - min.zalihe - rezervacija", "IzvStanjeLageraIspodMinZaliha")));
        content.add(createButton(new DoActionMreza(this, "Stanje lagera-rezervacija", "IzvStanjeLagera1")));
        content.add(createButton(new DoActionMreza(this, "Rezervacija", "IzvStanjeLageraRezervacija")));
        aContainer.add(content);

    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(1, 2);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        rBtns.add(radioKatBrojOrder);
        rBtns.add(radioPorez);
        // The ordering buttons go in one four-row group and the price-basis buttons in a three-row
        // group. printPressed reads both to choose the ORDER BY and the price expression.
        content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioProdajne);
        rBtns.add(radioNabavne);
        rBtns.add(radioProsNabavne);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        // This button reaches printPressed with aReport "minzal", which writes minimum stock back
        // instead of running a report.
        row.add(createButton(new IzvStampaPodatakaAction(this, "Upis min.zal.", "minzal")));
        row.add(SwingUtil.createJLabel("Ukupno:", 565, 22, Color.red));
        row.add(txtSaldoVrednost);
        aContainer.add(row);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // For user authorisation levels 6 and 7 the price basis is forced to selling prices before
        // anything else runs.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
            radioProdajne.setSelected(true);
        }

        // The min-stock write goes through every row of the current grid and writes each row's
        // MIN_ZAL into the price-list table for the pair (sklaid, NOMENID). It uses the sklaid
        // left by the last lookup and skips validation entirely. On an empty grid nothing is
        // written.
        if (aReport.equalsIgnoreCase("minzal")) {
            if (!pom_kartica.isEmpty()) {
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    // The conditions and the written value are set again for each row just before
                    // insertTab, so each insert carries only that row's key.
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    dodajUpis("MINZAL", pom_kartica.getDoubleAtCol(i, "MIN_ZAL"));
                    insertTab("cenovnik");
                }
            }
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // Validation runs against the pressed button, so it goes through every check. Any failed
        // check stops the report before the query is built.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        String orderBy = "";
        String opcCena = "";
        String whereGr = "";
        boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        boolean opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        if (radioNaziv.isSelected()) {
            orderBy = " order by S.SIFRA,N.NAZIV,N.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = " order by S.SIFRA,N.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {
            orderBy = " order by S.SIFRA,N.KATBROJ";
        }
        // When the fabric-number option is on, catalogue ordering sorts by fabric number instead;
        // this overrides the line above. Every ordering sorts by store code first.
        if (radioKatBrojOrder.isSelected() && fab_broj) {
            orderBy = " order by S.SIFRA,N.FAB_BROJ";
        }
        if (radioPorez.isSelected()) {
            orderBy = " order by S.SIFRA,POR.SIFRA,N.SIFRA";
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // The store is looked up again by company and code, so sklaid and the store type match the
        // code typed now. A missing store gives id 0 and an empty type, and the price heading then
        // stays "CENA".
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        String cenaw = "CENA";
        // The store type picks the price column heading: V and W give a wholesale heading, M and Q
        // retail ones, and P an average one. The purchase and average-purchase buttons below then
        // override the heading, whatever the store type.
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
        // Purchase price is the default value expression. A P-type store always uses average
        // selling price, computed as remaining selling value divided by remaining quantity, and
        // this check comes before the radio buttons. With no stock left the price is 0. Example:
        // 1000 of value over 8 units gives 125.00000 with the default 5 decimals.
        opcCena = "(C.NABCENA)";
        if (vrsta_skladista.equalsIgnoreCase("P")) {
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
                    + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5") + "),0.000000)";
        } else if (radioProdajne.isSelected()) {
            opcCena = "(C.PRODCENA)";
        } else if (radioProsNabavne.isSelected()) {
            // Average purchase price uses the same division over purchase values. Decimals are
            // chosen in this order: 5 when the five-decimal option is on, else 6 for
            // Dodatak.pass(), else the configured rounding decimals, else 3.
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ)," + (opcijaProsjecnaNabavna5Decimala ? "5" : (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")) + "),0.000000)";
        }
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        paramsMap.put("cenaw", cenaw);
        // Tells the report which identifier column to print, following the identifier-kind
        // buttons.
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : fabrickiBroj.isSelected() ? "FAB_BROJ" : "BARKOD");
        // Positional parameters must be added in exactly the order their "?" placeholders appear
        // in the WHERE clause built below: store, year, fabric prefix, code range, producer, name
        // pattern, tax id. A mismatch shifts every later value. Example: store id 5 with a code
        // range from 100 to 250 and nothing else gives [5, 100, 250] when only one year is kept.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (Dodatak.leon()) {
            if (fabbroj.length() > 0) {
                params.add(fabbroj + "%");
            }
        }
        // Both bounds are added only when the lower bound is non-zero, to match the BETWEEN clause
        // below.
        if (sifranOd != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        if (radioSifra.isSelected() && sifraPr != 0) {
            params.add(komtid);
        }
        if (radioKatBrojOrder.isSelected() && sifraPr != 0) {
            params.add(komtid);
        }
        if (radioNaziv.isSelected()) {
            if (sifraPr != 0) {
                params.add(komtid);
            }
            // The name filter matches anywhere in the article name; an empty name gives "%%",
            // which matches every non-null name.
            params.add("%" + nazivartikla + "%");
        }
        if (radioPorez.isSelected() && porezid != 0) {
            params.add(porezid);
        }
        // For retail (M) stores and a user with authorisation 1 and secondary authorisation 8, the
        // always-false condition makes the query return no rows.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            whereGr = " AND 1=2 ";
        }
        // These two column lists must stay in step: the inner list (fab_kat) creates the
        // identifier columns and aliases that the outer list (fab_katT) reads. The
        // fabric-and-catalogue report selects both numbers. Other reports select the chosen
        // identifier plus a KATBROJ column that configureTable hides.
        String fab_katT = aReport.equalsIgnoreCase("IzvStanjeLageraFabKat") ? "T.KATBROJ, T.FAB_BROJ," : ((radioKatBroj.isSelected() ? "T.KAT_BROJ," : fabrickiBroj.isSelected() ? "T.FAB_BROJ," : "T.BAR_KOD,") + "T.BAR_KOD KATBROJ,");
        String fab_kat = aReport.equalsIgnoreCase("IzvStanjeLageraFabKat") ? "N.KATBROJ, N.FAB_BROJ," : ((radioKatBroj.isSelected() ? "(N.KATBROJ)" : fabrickiBroj.isSelected() ? "N.FAB_BROJ," : "(N.BAR_KOD)") + "KATBROJ,");
        // Quantity expression by report. The rezervacija report (IzvStanjeLagera1) and the
        // reservation min-stock button subtract reserved quantity, and the reservation report
        // shows reserved quantity only. Every other report uses in minus out. Example: in 50, out
        // 20, reserved 5 gives 30 normally, 25 after reservation, and 5 for the reservation
        // report.
        String kolw = aReport.equalsIgnoreCase("IzvStanjeLagera1") ? " (L.KOLUL - L.KOLIZ-L.KOLREZ)" : aReport.equalsIgnoreCase("IzvStanjeLageraRezervacija") ? " (L.KOLREZ)"
                : aName.equalsIgnoreCase("Stanje lagera - min.zalihe - rezervacija") ? " (L.KOLUL - L.KOLIZ-L.KOLREZ)"
                        : "(L.KOLUL - L.KOLIZ)";
        // The outer query numbers the rows with the user variable @b, which is reset to 0 in the
        // derived table b, so RBR runs 1, 2, 3 in the inner ORDER BY. The price column alias is
        // the heading with dots turned into underscores, so "NAB.x" becomes "NAB_x". The value is
        // quantity times price, plus a tiny amount, rounded to 2 decimals, so an exact half-cent
        // such as 0.125 becomes 0.13 instead of depending on how the database rounds ties.
        // Articles whose PROIZVOD is 'U' are excluded. "Bez nula" drops rows whose in and out
        // quantities are equal.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
                + "T.SIFRA,"
                + fab_katT
                + "T.NAZIV,"
                + "T.JM,"
                + "T.MIN_ZAL,"
                + "T.KOL,"
                + "T.KOLREZ,"
                + "T." + cenaw.replace(".", "_") + ","
                + "T.VRIJEDNOST,"
                + "T.SIFRAS"
                + ",T.LAGCENA,T.NOMENID"
                + " FROM (SELECT @b:=0)b, "
                + "(SELECT "
                + "N.SIFRA SIFRA,"
                + (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ,N.KATBROJ BAR_KOD," : fabrickiBroj.isSelected() ? "N.FAB_BROJ BAR_KOD," : fab_broj ? "N.FAB_BROJ BAR_KOD," : "N.BAR_KOD,")
                + (Dodatak.leon() ? " CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
                + "  as NAZIV,"
                + " N.JM,"
                + "C.MINZAL MIN_ZAL,"
                + "L.NOMENID,"
                + kolw
                + "KOL,"
                + "L.KOLREZ,"
                + opcCena + " " + cenaw.replace(".", "_") + ","
                + "ROUND((" + kolw + "*" + opcCena + ") + 0.0000000001,2) VRIJEDNOST "
                + ",S.SIFRA SIFRAS,"
                + fab_kat
                + opcCena + " LAGCENA"
                + " FROM lager AS L"
                + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
                + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                + " AND L.NOMENID = C.NOMENID "
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA "
                + "LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                + " WHERE L.SKLAID = ? "
                + (Opcije.viseGodina ? " AND L.GODINA=? " : "")
                + " AND N.PROIZVOD <> 'U' "
                + whereGr
                + (Dodatak.leon() ? fabbroj.length() > 0 ? " AND N.FAB_BROJ LIKE ? " : "" : "")
                + (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                + (!radioPorez.isSelected() && sifraPr != 0 ? " AND N.SIFRAPRID=? " : "")
                + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
                + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "")
                + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
                + (aName.equalsIgnoreCase("Stanje lagera - min.zalihe - rezervacija") ? " AND (L.KOLUL - L.KOLIZ - L.KOLREZ)< C.MINZAL "
                        : (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : ""))
                + (aReport.equalsIgnoreCase("IzvStanjeLageraRezervacija") ? " AND L.KOLREZ <> 0 " : "")
                + (aReport.equalsIgnoreCase("IzvStanjeLageraAkcija") ? " AND N.OZNAKCIZA = 'D' " : "")
                + orderBy
                + " LIMIT 18446744073709551615)T ORDER BY RBR";
        pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{6});
        report = aReport;
        // The report name and title are stored before configureTable, which reads report to decide
        // the column layout.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
        // The total is the sum of the VRIJEDNOST column over the returned rows, rounded to 2
        // decimals.
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());

        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Only an edit-mode selection opens the article card window, for the store code, year and
        // article code of the chosen row.
        if (aEditMode) {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

    @Override
    protected void configureTable() {
        // A model with no columns, such as the empty one set in the constructor, is left
        // unconfigured here, and only the base configuration runs.
        if (pom_kartica.getColumnCount() != 0) {
            this.tblSpisak.setModel(pom_kartica);
            this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            // The store lookup and price-heading choice repeat those in printPressed, and must
            // stay identical to them, because the price column is found by the same derived name.
            String cenaw = "CENA";
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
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

            SwingUtil.setColumn(this.tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(this.tblSpisak, "SIFRA", 60, 75, 85);               //sif artikla
            if (report.equalsIgnoreCase("IzvStanjeLageraFabKat")) {
                SwingUtil.setColumn(this.tblSpisak, "KATBROJ", 50, 150, 200);
                SwingUtil.setColumn(this.tblSpisak, "FAB_BROJ", 50, 80, 100);
            } else {
                // Outside the fabric-and-catalogue report only the chosen identifier column is
                // shown. The extra KATBROJ column is hidden with width 0.
                SwingUtil.setColumn(this.tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : fabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 50, 150, 200);
                SwingUtil.setColumn(this.tblSpisak, "KATBROJ", 0, 0, 0); //bar kd artikla
            }
            SwingUtil.setColumn(this.tblSpisak, "NAZIV", 100, 400, 600);               //naziv artikla
            SwingUtil.setColumn(this.tblSpisak, "JM", 30, 40, 60);                   //jm
            SwingUtil.setColumn(this.tblSpisak, "MIN_ZAL", 80, 85, 85);     //kolic
            SwingUtil.setColumn(this.tblSpisak, "KOL", 80, 105, 125);     //kolic
            // The reserved-quantity column is visible only in the reservation report and hidden in
            // all others.
            if (report.equalsIgnoreCase("IzvStanjeLageraRezervacija")) {
                SwingUtil.setColumn(this.tblSpisak, "KOLREZ", 80, 105, 125);     //kolic
            } else {
                SwingUtil.setColumn(this.tblSpisak, "KOLREZ", 0, 0, 0);     //kolic
            }
            SwingUtil.setColumn(this.tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
            SwingUtil.setColumn(this.tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
            // Store code, the price copy in LAGCENA and NOMENID stay in the model, hidden, so
            // other code can read them from rows; the minzal write needs NOMENID.
            SwingUtil.setColumn(this.tblSpisak, "SIFRAS", 0, 0, 0);               //sif skla 
            SwingUtil.setColumn(this.tblSpisak, "LAGCENA", 0, 0, 0);               //lager cena
            SwingUtil.setColumn(this.tblSpisak, "NOMENID", 0, 0, 0);               //nomenid sakriveno
        }
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Non-numeric or empty codes become 0, which later means "not entered".
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // An empty bar-code field becomes "0", so a blank bound later parses to code 0 and applies
        // no range.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
        nazivartikla = txtNaziv.getText().trim();
        porez = txtSifpor.getText().trim();
        if (Dodatak.leon()) {
            fabbroj = txtFabbroj.getText().trim();
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Visibility is set before any check, so switching the ordering always updates the form.
        // Code and name orderings show the code range and producer; name ordering shows the name
        // field instead of the range; tax ordering shows only the tax field.
        saEkrana();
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
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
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
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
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
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);
            lblPorez.setVisible(true);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
        }

        // Each early return stops the checks at the field being left, so only fields above it on
        // the screen have been checked. The store field returns before any check.
        if (aControl == txtSifras) {
            return true;
        }

        // A store code of 0 is rejected. A non-zero code counts as valid only if the name listener
        // filled the store name, so an unknown code fails even though sklaid was set to 0 just
        // above.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;

            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // When focus reaches the "from" field, the article browser is bound again with the
        // now-resolved store id and the year.
        if (aControl == txtBarOd) {

            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        // Typed text is resolved to an article only when it differs from the last resolved text.
        // The lookup goes through Procedure.nadjiNomenId and then table nomen. With no match, the
        // text itself is read as an article code: "150" gives 150 and "abc" gives 0.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                String sifranNazivOd = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";
                // Here the shown name gets the colour and size names appended, both looked up by
                // the codes stored on the article. The caption alone cannot tell a match from a
                // failed lookup, because with no match it is cleared below.
                if (Dodatak.leon()) {
                    // select naziv sa velicine

                    dodajUslov("SIFRA", rs1.getIntAtCol("VELICINA"));
                    CursorTableModel rs_velicina = readTab("velicina");
                    String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
                    // select naziv sa opisn

                    dodajUslov("SIFRA", rs1.getIntAtCol("OPISN"));
                    CursorTableModel rs_opisn = readTab("opisn");
                    String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";

                    txtSifranOdNatpis.setText(sifranNazivOd + "  " + boja + "  " + velicina);
                }

                if (rs1.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // An empty field resets the cached text and sets the lower bound to 0.
            barOdStari = barOd;
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }
        if (aControl == txtBarDo) {
            // Entering the "to" field copies the "from" text into it, so a single article is the
            // default range, and rebinds the browser with the current store.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                // Unlike the "from" side, the article fields here are filled only on a match;
                // otherwise the text is parsed as a code, as above.
                if (result1) {
                    sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                    String sifranNazivDo = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";
                    if (Dodatak.leon()) {
                        // select naziv sa velicine

                        dodajUslov("SIFRA", rs1.getIntAtCol("VELICINA"));
                        CursorTableModel rs_velicina = readTab("velicina");
                        String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
                        // select naziv sa opisn

                        dodajUslov("SIFRA", rs1.getIntAtCol("OPISN"));
                        CursorTableModel rs_opisn = readTab("opisn");
                        String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";

                        txtSifranDoNatpis.setText(sifranNazivDo + "  " + boja + "  " + velicina);
                    }
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else {
            barDoStari = barDo;
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
            txtSifranDoNatpis.setText("");
        }
        // An upper bound below the lower one is rejected. Example: "from" resolving to 120 with an
        // empty "to" gives 0, so 120 > 0 fails and focus goes to the "to" field.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        if (radioNaziv.isSelected() && aControl == txtNaziv) {
            return true;
        }

        if (aControl == txtSifraPr) {
            return true;
        }
        // A non-zero producer code must have had its name filled by the listener. Otherwise the
        // lookup below runs on the code and sets komtid to the found id, or 0 when none is found.
        if (sifraPr != 0 && txtSifraPrNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvodjac pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifraPr, true);
            return false;
        }
        dodajUslov("SIFRA", sifraPr);
        CursorTableModel komt1 = findCol("komt", "ID");
        boolean result1 = !komt1.isEmpty();
        komtid = result1 ? komt1.getIntAtCol("ID") : 0;

        // The tax checks and the porezid lookup run only under tax ordering, so porezid keeps its
        // earlier value under the other orderings. An empty tax code passes and then looks up an
        // empty code.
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
            result1 = !porez1.isEmpty();
            porezid = result1 ? porez1.getIntAtCol("ID") : 0;

        }
        return true;
    }

}
