/*
 * Runs a touch-screen point-of-sale window. Each room is a tab, and each seating table in it is a
 * label placed from the stolovi rows and tinted by the open total of its RZ pre-invoice in
 * predrac/predracs. A mouse release on a locked table opens one of two inner ServisFrame windows.
 * The article window builds an order in kursorNaruceno and kursorProdato, saves it, or turns it
 * into a sale document with fiscal printing. The move window shifts marked rows from one table's
 * pre-invoice to another's. Both windows share scratch fields of this frame (dok, sto_dokument,
 * TABELA/TABELAS, the cursors, tempLabel), so call order matters and TABELA is reset to predrac
 * after every sale or reprint.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.DialogStornoRacuna;
import com.pellevex.basetools.ui.IzborKupcaIPlacanjaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborKomitentaTachKasa;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.File;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.osnova.ui.IzborDokumentaKasaStoDialog;
import java.util.Map;
import javax.swing.PopupFactory;

public class PrometKasaStoTouch extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Line value kol * malcen, recomputed per row in the article window's upis; stampaFisklane
     * declares a local of the same name, so it does not touch this field.
     */
    private double ukupno = 0d;
    /**
     * Database ID of the warehouse whose SIFRA is sifras, looked up in pronadjiSkladiste and again
     * before printing; 0 when no skla row matches. Nearly every query and key in the class uses
     * it.
     */
    private int sklaid = 0;
    /**
     * Customer ID resolved from the chosen customer code in printPressed; written into the sale
     * header and zeroed after fiscal printing in stampaFisklane.
     */
    private int komtid = 0;
    /**
     * Passed unchanged to IzborKomitentaTachKasa when the transfer (racunZ) bill asks for a
     * customer.
     */
    private Date DatumPovratPdv;
    private int sifrak = 0;
    /**
     * Sale document number picked by the free-number query in printPressed; also passed to the
     * customer dialog and used as the receipt number in fisk_ESIR mode.
     */
    private int malpromBrDok;
    /**
     * Number returned by DialogStornoRacuna for a non-fisk_ESIR storno bill; stampaFisklane uses
     * it as the fiscal number when the bill total is not positive.
     */
    private int brojStorniranogRacuna = 0;
    private int godina = 0;
    /**
     * Gate for fiscal printing. stampaFisklane always sets it true before use, and the fisk_ESIR
     * path sets it true once the payment dialog is confirmed.
     */
    boolean stampaj = false;

    private JPanel panelKartica;
    private JTabbedPane karticaNaruceno;
    private JTabbedPane karticaNarucenoStariSto;
    private JTabbedPane karticaNarucenoNoviSto;
    private JTabbedPane karticaProdato;
    private JTabbedPane karticeGrupa;
    private JTabbedPane karticeSala;
    private JTextField txtDok; //broj tekuceg dokumenta
    private JTextField txtRbr;
    private JLabelShadow lblSaldo1;
    private JLabelShadow lblKusur;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtRadiFokusa;

    private Popup popup;

    /**
     * Scratch article code shared by many methods: puniKursor, provjeriKursor and the
     * postavljanjeDugmeta* builders all read this field rather than a parameter, so it must be set
     * just before they are called.
     */
    int sifraArtikla = 0;
    /**
     * Number of the table currently opened for ordering, the DOK of its RZ pre-invoice; copied
     * into the first column of every new cursor row.
     */
    int sto_dokument = 0;
    /**
     * Source and target table numbers of a move. The mouse handler sets the source together with
     * sto_dokument when a table is opened, and sets the target when a table is released while a
     * move is pending.
     */
    private int sto_dokument_stari = 0;
    private int sto_dokument_novi = 0;
    private String bar = "";
    String nomenNaziv = "";
    double kol = 0d;
    int nomenid = 0;
    double malcen = 0d;
    double nomencen = 0d;
    int artikalProdatoKolicina = 0;
    /**
     * Last button that reached actionPerformed; a "stolovi;" command on it gets its colour
     * restored from the database on the next click.
     */
    private JButton zadnjeKliknuto;

    /**
     * The two main cursors share the column list built by kreirajKursor (DOK, SIFRA, NAZIV, KOL,
     * MALCEN, KORISNIK). kursorNaruceno drives the upper panel and upis, kursorProdato the lower
     * panel and ukSaldo. Both are replaced, not cleared, by kreirajKursor and the ciscenje
     * methods.
     */
    CursorTableModel kursorNaruceno = new CursorTableModel(); //naruceni artikli
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel(); //artikli stola iz kojeg se premjestaju ili razdvajaju
    CursorTableModel kursorProdato = new CursorTableModel(); //prodati artikli

    /**
     * Row vector reused by puniKursor/puniKursorNaruceno; its element order must match kolone.
     */
    Vector<Object> red = new Vector<>(); //red artikla
    /**
     * Column names shared by the cursors; the ciscenje methods build fresh empty cursors from it.
     */
    Vector<String> kolone = null;

    private JPanel jPanelNaruceno; //pokriva areu NARUCENO i tu ustvari tvori gumbice
    private JPanel jPanelPremjestanjeStaro; //pokriva areu za staro premjestanje
    private JPanel jPanelPremjestanjeNovo; //pokriva areu za novo premjestanje
    private JPanel jPanelProdato; //pokriva areu PRODATO i tu ustvari tvori gumbice
    private JPanel panelNarucenoRow;
    private JPanel panelProdatoRow;
    /**
     * Panel indices of the highlighted article's row, remembered while citajKursor draws so it can
     * scroll that row into view.
     */
    private int prodatoRow = 0;
    private int narucenoRow = 0;
    private int pozicijaScrollRow = 0;

    //Parametri kase
    private int smjena_kasa = 0;
    /**
     * Warehouse code passed to the constructor; pronadjiSkladiste and the print paths turn it into
     * sklaid.
     */
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    /**
     * Payment kind of the current document: "G" cash, "R" transfer, "K" card as set after a sale.
     * It chooses between promet and the kasa tables when receipt data is read, and is reset to "R"
     * after every bill or abort.
     */
    private String g_r = "G";
    /**
     * Output document kind. At construction it is "GR", which together with
     * TABELE_KASA_UMESTO_PROMET picks the kasa tables; the reprint in printPressed(Component)
     * changes it, and onClose deletes kontrola rows for this value.
     */
    private String izlaz_kasa = "GR";
    /**
     * VRPROM of every table pre-invoice in predrac; each table keeps one RZ header keyed by its
     * number in DOK.
     */
    private String predrac_vrprom = "RZ";
    /**
     * Number of the open table, written into predrac.DOK and the sale header's STO column and
     * shown in the title.
     */
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private double velcen = 0d;
    private double rabvel = 0d;
    private double iznosrab = 0d;
    private double pdv = 0d;
    private double izpdv = 0d;
    private int prsid = 0;
    private int prometid = 0;
    private int predracid = 0;
    private int porezid = 0;
    private String oznakaArtikla = "";
    private String proizvodSirovina = "";
    private double nabcen = 0d;
    private double nabiznos = 0d;
    private double razcen = 0d;
    private double iznrazd = 0d;
    /**
     * Fiscal printer modes decided in pronadjiSkladiste from options and the fis_lok row of this
     * computer; opcFiskalPutanja is the folder the printer exchange files live in.
     */
    boolean fisk_ESIR = false;
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    boolean stampano = false;
    /**
     * Set by the move button in the article window; while true, releasing a table opens the move
     * window for that table as target instead of opening it for ordering. The move window's
     * onClose clears it.
     */
    boolean premjestanjePokrenuto = false;

    /**
     * Fires every 50 ms in fiscal mode to run traziGresku; created only in pronadjiSkladiste.
     */
    Timer timer;
    /**
     * Keeps traziGresku from showing a second error message while one is being shown.
     */
    private boolean greskaPrikazana = false;
    /**
     * Logout timer. When it fires and neither inner window is visible, the user selection window
     * opens. Its listener stops it after each firing.
     */
    Timer timerOdjava;
    boolean opcKasaFiskal = false;
    int korisnik = 0;
    boolean storno = false;

    private JCheckBox checkStorno;
    private JCheckBox checkReprezentacija;
    private JCheckBox checkTon;
    /**
     * Header and item tables used for the next save or print. The code switches them between
     * predrac/predracs and promet/promets or the kasa tables, and resets them to predrac after
     * each bill; a trailing space in "predracs " is harmless inside the concatenated SQL.
     */
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    /**
     * Sale tables for GR documents, fixed once by postaviImenaTabelaZaKasu: promet/promets, or
     * kasa/kasas optionally suffixed with sklaid.
     */
    private String TABELA_KASA = "";
    private String TABELAS_KASA = "";

    /**
     * Totals recomputed by citajKursor: saldo sums kursorNaruceno (unsaved order) into lblKusur,
     * ukSaldo sums kursorProdato (whole table) into lblSaldo1 and the table label.
     */
    private double saldo = 0d;
    private double ukSaldo = 0d;

    /**
     * Code of the article last tapped or read from the barcode; citajKursor draws its quantity
     * button with the highlighted icon and scrolls to it.
     */
    int kliknutiArtikalSifra = 0;

    private ImageIcon defaultIcon;

    /**
     * Room ID to table icon set 1, 2 or 3, read from the room's POZADINA_STOLA; getOrDefault falls
     * back to set 1.
     */
    HashMap<Integer, Integer> mapSto;

    private int kupac_tip = 0;
    private int kupac_opctip = 0;
    private String kupacid = "";
    private String kupac_opcid = "";
    private String refid = "";
    private String vreme_ref = "";
    private JTextField txtRefID;
    private JTextField txtVreme_ref;
    /**
     * Table position during a drag: set on press, moved by postaviStoNaLokaciju, then saved by
     * upisPozicijeStola.
     */
    private int x = 0;
    private int y = 0;
    private Point initialClick;
    private ServisFrame prometKasaStoTouchArtikli;
    private ServisFrame prometKasaStoTouchPremjestanje;

    //POTREBNO RADI IDENTIFIKACIJE DUGMADI I PRETVARANJA U LABELU I OBRATNO PRILIKOM PREMJESTANJA IZMEDJU STOLOVA
    private JLabel tempLabel = null;
    private JLabel templblSaldoStola = null;
    private JLabel tempLabelNovi = null;
    private JLabel templblSaldoStolaNovi = null;
    /**
     * Holds only the listener of the last table built; each table label gets its own instance.
     */
    MouseListener mouseListenerSto = null;

    public PrometKasaStoTouch(Application aApp, int aSifraSkladista, String aNazivSkladista, String aVrstaSkladista, int aSmjena, Date aDatum) {

        super(aApp);

        // Sets the header text before the window's own lNaziv text is rebuilt with the table
        // number in onActivate.
        lNaziv.setText("SMJENA: " + aSmjena + " - " + Util.formatDate(aDatum) + "     Skladi\u0161te: " + aSifraSkladista + " - " + aNazivSkladista);
        application = aApp;

        // Business year used as GODINA in keys and queries when Opcije.viseGodina is on.
        godina = Procedure.godina_preduzeca;

        // Both buttons are inserted at index 0, so the print button added second ends up before
        // the logout button. With Opcije.izgled 1 they get theme icons from the BOJA_POZADINE
        // option.
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new IzvStampaPodatakaAction(this, "", "odjava", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnik_odjava.png"), "odjava korisnika"),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnik_odjava_over.png")): createButton(new IzvStampaPodatakaAction(this, "Odjava", "odjava")), 0);
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stampa_over.png")) : createButton(new StampaPodatakaAction(this)), 0);
        // Relies on karticeSala already existing at this point, since its preferred size sizes the
        // input area.
        pnlUnos.setPreferredSize(new Dimension((int) karticeSala.getPreferredSize().getWidth(), (int) karticeSala.getPreferredSize().getHeight()));

        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        sifras = aSifraSkladista;
        naziv_skla = aNazivSkladista;
        vrsta_skla = aVrstaSkladista;
        txtDok.setText(String.valueOf(dok));

        setBackground(new Color(6, 60, 104));

        // Must run before kreirajSale and postaviImenaTabelaZaKasu. It fixes sklaid, which the
        // room and table queries filter on, and decides the fiscal flags used when the article
        // window lays itself out.
        pronadjiSkladiste();

        // Builds one tab per room and places table labels; each label's listener holds the mouse
        // flow for the whole till.
        kreirajSale();

        // Binds article browsing to the barcode field; unosIspravanDo rebinds it to the refund
        // browse when a fisk_ESIR reference is entered.
        KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar, application, sklaid, godina, potvrda);
        // Binds receipt browsing to the reference field for both GR and IZ codes, passed as one
        // string; prsid is still 0 here.
        KeyListeners.poveziBrowseDokumentEsir(txtRefID, application, sklaid, "GR','IZ", prsid, TABELA, TABELAS, potvrda);
        // Runs after pronadjiSkladiste so that a per-warehouse kasa table name can use sklaid.
        postaviImenaTabelaZaKasu();

        // Users with ovlascenje 3 under ZABRANJENO_BRISANJE never see the storno box; the article
        // window's upis also refuses a negative first row for them.
        if (Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3) {

            checkStorno.setVisible(false);
        }
        // The titles use opcKasaFiskal, which pronadjiSkladiste may have turned off for a
        // warehouse whose OZNAKA is neither F nor empty.
        pack();
        this.prometKasaStoTouchArtikli.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        this.prometKasaStoTouchArtikli.pack();
        this.prometKasaStoTouchPremjestanje.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        this.prometKasaStoTouchPremjestanje.pack();

        // dijalog artikala se kreira u pozadini
        Thread thrCalc = new Thread(new Runnable() {

            public void run() {

                if(Opcija.opis(Opcija.TOUCH_SCREEN).trim().equalsIgnoreCase("podgrupa")){
                    
                    kreirajDijalogArtikalaPodgrupa();
                }else{
                    
                    kreirajDijalogArtikala();
                }
            }
        });
        // The article tabs are built on a separate thread; the TOUCH_SCREEN option "podgrupa"
        // selects subgroups as tabs. Both builders end with kreirajKursor, which replaces the two
        // cursors with empty ones.
        thrCalc.start();
    }


	/**
	 * Builds all widgets and both inner windows. It is the only place prometKasaStoTouchArtikli,
	 * prometKasaStoTouchPremjestanje and timerOdjava are created, so every later method relies on
	 * it having run.
	 */
	@SuppressWarnings({ "serial", "unchecked" })
	protected void initComponents() {
		// dogadjaj nezavisan od fokusa
		KeyListener pozoviKorisnika = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// F8 in the barcode, quantity or reference fields opens user selection, whichever
				// of them has focus.
				if (e.getKeyCode() == KeyEvent.VK_F8)
					pozoviIzborKorisnika();
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};
		// dogadjaj za gubitak/dobijanje fokusa
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			// txtRadiFokusa is a one-column field reached by moving focus out of txtKol. Gaining
			// focus therefore commits the article read from the barcode with the typed quantity,
			// then sends focus back to txtBar.
			public void focusGained(FocusEvent aEvent) {
				// Refreshes bar, kol and the fisk_ESIR reference fields from the screen before the
				// checks below.
				saEkrana();
				// Refuses a zero quantity and one whose sign disagrees with storno mode. For
				// example, with storno checked a typed 2 is dropped, and so is -1 with storno off;
				// only the popup is closed.
				if (kol == 0
						|| (checkStorno.isSelected() && kol > 0)
						|| (!checkStorno.isSelected() && kol < 0))
				{
					skloniArtikal();
					SwingUtil.setFocusTo(txtBar, true);
					return;
				}

				// Only debug output; the quantity has passed the sign checks here.
				SystemOut.println("focusGained --kol---" + kol);

				// With Opcije.zal_plus, articles not marked "-" and not of type U or P need stock
				// of at least kol. For example, stock 1.5 and kol 2 make this false, so no new row
				// is added.
				boolean kontrolaZaliha = true;// ako je opc zal_plus false
				// kontroliza je true
				if (Opcije.zal_plus && !oznakaArtikla.equals("-")
						&& !proizvodSirovina.equalsIgnoreCase("U")
						&& !proizvodSirovina.equalsIgnoreCase("P")
						&& provjeriZalihe(sklaid, nomenid) < kol)// kontrola
					// zaliha
					kontrolaZaliha = false;

				// If the article already has a row, provjeriKursorNaruceno adds kol to it before
				// the stock flag is looked at. puniKursorNaruceno appends a new row only when no
				// row matched and the stock check passed; the next statement treats kursorProdato
				// the same way.
				if (!provjeriKursorNaruceno(kol) && kontrolaZaliha) // ne puni
					// kursor ako
					// su manje
					// zalihe od
					// unosene
					// kolicine
					puniKursorNaruceno(kol);
				if (!provjeriKursor(kol) && kontrolaZaliha) // ne puni kursor
					// ako su manje
					// zalihe od
					// unosene
					// kolicine
					puniKursor(kol);
				// Redraws both panels and the totals from the updated cursors.
				citajKursor(false);

				// Article entry always targets the pre-invoice tables, undoing any earlier switch
				// to promet.
				TABELA = "predrac";// vraca se na tabelu predrac
				TABELAS = "predracs";
				jPanelNaruceno.repaint();
				jPanelProdato.repaint();

				karticaNaruceno.repaint();
				karticaProdato.repaint();
				// Tints the open table red, meaning occupied. tempLabel is the table that was
				// opened last, so a table must have been opened before this can run.
				tempLabel.setForeground(new Color(238, 32, 42));

				// Also resets txtKol to 1 or -1 according to the storno box.
				skloniArtikal();// ekran za unos artikala se uvijek sklanja po
				// upisu artikla sa txtBar-a
				SwingUtil.setFocusTo(txtBar, true);
				// The adapter's own handler is called after the work is done.
				super.focusGained(aEvent);
			}

			public void focusLost(FocusEvent aEvent) {
				super.focusLost(aEvent);
			}
		};
		//
		// artikli
		//
		{
			//
			txtBar = SwingUtil.createSelectAllTextField(70, true, 17, 11, JTextField.RIGHT, Color.black, Color.white);
			// Limits the barcode field to 16 characters; ProveraUnosaListener and F8 handling are
			// attached as on the other input fields.
			txtBar.setDocument(new StringDocument(16));
			txtBar.addFocusListener(new ProveraUnosaListener(this));
			txtBar.addKeyListener(pozoviKorisnika);
			//
			txtSifranNatpis = SwingUtil.createReadOnlyTextField(145, 16, 10, 2, Color.black, pozadina);
			//
			txtKol = SwingUtil.createSelectAllTextField(70, true, 17, 11, JTextField.RIGHT, Color.black, Color.white);
			// Numeric document for the quantity, built with arguments 18 and 3.
			txtKol.setDocument(new NumberDocument(18, 3));
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
			txtKol.addFocusListener(new ProveraUnosaListener(this));
			txtKol.addKeyListener(pozoviKorisnika);
			//
			txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, pozadina);
			// Painted in the background colour so the one-column field is effectively invisible;
			// it only exists to receive focus.
			txtRadiFokusa.setBackground(pozadina);
			txtRadiFokusa.setBorder(new LineBorder(pozadina));
			txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
			txtRadiFokusa.addFocusListener(pratilacFokusa);
			// Focus leaving txtKol goes to txtRadiFokusa, which is what triggers pratilacFokusa
			// above.
			txtKol.setNextFocusableComponent(txtRadiFokusa);
			//
			//
			txtRefID = SwingUtil.createSelectAllTextField((Dodatak.majstor_za_pivo() && Procedure.w < 1300) ? 90 : 105,
					true, 17, 11, JTextField.LEFT, Color.black, Color.white);
			// The two reference fields are 90 columns wide when Dodatak.majstor_za_pivo() is on
			// and Procedure.w is under 1300, otherwise 105.
			txtRefID.setDocument(new StringDocument(50));
			txtRefID.addFocusListener(new ProveraUnosaListener(this));
			txtRefID.addKeyListener(pozoviKorisnika);
			//
			txtVreme_ref = SwingUtil.createSelectAllTextField((Dodatak.majstor_za_pivo() && Procedure.w < 1300) ? 90
					: 105, true, 17, 11, JTextField.LEFT, Color.black, Color.white);
			txtVreme_ref.setDocument(new StringDocument(50));
			txtVreme_ref.addFocusListener(new ProveraUnosaListener(this));
			txtVreme_ref.addKeyListener(pozoviKorisnika);
		}
		//
		karticeSala = new JTabbedPane();
		//
		karticeGrupa = new JTabbedPane();
		// The empty paintContentBorder drops the border around tab contents; the same override is
		// repeated for every tab pane here.
		karticeGrupa.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		int sirinaSlike = (int) Math.round(136 * Procedure.fw);
		// Icon size scales with the width factor. With Procedure.fw 1, sirinaSlike is 136 and
		// visinaSlike is 94*136/215 = 59 by integer division. faktorVisineSlike is then 59/59 =
		// 1.0, scaling the label text offsets below.
		int visinaSlike = Math.round(94 * sirinaSlike / 215);
		double faktorVisineSlike = visinaSlike + 0.00;
		faktorVisineSlike = (faktorVisineSlike / 59);
		Dimension tblKarticaGrupe = karticeGrupa.getPreferredSize();
		// Group tabs take the screen height minus 225 and the icon height; for Procedure.h 1080
		// and visinaSlike 59 that is 796 px. The width is at least 720 * fw.
		karticeGrupa.setPreferredSize(new Dimension(Math.max((int) Math.round(Procedure.fw * 720), tblKarticaGrupe.width), Math.round(Procedure.h - 225 - visinaSlike)));
		SystemOut.println("karticeGrupa----H---" + ((int) (Procedure.fh * 480)));
		SystemOut.println("karticeGrupa----H---" + ((int) Math.round(Procedure.fh * 480)));
		//
		karticaNaruceno = new JTabbedPane();
		karticaNaruceno.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		karticaProdato = new JTabbedPane();
		karticaProdato.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		karticaNarucenoStariSto = new JTabbedPane();
		karticaNarucenoStariSto.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		karticaNarucenoNoviSto = new JTabbedPane();
		karticaNarucenoNoviSto.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});

		// Both check boxes report to this frame's actionPerformed with the commands "storno" and
		// "repr".
		checkStorno = SwingUtil.createJCheckBox("Storno");
		checkStorno.addActionListener(this);
		checkStorno.setActionCommand("storno");

		checkReprezentacija = SwingUtil.createJCheckBox("Repr.");
		checkReprezentacija.addActionListener(this);
		checkReprezentacija.setActionCommand("repr");

		// Two read-only number fields; txtRbr is the control passed to unosIspravanDo before a
		// bill is posted.
		txtRbr = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), JTextField.CENTER, Color.black, Color.white);
		txtDok = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), JTextField.CENTER, Color.black, Color.white);
		txtDok.setPreferredSize(new Dimension(Math.max((int) (75 * Procedure.fw), txtDok.getWidth()), (int) (55 * Procedure.fh)));

		// When selected, every article, quantity and move button press beeps.
		checkTon = SwingUtil.createJCheckBox("Ton", true,
				ImageCache.getIconScaled("osnova/SoundOn.png", 17, 17, true),
				ImageCache.getIconScaled("osnova/SoundMute.png", 17, 17, true));

		// Room tabs get the same borderless content and a bold font scaled by Procedure.fw.
		karticeSala.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		karticeSala.setBackground(new Color(184, 227, 255));
		karticeSala.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));
		karticeGrupa.setBackground(new Color(184, 227, 255));
		karticeGrupa.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));

		// Shows saldo, the unsaved order total from citajKursor. In fisk_ESIR mode it also shows
		// the change after the payment dialog, and it reads 0.00 after the article tabs are
		// rebuilt.
		lblKusur = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(86, 155, 250), 1, new Color(70, 70, 70),
				(int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true, (int) Math.round(4 * faktorVisineSlike), ImageCache
				.getIconScaled("osnova/narudzba_saldo.png", sirinaSlike, visinaSlike, false));
		// Shows ukSaldo, the whole table's total.
		lblSaldo1 = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(243, 0, 0), 1, new Color(70, 70, 70),
				(int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true, (int) Math.round(4 * faktorVisineSlike), ImageCache
				.getIconScaled("osnova/ukupno_saldo.png", sirinaSlike, visinaSlike, false));

		SystemOut.println("lblSaldo1---h---" + Math.round(4 * Procedure.fw));
		SystemOut.println("lblSaldo1---f---" + ((int) Math.round(35 * Procedure.fw)));
		SystemOut.println("lblSaldo1---f---" + ((int) (35 * Procedure.fw)));

		// frejm za unos artikala
		prometKasaStoTouchArtikli = new ServisFrame(application) {

			// Article window. It shows the article tabs on the left, the order and table panels on
			// the right, and entry fields and bill buttons at the bottom. Its upis saves
			// kursorNaruceno into the RZ pre-invoice of table dok, and its printPressed handles
			// order, move and bill buttons.
			private static final long serialVersionUID = 1L;

			@Override
			public void saEkrana() {
			}

			public void naEkran() {
			}

			public boolean citanje() {
				return false;
			}

			// Writes the order in kursorNaruceno as new predracs rows under the table's header. It
			// returns false on an empty cursor, on a failed header or row-number step, and for
			// users with ovlascenje 3 under ZABRANJENO_BRISANJE when the first row's KOL is
			// negative.
			@Override
			public boolean upis() {
				boolean result = false;
				if (kursorNaruceno.getRowCount() == 0)
					return result;
				if ((Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3 && kursorNaruceno.getDoubleAtCol(0, "KOL") < 0))
					return result;

				// Hour and minute of saving go into the header's KASA_SAT and KASA_MIN.
				Date vreme = new Date();
				kasa_sat = vreme.getHours();
				kasa_min = vreme.getMinutes();

				// upis u tabelu predrac
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				// DPO falls back to a fixed parsed date when datum_kasa is null.
				dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
				dodajUpis("DPOR", datum_kasa);
				dodajUpis("VALUTA", datum_kasa);
				dodajUpis("KOMTID", 0);
				dodajUpis("KASA_SAT", kasa_sat);
				dodajUpis("KASA_MIN", kasa_min);
				dodajUpis("SMJENA", smjena_kasa);
				dodajUpis("G_R", g_r);
				// The header is keyed by warehouse, optional year, RZ, table number and prsid. The
				// call is made on every save, and a false result stops the save before any item is
				// written.
				result = insertTab(TABELA);
				if (!result)
					return false;
				// citanje predrac iz baze i definisanje predracid
				dodajUslov("SKLAID", sklaid);
				// The header is read back by the same key to get its ID, which all item rows
				// reference.
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				CursorTableModel rs = findCol(TABELA, "ID");
				result = !rs.isEmpty();
				if (!result)
					return false;
				predracid = result ? rs.getIntAtCol("ID") : 0;
				int rbr = 0;

				// upis u tabelu predracs
				for (int i = (kursorNaruceno.getRowCount() - 1); i >= 0; i--) {
					// Rows are written from last to first; every value is read into the shared
					// scratch fields, so they hold the first row's values after the loop.
					sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
					nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
					kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
					malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
					korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");

					// Line total from the cursor price, taken before malcen is replaced by the
					// current price list value.
					ukupno = kol * malcen;

					// Rows whose quantity was brought to zero by the minus button are not stored.
					if (kol == 0) {
						continue;
					}

					// na osnovu nomenid dobijam porezid i pdv
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					// Looks up the article's ID and tax ID by company and code, then the tax
					// percentage.
					dodajUslov("SIFRA", sifraArtikla);
					rs = readTab("nomen");
					nomenid = rs.getIntAtCol("ID");
					porezid = rs.getIntAtCol("POREZID");
					dodajUslov("ID", porezid);
					rs = readTab("porez");
					pdv = rs.getDoubleAtCol("PROCENAT");

					// uzimanje slobodnog rbr
					String sqlSlobodanBroj = "SELECT (COALESCE(MAX(RBR),0)+1) AS RBR FROM "
							+ TABELAS + " WHERE " + (TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID") + "=?  ";
					// Next free RBR is MAX(RBR)+1 for this header, or 1 when it has no rows. It is
					// queried for each item, so the rbr++ below is overwritten on the next pass.
					ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
					paramsSlobBroj.add(predracid);
					CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
					rbr = (ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("RBR"));
					// A result of 0 only comes from an empty query result; the save is abandoned
					// and focus returns to txtBar.
					if (rbr == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Neispravan redni broj!");
						SwingUtil.setFocusTo(txtBar);
						return false;
					}
					// ako cijena sadrzi PDV onda se izracunava
					// iz ukupne
					if (Procedure.pred_pdv) {
						// With prices that include VAT, retail (M) and Q warehouses extract it
						// from the gross: 117 at 17 % gives 117*17/117 = 17.00. Others apply the
						// rate to the net after discount: 100 at 17 % gives 17.00. Without
						// Procedure.pred_pdv, both VAT and rate are stored as zero.
						if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) // ako
							// je
							// sklad
							// za
							// maloprodaju
							// ili za
							// racune
							izpdv = NumberUtil.round((ukupno * pdv) / (100 + pdv), 4);
						else
							izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
					} else {
						// Stored rows then carry PDV 0 and IZPDV 0.
						izpdv = 0.00;
						pdv = 0.00;
					}

					// cenaNomen leaves its results in the static Procedure.pom_nabavna_cena and
					// pom_prodajna_cena, read straight after the call.
					Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
					nabcen = Procedure.pom_nabavna_cena;
					// The stored MALCEN is the current price list price, rounded to 2 decimals on
					// a fiscal till and 3 otherwise; it can differ from the cursor's price that
					// ukupno was based on.
					malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);

					// With majstor_za_pivo and the representation box checked, the price becomes
					// purchase price plus VAT: 10.00 at 17 % gives 11.70. nomencen keeps the
					// normal sale price for the NOMENCEN column.
					if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected()) {
						malcen = NumberUtil.round(Procedure.pom_nabavna_cena + ((Procedure.pom_nabavna_cena * pdv) / 100), opcKasaFiskal ? 2 : 3);
						nomencen = Procedure.pom_prodajna_cena;
					}

					SystemOut.println("99999999999 " + malcen);

					// Retail margin from the gross. With ukupno 117, izpdv 17 and kol 1, a missing
					// purchase price becomes (117-17)/1 = 100, so the margin is 0. With a purchase
					// price of 80, iznrazd is 117-80-17 = 20 and razcen is 20*100/117 = 17.09.
					if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
						// maloprodaja, sve se rjesava iz iznosa
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round(((ukupno - izpdv) / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					} else {
						// magacin pa je nabcen ulazna cena
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round((ukupno / kol), 3);
						// Non-retail: a missing purchase price defaults to ukupno/kol and the
						// margin ignores VAT. A zero malcen zeroes both margin fields.
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					}

					// The item key column follows TABELA: PREDRACID for predrac, PROMETID
					// otherwise.
					dodajUslov((TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID"), predracid);
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kol);
					dodajUpis("VELCEN", velcen);
					dodajUpis("MALCEN", malcen);
					dodajUpis("PDV", pdv);
					dodajUpis("IZPDV", izpdv);
					dodajUpis("RABVEL", rabvel);
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("IZND", nabiznos);
					dodajUpis("NABCEN", nabcen);
					dodajUpis("SIFKOR", korisnik);
					dodajUpis("POREZID", porezid);
					// NOMENCEN is only written when representation is checked; nomencen is set
					// above only under majstor_za_pivo.
					if (checkReprezentacija.isSelected())
						dodajUpis("NOMENCEN", nomencen);

					SystemOut.println("noooommmeeen " + nomencen);
					// The result of the last insert is what upis returns; an earlier failed row
					// does not stop the loop.
					result = insertTab(TABELAS);
					rbr++;
				}
				return result;
			}

			public boolean brisanje() {
				return false;
			}

			protected void initComponents() {
			}

			// The left side fills the screen less 132 px of height and holds only the group tabs.
			protected void layoutComponentsWest(Container aContainer) {
				Dimension size = getPreferredSize();
				setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));

				JPanel content = createGridPane(1, 1, 0, 0, false);
				content.add(karticeGrupa);
				aContainer.add(content);
			}

			// panelS
			protected void layoutComponentsSouth(Container aContainer) {
				// Bottom bar: barcode and quantity fields, reference fields in fisk_ESIR mode,
				// bill buttons and storno boxes, and the two totals. onShow rebuilds it, so
				// changes to fisk_ESIR show up on the next display.
				JPanel content = createBorderPane(0, 0, false);
				{
					JPanel contentPolja = createBorderPane(0, 0, false);

					JPanel row = createFlowPane(0, 0);
					{
						row.add(SwingUtil.createJLabel("", 5));
						// The quantity label's hint says Enter saves; Enter leads into
						// txtRadiFokusa, where pratilacFokusa commits the article.
						row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Artikal", txtBar, JLabel.RIGHT, 10), txtBar, SwingUtil.createJLabel(
								"tab = pretraga", txtBar, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela
								.getBlue(), 95)), 1, 1));

						row.add(SwingUtil.createJLabel("", 5));
						row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Količina", txtKol, JLabel.RIGHT, 10), txtKol, SwingUtil.createJLabel(
								"enter = snimi", txtKol, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela
								.getBlue(), 95)), 1, 1));
						row.add(txtRadiFokusa);

						SwingUtil.addBevelBorder(row);
					}

					JPanel row1 = createFlowPane(0, 0);
					{
						PelleVex.setPelleVexTraversal(row1, false);

						row1.add(row);
						row1.add(SwingUtil.createJLabel("", 3));

						// The entry row is at least 160 * fw wide and as tall as the total icons.
						row.setPreferredSize(new Dimension(Math.max((int) Math.round(Procedure.fw * 160), tblKarticaGrupe.width), visinaSlike));
					}
					contentPolja.add(row1, BorderLayout.WEST);

					// polja za referentni broj i vrijeme (ESIR)
					if (fisk_ESIR) {
						// In fisk_ESIR mode the reference number and time are entered here.
						// unosIspravanDo looks up the time for the number and rebuilds the article
						// tabs for a refund.
						row = createFlowPane(0, 0);
						{
							row.add(SwingUtil.createJLabel("", 5));
							row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Referentni broj", txtRefID, JLabel.RIGHT, 10), txtRefID, SwingUtil
									.createJLabel("tab = pretraga", txtRefID, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela
									.getBlue(), 95)), 1, 1));
							row.add(SwingUtil.createJLabel("", 5));
							row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Referentno " + Nazivi.vrijeme(true), txtVreme_ref, JLabel.RIGHT, 10),
									txtVreme_ref, SwingUtil.createJLabel("enter = snimi", txtVreme_ref, 10, new Color(bojaLabela.getRed(), bojaLabela
									.getGreen(), bojaLabela.getBlue(), 95)), 1, 1));
							SwingUtil.addBevelBorder(row);
						}

						row1 = createFlowPane(0, 0);
						{
							PelleVex.setPelleVexTraversal(row1, false);
							row1.add(row);
							row1.add(SwingUtil.createJLabel("", 3));

							// The width is at least 210 or 230 times fw, depending on the same
							// majstor_za_pivo and Procedure.w rule as the field widths.
							row
							.setPreferredSize(new Dimension(Math
									.max((int) Math
											.round(Procedure.fw
													* ((Dodatak
															.majstor_za_pivo() && Procedure.w < 1300) ? 210
															: 230)),
															tblKarticaGrupe.width), visinaSlike));
						}
						contentPolja.add(row1, BorderLayout.CENTER);
					}

					content.add(contentPolja, BorderLayout.WEST);
					// end of row

					row = createFlowPane(0, (int) Math.round(Procedure.fh * 7));
					{
						row.add(SwingUtil.createJLabel("", 1));
						// The third argument of each action is the report name that printPressed
						// below switches on: "narudzba", "racunE", "racunG", "racunZ", "racunK".
						row.add(createButton(new IzvStampaPodatakaAction(this, "Narudžba", "narudzba", ImageCache
								.getIconScaled("osnova/narudzba_dugme.png", 28, 28, true), "narudžba"), false));

						// fisk_ESIR uses one bill button and chooses payment in its dialog; other
						// modes have one button each for cash, transfer and card.
						if (fisk_ESIR) {
							row.add(createButton(new IzvStampaPodatakaAction(this, "Račun", "racunE", ImageCache
									.getIconScaled("osnova/gotovina_dugme.png", 28, 28, true), "račun"), false));
						} else {

							row.add(createButton(new IzvStampaPodatakaAction(this, "Gotovina", "racunG", ImageCache
									.getIconScaled("osnova/gotovina_dugme.png", 28, 28, true), "račun gotovina"), false));

							row.add(createButton(new IzvStampaPodatakaAction(this, "Žirala", "racunZ", ImageCache
									.getIconScaled("osnova/zirala_dugme.png", 28, 28, true), "račun žirala"), false));

							row.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "racunK", ImageCache
									.getIconScaled("osnova/kartica_dugme.png", 28, 28, true), "račun kartica"), false));
						}
						row.add(SwingUtil.createJLabel("", 1));
						row.add(checkStorno);
						row.add(SwingUtil.createJLabel("", 1));

						// The representation box exists only when Dodatak.majstor_za_pivo() is on.
						if (Dodatak.majstor_za_pivo()) {
							row.add(SwingUtil.createJLabel("", 1));
							row.add(checkReprezentacija);
							row.add(SwingUtil.createJLabel("", 1));
						}

						row.add(checkTon);
						// The button row is at least 330 or 350 times fw wide in fisk_ESIR mode
						// and 560 times fw otherwise.
						row
						.setPreferredSize(new Dimension(Math
								.max((int) Math
										.round(Procedure.fw
												* (fisk_ESIR ? ((Dodatak
														.majstor_za_pivo() && Procedure.w < 1300) ? 350
														: 330)
														: 560)),
																tblKarticaGrupe.width), visinaSlike));

						SwingUtil.addBevelBorder(row);
					}
					content.add(row, BorderLayout.CENTER);
					// end of row

					row = createFlowPane(0, 0);
					{
						row.add(SwingUtil.createJLabel("", 3));
						// lblKusur comes first (order total), then lblSaldo1 (table total).
						row.add(lblKusur);
						row.add(SwingUtil.createJLabel("", 3));
						row.add(lblSaldo1);
					}
					content.add(row, BorderLayout.EAST);
					// end of row
				}

				aContainer.add(content);
			}

			protected void layoutComponentsNorth(Container aContainer) {
			}

			protected void layoutComponentsEast(Container aContainer) {

				// The order panel holds one row per ordered article, built by citajKursor.
				jPanelNaruceno = new JPanel();
				jPanelNaruceno.setBackground(new Color(184, 227, 255));
				karticaNaruceno.addTab("Stavke narudžbe", SwingUtil.wrapInScrollPane(jPanelNaruceno, true, false));
				// Order and table panels each take half of the group tabs' height: (1080-225-59)/2
				// = 398 px for a 1080 px screen.
				karticaNaruceno.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaNaruceno.getWidth()), Math.round(Procedure.h
						- 225 - visinaSlike)
						/ 2));
				karticaNaruceno.setBackground(new Color(184, 227, 255));
				karticaNaruceno.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaNaruceno.setVerifyInputWhenFocusTarget(false);

				// A grid pane that postavljanjeDugmetaArtikal later re-lays out with at least 14
				// rows.
				jPanelProdato = createGridPane(0, 1, 0, 0, true);
				jPanelProdato.setBackground(new Color(184, 227, 255));
				karticaProdato.addTab("Ukupno za sto", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
				karticaProdato.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaProdato.getWidth()), Math.round(Procedure.h
						- 225 - visinaSlike)
						/ 2));
				karticaProdato.setBackground(new Color(184, 227, 255));
				karticaProdato.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaProdato.setVerifyInputWhenFocusTarget(false);

				// The order panel sits above the table total panel.
				JPanel grid = createGridPane(2, 1, 0, 0, false);
				grid.add(karticaNaruceno);
				grid.add(karticaProdato);

				aContainer.add(grid);
			}

			public void onActivate() {
				SystemOut.println("onActivate-" + "aaaaaa");
				// The logout timer stays stopped while the article window is active; onClose
				// restarts it.
				timerOdjava.stop();
				// Each time the window comes up it shows the first article tab and puts focus on
				// the barcode field.
				karticeGrupa.setSelectedIndex(0);
				SwingUtil.setFocusTo(txtBar, true);
				// The title carries dok, the table opened by the release that showed this window.
				lNaziv.setText("SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "     Skladište: " + sifras + " - " + naziv_skla
						+ "     Sto: " + dok);
				super.onActivate();
			}

			public void onClose() {
				SystemOut.println("onClose-" + "kursorNaruceno.isEmpty()---" + "aaaaaa" + kursorNaruceno.isEmpty());
				// Cleanup runs on a new thread. It closes the article popup, clears a fisk_ESIR
				// reference if one was entered, removes the window from the desktop, and restarts
				// the logout timer for kor_ovlascenje1 6.
				new Thread(new Runnable() {
					@Override
					public void run() {
						skloniArtikal();// sklanja ekran za unos artikla
						if (fisk_ESIR && refid.length() > 0) {
							txtRefID.setText("");
							txtVreme_ref.setText("");
							refid = "";
							ProveraUnosaListener.odreagujZa(txtVreme_ref);
						}
						application.getDesktop().remove(prometKasaStoTouchArtikli);
						if (Procedure.kor_ovlascenje1 == 6) {
							timerOdjava.start();// ovo je da bi se nastavio
							// timer za odjavu nakon zatvaranja
							// frejma za rad sa artiklom
						}
					}
				}).start();
				super.onClose();
			}

			public void onShow() {
				panelS.removeAll();
				layoutComponentsSouth(panelS);
				// Unless Dodatak.galax() is on, a move button is added at the front of the button
				// bar; with Opcije.izgled 1 it gets theme icons.
				if (!Dodatak.galax()) {
					pnlButtons
							.add(Opcije.izgled == 1
									? createButton(new IzvStampaPodatakaAction(
											this, "", "premjestanje",
											ImageCache
													.getIcon("osnova/"
															+ Opcija
																	.opis(
																			Opcija.BOJA_POZADINE,
																			"tema1")
															+ "/btn_stolovi_premjestanje.png"),
											Nazivi.premještanje(false)
													+ " narudžbe"), ImageCache
											.getIcon("osnova/"
													+ Opcija
															.opis(
																	Opcija.BOJA_POZADINE,
																	"tema1")
													+ "/btn_stolovi_premjestanje_over.png")) :

												createButton(new IzvStampaPodatakaAction(this,
														Nazivi.premještanje(false),
														"premjestanje")), 0);
				}
				// The layout is rebuilt before the base class shows the window.
				super.onShow();
			}

			@Override
			@SuppressWarnings({ "deprecation" })
			public void printPressed(Component aControl, String aName, String aReport) {

				if (lblSaldo1.getText().equals("Ukupno: 0.0")) {
					SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal/račun!");
					return;
				}
				if (Opcije.zal_plus && (aReport.contains("racun") || aReport.equalsIgnoreCase("narudzba"))) {
					// With zal_plus, bills and orders are refused while any ordered row exceeds
					// stock. Products marked P are exempt, and a missing lager row counts as no
					// stock.
					for (int j = 0; j < kursorNaruceno.getRowCount(); j++) {

						CursorTableModel rs = null;
						int nomenID = 0;
						String oznaka = "";
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", kursorNaruceno.getIntAtCol(j, "SIFRA"));
						rs = readTab("nomen");
						if (!rs.isEmpty()) {
							nomenID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
							oznaka = !rs.isEmpty() ? rs.getStringAtCol("PROIZVOD") : "";
						}
						// stanje lagera
						ArrayList<Object> paramslager = new ArrayList<Object>();
						paramslager.add(sklaid);
						paramslager.add(nomenID);
						// Stock is KOLUL-KOLIZ-KOLREZ. Ordered 3 against stock 2 shows both
						// numbers and stops the action.
						String SQL_LIST = "SELECT COALESCE(KOLUL-KOLIZ-KOLREZ,0.00) ZALIHE FROM lager WHERE SKLAID=? AND NOMENID=?";
						CursorTableModel pom_karticaLager = DataCollector.vratiKursorZa(SQL_LIST, paramslager);

						// provjera zalihe
						if (!oznaka.equalsIgnoreCase("P")
								&& (pom_karticaLager.isEmpty() || (kursorNaruceno.getDoubleAtCol(j, "KOL") > pom_karticaLager
								.getDoubleAtCol("ZALIHE")))) {
							SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljne zalihe na artiklu "
									+ kursorNaruceno.getIntAtCol(j, "SIFRA") + " " + kursorNaruceno.getStringAtCol(j, "NAZIV") + "\nZalihe artikla: "
									+ (pom_karticaLager.isEmpty() ? "0.00" : pom_karticaLager.getDoubleAtCol("ZALIHE")) + "\nNaručeno: "
									+ kursorNaruceno.getDoubleAtCol(j, "KOL"));
							return;
						}
					}
				}

				// A move is allowed only when getCanClose is true, which citajKursor sets when the
				// unsaved order total is zero, and the table total is not negative. The flag is
				// set and the window closed; the next table released becomes the target.
				if (aReport.equalsIgnoreCase("premjestanje")) {
					if (!getCanClose() || ukSaldo < 0)
						return;
					premjestanjePokrenuto = true;
					dispose();
				} else if (aReport.contains("racun")) {

					// Outside fisk_ESIR, a storno bill first asks for the number of the bill being
					// reversed.
					if (!fisk_ESIR && checkStorno.isSelected()) {
						DialogStornoRacuna usd = new DialogStornoRacuna(application.getMainFrame());
						if (!usd.execute())
							return;
						brojStorniranogRacuna = usd.izabranoSkladiste();
					}

					// Transfer bills (racunZ) are IZ documents; every other bill starts as GR.
					String vrprom = aReport.equalsIgnoreCase("racunZ") ? "IZ" : "GR";

					double fiskGotovina = 0.00, fiskVirman = 0.00, fiskCek = 0.00, fiskKartica = 0.00, fiskVaucer = 0.00, fiskInstant = 0.00, fiskDrugoPlacanje = 0.00, kusur = 0.00;
					int sifraKomitenta = 0;
					int brpdv_p = 0;

					if (fisk_ESIR) {
						// The payment dialog receives the absolute table total plus a flag for a
						// negative one, so refunds use the same dialog.
						IzborKupcaIPlacanjaDialog id = new IzborKupcaIPlacanjaDialog(application.getMainFrame(), Math.abs(ukSaldo), ukSaldo < 0);
						if (!id.execute()) {
							SwingUtil.setFocusTo(txtBar, true);
							return;
						}

						stampaj = true;
						// Dialog amounts by index: 1 cash, 2 card, 3 other, 4 cheque, 5 transfer,
						// 6 voucher, 7 instant, 8 change.
						fiskGotovina = id.izabraniIznosi(1);
						fiskKartica = id.izabraniIznosi(2);
						fiskDrugoPlacanje = id.izabraniIznosi(3);
						fiskCek = id.izabraniIznosi(4);
						fiskVirman = id.izabraniIznosi(5);
						fiskVaucer = id.izabraniIznosi(6);
						fiskInstant = id.izabraniIznosi(7);
						kusur = id.izabraniIznosi(8);
						kupacid = id.kupacid();
						kupac_opcid = id.kupac_opcid();
						kupac_tip = id.kupac_tip();
						kupac_opctip = id.kupac_opctip();
						sifraKomitenta = id.izabraniKomitent();
						// Any transfer amount turns the document into IZ, which requires a
						// customer below.
						vrprom = ((fiskVirman != 0) ? "IZ" : "GR");
						lblKusur.setText(NumberUtil.formatNumber(kusur, "######0.00######"));
					} else {// ako je virman fokus na dijalogu za komitente
						// A non-fisk_ESIR transfer bill picks its customer and PDV refund number
						// in IzborKomitentaTachKasa. Cancelling resets the tables and g_r.
						if (aReport.equalsIgnoreCase("racunZ")) {
							sifraKomitenta = 0;

							ArrayList<Object> paramsF = new ArrayList<Object>();
							paramsF.add(new Integer(sklaid));
							if (Opcije.viseGodina)
								paramsF.add(godina);
							paramsF.add(vrprom);
							paramsF.add(new Integer(0));

							if (aReport.equalsIgnoreCase("racunZ")) {
								IzborKomitentaTachKasa idk = new IzborKomitentaTachKasa(
										application.getMainFrame(), sifras, naziv_skla, vrsta_skla, g_r,
										brpdv_p, DatumPovratPdv, malpromBrDok, 0, ukSaldo, paramsF,
										application);
								if (!idk.execute()) {
									SwingUtil.setFocusTo(txtBar, true);
									TABELA = "predrac";
									TABELAS = "predracs ";
									g_r = "R";
									return;
								}
								sifraKomitenta = idk.izabraniKomitent();
								if (brpdv_p != idk.izabraniRacuni(3))
									brpdv_p = idk.izabraniRacuni(3);
							}
						}
					}

					// IZ documents cannot be posted without a customer.
					if ((vrprom).equals("IZ") && (sifraKomitenta == 0)) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
						SwingUtil.setFocusTo(txtBar, true);
						TABELA = "predrac";
						TABELAS = "predracs ";
						g_r = "R";
						return;
					}

					// nalazenje id komittenta

					if (sifraKomitenta != 0) {
						// The customer lookup adds SIFRAP when customers are kept per company; an
						// unknown code aborts with a message.
						if (Opcije.komtpred)
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifraKomitenta);
						CursorTableModel rs = findCol("komt", "ID");
						boolean result = !rs.isEmpty();
						komtid = result ? rs.getIntAtCol("ID") : 0;
						if (komtid == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
							SwingUtil.setFocusTo(txtBar, true);
							TABELA = "predrac";
							TABELAS = "predracs ";
							g_r = "R";
							return;
						}
					}

					// Saves any unsaved ordered rows first, so the pre-invoice read below includes
					// them.
					if (kursorNaruceno.getRowCount() != 0 && !upis()) {
						return;
					}

					// For txtRbr, unosIspravanDo only refreshes screen values and returns true.
					if (!unosIspravanDo(txtRbr)) {
						return;
					}

					// citanje dokumenta stola iz tabele predrac
					CursorTableModel rs = null;
					int prometidNovi = 0;
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", predrac_vrprom);
					dodajUslov("DOK", dok);
					// The table's pre-invoice is found with PRSID 0; its ID, kept in prometid
					// until the copy ends, keys the deletion of copied rows.
					dodajUslov("PRSID", 0);
					rs = readTab("predrac");
					prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
					//
					if (rs.isEmpty()) {
						// Nothing is posted when the table has no pre-invoice header.
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dokument za račun! Pozovite sto pa tek onda pokrenite knjiženje!");
						SwingUtil.setFocusTo(txtBar, true);
					} else {
						// g_r is R for transfer bills and G otherwise while the header is written;
						// card bills become K after the copy.
						g_r = vrprom.equals("IZ") ? "R" : "G";
						// Finds the lowest number n+1 such that some existing n is in the target
						// table or in other computers' kontrola reservations, and n+1 is in
						// neither. Existing 1, 2, 3 and 5 give candidates 2, 3, 4 and 6; 4 is the
						// lowest free one. With no rows at all the result is 1.
						String sqlSlobodanBroj = "SELECT IF(MIN(T.DOK+1) IS NULL, 1, MIN(T.DOK+1)) AS DOK "
								+ " FROM (SELECT DOK FROM " + ((vrprom).equals("IZ") ? "promet" : TABELA_KASA)
								+ " WHERE 1=1  AND SKLAID=? AND VRPROM=? AND PRSID=? "
								+ "UNION "
								+ "SELECT DOK FROM kontrola WHERE 1=1 AND SKLAID=? AND VRPROM=? AND PRSID=? AND SIFKOR<>?)T "
								+ "WHERE (DOK+1) NOT IN (SELECT DOK FROM " + ((vrprom).equals("IZ") ? "promet" : TABELA_KASA)
								+ " WHERE 1=1  AND SKLAID=?  AND VRPROM=? AND PRSID=?) "
								+ "AND (DOK+1) NOT IN (SELECT DOK FROM kontrola WHERE 1=1 AND SKLAID=?  AND VRPROM=? AND PRSID=? AND SIFKOR<>?) ";
						// Fourteen parameters in placeholder order: target (3), kontrola with
						// SIFKOR (4), target NOT IN (3), kontrola NOT IN (4). SIFKOR is compared
						// with Procedure.computername.
						ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						paramsSlobBroj.add(Procedure.computername);
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						// kontrola da neko drugi ne uze vec rezervisanu seriju
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						paramsSlobBroj.add(Procedure.computername);

						CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
						// A missing result becomes 0 and stops the bill.
						malpromBrDok = ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("DOK");
						if (malpromBrDok == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Neispravan broj dokumenta!");
							SwingUtil.setFocusTo(txtBar);
							return;
						}

						dodajUslov("SKLAID", sklaid);
						dodajUslov("VRPROM", vrprom);
						dodajUslov("DOK", malpromBrDok);
						dodajUslov("PRSID", 0);
						// Second guard: if a document with the chosen number already exists,
						// nothing is written and the user is told to pick another table.
						rs = readTab(vrprom.equals("IZ") ? "promet" : TABELA_KASA);
						if (rs.isEmpty()) {

							Date vreme = new Date();

							kasa_sat = vreme.getHours();
							kasa_min = vreme.getMinutes();

							// iz predraca ide u promet
							ArrayList<Object> params = new ArrayList<Object>();
							// Parameters follow the grouped query's placeholders: warehouse,
							// optional year, RZ, table number and PRSID 0.
							params.add(sklaid);
							if (Opcije.viseGodina)
								params.add(godina);
							params.add(predrac_vrprom);
							params.add(dok);
							params.add(0);

							String round_sum = (opcKasaFiskal ? "2" : "3");
							// Line price is the total amount divided by the total quantity,
							// rounded to 2 decimals on a fiscal till and 3 otherwise. Retail
							// warehouses without Opcije.rabat_cena subtract the discount first.
							// Two rows of 1 at 2.00 and 2 at 3.80 give 5.80/3 = 1.93.
							String sqlMalcen = "M".equalsIgnoreCase(vrsta_skla) ? (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),"
									+ round_sum + ")MALCEN"
									: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN")
									: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN";

							// Rows of the pre-invoice are grouped by article code, so each article
							// becomes one sale line whatever the number of times it was ordered.
							String SQL = "SELECT P.ID AS PREDRACID, PS.RBR,N.NAZIV,N.PROIZVOD,N.OPISN,N.ID AS NOMENID,SUM(PS.KOL)KOL,SUM(PS.IZNOSRAB)IZNOSRAB,"
									+ sqlMalcen
									+ ", P.VRPROM,P.DOK,"
									+ " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,"
									+ (Dodatak.majstor_za_pivo() ? "PS.NOMENCEN," : "")
									+ " sum(PS.IZNRAZD)IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZPDV)IZPDV,PS.PDV,PS.AKCIZA,PS.SERIJA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO "
									+ " FROM predrac AS P"
									+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
									+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
									+ " WHERE P.SKLAID=? "
									+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
									+ "  AND P.VRPROM=? AND"
									+ " P.DOK=? AND P.PRSID=? group BY N.SIFRA ";

							CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

							for (int i = 0; i < tm.getRowCount(); i++) {
								// The sale header is written on the first grouped row only, so an
								// empty pre-invoice creates no header; its ID is read back by the
								// same key.
								if (prometidNovi == 0) {
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina)
										dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", vrprom);
									dodajUslov("DOK", malpromBrDok);
									dodajUslov("PRSID", 0);

									dodajUpis("DPO", datum_kasa);
									dodajUpis("DPOR", datum_kasa);
									dodajUpis("VALUTA", datum_kasa);
									dodajUpis("KOMTID", komtid);
									dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
									dodajUpis("KASA_SAT", kasa_sat);
									dodajUpis("KASA_MIN", kasa_min);
									dodajUpis("SMJENA", smjena_kasa);
									dodajUpis("G_R", g_r);
									dodajUpis("STO", dok);
									dodajUpis("BRPDV_P", brpdv_p);
									// Card bills mark the header with KARTICA "K"; fisk_ESIR bills
									// also store the buyer fields and the reference receipt from
									// the payment dialog.
									if (aReport.equalsIgnoreCase("racunK"))
										dodajUpis("KARTICA", "K");
									if (fisk_ESIR) {
										dodajUpis("KUPACID", kupacid);
										dodajUpis("KUPAC_OPCID", kupac_opcid);
										dodajUpis("KUPAC_TIP", kupac_tip);
										dodajUpis("KUPAC_OPCTIP", kupac_opctip);
										dodajUpis("REFID", refid);
										dodajUpis("VREME_REF", vreme_ref);
									}
									boolean result = insertTab((vrprom).equals("IZ") ? "promet" : TABELA_KASA);
									if (!result)
										return;
									// citanje ID-a upisanog zaglavlja
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina)
										dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", vrprom);
									dodajUslov("DOK", malpromBrDok);
									dodajUslov("PRSID", 0);
									rs = readTab(vrprom.equals("IZ") ? "promet" : TABELA_KASA);
									result = !rs.isEmpty();
									if (!result)
										return;

									prometidNovi = result ? rs.getIntAtCol("ID") : 0;
								}
								dodajUslov("PROMETID", prometidNovi);
								// Sale lines are numbered 1, 2, 3 in the grouped query's row
								// order.
								dodajUslov("RBR", (i + 1));

								dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
								dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
								dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
								// FAKTCEN and IZNFAKT are filled from the pre-invoice purchase
								// price and amount.
								dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
								dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
								dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
								dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
								dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
								dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
								dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
								dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
								dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
								dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
								dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
								dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
								dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
								dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
								dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
								dodajUpis("SIFKOR", Procedure.sifra_korisnika);

								if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected())
									dodajUpis("NOMENCEN", tm.getDoubleAtCol(i, "NOMENCEN"));

								// Item rows go to promets for IZ and to TABELAS_KASA for GR.
								boolean result = insertTab((vrprom).equals("IZ") ? "promets" : TABELAS_KASA);
								if (result) {
									// Runs before the switch to the sale tables below. With TABELA
									// still predrac it prints kitchen and bar slips for
									// predracid's unprinted rows and marks them, so later calls in
									// this loop find nothing left to print.
									stampaPosNefiskalna(false, false);

									// Once a sale line is stored, the table's pre-invoice rows of
									// that article are stamped with Procedure.kor_javna in SIFKOR
									// and then deleted.
									dodajUslov("PREDRACID", prometid);
									dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
									dodajUpis("SIFKOR", Procedure.kor_javna);

									insertTab("predracs");

									dodajUslov("PREDRACID", prometid);
									dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
									deleteTab("predracs");
								}
							}

							// From here the current document is the sale: prometid points to it
							// and TABELA/TABELAS to promet.
							prometid = prometidNovi;
							TABELA = "promet";
							TABELAS = "promets ";
							// Card bills become K, which stampaFisklane books as a card payment
							// and stores as G in nacin_placanja when kasa tables are used.
							g_r = vrprom.equals("IZ") ? "R" : (aReport.equalsIgnoreCase("racunK") ? "K" : "G");
							if (fisk_ESIR) {
								// The sale document number is also the receipt number sent to the
								// fisk_ESIR printer.
								int brojRacuna = malpromBrDok, brojRacunaFisk = 1;

								boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

								// With SUMIRANJE_ARTIKALA lines are grouped by article code and
								// priced as amount divided by quantity. Otherwise each stored line
								// is sent in RBR order, and retail prices exclude the discount
								// when Opcije.rabat_cena is off.
								String select = sumiraj_artikle ? (("M".equalsIgnoreCase(vrsta_skla)) ? "SUM(PS.KOL)KOL,"
										+ ((!Opcije.rabat_cena) ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
												: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")
												+ ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
												: "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB")
												: (("M".equalsIgnoreCase(vrsta_skla)) ? "PS.KOL,"
														+ ((!Opcije.rabat_cena) ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
																: "ROUND(PS.MALCEN,2)MALCEN,")
																+ "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
																: "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");
								String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

								params = new ArrayList<Object>();
								params.add(new Integer(prometid));

								// The buyer and reference columns are appended for the fisk_ESIR
								// request.
								select += (",P.KUPACID,P.KUPAC_TIP,P.KUPAC_OPCID,P.KUPAC_OPCTIP,P.REFID,P.VREME_REF");

								// g_r R reads promet/promets, any other value reads the kasa
								// tables.
								String sql =
									"SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,PS.PROMETID,N.BAR_KOD,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
										+ select
										+ ",P.VALUTA,"
										+ "PS.RABVEL,POR.SIFRA  SIFPOR,"
										+ "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
										+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
										+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
										+ " FROM " + (g_r.equalsIgnoreCase("R") ? "promet" : TABELA_KASA) + " as P "
										+ " LEFT OUTER JOIN " + (g_r.equalsIgnoreCase("R") ? "promets" : TABELAS_KASA)
										+ " AS PS ON P.ID = PS.PROMETID"
										+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
										+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
										+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
										+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
										+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
										+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
										+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
										+ " where P.ID = ? " + order_group;

								SystemOut.println("fisk_ESIR88----->" + fisk_ESIR);
								CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
								if (data.getRowCount() > 0 && stampaj) {
									// Cash sent to the printer is net of change when cash exceeds
									// it: 50.00 paid with 7.50 change sends 42.50. A false result
									// leaves the sale stored but skips the payment row and the
									// cleanup.
									if (!Procedure.naESIR(
											ukSaldo,
											data,
											brojRacuna,
											brojRacunaFisk,
											fiskGotovina > kusur ? (fiskGotovina - kusur)
													: fiskGotovina, fiskVirman, fiskCek,
													fiskKartica, fiskVaucer, fiskInstant,
													fiskDrugoPlacanje, sifras, params,
													"M".equalsIgnoreCase(vrsta_skla), sklaid, true))

									{
										SwingUtil.prikaziObavjestenje(this,
												"Nemate vezu sa fiskalnim štampačem...");
										SwingUtil.setFocusTo(txtBar, true);
										return;
									}

									dodajUslov("PROMETID", prometid);

									// The payment row records cash minus change, transfer, cheque
									// and card for the sale ID.
									dodajUpis("GOTOVINA", fiskGotovina - kusur);
									dodajUpis("VIRMAN", fiskVirman);
									dodajUpis("CEK", fiskCek);
									dodajUpis("KARTICA", fiskKartica);

									insertTab("nacin_placanja");

									SystemOut.println("Efisk_ESIR88----->" + fisk_ESIR);
								}
							} else {
								// Non-fisk_ESIR tills print through stampaFisklane, which also
								// books the payment split.
								stampaFisklane(prometid, g_r, brojStorniranogRacuna);
							}

							// After the bill, state returns to pre-invoice mode and the cursors
							// and panels are emptied.
							prometid = 0;
							TABELA = "predrac";
							TABELAS = "predracs ";
							g_r = "R";
							ciscenjeKursoraNaruceno();
							ciscenjeKursoraProdato();
							ciscenjePanelaNaruceno();
							ciscenjePanelaProdato();
							// The cursors have just been replaced with empty ones, so the table
							// label turns green and its total is cleared.
							tempLabel.setForeground((kursorProdato.getRowCount() == 0) ? (new Color(38, 202, 87)) : (new Color(238, 32, 42)));
							tempLabel.repaint();
							templblSaldoStola.setText("");
							templblSaldoStola.repaint();
							skloniArtikal();

							// Closing the window puts focus back on the room tabs, and the storno,
							// reference and representation inputs are cleared.
							dispose();
							// vraca fokus na kartice sala
							SwingUtil.setFocusTo(karticeSala, true);

							checkStorno.setSelected(false);
							txtRefID.setText("");
							txtVreme_ref.setText("");

							if (Dodatak.majstor_za_pivo())
								checkReprezentacija.setSelected(false);
						} else {
							// Reached when the chosen number already has a document.
							SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi sto !");
							SwingUtil.setFocusTo(txtBar, true);
						}
					}
				} else if (aReport.equalsIgnoreCase("narudzba")) {
					// fisk_ESIR refuses ordering in storno mode; a refund bill must be issued
					// instead.
					if (fisk_ESIR && checkStorno.isSelected()) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Ne može se naručivati storno! \n" + "Potrebno je izdati refundaciju računa!");
						SwingUtil.setFocusTo(txtBar, true);
						return;
					}

					SystemOut.println("kursorNaruceno.getRowCount() " + kursorNaruceno.getRowCount());

					Date vreme = new Date();

					kasa_sat = vreme.getHours();
					kasa_min = vreme.getMinutes();

					TABELA = "predrac";
					TABELAS = "predracs";
					// Saves the order; its result is not checked before the slip is printed.
					upis();

					SystemOut.println("kursorNaruceno " + kursorNaruceno.getRowCount());
					SystemOut.println("kursorProdato " + kursorProdato.getRowCount());
					// kursorProdato is still filled here, so the table turns red while it holds
					// items and green when empty.
					tempLabel.setForeground((kursorProdato.getRowCount() == 0) ? (new Color(38, 202, 87))
							: (new Color(238, 32, 42)));
					tempLabel.repaint();
					// Prints the order slip for the table's unprinted rows, then the kitchen and
					// bar slips, then marks the rows printed.
					stampaPosNefiskalna(false, true); // stampa narudzbe
					ciscenjeKursoraNaruceno();
					ciscenjeKursoraProdato();
					ciscenjePanelaNaruceno();
					ciscenjePanelaProdato();
					skloniArtikal();

					dispose();
					// vraca fokus na kartice sala
					SwingUtil.setFocusTo(karticeSala, true);
				}

				// With zal_plus the article tabs are rebuilt after every action, so sold-out
				// articles drop out; this also replaces both cursors with empty ones.
				if (Opcije.zal_plus) {
					kreirajDijalogArtikala();
					SystemOut.println("Ponovo ucitavam kartice false!");
				}
				super.printPressed(aControl, aName, aReport);
			}
		};

		//
		// premjestanje
		//
		prometKasaStoTouchPremjestanje = new ServisFrame(application) {

			// Move window. Its left list holds the source table's rows, its right list the rows
			// marked PREBACI; its upis moves the marked rows to sto_dokument_novi.
			private static final long serialVersionUID = -41435521031022128L;

			protected void initComponents() {
			}

			protected void layoutComponentsWest(Container aContainer) {
			}

			protected void layoutComponentsNorth(Container aContainer) {
			}

			protected void layoutComponentsEast(Container aContainer) {
			}

			// Builds the two lists side by side with "<<" (unmark all) and ">>" (mark all)
			// buttons; both send commands to this window's actionPerformed.
			protected void layoutComponentsSouth(Container aContainer) {
				Dimension size = getPreferredSize();
				setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));

				jPanelPremjestanjeStaro = new JPanel();
				jPanelPremjestanjeStaro.setBackground(new Color(184, 227, 255));
				karticaNarucenoStariSto.addTab("Narudžba stari sto", SwingUtil.wrapInScrollPane(jPanelPremjestanjeStaro, true, false));
				// Each list is at least 500 * fw wide and spans the screen height minus 190 and
				// the icon height.
				karticaNarucenoStariSto.setPreferredSize(new Dimension(Math.max((int) (500 * Procedure.fw), karticaNarucenoStariSto.getWidth()), Math
						.round(Procedure.h - 190 - visinaSlike)));
				karticaNarucenoStariSto.setBackground(new Color(184, 227, 255));
				karticaNarucenoStariSto.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaNarucenoStariSto.setVerifyInputWhenFocusTarget(false);

				jPanelPremjestanjeNovo = createGridPane(0, 1, 0, 0, true);
				jPanelPremjestanjeNovo.setBackground(new Color(184, 227, 255));
				karticaNarucenoNoviSto.addTab("Narudžba novi sto", SwingUtil.wrapInScrollPane(jPanelPremjestanjeNovo, true, false));
				karticaNarucenoNoviSto.setPreferredSize(new Dimension(Math.max((int) (500 * Procedure.fw), karticaNarucenoNoviSto.getWidth()), Math
						.round(Procedure.h - 190 - visinaSlike)));
				karticaNarucenoNoviSto.setBackground(new Color(184, 227, 255));
				karticaNarucenoNoviSto.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaNarucenoNoviSto.setVerifyInputWhenFocusTarget(false);

				JPanel grid = createGridPane(1, 2, 0, 0, false);
				JPanel borderPane = createBorderPane();
				JPanel row = createFlowPane();
				grid.add(karticaNarucenoStariSto);
				grid.add(karticaNarucenoNoviSto);
				borderPane.add(grid, BorderLayout.NORTH);

				// ikonica za dugmad kolicina
				ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);

				// dugme "<<"
				{
					JButton btn = SwingUtil.createButton("vrati0", "<<", buttonIcon, this, "vrati;0", new Color(
							0, 0, 0), new Color(184, 227, 255), 9, 0,
					true);
					row.add(btn);
				}
				// Fixed-width empty labels push the two bulk buttons under their lists.
				row.add(SwingUtil.createJLabel("", 433));
				borderPane.add(row, BorderLayout.EAST);

				// fill New Sto
				row = createFlowPane();
				{
					// dugme ">>"
					{
						JButton btn = SwingUtil.createButton("prebaci0", ">>", buttonIcon, this, "prebaci;0",
								new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
						row.add(SwingUtil.createJLabel("", 412));
						row.add(btn);

					}
				}
				borderPane.add(row, BorderLayout.WEST);

				// end of row
				aContainer.add(borderPane);

			}

			public boolean citanje() {
				return false;
			}

			// Moves marked rows: writes them under the target table's header with OZN2 "N", then
			// stamps and deletes the source rows. Totals and colours of both tables are refreshed
			// from the database and the window closes.
			public boolean upis() {
				// Same storno rule as the article window. kol here is whatever the last handler
				// left in the scratch field.
				if (Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3 && kol < 0)
					return false;

				// postavljanjePanelaPremjestanje makes getCanClose true only when nothing is
				// marked, so an empty selection saves nothing.
				if (getCanClose())
					return false;

				boolean result = false;
				if (kursorNarucenoStariSto.getRowCount() == 0)
					return result;

				Date vreme = new Date();
				kasa_sat = vreme.getHours();
				kasa_min = vreme.getMinutes();

				// upis u tabelu predrac
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", sto_dokument_novi);
				dodajUslov("PRSID", prsid);
				dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
				dodajUpis("DPOR", datum_kasa);
				dodajUpis("VALUTA", datum_kasa);
				dodajUpis("KOMTID", 0);
				dodajUpis("KASA_SAT", kasa_sat);
				dodajUpis("KASA_MIN", kasa_min);
				dodajUpis("SMJENA", smjena_kasa);
				dodajUpis("G_R", g_r);
				// The target header is written with sto_dokument_novi as DOK and its ID read back;
				// the source header's ID is read by the same key with the old number.
				result = insertTab("predrac");
				if (!result) {
					return false;
				}
				// citanje predrac iz baze i definisanje predracid
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", sto_dokument_novi);
				dodajUslov("PRSID", prsid);
				CursorTableModel rs = findCol("predrac", "ID");
				result = !rs.isEmpty();
				if (!result) {
					return false;
				}
				predracid = result ? rs.getIntAtCol("ID") : 0;

				// citanje predrac iz baze i definisanje predracid stari sto
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", sto_dokument_stari);
				dodajUslov("PRSID", prsid);
				rs = findCol("predrac", "ID");
				result = !rs.isEmpty();
				if (!result) {
					return false;
				}
				int predracidStari = result ? rs.getIntAtCol("ID") : 0;

				int rbr = 0;
				// upis u tabelu predracs novi sto
				for (int i = (kursorNarucenoStariSto.getRowCount() - 1); i >= 0; i--) {
					// Unmarked rows stay on the source table.
					if (!kursorNarucenoStariSto.getBooleanAtCol(i, "PREBACI"))
						continue;

					sifraArtikla = kursorNarucenoStariSto.getIntAtCol(i, "SIFRA");
					nomenNaziv = kursorNarucenoStariSto.getStringAtCol(i, "NAZIV");
					kol = kursorNarucenoStariSto.getDoubleAtCol(i, "KOL");
					malcen = kursorNarucenoStariSto.getDoubleAtCol(i, "MALCEN");
					korisnik = kursorNarucenoStariSto.getIntAtCol(i, "KORISNIK");

					ukupno = (kol * malcen);

					if (kol == 0) {
						continue;
					}

					// na osnovu nomenid dobijam porezid i pdv
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraArtikla);
					rs = readTab("nomen");
					nomenid = rs.getIntAtCol("ID");
					porezid = rs.getIntAtCol("POREZID");
					dodajUslov("ID", porezid);
					rs = readTab("porez");
					pdv = rs.getDoubleAtCol("PROCENAT");
					// Row numbers on the target continue from its highest RBR, as in the article
					// window's upis.
					String sqlSlobodanBroj = "SELECT (COALESCE(MAX(RBR),0)+1) AS RBR FROM predracs WHERE PREDRACID=?";
					ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
					paramsSlobBroj.add(predracid);
					CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
					rbr = (ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("RBR"));
					if (rbr == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Neispravan redni broj!");
						SwingUtil.setFocusTo(txtBar);
						return false;
					}

					// ako cijena sadrzi PDV onda se izracunava
					// iz ukupne
					if (Procedure.pred_pdv)
						if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) // ako
							// je
							// sklad
							// za
							// maloprodaju
							// ili za
							// racune
							izpdv = NumberUtil.round((ukupno * pdv) / (100 + pdv), 4);
						else
							izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
					else {
						izpdv = 0.00;
						pdv = 0.00;
					}

					Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
					nabcen = Procedure.pom_nabavna_cena;
					malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);

					// Prices and margins are recomputed as when the order was first saved, from
					// the current price list.
					if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
						// maloprodaja, sve se rjesava iz iznosa
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round(((ukupno - izpdv) / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					} else {
						// magacin pa je nabcen ulazna cena
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round((ukupno / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					}

					dodajUslov("PREDRACID", predracid);
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kol);
					// OZN2 "N" marks the moved rows as already printed, so no new kitchen or bar
					// slip is produced and opening the target table does not load them as a new
					// order.
					dodajUpis("OZN2", "N");
					dodajUpis("VELCEN", velcen);
					dodajUpis("MALCEN", malcen);
					dodajUpis("PDV", pdv);
					dodajUpis("IZPDV", izpdv);
					dodajUpis("RABVEL", rabvel);
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("IZND", nabiznos);
					dodajUpis("NABCEN", nabcen);
					dodajUpis("SIFKOR", korisnik);
					dodajUpis("POREZID", porezid);
					if (checkReprezentacija.isSelected())
						dodajUpis("NOMENCEN", nomencen);
					result = insertTab("predracs");
					rbr++;
					if (result) {
						// brisanje iz predracs starog sto
						dodajUslov("PREDRACID", predracidStari);
						dodajUslov("RBR", kursorNarucenoStariSto.getIntAtCol(i, "RBR"));
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("predracs");
						dodajUslov("PREDRACID", predracidStari);
						dodajUslov("RBR", kursorNarucenoStariSto.getIntAtCol(i, "RBR"));
						result = deleteTab("predracs");
					}
				}

				// Both lists are emptied and the main order cursor replaced before the window
				// closes.
				jPanelPremjestanjeStaro.removeAll();
				jPanelPremjestanjeStaro.repaint();
				jPanelPremjestanjeNovo.removeAll();
				jPanelPremjestanjeNovo.repaint();
				kursorNaruceno = new CursorTableModel(kolone);
				// Fresh totals of both tables' RZ documents from predracs. A table whose rows were
				// all moved sums to null, reads as 0, loses its total text and turns green; a
				// non-zero total turns it red.
				String sql = "SELECT SUM(PS.IZNMALD) IZNOS"
						+ " FROM predrac AS P "
						+ " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " WHERE  P.SKLAID=?  "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? ";

				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);
				params.add(sto_dokument_stari);
				CursorTableModel rs_stavke = DataCollector.vratiKursorZa(sql, params);
				double iznos = !rs_stavke.isEmpty() ? rs_stavke.getDoubleAtCol("IZNOS") : 0.00;
				templblSaldoStola
				.setText((iznos != 0) ? (NumberUtil.formatNumber((NumberUtil.round(iznos, 2)), "######0.00######")).trim()
						: "");
				tempLabel.setForeground((iznos == 0) ? (new Color(38, 202, 87)) : (new Color(238, 32, 42)));

				sql = "SELECT SUM(PS.IZNMALD) IZNOS"
						+ " FROM predrac AS P "
						+ " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " WHERE  P.SKLAID=?  "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? ";

				params = new ArrayList<Object>();
				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);
				params.add(sto_dokument_novi);
				rs_stavke = DataCollector.vratiKursorZa(sql, params);
				iznos = !rs_stavke.isEmpty() ? rs_stavke.getDoubleAtCol("IZNOS") : 0.00;
				templblSaldoStolaNovi.setText((iznos != 0) ? (NumberUtil.formatNumber((NumberUtil.round(iznos, 2)), "######0.00######"))
						.trim() : "");

				tempLabelNovi.setForeground((iznos == 0) ? (new Color(38, 202, 87)) : (new Color(238, 32, 42)));
				// The window closes even when a delete returned false; that result is what upis
				// returns.
				dispose();
				return result;
			}
			// "prebaci;n" marks and "vrati;n" unmarks the source row with RBR n, and n = 0 applies
			// to every row. The lists are then redrawn.
			public void actionPerformed(ActionEvent e) {
				String akcijaDugmeta = e.getActionCommand();
				if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {

					if (checkTon.isSelected())
						Toolkit.getDefaultToolkit().beep();

					// prebacivanje artikala
					// nula je za sve skloniti
					int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
					for (int i = (kursorNarucenoStariSto.getRowCount() - 1); i >= 0; i--)
						if ((rbrPrebaci == 0) || (kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci))
							kursorNarucenoStariSto.setValueAt(Boolean.valueOf(akcijaDugmeta
									.startsWith("prebaci")), i, "PREBACI");
					postavljanjePanelaPremjestanje();
				}
			}

			@SuppressWarnings("deprecation")
			public void onShow() {
				// Adds a save button at the front of the button bar on each show.
				pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
				super.onShow();
			}

			public void onActivate() {
				timerOdjava.stop();
				// The title names the source and target table numbers.
				lNaziv.setText(Nazivi.Premještanje(false) + " sa stola: " + sto_dokument_stari + " na sto: " + sto_dokument_novi);
				super.onActivate();
			}

			public void onClose() {
				SystemOut.println("onClose-" + "kursorNaruceno.isEmpty()---" + "aaaaaa" + kursorNaruceno.isEmpty());
				// Closing without saving cancels the pending move, so the next table release opens
				// a table normally.
				premjestanjePokrenuto = false; // ako se izadje na znak X kod
				// premjestanja narudzbe
				// setuje se da ne pokrene akciju
				// dispose
				new Thread(new Runnable() {
					@Override
					public void run() {
						application.getDesktop().remove(prometKasaStoTouchPremjestanje);
						if (Procedure.kor_ovlascenje1 == 6) {
							timerOdjava.start();// ovo je da bi se nastavio
							// timer za odjavu nakon zatvaranja
							// frejma za premjestanje
						}
					}
				}).start();
				super.onClose();
			}
		};

		// parametar je inerval timera u ms
		timerOdjava = new Timer(5000, null);
		// Stops itself after each firing, so it acts as a one-shot. The main window's onActivate
		// restarts it for kor_ovlascenje1 6, and so do both inner windows' onClose.
		ActionListener odjavaKorisnika = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!prometKasaStoTouchArtikli.isVisible() && !prometKasaStoTouchPremjestanje.isVisible()) {
					pozoviIzborKorisnika();
				}
				timerOdjava.stop();
			}
		};
		timerOdjava.addActionListener(odjavaKorisnika);
	}

	/**
	 * Sends the sale document aPrometid to the fiscal printer and books its payment. aG_r picks
	 * the tables and the payment slot, and aBrStorno becomes the fiscal number for non-positive
	 * totals. Nothing is printed when ukSaldo is 0.
	 */
	public void stampaFisklane(int aPrometid, String aG_r, int aBrStorno) {
		if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
			stampaPosNefiskalna(true, false);
		}
		if (ukSaldo == 0) {
			return;
		}
		double fiskGotovina = 0.00;
		double fiskVirman = 0.00;
		double fiskCek = 0.00;
		double fiskKartica = 0.00;
		// The table number is passed as the bill number.
		int brojRacuna = dok;

		int brojRacunaFisk = 1;
		stampaj = true;
		boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
		// Same line choice as the fisk_ESIR path: grouped by article with SUMIRANJE_ARTIKALA,
		// otherwise per stored line with the retail discount rule.
		String select = sumiraj_artikle ? "SUM(PS.KOL)KOL,"
				+ (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
						: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN") + ",SUM(PS.IZNMALD)IZNMALD,"
						+ "(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
				: "PS.KOL,"
						+ (!Opcije.rabat_cena
								? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
								: "ROUND(PS.MALCEN,2)MALCEN,")
						+ "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// Re-resolves sklaid from sifras before printing.
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(aPrometid));
		// Reads the sale with buyer, tax, place and user columns; SALDO is always null here.
		String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
				+ select + "," + "P.VALUTA," + "PS.RABVEL,POR.SIFRA  SIFPOR,"
				+ "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
				+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.MATICNI,K.PDVBROJ,K.ZIRORAC,(IF(K.PDV = 'D', 'obveznik PDV-a', 'nije obveznik PDV-a')) OBVEZNIK, "
				+ "P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS,P.BRFISK,PS.REDRABAT,P.KNJIZENO,KOR.IME,'' BROJ_RACUNA, "
				+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,"
				+ "PS.NOMENID ID," + "(NULL) SALDO" + " FROM " + (aG_r.equalsIgnoreCase("R") ? "promet" : TABELA_KASA)
				+ " as P " + " LEFT OUTER JOIN "
				+ (aG_r.equalsIgnoreCase("R") ? "promets" : TABELAS_KASA) + " AS PS ON P.ID = PS.PROMETID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
				+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
				+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA " + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
				+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
				+ " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA " + " where P.ID = ? "
				+ (sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ");

		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
		double ukupno = 0;
		// The total is rebuilt from quantity times price, rounded to cents at every step. Lines of
		// 2 * 1.25 and 1 * 3.10 give 5.60.
		for (int i = data.getRowCount() - 1; i >= 0; i--) {
			kol = data.getDoubleAtCol(i, "KOL");
			malcen = data.getDoubleAtCol(i, "MALCEN");
			ukupno = NumberUtil.round(ukupno + kol * malcen, 2);
		}
		// The whole total goes into one slot: G cash, R transfer, K card. A card bill of 12.40
		// sends 12.40 as card and zero elsewhere.
		fiskGotovina = aG_r.equalsIgnoreCase("G") ? ukupno : 0.00;
		fiskVirman = aG_r.equalsIgnoreCase("R") ? ukupno : 0.00;
		fiskCek = 0.00;
		fiskKartica = aG_r.equalsIgnoreCase("K") ? ukupno : 0.00;
		// On a fiscal till the split is the same; a non-positive total additionally sends the
		// reversed bill's number as the fiscal number.
		if (opcKasaFiskal) {

			if (ukupno > 0) {
				fiskGotovina = aG_r.equalsIgnoreCase("G") ? ukupno : 0.00;
				fiskVirman = aG_r.equalsIgnoreCase("R") ? ukupno : 0.00;
				fiskCek = 0.00;
				fiskKartica = aG_r.equalsIgnoreCase("K") ? ukupno : 0.00;
			} else {
				brojRacunaFisk = aBrStorno;
				fiskGotovina = aG_r.equalsIgnoreCase("G") ? ukupno : 0.00;
				fiskVirman = aG_r.equalsIgnoreCase("R") ? ukupno : 0.00;
				fiskCek = 0.00;
				fiskKartica = aG_r.equalsIgnoreCase("K") ? ukupno : 0.00;
			}
		}

		if (data.getRowCount() > 0 && stampaj == true) {
			// When the printer call fails, totals, cursors and panels are cleared and the window
			// closed, and no payment row is written.
			if (!Procedure.naStampacFisk(ukupno, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek,
					fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem...!");
				ukupno = 0;
				ukSaldo = 0;
				ciscenjeKursoraNaruceno();
				ciscenjeKursoraProdato();
				ciscenjePanelaNaruceno();
				ciscenjePanelaProdato();
				skloniArtikal();
				dispose();
				return;
			}
			// With kasa tables the payment row is also keyed by warehouse and G_R, card stored as
			// G.
			if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
				dodajUslov("SKLAID", sklaid);
				dodajUslov("G_R", aG_r.equalsIgnoreCase("K") ? "G" : aG_r);
			}
			dodajUslov("PROMETID", aPrometid);
			dodajUpis("GOTOVINA", fiskGotovina);
			dodajUpis("VIRMAN", fiskVirman);
			dodajUpis("CEK", fiskCek);
			dodajUpis("KARTICA", fiskKartica);
			insertTab("nacin_placanja");
			ukupno = 0;
			ukSaldo = 0;
		}
		// Customer ID is cleared after every print attempt.
		komtid = 0;
		brojRacunaFisk = 0;
	}// End stampaFisklane()

	/**
	 * Clears the barcode, resets the quantity to -1 in storno mode and 1 otherwise, and hides the
	 * name popup.
	 */
	void skloniArtikal() {
		txtBar.setText("");
		txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
		if (popup != null) {
			// Captures the current popup in a final local, so hiding on the event thread affects
			// that popup even if citanjeTab2 opens a new one first.
			final Popup skloni = popup;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					skloni.hide();
					repaint();
				}
			});
		}
		repaint();
	}

	/**
	 * Loads the warehouse's rooms in SIFRA order. Each room gets an icon set 1 to 3 from its
	 * POZADINA_STOLA and one tab built by kreirajStolove; mapSto must be filled before that call
	 * because the table icons read it.
	 */
	public void kreirajSale() {
		mapSto = new HashMap<>();
		CursorTableModel cursorGrupe;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(sklaid));

		String prikaziSale = "SELECT ID, NAZIV, POZADINA, POZADINA_STOLA FROM sala WHERE SKLAID=? ORDER BY SIFRA";
		cursorGrupe = DataCollector.vratiKursorZa(prikaziSale, params);
		for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
			// sto_slobodan3.png selects set 3 and sto_slobodan2.png set 2; any other value selects
			// set 1.
			if (cursorGrupe.getStringAtCol(i, "POZADINA_STOLA").equalsIgnoreCase("osnova/sto_slobodan3.png")) {
				mapSto.put(cursorGrupe.getIntAtCol(i, "ID"), 3);
			} else if (cursorGrupe.getStringAtCol(i, "POZADINA_STOLA").equalsIgnoreCase("osnova/sto_slobodan2.png")) {
				mapSto.put(cursorGrupe.getIntAtCol(i, "ID"), 2);
			} else {
				mapSto.put(cursorGrupe.getIntAtCol(i, "ID"), 1);
			}
			kreirajStolove(cursorGrupe.getIntAtCol(i, "ID"), cursorGrupe.getStringAtCol(i, "NAZIV"),
					cursorGrupe.getStringAtCol(i, "POZADINA"));
		}
		SystemOut.println("karticeSala.getTabCount()---" + karticeSala.getTabCount());
		SystemOut.println("karticeSala.getWidth()---" + karticeSala.getPreferredSize().getWidth());
	}

    /**
     * Builds one room tab. The background image fills the screen minus 25 by 255 px and holds the
     * table labels at absolute positions. Each label gets its colour, total and mouse handlers
     * here.
     */
    public void kreirajStolove(int sala, String naziv, String pozadina) {

        panelKartica = createFlowPane();
        panelKartica.setFocusable(false);

        JLabel lblSala = new JLabel(ImageCache.getIconScaled(pozadina, Procedure.w - 25, Procedure.h - 255, true));

        // The null layout lets setLocation place each table exactly.
        lblSala.setLayout(null);
        panelKartica.add(lblSala);
        panelKartica.setFocusable(false);

        SwingUtil.addBevelBorder(panelKartica);

        karticeSala.addTab(naziv, ImageCache.getIcon("osnova/sale_ico16x16.png"), panelKartica);        

        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        params.add(sala);
        
        // Tables come sorted by their third column, Y, descending, then by SIFRA descending.
        CursorTableModel rs_stolovi = DataCollector.vratiKursorZa("SELECT SIFRA, X, Y, FW, FH, ZAKLJUCAN FROM stolovi WHERE SKLAID = ? and (SALAID=?) ORDER BY 3 DESC,1 DESC", params);

        for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
            // Open total of the table's RZ pre-invoice, whose DOK equals the table's SIFRA,
            // rounded to cents.
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ROUND(SUM(IZNMALD),2) SALDO FROM predrac P INNER JOIN predracs PS ON P.ID=PS.PREDRACID WHERE P.SKLAID = " + sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + rs_stolovi.getIntAtCol(i, "SIFRA"), null);

            // A table with no pre-invoice rows or a zero total is free: green with the free icon;
            // otherwise red with the occupied icon and its total.
            boolean slobodno = rs.isEmpty() || rs.getDoubleAtCol("SALDO") == 0;

            JLabel lblStoIspod = SwingUtil.createJLabelShadow(rs_stolovi.getIntAtCol(i, "SIFRA") + "", 20, slobodno ? new Color(38, 202, 87) : new Color(238, 32, 42), 1, new Color(255, 255, 255), 2, false, 0, false, 22, ImageCache.getIconScaled(slobodno ? "osnova/sto_slobodan" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
            JLabel lblSaldoStola = SwingUtil.createJLabelShadow(slobodno ? "" : NumberUtil.formatNumber(NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2), "######0.00######").trim(), 15, new Color(238, 32, 42), 1, new Color(70, 70, 70), true);

            // Combines the number label and the total label; the name "SIFRA-D" or "SIFRA-N" is
            // what the handlers parse for table number and lock state.
            JLabel lblSto = SwingUtil.createJLabel(lblStoIspod, lblSaldoStola, (int) Math.round(Procedure.fw * 25), (int) Math.round(Procedure.fh * 6));
            // naziv labele: SIFRA-ZAKLJUCAN (D/N); nezakljucan sto se moze prevlaciti
            lblSto.setName(rs_stolovi.getIntAtCol(i, "SIFRA") + "-" + (rs_stolovi.getBoolEunAtCol(i, "ZAKLJUCAN") ? "D" : "N"));

            lblSto.setSize((int) Math.round(85 * Procedure.fw), (int) Math.round(85 * Procedure.fh));
            // Positions were stored with the scale factors of the screen that saved them and are
            // rescaled to this one: X 400 saved at FW 1.0 shows at 600 when Procedure.fw is 1.5.
            lblSto.setLocation((int) (Procedure.fw * rs_stolovi.getIntAtCol(i, "X") / rs_stolovi.getDoubleAtCol(i, "FW")), (int) (Procedure.fh * rs_stolovi.getIntAtCol(i, "Y") / rs_stolovi.getDoubleAtCol(i, "FH")));

            lblSala.add(lblSto); //dodaj sto na objekat ekrana           
            mouseListenerSto = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Only unlocked (N) tables record the press point and start position for
                    // dragging.
                    if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        initialClick = e.getPoint();
                        lblSto.getComponentAt(initialClick);
                        x = lblSto.getX();
                        y = lblSto.getY();
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    // If the clock is past the till date's 23:59:59, the user must confirm before
                    // anything else happens.
                    Date datumKase = Util.setHoursMinutesSeconds(datum_kasa, 23, 59, 59);

                    if (new Date().after(datumKase)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(PrometKasaStoTouch.this, "Datum kase "
                                + Util.formatDate(datumKase) + " se razlikuje od "
                                + "sistemskog datuma!");
                        if (!potvrda) {
                            return;
                        }
                    }                    

                    // A locked (D) table is opened or used as a move target; releasing an unlocked
                    // one only saves its position.
                    if (!lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) { 
                        
                        // Move target branch; a target with a negative total is refused.
                        if (premjestanjePokrenuto) {

                            if (lblSaldoStola.getText().length() > 0 && Double.valueOf(lblSaldoStola.getText()) < 0) {
                                return;
                            }

                            checkStorno.setSelected(false);
                            
                            if (Dodatak.majstor_za_pivo()) {
                                checkReprezentacija.setSelected(false);
                            }

                            // The target's labels are kept so the move window's upis can refresh
                            // their total and colour.
                            tempLabelNovi = lblStoIspod;
                            templblSaldoStolaNovi = lblSaldoStola;
                            
                            // The number before the dash in the label's name.
                            sto_dokument_novi = Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-')));
                            
                            application.showFrame(prometKasaStoTouchPremjestanje);                            
                            
                            Vector<String> kolone = new Vector<>();
                            kolone.add("PREBACI");
                            kolone.add("DOK");
                            kolone.add("RBR");
                            kolone.add("SIFRA");
                            kolone.add("NAZIV");
                            kolone.add("KOL");
                            kolone.add("MALCEN");
                            kolone.add("KORISNIK");

                            // Builds a move cursor with a PREBACI flag column and loads every row
                            // of sto_dokument, the table opened before the move button was
                            // pressed, all unmarked.
                            kursorNarucenoStariSto = new CursorTableModel(kolone);

                            String sql = "SELECT 0 PREBACI,P.DOK,PS.RBR," + " N.SIFRA,PS.OZN2, N.NAZIV, (PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "
                                    + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                                    + " WHERE " + " P.SKLAID=?  "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " and P.VRPROM='RZ' and P.DOK=? ORDER BY 2";

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            if (Opcije.viseGodina) params.add(godina);
                            params.add(sto_dokument);
                            
                            CursorTableModel rs_stavke = DataCollector.vratiKursorZa(sql, params);

                            //dodavanje stavki u kursor
                            for (int i = 0; i < rs_stavke.getRowCount(); i++) {
                                rs_stavke.setValueAt(false, i, "PREBACI");
                                Vector<Object> red = new Vector<>();
                                red.add(rs_stavke.getBooleanAtCol(i, "PREBACI"));
                                red.add(sto_dokument);
                                red.add(rs_stavke.getIntAtCol(i, "RBR"));
                                red.add(rs_stavke.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stavke.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stavke.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stavke.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stavke.getIntAtCol(i, "SIFKOR"));

                                // The row keeps its RBR, which the move buttons and the delete in
                                // upis use.
                                kursorNarucenoStariSto.addRow(red);
                            }
                            
                            // Draws both lists; with nothing marked the window can close without
                            // saving.
                            postavljanjePanelaPremjestanje();

                        } else{
                            // Normal open: the table's labels become the targets of every later
                            // colour and total update.
                            tempLabel = lblStoIspod;
                            templblSaldoStola = lblSaldoStola;
                            
                            checkStorno.setSelected(false);
                            
                            if (Dodatak.majstor_za_pivo()) {
                                checkReprezentacija.setSelected(false);
                            }

                            // dok, sto_dokument and the move source all get the released table's
                            // number.
                            sto_dokument_stari = sto_dokument =dok = Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-')));
                            application.showFrame(prometKasaStoTouchArtikli);

                            // First query: rows not yet printed (OZN2 blank), grouped by article
                            // code, which becomes the unsaved order in kursorNaruceno.
                            String where = " WHERE " + " P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? and OZN2=' ' GROUP BY 2";

                            String sql = "SELECT P.DOK, N.SIFRA,PS.OZN2, N.NAZIV, SUM(PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "
                                    + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ";

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            if (Opcije.viseGodina) params.add(godina);
                            params.add(sto_dokument);

                            // Replaces both cursors with empty ones before they are filled.
                            kreirajKursor();
                            CursorTableModel rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);

                            //uzmi stavke naručene
                            for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
                                red = new Vector<>();
                                red.add(sto_dokument);
                                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
                                if (rs_stolovi.getStringAtCol(i, "OZN2").equalsIgnoreCase("N") == false) {
                                    kursorNaruceno.addRow(red);
                                }
                                // The storno box follows the sign of each loaded row, so it ends
                                // up reflecting the last row read, in both loops.
                                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                
                                if (Dodatak.majstor_za_pivo()) {
                                    checkReprezentacija.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                }

                            }

                            where = " WHERE " + " P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? GROUP BY 2";

                            // Second query without the OZN2 filter: every row of the table grouped
                            // by article, forming the table's total in kursorProdato.
                            rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);

                            //uzmi sve stavke stola
                            for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
                                red = new Vector<>();
                                red.add(sto_dokument);
                                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));

                                kursorProdato.addRow(red);

                                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                
                                if (Dodatak.majstor_za_pivo()) {
                                    checkReprezentacija.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                }
                            }
                            // A checked storno box is drawn in red.
                            checkStorno.setForeground(checkStorno.isSelected() ? Color.RED : bojaLabela);
                            // predracid is the table's pre-invoice ID from the first grouped row,
                            // 0 for an empty table; stampaPosNefiskalna and the minus button use
                            // it.
                            predracid = rs_stolovi.isEmpty() ? 0 : rs_stolovi.getIntAtCol(0, "ID");

                            citajKursor(false);
                        } 
                    } else {
                        // Saves the table's current x and y for this room.
                        upisPozicijeStola(Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-'))), sala);
                    }

                    // Resets the quantity field to -1 or 1 to match the storno box as it now
                    // stands.
                    txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Hover icons follow the label's colour: green means free.
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87)) ? "osnova/sto_slobodan_over" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet_over" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87)) ? "osnova/sto_slobodan" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
                }

            };
            
            // Any later recolouring of the number label, for example through tempLabel, swaps its
            // icon to the matching free or occupied image.
            lblStoIspod.addPropertyChangeListener("foreground", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87)) ? "osnova/sto_slobodan" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
                }
            });
            
            lblSto.addMouseListener(mouseListenerSto);

            lblSto.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    // Only unlocked tables move while dragged.
                    if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        postaviStoNaLokaciju(lblSto, e);
                    }
                }
            });
            
            lblSto.setVerticalTextPosition(JLabel.CENTER);
            lblSto.setHorizontalTextPosition(JLabel.CENTER);

            lblSto.setFont(new Font("SansSerif", Font.BOLD, (int) (14 * Procedure.fw)));
        }

        lblSala.setLayout(null);

    }

    /**
     * Saves the table's x/y (taken on press, moved by a drag) together with the current scale factors, so kreirajStolove can
     * rescale the position on another screen size. The row is keyed by SKLAID and SIFRA.
     */
    public void upisPozicijeStola(int sifra, int sala) {
        // x and y are the fields the drag handlers update; a release without a drag writes the
        // position taken at press time.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("SALAID", sala);
        dodajUpis("X", x);
        dodajUpis("Y", y);
        dodajUpis("FW", Procedure.fw);
        dodajUpis("FH", Procedure.fh);
        //obavljanje upisa torba podataka u DB
        insertTab("stolovi");
    }

    /**
     * Moves a table label with the mouse. The expression reduces to location + event point - press
     * point: at x 100, pressed at 10 and dragged to 25 within the label, the new x is 115.
     */
    public void postaviStoNaLokaciju(JLabel inFrame, MouseEvent e) {
        // Podesi novi X,Y za prozor koji treba prevući
        //Y novi = Y stari(lokacija prozora) + Y trenutni koji opisuje mišolovku - Y koji je opisao mišolovku u momentu prijema komande za prevlačenje
        //X novi = X stari(lokacija prozora) + X trenutni koji opisuje mišolovku - X koji je opisao mišolovku u momentu prijema komande za prevlačenje
        x = inFrame.getLocation().x + (inFrame.getLocation().x + e.getX()) - (inFrame.getLocation().x + initialClick.x);
        y = inFrame.getLocation().y + (inFrame.getLocation().y + e.getY()) - (inFrame.getLocation().y + initialClick.y);
        // Pomjeri prozor na novo podešenu lokaciju    
        inFrame.setLocation(x, y);
    }

  /**
   * Adds a group tab whose articles become buttons with the command "artikal;SIFRA". Each button
   * shows the article photo over the default icon when there is one.
   */
  public void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli) {
    panelKartica = createPane(true);
    panelKartica.setBackground(new Color(184, 227, 255));
    karticeGrupa.addTab(aNazivKartice, ImageCache.getIcon("osnova/grupe_ico16x16.png"), SwingUtil.wrapInScrollPane(panelKartica, true, false));
    ImageIcon buttonIcon = null;
    for (int i = 0; i < aCursorArtikli.getRowCount(); i++) {
      String naziv = aCursorArtikli.getStringAtCol(i, "NAZIV");
      int sifraArtikla = aCursorArtikli.getIntAtCol(i, "SIFRA");
      Image slikaO = SwingUtil.createImage(aCursorArtikli.getValueAt(i, "PHOTO"), 40, 56, true);
      buttonIcon = slikaO != null ? SwingUtil.createImage(defaultIcon, new ImageIcon(slikaO)) : defaultIcon;
      JButton btn = SwingUtil.createButton(sifraArtikla + "", "<html>" + naziv, buttonIcon, this, "artikal;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255),  9, 10, true);
      // once the grid is in use, drop the filler panels before adding the next button
      if (panelKartica.getComponentCount() > 4) {
        for (int k = panelKartica.getComponentCount() - 1; k >= 0; k--) {
          if (panelKartica.getComponent(k) instanceof JPanel) {
            panelKartica.remove(k);
          }
        }
        // From the sixth button on, filler panels are removed and the grid set to 7 rows of 5
        // until 35 buttons; beyond that the row count is (count+5)/5, so 35 buttons give 8 rows.
        panelKartica.setLayout(new GridLayout(panelKartica.getComponentCount() < 35 ? 7 : (panelKartica.getComponentCount() + 5) / 5, 5));
      }
      panelKartica.add(btn);
      // pad the grid with empty panels so the buttons keep their size
      if (panelKartica.getComponentCount() > 4) {
        // After the fifth button, empty panels pad the tab to 35 cells so a sparse tab keeps
        // full-size buttons.
        for (int k = panelKartica.getComponentCount(); k < 35; k++) {
          panelKartica.add(createFlowPane(), k);
        }
      }
    }
    // The article rows are not needed once buttons exist, so the cursor's data is dropped.
    aCursorArtikli.getDataVector().clear();
  }
  /**
   * Rebuilds every article tab: most sold, then groups, then the rest. In fisk_ESIR mode with a
   * reference receipt, the first tab instead lists that receipt's articles and no group tabs are
   * made.
   */
  public void kreirajDijalogArtikala() {
    defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 136, 80, true);
    karticeGrupa.removeAll();
    // Parameter order follows the SQL: lager SKLAID when zal_plus, sale SKLAID, optional year,
    // then the receipt reference when one applies.
    ArrayList<Object> params = new ArrayList<Object>();
    if (Opcije.zal_plus) {
      params.add(new Integer(sklaid));
    }
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    // A reference starting with "XXXXXXXX-" is handled as if none was entered.
    if (fisk_ESIR && refid.length() > 0 &&
        !refid.startsWith("XXXXXXXX-")) {
      params.add(refid);
    }
    // Up to 35 articles ranked by the number of sale lines (GR and IZ) in this warehouse; with
    // zal_plus, stocked items need positive stock. For a reference receipt the name carries the
    // summed quantity.
    String sqlArtikli = "SELECT N.SIFRA," + (fisk_ESIR && refid.length() > 0 &&
                                             !refid.startsWith("XXXXXXXX-") ?
                                             " CONCAT(N.NAZIV,' KOL: ',SUM(KOL)) NAZIV,"
                                             :"N.NAZIV,") +
        "N.ID NOMENID, COUNT(PS.NOMENID) POVALJANJE,N.PHOTO  " +
        " FROM promets PS " +
        " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
        (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "") +
        " WHERE P.SKLAID = ? AND P.VRPROM IN( 'GR', 'IZ')  " + (Opcije.viseGodina ?" AND P.GODINA=? ":"" ) +
        (fisk_ESIR && refid.length() > 0 &&
         !refid.startsWith("XXXXXXXX-") ? " AND (P.BRFISKESIR = ?) " : "") +" AND N.PROIZVOD<>'S' "+
        ( Opcije.zal_plus ?" AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " :"") +
        " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";
    kreirajKarticu(fisk_ESIR && refid.length() > 0 &&
                   !refid.startsWith("XXXXXXXX-") ?
                   refid :
                   "NAJČEŠĆI", DataCollector.vratiKursorZa(sqlArtikli, params));
    SystemOut.println("NAJČEŠĆI");
    if (!fisk_ESIR || refid.length() == 0 ||
        refid.startsWith("XXXXXXXX-")) {
      // Groups with REDOSLEDTOUCH above zero are shown in that order; without any, the eight
      // groups most used in priced sales become tabs.
      String prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV FROM grupa AS G WHERE REDOSLEDTOUCH>0 ORDER BY REDOSLEDTOUCH";
      CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);
      if (cursorGrupe.getRowCount() == 0) {
        prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV, COUNT(GRUPAID) PONAVLJANJE FROM " + TABELAS + " PS " +
            "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID" +
            (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "");

        prikaziGrupe += " WHERE  C.PRODCENA>0 AND " + (Opcije.viseGodina ?" C.GODINA=? AND " :"" ) + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID") + " IN (SELECT ID FROM " +
            TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR' " +
            (Opcije.viseGodina ?" AND GODINA=? ":"" ) + ") "
            + (Opcije.zal_plus ?" AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " :"") +
            " GROUP BY GRUPAID  HAVING GRUPAID <> 0  ORDER BY PONAVLJANJE DESC LIMIT 8";
        // C.GODINA comes before the documents' SKLAID and GODINA, so the year is given twice.
        ArrayList<Object> paramsGrupe = new ArrayList<Object>(params);
        if (Opcije.viseGodina) {
          paramsGrupe.add(Opcije.zal_plus ? 1 : 0, godina);
        }
        cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, paramsGrupe);
      }

      String izabraneGrupe = "";
      if (cursorGrupe.getRowCount() > 0) {
        for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
          // the group id goes right after the lager SKLAID parameter, if there is one
          if (Opcije.zal_plus) {
            params.add(1, new Integer(cursorGrupe.getIntAtCol(i, "GRUPAID")));
          }
          else {
            params.add(0, new Integer(cursorGrupe.getIntAtCol(i, "GRUPAID")));
          }
          izabraneGrupe += ( (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "GRUPAID"));
          // Articles of one group with a positive price in this warehouse, sorted by name; the
          // group ID is inserted into params before the query and removed after it.
          sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
              " FROM nomen AS N " +
              " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
              + (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "") +
              " WHERE N.PROIZVOD<>'S' AND N.GRUPAID=? AND " +
              " C.SKLAID=?  " + (Opcije.viseGodina ?" AND C.GODINA=? ":"" ) +
              " AND C.PRODCENA>0 "+(Opcije.zal_plus ?" AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " :"") +
              "ORDER BY N.NAZIV";
          kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), DataCollector.vratiKursorZa(sqlArtikli, params));
          SystemOut.println(cursorGrupe.getStringAtCol(i, "NAZIV"));
          if (Opcije.zal_plus) {
            params.remove(1);
          }
          else {
            params.remove(0);
          }
        }
      }
      // The last tab lists priced articles of every other group, excluding groups whose
      // REDOSLEDTOUCH is -1.
      sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
          " FROM nomen AS N " +
          " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
          + (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "") +
          " WHERE N.PROIZVOD<>'S' AND C.PRODCENA<>0 AND C.SKLAID=?  " + (Opcije.viseGodina ?" AND C.GODINA=? ":"" )
          + (Opcije.zal_plus ? " AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " : "") + (izabraneGrupe.length() > 0 ? " AND N.GRUPAID NOT IN(" + izabraneGrupe + ")   " : "")
          + " AND (G.REDOSLEDTOUCH <> -1) AND C.PRODCENA>0 ORDER BY N.NAZIV";
      kreirajKarticu("OSTALO", DataCollector.vratiKursorZa(sqlArtikli, params));
      SystemOut.println("OSTALO");
    }
    // Totals read zero and both cursors are replaced with empty ones.
    lblKusur.setText("0.00");

    lblSaldo1.setText("0.00");
    kreirajKursor();
  }
  /**
   * Same layout as kreirajDijalogArtikala but by subgroup and without stock filtering or reference
   * receipts; parameters are warehouse and optional year, with the subgroup ID put in front for
   * each tab.
   */
  public void kreirajDijalogArtikalaPodgrupa() {
    defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 136, 80, true);

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    String sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE,N.PHOTO  " +
        " FROM " + TABELAS + " PS " +
        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
        " WHERE  N.PROIZVOD<>'S' AND  PS.PROMETID IN (SELECT ID FROM " +
        TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR')  " + (Opcije.viseGodina ?" AND P.GODINA=? ":"" )
        + " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";
    kreirajKarticu("NAJČEŠĆI", DataCollector.vratiKursorZa(sqlArtikli, params));

    String prikaziGrupe = "SELECT G.ID PODGRUPAID, G.NAZIV FROM podgrupa AS G WHERE REDOSLEDTOUCH>0 ORDER BY REDOSLEDTOUCH";
    CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);
    if (cursorGrupe.getRowCount() == 0) {
      // Without ordered subgroups, the eight most used in GR sales are taken.
      prikaziGrupe = "SELECT G.ID PODGRUPAID, G.NAZIV, COUNT(PODGRUPAID) PONAVLJANJE FROM promets PS "
          +
          "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN podgrupa AS G ON N.PODGRUPAID=G.ID"
          +
          " WHERE PS.PROMETID IN (SELECT ID FROM " +
          TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR') " + (Opcije.viseGodina ?" AND P.GODINA=? ":"" )
          + " GROUP BY PODGRUPAID  HAVING PODGRUPAID <> 0  ORDER BY PONAVLJANJE DESC LIMIT 8";
      cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, params);
    }
    String izabraneGrupe = "";
    if (cursorGrupe.getRowCount() > 0) {
      for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
        params.add(0, new Integer(cursorGrupe.getIntAtCol(i, "PODGRUPAID")));
        izabraneGrupe += ( (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "PODGRUPAID"));
        sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
            " FROM nomen AS N " +
            " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN podgrupa AS G ON N.PODGRUPAID=G.ID"
            +
            " WHERE N.PROIZVOD<>'S' AND N.PODGRUPAID=? AND " +
            " SKLAID=?  " + (Opcije.viseGodina ?" AND C.GODINA=? ":"" )
            +
            "ORDER BY N.NAZIV";
        kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), DataCollector.vratiKursorZa(sqlArtikli, params));
        params.remove(0);
      }
    }
    sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
        " FROM nomen AS N " +
        " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN podgrupa AS G ON N.PODGRUPAID=G.ID"
        +
        " WHERE N.PROIZVOD<>'S' AND C.PRODCENA<>0 AND SKLAID=?  "+(Opcije.viseGodina ?" AND C.GODINA=? ":"" )
        + (izabraneGrupe.length() > 0 ? " AND N.PODGRUPAID NOT IN(" + izabraneGrupe + ")   " : "")
        +
        " AND (G.REDOSLEDTOUCH <> -1) ORDER BY N.NAZIV";
    // Subgroups not already shown go into the last tab.
    kreirajKarticu("OSTALO", DataCollector.vratiKursorZa(sqlArtikli, params));
    lblKusur.setText("0.00");

    lblSaldo1.setText("0.00");
    kreirajKursor();

  }
  /**
   * Called by the 50 ms timer. Each printer error file is shown, then copied into the greske
   * folder and deleted only if the copy succeeded. fisk_ESIR reads OUT/ as UTF-8, fisk_galeb reads
   * FROM_FP/, and other printers read the base folder.
   */
  private void traziGresku() {
    if (greskaPrikazana)
      return;
    File file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : ""));

    if (file.exists() && file.isDirectory()) {

      File[] fList = file.listFiles();
      for (int i = 0; i < fList.length; i++) {
        if (fList[i].getAbsolutePath().endsWith(".err")) {

          // The flag is held only while the message call runs, so a tick arriving during it
          // returns early.
          greskaPrikazana = true;
          try {
            SwingUtil.prikaziNeispravanUnos(application.getMainFrame(), (fisk_ESIR ? FileRead.readFileEncoding(fList[i].getAbsolutePath(), "UTF-8") : FileRead.readFile(fList[i].getAbsolutePath())));
          } finally {
            greskaPrikazana = false;
          }
          Date datumw = new Date();

          // fisk_ESIR keeps the file name. Others build one from the time with one added to
          // minutes and seconds: 14:05:09 gives Greska140610.err.
          String uhvatiFajl = opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : "") + (fisk_ESIR ? "greske/" + fList[i].
              getName() :
              "greske/Greska" + NumberUtil.formatNumber(Util.getHours(datumw), "00") + NumberUtil.formatNumber(Util.getMinutes(datumw) + 1, "00") + NumberUtil.formatNumber(Util.getSeconds(datumw) + 1, "00") + ".err");
          File fileGreske = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : "") + "greske");
          if (!fileGreske.exists()) {
            fileGreske.mkdir();
          }

          // the error file is removed only once it has been copied aside
          if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
            fList[i].delete();
          }
        }
      }
    }
  }
  /**
   * Opens the user change window; both F8 and the logout timer lead here.
   */
  protected boolean pozoviIzborKorisnika() {
    application.showFrame(new KorisnikIzmjena(application), true);
    return true;
  }
  /**
   * Builds the column list and replaces both cursors with empty ones; the order matches the
   * vectors built by puniKursor.
   */
  public void kreirajKursor() {
    if (kolone == null) {
      kolone = new Vector<String>();
    }
    kolone.add("DOK");
    kolone.add("SIFRA");
    kolone.add("NAZIV");
    kolone.add("KOL");
    kolone.add("MALCEN");
    kolone.add("KORISNIK");
    kursorNaruceno = new CursorTableModel(kolone);
    kursorProdato = new CursorTableModel(kolone);

  }

    /**
     * Decides the fiscal mode and printer, resolves sklaid and chooses the sale tables. It starts
     * the error timer in fiscal mode and, for fisk_ESIR, collects printer responses.
     */
    public void pronadjiSkladiste() {
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // fisk_ESIR when the version is S or the FISKALNA_KASA option name starts or ends with
        // "ES"; fisk_galeb when it ends with "GA".
        fisk_ESIR = opcKasaFiskal && (Opcije.verzija.equalsIgnoreCase("S")
                || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES")
                || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));

        fisk_galeb = opcKasaFiskal && (
        Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA")
        );
        SystemOut.println("fisk_ESIR----->" + fisk_ESIR);

        dodajUslov("SIFRAP", Procedure. sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // Warehouses whose OZNAKA is neither F nor empty are run as a non-fiscal till.
        String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        // fiskalna kasa samo za skladista bez oznake ili sa oznakom F
        if (
        !(sklaOznaka.equalsIgnoreCase("F")
        || sklaOznaka.equalsIgnoreCase(""))) {
            opcKasaFiskal = false;
        }
        
        setTitle(opcKasaFiskal?"Fiskalna Kasa":"Kasa");

        if (opcKasaFiskal) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure. computername);
            // The fis_lok row for this warehouse and computer overrides the printer type; on
            // version S the fisk_ESIR choice from the options stays.
            CursorTableModel fis_lok = readTab("fis_lok");
            
            if (Opcije.verzija.equalsIgnoreCase("S"))
            {
            } else {
                fisk_ESIR = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("ES") : fisk_ESIR;
            }
            fisk_galeb = 
              !fis_lok.isEmpty()?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA"):fisk_galeb;

            // Folder precedence: fis_lok LOKACIJA, then the option's description, then a fixed
            // default chosen by printer type and version.
            opcFiskalPutanja = !fis_lok.isEmpty()
                    ? fis_lok.getStringAtCol("LOKACIJA")
                    : (
                        !Opcija.opis(Opcija.FISKALNA_KASA).isEmpty()
                        && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)
                        ? Opcija.opis(Opcija.FISKALNA_KASA)
                        : fisk_ESIR
                            ? Opcije.verzija.equalsIgnoreCase("S")
                                ? "C:/POS/IN/"
                                : "C:\\ESIR\\"
                            : "c:\\temp\\";

            // A missing folder only shows a notice; the error folder and timer are still set up.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem...");
            } else
            if (!fisk_ESIR) {
                // brisanje starih odgovora stampaca
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/":""));
                // Non-fisk_ESIR printers have old .err and .ok responses removed at start-up, so
                // the timer only reports new errors.
                if (file.exists() && file.isDirectory()) {
                    File fList[] = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err")
                                || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }
            File file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
             if(!fisk_ESIR){
            // Non-fisk_ESIR printers are sent a beep, to TO_FP/ for fisk_galeb.
            Procedure.naStampacBeep(opcFiskalPutanja +  (fisk_galeb ?"TO_FP/":""), fisk_galeb, false);
            }
            // periodicno trazi greske fiskalnog stampaca
            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                  traziGresku();
                }
              };
           timer = new Timer(50, traziGreske);
           timer.start();
        }
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
     
        // GR output with TABELE_KASA_UMESTO_PROMET uses kasa tables; option value 1 makes them per
        // warehouse, so sklaid 7 gives kasa7 and kasas7.
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        }else{
            TABELA = "promet"; 
            TABELAS = "promets";
        }

        // fisk_ESIR responses are collected once the tables are known.
        if (fisk_ESIR) {
            Procedure.odgovorESIR(TABELA, TABELAS, sifras, sklaid);
        }
    }

    /**
     * Replaces the cursor with an empty one on the shared columns rather than clearing rows.
     */
    public void ciscenjeKursoraNaruceno() {
        kursorNaruceno = new CursorTableModel(this.kolone);
    }

    public void ciscenjeKursoraProdato() {
        kursorProdato = new CursorTableModel(this.kolone);
    }

    /**
     * Removes all row panels; citajKursor rebuilds them.
     */
    public void ciscenjePanelaNaruceno() {
        jPanelNaruceno.removeAll();
        jPanelNaruceno.repaint();
        karticaNaruceno.repaint();
    }

    public void ciscenjePanelaProdato() {
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }

    @Override
    public void onActivate() {

        // Only users with kor_ovlascenje1 6 get automatic logout.
        if (Procedure.kor_ovlascenje1 == 6) {
            timerOdjava.start();
        }
        super.onActivate();
    }

    @Override
    public void onClose() {

        // Fiscal tills forget the table total on close.
        if (opcKasaFiskal && lblSaldo1 != null) {
            ukSaldo = 0; // Ocisti kad se gasi fiskalna kasa
        }
        // timer exists only when fiscal mode was on in pronadjiSkladiste; it is stopped whenever
        // it was started, even if a later warehouse turned fiscal mode off.
        if (timer != null) {
            timer.stop();
        }

        // fisk_ESIR responses are collected for the promet tables before closing.
        if (fisk_ESIR) {
            Procedure.odgovorESIR("promet", "promets", sifras, sklaid);
        }
        // Drops this computer's number reservations in kontrola for the current output kind,
        // except rows with DOK 0.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ",0);
        deleteTab("kontrola");
        
    }

    /**
     * Prints non-fiscal slips for the document predracid in TABELA. The order slip prints only
     * when aPozivSaNarudzbe is true. For predrac, kitchen and bar slips print unless called from
     * fiscal printing, and all rows are then marked OZN2 "N".
     */
    public void stampaPosNefiskalna(boolean pozivSaFiskalne, boolean aPozivSaNarudzbe) {
        
        // Re-resolves sklaid from sifras.
        dodajUslov("SIFRAP", Procedure. sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(predracid));
        
        // Pre-invoice slips include only rows not yet printed (OZN2 blank), newest first.
        String where = !TABELA.equalsIgnoreCase("predrac")
                ? " WHERE  P.ID = ? ORDER BY PS.RBR DESC"
                : " WHERE  P.ID = ? and OZN2=' ' ORDER BY PS.RBR DESC";

        String sql = "SELECT "
                + "S.SIFRA SIFRAS,"
                + "P.VRPROM,"
                + "S.SIFRA PRS,"
                + "P.DOK,"
                + "PS.RBR,"
                + "N.SIFRA SIFRAN,"
                + "K.SIFRA SIFRAK,"
                + "P.DPO,"
                + "PS.KOL,"
                + "PS.MALCEN,"
                + "PS.IZNMALD,"
                + "P.VALUTA,"
                + "PS.RABVEL,"                
                + " (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,"
                + "POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,"
                + "P.DPOR,"
                + " (ROUND(PS.IZPDV/1,2)) IZPDV,"
                + "PS.PDV,"
                + "(N.NAZIV) ARTIKAL,"
                + "N.JM,"
                + "N.BAR_KOD,"
                + "(K.NAZIV)NAZIV_KOMT,"
                + "K.ADRESA,"
                + "K.TEL,"
                + "K.IDENTBROJ,"
                + "K.ZIRORAC,"
                + "P.KOMTID,"
                + "K.PDVBROJ,"
                + "K.MATICNI,"
                + "K.OPIS1,"
                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                + "(ME.NAZIV)MESTO,"
                + "P.OPIS,"
                + " P.RACUN,"
                + "N.KOMPAK,"
                + "N.TEZINA,"
                + "N.ZAPREMINA,"
                + "PS.AKCIZA,"
                + "PO.NAZIV ISTOVAR,"
                + "K.PUTNIK,"
        + "PS.AKC_RABAT,"
        + "PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,"
        + "S.OZNAKA"
                + " FROM  "
                + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (
                TABELA.equalsIgnoreCase("predrac")
                ? "PS.PREDRACID"
                : "PS.PROMETID")
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
        + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID";


        CursorTableModel data = new CursorTableModel();
        if(aPozivSaNarudzbe){
        
                    // The order slip is titled with the table number when printing from predrac.
                    data = com.pellevex.robno.db.DataCollector.vratiKursorZa(sql + where, params);
                        if (data.getRowCount()>0)
                        Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, Boolean.TRUE), kasa_sat, kasa_min, 
                                        (TABELA.equalsIgnoreCase("predrac")? "Narudžba za sto: " +dok : ""));
        }
        
        if (TABELA.equalsIgnoreCase("predrac") && !pozivSaFiskalne) {
            //opcija stampac kuhinja
            boolean stampa_kuhunja = Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
            // The option's value picks the kitchen group; with 0 the kitchen gets products marked
            // P.
            int aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA);
            
            // Rows whose OPISN is exactly 100 never go to the kitchen; 0 and other values do.
            if (stampa_kuhunja) {
                where = " WHERE  P.ID = ? and OZN2=' '  AND IF(N.OPISN<>0, N.OPISN<>100, 1=1) "
                              + (aGrupaid!=0?"and N.GRUPAID= "+aGrupaid:"and N.PROIZVOD = 'P' " )
                              + " ORDER BY PS.RBR DESC";
                data = com.pellevex.robno.db.DataCollector.vratiKursorZa(sql + where, params);
               if (data.getRowCount()>0){
                   // The printer name comes from the option's description, GENERIC when it is
                   // empty; a name ending in TERMAL selects thermal output.
                   String imeStapaca="GENERIC";
                   if(Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length()!=0)imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
               Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, Boolean.TRUE), kasa_sat, kasa_min, 
                       (TABELA.equalsIgnoreCase("predrac")? "Narudžba kuhinji za sto: " +dok : ""),imeStapaca,Opcija.naziv(Opcija.POS_STAMPA_KUHINJA,"").endsWith("TERMAL"));
               }
            }
            //opcija stampac sank
            boolean stampa_sank = Opcija.ukljuceno(Opcija.POS_STAMPA_SANK);
            aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_SANK);
            
                // The bar gets the complement: the option's group, or every other group under
                // majstor_za_pivo, or non-P articles when the value is 0.
                if (stampa_sank) {
                where = " WHERE  P.ID = ? and OZN2=' ' "
                              +(aGrupaid!=0?(Dodatak.majstor_za_pivo()?" and N.GRUPAID<> "+aGrupaid:" and N.GRUPAID= "+aGrupaid):"and N.PROIZVOD <> 'P' " )
                              + " ORDER BY PS.RBR DESC";
                data = com.pellevex.robno.db.DataCollector.vratiKursorZa(sql + where, params);
               if (data.getRowCount()>0){
                   String imeStapaca="GENERIC";
                   if(Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length()!=0)imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
               Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, Boolean.TRUE), kasa_sat, kasa_min, 
                       (TABELA.equalsIgnoreCase("predrac")? "Narudžba šanku za sto: " +dok : ""),imeStapaca,Opcija.naziv(Opcija.POS_STAMPA_SANK,"").endsWith("TERMAL"));
               }
            }

            // stavke su odstampane, oznaci ih
            IzmjenaPoljaZaDokument.izmjeniPolje("N", "predracs", "OZN2", " where PREDRACID = ? ", params);

        }
        

        // Returning here or falling through ends the method the same way.
        if (pozivSaFiskalne) {
            return;
        }

        

    }

    // iscrtava narucene i prodate stavke i racuna saldo
    public void citajKursor(boolean aBrisanje) {
        
        // Rebuilds both panels from the cursors, last row first, and recomputes saldo and ukSaldo.
        // The scratch fields are reused, so they hold the first row's values afterwards.
        ciscenjePanelaNaruceno();
        saldo = 0;
        String nomenDisplej = "";
        double cijenaDisplej = 0.00;
        double kolicinaDisplej = 0.00;
        narucenoRow = 0;
        // Zero-quantity rows get no button but still pass through the sum, adding nothing.
        for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {

            sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
            kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
            malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");
            
            if (kol != 0) {

                postavljanjeDugmetaArtikalNaruceno();
                // The highlighted article's quantity uses the "trenutna" icon and its row is
                // remembered for scrolling.
                if(sifraArtikla != kliknutiArtikalSifra ) 
                    postavljanjeDugmetaKolicinaNaruceno();
                else{
                    postavljanjeDugmetaKolicinaTrenutnaNaruceno();
                    pozicijaScrollRow = narucenoRow;
                }
            }
            saldo = NumberUtil.round(saldo + kol * malcen, 2);
        }
        lblKusur.setText(NumberUtil.formatNumber(NumberUtil.round(saldo, 2), "######0.00######").trim());
        
        // With more than 9 rows the panel scrolls so the highlighted row is visible; with 38 px
        // rows plus 2, row 12 spans 480 to 520.
        if(kursorNaruceno.getRowCount()>9)
            scrollVertically(jPanelNaruceno, pozicijaScrollRow*(panelNarucenoRow.getComponent(0).getPreferredSize().height+2), (pozicijaScrollRow+1)*(panelNarucenoRow.getComponent(0).getPreferredSize().height+2));
        // prodato
        ciscenjePanelaProdato();
        ukSaldo = 0;
        nomenDisplej = "";
        cijenaDisplej = 0.00;
        kolicinaDisplej = 0.00;
        prodatoRow = 0;
        for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {

            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            
            if (kol != 0) {

                postavljanjeDugmetaArtikal();
                if(sifraArtikla != kliknutiArtikalSifra ) 
                    postavljanjeDugmetaKolicina();
                else{
                    postavljanjeDugmetaKolicinaTrenutna();
                    // The highlighted article is sent to the customer display unless called after
                    // removing, or in fisk_ESIR mode. kol*malcen/kol is just malcen rounded to
                    // cents.
                    if(!aBrisanje){
                nomenDisplej = nomenNaziv;
                cijenaDisplej = NumberUtil.round(kol * malcen / kol, 2);
                kolicinaDisplej = kol;
                if (!fisk_ESIR) {
                    Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej,
                            NumberUtil.round(kolicinaDisplej * cijenaDisplej, 2),
                            sklaid, fisk_galeb, opcFiskalPutanja);

                     }
                    }
                    pozicijaScrollRow = prodatoRow;
                }
            }
            ukSaldo = NumberUtil.round(ukSaldo + kol * malcen, 2);
        }
        lblSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(this.ukSaldo, 2), "######0.00######").trim());
        // The table label shows the table total, blank when it is zero.
        templblSaldoStola.setText(ukSaldo!=0? NumberUtil.formatNumber(NumberUtil.round(this.ukSaldo, 2), "######0.00######").trim():"");
        if(kursorProdato.getRowCount()>9)
            scrollVertically(jPanelProdato, pozicijaScrollRow*(panelProdatoRow.getComponent(0).getPreferredSize().height+2), (pozicijaScrollRow+1)*(panelProdatoRow.getComponent(0).getPreferredSize().height+2));

        // Storno can only be switched while the table holds nothing.
        checkStorno.setEnabled(kursorProdato.getRowCount()==0);
        // The article window may close, or start a move, only when no unsaved order is left.
        prometKasaStoTouchArtikli.setCanClose(saldo ==0);
    }
    
    /**
     * Dispatches every button of both windows that reports to this frame: check boxes, article
     * taps, order decrements, quantity dialog and move marks.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        String akcijaDugmeta = null;
        
        akcijaDugmeta = e.getActionCommand();
        // The check boxes return early because their source is a JCheckBox, which the JButton
        // casts below could not handle.
        if (akcijaDugmeta.startsWith("storno")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).isSelected() ? Color.RED : bojaLabela);
            txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
            // In fisk_ESIR mode storno asks for the receipt being refunded; unchecking clears the
            // reference.
            if (fisk_ESIR) {
                if (checkStorno.isSelected()) {
                    SwingUtil.setFocusTo(txtRefID, true);
                    BrowseListener.odreagujZa(txtRefID);
                } else {
                    txtRefID.setText("");
                    txtVreme_ref.setText("");
                }
                SwingUtil.setFocusTo(txtVreme_ref, true);
            }
            return;
        }
        if (akcijaDugmeta.startsWith("repr")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).isSelected() ? Color.RED : bojaLabela);
            txtKol.setText("1");
            return;
        }
        // A previously clicked "stolovi;" button is recoloured by whether its table still has an
        // RZ document.
        if (zadnjeKliknuto != null && zadnjeKliknuto.getActionCommand().startsWith("stolovi")) {
            CursorTableModel ct = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + Integer.valueOf(zadnjeKliknuto.getActionCommand().replace("stolovi;", "")), null);
            boolean slobodno = ct.isEmpty();
            zadnjeKliknuto.setForeground(slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26));
        }
        if (((JButton) e.getSource()).getActionCommand().startsWith("stolovi")) {
            ((JButton) e.getSource()).setForeground(Color.YELLOW);
        }
        zadnjeKliknuto = (JButton) e.getSource();
        
        // Article tap: reads code, name, tax and price for this warehouse, adds one unit (minus
        // one in storno) to both cursors and redraws.
        if (akcijaDugmeta.startsWith("artikal")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            kliknutiArtikalSifra = sifraArtikla;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rs = readTab("nomen");
            nomenid = rs.getIntAtCol("ID");
            nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = rs.getIntAtCol("POREZID");
            dodajUslov("ID", porezid);
            rs = readTab("porez");
            pdv = rs.getDoubleAtCol("PROCENAT");
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            CursorTableModel cenovnik = readTab("cenovnik");
            // Price is rounded to 2 decimals on a fiscal till and 3 otherwise.
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), opcKasaFiskal ? 2 : 3);
            
            // za majstor za pivo
            if (Dodatak.majstor_za_pivo()) {
                // Representation prices at purchase plus VAT: 10.00 at 17 % gives 11.70.
                if (checkReprezentacija.isSelected()) {
                    malcen = NumberUtil.round(cenovnik.getDoubleAtCol("NABCENA") + cenovnik.getDoubleAtCol("NABCENA") * pdv / 100, opcKasaFiskal ? 2 : 3);
                }
            }
            
            SystemOut.println("777777777777777 " + malcen);
            kol = 1;
            // A matching row gets the unit added; otherwise a new row is appended, in each cursor
            // separately.
            if (!provjeriKursorNaruceno(checkStorno.isSelected() ? -1 : 1)) {
                puniKursorNaruceno(checkStorno.isSelected() ? -1 : 1);
            }
            if (!provjeriKursor(checkStorno.isSelected() ? -1 : 1)) {
                puniKursor(checkStorno.isSelected() ? -1 : 1);
            }
            citajKursor(false);
            TABELA = "predrac";
            TABELAS = "predracs";
            jPanelNaruceno.repaint();
            jPanelProdato.repaint();
            karticaNaruceno.repaint();
            karticaProdato.repaint();
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
            // The open table turns red; its icon follows through the foreground listener.
            tempLabel.setForeground(new Color(238, 32, 42)); 
        }
        
        // Tap on an ordered article: removes one unit from the order and the same amount from the
        // table total.
        if (akcijaDugmeta.startsWith("naruceno")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            // The text after "naruceno;" is the article code.
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "").replace("naruceno;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            int sifraArtikalProdato = 0;
            double kolicinaArtikalProdato = 0.0;
            double kolicinaZaOduzimanje = checkStorno.isSelected() ? -1 : 1;
            
            // odredjivanje kolicine za oduzimanje
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // Clamp the step to what is still ordered, so ordered never crosses zero; with
                    // KOL 0.5 and a step of 1 only 0.5 is taken. The clamped value is also what
                    // the sold loop below subtracts. A storno click on an amount that is not
                    // negative adds one back unclamped.
                    if ((kolicinaZaOduzimanje > 0 || kolicinaArtikalProdato < 0) && Math.abs(kolicinaZaOduzimanje) > Math.abs(kolicinaArtikalProdato)) {
                        kolicinaZaOduzimanje = kolicinaArtikalProdato;
                    }
                    // Rounded to 3 decimals so repeated decrements of fractions stay exact.
                    kursorNaruceno.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            
            // oduzimanje iz kursora prodato
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    // A table row that reaches zero is removed and its predracs row, found by
                    // article code under predracid, deleted at once.
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0) {
                        kursorProdato.removeRow(i);
                        //PRETRAGA NOMENA
                        ArrayList<Object> params_n = new ArrayList<>();
                        params_n.add(predracid);
                        params_n.add(Procedure.sifra_preduzeca);
                        params_n.add(sifraArtikalProdato);
                        String sql_nomen = "SELECT RBR FROM predracs WHERE PREDRACID = ? AND NOMENID IN "
                                + "(SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?)";
                        CursorTableModel rs_pretraga_nomena = DataCollector.vratiKursorZa(sql_nomen, params_n);                        
                        if (!rs_pretraga_nomena.isEmpty()) { 
                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", rs_pretraga_nomena.getIntAtCol("RBR"));
                            deleteTab("predracs");
                        }
                    }
                }
            }
            // Redraw without sending to the customer display.
            citajKursor(true);
            // While the table still holds items, saving targets predrac under the open table
            // number.
            if (kursorProdato.getRowCount() != 0) {
                TABELA = "predrac";
                TABELAS = "predracs";
                dok = sto_dokument;
            }
            if (kursorProdato.getRowCount() == 0) {
                checkStorno.setEnabled(true);
            }
            
            jPanelNaruceno.repaint();
            karticaNaruceno.repaint();
            jPanelProdato.repaint();
            karticaProdato.repaint();
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
            // The table turns green once nothing is left on it.
            tempLabel.setForeground(kursorProdato.getRowCount() == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42)); 
            tempLabel.repaint();
        }
        // Quantity button: IzborKolicineDialog sets the ordered quantity, and the table total
        // moves by the difference. With 5 on the table and 2 ordered, choosing 4 gives 5 - 2 + 4 =
        // 7.
        if (akcijaDugmeta.startsWith("kolicina")) {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            if (!id.execute()) {
                return;
            }
            kol = id.izabraniIznos();
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            
            double kolicinaArtikalnaruceno = 0;
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kolicinaArtikalnaruceno = kursorNaruceno.getDoubleAtCol(i, "KOL");
                    kursorNaruceno.setValueAt(kol, i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaArtikalnaruceno + kol, 3), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            citajKursor(false);
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);

        }
        // Same marking as the move window's own handler, for buttons that report to this frame.
        if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            
            // oznacavanje stavki starog stola za prebacivanje (rbr 0 = sve stavke)
            int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
            for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
                if (rbrPrebaci == 0 || kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci) {
                    kursorNarucenoStariSto.setValueAt(akcijaDugmeta.startsWith("prebaci"), i, "PREBACI");
                }
            }            
            postavljanjePanelaPremjestanje();
        }
    }
    
    /**
     * Rebuilds the move lists: unmarked rows on the left with a ">" button, marked rows on the
     * right with a "<" button, in cursor order. The window can close only when nothing is marked.
     */
    public void postavljanjePanelaPremjestanje() {
        jPanelPremjestanjeStaro.removeAll();
        jPanelPremjestanjeNovo.removeAll();        
        boolean imaZaPremjestanje = false;
        for (int i = 0; i < kursorNarucenoStariSto.getRowCount(); i++) {
            ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 405, 38, true);
            JButton btnArtikal = SwingUtil.createButton("stariSto_art_" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"),
                    kursorNarucenoStariSto.getIntAtCol(i, "RBR") + " - " + kursorNarucenoStariSto.getStringAtCol(i, "NAZIV") + " - " + kursorNarucenoStariSto.getDoubleAtCol(i, "KOL"), buttonIcon, this,
                    "stariSto_naruceno;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
            JPanel panelNarucenoRowPrebacivanje = createFlowPane();
            panelNarucenoRowPrebacivanje.setName("RedPrebacivanje");
            panelNarucenoRowPrebacivanje.add(createFlowPane());
            if (!kursorNarucenoStariSto.getBooleanAtCol(i, "PREBACI")) {
                panelNarucenoRowPrebacivanje.add(btnArtikal);
                panelNarucenoRowPrebacivanje.add(createFlowPane());
                jPanelPremjestanjeStaro.add(panelNarucenoRowPrebacivanje);
                // Each list keeps at least 14 grid rows so short lists keep full-size buttons.
                jPanelPremjestanjeStaro.setLayout(new GridLayout(jPanelPremjestanjeStaro.getComponentCount() < 14 ? 14 : jPanelPremjestanjeStaro.getComponentCount() + 1, 1));
                buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn = SwingUtil.createButton("prebaci_" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), ">",
                        buttonIcon, this, "prebaci;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9,
                        0, true);
                panelNarucenoRowPrebacivanje.add(btn);
                jPanelPremjestanjeStaro.add(panelNarucenoRowPrebacivanje);
            } else {
                imaZaPremjestanje = true;
                jPanelPremjestanjeNovo.add(panelNarucenoRowPrebacivanje);
                jPanelPremjestanjeNovo.setLayout(new GridLayout(jPanelPremjestanjeNovo.getComponentCount() < 14 ? 14 : jPanelPremjestanjeNovo.getComponentCount() + 1, 1));            
                buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn = SwingUtil.createButton("vrati" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), "<",
                        buttonIcon, this, "vrati;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9,
                        0, true);
                panelNarucenoRowPrebacivanje.add(btn);
                panelNarucenoRowPrebacivanje.add(btnArtikal);
                panelNarucenoRowPrebacivanje.add(createFlowPane());
                jPanelPremjestanjeNovo.add(panelNarucenoRowPrebacivanje);
            }
        }
        jPanelPremjestanjeStaro.repaint();
        jPanelPremjestanjeNovo.repaint();
        repaint();
        // The move window's upis saves only when this left closing disabled.
        prometKasaStoTouchPremjestanje.setCanClose(!imaZaPremjestanje);
    }

    /**
     * These builders read sifraArtikla, nomenNaziv and kol set by citajKursor. The article button
     * creates the row panel that the following quantity button is added to, so the two must be
     * called in that order.
     */
    public void postavljanjeDugmetaArtikal() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv,
                buttonIcon, this, "prodato;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelProdatoRow = createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(btn);
        panelProdatoRow.add(createFlowPane());
        jPanelProdato.add(panelProdatoRow);
        jPanelProdato.setLayout(new GridLayout(jPanelProdato.getComponentCount() < 14 ? 14 : jPanelProdato.getComponentCount() + 1, 1));
    }
    
    public void postavljanjeDugmetaArtikalNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn = SwingUtil.createButton("art_" + sifraArtikla,
                nomenNaziv, buttonIcon, this, "naruceno;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelNarucenoRow = createFlowPane();
        panelNarucenoRow.setName("RedNaruceno");
        panelNarucenoRow.add(btn);
        panelNarucenoRow.add(createFlowPane());
        jPanelNaruceno.add(panelNarucenoRow);
        jPanelNaruceno.setLayout(new GridLayout(jPanelNaruceno.getComponentCount() < 14 ? 14 : jPanelNaruceno.getComponentCount() + 1, 1));
    }    

    /**
     * Quantity button of a table row, labelled with kol.
     */
    public void postavljanjeDugmetaKolicina() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "uk_kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
    }
    
    public void postavljanjeDugmetaKolicinaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
    }    
    
    /**
     * Highlighted variant; records the row index for scrolling.
     */
    public void postavljanjeDugmetaKolicinaTrenutna() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "uk_kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, //TODO: Dodati za naručenu i umjesto uk_kolicina).
                0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
        prodatoRow = jPanelProdato.getComponentCount() - 1;
    }
    
    public void postavljanjeDugmetaKolicinaTrenutnaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
        narucenoRow = jPanelNaruceno.getComponentCount() - 1;
    }    
    
    /**
     * Adds aKol to the first ordered row whose code equals sifraArtikla and stamps the current
     * user. It returns false when no row matches, leaving the append to the caller.
     */
    public boolean provjeriKursorNaruceno(double aKol) {
        int sifraArtikalProdato = 0;
        double kolicinaArtikalProdato = 0.0;
        for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
            sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
            kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorNaruceno.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
                kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }    
    /**
     * Same as provjeriKursorNaruceno for the table total cursor.
     */
    public boolean provjeriKursor(double aKol) {

        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorProdato.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
                kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a row in kolone order using the shared sifraArtikla, nomenNaziv and malcen, with kol
     * set to aKol.
     */
    public void puniKursorNaruceno(double aKol) {
        kol = aKol;
        red = new Vector<>();
        red.add(sto_dokument);
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorNaruceno.addRow(red);
    }

    public void puniKursor(double aKol) {
        kol = aKol;
        red = new Vector<>();
        red.add(sto_dokument);
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorProdato.addRow(red);
    }

    /**
     * Deleting is not done from this window.
     */
    @Override
    public void deletePressed(Component aControl) {
        
    }

    /**
     * The only report handled here is logout.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aReport.equalsIgnoreCase("odjava")) {
            pozoviIzborKorisnika();

        }
    }

    /**
     * Reprint or invoice for a posted bill. It collects printer responses, fills warehouse report
     * parameters, lets the user choose the bill and customer, updates the bill's customer and
     * fiscal number, and prints or offers bank account choice. Both branches end in pre-invoice
     * mode.
     */
    public void printPressed(Component aControl) {
            if (!unosIspravanDo(txtDok)) {
            return;
        }
        timerOdjava.stop();
        
            // The bill being reprinted is read from promet.
            TABELA = "promet";
            TABELAS = "promets ";
 

if(fisk_ESIR)
        Procedure.odgovorESIR(TABELA, TABELAS, sifras, sklaid);


        Map<String, Object> paramsMap = new HashMap<String, Object>();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
        paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : null));
        paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : null));
        paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : null));
        paramsMap.put("ime_valute", "KM");
        paramsMap.put("izv_naslov", "Poreska faktura");
        paramsMap.put("sifra_skladista", (result ? Integer.valueOf(rs.getIntAtCol("SIFRA")) : null));
        paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : null));
        paramsMap.put("sifra_prs", 0);
        boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
        int faktura_preuzeo_iznos=Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
        SystemOut.println("--------faktura_preuzeo_iznos_"+faktura_preuzeo_iznos);
        // Option value 4 adds four signature captions; otherwise two, worded by whether
        // FAKTURA_PREUZEO is on.
        if(faktura_preuzeo_iznos==4){
            paramsMap.put("label1", "Fakturisao :");
            paramsMap.put("label3", "Robu izdao :");
            paramsMap.put("label4", "Robu prevozio :");
            paramsMap.put("label2", "Robu preuzeo :");
        } else {
            paramsMap.put("label1", (faktura_preuzeo ? "Fakturisao :" : "Robu izdao :"));
            paramsMap.put("label2", (faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :"));
        }
        int brojRacuna = dok, brojRacunaFisk = 1, sifraKomitenta = sifrak;
        String nazivKomitenta = "", adresaKomitenta = "", mestoKomitenta = "", idKomitenta = "";
        int idRacuna=prometid;
        // With no open total the default bill is the previous number, and its customer becomes the
        // default customer code.
        if (ukSaldo == 0.00) {
            brojRacuna = dok - 1;
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            rs = findCol(TABELA, "KOMTID");
            result = !rs.isEmpty();
            int idkomitenta =  (result ? rs.getIntAtCol("KOMTID") : 0);
            dodajUslov("ID", idkomitenta);
            rs = findCol("komt", "SIFRA");
            result = !rs.isEmpty();
            sifraKomitenta = (result ? rs.getIntAtCol("SIFRA") : 0);
        }
        ArrayList<Object> paramsF = new ArrayList<Object>();
        paramsF.add(new Integer(sklaid));
        if (Opcije.viseGodina)
            paramsF.add(godina);
        paramsF.add(smjena_kasa);
        paramsF.add(datum_kasa);
        int brpdv_p=0;
        IzborDokumentaKasaStoDialog idk = new IzborDokumentaKasaStoDialog(application.getMainFrame(),sifras,
                                    naziv_skla,vrsta_skla,sklaid,smjena_kasa,new java.sql.Date(datum_kasa.getTime()),paramsF,application);

        // Cancelling the dialog only resets the tables and output kind.
        if (idk.execute()) {

            brojRacuna = idk.izabraniRacuni(1);
            brojRacunaFisk = idk.izabraniRacuni(2);
            sifraKomitenta = idk.izabraniKomitent();
            nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta = idk.izabraniKomitentPodaci(2);
            mestoKomitenta = idk.izabraniKomitentPodaci(3);
            idKomitenta = idk.izabraniKomitentPodaci(4);
            // Customer kind G keeps GR; anything else means IZ.
            izlaz_kasa =(  idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G")? "GR":"IZ");
            // A changed PDV refund number is written into the chosen bill's header.
            if(brpdv_p!=idk.izabraniRacuni(3)) {
              brpdv_p = idk.izabraniRacuni(3);
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", izlaz_kasa);
                dodajUslov("DOK", brojRacuna);
                dodajUslov("PRSID", 0);
                dodajUpis("BRPDV_P", brpdv_p);
                insertTab("promet");
          
            }
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKomitenta);
            rs = findCol("komt", "ID");
            result = !rs.isEmpty();
            int komitentId = (result ? rs.getIntAtCol("ID") : 0);
            paramsMap.put("rpt_dok", brojRacuna);
            boolean sklaVrstaM = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);
            paramsMap.put("naziv_komitenta", nazivKomitenta);
            paramsMap.put("adresa_komitenta", adresaKomitenta);
            paramsMap.put("mesto_komitenta", mestoKomitenta);
            paramsMap.put("id_komitenta", idKomitenta);
            boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
            paramsMap.put("opc_akc_rabat", opcAkcRabat);
            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            // Retail warehouses without CENE_UMANJENE_ZA_RABAT use the retail layout; others use
            // the tax invoice, with a logo variant when the logo option is on. The barcode button
            // swaps in barcode layouts.
            String aReport = (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMaloprodaja" : opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura");
            if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")){
                aReport = (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod" : opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");
            }
            if (opcija_napomena) {
                String napomenaOpc = null;
                dodajUslov("SIFRA", 1);
                CursorTableModel napom = readTab("napomena");
                if (!napom.isEmpty()) {
                    napomenaOpc = "";
                    // Note lines OPIS1 to OPIS20 of napomena 1 are joined, skipping blanks; a
                    // missing row leaves the note null.
                    for (int i = 1; i < 21; i++) {
                        napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + "\n" : "");
                    }
                }
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);
            }
            if (opcija_logo) {
                paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
            }

            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(sklaid);
            if (Opcije.viseGodina)
                paramsUpdate.add(godina);
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(brojRacuna);
            paramsUpdate.add(prsid);
            // Customer ID and fiscal number are written into the chosen bill, found by warehouse,
            // year, output kind, number and prsid.
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(komitentId),TABELA,"KOMTID"," where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                            paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(brojRacunaFisk),TABELA,"BRFISK"," where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                            paramsUpdate);
            
            dodajUslov("SKLAID", sklaid);         
            if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);            
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);            
            rs = findCol(TABELA, "ID");
            result = !rs.isEmpty();
            idRacuna = (result ? rs.getIntAtCol("ID") : 0);            
            dodajUslov("PROMETID", idRacuna);    
            // An opis row for the bill switches to the layouts that print those 15 description
            // lines.
            rs = readTab("opis");     
            result = !rs.isEmpty();
            if(result)
            {            
            paramsMap.put("opis1w", (result ? rs.getStringAtCol("OPIS1") : ""));
            paramsMap.put("opis2w", (result ? rs.getStringAtCol("OPIS2") : ""));
            paramsMap.put("opis3w", (result ? rs.getStringAtCol("OPIS3") : ""));
            paramsMap.put("opis4w", (result ? rs.getStringAtCol("OPIS4") : ""));
            paramsMap.put("opis5w", (result ? rs.getStringAtCol("OPIS5") : ""));
            paramsMap.put("opis6w", (result ? rs.getStringAtCol("OPIS6") : ""));
            paramsMap.put("opis7w", (result ? rs.getStringAtCol("OPIS7") : ""));
            paramsMap.put("opis8w", (result ? rs.getStringAtCol("OPIS8") : ""));
            paramsMap.put("opis9w", (result ? rs.getStringAtCol("OPIS9") : ""));
            paramsMap.put("opis10w", (result ? rs.getStringAtCol("OPIS10") : ""));
            paramsMap.put("opis11w", (result ? rs.getStringAtCol("OPIS11") : ""));
            paramsMap.put("opis12w", (result ? rs.getStringAtCol("OPIS12") : ""));
            paramsMap.put("opis13w", (result ? rs.getStringAtCol("OPIS13") : ""));
            paramsMap.put("opis14w", (result ? rs.getStringAtCol("OPIS14") : ""));
            paramsMap.put("opis15w", (result ? rs.getStringAtCol("OPIS15") : ""));           
            aReport = (sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
           } 
            if( Opcije.verzija.equalsIgnoreCase("S"))
                aReport = "IzvRacuniPoreskaFaktura_srb";
            
            // Retail net price is (amount - VAT) / quantity: 11.70 with 1.70 VAT for 1 piece gives
            // 10.000. With discounted prices the discount is also subtracted.
            String sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
            String sqlIznmald = (sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))");
            if (cena_minus_rabat){sqlMalcen = (sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))");
                                  sqlIznmald = (sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))");}
            // Retail tills outside version S without discounted prices print the stored price, and
            // representation prints purchase-based prices.
            if(sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat)
              {sqlMalcen = (opcKasaFiskal?"(ROUND(PS.MALCEN,2))":"(ROUND(PS.MALCEN,3))");
              if(Dodatak.majstor_za_pivo()&&checkReprezentacija.isSelected()){//za reprezentaciju cijena se racuna iz nabavne
                   sqlMalcen=(opcKasaFiskal?"(ROUND(PS.NABCEN+izpdv,2))":"(ROUND(PS.NABCEN,3))");
                  }
              sqlIznmald = "(ROUND(PS.IZNMALD,2))";}
            String opcFiskRacun=(opcKasaFiskal?",P.BRFISK ":",P.BRFISK  ");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(idRacuna));
            String sql =  "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," + sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," +  sqlIznmald + "IZNMALD,P.VALUTA," +(cena_minus_rabat && sklaVrstaM?"(PS.RABVEL-PS.RABVEL)RABVEL,":"PS.RABVEL,")+" (" + (cena_minus_rabat && sklaVrstaM?"PS.IZNOSRAB-PS.IZNOSRAB":"(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
                          "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
                          "P.OPIS, " + (Opcija.ukljuceno(Opcija.SKLADISTE_NA_BROJ_RAC)?"CONCAT(S.SIFRA, '-', P.DOK) AS BROJ_RACUNA," : " '' BROJ_RACUNA,") +
                           "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
                          "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC"+
                          ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.KNJIZENO, (null) AS SALDO, PO.ADRESA ISTADRESA, PO.IDENTBROJ IDENTBROJPOSLOVNA," +
                           "KOR.IME,KOR.RODITELJ,KOR.JMB,"+(fisk_ESIR?"P.BRFISKESIR, ":"('') BRFISKESIR, ")+
                          "P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS"+opcFiskRacun+" FROM "+TABELA+" as P "+
                          " LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = PS."+TABELA+"ID"+
                          " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                          " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
                          " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"+
                          " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "+
                          " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"+
                          " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
                          " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"+
                          " where P.ID = ? "  +
                          " order BY PS.RBR " ;

            CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
            // Cash bills outside version S go straight to the report; others first offer account
            // selection, with the fiscal number line unless a PDV refund or fisk_ESIR.
            if (idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G")&&!Opcije.verzija.equalsIgnoreCase("S")) {
                new PokreniReport(aReport, cursor, paramsMap, application);
            } else {
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap,
                        (!idk.buttonNamePressed.equalsIgnoreCase("PDV povrat")&&!fisk_ESIR? "Po fiskalnom računu broj:"+brojRacunaFisk : ""), true,
                        (TABELA.trim().equalsIgnoreCase("promet") ? prometid: 0));
                application.showFrame(form);
            }
          // Removes the frame and, for authorization level 6, restarts the logout timer on the
          // event thread.
          SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                     application.getDesktop().remove(prometKasaStoTouchPremjestanje);
                    if (Procedure.kor_ovlascenje1 == 6) {
                        timerOdjava.start();
                    }
    
                }
            });
            // Afterwards the output kind is RZ, so onClose clears kontrola reservations for RZ.
            TABELA = "predrac";
            TABELAS = "predracs ";
       izlaz_kasa = "RZ";  
        }else{
           TABELA = "predrac";
            TABELAS = "predracs ";
         izlaz_kasa = "RZ"; 
        }
    }

    /**
     * Copies the screen fields into bar, kol, refid and vreme_ref; a non-numeric quantity becomes
     * 0.
     */
    @Override
    public void saEkrana() {
        bar = (txtBar).getText().trim();
        kol = NumberUtil.strToDoubleDef((txtKol.getText().trim()), 0);
        refid = txtRefID.getText().trim();
        vreme_ref = txtVreme_ref.getText().trim();
        SystemOut.println("saEkrana --kol---" + kol);
    }

    public void naEkran() {
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == (txtBar)) {
            if (fisk_ESIR && refid.length() > 0 && !refid.startsWith("XXXXXXXX-")) {
                KeyListeners.poveziBrowseRefundacijaArtikal(txtBar, application, TABELA_KASA, TABELAS_KASA, sklaid, godina, refid, potvrda);
            } else {
                KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar, application, sklaid, godina, potvrda);
            }
        }
        if (aControl == (txtRefID)) {
            return true;
        }
        if (aControl == (txtVreme_ref)) {
            SystemOut.println("refid---->>" + refid);
            if (refid.length() != 0) {
                // VREMEFISKESIR is read from the kasa table by receipt number; no match leaves the
                // field empty.
                dodajUslov("BRFISKESIR", refid);
                CursorTableModel rs = findCol(TABELA_KASA, "VREMEFISKESIR");

                vreme_ref = rs.isEmpty() ? "" : rs.getStringAtCol("VREMEFISKESIR");
                txtVreme_ref.setText(vreme_ref);
                txtVreme_ref.selectAll();
            } else {
                txtVreme_ref.setText("");
            }
            SwingUtil.setFocusTo(txtBar, true);
            kreirajDijalogArtikala();
            return true;
        }
        return true;
    }

    @Override
    public boolean citanje() {
        return true;
    }

    public boolean brisanje() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void posleUspeleAkcije() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean citanjeStavke() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranStavku() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * Reads the article for the typed barcode or code. It sets code, name, tax and price into the
     * shared fields and shows the name in a popup under txtBar; articles of type S count as not
     * existing.
     */
    public boolean citanjeTab2() {
        boolean uspesnoCitanje = false;
        saEkrana();
        if (bar.trim().length() == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return uspesnoCitanje;
        }
        // A code no article matches returns false and keeps focus on the barcode field.
        int nomen_id = Procedure.nadjiNomenId(bar);
        if (nomen_id == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return uspesnoCitanje;
        }
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        uspesnoCitanje = !rs.isEmpty();
        porezid = uspesnoCitanje ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = uspesnoCitanje ? rs.getStringAtCol("NAZIV") : "";
        sifraArtikla = uspesnoCitanje ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = uspesnoCitanje ? rs.getIntAtCol("ID") : 0;
        oznakaArtikla = uspesnoCitanje ? rs.getStringAtCol("OZNAKA") : "";
        proizvodSirovina = uspesnoCitanje ? rs.getStringAtCol("PROIZVOD") : "";
        kliknutiArtikalSifra = sifraArtikla;
        if (proizvodSirovina.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this, "Artikal ne postoji!");
            SwingUtil.setFocusTo(txtBar);
            return false;
        }
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        pdv = rs.getDoubleAtCol("PROCENAT");
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcen = Procedure.pom_nabavna_cena;
        // Fiscal tills round the price to 2 decimals; others keep the raw price.
        malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
        if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected()) {
            malcen = NumberUtil.round(Procedure.pom_nabavna_cena + izpdv, opcKasaFiskal ? 2 : 3);
        }
        // A zero price returns early without the popup while still reporting the read as
        // successful.
        if (malcen == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return uspesnoCitanje;
        }

        txtSifranNatpis.setText(nomenNaziv);
        PopupFactory factory = PopupFactory.getSharedInstance();
        // The popup is placed right below txtBar in screen coordinates; skloniArtikal hides it.
        popup = factory.getPopup(txtBar, txtSifranNatpis, txtBar.getLocationOnScreen().x, txtBar.getLocationOnScreen().y + txtBar.getHeight());
        final Popup prikaz = popup;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                prikaz.show();
                repaint();
            }
        });

        uspesnoCitanje = true;
        return uspesnoCitanje;
    }

    public void naEkranTab2() {
    }

    protected void layoutComponentsEast(Container container
    ) {
    }

    /**
     * The main window shows only the room tabs, sized to the screen less 15 by 195 px.
     */
    protected void layoutComponentsNorth(Container container
    ) {
        Dimension dimenzije = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(Procedure.w - 0, dimenzije.width),
                Math.max(Procedure.h - 132, dimenzije.height)));

        karticeSala.setPreferredSize(new Dimension(Math.max(Procedure.w - 15, dimenzije.width),
                Math.max(Procedure.h - 195, dimenzije.height)));

        container.add(karticeSala);

    }

    protected void layoutComponentsSouth(Container container
    ) {
    }

    protected void layoutComponentsWest(Container container
    ) {
    }

    /**
     * Saving is done by the inner windows; this window's own upis does nothing.
     */
    public boolean upis() {
        return true;

    }

    /**
     * Fixes the GR sale tables once: promet/promets unless output is GR with
     * TABELE_KASA_UMESTO_PROMET, else kasa/kasas with sklaid appended when the option's value is
     * 1.
     */
    private void postaviImenaTabelaZaKasu() {
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (!izlaz_kasa.equalsIgnoreCase("GR") || !Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            TABELA_KASA = "promet";
            TABELAS_KASA = "promets";
        } else {
            TABELA_KASA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS_KASA = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        }
    }

    /**
     * Stock of one article in one warehouse, with the year from Procedure.gfs_preduzeca when
     * several years are kept: KOLUL 10, KOLIZ 7 and KOLREZ 1.5 give 1.5. A missing lager row gives
     * 0.
     */
    double provjeriZalihe(int sklId, int nomenId) {
        double zalihe = 0;
        dodajUslov("SKLAID", sklId);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", Procedure.gfs_preduzeca);
        }
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rsZalihe = readTab("lager");
        zalihe = rsZalihe.isEmpty() == false ? NumberUtil.round(rsZalihe.getDoubleAtCol("KOLUL") - rsZalihe.getDoubleAtCol("KOLIZ") - rsZalihe.getDoubleAtCol("KOLREZ"), 3) : 0;
        SystemOut.println("zalihe " + zalihe);
        return zalihe;
    }
}
