/*
 * Report screen that filters documents from the promet or predrac tables and runs one of several
 * SQL reports oriented around partners. Filters cover warehouse, salesman, partner indicator,
 * partner, region, transaction type, document and batch number, date ranges, entity and VAT flag.
 * A report button leads to printPressed, which copies the form into instance fields via saEkrana
 * and validates them through unosIspravanDo. It then builds the SQL text with a matching
 * positional parameter list, loads the cursor into pom_kartica and lets configureTable size the
 * grid for the chosen report. Column sums fill the read-only totals fields, and the same cursor
 * and paramsMap go to PripremiReport.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrikazDokPoKomt extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Checkbox labelled "Novi komitent"; saEkrana copies its state into noviKomitent.
     */
    private JCheckBox checkNoviKomitent;
    /**
     * When true, both detail queries add an anti-join that keeps only partners with no promet row
     * dated before datumOd. datumOd is then bound first in the parameter list, for the subquery
     * placeholder.
     */
    private boolean noviKomitent;
    private JTextField txtSifras;
    /**
     * Read-only. The NazivPoKljucuListener on txtSifras is given table SKLA, key SIFRA and column
     * NAZIV for this field. A second listener targets txtSifrasVrsta with column VRSTA_SKLADISTA.
     */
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
    /**
     * Document number and batch number; a zero value leaves out the P.DOK and P.ZBIRNI conditions
     * and their parameters.
     */
    private JTextField txtDok;
    private JTextField txtZbirni;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtDatumZbirniOd;
    private JTextField txtDatumZbirniDo;
    /**
     * Entity code and VAT-payer flag, compared against K.ENTITET and K.PDV only when non-empty
     * after trimming.
     */
    private JTextField txtEntitet;
    private JTextField txtPdv;
    /**
     * The nine totals fields. printPressed decides, per report, which are visible and which column
     * sum each one shows.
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
     * lblUkupno is 150 wide and heads the full totals row. lblUkupno4 is 550 wide and replaces it
     * for "Promet po komitentima", when lblUkupno and five 80-wide fields are hidden: 150 + 5 × 80
     * = 550, so the four remaining fields keep their place.
     */
    JLabel lblUkupno, lblUkupno4;
    /**
     * Filter state filled by saEkrana. A zero number or an empty string means the matching WHERE
     * condition and its parameter are left out of the query.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifrak = 0;
    private int regija = 0;
    private int putnik = 0;
    private int broj_dok = 0;
    private int zbirni = 0;
    /**
     * Null when the text box is blank; the queries test vrprom != null to decide whether to add
     * the P.VRPROM condition and its parameter.
     */
    private String vrprom = "";
    /**
     * SQL fragments built in printPressed. opcije_iznmald is the line amount used by "Promet po
     * komitentima"; opcije_iznd is the purchase amount used in the totals query.
     */
    private String opcije_iznmald = "";
    private String opcije_iznd = "";
    private String entitet = "";
    private String pdvKar = "";
    private String indikator = "";
    /**
     * Parsed from the text boxes by saEkrana; unosIspravanDo treats null as an empty field.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private Date datumZbirniOd = null;
    private Date datumZbirniDo = null;
    /**
     * Main and item tables for the current run; printPressed switches both to predrac/predracs
     * when that radio is selected. The trailing space does no harm because the value sits between
     * " from " and " as P ". TABELA.contains("promet") decides whether items join through PROMETID
     * or PREDRACID.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    /**
     * Three radio sets: the table source, MP/VP/Sve (placed on screen only with TRIGEMA) and the
     * batch filter (placed only without TRIGEMA).
     */
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    private JRadioButton radioMP;
    private JRadioButton radioVP;
    private JRadioButton radioSve;
    private JRadioButton radioZbirni;
    private JRadioButton radioBezZbirnih;
    private JRadioButton radioSviRacuni;

    /**
     * The base class gets the 500×265 size. The date range then defaults to the whole company
     * year, 01.01.Y to 31.12.Y for Procedure.godina_preduzeca = Y, and godina keeps Y for the
     * GODINA parameters.
     */
    public IzvjestajPrikazDokPoKomt(Application app) {
        super(app, 500, 265);

        setTitle("Prikaz dokumenata po komitentima");
        godina = Procedure.godina_preduzeca;
        txtDatumOd.setText("01.01." + (Procedure.godina_preduzeca));//prvi dan u godni preduzeca
        txtDatumDo.setText("31.12." + (Procedure.godina_preduzeca));//zadnji dan u godini preduzeca
        pack();
    }

    @Override
    protected void initComponents() {
        // Fields given a ProveraUnosaListener(this) are exactly the ones unosIspravanDo has an
        // early return for; txtRegija, txtVrsta, txtDok and txtZbirni have none. Each lookup field
        // pairs a NazivPoKljucuListener, which names the table, key column and text column, with a
        // browse key listener from KeyListeners.
        checkNoviKomitent = SwingUtil.createJCheckBox("Novi komitent");
        txtSifras = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(173);
        // Two lookups on the same field fill two different read-only targets from the same SKLA
        // row: the name and the warehouse type.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtPutnik = SwingUtil.createSelectAllTextField(40, true);
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(3));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(200);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
        // Partner indicator of one character; unosIspravanDo accepts only empty or P, D, F in any
        // case.
        txtIndikator = SwingUtil.createSelectAllTextField(40, true);
        txtIndikator.addFocusListener(new ProveraUnosaListener(this));
        txtIndikator.setDocument(new StringDocument(1));
        txtSifrak = SwingUtil.createSelectAllTextField(40, true);
        txtSifrak.setDocument(new NumberDocument(6));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtRegija = SwingUtil.createSelectAllTextField(40, true);
        txtRegija.setDocument(new NumberDocument(6));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(200);
        txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));
        txtVrsta = SwingUtil.createSelectAllTextField(40, true);
        txtVrsta.setDocument(new StringDocument(2));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200);
        // The transaction-type lookup uses VRSTA as its key column, unlike the other lookups,
        // which key on SIFRA.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
        txtDok = SwingUtil.createSelectAllTextField(70, true);
        txtDok.setDocument(new NumberDocument(9));
        txtZbirni = SwingUtil.createSelectAllTextField(70, true);
        txtZbirni.setDocument(new NumberDocument(9));
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumZbirniOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumZbirniOd.setDocument(new DateDocument());
        txtDatumZbirniOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumZbirniDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumZbirniDo.setDocument(new DateDocument());
        txtDatumZbirniDo.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet = SwingUtil.createSelectAllTextField(35, true);
        txtEntitet.setDocument(new StringDocument(3));
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        txtPdv = SwingUtil.createSelectAllTextField(35, true);
        txtPdv.addFocusListener(new ProveraUnosaListener(this));
        txtPdv.setDocument(new DaNeDocument());
        // Nine identical read-only totals fields; visibility and text are set per report in
        // printPressed.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoRazlika = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoNeto = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoNabavna = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoNabavnaPdv = SwingUtil.createReadOnlyTextField(80, 23, 13, SwingConstants.RIGHT, Color.red, Color.white);
        // The defaults select Promet, Sve and Svi računi, so each set starts at its no-filter
        // choice. Both the MP/VP set and the batch set are created, but only one is laid out. The
        // hidden one stays at its default and so adds no SQL condition.
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);

        radioMP = SwingUtil.createJRadioButton("MP", false);
        radioVP = SwingUtil.createJRadioButton("VP", false);
        radioSve = SwingUtil.createJRadioButton("Sve", true);

        radioZbirni = SwingUtil.createJRadioButton("Zbirni", false);
        radioBezZbirnih = SwingUtil.createJRadioButton("Bez zbirnih", false);
        radioSviRacuni = SwingUtil.createJRadioButton("Svi računi", true);
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        // One row per filter in a single-column grid. The top-down order of the validated fields
        // here is the order in which unosIspravanDo checks them.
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

    @Override
    protected void layoutComponentsEast(Container container) {
        // Each DoActionMreza gets a button label and a report name. printPressed and
        // configureTable compare against these exact strings, so any label or name changed here
        // must be changed there as well.
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this,
                "Totali po komitentima i dokumentima", "IzvTotaliPoDokSaPorezom")));
        // The batch-grouped totals button appears only without TRIGEMA; the DokumentiPoVrstama
        // button appears only with it.
        if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
            panelDugmad.add(createButton(new DoActionMreza(this,
                    "Totali po komitentima, zbirnim i dokumentima", "TotaliPoZbirnomDokSaPorezom")));
        }
        panelDugmad.add(createButton(new DoActionMreza(this,
                "Totali po komitentima i artiklima", "IzvTotaliPoDokSaPorezomNomen")));
        panelDugmad.add(createButton(new DoActionMreza(this,
                "Totali po komitentima", "IzvTotalKomtPorez")));
        panelDugmad.add(createButton(new DoActionMreza(this,
                "Promet po komitentima", "IzvKomtDokPrikaz")));
        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
            panelDugmad.add(createButton(new DoActionMreza(this,
                    "Dokumenti po vrstama i broj artikala za komitenta", "DokumentiPoVrstama")));
        }
        container.add(panelDugmad);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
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
        // The starting state shows the short header used by the totals reports.
        lblUkupno.setVisible(true);
        lblUkupno4.setVisible(false);
    }

    @Override
    protected void layoutComponentsWest(Container container) {
        // The source pair goes on top, the middle set depends on TRIGEMA, and the new-partner
        // checkbox sits at the bottom.
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija.add(radioPromet);
        nizopcija.add(radioPredrac);
        JPanel panelopcije = createBorderPane();
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
            nizopcija = new ArrayList<>();
            nizopcija.add(radioMP);
            nizopcija.add(radioVP);
            nizopcija.add(radioSve);
            panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1), BorderLayout.CENTER);
        } else {
            nizopcija = new ArrayList<>();
            nizopcija.add(radioZbirni);
            nizopcija.add(radioBezZbirnih);
            nizopcija.add(radioSviRacuni);
            panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1), BorderLayout.CENTER);
        }
        panelopcije.add(checkNoviKomitent, BorderLayout.SOUTH);
        container.add(panelopcije);
    }

    @Override
    public void saEkrana() {
        // strToIntDef with default 0 turns blank or unparsable text into 0, which printPressed
        // reads as "no filter". Trimming matters because indikator, entitet and pdvKar are later
        // tested by comparing their length with 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        indikator = txtIndikator.getText().trim();
        broj_dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        zbirni = NumberUtil.strToIntDef(txtZbirni.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrsta.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        datumZbirniOd = Util.strToDate(txtDatumZbirniOd.getText().trim());
        datumZbirniDo = Util.strToDate(txtDatumZbirniDo.getText().trim());
        entitet = txtEntitet.getText().trim();
        pdvKar = txtPdv.getText().trim();
        // Called at the start of both printPressed and unosIspravanDo, so both work from the
        // current text of the form.
        noviKomitent = checkNoviKomitent.isSelected();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Order matters: saEkrana fills the fields that unosIspravanDo and every SQL branch below
        // read.
        saEkrana();
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // With TRIGEMA on, unosIspravanDo lets a zero warehouse through. Here only
        // DokumentiPoVrstama may run without one, because that query drops the warehouse condition
        // when sklaid is 0.
        if (sifras == 0 && aReport.equalsIgnoreCase("DokumentiPoVrstama") == false) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }

        // Whichever source radio is selected sets both table fields. The values stay in the fields
        // for the next run as well.
        if (radioPromet.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }

        if (radioPredrac.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }

        // Tests the prefix of OPIS: MP keeps documents whose description starts with MALOPRODAJA,
        // VP keeps the rest, and Sve adds nothing.
        String opisMpVp = "";
        if (radioMP.isSelected()) {
            opisMpVp = " AND P.OPIS LIKE'MALOPRODAJA%'";
        } else if (radioVP.isSelected()) {
            opisMpVp = " AND NOT P.OPIS LIKE'MALOPRODAJA%'";
        }
        // Zbirni keeps documents with a nonzero P.ZBIRNI and Bez zbirnih keeps those with zero;
        // Svi računi adds nothing.
        String selectZbirni = "";
        if (radioZbirni.isSelected()) {
            selectZbirni = " AND P.ZBIRNI <> 0 ";
        } else if (radioBezZbirnih.isSelected()) {
            selectZbirni = " AND  P.ZBIRNI= 0 ";
        }
        // x − x yields zero for non-null values. The totals query therefore gets KOL_UL, KOL_IZ,
        // IZNOS_UL and IZNOS_IZ as zero columns, under the same names the detail query fills; only
        // the "Promet po komitentima" branch replaces them.
        String kolUlaz = "PR.KOL-PR.KOL";
        String kolIzlaz = "PR.KOL-PR.KOL";
        String iznosUlaz = "PR.IZNMALD-PR.IZNMALD";
        String iznosIzlaz = "PR.IZNMALD-PR.IZNMALD";
        String orderBy = " ";
        String groupBy = " ";
        // This first warehouse lookup only supplies the name for the report header; an unknown
        // code gives an empty name. Each readTab in this method is preceded by its own dodajUslov
        // calls.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);//ako je unijeta sifra skladista koristi se
        CursorTableModel kursorSkla = readTab("skla");
        boolean rezultat = !kursorSkla.isEmpty();
        // A fresh map per run holds the report parameters; izv_naslov is added at the end of the
        // method.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("datum_zbirni_od", Util.formatDate(datumZbirniOd));
        paramsMap.put("datum_zbirni_do", Util.formatDate(datumZbirniDo));
        paramsMap.put("novi_komitenti", noviKomitent ? "Novi komitenti; " : "");
        // Uses the same test as the INDIKATOR placeholder below, so the header shows the indicator
        // exactly when the query filters by it.
        paramsMap.put("indikator", indikator.length() > 0 && !aName.equalsIgnoreCase("Promet po komitentima") ? indikator : null);
        // Example: Predračun with Zbirni selected gives "PREDRAČUN Zbirni"; Promet with Svi računi
        // gives an empty string.
        paramsMap.put("filteri", new StringBuilder()
                .append(radioPredrac.isSelected() ? "PREDRAČUN " : "")
                .append(radioZbirni.isSelected() ? "Zbirni"
                : radioBezZbirnih.isSelected() ? "Bez zbirnih" : "")
                .toString());
        // report must be set before configureTable runs further down, because configureTable picks
        // its column layouts by it.
        komtZaStampu = sifrak;
        report = aReport;

        // GROUP BY and ORDER BY depend on the button. "Promet po komitentima" keeps both as a
        // single space, so its query returns one row per item line.
        if (aName.equalsIgnoreCase("Totali po komitentima i dokumentima")) {
            groupBy = " GROUP BY P.DOK";
            orderBy = " ORDER BY K.SIFRA,P.DOK";
        }

        if (aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")) {
            groupBy = " GROUP BY P.DOK";
            orderBy = " ORDER BY P.ZBIRNI,P.DOK";
        }

        if (aName.equalsIgnoreCase("Totali po komitentima i artiklima")) {
            groupBy = " GROUP BY K.SIFRA,N.SIFRA";
            orderBy = " ORDER BY K.SIFRA,N.SIFRA";
        }

        if (aName.equalsIgnoreCase("Totali po komitentima")) {
            groupBy = " GROUP BY P.KOMTID";
            orderBy = " ORDER BY P.KOMTID";
        }
        // The second lookup of the same warehouse gives its ID for the P.SKLAID parameter and its
        // type for the amount rules. An unknown code yields sklaid 0 and an empty type.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);//ako je unijeta sifra skladista koristi se
        CursorTableModel rs = readTab("skla");
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        // The partner lookup is limited to the company only when Opcije.komtpred is set. With no
        // partner code entered, sifrak is 0, and komtid stays 0 unless a partner with code 0
        // exists; a komtid of 0 drops the partner condition.
        if (Opcije.komtpred == true) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs1 = readTab("komt");
        int komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        // For warehouse types M and Q, the detail query subtracts VAT from the line amount. Other
        // types use PR.IZNMALD as it is.
        opcije_iznmald = "(PR.IZNMALD)";
        if (vrsta_skladista.equalsIgnoreCase("M") || vrsta_skladista.equalsIgnoreCase("Q")) {
            opcije_iznmald = "(PR.IZNMALD-PR.IZPDV)";
        }
        ////      NABAVNA CIJNA
        opcije_iznd = "((IF(V.STRANA='I' ,PR.IZND-PR.IZND,(IF(V.KOEF=-1,PR.IZND*-1,PR.IZND ))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZND-PR.IZND,(IF(V.KOEF=-1,PR.IZND*-1,PR.IZND )))))";
        String ulpdv = "((IF(V.STRANA='I' ,PR.ULPDV-PR.ULPDV,(IF(V.KOEF=-1,PR.ULPDV*-1,PR.ULPDV ))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.ULPDV-PR.ULPDV,(IF(V.KOEF=-1,PR.ULPDV*-1,PR.ULPDV )))))";
        // For the predrac source, the purchase amount is quantity times the price list's NABCENA,
        // rounded to two decimals, instead of the signed PR.IZND.
        if (radioPredrac.isSelected()) {
            opcije_iznd = "(ROUND(PR.KOL*C.NABCENA,2))";
        }
        // Parameters are positional, so they are added in the order their ? placeholders appear.
        // The new-partner date comes first, since it sits in a join before WHERE. Then come
        // warehouse, year, type, document, batch, salesman, entity, VAT flag, partner, region, the
        // date range, the batch-date range and the indicator. Each optional value is added under
        // the same test that adds its placeholder.
        ArrayList<Object> params = new ArrayList<>();
        if (noviKomitent) {
            params.add(datumOd);
        }
        params.add(sklaid);
        if (Opcije.viseGodina == true) {
            params.add(godina);
        }
        if (vrprom != null) {
            params.add(vrprom);
        }
        if (broj_dok != 0) {
            params.add(broj_dok);
        }
        if (zbirni != 0) {
            params.add(zbirni);
        }
        if (putnik != 0) {
            params.add(putnik);
        }
        if (entitet.length() != 0) {
            params.add(entitet);
        }
        if (pdvKar.length() != 0) {
            params.add(pdvKar);
        }
        if (komtid != 0) {
            params.add(komtid);
        }
        if (regija != 0) {
            params.add(regija);
        }
        params.add(datumOd);
        params.add(datumDo);
        // Only datumZbirniDo is tested, matching the SQL. unosIspravanDo rejects a batch range
        // with one end missing, so when that check has run, both placeholders get a date.
        if (datumZbirniDo != null) {
            params.add(datumZbirniOd);
            params.add(datumZbirniDo);
        }
        // Skipped for "Promet po komitentima", because its query has no INDIKATOR condition.
        if (indikator.length() > 0 && !aName.equalsIgnoreCase("Promet po komitentima")) {
            params.add(indikator);
        }

        // Signed sale amount, discount and VAT, built in the same way as ulpdv above.
        String iznos = "((IF(V.STRANA='I' ,PR.IZNMALD-PR.IZNMALD,(IF(V.KOEF=-1,PR.IZNMALD*-1,PR.IZNMALD ))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZNMALD-PR.IZNMALD,(IF(V.KOEF=-1,PR.IZNMALD*-1,PR.IZNMALD )))))";
        String iznosRabata = "((IF(V.STRANA='I' ,PR.IZNOSRAB-PR.IZNOSRAB,(IF(V.KOEF=-1,PR.IZNOSRAB*-1,PR.IZNOSRAB ))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZNOSRAB-PR.IZNOSRAB,(IF(V.KOEF=-1,PR.IZNOSRAB*-1,PR.IZNOSRAB )))))";
        String PDV = "((IF(V.STRANA='I' ,PR.IZPDV-PR.IZPDV,(IF(V.KOEF=-1,PR.IZPDV*-1,PR.IZPDV ))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PR.IZPDV-PR.IZPDV,(IF(V.KOEF=-1,PR.IZPDV*-1,PR.IZPDV )))))";
        // maloprodajna skladista imaju iznos sa PDV-om
        if (vrsta_skladista.equalsIgnoreCase("M") || vrsta_skladista.equalsIgnoreCase("Q")) {
            iznos = iznos + "-" + PDV;
        }
        String sqlZaMrezu = "";
        if (aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
                || aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")
                || aName.equalsIgnoreCase("Totali po komitentima i artiklima")
                || aName.equalsIgnoreCase("Totali po komitentima")) {
            // Derived totals per group: NIZNOS_ULPDV = purchase + input VAT, RAZLIKA = amount −
            // purchase, NETO = RAZLIKA − discount, BEZ_PDV = amount − discount, and SALDO =
            // BEZ_PDV + VAT rounded to two places. Example: amount 100, discount 10, VAT 15.30 and
            // purchase 60 give RAZLIKA 40, NETO 30, BEZ_PDV 90 and SALDO 105.30. P.KOMTID <> 0
            // leaves out documents without a partner.
            sqlZaMrezu = "SELECT LEFT(P.OPIS,1) as OPIS,"
                    + "(N.SIFRA) as SIFRA,"
                    + "(N.NAZIV)NAZIV_NOMEN,"
                    + "P.DOK,"
                    + "P.DPO as DATUM,"
                    + "(S.SIFRA) as SKLA,"
                    + "(K.SIFRA) as KOMT,"
                    + "(K.NAZIV) as NAZIV_KOMT,"
                    + "(M.NAZIV)MJESTO,"
                    + "P.ZBIRNI,"
                    + "P.DPOZBIRNI, "
                    + (indikator.length() > 0 && !aName.equalsIgnoreCase("Promet po komitentima") ? "K.INDIKATOR, " : "")
                    + "SUM(" + opcije_iznd + ") AS NAB_IZNOS, "
                    + "SUM(" + opcije_iznd + "+" + ulpdv + ") AS NIZNOS_ULPDV, "
                    + "SUM(" + iznos + "-" + opcije_iznd + ") AS RAZLIKA,"
                    + "SUM(" + iznos + "-" + opcije_iznd + "-" + iznosRabata + ") AS NETO,"
                    + "SUM(" + iznos + ") AS IZNOS,"
                    + "SUM(" + iznosRabata + ") as RABAT,"
                    + "SUM(" + iznos + "-" + iznosRabata + ") as BEZ_PDV,"
                    + "SUM(" + PDV + ") as PDV,"
                    + "ROUND(SUM(" + iznos + "-" + iznosRabata + "+" + PDV + "),2) as SALDO,"
                    + iznosUlaz + " as IZNOS_UL,"
                    + iznosIzlaz + " as IZNOS_IZ,"
                    + "P.VRPROM,"
                    + " (S.SIFRA)PRS,"
                    + "P.RACUN,"
                    + "PR.MALCEN,"
                    + kolUlaz + " as KOL_UL,"
                    + kolIzlaz + " as KOL_IZ,"
                    + "PR.RBR,"
                    + "PR.RABVEL as RAB,"
                    + "(PR.IZNOSRAB)IZNOSRAB_B,"
                    + "K.PUTNIK,"
                    + "V.STRANA,"
                    + "V.KOEF "
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PR ON " + (TABELA.contains("promet") ? "PR.PROMETID = " : "PR.PREDRACID = ") + "P.ID "
                    + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                    + " left outer join komt AS K ON P.KOMTID=K.ID"
                    + " left outer join skla AS S ON P.SKLAID=S.ID"
                    + " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "
                    + (Opcije.viseGodina == true ? " AND P.GODINA=C.GODINA " : "")
                    + "  AND PR.NOMENID=C.NOMENID"
                    + " left outer join mesto AS M ON K.MESTO=M.SIFRA "
                    + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "
                    // komitenti koji su imali promet prije pocetnog datuma
                    + (noviKomitent
                            ? ("left outer join ("
                            + "\t\tselect distinct K1.ID"
                            + "\t\tfrom promet as P1"
                            + "\t\tinner join komt AS K1 ON P1.KOMTID=K1.ID"
                            + "\t\tand P1.DPO < ?"
                            + "\t\t) as POSTOJECI on K.ID = POSTOJECI.ID")
                            : "") + " where P.SKLAID = ? " + (Opcije.viseGodina == true ? " AND P.GODINA=? " : "")
                    + (vrprom != null ? " and P.VRPROM = ? " : "") + (broj_dok != 0 ? " and P.DOK = ? " : "")
                    + (zbirni != 0 ? " and P.ZBIRNI = ? " : "") + (putnik != 0 ? " and K.PUTNIK = ? " : "")
                    + (entitet.length() != 0 ? " and K.ENTITET = ? " : "") + (pdvKar.length() != 0 ? " and K.PDV = ? " : "")
                    + (komtid != 0 ? " and P.KOMTID = ? " : "") + (regija != 0 ? " and M.REGIJA = ? " : "") + " and P.KOMTID <> 0"
                    + " and P.DPO >= ? and P.DPO <= ? "
                    + (datumZbirniDo != null ? " AND P.DPOZBIRNI between ? and ? " : "")
                    + (noviKomitent ? " and POSTOJECI.ID IS NULL " : "")
                    + (indikator.length() > 0 && !aName.equalsIgnoreCase("Promet po komitentima") ? " and INDIKATOR = ? " : "")
                    + opisMpVp
                    + selectZbirni
                    + groupBy
                    + orderBy;
        }

        // Quantity goes to KOL_UL unless STRANA is I, N or F, and to KOL_IZ unless it is U, N or
        // F, each times KOEF. Example: KOL 5, KOEF 1 gives I → 0/5 and U → 5/0. For amounts,
        // IZNOS_UL is zero only for I, so N and F amounts land in IZNOS_UL while their quantities
        // are zero in both columns.
        if (aName.equalsIgnoreCase("Promet po komitentima")) {
            kolUlaz = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PR.KOL-PR.KOL,PR.KOL*V.KOEF)) ";
            kolIzlaz = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PR.KOL-PR.KOL,PR.KOL*V.KOEF)) ";

            iznosUlaz = " (IF(V.STRANA='I' ,PR.IZNMALD-PR.IZNMALD,PR.IZNMALD*V.KOEF))";
            iznosIzlaz = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PR.IZNMALD-PR.IZNMALD,PR.IZNMALD*V.KOEF))";
            // One row per item line, using the same filters and parameter order as the totals
            // query, minus the indicator condition. SALDO is a zero column here, and BEZ_PDV uses
            // opcije_iznmald, so it excludes VAT for M and Q warehouses.
            sqlZaMrezu = "SELECT"
                    + " (K.SIFRA) as KOMT,"
                    + "(K.NAZIV) as NAZIV_KOMT,"
                    + "(N.SIFRA) as SIFRA,"
                    + "N.FAB_BROJ,"
                    + "(N.NAZIV)NAZIV_NOMEN,"
                    + "(M.NAZIV)MJESTO,"
                    + "P.VRPROM,"
                    + "P.DPO as DATUM,"
                    + "P.DOK,"
                    + "PR.RBR, "
                    + kolUlaz + " as KOL_UL,"
                    + kolIzlaz + " as KOL_IZ,"
                    + " " + iznosUlaz + " as IZNOS_UL,"
                    + iznosIzlaz + " as IZNOS_IZ,"
                    + "PR.RABVEL as RAB,"
                    + " P.RACUN,"
                    + "PR.MALCEN,"
                    + "(S.SIFRA)PRS,"
                    + "(PR.IZNOSRAB) as RABAT,"
                    + "(PR.IZPDV-PR.IZPDV) as SALDO,"
                    + " (" + opcije_iznmald + "-PR.IZNOSRAB) as BEZ_PDV,"
                    + "(PR.IZPDV) as PDV,"
                    + " (PR.IZNOSRAB)IZNOSRAB_B,"
                    + "K.PUTNIK,"
                    + "V.STRANA,"
                    + "P.ZBIRNI,"
                    + "P.DPOZBIRNI,"
                    + "(" + opcije_iznmald + ") AS IZNOS,"
                    + "(S.SIFRA) as SKLA,"
                    + "V.KOEF,"
                    + "LEFT(P.OPIS,1) as OPIS "
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PR ON " + (TABELA.contains("promet") ? "PR.PROMETID = " : "PR.PREDRACID = ") + "P.ID "
                    + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                    + " left outer join komt AS K ON P.KOMTID=K.ID"
                    + " left outer join skla AS S ON P.SKLAID=S.ID"
                    + " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "
                    + (Opcije.viseGodina == true ? " AND P.GODINA=C.GODINA " : "")
                    + "  AND PR.NOMENID=C.NOMENID"
                    + " left outer join mesto AS M ON K.MESTO=M.SIFRA "
                    + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "
                    + (noviKomitent
                            ? ("left outer join ("
                            + "\t\tselect distinct K1.ID"
                            + "\t\tfrom promet as P1"
                            + "\t\tinner join komt AS K1 ON P1.KOMTID=K1.ID"
                            + "\t\tand P1.DPO < ?"
                            + "\t\t) as POSTOJECI on K.ID = POSTOJECI.ID")
                            : "")
                    + " where P.SKLAID = ? " + (Opcije.viseGodina == true ? " AND P.GODINA=? " : "")
                    + (vrprom != null ? " and P.VRPROM = ? " : "") + (broj_dok != 0 ? " and P.DOK = ? " : "")
                    + (zbirni != 0 ? " and P.ZBIRNI = ? " : "") + (putnik != 0 ? " and K.PUTNIK = ? " : "")
                    + (entitet.length() != 0 ? " and K.ENTITET = ? " : "") + (pdvKar.length() != 0 ? " and K.PDV = ? " : "")
                    + (komtid != 0 ? " and P.KOMTID = ? " : "") + (regija != 0 ? " and M.REGIJA = ? " : "") + " and P.KOMTID <> 0"
                    + " and P.DPO >= ? and P.DPO <= ? "
                    + (datumZbirniDo != null ? " AND P.DPOZBIRNI between ? and ? " : "")
                    + (noviKomitent ? " and POSTOJECI.ID IS NULL " : "")
                    + opisMpVp
                    + selectZbirni
                    + groupBy
                    + orderBy;

        }
        // This report builds its own parameter list. Its SQL has eleven UNION branches, and each
        // gets one block here, in branch order: warehouse ID only when nonzero, year, partner and
        // region only when set, then the date range. Adding or removing a branch means adding or
        // removing one block. Unlike the other queries, a zero sklaid drops the warehouse
        // condition, and the year is bound whether or not Opcije.viseGodina is set.
        if (aReport.equalsIgnoreCase("DokumentiPoVrstama")) {
            params = new ArrayList<>();
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);

            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            params.add(godina);
            if (komtid != 0) {
                params.add(komtid);
            }
            if (regija != 0) {
                params.add(regija);
            }
            params.add(datumOd);
            params.add(datumDo);
            // Each branch fills one measure per partner and zeros the others; the outer query sums
            // them per partner code, giving one row per partner. The @b user variable numbers
            // those rows into RBR. ARTIKLI sums item quantities over all promet and IZNOS sums
            // IZNMALD − IZNOSRAB + IZPDV for IZ. IZLAZ and STORNO count IZ documents that have an
            // item with positive or negative IZNMALD. The rest count distinct documents of one
            // VRPROM code in promet or predrac.
            sqlZaMrezu = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA, T.NAZIV, CAST(SUM(T.ARTIKLI) AS SIGNED )ARTIKLI, ROUND(SUM(T.IZNOS),2) IZNOS, "
                    + "CAST(SUM(T.IZLAZ) AS SIGNED ) IZLAZ, CAST(SUM(T.STORNO) AS SIGNED ) STORNO, CAST(SUM(T.ULAZ) AS SIGNED ) ULAZ, "
                    + "CAST(SUM(T.POVRAT) AS SIGNED ) POVRAT, CAST(SUM(T.AVANS) AS SIGNED ) AVANS, CAST(SUM(T.REZERVACIJA) AS SIGNED ) REZERVACIJA, "
                    + "CAST(SUM(T.PREDRACUN) AS SIGNED ) PREDRACUN, CAST(SUM(T.STORNOAVANSA) AS SIGNED ) STORNOAVANCA, CAST(SUM(T.IZDATNICA) AS SIGNED ) IZDATNICA "
                    + "FROM(SELECT @b:=0)b, "
                    + "(SELECT K.SIFRA, K.NAZIV, SUM(PS.KOL) ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=? " + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, ROUND(SUM(IZNMALD-IZNOSRAB+IZPDV),2) IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM = 'IZ'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, COUNT(DISTINCT DOK) ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM promet AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='UL'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID, P.VRPROM "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, COUNT(DISTINCT DOK) IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='IZ'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND PS.IZNMALD>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, COUNT(DISTINCT DOK) STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='IZ'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND PS.IZNMALD<0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, COUNT(DISTINCT DOK) POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM promet AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='PK'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, COUNT(DISTINCT DOK) AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM predrac AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='AV'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, COUNT(DISTINCT DOK) REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM predrac AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='RZ'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, COUNT(DISTINCT DOK) PREDRACUN, 0 STORNOAVANSA, 0 IZDATNICA "
                    + "FROM predrac AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='IZ'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, COUNT(DISTINCT DOK) STORNOAVANSA, 0 IZDATNICA "
                    + "FROM predrac AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='SA'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID "
                    + "UNION "
                    + "SELECT K.SIFRA, K.NAZIV, 0 ARTIKLI, 0 IZNOS, 0 IZLAZ, 0 STORNO, 0 ULAZ, 0 POVRAT, 0 AVANS, 0 REZERVACIJA, 0 PREDRACUN, 0 STORNOAVANSA, COUNT(DISTINCT DOK) IZDATNICA "
                    + "FROM predrac AS P "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                    + "LEFT OUTER JOIN putnik AS PU1 ON K.PUTNIK1=PU1.SIFRA "
                    + "WHERE 1=1 " + (sklaid != 0 ? " AND P.SKLAID=? " : "") + " AND P.GODINA=?  AND P.VRPROM='IT'" + (komtid != 0 ? " AND P.KOMTID=? " : "")
                    + (regija != 0 ? " AND M.REGIJA=?" : "")
                    + " AND P.KOMTID<>0 AND ( P.DPO  BETWEEN ? AND ? ) "
                    + "GROUP BY P.KOMTID)T GROUP BY T.SIFRA ORDER BY RBR ";
            // This report has no totals row, so both header labels are hidden.
            lblUkupno.setVisible(false);
            lblUkupno4.setVisible(false);
        }

        // The new cursor replaces pom_kartica; configureTable reads it together with report, which
        // is why report was set earlier.
        pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, params);
        configureTable();

        // Totals reports show all nine fields. "Promet po komitentima" shows only the last four,
        // under the wide label.
        if (aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
                || aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")
                || aName.equalsIgnoreCase("Totali po komitentima i artiklima")
                || aName.equalsIgnoreCase("Totali po komitentima")) {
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
        if (aName.equalsIgnoreCase("Promet po komitentima")) {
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
        // Repaints the totals panel after the visibility changes above.
        super.panelS.repaint();

        // Runs after the blocks above. This report's button label matches none of them, so its
        // totals fields are hidden here.
        if (aReport.equalsIgnoreCase("DokumentiPoVrstama"))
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

        if (aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
                || aName.equalsIgnoreCase("Totali po komitentima, zbirnim i dokumentima")
                || aName.equalsIgnoreCase("Totali po komitentima i artiklima")
                || aName.equalsIgnoreCase("Totali po komitentima")) {
            // vratiSaldoZaKolone gives one sum per named column; each sum is rounded to two
            // decimals, formatted and trimmed. Left to right, the fields show purchase, purchase
            // with VAT, margin, net, amount, discount, amount without VAT, VAT and balance.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
                    new String[]{"NAB_IZNOS", "NIZNOS_ULPDV", "RAZLIKA", "NETO", "IZNOS", "RABAT", "BEZ_PDV", "PDV", "SALDO"});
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
        //Promet po komitentima
        if (aName.equalsIgnoreCase("Promet po komitentima")) {
            // For the detail report, the four visible fields show, left to right, quantity in,
            // quantity out, amount in and amount out.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
                    new String[]{"KOL_UL", "KOL_IZ", "IZNOS_UL", "IZNOS_IZ"});
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_IZ"), 2)).trim());

            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_UL"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_IZ"), 2)).trim());
        }
        // The title comes from the report name and button label and goes into paramsMap as
        // izv_naslov. PripremiReport gets the same cursor the grid shows, before the base class
        // completes the print action.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in form order and return true once the control being left is reached, so
        // leaving a field checks only the fields above it. Any other control, such as a report
        // button, runs every check. Leaving the warehouse field itself is accepted at once.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();
        // A zero warehouse is an error only without TRIGEMA. printPressed adds its own check for
        // every report except DokumentiPoVrstama.
        if (sifras == 0 && !Opcija.ukljuceno(Opcija.TRIGEMA)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);//ako je unijeta sifra skladista koristi se
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // A warehouse found with OZNAKA C is rejected unless Procedure.ovlascenje is 4. An unknown
        // code passes this check.
        if (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtPutnik) {
            // Leaving the salesman field resets both dates to the company year, replacing any
            // dates typed before.
            txtDatumOd.setText("01.01." + (Procedure.godina_preduzeca));//prvi dan u godni preduzeca
            txtDatumDo.setText("31.12." + (Procedure.godina_preduzeca));//zadnji dan u godini preduzeca
            return true;
        }
        if (aControl == txtIndikator) {
            return true;
        }
        // The indicator may be empty or P, D, F in any case; any other letter sends focus back to
        // it.
        if (indikator.length() > 0 && !indikator.equalsIgnoreCase("P") && !indikator.equalsIgnoreCase("F") && !indikator.equalsIgnoreCase("D")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite P za pravno lica, D za društveno preduzeće  ili F za fizičko lice!");
            SwingUtil.setFocusTo(txtIndikator, true);
            return false;
        }
        if (aControl == txtSifrak) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }

        // A start date is required whenever validation goes past the start-date field.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal start and end dates pass; only a start after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumZbirniOd) {
            return true;
        }
        if (aControl == txtDatumZbirniDo) {
            return true;
        }

        // The batch-date range must be both empty or both filled. These two checks make sure
        // datumZbirniOd is non-null when the order test below runs.
        if (datumZbirniOd != null && datumZbirniDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum!");
            SwingUtil.setFocusTo(txtDatumZbirniDo, true);
            return false;
        }

        if (datumZbirniDo != null && datumZbirniOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum!");
            SwingUtil.setFocusTo(txtDatumZbirniOd, true);
            return false;
        }

        if (datumZbirniDo != null && datumZbirniOd.after(datumZbirniDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma!");
            SwingUtil.setFocusTo(txtDatumZbirniOd, true);
            return false;
        }
        // Entity and VAT flag have no checks of their own, so leaving them returns true, as does
        // every later control.
        if (aControl == txtEntitet) {
            return true;
        }
        if (aControl == txtPdv) {
            return true;
        }
        return true;
    }

    @Override
    protected void configureTable() {
        // A cursor without columns leaves the grid as it is. Row height scales 25 pixels by
        // Procedure.fh; for example, 1.2 gives 30.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            // Widths are chosen by the report name set in printPressed. Zero widths collapse
            // columns the grid should not show, while pom_kartica still holds them for the totals
            // and the printed report.
            if (report.equalsIgnoreCase("DokumentiPoVrstama"))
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

            } else {
                // The OPIS column, the first letter of the document description, is given a width
                // only with TRIGEMA.
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    SwingUtil.setColumn(tblSpisak, "OPIS", 50, 50, 50);
                } else {
                    SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
                }

                // Settings shared by the detail and totals layouts. The report-specific blocks
                // below override some of them, such as SIFRA, RBR and the in/out columns for
                // IzvKomtDokPrikaz.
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
                SwingUtil.setColumn(tblSpisak, "IZNOSRAB_B", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOMT", 20, 30, 85);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 20, 30, 85);
                SwingUtil.setColumn(tblSpisak, "RABAT", 20, 30, 85);
                SwingUtil.setColumn(tblSpisak, "BEZ_PDV", 20, 30, 85);
                SwingUtil.setColumn(tblSpisak, "PDV", 30, 85, 120);
                SwingUtil.setColumn(tblSpisak, "SALDO", 30, 100, 120);

                // The per-document reports show document, date and batch columns and hide names,
                // place and type.
                if (report.equalsIgnoreCase("IzvTotaliPoDokSaPorezom") || report.equalsIgnoreCase("TotaliPoZbirnomDokSaPorezom")) {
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
                    // The INDIKATOR column exists only when printPressed added K.INDIKATOR to the
                    // SELECT, which happens under the same non-blank test. The P/F/D test matches
                    // what unosIspravanDo accepts.
                    if (indikator.length() > 0 && (indikator.equalsIgnoreCase("P") || indikator.equalsIgnoreCase("F") || indikator.equalsIgnoreCase("D"))) {
                        SwingUtil.setColumn(tblSpisak, "INDIKATOR", 20, 35, 220);
                    }
                }

                // The per-article report hides the document columns and gives the article name a
                // wide column.
                if (report.equalsIgnoreCase("IzvTotaliPoDokSaPorezomNomen")) {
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
                    if (indikator.length() > 0 && (indikator.equalsIgnoreCase("P") || indikator.equalsIgnoreCase("F") || indikator.equalsIgnoreCase("D"))) {
                        SwingUtil.setColumn(tblSpisak, "INDIKATOR", 20, 35, 220);
                    }

                }
                // The per-partner totals show the warehouse code and the document column.
                if (report.equalsIgnoreCase("IzvTotalKomtPorez")) {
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
                    if (indikator.length() > 0 && (indikator.equalsIgnoreCase("P") || indikator.equalsIgnoreCase("F") || indikator.equalsIgnoreCase("D"))) {
                        SwingUtil.setColumn(tblSpisak, "INDIKATOR", 20, 35, 220);
                    }

                }
                // The detail report shows partner, article, date, document and the four in/out
                // columns, and hides the columns used by the totals layouts.
                if (report.equalsIgnoreCase("IzvKomtDokPrikaz")) {
                    SwingUtil.setColumn(tblSpisak, "KOMT", 20, 30, 50);
                    SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 100, 180, 260);
                    SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 100);
                    SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 100, 130, 200);
                    SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 100, 180, 260);
                    SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 15, 30, 70);
                    SwingUtil.setColumn(tblSpisak, "DOK", 20, 30, 50);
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
                    SwingUtil.setColumn(tblSpisak, "IZNOSRAB_B", 0, 0, 0);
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

        // The base class finishes table setup after the column widths are set.
        super.configureTable();
    }
}
