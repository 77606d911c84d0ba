/*
 * A Swing form for working on a supplier complaint request. Entering a document number loads the
 * complaint header, the person responsible for it and the list of its items. Entering an item
 * number then fills the item panels. Values flow from the widgets into fields through saEkrana.
 * From there upis writes the header row and then the item row, and sends notification mails
 * depending on the options chosen. unosIspravanDo checks fields in screen order and decides who
 * may edit. actionPerformed shows or hides the option panels. Three tables show the document's
 * items, the files attached to the supplier notification and the files of the complaint record.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each editable widget has a mirror field. saEkrana copies widgets into fields, citanje and
 * citanjeStavke fill fields from the database, and naEkran and naEkranStavku copy fields back to
 * the widgets. The PrometFrame hooks overridden here rely on this two-way mirroring, so a new
 * input needs a field, a line in saEkrana and a line in naEkranStavku.
 */
public class ReklamacijeZahtjev extends PrometFrame {
    private static final long serialVersionUID = 1L;

    private JTextField txtDok;
    private JTextField txtDatumResavanjaZapisnika;
    private JTextField txtOdgLice;
    private JTextField txtOdgLiceNaziv;
    private JTextField txtOdgLiceRadMesto;
    private JTextField txtOdgLiceSektor;
    private JTextField txtOdgLiceSluzba;
    private JTextField txtOdgLiceOdeljenje;

    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtGrupaArtikla;
    private JTextField txtBrojPrijemnogLista;
    private JTextField txtGrupaRekNatpis;
    private JTextField txtPodgrupaRekNatpis;
    private JTextField txtKolZaPrijem;
    private JTextField txtPrimljenaKol;
    private JTextField txtUkVredZaRekl;
    private JTextField txtRadiFokusa;

    private JRadioButton radioInfoDa;
    private JRadioButton radioInfoNe;

    private JCheckBox checkSamostalno;
    private JCheckBox checkKontrolaKvaliteta;
    private JCheckBox checkIzmenaDokumenta;
    private JCheckBox checkZatvaranjeReklamacije;
    /**
     * Loaded from the item's ZATVARANJE column by citanjeStavke and never from the screen. While
     * it is true, unosIspravanDo refuses further work on an item whose number appears in the
     * document list.
     */
    private boolean zatvaranjeReklamacije = false;

    private JTextField txtDatumNacinaResavanja;

    private JTextField txtDatumDaNe;
    private JTextArea txtNemaInfoOpis;

    private JCheckBox checkObavestavanjeDobavljaca;
    private JTextArea txtKomentarDogovorSaDobavljacem;
    private JTextField txtDatumSlanjaReklZap;

    private JTextField txtKolicinaReklamacije;

    private JTextField txtRbrFajl;
    private JButton btnDeleteFajl;

    private JCheckBox checkIzlazakDobNaTeren;
    private JTextArea txtKomentarIzlDob;

    private JTextField txtDatumPoslednjeIzmene;

    private JRadioButton radioPovratRobe;
    private JRadioButton radioZadrzavanjeRobeOtpis;
    private JRadioButton radioZadrzavanjeRobeUpotreba;

    private JPanel panelOpis;
    private JPanel panelSamostalno;
    private JPanel panelNacinResavanja;
    private JPanel panelObavestavanjeDobavljaca;
    private JPanel panelIzlazakDobavljaca;
    private JPanel panelIzmenaDokumenta;
    private JPanel panelPredlogResenja;


    /**
     * dok and rbr are read from the screen in saEkrana. reklamacijaid is the ID of the header row;
     * only citanje and upis set it, and the item, file and lot lookups use it as their key.
     * predracid and nomenid are set only by citanjeStavke.
     */
    private int dok = 0;
    private int odgLice = 0;
    private Date datum = null;
    private int reklamacijaid = 0;
    private int rbr = 0;
    private int predracid = 0;
    private int nomenid = 0;

    private int sifran = 0;
    private String nomenNaziv = "";
    private int grupaid = 0;
    private String grupaArtikla = "";

    private int brPrLista = 0;
    private int grupaRek = 0;
    private String grupaRekNatpis = "";
    private int podgrupaRekid = 0;
    private String podgrupaRekNatpis = "";

    private double kol = 0;
    private double primljenaKol = 0;
    private double ukVredZaRekl = 0;
    private boolean infoDaNe = false;
    private Date datumDaNe = null;
    private String opis = "";

    private boolean nacinResavanjaSamostalno = false;
    private boolean nacinResavanjaKontrolaKvaliteta = false;
    /**
     * Set by citanjeStavke before any save. A missing item gives true. A found item gives true
     * only when both SAMOSTALNO and KONTROLA_KVAL are stored as not set. Example: a stored item
     * with SAMOSTALNO=D gives false. upis uses it to send the corrective-measures mail only on the
     * save that first records those measures.
     */
    private boolean prviUpis = false;
    private boolean povrat = false, zadrzavanjeOtpis = false, zadrzavanjeUpotreba = false;
    private Date datumNacinaResavanja = null;

    private boolean obavestenjeDobavljaca = false;
    private Date datumSlanjaReklZap = null;
    private String komentarDogSaDob = "";
    private int rbrFile = 0;
    private String lokacija = "";
    /**
     * Target path of a chosen file, built in either file-chooser branch of printPressed.
     * actionPerformed needs it to be non-empty before the closing checkbox may stay ticked, and
     * upis writes it as FAJL when document change is selected.
     */
    String lokacijaNaServeru = "";
    /**
     * The file picked in printPressed. upisFile reads it later to move the file, so it carries
     * state between the chooser and the save.
     */
    File file = null;

    private boolean izlazakDobavljaca = false;
    private boolean izmenaDokumenta = false;
    /**
     * Both are true when the logged-in user holds one of the two roles queried in the constructor.
     * Such a user may assign another responsible person. Any other user may only work on documents
     * where they are the responsible person.
     */
    private boolean korisnikRukovodioc = false;
    private boolean korisnikRukovodiocKK = false;
    private String komIzlazakDob = "";
    private Date datumPoslednjeIzmene = null;

    private JButton btnTim;

    /**
     * These are field initializers, so they run only after super(aApp) returns. Any cursor
     * assigned while the base constructor was running is replaced here by an empty model.
     * kursorZaListu backs the item list, kursorZaListu1 the notification files and kursorZaListu2
     * the complaint-record files.
     */
    CursorTableModel kursorZaListu = new CursorTableModel();
    CursorTableModel kursorZaListu1 = new CursorTableModel();
    CursorTableModel kursorZaListu2 = new CursorTableModel();

    /**
     * The panel fields used below are assigned only in the layout builders, opis, nacinResavanja
     * and samostalno. They are non-null here only because super(aApp) has already built the
     * layout. Hiding every optional panel leaves just the header, item data and yes/no question
     * visible until actionPerformed reveals more.
     */
    public ReklamacijeZahtjev(Application aApp) {
        super(aApp);

        setTitle(Nazivi.Zahtjev(false) + Nazivi.rješavanja(false) + " reklamacije ");
        panelOpis.setVisible(false);
        panelNacinResavanja.setVisible(false);
        panelSamostalno.setVisible(false);
        panelObavestavanjeDobavljaca.setVisible(false);
        panelIzlazakDobavljaca.setVisible(false);
        panelIzmenaDokumenta.setVisible(false);
        panelPredlogResenja.setVisible(false);

        SwingUtil.setFocusTo(txtDok, true);

        // The query returns the user codes of everyone with either role. The loop then marks the
        // current user as a manager if their code, Procedure.sifra_korisnika, is among them.
        String sql = "SELECT K.JAVNA from korisnik as K WHERE OPIS='RUKOVODIOC NABAVKE' OR OPIS='SUPERVIZOR KONTROLE KVALITETA'";
        CursorTableModel ctm_rukovodioc = DataCollector.vratiKursorZa(sql, null);

        // Every row of the query is compared with the current user, and both flags always
        // get the same value.
        for (int i = 0; i < ctm_rukovodioc.getRowCount(); i++)
            if (ctm_rukovodioc.getIntAtCol(i, "JAVNA") == Procedure.sifra_korisnika) korisnikRukovodioc = true;
        korisnikRukovodiocKK = korisnikRukovodioc;
        // Packing after the panels are hidden sizes the window to the reduced layout.
        pack();

    }

    @Override
    protected void initComponents() {

        // The main table holding the document's items; its model is installed later by
        // configureTable.
        tblSpisak = getTable(560, 250);

        txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // Binds the document browse key handling to txtDok. unosIspravanDo binds it again each
        // time txtDok is validated.
        KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application, potvrda);

        txtOdgLice = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtOdgLice.setDocument(new NumberDocument(6));
        txtOdgLice.addFocusListener(new ProveraUnosaListener(this));


        // The listeners on txtOdgLice run in the order added. The NazivPoKljucuListener below
        // fills txtOdgLiceNaziv from KORISNIK by the JAVNA code. unosIspravanDo treats an empty
        // name field as an unknown person code.
        txtOdgLice.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumResavanjaZapisnika = SwingUtil.createReadOnlyTextField(88);

        txtOdgLiceNaziv = SwingUtil.createReadOnlyTextField(195);
        txtOdgLice.addFocusListener(new NazivPoKljucuListener(txtOdgLice, txtOdgLiceNaziv,
                "KORISNIK", "JAVNA", "NAZIV"));
        txtOdgLice.addKeyListener(KeyListeners.browseKorisnik(txtOdgLice, application));

        txtOdgLiceRadMesto = SwingUtil.createReadOnlyTextField(245);
        txtOdgLiceSektor = SwingUtil.createReadOnlyTextField(245);
        txtOdgLiceSluzba = SwingUtil.createReadOnlyTextField(245);
        txtOdgLiceOdeljenje = SwingUtil.createReadOnlyTextField(245);

        ArrayList<JTextField> paramsRbr = new ArrayList<JTextField>();
        paramsRbr.add(txtDok);

        txtRbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(4));
        // dok is still 0 when this runs. unosIspravanDo binds the browse again with the entered
        // document number once txtRbr passes validation.
        KeyListeners.poveziBrowseReklamacijaArtikal(txtRbr, application, dok, potvrda);

        // pomoćno polje preko kojeg se pokreće čitanje stavke po rednom broju
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        // Losing focus on this zero-width field is what reads an item. onItemSelect triggers the
        // same path directly through CitanjaPoRbrListener.odreagujZa(txtRadiFokusa).
        txtRadiFokusa.addFocusListener(new CitanjaPoRbrListener(this));
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(260);
        txtGrupaArtikla = SwingUtil.createReadOnlyTextField(180);
        txtBrojPrijemnogLista = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtGrupaRekNatpis = SwingUtil.createReadOnlyTextField(311);
        txtPodgrupaRekNatpis = SwingUtil.createReadOnlyTextField(311);
        txtKolZaPrijem = SwingUtil.createReadOnlyTextField(99, SwingConstants.RIGHT);
        txtPrimljenaKol = SwingUtil.createReadOnlyTextField(99, SwingConstants.RIGHT);
        txtKolicinaReklamacije = SwingUtil.createReadOnlyTextField(99,SwingConstants.RIGHT);
        txtUkVredZaRekl = SwingUtil.createReadOnlyTextField(99, SwingConstants.RIGHT);

        radioInfoDa = SwingUtil.createJRadioButton(" DA ", false);
        radioInfoDa.addActionListener(this);
        radioInfoNe = SwingUtil.createJRadioButton(" NE ", false);
        radioInfoNe.addActionListener(this);
        // The date next to the yes/no answer is read-only. actionPerformed fills it with the
        // stored date of an existing item, or with today's date.
        txtDatumDaNe = SwingUtil.createReadOnlyTextField(88);
        txtDatumDaNe.setDocument(new DateDocument());
        txtNemaInfoOpis = SwingUtil.createTextArea();
        txtNemaInfoOpis.addFocusListener(new ProveraUnosaListener(this));
        // Tab inside a text area would insert a tab character, so the next focus target is set to
        // the first button explicitly. The panel title tells the user to press CTRL+TAB.
        txtNemaInfoOpis.setNextFocusableComponent(pnlButtons.getComponent(0));

        checkSamostalno = SwingUtil.createJCheckBox(" SAMOSTALNO ", false);
        checkSamostalno.addActionListener(this);
        checkKontrolaKvaliteta = SwingUtil.createJCheckBox(" KONTROLA KVALITETA ", false);
        checkKontrolaKvaliteta.addActionListener(this);
        txtDatumNacinaResavanja = SwingUtil.createReadOnlyTextField(88);
        txtDatumNacinaResavanja.setDocument(new DateDocument());

        checkObavestavanjeDobavljaca = SwingUtil.createJCheckBox(Nazivi.Obavještenje(false) + " dobavljača", false);
        checkObavestavanjeDobavljaca.addActionListener(this);
        txtKomentarDogovorSaDobavljacem = SwingUtil.createTextArea();
        txtKomentarDogovorSaDobavljacem.addFocusListener(new ProveraUnosaListener(this));

        // Unlike the other dates, the notification sending date is editable. unosIspravanDo
        // requires it when the supplier notification is selected.
        txtDatumSlanjaReklZap = SwingUtil.createSelectAllTextField(83, true);
        txtDatumSlanjaReklZap.setDocument(new DateDocument());
        txtDatumSlanjaReklZap.addFocusListener(new ProveraUnosaListener(this));

        txtRbrFajl = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRbrFajl.setDocument(new NumberDocument(9));
        txtRbrFajl.addFocusListener(new ProveraUnosaListener(this));

        checkIzlazakDobNaTeren = SwingUtil.createJCheckBox("Izlazak dobavljača na teren", false);
        checkIzlazakDobNaTeren.addActionListener(this);
        checkIzmenaDokumenta = SwingUtil.createJCheckBox(" Izmena dokumenta ", false);
        checkIzmenaDokumenta.addActionListener(this);
        checkZatvaranjeReklamacije = SwingUtil.createJCheckBox(" Zatvaranje reklamacije ", false);
        checkZatvaranjeReklamacije.addActionListener(this);
        txtKomentarIzlDob = SwingUtil.createTextArea();
        txtKomentarIzlDob.addFocusListener(new ProveraUnosaListener(this));
        txtKomentarIzlDob.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtDatumPoslednjeIzmene = SwingUtil.createReadOnlyTextField(88);

        radioPovratRobe = SwingUtil.createJRadioButton("POVRAT ROBE", false);
        radioPovratRobe.addActionListener(this);
        radioZadrzavanjeRobeOtpis = SwingUtil.createJRadioButton("ZADRŽAVANJE-OTPIS ROBE", false);
        radioZadrzavanjeRobeOtpis.addActionListener(this);
        radioZadrzavanjeRobeUpotreba = SwingUtil.createJRadioButton("ZADRŽAVANJE-UPOTREBA ROBE", false);
        radioZadrzavanjeRobeUpotreba.addActionListener(this);

        // The action is built with the name "Prikaz zapisnika". The three-argument printPressed
        // matches on that name to open the complaint record.
        btnTim = createButton(new IzvStampaPodatakaAction(this, "Prikaz zapisnika", "ReklamacijeZaArtikle", ImageCache.getIcon("osnova/teka16.gif")));
        btnTim.setFocusable( false );

        // The file delete button goes through deleteDokPressed. That method asks for confirmation
        // before the base class continues and brisanjeDok removes the file row.
        btnDeleteFajl = dugmeZaBrisanjeFajla(new BrisanjeDokAction(this, "Brisanje fajla"));
        btnDeleteFajl.setFocusable( false );
    }


    /**
     * The method ignores the event and recomputes every panel from the current selections.
     * naEkranStavku therefore calls it with null to bring the panels in line with freshly loaded
     * values, and any change here must keep e unread.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (radioInfoNe.isSelected()) {
            panelOpis.setVisible(true);
            // An existing item shows its stored date. A new item, or one whose date is empty,
            // shows today's date. The same rule applies to the DA branch.
            txtDatumDaNe.setText(stavkaPronadjena&&datumDaNe!=null?Util.formatDate(datumDaNe):Util.formatDate(new Date()));

        } else {
            panelOpis.setVisible(false);
        }
        if (radioInfoDa.isSelected()) {
            panelNacinResavanja.setVisible(true);
            txtDatumDaNe.setText(stavkaPronadjena&&datumDaNe!=null?Util.formatDate(datumDaNe):Util.formatDate(new Date()));
        } else {
            panelNacinResavanja.setVisible(false);
        }

        // Ticking any of the three method boxes fills the method date with the stored date or
        // today. This runs whether or not the DA panel is visible.
        if (checkSamostalno.isSelected() || checkKontrolaKvaliteta.isSelected()||checkIzmenaDokumenta.isSelected()) {
            txtDatumNacinaResavanja.setText(stavkaPronadjena&&datumNacinaResavanja!=null?Util.formatDate(datumNacinaResavanja):Util.formatDate(new Date()));}

        // Independent handling needs the answer DA and the SAMOSTALNO box. The proposal panel is
        // only ever shown here; it sits inside panelSamostalno, so hiding panelSamostalno also
        // takes it off screen.
        if (radioInfoDa.isSelected() && checkSamostalno.isSelected()) {
            panelSamostalno.setVisible(true);
            panelPredlogResenja.setVisible(true);
            txtDatumNacinaResavanja.setText(stavkaPronadjena&&datumNacinaResavanja!=null?Util.formatDate(datumNacinaResavanja):Util.formatDate(new Date()));
        } else {
            panelSamostalno.setVisible(false);
        }
        if (radioInfoDa.isSelected() && checkIzmenaDokumenta.isSelected()) {
            panelIzmenaDokumenta.setVisible(true);
        } else {
            panelIzmenaDokumenta.setVisible(false);
        }

        // Net effect of the next three blocks: the notification panel is visible exactly when its
        // box is ticked. Example: with both boxes ticked, it is hidden at the izlazak block and
        // shown again by the combined check.
        if (checkObavestavanjeDobavljaca.isSelected()) {
            panelObavestavanjeDobavljaca.setVisible(true);
        } else {
            panelObavestavanjeDobavljaca.setVisible(false);
        }
        if (checkIzlazakDobNaTeren.isSelected()) {
            panelIzlazakDobavljaca.setVisible(true);
            panelObavestavanjeDobavljaca.setVisible(false);
        } else {
            panelIzlazakDobavljaca.setVisible(false);
        }
        if (checkObavestavanjeDobavljaca.isSelected() && checkIzlazakDobNaTeren.isSelected()) {
            panelObavestavanjeDobavljaca.setVisible(true);
            panelIzlazakDobavljaca.setVisible(true);
        }

        // A complaint can be closed only after a file has been chosen and its target path set.
        // Otherwise the box is unticked again and the user is told a file is needed.
        if(checkZatvaranjeReklamacije.isSelected() && lokacijaNaServeru.length() == 0){
            checkZatvaranjeReklamacije.setSelected(false);
            SwingUtil.prikaziObavjestenje(this, "Potrebno je uneti fajl da bi se reklamacija zatvorila.");

        }
    }

    /**
     * Builds the document number row and the titled block with the responsible person's data. The
     * local panel named dok hides the int field of the same name inside this method only.
     */
    private JPanel buildOsPodaci() {
        JPanel osnovniPodaci = createBorderPane();

        JPanel row = createFlowPane();
        JPanel dok = createGridPane(0, 1);
        row.add(SwingUtil.createJLabel("Dok:", 80));
        row.add(txtDok);
        dok.add(row);

        JPanel content = createGridPane(0, 1);
        SwingUtil.addTitledBorder(content, " PODACI O LICU KOJE " + Nazivi.RJEŠAVA(false) + " REKLAMACIJU ");
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odg. lice:", 77));
        row.add(txtOdgLice);
        row.add(txtOdgLiceNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radno " + Nazivi.mjesto(true), 77));
        row.add(txtOdgLiceRadMesto);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Sektor:", 77));
        row.add(txtOdgLiceSektor);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Služba:", 77));
        row.add(txtOdgLiceSluzba);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 77));
        row.add(txtOdgLiceOdeljenje);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum početka rešavanja reklamacije:", 233));
        row.add(txtDatumResavanjaZapisnika);
        content.add(row);

        osnovniPodaci.add(dok, BorderLayout.NORTH);
        osnovniPodaci.add(content, BorderLayout.SOUTH);

        return osnovniPodaci;
    }

    /**
     * Builds the read-only item block. txtRadiFokusa sits right after txtRbr in the first row, and
     * all other fields in the block are filled by naEkranStavku.
     */
    private JPanel buildArtikal() {
        JPanel borderArtikal = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        SwingUtil.addTitledBorder(borderArtikal, " PODACI O ARTIKLU REKLAMACIJE ");

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr", 90));
        row.add(txtRbr);
        row.add(txtRadiFokusa);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 90));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa artikla:", 90));
        row.add(txtGrupaArtikla);
        row.add(SwingUtil.createJLabel("Br. pr. lista:", 79));
        row.add(txtBrojPrijemnogLista);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa rekl.:", 90));
        row.add(txtGrupaRekNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa rekl.:", 90));
        row.add(txtPodgrupaRekNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kol. iz pr. lista:", 90));
        row.add(txtKolZaPrijem);
        row.add(SwingUtil.createJLabel("Primljena kol.:", 108));
        row.add(txtPrimljenaKol);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kol. reklamacije:", 90));
        row.add(txtKolicinaReklamacije);
        row.add(SwingUtil.createJLabel("Uk. " + Nazivi.vrijed(false) + ". za rekl.:", 108));
        row.add(txtUkVredZaRekl);

        content.add(row);

        borderArtikal.add(content);

        return borderArtikal;
    }

    private JPanel buildZapisnikFilePanel() {
        JPanel contentIstok = createBorderPane();
        SwingUtil.addTitledBorder(contentIstok, " FILE ZAPISNIK ");
        // The complaint-record file table from getTable2, shown on the right of the top row. Its
        // rows come from onShow2.
        contentIstok.add(SwingUtil.wrapInScrollPane(getTable2(220, 100), true, true), BorderLayout.EAST);
        return contentIstok;
    }


    /**
     * Assigns panelOpis, which the constructor and actionPerformed use. It must therefore run
     * during layout, before those use it.
     */
    private JPanel opis() {
        panelOpis = createBorderPane();
        SwingUtil.addTitledBorder(panelOpis, " KOMENTAR NABAVKE: (CTRL+TAB za dalje)");

        JPanel row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtNemaInfoOpis, 980, 100), BorderLayout.CENTER);
        panelOpis.add(row);

        return panelOpis;
    }

    /**
     * Assigns panelNacinResavanja, shown by actionPerformed only when the answer is DA.
     */
    private JPanel nacinResavanja() {
        panelNacinResavanja = createBorderPane();
        SwingUtil.addTitledBorder(panelNacinResavanja, " NAČIN " + Nazivi.RJEŠAVANJA(false) + " REKLAMACIJE ");

        JPanel flow = createFlowPane();
        flow.add(SwingUtil.createJLabel("", 10));
        flow.add(checkSamostalno);
        flow.add(checkKontrolaKvaliteta);
        flow.add(SwingUtil.createJLabel("Datum:", 82));
        flow.add(txtDatumNacinaResavanja);

        panelNacinResavanja.add(flow);

        return panelNacinResavanja;
    }

    /**
     * Creates all five toggled panels and returns panelSamostalno. Supplier notification with its
     * date, comment and file list goes on the left, the field visit comment in the middle, and
     * document change with closing plus the proposal radios on the right.
     */
    private JPanel samostalno() {
        panelSamostalno = createBorderPane();
        panelIzmenaDokumenta = createBorderPane();
        panelObavestavanjeDobavljaca = createBorderPane();
        panelIzlazakDobavljaca = createBorderPane();
        panelPredlogResenja = createBorderPane();
        JPanel zapad = createBorderPane();
        JPanel centar = createBorderPane();
        JPanel istok = createBorderPane();
        JPanel zapadSeverDatum = createGridPane(0, 1);
        JPanel zapadCentarKomentar = createBorderPane();
        JPanel istokCentarKomentar = createBorderPane();
        JPanel istokZapadSever = createGridPane(0, 1);
        SwingUtil.addTitledBorder(panelSamostalno, "PREDUZETE KOREKTIVNE " + Nazivi.MJERE(false));
        JPanel zapadDugme = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(checkObavestavanjeDobavljaca);
        zapadDugme.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum slanja zapisnika:", 100));
        row.add(txtDatumSlanjaReklZap);
        zapadSeverDatum.add(row);

        SwingUtil.addTitledBorder(zapadCentarKomentar, "Komentar:");
        row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtKomentarDogovorSaDobavljacem, 200, 100));
        zapadCentarKomentar.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", 5));
        row.add(txtRbrFajl);
        row.add(SwingUtil.createJLabel(" ", 20));
        // The open button runs the "izbor" branch of printPressed. That branch copies the chosen
        // file into the notification folder and records it through upisFile.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        row.add(btnDeleteFajl);
        istokZapadSever.add(row);

        JPanel file = createBorderPane();
        file.add(istokZapadSever, "North");
        // The notification file table from getTable1. onShow1 fills it with rows for the current
        // complaint and item.
        file.add(SwingUtil.wrapInScrollPane(getTable1(120, 50), true, true), "Center");

        panelObavestavanjeDobavljaca.add(zapadSeverDatum, BorderLayout.NORTH);
        panelObavestavanjeDobavljaca.add(zapadCentarKomentar, BorderLayout.CENTER);
        panelObavestavanjeDobavljaca.add(file, BorderLayout.EAST);

        zapad.add(zapadDugme, BorderLayout.NORTH);
        SwingUtil.addTitledBorder(panelObavestavanjeDobavljaca, "");
        zapad.add(panelObavestavanjeDobavljaca, BorderLayout.SOUTH);




        JPanel centarDugme = createGridPane(0, 1);
        row = createFlowPane();
        row.add(checkIzlazakDobNaTeren);
        centarDugme.add(row);
        SwingUtil.addTitledBorder(istokCentarKomentar, "Komentar:");
        row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtKomentarIzlDob, 200, 100));
        istokCentarKomentar.add(row);

        JPanel istokDugme = createGridPane(0, 1);
        row = createFlowPane();
        row.add(checkIzmenaDokumenta);
        istokDugme.add(row);
        // This second instance replaces the one created at the top of the method. It is the
        // instance added to istok and toggled by actionPerformed.
        panelIzmenaDokumenta = createBorderPane();
        SwingUtil.addTitledBorder(panelIzmenaDokumenta, "");
        JPanel izmenaDokumentacije = createGridPane(0, 1);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Fajl:", 50));
        // The open button runs the "fajl_upis" branch of printPressed. That branch moves the
        // chosen file and saves the item, so the closing checkbox below can then be kept ticked.
        row.add(createButton(new IconDoAction(this, "", "fajl_upis", "osnova/open16.png")));

        izmenaDokumentacije.add(row);
        row = createFlowPane();
        row.add(checkZatvaranjeReklamacije);

        izmenaDokumentacije.add(row);
        panelIzmenaDokumenta.add(izmenaDokumentacije);

        istok.add(istokDugme, BorderLayout.NORTH);
        istok.add(panelIzmenaDokumenta, BorderLayout.CENTER);

        JPanel row1 = createFlowPane();

        row1.add(istok, BorderLayout.WEST);
        row1.add(panelPredlogResenja, BorderLayout.EAST);

        SwingUtil.addTitledBorder(panelIzlazakDobavljaca, "");
        panelIzlazakDobavljaca.add(istokCentarKomentar, BorderLayout.CENTER);

        centar.add(centarDugme, BorderLayout.NORTH);
        centar.add(panelIzlazakDobavljaca, BorderLayout.SOUTH);

        SwingUtil.addTitledBorder(panelPredlogResenja, "PREDLOG REŠENJA");
        JPanel dugmad = createGridPane(0, 1);

        // The three solution options. Ticking any of them makes upis open the solution-proposal
        // form after a successful save.
        ArrayList<JRadioButton> rBtnsPredlogResenja = new ArrayList<JRadioButton>();
        rBtnsPredlogResenja.add(radioPovratRobe);
        rBtnsPredlogResenja.add(radioZadrzavanjeRobeOtpis);
        rBtnsPredlogResenja.add(radioZadrzavanjeRobeUpotreba);
        dugmad.add(SwingUtil.createRadioGroupPane(rBtnsPredlogResenja, 3, 1));

        panelPredlogResenja.add(dugmad, BorderLayout.NORTH);

        panelSamostalno.add(zapad, BorderLayout.WEST);
        panelSamostalno.add(centar, BorderLayout.CENTER);
        panelSamostalno.add(row1, BorderLayout.EAST);

        return panelSamostalno;
    }

    /**
     * The bottom row holds the record view button and the date of the item's last change, which
     * citanjeStavke loads from DATIZMZAH.
     */
    @Override
    protected void layoutComponentsSaldo(final Container aContainer) {
        JPanel row = createFlowPane(0, 0);

        row.add(btnTim);
        row.add(SwingUtil.createJLabel("Datum poslednje " + Nazivi.izmjene(true), 700));
        row.add(txtDatumPoslednjeIzmene);


        aContainer.add(row);
    }

    /**
     * Assembles the whole entry area. Header, item and record files go north, the yes/no question
     * and resolution method go in the middle, and the comment and corrective measures go south.
     * Calling opis() and samostalno() here is what creates the toggled panel fields.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel sve = createBorderPane();
        JPanel podaci = createBorderPane();
        JPanel sredina = createBorderPane();
        JPanel dugmad = createBorderPane();
        JPanel samostalno = createBorderPane();
        SwingUtil.addTitledBorder(dugmad, "DA LI FORM ZA UNOS REKLAMACIJE SADRŽI SVE INFORMACIJE?");
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        JPanel flow = createFlowPane();

        flow.add(SwingUtil.createJLabel("", 30));
        rBtns.add(radioInfoDa);

        rBtns.add(radioInfoNe);

        flow.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        flow.add(SwingUtil.createJLabel("Datum: ", 125));
        flow.add(txtDatumDaNe);

        dugmad.add(flow);
        samostalno.add(opis(), BorderLayout.NORTH);
        samostalno.add(samostalno(), BorderLayout.WEST);

        podaci.add(buildOsPodaci(), BorderLayout.WEST);
        podaci.add(buildArtikal(), BorderLayout.CENTER);
        podaci.add(buildZapisnikFilePanel(), BorderLayout.EAST);
        sredina.add(dugmad, BorderLayout.WEST);
        sredina.add(nacinResavanja(), BorderLayout.EAST);
        sve.add(podaci, BorderLayout.NORTH);
        sve.add(sredina, BorderLayout.CENTER);
        sve.add(samostalno, BorderLayout.SOUTH);

        aContainer.add(sve);
    }

    /**
     * Rebuilds the item list for the current company and document number. citanje calls it before
     * it has read the header, so dok must already come from saEkrana. It ends by refreshing the
     * two file lists as well.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(dok);

        // Column order matters. RBR must stay first (index 0) and FAJL eighth (index 7), because
        // onItemSelect and unosIspravanDo read them by position. KOL sums the lot quantities of
        // the same complaint and item. LOT_BROJ is a one-space column that the loop below
        // overwrites.
        String sql_list = "select RS.RBR, " +
                "R.DATRESAV as DATUM, " +
                "N.SIFRA AS ARTIKAL, " +
                "N.NAZIV AS NAZIV_ARTIKLA, " +
                "RG.NAZIV AS GRUPA_REKLAMACIJE, " +
                "RPG.NAZIV AS PODGRUPA_REKLAMACIJE, " +
                "' ' as LOT_BROJ, " +
                "RS.FAJL, " +
                "K.SIFRA AS SIFRAK, " +
                "R.ID, " +
                "(SELECT SUM(KOLICINA) FROM reklamacija_lotbr WHERE REKLAMACIJAID=R.ID AND RBR_REKL=RS.RBR GROUP BY REKLAMACIJAID) AS KOL, " +
                "R.CHECK_MAIL " +
                " FROM reklamacija_dobs AS RS " +
                " LEFT OUTER JOIN reklamacija_dob as R ON RS.REKLAMACIJAID=R.ID" +
                " LEFT OUTER JOIN nomen as N ON RS.NOMENID=N.ID" +
                " LEFT OUTER JOIN komt as K on R.KOMTID=K.ID" +
                " LEFT OUTER JOIN reklamacije_grupa as RG ON RS.GRUPAREKL=RG.SIFRA " +
                " LEFT OUTER JOIN reklamacije_podgrupa as RPG ON RS.PODGRREKLID=RPG.ID " +
                " WHERE R.SIFRAP=? AND R.DOK=? " +
                " ORDER BY RS.RBR";
        kursorZaListu = DataCollector.vratiKursorZa(sql_list, params);

        // Lots are looked up by REKLAMACIJAID and the row's RBR, so each row lists the lots of
        // its own item. Lots A and B give "(A) (B) ".
        for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
            params = new ArrayList<Object>();
            params.add(kursorZaListu.getIntAtCol(i, "ID"));
            params.add(kursorZaListu.getIntAtCol(i, "RBR"));
            String SQL_LIST_LOT = "SELECT RL.RBR_LOT, " +
                    "RL.NAZIV AS 'NAZIV', " +
                    "RL.KOLICINA " +
                    " from reklamacija_lotbr as RL " +
                    " LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RL.REKLAMACIJAID " +
                    " WHERE RL.REKLAMACIJAID=? AND RL.RBR_REKL=? " +
                    "order by RL.RBR_LOT";
            CursorTableModel c_lot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
            String pom_lot = "";
            for (int j = 0; j < c_lot.getRowCount(); j++) {
                pom_lot +=  "(" +c_lot.getStringAtCol(j,"NAZIV") + ")"+" ";
            }
            // The composed lot text is written into the cursor's own column, so the table shows it
            // without another query.
            kursorZaListu.setValueAt(pom_lot, i, "LOT_BROJ");
        }

        // The list is reinstalled first. The file lists are then queried with whatever
        // reklamacijaid and rbr the form currently holds.
        configureTable();
        onShow1();
        onShow2();

    }

    /**
     * Loads the notification files of the current complaint and item. Before a header and item
     * have been read both keys are 0, and the query runs with those zeros.
     */
    void onShow1() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(reklamacijaid);
        params.add(rbr);
        String sql_lokacija = "SELECT RL.RBR AS RBR, " +
                "RL.LOKACIJA " +
                "FROM reklamacija_lokacija_mera as RL " +
                "LEFT OUTER JOIN reklamacija_dobs as RDS on RDS.REKLAMACIJAID=RL.REKLAMACIJAID and RDS.RBR=RL.RBR_REKL " +
                " WHERE RL.REKLAMACIJAID=? AND RL.RBR_REKL=? order by RL.RBR";
        // Column 1 of this result is LOKACIJA, which onItemSelect opens in edit mode.
        kursorZaListu1 = DataCollector.vratiKursorZa(sql_lokacija, params);
        configureTable1();

    }

    /**
     * Loads the complaint-record files for the current complaint and item. RBR_LOK is aliased to
     * RBR so the column widths below can address it.
     */
    void onShow2() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(reklamacijaid);
        params.add(rbr);
        String sql_lokacija_zapisnik = "SELECT LZ.RBR_LOK as RBR, " +
                "LZ.NAZIV, " +
                "LZ.LOKACIJA " +
                "from reklamacija_lokacija_zapisnik as LZ " +
                " LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=LZ.REKLAMACIJAID AND RDS.RBR=LZ.RBR_REK " +
                " WHERE LZ.REKLAMACIJAID=? AND LZ.RBR_REK=? ORDER BY LZ.RBR_LOK";
        // Column 2 of this result is LOKACIJA, which onItemSelect opens on any selection.
        kursorZaListu2 = DataCollector.vratiKursorZa(sql_lokacija_zapisnik, params);
        configureTable2();

    }

    @Override
    protected void configureTable() {
        // A cursor with no columns is not installed, and the table keeps its previous model. Zero
        // widths keep DATUM, SIFRAK, ID and CHECK_MAIL in the model but out of view; printPressed
        // reads SIFRAK from it.
        if (kursorZaListu.getColumnCount() != 0) {

            tblSpisak.setModel(kursorZaListu);
            tblSpisak.setName("tblSpisak");
            SwingUtil.setColumn(tblSpisak, "RBR", 10, 30, 50);
            SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "NAZIV ARTIKLA", 100, 180, 250);
            SwingUtil.setColumn(tblSpisak, "GRUPA_REKLAMACIJE", "GRUPA REKL", 100, 170, 220);
            SwingUtil.setColumn(tblSpisak, "PODGRUPA_REKLAMACIJE", "PODGRUPA REKL", 100, 170, 220);
            SwingUtil.setColumn(tblSpisak, "LOT_BROJ", "LOT BROJEVI", 50, 140, 160);
            SwingUtil.setColumn(tblSpisak, "FAJL", "FAJL ZATVARANJA REKLAMACIJE", 100, 200, 300);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", "KOL. REKLAMACIJE", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "CHECK_MAIL", 0, 0, 0);

            super.configureTable();
        }
    }

    @Override
    protected void configureTable1() {
        // Same guard as configureTable. The base configuration also runs only when the model was
        // installed.
        if (kursorZaListu1.getColumnCount() != 0) {

            tblSpisak1.setModel(kursorZaListu1);
            tblSpisak1.setName("tblSpisak1");
            SwingUtil.setColumn(tblSpisak1, "RBR", 10, 30, 40);
            SwingUtil.setColumn(tblSpisak1, "LOKACIJA", 80, 90, 110);
            super.configureTable1();
        }

    }

    @Override
    protected void configureTable2() {
        // Unlike the other two tables, the base configureTable2 runs even when the cursor has no
        // columns.
        if (kursorZaListu2.getColumnCount() != 0) {

            tblSpisak2.setModel(kursorZaListu2);
            tblSpisak2.setName("tblSpisak2");
            SwingUtil.setColumn(tblSpisak2, "RBR", 10, 20, 30);
            SwingUtil.setColumn(tblSpisak2, "NAZIV", 40, 50, 80);
            SwingUtil.setColumn(tblSpisak2, "LOKACIJA", 90, 100, 120);
        }
        super.configureTable2();

    }

    /**
     * Metoda zaduzena za citanje postojece stavke
     * na osnovu parametara prosledjenih u metodi saEkrana().
     *
     * @return true ako je stavka pronadjena inace false
     */
    @Override
    public boolean citanjeStavke() {
        // Refreshes rbr and the other screen values. reklamacijaid is not read from the screen and
        // must already hold the header ID set by citanje.
        saEkrana();
        // Each lookup below sets its own conditions right before its readTab. The item row is
        // keyed by the complaint ID and the item number.
        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("reklamacija_dobs");
        stavkaPronadjena = !rs.isEmpty();

        // If the item is missing, every ID falls back to 0. The later lookups then search for ID 0
        // and mostly yield empty names and zero quantities.
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        predracid= stavkaPronadjena ? rs.getIntAtCol("PREDRACID") : 0;
        grupaRek = stavkaPronadjena ? rs.getIntAtCol("GRUPAREKL") : 0;
        podgrupaRekid = stavkaPronadjena ? rs.getIntAtCol("PODGRREKLID") : 0;
        // The line number in the receiving document, needed only to find the matching predracs row
        // below.
        int predracsRbr= stavkaPronadjena ? rs.getIntAtCol("PREDRACSRBR") : 0;
        ukVredZaRekl = !rs.isEmpty() ? rs.getDoubleAtCol("UK_VRED_ZA_REKL") : 0;
        infoDaNe = stavkaPronadjena ? rs.getBoolEunAtCol("INFODANE").booleanValue() : false;
        datumDaNe = stavkaPronadjena ? rs.getDateAtCol("DATDANE") : null;
        nacinResavanjaSamostalno = stavkaPronadjena ? rs.getBoolEunAtCol("SAMOSTALNO").booleanValue() : false;
        nacinResavanjaKontrolaKvaliteta = stavkaPronadjena ? rs.getBoolEunAtCol("KONTROLA_KVAL").booleanValue() : false;
        datumNacinaResavanja = stavkaPronadjena ? rs.getDateAtCol("DATNACRESAV") : null;
        prviUpis = stavkaPronadjena ? (nacinResavanjaSamostalno != true && nacinResavanjaKontrolaKvaliteta != true):true;
        // A stored text that reads "null" is turned into an empty string so it does not appear in
        // the text areas. The two comment columns below get the same treatment.
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS").equals("null") ? "" : rs.getStringAtCol("OPIS") : "";
        obavestenjeDobavljaca = stavkaPronadjena ? rs.getBoolEunAtCol("OBAVESTENJE").booleanValue() : false;
        datumSlanjaReklZap = stavkaPronadjena ? rs.getDateAtCol("DATSLANJAZAP") : null;
        komentarDogSaDob = stavkaPronadjena ? rs.getStringAtCol("KOMOBAVDOB").equals("null") ? "" : rs.getStringAtCol("KOMOBAVDOB") : "";
        izlazakDobavljaca = stavkaPronadjena ? rs.getBoolEunAtCol("IZLAZAK").booleanValue() : false;
        komIzlazakDob = stavkaPronadjena ? rs.getStringAtCol("KOMMERA").equals("null") ? "" : rs.getStringAtCol("KOMMERA") : "";
        izmenaDokumenta = stavkaPronadjena ? rs.getBoolEunAtCol("IZMENA_DOK").booleanValue() : false;
        zatvaranjeReklamacije = stavkaPronadjena ? rs.getBoolEunAtCol("ZATVARANJE").booleanValue() : false;
        datumPoslednjeIzmene = stavkaPronadjena ? rs.getDateAtCol("DATIZMZAH") : null;
        povrat = stavkaPronadjena ? rs.getBoolEunAtCol("POVRAT").booleanValue() : false;
        zadrzavanjeOtpis = stavkaPronadjena ? rs.getBoolEunAtCol("Z_OTPIS").booleanValue() : false;
        zadrzavanjeUpotreba = stavkaPronadjena ? rs.getBoolEunAtCol("Z_UPOTREBA").booleanValue() : false;
        // From the item the chain runs: article (nomen) gives code, name and group ID, the group
        // gives its name, then come the receiving document, its line, the complaint group and
        // subgroup.
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");

        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        nomenNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        grupaid = !rs.isEmpty() ? rs.getIntAtCol("GRUPAID") : 0;

        dodajUslov("ID", grupaid);
        rs = readTab("grupa");

        grupaArtikla = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        dodajUslov("ID", predracid);
        rs = readTab("predrac");

        brPrLista = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;

        // The receiving document line is matched by the document ID and the line number saved in
        // the complaint item.
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", predracsRbr);
        rs = readTab("predracs");

        kol = !rs.isEmpty() ? rs.getDoubleAtCol("KOL") : 0;
        primljenaKol = stavkaPronadjena ? rs.getDoubleAtCol("KOLPRIJEM") : 0;

        dodajUslov("SIFRA", grupaRek);
        rs = readTab("reklamacije_grupa");

        grupaRekNatpis = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        dodajUslov("ID", podgrupaRekid);
        rs = readTab("reklamacije_podgrupa");

        podgrupaRekNatpis = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR_REKL", rbr);
        CursorTableModel rs1 = readTab("reklamacija_lotbr");
        // The lot quantities of this item are summed and rounded to two decimals. Example: lots of
        // 2.5 and 1.333 sum to 3.833, which is shown as 3.83.
        Map<String, Double> saldoKolicineLot = Procedure.vratiSaldoZaKolone(rs1, new String[]{"KOLICINA"});
        txtKolicinaReklamacije.setText(NumberUtil.formatNumber(NumberUtil.round(saldoKolicineLot.get("KOLICINA").doubleValue(), 2)).trim());

        return stavkaPronadjena;
    }

    /**
     * The form has no second tab, so this read never finds anything.
     */
    @Override
    public boolean citanjeTab2() {
        return false;
    }

    @Override
    public void naEkranStavku() {
        // Each widget takes the loaded value when an item was found and is cleared otherwise.
        // txtRbr, txtDok and txtOdgLice are not touched, so the keys entered stay on screen.
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        txtSifranNatpis.setText(stavkaPronadjena ? nomenNaziv : "");
        txtGrupaArtikla.setText(stavkaPronadjena ? grupaArtikla : "");
        txtBrojPrijemnogLista.setText(stavkaPronadjena ? brPrLista + "" : "");
        txtGrupaRekNatpis.setText(stavkaPronadjena ? grupaRekNatpis + "" : "");
        txtPodgrupaRekNatpis.setText(stavkaPronadjena ? podgrupaRekNatpis + "" : "");

        txtKolZaPrijem.setText(stavkaPronadjena ? kol + "" : "");
        txtPrimljenaKol.setText(stavkaPronadjena ? primljenaKol + "" : "");
        txtUkVredZaRekl.setText(stavkaPronadjena ? ukVredZaRekl + "" : "");
        // For a missing item both radios are cleared. The actionPerformed call at the end then
        // hides both the comment panel and the method panel.
        radioInfoDa.setSelected(stavkaPronadjena ? infoDaNe : false);
        radioInfoNe.setSelected(stavkaPronadjena ? !infoDaNe : false);
        txtNemaInfoOpis.setText(stavkaPronadjena ? opis + "" : "");
        txtDatumDaNe.setText(stavkaPronadjena ? Util.formatDate(datumDaNe) : "");
        checkSamostalno.setSelected(stavkaPronadjena ? nacinResavanjaSamostalno : false);
        checkKontrolaKvaliteta.setSelected(stavkaPronadjena ? nacinResavanjaKontrolaKvaliteta : false);
        txtDatumNacinaResavanja.setText(stavkaPronadjena ? Util.formatDate(datumNacinaResavanja) : "");
        txtRbrFajl.setText(stavkaPronadjena ?  rbrFile + "" : "");
        checkObavestavanjeDobavljaca.setSelected(stavkaPronadjena ? obavestenjeDobavljaca : false);
        // A missing item still shows today's date as the notification sending date, so the field
        // is prefilled for new entries.
        txtDatumSlanjaReklZap.setText(stavkaPronadjena ? Util.formatDate(datumSlanjaReklZap) : Util.formatDate(new Date()));
        txtKomentarDogovorSaDobavljacem.setText(stavkaPronadjena ? komentarDogSaDob + "" : "");
        checkIzlazakDobNaTeren.setSelected(stavkaPronadjena ? izlazakDobavljaca : false);
        txtKomentarIzlDob.setText(stavkaPronadjena ? komIzlazakDob + "" : "");
        checkIzmenaDokumenta.setSelected(stavkaPronadjena ? izmenaDokumenta : false);
        checkZatvaranjeReklamacije.setSelected(stavkaPronadjena ? zatvaranjeReklamacije : false);
        radioPovratRobe.setSelected(stavkaPronadjena ? povrat : false);
        radioZadrzavanjeRobeOtpis.setSelected(stavkaPronadjena ? zadrzavanjeOtpis : false);
        radioZadrzavanjeRobeUpotreba.setSelected(stavkaPronadjena ? zadrzavanjeUpotreba : false);

        txtDatumPoslednjeIzmene.setText(stavkaPronadjena ? Util.formatDate(datumPoslednjeIzmene) : "");

        // onShow already refreshes both file lists. The extra onShow2 and the
        // actionPerformed(null) call bring the record list and the panel visibility into line with
        // the values just shown.
        onShow();
        onShow2();
        actionPerformed(null);
    }

    @Override
    public void naEkranTab2() {

    }

    /**
     * The item row is not removed. The screen is cleared as for a missing item, the cleared values
     * are read back, and upis writes them under the same keys, because txtDok and txtRbr are left
     * as they were.
     */
    @Override
    public boolean brisanje() {
        stavkaPronadjena = false;
        naEkranStavku();
        saEkrana();

        return upis();
    }

    /**
     * Removes one notification file row, keyed by complaint ID, item number and file number, then
     * reloads that list. The file on disk is not touched here.
     */
    @Override
    public boolean brisanjeDok() {

        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR_REKL", rbr);
        dodajUslov("RBR", rbrFile);

        boolean result = deleteTab("reklamacija_lokacija_mera");
        SwingUtil.setFocusTo(txtRbrFajl, true);

        onShow1();
        return result;
    }

    /**
     * Without a loaded item there is nothing to delete. The confirmation names the file number and
     * article so the user sees what will go.
     */
    @Override
    public void deleteDokPressed(Component control) {
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Fajl rbr " + rbrFile + " za artikal \"" + nomenNaziv + "\".");
        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);
    }

    /**
     * Builds a button in the form's colours. Sizes scale with Procedure.fh: below 1 it gets a
     * fixed 95x16 size and a plain 9-point font, otherwise a bold font of fh*9 points, so fh=1.5
     * gives 13 points.
     */
    protected JButton dugmeZaBrisanjeFajla(Action aAction) {
        JButton button = new JButton(aAction);
        button.setBackground(bojaDugmeta);

        if (Procedure.fh < 1)
        {
            button.setPreferredSize(new Dimension(95, 16));
            button.setFont(new Font("SansSerif", Font.PLAIN, 9));
        }
        else
        {
            button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 9), 7)));
        }
        button.setForeground(bojaNatpisaDugmeta);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        return button;
    }

    /**
     * Asks for confirmation naming the article code before the base delete continues, which in
     * turn leads to brisanje.
     */
    @Override
    public void deletePressed(Component aControl) {
        SystemOut.println(stavkaPronadjena + "brisanje");

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Podatke o artiklu \"" + sifran + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);

    }


    /**
     * Order matters. saEkrana supplies dok, onShow fills the item list, and only then is the
     * header read. A zero dok returns false without a message. A non-zero dok that matches no
     * header clears the field and returns focus to it.
     */
    @Override
    public boolean citanje() {

        saEkrana();
        onShow();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("reklamacija_dob");
        slogPronadjen = !rs.isEmpty();

        if (!slogPronadjen && dok != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji zahtjev pod navedenim brojem dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            txtDok.setText("");
            return false;
        }
        // A header without a start date, or no header at all, gets today's date. upis writes it
        // back when it saves.
        datum = slogPronadjen&&rs.getDateAtCol("DATRESAV")!=null ?rs.getDateAtCol("DATRESAV") : new Date();
        reklamacijaid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        odgLice = slogPronadjen ? rs.getIntAtCol("SIFKORRES") : 0;
        // The responsible person's job data come from another schema. The user's personnel number
        // finds the worker, whose IDs then give the job position, sector, service and department
        // names.
        dodajUslov("JAVNA", odgLice);
        rs = readTab("korisnik");
        int personalniBroj = !rs.isEmpty() ? rs.getIntAtCol("PERSONALNI_BROJ") : 0;

        SystemOut.println(personalniBroj + "personalniBroj");

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", personalniBroj);
        rs = readTab("baza_plate_piramida_230703.radnici");

        int radnomestoid = !rs.isEmpty() ? rs.getIntAtCol("RADNOMESTOID") : 0;
        int orgid = !rs.isEmpty() ? rs.getIntAtCol("ORGID") : 0;
        int sluzbaid = !rs.isEmpty() ? rs.getIntAtCol("SLUZBAID") : 0;
        int odjeljenjeid = !rs.isEmpty() ? rs.getIntAtCol("ODJELJENJEID") : 0;

        dodajUslov("ID" , radnomestoid);
        rs = readTab("baza_plate_piramida_230703.radnomesto");
        txtOdgLiceRadMesto.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");

        dodajUslov("ID" , orgid);
        rs = readTab("baza_plate_piramida_230703.org");
        txtOdgLiceSektor.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");

        dodajUslov("ID" , sluzbaid);
        rs = readTab("baza_plate_piramida_230703.sluzba");
        txtOdgLiceSluzba.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");

        dodajUslov("ID" , odjeljenjeid);
        rs = readTab("baza_plate_piramida_230703.odjeljenje");
        txtOdgLiceOdeljenje.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");

        // onShow at the start ran with the previous reklamacijaid. These calls reload the file
        // lists now that the header ID is known.
        onShow1();
        onShow2();
        return slogPronadjen;

    }

    @Override
    public void naEkran() {
        // txtDok is rewritten only for a found header, so a typed number is not replaced by 0.
        if (slogPronadjen) {
            txtDok.setText(dok + "");
        }

        txtDatumResavanjaZapisnika.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
        txtOdgLice.setText(slogPronadjen ? odgLice + "" : "");

        // A known person code triggers the name lookup listener to fill the name field. Without
        // one, the name field is cleared directly.
        if (odgLice != 0)
            NazivPoKljucuListener.odreagujZa(txtOdgLice);
        else
            txtOdgLiceNaziv.setText("");
    }

    /**
     * Blank or non-numeric numbers become 0 through strToIntDef. reklamacijaid, datum, datumDaNe,
     * datumNacinaResavanja and zatvaranjeReklamacije are not read here; they keep the values from
     * the last read.
     */
    @Override
    public void saEkrana() {
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        odgLice = NumberUtil.strToIntDef(txtOdgLice.getText().trim(), 0);

        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        infoDaNe = radioInfoDa.isSelected();

        nacinResavanjaSamostalno = checkSamostalno.isSelected();
        nacinResavanjaKontrolaKvaliteta = checkKontrolaKvaliteta.isSelected();

        opis = txtNemaInfoOpis.getText().trim();

        obavestenjeDobavljaca = checkObavestavanjeDobavljaca.isSelected();

        datumSlanjaReklZap = Util.strToDate(txtDatumSlanjaReklZap.getText().trim());
        komentarDogSaDob = txtKomentarDogovorSaDobavljacem.getText().trim();

        rbrFile = NumberUtil.strToIntDef(txtRbrFajl.getText().trim(), 0);
        izlazakDobavljaca = checkIzlazakDobNaTeren.isSelected();

        komIzlazakDob = txtKomentarIzlDob.getText().trim();

        izmenaDokumenta = checkIzmenaDokumenta.isSelected();
        povrat = radioPovratRobe.isSelected();
        zadrzavanjeOtpis = radioZadrzavanjeRobeOtpis.isSelected();
        zadrzavanjeUpotreba = radioZadrzavanjeRobeUpotreba.isSelected();

        datumPoslednjeIzmene = Util.strToDate(txtDatumPoslednjeIzmene.getText().trim());
    }

    @Override
    public boolean upis() {

        // The header is saved first under company and document number, with start date and
        // responsible person. The item cannot be written without the header ID looked up next.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("DOK", dok);
        dodajUpis("DATRESAV", datum == null ? new Date() : datum);
        dodajUpis("SIFKORRES", odgLice);
        SystemOut.println(new Date()+" datum");

        boolean result = insertTab("reklamacija_dob");

        if (!result) {
            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("DOK", dok);
        // The header ID is re-read from the database, so the item row is always linked to the
        // header just saved.
        CursorTableModel rs = findCol("reklamacija_dob", "ID");
        result = !rs.isEmpty();

        if (!result) {
            return false;
        }

        reklamacijaid = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("REKLAMACIJAID", reklamacijaid);
        dodajUslov("RBR", rbr);
        // Flags are stored as the letters D and N. For answer N the comment is saved, and DATDANE
        // is written only when no date is stored yet, so the first date stays.
        dodajUpis("INFODANE", infoDaNe ? "D" : "N");
        if (!infoDaNe) {
            if (datumDaNe == null) {
                dodajUpis("DATDANE", new Date());
            }

            dodajUpis("OPIS", opis);

        }
        // For answer DA the method flags are saved. The method date is taken from the screen text
        // only when none is stored yet.
        if (infoDaNe) {
            dodajUpis("SAMOSTALNO", nacinResavanjaSamostalno ? "D" : "N");
            dodajUpis("KONTROLA_KVAL", nacinResavanjaKontrolaKvaliteta ? "D" : "N");
            if (datumDaNe == null) {
                dodajUpis("DATDANE", new Date());
            }

            if (datumNacinaResavanja == null) {
                dodajUpis("DATNACRESAV", Util.strToDate(txtDatumNacinaResavanja.getText()));
            }

        }

        // Notification, visit, document change and proposal columns are written only for
        // independent handling. With that box unticked the stored values are left as they are.
        if (nacinResavanjaSamostalno) {
            dodajUpis("OBAVESTENJE", obavestenjeDobavljaca ? "D" : "N");

            dodajUpis("IZLAZAK", izlazakDobavljaca ? "D" : "N");
            dodajUpis("IZMENA_DOK", izmenaDokumenta ? "D" : "N");

            if (obavestenjeDobavljaca) {
                // An empty sending date is stored as the fixed date 01.01.0001.
                dodajUpis("DATSLANJAZAP", datumSlanjaReklZap == null ? Util.strToDate("01.01.0001") : datumSlanjaReklZap);
                dodajUpis("KOMOBAVDOB", komentarDogSaDob);
            }
            if (izlazakDobavljaca) {
                dodajUpis("KOMMERA", komIzlazakDob);

            }
            if (izmenaDokumenta) {
                // The file path and the closing flag go in together, and only when document change
                // is selected.
                dodajUpis("FAJL", lokacijaNaServeru);
                dodajUpis("ZATVARANJE", checkZatvaranjeReklamacije.isSelected() ? "D" : "N");
            }
            dodajUpis("POVRAT", povrat ? "D" : "N");
            dodajUpis("Z_OTPIS", zadrzavanjeOtpis ? "D" : "N");
            dodajUpis("Z_UPOTREBA", zadrzavanjeUpotreba ? "D" : "N");

        }

        // Every save stamps the current user and the change time, which citanjeStavke later shows
        // as the last-change date.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATIZMZAH", new Date());

        result = insertTab("reklamacija_dobs");

        // Answer N with a non-empty comment mails the address found through the header's SIFKORPOD
        // user, carrying the comment as the message body.
        if (result && !infoDaNe && opis.length() > 0) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(reklamacijaid);
            String sql = "SELECT K.EMAIL from korisnik as K " +
                    "LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORPOD " +
                    "WHERE ID=?";
            CursorTableModel kor_zapisnik = DataCollector.vratiKursorZa(sql, params);
            String email = !kor_zapisnik.isEmpty() ? kor_zapisnik.getStringAtCol("EMAIL") : "";
            Mail.sendMail(null, 0, email, "Neusaglašenost reklamacije", "Zapisnik reklamacije broj " + dok + ", " + "na rednom broju " + rbr + " ne sadrži sve potrebne informacije. \n\n" + opis, "", false);
        }

        // Handing over to quality control mails every non-null address from the two queried roles.
        // Each address is followed by a comma, so two addresses make a list ending in a comma.
        if (result && nacinResavanjaKontrolaKvaliteta) {
            String KontrolaKvaliteta = "SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'" +
                    " UNION " +
                    " SELECT K.EMAIL from korisnik as K WHERE OPIS='KONTROLA KVALITETA'";

            CursorTableModel c_kontrola = DataCollector.vratiKursorZa(KontrolaKvaliteta,  null);

            String email = "";
            for (int i = 0; i < c_kontrola.getRowCount(); i++)
                if(c_kontrola.getValueAt(i, "EMAIL")!=null){
                    email = email + c_kontrola.getValueAt(i, "EMAIL") + ",";}

            Mail.sendMail(null, 0, email, "Reklamacija dobavljača", "Rešavanje reklamacije broj " + dok + ", " + "na rednom broju " + rbr + " nastavlja kontrola kvaliteta! \n\n" , "", false);
        }

        // The corrective-measures mail goes out only on the first save that records measures, as
        // prviUpis marks, and only when notification or visit has its comment filled.
        if (result && prviUpis==true && (obavestenjeDobavljaca && komentarDogSaDob.length() > 0 || izlazakDobavljaca && komIzlazakDob.length() > 0) ) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(reklamacijaid);
            String sql = "SELECT K.EMAIL from korisnik as K " +
                    "LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORPOD " +
                    " WHERE RD.ID=?" +
                    " UNION " +
                    " SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'";
            CursorTableModel kor_zapisnik = DataCollector.vratiKursorZa(sql, params);
            String email = "";
            for (int i = 0; i < kor_zapisnik.getRowCount(); i++)
                if(kor_zapisnik.getValueAt(i, "EMAIL")!=null){
                    email = email + kor_zapisnik.getValueAt(i, "EMAIL") + ",";}

            Mail.sendMail(null, 0, email, "Rešen zahtev reklamacije", "Na zahtevu reklamacije broj " + dok + ", " + "na rednom broju "  + rbr + " preduzete su korektivne mere. Dalje se nastavlja sa predlogom rešenja. \n\n", "", false);
        }

        // Closing the complaint mails the SIFKORPOD user and the general manager addresses. It
        // uses the checkbox state, not the stored flag.
        if (result && checkZatvaranjeReklamacije.isSelected()) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(reklamacijaid);
            String sql = "SELECT K.EMAIL from korisnik as K " +
                    "LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORPOD " +
                    " WHERE RD.ID=?" +
                    " UNION " +
                    " SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'";
            CursorTableModel kor_zapisnik = DataCollector.vratiKursorZa(sql, params);
            String email = "";
            for (int i = 0; i < kor_zapisnik.getRowCount(); i++)
                if(kor_zapisnik.getValueAt(i, "EMAIL")!=null){
                    email = email + kor_zapisnik.getValueAt(i, "EMAIL") + ",";}

            Mail.sendMail(null, 0, email, "Rešen zahtev reklamacije", "Na zahtevu reklamacije broj " + dok + ", " + "na rednom broju " + rbr + " preduzete su korektivne mere. Reklamacija je završena. \n\n", "", false);
        }


        // Choosing any solution option opens the proposal form for the same document, item and
        // article after the save.
        if(result && (povrat || zadrzavanjeOtpis || zadrzavanjeUpotreba)){
            ReklamacijaPredlogResenja form = new ReklamacijaPredlogResenja(this.application, dok,rbr,sifran,1);
            application.showFrame(form);
        }

        return result;
    }

    /**
     * Moves the chosen file to lokacijaNaServeru and records it. File.renameTo reports failure by
     * returning false, and in that case no row is written. The row is keyed by complaint, item and
     * file number; rbrFile usually comes from the first free number offered in unosIspravanDo.
     */
    boolean upisFile() {

        if (file != null && file.exists()) {
            try {
                if (!file.renameTo(new File(lokacijaNaServeru))) {
                    SystemOut.println("File is failed to move!");
                    JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");
                    return false;
                } else {
                    SystemOut.println("File is moved successful!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dodajUslov("REKLAMACIJAID", reklamacijaid);
            dodajUslov("RBR_REKL", rbr);
            dodajUslov("RBR", rbrFile);

            dodajUpis("LOKACIJA", lokacijaNaServeru);
            boolean result = insertTab("reklamacija_lokacija_mera");
            SwingUtil.prikaziObavjestenje(this, "Upis stavke lokacije fajla je završen!");
            // Focus passes through the comment area before landing on the file number field, ready
            // for the next file.
            SwingUtil.setFocusTo(txtKomentarDogovorSaDobavljacem, true);
            SwingUtil.setFocusTo(txtRbrFajl, true);

            SystemOut.println("lokacija" + lokacija);
            return result;
        } else {
            JOptionPane.showMessageDialog(this, "Izaberite datoteku!");
            return false;

        }
    }

    /**
     * Validation runs in screen order. When the control being checked is reached the method
     * returns true, and each later control requires the fields before it to be valid. Example:
     * leaving txtOdgLice needs only a document number, while leaving txtRbr also needs a valid
     * responsible person.
     */
    @Override
    public boolean unosIspravanDo(final Component aControl) {

        saEkrana();

        if (aControl == txtDok) {
            // The browse binding is renewed each time txtDok is left, before any other check.
            KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application, potvrda);
            return true;
        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl == txtOdgLice) {
            // Only managers stay on the person field. Anyone else is moved on to the item number,
            // since they may not change the assignment.
            if(korisnikRukovodioc || korisnikRukovodiocKK){}else{SwingUtil.setFocusTo(txtRbr);}

            return true;
        }

        if (odgLice == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lice koje " + Nazivi.rješava(false) + " reklamaciju!");
            SwingUtil.setFocusTo(txtOdgLice, true);
            // A missing responsible person closes the form after the message.
            this.dispose();
            return false;
        }

        if (odgLice != 0 && txtOdgLiceNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru lica koje " + Nazivi.rješava(false) + " reklamaciju!");
            SwingUtil.setFocusTo(txtOdgLice, true);
            return false;
        }


        // When a manager leaves the person field, the job data are reloaded for the newly entered
        // code using the same chain as in citanje.
        if (getFocusTraversalPolicy().getComponentAfter(this, txtOdgLice) == aControl && (korisnikRukovodioc || korisnikRukovodiocKK)) {

            dodajUslov("JAVNA", odgLice);
            CursorTableModel rs = readTab("korisnik");
            int personalniBroj = !rs.isEmpty() ? rs.getIntAtCol("PERSONALNI_BROJ") : 0;

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", personalniBroj);
            rs = readTab("baza_plate_piramida_230703.radnici");
            boolean result = !rs.isEmpty();

            int radnomestoid = result ? rs.getIntAtCol("RADNOMESTOID") : 0;
            int orgid = result ? rs.getIntAtCol("ORGID") : 0;
            int sluzbaid = result ? rs.getIntAtCol("SLUZBAID") : 0;
            int odjeljenjeid = result ? rs.getIntAtCol("ODJELJENJEID") : 0;

            dodajUslov("ID" , radnomestoid);
            rs = readTab("baza_plate_piramida_230703.radnomesto");
            result = !rs.isEmpty();
            txtOdgLiceRadMesto.setText(result?rs.getStringAtCol("NAZIV"):"");

            dodajUslov("ID" , orgid);
            rs = readTab("baza_plate_piramida_230703.org");
            result = !rs.isEmpty();
            txtOdgLiceSektor.setText(result?rs.getStringAtCol("NAZIV"):"");

            dodajUslov("ID" , sluzbaid);
            rs = readTab("baza_plate_piramida_230703.sluzba");
            result = !rs.isEmpty();
            txtOdgLiceSluzba.setText(result?rs.getStringAtCol("NAZIV"):"");

            dodajUslov("ID" , odjeljenjeid);
            rs = readTab("baza_plate_piramida_230703.odjeljenje");
            result = !rs.isEmpty();
            txtOdgLiceOdeljenje.setText(result?rs.getStringAtCol("NAZIV"):"");

        }

        // A non-manager may only continue with documents where they are the responsible person.
        if (dok != 0 && !(korisnikRukovodioc || korisnikRukovodiocKK) && Procedure.sifra_korisnika != odgLice) {
            SwingUtil.prikaziNeispravanUnos(this, "Niste izabrani za rešavanje ovog dokumenta!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        // Leaving txtRbr saves the chosen person and start date straight into the header. A
        // manager naming someone else sends that person a mail and is stopped here, so only the
        // assigned person fills in the item.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(Procedure.sifra_preduzeca);
            paramsUpdate.add(dok);

            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(odgLice), "reklamacija_dob", "SIFKORRES", " where SIFRAP=? and DOK=?", paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(datum, "reklamacija_dob", "DATRESAV", " where SIFRAP=? and DOK=?", paramsUpdate);

            SystemOut.println(odgLice + "Odgovorno liceeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            SystemOut.println(datum + "Odgovorno liceeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");

            if(odgLice != 0 && datum != null) {
                if (odgLice != Procedure.sifra_korisnika && (korisnikRukovodioc || korisnikRukovodiocKK)) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(reklamacijaid);
                    String sql = "SELECT K.EMAIL from korisnik as K " +
                            "LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORRES " +
                            "WHERE RD.ID=?";
                    CursorTableModel kor_zapisnik = DataCollector.vratiKursorZa(sql, params);
                    String email = !kor_zapisnik.isEmpty() ? kor_zapisnik.getStringAtCol("EMAIL") : "";
                    Mail.sendMail(null, 0, email, "Rešavanje reklamacije", "Izabrani ste za odgovorno lice rešavanja reklamacije dokumenta " + dok + ". Ulogujte se na navedeni form i nastavite sa rešavanjem. \n\n", "", false);
                }
            }

            if(korisnikRukovodioc || korisnikRukovodiocKK) {
                if (Procedure.sifra_korisnika != odgLice) {
                    SwingUtil.prikaziObavjestenje(this, "Uspešno ste odabrali lice koje će nastaviti rešavanje zahteva reklamacije! Mail je poslat!");
                    SwingUtil.setFocusTo(txtRbr);
                    return false;
                }
            }
            // The item browse is bound again with the real document number now that dok is known.
            KeyListeners.poveziBrowseReklamacijaArtikal(txtRbr, application, dok, potvrda);
            potvrda.odreaguj = true;
            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // Past the item number, a manager who assigned someone else cannot fill in any further
        // fields.
        if ((korisnikRukovodioc || korisnikRukovodiocKK) && Procedure.sifra_korisnika != odgLice) {
            SwingUtil.prikaziNeispravanUnos(this, "Nije moguće dalje popunjavati!");
            SwingUtil.setFocusTo(txtOdgLice, true);
            return false;
        }

        // The helper field passes only if the last item read found a row. Otherwise the user goes
        // back to the item number.
        if (aControl == txtRadiFokusa) {
            if (!stavkaPronadjena) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan redni broj.");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            return true;
        }

        // A closed item blocks any further change once its number matches an RBR in the list.
        // Example: rbr 3 with list rows 1, 2, 3 is refused.
        if (zatvaranjeReklamacije == true) {
            for (int i = 0; i < kursorZaListu.getRowCount(); i++) {

                if (rbr == ((Integer) kursorZaListu.getValueAt(i, 0)).intValue()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Artikal \"" + sifran + "\" je zatvoren, pa nije moguće ni mijenjati taj artikal !");
                    SystemOut.println("--------citanje1--------------");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
        }
        // Answer N moves focus to the comment, and past that point a non-empty comment is required
        // before anything else is accepted.
        if (radioInfoNe.isSelected()) {
            SwingUtil.setFocusTo(txtNemaInfoOpis, true);
            if (aControl == txtNemaInfoOpis) {
                return true;
            }

            if (txtNemaInfoOpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Komentar je obavezan! Potrebno je precizirati šta je potrebno dodati u zapisnik za reklamaciju da bi se nastavilo s procesom kreiranja zahtjeva rešavanja reklamacije!");
                SwingUtil.setFocusTo(txtNemaInfoOpis, true);
                return false;
            }
        }


        // Independent handling with notification needs a sending date, then a comment. Reaching
        // the file number field fills it with the first free number for this complaint and item.
        if (checkSamostalno.isSelected()) {

            if (checkObavestavanjeDobavljaca.isSelected()) {

                if (aControl == txtDatumSlanjaReklZap) {

                    return true;
                }

                if (datumSlanjaReklZap == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum slanja reklamacionog zahtjeva!");
                    SwingUtil.setFocusTo(txtDatumSlanjaReklZap, true);
                    return false;
                }

                if (aControl == txtKomentarDogovorSaDobavljacem) {
                    return true;
                }

                if (komentarDogSaDob.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite komentar!");
                    SwingUtil.setFocusTo(txtKomentarDogovorSaDobavljacem, true);
                    return false;
                }


                if (aControl == txtRbrFajl) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(reklamacijaid);
                    params.add(rbr);
                    PrviSlobodanBrojListener.pronadji(txtRbrFajl, "reklamacija_lokacija_mera", "RBR", " WHERE REKLAMACIJAID=? AND RBR_REKL=? ", params);
                    SystemOut.print("rbrFile===" + rbrFile);
                    return true;
                }

            }
            // A supplier visit needs its comment before any later field passes.
            if (checkIzlazakDobNaTeren.isSelected()) {
                if (aControl == txtKomentarIzlDob) {

                    return true;
                }
                if (komIzlazakDob.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite detalje o terminu posete dobavljača i pripreme za sastanak!");
                    SwingUtil.setFocusTo(txtKomentarIzlDob, true);
                    return false;

                }
            }

        }


        return true;
    }

    /**
     * Selecting an item row puts its number in txtRbr. In edit mode focus goes to the person
     * field. Otherwise the item is read at once and the row stays selected.
     */
    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(kursorZaListu.getValueAt(aRow, 0).toString());

            if (aEditMode) {

                SwingUtil.setFocusTo(txtOdgLice, true);
            } else {
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtRadiFokusa);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);

                SwingUtil.setFocusTo(tblSpisak, true);
            }
            // When the row has a closing file path in column 7 it is opened with the desktop
            // application. Desktop.open throws for a missing file or when no application is
            // registered, and the user is told the file does not exist.
            if (kursorZaListu.getValueAt(aRow, 7) != null) {
                File file = new File(kursorZaListu.getValueAt(aRow, 7).toString());
                try {
                    Desktop.getDesktop().open(file);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
                    e.printStackTrace();
                }
            }
        }
        // Notification files open only in edit mode, from the LOKACIJA column at index 1.
        if (aTablename.equals("tblSpisak1")) {
            if (aEditMode) {
                File file = new File(kursorZaListu1.getValueAt(aRow, 1).toString());
                try {
                    Desktop.getDesktop().open(file);
                } catch (IOException | IllegalArgumentException e) {
                    JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
                    e.printStackTrace();
                }

            }
        }
        // Complaint-record files open on any selection, from the LOKACIJA column at index 2.
        if (aTablename.equals("tblSpisak2")) {
            File file = new File(kursorZaListu2.getValueAt(aRow, 2).toString());
            SystemOut.println(file + "FILE FILE FILE");
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException | IllegalArgumentException e) {
                JOptionPane.showMessageDialog(this, "Fajl ne postoji! \n Provjerite na zapisniku da li postoji fajlova!");
                e.printStackTrace();
            }
        }
        super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
    }

    /**
     * After a successful base action the lists are refreshed and the item cleared.
     * unosIspravanDo(txtRbr) then runs the txtRbr branch again, including its header update and,
     * for a manager naming someone else, its mail.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        onShow1();
        stavkaPronadjena = false;

        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);

        panelOpis.setVisible(false);
        panelSamostalno.setVisible(false);
    }

    @Override
    public void printPressed(Component aControl) {
        // stampa izvjestaja za izabranu stavku

        saEkrana();

        // The same three parameters, company, document and item number, serve both the image query
        // and the main report query.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(dok);
        params.add(rbr);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The logo path is built from Opcije.staragod with forward slashes turned into
        // backslashes. Example: "a/b/" gives "a\b\gif\logo.gif".
        paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\logo.gif");
        paramsMap.put("slika", Procedure.naziv_preduzeca);
        // Five image slots start as null so the report always finds the keys. Each image row i
        // then fills slot i+1.
        for (int i = 0; i < 5; i++) {
            paramsMap.put("slika" + (i + 1), null);
        }

            // Only record files whose path ends in JPG, PNG or GIF are returned, one row per image
            // of this item.
            String sqlLokacija = "SELECT LRZ.LOKACIJA AS 'LOKACIJA', " +
                "RDS.RBR AS 'RBR' " +
                " from reklamacija_dobs as RDS " +
                " LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID" +
                " LEFT OUTER JOIN reklamacija_lokacija_zapisnik AS LRZ ON LRZ.REKLAMACIJAID=RDS.REKLAMACIJAID AND RDS.RBR= LRZ.RBR_REK " +
                " WHERE RD.SIFRAP=? AND RD.DOK=? AND RDS.RBR=? " +
                "AND (LRZ.LOKACIJA LIKE '%.JPG' OR LRZ.LOKACIJA LIKE '%.PNG' OR LRZ.LOKACIJA LIKE '%.GIF') ";
            CursorTableModel ctm_Slike = DataCollector.vratiKursorZa(sqlLokacija, params);

        for (int i = 0; i < ctm_Slike.getRowCount(); i++) {
            paramsMap.put("slika" + (i + 1), ctm_Slike.getStringAtCol(i, "LOKACIJA"));
        }

        // One row per solution proposal of the item, with its text and lot quantity. KOR_POR takes
        // the user from the most recent order for the same article. NAZIV is a placeholder filled
        // with lots below.
        String sql = "SELECT RD.DOK AS DOK, " +
                    "RD.DATKREIR AS 'DATUM', " +
                    "RD.ID, " +
                    "N.SIFRA AS 'SIFRAN', " +
                    "N.NAZIV AS 'ARTIKAL', " +
                    " KOMT.SIFRA AS 'SIFRAK', " +
                    " KOMT.NAZIV AS 'NAZIV_KOMT', " +
                    "K.IME AS RADNIK, " +
                    " P.DOK AS 'BR_PR_LISTA', " +
                    "RDS.PRIMLJENA_KOL AS 'PRIMLJENA_KOL', " +
                    "RDS.UKKOLZAREK AS 'UKKOLZAREK', " +
                    "RDS.DATSLANJAZAP AS DATUMRES , " +
                    "RDS.KOMPOVRAT AS 'KOMPOVRATA', " +
                    "RDS.OPISREKL AS 'OPIS', " +
                    "RPR.RBR AS 'RBR_RES' , " +
                    "RR.NAZIV AS 'RESENJE' , " +
                    "RPR.KOMENTAR AS 'KOMENTAR' , " +
                    "(SELECT SUM(KOL) FROM reklamacija_predlog_lotbr WHERE RESENJEID=RPR.ID  GROUP BY RESENJEID ) AS KOL_RESENJA, " +
                    " ' ' NAZIV, " +
                    "RDS.RBR, " +
                    "RDS.ZATVARANJE, " +
                    " (SELECT K1.IME " +
                    " from predracs  as PS1" +
                    " LEFT OUTER JOIN predrac AS P1 ON P1.ID=PS1.PREDRACID" +
                    " LEFT OUTER JOIN korisnik as K1 ON PS1.SIFKOR=K1.JAVNA " +
                    " WHERE P1.VRPROM = 'PO' AND  P1.DOK=PS.BROJ_PORUDZBENICE AND PS1.NOMENID = PS.NOMENID" +
                    " order by P1.DPO desc limit 1) AS KOR_POR" +
                    " from reklamacija_dobs as RDS" +
                    " LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID " +
                    " LEFT OUTER JOIN komt AS KOMT ON RD.KOMTID=KOMT.ID" +
                    " LEFT OUTER JOIN skla AS S ON RDS.SKLAID=S.ID" +
                    " LEFT OUTER JOIN nomen AS N ON RDS.NOMENID=N.ID" +
                    " LEFT OUTER JOIN predrac AS P ON RDS.PREDRACID=P.ID" +
                    " LEFT OUTER JOIN predracs AS PS ON RDS.PREDRACID=PS.PREDRACID AND RDS.PREDRACSRBR = PS.RBR" +
                    " LEFT OUTER JOIN korisnik AS K ON RD.SIFKORRES=K.JAVNA" +
                    " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RD.ID=RPR.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR" +
                    " LEFT OUTER JOIN reklamacija_resenja as RR on RR.SIFRA=RPR.RESENJE" +
                    " WHERE RD.SIFRAP=? AND RD.DOK=? AND RDS.RBR=?" +
                    " ORDER BY RDS.RBR";


        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);


        // Every report row gets the same lot text, built from this complaint's ID and the entered
        // item number. Example: a lot L1 with quantity 2.0 gives "(L1 - 2.0);".
        for (int i = 0; i < rs.getRowCount(); i++) {
            params = new ArrayList<Object>();
            params.add(rs.getIntAtCol(i, "ID"));
            params.add(rbr);
            String SQL_LIST_LOT = "SELECT RL.RBR_LOT, " +
                    "RL.NAZIV AS 'NAZIV', " +
                    "RL.KOLICINA" +
                    " from reklamacija_lotbr as RL " +
                    " LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=RL.REKLAMACIJAID AND RL.RBR_REKL=RDS.RBR" +
                    " WHERE RL.REKLAMACIJAID=? and RL.RBR_REKL=? " +
                    " order by RL.RBR_LOT";

            CursorTableModel c_lot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
            String pom_nazivL = "";
            for (int j = 0; j < c_lot.getRowCount(); j++) {
                pom_nazivL += "(" + c_lot.getStringAtCol(j, "NAZIV") + " - " + c_lot.getDoubleAtCol(j,"KOLICINA") + ")" + ";";

            }
            rs.setValueAt(pom_nazivL, i, "NAZIV");
        }

        // The report runs only if the print dialog is confirmed, using its title and printer
        // choice.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "ReklamacijaIzvestaj", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("ReklamacijaIzvestaj", rs, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Document-change file. The chosen file is moved under the option path plus
        // Reklamacije/company/Zahtev/Otpremnica. Example: company 7 and a.pdf give
        // ".../Reklamacije/7/Zahtev/Otpremnica/a.pdf". The item is then saved, which stores this
        // path as FAJL when independent handling and document change are both selected.
        if (aReport.equalsIgnoreCase("fajl_upis")) {
            saEkrana();
            JFileChooser jFileChooser = new JFileChooser();
            int option = jFileChooser.showOpenDialog(new JFrame());

            if (option == JFileChooser.APPROVE_OPTION) {
                file = jFileChooser.getSelectedFile();

                if (file.exists()) {
                    SystemOut.println("Datoteka je ucitana!");
                    lokacijaNaServeru = Opcija.opis(Opcija.DODATAKPOPREDUZECU) + "Reklamacije/" + Procedure.sifra_preduzeca + "/" + "Zahtev/Otpremnica/" + file.getName();
                    // Parent folders are created first so the move has a target directory.
                    new File(lokacijaNaServeru).getAbsoluteFile().getParentFile().mkdirs();
                    if (file != null && file.exists()) {
                        try {
                            if (!file.renameTo(new File(lokacijaNaServeru))) {
                                SystemOut.println("File is failed to move!");
                                JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");
                                return;
                            } else {
                                SystemOut.println("File is moved successful!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        upis();

                        onShow();
                    } else {
                        JOptionPane.showMessageDialog(this, "Izaberite datoteku!");
                        return;

                    }

                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                }
            }
        }

        // Opens the complaint record only when the header's CHECK_MAIL is non-zero. The record
        // form gets the document, the supplier code from the list, the item number and the article
        // code.
        if (aName.equalsIgnoreCase("Prikaz zapisnika")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("DOK", dok);


            CursorTableModel rs = readTab("reklamacija_dob");
            int zatvoren_zapisnik = !rs.isEmpty() ? rs.getIntAtCol("CHECK_MAIL") : 0;
            SystemOut.println(zatvoren_zapisnik + "provjera sta pokazuje zatvoren_zapisnik");
            if (zatvoren_zapisnik == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Zapisnik nije zatvoren, pa ga nije moguće ni pogledati!");
                return;
            }

            ReklamacijeZaArtikle form = new ReklamacijeZaArtikle(this.application, dok, kursorZaListu.getIntAtCol("SIFRAK"), rbr, sifran);
            application.showFrame(form);
        }

        // Notification file. The target path is under Zahtev without the Otpremnica folder. Unlike
        // the branch above, this one leaves the move and the row insert to upisFile, then reloads
        // the notification list.
        if (aReport.equalsIgnoreCase("izbor")) {
            saEkrana();
            JFileChooser jFileChooser = new JFileChooser();
            int option = jFileChooser.showOpenDialog(new JFrame());

            if (option == JFileChooser.APPROVE_OPTION) {
                file = jFileChooser.getSelectedFile();
                if (file.exists()) {
                    SystemOut.println("Datoteka je ucitana!");
                    lokacijaNaServeru = Opcija.opis(Opcija.DODATAKPOPREDUZECU) + "Reklamacije/" + Procedure.sifra_preduzeca + "/" + "Zahtev/" + file.getName();
                    new File(lokacijaNaServeru).getAbsoluteFile().getParentFile().mkdirs();
                    upisFile();
                    onShow1();
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                    SwingUtil.setFocusTo(txtRbrFajl, true);
                }
            }
        }
    }
}
