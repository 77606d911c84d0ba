/*
 * Builds and runs the per-document invoice report. Input fields collect the warehouse, year,
 * optional R_Z, a document-number range and a date range, and radio groups narrow the result by
 * date column, storno state and VAT status. Under extra options, further groups narrow it by
 * customer group and e-invoice status. printPressed is given one of the report names set on the
 * buttons. It runs unosIspravanDo over the inputs, then concatenates a SQL UNION over the fakt and
 * knjizna_fakt tables, with a parameter list built in the same order as the placeholders. The
 * resulting cursor goes into pom_kartica, which feeds the table, the totals fields and the
 * prepared report. Layout and query both change with the FAKTURISANJE_PINK and KAMATE options and
 * with Dodatak.ciklonizacija().
 */
package com.pellevex.fakturisanje.ui;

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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Works on inherited state not declared here: pom_kartica holds the cursor of the last query and
 * tblSpisak displays it. paramsMap, report and naslov carry the report name, title and parameters
 * on to PripremiReport and the base printPressed.
 */
public class IzvjestajPoDokumentima extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1736863456023102509L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtGodina;
    private JTextField txtDokOd;
    private JTextField txtDokDo;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JRadioButton radioDatumDok;
    private JRadioButton radioDatumStorno;
    private JRadioButton radioDatumDo;
    private JRadioButton radioNestornirano;
    private JRadioButton radioStornirano;
    private JRadioButton radioSve;

    /**
     * Null when the R_Z field is blank. Null removes both the R_Z clause and its bound parameter
     * from each half of the query.
     */
    private String r_z = "";
    private JTextField txtR_Z;

    /**
     * Filter values copied from the screen by saEkrana. A blank or non-numeric field parses to 0,
     * and 0 means "not entered": a dok_do of 0 drops the document range, and a godina of 0 fails
     * validation.
     */
    private int sifras = 0;
    private int godina = 0;
    private int dok_od = 0;
    private int dok_do = 0;
    /**
     * A null datumDo leaves the date range clause and its two parameters out of the query.
     */
    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * Warehouse row id, set by unosIspravanDo after it looks up sifras. printPressed repeats the
     * lookup into a local variable of the same name and builds its query from that local.
     */
    private int sklaid = 0;

    /**
     * Read-only totals for VRED, POREZ, UKUPNO, KAMATA and TOTAL, in that order. printPressed
     * fills them from the query and shows only the ones the chosen report uses.
     */
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;
    private JTextField txtSaldo4;
    private JTextField txtSaldo5;

    /**
     * VAT status filter. PDV obveznici adds K.PDV='D' and PDV neobveznici adds K.PDV='N' to both
     * halves of the query; Svi adds nothing.
     */
    private JRadioButton checkPdvObveznici;
    private JRadioButton checkPdvNeObveznici;
    private JRadioButton checkSviObveznici;

    /**
     * Customer-group filter, used only with the FAKTURISANJE_PINK option. Each choice other than
     * Sve adds a subquery on fakt.GRUPA_KOMT to the fakt half of the query.
     */
    private JRadioButton radioSviReklame;
    private JRadioButton radioNovaBH;
    private JRadioButton radioN1;
    private JRadioButton radioCas;
    private JRadioButton radioSkNova;

    /**
     * E-invoice status filter, used only when Dodatak.ciklonizacija() is true. printPressed turns
     * the choice into the whereEfakture and whereEfaktureKnjizno strings.
     */
    private JRadioButton radioSefSve;
    private JRadioButton radioSef;
    private JRadioButton radioPdvEvidencija;
    private JRadioButton radioNijePoslato;

    /**
     * Created in layoutComponentsSaldo, so they stay null until that method runs. printPressed
     * shows one of them at a time, and the wider the label, the fewer totals follow it: 760 with
     * one field, 550 with three, 350 with five.
     */
    JLabel  lblUkupno1;
    JLabel  lblUkupno3;
    JLabel  lblUkupno5;

    /**
     * Read once when the form is built. printPressed reads the option again into a local of the
     * same name, so the query follows the current setting.
     */
    boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);

    /**
     * Puts an empty CursorTableModel into the table so that nothing is shown until the first
     * report runs; pack() then sizes the window to the laid-out components.
     */
    public IzvjestajPoDokumentima(Application app) {
        super(app, 450, 370);
        setTitle(Nazivi.Izvještaj(false) + " po dokumentima");

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        this.pack();
    }

    /**
     * Creates the inputs and radio buttons; the layout methods place them. Each entry field gets a
     * ProveraUnosaListener built on this form. unosIspravanDo compares its argument with these
     * same fields, and a field's place in that chain decides how much is checked for it.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);
        // unosIspravanDo checks the name field filled by this listener when Dok od is passed in:
        // an entered code with an empty name is rejected there.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtGodina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));
        txtGodina.setDocument(new NumberDocument(4));

        txtDokOd = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
        txtDokOd.setDocument(new NumberDocument(9));
        txtDokOd.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));

        txtDokDo = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
        txtDokDo.setDocument(new NumberDocument(9));
        txtDokDo.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));

        txtR_Z = SwingUtil.createSelectAllTextField(25, true);
        txtR_Z.setDocument(new StringDocument(1));
        txtR_Z.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));

        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));

        txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(IzvjestajPoDokumentima.this));

        // When Opcije.verzija is S, Datum do is the default date column (F.DATISP_DO in the
        // query); otherwise Datum Dokumenta (F.DATUM) is the default.
        radioDatumDok = SwingUtil.createJRadioButton("Datum Dokumenta", !Opcije.verzija.equalsIgnoreCase("S"));
        radioDatumStorno = SwingUtil.createJRadioButton("Datum Storniranja", false);
        radioDatumDo = SwingUtil.createJRadioButton("Datum do", Opcije.verzija.equalsIgnoreCase("S"));
        
        radioNestornirano = SwingUtil.createJRadioButton("Nestornirano", false);
        radioStornirano = SwingUtil.createJRadioButton("Stornirano", false);
        radioSve = SwingUtil.createJRadioButton("Sve", true);

        txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);

        txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);

        txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);

        txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);

        txtSaldo5 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);

        // Svi is preselected, so no VAT condition is added unless the user changes it.
        checkSviObveznici = SwingUtil.createJRadioButton("Svi", true);
        checkPdvObveznici = SwingUtil.createJRadioButton("PDV obveznici", false);
        checkPdvNeObveznici = SwingUtil.createJRadioButton("PDV neobveznici", false);

        radioSviReklame = SwingUtil.createJRadioButton("Sve", true);
        radioNovaBH = SwingUtil.createJRadioButton("Nova BH", true);
        radioN1 = SwingUtil.createJRadioButton("N1", false);
        radioCas = SwingUtil.createJRadioButton("Cas", false);
        radioSkNova = SwingUtil.createJRadioButton("SkNovaS", false);

        radioSefSve = SwingUtil.createJRadioButton("Sve", true);
        radioSef = SwingUtil.createJRadioButton("Sef", false);
        radioPdvEvidencija = SwingUtil.createJRadioButton("Pdv evidencija", false);
        radioNijePoslato = SwingUtil.createJRadioButton("Nije poslato", false);

    }

    /**
     * Each button carries a report name that printPressed tests. Pregled gives line-level rows,
     * and Total groups them per document and customer. The kamata variant also shows interest
     * totals and is present only with the KAMATE option.
     */
    protected void layoutComponentsEast(Container container) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Pregled po dokumentima", "IzvPoDokumentimaPregled")));
        content.add(createButton(new DoActionMreza(this, "Total po dokumentima", "IzvPoDokumentimaTotal")));
        if (Opcija.ukljuceno(Opcija.KAMATE))
            content.add(createButton(new DoActionMreza(this, "Total po dokumentima s kamatom", "IzvPoDokumentimaTotalKamata")));
        container.add(content);
    }

    /**
     * Stacks one flow row per filter: warehouse code with its name, year, the optional R_Z, the
     * document range and the date range.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelpolja = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 58));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 58));
        row.add(txtGodina);
        panelpolja.add(row);

        // The R_Z row appears only with the FAKTURISANJE_PINK option. saEkrana still reads txtR_Z,
        // but when the row is not placed its text stays empty, so r_z is null and no R_Z filter
        // applies.
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("R_Z:", 58));
            row.add(txtR_Z);
            panelpolja.add(row);

            row = createFlowPane();
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok od:", 58));
        row.add(txtDokOd);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDokDo);
        panelpolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 58));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo);
        panelpolja.add(row);

        aContainer.add(panelpolja);
    }

    /**
     * Lays out the radio groups side by side, reusing rBtns. Each option block first adds the
     * current list as a pane and then replaces it with the next group; the final add places
     * whichever list is left. Trace with both options on: VAT group (5 rows), customer group (4
     * rows), e-invoice group (5 rows). With neither option, only the VAT group is placed, with 3
     * rows.
     */
    protected void layoutComponentsWest(Container aContainer) {

        JPanel content = createGridPane(1, 2);

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDatumDok);
        rBtns.add(radioDatumStorno);
        rBtns.add(radioDatumDo);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSve);
        rBtns.add(radioStornirano);
        rBtns.add(radioNestornirano);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(checkSviObveznici);
        rBtns.add(checkPdvObveznici);
        rBtns.add(checkPdvNeObveznici);
        
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)) {
            content.add(SwingUtil.createRadioGroupPane(rBtns, 5, 1));

            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioSviReklame);
            rBtns.add(radioNovaBH);
            rBtns.add(radioN1);
            rBtns.add(radioCas);
            rBtns.add(radioSkNova);
        }
        if (Dodatak.ciklonizacija()) {
            content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioSefSve);
            rBtns.add(radioSef);
            rBtns.add(radioPdvEvidencija);
            rBtns.add(radioNijePoslato);
        }
        
        content.add(SwingUtil.createRadioGroupPane(rBtns, Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) ? 5 : Dodatak.ciklonizacija() ? 4 : 3, 1), BorderLayout.CENTER);

        aContainer.add(content);
    }

    /**
     * Copies every filter field into the fields the query uses. printPressed reads only these
     * copies, so this must run before the SQL is built. Blank numbers become 0 and a blank R_Z
     * becomes null.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        dok_od = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
        dok_do = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());

        r_z = TextUtil.nullIfEmpty(txtR_Z.getText().trim());


    }

    /**
     * Validates the inputs, builds and runs the query for the chosen report, updates the table and
     * totals, prepares the report and then hands over to the base class. Unless aControl is one of
     * the input fields, every check in unosIspravanDo runs, and its saEkrana call refreshes the
     * filter copies first.
     */
    @Override
    public void printPressed(java.awt.Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl))
            return;

        boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);
        String orderBy = "";
        // Pregled orders by T.RBR, which is the inner line number F.RBR or KO.RBR rather than the
        // outer running RBR, so lines keep their order within each document.
        if (aReport.equalsIgnoreCase("IzvPoDokumentimaPregled")) {
            orderBy = " order by T.SKLADISTE, T.DOK,T.RBR,T.SIFRAK";
        }
        // Both totals reports also group the outer rows by warehouse, document and customer code.
        if (aReport.equalsIgnoreCase("IzvPoDokumentimaTotal") || aReport.equalsIgnoreCase("IzvPoDokumentimaTotalKamata")) {
            orderBy = " GROUP BY T.SKLADISTE, T.DOK,T.SIFRAK ";
        }

        // Repeats the warehouse lookup. If no row matches, sklaid is 0 and the warehouse condition
        // is left out of both halves of the query.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean pronadjeno = !rs.isEmpty();
        int sklaid = pronadjeno ? rs.getIntAtCol("ID") : 0;
        String naziv_skladista = pronadjeno ? rs.getStringAtCol("NAZIV") : "";

        // Parameters for the printed report. r_z is passed as a ready label (for example R gives
        // "R_Z : R"), or as null when no R_Z was entered.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));
        paramsMap.put("r_z", (r_z != null) ? "R_Z : " + r_z : null);


        String sql_pink = "";

        // Each selected customer group adds one condition with one placeholder bound to sklaid.
        // Nova BH keeps R documents that have no line in the N1, CAS OSTALI or SK NOVA S groups.
        // Each other choice keeps documents with at least one line in its group, and Sve adds
        // nothing.
        if (opcija_pink) {
            sql_pink = ((radioNovaBH.isSelected()) ?
                    " AND F.R_Z='R' AND F.BRDOK NOT IN (SELECT F1.BRDOK FROM fakt AS F1 WHERE F1.SKLAID=? AND (F1.GRUPA_KOMT LIKE '%SK NOVA S%' OR F1.GRUPA_KOMT LIKE '%N1%' OR F1.GRUPA_KOMT LIKE '%CAS OSTALI%') GROUP BY F1.BRDOK)" : "")
                    + ((radioN1.isSelected()) ?
                    " AND F.BRDOK IN (SELECT F2.BRDOK FROM fakt AS F2 WHERE F2.GRUPA_KOMT LIKE '%N1%' AND F2.SKLAID=?) " : "")
                    + ((radioCas.isSelected()) ?
                    "  AND F.BRDOK IN (SELECT F3.BRDOK FROM fakt AS F3 WHERE F3.GRUPA_KOMT LIKE '%CAS OSTALI%' AND F3.SKLAID=?)" : "")

                    + ((radioSkNova.isSelected()) ?
                    " AND F.BRDOK IN (SELECT F4.BRDOK FROM fakt AS F4 WHERE F4.GRUPA_KOMT LIKE '%SK NOVA S%' AND F4.SKLAID=?)" : "");

            // With the pink option, the plain Total report groups by document and customer only,
            // so one document's lines from different warehouses merge, and it orders by document
            // and the running RBR. The kamata report keeps the default grouping.
            if (aReport.equalsIgnoreCase("IzvPoDokumentimaTotal"))
                orderBy = "  GROUP BY T.DOK,T.SIFRAK ORDER BY T.DOK,RBR,T.SIFRAK";
        }

        String whereEfakture = "";
        String whereEfaktureKnjizno  = "";
        // Applies only with ciklonizacija. Sef keeps documents with a SALESINVOICEID, Pdv
        // evidencija keeps those with an INDIVIDUALVATID, Nije poslato keeps those with neither,
        // and Sve adds nothing. Each later check overwrites the string, so the last selected
        // choice wins.
        if (Dodatak.ciklonizacija()) {
            if (radioSef.isSelected())
                whereEfakture = " AND F.SALESINVOICEID<>'' ";

            if (radioPdvEvidencija.isSelected())
                whereEfakture = " AND F.INDIVIDUALVATID<>'' ";

            if (radioNijePoslato.isSelected())
                whereEfakture = " AND F.SALESINVOICEID='' AND F.INDIVIDUALVATID='' ";
            
            // knjizna_fakt rows are filtered only by SALESINVOICEID. The 1<>1 term makes that half
            // return no rows, so Pdv evidencija and Nije poslato show only fakt rows.
            if (radioSef.isSelected())
                whereEfaktureKnjizno = " AND KO.SALESINVOICEID<>'' ";

            if (radioPdvEvidencija.isSelected())
                whereEfaktureKnjizno = " AND 1<>1 ";

            if (radioNijePoslato.isSelected())
                whereEfaktureKnjizno = " AND KO.SALESINVOICEID='' AND 1<>1 ";
        }
        
        // Parameters must follow the placeholder order of the SQL below. For fakt: sklaid, year,
        // R_Z, document range, date range, then the single customer-group sklaid. Then the same
        // list again, without the group, for knjizna_fakt. Each condition here mirrors the one
        // that adds its placeholder. Example: sklaid 7, godina 24, documents 1 to 50, no dates and
        // no R_Z give [7, 24, 1, 50, 7, 24, 1, 50].
        if (aReport.equalsIgnoreCase("IzvPoDokumentimaPregled")) {
            ArrayList<Object> params = new ArrayList<Object>();

            // parametri za dio upita nad tabelom fakt
            if (sklaid != 0)
                params.add(sklaid);
            params.add(new Integer(godina));
            if (r_z != null)
                params.add(r_z);
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }
            if (datumDo != null) {
                params.add(datumOd);
                params.add(datumDo);
            }

            // Binds the single placeholder of the chosen customer-group subquery; Sve adds none.
            if (opcija_pink && (radioNovaBH.isSelected() || radioN1.isSelected() || radioCas.isSelected() || radioSkNova.isSelected()))
                params.add(sklaid);

            // parametri za dio upita nad tabelom knjizna_fakt (iza UNION)
            if (sklaid != 0)
                params.add(sklaid);
            params.add(new Integer(godina));


            if (r_z != null)
                params.add(r_z);
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }
            if (datumDo != null) {
                params.add(datumOd);
                params.add(datumDo);
            }
            // RBR is a running number. The derived table (SELECT @b:=0) resets the MySQL session
            // variable @b, and each outer row increments it, numbering the rows 1, 2, 3.
            // knjizna_fakt rows get the constants '0001-01-01' for DATSTORNO and 'N' for STORNO,
            // and with either storno filter the 1<>1 term drops them entirely.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SKLADISTE, T.DOK,T.SIFRAK,T.DATUM,T.OPIS,T.JM,T.KOL,T.CENA,T.VRED,T.POREZ,T.UKUPNO,T.VALUTA,T.OTPREM,T.KONTO FROM (SELECT @b:=0)b, ";
            // UNION matches the halves by position, so both select the same 20 columns in the same
            // order, the names come from the fakt half, and rows identical in every column appear
            // once. Adding 0.00000001 before rounding the tax lifts a value stored as 2.34499999
            // to 2.35. With the pink option, VRED and UKUPNO subtract the four discount amounts.
            // The fakt date range uses the column chosen by the radio buttons; knjizna_fakt always
            // uses KO.DATUM.
            sql += ("(SELECT S.NAZIV AS SKLADISTE, F.BRDOK as DOK,K.SIFRA AS SIFRAK,F.DATUM,F.OPIS,F.JM,F.KOL,F.CENA,") 
                    + ((opcija_pink) ?
                        "round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2)VRED" : "round((F.VRED),2)VRED")
                    + ",round(F.IZNOSPOR + 0.00000001,2) as POREZ,"
                    + ((opcija_pink) ? "round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2)UKUPNO," : "round((F.VRED+F.IZNOSPOR),2)UKUPNO,")
                    + "F.VALUTA,F.OTPREM,F.KONTO,"
                    + " S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA,"
                    + " F.RBR,K.NAZIV AS NAZIV_KOMITENTA,F.DATSTORNO,F.STORNO"
                    + " from fakt AS F"
                    + " left outer join skla AS S on F.SKLAID = S.ID"
                    + " left outer join komt AS K on F.KOMTID = K.ID"
                    + " where "
                    + (Dodatak.ciklonizacija() ? " S.SIFRA<>4 " : " 1=1 ")
                    + ((sklaid != 0) ? " AND F.SKLAID = ?" : "")
                    + " AND (F.GODINA = ? ) "
                    + ((r_z != null) ? " AND (F.R_Z = ?) " : "")
                    + ((dok_do != 0) ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
                    + (datumDo != null ? " AND (" + (radioDatumDok.isSelected() ? "F.DATUM" : radioDatumDo.isSelected() ? "F.DATISP_DO" : "F.DATSTORNO") + " BETWEEN ? AND ?) " : "")
                    + sql_pink
                    + ((radioNestornirano.isSelected()) ? " AND F.STORNO<>'D'" : "")
                    + ((radioStornirano.isSelected()) ? " AND F.STORNO='D'" : "")
                    + ((checkPdvObveznici.isSelected()) ? " AND K.PDV='D'" : "")
                    + ((checkPdvNeObveznici.isSelected()) ? " AND K.PDV='N'" : "")
                    + whereEfakture
                    + " UNION "
                    + "SELECT S.NAZIV AS SKLADISTE, KO.BRDOK AS DOK,K.SIFRA AS SIFRAK,KO.DATUM,KO.OPIS,KO.JM,KO.KOL,KO.CENA,ROUND((KO.VRED),2)VRED,ROUND(KO.IZNOSPOR + 0.00000001,2) AS POREZ,"
                    + "ROUND((KO.VRED+KO.IZNOSPOR),2)UKUPNO,"
                    + (Opcije.verzija.equalsIgnoreCase("S") ? "KO.DATUM_FAKTURE, " : "KO.DATUM, ")
                    + "KO.OTPREM,KO.KONTO, S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA, KO.RBR,K.NAZIV AS NAZIV_KOMITENTA, "
                    + "'0001-01-01'DATSTORNO,'N'STORNO  "
                    + "FROM knjizna_fakt AS KO  "
                    + "LEFT OUTER JOIN skla AS S ON KO.SKLAID = S.ID  "
                    + "LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID "
                    + " where "
                    + (Dodatak.ciklonizacija() ? " S.SIFRA<>4 " : " 1=1 ")
                    + ((sklaid != 0) ? " AND KO.SKLAID = ?" : "")
                    + " AND (KO.GODINA = ? ) "
                    + ((r_z != null) ? " AND (KO.R_Z = ?) " : "")
                    + ((dok_do != 0) ? " AND (KO.BRDOK BETWEEN ? AND ?) " : "")
                    + (datumDo != null ? " AND (KO.DATUM BETWEEN ? AND ?) " : "")
                    + ((radioNestornirano.isSelected()) ? " AND 1<>1 " : "")
                    + ((radioStornirano.isSelected()) ? " AND 1<>1 " : "")
                    + ((checkPdvObveznici.isSelected()) ? " AND K.PDV='D'" : "")
                    + ((checkPdvNeObveznici.isSelected()) ? " AND K.PDV='N'" : "")
                    + whereEfaktureKnjizno
                    + ")T "
                    + orderBy;
            
            // Runs the query with the collected parameters and replaces pom_kartica; the table,
            // totals and report below all read from this new cursor.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            // Pregled shows only the UKUPNO total, placed after the widest label.
            if (aReport.equalsIgnoreCase("IzvPoDokumentimaPregled")) {
                txtSaldo1.setVisible(false);
                txtSaldo2.setVisible(false);
                txtSaldo3.setVisible(true);
                txtSaldo4.setVisible(false);
                txtSaldo5.setVisible(false);

                lblUkupno1.setVisible(true);
                lblUkupno3.setVisible(false);
                lblUkupno5.setVisible(false);

            }

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            configureTablePregled();
            // Totals the UKUPNO column of the cursor, rounds it to two decimals and shows it in
            // the third totals field.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO"});
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
            // The report is prepared from the cursor and paramsMap, which now includes izv_naslov,
            // before the base class takes over.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);

        } else if (aReport.equalsIgnoreCase("IzvPoDokumentimaTotal") || aReport.equalsIgnoreCase("IzvPoDokumentimaTotalKamata")) {

            // sql_pink sits after the storno and VAT conditions here, which bind nothing, so the
            // parameter order is the same as in the Pregled branch.
            ArrayList<Object> params = new ArrayList<Object>();
            // parametri za dio upita nad tabelom fakt
            if (sklaid != 0)
                params.add(sklaid);
            params.add(new Integer(godina));

            if (r_z != null)
                params.add(r_z);
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }
            if (datumDo != null) {
                params.add(datumOd);
                params.add(datumDo);
            }

            if (opcija_pink && (radioNovaBH.isSelected() || radioN1.isSelected() || radioCas.isSelected() || radioSkNova.isSelected()))
                params.add(sklaid);

            // parametri za dio upita nad tabelom knjizna_fakt (iza UNION)
            if (sklaid != 0)
                params.add(sklaid);
            params.add(new Integer(godina));


            if (r_z != null)
                params.add(r_z);
            if (dok_do != 0) {
                params.add(dok_od);
                params.add(dok_do);
            }
            if (datumDo != null) {
                params.add(datumOd);
                params.add(datumDo);
            }


            // Each inner SELECT groups by warehouse, document and customer code, so one row stands
            // for one customer on one document. Line values are rounded before summing: two lines
            // of 1.004 give 2.00, not 2.01. TOTAL includes KAMATA on top of value and tax, and
            // STORNO is blank. In the knjizna_fakt half, KO.DATUM fills DATUM, VALUTA and
            // DATSTORNO, keeping the 17 columns aligned with the fakt half.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SKLADISTE, T.DOK,T.SIFRAK,T.NAZIV_KOMITENTA,T.DATUM,T.VALUTA,T.DATSTORNO,T.VRED,T.POREZ,T.UKUPNO,T.STORNO,T.KAMATA,T.TOTAL FROM (SELECT @b:=0)b, ";
            sql += ("(SELECT S.NAZIV AS SKLADISTE, F.BRDOK as DOK, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMITENTA, F.DATUM,F.VALUTA,F.DATSTORNO,")
                    + ((opcija_pink) ?
                       "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED" : "sum(round((F.VRED),2))VRED")
                    + ",sum(round(F.IZNOSPOR + 0.00000001,2)) as POREZ,"
                    + ((opcija_pink) ? "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO," : "sum(round((F.VRED+F.IZNOSPOR),2))UKUPNO,")
                    + "sum(F.KAMATA)KAMATA," + ((opcija_pink) ? "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL," : "sum(round((F.VRED+F.IZNOSPOR+F.KAMATA),2))TOTAL,") + "''STORNO,F.OTPREM,F.KONTO,"
                    + " S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA "
                    + " from fakt AS F"
                    + " left outer join skla AS S on F.SKLAID = S.ID"
                    + " left outer join komt AS K on F.KOMTID = K.ID"
                    + " where "
                    + (Dodatak.ciklonizacija() ? " S.SIFRA<>4 " : " 1=1 ")
                    + ((sklaid != 0) ? " AND F.SKLAID = ?" : "")
                    + " AND (F.GODINA = ? ) "
                    + ((r_z != null) ? " AND (F.R_Z = ?) " : "")
                    + ((dok_do != 0) ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
                    + (datumDo != null ? " AND (" + (radioDatumDok.isSelected() ? "F.DATUM" : radioDatumDo.isSelected() ? "F.DATISP_DO" : "F.DATSTORNO") + " BETWEEN ? AND ?) " : "")
                    + ((radioNestornirano.isSelected()) ? " AND F.STORNO<>'D'" : "")
                    + ((radioStornirano.isSelected()) ? " AND F.STORNO='D'" : "")
                    + ((checkPdvObveznici.isSelected()) ? " AND K.PDV='D'" : "")
                    + ((checkPdvNeObveznici.isSelected()) ? " AND K.PDV='N'" : "")
                    + sql_pink 
                    + whereEfakture
                    + "GROUP BY SKLADISTE, DOK, SIFRAK "

                    + "UNION SELECT S.NAZIV AS SKLADISTE, KO.BRDOK as DOK, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMITENTA, KO.DATUM,KO.DATUM,KO.DATUM,"
                    + "sum(round((KO.VRED),2))VRED"
                    + ",sum(round(KO.IZNOSPOR + 0.00000001,2)) as POREZ,"
                    + "sum(round((KO.VRED+KO.IZNOSPOR),2))UKUPNO,"
                    + "sum(KO.KAMATA)KAMATA,sum(round((KO.VRED-KO.IZNOSRAB+KO.IZNOSPOR+KO.KAMATA),2))TOTAL,''STORNO,KO.OTPREM,KO.KONTO,"
                    + " S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA "
                    + " FROM knjizna_fakt AS KO  "
                    + "LEFT OUTER JOIN skla AS S ON KO.SKLAID = S.ID  "
                    + "LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID "
                    + " where "
                    + (Dodatak.ciklonizacija() ? " S.SIFRA<>4 " : " 1=1 ")
                    + ((sklaid != 0) ? " AND KO.SKLAID = ?" : "")
                    + " AND (KO.GODINA = ? ) "
                    + ((r_z != null) ? " AND (KO.R_Z = ?) " : "")
                    + ((dok_do != 0) ? " AND (KO.BRDOK BETWEEN ? AND ?) " : "")
                    + (datumDo != null ? " AND (KO.DATUM BETWEEN ? AND ?) " : "")
                    + ((radioNestornirano.isSelected()) ? " AND 1<>1 " : "")
                    + ((radioStornirano.isSelected()) ? " AND 1<>1 " : "")
                    + ((checkPdvObveznici.isSelected()) ? " AND K.PDV='D'" : "")
                    + ((checkPdvNeObveznici.isSelected()) ? " AND K.PDV='N'" : "")
                    + whereEfaktureKnjizno
                    + " GROUP BY SKLADISTE, DOK, SIFRAK)T "
                    + orderBy;

            // Replaces pom_kartica with the grouped result, which configureTableTotal and the
            // totals below then read.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

            // The plain Total shows VRED, POREZ and UKUPNO with the middle label. The kamata
            // report shows all five totals with the narrowest label.
            if (aReport.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
                txtSaldo1.setVisible(true);
                txtSaldo2.setVisible(true);
                txtSaldo3.setVisible(true);
                txtSaldo4.setVisible(false);
                txtSaldo5.setVisible(false);

                lblUkupno1.setVisible(false);
                lblUkupno3.setVisible(true);
                lblUkupno5.setVisible(false);
            }
            else {
                txtSaldo1.setVisible(true);
                txtSaldo2.setVisible(true);
                txtSaldo3.setVisible(true);
                txtSaldo4.setVisible(true);
                txtSaldo5.setVisible(true);

                lblUkupno1.setVisible(false);
                lblUkupno3.setVisible(false);
                lblUkupno5.setVisible(true);
            }
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);

            paramsMap.put("izv_naslov", naslov);

            configureTableTotal();

            // Each listed column is totalled over the cursor and shown, rounded to two decimals,
            // in txtSaldo1 to txtSaldo5 in the same order. For the plain Total, the KAMATA and
            // TOTAL fields are filled but stay hidden.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED", "POREZ", "UKUPNO", "KAMATA", "TOTAL"});

            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
            txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ"), 2)).trim());
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
            txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KAMATA"), 2)).trim());
            txtSaldo5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("TOTAL"), 2)).trim());

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);
        }
    }

    /**
     * Checks the inputs in screen order and stops at the control passed in. A field is accepted
     * once the fields before it are valid, and any other control runs the whole chain. Each
     * failure shows a message, moves focus to the field to correct and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Passing the warehouse code field is accepted without any checks.
        if (aControl == txtSifras)
            return true;

        // Refreshes the copied values so that the checks below see the current screen contents.
        saEkrana();

        // The warehouse code is required unless ciklonizacija is on, in which case it may stay 0.
        if (!Dodatak.ciklonizacija()) {
            if (sifras == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // An entered code must match a skla row of the current company (SIFRAP); the matching ID
        // is kept in sklaid.
        if (sifras != 0) {
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean pronadjeno = !rs.isEmpty();
            sklaid = pronadjeno ? rs.getIntAtCol("ID") : 0;
            if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }

        // Passing the year field writes Procedure.godina_preduzeca into it and accepts. The godina
        // == 0 check therefore applies only to later fields and other controls.
        if (aControl == txtGodina) {
            txtGodina.setText(Procedure.godina_preduzeca + "");
            return true;
        }
        else {
            if (godina == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
                SwingUtil.setFocusTo(txtGodina, true);
                return false;
            }
        }

        // R_Z is optional, so passing it needs no further check.
        if (aControl == txtR_Z)
            return true;

        // An entered warehouse code whose name field is still empty is rejected here, before the
        // document range is used.
        if (aControl == txtDokOd) {
            if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta ne postoji!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            return true;

        }
        if (aControl == txtDokDo)
            return true;

        if (aControl == txtDatumOd)
            return true;

        // A date range is required only when no upper document number is given. For example, Dok
        // do 150 with empty dates passes, but both left empty fails here.
        if (datumOd == null && dok_do == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od ako niste " + Nazivi.unijeli(false) + " broj fakture.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo)
            return true;

        if (datumDo == null && dok_do == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do ako niste " + Nazivi.unijeli(false) + " broj fakture.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates are allowed; only a Datum od later than Datum do is rejected.
        if (datumOd != null && datumDo != null && datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        return true;
    }

    /**
     * Builds the printer button and the totals row. The fourth and fifth fields and the narrowest
     * label are added only with the KAMATE option, which is also the only case with a kamata
     * report button. At first the widest label is hidden, and the middle one shows only without
     * KAMATE.
     */
    protected void layoutComponentsSaldo(Container okvir) {

        JPanel red1 = createFlowPane();

        boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);

        red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 760, 16, Color.red);
        lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
        lblUkupno5 = SwingUtil.createJLabel("Ukupno:", 350, 16, Color.red);

        red1.add(lblUkupno1);
        red1.add(lblUkupno3);

        if (opcija_kamate) {
            red1.add(lblUkupno5);
        }

        red1.add(txtSaldo1);
        red1.add(txtSaldo2);
        red1.add(txtSaldo3);


        if (opcija_kamate) {
            red1.add(txtSaldo4);
        }
        if (opcija_kamate){
            red1.add(txtSaldo5);
        }

        lblUkupno1.setVisible(false);
        lblUkupno3.setVisible(!opcija_kamate);

        okvir.add(red1);
    }

    /**
     * Applies the Pregled column widths only when the cursor has columns; otherwise the table
     * keeps its previous model.
     */
    protected void configureTablePregled() {

        if (pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);

            // Row height scales with Procedure.fh; for example, 25 * 1.2 gives 30.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 85);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", 20, 25, 100);
            SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 70, 90, 105);
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "OPIS", 80, 165, 300);
            SwingUtil.setColumn(tblSpisak, "JM", 40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "KOL", 40, 65, 120);
            SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 40, 65, 120);
            SwingUtil.setColumn(tblSpisak, "VRED", Nazivi.VRIJED(false), 40, 65, 120);
            SwingUtil.setColumn(tblSpisak, "POREZ", 40, 65, 120);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 40, 65, 120);
            // Zero widths hide VALUTA, OTPREM and KONTO while leaving them in the model.
            SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OTPREM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
            
            super.configureTable();

        }
    }

    /**
     * Applies the Total layout, switching columns by report name. The plain Total shows VALUTA,
     * DATSTORNO and a wider customer name and hides KAMATA and TOTAL; the kamata report does the
     * reverse.
     */
    protected void configureTableTotal() {

        if (pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);

            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 100);
            SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 70, 90, 105);
            if (report.equalsIgnoreCase("IzvPoDokumentimaTotal")) {
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 80, 260, 300);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 80, 215, 300);
            }
            SwingUtil.setColumn(tblSpisak, "DATUM", 40, 60, 120);
            if (report.equalsIgnoreCase("IzvPoDokumentimaTotal"))
                SwingUtil.setColumn(tblSpisak, "VALUTA", 40, 60, 120);
            else
                SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);

            if (report.equalsIgnoreCase("IzvPoDokumentimaTotal"))
                SwingUtil.setColumn(tblSpisak, "DATSTORNO", 40, 70, 100);
            else
                SwingUtil.setColumn(tblSpisak, "DATSTORNO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRED", Nazivi.VRIJED(false), 40, 60, 200);
            SwingUtil.setColumn(tblSpisak, "POREZ", 40, 60, 200);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 40, 60, 200);
            SwingUtil.setColumn(tblSpisak, "STORNO", 0, 0, 0);
            if (report.equalsIgnoreCase("IzvPoDokumentimaTotal"))
                SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
            else
                SwingUtil.setColumn(tblSpisak, "KAMATA", 40, 60, 200);
            if (report.equalsIgnoreCase("IzvPoDokumentimaTotal"))
                SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
            else
                SwingUtil.setColumn(tblSpisak, "TOTAL", 40, 60, 200);
            
            super.configureTable();

        }
    }
}
