/*
 * Collects filters for a warehouse, an article range, dates and other fields on a form, checks
 * them field by field, and builds one large SQL query per report button that totals quantities and
 * values of stock movements per article. Each button passes a caption and a report name to
 * printPressed. printPressed checks the form through unosIspravanDo, which calls saEkrana, then
 * builds the SQL text and a positional parameter list in matching order. It loads the rows into
 * pom_kartica, sets up columns and totals for that report, and hands the rows to the report
 * preparer. Methods share state through the filter fields, which saEkrana refreshes from the text
 * fields. The button captions in layoutComponentsEast are compared literally in printPressed, so
 * the captions and the branching must change together.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.basetools.util.DaNeDocument;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A report frame with a filter form in the centre, option groups on the west, report buttons on
 * the east and a totals row at the bottom. The grid shows pom_kartica after each print request,
 * and selecting a row in edit mode opens the article card.
 */
public class IzvjestajTotaliPoArtiklima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Warehouse code entry. Its two read-only neighbours get the SKLA NAZIV and VRSTA_SKLADISTA
	 * columns through NazivPoKljucuListener, and unosIspravanDo rejects the warehouse while the
	 * name field is empty.
	 */
	private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    /**
     * Start of the article range, typed as a bar code or a code. unosIspravanDo resolves it and
     * writes the article code into the read-only txtSifranOd, and the query range uses that code,
     * not this text.
     */
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtBoja;
    private JTextField txtBojaNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtKolOd;
    private JTextField txtKolDo;
    /**
     * Accepts D or N through DaNeDocument. unosIspravanDo presets it from the warehouse kind, and
     * saEkrana does not read it.
     */
    private JTextField txtPdvDN;
    private JTextField txtUsluga;
    private JTextField txtPredznak;
    private JTextField txtSerija;
    private JTextField txtVelicina;
    private JTextField txtRacun;
    /**
     * The four date buttons pick the column used for the date range. Bez rabata, Sa rabatom and
     * Nabavne pick the value formula. S.broj limits in/out reports to rows with a serial, and Sa
     * nulama or Bez nula decides whether rows whose incoming equals outgoing are kept.
     */
    private JRadioButton radioDpo, radioDatum_u, radioBezRabata, radioSaRabatom, radioNabavne, radioSerija, radioDpor, radioDatumv, radioBezNula, radioSaNulama;
    /**
     * Header and line tables for the main subquery. printPressed reassigns them from the source
     * buttons, and because they are fields the last choice stays if none of those buttons is
     * selected.
     */
    private String TABELA = "promet ", TABELAS = "promets ";
    private JRadioButton radioSve, radioPromet, radioPredrac;
    /**
     * Year passed to the browse helpers and the article card, and bound to the GODINA placeholders
     * when Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifranOd = 0;
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    /**
     * boja, vrprom and velicina are null when their fields are empty. A null value leaves out both
     * the SQL condition and its parameter, so the two stay in step.
     */
    private String boja = "";
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String racun = "";
    private String usluga = "";
    private String predznak = "";
    /**
     * Internal ID of the warehouse row found in unosIspravanDo, handed to the article and serial
     * browse helpers. printPressed works with its own local copy read again from skla.
     */
    private int sklaid;
    private String serija = "";
    private String velicina = "";
    /**
     * Last bar-code text resolved for each end of the range. The nomen lookup runs only when the
     * current text differs, ignoring case, so an unchanged field keeps the earlier code and name.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    /**
     * Quantity bounds for the HAVING filter on SALDO_KOL. Whether a bound applies depends on its
     * text field being non-empty, not on the value, so a typed 0 still adds SALDO_KOL>=? with 0.0.
     */
    private double kolOd = 0.0;
    private double kolDo = 0.0;
    /**
     * Captions beside the totals fields. They are created in layoutComponentsSaldo, and
     * printPressed shows the one that fits the chosen report.
     */
    JLabel lblUkupno1, lblUkupno2, lblUkupno3, lblUkupno4;
    /**
     * True when the warehouse kind field shows M or Q. It makes the tax field default to D.
     */
    private boolean sklaVrstaM = false;
    /**
     * Red read-only fields in the bottom row that show the column sums for the chosen report.
     */
    private JTextField txtSaldo1, txtSaldo2, txtSaldo3, txtSaldo4;
	private JCheckBox checkPdv;
	/**
	 * Copy of checkPdv. When true, input VAT (ULPDV) replaces output VAT in the tax column and in
	 * the totals.
	 */
	private boolean ulPdv = false;
    
    /**
     * Opens the form with empty filters for the company year taken from
     * Procedure.godina_preduzeca. usluga "A" adds N.PROIZVOD <> 'U' to every query until the field
     * is changed.
     */
    public IzvjestajTotaliPoArtiklima(Application aApp) {
        super(aApp, 500, 260);
        setTitle("Lista totala po skladištu i artiklu");
        godina = Procedure.godina_preduzeca;
        usluga = "A";
        txtUsluga.setText(usluga);
        pack();
    }

    /**
     * Opens the form preset to warehouse aSifras, articles aSifranOd to aSifranDo and year
     * aGodina. The codes go into both the bar-code and the code fields. unosIspravanDo first looks
     * them up as bar codes and, if nomen returns no row, parses the text back into numbers. Focus
     * then moves to the movement-type field, past the preset fields.
     */
    public IzvjestajTotaliPoArtiklima(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo) {
    	super(aApp, 500, 260);
        setTitle("Lista totala po skladištu i artiklu");
        this.godina = aGodina;
        sifras = aSifras;
        sifranOd = aSifranOd;
        sifranDo = aSifranDo;
        txtSifras.setText(sifras+"");
        txtBarOd.setText(sifranOd+"");
        txtBarDo.setText(sifranDo+"");
        txtSifranOd.setText(sifranOd+"");
        txtSifranDo.setText(sifranDo+"");
        usluga = "A";
        txtUsluga.setText(usluga);
        pack();
        SwingUtil.setFocusTo(txtVrprom, true);
    }

    /**
     * Creates every input and attaches the focus checks, each ProveraUnosaListener bound to this
     * frame. The documents cap the length or restrict the content: three digits for the warehouse,
     * 16 characters for bar codes, two for movement type, one for the service and sign flags. The
     * article and serial browses are bound with the sklaid and godina held at this moment, and
     * unosIspravanDo binds them again with current values.
     */
    protected void initComponents() {
    	checkPdv = SwingUtil.createJCheckBox("UL.PDV ");
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
        // Two listeners on the same field read different columns of one SKLA row: the name, and
        // the warehouse kind that saEkrana tests for M or Q.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(40);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(40);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);
        txtSerija = SwingUtil.createSelectAllTextField(200, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);
        txtBoja = SwingUtil.createSelectAllTextField(30, true);
        txtBoja.setDocument(new StringDocument(3));
        txtBoja.addFocusListener(new ProveraUnosaListener(this));
        txtVelicina = SwingUtil.createSelectAllTextField(67, true);
        txtVelicina.setDocument(new StringDocument(30));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));
        txtBojaNatpis = SwingUtil.createReadOnlyTextField(286);
        txtBoja.addFocusListener(new NazivPoKljucuListener(txtBoja, txtBojaNatpis, "BOJA", "SIFRA", "NAZIV"));
        txtBoja.addKeyListener(KeyListeners.browseBoja(txtBoja, application));
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));
        // The work-order field is created only under this Dodatak switch. Every later use of
        // txtRacun sits behind the same check, because without it the field is null.
        if (Dodatak.ferostilmont()) {
            txtRacun = SwingUtil.createSelectAllTextField(80, true);
            txtRacun.addFocusListener(new ProveraUnosaListener(this));
            txtRacun.setDocument(new StringDocument(20));
        }
        txtPredznak = SwingUtil.createSelectAllTextField(25, true);
        txtPredznak.addFocusListener(new ProveraUnosaListener(this));
        txtPredznak.setDocument(new StringDocument(1));
        txtKolOd = SwingUtil.createSelectAllTextField(25, true);
        txtKolOd.addFocusListener(new ProveraUnosaListener(this));
        txtKolOd.setDocument(new NumberDocument(5));
        txtKolDo = SwingUtil.createSelectAllTextField(25, true);
        txtKolDo.addFocusListener(new ProveraUnosaListener(this));
        txtKolDo.setDocument(new NumberDocument(5));
        // Sve starts selected only under the Dodatak switch that also adds it to the source group
        // in layoutComponentsWest. Otherwise Promet is the default source.
        radioSve = SwingUtil.createJRadioButton("Sve", Dodatak.trend());
        radioPromet = SwingUtil.createJRadioButton("Promet", !Dodatak.trend());
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
        // Both branches create the same buttons with the same defaults. The serial and BUTIK
        // options matter only in layout, where radioSerija appears only when one of them is on.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            radioDpo = SwingUtil.createJRadioButton("Datum " + Nazivi.promjene(false), true);
            radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
            radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
            radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
            radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
            radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
            radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
            radioSerija = SwingUtil.createJRadioButton("S.broj", false);
        } else {
            radioDpo = SwingUtil.createJRadioButton("Datum " + Nazivi.promjene(false), true);
            radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
            radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
            radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
            radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
            radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
            radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
            radioSerija = SwingUtil.createJRadioButton("S.broj", false);
        }
        // The four totals fields share one look: 105 wide, 25 high, font size 14, right-aligned,
        // red on white.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25, 14, SwingConstants.RIGHT, Color.red, Color.white);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // The zero-filter radio pair goes at the north of content1 and the one-column grid of
        // filter rows at the south. Each row is a flow panel of a label, an entry and read-only
        // name fields.
        JPanel panelpolja = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList rBtns = new ArrayList();
        rBtns = new ArrayList();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 1));
        content1.add(row, BorderLayout.NORTH);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 97));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 97));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        // The serial row appears when serial numbers or BUTIK are on. With BUTIK it also takes the
        // size field and is added at once, then row is replaced by a colour row, which the add
        // after the inner block places. Without BUTIK the colour fields are never laid out, so
        // txtBoja stays empty.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serijski broj:", 97));
            row.add(txtSerija);
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                row.add(SwingUtil.createJLabel("Veličina:", 49));
                row.add(txtVelicina);
                panelpolja.add(row);
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Boja:", 97));
                row.add(txtBoja);
                row.add(txtBojaNatpis);
            }
            panelpolja.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 97));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 97));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 38));
        row.add(txtDatumDo);
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez(D-N):", 97));
        row.add(txtPdvDN);
        row.add(checkPdv);        
        // The work-order entry shares the tax row, under the same switch as its creation.
        if (Dodatak.ferostilmont()) {
            row.add(SwingUtil.createJLabel("Radni nalog:", 97));
            row.add(txtRacun);
        }
        panelpolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluge:", 97));
        row.add(txtUsluga);
        row.add(SwingUtil.createJLabel("Količina (- ili +):", 100));
        row.add(txtPredznak);
        row.add(SwingUtil.createJLabel("Količina od:", 95));
        row.add(txtKolOd);
        row.add(SwingUtil.createJLabel("Do:"));
        row.add(txtKolDo);
        panelpolja.add(row);
        content1.add(panelpolja, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // Builds three radio groups. The date group has four buttons, or five with S.broj when
        // serial numbers or BUTIK are on, and the count argument follows the same test. The value
        // group goes north and the source group south.
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioDpo);
        nizopcija.add(radioDatum_u);
        nizopcija.add(radioDpor);
        nizopcija.add(radioDatumv);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            nizopcija.add(radioSerija);
        }
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, !Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 4 : 5, 1));
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioBezRabata);
        nizopcija.add(radioSaRabatom);
        nizopcija.add(radioNabavne);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.NORTH);
        nizopcija = new ArrayList<JRadioButton>();
        // Sve is listed only under the switch that preselects it in initComponents, so the source
        // group has two or three buttons.
        if (Dodatak.trend()) {
            nizopcija.add(radioSve);
        }
        nizopcija.add(radioPromet);
        nizopcija.add(radioPredrac);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.SOUTH);
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Each button ties a caption to a report name through DoActionMreza. printPressed branches
        // on both, and some buttons differ only by caption. With the catalogue-view option the
        // saldo buttons use the report variant with the catalogue number.
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        JPanel panelIzvjestaj = createGridPane(0, 1);
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali sa ulazima i izlazima", "IzvTotaliPoArtiklimaULIZ")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima", kataloski_prikaz ? "IzvTotaliPoArtiklimaSaldoKatbroj" : "IzvTotaliPoArtiklimaSaldo")));
        if (Dodatak.hamdo()) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali sa ulazima i izlazima JM", "IzvTotaliPoArtiklimaULIZJM")));
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima JM", "IzvTotaliPoArtiklimaSaldoJM")));
        } 
        if (Dodatak.ferostilmont()) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po radnim nalozima", "IzvTotaliPoArtiklimaSaldoRadnal")));
        }
        if (Dodatak.trend()) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima na dan", kataloski_prikaz ? "IzvTotaliPoArtiklimaSaldoKatbroj" : "IzvTotaliPoArtiklimaSaldo")));
        }
        // The tax-by-article button uses the report name ending in 1 under one Dodatak switch.
        // That name still contains IzvTotalPoPoreskimTarifama, so every contains test treats it
        // like the plain one.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po artiklima porez", Dodatak.spektar() ? "IzvTotalPoPoreskimTarifama1" : "IzvTotalPoPoreskimTarifama")));
         panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po porezu i artiklu", "IzvTotalTarifaArtikal")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po poreskim tarifama", "IzvTotalPoTarifama")));
        // Uses the same report as the saldo list. printPressed recognises the caption and adds
        // HAVING KOL_UL<KOL_IZ.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po negativnim kol.", "IzvTotaliPoArtiklimaSaldo")));
        // The caption is built with Nazivi.cijene(false), and printPressed rebuilds the same
        // string to match it.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po artiklima bez " + Nazivi.cijene(false) + "/bar kod", "IzvTotaliBezCijena")));
        if (Dodatak.pass()) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Planske i prodajne vrijednosti", "IzvTotalPoArtiklimaPlanskaProdajna")));
        }
        if (Dodatak.spektar()) {
            panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total (IZ,GR,PK) skla. 1,2,3,4 proiz.RS", "IzvTotalPoArtiklimaSpektar")));
        }
        aContainer.add(panelIzvjestaj);
    }

    @Override
    public void onItemSelect(int aRow, String aColumn, boolean aEditMode) {
        if (aEditMode) {
            if (aColumn.equals("KATBROJ") && Dodatak.trend()) {
                Procedure.nadjiNomenId(pom_kartica.getStringAtCol(aRow, "KATBROJ"));
            } else {
                application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA")));
            }
        }
    }

    @Override
    protected void configureTable() {
        // Skips column setup when the model has no columns, but always calls super. Each report
        // family shows its own columns and sets the rest to widths 0, 0, 0. report is assigned in
        // printPressed just before this call and matched with contains, so
        // IzvTotaliPoArtiklimaULIZ also matches the ULIZJM report.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh. For example, fh 1.2 gives 30.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            // SIFRA is hidden for the tariff summary, which groups by tariff, and under the
            // Dodatak switch for the other reports.
            if (!report.contains("IzvTotalPoTarifama")) {
                if (Dodatak.trend()) {
                    SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 50, 70, 125);
                }
            } else {
                SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
            }
            if (!report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 550, 785);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
            }
            // Only the no-price report shows the bar code.
            if (report.contains("IzvTotaliBezCijena")) {
                SwingUtil.setColumn(tblSpisak, "BAR_KOD", 50, 120, 150);
            } else {
                SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
            }
            if (!report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "JM", 50, 60, 80);
            } else {
                SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            }
            if (report.contains("IzvTotalTarifaArtikal") || report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "TARIFA", 50, 60, 200);
            } else {
                SwingUtil.setColumn(tblSpisak, "TARIFA", 0, 0, 0);
            }
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "P_NAZIV", 50, 100, 200);
            } else {
                SwingUtil.setColumn(tblSpisak, "P_NAZIV", 0, 0, 0);
            }
            // Incoming and outgoing quantities and values are shown only for the in/out reports,
            // including the JM variant by the contains match.
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 80, 95, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);
            }
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 95, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0, 0, 0);
            }
            if (!report.contains("IzvTotalPoTarifama")) {
                // The quantity column is retitled KOLIČINA for the no-price report, and hidden for
                // the tariff summary.
                SwingUtil.setColumn(tblSpisak, "SALDO_KOL", report.contains("IzvTotaliBezCijena") ? "KOLIČINA" : "SALDO_KOL", 80, 95, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "SALDO_KOL", 0, 0, 0);
            }
            if (report.contains("IzvTotalPoPoreskimTarifama")) {
                SwingUtil.setColumn(tblSpisak, "NAB_VRED", 80, 105, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAB_VRED", 0, 0, 0);
            }
            // The average price is hidden for the in/out, tax, tariff and no-price reports.
            // Elsewhere its title comes from Nazivi.CIJENA.
            if (report.contains("IzvTotaliPoArtiklimaULIZ") || report.contains("IzvTotalPoPoreskimTarifama") || report.contains("IzvTotalPoTarifama") || report.contains("IzvTotaliBezCijena")) {
                SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80, 105, 185);
            }
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 130, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 0, 0, 0);
            }
            if (report.contains("IzvTotaliPoArtiklimaULIZ")) {
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 130, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 0, 0, 0);
            }
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "OSNOVICA", 80, 105, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0, 0, 0);
            }
            if (report.contains("IzvTotalPoTarifama")) {
                SwingUtil.setColumn(tblSpisak, "PROCENAT", 80, 105, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
            }
            // The value column is hidden for the tariff and no-price reports. The tax-by-article
            // report shows PROD_VRED because printPressed names the value column PROD_VRED for
            // that report.
            if (report.contains("IzvTotalPoTarifama") || report.contains("IzvTotaliBezCijena")) {
                SwingUtil.setColumn(tblSpisak, "SALDOVRIJED", 0, 0, 0);
            } else {
            	if (report.contains("IzvTotalPoPoreskimTarifama")) {
            		SwingUtil.setColumn(tblSpisak, "PROD_VRED", 80, 130, 185);
            	} else {
            		SwingUtil.setColumn(tblSpisak, "SALDOVRIJED", "SALDO" + Nazivi.VRIJED(false), 80, 130, 185);
            	}
            }
            // In non-tax reports the tax columns are hidden, and UL_PDV exists only when ulPdv is
            // set. In tax reports only the column that matches the checkbox shows. With ulPdv,
            // IZ_PDV carries the same input-VAT sum and stays hidden so it does not appear twice.
            if (!report.contains("IzvTotalPoPoreskimTarifama") && !report.contains("IzvTotalPoTarifama")) {
                if (ulPdv) {
                    SwingUtil.setColumn(tblSpisak, "UL_PDV", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "IZ_PDV", 0, 0, 0);
                }
                if (!ulPdv) {
                    SwingUtil.setColumn(tblSpisak, "IZ_PDV", 0, 0, 0);
                }
            } else {
                if (ulPdv) {
                    SwingUtil.setColumn(tblSpisak, "UL_PDV", 80, 105, 185);
                    SwingUtil.setColumn(tblSpisak, "IZ_PDV", 0, 0, 0);
                }
                if (!ulPdv) {
                    SwingUtil.setColumn(tblSpisak, "IZ_PDV", 80, 105, 185);
                }
            }
            if (report.contains("IzvTotalPoPoreskimTarifama")) {
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 105, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
            }
            // KATBROJ follows the catalogue option. With that option, printPressed also prefixes
            // NAZIV with the catalogue number.
            if (Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)) {
                SwingUtil.setColumn(tblSpisak, "KATBROJ", 80, 105, 185);
            } else {
                SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
            }
            // Carried in every row but never shown. SIFRAS, DPO and ID appear in the sort keys
            // that printPressed uses.
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_NI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            // AKCIZA is in the result only under the same switch that adds it to the query. RACUN
            // is hidden under the work-order switch or for the no-price report, and is otherwise
            // left to super.
            if (Dodatak.spektar()) {
                SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
            }
            if (Dodatak.ferostilmont() || report.contains("IzvTotaliBezCijena")) {
                SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
            }
        }
        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // The tax, tariff and planned/sale reports need a movement type. The test uses the name
        // field, so a code with no name found is also rejected.
        if ((aReport.contains("IzvTotalPoPoreskimTarifama") || aReport.contains("IzvTotalPoTarifama") || aReport.contains("IzvTotalPoArtiklimaPlanskaProdajna")) && txtVrpromNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite  vrstu " + Nazivi.promjene(false) + " !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom, true);
            return;
        }
        String SQL = "";
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        // The catalogue view prefixes KATBROJ, the factory-number option overrides it with
        // FAB_BROJ, and a Dodatak switch overrides both with name, description and size from
        // tables joined under the same switch. Example: KATBROJ "A-12" and NAZIV "Vijak" give
        // "A-12 - Vijak".
        String nazivArtikla = " N.NAZIV,";
        if (kataloski_prikaz) {
            nazivArtikla = " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV,";
        }
        if (fab_br) {
            nazivArtikla = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)NAZIV,";
        }
        if (Dodatak.leon()) {
            nazivArtikla = "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(VE.NAZIV,'')) NAZIV,";
        }
        // Default sort is by warehouse, article code, date and row ID. With Opcije.apoteka it is
        // by name instead of code.
        String orderBy = Opcije.apoteka ? " ORDER BY SIFRAS, NAZIV,DPO,ID " : " ORDER BY  SIFRAS, SIFRA,DPO,ID ";
        String groupBy = " GROUP BY N.SIFRA";
        String havingLista = "";
        // If none of the document, invoice or value date buttons is selected, the range applies to
        // PS.DATUM_U. That happens with Sistemski datum and also with S.broj, which sits in the
        // same group.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected() ? " P.DPOR " : radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";
        String ulaznavrijednost = "";
        String izlaznavrijednost = "";
        String kol_a = "";
        String kol_b = "";
        String kol_c = "";
        String opcSerija = "";
        String whereSerija = "";
        String whereGr = "";
        String lagerDan = "";
        String sql_in = "";
        String sql_un = "";
        String where_t = "";
        String groupByT = "";
        String rezDan = "";
        kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        kol_c = "SUM(PS.KOL)";
        if (radioBezRabata.isSelected()) {
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        }
        // Sve and Promet both read promet/promets. With Sve, the pro-forma reservations come in
        // through the union built later.
        if (radioPromet.isSelected() || radioSve.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }
        if (radioPredrac.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }
        // With rabat each line counts IZNMALD minus IZNOSRAB. Example: 100 with a discount of 10
        // gives 90 on its side.
        if (radioSaRabatom.isSelected()) {
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
        }
        // For the tax-by-tariff report both sides become the per-line expression (PS.IZNMALD -
        // PS.IZNOSRAB). For other reports the values that reach the query sum IZND, zeroing I, N
        // and F lines on the incoming side and U, N and F lines on the outgoing side, negated when
        // KOEF is -1.
        if (radioNabavne.isSelected()) {
            ulaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,IF(P.VRPROM='UL',(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)),(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))";
            izlaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
            ulaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
            izlaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " : " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
        }
        // For the by-date caption each part gets a DPO_MAX column: latest GR, IZ or PI date in the
        // main part, latest RZ date in the union. The outer query groups by SIFRA and sorts by
        // quantity.
        if (aName.contains("Totali po artiklima na dan")) {
            lagerDan = " MAX(IF(VRPROM IN('GR','IZ','PI'),DPO,'0001-01-01')) DPO_MAX,";
            rezDan = " MAX(IF(VRPROM IN('RZ'),DPO,'0001-01-01')) DPO_MAX, ";
            groupByT = " GROUP BY SIFRA ";
            orderBy = " order by SALDO_KOL";
        }
        // Reads the warehouse again for this run. With no row, sklaid is 0, so the query asks for
        // P.SKLAID = 0, and the warehouse name and kind are empty.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // Report header values. kolicina shows only the bounds typed: kolOd 5 with kolDo 0 gives "
        // OD: 5.0".
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
        paramsMap.put("kolicina", (kolOd != 0.0 ? " OD: " + kolOd : "")
                                + (kolDo != 0.0 ? "       DO: "+ kolDo : ""));
        // Each filter is added to the header when present. Example: vrprom IZ with name Izlaz
        // gives " VRSTA: IZ-Izlaz;".
        paramsMap.put("filteri", (vrprom != null && txtVrpromNatpis.getText().trim().length() > 0 ? " VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim() + ";" : "")
                + (serija != null && serija.length() > 0 ? " SERIJA: " + serija + ";" : "")
                + (velicina != null ? " VELIČINA: " + velicina + ";" : "")
                + (boja != null ? " BOJA: " + boja + "-" + txtBojaNatpis.getText() : ""));
        // parameters follow the order of the placeholders in the query
        ArrayList<Object> params = new ArrayList<Object>();
        // The order is the main part's WHERE values, then the work order, then a repeat of the
        // first block for the union, then two copies of datumDo for the by-date filter, then the
        // quantity bounds. Each add mirrors a conditional fragment, so change each pair together.
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (vrprom != null) {
            params.add(vrprom);
        }
        // Adds serija under the same option and report test that sets whereSerija below, which
        // holds the matching placeholder.
        if (Opcije.serija && serija.length() != 0 && (aReport.contains("IzvPrometPoArtiklimaSerija") || aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || aName.contains("Totali po artiklima sa saldom"))) {
            params.add(serija);
        }
        if (boja != null) {
            params.add(boja);
        }
        if (velicina != null) {
        	params.add(velicina);
        }
        // Both bounds are added only when sifranDo is non-zero, matching the BETWEEN fragment.
        // unosIspravanDo has already ensured sifranOd is no greater than sifranDo.
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        params.add(datumOd);
        params.add(datumDo);
        // This test also requires the switch, while the SQL fragment checks only racun and the
        // report. Without the switch saEkrana never sets racun, so it stays empty and both tests
        // agree.
        if (Dodatak.ferostilmont() && racun.length() != 0 && aReport.contains("IzvTotaliPoArtiklimaSaldoRadnal")) {
            params.add(racun);
        }
        // Report-specific sort orders. Assignments further down replace earlier ones.
        if (aReport.contains("IzvTotalPoPoreskimTarifama")) {
            orderBy = " ORDER BY SIFRAS,TARIFA,SIFRA ";
        }
        if (aReport.contains("IzvTotalTarifaArtikal")) {
            orderBy = " ORDER BY  SIFRAS,TARIFA,SIFRA,DPO ";
        }
        if (aReport.contains("IzvTotalPoTarifama")) {
            orderBy = " ORDER BY  SIFRAS,TARIFA,SIFRA ";
            groupBy = " group by PO.SIFRA ";
        }
        // contains also matches the JM and by-date captions. When either quantity bound is typed,
        // rows sort by SALDO_KOL, and the JM check below can still replace that.
        if (aName.contains("Totali po artiklima")) {
            if (txtKolOd.getText().length() > 0 || txtKolDo.getText().length() > 0) {
                orderBy = " order by SALDO_KOL";
            }
        }
        if (aName.contains("Totali po artiklima JM") || aName.contains("Totali sa ulazima i izlazima JM")) {
            orderBy = " order by JM,SIFRA ";
        }
        // Only in/out reports filter on serials. S.broj keeps lines with a non-blank serial, and a
        // typed serial adds an equality placeholder.
        if (aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || aName.contains("Totali po artiklima sa saldom")) {
            if (radioSerija.isSelected()) {
                opcSerija = " AND PS.SERIJA<>' ' ";
            }
            if (Opcije.serija && serija.length() != 0) {
                whereSerija = " AND PS.SERIJA=? ";
            }
        }
        // The negative caption keeps rows with KOL_UL<KOL_IZ and skips the zero filter, so only
        // one HAVING keyword is produced. Quantity bounds then join with AND or start the clause.
        // Example: Bez nula plus a lower bound gives " HAVING KOL_UL<>KOL_IZ AND SALDO_KOL>=?".
        if (aName.contains("Total po negativnim kol.")) {
            havingLista = " HAVING KOL_UL<KOL_IZ";
        }
        if (radioBezNula.isSelected() && !aName.contains("Total po negativnim kol.")) {
            havingLista += " HAVING KOL_UL<>KOL_IZ " ;
        }
        // Keeps articles that have a movement or pro-forma line dated exactly on the bound value.
        // Both placeholders receive datumDo.
        if (aName.equalsIgnoreCase("Totali po artiklima na dan")) {
            where_t = " WHERE T.SIFRA IN (SELECT sifra FROM nomen WHERE id IN (SELECT nomenid FROM promets WHERE prometid IN (SELECT id FROM promet WHERE dpo=?)))  OR T.SIFRA IN (SELECT sifra FROM nomen WHERE id IN (SELECT nomenid FROM predracs WHERE predracid IN (SELECT id FROM predrac WHERE dpo=?))) ";
        }
        if (txtKolOd.getText().length() > 0) {
            havingLista += (havingLista.length() > 0 ? " AND " : " HAVING ")  + "SALDO_KOL>=?";
        }
        if (txtKolDo.getText().length() > 0) {
            havingLista += (havingLista.length() > 0 ? " AND " : " HAVING ") + "SALDO_KOL<=?";
        }
        // With Nabavne, NI movements are left out. The condition is appended to whereSerija, so it
        // lands in both the main part and the union.
        if (radioNabavne.isSelected()) {
            whereSerija += " AND P.VRPROM<>'NI' ";
        }
        // Differences of the SQL expressions as text, reused for SALDO_KOL, the value column and
        // the average price.
        String kol_ab = kol_a + "-" + kol_b;
        String ukupnavrijednost = ulaznavrijednost + "-" + izlaznavrijednost;
        // The value column is named PROD_VRED for tax-by-tariff reports and SALDOVRIJED otherwise,
        // and configureTable shows the matching name.
        String saldovred = aReport.contains("IzvTotalPoPoreskimTarifama") ? "(" + ukupnavrijednost + ") as PROD_VRED" : "(" + ukupnavrijednost + ") as SALDOVRIJED";
        String saldovredT = aReport.contains("IzvTotalPoPoreskimTarifama") ? "T.PROD_VRED," : "T.SALDOVRIJED,";
        // Adds the planned value sum and factory number, and sorts by factory number.
        if (aReport.contains("IzvTotalPoArtiklimaPlanskaProdajna")) {
            saldovred += ",SUM(PS.IZND) AS PLANSKA,N.FAB_BROJ";
            saldovredT += "T.PLANSKA,T.FAB_BROJ,";
            groupBy = " group by N.SIFRA ";
            orderBy = " ORDER BY T.FAB_BROJ,T.SIFRA  ";
        }
        // Leaves out GR movements for an M warehouse when both user authorization values match the
        // pair tested.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            whereGr = " AND P.VRPROM<>'GR' ";
        }
        // With Sve the union repeats every WHERE placeholder of the main part, except the
        // work-order one, in the same order.
        if (radioSve.isSelected()) {
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (Opcije.serija && serija.length() != 0 && (aReport.contains("IzvPrometPoArtiklimaSerija") || aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || aName.contains("Totali po artiklima sa saldom"))) {
                params.add(serija);
            }
            if (boja != null) {
                params.add(boja);
            }
            if (velicina != null) {
                params.add(velicina);
            }
            if (sifranDo != 0) {
                params.add(sifranOd);
                params.add(sifranDo);
            }
            params.add(datumOd);
            params.add(datumDo);
        }
        if (aName.equalsIgnoreCase("Totali po artiklima na dan")) {
            params.add(datumDo);
            params.add(datumDo);
        }
        if (txtKolOd.getText().length() > 0) {
            params.add(kolOd);
        }
        if (txtKolDo.getText().length() > 0) {
            params.add(kolDo);
        }
        // The difference is incoming plus outgoing value minus output VAT rounded to 2. Example:
        // 500 + 300 − 80 gives 720.
        String razlika = ulaznavrijednost + "+" + izlaznavrijednost + "-" + "ROUND(SUM(PS.IZPDV),2)";
        // With ulPdv, both UL_PDV and IZ_PDV carry the input-VAT sum, so code that reads IZ_PDV
        // still finds a column.
        String pdvPolje = ",ROUND(SUM(PS.IZPDV),2) AS IZ_PDV";
        if (ulPdv) {
			pdvPolje = ",ROUND(SUM(PS.ULPDV),2) AS UL_PDV,ROUND(SUM(PS.ULPDV),2) AS IZ_PDV";
		}
        String pdvPoljeT = ulPdv ? "T.UL_PDV,T.IZ_PDV" : "T.IZ_PDV";

        String t_saldo = "";
        String t_kolUl = "";
        String t_kolIz = "";

        // By default the outer query passes the subquery's quantities through unchanged.
        t_saldo = " T.SALDO_KOL, ";
        t_kolUl = " T.KOL_UL, ";
        t_kolIz = " T.KOL_IZ, ";

        // With Sve the outer query groups by SIFRA, and INDIKATOR marks rows '0' for stock and '1'
        // for reservations. Union rows have KOL_UL zero, so for example stock 10 in and 4 out plus
        // a reservation of 2 gives SALDO_KOL 10 − 6 = 4. SALDOVRIJED is recomputed as CIJENA times
        // that saldo.
        if (radioSve.isSelected()) {
            groupByT = " GROUP BY SIFRA ";
            sql_in = " ('0') INDIKATOR,";
            t_saldo = " (SUM(T.KOL_UL)- SUM(T.KOL_IZ)) SALDO_KOL, ";
            t_kolUl = "  SUM(T.KOL_UL) KOL_UL, ";
            t_kolIz = " SUM(T.KOL_IZ) KOL_IZ, ";
            saldovredT = " (T.CIJENA * (SUM(T.KOL_UL) - SUM(T.KOL_IZ))) SALDOVRIJED, ";
            // reservations (RZ) from pro-forma invoices are added as outgoing quantities
            sql_un = " UNION SELECT ('1') INDIKATOR, " + rezDan
                    + " N.SIFRA ," + nazivArtikla + "N.BAR_KOD,N.JM, N.CENAM,(PO.SIFRA) as TARIFA,(PO.NAZIV) as P_NAZIV," + ukupnavrijednost
                    + " OSNOVICA,(PO.PROCENAT) PROCENAT," + "(PS.KOL-PS.KOL) KOL_UL," + "(" + kol_b + ") KOL_IZ, "
                    + " SUM( IF(V.STRANA = 'I' OR V.STRANA = 'N'OR V.STRANA = 'F', PS.KOL - PS.KOL, (IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)))) "
                    + "- SUM(IF(V.STRANA = 'U'  OR V.STRANA = 'N' OR V.STRANA = 'F', PS.KOL - PS.KOL, (IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)))) AS SALDO_KOL, "
                    + " SUM(ROUND(PS.KOL*C.NABCENA,2)) NAB_VRED, COALESCE(ROUND(((" + ukupnavrijednost + ")/("+ kol_ab +")),"+ (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ?  Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "2") + "),0.000000) as CIJENA, "
                    + ulaznavrijednost + " VRED_UL, " + izlaznavrijednost + " VRED_IZ, " + saldovred + pdvPolje + ",N.KATBROJ,S.SIFRA SIFRAS,(" + kol_c + ") KOL_NI, "
                    + "P.DOK,P.VRPROM,P.DPO," + razlika + " RAZLIKA,P.ID, P.RACUN " + (Dodatak.spektar() ? ",N.AKCIZA " : "")
                    + " FROM predrac AS P "
                    + " LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID = P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
                    + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                    + " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID "
                    + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
                    + " AND N.ID = C.NOMENID "
                    + " where P.SKLAID = ?  AND P.VRPROM='RZ' "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + (vrprom != null ? " AND P.VRPROM = ? " : "")
                    + opcSerija + whereSerija
                    + (boja != null ? " AND BO.SIFRA = ? " : "")
                    + (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")
                    + whereGr
                    + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                    + (usluga.contains("R") ? " AND N.PROIZVOD = ' ' " : "")
                    + (usluga.contains("P") ? " AND N.PROIZVOD = 'P' " : "")
                    + (usluga.contains("A") ? " AND N.PROIZVOD <> 'U' " : "")
                    + (predznak.contains("-") ? " AND PS.KOL < 0 " : "")
                    + (predznak.contains("+") ? " AND PS.KOL > 0 " : "")
                    + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                    + " AND (" + opcije_datum + " BETWEEN ? and ? )"
                    + groupBy + " ";
        }
        // By default price and values pass through. Under this switch with Nabavne they come from
        // CENAM: CENAM 2.50 with KOL_UL 10 gives VRED_UL 25.00. Without Nabavne the price is
        // recomputed, for example (250 − 100) / (10 − 4) = 25.00, and 0.00 when the saldo is zero.
        String cenaT = "T.CIJENA,T.VRED_UL, T.VRED_IZ, ";
        if (Dodatak.piramida() && radioNabavne.isSelected()) {
            saldovredT = aReport.contains("IzvTotalPoPoreskimTarifama") ? "T.PROD_VRED," : "ROUND(T.CENAM*T.SALDO_KOL,2)SALDOVRIJED,";
            cenaT = "T.CENAM AS CIJENA,ROUND(T.KOL_UL*T.CENAM,2)VRED_UL, ROUND(T.KOL_IZ*T.CENAM,2)VRED_IZ, ";
        }
        if (Dodatak.piramida() && !radioNabavne.isSelected()) {
            cenaT = "IF(T.KOL_UL-T.KOL_IZ<>0,ROUND(((T.VRED_UL-T.VRED_IZ)/(T.KOL_UL-T.KOL_IZ)),2),0.00) as CIJENA,T.VRED_UL, T.VRED_IZ, ";
        }
        // The derived table a sets @a to 0, and each output row increments it for RBR. The
        // cenovnik join matches warehouse, article and, with several years, the year, to supply
        // NABCENA for NAB_VRED. CIJENA uses 6 decimals under one switch, the option's count when
        // set, or 2. COALESCE turns a NULL quotient into 0.
        SQL = "SELECT  CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.KATBROJ ,T.NAZIV,T.BAR_KOD ,T.JM, T.TARIFA,T.P_NAZIV,T.OSNOVICA,T.PROCENAT,"
                + t_kolUl
                + t_kolIz
                + t_saldo
                + "T.NAB_VRED,"
                + cenaT
                + saldovredT
                + pdvPoljeT + ",T.SIFRAS,T.KOL_NI, "
                + "T.DOK,T.VRPROM,T.DPO,T.RAZLIKA,T.ID,T.RACUN "
                + (Dodatak.spektar() ? ",T.AKCIZA " : "")
                + " from (select @a:=0)a,"
                + "(SELECT " + sql_in
                + lagerDan
                + " N.SIFRA ," + nazivArtikla + "N.BAR_KOD,N.JM, N.CENAM,(PO.SIFRA) as TARIFA,(PO.NAZIV) as P_NAZIV," + ukupnavrijednost
                + " OSNOVICA,(PO.PROCENAT) PROCENAT," + "(" + kol_a + ") KOL_UL,(" + kol_b + ") KOL_IZ, (" + kol_ab + ") as SALDO_KOL,"
                + "SUM(ROUND(PS.KOL*C.NABCENA,2)) NAB_VRED,COALESCE(ROUND(((" + ukupnavrijednost + ")/("+ kol_ab +")),"+ (Dodatak.pass() ? "6" : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ?  Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "2") + "),0.00) as CIJENA, " + ulaznavrijednost + " VRED_UL, " + izlaznavrijednost + " VRED_IZ, " + saldovred + pdvPolje + ",N.KATBROJ,S.SIFRA SIFRAS,(" + kol_c + ") KOL_NI, "
                + "P.DOK,P.VRPROM,P.DPO," + razlika + " RAZLIKA,P.ID, P.RACUN " + (Dodatak.spektar() ? ",N.AKCIZA " : "")
                + " from " + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
                + (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
                + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                + " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID "
                + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
                + " AND N.ID = C.NOMENID "
                + " where P.SKLAID = ?  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + (vrprom != null ? " AND P.VRPROM = ? " : "")
                + opcSerija + whereSerija
                + (boja != null ? " AND BO.SIFRA = ? " : "")
                + (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")
                + whereGr
                + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
                + (usluga.contains("R") ? " AND N.PROIZVOD = ' ' " : "")
                + (usluga.contains("P") ? " AND N.PROIZVOD = 'P' " : "")
                + (usluga.contains("A") ? " AND N.PROIZVOD <> 'U' " : "")
                + (predznak.contains("-") ? " AND PS.KOL < 0 " : "")
                + (predznak.contains("+") ? " AND PS.KOL > 0 " : "")
                + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                + " AND (" + opcije_datum + " BETWEEN ? and ? )"
                + (racun.length() != 0 && aReport.contains("IzvTotaliPoArtiklimaSaldoRadnal") ? " AND P.RACUN=? " : "")
                + groupBy + sql_un + ")T "
                + where_t
                + groupByT
                + havingLista
                + orderBy;
        // This special report replaces both the SQL and the parameter list. Warehouses 1 to 4 and
        // the three movement kinds are fixed in the text, so only the article range and dates are
        // bound.
        if (aName.equalsIgnoreCase("Total (IZ,GR,PK) skla. 1,2,3,4 proiz.RS")) {
            params = new ArrayList<Object>();
            if (sifranDo != 0) {
                params.add(sifranOd);
                params.add(sifranDo);
            }
            params.add(datumOd);
            params.add(datumDo);
            SQL = "select nomen.SIFRA ,(nomen.naziv)NAZIV, nomen.JM,porez.sifra POREZ,"
                    + "sum(if(promet.vrprom='GR' or coalesce(poslovna.entitet,komt.entitet)='RS ',promets.kol*vrsta.koef,0))KOLRS, "
                    + " sum(if(promet.vrprom<>'GR' and coalesce(poslovna.entitet,komt.entitet)='FBH',promets.kol*vrsta.koef,0))KOLFBH,"
                    + "sum(if(promet.vrprom<>'GR' and coalesce(poslovna.entitet,komt.entitet)='BD ',promets.kol*vrsta.koef,0))KOLBD, "
                    + " pr.sifra SIFRAPR,pr.naziv NAZIVPR"
                    + " from promet  LEFT OUTER JOIN promets ON promets.prometid=promet.id"
                    + " LEFT OUTER JOIN nomen ON promets.nomenid=nomen.id"
                    + " LEFT OUTER JOIN komt ON promet.komtid=komt.id"
                    + " LEFT OUTER JOIN komt pr ON nomen.sifraprid=pr.id"
                    + " LEFT OUTER JOIN poslovna ON promet.poslovnaid=poslovna.id"
                    + " left outer join vrsta on promet.vrprom = vrsta.vrsta "
                    + " LEFT OUTER JOIN skla ON promet.sklaid=skla.id"
                    + " left outer join porez on promets.porezid = porez.id "
                    + " where  skla.sifra in (1,2,3,4) and nomen.sifraprid<>0 "
                    + " and promet.vrprom in ('IZ','GR','PK')"
                    + (usluga.contains("U") ? " AND nomen.proizvod = 'U' " : "")
                    + (usluga.contains("R") ? " AND nomen.proizvod = ' ' " : "")
                    + (usluga.contains("P") ? " AND nomen.proizvod = 'P' " : "")
                    + (usluga.contains("A") ? " AND nomen.proizvod <> 'U' " : "")
                    + (sifranDo != 0 ? " AND nomen.sifra BETWEEN ? AND ? " : "")
                    + " AND promet.dpo BETWEEN ? and ? "
                    + " group by pr.sifra,0+porez.sifra,porez.sifra,nomen.sifra";
        }
        // The result replaces pom_kartica, which configureTable, the totals and onItemSelect read.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", SQL, params);
        // Sets the visibility of totals and labels per caption. Captions not listed keep whatever
        // visibility the previous run left.
        if (aName.equalsIgnoreCase("Total po artiklima porez")) {
            txtSaldo1.setVisible(true);
            txtSaldo2.setVisible(true);
            txtSaldo3.setVisible(true);
            txtSaldo4.setVisible(true);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(false);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(true);
        }
        if (aName.equalsIgnoreCase("Totali sa ulazima i izlazima") || aName.equalsIgnoreCase("Totali sa ulazima i izlazima JM")) {
            txtSaldo1.setVisible(true);
            txtSaldo2.setVisible(true);
            txtSaldo3.setVisible(true);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(false);
            lblUkupno4.setVisible(false);
            lblUkupno3.setVisible(true);
        }
        if (aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po artiklima JM") || aName.equalsIgnoreCase("Total po porezu i artiklu") || aName.equalsIgnoreCase("Total po negativnim kol.") || aName.equalsIgnoreCase("Totali po artiklima na dan")) {
            txtSaldo1.setVisible(false);
            txtSaldo2.setVisible(false);
            txtSaldo3.setVisible(true);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(true);
            lblUkupno2.setVisible(false);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(false);
        }
        if (aName.equalsIgnoreCase("Total po poreskim tarifama")) {
            txtSaldo1.setVisible(true);
            txtSaldo2.setVisible(true);
            txtSaldo3.setVisible(false);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(true);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(false);
        }
        // report must be set before configureTable, which chooses columns from it.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        // Sums the named columns through Procedure.vratiSaldoZaKolone and shows them rounded to 2.
        // The tax column chosen follows ulPdv.
        if (aName.equalsIgnoreCase("Total po artiklima porez")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NAB_VRED", "VRED_IZ", ulPdv ? "UL_PDV" : "IZ_PDV", "RAZLIKA"});
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB_VRED"), 2)).trim());
            txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(ulPdv ? "UL_PDV" : "IZ_PDV"), 2)).trim());
            txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
        }
        // Shows incoming, outgoing and their difference. Example: 1500.40 − 300.15 gives 1200.25
        // in the third field.
        if (aName.equalsIgnoreCase("Totali sa ulazima i izlazima") || aName.equalsIgnoreCase("Totali sa ulazima i izlazima JM")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
            txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
        }
        // The first field shows the net value and the second the VAT sum that matches the
        // checkbox.
        if (aName.equalsIgnoreCase("Total po poreskim tarifama")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ", ulPdv ? "UL_PDV" : "IZ_PDV"});
            txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
            if (ulPdv) {
				txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UL_PDV"), 2)).trim());
			}
			if (!ulPdv) {
				txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_PDV"), 2)).trim());
			}
        }
        if (aName.equalsIgnoreCase("Totali po artiklima") || aName.equalsIgnoreCase("Totali po artiklima JM") || aName.equalsIgnoreCase("Total po porezu i artiklu") || aName.equalsIgnoreCase("Total po negativnim kol.") || aName.equalsIgnoreCase("Totali po artiklima na dan")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
            txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
        }
        // The no-price report hides all totals. The caption is rebuilt with the same Nazivi call
        // used for the button.
        if (aName.equalsIgnoreCase("Total po artiklima bez " + Nazivi.cijene(false) + "/bar kod")) {
            txtSaldo1.setVisible(false);
            txtSaldo2.setVisible(false);
            txtSaldo3.setVisible(false);
            txtSaldo4.setVisible(false);
            lblUkupno1.setVisible(false);
            lblUkupno2.setVisible(false);
            lblUkupno3.setVisible(false);
            lblUkupno4.setVisible(false);
        }
        // The report gets the same rows and header map as the grid.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
        
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        boja = TextUtil.nullIfEmpty(txtBoja.getText().trim());
        velicina = TextUtil.nullIfEmpty(txtVelicina.getText().trim());
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        ulPdv = checkPdv.isSelected();
        usluga = txtUsluga.getText().trim();
        predznak = txtPredznak.getText().trim();
        kolOd = NumberUtil.strToDoubleDef(txtKolOd.getText().trim(), 0.0);
        kolDo = NumberUtil.strToDoubleDef(txtKolDo.getText().trim(), 0.0);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
        }
        if (Dodatak.ferostilmont()) {
            this.racun = txtRacun.getText().trim();
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // sklaid is set before the checks, so it becomes 0 when no row exists even though the
        // check then fails.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // warehouses marked "C" are available only with authorization level 4
        if (!result || result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty warehouse name field is rejected even when the row exists.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Each time the check stops at txtBarOd, the dates are overwritten with 01.01. to 31.12.
        // of the company year, and the tax flag becomes D for M or Q warehouses.
        if (aControl == txtBarOd) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            txtPdvDN.setText(sklaVrstaM ? "D" : "N");
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        // When the text changed, it is resolved through Procedure.nadjiNomenId and a nomen read.
        // On a hit the code and name come from the row. On a miss the text is parsed as a code, so
        // "15" gives code 15 with an empty name. Under the Dodatak switch the name is extended
        // with description and size names, held in locals that shadow the fields.
        if (txtBarOd.getText().length() > 0) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (result1) {
                    sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                    String sifranNazivOd = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";
                    if (Dodatak.leon()) {
                        dodajUslov("SIFRA", rs1.getIntAtCol("VELICINA"));
                        CursorTableModel rs_velicina = readTab("velicina");
                        String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
                        dodajUslov("SIFRA", rs1.getIntAtCol("OPISN"));
                        CursorTableModel rs_opisn = readTab("opisn");
                        String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
                        txtSifranOdNatpis.setText(sifranNazivOd + "  "+boja+"  "+velicina);
                    }
                } else {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else {
            barOdStari = barOd;
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }
        // When focus reaches the end field, it receives the start bar code, so a single article
        // needs one entry.
        if (aControl == txtBarDo) {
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
                if (result1) {
                    sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                    String sifranNazivOd = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";
                    if (Dodatak.leon()) {
                        dodajUslov("SIFRA", rs1.getIntAtCol("VELICINA"));
                        CursorTableModel rs_velicina = readTab("velicina");
                        String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
                        dodajUslov("SIFRA", rs1.getIntAtCol("OPISN"));
                        CursorTableModel rs_opisn = readTab("opisn");
                        String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
                        txtSifranDoNatpis.setText(sifranNazivOd + "  "+boja+"  "+velicina);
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
        // Example: start 40 with end 0 asks for the end code, start 40 with end 25 is rejected,
        // and 0 with 0 passes with no range in the query.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        // The serial browse is bound again with the current warehouse ID and year, with the extra
        // false argument.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            if (aControl == txtSerija) {
                KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);
                return true;
            }
        }
        if (aControl == txtBoja) {
            return true;
        }
        // A colour or movement type that is typed but has an empty name field is rejected.
        if (boja != null && txtBojaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu boju !");
            SwingUtil.setFocusTo(txtBoja, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required. Equal dates pass because after is strict.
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
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // The fields from here on accept any content. Reaching any of them, or a control not
        // listed, returns true.
        if (aControl == txtPdvDN) {
            return true;
        }
        if (Dodatak.ferostilmont()) {
            if (aControl == txtRacun) {
                return true;
            }
        }
        if (aControl == txtUsluga) {
            return true;
        }
        if (aControl == txtPredznak) {
            return true;
        }
        if (aControl == txtKolOd) {
            return true;
        }
        if (aControl == txtKolDo) {
            return true;
        }
        return true;
    }

    /**
     * Builds the bottom row: a print button, four Ukupno labels 680, 580, 480 and 380 wide, and
     * the four totals fields. At first only lblUkupno3 and the first three fields are visible, and
     * printPressed changes this per report so the visible label's width sets where the totals sit.
     */
    protected void layoutComponentsSaldo(Container okvir) {
        JPanel red1 = createFlowPane();
        red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
        red1.add(lblUkupno1);
        lblUkupno2 = SwingUtil.createJLabel("Ukupno:", 580, 16, Color.red);
        red1.add(lblUkupno2);
        lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 480, 16, Color.red);
        red1.add(lblUkupno3);
        lblUkupno4 = SwingUtil.createJLabel("Ukupno:", 380, 16, Color.red);
        red1.add(lblUkupno4);
        red1.add(txtSaldo1);
        red1.add(txtSaldo2);
        red1.add(txtSaldo3);
        red1.add(txtSaldo4);
        lblUkupno1.setVisible(false);
        lblUkupno2.setVisible(false);
        lblUkupno4.setVisible(false);
        txtSaldo4.setVisible(false);
        okvir.add(red1);
    }

}
