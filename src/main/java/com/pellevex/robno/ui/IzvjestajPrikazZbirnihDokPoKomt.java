/*
 * Builds a filter form for reports on a warehouse's documents grouped by customer, runs the chosen
 * report's SQL and shows the rows in the inherited grid with a bar of column totals.
 * initComponents and the three layout methods create and place the filter fields, the report
 * buttons and the totals bar. A report button leads to printPressed, which reads the form with
 * saEkrana and checks it with unosIspravanDo. It then turns warehouse and customer codes into IDs,
 * builds SQL text with a matching positional parameter list and loads the result into pom_kartica.
 * configureTable then sets or hides grid columns for that report, and the totals bar is filled
 * before the report is prepared and passed to the superclass.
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
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Parsed filter values live in instance fields shared by saEkrana, unosIspravanDo, printPressed
 * and configureTable. configureTable therefore sees the indikator and report of the most recent
 * print, not the values currently typed on screen.
 */
public class IzvjestajPrikazZbirnihDokPoKomt extends IzvjestajMrezaFrame
{

    private static final long serialVersionUID = 1L;
    /**
     * Code entry fields are paired with read-only *Natpis fields, which show the name found for
     * the entered code. The code itself is what the queries filter on.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtDok;
    private JTextField txtZbirni;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtDatumZbirniOd;
    private JTextField txtDatumZbirniDo;
    private JTextField txtEntitet;
    private JTextField txtPdv;
    /**
     * There are nine read-only totals fields, and what each one shows depends on the report. For
     * the four totals captions, Vrednost1..5 hold the IZNOS, RABAT, BEZ_PDV, PDV and SALDO sums.
     * For "Promet po komitentima", Vrednost2..5 hold KOL_UL, KOL_IZ, IZNOS_UL and IZNOS_IZ, and
     * the other five fields are hidden.
     */
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoNabavna;
    private JTextField txtSaldoNabavnaPdv;
    private JTextField txtSaldoRazlika;
    private JTextField txtSaldoNeto;
    private JTextField txtIndikator;
    /**
     * Two "Ukupno:" labels of widths 150 and 550. printPressed shows one or neither. The wider one
     * is used when the first five totals fields are hidden, so the remaining four totals stay to
     * its right.
     */
    JLabel lblUkupno;
    JLabel lblUkupno4;
    /**
     * Copied from Procedure.godina_preduzeca in the constructor. It is bound to the P.GODINA
     * placeholder when Opcije.viseGodina is on, and it is always bound in the DokumentiPoVrstama
     * query.
     */
    private int godina=0;

    /**
     * Numeric filters filled by saEkrana. A blank field gives 0, and 0 drops both the matching
     * WHERE clause and its parameter from the query.
     */
    private int sifras=0;
    private int sifrak=0;
    private int regija=0;
    private int putnik=0;
    private int broj_dok=0;
    private int zbirni=0;
    /**
     * Document-type filter. saEkrana sets it to null when the field is empty, and null leaves out
     * the P.VRPROM condition and its parameter.
     */
    private String vrprom="";
    /**
     * SQL text for a line's sale amount, rebuilt on every print from the warehouse type. It is
     * used only by the "Promet po komitentima" query.
     */
    private String opcije_iznmald="";    
    /**
     * SQL text for the signed purchase amount of a line, rebuilt on every print. The totals query
     * sums it into NAB_IZNOS and subtracts it for RAZLIKA and NETO.
     */
    private String opcije_iznd = "";
    /**
     * Text filters where the empty string means "not filtered". indikator also decides whether the
     * totals query selects and filters on K.INDIKATOR.
     */
    private String entitet="";
    private String pdvKar="";
    private String indikator="";
    /**
     * Main and summary date ranges. The summary range is applied only when datumZbirniDo is
     * non-null, and unosIspravanDo requires both ends or neither.
     */
    private Date datumOd=null;
    private Date datumDo=null;
    private Date datumZbirniOd=null;
    private Date datumZbirniDo=null;
    /**
     * Table names carry a trailing space so they can be pasted straight into the FROM clause.
     * printPressed resets both at the start of every print. The join condition picks PR.PROMETID
     * whenever TABELA contains "promet".
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";

    /**
     * txtDatumOd is used right after super(...), so the fields must already exist by then, created
     * through initComponents. The main date range defaults to the whole company year: for year Y,
     * the fields read 01.01.Y and 31.12.Y.
     */
    public IzvjestajPrikazZbirnihDokPoKomt(Application app)   
    {
        super(app,500,265);   
        setTitle("Prikaz dokumenata po komitentima");
        godina=Procedure.godina_preduzeca;
        txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
        pack();       
    }
    
