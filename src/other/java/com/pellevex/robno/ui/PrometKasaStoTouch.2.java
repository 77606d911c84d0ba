/*
 * Runs a touch-screen table ordering screen for a cash register, built as two inner ServisFrame
 * windows that share the enclosing frame's fields. In the article window, a typed article and
 * quantity are collected into cursors by a focus listener on a hidden field. Its upis saves them
 * as order lines of the current table, and its printPressed either saves and prints the order or
 * turns the table's summed lines into a bill. The move window flags lines of one table's order and
 * rewrites them under another table's order header. Fields such as TABELA, TABELAS, g_r, prometid
 * and tempLabel are switched between calls and reset afterwards. A five-second timer asks for a
 * user again when neither window is visible.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Holds the state of the table being served, and both inner frames and the listeners read and
 * write it directly. A value such as kol, malcen, predracid or nabcen set in one method is
 * therefore still present when the next method runs. Each save loop reassigns these fields for
 * every row before writing them.
 */
public class PrometKasaStoTouch extends ServisFrame {

    // <editor-fold defaultstate="collapsed" desc="P O L J A">
    private double ukupno = 0;
    /**
     * Warehouse key used as SKLAID in every header lookup, in every insert and in the positional
     * parameter lists of the SQL queries.
     */
    private int sklaid = 0;
    private int komtid = 0;
    /**
     * Number of the new promet document in printPressed, taken from the first free DOK for the
     * warehouse, year, bill type and PRSID.
     */
    private int malpromBrDok;
    private int godina = 0;
    private JTabbedPane karticaNaruceno;
    private JTabbedPane karticaNarucenoStariSto;
    private JTabbedPane karticaNarucenoNoviSto;
    private JTabbedPane karticaProdato;
    private JTabbedPane karticeGrupa;
    private JTabbedPane karticeSala;
    private JTextField txtDok;
    private JTextField txtRbr;
    private JLabelShadow lblSaldo1;
    private JLabelShadow lblKusur;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtRadiFokusa;
    int sifraArtikla = 0;
    /**
     * DOK number of the table whose order lines are being moved away. The move window uses it to
     * find the source order header and to recompute that table's saldo label.
     */
    private int sto_dokument_stari = 0;
    /**
     * DOK number of the table that receives moved lines. The move window's upis writes a header
     * under this number and reads its ID back into predracid.
     */
    private int sto_dokument_novi = 0;
    String nomenNaziv = "";
    /**
     * Quantity of the article being entered. The focus listener checks its sign against
     * checkStorno, and the save loops overwrite it with each cursor row's KOL.
     */
    double kol = 0;
    int nomenid = 0;
    double malcen = 0;
    /**
     * Lines ordered in the current session, which upis saves. The move window's upis replaces it
     * with a new model built from kolone.
     */
    CursorTableModel kursorNaruceno = new CursorTableModel();
    /**
     * Lines of the source table in the move window, each carrying a PREBACI flag that the << and
     * >> buttons toggle and that upis reads.
     */
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
    /**
     * Only its row count is read here: zero shows the table as free (green, slobodan icon), and
     * any other count shows it as occupied (red, zauzet icon).
     */
    CursorTableModel kursorProdato = new CursorTableModel();
    /**
     * Column names passed to the CursorTableModel constructor when kursorNaruceno is rebuilt after
     * a move.
     */
    Vector<String> kolone = null;
    private JPanel jPanelNaruceno;
    private JPanel jPanelPremjestanjeStaro;
    private JPanel jPanelPremjestanjeNovo;
    private JPanel jPanelProdato;
    
//-PROD---------------------------------------------------------------
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    /**
     * Payment flag written to G_R: "G" or "R" for cash or transfer bills and "K" for card while
     * printing; it is set back to "R" after a bill or a cancelled transfer bill.
     */
    private String g_r = "G";
    private String izlaz_kasa = "GR";
    /**
     * VRPROM of order headers. The saldo queries in the move window use the literal 'RZ' directly,
     * so both must stay equal.
     */
    private String predrac_vrprom = "RZ";
    /**
     * Current table number, used as DOK of the table's order header and written as STO on the bill
     * header.
     */
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;

//-PRODS---------------------------------------------------------------
    private double velcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;

//---------------------------------------------------------------
    private int prsid = 0;
    /**
     * In printPressed this first holds the ID of the table's predrac header, whose lines are
     * removed after billing. While stampaPos runs it holds the new promet ID, and it is set back
     * to 0 afterwards.
     */
    private int prometid = 0;
    /**
     * ID of the order header that the current save loop writes lines under. In the move window it
     * is the target table's header.
     */
    private int predracid = 0;
    private int porezid = 0;
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    /**
     * Set to true when the article window is closed in order to start a move, and set back to
     * false in the move window's onClose.
     */
    boolean premjestanjePokrenuto = false;
    Timer timerOdjava;

    /**
     * Chooses the rounding of sale prices: 2 decimals when true and 3 otherwise. The same choice
     * sets the SQL ROUND precision for the grouped bill lines.
     */
    boolean opcKasaFiskal = false;
    int korisnik = 0;
// </editor-fold>

    /**
     * Options
     */
    private JCheckBox checkStorno;

    /**
     * Selected at creation, so the move window beeps on each << or >> press until the box is
     * cleared.
     */
    private JCheckBox checkTon;
    /**
     * Header and line table names used by the article window's upis and its RBR lookup.
     * printPressed points them at promet and promets while stampaPos runs, then returns them to
     * predrac and predracs.
     */
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    /**
     * Table balance. A move is refused when it is negative, and it is passed as an argument to
     * IzborDokumentaKasaDialog for transfer bills.
     */
    private double ukSaldo = 0;

    /**
     * Prozor za artikle
     */
    private ServisFrame prometKasaStoTouchArtikli;

    /**
     * Prozor za premjestanje
     */
    private ServisFrame prometKasaStoTouchPremjestanje;
    /**
     * Label and saldo label of the table picked in the hall view; the two Novi fields play the
     * same role for the move target. Their icon turns green/free when the table has no value and
     * red/occupied otherwise.
     */
    private JLabel tempLabel = null;
    private JLabel templblSaldoStola = null;
    private JLabel tempLabelNovi = null;
    private JLabel templblSaldoStolaNovi = null;

