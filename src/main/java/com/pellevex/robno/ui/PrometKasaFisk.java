/*
 * Runs a cash-register screen as a BaznaKasa subclass. A store, a cash or invoice mode and a
 * receipt number are chosen; then item lines are priced, discounted, taxed and written to
 * promet/promets or to kasa tables selected by an option. unosIspravanDo validates in entry order:
 * it re-checks the earlier fields and returns at the branch for the field passed in. citanje,
 * citanjeStavke and citanjeTab2 load the header, a line and an article into shared members, which
 * saEkrana and naEkran copy to and from the text fields. upis writes a line and stampaPos closes
 * the receipt, while a Swing timer polls for printer errors until onClose.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import javax.swing.JPanel;
import nove.pomocne.Mreza;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.util.Util;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.ui.IzborSifreDialog;
import java.awt.Component;
import nove.Validiraj;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.osnova.ui.SaldoKupcaDialog;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.util.TextUtil;
import java.io.PrintWriter;

/**
 * Kasa sa fiskalnim stampacem.
 */
@SuppressWarnings("serial")
public class PrometKasaFisk extends BaznaKasa {
	
	private static final long serialVersionUID = 9065455171966363427L;
	private static final String VRSTA_SKLADISTA_Q = "Q";
	private static final String DEFAULTNA_LOKACIJA_ZA_FISKALNI = "c:\\temp\\";

    /**
     * Code typed into txtSaradnik. The database ID resolved from it is kept in idSaradnika, which
     * upis stores as SARADNIKID and traziBodove queries; citanje maps the stored ID back to this
     * code.
     */
    private int sifraSaradnika = 0;
    /**
     * Article code. saEkrana fills it from txtBar only when the text has at most 6 characters, so
     * an entry of 1234 gives 1234. A 13-digit barcode gives 0 here and is resolved later by
     * citanjeTab2 from the nomen row.
     */
    private int sifran = 0;
    private String nomenNaziv = "";
    /**
     * Trimmed text of txtBar. Besides an article code or barcode it carries commands that
     * unosIspravanDo reads. "0" closes the receipt, and a leading N, R or S loads an order or a
     * work order. With the customer option on, more than 13 characters is taken as a customer
     * card.
     */
    private String bar = "";
    /**
     * Discount percent of the current line. unosIspravanDo keeps it consistent with iznosrab,
     * where iznosrab = malcen * kolicina * rabvel / 100. When the cashier edits the amount, the
     * percent is derived back from it.
     */
    private double rabvel = 0;
    private double iznosrab = 0;
    /**
     * Line amount. unosIspravanDo shows it after discount. upis recomputes it as kolicina * malcen
     * before discount and writes it to IZNMALD, with the discount stored separately in IZNOSRAB.
     */
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    /**
     * RABAT percent read from nomen by citanjeTab2. With RABAT_U_NOMENKLATURI on and a nonzero
     * value it lowers malcen, for example 10.00 with 15 becomes 8.50.
     */
    double nomenRabat = 0;
    private double pdv = 0;
    private double izpdv = 0;
    /**
     * Available stock for the current article. It is KOLUL - KOLIZ - KOLREZ from lager for this
     * store, plus the same figure from the linked store when idVeznogSkladista is set, rounded to
     * 3 decimals.
     */
    private double zalihe = 0;
    /**
     * Tax code read from porez for the article's POREZID. An empty value makes unosIspravanDo
     * reject the article with a missing-tariff message.
     */
    private String sifpor = "";
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    private double minzal = 0;
    private double bod = 0;
    private int vozilo = 0;
    /**
     * Database ID of the chosen store. postaviSkladiste, stampaPosNefiskalna, stampaPos and
     * printPressed resolve it from sifraSkladista. Header lookups, lager reads and the per-store
     * kasa table names all depend on it, so it must be set before any of them run.
     */
    protected int idSkladista = 0;
    /**
     * Store picked in the work-order dialog by pozoviRadniNalog; radniNalog filters work orders by
     * it. It is reset to 0 each time that dialog is opened.
     */
    private int sklaid1 = 0;
    /**
     * VEZNOID of the chosen store. When nonzero, citanjeTab2 adds that store's stock to zalihe.
     * With the multilevel option, upis then calls prenosnica, and brisanje and brisanjeDok remove
     * the matching transfer lines.
     */
    private int idVeznogSkladista = 0;
    private int prsid = 0;
    /**
     * ID of the current header row in TABELA_PROMET. It is 0 until citanje finds the document or
     * upis inserts it. Every line read, write and delete keys on it, and so do the receipt queries
     * in stampaPos.
     */
    private int prometid = 0;
    private int komtid = 0;
    private int idSaradnika = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    protected int nomenid;
    private int porezid;
    private double tezina;
    private boolean oznakciza = true;
    /**
     * Set only by the preset-number constructor. postaviSledeciSlobodanBrojRacuna clears it after
     * skipping the number search once, and postaviSkladiste skips computing pocetni_dok while it
     * is set, so the preset number survives just the first pass.
     */
    private boolean drugiKonstruktor = false; // da li je pozvan drugi konstruktor
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private String serija = "";
    /**
     * Selects the printer exchange layout. When true, requests are written under TO_FP/ and
     * responses read from FROM_FP/ below putanjaZaFiskalniStampac; when false, both use that
     * folder directly.
     */
    private boolean opcijaFiskalnaKasaGaleb = false;
    /**
     * Base folder for the fiscal printer exchange. It comes from the fis_lok row for this store
     * and computer, else from the FISKALNA_KASA option description, else from a hard-coded folder.
     */
    String putanjaZaFiskalniStampac = "";
    /**
     * Quantity decoded from a weighed-article barcode by citanjeTab2. When nonzero, the quantity
     * branch of unosIspravanDo puts it into txtKolicina instead of 1; citanjeTab2 resets it to 0
     * on every read.
     */
    private double merenje_kol = 0;
    /**
     * Last discount amount computed from the percent. unosIspravanDo compares it with iznosrab to
     * tell whether the cashier typed a different amount, and if so recomputes the percent from
     * that amount.
     */
    private double stari_iznosrab = 0;
    private boolean opcijaKrusikKasa;
    /**
     * Toggle for the one-column txtRadiFokusa field. The first visit sends focus to the save
     * button and sets it; the next visit sends focus back to txtIznosrab and clears it.
     */
    private boolean bio = false;
    /**
     * Receipt total computed by podesiSaldo, with or without discounts depending on
     * Opcije.rabat_cena. Zero means an empty receipt: a 0 in Rbr or quantity then becomes an error
     * instead of a close, and stampaPos returns early.
     */
    private double ukSaldo = 0;
    private double nomencen = 0;
    private int sto = 0;
    private String oznakaArtikla = "";
    /**
     * One less than the number PrviSlobodanBrojListener finds for GR documents of this store.
     * postaviSledeciSlobodanBrojRacuna passes it as the starting value when searching for a free
     * cash receipt number.
     */
    private int pocetni_dok = 0;
    private int sifraKupac = 0;
    private double saldoKupac = 0;
    private double noviSaldoKupac = 0;
    private int kupacId = 0;
    /**
     * Customer code the document had when it was loaded or when a card was scanned. On an existing
     * document, a later different sifraKupac triggers the confirmation and the KUPACID rewrite in
     * unosIspravanDo.
     */
    private int stari_kupac = 0;
    /**
     * SALDO of this document's kupacpromet row, read by citanjeStavke. upis adds the line amount
     * net of discount to it, and brisanje and brisanjeDok subtract it, when they rewrite that row.
     */
    private double trenutniSaldoKupac = 0;
    private String barKupac = "";
    private boolean opcijaKasaKupac = false;
    private double opcijaKasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    /**
     * SIFRA of the akcija row valid on the document date, or 0. kupacobracun rows are read and
     * updated for kupacAkcija - 1, while kupacakcija rows are written for kupacAkcija itself.
     */
    private int kupacAkcija = 0;
    /**
     * Comma-separated group codes excluded from the customer bonus amount. For example, "3,7"
     * yields two parameter markers in the sum query run when the receipt is closed. The default
     * "0" keeps that IN list non-empty.
     */
    private String kupacGrupeBezAkcije = "0";
    boolean opcijaServisVozila = false;
    private boolean opcijaLalaILaco = false;
    private int opcijaLalaILacoIznos = 0;
    private boolean opcijaMultilevel = false;
    /**
     * Bonus amount the customer chose to use. stampaPos sets it and it is written to kupacpromet
     * BONUS; unosIspravanDo clears it before and after closing a receipt, so it applies to a
     * single receipt.
     */
    double iznosZaBonusKupca = 0;
    /**
     * STAMPANO flag of the current article. When it is false and the fiscal option is on, upis
     * sets nomen STAMPANO to D for that article.
     */
    private boolean artikalStampan = false;
    private Date DatumPovratPdv;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtSifraSkladista;
    private JTextField txtNazivSkladista;
    private JTextField txtVrstaSkladista;
    private JTextField txtGotovinaIliRacun;
    private JTextField txtBrojRacuna;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBrojDanaZaPlacanje;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
    private JTextField txtSifraKomitenta;
    private JTextField txtSifraKomitentaNatpis;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;
    protected JTextField txtSifran;
    protected JTextField txtSifranNatpis;
    protected JTextField txtSifranJedMj;
    protected JTextField txtSifranKompak;
    protected JTextField txtKolicina;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtKusur;
    private JTextField txtZalihe;
    private JTextField txtSerija;
    /**
     * One-column field placed after the discount columns. Its next focusable component is the
     * first button, and unosIspravanDo uses it to bounce focus between the save button and
     * txtIznosrab.
     */
    private JTextField txtRadiFokusa;
    private JTextField txtSaldo;
    private JTextField txtSaldoBodova;
    private JTextField txtSaldoTezine;
    private JTextField txtRabat;
    private JLabelShadow txtSaldo1;
    /**
     * Read-only field passed as the target when automatskaNivelacija asks PrviSlobodanBrojListener
     * for the first free NI document number.
     */
    private JTextField txtNI_Dok;
    private JLabel labelSerijski;
    private JLabel labelPrazan;
    private JLabel labelPrazan1;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
    private boolean opcijaFiskalnaKasa = false;
    private JButton btnDeleteDok;
    private double ukalkmarza = 0;
    private String kartica = "";
    private JTextField txtKartica;
    private boolean opcijaKasaNivelacija;
    private String slipBroj = "";
    private boolean opcijaFondSolidarnosti = false;
    /**
     * Forwards focus gains and losses of txtBar, txtKolicina and txtVozilo to gotFocus and
     * lostFocus, which subclasses can override.
     */
    protected FocusAdapter pratilacFokusa;
    private double prodCena;
    private double procRabat;
    private String lokacijaArtikla;
    private boolean ambalaza;
    private int poslovna;
    private int poslovnaID;
    private JTextField txtNabcena;
    private JTextField txtProdCena;
    private JTextField txtProcRabat;
    private JTextField txtLokacijaArtikla;
    private JTextField txtAmbalaza;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNaziv;
    private boolean opcAkcRabat = false;
    private boolean opcPrenosArtikalaUVage = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private boolean novoform = false;
    /**
     * Polling timer created only when the fiscal option is on, which is why onClose checks it for
     * null before stopping it.
     */
    private Timer timerGreske;

    /**
     * Shared setup for both public constructors. It reads the option flags, shows either the
     * serial-number column or the two spacer labels, and loads the customer campaign valid on the
     * document date. It uses labelPrazan, txtSerija and other components right after super(...)
     * returns, so they must exist by then.
     */
    private PrometKasaFisk(Application aplikacija, int smena, Date datum, int godina) {
        super(aplikacija, smena, datum, godina);

        opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcijaKrusikKasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        // opcijaKasaKupacKredit keeps the raw KASA_KUPAC value, while opcijaKasaKupacObracun is
        // true only for value 3. Elsewhere the code also branches on values 1, 2 and 5 of the same
        // number.
        opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        // opcijaKasaNivelacija is true only when KASA_CENA equals 1. upis then calls
        // automatskaNivelacija whenever a line's price differs from the nomenclature price and the
        // store kind is not P.
        opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        opcijaMultilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaFondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcPrenosArtikalaUVage = Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE);

        // With serial numbers on, the two 24-pixel spacer labels are hidden so the serial column
        // takes their place. Otherwise the serial field and its caption are hidden, and the
        // spacers keep the caption and input rows aligned.
        if (Opcije.serija) {
            labelPrazan.setVisible(false);
            labelPrazan1.setVisible(false);
        } else {
            txtSerija.setVisible(false);
            labelSerijski.setVisible(false);
        }

        // akcija za kupce koja vazi na dan dokumenta
        if (opcijaKasaKupacObracun || opcijaKasaKupacKredit == 5) {
            // The two conditions select akcija rows whose DATUM_OD..DATUM_DO range contains the
            // document date. When several match, only the first row's SIFRA and GRUPE_BEZ_AKCIJE
            // are kept; when none match, the values are 0 and "0".
            dodajUslov("DATUM_OD <=", datum);
            dodajUslov("DATUM_DO >=", datum);
            CursorTableModel rs_akcija = readTab("akcija");
            kupacAkcija = !rs_akcija.isEmpty() ? rs_akcija.getIntAtCol("SIFRA") : 0;
            kupacGrupeBezAkcije = !rs_akcija.isEmpty() ? rs_akcija.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
        }

        // Packing after the visibility changes above sizes the window without the hidden fields.
        pack();
    }

    /**
     * Opens an empty register for the company's current year with focus on the store code. With
     * opcijaLalaILaco the store is preset and focus skips to the cash or invoice field.
     */
    public PrometKasaFisk(Application aplikacija, int smena, Date datum) {
        this(aplikacija, smena, datum, Procedure.godina_preduzeca);


        SwingUtil.setFocusTo(txtSifraSkladista, true);     

        // skladiste se bira prema vrednosti opcije
        if (opcijaLalaILaco) {
            // An opcijaLalaILacoIznos of 1 presets store 55, and any other value presets 52.
            // unosIspravanDo later switches 52 to 51 for cash receipts when the number field is
            // reached.
            sifraSkladista = opcijaLalaILacoIznos == 1 ? 55 : 52;
            txtSifraSkladista.setText(String.valueOf(sifraSkladista));
            SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
        }
    }

    /**
     * Reopens a given receipt. After the shared setup it presets the store, the mode and the
     * number, then moves focus field by field in the order a cashier would, so the focus listeners
     * attached in initComponents process each preset value in turn.
     */
    public PrometKasaFisk(Application aplikacija, int smena, Date datum, int sifraSkladista, int godina,
            String gotovinaIliRacun, int brojRacuna) {
        
    	
        this(aplikacija, smena, datum, godina);

        this.sifraSkladista = sifraSkladista;
        this.gotovinaIliRacun = gotovinaIliRacun;
        this.brojDokumenta = brojRacuna;

        // Set before any focus moves, so that postaviSledeciSlobodanBrojRacuna, reached through
        // the number field, keeps brojRacuna instead of searching for a free number.
        drugiKonstruktor = true;



       
        txtSifraSkladista.setText(String.valueOf(sifraSkladista));
     
        SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
        txtGotovinaIliRacun.setText(String.valueOf(gotovinaIliRacun));
        SwingUtil.setFocusTo(txtBrojRacuna, true);
        txtBrojRacuna.setText(String.valueOf(brojRacuna));

        // The card field takes part in entry only when VERESIJA is on, matching
        // layoutComponentsUnos, which places it only then.
        if (Opcija.ukljuceno(Opcija.VERESIJA))
            SwingUtil.setFocusTo(txtKartica, true);

        SwingUtil.setFocusTo(txtKasa_sat, true);
        SwingUtil.setFocusTo(txtKasa_min, true);

        SwingUtil.setFocusTo(txtRedniBroj, true);
        // Focus ends on the table field when table mode is on, otherwise on the article field
        // ready for the first line.
        SwingUtil.setFocusTo((Opcije.kasa_sto ? txtSto : txtBar), true); // ako je uključena opcija rada sa stolovima
        	
        	
        opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcijaKrusikKasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        opcijaMultilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaFondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
           
        
     
        opcPrenosArtikalaUVage = Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE);


    }

  

    /**
     * Builds every input and display field and attaches listeners; with the fiscal option it also
     * prepares the printer folders and starts the error-polling timer. Option flags are read here
     * first so the branches below see them. Components created only under an option stay null
     * otherwise, so later code must test the same option before touching them.
     */
    @SuppressWarnings("deprecation")
    protected void initComponents() {
		opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcijaKrusikKasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
		opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1 ;
		opcijaMultilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaFondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		opcPrenosArtikalaUVage = Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE);
		// Focus tracker shared by txtBar, txtKolicina and txtVozilo. Moving from txtSaradnik to
		// txtVozilo makes gotFocus start traziBodove.
		pratilacFokusa = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent dogadjaj) {
				gotFocus(dogadjaj.getComponent(), dogadjaj.getOppositeComponent());
			}

			@Override
			public void focusLost(FocusEvent dogadjaj) {
				lostFocus(dogadjaj.getComponent(), dogadjaj.getOppositeComponent());
			}
		};

        // ZA GALEB FISKALNE KASE
		opcijaFiskalnaKasaGaleb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA" );
        // Default store code from KASA_AUTOMATSKO_SKLADISTE. It is shown in the store field only
        // when that option is on.
        sifraSkladista = Opcija.vrednostInt(Opcija.KASA_AUTOMATSKO_SKLADISTE);
        if (opcijaFiskalnaKasa) {
            // fis_lok is keyed on store ID and computer name, so each register can point at its
            // own printer folder.
            dodajUslov("SKLAID", idSkladista);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fiskalnaLokacija = readTab("fis_lok");

            if (!fiskalnaLokacija.isEmpty()) {
				// The STAMPAC column serves twice: the value GA turns opcijaFiskalnaKasaGaleb on,
				// and the same value is taken as the folder path.
				opcijaFiskalnaKasaGaleb = fiskalnaLokacija.getStringAtCol("STAMPAC").equalsIgnoreCase("GA");
				putanjaZaFiskalniStampac = fiskalnaLokacija.getStringAtCol("STAMPAC");
            } else {
				// Without a fis_lok row, the FISKALNA_KASA option description gives the folder,
				// and a hard-coded folder is the last fallback.
				if (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty())
					putanjaZaFiskalniStampac = Opcija.opis(Opcija.FISKALNA_KASA);
                else
					putanjaZaFiskalniStampac = "c:\\temp\\";
            }

            // With opcijaFiskalnaKasaGaleb on, requests go to the TO_FP/ subfolder and responses
            // are read from FROM_FP/; otherwise both use the base folder itself. With base folder
            // X, errors are then looked for in XFROM_FP/.
            String putanjaZaPisanjeNaStampac = putanjaZaFiskalniStampac + (opcijaFiskalnaKasaGaleb ? "TO_FP/" : "");
            String putanjaZaLogovanjeStampaca = putanjaZaFiskalniStampac + (opcijaFiskalnaKasaGaleb ? "FROM_FP/" : "");
            /// provera veze sa stampacem
            if (!new File(putanjaZaFiskalniStampac).exists()) {
                // A missing base folder only produces a notice. The greske folder creation and the
                // timer still run, and traziGresku simply returns while the folder is absent.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {
				// Brisemo sve stare err i ok fajlove sa stampaca
				File folderZaLogovanjeGresaka = new File(putanjaZaLogovanjeStampaca);
				// Clearing old .err and .ok responses at start means the timer reacts only to
				// answers produced while this screen is open.
				if (folderZaLogovanjeGresaka.exists() && folderZaLogovanjeGresaka.isDirectory()) {
					File[] listaFajlova = folderZaLogovanjeGresaka.listFiles();
					for (int i = 0; i < listaFajlova.length; i++) {
						if (listaFajlova[i].getAbsolutePath().endsWith(".err")
								|| listaFajlova[i].getAbsolutePath().endsWith(".ok"))
							listaFajlova[i].delete();
					}
				}
            }
            // greske is where traziGresku archives each error file after showing it.
            File file = new File(putanjaZaLogovanjeStampaca + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
            Procedure.naStampacBeep(putanjaZaPisanjeNaStampac, opcijaFiskalnaKasaGaleb, false);
			// A Swing Timer repeats by default, so traziGresku runs on the event thread about
			// every 50 ms. The Timer reference is kept so onClose can stop it.
			timerGreske = new Timer(50, e -> traziGresku());
			timerGreske.start();
        }

        // F12 on the Rbr, table, article and quantity fields prints the receipt on the non-fiscal
        // POS path.
        KeyAdapter stampaPosNefiskalna = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F12) {
                    stampaPosNefiskalna();
                }
            }
        };


        // F8 opens the user switch. invokeLater lets the current key event finish before the
        // dialog opens.
        KeyAdapter pozoviKorisnika = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F8) {
                    SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							pozoviIzborKorisnika();
                        }
                    });
                }
            }
        };

        // F10 on the article field opens the work-order picker; pozoviRadniNalog returns at once
        // when SERVIS_BELE_TEHNIKE is off.
        KeyAdapter pozoviRadniNalog = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog();
                }
            }
        };

        // F6 shows the customer bonus balance. It is attached to txtBar only in the campaign mode
        // (KASA_KUPAC value 3).
        KeyAdapter pozoviSaldoKupca = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6) {
                    pozoviSaldoKupca();
                }
            }
        };

        // SKLADISTE
        txtSifraSkladista = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
        txtSifraSkladista.setDocument(new NumberDocument(3));
        txtSifraSkladista.addKeyListener(pozoviKorisnika);

        txtNazivSkladista = SwingUtil.createReadOnlyTextField(206, Color.black, 16);
        // Two name listeners on the store code fill the store name and its VRSTA_SKLADISTA. The M
        // and Q checks across the screen read txtVrstaSkladista's text, so it must be filled
        // before any line is priced.
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtNazivSkladista, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));

        txtVrstaSkladista = SwingUtil.createReadOnlyTextField(30, Color.black, 16);
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtVrstaSkladista, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        if (Opcija.ukljuceno(Opcija.KASA_AUTOMATSKO_SKLADISTE)) {
            txtSifraSkladista.setText(String.valueOf(sifraSkladista));
        }

        // GOTOVINA ILI RACUN
        txtGotovinaIliRacun = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        txtGotovinaIliRacun.setDocument(new StringDocument(1));
        // ProveraUnosaListener is bound to this screen on every entry field, and unosIspravanDo
        // decides per field. A field added here therefore needs its own branch there.
        txtGotovinaIliRacun.addFocusListener(new ProveraUnosaListener(this));
        txtGotovinaIliRacun.addKeyListener(pozoviKorisnika);

        // BROJ RACUNA
        txtBrojRacuna = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT, 16);
        txtBrojRacuna.setDocument(new NumberDocument(9));
        txtBrojRacuna.addFocusListener(new ProveraUnosaListener(this));
        txtBrojRacuna.addFocusListener(SelectAllOnEntryListener.getInstance());
        txtBrojRacuna.addKeyListener(pozoviKorisnika);

        // KASA_SAT
        txtKasa_sat = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtKasa_sat.setDocument(new NumberDocument(2));
        // With VERESIJA off, the hour field gets the full-record listener. The card field gets it
        // in every case, but takes part in entry only when VERESIJA is on.
        if (Opcija.iskljuceno(Opcija.VERESIJA)) {
			txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
		}
        txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_sat.addKeyListener(pozoviKorisnika);


        //Kartice
        txtKartica = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        txtKartica.setDocument(new StringDocument(1));
        txtKartica.addFocusListener(new ProveraUnosaListener(this));
        txtKartica.addFocusListener(new SviPodaciZaSifruListener(this));

        txtKartica.addKeyListener(pozoviKorisnika);

        // KASA_MIN
        txtKasa_min = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtKasa_min.setDocument(new NumberDocument(2));
        txtKasa_min.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_min.addKeyListener(pozoviKorisnika);

