/*
 * Drives a Swing entry form for invoices kept in the fakt table, where each row is one invoice
 * line keyed by warehouse id, year, document number and line number, and the header values are
 * written again on every line. Values move from the text fields into instance fields through
 * saEkrana, are checked and completed field by field in unosIspravanDo, written by upis, and read
 * back by citanje and citanjeStavke before naEkran and naEkranStavku put them on screen. The line
 * list and the three totals are refilled from SQL_LIST and SQL_SALDO after each successful action.
 * With the fiscal option on, the form also exchanges files with a printer folder, feeds a customer
 * display, prints receipts through stampaPos and polls for printer error files on a Swing timer.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Faktura
 */
public class FakturaTv extends PrometFrame {

    /**
     * Always answers false, so whatever the base frame does with a second tab read finds nothing
     * here.
     */
    public boolean citanjeTab2() {
        return false;
    }
    /* Polja iz tabele fakt */
    private Date stari_valuta;

    private Date valuta = null;    //fakt.valuta 

    private int sifras = 0; // skla.sifra

    private int brdok = 0; // fakt.brdok
    private Date datum = null;  //fakt.datum 
    private Date stari_datum = null; //fakt.datum prije izmjene 
    private Date datisp_od = null; //fakt.datisp_od
    private Date datisp_do = null; //fakt.datisp_do 
    private String otpizv = "";//fakt.otpizv 
    private String stari_pdv_dod;//fakt.pdv_dod 
    private String sifpor = ""; // porez.sifra
    private String napomena = "";//fakt.napomena 
    private String opis = ""; // fakt.opis 
    private String r_z = ""; // fakt.r_z    
    private String pdv_dod = "";//fakt.pdv_dod 
    /**
     * Second, third and fourth discount percentages (rabvel1, rabvel2, rabvel3). Each applies to
     * what is left after the discounts before it, so their amounts cascade rather than add up on
     * the full value.
     */
    private double rabvel1 = 0.0;
    private double rabvel2 = 0.0;
    private double iznosrab1 = 0.0;
    private double iznosrab2 = 0.0;
    private double rabvel3 = 0.0;
    private double iznosrab3 = 0.0;
    private JTextField txtRabvel3;
    private JTextField txtIznosrab3;
    private JTextField txtPdv_dod;
    private int sifrak = 0;//komt.sifra 
    /**
     * Customer code as read by citanje. A non-zero value that differs from sifrak makes
     * unosIspravanDo ask before moving the whole document to the new customer.
     */
    private int stari_komitent;
    private int usluga = 0; // fakt.usluga 
    private boolean por_u_ceni = true;//fakt.por_u_ceni      
    private double iznosrab = 0.0; // fakt.iznosrab 
    /**
     * Tax rate in percent, such as 17 for 17%, loaded with the line in citanjeStavke. The
     * validation steps declare their own local pdv and do not write this field.
     */
    private double pdv = 0.0; // procent poreza
    private double iznospor = 0.0; // fakt.iznospor    
    private double rabvel = 0.0; // fakt.rabvel 
    private int rbr = 0; // fakt.rbr    
    private double vred = 0.0; // fakt.vred   
    private double saldovred = 0.0; // suma fakt.vred   
    private double saldoporez = 0.0; // suma fakt.iznospor
    private double saldouk = 0.0; // saldovred + saldopdv
    /**
     * Database id behind the warehouse code sifras. It is reset to 0 when the warehouse field is
     * checked and looked up again from skla, and it is the first key of every fakt query in this
     * class.
     */
    private int sklaid = 0;//skla.id 
    private int komtid = 0; //komt.id 
    private int porezid = 0; //porez.id    
//txt polja
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBrdok;
    private JTextField txtRbr;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtDatum;
    private JTextField txtDatisp_od;
    private JTextField txtDatisp_do;
    private JTextField txtOtpizv;
    private JTextField txtNapomena;
    private JTextField txtUsluga;
    private JTextField txtOpis;
    private JTextField txtSifpor;//porez.sifra    
    private JTextField txtVred;//fakt.vred   
    private JTextField txtR_Z;//fakt.r_z   
    private JTextField txtPoreznaziv;//porez.naziv  
    private JTextField txtUkupanporez; // procent poreza
    private JTextField txtIznosporeza;  // fakt.iznospor   
    private JTextField txtSaldovred;
    private JTextField txtSaldoporez;
    private JTextField txtPdvDN;
    private JTextField txtRabvel;
    private JTextField txtRabvel1;
    private JTextField txtRabvel2;
    private JTextField txtIznosrab;
    private JTextField txtIznosrab1;
    private JTextField txtIznosrab2;
    private JTextField txtSaldouk;
    private JTextField txtStorno;
    private JTextField txtDatumStorno;
    private JTextField txtGodina;
    private JTextField txtValuta;
    /**
     * opcKasaFiskalInit keeps the fiscal option as read at start-up, while opcKasaFiskal is turned
     * off per document for warehouses whose OZNAKA is not F, O, P or empty and restored from
     * opcKasaFiskalInit otherwise.
     */
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    /**
     * True when the selected warehouse has VRSTA_SKLADISTA "M". It changes the display prices in
     * upis, the payment dialog, the JIB check and the price columns used for fiscal printing.
     */
    boolean sklaMaloprodaja = false;
    /**
     * Together with opcKasaFiskal and slogPronadjen, this flag makes the storno-date and customer
     * steps ask before a printed document is opened again.
     */
    boolean stampano = false;
    /**
     * Polls the fiscal response folder every 50 ms once initComponents has started it; onClose
     * stops it.
     */
    Timer timer;
    /**
     * Folder shared with the fiscal printer. For a printer flagged as GA, requests go to its
     * TO_FP/ subfolder and answers come back in FROM_FP/.
     */
    String opcFiskalPutanja = "";
    boolean fisk_galeb = false;
    /**
     * Unit price of the current line. upis derives it from vred and kol, and the OPIS step fills
     * it from a lookup.
     */
    private double cena = 0.0;
    private boolean storno = false;
    /**
     * Storno state as stored, compared with storno so the cancel confirmation and the
     * STORNO/DATSTORNO update run only on a change from N to D.
     */
    private boolean stari_storno = false;
    private Date datstorno = null;
    private DBTableModel mdlSpisak; //model spiska stavki
    /**
     * Quantity is only ever +1 or -1: upis takes the sign of the entered value, so a line of -50
     * is stored as kol -1 at price 50.
     */
    private double kol = 1;
    private int godina = 0; // fakt.godina
    private static final long serialVersionUID = -1032483831831651198L;
    /**
     * Fills the line list, one row per line ordered by RBR. VRED shows the tax-inclusive VRED_POR
     * for lines entered with tax in the price and the plain VRED for the others. Parameters are
     * warehouse id, year and document number, in that order.
     */
    public static final String SQL_LIST = "SELECT FAKT.RBR," +
            "FAKT.OPIS, IF(FAKT.POR_U_CENI='D',FAKT.VRED_POR,FAKT.VRED)VRED," +
            "FAKT.RABVEL as 'RABAT'," +
            "FAKT.RABVEL1 as 'RABAT1'," +
            "FAKT.RABVEL2 as 'RABAT2'," +
            "FAKT.RABVEL3 as 'RABAT3' " +
            "FROM fakt as FAKT WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ?  AND FAKT.BRDOK = ? ORDER BY FAKT.RBR ";
    /**
     * Totals of one document. For a line with VRED 100, IZNOSRAB 10 and IZNOSPOR 15.3 it gives
     * SALDOVRED 90, SALDOPOREZ 15.3 and SALDOUK 105.3. It takes the same three parameters as
     * SQL_LIST.
     */
    public static final String SQL_SALDO = "select  SUM(FAKT.VRED-FAKT.IZNOSRAB-FAKT.IZNOSRAB1-FAKT.IZNOSRAB2-FAKT.IZNOSRAB3)" +
            " as SALDOVRED, SUM(FAKT.IZNOSPOR) as SALDOPOREZ,SUM(FAKT.VRED+FAKT.IZNOSPOR-FAKT.IZNOSRAB-FAKT.IZNOSRAB1-FAKT.IZNOSRAB2-FAKT.IZNOSRAB3)" +
            " as SALDOUK " +
            " FROM fakt as FAKT  WHERE FAKT.SKLAID = ? AND FAKT.GODINA = ? AND FAKT.BRDOK = ? ";