    /**
     * Creates listeners first, then the fields, then the two frames that capture them, and assigns
     * timerOdjava last. The frames' onActivate and onClose call timerOdjava, so they rely on
     * running only after this method has returned.
     */
    protected void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="K E Y   L I S T E N E R">
        // F8 - izbor korisnika
        KeyListener pozoviKorisnika = new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            // F8 in the article or quantity field opens user selection at any point of entry; the
            // listener is attached to both txtBar and txtKol.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F8) {
                    pozoviIzborKorisnika();
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        };
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="F O C U S   L I S T E N E R S">
        FocusAdapter pratilacFokusa = new FocusAdapter() {
            public void focusGained(FocusEvent aEvent) {
                // kol is read after saEkrana has run, so the checks below see the quantity just
                // typed.
                saEkrana();

                // With zero quantity nothing is added: the article is cleared and focus returns to
                // the article field.
                if (PrometKasaStoTouch.this.kol != 0) {
                    // Storno mode accepts only negative quantities and normal mode only positive
                    // ones. For example, with Storno checked and kol = 2, the article is dropped
                    // without touching the cursors.
                    if (checkStorno.isSelected() && (PrometKasaStoTouch.this.kol > 0)
                            || (!checkStorno.isSelected() && PrometKasaStoTouch.this.kol < 0)) {
                        skloniArtikal();
                        SwingUtil.setFocusTo(txtBar, true);
                        return;
                    }
                    SystemOut.println("focusGained --kol---" + PrometKasaStoTouch.this.kol);
//-PRVO PUNI kursorNaruceno
                    if (!provjeriKursorNaruceno(PrometKasaStoTouch.this.kol)) {
                        puniKursorNaruceno(PrometKasaStoTouch.this.kol);
                    }
                    // Uses the same check-then-fill pattern as the order cursor: puniKursor runs
                    // only when provjeriKursor returns false for this quantity.
                    if (!provjeriKursor(PrometKasaStoTouch.this.kol)) {
                        puniKursor(PrometKasaStoTouch.this.kol);
                    }
                    citajKursor(false);
                    // Puts the table names back to the order pair, so a later upis writes to
                    // predrac and predracs even if a bill had switched them.
                    TABELA = "predrac";
                    TABELAS = "predracs";
                    jPanelNaruceno.repaint();
                    jPanelProdato.repaint();
                    karticaNaruceno.repaint();
                    karticaProdato.repaint();
                    // The table is marked red, and its icon follows kursorProdato: occupied when
                    // it has rows and free when it is empty.
                    tempLabel.setForeground(new Color(238, 32, 42));
                    tempLabel.setIcon(ImageCache.getIconScaled(kursorProdato.getRowCount() == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));
                    skloniArtikal();
                    SwingUtil.setFocusTo(txtBar, true);
                    super.focusGained(aEvent);
                } else {
                    skloniArtikal();
                    SwingUtil.setFocusTo(txtBar, true);
                }
            }

            public void focusLost(FocusEvent aEvent) {
                super.focusLost(aEvent);
            }
        };
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="I N I T I A L I Z E    C O M P O N E N T S">
        txtBar = SwingUtil.createSelectAllTextField(70, true, 17, 11, 4, Color.BLACK, Color.white);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addKeyListener(pozoviKorisnika);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(145, 16, 10, 2, Color.black, pozadina);
        txtKol = SwingUtil.createSelectAllTextField(70, true, 17, 11, 4, Color.BLACK, Color.white);
        // The quantity field accepts numbers with up to 3 decimals, matching quantities such as
        // 0.125 that the save loops multiply by the price.
        txtKol.setDocument(new NumberDocument(18, 3));
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addKeyListener(pozoviKorisnika);
        // nevidljivo polje koje prima fokus nakon kolicine i upisuje stavku
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, pozadina);
        // Background, foreground and border all use the panel colour, so the one-column field is
        // present for focus traversal but cannot be seen.
        txtRadiFokusa.setBackground(pozadina);
        txtRadiFokusa.setBorder(new LineBorder(pozadina));
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        // Links the quantity field to the hidden field, so leaving the quantity triggers
        // pratilacFokusa and the article is added.
        txtKol.setNextFocusableComponent(txtRadiFokusa);
        karticeSala = new JTabbedPane();
        karticeGrupa = new JTabbedPane();
        // Overriding paintContentBorder with an empty body removes the content border; every
        // tabbed pane here uses the same override.
        karticeGrupa.setUI(new BasicTabbedPaneUI() {

            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });
        // velicina slika
        final int sirinaSlike = (int) Math.round(136.0 * Procedure.fw);
        final int visinaSlike = Math.round(94 * sirinaSlike / 215);
        final double faktorVisineSlike = (0.0 + visinaSlike) / 59.0;
        Dimension tblKarticaGrupe = karticeGrupa.getPreferredSize();
        // The group tabs take the screen height minus 215 and the image height. For example, h =
        // 768 with a height of 59 gives 494; the width is at least 720 * fw or the pane's own
        // preferred width.
        karticeGrupa.setPreferredSize(new Dimension(
                Math.max((int) Math.round(720 * Procedure.fw), tblKarticaGrupe.width),
                Math.round(Procedure.h - 215 - visinaSlike)));
        SystemOut.println("karticeGrupa----H---" + (int) (480 * Procedure.fh));
        SystemOut.println("karticeGrupa----H---" + (int) Math.round(480 * Procedure.fh));
        karticaNaruceno = new JTabbedPane();
        karticaNaruceno.setUI(new BasicTabbedPaneUI() {

            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });
        karticaProdato = new JTabbedPane();
        karticaProdato.setUI(new BasicTabbedPaneUI() {

            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });

        karticaNarucenoStariSto = new JTabbedPane();
        karticaNarucenoStariSto.setUI(new BasicTabbedPaneUI() {

            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });
        karticaNarucenoNoviSto = new JTabbedPane();
        karticaNarucenoNoviSto.setUI(new BasicTabbedPaneUI() {

            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });
        // Its action goes to this frame's actionPerformed under the command "storno". The focus
        // listener reads its state to decide which sign of quantity is allowed.
        checkStorno = SwingUtil.createJCheckBox("Storno");
        checkStorno.addActionListener(this);
        checkStorno.setActionCommand("storno");
        // Read-only field that serves as the target of PrviSlobodanBrojListener.pronadji. The save
        // loops parse its text as the next free RBR, and the bill path checks it with
        // unosIspravanDo.
        txtRbr = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), 0, Color.black, Color.white);
        txtDok = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), 0, Color.black, Color.white);
        txtDok.setPreferredSize(new java.awt.Dimension(Math.max((int) (75 * Procedure.fw), txtDok.getWidth()), (int) (55 * Procedure.fh)));
        checkTon = SwingUtil.createJCheckBox("Ton", true, ImageCache.getIconScaled("osnova/SoundOn.png", 17, 17, true), ImageCache.getIconScaled("osnova/SoundMute.png", 17, 17, true));

        karticeSala.setUI(new BasicTabbedPaneUI() {

            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });
        karticeSala.setBackground(new Color(184, 227, 255));
        karticeSala.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));
        karticeGrupa.setBackground(new Color(184, 227, 255));
        karticeGrupa.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));
        // Both balance labels use a background image of sirinaSlike by visinaSlike. The last
        // numeric argument is multiplied by faktorVisineSlike, so it follows the scaled image
        // height.
        lblKusur = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(86, 155, 250),
                1, new Color(70, 70, 70), (int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true, (int) Math.round(4 * faktorVisineSlike), ImageCache.getIconScaled("osnova/narudzba_saldo.png", sirinaSlike, visinaSlike, false));
        lblSaldo1 = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(243, 0, 0),
                1, new Color(70, 70, 70), (int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true, (int) Math.round(4 * faktorVisineSlike), ImageCache.getIconScaled("osnova/ukupno_saldo.png", sirinaSlike, visinaSlike, false));
        SystemOut.println("lblSaldo1---h---" + Math.round(4 * Procedure.fw));
        SystemOut.println("lblSaldo1---f---" + (Math.round(35 * Procedure.fw)));
        SystemOut.println("lblSaldo1---f---" + (int) (35 * Procedure.fw));