//   Broj dana za placanje

		txtBrojDanaZaPlacanje = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
		txtBrojDanaZaPlacanje.setDocument(new NumberDocument(3));
		txtBrojDanaZaPlacanje.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDanaZaPlacanje.addKeyListener(pozoviKorisnika);

		// Traveller, vehicle type and registration fields exist only with opcijaKrusikKasa.
		// saEkrana, naEkran and unosIspravanDo guard every use of them with the same flag.
		if (opcijaKrusikKasa) {
			// PUTNIK
			txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
			txtPutnik.setDocument(new NumberDocument(6));
			txtPutnik.addFocusListener(new ProveraUnosaListener(this));
			txtPutnik.addKeyListener(pozoviKorisnika);

			txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black, 16);
			txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNaziv, "PUTNIK", "SIFRA", "NAZIV"));
			txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

			// TIP VOZILA
			txtTipVozila = SwingUtil.createSelectAllTextField(150, true, SwingConstants.LEFT, 16);
			txtTipVozila.setDocument(new StringDocument(30));
			txtTipVozila.addFocusListener(new ProveraUnosaListener(this));
			txtTipVozila.addKeyListener(pozoviKorisnika);

			// REGISTRACIONI BROJ

			txtRegBroj = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 16);
			txtRegBroj.setDocument(new StringDocument(30));
			txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
			txtRegBroj.addKeyListener(pozoviKorisnika);
		}

        // KASA VALUTA
        txtValuta = SwingUtil.createSelectAllTextField(88, true, SwingConstants.LEFT, 16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.addKeyListener(pozoviKorisnika);

        // SIFRA KOMITENTA
        txtSifraKomitenta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
        txtSifraKomitenta.setDocument(new NumberDocument(6));
        txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKomitenta.addKeyListener(pozoviKorisnika);

        txtSifraKomitentaNatpis = SwingUtil.createReadOnlyTextField(225, Color.black, 16);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(175, SwingConstants.RIGHT, Color.white, 16);

        txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtSifraKomitentaNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, application));

        // MULTILEVEL
        if (opcijaMultilevel) {
            txtSaradnik = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));

			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 16);
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));

            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));

            // Vozilo
            txtVozilo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
            txtVozilo.setDocument(new NumberDocument(6));
            txtVozilo.addFocusListener(new ProveraUnosaListener(this));
			if (opcijaMultilevel)
				txtVozilo.addFocusListener(pratilacFokusa);
            txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138, Color.black, 14);
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
            txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application,
                    "registar.vozila"));

			// Nacin placanja
			txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
			// The payment method accepts only G, A, V or P. The validator also rejects an empty
			// value and lists the four letters in its message.
			txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P"}, true));
			txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
			txtNacinplacanja.addKeyListener(pozoviKorisnika);

			if (opcijaMultilevel) {
				//   POSEBNA CENA - Preporucena
				txtPreporucena = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
				// D switches citanjeTab2 to the PREPORUCENO price from cenovnik; naEkran presets N
				// for a new document.
				txtPreporucena.setDocument(new SelectOneDocument(new String[]{"D", "N"}, true));
				txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
				txtPreporucena.addKeyListener(pozoviKorisnika);

				// POPUST
				txtPopust = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT, 16);
				// Percent that citanjeTab2 takes off malcen for articles whose OZNAKA is not N.
				txtPopust.setDocument(new NumberDocument(8, 2));
				txtPopust.addFocusListener(new ProveraUnosaListener(this));
                txtPopust.addKeyListener(pozoviKorisnika);

				txtLbZ = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
				txtGbZ = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
				txtLbO = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
				txtGbO = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
			}
		}
        // In campaign mode (value 3) the customer barcode field is read-only and has no lookup
        // listeners, because the card is scanned into txtBar and unosIspravanDo fills the customer
        // fields itself. In other modes the barcode looks up code, name and SALDO from KUPAC for
        // this company.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
            txtBarKod = opcijaKasaKupacObracun ? SwingUtil.createReadOnlyTextField(149, SwingConstants.RIGHT, Color.black, 16)
                    : SwingUtil.createSelectAllTextField(149, true, SwingConstants.RIGHT, 16);
            txtBarKod.setDocument(new NumberDocument(16));
            txtBarKod.addFocusListener(new ProveraUnosaListener(this));

            txtSifraKupac = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			if (!opcijaKasaKupacObracun)
				txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtSifraKupac, "KUPAC", "BARKOD", "SIFRA", "SIFRAP",
                        Procedure.sifra_preduzeca));
            txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(339, Color.black, 16);
			if (!opcijaKasaKupacObracun)
				txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtSifraKupacNatpis, "KUPAC", "BARKOD", "NAZIV", "SIFRAP",
                        Procedure.sifra_preduzeca));
			if (!opcijaKasaKupacObracun)
				txtBarKod.addKeyListener(KeyListeners.browseKupci(txtBarKod, application));

            txtKupacSaldo = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT, Color.red, 16);
			if (!opcijaKasaKupacObracun)
				txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod, txtKupacSaldo, "KUPAC", "BARKOD", "SALDO", "SIFRAP",
                        Procedure.sifra_preduzeca));
        }
        // IZNOSRAB
        txtIznosrab = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT, 16);
        // The discount amount starts outside the focus cycle. unosIspravanDo makes it focusable
        // once a discount percent is present, so the cashier can check or change the amount.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(8, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab.addKeyListener(pozoviKorisnika);

        // RADI FOKUS
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT, 16);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addKeyListener(pozoviKorisnika);
        // After the helper field, focus goes straight to the first button, which unosIspravanDo
        // treats as the save button.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Redni broj
        txtRedniBroj = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
        txtRedniBroj.setDocument(new NumberDocument(3));
        txtRedniBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedniBroj.addKeyListener(stampaPosNefiskalna);
		txtRedniBroj.addKeyListener(pozoviKorisnika);

		// STO
        txtSto = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtSto.setDocument(new NumberDocument(3));
        txtSto.addFocusListener(new ProveraUnosaListener(this));
		txtSto.addKeyListener(stampaPosNefiskalna);
		txtSto.addKeyListener(pozoviKorisnika);


        // ====Grupa za unos artikla
		// BARKOD
        txtBar = SwingUtil.createSelectAllTextField((Opcije.kasa_sto || opcijaLalaILaco) ? 130 : 160, true, SwingConstants.RIGHT, 16);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        // Browse lists are bound with idSkladista as it is at this point. unosIspravanDo binds
        // them again each time txtBar is reached, so they follow the store chosen later.
        KeyListeners.poveziBrowseArtikal(txtBar, application, idSkladista, godina, potvrda);
		KeyListeners.poveziBrowseNarudzba(txtBar, application, idSkladista, godina, potvrda);
		txtBar.addKeyListener(stampaPosNefiskalna);
		txtBar.addKeyListener(pozoviKorisnika);
        txtBar.addKeyListener(pozoviRadniNalog);
        if (opcijaKasaKupacObracun)
            txtBar.addKeyListener(pozoviSaldoKupca);
        txtBar.addFocusListener(pratilacFokusa);

        // SIFRA ARTIKLA
        txtSifran = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.VELICINE) ? 55 : 60, SwingConstants.RIGHT, Color.black, 16);
        // NAZIV ARTIKLA
        txtSifranNatpis = SwingUtil.createReadOnlyTextField((Opcija.ukljuceno(Opcija.VELICINE) ? 280 : opcijaMultilevel ? 475 : 573), Color.black, 16);

        // JEDINICA MJERE
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black, opcijaMultilevel ? 14 : 16);
        // Bodovi
        if (opcijaMultilevel) {
            txtBod = SwingUtil.createReadOnlyTextField(40, Color.black, 16);
        }
        // Kompozicija/KOMPAK
        txtSifranKompak = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.VELICINE) ? 60 : 45, SwingConstants.RIGHT, Color.black, 16);
        // ZALIHE
        txtZalihe = SwingUtil.createReadOnlyTextField(159, SwingConstants.RIGHT, Color.red, 16);
		// For users with authority 3 and KASA_ZALIHE_NEVIDLJIVO on, stock is painted in the
		// background colour so it cannot be read.
		if (Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO) && Procedure.ovlascenje == 3)
			txtZalihe.setForeground(UnosFrame.pozadina);
        // SERIJA
        txtSerija = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 16);
        txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseSerija(txtSerija, application, idSkladista, godina, potvrda);
        txtSerija.addKeyListener(pozoviKorisnika);
        // KOLICINA
        txtKolicina = SwingUtil.createSelectAllTextField(135, true, SwingConstants.RIGHT, 16);
        txtKolicina.setDocument(new NumberDocument(18, 3));
        // With opcijaLalaILaco the article is read when leaving txtAmbalaza instead of
        // txtKolicina, because the packaging field comes first in that layout.
        if (!opcijaLalaILaco)
            txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        txtKolicina.addKeyListener(stampaPosNefiskalna);
        txtKolicina.addKeyListener(pozoviKorisnika);
        txtKolicina.addFocusListener(pratilacFokusa);
        // RABAT U VELIKOM
        txtRabvel = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 16);
        txtRabvel.setDocument(new NumberDocument(10, 2));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel.addKeyListener(pozoviKorisnika);
        // CENA
        if (Opcije.serija) {
			txtCena = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT, Color.black, 16);
        } else {
			txtCena = SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT, Color.black, 16);
        }
        // UKUPNO
        if (Opcije.serija) {
            txtUkupno = SwingUtil.createReadOnlyTextField(119, SwingConstants.RIGHT, Color.black, 16);
        } else {
			txtUkupno = SwingUtil.createReadOnlyTextField(134, SwingConstants.RIGHT, Color.black, 16);
        }
		txtCena.setDocument(new NumberDocument(8, 3));

        // PDV
        txtPdv = SwingUtil.createReadOnlyTextField(62, SwingConstants.RIGHT, Color.black, 16);
        // TXTKUSUR
        txtKusur = SwingUtil.createReadOnlyTextField(150, 45, SwingConstants.CENTER);

		txtKusur.setFont(new Font("SansSerif", Font.ITALIC, 40));
        // IZPDV
        txtIzpdv = SwingUtil.createReadOnlyTextField(120, SwingConstants.RIGHT, Color.black, 16);
        // INFO
        txtSaldo = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoBodova = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoTezine = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT, Color.black, 16);
        txtRabat = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT, Color.black, 16);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        // UKUPNO ZA UPLATU
        txtSaldo1 = SwingUtil.createJLabelShadow("", 40, new Color(243, 0, 0), 1, new Color(255, 255, 255),
                ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));
        // Delete-document button. naEkran hides it, together with the panel button at index 2, on
        // existing documents when ZABRANJENO_BRISANJE is on.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));

		// Purchase price, last sale price, discount and location are display-only and are filled
		// when the packaging field is reached. Only the packaging and business-unit fields take
		// input.
		if (opcijaLalaILaco) {
			txtNabcena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			txtProdCena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			txtProcRabat = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT, Color.black, 16);
			txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175, SwingConstants.LEFT, Color.black, 16);
			txtAmbalaza = SwingUtil.createSelectAllTextField(30, true, SwingConstants.LEFT, 16);
			txtAmbalaza.setDocument(new DaNeDocument());
			txtAmbalaza.addFocusListener(new com.pellevex.basetools.event.CitanjaPoTab2Listener(this));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));

            // Poslovna
			txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 16);
			txtPoslovnaNaziv = SwingUtil.createReadOnlyTextField(225, SwingConstants.LEFT, Color.black, 16);

			txtPoslovna.setDocument(new NumberDocument(9));
			txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

			txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application,
 					"registar.poslovne"));

		}
	}

	/**
	 * Loads the collaborator's four point totals for the document's month on a separate thread, so
	 * the entry flow is not held up. It does nothing until idSaradnika is known.
	 */
	private void traziBodove() {
		if (idSaradnika != 0) {
			
			Runnable zadatak = () -> {
				txtLbZ.setText("");
				txtLbO.setText("");
				txtGbZ.setText("");
				txtGbO.setText("");
				
				// Date.getYear counts from 1900 and getMonth from 0, hence the shifts. The four
				// results fill Lb_Z, Lb_O, Gb_Z and Gb_O in that order.
				Double[] brojTrenutnihBodova = Procedure.brojTrenutnihBodova(idSaradnika, idSaradnika, datum.getYear() + 1900, datum.getMonth() + 1, new Double[] { 0D, 0D, 0D, 0D });
				txtLbZ.setText(NumberUtil.round(brojTrenutnihBodova[0], 2) + "");
				txtLbO.setText(NumberUtil.round(brojTrenutnihBodova[1], 2) + "");
				txtGbZ.setText(NumberUtil.round(brojTrenutnihBodova[2], 2) + "");
				txtGbO.setText(NumberUtil.round(brojTrenutnihBodova[3], 2) + "");
			};
			new Thread(zadatak).start();

		}
	}

	/**
	 * Runs on every timer tick. It scans the response folder and, for each .err file, shows its
	 * text, then copies it to greske/Greska<HHmmss>.err. The original is deleted only when the
	 * copy succeeded, so a file that cannot be archived is shown again on the next tick. An error
	 * at 14:05:09 is archived as Greska140509.err.
	 */
	protected void traziGresku() {
		String putanjaDoLogFoldera = putanjaZaFiskalniStampac + (opcijaFiskalnaKasaGaleb ? "FROM_FP/" : "");
		File file = new File(putanjaDoLogFoldera);
		// Returns quietly while the folder is missing, so polling simply continues until it
		// appears.
		if (!file.exists() || !file.isDirectory()) {
			return;
		}
		File fileGreske = new File(putanjaDoLogFoldera + "greske");
		if (!fileGreske.exists())
			fileGreske.mkdir();
		File[] listaFajlova = (new File(putanjaDoLogFoldera)).listFiles();
		for (int i = 0; i < listaFajlova.length; i++) {
			if (listaFajlova[i].getAbsolutePath().endsWith(".err")) {
				// The timer is stopped while the notice is open, so further ticks do not pile up
				// notices for the same file; it is restarted afterwards.
				timerGreske.stop();
				SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(listaFajlova[i].getAbsolutePath()));
				timerGreske.start();

				String vreme = (new SimpleDateFormat("HHmmss")).format(new Date());
				String novoImeFajla = putanjaDoLogFoldera + "greske/Greska" + vreme;
				
				novoImeFajla += ".err";
				
				if (CopyFile.copyFile(listaFajlova[i].getAbsolutePath(), novoImeFajla))
					listaFajlova[i].delete();
			}
		}
	}

	/**
	 * Lays out the entry area as a one-column grid of flow rows. The rows are the header, the
	 * partner and VAT row, the option-dependent rows, the column captions, the line inputs and the
	 * article details row. Each option's components are added only when that option is on,
	 * matching what initComponents created.
	 */
	protected void layoutComponentsUnos(final Container aContainer) {
		JPanel content = createGridPane(0, 1);
		final Color boja = new Color(26, 79, 173);
		content.setBackground(boja);
		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladi\u0161te:", 75, 16));
		red.add(txtSifraSkladista);
		red.add(txtNazivSkladista);
		red.add(txtVrstaSkladista);
		red.add(SwingUtil.createJLabel("Got/Ra\u010d:", 87, 16));
		red.add(txtGotovinaIliRacun);
		red.add(SwingUtil.createJLabel("Ra\u010dun:", 63, 16));
		red.add(txtBrojRacuna);
		if (Opcija.ukljuceno(Opcija.VERESIJA))
			red.add(txtKartica);
		red.add(SwingUtil.createJLabel(Nazivi.Vrijeme(true), 80, 16));
		red.add(txtKasa_sat);
		red.add(txtKasa_min);
		red.add(SwingUtil.createJLabel("Valuta:", 65, 16));
		red.add(txtBrojDanaZaPlacanje);
		red.add(txtValuta);

		content.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 75, 16));
		red.add(txtSifraKomitenta);
		red.add(txtSifraKomitentaNatpis);
		red.add(SwingUtil.createJLabel("Saldo:", 86, 16));
		red.add(txtSifrakSaldo);
		red.add(SwingUtil.createJLabel("Pdv:", 80, 16));
		red.add(txtPdv);
		red.add(SwingUtil.createJLabel("%:", 63, 16));
		red.add(txtIzpdv);
		content.add(red);


		red = createFlowPane();
		
		if (opcijaMultilevel) {
			red.add(SwingUtil.createJLabel("Saradnik:", 75, 16));
			red.add(txtSaradnik);
			red.add(txtSaradnikNatpis);
			
			red.add(SwingUtil.createJLabel("Vozilo:", 85, 16));
			red.add(txtVozilo);
			red.add(txtVoziloNatpis);
	
			red.add(SwingUtil.createJLabel("Preporu\u010dena:", 125, 16));
			red.add(txtPreporucena);
	
			red.add(SwingUtil.createJLabel("Pla\u0107anja (G/A/V/P):", 162, 16));
			red.add(txtNacinplacanja);
					
			content.add(red);
			red = createFlowPane();
		}

		if (opcijaLalaILaco) {
			red.add(SwingUtil.createJLabel("Poslovna:", 75, 16));
			red.add(txtPoslovna);
			red.add(txtPoslovnaNaziv);

			red.add(SwingUtil.createJLabel("Lokacija:", 85, 16));
			red.add(txtLokacijaArtikla);
			
			content.add(red);

			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Nab." + Nazivi.cijena(true), 75, 16));
			red.add(txtNabcena);
			red.add(SwingUtil.createJLabel("Prod." + Nazivi.cijena(true), 85, 16));
			red.add(txtProdCena);
			red.add(SwingUtil.createJLabel("Proc.rabata:", 85, 16));
			red.add(txtProcRabat);
			
			content.add(red);
		}
		if (opcijaKrusikKasa) {
			red.add(SwingUtil.createJLabel("Putnik:", 60, 16));
			red.add(txtPutnik);
			red.add(txtPutnikNaziv);
	
			red.add(SwingUtil.createJLabel("Tip.vozila:", 90, 16));
			red.add(txtTipVozila);
	
			red.add(SwingUtil.createJLabel("Reg.br.:", 198, 16));
			red.add(txtRegBroj);

			content.add(red);
			red = createFlowPane();
		}
		
		if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
			red.add(SwingUtil.createJLabel("Kupac:", 75, 16));
			red.add(txtBarKod);
			red.add(txtSifraKupac);
			red.add(txtSifraKupacNatpis);
			red.add(SwingUtil.createJLabel(opcijaKasaKupacObracun ? "Neiskori\u0161teni bonus:" : "Saldo:", 206, 16));
			red.add(txtKupacSaldo);
			
			content.add(red);
			red = createFlowPane();
		}
		
		if (opcijaMultilevel) {


			red.add(SwingUtil.createJLabel("Lb_Z:", 75, 16));
			red.add(txtLbZ);
	
			red.add(SwingUtil.createJLabel("Gb_Z:", 113, 16));
			red.add(txtGbZ);
	
			red.add(SwingUtil.createJLabel("Lb_O:", 85, 16));
			red.add(txtLbO);
	
			red.add(SwingUtil.createJLabel("Gb_O:", 161, 16));
			red.add(txtGbO);
	
			red.add(SwingUtil.createJLabel("Popust(%):", 118, 16));
			red.add(txtPopust);
		}
		content.add(red);

		// natpisi kolona stavke: Rbr, Sto, Artikal, Serijski, Amb., Kolicina, Cena, Rabat, Zalihe, Iznos
		red = createFlowPane();
		
		labelPrazan = SwingUtil.createJLabel("", 24, 16); // prazna labela zbog narednog reda iz txtRedniBroj-a
		red.add(labelPrazan);
		red.add(SwingUtil.createJLabel("Rbr", txtRedniBroj, SwingConstants.RIGHT, 16));
		if (Opcije.kasa_sto)
			red.add(SwingUtil.createJLabel("Sto", txtSto, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("Artikal", txtBar, SwingConstants.RIGHT, 16));

		labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, SwingConstants.RIGHT, 16);

		red.add(labelSerijski);
		if (opcijaLalaILaco)
			red.add(SwingUtil.createJLabel("Amb.", txtAmbalaza, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("Koli\u010dina", txtKolicina, SwingConstants.RIGHT, 16));

		red.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("Rabat %", txtRabvel, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("Rabat", txtIznosrab, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("", txtRadiFokusa, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("Zalihe", txtZalihe, SwingConstants.RIGHT, 16));
		red.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, SwingConstants.RIGHT, 16));
		content.add(red);

		// polja za unos stavke
		red = createFlowPane();
		labelPrazan1 = SwingUtil.createJLabel("", 24, 16); // prazna labela zbog narednog reda iz txtRedniBroj-a
		red.add(labelPrazan1);
		red.add(txtRedniBroj);
		
		// Despite the blank line, this if governs the next statement, so txtSto is placed only in
		// table mode.
		if (Opcije.kasa_sto)

		red.add(txtSto);
		red.add(txtBar);
		
		red.add(txtSerija);
		
		if (opcijaLalaILaco)
			red.add(txtAmbalaza);
		red.add(txtKolicina);
		red.add(txtCena);
		red.add(txtRabvel);
		red.add(txtIznosrab);

		red.add(txtRadiFokusa);
		red.add(txtZalihe);
		red.add(txtUkupno);
		content.add(red);

		// With VELICINE on, rasporediPoljaZaVelicine places the article details instead. It is
		// empty here, so the details row then appears only if a subclass provides it.
		if (Opcija.ukljuceno(Opcija.VELICINE)) 
			rasporediPoljaZaVelicine(content);
		else {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("\u0160ifra:", 75, 16));
			red.add(txtSifran);
			red.add(txtSifranNatpis);
	
			red.add(SwingUtil.createJLabel("JM:", (opcijaMultilevel ? 11 : 58), 16));
			red.add(txtSifranJedMj);
			if (opcijaMultilevel) {
				red.add(SwingUtil.createJLabel("Bod:", 88, 16));
				red.add(txtBod);
			}
			red.add(SwingUtil.createJLabel("Pak:", opcijaMultilevel ? 86 : 86, 16));
			red.add(txtSifranKompak);
	
			content.add(red);
		}
		aContainer.add(content);
	}
	
	/**
	 * Hook for subclasses that show size fields; empty here.
	 */
	protected void rasporediPoljaZaVelicine(JPanel prozor) {};

	/**
	 * Builds the bottom row: report buttons, the change display, the totals and the large
	 * amount-due label. The Kredit button exists only for KASA_KUPAC values 1 and 2; otherwise a
	 * 60-pixel blank label keeps the grid cell.
	 */
	protected void layoutComponentsSaldo(final Container aContainer) {
		opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		JPanel row = createFlowPane();
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "")), btnDeleteDok));
		
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Kartica", "")),

				opcijaKasaKupacKredit == 1 || opcijaKasaKupacKredit == 2 ? createButton(new IzvStampaPodatakaAction(this, "Kredit", "")) : SwingUtil.createJLabel("", 60, 16)));
		if (opcijaMultilevel) {
			row.add(createGridLabTxt(SwingUtil.createJLabel("Bodovi:", 70, 16), SwingUtil.createJLabel("Te\u017eina:", 70, 16)));
			row.add(createGridLabTxt(txtSaldoBodova, txtSaldoTezine));
			row.add(SwingUtil.createJLabel("Kusur:", Procedure.fw > 1 ? 110 : 60, 16));
			row.add(txtKusur);
		} else {
			row.add(SwingUtil.createJLabel("Kusur:", Procedure.fw > 1 ? 255 : 190, 16));
			row.add(txtKusur);
		}
		row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:", 60, 16), SwingUtil.createJLabel("Rabat:", 60, 16)));
		row.add(createGridLabTxt(txtSaldo, txtRabat));
		row.add(SwingUtil.createJLabel(" ", 5, 14));
		row.add(txtSaldo1);

		aContainer.add(row);
	}

	@Override
	public void onShow() {
		// Loads the current document's lines into the grid, highest Rbr first. Other code relies
		// on the column order: Rbr is at 0, and IZNMALD and IZNOSRAB are at 6 and 7 (one further
		// right when SERIJA is present), which podesiSaldo reads. The parameters below must follow
		// the markers' order: SKLAID, optional GODINA, VRPROM, DOK.
		final String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL," + (Opcije.serija ? "PS.SERIJA as SERIJA, " : "") + " N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA, PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO, PS.IZNOSRAB as IZNOSRAB "
				+ " FROM " + TABELA_PROMET + " as P "
				+ " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS on P.ID=PS.PROMETID "
				+ " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID " + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(idSkladista);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(izlaz_kasa);
		params.add(brojDokumenta);

		modelMreze.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {

		// Sizing is skipped while the model has no columns, since the named columns would not
		// exist yet.
		if (modelMreze.getColumnCount() == 0)
			return;
		Mreza.podesiKolonu(getTable(), "RBR", 40);
		Mreza.podesiKolonu(getTable(), "ARTIKAL", 50, 60, 70);
		Mreza.podesiKolonu(getTable(), "NAZIV_ARTIKLA", 220, 230, 490);
		Mreza.podesiKolonu(getTable(), "KOL", 60, 65, 100);
		Mreza.podesiKolonu(getTable(), "CENA", Nazivi.CIJENA(false), 60, 65, 100);
		Mreza.podesiKolonu(getTable(), "RABAT", 60, 65, 100);
		Mreza.podesiKolonu(getTable(), "UKUPNO", 80, 85, 100);
		super.configureTable();
	}

   
 /*
     * Metoda koja vrsi prenos podataka iz ekrana u polja
     */
    @Override
    public void saEkrana() {
        // Every value falls back to 0 or empty on unparsable text, so a blank store code reads as
        // 0 and fails the store lookup in postaviSkladiste.
        sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
        vrstaSkladista = txtVrstaSkladista.getText().trim();
        brojDokumenta = NumberUtil.strToIntDef(txtBrojRacuna.getText().trim(), 0);
        gotovinaIliRacun = txtGotovinaIliRacun.getText().trim();
        // Only R selects IZ documents; any other text, including empty, selects GR.
        izlaz_kasa = (gotovinaIliRacun.equalsIgnoreCase("R") ? "IZ" : "GR");
        // A blank valuta field becomes the current time, not null.
        valuta = (txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date());
        kartica = txtKartica.getText().trim();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        redniBroj = NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0);
        sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);
        bar = txtBar.getText().trim();
        if (Opcije.serija) {
            serija = txtSerija.getText().trim();
        }
        // Texts longer than 6 characters are barcodes; they leave sifran at 0 for citanjeTab2 to
        // resolve.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        sifrak = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
        if(opcijaLalaILaco){
            poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
            ambalaza = ("D".equalsIgnoreCase(txtAmbalaza.getText().trim()));
        }
        if (opcijaMultilevel) {
            sifraSaradnika = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
            vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
            nacinPlacanja = txtNacinplacanja.getText().trim();
            preporucena = txtPreporucena.getText().trim();
            popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0);

        }
        // A quantity text longer than 6 characters is a barcode scanned into the quantity field.
        // It counts as quantity 1 here, and upis later moves the text to txtBar as the next
        // article.
        kolicina = NumberUtil.strToDoubleDef((txtKolicina.getText().trim().length() > 6 ? "1" : txtKolicina.getText().trim()), 0);
        // Fiscal mode keeps prices at 2 decimals, so a typed 1.2345 becomes 1.23.
        malcen = (opcijaFiskalnaKasa ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0), 2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0));
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);
        if (opcijaMultilevel) {
            bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
        }
        if (opcijaKrusikKasa) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            regbroj = txtRegBroj.getText().trim();
            tipvozila = txtTipVozila.getText().trim();
        }
        // Customer fields are read only when KASA_KUPAC is on, since otherwise they were never
        // created.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
            sifraKupac = NumberUtil.strToIntDef(txtSifraKupac.getText().trim(), 0);
            saldoKupac = NumberUtil.strToDoubleDef(txtKupacSaldo.getText().trim(), 0);
            barKupac = txtBarKod.getText().trim();
        }
    }

    /*
     * Metoda koja vrsi prenos podataka iz polja u ekran
     */
    public void naEkran() {
        // For a found document the store code is rewritten from the record; a new one keeps what
        // the cashier typed.
        if (slogPronadjen) {
            txtSifraSkladista.setText(String.valueOf(sifraSkladista));
        }
        txtGotovinaIliRacun.setText(String.valueOf(gotovinaIliRacun));
        txtBrojRacuna.setText(String.valueOf(brojDokumenta));
        // Valuta is blank for a new document unless multilevel is on; in that case
        // postaviSkladiste may already have set it from the store's payment days.
        txtValuta.setText(!slogPronadjen && !opcijaMultilevel ? "" : "" + Util.formatDate(valuta));
        txtSifraKomitenta.setText((slogPronadjen ? "" + sifrak : ""));
        if(opcijaLalaILaco){
            txtPoslovna.setText((slogPronadjen ? "" + poslovna : ""));
        }
        if (opcijaMultilevel) {
            txtSaradnik.setText((slogPronadjen ? "" + sifraSaradnika : ""));
            txtVozilo.setText((slogPronadjen ? "" + vozilo : ""));
            txtNacinplacanja.setText((slogPronadjen ? nacinPlacanja + "" : ""));
            // New multilevel documents start with recommended price N and discount 0.
            txtPreporucena.setText((slogPronadjen ? "" + preporucena : "N"));
            txtPopust.setText((slogPronadjen ? "" + popust : "0"));
        }
        txtKartica.setText(String.valueOf(kartica));
        txtKasa_sat.setText(slogPronadjen ? ("" + kasa_sat) : "");
        txtKasa_min.setText(slogPronadjen ? ("" + kasa_min) : "");
        txtSto.setText(slogPronadjen ? ("" + sto) : "");
        if (opcijaKrusikKasa) {
            txtPutnik.setText(slogPronadjen ? ("" + putnik) : "");
            txtTipVozila.setText((slogPronadjen ? "" + tipvozila : ""));
            txtRegBroj.setText((slogPronadjen ? "" + regbroj : ""));
            // setText fires no focus event, so the name listeners are asked to react explicitly to
            // refresh the name fields.
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            // With opcijaKrusikKasa, a cash receipt with no stored record preselects partner code
            // 2.
            if (gotovinaIliRacun.equalsIgnoreCase("G")) {
                txtSifraKomitenta.setText(slogPronadjen ? "" + sifrak : "2");
                txtSifraKomitenta.selectAll();
            }
        }
        if (opcijaKasaKupac) {
            txtBarKod.setText((slogPronadjen ? barKupac : ""));
            txtSifraKupac.setText((slogPronadjen ? "" + sifraKupac : ""));
            if (!opcijaKasaKupacObracun) {
                NazivPoKljucuListener.odreagujZa(txtBarKod);
            }
        }
        NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
        if(opcijaLalaILaco){
            dodajUslov("ID", poslovnaID);
            CursorTableModel rs = findCol("poslovna", "NAZIV");
            txtPoslovnaNaziv.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        }
        if (opcijaMultilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
            NazivPoKljucuListener.odreagujZa(txtVozilo);
            txtLbZ.setText("");
            txtLbO.setText("");
            txtGbZ.setText("");
            txtGbO.setText("");
        }
        // Users with authority 4 keep the buttons as they are. For others, on an existing document
        // with ZABRANJENO_BRISANJE on, the panel button at index 2 and the delete-document button
        // are hidden; otherwise both are shown.
        if (Procedure.ovlascenje != 4) {
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
    }

    private void postaviSkladiste() {
        // Resolves the chosen store for this company and decides fiscal mode from its OZNAKA. F or
        // empty keeps the FISKALNA_KASA option, and anything else turns fiscal printing off. For a
        // missing store every value falls back to 0, false or empty.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel upitSkladista = readTab("skla");
        idSkladista = !upitSkladista.isEmpty()?upitSkladista.getIntAtCol("ID"):0;
        idVeznogSkladista = !upitSkladista.isEmpty()?upitSkladista.getIntAtCol("VEZNOID"):0;
        sklaProsNabCena = (!upitSkladista.isEmpty() && "D".equalsIgnoreCase(upitSkladista.getStringAtCol("PROSCENA")));
        String oznakaSkladista = !upitSkladista.isEmpty() ? upitSkladista.getStringAtCol("OZNAKA") : "";
        if (oznakaSkladista.equalsIgnoreCase("F") || oznakaSkladista.equalsIgnoreCase("")) {
            opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        } else {
            opcijaFiskalnaKasa = false;
        }
        setTitle(opcijaFiskalnaKasa?"Fiskalna Kasa":"Kasa");
        if (opcijaFiskalnaKasa) {
            // Printer kind and folder are resolved again here because idSkladista is only now
            // known. The fis_lok row for this store and computer overrides the option name.
            opcijaFiskalnaKasaGaleb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
            dodajUslov("SKLAID", idSkladista);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fiskalnaLokacija = readTab("fis_lok");
            if (!fiskalnaLokacija.isEmpty()) {
                opcijaFiskalnaKasaGaleb = fiskalnaLokacija.getStringAtCol("STAMPAC").equalsIgnoreCase("GA");
                putanjaZaFiskalniStampac = fiskalnaLokacija.getStringAtCol("STAMPAC");
            } else {
                if (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty()) {
                    putanjaZaFiskalniStampac = Opcija.opis(Opcija.FISKALNA_KASA);
                } else {
                    putanjaZaFiskalniStampac = "c:\\temp\\";
                }
            }
            pocetni_dok = 0;
            // Table names must be set before the GR number search, which reads TABELA_PROMET.
            postaviImenaTabelaZaKasu();
            if (!drugiKonstruktor) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(idSkladista);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("GR");
                // The where text and paramsDok must list the same markers in the same order, with
                // GODINA only when Opcije.viseGodina is on.
                pocetni_dok = PrviSlobodanBrojListener.pronadji(pocetni_dok, null, TABELA_PROMET, "DOK", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND VRPROM=? ").toString(), paramsDok) - 1;
            }
        }
        if (opcijaMultilevel) {
            // Multilevel stores carry VALUTAPL days. With 15 days the due date is datum plus 15 *
            // 86,400,000 ms, shown in txtValuta; 0 leaves valuta unchanged.
            int brojDanaZaPlacanje = !upitSkladista.isEmpty()?upitSkladista.getIntAtCol("VALUTAPL"):0;
            txtBrojDanaZaPlacanje.setText("" + brojDanaZaPlacanje);
            if (brojDanaZaPlacanje != 0) {
                // The long cast comes before the multiplications. 30 days is 2,592,000,000 ms,
                // which would overflow an int.
                valuta = new Date(datum.getTime() + ((long) brojDanaZaPlacanje * 24 * 60 * 60 * 1000));
                txtValuta.setText(Util.formatDate(valuta));
            }
        }
    }

	/**
	 * Validates entry up to the field passed in. Each section checks one earlier field and returns
	 * true once its own field is the one passed, often after side effects such as resolving IDs or
	 * filling defaults. On false, focus has been moved to the offending field. Calling it with a
	 * later field re-runs the earlier checks, and posleUspeleAkcije calls it with txtRedniBroj to
	 * prepare the next line.
	 */
	@Override
	public boolean unosIspravanDo(Component polje) {
		// The store code itself is always accepted; it is checked once any later field is reached.
		if (polje == txtSifraSkladista) {
			return true;
		}
		// Members must reflect the screen before any of the checks below read them.
		saEkrana();
		// skladiste
		if (!Validiraj.ispravnaObaveznaSifra(this, txtSifraSkladista,
				"Skladište", txtNazivSkladista))
			return false;
		// Reaching the mode field fills a default mode and resolves the store. opcijaLalaILaco
		// then forces G for option value 1 and R otherwise.
		if (polje == txtGotovinaIliRacun) {
			popuniGIliR();
			postaviSkladiste();
			if(opcijaLalaILaco){
				gotovinaIliRacun = opcijaLalaILacoIznos == 1 ? "G" : "R";
				txtGotovinaIliRacun.setText(gotovinaIliRacun);
				txtGotovinaIliRacun.selectAll();
			}
			return true;
		}
		
		// Any later field requires the mode to be G or R.
		if (!Validiraj.ispravnoPopunjeno(this, txtGotovinaIliRacun, "Vrsta promene", new String[]{"G", "R"}))
			return false;
		
		if (polje == txtKartica) {
			return true;
		}
		// Reaching the number field: with opcijaLalaILaco the store follows the mode (value 1
		// gives 55; otherwise R gives 52 and G gives 51). Table names are set before the
		// free-number search, which reads TABELA_PROMET, and the focus setup then depends on G or
		// R.
		if (polje == txtBrojRacuna) {
			if (opcijaLalaILaco){
				if(opcijaLalaILacoIznos == 1){
					sifraSkladista = 55;
				} else {
					if(gotovinaIliRacun.equalsIgnoreCase("R")){
						sifraSkladista = 52;
					} else {
						sifraSkladista = 51;
					}
				}
				txtSifraSkladista.setText(sifraSkladista + "");
				NazivPoKljucuListener.odreagujZa(txtSifraSkladista);
				postaviSkladiste();
			}
			postaviImenaTabelaZaKasu();
			postaviSledeciSlobodanBrojRacuna();
			Procedure.naFooter(Procedure.naziv_korisnika, opcijaFiskalnaKasaGaleb, putanjaZaFiskalniStampac);
			postaviFokusabilnaPoljaZaGotovinuIliRacun();
			return true;
		} else {
			// Past the number field a receipt number is required. The discount percent stays
			// focusable in both branches. Without Opcije.kasa_rabat, the discount amount leaves
			// the focus cycle while no percent is set, and the total is never focusable.
			if (!Validiraj.ispravnaObaveznaSifra(this, txtBrojRacuna, "Broj racuna")) {
				return false;
			}
			if(Opcije.kasa_rabat){
				txtRabvel.setFocusable(true);
			} else {
				txtRabvel.setFocusable(true);
				if(rabvel==0){
					txtIznosrab.setFocusable(false);
				}
				txtUkupno.setFocusable(false);
			}
		}
		
		if (polje == txtKasa_sat) {
			return true;
		}
		// A blank hour is filled with the current hour. A typed 0 reads the same as blank and is
		// replaced too.
		if(kasa_sat==0){
			kasa_sat = new Date().getHours();
			txtKasa_sat.setText(String.valueOf(kasa_sat));
		}
		if (!Validiraj.ispravniSati(this, txtKasa_sat) ){
			return false;
		}
		
		if (polje == txtKasa_min) {
			return true;
		}
		// Minutes work the same way. Filling them also suggests the first free Rbr for prometid,
		// since this is where a new receipt starts taking lines.
		if(kasa_min==0){
			kasa_min = new Date().getMinutes();
			txtKasa_min.setText(String.valueOf(kasa_min));
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(prometid);
			
			PrviSlobodanBrojListener.pronadji(txtRedniBroj, TABELA_STAVKA_PROMETA, "RBR", " where PROMETID=?  ", paramsRbr);
			redniBroj = Integer.parseInt(
					NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0) + "");
		}
		
		if (!Validiraj.ispravniMinuti(this, txtKasa_min) ){
			return false;
		}
		
		//putnik
		if (opcijaKrusikKasa) {
			// With opcijaKrusikKasa the traveller code is required once past its field.
			if (polje == txtPutnik) {
				return true;
			}
			if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik")) {
				return false;
			}
		}
		
		if (polje == txtBrojDanaZaPlacanje) {
			return true;
		}
		//valuta
		if (polje == txtValuta) {
			// Reaching valuta fills it from the days-to-pay field.
			popuniValutuPoBrojuDana();
			return true;
		} else if (valuta == null && gotovinaIliRacun.equalsIgnoreCase("R")) {
			// Past valuta, an invoice (R) whose valuta is still null is stopped here.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			if (opcijaKrusikKasa && vrstaSkladista.equalsIgnoreCase("M")) {
				sifrak = 2;
				txtSifraKomitenta.setText(sifrak + "");
				txtSifraKomitenta.selectAll();
			}
			return false;
		}
		
		if (polje == txtSifraKomitenta) {
			return true;
		}
		//komitent
		boolean sifraKomitentaObavezna = gotovinaIliRacun.equalsIgnoreCase("R") ? true : false;
		if (!Validiraj.ispravnaSifra(this, txtSifraKomitenta, "šifra komitenta", txtSifraKomitentaNatpis, sifraKomitentaObavezna )){
			return false;
		} else {
			if(opcijaLalaILaco){
				// Reaching the business-unit field resolves the partner ID and rebinds the unit
				// browse so it lists only that partner's units.
				if(polje == txtPoslovna){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifrak);
					CursorTableModel rs_komt = findCol("komt", "ID");
					komtid = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("ID") : 0;
					BrowseListener.razvezi(txtPoslovna);
					BrowseListener.povezi(txtPoslovna, "POSLOVNA", "SIFRA", 
							new String[]{"NAZIV"}, 
							new Object[]{"WHERE KOMTID=", komtid}, 
							application, "registar.poslovne");
					return true;
				} else {
					// Past it, a typed unit code must exist under the same partner; its ID goes to
					// poslovnaID, which upis writes.
					if (poslovna != 0){
						dodajUslov("KOMTID", komtid);
						dodajUslov("SIFRA", poslovna);
						CursorTableModel rs = readTab("poslovna");
						boolean result = !rs.isEmpty();
						txtPoslovnaNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
						poslovnaID = result ? rs.getIntAtCol("ID") : 0;
						if (txtPoslovnaNaziv.getText().length() == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinica!");
							SwingUtil.setFocusTo(txtPoslovna, true);
							return false;
						}
					}
				}
			}
		}
		//Multilevel
		if (opcijaMultilevel) {
			// Multilevel requires a collaborator. Reaching txtVozilo resolves idSaradnika and
			// refuses inactive collaborators; a code with no row counts as active here.
			if (polje == txtSaradnik) {
				return true;
			}
			//saradnik
			if (!Validiraj.ispravnaObaveznaSifra(this, txtSaradnik, "saradnik", txtSaradnikNatpis )){
				return false;
			} else {
				if (polje == txtVozilo) {
					dodajUslov("SIFRA", sifraSaradnika);
					CursorTableModel rs = readTab("saradnici");
					idSaradnika = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					boolean aktivan = !rs.isEmpty() ? rs.getBoolEunAtCol("AKTIVAN") : true;
					if(!aktivan){
						SwingUtil.prikaziNeispravanUnos(this, "Saradnik nije aktivan!");
						SwingUtil.setFocusTo(txtSaradnik, true);
						return false;
					}
					return true;
				}
			}
			//vozilo
			if(vozilo==0){
				// The vehicle code must be nonzero and must have a resolved name.
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
				SwingUtil.setFocusTo(txtVozilo, true);
				return false;
			} else if ( (vozilo!=0) && (txtVoziloNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
				SwingUtil.setFocusTo(txtVozilo, true);
				return false;
			}
			if (!Validiraj.ispravnaObaveznaSifra(this, txtVozilo, "vozilo", txtVoziloNatpis )){
				return false;
			}
			
			if (polje == txtPreporucena) {
				return true;
			}
			if (polje == txtNacinplacanja) {
				return true;
			} else {
				// Payment method is required once past its field.
				if (nacinPlacanja.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, 
							"Unesite način plaćanja: "
							+ "\nG - za gotovina, "
							+ "\nA - za avans, "
							+ "\nV - za virman, ili "
							+ "\nP - za pouzeće!");
					SwingUtil.setFocusTo(txtNacinplacanja, true);
					return false;
				}
			}
			if (polje == txtPopust) {
				return true;
			}
		}
		//krusik
		if (opcijaKrusikKasa) {
			if(polje == txtTipVozila){
				return true;
			}
			if (polje == txtRegBroj) {
				return true;
			}
		}
		//kasa za kupca
		if (opcijaKasaKupac) {
			// A customer barcode with no resolved name is rejected. In campaign mode the barcode
			// came from txtBar, so it is cleared and focus returns there.
			if (polje == txtBarKod) {
				return true;
			} else if (barKupac.length() != 0 && txtSifraKupacNatpis.getText().length() == 0) {
				if(opcijaKasaKupacObracun) txtBarKod.setText("");
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod kupca.");
				SwingUtil.setFocusTo(opcijaKasaKupacObracun ? txtBar : txtBarKod, true);
				return false;
			}
			if (polje == txtSifraKupac) {
				return true;
			} else if (sifraKupac != 0 && txtSifraKupacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
				SwingUtil.setFocusTo(txtSifraKupac, true);
				return false;
			}
		}
		//redni broj u prometu
		if (polje == txtRedniBroj) {
			//kasa za kupca
			if (opcijaKasaKupac && !opcijaKasaKupacObracun){
				// Reaching Rbr prepares the next line. In the plain customer mode the customer ID
				// is resolved first. For a new document the balance is then loaded; for an
				// existing document whose customer changed, the change is written after
				// confirmation.
				if(Opcije.komtpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifraKupac);
				CursorTableModel rsK = readTab("kupac");
				kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
				
				if (!slogPronadjen) {
					ArrayList<Object> paramsSaldoKupac = new ArrayList<Object>();
					paramsSaldoKupac.add(kupacId);
					
					String SQL_SALDO_KUPAC = "";
					// For KASA_KUPAC value 5 the balance is this store's kupacpromet SALDO minus
					// the customer's rabat_iznos amounts. The four parameters follow the markers:
					// customer, store, customer, store. Otherwise it is the plain SALDO sum across
					// stores.
					if (opcijaKasaKupacKredit == 5) {
						paramsSaldoKupac.add(idSkladista);
						paramsSaldoKupac.add(kupacId);
						paramsSaldoKupac.add(idSkladista);
						SQL_SALDO_KUPAC = 
							"SELECT ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC "
							+ "FROM (SELECT COALESCE(KP.SALDO, 0) AS SALDOKUPAC FROM kupacpromet AS KP "
							+ "WHERE KP.KUPACID = ? AND KP.SKLAID = ? "
							+ "UNION ALL "
							+ "SELECT COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC FROM rabat_iznos AS RI "
							+ "WHERE RI.KUPACID = ? AND RI.SKLAID = ?) AS T";
					} else {
						SQL_SALDO_KUPAC = "select SUM(SALDO) as SALDOKUPAC FROM kupacpromet KP WHERE KP.KUPACID=? ";
					}
					
					CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
					boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
					txtKupacSaldo.setText(resultSaldoKupac ? rsSaldoKupac.getDoubleAtCol("SALDOKUPAC")+"" : "");
				}
				if(kupacId != 0) txtKupacSaldo.setBackground(Color.BLUE);
				// Only an existing document whose customer differs from the loaded one is
				// rewritten. Declining the confirmation stops entry.
				if (slogPronadjen && stari_kupac != 0 && stari_kupac != sifraKupac) {
					
					ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					paramsUpdate.add(idSkladista);
					paramsUpdate.add(izlaz_kasa);
					paramsUpdate.add(brojDokumenta);
					paramsUpdate.add(prsid);
					
					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, 
							"Da li ste sigurni da želite " + Nazivi.promjenu(false) + " kupca \""
						+ stari_kupac + " \"  na" + "\"" + sifraKupac + " \" za cijeli dokument ?");
					if (!potvrda) {
						txtSifran.requestFocus();
						return false;
					}
					IzmjenaPoljaZaDokument.izmjeniPolje(kupacId, "KUPACPROMET", "KUPACID", 
							" where SKLAID=? AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
					stari_kupac = sifraKupac;
				}
			}
			txtIznosrab.setFocusable(false);
			txtSifraKomitenta.setFocusable(true);
			komtid=0;
			if (sifrak != 0) {
				if(Opcije.komtpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifrak);
				CursorTableModel rs = readTab("komt");
				komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			if (modelMreze.getRowCount() != 0) {
				txtRedniBroj.setText(Integer.valueOf(
				modelMreze.getValueAt(0, 0).toString()) + 1 + "");
			} else {
				txtRedniBroj.setText("1");
			}
			redniBroj = Integer.parseInt(
					NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0) + "");
			txtRedniBroj.selectAll();
			//saldo komitenta
			if (komtid != 0) {
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) params.add(godina);
				params.add(komtid);
				params.add(datum == null ? Util.strToDate("01.01.0001") : datum);
				//saldo iz uplata ili iz naloga
				String sql = "";
				// Both queries alias their sums so that SUM_DUG - SUM_POT is the balance. From
				// uplate it is POTRAZ minus DUGUJE; from nal it is DUGUJE minus POTRAZ. Rows count
				// by VALUTA up to the document date, or by the posting date where VALUTA holds the
				// default early date. DUGUJE 150.00 and POTRAZ 100.00 in nal give 50.00.
				if(Opcija.ukljuceno(Opcija.KASA_SALDO_IZ_UPLATA)){
					sql = "SELECT (SUM(POTRAZ))SUM_DUG,(SUM(DUGUJE))SUM_POT " +
							" FROM uplate AS U " +
							" LEFT OUTER JOIN skla S ON U.SKLAID=S.ID WHERE S.SIFRAP = ? " +
							(Opcije.viseGodina ? " AND U.GODINA=? " : "") +
							" " +
							" AND U.KOMTID= ? " +
							" AND (DATE(IF(U.VALUTA='0001-01-01',U.DATUM,U.VALUTA)) <= ? ) " +
							" GROUP BY U.KOMTID";
				} else {
					sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT " +
							" FROM nal AS N " +
							" WHERE N.SIFRA = ? " +
							(Opcije.viseGodina ? " AND N.GODINA=? " : "") +
							" " +
							" AND N.KOMTID= ? " +
							" AND (DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ? ) " +
							" GROUP BY N.KOMTID";
				}
				
				CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
				boolean result = !rs.isEmpty() ? true : false;
				double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") 
									- rs.getDoubleAtCol("SUM_POT"), 2) : 0;
				
				txtSifrakSaldo.setText(result ? saldokom + "" : "");
				// A positive balance shows red, zero or negative shows blue, and no data shows the
				// normal background.
				txtSifrakSaldo.setBackground(result ? 
						(saldokom > 0 ? Color.red : Color.BLUE) : pozadina);
				// A new document for a partner with a positive balance needs a code when
				// ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE has a positive value. The typed code must
				// equal SIFRA of the korisnik row whose JAVNA equals that value; otherwise the
				// partner and Rbr are cleared.
				if (saldokom > 0 && !slogPronadjen &&
						(Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && 
								Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0)){
					
					String izabranaSifra = "";
					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(
							application.getMainFrame(), Nazivi.Dospjelo(false) + 
							" saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");
					if (!izborSifreDialog.execute()) {
						txtSifraKomitenta.setText("");
						txtRedniBroj.setText("");
						SwingUtil.setFocusTo(txtSifraKomitenta, true);
						return false;
					}
					izabranaSifra = izborSifreDialog.izabranaSifra();
					dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
					CursorTableModel ctm = findCol("korisnik", "SIFRA");
					if(ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))){
						txtSifraKomitenta.setText("");
						txtRedniBroj.setText("");
						SwingUtil.setFocusTo(txtSifraKomitenta, true);
						return false;
					}
				}
			}
			return true;
		} else if (redniBroj == 0 && ukSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
			SwingUtil.setFocusTo(txtRedniBroj, true);
			return false;
		} else if (redniBroj == 0) {
			stampaPos(false);
			return true;
		}
		
		if (polje == txtSto) {
			return true;
		}
		// Reaching txtBar rebinds the browse lists to the current store, adding the service list
		// with opcijaServisVozila.
		if (polje == txtBar) {
			//POVEZI SE ZA BROWSE
			KeyListeners.poveziBrowseArtikal(txtBar, application, idSkladista, godina, potvrda);
			KeyListeners.poveziBrowseNarudzba(txtBar, application, idSkladista, godina, potvrda);
			if(opcijaServisVozila) {
				KeyListeners.poveziBrowseServis(txtBar, application, idSkladista, godina, potvrda);
			}
			return true;
		} else {
			// An empty article is refused, and with serial numbers on, so is an empty article
			// together with an empty serial. The message runs on its own thread while focus is put
			// back on txtBar.
			if ((!Opcije.serija && txtBar.getText().length() == 0)
				|| (Opcije.serija && txtBar.getText().length() == 0
				&& txtSerija.getText().length() == 0 && polje != txtSerija)) {
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								SwingUtil.prikaziNeispravanUnos(null, "Unesite šifru artikla.");
							}
						}).start();
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			} else if (bar.trim().equalsIgnoreCase("0")) {
				iznosZaBonusKupca = 0.0;
				stampaPos(false);
				if ((opcijaKasaKupacKredit == 5 || opcijaKasaKupacObracun) && prometid != 0 && kupacId != 0) {
					double iznosRacuna = 0;
					double iznosKupca = 0;
					// Each excluded group gets its own marker, so "3,7" gives "?,?" and the
					// parameters prometid, 3, 7.
					String[] grupeBezAkcije = kupacGrupeBezAkcije.split(",");
					String iznosRacunaSQL = "SELECT COALESCE(SUM(IZNMALD),0.00) AS IZNMALD FROM " 
							+ TABELA_STAVKA_PROMETA 
							+ " WHERE PROMETID=? "
							+ "AND NOMENID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN("
							+ "SELECT ID FROM grupa WHERE SIFRA IN(" + String.join(",", Collections.nCopies(grupeBezAkcije.length, "?")) + ")))";
					
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(prometid);
					for (String grupa : grupeBezAkcije) {
						params.add(grupa.trim());
					}
					
					CursorTableModel rs_provjere = DataCollector.vratiKursorZa(iznosRacunaSQL, params);
					iznosRacuna = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol("IZNMALD") : 0;
					
					// kupac SALDO is given iznosKupca, which is 0. A kupacpromet row then records
					// the eligible amount and, in campaign mode, the bonus just used. kupacakcija
					// adds the amount to the campaign total for this customer and store.
					dodajUslov("ID", kupacId);
					dodajUpis("SALDO", iznosKupca);
					insertTab("kupac");
					dodajUslov("SKLAID", idSkladista);
					dodajUslov("VRPROM", izlaz_kasa );
					dodajUslov("DOK", brojDokumenta);
					dodajUslov("PRSID", prsid);
					dodajUpis("KUPACID", kupacId);
					dodajUpis("PROMETID", prometid);
					dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
					dodajUpis("SALDO", iznosRacuna);
					if (opcijaKasaKupacObracun) dodajUpis("BONUS", iznosZaBonusKupca);
					insertTab("kupacpromet");
					if (opcijaKasaKupacObracun) DataDoCode.izvrsiKod(
							"INSERT INTO kupacakcija SET " +
							"AKCIJA = " + kupacAkcija + "," +
							"KUPACID = " + kupacId + "," +
							"SKLAID = " + idSkladista + "," +
							"IZNOS = " + iznosRacuna + " " +
							"ON DUPLICATE KEY UPDATE " +
							"IZNOS = IZNOS+" + iznosRacuna + " "
							);
					iznosZaBonusKupca = 0.0;
				}
				return true;
			}
		}
		
		// N followed by an order number copies that order's lines in when NARUDZBE_U_KASI is on.
		if (bar.startsWith("N") && Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI)) {
			narudzba();
			SwingUtil.setFocusTo(txtBar, true);
			return true;
		}
		
		// R followed by a number copies a work order's lines when SERVIS_BELE_TEHNIKE is on;
		// otherwise the text goes on as an article code.
		if (bar.startsWith("R")) {
			boolean ideRadniNalog = false;
			ideRadniNalog = Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE);
			if (ideRadniNalog) {
				radniNalog();
				SwingUtil.setFocusTo(txtBar, true);
				return true;
			}
		}
		if(opcijaLalaILaco){
			// Reaching the packaging field: packaging defaults to D only for an article with
			// packaging, a known partner and an option value other than 1. The purchase price and
			// location are shown, and so are the last sale price and discount to this partner,
			// newest by DPO then DOK. Store 51 searches GR documents; other stores search IZ.
			if (polje == txtAmbalaza) {
				
				dodajUslov("ID", nomenid);
				CursorTableModel rs = findCol("nomen", "AMBALAZA");
				
				int nomen_ambalaza = !rs.isEmpty() ? rs.getIntAtCol("AMBALAZA") : 0;
				ambalaza = nomen_ambalaza != 0 && komtid != 0 && opcijaLalaILacoIznos != 1;
				
				dodajUslov( "SKLAID", idSkladista);
				dodajUslov( "NOMENID", nomenid);
				
				rs = findCol("cenovnik", "LOKACIJA");
				lokacijaArtikla = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";
				
				txtLokacijaArtikla.setText(lokacijaArtikla);
				txtNabcena.setText(Procedure.pom_nabavna_cena + "");
				txtAmbalaza.setText(ambalaza ? "D" : "N");
				txtAmbalaza.selectAll();

				String provjera_artikla_za_cijenu = 
						"SELECT MALCEN, RABVEL " +
								"FROM promet AS P " +
								"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
								"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
								"WHERE S.SIFRA = ? " +
								"AND VRPROM = ? " +
								"AND VRPROM <> 'PK' " +
								"AND P.KOMTID = ? " +
								"AND PS.NOMENID = ? " +
								"ORDER BY DPO DESC, DOK DESC";
				
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sifraSkladista);
				params.add(sifraSkladista == 51 ? "GR" : "IZ");
				params.add(komtid);
				params.add(nomenid);
				
				CursorTableModel rs_provjere = DataCollector.vratiKursorZa(provjera_artikla_za_cijenu, params);
				prodCena = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 0) : 0;
				procRabat = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 1) : 0;
				
				
				txtProdCena.setText(NumberUtil.round(prodCena, 2) + "");
				txtProcRabat.setText(NumberUtil.round(procRabat, 2) + "");
				
				return true;
			} else {
				// Past the packaging field, an unset flag is forced to N.
				if(!ambalaza){
					txtAmbalaza.setText("N");
					txtAmbalaza.selectAll();
					ambalaza = false;
				}
			}
		}
		
		if (opcijaServisVozila) {
			// S followed by a number copies a service order's lines when opcijaServisVozila is on.
			if(bar.startsWith("S")){
				radniNalogServis();
				SwingUtil.setFocusTo(txtBar, true);
				return true;
			}
		}
		
		// An article with no name is refused, but texts longer than 13 characters skip this check.
		// With the customer option, the quantity branch treats such texts as a customer card.
		if (txtSifranNatpis.getText().length() == 0 && bar.length() <= 13) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SwingUtil.prikaziNeispravanUnos(null, "Unesite ispravnu šifru artikla.");
				}
			}).start();
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		} else {
			// An article without a tax code is refused. With serial numbers on, when the serial
			// field is the one passed, the check applies only if an article code is also present.
			if ((!Opcije.serija && sifpor.length() == 0 && bar.length() <= 13)
				|| (Opcije.serija &&
				(polje == txtSerija ? txtBar.getText().length() != 0 &&
				sifpor.length() == 0 : sifpor.length() == 0))) {
				SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			} else if (Opcije.serija && stavkaPronadjena) {
				SwingUtil.prikaziNeispravanUnos(this, 
						"Ne možete mijenjati postojeći slog!");
				SwingUtil.setFocusTo(txtRedniBroj, true);
				return false;
			}
		}
		// serija
		if (polje == txtSerija) {
			KeyListeners.poveziBrowseSerija(txtSerija, application, idSkladista, godina, potvrda);
			return true;
		}
		//zalihe artikla
		if (unosIspravanZaPoljaZaKolicine(polje)) {
			// Subclasses can validate extra quantity fields there; a true result ends validation
			// at that point.
			return true;
		}
		//kolicina
		if (polje == txtKolicina) {
			//kasa za kupca
			if (opcijaKasaKupac && bar.length() > 13) {
				// A customer card scanned into txtBar fills the customer code, name and barcode.
				// In campaign mode the shown balance is OBRIZNOS - ISPLIZNOS from kupacobracun for
				// the previous campaign. Otherwise the lines of an existing document are
				// reassigned to this customer.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("BARKOD", bar);
				CursorTableModel rsK = readTab("kupac");
				kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
				sifraKupac = !rsK.isEmpty() ? rsK.getIntAtCol("SIFRA") : 0;
				txtSifraKupac.setText(!rsK.isEmpty() ? sifraKupac + "" : "");
				txtSifraKupacNatpis.setText(!rsK.isEmpty() ? rsK.getStringAtCol("NAZIV") : "");
				stari_kupac = sifraKupac;
				txtBarKod.setText(bar);
				if(!opcijaKasaKupacObracun) NazivPoKljucuListener.odreagujZa(txtBarKod);
				if (opcijaKasaKupacObracun) {
					//za saldo
					dodajUslov("KUPACID", kupacId);
					dodajUslov("AKCIJA", kupacAkcija-1);
					
					CursorTableModel rsSaldoKupac = readTab("kupacobracun");
					txtKupacSaldo.setText(!rsSaldoKupac.isEmpty() 
							? NumberUtil.round(rsSaldoKupac.getDoubleAtCol("OBRIZNOS") 
							- rsSaldoKupac.getDoubleAtCol("ISPLIZNOS"), 2) + "" : "");
				} else {
					if (modelMreze.getRowCount() > 0){
						ArrayList<Object> paramsUpdate = new ArrayList<Object>();
						paramsUpdate.add(idSkladista);
						paramsUpdate.add(izlaz_kasa);
						paramsUpdate.add(brojDokumenta);
						paramsUpdate.add(prsid);
						
						IzmjenaPoljaZaDokument.izmjeniPolje(kupacId, "KUPACPROMET", "KUPACID", 
								" where SKLAID=? AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
					}
				}
				// Focus bounces through Rbr back to txtBar, so the next article can be scanned
				// right after the card.
				SwingUtil.setFocusTo(txtRedniBroj);
				SwingUtil.setFocusTo(txtBar);
			}
			
			// Quantity defaults to 1, or to the weight decoded from a weighed barcode.
			txtKolicina.setText("1");
			if(merenje_kol != 0) {
				txtKolicina.setText(merenje_kol + "");
			}
			postaviUkupnuKolicinu();
			txtKolicina.selectAll();

			// A Rbr already in the grid is refused here, before any quantity is entered.
			for (int i = 0; i < (modelMreze.getRowCount()); i++) {
				if (redniBroj == (Integer) modelMreze.getValueAt(i, 0)) {// Redni broj
					SwingUtil.prikaziNeispravanUnos(this, 
							"Ta stavka računa postoji uzmite drugi broj računa ili stavke");
					SwingUtil.setFocusTo(txtRedniBroj, true);
					return false;
				}
			}
			bio = false;
			return true;
		} else if (kolicina == 0 && ukSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
			SwingUtil.setFocusTo(txtKolicina, true);
			return false;
		} else if (kolicina == 0) {
			stampaPos(false);
			return true;
		} else {
			//nije servisni
			if (!oznakaArtikla.equals("-") 
				&& !proizvod.equalsIgnoreCase("U")
				&& zalihe - kolicina < minzal 
					&& zalihe < kolicina && Opcije.zal_plus) {// ako nema dovoljno kol na zalihama
				// Stock is checked only with Opcije.zal_plus, and only for articles not marked -
				// and not of kind U. A line is refused only when the stock left would fall below
				// minzal and stock is also below the quantity; stock 2, quantity 5 and minimum 0
				// is refused.
				SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
				SwingUtil.setFocusTo(txtKolicina, true);
				return false;
			} else if (kolicina > 0 && ukSaldo < 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
				SwingUtil.setFocusTo(txtKolicina, true);
				return false;
			} else if (kolicina < 0 && ukSaldo > 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
				SwingUtil.setFocusTo(txtKolicina, true);
				return false;
			}
		}
		// A line with a zero price is refused.
		if (malcen == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
			SwingUtil.setFocusTo(txtKolicina, true);
			return false;
		}
		//rabat
		if (polje == txtRabvel) {
			// With a weight-based velcen the amount is velcen * kolicina with no discount taken
			// off. Otherwise it is malcen * kolicina - iznosrab, so 2.50 * 3 - 0.75 gives 6.75.
			// The tiny addend nudges values sitting just below a rounding step.
			ukupno = NumberUtil.round(velcen != 0 ? velcen * kolicina : malcen 
					* kolicina - iznosrab + 0.00000001, 2);
			bio=false;
			txtUkupno.setText(String.valueOf(ukupno));
			txtCena.setText(String.valueOf(malcen));
			// A quantity that came from a scan, or a setup without editable discounts, saves the
			// line at once through the first panel button.
			if(txtKolicina.getText().trim().length()>6 || !Opcije.kasa_rabat){
				savePressed(super.pnlButtons.getComponent(0));
			}
			return true;
		}
		if (polje == txtCena) {
			txtCena.selectAll();
			return true;
		}
		// A percent without an amount produces the amount: 2.50 * 3 * 10 / 100 = 0.75.
		if (rabvel != 0 && iznosrab == 0) {
			iznosrab = NumberUtil.round(malcen * kolicina * rabvel / 100, 2);
			stari_iznosrab = iznosrab;
			txtIznosrab.setText(iznosrab + "");
		}
		// The first time a percent is present, the amount field is made focusable and validation
		// stops on it, so the cashier can check the amount. This applies only when the customer
		// mode is off or Opcije.kasa_rabat is set.
		if (rabvel != 0 && !txtIznosrab.isFocusable() && (!opcijaKasaKupac || Opcije.kasa_rabat)) {
			txtIznosrab.setFocusable(true);
			txtIznosrab.setText(stari_iznosrab + "");
			SwingUtil.setFocusTo(txtIznosrab, true);
			return false;
		}
		if (polje == txtIznosrab) {
			iznosrab = NumberUtil.round(malcen * kolicina * rabvel / 100, 2);
			stari_iznosrab = iznosrab;
			txtIznosrab.setText(iznosrab + "");
			bio=false;
			return true;
		}
		// If the amount still equals the last computed one, it is recomputed from the current
		// percent. If it then differs, the cashier changed it, and the percent is derived back:
		// 1.00 on 2.50 * 3 gives 13.33.
		if (iznosrab == stari_iznosrab) {
			stari_iznosrab = NumberUtil.round(malcen * kolicina * rabvel / 100, 2);
			txtIznosrab.setText(stari_iznosrab + "");
		}
		if (iznosrab != stari_iznosrab) {
			rabvel = malcen != 0 
					? NumberUtil.round(iznosrab * 100 
					/ ((velcen != 0 ? velcen : malcen)  * kolicina), 2) : 0;
		}
		ukupno = NumberUtil.round(velcen != 0 ? velcen * kolicina : 
			malcen * kolicina - iznosrab + 0.00000001, 2);
		
		txtUkupno.setText(String.valueOf(ukupno));
		txtCena.setText(String.valueOf(malcen));
		
		// For M and Q stores the amount includes VAT, so 117.00 at 17 holds 17.00 of VAT. For
		// other stores VAT is added on top, so 100.00 at 17 adds 17.00. Outside the VAT system
		// both values are zeroed.
		if (Procedure.pred_pdv) {
			if (!"M".equals(txtVrstaSkladista.getText()) && !"Q".equals(txtVrstaSkladista.getText())) {// za sve drugo
				izpdv = NumberUtil.round(ukupno * pdv / 100, 4);;
			} else {
				izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);;
			}
		} else { // ako nije preduzece u sistemu PDV-a
			izpdv = 0;
			pdv = 0;
		}
		// A missing purchase price is derived from the sale: (ukupno - izpdv) / kolicina for M and
		// Q, for example (11.70 - 1.70) / 2 = 5.000. It uses 5 decimals only when both the option
		// and the store's PROSCENA ask for it. The margin is the amount minus cost (and VAT for M
		// and Q), and its percent is taken of the amount.
		if ("M".equals(txtVrstaSkladista.getText())
				|| "Q".equals(txtVrstaSkladista.getText())) {
			if (nabcen == 0) {
				nabcen = NumberUtil.round(
						(ukupno - izpdv) / kolicina,
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena 
						? 5 : 3);
			}
			nabiznos = NumberUtil.round(nabcen * kolicina, 2);
			iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
			razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
		} else {
			if (nabcen == 0) {
				nabcen = NumberUtil.round(
						ukupno / kolicina,
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena 
						? 5 : 3);
			}
			nabiznos = NumberUtil.round(nabcen * kolicina, 2);
			iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
			razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
		}
		// With automatic price adjustment on, a price that differs from the nomenclature price is
		// announced; upis then writes the NI document.
		if(opcijaKasaNivelacija && malcen != Procedure.pom_prodajna_cena && 
				!vrstaSkladista.equalsIgnoreCase("P")){
			SwingUtil.prikaziNeispravanUnos(this, 
						Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + 
						" u nomenklaturi.\nObaviće se automatska nivelacija.");
		}
		// txtRadiFokusa alternates: the first visit moves focus to the save button, the next back
		// to the discount amount.
		if (polje == txtRadiFokusa) {
			if (bio) {
				SwingUtil.setFocusTo(txtIznosrab, true);
				bio=false;
				return true;
			}
			SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(0), true);
			bio = true;
			return true;
		}
		return true;
	}

    private void popuniValutuPoBrojuDana() {
        // Valuta counts from the current time, not the document date, so 10 days adds 864,000,000
        // ms. A blank or 0 leaves valuta unchanged.
        int brojDana = NumberUtil.strToIntDef(txtBrojDanaZaPlacanje.getText().trim(), 0);
        if (brojDana != 0) {
            valuta = new Date(new Date().getTime() + (brojDana * 24L * 3600L * 1000L));//dodaj ga u milisekundama
            txtValuta.setText(Util.formatDate(valuta));
        }
    }

    private void postaviFokusabilnaPoljaZaGotovinuIliRacun() {
        // Cash receipts skip the days, valuta and partner fields, while invoices use all three.
        // opcijaLalaILaco, and opcijaKrusikKasa for cash, keep the partner focusable.
        if (opcijaLalaILaco || (opcijaKrusikKasa && gotovinaIliRacun.equalsIgnoreCase("G"))) { //nema veza, uvijek komitent moze se koristiti
            txtBrojDanaZaPlacanje.setFocusable(false);
            txtValuta.setFocusable(false);
            txtSifraKomitenta.setFocusable(true);

        } else if (gotovinaIliRacun.equalsIgnoreCase("G")) {
            txtBrojDanaZaPlacanje.setFocusable(false);
            txtValuta.setFocusable(false);
            txtSifraKomitenta.setFocusable(false);
        } else {
            txtBrojDanaZaPlacanje.setFocusable(true);
            txtValuta.setFocusable(true);
            txtSifraKomitenta.setFocusable(true);
        }
    }

    private void postaviSledeciSlobodanBrojRacuna() {
        // Writes the first free number into txtBrojRacuna; the search starts from pocetni_dok for
        // GR and from 0 for IZ. After the preset-number constructor the preset is kept once and
        // the flag cleared.
        if (!drugiKonstruktor) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(idSkladista);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(izlaz_kasa);
            PrviSlobodanBrojListener.pronadji(izlaz_kasa.equalsIgnoreCase("GR") ? pocetni_dok : 0,
                    txtBrojRacuna, TABELA_PROMET, "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
        } else {
            drugiKonstruktor = false;
        }
    }

    private void postaviImenaTabelaZaKasu() {
        // With TABELE_KASA_UMESTO_PROMET, cash receipts go to separate kasa tables; value 1 makes
        // them per store, so store ID 12 uses kasa12 and kasas12. Everything else uses promet and
        // promets. izlaz_kasa and idSkladista must be set first.
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            boolean tabelaKasasZaSvakoSkladiste = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1;
            TABELA_PROMET = "kasa" + (tabelaKasasZaSvakoSkladiste ? idSkladista : "");
            TABELA_STAVKA_PROMETA = "kasas" + (tabelaKasasZaSvakoSkladiste ? idSkladista : "");
        } else {
            TABELA_PROMET = "promet";
            TABELA_STAVKA_PROMETA = "promets";
        }
    }

    private void popuniGIliR() {
        // A blank mode, or VERESIJA off, defaults to G. opcijaKrusikKasa overrides this with G for
        // M stores and R for others.
        if (gotovinaIliRacun.trim().isEmpty() || Opcija.iskljuceno(Opcija.VERESIJA)) {
            txtGotovinaIliRacun.setText("G");
        }
        if (opcijaKrusikKasa && vrstaSkladista.equalsIgnoreCase("M")) {
            txtGotovinaIliRacun.setText("G");
        } else if (opcijaKrusikKasa) {
            txtGotovinaIliRacun.setText("R");
        }
        txtGotovinaIliRacun.selectAll();
    }

    private void pozoviRadniNalog() {
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        // The chosen work order's text goes into txtBar and its store into sklaid1, which
        // radniNalog later filters on.
        saEkrana();
        sklaid1 = 0;
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            String radniNalog = id.izabranaVrijednostRN();
            txtBar.setText(radniNalog);
        }
    }

    private void radniNalog() {
        // Copies every undelivered line of the work order into the receipt, then marks the order
        // delivered. The number is the text after the first R, so R123 searches DOK 123. An option
        // value of 0 leaves out lines of kind U.
        double opcija_servis_bijeletehnike_proizvodi = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE);
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        ArrayList<Object> params = new ArrayList<>();
          params.add(sklaid1);
        params.add(bar.substring(bar.indexOf("R") + 1));
        String whereProizvod = (opcija_servis_bijeletehnike_proizvodi == 0) ? "AND N.PROIZVOD<>'U'" : "";

        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID"
                + " from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'" + whereProizvod + " order by RS.RBR ";
        CursorTableModel radniNalog = DataCollector.vratiKursorZa(sql, params);
        // Each line is entered as a cashier would: focus walks through Rbr and txtBar and the
        // quantity listener fires. The price then comes from cenaNomen rather than from the work
        // order, before upis and the refresh.
        for (int i = 0; i < radniNalog.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            txtBar.setText(radniNalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            txtKolicina.setText(radniNalog.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);

            saEkrana();

            Procedure.cenaNomen(radniNalog.getIntAtCol(i, "NOMENID"), idSkladista, godina, vrstaSkladista);
            malcen = Procedure.pom_prodajna_cena;
            ukupno = NumberUtil.round(radniNalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv) {
                if ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText())) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / (100), 4);
                }
            }
            nabcen = NumberUtil.round((ukupno - izpdv) / kolicina, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3));
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);
            upis();
            posleUspeleAkcije();
        }
        // The order is marked delivered only when lines were found, using the same store and
        // number parameters as the query.
        if (!radniNalog.isEmpty()) {    //procidura da se azurira da li je isporuceno
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }
    }

    private void radniNalogServis() {
        // Same as radniNalog but for service orders of the current store, taking the number after
        // the first S. The purchase price always uses 3 decimals here.
        if (!opcijaServisVozila) {
            return;
        }
        ArrayList<Object> params = new ArrayList<>();
        params.add(idSkladista);
        params.add(bar.substring(bar.indexOf("S") + 1));
        String sql = "select RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID"
                + " from servis_nalogs as RS "
                + " left outer join servis_nalog as R on RS.PREDRACID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'"
                + " order by RS.RBR ";
        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            txtKolicina.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);

            saEkrana();

            Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), idSkladista, godina, vrstaSkladista);
            malcen = Procedure.pom_prodajna_cena;
            ukupno = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv) {
                if ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText())) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / (100), 4);
                }

            }
            nabcen = NumberUtil.round((ukupno - izpdv) / kolicina, 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);
            upis();
            posleUspeleAkcije();
        }

        if (!radniNalogServis.isEmpty()) { //provjeri da li je sa isporuceno da ga vise ne uzima
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }
    }

    protected boolean pozoviIzborKorisnika() {
        // Asks for a user until Procedure.citajKorisnika accepts the choice, calling itself again
        // after each refusal. It then updates the current user, the authority, the menus and the
        // heading.
        KorisnikDialog id = new KorisnikDialog(application.getMainFrame());
        id.execute();
        if (!Procedure.citajKorisnika(0, id.izabranaVrijednost())) {
            pozoviIzborKorisnika();
        } else {
            // programPokrenut is off only while the info bar refreshes.
            Procedure.programPokrenut = false;
            application.getAppInfoBar().refreshInfo();
            Procedure.programPokrenut = true;
            Procedure.sifra_korisnika = Procedure.kor_javna;
            Procedure.naziv_korisnika = Procedure.kor_naziv;
            Procedure.podesiOvlascenje();
            application.refreshToolBarMenuBar();
            lNaziv.setText("SMJENA: " + smena + " - " + Util.formatDate(datum) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        }
        return true;
    }

    private void pozoviSaldoKupca() {
        // Screen values are copied first so the dialog gets the current customer barcode and
        // campaign.
        saEkrana();
        SaldoKupcaDialog id = new SaldoKupcaDialog(application.getMainFrame(), application, kupacAkcija, barKupac, txtBar);
        id.execute();
    }

    public void stampaPosNefiskalna() {
        // Key-bound entry that runs the full non-fiscal flow, including the refocus at the end.
        stampaPosNefiskalna(false);
    }

    public void stampaPosNefiskalna(boolean pozivSaFiskalne) {
        // Non-fiscal POS print. It asks for payment, marks card payment, shows the change and
        // prints the lines, plus kitchen lines when a kitchen group is configured. Called from
        // stampaPos with true, it stops after printing; otherwise it moves focus to a new receipt
        // or, for invoices, opens the invoice print.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = findCol("skla", "ID");
        idSkladista = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        IzborPlacanjaDialogPos id = new IzborPlacanjaDialogPos(application.getMainFrame(), ukSaldo, vrstaSkladista.equalsIgnoreCase("M"));
        if (id.execute()) {
            // A nonzero amount 2 from the payment dialog marks the document KARTICA K. The where
            // text and the parameters both add GODINA only when Opcije.viseGodina is on.
            if (id.izabraniIznosi(2) != 0) {
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(idSkladista);
                if (Opcije.viseGodina) {
                    paramsUpdate.add(godina);
                }
                paramsUpdate.add(izlaz_kasa);
                paramsUpdate.add(brojDokumenta);
                paramsUpdate.add(prsid);
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA_PROMET, "KARTICA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            }
            // Amount 5 from the dialog is displayed as change.
            txtKusur.setText(id.izabraniIznosi(5) + "");
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);
            String opcija_lala_i_laco = "";
            if (opcijaLalaILaco) {
                opcija_lala_i_laco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
            }
            // The joins bring in the partner, business unit, tax, place, store and POS footer text
            // for the printout; opcijaLalaILaco adds the cenovnik location.
            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,"
                    + "PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,"
                    + "(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,"
                    + "K.PDVBROJ,K.MATICNI,K.OPIS1,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,"
                    + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                    + (opcijaLalaILaco ? ", C.LOKACIJA" : "") + " FROM  " + TABELA_PROMET + " as P "
                    + " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS ON P.ID = PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                    + opcija_lala_i_laco
                    + " where P.ID = ? "
                    + " order BY PS.RBR ";

            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            if (data.getRowCount() > 0) {
                if (opcijaLalaILaco) {
                    Procedure.naStampacPosLalaILaco(data, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                            Util.formatDate(datum, true), kasa_sat, kasa_min, "");
                } else {
                    // Kitchen printing selects only lines whose article group equals the
                    // POS_STAMPA_KUHINJA value. The printer name is GENERIC unless the option
                    // description names one.
                    if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
                        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,"
                                + "PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,"
                                + "(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,"
                                + "K.PDVBROJ,K.MATICNI,K.OPIS1,"
                                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                                + "P.RACUN,"
                                + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                                + " FROM  promet as P "
                                + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                                + " WHERE  P.ID = ? and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) + " ORDER BY PS.RBR DESC";
                        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
                        if (dataPos.getRowCount() > 0) {
                            String imeStapaca = "GENERIC";
                            if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                                imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                            }

                            Procedure.naStampacPos(dataPos, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                                    Util.formatDate(datum, true), kasa_sat, kasa_min, "", imeStapaca);
                        }
                    }
                    Procedure.naStampacPos(data, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                            Util.formatDate(datum, true), kasa_sat, kasa_min);
                }
            }
            if (pozivSaFiskalne) {
                return;
            }
            // For cash, the focus walk starts a new receipt on the first entry field of the active
            // mode; for invoices, the invoice print opens.
            if (gotovinaIliRacun.equalsIgnoreCase("G")) {
                SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
                SwingUtil.setFocusTo(txtBrojRacuna, true);
                SwingUtil.setFocusTo(txtKasa_sat, true);
                SwingUtil.setFocusTo(txtKasa_min, true);
                SwingUtil.setFocusTo((opcijaKasaKupac ? txtBar : (opcijaMultilevel ? txtSaradnik : txtRedniBroj)), true);
                if (!opcijaKasaKupac && !opcijaMultilevel) {
                    SwingUtil.setFocusTo((Opcije.kasa_sto ? txtSto : txtBar), true);
                }
            } else {
                printPressed(super.pnlButtons.getComponent(1));
                SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
            }
        } else {
            SwingUtil.setFocusTo(txtBar, true);
        }
    }

    public void stampaPos(boolean sDugmeta) {

        // Closes the receipt. A multilevel advance payment must be settled first; cancelling, or
        // leaving the advance open, stops here with focus on txtBar.
        if (opcijaMultilevel && nacinPlacanja.equalsIgnoreCase("A")) {
            ZatvaranjeAvansaMulti form = new ZatvaranjeAvansaMulti(application.getMainFrame(), sifraSaradnika, prometid, brojDokumenta, ukSaldo, txtSaradnikNatpis.getText().trim(), idSaradnika, idSkladista, txtBar);

            if (!form.execute()) {
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
            if (!form.avansZatvoren()) {
                SwingUtil.prikaziNeispravanUnos(this, "Avansna uplata nije zatvorena!");
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
        }

        // Multilevel receipts with a positive total also print a payment slip.
        if (opcijaMultilevel && ukSaldo > 0) {
            stampaVirman();
        }
        //ukoliko je nefiskalna kasa sa stampacem na kasi
        if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
            stampaPosNefiskalna(true);
        }
        // Without fiscal mode, the non-fiscal path does the whole job.
        if (!opcijaFiskalnaKasa) {
            stampaPosNefiskalna(false);
            return;
        }

        // A document that was never saved has nothing to close.
        if (!slogPronadjen) {
            ukSaldo = 0;
        }
        if (ukSaldo == 0) {
            return;
        }

        // Stores other than M need a partner with a 13-character JIB, a place and an address
        // before fiscal printing.
        if (!"M".equalsIgnoreCase(txtVrstaSkladista.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");

            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";

            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
        }

        double fiskGotovina = 0;
        double fiskVirman = 0;
        double fiskCek = 0;
        double fiskKartica = 0;
        double kusur = 0;
        int brojRacuna = brojDokumenta;
        int brojRacunaFisk = 1;
        boolean stampaj = false;

        // The campaign bonus is offered only when the receipt total is at least the customer's
        // bonus. Accepting writes the payout into kupacobracun for the previous campaign.
        if (opcijaKasaKupacObracun && saldoKupac != 0 && ukSaldo != 0 && ukSaldo >= saldoKupac) {

            if (SwingUtil.upozorenjePotvrdjeno(this, "Da li kupac koristi bonus")) {

                iznosZaBonusKupca = saldoKupac;

                String sql = "UPDATE kupacobracun "
                        + "SET ISPLIZNOS  = " + iznosZaBonusKupca
                        + ",OPIS = '" + sifraSkladista + "/" + brojDokumenta + "/" + Util.formatDate(datum) + "'"
                        + ",SKLAID = " + idSkladista
                        + ",DOK = " + brojDokumenta
                        + ",DATUM = '" + (datum == null ? Util.strToDate("01.01.0001") : Util.dateToSQLDate(datum)) + "'"
                        + " WHERE AKCIJA=" + (kupacAkcija - 1)
                        + " AND KUPACID = " + kupacId;

                DataDoCode.izvrsiKod(sql);
            }

        }

        if (opcijaFiskalnaKasa) {

            // A positive total opens the payment dialog. For cash not paid by virman the two
            // preset amounts are the total minus the bonus and the bonus; otherwise they are 0 and
            // the total. A total of 20.00 with a bonus of 5.00 gives 15.00 and 5.00.
            if (ukSaldo > 0) {
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,
                        NumberUtil.round(gotovinaIliRacun.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? ukSaldo - iznosZaBonusKupca : 0, 2),
                        NumberUtil.round(gotovinaIliRacun.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? 0 + iznosZaBonusKupca : ukSaldo, 2),
                        vrstaSkladista.equalsIgnoreCase("M"));
                if (id.execute()) {
                    stampaj = true;
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                    kusur = id.izabraniIznosi(5);
                    txtKusur.setText("" + kusur);
                } else if (Opcije.verzija.equalsIgnoreCase("S")) {
                    SwingUtil.setFocusTo(txtBar, true);
                    return;
                }
            } else {
                // A negative total, a refund, opens the document dialog, which also returns the
                // fiscal receipt number to refer to.
                brojRacunaFisk = 1;
                IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo, gotovinaIliRacun.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V"), vrstaSkladista.equalsIgnoreCase("M"));
                if (id.execute()) {
                    brojRacunaFisk = id.izabraniDokument();
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                    stampaj = true;
                }
            }
        }


        boolean sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // With SUMIRANJE_ARTIKALA, lines are summed per article. For M stores the unit price is
        // the net amount over quantity unless Opcije.rabat_cena, so 3 pieces worth 15.00 with 1.00
        // discount print at 4.67. Without summing, M stores print the discounted unit price for
        // lines that carry a discount.
        String select = sumirajArtikle
                ? ("M".equalsIgnoreCase(txtVrstaSkladista.getText().trim())
                ? "SUM(PS.KOL)KOL,"
                + (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)"
                : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)") + "MALCEN"
                + ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"
                + "(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB")
                : ("M".equalsIgnoreCase(txtVrstaSkladista.getText().trim())
                ? "PS.KOL,"
                + (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
                : "ROUND(PS.MALCEN,2)MALCEN,")
                + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");

        String order_group = sumirajArtikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        // idSkladista is resolved again from the code just before printing.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rezultatUpita = readTab("skla");
        idSkladista = !rezultatUpita.isEmpty() ? rezultatUpita.getIntAtCol("ID") : 0;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);

        String sql = ""
                + "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,"
                + "P.DPO," + select + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                + " FROM " + TABELA_PROMET + " as P "
                + " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS ON P.ID = PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + " where P.ID = ? "
                + order_group;

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        if (data.getRowCount() > 0 && stampaj) {

            // A failed print on either printer type shows a notice, clears the total and closes
            // the screen.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifraSkladista, params, "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()), idSkladista)) {
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }

            } else if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifraSkladista, params, "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()), idSkladista)) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                ukSaldo = 0;
                dispose();
                return;
            }
            // Cheque and card payments are recorded on the header; when both are present, K is
            // written last and remains.
            if (fiskCek > 0) {
                IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA_PROMET, "KARTICA", " where ID=? ", params);
            }
            if (fiskKartica > 0) {
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA_PROMET, "KARTICA", " where ID=? ", params);
            }

            // With TABELE_KASA_UMESTO_PROMET value 1, the payment split is also keyed by store and
            // mode. Cash is stored net of change, so 50.00 paid with 4.50 change records 45.50.
            if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
                dodajUslov("SKLAID", idSkladista);
                dodajUslov("G_R", gotovinaIliRacun);
            }
            dodajUslov("PROMETID", prometid);
            dodajUpis("GOTOVINA", (fiskGotovina - kusur));
            dodajUpis("VIRMAN", fiskVirman);
            dodajUpis("CEK", fiskCek);
            dodajUpis("KARTICA", fiskKartica);

            insertTab("nacin_placanja");
            // Clearing the total makes a repeated stampaPos return early.
            ukSaldo = 0;
        }


        //Štampanje POS kuhinje
        if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
            // Kitchen lines are printed whether or not the fiscal receipt was sent.
            String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                    + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV "
                    + "NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA "
                    + "FROM  promet as P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                    + " WHERE "
                    + " P.ID = ? and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) + " ORDER BY PS.RBR DESC";

            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                    imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                }
                Procedure.naStampacPos(dataPos, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                        Util.formatDate(datum, true), kasa_sat, kasa_min, "", imeStapaca);
            }
        }

        // A closed cash receipt walks focus to a new one unless stampaPos was called from the
        // button; invoices return to the mode field.
        if (gotovinaIliRacun.equalsIgnoreCase("G") && !sDugmeta) {
            SwingUtil.setFocusTo(txtBrojRacuna, true);
            if (Opcija.ukljuceno(Opcija.VERESIJA)) {
                SwingUtil.setFocusTo(txtKartica, true);
            }
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            SwingUtil.setFocusTo(opcijaKasaKupac ? (!opcijaKasaKupacObracun && opcijaKasaKupacKredit != 5 ? txtBarKod : txtBar)
                    : (opcijaMultilevel ? txtSaradnik : txtRedniBroj), true);
            if (!opcijaKasaKupac && !opcijaMultilevel) {
                SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
            }
        } else if (!sDugmeta) {
            SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
        }
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reads the line at the current Rbr first, so the base delete works on loaded values.
        // Nothing happens when no line exists or the user declines.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \"" + redniBroj + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);

    }

	//funkcija za odredjivanje i unos nivelacije
	protected boolean automatskaNivelacija() {
//		provera da li je prodajna cena jednaka stvarnoj ceni (ako nije to znaci da je bilo
//		naknadnih nivelacija i da cena na dokumentu odstupa od cene u bazi, pa se
//		automatski pravi NI dokument za razliku)
		Procedure.cenaNomen(nomenid, idSkladista, godina, vrstaSkladista);
		// cenaNomen leaves the current nomenclature price in Procedure.pom_prodajna_cena; a
		// difference from the sold price is recorded as a price-level document.
		double ni_stara = Procedure.pom_prodajna_cena;
		if (malcen != ni_stara && kolicina != 0) {
			// A price of 10.50 against 10.00 with quantity 4 gives a difference of 0.50 and an
			// amount of 2.00. For M stores with VAT at 17, the VAT part is 2.00 * 17 / 117 = 0.29.
			double ni_razlika = malcen - ni_stara;
			double ni_kol = kolicina;
			double ni_nabcen = malcen;
			String ni_tarifa = this.sifpor;
			int ni_dok;
			// Fallback number: the hashCode of the kind times 1000 plus the receipt number, so IZ
			// receipt 17 gives 2353017. It is replaced by the stored NI_DOK, or by the first free
			// NI number when one is found.
			int ni_brojDokumenta = izlaz_kasa.hashCode() * 1000 + brojDokumenta;

			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", brojDokumenta);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs =  findCol(TABELA_PROMET,"NI_DOK");
			ni_dok = (!rs.isEmpty()) ? rs.getIntAtCol("NI_DOK") : 0;
			if (ni_dok != 0) {
//				ako je vec upisan ni_dok u izlaznom dokumentu, nastavljam sa njim
				ni_brojDokumenta = ni_dok;
			} else {
//				ako nije upisan, trazim prvi slobodan broj za NI dokumente
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(idSkladista);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add("NI");
				int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  "
						+ (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
				if (ni_dok_prvi != 0) {
					ni_brojDokumenta = ni_dok_prvi;
				}
			}
			double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
			double ni_izpdv = (Procedure.pdv_preduzeca && vrstaSkladista.equalsIgnoreCase("M")) ? NumberUtil.round(ni_iznos_razlike
					* pdv / (100.0 + pdv), 2) : 0;
			double ni_pdv = (Procedure.pdv_preduzeca && vrstaSkladista.equalsIgnoreCase("M")) ? pdv : 0;

//			upis u zaglavlje za nivelaciju
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", prsid);
			dodajUpis("DPO", datum);
			// The header insert must succeed before its ID is looked up for the line.
			boolean result = insertTab("promet");
			if (!result) {
				return false;
			}
			
//			NI zaglavlje je upisano, pronalazim njegov ID
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", prsid);
			rs = findCol("promet", "ID");
			int promid_niv = rs.getIntAtCol("ID");
			
//			upis u stavku NI dokumenta
			dodajUslov("PROMETID", promid_niv);
			dodajUslov("RBR", redniBroj);
			dodajUpis("NOMENID", nomenid);
			dodajUpis("KOL", ni_kol);
			// STARA holds the nomenclature price and MALCEN only the difference. The line uses the
			// same Rbr as the sold line, so brisanje can remove it.
			dodajUpis("STARA", ni_stara);
			dodajUpis("NABCEN", ni_nabcen);
			dodajUpis("MALCEN", ni_razlika);
			dodajUpis("IZNMALD", ni_iznos_razlike);
			dodajUpis("IZND", ni_iznos_razlike);
			dodajUpis("POREZID", ni_tarifa);
			dodajUpis("PDV", ni_pdv);
			dodajUpis("IZPDV", ni_izpdv);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			result = insertTab("promets");

			// A newly chosen number is written back to the receipt header as NI_DOK, so later
			// lines reuse the same adjustment document.
			if (ni_brojDokumenta != ni_dok) {
//				upisujem NI_DOK u zagl. izlaznog dokumenta (ako vec nije nadjen pri startu)
				dodajUslov("SKLAID", idSkladista);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", izlaz_kasa);
				dodajUslov("DOK", brojDokumenta);
				dodajUslov("PRSID", prsid);
				dodajUpis("NI_DOK", ni_brojDokumenta);
				result = insertTab(TABELA_PROMET);
			}
		}
		return true;
	}

	//funkcija koja se poziva kada se pritisne dugme za ispis
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Opis and Sto open the description form for the current document. Kredit opens the credit
		// form, limited to invoices when KASA_KUPAC is 2. Each needs a saved document.
		if (aName.equalsIgnoreCase("Opis")) {
			if (prometid != 0) {
				com.pellevex.osnova.registri.PromIzlOpis form = new com.pellevex.osnova.registri.PromIzlOpis(application, prometid);
				application.showFrame(form);
			}
		}
		if (aName.equalsIgnoreCase("Kredit")) {
			if (opcijaKasaKupacKredit == 2.0) {
				if (prometid != 0 && gotovinaIliRacun.equalsIgnoreCase("R")) {
//					R je oznaka da se radi o racunu (ziralno placanje)
					KasaKredit form = new KasaKredit(application, this.sifrak, sifraKupac, datum, ukSaldo, prometid);
					application.showFrame(form);
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Krediti su mogući samo za žiralno plaćanje.");
					SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
				}
			} else {
				if (prometid != 0) {
					application.showFrame(new KasaKredit(application, this.sifrak, sifraKupac, datum, ukSaldo, prometid));
				}
			}
		}
		if (aName.equalsIgnoreCase("Sto")) {
			if (prometid != 0) {
				application.showFrame(new com.pellevex.osnova.registri.PromIzlOpis(application, prometid));
			}
		}
	}

	// stampa poreske fakture ili racuna za izabrani dokument kase
	@Override
	public void printPressed(Component aControl) {
		
		
		// Prints an invoice or receipt for a chosen document. Entry is validated up to the hour
		// field first; a dialog then picks the document and partner before the report is chosen
		// and run.
		if (!unosIspravanDo(txtKasa_sat)) return;
		
		txtSifraKomitenta.setFocusable(true);
		
		// IDENTBROJ, TEL, MJESTO, ADRESA, NAZIV, SIFRA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladista);
		CursorTableModel upitSkladista = readTab("skla");
        boolean result = !upitSkladista.isEmpty();
        idSkladista = result ? upitSkladista.getIntAtCol("ID") : 0;
        
        // The currency text follows verzija: S, H (depending on Procedure.godina_preduzeca), C,
        // and KM for anything else. Multilevel stores can override it with their VALUTA.
        String imeValute = Opcije.verzija.equalsIgnoreCase("S") ? "Din" :
			Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") :
				Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"; 

        if(opcijaMultilevel)
        	if (upitSkladista.getStringAtCol("VALUTA").trim().length()>0)
        		imeValute = upitSkladista.getStringAtCol("VALUTA");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("identbroj_skladista", (result ? upitSkladista.getStringAtCol("IDENTBROJ") : null));
		paramsMap.put("telefon_skladista", (result ? upitSkladista.getStringAtCol("TEL") : null));
		paramsMap.put("mjesto_skladista", (result ? upitSkladista.getStringAtCol("MJESTO") : null));
		paramsMap.put("adresa_skladista", (result ? upitSkladista.getStringAtCol("ADRESA") : null));
		paramsMap.put("ime_valute", imeValute);
		paramsMap.put("izv_naslov", opcijaMultilevel && !opcijaFiskalnaKasa ? "Račun" : "Poreska faktura");
		paramsMap.put("sifra_skladista", (result?upitSkladista.getIntAtCol("SIFRA") : null));
		paramsMap.put("naziv_skladista", (result ? upitSkladista.getStringAtCol("NAZIV") : null));
		paramsMap.put("sifra_prs", 0);
		
		// uzeti podatke za komitenta
		int brojRacuna=brojDokumenta;
		int brojRacunaFisk=1;
		int sifraKomitenta=sifrak;
		int sifraVozila=0;
		String nazivKomitenta=txtSifraKomitentaNatpis.getText().trim();
        String adresaKomitenta="";
        String mestoKomitenta="";
        String idKomitenta="";
        
        int idRacuna=prometid;
        int idkomitenta = komtid; 
        
		// A zero total means the current receipt was already closed, so the previous number and
		// its partner are offered; with current number 58 the dialog starts at 57.
		if (ukSaldo==0) {				
			brojRacuna=brojDokumenta-1;
			dodajUslov("SKLAID",idSkladista);
			if(Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("VRPROM",izlaz_kasa);
			dodajUslov("DOK",brojRacuna);
			dodajUslov("PRSID",prsid);
			CursorTableModel upitZaIdKomitenta = findCol(TABELA_PROMET, "KOMTID");                                
        	idkomitenta=(!upitZaIdKomitenta.isEmpty()?upitZaIdKomitenta.getIntAtCol("KOMTID") : 0);
        	dodajUslov("ID",idkomitenta);
        	CursorTableModel upitZaSifruKomitenta = findCol("komt", "SIFRA");                                
        	sifraKomitenta=(!upitZaSifruKomitenta.isEmpty()?upitZaSifruKomitenta.getIntAtCol("SIFRA") : 0);
		}
		
		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		
		// FAKTURA_PREUZEO value 4 gives four signature captions and 3 gives three. Any other value
		// gives two, worded by whether the option is on.
		if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 4.0){
			paramsMap.put("label1", "Fakturisao :");
        	paramsMap.put("label3", "Robu izdao :");
        	paramsMap.put("label4", "Robu prevozio :");
        	paramsMap.put("label2", "Robu preuzeo :");
		}else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 3.0){
			paramsMap.put("label1", "Fakturisao:");
        	paramsMap.put("label3", "Odg. lice:");
        	paramsMap.put("label2", "Robu preuzeo:");
		}else{			
			paramsMap.put("label1", (faktura_preuzeo ? "Fakturisao:" : "Robu izdao:"));			
			paramsMap.put("label2", (faktura_preuzeo ? "Odg. lice:" : (opcijaMultilevel && idkomitenta==0? "Račun izdao:" : "Robu preuzeo:")));
		}
		ArrayList paramsF = new ArrayList();
		paramsF.add(new Integer(idSkladista));
		if(Opcije.viseGodina)
			paramsF.add(godina);
		paramsF.add(izlaz_kasa);
		paramsF.add(new Integer(0));
		// za fond solidarnosti procitati SLIPBROJ dokumenta
		if (opcijaFondSolidarnosti) {
			
			dodajUslov("SKLAID", idSkladista);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", brojRacuna);
			dodajUslov("PRSID", prsid);
			CursorTableModel upitZaBrojSlipa = readTab("promet");
			slipBroj = (!upitZaBrojSlipa.isEmpty()?upitZaBrojSlipa.getStringAtCol("SLIPBROJ") : "");
			
		}
		
		// otvoriti dialog za izbor dokumenta i komitenta
		
		IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(),sifraSkladista,txtNazivSkladista.getText(),
				txtVrstaSkladista.getText(),txtGotovinaIliRacun.getText(),brpdv_p,DatumPovratPdv,slipBroj,brojRacuna,
				sifraKomitenta,sifraVozila,ukSaldo,paramsF, application);
		
		if (idk.execute()) {

			// posebno se bira broj dokumenta (vrprom, dok) i posebno broj fiskalnog racuna (brfisk)
			brojRacuna = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : brojDokumenta;
			// A zero from the dialog keeps the defaults: the current number and fiscal receipt 1.
			brojRacunaFisk = idk.izabraniRacuni(2) != 0 ? idk.izabraniRacuni(2) : 1;
			Date stariDatumPovratPdv = DatumPovratPdv;
			DatumPovratPdv = idk.datumPovrata();
			sifraKomitenta = idk.izabraniKomitent();
			sifraVozila = idk.izabranoVozilo();
			nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta=idk.izabraniKomitentPodaci(2);
            mestoKomitenta=idk.izabraniKomitentPodaci(3);
            idKomitenta=idk.izabraniKomitentPodaci(4);
			SystemOut.println("1 DatumPovratPdv" + DatumPovratPdv);
			// With the solidarity-fund option, the slip number typed in the dialog is stored on
			// the document header.
			if (opcijaFondSolidarnosti) {
				slipBroj = idk.izabraniKomitentPodaci(5);
				dodajUslov("SKLAID", idSkladista);
				if(Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", izlaz_kasa);
				dodajUslov("DOK", brojRacuna);
				dodajUslov("PRSID", 0);
				dodajUpis("SLIPBROJ", slipBroj);
				insertTab("promet");
			}			
            if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifraKomitenta);
            CursorTableModel upitZaIdKomitenta = findCol("komt", "ID");                                
        	int komitentId=(!upitZaIdKomitenta.isEmpty()?upitZaIdKomitenta.getIntAtCol("ID") : 0);
			paramsMap.put("rpt_dok", brojRacuna);																			
            
            boolean sklaVrstaM=("M".equals(txtVrstaSkladista.getText())||"Q".equals(txtVrstaSkladista.getText()));
            
            paramsMap.put("naziv_komitenta", nazivKomitenta);
            paramsMap.put("adresa_komitenta", adresaKomitenta);
            paramsMap.put("mesto_komitenta", mestoKomitenta);
            paramsMap.put("id_komitenta", idKomitenta);
            
            if (Dodatak.city() && sifraKupac != 0){
            	if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            	dodajUslov("SIFRA",sifraKupac);
            	CursorTableModel rs_kupac = readTab("kupac");
            	String ime_prezime_kupca = (!rs_kupac.isEmpty()? rs_kupac.getStringAtCol("NAZIV") : "");
            	String adresa_kupca = (!rs_kupac.isEmpty()? rs_kupac.getStringAtCol("ADRESA") : "");
            	paramsMap.put("ime_prezime_kupca", ime_prezime_kupca);
            	paramsMap.put("adresa_kupca", adresa_kupca);
            }
                	
            boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
            paramsMap.put("opc_akc_rabat", opcAkcRabat);
            
            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            int opcija_kasa_kupac = Opcija.vrednostInt(Opcija.KASA_KUPAC);
            boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
            String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
            boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI); 
        	boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            int pomSifraPreduzeca = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI );
            if (pomSifraPreduzeca != 0 && pomSifraPreduzeca != Procedure.sifra_preduzeca )
				opcija_logo = false;
					
			novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
			
			
            // The report is chosen in stages, each later rule overriding the earlier ones. The
            // order is: base choice, barcode or VAT-refund button, description rows, credit,
            // verzija S, multilevel, and finally opcijaLalaILaco.
            String aReport = (novoform ? ("IzvRacuniRacunMaloprodajaNF") : ( sklaVrstaM && !cena_minus_rabat ? (Dodatak.city() ? "IzvRacuniRacunMaloprodajaCityMobil" : "IzvRacuniRacunMaloprodaja") : (opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura") ));			
	   		
	   		if(idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")){
	   			aReport = (sklaVrstaM && !cena_minus_rabat) ? "IzvRacuniRacunMPBarKod" : (opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");			
	   		}
	   		if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac"))
				aReport = "IzvPdvPovratObrazac";
	   		
	   		if(opcija_napomena){
	   			String napomenaOpc = null;
	   			dodajUslov("SIFRA", 1);
	   			CursorTableModel napom = readTab("napomena");
	   			if (!napom.isEmpty()){
	   				napomenaOpc = ""; 
	   				// OPIS1 to OPIS20 of napomena row 1 are joined one per line, skipping blank
	   				// ones.
	   				for (int i = 1; i < 21; i++) {
	   					napomenaOpc += (napom.getStringAtCol("OPIS"+i).trim().length()>0 ? napom.getStringAtCol("OPIS"+i)+"\n" : "");
					}
	   			}
				paramsMap.put("napomena_opc", napomenaOpc);
			}

	   		if (opcija_logo || opcija_dva_loga) {
	   			// Logo paths are built from Opcije.staragod with forward slashes turned into
	   			// backslashes, under gif\ with the option's file name.
	   			paramsMap.put("logo", new String(Opcije.staragod.replace('/',
	   					'\\')+"gif\\" + opcija_logoFile + ".gif"));
	   			paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/',
	   					'\\')+"gif\\" + opcija_logoFileFooter + ".gif"));
	   		}
			
	   		
	   		ArrayList paramsUpdate = new ArrayList();
			paramsUpdate.add(new Integer(idSkladista));
			if(Opcije.viseGodina)
				paramsUpdate.add(godina);
			paramsUpdate.add(izlaz_kasa);
			paramsUpdate.add(new Integer(brojRacuna));
			paramsUpdate.add(prsid);
        	
			// The partner, vehicle and fiscal receipt number chosen in the dialog are written to
			// the selected document.
			IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA_PROMET, "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
        	IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila, TABELA_PROMET, "VOZILO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
        	IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA_PROMET, "BRFISK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
        		        	
			// The VAT-refund number and date are stored only when the refund-form button was used.
			if (brpdv_p != idk.izabraniRacuni(3)) {
				if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")){		
					brpdv_p = idk.izabraniRacuni(3);
					IzmjenaPoljaZaDokument.izmjeniPolje(brpdv_p, TABELA_PROMET, "BRPDV_P", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
				}
			}
			if (stariDatumPovratPdv != idk.datumPovrata()) {
				if(idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")){
					DatumPovratPdv = idk.datumPovrata();
					IzmjenaPoljaZaDokument.izmjeniPolje(DatumPovratPdv, TABELA_PROMET, "DATUM_POVRATA_PDV", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
				}
			}			
			dodajUslov("SKLAID", idSkladista);
			if(Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("VRPROM",izlaz_kasa);
			dodajUslov("DOK",brojRacuna);
			dodajUslov("PRSID",prsid);
			
			CursorTableModel rezultatUpita =  readTab(TABELA_PROMET);
        	idRacuna =(!rezultatUpita.isEmpty()? rezultatUpita.getIntAtCol("ID") : 0);
        	String kartica= (!rezultatUpita.isEmpty()?  rezultatUpita.getStringAtCol("KARTICA"): "");
        	
			String placanje_naz = null;
			
			// KARTICA values V, G, A and P become the printed payment name; any other value leaves
			// it null.
			if (kartica.equalsIgnoreCase("V"))
				placanje_naz = "VIRMAN";
			
			if (kartica.equalsIgnoreCase("G"))
				placanje_naz = "GOTOVINA";
			
			if (kartica.equalsIgnoreCase("A"))
				placanje_naz = "AVANS";
			
			if (kartica.equalsIgnoreCase("P"))
				placanje_naz = "POUZEĆE";
			paramsMap.put("placanje_naz", placanje_naz);
			
			
			// podaci iz tabele opis za OPIS1...OPIS15
			dodajUslov("PROMETID", idRacuna);
			CursorTableModel upitZaOpis = readTab("opis");
			// A description row switches to the description variant of the report.
			if(!upitZaOpis.isEmpty()){

                paramsMap.put("opis1w", upitZaOpis.getStringAtCol("OPIS1"));
                paramsMap.put("opis2w", upitZaOpis.getStringAtCol("OPIS2"));
                paramsMap.put("opis3w", upitZaOpis.getStringAtCol("OPIS3"));
                paramsMap.put("opis4w", upitZaOpis.getStringAtCol("OPIS4"));
                paramsMap.put("opis5w", upitZaOpis.getStringAtCol("OPIS5"));
                paramsMap.put("opis6w", upitZaOpis.getStringAtCol("OPIS6"));
                paramsMap.put("opis7w", upitZaOpis.getStringAtCol("OPIS7"));
                paramsMap.put("opis8w", upitZaOpis.getStringAtCol("OPIS8"));
                paramsMap.put("opis9w", upitZaOpis.getStringAtCol("OPIS9"));
                paramsMap.put("opis10w", upitZaOpis.getStringAtCol("OPIS10"));
                paramsMap.put("opis11w", upitZaOpis.getStringAtCol("OPIS11"));
                paramsMap.put("opis12w", upitZaOpis.getStringAtCol("OPIS12"));
                paramsMap.put("opis13w", upitZaOpis.getStringAtCol("OPIS13"));
                paramsMap.put("opis14w", upitZaOpis.getStringAtCol("OPIS14"));
                paramsMap.put("opis15w", upitZaOpis.getStringAtCol("OPIS15"));
                
                aReport = (novoform ? ("IzvRacuniRacunMaloprodajaNF") : (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis")));
	    	}
			
			// Credit reports list the instalments. In the standard variant the first row is
			// printed as paid in cash at once and the rest follow with due dates, so 3 rows give
			// one paid line and two due lines; the alternate variant lists every row with its due
			// date.
			if(opcija_kasa_kupac == 1 || Dodatak.im_computers()){			
				aReport = Dodatak.im_computers() ? "IzvRacuniRacunMaloprodajaKreditIM" : "IzvRacuniRacunMaloprodajaKredit";  				
				String napomenaOpc = null;
				dodajUslov("PROMETID", idRacuna);
				CursorTableModel kasakredit = readTab("kasakredit");
				if (!kasakredit.isEmpty()){
				
					dodajUslov("PROMETID", idRacuna);
                    CursorTableModel kupac = findCol("kupacpromet", "KUPACID");                                
		           	int kupacidw=(!kupac.isEmpty()?kupac.getIntAtCol("KUPACID") : 0);
	        		
		           	// Without a customer on the document, the method ends here without printing.
		           	if (kupacidw == 0)
	        			return;
		    		dodajUslov("ID",kupacidw);
	                CursorTableModel rsk = readTab("kupac");
	            	int sifraKupacw=(!rsk.isEmpty()?rsk.getIntAtCol("SIFRA") : 0);
	        	   	String kupacJMB=(!rsk.isEmpty()?rsk.getStringAtCol("JMB") : "");
	        		String kupacNaziv = (!rsk.isEmpty()?rsk.getStringAtCol("NAZIV") : "");
	        		String kupacAdresa = (!rsk.isEmpty()?rsk.getStringAtCol("ADRESA") : "");
			        paramsMap.put("kupac", sifraKupacw);
		        	paramsMap.put("kupac_naziv", kupacNaziv);
		        	paramsMap.put("kupac_jmbg", kupacJMB);
		        	paramsMap.put("kupac_adresa", kupacAdresa);
	        				
					napomenaOpc = "PROGRAM OTPLATE KREDITA NA "+ kasakredit.getRowCount() + " RATA:" + "\n"; 
					napomenaOpc += (Dodatak.im_computers() ? "" : 
						   		kasakredit.getIntAtCol("RBR")+". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI "+kasakredit.getDoubleAtCol("RATA")+" KM"+"\n");
 
					int pocetna_tacka = (Dodatak.im_computers() ? 0 : 1);
			    	for (int i = pocetna_tacka; i < kasakredit.getRowCount(); i++) 
			    				napomenaOpc += kasakredit.getIntAtCol(i, "RBR")+". RATA  OD  "+kasakredit.getDoubleAtCol(i, "RATA")+" KM"+
			    							" DOSPIJEVA  "+Util.formatDate(kasakredit.getDateAtCol(i, "DATUM"))+"\n";				  								  			
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}
			paramsMap.put("softver", "Software: Demo Soft +000 00/000-000");
		
			if(Opcije.verzija.equalsIgnoreCase("S"))
				aReport = "IzvRacuniPoreskaFaktura_srb";
						
			if(opcijaMultilevel){
				aReport = (idkomitenta == 0 ? (!opcijaFiskalnaKasa ?"IzvRacuniRacunMaloprodajaMultilevelBezPdv":"IzvRacuniRacunMaloprodajaMultilevel"):
					"IzvRacuniRacunMaloprodaja");
			}
			if(opcijaLalaILaco){
				aReport = idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura") ? "IzvRacuniPoreskaFakturaLalaILaco" : "IzvRacuniPoreskaFakturaLalaILacoBarkod";  				
			}
					    
		    // For M and Q stores the printed price and value are net of VAT, so an amount of 11.70
		    // with VAT 1.70 over 2 pieces prints 5.000. CENE_UMANJENE_ZA_RABAT also takes off the
		    // discount. M and Q stores outside verzija S without that option print the stored
		    // price.
		    String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" :
				"(ROUND((PS.IZNMALD/PS.KOL/1),3))";
			String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
						
				if(cena_minus_rabat){
					sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
					sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))" ;
				}
				
				if(sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat){
					sqlMalcen = opcijaFiskalnaKasa ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";			
					sqlIznmald = "(ROUND(PS.IZNMALD,2))";
				}
				String opcFiskRacun=opcijaFiskalnaKasa? ",P.BRFISK " : ",P.BRFISK  ";
				
				String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, "
						+ "TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') AS LOKACIJA, "
						+ "COALESCE(PO.ADRESA, '') AS POS_ADRESA, "
						+ "COALESCE(PO.IDENTBROJ, '') AS POS_JIB, "
						+ "1 AS INDIKATOR " : "";
				   				 
				
				ArrayList params = new ArrayList();
			    params.add(new Integer(idRacuna));

			    String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," + 
			    		sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," +  sqlIznmald + "IZNMALD,P.VALUTA,"
			    				+ ""+ (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") + " ("+
			    				(cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
			    				"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
			    				"P.OPIS,PS.UKALKMARZA, " + 
			    				"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
			    				"K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.BRPDV_P " +
			    				",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
			    				"P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS" + (opcijaMultilevel ? ",VO.NAZIV AS VOZILO,P.KARTICA,CONCAT(SA.IME,' ',SA.PREZIME)SARADNIK,SA.SIFRA SARADNIK_SIFRA, SA.ADRESA SARADNIK_ADRESA, MS.NAZIV SARADNIK_MESTO, SA.TELEFON SARADNIK_TEL,PS.BOD" : "") + opcFiskRacun + opc_lala_i_laco ;

			    sql += " FROM "+TABELA_PROMET+" as P "+
			    			
			                " LEFT OUTER JOIN "+TABELA_STAVKA_PROMETA+" AS PS ON P.ID = PS.PROMETID"+
			    			" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+ 
                            (opcijaMultilevel?" LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID " +
                            		" LEFT OUTER JOIN mesto MS ON SA.MJESTO=MS.SIFRA " : "")+
			    			" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
			    			" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
			    			" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "+			    			
			                 " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
							" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
							(opcijaLalaILaco ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID" : "")+
							(opcijaMultilevel?" LEFT OUTER JOIN vozila AS VO ON P.VOZILO=VO.SIFRA":"")+
			    			" where P.ID = ? " + (Dodatak.city() ? " order by PS.NOMENID, PS.RBR" : " order by PS.RBR");   

			    CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
				
				
				// Packaging balances for the partner are appended as extra rows: empty up to
				// INDIKATOR, then the packaging columns, with INDIKATOR 2 against 1 on item rows.
				// The document key is store code * 200000 + number, so store 51, receipt 17 gives
				// 10200017.
				if(opcijaLalaILaco){
					 cursor.addColumn("AMB_SIFRA");
					 cursor.addColumn("AMB_NAZIV");
					 cursor.addColumn("AMB_STANJE");
					 cursor.addColumn("AMB_IZLAZ");
					 
					 
					 ArrayList params_ambalaza = new ArrayList();
					 params_ambalaza.add(new Integer(sifraSkladista));
					 params_ambalaza.add(new Integer(brojDokumenta));
					 params_ambalaza.add(new Integer(komtid));
					    
					    String dodatni_sql_za_ambalazu = "SELECT 2 AS INDIKATOR, AP.AMBALAZA AS AMB_SIFRA, A.NAZIV AS AMB_NAZIV," + 
					    							"SUM(AP.KOLIZ - AP.KOLUL) AS AMB_STANJE, " + 
					    							"SUM(IF((AP.VRPROM = 'IZ' AND AP.DOK = ? * 200000 + ?), AP.KOLIZ, 0)) AS AMB_IZLAZ FROM ambpromet AS AP " + 																									
					    							"LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA " +
					    							"WHERE AP.KOMTID = ? " +					    							
					    							"GROUP BY AP.AMBALAZA " + 
					    							"HAVING AMB_STANJE <> 0";
					    CursorTableModel cursor_za_ambalazu = DataCollector.vratiKursorZa(dodatni_sql_za_ambalazu, params_ambalaza);
					    
					    // redovi ambalaze se dodaju iza stavki, prazni do kolone INDIKATOR
					    int j_do = cursor.findColum("INDIKATOR");
						for (int i = 0; i < cursor_za_ambalazu.getRowCount(); i++) {
							Vector<Object> newRow = new Vector <Object>();
							for (int j = 0; j < j_do; j++) {
								newRow.addElement(null);
		                    }
							for (int j = 0; j < cursor_za_ambalazu.getColumnCount(); j++) {
								newRow.addElement (cursor_za_ambalazu.getValueAt(i, j));
		                    }
							// Each appended row gets the date, store and number, so it carries the
							// same keys as the item rows.
							cursor.addRow(newRow);
							cursor.setValueAt(datum, cursor.getRowCount()-1, "DPO");
							cursor.setValueAt(sifraSkladista, cursor.getRowCount()-1, "SIFRAS");
							cursor.setValueAt(brojDokumenta, cursor.getRowCount()-1, "DOK"); 			
						}	
					
				}
			    
			    // Cash receipts outside verzija S print directly. Invoices go through the
			    // bank-account choice, which gets prometid only when the lines live in promet.
			    if (gotovinaIliRacun.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S") ){
					new PokreniReport(aReport, cursor, paramsMap, application);
				}else {
					IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,                                  
							aReport, "Račun", cursor, paramsMap, idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ?
	        				"" : ("Po fiskalnom računu broj:"+brojRacunaFisk), true, (TABELA_PROMET.trim().equalsIgnoreCase("promet") ? prometid : 0));
	   				application.showFrame(form);
				}
				
    			// After an invoice the screen is reset to a fresh, empty document.
    			if(gotovinaIliRacun.equalsIgnoreCase("R")){
        			slogPronadjen = false; 
                    naEkran();
        			stavkaPronadjena = false;
        			naEkranStavku();
        			spoljnaPronadjena=false;
        			naEkranTab2();
        			txtBrojRacuna.setText("");
        			saEkrana();
        			onShow();
        			podesiSaldo();
        		}
			
			// The focus walk after printing applies only when the printed document is the current
			// one.
			if(brojRacuna==brojDokumenta)
			if(gotovinaIliRacun.equalsIgnoreCase("G")){
				SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				if(Opcija.ukljuceno(Opcija.VERESIJA))
					SwingUtil.setFocusTo(txtKartica, true);
				SwingUtil.setFocusTo(txtKasa_sat, true);
				SwingUtil.setFocusTo(txtKasa_min, true);
				SwingUtil.setFocusTo(opcijaKasaKupac ? txtBar : (opcijaMultilevel ? txtSaradnik : txtRedniBroj), true);
				if(!opcijaKasaKupac && !opcijaMultilevel)
					SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
			}else{
				SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
			}

		}
	}

	@Override
	public boolean citanje() {
		// Loads the header for the typed receipt number (PRSID 0) into the members and refreshes
		// the grid and the total.
		saEkrana();
		dodajUslov("SKLAID", idSkladista);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", brojDokumenta);
		dodajUslov("PRSID", 0);
		CursorTableModel rezultatUpita = readTab(TABELA_PROMET);
		boolean stampano_dok = !rezultatUpita.isEmpty() ? rezultatUpita.getBoolEunAtCol("STAMPANO").booleanValue() : false;
		if (stampano_dok) {
			// already printed documents may only be reopened with the highest authorization
			if (Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {
				SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + brojDokumenta
						+ "\" je ve\u0107 od\u0161tampan, pa nije mogu\u0107e ni mijenjati taj dokument kroz kasu!");
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				return false;
			}
			// Reopening a printed document needs authority 4 in either authority field, plus a
			// confirmation.
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + brojDokumenta
					+ "\" je ve\u0107 od\u0161tampan, da li ste sigurni da \u017eelite ponovo da ga otvorite?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				return false;
			}
		}
		slogPronadjen = !rezultatUpita.isEmpty();
		// A document can only be edited in the shift and on the date it was created; a missing
		// DPOR also refuses it.
		if (slogPronadjen && (rezultatUpita.getDateAtCol("DPOR") == null || smena != rezultatUpita.getIntAtCol("SMJENA")
				|| datum.compareTo(rezultatUpita.getDateAtCol("DPOR")) != 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Dokument sa unesenim brojem ra\u010duna nije kreiran u vasoj smjeni, pa nije mogu\u0107e ni menjati taj dokument kroz kasu! \nOtvorite tra\u017eeni dokument u prometu ili pravoj smjeni!");
			SwingUtil.setFocusTo(txtBrojRacuna, true);
			return false;
		}
		// The grid and total load before prometid is set, since onShow selects by store, kind and
		// number.
		onShow();
		podesiSaldo();
		prometid = slogPronadjen ? rezultatUpita.getIntAtCol("ID") : 0;
		kartica = slogPronadjen ? rezultatUpita.getStringAtCol("KARTICA") : "";
		kasa_sat = slogPronadjen ? rezultatUpita.getIntAtCol("KASA_SAT") : 0;
		kasa_min = slogPronadjen ? rezultatUpita.getIntAtCol("KASA_MIN") : 0;
		// A new multilevel document keeps the valuta that postaviSkladiste derived; other new
		// documents get null.
		valuta = slogPronadjen ? rezultatUpita.getDateAtCol("VALUTA") : opcijaMultilevel ? valuta : null;
		komtid = slogPronadjen ? rezultatUpita.getIntAtCol("KOMTID") : 0;
		if (opcijaLalaILaco) {
			poslovnaID = slogPronadjen ? rezultatUpita.getIntAtCol("POSLOVNAID") : 0;
		}
		brpdv_p = slogPronadjen ? rezultatUpita.getIntAtCol("BRPDV_P") : 0;
		DatumPovratPdv = slogPronadjen ? rezultatUpita.getDateAtCol("DATUM_POVRATA_PDV") : null;
		if (opcijaMultilevel) {
			idSaradnika = slogPronadjen ? rezultatUpita.getIntAtCol("SARADNIKID") : 0;
			vozilo = slogPronadjen ? rezultatUpita.getIntAtCol("VOZILO") : 0;
			nacinPlacanja = slogPronadjen ? rezultatUpita.getStringAtCol("KARTICA") : "";
			preporucena = slogPronadjen ? rezultatUpita.getStringAtCol("PREPORUCENA") : "N";
			popust = slogPronadjen ? rezultatUpita.getDoubleAtCol("POPUST") : 0.0;
		}
		if (Opcije.kasa_sto) {
			sto = slogPronadjen ? rezultatUpita.getIntAtCol("STO") : 0;
		}
		if (opcijaKrusikKasa) {
			putnik = slogPronadjen ? rezultatUpita.getIntAtCol("PUTNIK") : 0;
			tipvozila = slogPronadjen ? rezultatUpita.getStringAtCol("TIPVOZILA") : "";
			regbroj = slogPronadjen ? rezultatUpita.getStringAtCol("REGBROJ") : "";
		}
		// A document already counted in a customer's balance cannot be edited here.
		if (opcijaKasaKupac && prometid != 0) {
			if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1.0) {
				dodajUslov("SKLAID", idSkladista);
			}
			dodajUslov("PROMETID", prometid);
			CursorTableModel rsk = findCol("kupacpromet", "KUPACID");
			kupacId = !rsk.isEmpty() ? rsk.getIntAtCol("KUPACID") : 0;
			dodajUslov("ID", kupacId);
			rsk = readTab("kupac");
			sifraKupac = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
			barKupac = !rsk.isEmpty() ? rsk.getStringAtCol("BARKOD") : "";
			stari_kupac = sifraKupac;
			if (kupacId != 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + brojDokumenta
						+ "\" je ve\u0107 u\u0161ao u saldo za kupca '" + barKupac
						+ "', \npa nije mogu\u0107e ni mijenjati taj dokument kroz kasu!");
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				return false;
			}
		}
		// Stored IDs are mapped back to the codes the fields show.
		sifrak = 0;
		if (komtid != 0) {
			dodajUslov("ID", komtid);
			CursorTableModel upitZaSifruKomitenta = findCol("komt", "SIFRA");
			sifrak = !upitZaSifruKomitenta.isEmpty() ? upitZaSifruKomitenta.getIntAtCol("SIFRA") : 0;
		}
		if (opcijaLalaILaco) {
			dodajUslov("ID", poslovnaID);
			CursorTableModel rs = readTab("poslovna");
			poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		if (opcijaMultilevel) {
			dodajUslov("ID", idSaradnika);
			CursorTableModel upitZaSifruSaradnika = findCol("saradnici", "SIFRA");
			sifraSaradnika = !upitZaSifruSaradnika.isEmpty() ? upitZaSifruSaradnika.getIntAtCol("SIFRA") : 0;
		}
		return slogPronadjen;
	}

	public boolean upis() {

		// Writes the current line, creating the header first for a new document. The demo limit, a
		// missing article and a duplicate Rbr stop it. After the line it updates the customer
		// balance, the fiscal display, price adjustment, transfer documents and packaging.
		if (proveriDemo()) return false;
		if (txtKolicina.getText().trim().length()>6) {
			kolicina = 1;
		}
		if (nomenid==0) {SwingUtil.setFocusTo(txtBar, true);return false;}

		txtKusur.setText("");	
		iznosrab=NumberUtil.round(iznosrab, 2);
		// ukupno is recomputed here before discount, whatever unosIspravanDo showed.
		ukupno = NumberUtil.round(kolicina*malcen, 2);
		// For M and Q stores the discount is adjusted so the net unit price has 2 decimals. For 3
		// pieces at 3.00 with 1.00 off, that gives 2.67 per piece and a discount of 9.00 - 8.01 =
		// 0.99.
		if (iznosrab != 0.0 && ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText()))) {
			double temp=NumberUtil.round((ukupno-iznosrab)/kolicina, 2);
			iznosrab=ukupno-NumberUtil.round((kolicina*temp)+0.00000001, 2);
		}
		// VAT is taken from the net amount, or from the gross amount for M and Q with
		// Opcije.rabat_cena; outside VAT both values are zero.
		if (Procedure.pred_pdv) {
			if (!"M".equals(txtVrstaSkladista.getText()) && !"Q".equals(txtVrstaSkladista.getText())) {
				izpdv=NumberUtil.round((ukupno-iznosrab)*pdv/100, 4);
			} else {
				if (Opcije.rabat_cena) {
					izpdv=NumberUtil.round(ukupno*pdv/(pdv+100), 4);
				} else {
					izpdv=NumberUtil.round((ukupno-iznosrab)*pdv/(pdv+100), 4);
				}
			}
		} else {
			izpdv=0;
			pdv=0;
		}
		// Purchase price, margin and margin percent are derived as in unosIspravanDo when nabcen
		// is still zero.
		if (!"M".equals(txtVrstaSkladista.getText()) && !"Q".equals(txtVrstaSkladista.getText())) {
			if (nabcen == 0.0) {
				nabcen=NumberUtil.round((ukupno)/kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena? 5 : 3);
			}
			nabiznos=NumberUtil.round(nabcen*kolicina, 2);
			iznrazd=malcen!=0.0 ? NumberUtil.round(ukupno-nabiznos, 2) : 0.0;
			razcen=malcen!=0.0 ? NumberUtil.round((iznrazd*100)/ukupno, 2) : 0.0;
		} else {
			if (nabcen == 0.0) {
				nabcen=NumberUtil.round((ukupno-izpdv)/kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena? 5 : 3);
			}
			nabiznos=NumberUtil.round(nabcen*kolicina, 2);
			iznrazd=malcen!=0.0 ? NumberUtil.round(ukupno-nabiznos-izpdv, 2) : 0.0;
			razcen=malcen!=0.0 ? NumberUtil.round((iznrazd*100)/ukupno, 2) : 0.0;
		}
		// The header is inserted once, on the first line of a new document, then read back for
		// prometid; failure of either step aborts.
		if (!slogPronadjen && prometid==0 ) {
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK",brojDokumenta);
			dodajUslov("PRSID", prsid);

			dodajUpis("DPO",  (datum==null) ? Util.strToDate("01.01.0001"):datum);
			dodajUpis("DPOR", datum);
			if (Opcije.kasa_sto) {
				dodajUpis("STO", sto);
			}
			if (opcijaKrusikKasa) {
				dodajUpis("PUTNIK", putnik);
				dodajUpis("TIPVOZILA", tipvozila);
				dodajUpis("REGBROJ", regbroj);
			}
			dodajUpis("VALUTA",  (valuta==null) ? Util.strToDate("01.01.0001"):valuta);
			dodajUpis("KOMTID", komtid);
			if (opcijaLalaILaco) {
				dodajUpis("POSLOVNAID", poslovnaID); 
			}
			if (opcijaMultilevel) {
				dodajUpis("SARADNIKID", idSaradnika);
				dodajUpis("VOZILO", vozilo);
				dodajUpis("KARTICA", nacinPlacanja);
				dodajUpis("PREPORUCENA", preporucena);
				dodajUpis("POPUST", popust);
			}
			if (Opcija.ukljuceno(Opcija.VERESIJA)) {
				dodajUpis("KARTICA",kartica);
			}
			dodajUpis("KASA_SAT", kasa_sat);
			dodajUpis("KASA_MIN", kasa_min);
			dodajUpis("SMJENA", smena);
			dodajUpis("G_R", gotovinaIliRacun);
			boolean result =  insertTab(TABELA_PROMET);
			if (!result) return false;
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK",brojDokumenta);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs = findCol(TABELA_PROMET, "ID");
			result = !rs.isEmpty();
			if (!result) return false;
			slogPronadjen = rs.isEmpty()? false : true;
			prometid = result ? rs.getIntAtCol("ID"):0;
		}
		boolean result = false;
		// result is true when the Rbr is already in the grid, and then the line is not inserted.
		for (int i = 0; i < modelMreze.getRowCount(); i++) {
			if (redniBroj == ((Integer) modelMreze.getValueAt(i, 0)).intValue()) result =  true;
		}
		// On Windows a duplicate Rbr shows a message and returns false; on other systems the
		// method returns true without inserting.
		boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("win") >= 0;	
		if (!result ) {
			dodajUslov("PROMETID", prometid); 
			dodajUslov("RBR", redniBroj);
			dodajUpis("SERIJA", serija);
			dodajUpis("NOMENID", nomenid);
			if (opcijaLalaILaco) {
				dodajUpis("AMBALAZA", ambalaza?"D":"N");
			}
			dodajUpis("KOL", kolicina);
			if (opcijaMultilevel) {
				dodajUpis("BOD", bod);
			}
			// dodajUpisZaVelicine lets subclasses add size columns to the same line write.
			dodajUpisZaVelicine();
			dodajUpis("VELCEN", velcen);
			dodajUpis("MALCEN", malcen);
			dodajUpis("NOMENCEN", nomencen);
			dodajUpis("PDV", pdv);
			dodajUpis("IZPDV", izpdv);
			dodajUpis("RABVEL", rabvel);
			if (opcAkcRabat) {
				dodajUpis("REDRABAT", rabvel);
			}
			dodajUpis("IZNOSRAB", iznosrab);
			dodajUpis("IZNMALD", ukupno);
			dodajUpis("RAZCEN", razcen);
			dodajUpis("IZNRAZD", iznrazd);
			dodajUpis("IZND", nabiznos);
			dodajUpis("NABCEN", nabcen);
			dodajUpis("UKALKMARZA", ukalkmarza);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("POREZID", porezid);
			result = insertTab(TABELA_STAVKA_PROMETA, false);
			
			// The plain customer mode adds the net line amount to the customer's SALDO, so 100.00
			// plus 20.00 less 2.00 gives 118.00. The document's kupacpromet row is rewritten from
			// trenutniSaldoKupac the same way.
			if (opcijaKasaKupac) {
				if (!opcijaKasaKupacObracun && opcijaKasaKupacKredit != 5) {
					if(kupacId!=0) {
						noviSaldoKupac = saldoKupac + ukupno-iznosrab;
						dodajUslov("ID", kupacId);
						dodajUpis("SALDO", noviSaldoKupac);
						result = insertTab("kupac");
						dodajUslov("SKLAID", idSkladista);
						dodajUslov("VRPROM", izlaz_kasa);
						dodajUslov("DOK", brojDokumenta);
						dodajUslov("PRSID", prsid);
						dodajUpis("KUPACID", kupacId);
						dodajUpis("PROMETID", prometid);
						dodajUpis("DPO",  (datum==null) ? Util.strToDate("01.01.0001"):datum);
						dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac + ukupno-iznosrab, 2));
						insertTab("kupacpromet");	
						
					}				
				}
			}

			// The line goes to the fiscal display with its net unit price, and the article is
			// marked STAMPANO on its first sale.
			if (opcijaFiskalnaKasa) {
				Procedure.naDisplej(txtSifranNatpis.getText(), kolicina, NumberUtil.round((ukupno-iznosrab)/kolicina, 2), 
						ukupno, idSkladista, opcijaFiskalnaKasaGaleb, putanjaZaFiskalniStampac+(opcijaFiskalnaKasaGaleb?"TO_FP/":""));
				if (!artikalStampan) {
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(nomenid);
					IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
				}				
			}
			// Articles of kind U and P stores are left out of automatic adjustment.
			if (opcijaKasaNivelacija) {
				if (!vrstaSkladista.equalsIgnoreCase("P") && (malcen != Procedure.pom_prodajna_cena && !proizvod.equalsIgnoreCase("U"))) {
					automatskaNivelacija();
				}
			}		
			// Multilevel stores with a linked store record each line as a transfer as well.
			if (opcijaMultilevel) {
				if (idVeznogSkladista != 0) {
					prenosnica();
				}
			}
		} else {
			if (result && isWindows) {
				SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
				SwingUtil.setFocusTo(txtRedniBroj, true);
				return false;
			}
		}
		// A barcode scanned into the quantity field becomes the next article text.
		if (txtKolicina.getText().trim().length()>6) {
			txtBar.setText(txtKolicina.getText());
			kolicina = 1;
		}
		// Packaging articles sold with the flag set get an ambpromet row in store code 1, under
		// key store code * 200000 + number. Quantity 24 with KOMPAK 6 issues 4 units.
		if (opcijaLalaILaco) {
			dodajUslov("ID", nomenid);
			CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
			int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
			if (ambalaza && nomen_ambalaza != 0) {
				dodajUslov("SIFRAP",  Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",  1);
				rs_ambalaza = findCol("skla", "ID");
				int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;
				dodajUslov("SKLAID",  sklaid_ambalaza);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("DOK",  (sifraSkladista)*200000+brojDokumenta);
				dodajUslov("RBR",  redniBroj);
				dodajUpis("KOMTID", komtid);
				dodajUpis("DPO",  datum);
				dodajUpis("AMBALAZA",  nomen_ambalaza);
				dodajUpis("KOLIZ",  NumberUtil.round((kolicina)/kompak, 0));
				dodajUpis("SIFKOR", Procedure.kor_javna);
				insertTab("ambpromet");
			}
		}
		return result;
	}

	protected void dodajUpisZaVelicine() {}

	private boolean proveriDemo() {
		// Under the demo company name, writing stops once 500 lines exist. With Opcije.demo the
		// count covers only this company's stores.
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {  
			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM " + 
					TABELA_STAVKA_PROMETA+ " AS PS " + 
					(Opcije.demo ? " INNER JOIN " + TABELA_PROMET +" AS P ON PS.PROMETID=P.ID INNER JOIN skla ON P.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""),null);
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
			if (br_slogova>=500) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return true;
			}
		}
		return false;
	}

    public boolean brisanje() {
        boolean result = false;
        // Deletes the current line. lagerKontrola in mode B must allow it first; the line is then
        // logged and deleted, and the linked records with the same Rbr are removed.
        result = Procedure.lagerKontrola(this, idSkladista, godina, 0, nomenid, izlaz_kasa, kolicina, malcen, NumberUtil.round(malcen * kolicina, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
            return false;
        }
        int NI_dok = 0;
        if (opcijaKasaNivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol(TABELA_PROMET, "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        // dodaj u log izbrisanih stavki
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", redniBroj);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab(TABELA_STAVKA_PROMETA);
        // brisanje stavke prometa
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", redniBroj);
        result = deleteTab(TABELA_STAVKA_PROMETA);
        // The customer balance is reduced by the net line amount, so 100.00 less (20.00 - 2.00)
        // gives 82.00.
        if (opcijaKasaKupac && !opcijaKasaKupacObracun && kupacId != 0) {
            // u kupcu update saldo
            noviSaldoKupac = saldoKupac - (ukupno - iznosrab);
            dodajUslov("ID", kupacId);
            dodajUpis("SALDO", noviSaldoKupac);
            result = insertTab("kupac");
            // u kupcupromet update saldo
            dodajUslov("SKLAID", idSkladista);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", prsid);
            dodajUpis("KUPACID", kupacId);
            dodajUpis("PROMETID", prometid);
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac - (ukupno - iznosrab), 2));
            insertTab("kupacpromet");
        }
        // The matching price-adjustment line has the same Rbr in the NI document.
        if (opcijaKasaNivelacija && NI_dok != 0) {
            // brisanje stavke i iz vezane nivelacije
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdNi != 0) {
                // dodaj u log stavki prometa
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBroj);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("promets");
                // brisanje
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBroj);
                deleteTab("promets");
            }
        }
        // Both transfer halves are removed: PU in this store pointing to the linked store, and PI
        // in the linked store pointing back.
        if (opcijaMultilevel && idVeznogSkladista != 0) {
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idVeznogSkladista);
            CursorTableModel rs = readTab("promet");
            int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdPU != 0) {
                // dodaj u log stavki prometa
                dodajUslov("PROMETID", promIdPU);
                dodajUslov("RBR", redniBroj);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("promets");
                // brisanje
                dodajUslov("PROMETID", promIdPU);
                dodajUslov("RBR", redniBroj);
                deleteTab("promets");
            }
            dodajUslov("SKLAID", idVeznogSkladista);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idSkladista);
            rs = readTab("promet");
            int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdPI != 0) {
                // dodaj u log stavki prometa
                dodajUslov("PROMETID", promIdPI);
                dodajUslov("RBR", redniBroj);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                // brisanje
                dodajUslov("PROMETID", promIdPI);
                dodajUslov("RBR", redniBroj);
                result = deleteTab("promets");
            }
        }

        // The packaging issue is deleted, and a row recording the deletion goes to ambprometb.
        if (opcijaLalaILaco) {
            int nomen_ambalaza = 0;
            double nomen_kompak = 0.0d;
            int sklaid_ambalaza = 0;
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0.0d;
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                rs_ambalaza = findCol("skla", "ID");
                sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

                // brisanje u ambpromet
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                dodajUslov("RBR", redniBroj);
                deleteTab("ambpromet");
                // upis u ambprometb
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                dodajUslov("RBR", redniBroj);
                dodajUpis("DPO", datum);
                dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);
                dodajUpis("KOLIZ", NumberUtil.round(kolicina / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new Date());
                insertTab("ambprometb", false);
            }
        }
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Runs after a save or delete: reloads the grid and total, clears the line and article
        // fields, and re-runs validation at Rbr to suggest the next number.
        modelMreze.requery();
        podesiSaldo();
        // potvrda.odreaguj is set only for normal quantities; naEkranStavku reads it when deciding
        // whether to rewrite txtBar.
        if (txtKolicina.getText().trim().length() <= 6)
            potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        // Validating at Rbr suggests the next line number and refreshes the partner data.
        unosIspravanDo(txtRedniBroj);
        // Focus goes to the quantity field when a barcode was scanned there, otherwise to the
        // article field.
        if (txtKolicina.getText().trim().length() > 6)
            SwingUtil.setFocusTo(txtKolicina, true);
        else
            SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int red, int kolona, boolean aEditMode) {
        // Edit mode puts focus on the article field; otherwise the line and article are loaded and
        // the whole row is selected.
        txtRedniBroj.setText(modelMreze.getValueAt(red, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtBar);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            tblSpisak.addRowSelectionInterval(red, red);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    public boolean citanjeStavke() {
        CursorTableModel rs;
        // Loads the line at prometid and Rbr into the members, plus the article code from nomen.
        // In plain customer mode it also loads the document's customer balance.
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", redniBroj);
        rs = readTab(TABELA_STAVKA_PROMETA);
        stavkaPronadjena = (!rs.isEmpty());
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (opcijaLalaILaco) {
            ambalaza = stavkaPronadjena ? rs.getBoolEunAtCol("AMBALAZA").booleanValue() : false;
        }
        serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
        kolicina = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0d;
        if (opcijaMultilevel) {
            bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0.0d;
        }
        // procitajKolicine lets subclasses read extra quantity columns from the same row.
        procitajKolicine(rs);
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0.0d;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0.0d;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0.0d;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0.0d;
        ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0.0d;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.0d;
        sifran = 0;
        if (nomenid != 0) {
            dodajUslov("ID", nomenid);
            rs = readTab("nomen");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            artikalStampan = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
        }
        // procitaj saldo kupca
        if (opcijaKasaKupac && !opcijaKasaKupacObracun) {
            dodajUslov("PROMETID", prometid);
            CursorTableModel rsk = findCol("kupacpromet", "SALDO");
            trenutniSaldoKupac = !rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO") : 0.0d;
        }
        return stavkaPronadjena;
    }

    protected void procitajKolicine(CursorTableModel rs) {
    }

    public boolean citanjeTab2() {
        //=====================================================================================

        saEkrana();
        // Looks up the article from bar and fills in its data, tax, stock and price. An empty text
        // or a customer card returns false.
        merenje_kol = 0;
        if (bar.trim().length() == 0) {
            spoljnaPronadjena = false;
            return spoljnaPronadjena;
        }

        if (opcijaKasaKupac && bar.length() > 13) {
            return false;
        }

        int nomen_id = Procedure.nadjiNomenId(bar);

        // A code of more than 12 characters that is not found may be a weighed barcode. Its first
        // 7 characters (characters 2 to 7 with PRENOS_ARTIKALA_U_VAGE) are the article code, and
        // characters 7 to 12 give thousandths. So 2000123015006 is article 2000123 weighing 1.5.
        // Articles without MERENJE are treated as not found.
        if (nomen_id == 0 && bar.length() > 12) {
            nomen_id = Procedure.nadjiNomenId(bar.substring(opcPrenosArtikalaUVage?2:0, 7));
            if (nomen_id != 0) {

                dodajUslov("ID", nomen_id);
                CursorTableModel rs = findCol("nomen", "MERENJE");
                spoljnaPronadjena = rs.isEmpty() ? false : true;
                boolean merenje = spoljnaPronadjena ? rs.getBoolEunAtCol("MERENJE") : false;
                if (merenje) {
                    merenje_kol = NumberUtil.strToDoubleDef(bar.substring(7, 12), 0) / 1000;
                } else {
                    nomen_id = 0;
                }
            }
        }

//======================================================================================
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = rs.isEmpty() ? false : true;
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;
        if (opcijaMultilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }

        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        artikalStampan = spoljnaPronadjena ? rs.getBoolEunAtCol("STAMPANO") : false;

        citanjeTab2VelicinaIzNomenklature(rs);
        boolean result = rs.isEmpty() ? false : true;

        // A serial number narrows the article through earlier documents of this store. Several
        // matching articles, or none, clear the serial field and return focus to it.
        if (serija.length() != 0 && Opcije.serija) {

            ArrayList<Object> params = new ArrayList<Object>();

            params.add(new Integer(idSkladista));

            if (Opcije.viseGodina) {
                params.add(godina);
            }

            params.add(serija);

            if (nomenid != 0) {
                params.add(new Integer(nomenid));
            }

            String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK" + (opcijaMultilevel ? ",N.BOD" : "") + "  FROM "
                    + TABELA_PROMET + " AS P "
                    + "LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "WHERE P.SKLAID = ?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND NOMENID=? " : "") + "GROUP BY NOMENID ";

            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);

            result = t.isEmpty() ? false : true;

            if (result && t.getRowCount() > 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste serijski broj koji odgovara većem broju artikala! "
                        + "Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;

            } else if (!result || t.getRowCount() != 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return false;
            }

            jm = result ? t.getStringAtCol("JM") : "";
            porezid = result ? t.getIntAtCol("POREZID") : 0;
            nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
            sifran = result ? t.getIntAtCol("SIFRA") : 0;
            nomenid = result ? t.getIntAtCol("ID") : 0;
            kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;

            if (opcijaMultilevel) {
                bod = result ? t.getDoubleAtCol("BOD") : 0;
            }
        }

        citanjeTab2Velicine();

        // iz tabele poreza citamo poreske informacije
        dodajUslov("ID", porezid);
        // The VAT percent and tax code come from porez.
        rs = readTab("porez");
        spoljnaPronadjena = rs.isEmpty() ? false : true;
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

        dodajUslov("SKLAID", idSkladista);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = rs.isEmpty() ? false : true;
        zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;

        citanjeTab2Zalihe();

        // ako postoji vezno skladiste onda se dodaje kolicina od njega na postojeci lager
        if (idVeznogSkladista != 0) {
            dodajUslov("SKLAID", idVeznogSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = rs.isEmpty() ? false : true;
            zalihe = NumberUtil.round(zalihe + (spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0), 3);
        }

        // cenaNomen leaves the purchase price, sale price and minimum stock in Procedure fields;
        // fiscal mode rounds the sale price to 2 decimals. velcen carries TEZINA for articles
        // flagged OZNAKCIZA.
        Procedure.cenaNomen(nomenid, idSkladista, godina, vrstaSkladista);
        nabcen = Procedure.pom_nabavna_cena;
        malcen = opcijaFiskalnaKasa ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
        velcen = (oznakciza && tezina != 0) ? tezina : 0;
        minzal = Procedure.pom_minzal;
        nomencen = Procedure.pom_prodajna_cena;
        malcen = opcijaFiskalnaKasa ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;

        //// ProdajnaCena iz drugog skladista ako postoji opcija
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

        // For M stores with a linked store and CENA_IZ_DRUGOG_SKLADISTA_KASA, the price comes from
        // the option's store plus VAT. Description 5 rounds to 0.05: 8.60 at 17 gives 10.062,
        // doubled 20.124, rounded to 20.1, halved to 10.05. Otherwise it rounds to 10.06.
        if (prodcenIz_drugo_skla && vrstaSkladista.equalsIgnoreCase("M")) {
            if (idVeznogSkladista != 0) {
                Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrstaSkladista);

                String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
                    malcen = NumberUtil.round((Procedure.pom_prodajna_cena * (1 + (pdv / 100))) * 2, 1) / 2;
                } else {
                    malcen = NumberUtil.round((Procedure.pom_prodajna_cena * (1 + (pdv / 100))), 2);
                }

            }
        }
       //// ProdajnaCena iz drugog skladista ako postoji opcija END

       //// RABAT U NOMENKLATURI

        if (Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) && nomenRabat != 0) {
            // Computed from the nomenclature price, so it replaces any second-store price above:
            // 10.00 with 15 gives 8.50.
            malcen = NumberUtil.round(Procedure.pom_prodajna_cena - (Procedure.pom_prodajna_cena * nomenRabat / 100), 2);
        }

       //// RABAT U NOMENKLATURI END

        //// RABAT ZA KUPCA
        if (opcijaKasaKupac && !opcijaKasaKupacObracun) {
            // In plain customer mode, the discount tier whose IZNOSOD..IZNOSDO range holds the
            // customer's SALDO is put into the percent field.
            ArrayList<Object> paramsRabat = new ArrayList();
            paramsRabat.add(new Integer(kupacId));
            final String SQL_RABAT = "select K.NAZIV as KUPAC, R.RABAT as RABAT "
                    + "  FROM kupac as K "
                    + " LEFT OUTER JOIN rabat as R ON K.SALDO BETWEEN R.IZNOSOD AND R.IZNOSDO "
                    + "  where K.ID=? "
                    + " order by K.NAZIV";
            CursorTableModel rsRAB = DataCollector.vratiKursorZa(SQL_RABAT, paramsRabat);
            boolean resultRAB = rsRAB.isEmpty() ? false : true;
            txtRabvel.setText(resultRAB ? rsRAB.getDoubleAtCol("RABAT") + "" : "");

        }
        //// RABAT ZA KUPCA END

        //// MULTI-LEVEL
        if (opcijaMultilevel) {

            // When chosen, the recommended price from cenovnik replaces malcen, or 0 if none
            // exists. The collaborator discount then applies unless OZNAKA is N, so 20.00 less 10
            // gives 18.00.
            if (preporucena.equalsIgnoreCase("D")) {
                dodajUslov("SKLAID", idSkladista);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                rs = UnosFrame.findCol("cenovnik", "PREPORUCENO");
                malcen = !rs.isEmpty() ? rs.getDoubleAtCol("PREPORUCENO") : 0;

            }

            if (!oznakaArtikla.equalsIgnoreCase("N")) {
                malcen = NumberUtil.round(malcen - ((malcen * popust) / 100), 2);
            }

        }
        //// MULTI-LEVEL END
        spoljnaPronadjena = true;
        // spoljnaPronadjena is set true before returning, whatever the lookups above found.
        return spoljnaPronadjena;
    }

    protected void citanjeTab2VelicinaIzNomenklature(CursorTableModel rs) {
    }

    protected void citanjeTab2Velicine() {
    }

    protected void citanjeTab2Zalihe() {
    }