    /**
     * The second argument to the base frame constructor is passed through as is. In fiscal mode an
     * extra receipt button is inserted at index 1 of pnlButtons: it has icons from the current
     * theme when Opcije.izgled is 1 and plain text otherwise. Its action name "fiskalni" routes to
     * stampaPos through printPressed.
     */
    public FakturaTv(Application aApp) {
        super(aApp, 240);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        SystemOut.println("*******Faktura1>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
        setTitle("Unos faktura");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        if (opcKasaFiskal)
            pnlButtons.add(
                    Opcije.izgled == 1 ? createButton(
                            new IzvStampaPodatakaAction(this, "", "fiskalni",
                                    ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa_over.png")
                    ) : createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
        // Packs after any extra button is added so the window is sized with it, then puts the
        // cursor in the warehouse field, the first step of the entry sequence.
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    protected void initComponents() {
        // GA mode comes first from the option name, such as a name starting "GA". A fis_lok row
        // for this warehouse and computer can override it in the block below.
        fisk_galeb =
                Opcija.ukljuceno(Opcija.FISKALNA_KASA)
                        && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);
        if (opcKasaFiskal) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            // The printer folder is taken from the fis_lok row if one exists, else from the option
            // description when it is not empty, else from the built-in default folder.
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok
                    .getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok
                    .getStringAtCol("LOKACIJA") : Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            // Without a reachable printer folder the form shows a notice and closes itself, so
            // none of the folder setup below runs.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                dispose();
            } else {
            //brisi fajlove iz FROM_FP
            File file = new File(opcFiskalPutanja + ((fisk_galeb) ? "FROM_FP/" : ""));
            if (file.exists() &&
                    file.isDirectory()) {
                File[] fList = file.listFiles();
                for (int i = 0; i < fList.length; i++) {
                    if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok"))
                        fList[i].delete();
                }
            }
            // traziGresku copies each error file into this greske subfolder, so it has to exist
            // before the timer starts.
            File file1 = new File((opcFiskalPutanja + ((fisk_galeb) ? "FROM_FP/" : "") + "greske"));
            if (!file1.exists())
                file1.mkdir();

            //snimi beep signal
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb) ? "TO_FP/" : ""), fisk_galeb, false);
            ActionListener traziGreske = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            timer = new javax.swing.Timer(50, traziGreske);
            timer.start();
            }
        }

        // Each input field gets a fixed-length document and a ProveraUnosaListener bound to this
        // frame, which leads field checks to unosIspravanDo. Lookup fields also get a
        // NazivPoKljucuListener that fills a read-only name field from the given table, and
        // unosIspravanDo treats an empty name as an unknown code.
        txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtBrdok = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        txtBrdok.addFocusListener(new ProveraUnosaListener(this));
        txtBrdok.setDocument(new NumberDocument(9));
        txtGodina = opcKasaFiskal ? SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT) : SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        // Binds document browsing with the sklaid and godina values they hold at this moment. The
        // BRDOK step of unosIspravanDo binds again with the values looked up for the current
        // warehouse and year.
        KeyListeners.poveziBrowseDokument(txtBrdok, application, sklaid, godina, potvrda);
        txtStorno = opcKasaFiskal ? SwingUtil.createSelectAllTextField(25, true) : SwingUtil.createSelectAllTextField(25, true);
        txtStorno.setDocument(new DaNeDocument());
        txtStorno.addFocusListener(new ProveraUnosaListener(this));
        txtStorno.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumStorno = opcKasaFiskal ? SwingUtil.createSelectAllTextField(85, true) : SwingUtil.createSelectAllTextField(68, true);
        txtDatumStorno.setDocument(new DateDocument());
        txtDatumStorno.addFocusListener(new ProveraUnosaListener(this));
        //komitent
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(838);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
                txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(
                txtSifrak, application, potvrda));

        txtDatum = SwingUtil.createSelectAllTextField(95, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtDatisp_od = SwingUtil.createSelectAllTextField(95, true);
        txtDatisp_od.setDocument(new DateDocument());
        txtDatisp_od.addFocusListener(new ProveraUnosaListener(this));
        txtDatisp_do = SwingUtil.createSelectAllTextField(95, true);
        txtDatisp_do.setDocument(new DateDocument());
        txtDatisp_do.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, JTextField.LEFT);
        // P DOD accepts only the codes 1 to 10 and X. A change on a document that already exists
        // is confirmed and written to all its lines in unosIspravanDo.
        txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtOtpizv = SwingUtil.createSelectAllTextField(85, true);
        txtOtpizv.setDocument(new StringDocument(10));
        txtOtpizv.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena = SwingUtil.createSelectAllTextField(890, true);
        txtNapomena.setDocument(new StringDocument(200));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena.addKeyListener(KeyListeners.browseNapomenaOpis1(txtNapomena,
                application));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtRbr = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
        txtUsluga = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        txtUsluga.setDocument(new NumberDocument(3));
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga,
                txtOpis, "USLUGA", "SIFRA", "NAZIV"));
        txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga,
                application, potvrda));
        // Leaving the service field also fires CitanjaPoRbrListener, the same listener
        // onItemSelect triggers to load a line by its number.
        txtUsluga.addFocusListener(new CitanjaPoRbrListener(this));
        txtOpis = SwingUtil.createSelectAllTextField(300, true);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));


        txtR_Z = SwingUtil.createSelectAllTextField(25, true);
        txtR_Z.setDocument(new StringDocument(1));
        txtR_Z.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifpor.setDocument(new NumberDocument(3));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtPoreznaziv = SwingUtil.createReadOnlyTextField(150);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor,
                txtPoreznaziv, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(
                txtSifpor, application));
        txtVred = SwingUtil.createSelectAllTextField(105, true, JTextField.RIGHT);
        // Money and percentage fields take up to 8 digits with 3 decimals.
        txtVred.setDocument(new NumberDocument(8, 3));
        txtVred.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
        txtRabvel.setDocument(new NumberDocument(8, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtIznosrab.setDocument(new NumberDocument(8, 3));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel1 = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
        txtRabvel1.setDocument(new NumberDocument(8, 3));
        txtRabvel1.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab1 = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtIznosrab1.setDocument(new NumberDocument(8, 3));
        txtIznosrab1.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel2 = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
        txtRabvel2.setDocument(new NumberDocument(8, 3));
        txtRabvel2.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab2 = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtIznosrab2.setDocument(new NumberDocument(8, 3));
        txtIznosrab2.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel3 = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
        txtRabvel3.setDocument(new NumberDocument(8, 3));
        txtRabvel3.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab3 = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtIznosrab3.setDocument(new NumberDocument(8, 3));
        txtIznosrab3.addFocusListener(new ProveraUnosaListener(this));
        // After the last discount amount, focus jumps to the first button in pnlButtons, so line
        // entry ends on a button.
        txtIznosrab3.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtUkupanporez = SwingUtil.createReadOnlyTextField(116, JTextField.RIGHT);
        txtIznosporeza = SwingUtil.createReadOnlyTextField(110, JTextField.RIGHT);
        txtSaldovred = SwingUtil.createReadOnlyTextField(200, JTextField.RIGHT);
        txtSaldoporez = SwingUtil.createReadOnlyTextField(200, JTextField.RIGHT);
        txtSaldouk = SwingUtil.createReadOnlyTextField(200, JTextField.RIGHT);
    }

    /**
     * Bottom strip of the form: the delete-document and multi-invoice print buttons on the left,
     * and the three total labels and values on the right, which podesiSaldo fills.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        // Izgled forme za saldo
        //Dodatna dugmad

        JPanel row = createGridPane(3, 0);
        JPanel content = createBorderPane();
        row.add(createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Štampa više računa", "")));
        content.add(row, BorderLayout.WEST);
        // label SALDO
        row = createGridPane(3, 1);
        row.add(SwingUtil.createJLabel("Saldo bez PDV-a:", 620));
        row.add(SwingUtil.createJLabel("PDV:", 620));
        row.add(SwingUtil.createJLabel("Ukupno:", 620));
        content.add(row, BorderLayout.CENTER);
        row = createGridPane(3, 1);
        row.add(txtSaldovred);
        row.add(txtSaldoporez);
        row.add(txtSaldouk);
        content.add(row, BorderLayout.EAST);
        aContainer.add(content);
    }

    /**
     * Metoda puni tabelu tabSpisak
     * za stavke odredjenog racuna
     */
    public void onShow() {
        // The parameters follow the placeholder order in SQL_LIST: warehouse id, year, document
        // number. With all three 0, as before anything is entered, the query has no document to
        // match.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        params.add(new Integer(godina));
        params.add(new Integer(brdok));
        mdlSpisak.setQuery(SQL_LIST, params);
        // configureTable returns early when the model still has no columns.
        configureTable();
    }

    /**
     * Nine stacked rows. The header rows come first: keys and storno, customer, dates, payment
     * text and the tax-in-price flag. They are followed by the first line-detail labels and
     * fields, then the second and third discounts placed under the same columns.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        // Izgled forme za unos i izmjenu podataka o fakturi
        JPanel content = createGridPane(9, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla: ", 86));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Godina:", 70));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel("Dok:", 50));
        row.add(txtBrdok);
        row.add(SwingUtil.createJLabel("Storno:", 75));
        row.add(txtStorno);
        row.add(SwingUtil.createJLabel("Datum Storno:",135));
        row.add(txtDatumStorno);
        content.add(row);
//komitent
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 86));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 86));
        row.add(txtDatum);
        row.add(SwingUtil.createJLabel("Valuta:", 60));
        row.add(txtValuta);
        row.add(SwingUtil.createJLabel("Datum isporuke od:", 135));
        row.add(txtDatisp_od);
        row.add(SwingUtil.createJLabel("do:", 25));
        row.add(txtDatisp_do);
        row.add(SwingUtil.createJLabel("P DOD:", 45));
        row.add(txtPdv_dod);
        row.add(SwingUtil.createJLabel("Rad.nalog:", 135));
        row.add(txtOtpizv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Način plaćanja:", 86));
        row.add(txtNapomena);
        content.add(row);
// label PDV
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pdv je uračunat u " + Nazivi.cijenu(true), 225));
        row.add(txtPdvDN);
        content.add(row);
        row.add(SwingUtil.createJLabel(" ", 252));
        row.add(txtPoreznaziv);
        content.add(row);
        row.add(SwingUtil.createJLabel("PDV:", 78));
        row.add(txtUkupanporez);
        content.add(row);
        row.add(SwingUtil.createJLabel("%", 14));
        row.add(txtIznosporeza);
        content.add(row);
//detalji faktura
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Usluga ", txtUsluga));
        row.add(SwingUtil.createJLabel("Opis", txtOpis, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("R_Z", txtR_Z, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Tarifa", txtSifpor));
        row.add(SwingUtil.createJLabel("Vrijednost", txtVred));
        row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
        row.add(SwingUtil.createJLabel("Izn.rabat", txtIznosrab));
        row.add(SwingUtil.createJLabel("Rabat1 %", txtRabvel1));
        row.add(SwingUtil.createJLabel("Izn.rabat 1", txtIznosrab1));
        content.add(row);
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtUsluga);
        row.add(txtOpis);
        row.add(txtR_Z);
        row.add(txtSifpor);
        row.add(txtVred);
        row.add(txtRabvel);
        row.add(txtIznosrab);
        row.add(txtRabvel1);
        row.add(txtIznosrab1);
        content.add(row);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 596));
        row.add(SwingUtil.createJLabel("Rabat2 %", txtRabvel2));
        row.add(SwingUtil.createJLabel("Izn.rabat 2", txtIznosrab2));
        row.add(SwingUtil.createJLabel("Rabat3 %", txtRabvel3));
        row.add(SwingUtil.createJLabel("Izn.rabat 3", txtIznosrab3));
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 596));
        row.add(txtRabvel2);
        row.add(txtIznosrab2);
        row.add(txtRabvel3);
        row.add(txtIznosrab3);
        content.add(row);
        aContainer.add(content);
    }

    public void naEkranStavku() {
        // Prebacivanje podataka iz varijabli u Swing komponente
        if (stavkaPronadjena)
            txtUsluga.setText(String.valueOf(usluga));
        txtOpis.setText(stavkaPronadjena ? ("" + opis) : "");
        txtR_Z.setText(stavkaPronadjena ? ("" + r_z) : "");
        txtSifpor.setText(stavkaPronadjena ? ("" + sifpor) : "");
        txtVred.setText(stavkaPronadjena ? ("" + vred) : "");
        txtUkupanporez.setText(stavkaPronadjena ? ("" + pdv) : "");
        txtIznosporeza.setText(stavkaPronadjena ? ("" + iznospor) : "");
        txtRabvel.setText(stavkaPronadjena ? ("" + rabvel) : "");
        txtRabvel1.setText(stavkaPronadjena ? ("" + rabvel1) : "");
        txtRabvel2.setText(stavkaPronadjena ? ("" + rabvel2) : "");
        txtIznosrab.setText(stavkaPronadjena ? ("" + iznosrab) : "");
        txtIznosrab1.setText(stavkaPronadjena ? ("" + iznosrab1) : "");
        txtIznosrab2.setText(stavkaPronadjena ? ("" + iznosrab2) : "");
        txtRabvel3.setText(stavkaPronadjena ? ("" + rabvel3) : "");
        txtIznosrab3.setText(stavkaPronadjena ? ("" + iznosrab3) : "");
        // Refreshes the tax name beside the tariff code, since setText alone does not fire the
        // focus listener that fills it.
        NazivPoKljucuListener.odreagujZa(txtSifpor);
    }

    /**
     * Reads the screen first so instance fields match the keys on screen. The service,
     * description, tariff, value and tax fields follow spoljnaPronadjena, while the discount and
     * R_Z fields follow stavkaPronadjena.
     */
    public void naEkranTab2() {
        saEkrana();
        txtUsluga.setText(spoljnaPronadjena ? ("" + usluga) : "");
        txtOpis.setText(spoljnaPronadjena ? ("" + opis) : "");
        txtSifpor.setText(spoljnaPronadjena ? ("" + sifpor) : "");
        txtVred.setText(spoljnaPronadjena ? ("" + vred) : "");
        txtUkupanporez.setText(spoljnaPronadjena ? ("" + pdv) : "");
        txtIznosporeza.setText(spoljnaPronadjena ? ("" + iznospor) : "");
        txtRabvel.setText(stavkaPronadjena ? ("" + rabvel) : "");
        txtRabvel1.setText(stavkaPronadjena ? ("" + rabvel1) : "");
        txtRabvel2.setText(stavkaPronadjena ? ("" + rabvel2) : "");
        txtIznosrab.setText(stavkaPronadjena ? ("" + iznosrab) : "");
        txtIznosrab1.setText(stavkaPronadjena ? ("" + iznosrab1) : "");
        txtIznosrab2.setText(stavkaPronadjena ? ("" + iznosrab2) : "");
        txtR_Z.setText(stavkaPronadjena ? ("" + r_z) : "");
        txtRabvel3.setText(stavkaPronadjena ? ("" + rabvel3) : "");
        txtIznosrab3.setText(stavkaPronadjena ? ("" + iznosrab3) : "");
    }

    /**
     * Deletes every line of the document, since only warehouse, year and document number are
     * given. brisanje adds RBR for a single line.
     */
    public boolean brisanjeDok() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        return deleteTab("fakt");
    }

    /**
     * Reads the keys from the screen, refreshes the list and totals, then takes header values from
     * the matching fakt row. citanje relies on every line carrying the same header values. The
     * stari_* copies taken here are what the validation steps compare against before rewriting a
     * field for the whole document.
     */
    public boolean citanje() {
        // Citanje iz baze podataka i prebacivanje u varijable
        saEkrana();
        onShow(); //popunjavanje tabele stavki dokumenta
        podesiSaldo(); //podesavanje saldovred,saldoporez
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        SystemOut.println("citanjedddddddddddddddddddddddd + ******1 " + brdok);
        CursorTableModel rs = readTab("fakt");
        slogPronadjen = !rs.isEmpty();
        SystemOut.println("citanje + ******slogPronadjen " + slogPronadjen);
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        stari_datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        // Takes storno as stored for this document.
        stari_storno = slogPronadjen ? rs.getBoolEunAtCol("STORNO") : false;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        storno = slogPronadjen ? rs.getBoolEunAtCol("STORNO") : false;
        datstorno = slogPronadjen ? rs.getDateAtCol("DATSTORNO") : null;
        datisp_od = slogPronadjen ? rs.getDateAtCol("DATISP_OD") : null;
        datisp_do = slogPronadjen ? rs.getDateAtCol("DATISP_DO") : null;
        pdv_dod = slogPronadjen ? (rs.getStringAtCol("PDV_DOD")) : "";
        stari_pdv_dod = slogPronadjen ? (rs.getStringAtCol("PDV_DOD")) : "";
        otpizv = slogPronadjen ? (rs.getStringAtCol("OTPIZV")) : "";
        napomena = slogPronadjen ? (rs.getStringAtCol("NAPOMENA")) : "";
        por_u_ceni = slogPronadjen ? rs.getBoolEunAtCol("POR_U_CENI") : false;
        // The line stores only the customer id, so the customer code shown on screen is looked up
        // from komt by that id. With no document found, komtid is 0 and sifrak ends as 0 unless a
        // komt row matches that id.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        stari_komitent = sifrak;
        SystemOut.println("citanje + sifrak " + sifrak);
        return slogPronadjen;
    }

    public void naEkran() {
        // Prebacivanje podataka iz varijabli u Swing komponente
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtBrdok.setText(String.valueOf(brdok));
        }
        SystemOut.println("naEkran + brdok " + brdok);
        // When potvrda.odreaguj is false, the customer field keeps its text for this one call and
        // the flag is set back to true, so only the next call is skipped.
        if (potvrda.odreaguj) {
            txtSifrak.setText(slogPronadjen
                    ? ("" + sifrak) : "");
        } else {
            potvrda.odreaguj = true;
        }
        SystemOut.println("naEkran + komtid " + komtid);
        // A new document starts with today's date in all four date fields.
        txtDatum.setText(slogPronadjen ? Util
                .formatDate(datum) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util
                .formatDate(valuta) : Util.formatDate(new Date()));
        txtDatisp_od.setText(slogPronadjen ? Util
                .formatDate(datisp_od) : Util.formatDate(new Date()));
        txtDatisp_do.setText(slogPronadjen ? Util
                .formatDate(datisp_do) : Util.formatDate(new Date()));
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtOtpizv.setText(slogPronadjen ? otpizv : "");
        txtNapomena.setText(slogPronadjen ? napomena : "");
        txtPdvDN.setText(slogPronadjen ? (por_u_ceni ? "D" : "N")
                : "N");
        txtPdvDN.setText(por_u_ceni ? "D" : "N");
        txtDatumStorno.setText(String.valueOf(Util.formatDate(datstorno)));
        txtStorno.setText(storno ? "D" : "N");
        txtStorno.selectAll();
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        // dugme za brisanje se sakriva ako je brisanje zabranjeno
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja && slogPronadjen) {
                pnlButtons.getComponent(3).setVisible(false);
            } else {
                pnlButtons.getComponent(3).setVisible(true);
            }
        }
    }

    /**
     * Empty or non-numeric numbers become 0 and storno or tax-in-price count as on only for
     * exactly "D". Every later check reads these fields, so saEkrana has to run before them.
     */
    public void saEkrana() {
        // Prebacivanje podataka iz Swing komponente u varijable
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);
        SystemOut.println("saekranaddd + ******1 " + brdok);
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        storno = "D".equals(txtStorno.getText().trim());
        datstorno = Util.strToDate(txtDatumStorno.getText()
                .trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),
                0);
        datum = Util.strToDate(txtDatum.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        datisp_od = Util.strToDate(txtDatisp_od.getText().trim());
        datisp_do = Util.strToDate(txtDatisp_do.getText().trim());
        pdv_dod = txtPdv_dod.getText().trim();
        otpizv = txtOtpizv.getText().trim();
        napomena = txtNapomena.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        por_u_ceni = "D".equals(txtPdvDN.getText().trim());
        sifpor = txtSifpor.getText().trim();
        r_z = txtR_Z.getText().trim();
        vred = NumberUtil.strToDoubleDef(txtVred.getText().trim(),
                0);
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),
                0);
        rabvel1 = NumberUtil.strToDoubleDef(txtRabvel1.getText().trim(),
                0);
        rabvel2 = NumberUtil.strToDoubleDef(txtRabvel2.getText().trim(),
                0);
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(),
                0);
        iznosrab1 = NumberUtil.strToDoubleDef(txtIznosrab1.getText().trim(),
                0);
        iznosrab2 = NumberUtil.strToDoubleDef(txtIznosrab2.getText().trim(),
                0);
        rabvel3 = NumberUtil.strToDoubleDef(txtRabvel3.getText().trim(),
                0);
        iznosrab3 = NumberUtil.strToDoubleDef(txtIznosrab3.getText().trim(),
                0);
    }

    public boolean upis() {
        // Upisivanje podataka iz varijabli u bazu podataka
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa(("SELECT COUNT(*) SLOGOVI FROM fakt") + (Opcije.demo ? (" INNER JOIN skla ON fakt.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca) : ""), null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        boolean result = false;
        // Validates as far as the grand-total field, past every entry step, so all lookups,
        // discount amounts and the tax amount are recomputed from the screen before anything is
        // written.
        if (!unosIspravanDo(txtSaldouk))
            return false;
        kol = (vred < 0 ? -1 : 1);
        // cena is the unsigned unit price, rounded to 2 decimals in fiscal mode and 3 otherwise.
        // For vred -50, kol is -1 and cena 50.
        cena = NumberUtil.round(vred / kol, opcKasaFiskal ? 2 : 3);
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        // Looks up the customer id for the code entered. An unknown code is stored as KOMTID 0.
        CursorTableModel rs = readTab("komt");
        result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") : 0;
        // The four key columns identify the line to write, while all the header values below are
        // written again with it, so each line carries the full header.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        dodajUpis("KOMTID", komtid);
        // A missing date is stored as 01.01.0001 rather than as null.
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("DATISP_OD", datisp_od == null ? Util.strToDate("01.01.0001") : datisp_od);
        dodajUpis("DATISP_DO", datisp_do == null ? Util.strToDate("01.01.0001") : datisp_do);
        dodajUpis("OTPIZV", otpizv);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("NAPOMENA", napomena);
        dodajUpis("USLUGA", usluga);
        dodajUpis("OPIS", opis);
        dodajUpis("R_Z", r_z);
        dodajUpis("POREZID", porezid);
        dodajUpis("IZNOSPOR", iznospor);
        dodajUpis("POR_U_CENI", por_u_ceni ? "D" : "N");
        double cenaDisplej = 0.0;
        double ukupnoDisplej = 0.0;
        dodajUpis("KOL", kol);
        // With tax in the price, vred already includes tax: CENA and CENA_POR get the same unit
        // value and VRED_POR is vred less the first discount. Without it, tax is added on top, so
        // vred 100 and iznospor 17 give CENA 100, CENA_POR 117 and VRED_POR 117.
        if (por_u_ceni) {
            dodajUpis("CENA", kol != 0 ? NumberUtil.round(vred / kol, opcKasaFiskal ? 2 : 3) : 0);//cena
            dodajUpis("CENA_POR", cena);//cena
            dodajUpis("VRED_POR", NumberUtil.round(vred - iznosrab, opcKasaFiskal ? 2 : 3));
            // Display values differ by warehouse type: a retail warehouse shows the tax-inclusive
            // price and total, any other shows the net ones. For a retail line without tax in the
            // price, vred 100 and iznospor 17 display 117.
            cenaDisplej = sklaMaloprodaja ? cena : NumberUtil.round(kol != 0 ? vred / kol : 0, 2);
            ukupnoDisplej = sklaMaloprodaja ? NumberUtil.round(vred, 2) : NumberUtil.round(vred - iznospor, 2);   //ukupno
        } else {
            dodajUpis("CENA", cena);//cena
            dodajUpis("CENA_POR", kol != 0 ? NumberUtil.round((vred + iznospor) / kol, opcKasaFiskal ? 2 : 3) : 0);//cena
            dodajUpis("VRED_POR", NumberUtil.round(vred + iznospor, opcKasaFiskal ? 2 : 3));
            cenaDisplej = sklaMaloprodaja ? NumberUtil.round(kol != 0 ? (vred + iznospor) / kol : 0, 2) : cena;
            ukupnoDisplej = sklaMaloprodaja ? NumberUtil.round(vred + iznospor, 2) : NumberUtil.round(vred, 2);   //ukupno
        }
        dodajUpis("VRED", vred);
        dodajUpis("RABVEL", rabvel);
        dodajUpis("RABVEL1", rabvel1);
        dodajUpis("RABVEL2", rabvel2);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("IZNOSRAB1", iznosrab1);
        dodajUpis("IZNOSRAB2", iznosrab2);
        dodajUpis("RABVEL3", rabvel3);
        dodajUpis("IZNOSRAB3", iznosrab3);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("fakt");
        // After saving, the line is sent to the customer display with its description, quantity,
        // display price and total. The result of the insert is returned whatever the display does.
        if (opcKasaFiskal)
            Procedure.naDisplej(txtOpis.getText(), kol, cenaDisplej, ukupnoDisplej, false, sklaid, fisk_galeb, opcFiskalPutanja);
        return result;
    }

    /**
     * Runs as a cascade in entry order. Each field's branch returns true at its position, so
     * checking a control first re-checks every field before it and stops there. Passing a control
     * that matches no branch, such as txtSaldouk from upis, runs every step to the end: all
     * lookups, discount conversions and the final tax calculation. A false result means a message
     * was shown and focus moved to the field that needs input.
     */
    public boolean unosIspravanDo(Component aControl) { // provjerava tekuce polje i podatke koji su uneseni
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }
        saEkrana(); // cita ekran i upisuje u varijable
        // Keys for the whole-document updates below, captured from sklaid before the warehouse
        // lookup further down sets it again.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(sklaid));
        paramsUpdate.add(Integer.valueOf(godina));
        paramsUpdate.add(new Integer(brdok));
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String sklaOznaka = result ? rs.getStringAtCol("OZNAKA") : "";
        // Fiscal printing stays on only for warehouses whose OZNAKA is F, O, P or empty. Any other
        // mark turns it off for this document, and a later check on one of those marks turns it
        // back on from the start-up setting.
        if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") && !sklaOznaka.equalsIgnoreCase("O") && !sklaOznaka.equalsIgnoreCase("P"))
            opcKasaFiskal = false;
        else
            opcKasaFiskal = opcKasaFiskalInit;
        sklaMaloprodaja = result ? (rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M")) : false;
        onShow(); //popunjavanje tabele stavki dokumenta
        // The name field stays empty when NazivPoKljucuListener found no warehouse for the code,
        // so an empty name means an unknown code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtGodina) {
            // Leaving the year field always fills in the company's current year, replacing what
            // was typed.
            txtGodina.setText("" + Procedure.godina_preduzeca);
            return true;
        }
        // YEAR
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        //BRDOK
        if (aControl == txtBrdok) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs1 = findCol("skla", "ID");
            sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(Integer.valueOf(sklaid));

            paramsDok.add(Integer.valueOf(godina));

            // Fills the document number field from the FAKT numbers of this warehouse and year,
            // then rebinds document browsing to the same warehouse and year.
            PrviSlobodanBrojListener.pronadji(txtBrdok, "FAKT", "BRDOK", " where  SKLAID=? AND GODINA=? ", paramsDok);
            KeyListeners.poveziBrowseDokument(txtBrdok, application, sklaid, godina, FakturaTv.potvrda);
            return true;
        }
        if (brdok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrdok, true);
            return false;
        }
        //Storno D/N
        if (aControl == txtStorno) {
            // The storno date field becomes reachable only after the storno flag is passed.
            // Leaving the date with storno off makes it unfocusable again and sends the cursor to
            // the customer.
            txtDatumStorno.setFocusable(true);
            return true;
        }
        if (txtStorno.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite N ili D!");
            SwingUtil.setFocusTo(txtStorno, true);
            return false;
        }

        //DatumStorno
        if (aControl == txtDatumStorno) {
            // A printed document in fiscal mode asks before it is opened again. Declining leaves
            // slogPronadjen false, blanks the grand total and returns the user to the document
            // number.
            if (opcKasaFiskal && slogPronadjen && stampano) {
                boolean potvrda =
                        SwingUtil.izmjenaPotvrdjena(
                                this,
                                "Dokument \"" + brdok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");

                if (!potvrda) {
                    slogPronadjen = false;
                    onShow(); //popunjavanje tabele stavki dokumenta
                    podesiSaldo();
                    txtSaldouk.setText("0.0");
                    SwingUtil.setFocusTo(txtBrdok, true);
                    return true;
                }
            }
            if (!storno) {
                SwingUtil.setFocusTo(txtSifrak, true);
                txtDatumStorno.setFocusable(false);
            }
            return true;
        }
        //Komitent 6.cifra
        if (aControl == txtSifrak) {
            if (opcKasaFiskal && slogPronadjen && stampano) {
                boolean potvrda =
                        SwingUtil.izmjenaPotvrdjena(
                                this,
                                "Dokument \"" + brdok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");

                if (!potvrda) {
                    slogPronadjen = false;
                    onShow(); //popunjavanje tabele stavki dokumenta
                    podesiSaldo();
                    txtSaldouk.setText("0.0");
                    SwingUtil.setFocusTo(txtBrdok, true);
                    return true;
                }
            }

            KeyListeners.poveziBrowseKomt(txtSifrak, application, FakturaTv.potvrda);
            // Runs only when storno goes from N to D. After confirmation and a storno date, STORNO
            // and DATSTORNO are written on every line of the document, and stari_storno is updated
            // so the question is not asked again. Turning storno back to N is not written here.
            if (!stari_storno && storno != stari_storno) {
                boolean potvrda =
                        SwingUtil.izmjenaPotvrdjena(
                                this,
                                "Da li ste sigurni da želite stornirati   dokument\"" +
                                        brdok + " \"" + "  ?");

                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtStorno, true);
                    return false;
                }
                if (datstorno == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum storniranja!");
                    SwingUtil.setFocusTo(txtDatumStorno, true);
                    return false;
                }

                IzmjenaPoljaZaDokument.izmjeniPolje("D",
                        "FAKT",
                        "STORNO",
                        " where SKLAID=? AND  GODINA=? AND  BRDOK=?  ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje(datstorno,
                        "FAKT",
                        "DATSTORNO", " where SKLAID=? AND  GODINA=? AND  BRDOK=?  ", paramsUpdate);
                stari_storno = storno;
            }
            return true;
        }
        int komt_valuta = 0;
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // + ime komitenta
        //provjer,unos,izmjena ID komitenta
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = readTab("komt");
        boolean result1 = !komt.isEmpty();
        komtid = result1 ? komt.getIntAtCol("ID") : 0;
        // Payment term of the customer in days, used in the due-date step below. 0 leaves the due
        // date as entered.
        komt_valuta = result1 ? komt.getIntAtCol("VALUTA") : 0;
        if (txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // DATUM
        if (aControl == txtDatum) {
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs1 = findCol("komt", "ID");
            komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

            // Only for an existing document whose customer code was changed: after confirmation
            // the new KOMTID is written on every line. Declining puts the old code back and
            // refuses the step.
            if (stari_komitent != 0 && stari_komitent != sifrak) {
                boolean potvrda =
                        SwingUtil.izmjenaPotvrdjena(
                                this,
                                "Da li ste sigurni da zelite promjenu komitenta \"" +
                                        stari_komitent + " \"" + "  na" +
                                        "\"" + sifrak + " \"" + " za cijeli dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText("" + stari_komitent);
                    txtSifrak.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komtid), "FAKT", "KOMTID",
                        " where SKLAID=? AND  GODINA=? and BRDOK=?  ", paramsUpdate);
                stari_komitent = sifrak;

            }
            return true;
        }
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        //VALUTA
        if (aControl == txtValuta) {
            // A changed invoice date on an existing document is confirmed and written on every
            // line. Declining puts the old date back and refuses the step.
            if (stari_datum != null && stari_datum.compareTo(datum) != 0) {
                boolean potvrda =
                        SwingUtil.izmjenaPotvrdjena(
                                this,
                                "Da li ste sigurni da želite " + Nazivi.promjenu(false) +
                                        "  datuma računa\"" +
                                        Util.formatDate(stari_datum)
                                        +
                                        " \"  na\"" +
                                        Util.formatDate(datum)
                                        +
                                        " \" za " + Nazivi.cijeli(false) + " dokument ?");

                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");

                    txtDatum.setText(Util.formatDate(stari_datum));
                    txtDatum.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(datum.getTime()),
                        "FAKT",
                        "DATUM", " where SKLAID=? AND  GODINA=? AND  BRDOK=?",
                        paramsUpdate
                );
                stari_datum = datum;
            }
            // datum valute = datum + broj dana valute komitenta
            if (komt_valuta > 0) {
                valuta = new Date(datum.getTime() + komt_valuta * 24L * 3600L * 1000L);
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }
        if (valuta == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        //DATISP_od
        if (aControl == txtDatisp_od) {
            // A changed due date on an existing document is confirmed and written on every line,
            // the same way as the invoice date above.
            if (stari_valuta != null && stari_valuta.compareTo(valuta) != 0) {
                boolean potvrda =
                        SwingUtil.izmjenaPotvrdjena(
                                this,
                                "Da li ste sigurni da želite " + Nazivi.promjenu(false) +
                                        "  valutu računa\"" +
                                        Util.formatDate(stari_valuta)
                                        +
                                        " \"  na\"" +
                                        Util.formatDate(valuta)
                                        +
                                        " \" za " + Nazivi.cijeli(false) + " dokument ?");

                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");

                    txtValuta.setText(Util.formatDate(stari_valuta));
                    txtValuta.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(valuta.getTime()),
                        "FAKT", "VALUTA", " where SKLAID=? AND  GODINA=? AND  BRDOK=?",
                        paramsUpdate
                );
                stari_valuta = valuta;
            }
            return true;
        }
        if (datisp_od == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakturisanja.");
            SwingUtil.setFocusTo(txtDatisp_od, true);
            return false;
        }
        //DATISP1 do
        if (aControl == txtDatisp_do) {
            return true;
        }
        //PDV_DOD
        if (aControl == txtPdv_dod) {
            return true;
        }
        // Runs on every check after the P DOD field, not only when leaving it. A changed code on
        // an existing document is confirmed and written on every line; declining puts the old code
        // back.
        if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
            boolean potvrda =
                    SwingUtil.izmjenaPotvrdjena(
                            this,
                            "Da li ste sigurni da zelite " + Nazivi.promjenu(false) +
                                    " pdv dodatka \"" +
                                    stari_pdv_dod + " \"" + "  na" +
                                    "\"" + pdv_dod + " \"" + " za " +
                                    Nazivi.cijeli(false) + " dokument ?");

            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");

                txtPdv_dod.setText(stari_pdv_dod);
                txtPdv_dod.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(new String(pdv_dod), "FAKT",
                    "PDV_DOD", " where SKLAID=? AND  GODINA=? AND  BRDOK=?",
                    paramsUpdate);
            stari_pdv_dod = pdv_dod;
        }
        //OTPIZV
        if (aControl == txtOtpizv) {
            return true;
        }
        if (aControl == txtNapomena) {
            return true;
        }
        if (aControl == txtPdvDN) {
            return true;
        }
        //RBR
        if (aControl == txtRbr) {
            // Fills the line number field from the RBR values of this document. posleUspeleAkcije
            // calls this step to fill the field after each successful action.
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(new Integer(sklaid));
            paramsRbr.add(new Integer(godina));
            paramsRbr.add(new Integer(brdok));
            PrviSlobodanBrojListener.pronadji(txtRbr, "FAKT", "RBR", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsRbr);

            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno unijeti redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        //USLUGA
        if (aControl == txtUsluga) {
            return true;
        }
        //OPIS
        if (aControl == txtOpis) {
            // With a service code set, the description and tax id come from the usluga row and the
            // tariff code from the matching porez row. cena is then read from the row rs1 holds at
            // that point, rounded to 2 decimals in fiscal mode.
            if (usluga != 0) {
                dodajUslov("SIFRA", usluga);
                CursorTableModel rs1 = readTab("usluga");
                boolean result2 = !rs1.isEmpty();
                opis = result2 ? rs1.getStringAtCol("NAZIV") : "";
                porezid =
                        result2 ? rs1.getIntAtCol("POREZID") : 0;
                SystemOut.println("porezid>>>" + porezid);
                dodajUslov("ID", porezid);
                rs1 = readTab("porez");
                result2 = !rs1.isEmpty();
                sifpor =
                        result2 ? rs1.getStringAtCol("SIFRA") : "";
                txtOpis.setText(opis);
                txtSifpor.setText(sifpor);
                cena =
                        result2 ?
                                (opcKasaFiskal ? NumberUtil.round(rs1.getDoubleAtCol("CENA"), 2) : rs1.getDoubleAtCol("CENA"))
                                : 0;
                NazivPoKljucuListener.odreagujZa(txtSifpor);
            }
            return true;
        }
        //R_Z
        if (aControl == txtR_Z) {
            return true;
        }
        //SIFPOR
        if (aControl == txtSifpor) {
            // Clearing porezid here makes the later steps look the tax id up again from whatever
            // tariff code is now in the field.
            porezid = 0;
            return true;
        }
        //VRED
        if (aControl == txtVred) {
            // Tax on the value less the first three discounts. With tax in the price it is
            // extracted, so 117 at 17% gives 17.00; without it, it is added on top, so 100 at 17%
            // gives 17.00. Fiscal mode keeps 4 decimals and other modes 2.
            dodajUslov("SIFRA", sifpor);
            CursorTableModel rs1 = readTab("porez");
            porezid =
                    !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            double pdv =
                    !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0.00;
            SystemOut.println("sifpor-----------" + sifpor);
            SystemOut.println("porezid-----------" + porezid);
            SystemOut.println("porez-----------" + pdv);
            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / (100.00 + pdv) : ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / 100.00), opcKasaFiskal ? 4 : 2);
            SystemOut.println("iznospor-----------" + iznospor);
            txtUkupanporez.setText("" + pdv);
            txtIznosporeza.setText("" + iznospor);
            return true;
        }
        //RABVEL
        if (aControl == txtRabvel) {
            return true;
        }
        // Percent to amount runs on every check after the percentage field. For vred 200 and 10%,
        // iznosrab is 20.00.
        if (rabvel != 0.00) {
            iznosrab = NumberUtil.round(((vred * rabvel) / 100.00), 2);
            txtIznosrab.setText("" + iznosrab);
            txtIznosrab.selectAll();
        }
        //IZNOSRAB
        if (aControl == txtIznosrab) {
            return true;
        }
        // Amount to percent follows straight after, so an amount found from a percentage is turned
        // back into it: 20 of 200 gives 10.00. Tax is then recomputed on the reduced value. A vred
        // of 0 reaches the division here whenever an amount is set.
        if (iznosrab != 0.00) {
            rabvel = NumberUtil.round(((iznosrab * 100.00) / vred), 2);
            txtRabvel.setText("" + rabvel);
            txtRabvel.selectAll();
            dodajUslov("SIFRA", sifpor);
            CursorTableModel rs1 = readTab("porez");
            porezid =
                    !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            double pdv =
                    !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0.00;
            SystemOut.println("sifpor-----------" + sifpor);
            SystemOut.println("porezid-----------" + porezid);
            SystemOut.println("porez-----------" + pdv);
            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / (100.00 + pdv) : ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / 100.00), 2);
            SystemOut.println("pdv-----------" + pdv);
            txtUkupanporez.setText("" + pdv);
            txtIznosporeza.setText("" + iznospor);
        }
        //RABVEL1
        if (aControl == txtRabvel1) {
            return true;
        }
        if (rabvel1 != 0.00) {
            // The second discount applies to the value left after the first. For vred 200, a first
            // discount of 20 and 5%, iznosrab1 is 180 × 5 / 100 = 9.00.
            iznosrab1 = NumberUtil.round(((vred - iznosrab) * rabvel1) / 100.00, 2);
            txtIznosrab1.setText(iznosrab1 + "");
            txtIznosrab1.selectAll();
        }
        //IZNOSRAB1
        if (aControl == txtIznosrab1) {
            return true;
        }
        if (iznosrab1 != 0.00) {
            rabvel1 = NumberUtil.round(((iznosrab1 * 100.00) / (vred - iznosrab)), 2);
            txtRabvel1.setText(rabvel1 + "");
            txtRabvel1.selectAll();
            dodajUslov("SIFRA", sifpor);
            CursorTableModel rs1 = readTab("porez");
            porezid =
                    !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            double pdv =
                    !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0.00;
            SystemOut.println("sifpor-----------" + sifpor);
            SystemOut.println("porezid-----------" + porezid);
            SystemOut.println("porez-----------" + pdv);
            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / (100.00 + pdv) : ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / 100.00), 2);
            SystemOut.println("pdv-----------" + pdv);
            txtUkupanporez.setText("" + pdv);
            txtIznosporeza.setText("" + iznospor);
        }
        //RABVEL2
        if (aControl == txtRabvel2) {
            return true;
        }
        if (rabvel2 != 0.00) {
            // The third discount applies after the first two. Continuing the example, 10% of 200 -
            // 20 - 9 = 171 gives iznosrab2 = 17.10.
            iznosrab2 = NumberUtil.round(((vred - iznosrab - iznosrab1) * rabvel2) / 100.00, 2);
            txtIznosrab2.setText(iznosrab2 + "");
            txtIznosrab2.selectAll();
        }
        //IZNOSRAB2
        if (aControl == txtIznosrab2) {
            return true;
        }
        if (iznosrab2 != 0.00) {
            rabvel2 = NumberUtil.round(((iznosrab2 * 100.00) / (vred - iznosrab - iznosrab1)), 2);
            txtRabvel2.setText(rabvel2 + "");
            txtRabvel2.selectAll();
            dodajUslov("SIFRA", sifpor);
            CursorTableModel rs1 = readTab("porez");
            porezid =
                    !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            double pdv =
                    !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0.00;
            SystemOut.println("sifpor-----------" + sifpor);
            SystemOut.println("porezid-----------" + porezid);
            SystemOut.println("porez-----------" + pdv);
            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / (100.00 + pdv) : ((vred - iznosrab - iznosrab1 - iznosrab2) * pdv) / 100.00), 2);
            SystemOut.println("pdv-----------" + pdv);
            txtUkupanporez.setText("" + pdv);
            txtIznosporeza.setText("" + iznospor);
        }
        //RABVEL3
        if (aControl == txtRabvel3) {
            return true;
        }
        if (rabvel3 != 0.00) {
            // The fourth discount applies after the first three. 10% of 171 - 17.10 = 153.90 gives
            // iznosrab3 = 15.39.
            iznosrab3 = NumberUtil.round(((vred - iznosrab - iznosrab1 - iznosrab2) * rabvel3) / 100.00, 2);
            txtIznosrab3.setText(iznosrab3 + "");
            txtIznosrab3.selectAll();
        }
        //IZNOSRAB3
        if (aControl == txtIznosrab3) {
            return true;
        }
        if (iznosrab3 != 0.00) {
            rabvel3 = NumberUtil.round(((iznosrab3 * 100.00) / (vred - iznosrab - iznosrab1 - iznosrab2)), 2);
            txtRabvel3.setText(rabvel3 + "");
            txtRabvel3.selectAll();
            dodajUslov("SIFRA", sifpor);
            CursorTableModel rs1 = readTab("porez");
            porezid =
                    !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            double pdv =
                    !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0.00;
            SystemOut.println("sifpor-----------" + sifpor);
            SystemOut.println("porezid-----------" + porezid);
            SystemOut.println("porez-----------" + pdv);
            // Only this step and the final one below take the fourth discount off the taxable
            // value. The steps before use the first three.
            iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab - iznosrab1 - iznosrab2 - iznosrab3) * pdv) / (100.00 + pdv) : ((vred - iznosrab - iznosrab1 - iznosrab2 - iznosrab3) * pdv) / 100.00), 2);
            SystemOut.println("pdv-----------" + pdv);
            txtUkupanporez.setText("" + pdv);
            txtIznosporeza.setText("" + iznospor);
        }
        // Final step, reached only when no earlier branch returned: the tax id and rate come from
        // the tariff code, and the tax is computed on the value less all four discounts, with 4
        // decimals in fiscal mode and 2 otherwise.
        dodajUslov("SIFRA", sifpor);
        CursorTableModel rs1 = readTab("porez");
        porezid =
                !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        double pdv =
                !rs1.isEmpty() ? rs1.getDoubleAtCol("PROCENAT") : 0.00;
        SystemOut.println("sifpor-----------" + sifpor);
        SystemOut.println("porezid-----------" + porezid);
        SystemOut.println("porez-----------" + pdv);
        iznospor = NumberUtil.round((por_u_ceni ? ((vred - iznosrab - iznosrab1 - iznosrab2 - iznosrab3) * pdv) / (100.00 + pdv) : ((vred - iznosrab - iznosrab1 - iznosrab2 - iznosrab3) * pdv) / 100.00), opcKasaFiskal ? 4 : 2);
        SystemOut.println("pdv-----------" + pdv);
        txtUkupanporez.setText("" + pdv);
        txtIznosporeza.setText("" + iznospor);
        return true;
    }

    /**
     * Returns early while the model has no columns, meaning no query has filled it yet. The column
     * names match the aliases in SQL_LIST, and each gets three width values.
     */
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0)
            return;
        getTable().setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "RBR", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "OPIS", 250, 400, 700);
        SwingUtil.setColumn(tblSpisak, "VRED", 60, 100, 150);
        SwingUtil.setColumn(tblSpisak, "RABAT", 50, 80, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT1", 50, 80, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT2", 70, 90, 120);
        SwingUtil.setColumn(tblSpisak, "RABAT3", 70, 90, 120);
        super.configureTable();
    }

    /**
     * Loads the document from the screen keys first, so nothing is asked or deleted when no line
     * matches. The rest of the deletion runs in the base frame after the user confirms.
     */
    public void deleteDokPressed(Component control) {
        citanje();  //popunjavam ekcrane podacima dokumenta za koji vrsim brisanje,pretvarajuci podatke sa txt polja u promjenljive
        if (!slogPronadjen)
            return;
        boolean potvrda =
                SwingUtil.brisanjePotvrdjeno(
                        this,
                        "Dokument \"" + brdok + "\"");

        if (!potvrda)
            return;
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrdok, true);
    }

    public boolean brisanje() {  //zahtjev da,potvrda da,onda brisanje iz tabele
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        return deleteTab("fakt");
    }

    /**
     * Loads the line from the screen keys first, so only an existing line reaches the confirmation
     * and the base frame's deletion.
     */
    public void deletePressed(Component aControl) {
        citanjeStavke();  //popunjavam ekcrane podacima stavke,pretvarajuci podatke sa txt polja u promjenljive
        if (!stavkaPronadjena)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }

    /**
     * Totals are rounded to 2 decimals. Without a result row all three show 0.0.
     */
    public void podesiSaldo() {
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(new Integer(sklaid));
        paramssaldo.add(new Integer(godina));
        paramssaldo.add(new Integer(brdok));
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);              
            boolean result = !rs.isEmpty();
            saldovred = result ? NumberUtil
                    .round(rs.getDoubleAtCol("SALDOVRED"), 2) : 0.00;
            saldoporez = result ? NumberUtil
                    .round(
                            rs.getDoubleAtCol("SALDOPOREZ"),
                            2) : 0.00;
            saldouk = result ? NumberUtil.round(rs.getDoubleAtCol("SALDOUK"), 2) : 0.00;
            txtSaldovred
                    .setText("" + saldovred);
            txtSaldoporez
                    .setText("" + saldoporez);
            txtSaldouk.setText("" + saldouk);
        
        super.podesiSaldo();
    }

    /**
     * Reads the line chosen by the four keys on screen. The tax rate and tariff code come from
     * porez by the line's stored tax id, not from the tariff field.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("fakt");
        stavkaPronadjena = !rs.isEmpty();
        usluga = stavkaPronadjena ? rs.getIntAtCol("USLUGA") : 0;
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        r_z = stavkaPronadjena ? (rs.getStringAtCol("R_Z")) : "";
        iznospor = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSPOR") : 0.00;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0.00;
        rabvel1 = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL1") : 0.00;
        rabvel2 = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL2") : 0.00;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.00;
        iznosrab1 =
                stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB1")
                        : 0.00;
        iznosrab2 =
                stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB2")
                        : 0.00;
        rabvel3 = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL3") : 0.00;
        iznosrab3 =
                stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB3")
                        : 0.00;
        porezid = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        SystemOut.println("citanje + ******999999999stavkaPronadjena " + porezid);
        // The entered value is stored in VRED whatever the tax flag, so it is loaded from there.
        vred = stavkaPronadjena ? (rs.getDoubleAtCol("VRED"))
                : 0.00;
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        boolean result = !rs.isEmpty();
        pdv =
                result ? rs.getDoubleAtCol("PROCENAT") : 0.00;
        sifpor =
                result ? rs.getStringAtCol("SIFRA") : "";
        return stavkaPronadjena;
    }

    /**
     * Refreshes the list and totals, clears the line fields, and runs the line number step so the
     * field is filled for the next entry before focus returns to it.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtRbr, true);
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        // Routes by action: the fiscal button goes to stampaPos, "Štampa više računa" opens the
        // multi-invoice report for this warehouse, and "Otpremnica" builds the delivery-note
        // report.
        if (aReport.equalsIgnoreCase("fiskalni")) {
            stampaPos(true);
            return;
        }
        if (aName.equalsIgnoreCase("Štampa više računa")) {
            IzvRacuni form = new IzvRacuni(application, sifras);
            application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Otpremnica")) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            // This local sklaid shadows the field, so the report query uses the id just read from
            // skla and the form's field is left unchanged.
            int sklaid = result ? rs.getIntAtCol("ID") : 0;
            //skladiste
            String naziv_skladista =
                    result ? rs.getStringAtCol("NAZIV") : "";
            Map<String, Object> paramsMap = new HashMap<String, Object>();

            paramsMap.put(
                    "identbroj_skladista",
                    result ? rs.getStringAtCol("IDENTBROJ")
                            : "");
            paramsMap.put("telefon_skladista",
                    result ? rs.getStringAtCol("TEL") : "");
            paramsMap.put("sifra_skladista", sifras);
            paramsMap.put("naziv_skladista", naziv_skladista);
            //preduzece
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap
                    .put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap
                    .put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
            paramsMap
                    .put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
            paramsMap
                    .put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
            paramsMap
                    .put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
            paramsMap
                    .put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
            paramsMap.put(
                    "pdv_broj_preduzeca",
                    Procedure.pdv_broj_preduzeca);
            paramsMap.put(
                    "identbroj_preduzeca",
                    Procedure.identbroj_preduzeca);
            paramsMap
                    .put("telefon_preduzeca", Procedure.telefon_preduzeca);
            StampaDialog sd = new StampaDialog(application.getMainFrame(),
                    "IzvOtpremnica", aName, sifrak);
            // Nothing is printed when the print dialog is cancelled.
            if (!sd.execute())
                return; // korisnik je odustao ponistio dijalog stampanja
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // The parameters follow the placeholder order of the query below: warehouse id, year,
            // document number.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(sklaid));
            params.add(new Integer(godina));
            params.add(new Integer(brdok));
            String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR" +
                    ",POR.PROCENAT  PROCPDV," +
                    " F.IZNOSPOR,F.BRDOK,S.SIFRA SIFRAS" +
                    ",KOMT.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO," +
                    " F.DATUM DPO,F.VRED,F.RBR,F.GODINA,F.JM,F.OPIS,F.KOL,F.CENA," +
                    "KOMT.NAZIV NAZIV,F.NAPOMENA," +
                    " KOMT.MATICNI MATICKOMT,KOMT.ADRESA ADRESA," +
                    "IF(KOMT.PDVBROJ<>' ',KOMT.PDVBROJ,KOMT.IDENTBROJ) IDENTKOMT,MESTO.NAZIV MJESTO,F.ODNOS,F.OTPIZV " +
                    " FROM fakt AS F " +
                    " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID " +
                    " LEFT OUTER JOIN komt as KOMT ON F.KOMTID = KOMT.ID " +
                    " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id " +
                    " LEFT OUTER JOIN mesto as MESTO ON KOMT.MESTO = MESTO.SIFRA " +
                    " where F.SKLAID = ? " +
                    " AND (F.GODINA = ? ) " +
                    " AND (F.BRDOK = ? ) " +
                    " ORDER BY F.RBR";
            new PokreniReport(
                    "IzvOtpremnica",
                    sql, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
        }
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of the list is RBR, since SQL_LIST selects it first. In edit mode the cursor
        // goes to the service field; otherwise CitanjaPoRbrListener is triggered for that field
        // with the new line number.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtUsluga, true);
        else
            CitanjaPoRbrListener.odreagujZa(txtUsluga);
    }

    public void printPressed(Component aControl) {
        // Opens the invoice report limited to the current warehouse, document and year.
        IzvRacuni form = new IzvRacuni(application, sifras, brdok, godina);
        application.showFrame(form);
    }

    /**
     * Prints the current document on the fiscal printer. A storno document has its total and
     * quantities negated, so it goes through the refund dialog, which also asks for the original
     * receipt number. sDugmeta is true when called from the button; then the grand total and focus
     * are left as they are after printing.
     */
    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal)
            return;

        // The total is taken from the screen field, so a total blanked to 0.0 by a declined reopen
        // or a cancelled refund dialog prints nothing.
        double ukSaldo = NumberUtil.strToDoubleDef(txtSaldouk.getText().trim(), 0.0);
        if (ukSaldo == 0) return;
        int koef = storno ? -1 : 1;
        ukSaldo *= koef;
        // Customers of a non-retail warehouse need a 13-character JIB, otherwise printing stops
        // and focus goes to the customer field.
        if (!sklaMaloprodaja) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = findCol("komt", "IDENTBROJ");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }

        double fiskGotovina = 0.0;
        double fiskVirman = 0.0;
        double fiskCek = 0.0;
        double fiskKartica = 0.0;
        int brojRacuna = brdok;
        int brojRacunaFisk = 0;
        boolean stampaj = false;
        // A positive total asks for the split between cash, transfer, cheque and card. Printing
        // happens only if one of the dialogs is confirmed.
        if (ukSaldo > 0) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(
                    application.getMainFrame(),
                    ukSaldo,
                    sklaMaloprodaja);

            if (id.execute()) {
                SystemOut.println("--------stampaPos**id.execute()***-->>>>");
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);

            }

        } else { // negativan unos
            brojRacunaFisk = 0;
            IzborDokumentaDialog id = new IzborDokumentaDialog(
                    application.getMainFrame(),
                    ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);

                stampaj = true;
            }
            else
                txtSaldouk.setText("0.0");


        }

        boolean fisk_fm = false;
        // FM mode applies only to fiscal printers not flagged as GA. It is read from the option
        // name, and a fis_lok row for this warehouse and computer overrides it.
        if (opcKasaFiskal && !fisk_galeb) {
            fisk_fm = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_fm = !fis_lok.isEmpty() ? fis_lok
                    .getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;

        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Integer.valueOf(sklaid));
        params.add(new Integer(godina));
        params.add(new Integer(brdok));

        // Price columns depend on the printer and warehouse. FM uses the tax-inclusive value and a
        // unit price net of discounts: VRED 100, discounts 10, tax 15.3 and KOL 1 give MALCEN
        // 105.30, with a zero discount column. Retail uses VRED_POR and CENA_POR with zero
        // discount. Any other warehouse uses the net VRED, CENA and IZNOSRAB.
        String select = fisk_fm ? ",(F.VRED_POR "
                + ") as IZNMALD," +
                "ROUND(IF(F.RABVEL<>0 OR F.RABVEL1<>0 OR F.RABVEL2<>0 OR F.RABVEL3<>0 ,"
                + "(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL"
                + ",F.CENA_POR),2) MALCEN," +
                "(F.RABVEL-F.RABVEL) as IZNOSRAB"
                : (sklaMaloprodaja
                ? ",(F.VRED_POR "
                + ") as IZNMALD,(F.CENA_POR) as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB"
                : ",(F.VRED"
                + ") as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB");

        // Lines without a service code are left out, and KOL is multiplied by the sign factor so
        // storno lines go to the printer as negative quantities.
        String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO" +
                ",POR.PROCENAT  PROCPDV," +
                " F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS" +
                ",K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO," +
                "F.USLUGA as SIFRAN," +
                "F.USLUGA as KATBROJ, F.DATUM DPO,"
                + "F.RBR,F.GODINA,F.JM,U.NAZIV as ARTIKAL,"
                + "(F.KOL * " + koef + ")KOL,"
                + "K.NAZIV NAZIV_KOMT,F.NAPOMENA," +
                " K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ," +
                "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK," +
                "ME.NAZIV MESTO,F.ODNOS,F.OTPIZV," +
                "K.ENTITET,D.NAZIV DRZAVA,F.USLUGA ID"
                + select
                + " FROM fakt AS F "
                + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
                + " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
                + " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
                + " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
                + " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + " where F.USLUGA<>0"
                + " AND F.SKLAID = ? "
                + " AND (F.GODINA = ? ) "
                + " AND (F.BRDOK = ? ) "
                + " ORDER BY F.RBR";
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        if (data.getRowCount() > 0 && stampaj) {

            // When the printer call fails, the form blanks the total and closes itself, as it does
            // when the printer folder is missing at start-up.
            if (!Procedure
                    .naStampacFisk(
                            ukSaldo,
                            data,
                            brojRacuna,
                            brojRacunaFisk,
                            fiskGotovina,
                            fiskVirman,
                            fiskCek,
                            fiskKartica,
                            sifras,
                            params,
                            sklaMaloprodaja,
                            sklaid)) {
                SwingUtil.prikaziObavjestenje(this,
                        "Nemate vezu sa fiskalnim štampačem.");
                txtSaldouk.setText("0");
                dispose();
                return;
            }

            if (!sDugmeta)
                txtSaldouk.setText("0.0");

        }
        // Without the button, focus steps through the document number and storno fields and ends
        // on the customer field.
        if (!sDugmeta) {
            SwingUtil.setFocusTo(txtBrdok, true);
            SwingUtil.setFocusTo(txtStorno, true);
            SwingUtil.setFocusTo(txtSifrak, true);
        }
    }

    /**
     * Stops polling for printer errors. In non-fiscal mode no timer is created, so timer is still
     * null here.
     */
    public void onClose() {

        if (timer != null)
            timer.stop();
    }

    private void traziGresku() {


        // Runs on every timer tick and looks for .err answers in the printer's response folder.
        // .ok files are not handled here.
        File file = new File(opcFiskalPutanja + ((fisk_galeb) ? "FROM_FP/" : ""));
        if (file.exists() &&
                file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (!fList[i].getAbsolutePath().endsWith(".err"))
                    continue;

                // With a 50 ms period, ticks would keep firing while the error text is on screen,
                // so the timer is stopped before the notice and started again after it.
                timer.stop();
                SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                timer.start();
                Date datumw = new Date();
                // The copy is named from the current time, with one added to minutes and seconds:
                // at 14:05:09 it becomes Greska140610.err in the greske subfolder. The original is
                // deleted only after a successful copy, so a failed copy is reported again on the
                // next tick.
                String uhvatiFajl = opcFiskalPutanja + ((fisk_galeb) ? "FROM_FP/" : "") + "greske/Greska"
                        + NumberUtil.formatNumber(datumw.getHours(), "00")
                        + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                        + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                    fList[i].delete();
                }
            }
        }
    }
}
