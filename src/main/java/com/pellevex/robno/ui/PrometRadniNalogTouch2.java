/*
 * Drives a touch-screen ordering screen for one warehouse. karticeSala shows one tab per sala row,
 * each holding a draggable label per stolovi row. Clicking a label loads that day's RZ predrac
 * lines for its SIFRA into kursorNaruceno and opens the inner frame prometKasaStoTouchArtikli,
 * which has a button per nomen row that passes the cenovnik filter. Button taps, txtBar/txtKol
 * entry and the quantity dialog change KOL in kursorNaruceno, append each change as a row to
 * kursorIspravljeno, and then citajKursor redraws jPanelNaruceno and the KOL total. In the inner
 * frame, "Upiši" writes kursorIspravljeno as a new predrac with predracs lines. "Završi" writes
 * kursorNaruceno as a new IZ promet with promets lines, then upisPromet adds PU/PI promet pairs
 * and stampanje runs a report. Methods pass data mostly through shared fields (sifraArtikla, kol,
 * malcen, nomenNaziv, sto_dokument, TABELA, TABELAS) rather than parameters, so they must run in
 * the order the handlers call them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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
 * Runs of dodajUslov and dodajUpis calls in this class end in a readTab, findCol, insertTab or
 * deleteTab on a named table, so each block sets its conditions and values right before the call
 * that uses them; keep new calls out of the middle of such a block.
 */
