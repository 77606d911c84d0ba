/*
 * Runs a touch-screen point-of-sale window for one warehouse and shift. Product buttons, grouped
 * into tabs, add items to an in-memory receipt cursor, and the receipt panel is rebuilt from that
 * cursor after every change. Printing writes the receipt to the database and sends it to a POS or
 * fiscal printer. Call order matters: the constructor resolves the warehouse ID, fiscal mode and
 * header/item table names in pronadjiSkladiste, and onShow then builds the product tabs and
 * receipt columns and fetches the next free document number. Many methods share fields instead of
 * parameters, and in fiscal mode a Swing timer polls the printer's answer folder for error files.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The frame is the ActionListener for its own product, receipt and storno controls.
 * actionPerformed routes clicks by action command: "storno", or a prefix "artikal;", "prodato;" or
 * "kolicina;" followed by the product code.
 */
public class PrometTouchKasa extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Line amount (KOL times MALCEN) of the item currently being written in upis; it is
     * overwritten for each cursor row.
     */
    double ukupno = 0.0;
    /**
     * Database ID of the warehouse row found for sifras, or 0 when no row matches; nearly every
     * query and insert filters on it.
     */
    int sklaid = 0;
    int sifraKonobara = 0;
    int smjena = 0;
    private int godina = 0;
    private JButton dugmeStampa;
    private JTabbedPane karticaProdato;
    private JTabbedPane karticeGrupa;
    private JTextField txtDok;
    private JTextField txtUkupno;
    /**
     * Product code shared between actionPerformed, provjeriKursor, puniKursor and the button
     * builders; the caller must set it before any of them run.
     */
    int sifraArtikla = 0;
    String nomenNaziv = "";
    double kol = 0.0;
    int nomenid = 0;
    double malcen = 0.0;
    int artikalProdatoKolicina = 0;
    /**
     * Button clicked most recently. Its highlight colour is undone on the next click, before the
     * new button is coloured.
     */
    private JButton zadnjeKliknuto;
    /**
     * The open receipt, with one row per product code and the columns from kreirajKursor.
     * ciscenjeKursora replaces it with an empty model after a receipt is printed.
     */
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<>();
    Vector<String> kolone = new Vector<>();
    private JPanel jPanelProdato;
    private JPanel panelProdatoRow;
    /**
     * Component index in jPanelProdato of the row for the last clicked product; set by
     * postavljanjeDugmetaKolicinaTrenutna.
     */
    private int prodatoRow = 0;
    /**
     * Row index that citajKursor scrolls to, so the last clicked product stays visible.
     */
    private int pozicijaScrollRow = 0;
    private int smjena_kasa = 0;
    /**
     * Warehouse code as passed to the constructor; pronadjiSkladiste and the print methods resolve
     * it to sklaid.
     */
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    /**
     * Written into the header's G_R column. When it is "G", the payment dialog offers the whole
     * total as its first amount; otherwise the total goes into the second amount.
     */
    private String g_r = "G";
    /**
     * VRPROM value of every header this window writes and looks up. It must stay "GR" for the kasa
     * tables to be chosen in pronadjiSkladiste.
     */
    private String izlaz_kasa = "GR";
    /**
     * Document number of the receipt being built, parsed from txtDok by
     * pronadjiPrviSlobodanDokument.
     */
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private double velcen = 0.0;
    private double rabvel = 0.0;
    private double iznosrab = 0.0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int prsid = 0;
    /**
     * ID of the header row inserted by upis; stampaPos and stampaPosNefiskalna select the receipt
     * by it.
     */
    private int prometid = 0;
    private int komtid = 0;
    private int porezid = 0;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    /**
     * True for a printer type ending in "GA". Such printers use the FROM_FP/ and TO_FP/ subfolders
     * under opcFiskalPutanja.
     */
    boolean fisk_galeb = false;
    /**
     * Folder used to exchange files with the fiscal printer; it comes from fis_lok, then from the
     * option description, then a fixed default.
     */
    String opcFiskalPutanja = "";
    boolean stampano = false;
    protected Application application = null;
    Timer timer;
    boolean opcKasaFiskal = false;
    /**
     * Fiscal option as configured, kept so pronadjiSkladiste can turn fiscal mode back on for an
     * "F" or unmarked warehouse after another warehouse turned it off.
     */
    boolean opcKasaFiskalInit = false;
    int korisnik = 0;
    boolean storno = false;
    private JCheckBox checkStorno;
    private JCheckBox checkTon;
    /**
     * Header and item table names. pronadjiSkladiste switches them to kasa/kasas, optionally
     * suffixed with sklaid, and every later query and insert uses them.
     */
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    /**
     * Receipt total rounded to 2 decimals, rebuilt by citajKursor. stampaPos reads it, and a value
     * of 0.0 skips the fiscal printer.
     */
    private double ukSaldo = 0.0;
    /**
     * Code of the product last added through a product tile; citajKursor gives that row the
     * highlighted quantity button and sends it to the display.
     */
    int kliknutiArtikalSifra = 0;

    public PrometTouchKasa(Application aApp, int aSifraSkladista, String aNazivSkladista, String aVrstaSkladista, int aSmjena, Date aDatum) {
        super(aApp);
        // The header shows the shift, the date and the logged-in user; onActivate refreshes it the
        // same way.
        this.lNaziv.setText("SMJENA: " + aSmjena + " - " + Util.formatDate(aDatum) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        application = aApp;
        godina = Procedure.godina_preduzeca;
        this.setClosable(true);
        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        sifras = aSifraSkladista;
        naziv_skla = aNazivSkladista;
        vrsta_skla = aVrstaSkladista;
        // txtDok is dereferenced here, so initComponents must already have created it before this
        // constructor body runs.
        txtDok.setText(String.valueOf(dok));
        // Runs before pronadjiSkladiste, so sklaid is still 0 and the table names are the initial
        // ones; onShow repeats this lookup once both are resolved.
        pronadjiPrviSlobodanDokument();
        setBackground(new Color(6, 60, 104));
        // Fiscal flags are read from the options here; pronadjiSkladiste, called just below, can
        // still turn fiscal mode off for this warehouse and reset the title.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        pronadjiSkladiste();
        pack();
    }

    /**
     * Adds one tab of product buttons built from the cursor rows (SIFRA, NAZIV, PHOTO). The pane
     * is laid out as a 5-column grid with at least 35 cells, padded with empty panels so buttons
     * keep a fixed size. The cursor's rows are cleared at the end.
     */
    void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli) {
        JPanel panelKartica = createPane(true);
        panelKartica.setBackground(new Color(184, 227, 255));
        karticeGrupa.addTab(aNazivKartice, SwingUtil.wrapInScrollPane(panelKartica, true, false));

        // Shared background image for every tile; a product photo, when the row has one, is scaled
        // and drawn over it.
        ImageIcon defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 130, 60, true);
        ImageIcon slikaIkonice = null;

        for (int i = 0; i < aCursorArtikli.getRowCount(); i++) {
            String naziv = aCursorArtikli.getStringAtCol(i, "NAZIV");
            int sifraArtikla = aCursorArtikli.getIntAtCol(i, "SIFRA");
            java.awt.Image slikaO = SwingUtil.createImage(aCursorArtikli.getValueAt(i, "PHOTO"), 40, 56, true);
            slikaIkonice = slikaO != null ? SwingUtil.createImage(defaultIcon, new ImageIcon(slikaO)) : defaultIcon;

            // White text is the state that actionPerformed turns orange on click. The command
            // "artikal;" plus the code is parsed back into sifraArtikla there.
            JButton btn = SwingUtil.createButton(
                    "" + sifraArtikla,
                    "<html>" + naziv,
                    slikaIkonice,
                    this,
                    "artikal;" + sifraArtikla,
                    new Color(255, 255, 255),
                    new Color(184, 227, 255),
                    9,
                    10,
                    true);
            // Once more than four components exist, the filler panels added on the previous pass
            // are removed before the grid is resized, so only real buttons are counted.
            if (panelKartica.getComponentCount() > 4) {
                // Walks from the last index down so removing a component does not shift the
                // indexes still to be checked.
                for (int k = panelKartica.getComponentCount() - 1; k >= 0; k--) {//RIJESENO MARGINE IZMEDJU DUGMICA
                    if (panelKartica.getComponent(k) instanceof JPanel) {
                        panelKartica.remove(k);
                    }
                }
                // Rows are 7 (35 cells) while fewer than 35 buttons exist, else (count+5)/5. For
                // example, before the 40th button is added the count is 39, giving 44/5 = 8 rows,
                // which is 40 cells.
                panelKartica.setLayout(new GridLayout(
                        panelKartica.getComponentCount() < 35
                        ? 7
                        : (panelKartica.getComponentCount() + 5) / 5
                        , 5));
            }
            panelKartica.add(btn);
            // Pads the grid back up to 35 components with empty flow panes, inserted at the end,
            // so a short group still fills a 7x5 grid.
            if (panelKartica.getComponentCount() > 4) {
                for (int k = panelKartica.getComponentCount(); k < 35; k++) {
                    panelKartica.add(createFlowPane(), k);
                }
            }
        }
        // The button data has been copied into the tiles, so the cursor's rows are dropped.
        aCursorArtikli.getDataVector().clear();
    }

    @Override
    public void onShow() {
        // Base parameters in placeholder order: SKLAID, then GODINA when several years are kept.
        // Later queries insert a group ID in front of them and remove it again.
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // NAJCESCE KUPLJENI ARTIKLI
        String sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE,N.PHOTO "
                + "  FROM " + TABELAS + " PS "
                + " LEFT OUTER JOIN " + TABELA + " P ON P.ID=PS.PROMETID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " WHERE VRPROM='GR' AND SKLAID=?  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " GROUP BY NOMENID "
                + " ORDER BY POVALJANJE DESC LIMIT 35";
        // First tab: up to 35 products sold most often ("GR" documents) in this warehouse, counted
        // from the current header and item tables.
        CursorTableModel artikliKursor = DataCollector.vratiKursorZa(sqlArtikli, params);
        kreirajKarticu("NAJČEŠĆI", artikliKursor);

        //GRUPE SA REDOSLEDTOUCH>0
        String prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV FROM  grupa AS G "
                + " WHERE REDOSLEDTOUCH>0 ORDER BY REDOSLEDTOUCH ";
        CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);

        // Groups with REDOSLEDTOUCH > 0 get their own tabs in that order. Without any, the 8
        // groups sold most often from promet/promets are used instead.
        if (cursorGrupe.getRowCount() == 0) {//AKO JE 0 ONDA 8 NAJCESCE KUPLJENIH
            prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV, COUNT(GRUPAID) PONAVLJANJE FROM promets PS "
                    + " LEFT OUTER JOIN promet P ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                    + "WHERE VRPROM='GR' AND SKLAID=?  "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " GROUP BY GRUPAID "
                    + " ORDER BY PONAVLJANJE DESC LIMIT 8";
            cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, params);
        }
        //ARTIKLI POD GRUPAMA
        String izabraneGrupe = "";
        // Builds one tab per group and collects the group IDs as a comma list, for example
        // "3,8,12", for the OSTALO filter below.
        if (cursorGrupe.getRowCount() > 0) {
            for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
                // Putting GRUPAID at index 0 matches the query's placeholder order N.GRUPAID,
                // SKLAID, GODINA.
                params.add(0, cursorGrupe.getIntAtCol(i, "GRUPAID"));
                izabraneGrupe += (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "GRUPAID");
                sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  "
                        + " FROM nomen AS N "
                        + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID "
                        + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                        + "WHERE N.GRUPAID=? AND  SKLAID=?  "
                        + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                        + "ORDER BY N.NAZIV";
                artikliKursor = DataCollector.vratiKursorZa(sqlArtikli, params);
                kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), artikliKursor);
                // Restores params to the base list so the next group and the OSTALO query get the
                // right placeholders.
                params.remove(0);
            }
        }

        // OPSTALI ARTIKLI
        sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  "
                + " FROM nomen AS N "
                + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID "
                + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                + "WHERE  SKLAID=?  "
                + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                + (
                        (izabraneGrupe.length() > 0)
                        ? " AND N.GRUPAID NOT IN(" + izabraneGrupe + ")   "
                        : ""
                ) + "ORDER BY N.NAZIV";
        // Last tab holds every priced product of this warehouse that is not in one of the group
        // tabs; with no groups it holds all of them.
        artikliKursor = DataCollector.vratiKursorZa(sqlArtikli, params);
        kreirajKarticu("OSTALO", artikliKursor);

        // The exact text "Ukupno: 0.0" is what printPressed compares against to detect an empty
        // receipt.
        txtUkupno.setText("Ukupno: 0.0");
        // Receipt columns are created only now, so product clicks must not happen before onShow.
        kreirajKursor();
        pronadjiPrviSlobodanDokument();
    }

    /**
     * Timer callback. For each .err answer file in the printer's folder, it shows the file's text,
     * copies it into the greske subfolder and deletes the original.
     */
    private void traziGresku() {
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    // Polling is paused while the message is shown and restarted afterwards.
                    timer.stop();
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    timer.start();
                    java.util.Date datumw = new java.util.Date();
                    // Copy name is "Greska" plus the current hour, minutes+1 and seconds+1 (each
                    // two digits) plus ".err"; for example, 14:05:09 gives Greska140610.err.
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"
                            + NumberUtil.formatNumber(datumw.getHours(), "00")
                            + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    File fileGreske = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
                    if (!fileGreske.exists()) {
                        fileGreske.mkdir();
                    }
                    // The original file is deleted only when the copy succeeded, so an error file
                    // is not lost if copying fails.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

// --- OPIS PRIKAZA ARTIKALA ---
// dugmeArtikal
//          dugmeKolicinaTrenutna        prikazuj samo ako je dugmeArtikal trenutni prodati
//  dugmeKolicina
    protected void initComponents() {
        // Builds the controls and, in fiscal mode, prepares the printer folder. A fis_lok row for
        // this warehouse and computer overrides the printer type and folder taken from the
        // options.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        // Fiscal setup: resolve the folder, clear old answers, make sure greske exists, beep the
        // printer and start error polling.
        if (opcKasaFiskal) {
            // TRAZI PUTANJU FISK KASE
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
                    : ((!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)
                    ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\");
// brise stare .err i .ok odgovore stampaca
            if (!new File(opcFiskalPutanja).exists()) {
                // The folder does not exist, so no old answers are deleted; setup continues
                // anyway.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {
                // Removes .err and .ok answers left from an earlier session so they are not
                // reported as new errors.
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err")
                                || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
            // Writes to TO_FP/ for GA printers and to the base folder otherwise, the same split as
            // the FROM_FP/ side.
            Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);
            ActionListener traziGreske = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            // Polls every 50 ms; onClose stops it.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        karticeGrupa = new JTabbedPane();
        Dimension tblKarticaGrupe = karticeGrupa.getPreferredSize();
        // Preferred sizes are scaled by Procedure.fw and Procedure.fh but never shrink below the
        // component's own preferred or current width.
        karticeGrupa.setPreferredSize(new Dimension(
                Math.max((int) (690 * Procedure.fw), tblKarticaGrupe.width),
                (int) (440 * Procedure.fh)));
        karticaProdato = new JTabbedPane();
        txtUkupno = new JTextField();
        checkStorno = SwingUtil.createJCheckBox("Storno");
        checkStorno.setFont(new java.awt.Font("SansSerif", 1, (int) (18 * Procedure.fw)));
        checkStorno.setPreferredSize(new Dimension(
                Math.max((int) (120 * Procedure.fw), checkStorno.getWidth()),
                (int) (55 * Procedure.fh)));
        checkStorno.addActionListener(this);
        // This command makes actionPerformed only recolour the checkbox; storno mode itself is
        // read from isSelected where quantities change.
        checkStorno.setActionCommand("storno");
        txtDok = SwingUtil.createReadOnlyTextField(120, 36, 18, JTextField.CENTER, Color.black, Color.white);
        txtDok.setPreferredSize(new Dimension(Math.max((int) (120 * Procedure.fw), txtDok.getWidth()), (int) (55 * Procedure.fh)));
        // The print action ends up in printPressed(aControl, aName, aReport), which saves and
        // prints the receipt.
        dugmeStampa = createButton(new IzvStampaPodatakaAction(this, "Štampa", "Stampa", ImageCache.getIconScaled("osnova/stampac1a.gif", 32, 32, true)));
        dugmeStampa.setFont(new java.awt.Font("SansSerif", 1, (int) (18 * Procedure.fw)));
        dugmeStampa.setContentAreaFilled(false);
        dugmeStampa.setPreferredSize(new Dimension(Math.max((int) (150 * Procedure.fw), dugmeStampa.getWidth()), (int) (55 * Procedure.fh)));

        // While selected, every product, receipt or quantity click beeps.
        checkTon = SwingUtil.createJCheckBox(true,
                ImageCache.getIcon("osnova/SoundOn.png"), //icon
                ImageCache.getIcon("osnova/SoundMute.png")); //selectedIcon

        karticeGrupa.setBackground(new Color(102, 153, 255));
        karticeGrupa.setFont(new java.awt.Font("SansSerif", 1, (int) (15 * Procedure.fw)));

        txtUkupno.setForeground(new java.awt.Color(255, 0, 51));
        // The field is replaced here by a new read-only red-on-white field, which is the one the
        // south panel shows.
        txtUkupno = SwingUtil.createReadOnlyTextField(130, 36, 24, JTextField.CENTER, Color.red, Color.white);

        txtUkupno.setPreferredSize(new Dimension(Math.max((int) (250 * Procedure.fw), txtUkupno.getWidth()), (int) (55 * Procedure.fh)));
    }

    /**
     * Opens the user-change frame; onActivate then shows the new user name in the header.
     */
    protected boolean pozoviIzborKorisnika() {
        application.showFrame(new KorisnikIzmjena(application), true);
        return true;
    }

    @Override
    public void onActivate() {
        this.lNaziv.setText("SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        super.onActivate();
    }

    /**
     * Column order must match the row vector built in puniKursor: SIFRA, NAZIV, KOL, MALCEN,
     * KORISNIK.
     */
    public void kreirajKursor() {
        kolone.add("SIFRA");
        kolone.add("NAZIV");
        kolone.add("KOL");
        kolone.add("MALCEN");
        kolone.add("KORISNIK");
        kursorProdato = new CursorTableModel(kolone);
    }

    /**
     * Resolves sifras to sklaid, decides fiscal mode from the warehouse OZNAKA, re-reads the
     * printer location when fiscal, and picks the header/item tables.
     */
    public void pronadjiSkladiste() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        SystemOut.println(("pronadjiSkladiste sklaOznaka!!!!!!!!!!!!!!!!" + sklaOznaka));
        // OZNAKA "F" or empty keeps the configured fiscal option; any other mark, for example "N",
        // makes this window non-fiscal.
        if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) {
            opcKasaFiskal = opcKasaFiskalInit;
        } else {
            opcKasaFiskal = false;
        }
        SystemOut.println(("opcKasaFiskal opcKasaFiskal!!!!!!!!!!!!!!!!" + opcKasaFiskal));
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");

        if (opcKasaFiskal) {
            fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
                    : ((!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)
                    ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\");
        }

        // The option's numeric value chooses per-warehouse tables. With value 1 and sklaid 7 the
        // tables are kasa7 and kasas7; any other value gives kasa and kasas.
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            TABELA = "promet";
            TABELAS = "promets";
        }
    }

    /**
     * Asks PrviSlobodanBrojListener to write the first free DOK for this warehouse, year and
     * VRPROM into txtDok, then copies it into dok (0 when the text is not a number).
     */
    public void pronadjiPrviSlobodanDokument() {
        ArrayList<Object> paramsDok = new ArrayList<>();
        // Parameter order must match the where clause: SKLAID, optional GODINA, then VRPROM.
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(izlaz_kasa);
        PrviSlobodanBrojListener.pronadji(txtDok, TABELA, "DOK",
                " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ",
                paramsDok, "DOK");
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    }

    /**
     * A new empty model with the same columns replaces the receipt instead of deleting rows one by
     * one.
     */
    public void ciscenjeKursora() {
        kursorProdato = new CursorTableModel(kolone);
    }

    /**
     * Clears only the on-screen receipt rows; kursorProdato is left unchanged.
     */
    public void ciscenjePanelaProdato() {
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }

    public void savePressed(Component aControl) {

    }

    @Override
    public void deletePressed(Component aControl) {
    }

    public void printPressed(Component aControl) {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // An empty receipt is detected by the total text, which citajKursor writes as "Ukupno: "
        // plus ukSaldo, so a total of exactly 0.0 also counts as empty.
        if (txtUkupno.getText().equals("Ukupno: 0.0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal!");
        } else {
            // If saving fails, nothing is cleared or printed and the receipt stays on screen.
            if (!upis()) {
                return;
            }
            ciscenjePanelaProdato();
            ciscenjeKursora();
            // Printing reads the saved rows by prometid and uses ukSaldo, which the cleanup above
            // leaves unchanged, so it can run after the cursor is emptied.
            stampaPos(false);
            pronadjiPrviSlobodanDokument();
            txtUkupno.setText("Ukupno: 0.0");
            checkStorno.setEnabled(true);
            // doClick also fires the "storno" action, so the checkbox colour is switched back
            // together with the selection.
            if (checkStorno.isSelected()) {
                checkStorno.doClick();
            }
        }
    }

    @Override
    public void saEkrana() {

    }

    public void naEkran() {

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        return true;
    }

    @Override
    public boolean citanje() {

        return true;
    }

    /**
     * Saves the receipt: inserts one header into TABELA, reads back its ID into prometid, then
     * inserts one item per non-zero cursor row into TABELAS. The returned value comes from the
     * last item insert, or true when every row was skipped.
     */
    public boolean upis() {
        boolean result = false;
// UPIS U TABELU PROMET
        Date vreme = new Date();
        // Only the hour and minute of saving are stored; the date comes from datum_kasa.
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();
        // Conditions and values together form the header row. The same conditions are used again
        // below to find the new row's ID.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        // DPO falls back to 01.01.0001 when no date was given; DPOR and VALUTA take datum_kasa as
        // it is.
        dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
        dodajUpis("DPOR", datum_kasa);
        dodajUpis("VALUTA", datum_kasa);
        dodajUpis("KOMTID", komtid);
        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);
        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);
        result = insertTab(TABELA);
        if (!result) {
            return false;
        }
// FILTER SELEKTOVANE PROMETA KOJI JE UPISAN U TABELU PROMET
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // The header ID is not returned by the insert, so it is looked up by warehouse, year,
        // VRPROM, DOK and PRSID.
        CursorTableModel rs = findCol(TABELA, "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        prometid = (result ? rs.getIntAtCol("ID") : 0);
        // Item numbers count only written rows, because skipped zero-quantity rows do not reach
        // rbr++.
        int rbr = 1;
        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            // Uses the cursor's price before malcen is replaced by the price-list value below, so
            // the VAT and margin figures rest on the price shown on the receipt.
            ukupno = kol * malcen;

// preskace artikle sa kolicinom 0
            if (kol == 0.0) {
                continue;
            }
// nalaz NOMENID i PDV
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraArtikla);
            rs = readTab("nomen");
            nomenid = rs.getIntAtCol("ID");
            porezid = rs.getIntAtCol("POREZID");
            dodajUslov("ID", porezid);
            // VAT percentage from the product's tax row; it becomes 0 when the company option
            // Procedure.pred_pdv is off.
            pdv = readTab("porez").getDoubleAtCol("PROCENAT");
            if (Procedure.pred_pdv) {
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    // For M and Q warehouses VAT is contained in the amount: 117 at 17% gives
                    // 117*17/117 = 17.0. Other warehouses take VAT on top of ukupno minus
                    // iznosrab: 100 at 17% gives 17.0.
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100.), 4);
                    SystemOut.println(("IZPDV ... " + izpdv));
                } else {
                    izpdv = NumberUtil.round((ukupno - iznosrab) * pdv / 100., 4);
                }
            } else {
                izpdv = 0.0;
                pdv = 0.0;
            }
