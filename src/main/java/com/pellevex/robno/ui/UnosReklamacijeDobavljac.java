/*
 * Lets a user record complaints against a supplier as rows of reklamacija_dobavljac, grouped by
 * document number DOK and numbered within it by item number SIFRA. saEkrana copies the screen into
 * fields and resolves the typed supplier and product codes to their IDs. citanje and citanjeStavke
 * load the header and item values, and naEkran and naEkranStavku put them back on screen.
 * unosIspravanDo checks fields in a fixed order before upis writes an item. Three "Završeno"
 * checkboxes each save one stage text with the current user and date and may send e-mail, and the
 * two flags they set decide whether printing and approval are allowed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A PrometFrame form that relies on inherited helpers and state: dodajUslov/dodajUpis with
 * readTab, insertTab and deleteTab, the flags slogPronadjen and stavkaPronadjena, tblSpisak,
 * pnlButtons and potvrda. None of these is declared here, so their exact behaviour is not visible
 * in this class.
 */
public class UnosReklamacijeDobavljac extends PrometFrame {

    //<editor-fold defaultstate="collapsed" desc=" deklaracija ">
    private JTextField txtSifra;
    private JTextField txtSlobodanDok;
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;
    private JTextField txtNomen;
    private JTextField txtNomenNaziv;
    private JTextField txtLotBroj;
    private JTextField txtKol;
    private JTextField txtDatumReklamacije;
    private JTextField txtOtpremnica;
    private JTextField txtPrijemniList;
    private JTextField txtNapomena;
    private JTextArea txtOpisNeusaglasenosti;
    private JTextField txtDatumOpisa;
    private JTextField txtOdgOsobaOpisa;
    private JTextArea txtPredlogResenja;
    private JTextField txtDatumResenja;
    private JTextField txtOdgOsobaResenja;
    private JTextArea txtPredlogResenjaRek;
    private JTextField txtDatumResenjaRek;
    private JTextField txtOdgOsobaResenjaRek;
    private JTextField txtDok;
    private JTextField txtKontaktOsobaK;
    private JTextField txtKontaktOsobaD;
    private JTextField txtNacinReklamacije;
    private JTextField txtNacinReklamacijeNaziv;
    private JTextField txtCijena;
    private JTextField txtVrijednost;
    private JTextField txtDatumPrijema;
    private JTextField txtVrstaGreske;
    private JTextField txtVrstaGreskeNaziv;
    private JTextField txtVrstaResenja;

    /**
     * Item values (price, value, receipt date, error type, solution type). saEkrana fills them
     * from the screen and citanjeStavke fills them from the database. upis writes them and
     * unosIspravanDo checks them.
     */
    private double cijena = 0.0;
    private double vrijednost = 0.0;
    private Date datumPrijema = null;
    private int vrstaGreske = 0;
    private String vrstaResenja = "";

    /**
     * Current document number. The second constructor sets it, and saEkrana re-reads it from
     * txtDok each time, defaulting to 0 when the text is empty or not a number.
     */
    private int dok = 0;
    private int sifra = 0;
    /**
     * SIFRA found in the table named reklamacija for the current sifra, or 0 when no row matches.
     * unosIspravanDo uses 0 here to reset the stage panels when the supplier field is checked.
     */
    private int sifraProvjera = 0;
    private int komt = 0;
    /**
     * komt is the supplier code the user types (komt.SIFRA), while komtid is that row's ID, which
     * is the value stored in KOMTID. saEkrana maps the code to the ID, and citanje maps the stored
     * ID back to the code.
     */
    private int komtid = 0;
    private int nomen = 0;
    /**
     * Same pair as komt/komtid, for the product. nomen is nomen.SIFRA, and nomenid is the nomen.ID
     * stored in NOMENID.
     */
    private int nomenid = 0;
    private int nacinReklamacije = 0;
    private String lotBroj = "";
    private String liceK = "";
    private String liceD = "";
    private String napomena = "";
    private double kol = 0;
    private Date datumReklamacije = null;
    private String otpremnica = "";
    private int prijemniList = 0;
    private String opis = "";
    private String resenje = "";
    private String resenjeReklamacije = "";
    /**
     * Which stage radio button was selected at the last saEkrana. naEkran uses these when it
     * restores the selection after changing panel visibility.
     */
    private boolean opisR = false;
    private boolean resenjeR = false;
    private boolean resenjeRek = false;
    /**
     * Completion flags loaded by citanje from the ZAVRSEN_* columns. Printing, the Povratnica
     * report and approval all require zavrsen_opis and zavrsen_resenje, and zavrsen_resenjeRek
     * only drives its checkbox.
     */
    private boolean zavrsen_opis = false;
    private boolean zavrsen_resenje = false;
    private boolean zavrsen_resenjeRek = false;
    /**
     * Stage dates and responsible users. The odgOsoba* strings hold korisnik.JAVNA keys, which
     * citanje turns into names for the read-only fields.
     */
    private Date datumOpis = null;
    private String odgOsobaOpis = "";
    private Date datumResenje = null;
    private String odgOsobaResenje = "";
    private Date datumResenjeRek = null;
    private String odgOsobaResenjeRek = "";
    /**
     * Created by Opis(), Resenje() and ResenjeReklamacije() during layoutComponentsSaldo. The
     * constructors call setVisible on them right after super(aApp), so the base constructor must
     * already have run the layout.
     */
    private JPanel panelOpis;
    private JPanel panelResenje;
    private JPanel panelResenjeRek;
    private JRadioButton radioOpis;
    private JRadioButton radioResenje;
    private JRadioButton radioResenjeRek;
    private JRadioButton radioUnos;
    private JCheckBox checkZavrsenoOpis;
    private JCheckBox checkZavrsenoResenje;
    private JCheckBox checkZavrsenoResenjeRek;
    /**
     * Cursor of the current document's items, rebuilt by onShow. It is the table model, and
     * onItemSelect reads its columns 0 (SIFRA) and 1 (product code).
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    //</editor-fold>

    private static final long serialVersionUID = 1L; //<editor-fold defaultstate="collapsed" desc=" konstruktori ">

    /**
     * Opens the form for a new document, with only the description panel visible. It asks
     * PrviSlobodanBrojListener for a number over column SIFRA of reklamacija_dobavljac with an
     * always-true condition and no parameters, shown through txtDok and txtSlobodanDok, then
     * focuses txtDok.
     */
    public UnosReklamacijeDobavljac(Application aApp) {
        super(aApp);
        setTitle("Zapisnik reklamacije ");
        panelOpis.setVisible(true);
        panelResenje.setVisible(false);
        panelResenjeRek.setVisible(false);
        pack();
        PrviSlobodanBrojListener.pronadji(txtDok, txtSlobodanDok, "reklamacija_dobavljac", "SIFRA", " where 1=1  ", null);
        SwingUtil.setFocusTo(txtDok, true);
    }

    /**
     * Opens an existing document. The number is placed in txtDok without any free-number lookup,
     * and focus starts at the supplier field instead of the document field.
     */
    public UnosReklamacijeDobavljac(Application aApp, int aDok) {
        super(aApp);
        setTitle("Zapisnik reklamacije ");
        dok = aDok;
        txtDok.setText(dok + "");
        panelOpis.setVisible(true);
        panelResenje.setVisible(false);
        panelResenjeRek.setVisible(false);
        SwingUtil.setFocusTo(txtKomt, true);
        pack();
    }
    //</editor-fold>