public class PrometRadniNalogTouch2 extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Amount of the line being written, computed as kol * malcen from cursor values in upis and
     * racunE before prices are re-read; margin and VAT fields derive from it.
     */
    private double ukupno = 0.00;
    /**
     * sklaid is set by pronadjiSkladiste and keys every predrac, promet and cenovnik lookup;
     * sklaidPrenosnice is the per-line target worked out in upisPromet; malpromBrDok is the DOK
     * chosen for the IZ document in racunE.
     */
    private int sklaid = 0, sklaidPrenosnice = 0, malpromBrDok;
    /**
     * Taken from Procedure.godina_preduzeca; it is added as a GODINA condition or parameter only
     * when Opcije.viseGodina is set, so every parameter list must add it in the same position as
     * its placeholder.
     */
    private int godina = 0;
    boolean stampaj = false;
    private JPanel panelKartica;
    private JTabbedPane karticaNaruceno, karticaNarucenoStariSto, karticaNarucenoNoviSto, karticaProdato, karticeGrupa, karticeSala;
    private JTextField txtDok, txtRbr, txtBar, txtSifranNatpis, txtKol, txtRadiFokusa;
    private JLabel lblKusur;
    private Popup popup;
    /**
     * sto_dokument holds the SIFRA of the last clicked stolovi label and is written as PUTNIK in
     * predrac and VOZILO in promet; sifraArtikla is the shared current article code that several
     * methods overwrite.
     */
    int sifraArtikla = 0, sto_dokument = 0, nomenid;
    private String bar = "";
    String nomenNaziv = "";
    /**
     * Working values of the current line; citajKursor, puniKursor, upis and the focus handler all
     * overwrite them, so read them right after the call that sets them.
     */
    double kol = 0.0, malcen = 0.0, nomencen = 0.0;
    int artikalProdatoKolicina = 0;
    private JButton zadnjeKliknuto;
    /**
     * kursorNaruceno holds one row per article with its current total KOL; kursorIspravljeno
     * collects every change as a signed KOL delta row and is what upis writes;
     * kursorNarucenoStariSto is only touched by the prebaci/vrati commands.
     */
    CursorTableModel kursorNaruceno = new CursorTableModel(),
            kursorNarucenoStariSto = new CursorTableModel(), kursorIspravljeno = new CursorTableModel();
    Vector<Object> red = new Vector<Object>();
    /**
     * Column names shared by the cursors; their order DOK, SIFRA, NAZIV, KOL, MALCEN, KORISNIK
     * must match the order values are added to each row vector.
     */
    Vector<String> kolone = null;
    private JPanel jPanelNaruceno, jPanelProdato, panelNarucenoRow, panelProdatoRow;
    /**
     * narucenoRow is the panel index of the highlighted article row, copied into pozicijaScrollRow
     * so citajKursor can scroll it into view.
     */
    private int narucenoRow = 0,
            pozicijaScrollRow = 0,
            smjena_kasa = 0;
    private String vrsta_skla = "";
    /**
     * izlaz_kasa is the VRPROM used when onClose deletes kontrola rows; predrac_vrprom is the
     * VRPROM of the documents upis creates and that mouseReleased reads back.
     */
    private String izlaz_kasa = "IZ",
            predrac_vrprom = "RZ";
    /**
     * dok is set to the clicked label's SIFRA together with sto_dokument and is written as STO;
     * kasa_sat and kasa_min take the hour and minute when a write starts.
     */
    private int dok = 0, kasa_sat = 0, kasa_min = 0;
    private Date datum_kasa = null;
    /**
     * Nothing in this class assigns these, so VELCEN, RABVEL and IZNOSRAB are written as 0 and the
     * non-M izpdv formula subtracts 0.
     */
    private double velcen = 0, rabvel = 0, iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;
    /**
     * prsid is 0 except during upisPromet, which sets it to 24 until racunE resets it; predracid
     * is the ID of the predrac header upis just inserted.
     */
    private int prsid = 0, prometid = 0, predracid = 0;
    private int porezid = 0;
    /**
     * PROIZVOD of the article found by barcode; "S" makes citanjeTab2 reject it, matching the
     * PROIZVOD<>'S' filter of the article buttons.
     */
    private String proizvodSirovina = "";
    private double nabcen = 0.0, nabiznos = 0, razcen = 0, iznrazd = 0;
    Timer timer;
    /**
     * Five-second timer; its listener opens the user chooser only while the inner frame is hidden
     * and then stops itself, so each start gives at most one firing.
     */
    Timer timerOdjava;
    int korisnik = 0;
    boolean storno = false;
    private JCheckBox checkStorno, checkReprezentacija,
    checkTon;
    /**
     * Table pair used by upis: "predrac"/"predracs" or "promet"/"promets". TABELAS is concatenated
     * straight into SQL, so a trailing space in its value is harmless.
     */
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";

    /**
     * saldo is the sum of KOL over kursorNaruceno computed by citajKursor; the inner frame may
     * close only while it is 0.
     */
    private double saldo = 0.0, ukSaldo = 0.00;
    /**
     * Article whose quantity button citajKursor draws with the "trenutna" icon and scrolls to; set
     * by each tap, dialog or barcode lookup.
     */
    int kliknutiArtikalSifra = 0;
    private ImageIcon defaultIcon;
    /**
     * Last dragged position of a stolovi label, which upisPozicijeStola writes when the mouse is
     * released.
     */
    private int x = 0, y = 0;
    private Point initialClick;
    private ServisFrame prometKasaStoTouchArtikli;
    /**
     * Labels of the last clicked stolovi entry; they stay null until a label is clicked, and
     * citajKursor and the button handlers use them without a null check.
     */
    private JLabel tempLabel = null;
    private JLabel templblSaldoStola = null;
    MouseListener mouseListenerSto = null;

    /**
     * Kreira formu
     */
    public PrometRadniNalogTouch2(Application aApp, Date aDatum) {
        super(aApp);
        lNaziv.setText("DATUM: " + Util.formatDate(aDatum));
        application = aApp;
        this.godina = Procedure.godina_preduzeca;
        // With Opcije.izgled == 1 the buttons use themed images picked by the BOJA_POZADINE option
        // (default "tema1") plus a hover image; otherwise they are plain text buttons.
        pnlButtons.add(
                Opcije.izgled == 1 ? createButton(new IzvStampaPodatakaAction(this, "", "odjava",
                                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_korisnik_odjava.png")
                                , "odjava korisnika"),
                                ImageCache.getIcon( "osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_korisnik_odjava_over.png"))
                : createButton(new IzvStampaPodatakaAction(this, "Odjava", "odjava")), 0);
        // Inserting at index 0 after the logout button places the print button in front of it.
        pnlButtons.add(Opcije.izgled == 1 ? createButton(new StampaPodatakaAction(this)
                , ImageCache.getIcon( "osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_stampa_over.png"))
                : createButton(new StampaPodatakaAction(this)), 0);
        pnlUnos.setPreferredSize(new Dimension((int) (karticeSala.getPreferredSize().getWidth()),
                (int) (karticeSala.getPreferredSize().getHeight())));
        // datum_kasa must be set before kreirajSale, because kreirajStolove formats it into the
        // SQL that works out each label's SALDO.
        datum_kasa = aDatum;
        txtDok.setText(String.valueOf(this.dok));
        setBackground(new Color(6,60,104));
        // pronadjiSkladiste sets sklaid and the title before the warehouse-dependent setup that
        // follows.
        pronadjiSkladiste();
        kreirajSale();
        KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar, application, 24, godina, potvrda);
        postaviImenaTabelaZaKasu();
        pack();
        prometKasaStoTouchArtikli.setTitle("PROIZVODNJA");
        prometKasaStoTouchArtikli.pack();
        // kreirajDijalogArtikala runs on a separate thread here; the inner frame calls it again on
        // every activation and after every printPressed, so the article tabs are rebuilt often.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                kreirajDijalogArtikala();
            }
        });
        myThread.start();
    }

    /**
     * Glavnom panelu dodaje komponente
     */
    protected void initComponents() {
        // F8 in txtBar or txtKol opens the user chooser.
        final KeyListener pozoviKorisnika = new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_F8) {
                    pozoviIzborKorisnika();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        };

        // Attached to txtRadiFokusa, which receives focus right after txtKol. It reads txtKol and
        // rejects a zero quantity or one whose sign disagrees with checkStorno: for example, 2
        // with Storno checked or -1 without it just clears the input. An accepted quantity is
        // added to the article's kursorNaruceno row, or a new row is added, and the same amount is
        // logged in kursorIspravljeno.
        final FocusAdapter pratilacFokusa = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent aEvent) {
                saEkrana();
                if (kol == 0 || (checkStorno.isSelected() && kol > 0) || (!checkStorno.isSelected() && kol < 0)) {
                    skloniArtikal();
                    SwingUtil.setFocusTo(txtBar, true);
                } else {
                    SystemOut.println("focusGained --kol---" + kol);
                    // provjeriKursorNaruceno and puniKursorNaruceno work on the shared
                    // sifraArtikla, nomenNaziv and malcen, which citanjeTab2 fills from the
                    // barcode lookup before focus gets here.
                    if (!provjeriKursorNaruceno(kol)) {
                        puniKursorNaruceno(kol);
                    }
                    puniKursor(kol, sifraArtikla, nomenNaziv, malcen);
                    citajKursor(false);
                    TABELA = "predrac";
                    TABELAS = "predracs";
                    jPanelNaruceno.repaint();
                    jPanelProdato.repaint();
                    karticaNaruceno.repaint();
                    karticaProdato.repaint();
                    // Marks the clicked stolovi label with the red foreground and default icon.
                    tempLabel.setForeground(new Color(238, 32, 42));
                    tempLabel.setIcon(ImageCache.getIconScaled("osnova/btn_vozaci.jpg", 140, 150, true));
                    skloniArtikal();
                    SwingUtil.setFocusTo(txtBar, true);
                    super.focusGained(aEvent);
                }
            }

            @Override
            public void focusLost(FocusEvent aEvent) {
                super.focusLost(aEvent);
            }
        };

        txtBar = SwingUtil.createSelectAllTextField(70, true, 17, 11, SwingConstants.RIGHT, Color.BLACK, Color.white);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addKeyListener(pozoviKorisnika);

        txtSifranNatpis = SwingUtil.createReadOnlyTextField(145, 16, 10, 2, Color.black, pozadina);

        txtKol = SwingUtil.createSelectAllTextField(70, true, 17, 11, SwingConstants.RIGHT, Color.BLACK, Color.white);
        txtKol.setDocument(new NumberDocument(18, 3));
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addKeyListener(pozoviKorisnika);

        // One-column field painted in the background colour with a matching border so it blends
        // in; it exists only as the focus target that fires pratilacFokusa.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, pozadina);
        
        
        txtRadiFokusa.setBackground(pozadina);
        txtRadiFokusa.setBorder(new LineBorder(pozadina));
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        txtKol.setNextFocusableComponent(txtRadiFokusa);

        // tabbed pane zaglavlja
        karticeSala = new JTabbedPane();
        karticeGrupa = new JTabbedPane();
        // The empty paintContentBorder override removes the content border; the same override is
        // applied to every tab pane below.
        karticeGrupa.setUI(new BasicTabbedPaneUI() {
            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });
        // Tool height scales with the width at a 94:250 ratio using integer division: with fw 1.0,
        // SirinaAlata is 136 and VisinaAlata is 12784 / 250 = 51, so karticeGrupa gets height h -
        // 225 - 51.
        int SirinaAlata = (int) Math.round(136 * Procedure.fw);
        int VisinaAlata = Math.round((94 * SirinaAlata) / 250);
        Dimension tblKarticaGrupe = karticeGrupa.getPreferredSize();
        karticeGrupa.setPreferredSize(new Dimension(Math.max((int) Math.round(720 * Procedure.fw), tblKarticaGrupe.width), Math.round(Procedure.h - 225 - VisinaAlata)));
        SystemOut.println("karticeGrupa----H---" + (int) (480 * Procedure.fh));
        SystemOut.println("karticeGrupa----H---" + (int) Math.round((480 * Procedure.fh)));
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

        // actionPerformed returns at once for any source that is not a JButton, so ticking this
        // box or Repr. does nothing there; isSelected() is read by the handlers that add or remove
        // quantities.
        checkStorno = SwingUtil.createJCheckBox("Storno");
        checkStorno.addActionListener(this);
        checkStorno.setActionCommand("storno");

        checkReprezentacija = SwingUtil.createJCheckBox("Repr.");
        checkReprezentacija.addActionListener(this);
        checkReprezentacija.setActionCommand("repr");

        txtRbr = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), SwingConstants.CENTER, Color.black, Color.white);

        txtDok = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), SwingConstants.CENTER, Color.black, Color.white);
        txtDok.setPreferredSize(new Dimension(Math.max((int) (75 * Procedure.fw), txtDok.getWidth()), (int) (55 * Procedure.fh)));
        //Da li prilikom unosa svirati ton
        checkTon = SwingUtil.createJCheckBox("Ton", true, ImageCache.getIconScaled("osnova/SoundOn.png", 17, 17, true), ImageCache.getIconScaled("osnova/SoundMute.png", 17, 17, true));
        karticeSala.setUI(new BasicTabbedPaneUI() {
            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });

        karticeSala.setBackground(new java.awt.Color(184, 227, 255));
        karticeSala.setFont(new java.awt.Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));

        karticeGrupa.setBackground(new java.awt.Color(184, 227, 255));
        karticeGrupa.setFont(new java.awt.Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));

        // Later shows the KOL total that citajKursor formats; kreirajDijalogArtikala resets it to
        // 0.00.
        lblKusur = SwingUtil.createJLabel("Ukupna količina:", 1, 22);

        SystemOut.println("lblSaldo1---h---" + (int) Math.round((4 * Procedure.fw)));
        SystemOut.println("lblSaldo1---f---" + (int) Math.round((35 * Procedure.fw)));
        SystemOut.println("lblSaldo1---f---" + (int) ((35 * Procedure.fw)));

        //------------    kreiranje drugog ekrana      ---------------------------

        prometKasaStoTouchArtikli = new ServisFrame(application) {

            private static final long serialVersionUID = 1L;

            // Writes kursorIspravljeno as one new predrac header and one predracs line per
            // non-zero delta row, returning false at the first failed header step; with no rows it
            // writes nothing and returns false.
            public boolean upis() {
                boolean result = false;
                SystemOut.println("dddddddddddddddddddddddddddddddddddddddddd " + kursorIspravljeno.getRowCount());
                if (kursorIspravljeno.getRowCount() != 0) {
                    // Skips everything only when ZABRANJENO_BRISANJE is 1, ovlascenje is 3 and row
                    // 0 of kursorNaruceno has a negative KOL; if any of these is false the write
                    // goes ahead.
                    if ((Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) != 1 || Procedure.ovlascenje != 3 || (kursorNaruceno.getDoubleAtCol(0, "KOL") >= 0))) {
                        Date vreme = new Date();
                        kasa_sat = vreme.getHours();
                        kasa_min = vreme.getMinutes();

                        // Parameters are added in the same order as the "?" placeholders of the
                        // where clause: SKLAID, optional GODINA, VRPROM, PRSID.
                        ArrayList<Object> paramsDok = new ArrayList<Object>();
                        paramsDok.add(sklaid);
                        if (Opcije.viseGodina) {
                            paramsDok.add(godina);
                        }
                        paramsDok.add(predrac_vrprom);
                        paramsDok.add(0);
                        Integer minDok = 0;
                        minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PREDRAC", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  AND  PRSID=? ", paramsDok);

                        // The header is keyed by SKLAID, GODINA, VRPROM, DOK and PRSID; DPO falls
                        // back to a fixed date when datum_kasa is null, and KOMTID is the constant
                        // shown.
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", predrac_vrprom);
                        dodajUslov("DOK", minDok);
                        dodajUslov("PRSID", prsid);
                        dodajUpis("PUTNIK", sto_dokument);
                        dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
                        dodajUpis("DPOR", datum_kasa);
                        dodajUpis("VALUTA", datum_kasa);
                        dodajUpis("SMJENA", smjena_kasa);
                        dodajUpis("KOMTID", 4189);
                        
                        result = insertTab(TABELA);
                        if (!result) {
                            return false;
                        }
                        // Reads the new header back by the same keys plus PUTNIK to get predracid
                        // for the lines.
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", predrac_vrprom);
                        dodajUslov("DOK", minDok);
                        dodajUslov("PRSID", prsid);
                       	dodajUslov("PUTNIK", sto_dokument);
                        CursorTableModel rs = findCol(TABELA, "ID");
                        result = !rs.isEmpty();
                        if (!result) {
                            return false;
                        }
                        predracid = (result ? rs.getIntAtCol("ID") : 0);
                        int rbr = 0;
                        // Walks rows from last to first; rows whose delta is 0 are skipped.
                        for (int i = kursorIspravljeno.getRowCount() - 1; i >= 0; i--) {
                            sifraArtikla = kursorIspravljeno.getIntAtCol(i, "SIFRA");
                            nomenNaziv = kursorIspravljeno.getStringAtCol(i, "NAZIV");
                            kol = kursorIspravljeno.getDoubleAtCol(i, "KOL");
                            SystemOut.println(" kooooooooooolUpis " + kol);
                            malcen = kursorIspravljeno.getDoubleAtCol(i, "MALCEN");
                            korisnik=Procedure.sifra_korisnika;
                            ukupno = kol * malcen;
                            if (kol != 0) {
                                SystemOut.println(" kooooooooooolUpis222 " + kol);
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", sifraArtikla);
                                rs = readTab("nomen");
                                nomenid = rs.getIntAtCol("ID");
                                porezid = rs.getIntAtCol("POREZID");
                                dodajUslov("ID", porezid);
                                rs = readTab("porez");
                                pdv = rs.getDoubleAtCol("PROCENAT");

                                // Next line number for the header, e.g. existing RBR 1..3 give 4
                                // and no lines give 1; it is queried again for every line, so the
                                // rbr++ below is replaced on the next pass.
                                String sqlSlobodanBroj = "SELECT (COALESCE(MAX(RBR),0)+1) AS RBR FROM " + TABELAS + " WHERE " + (TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID") + "=?  ";
                                ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
                                paramsSlobBroj.add(predracid);
                                CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
                                rbr = (!ctSlobBroj.isEmpty() ? ctSlobBroj.getIntAtCol("RBR") : 0);

                                // rbr is 0 only when the query returns no row.
                                if (rbr == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Neispravan redni broj!");
                                    SwingUtil.setFocusTo(txtBar);
                                    return false;
                                }

                                // With Procedure.pred_pdv set, an "M" warehouse treats ukupno as
                                // including the rate: 120 at 20 gives 2400 / 120 = 20. Other
                                // warehouses add it on top: 100 at 20 gives 20. Without pred_pdv
                                // both izpdv and pdv are written as 0.
                                if (Procedure.pred_pdv) {
                                    if ("M".equals(vrsta_skla)) {
                                        izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                                    } else {
                                        izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
                                    }
                                } else {
                                    izpdv = 0;
                                    pdv = 0;
                                }

                                // cenaNomen fills Procedure.pom_nabavna_cena and
                                // pom_prodajna_cena. malcen is replaced here, but ukupno still
                                // holds the cursor amount, so IZNMALD (new malcen * kol) and the
                                // margin fields (from ukupno) can rest on different prices.
                                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                                nabcen = Procedure.pom_nabavna_cena;
                                malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
                                SystemOut.println("99999999999 " + malcen);
                                if ("M".equals(vrsta_skla)) {
                                    // When no purchase price is found, one is derived from the
                                    // line; kol is non-zero inside this branch. For example, "M",
                                    // ukupno 120, izpdv 20, kol 2 gives nabcen 50.
                                    if (nabcen == 0) {
                                        nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                                    }
                                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                                    // Margin is ukupno less purchase amount and izpdv, as a
                                    // percentage of ukupno: 120 - 80 - 20 = 20, which is 16.67
                                    // percent. Both are 0 when malcen is 0.
                                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                                    razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
                                } else {
                                    if (nabcen == 0) {
                                        nabcen = NumberUtil.round(ukupno / kol, 3);
                                    }
                                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                                    razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
                                }
                                // The line key column follows TABELA, so this writes correctly
                                // only while TABELA and TABELAS name the same pair.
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

                                // result keeps only the last line's insert outcome, which is what
                                // upis returns.
                                result = insertTab(TABELAS);
                                rbr++;
                            }
                        }
                    }
                }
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

            // Fills the west area with the article tabs, at least the full screen width and h -
            // 132 high.
            protected void layoutComponentsWest(Container aContainer) {

                Dimension size = getPreferredSize();
                setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));

                JPanel content = createGridPane(1, 1, 0, 0, false);
                content.add(karticeGrupa);
                aContainer.add(content);
            }

            // The report names "narudzba" and "racunE" given to these actions are the strings
            // printPressed below compares aReport with.
            protected void layoutComponentsSouth(Container aContainer) {

                final JPanel content = createBorderPane();
                final JPanel border1 = createBorderPane();
                final JPanel border2 = createBorderPane();
                JPanel row = createFlowPane(0, 0);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("", 100));
                row.setPreferredSize(new Dimension(Math.max((int) Math.round(650 * Procedure.fw), tblKarticaGrupe.width), VisinaAlata));
                border1.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("", 100));
                row.add(createButton(new IzvStampaPodatakaAction(this, "Upiši", "narudzba", ImageCache.getIconScaled("osnova/narudzba_dugme.png", 45, 45, true), "narudžba"), false));
                row.setPreferredSize(new Dimension(Math.max((int) Math.round(90 * Procedure.fw), tblKarticaGrupe.width), VisinaAlata));
                border2.add(row, BorderLayout.WEST);

                row = createFlowPane();
                row.add(createButton(new IzvStampaPodatakaAction(this, "Završi", "racunE", ImageCache.getIconScaled("osnova/gotovina_dugme.png", 45, 45, true), "račun"), false));
                row.setPreferredSize(new Dimension(Math.max((int) Math.round(90 * Procedure.fw), tblKarticaGrupe.width), VisinaAlata));
                border2.add(row, BorderLayout.CENTER);

                row = createFlowPane();
                row.add(lblKusur);
                border2.add(row, BorderLayout.EAST);

                content.add(border1, BorderLayout.CENTER);
                content.add(border2, BorderLayout.EAST);

                SwingUtil.addBevelBorder(border2);

                aContainer.add(content);
            }

            protected void layoutComponentsNorth(Container aContainer) {
            }

            // Only karticaNaruceno is placed in the grid; jPanelProdato is still created here
            // because citajKursor and ciscenjePanelaProdato call it.
            protected void layoutComponentsEast(Container aContainer) {
                jPanelNaruceno = new JPanel();
                jPanelNaruceno.setBackground(new java.awt.Color(184, 227, 255));
                karticaNaruceno.addTab("Stavke narudžbe", SwingUtil.wrapInScrollPane(jPanelNaruceno, true, false));
                karticaNaruceno.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaNaruceno.getWidth()),
                        Math.round(Procedure.h - 225 - VisinaAlata)));
                karticaNaruceno.setBackground(new Color(184, 227, 255));
                karticaNaruceno.setFont(new java.awt.Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
                karticaNaruceno.setVerifyInputWhenFocusTarget(false);

                jPanelProdato = createGridPane(0, 1, 0, 0, true);
                jPanelProdato.setBackground(new java.awt.Color(184, 227, 255));
                karticaProdato.addTab("Stavke narudžbe", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
                karticaProdato.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaProdato.getWidth()),
                        Math.round(Procedure.h - 225)));
                karticaProdato.setBackground(new Color(184, 227, 255));
                karticaProdato.setFont(new java.awt.Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
                karticaProdato.setVerifyInputWhenFocusTarget(false);
                JPanel grid = createGridPane(2, 1, 0, 0, false);
                grid.add(karticaNaruceno);

                aContainer.add(grid);
            }

            protected void initComponents() {
            }

            // Each activation rebuilds the article tabs, which also empties both cursors through
            // kreirajKursor, stops the logout timer and focuses txtBar.
            @Override
            public void onActivate() {
                SystemOut.println("onActivate-aaaaaa");
                kreirajDijalogArtikala();
                timerOdjava.stop();
                SwingUtil.setFocusTo(txtBar, true);
                lNaziv.setText("DATUM: " + Util.formatDate(datum_kasa));
                super.onActivate();
            }

            // Clearing the input and removing the frame run on a new thread; with kor_ovlascenje1
            // 6 the logout timer restarts, so the chooser appears five seconds later if the frame
            // stays hidden.
            @Override
            public void onClose() {
                SystemOut.println("onClose-kursorNaruceno.isEmpty()---aaaaaa" + kursorNaruceno.isEmpty());
                new Thread(new Runnable() {
                    @Override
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

            // The south panel is rebuilt on every show so lblKusur and the buttons are re-added to
            // the fresh layout.
            @Override
            public void onShow() {
                panelS.removeAll();
                layoutComponentsSouth(panelS);
                super.onShow();
            }

            @Override
            public void printPressed(Component aControl, String aName, String aReport) {
                // "Završi" turns kursorNaruceno into an IZ promet document, adds the PU/PI
                // transfers, prints and clears the order.
                if (aReport.equalsIgnoreCase("racunE")) {
                    String vrprom = "IZ";
                    ArrayList<Object> paramsF = new ArrayList<Object>();
                    paramsF.add(new Integer(sklaid));
                    if (Opcije.viseGodina) {
                        paramsF.add(godina);
                    }
                    paramsF.add(vrprom);
                    paramsF.add(new Integer(0));
                    if (!unosIspravanDo(txtRbr)) {
                        return;
                    }
                    int prometidNovi = 0;
                    // Finds the smallest free DOK after an existing one, counting promet rows and
                    // kontrola rows from other computers. For example, used numbers 1, 2, 3, 5
                    // give candidates 2, 3, 4, 6, of which 4 and 6 are free, so 4 is chosen. With
                    // no rows at all MIN is null and 1 is used.
                    String sqlSlobodanBroj = "SELECT IF(MIN(T.DOK+1) IS NULL, 1, MIN(T.DOK+1)) AS DOK "
                            + " FROM (SELECT DOK FROM promet WHERE 1=1 "
                            + " AND SKLAID=? AND VRPROM=? AND PRSID=? "
                            + "UNION SELECT DOK FROM kontrola WHERE 1=1"
                            + " AND SKLAID=?"
                            + " AND VRPROM=?"
                            + " AND PRSID=?"
                            + " AND SIFKOR<>?)T "
                            + "WHERE (DOK+1) NOT IN (SELECT DOK FROM promet WHERE 1=1 "
                            + " AND SKLAID=? "
                            + " AND VRPROM=? AND PRSID=?) "
                            + "AND (DOK+1) NOT IN (SELECT DOK FROM kontrola WHERE 1=1"
                            + " AND SKLAID=? "
                            + " AND VRPROM=? AND PRSID=? AND SIFKOR<>?) ";

                    // Fourteen parameters in placeholder order: three for the first promet select,
                    // four for the kontrola union, three for the promet NOT IN and four for the
                    // kontrola NOT IN; Procedure.computername fills each SIFKOR.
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
                    paramsSlobBroj.add(sklaid);
                    paramsSlobBroj.add(vrprom);
                    paramsSlobBroj.add(prsid);
                    paramsSlobBroj.add(Procedure.computername);
                    CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
                    malpromBrDok = (ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("DOK"));

                    if (malpromBrDok == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravan broj dokumenta!");
                        SwingUtil.setFocusTo(txtBar);
                        return;
                    }
                    // The chosen DOK is re-checked in promet with PRSID 0; an existing row stops
                    // the write with an error message.
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", malpromBrDok);
                    dodajUslov("PRSID",0);
                    
                    CursorTableModel rs = readTab("promet");
                    if (rs.isEmpty()) {
                        Date vreme = new Date();
                        kasa_sat = vreme.getHours();
                        kasa_min = vreme.getMinutes();
                        // The header is inserted on the first row and its ID read back. When
                        // kursorNaruceno is empty, no header or lines are written, but upisPromet
                        // and stampanje still run with prometidNovi 0.
                        for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                            if (prometidNovi == 0) {
                                dodajUslov("SKLAID", sklaid);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", vrprom);
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID",0);
                               
                                dodajUpis("DPO", datum_kasa);
                                dodajUpis("DPOR", datum_kasa);
                                dodajUpis("VALUTA", datum_kasa);
                                dodajUpis("KASA_SAT", kasa_sat);
                                dodajUpis("KASA_MIN", kasa_min);
                                dodajUpis("SMJENA", smjena_kasa);
                                // STO and VOZILO both receive the clicked label's SIFRA, since
                                // mouseReleased assigns it to dok and sto_dokument together.
                                dodajUpis("STO", dok);
                                dodajUpis("VOZILO", sto_dokument);
                                boolean result = insertTab("promet");
                                if (!result) {
                                    return;
                                }
                                dodajUslov("SKLAID", sklaid);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", vrprom);
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", 0);
                                CursorTableModel rss = readTab("promet");
                                result = !rss.isEmpty();
                                if (!result) {
                                    return;
                                }
                                prometidNovi = (result ? rss.getIntAtCol("ID") : 0);
                            }
                            sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
                            nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
                            kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
                            malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
                            // Each line keeps the KORISNIK stored in its cursor row, which is the
                            // user who last changed it.
                            korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");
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
                                
                                if (Procedure.pred_pdv) {
                                    if ("M".equals(vrsta_skla)) {
                                        izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                                    } else {
                                        izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
                                    }
                                } else {
                                    izpdv = 0;
                                    pdv = 0;
                                }
                                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                                nabcen = Procedure.pom_nabavna_cena;
                                malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
                                SystemOut.println("99999999999 " + malcen);
                                if ("M".equals(vrsta_skla)) {
                                    if (nabcen == 0) {
                                        nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                                    }
                                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                                    razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
                                } else {
                                    if (nabcen == 0) {
                                        nabcen = NumberUtil.round(ukupno / kol, 3);
                                    }
                                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                                    razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
                                }
                                dodajUslov("PROMETID", prometidNovi);
                                // RBR follows the cursor row index, so skipped zero rows leave
                                // gaps: rows with KOL 2, 0, 1 become RBR 1 and 3.
                                dodajUslov("RBR", i + 1);
                                dodajUpis("NOMENID", nomenid);
                                dodajUpis("KOL", kol);
                                dodajUpis("VELCEN", velcen);
                                dodajUpis("MALCEN", malcen);
                                dodajUpis("PDV", pdv);
                                dodajUpis("IZPDV", izpdv);
                                dodajUpis("RABVEL", rabvel);
                                dodajUpis("IZNOSRAB", iznosrab);
                                dodajUpis("IZNMALD",NumberUtil.round(malcen * kol, 2));
                                dodajUpis("RAZCEN", razcen);
                                dodajUpis("IZNRAZD", iznrazd);
                                dodajUpis("IZND", nabiznos);
                                dodajUpis("NABCEN", nabcen);
                                dodajUpis("SIFKOR", korisnik);
                                dodajUpis("POREZID", porezid);
                                insertTab("promets");
                            }
                        }
                        // upisPromet sets prsid to 24 and it is reset here; TABELA and TABELAS end
                        // at the predrac pair after the two assignments below.
                        upisPromet();
                        prsid = 0;
                        prometid = prometidNovi;
                        stampanje(prometid);
                        TABELA = "promet";
                        TABELAS = "promets ";
                        prometid = 0;
                        TABELA = "predrac";
                        TABELAS = "predracs ";
                        // Empties both cursors and panels and resets the clicked label, so the
                        // next label click starts from the saved predrac data.
                        ciscenjeKursoraNaruceno();
                        ciscenjeKursoraProdato();
                        ciscenjePanelaNaruceno();
                        ciscenjePanelaProdato();
                        tempLabel.setForeground(new Color(238, 32, 42));
                        tempLabel.setIcon(ImageCache.getIconScaled("osnova/btn_vozaci.jpg", 140, 150, true));
                        tempLabel.repaint();
                        templblSaldoStola.setText("");
                        templblSaldoStola.repaint();
                        skloniArtikal();
                        dispose();
                        SwingUtil.setFocusTo(karticeSala, true);
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem !");
                        SwingUtil.setFocusTo(txtBar, true);
                    }
                }
                // "Upiši" writes the logged changes with upis and then clears the order the same
                // way as "Završi".
                if (aReport.equalsIgnoreCase("narudzba")) {
                    Date vreme = new Date();
                    kasa_sat = vreme.getHours();
                    kasa_min = vreme.getMinutes();
                    TABELA = "predrac";
                    TABELAS = "predracs";
                    upis();
                    SystemOut.println("kursorNaruceno " + kursorNaruceno.getRowCount());
                    ciscenjeKursoraNaruceno();
                    ciscenjeKursoraProdato();
                    ciscenjePanelaNaruceno();
                    ciscenjePanelaProdato();
                    tempLabel.setForeground(new Color(238, 32, 42));
                    tempLabel.setIcon(ImageCache.getIconScaled("osnova/btn_vozaci.jpg", 140, 150, true));
                    tempLabel.repaint();
                    skloniArtikal();
                    dispose();
                    SwingUtil.setFocusTo(karticeSala, true);
                }
                // Runs after every report, which rebuilds the article tabs and empties both
                // cursors again.
                kreirajDijalogArtikala();
                SystemOut.println("Ponovo ucitavam kartice false!");

                super.printPressed(aControl, aName, aReport);
            }
        };

        // Started by onActivate and by the inner frame's onClose when kor_ovlascenje1 is 6.
        timerOdjava = new Timer(5000, null);
        ActionListener odjavaKorisnika = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!prometKasaStoTouchArtikli.isVisible()) {
                    pozoviIzborKorisnika();
                }
                timerOdjava.stop();
            }
        };
        timerOdjava.addActionListener(odjavaKorisnika);
    }

    /**
     * Resets the entry fields to an empty barcode and quantity 1, and hides the barcode popup on a
     * separate thread; popup stays non-null after its first use, so later calls hide it again.
     */
    void skloniArtikal() {
        txtBar.setText("");
        txtKol.setText("1");
        if (popup != null) {
            Thread myThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    popup.hide();
                    repaint();
                }
            });
            myThread.start();
        }
        repaint();
    }

    /**
     * kreiranje sala
     */
    public void kreirajSale() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        String prikaziSale = "SELECT ID, NAZIV, POZADINA FROM sala WHERE SKLAID=24 ORDER BY SIFRA";
        CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziSale, null);
        for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
            kreirajStolove(cursorGrupe.getIntAtCol(i, "ID"), cursorGrupe.getStringAtCol(i, "NAZIV"), cursorGrupe.getStringAtCol(i, "POZADINA"));
        }
        SystemOut.println("karticeSala.getTabCount()---" + karticeSala.getTabCount());
        SystemOut.println("karticeSala.getWidth()---" + karticeSala.getPreferredSize().getWidth());
    }

    /**
     * Adds a room tab whose background image is scaled to the screen and lays stolovi labels on it
     * with absolute positions (null layout). The stolovi query filters only by warehouse, so each
     * room tab gets every label of that warehouse.
     */
    public void kreirajStolove(final int sala, final String naziv, String pozadina) {
        panelKartica = createFlowPane();
        panelKartica.setFocusable(false);
        JLabel lblSala = new JLabel(ImageCache.getIconScaled(pozadina, Procedure.w - 25, Procedure.h - 255, true));
        lblSala.setLayout(null);
        panelKartica.add(lblSala);
        panelKartica.setFocusable(false);
        
        SwingUtil.addBevelBorder(panelKartica);
        karticeSala.addTab(naziv, ImageCache.getIcon("osnova/sale_ico16x16.png"), panelKartica);
        CursorTableModel rs_stolovi = DataCollector.vratiKursorZa("SELECT ST.SIFRA,ST.NAZIV,S.ID AS SKLAID, X, Y, FW, FH, ZAKLJUCAN FROM stolovi AS ST LEFT OUTER JOIN skla AS S ON S.ID=ST.SKLAID where S.ID=" + 24 + " ", null);
        for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
            // Total IZNMALD of that day's RZ predrac lines whose PUTNIK equals the label's SIFRA;
            // no rows or a zero total counts as slobodno, which leaves the SALDO text empty.
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ROUND(SUM(IZNMALD),2) SALDO FROM predrac P INNER JOIN predracs PS ON P.ID=PS.PREDRACID "
                    + "WHERE P.SKLAID = " + rs_stolovi.getIntAtCol(i, "SKLAID") + " AND P.VRPROM = 'RZ' AND P.DPO='" + Util.formatDateSql(datum_kasa) + "' and P.PUTNIK=" + rs_stolovi.getIntAtCol(i, "SIFRA") + " ", null);
            boolean slobodno = rs.isEmpty() || rs.getDoubleAtCol("SALDO") == 0;
            //kreiraj tekst labele
            JLabel lblStoIspod = SwingUtil.createJLabelShadow(rs_stolovi.getIntAtCol(i, "SIFRA") + "-" + rs_stolovi.getStringAtCol(i, "NAZIV"), 20, slobodno ? new Color(153, 0, 0) : new Color(153, 0, 0), 1, new Color(255, 255, 255), 1, true, 10, true, 22, ImageCache.getIconScaled((slobodno ? "osnova/btn_vozaci.jpg" : "osnova/btn_vozaci.jpg"), 140, 150, true));
            //debljina ispisa, velicina slova, da li je ispun, boja
            JLabel lblSaldoStola = SwingUtil.createJLabelShadow(slobodno ? "" : NumberUtil.formatNumber(NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2), "######0.00######").trim(), 15, new Color(153, 0, 0), 1, new Color(70, 70, 70), true);

            JLabel lblSto = SwingUtil.createJLabel(lblStoIspod, lblSaldoStola, (int) Math.round(30 * Procedure.fw), (int) Math.round(6 * Procedure.fh));
            // The name "SIFRA-NAZIV" is what the handlers parse: the part before the first '-' is
            // the code and the rest is compared with "N". For example, "12-N" gives code 12 and a
            // draggable label.
            lblSto.setName(rs_stolovi.getIntAtCol(i, "SIFRA") + "-" + rs_stolovi.getStringAtCol(i, "NAZIV"));
            lblSto.setSize((int) Math.round(140 * Procedure.fw), (int) Math.round(160 * Procedure.fh));
            // Stored X/Y were saved with the fw/fh of the saving screen, so they are rescaled. For
            // example, X 300 saved with FW 1.5 and shown at fw 1.0 lands at 200.
            lblSto.setLocation((int) (Procedure.fw * rs_stolovi.getIntAtCol(i, "X") / rs_stolovi.getDoubleAtCol(i, "FW")), (int) (Procedure.fh * rs_stolovi.getIntAtCol(i, "Y") / rs_stolovi.getDoubleAtCol(i, "FH")));
            lblSala.add(lblSto);
            mouseListenerSto = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    initialClick = e.getPoint();
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    // A kasa date that has already ended (now after 23:59:59 of that day) needs
                    // the user's confirmation before the order opens.
                    Date datumKase = Util.setHoursMinutesSeconds(datum_kasa, 23, 59, 59);
                    if (new Date().after(datumKase)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(PrometRadniNalogTouch2.this, "Datum kase " + Util.formatDate(datumKase) + " se razlikuje od "
                                + "sistemskog datuma!");
                        if (!potvrda) {
                            return;
                        }
                    }
                    // Labels whose name part is "N" get their dragged position written on every
                    // release.
                    if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        upisPozicijeStola(Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-'))), sala);
                    }
                    tempLabel = lblStoIspod;
                    templblSaldoStola = lblSaldoStola;
                    checkStorno.setSelected(false);
                    // Both fields take the clicked SIFRA; puniKursor, upis and racunE read them as
                    // the order's key.
                    dok = sto_dokument = Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-')));
                    application.showFrame(prometKasaStoTouchArtikli);
                    // Loads that day's RZ lines for this SIFRA grouped by the second select
                    // column, N.SIFRA, so each article arrives once with its KOL summed.
                    String where = " WHERE  P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DPO='" + Util.formatDateSql(datumKase) + "' and P.PUTNIK=" + sto_dokument + "   GROUP BY 2 ";
                    
                    String sql = "SELECT P.DOK, N.SIFRA, N.ID AS NOMENID,P.DOK,N.NAZIV, SUM(PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID "
                            + " FROM predrac AS P "
                            + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                            + "LEFT OUTER JOIN podgrupa as PG ON PG.ID=N.PODGRUPAID";

                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(sklaid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    // Creates fresh empty cursors, so only the database lines and later changes
                    // are in kursorNaruceno.
                    kreirajKursor();
                    CursorTableModel rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);

                    for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
                        red = new Vector<Object>();
                        red.add(rs_stolovi.getIntAtCol(i, "DOK"));
                        red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                        red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                        red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                        red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                        red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
                        kursorNaruceno.addRow(red);
                    }
                    // prometid takes the predrac ID of the first loaded row, or 0 when the label
                    // has no lines.
                    prometid = !rs_stolovi.isEmpty() ? rs_stolovi.getIntAtCol(0, "ID") : 0;
                    citajKursor(false);
                    
                    // checkStorno was cleared above, so this always sets "1".
                    txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Labels with the dark red foreground keep the plain icon on hover; others get
                    // the selected icon.
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(153, 0, 0)) ? "osnova/btn_vozaci.jpg" : "osnova/btn_vozaci_selektovana.jpg", 140, 150, true));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(153, 0, 0)) ? "osnova/btn_vozaci.jpg" : "osnova/btn_vozaci.jpg", 140, 150, true));
                }

            };
            lblSto.addMouseListener(mouseListenerSto);
            lblSto.addMouseMotionListener(new MouseMotionAdapter() {

                @Override
                public void mouseDragged(MouseEvent e) {
                    if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        postaviStoNaLokaciju(lblSto, e);
                    }
                }
            });
            lblSto.setVerticalTextPosition(SwingConstants.CENTER);
            lblSto.setHorizontalTextPosition(SwingConstants.CENTER);
            lblSto.setFont(new Font("SansSerif", Font.BOLD, (int) (14 * Procedure.fw)));
        }

        lblSala.setLayout(null);
    }

    /**
     * Writes the label's last dragged x/y and the current fw/fh into stolovi for this SKLAID and
     * SIFRA, so kreirajStolove can rescale the position on any screen.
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
     * The expression reduces to location + e.getX() - initialClick.x, with e.getX relative to the
     * label. For example, a label at x 100 pressed at 10 and dragged to 25 moves to 115.
     */
    public void postaviStoNaLokaciju(JLabel inFrame, MouseEvent e) {
        x = inFrame.getLocation().x + (inFrame.getLocation().x + e.getX()) - (inFrame.getLocation().x + initialClick.x);
        y = (inFrame.getLocation().y) + (inFrame.getLocation().y + e.getY()) - (inFrame.getLocation().y + initialClick.y);
        inFrame.setLocation(x, y);
    }

    /**
     * kreiranje panela sa dugmicima za sifarnik artikala u zadatoj grupi
     */
    public void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli) {
        panelKartica = createPane(true);
        panelKartica.setBackground(new java.awt.Color(184, 227, 255));
        karticeGrupa.addTab(aNazivKartice, ImageCache.getIcon("osnova/grupe_ico16x16.png"), SwingUtil.wrapInScrollPane(panelKartica, true, false));

        ImageIcon buttonIcon = null;
        for (int i = 0; i < aCursorArtikli.getRowCount(); i++) {
            String naziv = aCursorArtikli.getStringAtCol(i, "NAZIV");
            int sifraArtikla = aCursorArtikli.getIntAtCol(i, "SIFRA");
            buttonIcon = defaultIcon;
            JButton btn = SwingUtil.createButton(
                    sifraArtikla + "", "<html>" + naziv,
                    buttonIcon, this, "artikal;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                    new java.awt.Color(184, 227, 255), 9, 10, true);
            if (panelKartica.getComponentCount() > 4) {
                for (int k = panelKartica.getComponentCount() - 1; k >= 0; k--) {
                    if (panelKartica.getComponent(k) instanceof JPanel) {
                        panelKartica.remove(k);
                    }
                }
                panelKartica.setLayout(new GridLayout((panelKartica.getComponentCount() < 35 ? 7 : (int) (panelKartica.getComponentCount() + 5) / 5), 5));
            }

            panelKartica.add(btn);
            if (panelKartica.getComponentCount() > 4) {
                for (int k = panelKartica.getComponentCount(); k < 35; k++) {
                    panelKartica.add(createFlowPane(), k);
                }
            }
        }
        // Clears the passed cursor, so the caller cannot reuse its rows afterwards.
        aCursorArtikli.getDataVector().clear();
    }

    /**
     * Ponovo kreira dijalog artikala
     */
    public void kreirajDijalogArtikala() {
        defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupaPR.png", 130, 62, true);
        pronadjiSkladiste();
        karticeGrupa.removeAll();
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // Articles not marked PROIZVOD 'S', with OPISN 1 and a PRODCENA above 0 in this
        // warehouse's cenovnik, sorted by NAZIV; the parameters are added as SKLAID then optional
        // GODINA to match.
        String sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA   "
                + " FROM nomen AS N  "
                + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                + " WHERE N.PROIZVOD<>'S'   "
                + " AND C.SKLAID=?  " + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                + " AND C.PRODCENA>0 AND N.OPISN=1 "
                + "ORDER BY N.NAZIV";
        CursorTableModel drop_cursorArtikli = DataCollector.vratiKursorZa(sqlArtikli, params);
        kreirajKarticu(" PROIZVODI ", drop_cursorArtikli);
        params.remove(0);
        lblKusur.setText("0.00");
        kreirajKursor();
    }

    /**
     * Opens KorisnikIzmjena through the application and always reports true.
     */
    protected boolean pozoviIzborKorisnika() {
        application.showFrame(new KorisnikIzmjena(application), true);
        return true;
    }

    /**
     * Both cursors are replaced by new models on the shared kolone vector, so earlier rows are
     * dropped; the six names are appended on every call.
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
        kursorIspravljeno = new CursorTableModel(kolone);
    }

//pronalazi skladiste
    public void pronadjiSkladiste() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", 23);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        setTitle("Proizvodnja");
        TABELA = "promet";
        TABELAS = "promets";
    }

    //brise kursor naruceno
    public void ciscenjeKursoraNaruceno() {
        kursorNaruceno = new CursorTableModel(kolone);
    }

    //brise kursor prodato
    public void ciscenjeKursoraProdato() {
        kursorIspravljeno = new CursorTableModel(kolone);
    }

    //brise panelNaruceno
    public void ciscenjePanelaNaruceno() {
        jPanelNaruceno.removeAll();
        jPanelNaruceno.repaint();
        karticaNaruceno.repaint();
    }

    //brise panelProdato
    public void ciscenjePanelaProdato() {
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }

    /**
     * Loads promet header aPrometid with its lines ordered by RBR and feeds them to the report.
     * MALCEN and IZNMALD are shown net of IZPDV; only vozacw checks for an empty result, while the
     * other values read the first row directly.
     */
    public void stampanje(int aPrometid) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
       
        String sql="SELECT S.SIFRA SIFRAS, P.VRPROM,P.DOK,'' AS BROJ_RACUNA,P.DPO,P.DPOR, PS.RBR,N.SIFRA SIFRAN,VO.SIFRA SIFRAK, PS.KOL,(ROUND(((PS.IZNMALD- (PS.IZPDV+  0.00000001))/ PS.KOL)/1.0,3)) MALCEN,(ROUND(( PS.IZNMALD- (PS.IZPDV+  0.00000001))/1.0,2))IZNMALD,K.SIFRA-K.SIFRA BRFISK,KOR.IME,'' VOZILO, '' AS REGBROJ,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD BAR_KOD,(VO.NAZIV)NAZIV_KOMT,P.VALUTA, '' ADRESA, 'PRIMJERGRAD' AS MESTO,'' IDENTBROJ,'' MATICNI, '' PDVBROJ, 'obveznik PDV-a' OBVEZNIK,'' AS NAZIV_POS, VO.NAZIV AS VOZAC FROM  promet  AS P "
                + "LEFT OUTER JOIN  promets  AS  PS ON PS.PROMETID =  P.ID "
                + "LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID "
                + "LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID "
                + "LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA  LEFT OUTER JOIN vozila AS VO ON P.VOZILO = VO.SIFRA  "
                + "LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID LEFT OUTER JOIN korisnik as KOR ON KOR.JAVNA=PS.SIFKOR "
                + "WHERE P.ID =" + aPrometid + "" 
                +"  ORDER BY PS.RBR ";
        
        CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, null);
        paramsMap.put("vozacw", !pom_kartica.isEmpty()? pom_kartica.getStringAtCol("VOZAC") : "");
        paramsMap.put("vozilow", "");
        paramsMap.put("sifra_skladista", pom_kartica.getIntAtCol("SIFRAS")); 
        paramsMap.put("naziv_skladista", "Veleprodaja"); 
        paramsMap.put("identbroj_skladista", "");
        paramsMap.put("telefon_skladista", "");
        paramsMap.put("sifra_prs", 0);
        paramsMap.put("rpt_dok", pom_kartica.getIntAtCol("DOK"));
        paramsMap.put("napomena1", "");
        paramsMap.put("izv_naslov", "Rekapitulacija");
        paramsMap.put("label1", "Robu izdao");
        paramsMap.put("label2", "Robu preuzeo");
        paramsMap.put("softver", "Primjer Softver");
        
        paramsMap.put("TABELA", "promet");
       
        new PokreniReport("IzvRacuniOtpremnicaPrimjer", pom_kartica, paramsMap, application, false, false);
    }

    /**
     * With kor_ovlascenje1 6 the logout timer starts, which opens the user chooser five seconds
     * later if the inner frame is not visible.
     */
    @Override
    public void onActivate() {
        if (Procedure.kor_ovlascenje1 == 6) {
            timerOdjava.start();
        }
        super.onActivate();
    }

    /**
     * Deletes this computer's kontrola rows for the warehouse with VRPROM IZ and a non-zero DOK;
     * the operator travels inside the condition name "DOK <> ".
     */
    @Override
    public void onClose() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

    /**
     * Rebuilds jPanelNaruceno from kursorNaruceno, last row first, so the newest row appears at
     * the top. Zero-KOL rows get no buttons but are still summed. saldo is rounded to 5 places and
     * shown with 2. The inner frame may close only when saldo is 0.
     */
    public void citajKursor(boolean aBrisanje) {
        ciscenjePanelaNaruceno();
        saldo = 0;
        narucenoRow = 0;
        // The loop leaves sifraArtikla, nomenNaziv, kol, malcen and korisnik holding row 0's
        // values, so a caller that needs its own values must read them before calling.
        for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {
            sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
            kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
            malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
            korisnik=kursorNaruceno.getIntAtCol(i, "KORISNIK");
            if (kol != 0) {
                postavljanjeDugmetaArtikalNaruceno();
                if (sifraArtikla != kliknutiArtikalSifra) {
                    postavljanjeDugmetaKolicinaNaruceno();
                } else {
                    postavljanjeDugmetaKolicinaTrenutnaNaruceno();
                    pozicijaScrollRow = narucenoRow;
                }
            }
            saldo = NumberUtil.round(saldo + kol, 5);
        }

        lblKusur.setText(NumberUtil.formatNumber(NumberUtil.round(saldo, 2), "######0.00######").trim());
        // Past nine rows the view scrolls to the highlighted row. For example, row height 40 and
        // position 3 scroll to pixels 126..168.
        if (kursorNaruceno.getRowCount() > 9) {
            scrollVertically(jPanelNaruceno, pozicijaScrollRow * (panelNarucenoRow.getComponent(0).getPreferredSize().height + 2),
                    (pozicijaScrollRow + 1) * (panelNarucenoRow.getComponent(0).getPreferredSize().height + 2));
        }
        
        ciscenjePanelaProdato();
        ukSaldo = 0;
        // ukSaldo was just set to 0, so this always clears the label's SALDO text.
        templblSaldoStola.setText(ukSaldo != 0 ? NumberUtil.formatNumber(NumberUtil.round(ukSaldo, 2), "######0.00######").trim() : "");
        prometKasaStoTouchArtikli.setCanClose(saldo == 0);
    }

    /*
    Akcije razlicitih dugmica koji se mogu desiti
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String akcijaDugmeta = null;
        akcijaDugmeta = e.getActionCommand();
        SystemOut.println(" ddddddddddiiiiiiiiiiiiiiiiiiiiiii " + akcijaDugmeta);
        if (!(e.getSource() instanceof JButton)) {
            return;
        }
        // The previously pressed stolovi button is recoloured from the database: green when no TU
        // predrac has that DOK, red otherwise.
        if (zadnjeKliknuto != null && zadnjeKliknuto.getActionCommand().startsWith("stolovi")) {
            boolean slobodno = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + sklaid + " AND P.VRPROM = 'TU' AND DOK = " + Integer.valueOf(zadnjeKliknuto.getActionCommand().replace("stolovi;", "")), null).isEmpty();
            zadnjeKliknuto.setForeground(slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26));
        }
        if (((JButton) e.getSource()).getActionCommand().startsWith("stolovi")) {
            ((JButton) e.getSource()).setForeground(Color.YELLOW);
        }

        zadnjeKliknuto = (JButton) e.getSource();
        // Adds 1 of the tapped article, or -1 with checkStorno. An existing row grows, e.g. KOL 2
        // becomes 3; otherwise a new row is added. The same signed amount is logged in
        // kursorIspravljeno.
        if (akcijaDugmeta.startsWith("artikal")) {
            tempLabel.setForeground(new Color(238, 32, 42));
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            kliknutiArtikalSifra = sifraArtikla;

            // Reads nomen for ID, NAZIV and POREZID, then PROCENAT from porez, then PRODCENA from
            // this warehouse's cenovnik; each lookup needs the result of the one before it.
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
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), 3);
            kol = 1;
            if (!provjeriKursorNaruceno((checkStorno.isSelected() ? -1 : 1))) {
                puniKursorNaruceno((checkStorno.isSelected() ? -1 : 1));
            }
            puniKursor((checkStorno.isSelected() ? -1 : 1), sifraArtikla, nomenNaziv, malcen);
            citajKursor(false);
            TABELA = "predrac";
            TABELAS = "predracs";
            jPanelNaruceno.repaint();
            jPanelProdato.repaint();
            karticaNaruceno.repaint();
            karticaProdato.repaint();
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
            // The dark red foreground and the different icon mark the clicked label as having
            // items.
            tempLabel.setForeground(new Color(153, 0, 0));
            tempLabel.setIcon(ImageCache.getIconScaled("osnova/btn_hljeb_glavna.jpg", 160, 190, true));
        }
        // Tapping an ordered row removes 1, or adds 1 with checkStorno, since subtracting -1
        // raises KOL. Removal is capped at the current KOL: 0.5 drops to 0 rather than -0.5. The
        // negated amount is logged as the delta.
        if (akcijaDugmeta.startsWith("naruceno")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "").replace("naruceno;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            double kolicinaZaOduzimanje = (checkStorno.isSelected() ? -1 : 1);
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");

                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    if (Math.abs(kolicinaZaOduzimanje) > Math.abs(kolicinaArtikalProdato)) {
                        kolicinaZaOduzimanje = kolicinaArtikalProdato;
                    }
                    kursorNaruceno.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    sifraArtikla = sifraArtiklaKlik;
                    kliknutiArtikalSifra = sifraArtiklaKlik;
                    puniKursor(-1 * kolicinaZaOduzimanje, sifraArtiklaKlik, kursorNaruceno.getStringAtCol(i, "NAZIV"), kursorNaruceno.getDoubleAtCol(i, "MALCEN"));

                    SystemOut.println(" kolicina za oduzimanje " + -kolicinaZaOduzimanje);
                }

            }
            citajKursor(true);
            jPanelNaruceno.repaint();
            karticaNaruceno.repaint();
            jPanelProdato.repaint();
            karticaProdato.repaint();
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
            tempLabel.setForeground(new Color(153, 0, 0));
            tempLabel.setIcon(ImageCache.getIconScaled("osnova/btn_hljeb_glavna.jpg", 160, 190, true));
            tempLabel.repaint();
        }

        // The dialog's amount replaces KOL and the difference is logged: old 3 and a choice of 5
        // give KOL 5 and a +2 row. Cancelling leaves everything unchanged.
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
            double kolicinaArtikalnaruceno;
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                kolicinaArtikalnaruceno = kursorNaruceno.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    SystemOut.println(" koooooooolicina " + kol + " ddddd ");
                    kursorNaruceno.setValueAt(kol, i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    SystemOut.println(" kooooooooooolNA " + kursorNaruceno.getDoubleAtCol(i, "KOL"));

                    SystemOut.println(" siifera5 " + kursorNaruceno.getIntAtCol(i, "SIFRA"));
                    SystemOut.println(" siifera2 " + sifraArtiklaKlik);
                    SystemOut.println(" siifera2 " + sifraArtikalProdato);
                    SystemOut.println(" siifera4 " + sifraArtikla);
                    SystemOut.println(" siifera5 " + kliknutiArtikalSifra);
                    sifraArtikla = sifraArtiklaKlik;
                    kliknutiArtikalSifra = sifraArtiklaKlik;
                    puniKursor(NumberUtil.round(kol - kolicinaArtikalnaruceno, 2), kursorNaruceno.getIntAtCol(i, "SIFRA"), kursorNaruceno.getStringAtCol(i, "NAZIV"), kursorNaruceno.getDoubleAtCol(i, "MALCEN"));
                }
            }

            citajKursor(false);
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
        }

        // Sets PREBACI to true for "prebaci" and false for "vrati" on rows whose RBR matches the
        // code, or on every row when the code is 0.
        if (akcijaDugmeta.startsWith("prebaci") || (akcijaDugmeta.startsWith("vrati"))) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
            for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
                if (rbrPrebaci == 0 || kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci) {
                    kursorNarucenoStariSto.setValueAt(akcijaDugmeta.startsWith("prebaci"), i, "PREBACI");
                }
            }
        }
    }

    //obavlja upis u tabele Promet i promets (prenosnice)
    public void upisPromet() {
        prsid = 24;

        CursorTableModel c_maxrDok = null;
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(prsid);
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add("PU");
        paramsDok.add(sklaid);
        HashMap<Integer, Integer> mapSkla = new HashMap<Integer, Integer>();

        dodajUslov("SKLAID", prsid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("PRSID", 170);
        // The next DOK for each of the four target values is MAX(DOK)+1 over PU documents from
        // prsid to that target, stored in mapSkla.
        c_maxrDok = findCol("promet", "MAX(DOK)+1 AS DOK");
        mapSkla.put(170, c_maxrDok.getIntAtCol("DOK"));
        dodajUslov("SKLAID", prsid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("PRSID", 171);
        c_maxrDok = findCol("promet", "MAX(DOK)+1 AS DOK");
        mapSkla.put(171, c_maxrDok.getIntAtCol("DOK"));
        dodajUslov("SKLAID", prsid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("PRSID", 172);
        c_maxrDok = findCol("promet", "MAX(DOK)+1 AS DOK");
        mapSkla.put(172, c_maxrDok.getIntAtCol("DOK"));
        dodajUslov("SKLAID", prsid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("PRSID", 173);
        c_maxrDok = findCol("promet", "MAX(DOK)+1 AS DOK");
        mapSkla.put(173, c_maxrDok.getIntAtCol("DOK"));

        int pom_dok = 0;
        for (int i = kursorNaruceno.getRowCount() - 1; i >= 0; i--) {
            // The target comes from the article's podgrupa GRUPA; it is 0 when the article has no
            // match.
            String sql_skla = "select PG.GRUPA SKLAID from nomen AS N LEFT OUTER JOIN podgrupa AS PG ON PG.ID=N.PODGRUPAID  left outer join skla as S ON S.SIFRA=PG.GRUPA AND S.SIFRAP=N.SIFRAP WHERE N.SIFRAP=" + Procedure.sifra_preduzeca + " AND N.SIFRA=" + kursorNaruceno.getIntAtCol(i, "SIFRA");
            CursorTableModel pom_kartica_skla = DataCollector.vratiKursorZa(sql_skla, null);
            sklaidPrenosnice = !pom_kartica_skla.isEmpty() ? pom_kartica_skla.getIntAtCol("SKLAID") : 0;
            // A target missing from the map starts at DOK 1. The value is put back unchanged, so
            // every line for the same target shares one DOK and both headers reuse it.
            pom_dok = mapSkla.getOrDefault(sklaidPrenosnice, 1);
            mapSkla.put(sklaidPrenosnice, pom_dok);

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", pom_dok);
            dodajUslov("PRSID", sklaidPrenosnice);
            dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
            boolean result = insertTab("promet");
            if (!result) {
                return;
            }

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", pom_dok);
            dodajUslov("PRSID", sklaidPrenosnice);
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }
            // This local prometid shadows the field, so the field value set in racunE is
            // untouched.
            int prometid = (result ? rs.getIntAtCol("ID") : 0);
            dodajUslov("PROMETID", prometid);
            // Next RBR under this header: COALESCE(MAX(RBR),0)+1, so the first line gets 1.
            CursorTableModel rs_rbr = findCol("promets", "(COALESCE(MAX(RBR),0)+1) AS RBR");
            result = !rs_rbr.isEmpty();
            if (!result) {
                return;
            }
            int rbrPU = (result ? rs_rbr.getIntAtCol("RBR") : 0);

            dodajUslov("SKLAID", sklaidPrenosnice);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", pom_dok);
            dodajUslov("PRSID", prsid);
            dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
            result = insertTab("promet");
            if (!result) {
                return;
            }

            dodajUslov("SKLAID", sklaidPrenosnice);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", pom_dok);
            dodajUslov("PRSID", prsid);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }
            int prsprometid = (result ? rs.getIntAtCol("ID") : 0);
            dodajUslov("PROMETID", prsprometid);
            CursorTableModel rs_rbrPI = findCol("promets", "(COALESCE(MAX(RBR),0)+1) AS RBR");
            result = !rs_rbrPI.isEmpty();
            if (!result) {
                return;
            }
            int rbrPI = (result ? rs_rbrPI.getIntAtCol("RBR") : 0);

            if (prometid != 0 && prsprometid != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", kursorNaruceno.getIntAtCol(i, "SIFRA"));
                CursorTableModel rs_nomen = readTab("nomen");
                int nomenidPrenosnice = (!rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("ID") : 0);
                int porezID = (!rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("POREZID") : 0);

                dodajUslov("ID", porezID);
                CursorTableModel rs_porez = readTab("porez");
                double porez_procenat = (!rs_porez.isEmpty() ? rs_porez.getDoubleAtCol("PROCENAT") : 0);

                // Prices are read for warehouse 24 with type "V"; the PU line uses the selling
                // price, while the PI line below uses the cursor MALCEN.
                Procedure.cenaNomen(nomenidPrenosnice, 24, godina, "V");
                double velcenw = Procedure.pom_prodajna_cena;
                double nabcenw = Procedure.pom_nabavna_cena;

                double kolw = kursorNaruceno.getDoubleAtCol(i, "KOL");
                double izndw = NumberUtil.round(kolw * nabcenw, 2);
                double malcenw = kursorNaruceno.getDoubleAtCol(i, "MALCEN");

                malcenw = velcenw;
                double iznmaldw = NumberUtil.round(malcenw * kolw, 2);

                // The included share is taken only for an "M" vrsta_skla: 120 at 20 gives 2400 /
                // 120 = 20. The margin percentage is relative to IZND: 120 - 80 - 20 = 20, which
                // is 25 percent of 80.
                double iznos_poreza = NumberUtil.round(porez_procenat * iznmaldw / (100 + porez_procenat), 2);
                if (!vrsta_skla.equalsIgnoreCase("M")) {
                    iznos_poreza = 0.0;
                }

                double iznrazdw = NumberUtil.round(iznmaldw - izndw - iznos_poreza, 2);
                double razcenw = izndw != 0 ? NumberUtil.round(iznrazdw * 100 / izndw, 2) : 0;

                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrPU);
                dodajUpis("NOMENID", nomenidPrenosnice);
                dodajUpis("KOL", kolw);
                dodajUpis("FAKTCEN", nabcenw);
                dodajUpis("IZNFAKT", izndw);
                dodajUpis("NABCEN", nabcenw);
                dodajUpis("IZND", izndw);
                dodajUpis("RAZCEN", razcenw);
                dodajUpis("IZNRAZD", iznrazdw);
                dodajUpis("MALCEN", velcenw);
                dodajUpis("IZNMALD", iznmaldw);
                dodajUpis("POREZID", porezID);
                dodajUpis("PDV", porez_procenat);
                dodajUpis("IZPDV", iznos_poreza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("promets");

                // The PI line is priced at the cursor MALCEN and written with PDV and IZPDV of 0,
                // so its margin is IZNMALD minus IZND with no share removed.
                nabcenw = Procedure.pom_nabavna_cena;
                izndw = NumberUtil.round(kolw * nabcenw, 2);
                malcenw = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
                iznmaldw = NumberUtil.round(kolw * malcenw, 2);
                iznos_poreza = NumberUtil.round(porez_procenat * iznmaldw / (100 + porez_procenat), 2);

                iznrazdw = NumberUtil.round(iznmaldw - izndw, 2);
                razcenw = izndw != 0 ? NumberUtil.round(iznrazdw * 100 / izndw, 2) : 0;

                dodajUslov("PROMETID", prsprometid);
                dodajUslov("RBR", rbrPI);
                dodajUpis("NOMENID", nomenidPrenosnice);
                dodajUpis("KOL", kolw);
                dodajUpis("FAKTCEN", nabcenw);
                dodajUpis("IZNFAKT", izndw);
                dodajUpis("NABCEN", nabcenw);
                dodajUpis("IZND", izndw);
                dodajUpis("RAZCEN", razcenw);
                dodajUpis("IZNRAZD", iznrazdw);
                dodajUpis("MALCEN", malcenw);
                dodajUpis("IZNMALD", iznmaldw);
                dodajUpis("POREZID", porezID);
                dodajUpis("PDV", 0.0);
                dodajUpis("IZPDV", 0.0);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("promets");
            }
        }
    }

    //postavlja dugme na labelu kursora
    public void postavljanjeDugmetaArtikal() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikalPR.png", 190, 38, true);
        JButton btn = SwingUtil.createButton(
                "art_" + sifraArtikla, nomenNaziv,
                buttonIcon, this, "prodato;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                new java.awt.Color(184, 227, 255), 9, 0, true);
        panelProdatoRow = createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(btn);
        panelProdatoRow.add(createFlowPane());
        jPanelProdato.add(panelProdatoRow);
        jPanelProdato.setLayout(new GridLayout(jPanelProdato.getComponentCount() < 14 ? 14 : jPanelProdato.getComponentCount() + 1, 1));

    }

    /**
     * Same row layout in jPanelNaruceno, but the button sends "naruceno;SIFRA", so tapping it
     * removes one unit; it must run before the quantity button that completes panelNarucenoRow.
     */
    public void postavljanjeDugmetaArtikalNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikalPR.png", 190, 38, true);
        JButton btn = SwingUtil.createButton(
                "art_" + sifraArtikla, nomenNaziv,
                buttonIcon, this, "naruceno;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                new java.awt.Color(184, 227, 255), 9, 0, true);
        panelNarucenoRow = createFlowPane();
        panelNarucenoRow.setName("RedNaruceno");
        panelNarucenoRow.add(btn);
        panelNarucenoRow.add(createFlowPane());
        jPanelNaruceno.add(panelNarucenoRow);
        jPanelNaruceno.setLayout(new GridLayout(jPanelNaruceno.getComponentCount() < 14 ? 14 : jPanelNaruceno.getComponentCount() + 1, 1));

    }

    //postavlja dugme na labelu kursora
    public void postavljanjeDugmetaKolicina() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaPR.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla,
                kol + "", buttonIcon, this, "uk_kolicina;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                new java.awt.Color(184, 227, 255), 12, 0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * Completes the naruceno row with a quantity button sending "kolicina;SIFRA", which opens the
     * quantity dialog.
     */
    public void postavljanjeDugmetaKolicinaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaPR.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla,
                kol + "", buttonIcon, this, "kolicina;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                new java.awt.Color(184, 227, 255), 12, 0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);

    }

    //postavlja dugme na labelu kursora
    public void postavljanjeDugmetaKolicinaTrenutna() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutnaPR.png", 60, 38, true);
        JButton btn = SwingUtil.createButton(
                "kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "uk_kolicina;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                new java.awt.Color(184, 227, 255), 12, 0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * Marks the highlighted article's row and stores its panel index for scrolling: the third row
     * added gives narucenoRow 2.
     */
    public void postavljanjeDugmetaKolicinaTrenutnaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutnaPR.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "kolicina;" + sifraArtikla, new java.awt.Color(255, 255, 255),
                new java.awt.Color(184, 227, 255), 12, 0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
        narucenoRow = jPanelNaruceno.getComponentCount() - 1;
    }

    /**
     * Proverava da li artikal postoji u kursoru i uvecava mu kolicinu
     *
     * @param aKol kolicina koja se dodaje
     * @return da li je artikal pronadjen
     */
    public boolean provjeriKursorNaruceno(double aKol) {
        for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
            int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorNaruceno.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
                kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }

    /**
     * Dodaje artikal u kursor naruceno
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

    /**
     * Dodaje artikal u kursor ispravljeno
     */
    public void puniKursor(double aKol, int aSifraArtikla, String aNazivArtikla, double aMalcen) {
        kol = aKol;
        sifraArtikla = aSifraArtikla;
        nomenNaziv = aNazivArtikla;
        malcen = aMalcen;
        red = new Vector<Object>();
        red.add(sto_dokument);
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        SystemOut.println(" dddddddpuniKursor " + sifraArtikla);
        kursorIspravljeno.addRow(red);
    }

    /**
     * nista
     *
     * @param aControl dugme
     */
    @Override
    public void deletePressed(Component aControl) {
    }

    /**
     * The outer frame reacts only to "odjava", by opening the user chooser.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aReport.equalsIgnoreCase("odjava")) {
            pozoviIzborKorisnika();
        }
    }

    public void printPressed(Component aControl) {
    }

    /*
     * Cuvanje sa Ekrana
     */
    @Override
    public void saEkrana() {
        bar = txtBar.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
    }

    public void naEkran() {
    }

    /**
     * Procedura koja se poziva prilikom napustanja unosne kontrole (loosFocus)
     *
     * @param aControl Komponenta sa koje cursor napusta
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar, application, 24, godina, potvrda);
        }
        
        return true;
    }

    /**
     * Metoda koja se poziva kad se učitavaju podaci
     *
     * @return true ako je uspješno učitavanje
     */
    @Override
    public boolean citanje() {
        return true;
    }

    /**
     * Brisanje nije podrzano
     *
     * @return povratna informacija
     */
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
     * Looks up the article for the scanned code. Empty input, an unknown code or a PROIZVOD of "S"
     * returns false. A zero price returns true but shows no popup. Otherwise the NAZIV appears in
     * a popup just below txtBar and the shared fields are set for pratilacFokusa.
     */
    public boolean citanjeTab2() {
        boolean spoljna_pronadjena = false;
        saEkrana();
        if (bar.trim().length() == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return spoljna_pronadjena;
        }
        // nadjiNomenId returns 0 when the code matches nothing.
        int nomen_id = Procedure.nadjiNomenId(bar);
        if (nomen_id == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return spoljna_pronadjena;
        }
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        spoljna_pronadjena = !rs.isEmpty();
        porezid = (spoljna_pronadjena ? rs.getIntAtCol("POREZID") : 0);
        nomenNaziv = (spoljna_pronadjena ? rs.getStringAtCol("NAZIV") : "");
        sifraArtikla = (spoljna_pronadjena ? rs.getIntAtCol("SIFRA") : 0);
        nomenid = (spoljna_pronadjena ? rs.getIntAtCol("ID") : 0);
        proizvodSirovina = (spoljna_pronadjena ? rs.getStringAtCol("PROIZVOD") : "");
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
        malcen = Procedure.pom_prodajna_cena;
        if (malcen==0){
            SwingUtil.setFocusTo(txtBar, true);
            return spoljna_pronadjena;
        }

        txtSifranNatpis.setText(nomenNaziv);
        PopupFactory factory = PopupFactory.getSharedInstance();
        // Popup coordinates are screen-based, so txtBar must be showing when this runs;
        // skloniArtikal later hides the popup.
        popup = factory.getPopup(txtBar, txtSifranNatpis, txtBar.getLocationOnScreen().x, txtBar.getLocationOnScreen().y + txtBar.getHeight());
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                popup.show();
                repaint();
            }
        });
        myThread.start();

        spoljna_pronadjena = true;
        return spoljna_pronadjena;
    }

    public void naEkranTab2() {
    }
   
    protected void layoutComponentsEast(Container arg0) {
    }

    /**
     * The room tabs fill the outer frame: at least Procedure.w - 15 wide and h - 195 high, or the
     * current preferred size if larger.
     */
    protected void layoutComponentsNorth(Container container) {
        Dimension size = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));
        karticeSala.setPreferredSize(new Dimension(Math.max(Procedure.w - 15, size.width), Math.max(Procedure.h - 195, size.height)));
        container.add(karticeSala);
    }

    protected void layoutComponentsSouth(Container arg0) {
    }

    protected void layoutComponentsWest(Container arg0) {
    }

    /**
     * The outer frame writes nothing; predrac writing happens in the inner frame's upis.
     */
    public boolean upis() {
        return true;
    }

    private void postaviImenaTabelaZaKasu() {
    }

    /**
     * Proverava raspolozive kolicine
     */
    double provjeriZalihe(int sklId, int nomenId) {
        double zalihe = 0;
        dodajUslov("SKLAID", sklId);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", Procedure.gfs_preduzeca);
        }
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rsZalihe = readTab("lager");
        zalihe = !rsZalihe.isEmpty() ? NumberUtil.round(rsZalihe.getDoubleAtCol("KOLUL") - rsZalihe.getDoubleAtCol("KOLIZ") - rsZalihe.getDoubleAtCol("KOLREZ"), 3) : 0;
        SystemOut.println("zalihe " + zalihe);
        return zalihe;
    }
}
