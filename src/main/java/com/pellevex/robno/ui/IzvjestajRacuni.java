/*
 * Builds the invoice printing window. The user enters a warehouse code, change type, document
 * number, optional transfer warehouse, currency and rate, then picks one of many report buttons.
 * Which buttons appear depends on Dodatak flags, Opcija settings, Opcije.verzija and the user's
 * authorization (Procedure.kor_ovl_apl, Procedure.ovlascenje). printPressed receives each button's
 * visible name and report name. It validates through unosIspravanDo, which calls saEkrana to copy
 * the fields into instance state, then reads the warehouse and the document header and fills a
 * parameter map. It assembles one SQL statement with its ordered parameter list and hands them to
 * IzvRacIzborZiroracuna, PokreniReport or another form. Instance fields such as TABELA, odnos,
 * sklaVrstaM and the k_ column expressions carry state between these steps.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import com.pellevex.basetools.ui.SystemOut;
import java.awt.Component;
import java.util.List;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A report window built on IzvjestajFrame. It overrides the superclass hooks for creating
 * components (initComponents), placing them (layoutComponentsNorth/West/East/South), reading the
 * screen (saEkrana) and validating input (unosIspravanDo). The instance fields below are shared
 * between those hooks and printPressed.
 */
public class IzvjestajRacuni  extends IzvjestajFrame {

    /**
     * Header and item table names, concatenated straight into SQL text. The document constructors
     * derive TABELAS from TABELA by trimming and appending s. Most comparisons trim first, but the
     * hermes checks in the constructors compare the untrimmed value against " promet ".
     * printPressed may swap both names to register tables for a single GR print.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";

    //podaci o klijentu
    private String k_naziv = ""; 
    /**
     * The k_ strings are SQL column expressions, not data. saEkrana sets them to K. (customer) or
     * PO. (business unit) columns from the Komitent/Poslovna radio, and printPressed pastes them
     * into the SELECT list and into the ME join. They stay empty until saEkrana has run at least
     * once.
     */
    private String k_mesto = "";
    private String k_adresa = ""; 
    private String k_identbroj = ""; 
    private String k_tel = ""; 
    private String k_zirorac = ""; 
    private String k_putnik = ""; 

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Input fields. saEkrana parses the numeric ones with a default of 0 when the text is blank or
     * unparsable; txtOdnos defaults to 1 instead.
     */
    private JTextField txtSifras,txtVrprom,txtDok,txtPrs,txtValuta,txtOdnos; 
    /**
     * Read-only labels filled by the NazivPoKljucuListener instances. unosIspravanDo treats an
     * empty name label as an unknown code. txtSifrasVrsta holds the warehouse type, which saEkrana
     * turns into sklaVrstaM.
     */
    private JTextField txtSifrasNatpis, txtSifrasVrsta, txtVrpromNatpis, txtPrsNatpis;
    /**
     * radioKomitent/radioPoslovna choose whose name and address columns the SQL uses. The four
     * numbered radios are shown only for piramida, and their numbers are copied into the
     * checkPiramida parameter. The spektar statement radios become the radioIzjava and
     * radioIzjavaEng parameters.
     */
    private JRadioButton radioKomitent, radioPoslovna, radio34781, radio34758, radio34978, radio35235;
    private JRadioButton radioPrazan, radioBezIzjave, radioIzjava, radioIzjavaEng;
    /**
     * Document key fields. Constructors set them from arguments, and saEkrana overwrites them from
     * the text fields on every validation.
     */
    private int godina     = 0;
    private int sifras = 0;
    private String vrprom   = "";
    private int dok       = 0;
    private int prs       = 0;
    private String valuta   = "";
    private int poslovna   = 0;
    /**
     * Exchange rate that every price and amount expression divides by (or multiplies by, for the
     * VS export). The default of 1 leaves amounts unchanged. The IzvRacuniPoreskaFakturaPassEur
     * print can overwrite it from the document header.
     */
    private double odnos   = 0;

    /**
     * True when the warehouse type label reads M or Q. It makes unit prices and amounts net of tax
     * (IZNMALD minus IZPDV) and turns the IzvRacuniPoreskaFakturaKalk report into
     * IzvRacuniRacunMaloprodajaKalk.
     */
    private boolean sklaVrstaM = false;
    /**
     * Quick-print mode from the printing constructor. The account-selection form gets two copies
     * instead of one and is disposed right after being shown.
     */
    private boolean brzi = false;
    /**
     * This field is true only when the TRIGEMA option is on and its value is 2012.
     * getPoreskaFakturaRacunPane and printPressed declare a local of the same name that checks
     * only whether the option is on.
     */
    private boolean opcija_trigma = false;
    /**
     * Set on every getPoreskaFakturaRacunPane call and read afterwards by the bar-code, export and
     * dispatch-note pane builders. That is why layoutComponentsEast builds the wholesale pane
     * first. printPressed refreshes opcijaLalaILaco again for its own use.
     */
    private boolean opcijaLalaILaco = false;
    private boolean novoform = false;
    private boolean elvaco = false;

    /**
     * SQL expressions for unit price (sqlMalcen), line amount (sqlIznmald) and discount amount
     * (sqlIznrabat), rebuilt by printPressed for each print from odnos, sklaVrstaM and the chosen
     * report. sqlMalcen1/sqlIznmald1 are assigned only for vs_comerc or zozi and otherwise keep
     * their previous value, which is empty on a fresh window.
     */
    private String sqlMalcen = "";
    private String sqlIznmald = "";
    private String sqlMalcen1 = "";
    private String sqlIznmald1 = "";
    private String sqlIznrabat = "";
    /**
     * True while a constructor has prefilled the fields and the first validation has not yet run.
     * unosIspravanDo then walks the focus through the fields once and clears it.
     */
    private boolean poziv = false;
    private boolean opcija_icm;
    /**
     * Saved table names while a GR print uses register tables. null means nothing needs restoring
     * at the start of the next printPressed.
     */
    private String tabelaIzvorna = null;
    private String tabelaSIzvorna = null;

    /**
     * Opens an empty window for manual entry, using the document table " promet " and the
     * company's current year.
     */
    public IzvjestajRacuni(Application aApp) {
        super(aApp);
        setTitle("Računi");

        // Field initializers such as godina = 0 and opcija_trigma = false run only after
        // super(aApp) returns. So the year, the TRIGEMA flag and the table names are assigned
        // here, after the superclass constructor.
        godina = Procedure.godina_preduzeca;

        // The TRIGEMA mode requires both conditions: the option switched on and its integer value
        // equal to 2012. Either one alone leaves the field false.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
        TABELA = " promet ";
        TABELAS = " promets ";
    }

