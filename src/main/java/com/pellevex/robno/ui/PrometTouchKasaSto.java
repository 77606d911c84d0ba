/*
 * Runs a touch-screen till in a Swing frame with three parts: tabs of product buttons, fifty
 * numbered buttons that each map to an open predrac document with VRPROM 'RZ' and DOK equal to the
 * button's number, and a list of the selected document's order lines. A click on a product, order
 * line or quantity button edits the in-memory kursorProdato, redraws the list through citajKursor
 * and saves the whole order to predrac/predracs through upisPredrac. Printing goes through
 * printPressed: upis turns the selected order into a promet/promets document and removes the
 * booked predracs lines, then the document is printed on a POS or fiscal printer, optionally
 * followed by an A4 invoice. Fields such as sklaid, dok, sto_dokument, predracid, TABELA/TABELAS
 * and ukSaldo carry state between these steps. pronadjiSkladiste must set sklaid before the
 * warehouse-scoped queries run. On a fiscal till a Swing timer also polls the printer folder for
 * error files.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.basetools.ui.ServisFrame;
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
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public class PrometTouchKasaSto extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Line value kol * malcen of the row upisPredrac is currently writing; that method also uses
     * it as the base for the VAT and margin figures.
     */
    private double ukupno;
    /**
     * sklaid is the skla row ID looked up by company code and warehouse SIFRA (0 when no row
     * matches); komtid and sifrak hold the customer chosen for a non-cash bill in printPressed.
     */
    private int sklaid, komtid, sifrak;
    /**
     * First free promet DOK found by upis; printPressed reuses it as the invoice number for the A4
     * print.
     */
    private int malpromBrDok;
    private String komtNaziv;
    /**
     * True for a cash bill; upis books VRPROM "GR" and G_R "G" when true, and "IZ"/"R" when false.
     */
    private boolean gotovina;
    /**
     * Set from the F8 customer dialog; upis adds the bill total to saldoKupca, writes the customer
     * rows and then resets both fields to zero.
     */
    private int kupacID;
    private double saldoKupca;
    private int godina;
    private boolean kasaKupac;
    /**
     * Option value read with KASA_KUPAC; the F8 binding is only installed when the option is on
     * and this value equals 5.
     */
    private double kasaKupacKredit;
