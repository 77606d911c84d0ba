/*
 * Builds a Swing report window that lists issue-side movements (V.STRANA='I') for one warehouse,
 * broken down by customer and article over a date range. As focus moves between input fields,
 * unosIspravanDo validates the form in stages, calling saEkrana first so the fields hold fresh
 * screen values. printPressed reuses those fields to build either a detail SQL query or a
 * SUM/GROUP BY totals query over promet/promets or kasa/kasas tables. It loads the result into
 * pom_kartica, sets up the table columns and fills the red total fields, then hands the cursor and
 * paramsMap to PripremiReport and the superclass.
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

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame whose filter state lives in the fields below. saEkrana writes them, unosIspravanDo
 * completes the article codes, and printPressed reads them to build SQL parameters.
 */
public class IzvjestajPrometPoKupcimaIArtiklima extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    /**
     * Read-only; filled by a NazivPoKljucuListener from SKLA.NAZIV. unosIspravanDo treats an empty
     * value as an unknown warehouse code.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtBarOd;
    /**
     * Read-only article code for the "from" bound; unosIspravanDo writes it after resolving the
     * text typed into txtBarOd.
     */
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtVrprom;
    /**
     * Read-only name of the movement type. If a type code is entered and this stays empty,
     * validation fails.
     */
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOdIz;
    private JTextField txtDatumDoIz;
    /**
     * Company year copied from Procedure in the constructor. It is bound as the P.GODINA parameter
     * when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int sifras = 0;
    /**
     * Lower article code bound. It is set by saEkrana from txtSifranOd and overwritten by the
     * nomen lookup in unosIspravanDo.
     */
    private int sifranOd = 0;
    private int sifrak = 0;
    /**
     * Trimmed "from" article text; saEkrana stores "0" when the field is blank.
     */
    private String barOd = "";
    /**
     * Upper article code bound. A value of 0 means no article range, so the BETWEEN clause and its
     * two parameters are both left out.
     */
    private int sifranDo = 0;
    private String barDo = "";
    /**
     * Movement type filter. TextUtil.nullIfEmpty makes it null when blank, and null drops both the
     * P.VRPROM condition and its parameter.
     */
    private String vrprom = "";
    private Date datumOdIz = null;
    private Date datumDoIz = null;
    private JRadioButton radioSaldoUkupno;
    private JRadioButton radioSaldoUAkciji;
    /**
     * Warehouse id field, also passed to poveziBrowseArtikal. printPressed declares its own local
     * sklaid from the skla lookup and uses that one for the query.
     */
    private int sklaid;
    /**
     * Customer id taken from kupac by SIFRA in printPressed; bound only when sifrak is non-zero.
     */
    private int kupacid = 0;
    /**
     * Last article text resolved for txtBarOd. The nomen lookup runs again only when the text
     * differs from this value (case-insensitive), which avoids a query on every focus change.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    private JTextField txtSaldoVred;
    private JTextField txtSaldoVredMoguce;
    private JTextField txtRazlika;
    /**
     * Header table used in the FROM clause. printPressed switches it, together with TABELAS,
     * between promet and kasa variants on each print.
     */
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of
     * <code>IzvjestajPrometPoKupcimaIArtiklima</code>.
     */
    public IzvjestajPrometPoKupcimaIArtiklima(Application aApp) {

        // Frame size is 680 by 360 before pack() recomputes it.
        super(aApp, 680, 360);
        setTitle("Lista prometa po kupcima i artiklima");
        godina = Procedure.godina_preduzeca;

        // With txtSifras as the control, unosIspravanDo returns true at once, so this call does no
        // validation or screen read.
        unosIspravanDo(txtSifras);

        // Empty model so the table has something to show before the first report loads.
        pom_kartica = new CursorTableModel(); 
        tblSpisak.setModel(pom_kartica);
        // Preselects movement type GR. odreagujZa then fills txtVrpromNatpis for this value
        // without waiting for a focus change.
        txtVrprom.setText("GR");
        NazivPoKljucuListener.odreagujZa(txtVrprom);

        pack();

    }

    /**
     * Creates every input and display field and wires its focus and key listeners. Each editable
     * field gets a ProveraUnosaListener bound to this frame, so leaving it runs the staged checks.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // Two NazivPoKljucuListeners on the same field look up SKLA by SIFRA: one fills the
        // warehouse name, the other fills VRSTA_SKLADISTA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));


        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(215);
        // Customer name comes from kupac.NAZIV matched on SIFRA.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "kupac", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKupac(txtSifrak, application));

        txtBarOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // Article browse uses the sklaid and godina values held at the time of this call.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        // The code and name fields next to each bar field are read-only; only unosIspravanDo
        // writes them.
        txtSifranOd = SwingUtil.createReadOnlyTextField(45);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(145);

        txtBarDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(45);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(145);

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(231);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDatumOdIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOdIz.setDocument(new DateDocument());
        txtDatumOdIz.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDoIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDoIz.setDocument(new DateDocument());
        txtDatumDoIz.addFocusListener(new ProveraUnosaListener(this));

        // The three total fields show red text on white and are filled at the end of printPressed.
        txtSaldoVred = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtSaldoVredMoguce = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtRazlika = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        // Defaults to "Saldo u akciji". This choice applies the akcija group exclusion in the SQL
        // and the saldo_akcija title only when the KASA_KUPAC option equals 3.
        radioSaldoUAkciji = SwingUtil.createJRadioButton("Saldo u akciji", true);
        radioSaldoUkupno = SwingUtil.createJRadioButton("Saldo ukupno", false);
        radioSaldoUAkciji.addActionListener(this);
        radioSaldoUkupno.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        // Returns true at once because the control is txtSifras.
        unosIspravanDo(txtSifras);
        if (radioSaldoUkupno.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
        if (radioSaldoUAkciji.isSelected())
            SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Stacks one flow row per filter in a single-column grid: warehouse, customer, article
     * from/to, movement type and the date range.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        // -------------------------------------------------------------------
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac:", 97));

        row.add(txtSifrak);
        row.add(txtSifrakNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 97));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 97));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 97));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od IZ:", 97));
        row.add(txtDatumOdIz);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDoIz);

        content.add(row);

        // -------------------------------------------------------------------

        aContainer.add(content);
    }

    /**
     * Creates five report buttons. Each passes a report key to printPressed, and that key chooses
     * the detail or totals query and the sort or grouping.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);

        panelDugmad.add(this.createButton(new DoActionMreza(this,"Promet po kupcima i artiklima","IzvPrometPoKIArtikl")));
        panelDugmad.add(this.createButton(new DoActionMreza(this,"Promet po artiklima i kupcima","IzvPrometPoArtiklIK")));
        panelDugmad.add(this.createButton(new DoActionMreza(this,"Totali po kupcima i artiklima","IzvTotalPoKIArtikl_saldo")));
        panelDugmad.add(this.createButton(new DoActionMreza(this,"Totali po artiklima i kupcima","IzvTotalPoArtiklIK")));
        panelDugmad.add(this.createButton(new DoActionMreza(this,"Totali po kupcima i dokumentima","IzvTotalPoKIDok_saldo")));


        aContainer.add(panelDugmad);



    }

    protected void layoutComponentsWest(Container aContainer) {
        // The saldo radio buttons are shown only when KASA_KUPAC is 3, the same condition that
        // adds the akcija join in printPressed.
        if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3) {
            JPanel content1 = createBorderPane();
            ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioSaldoUAkciji);
            rBtns.add(radioSaldoUkupno);
            content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.SOUTH);
            aContainer.add(content1);
        }
    }

    /**
     * Copies the screen into the filter fields. Unparsable numbers become 0 through strToIntDef's
     * default. For example, blank txtBarOd gives barOd "0", and txtSifrak "12a" gives sifrak 0.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // Util.strToDate result for each date field; unosIspravanDo rejects a null here before
        // printPressed calls getTime on it.
        datumOdIz = Util.strToDate(txtDatumOdIz.getText().trim());
        datumDoIz = Util.strToDate(txtDatumDoIz.getText().trim());
    }

    protected void configureTable() {
    }

    /**
     * Checks the full form, then looks up the warehouse, chooses the source tables, and runs one
     * of three query branches based on aReport. It then sets up the table, shows the totals and
     * prepares the report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Unless aControl is one of the input fields, every staged check runs. A true result
        // therefore guarantees non-null dates and a valid warehouse.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        String kol_b = "";
        String iznmaldB = "";
        String iznmaldBMoguce = "";
        String orderBy = "";
        // KASA_KUPAC equal to 3 adds the akcija join and, when "Saldo u akciji" is selected, the
        // group exclusion filter.
        boolean opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        boolean kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1; 
        // With catalogue display on, the article name becomes KATBROJ and NAZIV joined by " - ",
        // and concat_ws skips a null KATBROJ; otherwise it is plain N.NAZIV.
        String nazivArtikla = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN," : " N.NAZIV NAZIVNOMEN,";

        // These two conditions feed the next readTab on skla, so the warehouse row is read for
        // this company and code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");

        boolean result = !rs.isEmpty();
        // Local warehouse id bound as the first SQL parameter; 0 if no row was found.
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // && binds before ||, so promet is used when a non-GR type is set or the kasa option is
        // off. For example, vrprom "MP" gives promet/promets, while vrprom null or GR with the
        // option at 1 and sklaid 7 gives kasa7/kasas7.
        if(vrprom != null && !vrprom.equalsIgnoreCase("GR") || !Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
            TABELA = "promet";
            TABELAS = "promets" ;
        }else {
            kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1;
            // The warehouse id is appended only when the option equals 1; any other switched-on
            // value uses plain kasa and kasas.
            TABELA = "kasa" + (kasas_po_skladistu ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu ? sklaid : "");
        }

        // Fresh map on each print; holds the header values the prepared report receives.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOdIz));
        paramsMap.put("datum_do", Util.formatDate(datumDoIz));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
        paramsMap.put("saldo_akcija", radioSaldoUAkciji.isSelected() ? "SALDO U AKCIJI" : "SALDO UKUPNO");

        // Selected customer code kept for printing.
        komtZaStampu = sifrak;

        // Detail branch: one row per document line without aggregation, sorted by customer then
        // article or the reverse.
        if (aReport.equalsIgnoreCase("IzvPrometPoKIArtikl") || aReport.equalsIgnoreCase("IzvPrometPoArtiklIK")) {
            // Signed quantity: U, N and F sides give KOL-KOL, which is 0; KOEF -1 negates;
            // anything else keeps KOL. For example, KOL 5 with KOEF -1 gives -5.
            kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
            // Same sign rule applied to the line amount IZNMALD.
            iznmaldB = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            // When the DODATAKPOPREDUZECU option equals 401, a value at the list price NOMENCEN is
            // added, rounded to 2 decimals. For example, KOL 3 at 4.175 rounds to 12.53, which is
            // then negated when KOEF is -1.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)  
                iznmaldBMoguce = " PS.NOMENCEN, ((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,ROUND(PS.KOL*PS.NOMENCEN,2)*-1,ROUND(PS.KOL*PS.NOMENCEN,2) )))))VRED_IZMOGUCI,";

            // Sorting is done inside the derived table T, so the RBR counter numbers rows in that
            // order.
            if (aReport.equalsIgnoreCase("IzvPrometPoArtiklIK"))
                orderBy = " ORDER BY N.SIFRA,K.SIFRA,P.DPO ";
            if (aReport.equalsIgnoreCase("IzvPrometPoKIArtikl"))
                orderBy = " ORDER BY K.SIFRA,N.SIFRA,P.DPO ";

            // Parameter order must match the ? marks added conditionally in the WHERE clause:
            // sklaid, optional year, optional type, optional customer id, optional code pair, then
            // the two dates. For example, type GR with no customer or range gives four values.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (Opcije.komtpred) {
                // The company condition is added only when Opcije.komtpred is set; the SIFRA
                // condition below always applies to the kupac lookup.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel komt = findCol("kupac", "ID");
            // An unknown customer code gives kupacid 0. The K.ID = ? filter then matches no row,
            // because rows with K.ID 0 are already excluded.
            kupacid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

            if (vrprom != null) {
                params.add(new String(vrprom));
            }
            if (sifrak != 0) {
                params.add(new Integer(kupacid));
            }
            // Both bounds are bound only when the upper bound is set; validation has already
            // rejected a lower bound without an upper one.
            if (sifranDo != 0) {
                params.add(new Integer(sifranOd));
                params.add(new Integer(sifranDo));
            }
            // Dates are converted to java.sql.Date for the BETWEEN on P.DPO.
            params.add(new java.sql.Date(datumOdIz.getTime()));
            params.add(new java.sql.Date(datumDoIz.getTime()));

            // The cross join with (SELECT @b:=0) resets the MySQL user variable, and @b:=@b+1
            // gives each outer row a running number RBR starting at 1.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.SIFRAN,T.DOK,T.RED,T.DATUM,T.VRSTA,T.KOL_IZ,T.SALDO,T.CIJENA,T.VRED_IZ,"
                    + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? "T.NOMENCEN, T.VRED_IZMOGUCI, (T.VRED_IZMOGUCI-T.VRED_IZ) AS RAZLIKA," : "")
                    + "T.SIFRAS,T.NAZIVNOMEN,T.JM,T.NAZIVKOMT,T.STRANA,T.KOEF"
                    + " FROM (SELECT @b:=0)b, ";
            {

                // With kasas_po_skladistu on, kupacpromet is matched on warehouse, type, document
                // and PRSID; otherwise it is matched on the header id. K.ID <>0 keeps only rows
                // linked to a customer. The group filter wraps both the list and the code in
                // commas, so for a list "3,12" the code 12 matches ",12," but code 1 does not.
                sql += "(SELECT K.SIFRA SIFRAK, N.SIFRA AS SIFRAN, P.DOK,PS.RBR as RED, P.DPO DATUM,P.VRPROM VRSTA,("
                        + kol_b
                        + ")KOL_IZ,((" + kol_b + ")) SALDO,PS.MALCEN CIJENA,("
                        + iznmaldB
                        + ")VRED_IZ,S.SIFRA SIFRAS, " + nazivArtikla
                        + iznmaldBMoguce
                        + " N.JM,"
                        + " (K.NAZIV)NAZIVKOMT,V.STRANA,V.KOEF "
                        + " FROM " + TABELA + " AS P "
                        + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID"

                        + (kasas_po_skladistu ?
                    " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID "
                        :" LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID")

                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                        + (opcijaKasaKupacObracun ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO" : "")
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "
                        + (Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA " : "")
                        + "  AND PS.NOMENID=LAGER.NOMENID"
                        + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                        + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
                        + " WHERE  P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND V.STRANA='I' AND K.ID <>0 "
                        + (vrprom != null ? " AND P.VRPROM = ? " : "")
                        + (sifrak != 0 ? " AND K.ID = ?  " : "") + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                        + (opcijaKasaKupacObracun && radioSaldoUAkciji.isSelected() ? " AND N.GRUPAID NOT IN(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',A.GRUPE_BEZ_AKCIJE,',')),CONCAT(',',SIFRA,',')  ) > 0) " : "")
                        + " AND P.DPO BETWEEN ? AND ? "
                        + orderBy
                        + ")T";

            }
            // Replaces the model with the query result; configureTableAnalitika then binds it to
            // the table.
            pom_kartica = DataCollector.vratiKursorZa(sql, params);

            report = aReport;
            // The report title comes from Procedure and is also passed to the report as
            // izv_naslov.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTableAnalitika();

        } else {
            // Totals branch: the same sign rules wrapped in SUM, with GROUP BY placed in orderBy.
            if (aReport.equalsIgnoreCase("IzvTotalPoKIArtikl_saldo") || aReport.equalsIgnoreCase("IzvTotalPoArtiklIK") || aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo")) {
                kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                iznmaldB = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
                    iznmaldBMoguce = " SUM((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,ROUND(PS.KOL*PS.NOMENCEN,2)*-1,ROUND(PS.KOL*PS.NOMENCEN,2) )))))VRED_IZMOGUCI,";

                // The three keys give different groupings; IzvTotalPoKIDok_saldo groups by
                // customer and document instead of article.
                if (aReport.equalsIgnoreCase("IzvTotalPoArtiklIK"))
                    orderBy = " GROUP BY N.SIFRA,K.SIFRA ";
                if (aReport.equalsIgnoreCase("IzvTotalPoKIArtikl_saldo"))
                    orderBy = " GROUP BY K.SIFRA,N.SIFRA ";
                if (aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo"))
                    orderBy = " GROUP BY K.SIFRA,P.DOK ";

                // Same parameter order as in the detail branch; this WHERE clause has the same
                // conditional ? marks.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);

                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("kupac", "ID");

                kupacid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
                if (vrprom != null) {
                    params.add(new String(vrprom));
                }
                if (sifrak != 0) {
                    params.add(new Integer(kupacid));
                }
                if (sifranDo != 0) {
                    params.add(new Integer(sifranOd));
                    params.add(new Integer(sifranDo));
                }
                params.add(new java.sql.Date(datumOdIz.getTime()));
                params.add(new java.sql.Date(datumDoIz.getTime()));

                // For the per-document totals, DOK, DATUM and VRED_IZ replace the article, unit,
                // price and quantity columns. RAZLIKA equals VRED_IZMOGUCI minus VRED_IZ; for
                // example, 120 minus 100 gives 20.
                String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.NAZIVKOMT,"
                        + (aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo") ? "T.DOK,T.DATUM,T.VRED_IZ," : "T.SIFRAN,T.NAZIVNOMEN,T.JM,T.CIJENA,T.KOL_IZ,T.VRED_IZ,")
                        + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? " T.VRED_IZMOGUCI, (T.VRED_IZMOGUCI-T.VRED_IZ) AS RAZLIKA," : "")
                        + "T.SIFRAS"
                        + " FROM (SELECT @b:=0)b, ";
                {

                    // This query has no lager, porez or poslovna joins, and it joins nomen before
                    // kupacpromet.
                    sql += "(SELECT K.SIFRA SIFRAK,(K.NAZIV)NAZIVKOMT, "
                            + (aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo") ? "P.DOK ,P.DPO DATUM,(" + iznmaldB + ")VRED_IZ," + iznmaldBMoguce + "S.SIFRA SIFRAS "
                            : "N.SIFRA AS SIFRAN," + nazivArtikla + "N.JM,"
                            + "PS.MALCEN CIJENA,(" + kol_b + ")KOL_IZ,(" + iznmaldB + ")VRED_IZ,"
                            + iznmaldBMoguce
                            + "S.SIFRA SIFRAS ")
                            + " FROM "
                            + TABELA + " AS P "
                            + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID"
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                            + (kasas_po_skladistu ?
                            " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID "
                            :" LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID")
                            + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                            + (opcijaKasaKupacObracun ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO" : "")
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                            + " WHERE  P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                            + " AND V.STRANA='I' AND K.ID <>0 "
                            + (vrprom != null ? " AND P.VRPROM = ? " : "")
                            + (sifrak != 0 ? " AND K.ID = ?  " : "") + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                            + (opcijaKasaKupacObracun && radioSaldoUAkciji.isSelected() ? " AND N.GRUPAID NOT IN(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',A.GRUPE_BEZ_AKCIJE,',')),CONCAT(',',SIFRA,',')  ) > 0) " : "")
                            + " AND P.DPO BETWEEN ? AND ? "
                            + orderBy
                            + ")T";
                }
                // This call also passes a "set @brojac=0" statement along with the query.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

                // Totals reports use the totals column layout, not the detail one.
                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                configureTableTotali();
            } else {
                // Any other report key reaches this branch and builds the same totals query. If
                // none of the three keys matches, orderBy stays empty and the SUM runs with no
                // GROUP BY.
                kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
                iznmaldB = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
                if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
                    iznmaldBMoguce = " SUM((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,ROUND(PS.KOL*PS.NOMENCEN,2)*-1,ROUND(PS.KOL*PS.NOMENCEN,2) )))))VRED_IZMOGUCI,";

                if (aReport.equalsIgnoreCase("IzvTotalPoArtiklIK"))
                    orderBy = " GROUP BY N.SIFRA,K.SIFRA ";
                if (aReport.equalsIgnoreCase("IzvTotalPoKIArtikl_saldo"))
                    orderBy = " GROUP BY K.SIFRA,N.SIFRA ";
                if (aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo"))
                    orderBy = " GROUP BY K.SIFRA,P.DOK ";

                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);

                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel komt = findCol("kupac", "ID");

                kupacid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
                if (vrprom != null) {
                    params.add(new String(vrprom));
                }
                if (sifrak != 0) {
                    params.add(new Integer(kupacid));
                }
                if (sifranDo != 0) {
                    params.add(new Integer(sifranOd));
                    params.add(new Integer(sifranDo));
                }
                params.add(new java.sql.Date(datumOdIz.getTime()));
                params.add(new java.sql.Date(datumDoIz.getTime()));

                String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.NAZIVKOMT,"
                        + (aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo") ? "T.DOK,T.DATUM,T.VRED_IZ," : "T.SIFRAN,T.NAZIVNOMEN,T.JM,T.CIJENA,T.KOL_IZ,T.VRED_IZ,")
                        + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? " T.VRED_IZMOGUCI, (T.VRED_IZMOGUCI-T.VRED_IZ) AS RAZLIKA," : "")
                        + "T.SIFRAS"
                        + " FROM (SELECT @b:=0)b, ";
                {
                    sql += "(SELECT K.SIFRA SIFRAK,(K.NAZIV)NAZIVKOMT, "
                            + (aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo") ? "P.DOK ,P.DPO DATUM,(" + iznmaldB + ")VRED_IZ," + iznmaldBMoguce + "S.SIFRA SIFRAS "
                            : "N.SIFRA AS SIFRAN," + nazivArtikla + "N.JM,"
                            + "PS.MALCEN CIJENA,(" + kol_b + ")KOL_IZ,(" + iznmaldB + ")VRED_IZ,"
                            + iznmaldBMoguce
                            + "S.SIFRA SIFRAS ")
                            + " FROM "
                            + TABELA + " AS P "
                            + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID"
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                            + (kasas_po_skladistu ?
                            " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM  AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID "
                            :" LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID")
                            + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                            + (opcijaKasaKupacObracun ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO" : "")
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                            + " WHERE  P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                            + " AND V.STRANA='I' AND K.ID <>0 "
                            + (vrprom != null ? " AND P.VRPROM = ? " : "")
                            + (sifrak != 0 ? " AND K.ID = ?  " : "") + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                            + (opcijaKasaKupacObracun && radioSaldoUAkciji.isSelected() ? " AND N.GRUPAID NOT IN(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',A.GRUPE_BEZ_AKCIJE,',')),CONCAT(',',SIFRA,',')  ) > 0) " : "")
                            + " AND P.DPO BETWEEN ? AND ? "
                            + orderBy
                            + ")T";
                }

                // Same loading call as in the named totals branch.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

                report = aReport;
                naslov = Procedure.vratiNaslovReporta(report, aName);
                paramsMap.put("izv_naslov", naslov);
                configureTableTotali();
            }
        }
        // Column sums over the loaded cursor; with option 401 the extra value and difference
        // columns are summed too.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? new String[]{"VRED_IZ", "VRED_IZMOGUCI", "RAZLIKA"} : new String[]{"VRED_IZ"});

        // Rounded to 2 decimals before formatting. For example, a sum of 1234.567 is shown as
        // 1234.57 in the number format.
        txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());

        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
            txtSaldoVredMoguce.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZMOGUCI"), 2)).trim());
            txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
        }

        // The report is prepared before the superclass print step so that step has the cursor and
        // parameters ready.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }
    /**
     * Bottom row with the printer button and the red totals. The label width shrinks from 655 to
     * 255 when option 401 adds two more total fields.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane(); 
        row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));

        row.add(SwingUtil.createJLabel("Ukupno:", Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? 255 : 655, 22, Color.red));
        row.add(txtSaldoVred);
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
            row.add(txtSaldoVredMoguce);
            row.add(txtRazlika);
        }
        aContainer.add(row);
    }

    /**
     * Staged validation: checks run in form order and return true as soon as aControl, the field
     * being left, is reached, so later fields are not checked yet. For any other control, all
     * checks run. Each failure shows a message and moves focus to the field at fault.
     */
    public boolean unosIspravanDo(Component aControl) {

        // The first field is never blocked, which lets the frame open and lets the user leave it
        // freely.
        if (aControl == txtSifras) {
            return true;
        }
        // Reads the screen first so every later check sees current values.
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        // Reads the warehouse row for the company and code; its OZNAKA decides the access rule
        // below.
        CursorTableModel rs = readTab("skla");

        boolean result = !rs.isEmpty(); 
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

        if (result) {
            // A warehouse marked C is rejected unless Procedure.ovlascenje equals 4.
            if (!(Procedure.ovlascenje == 4) && oznaka.equalsIgnoreCase("C")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else {
                if (txtSifrasNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return false;
                }
                if (aControl == txtSifrak) {
                    // Leaving the customer field fills the date range with the first and last day
                    // of the company year, for example 01.01.Y and 31.12.Y.
                    txtDatumOdIz.setText("01.01." + Procedure.godina_preduzeca);
                    txtDatumDoIz.setText("31.12." + Procedure.godina_preduzeca);
                    return true;
                }
                if (aControl == txtBarOd) {
                    // Rebinds the article browse on the "from" field with the current sklaid and
                    // godina.
                    KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                    return true;
                }
                // Resolves the "from" text once per change. nadjiNomenId maps it to a nomen id,
                // and the row supplies code and name. With no row, the text itself is parsed as a
                // code, so "150" gives 150 and "X1" gives 0.
                if ((txtBarOd.getText().length() > 0 && (!barOd.equalsIgnoreCase(barOdStari)))) {
                    barOdStari = barOd;

                    dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                    CursorTableModel rs1 = readTab("nomen");
                    boolean result1 = !rs1.isEmpty();

                    if (result1) {
                        sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                        txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                        txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                    } else {
                        sifranOd = NumberUtil.strToIntDef(barOd, 0);
                        txtSifranOd.setText("" + sifranOd);
                        txtSifranOdNatpis.setText("");
                    }
                } else if (txtBarOd.getText().length() == 0) {
                    barOdStari = "";
                    sifranOd = 0;
                    txtSifranOd.setText("");
                    txtSifranOdNatpis.setText("");
                }
                if (aControl == txtBarDo) {
                    // Leaving the "to" field copies the "from" text into it, so a single-article
                    // range needs only one entry.
                    txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
                    KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                    return true;
                }
                // Same once-per-change lookup for the upper bound, tracked by barDoStari.
                if ((txtBarDo.getText().length() > 0 && (!barDo.equalsIgnoreCase(barDoStari)))) {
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
                        txtSifranDo.setText("" + sifranDo);
                        txtSifranDoNatpis.setText("");
                    }
                } else if (txtBarDo.getText().length() == 0) {
                    barDoStari = "";
                    sifranDo = 0;
                    txtSifranDo.setText("");
                    txtSifranDoNatpis.setText("");
                }
                // A lower bound needs an upper one. For example, from 5 with no "to" gives an
                // error.
                if (sifranOd > 0 && sifranDo == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla!");
                    SwingUtil.setFocusTo(txtBarDo, true);
                    return false;
                }
                // With both bounds at 0 this passes. For example, from 10 and to 5 fails here.
                if (sifranOd > sifranDo) {
                    SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge!");
                    SwingUtil.setFocusTo(txtBarOd, true);
                    return false;
                }
                if (aControl == txtVrprom) {
                    return true;
                }
                // A blank type skips the check; a typed type must have resolved to a name.
                if (vrprom != null) {
                    if (txtVrpromNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
                        SwingUtil.setFocusTo(txtVrprom, true);
                        return false;
                    }
                }
                if (aControl == txtDatumOdIz) {
                    return true;
                }
                if (datumOdIz == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
                    SwingUtil.setFocusTo(txtDatumOdIz, true);
                    return false;
                }
                if (aControl == txtDatumDoIz) {
                    return true;
                }
                if (datumDoIz == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
                    SwingUtil.setFocusTo(txtDatumDoIz, true);
                    return false;
                }
                // The same day for both bounds is allowed; only a start after the end is rejected.
                if (datumOdIz.after(datumDoIz)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Početni ne može biti veći od krajnjeg datuma!");
                    SwingUtil.setFocusTo(txtDatumOdIz, true);
                    return false;
                }
            }
        } else {
            // No warehouse row for this company and code.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        return true;
    }

    /**
     * Column layout for the totals reports, applied only when the result has columns. Zero widths
     * are used for columns the chosen report does not show.
     */
    protected void configureTableTotali() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; for example, a factor of 1.2 gives 30 pixels.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);

            // The customer name shows for the article-first and per-document totals and gets zero
            // width for the customer-first totals.
            if (report.contains("IzvTotalPoArtiklIK") || report.equalsIgnoreCase("IzvTotalPoKIDok_saldo"))
                SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC", 200, 650, 930);
            else
                SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC", 0, 0, 0);

            // Per-document totals have no article columns, so only DOK and DATUM are set up here.
            if (report.equalsIgnoreCase("IzvTotalPoKIDok_saldo")) {
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 100, 150);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30, 100, 150);
            } else {
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 105);
                if (report.contains("IzvTotalPoArtiklIK"))
                    SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);
                else
                    SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 200, 650, 730);
                SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 65);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 60, 120, 140);
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 120, 140);
            }
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 120, 140);

            // The extra value and difference columns exist only when option 401 added them to the
            // query.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                SwingUtil.setColumn(tblSpisak, "VRED_IZMOGUCI", "VRED. BEZ RAB.", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 95, 120);
            }
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
        }
    }

    /**
     * Column layout for the detail reports: codes, document, line, date, type and the value
     * columns. The names, unit, side and coefficient columns get zero width.
     */
    protected void configureTableAnalitika() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 80, 100);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 40, 100);

            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "SALDO", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 95, 120);
            // These columns are selected only under option 401, so they are configured only then.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                SwingUtil.setColumn(tblSpisak, "NOMENCEN", "CENA BEZ RAB.", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "VRED_IZMOGUCI", "VRED. BEZ RAB.", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 95, 120);
            }
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
        }
        //Podesavamo aktivnost dugmadi
        super.configureTable();
    }

}
