/*
 * Maintains the customer register: a form to enter, read, save and delete one kupac row, a table
 * listing all customers, and a print action. Screen text goes into the entity fields in saEkrana,
 * is checked by unosIspravanDo and written by upis; citanje loads the fields from the database and
 * naEkran puts them on screen. Each database call is built by adding conditions with dodajUslov
 * and values with dodajUpis just before readTab, findCol, insertTab or deleteTab. Several settings
 * decide which fields are shown, read, checked and stored: Opcije.komtpred, Dodatak.city() or
 * Dodatak.trimix(), the KASA_KUPAC option with its value, and "PENZIONERI" in its description.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.IzborMolbeKredita;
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
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implements the RegistarFrame hooks for one kupac row. When KASA_KUPAC is on with value 2 (called
 * value-2 mode below), the form also has LBO, firma zaposlenja, opis and molba printing.
 */
public class RegistarKupaca extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;

    //  DEF OPC ZA "SELECT"
    public static final String opcG = Opcije.komtpred ? " where SIFRAP=? " : "";
    /**
     * Built once when the class loads, so later option changes do not alter it. Dodatak.city() or
     * Dodatak.trimix() adds the Putnik and Naziv putnika columns and the putnik join. "PENZIONERI"
     * adds the Penz column. configureTable looks up the columns by these aliases, and onItemSelect
     * reads column 0, Sifra.
     */
    public static final String SQL_LIST
            = "select K.SIFRA as 'Sifra', K.NAZIV as 'Naziv', "
            + "M.NAZIV as 'Mjesto', K.TELEFON as 'Telefon', K.BARKOD as 'BarKod'"
            + (!Dodatak.city() && !Dodatak.trimix() ? "" : " ,P.SIFRA AS 'Putnik', P.NAZIV AS 'Naziv putnika'")
            + (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ? ",K.PENZIONER AS Penz" : "")
            + " from kupac as K "
            + " LEFT OUTER JOIN mesto as M ON K.MJESTO=M.SIFRA "
            + (!Dodatak.city() && !Dodatak.trimix() ? "" : "LEFT OUTER JOIN putnik AS P ON K.PUTNIK = P.SIFRA ")
            + opcG
            + " order by SIFRA";
    //
    //  ATRIBUTI ENTITETA
    //
    private int sifra = 0;
    /**
     * These entity fields mirror kupac columns. saEkrana fills them from the screen, citanje from
     * the database, and upis writes them.
     */
    private String naziv = "";
    private String jmb = "";
    private int mjesto = 0;
    private int komt = 0;
    /**
     * komt is the code typed in txtKomt. komtID is the ID of that komt row, which upis stores as
     * KOMTID; citanje turns KOMTID back into the code.
     */
    private int komtID = 0;
    private String adresa = "";
    private String telefon = "";
    private String brlk = "";
    private String barkod = "";
    private String lbo = "";
    private String opis = "";
    private Date datumupisa = null;
    private int putnik = 0;
    /**
     * These choose what printPressed does. Štampa opens StampaKupaca, Izjava runs the Izjava
     * report, and Molba (selected at start) records a molba and opens RealizovaniObrazac.
     */
    private JRadioButton radioMolba;
    private JRadioButton radioIzjava;
    private JRadioButton radioStampa;

    /**
     * kasaKupacKredit is set to 0 whenever kasaKupac is false. A check on kasaKupacKredit == 2
     * alone therefore also implies kasaKupac.
     */
    private boolean kasaKupac = false;
    private double kasaKupacKredit = 0.0;
    /**
     * Boxed, so naEkran and upis call booleanValue. It changes only when "PENZIONERI" is in the
     * KASA_KUPAC description.
     */
    private Boolean penzioner = false;

    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtJmb;
    private JTextField txtMjesto;
    private JTextField txtMjestoNatpis;
    private JTextField txtKomt;
    private JTextField txtKomtNatpis;
    private JTextField txtAdresa;
    private JTextField txtTelefon;
    private JTextField txtBrLk;
    private JTextField txtBarKod;
    private JTextField txtLbo;
    private JTextField txtOpis;
    private JTextField txtDatumUpisa;
    private JTextField txtPenzioner;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private DBTableModel mdlSpisak;

    //
    //  KONSTRUKTOR: Kreira ekran i podesava stil tabele sa spiskom
    //
    public RegistarKupaca(Application aApp) {
        super(aApp);
        setTitle("Registar kupaca");
        // The list model stays empty until onShow sets its query.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Java runs field initializers after super(aApp) returns. Any values initComponents or
        // layoutComponents gave these two flags during the super constructor would be reset to
        // false and 0, so they are computed again here.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = kasaKupac ? Opcija.vrednostDouble(Opcija.KASA_KUPAC) : 0;
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    //
    //  METODI ZA KREIRANJE EKRANA APLIKACIJE
    //
    @Override
    protected void initComponents() {
        // Computed here as well, so the focus chain at the end of this method sees the option
        // values whenever this method runs.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = kasaKupac ? Opcija.vrednostDouble(Opcija.KASA_KUPAC) : 0;

        // Molba starts selected. naEkran and unosIspravanDo switch to Izjava when lbo is filled.
        radioMolba = SwingUtil.createJRadioButton("Molba", true);
        radioIzjava = SwingUtil.createJRadioButton("Izjava", false);
        radioStampa = SwingUtil.createJRadioButton("Štampa", false);

        // text poljac za sifru
        txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        // read-only text polje za slobodnu sifru
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(199);
        // uzmi sledecu slobodnu sifru
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KUPAC", "SIFRA", Boolean.valueOf(Opcije.komtpred)));
        // pregledac (browser) kupaca
        txtSifra.addKeyListener(KeyListeners.browseKupac(txtSifra, this.application));

        // text poljac za naziv
        txtNaziv = SwingUtil.createSelectAllTextField(260, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));
        // ucitaj sve podatke za unesenu sifru
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        // text poljac za JMB
        txtJmb = SwingUtil.createSelectAllTextField(107, true);
        txtJmb.addFocusListener(new ProveraUnosaListener(this));
        txtJmb.setDocument(new StringDocument(13));

        // text poljac za broj licne karte
        txtBrLk = SwingUtil.createSelectAllTextField(100, true);
        txtBrLk.setDocument(new StringDocument(10));
        txtBrLk.addFocusListener(new ProveraUnosaListener(this));

        // text poljac za sifru Mjesta
        txtMjesto = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtMjesto.addFocusListener(new ProveraUnosaListener(this));
        txtMjesto.setDocument(new NumberDocument(11));
        // read-only text polje za naziv mjesta
        txtMjestoNatpis = SwingUtil.createReadOnlyTextField(199);
        // uzmi naziv mjesta za sifru
        txtMjesto.addFocusListener(new NazivPoKljucuListener(txtMjesto, txtMjestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        // pregledac (browser) mjesta
        txtMjesto.addKeyListener(KeyListeners.browseMesto(txtMjesto, this.application));

        // text poljac za Adresa
        txtAdresa = SwingUtil.createSelectAllTextField(260, true);
        txtAdresa.setDocument(new StringDocument(70));
        txtAdresa.addFocusListener(new ProveraUnosaListener(this));

        // text poljac za Telefon
        txtTelefon = SwingUtil.createSelectAllTextField(260, true);
        txtTelefon.setDocument(new StringDocument(40));
        txtTelefon.addFocusListener(new ProveraUnosaListener(this));

        // text poljac za BRLK
        txtBrLk = SwingUtil.createSelectAllTextField(100, true);
        txtBrLk.setDocument(new StringDocument(9));
        txtBrLk.addFocusListener(new ProveraUnosaListener(this));

        // text poljac za BARKOD
        txtBarKod = SwingUtil.createSelectAllTextField(107, true);
        txtBarKod.setDocument(new StringDocument(16));
        txtBarKod.addFocusListener(new ProveraUnosaListener(this));

        // text polje za broj LBO
        txtLbo = SwingUtil.createSelectAllTextField(260, true);
        txtLbo.setDocument(new StringDocument(20));
        txtLbo.addFocusListener(new ProveraUnosaListener(this));

        // text poljac za Datum upisa
        txtDatumUpisa = SwingUtil.createSelectAllTextField(100, true);
        txtDatumUpisa.setDocument(new DateDocument());
        txtDatumUpisa.addFocusListener(new ProveraUnosaListener(this));

        //za putnika
        // text poljac za sifru Putnika
        txtPutnik = SwingUtil.createSelectAllTextField(60, true);
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(6));
        // read-only text polje za naziv putnika
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(199);
        // uzmi naziv putnika za sifru
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        // pregledac (browser) putnika
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, this.application));

        // text poljac za Firma zaposlenja
        txtKomt = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomt.setDocument(new NumberDocument(11));
        // read-only text polje za naziv firme
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(199);
        // uzmi naziv firme za sifru
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        // pregledac (browser) komitenata
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, this.application));

        //text polje za Opis kupca
        txtOpis = SwingUtil.createSelectAllTextField(260, true);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        // text poljac za Penzioneri
        txtPenzioner = SwingUtil.createSelectAllTextField(20, true);
        txtPenzioner.setDocument(new DaNeDocument());
        txtPenzioner.addFocusListener(new ProveraUnosaListener(this));

        // posljednje prikazano polje prelazi fokus na dugmad
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            // Tab from the last laid-out field leads to the first button. That field is
            // txtPenzioner when "PENZIONERI" is set, else txtOpis in value-2 mode, else txtPutnik
            // when the putnik row exists, else txtDatumUpisa. In value-2 mode the putnik row sits
            // above the komt and opis rows, so opis is still last.
            this.txtPenzioner.setNextFocusableComponent(this.pnlButtons.getComponent(0));
        } else {
            if (kasaKupac && kasaKupacKredit == 2) {
                this.txtOpis.setNextFocusableComponent(this.pnlButtons.getComponent(0));
            } else {
                if (!Dodatak.city() && !Dodatak.trimix()) {
                    this.txtDatumUpisa.setNextFocusableComponent(this.pnlButtons.getComponent(0));
                } else {
                    this.txtPutnik.setNextFocusableComponent(this.pnlButtons.getComponent(0));
                }
            }
        }
    }

    protected void layoutComponents(Container aContainer) {
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = kasaKupac ? Opcija.vrednostDouble(Opcija.KASA_KUPAC) : 0;
        // razmak od kontrole do ivice okvira
        JPanel pnlContent = createBorderPane();
        JPanel pnlPolja = createGridPane(0, 2);
        JPanel pnlRadio = createGridPane(1, 1);
        // frejm za polje sifre
        JPanel pom = createFlowPane();
        // In value-2 mode this label is 100 wide and the name label 70; otherwise it is 70 and the
        // name label 100.
        pom.add(SwingUtil.createJLabel("Šifra:", kasaKupac && kasaKupacKredit == 2 ? 100 : 70));
        pom.add(txtSifra);
        pom.add(txtSlobodnaSifra);
        pnlPolja.add(pom);

        // frejm za polje naziva
        pom = createFlowPane();
        pom.add(SwingUtil.createJLabel("Ime i prez.:", kasaKupac && kasaKupacKredit == 2 ? 70 : 100));
        pom.add(txtNaziv);
        pnlPolja.add(pom);

        // frejm za polje LBO
        if (kasaKupac && kasaKupacKredit == 2) {
            // The LBO row exists only in value-2 mode and sits right after the name row, the same
            // order in which unosIspravanDo stops at txtLbo.
            pom = createFlowPane();
            pom.add(SwingUtil.createJLabel("LBO:", 100));
            pom.add(txtLbo);
            pnlPolja.add(pom);
        }

        // frejm za polje JMB
        pom = createFlowPane();
        pom.add(SwingUtil.createJLabel("JMB:", 70));
        pom.add(txtJmb);
        pom.add(SwingUtil.createJLabel("Broj LK:", 51));
        pom.add(txtBrLk);
        pnlPolja.add(pom);

        // frejm za polje mjesta
        pom = createFlowPane();
        pom.add(SwingUtil.createJLabel("Mjesto:", 100));
        pom.add(txtMjesto);
        pom.add(txtMjestoNatpis);
        pnlPolja.add(pom);

        // frejm za polje Adrese
        pom = createFlowPane();
        pom.add(SwingUtil.createJLabel("Adresa:", 70));
        pom.add(txtAdresa);
        pnlPolja.add(pom);

        // frejm za polje Telefona
        pom = createFlowPane();
        pom.add(SwingUtil.createJLabel("Telefon:", 100));
        pom.add(txtTelefon);
        pnlPolja.add(pom);

        // frejm za polje BARKOD i datum upisa
        pom = createFlowPane();
        pom.add(SwingUtil.createJLabel("Bar Kod:", 70));
        pom.add(txtBarKod);
        pom.add(SwingUtil.createJLabel("Datum:", 51));
        pom.add(txtDatumUpisa);
        // An empty label used only as a 39-wide spacer after the date field.
        pom.add(SwingUtil.createJLabel("", 39));
        pnlPolja.add(pom);

        // frejm za polje Putnika
        if (Dodatak.city() || Dodatak.trimix()) {
            pom = createFlowPane();
            pom.add(SwingUtil.createJLabel("Putnik:", 100));
            pom.add(txtPutnik);
            pom.add(txtPutnikNatpis);
            pnlPolja.add(pom);
        }

        // frejm za polje Firma
        if (kasaKupac && kasaKupacKredit == 2) {
            pom = createFlowPane();
            pom.add(SwingUtil.createJLabel("Zaposlen:", 100));
            pom.add(txtKomt);
            pom.add(txtKomtNatpis);
            pnlPolja.add(pom);

            // frejm za polje Opisa
            pom = createFlowPane();
            pom.add(SwingUtil.createJLabel("Opis:", 70));
            pom.add(txtOpis);
            pnlPolja.add(pom);

            // The print-form radio group goes into pnlRadio, which is placed at SOUTH below the
            // field grid. Outside value-2 mode that panel stays empty.
            pom = createFlowPane();
            ArrayList<JRadioButton> rBtnVrsta = new ArrayList<JRadioButton>();
            pom.add(SwingUtil.createJLabel("Odaberite formu štampe: ", 497));
            rBtnVrsta.add(radioMolba);
            rBtnVrsta.add(radioIzjava);
            rBtnVrsta.add(radioStampa);
            pom.add(SwingUtil.createRadioGroupPane(rBtnVrsta, 1, 3));
            pnlRadio.add(pom);
        }

        // frejm za polje Penzionera
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            pom = createFlowPane();
            pom.add(SwingUtil.createJLabel("Penzioner", 100));
            pom.add(txtPenzioner);
            pnlPolja.add(pom);
        }

        pnlContent.add(pnlPolja, BorderLayout.NORTH);
        pnlContent.add(pnlRadio, BorderLayout.SOUTH);
        aContainer.add(pnlContent);
    }

    //
    //  OSTALI METODI OPSTE NAMENE
    //
    @Override
    public void onShow() {
        // Procedure.sifra_preduzeca is always added, but the list is passed only when
        // Opcije.komtpred is set. That is exactly when SQL_LIST holds the single ? from opcG.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        mdlSpisak.setQuery(SQL_LIST, Opcije.komtpred ? params : null);
        configureTable();
    }

    /**
     * Pozicioniranje kolona pri prikazivanju tabelarnog spiska
     */
    @Override
    protected void configureTable() {
        // validacija
        if (mdlSpisak.getColumnCount() == 0) {
            // When the query gave no columns, this returns before the model is set and before
            // super.configureTable.
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        // pozicioniraj kolonu sifra
        SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
        // pozicioniraj kolonu Naziv
        SwingUtil.setColumn(tblSpisak, "Naziv", 130, 230, 480);
        // pozicioniraj kolonu Mesto
        SwingUtil.setColumn(tblSpisak, "Mjesto", 60, 80, 200);
        // pozicioniraj kolonu Telefon
        SwingUtil.setColumn(tblSpisak, "Telefon", 60, 80, 140);
        //za putnika
        if (Dodatak.city() || Dodatak.trimix()) {
            // pozicioniraj kolonu putnik
            SwingUtil.setColumn(tblSpisak, "Putnik", 45, 50, 55);
            // The putnik columns are sized under the same condition that put them into SQL_LIST.
            SwingUtil.setColumn(tblSpisak, "Naziv putnika", 50, 100, 150);
        }

        // pozicioniraj kolonu Barkod
        SwingUtil.setColumn(tblSpisak, "BarKod", "Kartica", 60, 110, 160);

        // The columns are sized first; RegistarFrame then finishes the table setup.
        super.configureTable();
    }

    //
    //  IMPLEMENTACIJA ABSTRAKTNIH METODA
    //
    /**
     * Uzmi podatke sa ekrana
     */
    public void saEkrana() {
        // Empty or non-numeric text becomes 0 through strToIntDef. unosIspravanDo treats 0 as no
        // code entered.
        sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
        naziv = this.txtNaziv.getText().trim();
        jmb = this.txtJmb.getText().trim();
        mjesto = NumberUtil.strToIntDef(this.txtMjesto.getText().trim(), 0);
        this.adresa = this.txtAdresa.getText().trim();
        this.barkod = this.txtBarKod.getText().trim();
        // Text that strToDate cannot turn into a date leaves datumupisa as returned by it.
        // unosIspravanDo stops on null.
        this.datumupisa = Util.strToDate(this.txtDatumUpisa.getText().trim());
        if (Dodatak.city() || Dodatak.trimix()) {
            // putnik is read only when its row is on screen; otherwise it keeps its previous
            // value.
            putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
        }
        this.brlk = this.txtBrLk.getText().trim();
        this.telefon = this.txtTelefon.getText().trim();

        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            // Only the exact text "D" counts as true. Any other text, including an empty field,
            // stores false.
            penzioner = "D".equals(txtPenzioner.getText());
        }

        if (kasaKupac && kasaKupacKredit == 2) {
            // The value-2 fields are read only when they are laid out. komtID is not set here;
            // unosIspravanDo resolves it from komt.
            this.komt = NumberUtil.strToIntDef(this.txtKomt.getText().trim(), 0);
            this.lbo = this.txtLbo.getText().trim();
            this.opis = this.txtOpis.getText().trim();
        }
    }

    /**
     * Stavlja pročitane podatke sa restulset-a na ekran
     */
    public void naEkran() {
        if (slogPronadjen) {
            // When no row was found, the code text is left unchanged, so the code just typed stays
            // in place.
            this.txtSifra.setText(String.valueOf(sifra));
        }
        this.txtNaziv.setText(slogPronadjen ? naziv : "");
        this.txtJmb.setText(slogPronadjen ? jmb : "");
        this.txtMjesto.setText(slogPronadjen ? mjesto + "" : "");
        this.txtAdresa.setText(slogPronadjen ? adresa : "");
        this.txtBarKod.setText(slogPronadjen ? barkod : "");
        this.txtBrLk.setText(slogPronadjen ? brlk : "");
        this.txtTelefon.setText(slogPronadjen ? telefon : "");
        // A record that was not found gets today's date as its default upis date.
        this.txtDatumUpisa.setText(slogPronadjen ? Util.formatDate(datumupisa) : Util.formatDate(new Date()));
        //za putnika
        if (Dodatak.city() || Dodatak.trimix()) {
            this.txtPutnik.setText(slogPronadjen ? putnik + "" : "");
        }
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            // A nested conditional: a found record shows "D" or "N" from penzioner, and a missing
            // record always shows "N". For example, found with penzioner true gives "D".
            this.txtPenzioner.setText(slogPronadjen ? penzioner.booleanValue() ? "D" : "N" : "N");
        }
        //odreaguj za mjesto i putnika
        NazivPoKljucuListener.odreagujZa(this.txtMjesto);
        NazivPoKljucuListener.odreagujZa(this.txtPutnik);

        if (kasaKupac && kasaKupacKredit == 2) {
            this.txtKomt.setText(slogPronadjen ? komt + "" : "");
            this.txtLbo.setText(slogPronadjen ? lbo : "");
            this.txtOpis.setText(slogPronadjen ? opis : "");
            NazivPoKljucuListener.odreagujZa(this.txtKomt);
        }
        //ako je unesen lbo automatski potvrdi da je izjava
        if (lbo.length() != 0) {
            this.radioIzjava.setSelected(true);
        } else {
            this.radioMolba.setSelected(true);
        }
    }

    /**
     * Provera podataka sa ekrana - pravilnost unosa
     *
     * @param aControl kontrola do koje se vrsi provera
     * @return true ako je unos ispravan
     */
    public boolean unosIspravanDo(Component aControl) {
        // da li je unos sifre ok?
        if (aControl == txtSifra) {
            // Checks run in screen order of the fields. Reaching the control passed in ends
            // validation with true, so earlier fields are checked and later ones are not. For
            // example, with txtJmb only the code and name rules run. Leaving the code field needs
            // no check.
            return true;
        }

        // Reads every field once so all later checks see the current text.
        saEkrana();

        // da li je uneseno nesto za sifru?
        if (sifra == 0) {
            // A sifra of 0 covers both an empty field and non-numeric text.
            SwingUtil.prikaziNeispravanUnos(this, "Šifru KUPCA je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        // da li je unos naziva ok?
        if (aControl == txtNaziv) {
            return true;
        }

        // da li je uneseno nesto za naziv
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ime i prezime kupca je neophodno unijeti.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (kasaKupac && kasaKupacKredit == 2) {
            // da li je unos LBO ok?
            if (aControl == txtLbo) {
                // This stop applies only in value-2 mode, the only mode where txtLbo is on screen.
                return true;
            }
        }

        // da li je unos JMB ok?
        if (aControl == txtJmb) {
            // ako je LBO upisan automatski pomjeri selekciju opcija na izjavu
            if (lbo.length() != 0) {
                // This uses lbo from saEkrana, so an LBO typed before leaving JMB switches the
                // print choice to Izjava.
                this.radioIzjava.setSelected(true);
            }
            return true;
        }

        // da li je uneseno nesto za JMB?
        if (kasaKupacKredit == 2 && jmb.length() < 13) {
            // The 13-character JMB and 9-character ID card rules apply only when kasaKupacKredit
            // is 2. Lengths count the trimmed text, so a 12-character JMB fails here.
            SwingUtil.prikaziNeispravanUnos(this, "JMB kupca je neophodno unijeti sa 13 brojeva.");
            SwingUtil.setFocusTo(txtJmb, true);
            return false;
        }

        if (aControl == txtBrLk) {
            return true;
        }

        //  da li je uneseno nesto za BRLK?
        if (kasaKupacKredit == 2 && brlk.length() < 9) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj lične karte kupca je neophodno unijeti sa 9 karaktera.");
            SwingUtil.setFocusTo(txtBrLk, true);
            return false;
        }

        // da li je unos Mjesta ok?
        if (aControl == txtMjesto) {
            return true;
        }

        // da li je unos Adrese ok?
        if (aControl == txtAdresa) {
            return true;
        }

        // da li je unos telefona ok?
        if (aControl == txtTelefon) {
            return true;
        }

        // da li je unos barkoda ok?
        if (aControl == txtBarKod) {
            // za kredit se barkod postavlja na sifru kupca
            if (kasaKupacKredit == 2) {
                // In this mode the barcode text is overwritten with the customer code; code 345
                // gives "345". The barkod field takes this text on the next saEkrana call.
                txtBarKod.setText("" + sifra);
            }
            return true;
        }
        //  da li je uneseno nesto za BARKOD?
        if (barkod.length() == 0) {
            // Outside the txtBarKod stop, an empty barcode blocks every later control.
            SwingUtil.prikaziNeispravanUnos(this, "BARKOD kupca je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBarKod, true);
            return false;
        }

        // da li je unos datuma upisa ok?
        if (aControl == txtDatumUpisa) {
            return true;
        }

        if (this.datumupisa == null) {
            // A date text that did not parse leaves datumupisa null and stops validation here.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum upisa.");
            SwingUtil.setFocusTo(txtDatumUpisa, true);
            return false;
        }
        //da li je unos putnika ok?
        if (aControl == this.txtPutnik) {
            return true;
        }
        // A putnik code that matches nothing shows up as an empty name field next to it. A putnik
        // of 0 means none and passes.
        if (putnik != 0 && this.txtPutnikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji putnik pod ovom šifrom");
            SwingUtil.setFocusTo(this.txtPutnik, true);
            return false;
        }
        //da li je unos komt ok?
        if (kasaKupac && kasaKupacKredit == 2) {
            if (aControl == this.txtKomt) {
                return true;
            }
            if (komt == 0) {
                // In value-2 mode firma zaposlenja is required.
                SwingUtil.prikaziNeispravanUnos(this, "Neophodno je uneti firmu zaposlenja!");
                SwingUtil.setFocusTo(this.txtKomt, true);
                return false;
            }

            if (Opcije.komtpred) {
                // Reads the komt row for the typed code to get komtID for upis. This read also
                // sets slogPronadjen to whether that komt row exists.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", komt);
            CursorTableModel rs = readTab("komt");
            slogPronadjen = !rs.isEmpty();
            this.komtID = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            // As with putnik, an empty name field beside a non-zero code marks the code as wrong.
            if (komt != 0 && this.txtKomtNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru firme!");
                SwingUtil.setFocusTo(this.txtKomt, true);
                return false;
            }

        }

        // da li je unos opisa ok?
        if (aControl == txtOpis) {
            return true;
        }
        //provjera da isti barkod nije vec dodijeljen drugom kupcu
        if (Opcije.komtpred) {
            // Looks for another kupac with the same barcode (SIFRA<> the current code), limited by
            // SIFRAP when Opcije.komtpred is set. For example, editing customer 12 with a barcode
            // already used by 7 fails, and the message names 7.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("BARKOD", barkod);
        dodajUslov("SIFRA<>", sifra);//druga sifra sa istim barkodom
        CursorTableModel rs = findCol("kupac", "SIFRA");
        if (!rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ovaj BAR KOD je već iskorišten za KUPCA pod šifrom  " + rs.getStringAtCol("SIFRA") + "!");
            SwingUtil.setFocusTo(txtBarKod, true);
            return false;
        }

        // unos je ispravan, dakle za svaku kontrolu
        return true;
    }

    /**
     * Pritisnuto je dugme DELETE (obrisi slog)
     */
    @Override
    public void deletePressed(Component aControl) {
        // ako podatak nije nadjen nema sta da se radi
        citanje();
        // citanje takes the code from the screen and reloads naziv from the row, so the
        // confirmation below names the stored customer.
        if (!slogPronadjen) {
            return;
        }
        // da li je potvrdjeno brisanje?
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kupac \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        // RegistarFrame carries on with the deletion only after the row was found and the deletion
        // confirmed.
        super.deletePressed(aControl);
    }

    //
    //  METODI ZA RAD SA SLOGOM
    //
    /**
     * Cita slog i vraca true ako je slog pronadjen
     */
    public boolean citanje() {
        // Reading the screen first gives sifra from txtSifra. The other fields are then replaced
        // by row values, or blanks when no row matches.
        saEkrana();

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        // dodaj uslov po kljucu (sifri)
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("kupac");

        // da li je pronadjen?
        slogPronadjen = !rs.isEmpty();

        // uzmi vrednosti kolona ukoliko je pronadjen
        this.naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        this.jmb = slogPronadjen ? rs.getStringAtCol("JMB") : "";
        this.mjesto = slogPronadjen ? rs.getIntAtCol("MJESTO") : 0;
        this.adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
        this.barkod = slogPronadjen ? rs.getStringAtCol("BARKOD") : "";
        this.brlk = slogPronadjen ? rs.getStringAtCol("BRLK") : "";
        this.telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
        this.datumupisa = slogPronadjen ? rs.getDateAtCol("DATUMUPISA") : null;
        if (Dodatak.city() || Dodatak.trimix()) {
            this.putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }

        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            // A missing row gives false.
            penzioner = slogPronadjen ? rs.getBoolEunAtCol("PENZIONER").booleanValue() : false;
        }

        if (kasaKupac && kasaKupacKredit == 2) {
            this.komtID = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
            this.lbo = slogPronadjen ? rs.getStringAtCol("LBO") : "";
            this.opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
            // KOMTID holds a komt row ID. A second read by that ID recovers the komt SIFRA shown
            // in txtKomt, or 0 when no komt row matches. This read adds no SIFRAP condition.
            dodajUslov("ID", komtID);
            rs = readTab("komt");
            this.komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }
        return slogPronadjen;

    }

    /**
     * Upisuje slog i vraca true ako je slog uspesno dodat
     */
    public boolean upis() {
        // make query to table and add set expressions
        if (Opcije.komtpred) {
            // With Opcije.komtpred, SIFRAP is part of the key condition; otherwise it is written
            // as a value. Either way the row carries Procedure.sifra_preduzeca.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);

        // dodaj postavljanja
        if (!Opcije.komtpred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUpis("NAZIV", naziv);
        dodajUpis("JMB", jmb);
        dodajUpis("BRLK", brlk);
        dodajUpis("MJESTO", mjesto);
        dodajUpis("ADRESA", adresa);
        dodajUpis("TELEFON", telefon);
        dodajUpis("BARKOD", barkod);
        dodajUpis("DATUMUPISA", datumupisa);
        if (Dodatak.city() || Dodatak.trimix()) {
            dodajUpis("PUTNIK", putnik);
        }
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            dodajUpis("PENZIONER", penzioner.booleanValue() ? "D" : "N");
        }

        if (kasaKupac && kasaKupacKredit == 2) {
            dodajUpis("KOMTID", komtID);
            dodajUpis("LBO", lbo);
            dodajUpis("OPIS", opis);
        }
        // upisuje sifru korisnika koji je napravio slog u kupac tabeli
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // upisi u tabelu
        return insertTab("kupac");
    }

    /**
     * Brise slog i vraca true ako je slog uspesno obrisan
     */
    public boolean brisanje() {
        // Stays false when the customer has kupacpromet rows. The caller then gets false and the
        // message instead of a delete.
        boolean result = false;
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = findCol("kupac", "ID");
        // When no kupac row matches, kupacid is 0, and 0 is used for both the turnover check and
        // the delete.
        int kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // provjera is asked about kupacpromet rows with this KUPACID. The delete itself is by row
        // ID, not by code.
        if (!provjera("kupacpromet", "KUPACID", kupacid)) {
            dodajUslov("ID", kupacid);
            result = deleteTab("kupac");
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati kupca na kojem postoji promet!");
            SwingUtil.setFocusTo(txtSifra, true);
        }
        return result;
    }

    /**
     * Osvjezavanje ekrana nakon uspjesnog upisa ili brisanja
     */
    public void posleUspeleAkcije() {
        // ponovo upiti listu
        mdlSpisak.requery();
        // stavi na ekran novi slog
        slogPronadjen = false;
        // With slogPronadjen false, naEkran blanks the fields and sets today's date, while
        // txtSifra keeps its text.
        naEkran();
        // vrati fokus
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * Stavlja sifru izabranog reda tabele na ekran
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of SQL_LIST is Sifra.
        this.txtSifra.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
        // In edit mode, focus moves to the name field so its focus listeners run. Otherwise the
        // SviPodaciZaSifruListener reaction for txtNaziv is run directly, without moving focus.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

    /**
     * On close, deletes kontrola rows whose SIFKOR equals Procedure.computername and whose SIFRAK
     * is not 0. The delete is limited by SIFRAP when Opcije.komtpred is set.
     */
    @Override
    public void onClose() {
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("SIFRAK<>", 0);
        deleteTab("kontrola");
    }

    @Override
    public void printPressed(Component aControl) {

        // This path uses the sifra field as last set by saEkrana or citanje, not the current text
        // of txtSifra.
        if (kasaKupac && kasaKupacKredit == 2 && !radioStampa.isSelected()) {
            if (this.sifra == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Izaberi kupca!");
                SwingUtil.setFocusTo(this.txtSifra, true);
                return;
            }
            // SIFRAP is added here whether or not Opcije.komtpred is set.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifra);
            CursorTableModel rs = readTab("kupac");
            slogPronadjen = !rs.isEmpty();
            // A missing customer leaves kupacID at 0. The detail query then finds no row, and
            // every kupac string below is empty.
            int kupacID = slogPronadjen ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(kupacID);
            String SQL = "SELECT K.NAZIV AS KUPACNAZIV, K.ADRESA, K.TELEFON, K.BRLK, K.JMB, K.BARKOD, K.LBO, K.OPIS,"
                    + " M.NAZIV AS MJESTO, KOM.NAZIV AS FIRMA"
                    + " FROM kupac AS K"
                    + " LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA"
                    + " LEFT OUTER JOIN komt AS KOM ON K.KOMTID=KOM.ID"
                    + " WHERE K.ID =?";
            // The same SQL and params are later passed to the Izjava report.
            rs = DataCollector.vratiKursorZa(SQL, params);

            String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("KUPACNAZIV") : "";
            String kupacAdresa = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
            String kupacTelefon = !rs.isEmpty() ? rs.getStringAtCol("TELEFON") : "";
            String kupacBrLk = !rs.isEmpty() ? rs.getStringAtCol("BRLK") : "";
            String kupacJmb = !rs.isEmpty() ? rs.getStringAtCol("JMB") : "";
            String kupacMjesto = !rs.isEmpty() ? rs.getStringAtCol("MJESTO") : "";
            String kupacFirma = !rs.isEmpty() ? rs.getStringAtCol("FIRMA") : "";
            String kupacLbo = !rs.isEmpty() ? rs.getStringAtCol("LBO") : "";
            String kupacOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";

            Map<String, Object> paramsMap = new HashMap<String, Object>();

            // JMB i ziro racun se prenose u izvjestaj cifru po cifru
            for (int i = 0; i < kupacJmb.length(); i++) {
                // Each character becomes its own entry. For example, JMB "0101" gives jmb0 "0",
                // jmb1 "1", jmb2 "0", jmb3 "1".
                paramsMap.put("jmb" + i, kupacJmb.charAt(i) + "");
            }

            paramsMap.put("kupacLbo", kupacLbo);

            // The rac digits come from zirorackm_preduzeca when it is non-empty, else from
            // zirorac_preduzeca. Keys run from rac0 up to the length minus one.
            if (Procedure.zirorackm_preduzeca.length() > 0) {
                for (int i = 0; i < Procedure.zirorackm_preduzeca.length(); i++) {
                    paramsMap.put("rac" + i, Procedure.zirorackm_preduzeca.charAt(i) + "");
                }
            } else {
                for (int i = 0; i < Procedure.zirorac_preduzeca.length(); i++) {
                    paramsMap.put("rac" + i, Procedure.zirorac_preduzeca.charAt(i) + "");
                }
            }

            int obrazac = 0;
            double iznos = 0.0d;
            String datum = "";
            int skladiste = 0;
            int molba = 0;
            double rata = 0.0d;
            // The dialog gets the kupac ID, the code, the current name text and whether Izjava is
            // selected. When execute returns false, nothing is printed or written.
            IzborMolbeKredita imk = new IzborMolbeKredita(application.getMainFrame(), kupacID, sifra, txtNaziv.getText(), application, radioIzjava.isSelected());
            if (imk.execute()) {

                // The numbered getters are read by position as assigned here. Numbers 1, 2 and 3
                // go to obrazac, skladiste and molba; amounts 1 and 2 go to rata and iznos; date 1
                // goes to datum.
                obrazac = imk.izabranaBroj(1);
                skladiste = imk.izabranaBroj(2);
                molba = imk.izabranaBroj(3);

                rata = imk.izabraniIznos(1);//rata
                iznos = imk.izabraniIznos(2);//iznos

                datum = imk.izabraniDatum(1);

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skladiste);
                // Reads skla by SIFRAP and the chosen code. Its ID goes on the molba row, and its
                // NAZIV, MJESTO and ADRESA fill the template.
                rs = readTab("skla");

                slogPronadjen = !rs.isEmpty();
                int skladisteID = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                String skladisteNaziv = !rs.isEmpty() ? rs.getTextStringAtCol("NAZIV").trim() : "";
                String skladisteMjesto = !rs.isEmpty() ? rs.getTextStringAtCol("MJESTO").trim() : "";
                String skladisteAdresa = !rs.isEmpty() ? rs.getTextStringAtCol("ADRESA").trim() : "";

                // Only the SIFRA condition is added before reading obrazac.
                dodajUslov("SIFRA", obrazac);
                rs = readTab("obrazac");

                String opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
                String opis1 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS1") : "";
                String opis2 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS2") : "";
                // Each §§ placeholder in OPIS is replaced with preduzece, kupac, skla and amount
                // values. replaceAll treats the first argument as a regular expression. Numbers
                // use Java's default double text, so 1500 becomes "1500.0". OPIS1 and OPIS2 are
                // stored unchanged. "§§Skladiste§§" cannot match inside "§§Skladiste mjesto§§", so
                // the order of the replacements does not change the result.
                opis = opis.replaceAll("§§Preduzece§§", Procedure.naziv_preduzeca).replaceAll("§§Ziro racun§§", Procedure.zirorac_preduzeca)
                        .replaceAll("§§Adresa preduzeca§§", Procedure.adresa_preduzeca).replaceAll("§§Iznos§§", "" + iznos).replaceAll("§§Kupac telefon§§", kupacTelefon)
                        .replaceAll("§§Kupac mjesto§§", kupacMjesto).replaceAll("§§Kupac ime i prezime§§", kupacNaziv).replaceAll("§§Kupac adresa§§", kupacAdresa)
                        .replaceAll("§§Kupac br. LK§§", kupacBrLk).replaceAll("§§Kupac JMB§§", kupacJmb).replaceAll("§§Kupac Firma§§", kupacFirma).replaceAll("§§Kupac LBO§§", kupacLbo)
                        .replaceAll("§§Kupac opis§§", kupacOpis).replaceAll("§§Datum molbe§§", datum).replaceAll("§§Skladiste§§", skladisteNaziv)
                        .replaceAll("§§Skladiste mjesto§§", skladisteMjesto).replaceAll("§§Skladiste adresa§§", skladisteAdresa).replaceAll("§§Rata§§", rata + "");
                // Always true in this method; it is only passed on to RealizovaniObrazac.
                boolean provera = true;

                if (radioIzjava.isSelected()) {
                    // The Izjava path only fills the map and runs the report; no rows are written.
                    paramsMap.put("rata", rata);
                    paramsMap.put("iznos", iznos);
                    paramsMap.put("preduzece", Procedure.naziv_preduzeca);
                    paramsMap.put("ziroracun", Procedure.zirorac_preduzeca);
                    // String.substring(16) needs the chosen account text to have at least 16
                    // characters, otherwise it throws. A 20-character account yields its last 4
                    // characters.
                    paramsMap.put("ziroracun2", Procedure.zirorackm_preduzeca.length() > 0 ? Procedure.zirorackm_preduzeca.substring(16) : Procedure.zirorac_preduzeca.substring(16));
                    paramsMap.put("opis1", "SPARKASSE BANK BIJELJINA");
                    paramsMap.put("mjesto_skladista", skladisteMjesto);
                    paramsMap.put("datum", datum);

                    new PokreniReport("Izjava", SQL, params, paramsMap, application, false, false);
                } else {
                    // Inserts a molbe_kupaca row for this molba number and kupac, then reads it
                    // back for its ID. The read must follow the insert, because molbaID links the
                    // filled template stored in realizovaniobrazacmolba and the RealizovaniObrazac
                    // form.
                    dodajUslov("SIFRA", molba);
                    dodajUslov("KUPACID", kupacID);
                    dodajUpis("MOLBA", obrazac);
                    dodajUpis("SKLAID", skladisteID);
                    dodajUpis("RATA", rata);
                    dodajUpis("IZNOS", iznos);
                    dodajUpis("DATUM", Util.strToDate(datum));
                    insertTab("molbe_kupaca");

                    dodajUslov("SIFRA", molba);
                    dodajUslov("KUPACID", kupacID);
                    rs = readTab("molbe_kupaca");
                    int molbaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", molbaID);
                    dodajUpis("SIFRAUGOVORA", obrazac);
                    dodajUpis("OPIS", opis);
                    dodajUpis("OPIS1", opis1);
                    dodajUpis("OPIS2", opis2);
                    insertTab("realizovaniobrazacmolba");

                    RealizovaniObrazac form = new RealizovaniObrazac(application, molbaID, obrazac, provera);
                    application.showFrame(form);
                }
            }
        } else {
            // Reached when Štampa is selected or the form is not in value-2 mode.
            StampaKupaca form = new StampaKupaca(application);
            application.showFrame(form);
        }

    }
}