//=========================================================================

    public void naEkranStavku() {
        //========================================

        boolean cistiBar = txtKolicina.getText().trim().length() <= 6;
        // Shows the loaded line, or clears it. cistiBar is false when the quantity field holds a
        // scanned barcode, and then the current article and quantity texts are kept instead of
        // cleared.
        txtSifran.setText(stavkaPronadjena ? (sifran + "") : "");
        if (opcijaMultilevel) {
            txtBod.setText(stavkaPronadjena ? (bod + "") : "");
        }
        // A false potvrda.odreaguj skips rewriting txtBar once and is then reset to true.
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? (sifran + "")
                    : !cistiBar ? txtBar.getText().trim() : "");
        } else {
            potvrda.odreaguj = true;
        }

        if (Opcije.serija) {
            txtSerija.setText(stavkaPronadjena ? (serija + "") : "");
        }

        if (opcijaLalaILaco) {
            txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
            txtNabcena.setText(stavkaPronadjena ? (nabcen + "") : "");
            txtProdCena.setText(stavkaPronadjena ? (prodCena + "") : "");
            txtProcRabat.setText(stavkaPronadjena ? (prodCena + "") : "");
            txtLokacijaArtikla.setText(stavkaPronadjena ? (lokacijaArtikla + "") : "");
        }

        txtKolicina.setText(stavkaPronadjena ? (kolicina + "") : !cistiBar ? txtKolicina.getText().trim() : "");
        txtCena.setText(stavkaPronadjena ? (malcen + "") : "");
        txtPdv.setText(stavkaPronadjena ? (pdv + "") : "");
        txtIzpdv.setText(stavkaPronadjena ? (izpdv + "") : "");
        txtRabvel.setText(stavkaPronadjena ? (rabvel + "") : "");
        txtIznosrab.setText(stavkaPronadjena ? (iznosrab + "") : "");
        txtUkupno.setText(stavkaPronadjena ? (ukupno + "") : "");

        // For a normal quantity the article listener runs again to refresh the article data.
        if (txtKolicina.getText().trim().length() <= 6) {
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
        }

    }

    public void naEkranTab2() {
        // With serial numbers on, the article field shows the code the serial number resolved to.
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? (sifran + "") : "");
        }

        txtCena.setText(spoljnaPronadjena ? (malcen + "") : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? (nomenNaziv + "") : "");
        txtSifranKompak.setText(spoljnaPronadjena ? (kompak + "") : "");
        if (opcijaMultilevel) {
            txtBod.setText(spoljnaPronadjena ? (bod + "") : "");
        }
        txtSifranJedMj.setText(spoljnaPronadjena ? (jm + "") : "");
        txtPdv.setText(spoljnaPronadjena ? (pdv + "") : "");
        txtZalihe.setText(spoljnaPronadjena ? (zalihe + "") : "");
        txtSifran.setText(spoljnaPronadjena ? (sifran + "") : "");
        //=========================================
        // Omogucava kasi da podesi cenu
        txtCena.setEditable(proizvod.equalsIgnoreCase("U"));
        // The price is editable for articles of kind U, or when KASA_CENA allows it. A description
        // such as .12.15. enables stores with ID 12 and 15; a blank description follows whether
        // the option is on.
        txtCena.setFocusable(proizvod.equalsIgnoreCase("U"));
        //========================================
        // Omogucava podesavanje cene u zavisnosti od skladista...
        boolean kasacena;
        if (!Opcija.opis(Opcija.KASA_CENA).isEmpty()) {
            kasacena = Opcija.opis(Opcija.KASA_CENA).contains("." + idSkladista + ".");
        } else {
            kasacena = Opcija.ukljuceno(Opcija.KASA_CENA);
        }
        if (kasacena) {
            txtCena.setEditable(true);
            txtCena.setFocusable(true);
        }
        //========================================
        txtCena.selectAll();
    }

    @Override
    public void podesiSaldo() {
        // Multilevel totals come from the database, including points and weight; other totals are
        // summed from the grid. From the grid, lines of 10.00 with 1.00 discount and 5.00 without
        // give 15.00, discount 1.00, and ukSaldo 14.00, or 15.00 with Opcije.rabat_cena.
        if (opcijaMultilevel) {
            final String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, "
                    + "ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1"
                    + (opcijaMultilevel ? ",sum(ROUND((PS.KOL*PS.BOD),2)) as SALDO_BODOVA,(ROUND(sum(PS.KOL*N.TEZINA),2)) as SALDO_TEZINE " : "") + " FROM "
                    + TABELA_PROMET + " as P "
                    + " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS on P.ID=PS.PROMETID "
                    + (opcijaMultilevel ? "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID" : "")
                    + " where P.SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + "  and P.VRPROM=? and P.DOK=? ";

            ArrayList<Object> parametarSaldo = new ArrayList<Object>();

            parametarSaldo.add(new Integer(idSkladista));

            if (Opcije.viseGodina) {
                parametarSaldo.add(godina);
            }

            parametarSaldo.add(new String(izlaz_kasa));
            parametarSaldo.add(new Integer(brojDokumenta));

            CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, parametarSaldo);
            boolean result = rs.isEmpty() ? false : true;
            //=======================================
            txtSaldo.setText(result ? (rs.getDoubleAtCol("SALDO") + "") : "");
            txtRabat.setText(result ? (rs.getDoubleAtCol("RABAT") + "") : "");
            ukSaldo = result ? rs.getDoubleAtCol("SALDO1") : 0;
            //========================================
            if (opcijaMultilevel) {
                txtSaldoBodova.setText(result ? (rs.getDoubleAtCol("SALDO_BODOVA") + "") : "");
                txtSaldoTezine.setText(result ? (rs.getDoubleAtCol("SALDO_TEZINE") + "") : "");
            }
            // ukSaldo is overwritten to follow Opcije.rabat_cena.
            ukSaldo = result ? (Opcije.rabat_cena ? rs.getDoubleAtCol("SALDO") : rs.getDoubleAtCol("SALDO1")) : 0;

            if (result) {
                if (rs.getValueAt("SALDO1") != null) {
                    txtSaldo1.setText(result
                            ? (NumberUtil.formatNumber(rs.getDoubleAtCol("SALDO1")) + "") : "");
                }
            }

        } else {
            txtSaldo.setText("");
            txtRabat.setText("");

            ukSaldo = 0;
            double iznosrabW = 0;     // bice iznos rabata za stavku
            double iznmaldW = 0;      // bice iznos sa popustom a u okviru njega je i ukupno 
            if (modelMreze.getRowCount() > 0) {
                for (int i = 0; i < modelMreze.getRowCount(); i++) {
                    // Columns 6 and 7 are IZNMALD and IZNOSRAB of the onShow query, one further
                    // right when SERIJA is present.
                    iznosrabW += (Double) modelMreze.getValueAt(i, (Opcije.serija ? 7 + 1 : 7));
                    iznmaldW += (Double) modelMreze.getValueAt(i, (Opcije.serija ? 6 + 1 : 6));

                }
                txtSaldo.setText(NumberUtil.round(iznmaldW, 2) + "");
                txtRabat.setText(NumberUtil.round(iznosrabW, 2) + "");
                txtSaldo1.setText(NumberUtil.round(iznmaldW - iznosrabW, 2) + "");
                ukSaldo = Opcije.rabat_cena ? NumberUtil.round(iznmaldW, 2) : NumberUtil.round(iznmaldW - iznosrabW, 2);
            }

        }
    }

    @Override
    public boolean brisanjeDok() {

        /**
         *
         * Ambalaza
         *
         */
        if (opcijaLalaILaco) {
            // Deletes the whole document. With opcijaLalaILaco the packaging issues for each line
            // are removed first and logged to ambprometb; store 51 reads GR documents and others
            // read IZ.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("ID") : 0;

            /* Lista artikala na dokumentu*/
            ArrayList<Object> params_lista = new ArrayList<>();
            params_lista.add(idSkladista);
            params_lista.add((sifraSkladista == 51) ? "GR" : "IZ");
            params_lista.add(brojDokumenta);

            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK "
                    + "FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);

            /* Polja iz tabele promets*/
            for (int i = 0; i < pom_karica.getRowCount(); i++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                // The line's AMBALAZA column holds D for lines sold with packaging.
                boolean promet_ambalaza = (!pom_karica.isEmpty()) ? "D".equalsIgnoreCase(String.valueOf(pom_karica.getValueAt(i, pom_karica.findColum("AMBALAZA")))) : false;
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    deleteTab("ambpromet");

                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", (sifraSkladista * 200000) + brojDokumenta);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    dodajUpis("DPO", datum);
                    dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                    dodajUpis("KOMTID", komtid);
                    dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
                    dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());

                    insertTab("ambprometb", false);
                }

            }
        }

        /* ------------------------- brisanje stavki --------------------- */
        boolean kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        double kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        //ne dozvoljavam brisanje dokumenta sa kojeg postoje odobrenja za kredit kupcu
        if (kasaKupac && (kasaKupacKredit == 1 || kasaKupacKredit == 2)) {
            // Documents with customer credit cannot be deleted when KASA_KUPAC is 1 or 2.
            if (provjera("kasakredit", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
            }
        }
        /*
         NIV kasa
         */
        int NI_dok = 0;
        if (opcijaKasaNivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol(TABELA_PROMET, "NI_DOK");
            NI_dok = (!rs1.isEmpty()) ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;

        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab(TABELA_STAVKA_PROMETA);
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pomBrisi = new CursorTableModel(kolone);
        // Each line must pass lagerKontrola before it is logged and deleted; lines it refuses
        // stay. The customer balance is reduced line by line by the net amount.
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
            double iznosrabW = result ? rs.getDoubleAtCol(i, "IZNOSRAB") : 0;
            result = Procedure.lagerKontrola(this, idSkladista, godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW, "B");
            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pomBrisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab(TABELA_STAVKA_PROMETA);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab(TABELA_STAVKA_PROMETA);

                if (kasaKupac && !opcijaKasaKupacObracun) {// ako je kasa kupac i opcija kasa obracun je ugasena
                    if (kupacId != 0) {
                        noviSaldoKupac = noviSaldoKupac - (iznmaldW - iznosrabW); 
                        trenutniSaldoKupac = trenutniSaldoKupac - (iznmaldW - iznosrabW); 

                        dodajUslov("ID", kupacId);
                        dodajUpis("SALDO", noviSaldoKupac);
                        result = insertTab("kupac");

                        dodajUslov("SKLAID", idSkladista);
                        dodajUslov("VRPROM", izlaz_kasa);
                        dodajUslov("DOK", brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        dodajUpis("KUPACID", kupacId);
                        dodajUpis("PROMETID", prometid);
                        dodajUpis("DPO", (datum == null) ? Util.strToDate("01.01.0001") : datum);
                        dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac, 2));

                        insertTab("kupacpromet");

                    }
                }
            }
        }
        // Every line of the linked NI document is logged and removed.
        if ((opcijaKasaNivelacija) && NI_dok != 0) {
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            int promIdNi = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdNi);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            if (promIdNi != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");
                }
            }
        }
        // The lines of both transfer documents are removed, and the PI part returns its last
        // result directly.
        if (opcijaMultilevel && idVeznogSkladista != 0) {

            /* P-Izlaz */
            dodajUslov("SKLAID", idSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idVeznogSkladista);
            rs = readTab("promet");
            int promIdPU = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdPU);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            if (promIdPU != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));

                    result = deleteTab("promets");
                }
            }
            /* P-Ulaz */
            dodajUslov("SKLAID", idVeznogSkladista);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", brojDokumenta);
            dodajUslov("PRSID", idSkladista);
            rs = readTab("promet");
            int promIdPI = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdPI);
            rs1 = readTab("promets");
            resultAt = !rs1.isEmpty();
            if (promIdPI != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPI);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdPI);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");
                }
                return result;
            }
        }
        return result;
    }

    private void narudzba() {
        // Copies undelivered order lines in, taking the price and amount from the order rather
        // than the nomenclature, then marks the order delivered. The number is the text after the
        // first N.
        ArrayList<Object> params = new ArrayList<>();
        params.add(idSkladista);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(bar.substring(bar.indexOf("N") + 1));

        String sql = "select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS "
                + " from narudzbas as NS "
                + " left outer join narudzba as NA on NS.PROMETID=NA.ID "
                + " left outer join nomen as N on NS.NOMENID=N.ID "
                + " where NA.SKLAID=? "
                + (Opcije.viseGodina ? " AND NA.GODINA=? " : "")
                + " and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ";
        CursorTableModel narudzba = DataCollector.vratiKursorZa(sql, params);

        for (int i = 0; i < narudzba.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRedniBroj, true);
            txtBar.setText(narudzba.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);
            txtKolicina.setText(narudzba.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKolicina);

            this.saEkrana();
            this.malcen = narudzba.getDoubleAtCol(i, "CIJENA");
            ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
            // VAT is extracted from the order amount for M and Q stores and added on top for
            // others, as for sold lines.
            if (Procedure.pred_pdv) {
                if ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText())) {
                    izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                    SystemOut.println("MALPROM-narudzba-M: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: U PETLJI ... " + pdv);

                } else {
                    izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
                    SystemOut.println("MALPROM-narudzba-V: izpdv ... " + izpdv);
                    SystemOut.println("MALPROM-narudzba: vrsta_skla ... " + vrstaSkladista);

                }
            }
            nabcen = NumberUtil.round((ukupno - izpdv) / kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            SystemOut.println("---malcen-*----" + malcen);
            upis();
            posleUspeleAkcije();
        }
        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + narudzba.isEmpty());
        if (!narudzba.isEmpty()) {

            IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba", "ISPORUCENO",
                    " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND DOK=?  ", params);
        }
    }

    @Override
    public void deleteDokPressed(Component control) {
        // The document is read fresh before confirmation, and the base delete runs only for an
        // existing document.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean brisanjePotvrdjeno = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + brojDokumenta + "\"");
        if (!brisanjePotvrdjeno) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrojRacuna, true);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
        // Points are loaded as soon as the collaborator field is left for the vehicle field.
        if (aControl == txtVozilo && aPrevControl == txtSaradnik) {
            traziBodove();
        }
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void lostFocus(Component aControl, Component aNextControl) {
    }

    public void stampaVirman() {
        // Writes a payment slip as fixed-width text to javaposVirman.txt in the working folder and
        // prints it. The file is opened before the check, so for cash or non-fiscal mode it is
        // left empty and not printed.
        String filename = new File("./javaposVirman.txt").getAbsolutePath();

        try (PrintWriter tekstualniFajl = TextPrinter.createPrintWriter(filename);) {
            if (nacinPlacanja.equalsIgnoreCase("G")|| !opcijaFiskalnaKasa) {
                return;
            }
            String mestoSaradnika = "";
            String adresaSaradnika = "";
            CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT M.NAZIV,S.ADRESA FROM saradnici S "
                    + " left outer join mesto M ON S.MJESTO=M.SIFRA WHERE S.ID=" + idSaradnika, null);
            mestoSaradnika = (!ctm.isEmpty()) ? ctm.getStringAtCol("NAZIV") : "";
            adresaSaradnika = (!ctm.isEmpty()) ? ctm.getStringAtCol("ADRESA") : "";
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(txtSaradnikNatpis.getText().trim());
            // Text is padded to 35 columns and cut to 33 to fit the left half of the slip.
            tekstualniFajl.println(
                    TextUtil.padRight((mestoSaradnika + ", " + adresaSaradnika), 35, " ").substring(0, 33)
                    + "         " + " " + TextUtil.padRight("", 25, " ")
            );

            tekstualniFajl.println(" ");
            tekstualniFajl.println(TextUtil.padRight("UPLATA PO", 35, " ").substring(0, 33) + "         " + " " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
            tekstualniFajl.println(TextUtil.padRight("RACUNU BROJ " + brojDokumenta, 35, " ").substring(0, 33));

            // The total is formatted with grouping and right-aligned in 50 columns, so 1234.5
            // prints as 1,234.50.
            tekstualniFajl.println(TextUtil.padLeft(NumberUtil.formatNumber(ukSaldo, "###,##0.00").toString(), 50, " "));

            tekstualniFajl.println(TextUtil.padRight(Procedure.naziv_preduzeca, 35, " ").substring(0, 33));
            tekstualniFajl.println(TextUtil.padRight(Procedure.mjesto_preduzeca.trim(), 35, " ").substring(0, 33));
            tekstualniFajl.print(TextUtil.padRight(" ", 40, " "));
            tekstualniFajl.println(TextUtil.padRight("", 25, " ").substring(0, 25));
            tekstualniFajl.print(TextUtil.padRight(" ", 19, " "));
            tekstualniFajl.println(mestoSaradnika);
            tekstualniFajl.print(TextUtil.padRight(" ", 15, " "));
            tekstualniFajl.print(TextUtil.padRight("", 45, " "));
            tekstualniFajl.println(" ");
            tekstualniFajl.print(TextUtil.padRight(" ", 41, " "));
            tekstualniFajl.print(TextUtil.padRight("", 19, " ").substring(0, 19));
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.print(TextUtil.padRight(" ", 41, " "));
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.print(TextUtil.padRight(" ", 41, " "));
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.println(" ");
            tekstualniFajl.flush();
            tekstualniFajl.close();

            TextPrinter.printFile(filename);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        if (opcijaFiskalnaKasa && txtSaldo1!= null) {// jel postoji varijabla saldo koju brisem na ekranu kad je otišao račun
            ukSaldo=0;
        }
        // Stops polling, then deletes this computer's kontrola rows for the store and kind,
        // keeping those with DOK 0.
        if (timerGreske != null) {
            timerGreske.stop();
        }
        dodajUslov("SKLAID", idSkladista);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);

        deleteTab("kontrola");
    }
    public void prenosnica() {
    	boolean result1; 
//    	1. Zakoljucimo kolicinu i cijenu za Preodnicu izlaza
        int prometidPI; 
        // Records a multilevel line as a transfer: PI in the linked store pointing at this one,
        // and PU in this store pointing back, both with the receipt number and Rbr. Prices come
        // from the linked store's V prices.
        Procedure.cenaNomen(nomenid, idVeznogSkladista, godina, "V");
        // This local velcen hides the inherited velcen field, so the sold line's value is
        // untouched.
        double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
        double iznveld = NumberUtil.round(velcen * kolicina, 2);
        double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
        double iznd1 = NumberUtil.round(nabcen1 * kolicina, 2);
        if(iznd1 == 0) {
            iznd1 = iznveld;
        }
        // PI margin is relative to cost: 2 pieces at 8.00 against cost 6.00 give 16.00, 12.00, a
        // margin of 4.00 and 33.333 percent. A zero cost is replaced by the transfer value.
        iznrazd = NumberUtil.round(iznveld - iznd1, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);
//    	2. Unesimo prenosnicu u tabelu promet
        dodajUslov("SKLAID", idVeznogSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idSkladista);
        dodajUpis("DPO", datum);
        dodajUpis("DPOR", datum);
        dodajUpis("VALUTA", datum);
        result1 = insertTab("promet");
        if(!result1) {
        	return;
        }
//    	3. Uzmemo ID prenosnice sa kojom slijedi unos stavke u tabelu promets
        dodajUslov("SKLAID", idVeznogSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idSkladista);
        CursorTableModel rs = findCol("promet","ID"); 
        result1 = !rs.isEmpty();
        if(!result1) {
        	return;
        }
        prometidPI = (result1) ? rs.getIntAtCol("ID") : 0; 
//        4. Unesie se stavka prenosnice u tabelu promets
        dodajUslov("PROMETID", prometidPI);
		dodajUslov("RBR", redniBroj);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kolicina);
		dodajUpis("FAKTCEN", nabcen1);
		dodajUpis("IZNFAKT", iznd1);
		dodajUpis("RAZCEN",razcen);
		dodajUpis("IZNRAZD", iznrazd);
		dodajUpis("MALCEN", velcen);
		dodajUpis("IZNMALD", iznveld);
		dodajUpis("NABCEN", nabcen1);
		dodajUpis("IZND", iznd1);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result1 = insertTab("promets");