// nalaz malcen sa cenovnika       
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
            nabcen = Procedure.pom_nabavna_cena;
            malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);
            // Without a purchase price, the sale price per unit stands in. For example kol 2,
            // ukupno 10, nabcen 3 gives nabiznos 6, iznrazd 4 and razcen 40.0; with nabcen 0 the
            // margin is 0.
            if (!("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
                if (nabcen == 0.0) {
                    nabcen = NumberUtil.round(ukupno / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = malcen != 0.0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0.0;
                razcen = malcen != 0.0 ? NumberUtil.round((iznrazd * 100.) / ukupno, 2) : 0.0;
                SystemOut.println(("MALPROM-update2-M: nabiznos ... " + nabiznos));
            } else {
                // M and Q warehouses take VAT out too. For example kol 1, ukupno 117, izpdv 17,
                // nabcen 80 gives iznrazd 20 and razcen 17.09.
                if (nabcen == 0.0) {
                    nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = malcen != 0.0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0.0;
                razcen = malcen != 0.0 ? NumberUtil.round((iznrazd * 100.) / ukupno, 2) : 0.0;
                SystemOut.println(("MALPROM-update1-M: nabiznos ... " + nabiznos));
            }

// UPIS STAVKE
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            // PROMETID and RBR identify the item row; IZNMALD is the rounded price-list price
            // times the quantity.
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
            // Each insert overwrites result, so only the last row's outcome reaches the caller.
            result = insertTab(TABELAS);
            rbr++;
        }
        return result;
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

    public boolean citanjeTab2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranTab2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onClose() {
        // The timer exists only in fiscal mode, so the check avoids stopping a timer that was
        // never created.
        if (timer != null && txtUkupno != null) {
            ukSaldo = 0.0;
            timer.stop();
        }
        // Deletes this computer's kontrola rows for this warehouse and VRPROM where DOK is not 0.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

    /**
     * Prints the saved receipt (prometid) on the plain POS printer with the warehouse name and the
     * save time. sklaid is re-read from sifras first.
     */
    public void stampaPosNefiskalna(boolean pozivSaFiskalne) {
        SystemOut.println("--------stampaPos*****-->>>>");
        SystemOut.println("--------stampaPos");
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
// USLOVI ZA PROMET  
        ArrayList<Object> params = new ArrayList<>();
        // The single placeholder is P.ID; joins add product, customer, tax, place, warehouse and
        // pos_tekst data to every item row.
        params.add(new Integer(prometid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,"
                + "K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                + "(ME.NAZIV)MESTO,P.OPIS, P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,"
                + "PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                + " FROM  " + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                + " where P.ID = ? "
                + " order BY PS.RBR ";

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        if (data.getRowCount() > 0) {
            // Nothing is printed when the header has no rows; the flag marks M warehouses.
            Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true),
                    kasa_sat, kasa_min);
        }
        if (pozivSaFiskalne) {
            return;
        }

    }

    /**
     * Sends the saved receipt to the fiscal printer, or only to the POS printer when the window is
     * non-fiscal. Non-M warehouses need a customer with a 13-character IDENTBROJ, a place and an
     * address. A payment or document dialog supplies the amounts, and a failed fiscal call closes
     * the window.
     */
    public void stampaPos(boolean sDugmeta) {
        // With both options on, a POS copy is printed before the fiscal receipt.
        if (opcKasaFiskal && Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
            stampaPosNefiskalna(true);
        }
        if (!opcKasaFiskal) {
            stampaPosNefiskalna(false);
            return;
        }
        SystemOut.println("--------stampaPos**rabat_cena***-->>>>" + Opcije.rabat_cena);
        SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);
        // A zero total never reaches the fiscal printer; printing stops here.
        if (ukSaldo == 0.0) {//ne pozivati Fisk stampac
            return;
        }
        if (!"M".equalsIgnoreCase(vrsta_skla)) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // Any missing customer detail shows a message and returns before any dialog, so the
            // receipt stays saved but is not fiscalised.
            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                return;
            }
            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                return;
            }
        }

        double fiskGotovina = 0.0,
                fiskVirman = 0.0,
                fiskCek = 0.0,
                fiskKartica = 0.0;
        // brojRacunaFisk stays 1 unless the document dialog chooses another number.
        int brojRacuna = dok,
                brojRacunaFisk = 1;
        boolean stampaj = false;
        if (opcKasaFiskal) {
            // A positive total asks how it is paid, split into four amounts (indexes 1 to 4). A
            // negative total is a storno and asks which fiscal document it refers to.
            if (ukSaldo > 0.0) {
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,
                        g_r.equalsIgnoreCase("G") ? ukSaldo : 0.0,
                        !g_r.equalsIgnoreCase("G") ? ukSaldo : 0.0,
                        vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()) {
                    stampaj = true;
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                } else {
                    // Only version "S" returns on cancel; for others stampaj stays false, so the
                    // query still runs but nothing is sent.
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        return;
                    }
                }
            } else {
                brojRacunaFisk = 1;
                IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G"), vrsta_skla.equalsIgnoreCase("M"));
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

        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // With summing on, rows are grouped per product code. For M warehouses without rabat_cena
        // the price is net of discount: IZNMALD 20, IZNOSRAB 2, KOL 2 gives MALCEN 9.00.
        String select = sumiraj_artikle
                ? ("M".equalsIgnoreCase(vrsta_skla)
                ? "SUM(PS.KOL)KOL,"
                + (!Opcije.rabat_cena
                ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
                : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")
                + ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB") : ("M".equalsIgnoreCase(vrsta_skla)
                ? "PS.KOL,"
                + (!Opcije.rabat_cena
                ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
                : "ROUND(PS.MALCEN,2)MALCEN,")
                + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");

        // Summing needs GROUP BY on N.SIFRA; otherwise rows keep their item order.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
// USLOVI ZA PROMET   
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(prometid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                + select + ","
                + "P.VALUTA,"
                + "PS.RABVEL,"
                + "POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.OPIS1,"
                + "(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,"
                + "PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                + " FROM " + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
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
            // Version "S" uses naStampacFiskSrb; every other version uses naStampacFisk, with the
            // same arguments.
            if (!(Opcije.verzija.equalsIgnoreCase("S")
                    ? Procedure.naStampacFiskSrb(
                            ukSaldo, //aUkupno
                            data,//aKursor,
                            brojRacuna,//aBrojRacuna,
                            brojRacunaFisk,//aBrojRacunaPos,
                            fiskGotovina,//iznos gotovina
                            fiskVirman,//iznos virman
                            fiskCek,//iznos ček
                            fiskKartica,//iznos kartica
                            sifras,
                            params,
                            "M".equalsIgnoreCase(vrsta_skla),
                            sklaid
                    )
                    : Procedure.naStampacFisk(
                            ukSaldo, //aUkupno
                            data,//aKursor,
                            brojRacuna,//aBrojRacuna,
                            brojRacunaFisk,//aBrojRacunaPos,
                            fiskGotovina,//iznos gotovina
                            fiskVirman,//iznos virman
                            fiskCek,//iznos ček
                            fiskKartica,//iznos kartica
                            sifras,
                            params,
                            "M".equalsIgnoreCase(vrsta_skla),
                            sklaid
                    ))) {
                // A false result means the printer did not accept the receipt: the total is reset
                // and the window closes.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                ukSaldo = 0.0;
                this.dispose();
                return;
            } else {
                ukSaldo = 0.0;
            }
        }
    }

    /**
     * Rebuilds the receipt panel and ukSaldo from kursorProdato, last row first, so the newest
     * item is on top. Zero-quantity rows are skipped. The last clicked product gets the
     * highlighted quantity button and, unless aBrisanje is true, is sent to the customer display.
     */
    public void citajKursor(boolean aBrisanje) {
        ciscenjePanelaProdato();
        ukSaldo = 0.0;
        String nomenDisplej = "";
        double cijenaDisplej = 0;
        double kolicinaDisplej = 0;
        prodatoRow = 0;
        // Reverse order puts the most recently added rows at the top of the panel.
        for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
// preskace artikle sa kolicinom 0
            if (kol == 0.0) {
                continue;
            }
            // The product button must come first, because it creates the panelProdatoRow that the
            // quantity button is added to.
            postavljanjeDugmetaArtikal();
            if (sifraArtikla != kliknutiArtikalSifra) {
                postavljanjeDugmetaKolicina();
            } else {
                postavljanjeDugmetaKolicinaTrenutna();
                //PRIKAZ SAMO ZA SADA KLIKNUTI ARTIKAL
                if (!aBrisanje) {
                    nomenDisplej = nomenNaziv;
                    // Gives the unit price rounded to 2 decimals; the display total is then
                    // quantity times that rounded price.
                    cijenaDisplej = NumberUtil.round((kol * malcen) / kol, 2);
                    kolicinaDisplej = kol;
                    Procedure.naDisplej(
                            nomenDisplej, //aNomenNaziv
                            kolicinaDisplej, //aKolicina
                            (cijenaDisplej), //aCijena
                            NumberUtil.round(kolicinaDisplej * cijenaDisplej, 2), //aUkupno
                            sklaid, fisk_galeb, opcFiskalPutanja); //aSklaid, aFiskalna, aPutanja                
                }
                pozicijaScrollRow = prodatoRow;
            }
            // Rounding after each addition keeps the total at 2 decimals: 1.005 plus 2 gives 3.01
            // after rounding.
            ukSaldo = NumberUtil.round(ukSaldo + (kol * malcen), 2);

        }
        txtUkupno.setText("Ukupno: " + ukSaldo);
// skrola do reda trenutno kliknutog artikla
        if (kursorProdato.getRowCount() > 9) {
            // With more than 9 rows the panel scrolls so the clicked row is visible, using the
            // first row component's height plus 2 pixels per row.
            scrollVertically(jPanelProdato,
                    pozicijaScrollRow * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2),
                    (pozicijaScrollRow + 1) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2)
            );
        }
        // Storno mode can only change while the receipt is empty, so one receipt never mixes sales
        // and returns.
        checkStorno.setEnabled(kursorProdato.getRowCount() == 0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String akcijaDugmeta = null;
        akcijaDugmeta = e.getActionCommand();
        // The storno checkbox only swaps its text colour between bojaLabela and red; no other
        // state changes.
        if (akcijaDugmeta.startsWith("storno")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).getForeground().equals(bojaLabela) ? Color.RED : bojaLabela);
            return;
        }
        // SVAKI NOVI KLIK FARBAJ DUGME KOJE SI UPRAVO KLIKNUO
        if (zadnjeKliknuto != null) {
            // Undoes the old highlight: red (a clicked receipt button) goes back to black,
            // anything else (an orange product tile) back to white.
            zadnjeKliknuto.setForeground(zadnjeKliknuto.getForeground().equals(Color.RED) ? Color.BLACK : Color.WHITE);
        }
        ((JButton) e.getSource()).setForeground(((JButton) e.getSource()).getForeground().equals(Color.BLACK) ? Color.RED : Color.ORANGE);
        // New highlight: black receipt buttons turn red and white product tiles turn orange.
        zadnjeKliknuto = (JButton) e.getSource();
        if (akcijaDugmeta.startsWith("artikal")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            // The code after "artikal;" must parse as an int, or Integer.valueOf throws.
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            kliknutiArtikalSifra = sifraArtikla;
// uzmi porezid i pdv
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraArtikla);
            // Loads the product ID, name and tax; the tax percentage is only kept in pdv here,
            // since upis reads it again.
            CursorTableModel rs = readTab("nomen");
            nomenid = rs.getIntAtCol("ID");
            nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = rs.getIntAtCol("POREZID");
            dodajUslov("ID", porezid);
            rs = readTab("porez");
            pdv = rs.getDoubleAtCol("PROCENAT");