// </editor-fold>

    
         prometKasaStoTouchArtikli = new ServisFrame(application) {
            private static final long serialVersionUID = 1L;

            // Empty because all components are created by the outer initComponents; this frame
            // only lays them out and saves or prints them.
            protected void initComponents() {
            }

            protected void layoutComponentsNorth(Container aContainer) {
            }

            // Builds the bottom strip in three BorderLayout regions: the article and quantity
            // fields on the west, the action buttons in the centre and the two balance labels on
            // the east.
            protected void layoutComponentsSouth(Container aContainer) {
//-01 KUCICA
                JPanel content = createBorderPane(0, 0, false);
                JPanel row = createFlowPane(0, 0);
                row.add(SwingUtil.createJLabel("", 5));
                row.add(SwingUtil.createGridPaneRows(
                        SwingUtil.createJLabel("Artikal", txtBar, 4, 10), txtBar,
                        SwingUtil.createJLabel("tab = pretraga", txtBar, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela.getBlue(), 95)), 1, 1));
                row.add(SwingUtil.createJLabel("", 5));
                row.add(SwingUtil.createGridPaneRows(
                        SwingUtil.createJLabel("Količina", txtKol, 4, 10), txtKol,
                        SwingUtil.createJLabel("enter = snimi", txtKol, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela.getBlue(), 95)), 1, 1));
                // pomocno polje koje prima fokus nakon kolicine
                row.add(txtRadiFokusa);

                SwingUtil.addBevelBorder(row);
                JPanel row1 = createFlowPane(0, 0);
                PelleVex.setPelleVexTraversal(row1, false);
                row1.add(row);
                row1.add(SwingUtil.createJLabel("", 3));
                content.add(row1, BorderLayout.WEST);

//-02 DUGMICI
                row.setPreferredSize(new Dimension(Math.max((int) Math.round(160 * Procedure.fw), tblKarticaGrupe.width), visinaSlike));
                row = createFlowPane(0, (int) Math.round(Procedure.fh * 7));
                row.add(SwingUtil.createJLabel("", 1));
                // The command names narudzba, racunG, racunZ and racunK of these actions arrive as
                // aReport in printPressed, which dispatches on them.
                row.add(createButton(
                        new IzvStampaPodatakaAction(this, "Narudžba", "narudzba", ImageCache.getIconScaled("osnova/narudzba_dugme.png", 28, 28, true), "narudžba"), false));
                row.add(createButton(
                        new IzvStampaPodatakaAction(this, "Gotovina", "racunG", ImageCache.getIconScaled("osnova/gotovina_dugme.png", 28, 28, true), "račun gotovina"), false));
                row.add(createButton(
                        new IzvStampaPodatakaAction(this, "Žirala", "racunZ", ImageCache.getIconScaled("osnova/zirala_dugme.png", 28, 28, true), "račun žirala"), false));
                row.add(createButton(
                        new IzvStampaPodatakaAction(this, "Kartica", "racunK", ImageCache.getIconScaled("osnova/kartica_dugme.png", 28, 28, true), "račun kartica"), false));
                row.add(SwingUtil.createJLabel("", 1));
                row.add(checkStorno);
                row.add(SwingUtil.createJLabel("", 1));
                row.add(checkTon);
                row.setPreferredSize(new Dimension(Math.max((int) Math.round(560 * Procedure.fw), tblKarticaGrupe.width), visinaSlike));
                SwingUtil.addBevelBorder(row);
                content.add(row, BorderLayout.CENTER);