    /**
     * Opens the window for one known document, with all fields prefilled so the user only presses
     * a report button. aTabela names the header table. " promet " gives TABELAS " promets ", and
     * "predrac" gives " predracs ". A non-zero aPoslovna picks the business-unit address where
     * that choice is offered.
     */
    public IzvjestajRacuni(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom,int aDok,int aPrs,int aPoslovna) {
        super(aApp);
        setTitle("Računi");
        
        TABELA = aTabela;
        TABELAS = " "+aTabela.trim()+"s ";
        opcija_icm = Opcija.ukljuceno(Opcija.ICM); 
        sifras = aSifras;
        godina  = aGodina;
        vrprom = aVrprom;
        dok = aDok;
        prs = aPrs;
        poslovna = aPoslovna;
        // Only for vodovod_bijeljina or the hospital option. A non-zero poslovna clicks the
        // Poslovna radio, otherwise Komitent. doClick selects the button as a user click would, so
        // its group deselects the other.
        if (Dodatak.vodovod_bijeljina() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) if (poslovna!=0) radioPoslovna.doClick(); else radioKomitent.doClick();
        // poziv stays true here until the first unosIspravanDo call, which then moves the focus
        // through the prefilled fields once before validating.
        poziv = true;
        // Numeric arguments are written back as plain decimal text. odreagujZa is then invoked for
        // txtSifras so the warehouse lookup runs on the prefilled code without waiting for a focus
        // change.
        txtSifras.setText(sifras+"");
        NazivPoKljucuListener.odreagujZa(txtSifras);
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        pack();
        // Focus goes to the change-type field.
        SwingUtil.setFocusTo(txtVrprom, true);
        
        // povezivanje pregleda dokumenata sa ID-jevima skladista i prenosnog skladista
        if (Dodatak.hermes() && TABELA.equalsIgnoreCase(" promet ")){
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifras);
            // Each readTab("skla") is preceded by its own SIFRAP/SIFRA pair. The pair is queued
            // again before the second read with the transfer warehouse code prs.
            CursorTableModel rs = this.readTab("skla");
            int sklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;        
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", prs);
            rs = this.readTab("skla");
            int prssklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, this.potvrda);
        }

    }

    /**
     * Opens the window for one document and prints at once. The fields are filled like in the
     * other document constructor, the screen is read with saEkrana, and printPressed is called
     * with the first button of the wholesale pane. aBrzi is unboxed into brzi, so it must not be
     * null. aNaziv and aReport must not be null because their length is read; empty strings mean
     * "take them from that first button".
     */
    public IzvjestajRacuni(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom, int aDok,int aPrs, int aPoslovna, Boolean aBrzi, String aNaziv, String aReport) {
        super(aApp);
        setTitle("Računi");
        TABELA = aTabela;
        TABELAS = " "+aTabela.trim()+"s ";
        opcija_icm = Opcija.ukljuceno(Opcija.ICM); 

        sifras = aSifras;
        godina  = aGodina;
        vrprom = aVrprom;
        dok = aDok;
        prs = aPrs;
        poslovna = aPoslovna;
        brzi = aBrzi;
        if (Dodatak.vodovod_bijeljina() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))   if (poslovna!=0) radioPoslovna.doClick(); else radioKomitent.doClick();
        poziv = true;
        txtSifras.setText(sifras+"");
        // txtSifras is filled a second time with the same text. Unlike the other constructor, its
        // name lookup runs only after the hermes block.
        txtSifras.setText(sifras+"");
        txtVrprom.setText(vrprom);
        txtDok.setText(dok+"");
        txtPrs.setText(prs+"");
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        pack();
        SwingUtil.setFocusTo(txtVrprom, true);
        // povezivanje pregleda dokumenata sa ID-jevima skladista i prenosnog skladista
        if (Dodatak.hermes() && TABELA.equalsIgnoreCase(" promet ")){
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifras);
            CursorTableModel rs = this.readTab("skla");
            int sklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;        
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", prs);
            rs = this.readTab("skla");
            int prssklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, this.potvrda);
        }
        // The lookups and focus moves follow the order of the input fields, as a user tabbing
        // through them would. poziv is cleared afterwards, so unosIspravanDo skips its own focus
        // pass when printPressed validates.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        SwingUtil.setFocusTo(txtVrprom, true);
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtPrs, true);
        SwingUtil.setFocusTo(txtValuta, true);
        if (Dodatak.hermes()) SwingUtil.setFocusTo(txtDok, true);
        poziv = false;
        // saEkrana must run before printPressed. It copies the prefilled fields into sifras,
        // vrprom, dok and the rest, and builds the k_ expressions the SQL needs.
        saEkrana();
        // With the hospital option the name and report are fixed to the materials issue slip
        // without amounts, replacing whatever was passed in.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)){
            aNaziv = "Izdatnica materijala-bez iznosa";
            aReport = "IzvRacuniIzdatnicaMaterijala1";
        }
        // Each getPoreskaFakturaRacunPane call builds a new panel with new buttons, so the three
        // calls here create three separate panels. Component 0 is cast to JButton with an
        // IzvStampaPodatakaAction and supplies the default name and report.
        if (aNaziv.length()==0)
            aNaziv = ((IzvStampaPodatakaAction) ((JButton) getPoreskaFakturaRacunPane().getComponent(0)).getAction()).getName();
        if (aReport.length()==0)
            aReport = ((IzvStampaPodatakaAction) ((JButton) getPoreskaFakturaRacunPane().getComponent(0)).getAction()).getReportName();
        // The button is passed as aControl. It is none of the text fields, so unosIspravanDo runs
        // every check before anything is printed.
        printPressed(getPoreskaFakturaRacunPane().getComponent(0),aNaziv,aReport);
    }

    /**
     * Creates the input fields, their documents and listeners, and the radio buttons; the
     * constructors use these fields right after super(aApp) returns. Each field gets
     * ProveraUnosaListener first and its name lookups after it, in the order the focus listeners
     * are added.
     */
    @Override
    protected void initComponents() {

        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
        opcija_icm = Opcija.ukljuceno(Opcija.ICM); 
        godina = Procedure.godina_preduzeca;
        // NumberDocument and StringDocument restrict what each field accepts, using the sizes
        // passed here. txtSifras and txtPrs use NumberDocument(3), txtDok NumberDocument(9),
        // txtVrprom StringDocument(2).
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
        // Two lookups on the same key from SKLA by SIFRA. One writes NAZIV into txtSifrasNatpis,
        // and the other writes VRSTA_SKLADISTA into txtSifrasVrsta, which saEkrana reads as M or Q
        // for sklaVrstaM.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));        
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtVrprom = SwingUtil.createSelectAllTextField(35, true); //vr promjene
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(201); //naziv vr. promena
        // The change-type name comes from table VRSTA keyed by VRSTA. unosIspravanDo rejects a
        // change type whose label stays empty.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        txtDok = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT); //dokument
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT); //prenosno skladiste
        txtPrs.setDocument(new NumberDocument(3));
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(201); //naziv prenosnog skladista
        // The transfer warehouse has only a name lookup. Its code is required only for change
        // types PU and PI.
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
        txtValuta = SwingUtil.createSelectAllTextField(50, true); //valuta
        txtValuta.setDocument(new StringDocument(6));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // Default currency from Opcije.verzija. S gives Din. H gives HRK when godina is below
        // 2023, otherwise EUR. C gives EUR, M gives MKD, and any other verzija gives KM. godina
        // was set from Procedure.godina_preduzeca a few lines above.
        txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? (godina<2023 ? "HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : (Opcije.verzija.equalsIgnoreCase("M") ? "MKD" : "KM")));
        txtOdnos = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT); //odnos
        txtOdnos.setDocument(new NumberDocument(9,5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));

        // A rate of 1 leaves every amount as stored, because the price expressions divide by
        // odnos.
        txtOdnos.setText("1");
        // Komitent is selected by default, so the customer columns are used unless Poslovna is
        // chosen.
        radioKomitent = SwingUtil.createJRadioButton("Komitent", true);
        radioPoslovna = SwingUtil.createJRadioButton("Poslovna", false);
        radio34781 = SwingUtil.createJRadioButton("34781", false);
        radio34758 = SwingUtil.createJRadioButton("34758", false);
        radio34978 = SwingUtil.createJRadioButton("34978", false);
        radio35235 = SwingUtil.createJRadioButton("35235", false);
        radioPrazan = SwingUtil.createJRadioButton("Prazna", true);
        radioBezIzjave = SwingUtil.createJRadioButton("Bez izjave", true);  //br.nal. izjave o ispr. odbitka-spektar
        radioIzjava = SwingUtil.createJRadioButton("Izjava", true);  //br.nal. izjave o ispr. odbitka-spektar
        radioIzjavaEng = SwingUtil.createJRadioButton("Izjava ENG", true);  //br.nal. izjave o ispr. odbitka-spektar
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        if(Dodatak.piramida()) {
            JPanel content = createGridPane(1, 4); 
            ArrayList<JRadioButton> rBtns = new ArrayList<>();
            rBtns.add(radioPrazan); 
            rBtns.add(radio34758);
            rBtns.add(radio34978);
            rBtns.add(radio34781);
            rBtns.add(radio35235);
            content.add(SwingUtil.createRadioGroupPane(rBtns));
            aContainer.add(content);
        }
    } 

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(7,1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioKomitent); 
        rBtns.add(radioPoslovna);
        row.add(SwingUtil.createJLabel("", 114));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        if(Dodatak.spektar()) {
            rBtns = new ArrayList<>();
            rBtns.add(radioBezIzjave); 
            rBtns.add(radioIzjava);
            rBtns.add(radioIzjavaEng);
            row.add(SwingUtil.createRadioGroupPane(rBtns, false));
        }
        content1.add(row); 
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 114));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 114));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
        row.add(txtDok);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenosno skladište:", 114));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta:", 114));
        row.add(txtValuta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odnos:", 114));
        row.add(txtOdnos);
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);

        aContainer.add(content1);    
    }        

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel dugmad = createBorderPane();
        JPanel dugmad1 = createBorderPane();
        JPanel dugmad2 = createBorderPane();
        JPanel dugmad3 = createBorderPane();
        JPanel dugmad4 = createBorderPane();
        JPanel dugmad5 = createBorderPane();
        JPanel dugmad6 = createBorderPane();
        JPanel dugmadLijevo = createBorderPane();

        // getPoreskaFakturaRacunPane runs first. It sets elvaco, novoform and opcijaLalaILaco,
        // which getPoreskaFakturaBarKodPane, getIzvozPane and getOtpremniceIzdatnicePane read when
        // they are built next.
        JPanel dugmadPoreskaFakturaRacun = getPoreskaFakturaRacunPane();
        JPanel dugmadMaloprodaja = getMaloprodajaPane();
        JPanel dugmadPoreskaFakturaBarKod = getPoreskaFakturaBarKodPane();
        JPanel dugmadIzvoz = getIzvozPane();
        JPanel dugmadOtpremniceIzdatnice = getOtpremniceIzdatnicePane();
        JPanel dugmadOstalo = getOstaloPane();
        JPanel dugmadEFakture = getEFakturePane();

        // dugmadLijevo and dugmad3 are still empty at this point, so max_comp_count is 0. A
        // GridLayout with 0 rows and 1 column stacks all components in one column and adds rows as
        // needed.
        int max_comp_count = Math.max(dugmadLijevo.getComponentCount(), dugmad3.getComponentCount());

        // The layouts are replaced only when all six panes hold at least one component. Otherwise
        // each keeps the grid it was created with.
        if (dugmadPoreskaFakturaRacun.getComponentCount() > 0 && dugmadMaloprodaja.getComponentCount() > 0
                && dugmadPoreskaFakturaBarKod.getComponentCount() > 0 && dugmadIzvoz.getComponentCount() > 0
                && dugmadOtpremniceIzdatnice.getComponentCount() > 0  && dugmadOstalo.getComponentCount() > 0)
        {
            dugmadPoreskaFakturaRacun.setLayout(new GridLayout(max_comp_count, 1));
            dugmadMaloprodaja.setLayout(new GridLayout(max_comp_count, 1));
            dugmadPoreskaFakturaBarKod.setLayout(new GridLayout(max_comp_count, 1));
            dugmadIzvoz.setLayout(new GridLayout(max_comp_count, 1));
            dugmadOtpremniceIzdatnice.setLayout(new GridLayout(max_comp_count, 1));
            dugmadOstalo.setLayout(new GridLayout(max_comp_count, 1));
        }

        // Titled borders are set regardless of content, but a pane is added only when it has
        // buttons.
        if (!Dodatak.piramida() && !Dodatak.pass())SwingUtil.addTitledBorder(dugmadPoreskaFakturaRacun, " Poreska faktura račun - veleprodaja ");
        if (dugmadPoreskaFakturaRacun.getComponentCount() > 0) dugmad1.add(dugmadPoreskaFakturaRacun, BorderLayout.NORTH);

        SwingUtil.addTitledBorder(dugmadMaloprodaja, " Račun maloprodaja ");
        if (dugmadMaloprodaja.getComponentCount() > 0) dugmad1.add(dugmadMaloprodaja, BorderLayout.CENTER);

        SwingUtil.addTitledBorder(dugmadPoreskaFakturaBarKod, " Poreska faktura računi - barkod/kataloški ");
        if (dugmadPoreskaFakturaBarKod.getComponentCount() > 0) dugmad1.add(dugmadPoreskaFakturaBarKod, BorderLayout.SOUTH);
        dugmadLijevo.add(dugmad1, BorderLayout.NORTH);

        SwingUtil.addTitledBorder(dugmadIzvoz, " Račun izvoz ");
        if (dugmadIzvoz.getComponentCount() > 0) dugmadLijevo.add(dugmadIzvoz, BorderLayout.SOUTH);

        if (!Dodatak.pass())SwingUtil.addTitledBorder(dugmadOtpremniceIzdatnice, " Otpremnice/Izdatnice ");
        if (dugmadOtpremniceIzdatnice.getComponentCount() > 0) dugmad2.add(dugmadOtpremniceIzdatnice, BorderLayout.NORTH);

        if (!Dodatak.pass())SwingUtil.addTitledBorder(dugmadOstalo, " Ostalo ");
        if (dugmadOstalo.getComponentCount() > 0) dugmad3.add(dugmadOstalo, BorderLayout.NORTH);

        dugmad4.add(dugmad2, BorderLayout.NORTH);
        dugmad4.add(dugmad3, BorderLayout.CENTER);

        // E-invoice buttons appear only for verzija S with a non-blank Procedure.pred_apikey.
        // getEFakturePane checks the same condition plus the user's authorization.
        if (Opcije.verzija.equalsIgnoreCase("S") && Procedure.pred_apikey.trim().length()>0){
            SwingUtil.addTitledBorder(dugmadEFakture, " E fakture ");
            if (dugmadEFakture.getComponentCount() > 0) dugmad5.add(dugmadEFakture, BorderLayout.NORTH);
        }

        dugmad6.add(dugmad4, BorderLayout.NORTH);
        dugmad6.add(dugmad5, BorderLayout.CENTER);

        dugmad.add(dugmadLijevo,BorderLayout.WEST);
        dugmad.add(dugmad6,BorderLayout.EAST);

        aContainer.add(dugmad);

    }

    /**
     * The south area stays empty.
     */
    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }

    /**
     * Builds the wholesale invoice buttons. pass and piramida get fixed lists and return early.
     * Users with kor_ovl_apl 6 or 7, or ovlascenje 9, get a 4-row grid with at most one button.
     * Everyone else gets a list built from many option checks, in the order they appear on screen.
     * Each call also refreshes opcijaLalaILaco, novoform and elvaco, and prints the report names
     * through printReportNames.
     */
    JPanel getPoreskaFakturaRacunPane() {
        JPanel dugmadPoreskaFakturaRacun = createGridPane(0, 1);
        // This local opcija_trigma shadows the field and checks only whether TRIGEMA is on,
        // without the value-2012 condition. The field of the same name is not used in this method.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        elvaco = Opcija.ukljuceno(Opcija.ELVACO);
        boolean opcija_preostalaMarza = Opcija.ukljuceno(Opcija.PREOSTALA_MARZA);
        // Value of the DODATAKPOPREDUZECU option. 1127 and 1511 select specific invoice reports
        // below; any other value uses VratiNazivIzvjestaja.poreskaFakturaRacun().
        int komitent_opc_iznos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU);

        // pass installations get exactly this list and skip every later check, including
        // printReportNames.
        if (Dodatak.pass()) {
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge", "IzvRacuniPoreskaFakturaPass")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge EUR", "IzvRacuniPoreskaFakturaPassEur")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Slovenija", "IzvRacuniPassSlovenija")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Škart", "IzvRacuniPassSkart")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Ambalaža", "IzvRacuniPassAmbalaza")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - faktura-Pass", "IzvRacuniPassFaktura")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - šifra", "IzvRacuniPassFaktura")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - tarifni b.", "IzvRacuniPassFaktura")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - tarifni b.bez FAB", "IzvRacuniPassFakturaBezFabBroja")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - težina", "IzvRacuniPassTezina")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Elmeg", "IzvRacuniPassElmeg")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi", "IzvRacuniPassLohnPoslovi")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi usluga", "IzvRacuniPassLohnPosloviUsluga")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi materijal", "IzvRacuniPassLohnPosloviMaterijal")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Domaća", "IzvRacuniPassDomaci")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Kat.", "IzvRacuniPassKat")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Fab.", "IzvRacuniPassFab")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Povrat od kupca EUR", "IzvRacuniPassPovratKupca")));
            return dugmadPoreskaFakturaRacun;
        }

        //piramida
        if (Dodatak.piramida()) {
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Lokacija", "IzvRacuniPoreskaFakturaPiramida_srb")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun E-faktura", "IzvRacuniPoreskaFakturaPiramida_srb1")));
            dugmadPoreskaFakturaRacun.add(SwingUtil.createJLabel(""));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun lokacija", "IzvRacuniPoreskaFakturaPiramidaLokacija")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica GRATIS", "IzvRacuniPoreskaFakturaPiramidaGratis")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica sa (sa MP cenom)", "IzvRacuniPoreskaFakturaPiramidaLokacijaMPCena")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun", "IzvRacuniPoreskaFakturaPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura - račun izvoz", "IzvRacuniRacunIzvoz")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun akciza", "IzvRacuniPoreskaFakturaAkciza_srb")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun avans", "IzvRacuniAvansPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica Iznos", "IzvRacuniOtpremnicaIznosPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica bez PDV", "IzvRacuniOtpremnicaIznosPiramida2")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca / Manjak", "IzvRacuniPovratManjakPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaMaterijala")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpis", "IzvRacuniOtpremnica_srb")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB sa rabatom", "IzvRacuniRacunIzvozPiramidaSRBsaRabatom")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB", "IzvRacuniRacunIzvozPiramidaSRB")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG rabat", "IzvRacuniRacunIzvozPiramidaENGrabat")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG usluga", "IzvRacuniRacunIzvozPiramidaENGusluga")));
            // The two e-invoice sending buttons need a non-blank API key. Their report names,
            // E-faktura and E-fakturaKonacni, are recognised by printPressed.
            if (Procedure.pred_apikey.trim().length() > 0) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Pošalji E-faktura", "E-faktura")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Pošalji konačni E-faktura", "E-fakturaKonacni")));
            }
            return dugmadPoreskaFakturaRacun;
        }

        // Unrestricted users. Every block below appends buttons in order, so the on-screen order
        // follows the code order.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
            if (Dodatak.trimix()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura šifra i Bar kod", "IzvRacuniPoreskaFakturaSifraBarKod")));
            }

            if (Dodatak.ericM()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura", "IzvRacuniPoreskaFakturaDvaLogaEricM")));
            }

            // Buttons in this block are skipped when MINI_ROBNO is on.
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.vrednostInt(Opcija.DVA_LOGOA) == 1) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-bez pred", "IzvRacuniPoreskaFakturaDvaLogaPrazna")));
                }

                // With series tracking and not spektar, a series invoice is added. ICM adds its
                // natural-discount variant, whose report name printPressed checks for crate
                // balance and location columns.
                if (Opcije.serija && !Dodatak.spektar()) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-serija", VratiNazivIzvjestaja.poreskaFakturaSerija())));

                    if (opcija_icm) {
                        dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-naturalni rabat", "IzvRacuniPoreskaFakturaSerijaDvaLogaICMNaturalniRabat")));
                    }
                }

                if (Dodatak.spektar()) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura", VratiNazivIzvjestaja.poreskaFakturaRacun())));
                }
            }

            // Only the first matching branch adds its buttons, so elvaco takes precedence over
            // novoform, and both over the H and C checks with the local TRIGEMA flag.
            if (elvaco) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaElvaco")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura bez loga", "IzvRacuniPoreskaFakturaElvacoBezHedera")));
            } else if (novoform) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoNF")));
            } else if (elvaco) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaElvaco")));
            } else if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
            } else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
            }

            if (opcija_sep) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje SEP", "IzvRacunVeleprodajeSep")));
            }

            if (Dodatak.falcon()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabatFalcon")));
            }
            if (Dodatak.medaljon()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cijena)", "IzvRacuniPoreskaFakturaMedaljon")));
            }
            if (Dodatak.pozamanterija()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cijena)", "IzvRacuniPoreskaFakturaPozamanterija")));
            }

            // Exactly one general invoice button is added here, chosen by the DODATAKPOPREDUZECU
            // value.
            if (komitent_opc_iznos == 1127) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaStandard")));
            } else if (komitent_opc_iznos == 1511) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaMiB")));
            } else {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", VratiNazivIzvjestaja.poreskaFakturaRacun())));
            }

            if (Dodatak.d_krusik()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Predračun", "IzvRacuniPoreskaFakturaLogoVKrusik")));
            }
            if (Dodatak.msprom()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun(EMAIL)", "IzvRacuniPoreskaFakturaLogoMsProm")));
            }

            if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-GRADNJA", "IzvRacuniPoreskaFaktura_srbLogoMPS")));
            }
            // The no-discount invoice uses a different report for verzija M.
            if (opcija_trigma) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje bez rabata", Opcije.verzija.equalsIgnoreCase("M") ? "IzvRacuniPoreskaFakturaMakedonijaBezRabata" : "IzvRacuniPoreskaFakturaTrigma_SrbijaBezRabata")));
            }

            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje prikaz rabata - cena", "IzvRacuniPoreskaFakturaUgovorenUslov")));
            }

            if (Dodatak.hermes()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje brzi prikaz", "IzvRacuniPoreskaFaktura_srbLogoHermes")));
            }
            if (Dodatak.alfi()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun X 2", "IzvRacuniPoreskaFakturaX2")));
            }
            if (Dodatak.t_nafta()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-tarifni broj", "IzvRacuniPoreskaFakturaTrigmaNaftaTarifniBroj")));
            }
            if (opcijaLalaILaco) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura (Bez loga)", "IzvRacuniPoreskaFakturaBezLoga")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILaco")));
            }
            if (opcija_preostalaMarza) {
                // With the company not in the VAT system (Procedure.pdv_preduzeca false), margin
                // reports fall back to IzvRacuniRacunBezPdv.
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-preostala marža", Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkPreostMarza" : "IzvRacuniRacunBezPdv")));
            }

            if (Dodatak.partner()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-predračun", "IzvRacuniPoreskaFakturaLogoVPartnerPredracun")));
            }

            // Advance invoices: verzija S always gets one, plus a no-discount variant under
            // TRIGEMA. Other versions get one unless MINI_ROBNO is on, with a falcon-specific
            // report.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", "IzvRacuniPoreskaFakturaAvansHermes")));
                if (opcija_trigma) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans bez rabata", "IzvRacuniPoreskaFakturaAvansBezRabata")));
                }
            } else if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", Dodatak.falcon() ? "IzvRacuniAvansIzlazFalcon" : "IzvRacuniAvansIzlaz")));
            }

            // The calculated-margin button and the remaining-margin button at 548 exclude each
            // other through PREOSTALA_MARZA.
            if (!opcija_preostalaMarza && !Dodatak.dekor()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža", Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarza" : "IzvRacuniRacunBezPdv")));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - racun akciza", VratiNazivIzvjestaja.poreskaFakturaRacunAkciza())));
            }

            // falcon already got its own Cena-Rabat button above, so the general one is added only
            // for others.
            if (!Dodatak.falcon()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabat")));
            }
            if (opcija_sep) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje Francuska", "IzvRacuniRacunInostranstvo1")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja ŠKART", "IzvRacuniRacunInostranstvo")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja SEP", "IzvProizvodnjaSep")));
            }
        } else {
            // Restricted users (6, 7 or 9) get a 4-row grid. ovlascenje 9 gets nothing here, and 6
            // or 7 get one invoice button picked by verzija and the local TRIGEMA flag.
            dugmadPoreskaFakturaRacun = createGridPane(4, 1);
            if (Procedure.ovlascenje != 9) {
                if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) { // hrvatska opcija trigma
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
                } else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma) { // mne opcija trigma
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
                } else {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", VratiNazivIzvjestaja.poreskaFakturaRacunElse())));
                }
            }
        }
        // Dumps the report names of the finished pane to SystemOut. Every component added on this
        // path is a JButton.
        printReportNames(dugmadPoreskaFakturaRacun);
        return dugmadPoreskaFakturaRacun;
    }

    /**
     * Builds the retail receipt buttons. It is empty for piramida and pass. Restricted users get a
     * 4-row grid with one receipt, plus the advance receipt for ovlascenje 9.
     */
    JPanel getMaloprodajaPane() {
        JPanel dugmadMaloprodaja = createGridPane(0, 1);
        if (!Dodatak.piramida() && !Dodatak.pass()) {
            // users with authorization 6, 7 or 9 get a reduced set of reports
            if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7||Procedure.ovlascenje==9) {
                dugmadMaloprodaja = createGridPane(4, 1);
                if(Procedure.ovlascenje==9)                {                                    
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", VratiNazivIzvjestaja.racunMaloprodajeElse())));
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans","IzvRacuniRacunMaloprodajaAvans")));
                }else{
                  dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", VratiNazivIzvjestaja.racunMaloprodajeElse())));  
                }
            } else {
                // The series receipt comes first when series tracking is on. blagoleks replaces
                // both report names with its own variants.
                if (Opcije.serija) {
                    dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-serija",Dodatak.blagoleks() ? "IzvRacuniRacunMaloprodajaSerija2" : "IzvRacuniRacunMaloprodajaSerija")));
                }
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje",Dodatak.blagoleks() ? "IzvRacuniRacunMaloprodajavVelikiLogo2" : VratiNazivIzvjestaja.racunMaloprodaje())));
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans","IzvRacuniRacunMaloprodajaAvans")));
                if (Dodatak.hit_auto()) {
                    dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Predračun","IzvRacuniRacunMaloprodajaM")));
                }
            }
        }
        return dugmadMaloprodaja;
    }

    /**
     * Builds the bar-code and catalogue-number invoice buttons. It stays empty for piramida, pass
     * and restricted users.
     */
    JPanel getPoreskaFakturaBarKodPane() {
        JPanel dugmadPoreskaFakturaBarKod = createGridPane(0, 1);
        if (!Dodatak.piramida() && !Dodatak.pass()) {
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
              if(opcijaLalaILaco){
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - barkod(Ambalaza)","IzvRacuniPoreskaFakturaLalaILacoBarkod")));
              }              
                // These three buttons are always present for unrestricted users. Their report
                // names come from VratiNazivIzvjestaja.
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-opis", VratiNazivIzvjestaja.poreskaFakturaRacunOpis())));
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Bar kod", VratiNazivIzvjestaja.poreskaFakturaRacunBarKod())));
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Kataloški br.", VratiNazivIzvjestaja.poreskaFakturaRacunKataloskiBroj())));
                if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()) {
                    if (!Dodatak.trimix()) {
                        dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura šifra i Bar kod", Dodatak.toda() ? "IzvRacuniPoreskaFakturaSifraBarKodToda" :"IzvRacuniPoreskaFakturaSifraBarKod")));
                    }
                    // Both margin bar-code buttons depend on the same PREOSTALA_MARZA check.
                    // Without company VAT the second falls back to IzvRacuniRacunBezPdv.
                    if (!Opcija.ukljuceno(Opcija.PREOSTALA_MARZA)) {
                        dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža Bar kod", VratiNazivIzvjestaja.poreskaFakturaUkalkMarzaBarKod())));
                    }
                    if (!Opcija.ukljuceno(Opcija.PREOSTALA_MARZA)) {
                        dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža šifra-Bar kod", Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarzaBarkodSifra" : "IzvRacuniRacunBezPdv")));
                    }
                }
            }
        }
        return dugmadPoreskaFakturaBarKod;
    }

    /**
     * Builds the export invoice buttons. It is empty for piramida and pass. In the restricted grid
     * only kor_ovl_apl 6 or 7 get the plain export invoice; ovlascenje 9 gets an empty 4-row pane.
     */
    JPanel getIzvozPane() {
        JPanel dugmadIzvoz = createGridPane(0, 1);
        if (!Dodatak.piramida() && !Dodatak.pass()) {
            if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7||Procedure.ovlascenje==9) {
                dugmadIzvoz = createGridPane(4, 1);
                if(Procedure.ovlascenje!=9){
                        dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvoz")));
                } 
            } else {
                // Only one branch of this chain adds the main export invoice: elvaco, then
                // novoform, then spektar, then mibKomerc, then the TRIGEMA field (SRB and ENG),
                // else the VratiNazivIzvjestaja name.
                if (Dodatak.ericM()) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Racun Izvoz","IzvRacuniRacunIzvozEricMLogo")));
                }
                if (elvaco) {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozELVACO")));
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz bez loga","IzvRacuniRacunIzvozELVACOBezHedera")));
                } else if (novoform) {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozLogoNF")));
                } else if(Dodatak.spektar()){
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozSpektar")));
                }else if(Dodatak.mibKomerc()){
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozMiB")));
                } else if (opcija_trigma) {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB","IzvRacuniRacunIzvozLogoTrigemaSRB")));
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG","IzvRacuniRacunIzvozLogoTrigemaENG")));
                } else {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", VratiNazivIzvjestaja.fakturaRacunIzvoz())));
                }
                if(Dodatak.ferostilmont()){
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz-ENG", "IzvRacuniRacunIzvozFerostilMontEng")));
                }
                if (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG ","IzvRacuniRacunIzvozLogoVENG")));
                    
                }
                if (Opcija.ukljuceno(Opcija.MEDIKOFARM)&&Opcije.verzija.equalsIgnoreCase("S")) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz Euro","IzvRacuniRacunIzvozLogoCtar")));
                }
                if (Opcija.ukljuceno(Opcija.ENWO)) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU","IzvRacuniRacunEU")));
                }
                if (Dodatak.vs_comerc()||Dodatak.zozi()) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU","IzvRacuniRacunIzvozVS")));
                }
                // The foreign-currency invoice is shown unless the TRIGEMA field is true.
                // printPressed requires a currency name on the header before printing it.
                if(!opcija_trigma){                    
                dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Račun devize", VratiNazivIzvjestaja.racunDevize())));
                }
                if (Opcija.ukljuceno(Opcija.SEP)) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Račun izvoz SEP","IzvRacunIzvozSep")));
                }

            }
        }
        return dugmadIzvoz;
    }

    /**
     * Builds the remaining documents (returns, write-offs, credit notes, recaps, declarations). It
     * is empty for piramida. Restricted users get a 4-row grid that is filled only for ovlascenje
     * 9.
     */
    JPanel getOstaloPane() {
        JPanel dugmadOstalo = createGridPane(0, 1);
        if (Dodatak.piramida() ) {
            return dugmadOstalo;
        }
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7||Procedure.ovlascenje==9) {
            dugmadOstalo = createGridPane(4, 1);
            if(Procedure.ovlascenje==9){
                // Ugovor is not printed through the account form. printPressed handles it after
                // the dispatch, and only for predrac documents of change type AV.
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Ugovor","Ugovor")));
             if (opcija_trigma) 
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista","IzvPakingLista")));
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak", VratiNazivIzvjestaja.manjakElse())));
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));
                if (opcija_trigma) 
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije","upisSerija")));
            }
        } else {
            if (opcija_trigma) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Evidencija isplaćene i vraćene robe", "IzvEvidencijaIzPD")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije","upisSerija")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista","IzvPakingLista")));
            
            }
            if (Dodatak.old_gold()) {
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Tovarni list","TovarniList")));
            }
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak", VratiNazivIzvjestaja.izvjestajZaManjak())));
            if (Dodatak.dragstes_za_csp()) {
             dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Manjak","IzvRacuniPovratManjakCSP")));
            
            }
            // Write-off report choice: verzija S always uses IzvRacuniOtpremnica_srb. Other
            // versions use IzvRacuniOtpisSerija with series tracking, else
            // IzvRacuniOtpisLogoVTrend for trend, else IzvRacuniOtpis.
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.serija ? "IzvRacuniOtpisSerija" : Dodatak.trend() ? "IzvRacuniOtpisLogoVTrend" : "IzvRacuniOtpis") : "IzvRacuniOtpremnica_srb")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Otpis - oštećenje",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno " + Nazivi.obavještenje(false), VratiNazivIzvjestaja.knjiznoObavjestenje())));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno " + Nazivi.obavještenje(false) + " opis", VratiNazivIzvjestaja.knjiznoObavjestenjeOpis())));
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Avansna faktura", VratiNazivIzvjestaja.avansnaFaktura())));
            }
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Kalkulacija računa",Opcije.verzija.equalsIgnoreCase("M")?"IzvRacuniPoreskaFakturaKalkMakedonija":"IzvRacuniPoreskaFakturaKalk")));
            if (Dodatak.jovanovic()) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Predračun","IzvRacuniPredracun")));
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Predračun lager","IzvRacuniPredracunLager")));
            }
            if (Dodatak.eurometal()) {
                // The report name XSL makes printPressed export the items to an Excel file instead
                // of printing.
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "EXCEL ","XSL")));
               dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - BAR KOD EUROMETAL", VratiNazivIzvjestaja.poreskaFakturaRacunBarKod())));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)) {
                // Both recap buttons need KATEGORIJA_ZA_KOMITENTE and no MINI_ROBNO. printPressed
                // replaces the SQL for them with a grouped discount recap.
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa","izvRacunRekapitulacija")));
                         dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa Total","izvRacunRekapitulacijaTotal")));
                
                }
            }
          if (Dodatak.trend()) {
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije","DeklaracijeUvoznik13x5Trend")));
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije 2","DeklaracijeUvoznik10x4Trend")));
              // The name Exel makes printPressed write the document to an .xls file and return, so
              // the report name given here is not printed.
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Exel","DeklaracijeUvoznik13x5Trend")));
          }
          
        }
        return dugmadOstalo;
    }
	
	/**
	 * Builds the dispatch note and issue slip buttons. It is empty for piramida. Unrestricted
	 * users get a list driven by installation and options. Restricted users get a 4-row grid, and
	 * ovlascenje 9 sees only the plain dispatch note.
	 */
	JPanel getOtpremniceIzdatnicePane(){
		//-- OTPREMNICE
        JPanel dugmadOtpremniceIzdatnice = createGridPane(0, 1);
        
        if(Dodatak.piramida())
        	return dugmadOtpremniceIzdatnice;
        
        //LOGO se ispisuje samo ako je vrijednost opcije 0 ili jednaka sifra_preduzeca
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        // opcija_logo is used only in the restricted branch below, to choose the series-with-logo
        // version of the no-VAT receipt.
        int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
        	opcija_logo = false;
        }
        
        if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9){
	        // pass installations skip the general dispatch note here and get their three CODE,
	        // tariff and serial-number variants a few lines below.
	        if(!Dodatak.pass()) {
	        	if(Dodatak.standard()) {
	                dugmadOtpremniceIzdatnice.add(createButton(
	                		new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoStandardAuto")));
	        	}else {
	                dugmadOtpremniceIzdatnice.add(createButton(
	                		new IzvStampaPodatakaAction(this, "Otpremnica", VratiNazivIzvjestaja.izvjestajZaOtpremnicu())));
	        	}
	        }
	
	        if(Opcija.ukljuceno(Opcija.POZICIJE_U_MAGACINU)){
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica po pozicijama", "IzvRacuniOtpremnicaPozicije")));
	        }
	        if(elvaco) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
	        	
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
        	}
	        if(Dodatak.pass()) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica CODE", "IzvRacuniOtpremnicaPassCode")));
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica-tarifni broj", "IzvRacuniOtpremnicaTarifniBroj")));
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica-fab broj", "IzvRacuniOtpremnicaPassFabBroj")));
	        }
	        // The no-VAT receipt-dispatch note is added for every unrestricted user.
	        dugmadOtpremniceIzdatnice.add(createButton(
	        		new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a", "IzvRacuniRacunBezPdv")));
	        
	        if(Dodatak.spektar()) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica sa iznosom", "IzvRacuniOtpremnicaSpektarSaIznosom")));
	        }
	        
	        if(opcija_trigma) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Otpremnica SRB ", "IzvRacuniOtpremnicaLogoTrigemaSrbSRB")));
	        	
	        	dugmadOtpremniceIzdatnice.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Otpremnica ENG ", "IzvRacuniOtpremnicaLogoTrigemaSrbENG")));
	        }
		
			if(Opcija.ukljuceno(Opcija.VELICINE)){
				dugmadOtpremniceIzdatnice.add(createButton(
						new IzvStampaPodatakaAction(this, "Otpremnica za veličine", "IzvRacuniOtpremnicaVel")));
			}
			
			if(opcijaLalaILaco) {
				dugmadOtpremniceIzdatnice.add(createButton(
	        	new IzvStampaPodatakaAction(this, "Otpremnica lokacija", "IzvRacuniOtpremnicaLokacija")));
			}
			
			if(Opcije.serija){
				dugmadOtpremniceIzdatnice.add(createButton(
	        	new IzvStampaPodatakaAction(this, "Nalog magacinu", "IzvRacuniNalogMagacinu")));
			}
			// Issue slips need no MINI_ROBNO. The first slip depends on verzija: C has its own
			// report; S with TRIGEMA gets an e-invoice dispatch note, with a t_nafta variant;
			// others get the pass, mont_term or default report.
			if(!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
				if(Dodatak.vodovod_bijeljina()) {
					dugmadOtpremniceIzdatnice.add(createButton(
				        	new IzvStampaPodatakaAction(this, "Izdatnica", "IzvRacuniIzdatnicaMaterijalaVodovodbn")));
				}
				if(Opcije.verzija.equalsIgnoreCase("C")){
					dugmadOtpremniceIzdatnice.add(createButton(
				        	new IzvStampaPodatakaAction(this, "Izdatnica materijala", "IzvRacuniIzdatnicaMaterijalaCg")));
		        }else if (Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
		        	
		        	if(Dodatak.t_nafta()) {
		        		dugmadOtpremniceIzdatnice.add(createButton(
			        			new IzvStampaPodatakaAction(this, "Otpremnica eFakt.", "IzvRacuniPoreskaFakturaTrigmaNaftaOtpremnica")));
		        	}else {
		        		dugmadOtpremniceIzdatnice.add(createButton(
			        			new IzvStampaPodatakaAction(this, "Otpremnica eFakt.", "IzvRacuniPoreskaFakturaTrigma_SrbijaOtpremnica")));
		        	}
		        }else{
		        	dugmadOtpremniceIzdatnice.add(createButton(
			        		new IzvStampaPodatakaAction(this, "Izdatnica materijala", Dodatak.pass() ? "IzvRacuniIzdatnicaMaterijalaSep" : (Dodatak.mont_term()) ? "IzvRacuniIzdatnicaMaterijalaMontTerm" : "IzvRacuniIzdatnicaMaterijala")));
		        }
		        
				dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Izdatnica materijala-bez iznosa", "IzvRacuniIzdatnicaMaterijala1")));
				
        		dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaProizvoda")));
			}
			
			if(Opcija.ukljuceno(Opcija.SEP)){
				dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Otpremnica SEP", "IzvOtpremnicaSep")));
				dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Otpremnica proizvodnja SEP", "IzvOtpremnicaSepInostranstvo")));
			}
        }else{
            // Restricted users: the series logo variant is used only when series tracking and the
            // logo option both apply.
            dugmadOtpremniceIzdatnice = createGridPane(4, 1);
            if(Procedure.ovlascenje != 9){
	            dugmadOtpremniceIzdatnice.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a", (Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoRacunBezPdv" : "IzvRacuniRacunBezPdv"))));
	            if(elvaco) {
		        	dugmadOtpremniceIzdatnice.add(createButton(
		        			new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
		        	dugmadOtpremniceIzdatnice.add(createButton(
		        			new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
	        	}
		        if(Opcije.verzija.equalsIgnoreCase("H") && Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma){
		            dugmadOtpremniceIzdatnice.add(createButton(
		            		new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoHr")));
		        }else{
			        dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Otpremnica", VratiNazivIzvjestaja.otpremnicaElse())));
		        }
            }else{
            	dugmadOtpremniceIzdatnice.add(createButton(
				  	new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnica")));
            }
        }
        
        return dugmadOtpremniceIzdatnice;
	}
	
	/**
	 * Builds the two e-invoice sending buttons. They appear only for unrestricted users on verzija
	 * S with a non-blank Procedure.pred_apikey, and the pane is empty for piramida.
	 */
	JPanel getEFakturePane(){
		//-- E FAKTURA
        JPanel dugmadEFaktura = createGridPane(0, 1);
        
        if(Dodatak.piramida())
        	return dugmadEFaktura;
        
        if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9){
        	if(Opcije.verzija.equalsIgnoreCase("S")){
        		
        		if(Procedure.pred_apikey.trim().length() > 0) {
	        		dugmadEFaktura.add(createButton(
	        					new IzvStampaPodatakaAction(this, "Pošalji E-faktura", "E-faktura")));
	        		
	            	dugmadEFaktura.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Pošalji konačni E-faktura", "E-fakturaKonacni")));
        		}
        		
	        }
        }
        
        return dugmadEFaktura;
	}
	
	/**
	 * Writes each button's report name between START and END markers through SystemOut. It casts
	 * every component to JButton with an IzvStampaPodatakaAction, so it may only receive panes
	 * made of such buttons. The collected list is not returned or kept.
	 */
	private void printReportNames(JPanel red){
		SystemOut.println("/*------------------------------START---------------------------*/");
		List<String> lista = new ArrayList<>();
		for(Component b : red.getComponents()){
			JButton button = (JButton) b;
			IzvStampaPodatakaAction akcija = (IzvStampaPodatakaAction) button.getAction();
			lista.add(akcija.getReportName());
			SystemOut.println(akcija.getReportName());
		}
		SystemOut.println("/*------------------------------END---------------------------*/");
	}

    /**
     * Prints one report for the document on screen. It validates, resolves logos and labels, reads
     * the warehouse and header, and then applies special cases that may write to the database,
     * export to Excel or open another form. It builds the item SQL with its ordered parameters and
     * opens the account-selection form, PokreniReport or a series form. Several branches return
     * early without printing. aName is the button caption and aReport the report name, and both
     * steer the branches below.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // Restores the table names after a previous GR print switched them to register tables.
        // This runs before validation so every later step sees the document tables again.
        if (tabelaIzvorna != null) {
            TABELA = tabelaIzvorna;
            TABELAS = tabelaSIzvorna;
            tabelaIzvorna = null;
        }
        // aControl is normally the pressed button, which triggers all checks. A failed check
        // returns without printing.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // The foreign-currency invoices cannot be printed from the predrac table, except for
        // verzija C. The same captions are checked again after the header read, to demand a
        // currency name.
        if (!Opcije.verzija.equalsIgnoreCase("C")
                && (aName.equalsIgnoreCase("Ra\u010dun devize") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz SRB sa rabatom")
                || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz SRB") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG")
                || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG rabat") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG usluga"))
                && TABELA.trim().equalsIgnoreCase("PREDRAC")) {
            SwingUtil.prikaziNeispravanUnos(this, "Ra\u010dun nije napravljen u devizama!");
            return;
        }
        // prsid stays 0 until the transfer warehouse is looked up further down, so only the header
        // reads from that point on use its ID.
        int prsid = 0;
        Map<String, Object> paramsMap = new HashMap<>();

        boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
        int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);

        // Each logo option applies only when its value is 0 or equal to the company code. For
        // example, a value of 3 with sifra_preduzeca 1 switches the logo off. The same test is
        // repeated for DVA_LOGOA, LOGO_FOOTER and LOGO_VELIKI.
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logo = false;
        }
        // With the description visepreduzeca the company code becomes logoPrezeca. It is used only
        // as part of the second argument of the LOGO_VELIKI description call below.
        String logoPrezeca = "";
        if (opcija_logo && Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca")) {
            logoPrezeca = Procedure.sifra_preduzeca + "";
        }
        String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");

        boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
        pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_dva_loga = false;
        }
        String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");

        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_FOOTER);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logoFooter = false;
        }
        // The footer file name from DVA_LOGOA is replaced by the LOGO_FOOTER description, so both
        // options share one footer name.
        opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER, "logoFooter");

        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logo_v = false;
        }
        opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI, opcija_logoFile + logoPrezeca);

        // mikan_prom appends the company code for companies 1 and 100 and "Ostali" for all others.
        // With file name "logo" and company 100 the file becomes "logo100".
        if (Dodatak.mikan_prom()) {
            if (Procedure.sifra_preduzeca == 1 || Procedure.sifra_preduzeca == 100) {
                opcija_logoFile = opcija_logoFile + Procedure.sifra_preduzeca;
            } else {
                opcija_logoFile = opcija_logoFile + "Ostali";
            }
        }
        // vis_vlasenica: warehouse 2 gets a numbered logo file, and every other warehouse prints
        // without the main logo.
        if (Dodatak.vis_vlasenica()) {
            if (sifras == 2) {
                opcija_logoFile = opcija_logoFile + sifras;
            } else {
                opcija_logo = false;
            }
        }
        // MEDIKOFARM on verzija S: warehouse 4 gets a numbered file. Other warehouses go back to
        // the LOGO_NA_PORESKOJ_FAKTURI description, which drops any suffix added above.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
            if (sifras == 4) {
                opcija_logoFile = opcija_logoFile + sifras;
            } else {
                opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            }
        }
        // With the logoskladista description the warehouse code is appended, so "logo" for
        // warehouse 7 gives "logo7". If both this and the LOGO_VELIKI check below match, the code
        // is appended twice, giving "logo77".
        if (opcija_logo && Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("logoskladista")) {
            opcija_logoFile = opcija_logoFile + sifras;
        }
        if (opcija_logo_v && Opcija.opis(Opcija.LOGO_VELIKI).equalsIgnoreCase("logoskladista")) {
            opcija_logoFile = opcija_logoFile + sifras;
        }

        boolean opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);

        // Reads the warehouse row once. Its address, place, phone and ID number fill several
        // parameters, and its ID becomes sklaid for every document lookup below. A missing row
        // gives empty strings and ID 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel ctmSkladista = readTab("skla");
        boolean resultSkladista = !ctmSkladista.isEmpty();

        paramsMap.put("opcija_trigma", opcija_trigma);
        paramsMap.put("skla_adresa", resultSkladista ? ctmSkladista.getStringAtCol("ADRESA") : "");
        paramsMap.put("mesto_skladista", resultSkladista ? ctmSkladista.getStringAtCol("MJESTO") : "");
        paramsMap.put("email_preduzeca", Procedure.email_preduzeca);
        // logoTrigmaPostoji is true when the DODATAKPOPREDUZECU option has a non-empty
        // description.
        paramsMap.put("logoTrigmaPostoji", Opcija.opis(Opcija.DODATAKPOPREDUZECU).length() > 0);

        if (Dodatak.trend()) {
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca + "\t\t" + (TABELA.trim().equalsIgnoreCase("predrac") ? "p" : "r"));
        }

        // For the TRIGEMA option outside verzija H and S, the place column joins the place code
        // and name with a space. Everywhere else it is just the place name.
        String mesto_naziv = "(ME.NAZIV)";
        if (opcija_trigma && !Opcije.verzija.equalsIgnoreCase("H") && !Opcije.verzija.equalsIgnoreCase("S")) {
            mesto_naziv = "concat((''+ME.SIFRA),' ',ME.NAZIV)";
        }
        int sklaid = resultSkladista ? ctmSkladista.getIntAtCol("ID") : 0;

        // The note row is chosen by SIFRA: 100 for blagoleks when the caption starts with "Račun",
        // else 1. The header and customer are read only when that note row exists.
        if (opcija_napomena) {
            String napomenaOpc = null;
            if (Dodatak.blagoleks() && aName.startsWith("Ra\u010dun")) {
                dodajUslov("SIFRA", 100);
            } else {
                dodajUslov("SIFRA", 1);
            }
            CursorTableModel napom = readTab("napomena");
            if (!napom.isEmpty()) {

                // The header lookup runs before prsid is resolved, so it always keys on transfer
                // warehouse 0.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }

                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel pomrs = readTab(TABELA);
                int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;

                // The customer's own code sifrak is looked up from the header's KOMTID. A missing
                // header or customer gives 0.
                dodajUslov("ID", komtid);
                CursorTableModel pomkomt = findCol("komt", "SIFRA");
                int sifrak = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("SIFRA") : 0;

                napomenaOpc = "";
                // the line asking for the payment reference gets the document and partner number appended
                for (int i = 1; i < 21; i++) {
                    // Blank OPIS columns are skipped, and each kept line ends with a newline. With
                    // dok 45 and sifrak 310, a line ending with the reference phrase gets "
                    // 45-310" appended.
                    napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + (napom.getStringAtCol("OPIS" + i).trim().toLowerCase().endsWith("u pozivu na broj upi\u0161ite:") ? " " + dok + "-" + sifrak : "") + "\n" : "");
                }

            }

            // napomena_opc stays null when the note row is missing, and is an empty string when
            // all twenty lines are blank.
            paramsMap.put("napomena_opc", napomenaOpc);
            SystemOut.println(napomenaOpc);

        }

        // Logo paths are built as Opcije.staragod with slashes turned into backslashes, then
        // "gif\", the file name and ".gif".
        if (opcija_logo || opcija_dva_loga || opcija_logo_v) {
            paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
        }

        // This second put writes the same path under "logo" when LOGO_NA_PORESKOJ_FAKTURI applies,
        // otherwise under "logo_header". Because HashMap.put replaces, "logo" ends with the same
        // value either way.
        if (opcija_logo || opcija_dva_loga || opcija_logo_v) {
            paramsMap.put(opcija_logo ? "logo" : "logo_header", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
        }

        if (opcija_dva_loga || opcija_logoFooter) {
            paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif");

            // For the two-logo export report, a footer file with "1" before ".gif" is preferred
            // when it exists on disk. Otherwise the plain footer set above stays.
            if (aReport.equalsIgnoreCase("IzvRacuniRacunIzvozDvaLoga")) {
                File file = new File(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + "1.gif");
                SystemOut.println("**opcPutanjaCsv>>>**file****" + file.getAbsolutePath());
                if (file.exists()) {
                    paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + "1.gif");
                }
            }
        }

        // The blocks from here to vs_comerc write "logo" or "logo_footer" again for specific
        // installations or reports. A later put replaces an earlier one, so the block order
        // decides which file wins.
        if (Dodatak.drinjaca() && aReport.equalsIgnoreCase("IzvRacuniRacunIzvoz2LogaDrinjaca")) {
            paramsMap.put("logo_footer_izvoz", Opcije.staragod.replace('/', '\\') + "gif\\logoFooterIzvoz.gif");
        }

        if (Dodatak.msprom() && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaLogoMsProm")) {
            paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + "Footer" + ".gif");
        }

        if (Dodatak.pass()) {
            paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + "logo_pass" + ".gif");
        }

        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDvaLogaEricM") || aReport.equalsIgnoreCase("IzvRacuniRacunIzvozEricMLogo")) {
            paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + "logo_ericm" + ".gif");
            paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + "fsc" + ".gif");
        }
        if(Dodatak.vs_comerc()){
            paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + "Footer" + ".gif");
        }
        boolean opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        // The MEDIKOFARM section reads the header and customer. Outside verzija B and for unbooked
        // orders it writes discount-rule IDs back into the database, and for booked ones it passes
        // cash-discount terms to the report.
        if (opcija_medikofarm) {
            // Verzija B: the customer level is the SIFRA of the customer row that the document
            // customer's NIVOKOMTID points to, found through nested IN subqueries. No match gives
            // 0.
            if (Opcije.verzija.equalsIgnoreCase("B")) {
                ArrayList<Object> params_nivo = new ArrayList<>();
                params_nivo.add(sklaid);
                params_nivo.add(vrprom);
                params_nivo.add(dok);

                // level of the document's partner
                CursorTableModel rs_nivo = DataCollector.vratiKursorZa("SELECT SIFRA FROM komt WHERE ID IN (SELECT NIVOKOMTID FROM komt WHERE ID IN (SELECT KOMTID FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ?)) LIMIT 1", params_nivo);

                paramsMap.put("NIVO_KUPCA", !rs_nivo.isEmpty() ? rs_nivo.getIntAtCol("SIFRA") : 0);
            }

            // The header is read with prsid still 0. k_prometid, the booked flag and the document
            // date DPO drive the discount lookup; a missing header gives 0, false and null.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel pomrs = readTab(TABELA);
            int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;
            int k_prometid = !pomrs.isEmpty() ? pomrs.getIntAtCol("ID") : 0;
            boolean knjizeno = !pomrs.isEmpty() ? pomrs.getBoolEunAtCol("KNJIZENO") : false;
            Date datum = !pomrs.isEmpty() ? pomrs.getDateAtCol("DPO") : null;

            dodajUslov("ID", komtid);

            //pib je kasa, a ps tip...
            CursorTableModel pomkomt = findCol("komt", "PIB");
            int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
            // predrac documents never take the cash-register path, because kasa is forced to 0 for
            // them.
            if (TABELA.trim().equalsIgnoreCase("PREDRAC")) {
                kasa = 0;
            }
            int kasa_tip = 0;

            // Nothing in this section runs without both a header ID and a non-zero PIB value on
            // the customer.
            if (k_prometid != 0 && kasa != 0) {

                ArrayList<Object> k_params = new ArrayList<>();
                k_params.add(k_prometid);

                // Item rows with their product attributes, excluding products marked U. Verzija B
                // keeps only the first row.
                String k_sql = "SELECT CONCAT(N.OZNAKA,N.OZNLEKNELEK) AS OZN,PS.RBR,PS.NOMENID,N.SIFRAPRID,N.OZNLEKNELEK, N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN "
                        + "FROM promets AS PS  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " WHERE N.PROIZVOD<>'U' AND  PS.PROMETID=? " + (Opcije.verzija.equalsIgnoreCase("B") ? " limit 1" : "");
                CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);

                //Ako narudzba/online nije knjizena - rabat na osnovu kategorije, a ne tipa kupca-KOMITENTA
                if (!Opcije.verzija.equalsIgnoreCase("B") && !knjizeno) {

                    // promets.RABATID = rabat.ID for each item
                    for (int i = 0; i < pomtip.getRowCount(); i++) {

                        // One discount rule is picked for each item row i from its producer, drug
                        // flag, agency programme, brand, group, subgroup, description and product
                        // ID. A 0 or empty attribute means "not set".
                        int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "SIFRAPRID") : 0;
                        String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol(i, "OZNLEKNELEK") : "";
                        String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol(i, "ZASTUPNICKI_PROGRAM") : "";
                        int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "BREND") : 0;
                        int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "GRUPAID") : 0;
                        int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "PODGRUPAID") : 0;
                        int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "OPISN") : 0;
                        int nomenidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "NOMENID") : 0;

                        // params1 must list values in the order the ? marks appear in pomsql.
                        // First comes the company, then each non-zero or non-empty attribute in
                        // the same order the query adds its clause, then the date twice. An unset
                        // attribute adds no value, and its clause matches only rules with the
                        // wildcard 0 or ' '.
                        ArrayList<Object> params1 = new ArrayList<>();
                        params1.add(Procedure.sifra_preduzeca);

                        if (proizvodjacidw != 0) {
                            params1.add(proizvodjacidw);
                        }
                        if (lekw.length() > 0) {
                            params1.add(lekw);
                        }
                        if (zastupnicki_programw.length() > 0) {
                            params1.add(zastupnicki_programw);
                        }
                        if (brendw != 0) {
                            params1.add(brendw);
                        }
                        if (grupaidw != 0) {
                            params1.add(grupaidw);
                        }
                        if (podgrupaidw != 0) {
                            params1.add(podgrupaidw);
                        }
                        if (opisnw != 0) {
                            params1.add(opisnw);
                        }
                        if (nomenidw != 0) {
                            params1.add(nomenidw);
                        }
                        if (komtid != 0) {
                            params1.add(komtid);
                        }
                        params1.add(datum);
                        params1.add(datum);

                        // The ORDER BY with desc picks the most specific rule. A rule for this
                        // customer beats one for this product, which beats description, subgroup
                        // and so on down to producer, with R.DOK breaking ties; limit 1 keeps that
                        // rule. A rule whose DATUMDO equals the constant in the query matches any
                        // date from DATUMOD on.
                        String pomsql = "SELECT * FROM rabat as R "
                                + " WHERE SIFRAP=?  "
                                + (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )" : " AND R.PROIZVODJACID=0 ")
                                + (lekw.length() > 0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )" : " AND R.OZNLEKNELEK=' ' ")
                                + (zastupnicki_programw.length() > 0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )" : " AND R.ZASTUPNICKI_PROGRAM=' ' ")
                                + (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )" : " AND R.BREND=0 ")
                                + (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ")
                                + (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ")
                                + (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ")
                                + (nomenidw != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "")
                                + (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
                                + " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
                                + " order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";

                        CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                        boolean rabat_provjera = !pomrabat.isEmpty();

                        // The chosen rule's ID is written to the item row keyed by PROMETID and
                        // RBR through insertTab. Items with no matching rule are left as they are.
                        if (rabat_provjera && kasa != 0) {
                            dodajUslov("PROMETID", k_prometid);
                            dodajUslov("RBR", pomtip.getIntAtCol(i, "RBR"));
                            dodajUpis("RABATID", pomrabat.getIntAtCol("ID"));
                            insertTab("promets");
                        }

                    }

                } //Ako je narudzba/online knjizena - rabat na osnovu tipa kupca-KOMITENTA
                else {

                    // The customer type comes from the first item's OZN, which is the product
                    // OZNAKA joined with OZNLEKNELEK. "DL" gives 2, any other value 1, and no
                    // items 0.
                    kasa_tip = !pomtip.isEmpty() ? (pomtip.getStringAtCol("OZN").equalsIgnoreCase("DL") ? 2 : 1) : 0;

                    ArrayList<Object> params1 = new ArrayList<>();
                    params1.add(Procedure.sifra_preduzeca);
                    params1.add(kasa_tip);
                    if (komtid != 0) {
                        params1.add(komtid);
                    }
                    params1.add(datum);
                    params1.add(datum);

                    // The rule is chosen by type and date, preferring one tied to this customer
                    // (higher KOMTID) over a general one with KOMTID 0.
                    String pomsql = "SELECT * FROM rabat as R "
                            + " WHERE SIFRAP=? AND TIP=? "
                            + (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
                            + " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
                            + " order by R.KOMTID desc,R.DOK limit 1";

                    CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                    boolean rabat_provjera = !pomrabat.isEmpty();

                    // For booked documents the rule ID goes on the header row, keyed by ID,
                    // instead of on each item.
                    if (rabat_provjera && kasa != 0) {
                        dodajUslov("ID", k_prometid);
                        dodajUpis("RABATID", pomrabat.getIntAtCol("ID"));
                        insertTab("promet");
                    }

                    // The three payment-day limits and percentages are passed to the report. They
                    // are 0 when no rule matched.
                    int dan1 = rabat_provjera ? pomrabat.getIntAtCol("DAN1") : 0;
                    int dan2 = rabat_provjera ? pomrabat.getIntAtCol("DAN2") : 0;
                    int dan3 = rabat_provjera ? pomrabat.getIntAtCol("DAN3") : 0;

                    double procenat1 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT1") : 0;
                    double procenat2 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT2") : 0;
                    double procenat3 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT3") : 0;

                    paramsMap.put("kasa", kasa);
                    paramsMap.put("dan1", dan1);
                    paramsMap.put("dan2", dan2);
                    paramsMap.put("dan3", dan3);
                    paramsMap.put("procenat1", procenat1);
                    paramsMap.put("procenat2", procenat2);
                    paramsMap.put("procenat3", procenat3);
                    paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));

                }
            }
        }
        // TRIGEMA or piramida: the current user's description comes from korisnik keyed by JAVNA,
        // and an export logo path is added. getStringAtCol is called without an emptiness check
        // here.
        if (opcija_trigma || Dodatak.piramida()) {
            dodajUslov("JAVNA", Procedure.kor_javna);
            CursorTableModel korisnikCTM = readTab("korisnik");
            paramsMap.put("opisKorisnik", korisnikCTM.getStringAtCol("OPIS"));
            paramsMap.put("logoIzvoz", Opcije.staragod.replace('/', '\\') + "gif\\logoIzvoz.gif");
        }
        // Warehouse parameters fall back to empty strings when the warehouse row is missing.
        paramsMap.put("identbroj_skladista", resultSkladista ? ctmSkladista.getStringAtCol("IDENTBROJ") : "");
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        paramsMap.put("telefon_skladista", resultSkladista ? ctmSkladista.getStringAtCol("TEL") : "");
        paramsMap.put("mjesto_skladista", resultSkladista ? ctmSkladista.getStringAtCol("MJESTO") : "");
        paramsMap.put("adresa_skladista", resultSkladista ? ctmSkladista.getStringAtCol("ADRESA") : "");
        // elda uses the warehouse's own currency when it has one. Otherwise the Euro export
        // caption prints EUR, and everything else prints the currency from the screen.
        if (Dodatak.elda() && !ctmSkladista.getStringAtCol("VALUTA").equalsIgnoreCase("")) {
            paramsMap.put("ime_valute", ctmSkladista.getStringAtCol("VALUTA"));
        } else {
            paramsMap.put("ime_valute", (aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz Euro")) ? "EUR" : valuta);
        }
        // The report receives the table name exactly as held, spaces included.
        paramsMap.put("TABELA", TABELA);

        // Signature captions. The write-off captions come first, then korona pro-forma invoices,
        // then the FAKTURA_PREUZEO value. For example, value 4 sets four captions (Fakturisao,
        // Robu izdao, Robu prevozio, Robu preuzeo). label3 to label6 are set only by the values
        // that need them.
        if (aName.equalsIgnoreCase("Otpis")) {
            paramsMap.put("label1", "Robu izdao :");
            paramsMap.put("label2", "Robu preuzeo :");
        } else if (aName.equalsIgnoreCase("Otpis - o\u0161te\u0107enje")) {
            paramsMap.put("label1", "O\u0161te\u0107enje evidentirao :");
            paramsMap.put("label2", null);
        } else if (Dodatak.korona() && aName.equalsIgnoreCase("Poreska faktura-ra\u010dun") && TABELA.trim().equalsIgnoreCase("predrac")) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label2", "Potpis kupca:");
        } else if (faktura_preuzeo_iznos == 4) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Robu izdao:");
            paramsMap.put("label4", "Robu prevozio:");
            paramsMap.put("label2", "Robu preuzeo:");

        } else if (faktura_preuzeo_iznos == 5) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Pripremio:");
            paramsMap.put("label4", "Kontrolisao:");
            paramsMap.put("label2", "Primio:");
        } else if (faktura_preuzeo_iznos == 6) {
            paramsMap.put("label1", "Obra\u010dunao (odg. lice):");
            paramsMap.put("label3", "Robu izdao (ime, prezime):");
            paramsMap.put("label4", "Ra\u010dun primio:");
            paramsMap.put("label2", "Robu primio:");
            paramsMap.put("label5", "Br. LK:");
            paramsMap.put("label6", "Datum:");
        } else if (faktura_preuzeo_iznos == 3) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Odg. lice:");
            paramsMap.put("label2", "Robu preuzeo:");
        } else if (faktura_preuzeo_iznos == 2) {
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label3", "Kontrolisao:");
            paramsMap.put("label2", "Robu preuzeo:");
        } else if (faktura_preuzeo_iznos == 7) {
            paramsMap.put("label1", "Izdao:");
            paramsMap.put("label2", "Preuzeo:");
        } else if (faktura_preuzeo_iznos == 8) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Kontrolisao:");
            paramsMap.put("label2", "Primio:");
        } else if (faktura_preuzeo_iznos == 9) {
            paramsMap.put("label1", "Prodavac:");
            paramsMap.put("label2", "Kupac:");
        } else if (faktura_preuzeo_iznos == 10) {
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label3", "Robu fakturisao:");
            paramsMap.put("label2", "Robu preuzeo:");
        } else if (faktura_preuzeo_iznos == 11) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Kontrolisao:");
            paramsMap.put("label2", "Rukovodilac:");
        } else if (faktura_preuzeo_iznos == 12) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Robu preuzeo:");
            paramsMap.put("label2", "Robu izdao:");
        } else if (faktura_preuzeo_iznos == 13) {
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label3", "Za preduze\u0107e:");
            paramsMap.put("label2", "Robu preuzeo:");
        } else if (faktura_preuzeo_iznos == 14) {
            paramsMap.put("label1", "Fakturu izdao:");
            paramsMap.put("label2", "Fakturu primio:");
        } else if (faktura_preuzeo_iznos == 15) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Primio:");
            paramsMap.put("label2", "Direktor:");

        } else if (faktura_preuzeo_iznos == 16) {
            paramsMap.put("label1", "Primio:");
            paramsMap.put("label3", null);
            paramsMap.put("label2", "Fakturisao:");

        } else {
            // For any other value, the option's on/off state chooses between the invoicing pair
            // and the goods-issued pair.
            paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
            paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
        }

        // nikos overrides the captions of the plain dispatch note whatever the option value.
        if (Dodatak.nikos() && aName.equalsIgnoreCase("Otpremnica")) {
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label2", "Robu preuzeo:");
        }

        paramsMap.put("sifra_skladista", resultSkladista ? ctmSkladista.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", resultSkladista ? ctmSkladista.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifra_prs", prs);
        paramsMap.put("rpt_dok", dok);
        // The document number is also passed formatted with the pattern "0000" under rpt_dok_pom.
        paramsMap.put("rpt_dok_pom", NumberUtil.formatNumber(dok, "0000"));
        // The software line ends with p for pro-forma (predrac) documents and r for all others.
        // Verzija B uses a different fixed text.
        paramsMap.put("softver", !Opcije.verzija.equalsIgnoreCase("B")
                ? "Software: www.vendor.example" + (TABELA.trim().equalsIgnoreCase("predrac") ? "          p" : "          r")
                : "Software: Vendor 000/000-000"+(TABELA.trim().equalsIgnoreCase("predrac") ? "          p" : "          r"));
        paramsMap.put("kod", kataloski_prikaz ? "KAT. BROJ" : "BAR_KOD");

        // The transfer warehouse ID is needed before the main header read, because that read keys
        // on PRSID.
        if (prs != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            ctmSkladista = findCol("skla", "ID");
            prsid = !ctmSkladista.isEmpty() ? ctmSkladista.getIntAtCol("ID") : 0;

        }

        // Main header read, keyed by warehouse ID, optional year, change type, document number and
        // transfer warehouse ID. prometid falls back to 0 when no header matches.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        CursorTableModel ctmPromet = readTab(TABELA);
        int prometid = !ctmPromet.isEmpty() ? ctmPromet.getIntAtCol("ID") : 0;

        if (Opcija.ukljuceno(Opcija.TENDER)) {
            // TENDER prints the contract number with a caption, or nothing when the header has
            // none.
            String brojUgovora = !ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("BROJUGOVORA") : "";
            paramsMap.put("brugovora", brojUgovora.length() > 0 ? "Broj ugovora: " + brojUgovora : "");
            SystemOut.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + brojUgovora);
        }

        //valuta
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaPassEur")) {
            // For the EUR pass invoice, the rate and currency name come from the header and
            // overwrite the fields odnos and valuta. The price expressions built below then divide
            // by that rate. saEkrana resets both on the next validation.
            if (!ctmPromet.isEmpty()) {
                odnos = ctmPromet.getDoubleAtCol("ODNOS");
                valuta = ctmPromet.getStringAtCol("VALUTA_NAZIV");
                paramsMap.put("ime_valute", valuta);
            }
        }

        // Foreign-currency captions (except verzija C) require a currency name on the header.
        // Without one, the user is told and nothing is printed.
        if (!Opcije.verzija.equalsIgnoreCase("C")
                && (aName.equalsIgnoreCase("Ra\u010dun devize") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz SRB sa rabatom")
                || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz SRB") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG")
                || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG rabat") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG usluga"))) {
            String valuta_naziv = !ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("VALUTA_NAZIV") : "";
            if (valuta_naziv.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ra\u010dun nije " + Nazivi.unijet(false) + " u devizama");
                return;
            }
            paramsMap.put("ime_valute", !ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("VALUTA_NAZIV") : "");
        }

        // The Exel caption writes the document's items to "./excel_<change type> - <number>.xls"
        // and returns, so no report is shown. Items link through PREDRACID when TABELA contains
        // predrac and through PROMETID otherwise.
        if (aName.equalsIgnoreCase("Exel")) {
            ArrayList<Object> paramsPrometa = new ArrayList<>();
            paramsPrometa.add(prometid);

            String sqlExel = "SELECT P.DOK AS BROJ, P.DPO AS DATUM, P.VALUTA, N.SIFRA, N.FAB_BROJ AS KATBR, N.NAZIV, N.JM, PS.KOL, C.PRODCENA AS CIJENA, PS.RABAT AS POPUST, PS.MALCEN AS NETO_CIJENA, PS.IZNMALD AS UKUPNO "
                    + "FROM " + TABELA + " AS P "
                    + "LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ") + " P.ID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "LEFT OUTER JOIN cenovnik AS C ON C.GODINA=P.GODINA AND C.SKLAID=P.SKLAID AND C.NOMENID=PS.NOMENID "
                    + "WHERE P.ID=?";

            CursorTableModel prometExel = DataCollector.vratiKursorZa(sqlExel, paramsPrometa);

            XlsWrite.Write(prometExel, "./excel_" + vrprom + " - " + prometExel.getIntAtCol("BROJ") + ".xls");
            return;
        }

        // Advance reports receive the invoice, receipt and due dates from the header, or null when
        // it is missing.
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansHermes") || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansBezRabata") || aReport.equals("IzvRacuniAvansPiramida")) {
            paramsMap.put("datumFakture", !ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("DPO") : null);
            paramsMap.put("datumRacuna", !ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("DPOR") : null);
            paramsMap.put("datumValute", !ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("VALUTA") : null);

        }

        // The first selected of 34978, 34781, 34758 and 35235 is printed as " (number) ", in that
        // order of checking. radioPrazan gives an empty string.
        if (Dodatak.piramida()) {
            paramsMap.put("checkPiramida", radio34978.isSelected()
                    ? " (" + 34978 + ") "
                    : radio34781.isSelected()
                    ? " (" + 34781 + ") "
                    : radio34758.isSelected()
                    ? " (" + 34758 + ") "
                    : radio35235.isSelected()
                    ? " (" + 35235 + ") "
                    : "");
        }

        if(Dodatak.spektar()){
            paramsMap.put("radioIzjava", radioIzjava.isSelected());
            paramsMap.put("radioIzjavaEng", radioIzjavaEng.isSelected());
        }

        // Crate balance for the customer, and for the business unit when the header has one:
        // (SUM(KOLUL) - SUM(KOLIZ)) * -1. For example, 10 in and 14 out give 4.
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")
                || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICMNaturalniRabat")) {

            ArrayList<Object> params = new ArrayList<>();
            int poslovna_id = ctmPromet.getIntAtCol("POSLOVNAID");
            params.add(ctmPromet.getIntAtCol("KOMTID"));
            if (poslovna_id != 0) {
                params.add(poslovna_id);
            }

            String sql = "SELECT ((SUM(KOLUL) - SUM(KOLIZ)) * (-1)) AS SALDO FROM gajbice WHERE KOMTID = ? "
                    + (poslovna_id != 0 ? "AND POSLOVNAID = ? " : "");

            CursorTableModel rs_gajbice = DataCollector.vratiKursorZa(sql, params);

            paramsMap.put("stanje_gajbica", rs_gajbice.getDoubleAtCol("SALDO"));
        }

        // Descriptions of pro-forma documents are stored under the negated ID, so predrac 250
        // reads opis row -250, while promet 250 reads row 250.
        dodajUslov("PROMETID", TABELA.trim().equalsIgnoreCase("PREDRAC") ? prometid * (-1) : prometid);
        CursorTableModel rsOpis = readTab("opis");
        boolean resultOpis = !rsOpis.isEmpty();

        paramsMap.put("opis1w", resultOpis ? rsOpis.getStringAtCol("OPIS1") : "");
        paramsMap.put("opis2w", resultOpis ? rsOpis.getStringAtCol("OPIS2") : "");
        paramsMap.put("opis3w", resultOpis ? rsOpis.getStringAtCol("OPIS3") : "");
        paramsMap.put("opis4w", resultOpis ? rsOpis.getStringAtCol("OPIS4") : "");
        paramsMap.put("opis5w", resultOpis ? rsOpis.getStringAtCol("OPIS5") : "");
        paramsMap.put("opis6w", resultOpis ? rsOpis.getStringAtCol("OPIS6") : "");
        paramsMap.put("opis7w", resultOpis ? rsOpis.getStringAtCol("OPIS7") : "");
        paramsMap.put("opis8w", resultOpis ? rsOpis.getStringAtCol("OPIS8") : "");
        paramsMap.put("opis9w", resultOpis ? rsOpis.getStringAtCol("OPIS9") : "");
        paramsMap.put("opis10w", resultOpis ? rsOpis.getStringAtCol("OPIS10") : "");
        paramsMap.put("opis11w", resultOpis ? rsOpis.getStringAtCol("OPIS11") : "");
        paramsMap.put("opis12w", resultOpis ? rsOpis.getStringAtCol("OPIS12") : "");
        paramsMap.put("opis13w", resultOpis ? rsOpis.getStringAtCol("OPIS13") : "");
        paramsMap.put("opis14w", resultOpis ? rsOpis.getStringAtCol("OPIS14") : "");
        paramsMap.put("opis15w", resultOpis ? rsOpis.getStringAtCol("OPIS15") : "");

        String order = "";

        boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        paramsMap.put("opc_akc_rabat", opcAkcRabat);

        // params must match the ? marks of the SQL built below, in order. The year comes first
        // when the piramida cenovnik join or the packing-list join adds C.GODINA=?, then prometid
        // for "where P.ID = ?".
        ArrayList<Object> params = new ArrayList<>();
        if ((aReport.equalsIgnoreCase("IzvPakingLista") && opcija_trigma) || Dodatak.piramida()) {
            params.add(godina);
        }
        params.add(prometid);
        if (aReport.equalsIgnoreCase("IzvRacuniAvansPiramida")) {
            params.add(godina);
        }

        // The advance union has a second half ending in BR_NAL = ?, so prometid is added a second
        // time. For IzvRacuniAvansPiramida the list becomes year, prometid, year, prometid,
        // matching both halves' cenovnik joins and WHERE clauses.
        if (aReport.equals("IzvRacuniAvansIzlaz") || aReport.equals("IzvRacuniAvansIzlazFalcon") || aReport.equals("IzvRacuniRacunMaloprodajaAvans") || aReport.equals("E-fakturaKonacni") || aReport.equals("IzvRacuniPoreskaFakturaAvansHermes") || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansBezRabata") || aReport.equals("IzvRacuniAvansPiramida")) {
            if (Dodatak.piramida() && aReport.equals("E-fakturaKonacni")) {
                params.add(godina);
            }
            params.add(prometid);
        }
        // The XSL report exports item codes, quantity, price and discount to
        // "./excel_java_faktura.xls" and returns. The item code is the first non-blank of bar
        // code, catalogue number and serial number, falling back to the internal product code.
        if (aReport.equalsIgnoreCase("XSL")) {

            String sql = "select IF(LENGTH(TRIM(N.BAR_KOD))>0,N.BAR_KOD,IF(LENGTH(TRIM(N.KATBROJ))>0,N.KATBROJ,IF(LENGTH(TRIM(N.FAB_BROJ))>0,N.FAB_BROJ,''+N.SIFRA))) 'SifraMat',PS.KOL 'Koli\u010dina',PS.MALCEN 'Cijena',PS.RABVEL 'Rabat' "
                    + "FROM " + TABELA + " as P"
                    + " LEFT OUTER JOIN " + TABELAS + " AS  PS ON " + (TABELA.contains("predrac") ? "PS.PREDRACID = " : "PS.PROMETID = ") + " P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
                    + " where P.ID = ? ORDER BY PS.RBR";

            CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ",sql,params);
            XlsWrite.Write(pom_kartica, "./excel_java_faktura.xls",true);
            return;
        }

        String dodatnaPoljaZaSql = "";
        String barkodKataloski = "N.BAR_KOD";
        String jovanovic = "";

        // Item names get the PSOPIS line description when that option is on and the table is
        // PROMET. leon appends the description and size names. The matching joins come from
        // leftPsopis.
        String selectArtikal = ((opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET"))) ? "concat(N.NAZIV,' ',COALESCE(PSO.OPIS,''))"
                : (Dodatak.leon()) ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,'')) " : "(N.NAZIV)";
        String leftPsopis = ((opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET"))) ? " LEFT OUTER JOIN psopis AS PSO ON PSO.PROMETID=PS.PROMETID AND PSO.RBR=PS.RBR" : (Dodatak.leon()) ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "";

        // Code column precedence: bar code by default, catalogue number with KATBROJ display,
        // serial number with FABRICKI_BROJ (overriding the catalogue), bar code without dots for
        // piramida, and bar code again for the EUROMETAL button.
        if (kataloski_prikaz) {
            barkodKataloski = "N.KATBROJ";
        }
        if (Dodatak.jovanovic()) {
            jovanovic = "PS.STARA,";
        }
        String vskomerc = "";
        if (Dodatak.vs_comerc() || Dodatak.zozi()) {
            vskomerc = "PS.EURCENA,";
        }
        boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        if (fab_broj) {
            barkodKataloski = "N.FAB_BROJ";
        }
        if (Dodatak.piramida()) {
            barkodKataloski = "replace(N.BAR_KOD,'.','')";
        }
        if (aName.equalsIgnoreCase("Poreska faktura - BAR KOD EUROMETAL")) {
            barkodKataloski = "N.BAR_KOD";
        }

        // Verzija S, or a FISKALNA_KASA name starting or ending with ES, selects the fiscal
        // receipt number column BRFISKESIR. Otherwise an empty column of the same name is
        // selected.
        boolean fiskEsir = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcije.verzija.equalsIgnoreCase("S") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));
        String opcPFRRacun = fiskEsir ? ", P.BRFISKESIR " : ", ('') BRFISKESIR ";
        String opcFiskRacun = ", P.BRFISK " + opcPFRRacun;

        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);

        // GR documents are printed from the register tables. With option value 1 each warehouse
        // has its own pair, so sklaid 12 gives kasa12 and kasas12. The original names are kept
        // and put back at the start of the next print from this window. The header row was already
        // read from the original table above, so prometid still comes from that read.
        if (vrprom.equalsIgnoreCase("GR") && opc_tabela_kasa) {
            tabelaIzvorna = TABELA;
            tabelaSIzvorna = TABELAS;
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        }

        // Credit receipts with KASA_KUPAC value 2 add the buyer and a repayment plan built from
        // the kasakredit rows of this document, plus the customer's data.
        int opcija_kasa_kupac_kredit = Opcija.vrednostInt(Opcija.KASA_KUPAC);

        if (opcija_kasa_kupac_kredit == 2 && (aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKredit")
                || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKreditIM")
                || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKreditDvaLoga"))) {

            String napomenaOpc = null;
            dodajUslov("PROMETID", prometid);
            CursorTableModel kasakredit = readTab("kasakredit");

            if (!kasakredit.isEmpty()) {
                dodajUslov("PROMETID", prometid);

                CursorTableModel kupac = findCol("kupacpromet", "KUPACID");
                int kupacidw = !kupac.isEmpty() ? kupac.getIntAtCol("KUPACID") : 0;

                // A credit document without a buyer link ends the print here. Any register-table
                // swap made above is undone at the next printPressed.
                if (kupacidw == 0) {
                    return;
                }

                dodajUslov("ID", kupacidw);
                CursorTableModel rsk = readTab("kupac");
                int sifraKupacw = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
                String kupacJMB = !rsk.isEmpty() ? rsk.getStringAtCol("JMB") : "";
                String kupacNaziv = !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV") : "";
                String kupacAdresa = !rsk.isEmpty() ? rsk.getStringAtCol("ADRESA") : "";

                paramsMap.put("kupac", sifraKupacw);
                paramsMap.put("kupac_naziv", kupacNaziv);
                paramsMap.put("kupac_jmbg", kupacJMB);
                paramsMap.put("kupac_adresa", kupacAdresa);
                if (opcija_dva_loga) {
                    paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif");
                }

                // repayment plan: first instalment paid in cash, the rest with due dates
                napomenaOpc = "PROGRAM OTPLATE KREDITA NA " + kasakredit.getRowCount() + " RATA" + ":" + "\n";
                // With three instalment rows the note lists a header naming 3 instalments, row 0
                // as paid in cash, and rows 1 and 2 with amount and due date. Amounts are followed
                // by KM.
                napomenaOpc += kasakredit.getIntAtCol("RBR") + ". RATA  UPLA\u0106ENA  GOTOVINOM  ODMAH  I  IZNOSI " + kasakredit.getDoubleAtCol("RATA") + " KM" + "\n";
                for (int i = 1; i < kasakredit.getRowCount(); i++) {
                    napomenaOpc += (kasakredit.getIntAtCol(i, "RBR") + ". RATA" + "  OD" + "  " + kasakredit.getDoubleAtCol(i, "RATA") + " KM" + " DOSPIJEVA" + "  " + Util.formatDate(kasakredit.getDateAtCol(i, "DATUM")) + "\n");
                }
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);

            }

            ArrayList<Object> paramsPromKomt = new ArrayList<>();
            paramsPromKomt.add(prometid);

            // The customer data here is read from promet regardless of TABELA. An empty result
            // leaves these four parameters unset.
            String sqlPromKomt = "SELECT K.SIFRA, K.NAZIV, K.ADRESA, K.MESTO, K.PDVBROJ FROM komt AS K LEFT OUTER JOIN promet AS P ON K.ID=P.KOMTID WHERE P.ID=? ";

            CursorTableModel pom_karticaKomt = new CursorTableModel();
            pom_karticaKomt = DataCollector.vratiKursorZa(sqlPromKomt, paramsPromKomt);

            if (!pom_karticaKomt.isEmpty()) {
                paramsMap.put("naziv_komitenta", pom_karticaKomt.getStringAtCol("NAZIV"));
                paramsMap.put("adresa_komitenta", pom_karticaKomt.getStringAtCol("ADRESA"));
                paramsMap.put("mesto_komitenta", pom_karticaKomt.getStringAtCol("MESTO"));
                paramsMap.put("id_komitenta", pom_karticaKomt.getStringAtCol("PDVBROJ"));
            }

        }

        // The size-based dispatch note adds ten size quantities and size names from the velicina
        // join added to the FROM clause below.
        String sqlVelicine = (aName.equalsIgnoreCase("Otpremnica za veli\u010dine") ? "PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10,  V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,N.VELICINA,V.NAZIV VEL_NAZ, " : "");

        if (aName.equalsIgnoreCase("Otpremnica za veli\u010dine")) {
            order = " order by N.VELICINA,PS.RBR";
        } else if (aName.equalsIgnoreCase("Poreska faktura-serija") && Opcije.verzija.equalsIgnoreCase("B")) {
            // Verzija B series invoices: the ICM reports sort items with a location first, then by
            // location and name. avanti and bioanalitika keep entry order, and all others sort by
            // name.
            order = (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")
                    || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICMNaturalniRabat")
                    ? " ORDER BY (COALESCE(C.LOKACIJA, '') = ''), C.LOKACIJA, N.NAZIV"
                    : (Dodatak.avanti() || Dodatak.bioanalitika() ? " order by PS.RBR, N.NAZIV" : " order by N.NAZIV, PS.RBR"));
        } else {
            order = (Dodatak.city() && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaCitymobil") ? " order by PS.NOMENID, PS.RBR" : " order by PS.RBR");
        }

        if (opcija_trigma
                && (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("C"))
                && (aReport.equalsIgnoreCase("IzvRacuniRacunIzvozLogoTrigemaSRB")
                || aReport.equalsIgnoreCase("IzvRacuniRacunIzvozLogoTrigemaENG")
                || aReport.equalsIgnoreCase("IzvRacuniOtpremnicaLogoTrigemaSrbSRB")
                || aReport.equalsIgnoreCase("IzvRacuniOtpremnicaLogoTrigemaSrbENG")
                || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaTrigmaNaftaTarifniBroj"))) {
            // The ORDER BY choices below are assigned in sequence, so a later match replaces an
            // earlier one. Here TRIGEMA export and tariff reports on verzija S or C sort by tariff
            // number.
            order = " order by N.TARIFNIBROJ asc,PS.RBR";
        }

        // piramida always sorts by product code, replacing any order chosen above.
        if (Dodatak.piramida()) {
            order = " order by N.SIFRA,PS.RBR";
        }

        if (Dodatak.pass()) {
            if (aName.equalsIgnoreCase("Ra\u010dun - Izvoz ENG - \u0161ifra")) {
                order = " order by N.FAB_BROJ";
            }
            if (aName.equalsIgnoreCase("Ra\u010dun - Izvoz ENG - tarifni b.") || aName.equalsIgnoreCase("Ra\u010dun - Izvoz ENG - tarifni b.bez FAB")) {
                order = " order by NO.OPIS2";
            }
        }
        // bracaLazic on verzija S sorts by the producer's registration number; PR is the producer
        // komt join.
        if (aName.equalsIgnoreCase("Poreska faktura-ra\u010dun") && Dodatak.bracaLazic() && Opcije.verzija.equalsIgnoreCase("S")) {
            order = " order by PR.MATICNI,PS.RBR";
        }

        // Price and amount expressions. The rate is concatenated as a Java double, so odnos 1
        // appears as "1.0" in the SQL.
        if(aReport.equalsIgnoreCase("IzvProizvodnjaSep") ||
           aReport.equalsIgnoreCase("IzvRacuniRacunInostranstvo") ||
           aReport.equalsIgnoreCase("IzvOtpremnicaSepInostranstvo")){
            sqlMalcen = "(ROUND(PS.USL_CENA/ " + (odnos) + ",6))";
            sqlIznmald = "(ROUND( PS.KOL*PS.USL_CENA/ " + (odnos) + ",2))";
        }else if (aReport.equalsIgnoreCase("IzvRacunIzvozSep")) {
            // SEP export: unit price and amount from IZNMALD, net of tax for an M or Q warehouse,
            // rounded to 6 and 2 decimals.
            sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/" + (odnos) + ",6))" : "(ROUND(( PS.IZNMALD/ PS.KOL/" + (odnos) + "),6))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/" + (odnos) + ",2))" : "(ROUND( PS.IZNMALD/" + (odnos) + ",2))";
        } else if (!(aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodaja") || aReport.equals("IzvRacuniRacunMaloprodajaAvans")) && (sklaVrstaM ? !aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk") : true) && !aReport.equals("IzvRacuniRacunMaloprodajaLogoTrend") && !aReport.equals("IzvRacuniRacunMaloprodajaIzvorFoca") && !aReport.equals("IzvRacuniRacunMaloprodajaFalcon") && !aReport.equals("IzvRacuniRacunMaloprodajaPartner") && !aReport.equals("IzvRacuniRacunMaloprodajavVelikiLogo") && !aReport.equals("IzvRacuniRacunMaloprodajaErmex") && !aReport.equals("IzvRacuniRacunMaloprodajaSerija2") && !aReport.equals("IzvRacuniRacunMaloprodajaSerija") && !aReport.equals("IzvRacuniPoreskaFaktura_srbUnitex")) {
            sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/" + (odnos)
                    + "," + (Dodatak.cancar() ? "4" : Dodatak.pass() ? "6"
                            : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                                    ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")) + "))"
                    : "(ROUND(( PS.IZNMALD/ PS.KOL/" + (odnos) + "),"
                    + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")) + "))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/" + (odnos) + ",2))" : "(ROUND( PS.IZNMALD/" + (odnos) + ",2))";
        } else {
            sqlMalcen = "(ROUND(PS.MALCEN/ " + odnos + ","
                    + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "2")) + "))";
            sqlIznmald = "(ROUND(PS.IZNMALD/ " + odnos + ",2))";
        }

        // eta_energy: same derivation as the general case but always with 5 decimals for the unit
        // price.
        if (Dodatak.eta_energy()) {
            sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/" + (odnos) + ",5))" : "(ROUND(( PS.IZNMALD/ PS.KOL/" + (odnos) + "),5))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/" + (odnos) + ",2))" : "(ROUND( PS.IZNMALD/" + (odnos) + ",2))";
        }
        // vs_comerc and zozi always need IZNMALD1 and MALCEN1 columns. PS.KOL-PS.KOL makes them
        // zero unless a VS report sets them below.
        if (Dodatak.vs_comerc() || Dodatak.zozi()) {
            sqlMalcen1 = "(PS.KOL-PS.KOL) ";
            sqlIznmald1 = "(PS.KOL-PS.KOL) ";
        }
        // VS export multiplies the EUR price and the amount by the rate. The final sqlMalcen of
        // this block is the last assignment, which divides the amount by quantity and rate with 3
        // decimals.
        if ((Dodatak.vs_comerc() || Dodatak.zozi()) && aReport.equalsIgnoreCase("IzvRacuniRacunIzvozVS")) {
            sqlMalcen = "(ROUND(PS.EURCENA * " + (odnos) + ",2))";
            sqlIznmald = "(ROUND((PS.IZNMALD) * " + (odnos) + ",2))";
            sqlIznmald1 = "(ROUND((PS.EURCENA*PS.KOL) * " + (odnos) + ",2))";
            sqlMalcen = "(ROUND(( PS.IZNMALD/ PS.KOL/" + (odnos) + "),3))";
        }
        // VS1 keeps the foreign-currency columns divided by the rate, and adds domestic columns
        // MALCEN1 and IZNMALD1 divided by 1.
        if ((Dodatak.vs_comerc() || Dodatak.zozi()) && aReport.equalsIgnoreCase("IzvRacuniRacunIzvozVS1")) {
            sqlMalcen = "(ROUND(( PS.IZNMALD/ PS.KOL/" + (odnos) + "),3))";
            sqlIznmald = "(ROUND( PS.IZNMALD/" + (odnos) + ",2))";
            sqlMalcen1 = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/" + (1) + ",3))" : "(ROUND(( PS.IZNMALD/ PS.KOL/" + (1) + "),3))";
            sqlIznmald1 = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/" + (1) + ",2))" : "(ROUND( PS.IZNMALD/" + (1) + ",2))";
        }

        // The Euro export takes the price from the product's N.CENAM. The amount is quantity times
        // that price, and the discount is that amount times RABVEL percent.
        if (aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz Euro")) {
            sqlMalcen = "(ROUND(N.CENAM, " + (Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3")) + "))";
            sqlIznmald = "(ROUND(PS.KOL * N.CENAM, 2))";
            sqlIznrabat = "(ROUND(((PS.KOL * N.CENAM) * PS.RABVEL) / 100, 2))";
        } else {
            // In all other cases the stored discount amount is divided by the rate, rounded to 2
            // decimals.
            sqlIznrabat = "(ROUND( PS.IZNOSRAB/" + (odnos) + ",2))";
        }

        // Foreign-currency captions print the stored currency price and amount (VALUTA_PRODCENA,
        // VALUTA_PRODIZNOS) with no rate division. The discount is recomputed from them.
        if (!Opcije.verzija.equalsIgnoreCase("C")
                && (aName.equalsIgnoreCase("Ra\u010dun devize") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz SRB sa rabatom")
                || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz SRB") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG")
                || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG rabat") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG usluga"))) {

            // piramida derives the net foreign unit price when the item has a discount. Example:
            // amount 200, KOL 4, price 50, RABVEL 10 gives a discount of 20 and a net price (200 -
            // 20) / 4 = 45.0000. Without a discount it prints the list price rounded to 4
            // decimals.
            if (Dodatak.piramida()) {
                sqlMalcen = "IF(PS.IZNOSRAB<>0, (ROUND((PS.VALUTA_PRODIZNOS-((ROUND(((PS.KOL * PS.VALUTA_PRODCENA) * PS.RABVEL) / 100, 2))))/PS.KOL , 4)), (ROUND(PS.VALUTA_PRODCENA , 4)))";
                if (aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG rabat") || aName.equalsIgnoreCase("Faktura-ra\u010dun izvoz ENG usluga")) {
                    sqlMalcen = "IF(PS.IZNOSRED<>0, (ROUND((PS.VALUTA_PRODIZNOS-((ROUND(((PS.KOL * PS.VALUTA_PRODCENA) * PS.REDRABAT) / 100, 2))))/PS.KOL , 4)), (ROUND(PS.VALUTA_PRODCENA , 4)))";
                }
            } else {
                sqlMalcen = "(ROUND(PS.VALUTA_PRODCENA , " + (Dodatak.pass() ? "6" : "3") + "))";
            }

            sqlIznmald = "(ROUND(PS.VALUTA_PRODIZNOS , 2))";
            sqlIznrabat = "(ROUND(((PS.KOL * PS.VALUTA_PRODCENA) * PS.RABVEL) / 100, 2))";
        }

        // TENDER at rate 1 reads MALCEN directly. The trailing AS joins with the alias appended at
        // each use, giving "PS.MALCEN AS  MALCEN".
        if (Opcija.ukljuceno(Opcija.TENDER) && odnos == 1) {
            sqlMalcen = " PS.MALCEN AS ";
        }

        String sql_avanti_select = "";
        String sql_avanti_left = "";

        // avanti adds the product group name, empty when the product has none.
        if (Dodatak.avanti()) {
            sql_avanti_left = " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ";
            sql_avanti_select = ", COALESCE(G.NAZIV, '') AS GRUPA_NAZIV";
        }

        String sql_piramida_left = "";
        String sql_piramida_select = "";
        // piramida adds the customer's own name for the article, taken from komt_cena with KOLOD
        // 0, or empty.
        if (Dodatak.piramida()) {
            sql_piramida_left = " LEFT OUTER JOIN komt_cena AS KC ON KC.KOMTID=P.KOMTID AND KC.NOMENID=PS.NOMENID and KC.KOLOD=0 ";
            sql_piramida_select = ", COALESCE(KC.NAZIV, '')" + " AS NAZIV_ARTIKLA_DOBAVLJACA ";

        }
        // The VAT-status text depends on the customer's PDV flag. kamenolomi prints a blank for
        // customers whose entity is INO.
        String obveznik = "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,";
        if (Dodatak.kamenolomi()) { //Obveznik na osnovu entiteta
            obveznik = "(IF(K.ENTITET='INO', ' ',(IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')))) OBVEZNIK,";
        }

        String sqlMarza = "";
        // Calculation and write-off reports add the margin (IZNRAZD), unit purchase price (NABCEN)
        // and purchase amount (IZND), all divided by the rate. An M warehouse subtracts tax from
        // the margin.
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk") || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalkMakedonija")
                || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalkPreostMarza") || aReport.equalsIgnoreCase("IzvRacuniOtpis")
                || aReport.equalsIgnoreCase("IzvRacuniOtpisTrend") || aReport.equalsIgnoreCase("IzvRacuniOtpisSerija")) {
            sqlMarza = "ROUND((PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)/" + (odnos) + ",2)IZNRAZD," + "(ROUND(( PS.IZND/ PS.KOL/" + (odnos) + "),"
                    + (Dodatak.pass() ? "6"
                            : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3"))
                    + ")) NABCEN,"
                    + "(ROUND(( PS.IZND/" + (odnos) + "),3)) IZND,";
            // For an M or Q warehouse the calculation report is swapped for its retail variant
            // before the print.
            if (sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk")) {
                aReport = "IzvRacuniRacunMaloprodajaKalk";
            }
        }

        // Series tracking adds expiry date and control number. The KS join that supplies the
        // control number is added under the same condition.
        String rok = Opcije.serija ? "PS.ROK_TRAJANJA,KS.KONTROLNIBROJ AS KONTROLNI_BROJ," : "";
        String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') AS LOKACIJA, COALESCE(PO.ADRESA, '') AS POS_ADRESA, COALESCE(PO.IDENTBROJ, '') AS POS_JIB, P.KOMTID, 1 AS INDIKATOR " : "";
        // The location and barcode columns are added for TRIGEMA packing lists and the ICM series
        // invoices. The barcode is the two-digit year of DPO followed by DOK left-padded to five
        // digits, so DOK 123 gives the year digits then 00123.
        String lokacija = (aReport.equalsIgnoreCase("IzvPakingLista") && opcija_trigma)
                || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")
                || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICMNaturalniRabat") ? ", C.LOKACIJA AS LOKACIJA, cast((CONCAT(RIGHT(YEAR(P.DPO),2),LEFT('00000',5-LENGTH(P.DOK)), P.DOK)) as char) as BARKOD " : "";
        // Outside verzija B and for non-pro-forma tables, MEDIKOFARM reads cash-discount terms
        // through PS.RABATID, the rule written earlier. Otherwise columns with the same names are
        // selected from other expressions, and the PROCENAT columns come out as zero.
        String kasa_skonto = (opcija_medikofarm)
                && !Opcije.verzija.equalsIgnoreCase("B")
                && (!TABELA.trim().equalsIgnoreCase("PREDRAC") ? true : false)
                ? ",R.DAN1,R.DAN2,R.DAN3,R.PROCENAT1,R.PROCENAT2,R.PROCENAT3 "
                : " ,(S.SIFRA)DAN1,(S.SIFRA)DAN2,(S.SIFRA)DAN3,(PS.KOL-PS.KOL)PROCENAT1,(PS.KOL-PS.KOL)PROCENAT2,(PS.KOL-PS.KOL)PROCENAT3";
        String leftKasaSkonto = (opcija_medikofarm) //kasa skonto
                && !Opcije.verzija.equalsIgnoreCase("B")
                && (!TABELA.trim().equalsIgnoreCase("PREDRAC") ? true : false)
                ? " LEFT OUTER JOIN rabat AS R ON PS.RABATID=R.ID"
                : "";
        String piramida1 = Dodatak.piramida() ? " PS.AV_RABAT,PS.IZNOSAVR,PS.IZNOSAKC,PS.IZNOSRED,PO.PUTNIK AS PUTNIK_POSLOVNA, N.METRO_SIFRA,C.LOKACIJA AS LOKACIJA,P.ODNOS, " : "";
        // This join contains a ? for the year, which params already holds in front of prometid for
        // piramida.
        String piramidaLeft = Dodatak.piramida() ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID AND C.GODINA=?" : "";
        String carinska_tarifa = (opcija_medikofarm) ? ",N.CARINSKA_TARIFA,ROUND(N.TEZINA*PS.KOL,2)TEZINA,B.NAZIV BREND, N.CENAM" : "";
        String pass = "";
        String pass_left = "";

        // pass adds customs, variant, weight, description and currency columns. The Lohn captions
        // also join the bill of materials, its products and stock.
        if (Dodatak.pass()) {
            pass = " ,P.JCIBROJ,S.VRSTA_SKLADISTA,IFNULL((V.OPIS), N.KATBROJ) VARIJANTE_KATBROJ,IFNULL( IF(V.KOMPAK<>0, V.KOMPAK, N.KOMPAK ), N.KOMPAK) VARIJANTE_KOMPAK,ROUND(N.TEZINA * (PS.KOL),2)TEZINA,NO.OPIS1,NO.OPIS2, NO.OPIS3,K.OPIS2 AS KOMT_OPIS,KOR.IME, N.FAB_BROJ,P.ODNOS,P.VALUTA_NAZIV,PS.VALUTA_PRODCENA, PS.VALUTA_PRODIZNOS "
                    + (aName.equalsIgnoreCase("Ra\u010dun - Kat.") ? ",N.KATBROJ " : "");
            pass_left = ((aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi") || aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi usluga") || aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi materijal")) ? "  LEFT OUTER JOIN sastav AS SA ON SA.PROIZVODID=PS.NOMENID "
                    + " LEFT OUTER JOIN nomen AS NS ON SA.NOMENID=NS.ID "
                    + "LEFT OUTER JOIN nomenopis AS NO1 ON NS.ID = NO1.NOMENID "
                    + "LEFT OUTER JOIN lager AS L ON SA.NOMENID = L.NOMENID AND P.GODINA=L.GODINA " : "")
                    + "  LEFT OUTER JOIN varijante V ON PS.VARIJANTAID=V.ID  ";

        }

        if (Dodatak.pass() && aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi") || aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi usluga") || aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi materijal")) {
            pass += ",NS.NAZIV AS NOMEN_SASTAV,NO1.OPIS1 AS OPIS_SASTAV,ROUND(C.NABCENA, 6)AS CIJENA_SASTAV ";
        }

        // pass divides the discount by the header's own ODNOS instead of the screen rate, except
        // for these four captions.
        if (Dodatak.pass() && !aName.equalsIgnoreCase("Poreska faktura- usluge") && !aName.equalsIgnoreCase("Ra\u010dun - Doma\u0107a") && !aName.equalsIgnoreCase("Ra\u010dun - Kat.") && !aName.equalsIgnoreCase("Ra\u010dun - Fab.")) {
            sqlIznrabat = "(ROUND(PS.IZNOSRAB / P.ODNOS,2))";
        }
        if (Dodatak.spektar()) {
            dodatnaPoljaZaSql += ",P.DNARUDZBE,PS.UKALKMARZA1";
        }
        System.out.println("MAAALCEEEEEEENNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN: " + sqlMalcen);
        // Main item query: one row per item of the document with P.ID = ?. Header P, items PS
        // (through PROMETID, or PREDRACID when TABELA contains predrac), product, customer or
        // business unit, tax, warehouse and optional joins. The pieces built above are
        // concatenated in place. The k_ expressions from saEkrana decide whose name and address
        // appear, and radioKomitent decides whose sales rep is joined. The aliases become the
        // column names of the result.
        String sql = "SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,"
                + (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && aName.contains("E-faktura") && !Dodatak.trigema() && !Dodatak.hermes() && TABELA.trim().equalsIgnoreCase("promet")
                        ? "P.ZBIRNI DOK,P.DPOZBIRNI DPO,P.DPO DPOR, " : "P.DOK,P.DPO,P.DPOR, ")
                + (Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC) ? "CAST(CONCAT(S.SIFRA, '-', P.DOK) AS CHAR) AS BROJ_RACUNA," : " '' BROJ_RACUNA,")
                + " " + (Dodatak.falcon() ? "P.RACUN1 AS RACUN1, " : "'' AS RACUN1, ") + "PS.RBR,"
                + ((radioPoslovna.isSelected() ? "('')" : (Dodatak.servis_djurdjic() ? "(concat(PO.NAZIV,' ',PO.TEL))" : "(PO.NAZIV)"))) + " ISTOVARNAZIV, "
                + (opcija_icm ? " N.OPISN, "
                        + "IF(N.OPISN = 3,1, 0) AS OZNAKA_P, "
                        + "IF(N.OPISN = 2,1,0) AS OZNAKA_N,"
                        + "IF(N.PODGRUPAID=56,1,0) AS OZNAKA_C, " : "")
                + ((radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, ")
                + ((radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,")
                + ((radioPoslovna.isSelected() ? "('')" : "(PO.IDENTBROJ)") + " IDENTBROJPOSLOVNA,")
                + "N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,N.TAKSA,PO.SIFRA AS POSLOVNA,"
                + (Opcije.verzija.equalsIgnoreCase("S") ? "N.TAKSA2, P.ID AS PROMETID, P.SALESINVOICEID, P.BROJUGOVORA, K.JBKJS, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, K.GLNBROJ, PO.GLNBROJ AS GLNBROJJEDINICE, K.SEF, P.DOK BROJOTPREMNICE, P.DPO DPOOTPREMNICE, P.SKLAID, " : "")
                + (Opcije.verzija.equalsIgnoreCase("S") ? (TABELA.trim().equalsIgnoreCase("PROMET") ? "P.KLJUCPDVOSLOBODJENJA, P.BROJPDVOSLOBODJENJA, " : "''KLJUCPDVOSLOBODJENJA, ''BROJPDVOSLOBODJENJA,") : "")
                + (Opcije.verzija.equalsIgnoreCase("S") ? (TABELA.trim().equalsIgnoreCase("PROMET") ? "PS.PDV_KLJUC, PS.PDV_KATEGORIJA, " : "''PDV_KLJUC, ''PDV_KATEGORIJA,") : "")
                + ((opcija_trigma || Dodatak.piramida()) ? "N.POM,N.TARIFNIBROJ, ROUND(N.TEZINA*N.KOMPAK,2) AS TEZINA_PAK,ROUND(N.NETO*N.KOMPAK,2) AS TEZINA_PAK_NETO, N.TEZINA AS NOMEN_TEZINA, N.NETO AS NOMEN_NETO, ROUND(N.NETO*PS.KOL,2) AS NETO, ROUND(PS.KOL*N.TEZINA,2)BRUTO, if(N.KOMPAK<>0, ROUND(PS.KOL / N.KOMPAK, 0), 0) AS BROJPAKOVANJA, DRKOM.NAZIV AS DRZAVA_KOMT," : "")
                + ((opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")) ? "P.BEZ_RABATA,P.TABLICA," : "")
                + "K.SIFRA SIFRAK, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"
                + sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR,"
                + (Dodatak.hit_auto() ? "PS.NOMENCEN," : "")
                + (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 ? " ROUND(PS.KOL * PS.NOMENCEN, 2) AS NOMEN_IZNOS," : "")
                + (Opcija.ukljuceno(Opcija.TRIGEMA) || !Opcije.verzija.equalsIgnoreCase("C") ? "" : " FISCG.QRCODE,FISCG.UIDREQUEST, ")//fiskalizacija
                + ((!Dodatak.vs_comerc() && !Dodatak.zozi()) ? "" : sqlIznmald1 + " IZNMALD1,")
                + ((!Dodatak.vs_comerc() && !Dodatak.zozi()) ? "" : sqlMalcen1 + " MALCEN1,")
                + sqlIznmald + "IZNMALD,PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL," + (Dodatak.pass() ? "PS.RADNI_NALOG," : " ") + " PS.UKALKMARZA," + jovanovic + vskomerc + sqlIznrabat + " IZNOSRAB, PS.RAZCEN,"
                + sqlMarza + " POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, "
                + piramida1
                + " (ROUND( PS.IZPDV/" + odnos + ",4)) IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2,NO.OPIS3,NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10,"
                + "CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP,ME.POSTANSKIBROJ,"
                + selectArtikal + " ARTIKAL,N.FAB_BROJ,N.JM," + barkodKataloski + " BAR_KOD,"
                + k_naziv + "NAZIV_KOMT," + k_adresa + "," + k_tel + "," + k_identbroj + "," + k_zirorac + ",K.TEL AS TEL_KOMITENTA,K.PDVBROJ,K.MATICNI," + obveznik + mesto_naziv + " MESTO, P.OPIS, " + sqlVelicine + rok + "P.RACUN,N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,COALESCE(PO.NAZIV,'') ISTOVAR, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE,ME.POSTANSKIBROJ AS PTTPOSJEDINICE, " + k_putnik
                + (Dodatak.hermes() && TABELA.trim().equalsIgnoreCase("promet") ? " P.DATUMRACUNA, P.DATUMSTAMPE,"
                        : "")
                + " PU.NAZIV AS NAZIV_PUTNIKA, PO.TEL, PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.NAZIV VOZILO,VO.SIFRA AS VOZAC, VO.BROJ REGBROJ,P.RACUN, P.KNJIZENO,"
                + " COALESCE(PR.SIFRA, 0) AS PR_SIFRA, COALESCE(PR.NAZIV, '') AS PR_NAZIV, COALESCE(PR.ADRESA, '') AS PR_ADRESA, "
                + "COALESCE(MEPR.NAZIV , '') AS PR_MESTO_NAZIV, COALESCE(PR.TEL , '') AS PR_TELEFON, COALESCE(PR.EMAIL , '') AS PR_SITE, "
                + " COALESCE(DRPR.NAZIV , '') AS PR_DRZAVA, COALESCE(UV.NAZIV , '') AS UV_NAZIV, COALESCE(UV.ADRESA , '') AS UV_ADRESA, "
                + "COALESCE(UV.TEL, '') AS UV_TEL, COALESCE(UV.EMAIL, '') AS UV_EMAIL, COALESCE(UV.OPIS5, '') AS UV_SITE, COALESCE(MEUV.NAZIV, '') " + (" AS UV_MESTO ")
                + sql_avanti_select
                + sql_piramida_select
                + opcFiskRacun + (Dodatak.bracaLazic() && Opcije.verzija.equalsIgnoreCase("S") ? ", P.KASA_SAT, P.KASA_MIN " : "")
                + lokacija + kasa_skonto + carinska_tarifa + opc_lala_i_laco + pass  + dodatnaPoljaZaSql
                + " FROM " + TABELA + " as P"
                + " LEFT OUTER JOIN " + TABELAS + " AS  PS ON " + (!TABELA.contains("predrac") ? "PS.PROMETID = " : "PS.PREDRACID = ") + " P.ID"
                + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
                + " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID"
                + " LEFT OUTER JOIN komt AS UV ON N.UVOZNIKID = UV.ID"
                + (aName.equalsIgnoreCase("Otpremnica za veli\u010dine") ? " LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA " : "")
                + leftPsopis
                + (!aName.equalsIgnoreCase("Ra\u010dun veleprodaja-avans") && !aName.equalsIgnoreCase("Ra\u010dun veleprodaja-avans bez rabata") ? "" : " LEFT OUTER JOIN  predrac  AS  PR ON PR.RACUN =  P.DOK ")
                + (!aName.equalsIgnoreCase("Ra\u010dun veleprodaja-avans") && !aName.equalsIgnoreCase("Ra\u010dun veleprodaja-avans bez rabata") ? "" : " LEFT OUTER JOIN  predracs  AS  PRS ON PRS.PREDRACID =  PR.ID ")
                + leftKasaSkonto
                + sql_avanti_left
                + sql_piramida_left
                + pass_left
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"
                + " LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"
                + " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
                + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                + " LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA "
                + " LEFT OUTER JOIN mesto AS MEPR ON PR.MESTO=MEPR.SIFRA "
                + " LEFT OUTER JOIN drzava AS DRPR ON DRPR.SIFRA = MEPR.DRZAVA "
                + " LEFT OUTER JOIN mesto AS MEKOM ON MEKOM.SIFRA=K.MESTO "
                + " LEFT OUTER JOIN drzava AS DRKOM ON DRKOM.SIFRA = MEKOM.DRZAVA "
                + " LEFT OUTER JOIN mesto AS MEUV ON UV.MESTO=MEUV.SIFRA "
                + " LEFT OUTER JOIN mesto AS ME ON " + k_mesto + " = ME.SIFRA "
                + " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "
                + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + ((!opcijaLalaILaco && !aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")
                        && !aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICMNaturalniRabat")) ? "" : " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID")
                + (aName.equalsIgnoreCase("Paking lista") && opcija_trigma ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID AND C.GODINA=?" : "")
                + (Dodatak.pass() && aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi") || aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi usluga") || aName.equalsIgnoreCase("Ra\u010dun - Lohn poslovi materijal") ? " LEFT OUTER JOIN cenovnik AS C ON SA.NOMENID = C.NOMENID AND S.ID = C.SKLAID AND C.GODINA=P.GODINA" : "")
                + piramidaLeft
                + (Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA" : "")
                + (Opcija.ukljuceno(Opcija.TRIGEMA) || !Opcije.verzija.equalsIgnoreCase("C") ? "" : " LEFT OUTER JOIN fis_lok_cg AS FISCG ON P.ID=FISCG.PROMETID ")//fiskalizacija
                + " where P.ID = ? "
                + order;

        System.out.println(k_tel + "telefonnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");

        // The two recap reports replace the SQL with category discounts per producer and
        // payment-day group. The recap groups by days and producer, and the Total variant by days
        // only. ICM also limits the discount rows to the document date.
        if (aReport.equals("izvRacunRekapitulacija") || aReport.equals("izvRacunRekapitulacijaTotal")) {
            sql = "SELECT K.SIFRA, K.NAZIV,KRP.BROJDANA, ROUND(SUM(PS.IZNMALD), 2)IZNMALD, KRP.PROCENAT, ROUND(SUM(((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS UMANJENJE, "
                    + "ROUND(SUM((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100))), 2) AS SALDO, "
                    + "ROUND(SUM(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV, P.DPO "
                    + "FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID "
                    + "LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID "
                    + "INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID"
                    + (opcija_icm ? " AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' ) " : "" )
                    + " WHERE P.ID = ? "
                    + (aReport.equals("izvRacunRekapitulacija") ? "GROUP BY KRP.BROJDANA, K.SIFRA " : "GROUP BY KRP.BROJDANA ")
                    + "ORDER BY KRP.BROJDANA, K.SIFRA";

            // Invoice totals without and with VAT, and the tax rate of the first item, reuse
            // params, so they read the same prometid as the main query.
            String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM promets WHERE PROMETID = ?";

            CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
            paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO") : 0);

            sql_saldo_fakt = "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV FROM promets AS PS LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE PROMETID = ? LIMIT 1";

            rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
            paramsMap.put("iznos_fakture_sapdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO_SAPDV") : 0);
            paramsMap.put("pdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("PDV") : 0);
        }

        // Advance reports replace the SQL with a UNION. The first half is the invoice's own items.
        // The second half is the pro-forma rows of change type SA whose BR_NAL equals this
        // invoice's ID, with their amounts negated into the *_PREDRACUN columns and the main
        // amounts zeroed through IZPDV-IZPDV. The second half prints this document's number as
        // DOK.
        if (aReport.equals("IzvRacuniAvansIzlaz") || aReport.equals("IzvRacuniAvansIzlazFalcon") || aReport.equals("IzvRacuniRacunMaloprodajaAvans") || aReport.equals("E-fakturaKonacni") || aReport.equals("IzvRacuniPoreskaFakturaAvansHermes") || aReport.equals("IzvRacuniPoreskaFakturaAvansBezRabata") || aReport.equals("IzvRacuniAvansPiramida")) {
            sql = "SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,"
                    + (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && aName.contains("E-faktura") && !Dodatak.trigema() ? "P.ZBIRNI DOK, " : "P.DOK, ")
                    + " PS.RBR,"
                    + (Opcije.verzija.equalsIgnoreCase("S") ? "P.ID AS PROMETID, P.SALESINVOICEID, P.BROJUGOVORA, K.JBKJS, P.KLJUCPDVOSLOBODJENJA, P.BROJPDVOSLOBODJENJA, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, K.GLNBROJ, PO.GLNBROJ AS GLNBROJJEDINICE, K.SEF, P.DOK BROJOTPREMNICE, P.DPO DPOOTPREMNICE, P.SKLAID, " : "")
                    + (Opcije.verzija.equalsIgnoreCase("S") ? (TABELA.trim().equalsIgnoreCase("PROMET") ? "PS.PDV_KLJUC, PS.PDV_KATEGORIJA, " : "''PDV_KLJUC, ''PDV_KATEGORIJA,") : "")
                    + ((radioPoslovna.isSelected() ? "('')" : (Dodatak.servis_djurdjic() ? "(concat(PO.NAZIV,' ',PO.TEL))" : "(PO.NAZIV)"))) + " ISTOVARNAZIV, "
                    + ((radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, ")
                    + ((radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,")
                    + "N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,"
                    + ((opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")) ? "P.BEZ_RABATA,P.TABLICA," : "")
                    + "K.SIFRA SIFRAK,"
                    + (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && aName.contains("E-faktura") && !Dodatak.trigema() ? "P.DPOZBIRNI DPO, " : "P.DPO, ")
                    + " PS.KOL,"
                    + " ROUND(PS.KOL*N.TEZINA,2)TEZINA,"
                    + sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"
                    + sqlIznrabat + " IZNOSRAB,"
                    + " POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, "
                    + (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && !Dodatak.trigema() && aName.contains("E-faktura") ? "P.DPO DPOR, " : "P.DPOR, ")
                    + " (ROUND( PS.IZPDV/" + odnos + ",4)) IZPDV,"
                    + " PS.PDV,NO.OPIS1,NO.OPIS2, PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, ME1.NAZIV AS MESTOJEDINICE,"
                    + selectArtikal + " ARTIKAL,N.FAB_BROJ,N.JM," + barkodKataloski + " BAR_KOD,"
                    + k_naziv + "NAZIV_KOMT," + k_adresa + "," + k_tel + "," + k_identbroj + "," + k_zirorac + ","
                    + "K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," + mesto_naziv + " MESTO, P.OPIS, " + rok + piramida1
                    + "(SELECT CONCAT(CAST(OPIS AS SIGNED INTEGER), '/', YEAR(VALUTA)) FROM predrac WHERE VRPROM = 'SA' AND BR_NAL = P.ID LIMIT 1) AS RACUN,ME.POSTANSKIBROJ AS PTTPOSJEDINICE,"
                    + "N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,COALESCE(PO.NAZIV,'')  ISTOVAR," + k_putnik
                    + "PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.SIFRA AS VOZAC,VO.NAZIV VOZILO,"
                    + " VO.BROJ REGBROJ" + opcFiskRacun
                    + ",ME.POSTANSKIBROJ,"
                    + (Dodatak.falcon() ? "P.RACUN1" : "''") + " AS RACUN1,"
                    + "0 IZPDV_PREDRACUN,0 IZNOSRAB_PREDRACUN,0 IZNMALD_PREDRACUN,0 MALCEN_PREDRACUN,"
                    + "(SELECT VALUTA FROM predrac WHERE VRPROM = 'SA' AND BR_NAL = P.ID LIMIT 1) AS DPO_PREDRACUN"
                    + " FROM promet as P"
                    + " LEFT OUTER JOIN promets AS  PS ON PS.PROMETID =  P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
                    + leftPsopis
                    + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                    + (Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA " : "")
                    + " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"
                    + " LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on " + k_mesto + " = ME.SIFRA "
                    + " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "
                    + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + piramidaLeft
                    + " where P.ID = ? "
                    + " UNION "
                    + "SELECT S.SIFRA SIFRAS, "
                    + (Opcije.verzija.equalsIgnoreCase("S") ? "'AV' VRPROM,":"P.VRPROM, ") + " "
                    + "S.SIFRA PRS,"
                    + "CAST(0+" + dok + " AS SIGNED INTEGER) DOK,"
                    + "PS.RBR,"
                    + (Opcije.verzija.equalsIgnoreCase("S") ? "P.ID AS PROMETID, PA.SALESINVOICEID, P.BROJUGOVORA, K.JBKJS, '' KLJUCPDVOSLOBODJENJA, '' BROJPDVOSLOBODJENJA, IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, K.GLNBROJ, PO.GLNBROJ AS GLNBROJJEDINICE, K.SEF, P.DOK BROJOTPREMNICE, P.DPO DPOOTPREMNICE, P.SKLAID, " : "")
                    + (Opcije.verzija.equalsIgnoreCase("S") ? "''PDV_KLJUC, ''PDV_KATEGORIJA," : "")
                    + ((radioPoslovna.isSelected() ? "('')" : (Dodatak.servis_djurdjic() ? "(concat(PO.NAZIV,' ',PO.TEL))" : "(PO.NAZIV)"))) + " ISTOVARNAZIV, "
                    + ((radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, ")
                    + ((radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,")
                    + "N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,"
                    + ((opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")) ? "P.BEZ_RABATA,P.TABLICA," : "")
                    + "K.SIFRA SIFRAK, P.VALUTA AS DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"
                    + sqlMalcen + " MALCEN,"
                    + "(IZPDV-IZPDV)" + " IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"
                    + "  (IZPDV-IZPDV)IZNOSRAB,"
                    + " POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, P.DPOR,"
                    + " (IZPDV-IZPDV)IZPDV,"
                    + " PS.PDV,NO.OPIS1,NO.OPIS2, PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, ME1.NAZIV AS MESTOJEDINICE,"
                    + selectArtikal + " ARTIKAL,N.FAB_BROJ,N.JM," + barkodKataloski + " BAR_KOD,"
                    + k_naziv + "NAZIV_KOMT," + k_adresa + "," + k_tel + "," + k_identbroj + "," + k_zirorac + ","
                    + "K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                    + mesto_naziv + " MESTO, P.OPIS, "
                    + rok
                    + piramida1
                    + "CAST(CONCAT(CAST(P.OPIS AS SIGNED INTEGER),'/',YEAR(P.VALUTA)) AS CHAR) AS RACUN,"
                    + "ME.POSTANSKIBROJ AS PTTPOSJEDINICE,"
                    + "N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,COALESCE(PO.NAZIV,'')  ISTOVAR," + k_putnik
                    + "PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.SIFRA AS VOZAC,VO.NAZIV VOZILO,"
                    + " VO.BROJ REGBROJ" + opcFiskRacun
                    + ",ME.POSTANSKIBROJ,"
                    + (Dodatak.falcon() ? "P.RACUN1" : "''") + " AS RACUN1,"
                    + "(ROUND( -PS.IZPDV/" + odnos + ",4)) IZPDV_PREDRACUN,"
                    + "(ROUND( -PS.IZNOSRAB/" + odnos + ",2)) IZNOSRAB_PREDRACUN,"
                    + "(ROUND( -PS.IZNMALD/" + odnos + ",2)) IZNMALD_PREDRACUN, "
                    + "(ROUND(( PS.IZNMALD/ PS.KOL/" + odnos + "),3)) MALCEN_PREDRACUN,"
                    + "P.VALUTA DPO_PREDRACUN "
                    + " FROM predrac as P"
                    + " LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID = P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
                    + leftPsopis
                    + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                    + (Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA " : "")
                    + " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"
                    + " LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on " + k_mesto + " = ME.SIFRA "
                    + " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "
                    + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + piramidaLeft
                    + (Opcije.verzija.equalsIgnoreCase("S") ? " LEFT OUTER JOIN predrac AS PA ON P.SKLAID=PA.SKLAID AND 'AV'=PA.VRPROM AND P.OPIS=PA.DOK " + (Opcije.viseGodina ? " AND P.GODINA=PA.GODINA " : "") : "")
                    + " where P.SKLAID=" + sklaid + " AND "
                    + " P.VRPROM='SA' AND P.BR_NAL =? ";
        }

        // kpz_bijeljina prints the depositor instead of the customer, as "surname (father) name",
        // and its code. The name is empty when no depositor is found.
        if (Dodatak.kpz_bijeljina()) {

            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            CursorTableModel rs_deponent = findCol("promet", "DEPONENTID");
            dodajUslov("ID", !rs_deponent.isEmpty() ? rs_deponent.getIntAtCol("DEPONENTID") : 0);
            rs_deponent = readTab("deponent");
            paramsMap.put("naziv_komitenta", !rs_deponent.isEmpty() ? rs_deponent.getStringAtCol("PREZIME") + " (" + rs_deponent.getStringAtCol("OTAC") + ") " + rs_deponent.getStringAtCol("IME") : "");
            paramsMap.put("id_komitenta", !rs_deponent.isEmpty() ? rs_deponent.getStringAtCol("SIFRA") : "");

        }

        // Every occurrence of PS.IZPDV in the final SQL gets 0.00000001 added, including inside
        // VREDPOR and the pro-forma columns. Rounding hides it: 17 tax at rate 1 still shows as
        // 17.0000.
        sql = sql.replaceAll("PS.IZPDV", "(PS.IZPDV+  0.00000001)");

        // Pro-forma documents switch these invoice reports to their predrac variants.
        if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura")) {
            aReport = "IzvRacuniPoreskaFakturaPredracun";
        }
        if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaErmex")) {
            aReport = "IzvRacuniPoreskaFakturaPredracunErmex";
        }
        if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDekor")) {
            aReport = "IzvRacuniPoreskaFakturaPredracunDekor";
        }
        if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura_srb")) {
            aReport = "IzvRacuniPoreskaFaktura_srbPredracun";
        }
        if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDvaLogaNova")) {
            aReport = "IzvRacuniPoreskaFakturaDvaLogaNovaPredracun";
        }
        if (TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaBarKod")) {
            aReport = "IzvRacuniPoreskaFakturaBarKodPredracun";
        }

        // This update runs before any form opens, so it happens on every print of a hermes promet
        // document, whatever the user does next.
        if (Dodatak.hermes() && TABELA.trim().equalsIgnoreCase("promet")) {
            // mark the document as printed if it has no exchange flag yet

            ArrayList<Object> paramsIDpromet = new ArrayList<>();
            paramsIDpromet.add(prometid);

            String sqlRazmena = "SELECT RAZMENA FROM promet WHERE ID = ?";

            CursorTableModel rs_razmena = DataCollector.vratiKursorZa(sqlRazmena, paramsIDpromet);

            if (rs_razmena.getStringAtCol("RAZMENA").equalsIgnoreCase("")) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE ID = ?", paramsIDpromet);
            }

        }

        // The series-entry button opens the series form for the TRIGEMA invoice report instead of
        // printing; the S variant is used for verzija S. The form receives the finished SQL,
        // parameters and map, plus the promet ID, or 0 for other tables.
        if (aReport.equalsIgnoreCase("upisSerija") && opcija_trigma) {

            if (Opcije.verzija.equalsIgnoreCase("S")){
                aReport = "IzvRacuniPoreskaFakturaTrigma_Srbija";
            } else {
                aReport = "IzvRacuniPoreskaFakturaTrigma";
            }

            PrometIzlazIzmjenaSerijeTrigma form1 = new PrometIzlazIzmjenaSerijeTrigma(application, sklaid, godina, vrprom, dok, aReport, sql, params, paramsMap, (TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0));
            application.showFrame(form1);
            return;
        }

        // The report swaps below depend on installation and caption, and happen after the SQL is
        // final, so they change only which report receives it.
        if (Dodatak.zozi() && aReport.equalsIgnoreCase("IzvRacuniRacunIzvozVS")) {
            aReport = "IzvRacuniRacunIzvozZOZI";
        }
        
        if(aName.equalsIgnoreCase("Poreska faktura-ra\u010dun") && Dodatak.bracaLazic() && Opcije.verzija.equalsIgnoreCase("S")){
            aReport = "IzvRacuniPoreskaFaktura_srbLogoFooter1";
        }
        
        if( aName.equalsIgnoreCase("Poreska faktura-ra\u010dun") && Dodatak.royalPet()){
            aReport = "IzvRacuniPoreskaFakturaRoyalPet";
        }
        
        if( aName.equalsIgnoreCase("Poreska faktura-ra\u010dun Bar kod") && Dodatak.royalPet()){
            aReport = "IzvRacuniPoreskaFakturaBarKodRoyalPet";
        }

        // items marked for series entry without a series open the series entry form first
        if (TABELA.trim().equalsIgnoreCase("promet") && aName.equalsIgnoreCase("Poreska faktura-ra\u010dun") && opcija_trigma) {

            ArrayList<Object> params_serija = new ArrayList<>();
            params_serija.add(prometid);

            String sersql = "SELECT *,(N.OZNAKA) AS OZNAKA FROM promets as PS  left outer join nomen as N on PS.NOMENID=N.ID WHERE PS.PROMETID=? AND N.OZNAKA='S' AND PS.SERIJA=''  order by PS.SERIJA";
            CursorTableModel ser = DataCollector.vratiKursorZa(sersql, params_serija);

            // Any item still missing its series sends the user to the series form first. Otherwise
            // the account-selection form opens as on the general path, but without the quick-print
            // flag and copy count.
            if (!ser.isEmpty()) {
                PrometIzlazIzmjenaSerijeTrigma form1 = new PrometIzlazIzmjenaSerijeTrigma(application, sklaid, godina, vrprom, dok, aReport, sql, params, paramsMap, prometid);
                application.showFrame(form1);
            } else {
                // The form title is the caption's leading word group. "Račun maloprodaje" becomes
                // "Račun" and "Otpremnica SEP" becomes "Otpremnica"; captions matching none of the
                // prefixes pass whole. The ID is positive for promet and negated otherwise, so
                // predrac 250 is passed as -250.
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport,
                        aName.startsWith("Ra\u010dun") ? "Ra\u010dun"
                                : aName.startsWith("Poreska faktura") ? "Poreska faktura"
                                        : aName.startsWith("Otpremnica") ? "Otpremnica"
                                                : aName.startsWith("Faktura") ? "Faktura"
                                                        : aName.startsWith("Izdatnica materijala") ? "Izdatnica materijala"
                                                                : aName.startsWith("Povrat kupca") ? "Povrat kupca"
                                                                        : aName.startsWith("Knji\u017eno " + Nazivi.obavještenje(false)) ? "Knji\u017eno " + Nazivi.obavještenje(false)
                                                                                : aName, sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet") ? prometid : -prometid);

                application.showFrame(form);
            }
        } else {
            // Declarations ask how prices repeat and for print settings. Cancelling the print
            // dialog ends here, while cancelling the first choice keeps one copy per item.
            if (aReport.equalsIgnoreCase("DeklaracijeUvoznik13x5Trend") || aReport.equalsIgnoreCase("DeklaracijeUvoznik10x4Trend")) {
                String izbor = " ";
                IzborDialog id = new IzborDialog(application.getMainFrame(), "Cijene - Jedan komad", "Cijene - Broj uzastopnog ponavljanja po koli\u010dini");
                if (id.execute()) {
                    izbor = id.izabranaOpcija();
                }
                StampaDialog sd = new StampaDialog(application.getMainFrame(), "Deklaracije", getTitle());
                if (!sd.execute()) {
                    return;
                }
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

                CursorTableModel deklaracije = DataCollector.vratiKursorZa(sql, params);

                if (izbor.equalsIgnoreCase("Cijene - Broj uzastopnog ponavljanja po koli\u010dini")) {
                    // Repetition by quantity walks the rows backwards, so inserted copies never
                    // shift rows not yet visited. A row with KOL 3 gets two copies inserted after
                    // it, three rows in all; KOL 2.5 also gets two, since k counts while below
                    // 2.5.
                    for (int j = deklaracije.getRowCount() - 1; j > -1; j--) {
                        double k_kol = deklaracije.getDoubleAtCol(j, "KOL");
                        if (k_kol > 1) {
                            Vector<Object> newRow = new Vector<>();
                            for (int l = 0; l < deklaracije.getColumnCount(); l++) {
                                newRow.addElement(deklaracije.getValueAt(j, l));
                            }
                            for (int k = 1; k < k_kol; k++) {
                                deklaracije.insertRow(j + 1, newRow);
                            }
                        }
                    }
                }
                if (!deklaracije.isEmpty()) {
                    new PokreniReport(aReport, deklaracije, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                }
            } else if (aName.equalsIgnoreCase("Ra\u010dun veleprodaje brzi prikaz")) {
                CursorTableModel racun = DataCollector.vratiKursorZa(sql, params);
                paramsMap.put("izv_naslov", "Otpremnica/Ra\u010dun");
                new PokreniReport("IzvRacuniPoreskaFaktura_srbLogoHermes", racun, paramsMap, application, false, true);

            } else if (aName.equalsIgnoreCase("Ugovor") || aReport.equals("IzvRacuniOtpremnicaPozicije")) {
            } else {
                // Ugovor and the position dispatch note do nothing in this chain and are handled
                // after it. For the general path, quick print makes two copies, the hospital
                // option three, and spektar three for everything but the plain dispatch note.
                int brojKopija = brzi ? 2 : 1;
                if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
                    brojKopija = 3;
                }
                if (Dodatak.spektar() && !aName.equalsIgnoreCase("Otpremnica")) {
                    brojKopija = 3;
                }
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport,
                        aName.startsWith("Ra\u010dun") ? "Ra\u010dun"
                                : aName.startsWith("Poreska faktura") ? "Poreska faktura"
                                        : aName.startsWith("Otpremnica") ? "Otpremnica"
                                                : aName.startsWith("Faktura") ? "Faktura"
                                                        : aName.startsWith("Izdatnica materijala") ? "Izdatnica materijala"
                                                                : aName.startsWith("Povrat kupca") ? "Povrat kupca"
                                                                        : aName.startsWith("Knji\u017eno " + Nazivi.obavještenje(false)) ? "Knji\u017eno " + Nazivi.obavještenje(false)
                                                                                : aName, sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet") ? prometid : -prometid, brzi, brojKopija);

                application.showFrame(form);

                // In quick mode the form is disposed right after being shown.
                if (brzi) {
                    form.dispose();
                }
            }
        }

        // Position-based dispatch note: each item quantity of the document is split over the
        // warehouse positions that hold that product, and a position row is listed for each part.
        // Any quantity left uncovered is listed without a position.
        if (aReport.equals("IzvRacuniOtpremnicaPozicije")) {

            ArrayList<Object> paramsArtikliNarudzbe = new ArrayList<>();
            paramsArtikliNarudzbe.add(sklaid);
            paramsArtikliNarudzbe.add(vrprom);
            paramsArtikliNarudzbe.add(dok);

            // One row per product of the document, with the quantity twice. KOLICINA_POZICIJE is
            // reduced as positions take it over, while KOLICINA keeps the total.
            String SQLArtikliNarudzbe = "SELECT PS.NOMENID, PS.RBR, N.SIFRA, N.NAZIV, N.JM, SUM(PS.KOL) KOLICINA_POZICIJE, SUM(PS.KOL) KOLICINA, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, P.DPO, P.DPOR, P.DOK, S.SIFRA AS SIFRAS, P.VRPROM "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS." + (TABELA.trim().equalsIgnoreCase("predrac") ? "PREDRACID" : "PROMETID")
                    + " LEFT OUTER JOIN nomen as N on PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN komt as K on P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN skla as S on P.SKLAID=S.ID"
                    + " WHERE P.SKLAID=? AND P.VRPROM=? AND P.DOK=?"
                    + " GROUP BY P.ID, PS.NOMENID ORDER BY P.ID, PS.NOMENID ";

            CursorTableModel cursorArtikli = DataCollector.vratiKursorZa(SQLArtikliNarudzbe, paramsArtikliNarudzbe);

            // Stock per position and product over every position, ordered by REDNIBROJ. So
            // positions are used in that order, and the query is not limited to this warehouse or
            // document.
            String SQLLokacije = "SELECT PP.NOMENID, SUM(PP.KOL_UL-PP.KOL_IZ)KOLICINA, P.POLICA, P.SPRAT, P.KUTIJA FROM pozicija_prom AS PP "
                    + "LEFT OUTER JOIN pozicija AS P ON PP.POZICIJAID=P.ID GROUP BY PP.POZICIJAID, PP.NOMENID ORDER BY P.REDNIBROJ";

            CursorTableModel cursorPozicije = DataCollector.vratiKursorZa(SQLLokacije, null);

            Vector<String> koloneListe = new Vector<>();
            koloneListe.add("RBR");
            koloneListe.add("SIFRAN");
            koloneListe.add("ARTIKAL");
            koloneListe.add("JM");
            koloneListe.add("KOLICINA_POZICIJE");
            koloneListe.add("KOL");
            koloneListe.add("POLICA");
            koloneListe.add("SPRAT");
            koloneListe.add("KUTIJA");
            koloneListe.add("SIFRAK");
            koloneListe.add("NAZIV_KOMT");
            koloneListe.add("DPO");
            koloneListe.add("DPOR");
            koloneListe.add("DOK");
            koloneListe.add("SIFRAS");
            koloneListe.add("VRPROM");

            CursorTableModel cursorListe = new CursorTableModel(koloneListe);

            // distribute each item's quantity over the positions that hold it
            for (int i = 0; i < cursorPozicije.getRowCount(); i++) {

                // Example: a product with 10 to place and positions holding 4 and then 8. The
                // first position lists 4 and leaves 6. The second lists the remaining 6 and sets
                // it to 0. The position's own quantity is not reduced when it is used.
                double kolicinaNaPoziciji = cursorPozicije.getDoubleAtCol(i, "KOLICINA");

                for (int j = cursorArtikli.getRowCount() - 1; j > -1; j--) {

                    // Positions with zero or negative stock are skipped.
                    if (kolicinaNaPoziciji > 0 && cursorPozicije.getIntAtCol(i, "NOMENID") == cursorArtikli.getIntAtCol(j, "NOMENID")) {

                        if (kolicinaNaPoziciji < cursorArtikli.getDoubleAtCol(j, "KOLICINA_POZICIJE")) {

                            Vector<Object> vrijednostListe = new Vector<>();
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "RBR"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRA"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "NAZIV"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "JM"));
                            vrijednostListe.add(kolicinaNaPoziciji);
                            vrijednostListe.add(cursorArtikli.getDoubleAtCol(j, "KOLICINA"));
                            vrijednostListe.add(cursorPozicije.getIntAtCol(i, "POLICA"));
                            vrijednostListe.add(cursorPozicije.getStringAtCol(i, "SPRAT"));
                            vrijednostListe.add(cursorPozicije.getIntAtCol(i, "KUTIJA"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRAK"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "NAZIV_KOMT"));
                            vrijednostListe.add(cursorArtikli.getDateAtCol(j, "DPO"));
                            vrijednostListe.add(cursorArtikli.getDateAtCol(j, "DPOR"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "DOK"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRAS"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "VRPROM"));

                            cursorListe.addRow(vrijednostListe);

                            // The item keeps the part not yet placed, to be matched against the
                            // next position.
                            double kolicina = cursorArtikli.getDoubleAtCol(j, "KOLICINA_POZICIJE") - kolicinaNaPoziciji;

                            cursorArtikli.setValueAt(kolicina, j, "KOLICINA_POZICIJE");

                        } else {

                            Vector<Object> vrijednostListe = new Vector<>();
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "RBR"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRA"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "NAZIV"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "JM"));
                            vrijednostListe.add(cursorArtikli.getDoubleAtCol(j, "KOLICINA_POZICIJE"));
                            vrijednostListe.add(cursorArtikli.getDoubleAtCol(j, "KOLICINA"));
                            vrijednostListe.add(cursorPozicije.getIntAtCol(i, "POLICA"));
                            vrijednostListe.add(cursorPozicije.getStringAtCol(i, "SPRAT"));
                            vrijednostListe.add(cursorPozicije.getIntAtCol(i, "KUTIJA"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRAK"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "NAZIV_KOMT"));
                            vrijednostListe.add(cursorArtikli.getDateAtCol(j, "DPO"));
                            vrijednostListe.add(cursorArtikli.getDateAtCol(j, "DPOR"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "DOK"));
                            vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRAS"));
                            vrijednostListe.add(cursorArtikli.getStringAtCol(j, "VRPROM"));

                            cursorListe.addRow(vrijednostListe);

                            // The whole remaining quantity fits this position, so the item is
                            // fully placed.
                            cursorArtikli.setValueAt(0, j, "KOLICINA_POZICIJE");

                        }
                    }

                }
            }

            // quantities not covered by any position
            for (int j = cursorArtikli.getRowCount() - 1; j > -1; j--) {

                // Uncovered rows get position values 0, empty and 0.
                if (cursorArtikli.getDoubleAtCol(j, "KOLICINA_POZICIJE") > 0) {

                    Vector<Object> vrijednostListe = new Vector<>();
                    vrijednostListe.add(cursorArtikli.getIntAtCol(j, "RBR"));
                    vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRA"));
                    vrijednostListe.add(cursorArtikli.getStringAtCol(j, "NAZIV"));
                    vrijednostListe.add(cursorArtikli.getStringAtCol(j, "JM"));
                    vrijednostListe.add(cursorArtikli.getDoubleAtCol(j, "KOLICINA_POZICIJE"));
                    vrijednostListe.add(cursorArtikli.getDoubleAtCol(j, "KOLICINA"));
                    vrijednostListe.add(0);
                    vrijednostListe.add("");
                    vrijednostListe.add(0);
                    vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRAK"));
                    vrijednostListe.add(cursorArtikli.getStringAtCol(j, "NAZIV_KOMT"));
                    vrijednostListe.add(cursorArtikli.getDateAtCol(j, "DPO"));
                    vrijednostListe.add(cursorArtikli.getDateAtCol(j, "DPOR"));
                    vrijednostListe.add(cursorArtikli.getIntAtCol(j, "DOK"));
                    vrijednostListe.add(cursorArtikli.getIntAtCol(j, "SIFRAS"));
                    vrijednostListe.add(cursorArtikli.getStringAtCol(j, "VRPROM"));

                    cursorListe.addRow(vrijednostListe);
                }
            }
            // The result is printed directly through PokreniReport with the position report.
            new PokreniReport(aReport, cursorListe, paramsMap, application, false, false, 1);

        }
        // Contracts are produced only from pro-forma documents of change type AV. The template is
        // filled, stored and opened for editing.
        if (aName.equalsIgnoreCase("Ugovor") && TABELA.trim().equalsIgnoreCase("predrac") && vrprom.equalsIgnoreCase("AV")) {

            ArrayList<Object> paramsPrometa = new ArrayList<>();
            paramsPrometa.add(prometid);

            String sqlPrometa = "SELECT S.SIFRA AS SIFRAS, S.NAZIV AS SKLADISTE, S.MJESTO AS MJESTOS, S.ADRESA AS ADRESAS, K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, M.NAZIV AS KOMITENTM, K.ADRESA, K.TEL, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.OPIS1, P.DOK, P.DPO AS DATUM, ROUND(SUM(PS.IZNMALD),2) AS IZNOS FROM predrac AS P  LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA WHERE P.ID=? GROUP BY P.ID";
            CursorTableModel promet = DataCollector.vratiKursorZa(sqlPrometa, paramsPrometa);

            // The template row is selected by the DODATAKPOPREDUZECU option description. A missing
            // template leaves all three texts empty.
            dodajUslov("SIFRA", Opcija.opis(Opcija.DODATAKPOPREDUZECU));
            CursorTableModel rs = readTab("obrazac");

            String opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
            String opis1 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS1") : "";
            String opis2 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS2") : "";

            // fill the contract template placeholders
            opis = opis.replaceAll("\u00a7\u00a7Preduzece naziv\u00a7\u00a7", Procedure.naziv_preduzeca)
                    .replaceAll("\u00a7\u00a7Preduzece mjesto\u00a7\u00a7", Procedure.pred_mjesto)
                    .replaceAll("\u00a7\u00a7Preduzece adresa\u00a7\u00a7", Procedure.adresa_preduzeca)
                    .replaceAll("\u00a7\u00a7Preduzece JIB\u00a7\u00a7", Procedure.identbroj_preduzeca)
                    .replaceAll("\u00a7\u00a7Preduzece PDV\u00a7\u00a7", Procedure.pdv_broj_preduzeca)
                    .replaceAll("\u00a7\u00a7Preduzece MB\u00a7\u00a7", Procedure.maticni_preduzeca)
                    .replaceAll("\u00a7\u00a7Preduzece opis\u00a7\u00a7", Procedure.opis1_preduzeca)
                    .replaceAll("\u00a7\u00a7Ziro racun\u00a7\u00a7", Procedure.zirorackm_preduzeca)
                    .replaceAll("\u00a7\u00a7Broj ugovora\u00a7\u00a7", "" + promet.getIntAtCol("DOK"))
                    .replaceAll("\u00a7\u00a7Datum dokumenta\u00a7\u00a7", Util.formatDate(promet.getDateAtCol("DATUM")))
                    .replaceAll("\u00a7\u00a7Skladiste\u00a7\u00a7", promet.getStringAtCol("SKLADISTE"))
                    .replaceAll("\u00a7\u00a7Skladiste mjesto\u00a7\u00a7", promet.getStringAtCol("MJESTOS"))
                    .replaceAll("\u00a7\u00a7Skladiste adresa\u00a7\u00a7", promet.getStringAtCol("ADRESAS"))
                    .replaceAll("\u00a7\u00a7Kupac ime i prezime\u00a7\u00a7", promet.getStringAtCol("KOMITENT"))
                    .replaceAll("\u00a7\u00a7Kupac adresa\u00a7\u00a7", promet.getStringAtCol("ADRESA"))
                    .replaceAll("\u00a7\u00a7Kupac br. LK\u00a7\u00a7", promet.getStringAtCol("IDENTBROJ"))
                    .replaceAll("\u00a7\u00a7Kupac JMB\u00a7\u00a7", promet.getStringAtCol("MATICNI"))
                    .replaceAll("\u00a7\u00a7Kupac PDV\u00a7\u00a7", promet.getStringAtCol("PDVBROJ"))
                    .replaceAll("\u00a7\u00a7Kupac telefon\u00a7\u00a7", promet.getStringAtCol("TEL"))
                    .replaceAll("\u00a7\u00a7Kupac mjesto\u00a7\u00a7", promet.getStringAtCol("KOMITENTM"))
                    .replaceAll("\u00a7\u00a7Kupac opis\u00a7\u00a7", promet.getStringAtCol("OPIS1"))
                    .replaceAll("\u00a7\u00a7Iznos\u00a7\u00a7", promet.getStringAtCol("IZNOS") + "");
            // The filled text and the two extra template parts are saved with the contract number,
            // which is this document's DOK, before the form opens.
            dodajUslov("PROMETID", prometid);
            dodajUpis("SIFRAUGOVORA", promet.getIntAtCol("DOK"));
            dodajUpis("OPIS", opis);
            dodajUpis("OPIS1", opis1);
            dodajUpis("OPIS2", opis2);
            insertTab("realizovaniobrazacugovor");

            // RealizovaniObrazac opens for this pro-forma ID and contract number.
            RealizovaniObrazac form = new RealizovaniObrazac(application, prometid, promet.getIntAtCol("DOK"));
            application.showFrame(form);
        }
    }

    /**
     * Copies the screen into the instance fields and builds the SQL column expressions.
     * unosIspravanDo calls it before each check pass, and the printing constructor calls it
     * directly.
     */
    @Override
    public void saEkrana()
    {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // The warehouse type comes from the label that the lookup filled, not from a query here. M
        // or Q sets sklaVrstaM, and any other value or an empty label clears it.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText())
                || "Q".equals(txtSifrasVrsta.getText());
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        valuta = txtValuta.getText().trim();
        // An unparsable or empty rate becomes 1, so amounts stay as stored.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);

        // Column expressions depend on whether the customer or the company data is chosen
        k_naziv = radioKomitent.isSelected() ? "(K.NAZIV)" : "(PO.NAZIV)";
        // k_mesto is a bare column used in the ME join, "K.MESTO" or "PO.MESTO", while the other
        // expressions are wrapped in parentheses for the SELECT list.
        k_mesto = radioKomitent.isSelected() ? "K.MESTO" : "PO.MESTO";
        k_adresa = radioKomitent.isSelected() ? "(K.ADRESA)" : "(PO.ADRESA)";
        k_identbroj = radioKomitent.isSelected() ? "(K.IDENTBROJ)"
                : "(PO.IDENTBROJ)";
        k_tel = radioKomitent.isSelected() ? "(K.TEL)" : "(PO.TEL)";
        k_zirorac = radioKomitent.isSelected() ? "(K.ZIRORAC)" : "(PO.ZIRORAC)";
        // k_putnik carries its own trailing comma because it is pasted between other SELECT
        // columns.
        k_putnik = radioKomitent.isSelected() ? " K.PUTNIK,"
                : " PO.PUTNIK,";
    }

    /**
     * Validates the fields in screen order and stops at the field being left. aControl equal to
     * txtSifras checks nothing, and txtDok checks only warehouse and change type. Any other
     * control, such as a report button, checks everything. Each failure shows a message, focuses
     * the bad field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // Runs once after a constructor prefilled the fields. Moving the focus through them lets
        // their lookups fill the name labels before the checks below read them.
        if (poziv)
        {
            SwingUtil.setFocusTo(txtVrprom, true);

            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtPrs, true);
            SwingUtil.setFocusTo(txtValuta, true);
            if (Dodatak.hermes())
            {
                SwingUtil.setFocusTo(txtDok, true);
            }
            poziv = false;
        }
        if (aControl == txtSifras)
        {
            return true;
        }
        // saEkrana refreshes all fields, including the rate and currency that a previous print may
        // have overwritten.
        saEkrana();
        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty warehouse name means the lookup found no warehouse with that code.
        if (txtSifrasNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom)
        {
            return true;
        }
        if (vrprom.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // The change-type name check applies only when the trigger is a text field, so a report
        // button press skips it.
        if (txtVrpromNatpis.getText().length() == 0
                && aControl instanceof JTextField)
        {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Unesite ispravnu vrstu " + Nazivi.promjene(false)
                    + " !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok)
        {
            return true;
        }
        if (dok == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtPrs)
        {
            return true;
        }
        // Transfers need the target warehouse
        if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom))
        {
            // Change types PU and PI need a transfer warehouse code that the lookup resolves to a
            // name. Other change types accept 0.
            if (prs == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
            if (txtPrsNatpis.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        if (aControl == txtOdnos)
        {
            return true;
        }
        return true;
    }
}
