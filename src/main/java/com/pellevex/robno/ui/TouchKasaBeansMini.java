/*
 * Runs a touch-screen cash register in an internal frame. On open it loads the warehouse's
 * articles with their prices, the article groups and the 35 most often sold articles, and builds
 * one tab of article buttons per group. Button clicks go through actionPerformed, which edits the
 * in-memory receipt kursorProdato and calls citajKursor to rebuild the sold-items panel and the
 * total ukSaldo. The Štampa button saves the receipt with upis (a header row in TABELA, item rows
 * in TABELAS), prints it with stampaPos from the saved rows, and fetches the next document number.
 * Several fields act as scratch values that one method sets and the next reads.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class TouchKasaBeansMini extends JInternalFrame implements IUnosFrame,
        IBlokZaUnosPodataka, ActionListener
{

    private static final long serialVersionUID = 1L;

    /**
     * Line amount kol * malcen, recomputed for each saved row in upis before the VAT and margin
     * formulas read it.
     */
    double ukupno = 0;

    /**
     * ID of the skla row whose SIFRA is sifras. It stays 0 until pronadjiSkladiste finds that row,
     * and stays 0 for the no-argument constructor; most queries and conditions filter on it.
     */
    int sklaid = 0;
    int sifraKonobara = 0;
    int smjena = 0;
    private int godina = 0;
    /**
     * sifraArtikla, nomenNaziv, kol, malcen and korisnik are scratch values for one receipt line.
     * citajKursor, upis and actionPerformed load them from a cursor row or from nomen, and the
     * postavljanjeDugmeta methods, provjeriKursor and puniKursor read them, so a button built
     * right after a row is loaded shows that row's values.
     */
    int sifraArtikla = 0;
    String nomenNaziv = "";
    double kol = 0;
    int nomenid = 0;
    double malcen = 0;
    int artikalProdatoKolicina = 0;
    private JButton prodato;
    private JButton kolicina;
    /**
     * Button that received the last click, kept so its text colour can be set back when another
     * button is clicked.
     */
    private JButton zadnjeKliknuto;
    /**
     * In-memory receipt with the columns SIFRA, NAZIV, KOL, MALCEN, KORISNIK in that order. It
     * holds at most one row per SIFRA, because provjeriKursor updates a matching row before
     * puniKursor would add a new one.
     */
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<>();
    Vector<String> kolone = new Vector<>();
    private JPanel jPanelProdato;
    private JPanel panelProdatoRow;
    /**
     * prodatoRow is the index in jPanelProdato of the row for the last clicked article.
     * citajKursor copies it into pozicijaScrollRow, which keeps its old value when that article
     * has no visible row.
     */
    private int prodatoRow = 0;
    private int pozicijaScrollRow = 0;
    private int smjena_kasa = 0;
    /**
     * Warehouse SIFRA passed to the constructor; pronadjiSkladiste, stampaPos and
     * stampaPosNefiskalna each look up skla by it to get sklaid.
     */
    private int sifras = 0;
    /**
     * izlaz_kasa is written as VRPROM on each header row and is used in the document-number
     * lookup, the kontrola cleanup and the table choice. g_r is written as G_R and decides which
     * of the payment dialog's two amount arguments after the total receives the total. Neither
     * value is reassigned in this class.
     */
    private String vrsta_skla = "", naziv_skla = "", g_r = "G", izlaz_kasa = "GR";
    private int dok = 0, kasa_sat = 0, kasa_min = 0;
    /**
     * Date passed by the caller; upis writes it as DPOR and VALUTA, and also as DPO unless it is
     * null, in which case DPO gets a fixed early date.
     */
    private Date datum_kasa = null;
    /**
     * velcen, rabvel and iznosrab are assigned nowhere in this class, so every item row gets their
     * initial 0, and the non-M VAT formula in upis subtracts 0.
     */
    private double velcen = 0, rabvel = 0, iznosrab = 0, pdv = 0, izpdv = 0;
    /**
     * prometid is the header row ID that upis reads back and both print methods query by. prsid
     * and komtid keep their initial 0. porezid is read from nomen for each line.
     */
    private int prsid = 0, prometid = 0, komtid = 0, porezid = 0;
    /**
     * Computed per line in upis from the price lookup and written as NABCEN, IZND, RAZCEN and
     * IZNRAZD.
     */
    private double nabcen = 0, nabiznos = 0, razcen = 0, iznrazd = 0;

    /**
     * When fisk_galeb is true, printer replies are read from FROM_FP/ and the beep command goes to
     * TO_FP/ under opcFiskalPutanja; when it is false, both use opcFiskalPutanja itself.
     */
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";

    boolean stampano = false;
    protected Application application = null;
    /**
     * Polls for printer error files. It is created only in fiscal mode, so it stays null
     * otherwise, which is why onClose checks it.
     */
    Timer timer;
    /**
     * opcKasaFiskalInit keeps the FISKALNA_KASA option value, so pronadjiSkladiste can return to
     * it for warehouses marked F or not marked after it had turned fiscal mode off.
     */
    boolean opcKasaFiskal = false, opcKasaFiskalInit = false;
    int korisnik = 0;
    boolean storno = false;

    private javax.swing.JCheckBox checkStorno;
    private javax.swing.JCheckBox checkTon;
    /**
     * Header and item tables. pronadjiSkladiste replaces them with a kasa/kasas pair or with
     * promet/promets. SQL_NAJCESCI, upis, both print queries and the document-number lookup build
     * their SQL from them.
     */
    private String TABELA = "promet", TABELAS = "promets ";

    /**
     * Receipt total rebuilt by citajKursor. stampaPos reads it after the receipt has been saved,
     * skips fiscal printing when it is 0, and resets it to 0 after a fiscal print.
     */
    private double ukSaldo = 0;
    /**
     * When both flags are true, a purchase price derived in upis is rounded to 5 decimals instead
     * of 3.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    /**
     * Builds the frame without a warehouse: pronadjiSkladiste is not called, so sklaid stays 0,
     * TABELA and TABELAS keep their declared values, and the queries in onShow filter on SKLAID 0.
     */
    public TouchKasaBeansMini()
    {
        this.godina = Procedure.godina_preduzeca;
        initComponents();
        initComponentsRucno();
        onShow();
    }

    /**
     * Builds the register for one warehouse, shift and date.
     */
    public TouchKasaBeansMini(Application aApp, int aSifraSkladista,
            String aNazivSkladista, String aVrstaSkladista, int aSmjena,
            Date aDatum)
    {
        this.application = aApp;
        this.godina = Procedure.godina_preduzeca;
        this.setClosable(true);
        this.smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        this.sifras = aSifraSkladista;
        this.naziv_skla = aNazivSkladista;
        this.vrsta_skla = aVrstaSkladista;
        // initComponents must come first because initComponentsRucno writes to txtFooter and
        // txtDok and adds to panelZaProdato. initComponentsRucno in turn creates the group panels
        // and jPanelProdato that onShow fills.
        initComponents();
        initComponentsRucno();
        // pronadjiSkladiste must precede onShow: it sets sklaid, the first query parameter, and
        // TABELA/TABELAS, which SQL_NAJCESCI and the document-number lookup use.
        pronadjiSkladiste();
        onShow();

        // Because these lines run after pronadjiSkladiste, opcKasaFiskal ends up equal to the
        // FISKALNA_KASA option itself, and the title is set again from it.
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = opcKasaFiskal;
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        this.setBackground(new Color(6, 60, 104));
    }

    /**
     * Loads articles, groups, the most sold articles and the group popularity, orders and numbers
     * the groups, then builds the tabs (kreirajGrupe), the buttons (kreirajDugmad), the receipt
     * model (kreirajKursor) and the first free document number.
     */
    public void onShow()
    {
        // The list order, sklaid then godina, matches the placeholder order SKLAID=? then GODINA=?
        // in every query that receives it; one list serves three queries.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina)
        {
            params.add(godina);
        }

        // Each article row carries its cenovnik price and, in TOUCHGRUPA, its group's SIFRA; the
        // loops below overwrite that value with the tab number.
        String SQL_NOMEN = "SELECT N.SIFRA,N.NAZIV,N.ID,N.GRUPAID,G.SIFRA AS TOUCHGRUPA,C.PRODCENA " + " FROM nomen AS N "
                + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                + " WHERE  SKLAID=?  "
                + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                + "ORDER BY N.NAZIV";

        // Every group of the company, in database order; the loop below reorders it by popularity.
        String SQL_GRUPA = "SELECT SIFRA,NAZIV,ID, SIFRA AS TOUCHGRUPA FROM grupa"
                + " WHERE SIFRAP=" + Procedure.sifra_preduzeca;

        // Counts item rows per article for VRPROM 'GR' headers of this warehouse in the chosen
        // tables and keeps the top 35, which matches the 35 cells of the NAJČEŠĆI grid.
        String SQL_NAJCESCI = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE "
                + " FROM " + TABELAS + " PS "
                + " LEFT OUTER JOIN " + TABELA + " P ON P.ID=PS.PROMETID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " WHERE VRPROM='GR' AND SKLAID=?  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";

        // Ranks groups by item-row count and keeps the top 8, one for each dedicated group panel.
        // Unlike SQL_NAJCESCI it reads promet and promets regardless of TABELA.
        String najcesceGrupeUPrometu = "SELECT G.ID GRUPAID, COUNT(GRUPAID) PONAVLJANJE"
                + " FROM promets PS "
                + " LEFT OUTER JOIN promet P ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                + " WHERE VRPROM='GR' AND SKLAID=?  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " GROUP BY GRUPAID  ORDER BY PONAVLJANJE DESC LIMIT 8";

        nomenKursor = DataCollector.vratiKursorZa(SQL_NOMEN, params);
        grupaKursor = DataCollector.vratiKursorZa(SQL_GRUPA, null);
        najcesciKursor = DataCollector.vratiKursorZa(SQL_NAJCESCI, params);

        CursorTableModel najcesceGrupe = DataCollector.vratiKursorZa(najcesceGrupeUPrometu, params);

        // grupe koje se najcesce prodaju pomjeraju se na pocetak
        for (int i = najcesceGrupe.getRowCount() - 1; i >= 0; i--)
        {
            for (int j = 0; j < grupaKursor.getRowCount(); j++)
            {
                if (grupaKursor.getIntAtCol(j, "ID") == najcesceGrupe.getIntAtCol(i, "GRUPAID"))
                {
                    grupaKursor.moveRow(j, j, 0);
                    // Setting j past the end stops the inner loop after the first match.
                    j = grupaKursor.getRowCount();
                }
            }
        }

        for (int j = 0; j < grupaKursor.getRowCount(); j++)
        {
            // Tab numbers follow the new row order, 1 for the top row. Numbers 1 to 8 get their
            // own panels, and every higher number shares jPanelGrupa9.
            grupaKursor.setValueAt((j + 1), j, "TOUCHGRUPA");
        }

        // Gives each article the renumbered TOUCHGRUPA of the first group row whose ID matches its
        // GRUPAID, so it must run after the renumbering above. An article with no match keeps the
        // TOUCHGRUPA value it was read with.
        for (int i = 0; i < nomenKursor.getRowCount(); i++)
        {
            for (int j = 0; j < grupaKursor.getRowCount(); j++)
            {
                if (grupaKursor.getIntAtCol(j, "ID") == nomenKursor.getIntAtCol(i, "GRUPAID"))
                {
                    nomenKursor.setValueAt(grupaKursor.getIntAtCol(j, "TOUCHGRUPA"), i, "TOUCHGRUPA");
                    j = grupaKursor.getRowCount();
                }
            }
        }
        // This text must match exactly what dugmeStampaActionPerformed treats as an empty receipt.
        txtUkupno.setText("Ukupno: 0.0");
        kreirajGrupe();
        // kreirajDugmad empties nomenKursor and najcesciKursor after building the buttons, so
        // nothing later can read their rows; grupaKursor keeps its rows.
        kreirajDugmad();
        kreirajKursor();
        pronadjiPrviSlobodanDokument();
    }

    /**
     * Reads the options. In fiscal mode it resolves the printer folder, clears old replies, sends
     * the beep command and starts the error poll. It then creates the ten group panels and the
     * sold-items panel and fills the footer.
     */
    private void initComponentsRucno()
    {
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // The initial fisk_galeb comes from the option name ending in GA, upper-cased first. A
        // fis_lok row read below replaces this value.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA")) : false;
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = opcKasaFiskal;
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal)
        {
            UnosFrame.dodajUslov("SKLAID", sklaid);
            UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
            // fis_lok is looked up for this warehouse and computer. If a row exists, its STAMPAC
            // and LOKACIJA decide. If not, the option's description is the folder when it is
            // non-empty, and otherwise a fixed default directory.
            CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
            fisk_galeb = (!fis_lok.isEmpty()) ? ((fis_lok.getStringAtCol("STAMPAC").toUpperCase())).equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") : (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA)
                    : "c:\\temp\\";

            // When the folder is missing, only a message is shown and no reply files are cleared.
            if (!new File(opcFiskalPutanja).exists())
            {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else
            {
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory())
                {
                    // Leftover .err and .ok reply files are deleted, so the poll does not report
                    // errors left in the folder before this frame opened.
                    File fList[] = file.listFiles();
                    for (int i = 0; i < fList.length; i++)
                    {
                        if ((fList[i].getAbsolutePath()).endsWith(".err") || (fList[i].getAbsolutePath()).endsWith(".ok"))
                        {
                            fList[i].delete();
                        }
                    }
                }
            }
            // traziGresku copies each reported error file into this greske subfolder.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists())
            {
                file.mkdir();
            }

            Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);

            // The listener runs on the Swing event thread because javax.swing.Timer fires there,
            // so traziGresku may show messages directly.
            ActionListener traziGreske = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    traziGresku();
                }
            };
            timer = new Timer(50, traziGreske);
            timer.start();
        }

        // Panels 1 to 8 hold the eight top groups, panel 9 holds every other group and panel 10
        // holds the most sold articles. They are created here because onShow fills them.
        this.jPanelGrupa1 = new JPanel();
        this.jPanelGrupa2 = new JPanel();
        this.jPanelGrupa3 = new JPanel();
        this.jPanelGrupa4 = new JPanel();
        this.jPanelGrupa5 = new JPanel();
        this.jPanelGrupa6 = new JPanel();
        this.jPanelGrupa7 = new JPanel();
        this.jPanelGrupa8 = new JPanel();
        this.jPanelGrupa9 = new JPanel();
        this.jPanelGrupa10 = new JPanel();

        jPanelProdato = new JPanel();
        // The sold-items panel sits in a scroll pane on a single tab, with the total line
        // txtUkupno below it.
        karticaProdato.addTab("          Prikaz prodatog            ", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
        panelZaProdato.add(karticaProdato, BorderLayout.CENTER);
        panelZaProdato.add(txtUkupno, BorderLayout.SOUTH);
        jPanelProdato.setBackground(new Color(184, 227, 255));

        // Initial buttons only; postavljanjeDugmetaArtikal and the quantity methods replace them
        // for each displayed row.
        this.prodato = new JButton();
        this.kolicina = new JButton();

        this.txtFooter.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(this.datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);

        this.txtFooter.setMaximumSize(new Dimension(40, 200));
        this.txtFooter.setMinimumSize(new Dimension(40, 200));
        this.txtFooter.setPreferredSize(new Dimension(40, 200));
        this.txtDok.setHorizontalAlignment(javax.swing.JTextField.CENTER);

    }

    /**
     * Called every 50 ms. It reports each .err file in the reply folder, archives it under greske
     * and deletes the original.
     */
    private void traziGresku()
    {
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory())
        {
            File fList[] = file.listFiles();
            for (int i = 0; i < fList.length; i++)
            {
                if ((fList[i].getAbsolutePath()).endsWith(".err"))
                {
                    // Stopping the timer while the message is open means no other poll runs until
                    // it closes.
                    timer.stop();
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    timer.start();
                    java.util.Date datumw = new java.util.Date();
                    // The archive name uses the hour, minute + 1 and second + 1, each as two
                    // digits. Example: at 14:05:09 the file becomes Greska140610.err.
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber((datumw.getMinutes() + 1), "00") + NumberUtil.formatNumber((datumw.getSeconds() + 1), "00") + ".err";
                    File fileGreske = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
                    if (!fileGreske.exists())
                    {
                        fileGreske.mkdir();
                    }

                    // The original is deleted only when the copy succeeds; if the copy fails, the
                    // same file is reported again on the next tick.
                    if (CopyFile.copyFile((fList[i].getAbsolutePath()), uhvatiFajl))
                    {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Creates the fixed controls, wires their listeners and lays them out in a frame of fixed size
     * 1013 x 620.
     */
    private void initComponents()
    {
        karticeGrupa = new javax.swing.JTabbedPane();
        karticaProdato = new javax.swing.JTabbedPane();
        panelZaProdato = UnosFrame.createBorderPane();
        dugmeOdjava = new javax.swing.JButton();
        labelRacun = new javax.swing.JLabel();
        txtDok = new javax.swing.JTextField();
        dugmeStampa = new javax.swing.JButton();
        txtFooter = new javax.swing.JTextField();
        txtUkupno = new javax.swing.JTextField();
        dugmeIzlaz = new javax.swing.JButton();
        txtHeder = new javax.swing.JTextField();

        setMaximumSize(new java.awt.Dimension(1013, 620));
        setMinimumSize(new java.awt.Dimension(1013, 620));
        setPreferredSize(new java.awt.Dimension(1013, 620));
        karticeGrupa.setBackground(new java.awt.Color(102, 153, 255));
        karticeGrupa.setFont(new java.awt.Font("Tahoma", 0, 18));

        karticaProdato.setFont(new java.awt.Font("Tahoma", 0, 18));
        karticaProdato.setVerifyInputWhenFocusTarget(false);

        // Its command "storno" makes actionPerformed only swap its text colour. The checked state
        // is read by provjeriKursor, puniKursor and the prodato and kolicina handlers to choose
        // between -1 and +1.
        checkStorno = SwingUtil.createJCheckBox("Storno");
        checkStorno.setFont(new java.awt.Font("Tahoma", 0, 24));
        checkStorno.setPreferredSize(new java.awt.Dimension(100, 37));
        checkStorno.addActionListener(this);
        checkStorno.setActionCommand("storno");

        // While selected (the sound-on icon), article and quantity clicks beep.
        checkTon = SwingUtil.createJCheckBox(true, ImageCache.getIcon("osnova/SoundOn.png"), ImageCache.getIcon("osnova/SoundMute.png"));

        dugmeOdjava.setFont(new java.awt.Font("Tahoma", 0, 24));
        dugmeOdjava.setText("Odjava");
        dugmeOdjava.setMinimumSize(new java.awt.Dimension(100, 37));
        dugmeOdjava.setPreferredSize(new java.awt.Dimension(100, 37));
        dugmeOdjava.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dugmeOdjavaActionPerformed(evt);
            }
        });

        labelRacun.setFont(new java.awt.Font("Tahoma", 0, 24));
        labelRacun.setForeground(new java.awt.Color(255, 255, 255));
        labelRacun.setText("Račun:");

        txtDok.setFont(new java.awt.Font("Tahoma", 0, 24));

        dugmeStampa.setFont(new java.awt.Font("Tahoma", 0, 24));
        dugmeStampa.setText("Štampa");
        dugmeStampa.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dugmeStampaActionPerformed(evt);
            }
        });

        txtFooter.setFont(new java.awt.Font("SansSerif", 0, 18));
        txtFooter.setHorizontalAlignment(SwingConstants.CENTER);
        txtFooter.setFocusable(false);
        txtFooter.setBackground(new java.awt.Color(20, 169, 247));
        txtFooter.setEditable(false);

        txtUkupno.setFont(new java.awt.Font("Tahoma", 0, 24));
        txtUkupno.setForeground(new java.awt.Color(255, 0, 51));

        dugmeIzlaz.setFont(new java.awt.Font("Tahoma", 0, 18));
        dugmeIzlaz.setText("Izlaz");
        dugmeIzlaz.setMinimumSize(new java.awt.Dimension(100, 37));
        dugmeIzlaz.setPreferredSize(new java.awt.Dimension(100, 37));
        dugmeIzlaz.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dugmeIzlazActionPerformed(evt);
            }
        });

        txtHeder.setBackground(new java.awt.Color(20, 169, 247));
        txtHeder.setEditable(false);
        txtHeder.setFont(new java.awt.Font("Tahoma", 0, 18));
        txtHeder.setHorizontalAlignment(SwingConstants.CENTER);
        txtHeder.setText("www.kasa-vendor.example");
        txtHeder.setFocusable(false);

        txtFooter.setEditable(false);

        // The top row of controls is 50 px high. Below it, the 710 px group tabs sit next to the
        // 260 px receipt panel, both 440 px high, and the header strip at the bottom is 30 px.
        // Across: 10 + 710 + 10 + 260 + 10 = 1000 px.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(checkStorno, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                .addGap(10, 10, 10)
                                                .addComponent(dugmeOdjava, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                .addGap(10, 10, 10)
                                                .addComponent(checkTon, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addGap(10, 10, 10)
                                                .addComponent(labelRacun)
                                                .addGap(7, 7, 7)
                                                .addComponent(txtDok, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                                                .addGap(28, 28, 28)
                                                .addComponent(dugmeStampa, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                                                .addGap(10, 10, 10)
                                                .addGap(10, 10, 10)
                                                .addComponent(dugmeIzlaz, GroupLayout.PREFERRED_SIZE, 74, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addComponent(karticeGrupa, GroupLayout.PREFERRED_SIZE, 710, GroupLayout.PREFERRED_SIZE)
                                                .addGap(10, 10, 10)
                                                .addComponent(panelZaProdato, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(txtHeder, GroupLayout.PREFERRED_SIZE, 980, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(checkStorno, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dugmeOdjava, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(checkTon, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(labelRacun, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDok, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dugmeStampa, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dugmeIzlaz, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(karticeGrupa, GroupLayout.PREFERRED_SIZE, 440, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(panelZaProdato, GroupLayout.PREFERRED_SIZE, 440, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGap(10, 10, 10)
                                .addComponent(txtHeder, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }

    private void dugmeOdjavaActionPerformed(java.awt.event.ActionEvent evt)
    {
        pozoviIzborKorisnika();
    }

    /**
     * Shows the user dialog again, recursively, until Procedure.citajKorisnika accepts the chosen
     * value. It then copies kor_javna and kor_naziv into the global current user, reloads
     * permissions and refreshes the application bars and the footer. Later receipt edits stamp the
     * new sifra_korisnika into KORISNIK. It always returns true.
     */
    protected boolean pozoviIzborKorisnika()
    {
        KorisnikDialog id = new KorisnikDialog(application.getMainFrame());
        id.execute();
        if (!Procedure.citajKorisnika(0, id.izabranaVrijednost()))
        {
            pozoviIzborKorisnika();
        } else
        {
            application.getAppInfoBar().refreshInfo();

            Procedure.sifra_korisnika = Procedure.kor_javna;
            Procedure.naziv_korisnika = Procedure.kor_naziv;
            Procedure.podesiOvlascenje();
            application.refreshToolBarMenuBar();
            this.txtFooter.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(this.datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        }
        return true;
    }

    /**
     * Appends the column names to the shared kolone vector, which ciscenjeKursora reuses for each
     * new empty receipt. The order must match the row puniKursor builds.
     */
    public void kreirajKursor()
    {
        kolone.add("SIFRA");
        kolone.add("NAZIV");
        kolone.add("KOL");
        kolone.add("MALCEN");
        kolone.add("KORISNIK");

        kursorProdato = new CursorTableModel(kolone);
    }

    /**
     * Fills the NAJČEŠĆI panel from najcesciKursor, then places a button for each article in the
     * panel chosen by its TOUCHGRUPA. Each panel is padded with empty panels up to 35 cells, and
     * both cursors are emptied afterwards.
     */
    protected void kreirajDugmad()
    {
        // Rows = max(35, count) / 5. The query caps the count at 35, so the grid is 7 x 5.
        jPanelGrupa10.setLayout(new GridLayout(((najcesciKursor.getRowCount() < 35) ? 35 : najcesciKursor.getRowCount()) / 5, 5));

        for (int i = 0; i < najcesciKursor.getRowCount(); i++)
        {
            int nomenid = najcesciKursor.getIntAtCol(i, "NOMENID");
            String naziv = "";
            int sifraArtikla = 0;
            sifraArtikla = najcesciKursor.getIntAtCol(i, "SIFRA");
            naziv = najcesciKursor.getStringAtCol(i, "NAZIV");
            // The ID condition feeds the readTabSlika call right after it. lokacijaSlike only
            // decides which icon style is used below.
            UnosFrame.dodajUslov("ID", nomenid);
            String lokacijaSlike = UnosFrame.readTabSlika("nomen", "PHOTO");
            Image slikaO = Toolkit.getDefaultToolkit().createImage("xyz.gif");
            slikaO = slikaO.getScaledInstance(40, 56, java.awt.Image.SCALE_SMOOTH);

            JButton btn = new JButton("<html>" + naziv);

            btn.setFont(new Font("Arial", Font.PLAIN, 12));
            btn.setForeground(new Color(255, 255, 255));
            // The name and the action command both carry the article SIFRA; actionPerformed parses
            // it from the command after the "artikal;" prefix.
            btn.setName(sifraArtikla + "");
            btn.setPreferredSize(new Dimension(130, 60));
            btn.setMargin(new Insets(0, 0, 0, 0));
            btn.setBackground(new Color(184, 227, 255));
            // White text goes over the bundled icon and black text over the scaled image.
            // actionPerformed relies on these colours to tell what to restore after a highlight:
            // black becomes red, anything else orange, and on reset red returns to black and
            // anything else to white.
            if (lokacijaSlike.length() == 0)
            {
                btn.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeArtikalGrupa.png")));
                btn.setVerticalTextPosition(SwingConstants.CENTER);
                btn.setHorizontalTextPosition(SwingConstants.CENTER);
                btn.setForeground(new Color(255, 255, 255));
            } else
            {
                btn.setIcon(new ImageIcon(slikaO));
                btn.setForeground(new Color(0, 0, 0));
            }
            btn.addActionListener(this);
            btn.setActionCommand("artikal;" + sifraArtikla);
            jPanelGrupa10.add(btn);
        }

        // The rows are no longer needed once the buttons exist.
        najcesciKursor.getDataVector().clear();
        // Example: 20 buttons get 15 filler panels, so the 7 x 5 grid keeps equal cell sizes.
        for (int k = jPanelGrupa10.getComponentCount(); k < 35; k++)
        {
            jPanelGrupa10.add(UnosFrame.createFlowPane(), k);
        }

        // Builds one button per article, styled like the NAJČEŠĆI buttons, and routes it by
        // TOUCHGRUPA.
        for (int i = 0; i < nomenKursor.getRowCount(); i++)
        {
            String naziv = "";
            int grupaTouch = 0;
            int sifraArtikla = 0;
            int nomenid = 0;
            naziv = nomenKursor.getStringAtCol(i, "NAZIV");
            grupaTouch = nomenKursor.getIntAtCol(i, "TOUCHGRUPA");
            sifraArtikla = nomenKursor.getIntAtCol(i, "SIFRA");
            nomenid = nomenKursor.getIntAtCol(i, "ID");
            UnosFrame.dodajUslov("ID", nomenid);
            String lokacijaSlike = UnosFrame.readTabSlika("nomen", "PHOTO");
            Image slikaO = Toolkit.getDefaultToolkit().createImage("xyz.gif");
            slikaO = slikaO.getScaledInstance(40, 56, java.awt.Image.SCALE_SMOOTH);

            JButton btn = new JButton("<html>" + naziv);

            btn.setFont(new Font("Arial", Font.PLAIN, 12));
            btn.setForeground(new Color(255, 255, 255));
            btn.setName(sifraArtikla + "");
            btn.setPreferredSize(new Dimension(130, 60));
            btn.setMargin(new Insets(0, 0, 0, 0));
            if (lokacijaSlike.length() == 0)
            {
                btn.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeArtikalGrupa.png")));
                btn.setVerticalTextPosition(SwingConstants.CENTER);
                btn.setHorizontalTextPosition(SwingConstants.CENTER);
                btn.setForeground(new Color(255, 255, 255));
            } else
            {
                btn.setIcon(new ImageIcon(slikaO));
                btn.setForeground(new Color(0, 0, 0));
            }
            btn.addActionListener(this);
            btn.setActionCommand("artikal;" + sifraArtikla);

            // The same steps repeat for each panel. When the panel already holds more than four
            // components, the fillers (its JPanel children) are removed, the grid is resized, the
            // button is added and the panel is refilled to 35 cells.
            if (grupaTouch == 1)
            {
                if (jPanelGrupa1.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa1.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa1.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa1.remove(k);
                        }
                    }
                    // Rows are 7 while fewer than 35 buttons remain, otherwise (count + 5) / 5.
                    // Example: 40 buttons give 9 rows, 45 cells, room for the 41st.
                    jPanelGrupa1.setLayout(new GridLayout((jPanelGrupa1.getComponentCount() < 35) ? 7 : (jPanelGrupa1.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa1.add(btn);

                // Example: a panel holding 5 buttons and 30 fillers loses the fillers, gets a 7 x
                // 5 grid, takes a 6th button and is padded back with 29 fillers.
                if (jPanelGrupa1.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa1.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa1.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 2)
            {
                if (jPanelGrupa2.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa2.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa2.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa2.remove(k);
                        }
                    }
                    jPanelGrupa2.setLayout(new GridLayout((jPanelGrupa2.getComponentCount() < 35) ? 7 : (jPanelGrupa2.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa2.add(btn);

                if (jPanelGrupa2.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa2.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa2.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 3)
            {
                if (jPanelGrupa3.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa3.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa3.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa3.remove(k);
                        }
                    }
                    jPanelGrupa3.setLayout(new GridLayout(((jPanelGrupa3.getComponentCount() < 35) ? 7 : (jPanelGrupa3.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa3.add(btn);

                if (jPanelGrupa3.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa3.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa3.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 4)
            {
                if (jPanelGrupa4.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa4.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa4.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa4.remove(k);
                        }
                    }
                    jPanelGrupa4.setLayout(new GridLayout(((jPanelGrupa4.getComponentCount() < 35) ? 7 : (jPanelGrupa4.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa4.add(btn);

                if (jPanelGrupa4.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa4.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa4.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 5)
            {
                if (jPanelGrupa5.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa5.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa5.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa5.remove(k);
                        }
                    }
                    jPanelGrupa5.setLayout(new GridLayout(((jPanelGrupa5.getComponentCount() < 35) ? 7 : (jPanelGrupa5.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa5.add(btn);

                if (jPanelGrupa5.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa5.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa5.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 6)
            {
                if (jPanelGrupa6.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa6.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa6.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa6.remove(k);
                        }
                    }
                    jPanelGrupa6.setLayout(new GridLayout(((jPanelGrupa6.getComponentCount() < 35) ? 7 : (jPanelGrupa6.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa6.add(btn);

                if (jPanelGrupa6.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa6.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa6.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 7)
            {
                if (jPanelGrupa7.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa7.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa7.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa7.remove(k);
                        }
                    }
                    jPanelGrupa7.setLayout(new GridLayout(((jPanelGrupa7.getComponentCount() < 35) ? 7 : (jPanelGrupa7.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa7.add(btn);

                if (jPanelGrupa7.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa7.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa7.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            if (grupaTouch == 8)
            {
                if (jPanelGrupa8.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa8.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa8.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa8.remove(k);
                        }
                    }
                    jPanelGrupa8.setLayout(new GridLayout(((jPanelGrupa8.getComponentCount() < 35) ? 7 : (jPanelGrupa8.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa8.add(btn);

                if (jPanelGrupa8.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa8.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa8.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

            // Every tab number above 8 goes to the shared panel 9. A value of 0 or below matches
            // no branch, so that article gets no button.
            if (grupaTouch > 8)
            {
                if (jPanelGrupa9.getComponentCount() > 4)
                {
                    for (int k = (jPanelGrupa9.getComponentCount()) - 1; k >= 0; k--)
                    {
                        if (jPanelGrupa9.getComponent(k) instanceof JPanel)
                        {
                            jPanelGrupa9.remove(k);
                        }
                    }
                    jPanelGrupa9.setLayout(new GridLayout(((jPanelGrupa9.getComponentCount() < 35) ? 7 : (jPanelGrupa9.getComponentCount() + 5) / 5), 5));
                }
                jPanelGrupa9.add(btn);

                if (jPanelGrupa9.getComponentCount() > 4)
                {
                    for (int k = jPanelGrupa9.getComponentCount(); k < 35; k++)
                    {
                        jPanelGrupa9.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }

        }
        // Emptied once every button has been built.
        nomenKursor.getDataVector().clear();
    }

    /**
     * Reads the skla row for sifras and sets sklaid and sklaProsNabCena. It decides fiscal mode
     * from the warehouse mark, re-resolves the printer settings for this warehouse and picks the
     * tables receipts are written to.
     */
    public void pronadjiSkladiste()
    {
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = (!rs.isEmpty());
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Average purchase pricing applies only when PROSCENA is D (any case).
        sklaProsNabCena = result && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        String sklaOznaka = result ? rs.getStringAtCol("OZNAKA") : "";
        // Warehouses marked F, or with no mark, follow the option value saved in
        // opcKasaFiskalInit; any other mark turns fiscal mode off.
        if (sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase(""))
        {
            opcKasaFiskal = opcKasaFiskalInit;
        } else
        {
            opcKasaFiskal = false;
        }
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal)
        {
            // Same resolution as in initComponentsRucno, now with the real sklaid, so the fis_lok
            // row for this warehouse decides.
            fisk_galeb = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA")) : false);
            UnosFrame.dodajUslov("SKLAID", sklaid);
            UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
            fisk_galeb = (!fis_lok.isEmpty()) ? ((fis_lok.getStringAtCol("STAMPAC").toUpperCase())).equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") : (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA)
                    : "c:\\temp\\";
        }

        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        // The option's numeric value is cast to int. Example: value 1 and sklaid 7 select kasa7
        // and kasas7; any other value selects kasa and kasas.
        int kasas_po_skladistu = opc_tabela_kasa ? (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) : 0;

        if (izlaz_kasa.equalsIgnoreCase("GR") && opc_tabela_kasa)
        {
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else
        {
            TABELA = "promet";
            TABELAS = "promets";
        }
    }

    /**
     * Adds the NAJČEŠĆI tab first, then one tab per group numbered 1 to 8 in grupaKursor order,
     * and a single OSTALO tab for all higher numbers.
     */
    protected void kreirajGrupe()
    {
        karticeGrupa.addTab("NAJČEŠĆI", SwingUtil.wrapInScrollPane(jPanelGrupa10, true, false));
        jPanelGrupa10.setBackground(new Color(184, 227, 255));

        for (int i = 0; i < grupaKursor.getRowCount(); i++)
        {
            String nazivGrupe = "";
            int grupaTouch = 0;
            nazivGrupe = grupaKursor.getStringAtCol(i, "NAZIV");
            grupaTouch = grupaKursor.getIntAtCol(i, "TOUCHGRUPA");

            if (grupaTouch == 1)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa1, true, false));
                jPanelGrupa1.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 2)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa2, true, false));
                jPanelGrupa2.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 3)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa3, true, false));
                jPanelGrupa3.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 4)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa4, true, false));
                jPanelGrupa4.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 5)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa5, true, false));
                jPanelGrupa5.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 6)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa6, true, false));
                jPanelGrupa6.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 7)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa7, true, false));
                jPanelGrupa7.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 8)
            {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa8, true, false));
                jPanelGrupa8.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch > 8)
            {
                // With NAJČEŠĆI and eight group tabs present the count is 9, so OSTALO is added
                // for the first higher-numbered group and skipped for the rest.
                if (karticeGrupa.getComponentCount() < 10)
                {
                    karticeGrupa.addTab("OSTALO", SwingUtil.wrapInScrollPane(jPanelGrupa9, true, false));
                    jPanelGrupa9.setBackground(new Color(184, 227, 255));
                }
            }
        }
    }

    /**
     * Puts the next free document number for this warehouse, year and VRPROM into txtDok and
     * copies it into dok. The lookup uses TABELA, the table upis writes to.
     */
    public void pronadjiPrviSlobodanDokument()
    {
        //Pronadjem prvi slobodan broj dokumenta
        ArrayList<Object> paramsDok = new ArrayList<>();
        // Parameters are added in the order of the placeholders in the WHERE text built below:
        // SKLAID, then GODINA when enabled, then VRPROM.
        paramsDok.add(this.sklaid);
        if (Opcije.viseGodina)
        {
            paramsDok.add(this.godina);
        }
        paramsDok.add(izlaz_kasa);
        PrviSlobodanBrojListener.pronadji(txtDok, TABELA, "DOK",
                new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=?  ").toString(),
                paramsDok, "DOK");
        // Text that does not parse as a number leaves dok at 0.
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    }

    /**
     * Starts an empty receipt with the same columns; the old model is dropped with its rows.
     */
    public void ciscenjeKursora()
    {
        kursorProdato = new CursorTableModel(kolone);
    }

    private void dugmeIzlazActionPerformed(java.awt.event.ActionEvent evt)
    {
        onClose();
    }

    /**
     * Removes every row panel. citajKursor calls this before it rebuilds the list.
     */
    public void ciscenjePanelaProdato()
    {
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }

    /**
     * Saves, clears and prints the receipt, then prepares the next one.
     */
    private void dugmeStampaActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The total line reads exactly "Ukupno: 0.0" both on reset and when the lines sum to 0, so
        // in either case nothing is saved.
        if (txtUkupno.getText().equals("Ukupno: 0.0"))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal!");
        } else
        {
            // If saving fails, the receipt stays on screen unchanged and nothing is printed.
            if (!this.upis())
            {
                SwingUtil.prikaziNeispravanUnos(this, "Račun nije snimljen.");
                return;
            }
            // Clearing before stampaPos is possible because printing reads the saved rows by
            // prometid. ukSaldo is left intact, and stampaPos needs it.
            ciscenjePanelaProdato();
            ciscenjeKursora();
            this.stampaPos(false);
            pronadjiPrviSlobodanDokument();
            txtUkupno.setText("Ukupno: 0.0");
            checkStorno.setEnabled(true);
            // doClick also fires the "storno" command, so the checkbox colour returns to normal
            // along with its state.
            if (checkStorno.isSelected())
            {
                checkStorno.doClick();
            }
        }
    }

    /**
     * Query results loaded by onShow. kreirajDugmad empties nomenKursor and najcesciKursor;
     * grupaKursor keeps the ordered groups.
     */
    CursorTableModel nomenKursor = new CursorTableModel();
    CursorTableModel grupaKursor = new CursorTableModel();
    CursorTableModel najcesciKursor = new CursorTableModel();
    private javax.swing.JPanel jPanelGrupa1;
    private javax.swing.JPanel jPanelGrupa2;
    private javax.swing.JPanel jPanelGrupa3;
    private javax.swing.JPanel jPanelGrupa4;
    private javax.swing.JPanel jPanelGrupa5;
    private javax.swing.JPanel jPanelGrupa6;
    private javax.swing.JPanel jPanelGrupa7;
    private javax.swing.JPanel jPanelGrupa8;
    private javax.swing.JPanel jPanelGrupa9;
    private javax.swing.JPanel jPanelGrupa10;
    private javax.swing.JButton dugmeIzlaz;
    private javax.swing.JButton dugmeOdjava;
    private javax.swing.JButton dugmeStampa;
    private javax.swing.JTabbedPane karticaProdato;
    private javax.swing.JPanel panelZaProdato;
    private javax.swing.JTabbedPane karticeGrupa;
    private javax.swing.JLabel labelRacun;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtFooter;
    private javax.swing.JTextField txtHeder;
    private javax.swing.JTextField txtUkupno;

    public void savePressed(Component aControl)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePressed(Component aControl)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void printPressed(Component aControl)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void printPressed(Component aControl, String aName, String aReport)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void saEkrana()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkran()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean unosIspravanDo(Component aControl)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean citanje()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Writes the header row into TABELA, reads its ID back into prometid, then inserts one row
     * into TABELAS for each receipt line whose KOL is not 0, numbering them from 1 in RBR. The
     * returned value is the outcome of the last insert made.
     */
    public boolean upis()
    {
        boolean result = false;

        // The hour and minute stored here are also printed later by stampaPosNefiskalna.
        java.util.Date vreme = new java.util.Date();
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();

        UnosFrame.dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
        {
            UnosFrame.dodajUslov("GODINA", godina);
        }
        UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
        UnosFrame.dodajUslov("DOK", dok);
        UnosFrame.dodajUslov("PRSID", prsid);
        UnosFrame.dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
        UnosFrame.dodajUpis("DPOR", datum_kasa);
        UnosFrame.dodajUpis("VALUTA", datum_kasa);
        UnosFrame.dodajUpis("KOMTID", komtid);
        UnosFrame.dodajUpis("KASA_SAT", kasa_sat);
        UnosFrame.dodajUpis("KASA_MIN", kasa_min);
        UnosFrame.dodajUpis("SMJENA", smjena_kasa);
        UnosFrame.dodajUpis("G_R", g_r);
        // If the header insert fails, no item rows are written.
        result = UnosFrame.insertTab(TABELA);

        if (!result)
        {
            return false;
        }

        // The same key values identify the new header so its ID can be read back.
        UnosFrame.dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
        {
            UnosFrame.dodajUslov("GODINA", godina);
        }
        UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
        UnosFrame.dodajUslov("DOK", dok);
        UnosFrame.dodajUslov("PRSID", prsid);
        CursorTableModel rs = UnosFrame.findCol(TABELA, "ID");
        result = (!rs.isEmpty());

        if (!result)
        {
            return false;
        }

        prometid = (result ? rs.getIntAtCol("ID") : 0);

        // rbr advances only for written rows, so lines with KOL 0 leave no gap in RBR.
        int rbr = 1;
        for (int i = 0; i < kursorProdato.getRowCount(); i++)
        {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");

            // ukupno uses the price stored in the receipt line, before malcen is replaced by the
            // price from Procedure.cenaNomen below.
            ukupno = kol * malcen;
            if (kol != 0)
            {
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                UnosFrame.dodajUslov("SIFRA", sifraArtikla);
                rs = UnosFrame.readTab("nomen");
                nomenid = rs.getIntAtCol("ID");
                porezid = rs.getIntAtCol("POREZID");
                UnosFrame.dodajUslov("ID", porezid);
                pdv = UnosFrame.readTab("porez").getDoubleAtCol("PROCENAT");

                // For warehouse kinds other than M and Q, VAT is added on top. For M and Q it is
                // taken out of the amount. Example: ukupno 117, pdv 17 gives izpdv 17.0 for M or
                // Q, and 117 * 17 / 100 = 19.89 otherwise.
                if (Procedure.pred_pdv)
                {
                    if (!"M".equals(vrsta_skla) && !"Q".equals(vrsta_skla))
                    {
                        izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv / 100.), 4);
                    } else
                    {
                        izpdv = NumberUtil.round((ukupno * pdv / (pdv + 100.)), 4);
                        SystemOut.println("IZPDV ... " + izpdv);
                    }
                } else
                {
                    izpdv = 0;
                    // Without VAT registration pdv is written as 0.
                    pdv = 0;
                }
                //NABAVNA****
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                // Procedure.cenaNomen leaves its results in pom_nabavna_cena and
                // pom_prodajna_cena. malcen is rounded to 2 decimals in fiscal mode and to 3
                // otherwise.
                nabcen = Procedure.pom_nabavna_cena;
                malcen = NumberUtil.round(Procedure.pom_prodajna_cena, this.opcKasaFiskal ? 2 : 3);
                // Example with a purchase price of 40: kol 2, ukupno 117 gives nabiznos 80,
                // iznrazd 37 and razcen 37 * 100 / 117 = 31.62. A zero malcen sets both margin
                // values to 0.
                if (!"M".equals(vrsta_skla) && !"Q".equals(vrsta_skla))
                {
                    if (nabcen == 0)
                    {
                        nabcen = NumberUtil.round((ukupno / kol), (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                    }
                    nabiznos = NumberUtil.round((nabcen * kol), 2);

                    iznrazd = (malcen != 0 ? NumberUtil.round((ukupno - nabiznos), 2) : 0);
                    razcen = (malcen != 0 ? NumberUtil.round((iznrazd * 100 / ukupno), 2) : 0);
                    SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
                } else
                {
                    if (nabcen == 0)
                    {
                        // Without a purchase price, it is derived from the amount net of VAT.
                        // Example: ukupno 117, izpdv 17, kol 2 gives nabcen 50, nabiznos 100,
                        // iznrazd 0 and razcen 0.
                        nabcen = NumberUtil.round(((ukupno - izpdv) / kol), (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                    }
                    nabiznos = NumberUtil.round((nabcen * kol), 2);

                    iznrazd = (malcen != 0 ? NumberUtil.round(((ukupno - nabiznos) - izpdv), 2) : 0);
                    razcen = (malcen != 0 ? NumberUtil.round((iznrazd * 100 / ukupno), 2) : 0);
                    SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
                }

                // Each item row is keyed by the header ID and its running number.
                UnosFrame.dodajUslov("PROMETID", prometid);
                UnosFrame.dodajUslov("RBR", rbr);

                UnosFrame.dodajUpis("NOMENID", nomenid);
                UnosFrame.dodajUpis("KOL", kol);
                UnosFrame.dodajUpis("VELCEN", velcen);
                UnosFrame.dodajUpis("MALCEN", malcen);
                UnosFrame.dodajUpis("PDV", pdv);
                UnosFrame.dodajUpis("IZPDV", izpdv);
                UnosFrame.dodajUpis("RABVEL", rabvel);
                UnosFrame.dodajUpis("IZNOSRAB", iznosrab);
                // IZNMALD uses the replaced malcen, so it can differ from the ukupno used above.
                UnosFrame.dodajUpis("IZNMALD", NumberUtil.round((malcen * kol), 2));
                UnosFrame.dodajUpis("RAZCEN", razcen);
                UnosFrame.dodajUpis("IZNRAZD", iznrazd);
                UnosFrame.dodajUpis("IZND", nabiznos);
                UnosFrame.dodajUpis("NABCEN", nabcen);
                UnosFrame.dodajUpis("SIFKOR", korisnik);
                UnosFrame.dodajUpis("POREZID", porezid);

                result = UnosFrame.insertTab(TABELAS);
                rbr++;
            }
        }

        return result;
    }

    public boolean brisanje()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void posleUspeleAkcije()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean citanjeStavke()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranStavku()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean citanjeTab2()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranTab2()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Stops the error poll when it exists, deletes this computer's kontrola rows for the warehouse
     * and VRPROM with a non-zero DOK, and disposes the frame.
     */
    public void onClose()
    {
        if (timer != null)
        {
            if (txtUkupno != null)
            {
                ukSaldo = 0;
                timer.stop();
            }
        }
        UnosFrame.dodajUslov("SKLAID", sklaid);
        UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
        UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
        UnosFrame.dodajUslov("DOK <> ", 0);
        UnosFrame.deleteTab("kontrola");

        this.dispose();
    }

    /**
     * Re-reads sklaid, loads the saved header with its items, customer, unit, tax and warehouse
     * text by prometid, and sends the rows to the POS printer in RBR order.
     */
    public void stampaPosNefiskalna(boolean pozivSaFiskalne)
    {
        SystemOut.println("--------stampaPos*****-->>>>");
        SystemOut.println("--------stampaPos");
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = (!rs.isEmpty());
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        ArrayList<Object> params = new ArrayList<>();
        params.add(prometid);
        String sql = new StringBuilder("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,").
                append("PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,").
                append("POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,").
                append("N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,").
                append("K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,").
                append("(ME.NAZIV)MESTO,P.OPIS, P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,").
                append("PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  ").append(TABELA).append(" as P ").
                append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").
                append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").
                append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").
                append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").
                append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").
                append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").
                append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").
                append(" LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID").
                append(" where P.ID = ? ").
                append(" order BY PS.RBR ").toString();

        // The only parameter is prometid, so this must run after upis has set it.
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        if (data.getRowCount() > 0)
        {
            // Nothing is printed when the query returns no rows.
            Procedure.naStampacPos(data, naziv_skla,
                    "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
        }
        if (pozivSaFiskalne)
        {
            return;
        }
    }

    /**
     * Prints the saved receipt. A POS copy comes first when STAMPA_NA_POS is on. A non-fiscal
     * frame prints on the POS printer only. In fiscal mode it checks the customer, asks for
     * payment and sends the rows to the fiscal printer.
     */
    public void stampaPos(boolean sDugmeta)
    {
        boolean opcijaKasaFiskNapos = Opcija.ukljuceno(Opcija.STAMPA_NA_POS);
        if (opcijaKasaFiskNapos)
        {
            stampaPosNefiskalna(true);
        }
        if (!opcKasaFiskal)
        {
            stampaPosNefiskalna(false);
            return;
        }
        SystemOut.println("--------stampaPos**rabat_cena***-->>>>" + Opcije.rabat_cena);
        SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);
        // A total of 0 means nothing is sent to the fiscal printer.
        if (ukSaldo == 0)
        {
            return;
        }
        // For warehouses other than M, the customer must have a 13-character IDENTBROJ, a non-zero
        // MESTO and a non-empty ADRESA. Otherwise a message is shown and nothing is printed,
        // although the receipt is already saved.
        if (!"M".equalsIgnoreCase(vrsta_skla))
        {
            UnosFrame.dodajUslov("ID", komtid);
            CursorTableModel c_komt = UnosFrame.readTab("komt");
            String komtJib = (!c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "");
            int komtMesto = (!c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0);
            String komtAdresa = (!c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "");
            if (komtJib.length() != 13)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                return;
            }
            if (komtMesto == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                return;
            }
            if (komtAdresa.length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                return;
            }
        }

        double fiskGotovina = 0, fiskVirman = 0, fiskCek = 0, fiskKartica = 0;
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;

        if (opcKasaFiskal)
        {
            // A positive total opens the payment dialog, which returns the four amounts by index 1
            // to 4.
            if (ukSaldo > 0)
            {
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,
                        (g_r.equalsIgnoreCase("G") ? ukSaldo : 0), (!g_r.equalsIgnoreCase("G") ? ukSaldo : 0), vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute())
                {
                    stampaj = true;
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                } else
                {
                    // When the payment dialog is cancelled, version S returns at once. Other
                    // versions go on with stampaj false, so the query runs but nothing is printed.
                    if (Opcije.verzija.equalsIgnoreCase("S"))
                    {
                        return;
                    }
                }
            } else
            {
                // A negative total goes through IzborDokumentaDialog, which also supplies
                // brojRacunaFisk in place of the default 1.
                brojRacunaFisk = 1;
                IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G"), vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute())
                {
                    brojRacunaFisk = id.izabraniDokument();
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                    stampaj = true;
                }
            }
        }

        // With SUMIRANJE_ARTIKALA on, lines of the same article are merged. Example: KOL 1 and 2
        // with IZNMALD 10 and 20 give KOL 3 and MALCEN 10.00. In an M warehouse without
        // rabat_cena, a total IZNOSRAB of 3 gives (30 - 3) / 3 = 9.00.
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        String select = sumiraj_artikle
                ? ("M".equalsIgnoreCase(vrsta_skla)
                ? new StringBuilder("SUM(PS.KOL)KOL,").
                append((!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")).
                append(",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB").toString()
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB")
                : ("M".equalsIgnoreCase(vrsta_skla)
                ? new StringBuilder("PS.KOL,").append((!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,")).
                append("PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB").toString()
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");

        // Grouping by N.SIFRA goes with the summed select above; otherwise lines keep their RBR
        // order.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = (!rs.isEmpty());
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        ArrayList<Object> params = new ArrayList<>();
        params.add(prometid);

        String sql = new StringBuilder("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,").
                append(select).append(",P.VALUTA,").append("PS.RABVEL,POR.SIFRA  SIFPOR,").
                append("PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").
                append("(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").
                append(",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, ").
                append("P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,").
                append("PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").
                append(" FROM ").append(TABELA).append(" as P ").
                append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").
                append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").
                append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").
                append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").
                append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").
                append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA ").
                append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").
                append(" LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").
                append(" where P.ID = ? ").
                append(order_group).toString();

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        if (data.getRowCount() > 0)
        {
            if (stampaj)
            {
                boolean daliJeFiskalizovan;
                // Version S uses naStampacFiskSrb; every other version uses naStampacFisk with the
                // same arguments.
                if (Opcije.verzija.equalsIgnoreCase("S"))
                {
                    daliJeFiskalizovan = Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk,
                            fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid);
                } else
                {
                    daliJeFiskalizovan = Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk,
                            fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid);
                }
                // On failure the message is shown, the total is cleared and the frame is closed
                // with onClose.
                if (!daliJeFiskalizovan)
                {
                    // On failure, after the message onClose runs, so the frame closes.
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    onClose();
                    return;
                } else
                {
                    ukSaldo = 0;
                }

            }
        }
    }

    /**
     * Stores the current hour and minute in the same fields upis fills.
     */
    public void trenutnoVreme()
    {
        java.util.Date vreme = new java.util.Date();
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();
    }

    /**
     * SIFRA of the last article-button click; citajKursor highlights that line and sends it to the
     * display.
     */
    int kliknutiArtikalSifra = 0;

    /**
     * Rebuilds the sold-items panel from kursorProdato and recomputes ukSaldo and the total line.
     * It scrolls to the clicked line and, unless aBrisanje is true, sends that line to the
     * customer display. Storno can be switched only while the receipt is empty.
     */
    public void citajKursor(boolean aBrisanje)
    {
        ciscenjePanelaProdato();
        ukSaldo = 0;
        String nomenDisplej = "";
        double cijenaDisplej = 0;
        double kolicinaDisplej = 0;

        prodatoRow = 0;
        // Walking the rows backwards puts the most recently added line at the top of the panel.
        for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--)
        {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            // Lines whose KOL reached 0 through article clicks stay in the cursor but get no row
            // here, and upis skips them.
            if (kol != 0)
            {
                postavljanjeDugmetaArtikal();
                if (sifraArtikla != kliknutiArtikalSifra)
                {
                    postavljanjeDugmetaKolicina();
                } else
                {
                    postavljanjeDugmetaKolicinaTrenutna();
                    if (!aBrisanje)
                    {
                        nomenDisplej = nomenNaziv;
                        // This is malcen rounded to 2 decimals. Example: kol 3, malcen 1.499 gives
                        // 1.5.
                        cijenaDisplej = NumberUtil.round((kol * malcen) / kol, 2);
                        kolicinaDisplej = kol;
                        Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej, NumberUtil.round((kolicinaDisplej * cijenaDisplej), 2), sklaid, fisk_galeb, opcFiskalPutanja);
                    }
                    pozicijaScrollRow = prodatoRow;
                }
            }
            ukSaldo = NumberUtil.round((ukSaldo + (kol * malcen)), 2);
        }
        txtUkupno.setText("Ukupno: " + ukSaldo);

        if (kursorProdato.getRowCount() > 9)
        {
            // Each row is an article button of preferred height 40 plus 2 px. Example:
            // pozicijaScrollRow 3 scrolls to the span 126 to 168.
            UnosFrame.scrollVertically(jPanelProdato, (pozicijaScrollRow * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2)), ((pozicijaScrollRow + 1) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2)));
        }

        checkStorno.setEnabled((kursorProdato.getRowCount() == 0));
    }

    /**
     * Dispatches on the action command prefix: storno, artikal, prodato or kolicina.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String akcijaDugmeta = null;
        akcijaDugmeta = e.getActionCommand();
        // The checkbox swaps its text colour between UnosFrame.bojaLabela and red to show whether
        // storno is active.
        if (akcijaDugmeta.startsWith("storno"))
        {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).getForeground().equals(UnosFrame.bojaLabela) ? Color.RED : UnosFrame.bojaLabela);
            return;
        }

        // The previous button's colour is reset and the clicked one is highlighted, using the
        // colour scheme set in kreirajDugmad.
        if (zadnjeKliknuto != null)
        {
            zadnjeKliknuto.setForeground((zadnjeKliknuto.getForeground().equals(Color.RED) ? Color.BLACK : Color.WHITE));
        }
        (((JButton) e.getSource())).setForeground((((JButton) e.getSource()).getForeground().equals(Color.BLACK) ? Color.RED : Color.ORANGE));
        zadnjeKliknuto = ((JButton) e.getSource());

        if (akcijaDugmeta.startsWith("artikal"))
        {
            if (checkTon.isSelected())
            {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");

            // Integer.valueOf throws on a command whose suffix is not a number; the commands built
            // in this class always end with the SIFRA.
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            kliknutiArtikalSifra = sifraArtikla;

            UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            UnosFrame.dodajUslov("SIFRA", sifraArtikla);
            // nomen is found by company and SIFRA; its POREZID then selects the porez row giving
            // pdv.
            CursorTableModel rs = UnosFrame.readTab("nomen");
            nomenid = rs.getIntAtCol("ID");
            nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = rs.getIntAtCol("POREZID");
            UnosFrame.dodajUslov("ID", porezid);
            rs = UnosFrame.readTab("porez");
            pdv = rs.getDoubleAtCol("PROCENAT");

            //provjera cijene iz cenovnika
            UnosFrame.dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
            {
                UnosFrame.dodajUslov("GODINA", godina);
            }
            UnosFrame.dodajUslov("NOMENID", nomenid);
            CursorTableModel cenovnik = UnosFrame.readTab("cenovnik");
            // Price for this warehouse (and year) from cenovnik, rounded to 2 decimals in fiscal
            // mode and 3 otherwise.
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), this.opcKasaFiskal ? 2 : 3);

            //citanje i punjevnje kursora
            if (!provjeriKursor())
            {
                // Only a new line takes this price. A line already on the receipt keeps its stored
                // MALCEN and only has its KOL changed by 1.
                puniKursor();
            }

            //citanje kursora i ispisivanje prodatih artikala kao i stampanje na displej
            citajKursor(false);
            jPanelProdato.repaint();
            karticaProdato.repaint();
        }
        // Clicking a line's article button moves its quantity by 1 toward removal, or by 1 the
        // other way in storno mode. The line is removed when KOL reaches 0.
        if (akcijaDugmeta.startsWith("prodato"))
        {
            if (checkTon.isSelected())
            {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);

            for (int i = 0; i < kursorProdato.getRowCount(); i++)
            {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");

                if (sifraArtiklaKlik == sifraArtikalProdato)
                {
                    // Example: KOL 3 becomes 2. With storno checked, subtracting -1 makes a line
                    // of -2 become -1.
                    kursorProdato.setValueAt((kolicinaArtikalProdato - (checkStorno.isSelected() ? -1 : 1)), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0)
                    {
                        kursorProdato.removeRow(i);
                    }
                }
            }
            // aBrisanje true skips the display update.
            citajKursor(true);
            if (kursorProdato.getRowCount() == 0)
            {
                checkStorno.setEnabled(true);
            }
            jPanelProdato.repaint();
            karticaProdato.repaint();
        }
        // Clicking a quantity button opens a dialog and sets that line's KOL to the chosen amount;
        // cancelling changes nothing.
        if (akcijaDugmeta.startsWith("kolicina"))
        {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);

            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            if (id.execute())
            {
                kol = id.izabraniIznos();

                if (checkTon.isSelected())
                {
                    Toolkit.getDefaultToolkit().beep();
                }

                for (int i = 0; i < kursorProdato.getRowCount(); i++)
                {
                    int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                    if (sifraArtiklaKlik == sifraArtikalProdato)
                    {
                        kursorProdato.setValueAt(kol, i, "KOL");
                        kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    }
                }
                // The display update goes to the line matching kliknutiArtikalSifra, which is the
                // last article-button click and not necessarily the line edited here.
                citajKursor(false);
            } else
            {
                return;
            }
        }
    }

    /**
     * Starts a new row panel for the current line from nomenNaziv and sifraArtikla: the article
     * button followed by an empty spacer panel.
     */
    public void postavljanjeDugmetaArtikal()
    {
        prodato = new JButton(nomenNaziv);
        prodato.setFont(new Font("Arial", Font.PLAIN, 10));
        prodato.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeArtikal.png")));
        prodato.setVerticalTextPosition(SwingConstants.CENTER);
        prodato.setHorizontalTextPosition(SwingConstants.CENTER);
        prodato.setMargin(new Insets(0, 0, 0, 0));
        prodato.setPreferredSize(new Dimension(170, 40));
        prodato.addActionListener(this);
        prodato.setActionCommand("prodato;" + sifraArtikla);

        panelProdatoRow = UnosFrame.createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(prodato);
        panelProdatoRow.add(UnosFrame.createFlowPane());
        // The grid has at least 9 rows, so a short list keeps fixed row heights. Example: with 12
        // rows present it gets 13 rows for the new one.
        jPanelProdato.setLayout(new GridLayout(jPanelProdato.getComponentCount() < 9 ? 9 : jPanelProdato.getComponentCount() + 1, 1));
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * Adds an ordinary quantity button showing kol (for example "2.0") to the row begun by
     * postavljanjeDugmetaArtikal.
     */
    public void postavljanjeDugmetaKolicina()
    {
        kolicina = new JButton(kol + "");
        kolicina.setFont(new Font("Arial", Font.PLAIN, 12));
        kolicina.setMargin(new Insets(0, 0, 0, 0));
        kolicina.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeKolicina.png")));
        kolicina.setVerticalTextPosition(SwingConstants.CENTER);
        kolicina.setHorizontalTextPosition(SwingConstants.CENTER);
        kolicina.setName(sifraArtikla + "");
        kolicina.setPreferredSize(new Dimension(60, 40));
        kolicina.addActionListener(this);
        kolicina.setActionCommand("kolicina;" + sifraArtikla);

        panelProdatoRow.add(kolicina);
        // The row panel is already in jPanelProdato. Adding it again leaves it there once, as the
        // last child, so the component count does not change.
        jPanelProdato.add(panelProdatoRow);
    }

    /**
     * Same as postavljanjeDugmetaKolicina but with the highlighted icon, used for the last clicked
     * article.
     */
    public void postavljanjeDugmetaKolicinaTrenutna()
    {
        kolicina = new JButton(kol + "");
        kolicina.setFont(new Font("Arial", Font.PLAIN, 12));
        kolicina.setMargin(new Insets(0, 0, 0, 0));
        kolicina.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeKolicinaTrenutna.png")));
        kolicina.setVerticalTextPosition(SwingConstants.CENTER);
        kolicina.setHorizontalTextPosition(SwingConstants.CENTER);
        kolicina.setName(sifraArtikla + "");
        kolicina.setPreferredSize(new Dimension(60, 40));
        kolicina.addActionListener(this);
        kolicina.setActionCommand("kolicina;" + sifraArtikla);

        panelProdatoRow.add(kolicina);
        jPanelProdato.add(panelProdatoRow);

        // The row is the last child, so its index is count - 1; citajKursor uses it as the scroll
        // target.
        prodatoRow = (jPanelProdato.getComponentCount() - 1);
    }

    /**
     * Changes KOL by +1, or by -1 in storno mode, on the first line whose SIFRA equals
     * sifraArtikla, stamps the current user and returns true. Returns false when no line matches.
     */
    public boolean provjeriKursor()
    {
        for (int i = 0; i < kursorProdato.getRowCount(); i++)
        {
            int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");

            if (sifraArtikla == sifraArtikalProdato)
            {
                // Example: KOL 2 becomes 3; with storno checked it becomes 1, and 1 becomes 0,
                // which hides the line.
                kursorProdato.setValueAt((kolicinaArtikalProdato + (checkStorno.isSelected() ? -1 : 1)), i, "KOL");
                kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a line for the current article, with KOL 1, or -1 in storno mode, the price in
     * malcen and the current user, in the column order set by kreirajKursor.
     */
    public void puniKursor()
    {
        // This also overwrites the shared kol field.
        kol = checkStorno.isSelected() ? -1 : 1;
        red = new Vector<>();
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorProdato.addRow(red);
    }
}