//-03 LABELE
                row = createFlowPane(0, 0);
                row.add(SwingUtil.createJLabel("", 3));
                row.add(lblKusur);
                row.add(SwingUtil.createJLabel("", 3));
                row.add(lblSaldo1);
                content.add(row, BorderLayout.EAST);
                aContainer.add(content);
            }

            // Makes the frame at least the full screen width and the screen height minus 122, and
            // fills the west side with the group tabs.
            protected void layoutComponentsWest(Container aContainer) {
                Dimension size = getPreferredSize();
                setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 122, size.height)));
                JPanel content = createGridPane(1, 1, 0, 0, false);
                content.add(karticeGrupa);
                aContainer.add(content);

            }

            // Splits the east side into two stacked tabs, order items above and table total below.
            // Each gets half of the group tab height, for example (768 - 215 - 59) / 2 = 247
            // pixels.
            protected void layoutComponentsEast(Container aContainer) {
                jPanelNaruceno = new JPanel();
                jPanelNaruceno.setBackground(new Color(184, 227, 255));
                karticaNaruceno.addTab("Stavke narudžbe", SwingUtil.wrapInScrollPane(jPanelNaruceno, true, false));

                karticaNaruceno.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaNaruceno.getWidth()),
                        Math.round(Procedure.h - 215 - visinaSlike) / 2));
                karticaNaruceno.setBackground(new Color(184, 227, 255));
                karticaNaruceno.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
                karticaNaruceno.setVerifyInputWhenFocusTarget(false);

                jPanelProdato = createGridPane(0, 1, 0, 0, true);
                jPanelProdato.setBackground(new Color(184, 227, 255));
                karticaProdato.addTab("Ukupno za sto", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));

                karticaProdato.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaProdato.getWidth()),
                        Math.round(Procedure.h - 215 - visinaSlike) / 2));
                karticaProdato.setBackground(new Color(184, 227, 255));
                karticaProdato.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
                karticaProdato.setVerifyInputWhenFocusTarget(false);

                JPanel grid = createGridPane(2, 1, 0, 0, false);
                grid.add(karticaNaruceno);
                grid.add(karticaProdato);
                aContainer.add(grid);
            }

            public void saEkrana() {
            }

            public void naEkran() {
            }

            public boolean citanje() {
                return false;
            }

            // Saves the pending order: it writes a header into TABELA under SKLAID, GODINA (when
            // several years are used), VRPROM, DOK and PRSID, reads its ID back, and then writes
            // every non-zero row of kursorNaruceno into TABELAS. It returns false when the cursor
            // is empty or the header cannot be written or found, and otherwise the outcome of the
            // last line insert.
            public boolean upis() {
                boolean result = false;
                if (kursorNaruceno.getRowCount() == 0) {
                    return result;
                }
                // The hour and minute of the save are stored as KASA_SAT and KASA_MIN in the
                // header.
                Date vreme = new java.util.Date();
                kasa_sat = vreme.getHours();
                kasa_min = vreme.getMinutes();

                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                }
                dodajUslov("VRPROM", predrac_vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                // Only DPO falls back to the fixed date from Util.strToDate when datum_kasa is
                // null; DPOR and VALUTA take datum_kasa as it is.
                dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                dodajUpis("DPOR", datum_kasa);
                dodajUpis("VALUTA", datum_kasa);
                dodajUpis("KOMTID", 0);
                dodajUpis("KASA_SAT", kasa_sat);
                dodajUpis("KASA_MIN", kasa_min);
                dodajUpis("SMJENA", smjena_kasa);
                dodajUpis("G_R", g_r);
                result = insertTab(TABELA);
                if (!result) {
                    return false;
                }
                // The key conditions are set again because each insertTab, readTab or findCol call
                // in this class is preceded by its own full set of dodajUslov and dodajUpis calls.
                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                }
                dodajUslov("VRPROM", predrac_vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = findCol(TABELA, "ID");
                result = !rs.isEmpty();
                if (!result) {
                    return false;
                }
                predracid = result ? rs.getIntAtCol("ID") : 0;
                int rbr = 0;
                // Walks the cursor from its last row to its first, taking every field from the row
                // into the shared fields before pricing it.
                for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {
                    sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
                    nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
                    kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
                    malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
                    korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");
                    // The line total uses the cursor's own price, for example 2 × 1.50 = 3.00. It
                    // is computed before malcen is reloaded from the article price below, so the
                    // two can differ.
                    ukupno = kol * malcen;
                    // Zero-quantity rows are skipped; they also would make the per-unit cost
                    // division below meaningless.
                    if (kol == 0) {
                        continue;
                    }
                    // The article row is found by company and article code and gives nomenid and
                    // the tax ID. The tax row then gives the VAT percentage.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifraArtikla);
                    rs = readTab("nomen");
                    nomenid = rs.getIntAtCol("ID");
                    porezid = rs.getIntAtCol("POREZID");
                    dodajUslov("ID", porezid);
                    rs = readTab("porez");
                    pdv = rs.getDoubleAtCol("PROCENAT");
                    ArrayList<Object> paramsRbr = new ArrayList<Object>();
                    paramsRbr.add(predracid);
                    // Writes the first free RBR for lines of this header into txtRbr. The key
                    // column is PREDRACID or PROMETID depending on TABELA, and a non-numeric
                    // result is parsed as 0.
                    PrviSlobodanBrojListener.pronadji(txtRbr,
                            TABELAS,
                            "RBR",
                            " where " + (TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID") + "=?  ",
                            paramsRbr);
                    rbr = NumberUtil.strToIntDef(txtRbr.getText(), 0);
//-PDV                      
                    if (Procedure.pred_pdv) {
                        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                            izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                        } else {
                            izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / 100, 4);
                        }
                    } else {
                        izpdv = 0;
                        pdv = 0;
                    }
//-CENA                  
                    Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                    nabcen = Procedure.pom_nabavna_cena;
                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);
//-PROVERA DA LI JE UOPSTE NABCEN>0
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        if (nabcen == 0) {
                            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                        }
                        nabiznos = NumberUtil.round(nabcen * kol, 2);
                        iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                        razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                    } else {
                        if (nabcen == 0) {
                            nabcen = NumberUtil.round(ukupno / kol, 3);
                        }
                        nabiznos = NumberUtil.round(nabcen * kol, 2);
                        iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                        razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                    }

                    // The line key is the header ID plus RBR. IZNMALD is computed from the
                    // reloaded price times the quantity, not from ukupno.
                    dodajUslov(TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID", predracid);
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
                    // result is overwritten by every line insert, so the method's return value
                    // reflects the last insert that was executed.
                    result = insertTab(TABELAS);
                    rbr++;
                }
                return result;
            }

            public boolean brisanje() {
                return false;
            }

            @Override
            public void onShow() {
                // Puts the move button first in the button panel. With Opcije.izgled == 1 it is an
                // icon button drawn from the theme folder named by Opcija.BOJA_POZADINE (default
                // tema1); otherwise it is a text button.
                pnlButtons.add(Opcije.izgled == 1 ? createButton(new IzvStampaPodatakaAction(this, "", "premjestanje", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stolovi_premjestanje.png"), Nazivi.premještanje(false) + " narudžbe"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stolovi_premjestanje_over.png")) : createButton(new IzvStampaPodatakaAction(this, Nazivi.premještanje(false), "premjestanje")), 0);
                super.onShow();
            }

            @Override
            public void onActivate() {
                SystemOut.println("onActivate-aaaaaa");
                timerOdjava.stop();
                karticeGrupa.setSelectedIndex(0);
                SwingUtil.setFocusTo(txtBar, true);
                lNaziv.setText("SMJENA: " + smjena_kasa + " - " + (Util.formatDate(datum_kasa)) + "     Skladište: " + sifras + " - " + naziv_skla + "     Sto: " + dok);
                super.onActivate();
            }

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

