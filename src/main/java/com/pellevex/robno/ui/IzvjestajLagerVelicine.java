/*
 * A Swing report form that lists the stock held in one warehouse, with per-size quantity columns,
 * and prints it as a report. The user fills in the warehouse, an article range, a producer, a name
 * pattern or a tax tariff, and picks the sort mode, price kind, code column and whether zero stock
 * is kept with radio buttons. unosIspravanDo runs saEkrana to copy the inputs into fields, shows
 * or hides the filter fields for the sort mode, and resolves the ids sklaid, komtid and porezid.
 * printPressed reads those fields to build one SQL query with positional parameters, shows the
 * rows and a value total, and hands everything to the report engine. printPressed therefore
 * depends on validation having run first, and the order in which it adds parameters must follow
 * the order of the ? placeholders in the SQL.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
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
import javax.swing.SwingConstants;

/**
 * The parent frame supplies tblSpisak, pom_kartica, paramsMap, report, naslov and the dodajUslov,
 * readTab and findCol lookups used throughout.
 */
public class IzvjestajLagerVelicine extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Warehouse code, limited to 3 digits; most lookups and every report run start from the value
     * parsed out of it.
     */
    private JTextField txtSifras;

    private JTextField txtSifrasNatpis;
    /**
     * Holds the typed "from" article key; it is resolved to an article code shown in txtSifranOd,
     * or read as a plain number when no article matches.
     */
    private JTextField txtBarOd;
    /**
     * Read-only; shows the resolved "from" article code, which saEkrana parses back into sifranOd.
     */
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
    private JRadioButton radioBarKod;
    private JRadioButton radioProdajne;
    private JRadioButton radioNabavne;
    private JRadioButton radioProsNabavne;

    /**
     * Parsed input values, refreshed from the text fields by saEkrana on every validation pass; 0
     * or an empty string means "not given".
     */
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private int sifraPr = 0;

    private String barDo = "";
    private String nazivartikla = "";
    private String porez = "";
    /**
     * Read-only; shows the VRSTA_SKLADISTA column of the warehouse, found by the same key listener
     * mechanism as its name.
     */
    private JTextField txtSifrasVrsta;

    /**
     * Database ids resolved during validation and bound as query parameters in printPressed; 0
     * when the lookup found no row.
     */
    private int sklaid = 0;
    private int porezid = 0;
    private int komtid = 0;

    /**
     * Last "from" and "to" texts already looked up, so the nomen lookup is repeated only when the
     * typed text changes; cleared when the field is emptied.
     */
    private String barOdStari = "";
    private String barDoStari = "";

    /**
     * Labels are package-visible and assigned only in layoutComponentsCenter, and unosIspravanDo
     * toggles their visibility.
     */
    JLabel lblNaziv;
    JLabel lblSifod;
    JLabel lblSifdo;
    JLabel lblSifraPr;
    JLabel lblPorez;

    /**
     * Red read-only field showing the rounded total of the VRIJEDNOST column after each report
     * run.
     */
    private JTextField txtSaldoVrednost;

    /**
     * Company year taken in the constructor; passed to the article browser and to the article card
     * form.
     */
    private int godina = 0;

    /**
     * Builds the 800x360 frame, sets an initial visibility state for the filter fields, and starts
     * with an empty table model.
     */
    public IzvjestajLagerVelicine(Application aApp) {
        super(aApp, 800, 360);
        setTitle(Nazivi.Izvještaj(false) + " lagera");
        // Called for txtSifras so it only applies the sort-mode visibility and returns early; it
        // touches lblNaziv and the other labels, so the layout must have run before this line.
        unosIspravanDo(txtSifras);
        pom_kartica = new CursorTableModel();
        godina = Procedure.godina_preduzeca;
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * Creates the input fields with their length limits, focus validation, key browsers and name
     * lookups, plus every radio button with its default selection.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // NumberDocument(3) keeps the warehouse code to at most 3 characters.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
        // On focus change the name and the warehouse kind are looked up by SIFRA in the SKLA table
        // and written to the two read-only fields; unosIspravanDo later checks the name field to
        // decide whether the code exists.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The int values sklaid and godina are passed by value, so this binding keeps whatever
        // they hold at this moment; unosIspravanDo rebinds both browsers once sklaid has been
        // resolved.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(223);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(223);

        // Tax tariff code, at most 6 characters; its name comes from the POREZ table and is used
        // only in the "Po por. tarifi" mode.
        txtSifpor = SwingUtil.createSelectAllTextField(30, true);
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(354);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        // Producer code; a non-empty code whose name stays blank fails validation.
        txtSifraPr = SwingUtil.createSelectAllTextField(60, true);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new StringDocument(6));
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(324);
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));
        // Name filter, at most 40 characters; printPressed wraps it in % signs for a LIKE match.
        txtNaziv = SwingUtil.createSelectAllTextField(384, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        // The four sort modes also decide which filters appear and which SQL conditions are added;
        // each one is given this form as its action listener.
        radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po  kat. br.", false);
        radioPorez = SwingUtil.createJRadioButton("Po por. tarifi", false);

        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);

        // The price kind picks the price expression and the price column name, unless the
        // warehouse kind overrides it in printPressed.
        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);
        radioBarKod = SwingUtil.createJRadioButton("Bar kod", true);

        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

        // Total field: 200x22, right-aligned, red on white.
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);

    }

    /**
     * Runs when a sort mode button is used: it reapplies field visibility without full validation
     * and puts focus back on the warehouse code in each of the four modes.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtSifras);
        if (radioSifra.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        if (radioNaziv.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        if (radioKatBrojOrder.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        if (radioPorez.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Lays out the code-column and zero-row choices on top, then four filter rows: warehouse,
     * article from with the name and tariff fields beside it, article to, and producer.
     */
    @Override
    protected void layoutComponentsCenter(Container aContainer) {

        // Grid of 4 rows by 1 column, one per filter row; fields hidden by unosIspravanDo keep
        // their place in this grid.
        JPanel content = createGridPane(4, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKatBroj);
        rBtns.add(radioBarKod);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        // Radio groups go NORTH and the filter grid SOUTH of a single border panel.
        content1.add(row, BorderLayout.NORTH);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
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
        content.add(row);
        row = createFlowPane();
        lblSifraPr = SwingUtil.createJLabel("Proizvođač:", 73);
        row.add(lblSifraPr);
        row.add(txtSifraPr);
        row.add(txtSifraPrNatpis);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    /**
     * Adds one report button; the report name passed to printPressed depends on Dodatak.tesoro().
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(4, 1);
        // Dodatak.tesoro() chooses the "IzvStanjeLageraVelicina10" report over
        // "IzvStanjeLageraVelicina".
        content.add(createButton(new DoActionMreza(this, "Stanje lagera", Dodatak.tesoro() ? "IzvStanjeLageraVelicina10" : "IzvStanjeLageraVelicina")));
        aContainer.add(content);
    }

    /**
     * Puts the sort-mode group (4x1) next to the price-kind group (3x1).
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(1, 2);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        rBtns.add(radioKatBrojOrder);
        rBtns.add(radioPorez);

        content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
        rBtns = new ArrayList<JRadioButton>();

        rBtns.add(radioProdajne);
        rBtns.add(radioNabavne);
        rBtns.add(radioProsNabavne);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        aContainer.add(content);
    }

    /**
     * Bottom row: a printer button bound to txtSifras, then the "Ukupno:" label and the total
     * field.
     */
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
        row.add(txtSaldoVrednost);
        aContainer.add(row);
    }

    /**
     * Validates the inputs, builds and runs the stock query, fills the table and the total, then
     * prepares the named report before the parent's print handling.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // Stops with no query when validation fails, leaving the control marked green.
        if (!unosIspravanDo(aControl))
            return;
        SystemOut.println("PRINT OK");
        String orderBy = "";
        String opcCena = "";

        String cenaw = "";
        String whereGr = "";
        // Every mode sorts first by warehouse, size and article code; the catalogue and tariff
        // modes append N.KATBROJ or POR.SIFRA only as later tie-breakers.
        if (radioNaziv.isSelected()) {
            orderBy = " order by S.SIFRA,N.VELICINA,N.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = " order by S.SIFRA,N.VELICINA,N.SIFRA ";
        }
        if (radioKatBrojOrder.isSelected()) {
            orderBy = " order by S.SIFRA,N.VELICINA,N.SIFRA,N.KATBROJ";
        }
        if (radioPorez.isSelected()) {
            orderBy = " order by S.SIFRA,N.VELICINA,N.SIFRA,POR.SIFRA";
        }
        // The warehouse row is read again here with the company code and warehouse code as
        // conditions, so the row supplies the id, kind, code and name used below.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // cenaw is the label and, with dots turned into underscores, the alias of the price
        // column; it must match the name configureTable looks for.
        cenaw = "CENA";
        if (vrsta_skladista.equalsIgnoreCase("V"))
            cenaw = "VEL." + Nazivi.CIJENA(false);

        if (vrsta_skladista.equalsIgnoreCase("W"))
            cenaw = "VEL." + Nazivi.CIJENA(false);

        if (vrsta_skladista.equalsIgnoreCase("M"))
            cenaw = "MAL." + Nazivi.CIJENA(false);

        if (vrsta_skladista.equalsIgnoreCase("Q"))
            cenaw = "MAL." + Nazivi.CIJENA(false) + "2";

        // This else-if chain hangs off the "P" test: a "P" warehouse always gets "PROS.",
        // otherwise Nabavne or Pros.Nabavne replace any V/W/M/Q label set above, and Prodajne
        // keeps it.
        if (vrsta_skladista.equalsIgnoreCase("P"))
            cenaw = "PROS." + Nazivi.CIJENA(false);
        else if (radioNabavne.isSelected())
            cenaw = "NAB." + Nazivi.CIJENA(false);
        else if (radioProsNabavne.isSelected())
            cenaw = "PROS.NAB." + Nazivi.CIJENA(false);

        // Price expression, defaulting to C.NABCENA. For a "P" warehouse it is the remaining sales
        // value divided by the remaining quantity, rounded to 5 places; with Pros.Nabavne it is
        // (VREDNABUL-VREDNABIZ)/(KOLUL-KOLIZ) rounded to 3, so 72/6 gives 12.000. With no positive
        // remainder either one gives 0.
        opcCena = "(C.NABCENA)";

        if (vrsta_skladista.equalsIgnoreCase("P"))
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000)";
        else if (radioProdajne.isSelected())
            opcCena = "(C.PRODCENA)";
        else if (radioProsNabavne.isSelected())
            opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000)";

        // Report parameters are rebuilt on each run; the warehouse code and name fall back to 0
        // and "" when the warehouse row is missing.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        paramsMap.put("cenaw", cenaw);
        // Tells the report which code column the query returns.
        paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : "BARKOD");

        // Parameters must be added in the same order as the ? placeholders the SQL adds: warehouse
        // id, then the code range (Sifra mode with a "from" code), then the producer id, then the
        // name pattern, then the tariff id.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        // The BETWEEN range is used only in the Sifra mode and only when a "from" code is set;
        // sifranOd being 0 turns the range off.
        if (sifranOd != 0 && radioSifra.isSelected()) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        // The producer id goes in whenever sifraPr is non-zero outside the tariff mode, matching
        // the N.SIFRAPRID condition; komtid itself may be 0 if the lookup missed.
        if (radioSifra.isSelected() && sifraPr != 0)
            params.add(komtid);
        if (radioKatBrojOrder.isSelected() && sifraPr != 0)
            params.add(komtid);
        // In the name mode the producer id must come before the pattern, because the SQL adds
        // SIFRAPRID before NAZIV LIKE. For example "cip" becomes "%cip%".
        if (radioNaziv.isSelected()) {
            if (sifraPr != 0)
                params.add(komtid);
            params.add("%" + nazivartikla + "%");
        }
        // The tariff condition is added only when a tariff id was resolved, so a tariff mode run
        // with no tariff is not filtered by tax.
        if (radioPorez.isSelected() && porezid != 0)
            params.add(porezid);

        // For a warehouse of kind "M" and a user with kor_ovlascenje 1 and kor_ovlascenje1 8, the
        // condition 1=2 matches nothing, so the report comes back empty.
        if (vrsta_skladista.equalsIgnoreCase("M")) {
            if (Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
                whereGr = " AND 1=2 ";
            }
        }
        SystemOut.println("Procedure.ovlascenje>>>" + Procedure.ovlascenje);
        // With the FABRICKI_BROJ option on and the bar code column chosen, N.FAB_BROJ is returned
        // under the BAR_KOD alias.
        boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        // Stock is received minus issued quantity; the total and the 20 numbered per-size
        // quantities each get their own difference.
        String kolw = "(L.KOLUL - L.KOLIZ)";
        String kolw1 = "(L.KOLUL1 - L.KOLIZ1)";
        String kolw2 = "(L.KOLUL2 - L.KOLIZ2)";
        String kolw3 = "(L.KOLUL3 - L.KOLIZ3)";
        String kolw4 = "(L.KOLUL4 - L.KOLIZ4)";
        String kolw5 = "(L.KOLUL5 - L.KOLIZ5)";
        String kolw6 = "(L.KOLUL6 - L.KOLIZ6)";
        String kolw7 = "(L.KOLUL7 - L.KOLIZ7)";
        String kolw8 = "(L.KOLUL8 - L.KOLIZ8)";
        String kolw9 = "(L.KOLUL9 - L.KOLIZ9)";
        String kolw10 = "(L.KOLUL10 - L.KOLIZ10)";
        String kolw11 = "(L.KOLUL11 - L.KOLIZ11)";
        String kolw12 = "(L.KOLUL12 - L.KOLIZ12)";
        String kolw13 = "(L.KOLUL13 - L.KOLIZ13)";
        String kolw14 = "(L.KOLUL14 - L.KOLIZ14)";
        String kolw15 = "(L.KOLUL15 - L.KOLIZ15)";
        String kolw16 = "(L.KOLUL16 - L.KOLIZ16)";
        String kolw17 = "(L.KOLUL17 - L.KOLIZ17)";
        String kolw18 = "(L.KOLUL18 - L.KOLIZ18)";
        String kolw19 = "(L.KOLUL19 - L.KOLIZ19)";
        String kolw20 = "(L.KOLUL20 - L.KOLIZ20)";
        // The outer query numbers rows through the user variable @b, which the (SELECT @b:=0)
        // derived table resets each run, so RBR starts at 1. Without the catalogue option it
        // returns T.BAR_KOD a second time under the alias KATBROJ.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"
                + (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
                + "T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,"
                + " T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11,T.KOL12,T.KOL13,T.KOL14,T.KOL15,T.KOL16,T.KOL17,T.KOL18,T.KOL19,T.KOL20,"
                + "T.KOLREZ,T.V1,T.V2,T.V3,T.V4,T.V5,T.V6,T.V7,T.V8,T.V9,T.V10,T.V11,T.V12,T.V13,T.V14,T.V15,T.V16,T.V17,T.V18,T.V19,T.V20,T.VELICINA,T.VEL_NAZIV,"
                + "T." + cenaw.replace(".", "_") + ","
                + "T.VRIJEDNOST,T.SIFRAS," + (radioKatBroj.isSelected() ? "T.KATBROJ" : "T.BAR_KOD KATBROJ") + ",T.LAGCENA"
                + " FROM (SELECT @b:=0)b, ";

        // The inner query joins lager to nomen, velicina, skla, cenovnik and porez, leaves out
        // PROIZVOD 'U', and adds each filter only under the same test that added its parameter.
        // Value is quantity times price rounded to 2 places, so 6 x 12.000 gives 72.00. The LIMIT
        // is the largest unsigned 64-bit value, so the derived table returns all rows with the
        // inner ORDER BY.
        sql = sql + "(SELECT N.SIFRA SIFRA,"
                + (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : fab_br ? "N.FAB_BROJ BAR_KOD," : "N.BAR_KOD,") + "N.NAZIV,"
                + " N.JM,C.MINZAL MIN_ZAL," + kolw + "KOL," + kolw1 + "KOL1," + kolw2 + "KOL2," + kolw3 + "KOL3," + kolw4 + "KOL4," + kolw5 + "KOL5," + kolw6
                + "KOL6," + kolw7 + "KOL7," + kolw8 + "KOL8," + kolw9 + "KOL9," + kolw10 + "KOL10," + kolw11 + "KOL11," + kolw12 + "KOL12," + kolw13 + "KOL13," + kolw14
                + "KOL14," + kolw15 + "KOL15," + kolw16 + "KOL16," + kolw17 + "KOL17," + kolw18 + "KOL18," + kolw19 + "KOL19," + kolw20 + "KOL20,"
                + " L.KOLREZ,V.SIFRA AS VELICINA,V.NAZIV AS VEL_NAZIV,V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,V.V11,V.V12,V.V13,V.V14,V.V15,V.V16,V.V17,V.V18,V.V19,V.V20," + opcCena
                + " " + cenaw.replace(".", "_") + ",ROUND(" + kolw + "*" + opcCena + ",2) VRIJEDNOST " + ",S.SIFRA SIFRAS,"
                + (radioKatBroj.isSelected() ? "(N.KATBROJ)" : "(N.BAR_KOD)") + "KATBROJ," + opcCena + " LAGCENA" + " FROM lager AS L"
                + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID " + " LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID " + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID AND L.NOMENID=C.NOMENID "
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID " + " WHERE L.SKLAID = ? AND N.PROIZVOD<>'U'" + whereGr
                + (sifranOd != 0 && radioSifra.isSelected() ? " AND (N.SIFRA BETWEEN ? AND ?) " : "") + (sifraPr != 0 && !radioPorez.isSelected() ? " AND N.SIFRAPRID=? " : "")
                + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "") + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "")
                + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
                + (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
                + (aReport.equalsIgnoreCase("IzvStanjeLageraRezervacija") ? " AND L.KOLREZ <> 0 " : "")
                + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

        // The result replaces the table model; configureTable later sets it on tblSpisak.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        // report must be set before configureTable, which reads it to decide whether the KOLREZ
        // column is shown.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();
        // The balance returned for the VRIJEDNOST column is rounded to 2 decimals, formatted and
        // trimmed into the total field.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST").doubleValue(), 2)).trim());

        // The report is prepared from the same cursor and parameter map the table shows, and only
        // then does the parent's print handling run.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }

    /**
     * In edit mode opens the article card form for the chosen row, using this form's warehouse
     * code and year.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (aEditMode) {
            // The row's SIFRA is passed for both of the last two arguments.
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
            application.showFrame(form);
        }
    }

    /**
     * Sets the result model on the table and sizes or hides its columns, and is skipped when the
     * model has no columns; the parent's configureTable runs in every case.
     */
    @Override
    protected void configureTable() {
        // The empty model made in the constructor has no columns, so the sizing below is skipped
        // before the first run.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25.0d * Procedure.fh));
            // The price column alias is worked out again here from a fresh warehouse read. In this
            // sequence each later test wins, so a selected Nabavne or Pros.Nabavne radio also
            // replaces the "PROS." label of a "P" warehouse.
            String cenaw = "CENA";
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
            if (vrsta_skladista.equalsIgnoreCase("V"))
                cenaw = "VEL." + Nazivi.CIJENA(false);
            if (vrsta_skladista.equalsIgnoreCase("W"))
                cenaw = "VEL." + Nazivi.CIJENA(false);
            if (vrsta_skladista.equalsIgnoreCase("M"))
                cenaw = "MAL." + Nazivi.CIJENA(false);
            if (vrsta_skladista.equalsIgnoreCase("Q"))
                cenaw = "MAL." + Nazivi.CIJENA(false) + "2";
            if (vrsta_skladista.equalsIgnoreCase("P"))
                cenaw = "PROS." + Nazivi.CIJENA(false);
            if (radioNabavne.isSelected())
                cenaw = "NAB." + Nazivi.CIJENA(false);
            if (radioProsNabavne.isSelected())
                cenaw = "PROS.NAB." + Nazivi.CIJENA(false);
            // Each call takes minimum, preferred and maximum width; 0,0,0 hides a column that
            // stays in the model for the report.
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 50, 150, 200);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
            SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
            SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 80, 85, 85);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
            // The 20 per-size quantity columns and the V1 to V20 size columns are hidden in the
            // grid; they are still returned for the report.
            SwingUtil.setColumn(tblSpisak, "KOL1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL3", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL4", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL5", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL6", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL7", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL8", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL9", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL10", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL11", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL12", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL13", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL14", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL15", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL16", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL17", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL18", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL19", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL20", 0, 0, 0);
            // Reserved quantity is shown only for the IzvStanjeLageraRezervacija report.
            if (report.equalsIgnoreCase("IzvStanjeLageraRezervacija")) {
                SwingUtil.setColumn(tblSpisak, "KOLREZ", 80, 105, 125);
            } else {
                SwingUtil.setColumn(tblSpisak, "KOLREZ", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "V1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V3", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V4", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V5", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V6", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V7", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V8", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V9", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V10", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V11", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V12", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V13", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V14", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V15", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V16", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V17", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V18", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V19", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "V20", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VELICINA", 0, 0, 0);
            // Same alias as the query's price column, for example "PROS.X" becomes PROS_X.
            SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LAGCENA", 0, 0, 0);
        }
        // Runs even when the model is empty.
        super.configureTable();
    }

    /**
     * Copies the screen into the fields; number fields use 0 as the default and empty article keys
     * become "0".
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // The "0" placeholder means an empty "from" key later gives sifranOd 0, which turns off
        // the code range filter.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
        nazivartikla = txtNaziv.getText().trim();
        porez = txtSifpor.getText().trim();
    }

    /**
     * Checks the inputs up to the given control and returns false with a message and focus moved
     * on the first failure. It also sets field visibility for the sort mode and resolves sklaid,
     * the article range, komtid and porezid as side effects.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // Sifra and catalogue modes show the article range and producer and hide name and tariff;
        // the name mode shows name and producer; the tariff mode shows only the tariff.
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

        // When leaving the warehouse field only visibility is updated, so nothing is checked yet.
        if (aControl == txtSifras)
            return true;

        // No warehouse code means nothing else can be resolved, so this is checked before any
        // other field.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // sklaid is taken from the skla row, but validity is judged by the name field that the
        // focus listener filled, so a code without a name is rejected.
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

        // Rebinds the "from" browser with the sklaid just resolved so it browses articles of this
        // warehouse.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }

        // A "from" key is looked up in nomen through Procedure.nadjiNomenId, and only when it
        // differs from barOdStari, ignoring case.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                // No matching article: the typed text is read as an article code, so "125" gives
                // sifranOd 125 with a blank name.
                if (rs1.isEmpty()) {

                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            // An empty key resets the cache and gives code 0, because saEkrana turned the empty
            // text into "0".
            barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }

        // When called for the "to" field it copies the "from" text into it (or clears it) and
        // selects it, so the user can accept it or type over it.
        if (aControl == txtBarDo) {
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }

        // Resolves the "to" key exactly as the "from" key, including the numeric fallback when no
        // article matches.
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (result1) {
                    sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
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

        // "from" must not exceed "to". For example "from" 120 with an empty "to" gives sifranDo 0,
        // and 120 > 0 fails here.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        // In the name mode, leaving the name field ends the check here.
        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv)
                return true;
        }

        if (aControl == txtSifraPr)
            return true;

        // A non-zero producer code whose name field stayed empty has no KOMT row.
        if (sifraPr != 0 && txtSifraPrNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvodjac pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifraPr, true);
            return false;
        }

        // The producer id is looked up even when sifraPr is 0; a missing row leaves komtid 0.
        dodajUslov("SIFRA", sifraPr);
        CursorTableModel komt = findCol("komt", "ID");
        result = !komt.isEmpty();
        komtid = result ? komt.getIntAtCol("ID") : 0;

        // The tariff is checked and porezid resolved only in the tariff mode; in other modes
        // porezid keeps its last value but printPressed does not use it.
        if (radioPorez.isSelected()) {
            if (aControl == txtSifpor)
                return true;
            if (porez.length() != 0 && txtSifporNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            dodajUslov("SIFRA", porez);
            CursorTableModel porez1 = findCol("porez", "ID");
            result = !porez1.isEmpty();
            porezid = result ? porez1.getIntAtCol("ID") : 0;
        }

        // Every check passed and the ids used by printPressed are resolved.
        return true;
    }
}
