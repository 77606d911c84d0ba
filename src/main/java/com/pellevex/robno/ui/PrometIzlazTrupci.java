/*
 * Runs the entry window for outgoing stock documents, with extra fields for logs and boards. A
 * header is kept in PROMET, keyed by warehouse id, movement type and document number, and its
 * items are kept in PROMETS, keyed by the header ID and an item number. The TRUPAC and DASKA flags
 * of the chosen warehouse decide which size fields are shown, which fields take focus and what is
 * written. unosIspravanDo(control) re-checks every field placed before the given control, on each
 * call. Along the way it looks up ids such as skladisteId, komitentId and nomenId and computes
 * prices, discounts and VAT into shared fields that upis writes. saEkrana must copy the screen
 * into those fields before each read or write. With the fiscal option on, a timer polls the
 * printer's error files, and stampaPos sends the document to the fiscal printer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import java.util.ArrayList;
import java.util.Map;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;

/**
 * Outgoing stock movement window for logs.
 * Holds the input fields and state used by the window; the constructor
 * sets up the keyboard focus order and the optional fiscal cash button.
 */
@SuppressWarnings("serial")
public class PrometIzlazTrupci extends PrometFrame {

    /**
     * Warehouse code as typed; unosIspravanDo turns it into skladisteId through SKLA, and almost
     * every query filters on that id rather than on this code.
     */
    private int sifraSkladista = 0;
    private int skladisteId = 0;
    /**
     * Two-character movement type; on the first constructor's path unosIspravanDo fills in "IZ"
     * whenever focus reaches the type field.
     */
    private String vrstaPromjene;
    /**
     * Document number within warehouse and movement type; zero means none entered, and
     * unosIspravanDo blocks every field after it until it is nonzero.
     */
    private int dokument = 0;

    /**
     * Each stari_ field keeps the last loaded or saved value of its header field, so
     * unosIspravanDo can hand old and new values to the Procedure.izmjeni helpers and then advance
     * the stari_ copy.
     */
    private Date datumFakt = null;
    private Date stari_datumFakt = null;
    private Date datumValuta = null;
    private Date stari_datumValuta = null;
    private Date datumIsporuke = null;
    private Date stari_datumIsporuke = null;
    /**
     * Days until the due date; when nonzero, unosIspravanDo derives datumValuta from datumFakt, so
     * a typed due date is replaced whenever this field is nonzero.
     */
    private int daniZaValutu = 0;

    private String racun = "";
    private String stari_racun = "";
    /**
     * The partner code shown on screen; komitentId is the KOMT row ID that is stored in
     * PROMET.KOMTID, and the two are kept apart because the header stores only the ID.
     */
    private int sifraKomitenta = 0;
    private int stara_sifraKomitenta = 0;
    private int komitentId = 0;
    /**
     * Business-unit code typed by the user; upis converts it to poslovnaJedinicaId through
     * POSLOVNA before writing the header.
     */
    private int sifraPoslovnaJedinica = 0;
    private int stara_sifraPoslovnaJedinica = 0;
    private int poslovnaJedinicaId = 0;
    private int sifraVozila = 0;
    private int stara_sifraVozila = 0;

    private double uplataAvans = 0;
    private double stara_uplataAvans = 0;

    /**
     * True only when the VAT field holds exactly "D"; the article step then reads the tax percent
     * from POREZ, otherwise porezProcenat is forced to 0.
     */
    private boolean pdvDN = false;
    private String pdvDodatak = "";
    private String stari_pdvDodatak = "";
    /**
     * Item number within the document; together with prometId it is the key of a PROMETS row, and
     * the item list shows it in column 0.
     */
    private int redniBrojStavke = 0;
    private int sifraArtikla = 0;
    private double kolicina = 0.0;
    /**
     * Price per unit as typed or loaded, before discount; upis stores it as MALCEN and multiplies
     * it by kolicina for IZNMALD.
     */
    private double nomenklaturnaCijena = 0.0;
    /**
     * Price taken from CENOVNIK for the article; when the typed price differs, unosIspravanDo
     * warns once and then copies the typed price here so the warning is not repeated.
     */
    private double nomenklaturnaCijenaCjenovnik = 0.0;
    private double nabavnaCijena = 0.0;
    /**
     * With the promotional-discount option on, the regular and promotional percents are kept apart
     * and combined into ukupniRabatProcenat; with it off only rabatProcenat is used.
     */
    private double akcRabatProcenat = 0.0;
    private double ukupniRabatProcenat = 0.0;
    private double rabatProcenat = 0.0;
    private double redovanRabatProcenat = 0.0;
    /**
     * Total discount amount for the item, stored as IZNOSRAB and subtracted from the gross amount
     * to give the net amount.
     */
    private double rabatVrijednost = 0.0;
    private double prodajnaCijena = 0.0;
    private double prodajniIznos = 0.0;
    /**
     * ID of the loaded PROMET header; set by citanje and re-read by upis after writing the header,
     * and used as PROMETID for every item read, write and delete.
     */
    private int prometId = 0;
    /**
     * NOMEN row ID of the current article; it is found from barKod, from a stored item or from the
     * kolobroj receipt, depending on the path.
     */
    private int nomenId = 0;
    private int porezId = 0;
    private double porezProcenat = 0;
    /**
     * VAT amount for warehouses of type V, where VAT is added on top of the net amount; porezM
     * holds the VAT contained in the price for types M and P.
     */
    private double porezVrijednost = 0;
    private double nabavniIznos = 0.0;
    /**
     * Earned margin written as IZNRAZD: net amount minus purchase amount, and also minus VAT for
     * warehouse types M and P.
     */
    private double rucVrijednost = 0.0;
    private double porezM = 0.0;
    private int godina = 0;
    /**
     * Passed as the PRSID condition and parameter into document lookups, the NI price-change
     * document and the discount form.
     */
    private int prsId = 0;
    /**
     * Option flags are read once, when the window is built; a change to the options is seen only
     * in a newly opened window.
     */
    boolean opcijaAkcijskiRabat = false;
    boolean opcija_trupci = false;
    boolean opcKasaFiskal;
    /**
     * Set from the SKLA row in unosIspravanDo: trupac makes the item a log identified by kolobroj,
     * and daska makes it a board measured by pieces and dimensions.
     */
    boolean trupac = false;
    boolean daska = false;
    /**
     * Set only by the second constructor; it stops unosIspravanDo from overwriting the movement
     * type passed in by the caller with "IZ".
     */
    boolean drugiKonstruktor = false;
    /**
     * Warehouse id picked in the work-order dialog opened with F10; it is reset to 0 when the
     * dialog is cancelled.
     */
    int sklaid1 = 0;

    /**
     * PROIZVOD of the current article; the value "U" exempts the article from the stock check and
     * from the automatic price change.
     */
    private String nomenProizvod = "";
    private String sifraPoreza = "";
    private int prs = 0;
    /**
     * Margin amount and margin percent read back from a stored item (IZNRAZD, RAZCEN) and only
     * displayed.
     */
    private double iznrazd = 0;
    private double razcen = 0;
    /**
     * Stock on hand, computed as received minus issued minus reserved (KOLUL − KOLIZ − KOLREZ) and
     * rounded to three decimals; for example 12.5 − 4 − 1.25 gives 7.25.
     */
    private double zalihe = 0;
    private String jedinicaMjere = "";
    private String nazivArtikla = "";
    private String barKod = "";
    /**
     * Log identifier; the number of receipts and issues recorded under it decides whether a log is
     * still available.
     */
    private String koloBroj = "";
    private int redniKoloBroj = 0;
    private double brojKomada = 0.0;
    private double duzina = 0.0;
    private double precnik = 0.0;
    private double sirina = 0.0;
    private double debljina = 0.0;
    private String kvalitet = "";
    private String oznakaArtikla = "";

    /**
     * Fiscal printer kinds, picked by the last two letters of the fiscal option name or by the
     * STAMPAC column of fis_lok; they decide whether the TO_FP and FROM_FP subfolders are used.
     */
    boolean fisk_galeb;
    boolean fisk_kimtek;
    boolean fisk_mp;
    /**
     * Folder shared with the fiscal printer; requests go in, and .ok and .err answers come back,
     * in it or in its subfolders.
     */
    String opcFiskalPutanja;
    /**
     * Polls for printer error files every 50 ms while the window is open; onClose stops it.
     */
    Timer timer;
    
    /**
     * Counts of receipt-side and issue-side items for the current kolobroj; the log is free only
     * while they differ.
     */
    int ulazniKoloBroj;
    int izlazniKoloBroj;
    /**
     * Editable fields get a restricting Document and a ProveraUnosaListener in initComponents;
     * read-only fields only show lookups and totals.
     */
    private JTextField txtSifraSkladista;
    private JTextField txtSkladisteNaziv;
    private JTextField txtSkladisteVrsta;
    private JTextField txtVrstaPromjene;
    private JTextField txtVrstaPromjeneNaziv;
    private JTextField txtDokument;
    private JTextField txtPorez;
    private JTextField txtPorezVrijednost;
    private JTextField txtDatumFakt;
    private JTextField txtDatumIsporuke;
    private JTextField txtDatumValuta;
    private JTextField txtDaniZaValutu;
    private JTextField txtRacun;
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSifraKomitenta;
    private JTextField txtSifraKomitentaNaziv;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtNazivPoslovneJedinice;
    private JTextField txtPoslednjaCijena;
    private JTextField txtRabProcenat;
    private JTextField txtVozilo;
    private JTextField txtVoziloNaziv;
    private JTextField txtVoziloReg;
    private JTextField txtAvans;
    private JTextField txtPdvDN;
    private JTextField txtPdvDodatak;
    private JTextField txtRedniBrojStavke;
    private JTextField txtSifraArtikla;
    private JTextField txtZalihe;
    private JTextField txtKolicina;
    private JTextField txtNomenklaturnaCijena;
    private JTextField txtAkcijskiRabat;
    private JTextField txtRabatProcenat;
    private JTextField txtRabatVrijednost;
    private JTextField txtProdajnaCijena;
    private JTextField txtProdajniIznos;
    /**
     * Zero-width field placed after the discount value; its validation step computes the final
     * discount percent, net price and VAT before focus reaches the buttons.
     */
    private JTextField txtRadiFokusa;
    private JTextField txtSifraArtiklaIspis;
    private JTextField txtSifraArtiklaNaziv;
    private JTextField txtSifraArtiklaJM;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtNabavnaCijena;
    private JTextField txtSifranKompak;
    /**
     * Target field for the first free NI document number, found by PrviSlobodanBrojListener in
     * automatskaNivelacija.
     */
    private JTextField txtNI_Dok;
    private JTextField txtVrijednost;
    private JTextField txtRabat;
    private JTextField txtRUC;
    private JTextField txtOsnovica;
    private JTextField txtPdv;
    private JTextField txtPlacanje;
    private FocusAdapter pratilacFokusa;
    /**
     * Key listeners on the article field: F10 opens the work-order dialog and F4 opens the
     * discount form.
     */
    private KeyListener pozoviRadniNalog;
    private KeyListener pozoviRabat;
    private JButton btnRabat;
    private JButton btnBrisanjeDok;
    private JButton btnIstorija;
    private JButton btnArtikalZaKupca;
    private JButton btnKartica;
    private JButton btnZalihe;
    private JButton btnPrometKupca;

    private JButton btnOpis;
    private JButton btnRbrIzmjena;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    /**
     * Row holding the log and board size fields; layoutComponentsUnos replaces it with a flow pane
     * and hides its contents until the document step.
     */
    private JPanel rowTrupci = new JPanel();
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtKvalitet;
    private FocusTraversalPolicy fokus;
    /**
     * Item list for the current document, filled by onShow's query; podesiSaldo sums its hidden
     * columns, and brisanje and the duplicate-number check read it.
     */
    private DBTableModel mdlSpisak;
    private static final long serialVersionUID = 1L;


    /**
     * Opens an empty window in which the user types warehouse, movement type and document, and
     * adds a fiscal receipt button when that option is on.
     */
    public PrometIzlazTrupci (final Application aApp) {
        super(aApp);
        setTitle("Izlazni promet - Trupci");
        // The policy walks the header in a fixed order and then branches after the article on the
        // warehouse flags. Logs go kolobroj, length, diameter, then the first button. Boards go
        // pieces, length, width, thickness, then quantity. Other goods go straight to quantity.
        // Price and discount fields then lead through txtRadiFokusa to the first button.
        fokus = new FocusTraversalPolicy() {

            @Override
            public Component getLastComponent(Container aContainer) {
                // The first button of pnlButtons ends the cycle; the fiscal button is inserted at
                // index 1, so index 0 stays the same button.
                return pnlButtons.getComponent(0);
            }

            @Override
            public Component getFirstComponent(Container aContainer) {
                return txtSifraSkladista;
            }

            @Override
            public Component getDefaultComponent(Container aContainer) {
                return txtSifraSkladista;
            }

            @Override
            public Component getComponentBefore(Container aContainer, Component aComponent) {
                // Fields not listed, such as the warehouse field, and the size fields when neither
                // flag is set, fall through to null, so there is no previous target from them.
                if (aComponent.equals(txtVrstaPromjene)) {
                    return txtSifraSkladista;
                } else if (aComponent.equals(txtDokument)) {
                    return txtVrstaPromjene;
                } else if (aComponent.equals(txtDatumFakt)) {
                    return txtDokument;
                } else if (aComponent.equals(txtDatumIsporuke)) {
                    return txtDatumFakt;
                } else if (aComponent.equals(txtDaniZaValutu)) {
                    return txtDatumIsporuke;
                } else if (aComponent.equals(txtDatumValuta)) {
                    return txtDaniZaValutu;
                } else if (aComponent.equals(txtRacun)) {
                    return txtDatumValuta;
                } else if (aComponent.equals(txtSifraKomitenta)) {
                    return txtRacun;
                } else if (aComponent.equals(txtSifraPoslovneJedinice)) {
                    return txtSifraKomitenta;
                } else if (aComponent.equals(txtVozilo)) {
                    return txtSifraPoslovneJedinice;
                } else if (aComponent.equals(txtAvans)) {
                    return txtVozilo;
                } else if (aComponent.equals(txtPdvDN)) {
                    return txtAvans;
                } else if (aComponent.equals(txtPdvDodatak)) {
                    return txtPdvDN;
                } else if (aComponent.equals(txtRedniBrojStavke)) {
                    return txtPdvDodatak;
                } else if (aComponent.equals(txtSifraArtikla)) {
                    return txtRedniBrojStavke;
                } else if (aComponent.equals(txtKolobroj)) {
                    return txtSifraArtikla;
                } else if (aComponent.equals(txtBrojKomada)) {
                    return txtSifraArtikla;
                } else if (aComponent.equals(txtDuzina)) {
                    // Length is reached from kolobroj for logs and from the piece count for
                    // boards, mirroring the forward order below.
                    if (trupac) {
                        return txtKolobroj;
                    } else if (daska) {
                        return txtBrojKomada;
                    }
                } else if (aComponent.equals(txtPrecnik)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtSirina)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtDebljina)) {
                    return txtSirina;
                } else if (aComponent.equals(txtKolicina)) {
                    // Quantity is preceded by thickness only for boards; logs skip it entirely
                    // because their quantity comes from the kolobroj record.
                    if (daska) {
                        return txtDebljina;
                    } else if (!daska) {
                        return txtSifraArtikla;
                    }
                } else if (aComponent.equals(txtNomenklaturnaCijena)) {
                    return txtKolicina;
                } else if (aComponent.equals(txtAkcijskiRabat)) {
                    return txtNomenklaturnaCijena;
                } else if (aComponent.equals(txtRabatProcenat)) {
                    return txtAkcijskiRabat;
                } else if (aComponent.equals(txtRabatVrijednost)) {
                    return txtRabatProcenat;
                } else if (aComponent.equals(txtRadiFokusa)) {
                    return txtRabatVrijednost;
                } else if (aComponent.equals(pnlButtons.getComponent(0))) {
                    // Logs end at the diameter field, so stepping back from the first button
                    // returns there; boards return to txtRadiFokusa.
                    if (trupac) {
                        return txtPrecnik;
                    } else if (daska) {
                        return txtRadiFokusa;
                    }
                }
                return null;
            }