// <editor-fold defaultstate="collapsed" desc="P R I N T">
            @Override
            public void printPressed(Component aControl, String aName,
                    String aReport) {
                // A total label reading exactly "Ukupno: 0.0" counts as nothing selected, and
                // every action is refused with a message.
                if (lblSaldo1.getText().equals("Ukupno: 0.0")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal/račun!");
                } else if (aReport.equalsIgnoreCase("premjestanje")) {
                    // A move starts only when getCanClose() allows closing and the balance is not
                    // negative. The flag is set before dispose so that code reacting to the close
                    // can see that a move was requested.
                    if ((!getCanClose())||ukSaldo < 0) {
                        return;
                    }
                    premjestanjePokrenuto = true;
                    dispose();
                } else if (aReport.contains("racun")) {
                    //- snimi ako je dugme pritisnuto 
                    upis();
                    stampaPosNefiskalna(false);
                    if (!unosIspravanDo(txtRbr)) {
                        return;
                    }
                    int prometidNovi = 0;
                    // Looks up the table's order header with PRSID 0 and keeps its ID in prometid.
                    // The order lines billed below are later removed from under this ID.
                    dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                    }
                    dodajUslov("VRPROM", predrac_vrprom);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = readTab("predrac");
                    prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dokument za račun! Pozovite sto pa tek onda pokrenite knjiženje!");
                        SwingUtil.setFocusTo(txtBar, true);
                    } else {
                        // racunZ makes a transfer bill with VRPROM IZ and G_R R; racunG and racunK
                        // both use VRPROM GR with G_R G.
                        g_r = aReport.equalsIgnoreCase("racunZ") ? "R" : "G";
                        String vrprom = aReport.equalsIgnoreCase("racunZ") ? "IZ" : "GR";

                        // The placeholders are SKLAID, an optional GODINA, VRPROM and PRSID, so
                        // the parameters must be added in that order, with godina present exactly
                        // when Opcije.viseGodina is set.
                        ArrayList<Object> paramsDok = new ArrayList<Object>();
                        paramsDok.add(sklaid);
                        if(Opcije.viseGodina) paramsDok.add(godina);
                        paramsDok.add(vrprom);
                        paramsDok.add(prsid);
                        malpromBrDok = 0;
                        malpromBrDok = PrviSlobodanBrojListener.pronadji(malpromBrDok, null, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok);

                        // The bill is written only when no promet header exists yet for the chosen
                        // number; otherwise the user is told to choose another table.
                        dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                        }
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", malpromBrDok);
                        dodajUslov("PRSID", 0);
                        rs = readTab("promet");
                        if (rs.isEmpty()) {
//-stavke stola sabrane po artiklu prebacuju se u promet
                            ArrayList<Object> params = new ArrayList<Object>();
                            params.add(sklaid);
                            if (Opcije.viseGodina) {
                                params.add(godina);
                            }
                            params.add(predrac_vrprom);
                            params.add(dok);
                            params.add(0);
                            String round_sum = opcKasaFiskal? "2" : "3";
                            // Unit price of each grouped line. For an M warehouse without
                            // Opcije.rabat_cena the discount is removed first: amounts of 10 and
                            // 10 with a discount of 2 over 2 pieces give 9.00. In every other case
                            // the price is the summed amount over the summed quantity, here 10.00.
                            String sqlMalcen = "M".equalsIgnoreCase(vrsta_skla) ? (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)," + round_sum + ")MALCEN" : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN") : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN";
                            // Groups the table's order lines by article code, so repeated orders
                            // of one article become one bill line. Quantity, discount, margin,
                            // amount and VAT are summed within each group.
                            final String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.ID AS NOMENID,SUM(PS.KOL)KOL,SUM(PS.IZNOSRAB)IZNOSRAB,"
                                    + sqlMalcen
                                    + ", P.VRPROM,P.DOK,"
                                    + " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,"
                                    + " sum(PS.IZNRAZD)IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZPDV)IZPDV,PS.PDV,PS.AKCIZA,PS.SERIJA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO "
                                    + " FROM predrac AS P"
                                    + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                                    + " WHERE P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "  AND P.VRPROM=? AND"
                                    + " P.DOK=? AND P.PRSID=? group BY N.SIFRA ";
                            CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
                            // For each grouped row the bill header fields are written under the
                            // same key: warehouse, year, bill type, malpromBrDok and PRSID 0. A
                            // failed write returns from printPressed at once.
                            for (int i = 0; i < tm.getRowCount(); i++) {
                                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                                }
                                dodajUslov("VRPROM", vrprom);
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", 0);
                                dodajUpis("DPO", datum_kasa);
                                dodajUpis("DPOR", datum_kasa);
                                dodajUpis("VALUTA", datum_kasa);
                                dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
                                dodajUpis("KNJIZENO", "D");
                                dodajUpis("KASA_SAT", kasa_sat);
                                dodajUpis("KASA_MIN", kasa_min);
                                dodajUpis("SMJENA", smjena_kasa);
                                dodajUpis("G_R", g_r);
                                dodajUpis("STO", dok);
                                // Only a card bill marks the header with KARTICA = K; cash and
                                // transfer bills leave that column unset.
                                if (aReport.equalsIgnoreCase("racunK")) {
                                    dodajUpis("KARTICA", "K");
                                }
                                boolean result = insertTab("promet");
                                if (!result) {
                                    return;
                                }
                                // The new header's ID is read once, on the first grouped row, and
                                // kept in prometidNovi for every later line.
                                if (prometidNovi == 0) {
                                    dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                                    }
                                    dodajUslov("VRPROM", vrprom);
                                    dodajUslov("DOK", malpromBrDok);
                                    dodajUslov("PRSID", 0);
                                    rs = readTab("promet");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    prometidNovi = result ? rs.getIntAtCol("ID") : 0;
                                    // A transfer bill needs a customer, so
                                    // IzborDokumentaKasaDialog opens with the bill number and a
                                    // parameter list ordered SKLAID, optional GODINA, VRPROM and
                                    // 0.
                                    if (aReport.equalsIgnoreCase("racunZ")) {
                                        int brojRacuna = result ? rs.getIntAtCol("DOK") : 0;
                                        int sifraKomitenta = 0;

                                        ArrayList<Object> paramsF = new ArrayList<Object>();
                                        paramsF.add(new Integer(sklaid));
                                        if (Opcije.viseGodina) {
                                            paramsF.add(godina);
                                        }
                                        paramsF.add(vrprom);
                                        paramsF.add(new Integer(0));
                                        int brpdv_p = 0;
//-- za ziralni racun odmah se nudi unos komitenta
                                        IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(), sifras, naziv_skla, vrsta_skla, g_r, brpdv_p, malpromBrDok, 0, ukSaldo, paramsF, application);
                                        // When the dialog is cancelled, the new bill header is
                                        // deleted by its ID and the table names and G_R are reset,
                                        // so the table's order stays untouched.
                                        if (!idk.execute()) {
                                            SwingUtil.setFocusTo(txtBar, true);
                                            TABELA = "predrac";
                                            TABELAS = "predracs ";
                                            g_r = "R";
                                            dodajUslov("ID", prometidNovi);
                                            deleteTab("promet");
                                            return;
                                        } else {
                                            // The dialog's document number is used when it is not
                                            // zero; otherwise the new bill's number is used.
                                            brojRacuna = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : malpromBrDok;
                                            sifraKomitenta = idk.izabraniKomitent();
                                            // brpdv_p starts at zero, so BRPDV_P is written
                                            // whenever the dialog returns a non-zero value. This
                                            // write is keyed by vrprom and malpromBrDok, the new
                                            // bill.
                                            if (brpdv_p != idk.izabraniRacuni(3)) {
                                                brpdv_p = idk.izabraniRacuni(3);
//-    UPIS BRPDV_P U PROMET za trenutni sto                
                                                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                                                if (Opcije.viseGodina) {
                                                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                                                }
                                                dodajUslov("VRPROM", vrprom);
                                                dodajUslov("DOK", malpromBrDok);
                                                dodajUslov("PRSID", 0);
                                                dodajUpis("BRPDV_P", brpdv_p);
                                                insertTab("promet");
                                            }
                                        }
                                        // The customer row is found by code, together with the
                                        // company code when Opcije.komtpred is set, and komtid is
                                        // 0 when no row matches.
                                        if (Opcije.komtpred) {
                                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                        }
                                        dodajUslov("SIFRA", sifraKomitenta);
                                        rs = findCol("komt", "ID");
                                        result = !rs.isEmpty();
                                        komtid = result ? rs.getIntAtCol("ID") : 0;
                                        // Without a valid customer the new bill header is deleted
                                        // again and the user is asked for a customer code; the
                                        // order lines are kept.
                                        if (komtid == 0) {
                                            dodajUslov("ID", prometidNovi);
                                            deleteTab("promet");
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                                            SwingUtil.setFocusTo(txtBar, true);
                                            TABELA = "predrac";
                                            TABELAS = "predracs ";
                                            g_r = "R";
                                            return;
                                        } else {
                                            // Sets KOMTID on the promet documents matching
                                            // warehouse, year, bill type, brojRacuna and prsid.
                                            // brojRacuna is the dialog's document number when that
                                            // number is non-zero.
                                            ArrayList<Object> params1 = new ArrayList<Object>();
                                            params1.add(sklaid);
                                            if(Opcije.viseGodina) params1.add(godina);
                                            params1.add(vrprom);
                                            params1.add(brojRacuna);
                                            params1.add(prsid);
                                            IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "promet", "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", params1);                                            
                                        }
                                    }
                                }
                                // Bill lines are numbered 1 to n in the order of the grouped
                                // query. FAKTCEN and NABCEN both take the grouped NABCEN, and
                                // IZNFAKT and IZND both take IZND. SIFKOR is the logged-in user
                                // rather than the ordering user.
                                dodajUslov("PROMETID", prometidNovi);
                                dodajUslov("RBR", i + 1);
                                dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                                dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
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
                                result = insertTab("promets");
                                // After a bill line is saved, the table's order lines for that
                                // article are first written with SIFKOR set to Procedure.kor_javna
                                // and then deleted under the same key.
                                if (result) {
                                    dodajUslov("PREDRACID", prometid);
                                    dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                                    dodajUpis("SIFKOR", Procedure.kor_javna);
                                    insertTab("predracs");
                                    dodajUslov("PREDRACID", prometid);
                                    dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                                    deleteTab("predracs");
                                }
                            }
                            // While stampaPos runs, prometid, TABELA, TABELAS and g_r point at the
                            // new bill, where racunK gives G_R K. They are set back to the order
                            // values right after printing.
                            PrometKasaStoTouch.this.prometid = prometidNovi;
                            PrometKasaStoTouch.this.TABELA = "promet";
                            PrometKasaStoTouch.this.TABELAS = "promets ";
                            g_r = aReport.equalsIgnoreCase("racunZ") ? "R" : (aReport.equalsIgnoreCase("racunK") ? "K" : "G");                            
                            stampaPos(true);
                            PrometKasaStoTouch.this.prometid = 0;
                            TABELA = "predrac";
                            TABELAS = "predracs ";
                            g_r = "R";
                            // After billing, the table's cursors and panels are emptied, its icon
                            // and saldo label are reset, the window closes, focus moves to the
                            // hall tabs and storno mode is switched off.
                            ciscenjeKursoraNaruceno();
                            ciscenjeKursoraProdato();
                            ciscenjePanelaNaruceno();
                            ciscenjePanelaProdato();
                            tempLabel.setForeground(kursorProdato.getRowCount() == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42));
                            tempLabel.setIcon(ImageCache.getIconScaled(kursorProdato.getRowCount() == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));
                            tempLabel.repaint();
                            templblSaldoStola.setText("");
                            templblSaldoStola.repaint();
                            skloniArtikal();
                            this.dispose();
                            SwingUtil.setFocusTo(karticeSala, true);
                            checkStorno.setSelected(false);
                        } else {
                            SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi sto !");
                            SwingUtil.setFocusTo(txtBar, true);
                        }
                    }
                } else if (aReport.equalsIgnoreCase("narudzba")) {
                    //- snimi ako je dugme pritisnuto   
                    Date vreme = new java.util.Date();
                    kasa_sat = vreme.getHours();
                    kasa_min = vreme.getMinutes();
                    TABELA = "predrac";
                    TABELAS = "predracs";                    
                    upis();
                    tempLabel.setForeground(kursorProdato.getRowCount() == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42));
                    tempLabel.setIcon(ImageCache.getIconScaled(kursorProdato.getRowCount() == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));
                    tempLabel.repaint();
                    stampaPosNefiskalna(false);
                    ciscenjeKursoraNaruceno();
                    ciscenjeKursoraProdato();
                    ciscenjePanelaNaruceno();
                    ciscenjePanelaProdato();
                    skloniArtikal();
                    this.dispose();
                    SwingUtil.setFocusTo(karticeSala, true);
                }
                // Every path that does not return early ends by passing the action on to
                // ServisFrame.printPressed.
                super.printPressed(aControl, aName, aReport);
            }
