/*
 * Drives a touch screen for recording production per table. Table labels placed over hall images
 * open an inner frame whose article buttons add quantities to two in-memory cursors,
 * kursorNaruceno and kursorProdato, which citajKursor redraws as button lists with totals. The
 * inner frame's upis writes those rows to predrac and predracs. Its Završi action turns the saved
 * lines into a TU promet document plus a TI document whose lines come from each product's sastav.
 * Methods pass data through shared fields such as sifraArtikla, nomenNaziv, kol and malcen, so
 * each caller sets them before calling the next step.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborDokumentaKasaStoDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Outer frame shows the hall tabs; the article screen is the anonymous ServisFrame kept in
 * prometKasaStoTouchArtikli, which reads and writes this object's fields directly, so state set on
 * one screen is what the other sees. Each database step queues its keys with dodajUslov and its
 * values with dodajUpis right before the readTab, findCol, insertTab or deleteTab call it belongs
 * to, so those groups must stay together and unbroken.
 */
public class PrometRadniNalogTouch extends ServisFrame {
  private static final long serialVersionUID = 1L;

  /* BLOK ZA PROMET I FISKALNI RACUN */
  private double ukupno = 0.0;

  /**
   * Internal ID of the skla row. pronadjiSkladiste looks it up by SIFRA equal to sto_dokument,
   * while stampaFisklane and printPressed look it up by sifras; each leaves 0 when no row matches.
   * The predrac, cenovnik and lager queries all filter on it.
   */
  private int sklaid = 0;
  private int komtid = 0;
  private int sifrak = 0;
  /**
   * DOK chosen for the new TU promet document in the Završi branch; a value of 0 from the
   * free-number query stops that branch before anything is written.
   */
  private int malpromBrDok;
  private int godina = 0;
  /**
   * Set by stampaFisklane before the printer call; together with a non-empty result set it gates
   * sending the receipt and writing nacin_placanja.
   */
  boolean stampaj = false;

  /* KRAJ ZA PROMET I FISKALNI RACUN */

  /* BLOK ZA KARTICE */
  private JPanel panelKartica;
  /**
   * karticaNaruceno and karticaProdato are the two stacked list tabs of the article screen,
   * karticeGrupa holds the article button tab and karticeSala holds one tab per hall.
   */
  private JTabbedPane karticaNaruceno;
  private JTabbedPane karticaNarucenoStariSto;
  private JTabbedPane karticaNarucenoNoviSto;
  private JTabbedPane karticaProdato;
  private JTabbedPane karticeGrupa;
  private JTabbedPane karticeSala;
  /* KRAJ ZA KARTICE */

  /* TEXTBOX-OVI, LABELE, ITD */
  private JTextField txtDok;
  private JTextField txtRbr;

  private JLabelShadow lblSaldo1;
  private JLabelShadow lblKusur;
  private JTextField txtBar;
  private JTextField txtSifranNatpis;
  private JTextField txtKol;
  /**
   * One-column field painted in the background colour. txtKol hands focus to it, and its
   * pratilacFokusa listener is what adds the scanned article once barcode and quantity are filled.
   */
  private JTextField txtRadiFokusa;
  private Popup popup;

  /* OSTALE VARIJABLE I POMOCNE VARIJABLE */
  int sifraArtikla = 0;
  /**
   * Table number parsed from the clicked label. It selects the skla row in pronadjiSkladiste and
   * the article group in kreirajDijalogArtikala, and it fills the DOK column of every new cursor
   * row.
   */
  int sto_dokument = 0;
  private String bar = "";
  /**
   * Scratch values for the article being handled. actionPerformed, citanjeTab2 and the cursor
   * loops overwrite them, and provjeriKursor, puniKursor and the postavljanjeDugmeta methods read
   * them instead of taking parameters, so the order of calls decides which article they describe.
   */
  String nomenNaziv = "";
  double kol = 0.0;
  int nomenid = 0;
  double malcen = 0.0;
  double nomencen = 0.0;
  int artikalProdatoKolicina = 0;
  /**
   * Last button passed to actionPerformed; when its command starts with stolovi its colour is
   * reset from a predrac lookup before the newly pressed button is marked.
   */
  private JButton zadnjeKliknuto;

  /* KURSOR-I ZA NARUCIVANJE I PRENOS */
  CursorTableModel kursorNaruceno = new CursorTableModel();
  CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
  CursorTableModel kursorProdato = new CursorTableModel();

  /**
   * Row vector kept as a field; each fill method assigns a fresh Vector before adding its six
   * values.
   */
  Vector<Object> red = new Vector<Object>();
  Vector<String> kolone = null;

  private JPanel jPanelNaruceno;
  private JPanel jPanelProdato;

  private JPanel panelNarucenoRow;
  private JPanel panelProdatoRow;

  /**
   * Index in a list panel of the highlighted article's row, written by the
   * postavljanjeDugmetaKolicinaTrenutna methods; citajKursor copies it into pozicijaScrollRow to
   * scroll that row into view.
   */
  private int prodatoRow = 0;
  private int narucenoRow = 0;
  private int pozicijaScrollRow = 0;
  /**
   * Shift number shown in the title and written as SMJENA on predrac and promet headers.
   */
  private int smjena_kasa = 0;
  private int sifras = 0;
  private String vrsta_skla = "";
  private String naziv_skla = "";
  /**
   * VRPROM used by onClose and printPressed. It starts as GR; printPressed sets it to GR or IZ
   * from the chosen payment type and to TU when done, and postaviImenaTabelaZaKasu picks the kasa
   * tables only while it is GR.
   */
  private String izlaz_kasa = "GR";
  /**
   * Document type of table orders; the inner upis and the Završi branch both key predrac rows on
   * it.
   */
  private String predrac_vrprom = "TU";
  /**
   * DOK of the current table's predrac document, set together with sto_dokument when a table is
   * clicked; printPressed also starts from it as the receipt number.
   */
  private int dok = 0;
  private int kasa_sat = 0;
  private int kasa_min = 0;

  /**
   * Till date of the shift. It is written as DPO, DPOR and VALUTA and compared with today when a
   * table is clicked; printPressed converts it with getTime, so it must be set by then.
   */
  private Date datum_kasa = null;

  private double velcen = 0.0;
  private double rabvel = 0.0;
  private double iznosrab = 0.0;
  private double pdv = 0.0;
  private double izpdv = 0.0;
  private int prsid = 0;
  private int prometid = 0;
  private int predracid = 0;
  private int porezid = 0;
  private String proizvodSirovina = "";
  private double nabcen = 0.0;
  private double nabiznos = 0.0;
  private double razcen = 0.0;
  private double iznrazd = 0.0;

  /**
   * fisk_ESIR suppresses the customer display call in citajKursor and adds BRFISKESIR to the
   * receipt query; fisk_galeb and opcFiskalPutanja are only passed through to Procedure.naDisplej.
   */
  boolean fisk_ESIR = false;
  boolean fisk_galeb = false;
  String opcFiskalPutanja = "";
  boolean stampano = false;
  boolean premjestanjePokrenuto = false;
  Timer timer;
  /**
   * Logout timer: fires once after 5000 ms, opens the user choice if the article screen is hidden,
   * then stops itself. It is started only for users whose kor_ovlascenje1 equals 6 and stopped
   * when the article screen activates or a receipt is printed.
   */
  Timer timerOdjava;
  boolean opcKasaFiskal = false;
  int korisnik = 0;
  boolean storno = false;
  private JCheckBox checkStorno;
  private JCheckBox checkReprezentacija;

  private JCheckBox checkTon;

  /**
   * Header and line table names. The inner upis, the RBR query and printPressed build SQL from
   * them, and the join in printPressed appends ID to TABELA, so predrac gives PREDRACID. TABELAS
   * may carry a trailing space, which is harmless wherever it is only concatenated.
   */
  private String TABELA = "predrac", TABELAS = "predracs ";
  /**
   * Receipt tables read by stampaFisklane for payments other than R; postaviImenaTabelaZaKasu
   * fills them from the TABELE_KASA_UMESTO_PROMET option.
   */
  private String TABELA_KASA = "", TABELAS_KASA = "";

  /**
   * saldo is the sum of kursorNaruceno and decides whether the article screen may close. ukSaldo
   * is the sum of kursorProdato, shown on the table label and used by stampaFisklane and
   * printPressed to detect an empty order.
   */
  private double saldo = 0.0;
  private double ukSaldo = 0.0;
  /**
   * Code of the last article chosen by button or barcode; citajKursor draws that article's
   * quantity button with the highlight icon and scrolls to its row.
   */
  int kliknutiArtikalSifra = 0;

  private ImageIcon defaultIcon;

  /* BLOK ZA PREMJESTANJE STOLOVA */
  private int x = 0;
  private int y = 0;
  private Point initialClick;
  /**
   * Article screen frame, built once in initComponents and reused for every table.
   */
  private ServisFrame prometKasaStoTouchArtikli;

  private ServisFrame prometKasaStoTouchPremjestanje;
  /**
   * Labels of the table last opened. They are set in mouseReleased and updated after every change,
   * so the article actions assume a table has been clicked first.
   */
  private JLabel tempLabel = null;
  private JLabel templblSaldoStola = null;
  MouseListener mouseListenerSto = null;

  /**
   * Builds the hall screen for one shift and date. karticeSala, txtDok and
   * prometKasaStoTouchArtikli are assigned only in initComponents and are used right after
   * super(aApp), so the superclass constructor is expected to have run initComponents by then.
   */
  public PrometRadniNalogTouch(Application aApp, int aSmjena, Date aDatum) {
    super(aApp);

    lNaziv.setText("SMJENA: " + aSmjena + " - " + Util.formatDate(aDatum));
    application = aApp;
    this.godina = Procedure.godina_preduzeca;
    // Both buttons are inserted at index 0, so the print button added second ends up in front of
    // the logout button; Opcije.izgled equal to 1 selects the themed icon variants.
    pnlButtons.add(
        Opcije.izgled == 1 ? createButton(
            new IzvStampaPodatakaAction(this, "", "odjava", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnik_odjava.png"),
                "odjava korisnika"),
            ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_korisnik_odjava_over.png")) : createButton(new IzvStampaPodatakaAction(this, "Odjava", "odjava")), 0);
    pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this),
        ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stampa_over.png")) : createButton(new StampaPodatakaAction(this)), 0);

    pnlUnos.setPreferredSize(
        new Dimension((int) karticeSala.getPreferredSize().getWidth(), (int) karticeSala.getPreferredSize().getHeight()));

    this.smjena_kasa = aSmjena;
    this.datum_kasa = aDatum;
    // dok is still 0 here; it gets its value only when a table is clicked.
    txtDok.setText(String.valueOf(this.dok));
    this.setBackground(new Color(6, 60, 104));
    // With sto_dokument still 0 this looks up the skla row whose SIFRA is 0.
    // postaviImenaTabelaZaKasu below needs the resulting sklaid for its table suffix, so these
    // calls must stay in this order.
    pronadjiSkladiste();

    this.kreirajSale();
    postaviImenaTabelaZaKasu();

    pack();
    prometKasaStoTouchArtikli.setTitle("PROIZVODNJA");
    prometKasaStoTouchArtikli.pack();
    // The article tab is filled on a separate thread so the frame can appear before the group
    // query returns; onActivate of the article screen rebuilds it again for the chosen table.
    new Thread(new Runnable() {
      public void run() {
        kreirajDijalogArtikala();
      }
    }).start();
  }

  /**
   * Builds the entry fields, the tab panes, the two saldo labels, the anonymous article screen and
   * the logout timer. The entry chain is txtBar, then txtKol, then txtRadiFokusa, whose focus
   * listener commits the entry.
   */
  protected void initComponents() {

    KeyListener pozoviKorisnika = new KeyListener() {

      @Override
      public void keyTyped(KeyEvent e) {
      }

      @Override
      public void keyReleased(KeyEvent e) {
      }

      @Override
      public void keyPressed(KeyEvent e) {
        // F8 in either entry field opens the user choice, the same as the logout button.
        if (e.getKeyCode() == KeyEvent.VK_F8) {
          pozoviIzborKorisnika();
        }
      }
    };
    // Fires when focus moves from txtKol to txtRadiFokusa. The quantity must be non-zero and its
    // sign must match the Storno box: with Storno ticked 2 is rejected, and without it -1 is
    // rejected. Rejected input is cleared and focus returns to txtBar. Otherwise the article
    // chosen by citanjeTab2 through sifraArtikla, nomenNaziv and malcen is added to both cursors.
    FocusAdapter pratilacFokusa = new FocusAdapter() {

      public void focusGained(FocusEvent aEvent) {
        saEkrana();
        if (kol == 0 || (checkStorno.isSelected() && (kol > 0)) || (!checkStorno.isSelected() && (kol < 0))) {
          skloniArtikal();
          SwingUtil.setFocusTo(txtBar, true);
          return;
        }
        SystemOut.println("focusGained --kol---" + kol);

        // Each provjeri call adds kol to an existing row of the same article and returns true;
        // only when none exists is a new row appended, so repeated entries of one article grow a
        // single row.
        if (!provjeriKursorNaruceno(kol)) {
          puniKursorNaruceno(kol);
        }
        if (!provjeriKursor(kol)) {
          puniKursor(kol);
        }

        citajKursor(false);

        // Table names go back to predrac and predracs so a later upis writes order lines.
        TABELA = "predrac";
        TABELAS = "predracs";
        jPanelNaruceno.repaint();
        jPanelProdato.repaint();
        karticaNaruceno.repaint();
        karticaProdato.repaint();

        tempLabel.setForeground(new Color(153, 0, 0));
        tempLabel.setIcon(ImageCache.getIconScaled(
            kursorProdato.getRowCount() == 0 ? "osnova/btn_hljeb_glavna.jpg" : "osnova/btn_hljeb_glavna.jpg", 160,
            190, true));

        skloniArtikal();
        SwingUtil.setFocusTo(txtBar, true);
        super.focusGained(aEvent);
      }

      public void focusLost(FocusEvent aEvent) {
        super.focusLost(aEvent);
      }
    };

    // Barcode field limited by StringDocument(16); unosIspravanDo attaches the article browse to
    // it.
    this.txtBar = SwingUtil.createSelectAllTextField(70, true, 17, 11, SwingConstants.RIGHT, Color.BLACK, Color.white);
    this.txtBar.setDocument(new StringDocument(16));
    this.txtBar.addFocusListener(new ProveraUnosaListener(this));
    this.txtBar.addKeyListener(pozoviKorisnika);

    this.txtSifranNatpis = SwingUtil.createReadOnlyTextField(145, 16, 10, 2, Color.black, pozadina);

    // saEkrana reads this field back as kol, falling back to 0 for text that does not parse.
    this.txtKol = SwingUtil.createSelectAllTextField(70, true, 17, 11, SwingConstants.RIGHT, Color.BLACK, Color.white);
    this.txtKol.setDocument(new NumberDocument(18, 3));
    this.txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
    this.txtKol.addFocusListener(new ProveraUnosaListener(this));
    this.txtKol.addKeyListener(pozoviKorisnika);

    this.txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, pozadina);
    this.txtRadiFokusa.setBackground(pozadina);
    this.txtRadiFokusa.setBorder(new LineBorder(pozadina));
    this.txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    this.txtRadiFokusa.addFocusListener(pratilacFokusa);
    // Tabbing out of txtKol lands on txtRadiFokusa, which triggers pratilacFokusa.
    this.txtKol.setNextFocusableComponent(txtRadiFokusa);

    this.karticeSala = new JTabbedPane();
    this.karticeGrupa = new JTabbedPane();
    // The empty paintContentBorder removes the content border of this tab pane; the same override
    // is applied to every tab pane below.
    this.karticeGrupa.setUI(new BasicTabbedPaneUI() {
      @Override
      protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
      }
    });