//    	5. Zakoljucimo kolicinu i cijenu za Preodnicu ulaza
        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);
//    	6. Unesimo prenosnicu u tabelu promet
        dodajUslov("SKLAID", idSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idVeznogSkladista);
        dodajUpis("DPO", datum);
        dodajUpis("DPOR", datum);
        dodajUpis("VALUTA", datum);
        dodajUpis("KNJIZENO", "N");
        result1 = insertTab("promet");
        if(!result1) {
        	return;
        }
//    	7. Uzmemo ID prenosnice sa kojom slijedi unos stavke u tabelu promets
        int prometidPU;
        dodajUslov("SKLAID", idSkladista);
        if(Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", brojDokumenta);
        dodajUslov("PRSID", idVeznogSkladista);
        rs = findCol("promet","ID"); 
        result1 = !rs.isEmpty();
        if(!result1) {
        	return;
        }
        prometidPU = (result1) ? rs.getIntAtCol("ID") : 0; 
//        8. Unesie se stavka prenosnice u tabelu promets
        dodajUslov("PROMETID", prometidPU);
		dodajUslov("RBR", redniBroj);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kolicina);
		dodajUpis("FAKTCEN", velcen);
		dodajUpis("IZNFAKT", iznveld);
		dodajUpis("RAZCEN",razcen);
		dodajUpis("IZNRAZD", iznrazd);
		dodajUpis("MALCEN", malcen);
		dodajUpis("IZNMALD", ukupno);
		dodajUpis("NABCEN", velcen);
		dodajUpis("IZND", iznveld);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result1 = insertTab("promets");
    }
    /**
     * Subclass hook; returning false lets validation continue.
     */
    protected boolean unosIspravanZaPoljaZaKolicine(Component polje) {
		return false;
	}
	/**
	 * Subclass hook run when the quantity field is reached, after the default quantity is set.
	 */
	protected void postaviUkupnuKolicinu() {}
}