// </editor-fold>        
        };
        // <editor-fold defaultstate="collapsed" desc="P R E B A C I V A N J E    P R O Z O R">

        prometKasaStoTouchPremjestanje = new ServisFrame(application) {
            private static final long serialVersionUID = -41435521031022128L;

            // Like the article window, this frame creates nothing itself; it lays out the move
            // tabs and writes the flagged lines.
            protected void initComponents() {
            }

            protected void layoutComponentsEast(Container aContainer) {
            }

            // Places the old table's order on the left and the new table's on the right, each the
            // screen height minus 180 and the image height. Below them sit a << button and a >>
            // button, pushed apart by spacer labels.
            protected void layoutComponentsSouth(Container aContainer) {
                Dimension size = getPreferredSize();
                setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 122, size.height)));
                jPanelPremjestanjeStaro = new JPanel();
                jPanelPremjestanjeStaro.setBackground(new Color(184, 227, 255));
                karticaNarucenoStariSto.addTab("Narudžba stari sto", SwingUtil.wrapInScrollPane(jPanelPremjestanjeStaro, true, false));
                karticaNarucenoStariSto.setPreferredSize(new Dimension(Math.max((int) (500 * Procedure.fw), karticaNarucenoStariSto.getWidth()), Math.round(Procedure.h - 180 - visinaSlike)));
                karticaNarucenoStariSto.setBackground(new Color(184, 227, 255));
                karticaNarucenoStariSto.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
                karticaNarucenoStariSto.setVerifyInputWhenFocusTarget(false);

                jPanelPremjestanjeNovo = createGridPane(0, 1, 0, 0, true);
                jPanelPremjestanjeNovo.setBackground(new Color(184, 227, 255));
                karticaNarucenoNoviSto.addTab("Narudžba novi sto", SwingUtil.wrapInScrollPane(jPanelPremjestanjeNovo, true, false));
                karticaNarucenoNoviSto.setPreferredSize(new Dimension(Math.max((int) (500 * Procedure.fw), karticaNarucenoNoviSto.getWidth()), Math.round(Procedure.h - 180 - visinaSlike)));
                karticaNarucenoNoviSto.setBackground(new Color(184, 227, 255));
                karticaNarucenoNoviSto.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
                karticaNarucenoNoviSto.setVerifyInputWhenFocusTarget(false);

                JPanel grid = createGridPane(1, 2, 0, 0, false);
                JPanel borderPane = createBorderPane();
                JPanel row = createFlowPane(); //mora odvojeni panel
                grid.add(karticaNarucenoStariSto);
                grid.add(karticaNarucenoNoviSto);
                borderPane.add(grid, BorderLayout.NORTH);

                ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn = SwingUtil.createButton("vrati0", "<<", buttonIcon, this, "vrati;" + "0", new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
                row.add(btn);
                row.add(SwingUtil.createJLabel("", 433));
                borderPane.add(row, BorderLayout.EAST);

                row = createFlowPane();
                btn = SwingUtil.createButton("prebaci0", ">>", buttonIcon, this, "prebaci;" + "0", new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
                row.add(SwingUtil.createJLabel("", 412));
                row.add(btn);
                borderPane.add(row, BorderLayout.WEST);

                aContainer.add(borderPane);
            }

            @Override
            public void actionPerformed(ActionEvent e
            ) {
                String akcijaDugmeta = e.getActionCommand();
                if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {
                    if (checkTon.isSelected()) {
                        java.awt.Toolkit.getDefaultToolkit().beep();
                    }
                    int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
                    for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
                        if (rbrPrebaci == 0 || kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci) {
                            kursorNarucenoStariSto.setValueAt(akcijaDugmeta.startsWith("prebaci"), i, "PREBACI");
                        }
                    }
                    postavljanjePanelaPremjestanje();
                }
            }

            protected void layoutComponentsWest(Container aContainer) {
            }

            protected void layoutComponentsNorth(Container aContainer) {
            }

            public void saEkrana() {
            }

            public void naEkran() {
            }

            @Override
            public boolean citanje() {
                return false;
            }

            // Returns false at once when getCanClose() is true or the old table has no lines. It
            // then writes the new table's order header and reads its ID into predracid, and
            // finally reads the old table's header ID, which must exist.
            public boolean upis() {
                if (getCanClose()) {
                    return false;
                }
                boolean result = false;
                if (kursorNarucenoStariSto.getRowCount() == 0) {
                    return result;
                }
                Date vreme = new java.util.Date();
                kasa_sat = vreme.getHours();
                kasa_min = vreme.getMinutes();

// zaglavlje narudzbe novog stola
                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                }
                dodajUslov("VRPROM", predrac_vrprom);
                dodajUslov("DOK", sto_dokument_novi);
                dodajUslov("PRSID", prsid);
                dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                dodajUpis("DPOR", datum_kasa);
                dodajUpis("VALUTA", datum_kasa);
                dodajUpis("KOMTID", 0);
                dodajUpis("KASA_SAT", kasa_sat);
                dodajUpis("KASA_MIN", kasa_min);
                dodajUpis("SMJENA", smjena_kasa);
                dodajUpis("G_R", g_r);
                result = insertTab("predrac");
                if (!result) {
                    return false;
                }
                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                }
                dodajUslov("VRPROM", predrac_vrprom);
                dodajUslov("DOK", sto_dokument_novi);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = findCol("predrac", "ID");
                result = !rs.isEmpty();
                if (!result) {
                    return false;
                }
                predracid = result ? rs.getIntAtCol("ID") : 0;