    // Image sizes scale with Procedure.fw, and the height uses int arithmetic. With fw 1.0 the
    // width is 136 and the height is 94 × 136 / 250 = 51 after integer division, so
    // faktorVisineSlike is 51 / 59 ≈ 0.86, which is passed on to the saldo labels.
    int sirinaSlike = (int) Math.round(136 * Procedure.fw);
    int visinaSlike = Math.round(94 * sirinaSlike / 250);
    double faktorVisineSlike = (0 + visinaSlike) / 59d;
    Dimension tblKarticaGrupe = this.karticeGrupa.getPreferredSize();
    // The group pane is at least 720 × fw wide and fills the screen height minus 225 and the image
    // height; with h 1080 and image height 51 that leaves 804.
    this.karticeGrupa.setPreferredSize(new Dimension(
        Math.max((int) Math.round(Procedure.fw * 720), tblKarticaGrupe.width),
        Math.round(Procedure.h - 225 - visinaSlike)));
    SystemOut.println("karticeGrupa----H---" + ((int) (Procedure.fh * 480)));
    SystemOut.println("karticeGrupa----H---" + ((int) Math.round(Procedure.fh * 480)));

    this.karticaNaruceno = new JTabbedPane();
    this.karticaNaruceno.setUI(new BasicTabbedPaneUI() {
      @Override
      protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
      }
    });
    this.karticaProdato = new JTabbedPane();
    this.karticaProdato.setUI(new BasicTabbedPaneUI() {
      @Override
      protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
      }
    });
    this.karticaNarucenoStariSto = new JTabbedPane();
    this.karticaNarucenoStariSto.setUI(new BasicTabbedPaneUI() {
      @Override
      protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
      }
    });
    this.karticaNarucenoNoviSto = new JTabbedPane();
    this.karticaNarucenoNoviSto.setUI(new BasicTabbedPaneUI() {
      @Override
      protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
      }
    });

    this.checkStorno = SwingUtil.createJCheckBox("Storno");
    this.checkStorno.addActionListener(this);
    this.checkStorno.setActionCommand("storno");

    this.checkReprezentacija = SwingUtil.createJCheckBox("Repr.");
    this.checkReprezentacija.addActionListener(this);
    this.checkReprezentacija.setActionCommand("repr");

    this.txtRbr = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), SwingConstants.CENTER, Color.black, Color.white);
    this.txtDok = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), SwingConstants.CENTER, Color.black, Color.white);
    this.txtDok.setPreferredSize(
        new Dimension(Math.max((int) (Procedure.fw * 75), this.txtDok.getWidth()), (int) (Procedure.fh * 55)));

    // Ton box switches the click beep in actionPerformed, showing a sound or mute icon.
    this.checkTon = SwingUtil.createJCheckBox("Ton", true, ImageCache.getIconScaled("osnova/SoundOn.png", 17, 17,
        true), ImageCache.getIconScaled("osnova/SoundMute.png", 17, 17, true));

    this.karticeSala.setUI(new BasicTabbedPaneUI() {
      @Override
      protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
      }
    });

    this.karticeSala.setBackground(new Color(184, 227, 255));
    this.karticeSala.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));
    this.karticeGrupa.setBackground(new Color(184, 227, 255));
    this.karticeGrupa.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));

    // lblKusur shows the sum of kursorNaruceno and lblSaldo1 the sum of kursorProdato. Both are
    // written by citajKursor and reset to 0.00 by kreirajDijalogArtikala.
    this.lblKusur = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(86, 155, 250), 1,
        new Color(70, 70, 70), (int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true,
        (int) Math.round(4 * faktorVisineSlike),
        ImageCache.getIconScaled("osnova/narudzba_saldo.png", sirinaSlike, visinaSlike, false));
    this.lblSaldo1 = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(243, 0, 0), 1,
        new Color(70, 70, 70), (int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true,
        (int) Math.round(4 * faktorVisineSlike),
        ImageCache.getIconScaled("osnova/ukupno_saldo.png", sirinaSlike, visinaSlike, false));
    SystemOut.println("lblSaldo1---h---" + Math.round(4 * Procedure.fw));
    SystemOut.println("lblSaldo1---f---" + ((int) Math.round(35 * Procedure.fw)));
    SystemOut.println("lblSaldo1---f---" + ((int) (35 * Procedure.fw)));

    // Article screen: the article group tab on the west, the Proizvedeno and Ukupno proizvedeno
    // lists on the east and the Upiši and Završi buttons on the south. It works on the outer
    // object's fields and cursors.
    this.prometKasaStoTouchArtikli = new ServisFrame(this.application) {

      private static final long serialVersionUID = 1L;

      // Writes kursorNaruceno as one predrac header plus one predracs line per non-zero row. It
      // returns false without writing when the cursor's first row is negative while the
      // ZABRANJENO_BRISANJE option is 1 and Procedure.ovlascenje is 3. With an empty cursor
      // nothing is written and false is returned.
      public boolean upis() {
        boolean result = false;
        SystemOut.println(" ddddddddddddddddddddd999874 ");
        if ((kursorNaruceno.getRowCount() != 0)) {
          if ((Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3)
              && ((kursorNaruceno).getDoubleAtCol(0, "KOL") < 0)) {
            return result;
          }
          Date vreme = new Date();
          kasa_sat = vreme.getHours();
          kasa_min = vreme.getMinutes();
          CursorTableModel rs;
          // Header key is SKLAID, GODINA when Opcije.viseGodina is on, VRPROM, DOK and PRSID; the
          // same key is queued again right after to read the header ID back into predracid.
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", predrac_vrprom);
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid);
          // DPO falls back to a fixed date when datum_kasa is null; DPOR and VALUTA take
          // datum_kasa as is.
          dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
          dodajUpis("DPOR", datum_kasa);
          dodajUpis("VALUTA", datum_kasa);
          dodajUpis("SMJENA", smjena_kasa);
          result = insertTab(TABELA);
          if (!result) {
            return false;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", predrac_vrprom);
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid);

          rs = findCol(TABELA, "ID");
          result = !rs.isEmpty();
          if (!result) {
            return false;
          }
          predracid = result ? rs.getIntAtCol("ID") : 0;

          int rbr = 0;
          // Rows are walked from last to first; rows whose KOL is 0 are skipped, so cleared
          // articles write no line.
          for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {
            sifraArtikla = (kursorNaruceno).getIntAtCol(i, "SIFRA");
            nomenNaziv = (kursorNaruceno).getStringAtCol(i, "NAZIV");
            kol = (kursorNaruceno).getDoubleAtCol(i, "KOL");
            malcen = (kursorNaruceno).getDoubleAtCol(i, "MALCEN");
            korisnik = (kursorNaruceno).getIntAtCol(i, "KORISNIK");
            // The line total uses the cursor row's price, taken before malcen is reloaded from
            // cenaNomen below; the VAT and margin are computed from this total.
            ukupno = kol * malcen;

            if (kol != 0) {

              dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
              dodajUslov("SIFRA", sifraArtikla);
              rs = readTab("nomen");
              nomenid = rs.getIntAtCol("ID");
              porezid = rs.getIntAtCol("POREZID");
              dodajUslov("ID", porezid);
              rs = readTab("porez");
              pdv = rs.getDoubleAtCol("PROCENAT");
              // Next line number inside the header is the highest RBR plus one, or 1 for a header
              // with no lines, so existing 1, 2 and 3 give 4. The key column is PREDRACID while
              // TABELA is predrac and PROMETID otherwise. A 0 only comes from an empty result, and
              // it aborts with a message.
              String sqlSlobodanBroj = "SELECT (COALESCE(MAX(RBR),0)+1) AS RBR FROM " + TABELAS + " WHERE "
                  + ((TABELA.equalsIgnoreCase("PREDRAC")) ? "PREDRACID" : "PROMETID") + "=?  ";
              ArrayList<Object> paramsSlobBroj = new ArrayList<>();
              paramsSlobBroj.add(predracid);
              CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
              rbr = ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("RBR");
              if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravan redni broj!");
                SwingUtil.setFocusTo(txtBar);
                return false;
              }

              // With Procedure.pred_pdv on, type M prices include VAT, so the VAT is extracted:
              // 11.70 at 17 % gives 11.70 × 17 / 117 = 1.70. Other types add VAT on the net after
              // discount: 10.00 at 17 % gives 1.70. With it off, both VAT fields are 0.
              if (Procedure.pred_pdv) {
                if ("M".equals(vrsta_skla)) {
                  izpdv = (NumberUtil.round((ukupno * pdv) / (pdv + 100), 4));
                } else {
                  izpdv = (NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4));
                }
              } else {
                izpdv = (0);
                pdv = (0);
              }

              // The purchase and selling price are then read from Procedure.pom_nabavna_cena and
              // pom_prodajna_cena; the selling price is rounded to 2 decimals on a fiscal till,
              // otherwise to 3.
              Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
              nabcen = (Procedure.pom_nabavna_cena);
              malcen = (NumberUtil.round(Procedure.pom_prodajna_cena, (opcKasaFiskal ? 2 : 3)));
              SystemOut.println("99999999999 " + malcen);
              // Margin for type M, net of VAT: total 11.70, VAT 1.70, purchase price 8.00 and kol
              // 1 give IZND 8.00, IZNRAZD 2.00 and RAZCEN 2.00 × 100 / 11.70 = 17.09. A missing
              // purchase price is derived from the line itself, giving 10.00 and a margin of 0.
              // Both margin fields are 0 when malcen is 0.
              if ("M".equals(vrsta_skla)) {

                if (nabcen == 0) {
                  nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
              } else {
                // Other store types work the same way without VAT: total 10.00 and purchase price
                // 8.00 for one piece give IZNRAZD 2.00 and RAZCEN 20.00.
                if (nabcen == 0) {
                  nabcen = NumberUtil.round(ukupno / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
              }

              // Line key is the header ID and RBR. VELCEN, RABVEL and IZNOSRAB are written from
              // their fields as they stand, and SIFKOR is the user code stored in the cursor row.
              dodajUslov((TABELA.equalsIgnoreCase("PREDRAC")) ? "PREDRACID" : "PROMETID", predracid);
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
              result = insertTab(TABELAS);
              rbr++;
            }
          }
        }
        // Result is that of the last line insert, or of the header steps when every row had KOL 0.
        return result;
      }

      @Override
      public void saEkrana() {
      }

      public void naEkran() {
      }

      @Override
      public boolean citanje() {
        return false;
      }

      public boolean brisanje() {
        return false;
      }

      // The west side holds the article group tab; the frame asks for at least the screen width
      // and the screen height minus 132.
      protected void layoutComponentsWest(Container aContainer) {
        Dimension size = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));
        JPanel content = createGridPane(1, 1, 0, 0, false);
        content.add(karticeGrupa);
        aContainer.add(content);
      }

      // Rebuilt on every onShow. The two buttons carry the report names narudzba and racunE, which
      // printPressed below tests to save the order or close it out.
      protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createBorderPane();
        JPanel row = createFlowPane();
        row.add(createButton(new IzvStampaPodatakaAction(this, "Upiši", "narudzba",
            ImageCache.getIconScaled("osnova/narudzba_dugme.png", 40, 40, true), "narudžba"), false));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Završi", "racunE",
            ImageCache.getIconScaled("osnova/gotovina_dugme.png", 40, 40, true), "račun"), false));

        row.setPreferredSize(new Dimension(
            Math.max((int) Math.round(Procedure.fw * 260), tblKarticaGrupe.width), visinaSlike));
        SwingUtil.addBevelBorder(row);
        content.add(row, BorderLayout.WEST);

        aContainer.add(content);
      }

      protected void layoutComponentsNorth(Container aContainer) {
      }

      // The lists share the east side in a 2 × 1 grid, each half of the group pane height.
      // jPanelProdato starts as a one-column grid; jPanelNaruceno gets a grid once its first row
      // is added.
      protected void layoutComponentsEast(Container aContainer) {
        jPanelNaruceno = new JPanel();
        jPanelNaruceno.setBackground(new Color(184, 227, 255));
        karticaNaruceno.addTab("Proizvedeno",
            SwingUtil.wrapInScrollPane(jPanelNaruceno, true, false));
        karticaNaruceno.setPreferredSize(
            new Dimension(Math.max((int) (Procedure.fw * 280), karticaNaruceno.getWidth()),(Math.round(Procedure.h - 225 - visinaSlike)/2)));

        karticaNaruceno.setBackground(new Color(184, 227, 255));
        karticaNaruceno.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
        karticaNaruceno.setVerifyInputWhenFocusTarget(false);

        jPanelProdato = createGridPane(0, 1, 0, 0, true);
        jPanelProdato.setBackground(new Color(184, 227, 255));
        karticaProdato.addTab("Ukupno proizvedeno",
            SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
        karticaProdato.setPreferredSize(
            new Dimension(Math.max((int) (Procedure.fw * 280), karticaProdato.getWidth()),(Math.round(Procedure.h - 225 - visinaSlike)/2)));

        karticaProdato.setBackground(new Color(184, 227, 255));
        karticaProdato.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
        karticaProdato.setVerifyInputWhenFocusTarget(false);

        JPanel grid = createGridPane(2, 1, 0, 0, false);

        grid.add(karticaNaruceno);

        grid.add(karticaProdato);

        aContainer.add(grid);
      }

      protected void initComponents() {
      }

      // On every activation the article tab is rebuilt for the current sto_dokument, the logout
      // timer is stopped, focus goes to txtBar and the shift title is restored.
      @Override
      public void onActivate() {
        SystemOut.println("onActivate-aaaaaa");
        kreirajDijalogArtikala();
        timerOdjava.stop();
        SwingUtil.setFocusTo(txtBar, true);
        lNaziv.setText("SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa));
        super.onActivate();
      }

      // Clean-up runs on a separate thread: the entry is cleared, the frame is removed from the
      // desktop and, for kor_ovlascenje1 equal to 6, the logout timer restarts.
      @Override
      public void onClose() {
        SystemOut.println("onClose-kursorNaruceno.isEmpty()---aaaaaa" + kursorNaruceno.isEmpty());
        new Thread(new Runnable() {
          public void run() {
            skloniArtikal();
            application.getDesktop().remove(prometKasaStoTouchArtikli);
            if (Procedure.kor_ovlascenje1 == 6) {

              timerOdjava.start();
            }
          }
        }).start();
        super.onClose();
      }

      @Override
      public void onShow() {
        panelS.removeAll();
        layoutComponentsSouth(panelS);
        super.onShow();
      }

      // Handles the south buttons and stops when lblSaldo1 reads exactly 'Ukupno: 0.0'. racunE
      // closes the table out into promet documents, and narudzba only saves pending lines. On
      // success both clear the lists, dispose the frame and return focus to the halls; the article
      // tab is rebuilt afterwards in every case that passes the first check.
      @Override
      public void printPressed(Component aControl, String aName, String aReport) {
        if (lblSaldo1.getText().equals("Ukupno: 0.0")) {
          SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal/račun!");
          return;
        }
        String vrprom = "TU";
        if (aReport.equalsIgnoreCase("racunE")) {
          ArrayList<Object> paramsF = new ArrayList<>();
          paramsF.add(new Integer(sklaid));
          if (Opcije.viseGodina) {
            paramsF.add(godina);
          }
          paramsF.add(vrprom);
          paramsF.add(new Integer(0));

          // Parameters for the free-number lookup: SKLAID, GODINA only with Opcije.viseGodina,
          // VRPROM and PRSID, matching the where clause passed along.
          ArrayList<Object> paramsDok = new ArrayList<>();
          paramsDok.add(sklaid);
          if (Opcije.viseGodina) {
            paramsDok.add(godina);
          }
          paramsDok.add("TU");
          paramsDok.add(0);
          Integer minDok = 0;
          boolean nemaDok = false;
          // Picks minDok, the DOK of the TI consumption document. The loop repeats while a TI
          // promet document with that DOK exists for SKLAID 1. In that case it takes the first
          // free TI number minus one and restores the TU parameters for the next pass. It ends
          // only once nemaDok is true.
          for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
            minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK",
                " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ",
                paramsDok);

            SystemOut.println("dddddddddddddddd " + minDok);
            // provjera da li broj vec postoji
            dodajUslov("SKLAID", 1);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", minDok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = readTab("promet");
            nemaDok = rs.isEmpty();
            if (!nemaDok) {
              paramsDok.clear();
              paramsDok.add(1);
              if (Opcije.viseGodina) {
                paramsDok.add(godina);
              }
              paramsDok.add("TI");
              paramsDok.add(0);
              minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK",
                  " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=?  ",
                  paramsDok);
              minDok = minDok - 1;
              paramsDok.clear();
              paramsDok.add(sklaid);
              if (Opcije.viseGodina) {
                paramsDok.add(godina);
              }
              paramsDok.add("TU");
              paramsDok.add(0);
            }
          }

          // Pending lines are written first so the grouped query below sees them; a failed write
          // stops the close-out.
          if (kursorNaruceno.getRowCount() != 0 && !upis()) {
            return;
          }

          if (!unosIspravanDo(txtRbr)) {
            return;
          }

          int prometidNovi = 0; // drugi DOK
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", predrac_vrprom);
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          // prometid takes the ID of this table's predrac header. Without one, the user is told to
          // open the table first and nothing is written.
          CursorTableModel rs = readTab("predrac");
          prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
          if (rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this,
                "Ne postoji dokument za račun! Pozovite sto pa tek onda pokrenite knjiženje!");
            SwingUtil.setFocusTo(txtBar, true);
          } else {

            // Finds the smallest DOK + 1 that is free in both promet and the kontrola rows of
            // other computers (SIFKOR differs from Procedure.computername). Existing 1, 2, 3, 5
            // give candidates 2, 3, 4, 6, of which 4 and 6 are free, so the result is 4. With no
            // rows at all MIN is NULL and 1 is used. The 14 parameters below follow the
            // placeholders in order.
            String sqlSlobodanBroj = "SELECT IF(MIN(T.DOK+1) IS NULL, 1, MIN(T.DOK+1)) AS DOK " +
                " FROM (SELECT DOK FROM promet WHERE 1=1  AND SKLAID=? AND VRPROM=? AND PRSID=?" +
                " UNION SELECT DOK FROM kontrola WHERE 1=1 AND SKLAID=? AND VRPROM=? AND PRSID=? AND SIFKOR<>? )T " +
                " WHERE (DOK+1) NOT IN (SELECT DOK FROM promet WHERE 1=1  AND SKLAID=?  AND VRPROM=? AND PRSID=?) " +
                "AND (DOK+1) NOT IN (SELECT DOK FROM kontrola WHERE 1=1 AND SKLAID=?  AND VRPROM=? AND PRSID=? AND SIFKOR<>? ) ";
            ArrayList<Object> paramsSlobBroj = new ArrayList<>();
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
            paramsSlobBroj.add(sklaid);
            paramsSlobBroj.add(vrprom);
            paramsSlobBroj.add(prsid);
            paramsSlobBroj.add(Procedure.computername);
            CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
            malpromBrDok = ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("DOK");
            if (malpromBrDok == 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Neispravan broj dokumenta!");
              SwingUtil.setFocusTo(txtBar);
              return;
            }
            // Guard against a number taken meanwhile: a promet row with that DOK (GODINA is not
            // part of this key) stops the close-out with a message.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", 0);
            rs = readTab("promet");
            if (!rs.isEmpty()) {
              SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem !");
              SwingUtil.setFocusTo(txtBar, true);
            } else {
              Date vreme = new Date();
              kasa_sat = vreme.getHours();
              kasa_min = vreme.getMinutes();

              ArrayList<Object> params = new ArrayList<>();
              params.add(sklaid);
              if (Opcije.viseGodina) {
                params.add(godina);
              }
              params.add(predrac_vrprom);
              params.add(dok);
              params.add(0);

              String round_sum = (opcKasaFiskal) ? "2" : "3";
              String sqlMalcen = "M".equalsIgnoreCase(vrsta_skla)
                  ? (!Opcije.rabat_cena
                      ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)," + round_sum + ")MALCEN" :
                      "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN")
                  : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN";

              // Returns one row per article code, summed over all predracs lines of this table's
              // document. KOL, IZNOSRAB, IZNRAZD, IZNMALD and IZPDV are summed; the other line
              // columns are taken from one of the group's rows.
              String SQL = "SELECT P.ID AS PREDRACID, PS.RBR,N.NAZIV,N.PROIZVOD,N.OPISN," +
                  "N.ID AS NOMENID,SUM(PS.KOL)KOL,SUM(PS.IZNOSRAB)IZNOSRAB," + sqlMalcen + ", P.VRPROM," +
                  "P.DOK," + " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN," +
                  " sum(PS.IZNRAZD)IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZPDV)IZPDV," +
                  "PS.PDV,PS.AKCIZA,PS.SERIJA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO " +
                  " FROM predrac AS P" + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID" +
                  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " WHERE P.SKLAID=? "
                  + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "  AND P.VRPROM=? AND" +
                  " P.DOK=? AND P.PRSID=? group BY N.SIFRA ";
              CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
              for (int i = 0; i < tm.getRowCount(); i++) {
                // The TU header is created once, for the first article, and its ID is read back
                // into prometidNovi; later articles reuse it. STO records the table number, and
                // KASA_SAT and KASA_MIN record the time.
                if (prometidNovi == 0) { // drugi DOK
                  dodajUslov("SKLAID", sklaid);
                  if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                  }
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
                  dodajUpis("STO", dok);
                  boolean result1 = insertTab("promet");
                  if (!result1) {
                    return;
                  }
                  dodajUslov("SKLAID", sklaid);
                  if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                  }
                  dodajUslov("VRPROM", vrprom);
                  dodajUslov("DOK", malpromBrDok);
                  dodajUslov("PRSID", 0);
                  rs = readTab("promet");
                  result1 = !rs.isEmpty();
                  if (!result1) {
                    return;
                  }
                  prometidNovi = result1 ? rs.getIntAtCol("ID") : 0;
                }

                // Lines are numbered 1, 2, 3… in the order of the grouped result; FAKTCEN and
                // NABCEN both take the grouped NABCEN.
                dodajUslov("PROMETID", prometidNovi);
                dodajUslov("RBR", i + 1);
                dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
                dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
                dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
                dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
                dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
                dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
                dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
                dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                boolean result1 = insertTab("promets");
                /* KREIRANJE SASTAVNICA */
                ArrayList<Object> params2 = new ArrayList<>();
                params2.add(1);
                if (Opcije.viseGodina) {
                  params2.add(godina);
                }
                params2.add(1);
                params2.add(Procedure.sifra_preduzeca);
                params2.add(tm.getIntAtCol(i, "NOMENID"));

                String sql = "SELECT S.SIFRAP,S.PROIZVODID, NP.SIFRA PROIZVOD,S.RBR,S.NOMENID,N.SIFRA ARTIKAL, N.NAZIV NAZIV_ARTIKLA "
                    + ",S.KOL, "
                    + " (IF((L.KOLUL-L.KOLIZ)>0,ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),3),C.PRODCENA)) CIJENA,"
                    + "(COALESCE(L.KOLUL-L.KOLIZ,0))ZALIHE,(L.SKLAID-L.SKLAID) SIFPOR, P.PROCENAT "
                    + "  FROM sastav S " +
                    " LEFT OUTER JOIN lager L ON ?=L.SKLAID "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "") +
                    "  AND S.NOMENID=L.NOMENID " +
                    " LEFT OUTER JOIN nomen N ON S.NOMENID=N.ID" +
                    " LEFT OUTER JOIN porez P ON N.POREZID=P.ID" +
                    " LEFT OUTER JOIN nomen NP ON S.PROIZVODID=NP.ID" +
                    " LEFT OUTER JOIN cenovnik as C ON C.NOMENID=N.ID AND C.SKLAID=? " +
                    " WHERE S.SIFRAP=? AND S.PROIZVODID=?" +
                    " ORDER BY S.RBR ";
                CursorTableModel pom_kartica_repromaterijal = DataCollector.vratiKursorZa(sql, params2);
                // The TI header for SKLAID 1 with DOK minDok is sent for each article with the
                // same key, and its ID is read back by that key after each send.
                dodajUslov("SKLAID", 1);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", datum_kasa);
                dodajUpis("DPOR", datum_kasa);
                dodajUpis("VALUTA", datum_kasa);
                boolean result2 = insertTab("promet");
                SystemOut.println(" rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr " + result2);
                if (!result2) {
                  return;
                }
                dodajUslov("SKLAID", 1);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                boolean result = !rs.isEmpty();
                if (!result) {
                  return;
                }
                int prometidTI = result ? rs.getIntAtCol("ID") : 0;
                int rbrwS = 0;

                // First free RBR under the TI header; ingredient y is written as rbrwS + y, so
                // with rbrwS 4 three ingredients take 4, 5 and 6.
                rbrwS = PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID= " + prometidTI,
                    null);
                SystemOut.println("brooooooooooojdokkkkk22 " + rbrwS);

                // Consumption is the ingredient quantity per unit × the produced quantity, rounded
                // to 6 decimals, and value is consumption × CIJENA, rounded to 2. So 0.25 per
                // piece for 40 pieces is 10.0, which at 1.20 is 12.00, written to IZNFAKT, IZND
                // and IZNMALD alike.
                for (int y = 0; y < pom_kartica_repromaterijal.getRowCount(); y++) {
                  double kolicina_razdrzenja = NumberUtil
                      .round(pom_kartica_repromaterijal.getDoubleAtCol(y, "KOL") * tm.getDoubleAtCol(i, "KOL"), 6);
                  double vrijednost = NumberUtil
                      .round(kolicina_razdrzenja * pom_kartica_repromaterijal.getDoubleAtCol(y, "CIJENA"), 2);
                  dodajUslov("PROMETID", prometidTI);
                  dodajUslov("RBR", rbrwS + y);
                  dodajUpis("NOMENID", pom_kartica_repromaterijal.getIntAtCol(y, "NOMENID"));
                  dodajUpis("KOL", kolicina_razdrzenja);
                  dodajUpis("IZNFAKT", vrijednost);
                  dodajUpis("NABCEN", pom_kartica_repromaterijal.getDoubleAtCol(y, "CIJENA"));
                  dodajUpis("IZND", vrijednost);
                  dodajUpis("MALCEN", pom_kartica_repromaterijal.getDoubleAtCol(y, "CIJENA"));
                  dodajUpis("IZNMALD", vrijednost);
                  dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                  SystemOut.println(
                      "brooooooooooojdokkkkk " + pom_kartica_repromaterijal.getDoubleAtCol(y, "CIJENA"));
                  insertTab("promets");
                }

                // Only after the promets line was written are this article's predracs lines
                // handled. SIFKOR is set to Procedure.kor_javna under the PREDRACID and NOMENID
                // key, then the rows with that key are deleted.
                if (result1) { // ukloni stavku iz predracs
                  dodajUslov("PREDRACID", prometid);
                  dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                  dodajUpis("SIFKOR", Procedure.kor_javna);
                  insertTab("predracs");
                  dodajUslov("PREDRACID", prometid);
                  dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                  deleteTab("predracs");

                }
              }
              prometid = prometidNovi;

              // Table names return to predrac and prometid to 0, so the next table starts again
              // from order lines.
              TABELA = "promet";
              TABELAS = "promets ";
              prometid = 0;
              TABELA = "predrac";
              TABELAS = "predracs ";
              // In-memory cursors and both lists are cleared, the table label is reset, the frame
              // is disposed and focus moves back to the hall tabs.
              ciscenjeKursoraNaruceno();
              ciscenjeKursoraProdato();
              ciscenjePanelaNaruceno();
              ciscenjePanelaProdato();
              tempLabel.setForeground(new Color(153, 0, 0));
              tempLabel.setIcon(ImageCache.getIconScaled(
                  kursorProdato.getRowCount() == 0 ? "osnova/btn_hljeb_glavna.jpg" : "osnova/btn_hljeb_glavna.jpg", 160,
                  190, true));
              tempLabel.repaint();
              templblSaldoStola.setText("");
              templblSaldoStola.repaint();
              skloniArtikal();
              this.dispose();
              SwingUtil.setFocusTo(karticeSala, true);
            }
          }
        }

        // Saves the pending lines with upis and closes without a promet document. The saved lines
        // stay in predrac and are loaded into kursorProdato the next time the table is clicked.
        if (aReport.equalsIgnoreCase("narudzba")) {
          Date vreme = new Date();
          kasa_sat = vreme.getHours();
          kasa_min = vreme.getMinutes();
          TABELA = "predrac";
          TABELAS = "predracs";
          upis();

          SystemOut.println("kursorNaruceno " + kursorNaruceno.getRowCount());
          SystemOut.println("kursorProdato " + kursorProdato.getRowCount());

          tempLabel.setForeground(
              kursorProdato.getRowCount() == 0 ? new Color(153, 0, 0) : new Color(153, 0, 0));
          tempLabel.setIcon(ImageCache.getIconScaled(
              kursorProdato.getRowCount() == 0 ? "osnova/btn_hljeb_glavna.jpg" : "osnova/btn_hljeb_glavna.jpg", 160,
              190, true));
          tempLabel.repaint();
          ciscenjeKursoraNaruceno();
          ciscenjeKursoraProdato();
          ciscenjePanelaNaruceno();
          ciscenjePanelaProdato();
          skloniArtikal();
          this.dispose();
          SwingUtil.setFocusTo(karticeSala, true);
        }
        kreirajDijalogArtikala();
        SystemOut.println("Ponovo ucitavam kartice false!");
        super.printPressed(aControl, aName, aReport);
      }
    };

    // The timer is created without a listener and gets taskPerformer below; a single firing stops
    // it.
    timerOdjava = new Timer(5000, null);
    ActionListener taskPerformer = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (!prometKasaStoTouchArtikli.isVisible()) {
          pozoviIzborKorisnika();
        }
        timerOdjava.stop();
      }
    };
    timerOdjava.addActionListener(taskPerformer);

  }

  /**
   * Sends the receipt of promet aPrometid to the fiscal printer and records its payment split in
   * nacin_placanja. aG_r picks the payment: G cash, R transfer, K card. R reads promet and
   * promets; any other value reads the kasa tables from postaviImenaTabelaZaKasu. Nothing happens
   * when ukSaldo is 0. On a printer failure the order and lists are cleared and the frame disposed
   * without writing nacin_placanja.
   */
  public void stampaFisklane(int aPrometid, String aG_r, int aBrStorno) {
    if (ukSaldo == 0) {
      return;
    }
    double fiskGotovina = 0;
    double fiskVirman = 0;
    double fiskCek = 0;
    double fiskKartica = 0;
    int brojRacuna = this.dok;
    int brojRacunaFisk = 1;
    stampaj = true;
    boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
    // With SUMIRANJE_ARTIKALA on, lines are grouped per article and MALCEN is IZNMALD (less
    // IZNOSRAB unless Opcije.rabat_cena) over KOL. Otherwise each line keeps its own KOL and
    // price, and a discounted line gets (IZNMALD − IZNOSRAB) / KOL unless Opcije.rabat_cena is on.
    String select = sumiraj_artikle
        ? "SUM(PS.KOL)KOL,"
            + (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
                : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")
            + ",SUM(PS.IZNMALD)IZNMALD,"
            + "(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
        : "PS.KOL,"
            + (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
                : "ROUND(PS.MALCEN,2)MALCEN,")
            + "PS.IZNMALD,"
            + "(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";

    // sklaid is reloaded from sifras before the query, so the printer call and the nacin_placanja
    // key use that store.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", this.sifras);
    CursorTableModel rs = readTab("skla");
    this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(new Integer(aPrometid));
    String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
        + select + ",P.VALUTA,"
        + "PS.RABVEL,POR.SIFRA  SIFPOR,"
        + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
        + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.MATICNI,K.PDVBROJ,K.ZIRORAC,(IF(K.PDV = 'D', 'obveznik PDV-a', 'nije obveznik PDV-a')) OBVEZNIK, "
        + "P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS,P.BRFISK,PS.REDRABAT,P.KNJIZENO,KOR.IME,'' BROJ_RACUNA, "
        + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,"
        + "PS.NOMENID ID,(NULL) SALDO"
        + " FROM " + (aG_r.equalsIgnoreCase("R") ? "promet" : this.TABELA_KASA) + " as P "
        + " LEFT OUTER JOIN " + (aG_r.equalsIgnoreCase("R") ? "promets" : this.TABELAS_KASA) + " AS PS ON P.ID = PS.PROMETID"
        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
        " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
        " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
        " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
        + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
        " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" +
        " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR = KOR.JAVNA " +
        " where P.ID = ? "
        + (sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ");

    CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
    double ukupno = 0;

    // The total is rounded after each addition: 2 × 1.25 plus 3 × 0.80 gives 2.50, then 4.90.
    for (int i = data.getRowCount() - 1; i >= 0; i--) {
      kol = data.getDoubleAtCol(i, "KOL");
      malcen = data.getDoubleAtCol(i, "MALCEN");
      ukupno = NumberUtil.round(ukupno + kol * malcen, 2);
    }
    // The whole total goes to one payment: 12.40 with K sets KARTICA to 12.40 and the others to 0,
    // and a code other than G, R or K leaves all four at 0.
    fiskGotovina = (aG_r.equalsIgnoreCase("G") ? ukupno : 0);
    fiskVirman = (aG_r.equalsIgnoreCase("R") ? ukupno : 0);
    fiskCek = 0;
    fiskKartica = (aG_r.equalsIgnoreCase("K") ? ukupno : 0);
    // On a fiscal till, a total that is not positive takes aBrStorno as the fiscal receipt number
    // passed to the printer; the payment amounts are assigned the same way in both branches.
    if (opcKasaFiskal) {

      if (ukupno > 0) {
        fiskGotovina = (aG_r.equalsIgnoreCase("G") ? ukupno : 0);
        fiskVirman = (aG_r.equalsIgnoreCase("R") ? ukupno : 0);
        fiskCek = 0;
        fiskKartica = (aG_r.equalsIgnoreCase("K") ? ukupno : 0);
      } else {
        brojRacunaFisk = aBrStorno;
        fiskGotovina = (aG_r.equalsIgnoreCase("G") ? ukupno : 0);
        fiskVirman = (aG_r.equalsIgnoreCase("R") ? ukupno : 0);
        fiskCek = 0;
        fiskKartica = (aG_r.equalsIgnoreCase("K") ? ukupno : 0);
      }

    }
    if (data.getRowCount() > 0 && stampaj) {
      if (!(Procedure.naStampacFisk(ukupno, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek,
          fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid))) {
        SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem...!");
        ukupno = 0;
        ukSaldo = 0;
        ciscenjeKursoraNaruceno();
        ciscenjeKursoraProdato();
        ciscenjePanelaNaruceno();
        ciscenjePanelaProdato();
        skloniArtikal();
        this.dispose();
        return;
      }
      // When TABELE_KASA_UMESTO_PROMET equals 1, the row is also keyed by SKLAID and G_R, with
      // card payments recorded under G.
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
    komtid = 0;
    brojRacunaFisk = 0;
  }

  /**
   * Resets the entry after each article: an empty barcode, quantity 1 (or -1 while Storno is
   * ticked), and the name popup from citanjeTab2 hidden on a separate thread.
   */
  void skloniArtikal() {
    txtBar.setText("");
    txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
    if (popup != null) {
      new Thread(new Runnable() {
        public void run() {
          popup.hide();
          repaint();
        }
      }).start();
    }
    repaint();
  }

  /////////////////////////////////////////////////////////// DOHVAT SALA
  public void kreirajSale() {
    ArrayList<Object> params = new ArrayList<>();
    params.add(sklaid);
    String prikaziSale = "SELECT ID, NAZIV, POZADINA FROM sala WHERE SKLAID=1 ORDER BY SIFRA";
    CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziSale, null);

    for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
      kreirajStolove(cursorGrupe.getIntAtCol(i, "ID"), cursorGrupe.getStringAtCol(i, "NAZIV"),
          cursorGrupe.getStringAtCol(i, "POZADINA"));
    }
    SystemOut.println("karticeSala.getTabCount()---" + karticeSala.getTabCount());
    SystemOut.println("karticeSala.getWidth()---" + karticeSala.getPreferredSize().getWidth());
  }
  /////////////////////////////////////////////////////////// KRAJ DOHVATA SALA

  /////////////////////////////////////////////////////////// DOHVAT STOLOVA
  public void kreirajStolove(int sala, String naziv, String pozadina) {
    panelKartica = createFlowPane();
    panelKartica.setFocusable(false);

    // The background is scaled to the screen width minus 25 and height minus 255; table labels are
    // added to this label, not to the panel.
    JLabel lblSala = new JLabel(ImageCache.getIconScaled(pozadina, Procedure.w - 25, Procedure.h -255, true));
    lblSala.setLayout(null);
    panelKartica.add(lblSala);
    panelKartica.setFocusable(false);
    SwingUtil.addBevelBorder(panelKartica);
    karticeSala.addTab(naziv, ImageCache.getIcon("osnova/sale_ico16x16.png"), panelKartica);
    String sqlStolovi = "SELECT ST.SIFRA,ST.NAZIV,IF(ST.SIFRA=1, 170," +
        " IF(ST.SIFRA=2, 171,IF(ST.SIFRA=3, 172,173))) AS SKLAID, X, Y, FW, FH, ZAKLJUCAN FROM stolovi AS ST " +
        " LEFT OUTER JOIN skla AS S ON S.ID=ST.SKLAID WHERE S.ID=1";

    CursorTableModel rs_stolovi = DataCollector.vratiKursorZa(sqlStolovi, null);

    for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
      int stoSkladiste = rs_stolovi.getIntAtCol(i, "SKLAID");
      // Open amount of the table is the sum of IZNMALD of its TU predrac document, matched by DOK
      // equal to the table SIFRA. An empty result or a sum of 0 marks the table free and leaves
      // the saldo label blank.
      String saldo = "SELECT ROUND(SUM(IZNMALD),2) SALDO FROM predrac P INNER JOIN predracs PS ON P.ID=PS.PREDRACID" +
          " WHERE P.SKLAID = " + stoSkladiste + " AND P.VRPROM = 'TU' AND DOK = " + rs_stolovi.getIntAtCol(i, "SIFRA");

      CursorTableModel rs = DataCollector.vratiKursorZa(saldo, null);
      boolean slobodno = rs.isEmpty() || (rs.getDoubleAtCol("SALDO") == 0);
      JLabel lblStoIspod = SwingUtil.createJLabelShadow(
          rs_stolovi.getStringAtCol(i, "NAZIV"),
          24,
          slobodno ? new Color(153,0, 0) : new Color(153, 0, 0),
          0,
          new Color(255, 255, 255),
          0,
          true,
          70,
          true,
          22, // razmak s vrha
          ImageCache.getIconScaled(slobodno ? "osnova/btn_hljeb_glavna.jpg" : "osnova/btn_hljeb_glavna.jpg", 160,
              190, true));

      // The saldo text keeps at least two decimals, so 12.5 shows as 12.50.
      JLabel lblSaldoStola = SwingUtil.createJLabelShadow(
          slobodno ? "" : NumberUtil.formatNumber(NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2), "######0.00######")
              .trim(),
          26, new Color(204, 0, 0), 0,
          new Color(70, 70, 70), true);
      // lblSto combines the table image label and the saldo label and is sized at 160 × 190,
      // scaled by fw and fh.
      JLabel lblSto = SwingUtil.createJLabel(lblStoIspod, lblSaldoStola, (int) Math.round(60 * Procedure.fw),
          (int) Math.round(125 * Procedure.fh));

      // The name is SIFRA-NAZIV: mouseReleased reads the number before the first '-' and
      // mouseDragged reads the text after it, so '2-PECIVO' yields table 2.
      lblSto.setName(rs_stolovi.getIntAtCol(i, "SIFRA") + "-" + rs_stolovi.getStringAtCol(i, "NAZIV"));
      lblSto.setSize((int) Math.round(160 * Procedure.fw), (int) Math.round(190 * Procedure.fh));
      // Stored X and Y are rescaled by the FW and FH saved with them: X 400 saved at FW 1.0 lands
      // at 600 when Procedure.fw is 1.5.
      lblSto.setLocation((int) (rs_stolovi.getIntAtCol(i, "X") * Procedure.fw
          / rs_stolovi.getDoubleAtCol(i, "FW")),
          (int) (rs_stolovi.getIntAtCol(i, "Y") * Procedure.fh / rs_stolovi.getDoubleAtCol(i, "FH")));
      lblSala.add(lblSto);

      mouseListenerSto = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
          // A till date earlier than today needs confirmation. The check compares now with the
          // till date at 23:59:59, and declining leaves the table closed.
          Date datumKase = Util.setHoursMinutesSeconds(datum_kasa, 23, 59, 59);
          if (new Date().after(datumKase)) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(PrometRadniNalogTouch.this, "Datum kase " + Util.formatDate(datumKase) + " se razlikuje od " +
                "sistemskog datuma!");
            if (!potvrda)
              return;
          }

          tempLabel = lblStoIspod;
          templblSaldoStola = lblSaldoStola;
          checkStorno.setSelected(false);
          // sto_dokument is set before showFrame because kreirajDijalogArtikala, called from the
          // article screen's onActivate, picks the article group from it.
          dok = sto_dokument = Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-')));
          application.showFrame(prometKasaStoTouchArtikli);
          String sql = "SELECT P.DOK, N.SIFRA, P.DOK,N.NAZIV, SUM(PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID "
              + "FROM predrac AS P  " +
              "LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID  " +
              "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ";
          // GROUP BY 2 groups on the second selected column, N.SIFRA, so each article appears once
          // with its summed KOL.
          String where = " WHERE  P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
              + " and P.VRPROM='TU' and P.DOK=?  " + "GROUP BY 2";
          ArrayList<Object> params = new ArrayList<Object>();
          params.add(sklaid);
          if (Opcije.viseGodina) {
            params.add(godina);
          }
          params.add(dok);
          // Both cursors are replaced with empty ones before the table's lines are loaded.
          kreirajKursor();
          CursorTableModel rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);

          for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
            red = new Vector<Object>();
            red.add(sto_dokument);
            red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
            red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
            red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
            red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
            red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
          }
          where = " WHERE  P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
              + " and P.VRPROM='TU' and P.DOK=? "
              + "GROUP BY 2";
          // Loaded rows go into kursorProdato only; kursorNaruceno stays empty, so the next upis
          // writes only new clicks.
          rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);
          for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
            red = new Vector<Object>();
            red.add(sto_dokument);
            red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
            red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
            red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
            red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
            red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
            kursorProdato.addRow(red);
          }
          // prometid and predracid are the preorder header ID, or 0 when the table has no preorder.
          predracid = prometid = !rs_stolovi.isEmpty() ? rs_stolovi.getIntAtCol(0, "ID") : 0;
          // Redraws both lists and totals, then sets the quantity field to 1, since Storno was
          // just cleared.
          citajKursor(false);
          txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
        }

        // Hovering swaps the table image to the selected variant, and leaving restores the normal
        // one.
        public void mouseEntered(MouseEvent e) {
          lblStoIspod.setIcon(ImageCache.getIconScaled(
              (lblStoIspod.getForeground().equals(new Color(153, 0, 0)) ? "osnova/btn_hljeb_selektovana.jpg"
                  : "osnova/btn_hljeb_selektovana.jpg"),
              (int) Math.round(160),
              (int) Math.round(190), true));
        }

        public void mouseExited(MouseEvent e) {
          lblStoIspod.setIcon(ImageCache.getIconScaled(
              (lblStoIspod.getForeground().equals(new Color(153, 0, 0)) ? "osnova/btn_hljeb_glavna.jpg"
                  : "osnova/btn_hljeb_glavna.jpg"),
              (int) Math.round(160),
              (int) Math.round(190), true));
        }
      };
      lblSto.addMouseListener(mouseListenerSto);
      // Dragging moves a label only when the name part after '-' is N, compared
      // case-insensitively.
      lblSto.addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseDragged(MouseEvent e) {
          if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N"))
            postaviStoNaLokaciju(lblSto, e);
        }
      });
      lblSto.setVerticalTextPosition(SwingConstants.CENTER);
      lblSto.setHorizontalTextPosition(SwingConstants.CENTER);
      lblSto.setFont(new Font("SansSerif", Font.BOLD, (int) (14 * Procedure.fw)));
    }
    lblSala.setLayout(null);
  }

  /**
   * Stores the dragged position with the current scale factors so kreirajStolove can rescale it on
   * a screen of another size. sala goes to SALAID, and the row is keyed by sklaid and the table
   * SIFRA.
   */
  public void upisPozicijeStola(int sifra, int sala) {
    dodajUslov("SKLAID", sklaid);
    dodajUslov("SIFRA", sifra);
    dodajUpis("SALAID", sala);
    dodajUpis("X", x);
    dodajUpis("Y", y);
    dodajUpis("FW", Procedure.fw);
    dodajUpis("FH", Procedure.fh);
    insertTab("stolovi");
  }

  /**
   * The terms reduce to x = location + pointer − initial click, as offsets within the label: a
   * label at 100, a pointer at 30 and an initial click at 10 give 120. initialClick must be set
   * before the first drag.
   */
  public void postaviStoNaLokaciju(JLabel inFrame, MouseEvent e) {
    x = inFrame.getLocation().x + (inFrame.getLocation().x + e.getX()) - (inFrame.getLocation().x + initialClick.x);
    y = inFrame.getLocation().y + (inFrame.getLocation().y + e.getY()) - (inFrame.getLocation().y + initialClick.y);
    inFrame.setLocation(x, y);
  }
  /////////////////////////////////////////////////////////// KRAJ DOHVATA STOLOVA

  /////////////////////////////////////////////////////////// DOHVAT GRUPE ARTIKALA

  public void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli) {
    panelKartica = createPane(true);
    panelKartica.setBackground(new Color(184, 227, 255));
    karticeGrupa.addTab(aNazivKartice, ImageCache.getIcon("osnova/grupe_ico16x16.png"),
        SwingUtil.wrapInScrollPane(panelKartica, true, false));
    int i;
    ImageIcon buttonIcon = null;
    String naziv;
    int sifraArtikla;

    for (i = 0; i < aCursorArtikli.getRowCount(); i++) {
      naziv = aCursorArtikli.getStringAtCol(i, "NAZIV");
      sifraArtikla = aCursorArtikli.getIntAtCol(i, "SIFRA");
      buttonIcon = defaultIcon;
      JButton btn = SwingUtil.createButton(sifraArtikla + "", "<html>" + naziv, buttonIcon, this,
          "artikal;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 9, 10, true);

      if (panelKartica.getComponentCount() > 4) {
        // uklanjanje praznih panela za popunu
        for (int k = panelKartica.getComponentCount() - 1; k >= 0; k--) {
          if (panelKartica.getComponent(k) instanceof JPanel)
            panelKartica.remove(k);
        }
        panelKartica.setLayout(
            new GridLayout(panelKartica.getComponentCount() < 35 ? 7 : (int) ((panelKartica.getComponentCount() + 5) / 5), 5));
      }

      panelKartica.add(btn);

      if (panelKartica.getComponentCount() > 4) {
        for (int k = panelKartica.getComponentCount(); k < 35; k++) {
          panelKartica.add(createFlowPane(), k);

        }
      }
    }
    // The passed cursor's rows are cleared once its buttons exist.
    aCursorArtikli.getDataVector().clear();

  }

  /**
   * Rebuilds the article tab for the current table. The group name follows sto_dokument (1 HLJEB,
   * 2 PECIVO, 3 LISNATO, else KOLAČI). Articles are those not marked S in PROIZVOD, from group
   * SIFRA 2 and subgroup GRUPA equal to sklaid, priced above 0 in this store and flagged OPISN 1,
   * sorted by name. It also resets both saldo labels and the cursors.
   */
  public void kreirajDijalogArtikala() {
    defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupaPR.png", 136, 80, true);

    // pronadjiSkladiste runs first so sklaid follows the current sto_dokument before it fills both
    // query parameters.
    pronadjiSkladiste();

    karticeGrupa.removeAll();

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);

    params.add(sklaid);

    if (Opcije.viseGodina) {
      params.add(godina);
    }

    String nazivGrupe = "";
    /* ARTIKLI IZ GRUPA */
    if (sto_dokument == 1) {
      nazivGrupe = "HLJEB";
    } else if (sto_dokument == 2) {
      nazivGrupe = "PECIVO";
    } else if (sto_dokument == 3) {
      nazivGrupe = "LISNATO";
    } else {
      nazivGrupe = "KOLAČI";
    }

    String sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA," +
        "C.PRODCENA   FROM nomen AS N " +
        " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID" +
        " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID" +
        " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID" +
        " WHERE N.PROIZVOD<>'S' AND G.SIFRA=2 AND PG.GRUPA=? and C.SKLAID=?  "
        + (Opcije.viseGodina ? " AND C.GODINA=? " : "") +
        " AND C.PRODCENA>0 AND N.OPISN=1 " +
        "ORDER BY N.NAZIV";

    kreirajKarticu(nazivGrupe, DataCollector.vratiKursorZa(sqlArtikli, params));

    SystemOut.println(nazivGrupe);

    params.remove(0);

    lblKusur.setText("0.00");
    lblSaldo1.setText("0.00");

    kreirajKursor();
  }
  /////////////////////////////////////////////////////////// KRAJ DOHVATA GRUPE ARTIKALA

  /////////////////////////////////////////////////////////// POZIVANJE IZBORA KORISNIKA
  protected boolean pozoviIzborKorisnika() {
    application.showFrame(new KorisnikIzmjena(application), true);
    return true;
  }
  /////////////////////////////////////////////////////////// KRAJ POZIVANJA IZBORA KORISNIKA

  /////////////////////////////////////////////////////////// KREIRANJE KURSORA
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
   * Looks up the skla row by company and SIFRA equal to sto_dokument, leaving sklaid and sifras at
   * 0 when it is absent, and switches TABELA to promet.
   */
  public void pronadjiSkladiste() {
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", this.sto_dokument);
    CursorTableModel rs = readTab("skla");

    this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    this.sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

    this.setTitle("Proizvodnja");
    TABELA = "promet";
    TABELAS = "promets";

  }

  /////////////////////////////////////////////////////////// KRAJ KREIRANJA KURSORA

  /////////////////////////////////////////////////////////// ČIŠĆENJE PANELA I KURSORA
  public void ciscenjeKursoraNaruceno() {
    // Replaces the cursor with an empty one of the same columns; the button panels are cleared
    // separately.
    kursorNaruceno = new CursorTableModel(kolone);
  }

  public void ciscenjeKursoraProdato() {
    kursorProdato = new CursorTableModel(kolone);
  }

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
  /////////////////////////////////////////////////////////// KRAJ ČIŠĆENJA PANELA I KURSORA

  /////////////////////////////////////////////////////////// START TIMERA
  @Override
  public void onActivate() {

    // The outer screen starts the logout timer on activation only for kor_ovlascenje1 equal to 6.
    if (Procedure.kor_ovlascenje1 == 6) {
      timerOdjava.start();
    }
    super.onActivate();
  }
  /////////////////////////////////////////////////////////// KRAJ STARTA TIMERA

  /////////////////////////////////////////////////////////// END TIMERA I OSTALO ZA ZATVARANJE FORME
  @Override
  public void onClose() {
    // On closing, a fiscal till zeroes ukSaldo and stops timer. Then this computer's kontrola rows
    // for the store and izlaz_kasa with a non-zero DOK are deleted.
    if (opcKasaFiskal) {
      if (lblSaldo1 != null) {
        ukSaldo = 0;
        timer.stop();
      }
    }
    dodajUslov("SKLAID", sklaid);
    dodajUslov("VRPROM", this.izlaz_kasa);
    dodajUslov("SIFKOR", Procedure.computername);
    dodajUslov("DOK <> ", 0);
    deleteTab("kontrola");
  }
  /////////////////////////////////////////////////////////// KRAJ DIJELA END TIMERA I OSTALO

  /////////////////////////////////////////////////////////// PUNJENJE KURSORA I ČITANJE, IZRAČUNAVANJE I
  /////////////////////////////////////////////////////////// PRIKAZ
  public void citajKursor(boolean aBrisanje) {
    ciscenjePanelaNaruceno();

    saldo = 0;
    String nomenDisplej = "";
    double cijenaDisplej = 0, kolicinaDisplej = 0;

    narucenoRow = 0;
    for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {
      sifraArtikla = (kursorNaruceno).getIntAtCol(i, "SIFRA");
      nomenNaziv = (kursorNaruceno).getStringAtCol(i, "NAZIV");
      kol = (kursorNaruceno).getDoubleAtCol(i, "KOL");
      malcen = (kursorNaruceno).getDoubleAtCol(i, "MALCEN");
      korisnik = (kursorNaruceno).getIntAtCol(i, "KORISNIK");

      if (kol != 0) {

        postavljanjeDugmetaArtikalNaruceno();
        if (sifraArtikla != kliknutiArtikalSifra) {
          postavljanjeDugmetaKolicinaNaruceno();
        } else {
          postavljanjeDugmetaKolicinaTrenutnaNaruceno();
          pozicijaScrollRow = narucenoRow;

        }
      }

      // Rows with KOL 0 get no buttons but still enter the sum, where they add nothing.
      saldo = NumberUtil.round(saldo + (kol * malcen), 2);
    }

    // lblKusur gets the pending sum. Beyond 9 rows the list scrolls to the highlighted row, using
    // the height of a button in the last built row plus 2 as the row height: height 40 and row 11
    // give 462 to 504.
    lblKusur.setText(NumberUtil.formatNumber(NumberUtil.round(saldo, 2), "######0.00######").trim());

    // scroll panela
    if (kursorNaruceno.getRowCount() > 9)
      scrollVertically(jPanelNaruceno, pozicijaScrollRow * (panelNarucenoRow.getComponent(0).getPreferredSize().height + 2),
          (pozicijaScrollRow + 1) * (panelNarucenoRow.getComponent(0).getPreferredSize().height + 2));
    ciscenjePanelaProdato();

    ukSaldo = 0;
    nomenDisplej = "";
    cijenaDisplej = 0;
    kolicinaDisplej = 0;

    prodatoRow = 0;
    for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {

      sifraArtikla = (kursorProdato).getIntAtCol(i, "SIFRA");
      nomenNaziv = (kursorProdato).getStringAtCol(i, "NAZIV");
      kol = (kursorProdato).getDoubleAtCol(i, "KOL");
      malcen = (kursorProdato).getDoubleAtCol(i, "MALCEN");
      korisnik = (kursorProdato).getIntAtCol(i, "KORISNIK");

      if (kol != 0) {

        postavljanjeDugmetaArtikal();
        if (sifraArtikla != kliknutiArtikalSifra) {
          postavljanjeDugmetaKolicina();
        } else {
          postavljanjeDugmetaKolicinaTrenutna();
          if (!aBrisanje) {

            nomenDisplej = nomenNaziv;
            // Display price is the line price rounded to 2: (kol × malcen) / kol equals malcen for
            // any non-zero kol, which the enclosing check ensures.
            cijenaDisplej = NumberUtil.round((kol * malcen) / kol, 2);
            kolicinaDisplej = kol;
            if (!fisk_ESIR) {
              Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej,
                  NumberUtil.round(kolicinaDisplej * cijenaDisplej, 2), sklaid, fisk_galeb, opcFiskalPutanja);
            }

          }
          pozicijaScrollRow = prodatoRow;
        }
      }
      ukSaldo = NumberUtil.round(ukSaldo + (kol * malcen), 2);
    }

    // lblSaldo1 and the table label get the saved total, the table label staying blank at 0; the
    // second list scrolls by the same rule beyond 9 rows.
    lblSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(ukSaldo, 2), "######0.00######").trim());

    templblSaldoStola
        .setText(ukSaldo != 0 ? NumberUtil.formatNumber(NumberUtil.round(ukSaldo, 2), "######0.00######").trim() : "");

    // scroll panela
    if (kursorProdato.getRowCount() > 9)
      scrollVertically(jPanelProdato, pozicijaScrollRow * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2),
          (pozicijaScrollRow + 1) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2));

    // Storno can be switched only while the table has no saved lines, and the article screen may
    // close only when the pending sum is 0.
    checkStorno.setEnabled(kursorProdato.getRowCount() == 0);
    prometKasaStoTouchArtikli.setCanClose(saldo == 0);
  }

  /////////////////////////////////////////////////////////// KRAJ PUNJENJA KURSORA I ČITANJE,
  /////////////////////////////////////////////////////////// IZRAČUNAVANJE I PRIKAZ

  /////////////////////////////////////////////////////////// ACTION PERFORMED LISTENER KOJI SE POKREĆE
  /////////////////////////////////////////////////////////// KLIKOM NA DUGME
  public void actionPerformed(ActionEvent e) {
    String akcijaDugmeta = null;
    akcijaDugmeta = e.getActionCommand();

    if (zadnjeKliknuto != null && zadnjeKliknuto.getActionCommand().startsWith("stolovi")) {
      boolean slobodno = DataCollector.vratiKursorZa(
          "SELECT ID FROM predrac AS P WHERE P.SKLAID = " + sklaid +
              " AND P.VRPROM = 'TU' AND DOK = "
              + Integer.valueOf(zadnjeKliknuto.getActionCommand().replace("stolovi;", "")),
          null).isEmpty();
      // The previous stolovi button is coloured by whether its table has a TU predrac document,
      // and the new one is marked yellow.
      zadnjeKliknuto.setForeground(slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26));
    }
    if (((JButton) e.getSource()).getActionCommand().startsWith("stolovi"))
      ((JButton) e.getSource()).setForeground(Color.YELLOW);

    zadnjeKliknuto = (JButton) e.getSource();

    // Article click: reads the article, its VAT rate and this store's price (2 decimals on a
    // fiscal till, else 3). It then adds +1, or -1 with Storno, to both cursors and writes
    // straight away with upis.
    if (akcijaDugmeta.startsWith("artikal")) {

      if (this.checkTon.isSelected()) {
        Toolkit.getDefaultToolkit().beep();
      }
      String sifraArtiklaString = null;
      sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
      sifraArtikla = Integer.valueOf(sifraArtiklaString);
      kliknutiArtikalSifra = sifraArtikla;
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifraArtikla);
      CursorTableModel rs = readTab("nomen"); // DOBAVI ID I NOMENKLATURE
      nomenid = rs.getIntAtCol("ID");
      nomenNaziv = rs.getStringAtCol("NAZIV");
      porezid = rs.getIntAtCol("POREZID");

      dodajUslov("ID", porezid);
      rs = readTab("porez");
      pdv = rs.getDoubleAtCol("PROCENAT");

      // CIJENA IZ CJENOVNIKA
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", this.godina);
      }
      dodajUslov("NOMENID", nomenid);
      CursorTableModel cenovnik = readTab("cenovnik");
      malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), (opcKasaFiskal ? 2 : 3));
      kol = 1;

      if (!provjeriKursorNaruceno(checkStorno.isSelected() ? -1 : 1)) {
        puniKursorNaruceno(checkStorno.isSelected() ? -1 : 1);
      }

      if (!provjeriKursor(checkStorno.isSelected() ? -1 : 1)) {
        puniKursor(checkStorno.isSelected() ? -1 : 1);
      }
      citajKursor(false);
      TABELA = "predrac";
      TABELAS = "predracs";
      upis();
      jPanelNaruceno.repaint();
      jPanelProdato.repaint();
      karticaNaruceno.repaint();
      karticaProdato.repaint();
      skloniArtikal();
      SwingUtil.setFocusTo(txtBar, true);
      tempLabel.setForeground(new Color(153, 0, 0));
      tempLabel.setIcon(ImageCache.getIconScaled(
          kursorProdato.getRowCount() == 0 ? "osnova/btn_hljeb_glavna.jpg" : "osnova/btn_hljeb_glavna.jpg", 160, 190,
          true));

    }

    // Removes one unit (or adds one with Storno), capped at what the row holds, so a row of 0.5
    // loses 0.5. A kursorProdato row that reaches 0 is removed and its predracs line, found by
    // article code, is deleted.
    if (akcijaDugmeta.startsWith("naruceno")) {
      if (this.checkTon.isSelected()) {
        Toolkit.getDefaultToolkit().beep();
      }
      String sifraArtiklaString = null;
      sifraArtiklaString = akcijaDugmeta.replace("prodato;", "").replace("naruceno;", "");
      int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
      double kolicinaZaOduzimanje = checkStorno.isSelected() ? -1 : 1;
      int sifraArtikalProdato;
      double kolicinaArtikalProdato;
      // UPDATE-OVANJE narucenih
      for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
        sifraArtikalProdato = (kursorNaruceno).getIntAtCol(i, "SIFRA");
        kolicinaArtikalProdato = (kursorNaruceno).getDoubleAtCol(i, "KOL");
        if (sifraArtiklaKlik == sifraArtikalProdato) {
          if (Math.abs(kolicinaZaOduzimanje) > Math.abs(kolicinaArtikalProdato)) {
            kolicinaZaOduzimanje = kolicinaArtikalProdato;
          }
          kursorNaruceno.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
          kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        }
      }
      // UPDATE-OVANJE prodatih

      for (int i = 0; i < kursorProdato.getRowCount(); i++) {
        sifraArtikalProdato = (kursorProdato).getIntAtCol(i, "SIFRA");
        kolicinaArtikalProdato = (kursorProdato).getDoubleAtCol(i, "KOL");
        if (sifraArtiklaKlik == sifraArtikalProdato) {
          kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
          kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
          if (kursorProdato.getDoubleAtCol(i, "KOL") == 0) {
            kursorProdato.removeRow(i);
            // BRISANJE NOMENA
            ArrayList<Object> params_n = new ArrayList<>();
            params_n.add(predracid);
            params_n.add(Procedure.sifra_preduzeca);
            params_n.add(sifraArtikalProdato);
            String sql_nomen = "SELECT RBR FROM predracs WHERE PREDRACID = ? AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?)";
            CursorTableModel rs_pretraga_nomena = DataCollector.vratiKursorZa(sql_nomen, params_n);
            if (!rs_pretraga_nomena.isEmpty()) {
              dodajUslov("PREDRACID", predracid);
              dodajUslov("RBR", rs_pretraga_nomena.getIntAtCol("RBR"));
              deleteTab("predracs");
            }
          }
        }
      }
      // aBrisanje true keeps the customer display untouched after a removal.
      citajKursor(true);
      if (kursorProdato.getRowCount() != 0) {
        TABELA = "predrac";
        TABELAS = "predracs";
        this.dok = this.sto_dokument;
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
      tempLabel.setForeground(
          kursorProdato.getRowCount() == 0 ? new Color(38, 202, 87) : new Color(153, 0, 0));
      tempLabel.setIcon(ImageCache.getIconScaled(
          kursorProdato.getRowCount() == 0 ? "osnova/btn_hljeb_glavna.jpg" : "osnova/btn_hljeb_glavna.jpg", 160, 190,
          true));
      tempLabel.repaint();
    }
    // Sets an exact quantity from IzborKolicineDialog; cancelling changes nothing. kursorNaruceno
    // takes the new value, and kursorProdato moves by the difference from the pending quantity
    // read in the loop before: total 5, pending 2 and new 3 give 5 − 2 + 3 = 6.
    if (akcijaDugmeta.startsWith("kolicina")) {
      String sifraArtiklaString = null;
      sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
      int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
      IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
      if (!id.execute()) {
        return;
      }
      kol = id.izabraniIznos();

      int sifraArtikalProdato;
      double kolicinaArtikalProdato;
      double kolicinaArtikalnaruceno = 0;
      if (this.checkTon.isSelected()) {
        Toolkit.getDefaultToolkit().beep();
      }
      // UPDATE-OVANJE narucenih
      for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
        sifraArtikalProdato = (kursorNaruceno).getIntAtCol(i, "SIFRA");
        kolicinaArtikalnaruceno = (kursorNaruceno).getDoubleAtCol(i, "KOL");
        if (sifraArtiklaKlik == sifraArtikalProdato) {
          kursorNaruceno.setValueAt((new Double(kol)), i, "KOL");
          kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        }
      }
      // UPDATE-OVANJE prodatih
      for (int i = 0; i < kursorProdato.getRowCount(); i++) {
        sifraArtikalProdato = (kursorProdato).getIntAtCol(i, "SIFRA");
        kolicinaArtikalProdato = (kursorProdato).getDoubleAtCol(i, "KOL");

        if (sifraArtiklaKlik == sifraArtikalProdato) {
          kursorProdato.setValueAt(
              NumberUtil.round(kolicinaArtikalProdato - kolicinaArtikalnaruceno + kol, 3), i, "KOL");
          kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        }
      }
      citajKursor(false);
      skloniArtikal();
      SwingUtil.setFocusTo(txtBar, true);
    }
    // Marks rows of kursorNarucenoStariSto by RBR, with 0 meaning all rows: prebaci sets PREBACI
    // to true, and vrati sets it to false.
    if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {
      if (this.checkTon.isSelected()) {
        Toolkit.getDefaultToolkit().beep();
      }
      int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));

      // UPDATE-OVANJE stari sto
      for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
        if (rbrPrebaci == 0 || kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci) {
          kursorNarucenoStariSto.setValueAt((akcijaDugmeta.startsWith("prebaci")), i, "PREBACI");
        }
      }
    }

  }

  /////////////////////////////////////////////////////////// KRAJ ACTION PERFORMED LISTENERA

  /////////////////////////////////////////////////////////// DUGMAD ARTIKALA I KOLIČINA

  public void postavljanjeDugmetaArtikal() {
    ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikalPR.png", 190, 38, true);
    JButton btn = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv, buttonIcon, this,
        "prodato;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 9, 0, true);

    panelProdatoRow = createFlowPane();
    panelProdatoRow.setName("RedProdato");
    panelProdatoRow.add(btn);
    panelProdatoRow.add(createFlowPane());
    jPanelProdato.add(panelProdatoRow);

    jPanelProdato
        .setLayout(new GridLayout((jPanelProdato.getComponentCount() < 14 ? 14 : jPanelProdato.getComponentCount() + 1), 1));
  }

  /**
   * Same row panel for kursorNaruceno; its buttons send naruceno;SIFRA, which actionPerformed
   * handles as a one-unit removal.
   */
  public void postavljanjeDugmetaArtikalNaruceno() {
    ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikalPR.png", 190, 38, true);
    JButton btn = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv, buttonIcon, this,
        "naruceno;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 9, 0, true);

    panelNarucenoRow = createFlowPane();
    panelNarucenoRow.setName("RedNaruceno");
    panelNarucenoRow.add(btn);
    panelNarucenoRow.add(createFlowPane());

    jPanelNaruceno.add(panelNarucenoRow);
    jPanelNaruceno
        .setLayout(new GridLayout((jPanelNaruceno.getComponentCount() < 14 ? 14 : jPanelNaruceno.getComponentCount() + 1), 1));
  }

  /**
   * Plain quantity button of the current row; panelProdatoRow must be the row just created by
   * postavljanjeDugmetaArtikal.
   */
  public void postavljanjeDugmetaKolicina() {
    ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaPR.png", 60, 38, true);
    JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
        "uk_kolicina;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 12, 0, true);

    panelProdatoRow.add(btn);
    jPanelProdato.add(panelProdatoRow);
  }

  public void postavljanjeDugmetaKolicinaNaruceno() {
    ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaPR.png", 60, 38, true);
    JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
        "kolicina;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 12, 0, true);

    panelNarucenoRow.add(btn);
    jPanelNaruceno.add(panelNarucenoRow);
  }

  /**
   * Highlighted quantity button; records this row's index, the last component of the panel, for
   * scrolling.
   */
  public void postavljanjeDugmetaKolicinaTrenutna() {
    ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutnaPR.png", 60, 38, true);
    JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
        "uk_kolicina;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 12, 0, true);

    panelProdatoRow.add(btn);
    jPanelProdato.add(panelProdatoRow);
    prodatoRow = jPanelProdato.getComponentCount() - 1;
  }

  public void postavljanjeDugmetaKolicinaTrenutnaNaruceno() {
    ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutnaPR.png", 60, 38, true);
    JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this,
        "kolicina;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 12, 0, true);

    panelNarucenoRow.add(btn);
    jPanelNaruceno.add(panelNarucenoRow);
    narucenoRow = jPanelNaruceno.getComponentCount() - 1;
  }
  /////////////////////////////////////////////////////////// KRAJ DUGMADI ARTIKALA I KOLIČINA

  /////////////////////////////////////////////////////////// PROVJERE KURSORA I PUNJENJE INSERTOVANJEM
  // U ISTE
  public boolean provjeriKursorNaruceno(double aKol) {
    int sifraArtikalProdato;
    double kolicinaArtikalProdato;
    for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
      sifraArtikalProdato = (kursorNaruceno).getIntAtCol(i, "SIFRA");
      kolicinaArtikalProdato = (kursorNaruceno).getDoubleAtCol(i, "KOL");

      if (sifraArtikla == sifraArtikalProdato) {
        kursorNaruceno.setValueAt(new Double(kolicinaArtikalProdato + aKol), i, "KOL");
        kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        return true;
      }

    }
    return false;
  }

  public boolean provjeriKursor(double aKol) {
    int sifraArtikalProdato;
    double kolicinaArtikalProdato;
    for (int i = 0; i < kursorProdato.getRowCount(); i++) {
      sifraArtikalProdato = (kursorProdato).getIntAtCol(i, "SIFRA");
      kolicinaArtikalProdato = (kursorProdato).getDoubleAtCol(i, "KOL");

      if (sifraArtikla == sifraArtikalProdato) {
        kursorProdato.setValueAt(new Double(kolicinaArtikalProdato + aKol), i, "KOL");
        kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
        return true;
      }

    }
    return false;
  }

  /**
   * Appends a row from the shared fields in the kolone order; kol is set to aKol first so the
   * field matches the row.
   */
  public void puniKursorNaruceno(double aKol) {
    kol = aKol;

    red = new Vector<Object>();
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

    red = new Vector<Object>();
    red.add(sto_dokument);
    red.add(sifraArtikla);
    red.add(nomenNaziv);
    red.add(kol);
    red.add(malcen);
    red.add(Procedure.sifra_korisnika);
    kursorProdato.addRow(red);
  }
  /////////////////////////////////////////////////////////// KRAJ PROVJERA KURSORA I PUNJENJA
  /////////////////////////////////////////////////////////// INSERTOVANJEM U ISTE

  @Override
  public void deletePressed(Component aControl) {
  }

  /////////////////////////////////////////////////////////// PRINT PRESSED ZA ODJAVU KORISNIKA
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    if (aReport.equalsIgnoreCase("odjava")) {
      pozoviIzborKorisnika();
    }
  }
  /////////////////////////////////////////////////////////// KRAJ PRINT PRESSED ZA ODJAVU KORISNIKA

  /////////////////////////////////////////////////////////// IZVJEŠTAJ ZA RAČUN I KNJIŽENJE

  public void printPressed(Component aControl) {
    if (!unosIspravanDo(txtDok)) {
      return;
    }
    timerOdjava.stop();
    TABELA = "promet";
    TABELAS = "promets ";

    Map<String, Object> paramsMap = new HashMap<>();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", this.sifras);
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    this.sklaid = result ? rs.getIntAtCol("ID") : 0;
    paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : null);
    paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : null);
    paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : null);
    paramsMap.put("ime_valute", "KM");
    paramsMap.put("izv_naslov", "Poreska faktura");
    paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : null);
    paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : null);
    paramsMap.put("sifra_prs", 0);
    boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
    int faktura_preuzeo_iznos = Opcija.vrednostInt(Opcija.FAKTURA_PREUZEO);
    SystemOut.println("--------faktura_preuzeo_iznos_" + faktura_preuzeo_iznos);
    // A FAKTURA_PREUZEO value of 4 fills four signature labels; otherwise whether the option is on
    // picks between two label pairs.
    if (faktura_preuzeo_iznos == 4) {
      paramsMap.put("label1", "Fakturisao :");
      paramsMap.put("label3", "Robu izdao :");
      paramsMap.put("label4", "Robu prevozio :");
      paramsMap.put("label2", "Robu preuzeo :");
    } else {
      paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
      paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
    }
    // Starting values for the receipt; the dialog replaces them when confirmed.
    int brojRacuna = this.dok;
    int brojRacunaFisk = 1;
    int sifraKomitenta = this.sifrak;
    String nazivKomitenta = "", adresaKomitenta = "";
    String mestKomitenta = "", idKomitenta = "";
    int idRacuna = this.prometid;
    // With nothing saved on the table, the default is the previous document, dok − 1, and its
    // customer's code is looked up through KOMTID.
    if (ukSaldo == 0) {
      brojRacuna = this.dok - 1;
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", this.izlaz_kasa);
      dodajUslov("DOK", brojRacuna);
      dodajUslov("PRSID", prsid);
      rs = findCol(TABELA, "KOMTID");
      result = !rs.isEmpty();
      int idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;
      dodajUslov("ID", idkomitenta);
      rs = findCol("komt", "SIFRA");
      result = !rs.isEmpty();
      sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
    }

    ArrayList<Object> paramsF = new ArrayList<Object>();
    paramsF.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      paramsF.add(godina);
    }
    paramsF.add(smjena_kasa);
    paramsF.add(datum_kasa);
    int brpdv_p = 0;

    IzborDokumentaKasaStoDialog idk = new IzborDokumentaKasaStoDialog(application.getMainFrame(), this.sifras,
        this.naziv_skla, this.vrsta_skla, sklaid, smjena_kasa, new java.sql.Date(datum_kasa.getTime()),
        paramsF, application);
    // When the dialog is cancelled, only the table names and izlaz_kasa are reset.
    if (idk.execute()) {

      brojRacuna = idk.izabraniRacuni(1);
      brojRacunaFisk = idk.izabraniRacuni(2);
      sifraKomitenta = idk.izabraniKomitent();
      nazivKomitenta = idk.izabraniKomitentPodaci(1);
      adresaKomitenta = idk.izabraniKomitentPodaci(2);
      mestKomitenta = idk.izabraniKomitentPodaci(3);
      idKomitenta = idk.izabraniKomitentPodaci(4);
      // Payment code G from the dialog selects GR and anything else selects IZ; this VRPROM keys
      // the updates below.
      izlaz_kasa = idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G") ? "GR" : "IZ";
      // brpdv_p starts at 0, so BRPDV_P is written only when the dialog returns a non-zero value.
      if (!(brpdv_p == idk.izabraniRacuni(3))) {
        brpdv_p = idk.izabraniRacuni(3);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", brojRacuna);
        dodajUslov("PRSID", 0);
        dodajUpis("BRPDV_P", brpdv_p);
        insertTab("promet");
      }
      if (Opcije.komtpred) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", sifraKomitenta);
      rs = findCol("komt", "ID");
      result = !rs.isEmpty();
      int komitentId = result ? rs.getIntAtCol("ID") : 0;
      paramsMap.put("rpt_dok", brojRacuna);
      // Store types M and Q count as retail for the report choice and the price columns.
      boolean sklaVrstaM = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);
      paramsMap.put("naziv_komitenta", nazivKomitenta);
      paramsMap.put("adresa_komitenta", adresaKomitenta);
      paramsMap.put("mesto_komitenta", mestKomitenta);
      paramsMap.put("id_komitenta", idKomitenta);
      boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
      paramsMap.put("opc_akc_rabat", opcAkcRabat);
      boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
      boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
      boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);

      String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
      // Type M or Q without CENE_UMANJENE_ZA_RABAT gets the retail receipt, otherwise the tax
      // invoice, with the logo variant when that option is on. The barcode button, an opis row and
      // version S each override this choice in turn.
      String aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMaloprodaja"
          : (opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura");

      if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")) {
        aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod"
            : opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod";
      }
      if (opcija_napomena) {
        String napomenaOpc = null;
        dodajUslov("SIFRA", 1);
        CursorTableModel napom = readTab("napomena");
        if (!napom.isEmpty()) {
          napomenaOpc = "";
          // Note text joins the non-blank OPIS1 to OPIS20 of napomena SIFRA 1, each followed by a
          // newline; it stays null when that row is missing.
          for (int i = 1; i < 21; i++) {
            napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0
                ? napom.getStringAtCol("OPIS" + i) + "\n"
                : "";

          }
        }
        paramsMap.put("napomena_opc", napomenaOpc);
        SystemOut.println(napomenaOpc);

      }
      if (opcija_logo) {
        // The logo path turns forward slashes in Opcije.staragod into backslashes: 'C:/data/' with
        // file logo gives 'C:\data\gif\logo.gif'.
        paramsMap.put("logo", new String(
            Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
      }

      // Same key for both field updates: store, GODINA when enabled, izlaz_kasa, receipt number
      // and prsid.
      ArrayList<Object> paramsUpdate = new ArrayList<Object>();
      paramsUpdate.add(sklaid);
      if (Opcije.viseGodina) {
        paramsUpdate.add(godina);
      }
      paramsUpdate.add(izlaz_kasa);
      paramsUpdate.add(brojRacuna);
      paramsUpdate.add(prsid);
      IzmjenaPoljaZaDokument.izmjeniPolje(komitentId, TABELA, "KOMTID",
          " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?" +
              " AND  DOK=? AND  PRSID=? ",
          paramsUpdate);

      IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA, "BRFISK", " where SKLAID=? " +
          (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?" +
          " AND  DOK=? AND  PRSID=? ", paramsUpdate);
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", this.izlaz_kasa);
      dodajUslov("DOK", brojRacuna);
      dodajUslov("PRSID", prsid);
      rs = findCol(TABELA, "ID");
      result = !rs.isEmpty();
      idRacuna = result ? rs.getIntAtCol("ID") : 0;
      // idRacuna is the promet ID the report query reads; an opis row for it switches to the Opis
      // report variants and fills opis1w to opis15w.
      dodajUslov("PROMETID", idRacuna);
      rs = readTab("opis");
      result = !rs.isEmpty();

      if (result) {
        paramsMap.put("opis1w", result ? rs.getStringAtCol("OPIS1") : "");
        paramsMap.put("opis2w", result ? rs.getStringAtCol("OPIS2") : "");
        paramsMap.put("opis3w", result ? rs.getStringAtCol("OPIS3") : "");
        paramsMap.put("opis4w", result ? rs.getStringAtCol("OPIS4") : "");
        paramsMap.put("opis5w", result ? rs.getStringAtCol("OPIS5") : "");
        paramsMap.put("opis6w", result ? rs.getStringAtCol("OPIS6") : "");
        paramsMap.put("opis7w", result ? rs.getStringAtCol("OPIS7") : "");
        paramsMap.put("opis8w", result ? rs.getStringAtCol("OPIS8") : "");
        paramsMap.put("opis9w", result ? rs.getStringAtCol("OPIS9") : "");
        paramsMap.put("opis10w", result ? rs.getStringAtCol("OPIS10") : "");
        paramsMap.put("opis11w", result ? rs.getStringAtCol("OPIS11") : "");
        paramsMap.put("opis12w", result ? rs.getStringAtCol("OPIS12") : "");
        paramsMap.put("opis13w", result ? rs.getStringAtCol("OPIS13") : "");
        paramsMap.put("opis14w", result ? rs.getStringAtCol("OPIS14") : "");
        paramsMap.put("opis15w", result ? rs.getStringAtCol("OPIS15") : "");
        aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis"
            : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
      }
      if (Opcije.verzija.equalsIgnoreCase("S")) {
        aReport = "IzvRacuniPoreskaFaktura_srb";
      }
      // Store types M and Q show net prices: IZNMALD 11.70, IZPDV 1.70 and KOL 2 give 5.000. With
      // CENE_UMANJENE_ZA_RABAT the discount is also taken off. Without it, outside version S, the
      // stored MALCEN is shown as is.
      String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
      String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";

      if (cena_minus_rabat) {
        sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))"
            : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
        sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
      }
      if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {

        sqlMalcen = opcKasaFiskal ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";
        if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected()) {
          sqlMalcen = opcKasaFiskal ? "(ROUND(PS.NABCEN+izpdv,2))" : "(ROUND(PS.NABCEN,3))";
        }
        sqlIznmald = "(ROUND(PS.IZNMALD,2))";
      }
      String opcFiskRacun = opcKasaFiskal ? ",P.BRFISK " : ",P.BRFISK  ";

      ArrayList<Object> params = new ArrayList<Object>();
      params.add(new Integer(idRacuna));
      // The join column is TABELA followed by ID, so TABELA must hold promet here, as set at the
      // start of this method, giving PS.prometID.
      String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," +
          sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," +  sqlIznmald + "IZNMALD,P.VALUTA," +
          (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") +
          " (" + (cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
          "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT," +
          "P.OPIS, " +
          "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
          "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC" +
          ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS,P.KNJIZENO," +
          " PS.IZNMALD AS SALDO, PO.ADRESA ISTADRESA, PO.IDENTBROJ IDENTBROJPOSLOVNA," +
          "KOR.IME,KOR.RODITELJ,KOR.JMB," + (fisk_ESIR ? "P.BRFISKESIR, " : "('') BRFISKESIR, ") +
          "P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS" +
          opcFiskRacun + " FROM " + TABELA + " as P " +
          " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS." + TABELA + "ID" +
          " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
          " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
          " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
          " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
          " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
          " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA" +
          " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
          " where P.ID = ? " +
          " order BY PS.RBR ";
      CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
      // Cash receipts outside version S go straight to the report; others open
      // IzvRacIzborZiroracuna, whose footnote cites the fiscal number unless PDV povrat was
      // pressed.
      if (idk.izabraniKomitentPodaci(5).equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {
        new PokreniReport(aReport, cursor, paramsMap, application);
      } else {
        IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap,
            (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat") ? "" : "Po fiskalnom računu broj:" + brojRacunaFisk),
            true, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);
        application.showFrame(form);

      }
      // Removal from the desktop and the timer restart run on a separate thread; the timer
      // restarts only for kor_ovlascenje1 equal to 6.
      new Thread(new Runnable() {
        public void run() {
          application.getDesktop().remove(prometKasaStoTouchPremjestanje);

          if (Procedure.kor_ovlascenje1 == 6) {

            timerOdjava.start();
          }
        }
      }).start();

      TABELA = "predrac";
      TABELAS = "predracs ";
      izlaz_kasa = "TU";
    } else {
      TABELA = "predrac";
      TABELAS = "predracs ";
      izlaz_kasa = "TU";
    }
  }

  /////////////////////////////////////////////////////////// KRAJ IZVJEŠTAJA ZA RAČUN I KNJIŽENJE

  ///////////////////////////////////////////////////////////// FUNKCIJE ZA PRETRAGU
  @Override
  public void saEkrana() {
    // Reads the trimmed barcode and the quantity, which becomes 0 when the text does not parse as
    // a number.
    bar = this.txtBar.getText().trim();
    kol = NumberUtil.strToDoubleDef(this.txtKol.getText().trim(), 0);
  }

  public void naEkran() {
  }

  @Override
  public boolean unosIspravanDo(Component aControl) {
    // For txtBar this hooks the article browse to the field; the check itself accepts every input.
    saEkrana();
    if (aControl == this.txtBar) {
      KeyListeners.poveziBrowseArtikalKasaStoTouch(this.txtBar, this.application, sklaid, this.godina, potvrda);
    }
    return true;
  }

  @Override
  public boolean citanje() {
    return true;
  }

  public boolean brisanje() {
    return false;
  }

  /**
   * Resolves the typed barcode into the shared article fields and shows the article name in a
   * popup under txtBar. It returns false and refocuses txtBar for an empty code, an unknown code
   * (nomen ID 0), raw material (PROIZVOD S, with a message) or a zero price. pratilacFokusa then
   * adds the article.
   */
  public boolean citanjeTab2() {
    boolean spoljnaPronadjena = false;
    saEkrana();

    if (bar.trim().length() == 0) {
      SwingUtil.setFocusTo(txtBar, true);
      return spoljnaPronadjena;
    }
    int nomen_id = Procedure.nadjiNomenId(bar); // KONTROLA BAR KODA

    if (nomen_id == 0) {
      SwingUtil.setFocusTo(txtBar, true);
      return spoljnaPronadjena;
    }

    dodajUslov("ID", nomen_id);
    CursorTableModel rs = readTab("nomen");
    spoljnaPronadjena = !rs.isEmpty();
    porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
    nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
    sifraArtikla = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;

    nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
    proizvodSirovina = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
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
    // The price is rounded to 2 only on a fiscal till. With Dodatak.majstor_za_pivo() and Repr.
    // ticked, it becomes the purchase price plus the izpdv field.
    malcen = (opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena);
    if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected()) {
      malcen = NumberUtil.round((Procedure.pom_nabavna_cena + izpdv), (opcKasaFiskal ? 2 : 3));
    }
    if (malcen == 0) {
      SwingUtil.setFocusTo(txtBar, true);
      return spoljnaPronadjena;
    }

    txtSifranNatpis.setText(nomenNaziv);
    // The popup is placed just below txtBar in screen coordinates and shown on a separate thread;
    // skloniArtikal hides it.
    PopupFactory factory = PopupFactory.getSharedInstance();
    popup = factory.getPopup(txtBar, txtSifranNatpis, txtBar.getLocationOnScreen().x,
        txtBar.getLocationOnScreen().y + txtBar.getHeight());
    new Thread(new Runnable() {
      public void run() {
        popup.show();
        repaint();
      }
    }).start();

    spoljnaPronadjena = true;
    return spoljnaPronadjena;
  }

  public void naEkranTab2() {

  }

  protected void layoutComponentsEast(Container arg0) {
  }

  protected void layoutComponentsNorth(Container container) {
    // The north side holds the hall tabs, at least the screen width minus 15 wide and the screen
    // height minus 195 high.
    Dimension size = getPreferredSize();
    setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));
    karticeSala.setPreferredSize(new Dimension(Math.max(Procedure.w - 15, size.width), Math.max(Procedure.h - 195, size.height)));

    container.add(karticeSala);
  }

  protected void layoutComponentsSouth(Container arg0) {
  }

  protected void layoutComponentsWest(Container arg0) {
  }

  public boolean upis() {
    return true;
  }

  /**
   * Chooses the receipt tables for stampaFisklane. With izlaz_kasa GR and
   * TABELE_KASA_UMESTO_PROMET on, they are kasa and kasas, suffixed with sklaid when the option
   * value is 1, so store 5 gives kasa5 and kasas5. Otherwise they are promet and promets.
   */
  private void postaviImenaTabelaZaKasu() {
    int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
    if (this.izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
      this.TABELA_KASA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
      this.TABELAS_KASA = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");

    } else {
      this.TABELA_KASA = "promet";
      this.TABELAS_KASA = "promets";
    }
  }

  /**
   * Available stock of an article in a store is received minus issued minus reserved, rounded to
   * 3, so 10 − 3 − 2 gives 5; it is 0 when lager has no row. GODINA comes from
   * Procedure.gfs_preduzeca, not from the godina field.
   */
  double provjeriZalihe(int sklId, int nomenId) {
    double zalihe = 0;
    dodajUslov("SKLAID", sklId);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", Procedure.gfs_preduzeca);
    }
    dodajUslov("NOMENID", nomenId);
    CursorTableModel rsZalihe = readTab("lager");
    zalihe = !rsZalihe.isEmpty()
        ? NumberUtil.round(rsZalihe.getDoubleAtCol("KOLUL") - rsZalihe.getDoubleAtCol("KOLIZ")
            - rsZalihe.getDoubleAtCol("KOLREZ"), 3)
        : 0;
    SystemOut.println("zalihe " + zalihe);
    return zalihe;
  }

}
