/*
 * A touch-screen cash register window that builds a bill from article buttons, saves it as a
 * header row plus line rows, and prints it on a POS printer or a fiscal printer. Both constructors
 * run initComponents, then initComponentsRucno, then onShow; the full constructor first looks up
 * the warehouse with pronadjiSkladiste, which sets sklaid, the fiscal mode and the TABELA/TABELAS
 * table names that later queries and inserts use. Every button click goes to actionPerformed,
 * which dispatches on the action command prefix ("artikal;", "prodato;", "kolicina;", "storno").
 * These clicks change the in-memory bill kursorProdato, and citajKursor then redraws the sold
 * panel and recomputes ukSaldo. The print button runs upis to store the bill, which sets prometid,
 * then stampaPos to print that document, then fetches the next free document number. In fiscal
 * mode a Swing timer polls the printer folder for .err files and shows their contents.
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class TouchKasaBeans extends JInternalFrame implements IUnosFrame, IBlokZaUnosPodataka, ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Amount of the current line in upis, quantity times the bill price, before any rounding.
     */
    double ukupno = 0.00;
    /**
     * sklaid is the warehouse row ID found by pronadjiSkladiste; it stays 0 when no warehouse
     * matches, and every query and insert filters on it.
     */
    int sklaid = 0, sifraKonobara = 0,smjena = 0;
    private int godina = 0;
    int sifraArtikla = 0;
    String nomenNaziv = "";
    double kol = 0.00;
    int nomenid = 0;
    double malcen = 0;
    int artikalProdatoKolicina = 0;
    private JButton prodato;
    private JButton kolicina;
    private JButton zadnjeKliknuto;
    /**
     * The open bill: one row per article code, with columns in the order that kreirajKursor puts
     * into kolone. puniKursor must add values in that same order.
     */
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<Object>();
    /**
     * Column names shared by every new bill model; ciscenjeKursora reuses this vector so that a
     * cleared bill keeps the same columns.
     */
    Vector<String> kolone = new Vector<String>();
    private JPanel jPanelProdato;
    private JPanel panelProdatoRow;
    /**
     * Index of the highlighted row in jPanelProdato; citajKursor copies it into pozicijaScrollRow
     * to scroll that row into view.
     */
    private int prodatoRow = 0;
    private int pozicijaScrollRow = 0;
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    /**
     * Written to the header's G_R column, and passed to the payment dialogs, where "G" sends the
     * total to the first amount field and anything else sends it to the second.
     */
    private String g_r = "G";
    /**
     * VRPROM value used when saving, when finding the next document number and when deleting
     * kontrola rows; pronadjiSkladiste also checks it before choosing the kasa tables.
     */
    private String izlaz_kasa = "GR";
    /**
     * Document number of the bill being built, parsed from txtDok by pronadjiPrviSlobodanDokument.
     */
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private double velcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private int prsid = 0;
    /**
     * ID of the header row that upis just wrote; the line rows and both print queries are keyed on
     * it.
     */
    private int prometid = 0;
    private int komtid = 0;
    private int porezid = 0;
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    /**
     * When true, the fiscal folders get the FROM_FP/ and TO_FP/ subfolders appended to
     * opcFiskalPutanja.
     */
    boolean fisk_galeb=false;
    String opcFiskalPutanja="";
    boolean stampano=false;
    protected Application application = null;
    /**
     * Runs only in fiscal mode; onClose stops it when it exists.
     */
    Timer timer;
    boolean opcKasaFiskal=false;
    /**
     * Fiscal setting as read from the option, kept so that pronadjiSkladiste can restore
     * opcKasaFiskal after a warehouse with an F or empty mark.
     */
    boolean opcKasaFiskalInit=false;
    int korisnik=0;
    boolean storno=false;
    private JCheckBox checkStorno;
    private JCheckBox checkTon;
    /**
     * Header and line table names; pronadjiSkladiste replaces them with kasa tables when the
     * option is on, and upis and both print queries build their SQL from these fields.
     */
    private String TABELA="promet";
    private String TABELAS="promets ";
    /**
     * Bill total rounded to 2 decimals, rebuilt by each citajKursor call; stampaPos reads it to
     * choose between the payment dialog and the document dialog.
     */
    private double ukSaldo=0;
    private boolean opcijaProsjecnaNabavna5Decimala=false;
    private boolean sklaProsNabCena = false;
    /**
     * Skips pronadjiSkladiste, so sklaid stays 0 and TABELA/TABELAS keep their field initial
     * values while onShow runs its queries.
     */
    public TouchKasaBeans() {
        godina = Procedure.godina_preduzeca;
        initComponents();
        initComponentsRucno();
        onShow();
    }
    /**
     * The shift, date and warehouse fields are set before initComponentsRucno, because that method
     * writes the shift and date into the footer.
     */
    public TouchKasaBeans(Application aApp, int aSifraSkladista, String aNazivSkladista, String aVrstaSkladista, int aSmjena, Date aDatum) {
        application = aApp;
        godina = Procedure.godina_preduzeca;
        setClosable(true);
        smjena_kasa = aSmjena;
        datum_kasa = aDatum;
        sifras = aSifraSkladista;
        naziv_skla = aNazivSkladista;
        vrsta_skla = aVrstaSkladista;
        initComponents();
        initComponentsRucno();
        // Must come before onShow, because the article and most-sold queries filter on sklaid and
        // read from TABELAS.
        pronadjiSkladiste();
        onShow();
         setBackground(new Color(6, 60, 104));

    }
    /**
     * Loads articles with prices, groups and sales statistics for the warehouse, ranks groups by
     * sales, numbers them as touch groups 1..n, and then builds the tabs, buttons, empty bill and
     * document number in that order.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        // Shared parameter list: sklaid, plus godina when several years are kept. It matches the
        // placeholders of the three queries that receive it.
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        String SQL_NOMEN = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA " +
                " FROM nomen AS N " +
                " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID" +
                " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID" +
                " WHERE " +
                " SKLAID=?  " +
                (Opcije.viseGodina ? " AND C.GODINA=? " : "") +
                "ORDER BY N.NAZIV";
        // The company code is concatenated into the SQL text instead of being bound as a
        // parameter.
        String SQL_GRUPA = "SELECT SIFRA,NAZIV,ID, SIFRA AS GRUPA, SIFRA AS TOUCHGRUPA FROM grupa WHERE SIFRAP=" + Procedure.sifra_preduzeca;
        // The 35 articles that appear most often in GR lines of this warehouse, most frequent
        // first. The 35 matches the fixed size of the NAJČEŠĆI grid.
        String SQL_NAJCESCI = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE "
                + " FROM " + TABELAS + " PS "
                + " LEFT OUTER JOIN " + TABELA + " P ON P.ID=PS.PROMETID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " WHERE VRPROM='GR' AND SKLAID=?  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " GROUP BY NOMENID "
                + " ORDER BY POVALJANJE DESC LIMIT 35";
        // Top 8 groups by sales count. Unlike SQL_NAJCESCI it always reads promet/promets,
        // whatever TABELA holds.
        String najcesceGrupeUPrometu = "SELECT G.ID GRUPAID, COUNT(GRUPAID) PONAVLJANJE"
                + " FROM promets PS "
                + " LEFT OUTER JOIN promet P ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                + " WHERE VRPROM='GR' AND SKLAID=?  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " GROUP BY GRUPAID "
                + " ORDER BY PONAVLJANJE DESC LIMIT 8";
        nomenKursor = DataCollector.vratiKursorZa(SQL_NOMEN, params);
        grupaKursor = DataCollector.vratiKursorZa(SQL_GRUPA, null);
        najcesciKursor = DataCollector.vratiKursorZa(SQL_NAJCESCI, params);
        CursorTableModel najcesceGrupe = DataCollector.vratiKursorZa(najcesceGrupeUPrometu, params);

        // najprodavanije grupe se pomjeraju na pocetak liste grupa
        for (int i = najcesceGrupe.getRowCount() - 1; i >= 0; i--) {
            // Walking the top groups from least to most frequent and moving each one to row 0
            // leaves the most frequent group first. Example: top groups A(10) and B(5): B moves to
            // 0, then A moves to 0, giving A, B, then the rest in name order.
            for (int j = 0; j < grupaKursor.getRowCount(); j++) {
                if (grupaKursor.getIntAtCol(j, "ID") == najcesceGrupe.getIntAtCol(i, "GRUPAID")) {
                    grupaKursor.moveRow(j, j, 0);
                    // Setting j to the row count ends the inner loop after the first match,
                    // because the moved row changes the row indexes.
                    j = grupaKursor.getRowCount();
                }
            }
        }

        // Touch group numbers follow the new row order, so the best-selling group becomes 1. Only
        // groups 1–8 get their own panel and the rest share OSTALO.
        for (int j = 0; j < grupaKursor.getRowCount(); j++) {
            grupaKursor.setValueAt(j + 1, j, "TOUCHGRUPA");
        }

        // Each article takes the touch number of its group, matched on group SIFRA. Articles
        // without a matching group keep the TOUCHGRUPA value returned by the query.
        for (int i = 0; i < nomenKursor.getRowCount(); i++) {
            for (int j = 0; j < grupaKursor.getRowCount(); j++) {
                if (grupaKursor.getIntAtCol(j, "GRUPA") == nomenKursor.getIntAtCol(i, "GRUPA")) {
                    nomenKursor.setValueAt(grupaKursor.getIntAtCol(j, "TOUCHGRUPA"), i, "TOUCHGRUPA");
                    j = grupaKursor.getRowCount();
                }
            }
        }


        // dugmeStampaActionPerformed compares against this exact text to detect an empty bill.
        txtUkupno.setText("Ukupno: 0.0");

        // kreirajGrupe places the already created panels in tabs and kreirajDugmad fills them
        // afterwards; both rely on TOUCHGRUPA set above.
        kreirajGrupe();
        kreirajDugmad();
        kreirajKursor();
        pronadjiPrviSlobodanDokument();

    }
    /**
     * Reads the options, prepares the fiscal printer folders and error polling when fiscal mode is
     * on, and creates the group and sold-item panels that kreirajGrupe and kreirajDugmad fill
     * later.
     */
    private void initComponentsRucno() {
        opcijaProsjecnaNabavna5Decimala=Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // Fiscal flag from the option name; the fis_lok row for this warehouse and computer, when
        // present, overrides it below.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA") : false;
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);    
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);    
        
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal){
            UnosFrame.dodajUslov("SKLAID", sklaid);
            UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
            fisk_galeb =!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            // Folder priority: the fis_lok LOKACIJA, then the option description when it is not
            // empty, then the fixed fallback path.
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") :(Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length()>0?Opcija.opis(Opcija.FISKALNA_KASA):"c:\\temp\\");
            if (!(new File(opcFiskalPutanja)).exists()){
                SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim štampačem.");
            } else {
                // Deletes the .err and .ok files already present, so that traziGresku reports only
                // errors produced during this session.
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()){
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok") ) {
                            fList[i].delete();
                        }
                    }
                }
            }
            // Folder that traziGresku copies each shown error file into; it is created even when
            // the base path is missing.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "")+"greske");
            if(!file.exists()){
                file.mkdir();
            }

            Procedure.naStampacBeep(opcFiskalPutanja+(fisk_galeb?"TO_FP/":""),fisk_galeb,false);
            ActionListener traziGreske=new ActionListener() {
              
                @Override
                public void actionPerformed(ActionEvent e) {
                      traziGresku();
              }
            };
            // Polls every 50 ms on the Swing event thread, so traziGresku may update the UI
            // directly.
            timer = new Timer(50,traziGreske );
            timer.start();
        }
        // Panels 1–8 hold touch groups 1–8, panel 9 holds every group above 8 (tab OSTALO), and
        // panel 10 holds the most-sold articles.
        jPanelGrupa1 = new JPanel();
        jPanelGrupa2 = new JPanel();
        jPanelGrupa3 = new JPanel();
        jPanelGrupa4 = new JPanel();
        jPanelGrupa5 = new JPanel();
        jPanelGrupa6 = new JPanel();
        jPanelGrupa7 = new JPanel();
        jPanelGrupa8 = new JPanel();
        jPanelGrupa9 = new JPanel();
        jPanelGrupa10 = new JPanel();
        jPanelProdato = new JPanel();
        karticaProdato.addTab("          Prikaz prodatog            ", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
        jPanelProdato.setBackground(new Color(184, 227, 255));
        prodato = new JButton();
        kolicina = new JButton();
          // The footer is also rewritten after a user change in pozoviIzborKorisnika.
          txtFooter.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
          txtFooter.setMaximumSize(new Dimension(40, 200));
          txtFooter.setMinimumSize(new Dimension(40, 200));
          txtFooter.setPreferredSize(new Dimension(40, 200));
          txtDok.setHorizontalAlignment(JTextField.CENTER);
      }
    /**
     * Shows each .err file found in the printer's output folder, then moves it into the greske
     * subfolder so that it is reported once.
     */
    private void traziGresku(){
        File file = new File(opcFiskalPutanja+(fisk_galeb?"FROM_FP/":""));
        if (file.exists() && file.isDirectory()){
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                  if(fList[i].getAbsolutePath().endsWith(".err")) {
                      // The timer stops while the dialog is open so that further ticks do not fire
                      // and open more dialogs for the same file.
                      timer.stop();
                      SwingUtil.prikaziObavjestenje(application.getMainFrame(),FileRead.readFile(fList[i].getAbsolutePath()));
                      timer.start();
                      java.util.Date datumw = new java.util.Date();
                      // Archive name built from the current time with minutes and seconds each
                      // increased by 1; at 14:05:09 it becomes Greska140610.err.
                      String uhvatiFajl = opcFiskalPutanja+(fisk_galeb? "FROM_FP/" : "")+ "greske/Greska"+
                              NumberUtil.formatNumber(datumw.getHours(), "00")+
                              NumberUtil.formatNumber(datumw.getMinutes()+1, "00")+
                              NumberUtil.formatNumber(datumw.getSeconds()+1, "00")+".err";
                      File fileGreske = new File(opcFiskalPutanja+(fisk_galeb?"FROM_FP/":"")+"greske");
                      if(!fileGreske.exists()){
                        fileGreske.mkdir();
                      }
                      // The original is deleted only after a successful copy; when the copy fails,
                      // the file stays and is shown again on the next tick.
                      if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                          fList[i].delete();
                      }
                  }
            }
        }
    }
  
    /**
     * Creates the fixed controls, fonts and colours, and places them in a GroupLayout inside a
     * fixed 1013x620 frame: header bar, group tabs beside the sold list, a row of bill controls,
     * and footer.
     */
    private void initComponents() {

        karticeGrupa = new JTabbedPane();
        karticaProdato = new JTabbedPane();
        dugmeOdjava = new JButton();
        labelRacun = new JLabel();
        txtDok = new JTextField();
        dugmeStampa = new JButton();
        txtFooter = new JTextField();
        txtUkupno = new JTextField();
        dugmeIzlaz = new JButton();
        txtHeder = new JTextField();
        setMaximumSize(new Dimension(1013, 620));
        setMinimumSize(new Dimension(1013, 620));
        setPreferredSize(new Dimension(1013, 620));
        karticeGrupa.setBackground(new Color(102, 153, 255));
        karticeGrupa.setFont(new Font("Tahoma", Font.PLAIN, 18));
        karticaProdato.setFont(new Font("Tahoma", Font.PLAIN, 18));
        karticaProdato.setVerifyInputWhenFocusTarget(false);
        checkStorno = SwingUtil.createJCheckBox("Storno");
        checkStorno.setFont(new Font("Tahoma", Font.PLAIN, 24));
        checkStorno.setPreferredSize(new Dimension(100, 37));
        // The "storno" command makes actionPerformed only recolour the checkbox; the quantity sign
        // is read from isSelected at each click.
        checkStorno.addActionListener(this);
        checkStorno.setActionCommand("storno");
        // Sound toggle; when selected, actionPerformed beeps on article, sold-item and quantity
        // actions.
        checkTon = SwingUtil.createJCheckBox(true,ImageCache.getIcon("osnova/SoundOn.png"),ImageCache.getIcon("osnova/SoundMute.png"));
        dugmeOdjava.setFont(new Font("Tahoma", Font.PLAIN, 24)); 
        dugmeOdjava.setText("Odjava");
        dugmeOdjava.setMinimumSize(new Dimension(100, 37));
        dugmeOdjava.setPreferredSize(new Dimension(100, 37));
        dugmeOdjava.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dugmeOdjavaActionPerformed(evt);
            }
        });

        labelRacun.setFont(new Font("Tahoma", Font.PLAIN, 24)); 
        labelRacun.setForeground(new Color(255, 255, 255));
        labelRacun.setText("Račun:");

        txtDok.setFont(new Font("Tahoma", Font.PLAIN, 24)); 

        dugmeStampa.setFont(new Font("Tahoma", Font.PLAIN, 24)); 
        dugmeStampa.setText("Štampa");
        dugmeStampa.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dugmeStampaActionPerformed(evt);
            }
        });

        txtFooter.setFont(new Font("SansSerif", Font.PLAIN, 18));
        txtFooter.setHorizontalAlignment(JTextField.CENTER);
        txtFooter.setFocusable(false);
        txtFooter.setBackground(new Color(20, 169, 247));
        txtFooter.setEditable(false);
        txtUkupno.setFont(new Font("Tahoma", Font.PLAIN, 24));
        txtUkupno.setForeground(new Color(255, 0, 51));
        dugmeIzlaz.setFont(new Font("Tahoma", Font.PLAIN, 18));
        dugmeIzlaz.setText("Izlaz");
        dugmeIzlaz.setMinimumSize(new Dimension(100, 37));
        dugmeIzlaz.setPreferredSize(new Dimension(100, 37));
        dugmeIzlaz.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dugmeIzlazActionPerformed(evt);
            }
        });

        txtHeder.setBackground(new Color(20, 169, 247));
        txtHeder.setEditable(false);
        txtHeder.setFont(new Font("Tahoma", Font.PLAIN, 18));
        txtHeder.setHorizontalAlignment(JTextField.CENTER);
        txtHeder.setText("www.kasasoft.example");
        txtHeder.setFocusable(false);

        txtFooter.setEditable(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(txtFooter, GroupLayout.PREFERRED_SIZE, 900, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dugmeIzlaz, GroupLayout.PREFERRED_SIZE, 74, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(karticeGrupa, GroupLayout.PREFERRED_SIZE, 710, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(karticaProdato, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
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
                        .addComponent(txtUkupno, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(txtHeder, GroupLayout.PREFERRED_SIZE, 980, GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtFooter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dugmeIzlaz, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(karticeGrupa, GroupLayout.PREFERRED_SIZE, 440, GroupLayout.PREFERRED_SIZE)
                    .addComponent(karticaProdato, GroupLayout.PREFERRED_SIZE, 440, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(checkStorno, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dugmeOdjava, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(checkTon, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelRacun, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDok, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dugmeStampa, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtUkupno, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(txtHeder, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        );
        pack();
    }
    private void dugmeOdjavaActionPerformed(ActionEvent evt) {
        
            pozoviIzborKorisnika();
    }
    /**
     * Shows the user dialog again until Procedure.citajKorisnika accepts the chosen value, then
     * makes that user current for the whole application and the footer.
     */
    protected boolean pozoviIzborKorisnika() {
        KorisnikDialog id = new KorisnikDialog(application.getMainFrame());
        id.execute();
        // The dialog reopens through a recursive call, once for each rejected choice.
        if (!Procedure.citajKorisnika(0, id.izabranaVrijednost())) {
            pozoviIzborKorisnika();
        } else {
            application.getAppInfoBar().refreshInfo();
            // Bill rows added or changed after this point record the new user in KORISNIK through
            // Procedure.sifra_korisnika.
            Procedure.sifra_korisnika=Procedure.kor_javna;
            Procedure.naziv_korisnika=Procedure.kor_naziv;
            Procedure.podesiOvlascenje();
            application.refreshToolBarMenuBar();
             txtFooter.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);

        }
        // Returns true on every path.
        return true;
    }
    /**
     * Adds the five bill columns to kolone and replaces kursorProdato with an empty model built on
     * them.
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
     * Fills the NAJČEŠĆI panel with up to 35 article buttons, padded with empty cells, then adds
     * one button per article to its touch group panel, padding small groups to a 35-cell 7x5 grid.
     */
    protected void kreirajDugmad() {
        // With LIMIT 35 in the query the count never exceeds 35, so this is always a 7-row,
        // 5-column grid.
        jPanelGrupa10.setLayout(new GridLayout((najcesciKursor.getRowCount() < 35 ? 35 : najcesciKursor.getRowCount()) / 5, 5));
        for (int i = 0; i < najcesciKursor.getRowCount(); i++) {
            int nomenid = najcesciKursor.getIntAtCol(i, "NOMENID");
            String naziv = "";
            int sifraArtikla = 0;
            sifraArtikla = najcesciKursor.getIntAtCol(i, "SIFRA");
            naziv = najcesciKursor.getStringAtCol(i, "NAZIV");
            UnosFrame.dodajUslov("ID", nomenid);
            // The ID condition set just above selects the article whose PHOTO value is read; an
            // empty result picks the stock icon below.
            String lokacijaSlike = UnosFrame.readTabSlika("nomen", "PHOTO");
            Image slikaO = Toolkit.getDefaultToolkit().createImage("xyz.gif");
            slikaO = slikaO.getScaledInstance(40, 56, Image.SCALE_SMOOTH);
            // The leading html tag lets long article names wrap inside the button.
            JButton btn = new JButton("<html>" + naziv);
            btn.setFont(new Font("Arial", Font.PLAIN, 12));
            btn.setForeground(new Color(255, 255, 255));
            // The name and the action command both carry the article code; actionPerformed parses
            // the code from the command.
            btn.setName("" + sifraArtikla);
            btn.setPreferredSize(new Dimension(130, 60));
            btn.setMargin(new Insets(0, 0, 0, 0));
            btn.setBackground(new Color(184, 227, 255));
            // Stock icon with white centred text when there is no photo path; otherwise the 40x56
            // scaled image prepared above, with black text. actionPerformed uses that text colour
            // to pick the highlight colour.
            if (lokacijaSlike.length() == 0) {
                btn.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeArtikalGrupa.png")));
                btn.setVerticalTextPosition(SwingUtilities.CENTER);
                btn.setHorizontalTextPosition(SwingUtilities.CENTER);
                btn.setForeground(new Color(255, 255, 255));
            } else {
                btn.setIcon(new ImageIcon(slikaO));
                btn.setForeground(new Color(0, 0, 0));
            }
            btn.addActionListener(this);
            btn.setActionCommand("artikal;" + sifraArtikla);
            jPanelGrupa10.add(btn);
        }
        
        // The most-sold data is needed only to build these buttons, so it is dropped afterwards.
        najcesciKursor.getDataVector().clear();
        // Empty filler panes complete the 35 cells, so that a short list keeps full-size buttons
        // at the top.
        for (int k = jPanelGrupa10.getComponentCount(); k < 35; k++) {

            jPanelGrupa10.add(UnosFrame.createFlowPane(), k);
        }
        
        // Articles are added in name order to the panel that matches their touch group; articles
        // with a touch group below 1 get no group button.
        for (int i = 0; i < nomenKursor.getRowCount(); i++) {
            String naziv = nomenKursor.getStringAtCol(i, "NAZIV");
            int grupaTouch = nomenKursor.getIntAtCol(i, "TOUCHGRUPA");
            int sifraArtikla = nomenKursor.getIntAtCol(i, "SIFRA");
            int nomenid = nomenKursor.getIntAtCol(i, "ID");
            UnosFrame.dodajUslov("ID", nomenid);
            String lokacijaSlike = UnosFrame.readTabSlika("nomen", "PHOTO");
            Image slikaO = Toolkit.getDefaultToolkit().createImage("xyz.gif");
            slikaO = slikaO.getScaledInstance(40, 56, Image.SCALE_SMOOTH);
            JButton btn = new JButton("<html>" + naziv);
            btn.setFont(new Font("Arial", Font.PLAIN, 12));
            btn.setForeground(new Color(255, 255, 255));
            btn.setName("" + sifraArtikla);
            btn.setPreferredSize(new Dimension(130, 60));
            btn.setMargin(new Insets(0, 0, 0, 0));
            if (lokacijaSlike.length() == 0) {
                btn.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeArtikalGrupa.png")));
                btn.setVerticalTextPosition(SwingUtilities.CENTER);
                btn.setHorizontalTextPosition(SwingUtilities.CENTER);
                btn.setForeground(new Color(255, 255, 255));
            } else {
                btn.setIcon(new ImageIcon(slikaO));
                btn.setForeground(new Color(0, 0, 0));
            }
            btn.addActionListener(this);
            btn.setActionCommand("artikal;" + sifraArtikla);
            // Trace for one panel: the first 5 buttons go into the default layout and the fifth
            // add pads it to 35. At the sixth button the fillers are removed, the grid becomes
            // 7x5, the button is added and the panel is padded to 35 again. With exactly 5
            // articles the default layout stays, and 4 or fewer are never padded.
            if (grupaTouch == 1) {
                if (jPanelGrupa1.getComponentCount() > 4) {
                    // Removal runs from the end so that removing a filler does not shift the
                    // indexes still to be checked; only JPanel fillers are removed, and buttons
                    // stay.
                    for (int k = jPanelGrupa1.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa1.getComponent(k) instanceof JPanel) {
                            jPanelGrupa1.remove(k);
                        }
                    }
                    // Below 35 components the grid has 7 rows; above that it grows to (count+5)/5
                    // rows, enough for the next button. Example: at 40 buttons, 9 rows give 45
                    // cells.
                    jPanelGrupa1.setLayout(new GridLayout(jPanelGrupa1.getComponentCount() < 35 ? 7 : (jPanelGrupa1.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa1.add(btn);
                // Padding happens only while fewer than 35 components exist; a full grid grows one
                // row at a time instead.
                if (jPanelGrupa1.getComponentCount() > 4) {

                    for (int k = jPanelGrupa1.getComponentCount(); k < 35; k++) {

                        jPanelGrupa1.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            // Touch groups 2 to 8 repeat the steps of group 1 on their own panels.
            if (grupaTouch == 2) {
                if (jPanelGrupa2.getComponentCount() > 4) {
                    for (int k = jPanelGrupa2.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa2.getComponent(k) instanceof JPanel) {
                            jPanelGrupa2.remove(k);
                        }
                    }
                    jPanelGrupa2.setLayout(new GridLayout(jPanelGrupa2.getComponentCount() < 35 ? 7 : (jPanelGrupa2.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa2.add(btn);
                if (jPanelGrupa2.getComponentCount() > 4) {

                    for (int k = jPanelGrupa2.getComponentCount(); k < 35; k++) {

                        jPanelGrupa2.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            if (grupaTouch == 3) {
                if (jPanelGrupa3.getComponentCount() > 4) {
                    for (int k = jPanelGrupa3.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa3.getComponent(k) instanceof JPanel) {
                            jPanelGrupa3.remove(k);
                        }
                    }
                    jPanelGrupa3.setLayout(new GridLayout(jPanelGrupa3.getComponentCount() < 35 ? 7 : (jPanelGrupa3.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa3.add(btn);
                if (jPanelGrupa3.getComponentCount() > 4) {

                    for (int k = jPanelGrupa3.getComponentCount(); k < 35; k++) {

                        jPanelGrupa3.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            if (grupaTouch == 4) {
                if (jPanelGrupa4.getComponentCount() > 4) {
                    for (int k = jPanelGrupa4.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa4.getComponent(k) instanceof JPanel) {
                            jPanelGrupa4.remove(k);
                        }
                    }
                    jPanelGrupa4.setLayout(new GridLayout(jPanelGrupa4.getComponentCount() < 35 ? 7 : (jPanelGrupa4.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa4.add(btn);
                if (jPanelGrupa4.getComponentCount() > 4) {

                    for (int k = jPanelGrupa4.getComponentCount(); k < 35; k++) {

                        jPanelGrupa4.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            if (grupaTouch == 5) {
                if (jPanelGrupa5.getComponentCount() > 4) {
                    for (int k = jPanelGrupa5.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa5.getComponent(k) instanceof JPanel) {
                            jPanelGrupa5.remove(k);
                        }
                    }
                    jPanelGrupa5.setLayout(new GridLayout(jPanelGrupa5.getComponentCount() < 35 ? 7 : (jPanelGrupa5.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa5.add(btn);
                if (jPanelGrupa5.getComponentCount() > 4) {

                    for (int k = jPanelGrupa5.getComponentCount(); k < 35; k++) {

                        jPanelGrupa5.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            if (grupaTouch == 6) {
                if (jPanelGrupa6.getComponentCount() > 4) {
                    for (int k = jPanelGrupa6.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa6.getComponent(k) instanceof JPanel) {
                            jPanelGrupa6.remove(k);
                        }
                    }
                    jPanelGrupa6.setLayout(new GridLayout(jPanelGrupa6.getComponentCount() < 35 ? 7 : (jPanelGrupa6.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa6.add(btn);
                if (jPanelGrupa6.getComponentCount() > 4) {

                    for (int k = jPanelGrupa6.getComponentCount(); k < 35; k++) {

                        jPanelGrupa6.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            if (grupaTouch == 7) {
                if (jPanelGrupa7.getComponentCount() > 4) {
                    for (int k = jPanelGrupa7.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa7.getComponent(k) instanceof JPanel) {
                            jPanelGrupa7.remove(k);
                        }
                    }
                    jPanelGrupa7.setLayout(new GridLayout(jPanelGrupa7.getComponentCount() < 35 ? 7 : (jPanelGrupa7.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa7.add(btn);
                if (jPanelGrupa7.getComponentCount() > 4) {

                    for (int k = jPanelGrupa7.getComponentCount(); k < 35; k++) {

                        jPanelGrupa7.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            if (grupaTouch == 8) {
                if (jPanelGrupa8.getComponentCount() > 4) {
                    for (int k = jPanelGrupa8.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa8.getComponent(k) instanceof JPanel) {
                            jPanelGrupa8.remove(k);
                        }
                    }
                    jPanelGrupa8.setLayout(new GridLayout(jPanelGrupa8.getComponentCount() < 35 ? 7 : (jPanelGrupa8.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa8.add(btn);
                
                if (jPanelGrupa8.getComponentCount() > 4) {

                    for (int k = jPanelGrupa8.getComponentCount(); k < 35; k++) {

                        jPanelGrupa8.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
            // Every touch group above 8 shares panel 9, shown as the single OSTALO tab.
            if (grupaTouch > 8) {
                if (jPanelGrupa9.getComponentCount() > 4) {
                    for (int k = jPanelGrupa9.getComponentCount() - 1; k >= 0; k--) {
                        if (jPanelGrupa9.getComponent(k) instanceof JPanel) {
                            jPanelGrupa9.remove(k);
                        }
                    }
                    jPanelGrupa9.setLayout(new GridLayout(jPanelGrupa9.getComponentCount() < 35 ? 7 : (jPanelGrupa9.getComponentCount() + 5) / 5, 5));
                }
                jPanelGrupa9.add(btn);
                
                if (jPanelGrupa9.getComponentCount() > 4) {

                    for (int k = jPanelGrupa9.getComponentCount(); k < 35; k++) {

                        jPanelGrupa9.add(UnosFrame.createFlowPane(), k);
                    }
                }
            }
        }
        // The article list is dropped once all buttons exist; clicks read the article again from
        // nomen.
        nomenKursor.getDataVector().clear();
    }
    /**
     * Finds the warehouse by company and code, decides whether this warehouse prints fiscally,
     * reloads the fiscal printer folder for it, and chooses the header and line tables.
     */
    public void pronadjiSkladiste() {
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        // No matching warehouse gives sklaid 0, and the queries run afterwards filter on that 0.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") :0;
        // When true, together with the 5-decimal option, the fallback purchase price in upis is
        // rounded to 5 decimals instead of 3.
        sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        String sklaOznaka= !rs.isEmpty() ? rs.getStringAtCol("OZNAKA"):"";
        SystemOut.println("pronadjiSkladiste sklaOznaka!!!!!!!!!!!!!!!!"+sklaOznaka);
        // A warehouse mark other than F or empty turns fiscal printing off; F or empty restores
        // the value read from the option.
        if(!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")){
            opcKasaFiskal=false;
        } else {
            opcKasaFiskal = opcKasaFiskalInit;
        }
        SystemOut.println("opcKasaFiskal opcKasaFiskal!!!!!!!!!!!!!!!!"+opcKasaFiskal);
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            // Repeats the lookup done in initComponentsRucno, now with the sklaid just found.
            fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA") : false;

            UnosFrame.dodajUslov("SKLAID", sklaid);
            UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length()>0?Opcija.opis(Opcija.FISKALNA_KASA):"c:\\temp\\");
        }
        boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        int kasas_po_skladistu = opc_tabela_kasa ? (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) : 0;
        // Kasa tables are used only for GR sales with the option on. An option value of 1 appends
        // the warehouse ID; for example, sklaid 7 gives kasa7/kasas7, and any other value gives
        // kasa/kasas.
        if (izlaz_kasa.equalsIgnoreCase("GR") && opc_tabela_kasa) {
            // KASA
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            // PROMET
            TABELA = "promet";
            TABELAS = "promets";
        }
    }
    /**
     * Adds the NAJČEŠĆI tab first, then one tab per touch group 1–8 named after the group, and one
     * shared OSTALO tab for the rest.
     */
    protected void kreirajGrupe() {
        karticeGrupa.addTab("NAJČEŠĆI" , SwingUtil.wrapInScrollPane(jPanelGrupa10, true, false));
        jPanelGrupa10.setBackground(new Color(184, 227, 255));
        for (int i = 0; i < grupaKursor.getRowCount(); i++) {
            String nazivGrupe = grupaKursor.getStringAtCol(i, "NAZIV");
            int grupaTouch = grupaKursor.getIntAtCol(i, "TOUCHGRUPA");
            if (grupaTouch == 1) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa1, true, false));
                jPanelGrupa1.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 2) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa2, true, false));
                jPanelGrupa2.setBackground(new Color(184, 227, 255));
            }

            if (grupaTouch == 3) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa3, true, false));
                jPanelGrupa3.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 4) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa4, true, false));
                jPanelGrupa4.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 5) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa5, true, false));
                jPanelGrupa5.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 6) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa6, true, false));
                jPanelGrupa6.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 7) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa7, true, false));
                jPanelGrupa7.setBackground(new Color(184, 227, 255));
            }
            if (grupaTouch == 8) {
                karticeGrupa.addTab(nazivGrupe, SwingUtil.wrapInScrollPane(jPanelGrupa8, true, false));
                jPanelGrupa8.setBackground(new Color(184, 227, 255));
            }
            // The tab count guard lets OSTALO be added once: NAJČEŠĆI plus 8 group tabs make 9,
            // the first group above 8 makes 10, and later ones skip.
            if (grupaTouch > 8 && karticeGrupa.getComponentCount() < 10) {
                karticeGrupa.addTab("OSTALO", SwingUtil.wrapInScrollPane(jPanelGrupa9, true, false));
                jPanelGrupa9.setBackground(new Color(184, 227, 255));
            }
        }
    }
    /**
     * Puts the first free document number for this warehouse, year and VRPROM into txtDok through
     * PrviSlobodanBrojListener, then stores it in dok for the next upis.
     */
    public void pronadjiPrviSlobodanDokument() {
        ArrayList<Object> paramsDok = new ArrayList<>();
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        // Parameters are added in the same order as the placeholders: SKLAID, optional GODINA,
        // then VRPROM.
        paramsDok.add(izlaz_kasa);
        PrviSlobodanBrojListener.pronadji(txtDok,
                TABELA,
                "DOK",
                " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                + " AND  VRPROM=?  ", paramsDok, "DOK");
        // A non-numeric or empty field gives document number 0.
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    }
    /**
     * Replaces the bill with an empty model on the same columns; ukSaldo is left unchanged, and
     * stampaPos still reads it after this call.
     */
    public void ciscenjeKursora(){
        kursorProdato = new CursorTableModel(kolone);  
    }
    private void dugmeIzlazActionPerformed(ActionEvent evt) {
        onClose();
    }
    /**
     * Removes every row button from the sold list; citajKursor calls this before redrawing.
     */
    public void ciscenjePanelaProdato(){
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }
    /**
     * Saves the bill, clears the list and model, prints the saved document, then prepares the next
     * document number and resets the storno mode.
     */
    private void dugmeStampaActionPerformed(ActionEvent evt) {
        // The total label text is the emptiness test, so a bill whose lines add up to 0.0 is also
        // refused.
        if (txtUkupno.getText().equals("Ukupno: 0.0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal!");
        } else {
            // On a failed save the bill stays on screen so that it can be tried again.
            if (!upis()) {
                SwingUtil.prikaziNeispravanUnos(this, "Račun nije snimljen.");
                return;
            }
            ciscenjePanelaProdato();
            ciscenjeKursora();
            // Printing uses prometid from upis and ukSaldo from the last citajKursor, so it must
            // follow upis and come before the next total reset.
            stampaPos(false);
           
            // Asked after the save so that the number just used is taken.
            pronadjiPrviSlobodanDokument();
            txtUkupno.setText("Ukupno: 0.0");
            // Storno can be toggled again; doClick clears it through the checkbox's own action,
            // which also restores its colour.
            checkStorno.setEnabled(true);
            if (checkStorno.isSelected()) {
                checkStorno.doClick();
            }
        }
    }
    /**
     * Query results from onShow; kreirajDugmad empties the article and most-sold data once the
     * buttons are built.
     */
    CursorTableModel nomenKursor = new CursorTableModel();
    CursorTableModel grupaKursor = new CursorTableModel();
    CursorTableModel najcesciKursor = new CursorTableModel();
    private JPanel jPanelGrupa1;
    private JPanel jPanelGrupa2;
    private JPanel jPanelGrupa3;
    private JPanel jPanelGrupa4;
    private JPanel jPanelGrupa5;
    private JPanel jPanelGrupa6;
    private JPanel jPanelGrupa7;
    private JPanel jPanelGrupa8;
    private JPanel jPanelGrupa9;
    private JPanel jPanelGrupa10;
    private JButton dugmeIzlaz;
    private JButton dugmeOdjava;
    private JButton dugmeStampa;
    private JTabbedPane karticaProdato;
    private JTabbedPane karticeGrupa;
    private JLabel labelRacun;
    private JTextField txtDok;
    private JTextField txtFooter;
    private JTextField txtHeder;
    private JTextField txtUkupno;

    /**
     * Any caller gets UnsupportedOperationException; this frame saves through
     * dugmeStampaActionPerformed and upis.
     */
    public void savePressed(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePressed(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void printPressed(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void printPressed(Component aControl, String aName, String aReport) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public void saEkrana() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void naEkran() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public boolean unosIspravanDo(Component aControl) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public boolean citanje() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Writes the bill header into TABELA, reads its ID back by the same key, then writes one
     * TABELAS line per non-zero bill row with VAT, purchase price and margin. It returns false
     * when the header insert or read fails.
     */
    public boolean upis() {
        boolean result = false;
        Date vreme = new Date();
        // The hour and minute saved here are also passed to the POS print in stampaPosNefiskalna.
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();
        UnosFrame.dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            UnosFrame.dodajUslov("GODINA", godina);
        }
        UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
        UnosFrame.dodajUslov("DOK", dok);
        UnosFrame.dodajUslov("PRSID", prsid);
        // A null cash date is replaced by a fixed date in DPO only; DPOR and VALUTA get the null
        // as it is.
        UnosFrame.dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
        UnosFrame.dodajUpis("DPOR", datum_kasa);
        UnosFrame.dodajUpis("VALUTA", datum_kasa);
        UnosFrame.dodajUpis("KOMTID", komtid);
        UnosFrame.dodajUpis("KASA_SAT", kasa_sat);
        UnosFrame.dodajUpis("KASA_MIN", kasa_min);
        UnosFrame.dodajUpis("SMJENA", smjena_kasa);
        UnosFrame.dodajUpis("G_R", g_r);
        // A failed header insert stops before any line is written.
        result = UnosFrame.insertTab(TABELA);
        if (!result){
            return false;
        }
        UnosFrame.dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            UnosFrame.dodajUslov("GODINA", godina);
        }
        UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
        UnosFrame.dodajUslov("DOK", dok);
        UnosFrame.dodajUslov("PRSID", prsid);
        // The new header ID is found by the same warehouse, year, VRPROM, document and PRSID
        // values that the insert used.
        CursorTableModel rs = UnosFrame.findCol(TABELA, "ID");
        result = !rs.isEmpty();
        if (!result){
            return false;
        }
        // Every line row and the print queries link to the header through this ID.
        prometid = result ? rs.getIntAtCol("ID") : 0;
        // Line numbers start at 1 and grow only for written rows, so rows with quantity 0 leave no
        // gaps.
        int rbr = 1;
        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            // The total uses the price stored in the bill row; malcen is replaced below by the
            // current price, which IZNMALD uses.
            ukupno = kol * malcen;
            if (kol != 0) {
                // The article and its tax rate are read again by code, so the line gets the
                // current tax data rather than values held in the bill.
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                UnosFrame.dodajUslov("SIFRA", sifraArtikla);
                rs = UnosFrame.readTab("nomen");
                nomenid = rs.getIntAtCol("ID");
                porezid = rs.getIntAtCol("POREZID");
                UnosFrame.dodajUslov("ID", porezid);
                pdv = UnosFrame.readTab("porez").getDoubleAtCol("PROCENAT");
                if (Procedure.pred_pdv) {
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        // For M and Q warehouses prices include VAT, so the VAT is taken out of
                        // the total: total 117, rate 17 gives 117*17/117 = 17.
                        izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
                        SystemOut.println("IZPDV ... " + izpdv);
                    } else {
                        // Other warehouses add VAT on the amount after discount: total 100,
                        // discount 0, rate 17 gives 17.
                        izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
                    }
                } else {
                    // Without the company VAT flag both rate and amount are stored as 0.
                    izpdv = 0;
                    pdv = 0;
                }
                // Procedure.cenaNomen fills the pom_ purchase and selling prices read on the next
                // lines.
                Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                nabcen = Procedure.pom_nabavna_cena;
                // Fiscal mode keeps 2 decimals and other modes keep 3, the same rounding
                // actionPerformed applies when an article is clicked.
                malcen = NumberUtil.round(Procedure.pom_prodajna_cena, (opcKasaFiskal?2:3));
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    if (nabcen == 0) {
                        // With no purchase price, it is taken as the net unit amount, so the
                        // margin comes out 0: total 117, VAT 17, quantity 2 gives 50.
                        nabcen = NumberUtil.round((ukupno - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 :3);
                    }
                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
                    // Margin example for M/Q: purchase 40, quantity 2, total 117, VAT 17 gives
                    // purchase amount 80, margin 20 and margin percent 20*100/117 = 17.09. A
                    // current price of 0 stores both margin fields as 0.
                    razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
                    SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
                } else {
                    if (nabcen == 0) {
                        // Other warehouses leave VAT out of the fallback and the margin: total
                        // 100, purchase 30, quantity 2 gives purchase amount 60, margin 40 and
                        // percent 40.
                        nabcen = NumberUtil.round(ukupno / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 :3);
                    }
                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                    razcen = malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0;
                    SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
                }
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
                // Retail amount comes from the refreshed price, not from total, rounded to 2
                // decimals.
                UnosFrame.dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
                UnosFrame.dodajUpis("RAZCEN", razcen);
                UnosFrame.dodajUpis("IZNRAZD", iznrazd);
                UnosFrame.dodajUpis("IZND", nabiznos);
                UnosFrame.dodajUpis("NABCEN", nabcen);
                UnosFrame.dodajUpis("SIFKOR", korisnik);
                UnosFrame.dodajUpis("POREZID", porezid);
                // Each line insert overwrites result, so the returned value reflects the last
                // written line.
                result = UnosFrame.insertTab(TABELAS);
                rbr++;
            }
        }
        // When no row has a non-zero quantity this returns true after writing only the header.
        return result;
    }
   
    public boolean brisanje() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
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
    /**
     * Stops error polling, removes this computer's kontrola rows for the warehouse and VRPROM with
     * a non-zero document number, and disposes the frame.
     */
    public void onClose(){
        if (timer != null && txtUkupno != null){
            ukSaldo = 0;
        }
        if (timer != null) {
            timer.stop();
        }
       UnosFrame.dodajUslov("SKLAID", sklaid);
       UnosFrame.dodajUslov("VRPROM", izlaz_kasa);
       UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
       UnosFrame.dodajUslov("DOK <> " , 0);
       UnosFrame.deleteTab("kontrola");
       dispose();
    }
    /**
     * Prints the saved document prometid on the POS printer, with its lines in RBR order and
     * customer, tax and warehouse details, when the query returns any row.
     */
    public void stampaPosNefiskalna(boolean pozivSaFiskalne){
        SystemOut.println("--------stampaPos*****-->>>>");
        SystemOut.println("--------stampaPos");
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();
        // sklaid is recomputed from the warehouse code before the query, the same lookup
        // pronadjiSkladiste does.
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  "
                + TABELA + " as P "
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
        // An empty result, such as prometid 0 before any save, prints nothing.
        if (data.getRowCount() > 0) {
            Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
        }
        if (pozivSaFiskalne) {
            return;
        }
    }
    
    /**
     * Prints the saved bill: an extra POS copy when STAMPA_NA_POS is on, a POS print only in
     * non-fiscal mode, and otherwise a fiscal receipt after customer checks and a payment or
     * document choice.
     */
    public void stampaPos(boolean sDugmeta){
        boolean opcijaKasaFiskNapos =Opcija.ukljuceno(Opcija.STAMPA_NA_POS);
        if(opcijaKasaFiskNapos){
            stampaPosNefiskalna(true);
        }
        // In non-fiscal mode the POS print is the only output and the fiscal steps below never
        // run.
        if (!opcKasaFiskal) {
            stampaPosNefiskalna(false);
            return;
        }
        SystemOut.println("--------stampaPos**rabat_cena***-->>>>"+Opcije.rabat_cena);
        SystemOut.println("--------stampaPos**ukSaldo***-->>>>"+ukSaldo);

        // A zero total sends nothing to the fiscal printer.
        if (ukSaldo == 0) {
            return;
        }
        // Every warehouse type except M needs a customer with a 13-character identification
        // number, a place and an address; the first missing item is reported and nothing is
        // printed.
        if(!"M".equalsIgnoreCase(vrsta_skla)){    
            UnosFrame.dodajUslov("ID", komtid);
            CursorTableModel c_komt = UnosFrame.readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto =  !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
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
       
        double fiskGotovina=0;
        double fiskVirman=0;
        double fiskCek=0;
        double fiskKartica=0;
        // The cash document number goes to the fiscal call next to the fiscal receipt number;
        // brojRacunaFisk stays 1 unless the document dialog changes it.
        int brojRacuna=dok;
           
        int brojRacunaFisk=1;
        boolean stampaj=false;
           
        if(opcKasaFiskal){
            // A positive total opens the payment dialog. Amounts 1 to 4 fill the cash, transfer,
            // cheque and card values, and only a confirmed dialog sets stampaj.
            if (ukSaldo>0){
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G") ? ukSaldo : 0d, (!g_r.equalsIgnoreCase("G")) ? ukSaldo : 0d, vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()){
                    stampaj=true;
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                } else {
                    // For version S a cancelled payment returns at once; other versions continue
                    // but print nothing, because stampaj stays false.
                    if( Opcije.verzija.equalsIgnoreCase("S")){
                        return;
                    }
                }
            }
            else{
                brojRacunaFisk=1; 
                // A negative total, as in a storno bill, opens the document dialog instead; its
                // chosen document replaces brojRacunaFisk.
                IzborDokumentaDialog id = new  IzborDokumentaDialog(application.getMainFrame(), ukSaldo, g_r.equalsIgnoreCase("G"), vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()){
                   brojRacunaFisk=id.izabraniDokument();
                   fiskGotovina = id.izabraniIznosi(1);
                   fiskVirman = id.izabraniIznosi(2);
                   fiskCek = id.izabraniIznosi(3);
                   fiskKartica = id.izabraniIznosi(4);
                   stampaj=true;
                }
                  
            }
          
        }
        // With article summing on, lines are grouped by article code with summed quantity and an
        // average price; example: 2 x 5.00 and 1 x 5.00 give KOL 3, IZNMALD 15, MALCEN 5.00. For M
        // warehouses without rabat_cena a 1.50 discount makes MALCEN (15-1.5)/3 = 4.50.
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        String select = (sumiraj_artikle 
                ? "M".equalsIgnoreCase(vrsta_skla) 
                  ? "SUM(PS.KOL)KOL,"+(!Opcije.rabat_cena 
                  ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
                  :"ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")
            +",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" 
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" 
                : "M".equalsIgnoreCase(vrsta_skla)
                  ?"PS.KOL,"+(!Opcije.rabat_cena 
                  ?"ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
                  :"ROUND(PS.MALCEN,2)MALCEN,")
           + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" 
                  : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB" );
       
        // Summing needs GROUP BY, so the RBR order applies only to unsummed lines.
        String order_group = (sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ");
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," 
                + select + ","+"P.VALUTA," 
                + "PS.RABVEL," 
                + "POR.SIFRA  SIFPOR," 
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ," 
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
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
        // The fiscal receipt goes out only after a payment or document choice. On failure the
        // total is reset and the frame is closed with onClose.
        if (data.getRowCount()>0 && stampaj) {
            // Version S uses naStampacFiskSrb and every other version uses naStampacFisk, with the
            // same arguments.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla),sklaid))  {
                    SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo=0;
                    onClose();
                    return;
                }
            } else {
              if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla),sklaid))  {
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo=0;
                    onClose();
                    return;
                }
            }
            // After a successful fiscal print the total is cleared, so printing again without a
            // new citajKursor sends nothing.
            ukSaldo=0;
        }
    }
   
    /**
     * Same hour and minute capture that upis does at its start.
     */
    public void trenutnoVreme(){
        Date vreme = new Date();
        kasa_sat = vreme.getHours();
        kasa_min = vreme.getMinutes();
    }
    /**
     * Code of the last clicked article; citajKursor highlights its row and sends it to the
     * customer display.
     */
    int kliknutiArtikalSifra = 0;
   
    /**
     * Rebuilds the sold list from kursorProdato, newest row on top, highlights the last clicked
     * article, recomputes ukSaldo and the total label, and allows storno only on an empty bill.
     * aBrisanje true skips the customer display update.
     */
    public void citajKursor(boolean aBrisanje) {
        ciscenjePanelaProdato();
        ukSaldo = 0;
        String nomenDisplej = "";
        double cijenaDisplej = 0;
        double kolicinaDisplej = 0;
        prodatoRow = 0;
        // Going from the last row to the first puts the most recently added article at the top of
        // the list.
        for (int i = kursorProdato.getRowCount() - 1; i >= 0; i--) {
            sifraArtikla = kursorProdato.getIntAtCol(i, "SIFRA");
            nomenNaziv = kursorProdato.getStringAtCol(i, "NAZIV");
            kol = kursorProdato.getDoubleAtCol(i, "KOL");
            malcen = kursorProdato.getDoubleAtCol(i, "MALCEN");
            korisnik = kursorProdato.getIntAtCol(i, "KORISNIK");
            // Rows with quantity 0 get no buttons; they still count in the total loop with a zero
            // amount.
            if (kol != 0) {
                postavljanjeDugmetaArtikal();
                if (sifraArtikla != kliknutiArtikalSifra) {
                    postavljanjeDugmetaKolicina();
                } else {
                    postavljanjeDugmetaKolicinaTrenutna();
                    if (!aBrisanje) {
                        nomenDisplej = nomenNaziv;
                        // Multiplying and dividing by quantity gives the row price rounded to 2
                        // decimals; the display then gets that price times the quantity as the
                        // line total.
                        cijenaDisplej = NumberUtil.round((kol * malcen) / kol, 2);
                        kolicinaDisplej = kol;
                        Procedure.naDisplej(nomenDisplej, kolicinaDisplej, cijenaDisplej, NumberUtil.round(kolicinaDisplej * cijenaDisplej, 2), sklaid, fisk_galeb, opcFiskalPutanja);
                    }
                    // Remembers the highlighted row so that the scroll below brings it into view.
                    pozicijaScrollRow = prodatoRow;
                }
            }
            // The total is rounded after every row: rows 2 x 1.50 and 1 x 0.333 give 3.0, then
            // 3.33.
            ukSaldo = NumberUtil.round(ukSaldo + (kol * malcen), 2);
        }
        txtUkupno.setText("Ukupno: " + ukSaldo);
        // Scrolling is needed only past 9 rows, the minimum grid height; each row is taken as its
        // first button's height plus 2 pixels.
        if (kursorProdato.getRowCount() > 9) {
            UnosFrame.scrollVertically(jPanelProdato, (pozicijaScrollRow) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2), (pozicijaScrollRow + 1) * (panelProdatoRow.getComponent(0).getPreferredSize().height + 2));
        }
        // Storno can be switched only while the bill is empty, so a bill never mixes sale and
        // return signs through this checkbox.
        checkStorno.setEnabled(kursorProdato.getRowCount() == 0);
    }
    /**
     * Handles the storno checkbox, article buttons (add one, or minus one in storno), sold-item
     * buttons (take one back) and quantity buttons (set a typed quantity), then redraws the bill.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String akcijaDugmeta = null;
        akcijaDugmeta = e.getActionCommand();
        // This branch must return before the JButton casts below, because its source is the
        // checkbox.
        if (akcijaDugmeta.startsWith("storno")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).getForeground().equals(UnosFrame.bojaLabela) ? Color.RED : UnosFrame.bojaLabela);
            return;
        }
        // Restores the previously highlighted button: red goes back to black and anything else
        // back to white. The clicked button turns red when its text was black and orange
        // otherwise.
        if (zadnjeKliknuto != null) {
            zadnjeKliknuto.setForeground(zadnjeKliknuto.getForeground().equals(Color.RED) ? Color.BLACK : Color.WHITE);
        }
        ((JButton) e.getSource()).setForeground(((JButton) e.getSource()).getForeground().equals(Color.BLACK) ? Color.RED : Color.ORANGE);
        zadnjeKliknuto = (JButton) e.getSource();
        if (akcijaDugmeta.startsWith("artikal")) {
            if (checkTon.isSelected())
                Toolkit.getDefaultToolkit().beep();
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            // The code comes from the action command; a command that is not "artikal;" followed by
            // a number throws NumberFormatException.
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            kliknutiArtikalSifra = sifraArtikla;
            
            UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            UnosFrame.dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rs = UnosFrame.readTab("nomen");
            nomenid = rs.getIntAtCol("ID");
            nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = rs.getIntAtCol("POREZID");
            UnosFrame.dodajUslov("ID", porezid);
            rs = UnosFrame.readTab("porez");
            pdv = rs.getDoubleAtCol("PROCENAT");
            UnosFrame.dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", godina);
            }
            UnosFrame.dodajUslov("NOMENID", nomenid);
            CursorTableModel cenovnik;
            cenovnik = UnosFrame.readTab("cenovnik");
            // The price comes from the warehouse price list for this warehouse and year, rounded
            // like the save price in upis.
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), (opcKasaFiskal?2:3));
            // An article already on the bill changes quantity in its row, and a new one gets a
            // fresh row.
            if (!provjeriKursor()) {
                puniKursor();
            }
            citajKursor(false);
            jPanelProdato.repaint();
            karticaProdato.repaint();
        }
        // Clicking an article in the sold list takes one unit back, or in storno mode adds one,
        // because the minus applies to -1.
        if (akcijaDugmeta.startsWith("prodato")) {
            if (checkTon.isSelected())
                Toolkit.getDefaultToolkit().beep();
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // Example: quantity 3 becomes 2; in storno mode quantity -2 becomes -1.
                    kursorProdato.setValueAt(kolicinaArtikalProdato - (checkStorno.isSelected() ? -1 : 1), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    // A row that reaches exactly 0 is removed; the loop continues from the next
                    // index.
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0.00) {
                        kursorProdato.removeRow(i);
                    }
                }
            }
            citajKursor(true);
            if (kursorProdato.getRowCount() == 0) {
                checkStorno.setEnabled(true);
            }
            jPanelProdato.repaint();
            karticaProdato.repaint();

        }  
        // Replaces the quantity of the clicked article with the amount typed in
        // IzborKolicineDialog, which receives the storno flag; cancelling changes nothing.
        if (akcijaDugmeta.startsWith("kolicina")) {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            if (id.execute()) {
                kol = id.izabraniIznos();
                if (checkTon.isSelected())
                    Toolkit.getDefaultToolkit().beep();
                for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                    int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                    if (sifraArtiklaKlik == sifraArtikalProdato) {
                        // The typed value replaces the quantity instead of adding to it; a 0 keeps
                        // the row but hides it and upis skips it.
                        kursorProdato.setValueAt(kol, i, "KOL");
                        kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    }
                }
                citajKursor(false);
            } else {
                return;
            }
        }
    }
    /**
     * Starts a new row panel holding the article button, which takes one unit back when clicked,
     * and adds it to the sold list. The quantity button methods then complete the same row panel.
     */
    public void postavljanjeDugmetaArtikal() {
        prodato = new JButton(nomenNaziv);
        prodato.setFont(new Font("Arial", Font.PLAIN, 10));
        prodato.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeArtikal.png")));
        prodato.setVerticalTextPosition(SwingUtilities.CENTER);
        prodato.setHorizontalTextPosition(SwingUtilities.CENTER);
        prodato.setMargin(new Insets(0, 0, 0, 0));
        prodato.setPreferredSize(new Dimension(170, 40));
        prodato.addActionListener(this);
        prodato.setActionCommand("prodato;" + sifraArtikla);
        panelProdatoRow = UnosFrame.createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(prodato);
        panelProdatoRow.add(UnosFrame.createFlowPane());
        // The grid gets at least 9 rows so that a short list keeps full-size rows; beyond that it
        // grows by one row per added row.
        jPanelProdato.setLayout(new GridLayout(jPanelProdato.getComponentCount() < 9 ? 9 : jPanelProdato.getComponentCount() + 1, 1));
        jPanelProdato.add(panelProdatoRow);
    }
    /**
     * Adds the normal quantity button to the row started by postavljanjeDugmetaArtikal; its
     * command opens the quantity dialog for this article.
     */
    public void postavljanjeDugmetaKolicina() {
        kolicina = new JButton("" + kol);
        kolicina.setFont(new Font("Arial", Font.PLAIN, 12));
        kolicina.setMargin(new Insets(0, 0, 0, 0));
        kolicina.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeKolicina.png")));
        kolicina.setVerticalTextPosition(SwingUtilities.CENTER);
        kolicina.setHorizontalTextPosition(SwingUtilities.CENTER);
        kolicina.setName("" + sifraArtikla);
        kolicina.setPreferredSize(new Dimension(60, 40));
        kolicina.addActionListener(this);
        kolicina.setActionCommand("kolicina;" + sifraArtikla);
        panelProdatoRow.add(kolicina);
        // The row panel is already in jPanelProdato; Container.add removes a child from its parent
        // before adding it, so the row stays in the list once.
        jPanelProdato.add(panelProdatoRow);
    }
    /**
     * Same as postavljanjeDugmetaKolicina with the highlighted icon, and it records this row's
     * index for scrolling.
     */
    public void postavljanjeDugmetaKolicinaTrenutna() {
        kolicina = new JButton("" + kol);
        kolicina.setFont(new Font("Arial", Font.PLAIN, 12));
        kolicina.setMargin(new Insets(0, 0, 0, 0));
        kolicina.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/dugmeKolicinaTrenutna.png")));
        kolicina.setVerticalTextPosition(SwingUtilities.CENTER);
        kolicina.setHorizontalTextPosition(SwingUtilities.CENTER);
        kolicina.setName("" + sifraArtikla);
        kolicina.setPreferredSize(new Dimension(60, 40));
        kolicina.addActionListener(this);
        kolicina.setActionCommand("kolicina;" + sifraArtikla);
        panelProdatoRow.add(kolicina);
        jPanelProdato.add(panelProdatoRow);
        // The row panel was just added again at the end, so its index is the last one.
        prodatoRow = jPanelProdato.getComponentCount() - 1;
    }
    /**
     * Adds one unit, or removes one in storno mode, to the first bill row with the current
     * sifraArtikla and returns true; returns false when the article is not on the bill. The row
     * keeps the price it got when it was first added.
     */
    public boolean provjeriKursor() {
        for (int i = 0; i < kursorProdato.getRowCount(); i++) {
            int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
            double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorProdato.setValueAt(kolicinaArtikalProdato + (checkStorno.isSelected() ? -1 : 1), i, "KOL");
                kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }

        }

        return false;
    }
    /**
     * Appends a bill row for the current article with quantity 1, or -1 in storno mode, the
     * clicked price and the current user, in kolone order.
     */
    public void puniKursor() {
        kol = checkStorno.isSelected() ? -1 : 1;
        red = new Vector<Object>();
        red.add(sifraArtikla);
        red.add(nomenNaziv);
        red.add(kol);
        red.add(malcen);
        red.add(Procedure.sifra_korisnika);
        kursorProdato.addRow(red);
    }
}
