/*
 * Lets a user pick one stored document by warehouse code, document type, number and, for
 * transfers, a second warehouse, and print it in one of many report layouts. The west panel holds
 * the key fields. unosIspravanDo checks them field by field and copies them into instance fields
 * through saEkrana. The east panel holds two columns of buttons whose captions and report names
 * depend on user rights and Opcija settings. printPressed takes such a caption (aName) and report
 * name (aReport), the same pairs given to IzvStampaPodatakaAction. It reads the document, fills a
 * parameter map, builds the SQL for the report rows and passes both to a follow-up form or starts
 * the report directly. Table names, price expressions and customer column expressions are instance
 * state shared by these methods, so saEkrana must run before any SQL is assembled.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Reads follow one pattern: dodajUslov calls name a column and value, then readTab or findCol
 * reads the named table with them, and the result is checked with isEmpty before a column is
 * taken. Writes add dodajUpis values before insertTab. Raw SQL goes through
 * DataCollector.vratiKursorZa with a parameter list whose order must match the '?' placeholders in
 * the text.
 */
public class IzvjestajRacuni extends IzvjestajFrame {

    /**
     * Header and line table names are spliced straight into SQL, which is why they carry
     * surrounding spaces; every name comparison trims first. TABELAS is the line table: the second
     * constructor appends 's' to the trimmed argument, so 'predrac' gives ' predracs '. Whether
     * TABELA contains 'predrac' decides whether the line join uses PREDRACID or PROMETID.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    /**
     * Table names saved before printPressed switches to the cash-register tables; a non-null
     * tabelaPrije marks that the switch is in effect.
     */
    private String tabelaPrije;
    private String tabelasPrije;
    /**
     * SQL expressions for the customer block, set by saEkrana from the Komitent/Poslovna radio:
     * customer columns (K) or business-unit columns (PO). They start empty, so the report queries
     * are only well formed after saEkrana has run. k_mesto goes into a join condition and the
     * others into the select list, where '(K.NAZIV)' followed by 'NAZIV_KOMT' yields the column
     * NAZIV_KOMT; k_putnik carries its own trailing comma.
     */
    private String k_naziv = "";
    private String k_mesto = "";
    private String k_adresa = "";
    private String k_identbroj = "";
    private String k_tel = "";
    private String k_zirorac = "";
    private String k_putnik = "";
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtValuta;
    private JTextField txtOdnos;
    private JTextField txtFisklaniRacun;
    private JRadioButton radioKomitent;
    private JRadioButton radioPoslovna;
    private JLabel lblFiskalniRacun;
    /**
     * Document key and print settings. saEkrana overwrites sifras, vrprom, dok, prs, valuta, odnos
     * and fiskalniRacun from the form text before each print. godina and poslovna are never read
     * from the form and keep the value the constructor gave them.
     */
    private int godina = 0;
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private int prs = 0;
    private String valuta = "";
    private int poslovna = 0;
    /**
     * Divisor applied to amounts in the report SQL. saEkrana falls back to 1 when the text does
     * not parse, which leaves amounts as stored; with 2, a line total of 150 prints as 75.00.
     */
    private double odnos = 0;
    /**
     * Fiscal receipt number written onto advance documents in printPressed. It is used only with
     * option value 1, the same value that makes its field visible.
     */
    private int fiskalniRacun = 0;
    /**
     * True when the warehouse kind text is 'M' or 'Q'. It switches the price expressions to
     * amounts net of PS.IZPDV and turns the calculation report into its retail variant.
     */
    private boolean sklaVrstaM = false;
    /**
     * Cached option flags. A field with an explicit initializer receives that value after
     * super(aApp) returns, so the constructors read the options again afterwards. Several methods
     * also read the same options again, into fields or locals, at the point of use.
     */
    private boolean opcija_trigma = false;
    private boolean opcijaLalaILaco = false;
    private boolean novoform = false;
    private boolean elvaco = false;
    private boolean mihajlovic = false;
    /**
     * SQL fragments for unit price, line total and discount total, chosen per report in
     * printPressed. Every print assigns all three before the query is built, so nothing carries
     * over from a previous print.
     */
    private String sqlMalcen = "";
    private String sqlIznmald = "";
    private String sqlIznrabat = "";
    /**
     * True after the second constructor has prefilled the form. The next unosIspravanDo moves
     * focus across the prefilled fields once and then resets it.
     */
    private boolean poziv = false;
    private boolean opcija_citymobil;
    private boolean opcija_icm;
    private boolean opcija_oldgold;
    private boolean opcija_csp = false;
    private boolean opcija_vodovod_bn;
    /**
     * Shown only when DODATAKPOPREDUZECU is 512; the selected caption becomes the checkPiramida
     * parameter of the matching report.
     */
    private JRadioButton radio34781;
    private JRadioButton radio34758;
    private JRadioButton radio34978;
    private JRadioButton radioPrazan;
    /**
     * Evaluated again in the constructors and in layoutComponentsNorth; layoutComponentsEast and
     * printPressed use locals of the same name instead.
     */
    boolean piramida = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512;