    /**
     * Every field given a ProveraUnosaListener here is one of the controls unosIspravanDo tests by
     * identity. txtRegija, txtVrsta, txtDok and txtZbirni get no such listener, and none of those
     * four is named in unosIspravanDo.
     */
    protected void initComponents()
    {
        txtSifras = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(173);
        // txtSifras gets two NazivPoKljucuListeners on the same SKLA lookup by SIFRA. This one
        // fills the warehouse name; the one below fills VRSTA_SKLADISTA into txtSifrasVrsta.
        // printPressed reads the same VRSTA_SKLADISTA again from the database rather than from
        // this field.
        txtSifras.addFocusListener(new NazivPoKljucuListener(
            txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        /*Vrsta skladišta*/
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(
            txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        /*Putnik*/
        txtPutnik = SwingUtil.createSelectAllTextField(40, true);
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(3));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(200);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(
            txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
        
        /*indikator - P, D ili F*/
        txtIndikator = SwingUtil.createSelectAllTextField(40, true);
        txtIndikator.addFocusListener(new ProveraUnosaListener(this));
        txtIndikator.setDocument(new StringDocument(1));
        
        /* Komitent */
        txtSifrak = SwingUtil.createSelectAllTextField(40, true);
        txtSifrak.setDocument(new NumberDocument(6));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(
            txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        /*Regija*/
        txtRegija = SwingUtil.createSelectAllTextField(40, true);
        txtRegija.setDocument(new NumberDocument(6));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(200);
        txtRegija.addFocusListener(new NazivPoKljucuListener(
            txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));
        /* Vrsta promene */
        txtVrsta = SwingUtil.createSelectAllTextField(40, true);
        txtVrsta.setDocument(new StringDocument(2));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(
            txtVrsta, txtVrstaNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
        /* Broj dokumenta */
        txtDok = SwingUtil.createSelectAllTextField(70, true);
        txtDok.setDocument(new NumberDocument(9));
        /* Zbirni */
        txtZbirni = SwingUtil.createSelectAllTextField(70, true);
        txtZbirni.setDocument(new NumberDocument(9));
        /* Datum od */
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        /* Datum do */
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        /* Datum zbirni od */
        txtDatumZbirniOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumZbirniOd.setDocument(new DateDocument());
        txtDatumZbirniOd.addFocusListener(new ProveraUnosaListener(this));
        /* Datum zbirni do */
        txtDatumZbirniDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumZbirniDo.setDocument(new DateDocument());
        txtDatumZbirniDo.addFocusListener(new ProveraUnosaListener(this));
        /* Entitet */
        txtEntitet = SwingUtil.createSelectAllTextField(35, true);
        txtEntitet.setDocument(new StringDocument(3));
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        /*PDV-obveznik*/
        txtPdv = SwingUtil.createSelectAllTextField(35, true);
        txtPdv.addFocusListener(new ProveraUnosaListener(this));
        txtPdv.setDocument(new DaNeDocument());
        /* value bar */
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoRazlika = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoNeto = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoNabavna = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
        txtSaldoNabavnaPdv = SwingUtil.createReadOnlyTextField(
            80, 23 , 13, SwingConstants.RIGHT , Color.red, Color.white);
    }

    /**
     * Each filter gets its own flow row, stacked in a one-column grid. Labels are mostly 95 wide,
     * so the input fields line up in a column.
     */
    protected void layoutComponentsCenter(Container container)
    {
        JPanel panelPolja = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 95));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Trg. putnik:", 95));
        row.add(txtPutnik);
        row.add(txtPutnikNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Oznaka(P, D ili F):", 95));
        row.add(txtIndikator);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 95));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:", 95));
        row.add(txtRegija);
        row.add(txtRegijaNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vr. prom:", 95));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dok.:", 95));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Zbirni:", 50));
        row.add(txtZbirni);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 95));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 50));
        row.add(txtDatumDo);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum zbirni od:", 95));
        row.add(txtDatumZbirniOd);
        row.add(SwingUtil.createJLabel("do :", 50));
        row.add(txtDatumZbirniDo);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Entitet:", 95));
        row.add(txtEntitet);
        row.add(SwingUtil.createJLabel("PDV obveznik D/N:", 119));
        row.add(txtPdv);
        panelPolja.add(row);
        container.add(panelPolja);
    }

    /**
     * The caption and report name given to each DoActionMreza match the aName and aReport strings
     * that printPressed and configureTable compare. Renaming a button requires changing those
     * comparisons too.
     */
    protected void layoutComponentsEast(Container container)
    {
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(
            this, "Totali po komitentima i dokumentima",
            "IzvTotaliPoDokSaPorezom")));
        panelDugmad.add(createButton(new DoActionMreza(
            this, "Totali po komitentima i artiklima",
            "IzvTotaliPoDokSaPorezomNomen")));
        panelDugmad.add(createButton(new DoActionMreza(
            this, "Totali po komitentima", "IzvTotalKomtPorez")));
        panelDugmad.add(createButton(new DoActionMreza(
            this, "Promet po komitentima", "IzvKomtDokPrikaz")));
        // The fifth button exists only when the TRIGEMA option is on. The same option drops the
        // warehouse requirement in unosIspravanDo and gives the OPIS grid column a visible width.
        if (Opcija.ukljuceno(Opcija.TRIGEMA))
            panelDugmad.add(createButton(new DoActionMreza(
                this, "Dokumenti po vrstama i broj artikala za komitenta",
                "DokumentiPoVrstama")));
        container.add(panelDugmad);
    }

    /**
     * The totals bar places nine fields after the labels. Visibility here starts with lblUkupno
     * shown and lblUkupno4 hidden; printPressed changes it per report.
     */
    protected void layoutComponentsSaldo(Container container)
    {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblUkupno = SwingUtil.createJLabel("Ukupno:", 150, 16, Color.red);
        row.add(lblUkupno);
        lblUkupno4 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
        row.add(lblUkupno4);
        row.add(txtSaldoNabavna);
        row.add(txtSaldoNabavnaPdv);
        row.add(txtSaldoRazlika);
        row.add(txtSaldoNeto);
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        container.add(row);
        lblUkupno.setVisible(true);
        lblUkupno4.setVisible(false);
    }

    protected void layoutComponentsWest(Container container)
    {
    }

    /**
     * Copies every form field into the parsed instance fields. printPressed and unosIspravanDo
     * both call it before reading any filter, so they never work with values from an earlier call.
     */
    @Override
    public void saEkrana()
    {
        // strToIntDef returns 0 when the text cannot be used, so a blank warehouse code leaves
        // sifras at 0. printPressed and unosIspravanDo reject that, except in the cases they
        // exempt.
        sifras= NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        sifrak= NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        regija= NumberUtil.strToIntDef(txtRegija.getText().trim(),0);
        putnik=NumberUtil.strToIntDef(txtPutnik.getText().trim(),0);
        indikator=txtIndikator.getText().trim();
        broj_dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        zbirni=NumberUtil.strToIntDef(txtZbirni.getText().trim(),0);

        // An empty type becomes null, and printPressed tests for null rather than for an empty
        // string.
        vrprom=TextUtil.nullIfEmpty(txtVrsta.getText().trim());
        // unosIspravanDo treats a null date as missing. The summary-date handling relies on the
        // null state of these two fields.
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
        datumZbirniOd=Util.strToDate(txtDatumZbirniOd.getText().trim());
        datumZbirniDo=Util.strToDate(txtDatumZbirniDo.getText().trim());
        entitet=txtEntitet.getText().trim();
        pdvKar=txtPdv.getText().trim();
    }

    /**
     * Runs the selected report. It validates the form, resolves codes to IDs, builds the SQL and a
     * parameter list in the same placeholder order, and loads the result into pom_kartica. It then
     * shows or hides the totals widgets, fills the totals, and prepares the printable report with
     * paramsMap.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        saEkrana();
        // Validation runs with the clicked control, so the staged early returns in unosIspravanDo
        // are passed only for the field controls they name.
        if(!unosIspravanDo(aControl))
            return;
        // A warehouse is required for every report except DokumentiPoVrstama. In that query a
        // sklaid of 0 simply leaves out the P.SKLAID condition.
        if (sifras==0 && !aReport.equalsIgnoreCase("DokumentiPoVrstama"))
        {
            SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }

        // Reset on every print because the join condition and FROM clause below are built from
        // these names.
        TABELA="promet ";
        TABELAS="promets ";
        // Every query from the four totals captions and "Promet po komitentima" keeps only
        // documents with a non-zero P.ZBIRNI.
        String selectZbirni=" AND P.ZBIRNI <> 0 ";
        // X-X yields zero (or NULL when the joined promets row is missing), which keeps the
        // KOL_UL/KOL_IZ/IZNOS_UL/IZNOS_IZ columns in the totals query without real values. Only
        // the "Promet po komitentima" branch replaces them with direction-aware expressions.
        String kolUlaz="PR.KOL-PR.KOL";
        String kolIzlaz="PR.KOL-PR.KOL";
        String iznosUlaz="PR.IZNMALD-PR.IZNMALD";
        String iznosIzlaz="PR.IZNMALD-PR.IZNMALD";

        // These stay blank for "Promet po komitentima", which returns one row per document line
        // without grouping.
        String orderBy=" ";
        String groupBy=" ";

        // The first warehouse lookup supplies only the name for the report header. An unknown code
        // gives an empty name rather than an error.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        CursorTableModel kursorSkla=readTab("skla");
        boolean rezultat=(!kursorSkla.isEmpty());

        // A new map is built on every print, so no header value from a previous report carries
        // over.
        paramsMap=new HashMap<>();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", (rezultat)?kursorSkla.getStringAtCol("NAZIV"):"");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do",Util.formatDate(datumDo));
        paramsMap.put("datum_zbirni_od", Util.formatDate(datumZbirniOd));
        paramsMap.put("datum_zbirni_do", Util.formatDate(datumZbirniDo));
        // The header gets the marker only when the query actually filters on it. Otherwise it gets
        // null, for example when printing "Promet po komitentima".
        paramsMap.put("indikator", (indikator.length()>0 && !aName.equalsIgnoreCase("Promet po komitentima") ?(indikator):(null)));
        paramsMap.put("filteri","Zbirni");
        // Stores the customer code and report name in inherited state used after this method.
        komtZaStampu=sifrak;
        report=aReport;
        // The caption picks grouping and ordering. For example, "Totali po komitentima i
        // artiklima" groups by customer and item code, so each customer/item pair becomes one
        // summed row.
        if(aName.equalsIgnoreCase("Totali po komitentima i dokumentima"))
        {
             groupBy = " GROUP BY P.DOK";
             orderBy = " ORDER BY K.SIFRA,P.DOK";
        }
        // This caption orders by P.ZBIRNI before P.DOK, so documents appear under their summary
        // number.
        if(aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima"))
        {
             groupBy = " GROUP BY P.DOK";
             orderBy = " ORDER BY P.ZBIRNI,P.DOK";
        }
        if(aName.equalsIgnoreCase("Totali po komitentima i artiklima"))
        {
             groupBy = " GROUP BY K.SIFRA,N.SIFRA";
             orderBy = " ORDER BY K.SIFRA,N.SIFRA";
        }
        if (aName.equalsIgnoreCase("Totali po komitentima"))
        {
            groupBy = " GROUP BY P.KOMTID";
            orderBy = " ORDER BY P.KOMTID";
        }
        // The second warehouse lookup gives the ID bound as the first parameter and the warehouse
        // type used for VAT handling. Both fall back to 0 and "" when the code is not found.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        int sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        String vrsta_skladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");

        // With Opcije.komtpred set, the customer is looked up within the current company. An
        // unknown or empty code leaves komtid at 0, and the customer condition is then left out.
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs1 = readTab("komt");
        int komtid = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0);


                // The sale amount defaults to IZNMALD. For warehouse types M or Q the VAT is taken
                // out: IZNMALD 120 with IZPDV 20 gives 100.
                opcije_iznmald="(PR.IZNMALD)";
        if (vrsta_skladista.equalsIgnoreCase("M") ||
            vrsta_skladista.equalsIgnoreCase("Q"))
                opcije_iznmald="(PR.IZNMALD-PR.IZPDV)";
        
        // Signed sum term: the first IF gives the value unless STRANA is 'I', and the second gives
        // it unless STRANA is U, N or F. Their difference is the result. With IZND 100 and KOEF 1:
        // STRANA 'U' gives 100-0=100, 'I' gives 0-100=-100, and any other STRANA gives 100-100=0.
        // KOEF -1 flips the sign first, so 'U' gives -100.
        opcije_iznd = "((IF(V.STRANA='I' ,PR.IZND-PR.IZND,"
                    + "(IF(V.KOEF=-1,PR.IZND*-1,PR.IZND ))))-"
                    + " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZND-PR.IZND,"
                    + "(IF(V.KOEF=-1,PR.IZND*-1,PR.IZND )))))";
        
        // Purchase VAT uses the same signed pattern as opcije_iznd. NIZNOS_ULPDV adds the two, for
        // example 100 purchase plus 20 VAT gives 120 for an STRANA 'U' line.
        String ulpdv="((IF(V.STRANA='I' ,PR.ULPDV-PR.ULPDV,"
                    + "(IF(V.KOEF=-1,PR.ULPDV*-1,PR.ULPDV ))))-"
                    + " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.ULPDV-PR.ULPDV,"
                    + "(IF(V.KOEF=-1,PR.ULPDV*-1,PR.ULPDV )))))";
        // Parameters must be added in exactly the order of the "?" marks in the WHERE clause:
        // warehouse, year, type, document, summary, sales rep, entity, VAT flag, customer, region,
        // main dates, summary dates, marker. Each conditional add here uses the same test as its
        // clause below.
        ArrayList<Object> params=new ArrayList<>();
        params.add(sklaid);
        // Bound only when Opcije.viseGodina is on, matching the conditional "AND P.GODINA=?" in
        // both queries.
        if(Opcije.viseGodina)
            params.add(godina);
        if(vrprom!=null)
            params.add(vrprom);
        if(broj_dok!=0)
            params.add(broj_dok);
        if(zbirni!=0)
            params.add(zbirni);
        if(putnik!=0)
            params.add(putnik);
        if(entitet.length()!=0)
            params.add(entitet);
        if(pdvKar.length()!=0)
            params.add(pdvKar);
        if(komtid!=0)
            params.add(komtid);
        if(regija!=0)
            params.add(regija);

        // The main date range is always bound. unosIspravanDo has already rejected null start or
        // end dates before this point.
        params.add(datumOd);
        params.add(datumDo);
        // Both summary dates are added when the end date is set. Validation guarantees the start
        // date is then present too, so the pair always fills the BETWEEN clause.
        if (datumZbirniDo!=null){
            params.add(datumZbirniOd);          
            params.add(datumZbirniDo);
        }
        // Uses the same condition as the INDIKATOR clause in the totals query. The "Promet po
        // komitentima" query has no such placeholder, so nothing is added for it.
        if(indikator.length()>0 && !aName.equalsIgnoreCase("Promet po komitentima"))
            params.add(indikator);            
            
        // Signed sale amount, built with the same STRANA/KOEF pattern as opcije_iznd. For example,
        // an 'I' line of 50 contributes -50 to the sums.
        String iznos = "((IF(V.STRANA='I' ,PR.IZNMALD-PR.IZNMALD,(IF(V.KOEF=-1,PR.IZNMALD*-1,PR.IZNMALD ))))-"
                     + " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZNMALD-PR.IZNMALD,"
                     + "(IF(V.KOEF=-1,PR.IZNMALD*-1,PR.IZNMALD )))))";
            // Signed discount amount. BEZ_PDV subtracts it from iznos, and NETO subtracts it after
            // the purchase amount.
            String iznosRabata="((IF(V.STRANA='I' ,PR.IZNOSRAB-PR.IZNOSRAB,(IF(V.KOEF=-1,PR.IZNOSRAB*-1,PR.IZNOSRAB ))))-"
                     + " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZNOSRAB-PR.IZNOSRAB,"
                     + "(IF(V.KOEF=-1,PR.IZNOSRAB*-1,PR.IZNOSRAB )))))";
            // Signed VAT amount, summed as PDV and added back when SALDO is computed.
            String PDV="((IF(V.STRANA='I' ,PR.IZPDV-PR.IZPDV,"
                     + "(IF(V.KOEF=-1,PR.IZPDV*-1,PR.IZPDV ))))-"
                     + " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZPDV-PR.IZPDV,"
                     + "(IF(V.KOEF=-1,PR.IZPDV*-1,PR.IZPDV )))))";
            // For warehouse types M or Q the signed VAT is taken out of iznos, so IZNOS, RAZLIKA,
            // NETO, BEZ_PDV and SALDO are all computed from the VAT-free amount.
            if (vrsta_skladista.equalsIgnoreCase("M")|| vrsta_skladista.equalsIgnoreCase("Q"))
                iznos=iznos+"-"+PDV;
        // The DokumentiPoVrstama caption matches none of the branches below, so for that report
        // this string is set only in the later block.
        String sqlZaMrezu="";
        if(aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
            || aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")
            || aName.equalsIgnoreCase("Totali po komitentima i artiklima")
            || aName.equalsIgnoreCase("Totali po komitentima"))
        {
            // Totals query, used by four captions. RAZLIKA is iznos minus purchase, NETO also
            // subtracts the discount, BEZ_PDV is iznos minus discount, and SALDO adds VAT back,
            // rounded to 2 places. Example for one 'U' line with iznos 200, purchase 150, discount
            // 10, VAT 38: RAZLIKA 50, NETO 40, BEZ_PDV 190, SALDO 228. Customers with P.KOMTID 0
            // are always excluded.
            sqlZaMrezu="SELECT LEFT(P.OPIS,1) as OPIS,(N.SIFRA) as SIFRA,(N.NAZIV)NAZIV_NOMEN,P.DOK,P.DPO as DATUM,"
                    + "(S.SIFRA) as SKLA"
                    + ",(K.SIFRA) as KOMT,(K.NAZIV) as NAZIV_KOMT,(M.NAZIV)MJESTO"
                    + ",P.ZBIRNI,P.DPOZBIRNI, " 
                    + ((indikator.length()>0 && !aName.equalsIgnoreCase("Promet po komitentima"))?( "K.INDIKATOR, "):(""))
                    + "SUM("+opcije_iznd+") AS NAB_IZNOS, "                   
                    + "SUM("+opcije_iznd+"+"+ulpdv+") AS NIZNOS_ULPDV, "                   
                    + "SUM("+iznos+"-"+opcije_iznd+") AS RAZLIKA,"
                    + "SUM("+iznos+"-"+opcije_iznd+"-"+iznosRabata+") AS NETO,"
                    + "SUM("+iznos+") AS IZNOS,"
                    + "SUM("+iznosRabata+") as RABAT,SUM("+iznos+"-"+iznosRabata+") as BEZ_PDV,SUM("+PDV+") as PDV,"
                    + "ROUND(SUM("+iznos+"-"+iznosRabata+"+"+PDV+"),2) as SALDO," + iznosUlaz + " as IZNOS_UL," + iznosIzlaz + " as IZNOS_IZ,P.VRPROM"
                    + ", (S.SIFRA)PRS,P.RACUN,PR.MALCEN,"+kolUlaz+" as KOL_UL,"
                    + kolIzlaz+" as KOL_IZ,PR.RBR,PR.RABVEL as RAB,(PR.IZNOSRAB)IZNOSRAB_B,K.PUTNIK,V.STRANA,V.KOEF "
                    + " from "+TABELA+" as P "              
                    + " LEFT OUTER JOIN "+ TABELAS +" AS PR ON " + (TABELA.contains("promet") ? "PR.PROMETID = " : "PR.PREDRACID = ") + "P.ID "
                    + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                    + " left outer join komt AS K ON P.KOMTID=K.ID"
                    + " left outer join skla AS S ON P.SKLAID=S.ID"
                    + " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? (" AND P.GODINA=C.GODINA ") : "")+ "  AND PR.NOMENID=C.NOMENID" 
                    + " left outer join mesto AS M ON K.MESTO=M.SIFRA "
                    + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? ":"")
                    + (vrprom!=null ? " and P.VRPROM = ? " : "")+
                    (broj_dok!=0 ? " and P.DOK = ? " : "")+
                    (zbirni!=0 ? " and P.ZBIRNI = ? " : "")+
                    (putnik!=0 ? " and K.PUTNIK = ? " : "")+
                    (entitet.length()!=0 ? " and K.ENTITET = ? " : "")+
                    (pdvKar.length()!=0?" and K.PDV = ? ":"")+
                    (komtid!=0 ? " and P.KOMTID = ? " : "")+
                    (regija!=0 ? " and M.REGIJA = ? " : "")+
                    " and P.KOMTID <> 0"
                    + " and P.DPO >= ? and P.DPO <= ? "
                    + (datumZbirniDo!=null ? " AND P.DPOZBIRNI between ? and ? " : "")
                    + ((indikator.length()>0 && !aName.equalsIgnoreCase("Promet po komitentima"))?" and INDIKATOR = ? ":"")
                    + selectZbirni
                    + groupBy
                    + orderBy;
        }
        // "Promet po komitentima" lists individual document lines instead of sums and splits
        // quantities and amounts by direction.
        if(aName.equalsIgnoreCase("Promet po komitentima"))
        {
            // Quantity split: with KOL 5 and KOEF 1, an 'U' line gives KOL_UL 5 and KOL_IZ 0, an
            // 'I' line gives KOL_UL 0 and KOL_IZ 5, and 'N' or 'F' lines give 0 in both.
            kolUlaz="(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PR.KOL-PR.KOL,PR.KOL*V.KOEF)) ";
            kolIzlaz="(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PR.KOL-PR.KOL,PR.KOL*V.KOEF)) ";
            // The amount split differs from the quantity split: only 'I' zeroes IZNOS_UL, while U,
            // N and F zero IZNOS_IZ. So an 'N' line of 80 with KOEF 1 appears as IZNOS_UL 80.
            iznosUlaz=" (IF(V.STRANA='I' ,PR.IZNMALD-PR.IZNMALD,PR.IZNMALD*V.KOEF))";
            iznosIzlaz=" (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PR.IZNMALD-PR.IZNMALD,PR.IZNMALD*V.KOEF))";
            
            // Line query: one row per promets line, with no GROUP BY. SALDO is always zero here,
            // and BEZ_PDV and IZNOS use the unsigned opcije_iznmald, so they ignore STRANA and
            // KOEF. Its placeholders are those of the totals query minus the INDIKATOR one.
            sqlZaMrezu="SELECT (K.SIFRA) as KOMT,(K.NAZIV) as NAZIV_KOMT,(N.SIFRA) as SIFRA,N.FAB_BROJ,"
                    + "(N.NAZIV)NAZIV_NOMEN,(M.NAZIV)MJESTO,"
                    + "P.VRPROM,P.DPO as DATUM,P.DOK,PR.RBR, "
                    + kolUlaz+" as KOL_UL,"
                    + kolIzlaz+" as KOL_IZ,"+" "                    
                    + iznosUlaz+" as IZNOS_UL,"
                    + iznosIzlaz+" as IZNOS_IZ,"
                    + "PR.RABVEL as RAB,"
                    + " P.RACUN,PR.MALCEN,(S.SIFRA)PRS,(PR.IZNOSRAB) as RABAT,(PR.IZPDV-PR.IZPDV) as SALDO,"
                    + " (" + opcije_iznmald + "-PR.IZNOSRAB) as BEZ_PDV,(PR.IZPDV) as PDV,"
                    + " (PR.IZNOSRAB)IZNOSRAB_B,K.PUTNIK,V.STRANA,P.ZBIRNI,P.DPOZBIRNI,"
                    + "("+opcije_iznmald+") AS IZNOS,(S.SIFRA) as SKLA,V.KOEF,LEFT(P.OPIS,1) as OPIS "
                    + " from "+TABELA+" as P "
                    + " LEFT OUTER JOIN "+ TABELAS +" AS PR ON " + (TABELA.contains("promet") ? "PR.PROMETID = " : "PR.PREDRACID = ") + "P.ID "
                    + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                    + " left outer join komt AS K ON P.KOMTID=K.ID"
                    + " left outer join skla AS S ON P.SKLAID=S.ID"
                    + " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? (" AND P.GODINA=C.GODINA ") : "")+ "  AND PR.NOMENID=C.NOMENID" 
                    + " left outer join mesto AS M ON K.MESTO=M.SIFRA "
                    + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? ":"")
                    + (vrprom!=null ? " and P.VRPROM = ? " : "")+
                    (broj_dok!=0 ? " and P.DOK = ? " : "")+
                    (zbirni!=0 ? " and P.ZBIRNI = ? " : "")+
                    (putnik!=0 ? " and K.PUTNIK = ? " : "")+
                    (entitet.length()!=0 ? " and K.ENTITET = ? " : "")+
                    (pdvKar.length()!=0?" and K.PDV = ? ":"")+
                    (komtid!=0 ? " and P.KOMTID = ? " : "")+
                    (regija!=0 ? " and M.REGIJA = ? " : "")+
                    " and P.KOMTID <> 0"
                    + " and P.DPO >= ? and P.DPO <= ? "
                    + (datumZbirniDo!=null ? " AND P.DPOZBIRNI between ? and ? " : "")
                    + selectZbirni
                    + groupBy
                    + orderBy;
        }
        // This report replaces the parameter list entirely. It ignores the type, document,
        // summary, sales rep, entity, VAT-flag and marker filters, and uses only warehouse, year,
        // customer, region and the main dates.
        if(aReport.equalsIgnoreCase("DokumentiPoVrstama"))
        {
            // one parameter set for each of the 11 subqueries in the UNION
            params=new ArrayList<>();
            // Each block binds, in order: warehouse if known, year (always), customer if known,
            // region if set, then the two dates. This order matches the "?" marks inside every
            // subquery's WHERE clause.
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            if(sklaid!=0)
                params.add(sklaid);
            params.add(godina);
            if(komtid!=0)
                params.add(komtid);
            if(regija!=0)
                params.add(regija);
            params.add(datumOd);
            params.add(datumDo);
            // Each UNION branch counts or sums one measure per customer and puts 0 in every other
            // column. The outer SUM grouped by T.SIFRA merges them into one row per customer. The
            // first four branches and POVRAT read promet, and the last five read predrac. @b
            // starts at 0 in the derived table b and numbers the output rows as RBR. The results
            // are then ordered by RBR.
            sqlZaMrezu="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA, T.NAZIV, CAST(SUM(T.ARTIKLI) AS SIGNED )ARTIKLI, ROUND(SUM(T.IZNOS),2) IZNOS, CAST(SUM(T.IZLAZ) AS SIGNED ) IZLAZ, CAST(SUM(T.STORNO) AS SIGNED ) STORNO, "+
"CAST(SUM(T.ULAZ) AS SIGNED ) ULAZ, CAST(SUM(T.POVRAT) AS SIGNED ) POVRAT, CAST(SUM(T.AVANS) AS SIGNED ) AVANS, CAST(SUM(T.REZERVACIJA) AS SIGNED ) REZERVACIJA, CAST(SUM(T.PREDRACUN) AS SIGNED ) PREDRACUN, "+ 
"CAST(SUM(T.STORNOAVANSA) AS SIGNED ) STORNOAVANCA, CAST(SUM(T.IZDATNICA) AS SIGNED ) IZDATNICA "+
"FROM(SELECT @b:=0)b, "+
"(SELECT K.SIFRA, K.NAZIV, SUM(PS.KOL) ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=? "+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, ROUND(SUM(IZNMALD-IZNOSRAB+IZPDV),2) IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM = 'IZ'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, COUNT(DISTINCT DOK) ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM promet AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='UL'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID, P.VRPROM "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, COUNT(DISTINCT DOK) IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='IZ'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND PS.IZNMALD>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, COUNT(DISTINCT DOK) STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='IZ'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND PS.IZNMALD<0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, COUNT(DISTINCT DOK) POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM promet AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='PK'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, COUNT(DISTINCT DOK) AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM predrac AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='AV'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, COUNT(DISTINCT DOK) REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM predrac AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='RZ'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, COUNT(DISTINCT DOK) PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "+
"FROM predrac AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='IZ'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, COUNT(DISTINCT DOK) STORNOAVANSA, 0 IZDATNICA "+
"FROM predrac AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='SA'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID "+
"UNION "+
"SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, COUNT(DISTINCT DOK) IZDATNICA "+
"FROM predrac AS P "+
"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
"LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
"LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
"LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "+
"WHERE 1=1 "+(sklaid!=0?" AND P.SKLAID=? ":"")+" AND P.GODINA=?  AND P.VRPROM='IT'"+(komtid!=0?" AND P.KOMTID=? ":"")+(regija!=0?" AND M.REGIJA=?":"")+" AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "+
"GROUP BY P.KOMTID)T "+
"GROUP BY T.SIFRA "+
"ORDER BY RBR ";
            // Both labels are hidden for this report because it shows no totals.
            lblUkupno.setVisible(false);
            lblUkupno4.setVisible(false);
        }
        // The query result becomes the grid model through configureTable. The totals below are
        // read from this same cursor.
        pom_kartica=DataCollector.vratiKursorZa(sqlZaMrezu, params);
        configureTable();
        // The totals captions show all nine totals fields and the narrow label.
        if(aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
        || aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")
        || aName.equalsIgnoreCase("Totali po komitentima i artiklima")
        || aName.equalsIgnoreCase("Totali po komitentima"))
        {
            txtSaldoNabavna.setVisible(true);
            txtSaldoNabavnaPdv.setVisible(true);
            txtSaldoRazlika.setVisible(true);
            txtSaldoNeto.setVisible(true);
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            lblUkupno.setVisible(true);
            lblUkupno4.setVisible(false);
        }
        // The line report hides the first five totals fields and shows the wide label, which spans
        // the space they leave.
        if(aName.equalsIgnoreCase("Promet po komitentima"))
        {
            txtSaldoNabavna.setVisible(false);
            txtSaldoNabavnaPdv.setVisible(false);
            txtSaldoRazlika.setVisible(false);
            txtSaldoNeto.setVisible(false);
            txtSaldoVrednost1.setVisible(false);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            lblUkupno.setVisible(false);
            lblUkupno4.setVisible(true);
        }



        super.panelS.repaint();
        // Applied after the caption-based settings above, so for this report every totals field
        // ends up hidden whatever its caption matched.
        if(aReport.equalsIgnoreCase("DokumentiPoVrstama"))
        {
            lblUkupno.setVisible(false);
            txtSaldoNabavna.setVisible(false);
            txtSaldoNabavnaPdv.setVisible(false);
            txtSaldoRazlika.setVisible(false);
            txtSaldoNeto.setVisible(false);
            txtSaldoVrednost1.setVisible(false);
            txtSaldoVrednost2.setVisible(false);
            txtSaldoVrednost3.setVisible(false);
            txtSaldoVrednost4.setVisible(false);
            txtSaldoVrednost5.setVisible(false);
        }
        // Sums nine result columns. Each sum is rounded to 2 places and formatted, so for example
        // a NETO sum of 1234.567 is shown from 1234.57.
        if(aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
        || aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")
        || aName.equalsIgnoreCase("Totali po komitentima i artiklima")
        || aName.equalsIgnoreCase("Totali po komitentima"))
        {
            Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{"NAB_IZNOS","NIZNOS_ULPDV","RAZLIKA","NETO","IZNOS","RABAT","BEZ_PDV","PDV","SALDO"});
            txtSaldoNabavna.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB_IZNOS"), 2)).trim());
            txtSaldoNabavnaPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NIZNOS_ULPDV"), 2)).trim());
            txtSaldoRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
            txtSaldoNeto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NETO"), 2)).trim());
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RABAT"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BEZ_PDV"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
        }
        
        // For the line report, the quantity and amount columns are summed into the four fields
        // that remain visible.
        if(aName.equalsIgnoreCase("Promet po komitentima"))
        {
            Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica,new String[]{"KOL_UL","KOL_IZ","IZNOS_UL","IZNOS_IZ"});
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_IZ"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
        }
        
        
        // The report title comes from the report name and caption, is added to the header map, and
        // the printable report is prepared from the same cursor that fills the grid.
        report=aReport;
        naslov=Procedure.vratiNaslovReporta(report,aName);
        paramsMap.put("izv_naslov",naslov);
        PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Staged validation: checks run in field order, and leaving a field returns true once the
     * checks for that field and the fields before it have passed. Checks for later fields run only
     * when a later field, or some other control such as a report button, is passed in.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Leaving the warehouse field never fails here, so a code can be typed and its name looked
        // up before any check runs.
        if (aControl == txtSifras)
            return true;
        saEkrana();
        // The warehouse is required unless the TRIGEMA option is on. printPressed enforces its own
        // requirement on top of this.
        if (sifras==0 && !Opcija.ukljuceno(Opcija.TRIGEMA))
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

            // A warehouse whose OZNAKA is C is rejected unless Procedure.ovlascenje is 4. A code
            // with no matching row passes this check.
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs=readTab("skla");
            boolean result=(!rs.isEmpty());
            if (result && Procedure.ovlascenje!=4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))
            {
                SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        // Leaving the sales-rep field resets the main date range to the whole company year,
        // overwriting any dates already typed.
        if (aControl==txtPutnik)
        {
            txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
            return true;
        }

       if (aControl==txtIndikator)
            return true;
        // A marker other than P, D or F (any case) is rejected. An empty marker passes because the
        // length test comes first.
        if (indikator.length() >0 && !indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F") && !indikator.equalsIgnoreCase("D") )
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite P za pravno lica, D za društveno preduzeće "
            + " ili F za fizičko lice!");
            SwingUtil.setFocusTo(txtIndikator, true);
            return false;
         }

        if (aControl==txtSifrak)
            return true;
        if (aControl==txtDatumOd)
            return true;
        // The start date is required once validation gets past txtDatumOd. The end date is checked
        // in the same staged way below.
        if(datumOd==null)
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl==txtDatumDo)
            return true;
        if(datumDo==null)
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal start and end dates pass, because only a start strictly after the end is rejected.
        if(datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl==txtDatumZbirniOd)
            return true;
        if (aControl==txtDatumZbirniDo)
            return true;
        // The summary range must be given completely or not at all. A single end date would
        // otherwise add a BETWEEN clause with a null start.
        if (datumZbirniOd != null && datumZbirniDo==null)
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnji datum!");
            SwingUtil.setFocusTo(txtDatumZbirniDo, true);
            return false;
        }
        if (datumZbirniDo != null && datumZbirniOd==null)
        {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite početni datum!");
            SwingUtil.setFocusTo(txtDatumZbirniOd, true);
            return false;
        }
        // The earlier pair checks guarantee datumZbirniOd is non-null whenever datumZbirniDo is,
        // so this comparison cannot hit a null start.
        if (datumZbirniDo != null && datumZbirniOd.after(datumZbirniDo))
        {
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma!");
            SwingUtil.setFocusTo(txtDatumZbirniOd, true);
            return false;
        }
        // These tests and the final return all give true, so entity and VAT flag get no validation
        // of their own.
        if (aControl==txtEntitet)
            return true;
        if (aControl==txtPdv)
            return true;
        return true;
    }

    /**
     * Column setup is skipped for a result with no columns, but super.configureTable still runs.
     * Row height is scaled by Procedure.fh, so 25 becomes 30 when fh is 1.2.
     */
    @Override
    protected void configureTable()
    {
        if(pom_kartica.getColumnCount()!=0)
        {
        tblSpisak.setModel(pom_kartica);
        //podešavanje širine kolona tabele//
        tblSpisak.setRowHeight((int)(25*Procedure.fh));//debljina reda
        
        // DokumentiPoVrstama has its own column set, including the STORNOAVANCA alias from the
        // outer SELECT.
        if(report.equalsIgnoreCase("DokumentiPoVrstama"))
        {
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 70, 100, 200);
            SwingUtil.setColumn(tblSpisak, "ARTIKLI", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 30, 70, 100);
            SwingUtil.setColumn(tblSpisak, "IZLAZ", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "STORNO", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "ULAZ", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "POVRAT", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "AVANS", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "REZERVACIJA", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "PREDRACUN", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "STORNOAVANCA", 10, 50, 70);
            SwingUtil.setColumn(tblSpisak, "IZDATNICA", 10, 50, 70);
        }
        else
        {
            // OPIS gets a fixed width of 50 only with TRIGEMA; otherwise all three widths are 0,
            // which collapses the column.
            if(Opcija.ukljuceno(Opcija.TRIGEMA))
                SwingUtil.setColumn(tblSpisak, "OPIS", 50, 50, 50);
            else
                SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
            // The columns listed here with widths 0, 0, 0 are collapsed for every report except
            // DokumentiPoVrstama. Some report blocks below set widths again for their own columns.
            SwingUtil.setColumn(tblSpisak, "IZNOS_UL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOS_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RAB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB_B",0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0); 
            SwingUtil.setColumn(tblSpisak, "KOMT", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "RABAT", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "BEZ_PDV", 20, 30, 85);
            
            
            SwingUtil.setColumn(tblSpisak, "PDV", 30, 85, 120);
            SwingUtil.setColumn(tblSpisak, "SALDO", 30, 100, 120);
            // The document-level totals report shows document, date, summary number and summary
            // date, and keeps the item and customer names collapsed.
            if (report.equalsIgnoreCase("IzvTotaliPoDokSaPorezom") || report.equalsIgnoreCase("TotaliPoZbirnomDokSaPorezom"))
            {
                SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 0, 0, 0); 
                SwingUtil.setColumn(tblSpisak, "SKLA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "ZBIRNI", 30, 60, 85);
                SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "NAB_IZNOS", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NIZNOS_ULPDV", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NETO", 30, 100, 120);
                // INDIKATOR exists in the result only when the totals query selected K.INDIKATOR,
                // that is, when the marker was non-empty. Validation has already limited it to P,
                // F or D.
                if(indikator.length()>0 && (indikator.equalsIgnoreCase("P") || indikator.equalsIgnoreCase("F") ||
                    indikator.equalsIgnoreCase("D")))
                        SwingUtil.setColumn(tblSpisak, "INDIKATOR", 20, 35, 220);
            }
            // The per-item totals report collapses all document columns and widens NAZIV_NOMEN,
            // because rows are per customer and item.
            if (report.equalsIgnoreCase("IzvTotaliPoDokSaPorezomNomen"))
            {
                SwingUtil.setColumn(tblSpisak, "SKLA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 160, 200, 300); 
                SwingUtil.setColumn(tblSpisak, "NAB_IZNOS", 30, 80, 120);
                SwingUtil.setColumn(tblSpisak, "NIZNOS_ULPDV", 30, 80, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 30, 80, 120);
                SwingUtil.setColumn(tblSpisak, "NETO", 30, 80, 120);
                if(indikator.length()>0 && (indikator.equalsIgnoreCase("P") || indikator.equalsIgnoreCase("F") ||
                    indikator.equalsIgnoreCase("D")))
                        SwingUtil.setColumn(tblSpisak, "INDIKATOR", 20, 35, 220);
            }
            // The per-customer totals report shows the SKLA column wide, plus DOK, while the names
            // and dates stay collapsed.
            if (report.equalsIgnoreCase("IzvTotalKomtPorez"))
            {
                SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 0, 0, 0); 
                SwingUtil.setColumn(tblSpisak, "SKLA", 120, 150, 180);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAB_IZNOS", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NIZNOS_ULPDV", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "NETO", 30, 100, 120);
                if(indikator.length()>0 && (indikator.equalsIgnoreCase("P") || indikator.equalsIgnoreCase("F")
                || indikator.equalsIgnoreCase("D")))
                        SwingUtil.setColumn(tblSpisak, "INDIKATOR", 20, 35, 220);
            }
            // The line report shows customer, item and the four direction columns, and collapses
            // the value columns whose totals it does not use.
            if (report.equalsIgnoreCase("IzvKomtDokPrikaz"))
            {
                SwingUtil.setColumn(tblSpisak, "KOMT", 20, 30, 50);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 100, 200, 300);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 30, 50);
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 100, 150, 250);
                SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 150, 200, 300);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATUM", 15, 30, 70);
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 45, 70);
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "IZNOS_UL", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "IZNOS_IZ", 60, 80, 150);
                SwingUtil.setColumn(tblSpisak, "RAB", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BEZ_PDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB_B",0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
            }
        } 
        }
        
        // Runs even when pom_kartica has no columns, after any report-specific widths have been
        // applied.
        super.configureTable();
    }  
}