// zaglavlje narudzbe starog stola
                dodajUslov("SKLAID", PrometKasaStoTouch.this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", PrometKasaStoTouch.this.godina);
                }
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
                // Only rows flagged PREBACI with a non-zero quantity are moved. Each one is priced
                // with the same VAT and margin rules as a newly ordered line.
                for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
                    if (!kursorNarucenoStariSto.getBooleanAtCol(i, "PREBACI")) {
                        continue;
                    }
                    sifraArtikla = kursorNarucenoStariSto.getIntAtCol(i, "SIFRA");
                    nomenNaziv = kursorNarucenoStariSto.getStringAtCol(i, "NAZIV");
                    kol = kursorNarucenoStariSto.getDoubleAtCol(i, "KOL");
                    malcen = kursorNarucenoStariSto.getDoubleAtCol(i, "MALCEN");
                    korisnik = kursorNarucenoStariSto.getIntAtCol(i, "KORISNIK");
                    ukupno = kol * malcen;
                    if (kol == 0) {
                        continue;
                    }
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifraArtikla);
                    rs = readTab("nomen");
                    nomenid = rs.getIntAtCol("ID");
                    porezid = rs.getIntAtCol("POREZID");
                    dodajUslov("ID", porezid);
                    rs = readTab("porez");
                    pdv = rs.getDoubleAtCol("PROCENAT");
                    ArrayList<Object> paramsRbr = new ArrayList<Object>();
                    paramsRbr.add(predracid);
                    // The free RBR is looked up among the new header's lines in predracs, so moved
                    // lines follow any lines that table already has.
                    PrviSlobodanBrojListener.pronadji(txtRbr,
                            "predracs",
                            "RBR",
                            " where PREDRACID=?  ",
                            paramsRbr);
                    rbr = NumberUtil.strToIntDef(txtRbr.getText(), 0);