    /**
     * Opens an empty form for the company year in Procedure.godina_preduzeca, and the user types
     * in the document key. The fiscal number field and its label stay visible only for option
     * value 1 and are hidden for every other value.
     */
    public IzvjestajRacuni(Application aApp) {
        super(aApp);
        setTitle("Računi");
        this.godina = Procedure.godina_preduzeca;
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        piramida = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512;
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        pack();
        TABELA = " promet ";
        TABELAS = " promets ";
        opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        opcija_oldgold = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 22.0;
        opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34.0;
        // txtFisklaniRacun and lblFiskalniRacun are dereferenced right after super(aApp).
        // lblFiskalniRacun is assigned only in layoutComponentsWest, so both controls must already
        // exist at this point.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
            txtFisklaniRacun.setVisible(true);
            lblFiskalniRacun.setVisible(true);
        } else {
            txtFisklaniRacun.setVisible(false);
            lblFiskalniRacun.setVisible(false);
        }
    }

    /**
     * Opens the form for a known document; the caller supplies header table, warehouse code, year,
     * document type, number, transfer warehouse and business unit. aTabela may carry spaces,
     * because TABELAS is built from its trimmed form: 'promet' and ' promet ' both give ' promets
     * '.
     */
    public IzvjestajRacuni(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs, int aPoslovna) {
        super(aApp);
        setTitle("Računi");
        this.TABELA = aTabela;
        this.TABELAS = " " + aTabela.trim() + "s ";
        this.opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        this.sifras = aSifras;
        this.godina = aGodina;
        this.vrprom = aVrprom;
        this.dok = aDok;
        this.prs = aPrs;
        this.poslovna = aPoslovna;
        // A nonzero aPoslovna selects the Poslovna radio and zero selects the Komitent one.
        // doClick acts like a user click, so the button's listeners run as well.
        if (opcija_vodovod_bn) {
            if (poslovna != 0) {
                radioPoslovna.doClick();
            } else {
                radioKomitent.doClick();
            }
        }
        poziv = true;
        // The preset key is written back as text because saEkrana reads the text fields before
        // printing. The values assigned to the fields above are replaced by whatever the text
        // holds at that moment.
        txtSifras.setText("" + sifras);
        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);
        txtPrs.setText("" + prs);
        piramida = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512;
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_oldgold = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 22.0;
        pack();
        // Focus starts on the document type, since the warehouse is already filled.
        SwingUtil.setFocusTo(txtVrprom, true);
        opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34.0;
        this.opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
            txtFisklaniRacun.setVisible(true);
            lblFiskalniRacun.setVisible(true);
        } else {
            txtFisklaniRacun.setVisible(false);
            lblFiskalniRacun.setVisible(false);
        }
        // For option value 1172 the document number field gets a browse key scoped to the source
        // and transfer warehouses. Both codes are turned into row IDs for the current company; a
        // code without a row gives 0.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            int sklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            rs = readTab("skla");
            int prssklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, potvrda);
        }
    }

    /**
     * Builds every input control. Each entry field gets a NumberDocument or StringDocument sized
     * for its value, plus a ProveraUnosaListener. The warehouse, document type and transfer
     * warehouse code fields also get read-only companions, filled by NazivPoKljucuListener from
     * the named table and column, and a browse key listener.
     */
    protected void initComponents() {
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        // Receives VRSTA_SKLADISTA for the entered code. saEkrana derives sklaVrstaM from this
        // text, so the warehouse kind affects pricing only once the lookup has filled it.
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(201);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(63, true, 4);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtPrs = SwingUtil.createSelectAllTextField(35, true, 4);
        txtPrs.setDocument(new NumberDocument(3));
        txtPrs.addFocusListener(new ProveraUnosaListener(this));

        txtPrsNatpis = SwingUtil.createReadOnlyTextField(201);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

        txtValuta = SwingUtil.createSelectAllTextField(50, true);
        txtValuta.setDocument(new StringDocument(6));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // Default currency by Opcije.verzija: 'S' gives Din, 'H' HRK, 'C' EUR and any other value
        // KM. It is printed as ime_valute unless option 1162 with a warehouse currency, or the
        // 'Faktura-račun izvoz Euro' button, overrides it.
        txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");

        txtOdnos = SwingUtil.createSelectAllTextField(50, true, 4);
        txtOdnos.setDocument(new NumberDocument(9, 5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        // A starting ratio of 1 leaves amounts undivided.
        txtOdnos.setText("1");

        txtFisklaniRacun = SwingUtil.createSelectAllTextField(50, true, 4);
        txtFisklaniRacun.setDocument(new NumberDocument(3));
        txtFisklaniRacun.addFocusListener(new ProveraUnosaListener(this));

        // Komitent and Prazna start selected. Each set of radio buttons is handed to
        // createRadioGroupPane separately in the layout methods.
        radioKomitent = SwingUtil.createJRadioButton("Komitent", true);
        radioPoslovna = SwingUtil.createJRadioButton("Poslovna", false);
        radio34781 = SwingUtil.createJRadioButton("34781", false);
        radio34758 = SwingUtil.createJRadioButton("34758", false);
        radio34978 = SwingUtil.createJRadioButton("34978", false);
        radioPrazan = SwingUtil.createJRadioButton("Prazna", true);
    }

    /**
     * Puts the Komitent/Poslovna choice at the top of a border pane and the seven labelled key
     * rows in a grid at its south. The fiscal label is kept in a field so the constructors can
     * hide it together with its text field.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(7, 1);
        JPanel content1 = createBorderPane();

        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKomitent);
        rBtns.add(radioPoslovna);
        row.add(SwingUtil.createJLabel("", 114));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 114));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 114));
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
        row = createFlowPane();
        lblFiskalniRacun = SwingUtil.createJLabel("Fiskalni račun:", 114);
        row.add(lblFiskalniRacun);
        row.add(txtFisklaniRacun);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    /**
     * Fills two button columns: the west one mostly invoices, the east one mostly delivery notes,
     * returns, write-offs and other documents. The user's rights and many options read at the top
     * decide which buttons appear and which report each button prints. Each button pairs a
     * caption, seen in printPressed as aName, with a report name, seen as aReport. The same
     * caption, such as 'Otpremnica' or 'Poreska faktura-račun', can map to different reports
     * depending on options.
     */
    protected void layoutComponentsEast(Container aContainer) {
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        // Company-bound option: value 0 applies to every company, and any other value must equal
        // Procedure.sifra_preduzeca. With value 3 and company 5 the logo is treated as off. The
        // same test follows for DVA_LOGOA, LOGO_FOOTER and LOGO_VELIKI.
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logo = false;
        }
        boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
        // iznos_logo keeps the raw DVA_LOGOA value. A value of 2 picks the 'Nova' two-logo invoice
        // in the restricted branch, and 1 adds the 'Poreska faktura-račun-bez pred' button in the
        // full branch.
        int iznos_logo = Opcija.vrednostInt(Opcija.DVA_LOGOA);
        pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_dva_loga = false;
        }

        SystemOut.println(opcija_dva_loga + " 1dva logaaaaaaaaaaaaaaaaaaa");
        // This local shadows the field and is true whenever TRIGEMA is on, without the 2012 value
        // test the field applies; every button choice in this method uses the local.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        boolean opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_FOOTER);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logoFooter = false;
        }
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logo_v = false;
        }
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean opcija_enwo = Opcija.ukljuceno(Opcija.ENWO);
        this.opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        this.novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        this.mihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        this.elvaco = Opcija.ukljuceno(Opcija.ELVACO);
        boolean opcija_preostalaMarza = Opcija.ukljuceno(Opcija.PREOSTALA_MARZA);
        boolean opcija_im_computers = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 2004.0;
        boolean alfiBrcko = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 947.0;
        opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34.0;
        boolean opcija_profiNova = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 327.0;
        boolean piramida = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512;
        this.opcija_oldgold = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 22.0;
        // opcija_dragstes needs only value 335; opcija_csp also needs the option description '1'.
        this.opcija_csp = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 335 && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1");
        // Raw value kept for the 1127 tests, which replace the standard invoice and delivery note
        // buttons.
        int komitent_opc_iznos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU);
        
        
        JPanel dugmad = createBorderPane();
        // Both columns start as one-column grids; their final row count is set after all buttons
        // are in.
        JPanel dugmadPrviRed = createGridPane(0, 1);
        JPanel dugmadDrugiRed = createGridPane(0, 1);
        // Users with kor_ovl_apl 6 or 7, or with ovlascenje 9, get a short fixed set of buttons.
        // ovlascenje 9 narrows it further to retail receipts, contract, offer and delivery note.
        // Everyone else gets the full option-driven set in the else branch.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7
                || Procedure.ovlascenje == 9) {
            dugmadPrviRed = createGridPane(4, 1);
            dugmadDrugiRed = createGridPane(0, 1);
            boolean opcija_srbija = Opcije.verzija.equalsIgnoreCase("S");
            String izvestaj = "";
            if (!Procedure.pdv_preduzeca) {
                izvestaj = "IzvRacuniRacunBezPdv";
            } else if (Procedure.pdv_preduzeca) {
                if (!opcija_srbija && opcija_dva_loga) {
                    izvestaj = opcija_im_computers ? "IzvRacuniPoreskaFakturaDvaLogaIM" : "IzvRacuniPoreskaFakturaDvaLoga";
                } else if (!opcija_srbija && opcija_logo_v) {
                    izvestaj = "IzvRacuniPoreskaFakturaLogoV";
                } else if (!opcija_srbija) {
                    izvestaj = "IzvRacuniPoreskaFaktura";
                }
                if (opcija_srbija && opcija_logo) {
                    izvestaj = "IzvRacuniPoreskaFaktura_srbLogo";
                } else if (opcija_srbija && opcija_dva_loga) {
                    izvestaj = "IzvRacuniPoreskaFaktura_srbDvaloga";
                } else if (opcija_srbija && opcija_logoFooter) {
                    izvestaj = "IzvRacuniPoreskaFaktura_srbLogoFooter";
                } else if (opcija_srbija) {
                    izvestaj = "IzvRacuniPoreskaFaktura_srb";
                }
            }
            // Without ovlascenje 9 the restricted set covers the main invoice, retail receipt,
            // export invoice and no-VAT invoice in the first column, and delivery note,
            // return/shortage and write-off in the second.
            if (Procedure.ovlascenje != 9) {
                if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
                } else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
                } else {
                    // Main invoice report. Without VAT registration (Procedure.pdv_preduzeca
                    // false) it is always the no-VAT layout. Versions other than 'S' then choose
                    // by two logos, large logo and TRIGEMA; 'S' chooses by TRIGEMA, logo, two
                    // logos and footer logo, in that order. Version 'B' with only LOGO_VELIKI on
                    // gives IzvRacuniPoreskaFakturaLogoV.
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Poreska faktura-račun", 
                            Procedure.pdv_preduzeca ? (!Opcije.verzija.equalsIgnoreCase("S") ? (opcija_dva_loga ? (opcija_im_computers ? "IzvRacuniPoreskaFakturaDvaLogaIM" : 
                            (opcija_dva_loga && iznos_logo == 2 ? "IzvRacuniPoreskaFakturaDvaLogaNova" : "IzvRacuniPoreskaFakturaDvaLoga")) : (opcija_logo_v ? "IzvRacuniPoreskaFakturaLogoV" : 
                            (opcija_trigma ? "IzvRacuniPoreskaFakturaTrigma" : "IzvRacuniPoreskaFaktura"))) : 
                            (opcija_trigma ? "IzvRacuniPoreskaFakturaTrigma_Srbija" : (opcija_logo ? "IzvRacuniPoreskaFaktura_srbLogo" : 
                            (opcija_dva_loga ? "IzvRacuniPoreskaFaktura_srbDvaloga" : (opcija_logoFooter ? "IzvRacuniPoreskaFaktura_srbLogoFooter" : "IzvRacuniPoreskaFaktura_srb"))))) : "IzvRacuniRacunBezPdv")));
                }
                // Retail receipt, first match wins: novoform, then option value 1, then 1320,
                // otherwise the plain layout.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun maloprodaje", novoform ? "IzvRacuniRacunMaloprodajaNF"
                        : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 ? "IzvRacuniRacunMaloprodajaNefa"
                        : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMaloprodajaLogoTrend"
                        : "IzvRacuniRacunMaloprodaja")))));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun izvoz", "IzvRacuniRacunIzvoz")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun-otpremnica bez PDV-a", Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoRacunBezPdv" : "IzvRacuniRacunBezPdv")));
                // TRIGEMA adds the packing list to the second column and, further down, the series
                // entry button.
                if (opcija_trigma) {
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista", "IzvPakingLista")));
                }
                if (elvaco) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
                } else if (Opcije.verzija.equalsIgnoreCase("H") && Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma) {
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Otpremnica", "IzvRacuniOtpremnicaLogoHr")));
                } else {
                    // With serial numbers and a logo, the serial logo layout. With a logo only,
                    // the Serbian version gets its logo layout and other versions
                    // IzvRacuniOtpremnicaElvacooo. Without a logo, the plain delivery note.
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Otpremnica", 
                            Opcije.serija && opcija_logo ? "IzvRacuniOtpremnicaSerijaLogo" : 
                            (opcija_logo ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnicaLogoSrb" : "IzvRacuniOtpremnicaElvacooo") : "IzvRacuniOtpremnica"))));
                }
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Povrat kupca-Manjak", Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoPovratManjak" : (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPovratManjak" : "IzvRacuniPovratManjak_srb"))));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpis", !Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));
                if (opcija_trigma) {
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije", "upisSerija")));
                }
            } else {
                // ovlascenje 9 gets retail documents, the contract and the delivery note; the
                // offer button exists only for option value 1.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun maloprodaje", novoform ? "IzvRacuniRacunMaloprodajaNF"
                        : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 ? "IzvRacuniRacunMaloprodajaNefa"
                        : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMaloprodajaLogoTrend"
                        : "IzvRacuniRacunMaloprodaja")))));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun maloprodaje-avans", "IzvRacuniRacunMaloprodajaAvans")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Ugovor", "Ugovor")));
                if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Ponuda", "IzvRacuniRacunMaloprodajaNefaPonuda")));
                }
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica", "IzvRacuniOtpremnica")));
            }
        } else {
            // MINI_ROBNO removes a number of heavier invoice and issue-note buttons throughout
            // this branch; without it, these three optional invoice buttons come first.
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (iznos_logo == 1) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-bez pred", "IzvRacuniPoreskaFakturaDvaLogaPrazna")));
                }
                if (Opcije.serija) {
                    // Serial invoice: with a logo, MEDIKOFARM in version 'B' gets its own layout.
                    // Without a logo it checks two logos (the ICM variant when ICM is on), then
                    // value 444, then falls back to the generic serial layout.
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-serija", opcija_logo ? (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("B") ? "IzvRacuniPoreskaFakturaSerijaLogoMedicoBN" : "IzvRacuniPoreskaFakturaSerijaLogo") : (opcija_dva_loga ? (opcija_icm ? "IzvRacuniPoreskaFakturaSerijaDvaLogaICM" : "IzvRacuniPoreskaFakturaSerijaDvaLoga") : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 444 ? "IzvRacuniPoreskaFakturaSerijaAvanti" : "IzvRacuniPoreskaFakturaSerija")))));
                }
                if (mihajlovic) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-kupac", opcija_dva_loga ? "IzvRacuniRacunMaloprodajaKreditDvaLoga" : opcija_im_computers ? "IzvRacuniRacunMaloprodajaKreditIM" : "IzvRacuniRacunMaloprodajaKredit")));
                }
            }
            // Only the first matching flag in this chain adds its special invoice button; the
            // general 'Poreska faktura-račun' button below is added in every case.
            if (elvaco) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura-račun", "IzvRacuniPoreskaFakturaElvaco")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura bez loga", "IzvRacuniPoreskaFakturaElvacoBezHedera")));
            } else if (novoform) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoNF")));
            } else if (elvaco) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaje", "IzvRacuniPoreskaFakturaElvaco")));
            } else if (piramida) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura-račun Lokacija", "IzvRacuniPoreskaFakturaPiramida_srb")));
            } else if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
            } else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
            }
            SystemOut.println(opcija_dva_loga + " dva logaaaaaaaaaaaaaaaaaaa");
            // Value 1127 replaces the whole option-driven choice for the main invoice with one
            // standard layout.
            if(komitent_opc_iznos == 1127){
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura-račun", "IzvRacuniPoreskaFakturaStandard")));
            }
            else{
            // Main invoice choice in the full set. Without VAT registration it is the no-VAT
            // layout. In non-'S' versions with two logos, a DVA_LOGOA description of 'BEZ
            // PODATAKA' picks the 'Nova' layout, and large logo or TRIGEMA come next, then a chain
            // of option values. For 'S': VAT-registered with TRIGEMA and value 1204 gives
            // IzvRacuniPoreskaFakturaTrigmaNafta, and without 1204
            // IzvRacuniPoreskaFakturaTrigma_Srbija.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura-račun",
                    Procedure.pdv_preduzeca ? (!Opcije.verzija.equalsIgnoreCase("S") ? (opcija_dva_loga ? (opcija_im_computers ? "IzvRacuniPoreskaFakturaDvaLogaIM" : (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "IzvRacuniPoreskaFakturaDvaLogaNova" : "IzvRacuniPoreskaFakturaDvaLoga")) : (opcija_logo_v ? (opcija_profiNova ? "IzvRacuniPoreskaFakturaLogoVProfiNova" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniPoreskaFakturaLogoVPartner" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1037 ? "IzvRacuniPoreskaFakturaLogoVMikanProm" : "IzvRacuniPoreskaFakturaLogoV"))) : (opcija_trigma ? "IzvRacuniPoreskaFakturaTrigma" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356 ? "IzvRacuniPoreskaFakturaKalkMarzaBarkodSifraBost" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniPoreskaFakturaLogoVTrend" : (opcija_citymobil ? "IzvRacuniPoreskaFakturaCitymobil" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1161 ? "IzvRacuniPoreskaFakturaAutoIn" : 
            (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 456 ? "IzvRacuniPoreskaFakturaSifraBarKodTetra" : (opcija_oldgold ? "IzvRacuniPoreskaFakturaOldGold" : "IzvRacuniPoreskaFaktura"))))))))) : (opcija_trigma ? (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1204 ? "IzvRacuniPoreskaFakturaTrigmaNafta" : "IzvRacuniPoreskaFakturaTrigma_Srbija") : (opcija_logo ? (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "IzvRacuniPoreskaFaktura_srbLogoHermes" : "IzvRacuniPoreskaFaktura_srbLogo") : (opcija_dva_loga ? "IzvRacuniPoreskaFaktura_srbDvaloga" : (opcija_logoFooter ? "IzvRacuniPoreskaFaktura_srbLogoFooter" : "IzvRacuniPoreskaFaktura_srb"))))) : "IzvRacuniRacunBezPdv")));
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje brzi prikaz", "IzvRacuniPoreskaFaktura_srbLogoHermes")));
            }
            if (alfiBrcko) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun X 2", "IzvRacuniPoreskaFakturaX2")));
            }
            if (opcijaLalaILaco) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura (Bez loga)", "IzvRacuniPoreskaFakturaBezLoga")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILaco")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura - barkod(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILacoBarkod")));
            }
            if (Opcije.serija) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun maloprodaje-serija", "IzvRacuniRacunMaloprodajaSerija")));
            }
            // Exactly one margin invoice is offered: this one when PREOSTALA_MARZA is on, the
            // 'ukalk.marža' one further down when it is off.
            if (opcija_preostalaMarza) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura-preostala marža",
                        Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkPreostMarza" : "IzvRacuniRacunBezPdv")));
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura-predračun", "IzvRacuniPoreskaFakturaLogoVPartnerPredracun")));
            }
            // The Serbian version always gets this advance invoice button; other versions get it
            // only without MINI_ROBNO, and with a different layout.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaja-avans", "IzvRacuniPoreskaFakturaAvansHermes")));
            } else if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaja-avans", "IzvRacuniAvansIzlaz")));
            }
            if (opcija_trigma) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije", "upisSerija")));
            }
            // Retail receipt report, first match wins: value 327, novoform, value 1, value 945,
            // value 1320, otherwise the plain layout.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Račun maloprodaje", 
                    opcija_profiNova ? "IzvRacuniRacunMaloprodajaProfiNova" : (novoform ? "IzvRacuniRacunMaloprodajaNF" : 
                    (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 ? "IzvRacuniRacunMaloprodajaNefa" :
                    (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniRacunMaloprodajaPartner" :
                    (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMaloprodajaLogoTrend" : "IzvRacuniRacunMaloprodaja")))))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Račun maloprodaje-avans", "IzvRacuniRacunMaloprodajaAvans")));
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1){
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Ugovor", "Ugovor")));
            }
            // Shown only when the remaining-margin button above is not; without VAT registration
            // it falls back to the no-VAT layout.
            if (!opcija_preostalaMarza) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura-ukalk.marža",
                        Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarza" : "IzvRacuniRacunBezPdv")));
            }
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura-račun-opis", opcija_trigma && Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPoreskaFakturaOpisTrigema"
                    : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniPoreskaFakturaOpisPartner" : "IzvRacuniPoreskaFakturaOpis"))));
            // Bar-code invoice: without VAT registration, the no-VAT layout. With it, the Serbian
            // version comes first, then the value-22 option, then the generic layout.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura-račun Bar kod", Procedure.pdv_preduzeca ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPoreskaFakturaBarKod_srb" : (opcija_oldgold ? "IzvRacuniPoreskaFakturaBarKodOldGold" : "IzvRacuniPoreskaFakturaBarKod")) : "IzvRacuniRacunBezPdv")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura-račun Kataloški br.",
                    Procedure.pdv_preduzeca ? (opcija_logo_v ? "IzvRacuniPoreskaFakturaLogoVKatBroj" : "IzvRacuniPoreskaFakturaKatBr") : "IzvRacuniRacunBezPdv")));
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura šifra i Bar kod", "IzvRacuniPoreskaFakturaSifraBarKod")));
                if (!opcija_preostalaMarza) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Poreska faktura-ukalk.marža Bar kod",
                            Procedure.pdv_preduzeca ? (opcija_logo ?
                            "IzvRacuniPoreskaFakturaKalkMarzaBarkod" : "IzvRacuniPoreskaFakturaKalkMarzaBarkod") : "IzvRacuniRacunBezPdv")));
                }
                if (!opcija_preostalaMarza) {
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Poreska faktura-ukalk.marža šifra-Bar kod",
                            Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarzaBarkodSifra" : "IzvRacuniRacunBezPdv")));
                }
            }
            if (elvaco) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun izvoz", "IzvRacuniRacunIzvozELVACO")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun izvoz bez loga", "IzvRacuniRacunIzvozELVACOBezHedera")));
            } else if (novoform) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun izvoz", "IzvRacuniRacunIzvozLogoNF")));
            } else {
                // When neither flag above is set: a logo with serial numbers gives the 'Ctar'
                // layout, a logo alone the logo layout, two logos their own layout, otherwise the
                // plain export invoice.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun izvoz", (opcija_logo ? (Opcije.serija ? "IzvRacuniRacunIzvozLogoCtar" : "IzvRacuniRacunIzvozLogo") : (opcija_dva_loga ? "IzvRacuniRacunIzvozDvaLoga" : "IzvRacuniRacunIzvoz")))));
            }
            if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun izvoz Euro", "IzvRacuniRacunIzvozLogoCtar")));
            }
            if (opcija_enwo) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Faktura-račun EU", "IzvRacuniRacunEU")));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Poreska faktura - racun akciza", Procedure.pdv_preduzeca ? (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPoreskaFakturaAkciza" : "IzvRacuniPoreskaFakturaAkciza_srb") : "IzvRacuniRacunBezPdv")));
            }
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Račun-otpremnica bez PDV-a", "IzvRacuniRacunBezPdv")));
            
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabat")));
            
            if (opcija_sep) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaje Francuska", "IzvRacuniRacunInostranstvo1")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun proizvodnja ŠKART", "IzvRacuniRacunInostranstvo")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun proizvodnja SEP", "IzvProizvodnjaSep")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun izvoz SEP", "IzvRacunIzvozSep")));
            }
            if (opcija_trigma) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Evidencija isplaćene i vraćene robe", "IzvEvidencijaIzPD")));
            }
            if (opcija_trigma) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista", "IzvPakingLista")));
            }
            if (elvaco) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
            }
            if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica", (opcija_logo ? "IzvRacuniOtpremnicaLogoHrvatska"
                        : "IzvRacuniOtpremnicaHrvatska"))));
            }
            // Delivery note layout. Version 'B' with a logo, no serial numbers and option value
            // 1162 gives IzvRacuniOtpremnicaValuta. Version 'S' with a logo and TRIGEMA gives
            // IzvRacuniOtpremnicaLogoTrigemaSrb. Without a logo it is always the plain one.
            if(komitent_opc_iznos == 1127){
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Otpremnica", "IzvRacuniOtpremnicaLogoStandardAuto")));
            }
            else {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Otpremnica", (Opcije.serija && opcija_logo ? "IzvRacuniOtpremnicaSerijaLogo" :
                    (opcija_logo ? (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("C")? (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1162 ? "IzvRacuniOtpremnicaValuta" : "IzvRacuniOtpremnicaLogo") :
                    (opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnicaLogoTrigemaSrb" : "IzvRacuniOtpremnicaLogoTrigemaCg") 
                    : "IzvRacuniOtpremnicaLogoSrb")) : "IzvRacuniOtpremnica")))));
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 22) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Tovarni list", "TovarniList")));
            }
            if (opcija_velicina) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica za veličine", "IzvRacuniOtpremnicaVel")));
            }
            if (opcijaLalaILaco) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica lokacija", "IzvRacuniOtpremnicaLokacija")));
            }
            // Return/shortage layout: serial numbers with a logo use MEDIKOFARM variants for
            // versions 'C' and 'S'. Otherwise non-'S' versions choose 'C', value 945 or generic,
            // and 'S' chooses the TRIGEMA or the Serbian layout.
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak",
                    (Opcije.serija && opcija_logo ? (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? "IzvRacuniSerijaLogoPovratManjakMedicoCg" : (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniSerijaLogoPovratManjakMedicoSrb" : "IzvRacuniSerijaLogoPovratManjak"))
                    : (!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("C") ? "IzvRacuniPovratManjakCg" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniPovratManjakPartner" : "IzvRacuniPovratManjak"))
                    : (opcija_trigma ? "IzvRacuniPovratManjak_srbTrigema" : "IzvRacuniPovratManjak_srb"))))));
           if (opcija_csp) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Manjak", "IzvRacuniPovratManjakCSP")));
            }
           if (Opcije.serija) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Nalog magacinu", "IzvRacuniNalogMagacinu")));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (opcija_vodovod_bn) {
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Izdatnica", "IzvRacuniIzdatnicaMaterijalaVodovodbn")));
                }
                if (Opcije.verzija.equalsIgnoreCase("C")) {
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Izdatnica materijala", "IzvRacuniIzdatnicaMaterijalaCg")));
                } else  {
                    dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                            "Izdatnica materijala", "IzvRacuniIzdatnicaMaterijala")));
                }
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Izdatnica materijala-bez iznosa", "IzvRacuniIzdatnicaMaterijala1")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaProizvoda")));
            }
            // printPressed matches the captions 'Otpis' and 'Otpis - oštećenje' exactly to pick
            // the signature labels, so renaming a caption changes what the printed document shows.
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Otpis", (!Opcije.verzija.equalsIgnoreCase("S")) ? "IzvRacuniOtpis"
                    : "IzvRacuniOtpremnica_srb")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Otpis - oštećenje", (!Opcije.verzija.equalsIgnoreCase("S")) ? "IzvRacuniOtpremnica"
                    : "IzvRacuniOtpremnica_srb")));
            if (opcija_sep) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica SEP", "IzvOtpremnicaSep")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Otpremnica proizvodnja SEP", "IzvOtpremnicaSepInostranstvo")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Račun veleprodaje SEP", "IzvRacunVeleprodajeSep")));
            }
            // printPressed rebuilds the 'Knjižno' caption prefix with the same
            // Nazivi.obavještenje(false) call to map it to its document type.
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Knjižno " + Nazivi.obavještenje(false), Opcije.serija && opcija_logo ? "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo1" : (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniKOSrbija" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1037 ? "IzvRacuniKOMikanProm" : "IzvRacuniKO"))))));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Knjižno " + Nazivi.obavještenje(false) + " opis", Opcije.serija && opcija_logo ? "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo2" : (opcija_dragstes ? "IzvRacuniKOOpisDragstes" : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniKOOpisPartner" : "IzvRacuniKOOpis")))))
           );
         
           
                       if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
                            {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Avansna faktura", Opcije.serija && opcija_logo ? "IzvRacuniKOLogo" : (opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniAvansLogoTrigemaSrbija" : "IzvRacuniAvansLogo1") : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "IzvRacuniAvansHermes" : "IzvRacuniAvans")))));
                       }           
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                    "Kalkulacija računa", "IzvRacuniPoreskaFakturaKalk")));
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Predračun", "IzvRacuniPredracun")));
            }

            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Predračun lager", "IzvRacuniPredracunLager")));
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 334) {
                // The caption is only text. printPressed acts on the report name 'XSL' and writes
                // a spreadsheet instead of printing.
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "EXCEL ", "XSL")));
            }
            if(!Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)){
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa", "izvRacunRekapitulacija")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa Total", "izvRacunRekapitulacijaTotal")));
            }
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
                // Both buttons carry the same report name; printPressed tells 'Exel' apart by its
                // caption and exports, while 'Deklaracije' prints labels.
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije", "DeklaracijeUvoznik13x5Trend")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Exel", "DeklaracijeUvoznik13x5Trend")));
            }
            if (mihajlovic) {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Interna faktura - prenosnica", "IzvRacuniPoreskaFakturaDvaLogaIT")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this,
                        "Interna faktura - PDV=0", "IzvRacuniPoreskaFakturaDvaLogaITBezPDV")));
            }
        }

        // Both columns get the same row count, the larger of the two, so their cells have equal
        // height and the buttons line up side by side. With 20 and 14 buttons, both grids get 20
        // rows and the east one leaves 6 cells empty at the bottom.
        int max_comp_count = Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());
        dugmadPrviRed.setLayout((new GridLayout(max_comp_count, 1)));
        dugmadDrugiRed.setLayout((new GridLayout(max_comp_count, 1)));

        dugmad.add(dugmadPrviRed, BorderLayout.WEST);
        dugmad.add(dugmadDrugiRed, BorderLayout.EAST);
        aContainer.add(dugmad);
    }

    /**
     * Adds the four-choice radio row only for option value 512, reading the option itself rather
     * than relying on the field.
     */
    protected void layoutComponentsNorth(Container aContainer) {
       piramida = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)  == 512;
       if(piramida){
        JPanel content = createGridPane(1, 4);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioPrazan);
        rBtns.add(radio34758);
        rBtns.add(radio34978);
        rBtns.add(radio34781);
        content.add(SwingUtil.createRadioGroupPane(rBtns));
        aContainer.add(content);
       }
    }

    protected void layoutComponentsSouth(Container aContainer) {
        
    }

    /**
     * Prints the document selected on the form with report aReport for the button captioned aName.
     * After validation it reads the source warehouse and resolves the document ID, and collects
     * logos, notes, signature labels and warehouse data into paramsMap. Along the way it may write
     * discount links, fiscal numbers or a RAZMENA mark. It then builds the row SQL and its
     * parameter list and hands both to the series form, the account-selection form, a direct
     * report or the contract template, depending on caption and report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // Undoes the cash-table switch of the previous print; tabelasPrije is left as it is,
        // because only tabelaPrije serves as the marker.
        if (tabelaPrije != null) {
            TABELA = tabelaPrije;
            TABELAS = tabelasPrije;
            tabelaPrije = null;
        }
        // unosIspravanDo also runs saEkrana, which copies the form into sifras, vrprom, dok, prs,
        // odnos and the k_ customer expressions; everything below depends on them. An invalid form
        // stops the print before anything is read or written.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // prsid stays 0 until the transfer warehouse is resolved further down, so every document
        // read before that point filters on PRSID 0.
        int prsid = 0;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
        int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
        boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        // Same company-bound test as in layoutComponentsEast, repeated here for each logo option.
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logo = false;
        }
        String logoPrezeca = "";
        // With the description 'visepreduzeca' the company code is appended to the fallback name
        // used in the LOGO_VELIKI lookup below: 'logo' with company 5 becomes 'logo5'.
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
        // This replaces the footer name read from DVA_LOGOA, so the footer file name always comes
        // from LOGO_FOOTER.
        opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER, "logoFooter");
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_VELIKI);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
            opcija_logo_v = false;
        }
        // The name stored here is the one used for every header logo path below.
        opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI, opcija_logoFile + logoPrezeca);
        this.mihajlovic = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
        boolean opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean piramida = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)  == 512;

        CursorTableModel ctmSkladista;
        boolean resultSkladista;

        // Source warehouse row for the company and the entered code. When it is missing, the
        // warehouse parameters fall back to empty strings and sklaid to 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        ctmSkladista = readTab("skla");
        resultSkladista = !ctmSkladista.isEmpty();
        paramsMap.put("opcija_trigma", opcija_trigma);
        paramsMap.put("skla_adresa", resultSkladista ? ctmSkladista.getStringAtCol("ADRESA") : "");
        paramsMap.put("mesto_skladista", resultSkladista ? ctmSkladista.getStringAtCol("MJESTO") : "");
        // Place column of the report: normally the place name. With TRIGEMA outside versions 'H'
        // and 'S' it is the code and the name joined by a space, so code 71 and name 'Centar' give
        // '71 Centar'.
        String mesto_naziv = "(ME.NAZIV)";
        if (opcija_trigma && !Opcije.verzija.equalsIgnoreCase("H") && !Opcije.verzija.equalsIgnoreCase("S")) {
            mesto_naziv = "concat((''+ME.SIFRA),' ',ME.NAZIV)";
        }
        int sklaid = resultSkladista ? ctmSkladista.getIntAtCol("ID") : 0;
        // Builds a footer note from the napomena row with SIFRA 1. Each non-blank OPIS1..OPIS20
        // becomes one line. A line ending in 'u pozivu na broj upišite:' (trimmed,
        // case-insensitive) gets the document number and customer code appended: dok 42 with
        // customer 310 adds ' 42-310'. With no napomena row, napomena_opc is put as null.
        if (opcija_napomena) {
            String napomenaOpc = null;
            dodajUslov("SIFRA", 1);
            CursorTableModel napom = readTab("napomena");
            if (!napom.isEmpty()) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                // Reads the document only for its customer, using the same key as the main lookup
                // further down.
                CursorTableModel pomrs = readTab(TABELA);
                int komtid = !pomrs.isEmpty() ? pomrs.getIntAtCol("KOMTID") : 0;

                dodajUslov("ID", komtid);
                CursorTableModel pomkomt = findCol("komt", "SIFRA");
                int sifrak = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("SIFRA") : 0;
                napomenaOpc = "";
                for (int i = 1; i < 21; i++) {
                    napomenaOpc = napomenaOpc + (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + (napom.getStringAtCol("OPIS" + i).trim().toLowerCase().endsWith("u pozivu na broj upišite:") ? " " + dok + "-" + sifrak : "") + "\n" : "");
                }

            }
            paramsMap.put("napomena_opc", napomenaOpc);
            SystemOut.println(napomenaOpc);
        }
        // Logo path: Opcije.staragod with slashes turned into backslashes, then 'gif\', the file
        // name and '.gif'. 'C:/data/' with 'logo' gives 'C:\data\gif\logo.gif'. The second put
        // stores that path under 'logo' when the single-logo option is on and under 'logo_header'
        // otherwise.
        if (opcija_logo || opcija_dva_loga || opcija_logo_v) {
            paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
        }
        if (opcija_logo || opcija_dva_loga || opcija_logo_v) {
            paramsMap.put(opcija_logo ? "logo" : "logo_header", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
        }
        if (opcija_dva_loga || opcija_logoFooter) {
            paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));
            // For the two-logo export layout, a footer file with a trailing '1' wins when it
            // exists: 'logoFooter' becomes 'logoFooter1.gif'.
            if(aReport.equalsIgnoreCase("IzvRacuniRacunIzvozDvaLoga")){
              File file = new File (Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter+"1.gif");
              SystemOut.println("**opcPutanjaCsv>>>**file****" + file.getAbsolutePath());
            if (file.exists()) {
                paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter+"1.gif"));
            }
            }
        }
        // MEDIKOFARM block. It first adds an optional customer level for version 'B'. Then, for a
        // document whose customer has a nonzero PIB value, it links discount rules from the rabat
        // table to the lines or to the header.
        boolean opcija_medikofarm =Opcija.ukljuceno(Opcija.MEDIKOFARM);
        if(opcija_medikofarm){
            // NIVO_KUPCA is the code of the komt row that the document customer's NIVOKOMTID
            // points to, found through promet by warehouse ID, type and number whatever TABELA
            // holds, or 0 when nothing matches.
            if(Opcije.verzija.equalsIgnoreCase("B")){
                ArrayList<Object> params_nivo = new ArrayList<Object>();
                params_nivo.add(Integer.valueOf(sklaid));
                params_nivo.add(vrprom);
                params_nivo.add(Integer.valueOf(dok));
                CursorTableModel rs_nivo = DataCollector.vratiKursorZa("SELECT SIFRA FROM komt WHERE ID IN (SELECT NIVOKOMTID FROM komt WHERE ID IN (SELECT KOMTID FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ?)) LIMIT 1", params_nivo);
                paramsMap.put("NIVO_KUPCA", !rs_nivo.isEmpty() ? rs_nivo.getIntAtCol("SIFRA") : 0);
    }
            // Reads the document header again with the same key, to get customer, ID, posted flag
            // and DPO date.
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
            CursorTableModel pomkomt = findCol("komt", "PIB");
            // kasa is the customer's PIB column read as a number. A value of 0, or no customer at
            // all, skips every discount lookup below.
            int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
            // Pro-forma documents never get discount rules linked.
            if (TABELA.trim().equalsIgnoreCase("PREDRAC")) {
            kasa = 0;
        }
            int kasa_tip = 0;
            if (k_prometid != 0 && kasa != 0){
                ArrayList<Object> k_params = new ArrayList<Object>();
                k_params.add(Integer.valueOf(k_prometid));
                // Lines with their item attributes. Version 'B' takes only the first line, which
                // is all the document-level branch below needs.
                String k_sql = "SELECT CONCAT(N.OZNAKA,N.OZNLEKNELEK) AS OZN,PS.RBR,PS.NOMENID,N.SIFRAPRID,N.OZNLEKNELEK, " +
                        "N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN FROM promets AS PS "
					+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + 
					" WHERE PS.PROMETID=? "+(Opcije.verzija.equalsIgnoreCase("B")?" limit 1":"");
                CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
             // Outside version 'B' and before posting, each line gets its own rule. Version 'B' or
             // a posted document takes the else branch and gets one rule for the whole document.
             if (!Opcije.verzija.equalsIgnoreCase("B") && !knjizeno) {
                 for (int i = 0; i < pomtip.getRowCount(); i++){
                     int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "SIFRAPRID") : 0;
                 String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol(i, "OZNLEKNELEK") : "";
                 String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol(i, "ZASTUPNICKI_PROGRAM") : "";
                 int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "BREND") : 0;
                 int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "GRUPAID") : 0;
                 int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "PODGRUPAID") : 0;
                 int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "OPISN") : 0;
                 int nomenidw = !pomtip.isEmpty() ? pomtip.getIntAtCol(i, "NOMENID") : 0;
            // Placeholders are appended in the same order as their SQL fragments below, each only
            // when its attribute is nonzero or non-empty, then the document date twice for the
            // validity window. Changing one fragment's condition means changing its add here as
            // well.
            ArrayList<Object> params1 = new ArrayList<Object>();
             params1.add(Integer.valueOf(Procedure.sifra_preduzeca));
             if (proizvodjacidw != 0) {
                 params1.add(Integer.valueOf(proizvodjacidw));
             }
             if (lekw.length() > 0) {
                 params1.add(lekw);
             }
             if (zastupnicki_programw.length() > 0) {
                 params1.add(zastupnicki_programw);
             }
             if (brendw != 0) {
                 params1.add(Integer.valueOf(brendw));
             }
             if (grupaidw != 0) {
                 params1.add(Integer.valueOf(grupaidw));
             }
             if (podgrupaidw != 0) {
                 params1.add(Integer.valueOf(podgrupaidw));
             }
             if (opisnw != 0) {
                 params1.add(Integer.valueOf(opisnw));
             }
             if (nomenidw != 0) {
                 params1.add(Integer.valueOf(nomenidw));
             }
             if (komtid != 0) {
                 params1.add(Integer.valueOf(komtid));
             }
             params1.add(datum);
             params1.add(datum);
                 // Each attribute the line has accepts either that value or 0 (a blank for text
                 // columns); each attribute it lacks requires 0 or blank. NOMENID and KOMTID add
                 // no test at all when 0. Sorting the specific columns descending and taking one
                 // row picks the most specific rule, and rows whose DATUMDO is the year-one
                 // literal match any later date. A line with producer 12, group 4, item 88 and
                 // customer 31 binds [company, 12, 4, 88, 31, date, date].
                 String pomsql = "SELECT * FROM rabat as R  WHERE SIFRAP=?  "+(proizvodjacidw != 0?" AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )":" AND R.PROIZVODJACID=0 ")
                + (lekw.length() >0? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )":" AND R.OZNLEKNELEK=' ' ")
                + (zastupnicki_programw.length() > 0?" AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )":" AND R.ZASTUPNICKI_PROGRAM=' ' ")
                + (brendw != 0?" AND (R.BREND = ? or R.BREND=0 )":" AND R.BREND=0 ")
                +(grupaidw != 0? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ")
                +(podgrupaidw != 0? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ")
                +(opisnw != 0? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ")
                +(nomenidw != 0? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "")
                +(komtid != 0? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
                + " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
                +" order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";
                 CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                 boolean rabat_provjera = !pomrabat.isEmpty();
                 // The chosen rule's ID is stored on that line, keyed by PROMETID and RBR; a line
                 // with no matching rule is left untouched.
                 if(rabat_provjera && kasa != 0){
                     dodajUslov("PROMETID",k_prometid);
                     dodajUslov("RBR", pomtip.getIntAtCol(i, "RBR")); 
                     dodajUpis("RABATID", pomrabat.getIntAtCol("ID"));
                    insertTab("promets");
                 }
                 }
             }else{
                // Document-level rule type: 2 when the first line's OZNAKA plus OZNLEKNELEK is
                // 'DL', otherwise 1, and 0 when the document has no lines.
                kasa_tip = !pomtip.isEmpty() ? (pomtip.getStringAtCol("OZN").equalsIgnoreCase("DL")?2:1) : 0;
 ArrayList<Object> params1 = new ArrayList<Object>();
 params1.add(Integer.valueOf(Procedure.sifra_preduzeca));
 params1.add(Integer.valueOf(kasa_tip));
  if (komtid != 0) {
   params1.add(Integer.valueOf(komtid));
               }
 params1.add(datum);
 params1.add(datum);

// Customer-specific rules sort before generic ones (KOMTID 0), with DOK as the tie-break. Without
// a customer, no KOMTID test is added.
String pomsql = "SELECT * FROM rabat as R  WHERE SIFRAP=? AND TIP=? "
+ (komtid != 0? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
+ " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
+" order by R.KOMTID desc,R.DOK limit 1";
 CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
 boolean rabat_provjera = !pomrabat.isEmpty();
 // The rule is linked on the header row by its ID.
 if(rabat_provjera && kasa != 0){
dodajUslov("ID",k_prometid);
dodajUpis("RABATID", pomrabat.getIntAtCol("ID"));
insertTab("promet");
 }
 // Payment-term days and percentages of the rule go to the report as dan1..dan3 and
 // procenat1..procenat3, all 0 when no rule matched. Only this path puts them, and 'kasa', into
 // paramsMap.
 int dan1 = rabat_provjera ? pomrabat.getIntAtCol("DAN1"):0;
 int dan2 = rabat_provjera ? pomrabat.getIntAtCol("DAN2"):0;
 int dan3 = rabat_provjera ? pomrabat.getIntAtCol("DAN3"):0;
 double procenat1 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT1"):0;
 double procenat2 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT2"):0;
 double procenat3 = rabat_provjera ? pomrabat.getDoubleAtCol("PROCENAT3"):0;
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
        // Source warehouse data. The same MJESTO and ADRESA values appear under two keys each, and
        // a missing warehouse gives empty strings.
        paramsMap.put("identbroj_skladista", resultSkladista ? ctmSkladista.getStringAtCol("IDENTBROJ") : "");
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        paramsMap.put("telefon_skladista", resultSkladista ? ctmSkladista.getStringAtCol("TEL") : "");
        paramsMap.put("mjesto_skladista", resultSkladista ? ctmSkladista.getStringAtCol("MJESTO") : "");
        paramsMap.put("adresa_skladista", resultSkladista ? ctmSkladista.getStringAtCol("ADRESA") : "");
        // Option 1162 with a non-empty VALUTA on the warehouse prints that currency. Otherwise the
        // Euro export prints EUR and every other button prints the currency text from the form.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1162
                && !(ctmSkladista.getStringAtCol("VALUTA")).equalsIgnoreCase("")) {
            paramsMap.put("ime_valute", ctmSkladista.getStringAtCol("VALUTA"));
        } else {
            paramsMap.put("ime_valute", aName.equalsIgnoreCase("Faktura-račun izvoz Euro") ? "EUR" : valuta);
        }
        paramsMap.put("TABELA", TABELA);
        // Signature captions for the footer. Caption tests come first, so 'Otpis' and 'Otpis -
        // oštećenje' keep their labels whatever FAKTURA_PREUZEO holds. Next comes option value 277
        // for a pro-forma invoice, then the FAKTURA_PREUZEO value. Values 2, 3, 4, 5, 6, 8, 10, 11
        // and 12 also set label3; 4–6 set label4; only 6 sets label5 and label6. Keys that are not
        // set stay absent from the map.
        if (aName.equalsIgnoreCase("Otpis")) {
            paramsMap.put("label1", "Robu izdao :");
            paramsMap.put("label2", "Robu preuzeo :");
        } else if (aName.equalsIgnoreCase("Otpis - oštećenje")) {
            paramsMap.put("label1", "Oštećenje evidentirao :");
            paramsMap.put("label2", null);
        }else if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 277 && aName.equalsIgnoreCase("Poreska faktura-račun") && TABELA.trim().equalsIgnoreCase("predrac")){
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label2", "Potpis kupca:");
        } else if (faktura_preuzeo_iznos == 4) {
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Robu izdao:");
            paramsMap.put("label4", "Robu prevozio:");
            paramsMap.put("label2", "Robu preuzeo:");
        } else if(faktura_preuzeo_iznos == 5){
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Pripremio:");
            paramsMap.put("label4", "Kontrolisao:");
            paramsMap.put("label2", "Primio:");
       } else if(faktura_preuzeo_iznos == 6){
            paramsMap.put("label1", "Obračunao (odg. lice):");
            paramsMap.put("label3", "Robu izdao (ime, prezime):");
            paramsMap.put("label4", "Račun primio:");
            paramsMap.put("label2", "Robu primio:");
            paramsMap.put("label5", "Br. LK:");
            paramsMap.put("label6", "Datum:");
       } else if(faktura_preuzeo_iznos == 3){
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Odg. lice:");
            paramsMap.put("label2", "Robu preuzeo:");
       } else if(faktura_preuzeo_iznos == 2){
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label3", "Kontrolisao:");
            paramsMap.put("label2", "Robu preuzeo:");
       } else if(faktura_preuzeo_iznos == 7){
            paramsMap.put("label1", "Izdao:");
            paramsMap.put("label2", "Preuzeo:");
       } else if(faktura_preuzeo_iznos == 8){
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Kontrolisao:");
            paramsMap.put("label2", "Primio:");
       } else if(faktura_preuzeo_iznos == 9){
            paramsMap.put("label1", "Prodavac:");
            paramsMap.put("label2", "Kupac:");
       } else if(faktura_preuzeo_iznos == 10){
            paramsMap.put("label1", "Robu izdao:");
            paramsMap.put("label3", "Robu fakturisao:");
            paramsMap.put("label2", "Robu preuzeo:");
       } else if(faktura_preuzeo_iznos == 11){
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Kontrolisao:");
            paramsMap.put("label2", "Rukovodilac:");
       } else if(faktura_preuzeo_iznos == 12){
            paramsMap.put("label1", "Fakturisao:");
            paramsMap.put("label3", "Robu preuzeo:");
            paramsMap.put("label2", "Robu izdao:");
       } else {
            // Any value not listed above, 0 and 1 included, falls back to the on/off state of
            // FAKTURA_PREUZEO.
            paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
            paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
        }
        paramsMap.put("sifra_skladista", resultSkladista ? ctmSkladista.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", resultSkladista ? ctmSkladista.getStringAtCol("NAZIV") : "");
        paramsMap.put("sifra_prs", prs);
        paramsMap.put("rpt_dok", dok);
        paramsMap.put("rpt_dok_pom", NumberUtil.formatNumber(dok, "0000"));
        // The software line ends in 'p' for pro-formas and in 'r' otherwise, after ten spaces.
        paramsMap.put("softver", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "Software: www.softhouse.example"
                + (TABELA.trim().equalsIgnoreCase("predrac") ? "          p" : "          r") : "Software: SoftHouse Grad 000/111-222"
                + (TABELA.trim().equalsIgnoreCase("predrac") ? "          p" : "          r"));
        // Heading for the code column chosen further down: KATALOSKI_PRIKAZ selects N.KATBROJ
        // under 'KAT. BROJ', otherwise N.BAR_KOD.
        paramsMap.put("kod", kataloski_prikaz ? "KAT. BROJ" : "BAR_KOD");
        SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaF" + (Util.formatDate(new Date()).substring(6)) + TextUtil.padLeft("" + sifras, 2, "0") + dok);
        // The transfer warehouse ID is resolved here, which is why the note and MEDIKOFARM reads
        // above filter on PRSID 0. ctmSkladista is reused for it; every source-warehouse parameter
        // has already been taken from it.
        if (prs != 0) {

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            ctmSkladista = findCol("skla", "ID");
            prsid = !ctmSkladista.isEmpty() ? ctmSkladista.getIntAtCol("ID") : 0;
            // Under this flag the transfer warehouse's own details are passed as the
            // *Prs_skladista parameters, empty when prsid has no row.
            if (mihajlovic) {
                dodajUslov("ID", prsid);
                CursorTableModel cursorprs = readTab("skla");
                paramsMap.put("sifraPrs_skladista", !cursorprs.isEmpty() ? cursorprs.getStringAtCol("SIFRA") : "");
                paramsMap.put("nazivPrs_skladista", !cursorprs.isEmpty() ? cursorprs.getStringAtCol("NAZIV") : "");
                paramsMap.put("mjestoPrs_skladista", !cursorprs.isEmpty() ? cursorprs.getStringAtCol("MJESTO") : "");
                paramsMap.put("adresaPrs_skladista", !cursorprs.isEmpty() ? cursorprs.getStringAtCol("ADRESA") : "");
                paramsMap.put("telefonPrs_skladista", !cursorprs.isEmpty() ? cursorprs.getStringAtCol("TEL") : "");
                paramsMap.put("identBrojPrs_skladista", !cursorprs.isEmpty() ? cursorprs.getStringAtCol("IDENTBROJ") : "");
            }
        }
        // Document header lookup by warehouse ID, year (only when Opcije.viseGodina), type, number
        // and transfer warehouse ID. prometid stays 0 when no row matches, and every later query
        // filters on it.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel ctmPromet = readTab(TABELA);
        int prometid = !ctmPromet.isEmpty() ? ctmPromet.getIntAtCol("ID") : 0;
        // The 'Exel' button shares its report name with 'Deklaracije', so the spreadsheet export
        // is recognised by caption and returns before any report is built.
        if (aName.equalsIgnoreCase("Exel")) {
            ArrayList<Object> paramsPrometa = new ArrayList<Object>();
            paramsPrometa.add(Integer.valueOf(prometid));
            String sqlExel = "SELECT P.DOK AS BROJ, P.DPO AS DATUM, P.VALUTA, N.SIFRA, N.FAB_BROJ AS KATBR, N.NAZIV, N.JM, PS.KOL, " +
                             "C.PRODCENA AS CIJENA, PS.RABAT AS POPUST, PS.MALCEN AS NETO_CIJENA, PS.IZNMALD AS UKUPNO FROM " +
                             TABELA+" AS P " +
			     "LEFT OUTER JOIN "+TABELAS+" AS PS ON " +
                             (TABELA.contains("predrac") ?"PS.PREDRACID = " :"PS.PROMETID = ") + " P.ID "+
			     "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
			     "LEFT OUTER JOIN cenovnik AS C ON C.GODINA=P.GODINA AND C.SKLAID=P.SKLAID AND C.NOMENID=PS.NOMENID " +
			     "WHERE P.ID=?";
            CursorTableModel prometExel = DataCollector.vratiKursorZa(sqlExel, paramsPrometa);
            // Output goes to the working directory: type 'IR' with number 15 gives './excel_IR -
            // 15.xls'.
            XlsWrite.Write(prometExel, "./excel_" + vrprom + " - " + prometExel.getIntAtCol("BROJ") + ".xls");
            return;
        }
        // The avance layout gets document, invoice and due dates as parameters, or null when no
        // document was found.
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaAvansHermes")) {
            paramsMap.put("datumFakture", !ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("DPO") : null);
            paramsMap.put("datumRacuna", !ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("DPOR") : null);
            paramsMap.put("datumValute", !ctmPromet.isEmpty() ? ctmPromet.getDateAtCol("VALUTA") : null);
        }
        // With the 34978 radio selected the parameter is ' (34978) '; with Prazna it is a single
        // space.
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaPiramida_srb")) {
            paramsMap.put("checkPiramida", radio34978.isSelected() ? " (34978) " : radio34781.isSelected() ? " (34781) " : radio34758.isSelected() ? " (34758) " : " ");
        }
        // Crate balance for the document's customer, narrowed to its business unit when POSLOVNAID
        // is set. SUM(KOLIZ) minus SUM(KOLUL): 45 and 30 give 15.
        if (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")) {
            ArrayList<Object> params1 = new ArrayList<Object>();
            int poslovna_id = ctmPromet.getIntAtCol("POSLOVNAID");
            params1.add(Integer.valueOf(ctmPromet.getIntAtCol("KOMTID")));
            if (poslovna_id != 0) {
                params1.add(Integer.valueOf(poslovna_id));
            }
            String sql = "SELECT ((SUM(KOLUL) - SUM(KOLIZ)) * (-1)) AS SALDO FROM gajbice WHERE KOMTID = ? "+(poslovna_id != 0?"AND POSLOVNAID = ? ":"");
            CursorTableModel rs_gajbice = DataCollector.vratiKursorZa(sql, params1);
            paramsMap.put("stanje_gajbica", rs_gajbice.getDoubleAtCol("SALDO"));
        }
        // Text rows in opis are keyed by document ID, negated for pro-formas: PREDRAC document 120
        // looks up PROMETID -120. A similar sign rule applies to the ID handed to the follow-up
        // forms.
        dodajUslov("PROMETID", TABELA.trim().equalsIgnoreCase("PREDRAC")? (prometid * -1) : prometid);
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
        // AKCIJSKI_RABAT only reaches the report as a flag.
        boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        paramsMap.put("opc_akc_rabat", opcAkcRabat);
        // Placeholder values for the row query, in text order.
        ArrayList<Object> params = new ArrayList<Object>();
        // The TRIGEMA packing list joins cenovnik on C.GODINA=?, which comes before WHERE P.ID=?
        // in the text, so the year goes in first.
        if (aReport.equalsIgnoreCase("IzvPakingLista") && opcija_trigma) {
            params.add(Integer.valueOf(godina));
        }
        params.add(new Integer(prometid));
        // The advance layouts run a UNION with two placeholders, the invoice ID and the BR_NAL of
        // its advance pro-formas, so the ID is added twice.
        if (aReport.equals("IzvRacuniAvansIzlaz") || aReport.equals("IzvRacuniRacunMaloprodajaAvans")
                || aReport.equals("IzvRacuniPoreskaFakturaAvansHermes")) {
            params.add(new Integer(prometid));
        }
        // The 'EXCEL ' button (report XSL) writes the lines in RBR order to
        // './excel_java_faktura.xls' and returns without printing.
        if (aReport.equalsIgnoreCase("XSL")) {
            // SifraMat is the first non-blank of BAR_KOD, KATBROJ and FAB_BROJ, else SIFRA as
            // text, so an item with a blank bar code and catalogue number 'A-12' exports 'A-12'.
            String sql = "select IF(LENGTH(TRIM(N.BAR_KOD))>0,N.BAR_KOD,IF(LENGTH(TRIM(N.KATBROJ))>0,N.KATBROJ,IF(LENGTH(TRIM(N.FAB_BROJ))>0,N.FAB_BROJ,''+N.SIFRA))) 'SifraMat',PS.KOL 'Količina',PS.MALCEN 'Cijena',PS.RABVEL 'Rabat' "
                    + "FROM "+ TABELA + " as P" 
                    +" LEFT OUTER JOIN "+ TABELAS +" AS  PS ON " + (!TABELA.contains("predrac") ?"PS.PROMETID = " :"PS.PREDRACID = ") + " P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
                    + " where P.ID = ? ORDER BY PS.RBR";
            CursorTableModel pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
            XlsWrite.Write(pom_kartica, "./excel_java_faktura.xls", true);
            return;
        }
        // Matches the 'kod' heading set above.
        String barkodKataloski = "N.BAR_KOD";
        String jovanovic = "";
        // With PSOPIS on and the promet table, the item name gets the line's own description
        // appended: 'Vijak' with 'M8' gives 'Vijak M8', and with no psopis row it gives 'Vijak '
        // because of COALESCE.
        String selectArtikal = (opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET") ? "concat(N.NAZIV,' ',COALESCE(PSO.OPIS,''))" : "(N.NAZIV)");
        String leftPsopis = (opcija_psopis && TABELA.trim().equalsIgnoreCase("PROMET") ? " LEFT OUTER JOIN psopis AS PSO ON PSO.PROMETID=PS.PROMETID AND PSO.RBR=PS.RBR" : "");
        if (kataloski_prikaz) {
            barkodKataloski = "N.KATBROJ";
        }
        // Option value 890 adds PS.STARA to the select list, just before the discount amount.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890){
            jovanovic = "PS.STARA,";
        }
        boolean opcija_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        String opcFiskRacun = opcija_fiskal ? ",P.BRFISK ":", P.BRFISK ";
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = Opcija.vrednostInt(Opcija.TABELE_KASA_UMESTO_PROMET);
        // From here on TABELA and TABELAS name the cash-register tables, without the surrounding
        // spaces the defaults carry. With value 1 and store id 7 they become "kasa7" and "kasas7".
        // prometid, the opis lookup and the Excel export above were done against the previous
        // table. The previous names are kept and put back at the start of the next print from
        // this window. "kasa7" contains no "predrac", so the detail join uses PS.PROMETID.
        if (vrprom.equalsIgnoreCase("GR") && opc_tabela_kasa){
         tabelaPrije = TABELA;
         tabelasPrije = TABELAS;
         TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
         TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        }
		
        // KASA_KUPAC value 2 with one of the three credit layouts adds the buyer and an instalment
        // plan from kasakredit; every other print skips this block.
        int opcija_kasa_kupac_kredit = Opcija.vrednostInt(Opcija.KASA_KUPAC);
        if (opcija_kasa_kupac_kredit == 2 && (aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKredit") || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKreditIM") || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaKreditDvaLoga"))) {
            String napomenaOpc = null;
            dodajUslov("PROMETID", prometid);
            CursorTableModel kasakredit = readTab("kasakredit");
            if (!kasakredit.isEmpty()) {
                dodajUslov("PROMETID", prometid);
                CursorTableModel kupac = findCol("kupacpromet", "KUPACID");
                int kupacidw = !kupac.isEmpty() ? kupac.getIntAtCol("KUPACID") : 0;
                 // A credit sale without a linked buyer ends the print here, before any form is
                 // shown.
                 if (kupacidw == 0){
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
                  paramsMap.put("logo_footer", new String (Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));
                }
                // Instalment text: a header with the row count, then the first row as paid in cash
                // at once, then every later row with its due date. Three rows of 100.0 give
                // 'PROGRAM OTPLATE KREDITA NA 3 RATA:', '1. RATA  UPLAĆENA ... 100.0 KM', then
                // rows 2 and 3 with their dates, one per line.
                napomenaOpc = "PROGRAM OTPLATE KREDITA NA " + kasakredit.getRowCount() + " RATA:" + "\n"; 
                napomenaOpc = napomenaOpc + kasakredit.getIntAtCol("RBR") + ". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI " +
                kasakredit.getDoubleAtCol("RATA") + " KM" + "\n";
                for (int i = 1; i < kasakredit.getRowCount(); i++) {
                napomenaOpc = napomenaOpc + kasakredit.getIntAtCol(i, "RBR") + ". RATA  OD  " +
                kasakredit.getDoubleAtCol(i, "RATA") + " KM DOSPIJEVA  " +
                       Util.formatDate(kasakredit.getDateAtCol(i, "DATUM")) + "\n";
           }
            paramsMap.put("napomena_opc", napomenaOpc);
            SystemOut.println(napomenaOpc);
            }
            // Customer header data for the credit layouts is always read from promet, whatever
            // TABELA currently names.
            ArrayList<Object> paramsPromKomt = new ArrayList<Object>();
            paramsPromKomt.add(new Integer(prometid));               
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
        // The size layout adds ten quantity columns and their ten size labels from velicina; the
        // velicina join is added only for this caption.
        String sqlVelicine = aName.equalsIgnoreCase("Otpremnica za veličine") ?
                "PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10,  "
                + "V.V1,V.V2,V.V3,V.V4,V.V5,V.V6,V.V7,V.V8,V.V9,V.V10,N.VELICINA,V.NAZIV VEL_NAZ, " : "";    
        // Line order. The size layout sorts by N.VELICINA. 'Poreska faktura-serija' in version 'B'
        // sorts by location with empty locations last for the ICM layout, by line for value 444,
        // else by name. Everything else sorts by line number, except the option-401 invoice, which
        // groups by item first.
        if (aName.equalsIgnoreCase("Otpremnica za veličine")) {
            order = " order by N.VELICINA,PS.RBR";
        }else if(aName.equalsIgnoreCase("Poreska faktura-serija") && Opcije.verzija.equalsIgnoreCase("B")){
            order = aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM") ? " ORDER BY (COALESCE(C.LOKACIJA, '') = ''), C.LOKACIJA, N.NAZIV"
                    : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 444 ? " order by PS.RBR, N.NAZIV" : " order by N.NAZIV, PS.RBR");
        }else{
            order = opcija_citymobil && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaCitymobil") ? " order by PS.NOMENID, PS.RBR" : " order by PS.RBR";
        }
        // Price expressions per report group. The SEP production and foreign layouts price from
        // PS.USL_CENA to 6 decimals, with the line total as quantity times that price, both
        // divided by odnos.
        if(aReport.equalsIgnoreCase("IzvProizvodnjaSep") || aReport.equalsIgnoreCase("IzvRacuniRacunInostranstvo") || aReport.equalsIgnoreCase("IzvOtpremnicaSepInostranstvo")){
            sqlMalcen = "(ROUND(PS.USL_CENA/ "+odnos+",6))";
            sqlIznmald = "(ROUND( PS.KOL*PS.USL_CENA/ "+odnos+",2))";
        }else if(aReport.equalsIgnoreCase("IzvRacunIzvozSep")){
            sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",6))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),6))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))" : "(ROUND( PS.IZNMALD/"+odnos+",2))";
        }else if(aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodaja") || aReport.equals("IzvRacuniRacunMaloprodajaAvans") ||
        aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaNefa") || aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaNefaPonuda") || 
           (sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk")) || aReport.equals("IzvRacuniRacunMaloprodajaLogoTrend")){
            // Retail receipts, and the calculation for an 'M' or 'Q' warehouse, print the stored
            // unit price PS.MALCEN to 2 decimals instead of deriving it from the total.
            sqlMalcen = "(ROUND(PS.MALCEN/ "+odnos+",2))";
            sqlIznmald = "(ROUND(PS.IZNMALD/ "+odnos+",2))";
        }else{
            // Default: the unit price is the line total over quantity, to 3 decimals. IZNMALD 117,
            // IZPDV 17, KOL 4 and odnos 1 give MALCEN 29.250 and IZNMALD 117.00, or 25.000 and
            // 100.00 when sklaVrstaM strips the tax.
            sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",3))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),3))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))" : "(ROUND( PS.IZNMALD/"+odnos+",2))";
        }
        // Option 877 overrides whichever branch ran above, printing unit prices to 5 decimals.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 877){
            sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",5))" : "(ROUND(( PS.IZNMALD/ PS.KOL/"+odnos+"),5))";
            sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",2))" : "(ROUND( PS.IZNMALD/"+odnos+",2))";
        }
        // The two internal-invoice layouts under this flag print unit price and total net of tax
        // to 3 decimals whatever the warehouse kind: IZNMALD 117, IZPDV 17 and KOL 4 give 25.000
        // and 100.000.
        if(mihajlovic && (aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDvaLogaIT") || 
        aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDvaLogaITBezPDV"))){
        sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD- PS.IZPDV)/ PS.KOL)/"+odnos+",3))" : "(ROUND(( (PS.IZNMALD- PS.IZPDV)/ PS.KOL/"+odnos+"),3))";
        sqlIznmald = sklaVrstaM ? "(ROUND(( PS.IZNMALD- PS.IZPDV)/"+odnos+",3))" : "(ROUND((PS.IZNMALD- PS.IZPDV)/"+odnos+",3))";
        sqlIznrabat = " (ROUND( PS.IZNOSRAB/"+odnos+",2))";
        }
        // The Euro export prices from the item's N.CENAM instead of the line amounts and ignores
        // odnos: KOL 10, CENAM 2.5 and RABVEL 10 give MALCEN 2.500, total 25.00 and discount 2.50.
        // Every other report takes PS.IZNOSRAB divided by odnos.
        if(aName.equalsIgnoreCase("Faktura-račun izvoz Euro")){
        sqlMalcen = "(ROUND(N.CENAM, 3))";
        sqlIznmald = "(ROUND(PS.KOL * N.CENAM, 2))";
        sqlIznrabat = "(ROUND(((PS.KOL * N.CENAM) * PS.RABVEL) / 100, 2))";
        }else{
        sqlIznrabat = "(ROUND( PS.IZNOSRAB/"+odnos+",2))";
        }
        String sql_avanti_select = "";
        String sql_avanti_left = "";
        // Option value 444 adds the item group name, through a grupa join that yields '' when
        // there is no group.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 444){
            sql_avanti_left = " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID ";
            sql_avanti_select = ", COALESCE(G.NAZIV, '') AS GRUPA_NAZIV";
        }
        // Tax status text of the customer. Option value 792 blanks it for customers whose ENTITET
        // is 'INO'.
        String obveznik = "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,";
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 792){
            obveznik = "(IF(K.ENTITET='INO', ' ',(IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a')))) OBVEZNIK,";
        }
        String sqlMarza = "";
        // Calculation reports add margin columns. IZNRAZD is the sale total minus discount, minus
        // tax for an 'M' warehouse, minus cost IZND, divided by odnos. IZNMALD 117, IZNOSRAB 0,
        // IZPDV 17 and IZND 80 in an 'M' warehouse give 20.00. NABCEN is IZND per unit.
        if(aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk") || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalkPreostMarza") || aReport.equalsIgnoreCase("IzvRacuniOtpis")){
         sqlMarza = "ROUND((PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)/"+odnos+",2)IZNRAZD,"+
                 "(ROUND(( PS.IZND/ PS.KOL/"+odnos+"),3)) NABCEN,"+
                 "(ROUND(( PS.IZND/"+odnos+"),3)) IZND,"; 
         // For an 'M' or 'Q' warehouse the calculation prints with the retail calculation layout,
         // which matches the retail price branch chosen above.
         if(sklaVrstaM && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaKalk")){
             aReport = "IzvRacuniRacunMaloprodajaKalk";
         }   
        }
        // Expiry date and control number need the kontrola_serije join, which is added at the end
        // of the query under the same Opcije.serija test.
        String rok = Opcije.serija ? "PS.ROK_TRAJANJA,KS.KONTROLNIBROJ AS KONTROLNI_BROJ," : "";
        // These columns rely on the cenovnik alias C and the poslovna alias PO. C is joined only
        // when opcijaLalaILaco is set or the ICM serial report is printed.
        String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') "
                + "AS LOKACIJA, COALESCE(PO.ADRESA, '') AS POS_ADRESA, COALESCE(PO.IDENTBROJ, '') AS POS_JIB, P.KOMTID, 1 AS INDIKATOR " : "";
        // BARKOD is the last two year digits of DPO followed by DOK left-padded to five digits;
        // for DOK 42 the padding is LEFT('00000', 3), so the code ends in 00042.
        String lokacija = (aReport.equalsIgnoreCase("IzvPakingLista") && opcija_trigma) || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM")
                ? ", C.LOKACIJA AS LOKACIJA, (CONCAT(RIGHT(YEAR(P.DPO),2),LEFT('00000',5-LENGTH(P.DOK)), P.DOK)) as BARKOD " : "";
        // Skonto columns come from the rabat rule linked on each line only for MEDIKOFARM outside
        // version 'B' and not on pro-formas, which matches the per-line linking above. Otherwise
        // the same six names are filled from S.SIFRA and PS.KOL-PS.KOL, which is 0 for any line
        // with a quantity, so the layouts see the same column set either way.
        String kasa_skonto = opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")  && !TABELA.trim().equalsIgnoreCase("PREDRAC") ? ",R.DAN1,R.DAN2,"
               + "R.DAN3,R.PROCENAT1,R.PROCENAT2,R.PROCENAT3 " : " ,(S.SIFRA)DAN1,(S.SIFRA)DAN2,"
                  + "(S.SIFRA)DAN3,(PS.KOL-PS.KOL)PROCENAT1,(PS.KOL-PS.KOL)PROCENAT2,(PS.KOL-PS.KOL)PROCENAT3";
        String leftKasaSkonto = opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B") && !TABELA.trim().equalsIgnoreCase("PREDRAC") ? " LEFT OUTER JOIN rabat AS R ON PS.RABATID=R.ID" : "";
        // AV_RABAT, IZNOSAVR and IZNOSAKC are selected only for option value 512, just before the
        // tax column.
        String piramida1 = piramida ? "PS.AV_RABAT,PS.IZNOSAVR,PS.IZNOSAKC," : "";
        // MEDIKOFARM adds customs tariff, line weight rounded to 2 decimals, brand name from the
        // brend join that is always present, and N.CENAM.
        String carinska_tarifa = opcija_medikofarm ? ",N.CARINSKA_TARIFA,ROUND(N.TEZINA*PS.KOL,2)TEZINA,B.NAZIV BREND, N.CENAM" : ""; 
        // Main row query: one row per document line, filtered by the P.ID placeholder, plus the
        // year placeholder of the packing list join. With Poslovna selected, the unloading-point
        // columns are blank and the sales agent is joined through PO.PUTNIK instead of K.PUTNIK.
        // Optional joins are appended only when their columns are selected, so a column from a new
        // alias needs its join under the same condition.
        String sql = "SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.DOK, PS.RBR,"
                + (radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)") + " ISTOVARNAZIV, "
                + (radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, "
                + (radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,"
                + (radioPoslovna.isSelected() ? "('')" : "(PO.IDENTBROJ)") + " IDENTBROJPOSLOVNA,N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,N.TAKSA,"
                + (Opcije.verzija.equalsIgnoreCase("S") ? "N.TAKSA2," : "")
                + (opcija_trigma ? "N.POM," : "")
                + "K.SIFRA SIFRAK,P.DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA," + sqlMalcen + " MALCEN,"
                + sqlIznmald  + "IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA," +jovanovic+ sqlIznrabat + " IZNOSRAB, PS.RAZCEN," + sqlMarza
                + " POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME,KOR.RODITELJ,KOR.JMB, P.DPOR," +
                piramida1+" (ROUND( PS.IZPDV/" + odnos + ",4)) IZPDV, PS.PDV,"
                + "NO.OPIS1,NO.OPIS2,NO.OPIS3,NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10,"
                + "CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP,ME.POSTANSKIBROJ,"
                + selectArtikal+ " ARTIKAL,N.FAB_BROJ,N.JM,"+barkodKataloski
                + " BAR_KOD,"+k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+k_zirorac+",K.PDVBROJ,K.MATICNI,"
                +obveznik+mesto_naziv+      " MESTO, P.OPIS, "+ sqlVelicine +rok+ "P.RACUN,N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE,ME.POSTANSKIBROJ AS PTTPOSJEDINICE, "+ k_putnik +
                (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 && TABELA.trim().equalsIgnoreCase("PROMET") ? " P.DATUMRACUNA, P.DATUMSTAMPE," : "") + 
                         " PU.NAZIV AS NAZIV_PUTNIKA, PO.TEL, PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.NAZIV VOZILO,VO.SIFRA AS VOZAC, VO.BROJ REGBROJ,P.RACUN, P.KNJIZENO, "
				+ "COALESCE(PR.SIFRA, 0) AS PR_SIFRA, COALESCE(PR.NAZIV, '') AS PR_NAZIV"+ sql_avanti_select +
                opcFiskRacun + (mihajlovic ? ",PO.IDENTBROJ IDENTBROJ_POS " : "")+ lokacija + kasa_skonto + carinska_tarifa + opc_lala_i_laco+
                " FROM " + TABELA + " as P"+ 
                " LEFT OUTER JOIN " + TABELAS + " AS  PS ON " + (!TABELA.contains("predrac") ?"PS.PROMETID = " :"PS.PREDRACID = ") + " P.ID"+ 
                " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID" +
				" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID"+
				(aName.equalsIgnoreCase("Otpremnica za veličine") ? " LEFT OUTER JOIN velicina AS V ON N.VELICINA=V.SIFRA ":"") + leftPsopis +
                (aName.equalsIgnoreCase("Račun veleprodaja-avans") ? " LEFT OUTER JOIN  predrac  AS  PR ON PR.RACUN =  P.DOK ":"")+
                (aName.equalsIgnoreCase("Račun veleprodaja-avans") ? " LEFT OUTER JOIN  predracs  AS  PRS ON PRS.PREDRACID =  PR.ID ":"")+ leftKasaSkonto+ sql_avanti_left +
                " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID" +
                " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID" +
                " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID" +
                " LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA" +
                " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"+
                " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "+
                " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA" +
                " LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA "+
                " LEFT OUTER JOIN mesto AS ME ON " + k_mesto + " = ME.SIFRA "+
                " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "+
                " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "+
                " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
				(opcijaLalaILaco || aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaSerijaDvaLogaICM") ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID":"") +
				(aName.equalsIgnoreCase("Paking lista") && opcija_trigma ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID AND C.GODINA=?":"")+
                (Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA" : "") +
                " where P.ID = ? " + order;
        
		// Recap replaces the row query with totals per payment-term group (and per producer for
		// the detailed one). UMANJENJE is IZNMALD times KRP.PROCENAT over 100, SALDO is what
		// remains, SALDO_SAPDV adds tax at PO.PROCENAT: 200 at 5% and 17% gives 10.00, 190.00 and
		// 222.30. The INNER JOIN leaves out lines whose producer has no category row for the
		// customer's category.
		if (aReport.equals("izvRacunRekapitulacija")||aReport.equals("izvRacunRekapitulacijaTotal")) {
           sql = "SELECT K.SIFRA, K.NAZIV," 
                    + " KRP.BROJDANA,"
                    + " ROUND(SUM(PS.IZNMALD), 2)IZNMALD,"
                    + " KRP.PROCENAT,"
                    + " ROUND(SUM(((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS UMANJENJE,"
                    + " ROUND(SUM((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100))), 2) AS SALDO,"
                    + " ROUND(SUM(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV,"
                    + " P.DPO"
					+ " FROM promet AS P"
					+ " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
					+ " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
					+ " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID"
                    + " LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID"
					+ " INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID"
					+ " WHERE P.ID = ?"
					+ (aReport.equals("izvRacunRekapitulacija")?" GROUP BY KRP.BROJDANA, K.SIFRA ":" GROUP BY KRP.BROJDANA ")
					+ " ORDER BY KRP.BROJDANA, K.SIFRA";
            // Invoice totals for the recap, read with the same params. The tax rate passed as
            // 'pdv' comes from the single row this aggregate returns.
            String sql_saldo_fakt = "SELECT SUM(IZNMALD) AS SALDO FROM promets WHERE PROMETID = ?";
            CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
            paramsMap.put("iznos_fakture", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO") : 0);
            sql_saldo_fakt = "SELECT SUM(PS.IZNMALD + ((PS.IZNMALD * PO.PROCENAT) / 100)) AS SALDO_SAPDV, PO.PROCENAT PDV FROM promets AS PS LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE PROMETID = ? LIMIT 1";
            rs_saldo = DataCollector.vratiKursorZa(sql_saldo_fakt, params);
            paramsMap.put("iznos_fakture_sapdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("SALDO_SAPDV") : 0);
			paramsMap.put("pdv", !rs_saldo.isEmpty() ? rs_saldo.getDoubleAtCol("PDV") : 0);
        }
        // The three advance layouts replace the row query with a UNION of the invoice and its
        // advance pro-formas; both of its placeholders were filled above with the invoice ID.
        if (aReport.equals("IzvRacuniAvansIzlaz") || aReport.equals("IzvRacuniRacunMaloprodajaAvans")
                || aReport.equals("IzvRacuniPoreskaFakturaAvansHermes")) {
             // With option value 1 and a fiscal number entered, the number is written to the
             // invoice row. It is also written to 'AV' pro-formas whose BR_NAL matches the
             // invoice's, except those whose BR_NAL equals their SIFRAP.
             if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1 && fiskalniRacun != 0){
            DataDoCode.izvrsiKod("UPDATE promet SET BRFISK="+fiskalniRacun+" WHERE ID ="+prometid, null);
            DataDoCode.izvrsiKod("UPDATE predrac SET BRFISK="+fiskalniRacun+" WHERE VRPROM = 'AV' "
                    + "AND BR_NAL <> SIFRAP AND BR_NAL IN (SELECT  BR_NAL  FROM  promet WHERE ID ="+prometid+")", null);
            }
            // Prices here use stored values to 2 decimals, replacing the per-report choice made
            // above.
            sqlMalcen = "(ROUND(PS.MALCEN/ " + odnos + ",2))";
            sqlIznmald = "(ROUND(PS.IZNMALD/ " + odnos + ",2))";
            // The first half lists the invoice lines with the pro-forma columns at 0. The second
            // half lists lines of 'SA' pro-formas in the same warehouse whose BR_NAL is the
            // invoice ID: their own amount columns are 0 and negated amounts go into the
            // *_PREDRACUN columns. Both halves need the same columns in the same order and read
            // promet/predrac directly. RACUN for an advance is OPIS as an integer, a slash and the
            // VALUTA year.
            sql = "SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.DOK, PS.RBR,"
                + (radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)") + " ISTOVARNAZIV, "
                + (radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, "
                + (radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,"
                + "N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,K.SIFRA SIFRAK,P.DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"
                + sqlMalcen + " MALCEN,"
                + sqlIznmald + "IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"
                + sqlIznrabat + " IZNOSRAB,"
                + " POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME, P.DPOR," 
                + " (ROUND( PS.IZPDV/" + odnos + ",4)) IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2, PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, ME1.NAZIV AS MESTOJEDINICE,"
                + selectArtikal + " ARTIKAL,N.FAB_BROJ,N.JM,"+barkodKataloski
                + " BAR_KOD,"+k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+k_zirorac+",K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                + mesto_naziv +" MESTO, P.OPIS, "+ rok +
                "(SELECT CONCAT(CAST(OPIS AS SIGNED INTEGER), '/', YEAR(VALUTA)) FROM predrac WHERE VRPROM = 'SA' AND BR_NAL = P.ID LIMIT 1) AS RACUN,"
                + "N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR,"+k_putnik+
                "PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.SIFRA AS VOZAC,VO.NAZIV VOZILO, VO.BROJ REGBROJ"+opcFiskRacun+","
                + "0 IZPDV_PREDRACUN,0 IZNOSRAB_PREDRACUN,0 IZNMALD_PREDRACUN,0 MALCEN_PREDRACUN,"
                + "(SELECT VALUTA FROM predrac WHERE VRPROM = 'SA' AND BR_NAL = P.ID LIMIT 1) AS DPO_PREDRACUN"
                + " FROM promet as P"
                + " LEFT OUTER JOIN promets AS  PS ON PS.PROMETID =  P.ID" 
                + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
         + leftPsopis
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"
                + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"
                + " LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on " + k_mesto + " = ME.SIFRA "
                + " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "
                + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " where P.ID = ? " + " UNION " + 
				"SELECT S.SIFRA SIFRAS, "+(Opcije.verzija.equalsIgnoreCase("S") ? "'AV' VRPROM,":"P.VRPROM, ")+" "
                + "S.SIFRA PRS,CAST(0+"+dok+" AS SIGNED INTEGER) DOK,PS.RBR,"
                + (radioPoslovna.isSelected() ? "('')" : "(PO.NAZIV)") + " ISTOVARNAZIV, "
                + (radioPoslovna.isSelected() ? "('')" : "(ME1.NAZIV)") + " ISTMESTO, "
                + (radioPoslovna.isSelected() ? "('')" : "(PO.ADRESA)") + " ISTADRESA,"
                + "N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.OZNAKCIZA,K.SIFRA SIFRAK,P.DPO, PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"
                + sqlMalcen + " MALCEN,"
                + "(IZPDV-IZPDV) IZNMALD, PS.VELCEN, PS.IZNVELD, PS.SERIJA,  P.VALUTA, P.AVANS, PS.RABVEL, PS.UKALKMARZA,"
                + "  (IZPDV-IZPDV)IZNOSRAB,"
                + " POR.SIFRA  SIFPOR, PS.REDRABAT, PS.SIFKOR,KOR.IME, P.DPOR,"
                + " (IZPDV-IZPDV)IZPDV, PS.PDV,NO.OPIS1,NO.OPIS2, PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, ME1.NAZIV AS MESTOJEDINICE,"
                + selectArtikal + " ARTIKAL,N.FAB_BROJ,N.JM,"+barkodKataloski
                + " BAR_KOD,"+k_naziv+"NAZIV_KOMT,"+k_adresa+","+k_tel+","+k_identbroj+","+k_zirorac+",K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                +mesto_naziv +" MESTO, P.OPIS, "+ rok +
                "CAST(CONCAT(CAST(P.OPIS AS SIGNED INTEGER),'/',YEAR(P.VALUTA)) AS CHAR) AS RACUN,"
                + "N.KOMPAK,N.ZAPREMINA, PS.AKCIZA,PO.NAZIV ISTOVAR,"+k_putnik+
                "PS.AKC_RABAT,PO.NAZIV NAZIV_POS,VO.SIFRA AS VOZAC,VO.NAZIV VOZILO, VO.BROJ REGBROJ"+opcFiskRacun+","
                + "(ROUND( -PS.IZPDV/" + odnos + ",4)) IZPDV_PREDRACUN,(ROUND( -PS.IZNOSRAB/" + odnos + ",2)) IZNOSRAB_PREDRACUN,(ROUND( -PS.IZNMALD/" + odnos + ",2)) IZNMALD_PREDRACUN, (ROUND(( PS.IZNMALD/ PS.KOL/" + odnos + "),3)) MALCEN_PREDRACUN,"
                + "P.VALUTA DPO_PREDRACUN "
                + " FROM predrac as P"
                + " LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID = P.ID" 
                + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
         + leftPsopis
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"
                + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"
                + " LEFT OUTER JOIN putnik AS PU ON " + (radioKomitent.isSelected() ? "K.PUTNIK" : "PO.PUTNIK") + " = PU.SIFRA"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on " + k_mesto + " = ME.SIFRA "
                + " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "
                + " LEFT OUTER JOIN vozila AS VO on P.VOZILO = VO.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " where P.SKLAID="+sklaid+" AND " 
                + " P.VRPROM='SA' AND P.BR_NAL =? ";
        }
        // Every PS.IZPDV reference, including those inside the price and margin fragments, gets
        // 0.00000001 added before rounding, so an exact 0.12345 becomes 0.12345001 and ROUND to 4
        // places gives 0.1235. (IZPDV-IZPDV) without the PS prefix is left untouched.
        sql = sql.replaceAll("PS.IZPDV", "(PS.IZPDV+  0.00000001)"); 
        // For pro-formas, four invoice reports are swapped for their pro-forma variants; every
        // other report prints as chosen.
        if(TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura")){
         aReport ="IzvRacuniPoreskaFakturaPredracun";
        }
        if(TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFaktura_srb")){
        aReport ="IzvRacuniPoreskaFaktura_srbPredracun";
        }
        if(TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaDvaLogaNova")){
        aReport ="IzvRacuniPoreskaFakturaDvaLogaNovaPredracun";
        }
        if(TABELA.trim().equalsIgnoreCase("predrac") && aReport.equalsIgnoreCase("IzvRacuniPoreskaFakturaBarKod")){
        aReport ="IzvRacuniPoreskaFakturaBarKodPredracun";
        }
        // Option 1172 marks a promet document with RAZMENA 'P' when it is printed, unless RAZMENA
        // is already non-empty.
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 && TABELA.trim().equalsIgnoreCase("promet")){
            ArrayList<Object> paramsIDpromet = new ArrayList<Object>();
            paramsIDpromet.add(new Integer(prometid));
            String sqlRazmena = "SELECT RAZMENA FROM promet WHERE ID = ?";
            CursorTableModel rs_razmena = DataCollector.vratiKursorZa(sqlRazmena, paramsIDpromet);
            if(rs_razmena.getStringAtCol("RAZMENA").equalsIgnoreCase("")){
            DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE ID = ?", paramsIDpromet);
            }
        }

        // The series entry button prints the TRIGEMA invoice for the version ('S' or any other)
        // through the series form. That form gets the full query, params and map, plus the ID only
        // for promet documents.
        if (aReport.equalsIgnoreCase("upisSerija") && opcija_trigma) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                aReport = "IzvRacuniPoreskaFakturaTrigma_Srbija";
            } else {
                aReport = "IzvRacuniPoreskaFakturaTrigma";
            }
            PrometIzlazIzmjenaSerijeTrigma form1 = new PrometIzlazIzmjenaSerijeTrigma(application, sklaid, godina, vrprom, dok, aReport, sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet")? prometid : 0);
            application.showFrame(form1);
        } else if (TABELA.trim().equalsIgnoreCase("promet") && (aName.equalsIgnoreCase("Poreska faktura-račun")) && opcija_trigma) {
            ArrayList<Object> params_serija = new ArrayList<Object>();
            params_serija.add(Integer.valueOf(prometid));
            String sersql = "SELECT *,(N.OZNAKA) AS OZNAKA FROM promets as PS  left outer join nomen as N on PS.NOMENID=N.ID "
                    + "WHERE PS.PROMETID=? AND N.OZNAKA='S' AND PS.SERIJA=''  order by PS.SERIJA";
            CursorTableModel ser = DataCollector.vratiKursorZa(sersql, params_serija);
            if (!ser.isEmpty()) {
                PrometIzlazIzmjenaSerijeTrigma form1 = new PrometIzlazIzmjenaSerijeTrigma(application, sklaid, godina, vrprom, dok, aReport, sql, params, paramsMap, prometid);
                application.showFrame(form1);
            } else {
                // Short document type from the caption prefix, first match wins: 'Račun', 'Poreska
                // faktura', 'Otpremnica', 'Faktura', 'Izdatnica materijala', 'Povrat kupca',
                // 'Knjižno' plus the Nazivi word, else the caption itself. 'Faktura-račun izvoz'
                // gives 'Faktura', and 'Otpis' stays 'Otpis'.
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, aName.startsWith("Račun") ? "Račun" : (aName.startsWith("Poreska faktura") ? "Poreska faktura" : (aName.startsWith("Otpremnica") ? "Otpremnica" : (aName.startsWith("Faktura") ? "Faktura" : (aName.startsWith("Izdatnica materijala") ? "Izdatnica materijala" : (aName.startsWith("Povrat kupca") ? "Povrat kupca" : (aName.startsWith("Knjižno " + Nazivi.obavještenje(false)) ? "Knjižno " + Nazivi.obavještenje(false) : aName)))))), sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet")? prometid : -prometid);
                application.showFrame(form);
            }
        }else if(aReport.equalsIgnoreCase("DeklaracijeUvoznik13x5Trend")){ 
            StampaDialog sd = new StampaDialog(this.application.getMainFrame(),"Deklaracije", getTitle());
                if(!sd.execute()) return;
                paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
            CursorTableModel deklaracije =  DataCollector.vratiKursorZa(sql, params);
           // Each line is repeated until it appears once per unit: KOL 3 adds two copies, KOL 2.5
           // also adds two, and KOL 1 or less adds none. Walking from the last row down keeps the
           // copies, which land after row j, out of the rows still to visit.
           for(int j = deklaracije.getRowCount() -1 ; j > -1; j--){
               double k_kol = deklaracije.getDoubleAtCol(j, "KOL");
               if(k_kol > 1){
                Vector<Object> newRow = new Vector<Object>();
                     for(int l=0;l<deklaracije.getColumnCount();l++){
                       newRow.addElement(deklaracije.getValueAt(j,l));
                }
                for(int k = 1 ;k < k_kol;k++){
                    deklaracije.insertRow(j+1, newRow);            
                }
               }
        }
            if(!deklaracije.isEmpty()){
               new PokreniReport("DeklaracijeUvoznik13x5Trend", deklaracije,paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }
        }else if (aName.equalsIgnoreCase("Račun veleprodaje brzi prikaz")) {
           CursorTableModel racun = DataCollector.vratiKursorZa(sql, params);
           paramsMap.put("izv_naslov", "Otpremnica/Račun");
           new PokreniReport("IzvRacuniPoreskaFaktura_srbLogoHermes", racun, paramsMap, application, false, true);
        } else if(!aName.equalsIgnoreCase("Ugovor")){
            IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, aName.startsWith("Račun") ? "Račun" : (aName.startsWith("Poreska faktura") ? "Poreska faktura" : (aName.startsWith("Otpremnica") ? "Otpremnica" : (aName.startsWith("Faktura") ? "Faktura" : (aName.startsWith("Izdatnica materijala") ? "Izdatnica materijala" : (aName.startsWith("Povrat kupca") ? "Povrat kupca" : (aName.startsWith("Knjižno " + Nazivi.obavještenje(false)) ? "Knjižno " + Nazivi.obavještenje(false) : aName)))))), sql, params, paramsMap, TABELA.trim().equalsIgnoreCase("promet")? prometid : -prometid);
            application.showFrame(form); 
        }
     // Contract: only for 'AV' pro-formas. For any other table or type the Ugovor button reaches
     // none of the branches above or this one, so nothing is shown.
     if(aName.equalsIgnoreCase("Ugovor") && TABELA.trim().equalsIgnoreCase("predrac") && vrprom.equalsIgnoreCase("AV")){
            ArrayList<Object> paramsPrometa = new ArrayList<Object>();
            paramsPrometa.add(Integer.valueOf(prometid));
            String sqlPrometa = "SELECT S.SIFRA AS SIFRAS, S.NAZIV AS SKLADISTE, S.MJESTO AS MJESTOS, S.ADRESA AS ADRESAS, "
					+ "K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, M.NAZIV AS KOMITENTM, K.ADRESA, K.TEL, K.IDENTBROJ, "
					+ "K.PDVBROJ, K.MATICNI, K.OPIS1, P.DOK, P.DPO AS DATUM, ROUND(SUM(PS.IZNMALD),2) AS IZNOS "
					+ "FROM predrac AS P "
                    + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "    
					+ "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
					+ "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
					+ "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
					+ "WHERE P.ID=? "
					+ "GROUP BY P.ID";
            CursorTableModel promet =DataCollector.vratiKursorZa(sqlPrometa, paramsPrometa);
            // The contract template is the obrazac row whose SIFRA equals the DODATAKPOPREDUZECU
            // description; a missing row gives empty texts.
            dodajUslov("SIFRA", Opcija.opis(Opcija.DODATAKPOPREDUZECU));
            CursorTableModel rs = readTab("obrazac");
            String opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
            String opis1 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS1") : "";
            String opis2 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS2") : "";
            // Only OPIS gets its §§…§§ fields replaced with company, warehouse, customer and
            // document data; OPIS1 and OPIS2 are stored unchanged.
            opis = opis.replaceAll("§§Preduzece naziv§§",Procedure.naziv_preduzeca).replaceAll("§§Preduzece mjesto§§",Procedure.pred_mjesto)
            .replaceAll("§§Preduzece adresa§§",Procedure.adresa_preduzeca).replaceAll("§§Preduzece JIB§§",Procedure.identbroj_preduzeca).replaceAll("§§Preduzece PDV§§",Procedure.pdv_broj_preduzeca)
            .replaceAll("§§Preduzece MB§§",Procedure.maticni_preduzeca).replaceAll("§§Preduzece opis§§",Procedure.opis1_preduzeca)
            .replaceAll("§§Ziro racun§§",Procedure.zirorackm_preduzeca).replaceAll("§§Broj ugovora§§",""+promet.getIntAtCol("DOK")).replaceAll("§§Datum dokumenta§§",Util.formatDate(promet.getDateAtCol("DATUM")))
            .replaceAll("§§Skladiste§§",promet.getStringAtCol("SKLADISTE")).replaceAll("§§Skladiste mjesto§§",promet.getStringAtCol("MJESTOS"))
            .replaceAll("§§Skladiste adresa§§",promet.getStringAtCol("ADRESAS")).replaceAll("§§Kupac ime i prezime§§",promet.getStringAtCol("KOMITENT"))
            .replaceAll("§§Kupac adresa§§",promet.getStringAtCol("ADRESA")).replaceAll("§§Kupac br. LK§§",promet.getStringAtCol("IDENTBROJ"))
            .replaceAll("§§Kupac JMB§§",promet.getStringAtCol("MATICNI")).replaceAll("§§Kupac PDV§§",promet.getStringAtCol("PDVBROJ"))
            .replaceAll("§§Kupac telefon§§",promet.getStringAtCol("TEL")).replaceAll("§§Kupac mjesto§§",promet.getStringAtCol("KOMITENTM"))
            .replaceAll("§§Kupac opis§§",promet.getStringAtCol("OPIS1")).replaceAll("§§Iznos§§",""+promet.getStringAtCol("IZNOS"));
            // The filled contract is stored under the document ID, with the document number as
            // contract code, and then shown in RealizovaniObrazac.
            dodajUslov("PROMETID", prometid);
            dodajUpis("SIFRAUGOVORA", promet.getIntAtCol("DOK"));
            dodajUpis("OPIS", opis);
            dodajUpis("OPIS1", opis1);
            dodajUpis("OPIS2", opis2);
            insertTab("realizovaniobrazacugovor");
            RealizovaniObrazac form = new RealizovaniObrazac(application, prometid,promet.getIntAtCol("DOK"));
            application.showFrame(form); 
        }
    }

    /**
     * Copies the form into the fields that printing reads. Unparsable numbers become 0, except
     * odnos, which becomes 1.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Exact comparison with the lookup text, so an empty kind, before the warehouse is
        // resolved, counts as not 'M' or 'Q'.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        fiskalniRacun = NumberUtil.strToIntDef(txtFisklaniRacun.getText().trim(), 0);
        valuta = txtValuta.getText().trim();
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);
        // Each expression names either the customer alias K or the business-unit alias PO, both of
        // which every report query joins.
        k_naziv = radioKomitent.isSelected() ? "(K.NAZIV)" : "(PO.NAZIV)";
        k_mesto = radioKomitent.isSelected() ? "K.MESTO" : "PO.MESTO";
        k_adresa = radioKomitent.isSelected() ? "(K.ADRESA)" : "(PO.ADRESA)";
        k_identbroj = radioKomitent.isSelected() ? "(K.IDENTBROJ)" : "(PO.IDENTBROJ)";
        k_tel = radioKomitent.isSelected() ? "(K.TEL)" : "(PO.TEL)";
        k_zirorac = radioKomitent.isSelected() ? "(K.ZIRORAC)" : "(PO.ZIRORAC)";
        k_putnik = radioKomitent.isSelected() ? " K.PUTNIK," : " PO.PUTNIK,";
    }

    /**
     * Checks the form up to aControl in field order: warehouse, document type, document number,
     * transfer warehouse. It returns true on reaching the control being left, so leaving a field
     * checks only the fields above it. Leaving txtDok checks warehouse and type but not the number
     * itself. A button or any other control runs every check.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Moving focus through the fields prefilled by the second constructor lets their focus
        // listeners see those values. This happens once, on the first check after construction.
        if (poziv) {
            SwingUtil.setFocusTo(txtVrprom, true);
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtPrs, true);
            SwingUtil.setFocusTo(txtValuta, true);
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172){
             SwingUtil.setFocusTo(txtDok, true);
            }
            poziv = false;
        }
        // Leaving the warehouse field returns before saEkrana, so the fields keep their earlier
        // values until the next check runs.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the lookup found no warehouse with that code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // This check runs only when the control being left is a text field, so a button press
        // passes even when the type name is unresolved.
        if (txtVrpromNatpis.getText().length() == 0 && aControl instanceof JTextField) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok) {
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtPrs) {
            return true;
        }
        // Only types PU and PI require a transfer warehouse; for every other type prs may stay 0.
        if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom)) {
            if (prs == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
            if (txtPrsNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        // txtValuta, txtOdnos and txtFisklaniRacun have no checks of their own; reaching them
        // means every earlier check passed.
        if (aControl == txtOdnos) {
            return true;
        }
       if (aControl == txtFisklaniRacun) {
            return true;
        }
        return true;
    }
}