//pomocne
    boolean stampaj;
    JPanel panelSpisakStolova, panelKartica;
    private static final String VRSTA_SKLADISTA_Q = "Q";
    private JButton dugmeStampa, dugmeNarudzba;
    private JTabbedPane karticaSto, karticaProdato, karticeGrupa;
    private JTextField txtDok, txtDokPredrac, txtRbr, txtUkupno;
    //KOlone tabela za kursore
    int sifraArtikla = 0;
    int sto_dokument = 0;
    int sto_dokument_stari = 0;
    String nomenNaziv = "";
    double kol = 0.0;
    int nomenid = 0;
    double malcen = 0.0;
    int artikalProdatoKolicina = 0;
    /**
     * Button pressed most recently; the next click uses it to restore that numbered button's free
     * or occupied colour before highlighting the new one.
     */
    private JButton zadnjeKliknuto;
    /**
     * In-memory order lines of the current numbered document, with columns DOK, SIFRA, NAZIV, KOL,
     * MALCEN, KORISNIK; the row vectors built in puniKursor and in the stolovi handler must add
     * values in this same order.
     */
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<Object>();
    Vector<String> kolone = null;
    //Paneli za prodati artikli
    private JPanel jPanelProdato, pnlStolovi, panelProdatoRow;
    /**
     * prodatoRow is the component index of the row panel for the last clicked product in
     * jPanelProdato; citajKursor copies it to pozicijaScrollRow to scroll that row into view.
     */
    private int prodatoRow = 0;
    private int pozicijaScrollRow = 0;
    //Opcije
    private int smjena_kasa;
    private int sifras;
    private String vrsta_skla;
    private String naziv_skla;
    private String g_r;
    private String izlaz_kasa;
    private String predrac_vrprom;
    /**
     * Document number being saved or booked; product, quantity and line clicks copy sto_dokument
     * into it before upisPredrac, and upis reads the predrac with this DOK.
     */
    private int dok;
    private int kasa_sat, kasa_min;
    private Date datum_kasa;
    private double velcen, rabvel, iznosrab;
    private double pdv, izpdv;
    /**
     * ID of the predrac header of the selected numbered document; set by upisPredrac and by the
     * stolovi handler, and used to delete or print its lines.
     */
    private int prsid, prometid, predracid;
    private int porezid;
    private double nabcen, nabiznos, razcen, iznrazd;
    boolean fisk_galeb;
    String opcFiskalPutanja;
    boolean stampano;
    protected Application application;
    /**
     * Created only on a fiscal till in initComponents; fires traziGresku every 50 ms until onClose
     * stops it.
     */
    Timer timer;
    /**
     * opcKasaFiskalInit keeps the raw FISKALNA_KASA setting, while opcKasaFiskal is the effective
     * value after pronadjiSkladiste has checked the warehouse OZNAKA.
     */
    boolean opcKasaFiskal, opcKasaFiskalInit;
    int korisnik;
    boolean storno;
    private JCheckBox checkStorno, checkTon;
    /**
     * Header and line table names used by the shared save and print code; pronadjiSkladiste picks
     * kasa/promet tables, and the click and print handlers switch them to predrac/predracs or
     * promet/promets just before the call that needs them.
     */
    private String TABELA, TABELAS;
    /**
     * Rounded total of kursorProdato, rebuilt by citajKursor; stampaPos does nothing when it is
     * zero, opens the payment dialog when positive and the document choice dialog when negative.
     */
    private double ukSaldo;
    /**
     * SIFRA of the product clicked last; citajKursor draws that row's quantity with the
     * highlighted icon and sends it to the customer display.
     */
    int kliknutiArtikalSifra;
    private ImageIcon defaultIcon;
    private ImageIcon defaultIconStolovi;

    public PrometTouchKasaSto(Application aApp, int aSifraSkladista, String aNazivSkladista, String aVrstaSkladista, int aSmjena, Date aDatum) {
        super(aApp);
        ukupno = 0;
        sklaid = 0;
        komtid = 0;
        sifrak = 0;
        komtNaziv = "";
        gotovina = true;
        kupacID = 0;
        saldoKupca = 0.00;
        godina = 0;
        kasaKupac = false; // true ako je ukljucena, false ako nije
        kasaKupacKredit = 0.00;
//pomocne
        stampaj = false;
        g_r = "G";
        izlaz_kasa = "GR";
        predrac_vrprom = "RZ";
        dok = 0;
        kasa_sat = 0;
        kasa_min = 0;
        datum_kasa = null;
        velcen = 0.00;
        rabvel = 0.00;
        iznosrab = 0.00;
        pdv = 0.00;
        izpdv = 0.00;
        prsid = 0;
        prometid = 0;
        predracid = 0;
        porezid = 0;
        nabcen = 0.00;
        nabiznos = 0.00;
        razcen = 0.00;
        iznrazd = 0.00;
        fisk_galeb = false;
        // Keeps a path that was already assigned to the field before this point, otherwise starts
        // from an empty string.
        opcFiskalPutanja = opcFiskalPutanja != null ? opcFiskalPutanja : "";
        stampano = false;
        application = null;
        opcKasaFiskal = false;
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        korisnik = 0;
        storno = false;
        TABELA = "predrac";
        TABELAS = "predracs ";
        ukSaldo = 0.0;
        kliknutiArtikalSifra = 0;
        defaultIconStolovi = null;
        lNaziv.setText("SMJENA: " + aSmjena + " - " + Util.formatDate(aDatum) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        application = aApp;
        godina = Procedure.godina_preduzeca;
        setClosable(true);
        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        sifras = aSifraSkladista;
        naziv_skla = aNazivSkladista;
        vrsta_skla = aVrstaSkladista;
        txtDok.setText(String.valueOf(dok));
        pronadjiPrviSlobodanDokument();
        // Sets sklaid, the effective fiscal flag, the window title and TABELA/TABELAS from the
        // warehouse row.
        pronadjiSkladiste();
        setBackground(new java.awt.Color(6, 60, 104));
        //prepoznavanje fiskalnog stampaca
        fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        // The AND keeps pronadjiSkladiste's decision: a warehouse whose OZNAKA is neither "F" nor
        // empty stays non-fiscal even when the option is on.
        opcKasaFiskal = opcKasaFiskal && Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        // Upit o sklaid
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs_skla = findCol("skla", "ID");
        sklaid = !rs_skla.isEmpty() ? rs_skla.getIntAtCol("ID") : 0;
        // opcija KASA SA KUPCEM - na F8 se bira kupac
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        // F8 is registered on the desktop's input and action maps, not on this frame, so onClose
        // removes the "F8" action again.
        if (kasaKupac && kasaKupacKredit == 5) {
            getApplication().getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false), "F8");
            getApplication().getDesktop().getActionMap().put("F8", new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // A confirmed choice stores the customer ID and current balance; a cancelled
                    // dialog clears both, so upis skips the customer update.
                    IzborKupcaTouchSto form = new IzborKupcaTouchSto(application.getMainFrame(), application, sklaid);
                    if (form.execute()) {
                        kupacID = form.izabraniKupacID();
                        saldoKupca = form.izabraniKupacSaldo();
                    } else {
                        kupacID = 0;
                        saldoKupca = 0.0;
                    }
                }
            });
        }
        // Lays out the frame after all fields and options are set; the product and numbered-button
        // tabs are filled later in onShow.
        pack();
    }

    //Prikaz kartice za odredjene artikle
    void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli) {
        // Builds one product tab and clears the cursor it is given. Buttons carry the action
        // command "artikal;" plus the product SIFRA. The grid is padded to 35 cells with empty
        // panels: up to four products keep the layout from createPane; from the fifth on, padding
        // panels are removed before each add, rows become 7 (or (count + 5) / 5 once 35 buttons
        // are in place) in 5 columns, and padding is added back up to 35. Example: 40 products end
        // with (39 + 5) / 5 = 8 rows set before the last add.
        panelKartica = createPane(true);
        panelKartica.setBackground(new java.awt.Color(184, 227, 255));
        panelKartica.setFocusable(false);
        karticeGrupa.addTab(aNazivKartice, SwingUtil.wrapInScrollPane(panelKartica, true, false));
        ImageIcon buttonIcon = null;
        for (int i = 0; i < aCursorArtikli.getRowCount(); i++) {
            String naziv = aCursorArtikli.getStringAtCol(i, "NAZIV");
            int sifraArtikla = aCursorArtikli.getIntAtCol(i, "SIFRA");
        // ubacujemo sliku u button
            Image slikaO = SwingUtil.createImage(aCursorArtikli.getValueAt(i, "PHOTO"), 40, 56, true);
            buttonIcon = slikaO != null ? SwingUtil.createImage(defaultIcon, new ImageIcon(slikaO)) : defaultIcon;
            JButton btn = SwingUtil.createButton(sifraArtikla + "", "<html>" + naziv, buttonIcon, this, "artikal;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255), 9, 10, true);
            // Only JPanel children are padding, because every product is a JButton; removing from
            // the end keeps lower indices stable during the loop.
            if (panelKartica.getComponentCount() > 4) {
                for (int k = panelKartica.getComponentCount() - 1; k >= 0; k--) {
                    if (panelKartica.getComponent(k) instanceof JPanel) {
                        panelKartica.remove(k);
                    }
                }
                panelKartica.setLayout(new GridLayout((panelKartica.getComponentCount() < 35 ? 7 : (panelKartica.getComponentCount() + 5) / 5), 5));
            }
            panelKartica.add(btn);
            if (panelKartica.getComponentCount() > 4) {
                for (int k = panelKartica.getComponentCount(); k < 35; k++) {
                    panelKartica.add(createFlowPane(), k);
                }
            }
        }
        // Clears the caller's cursor rows once its buttons exist, so the same cursor object cannot
        // be reused for its data afterwards.
        aCursorArtikli.getDataVector().clear();
    }

    //Kreiraj karticu sa stolovima
    void kreirajStolove(String aNazivKartice, CursorTableModel aCursorStolovi) {
        // Builds the first numbered-button tab from the DOK column. Each button is coloured by
        // whether a predrac with VRPROM 'RZ', this sklaid and DOK equal to i + 1 exists. The grid
        // logic is the same as in kreirajKarticu but with 25 cells, 5 rows minimum and padding
        // from two buttons on. It finally selects document 1 as the current one.
        panelSpisakStolova = createPane(true);
        panelSpisakStolova.setBackground(new java.awt.Color(184, 227, 255));
        panelSpisakStolova.setFocusable(false);
        karticaSto.addTab(aNazivKartice, SwingUtil.wrapInScrollPane(panelSpisakStolova, true, false));
        karticaSto.setVerifyInputWhenFocusTarget(false);
        karticaSto.setFont(new java.awt.Font("SansSerif", 1, (int) (12.00f * Procedure.fw)));
        for (int i = 0; i < aCursorStolovi.getRowCount(); i++) {
            // The free check uses the loop index plus one and not the row's DOK; onShow fills rows
            // 1 to 50 in order, so both match there.
            boolean slobodno = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + this.sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + (i + 1), null).isEmpty();
            int sifraStola = aCursorStolovi.getIntAtCol(i, "DOK");
            JButton btn = SwingUtil.createButton(sifraStola + "", "<html>" + sifraStola, defaultIconStolovi, this, "stolovi;" + sifraStola, slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26), new Color(184, 227, 255), 14, 10, true);
            if (panelSpisakStolova.getComponentCount() > 4) {
                for (int k = panelSpisakStolova.getComponentCount() - 1; k >= 0; k--) {
                    if (panelSpisakStolova.getComponent(k) instanceof JPanel) {
                        panelSpisakStolova.remove(k);
                    }
                }
                panelSpisakStolova.setLayout(new GridLayout((panelSpisakStolova.getComponentCount() < 25 ? 5 : (panelSpisakStolova.getComponentCount() + 5) / 5), 5));
            }
            panelSpisakStolova.add(btn);
            if (panelSpisakStolova.getComponentCount() > 1) {
                for (int k = panelSpisakStolova.getComponentCount(); k < 25; k++) {
                    panelSpisakStolova.add(createFlowPane(), k);
                }
            }
        }
        // Makes document 1 the target of product clicks until a numbered button is pressed.
        sto_dokument_stari = 1;
        sto_dokument = 1;
        aCursorStolovi.getDataVector().clear();
    }

    /**
     * Code to execute When FORM shows
     */
    @Override
    public void onShow() {
        // Icons must be loaded before any kreirajKarticu or kreirajStolove call, because both fall
        // back to them for buttons without an image.
        defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 130, 60, true);
        defaultIconStolovi = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 50, 60, true);
        ArrayList<Object> params = new ArrayList<>();
        String sqlArtikli = null;
        CursorTableModel artikliKursor = null;
        //Prikaz artikala koji su najvise prodavani
        params.add(new Integer(sklaid));
        // izbor podataka o artiklima najcesce prvlaceni
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // Most-sold tab: counts GR sale lines per product in TABELAS for this warehouse, skips
        // REDOSLEDTOUCH -1, and keeps the top 35, which exactly fills the 35-cell grid.
        sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE,N.PHOTO "
                + "  FROM " + TABELAS + " PS "
                + " LEFT OUTER JOIN " + TABELA + " P ON P.ID=PS.PROMETID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                + " WHERE VRPROM='GR' AND SKLAID=? AND REDOSLEDTOUCH <> -1  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";
        artikliKursor = DataCollector.vratiKursorZa(sqlArtikli, params);
        kreirajKarticu("NAJČEŠĆI", artikliKursor);
        //Prikaz grupa artikala po redoslijedu, a ako ga nema onda najprodavanijih
        String prikaziGrupe = "SELECT "
                + "G.ID GRUPAID, "
                + "G.NAZIV "
                + "FROM "
                + " grupa AS G "
                + " WHERE REDOSLEDTOUCH>0 "
                + "ORDER BY REDOSLEDTOUCH ";
        CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);
        // No group with a positive REDOSLEDTOUCH: falls back to the eight groups that appear most
        // often on GR lines in promets, skipping group 0 and REDOSLEDTOUCH -1.
        if (cursorGrupe.getRowCount() == 0) {
            prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV, COUNT(GRUPAID) PONAVLJANJE FROM promets PS  "
                    + "LEFT OUTER JOIN promet P ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                    + "WHERE VRPROM='GR' AND SKLAID=?  "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " GROUP BY GRUPAID  HAVING GRUPAID <> 0 AND REDOSLEDTOUCH <> -1 ORDER BY PONAVLJANJE DESC LIMIT 8";
            cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, params);
        }

        String izabraneGrupe = "";
        if (cursorGrupe.getRowCount() > 0) {
            for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
                // Example: with params [7, godina] and group 12 the query runs with [12, 7,
                // godina], matching N.GRUPAID=?, SKLAID=? and C.GODINA=? in that order; remove(0)
                // then restores [7, godina].
                params.add(0, new Integer(cursorGrupe.getIntAtCol(i, "GRUPAID")));
                // Collects the shown group IDs as a comma list, such as "12,15", to exclude them
                // from the OSTALO tab.
                izabraneGrupe += (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "GRUPAID");
                sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO "
                        + "  FROM nomen AS N "
                        + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID "
                        + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                        + "WHERE N.GRUPAID=? AND  SKLAID=?  "
                        + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                        + "ORDER BY N.NAZIV";
                artikliKursor = DataCollector.vratiKursorZa(sqlArtikli, params);
                kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), artikliKursor);
                params.remove(0);
            }
        }
        //Prikaz za ostale artikle
        sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO "
                + "  FROM nomen AS N "
                + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID "
                + "LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
                + "WHERE  SKLAID=?  "
                + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                + (izabraneGrupe.length() > 0 ? " AND N.GRUPAID NOT IN(" + izabraneGrupe + ") AND G.REDOSLEDTOUCH <> -1  " : "")
                + "ORDER BY N.NAZIV";

        artikliKursor = DataCollector.vratiKursorZa(sqlArtikli, params);
        kreirajKarticu("OSTALO", artikliKursor);
        //Prikaz kartice s brojkom stolova
        Vector<String> paramsK = new Vector<>();
        paramsK.add("DOK");
        CursorTableModel rs_stolovi = new CursorTableModel(paramsK);
        // Fixed numbering: documents 1 to 50 each get a button whether or not a predrac exists for
        // them.
        for (int i = 0; i < 50; i++) {
            Vector<Object> row = new Vector<Object>();
            row.add(i + 1);
            rs_stolovi.addRow(row);
        }
        kreirajStolove("          Aktivni stolovi            ", rs_stolovi);
        pack();
        txtUkupno.setText("Ukupno: " + 0.0);
        // The sales cursor and the first free bill number are set up only after the tabs exist, so
        // citajKursor and printPressed find their components.
        kreirajKursor();
        pronadjiPrviSlobodanDokument();
    }

    // POGLEDA DA LI POSTOJI NEKA GRESKA I AKO POSTOJI JAVLJA U PORUKU I PREBACUJE U POSEBAN FOLDER GRESKE
    private void traziGresku() {
        // Called by the timer every 50 ms. Each .err file in the printer folder (FROM_FP/ below it
        // for fisk_galeb) is shown to the user, copied into the greske folder under a time-based
        // name, and deleted only if the copy succeeded, so a failed copy leaves the file to be
        // reported again.
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
// confirms that the name is a real directory
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    // The timer stops while the modal message is open, so its ticks do not show
                    // the same file again before the user closes it.
                    timer.stop();
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    timer.start();
                    Date datumw = new Date();
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/" + "Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber((datumw.getMinutes() + 1), "00") + NumberUtil.formatNumber((datumw.getSeconds() + 1), "00") + ".err";
                    File fileGreske = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
                    if (!fileGreske.exists()) {
                        fileGreske.mkdir();
                    }
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    protected void initComponents() {
        // On a fiscal till this reads the printer type and folder, clears old .ok/.err answers,
        // makes sure the greske folder exists, sends a beep and starts the error timer; it then
        // creates the tabs, text fields, storno and sound check boxes and the two print buttons.
        fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this warehouse and computer overrides the option: STAMPAC "GA"
            // sets fisk_galeb, and LOCATION gives the folder; without a row the option description
            // is used, and when that is empty the hard-coded folder.
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : ((!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\"));
// fiskalna --> proveruje da li postoji fajl
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {
                // briše prethodne slučajno ostale .ok i .err datoteke
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        // Leftover answer files are removed at start so traziGresku only reports
                        // errors from this session.
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }
            // folder za greske fiskalnog stampaca
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
            // fisk_galeb printers take requests in the TO_FP/ subfolder, others in the base
            // folder.
            Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);
            // periodicna provjera gresaka fiskalnog stampaca
            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        karticeGrupa = new JTabbedPane();
        Dimension tblKarticaGrupe = karticeGrupa.getPreferredSize();
        karticeGrupa.setPreferredSize(new Dimension(Math.max((int) (690d * Procedure.fw), tblKarticaGrupe.width), (int) (440d * Procedure.fh)));

        karticaProdato = new JTabbedPane();
        karticaSto = new JTabbedPane();
        txtUkupno = new JTextField();

        checkStorno = SwingUtil.createJCheckBox("Storno");
        checkStorno.setFont(new java.awt.Font("SansSerif", 1, (int) (15.00f * Procedure.fw)));
        checkStorno.setPreferredSize(new Dimension(Math.max((int) (75d * Procedure.fw), checkStorno.getWidth()), (int) (55d * Procedure.fh)));
        // The "storno" command is handled first in actionPerformed, which only toggles the label
        // colour.
        checkStorno.addActionListener(this);
        checkStorno.setActionCommand("storno");

        //Dokument za predracun
        txtDokPredrac = SwingUtil.createReadOnlyTextField(120, 36, (int) (15.00f * Procedure.fw), JTextField.CENTER, Color.black, Color.white);
        //rbr
        txtRbr = SwingUtil.createReadOnlyTextField(120, 36, (int) (15.00f * Procedure.fw), JTextField.CENTER, Color.black, Color.white);
        txtDok = SwingUtil.createReadOnlyTextField(120, 36, (int) (15.00f * Procedure.fw), JTextField.CENTER, Color.black, Color.white);
        txtDok.setPreferredSize(new Dimension(Math.max((int) (75d * Procedure.fw), txtDok.getWidth()), (int) (55d * Procedure.fh)));
        // Both buttons share IzvStampaPodatakaAction; their report names "Stampa" and "narudzba"
        // reach printPressed(Component, String, String) as aReport.
        dugmeStampa = createButton(new IzvStampaPodatakaAction(this, "Štampa", "Stampa", ImageCache.getIconScaled("osnova/stampac1a.gif", 32, 32, true)));
        dugmeStampa.setFont(new java.awt.Font("SansSerif", 1, (int) (15.00f * Procedure.fw)));
        dugmeStampa.setContentAreaFilled(false);
        dugmeStampa.setPreferredSize(new Dimension(Math.max((int) (125d * Procedure.fw), dugmeStampa.getWidth()), (int) (55d * Procedure.fh)));
        dugmeNarudzba = createButton(new IzvStampaPodatakaAction(this, "Narudžba", "narudzba", ImageCache.getIconScaled("osnova/stampac1a.gif", 32, 32, true)));
        dugmeNarudzba.setFont(new java.awt.Font("SansSerif", 1, (int) (15.00f * Procedure.fw)));
        dugmeNarudzba.setContentAreaFilled(false);
        dugmeNarudzba.setPreferredSize(new Dimension(Math.max((int) (140d * Procedure.fw), dugmeNarudzba.getWidth()), (int) (55d * Procedure.fh)));
        checkTon = SwingUtil.createJCheckBox(true, ImageCache.getIcon("osnova/SoundOn.png"), ImageCache.getIcon("osnova/SoundMute.png"));
        karticeGrupa.setBackground(new java.awt.Color(102, 153, 255));
        karticeGrupa.setFont(new java.awt.Font("SansSerif", 1, (int) (15.00f * Procedure.fw)));
        txtUkupno.setForeground(new java.awt.Color(255, 0, 51));
        txtUkupno = SwingUtil.createReadOnlyTextField(130, 36, 24, JTextField.LEFT, Color.red, Color.white);
        txtUkupno.setPreferredSize(new Dimension(Math.max((int) (250d * Procedure.fw), txtUkupno.getWidth()), (int) (55d * Procedure.fh)));
    }

    /**
     * Opens the user login dialog and calls itself again until Procedure.citajKorisnika accepts
     * the chosen user; every refused login adds a nested call. On success the global user code,
     * name and permissions are updated, the info bar and menus refreshed and the header
     * relabelled. It returns true in every path.
     */
    protected boolean pozoviIzborKorisnika() {
        KorisnikDialog id = new KorisnikDialog(application.getMainFrame());
        id.execute();
        if (!Procedure.citajKorisnika(0, id.izabranaVrijednost())) {
            pozoviIzborKorisnika();
        } else {
            Procedure.programPokrenut = false;
            application.getAppInfoBar().refreshInfo();
            Procedure.programPokrenut = true;
            Procedure.sifra_korisnika = Procedure.kor_javna;
            Procedure.naziv_korisnika = Procedure.kor_naziv;
            Procedure.podesiOvlascenje();
            application.refreshToolBarMenuBar();
            lNaziv.setText("SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        }
        return true;
    }

    /**
     * Builds a fresh kursorProdato with the column names listed here; the column order must match
     * the row vectors added elsewhere.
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
        kursorProdato = new CursorTableModel(kolone);
    }

    /**
     * Looks up the warehouse and applies its settings. OZNAKA "F" or empty restores the initial
     * fiscal option; any other value turns fiscal printing off. On a fiscal till the printer
     * folder and type are read as in initComponents. With izlaz_kasa "GR" and
     * TABELE_KASA_UMESTO_PROMET on, the tables are kasa/kasas, suffixed by sklaid when the option
     * value is 1 (sklaid 7 gives kasa7 and kasas7); otherwise promet/promets.
     */
    public void pronadjiSkladiste() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        if (!(sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase(""))) {
            opcKasaFiskal = false;
        } else {
            opcKasaFiskal = opcKasaFiskalInit;
        }
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : ((!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\"));
        }
        // potrazuje nazive tabela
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
     * PrviSlobodanBrojListener writes the first free PROMET DOK for this warehouse, year and
     * izlaz_kasa into txtDok; dok is then parsed back from the field, becoming 0 when the text is
     * not a number.
     */
    public void pronadjiPrviSlobodanDokument() {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(izlaz_kasa);
        PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    }

// PRONALAZI PREDRACUN
    public void pronadjiPrviSlobodanDokumentPredrac() {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(predrac_vrprom);
        PrviSlobodanBrojListener.pronadji(txtDokPredrac, "PREDRAC", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
        sto_dokument_stari = NumberUtil.strToIntDef(txtDokPredrac.getText().trim(), 0);
    }

    /**
     * Replaces the order lines with an empty model of the same columns; the on-screen list is
     * cleared separately by ciscenjePanelaProdato.
     */
    public void ciscenjeKursora() {
        kursorProdato = new CursorTableModel(kolone);
    }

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
        // The text check relies on citajKursor and the resets writing "Ukupno: " plus a double, so
        // an empty order reads exactly "Ukupno: 0.0".
        if (txtUkupno.getText().equals("Ukupno: 0.0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal/račun!");
        } else if (aReport.equalsIgnoreCase("narudzba")) {
            // Order slip path: prints the predrac lines of predracid without booking anything,
            // stamped with the current hour and minute.
            Date vreme = new Date();
            kasa_sat = vreme.getHours();
            kasa_min = vreme.getMinutes();
            TABELA = "predrac";
            TABELAS = "predracs";
            stampaPosNefiskalna(true);
        } else {
            TABELA = "promet";
            TABELAS = "promets";
            // A confirmed dialog means cash; otherwise the chosen customer SIFRA is looked up in
            // komt, and an unknown code stops the print before anything is booked.
            IzborVrsteStampeRacunaDialog form = new IzborVrsteStampeRacunaDialog(application.getMainFrame(), application);
            gotovina = form.execute();
            g_r = gotovina ? "G" : "R";
            if (!gotovina) {
                sifrak = form.izabraniKomitent();
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                CursorTableModel rs = readTab("komt");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                komtNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                if (komtid == 0) {
                    SwingUtil.prikaziInformaciju(this, "Šifra komitenta nije postojeća!");
                    return;
                }
            }
            //Stampaj fiskalni racun
            stampaPos(false);
            if (!stampaj) {
                return;
            }
            //Ukoliko nije odabrana gotovina odnosno ako je izabran kupac vrsi se stampa na A4
            if (!gotovina && SwingUtil.izmjenaPotvrdjena(this, "Štampa računa na A4?")) {
                // A4 invoice path: collects warehouse details and option-driven labels into
                // paramsMap, writes the customer and BRFISK onto the IZ promet row, reloads its
                // lines and opens the report window. brojRacunaFisk is fixed at 1 here.
                String vrprom = "IZ";
                //Uslov za nalazenje skladista
                dodajUslov("ID", sklaid);
                CursorTableModel upitSkladista = readTab("skla");
                boolean result = !upitSkladista.isEmpty();
                int idSkladista = result ? upitSkladista.getIntAtCol("ID") : 0;
                // The currency label comes from Opcije.verzija; for "H" it also depends on
                // Procedure.godina_preduzeca, and any unlisted version gets the last label.
                String imeValute = Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"));
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("identbroj_skladista", result ? upitSkladista.getStringAtCol("IDENTBROJ") : null);
                paramsMap.put("telefon_skladista", result ? upitSkladista.getStringAtCol("TEL") : null);
                paramsMap.put("mjesto_skladista", result ? upitSkladista.getStringAtCol("MJESTO") : null);
                paramsMap.put("adresa_skladista", result ? upitSkladista.getStringAtCol("ADRESA") : null);
                paramsMap.put("ime_valute", imeValute);
                paramsMap.put("izv_naslov", "Poreska faktura");
                paramsMap.put("sifra_skladista", result ? upitSkladista.getIntAtCol("SIFRA") : null);
                paramsMap.put("naziv_skladista", result ? upitSkladista.getStringAtCol("NAZIV") : null);
                paramsMap.put("sifra_prs", 0);
                int brojRacuna = malpromBrDok;
                int brojRacunaFisk = 1;
                String nazivKomitenta = komtNaziv;
                String adresaKomitenta = "";
                String mestoKomitenta = "";
                String idKomitenta = "";
                int idRacuna = prometid;
                boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
                // Option value 4 gives four signature labels; otherwise label1 and label2 switch
                // on whether FAKTURA_PREUZEO is on.
                if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 4) {
                    paramsMap.put("label1", "Fakturisao :");
                    paramsMap.put("label3", "Robu izdao :");
                    paramsMap.put("label4", "Robu prevozio :");
                    paramsMap.put("label2", "Robu preuzeo :");
                } else {
                    paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
                    paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
                }
                //Uslov za procedure
                ArrayList<Object> paramsF = new ArrayList<>();
                paramsF.add(new Integer(idSkladista));
                if (Opcije.viseGodina) {
                    paramsF.add(godina);
                }
                paramsF.add(vrprom);
                paramsF.add(new Integer(0));
                paramsMap.put("rpt_dok", brojRacuna);
                boolean sklaVrstaM = "M".equals(vrsta_skla) || VRSTA_SKLADISTA_Q.equals(vrsta_skla);
                paramsMap.put("naziv_komitenta", nazivKomitenta);
                paramsMap.put("adresa_komitenta", adresaKomitenta);
                paramsMap.put("mesto_komitenta", mestoKomitenta);
                paramsMap.put("id_komitenta", idKomitenta);
                boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
                paramsMap.put("opc_akc_rabat", opcAkcRabat);
                //Dodatna podrska za napomene
                boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
                //Uslovi za dodatne logo-ve
                boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
                String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
                //Dodatna podrska za LOGO-a u zaglavlju
                boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
                boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
                String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
                // Report choice: an M or Q warehouse without rabat-reduced prices uses the retail
                // layout, otherwise the tax invoice with or without logo; a found opis row and
                // version "S" can still replace the name further down.
                aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMaloprodaja" : (opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura");
                //NAPOMENA -- Prvo pronalazimo napomenu
                if (opcija_napomena) {
                    String napomenaOpc = null;
                    dodajUslov("SIFRA", 1);
                    CursorTableModel napom = readTab("napomena");
                    // Pokupi iz napomene opise od 1 do 20
                    if (!napom.isEmpty()) {
                        napomenaOpc = "";
                        // Joins the non-blank OPIS1 to OPIS20 fields of napomena row 1, one per
                        // line; without that row the parameter is null.
                        for (int i = 1; i < 21; i++) {
                            napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? (napom.getStringAtCol("OPIS" + i) + "\n") : "");
                        }
                    }
                    paramsMap.put("napomena_opc", napomenaOpc);
                }
                if (opcija_logo || opcija_dva_loga) {
                    // Logo files are expected as .gif files in a gif folder under Opcije.staragod,
                    // whose forward slashes are turned into backslashes.
                    paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
                    paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif"));
                }
                ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(Integer.valueOf(idSkladista));
                if (Opcije.viseGodina) {
                    paramsUpdate.add(godina);
                }
                paramsUpdate.add(vrprom);
                paramsUpdate.add(Integer.valueOf(brojRacuna));
                paramsUpdate.add(Integer.valueOf(prsid));
                //Instance update(Promet)
                IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "promet", "KOMTID",
                        " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                        paramsUpdate);                //FISKALNI//
                IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, "promet", "BRFISK",
                        " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                        paramsUpdate);
//Upit za ID racuna
                dodajUslov("SKLAID", idSkladista);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", brojRacuna);
                dodajUslov("PRSID", prsid);
                CursorTableModel rezultatUpita = readTab("promet");
                idRacuna = !rezultatUpita.isEmpty() ? rezultatUpita.getIntAtCol("ID") : 0;
                String kartica = !rezultatUpita.isEmpty() ? rezultatUpita.getStringAtCol("KARTICA") : "";
                String placanje_naz = null;
                // Maps the KARTICA code to a payment caption: V, G, A and P have captions, and any
                // other code leaves placanje_naz null.
                if (kartica.equalsIgnoreCase("V")) {
                    placanje_naz = "VIRMAN";
                }
                if (kartica.equalsIgnoreCase("G")) {
                    placanje_naz = "GOTOVINA";
                }
                if (kartica.equalsIgnoreCase("A")) {
                    placanje_naz = "AVANS";
                }
                if (kartica.equalsIgnoreCase("P")) {
                    placanje_naz = "POUZEĆE";
                }
                paramsMap.put("placanje_naz", placanje_naz);
                dodajUslov("PROMETID", idRacuna);
                //Lista upita za opis
                CursorTableModel upitZaOpis = readTab("opis");
                //Mapiraj komitenta sa opisima racuna
                if (!upitZaOpis.isEmpty()) {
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
                    //poreska faktura sa opisom
                    aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPOpis" : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
                }
                paramsMap.put("softver", "Software: Primjer Soft +000 00/000-000");
                // Version "S" replaces any earlier report choice, including the opis variants.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    aReport = "IzvRacuniPoreskaFaktura_srb";
                }
                // For M and Q warehouses the unit price on the invoice is net of VAT: IZNMALD
                // 12.00, IZPDV 2.00 and KOL 2 give (12 - 2) / 2 = 5.000; other warehouses divide
                // IZNMALD by KOL. With rabat-reduced prices IZNOSRAB is subtracted as well.
                String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
                String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
                if (cena_minus_rabat) {
                    sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
                    sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
                }
                // Set last, so it wins for M and Q warehouses outside version "S" without
                // rabat-reduced prices: the stored gross MALCEN, to 2 decimals on a fiscal till
                // and 3 otherwise.
                if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
                    sqlMalcen = opcKasaFiskal ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";
                    sqlIznmald = "(ROUND(PS.IZNMALD,2))";
                }
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(new Integer(idRacuna));
                String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,"
                        + "P.DPO,PS.KOL,"
                        + sqlMalcen
                        + " MALCEN,"
                        + sqlIznmald
                        + "IZNMALD,P.VALUTA,"
                        + (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,")
                        + " ("
                        + (cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))")
                        + ") IZNOSRAB,POR.SIFRA  SIFPOR,"
                        + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT,"
                        + "P.OPIS,PS.UKALKMARZA, "
                        + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                        + "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.BRPDV_P "
                        + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                        + "P.RACUN,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,P.BRFISK  "
                        + " FROM promet as P "
                        + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                        + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                        + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                        + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                        + " where P.ID = ? "
                        + " order BY PS.RBR ";
                CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
                IzvRacIzborZiroracuna forms = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap, "Po fiskalnom računu broj:" + brojRacunaFisk, true, prometid);
                application.showFrame(forms);
            }
            // Once the bill is printed, the screen is reset for the next order: empty list and
            // cursor, a new first free bill number, zero total, and the numbered buttons
            // recoloured.
            ciscenjePanelaProdato();
            ciscenjeKursora();
            pronadjiPrviSlobodanDokument();
            txtUkupno.setText("Ukupno: " + 0.0);
            checkStorno.setEnabled(true);
            if (checkStorno.isSelected()) {
                // doClick is used instead of setSelected so the storno action runs too and its
                // label colour is toggled back along with the selection.
                checkStorno.doClick();
            }
            panelSpisakStolova.removeAll();
            sloziStolove(true);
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
     * Saves the whole in-memory order as predrac DOK dok with VRPROM predrac_vrprom. The header is
     * written and its ID read back by the same keys. Each cursor row with non-zero KOL reuses the
     * RBR already held by that product in the line table, or takes the first free RBR. The line
     * values come from the shared fields filled in the loop. It returns false if the header cannot
     * be written or found, otherwise the result of the last line insert.
     */
    public boolean upisPredrac() {
        boolean result = false;
        Date vreme = new Date();
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", predrac_vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // A missing till date is replaced by a fixed placeholder date for DPO; DPOR and VALUTA get
        // the field as it is.
        dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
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
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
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
        // upis stavki predracuna
        int rbr = 0;
        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            // ukupno uses the cursor price; malcen is replaced further down by the catalogue price
            // from Procedure.cenaNomen, and IZNMALD is computed from that new price.
            ukupno = kol * malcen;
            if (kol != 0.0) {
                //Uslov za nalazenje artikla
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifraArtikla);
                rs = readTab("nomen");
                nomenid = (rs.getIntAtCol("ID"));
                //Uslov za nalazenje rbr
                dodajUslov(TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID", predracid);
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs_pretraga_nomena = findCol(TABELAS, "RBR");
                if (!rs_pretraga_nomena.isEmpty()) {
                    rbr = rs_pretraga_nomena.getIntAtCol("RBR");
                } else {
                    ArrayList<Object> paramsRbr = new ArrayList<Object>();
                    paramsRbr.add(new Integer(predracid));
                    PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where " + (TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID") + "=?  ", paramsRbr);
                    rbr = NumberUtil.strToIntDef(txtRbr.getText(), 0);
                }
                porezid = rs.getIntAtCol("POREZID");
                if (Procedure.pred_pdv) {
                    dodajUslov("ID", porezid);
                    pdv = readTab("porez").getDoubleAtCol("PROCENAT");
                    // M and Q warehouses hold VAT inside the price: ukupno 12 and 20 percent give
                    // 12 * 20 / 120 = 2.0. Other warehouses add it on top of the amount minus
                    // iznosrab: 10 and 17 percent give 1.7.
                    if ("M".equals(vrsta_skla) || VRSTA_SKLADISTA_Q.equals(vrsta_skla)) {
                        this.izpdv = NumberUtil.round(ukupno * pdv / (100 + pdv), 4);
                    } else {
                        this.izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv / 100), 4);
                    }
                } else {
                    this.izpdv = 0.0;
                    this.pdv = 0.0;
                }
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                nabcen = Procedure.pom_nabavna_cena;
                malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);
                if ("M".equals(vrsta_skla) || VRSTA_SKLADISTA_Q.equals(vrsta_skla)) {
                    // Without a stored purchase price it is derived from the sale: ukupno 12,
                    // izpdv 2 and kol 2 give 5.000. Example margin with nabcen 4: nabiznos 8,
                    // iznrazd 12 - 8 - 2 = 2, razcen 2 * 100 / 8 = 25.
                    if (nabcen == 0.0) {
                        nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                    }
                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    // A zero sale price gives zero margin, so the margin is not computed from a
                    // price of zero.
                    iznrazd = malcen != 0.00 ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0.00;
                    razcen = malcen != 0.0 ? NumberUtil.round(iznrazd * 100 / nabiznos, 2) : 0.0;
                } else {
                    if (nabcen == 0.0) {
                        nabcen = NumberUtil.round((ukupno) / kol, 3);
                    }
                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0.00 ? NumberUtil.round((ukupno - nabiznos), 2) : 0.00;
                    razcen = malcen != 0.0 ? NumberUtil.round(iznrazd * 100 / nabiznos, 2) : 0.0;
                }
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
                result = insertTab(TABELAS);
                rbr++;
            }
        }
        return result;
    }

    /**
     * Books the predrac for dok as a promet bill. It needs a predrac with VRPROM "RZ", DOK dok and
     * PRSID 0. It takes the first free promet number and refuses if that number is already used.
     * Lines short on stock are kept back. Each remaining line gets current prices and VAT, is
     * written to promets, and is removed from predracs; the predrac header is deleted only when no
     * line was kept back. It returns false when nothing was booked.
     */
    public boolean upis() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs_skla = readTab("skla");
        boolean sklaProsNabCena = !rs_skla.isEmpty() && "D".equalsIgnoreCase(rs_skla.getStringAtCol("PROSCENA"));
        Date vreme = new Date();
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();
        int prometidGR = 0;
        int predracid = 0;
        boolean result1 = false;
        double saldo = 0.0;
        Date dpoRacun = null;
        //Upit za predracun
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "RZ");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("predrac");
        if (rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predračun za knjiženje! Pozovite predračun pa tek onda pokrenite knjiženje !");
        } else { // Dali vec postoji ovakav dokument 
            // These locals shadow the sklaid and predracid fields; the field predracid is not
            // changed here.
            int sklaid = this.sklaid;
            String vrprom = gotovina ? "GR" : "IZ";
            //Uslov za zadnji slobodan broj
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(new Integer(sklaid));
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(vrprom);
            paramsDok.add(new Integer(0));
            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");
            malpromBrDok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
            //Upit za promet
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", 0);
            rs = readTab("promet");
            if (rs.isEmpty()) {
                //Upit u bazu za podatke sa forme
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(new Integer(sklaid));
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add("RZ");
                params.add(new Integer(dok));
                params.add(new Integer(0));
                String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,"
                        + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA, " : "")
                        + "PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK,"
                        + " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,"
                        + " PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO, P.ID "
                        + " FROM predrac AS P"
                        + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " WHERE P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " AND P.VRPROM=? AND"
                        + " P.DOK=? AND P.PRSID=? ORDER BY RBR";
                CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);
                // result is overwritten in the stock loop before it is read.
                boolean result = !rs.isEmpty();
                predracid = !tm.isEmpty() ? tm.getIntAtCol(0, "ID") : 0;
                //Petlja za proveru artikala na stanju
                String neproknjizeneStavke = "";
                // Walks backwards because rows are removed inside the loop; removing row i does
                // not shift the rows not yet visited.
                for (int i = tm.getRowCount() - 1; i >= 0; i--) {
                    //Upit u lager
                    dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                    rs = readTab("lager");
                    result = !rs.isEmpty();
                    //Parsiranje lagera za proveru
                    double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                    double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                    double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                    //kolicina , a to je kolicina u lageru
                    lager_kolrez -= tm.getDoubleAtCol(i, "KOL");
                    if (result && !tm.getStringAtCol(i, "OZNAKA").equals("-") && ((lager_kolul - lager_koliz - lager_kolrez) < tm.getDoubleAtCol(i, "KOL")) && Opcije.zal_plus && !tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) {
                        if (neproknjizeneStavke.length() == 0) {
                            neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
                        }
                        neproknjizeneStavke += tm.getStringAtCol(i, "RBR") + ": " + tm.getStringAtCol(i, "SIFRAN") + " " + tm.getStringAtCol(i, "NAZIV") + "\n";
                        tm.removeRow(i);
                    }
                }
                for (int i = 0; i < tm.getRowCount(); i++) {
                    // Prices are taken again with warehouse type "M" and rounded to 2 decimals;
                    // saldo adds up the line totals for the customer balance below.
                    Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");
                    double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                    double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"), 2);
                    saldo += iznmald;
                    double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
                    double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"), 2);
                    double izpdv = 0.00;
                    CursorTableModel rs_nomen_porez = null;
                    if (Procedure.pred_pdv) {
                        if (Opcije.nomenpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("ID", tm.getIntAtCol(i, "NOMENID"));
                        rs_nomen_porez = findCol("nomen", "POREZID");
                        dodajUslov("ID", rs_nomen_porez.getIntAtCol("POREZID"));
                        rs_nomen_porez = readTab("porez");
                        pdv = rs_nomen_porez.getDoubleAtCol("PROCENAT");
                        if ("M".equals(vrsta_skla) || VRSTA_SKLADISTA_Q.equals(vrsta_skla)) {
                            izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * pdv / (100 + pdv), 4);
                        } else {
                            izpdv = NumberUtil.round((malcen * tm.getDoubleAtCol(i, "KOL") - tm.getDoubleAtCol(i, "IZNOSRAB")) * pdv / 100, 4);
                        }
                    } else {
                        izpdv = 0.0;
                        pdv = 0.0;
                    }
                    // The derived purchase price uses 5 decimals only when both the five-decimal
                    // option and the warehouse's PROSCENA "D" are set, otherwise 3.
                    if (nabcena == 0.00) {
                        nabcena = NumberUtil.round((iznmald - izpdv) / tm.getDoubleAtCol(i, "KOL"), Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA) && sklaProsNabCena ? 5 : 3);
                        nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"), 2);
                    }
                    double iznrazd = malcen != 0.00 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0.0;
                    double razcen = malcen != 0.00 ? NumberUtil.round(iznrazd * 100 / nabiznos, 2) : 0.00;
                    //zaglavlje racuna
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", malpromBrDok);
                    dodajUslov("PRSID", 0);
                    // The header is written again for every line with the same keys; the predrac
                    // number goes into STO.
                    dodajUslov("STO", dok);
                    dpoRacun = tm.getDateAtCol(i, "DPO");
                    dodajUpis("DPO", dpoRacun);
                    dodajUpis("DPOR", dpoRacun);
                    dodajUpis("VALUTA", dpoRacun);
                    dodajUpis("KASA_SAT", kasa_sat);
                    dodajUpis("KASA_MIN", kasa_min);
                    dodajUpis("SMJENA", smjena_kasa);
                    if (!gotovina) {
                        dodajUpis("KOMTID", komtid);
                    }
                    dodajUpis("KNJIZENO", "N");
                    dodajUpis("G_R", gotovina ? "G" : "R");
                    //Instance za promet
                    result1 = insertTab("promet");
                    if (!result1) {
                        return false;
                    }
                    // The promet ID is read once after the first header write and reused for all
                    // lines; it also goes into the prometid field for printing and the A4 invoice.
                    if (prometidGR == 0) {
                        //Upit za getID
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", malpromBrDok);
                        dodajUslov("PRSID", 0);
                        rs = findCol("promet", "ID");
                        result1 = !rs.isEmpty();
                        if (!result1) {
                            return false;
                        }
                        prometidGR = result1 ? rs.getIntAtCol("ID") : 0;
                        prometid = prometidGR;
                    }
                    dodajUslov("PROMETID", prometidGR);
                    dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                    dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                    }
                    dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
                    dodajUpis("RAZCEN", razcen);
                    dodajUpis("IZNRAZD", iznrazd);
                    dodajUpis("NOMENCEN", malcen);
                    dodajUpis("MALCEN", malcen);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
                    dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
                    // When VAT is on, POREZID and PDV come from the porez row just read; otherwise
                    // from the predrac line and the zeroed pdv.
                    dodajUpis("POREZID", rs_nomen_porez != null ? rs_nomen_porez.getDoubleAtCol("ID") : tm.getDoubleAtCol(i, "POREZID"));
                    dodajUpis("PDV", rs_nomen_porez != null ? rs_nomen_porez.getDoubleAtCol("PROCENAT") : pdv);
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result1 = insertTab("promets");
                    // Each booked predracs line is stamped with Procedure.kor_javna and then
                    // deleted, so only kept-back lines remain on the predrac.
                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("predracs");
                    //Brisanje zapamcene stavke
                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
                    deleteTab("predracs");
                }
                if (neproknjizeneStavke.length() > 0) {
                    SwingUtil.prikaziNeispravanUnos(this, neproknjizeneStavke);
                } else {
                    dodajUslov("ID", predracid);
                    deleteTab("predrac");
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
                SwingUtil.setFocusTo(txtDokPredrac, true);
            }
            // Runs even when the bill was refused, in which case saldo is still 0. It writes the
            // customer's new SALDO and a kupacpromet row for this bill, then clears the customer
            // so the next bill starts without one.
            if (kupacID != 0) {
                dodajUslov("ID", kupacID);
                dodajUpis("SALDO", (saldo + saldoKupca));
                insertTab("kupac");
                dodajUslov("SKLAID", sklaid);
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", malpromBrDok);
                dodajUslov("PRSID", prsid);
                dodajUpis("KUPACID", kupacID);
                dodajUpis("PROMETID", prometid);
                dodajUpis("DPO", (dpoRacun == null ? Util.strToDate("01.01.0001") : dpoRacun));
                dodajUpis("SALDO", NumberUtil.round(saldo, 2));
                insertTab("kupacpromet");
                kupacID = 0;
                saldoKupca = 0.00;
            }
        }
        return result1;
    }

    /**
     * These are part of the frame's contract but are not supported on this till; any call throws.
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

    public boolean citanjeTab2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranTab2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onClose() {
        // The timer exists only on a fiscal till; it is stopped whenever it was started.
        if (timer != null && txtUkupno != null) {
            ukSaldo = 0.0;
            timer.stop();
        }
// briše kontrolni dok
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
        getApplication().getDesktop().getActionMap().remove("F8");
    }

    /**
     * Reloads sklaid and prints the lines of predracid from TABELA/TABELAS on the POS printer; the
     * line join column is PREDRACID for the predrac table and PROMETID for any other. Nothing is
     * printed when the query returns no rows.
     */
    public void stampaPosNefiskalna(boolean pozivSaFiskalne) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        this.sklaid = result ? rs.getIntAtCol("ID") : 0;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(predracid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  "
                + TABELA + " as P "
                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID")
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
            Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
        }
        if (pozivSaFiskalne) {
            return;
        }
    }

    /**
     * Books and prints the bill. A non-fiscal till books through upis and prints the slip. A
     * fiscal till asks for payment amounts or, for a negative total, the fiscal document to
     * reverse; it then books through upis, reloads the lines and sends them to the fiscal printer.
     * Non-M warehouses need a customer with a 13-character IDENTBROJ, a place and an address
     * first. stampaj tells the caller whether the bill went through.
     */
    public void stampaPos(boolean sDugmeta) {
        //Prvo idi u stampa pos pa vidi da li je ukljucena, ako jeste salji na pos
        if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
            stampaPosNefiskalna(true);
        }
        if (!opcKasaFiskal) {
            stampaj = upis();
            stampaPosNefiskalna(false);
            return;
        }
        // A zero total leaves without booking or printing.
        if (ukSaldo == 0) {
            return;
        }
        if (!"M".equalsIgnoreCase(vrsta_skla)) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            if(komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                return;
            }
            if(komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                return;
            }
            if(komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                return;
            }
        }
        double fiskGotovina = 0.0, fiskVirman = 0.0, fiskCek = 0.0, fiskKartica = 0.0;
        int brojRacuna = this.dok;
        int brojRacunaFisk = 1;
        stampaj = false;
        if (opcKasaFiskal) {
            if (ukSaldo > 0) {
                // The payment dialog starts with the whole total under cash for a "G" bill, or
                // under the second amount otherwise; cancelling leaves stampaj false, and version
                // "S" returns at once.
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G") ? ukSaldo : 0.00, !g_r.equalsIgnoreCase("G") ? ukSaldo : 0.00, vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()) {
                    stampaj = true;
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                } else if (Opcije.verzija.equalsIgnoreCase("S")) {
                    return;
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
        if (!stampaj) {
            return;
        }
        // Booking happens only after payment is confirmed; a failed upis clears stampaj so
        // printPressed does not reset the screen.
        if (!upis()) {
            stampaj = false;
            return;
        }
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // With SUMIRANJE_ARTIKALA the lines are grouped by product code and the unit price is the
        // summed amount over the summed quantity: 2 lines of KOL 1 at 2.50 and 2.70 print as KOL 2
        // at 2.60. For M warehouses IZNOSRAB is taken out of the price unless Opcije.rabat_cena is
        // set.
        String select = sumiraj_artikle ? ("M".equalsIgnoreCase(vrsta_skla) ? "SUM(PS.KOL)KOL," + (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN") + ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB") : ("M".equalsIgnoreCase(vrsta_skla) ? "PS.KOL," + (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,") + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
//definitivni podaci o racunu
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        this.sklaid = result ? rs.getIntAtCol("ID") : 0;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(prometid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                + select
                + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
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
            // Version "S" uses the other fiscal routine. If the printer call fails, the total is
            // cleared and the frame is closed; on success only the total is cleared.
            if (Opcije.verzija.equalsIgnoreCase("S") ? !Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, this.sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid) : !Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, this.sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                this.ukSaldo = 0.00;
                this.dispose();
            } else {
                this.ukSaldo = 0;
            }
        }
    }

    /**
     * Redraws the order list from kursorProdato and recomputes ukSaldo. It walks the rows from
     * last to first, so the newest lines appear at the top. Rows with zero KOL get no button but
     * still add their zero amount. The row of the product clicked last gets the highlighted
     * quantity icon, its position is kept for scrolling, and unless aBrisanje is set it is sent to
     * the customer display. The storno box can only be changed while the order is empty.
     */
    public void citajKursor(boolean aBrisanje) {
        ciscenjePanelaProdato();
        ukSaldo = 0;
        String nomenDisplej = "";
        double cijenaDisplej = 0;
        double kolicinaDisplej = 0;
        this.prodatoRow = 0;
        for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            if (kol != 0.00) {
                postavljanjeDugmetaArtikal();
                if (sifraArtikla != kliknutiArtikalSifra) {
                    postavljanjeDugmetaKolicina();
                } else {// pamti numer reda 
                    postavljanjeDugmetaKolicinaTrenutna();
                    if (!aBrisanje) {
                        nomenDisplej = nomenNaziv;
                        // For non-zero kol this is malcen rounded to 2 decimals: kol 3 and malcen
                        // 2.499 give 2.5.
                        cijenaDisplej = NumberUtil.round(kol * malcen / kol, 2);
                        kolicinaDisplej = kol;
                        Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej, NumberUtil.round(kolicinaDisplej * cijenaDisplej, 2), sklaid, fisk_galeb, opcFiskalPutanja);
                    }
                    this.pozicijaScrollRow = this.prodatoRow;
                }
            }
            // Each step is rounded: rows 2 x 1.25 and 1 x 3.10 give 2.5 and then 5.6.
            ukSaldo = NumberUtil.round(ukSaldo + (kol * malcen), 2);
        }
        txtUkupno.setText("Ukupno: " + ukSaldo);
        // Scrolls only when there are more than nine rows; each row is taken as its first
        // component's height plus 2 pixels, so row 10 at height 38 spans pixels 400 to 440.
        if (kursorProdato.getRowCount() > 9) {
            scrollVertically(jPanelProdato, ((pozicijaScrollRow) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2)), (pozicijaScrollRow + 1) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2));
        }
        checkStorno.setEnabled(kursorProdato.getRowCount() == 0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String akcijaDugmeta = null;
        akcijaDugmeta = e.getActionCommand();
        // The storno box is handled and left first, because the code below casts the event source
        // to JButton.
        if (akcijaDugmeta.startsWith("storno")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).getForeground().equals(bojaLabela) ? Color.RED : bojaLabela);
            return;
        }
        // vraca boju zadnje kliknutog stola prema tome da li je slobodan
        if (zadnjeKliknuto != null && zadnjeKliknuto.getActionCommand().startsWith("stolovi")) {
            // The previous numbered button's document number is read back from its action command
            // and its colour set again from the database, replacing the highlight.
            boolean slobodno = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + this.sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + (Integer.valueOf(zadnjeKliknuto.getActionCommand().replace("stolovi;", ""))), null).isEmpty();
            zadnjeKliknuto.setForeground(slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26));
        }
        if (((JButton) e.getSource()).getActionCommand().startsWith("stolovi")) {
            ((JButton) e.getSource()).setForeground(Color.YELLOW);
        }
        zadnjeKliknuto = (JButton) e.getSource();
        // Product click: reads the product, its VAT rate and this warehouse's price, adds one unit
        // (or takes one off in storno mode) to its line or adds a new line, redraws, saves the
        // whole order as predrac sto_dokument and recolours the numbered buttons.
        if (akcijaDugmeta.startsWith("artikal")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            //Automatsko punjenje tabele sa artiklima
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            this.kliknutiArtikalSifra = this.sifraArtikla;
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rs = readTab("nomen");
            nomenid = (rs.getIntAtCol("ID"));
            this.nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = (rs.getIntAtCol("POREZID"));
            dodajUslov("ID", porezid);
            rs = readTab("porez");
            pdv = (rs.getDoubleAtCol("PROCENAT"));
            //Dohvati cenu iz cenovnika
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            CursorTableModel cenovnik = readTab("cenovnik");
            // Price rounding follows the till type: 2 decimals on a fiscal till, 3 otherwise.
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), opcKasaFiskal ? 2 : 3);
            //Provera cursora
            if (!provjeriKursor()) {
                puniKursor();
            }
            citajKursor(false);
            TABELA = "predrac";
            TABELAS = "predracs";
            this.dok = sto_dokument;
            upisPredrac();
            sloziStolove(false);
            jPanelProdato.repaint();
            pnlStolovi.repaint();
            karticaProdato.repaint();
            karticaSto.repaint();
            panelSpisakStolova.repaint();
            karticaSto.repaint();
        }
        // Numbered button: makes that number the current document and loads its saved predrac
        // lines into a fresh cursor. The storno box ends up matching the sign of the last loaded
        // line, and predracid is the header ID, or 0 when no line was loaded.
        if (akcijaDugmeta.startsWith("stolovi")) {
            int intValue = Integer.valueOf(akcijaDugmeta.replace("stolovi;", ""));
            this.sto_dokument_stari = intValue;
            this.sto_dokument = intValue;
            this.dok = intValue;
            String sql = "SELECT P.DOK, N.SIFRA, N.NAZIV, PS.KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "
                    + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + " WHERE P.SKLAID = ? AND P.VRPROM = 'RZ' AND P.DOK = ?";
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(this.sklaid);
            params.add(sto_dokument);
            CursorTableModel rs_stolovi = DataCollector.vratiKursorZa(sql, params);
            kreirajKursor();
            for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
                red = new Vector<Object>();
                red.add(sto_dokument);
                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
                kursorProdato.addRow(red);
                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0.0);
            }
            predracid = !rs_stolovi.isEmpty() ? rs_stolovi.getIntAtCol(0, "ID") : 0;
            citajKursor(false);
            jPanelProdato.repaint();
            karticaProdato.repaint();
        }
        // Makes the first free predrac number the one shown in txtDokPredrac and unlocks storno;
        // the current document is not changed.
        if (akcijaDugmeta.startsWith("novi")) {
            pronadjiPrviSlobodanDokumentPredrac();
            checkStorno.setEnabled(true);
            checkStorno.setSelected(false);
        }
        // Line click takes one unit off (adds one in storno mode). A line that reaches zero is
        // removed from the cursor and its predracs row is stamped and deleted; when the order
        // becomes empty the predrac header is deleted as well. The order is saved again only while
        // lines remain.
        if (akcijaDugmeta.startsWith("prodato")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            //Klikom na artikal broj komada se umanjuje
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kursorProdato.setValueAt((kolicinaArtikalProdato - (checkStorno.isSelected() ? -1 : 1)), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0.00) {
                        kursorProdato.removeRow(i);
                        ArrayList<Object> params_n = new ArrayList<>();
                        params_n.add(predracid);
                        params_n.add(Procedure.sifra_preduzeca);
                        params_n.add(sifraArtikalProdato);
                        // The RBR is found through the product code because the cursor holds SIFRA
                        // and not the product ID.
                        String sql_nomen = "SELECT RBR FROM predracs WHERE PREDRACID = ? AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?)";
                        CursorTableModel rs_pretraga_nomena = DataCollector.vratiKursorZa(sql_nomen, params_n);
                        //Brisanje zapamcene stavke
                        dodajUslov("PREDRACID", predracid);
                        dodajUslov("RBR", rs_pretraga_nomena.getIntAtCol("RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("predracs");
                        dodajUslov("PREDRACID", predracid);
                        dodajUslov("RBR", rs_pretraga_nomena.getIntAtCol("RBR"));
                        deleteTab("predracs");
                        if (kursorProdato.getRowCount() == 0) {
                            dodajUslov("ID", predracid);
                            deleteTab("predrac");
                        }
                        panelSpisakStolova.removeAll();
                        sloziStolove(true);
                    }
                }
            }
            citajKursor(true);
            if (kursorProdato.getRowCount() != 0) {
                TABELA = "predrac";
                TABELAS = "predracs";
                this.dok = sto_dokument;
                upisPredrac();
            }
            if (kursorProdato.getRowCount() == 0) {
                checkStorno.setEnabled(true);
            }
            jPanelProdato.repaint();
            pnlStolovi.repaint();
            karticaProdato.repaint();
            karticaSto.repaint();
        }
        // Quantity click: the dialog's amount replaces KOL on every line of that product; a
        // cancelled dialog changes nothing. The order is then redrawn and saved.
        if (akcijaDugmeta.startsWith("kolicina")) {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            if (!id.execute()) {
                return;
            } else {
                kol = id.izabraniIznos();
            }
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    kursorProdato.setValueAt(kol, i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            citajKursor(false);
            TABELA = "predrac";
            TABELAS = "predracs";
            this.dok = sto_dokument;
            upisPredrac();
            return;
        }
    }

    /**
     * Rebuilds the fifty numbered buttons with fresh free or occupied colours using the same grid
     * rules as kreirajStolove; padding is only added afterwards and only when ideFlow is true.
     */
    public void sloziStolove(boolean ideFlow) {
        panelSpisakStolova.removeAll();
        Vector<String> paramsK = new Vector<>();
        paramsK.add("DOK");
        CursorTableModel rs_stolovi = new CursorTableModel(paramsK);
        for (int i = 0; i < 50; i++) {
            Vector<Object> row = new Vector<Object>();
            row.add(i + 1);
            rs_stolovi.addRow(row);
        }
        for (int j = 0; j < rs_stolovi.getRowCount(); j++) {
            boolean slobodno = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + this.sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + (j + 1), null).isEmpty();
            int sifraStola = rs_stolovi.getIntAtCol(j, "DOK");
            JButton btn = SwingUtil.createButton(sifraStola + "", "<html>" + sifraStola, defaultIconStolovi, this, "stolovi;" + sifraStola, slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26), new Color(184, 227, 255), 14, 10, true);
            if (panelSpisakStolova.getComponentCount() > 4) {
                for (int k = panelSpisakStolova.getComponentCount() - 1; k >= 0; k--) {
                    if (panelSpisakStolova.getComponent(k) instanceof JPanel) {
                        panelSpisakStolova.remove(k);
                    }
                }
                panelSpisakStolova.setLayout(new GridLayout((panelSpisakStolova.getComponentCount() < 25 ? 5 : (panelSpisakStolova.getComponentCount() + 5) / 5), 5));
            }
            panelSpisakStolova.add(btn);
        }
        if (ideFlow && panelSpisakStolova.getComponentCount() > 1) {
            for (int k = panelSpisakStolova.getComponentCount(); k < 25; k++) {
                panelSpisakStolova.add(createFlowPane(), k);
            }
        }
        if (rs_stolovi.getRowCount() == 0) {
            sto_dokument_stari = 1;
            sto_dokument = 1;
        }
    }

    /**
     * Starts a new row panel holding the line button ("prodato;" plus SIFRA) and a spacer; the
     * quantity method adds the third part. The list grid keeps at least 7 rows and grows with the
     * rows: 9 rows give GridLayout(10, 1).
     */
    public void postavljanjeDugmetaArtikal() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv, buttonIcon, this, "prodato;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelProdatoRow = createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(btn);
        panelProdatoRow.add(createFlowPane());
        jPanelProdato.add(panelProdatoRow);
        jPanelProdato.setLayout(new GridLayout((jPanelProdato.getComponentCount() < 7 ? 7 : jPanelProdato.getComponentCount() + 1), 1));
    }

    /**
     * Adds the normal quantity button ("kolicina;" plus SIFRA) to the row panel just built; adding
     * the panel again to the same container moves it to the end without changing the count.
     */
    public void postavljanjeDugmetaKolicina() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this, "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * Same as postavljanjeDugmetaKolicina with the highlighted icon; it also records the row
     * panel's index for scrolling.
     */
    public void postavljanjeDugmetaKolicinaTrenutna() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "", buttonIcon, this, "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
        this.prodatoRow = jPanelProdato.getComponentCount() - 1;
    }

    /**
     * Looks for a line with the clicked product code and changes its KOL by one (down in storno
     * mode), returning true; returns false when the product has no line yet.
     */
    public boolean provjeriKursor() {
        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorProdato.setValueAt((kolicinaArtikalProdato + (checkStorno.isSelected() ? -1 : 1)), i, "KOL");
                kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a new line for the clicked product with quantity 1, or -1 in storno mode, and the
     * current user code.
     */
    public void puniKursor() {
        kol = checkStorno.isSelected() ? -1 : 1;
        red = new Vector<Object>();
        red.add(sto_dokument);
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorProdato.addRow(red);
    }

    /**
     * East side: a two-row grid with the order lines tab above the numbered-buttons tab.
     */
    protected void layoutComponentsEast(Container arg0) {
        jPanelProdato = new JPanel();
        pnlStolovi = new JPanel();
        karticaProdato.addTab("          Stavke narudžbe            ", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
        karticaProdato.setPreferredSize(new Dimension(Math.max((int) (280d * Procedure.fw), karticaProdato.getWidth()), (int) (220d * Procedure.fh)));
        karticaSto.setPreferredSize(new Dimension(Math.max((int) (280d * Procedure.fw), karticaSto.getWidth()), (int) (220d * Procedure.fh)));
        jPanelProdato.setBackground(new java.awt.Color(184, 227, 255));
        pnlStolovi.setBackground(new java.awt.Color(184, 227, 255));
        karticaProdato.setFont(new java.awt.Font("SansSerif", 1, (int) (12.00f * Procedure.fw)));
        karticaProdato.setVerifyInputWhenFocusTarget(false);
        JPanel grid = createGridPane(2, 1);
        grid.add(karticaProdato);
        grid.add(karticaSto);
        arg0.add(grid);
    }

    protected void layoutComponentsNorth(Container arg0) {
    }

    /**
     * South side: one row with storno, logout, sound, the two print buttons, the bill number and
     * the total.
     */
    protected void layoutComponentsSouth(Container arg0) {
        JPanel content = this.createGridPane(1, 0);
        JPanel row = createFlowPane();
        row.add(checkStorno);
        row.add(SwingUtil.createJLabel("", 5));
        // Logout asks for a new user through pozoviIzborKorisnika; the order on screen stays as it
        // is.
        row.add(SwingUtil.createButton("Odjava", "Odjava", ImageCache.getIconScaled("osnova/korisnici_odjava.gif", 32, 32, true), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pozoviIzborKorisnika();
            }
        }, "Odjava", bojaNatpisaDugmeta, Color.black, 15, 4, false));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(checkTon);
        row.add(SwingUtil.createJLabel("Ton", 20, (int) (15.00f * Procedure.fw)));
        row.add(SwingUtil.createJLabel("", 10));
        row.add(dugmeStampa);
        row.add(dugmeNarudzba);
        row.add(SwingUtil.createJLabel("Račun:", 65, (int) (15.00f * Procedure.fw)));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("", 40));
        row.add(txtUkupno);
        content.add(row);
        arg0.add(content);
    }

    /**
     * West side: the product tabs built in onShow.
     */
    protected void layoutComponentsWest(Container arg0) {
        JPanel content = this.createGridPane(1, 1, true);
        content.add(karticeGrupa);
        arg0.add(content);
    }
}