//-PDV                      
                    if (Procedure.pred_pdv) {
                        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                            izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                        } else {
                            izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / 100, 4);
                        }
                    } else {
                        izpdv = 0;
                        pdv = 0;
                    }
//-CENA                  
                    Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                    nabcen = Procedure.pom_nabavna_cena;
                    malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);
//-PROVERA DA LI JE UOPSTE NABCEN>0
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        if (nabcen == 0) {
                            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                        }
                        nabiznos = NumberUtil.round(nabcen * kol, 2);
                        iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                        razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                    } else {
                        if (nabcen == 0) {
                            nabcen = NumberUtil.round(ukupno / kol, 3);
                        }
                        nabiznos = NumberUtil.round(nabcen * kol, 2);
                        iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                        razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                    }

                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", rbr);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("KOL", kol);
                    // Moved lines are written with OZN2 = N, which new orders from the article
                    // window do not set.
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
                    result = insertTab("predracs");
                    rbr++;
                    // Once the new line is saved, the old line, found by the old header ID and its
                    // cursor RBR, gets SIFKOR Procedure.kor_javna and is then deleted. result then
                    // holds the outcome of that delete.
                    if (result) {
                        dodajUslov("PREDRACID", predracidStari);
                        dodajUslov("RBR", kursorNarucenoStariSto.getIntAtCol(i, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("predracs");
                        dodajUslov("PREDRACID", predracidStari);
                        dodajUslov("RBR", kursorNarucenoStariSto.getIntAtCol(i, "RBR"));
                        result = deleteTab("predracs");
                    }
                }
//-CISCENJE PANELA                  
                jPanelPremjestanjeStaro.removeAll();
                jPanelPremjestanjeStaro.repaint();
                jPanelPremjestanjeNovo.removeAll();
                jPanelPremjestanjeNovo.repaint();
                kursorNaruceno = new CursorTableModel(kolone);

// <editor-fold defaultstate="collapsed" desc="PROSTA PROVJERA DA LI STO IMA ARTIKALA">  
                final String sql = "SELECT SUM(PS.IZNMALD) IZNOS FROM predrac AS P "
                        + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " WHERE "
                        + " P.SKLAID=?  "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " and P.VRPROM='RZ' and P.DOK=? ";
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(sto_dokument_stari);
                CursorTableModel rs_stavke = DataCollector.vratiKursorZa(sql, params);
                double iznos = !rs_stavke.isEmpty() ? rs_stavke.getDoubleAtCol("IZNOS") : 0;
                templblSaldoStola.setText(iznos != 0 ? NumberUtil.formatNumber(NumberUtil.round(iznos, 2), "######0.00######").trim() : "");
                tempLabel.setForeground(iznos == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42));
                tempLabel.setIcon(ImageCache.getIconScaled(iznos == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="PROSTA PROVJERA DA LI STO IMA ARTIKALA">                    
                final String sql1 = "SELECT SUM(PS.IZNMALD) IZNOS FROM predrac AS P "
                        + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + " WHERE "
                        + " P.SKLAID=?  "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " and P.VRPROM='RZ' and P.DOK=? ";
                ArrayList<Object> params1 = new ArrayList<Object>();
                params1.add(sklaid);
                if (Opcije.viseGodina) {
                    params1.add(godina);
                }
                params1.add(sto_dokument_novi);
                rs_stavke = DataCollector.vratiKursorZa(sql1, params1);
                iznos = !rs_stavke.isEmpty() ? rs_stavke.getDoubleAtCol("IZNOS") : 0;
                templblSaldoStolaNovi.setText(iznos != 0 ? NumberUtil.formatNumber(NumberUtil.round(iznos, 2), "######0.00######").trim() : "");
                tempLabelNovi.setForeground(iznos == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42));
                tempLabelNovi.setIcon(ImageCache.getIconScaled(iznos == 0 ? "osnova/sto_okrugli_slobodan.png" : "osnova/sto_okrugli_zauzet.png", 85, 85, true));
// </editor-fold>
                dispose();
                return result;
            }

            public boolean brisanje() {
                return false;
            }

            @Override
            public void onShow() {
                // Puts a save button built on UpisPodatakaAction first in the button panel, using
                // the themed hover icon.
                pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
                super.onShow();
            }

            @Override
            public void onActivate() {
                // Activation stops the logout timer and titles the window with the source and
                // target table numbers.
                timerOdjava.stop();
                lNaziv.setText(Nazivi.Premještanje(false) + " sa stola: " + sto_dokument_stari + " na sto: " + sto_dokument_novi);
                super.onActivate();
            }

            @Override
            public void onClose() {
                // Clears the move flag, then on a new thread removes this frame from the desktop
                // and restarts the logout timer for users with Procedure.kor_ovlascenje1 equal to
                // 6.
                SystemOut.println("onClose-kursorNaruceno.isEmpty()---aaaaaa" + kursorNaruceno.isEmpty());
                premjestanjePokrenuto = false;
                new Thread(new Runnable() {

                    public void run() {
                        application.getDesktop().remove(prometKasaStoTouchPremjestanje);
                        if (Procedure.kor_ovlascenje1 == 6) {
                            timerOdjava.start();
                        }
                    }
                }).start();
                super.onClose();
            }
        };// </editor-fold>                                        
        // Fires 5000 ms after start, and its listener stops it after the first run, so each start
        // gives one check. If both windows are hidden at that moment, user selection opens; for
        // example, closing the article window leads to the prompt about five seconds later.
        timerOdjava = new Timer(5000, null);
        timerOdjava.addActionListener(new ActionListener() { // odjava korisnika kad nijedan prozor nije otvoren

            public void actionPerformed(ActionEvent e) {
                if (!prometKasaStoTouchArtikli.isVisible() && !prometKasaStoTouchPremjestanje.isVisible()) {
                    pozoviIzborKorisnika();
                }
                timerOdjava.stop();
            }
        });
    }
}