    protected void initComponents() {
        // Entry fields get a Document that limits what can be typed plus a
        // ProveraUnosaListener(this) focus listener, which ties focus movement to this form's
        // unosIspravanDo. Read-only fields get neither, because only code fills them.
        tblSpisak = getTable(700, 180);
        txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        txtSlobodanDok = SwingUtil.createReadOnlyTextField(221);
        txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKomt.setDocument(new NumberDocument(7));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(221);
        // txtKomt carries several focus listeners, added in this order: input check, name lookup
        // from KOMT by SIFRA into txtKomtNaziv, and SviPodaciZaSifruListener. A browse key
        // listener is attached as well.
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        // SviPodaciZaSifruListener is given the whole form rather than a single field, unlike the
        // name lookup above.
        txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));
        txtNacinReklamacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtNacinReklamacije.setDocument(new NumberDocument(7));
        txtNacinReklamacije.addFocusListener(new ProveraUnosaListener(this));
        txtNacinReklamacijeNaziv = SwingUtil.createReadOnlyTextField(221);
        txtNacinReklamacije.addFocusListener(new NazivPoKljucuListener(txtNacinReklamacije, txtNacinReklamacijeNaziv, "NACIN_REKLAMACIJE", "SIFRA", "NAZIV"));
        txtNacinReklamacije.addKeyListener(KeyListeners.browseNacinReklamacije(txtNacinReklamacije, application));
        txtKontaktOsobaD = SwingUtil.createSelectAllTextField(150, true);
        txtKontaktOsobaD.setDocument(new StringDocument(100));
        txtKontaktOsobaD.addFocusListener(new ProveraUnosaListener(this));
        txtKontaktOsobaK = SwingUtil.createSelectAllTextField(150, true);
        txtKontaktOsobaK.setDocument(new StringDocument(100));
        txtKontaktOsobaK.addFocusListener(new ProveraUnosaListener(this));
        txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtNomen = SwingUtil.createSelectAllTextField(60, true);
        txtNomen.setDocument(new NumberDocument(11));
        txtNomen.addFocusListener(new ProveraUnosaListener(this));
        // The inherited potvrda is passed to the product browser here. The local variables named
        // potvrda in deletePressed and printPressed are separate from it.
        txtNomen.addKeyListener(KeyListeners.browseNomen(txtNomen, application, potvrda));
        txtNomenNaziv = SwingUtil.createReadOnlyTextField(280);
        txtNomen.addFocusListener(new NazivPoKljucuListener(txtNomen, txtNomenNaziv, "NOMEN", "SIFRA", "NAZIV"));
        // CitanjaPoRbrListener receives the form itself. onItemSelect fires it through
        // CitanjaPoRbrListener.odreagujZa(txtNomen) when a table row is picked outside edit mode.
        txtNomen.addFocusListener(new CitanjaPoRbrListener(this));
        txtLotBroj = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtLotBroj.setDocument(new StringDocument(100));
        txtLotBroj.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // Quantity, price and value use a two-argument NumberDocument, unlike the integer code
        // fields. saEkrana parses them with strToDoubleDef, so empty text becomes 0.0.
        txtKol.setDocument(new NumberDocument(10, 5));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtCijena = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtCijena.setDocument(new NumberDocument(10, 5));
        txtCijena.addFocusListener(new ProveraUnosaListener(this));
        txtVrijednost = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtVrijednost.setDocument(new NumberDocument(10, 5));
        txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaResenja = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // Solution type is free text limited by StringDocument(2). It is stored as VRSTA_RESENJA
        // and must not be empty by the time unosIspravanDo reaches it.
        txtVrstaResenja.setDocument(new StringDocument(2));
        txtVrstaResenja.addFocusListener(new ProveraUnosaListener(this));
        txtDatumPrijema = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtDatumPrijema.setDocument(new DateDocument());
        txtDatumPrijema.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaGreske = SwingUtil.createSelectAllTextField(60, true);
        txtVrstaGreske.setDocument(new NumberDocument(11));
        txtVrstaGreske.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaGreske.addKeyListener(KeyListeners.browseVrstaGreske(txtVrstaGreske, application, potvrda));
        txtVrstaGreskeNaziv = SwingUtil.createReadOnlyTextField(180);
        txtVrstaGreske.addFocusListener(new NazivPoKljucuListener(txtVrstaGreske, txtVrstaGreskeNaziv, "VRSTA_GRESKE", "SIFRA", "NAZIV"));
        txtNapomena = SwingUtil.createSelectAllTextField(200, true, SwingConstants.RIGHT);
        txtNapomena.setDocument(new StringDocument(200));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the note field goes straight to the first component of pnlButtons, skipping
        // everything laid out after it.
        txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));
        // Read-only, so the user cannot type a complaint date. naEkran fills it with the stored
        // date, or with the database server's current time for a new document.
        txtDatumReklamacije = SwingUtil.createReadOnlyTextField(70);
        txtDatumReklamacije.setDocument(new DateDocument());
        txtOtpremnica = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOtpremnica.setDocument(new StringDocument(100));
        txtOtpremnica.addFocusListener(new ProveraUnosaListener(this));
        txtPrijemniList = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // Accepts any text up to the StringDocument limit, but saEkrana parses it as an int with
        // default 0. Non-numeric text therefore fails the "Unesite broj prijemnog lista" check.
        txtPrijemniList.setDocument(new StringDocument(100));
        txtPrijemniList.addFocusListener(new ProveraUnosaListener(this));
        txtOpisNeusaglasenosti = SwingUtil.createTextArea();
        txtOpisNeusaglasenosti.addFocusListener(new ProveraUnosaListener(this));
        // Date and person fields of the three stages are display only. citanje sets the person
        // names, and naEkran sets the dates, falling back to today when no record is found.
        txtDatumOpisa = SwingUtil.createReadOnlyTextField(100);
        txtOdgOsobaOpisa = SwingUtil.createReadOnlyTextField(200);
        txtPredlogResenja = SwingUtil.createTextArea();
        txtPredlogResenja.addFocusListener(new ProveraUnosaListener(this));
        txtDatumResenja = SwingUtil.createReadOnlyTextField(100);
        txtOdgOsobaResenja = SwingUtil.createReadOnlyTextField(200);
        txtPredlogResenjaRek = SwingUtil.createTextArea();
        txtDatumResenjaRek = SwingUtil.createReadOnlyTextField(100);
        txtOdgOsobaResenjaRek = SwingUtil.createReadOnlyTextField(200);
        // All four radio buttons send actions to this form's actionPerformed, which re-evaluates
        // panel visibility. layoutComponentsSaldo puts them into one radio group.
        radioOpis = SwingUtil.createJRadioButton("Opis reklamacije     ", true);
        radioOpis.addActionListener(this);
        radioResenje = SwingUtil.createJRadioButton("Predlog rešenja reklamacije ", false);
        radioResenje.addActionListener(this);
        radioResenjeRek = SwingUtil.createJRadioButton("Rešenje reklamacije ", false);
        radioResenjeRek.addActionListener(this);
        radioUnos = SwingUtil.createJRadioButton("Unos", false);
        radioUnos.addActionListener(this);
        checkZavrsenoOpis = SwingUtil.createJCheckBox("Završeno");
        // The listener runs on every click, but each stage method does its work only when the box
        // ends up selected. Unticking therefore writes nothing.
        checkZavrsenoOpis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zavrsenOpis();
            }
        });
        checkZavrsenoResenje = SwingUtil.createJCheckBox("Završeno");
        checkZavrsenoResenje.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zavrsenoResenje();
            }
        });
        checkZavrsenoResenjeRek = SwingUtil.createJCheckBox("Završeno");
        checkZavrsenoResenjeRek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zavrsenoResenjeRek();
            }
        });
    }

    @Override //<editor-fold defaultstate="collapsed" desc=" actionPerformed ">
    public void actionPerformed(ActionEvent e) {
        // The description panel follows radioOpis for every user. Selecting radioUnos, for
        // example, hides it.
        if (radioOpis.isSelected()) {
            panelOpis.setVisible(true);
        } else {
            panelOpis.setVisible(false);
        }
        // Resolves the current user's sector: korisnik row by JAVNA, then its SEKTOR_UGOVORI, then
        // that sector's NAZIV. An empty result at either step gives sector 0 or an empty name, and
        // neither branch below runs.
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rs = readTab("korisnik");
        int korSektor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
        dodajUslov("SIFRA", korSektor);
        rs = readTab("sektor");
        String nazivSektora = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        // Only NABAVKA users toggle the proposal panel, and only FINANSIJE users toggle the
        // final-solution panel. Users of other sectors leave both panels as they were, hidden
        // since the constructor.
        if (nazivSektora.equalsIgnoreCase("NABAVKA")) {
            if (radioResenje.isSelected()) {
                panelResenje.setVisible(true);
            } else {
                panelResenje.setVisible(false);
            }
        }
        // Example: a FINANSIJE user who selects radioResenjeRek sees that panel. Selecting
        // radioOpis hides it again, while the proposal panel never changes for this user.
        if (nazivSektora.equalsIgnoreCase("FINANSIJE")) {
            if (radioResenjeRek.isSelected()) {
                panelResenjeRek.setVisible(true);
            } else {
                panelResenjeRek.setVisible(false);
            }
        }
    }//</editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" layoutComponentsUnos ">
    protected void layoutComponentsUnos(Container aContainer) {

        // One-column grid of flow rows. Label rows alternate with field rows in the fourth to
        // seventh rows, and the empty dugme panel is placed at the bottom.
        JPanel content = createGridPane(0, 1);
        JPanel borderGlavni = createBorderPane();
        JPanel dugme = createBorderPane();
        JPanel row = createFlowPane();

        //<editor-fold defaultstate="collapsed" desc=" prva row ">
        row.add(SwingUtil.createJLabel("Dok:", 130));
        row.add(txtDok);
        row.add(txtSlobodanDok);
        content.add(row);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" druga row ">
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dobavljač:", 130));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
        content.add(row);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" treca row ">
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum reklamacije:", 130));
        row.add(txtDatumReklamacije);
        row.add(SwingUtil.createJLabel("Odg lice dobavljača:", 130));
        row.add(txtKontaktOsobaD);
        row.add(SwingUtil.createJLabel("Odg lice kupca:", 130));
        row.add(txtKontaktOsobaK);
        content.add(row);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" cetvrta row ">
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr", txtSifra));
        row.add(SwingUtil.createJLabel("Proizvod", txtNomen));
        row.add(SwingUtil.createJLabel("", txtNomenNaziv));
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Cena", txtCijena));
        row.add(SwingUtil.createJLabel("Vrednost", txtVrijednost));
        row.add(SwingUtil.createJLabel("Datum_prijema", txtDatumPrijema));
        content.add(row);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" peta row ">
        row = createFlowPane();
        // A Swing component has one parent, so adding these fields here places them in this row.
        // The previous row keeps only the labels created against them, which gives a header row
        // above a field row.
        row.add(txtSifra);
        row.add(txtNomen);
        row.add(txtNomenNaziv);
        row.add(txtKol);
        row.add(txtCijena);
        row.add(txtVrijednost);
        row.add(txtDatumPrijema);
        content.add(row);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" sesta row ">
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta greške", txtVrstaGreske));
        row.add(SwingUtil.createJLabel("", txtVrstaGreskeNaziv));
        row.add(SwingUtil.createJLabel("Vrsta rešenja", txtVrstaResenja));
        row.add(SwingUtil.createJLabel("Lot broj", txtLotBroj));
        row.add(SwingUtil.createJLabel("Otpremnica broj", txtOtpremnica));
        row.add(SwingUtil.createJLabel("Prijemni list", txtPrijemniList));
        row.add(SwingUtil.createJLabel("Napomena", txtNapomena));
        content.add(row);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc=" sedma row ">
        row = createFlowPane();
        row.add(txtVrstaGreske);
        row.add(txtVrstaGreskeNaziv);
        row.add(txtVrstaResenja);
        row.add(txtLotBroj);
        row.add(txtOtpremnica);
        row.add(txtPrijemniList);
        row.add(txtNapomena);
        content.add(row);
        //</editor-fold>
        borderGlavni.add(content, BorderLayout.NORTH);
        borderGlavni.add(dugme, BorderLayout.SOUTH);
        aContainer.add(borderGlavni);

    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Opis ">
    private JPanel Opis() {

        // Builds the description panel and stores it in panelOpis. Calling it again would replace
        // the field with a new panel, so it is called once from layoutComponentsSaldo.
        JPanel border = createBorderPane();
        JPanel borderDatum = createBorderPane();
        panelOpis = createBorderPane();
        SwingUtil.addTitledBorder(panelOpis, " OPIS NEUSAGLAŠENOSTI: ");

        JPanel row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtOpisNeusaglasenosti, 900, 100), BorderLayout.SOUTH);
        border.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Primio:", 60));
        row.add(txtOdgOsobaOpisa);
        row.add(SwingUtil.createJLabel("Datum:", 277));
        row.add(txtDatumOpisa);
        row.add(SwingUtil.createJLabel("", 60));
        row.add(checkZavrsenoOpis);
        borderDatum.add(row);

        panelOpis.add(border, BorderLayout.NORTH);
        panelOpis.add(borderDatum, BorderLayout.SOUTH);

        return panelOpis;
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Resenje ">
    private JPanel Resenje() {
        JPanel border2 = createBorderPane();
        JPanel borderDatum2 = createBorderPane();
        panelResenje = createBorderPane();
        SwingUtil.addTitledBorder(panelResenje, " PREDLOG REŠENJA REKLAMACIJE: ");
        JPanel row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtPredlogResenja, 900, 100), BorderLayout.SOUTH);
        border2.add(row);
        row = createFlowPane();
        // The complaint method field sits in the proposal panel because zavrsenoResenje requires a
        // non-zero nacinReklamacije along with the proposal text.
        row.add(SwingUtil.createJLabel("Način reklamacije:", 60));
        row.add(txtNacinReklamacije);
        row.add(txtNacinReklamacijeNaziv);
        row.add(SwingUtil.createJLabel("Odgovorna osoba:", 60));
        row.add(txtOdgOsobaResenja);
        row.add(SwingUtil.createJLabel("Datum:"));
        row.add(txtDatumResenja);
        row.add(checkZavrsenoResenje);
        borderDatum2.add(row);
        panelResenje.add(border2, BorderLayout.NORTH);
        panelResenje.add(borderDatum2, BorderLayout.SOUTH);
        return panelResenje;
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Resenje reklamacije ">
    private JPanel ResenjeReklamacije() {
        JPanel border2 = createBorderPane();
        JPanel borderDatum2 = createBorderPane();
        // Stores the final-solution panel in panelResenjeRek for actionPerformed and naEkran.
        // Unlike the other two text areas, its area has no input-check listener.
        panelResenjeRek = createBorderPane();
        SwingUtil.addTitledBorder(panelResenjeRek, " REŠENJE REKLAMACIJE: ");
        JPanel row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtPredlogResenjaRek, 900, 100), BorderLayout.SOUTH);
        border2.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odgovorna osoba:", 60));
        row.add(txtOdgOsobaResenjaRek);
        row.add(SwingUtil.createJLabel("Datum:", 200));
        row.add(txtDatumResenjaRek);
        row.add(SwingUtil.createJLabel("", 60));
        row.add(checkZavrsenoResenjeRek);
        borderDatum2.add(row);
        panelResenjeRek.add(border2, BorderLayout.NORTH);
        panelResenjeRek.add(borderDatum2, BorderLayout.SOUTH);
        return panelResenjeRek;
    }//</editor-fold>

    @Override //<editor-fold defaultstate="collapsed" desc=" saEkrana ">
    public void saEkrana() {
        //datum
        String sql = "SELECT NOW() AS DATUM_ZAHTJEVA";
        // The server time read here is assigned to datumReklamacije and then replaced a few lines
        // below by the parsed text of txtDatumReklamacije.
        CursorTableModel rs = DataCollector.vratiKursorZa(sql, null);
        boolean result = !rs.isEmpty();
        datumReklamacije = result ? rs.getDateAtCol("DATUM_ZAHTJEVA") : null;
        // Integer fields go through strToIntDef with default 0, so empty or non-numeric text
        // becomes 0. The zero checks in unosIspravanDo depend on that mapping.
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        nomen = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
        datumReklamacije = Util.strToDate(txtDatumReklamacije.getText().trim());
        lotBroj = txtLotBroj.getText().trim();
        nacinReklamacije = NumberUtil.strToIntDef(txtNacinReklamacije.getText().trim(), 0);
        otpremnica = txtOtpremnica.getText().trim();
        napomena = txtNapomena.getText().trim();
        liceD = txtKontaktOsobaD.getText().trim();
        liceK = txtKontaktOsobaK.getText().trim();
        prijemniList = NumberUtil.strToIntDef(txtPrijemniList.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.0);
        vrijednost = NumberUtil.strToDoubleDef(txtVrijednost.getText().trim(), 0.0);
        datumPrijema = Util.strToDate(txtDatumPrijema.getText().trim());
        vrstaGreske = NumberUtil.strToIntDef(txtVrstaGreske.getText().trim(), 0);
        vrstaResenja = txtVrstaResenja.getText().trim();
        datumOpis = Util.strToDate(txtDatumOpisa.getText().trim());
        datumResenje = Util.strToDate(txtDatumResenja.getText().trim());
        datumResenjeRek = Util.strToDate(txtDatumResenjaRek.getText().trim());
        opis = txtOpisNeusaglasenosti.getText().trim();
        // Radio states are recorded so naEkran can reapply them after it changes panel visibility.
        opisR = radioOpis.isSelected();
        resenje = txtPredlogResenja.getText().trim();
        resenjeR = radioResenje.isSelected();
        resenjeReklamacije = txtPredlogResenjaRek.getText().trim();
        resenjeRek = radioResenjeRek.isSelected();
        //id komitenta
        dodajUslov("SIFRA", komt);
        // Resolves the typed supplier code to its ID, giving 0 when no komt row has that SIFRA.
        // unosIspravanDo then reports a non-existent supplier only when komt itself is non-zero.
        CursorTableModel rs1 = readTab("komt");
        komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        //id proizvoda
        dodajUslov("SIFRA", nomen);
        // The product lookup also refreshes txtNomenNaziv, so every call to saEkrana rewrites that
        // name field as a side effect.
        rs1 = readTab("nomen");
        nomenid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        String nazivNomen = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";
        txtNomenNaziv.setText(nazivNomen);
        //sifra reklamacije
        dodajUslov("SIFRA", sifra);
        // saEkrana queries the database several times on each call. Because citanje, upis,
        // unosIspravanDo and the stage methods all start with it, those lookups repeat often.
        rs1 = readTab("reklamacija");
        sifraProvjera = !rs1.isEmpty() ? rs1.getIntAtCol("SIFRA") : 0;
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" naEkran ">
    public void naEkran() {
        // slogPronadjen comes from the last citanje. When no record was found, the document field
        // keeps what the user typed while the other header fields are cleared.
        if (slogPronadjen) {
            txtDok.setText(String.valueOf(dok));
        }

        //datum zahtjeva
        String sql = "SELECT NOW() AS DATUM_ZAHTJEVA";
        // A new complaint gets the database server's time as its complaint date, while the three
        // stage dates below default to the client clock through new Date().
        CursorTableModel rs = DataCollector.vratiKursorZa(sql, null);
        boolean result = !rs.isEmpty();
        Date datum_zahtjeva = result ? rs.getDateAtCol("DATUM_ZAHTJEVA") : null;
        txtKomt.setText(slogPronadjen ? komt + "" : "");
        txtDatumReklamacije.setText(slogPronadjen ? Util.formatDate(datumReklamacije) : Util.formatDate(datum_zahtjeva));
        txtKontaktOsobaD.setText(slogPronadjen ? liceD : "");
        txtKontaktOsobaK.setText(slogPronadjen ? liceK : "");
        txtNacinReklamacije.setText(slogPronadjen ? nacinReklamacije + "" : "");
        txtOpisNeusaglasenosti.setText(slogPronadjen ? opis : "");
        txtPredlogResenja.setText(slogPronadjen ? resenje : "");
        txtPredlogResenjaRek.setText(slogPronadjen ? resenjeReklamacije : "");
        txtDatumOpisa.setText(slogPronadjen ? Util.formatDate(datumOpis) : Util.formatDate(new Date()));
        txtDatumResenja.setText(slogPronadjen ? Util.formatDate(datumResenje) : Util.formatDate(new Date()));
        txtDatumResenjaRek.setText(slogPronadjen ? Util.formatDate(datumResenjeRek) : Util.formatDate(new Date()));
        // Checkboxes follow the flags even when no record was found. In that case citanje has
        // already reset all three flags to false.
        checkZavrsenoOpis.setSelected(zavrsen_opis);
        checkZavrsenoResenje.setSelected(zavrsen_resenje);
        checkZavrsenoResenjeRek.setSelected(zavrsen_resenjeRek);
        //naziv nacina reklamacije
        dodajUslov("SIFRA", nacinReklamacije);
        // Shows the name of the complaint method, or an empty name when nacinReklamacije is 0 or
        // unknown.
        rs = readTab("nacin_reklamacije");
        String nazivRek = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        txtNacinReklamacijeNaziv.setText(nazivRek);
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        rs = readTab("korisnik");
        int korSektor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
        dodajUslov("SIFRA", korSektor);
        rs = readTab("sektor");
        String nazivSektora = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        // The same sector lookup as in actionPerformed. For NABAVKA, a selected description button
        // shows only the description panel and a selected proposal button shows only the proposal
        // panel. If both were true, the second branch wins and the description panel ends up
        // hidden.
        if (nazivSektora.equalsIgnoreCase("NABAVKA")) {
            if (radioOpis.isSelected()) {
                panelOpis.setVisible(true);
                radioOpis.setSelected(opisR);
                panelResenje.setVisible(false);
            }
            if (radioResenje.isSelected()) {
                panelResenje.setVisible(true);
                radioResenje.setSelected(resenjeR);
                panelOpis.setVisible(false);
            }
        }
        // FINANSIJE users with the final-solution button selected see only that panel. For sectors
        // other than NABAVKA and FINANSIJE, no panel visibility changes here.
        if (nazivSektora.equalsIgnoreCase("FINANSIJE")) {
            if (radioResenjeRek.isSelected()) {
                panelResenjeRek.setVisible(true);
                radioResenjeRek.setSelected(resenjeRek);
                panelOpis.setVisible(false);
                panelResenje.setVisible(false);
            }
        }
        // Refreshes the supplier and product names through the listeners, then onShow reloads the
        // item list for the current DOK.
        NazivPoKljucuListener.odreagujZa(txtKomt);
        NazivPoKljucuListener.odreagujZa(txtNomen);
        onShow();
    }//</editor-fold>

    @Override //<editor-fold defaultstate="collapsed" desc=" citanje ">
    public boolean citanje() {
        // saEkrana runs first so that dok reflects txtDok. Every other value is then overwritten
        // from the reklamacija_dobavljac cursor read with only DOK as the condition.
        saEkrana();
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("reklamacija_dobavljac");
        slogPronadjen = !rs.isEmpty();
        // Each field falls back to 0, null, "" or false when no row exists, so a later naEkran
        // clears the screen and resets the completion flags.
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        datumReklamacije = slogPronadjen ? rs.getDateAtCol("DATUM_REKLAMACIJE") : null;
        datumOpis = slogPronadjen ? rs.getDateAtCol("DATUM_OPISA") : null;
        datumResenje = slogPronadjen ? rs.getDateAtCol("DATUM_RESENJE") : null;
        datumResenjeRek = slogPronadjen ? rs.getDateAtCol("DATUM_RESENJA_REK") : null;
        nacinReklamacije = slogPronadjen ? rs.getIntAtCol("NACIN_REKLAMACIJE") : 0;
        liceD = slogPronadjen ? rs.getStringAtCol("ODG_LICE_DOB") : "";
        liceK = slogPronadjen ? rs.getStringAtCol("ODG_LICE_KUPCA") : "";
        odgOsobaOpis = slogPronadjen ? rs.getStringAtCol("ODG_OSOBA_OPIS") : "";
        odgOsobaResenje = slogPronadjen ? rs.getStringAtCol("ODG_OSOBA_RESENJE") : "";
        odgOsobaResenjeRek = slogPronadjen ? rs.getStringAtCol("ODG_OSOBA_RESENJE_REK") : "";
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        resenje = slogPronadjen ? rs.getStringAtCol("RESENJE") : "";
        resenjeReklamacije = slogPronadjen ? rs.getStringAtCol("RESENJE_REK") : "";
        zavrsen_opis = slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_OPIS") : false;
        zavrsen_resenje = slogPronadjen ? rs.getBoolIntAtCol("ZAVRSEN_RESENJE") : false;
        zavrsen_resenjeRek = slogPronadjen ? rs.getBoolIntAtCol("ZAVRSENO_RESENJE_REK") : false;
        //id komitenta
        dodajUslov("ID", komtid);
        // Maps the stored supplier ID back to the code shown in txtKomt, giving 0 when the ID has
        // no komt row.
        rs = readTab("komt");
        komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        //ime odgovorne osobe iz opisa reklamacije
        dodajUslov("JAVNA", odgOsobaOpis);
        // ODG_OSOBA_* columns hold the JAVNA key of the user who completed a stage (the stage
        // methods store Procedure.sifra_korisnika there). Each key is turned into korisnik.IME and
        // written straight into its read-only field, so citanje alone refreshes these names.
        rs = readTab("korisnik");
        String ime = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
        txtOdgOsobaOpisa.setText(ime);
        //ime odgovorne osobe iz predloga resenja reklamacije
        dodajUslov("JAVNA", odgOsobaResenje);
        rs = readTab("korisnik");
        String imeResenje = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
        txtOdgOsobaResenja.setText(imeResenje);
        //ime odgovorne osobe iz resenja reklamacije
        dodajUslov("JAVNA", odgOsobaResenjeRek);
        rs = readTab("korisnik");
        String imeResenjeRek = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
        txtOdgOsobaResenjaRek.setText(imeResenjeRek);
        // Returns whether any row exists for the DOK, which is the same value left in
        // slogPronadjen for naEkran.
        return slogPronadjen;
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" upis ">
    public boolean upis() {
        // pnlButtons equals none of the fields tested in unosIspravanDo, so no early-return branch
        // matches and every check runs before anything is written.
        saEkrana();
        if (!unosIspravanDo(pnlButtons)) {
            return false;
        }
        // The item is addressed by both DOK and SIFRA. The stage methods write with DOK alone, so
        // their columns reach every row carrying that document number.
        dodajUslov("DOK", dok);
        dodajUslov("SIFRA", sifra);
        dodajUpis("KOMTID", komtid);
        dodajUpis("NOMENID", nomenid);
        // When the complaint date could not be parsed, the date parsed from the literal
        // "01.01.0001" is written, so this path never passes a null complaint date.
        dodajUpis("DATUM_REKLAMACIJE", datumReklamacije == null ?
            Util.strToDate("01.01.0001") : datumReklamacije);
        dodajUpis("LOT", lotBroj);
        dodajUpis("OTPREMNICA", otpremnica);
        // SIFKOR records the logged-in user's code on each item written through upis.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("NAPOMENA", napomena);
        dodajUpis("ODG_LICE_DOB", liceD);
        dodajUpis("ODG_LICE_KUPCA", liceK);
        dodajUpis("PRIJEMNI_LIST", prijemniList);
        dodajUpis("KOL", kol);
        dodajUpis("CIJENA", cijena);
        dodajUpis("VRIJEDNOST", vrijednost);
        dodajUpis("DATUM_PRIJEMA", datumPrijema);
        dodajUpis("VRSTA_GRESKE", vrstaGreske);
        dodajUpis("VRSTA_RESENJA", vrstaResenja);
        // upis writes the three stage texts but not the ZAVRSEN_* flags, the stage dates, the
        // responsible users or NACIN_REKLAMACIJE. Only the checkbox methods write those.
        dodajUpis("OPIS", opis);
        dodajUpis("RESENJE", resenje);
        dodajUpis("RESENJE_REK", resenjeReklamacije);

        return insertTab("reklamacija_dobavljac");
    } //</editor-fold>

    @Override // <editor-fold defaultstate="collapsed" desc=" onShow ">
    public void onShow() {

        // DOK is passed as a bound parameter. The left join keeps an item whose NOMENID has no
        // product row, showing it with an empty product name.
        ArrayList<Object> params = new ArrayList<>();
        params.add(dok);

        // Column order matters: onItemSelect reads column 0 as SIFRA and column 1 as the product
        // code.
        String SQL_LIST = "SELECT RD.SIFRA, N.SIFRA AS SIFRA_PROIZVODA, N.NAZIV AS PROIZVOD, "
            + "RD.KOL, RD.LOT,RD.OTPREMNICA, RD.PRIJEMNI_LIST, RD.NAPOMENA "
            + "FROM reklamacija_dobavljac AS RD "
            + "LEFT OUTER JOIN nomen AS N ON N.ID=RD.NOMENID "
            + " WHERE RD.DOK=? ";
        pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
        configureTable();
    }//</editor-fold>

    @Override // <editor-fold defaultstate="collapsed" desc=" configureTable ">
    protected void configureTable() {
        // A cursor with no columns leaves the table unchanged, including its previous model.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);
            // SIFRA gets 0 for all three size arguments, so it takes no visible width. It still
            // stays model column 0, which onItemSelect reads.
            SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA_PROIZVODA", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "PROIZVOD", 100, 200, 300);
            SwingUtil.setColumn(tblSpisak, "KOL", 30, 40, 80);
            SwingUtil.setColumn(tblSpisak, "LOT", 30, 40, 80);
            SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 30, 40, 80);
            SwingUtil.setColumn(tblSpisak, "PRIJEMNI_LIST", 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "NAPOMENA", 80, 100, 150);
            super.configureTable();
        }
    } //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" brisanje ">
    public boolean brisanje() {
        // The condition is DOK and SIFRA, so only the selected item of the document is targeted.
        dodajUslov("DOK", dok);
        // dok and sifra must already be current. deletePressed ensures this, because citanjeStavke
        // runs saEkrana before the base class continues.
        dodajUslov("SIFRA", sifra);
        return deleteTab("reklamacija_dobavljac");
    }
    //</editor-fold>

    @Override // <editor-fold defaultstate="collapsed" desc=" deletePressed ">
    public void deletePressed(Component control) {
        // Loads the item for the DOK and SIFRA on screen. When it does not exist, the method
        // returns without a message, and nothing further happens.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        // The prompt names the item number, and declining stops before the base class handles the
        // delete.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + sifra + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(control);
    }//</editor-fold>

    @Override //<editor-fold defaultstate="collapsed" desc=" printPressed ">
    public void printPressed(Component aControl, String aName, final String aReport) {
        // Dispatches on the button name, compared ignoring case. These strings match the captions
        // created in layoutComponentsSaldo.
        if (aName.equalsIgnoreCase("Evidencija komitenata")) {
            saEkrana();
            EvidencijaKomitenata form = new EvidencijaKomitenata(application, komt);
            application.showFrame(form);
            return;
        }
        // Report parameters combine a logo path with the company name, place, address and phone
        // from Procedure.
        if (aName.equalsIgnoreCase("Povratnica")) {

            Map<String, Object> paramsMap = new HashMap<>();
            // Forward slashes in Opcije.staragod are turned into backslashes before the gif path
            // is appended, producing a backslash-separated path.
            paramsMap.put("logo_zapisnik", Opcije.staragod.replace('/', '\\') + "gif\\logo_reklamacija.gif");
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa", Procedure.adresa_preduzeca);
            paramsMap.put("tel", Procedure.telefon_preduzeca);

            ArrayList<Object> params = new ArrayList<>();
            params.add(dok);
            String sql = "SELECT RD.DOK,"
                + "N.NAZIV AS PROIZVOD, RD.KOL, N.SIFRA, RD.LOT,RD.ODOBRENO, RD.NAPOMENA "
                + "FROM reklamacija_dobavljac AS RD "
                + "LEFT OUTER JOIN nomen AS N ON N.ID=RD.NOMENID "
                + "WHERE RD.DOK=?";
            // Uses the flags from the last citanje without reading them again. For example, a
            // finished description with an unfinished proposal shows "Reklamacija nije završena!"
            // and no report.
            if (zavrsen_opis && zavrsen_resenje) {
                new PokreniReport("PovratnicaReklamacijaPiramida", sql, params, paramsMap, application, false, false);
            } else {
                SwingUtil.prikaziObavjestenje(this, "Reklamacija nije završena!");
            }
        }
        // There is no return after the Povratnica block, so control reaches this comparison. It
        // cannot match the same name, so nothing more runs.
        if (aName.equalsIgnoreCase("Odobri")) {
            String sql = "SELECT K.EMAIL, O.KORISNIK from odobravanje AS O "
                + "LEFT OUTER JOIN korisnik AS K ON K.JAVNA=O.KORISNIK ";
            CursorTableModel c_kor = DataCollector.vratiKursorZa(sql, null);
            // Only the KORISNIK of the cursor's current row is used as the approver. When the
            // odobravanje query is empty, it becomes 0.
            int kor = !c_kor.isEmpty() ? c_kor.getIntAtCol("KORISNIK") : 0;

            // Approval is allowed only when that approver equals the logged-in user. Anyone else
            // gets an error and focus returns to the document field.
            if (kor != Procedure.sifra_korisnika) {
                SwingUtil.prikaziNeispravanUnos(this, "Niste ovlašteni da odobravate zahteve!");
                SwingUtil.setFocusTo(txtDok, true);
            } else {
                if (zavrsen_opis && zavrsen_resenje) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite da odobrite reklamaciju?");
                    if (potvrda) {
                        // Marks every row with this DOK as approved, recording the approver and
                        // the current time formatted by formatDateTimeSql. dok is an int, so it is
                        // concatenated into the statement as digits.
                        DataDoCode.izvrsiKod("UPDATE reklamacija_dobavljac SET ODOBRENO=1, "
                            + "ODOBRIO=" + Procedure.sifra_korisnika + ", "
                            + "DATUM_ODOBRAVANJA='" + Util.formatDateTimeSql(new Date()) + "' "
                            + "WHERE DOK =" + dok);
                        SwingUtil.prikaziObavjestenje(this, "Reklamacija je odobrena!");
                    } else {
                        // Declining the prompt writes ODOBRENO=0, so saying no also withdraws an
                        // earlier approval of the document.
                        DataDoCode.izvrsiKod("UPDATE reklamacija_dobavljac SET ODOBRENO=0"
                            + " WHERE DOK =" + dok);
                    }
                } else {
                    SwingUtil.prikaziObavjestenje(this, "Reklamacija nije završena!");
                }
            }
        }
    }

    //</editor-fold>

    @Override // <editor-fold defaultstate="collapsed" desc=" printPressed ">
    public void printPressed(Component aControl) {

        // Main print. One row is built per product code (GROUP BY N.SIFRA), with quantities summed
        // and rounded to 3 decimals. IFNULL turns missing stage dates into empty strings.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("logo_zapisnik", Opcije.staragod.replace('/', '\\') + "gif\\logo_reklamacija.gif");

        ArrayList<Object> params = new ArrayList<>();
        params.add(dok);

        String sql = "SELECT K.SIFRA,R.ODOBRENO, K.NAZIV AS KOMITENT,R.DOK,R.PRIJEMNI_LIST, N.SIFRA , "
            + "N.NAZIV AS PROIZVOD, R.DATUM_REKLAMACIJE,R.LOT, R.OTPREMNICA,ROUND(SUM(R.KOL),3)KOL,"
            + "IFNULL(R.DATUM_OPISA,'')DATUM_OPISA,R.OPIS,KO.IME AS ODG_OSOBA,"
            + "IFNULL(R.DATUM_RESENJE,'')DATUM_RESENJA, R.RESENJE,"
            + "KO2.IME AS ODG_OSOBA2,K3.IME AS ODOBRIO,R.DATUM_ODOBRAVANJA, R.ODG_LICE_DOB, R.ODG_LICE_KUPCA "
            + "FROM reklamacija_dobavljac AS R "
            + "LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID "
            + "LEFT OUTER JOIN nomen AS N ON N.ID=R.NOMENID "
            + "LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=R.ODG_OSOBA_OPIS "
            + "LEFT OUTER JOIN korisnik AS KO2 ON KO2.JAVNA=R.ODG_OSOBA_RESENJE "
            + "LEFT OUTER JOIN korisnik AS K3 ON K3.JAVNA=R.ODOBRIO "
            + "WHERE R.DOK=? "
            + "GROUP BY N.SIFRA";

        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
        
        String brojevi_otpremnica = "";
        String brojevi_prijemnogLista = "";
        // Joins the delivery-note and receipt-list values of all grouped rows, each followed by a
        // comma. For example, rows "15" and "22" give "15,22," with the trailing comma kept.
        for (int i = 0; i < rs.getRowCount(); i++) {
            brojevi_otpremnica += rs.getStringAtCol(i, "OTPREMNICA") + ",";
            brojevi_prijemnogLista += rs.getStringAtCol(i, "PRIJEMNI_LIST") + ",";
        }

        // Cancelling the print dialog returns before any parameter is set. The dialog appears even
        // when the complaint is not finished, and that message only comes afterwards.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "ReklamacijaDobavljacPiramida", this.getTitle());
        if (!sd.execute()) {
            return;
        }
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        // Both stage dates are read from the cursor without a row index, so they come from its
        // current row rather than from each product row.
        paramsMap.put("datum_opisa", Util.strToSQLDate(rs.getStringAtCol("DATUM_OPISA")));
        paramsMap.put("datum_resenja", Util.strToSQLDate(rs.getStringAtCol("DATUM_RESENJA")));
        paramsMap.put("brOtpremnice", brojevi_otpremnica);
        paramsMap.put("brPrijemnogLista", brojevi_prijemnogLista);
        
        // The report is sent to the printer or shown according to the dialog's choices, but only
        // when the description and proposal stages are both finished.
        if (zavrsen_opis && zavrsen_resenje) {
            new PokreniReport("ReklamacijaDobavljacPiramida", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        } else {
            SwingUtil.prikaziObavjestenje(this, "Reklamacija nije završena!");
        }
    }//</editor-fold>

    @Override // <editor-fold defaultstate="collapsed" desc=" posleUspeleAkcije ">
    public void posleUspeleAkcije() {
        // After a successful action, the item list is reloaded and the item fields are blanked
        // (the receipt date resets to today).
        onShow();
        stavkaPronadjena = false;
        naEkranStavku();
        // Validating up to txtSifra reaches the branch that fetches the next free item number
        // within this DOK. That happens only if the header checks before it pass, and a failing
        // check shows its message.
        unosIspravanDo(txtSifra);
        SwingUtil.setFocusTo(txtSifra, true);

    } //</editor-fold>

    @Override // <editor-fold defaultstate="collapsed" desc=" unosIspravanDo ">
    public boolean unosIspravanDo(Component aControl) {
        // sifra is first set from the reklamacija_dobavljac cursor for this DOK. saEkrana then
        // overwrites it from txtSifra, so the database value survives only when aControl is
        // txtDok.
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("reklamacija_dobavljac");
        sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        SystemOut.println("stepeff " + sifra);
        // Checks run in a fixed field order, and a field's branch returns true before its own
        // value is tested. Passing txtKol, for example, enforces document, supplier, complaint
        // date, both contact persons, item number and product, but not quantity.
        if (aControl == txtDok) {
            return true;
        }
        // dok == 0 covers both an empty and a non-numeric document field.
        saEkrana();
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj reklamacije!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // When the item number has no row in the reklamacija table, the stage panels reset to
        // description shown and proposal hidden.
        if (aControl == txtKomt) {
            if (sifraProvjera == 0) {
                panelOpis.setVisible(true);
                panelResenje.setVisible(false);
            }
            return true;
        }
        // A zero code means nothing usable was typed, while a zero komtid with a non-zero code
        // means the code does not exist.
        if (komt == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite komitenta!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        if (komtid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        if (aControl == txtDatumReklamacije) {
            return true;
        }
        if (datumReklamacije == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke!");
            SwingUtil.setFocusTo(txtDatumReklamacije, true);
            return false;
        }
        if (aControl == txtKontaktOsobaD) {
            return true;
        }
        if (liceD.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite odgovorno lice dobavljača!");
            SwingUtil.setFocusTo(txtKontaktOsobaD, true);
            return false;
        }
        if (aControl == txtKontaktOsobaK) {
            return true;
        }
        if (liceK.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite odgovorno lice kupca!");
            SwingUtil.setFocusTo(txtKontaktOsobaK, true);
            return false;
        }
        // Both stage text areas return here, before any item field is checked. Stage texts are
        // never required by this method; the checkbox methods demand them instead.
        if (aControl == txtOpisNeusaglasenosti) {
            return true;
        }
        if (aControl == txtPredlogResenja) {
            return true;
        }
        // For txtSifra, the next free SIFRA among rows with this DOK is filled in through a bound
        // parameter. It returns true without checking sifra.
        if (aControl == txtSifra) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(dok);
            PrviSlobodanBrojListener.pronadji(txtSifra, "REKLAMACIJA_DOBAVLJAC", "SIFRA", " where DOK=?  ", paramsRbr);
            return true;
        }
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNomen) {
            return true;
        }
        if (nomen == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
            SwingUtil.setFocusTo(txtNomen, true);
            return false;
        }
        if (nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod pod tom šifrom!");
            SwingUtil.setFocusTo(txtNomen, true);
            return false;
        }
        if (aControl == txtKol) {
            return true;
        }
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (aControl == txtCijena) {
            return true;
        }
        if (cijena == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite cenu!");
            SwingUtil.setFocusTo(txtCijena, true);
            return false;
        }
        // The value is always recomputed as price times quantity, rounded to 3 decimals. For
        // example, price 12.5 and quantity 3 give 37.5, and any typed value is replaced. upis does
        // not recompute and uses what the field holds.
        if (aControl == txtVrijednost) {
            vrijednost = NumberUtil.round(cijena * kol, 3);
            txtVrijednost.setText(vrijednost + "");
            return true;
        }
        if (vrijednost == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrednost!");
            SwingUtil.setFocusTo(txtVrijednost, true);
            return false;
        }
        if (aControl == txtDatumPrijema) {
            return true;
        }
        if (datumPrijema == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum prijema!");
            SwingUtil.setFocusTo(txtDatumPrijema, true);
            return false;
        }
        if (aControl == txtVrstaGreske) {
            return true;
        }
        if (vrstaGreske == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu greške!");
            SwingUtil.setFocusTo(txtVrstaGreske, true);
            return false;
        }
        // The error-type name field is filled by its NazivPoKljucuListener from VRSTA_GRESKE. An
        // empty name means the typed code matched no row.
        if (txtVrstaGreskeNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji unešena vrsta greške!");
            SwingUtil.setFocusTo(txtVrstaGreske, true);
            return false;
        }
        if (aControl == txtVrstaResenja) {
            return true;
        }
        if (vrstaResenja.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu rešenja!");
            SwingUtil.setFocusTo(txtVrstaResenja, true);
            return false;
        }
        if (aControl == txtLotBroj) {
            return true;
        }
        if (lotBroj.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lot broj!");
            SwingUtil.setFocusTo(txtLotBroj, true);
            return false;
        }
        if (aControl == txtOtpremnica) {
            return true;
        }
        if (otpremnica.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj otpremnice!");
            SwingUtil.setFocusTo(txtOtpremnica, true);
            return false;
        }
        if (aControl == txtPrijemniList) {
            return true;
        }
        // Every check passed, including the last one on the receipt-list number.
        if (prijemniList == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj prijemnog lista!");
            SwingUtil.setFocusTo(txtPrijemniList, true);
            return false;
        }
        return true;
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" zavrsenOpis ">
    public void zavrsenOpis() {
        // Acts only on a tick. It requires a non-empty description, and otherwise shows a message
        // and unticks the box.
        saEkrana();
        if (checkZavrsenoOpis.isSelected()) {
            if (opis.length() > 0) {
                dodajUslov("DOK", dok);
                dodajUpis("OPIS", opis);
                // Inside this branch the box is selected, so the ternary always writes 1.
                dodajUpis("ZAVRSEN_OPIS", checkZavrsenoOpis.isSelected() ? 1 : 0);
                dodajUpis("ODG_OSOBA_OPIS", Procedure.sifra_korisnika);
                dodajUpis("DATUM_OPISA", new Date());
                insertTab("reklamacija_dobavljac");

                SwingUtil.prikaziObavjestenje(this, "Izvršen je upis opisa neusaglašenosti!");
                // Reloads the header and screen so the new flag, date and responsible user show at
                // once, then looks up the sector.
                citanje();
                naEkran();
                dodajUslov("JAVNA", Procedure.sifra_korisnika);
                CursorTableModel rs = readTab("korisnik");
                int korSektor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
                dodajUslov("SIFRA", korSektor);
                rs = readTab("sektor");
                String nazivSektora = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                // Users outside NABAVKA notify the NABAVKA sector. The query matches sector names
                // that contain NABAVKA, while this test needs an exact match ignoring case.
                if (!nazivSektora.equalsIgnoreCase("NABAVKA")) {
                    String sql = "SELECT K.EMAIL FROM korisnik AS K "
                        + "LEFT OUTER JOIN sektor AS S ON S.SIFRA=K.SEKTOR_UGOVORI "
                        + "WHERE S.NAZIV LIKE '%NABAVKA%'";
                    CursorTableModel c_email = DataCollector.vratiKursorZa(sql, null);
                    // komt is the supplier code set by citanje just above, used here only for the
                    // supplier name in the mail text.
                    dodajUslov("SIFRA", komt);
                    rs = readTab("komt");
                    String nazivKomt = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                    String emailOdgLica = "";
                    // Rows with a null EMAIL are skipped, and each kept address is followed by a
                    // comma. With no addresses, a message is shown instead of sending mail.
                    for (int i = 0; i < c_email.getRowCount(); i++) {
                        if (c_email.getValueAt(i, "EMAIL") != null) {
                            emailOdgLica += c_email.getValueAt(i, "EMAIL") + ",";
                        }
                    }
                    if (emailOdgLica.length() > 0) {
                        Mail.sendMail(null, 0, emailOdgLica, "Reklamacija", "Radnik " + Procedure.kor_ime + " je upisao reklamaciju broj " + dok + " za komitenta " + nazivKomt + ".", "", false);
                    } else {
                        SwingUtil.prikaziObavjestenje(this, "Nije upisan email za lice koje je zaduženo za nabavku!");
                    }
                }
            } else {
                SwingUtil.prikaziObavjestenje(this, "Upišite opis!");
                checkZavrsenoOpis.setSelected(false);
            }
        }
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" zavrsenoResenje ">
    public void zavrsenoResenje() {
        // Acts only on a tick and needs both proposal text and a non-zero complaint method.
        // Otherwise it unticks the box and moves focus to the proposal area.
        saEkrana();
        if (checkZavrsenoResenje.isSelected()) {
            if (resenje.length() > 0 && nacinReklamacije != 0) {
                dodajUslov("DOK", dok);
                dodajUpis("RESENJE", resenje);
                dodajUpis("NACIN_REKLAMACIJE", nacinReklamacije);
                dodajUpis("ZAVRSEN_RESENJE", checkZavrsenoResenje.isSelected() ? 1 : 0);
                dodajUpis("DATUM_RESENJE", new Date());
                dodajUpis("ODG_OSOBA_RESENJE", Procedure.sifra_korisnika);
                insertTab("reklamacija_dobavljac");

                SwingUtil.prikaziObavjestenje(this, "Izvršen je upis predloga rešenja reklamacije!");
                // Only citanje runs here, not naEkran, so the checkboxes and stage dates on screen
                // are not refreshed. The person names are, because citanje sets them itself.
                citanje();
                dodajUslov("SIFRA", komt);
                CursorTableModel rs = readTab("komt");
                String komtNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                //slanje emaila
                String sql = "SELECT K.EMAIL from odobravanje AS O "
                    + "LEFT OUTER JOIN korisnik AS K ON K.JAVNA=O.KORISNIK ";
                // The approver's address comes from the cursor's current row and is "" when there
                // is none. It is passed to sendMail as read, with no sector check on the sender.
                CursorTableModel c_kor = DataCollector.vratiKursorZa(sql, null);
                String email = !c_kor.isEmpty() ? c_kor.getStringAtCol("EMAIL") : "";
                Mail.sendMail(null, 0, email, "Odobravanje reklamacije dobavljača", "Upisana je reklamacija broj " + dok + " za dobavljača " + komtNaziv + ". Reklamaciju je potrebno odobriti.", "", false);
                //slanje emaila
                String kontrolaK = "SELECT K.EMAIL FROM korisnik AS K "
                    + "LEFT OUTER JOIN sektor AS S ON S.SIFRA=K.SEKTOR_UGOVORI  "
                    + "WHERE S.NAZIV LIKE '%KONTROLA_KVALITETA%'  OR S.NAZIV LIKE '%LOGISTIKA%' OR S.NAZIV LIKE '%FINANSIJE%'";
                // A second mail goes to users whose sector name contains KONTROLA_KVALITETA,
                // LOGISTIKA or FINANSIJE, joined with commas the same way as in zavrsenOpis.
                CursorTableModel c_kontrola = DataCollector.vratiKursorZa(kontrolaK, null);
                String emailKontrola = "";
                for (int i = 0; i < c_kontrola.getRowCount(); i++) {
                    if (c_kontrola.getValueAt(i, "EMAIL") != null) {
                        emailKontrola += c_kontrola.getValueAt(i, "EMAIL") + ",";
                    }
                }
                Mail.sendMail(null, 0, emailKontrola, "Reklamacija dobavljača", "Završen je upis reklamacije broj " + dok + " za dobavljača " + komtNaziv + ".", "", false);
            } else {
                SwingUtil.prikaziObavjestenje(this, "Upišite predlog rešenja/način reklamacije!");
                checkZavrsenoResenje.setSelected(false);
                SwingUtil.setFocusTo(txtPredlogResenja, true);
            }
        }
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" zavrsenoResenjeRek ">
    public void zavrsenoResenjeRek() {
        // Final solution stage: it needs non-empty text, records the flag, user and date for the
        // DOK, then reloads and redisplays the record. No mail is sent.
        saEkrana();
        if (checkZavrsenoResenjeRek.isSelected()) {
            if (resenjeReklamacije.length() > 0) {
                dodajUslov("DOK", dok);
                dodajUpis("RESENJE_REK", resenjeReklamacije);
                dodajUpis("ZAVRSENO_RESENJE_REK", checkZavrsenoResenjeRek.isSelected() ? 1 : 0);
                dodajUpis("ODG_OSOBA_RESENJE_REK", Procedure.sifra_korisnika);
                dodajUpis("DATUM_RESENJA_REK", new Date());
                insertTab("reklamacija_dobavljac");

                SwingUtil.prikaziObavjestenje(this, "Izvršen je upis rešenja reklamacije!");
                citanje();
                naEkran();
            } else {
                SwingUtil.prikaziObavjestenje(this, "Upišite rešenje!");
                checkZavrsenoResenjeRek.setSelected(false);
            }
        }
    } //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" layoutComponentsSaldo() ">
    protected void layoutComponentsSaldo(Container aContainer) {

        // Builds the stage part of the form: the radio group on top, the three stage panels in the
        // middle and the action buttons at the bottom right.
        JPanel dugmad = createBorderPane();
        JPanel opis = createBorderPane();
        JPanel Resenje = createBorderPane();
        JPanel resenjeRek = createBorderPane();
        JPanel dugme = createBorderPane();
        JPanel textPolja = createBorderPane();
        JPanel textPolja1 = createBorderPane();
        JPanel textPolja2 = createBorderPane();
        JPanel borderGlavni = createBorderPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<>();

        JPanel row = createFlowPane();
        rBtns.add(radioUnos);
        rBtns.add(radioOpis);
        rBtns.add(radioResenje);
        rBtns.add(radioResenjeRek);
        // radioUnos is in the same group, so choosing it deselects the stage buttons, and
        // actionPerformed then hides the description panel.
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 5));
        dugmad.add(row);
        //<editor-fold defaultstate="collapsed" desc=" row 1 ">
        row = createFlowPane();
        // These calls create panelOpis, panelResenje and panelResenjeRek, which the constructors
        // and actionPerformed use afterwards.
        row.add(Opis());
        opis.add(row);

        row = createFlowPane();
        row.add(Resenje());
        Resenje.add(row);

        row = createFlowPane();
        row.add(ResenjeReklamacije());
        resenjeRek.add(row);

        row = createFlowPane();
        // printPressed compares its aName against these same captions.
        row.add(createButton(new DoActionMreza(this, "Povratnica", "")));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Evidencija komitenata", "")));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Odobri", "")));
        dugme.add(row, BorderLayout.EAST);
        //</editor-fold>
        textPolja.add(opis, BorderLayout.NORTH);
        // Proposal and final-solution panels stack on the west side under the description panel.
        textPolja1.add(Resenje, BorderLayout.NORTH);
        textPolja1.add(resenjeRek, BorderLayout.CENTER);
        textPolja2.add(textPolja, BorderLayout.NORTH);
        textPolja2.add(textPolja1, BorderLayout.WEST);
        borderGlavni.add(dugmad, BorderLayout.NORTH);
        borderGlavni.add(textPolja2, BorderLayout.CENTER);
        borderGlavni.add(dugme, BorderLayout.SOUTH);
        aContainer.add(borderGlavni);
    }//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" citanjeStavke ">
    public boolean citanjeStavke() {
        // Reads one item by DOK and SIFRA after saEkrana. When nothing is found, every item field
        // gets its empty default and stavkaPronadjena is false.
        saEkrana();
        dodajUslov("DOK", dok);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("reklamacija_dobavljac");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        lotBroj = stavkaPronadjena ? rs.getStringAtCol("LOT") : "";
        otpremnica = stavkaPronadjena ? rs.getStringAtCol("OTPREMNICA") : "";
        prijemniList = stavkaPronadjena ? rs.getIntAtCol("PRIJEMNI_LIST") : 0;
        napomena = stavkaPronadjena ? rs.getStringAtCol("NAPOMENA") : "";
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0;
        cijena = stavkaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0.0;
        vrijednost = stavkaPronadjena ? rs.getDoubleAtCol("VRIJEDNOST") : 0.0;
        datumPrijema = stavkaPronadjena ? rs.getDateAtCol("DATUM_PRIJEMA") : null;
        vrstaGreske = stavkaPronadjena ? rs.getIntAtCol("VRSTA_GRESKE") : 0;
        vrstaResenja = stavkaPronadjena ? rs.getStringAtCol("VRSTA_RESENJA") : "";

        // Turns the stored product ID back into the code shown in txtNomen, giving 0 when nomenid
        // has no row.
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        nomen = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return stavkaPronadjena;
    }//</editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" naEkranStavku ">
    public void naEkranStavku() {
        // txtSifra is left alone, so after posleUspeleAkcije the item number set by the
        // free-number lookup stays in place.
        txtNomen.setText(stavkaPronadjena ? nomen + "" : "");
        txtLotBroj.setText(stavkaPronadjena ? lotBroj : "");
        txtKol.setText(stavkaPronadjena ? kol + "" : "");
        txtCijena.setText(stavkaPronadjena ? cijena + "" : "");
        txtVrijednost.setText(stavkaPronadjena ? vrijednost + "" : "");
        txtDatumPrijema.setText(stavkaPronadjena ? Util.formatDate(datumPrijema) : Util.formatDate(new Date()));
        txtVrstaGreske.setText(stavkaPronadjena ? vrstaGreske + "" : "");
        txtVrstaResenja.setText(stavkaPronadjena ? vrstaResenja : "");
        txtOtpremnica.setText(stavkaPronadjena ? otpremnica : "");
        txtPrijemniList.setText(stavkaPronadjena ? prijemniList + "" : "");
        txtNapomena.setText(stavkaPronadjena ? napomena : "");
    } //</editor-fold>

    public boolean citanjeTab2() {
        return false;
    }

    public void naEkranTab2() {
    }

    @Override //<editor-fold defaultstate="collapsed" desc=" onItemSelect ">
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Copies the item number and product code of the clicked row into the fields, using
        // toString on the model values.
        txtSifra.setText(pom_kartica.getValueAt(aRow, 0).toString());
        txtNomen.setText(pom_kartica.getValueAt(aRow, 1).toString());
        // In edit mode only the focus moves to the product field. Otherwise the row is read
        // through the listener and the whole row is selected.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNomen, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtNomen);
            // addRowSelectionInterval and addColumnSelectionInterval add to any selection already
            // on the table rather than replacing it.
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    } //</editor-fold>

}