            @Override
            public Component getComponentAfter(Container aContainer, Component aComponent) {
                // Each branch returns the next field of the order chosen by trupac and daska; the
                // combinations these branches leave out end in null.
                if (aComponent.equals(txtSifraSkladista)) {
                    return txtVrstaPromjene;
                } else if (aComponent.equals(txtVrstaPromjene)) {
                    return txtDokument;
                } else if (aComponent.equals(txtDokument)) {
                    return txtDatumFakt;
                } else if (aComponent.equals(txtDatumFakt)) {
                    return txtDatumIsporuke;
                } else if (aComponent.equals(txtDatumIsporuke)) {
                    return txtDaniZaValutu;
                } else if (aComponent.equals(txtDaniZaValutu)) {
                    return txtDatumValuta;
                } else if (aComponent.equals(txtDatumValuta)) {
                    return txtRacun;
                } else if (aComponent.equals(txtRacun)) {
                    return txtSifraKomitenta;
                } else if (aComponent.equals(txtSifraKomitenta)) {
                    return txtSifraPoslovneJedinice;
                } else if (aComponent.equals(txtSifraPoslovneJedinice)) {
                    return txtVozilo;
                } else if (aComponent.equals(txtVozilo)) {
                    return txtAvans;
                } else if (aComponent.equals(txtAvans)) {
                    return txtPdvDN;
                } else if (aComponent.equals(txtPdvDN)) {
                    return txtPdvDodatak;
                } else if (aComponent.equals(txtPdvDodatak)) {
                    return txtRedniBrojStavke;
                } else if (aComponent.equals(txtRedniBrojStavke)) {
                    return txtSifraArtikla;
                } else if (aComponent.equals(txtSifraArtikla)) {
                    // The three-way branch matches the focusable settings made in unosIspravanDo,
                    // so the next field here is always one that can take focus.
                    if (trupac) {
                        return txtKolobroj;
                    } else if (daska) {
                        return txtBrojKomada;
                    } else if (!trupac && !daska) {
                        return txtKolicina;
                    }
                } else if (aComponent.equals(txtKolobroj)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtBrojKomada)) {
                    return txtDuzina;
                } else if (aComponent.equals(txtDuzina)) {
                    if (trupac) {
                        return txtPrecnik;
                    } else if (daska) {
                        return txtSirina;
                    }
                } else if (aComponent.equals(txtPrecnik)) {
                    return pnlButtons.getComponent(0);
                } else if (aComponent.equals(txtSirina)) {
                    return txtDebljina;
                } else if (aComponent.equals(txtDebljina)) {
                    return txtKolicina;
                } else if (aComponent.equals(txtKolicina)) {
                    return txtNomenklaturnaCijena;
                } else if (aComponent.equals(txtNomenklaturnaCijena)) {
                    return txtAkcijskiRabat;
                } else if (aComponent.equals(txtAkcijskiRabat)) {
                    return txtRabatProcenat;
                } else if (aComponent.equals(txtRabatProcenat)) {
                    return txtRabatVrijednost;
                } else if (aComponent.equals(txtRabatVrijednost)) {
                    return txtRadiFokusa;
                } else if (aComponent.equals(txtRadiFokusa)) {
                    return pnlButtons.getComponent(0);
                }
                return null;
            }
        };
        // The policy is installed before the list model and options are set, but it only reads
        // fields, so the order of these steps does not matter to it.
        setFocusTraversalPolicy(fokus);
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        // The company's working year from Procedure becomes the year used in lookups; the second
        // constructor replaces it with the year it is given.
        godina = Procedure.godina_preduzeca;
        opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        if (opcKasaFiskal) {
            // A layout value of 1.0 gives an icon button whose image comes from the theme folder
            // named by the background-colour option, with a hover image; any other value gives a
            // plain text button. Both carry the report key "fiskalni", which printPressed routes
            // to stampaPos.
            pnlButtons.add(Opcije.izgled == 1.0
                    ? createButton(new IzvStampaPodatakaAction(this,
                    "", "fiskalni", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa_over.png"))
                    : createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
        }
        pack();
        // The window opens with focus in the warehouse field, the start of the focus cycle.
        SwingUtil.setFocusTo(txtSifraSkladista);
    }
	
	/**
	 * Konstruktor
	 * Otvara frame sa zadanim skladistem, vrstom promjene i dokumentom
	 * @param aApp aplikacija
	 * @param aSifras sifra skladista
	 * @param aGodina godina
	 * @param aVrprom vrsta promjene
	 * @param aDok broj dokumenta
	 */
	public PrometIzlazTrupci(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
		// Opens the window on a given warehouse code, year, movement type and document, for
		// callers that already know the document.
		super(aApp);
		
		// The title differs from the first constructor's.
		setTitle("Izlazni promet (Velicine)");
		
		mdlSpisak = new DBTableModel();
		
		// Same focus order as the first constructor's policy, written with a local result
		// variable; both policies end on the first button.
		fokus = new FocusTraversalPolicy() {	
			
			@Override
			public Component getLastComponent(Container aContainer) {		
				return pnlButtons.getComponent(0);
			}			
			
			@Override
			public Component getFirstComponent(Container aContainer) {		
				return txtSifraSkladista;
			}
			
			@Override
			public Component getDefaultComponent(Container aContainer) {		
				return txtSifraSkladista;
			}			
			
			@Override
			public Component getComponentBefore(Container aContainer, Component aComponent) {
				// Stays null for components that have no branch, which leaves focus without a
				// previous target.
				Component lCom = null;
				
				if (aComponent.equals(txtVrstaPromjene)) {
					lCom = txtSifraSkladista;
				}
				else if (aComponent.equals(txtDokument)) {
					lCom = txtVrstaPromjene;
				}
				else if (aComponent.equals(txtDatumFakt)) {
					lCom = txtDokument;
				}
				else if (aComponent.equals(txtDatumIsporuke)) {
					lCom = txtDatumFakt;
				}
				else if (aComponent.equals(txtDaniZaValutu)) {
					lCom = txtDatumIsporuke;
				}
				else if (aComponent.equals(txtDatumValuta)) {
					lCom = txtDaniZaValutu;
				}
				else if (aComponent.equals(txtRacun)) {
					lCom = txtDatumValuta;
				}
				else if (aComponent.equals(txtSifraKomitenta)) {
					lCom = txtRacun;
				}
				else if (aComponent.equals(txtSifraPoslovneJedinice)) {
					lCom = txtSifraKomitenta;
				}
				else if (aComponent.equals(txtVozilo)) {
					lCom = txtSifraPoslovneJedinice;
				}
				else if (aComponent.equals(txtAvans)) {
					lCom = txtVozilo;
				}
				else if (aComponent.equals(txtPdvDN)) {
					lCom = txtAvans;
				}
				else if (aComponent.equals(txtPdvDodatak)) {
					lCom = txtPdvDN;
				}
				else if (aComponent.equals(txtRedniBrojStavke)) {
					lCom = txtPdvDodatak;
				}
				else if (aComponent.equals(txtSifraArtikla)) {
					lCom = txtRedniBrojStavke;
				}
				else if (aComponent.equals(txtKolobroj)) {
					lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtBrojKomada)) {
					lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtDuzina)) {
					// Without trupac or daska the length field has no previous target, because
					// neither inner branch sets lCom.
					if (trupac) lCom = txtKolobroj;
					else if (daska) lCom = txtBrojKomada;
				}
				else if (aComponent.equals(txtPrecnik)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtSirina)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtDebljina)) {
					lCom = txtSirina;
				}else if (aComponent.equals(txtKolicina)) {
					// Boards come back from quantity to thickness; every other item returns to the
					// article field.
					if (daska) lCom = txtDebljina;
					else if (!daska) lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtNomenklaturnaCijena)) {
					lCom = txtKolicina;
				}
				else if (aComponent.equals(txtAkcijskiRabat)) {
					lCom = txtNomenklaturnaCijena;
				}
				else if (aComponent.equals(txtRabatProcenat)) {
					lCom = txtAkcijskiRabat;
				}
				else if (aComponent.equals(txtRabatVrijednost)) {
					lCom = txtRabatProcenat;
				}
				else if (aComponent.equals(txtRadiFokusa)) {
					lCom = txtRabatVrijednost;
				}
				else if (aComponent.equals(pnlButtons.getComponent(0))) {
					// For goods that are neither logs nor boards, stepping back from the first
					// button finds no target here.
					if (trupac) lCom = txtPrecnik;
					else if (daska) lCom = txtRadiFokusa;
				}
				
				return lCom;
			}
			
			@Override
			public Component getComponentAfter(Container aContainer, Component aComponent) {
				// Same forward mapping as in the first constructor, except for the empty branch
				// for txtAvans; txtBrojKomada is tested later in the chain, which changes nothing
				// because each field matches only one branch.
				Component lCom = null;
				
				if (aComponent.equals(txtSifraSkladista) ) {
					lCom = txtVrstaPromjene;
				}
				else if (aComponent.equals(txtVrstaPromjene)) {
					lCom = txtDokument;
				}
				else if (aComponent.equals(txtDokument)) {
					lCom = txtDatumFakt;
				}
				else if (aComponent.equals(txtDatumFakt)) {
					lCom = txtDatumIsporuke;
				}
				else if (aComponent.equals(txtDatumIsporuke)) {
					lCom = txtDaniZaValutu;
				}
				else if (aComponent.equals(txtDaniZaValutu)) {
					lCom = txtDatumValuta;
				}
				else if (aComponent.equals(txtDatumValuta)) {
					lCom = txtRacun;
				}
				else if (aComponent.equals(txtRacun)) {
					lCom = txtSifraKomitenta;
				}
				else if (aComponent.equals(txtSifraKomitenta)) {
					lCom = txtSifraPoslovneJedinice;
				}
				else if (aComponent.equals(txtSifraPoslovneJedinice)) {
					lCom = txtVozilo;
				}
				else if (aComponent.equals(txtVozilo)) {
					lCom = txtAvans;
				}
				else if (aComponent.equals(txtAvans)) {
					// nakon avansa nema sljedece komponente
					
				}
				else if (aComponent.equals(txtPdvDN)) {
					lCom = txtPdvDodatak;
				}
				else if (aComponent.equals(txtPdvDodatak)) {
					lCom = txtRedniBrojStavke;
				}
				else if (aComponent.equals(txtRedniBrojStavke)) {
					lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtSifraArtikla)) {
					// Logs go to kolobroj, boards to the piece count, and all other goods directly
					// to quantity.
					if (trupac) lCom = txtKolobroj;
					else if (daska) lCom = txtBrojKomada;
					else if (!trupac && !daska) lCom = txtKolicina;
				}
				else if (aComponent.equals(txtKolobroj)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtDuzina)) {
					if (trupac) lCom = txtPrecnik;
					else if (daska) lCom = txtSirina;
				}
				else if (aComponent.equals(txtPrecnik)) {
					lCom = pnlButtons.getComponent(0);
				}
				else if (aComponent.equals(txtBrojKomada)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtSirina)) {
					lCom = txtDebljina;
				}
				else if (aComponent.equals(txtDebljina)) {
					lCom = txtKolicina;
				}
				else if (aComponent.equals(txtKolicina)) {
					lCom = txtNomenklaturnaCijena;
				}
				else if (aComponent.equals(txtNomenklaturnaCijena)) {
					lCom = txtAkcijskiRabat;
				}
				else if (aComponent.equals(txtAkcijskiRabat)) {
					lCom = txtRabatProcenat;
				}
				else if (aComponent.equals(txtRabatProcenat)) {
					lCom = txtRabatVrijednost;
				}
				else if (aComponent.equals(txtRabatVrijednost)) {
					lCom = txtRadiFokusa;
				}
				else if (aComponent.equals(txtRadiFokusa)) {
					lCom = pnlButtons.getComponent(0);
				}
				
				return lCom;
			}
		};	
		// No fiscal button is added by this constructor, although initComponents still reads the
		// fiscal option and starts the error poll.
		setFocusTraversalPolicy(fokus);
		
		tblSpisak.setModel(mdlSpisak);
		
		// The company year is set first and then overwritten by aGodina a few steps later.
		godina = Procedure.godina_preduzeca;
		
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		// The fiscal option flag is not read here; initComponents has already set it.
		opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);

		sifraSkladista = aSifras;
		godina = aGodina;
		vrstaPromjene = aVrprom;
		dokument = aDok;
		
		// Marks the window as opened with a preset movement type, so unosIspravanDo leaves that
		// type as given.
		drugiKonstruktor = true;		
		
		// The passed key is written into the fields so that the validation triggered by the focus
		// moves below can read it through saEkrana.
		txtSifraSkladista.setText(sifraSkladista + "");
		txtVrstaPromjene.setText(vrstaPromjene);
		txtDokument.setText(dokument + "");
		
		pack();
		
		// Focus is set on the warehouse field and then moved to the movement type, so the
		// warehouse step runs with the preset code.
		SwingUtil.setFocusTo(txtSifraSkladista, true);
		SwingUtil.setFocusTo(txtVrstaPromjene, true);
		
	}




    /**
     * Builds the key listeners, the fiscal-printer setup, all fields and the buttons; the
     * constructors use these fields right after super(aApp).
     */
    protected void initComponents() {

        // Only F10 reacts; typing and key release are ignored.
        pozoviRadniNalog = new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
            }
        };

        // Only F4 reacts; it opens the discount form for the current document.
        pozoviRabat = new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F4) {
                    pozoviRabat(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
            }
        };

        opcKasaFiskal = (Opcija.ukljuceno(Opcija.FISKALNA_KASA));
        // The printer kind first comes from the fiscal option's name: a name ending in "GA" sets
        // fisk_galeb, "MP" sets fisk_mp and "KI" sets fisk_kimtek.
        fisk_galeb = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"));
        fisk_mp = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP"));
        fisk_kimtek = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI"));
        if (opcKasaFiskal) {
            // Reads the printer row for this computer; skladisteId has not been looked up yet at
            // this point, so the condition uses its initial value.
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // When fis_lok has a row, its STAMPAC column decides each flag, and a flag is false
            // unless the column matches; with no row, the flags keep the option-based values.
            fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
            fisk_mp = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp);
            fisk_kimtek = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek);
            // Folder priority: the LOCATION of the fis_lok row, then the fiscal option's
            // description when it is not empty, then the fixed local temp folder.
            String lokacijaIzOpcija = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) && (Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija);
            // A missing folder only triggers a notice; setup continues, and the poll simply finds
            // nothing until the folder exists.
            if (!(new File(opcFiskalPutanja)).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
            } else {
                // brise stare .err i .ok odgovore fiskalnog stampaca
                File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }
            // Creates the greske folder into which traziGresku copies each error file before
            // deleting the original.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }

            // Sends a beep request to the printer's input folder, which is TO_FP for the flagged
            // printer kinds.
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""), fisk_galeb, fisk_kimtek);

            ActionListener traziGreske = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };

            // The poll runs every 50 ms on the Swing event thread, so traziGresku may show dialogs
            // directly.
            timer = new Timer(50, traziGreske);
            timer.start();
        }

        // Each editable field is built the same way: a select-all text field, a Document that
        // limits what can be typed, and a ProveraUnosaListener that runs the input check for this
        // frame.
        txtSifraSkladista = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtSifraSkladista.setDocument(new NumberDocument(3));
        txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));
        txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(204);
        txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
        // Two lookups on the same code fill the warehouse name and its type; the type letter (V, M
        // or P) later picks the VAT, margin and price formulas, and an empty name or type means
        // the code was not found.
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista,
                txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(
                txtSifraSkladista, txtSkladisteVrsta, "SKLA",
                "SIFRA", "VRSTA_SKLADISTA"));
        // Browse keys open lookup lists; these are built once with the values present at
        // construction.
        txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));
        txtVrstaPromjene = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtVrstaPromjene.setDocument(new StringDocument(2));
        txtVrstaPromjene.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaPromjeneNaziv = SwingUtil.createReadOnlyTextField(100);
        txtVrstaPromjene.addFocusListener(new NazivPoKljucuListener(txtVrstaPromjene,
                txtVrstaPromjeneNaziv, "VRSTA", "VRSTA", "NAZIV"));
        txtVrstaPromjene.addKeyListener(KeyListeners.browseVrprom(txtVrstaPromjene, application));
        txtDokument = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtDokument.setDocument(new NumberDocument(9));
        txtDokument.addFocusListener(new ProveraUnosaListener(this));
        // Bound here with the construction-time ids; unosIspravanDo binds it again at the document
        // step with the current warehouse, year and type.
        KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene, prsId, potvrda);
        txtPorez = SwingUtil.createReadOnlyTextField(30);
        txtPorezVrijednost = SwingUtil.createReadOnlyTextField(80);
        txtDatumFakt = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDatumFakt.setDocument(new DateDocument());
        txtDatumFakt.addFocusListener(new ProveraUnosaListener(this));
        txtDatumFakt.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumIsporuke = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDatumIsporuke.setDocument(new DateDocument());
        txtDatumIsporuke.addFocusListener(new ProveraUnosaListener(this));
        txtDaniZaValutu = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtDaniZaValutu.setDocument(new NumberDocument(3));
        txtDaniZaValutu.addFocusListener(new ProveraUnosaListener(this));
        txtDatumValuta = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtDatumValuta.setDocument(new DateDocument());
        txtDatumValuta.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtRacun.setDocument(new StringDocument(13));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtSaldo1 = SwingUtil.createReadOnlyTextField(80);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(80);
        txtSifraKomitenta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        // The partner code allows six digits; its name is filled from KOMT, and unosIspravanDo
        // treats an empty name as an unknown code.
        txtSifraKomitenta.setDocument(new NumberDocument(6));
        txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
        txtSifraKomitentaNaziv = SwingUtil.createReadOnlyTextField(224);
        txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta,
                txtSifraKomitentaNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, application));
        txtSifraPoslovneJedinice = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtSifraPoslovneJedinice.setDocument(new NumberDocument(6));
        txtSifraPoslovneJedinice.addFocusListener(new ProveraUnosaListener(this));
        txtNazivPoslovneJedinice = SwingUtil.createReadOnlyTextField(216);
        txtSifraPoslovneJedinice.addFocusListener(new NazivPoKljucuListener(txtSifraPoslovneJedinice,
                txtNazivPoslovneJedinice, "POSLOVNA", "SIFRA", "NAZIV"));
        // The unit browser is built with komitentId as it is at construction, before any partner
        // has been chosen.
        txtSifraPoslovneJedinice.addKeyListener(KeyListeners.browsePoslovna(txtSifraPoslovneJedinice, application, komitentId));
        txtPoslednjaCijena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtRabProcenat = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtVozilo = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNaziv = SwingUtil.createReadOnlyTextField(124);
        txtVoziloReg = SwingUtil.createReadOnlyTextField(100);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
                txtVoziloNaziv, "VOZILA", "SIFRA", "NAZIV"));
        // Two lookups on the vehicle code fill its name and its registration number from VOZILA.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
                txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        txtAvans = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDodatak = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT);
        // The VAT supplement accepts only the listed values, one through ten or X.
        txtPdvDodatak.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        txtPdvDodatak.addFocusListener(new ProveraUnosaListener(this));
        txtRedniBrojStavke = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtRedniBrojStavke.setDocument(new NumberDocument(3));
        txtRedniBrojStavke.addFocusListener(new ProveraUnosaListener(this));

        txtKvalitet = SwingUtil.createReadOnlyTextField(44);
        // Size fields: kolobroj is free text of up to ten characters, and the measurements are
        // numeric; which of them accept input is decided later by the warehouse flags.
        txtKolobroj = SwingUtil.createSelectAllTextField(70, true);
        txtKolobroj.setDocument(new StringDocument(10));
        txtKolobroj.addFocusListener(new ProveraUnosaListener(this));
        // The kolobroj browser is bound with the article and warehouse ids present now; the
        // kolobroj step binds it again with current values.
        KeyListeners.browseKolobroj(txtKolobroj, nomenId, skladisteId, godina, application);
        txtRedniKoloBroj = SwingUtil.createReadOnlyTextField(33);
        txtBrojKomada = SwingUtil.createSelectAllTextField(70, true);
        txtBrojKomada.setDocument(new NumberDocument(3, 3));
        txtBrojKomada.addFocusListener(new ProveraUnosaListener(this));
        txtDuzina = SwingUtil.createSelectAllTextField(70, true);
        txtDuzina.setDocument(new NumberDocument(3, 3));
        txtDuzina.addFocusListener(new ProveraUnosaListener(this));
        txtPrecnik = SwingUtil.createSelectAllTextField(70, true);
        txtPrecnik.setDocument(new NumberDocument(3, 3));
        txtPrecnik.addFocusListener(new ProveraUnosaListener(this));

        txtSirina = SwingUtil.createSelectAllTextField(70, true);
        txtSirina.setDocument(new NumberDocument(3, 3));
        txtSirina.addFocusListener(new ProveraUnosaListener(this));
        txtDebljina = SwingUtil.createSelectAllTextField(70, true);
        txtDebljina.setDocument(new NumberDocument(3, 3));
        txtDebljina.addFocusListener(new ProveraUnosaListener(this));



        txtSifraArtikla = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifraArtikla.setDocument(new StringDocument(16));
        txtSifraArtikla.addFocusListener(new ProveraUnosaListener(this));
        txtSifraArtiklaIspis = SwingUtil.createReadOnlyTextField(50);
        txtSifraArtiklaNaziv = SwingUtil.createReadOnlyTextField(200);
        txtSifraArtiklaJM = SwingUtil.createReadOnlyTextField(30);
        // Three lookups on NOMEN fill the shown code, name and unit of measure for the article
        // code typed.
        txtSifraArtikla.addFocusListener(new NazivPoKljucuListener(txtSifraArtikla,
                txtSifraArtiklaIspis, "NOMEN", "SIFRA", "SIFRA"));
        txtSifraArtikla.addFocusListener(new NazivPoKljucuListener(txtSifraArtikla,
                txtSifraArtiklaNaziv, "NOMEN", "SIFRA", "NAZIV"));
        txtSifraArtikla.addFocusListener(new NazivPoKljucuListener(txtSifraArtikla,
                txtSifraArtiklaJM, "NOMEN", "SIFRA", "JM"));

        // Also reads the stored item for the current item number when focus changes on the article
        // field.
        txtSifraArtikla.addFocusListener(new CitanjaPoRbrListener(this));
        txtSifraArtikla.addKeyListener(pozoviRadniNalog);
        txtSifraArtikla.addKeyListener(pozoviRabat);
        // On leaving the article field, the screen is read again so that barKod is current, and
        // the article's OZNAKA and PROIZVOD are loaded. OZNAKA "-" skips the stock check at the
        // price step, and PROIZVOD "U" skips both the stock check and the automatic price change.
        txtSifraArtikla.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                saEkrana();
                nomenId = Procedure.nadjiNomenId(barKod);
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("ID", nomenId);

                CursorTableModel rs = readTab("nomen");

                oznakaArtikla = ((!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "");
                nomenProizvod = ((!rs.isEmpty()) ? rs.getStringAtCol("PROIZVOD") : "");
            }
        });
        txtZalihe = SwingUtil.createReadOnlyTextField(75, SwingConstants.RIGHT);
        txtKolicina = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtKolicina.setDocument(new NumberDocument(9, 3));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        // The quantity field carries a second listener that reads per-article data, such as stock
        // and list prices, for this frame.
        txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
        txtNomenklaturnaCijena = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtNomenklaturnaCijena.setDocument(new NumberDocument(8, 3));
        txtNomenklaturnaCijena.addFocusListener(new ProveraUnosaListener(this));
        txtAkcijskiRabat = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtAkcijskiRabat.setDocument(new NumberDocument(3, 3));
        txtAkcijskiRabat.addFocusListener(new ProveraUnosaListener(this));
        txtRabatProcenat = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtRabatProcenat.setDocument(new NumberDocument(6, 3));
        txtRabatProcenat.addFocusListener(new ProveraUnosaListener(this));
        txtRabatVrijednost = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtRabatVrijednost.setDocument(new NumberDocument(10, 2));
        txtRabatVrijednost.addFocusListener(new ProveraUnosaListener(this));
        // Created with zero width so that it stays out of sight but can still receive focus and
        // trigger its validation step.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtProdajnaCijena = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtProdajniIznos = SwingUtil.createReadOnlyTextField(98, SwingConstants.RIGHT);
        txtVrijednost = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtRabat = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtRUC = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtOsnovica = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtPdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtPlacanje = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

        // The button captions double as the names that printPressed(Component, String, String)
        // compares against, ignoring case.
        btnBrisanjeDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat Upis", "", ImageCache.getIcon("osnova/dokumenti16.gif")));
        btnIstorija = createButton(new IzvStampaPodatakaAction(this, "Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnArtikalZaKupca = createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnBrisanjeDok);
        btnKartica = createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnZalihe = createButton(new IzvStampaPodatakaAction(this, "Zalihe", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnPrometKupca = createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
        btnOpis = createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif")), btnRabat);
        // The caption is built from Nazivi, so the renumbering branch in printPressed builds the
        // same string to match it.
        btnRbrIzmjena = createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif")), btnBrisanjeDok);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

    }

    /**
     * Lays the header out in four rows, then the item header labels, the item inputs, the log and
     * board row, and the article details row, in one column grid.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel okvir = createGridPane(0, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 68));
        red.add(txtSifraSkladista);
        red.add(txtSkladisteNaziv);
        red.add(txtSkladisteVrsta);
        red.add(SwingUtil.createJLabel("Vrprom:", 110));
        red.add(txtVrstaPromjene);
        red.add(txtVrstaPromjeneNaziv);
        red.add(SwingUtil.createJLabel("Dok.:", 50));
        red.add(txtDokument);
        red.add(SwingUtil.createJLabel("Porez:", 95));
        red.add(txtPorez);
        red.add(SwingUtil.createJLabel("%:", 50));
        red.add(txtPorezVrijednost);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum fakt.:", 68));
        red.add(txtDatumFakt);
        red.add(SwingUtil.createJLabel("Datum isporuke:", 104));
        red.add(txtDatumIsporuke);
        red.add(SwingUtil.createJLabel("Valuta:", 110));
        red.add(txtDaniZaValutu);
        red.add(txtDatumValuta);
        red.add(SwingUtil.createJLabel("Racun:", 50));
        red.add(txtRacun);
        red.add(SwingUtil.createJLabel("Saldo: ", 95));
        red.add(txtSaldo1);
        red.add(txtSaldo2);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 68));
        red.add(txtSifraKomitenta);
        red.add(txtSifraKomitentaNaziv);
        red.add(SwingUtil.createJLabel("Poslovna jed.:", 111));
        red.add(txtSifraPoslovneJedinice);
        red.add(txtNazivPoslovneJedinice);
        red.add(SwingUtil.createJLabel("Posl.Cijena:", 95));
        red.add(txtPoslednjaCijena);
        red.add(SwingUtil.createJLabel("Rab%:", 50));
        red.add(txtRabProcenat);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vozilo:", 68));
        red.add(txtVozilo);
        red.add(txtVoziloNaziv);
        red.add(txtVoziloReg);
        red.add(SwingUtil.createJLabel("Upl.Avans:", 110));
        red.add(txtAvans);
        red.add(SwingUtil.createJLabel("Pdv D/N:", 60));
        red.add(txtPdvDN);
        red.add(SwingUtil.createJLabel("P.Dod.:", 55));
        red.add(txtPdvDodatak);
        okvir.add(red);
        red = createFlowPane();
        // An empty row separates the header from the item section.
        red.add(SwingUtil.createJLabel(""));
        okvir.add(red);
        red = createFlowPane();
        // Each caption is created together with its field; the same fields are added in the next
        // row, which places every caption above its input.
        red.add(SwingUtil.createJLabel("Rbr", txtRedniBrojStavke, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Artikal", txtSifraArtikla, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Kvalitet", txtKvalitet, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Zalihe", txtZalihe, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Kolicina", txtKolicina, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Nom. cijena", txtNomenklaturnaCijena, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Akc.Rab%", txtAkcijskiRabat, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Rabat%", txtRabatProcenat, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Rabat", txtRabatVrijednost, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Prod. cijena", txtProdajnaCijena, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Prod. iznos", txtProdajniIznos, SwingConstants.RIGHT));
        okvir.add(red);
        red = createFlowPane();
        red.add(txtRedniBrojStavke);
        red.add(txtSifraArtikla);
        red.add(txtKvalitet);
        red.add(txtZalihe);
        red.add(txtKolicina);
        red.add(txtNomenklaturnaCijena);
        red.add(txtAkcijskiRabat);
        red.add(txtRabatProcenat);
        red.add(txtRabatVrijednost);
        red.add(txtProdajnaCijena);
        red.add(txtProdajniIznos);
        red.add(txtRadiFokusa);
        okvir.add(red);
        // The size row is rebuilt here and hidden at once; the document step shows it when the
        // warehouse is of the log or board kind.
        rowTrupci = createFlowPane();
        lblKolobroj = SwingUtil.createJLabel("Kolobroj:", 68);
        rowTrupci.add(lblKolobroj);
        rowTrupci.add(txtKolobroj);
        rowTrupci.add(txtRedniKoloBroj);
        lblBrojKomada = SwingUtil.createJLabel("Broj kom:", 70);
        rowTrupci.add(lblBrojKomada);
        rowTrupci.add(txtBrojKomada);
        lblDuzina = SwingUtil.createJLabel("Dužina(m):", 70);
        rowTrupci.add(lblDuzina);
        rowTrupci.add(txtDuzina);
        lblPrecnik = SwingUtil.createJLabel("Prečnik(cm):", 77);
        rowTrupci.add(lblPrecnik);
        rowTrupci.add(txtPrecnik);
        lblSirina = SwingUtil.createJLabel("Širina(cm):", 69);
        rowTrupci.add(lblSirina);
        rowTrupci.add(txtSirina);
        lblDebljina = SwingUtil.createJLabel("Debljina(cm):", 78);
        rowTrupci.add(lblDebljina);
        rowTrupci.add(txtDebljina);
        okvir.add(rowTrupci);
        trupciRedSetUnvisible();
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Šifra:", 35));
        red.add(txtSifraArtiklaIspis);
        red.add(txtSifraArtiklaNaziv);
        red.add(txtSifraArtiklaJM);
        red.add(txtNabavnaCijena);
        red.add(txtSifranKompak);
        red.add(SwingUtil.createJLabel("RUC ost:", 60));
        red.add(txtMarzaOstatak);
        red.add(SwingUtil.createJLabel("%", 20));
        red.add(txtMarzaOstatakProc);
        red.add(SwingUtil.createJLabel("Rab.ost.%", 60));
        red.add(txtRabatOstatakProc);
        okvir.add(red);
        aContainer.add(okvir);
    }

    /**
     * Puts the totals with their captions, the discount and delete buttons, and a row of report
     * buttons below the item list.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel okvir = createGridPane(0, 1);
        JPanel red = createFlowPane();
        red.add(btnOpis);
        red.add(btnRbrIzmjena);
        red.add(SwingUtil.createJLabel("", 120));
        red.add(SwingUtil.createJLabel("Vrijednost", txtVrijednost, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Rabat", txtRabat, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("RUC", txtRUC, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Osnovica", txtOsnovica, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Pdv", txtPdv, SwingConstants.RIGHT));
        red.add(SwingUtil.createJLabel("Za placanje", txtPlacanje, SwingConstants.RIGHT));
        okvir.add(red);
        red = createFlowPane();
        red.add(btnRabat);
        red.add(btnBrisanjeDok);
        red.add(SwingUtil.createJLabel("", 120));
        red.add(txtVrijednost);
        red.add(txtRabat);
        red.add(txtRUC);
        red.add(txtOsnovica);
        red.add(txtPdv);
        red.add(txtPlacanje);
        okvir.add(red);
        red = createFlowPane();
        red.add(btnIstorija);
        red.add(btnArtikalZaKupca);
        red.add(btnKartica);
        red.add(btnZalihe);
        red.add(btnPrometKupca);
        okvir.add(red);
        aContainer.add(okvir);
    }

    /**
     * Loads the item for the current header and item number; on a miss, every item field is reset
     * to zero or empty. The result also sets stavkaPronadjena, which naEkranStavku relies on.
     */
    public boolean citanjeStavke() {
        // saEkrana must come first, because the item number to look up is taken from the screen.
        saEkrana();
        SystemOut.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD " + prometId);
        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        CursorTableModel rsStavkaPronadjena = readTab("PROMETS");
        stavkaPronadjena = !rsStavkaPronadjena.isEmpty();
        redniBrojStavke = stavkaPronadjena ? rsStavkaPronadjena.getIntAtCol("RBR") : 0;
        nomenId = stavkaPronadjena ? rsStavkaPronadjena.getIntAtCol("NOMENID") : 0;
        kolicina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("KOL") : 0.0;
        prodajnaCijena = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("MALCEN") : 0.0;
        rabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("RABVEL") : 0.0;
        if (opcijaAkcijskiRabat) {
            // RABVEL holds the combined percent when the option is on, because upis writes
            // ukupniRabatProcenat into it.
            ukupniRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("RABVEL") : 0.0;
        }
        redovanRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("REDRABAT") : 0.0;
        akcRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("AKC_RABAT") : 0.0;
        rabatVrijednost = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZNOSRAB") : 0.0;
        // The stored gross amount minus the discount gives the net amount; for example 90.00 −
        // 10.00 gives 80.00.
        prodajniIznos = stavkaPronadjena ? NumberUtil.round(rsStavkaPronadjena.getDoubleAtCol("IZNMALD") - rsStavkaPronadjena.getDoubleAtCol("IZNOSRAB"), 2) : 0.0;
        porezVrijednost = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZPDV") : 0.0;
        nabavniIznos = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZND") : 0.0;
        porezProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("PDV") : 0.0;
        razcen = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("RAZCEN") : 0.0;
        iznrazd = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZNRAZD") : 0.0;
        kvalitet = stavkaPronadjena ? rsStavkaPronadjena.getStringAtCol("KVALITET") : "";
        brojKomada = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("BRKOM") : 0.0;
        duzina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("DUZINA") : 0.0;
        sirina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("SIRINA") : 0.0;
        debljina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("DEBLJINA") : 0.0;
        // The margin is computed again only for warehouse types V and M; for type P the previous
        // value of rucVrijednost stays.
        if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
            rucVrijednost = stavkaPronadjena ? prodajniIznos - nabavniIznos : 0.0;
        }
        if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
            rucVrijednost = stavkaPronadjena ? prodajniIznos - nabavniIznos - porezVrijednost : 0.0;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", nomenId);
        // The article code is looked up from the stored NOMENID so that the screen can show the
        // code rather than the id.
        CursorTableModel rsSifArtikla = readTab("NOMEN");
        sifraArtikla = !rsSifArtikla.isEmpty() ? rsSifArtikla.getIntAtCol("SIFRA") : 0;
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("NOMENID", nomenId);
        // Stock for the article is read even when no item was found; with nomenId 0 the lookup
        // simply returns no row and stock becomes 0.
        CursorTableModel rsDaskaLager = readTab("LAGER");
        // stock = received - issued - reserved
        zalihe = !rsDaskaLager.isEmpty() ? NumberUtil.round(rsDaskaLager.getDoubleAtCol("KOLUL") - rsDaskaLager.getDoubleAtCol("KOLIZ") - rsDaskaLager.getDoubleAtCol("KOLREZ"), 3) : 0.0;
        return stavkaPronadjena;
    }

    /**
     * Copies the fields loaded by citanjeStavke to the screen, or blanks the item fields when no
     * item was found.
     */
    public void naEkranStavku() {
        // The item number is only written back when found, so a new number the user typed stays on
        // screen.
        if (stavkaPronadjena) {
            txtRedniBrojStavke.setText(String.valueOf(redniBrojStavke));
        }
        txtSifraArtikla.setText(stavkaPronadjena ? new StringBuilder().append(sifraArtikla).toString() : "");
        txtKolicina.setText(stavkaPronadjena ? new StringBuilder().append(kolicina).toString() : "");
        // The stored price is shown in the list-price field; the net unit price goes to the
        // sale-price field below.
        txtNomenklaturnaCijena.setText(stavkaPronadjena ? new StringBuilder().append(prodajnaCijena).toString() : "");
        // With the promotional option the combined percent is shown, rounded to three decimals;
        // otherwise the plain discount percent is shown.
        txtRabatProcenat.setText(stavkaPronadjena ? new StringBuilder().append(opcijaAkcijskiRabat ? NumberUtil.round(ukupniRabatProcenat, 3) : rabatProcenat).toString() : "");
        txtRabatVrijednost.setText(stavkaPronadjena ? new StringBuilder().append(rabatVrijednost).toString() : "");
        txtProdajniIznos.setText(stavkaPronadjena ? new StringBuilder().append(prodajniIznos).toString() : "");
        // Net unit price is net amount divided by quantity, rounded to two places: 80.00 / 4 gives
        // 20.0.
        txtProdajnaCijena.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(prodajniIznos / kolicina, 2)).toString() : "");
        txtPorezVrijednost.setText(stavkaPronadjena ? new StringBuilder().append(porezVrijednost).toString() : "");
        txtPorez.setText(stavkaPronadjena ? new StringBuilder().append(porezProcenat).toString() : "");
        txtAkcijskiRabat.setText(stavkaPronadjena ? new StringBuilder().append(akcRabatProcenat).toString() : "");
        txtPoslednjaCijena.setText("");
        txtRabProcenat.setText("");
        txtMarzaOstatak.setText(stavkaPronadjena ? new StringBuilder().append(iznrazd).toString() : "");
        txtMarzaOstatakProc.setText(stavkaPronadjena ? new StringBuilder().append(razcen).toString() : "");
        txtRabatOstatakProc.setText("");
        txtKvalitet.setText(stavkaPronadjena ? kvalitet : "");
        txtKolobroj.setText(stavkaPronadjena ? koloBroj : "");
        txtRedniKoloBroj.setText(stavkaPronadjena ? new StringBuilder().append(redniKoloBroj).toString() : "");
        txtBrojKomada.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(brojKomada, 2)).toString() : "");
        txtDuzina.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(duzina, 2)).toString() : "");
        txtPrecnik.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(precnik, 2)).toString() : "");
        txtSirina.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(sirina, 2)).toString() : "");
        txtDebljina.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(debljina, 2)).toString() : "");
        // Stock is shown whether or not an item was found.
        txtZalihe.setText(new StringBuilder().append(zalihe).toString());
        // Refreshes the article's code, name and unit through the lookups tied to the article
        // field.
        NazivPoKljucuListener.odreagujZa(txtSifraArtikla);
    }

    /**
     * For goods other than boards, reads stock and the list and purchase prices; boards get these
     * at the piece-count step instead. Returns the inherited spoljnaPronadjena flag.
     */
    public boolean citanjeTab2() {
        if (!daska) {
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("NOMENID", nomenId);
            CursorTableModel rsDaskaLager = readTab("LAGER");
            zalihe = !rsDaskaLager.isEmpty() ? NumberUtil.round(rsDaskaLager.getDoubleAtCol("KOLUL") - rsDaskaLager.getDoubleAtCol("KOLIZ") - rsDaskaLager.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("NOMENID", nomenId);
            CursorTableModel rsNabCena = readTab("CENOVNIK");
            nomenklaturnaCijenaCjenovnik = !rsNabCena.isEmpty() ? rsNabCena.getDoubleAtCol("PRODCENA") : 0.0;
            nabavnaCijena = !rsNabCena.isEmpty() ? rsNabCena.getDoubleAtCol("NABCENA") : 0.0;
        }
        // For warehouse type P, the prices come from the last result left in
        // Procedure.pom_nabavna_cena and Procedure.pom_prodajna_cena by Procedure.cenaNomen.
        if (txtSkladisteVrsta.getText().trim().equals("P")) {
            nabavnaCijena = Procedure.pom_nabavna_cena;
            nomenklaturnaCijena = Procedure.pom_prodajna_cena;
        }
        return spoljnaPronadjena;
    }

    /**
     * Shows what citanjeTab2 loaded; a type P warehouse shows the Procedure prices over the list
     * price.
     */
    public void naEkranTab2() {
        // za dasku se zalihe i cijene ne prepisuju na ekran
        if (!daska)
       {
           txtZalihe.setText(zalihe + "");
            txtNomenklaturnaCijena.setText(nomenklaturnaCijenaCjenovnik + "");
            txtNabavnaCijena.setText(nabavnaCijena + "");
       }
         
             if(txtSkladisteVrsta.getText().trim().equals("P")) {
                 txtNomenklaturnaCijena.setText(nomenklaturnaCijena+ "");
                 txtNabavnaCijena.setText(nabavnaCijena + "");
             }
        
    }

    /**
     * Empty or unparsable numbers become 0 and unparsable dates come back from Util.strToDate, so
     * the zero and null checks in unosIspravanDo catch missing input.
     */
    @Override
    public void saEkrana() {
        sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
        vrstaPromjene = txtVrstaPromjene.getText().trim();
        dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
        datumFakt = Util.strToDate(txtDatumFakt.getText().trim());
        datumIsporuke = Util.strToDate(txtDatumIsporuke.getText().trim());
        datumValuta = Util.strToDate(txtDatumValuta.getText().trim());
        racun = txtRacun.getText().trim();
        sifraKomitenta = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
        sifraPoslovnaJedinica = NumberUtil.strToIntDef(txtSifraPoslovneJedinice.getText().trim(), 0);
        sifraVozila = NumberUtil.strToIntDef(txtVozilo.getText().trim(),0);
        uplataAvans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(),0);
        // Only an exact "D" counts as yes; the field's Document limits input to the yes/no
        // letters.
        pdvDN = "D".equals(txtPdvDN.getText());


        redniBrojStavke = NumberUtil.strToIntDef(txtRedniBrojStavke.getText().trim(), 0);
        // An empty article code is stored as "0", which is the value the validation steps test for
        // "no article".
        barKod = txtSifraArtikla.getText().trim().length() > 0 ? txtSifraArtikla.getText().trim() : "0";
        kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(),0);
        nomenklaturnaCijena = NumberUtil.strToDoubleDef(txtNomenklaturnaCijena.getText().trim(), 0);
        // citaj po tipu rabata
        akcRabatProcenat = NumberUtil.strToDoubleDef(txtAkcijskiRabat.getText().trim(),0);
        // The same screen field feeds the regular percent when the promotional option is on and
        // the plain percent otherwise.
        if(opcijaAkcijskiRabat)
            redovanRabatProcenat = NumberUtil.strToDoubleDef(txtRabatProcenat.getText().trim(),0);
        else
            rabatProcenat = NumberUtil.strToDoubleDef(txtRabatProcenat.getText().trim(),0);
        rabatVrijednost = NumberUtil.strToDoubleDef(txtRabatVrijednost.getText().trim(),0);
        prodajnaCijena = NumberUtil.strToDoubleDef(txtProdajnaCijena.getText().trim(),0);
        prodajniIznos = NumberUtil.strToDoubleDef(txtProdajniIznos.getText().trim(),0);
                //Ovde ide ako je trupac ili daska       
         koloBroj = txtKolobroj.getText().trim();
         redniKoloBroj =  NumberUtil.strToIntDef(txtRedniKoloBroj.getText().trim(), 0);
         brojKomada =  NumberUtil.strToDoubleDef(txtBrojKomada.getText().trim(),0);
         duzina =  NumberUtil.strToDoubleDef(txtDuzina.getText().trim(),0);
         precnik =  NumberUtil.strToDoubleDef(txtPrecnik.getText().trim(),0);
         sirina =  NumberUtil.strToDoubleDef(txtSirina.getText().trim(),0);
         debljina =  NumberUtil.strToDoubleDef(txtDebljina.getText().trim(),0);
        
    }

    /**
     * Copies the loaded header to the screen; when no record exists, the three dates default to
     * today and the other header fields are blanked.
     */
    public void naEkran() {

         // The key fields are rewritten only when stavkaPronadjena is set, so a document key typed
         // for a new document is left untouched.
         if (stavkaPronadjena) {
                txtSifraSkladista.setText(String.valueOf(sifraSkladista));
                txtVrstaPromjene.setText(vrstaPromjene);
                txtDokument.setText(String.valueOf(dokument));
        }

        txtDatumFakt.setText(slogPronadjen?Util.formatDate(datumFakt):Util.formatDate(new Date()));
        txtDaniZaValutu.setText(slogPronadjen?daniZaValutu+"":"");
        txtDatumValuta.setText(slogPronadjen?Util.formatDate(datumValuta):Util.formatDate(new Date()));
        txtDatumIsporuke.setText(slogPronadjen?Util.formatDate(datumIsporuke) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen?racun:"");
        txtSifraKomitenta.setText(slogPronadjen?sifraKomitenta+"":"");
        txtSifraPoslovneJedinice.setText(slogPronadjen?sifraPoslovnaJedinica+"":"");
        txtVozilo.setText(slogPronadjen?sifraVozila+"":"");
        txtAvans.setText(slogPronadjen?uplataAvans+"":"");
        // The VAT flag is always reset to "D" here, whatever the record holds.
        txtPdvDN.setText("D");
        txtPdvDodatak.setText(slogPronadjen?pdvDodatak:"");

        // Reloads the item list for the key now on screen.
        onShow();

        // Refreshes the partner and vehicle names from the codes just written.
        NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
        NazivPoKljucuListener.odreagujZa(txtVozilo);
    }

    /**
     * Loads the header for the key on screen into the fields and their stari_ copies; returns
     * whether a header was found. Afterwards prometId addresses the items, and the list and totals
     * are refreshed.
     */
    @Override
    public boolean citanje () 
    {
        saEkrana();

        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);

        CursorTableModel rsSlogPronadjen = readTab("PROMET");
        slogPronadjen = !rsSlogPronadjen.isEmpty();

        // Chained assignments set both the working value and its stari_ copy, so later header
        // edits are compared with the stored values.
        stari_datumFakt = datumFakt = slogPronadjen ? rsSlogPronadjen.getDateAtCol("DPO") : null;
        stari_datumValuta = datumValuta = slogPronadjen ? rsSlogPronadjen.getDateAtCol("VALUTA") : null;
        stari_datumIsporuke = datumIsporuke = slogPronadjen ? rsSlogPronadjen.getDateAtCol("DPOR") : null;
        stari_racun = racun = slogPronadjen ? rsSlogPronadjen.getStringAtCol("RACUN") : null;
        komitentId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("KOMTID") : 0;
        poslovnaJedinicaId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("POSLOVNAID") : 0;
        stara_sifraVozila = sifraVozila = slogPronadjen ? rsSlogPronadjen.getIntAtCol("VOZILO") : 0;
        stara_uplataAvans = uplataAvans= slogPronadjen ? rsSlogPronadjen.getDoubleAtCol("AVANS") : 0;
        stari_pdvDodatak = pdvDodatak = slogPronadjen ? rsSlogPronadjen.getStringAtCol("PDV_DOD"):"";
        // With no header, prometId becomes 0, and item lookups then use 0 as PROMETID.
        prometId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("ID") : 0;

        // Partner and unit are stored as row ids; they are turned back into the codes the user
        // sees through KOMT and POSLOVNA.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", komitentId);

        CursorTableModel rsSifKomt = readTab("KOMT");
        stara_sifraKomitenta = sifraKomitenta = !rsSifKomt.isEmpty() ? rsSifKomt.getIntAtCol("SIFRA") : 0;

          dodajUslov("ID", poslovnaJedinicaId);

        CursorTableModel rsSifPosJed = readTab("POSLOVNA");
        stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica = !rsSifPosJed.isEmpty() ? rsSifPosJed.getIntAtCol("SIFRA") : 0;

        // The list and totals are refreshed after the header is loaded so they match the same key.
        onShow();
        podesiSaldo();

        return slogPronadjen;
    }

    /**
     * Writes the header and then the current item, computing the stored amounts. When the price
     * differs from the current article price, it may also record a price change. Returns the
     * result of the item write, or false when the header write fails.
     */
    public boolean upis () 
    {
        
         SystemOut.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT "+komitentId);
        
            // The unit code is converted to its row ID because the header stores POSLOVNAID.
            dodajUslov("SIFRA", sifraPoslovnaJedinica);

        CursorTableModel rsPoslovna = readTab("POSLOVNA");
        poslovnaJedinicaId = !rsPoslovna.isEmpty() ? rsPoslovna.getIntAtCol("ID") : 0;
              
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);

        dodajUpis("DPO", datumFakt);
        dodajUpis("VALUTA", datumValuta);
        dodajUpis("DPOR", datumIsporuke);
        dodajUpis("RACUN", racun);
        dodajUpis("KOMTID", komitentId);
        dodajUpis("POSLOVNAID", poslovnaJedinicaId);
        dodajUpis("VOZILO", sifraVozila);
        dodajUpis("AVANS", uplataAvans);
        dodajUpis("PDV_DOD", pdvDodatak);
      

        // The header goes first because the item needs the header's ID; a failed header write
        // stops before any item is written.
        boolean rsPromet = insertTab("PROMET");
        if(!rsPromet) return false;

        // nadjiNomId
        nomenId = Procedure.nadjiNomenId(barKod);
        // nadjise PROMET_ID na osnovu DOK
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        // The header is read again to obtain its ID, which is new when the header was just
        // created.
        CursorTableModel rsPrometID = readTab("PROMET");
        boolean pro = !rsPrometID.isEmpty();
        prometId = pro ? rsPrometID.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        dodajUpis("NOMENID", nomenId);
        dodajUpis("KOL", kolicina);

        dodajUpis("MALCEN", nomenklaturnaCijena);
        
        // RABVEL gets the combined percent with the promotional option; REDRABAT and AKC_RABAT
        // keep the two parts apart for reading back.
        if(opcijaAkcijskiRabat)
             dodajUpis("RABVEL", ukupniRabatProcenat);
        else
             dodajUpis("RABVEL", rabatProcenat);
        dodajUpis("REDRABAT", redovanRabatProcenat);
        dodajUpis("AKC_RABAT", akcRabatProcenat);
        dodajUpis("IZNOSRAB", rabatVrijednost);
        dodajUpis("PDV", porezProcenat);
      
         // The gross amount is price times quantity rounded to cents: 25.00 × 4 gives 100.00.
         dodajUpis("IZNMALD", NumberUtil.round(nomenklaturnaCijena*kolicina,2));
            
        // Type V stores VAT added on top of the net amount, while M and P store the VAT contained
        // in the price (porezM). M and P also take VAT out of the margin: for example, net 80.00,
        // purchase 60.00 and VAT 11.62 give a margin of 8.38 for M, and 20.00 for V.
        if (txtSkladisteVrsta.getText ().trim ().equalsIgnoreCase ("V"))
        {
            dodajUpis("IZPDV", porezVrijednost);
           rucVrijednost = prodajniIznos-nabavniIznos;
        }
        if(txtSkladisteVrsta.getText ().trim ().equalsIgnoreCase ("M"))
            {
            dodajUpis("IZPDV", NumberUtil.round(porezM, 2));
            rucVrijednost = prodajniIznos-nabavniIznos-porezVrijednost;
        }
                if(txtSkladisteVrsta.getText ().trim ().equalsIgnoreCase ("P"))
            {
            dodajUpis("IZPDV", NumberUtil.round(porezM, 2));
            rucVrijednost = prodajniIznos-nabavniIznos-porezVrijednost;
        }
        dodajUpis("IZNRAZD", rucVrijednost);

        // The purchase amount is stored rounded; IZNFAKT uses nabavniIznos, which the price step
        // computed without rounding.
        dodajUpis("IZND", NumberUtil.round(nabavnaCijena*kolicina,2));
        dodajUpis("NABCEN", nabavnaCijena);
        dodajUpis("FAKTCEN", nabavnaCijena);
        dodajUpis("IZNFAKT", nabavniIznos);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("POREZID", porezId);

                 // Logs store their kolobroj and its ordinal, and boards store pieces and
                 // dimensions; plain goods store neither.
                 if(trupac)
         {
             dodajUpis("KOLOBROJ", koloBroj);
             dodajUpis("RBRKOLOB", redniKoloBroj);
         }
         if(daska)
         {
              dodajUpis("BRKOM", brojKomada);
              dodajUpis("DUZINA", duzina);
              dodajUpis("SIRINA", sirina);
              dodajUpis("DEBLJINA", debljina);
         }

        boolean res1 = insertTab("PROMETS");

        // automatska nivelacija kad se cijena razlikuje od prodajne
        if (Opcije.ni_izlaz)
        {
              // A price change is recorded only when the option is on, the warehouse is not of
              // type P, the typed price differs from the article's current price in Procedure, and
              // the article is not of product kind "U"; the type P branch does nothing.
              if(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P")); // za skladiste P nema nivelacije
              else if(nomenklaturnaCijena != Procedure.pom_prodajna_cena) // Ako cijene ne odgovaraju
              {
                if(!nomenProizvod.equalsIgnoreCase("U"))
                  {
                          automatskaNivelacija();
                  }
           }
        }
        // Refreshes the list so that the new item appears.
        onShow();

        return res1;
    }

    /**
     * Deletes the current item after a stock check. The linked item of the NI price-change
     * document is deleted as well, and the whole document is deleted when the list holds no rows.
     * Returns the result of the item delete, or false when the stock check fails.
     */
    public boolean brisanje() 
    {
        // broj NI dokumenta vezanog za ovaj promet
       int NI_dok = 0;
       // The number of the linked NI document is read from the header before anything is deleted.
       if (Opcije.ni_izlaz)
       {
            dodajUslov("ID", prometId);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
       }
        boolean result1 = false;
        // The stock check runs for a delete ("B") with the item's quantity and gross amount; on
        // failure nothing is deleted, and focus goes back to the item number and then to the
        // article.
        result1 = Procedure.lagerKontrola(this, skladisteId, godina,0, nomenId, vrstaPromjene, kolicina, nomenklaturnaCijena, NumberUtil.round(nomenklaturnaCijena*kolicina,2), "B");
        if (!result1)
        {
            SwingUtil.setFocusTo(txtRedniBrojStavke, true);
            SwingUtil.setFocusTo(txtSifraArtikla, true);
            return false;
        }
        
       // prije brisanja stavka se upisuje sa SIFKOR javnog korisnika
        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        dodajUpis("SIFKOR", Procedure.kor_javna);
 
        insertTab("promets");
        
        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        boolean res = deleteTab("PROMETS");
        // The NI document's item with the same item number is deleted as well, found through the
        // NI header for this warehouse, year and PRSID.
        if (Opcije.ni_izlaz && NI_dok != 0)
        {
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsId);
            CursorTableModel rs = readTab ("promet");

            int promIdNi = ! rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
            if (promIdNi != 0)
            {
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBrojStavke);
                dodajUpis("SIFKOR", Procedure.kor_javna);

                 insertTab("promets");
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBrojStavke);
                deleteTab("promets");
            }
        }
        // When the list model has no rows, the document header is deleted too.
        if(mdlSpisak.getRowCount()== 0) brisanjeDok();
        
       podesiSaldo();
        return res;
    }
    
     /**
      * Deletion goes ahead only for an item that exists and only after the user confirms; the
      * inherited handler then performs the delete.
      */
     @Override
     public void deletePressed(Component aControl)
    {
        citanjeStavke();
        if(!stavkaPronadjena) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavka \"" + redniBrojStavke +"\"");
        if(!potvrda) return;
        super.deletePressed(aControl);
    }


      /**
       * Hides every label and field of the size row; the document step calls it for warehouses
       * that are neither log nor board kind.
       */
      private void trupciRedSetUnvisible()

      {
        lblKolobroj.setVisible(false);
        lblBrojKomada.setVisible(false);
        lblDuzina.setVisible(false);
        lblPrecnik.setVisible(false);

        lblSirina.setVisible(false);
        lblDebljina.setVisible(false);

        txtKolobroj.setVisible(false);
        txtRedniKoloBroj.setVisible(false);
        txtBrojKomada.setVisible(false);
        txtDuzina.setVisible(false);

        txtPrecnik.setVisible(false);
        txtSirina.setVisible(false);
        txtDebljina.setVisible(false);
      }
      /**
       * Shows the whole size row but enables only the inputs that belong to the warehouse kind.
       * Logs take kolobroj, length and diameter; boards take pieces, length, width and thickness.
       * Disabled fields are made transparent so they read as display-only.
       */
      private void trupciRedSetVisible( )

      {
        if (trupac){
            lblKolobroj.setVisible(true);
            lblBrojKomada.setVisible(true);
            lblDuzina.setVisible(true);
            lblPrecnik.setVisible(true);

            lblSirina.setVisible(true);
            lblDebljina.setVisible(true);

            
            txtKolobroj.setVisible(true);
            txtKolobroj.setEnabled(true);
            txtKolobroj.setOpaque(true);

            
            txtRedniKoloBroj.setVisible(true);
            
            txtBrojKomada.setVisible(true);
            txtBrojKomada.setEnabled(false);
            txtBrojKomada.setOpaque(false);
          
            txtDuzina.setVisible(true);
            txtDuzina.setEnabled(true);
            txtDuzina.setOpaque(true);

            txtPrecnik.setVisible(true);
            txtPrecnik.setEnabled(true);
            txtPrecnik.setOpaque(true);

            txtSirina.setVisible(true);
            txtSirina.setEnabled(false);
            txtSirina.setOpaque(false);

            txtDebljina.setVisible(true);
            txtDebljina.setEnabled(false);
            txtDebljina.setOpaque(false);
        }
        if(daska)
        {
            lblKolobroj.setVisible(true);
            lblBrojKomada.setVisible(true);
            lblDuzina.setVisible(true);
            lblPrecnik.setVisible(true);

            lblSirina.setVisible(true);
            lblDebljina.setVisible(true);

            
            txtKolobroj.setVisible(true);
            txtKolobroj.setEnabled(false);
            txtKolobroj.setOpaque(false);

            
            txtRedniKoloBroj.setVisible(true);
            
            txtBrojKomada.setVisible(true);
            txtBrojKomada.setEnabled(true); // za dasku se unosi broj komada
            txtBrojKomada.setOpaque(true);
          
            txtDuzina.setVisible(true);
            txtDuzina.setEnabled(true);
            txtDuzina.setOpaque(true);

            txtPrecnik.setVisible(true);
            txtPrecnik.setEnabled(false);
            txtPrecnik.setOpaque(false);

            txtSirina.setVisible(true);
            txtSirina.setEnabled(true);
            txtSirina.setOpaque(true);

            txtDebljina.setVisible(true);
            txtDebljina.setEnabled(true);
            txtDebljina.setOpaque(true);
        }
    }

    /**
     * Validates the form fields that come before the given control, reads the
     * related records and fills in the dependent fields.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Each section validates one field and returns true as soon as the given control is
        // reached, so a call for a later field re-checks every earlier one in screen order. A
        // failed check shows a message, moves focus to the faulty field and returns false. The
        // warehouse field itself has nothing before it to check.
        if (aControl == txtSifraSkladista) {
            return true;
        }
        // The screen must be read first, because every check below works on the fields saEkrana
        // fills.
        saEkrana();
        if (sifraSkladista == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkladista);
            return false;
        }
//nalazim id skladista
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(skladisteId);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrstaPromjene);
        paramsUpdate.add(dokument);
        paramsUpdate.add(prsId);
        // An empty warehouse name or type means the lookup listeners found no SKLA row for the
        // code.
        if (txtSkladisteNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkladista);
            return false;
        }
        if (txtSkladisteVrsta.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifraSkladista);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraSkladista);
            final CursorTableModel rsSklaID = readTab("SKLA");

            // The warehouse id is refreshed on every call, so later queries follow a changed code.
            skladisteId = !rsSklaID.isEmpty() ? rsSklaID.getIntAtCol("ID") : 0;

            dodajUslov("SIFRA", sifraSkladista);
            final CursorTableModel rsDaskaTrupac = readTab("SKLA");

            boolean result = !rsDaskaTrupac.isEmpty();
            // TRUPAC and DASKA are read from the same SKLA row; with no row, both are false and
            // the item is treated as plain goods.
            trupac = result ? rsDaskaTrupac.getBoolEunAtCol("TRUPAC").booleanValue() : false;
            daska = result ? rsDaskaTrupac.getBoolEunAtCol("DASKA").booleanValue() : false;

            // Focusability must match the traversal policy. For logs, quantity, price and discount
            // come from the kolobroj receipt, so those fields are skipped. Boards use every field
            // except kolobroj and diameter, and plain goods skip all size fields.
            if (this.trupac == true) {
                this.txtKolicina.setFocusable(false);
                this.txtNomenklaturnaCijena.setFocusable(false);
                this.txtAkcijskiRabat.setFocusable(false);
                this.txtRabatProcenat.setFocusable(false);
                this.txtRabatVrijednost.setFocusable(false);
                this.txtRadiFokusa.setFocusable(false);
                this.txtKolobroj.setFocusable(true);
                this.txtBrojKomada.setFocusable(false);
                this.txtDuzina.setFocusable(true);
                this.txtPrecnik.setFocusable(true);
                this.txtSirina.setFocusable(false);
                this.txtDebljina.setFocusable(false);
            }
            if (this.daska == true) {

                this.txtKolobroj.setFocusable(false);
                this.txtBrojKomada.setFocusable(true);
                this.txtDuzina.setFocusable(true);
                this.txtPrecnik.setFocusable(false);
                this.txtSirina.setFocusable(true);
                this.txtDebljina.setFocusable(true);
                this.txtKolicina.setFocusable(true);
                this.txtNomenklaturnaCijena.setFocusable(true);
                this.txtAkcijskiRabat.setFocusable(true);
                this.txtRabatProcenat.setFocusable(true);
                this.txtRabatVrijednost.setFocusable(true);
                this.txtRadiFokusa.setFocusable(true);
            }
            if (this.daska == false && this.trupac == false) {
                this.txtKolobroj.setFocusable(false);
                this.txtBrojKomada.setFocusable(false);
                this.txtDuzina.setFocusable(false);
                this.txtPrecnik.setFocusable(false);
                this.txtSirina.setFocusable(false);
                this.txtDebljina.setFocusable(false);
                this.txtKolicina.setFocusable(true);
                this.txtNomenklaturnaCijena.setFocusable(true);
                this.txtAkcijskiRabat.setFocusable(true);
                this.txtRabatProcenat.setFocusable(true);
                this.txtRabatVrijednost.setFocusable(true);
                this.txtRadiFokusa.setFocusable(true);
            }
        }

        // Reaching the movement-type field pre-fills "IZ" and selects it, unless a caller supplied
        // the type through the second constructor.
        if (aControl == txtVrstaPromjene) {
            if (this.drugiKonstruktor != true) {
                this.txtVrstaPromjene.setText("IZ");
                this.txtVrstaPromjene.selectAll();
            }
            return true;
        }
        if (vrstaPromjene.equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrstaPromjene);
            return false;
        } else if (txtVrstaPromjeneNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + com.pellevex.basetools.util.Nazivi.Promjena(false) + " IZ,IT,IP,PK,MN,GR,TI,KA !");
            SwingUtil.setFocusTo(txtVrstaPromjene);
            return false;
        }

//----------------------------------------------------------------------
        if (aControl == txtDokument) {
            // The size row is shown or hidden when the document number is reached, since by then
            // the warehouse flags are known.
            if (this.trupac == true || this.daska == true) {
                this.trupciRedSetVisible();
            } else {
                this.trupciRedSetUnvisible();
            }
            dodajUslov("VRSTA", vrstaPromjene);
            final CursorTableModel rs = readTab("vrsta");
            final String strana = !rs.isEmpty() ? rs.getStringAtCol("STRANA") : "";
            // Only types on the issue side (STRANA "I"), or PK or KA, are meant for this window.
            // Otherwise a message is shown and focus moves back, but the step still returns true.
            if (strana.equalsIgnoreCase("I") == false && "PK".equalsIgnoreCase(vrstaPromjene) == false 
                    && "KA".equalsIgnoreCase(vrstaPromjene) == false) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI !");
                SwingUtil.setFocusTo(txtVrstaPromjene, true);
            }
            // The document browser is bound again with the current warehouse, year and type so
            // that it lists this warehouse's documents.
            KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene, prsId, potvrda);
            ArrayList<Object> paramDok = new ArrayList<Object>();
            paramDok.add(skladisteId);
            paramDok.add(vrstaPromjene);
            // Proposes the first free document number for this warehouse and movement type.
            PrviSlobodanBrojListener.pronadji(txtDokument, "PROMET", "DOK", " where  SKLAID=? AND VRPROM=?", paramDok);

            return true;

        } else if (dokument == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDokument);
            return false;
        }

//----------------------------------------------------------------------
        if (aControl == txtDatumFakt) {
            return true;
        } else if (datumFakt == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
            SwingUtil.setFocusTo(txtDatumFakt);
            return false;
        }

//----------------------------------------------------------------------      
        if (aControl == txtDatumIsporuke) {
            // When leaving the invoice date, the old and new values go to Procedure.izmjeniDatum
            // together with slogPronadjen. The stari_ copy is then advanced so the same change is
            // not passed twice. The same pattern follows for the other header fields.
            Procedure.izmjeniDatum(slogPronadjen, txtDatumFakt, stari_datumFakt, datumFakt, "PROMET", "DPO", paramsUpdate);
            this.stari_datumFakt = datumFakt;
            return true;
        } else if (datumIsporuke == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDatumIsporuke);
            return false;
        }
//----------------------------------------------------------------------
        if (aControl == txtDaniZaValutu) {
            Procedure.izmjeniDatum(slogPronadjen, txtDatumIsporuke, stari_datumIsporuke, datumIsporuke, "PROMET", "DPOR", paramsUpdate);
            this.stari_datumIsporuke = datumIsporuke;
            return true;
        }
        // The due date is derived when days are given: 30 days add 30 × 86,400,000 ms. The 24L
        // forces long arithmetic, because an int product overflows beyond 24 days (25 × 86,400,000
        // exceeds 2,147,483,647). datumFakt is non-null here because an earlier check requires it.
        daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(), 0);
        if (daniZaValutu != 0) {
            datumValuta = new Date(datumFakt.getTime() + daniZaValutu * 24L * 3600L * 1000L);
            txtDatumValuta.setText(Util.formatDate(datumValuta));
        }

//----------------------------------------------------------------------
        if (aControl == txtDatumValuta) {
            return true;
        } else if (datumValuta == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtDatumValuta);
            return false;
        }
//----------------------------------------------------------------------
        if (aControl == txtRacun) {
            Procedure.izmjeniDatum(slogPronadjen, txtDatumValuta, stari_datumValuta, datumValuta, "PROMET", "VALUTA", paramsUpdate);
            this.stari_datumValuta = datumValuta;
            return true;
        }

//----------------------------------------------------------------------
        if (aControl == txtSifraKomitenta) {
            // Leaving the invoice-number field passes the changed text to Procedure.izmjeniString.
            Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
            this.stari_racun = racun;
            return true;
        } else if (sifraKomitenta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta.");
            SwingUtil.setFocusTo(txtSifraKomitenta);
            return false;
        } else if (this.txtSifraKomitentaNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
            SwingUtil.setFocusTo(txtSifraKomitenta);
            return false;
        } else {

            //traze se komitenti
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKomitenta);
            final CursorTableModel rsKomtID = readTab("KOMT");

            komitentId = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("ID") : 0;
        }

//----------------------------------------------------------------------
        if (aControl == txtSifraPoslovneJedinice) {
            // The partner change is passed with both the code and the komitentId that is stored in
            // KOMTID.
            Procedure.izmjeniInteger(slogPronadjen, txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta, komitentId, "PROMET", "KOMTID", paramsUpdate);
            this.stara_sifraKomitenta = sifraKomitenta;
            return true;
        }
        // A business unit is optional; when one is given, it must belong to the chosen partner,
        // because the lookup filters on KOMTID as well.
        if (sifraPoslovnaJedinica != 0) {

            //vezuje usl za komt id i poslovne komt. trazi poslovne komt.
            dodajUslov("KOMTID", komitentId);
            dodajUslov("SIFRA", sifraPoslovnaJedinica);
            final CursorTableModel rsPoslovnaID = readTab("POSLOVNA");

            poslovnaJedinicaId = !rsPoslovnaID.isEmpty() ? rsPoslovnaID.getIntAtCol("ID") : 0;
            if (this.txtNazivPoslovneJedinice.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice.");
                SwingUtil.setFocusTo(txtSifraPoslovneJedinice, true);
                return false;
            }
        }
//----------------------------------------------------------------------        
        if (aControl == txtVozilo) {
            Procedure.izmjeniInteger(slogPronadjen, txtSifraPoslovneJedinice, stara_sifraPoslovnaJedinica, sifraPoslovnaJedinica, poslovnaJedinicaId, "PROMET", "POSLOVNAID", paramsUpdate);
            this.stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica;
            return true;
        }

//----------------------------------------------------------------------
        if (sifraVozila != 0) {
            if (txtVoziloNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
        }
//----------------------------------------------------------------------        
        if (aControl == txtAvans) {
            // The vehicle is stored by its code, so 0 is passed as the id argument.
            Procedure.izmjeniInteger(slogPronadjen, txtVozilo, stara_sifraVozila, sifraVozila, 0, "PROMET", "VOZILO", paramsUpdate);
            this.stara_sifraVozila = sifraVozila;
            return true;
        }

//----------------------------------------------------------------------
        if (aControl == txtPdvDN) {
            // Leaving the advance field passes the changed amount to Procedure.izmjeniDouble.
            Procedure.izmjeniDouble(slogPronadjen, txtAvans, stara_uplataAvans, uplataAvans, "PROMET", "AVANS", paramsUpdate);
            this.stara_uplataAvans = uplataAvans;
            return true;
        }
        // Any text other than D or N in the VAT flag blocks every later field.
        if (("D".equalsIgnoreCase(txtPdvDN.getText()) == false) && ("N".equalsIgnoreCase(txtPdvDN.getText()) == false)) {
            SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
            SwingUtil.setFocusTo(txtPdvDN, true);
            return false;
        }

//----------------------------------------------------------------------
        if (aControl == txtPdvDodatak) {
            return true;
        }

//----------------------------------------------------------------------

        final ArrayList<Object> paramRbr = new ArrayList<Object>();
        paramRbr.add(prometId);
        // Leaving the VAT supplement stores it and proposes the first free item number for this
        // header.
        if (aControl == txtRedniBrojStavke) {
            Procedure.izmjeniString(slogPronadjen, txtPdvDodatak, stari_pdvDodatak, pdvDodatak, "PROMET", "PDV_DOD", paramsUpdate);
            this.stari_pdvDodatak = pdvDodatak;
            PrviSlobodanBrojListener.pronadji(txtRedniBrojStavke, "PROMETS", "RBR", " where  PROMETID=?", paramRbr);
            return true;
        } else if (redniBrojStavke == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke.");
            SwingUtil.setFocusTo(txtRedniBrojStavke);
            return false;
        }

//----------------------------------------------------------------------   
        if (aControl == txtSifraArtikla) {
            KeyListeners.poveziBrowseArtikal(txtSifraArtikla, application, skladisteId, godina, potvrda);
            return true;
        }if ((this.trupac == false && this.daska == false || this.daska == true) && barKod.equalsIgnoreCase("0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
            SwingUtil.setFocusTo(txtSifraArtikla);
            return false;
        } else {
            // The article ID and tax id come from NOMEN by code, and the tax percent is read from
            // POREZ only when the VAT flag is "D".
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", barKod);
            final CursorTableModel rsNomenID = readTab("NOMEN");

            nomenId = !rsNomenID.isEmpty() ? rsNomenID.getIntAtCol("ID") : 0;
            porezId = !rsNomenID.isEmpty() ? rsNomenID.getIntAtCol("POREZID") : 0;
            if (pdvDN) {
                dodajUslov("ID", porezId);
                final CursorTableModel rsPorS = readTab("POREZ");

                porezProcenat = !rsPorS.isEmpty() ? rsPorS.getDoubleAtCol("PROCENAT") : 0;
                txtPorez.setText(porezProcenat + "");
            } else {
                porezProcenat = 0;
            }
        }
        // An item number already in the list cannot be entered again here; existing items are
        // reached through the list instead.
        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
            if (redniBrojStavke == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + redniBrojStavke + " \"  koji već postoji u dokumentu !");
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return false;
            }
        }

        // Without an article code, the article display is cleared so that the kolobroj receipt can
        // fill it later.
        if (aControl == txtKolobroj) {
            if (barKod.equalsIgnoreCase("0")) {
                txtSifraArtikla.setText("");
                txtSifraArtiklaIspis.setText("");
                txtSifraArtiklaJM.setText("");
                txtSifraArtiklaNaziv.setText("");
            }

            KeyListeners.browseKolobroj(txtKolobroj, nomenId, skladisteId, godina, application);
            return true;
        }if (koloBroj.length() == 0 && this.trupac == true) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite kolobroj.");
            SwingUtil.setFocusTo(txtKolobroj, true);
            return false;
        }

//----------------------------------------------------------------------          
        if (aControl == txtBrojKomada) {
            if (barKod.equalsIgnoreCase("0")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
                SwingUtil.setFocusTo(txtSifraArtikla);
                return false;
            } else if (daska) {

                nomenId = Procedure.nadjiNomenId(barKod);

                dodajUslov("ID", nomenId);
                final CursorTableModel rsSifraNomena = readTab("NOMEN");

                sifraArtikla = !rsSifraNomena.isEmpty() ? rsSifraNomena.getIntAtCol("SIFRA") : 0;
                nazivArtikla = !rsSifraNomena.isEmpty() ? rsSifraNomena.getStringAtCol("NAZIV") : "";
                jedinicaMjere = !rsSifraNomena.isEmpty() ? rsSifraNomena.getStringAtCol("JM") : "";
                nomenId = !rsSifraNomena.isEmpty() ? rsSifraNomena.getIntAtCol("ID") : 0;
                txtSifraArtikla.setText("" + sifraArtikla);
                txtSifraArtiklaIspis.setText("" + sifraArtikla);
                txtSifraArtiklaNaziv.setText(nazivArtikla);
                txtSifraArtiklaJM.setText(jedinicaMjere);

                dodajUslov("SKLAID", skladisteId);
                dodajUslov("NOMENID", nomenId);
                final CursorTableModel rsDaskaLager = readTab("LAGER");

                zalihe = !rsDaskaLager.isEmpty() ? NumberUtil.round(rsDaskaLager.getDoubleAtCol("KOLUL") - rsDaskaLager.getDoubleAtCol("KOLIZ") - rsDaskaLager.getDoubleAtCol("KOLREZ"), 3) : 0;
                txtZalihe.setText(zalihe + "");

                dodajUslov("SKLAID", skladisteId);
                dodajUslov("NOMENID", nomenId);
                final CursorTableModel rsDaskaCijena = readTab("CENOVNIK");

                nabavnaCijena = !rsDaskaCijena.isEmpty() ? rsDaskaCijena.getDoubleAtCol("NABCENA") : 0;
                nomenklaturnaCijena = !rsDaskaCijena.isEmpty() ? rsDaskaCijena.getDoubleAtCol("PRODCENA") : 0;
                if (this.txtSkladisteVrsta.getText().trim().equals("P")) {
                    Procedure.cenaNomen(nomenId, skladisteId, godina, this.txtSkladisteVrsta.getText().trim());
                    nabavnaCijena = Procedure.pom_nabavna_cena;
                    nomenklaturnaCijena = Procedure.pom_prodajna_cena;
                }
                txtNabavnaCijena.setText(nabavnaCijena + "");
                txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
            }

            return true;
        }

//----------------------------------------------------------------------        
        if (aControl == txtDuzina) {
            if (trupac) {

                final ArrayList<Object> paramKoloBroj = new ArrayList<Object>();
                paramKoloBroj.add(this.koloBroj);

                CursorTableModel koloBrojUlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBUL FROM promet AS P "
                        + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                        + "LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM "
                        + "WHERE KOLOBROJ=? AND STRANA ='U'", paramKoloBroj);

                CursorTableModel koloBrojIzlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBIZ FROM promet AS P "
                        + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                        + "LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM "
                        + "WHERE KOLOBROJ=? AND STRANA ='I'", paramKoloBroj);

                ulazniKoloBroj = (!koloBrojUlaz.isEmpty() ? koloBrojUlaz.getIntAtCol("RBKOLOBUL") : 0);
                izlazniKoloBroj = (!koloBrojIzlaz.isEmpty() ? koloBrojIzlaz.getIntAtCol("RBKOLOBIZ") : 0);

                if (ulazniKoloBroj == izlazniKoloBroj) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet.");
                    SwingUtil.setFocusTo(txtKolobroj, true);
                    return false;
                } else {
                    this.txtRedniKoloBroj.setText(String.valueOf(ulazniKoloBroj));
                    // Quantity, article, tax, dimensions and prices are copied from the first row
                    // stored under the kolobroj, so the issue repeats the receipt's figures.
                    CursorTableModel rsKoloBroj = (CursorTableModel) DataCollector.prikupiPodatkeZa("select * from PROMETS left outer join promet on promet.id = promets.prometid where KOLOBROJ = ? ", paramKoloBroj);

                    kolicina = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("KOL") : 0;
                    nomenId = !rsKoloBroj.isEmpty() ? rsKoloBroj.getIntAtCol("NOMENID") : 0;
                    porezId = !rsKoloBroj.isEmpty() ? rsKoloBroj.getIntAtCol("POREZID") : 0;
                    duzina = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("DUZINA") : 0;
                    precnik = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("PRECNIK") : 0;
                    nabavnaCijena = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("NABCEN") : 0;
                    nomenklaturnaCijena = !rsKoloBroj.isEmpty() ? rsKoloBroj.getDoubleAtCol("MALCEN") : 0;
                    if (this.txtSkladisteVrsta.getText().trim().equals("P")) {
                        Procedure.cenaNomen(nomenId, skladisteId, godina, this.txtSkladisteVrsta.getText().trim());
                        nabavnaCijena = Procedure.pom_nabavna_cena;
                        nomenklaturnaCijena = Procedure.pom_prodajna_cena;
                    }
                    dodajUslov("ID", (!rsKoloBroj.isEmpty() ? nomenId : Procedure.nadjiNomenId(barKod)));
                    final CursorTableModel rsNomen = readTab("NOMEN");

                    sifraArtikla = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("SIFRA") : 0;
                    nazivArtikla = !rsNomen.isEmpty() ? rsNomen.getStringAtCol("NAZIV") : "";
                    jedinicaMjere = !rsNomen.isEmpty() ? rsNomen.getStringAtCol("JM") : "";
                    nomenId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;
                    txtSifraArtikla.setText("" + sifraArtikla);
                    txtSifraArtiklaIspis.setText("" + sifraArtikla);
                    txtSifraArtiklaNaziv.setText(nazivArtikla);
                    txtSifraArtiklaJM.setText(jedinicaMjere);
                    txtNabavnaCijena.setText("" + nabavnaCijena);
                    txtKolicina.setText(kolicina + "");
                    // The stock field shows the log's own quantity, because a log is issued whole.
                    txtZalihe.setText(kolicina + "");
                    txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
                    txtProdajnaCijena.setText(nomenklaturnaCijena + "");
                    txtProdajniIznos.setText(NumberUtil.round(nomenklaturnaCijena * kolicina, 2) + "");

                    dodajUslov("ID", porezId);
                    final CursorTableModel rsPorez = readTab("POREZ");

                    porezProcenat = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;
                    if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                        // VAT contained in a gross price is price × quantity × rate / (100 +
                        // rate): at 17%, 117.00 × 1 × 17 / 117 gives 17.00.
                        porezM = nomenklaturnaCijena * kolicina * porezProcenat / (100 + porezProcenat);
                    }
                    if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                        porezM = 0;
                    }

                    txtPorezVrijednost.setText(NumberUtil.round(porezM, 2) + "");
                }

            }
            return true;
        } else {
            // For any warehouse kind, reaching the diameter field passes once everything before it
            // is valid.
            if (aControl == txtPrecnik) {
                return true;
            }
        }

//----------------------------------------------------------------------
        if (aControl == txtSirina) {
            return true;
        }
//----------------------------------------------------------------------
        if (aControl == txtDebljina) {

            return true;
        }
        // Board quantity is its volume: pieces × length in metres × width/100 × thickness/100,
        // since width and thickness are entered in centimetres. For example, 10 × 4 × 0.20 × 0.05
        // gives 0.4, shown rounded to three decimals.
        if (aControl == txtKolicina) {
            if (this.daska) {
                this.kolicina = this.brojKomada * ((this.duzina * (sirina / 100) * (debljina / 100)));
                this.txtKolicina.setText(com.pellevex.util.NumberUtil.round(this.kolicina, 3) + "");
            }
            // A type P warehouse always takes the price from Procedure.cenaNomen, over any typed
            // value.
            if (this.txtSkladisteVrsta.getText().trim().equals("P")) {
                Procedure.cenaNomen(nomenId, skladisteId, godina, this.txtSkladisteVrsta.getText().trim());

                nomenklaturnaCijena = Procedure.pom_prodajna_cena;
                txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
                SystemOut.println("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW " + nomenklaturnaCijena);
            }
            return true;
        }

//----------------------------------------------------------------------
        if (aControl == txtNomenklaturnaCijena) {
            if (barKod.equalsIgnoreCase("0")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
                SwingUtil.setFocusTo(txtSifraArtikla);
                return false;
            } else if (kolicina == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite kolicinu artikla.");
                SwingUtil.setFocusTo(txtKolicina);
                return false;
            } else if (oznakaArtikla.equals("-") == false && zalihe < kolicina) {
                if (Opcije.zal_plus && nomenProizvod.equalsIgnoreCase("U") == false) {
                    if ("PK".equalsIgnoreCase(vrstaPromjene) || "SI".equalsIgnoreCase(vrstaPromjene)) {
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu kolicinu na lageru.");
                        SwingUtil.setFocusTo(txtKolicina);
                        return false;
                    }
                }
            }
            // The purchase amount is taken from the current purchase price, and both discount
            // fields are reset to 0 for the steps that follow.
            this.nabavniIznos = this.kolicina * this.nabavnaCijena;
            this.txtRabatProcenat.setText("0");
            this.txtRabatVrijednost.setText("0");
            return true;
        }
//-------------------------------------------------------------------------------
        if (nomenklaturnaCijena == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu artikla.");
            SwingUtil.setFocusTo(txtNomenklaturnaCijena);
            return false;
        }
        // When a non-P warehouse's price differs from the list price, the user is told about the
        // coming automatic price change if that option applies. The list price is then set to the
        // typed one, so the notice appears only once per change.
        if (this.txtSkladisteVrsta.getText().trim().equals("P") == false && nomenklaturnaCijena != nomenklaturnaCijenaCjenovnik) {

            if (Opcije.ni_izlaz && this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") == false && nomenProizvod.equalsIgnoreCase("U") == false) {
                SwingUtil.prikaziNeispravanUnos(this, "" + Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");
            }
            nomenklaturnaCijenaCjenovnik = nomenklaturnaCijena;
            txtNomenklaturnaCijena.setText(nomenklaturnaCijena + "");
        }
        // The gross amount is price times quantity, and the unit price it gives back is the list
        // price itself; the discount fields are cleared for new input.
        if (aControl == txtAkcijskiRabat) {
            prodajniIznos = nomenklaturnaCijena * kolicina;
            prodajnaCijena = prodajniIznos / kolicina;

            //----------------------------------------------------------
            txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2) + "");
            txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");
            txtRabatProcenat.setText("");
            txtRabatVrijednost.setText("");

            return true;
        }
        if (aControl == txtRabatProcenat) {
            return true;
        }
        // Without the promotional option, the discount is quantity × price × percent / 100: 4 × 25
        // × 10 / 100 gives 10.00. With the option, the regular percent applies first and the
        // promotional percent applies to the rest. On 100.00 with 10% and 5%, that gives 10.00 +
        // 4.50 = 14.50, which is a combined 14.5%.
        if (aControl == txtRabatVrijednost) {
            if (this.opcijaAkcijskiRabat == false) {
                rabatVrijednost = kolicina * nomenklaturnaCijena * rabatProcenat / 100;
                txtRabatVrijednost.setText(NumberUtil.round(rabatVrijednost, 2) + "");
            }
            if (this.opcijaAkcijskiRabat == true) {
                double iznosRedovnogRabata = NumberUtil.round(kolicina * nomenklaturnaCijena * redovanRabatProcenat / 100, 2);
                double iznosAkcRabata = NumberUtil.round((kolicina * nomenklaturnaCijena - iznosRedovnogRabata) * akcRabatProcenat / 100, 2);

                rabatVrijednost = NumberUtil.round(iznosRedovnogRabata + iznosAkcRabata, 2);

                txtRabatVrijednost.setText(NumberUtil.round(rabatVrijednost, 2) + "");

                ukupniRabatProcenat = NumberUtil.round((rabatVrijednost * 100) / (nomenklaturnaCijena * kolicina), 3);

            }
            return true;

        }

//---------------------------------------------------------------------
        if (aControl == txtRadiFokusa) {
            if (this.opcijaAkcijskiRabat == false) {
                rabatProcenat = rabatVrijednost * 100 / (kolicina * nomenklaturnaCijena);
                txtRabatProcenat.setText(NumberUtil.round(rabatProcenat, 2) + "");
            }
            if (this.opcijaAkcijskiRabat == true) {
                ukupniRabatProcenat = NumberUtil.round((rabatVrijednost * 100) / (nomenklaturnaCijena * kolicina), 3);
            }
            prodajnaCijena = NumberUtil.round((prodajniIznos - rabatVrijednost) / kolicina, 2);
            prodajniIznos = NumberUtil.round(prodajniIznos - rabatVrijednost, 2);

            // For types M and P, VAT is taken out of the gross amount before discount; for type V
            // it is added on the net amount. At 17%, 22.5 × 4 × 17 / 100 gives 15.30.
            if (this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M") || this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P")) {
                if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                    porezM = nomenklaturnaCijena * kolicina * porezProcenat / (100 + porezProcenat);
                }
                if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                    porezM = 0;
                }
                txtPorezVrijednost.setText(NumberUtil.round(porezM, 2) + "");
            }
            if (this.txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {

                if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                    porezVrijednost = prodajnaCijena * kolicina * porezProcenat / 100;
                }
                if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                    porezVrijednost = 0;

                }

                txtPorezVrijednost.setText(NumberUtil.round(porezVrijednost, 2) + "");
            }

            txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2) + "");
            txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");
            return true;
        }
        return true;
    }

    /**
     * Lists the document's items newest first and adds hidden columns that podesiSaldo sums. For
     * types M and P, MALCEN is treated as VAT-inclusive: 117 × 1 × 100 / 117 gives a base of 100
     * and VAT of 17. For type V, VAT is added on the net amount: 100 − 10 gives 90, plus 15.30.
     */
    @Override
    public void onShow() {
            String sql = "select rbr as Rbr, nomen.sifra as Sif_art, nomen.naziv as Naziv_art, promets.kol as Kolicina,"
                    + " promets.malcen as Nom_cijena, promets.rabvel as Rabat_proc,"
                    + " promets.iznosrab as Rabat_vel, "
                    + " (((promets.malcen*promets.kol)-(promets.iznosrab))/( promets.kol)) as Cijena,"
                    + " (((promets.malcen*promets.kol)-(promets.iznosrab))) as UKUPNO, "
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',(( promets.MALCEN*promets.KOL*100)/(100+promets.PDV)),0) as bezRabataIpdv, "
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL)),0) as bezRabataIpdvV, "
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB),0) as Osnovica, "
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)),0) as OsnovicaV, "
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV))*(promets.PDV/100),0) as pdv1, "
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)*(promets.PDV/100)),0) as pdvV,"
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB)+((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)*(promets.PDV/100)),0) as zaUplatu,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)+((promets.MALCEN)*promets.KOL-promets.IZNOSRAB)*(promets.PDV/100)),0) as zaUplatuV,"
                    + " (promets.IZNMALD-promets.IZNOSRAB-promets.IZND-IF(skla.VRSTA_SKLADISTA='M',promets.IZPDV,0)) as RUC from promets "
                    + " left outer join nomen on nomen.id = promets.nomenid "
                    + " left outer join promet on promet.id = promets.prometid "
                    + " left outer join skla on skla.id = promet.sklaid "
                    + " where promet.sklaid=? and promet.vrprom=? and promet.dok=? order by rbr desc ";

            // Parameters follow the placeholder order: warehouse id, movement type, document.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(skladisteId);
            params.add(vrstaPromjene);
            params.add(dokument);
            mdlSpisak.setQuery(sql, params);
            configureTable();
            super.onShow();
    }

    /**
     * The model is set on the table only when it has rows; the totals columns are given zero width
     * so they stay in the model for podesiSaldo without being seen.
     */
    @Override
    protected void configureTable() {
         if (mdlSpisak.getRowCount() != 0) {
            getTable().setModel(mdlSpisak);
        }
        SwingUtil.setColumn(tblSpisak, "Rbr", 20, 30, 40);
        SwingUtil.setColumn(tblSpisak, "Sif_art", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "Naziv_art", 100, 250, 250);
        SwingUtil.setColumn(tblSpisak, "Kolicina", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Nom_cijena", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Rabat_proc", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Rabat_vel", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Cijena", 80, 110, 110);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "RUC", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "bezRabataIpdv", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "Osnovica", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "pdv1", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "zaUplatu", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "bezRabataIpdvV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "OsnovicaV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "pdvV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "zaUplatuV", 0,0,0);

        super.configureTable();
    }

    /**
     * After a successful save or delete, the list and totals are refreshed and the item fields are
     * cleared. Validation then runs up to the item number, which proposes the next free number,
     * and focus moves through the item number to the article.
     */
    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        txtZalihe.setText("");
        unosIspravanDo(txtRedniBrojStavke);
        SwingUtil.setFocusTo(txtRedniBrojStavke, true);
        SwingUtil.setFocusTo(txtSifraArtikla, true);
        super.posleUspeleAkcije();
    }

    /**
     * Sums the hidden columns of the list and fills the totals with the set that matches the
     * warehouse type; for any other type the totals are left as they were.
     */
    @Override
    public void podesiSaldo() {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Rabat", "RUC",
                        "bezRabataIpdvV", "OsnovicaV", "pdvV", "zaUplatuV", "bezRabataIpdv", "Osnovica", "pdv1", "zaUplatu"});

            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")){

                txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));
                double rabatV = NumberUtil.round(saldaKolona.get("Rabat"), 2);
                txtRabat.setText(rabatV + "");

                double vrijednostBezRabataBezPdv = NumberUtil.round(saldaKolona.get("bezRabataIpdvV"), 2);
                txtVrijednost.setText(vrijednostBezRabataBezPdv + "");

                double osnovicaV = NumberUtil.round(saldaKolona.get("OsnovicaV"), 2);
                txtOsnovica.setText(NumberUtil.round(osnovicaV, 2) + "");

                double pdvM = NumberUtil.round(saldaKolona.get("pdvV"), 2);
                txtPdv.setText(NumberUtil.round(pdvM, 2) + "");

                double zaUplatu = NumberUtil.round(saldaKolona.get("zaUplatuV"), 2);
                txtPlacanje.setText(NumberUtil.round(zaUplatu, 2) + "");

            }

            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") || txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")){

                txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));

                txtRabat.setText((NumberUtil.round(saldaKolona.get("Rabat"), 2)) + "");

                txtVrijednost.setText((NumberUtil.round(saldaKolona.get("bezRabataIpdv"), 2)) + "");

                txtOsnovica.setText((NumberUtil.round(saldaKolona.get("Osnovica"), 2)) + "");

                txtPdv.setText((NumberUtil.round(saldaKolona.get("pdv1"), 2)) + "");

                txtPlacanje.setText((NumberUtil.round(saldaKolona.get("zaUplatu"), 2)) + "");

            }
                super.podesiSaldo();

        super.podesiSaldo();
    }

    /**
     * Column 0 holds the item number. In edit mode focus goes to the article field; otherwise the
     * item is read for display through the listener on the article field.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRedniBrojStavke.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtSifraArtikla, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtSifraArtikla);
        }
        super.onItemSelect(aRow, aColumn, aEditMode);
    }

    /**
     * Deletes every item after a stock check, each time stamping the row with the common user code
     * and then deleting it. Items that fail the check get a message and stay. The header delete
     * and the list refresh then run after the loop whatever the item results were, and the result
     * of the last item is returned.
     */
    @Override
    public boolean brisanjeDok() {
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometId);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;
        dodajUslov("PROMETID", prometId);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        // A document with no items returns false, and nothing is deleted.
        if (!result) {
            return false;
        }
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;

            result = Procedure.lagerKontrola(this, skladisteId, godina, prsId, sifranW, vrstaPromjene, kolW, izndW, iznmaldW, "B");
            if (result) {
                dodajUslov("PROMETID", prometId);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", prometId);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu kolicinu na lageru.");
                SwingUtil.setFocusTo(txtRedniBrojStavke);
            }
        }
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        deleteTab("PROMET");
        onShow();
        return result;
    }

    /**
     * Deletion needs a document that exists and the user's confirmation; focus then returns to the
     * document number for the next entry.
     */
    @Override
    public void deleteDokPressed(Component control) {
        if (!citanje()) {
            return;
        }
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                "Dokument \"" + dokument + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDokument, true);
    }

    /**
     * Automatska nivelacija stavke kada se nomenklaturna cijena razlikuje od
     * tekuce cijene artikla koju vraca Procedure.cenaNomen.
     */
    protected boolean automatskaNivelacija() {
        Procedure.cenaNomen(nomenId, skladisteId, godina, txtSkladisteVrsta.getText().trim());
        double ni_stara = Procedure.pom_prodajna_cena;

        if ((nomenklaturnaCijena != ni_stara) && (kolicina != 0)) {
            // For returns (PK) the difference is reversed: the old price minus the new one,
            // instead of the new price minus the old one.
            boolean nivelacijaPovrata = vrstaPromjene.equalsIgnoreCase("PK");
            double ni_razlika = nivelacijaPovrata ? ni_stara - nomenklaturnaCijena : nomenklaturnaCijena - ni_stara;
            double ni_kol = kolicina;
            double ni_nabcen = nivelacijaPovrata ? ni_stara : nomenklaturnaCijena;
            String ni_tarifa = sifraPoreza;
            // The default NI number mixes the movement type's hash code with the document number:
            // "IZ" hashes to 2353, so document 5 gives 2353005. An NI number already stored on the
            // header, or else the first free NI number, replaces it.
            int ni_brojDokumenta = vrstaPromjene.hashCode() * 1000 + dokument;
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            dodajUslov("PRSID", prsId);
            CursorTableModel rs = findCol("promet", "NI_DOK");
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(skladisteId);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");

                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
                if (ni_dok_prvi != 0) {
                    ni_brojDokumenta = ni_dok_prvi;
                }
            }
            // The difference amount is quantity × price difference: 4 × (25 − 22) gives 12.00. Its
            // contained VAT, 12.00 × 17 / 117 = 1.74, is used only for VAT-registered companies
            // and type M warehouses.
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = (Procedure.pdv_preduzeca && txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) ? NumberUtil.round(ni_iznos_razlike * porezProcenat / (100 + porezProcenat), 2) : 0.0D;
            double ni_pdv = (Procedure.pdv_preduzeca && txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) ? porezProcenat : 0.0D;
            SystemOut.println("nivelacije--------2" + vrstaPromjene);
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsId);
            // When datumFakt is null, a date parsed from a constant string is written instead,
            // because the NI header needs a date.
            dodajUpis("DPO", datumFakt == null ? Util.strToDate("01.01.0001") : datumFakt);
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsId);
            // The NI header's ID is read back so that the price-change item can be written under
            // it, using the same item number as the source item.
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", redniBrojStavke);
            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", ni_kol);
            dodajUpis("STARA", nivelacijaPovrata ? nomenklaturnaCijena : ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", ni_tarifa);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);

            result = insertTab("promets");
            // The NI number is written onto the source document's header only when a new number
            // was used, so brisanje can later find the linked NI item.
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", skladisteId);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrstaPromjene);
                dodajUslov("DOK", dokument);
                dodajUslov("PRSID", prsId);
                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");
            }
        }
        return true;
    }

    /**
     * Opens the invoice report for the current document before the inherited print handling runs.
     */
    @Override
    public void printPressed(Component aControl) {
        IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifraSkladista, godina, vrstaPromjene, dokument, prsId, sifraPoslovnaJedinica);
        application.showFrame(form);
        super.printPressed(aControl);
    }


    /**
     * Opens the report or form named by aName. Most branches return at once; Opis, Rabat upis and
     * the renumbering branch fall through to the report check below. Report "fiskalni" goes to
     * stampaPos, and anything else goes to the inherited handler.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Istorija")) {
            application.showFrame(new IzlazIstorija(application, skladisteId, sifraSkladista, txtSkladisteNaziv.getText().trim(), txtSkladisteVrsta.getText().trim(), komitentId, sifraKomitenta,  txtSifraKomitentaNaziv.getText().trim(), nomenId, sifraArtikla, txtSifraArtiklaNaziv.getText().trim()));
            return;
        } else if (aName.equalsIgnoreCase("Analitika komitenta")) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifraKomitenta));
            return;
        } else if (aName.equalsIgnoreCase("Kartica")) {
            // The card report variant depends on whether a company option value equals a fixed
            // number.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1344.0) {
                application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifraSkladista, godina, sifraArtikla, sifraArtikla));
            } else {
                application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifraSkladista, godina, sifraArtikla, sifraArtikla));
            }
            return;
        } else if (aName.equalsIgnoreCase("Zalihe")) {
            application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifraArtikla, sifraArtikla));
            return;
        } else if (aName.equalsIgnoreCase("Artikal za kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, sifraArtikla, vrstaPromjene));
            return;
        } else if (aName.equalsIgnoreCase("Opis")) {
            PromIzlOpis form = new PromIzlOpis(application, prometId);
            application.showFrame(form);
        } else if(aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis form = new Rabat_upis(application, " PROMETS ",sifraSkladista, vrstaPromjene,redniBrojStavke,dokument, prs,prometId, txtRedniBrojStavke, txtDatumFakt);
            application.showFrame(form);
        } else if (aName.equalsIgnoreCase("Promet kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, 0, vrstaPromjene));
            return;
        } else if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return;
            } else {
                CursorTableModel rs;
                dodajUslov("PROMETID", this.prometId);
                rs = readTab("promets");
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(this.prometId);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }
                if (vrstaPromjene.equalsIgnoreCase("PU")) {
                    dodajUslov("SKLAID", skladisteId);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", prsId);
                    rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    int prometid1 = result ? rs.getIntAtCol("PROMETID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    rs = readTab("promets");
                    for (int i = 0; i < rs.getRowCount(); i++) {
                        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                        paramsUpdate.add(prometid1);
                        paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                        IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR",
                                " where PROMETID=? AND RBR=?", paramsUpdate);

                    }
                }
                onShow();
                podesiSaldo();
            }
        }
        // A document already marked STAMPANO asks before printing again; declining clears the
        // payment total and returns focus to the document number.
        if (aReport.equalsIgnoreCase("fiskalni")) {
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("PRSID", 0);
            dodajUslov("DOK", dokument);
            CursorTableModel rs = findCol("promet", "STAMPANO");
            boolean stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO").booleanValue() : false;
            if (stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dokument + "\" je VEĆ OŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtPlacanje.setText("0.0");
                    SwingUtil.setFocusTo(this.txtDokument, true);
                    return;
                }
            }
            stampaPos(true);
        } else {
            super.printPressed(aControl, aName, aReport);
        }
    }

    /**
     * Does nothing unless the service option is on. Otherwise the work-order dialog may set the
     * article code and sklaid1, and a cancel resets sklaid1 to 0.
     */
    protected void pozoviRadniNalog(int aKeyCode) {
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtSifraArtikla, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtSifraArtikla.setText(id.izabranaVrijednostRN());
        }else{
            sklaid1 = 0;
        }
    }

    // Shows fiscal printer error files and moves them into the "greske" folder.
    private void traziGresku() {
        // The error folder is FROM_FP for the flagged printer kinds and the base folder otherwise;
        // a missing folder just ends the poll tick.
        File file = new File(opcFiskalPutanja + (fisk_galeb || fisk_kimtek ?
                "FROM_FP/" : ""));
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File [] fList = file.listFiles();
        for (int i = 0; i < fList.length; i++) {
            if(fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")){
                String greska = FileRead.readFile(fList[i].getAbsolutePath());
                // The file-open error (#132) is moved without being shown. The timer is stopped
                // around the notice so no other poll tick runs while it is being shown.
                if (!greska.contains("(Greška #132): Cannot open file")) {
                    timer.stop();
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    timer.start();
                }
                // The copy is named from the hour, minute plus one and second plus one, each with
                // two digits: 14:05:09 gives Greska140610.err. The original is deleted only if the
                // copy succeeds.
                Date datumw = new Date();
                String uhvatiFajl = opcFiskalPutanja + (fisk_galeb || fisk_kimtek ?
                        "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                File fileGreske = new File(opcFiskalPutanja + (fisk_galeb || fisk_kimtek ?
                        "FROM_FP/" : "") + "greske");
                if (!fileGreske.exists()) {
                    fileGreske.mkdir();
                }
                if(CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)){
                    fList[i].delete();
                }
            }
        }
    }

    /**
     * Sends the current document to the fiscal printer when the fiscal option is on and the
     * payment total is nonzero. sDugmeta true means the call came from the button, which leaves
     * the total and focus as they are after printing.
     */
    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal) {
            return;
        }
        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        // The printer kinds are resolved the same way as in initComponents: first by the option
        // name's first two letters, then by the STAMPAC column of fis_lok when that row exists.
        if (opcKasaFiskal && !fisk_galeb) {
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_fm = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
        }

        double ukSaldo = NumberUtil.strToDoubleDef(txtPlacanje.getText().trim(), 0);
        if (ukSaldo == 0) {
            return;
        }
        // Returns (PK) print with negative quantities: a total of 150.00 becomes −150.00.
        int koef = ("PK".equalsIgnoreCase(vrstaPromjene)) ? -1 : 1;
        ukSaldo = ukSaldo * koef;

        // Except for type M warehouses, the partner must have a 13-character identification
        // number, a place and an address before anything is printed.
        if (!("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()))) {
            dodajUslov("ID", komitentId);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = (!c_komt.isEmpty()) ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = (!c_komt.isEmpty()) ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = (!c_komt.isEmpty()) ? c_komt.getStringAtCol("ADRESA") : "";

            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            } else if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            } else if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
        }

        double fiskGotovina = 0;
        double fiskVirman = 0;
        double fiskCek = 0;
        double fiskKartica = 0;
        int brojRacuna = dokument;
        int brojRacunaFisk = 1;
        boolean stampaj = false;
        // A positive total asks how it is paid. A negative one asks for the fiscal receipt being
        // refunded and its payment split; cancelling either leaves stampaj false.
        if (ukSaldo > 0) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, txtSkladisteVrsta.getText().equalsIgnoreCase("M"));
            if (id.execute()) {
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
            } else {
                txtPlacanje.setText("0");
            }
        } else {
            brojRacunaFisk = 1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                stampaj = true;
            }
        }

        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        boolean opcKasaFiskalCarina = false;
        // With summing on, lines are grouped by article code. Otherwise each item is printed in
        // item order, and for type M the net unit price replaces MALCEN when a discount exists.
        String select = (sumiraj_artikle)
                ? ((("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim())))
                ? "SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"
                + "(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB"
                : "SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,"
                + "(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB")
                : (opcKasaFiskalCarina ? (("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()))
                        ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,"
                        + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                        : "(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,"
                        + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB")
                : (("M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()))
                ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,"
                + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                : "(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,"
                + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"));
        String order_group = sumiraj_artikle
                ? " group BY N.SIFRA "
                : " order BY PS.RBR ";

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        skladisteId = result ? rs.getIntAtCol("ID") : 0;
        String opcijalalailaco = "";
        ArrayList<Object> params = new ArrayList<>();
        params.add(prometId);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                + select + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                + " FROM promet as P "
                + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + opcijalalailaco
                + " where P.ID = ? " + order_group;
        // These printer kinds get the whole document as one line of quantity ±1. Its price is the
        // absolute sum of net amount plus VAT, under a fixed article code and label. For IZ with a
        // negative total the quantity becomes −1.
        if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {
            koef = vrstaPromjene.equalsIgnoreCase("IZ") ? (ukSaldo < 0 ? -1 : koef) : koef;
            sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 * " + koef + "))KOL"
                    + ",ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,"
                    + "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                    + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                    + " FROM promet as P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                    + " where P.ID = ? GROUP BY P.DOK";
        }
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Nothing is sent unless the query returned rows and the user confirmed payment; when
        // sending fails, the window closes after a notice.
        if (data.getRowCount() > 0 && stampaj) {
            if (Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifraSkladista, params,
                    "M".equalsIgnoreCase(txtSkladisteVrsta.getText().trim()), skladisteId));
            else {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtPlacanje.setText("0");
                this.dispose();
                return;
            }

            if (!sDugmeta) {
                txtPlacanje.setText("0.0");
            }
        }
        if (!sDugmeta) {
            SwingUtil.setFocusTo(txtDokument, true);
            SwingUtil.setFocusTo(txtDatumFakt, true);
        }
    }

    /**
     * Opens the discount form for the current document. Each call also adds a focus listener that
     * selects the list row at rowCount − item number. With the list sorted newest first, five
     * items and item 2 give row 3, which is item 2.
     */
    protected void pozoviRabat(int aKeyCode) {
        Rabat_upis form = new Rabat_upis(application,
                " PROMETS ",
                sifraSkladista,
                vrstaPromjene,
                redniBrojStavke,
                dokument,
                prsId,
                prometId,
                txtDokument,
                txtDatumFakt,
                tblSpisak,
                false);
        application.showFrame(form);
        FocusAdapter fokus = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                tblSpisak.changeSelection(tblSpisak.getRowCount() - redniBrojStavke, 0, false, false);
            }
        };
        tblSpisak.addFocusListener(fokus);
    }

    @Override
    public void onClose() {
        // The fiscal error poll started at opening stops with the window.
        if (timer != null) {
            timer.stop();
        }
    }
}