// uzmi malcen
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            // Price for this warehouse, year and product, rounded to 2 decimals in fiscal mode and
            // 3 otherwise.
            CursorTableModel cenovnik = readTab("cenovnik");
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), opcKasaFiskal ? 2 : 3);

// ako ARTIKAL u kursoru povecaj mu kolicinu, u suprotnom dodaj u kursor
            if (!provjeriKursor()) {
                // provjeriKursor changes the quantity when the code is already on the receipt;
                // only a new code adds a row.
                puniKursor();
            }
// citaj kursor
            citajKursor(false);
            // citajKursor(false) also sends the clicked product to the customer display.
            jPanelProdato.repaint();
            karticaProdato.repaint();
        }
        if (akcijaDugmeta.startsWith("prodato")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "");
            // A click on a receipt row's product button takes one unit back.
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // Moves the quantity one step towards zero: normally 3 becomes 2, in storno
                    // mode -3 becomes -2. A row that reaches 0 is removed.
                    kursorProdato.setValueAt(kolicinaArtikalProdato - (checkStorno.isSelected() ? -1 : 1), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0.0) {
                        kursorProdato.removeRow(i);
                    }
                }
            }
// citaj kursor
            citajKursor(true);
            // An emptied receipt allows storno mode to be switched again.
            if (kursorProdato.getRowCount() == 0) {
                checkStorno.setEnabled(true);
            }
            jPanelProdato.repaint();
            karticaProdato.repaint();
        }
        if (akcijaDugmeta.startsWith("kolicina")) {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            // Quantity dialog for one receipt row, told whether storno mode is on; cancelling
            // returns without changes.
            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            if (id.execute()) {
                kol = id.izabraniIznos();
                if (checkTon.isSelected()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                    int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                    if (sifraArtiklaKlik == sifraArtikalProdato) {
                        // Sets the absolute quantity instead of adding to it; a quantity of 0
                        // keeps the row in the cursor, but citajKursor hides it and upis skips it.
                        kursorProdato.setValueAt(kol, i, "KOL");
                        kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    }
                }
// citaj kursor
                citajKursor(false);
            } else {
                return;
            }
        }
    }

    /**
     * Starts a new receipt row from the shared fields sifraArtikla and nomenNaziv: a product
     * button whose click ("prodato;" plus the code) takes one unit back, followed by a spacer. The
     * grid is kept at 14 rows at least.
     */
    public void postavljanjeDugmetaArtikal() {
//-------PANEL ZA KANVAS         
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn = SwingUtil.createButton(
                "art_" + sifraArtikla,
                nomenNaziv,
                buttonIcon,//Icon dugmeta 
                this,
                "prodato;" + sifraArtikla,
                new Color(0, 0, 0),
                new Color(184, 227, 255),
                9, 0//iconMargin,textMargin
                , true);
        panelProdatoRow = createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(btn);//DUGME ARTIKAL
        // Rows are 14 while fewer than 14 rows exist, else the count plus one; with 20 rows
        // present the grid gets 21, leaving room for the row added next.
        panelProdatoRow.add(createFlowPane());

//********* LAYOUT ZA PANEL ZA KANVAS
// najmanje 14 redova
        jPanelProdato.setLayout(new GridLayout(
                jPanelProdato.getComponentCount() < 14
                ? 14
                : jPanelProdato.getComponentCount() + 1, 1));
        // UBACI RED U FORM        
        jPanelProdato.add(panelProdatoRow);

    }

    /**
     * Adds the plain quantity button, showing kol, to the row just started; its click opens the
     * quantity dialog.
     */
    public void postavljanjeDugmetaKolicina() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn = SwingUtil.createButton(
                "kol_" + sifraArtikla,
                "" + kol,
                buttonIcon,//Icon dugmeta 
                this,
                "kolicina;" + sifraArtikla,
                new Color(0, 0, 0),
                new Color(184, 227, 255),
                9, 0//iconMargin,textMargin
                , true);
        panelProdatoRow.add(btn);//DUGME KOLICINA
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * Same as postavljanjeDugmetaKolicina but with the highlighted image for the last clicked
     * product; it also records the row index for scrolling.
     */
    public void postavljanjeDugmetaKolicinaTrenutna() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn = SwingUtil.createButton(
                "kol_" + sifraArtikla,
                "" + kol,
                buttonIcon,//Icon dugmeta 
                this,
                "kolicina;" + sifraArtikla,
                new Color(0, 0, 0),
                new Color(184, 227, 255),
                9, 0//iconMargin,textMargin
                , true);
        panelProdatoRow.add(btn);//DUGME KOLICINA
        jPanelProdato.add(panelProdatoRow);
        // The row was just added last, so its index is the component count minus one.
        prodatoRow = jPanelProdato.getComponentCount() - 1;
    }

    /**
     * Looks for sifraArtikla on the receipt and changes that row's quantity by one: +1 normally,
     * -1 in storno mode. It returns true when a row was found.
     */
    public boolean provjeriKursor() {
        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorProdato.setValueAt(kolicinaArtikalProdato + (checkStorno.isSelected() ? -1 : 1), i, "KOL");
                kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                // Product codes are unique on the receipt, so the first match is the only one.
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a new receipt row with quantity 1, or -1 in storno mode, using nomenNaziv and malcen
     * set just before by actionPerformed.
     */
    public void puniKursor() {
        kol = checkStorno.isSelected() ? -1 : 1;
        red = new Vector<>();
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        // Values follow the column order set in kreirajKursor.
        kursorProdato.addRow(red);
    }

    /**
     * Right side: one tab holding the scrollable receipt panel that citajKursor fills.
     */
    protected void layoutComponentsEast(Container container) {
        jPanelProdato = new JPanel();
        karticaProdato.addTab("          Prikaz prodatog            ", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
        karticaProdato.setPreferredSize(new Dimension(
                Math.max((int) (280 * Procedure.fw), karticaProdato.getWidth()),
                (int) (440 * Procedure.fh)));
        jPanelProdato.setBackground(new Color(184, 227, 255));
        karticaProdato.setFont(new java.awt.Font("SansSerif", 1, (int) (12 * Procedure.fw)));
        // Clicks on receipt buttons are not blocked by input verification on the focused field.
        karticaProdato.setVerifyInputWhenFocusTarget(false);
        container.add(karticaProdato);
    }

    protected void layoutComponentsNorth(Container container) {

    }

    /**
     * Bottom bar: storno checkbox, logout, sound toggle, print button, document number and receipt
     * total.
     */
    protected void layoutComponentsSouth(Container container) {
        JPanel content = createGridPane(1, 0);

        JPanel Prikazkupljenog = createFlowPane();

        Prikazkupljenog.add(checkStorno);
        Prikazkupljenog.add(SwingUtil.createJLabel("", 5));

        // Logout opens the user-change frame; the receipt stays open and later rows record the new
        // user through Procedure.sifra_korisnika.
        Prikazkupljenog.add(SwingUtil.createButton("Odjava", "Odjava", ImageCache.getIconScaled("osnova/korisnici_odjava.gif", 32, 32, true), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pozoviIzborKorisnika();

            }
        }, "Odjava", bojaNatpisaDugmeta, Color.black, 18, 4, false));

        Prikazkupljenog.add(SwingUtil.createJLabel("", 10));
        Prikazkupljenog.add(checkTon);
        Prikazkupljenog.add(SwingUtil.createJLabel("Ton", 20, 18));
        Prikazkupljenog.add(SwingUtil.createJLabel("", 10));
        Prikazkupljenog.add(dugmeStampa);
        Prikazkupljenog.add(SwingUtil.createJLabel("Račun:", 65, 18));
        Prikazkupljenog.add(txtDok);
        Prikazkupljenog.add(SwingUtil.createJLabel("", 40));
        Prikazkupljenog.add(txtUkupno);//SUMA

        content.add(Prikazkupljenog);
        container.add(content);
    }

    /**
     * Left side: the product tabs filled by onShow.
     */
    protected void layoutComponentsWest(Container container) {
        JPanel content = createGridPane(1, 1, true);
        content.add(karticeGrupa);//PRODAJA ARTIKALA
        container.add(content);
    }

}
