/*
 * Edits a pro-forma or reservation document, a PREDRAC header with PREDRACS lines, keyed by
 * warehouse, movement type VRPROM, year, number and PRSID, on top of PrometFrame. As focus moves
 * through the fields, unosIspravanDo checks everything before the focused control, proposes
 * document and line numbers, stores changed header fields of a found document through the
 * Procedure.izmjeni* helpers, and prices the line. citanje, citanjeStavke and citanjeTab2 load
 * header, line and article into private fields, upis writes them back, and saEkrana and the
 * naEkran* methods copy between those fields and the screen. onShow reloads the line grid into
 * pom_kartica and podesiSaldo totals it; posleUspeleAkcije runs both after each change.
 * printPressed with a button name dispatches to reports, reservation copies, price and level
 * updates, the scanner import and the posting form, and nearly every branch also depends on global
 * option switches in Opcija, Opcije and Dodatak.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import com.pellevex.util.Nazivi;
import java.awt.BorderLayout;
import java.awt.Container;
import com.pellevex.basetools.ui.SystemOut;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.util.TextUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import java.util.Vector;
import nove.Validiraj;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import java.util.Map;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.UpisSifreDialog;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.ui.UnosOpisaDialog;
import javax.swing.Timer;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.HashMap;

public class PrometPredracun extends PrometFrame {
  private static final long serialVersionUID = -1032483831831651198L;
  /**
   * Warehouse code as typed; sklaid holds the matching skla.ID, which is the value the document
   * rows store and every document query filters on.
   */
  private int sifras = 0;
  /**
   * Two-letter movement type such as IZ, RZ, IT, RO, OR, PP or SA. It selects the numbering rule,
   * which buttons are enabled, which columns the grid shows and several of the checks in
   * unosIspravanDo.
   */
  private String vrprom = "";
  private int brojDana = 0;
  private int dok = 0;
  private double kompak = 0;
  private String opis = "";
  /**
   * Document date. Together with brojDana it derives the due date valuta, and it is the cut-off
   * date for the partner balances and the daily action lookup.
   */
  private Date dpo = null;
  /**
   * Current date of the database server, read once at construction. Restricted trend users may not
   * change or delete RZ documents dated before it, and Rezerviši dates the new reservation with
   * it.
   */
  private Date datumServera = null;
  /**
   * Each stari_/stara_ field keeps the value currently stored for an existing document. It is
   * passed with the new value to a Procedure.izmjeni* helper, takes the value the helper returns,
   * and that value is put back on screen.
   */
  private Date stari_dpo = null;
  private Date valuta = null;
  private Date stara_valuta = null;
  /**
   * Days until the due date; it is loaded and saved as BROJ_DANA only when Dodatak.trend() is on.
   */
  private int brojDanaValute = 0;
  private String racun = "";
  private String avans = "";
  private String stari_racun = "";
  private String stari_avans = "";
  private String jm = "";
  private int sifrak = 0;
  private int stari_komitent;
  private int poslovna = 0;
  /**
   * True when VAT is charged. saEkrana sets it only for the exact text D in txtPdvDN, and when it
   * is false the line VAT amount and rate are cleared during the recompute in unosIspravanDo.
   */
  private boolean pdvDN = true;
  /**
   * Discount amount of the current line in domestic currency, rounded to two decimals; rabvel
   * holds the same discount as a percentage of the gross amount.
   */
  private double iznosrab = 0;
  private double pdv = 0;
  private double izpdv = 0;
  private int rbr = 0;
  /**
   * lager_kolul, lager_koliz and lager_kolrez are received, issued and reserved stock from the
   * lager table; the posting check treats received minus issued minus reserved as the quantity
   * that may still be sold.
   */
  private double lager_kolul = 0;
  private double lager_koliz = 0;
  private double lager_kolrez = 0;
  private Date rok_trajanja;
  private int sifran = 0;
  private String bar = "";
  private String serija = "";
  private String nomenNaziv = "";
  private String nomenProizvod = "";
  /**
   * Stock of the selected article or series, rounded to three decimals; with a linked warehouse
   * (veznoid) that warehouse's stock is added.
   */
  private double zalihe = 0;
  private double kol = 0;
  /**
   * Nominal unit price of the line before discount. When a currency rate (odnos) is set outside
   * piramida, the typed value is first treated as a foreign price and replaced by the converted
   * domestic price.
   */
  private double malcen = 0;
  /**
   * When not zero, velcen replaces malcen as the base for discount percentages and the gross
   * amount in the recompute.
   */
  private double velcen = 0;
  private double rabvel = 0;
  /**
   * Line amount after discount: malcen times kol minus iznosrab, rounded to two decimals.
   */
  private double prodiznos = 0;
  private double prodcena = 0;
  /**
   * Tax code of the article's VAT tariff, filled by citanjeTab2; an empty value stops line entry
   * with a missing-tariff message.
   */
  private String sifpor = "";
  private String entitet = "";
  private int prs = 0;
  private String vrsta_skla = "";
  /**
   * Unit cost of the line. It comes from Procedure.pom_nabavna_cena or the series record, and when
   * it is still zero the recompute derives it from the price.
   */
  private double nabcena = 0;
  private double nabiznos = 0;
  private double procmarze = 0;
  private double iznmarze = 0;
  private double saldovrednost = 0;
  private double saldorabat = 0;
  private double saldopdv = 0;
  private double saldoosnovica = 0;
  private double zaplacanje = 0;
  private double saldomarza = 0;
  /**
   * Discount amount last computed from the percentages. When iznosrab differs from it the user
   * typed an amount, and the percentage is then derived from the amount instead.
   */
  double stari_iznosrab = 0;
  private int godina = 0;
  /**
   * skla.ID of the document's warehouse and of its linked warehouse (VEZNOID); a non-zero veznoid
   * adds that warehouse's stock to zalihe and to the stock check before posting.
   */
  private int sklaid = 0;
  private int veznoid = 0;
  /**
   * PRSID is part of every document key, together with SKLAID, GODINA when several years are kept,
   * VRPROM and DOK.
   */
  private int prsid = 0;
  /**
   * ID of the loaded PREDRAC header, 0 when no document is loaded; line numbers, notes, copies and
   * the closed flag are all keyed by it.
   */
  private int predracid = 0;
  private int komtid = 0;
  private int nomenid = 0;
  private int porezid = 0;
  private int poslovnaid = 0;
  private int stara_poslovna = 0;
  /**
   * Alternates the target when focus reaches txtRadiFokusa: the save button first, the amount
   * field the next time.
   */
  private boolean bio = false;
  private int vozilo = 0;
  private int staro_vozilo = 0;
  private int tipRezervacije = 0;
  private int stariTipRezervacije = 0;
  /**
   * From komt.APR; when true, the action discount field is not filled automatically from the last
   * sale or from agreed conditions.
   */
  private boolean komtAkcijuPreskoci = false;
  private int kupac = 0;
  private int kupacid = 0; // id kupca
  private String stari_pdv_dod = "";
  /**
   * Daily action state read for the document date when DNEVNA_AKCIJA_KASA is on; the percent and
   * rounding kept here apply only to a single warehouse-wide action row.
   */
  boolean dnevnaAkcija = false;
  double dnevnaAkcijaProcenat = 0;
  String dnevnaAkcijaZaokruzivanje = "";
  private double akciza = 0;
  private boolean riflet = false;
  /**
   * Rounding flag returned by Procedure.uslovKupca; the value 1 rounds the net price to the
   * nearest 0.05.
   */
  private double zaokruzivanje = 0;
  private boolean komt_aktivan = false;
  private double limitKupca = 0;
  /**
   * Lowest net price allowed by agreed partner conditions. 0 means no condition applies, so upis
   * skips its price checks; posleUspeleAkcije resets it for each new line.
   */
  double cijenaUslovi = 0;
  private double transportnoPakovanje = 0;
  private String stara_serija = "";
  /**
   * Lines of the current document as shown in tblSpisak. onShow replaces this model with a new
   * one, so every reader takes it from this field rather than from the table.
   */
  CursorTableModel pom_kartica;

  private int putnik = 0;
  private int stari_putnik = 0;
  private int putnik1 = 0;
  private int stari_putnik1 = 0;
  private double akcRabat = 0;
  private double redRabat = 0;
  private int sifkor = 0;
  private String oznakaArtikla = "";

  private JTextField txtVoziloReg;
  private JTextField txtPutnik;
  private JTextField txtPutnikNatpis;
  private JTextField txtPutnik1;
  private JTextField txtPutnik1Natpis;
  private JTextField txtVozilo;
  private JTextField txtVoziloNatpis;
  private JTextField txtTipRezervacije;
  private JTextField txtTiprezervacijeNatpis;
  private JTextField txtKupac;
  private JTextField txtKupacNatpis;
  private JTextField txtAkcRabat;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtVrprom;
  private JTextField txtVrpromNatpis;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtBrDana;
  private JTextField txtValuta;
  private JTextField txtRacun;
  private JTextField txtAvans;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtPoslovna;
  private JTextField txtPoslovnaNatpis;
  private JTextField txtPdvDN;
  private JTextField txtIznosrab;
  private JTextField txtRadiFokusa;
  private JTextField txtPdv;
  private JTextField txtIzPdv;
  private JTextField txtRbr;
  private JTextField txtSifran;
  private JTextField txtSerija;
  private JTextField txtRokTrajanja;
  private JTextField txtSifranNatpis;
  private JTextField txtSifranJedMj;
  private JTextField txtNabavnaCijena;
  private JTextField txtSifranKompak;
  private JTextField txtKol;
  private JTextField txtMalcen;
  private JTextField txtRabvel;
  private JTextField txtProdcena;
  private JTextField txtProdiznos;
  private JTextField txtZalihe;
  private JTextField txtZalihe_rez;
  private JTextField txtSaldovrednost;
  private JTextField txtSaldorabat;
  private JTextField txtSaldopdv;
  private JTextField txtSaldoosnovica;
  private JTextField txtZaplacanje;
  private JTextField txtBar;
  private JTextField txtSaldomarza;
  private JTextField txtCena1;
  private JTextField txtCenaMP;
  private JTextField txtCena15;
  private JTextField txtMarzaOstatak;
  private JTextField txtMarzaOstatakProc;
  private JTextField txtRabatOstatakProc;
  private JTextField txtSifrakSaldo;
  private JTextField txtSifrakSaldoUkupno;
  private JTextField txtKomtDoLimita;
  private JTextField txtPdv_dod;
  private JTextField txtPdv_dodNatpis;
  private JTextField txtOpis;
  private JTextField txtValutaNaziv;
  private JTextField txtOdnos;
  private JTextField txtPoslCena;
  private JTextField txtPoslRabat;
  private JTextField txtPoslDpo;
  private JTextField txtTransportnoPakovanje;
  private JTextField txtNapomena;
  private JTextField txtCenam;
  private JTextField txtCenak;
  private JTextField txtBrojUgovoraBolnica;
  private String brojUgovoraBolnica;

  private JTextField txtBrojUgovora;
  private String brojUgovora;
  private String stariBrojUgovora = "";

  private JButton btnDeleteDok;
  private JButton btnKnjizenje;
  private JButton btnKnjizenjeRezervacija;
  private JButton btnNapomena;
  private JButton btnRabatUpis;

  private JLabel labelSerijski;
  private JLabel labelRok;
  private JLabel labelValuta;
  private JLabel labelDatAvans;

  private JRadioButton radioVP;
  private JRadioButton radioMP_Gotovina;

  private JRadioButton radioMP_Virman;
  private JRadioButton radioMP_Cek;
  private JRadioButton radioMP_Kartica;
 
  private JCheckBox checkBrziUnos;
  private JCheckBox checkZatvoren;
  private JPanel panelOpcije;

  private String pdv_dod = "";
  private String valutaNaziv = "";
  private double odnos = 0;
  private double valutaProdcena = 0;
  private double valutaProdiznos = 0;

  boolean opcAkcRabat = false;
  boolean opcija_putnik = false;
  boolean opcija_medicopharm = false;
  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalInit = false;
  boolean fab_broj = false;

  boolean opcija_trigma = false;
  boolean opcijaNicolKomerc = false;

  boolean opcijaBolnica = false;
  /**
   * True when the frame was opened for a given document; unosIspravanDo then keeps the supplied
   * VRPROM instead of filling a default type.
   */
  boolean drugiKonstruktor = false;
  private boolean opcijaProsjecnaNabavna5Decimala = false; 

  private boolean sklaProsNabCena = false;
  private FocusAdapter pratilacFokusa;
  private boolean opcijaZaokruzivanjeViseDecimala = false; 
  /**
   * Opens an empty entry frame. The superclass receives sizes and layout factors chosen by the
   * options, the controls used below already exist when super(...) returns, and the option flags
   * are read again here before the visibility of the series fields is set.
   */
  public PrometPredracun(Application aApp) {
    super(aApp, (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK)) ? 230 : 250, Dodatak.trend() ? 3 : 0, Dodatak.trend() ? 0.4 : 1.0, 1.0, Dodatak.trend() ? 0.78 : 1.0);
    
    setTitle(" Predračun ");
    godina = Procedure.godina_preduzeca;
    pom_kartica = new CursorTableModel();   
    tblSpisak.setModel(pom_kartica);

    opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);


    // Series and expiry fields are hidden unless series tracking is on; the check below can show
    // the series field again.
    if (!Opcije.serija) {
      txtSerija.setVisible(false);
      labelSerijski.setVisible(false);
      txtRokTrajanja.setVisible(false);
      labelRok.setVisible(false);
    }
    labelValuta.setVisible(true);
    labelDatAvans.setVisible(false);
    // polje serije se prikazuje za Trigemu i butik

    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);

    if (opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
      txtSerija.setVisible(true);
      labelSerijski.setVisible(true);
    }
    // With scanner support on, a SCANPAL button is inserted at position 1 of the button bar. Its
    // report key scanpal is handled in printPressed, and the icon form is used only when the
    // layout setting is 1.
    if (Opcije.scanpal) {
      super.pnlButtons.add(
          Opcije.izgled == 1 ?
          createButton(
              new IzvStampaPodatakaAction(this, "", "scanpal",
                                          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal.png"), "SCANPAL"), 
          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal_over.png")) :
          createButton(
              new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")),
          1);
    }
    // opcKasaFiskalInit keeps the option value, while opcKasaFiskal is switched on or off per
    // warehouse when the type field is entered.
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
    opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

    // dijalog prikazati pri pokretanju ako je opcija MSPROM ukljucena
    if (Dodatak.msprom()){
      // The chosen option sets the starting type: Rezervacija gives RZ, anything else, including a
      // cancelled dialog that leaves a blank choice, gives IZ.
      IzborDialog id = new IzborDialog(application.getMainFrame(), "Rezervacija", "Ponuda");
      String izbor = " ";
      if (id.execute()) {
        izbor = id.izabranaOpcija();
      }
      if (izbor.equalsIgnoreCase("Rezervacija")) {
          txtVrprom.setText("RZ");
      } else txtVrprom.setText("IZ");
    }
    
    // pack sizes the frame after the visibility changes; focus then starts on the warehouse field.
    pack();
    SwingUtil.setFocusTo(txtSifras, true);
    // Server date for the restricted-user date checks; it stays null when the query returns no
    // row.
    CursorTableModel ctmDatumServera = DataCollector.vratiKursorZa("SELECT DATE(NOW()) AS datum", null);
    datumServera = ctmDatumServera.isEmpty() ? null : ctmDatumServera.getDateAtCol("datum");
  }

  /**
   * Opens the frame on a given warehouse, year, type and document number. After the same setup as
   * the empty constructor it fills the key fields one by one and fires their listeners in the
   * order a user would, ending with the full document load triggered from txtDpo.
   */
  public PrometPredracun(Application aApp,
                  int aSifras, int aGodina, String aVrprom, int aDok) {
    super(aApp, (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK)) ? 230 : 250);

    setTitle(" Predračun ");
    godina = aGodina;
    sifras = aSifras;
    vrprom = aVrprom;
    dok = aDok;
    drugiKonstruktor = true;
    pom_kartica = new CursorTableModel();   
    tblSpisak.setModel(pom_kartica);
    opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
    fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
    opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

    if (!Opcije.serija) {
      txtSerija.setVisible(false);
      labelSerijski.setVisible(false);
      txtRokTrajanja.setVisible(false);
      labelRok.setVisible(false);
    }
    labelValuta.setVisible(true);
    labelDatAvans.setVisible(false);
    if (Opcije.scanpal) {
      super.pnlButtons.add(
          Opcije.izgled == 1 ?
          createButton(
              new IzvStampaPodatakaAction(this, "", "scanpal",
                                          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal.png"), "SCANPAL"), 
          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal_over.png")) :
          createButton(
              new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")),
          1);
    }
    
    // sklaid has to be known before the listeners below run, because the document and article
    // lookups are keyed by it.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    pack();

    txtSifras.setText("" + sifras);
    SwingUtil.setFocusTo(txtSifras, true);
    // odreagujZa triggers the listener already attached to the field, so the name fields are
    // filled as if the user had left each field.
    NazivPoKljucuListener.odreagujZa(txtSifras);

    txtVrprom.setText(vrprom);
    SwingUtil.setFocusTo(txtVrprom, true);
    NazivPoKljucuListener.odreagujZa(txtVrprom);

    txtDok.setText("" + aDok);
    SwingUtil.setFocusTo(txtDpo, true);
    // SviPodaciZaSifruListener on txtDpo is the trigger that loads the whole document for the key
    // now on screen.
    SviPodaciZaSifruListener.odreagujZa(txtDpo);

    if (opcija_trigma) {
      txtSerija.setVisible(true);
      labelSerijski.setVisible(true);
    }
    CursorTableModel ctmDatumServera = DataCollector.vratiKursorZa("SELECT DATE(NOW()) AS datum", null);
    datumServera = ctmDatumServera.isEmpty() ? null : ctmDatumServera.getDateAtCol("datum");    
  }


  /**
   * Creates every control and attaches its listeners. Lookups that depend on values known only
   * later (sklaid, komtid, nomenid, vrprom) are bound here with their current values and bound
   * again in unosIspravanDo once the real values exist. Option flags are read first because the
   * widths and input documents chosen below depend on them.
   */
  protected void initComponents() { 
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA); 
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA); 
    // Here opcija_trigma also needs a particular option value; the constructors later set it again
    // from the switch alone.
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
        && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012; 
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA); 
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK); 
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM); 
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA); 
    opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA); 
    // forwards focus changes to gotFocus/lostFocus
    pratilacFokusa = new FocusAdapter() {
      public void focusGained(FocusEvent aEvent) { 
        gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent()); 
        super.focusGained(aEvent);
      } 

      public void focusLost(FocusEvent aEvent) { 
        lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent()); 
        super.focusLost(aEvent);
      } 
    };

    // Each input field gets a document that limits what can be typed and a ProveraUnosaListener.
    // Name fields next to code fields are read-only and filled by NazivPoKljucuListener, and
    // unosIspravanDo treats an empty name field as an unknown code.
    this.txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT); 
    txtSifras.setDocument(new NumberDocument(6)); 
    txtSifras.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(263); 
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",
        "SIFRA", "NAZIV")); 

    // The warehouse browse lists only rows of the current company (SIFRAP).
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
        new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application,
        "registar.skla")); 
    // A second lookup on the same code fills the warehouse kind. saEkrana copies it into
    // vrsta_skla, and the value M switches price, VAT and margin handling to prices that include
    // VAT.
    this.txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30); 
    txtSifras.addFocusListener(
        new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA")); 

    this.txtVrprom = SwingUtil.createSelectAllTextField(50, true); 
    txtVrprom.setDocument(new StringDocument(2)); 
    txtVrprom.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtVrpromNatpis = SwingUtil
        .createReadOnlyTextField(Dodatak.trend() ? 228 : 262); 
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA",
        "VRSTA", "NAZIV")); 

    txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,
        "servis.vrste_prom")); 
    this.txtDok = SwingUtil.createSelectAllTextField(98, true, JTextField.RIGHT); 
    txtDok.addFocusListener(new ProveraUnosaListener(this)); 
    txtDok.setDocument(new NumberDocument(9)); 
    // Bound with the values known at this point; when focus reaches txtDok, unosIspravanDo binds
    // the document browse again with the real warehouse, year, type and PRSID.
    KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda); 

    this.txtDpo = SwingUtil.createSelectAllTextField(68, true); 
    txtDpo.setDocument(new DateDocument()); 
    txtDpo.addFocusListener(new ProveraUnosaListener(this)); 
    // Leaving the date field after a document number has been entered loads the whole document
    // through SviPodaciZaSifruListener.
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this)); 

    this.txtBrDana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT); 
    txtBrDana.setDocument(new NumberDocument(3)); 
    txtBrDana.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtValuta = SwingUtil.createSelectAllTextField(68, true); 
    txtValuta.setDocument(new DateDocument()); 
    txtValuta.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtRacun = SwingUtil.createSelectAllTextField(60, true); 
    txtRacun.setDocument(new StringDocument(30)); 
    txtRacun.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtAvans = SwingUtil.createSelectAllTextField(50, true); 
    txtAvans.setDocument(new StringDocument(10)); 
    txtAvans.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtSifrak.setDocument(new NumberDocument(7)); 
    txtSifrak.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtSifrakNatpis = SwingUtil.createReadOnlyTextField(279); 
    txtSifrak.addFocusListener(
        new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV")); 

    // Trigma uses a different partner browse from the other setups.
    if (opcija_trigma) {
      txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application)); 
    } else {
      txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application)); 
    } 

    this.txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtPutnik.setDocument(new NumberDocument(7)); 
    txtPutnik.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtPutnikNatpis = SwingUtil.createReadOnlyTextField(279); 
    txtPutnik.addFocusListener(
        new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV")); 
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application)); 

    this.txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtPutnik1.setDocument(new NumberDocument(6)); 
    txtPutnik1.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(262); 
    txtPutnik1.addFocusListener(
        new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV")); 
    txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application)); 

    this.txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtPoslovna.setDocument(new NumberDocument(6)); 
    txtPoslovna.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtPoslovnaNatpis = SwingUtil
        .createReadOnlyTextField(Dodatak.trend() ? 228 : 262); 
    // komtid is still 0 here. Entering the field binds the lookup again with the current komtid
    // (unosIspravanDo).
    txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis,
        "POSLOVNA", "SIFRA", "NAZIV", "KOMTID", komtid)); 
    txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
        application, "registar.poslovne")); 

    this.txtPdvDN = SwingUtil.createSelectAllTextField(25, true); 
    txtPdvDN.setDocument(new DaNeDocument()); 
    txtPdvDN.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtValutaNaziv = SwingUtil.createSelectAllTextField(54, true, JTextField.LEFT); 
    txtValutaNaziv.setDocument(new StringDocument(3)); 
    txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtOdnos = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT); 
    // The exchange rate lookup is left out for piramida, where unosIspravanDo reads the rate for
    // the document date from valuta_datum when the partner field is entered.
    if (!Dodatak.piramida()) {
      txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta",
          "VALUTA", "KURS")); 
    } 

    txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application)); 

    this.txtVozilo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtVozilo.setDocument(new NumberDocument(6)); 
    txtVozilo.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtVoziloNatpis = SwingUtil.createReadOnlyTextField(188); 
    txtVozilo.addFocusListener(
        new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV")); 
    this.txtVoziloReg = SwingUtil.createReadOnlyTextField(90); 
    txtVozilo.addFocusListener(
        new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ")); 

    txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application)); 

    this.txtTipRezervacije = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtTipRezervacije.setDocument(new NumberDocument(6)); 
    txtTipRezervacije.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtTiprezervacijeNatpis = SwingUtil
        .createReadOnlyTextField(210); 
    if (opcija_trigma) {

      txtTipRezervacije
          .addFocusListener(new NazivPoKljucuListener(txtTipRezervacije, txtTiprezervacijeNatpis,
              "tip_rezervacije", "SIFRA", "NAZIV")); 
    } 

    txtTipRezervacije
        .addKeyListener(KeyListeners.browseTipRezervacije(txtTipRezervacije, application)); 

    // Width and input rules depend on the version: B allows a fixed list of entries, S allows a
    // five-character POPDV code whose name is looked up in obr_popdv and shown on a row of its
    // own.
    this.txtPdv_dod = SwingUtil.createSelectAllTextField(
        Opcije.verzija.equalsIgnoreCase("S") ? 50 : 25, true, JTextField.LEFT); 

    if (Opcije.verzija.equalsIgnoreCase("B")) {

      txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7",
          "8", "9", "10", "X" }, true)); 
    } 

    if (Opcije.verzija.equalsIgnoreCase("S")) {

      txtPdv_dod.setDocument(new StringDocument(5)); 

      this.txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(984); 

      txtPdv_dod.addFocusListener(
          new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV")); 

      txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application)); 

    } 

    txtPdv_dod.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtBrojUgovora = SwingUtil.createSelectAllTextField(187, true); 
    txtBrojUgovora.setDocument(new StringDocument(200)); 
    txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this)); 

    // Bound while komtid is still 0; the contract browse is bound again with the real partner once
    // the partner has been validated.
    if (Opcija.ukljuceno(Opcija.TENDER)) {
      txtBrojUgovora.addKeyListener(KeyListeners.browseBrugovora(txtBrojUgovora, application,
          komtid)); 
    } 

    this.txtKupac = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT); 
    txtKupac.setDocument(new NumberDocument(6)); 
    txtKupac.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtKupacNatpis = SwingUtil.createReadOnlyTextField(279); 
    txtKupac.addFocusListener(
        new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV")); 

    txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application)); 

    this.txtIznosrab = SwingUtil.createSelectAllTextField(72, true, JTextField.RIGHT); 
    txtIznosrab.setDocument(new NumberDocument(8, 2)); 
    txtIznosrab.addFocusListener(new ProveraUnosaListener(this)); 

    // Zero-width field used only as a focus stop after the discount fields. Its next focusable
    // component is the first button, and unosIspravanDo uses it to alternate focus between the
    // save button and the discount amount field.
    this.txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true); 

    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this)); 

    txtRadiFokusa.setNextFocusableComponent(this.pnlButtons.getComponent(0));

    this.txtPdv = SwingUtil.createReadOnlyTextField(38, JTextField.RIGHT); 
    this.txtIzPdv = SwingUtil.createReadOnlyTextField(59, JTextField.RIGHT); 

    ArrayList<JTextField> paramsRbr = new ArrayList<JTextField>(); 
    paramsRbr.add(txtSifras); 
    paramsRbr.add(txtVrprom); 
    paramsRbr.add(txtDok); 

    this.txtRbr = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT); 
    txtRbr.addFocusListener(new ProveraUnosaListener(this)); 
    txtRbr.setDocument(new NumberDocument(5)); 
    // Article code or barcode. An empty value is read as the text 0 by saEkrana, which citanjeTab2
    // treats as no article.
    this.txtBar = SwingUtil.createSelectAllTextField(Dodatak.trend() ? 161
        : Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 118 : 150, true); 
    txtBar.addFocusListener(new ProveraUnosaListener(this)); 
    txtBar.setDocument(new StringDocument(Dodatak.trend() ? 20 : 16)); 
    // CitanjaPoRbrListener on the article field is how a line is loaded by its number;
    // onItemSelect fires it for a clicked grid row.
    txtBar.addFocusListener(new CitanjaPoRbrListener(this)); 
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda); 
    this.txtSifran = SwingUtil.createReadOnlyTextField(64, JTextField.RIGHT); 
    this.txtSifranNatpis = SwingUtil.createReadOnlyTextField(
        ((Procedure.ovlascenje == 4 || Dodatak.falcon()) ? 354 : (Dodatak.msprom() ? 300 : 416))
            + (Dodatak.trend() ? 320 : 0)); 
    this.txtSifranJedMj = SwingUtil.createReadOnlyTextField(50); 
    this.txtNabavnaCijena = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT); 
    this.txtSifranKompak = SwingUtil
        .createReadOnlyTextField(Dodatak.msprom() ? 50 : 70, JTextField.RIGHT); 

    if (Dodatak.msprom()) {
      this.txtTransportnoPakovanje = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT); 
    } 

    this.txtZalihe = SwingUtil.createReadOnlyTextField(Dodatak.trend() ? 140
        : Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 90 : 120,
        JTextField.RIGHT); 
    this.txtSerija = SwingUtil
        .createSelectAllTextField(opcija_trigma ? 101 : Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80,
            true); 
    txtSerija.setDocument(new StringDocument(30)); 
    // CitanjaPoTab2Listener runs the article and series lookup (citanjeTab2) from this field.
    txtSerija.addFocusListener(new CitanjaPoTab2Listener(this)); 
    txtSerija.addFocusListener(new ProveraUnosaListener(this)); 
    // Series browse for setups other than Trigma, bound with nomenid 0 here and bound again with
    // the current article when focus reaches the series field.
    if (!opcija_trigma) {
      KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda); 
    } 

    this.txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true); 
    txtRokTrajanja.setDocument(new DateDocument()); 
    txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this)); 

    if (opcijaBolnica) {

      this.txtBrojUgovoraBolnica = SwingUtil.createSelectAllTextField(60, true); 
      txtBrojUgovoraBolnica.setDocument(new StringDocument(20)); 
      txtBrojUgovoraBolnica.addFocusListener(new ProveraUnosaListener(this)); 
      txtBrojUgovoraBolnica.addFocusListener(new CitanjaPoTab2Listener(this)); 
    } 

    this.txtZalihe_rez = SwingUtil.createReadOnlyTextField(Dodatak.falcon() ? 44 : 45, JTextField.RIGHT); 
    this.txtKol = SwingUtil.createSelectAllTextField(
        Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 106, true, JTextField.RIGHT);
    // Without series tracking the article lookup is triggered from the quantity field instead of
    // the series field.
    if (!(Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK))) {
      txtKol.addFocusListener(new CitanjaPoTab2Listener(this)); 
    } 

    txtKol.addFocusListener(new ProveraUnosaListener(this));
    txtKol.setDocument(new NumberDocument(9,3));
    this.txtMalcen = SwingUtil
        .createSelectAllTextField(
            (Opcije.serija) || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 100, true,
            JTextField.RIGHT); 

    // Price decimals: six for pass or TENDER, otherwise the value of the rounding option, or four
    // when that option is off.
    txtMalcen.setDocument(new NumberDocument(10, (
        Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER)) ? 6 : (opcijaZaokruzivanjeViseDecimala
            ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 4))); 
    txtMalcen.addFocusListener(new ProveraUnosaListener(this)); 
    if (!Dodatak.falcon()) {
      // Users with kor_ovlascenje 3 cannot move into the price field, except in the falcon setup.
      txtMalcen.setFocusable(Procedure.kor_ovlascenje != 3); 
    } 
    this.txtAkcRabat = SwingUtil.createSelectAllTextField(
        (Opcije.serija) || Opcija.ukljuceno(Opcija.BUTIK) ? 53 : 76, true, JTextField.RIGHT);
    txtAkcRabat.setDocument(new NumberDocument(3, 3)); 
    txtAkcRabat.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtRabvel = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT); 
    txtRabvel.setDocument(new NumberDocument(10, 2)); 
    txtRabvel.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtCena1 = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT); 
    this.txtCenaMP = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT); 
    txtCenaMP.setDocument(new NumberDocument(10, 4)); 
    txtCenaMP.addFocusListener(pratilacFokusa); 
    this.txtCena15 = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT); 
    this.txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT); 
    this.txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT); 
    this.txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT); 
    // txtProdcena is created twice; the editable instance created a few lines below is the one the
    // layout adds and the code reads.
    this.txtProdcena = SwingUtil.createReadOnlyTextField(
        Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 106 : 110, JTextField.RIGHT); 
    this.txtProdiznos = SwingUtil.createReadOnlyTextField(
        Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 115 : 130, JTextField.RIGHT); 
    this.txtProdcena = SwingUtil.createSelectAllTextField(110, true, JTextField.RIGHT); 

    // TENDER prices allow thirteen digits with six decimals; other setups follow the price
    // decimals of txtMalcen without the TENDER case.
    if (Opcija.ukljuceno(Opcija.TENDER)) {
      txtProdcena.setDocument(new NumberDocument(13, 6)); 
    } else {
      txtProdcena.setDocument(new NumberDocument(10,
          (Dodatak.pass() ? 6
              : (opcijaZaokruzivanjeViseDecimala
                  ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                  : 4)))); 
    } 

    txtProdcena.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtSaldomarza = SwingUtil.createReadOnlyTextField(98, JTextField.RIGHT); 
    this.txtSaldovrednost = SwingUtil.createReadOnlyTextField(98, JTextField.RIGHT); 
    this.txtSaldorabat = SwingUtil.createReadOnlyTextField(98, JTextField.RIGHT); 
    this.txtSaldoosnovica = SwingUtil.createReadOnlyTextField(98, JTextField.RIGHT); 
    this.txtSaldopdv = SwingUtil.createReadOnlyTextField(98, JTextField.RIGHT); 
    this.txtOpis = SwingUtil.createReadOnlyTextField(569, JTextField.LEFT); 
    this.txtZaplacanje = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT); 
    this.txtSifrakSaldo = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT); 
    // The balance fields use white text on a background that unosIspravanDo sets to red or blue by
    // the sign of the balance.
    txtSifrakSaldo.setForeground(Color.white); 
    this.txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(86, JTextField.RIGHT); 
    txtSifrakSaldoUkupno.setForeground(Color.white); 
    this.txtKomtDoLimita = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT); 
    txtKomtDoLimita.setForeground(Color.white); 

    btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")); 
    btnDeleteDok.setBackground(new Color(97, 168, 255)); 

    // VP is selected at start unless trend is on, where cash retail is selected instead; the frame
    // handles the radio events itself in actionPerformed.
    radioVP = SwingUtil.createJRadioButton("VP", !Dodatak.trend()); 
    radioMP_Gotovina = SwingUtil.createJRadioButton("MP Got.", Dodatak.trend()); 
    radioMP_Virman = SwingUtil.createJRadioButton("MP Virman", false); 
    radioMP_Cek = SwingUtil.createJRadioButton("MP \u010cek", false); 
    radioMP_Kartica = SwingUtil.createJRadioButton("MP Kartica", false); 

    radioVP.addActionListener(this); 
    radioMP_Gotovina.addActionListener(this); 
    radioMP_Virman.addActionListener(this); 
    radioMP_Cek.addActionListener(this); 
    radioMP_Kartica.addActionListener(this); 

    // Fast entry: unosIspravanDo skips ahead through the line fields and saves automatically when
    // focus reaches the discount percentage. Ticking the box sends focus back to the warehouse
    // field.
    ActionListener brziUnosAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) { 
        boolean selected = checkBrziUnos.isSelected(); 
        if (selected) {
          SwingUtil.setFocusTo(txtSifras, true); 
        } 
      } 
    }; 
    this.checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", 85); 
    checkBrziUnos.addActionListener(brziUnosAction); 

    ActionListener zatvorenAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) { 
        zatvoren(); 
      } 
    }; 
    this.checkZatvoren = SwingUtil.createJCheckBox("Zatvoren", 85); 
    checkZatvoren.addActionListener(zatvorenAction); 
    // Only users with kor_ovlascenje1 6 or 99 may change the closed state.
    if (Procedure.kor_ovlascenje1 != 6 && Procedure.kor_ovlascenje1 != 99)
        checkZatvoren.setEnabled(false); 

    this.txtPoslCena = SwingUtil.createReadOnlyTextField(58, JTextField.RIGHT); 
    this.txtPoslRabat = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT); 
    this.txtPoslDpo = SwingUtil.createReadOnlyTextField(90, JTextField.LEFT); 

    this.txtNapomena = SwingUtil.createReadOnlyTextField(650); 
    this.txtCenam = SwingUtil.createReadOnlyTextField(65, JTextField.RIGHT); 
    this.txtCenak = SwingUtil.createReadOnlyTextField(65, JTextField.RIGHT);
  } 

    /**
     * Builds the header rows and the line entry rows in a one-column grid; which rows and fields
     * appear depends on the options. The labels created here (labelValuta, labelDatAvans,
     * labelSerijski, labelRok) are assigned only in this method and are shown or hidden later by
     * the constructors and unosIspravanDo.
     */
    protected void layoutComponentsUnos(Container aContainer) {
	JPanel content1;
	JPanel content = createGridPane(0, 1);
	content1 = createBorderPane();
	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladište:", 80));
	row.add(txtSifras);
	row.add(txtSifrasNatpis);
	row.add(txtSifrasVrsta);
	row.add(SwingUtil.createJLabel("Vrprom:", 101));
	row.add(txtVrprom);
	row.add(txtVrpromNatpis);
	row.add(SwingUtil.createJLabel("Dok:", 57));
	row.add(txtDok);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Datum fakt.:", 80));
	row.add(txtDpo);
	// Both date labels share the place before the due-date fields; only one is visible at a time,
	// Dat.AV for type SA and Valuta otherwise.
	labelValuta = SwingUtil.createJLabel("Valuta:", 45);
	row.add(labelValuta);
	labelDatAvans = SwingUtil.createJLabel("Dat.AV:", 45);
	row.add(labelDatAvans);
	row.add(txtBrDana);
	row.add(txtValuta);
	row.add(SwingUtil.createJLabel("Račun:", 54));
	row.add(txtRacun);
	row.add(SwingUtil.createJLabel("Avans:", 101));
	row.add(txtAvans);
	row.add(SwingUtil.createJLabel("Valuta/kurs:", Dodatak.trend() ? 95 : 126));
	row.add(txtValutaNaziv);
	row.add(txtOdnos);
	row.add(SwingUtil.createJLabel("PDV:", 57));
	row.add(txtPdv);
	row.add(txtIzPdv);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Komitent:", 80));
	row.add(txtSifrak);
	row.add(txtSifrakNatpis);
	row.add(SwingUtil.createJLabel("Poslovna jed.:", 101));
	row.add(txtPoslovna);
	row.add(txtPoslovnaNatpis);
	row.add(SwingUtil.createJLabel("Pdv(D/N):", 130));
	row.add(txtPdvDN);
	content.add(row);
	// The traveller row appears for Trigma or the PUTNIK option; for Trigma it also carries the
	// second traveller and the reserved stock field.
	if (opcija_trigma || opcija_putnik) {
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Putnik:", 80));
	    row.add(txtPutnik);
	    row.add(txtPutnikNatpis);
	    content.add(row);
	    if (Dodatak.city() && Opcija.ukljuceno(Opcija.TENDER)) {
		row.add(SwingUtil.createJLabel("Broj ugovora:", 101));
		row.add(txtBrojUgovora);
	    }
	    if (opcija_trigma) {
		row.add(SwingUtil.createJLabel("Putnik 1:", 101));
		row.add(txtPutnik1);
		row.add(txtPutnik1Natpis);
		row.add(SwingUtil.createJLabel("Rez.:", 110));
		row.add(txtZalihe_rez);
		content.add(row);
	    }
	}
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vozilo:", 80));
	row.add(txtVozilo);
	row.add(txtVoziloNatpis);
	row.add(txtVoziloReg);
	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
	    row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:", 101));
	    row.add(txtPdv_dod);
	}
	row.add(SwingUtil.createJLabel("Saldo:",
		Dodatak.dekor() ? 88
			: Dodatak.trend() ? 82
				: Opcije.verzija.equalsIgnoreCase("B") ? 114
					: Opcije.verzija.equalsIgnoreCase("S") ? 50 : 92));
	row.add(txtSifrakSaldo);
	row.add(txtSifrakSaldoUkupno);
	if (opcija_trigma) {
	    row.add(txtKomtDoLimita);
        }
	if (opcija_trigma == false) {
	    row.add(SwingUtil.createJLabel("Rez.:", Dodatak.piramida() ? 148 : 111));
	    row.add(txtZalihe_rez);
        }
	content.add(row);
	row = createFlowPane();
	if (Dodatak.city()) {
	    row.add(SwingUtil.createJLabel("Kupac:", 80));
	    row.add(txtKupac);
	    row.add(txtKupacNatpis);
	    row.add(SwingUtil.createJLabel("", 15));
	}
	// Setups in this group get the payment-kind radio panel, kept hidden until citanje reads an RZ
	// or RO document; the other setups get the last sale date, price and discount fields in this
	// row instead.
	if (opcija_trigma || Dodatak.trend() || Dodatak.medaljon() || Dodatak.falcon()
		|| Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
	    if (Opcija.ukljuceno(Opcija.TENDER)) {
		row.add(SwingUtil.createJLabel("Broj ugovora:", Dodatak.trend() ? 224 : 80));
		row.add(txtBrojUgovora);
		if (!Dodatak.falcon()) {
		    row.add(SwingUtil.createJLabel("", 215));
		}
	    }
	    if (Dodatak.falcon()) {
		row.add(SwingUtil.createJLabel("Posl." + Nazivi.Cijena(true), 83));
		row.add(txtPoslCena);
		row.add(SwingUtil.createJLabel("Rab%:", 101));
		row.add(txtPoslRabat);
	    }
	    row.add(SwingUtil.createJLabel(" ", 28));
	    ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
	    nizopcija.add(radioVP);
	    nizopcija.add(radioMP_Gotovina);
	    if (Dodatak.trend() || Dodatak.bonatti()) {
	    } else {
		nizopcija.add(radioMP_Virman);
		nizopcija.add(radioMP_Cek);
		nizopcija.add(radioMP_Kartica);
	    }
	    panelOpcije = SwingUtil.createRadioGroupPane(nizopcija, 0, 0, false);
	    row.add(panelOpcije);
	    panelOpcije.setVisible(false);
	} else {
	    if (Opcija.ukljuceno(Opcija.TENDER) && !Dodatak.city()) {
		row.add(SwingUtil.createJLabel("Broj ugovora:", 80));
		row.add(txtBrojUgovora);
		row.add(SwingUtil.createJLabel("", Dodatak.piramida() ? 10 : 101));
	    }
	    if (Dodatak.piramida()) {
		row.add(checkZatvoren);
	    }
	    row.add(checkBrziUnos);
	    if (!Dodatak.piramida() && !Dodatak.city()) {
		row.add(SwingUtil.createJLabel("", Opcija.ukljuceno(Opcija.TENDER) ? 56 : 234));
	    }
	    if (Dodatak.piramida()) {
		row.add(SwingUtil.createJLabel("", Opcija.ukljuceno(Opcija.TENDER) ? 61 : 148));
	    }
	    row.add(txtPoslDpo);
	    row.add(SwingUtil.createJLabel("Posl." + Nazivi.Cijena(true),
		    Dodatak.piramida() ? 101 : Dodatak.city() ? 135 : Opcija.ukljuceno(Opcija.TENDER) ? 134 : 101));
	    row.add(txtPoslCena);
	    row.add(SwingUtil.createJLabel("Rabat%:",
		    Dodatak.city() ? 139
			    : Dodatak.piramida() ? 127
				    : Opcija.ukljuceno(Opcija.TENDER)
					    ? 140
					    : 366));
	    row.add(txtPoslRabat);
	}
	if (opcija_trigma) {
	    row.add(SwingUtil.createJLabel("Tip RZ:", 117));
	    row.add(txtTipRezervacije);
	    row.add(txtTiprezervacijeNatpis);
	}
	content.add(row);
	if (Opcije.verzija.equalsIgnoreCase("S")) {
	    row = createFlowPane();
	    row.add(txtPdv_dodNatpis);
	    content.add(row);
	}
	// Line entry uses two rows, captions first and then the fields in the same order; a field
	// added to one row has to be added to the other at the same position.
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Rbr ", txtRbr));
	row.add(SwingUtil.createJLabel("Artikal", txtBar, JLabel.LEFT));
	labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, JLabel.LEFT);
	row.add(labelSerijski);
	labelRok = SwingUtil.createJLabel("Rok", txtRokTrajanja, JLabel.LEFT);
	row.add(labelRok);
	row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
	if (opcijaBolnica) {
	    row.add(SwingUtil.createJLabel("Br. Ugov.", txtBrojUgovoraBolnica, JLabel.LEFT));
	}
	row.add(SwingUtil.createJLabel("Količina", txtKol));
	row.add(SwingUtil.createJLabel("Nom. " + Nazivi.Cijena(false), txtMalcen));
	if (!Dodatak.trend()) {
	    row.add(SwingUtil.createJLabel("AkcRab%", txtAkcRabat));
	}
	row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
	row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
	// txtRadiFokusa sits before the price fields, or after them when the discount is taken from
	// the entered price, so the focus stop comes after whichever fields are edited last.
	if (!Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(SwingUtil.createJLabel("", txtRadiFokusa));
	}
	row.add(SwingUtil.createJLabel("Prod. " + Nazivi.Cijena(false), txtProdcena));
	row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
	if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(SwingUtil.createJLabel("", txtRadiFokusa));
	}
	content.add(row);
	row = createFlowPane();
	row.add(txtRbr);
	row.add(txtBar);
	row.add(txtSerija);
	row.add(txtRokTrajanja);
	row.add(txtZalihe);
	if (opcijaBolnica) {
	    row.add(txtBrojUgovoraBolnica);
	}
	row.add(txtKol);
	row.add(txtMalcen);
	if (!Dodatak.trend()) {
	    row.add(txtAkcRabat);
	}
	row.add(txtRabvel);
	row.add(txtIznosrab);
	if (!Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(txtRadiFokusa);
	}
	row.add(txtProdcena);
	row.add(txtProdiznos);
	if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(txtRadiFokusa);
	}
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Šifra:", 35));
	row.add(txtSifran);
	row.add(txtSifranNatpis);
	row.add(txtSifranJedMj);
	// The cost price field is shown only for ovlascenje 4 or falcon.
	if ((Procedure.ovlascenje == 4) || Dodatak.falcon()) {
	    row.add(txtNabavnaCijena);
	}
	row.add(txtSifranKompak);
	if (Dodatak.msprom()) {
	    row.add(txtTransportnoPakovanje);
	}
	if (Dodatak.trend()) {
	    content.add(row);
	    row = createFlowPane();
	}
	row.add(SwingUtil.createJLabel("RUC ost:", 80));
	row.add(txtMarzaOstatak);
	row.add(SwingUtil.createJLabel("%", 19));
	row.add(txtMarzaOstatakProc);
	if (Dodatak.trend()) {
	    row.add(SwingUtil.createJLabel("MPC:", 195));
	    row.add(txtCena1);
	    row.add(SwingUtil.createJLabel("PC:", 90));
	    row.add(txtCenaMP);
	    row.add(SwingUtil.createJLabel("C50:", 90));
	    row.add(txtCena15);
	}
	row.add(SwingUtil.createJLabel("Rab.ost.%", 92));
	row.add(txtRabatOstatakProc);
	content.add(row);
	if (Dodatak.hit_auto()) {
	    row = createFlowPane();
	    row.add(txtNapomena);
	    row.add(txtCenam);
	    row.add(txtCenak);
	    content.add(row);
	}
	// With a fiscal register the entry rows are wrapped into a border pane at its south edge.
	if (opcKasaFiskal == true) {
	    content1.add(content, BorderLayout.SOUTH);
	}
	aContainer.add(opcKasaFiskal == true ? content1 : content);
    }
	
	/**
	 * Builds the totals panel and its buttons; the button captions are the names dispatched by
	 * printPressed(Component, String, String). Whether the Napomena and Briši O buttons are
	 * offered depends on whether an opis_rez table exists in the current schema, checked through
	 * information_schema.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createBorderPane();
		
		// postoji li u bazi tabela opis_rez
		CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'", null);
		// An empty result means the opis_rez table is absent.
		boolean ideOpisRezervacije = c_tabela.isEmpty() ? false : true;
		
		JPanel buttons1 = createFlowPane(0, 0);
		
		btnKnjizenje 	= createButton(new IzvStampaPodatakaAction(this,"Knjiženje","",ImageCache.getIcon("osnova/return_arrow_16.png")));
		
		// For these setups and for summary RZ posting the posting button becomes Otpremnica, which
		// prints the document on the POS printer through stampaPos.
		if (Dodatak.servis_djurdjic() || Dodatak.cancar() || Dodatak.darko_str() || ( Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1 ) ) {
			btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "Otpremnica" ));
		}
		
		// Rezerviši copies the loaded document into a new RZ document; unosIspravanDo enables it
		// only for IZ, or for PR and IZ with trend.
		btnKnjizenjeRezervacija = createButton(new IzvStampaPodatakaAction(this,"Rezerviši","",ImageCache.getIcon("osnova/return_arrow_16.png")),80);
		
		btnNapomena 	= createButton(new IzvStampaPodatakaAction(this,"Napomena","",ImageCache.getIcon("osnova/olovka.gif")));
		// The note button is shown only while a loaded RZ document is on screen; naEkran and
		// unosIspravanDo toggle it.
		btnNapomena.setVisible(false);
	
		buttons1.add(createGridLabTxt(btnKnjizenje, btnDeleteDok));
		
		// Dodatak za sve
		btnRabatUpis 	= createButton(new IzvStampaPodatakaAction(this,"Rabat upis","",ImageCache.getIcon("osnova/revalor16.gif")));
		
		buttons1.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Opis","",ImageCache.getIcon("osnova/teka16.gif"))),btnRabatUpis));
		
		if (Dodatak.partner()){
			buttons1.add(createGridLabTxt(btnKnjizenjeRezervacija,SwingUtil.createJLabel( "", 5 ) ));
		}
		
		if(ideOpisRezervacije && !Dodatak.trend() && !Dodatak.partner()) {
			buttons1.add(createGridLabTxt(btnNapomena, createButton(new IzvStampaPodatakaAction(this,"Briši O", "",ImageCache.getIcon("osnova/delete-16.gif")),btnNapomena)));
		}
		

		if (!Dodatak.trend() && !ideOpisRezervacije && !opcija_trigma) {
			buttons1.add(createGridLabTxt(btnKnjizenjeRezervacija, (ideOpisRezervacije ? SwingUtil.createJLabel( "", ideOpisRezervacije ? 5 : (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ) ? 150 : 100 ) :
				createButton(new IzvStampaPodatakaAction(this,"Briši O","",ImageCache.getIcon("osnova/delete-16.gif")),btnNapomena))));
		}

		// The six totals fields are filled by podesiSaldo.
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)),txtSaldovrednost));
		
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"),txtSaldorabat));
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("RUC:"),txtSaldomarza));

		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"),txtSaldoosnovica));
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"),txtSaldopdv));	
		
		buttons1.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"),txtZaplacanje));
		content.add(buttons1,BorderLayout.CENTER);
		
		JPanel buttons2 = createFlowPane(0, 0);
		buttons2.add(createButton(Dodatak.trend() ? new IzvStampaPodatakaAction(this,"Briši O","",ImageCache.getIcon("osnova/delete-16.gif")) :
			new IzvStampaPodatakaAction(this,"Artikal za kupca","",ImageCache.getIcon("osnova/kartica_16.gif")), btnDeleteDok));
		
		if (!Dodatak.trend() && !Dodatak.hermes() && !Dodatak.dekor() && !Dodatak.t_nafta() && !Dodatak.piramida() ){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Istorija","",ImageCache.getIcon("osnova/kartica_16.gif")),btnRabatUpis));
		}
		
		buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Kartica","",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
		
		if(!Dodatak.hermes() && !Dodatak.dekor()  && !Dodatak.t_nafta() && !Dodatak.piramida() ) {
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Zalihe","",ImageCache.getIcon("osnova/kartica_16.gif"))));
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Promet kupca","",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
		}
		
		// Partner analytics needs the bookkeeping option; Trigma also gets the debts overview.
		if(Opcije.knjizenje){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Analitika komitenta","",ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
			if(opcija_trigma)
				buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Pregled dugovanja","",ImageCache.getIcon("osnova/kartica_16.gif")),btnNapomena));
		}
		
		if(Opcije.verzija.equalsIgnoreCase("S") && !opcija_trigma)
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Dodaj rač. za KO-KZ","",ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
		
		if(Dodatak.dekor()){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Pregled kalkulacija","",ImageCache.getIcon("osnova/kartica_16.gif")),200));
		}
		
		// Export marks the current document for exchange by setting RAZMENA to P.
		if( Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || ( Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0 ) 
			)	buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Export","",ImageCache.getIcon("osnova/return_arrow_16.png"))));
		
		if(Dodatak.triomax())
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Posiljka","Posiljka",ImageCache.getIcon("osnova/return_arrow_16.png"))));
		
		if(Dodatak.partner()){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Posiljka1","Posiljka1",ImageCache.getIcon("osnova/return_arrow_16.png"))));
			buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Posiljka2","Posiljka2",ImageCache.getIcon("osnova/return_arrow_16.png"))));
		}
		
		if (Dodatak.cancar() || Dodatak.darko_str() || Dodatak.servis_djurdjic() || ( Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1 ) ){
			buttons2.add(createButton(new IzvStampaPodatakaAction(this, "Ažuriranje cijena", "Azuriranjecijena", ImageCache.getIcon("osnova/return_arrow_16.png") ) ) );
		}
		
		if(Dodatak.piramida())
		{
			// Warehouse issue and RZ -> IT are offered only to kor_ovlascenje1 7 or ovlascenje 99.
			if (Procedure.kor_ovlascenje1 == 7 || Procedure.ovlascenje == 99 ) {
				buttons2.add(createButton(new IzvStampaPodatakaAction(this,"Magacinska isporuka","",ImageCache.getIcon("osnova/kartica_16.gif")),200));
				buttons2.add(createButton(new IzvStampaPodatakaAction(this,"RZ -> IT","",ImageCache.getIcon("osnova/kartica_16.gif")),200));
			}
		}
		
		if(Dodatak.trend()) {
			buttons2.add(btnKnjizenjeRezervacija);
		}

		content.add(buttons2,BorderLayout.SOUTH);
		
		// za ovlascenje 9 prikazuje se samo skraceni red sa saldom
		if (Procedure.ovlascenje == 9 ){
			// The panel built above is discarded; the replacement keeps only the Rabat upis button
			// and the totals without margin.
			content = createBorderPane();
			buttons2 = createFlowPane(0, 0);
			buttons2.add(btnRabatUpis);
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel( "", 443 ),SwingUtil.createJLabel("",400)));
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)),txtSaldovrednost));
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"),txtSaldorabat));

			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"),txtSaldoosnovica));
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"),txtSaldopdv));	
			
			buttons2.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"),txtZaplacanje));
			content.add(buttons2,BorderLayout.CENTER);
			
		}
		aContainer.add(content);
	}

	/**
	 * Applies column widths to the line grid, and returns early while onShow has not produced any
	 * columns. Columns given zero widths stay in the model because podesiSaldo sums them and the
	 * price update action reads them.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0)
			return;

		// onShow replaces pom_kartica with a new model, so the table is pointed at the current one
		// again.
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setName("tblSpisak");

		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		// For falcon the IZMJENA flag column is hidden and a renderer that colours changed lines
		// is installed.
		if (Dodatak.falcon()) {
			SwingUtil.setColumn(tblSpisak, "IZMJENA", 0, 0, 0);
			for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
				SystemOut.println("i=" + i);
				TableColumn col = tblSpisak.getColumn(tblSpisak.getColumnName(8));
				StatusColumnCellRendererPakovanje renderer = new StatusColumnCellRendererPakovanje(Color.BLACK);
				col.setCellRenderer(renderer);
			}
		}
		SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
		SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 60);
		if (opcijaBolnica)
			SwingUtil.setColumn(tblSpisak, "BR_UGOVORA", 45, 55, 95);
		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			SwingUtil.setColumn(tblSpisak, "SERIJA", 45, 55, 95);
		if (fab_broj)
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 70, 75, 110);

		if (Dodatak.trend()) {
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
		} else
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);

		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 180, 210, 450);

		SwingUtil.setColumn(tblSpisak, "KOL", 60, 65, 150);
		// Delivery columns exist only in the piramida PP query, so they are sized only in that
		// case.
		if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP")) {
			SwingUtil.setColumn(tblSpisak, "DAT_PRO", 70, 85, 150);
			SwingUtil.setColumn(tblSpisak, "ISP_KOL", 60, 65, 150);
			SwingUtil.setColumn(tblSpisak, "Z", 10, 15, 25);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 60, 65, 150);
		}
		SwingUtil.setColumn(tblSpisak, "NOM_" + Nazivi.CIJENA(false), 85, 90, 130);
		// With action discounts the grid shows both discount percentages, otherwise the single
		// PROC_R percentage.
		if (opcAkcRabat) {
			SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
			SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
		} else
			SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
		SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 130);
		SwingUtil.setColumn(tblSpisak, Nazivi.CIJENA(false), 75, 90, 150);

		SwingUtil.setColumn(tblSpisak, "UKUPNO", 75, 90, 150);
		// Value columns kept for the totals, hidden by zero width.
		SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PROCPDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
		if (Dodatak.trend())
			super.configureTable(.86);
		else
			super.configureTable();
	}

	// Highlights rows whose IZMJENA flag is "D" in red, others in green.
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {


	private static final long serialVersionUID = -896855236454050146L;

	/**
	 * Default background for lines not marked as changed.
	 */
	private Color boja = null;
	private Color bojaSlova = null;

	public StatusColumnCellRendererPakovanje(Color aColor) {

			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		// The cell is drawn by the default renderer first and then recoloured.
		JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
		l.setBackground(boja);
		l.setForeground(bojaSlova);
		// Reads IZMJENA from pom_kartica at the same row index; lines marked D are drawn red, the
		// rest keep the green background.
		if (pom_kartica.getStringAtCol(row, "IZMJENA").equalsIgnoreCase("D"))
			l.setBackground(new Color(251, 49, 39));
		return l;
	}

}
	/**
	 * Reloads the lines of the current document into pom_kartica and reformats the grid. The SQL
	 * column aliases are the names configureTable, podesiSaldo and the printPressed actions read,
	 * so renaming one breaks those readers.
	 */
	@Override
	public void onShow() {
		// The unit price column is the net amount, IZNMALD minus IZNOSRAB, divided by KOL; for
		// example 100 gross, 10 discount and 4 pieces give 22.5. With pass or TENDER, or with the
		// rounding option, it is computed only when a discount exists and MALCEN is shown
		// otherwise. MARZA subtracts VAT only for M warehouses, where prices include VAT.
		String SQL_LIST= "select 1 O,PS.RBR as RBR"+(opcijaBolnica?",PS.SERIJA AS BR_UGOVORA":"")+", N.SIFRA AS ARTIKAL,"
				+ ((fab_broj) ? "N.FAB_BROJ, " : "")+(Dodatak.trend()?"N.KATBROJ, ":"")+((Opcije.serija)?"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, ":((Opcija.ukljuceno(Opcija.BUTIK))?"PS.SERIJA as SERIJA, ":""))
				+ ((Dodatak.leon()) ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))" : ("N.NAZIV ")) + " as NAZIV_ARTIKLA, PS.KOL as KOL,"
				+ " PS.MALCEN as NOM_" + Nazivi.CIJENA(false) + ", "
				+ ((opcAkcRabat) ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT," : (" PS.RABVEL as PROC_R,")) + " PS.IZNOSRAB as RABAT,"
				+ ((!(Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER))) ?
						(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)?"IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,"+Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)+")),PS.MALCEN) as  ":"(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as ")
						: "IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,6)),PS.MALCEN) as ")
				+ (Nazivi.CIJENA(false))
				+ ", (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO "
				+ " ,PS.IZNMALD as SALDO,(PS.IZPDV) as PDV,PS.PDV AS PROCPDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "
				+ (Dodatak.falcon()?", PS.IZMJENA ":"")
				+ " FROM predracs as PS "
				+ " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
				+ ((Dodatak.leon())?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")
				+ " WHERE P.SKLAID=? "
				+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
				+ "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

		// Piramida uses the foreign-currency values whenever VALUTA_PRODCENA is set. For PP,
		// ISP_KOL adds up the quantities already issued on IT movements and on RZ documents linked
		// through BR_NAL to this document number.
		if (Dodatak.piramida()) {
			SQL_LIST= "select 1 O,PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
			+ ((fab_broj) ? "N.FAB_BROJ, " : "")+(Dodatak.trend()?"N.KATBROJ, ":"")+((Opcije.serija)?"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, ":((Opcija.ukljuceno(Opcija.BUTIK))?"PS.SERIJA as SERIJA, ":""))
			+ "N.NAZIV  as NAZIV_ARTIKLA, DATE(PS.DATUM_U) AS DAT_PRO,PS.KOL as KOL,"
			+ ((vrprom.equalsIgnoreCase("PP"))? "COALESCE((SELECT SUM(KOL) FROM promet,promets where " +
					"promet.id=promets.prometid and promet.SIFRAS=P.SKLAID "+(Opcije.viseGodina?" AND promet.GODINA=P.GODINA ":"") +
					" and promet.VRPROM='IT' and promet.BR_NAL=P.DOK and promets.nomenid=PS.NOMENID),0) " +
					"+COALESCE((SELECT SUM(KOL) FROM predrac p1,predracs ps1 where p1.id=ps1.predracid and p1.sklaid1=P.SKLAID "+(Opcije.viseGodina?" AND p1.GODINA=P.GODINA ":"") +
					" and p1.VRPROM='RZ' and p1.BR_NAL=P.DOK and ps1.nomenid=PS.NOMENID),0) as ISP_KOL,0.00 RAZLIKA, " : "")
			+ " PS.OZN2 AS Z,IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA ,PS.MALCEN) as NOM_CENA,"
			+ ((opcAkcRabat) ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT," : (" PS.RABVEL as PROC_R,"))
			+ " IF(PS.VALUTA_PRODCENA<>0, ROUND(PS.VALUTA_PRODIZNOS*PS.RABVEL/100,2),PS.IZNOSRAB) as RABAT,"
			+ " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100)/PS.KOL,3)),(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3))) as CENA, "

			+ " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100),2)),(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))) as UKUPNO,"
			+ " IF(PS.VALUTA_PRODCENA<>0, PS.VALUTA_PRODIZNOS,PS.IZNMALD) as SALDO,"
			+ " (PS.IZPDV) as PDV,PS.PDV AS PROCPDV,"
			+ "IF(PS.VALUTA_PRODCENA<>0, (PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100-(PS.IZND/P.ODNOS)), (PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)) as MARZA "
			+ (Dodatak.falcon()?", PS.IZMJENA ":"")
			+ " FROM predracs as PS "
			+ " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
			+ " WHERE P.SKLAID=? "
			+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
			+ "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
		}


		// Parameters follow the placeholders: SKLAID, GODINA only when several years are kept,
		// VRPROM, DOK and PRSID.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
				params.add(godina);
		params.add(vrprom);
		params.add(dok);
		params.add(prsid);
		// The result is a new model; configureTable points tblSpisak at it.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params, new Integer[]{0});

		for (int i = 0; i < pom_kartica.getRowCount(); i++){
			// The query selects 1 for the checkbox column O; it is cleared so that Briši O deletes
			// only the lines the user ticks.
			pom_kartica.setValueAt(false, i, "O");
			// RAZLIKA is the quantity still to deliver; ordered 10 and issued 4 leaves 6.
			if (vrprom.equalsIgnoreCase("PP") && Dodatak.piramida()){
				// remaining quantity: ordered minus already issued
				pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "KOL") - pom_kartica.getDoubleAtCol(i, "ISP_KOL"), i, "RAZLIKA");
			}
		}

		configureTable();
	}

	/**
	 * Trend only: shows earlier sales of the current article from nomen_faktiz, newest first. The
	 * partner filter is added only when a partner is chosen and its field no longer has focus, and
	 * the parameter list follows the same condition so placeholders and values stay aligned.
	 */
	@Override
	protected void configureTable1() {
		if (Dodatak.trend()) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sifras);
			if (sifrak > 0 && !txtSifrak.isFocusOwner())
				params.add(sifrak);
			params.add(sifran);

			// CENA is the nominal price less its discount percentage, rounded to two decimals; 50
			// at 10 percent gives 45.00.
			String sql = "select PS.DPO as DATUM, PS.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV,"
					+ " PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R,"
					+ "ROUND(PS.MALCEN-(PS.MALCEN*PS.RABVEL/100),2) as CENA "

					+ " FROM nomen_faktiz as PS "
					+ " LEFT OUTER JOIN skla AS S ON PS.SKLAID=S.ID "
					+ " LEFT OUTER JOIN komt AS K ON PS.KOMTID=K.ID "
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " where S.SIFRA=?  "
					+ (((sifrak > 0 && !txtSifrak.isFocusOwner())) ? " AND K.SIFRA=? " : "")
					+ " AND N.SIFRA=? "
					+ " ORDER BY 1 DESC";

			CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql,params);
			if (c_kartica.getColumnCount() == 0)
				return;

			// The history model is set only when the query returned columns.
			tblSpisak1.setModel(c_kartica);
			tblSpisak1.setName("tblSpisak1");

			SwingUtil.setColumn(tblSpisak1,"DATUM",55, 85, 90);
			SwingUtil.setColumn(tblSpisak1,"DOK",25, 35, 50);

			SwingUtil.setColumn(tblSpisak1,"KOMT",25, 35, 50);
			SwingUtil.setColumn(tblSpisak1,"KOMT_NAZIV",30, 110, 150);

			SwingUtil.setColumn(tblSpisak1,"KOL",35, 50, 75);
			SwingUtil.setColumn(tblSpisak1,"NOM_CENA","NOM_"+Nazivi.CIJENA(false),35, 55, 90);
			SwingUtil.setColumn(tblSpisak1,"PROC_R","RAB%",35, 40, 55);
			SwingUtil.setColumn(tblSpisak1,"CENA",Nazivi.CIJENA(false),35, 55, 90);

			super.configureTable1();
		}
	}
    

    /** Metoda koja konfiguriše tabelu i postavlja kursor.
     *  Tabela sa spiskom slogova korisne dodatne tabele.
     */

    @Override
    protected void configureTable2() {
        // Trend only: lists the partner's open debit items on accounts starting with 2 within the
        // company year. Credits are applied to debits in date order: the credit total, plus the
        // absolute value of negative debits and credits, forms a pool that closes debits one by
        // one. A fully covered row gets OZNAKA Z, a partly covered row D with ZATVOREN set to the
        // covered part; a pool of 150 against debits of 100 and 80 gives Z, then D with 50.
        if (Dodatak.trend()) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            params.add(sifrak);
            // The year is bounded by its first and last day.
            params.add(Util.strToDate("01.01." + godina));
            params.add(Util.strToDate("31.12." + godina));
            // SALDO and ZATVOREN are selected as zero and filled in by the loop below; OZNAKA
            // starts as O for open.
            String sql = "SELECT NAL.DATD,NAL.OPIS, NAL.DUGUJE, NAL.POTRAZ, K.SIFRA AS KOMI, "
                    + "ROUND((NAL.DUGUJE-NAL.DUGUJE) , 2) AS SALDO, ROUND((NAL.DUGUJE-NAL.DUGUJE), 2) AS ZATVOREN,('O') AS OZNAKA "
                    + "FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA  "
                    + "WHERE NAL.SIFRA=? "
                    + " AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  AND DATD BETWEEN ? AND ? "
                    + " ORDER BY DATD ";
            CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);

            double priv_saldo;
            double priv_potraz, priv_duguje;
            double neg_duguje, neg_potraz;
            double suma_nakon_umanjenja;
            int komiw;

            priv_saldo = priv_potraz = priv_duguje = neg_duguje = neg_potraz = suma_nakon_umanjenja = 0.0;
            komiw = 0;

            for (int i = 0; i < c_racun.getRowCount(); i++) {
                // The pool is rebuilt whenever the partner code differs from the previous row's.
                if (c_racun.getIntAtCol(i, "KOMI") != komiw) {
                    priv_saldo = priv_potraz = suma_nakon_umanjenja = neg_duguje = neg_potraz = 0.0;
                    String sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE), 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) ,2)POTRAZ,ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) , 2) AS NEG_DUGUJE, "
                            + "ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) , 2) AS NEG_POTRAZ "
                            + "FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                            + "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA=? "
                            + " AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  AND DATD BETWEEN ? AND ? "
                            + "GROUP BY KOMTID";
                    CursorTableModel racun = DataCollector.vratiKursorZa(sql1, params);
                    boolean result = !racun.isEmpty();
                    neg_duguje = result ? racun.getDoubleAtCol("NEG_DUGUJE") : 0.00;
                    neg_potraz = result ? racun.getDoubleAtCol("NEG_POTRAZ") : 0.00;
                    priv_potraz = (result) ? racun.getDoubleAtCol("POTRAZ") : 0.00;
                    // Negative debits and credits both add to the pool as positive amounts.
                    priv_potraz = priv_potraz + Math.abs(neg_duguje) + Math.abs(neg_potraz);
                }

                komiw = c_racun.getIntAtCol(i, "KOMI");

                suma_nakon_umanjenja = priv_potraz;

                // Running balance: the previous row's SALDO plus this row's debit minus credit.
                c_racun.setValueAt(priv_saldo + (c_racun.getDoubleAtCol( i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
                priv_saldo = c_racun.getDoubleAtCol(i, "SALDO");

                // Only rows with a net debit use up the pool; rows with a net credit leave it
                // unchanged.
                priv_duguje = c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ");
                if (priv_duguje > 0) {
                    priv_duguje = NumberUtil.round(priv_duguje, 2);
                    priv_potraz = NumberUtil.round(priv_potraz, 2);
                    // Both sides are rounded to two decimals before they are compared.
                    if (priv_potraz >= priv_duguje) {
                        c_racun.setValueAt(c_racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                        c_racun.setValueAt("Z", i, "OZNAKA");
                        suma_nakon_umanjenja = priv_potraz - priv_duguje;
                    }

                    if (priv_potraz < priv_duguje && priv_potraz > 0) {
                        c_racun.setValueAt(priv_potraz, i, "ZATVOREN");
                        c_racun.setValueAt("D", i, "OZNAKA");
                        suma_nakon_umanjenja = 0;
                    }
                }
                // Whatever remains of the pool carries over to the next row.
                priv_potraz = suma_nakon_umanjenja;
            }

            // Walks backwards so that removing a row does not shift rows still to be checked. Kept
            // are partly covered rows (D) and rows with a net debit the pool did not reach; fully
            // closed rows and credit rows are removed.
            for (int i = c_racun.getRowCount() - 1; i >= 0; i--) {
                if (c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")
                        || ((c_racun.getDoubleAtCol(i, "DUGUJE") > c_racun.getDoubleAtCol(i, "POTRAZ"))
                        && !(c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z")))) {

                } else {
                    c_racun.removeRow(i);
                }
            }
            if (c_racun.getColumnCount() != 0) {
                tblSpisak2.setModel(c_racun);
                tblSpisak2.setName("tblSpisak2");

                SwingUtil.setColumn(tblSpisak2, "DATD", 50, 70, 80);
                SwingUtil.setColumn(tblSpisak2, "OPIS", 70, 90, 180);
                SwingUtil.setColumn(tblSpisak2, "DUGUJE", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "POTRAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "KOMI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "SALDO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "ZATVOREN", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "OZNAKA", "O", 10, 20, 25);
            }
        }
        super.configureTable2();
    }

    /**
     * Copies the screen into the fields. Empty or non-numeric numbers become 0, which later checks
     * treat as missing, and an empty article code becomes the text 0, which citanjeTab2 reads as
     * no article.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        brojDanaValute = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        bar = (txtBar.getText().trim().length() > 0) ? txtBar.getText().trim() : "0";
        // Trend article codes are used without spaces.
        if(Dodatak.trend())
            bar = bar.replace(" ", "");
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        tipRezervacije = NumberUtil.strToIntDef(txtTipRezervacije.getText().trim(), 0);
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        avans = txtAvans.getText().trim();

        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
        
        if (opcijaBolnica) {
            brojUgovoraBolnica = txtBrojUgovoraBolnica.getText().trim();
        }
        brojUgovora =txtBrojUgovora.getText().trim();
        
        // The series is read only where the series field is in use; otherwise the previous value
        // of serija is kept.
        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = txtSerija.getText().trim();
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        if (opcija_trigma || opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            if (!opcija_putnik) {
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
            }
        }
        pdv_dod = txtPdv_dod.getText().trim();
        // Any text other than D means no VAT.
        pdvDN = "D".equals(txtPdvDN.getText()) ? true : false;

        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        // With a fiscal register the nominal price is rounded to two decimals as it is read.
        malcen = (opcKasaFiskal) ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0), 2) 
                : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0);

        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0.0);
        // The percentage field holds the regular discount when action discounts are on, and the
        // single discount otherwise.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0.0);
        // Warehouse kind from its lookup field; M switches VAT and margin to prices that include
        // VAT.
        vrsta_skla = txtSifrasVrsta.getText().trim();
    }


    /**
     * Copies the loaded header to the screen, or clears it for a new document with the local date
     * in both date fields. It then fires the lookups that fill the name fields and resolves the
     * branch ID under the current partner.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        SystemOut.println("naEkran + dok " + dok);
        SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        if (Dodatak.trend()) {
            txtBrDana.setText(slogPronadjen ? "" + brojDanaValute : "");
        }
        txtRacun.setText(slogPronadjen ? racun : "");
        txtAvans.setText(slogPronadjen ? avans : "");
        txtSifrak.setText(slogPronadjen ? "" + sifrak : "");
        txtVozilo.setText(slogPronadjen ? "" + vozilo : "");
        txtTipRezervacije.setText(slogPronadjen ? "" + tipRezervacije : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtBrojUgovora.setText(slogPronadjen ? brojUgovora : "");
        txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
        txtOdnos.setText(slogPronadjen ? odnos + "" : "");
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        }
        if (Dodatak.city()) {
            txtKupac.setText(slogPronadjen ? "" + kupac : "");
            NazivPoKljucuListener.odreagujZa(txtKupac);
        }
        
        txtPoslovna.setText(slogPronadjen ? "" + poslovna : "");

        // txtPdvDN is set to D on every display.
        txtPdvDN.setText("D");
        if (Procedure.ovlascenje == 9) {
            txtPdvDN.setFocusable(false);
        }

        if (opcija_trigma || opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? "" + putnik : "");
            if (!opcija_putnik) {
                txtPutnik1.setText(slogPronadjen ? "" + putnik1 : "");
            }
        }

        NazivPoKljucuListener.odreagujZa(txtSifrak);
        // The branch is looked up by partner ID and branch code, because branch codes are kept per
        // partner.
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", poslovna);
        CursorTableModel rs = readTab("poslovna");
        boolean result = !rs.isEmpty();
        poslovnaid = (result) ? rs.getIntAtCol("ID") : 0;

        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

        NazivPoKljucuListener.odreagujZa(txtVozilo);
        if (opcija_trigma) {
            NazivPoKljucuListener.odreagujZa(txtTipRezervacije);
        }
        if (opcija_trigma || opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            if (!opcija_putnik) {
                NazivPoKljucuListener.odreagujZa(txtPutnik1);
            }
        }
        // The note button applies only to a loaded RZ document.
        btnNapomena.setEnabled(predracid != 0 && vrprom.equalsIgnoreCase("RZ"));
        btnNapomena.setVisible(predracid != 0 && vrprom.equalsIgnoreCase("RZ"));
        
        // For nicol_commerce, users other than ovlascenje 4 lose the third button and document
        // deletion while a found document is shown.
        if(Dodatak.nicol_commerce() && (Procedure.ovlascenje != 4)) {
            if(slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
        
        if (Dodatak.dekor()) {
            txtOpis.setText(slogPronadjen ? opis : "");
        }
    }
	
	/**
	 * Validates the form up to aControl, the control about to receive focus. Checks run in tab
	 * order and each step returns true as soon as it reaches aControl, so only fields before it
	 * are checked; a failure shows a message, moves focus to the field to correct and returns
	 * false. Along the way it proposes document and line numbers, stores header changes of a found
	 * document and prices the line. Called with null, as naEkranTab2 does, it runs to the end and
	 * recomputes the line.
	 */
	@Override
	public boolean unosIspravanDo (Component aControl) {
		
		// The note button is updated on every call, so it follows the current type and document.
		btnNapomena.setEnabled (predracid != 0 && vrprom.equalsIgnoreCase ("RZ"));
		btnNapomena.setVisible (predracid != 0 && vrprom.equalsIgnoreCase ("RZ"));
		
		// Nothing lies before the warehouse field.
		if (aControl == txtSifras) {
			return true;
		}
		
		// Refreshes the fields from the screen before any check.
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo (txtSifras, true);
			return false;
		}
		
		// An empty name means the lookup found no warehouse for the code.
		if (txtSifrasNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo (txtSifras, true);
			return false;
		}
		
		// Entering the type: the warehouse is resolved here and a default type is filled for a new
		// frame.
		if (aControl == txtVrprom) {

			podesiPozadinu ();
			
		   	dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov ("SIFRA", sifras);
			CursorTableModel rs = readTab ("skla");

			// A warehouse code that matches no row leaves sklaid and veznoid at 0.
			sklaid = (!rs.isEmpty ()) ? rs.getIntAtCol ("ID") : 0;
			veznoid = (!rs.isEmpty ()) ? rs.getIntAtCol("VEZNOID"): 0;
			
			// skla.PROSCENA D, together with the five-decimal option, selects five decimals for a
			// derived cost price.
			sklaProsNabCena = !rs.isEmpty ()  && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) ;
			
			String sklaOznaka = !rs.isEmpty () ? rs.getStringAtCol ("OZNAKA") : "";
			// The fiscal register is used only for a V warehouse whose OZNAKA is F or empty; any
			// other warehouse turns it off even when the option is on.
			if ((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase(""))	&& vrsta_skla.equalsIgnoreCase("V")) {					
				opcKasaFiskal = opcKasaFiskalInit;
			}
			else {
				opcKasaFiskal = false;		
			}
			
			// For a new frame the type defaults to IZ, or RZ with trend, while msprom keeps the
			// dialog choice; a PomSet.properties file written by onClose can supply the last type
			// used.
			if (!drugiKonstruktor) {				
				if (!Dodatak.msprom()) {
					txtVrprom.setText(Dodatak.trend()?"RZ":"IZ");
				}
				txtVrprom.selectAll();
				// The file replaces the default only when it has the predracunVrprom key and none
				// of the listed setups is active; read errors are printed and leave the default in
				// place.
				if (new File("./PomSet.properties").exists() && !Dodatak.dekor()) {
					try {
						PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
						if (!Dodatak.trend() && !Dodatak.im_computers() && !Dodatak.msprom() && rb.containsKey("predracunVrprom")) {
							txtVrprom.setText(rb.getString("predracunVrprom"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The type is selected so that typing replaces it.
			txtVrprom.selectAll();
			return true;
		}

		if (vrprom.length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite vrstu " + Nazivi.promjene (false) + ".");
			SwingUtil.setFocusTo (txtVrprom, true);
			return false;
		} 
		
		// An empty name means the type is not in the VRSTA table.
		if (txtVrpromNatpis.getText ().length () == 0) {
			if (opcija_trigma)
				SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu vrstu " + Nazivi.promjene (false) + " IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT,AV !");
			else 
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu vrstu " + Nazivi.promjene (false) + " IZ,IT,IP,PK,MN,GR,RZ,PI,PU,UL,FR,IP,PD,IN,OT !");
			SwingUtil.setFocusTo (txtVrprom, true);
			return false;
		}
		
		// Type SA uses the second date as an advance date, so the caption changes.
		if (vrprom.equalsIgnoreCase ("SA")) {
			labelValuta.setVisible (false);
			labelDatAvans.setVisible (true);
		} else {
			labelValuta.setVisible (true);
			labelDatAvans.setVisible (false);
		}
		 
		// Entering the number: a free document number is proposed into txtDok, and the document
		// browse is bound to the real key.
		if (aControl == txtDok) {
			
			podesiPozadinu ();
			
			// Trigma RZ and IT share one number range: a number is taken only when it is free as
			// RZ and not used by any IT document.
			if (opcija_trigma && (vrprom.equalsIgnoreCase ("RZ") || vrprom.equalsIgnoreCase ("IT"))) {

				Integer minDok = 0;
				
				// Procedure.ctmPredracunOD caches per warehouse the last proposed number, and the
				// search starts one below it.
				if (!Procedure.ctmPredracunOD.isEmpty ()) {
					
					for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount (); k++) {
						if (Procedure.ctmPredracunOD.getIntAtCol (k, "SKLAID") == sklaid) {
							minDok = Procedure.ctmPredracunOD.getIntAtCol (k, "DOK")-1;
						}
					}
				}	

				// Search parameters in placeholder order: warehouse, optional year, type RZ and
				// PRSID 0.
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add("RZ");
				paramsDok.add(0);
				boolean nemaDok = false;
				
				// ponavlja se dok se ne nadje broj koji nije zauzet na otpremnici (IT)
				for (int i = 0; i < 1; i += (nemaDok ? 1:0)) {
					
					// The loop advances only when nemaDok is true, so it repeats until the
					// proposed number is free as RZ and unused as IT. When an IT document holds
					// the number, the search moves to the first free IT number minus one and the
					// RZ parameters are restored for the next round.
					minDok = PrviSlobodanBrojListener.pronadji (minDok, txtDok, "PREDRAC", "DOK",
					" where  SKLAID=?  " + 	(Opcije.viseGodina?" AND GODINA=? ":"") +
					" AND  VRPROM=?  AND  PRSID=? ", paramsDok, "BRPREDRAC");
					dodajUslov ("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov ("GODINA", godina);
					dodajUslov ("VRPROM", "IT");
					dodajUslov ("DOK", minDok);
					dodajUslov ("PRSID", 0);
					CursorTableModel rs = readTab ("predrac");
					nemaDok = rs.isEmpty ();
					if (!nemaDok) {
						paramsDok.clear();
						paramsDok.add(sklaid);
						if (Opcije.viseGodina)
							paramsDok.add(godina);
						paramsDok.add("IT");
						paramsDok.add(0);
						
						minDok = PrviSlobodanBrojListener.pronadji (minDok, txtDok, "PREDRAC", "DOK",
							     " where  SKLAID=?  " + (Opcije.viseGodina?" AND GODINA=? ":"") + " AND VRPROM=?  AND  PRSID=?  ", paramsDok, "BRPREDRAC") - 1;
						
						paramsDok.clear();
						paramsDok.add(sklaid);
						if (Opcije.viseGodina)
							paramsDok.add(godina);
						paramsDok.add("RZ");
						paramsDok.add(0);

					}
					
					// The cache row of this warehouse is updated, or added when missing;
					// brisanjeDok removes it again.
					boolean novi = true;
					if (!Procedure.ctmPredracunOD.isEmpty ()) {
						for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount (); k++) {							

							if (Procedure.ctmPredracunOD.getIntAtCol (k, "SKLAID") == sklaid) {
								novi = false;
								Procedure.ctmPredracunOD.setValueAt (minDok, k, "DOK");
							}
						}
					}
					
					// Added rows hold SKLAID and DOK in that order.
					if (novi ) {
						Vector <Object> red = new Vector <Object> ();
						red.add (sklaid);
						red.add (minDok);
						Procedure.ctmPredracunOD.addRow (red);
					}
				}			

			} else if ((!Dodatak.falcon()
							&& !Dodatak.cancar() && !Dodatak.darko_str() && !Dodatak.servis_djurdjic() && !Dodatak.galax() &&
								(!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) || Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)!=1)) 
									|| !TextUtil.isStringInArray(txtVrprom.getText().trim(), new String[]{"RZ", "IT", "RO", "OR"})) {

				int max_dok = 0;
				
				// For RO and RZ with falcon, reservation posting to GR or summary RZ posting, the
				// search starts above the highest OR or IT number, so the new number follows the
				// posted documents.
				if (((vrprom.equalsIgnoreCase ("RO") || vrprom.equalsIgnoreCase ("RZ")))
					&& (Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR) || 
						(Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)==1))) {

					dodajUslov ("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov ("GODINA", godina);
					dodajUslov ("VRPROM", (vrprom.equalsIgnoreCase ("RZ")) ? "IT" : "OR");
					CursorTableModel c_maxdok = findCol ("predrac", "MAX(DOK)AS DOK");
					max_dok = (!c_maxdok.isEmpty ()) ? c_maxdok.getIntAtCol ("DOK") : 0;
				}
				
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add(txtVrprom.getText().trim());
				paramsDok.add(prsid);

				// Proposes the first free number for this type into txtDok.
				PrviSlobodanBrojListener.pronadji (max_dok, txtDok, "PREDRAC", "DOK",
					" where  SKLAID=? " + (Opcije.viseGodina?   " AND GODINA=? ":"") + " AND VRPROM=? AND PRSID=? ", paramsDok , "BRPREDRAC");
			} else {
				// Remaining setups for RZ, IT, RO and OR: the number follows MAX(DOK) over the
				// type and its pair (RZ with IT, RO with OR, and with hit_auto RZ with PL and VR),
				// and is reserved for this computer in the kontrola table.
				ArrayList<Object> paramsDokRezervisan = new ArrayList<Object>();
				paramsDokRezervisan.add(sklaid);
				if (Opcije.viseGodina)
					paramsDokRezervisan.add(godina);
				paramsDokRezervisan.add(txtVrprom.getText().trim());
			
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add(txtVrprom.getText().trim());
				// The first list selects documents and the second reservations in kontrola; each
				// has to supply two type values for IN(?,?).
				if (txtVrprom.getText().trim().equalsIgnoreCase("RZ") && !Dodatak.hit_auto()) {
					paramsDok.add("IT");
					paramsDokRezervisan.add("IT");
				}
				if (txtVrprom.getText().trim().equalsIgnoreCase("IT")) {
					paramsDok.add("RZ");
					paramsDokRezervisan.add("IT");
				}
				if (txtVrprom.getText().trim().equalsIgnoreCase("RO")) {
					paramsDok.add("OR");
					paramsDokRezervisan.add("IT");
				}
				if (txtVrprom.getText().trim().equalsIgnoreCase("OR")) {
					paramsDok.add("RO");
					paramsDokRezervisan.add("IT");
				}

				if (txtVrprom.getText().trim().equalsIgnoreCase("RZ") && Dodatak.hit_auto()) {
					paramsDok.add("PL");
					paramsDokRezervisan.add("VR");
				}

				paramsDok.add(prsid);
				paramsDokRezervisan.add(prsid);
				paramsDokRezervisan.add(Procedure.computername);


				// Numbers other computers reserved for the same warehouse and types, highest
				// first.
				String rezervisanBrojDokumentaQuery = "SELECT brpredrac as dok FROM kontrola WHERE sklaid=? " + 
						(Opcije.viseGodina ? "  AND godina=?" : "") +
						" AND vrprom IN(?,?)" +
						" AND prsid=? and sifkor<>?  ORDER BY dok DESC";
				CursorTableModel rezervisanBrojDokumenta = DataCollector.vratiKursorZa(rezervisanBrojDokumentaQuery, paramsDokRezervisan);
				// Only the highest reserved number is compared.
				int rezervisaniBroj = rezervisanBrojDokumenta.isEmpty() ? 0:rezervisanBrojDokumenta.getIntAtCol("dok");
						
				// The next number is MAX(DOK)+1, or +2 when that number is reserved elsewhere:
				// with 41 the highest document and 42 reserved, 43 is proposed. With hit_auto,
				// numbers from 99000 up are ignored and VR counts as well.
				String maxBrojDokumentaQuery = "SELECT IF(MAX(DOK)+1<>" + rezervisaniBroj + ",MAX(DOK)+1,MAX(DOK)+2) AS BROJ FROM predrac " +
						" WHERE SKLAID=?" + (Opcije.viseGodina ? " AND GODINA=? " : "") +
						(Dodatak.hit_auto() ? " AND VRPROM IN (?,?,'VR') and PRSID=? and dok<99000 " : " AND VRPROM IN (?,?) and PRSID=?" );
						
				CursorTableModel maxBrojDokumentaRS = DataCollector.vratiKursorZa(maxBrojDokumentaQuery, paramsDok);
				
				int maxBrojDokumenta = maxBrojDokumentaRS.isEmpty() ? 0:maxBrojDokumentaRS.getIntAtCol("BROJ");
				
				ArrayList<Object> parametri = new ArrayList<Object>();
				parametri.add(Procedure.computername);
				parametri.add(sklaid);
				parametri.add(vrprom);
				if(Opcije.viseGodina){
					parametri.add(godina);
				}
				parametri.add(maxBrojDokumenta);
				// Records the proposal under this computer name; onClose deletes this computer's
				// reservations. Parameter order follows the column list sifkor, sklaid, vrprom,
				// optional godina, brpredrac.
				DataDoCode.izvrsiKod("INSERT INTO kontrola(sifkor,sklaid,vrprom," + (Opcije.viseGodina ? "godina," : "") + "brpredrac) VALUES (?,?,?,?"+(Opcije.viseGodina ? ",?)" : ")"), parametri );

				// Falcon shows 1 when no number came back.
				if (Dodatak.falcon()) {
					if (maxBrojDokumenta != 0) {
						txtDok.setText(""+maxBrojDokumenta);
					} else {
						txtDok.setText("1");
					}
				} else {
					txtDok.setText(""+maxBrojDokumenta);
				}
				txtDok.selectAll();
			}
			
			// Binds the document browse to the current key; setups with summary RZ posting use the
			// Poslovna variant.
			if (!Dodatak.cancar() && !Dodatak.darko_str() && !Dodatak.servis_djurdjic() && !Dodatak.bracaLazic() && 
					(!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) || Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)!=1)) {
				KeyListeners.poveziBrowseDokumentPredracun (txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
			} else {
				KeyListeners.poveziBrowseDokumentPredracunPoslovna (txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
			}
			
			// Posting stays disabled for RZ except in these setups; Rezerviši is enabled only for
			// IZ, or for PR and IZ with trend.
			btnKnjizenje.setEnabled(!vrprom.equalsIgnoreCase ("RZ") || Dodatak.servis_djurdjic() || Dodatak.cancar() || Dodatak.darko_str() 
									|| (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)==1));
			if (Dodatak.trend()) {
				btnKnjizenjeRezervacija.setEnabled(vrprom.equalsIgnoreCase ("PR") || vrprom.equalsIgnoreCase ("IZ"));
			} else {
				btnKnjizenjeRezervacija.setEnabled(vrprom.equalsIgnoreCase ("IZ"));
			}
			
			return true;
		}

		// For RO with falcon or posting to GR, the number must not already exist as an OR
		// document.
		if ((Dodatak.falcon() ||  Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) && vrprom.equalsIgnoreCase ("RO")) {
			dodajUslov ("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov ("GODINA", godina);
			dodajUslov ("VRPROM", "OR");
			dodajUslov ("DOK", dok);
			dodajUslov ("PRSID", prsid);
			CursorTableModel kursorOtpremnicaRacun = readTab ("predrac");
			boolean kursorOtpremnicaRacunFlag = !kursorOtpremnicaRacun.isEmpty ();

			if (kursorOtpremnicaRacunFlag) {
				SwingUtil.prikaziNeispravanUnos (this, "Broj dokumenta postoji na proknjiženoj otpremnici!");
				SwingUtil.setFocusTo (txtDok, true);
				return false;
			}
		}

		// For falcon RZ, the number must not already exist as an IT document.
		if (Dodatak.falcon() && vrprom.equalsIgnoreCase ("RZ")) {
			dodajUslov ("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov ("GODINA", godina);
			dodajUslov ("VRPROM", "IT");
			dodajUslov ("DOK", dok);
			dodajUslov ("PRSID", prsid);
			CursorTableModel kursorOtpremnicaRacun = readTab ("predrac");
			boolean kursorOtpremnicaRacunFlag = !kursorOtpremnicaRacun.isEmpty ();
			if (kursorOtpremnicaRacunFlag) {
				SwingUtil.prikaziNeispravanUnos (this, "Broj dokumenta postoji na proknjiženoj otpremnici!");
				SwingUtil.setFocusTo (txtDok, true);
				return false;
			}
		}

		// Key of the header row for the izmjeni* helpers that store changed fields of a found
		// document.
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(sklaid);
		if (Opcije.viseGodina)
			paramsUpdate.add(godina);
		paramsUpdate.add(vrprom);
		paramsUpdate.add(dok);
		
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo (txtDok, true);
			return false;
		}

		// Entering the date field needs only the document number.
		if (aControl == txtDpo) {
			return true;
		}
		
		if (dpo == null) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite datum fakt.");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// Falcon: the date of an OR or IT document is fixed for users other than ovlascenje 1.
		if (Dodatak.falcon() && stari_dpo != null && dpo != null && dpo.compareTo(stari_dpo) != 0 
					&& (vrprom.equalsIgnoreCase ("OR") || vrprom.equalsIgnoreCase ("IT")) && Procedure.ovlascenje != 1) {
			SwingUtil.prikaziNeispravanUnos (this,"Datum nije moguće mijenjati na proknjiženoj otpremnici!"); 	
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
			dodajUslov ("SKLAID", sklaid);
			dodajUslov ("DATUM", dpo);
			CursorTableModel rs_akcija = readTab ("dnevna_akcija");
		 	dnevnaAkcija = !rs_akcija.isEmpty();
		 	// A warehouse-wide percent applies only when the day has exactly one action row with
		 	// group, subgroup and article all 0; otherwise percent 0 and rounding ###.## are kept,
		 	// and citanjeTab2 looks up article and group actions.
		 	dnevnaAkcijaProcenat = dnevnaAkcija && rs_akcija.getRowCount() == 1 && rs_akcija.getIntAtCol("GRUPAID") == 0 && rs_akcija.getIntAtCol("PODGRUPAID") == 0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getDoubleAtCol("PROCENAT") : 0;
		 	dnevnaAkcijaZaokruzivanje = dnevnaAkcija && rs_akcija.getRowCount() == 1 && rs_akcija.getIntAtCol("GRUPAID") == 0 && rs_akcija.getIntAtCol("PODGRUPAID") == 0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getStringAtCol("ZAOKRUZIVANJE") : "###.##";  
		 	
		}
		
		// Trend users with kor_ovl_apl 9 may not change the date of an existing RZ document.
		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& dpo.compareTo (stari_dpo) != 0) {
			SwingUtil.prikaziNeispravanUnos (this, "1. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// Leaving the date: a changed date of a found document is stored, unless a piramida
		// document is closed, and the stored value is shown.
		if (aControl == txtBrDana) {

			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {			
				stari_dpo = Procedure.izmjeniDatum (slogPronadjen, txtDpo, stari_dpo, dpo, "PREDRAC", "DPO", paramsUpdate);
			}	
			txtDpo.setText (Util.formatDate  (stari_dpo));
			return true;
		}
		
		// A day count sets the due date, so 30 days after 10.03. give 09.04. The long literals
		// keep the millisecond product in long range, since 30 days alone exceed the int range.
		brojDana = NumberUtil.strToIntDef (txtBrDana.getText ().trim (), 0);
		if (brojDana != 0) {
			valuta = new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L);
			txtValuta.setText (Util.formatDate  (valuta));
		}
		if (aControl == txtValuta) {
			
			// The invoice and advance fields are open only for SA and the listed setups.
			if (vrprom.equalsIgnoreCase ("SA") ||  Dodatak.piramida() || Dodatak.servis_djurdjic () || Dodatak.cancar() 
				|| Dodatak.darko_str() || Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) && Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ)==1) {
				txtRacun.setEnabled (true);
				txtAvans.setEnabled (true);
			} else {
				txtRacun.setEnabled (false);
				txtAvans.setEnabled (false);
			}
			return true;
		}
		
		// A due date is required from here on.
		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite datum valute.");
			SwingUtil.setFocusTo (txtValuta, true);
			return false;
		}
		
		// Falcon: the due date of an OR or IT document is fixed for users other than ovlascenje 1.
		if (Dodatak.falcon() && stara_valuta != null && valuta != null && valuta.compareTo (stara_valuta) != 0 
				&& (vrprom.equalsIgnoreCase ("OR") || vrprom.equalsIgnoreCase ("IT")) && Procedure.ovlascenje != 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum nije moguće mijenjati na proknjiženoj otpremnici!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// Leaving the due date stores it for a found document, unless a piramida document is
		// closed.
		if (aControl == txtRacun) {			
			
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
				stara_valuta = Procedure.izmjeniDatum (slogPronadjen, txtValuta, stara_valuta, valuta, "PREDRAC", "VALUTA", paramsUpdate);
			}						
			txtValuta.setText (Util.formatDate  (stara_valuta));
			return true;
		}
		
		// A changed invoice number of a found document is stored into RACUN.
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_racun = Procedure.izmjeniString (slogPronadjen, txtRacun, stari_racun, racun, "PREDRAC", "RACUN", paramsUpdate);
		}
		txtRacun.setText (stari_racun);
		
		if (aControl == txtAvans) {
			return true;
		}
		
		// The advance text is stored into the OPIS column.
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_avans = Procedure.izmjeniString (slogPronadjen, txtAvans, stari_avans, avans, "PREDRAC", "OPIS", paramsUpdate);
		}
		txtAvans.setText (stari_avans);
		
		if (aControl == txtValutaNaziv) {
			return true;
		}
		
		// Entering the partner: piramida reads the exchange rate for the document date and
		// currency, and trend shows the sales history.
		if (aControl == txtSifrak) {
			if (Dodatak.piramida ()) {
				dodajUslov ("DATUM", dpo);
				dodajUslov ("VALUTA", valutaNaziv);
				CursorTableModel rs = findCol ("valuta_datum", "KURS");
				odnos = !rs.isEmpty () ? rs.getDoubleAtCol ("KURS") : 0;
				txtOdnos.setText ("" + odnos);
			}
			
			if (Dodatak.trend ()) 
				configureTable1 ();
				
			return true;
		}

		// A partner code is required from here on.
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo (txtSifrak, true);
			return false;
		}
		
		// An empty name means the lookup found no partner for the code.
		if (txtSifrakNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo (txtSifrak, true);
			return false;
		}
	
		// Runs once the partner field has been left, when aControl is the component after it in
		// traversal order. The partner row supplies ID, APR and ENTITET, and the branch browse is
		// bound again to this partner.
		if (getFocusTraversalPolicy ().getComponentAfter (this, txtSifrak) == aControl) {	

			komtid = 0;
			// With komtpred, partner codes are kept per company.
			if (Opcije.komtpred)
				dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov ("SIFRA", sifrak);	
			CursorTableModel rs = readTab ("komt");
			
			// With UGOVORENA_CIJENA 1, an inactive partner (AKTIVAN_T) may not receive RZ
			// documents; a missing partner row counts as active.
			if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1) {
				komt_aktivan = !rs.isEmpty() ? rs.getBoolEunAtCol("AKTIVAN_T") : true;
			} 
			
			if (vrprom.equalsIgnoreCase("RZ") && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && !komt_aktivan) {
				SwingUtil.prikaziNeispravanUnos (this, "Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
				SwingUtil.setFocusTo (txtSifrak, true);
				return false;
			}
			
			komtid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			komtAkcijuPreskoci = !rs.isEmpty () ? rs.getBoolIntAtCol ("APR") : false;
			entitet = !rs.isEmpty ()  ? rs.getStringAtCol ("ENTITET") : "";
                        
			SystemOut.println("komtid-" + sifrak);
			// The branch browse lists only branches of this partner, with place and address.
			BrowseListener.razvezi (txtPoslovna);
			BrowseListener.povezi (txtPoslovna, "POSLOVNA AS P", "P.SIFRA",new String [] {"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},
			  (new Object []{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=",komtid}),
			   application, "registar.poslovne");	
			
		   // Falcon users with ovlascenje 1 store a partner change at once.
		   if (Dodatak.falcon() && Procedure.ovlascenje == 1 && slogPronadjen && stari_komitent != sifrak) {
				stari_komitent = Procedure.izmjeniInteger (slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PREDRAC", "KOMTID", paramsUpdate);
				txtSifrak.setText (""+stari_komitent);
		   }
		   // The contract browse is bound to the partner now known.
		   if (Opcija.ukljuceno(Opcija.TENDER)) {
				KeyListeners.poveziBrowseBrugovora(txtBrojUgovora, application, komtid);
			} 
		}

		// A code that matched no partner leaves komtid at 0.
		if (sifrak != 0 && komtid == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
			SwingUtil.setFocusTo (txtSifrak, true);
			return false;
		}
		
		// Falcon: the partner of an OR or IT document is fixed for users other than ovlascenje 1.
		if (Dodatak.falcon() && sifrak != stari_komitent 
				&& (vrprom.equalsIgnoreCase ("OR") || vrprom.equalsIgnoreCase ("IT")) && Procedure.ovlascenje != 1) {
			SwingUtil.prikaziNeispravanUnos(this, "Komitenta nije moguće mijenjati na proknjiženoj otpremnici!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}

		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& sifrak != stari_komitent) {
			SwingUtil.prikaziNeispravanUnos (this, "3. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// Stores the partner ID of a found document; the screen shows the partner code.
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_komitent = Procedure.izmjeniInteger (slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PREDRAC", "KOMTID", paramsUpdate);
		}
		txtSifrak.setText (""+stari_komitent);
		
		// Foreign (INO) partners in piramida need a currency.
		if (Dodatak.piramida () && entitet.equalsIgnoreCase("INO") && valutaNaziv.trim ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite valutu za INO komitenta!");
			SwingUtil.setFocusTo (txtValutaNaziv, true);
			return false;
		}
		
		// Entering the branch reloads the partner with its limit and payment days, checks
		// forbidden types and sets the due date.
		if (aControl == txtPoslovna) {
			if (Opcije.komtpred)
				dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov ("SIFRA", sifrak);
			CursorTableModel rs = readTab ("komt");
			komtid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			limitKupca = !rs.isEmpty () ? rs.getDoubleAtCol ("LIMITKUPCA"): 0;
			entitet = !rs.isEmpty ()  ? rs.getStringAtCol ("ENTITET") : "";
			komtAkcijuPreskoci = !rs.isEmpty () ? rs.getBoolIntAtCol ("APR") : false;
			// Payment days come from the partner when set, otherwise from the typed day count.
			int brojDana = (!rs.isEmpty () && rs.getIntAtCol ("VALUTA") != 0)
			                ? rs.getIntAtCol ("VALUTA") : NumberUtil.strToIntDef (txtBrDana.getText ().trim (), 0);
			
			String vrpromZab = !rs.isEmpty () ? rs.getStringAtCol ("VRPROM_ZAB") : "";

			// VRPROM_ZAB lists forbidden type codes, and the check is a plain substring match, so
			// IZ is found in a value such as RZ,IZ.
			if (vrpromZab.trim ().length () > 0 && vrpromZab.contains (vrprom)) {
				SwingUtil.prikaziNeispravanUnos (this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene (false) + ".");
				SwingUtil.setFocusTo (txtSifrak, true);
				return false;
			}
			
			// SA keeps its typed date, since the second date is an advance date there.
			if (!vrprom.equalsIgnoreCase ("SA")) { 
				// For Trigma a due date already in the future is kept only after confirmation;
				// refusing resets it from date plus days and stays on the field.
				if (opcija_trigma && valuta.after (new Date ())) {
					boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, "Da li ste sigurni da želite " + Nazivi.promjenu (false) + " valute \"" + 
					Util.formatDate  (new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L)) + " \"" + "  na"
					+ "\"" + Util.formatDate  (valuta) + " \"" + " za " + Nazivi.cijeli (false) + " dokument ?");
					
					if (!potvrda) {
						valuta = new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L);
						txtBrDana.setText ("" + brojDana);
						txtValuta.setText (Util.formatDate  (valuta));
						return false;
					} 		
				} else {
					// Due date from date plus days: 01.06. with 15 days gives 16.06.
					valuta = new Date (dpo.getTime () + brojDana * 24L * 3600L * 1000L);
					txtBrDana.setText ("" + brojDana);
					txtValuta.setText (Util.formatDate  (valuta));
				}
			}
			
			if (Dodatak.trend ())
				configureTable2();
				
			// Branch name lookup and browse are bound again to the partner ID now known.
			NazivPoKljucuListener.razvezi (txtPoslovna);
			NazivPoKljucuListener.povezi (txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV", "KOMTID", komtid);
			BrowseListener.razvezi (txtPoslovna);
			BrowseListener.povezi (txtPoslovna, "POSLOVNA AS P", "P.SIFRA",new String [] {"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},
			  (new Object []{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=",komtid}),
			   application, "registar.poslovne");
			return true;
		}	
		
		// A non-zero branch code must exist under this partner.
		if (poslovna != 0) {
			
			dodajUslov ("KOMTID", komtid);
			dodajUslov ("SIFRA", poslovna);
			CursorTableModel rs = readTab ("poslovna");
				
			boolean result = !rs.isEmpty ();
			poslovnaid = result ? rs.getIntAtCol ("ID") : 0;
			txtPoslovnaNatpis.setText (result ? rs.getStringAtCol ("NAZIV") : "");
		
			if (txtPoslovnaNatpis.getText ().length () == 0) {
				SwingUtil.prikaziNeispravanUnos (this, "Neispravna šifra poslovne jed..");
				SwingUtil.setFocusTo (txtPoslovna, true);
				return false;
			}
		}
		
		// Restricted trend users may not change the branch of an existing RZ document.
		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& poslovna != stara_poslovna) {
			SwingUtil.prikaziNeispravanUnos (this, "4. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		// Stores the branch ID of a found document, unless a piramida document is closed.
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stara_poslovna = Procedure.izmjeniInteger (slogPronadjen, txtPoslovna, stara_poslovna, poslovna, poslovnaid, "PREDRAC", "POSLOVNAID", paramsUpdate);
		}
		txtPoslovna.setText (""+stara_poslovna);
				
		// Entering the VAT flag: shows the partner's due and total balances as of the document
		// date, checks limits and warns about an advance on the same day.
		if (aControl == txtPdvDN) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(komtid);
			params.add(dpo);
			
			// dospjeli saldo komitenta na dan dokumenta
			String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N " + 
						 (Dodatak.hermes() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")     +
						 " WHERE N.SIFRA = ?  " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") +
						 " AND N.KOMTID= ? " +
						 " AND DATE(IF(N.VALUTA='0001-01-01'," + 
						 "N.DATD,"+(Dodatak.hermes() ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))":"N.VALUTA)")+   ") <= ?  " +
						 (Dodatak.hermes() ? " AND LEFT(K.KONTO,2) IN (20,43) " : "") + 
						 " GROUP BY N.KOMTID";
			// The due balance counts entries whose due date, or booking date when the due date is
			// 0001-01-01, is on or before the document date; hermes adds seven days to the due
			// date of net debit entries and keeps accounts starting 20 or 43. Parameters: company,
			// optional year, partner ID, date.
			CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
			boolean result = !rs.isEmpty ();
			double saldokom = result ? NumberUtil.round 
				(rs.getDoubleAtCol ("SUM_DUG") - rs.getDoubleAtCol ("SUM_POT"), 2) : 0.0;		
			txtSifrakSaldo.setText (result ? "" + saldokom : "");
			// Red when the partner owes, blue otherwise, default background when there are no
			// entries.
			txtSifrakSaldo.setBackground (result ? (saldokom > 0.0 ? Color.red : Color.BLUE) : pozadina);
			
			// cancar rejects partners whose due debt exceeds their limit.
			if (Dodatak.cancar() && saldokom > limitKupca) {
				SwingUtil.prikaziNeispravanUnos (this, "Dospjeli dug je veci od postavljenog limita!");
				SwingUtil.setFocusTo (txtSifrak, true);
				return false;
			}
			
			// ukupni saldo komitenta do dana dokumenta
			sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N " +
			(Dodatak.hermes() || Dodatak.trimix() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "") + 
			" WHERE N.SIFRA = ? " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + 
			" "+
			" AND N.KOMTID= ? "+
			   	 (Dodatak.hermes() ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "") +
			   	 (Dodatak.trimix() ? " AND (K.KONTO=2010) " : "") +
			     " AND (N.DATD <= ? ) " +
				 " GROUP BY N.KOMTID";
			// Total balance up to the document date with the same parameters; hermes and trimix
			// restrict the accounts.
			rs =DataCollector.vratiKursorZa(sql, params);
			result = !rs.isEmpty ();
			double saldokomUk = result ? NumberUtil.round 
				(rs.getDoubleAtCol ("SUM_DUG") - rs.getDoubleAtCol ("SUM_POT"), 2) : 0.0;		
			txtSifrakSaldoUkupno.setText (result ? "" + saldokomUk : "");
			txtSifrakSaldoUkupno.setBackground (result ? (saldokomUk > 0.0 ? Color.red : Color.BLUE) : pozadina);
				
			// Trigma updates the remaining credit shown next to the balance.
			if (opcija_trigma) {
				updateKomtLimit (limitKupca, saldokomUk, 0, komtid);
			}
			
			ArrayList<Object> paramsAvans = new ArrayList<Object>();
			paramsAvans.add(sklaid);
			if (Opcije.viseGodina)
				paramsAvans.add(godina);
			paramsAvans.add(komtid);
			paramsAvans.add(dpo);
			
			String sqlAvans = "SELECT DOK FROM predrac WHERE SKLAID= ? AND VRPROM='AV' " +
					(Opcije.viseGodina ? " AND GODINA=? " : "") +
				 	" "+
					 " AND KOMTID= ? AND DPO= ? ";
			CursorTableModel rsAvans = DataCollector.vratiKursorZa(sqlAvans, paramsAvans);
			boolean resultAvans = !rsAvans.isEmpty ();
			int brojAvansa = resultAvans ? rsAvans.getIntAtCol ("DOK") : 0;
			// An AV document for the same partner and date needs confirmation.
			if (brojAvansa != 0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
							"ZA BIRANOG KOMITENTA VEĆ POSTOJI AVANS NA DANAŠNI DAN POD BR. "
								+ brojAvansa + ".");		
				if (!potvrda) {
					SwingUtil.setFocusTo (txtSifrak, true);		
					return false;
				}
			}
			return true;
		}

		// Traveller fields: entering the first one asks Trigma to confirm an invoice without VAT
		// and, for a new document, prefills the partner's traveller.
		if (opcija_trigma || opcija_putnik) {		
			if (aControl == txtPutnik) {
				if (!pdvDN && opcija_trigma) {
					boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, "DA LI STE SIGURNI DA ŽELITE FAKTURISATI BEZ PDV-a?");
					if (!potvrda) {
						SwingUtil.setFocusTo (txtPdvDN, true);
						return false;
					}
				}
				
				if (!slogPronadjen) {
					dodajUslov ("SIFRA", sifrak);
					CursorTableModel komitent = readTab ("komt");
					int sifraPutnika = !komitent.isEmpty () ? komitent.getIntAtCol ("PUTNIK") : 0;
					if (sifraPutnika != 0) {
						txtPutnik.setText ("" + sifraPutnika);
						txtPutnik.selectAll ();
					}					
				}
					return true;
			} 
			
			// The traveller is required for Trigma and medicopharm and optional otherwise.
			if (!opcija_trigma &&! opcija_medicopharm) {
				if (!Validiraj.ispravnaNeobaveznaSifra (this, txtPutnik, "putnik", txtPutnikNatpis)) {
					return false;
				}
			} else {
				if (!Validiraj.ispravnaObaveznaSifra (this, txtPutnik, "putnik", txtPutnikNatpis)) {
					return false;
				}
			}
			
			// A changed traveller of a found document is stored.
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
				stari_putnik = Procedure.izmjeniInteger (slogPronadjen, txtPutnik, stari_putnik, putnik, 0, "PREDRAC", "PUTNIK", paramsUpdate);
			}
			txtPutnik.setText (""+stari_putnik);
			// Entering the second traveller prefills komt.PUTNIK1 for a new document.
			if (aControl == txtPutnik1) {
				if (!slogPronadjen) {
					dodajUslov ("SIFRA", sifrak);
					CursorTableModel komitent = readTab ("komt");
					int sifraPutnika = !komitent.isEmpty () ? komitent.getIntAtCol ("PUTNIK1") : 0;
					if (sifraPutnika != 0) {
						txtPutnik1.setText ("" + sifraPutnika);
						txtPutnik1.selectAll ();
					}					
				}
					return true;
			}
			
			
			if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
				stari_putnik1 = Procedure.izmjeniInteger (slogPronadjen, txtPutnik1, stari_putnik1, putnik1, 0, "PREDRAC", "PUTNIK1", paramsUpdate);
			}
			txtPutnik1.setText (""+stari_putnik1);
			if (!Validiraj.ispravnaNeobaveznaSifra (this, txtPutnik1, "putnik 1", txtPutnik1Natpis))
				return false;
		}	
		// jovanovic does not allow turning VAT off; the flag is reset to D.
		if (!pdvDN && Dodatak.jovanovic ()) {
			SwingUtil.prikaziNeispravanUnos (this, "Ne možete isključiti obračun PDV-a.");
			txtPdvDN.setText ("D");
			SwingUtil.setFocusTo (txtPdvDN, true);
			return false;
		}
		
		if (aControl == txtVozilo) {
			return true;
		}
		
		// A vehicle code is optional but must exist when given.
		if (vozilo != 0 && txtVoziloNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru vozila.");
			SwingUtil.setFocusTo (txtVozilo, true);
			return false;
		}
		
		// Restricted trend users may not change the vehicle of an existing RZ document.
		if (Dodatak.trend () && vrprom.equalsIgnoreCase ("RZ") && Procedure.kor_ovl_apl == 9 && slogPronadjen 
				&& vozilo != staro_vozilo) {
			SwingUtil.prikaziNeispravanUnos (this, "5. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo (txtDpo, true);
			return false;
		}
		
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			staro_vozilo = Procedure.izmjeniInteger (slogPronadjen, txtVozilo, staro_vozilo, vozilo, 0, "PREDRAC", "VOZILO", paramsUpdate);
		}
		txtVozilo.setText (""+staro_vozilo);
		// Entering POPDV: version S prefills the position set for this form, type and partner
		// entity on a new document.
		if (aControl == txtPdv_dod) {
			if (Opcije.verzija.equalsIgnoreCase ("S") && !slogPronadjen) {
				dodajUslov ("OBRAZAC", "PREDRACUN");
				dodajUslov ("VRPROM", vrprom);
				dodajUslov ("ENTITET", entitet);
				CursorTableModel rs = readTab ("obr_popdv_veza");
				pdv_dod = !rs.isEmpty () ? rs.getStringAtCol ("PDV_DOD") : "";
				txtPdv_dod.setText ("" + pdv_dod);
				NazivPoKljucuListener.odreagujZa (txtPdv_dod);	
			}
			return true;
		}
		
		if (Dodatak.city () && aControl == txtKupac) {
			txtKupac.addFocusListener (new NazivPoKljucuListener (txtKupac, txtKupacNatpis, 
										"KUPAC", "SIFRA", "NAZIV"));	
			return true;
		}

		// Stores a changed VAT addition; for version S a typed position then needs a name.
		if (!(Dodatak.piramida() && checkZatvoren.isSelected())) {
			stari_pdv_dod = Procedure.izmjeniString (slogPronadjen, txtPdv_dod, stari_pdv_dod, pdv_dod, "PREDRAC", "PDV_DOD", paramsUpdate);
		}
	    txtPdv_dod.setText (stari_pdv_dod);
		if (Opcije.verzija.equalsIgnoreCase ("S") && pdv_dod.length () != 0 && txtPdv_dodNatpis.getText ().length () == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu POPDV poziciju.");
			SwingUtil.setFocusTo (txtPdv_dod, true);
			return false;
		}
		// TENDER: the contract number cannot change once the document has lines; stariBrojUgovora
		// tracks the accepted value.
		if (Opcija.ukljuceno(Opcija.TENDER)) {
			if (aControl == txtBrojUgovora) {
				return true;
			}
		
			SystemOut.println("stariBrojUgovora ------> " + stariBrojUgovora);
			SystemOut.println("brojUgovora ------> " + brojUgovora);
			if (tblSpisak.getRowCount() > 0 && stariBrojUgovora.compareTo (brojUgovora) != 0) {
				SwingUtil.prikaziNeispravanUnos (this, "Ne može se " + Nazivi.mijenjati(false) + " broj ugovora jer postoje stavke u dokumentu!");
				txtBrojUgovora.setText (stariBrojUgovora);
				SwingUtil.setFocusTo (txtBrojUgovora, true);
				return false;
			}
			stariBrojUgovora = brojUgovora;
		}
		if (aControl == txtTipRezervacije) {
			return true;
		}
		// The reservation kind is stored only when it changed.
		if (stariTipRezervacije != tipRezervacije) {
			stariTipRezervacije = Procedure.izmjeniInteger (slogPronadjen, txtTipRezervacije, stariTipRezervacije, tipRezervacije, 0, "PREDRAC", "TIP_REZERVACIJE", paramsUpdate);
			txtTipRezervacije.setText ("" + stariTipRezervacije);
		}
		
		// Entering the line number: the header is complete. A free line number within this
		// document is proposed, and the buyer ID and branch ID are resolved for upis.
		if (aControl == txtRbr) {
		    // odreaguj true lets the line display routines overwrite the article field.
		    potvrda.odreaguj = true;
			
			if (Dodatak.city ()) {
				dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov ("SIFRA", kupac);
				CursorTableModel rs = readTab ("kupac");
				kupacid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			}
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(predracid);
			
			// First free RBR among the lines of predracid.
			PrviSlobodanBrojListener.pronadji (txtRbr, "PREDRACS", "RBR", 
	     			" where PREDRACID=?  ", paramsRbr);
			
			dodajUslov ("KOMTID", komtid);
			dodajUslov ("SIFRA", poslovna);
			CursorTableModel rs = readTab ("poslovna");
			poslovnaid = !rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
			return true;
		}           
		
		// A line number is required from here on.
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo (txtRbr, true);
			return false;
        }
        
		
		// Entering the article: the browse is bound to the hotel variant, to the partner's
		// contract articles, or to all articles of the warehouse.
		if (aControl == txtBar) {
			if (Dodatak.milojevic () && Opcija.opis (Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase ("10000")) {
				KeyListeners.poveziBrowseArtikalKasa (txtBar, application, sklaid, godina, potvrda);
			} else if ((Opcija.ukljuceno(Opcija.TENDER  )&& brojUgovora.length()>0)) {
				KeyListeners.poveziBrowseArtikalBrugovora(txtBar, application, komtid, brojUgovora,potvrda);
			} else {
				KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			}

			return true;
		}          

    	// An article code is required; with series tracking a series alone is enough, except when
    	// leaving the series field.
    	if (!Opcije.serija 
    			&& !Opcija.ukljuceno(Opcija.BUTIK)
				&& txtBar.getText ().length () == 0
			|| (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) 
				&& txtBar.getText ().length () == 0 && txtSerija.getText ().length () == 0 && aControl != txtSerija) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}
		
		// For bolnica the article code is resolved from the line's article, or from the typed
		// code.
		if (opcijaBolnica) {
			dodajUslov ("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId (bar));
			CursorTableModel rs1 = readTab ("nomen");
			sifran = !rs1.isEmpty () ? rs1.getIntAtCol ("SIFRA") : 0;
		}	
		
		// Text in the article field that resolved to no article.
		if (txtBar.getText ().length () > 0 && sifran == 0) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite ispravnu šifru artikla.");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}

		if (opcijaBolnica) {
			
			if (aControl == txtBrojUgovoraBolnica) {
				txtBrojUgovoraBolnica.selectAll ();
				return true;
			}
			
			// bolnica requires a contract number on every line.
			if (brojUgovoraBolnica.equals ("")) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas unesite broj ugovora");
				SwingUtil.setFocusTo (txtBrojUgovoraBolnica, true);
				return false;
			}
				
		}

	// With this option value, article codes below the numeric value of the option description are
	// rejected.
	if (Dodatak.milojevic () && Opcija.opis (Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase ("10000") && sifran < NumberUtil.strToIntDef (Opcija.opis (Opcija.DODATAKPOPREDUZECU), 0)) {
			SwingUtil.prikaziNeispravanUnos (this, "Šifra je u ne dozvoljenom opsegu za Hotel!");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}
	
		if (Dodatak.triomax ()) {
			for (int i=0; i < tblSpisak.getRowCount(); i++) {
				// Column 1 of the grid is RBR, column 0 being the checkbox, so triomax refuses a
				// line number already in the document.
				if (rbr == ((Integer) tblSpisak.getValueAt (i, 1))) {
					SwingUtil.prikaziNeispravanUnos (this, "Ne možete "+ Nazivi.mijenjati(false) +" slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
					SwingUtil.setFocusTo (txtRbr, true);
					return false;
				}
			}
		}
		
		// A missing VAT tariff (empty sifpor) blocks the line; with series tracking the check
		// waits until an article is known, and bolnica skips it.
		if (!Opcije.serija 
				&& !Opcija.ukljuceno(Opcija.BUTIK)
				&& sifpor.length () == 0
			|| (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && 
				(aControl == txtSerija ? txtBar.getText ().length () == 0 ? 
				false : sifpor.length () == 0 : sifpor.length () == 0) && !opcijaBolnica) {
			SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
			SwingUtil.setFocusTo (txtBar, true);
			return false;
		}
		
		if (opcijaNicolKomerc) {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if(rbr == pom_kartica.getIntAtCol (i, "RBR")) {
					SwingUtil.prikaziNeispravanUnos (this, "Ne možete "+ Nazivi.mijenjati(false) +" slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
					SwingUtil.setFocusTo (txtRbr, true);
					return false;
				}
			}
		}
		
		// Entering the series: Trigma enters it freely, the others get a browse bound to the
		// current article.
		if (opcija_trigma) {
			if (aControl == txtSerija) return true;
		} else {
		
		if (aControl == txtSerija) {
			KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
			return true;
		}
		}
		
		// Entering the expiry date: a series typed without an article code runs the series lookup,
		// which resolves the article.
		if (aControl == txtRokTrajanja) {
			if (serija.length () != 0 &&  bar.equals ("0") ) {
				CitanjaPoTab2Listener.odreagujZa (txtSerija);
			}
			return true;
		}
		
		// Entering the quantity: fills the last sale hints, may prefill discounts, checks series
		// stock, applies agreed partner prices and may confirm a duplicate article; it returns
		// before any quantity check.
		if (aControl == txtKol) {
	
				txtPoslDpo.setText ("");					
				txtPoslCena.setText ("");
				txtPoslRabat.setText ("");				
				
				if (komtid != 0) {
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(sklaid);
					params.add(komtid);
					params.add(nomenid);
					String sql_cena = " ";
						
					// triomax reads last sales from pro-forma tables, the others from posted
					// movements.
					String TABELA = Dodatak.triomax() ? "predrac" : "promet";
					String TABELAS = Dodatak.triomax() ? "predracs" :  "promets";
					String KOLONA_ID = Dodatak.triomax () ? "PREDRACID" : "PROMETID";

					// posljednja prodaja artikla ovom komitentu
					sql_cena = "SELECT DPO,MALCEN,RABVEL,AKC_RABAT,REDRABAT, " + 
					"ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT " + 
					" FROM " + TABELAS + " AS PS " + 
					" LEFT OUTER JOIN " + TABELA + " AS P ON PS." + KOLONA_ID + "=P.ID" +
					   " WHERE P.SKLAID=? AND " +
					   "P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? " + 
					   " ORDER BY P.DPO DESC LIMIT 1";
					// Newest sale of this article to this partner in this warehouse, PK excluded;
					// parameters are sklaid, komtid and nomenid.
					CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

					Date poslDpo = !c_cena.isEmpty () ? c_cena.getDateAtCol ("DPO") : null;	
					txtPoslDpo.setText (poslDpo != null ? Util.formatDate (poslDpo) : "");					
					
					// Falcon shows the net price after discount, the others the nominal price.
					if(Dodatak.falcon()){
						txtPoslCena.setText (String.valueOf (!c_cena.isEmpty () ? c_cena.getDoubleAtCol ("CIJENA_RABAT") : 0.0));
					}else{
						txtPoslCena.setText (String.valueOf (!c_cena.isEmpty () ? c_cena.getDoubleAtCol ("MALCEN") : 0.0));
					}
					
					txtPoslRabat.setText (String.valueOf (!c_cena.isEmpty () ? 
							c_cena.getDoubleAtCol (opcAkcRabat ? "REDRABAT" : "RABVEL") : 0.0));
					
					// RABAT_ZA_KOMITENTA lists types between dots in its description, such as
					// .RZ.IZ., and then prefills the last discount given to this partner for this
					// article.
					if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0 && Opcija.opis(Opcija.RABAT_ZA_KOMITENTA).toUpperCase().contains("." + vrprom.toUpperCase() + ".")) {
						
						double predhodni_rabvel = !c_cena.isEmpty () ? c_cena.getDoubleAtCol (opcAkcRabat ? "REDRABAT" : "RABVEL") : 0.0;
						// ako nema prodaje u tekucoj bazi, trazi se u staroj bazi
						if (new File("./JSet.properties").exists() && c_cena.isEmpty()) {
							// With no sale in the current database, the database named by
							// baza_stara in JSet.properties is searched with the same parameters;
							// errors are printed and ignored.
							try {
								PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
								if (bundle.containsKey("baza_stara")) {
									String baza_stara = bundle.getString("baza_stara");
									sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM " + baza_stara + "." + TABELAS + " AS PS " + 
											" LEFT OUTER JOIN " + baza_stara + "." + TABELA + " AS P ON PS." + KOLONA_ID + "=P.ID" +
											" WHERE P.SKLAID=? " + "\t" + "AND " +
											"P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "+
											" ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
									c_cena = DataCollector.vratiKursorZa(sql_cena, params);
									predhodni_rabvel = !c_cena.isEmpty () ? c_cena.getDoubleAtCol (opcAkcRabat ? "REDRABAT" : "RABVEL") : 0.0;
								}
							} catch (Exception e) {
								System.err.println(e.getMessage());
							}
						}
						txtRabvel.setText ("" + predhodni_rabvel);
						// The action discount is filled only for partners without APR.
						if (!komtAkcijuPreskoci) {
							txtAkcRabat.setText (String.valueOf (!c_cena.isEmpty () ? c_cena.getDoubleAtCol ("AKC_RABAT") : 0));
						}
						// An article never sold to this partner needs confirmation, unless fast
						// entry is on or the option value is 1; refusing returns to the line
						// number.
						if (c_cena.isEmpty () && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA)!=1 ) {
							 boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?"); 
							if (!potvrda) {
								SwingUtil.setFocusTo(txtRbr);
								return false;
							} 		
						}
					}
				}
				
				// Series stock is checked when a series is entered (for italystill also when the
				// series changed): posted stock minus quantities reserved on RZ documents.
				if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
						&& (Dodatak.italystill() && (	serija != stara_serija) || serija.length () != 0)) {
					// The first parameters fill the reservation subquery and the same set again
					// fills the outer query; without expiry tracking (butik) the expiry value is
					// left out of both, as in the SQL.
					ArrayList<Object> paramsZalihe = new ArrayList<Object>();
					paramsZalihe.add(sklaid);
					if (Opcije.viseGodina)
						paramsZalihe.add(godina);
					paramsZalihe.add(nomenid);
					paramsZalihe.add(serija);
					if (!Opcija.ukljuceno(Opcija.BUTIK))
						paramsZalihe.add(rok_trajanja == null ? Util.strToDate ("01.01.0001"): rok_trajanja);
					paramsZalihe.add(sklaid);
					if (Opcije.viseGodina)
						paramsZalihe.add(godina);
					paramsZalihe.add(nomenid);
					paramsZalihe.add(serija);
					if (!Opcija.ukljuceno(Opcija.BUTIK))
						paramsZalihe.add(rok_trajanja == null ? Util.strToDate ("01.01.0001"): rok_trajanja);
					// zaliha serije umanjena za rezervacije
					String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +
							" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +  
							" COALESCE((SELECT SUM(PS2.KOL) " + 
							" FROM predrac AS P2 " + 
							" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " + 
							" WHERE P2.SKLAID = ? " + 
							(Opcije.viseGodina? " AND P2.GODINA = ?" : "") + 
							" AND PS2.NOMENID = ? " + 
							" AND P2.VRPROM = 'RZ' " + 
							" AND PS2.SERIJA = ? " + 
							(!Opcija.ukljuceno(Opcija.BUTIK) ? " AND PS2.ROK_TRAJANJA = ? " : "") +
							(Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA " : " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ") + 
								" FROM promet AS P  " + 
								" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " + 
								" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   " +
								" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  " + 
								" WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  " + 
								(Opcije.viseGodina ? " AND P.GODINA=? " : "") + 
								" AND  PS.NOMENID = ? " +
								" AND  PS.SERIJA = ? " +
								(!Opcija.ukljuceno(Opcija.BUTIK) ?" AND PS.ROK_TRAJANJA = ? " : "") +
								 (!Opcija.ukljuceno(Opcija.BUTIK) ?" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ": " GROUP BY PS.SERIJA,PS.NOMENID ") +
							") AS T" + (!vrprom.equalsIgnoreCase("PK") ?" HAVING LAGER<>0" : "");
					// Stock is receipts minus issues weighted by V.KOEF; the result is empty when
					// stock is 0, except for PK.
					CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
					
					zalihe = NumberUtil.round (!pom_zalihe.isEmpty () 
							? pom_zalihe.getDoubleAtCol ("LAGER") : 0, 3);
					txtZalihe.setText ("" + zalihe);
					// stara_serija records the checked series so that italystill can detect a
					// change.
					stara_serija = serija;
					
					dodajUslov ("SERIJA", serija);
					if (!Opcija.ukljuceno(Opcija.BUTIK))
						dodajUslov ("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate ("01.01.0001"): rok_trajanja);
					dodajUslov ("NOMENID", nomenid);
					// The series, with its expiry unless butik, must exist among posted lines of
					// this article.
					CursorTableModel rs_provjera = findCol ("promets", "PROMETID");
					if (rs_provjera.isEmpty ()) {
						SwingUtil.prikaziNeispravanUnos (this, "Molimo vas da uneste ispravnu seriju artikla");
						SwingUtil.setFocusTo (txtSerija,true);
						BrowseListener.odreagujZa (txtSerija);
						return false;
					} 
				}
	
				
				// Agreed prices (UGOVORENA_CIJENA 0) for RZ and IZ take price and discounts from
				// komt_rabat, the most specific rule first.
				if (	(vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("IZ"))
				     && Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA) 
				     && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==0
				     && komtid!=0 && nomenid!=0 && (!Dodatak.hermes() || !riflet)) {
					// The partner ID fills the five partner joins in order; warehouse, optional
					// year and article follow.
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(komtid);
					params.add(komtid);
					params.add(komtid);
					params.add(komtid);
					params.add(komtid);
					params.add(sklaid);
					if (Opcije.viseGodina)
						params.add(godina);
					params.add(nomenid);

					// cijena i rabati komitenta: po artiklu, pa po brendu/grupi/podgrupi/opisu
					String sql_uslovi = "SELECT  " + 
					 "IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN, "+
					 "COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,"+
					 "COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,"+
					 "COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "+
					 "COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,"+
					 "COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,"                   +
					 "COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT " + 
					 
					 " FROM cenovnik C " + 
					 
					 " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID " + 
					 " LEFT OUTER JOIN komt_rabat KA ON "+
					 " KA.SKLAID=C.SKLAID AND KA.KOMTID=?  AND  N.ID=KA.NOMENID"+
					 " LEFT OUTER JOIN komt_rabat KB ON " + 
					 " KB.SKLAID=C.SKLAID AND KB.KOMTID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat KBG ON " + 
					 " KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat KBGP ON " + 
					 " KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat KBGPO ON " + 
					 " KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKA ON "+
					 " AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID"+
					 " LEFT OUTER JOIN komt_rabat AKB ON "+
					 " AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKBG ON "+
					 " AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKBGP ON "+
					 " AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"+
					 " LEFT OUTER JOIN komt_rabat AKBGPO ON "+
					 " AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"+
					 
					 " WHERE C.SKLAID=? "+ (Opcije.viseGodina?  " and C.GODINA=? " : "") +
					 " and N.ID=?";
					
					// Price is the partner's article price when not zero, else the catalogue
					// price. Regular and action discounts each take the first match of article,
					// brand+group+subgroup+description, brand+group+subgroup, brand+group and
					// brand; action rules are the rows with KOMTID 0.
					CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);				
					
					if (!c_uslovi.isEmpty()) {
						malcen = c_uslovi.getDoubleAtCol ("MALCEN");
					}
					txtMalcen.setText (!c_uslovi.isEmpty () ? "" + c_uslovi.getDoubleAtCol ("MALCEN") : "0.0");
					txtRabvel.setText (!c_uslovi.isEmpty () ? "" + c_uslovi.getDoubleAtCol ("REDRABAT") : "0.0");
					
					if (!komtAkcijuPreskoci) {
						txtAkcRabat.setText (!c_uslovi.isEmpty () ? "" + c_uslovi.getDoubleAtCol ("AKC_RABAT") : "0.0");
					}		
				}
	
				
				// With duplicate warnings on, an article already in the document asks to continue;
				// either answer ends this step.
				if (Opcije.duplinomen) {
					for (int i = 0; i < pom_kartica.getRowCount (); i++) {
						if (sifran == pom_kartica.getIntAtCol (i, "ARTIKAL")) {
							boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + pom_kartica.getIntAtCol (i, "RBR") + "!");
							if (!potvrda) {
								SwingUtil.setFocusTo (txtBar, true);
								return false;
							} else
								return true;
						}
					}
				}
				
				if (Procedure.ovlascenje == 4 || (Dodatak.falcon() )) {
					txtNabavnaCijena.setText (""+nabcena);
				}	
				
				// Fast entry skips the price field, so a catalogue price is required.
				if ( checkBrziUnos.isSelected ()&& malcen == 0 ) {
       				SwingUtil.prikaziNeispravanUnos (this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
        			SwingUtil.setFocusTo(txtBar,true);
					return false;
				}
				
				
				return true;
			}
			
	
			// Quantity 0 is allowed only for FR.
			if (kol == 0 && !vrprom.equalsIgnoreCase("FR")) {
				SwingUtil.prikaziNeispravanUnos (this, "Unesite količinu.");
				SwingUtil.setFocusTo (tblSpisak, true);
				SwingUtil.setFocusTo (txtKol, true);
				return false;
			}
			
	
			
			// After leaving the quantity: a TENDER contract fixes the price, and a piramida
			// foreign partner takes its foreign price and discount from komt_cena.
			if (getFocusTraversalPolicy ().getComponentAfter(this, txtKol) == aControl) {
				
				if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
					dodajUslov ("KOMTID", komtid);
					dodajUslov ("BR_UGOVORA", brojUgovora);
					dodajUslov ("NOMENID", nomenid);  
					CursorTableModel rs = readTab ("komt_ugovor");              
					// An article missing from the partner's contract is refused.
					if (rs.isEmpty ()) {
						SwingUtil.prikaziNeispravanUnos (this, "Artikal se ne nalazi u ugovoru!");
						SwingUtil.setFocusTo(txtBar,true);
						return false;
					} 
					
					malcen = !rs.isEmpty () ? rs.getDoubleAtCol ("CENA") : 0;
					txtMalcen.setText ("" + malcen);
					prodcena = malcen;
					txtProdcena.setText ("" + prodcena);
				}
				
				if (Dodatak.piramida () && entitet.equalsIgnoreCase ("INO") && valutaNaziv.length() > 0) {
					dodajUslov ("KOMTID", komtid);
					dodajUslov ("NOMENID", nomenid);
					CursorTableModel rs = readTab ("komt_cena");
					valutaProdcena = !rs.isEmpty () ? (rs.getDoubleAtCol ("CIJENA_DEVIZA")) : 0;
					redRabat = !rs.isEmpty () ? (rs.getDoubleAtCol ("RABAT")) : 0;
					txtMalcen.setText ("" + valutaProdcena);
					txtRabvel.setText ("" + redRabat);					
				}				
			}
	
			// italystill does not allow more than the stock shown.
			if (Dodatak.italystill() && zalihe < kol) { 
				SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama.");
				SwingUtil.setFocusTo (tblSpisak, true);
				SwingUtil.setFocusTo (txtKol, true);
				return false;
			}
			
			// Entering the price: agreed conditions and stock warnings.
			if (aControl == txtMalcen) {
				
				if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
					// The list holds in order: rounding flag, discount, price, action discount,
					// quantity limit and quantity already sold; non-zero values overwrite the
					// fields.
					ArrayList<Double> lista = Procedure.uslovKupca(sklaid, komtid, nomenid, dpo);
					
					zaokruzivanje = lista.get(0);
					
					double ugovorenRabat = lista.get(1);
					if (ugovorenRabat!=0) {
						txtRabvel.setText(""+ugovorenRabat);
					}
	
					double ugovorenCijena = lista.get(2);
					if (ugovorenCijena!=0) {
						txtMalcen.setText(""+ugovorenCijena);
					}

					double ugovorenaAkcija = lista.get(3);
					if (ugovorenaAkcija!=0) {
						txtAkcRabat.setText(""+ugovorenaAkcija);
					}
					double ogranicenaKolicina = lista.get(4);
					double prodataKolicina = lista.get(5);
					cijenaUslovi = 0;
					// The limit applies only while some quantity remains: with limit 100, 90 sold
					// and 15 entered, 105 exceeds 100 and the message reports 10 left.
					if( ogranicenaKolicina-prodataKolicina > 0 && ogranicenaKolicina<prodataKolicina+kol) {
						SwingUtil.prikaziNeispravanUnos (this, "Količina nije dozvoljena po definisanim uslovima!\nPreostalo je: " + (ogranicenaKolicina-prodataKolicina));
	
						SwingUtil.setFocusTo (txtKol, true);
						return false;					
					}
					SystemOut.println("kol a... "+kol);
					boolean imaRabata = ugovorenRabat + ugovorenaAkcija > 0 ? true : false; 
					// Catalogue price from citanjeTab2, rounded to two decimals with a fiscal
					// register.
					double cijena_prodajna = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
	
					// When the option description starts with 1 and a discount applies, the
					// minimum price is the catalogue price less both discounts.
					if (Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1") && imaRabata && kol>0) {
						cijenaUslovi = Procedure.cenaManjeRabati(cijena_prodajna, kol, ugovorenRabat, ugovorenaAkcija, opcKasaFiskal ? 2 : 3);	
					}
					
					SystemOut.println("cijena_prodajna ... "+ cijena_prodajna);
					SystemOut.println("kol ... "+kol);
					SystemOut.println("ugovorenRabat ... "+ugovorenRabat);
					SystemOut.println("ugovorenaAkcija ... "+ugovorenaAkcija);
					SystemOut.println("opcKasaFiskal ... "+opcKasaFiskal);
					SystemOut.println("cijenaUslovi ... "+cijenaUslovi);
					
					// A minimum above the catalogue price is refused.
					if (NumberUtil.round(cijenaUslovi, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2)) {
						SwingUtil.prikaziNeispravanUnos (this, Nazivi.Cijena (false) + " je veća od prodajne!");
						SwingUtil.setFocusTo (txtKol, true);
						return false;					
					}
					
					// Rounds to the nearest 0.05: 12.37 doubles to 24.74, rounds to 24.7 and
					// halves to 12.35.
					if (zaokruzivanje==1) {
						
							cijenaUslovi =  NumberUtil.round (cijenaUslovi*2,1)/2; 
					}
					
					
				}
				
				// Stock warnings use zalihe minus reserved stock and skip articles marked - and
				// PROIZVOD U. They only ask and move focus; entry goes on.
				if (Dodatak.trend ()  &&  vrprom.equalsIgnoreCase("RZ") && !oznakaArtikla.equals ("-") 
							&& ((zalihe - lager_kolrez) < (kol) && !nomenProizvod.equalsIgnoreCase ("U"))) {
						boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes (this, 
							"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
						if (!potvrda) {
							SwingUtil.setFocusTo (tblSpisak, true);
							SwingUtil.setFocusTo (txtKol, true);
						} 
				} 
				if ((Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) && vrprom.equalsIgnoreCase("RO") && !oznakaArtikla.equals ("-")
						   && ((zalihe - lager_kolrez) < (kol) && !nomenProizvod.equalsIgnoreCase ("U"))) {					   
							 boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
								"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
							if (!potvrda) {
							    SwingUtil.setFocusTo (txtKol, true);
							} 
				}
				 
				if (vrprom.equalsIgnoreCase("RZ") && !oznakaArtikla.equals ("-")
							   && ((zalihe - lager_kolrez) < (kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase ("U"))) {
								 boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
									"Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);
								if (!potvrda) {
								    SwingUtil.setFocusTo (txtKol, true);
								} 
				}
				
				if (checkBrziUnos.isSelected ()) {
					SwingUtil.setFocusTo(txtAkcRabat,true);
				}

				return true;
			}
				
			// A price is required from here on, except with trend.
			if (malcen == 0 && aControl != null && !Dodatak.trend()) {
				SwingUtil.prikaziNeispravanUnos (this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
				SwingUtil.setFocusTo (Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
				return false; 
			}
			
			
		// Entering the action discount, or the discount percentage with trend: the gross amount is
		// computed and shown, converting from currency when a rate is set.
		if (aControl == (Dodatak.trend () ? txtRabvel : txtAkcRabat)) {
			if (Procedure.ovlascenje == 3 && (vrprom.equalsIgnoreCase ("RZ") || vrprom.equalsIgnoreCase ("RO")) 
					&& !oznakaArtikla.equals ("-") && (zalihe - lager_kolrez < kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase ("U")) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena (this, 
						"Artikla " + sifran  + "-" + nomenNaziv + " ima na zalihama " + zalihe + " ,rezervisano je " + lager_kolrez);	
				if (!potvrda) {
					SwingUtil.setFocusTo (txtKol, true);
				}
			} 
			
			// preracun iz devizne u domacu cijenu po kursu
			if (odnos != 0 && !Dodatak.piramida ()) {
				// Example: price 10 at rate 2 for 3 pieces gives 30 in currency, 60 domestic and a
				// domestic unit price of 20.
				valutaProdcena = malcen;
				valutaProdiznos = NumberUtil.round (valutaProdcena * kol, Dodatak.piramida() ? 4 : 2);
				prodiznos = NumberUtil.round (odnos * valutaProdiznos, 2);
				malcen = NumberUtil.round (prodiznos /kol, opcKasaFiskal ? 2 : (Dodatak.pass() ? 6 : 
											(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));  
				txtMalcen.setText (String.valueOf (malcen));
			} else {
				// Without a rate the currency values are cleared, except for piramida, which sets
				// them in upis.
				if (!Dodatak.piramida ()) {
					valutaProdcena = 0;
					valutaProdiznos = 0;
				}
				prodiznos = NumberUtil.round (malcen * kol, 2);
			}		

			txtProdcena.setText (String.valueOf (malcen));
			txtProdiznos.setText (String.valueOf (prodiznos));
			
			if (checkBrziUnos.isSelected ()) {
				SwingUtil.setFocusTo(txtRabvel,true);
			}
			// Trigma shows the credit left after this line including VAT.
			if (opcija_trigma){
				updateKomtLimit (limitKupca, NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText ().trim (),0.0), NumberUtil.round(NumberUtil.strToDoubleDef(txtProdiznos.getText ().trim (), 0.0) * (1 + pdv/100),2), komtid);
			}
			return true;
		}

		// A gross amount is required from here on, except with trend.
		if (prodiznos == 0 && aControl != null && !Dodatak.trend()) {
			SwingUtil.prikaziNeispravanUnos (this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
			SwingUtil.setFocusTo (Procedure.ovlascenje == 3 ? txtKol : txtMalcen, true);
			return false;
		}

		// Entering the discount percentage; fast entry saves here through savePressed with the
		// first button.
		if (aControl == txtRabvel) {
		    
			if (checkBrziUnos.isSelected() ) {
				savePressed(super.pnlButtons.getComponent (0));
			}
			return true;
		}
		
		// With action discounts and no typed amount, the amount is derived from both percentages.
		if (opcAkcRabat && iznosrab == 0 ) {
			// redovni rabat, pa akcijski rabat na umanjeni iznos
			double iznosRedRabat = NumberUtil.round ( ((velcen != 0 ? velcen : malcen) * kol) * redRabat / 100, 2);
			double iznosAkcRabat = NumberUtil.round ( (((velcen != 0 ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
			// Gross 200 with 10 percent regular and 5 percent action gives 20, then 5 percent of
			// 180, 9, together 29.
			stari_iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
			iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
			txtIznosrab.setText ("" + iznosrab);
		}
		
		// Main recompute. It runs when no percentage is set or the amount field is already
		// focusable; otherwise the amount field is made focusable and focused so the amount can be
		// checked.
		if ((rabvel == 0.0) && redRabat==0.0 || txtIznosrab.isFocusable ()) {
			if (aControl == txtIznosrab) {
				
				iznosrab = NumberUtil.round (
						((velcen!=0?velcen : malcen)*kol) * rabvel/100, 2);
				txtIznosrab.setText ("" + stari_iznosrab);
				// The amount shown is the percentage of price times quantity: 10 percent of 4 × 50
				// gives 20.
				iznosrab = NumberUtil.round (malcen * kol * rabvel/100, 2);			
				stari_iznosrab = iznosrab;
				
				if (opcAkcRabat) {
					double iznosRedRabat = NumberUtil.round ( ((velcen != 0 ? velcen : malcen) * kol) * redRabat / 100, 2);
					double iznosAkcRabat = NumberUtil.round ( (((velcen != 0 ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
					stari_iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
					iznosrab = NumberUtil.round (iznosRedRabat + iznosAkcRabat, 2);
					txtIznosrab.setText ("" + iznosrab);
				}
				
				txtIznosrab.setText ("" + iznosrab);
				
				txtIznosrab.selectAll ();				
				// Resets the alternation, so the next stop at txtRadiFokusa goes to the save
				// button first.
				bio = false;
				return true;
			}
				
			// Entering the net price shows gross less discount per piece: (200 − 20) / 4 = 45.
			if (aControl == txtProdcena) {
				double prodiznossT = NumberUtil.round (velcen != 0 ? velcen * kol : malcen * kol, 2);
				
				if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
					SystemOut.println("brojUgovora --------------> " + brojUgovora);
					SystemOut.println("malcen --------------> " + malcen);
					// TENDER contracts show six decimals, two with a fiscal register, or the
					// nominal price when there is no discount.
					txtProdcena.setText (iznosrab != 0 ? String.valueOf (NumberUtil.round(((prodiznossT - iznosrab) /kol), opcKasaFiskal ? 2 : 6)) : String.valueOf (malcen));
				} else {
					txtProdcena.setText (String.valueOf 
						(NumberUtil.round (((prodiznossT - iznosrab)/kol), opcKasaFiskal ? 2 : 3)) );   
				}
				
				txtProdcena.selectAll ();
				bio = false;
				return true;
			}
					
			// When the net price is typed the discount becomes gross minus price times quantity: 4
			// pieces at 45 against 200 gross give 20.
			if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
				double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText ().trim (),0.0);
				double prodiznossT = NumberUtil.round (velcen != 0 ? velcen * kol : malcen * kol, 2);
				double prodiznosPom =NumberUtil.round (prodcenaPom*kol,2);			
				iznosrab = NumberUtil.round (prodiznossT-prodiznosPom,2);
				txtIznosrab.setText (String.valueOf (iznosrab));
			}
			
			
			// An unchanged amount is recomputed from the percentage.
			if (iznosrab == stari_iznosrab && !opcAkcRabat) {
				stari_iznosrab = NumberUtil.round ((velcen != 0 ? velcen : malcen) * kol * rabvel/100, 2);
				txtIznosrab.setText ("" + stari_iznosrab);
			}			
		
			SystemOut.println("--------rabvel4-------" + rabvel);
			// A typed amount gives the percentage: 15 of 200 gross is 7.5 percent; a zero price
			// gives 0.
			if (iznosrab != stari_iznosrab || opcAkcRabat) {
				rabvel = (malcen != 0) ? NumberUtil.round 
				((iznosrab * 100) / ((velcen!=0? velcen : malcen)*kol), 2) : 0;
				// With action discounts the percentage field holds the regular discount and is
				// left as typed.
				if (!opcAkcRabat)
					txtRabvel.setText (""+ rabvel);
			}		
						
			if (Procedure.pdv_preduzeca && "M".equals (txtSifrasVrsta.getText ())) {
				if (!"M".equals (txtSifrasVrsta.getText ()) 
						&& velcen == 0) {
							izpdv = NumberUtil.round (prodiznos * pdv / 100, 4);
				} else {
					if (Opcije.rabat_cena) {
						izpdv = NumberUtil.round (malcen * kol * pdv / (100 + pdv), 2);
					} else {
						izpdv = NumberUtil.round (prodiznos * pdv / (100 + pdv), 2);	
					}	
				}
			}
			
			// M warehouses include VAT in prices: without a cost price the unit cost is the gross
			// less VAT per piece, and the margin is gross minus cost minus VAT.
			if ("M".equals (txtSifrasVrsta.getText ())) {
				if (nabcena == 0) {
					// Cost decimals: five with the five-decimal option in a PROSCENA warehouse,
					// six for pass, else the rounding option or three.
					nabcena = NumberUtil.round ((NumberUtil.round (malcen * kol, 2) - izpdv) / kol, 
							opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : (Dodatak.pass() ? 6 : 
							(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
				}
				
				nabiznos = NumberUtil.round (nabcena * kol, 2); 
				iznmarze = NumberUtil.round (malcen * kol, 2) - nabiznos - izpdv;
				// For M warehouses the margin percent is taken on the gross amount.
				procmarze = NumberUtil.round (malcen * kol, 2) != 0 
						? (iznmarze * 100) / NumberUtil.round (malcen * kol, 2) : 0; 
				// Remaining margin and its percentages are after the discount; the margin
				// remainder percent is taken on cost, the discount remainder percent on gross.
				txtMarzaOstatak.setText ("" + NumberUtil.round(iznmarze - iznosrab, 2) );
				txtMarzaOstatakProc.setText("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) * 100) / nabiznos : 0), 3));
				txtRabatOstatakProc.setText("" + NumberUtil.round(((iznmarze - iznosrab) * 100) / NumberUtil.round (malcen * kol, 2), 3));					
				SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
			} else {
				// Other warehouses: a missing cost defaults to the price itself, so the margin
				// starts at zero.
				if (nabcena == 0) {
					nabcena = NumberUtil.round ((NumberUtil.round (malcen * kol, 2)) / kol, 
							opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : (Dodatak.pass() ? 6 : 
							(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
				}
				nabiznos = NumberUtil.round (nabcena * kol, 2); 
				iznmarze = NumberUtil.round (malcen * kol, 2) - nabiznos;
				// Here the margin percent is taken on the cost amount.
				procmarze = NumberUtil.round (malcen * kol, 2) != 0 
					? (iznmarze * 100) / nabiznos : 0;
				txtMarzaOstatak.setText ("" + NumberUtil.round(iznmarze - iznosrab, 2) );
				txtMarzaOstatakProc.setText ("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) * 100) / nabiznos : 0), 3));
				txtRabatOstatakProc.setText ("" + NumberUtil.round((malcen != 0 ? ((iznmarze - iznosrab) *100) / NumberUtil.round(malcen * kol, 2) : 0), 3));
				
				SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
				SystemOut.println("MALPROM-update100-M: rabat ... " + iznosrab);
				SystemOut.println("MALPROM-update2-M: procmarze ... " + procmarze);
				SystemOut.println("MALPROM-update2-M: iznmarze ... " + iznmarze);
				SystemOut.println("MALPROM-update2-M: prodiznos ... " + NumberUtil.round (malcen * kol, 2));
				
			}  
			// Net amount: 200 gross less 20 discount gives 180, and over 4 pieces a net price of
			// 45.
			prodiznos = NumberUtil.round ((malcen * kol) - iznosrab, 2);
			if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
				prodcena = iznosrab != 0 ? NumberUtil.round (prodiznos/kol, 6) : malcen;
			} else {
				// pass without a discount keeps the nominal price; otherwise net amount over
				// quantity, to two decimals with a fiscal register.
				prodcena = (Dodatak.pass () && iznosrab == 0) ? malcen : NumberUtil.round (prodiznos/kol, 
					opcKasaFiskal ? 2 : (Dodatak.pass() ? 6 :
					(opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)));
			}
			
			txtProdiznos.setText (String.valueOf (prodiznos));
			txtProdcena.setText (String.valueOf (prodcena));

			// Agreed conditions: the net price is rounded, to 0.05 when flagged, and the discount
			// is derived back so that price times quantity matches the amount.
			if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
				double prodiznosMalcen = NumberUtil.round (velcen != 0 ? velcen * kol : malcen * kol, 2);
				double iznosRedRabat = NumberUtil.round (redRabat * prodiznos / 100, 2);
				SystemOut.println("prodcena prije "+prodcena);
				SystemOut.println("prodcena*2 "+(prodcena*2));
				SystemOut.println("prodcena zaokruzena na 1 "+NumberUtil.round (prodcena * 2, 1));
				SystemOut.println("prodcena /2 "+( NumberUtil.round (prodcena * 2, 1)/2));
				if (zaokruzivanje==1) {
				
					prodcena = NumberUtil.round (prodcena * 2, 1)/2;
				}
				
				double prodiznosCena = NumberUtil.round (prodcena * kol, 2);
				// Gross 200 and a rounded price of 44.95 for 4 pieces give 179.80, so the discount
				// becomes 20.20.
				iznosrab = NumberUtil.round (prodiznosMalcen - prodiznosCena, 2);
				prodiznos = NumberUtil.round ((malcen * kol) - iznosrab, 2);
				prodcena = NumberUtil.round (prodiznos / kol, opcKasaFiskal ? 2 : 3);			
		
				txtProdiznos.setText (String.valueOf (prodiznos));
				txtProdcena.setText (String.valueOf (prodcena));
				// Percentage to three decimals from the derived amount.
				rabvel = (malcen != 0) ? NumberUtil.round
				((iznosrab * 100 / ((velcen != 0 ? velcen : malcen)*kol)), 3) : 0;
				txtIznosrab.setText (String.valueOf (iznosrab));	
		
				SystemOut.println("malcen "+malcen);
				SystemOut.println("prodiznosMalcen "+prodiznosMalcen);
				SystemOut.println("prodcena "+prodcena);
				SystemOut.println("prodiznos "+prodiznos);
				SystemOut.println("prodiznosCena "+prodiznosCena);
				SystemOut.println("iznosrab "+iznosrab);
				
				SystemOut.println("rabvel "+rabvel);
				// Without an action discount, a changed amount becomes the regular discount
				// percentage.
				if (akcRabat == 0 && iznosRedRabat != iznosrab) {
					redRabat = rabvel;
					iznosRedRabat = iznosrab;
				}
			}
			
			// With company VAT, other warehouses add VAT on top (180 at 20 percent gives 36) and M
			// warehouses take it out of the amount (120 at 20 percent gives 20), from the gross
			// when rabat_cena is set.
			if (Procedure.pdv_preduzeca) {
				if (!"M".equals (txtSifrasVrsta.getText ()) && velcen == 0) {
					izpdv = NumberUtil.round (prodiznos * pdv /100, 4);
					SystemOut.println("MALPROM-update2-V: izpdv ... " +izpdv );
					SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla );
				} else {
					if (Opcije.rabat_cena) {
						izpdv = NumberUtil.round (malcen * kol * pdv / (100 + pdv), 2);
					} else {
						izpdv = NumberUtil.round (prodiznos * pdv /(100 + pdv), 2);
					}
					SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv );	
				}
			} else {
				izpdv = 0;
				// Without company VAT the line has no VAT.
				pdv = 0;
			}		
			
			// The no-VAT flag clears VAT and rate for the line.
			if (!pdvDN) {
				izpdv = 0;
				pdv = 0;
			}			
			
			// Red when the margin after discount is negative.
			txtMarzaOstatak.setBackground (NumberUtil.round(iznmarze - iznosrab, 2) < 0 ? Color.red : pozadina);
		
			// The zero-width stop sends focus to the save button first and to the amount field the
			// next time.
			if (aControl == txtRadiFokusa) {

				if (bio) { 
					SwingUtil.setFocusTo (txtIznosrab, true);
					bio = false;
				} else {
					SwingUtil.setFocusTo ((Component)super.pnlButtons.getComponent (0), true);
					bio = true;
				}
			}	
			return true;
		}
			// Makes the amount field reachable and moves there.
			txtIznosrab.setFocusable (true);
			SwingUtil.setFocusTo (txtIznosrab, true);
			return true;				
	}

    /**
     * Deletes the current line after reading it and checking rights, the closed state, deliveries
     * and the trend date rule; the user must confirm.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();

        if (!stavkaPronadjena) {
            return;
        }

        // kor_ovlascenje1 2 may delete only lines they entered, and 11 may not delete at all.
        if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        } else if (Procedure.kor_ovlascenje1 == 11) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }

        if (Dodatak.piramida() && checkZatvoren.isSelected()) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument je zatvoren!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        // Piramida PP lines with an issued quantity or a Z mark cannot be deleted.
        if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP")) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, "RBR") == rbr) {
                    if (pom_kartica.getDoubleAtCol(i, "ISP_KOL") != 0 || pom_kartica.getStringAtCol(i, "Z").equalsIgnoreCase("Z")) {
                        SwingUtil.prikaziNeispravanUnos(this, "Imate magacinsku isporuku za izabrani red!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }
                }
            }
        }
        // Restricted trend users may not delete from RZ documents dated before the server date.
        if (Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")) {
            if (Procedure.kor_ovl_apl == 9 && dpo.compareTo(datumServera) < 0) {
                SwingUtil.prikaziNeispravanUnos(this, "6. Nemate privilegije za ovu akciju!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Opens the document report; users with ovlascenje 9 get it only for AV and PO. city then
     * marks the document for exchange and trend marks it as posted.
     */
    @Override
    public void printPressed(Component aControl) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(sifras);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);

        IzvjestajRacuni form;
        if (Procedure.ovlascenje != 9) {
            form = new IzvjestajRacuni(application, " predrac ", sifras, godina, vrprom, dok, prs, poslovna);
            application.showFrame(form);
        } else if (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("PO")) {
            form = new IzvjestajRacuni(application, " predrac ", sifras, godina, vrprom, dok, prs, poslovna);
            application.showFrame(form);
        }

        if (Dodatak.city()) {
            saEkrana();
            params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
        if (Dodatak.trend()) {
            saEkrana();
            params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT KNJIZENO FROM predrac WHERE SKLAID = ? "
            		+ ((Opcije.viseGodina) ? "AND GODINA=? " : "")
            		+ " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE predrac SET KNJIZENO = 'D' WHERE SKLAID = ? "
                		+ ((Opcije.viseGodina) ? "AND GODINA=? " : "")
                		+ " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
        posleUspeleAkcije();
    }

    /**
     * Loads the header for the key on screen and returns whether it exists. Lines and totals are
     * loaded first. A posted document (KNJIZENO) can be reopened only after confirmation, and with
     * ZABRANJENE_IZMENE only by the user named in the option value.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        onShow();

        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina)
        {
        	dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = readTab("predrac");
        slogPronadjen = (!rs.isEmpty());
        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;

        if (knjizeno_dok && !Dodatak.trend()) {
            boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
            int korisnik_za_izmjenu = (Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)) ? (int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

            if (opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            } else {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtDok, true);
                    return false;
                }
            }
        }

        valuta = (slogPronadjen) ? rs.getDateAtCol("VALUTA") : null;
        if (Dodatak.trend()) {
            brojDanaValute = (slogPronadjen) ? rs.getIntAtCol("BROJ_DANA") : 0;
        }
        // Stored values start equal to the loaded ones, so later changes can be detected.
        stara_valuta = (slogPronadjen) ? rs.getDateAtCol("VALUTA") : null;
        dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
        stari_dpo = (slogPronadjen) ? rs.getDateAtCol("DPO") : null;
        racun = (slogPronadjen) ? rs.getStringAtCol("RACUN") : "";
        if (vrprom.equalsIgnoreCase("SA")) {
            avans = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";
            stari_avans = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";
        }
        stari_racun = (slogPronadjen) ? rs.getStringAtCol("RACUN") : "";
        komtid = (slogPronadjen) ? rs.getIntAtCol("KOMTID") : 0;
        predracid = (slogPronadjen) ? rs.getIntAtCol("ID") : 0;
        poslovnaid = (slogPronadjen) ? rs.getIntAtCol("POSLOVNAID") : 0;
        pdvDN = (slogPronadjen) ? rs.getBoolEunAtCol("RACUN") : false;
        vozilo = (slogPronadjen) ? rs.getIntAtCol("VOZILO") : 0;
        if (Dodatak.trigema()) {
            tipRezervacije = (slogPronadjen) ? rs.getIntAtCol("TIP_REZERVACIJE") : 0;
            stariTipRezervacije = (slogPronadjen) ? rs.getIntAtCol("TIP_REZERVACIJE") : 0;
        }
        pdv_dod = (slogPronadjen) ? rs.getStringAtCol("PDV_DOD") : "";
        stari_pdv_dod = (slogPronadjen) ? rs.getStringAtCol("PDV_DOD") : "";
        valutaNaziv = (slogPronadjen) ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        odnos = (slogPronadjen) ? rs.getDoubleAtCol("ODNOS") : 0.00;

        if (Opcija.ukljuceno(Opcija.TENDER)) {
            brojUgovora = (slogPronadjen) ? rs.getStringAtCol("BROJUGOVORA") : "";
            stariBrojUgovora = (slogPronadjen) ? rs.getStringAtCol("BROJUGOVORA") : "";
        }
        if (Dodatak.piramida()) {
            checkZatvoren.setSelected(slogPronadjen ? rs.getIntAtCol("STATUS") == 1 : false);
        }
        if (Dodatak.city()) {
            kupacid = (slogPronadjen) ? rs.getIntAtCol("KUPACID") : 0;
        }

        staro_vozilo = (slogPronadjen) ? rs.getIntAtCol("VOZILO") : 0;

        if (opcija_trigma || opcija_putnik) {
            putnik = (slogPronadjen) ? rs.getIntAtCol("PUTNIK") : 0;
            stari_putnik = (slogPronadjen) ? rs.getIntAtCol("PUTNIK") : 0;
            if (!opcija_putnik) {
                putnik1 = (slogPronadjen) ? rs.getIntAtCol("PUTNIK1") : 0;
                stari_putnik1 = (slogPronadjen) ? rs.getIntAtCol("PUTNIK1") : 0;
            }
        }

        // Payment kind comes from OPIS; a found document starts from VP and the stored kind then
        // selects its button, and the panel is shown only for RZ and RO.
        if (opcija_trigma || Dodatak.trend() || Dodatak.medaljon() || Dodatak.falcon() || Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
            String opis = (slogPronadjen) ? rs.getStringAtCol("OPIS") : "";

            radioVP.setSelected(slogPronadjen ? true : !Dodatak.trend());
            radioMP_Gotovina.setSelected(slogPronadjen ? (opis.equalsIgnoreCase("MALOPRODAJA GOTOVINA") || opis.equalsIgnoreCase("MALOPRODAJA")) : Dodatak.trend());
            radioMP_Virman.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA VIRMAN") : false);
            radioMP_Cek.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA ČEK") : false);
            radioMP_Kartica.setSelected(slogPronadjen ? opis.equalsIgnoreCase("MALOPRODAJA KARTICA") : false);
            panelOpcije.setVisible(vrprom.equalsIgnoreCase("RZ") || vrprom.equalsIgnoreCase("RO"));
        }

        // Partner and branch codes are resolved from the stored IDs.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        stari_komitent = sifrak = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        stara_poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

        if (Dodatak.city()) {
            dodajUslov("ID", kupacid);
            rs = readTab("kupac");
            kupac = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        }

        if (Dodatak.dekor()) {
            // dekor reads the description stored under the negative document ID.
            dodajUslov("PROMETID", predracid * -1);
            CursorTableModel rsOpis = findCol("opis", "OPIS1");
            this.opis = (!rsOpis.isEmpty()) ? rsOpis.getStringAtCol("OPIS1") : "";
        }

        SystemOut.println("Citanje + pdvDN " + pdvDN);

        return slogPronadjen;
    }
    
	/**
	 * Stores the header and the current line. It checks the restricted trend date, the demo line
	 * limit and the falcon and piramida locks, computes piramida export values and agreed price
	 * limits, then writes PREDRAC and PREDRACS keyed by the document key and line number.
	 */
	public boolean upis() 
        {
	
        /**
        * trend ograničenja za datume za razduženje
        * provjera da li je pokušal unijeti datum da utiče na prošlo razdoblje, i sprečava ga da tako nešto ne uradi
        */
        if (Dodatak.trend())
        {
        // Restricted trend users may not store RZ lines dated before the server date.
        if (vrprom.equalsIgnoreCase("RZ") && Procedure.kor_ovl_apl == 9)
        {
            if (dpo.compareTo(datumServera) < 0)
            {
            SwingUtil.prikaziNeispravanUnos(this, "7. Nemate privilegije za ovu akciju!");
            SwingUtil.setFocusTo(txtDpo,true);
            return false;
            }
            
        }
        }
        
        /**
        * mala provjera da li je demo verzija u pitanju, limit predracuna za demo verziju
        */
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex"))
            {
            // The demo company may store up to 500 lines.
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM predracs" + (Opcije.demo ? " INNER JOIN predrac ON predracs.PREDRACID=predrac.ID INNER JOIN skla ON predrac.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = 0;
            if(!slogovi.isEmpty())
                {
                br_slogova = slogovi.getIntAtCol("SLOGOVI");
                }
            
            if (br_slogova >= 500)
                {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
                }
            }
        
        // otpremnice se kreiraju automatski nakon knjiženja, pa ručni unos nije dozvoljen
        if (Dodatak.falcon() && (vrprom.equalsIgnoreCase("OR") || vrprom.equalsIgnoreCase("IT")) && Procedure.ovlascenje != 4)
        {
        SwingUtil.prikaziNeispravanUnos(this, "Otpremnice se automatski generišu na knjiženju!");
        SwingUtil.setFocusTo(txtVrprom, true);
        return false;
        }
        
        if (Dodatak.piramida() && checkZatvoren.isSelected() == true)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument je zatvoren!");
            SwingUtil.setFocusTo(txtRbr,true);
            return false;
        }
        
        // izračunavanje rabata u formi
        double iznosRedRabat = NumberUtil.round((redRabat * prodiznos) / 100, 2), iznosAkcRabat = NumberUtil.round(((prodiznos - iznosRedRabat) * akcRabat) / 100, 2),  iznosAvRabat = 0, ukupno = NumberUtil.round(kol * malcen, 2);
        
        // Piramida export, for a foreign partner with a rate or warehouse code 6, recomputes the
        // line from the currency price: 5 at rate 2 for 10 pieces gives 50 in currency, 100
        // domestic and a unit price of 10; discounts apply regular then action, and VAT is zero.
        if (Dodatak.piramida() && ((entitet.equalsIgnoreCase("INO") && odnos != 0) || sifras == 6))
        {
            if (valutaProdcena == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Cijena za INO komitenta mora biti definisana!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            
            if (odnos == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Kurs mora biti definisana!");
                SwingUtil.setFocusTo(txtValutaNaziv, true);
                return false;
            }
            
            valutaProdiznos = NumberUtil.round(valutaProdcena * kol, 4);
            prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
            malcen = NumberUtil.round(prodiznos / kol, Dodatak.pass() ? 6 : (opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
            ukupno = NumberUtil.round(kol * malcen, 2);
            nabiznos = NumberUtil.round(malcen * kol, 2);
            
            iznosRedRabat = NumberUtil.round((redRabat * prodiznos) / 100,2);
            iznosAkcRabat = NumberUtil.round(((prodiznos - iznosRedRabat) * akcRabat) / 100,2);
            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat,2);
            
            rabvel = NumberUtil.round((iznosrab * 100) / prodiznos, 3);
            
            //za eksport PDV je 0
            izpdv = 0;
            pdv = 0;
        }

        // PP lines cannot go below the issued quantity or change once marked Z.
        if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP"))
        {
            for (int i = 0; i < pom_kartica.getRowCount(); i++)
            {
            if(pom_kartica.getIntAtCol(i, "RBR") == rbr && (pom_kartica.getDoubleAtCol(i, "ISP_KOL") > kol || pom_kartica.getStringAtCol(i,"Z").equalsIgnoreCase("Z")))
                {
                SwingUtil.prikaziNeispravanUnos(this, "Imate magacinsku isporuku za izabrani red!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
                }
            }
        }
        
        SystemOut.println("cijenaUslovi22---- " + cijenaUslovi);
        // With agreed conditions the net price may not exceed the catalogue price or fall below
        // the minimum; a higher price than agreed needs confirmation.
        if (cijenaUslovi != 0)
        {
            SystemOut.println("prodcena---- " + prodcena);
            SystemOut.println("cijenaUslovi---- " + cijenaUslovi);
            SystemOut.println("Procedure.pom_prodajna_cena---- " + Procedure.pom_prodajna_cena);
            if (NumberUtil.round(prodcena, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati viša " + Nazivi.cijena(false) + " ud prodajne!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            
            if (NumberUtil.round(prodcena, 2) < NumberUtil.round(cijenaUslovi, 2))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati niža " + Nazivi.cijena(false) + " nego što je dogovoreno uslovima za kupca!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            
            if (NumberUtil.round(prodcena, 2) > NumberUtil.round(cijenaUslovi, 2))
            {
                boolean potvrda = (SwingUtil.izmjenaPotvrdjenaNe(this, Nazivi.Cijena(false) + " je veća od cijene dogovorene uslovima za kupca i artikal. \n" +
                                                                        "Obaviće se automatsko definisanje novog uslova za kupca i ovaj artikal. \n" +
                                                                        "Želite li nastaviti upis?"));
                if(!potvrda)
                {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
            }
        }
        
        // Margin values are taken from the screen fields set by the recompute.
        procmarze    = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
        iznmarze     = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText()    .trim(), 0);
      
        int br_nal = 0;
        // For SA the invoice number names an IZ movement whose ID is stored as BR_NAL.
        if (vrprom.equalsIgnoreCase("SA"))
        {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
            {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM","IZ");
            dodajUslov("DOK",racun);
            CursorTableModel rs = findCol("promet","ID");
            if(rs.isEmpty())
            {
                br_nal = 0;
            }
            else
            {
                br_nal = rs.getIntAtCol("ID");
            }
        }
        
        boolean result = false;
        dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsid);
        
        // Missing dates are stored as 01.01.0001.
        dodajUpis("DPO",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
		dodajUpis("DPOR",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
        dodajUpis("VALUTA",(valuta==null ? Util.strToDate("01.01.0001") : valuta));
            if(Dodatak.trend())
            {
            dodajUpis("BROJ_DANA", brojDanaValute);
            }
        dodajUpis("KOMTID",komtid);
		dodajUpis("POSLOVNAID",poslovnaid);
		dodajUpis("RACUN",racun);
        dodajUpis("VALUTA_NAZIV", valutaNaziv);
        dodajUpis("ODNOS", odnos);
        
        if (Opcija.ukljuceno(Opcija.TENDER))
        {
        dodajUpis("BROJUGOVORA",brojUgovora);
        }
        
        if (vrprom.equalsIgnoreCase("SA"))
        {
            dodajUpis("BR_NAL",br_nal);
            dodajUpis("OPIS",avans);
        }
        dodajUpis("VOZILO",vozilo);
        
        if(opcija_trigma)
        {
        dodajUpis("TIP_REZERVACIJE",tipRezervacije);
        }
        
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
        {
            dodajUpis("PDV_DOD", pdv_dod);
        }
        
        if (Dodatak.city())
        {
            dodajUpis("KUPACID",kupacid);
        }
        
        if ((opcija_trigma || opcija_putnik) && !vrprom.equalsIgnoreCase("SA"))
        {
            dodajUpis("PUTNIK",putnik);
            if (!opcija_putnik) { dodajUpis("PUTNIK1",putnik1); }
        }
        
        // The payment kind goes into OPIS, except for SA, which keeps the advance text there.
        if ((opcija_trigma || Dodatak.trend() || Dodatak.medaljon()) && !vrprom.equalsIgnoreCase("SA"))
        {
            dodajUpis("OPIS",(radioMP_Kartica.isSelected() ? "MALOPRODAJA KARTICA" : (radioMP_Cek.isSelected() ? "MALOPRODAJA ČEK" : (radioMP_Virman.isSelected() ? "MALOPRODAJA VIRMAN" : (radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA" : "")))));
        }
        
        if (Dodatak.trigema())
        {
            dodajUpis("RACUN1",txtPdvDN.getText().trim());
        }
        
        // insertTab writes the header for the key set with dodajUslov; this file also uses it on
        // existing rows, for example to stamp SIFKOR before a delete.
        result = insertTab("predrac");
        if(!result)
        {
            return false;
        }
        dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina)
        {
	        dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsid);
        // The header ID is read back so the line can refer to it.
        CursorTableModel rs=findCol("predrac","ID");
        result=!rs.isEmpty();
        if (result==false)
        {
            return false;
        }
        predracid=result?rs.getIntAtCol("ID"):0;
        dodajUslov("PREDRACID",predracid);
        dodajUslov("RBR",rbr);
        
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
        {
        dodajUpis("SERIJA",serija);
            if (Opcije.serija)
            {
                dodajUpis("ROK_TRAJANJA",(rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja));
            }
        }
        
        if (opcija_trigma)
        {
            dodajUpis("SERIJA",serija);
        }
        
        // jovanovic stores the last sale date and price hints in SERIJA and STARA.
        if (Dodatak.jovanovic())
            {
            dodajUpis("SERIJA",txtPoslDpo.getText().trim());
            dodajUpis("STARA",txtPoslCena.getText().trim());
            }
        
        // bolnica stores the contract number in the series column.
        if (opcijaBolnica)
        {
            dodajUpis("SERIJA",brojUgovoraBolnica);
        }
        
        dodajUpis("NOMENID",nomenid);
        
        dodajUpis("KOL",kol);
        dodajUpis("FAKTCEN",nabcena);
        dodajUpis("IZNFAKT",nabiznos);
        dodajUpis("REDRABAT",redRabat);
        if (Dodatak.piramida()) { dodajUpis("IZNOSRED", iznosRedRabat); }
        dodajUpis("AKC_RABAT",akcRabat);
        if (Dodatak.piramida()) { dodajUpis("IZNOSAKC", iznosAkcRabat); }
        dodajUpis("RABVEL",rabvel);
        dodajUpis("IZNOSRAB",iznosrab);
        dodajUpis("RAZCEN",procmarze);//procenat razzlike po ArtiklId
        dodajUpis("IZNRAZD",iznmarze);
        dodajUpis("MALCEN",malcen);
       
        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)
        {
            dodajUpis("NOMENCEN",Procedure.pom_prodajna_cena);
        }
        
        if(Dodatak.hit_auto()){
            dodajUpis("NOMENCEN",NumberUtil.strToDoubleDef(txtCenak.getText().trim(), 0));
        }
        
        // IZNMALD is the gross amount, kol × malcen.
        dodajUpis("IZNMALD",ukupno);
        dodajUpis("NABCEN",nabcena);
        dodajUpis("IZND",nabiznos);
        dodajUpis("POREZID",porezid);
        dodajUpis("PDV",pdv);
        dodajUpis("IZPDV",izpdv);
        dodajUpis("AKCIZA",akciza);
        dodajUpis("VALUTA_PRODCENA", valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS", valutaProdiznos);
        
        if (Dodatak.jovanovic())
        {
        dodajUpis("VELCEN", zalihe);
        }
        
        if (Dodatak.falcon())
        {
            dodajUpis("IZMJENA", "D");//oznaka da je dokument izmjenjen
        }
        
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        
        result = insertTab("predracs");
        
        // Trend RZ: the sale is recorded in nomen_faktiz for the history table, and a discount
        // different from the partner's article rule can be saved as the new rule.
        if (Dodatak.trend())
        {
            if (vrprom.equalsIgnoreCase("RZ"))
            {
                dodajUslov("PROMETID",predracid);
                dodajUslov("VRPROM",vrprom);
                dodajUslov("NOMENID",nomenid);
                
                dodajUpis("SKLAID",sklaid);
                dodajUpis("KOMTID",komtid);
                dodajUpis("DOK",dok);
                dodajUpis("DPO",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
                dodajUpis("MALCEN",malcen);
                dodajUpis("RABVEL",rabvel);
                dodajUpis("IZNOSRAB",iznosrab);
                dodajUpis("KOL",kol);
                insertTab("nomen_faktiz");
            }
            
            if (vrprom.equalsIgnoreCase("RZ"))
            {
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", 0);
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", nomenid);

                CursorTableModel rsRabat = readTab("komt_rabat");
                double ugovorenRabat = (!rsRabat.isEmpty() ? rsRabat.getDoubleAtCol("PROCENAT") : 0);

                if (ugovorenRabat != rabvel)
                {
                boolean potvrda = (SwingUtil.izmjenaPotvrdjenaNe(this, "Rabat je različita od prethodnog.\nObaviće se automatska izmjena?"));
                if (potvrda)
                {
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("KOMTID", komtid);
                    dodajUslov("BREND", 0);
                    dodajUslov("GRUPAID", 0);
                    dodajUslov("PODGRUPAID", 0);
                    dodajUslov("OPISN", 0);
                    dodajUslov("NOMENID", nomenid);

                    dodajUpis("PROCENAT", rabvel);
                    insertTab("komt_rabat");
                    
                    // When the new rule is saved the method returns true here.
                    return true;
                }
                }            
            }
        }
		
		return result;
	}
    
    /**
     * Deletes the current line, first stamping it with the deleting user's code; trend RZ also
     * removes the matching history row.
     */
    public boolean brisanje() {
        
        boolean result = false;
        
        //upis korisnika za stavku prije brisanja
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);

        result = insertTab("predracs");
        
        //brise stavku
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        
        result = deleteTab("predracs");
        
        /**
         * Brisanje nomen faktiziranog, u slučaju kada je u upotrebi trend a 
         * vrsta prometa je RZ
         */
        if(Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")){
            dodajUslov("PROMETID", predracid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("NOMENID", nomenid);
            
            deleteTab("nomen_faktiz");
        }        
        
        return result;
    }
    
    /**
     * Refreshes after a change: reloads lines and totals, clears the line fields, proposes the
     * next line number through the validation chain and puts focus on the article field.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        
        cijenaUslovi = 0;
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }

    /**
     * Grid row click: the row's line number is copied to txtRbr; outside edit mode the line is
     * loaded through the article field listener and the row stays selected.
     */
    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(pom_kartica.getIntAtCol(aRow, "RBR")+ "");

            if (aEditMode) {
                SwingUtil.setFocusTo(txtBar, true);
            } else {
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
    }
    
    /**
     * Reads line rbr of the loaded document into the fields and returns whether it exists; a
     * missing line zeroes them.
     */
    public boolean citanjeStavke(){
        saEkrana();
        
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("predracs");
                
        //provjera da li je stavka pronadjena
        stavkaPronadjena = !rs.isEmpty();
        //nomenclature
        nomenid = stavkaPronadjena?rs.getIntAtCol("NOMENID"):0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
            stara_serija = serija;
            if (Opcije.serija)
                rok_trajanja = stavkaPronadjena?rs.getDateAtCol("ROK_TRAJANJA"):null;
        }
        /*
        * uzimamo serijski broj za ostale klijente ako je ukljucena opcija trigma
         */
        if(opcija_trigma)
        {
            serija = stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
        }
                
        if(opcijaBolnica)
        {
            brojUgovoraBolnica = stavkaPronadjena?rs.getStringAtCol("SERIJA"):"";
        }
        
        
        kol = stavkaPronadjena?rs.getDoubleAtCol("KOL"):0;
        iznosrab = stavkaPronadjena?rs.getDoubleAtCol("IZNOSRAB"):0;
        akcRabat = stavkaPronadjena?rs.getDoubleAtCol("AKC_RABAT"):0;
        redRabat = stavkaPronadjena?rs.getDoubleAtCol("REDRABAT"):0;
        rabvel = stavkaPronadjena?rs.getDoubleAtCol("RABVEL"):0;
        izpdv = stavkaPronadjena?rs.getDoubleAtCol("IZPDV"):0;
        pdv = stavkaPronadjena?rs.getDoubleAtCol("PDV"):0;
        malcen = stavkaPronadjena?rs.getDoubleAtCol("MALCEN"):0;
        // Net amount of the line: gross minus discount, two decimals.
        prodiznos = stavkaPronadjena?NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2):0;
        valutaProdcena     =  stavkaPronadjena?rs.getDoubleAtCol("VALUTA_PRODCENA"):0;
        valutaProdiznos    =  stavkaPronadjena?rs.getDoubleAtCol("VALUTA_PRODIZNOS"):0;
        
        sifkor = stavkaPronadjena?rs.getIntAtCol("SIFKOR"):0;
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
        
        if (Dodatak.trend()){
            // Trend shows the catalogue number instead of the article code.
            if (potvrda.odreaguj) txtBar.setText(stavkaPronadjena && !rs.isEmpty()?rs.getStringAtCol("KATBROJ") + "":"");
        }
                
        return stavkaPronadjena;
    }

    /**
     * Resolves the article for the line and fills tax, stock, series, prices and daily actions. It
     * returns false when neither series nor article code is given, or the series is unknown;
     * lookups use the line's stored article when a line was found, else the typed code.
     */
    public boolean citanjeTab2() {
        saEkrana();

        if (serija.length() == 0 && bar.equalsIgnoreCase("0")) {
            return false;
        }

        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        CursorTableModel rs = readTab("nomen"); // provjera da li se unio ispravan
        // bar kod
        spoljnaPronadjena = !rs.isEmpty();

        jm = (spoljnaPronadjena ? rs.getStringAtCol("JM") : "");

        porezid = (spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0);

        nomenNaziv = (spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "");

        sifran = (spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0);

        nomenid = (spoljnaPronadjena ? rs.getIntAtCol("ID") : 0);

        kompak = (spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0);

        //Uzima se transportno pakovanje
        if (Dodatak.msprom()) {
            transportnoPakovanje = (spoljnaPronadjena ? rs.getDoubleAtCol("TRANSPORTNO_PAKOVANJE") : 0);
        }

        nomenProizvod = (spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "");

        //Naziv artikla se dopunjava bojom i velicinom
        if (Dodatak.leon()) {
            dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
            CursorTableModel rs_velicina = readTab("velicina");
            String velicina = (!rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "");
            dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
            CursorTableModel rs_opisn = readTab("opisn");
            String boja = (!rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "");

            nomenNaziv = nomenNaziv + " - " + boja + " - " + velicina;
        }

        //Oznaka artikla
        oznakaArtikla = (spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "");

        if (Dodatak.hermes()) {
            riflet = (spoljnaPronadjena ? rs.getBoolEunAtCol("RIFLET") : false);
        }

        if (Dodatak.trend()) {
            bar = (spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "");
            if (spoljnaPronadjena) {
                txtBar.setText(bar + "");
            }
        }
        // cjenovnik
        if (Dodatak.hit_auto()) {
            txtCenam.setText((spoljnaPronadjena ? rs.getStringAtCol("CENAM") : ""));
            txtCenak.setText((spoljnaPronadjena ? rs.getStringAtCol("VELEP2") : ""));
        }

        //Odreduje se da li je u pitanju proizvod ili sirovina
        String proizvodSirovina = (spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "");
        // milojevic does not accept raw materials (PROIZVOD S).
        if (proizvodSirovina.equalsIgnoreCase("S") && Dodatak.milojevic()) {
            return false;
        }

        //Akciza
        akciza = 0;
        // Excise is kept only for V warehouses.
        if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            akciza = (spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0);
        }

        boolean opcija_nabcenaSerija = false;

        //Nabavna cijena po seriji uzima se samo kada se vode serije
        if (Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }
        // Unesena serija - trazi se artikal kojem serija pripada
        if (serija.length() != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);

            if (Opcije.viseGodina) {
                params.add(godina);
            }

            params.add(serija);

            if (nomenid != 0) {
                params.add(nomenid);
            }

            // A typed series identifies the article: all articles with postings of this series,
            // restricted to the current article when one is known.
            final String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,"
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? ""
                    : "PS.ROK_TRAJANJA,")
                    + "N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "
                    + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                    + " FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "WHERE P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + "   AND PS.SERIJA = ? " + (nomenid != 0 ? " AND NOMENID=? "
                    : "")
                    + "GROUP BY NOMENID "
                    + "";
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            boolean result = !t.isEmpty();
            // serija odgovara vise od jednog artikla
            if (result && (t.getRowCount() > 1)) {
                // Several articles share the series, so the series is cleared for the user to pick
                // an article.
                SwingUtil.prikaziNeispravanUnos(this,
                        Nazivi.unijeli(false) + " ste serijski broj koji odgovara ve\u0107em broju artikala! "
                        + "Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            } else if (!result || t.getRowCount() != 1) {
                // No posting carries this series.
                SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return false;
            }
            SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
            jm = (!result ? "" : t.getStringAtCol("JM"));
            porezid = (!result ? 0 : t.getIntAtCol("POREZID"));
            nomenNaziv = (!result ? "" : t.getStringAtCol("NAZIV"));
            nomenProizvod = "";
            sifran = (!result ? 0 : t.getIntAtCol("SIFRA"));
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                rok_trajanja = (!result ? null : t.getDateAtCol("ROK_TRAJANJA"));
            }
            nomenid = (!result ? 0 : t.getIntAtCol("ID"));
            kompak = (!result ? 0 : t.getIntAtCol("KOMPAK"));
            if (opcija_nabcenaSerija) {
                nabcena = (!result ? 0 : t.getDoubleAtCol("NABCEN"));
            }
        }
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();

        pdv = (spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0);

        sifpor = (spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "");

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();

        // Stock is received minus issued to three decimals: 10.5 and 3.25 give 7.25.
        zalihe = (spoljnaPronadjena ? com.pellevex.util.NumberUtil.round(
                rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3)
                : 0);

        lager_kolrez = (spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0);

        // A linked warehouse adds its stock.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();

            zalihe += (spoljnaPronadjena ? com.pellevex.util.NumberUtil.round(
                    rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3)
                    : 0);
        }

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);

        rs = this.findCol("komt", "PDV");
        boolean result = !rs.isEmpty();

        // With no series typed, series with stock net of RZ reservations are offered; several open
        // a chooser, a single one is taken directly.
        if (nomenid != 0) {
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                if (serija.length() == 0) {
                    // serija nije unesena - traze se serije artikla sa stanjem na lageru,
                    // umanjenim za rezervacije (RZ)
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(sklaid);

                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }

                    params.add(nomenid);
                    params.add(sklaid);

                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }

                    params.add(nomenid);

                    final String sql_serija;
                    if (Opcija.ukljuceno(Opcija.BUTIK)) {
                        sql_serija = "SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA "
                                + "FROM (SELECT PS.SERIJA,"
                                + "BO.NAZIV BOJA,"
                                + "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA,"
                                + " N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
                                + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                + "WHERE P2.SKLAID= ?  AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA  "
                                + "GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                + "FROM promet AS P "
                                + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                                + "LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                                + " WHERE P.SKLAID = ? "
                                + ((Opcije.viseGodina) ? " AND GODINA = ? "
                                        : "")
                                + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                                + " AND  PS.NOMENID= ? "
                                + " GROUP BY PS.SERIJA,PS.NOMENID "
                                + ") AS T "
                                + (vrprom.equalsIgnoreCase("PK") ? "" : " HAVING LAGER<>0");
                    } else {
                        sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "
                                + (opcija_nabcenaSerija ? ",T.NABCEN  " : "")
                                + " FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,"
                                + (opcija_nabcenaSerija ? "PS.NABCEN," : "")
                                + " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
                                + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
                                + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                + "WHERE P2.SKLAID= ? "
                                + ((Opcije.viseGodina) ? " AND P2.GODINA=? " : "")
                                + " AND P2.VRPROM = 'RZ' "
                                + "AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA "
                                + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                                + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                                + " FROM promet AS P"
                                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                                + " WHERE P.SKLAID = ? " + ((Opcije.viseGodina) ? " AND P.GODINA=? "
                                : "") + " AND  NOMENID=? "
                                + " AND (V.STRANA = 'U' OR V.STRANA = 'I')"
                                + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
                                + ") AS T" + (vrprom.equalsIgnoreCase("PK")
                                ? ""
                                : " HAVING LAGER<>0");
                    }

                    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params); //upita sve serije za taj artikal
                    result = !t.isEmpty();

                    if (result && t.getRowCount() > 1) { //ako ima upita više od jedne serije

                        BrowseDialog bd;
                        String selection = null;
                        bd = KeyListeners.browseDialogSerija(
                                txtSerija,
                                application,
                                Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid,
                                godina,
                                Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid,
                                potvrda, !vrprom.equalsIgnoreCase("PK"));

                        if (bd.execute()) {
                            selection = bd.vratiIzbor();
                        }

                        if (selection != null) {
                            //Nadji red sa izabranom serijom
                            for (int i = 0; i < t.getRowCount(); i++) {
                                if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                                    serija = t.getStringAtCol(i, "SERIJA");
                                    txtSerija.setText(serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        rok_trajanja = (t.getDateAtCol(i, "ROK_TRAJANJA"));
                                    }
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                                    }
                                    zalihe = t.getDoubleAtCol(i, "LAGER");

                                    if (opcija_nabcenaSerija) {
                                        nabcena = (!result ? 0 : t.getDoubleAtCol(i, "NABCEN"));
                                    }
                                    break;
                                }
                            }
                        }

                    } else if (result && t.getRowCount() == 1) {

                        serija = (!result ? "" : t.getStringAtCol("SERIJA"));
                        txtSerija.setText(serija);
                        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                            rok_trajanja = (!result ? null : t.getDateAtCol("ROK_TRAJANJA"));
                        }
                        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                            txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                        }
                        zalihe = t.getDoubleAtCol("LAGER");

                        if (opcija_nabcenaSerija) {
                            nabcena = (!result ? 0 : t.getDoubleAtCol("NABCEN"));
                        }
                    }
                }
            }
        }
        // Fills Procedure.pom_prodajna_cena and pom_nabavna_cena for the article.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

        //Nabavna cijena iz prometa, ukoliko se ne nalazi, primjenjuje se nabavna cijena artikla
        if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
            // The series cost is kept only when series costs are on and a series is set.
            nabcena = Procedure.pom_nabavna_cena;
        }

        // A found line keeps its stored price.
        if (!stavkaPronadjena) {
            malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2)
                    : Procedure.pom_prodajna_cena;
        }

        //Ako je obracun po dnevnoj akciji
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
            //Ako je po dnevnoj akciji (cek box)
            if (dnevnaAkcija) {
                //Ako nema uloge VRPROM!!!
                if ((Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim().length() <= 0)
                        //Ako ima uloga VRPROM provjerava se da li je odabra dnevna akcija
                        || vrprom.equalsIgnoreCase(
                                Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim())) {
                    //Ako je po nekom artiklu procenat
                    if (dnevnaAkcijaProcenat > 0) {
                        // ###.#5 rounds to the nearest 0.05: 12.40 less 10 percent is 11.16,
                        // doubled 22.32, rounded 22.3, halved 11.15.
                        malcen = dnevnaAkcijaZaokruzivanje.equals("###.#5")
                                ? NumberUtil.round(
                                        (malcen - (malcen * dnevnaAkcijaProcenat) / 100) * 2, 1) / 2
                                : NumberUtil.round(malcen - (malcen * dnevnaAkcijaProcenat) / 100,
                                        //Zaokruzivanje na dve decimale
                                        opcKasaFiskal
                                        ? 2
                                            //Zaokruzivanje na 6 decimala
                                        : Dodatak.pass()
                                        ? 6
                                            //Opcija za broj decimala
                                            : opcijaZaokruzivanjeViseDecimala
                                            ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                                            : 3);
                        //Ako je po grupi procenat
                    } else {
                        // Otherwise the day's action for this article, its group and subgroup, its
                        // group, or the whole warehouse is used, in that order.
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(dpo);
                        params.add(dpo);
                        params.add(dpo);
                        params.add(dpo);
                        params.add(sklaid);

                        //Ako je opcija za vise godina
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        params.add(nomenid);

                        String sql_uslovi = "SELECT "
                                + "COALESCE("
                                + "DAA.PROCENAT,"
                                + "COALESCE("
                                + "DAGP.PROCENAT,"
                                + "COALESCE("
                                + "DAG.PROCENAT,"
                                + "COALESCE("
                                + "DAS.PROCENAT,"
                                + "0)))"
                                + ")PROCENAT,"
                                + "COALESCE("
                                + "DAA.ZAOKRUZIVANJE,"
                                + "COALESCE("
                                + "DAGP.ZAOKRUZIVANJE,"
                                + "COALESCE("
                                + "DAG.ZAOKRUZIVANJE,"
                                + "COALESCE("
                                + "DAS.ZAOKRUZIVANJE,"
                                + "'###.##'"
                                + "))))"
                                + "ZAOKRUZIVANJE "
                                + " FROM cenovnik C "
                                + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                                + " LEFT OUTER JOIN dnevna_akcija DAA ON "
                                + " DAA.SKLAID=C.SKLAID "
                                + "AND DAA.DATUM=? "
                                + " AND DAA.NOMENID= N.ID "
                                + "LEFT OUTER JOIN dnevna_akcija DAGP ON "
                                + " DAGP.SKLAID=C.SKLAID "
                                + "AND DAGP.DATUM=? "
                                + "AND  DAGP.GRUPAID=N.GRUPAID AND DAGP.PODGRUPAID=N.PODGRUPAID AND DAGP.NOMENID=0 "
                                + "LEFT OUTER JOIN dnevna_akcija DAG ON "
                                + " DAG.SKLAID=C.SKLAID "
                                + "AND DAG.DATUM=? "
                                + " AND  DAG.GRUPAID=N.GRUPAID AND DAG.PODGRUPAID=0 "
                                + " AND DAG.NOMENID=0 "
                                + "LEFT OUTER JOIN dnevna_akcija DAS ON "
                                + " DAS.SKLAID=C.SKLAID "
                                + "AND DAS.DATUM=? "
                                + "AND DAS.GRUPAID=0 AND DAS.PODGRUPAID=0 AND DAS.NOMENID=0 "
                                + "WHERE C.SKLAID=? "
                                + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";

                        CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi, params);
                        if (!rs_akcija.isEmpty()) {
                            String dnevnaAkcijaZaokruzivanjeArtikal = rs_akcija.getStringAtCol("ZAOKRUZIVANJE");
                            double dnevnaAkcijaProcenatArtikal = rs_akcija.getDoubleAtCol("PROCENAT");

                            if (dnevnaAkcijaProcenatArtikal > 0) {
                                malcen = dnevnaAkcijaZaokruzivanjeArtikal.equals("###.#5")
                                        ? NumberUtil.round(
                                                (malcen
                                                - (malcen * dnevnaAkcijaProcenatArtikal) / 100) * 2, 1) / 2
                                        : NumberUtil.round(malcen
                                                - (malcen * dnevnaAkcijaProcenatArtikal) / 100,
                                                //Zaokruzivanje na dve decimale
                                                opcKasaFiskal
                                                ? 2
                                                    //Zaokruzivanje na 6 decimala
                                                : Dodatak.pass()
                                                ? 6
                                                    //Opcija za broj decimala
                                                    : opcijaZaokruzivanjeViseDecimala
                                                    ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                                                    : 3);
                            }

                        }
                    }
                }
            }
        }

        // hit_auto shows cost price hints at several markups and takes its price from CENAM; a
        // zero VELEP2 price stops entry.
        if (Dodatak.hit_auto()) {
            txtNapomena.setText("10%: " + NumberUtil.round((nabcena * 1.1) * 1.17, 2)
                    + " |\t15%: " + NumberUtil.round((nabcena * 1.15) * 1.17, 2)
                    + " |\t20%: " + NumberUtil.round((nabcena * 1.2) * 1.17, 2)
                    + " |\t30%: " + NumberUtil.round((nabcena * 1.3) * 1.17, 2)
                    + " |\t40%: " + NumberUtil.round((nabcena * 1.4) * 1.17, 2)
                    + " |\t50%: " + NumberUtil.round((nabcena * 1.5) * 1.17, 2));

            malcen = NumberUtil.strToDoubleDef(txtCenam.getText().trim(), 0);
            if (NumberUtil.strToDoubleDef(txtCenak.getText().trim(), 0) == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite cijenu za artikal!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        }

        if (Dodatak.trend()) {
            configureTable1();
        }

        // Reaching the end counts as found.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }
	 
	/**
	 * Shows the current line. When potvrda.odreaguj is false the article field keeps what was
	 * typed and the flag is set back to true.
	 */
	public void naEkranStavku() {
		txtSifran.setText(this.stavkaPronadjena ? sifran + "" : "");
		
		SystemOut.println("potvrda.odreaguj-"+potvrda.odreaguj);
		SystemOut.println("stavkaPronadjena-"+stavkaPronadjena);
		if (!Dodatak.trend() || !stavkaPronadjena) {
			if (potvrda.odreaguj) {
				txtBar.setText(this.stavkaPronadjena ? sifran + "" : "");
			} else {
				potvrda.odreaguj = true;
			}
		}
		if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
			txtSerija.setText(this.stavkaPronadjena ? serija + "" : "");
		}
		if (Opcije.serija) {
			txtRokTrajanja
					.setText(this.stavkaPronadjena ? Util.formatDate(rok_trajanja)
							: "");
		}
		if (opcijaBolnica) {
			txtBrojUgovoraBolnica.setText(this.stavkaPronadjena ? brojUgovoraBolnica + "" : "");
		}
		txtKol.setText(this.stavkaPronadjena ? kol + "" : "");
		txtProdiznos.setText(this.stavkaPronadjena ? prodiznos + "" : "");
		// Net unit price to three decimals, or the nominal price for a TENDER contract line
		// without discount.
		txtProdcena.setText(this.stavkaPronadjena ? (Opcija.ukljuceno(Opcija.TENDER) 
				&& brojUgovora.length()>0 && iznosrab==0.0 ? malcen+"" : NumberUtil. round(prodiznos / kol,3))+ "" : "");
		txtMalcen.setText(this.stavkaPronadjena ? malcen + "" : "");
		txtRabvel.setText(this.stavkaPronadjena ? 
				((opcAkcRabat ? redRabat : rabvel) + "") : "");
		txtAkcRabat.setText(this.stavkaPronadjena ? akcRabat + "" : "");
		txtIznosrab.setText(this.stavkaPronadjena ? iznosrab + "" : "");
		txtPdv.setText(this.stavkaPronadjena ? pdv + "" : "");
		txtIzPdv.setText(this.stavkaPronadjena ? izpdv + "" : "");

		// Without series tracking the article lookup is fired from the quantity field.
		if (potvrda.odreaguj) {
		// ciscenje nakon unosa stavki
		if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
			CitanjaPoTab2Listener.odreagujZa(txtKol);
		}
		} else {
			potvrda.odreaguj = true;
		}
		 txtBar.selectAll();
	}

	/**
	 * Shows the article found by citanjeTab2 and, when a line is loaded as well, recomputes it
	 * through unosIspravanDo(null).
	 */
	public void naEkranTab2() {
		if (serija.length() != 0) {
		if (Opcije.serija) {
			txtBar.setText(this.sifran != 0 ? sifran + "" : "");
			txtRokTrajanja
					.setText(this.rok_trajanja != null ? Util.formatDate(rok_trajanja)
							: "");
		}
		}
		txtMalcen.setText(this.spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(this.spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(this.spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(this.spoljnaPronadjena ? jm + "" : "");
		if(Dodatak.msprom()){
			txtTransportnoPakovanje.setText(this.spoljnaPronadjena ? transportnoPakovanje + "" : "");
		}
		if (Procedure.ovlascenje == 4 || Dodatak.falcon()) {
			txtNabavnaCijena.setText(this.spoljnaPronadjena ? this.nabcena + ""
					: "");
		}
		txtPdv.setText(this.spoljnaPronadjena ? pdv + "" : "");
		// Stock shown is net of reservations, except for medicopharm.
		txtZalihe.setText(this.spoljnaPronadjena ? (opcija_medicopharm ? zalihe
				: (zalihe - (lager_kolrez))) + "" : "");
		txtSifran.setText(this.spoljnaPronadjena ? sifran + "" : "");
		txtZalihe_rez
				.setText(this.spoljnaPronadjena ? lager_kolrez + "" : "");
		if (this.stavkaPronadjena && this.spoljnaPronadjena) {
			unosIspravanDo(null);
		} else {
			txtMarzaOstatak.setText("");
			txtMarzaOstatakProc.setText("");
			txtRabatOstatakProc.setText("");
		}
		// Trend clears odreaguj and shows price hints as fixed multiples of the price, rounded up.
		if (Dodatak.trend()) {
			potvrda.odreaguj = false;
			txtCena1.setText(this.spoljnaPronadjena ? Math.ceil(malcen * 1.35)
					+ "" : "");
			txtCenaMP
					.setText(this.spoljnaPronadjena ? (Procedure.pom_prodajna_cenamp != 0D ? Procedure.pom_prodajna_cenamp
							: Math.ceil(malcen * 1.35)) + ""
							: "");
			txtCena15.setText(this.spoljnaPronadjena ? Math.ceil(malcen * 1.5)
					+ "" : "");
		}
		
	}

	/**
	 * Deletes all lines of the document one by one, stamping each with the user code first, and
	 * drops this warehouse's cached number; trend RZ also removes the history rows. Returns false
	 * when the document has no lines.
	 */
	@Override
	public boolean brisanjeDok() {
		int rbrW = 0;
		
		this.dodajUslov("PREDRACID", predracid);
		CursorTableModel rs = this.readTab("predracs");
		boolean result = !rs.isEmpty();
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");

		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		double nabcenW = 0.0;
		for (int i = 0; i < rs.getRowCount(); i++) {

			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
			nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0D;
			Vector<Object> red = new Vector<Object>();
			red.add(rbrW);
			red.add(nabcenW);
			pom_brisi.addRow(red);

			this.dodajUslov("PREDRACID", predracid);
			this.dodajUslov("RBR", rbrW);
			this.dodajUpis("SIFKOR", Procedure.kor_javna);
			result = this.insertTab("predracs");

			this.dodajUslov("PREDRACID", predracid);
			this.dodajUslov("RBR", rbrW);
			result = this.deleteTab("predracs");
		}

		if (!Procedure.ctmPredracunOD.isEmpty() && result) {

			for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
				if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == sklaid) {
					Procedure.ctmPredracunOD.removeRow(k);
				}
			}
		}
		
		if (Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")) {
			this.dodajUslov("PROMETID", predracid);
			this.dodajUslov("VRPROM", vrprom);
			this.deleteTab("nomen_faktiz");
		}
		
		return result;
	}

	/**
	 * Deletes the whole document after loading it and checking rights, the closed state,
	 * deliveries and the trend date rule; the user must confirm.
	 */
	@Override
	public void deleteDokPressed(Component control) {
		citanje();
		if (!this.slogPronadjen) {
			return; // ne postoji zadani dokument
		}
		if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovla\u0161\u0107enje za brisanje dokumenta koji niste napravili!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}
		if (Procedure.kor_ovlascenje1 == 11) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovla\u0161\u0107enje za brisanje dokumenta!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}

		if (Dodatak.piramida() && checkZatvoren.isSelected()) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument je zatvoren!");
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP")) {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getDoubleAtCol(i, "ISP_KOL")!=0D || pom_kartica.getStringAtCol(i, "Z").equalsIgnoreCase("Z")) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Imate magacinsku isporuku za izabrani dokument!");
					SwingUtil.setFocusTo(txtRbr, true);
					return;
				}
			}
		}
		
		// TREND restrikcije
		if (Dodatak.trend() && vrprom.equalsIgnoreCase("RZ")
				&& Procedure.kor_ovl_apl == 9
				&& dpo.compareTo(datumServera) < 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"8. Nemate privilegije za ovu akciju!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dok + "\"");
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
		
		SwingUtil.setFocusTo(this.txtDok,true);
	}

	/**
	 * Totals from the hidden grid columns. M warehouses, and RZ with hit_auto, include VAT in
	 * SALDO, so it is taken out: SALDO 1200 with PDV 200 gives 1000; with 100 discount the base is
	 * 900 and the amount to pay 1100.
	 */
	@Override
	public void podesiSaldo() {
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"SALDO","RABAT","PDV","MARZA"});

		this.saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
		this.saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
		this.saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
		this.saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
		
		if ("M".equals(txtSifrasVrsta.getText())) {
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
		}else if(Dodatak.hit_auto() && "RZ".equals(txtVrprom.getText())){
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
		}

		// osnovica zaplaacnje

		this.saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
		this.zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

		txtSaldomarza
				.setBackground(this.saldomarza < 0D ? Color.red : pozadina);
		txtSaldomarza.setText(this.saldomarza + "");
		txtSaldovrednost.setText(this.saldovrednost + "");
		txtSaldorabat.setText(this.saldorabat + "");
		txtSaldopdv.setText(this.saldopdv + "");
		txtSaldoosnovica.setText(this.saldoosnovica + "");
		txtZaplacanje.setText(this.zaplacanje + "");
	}
	
	/**
	 * Radio handler: for a found document stores the payment kind in OPIS and, with trend, G in
	 * G_R for cash.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (slogPronadjen)
		{
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(sklaid);
			if (Opcije.viseGodina) {
				paramsUpdate.add(godina);
			}
			paramsUpdate.add(vrprom);
			paramsUpdate.add(dok);
			paramsUpdate.add(prsid);
			IzmjenaPoljaZaDokument.izmjeniPolje(
					(radioMP_Kartica.isSelected() ? "MALOPRODAJA KARTICA" : 
						(radioMP_Cek.isSelected() ? "MALOPRODAJA ČEK" : 
							(radioMP_Virman.isSelected() ? "MALOPRODAJA VIRMAN" : 
								(radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA" : "")))), 
					"PREDRAC", "OPIS", 
					" where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? "
							: "") +
							" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", 
					paramsUpdate
					);
			
			if (Dodatak.trend()) {
				IzmjenaPoljaZaDokument.izmjeniPolje(
						(radioMP_Gotovina.isSelected() ? "G" : ""), 
						"PREDRAC", "G_R", 
						" where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? "
								: "") +
								" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", 
								paramsUpdate
						);
			}
	}
	}

    
    /**
     * Dispatches on aName. Each matched action returns. Names that match
     * nothing go on to the price and stock checks and then the posting form.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
    
    	// Every action below works with the fields as just read from the screen.
    	saEkrana();
  
        //*****************************************************Export***************************************************
        if (aName.equalsIgnoreCase("Export"))
        {
            // Export marks the document for exchange by setting RAZMENA to P.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);   
            boolean result = DataDoCode.izvrsiKod("UPDATE predrac SET RAZMENA = 'P' " +
                                                  "WHERE SKLAID = ? " +
                                                  "AND VRPROM = ? "    + 
                                                  "AND DOK = ? "  +
                                                  "AND PRSID = ?",
                                                  params);
            if (result) 
            {
              SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
            }
            else
            {
              SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
            return;
        }        
        //*****************************************************Magacinska isporuka***************************************************
        if (aName.equalsIgnoreCase("Magacinska isporuka"))
        {                   
        	if (Dodatak.piramida() && checkZatvoren.isSelected())
            {
                SwingUtil.prikaziNeispravanUnos(this,"Dokument je zatvoren!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }

        	application.showFrame(new MagacinskaIsporuka(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                                                        txtSifrasVrsta.getText().trim(), godina, dok, dpo,
                                                        komtid, sifrak, txtSifrakNatpis.getText().trim(), vrprom));
            return;
        }        
        
        // Istorija narucenih artikala kupca
        if (aName.equalsIgnoreCase("Istorija"))
        {                   
        	application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                    txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
            return;
        }        

        // Analitika komitenta
        if (aName.equalsIgnoreCase("Analitika komitenta"))
        {                               
        	application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
            return;
        }        

        //*****************************************************Kartica***************************************************
        if (aName.equalsIgnoreCase("Kartica"))
        {        
            if (Dodatak.falcon())
            {
            	application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifras, godina, sifran, sifran));
            }
            else
            {
               	application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
            }
            return;
        } 

        //*****************************************************Pregled kalkulacija***************************************************
        if (slogPronadjen && aName.equalsIgnoreCase("Pregled kalkulacija"))
        {                    
        	application.showFrame(new IzvjestajListaPrethodnihKalkulacija(application, tblSpisak, "predrac"));            
            return;
        }

        //*****************************************************Posiljka***************************************************
        if ((aName.equalsIgnoreCase("Posiljka") || aName.equalsIgnoreCase("Posiljka1")) && predracid != 0)
        {                    
        	application.showFrame(new RegistarPosiljka(application, predracid));    
            return;
        }

        //*****************************************************Posiljka2***************************************************
        if (aName.equalsIgnoreCase("Posiljka2") && predracid != 0)
        {                    
        	application.showFrame(new RegistarPosiljka2(application, predracid));    
            return;
        }

        //*****************************************************Zalihe***************************************************
        if (aName.equalsIgnoreCase("Zalihe"))
        {                                       
        	application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
            return;
        } 

        if (aName.equalsIgnoreCase("Artikal za kupca"))
        {                                       
        	application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));            
            return;
        }

        if (aName.equalsIgnoreCase("Promet kupca"))
        {                                       
        	application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));            
            return;
        }

        // Pregled dugovanja
        if (aName.equalsIgnoreCase("Pregled dugovanja"))
        {                    
        	application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
        			                                       komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));            
            return;
        }
        
        
        if (aName.equalsIgnoreCase("Dodaj ra\u010d. za KO-KZ"))
        {
            // Only for KO and KZ documents with a complete key.
            if (sklaid != 0 && dok != 0 && godina != 0 && 
            	(vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ")))
            {
            	application.showFrame(new PrometPredracunKO(application, sklaid, vrprom, dok, godina, komtid));
            }
            return;
         }
        
        
        //*****************************************************Knjizenje nivelacije***************************************************
        if (vrprom.equalsIgnoreCase("NI") && aName.equalsIgnoreCase("Knji\u017eenje"))
        {  
        	// For NI documents, posting creates a level change in another warehouse: for each
        	// line, the document price minus the current price there, times stock.
        	if (!unosIspravanDo(txtDok))
                return;

            if (pom_kartica.getRowCount() == 0)
                return;
                    
            int             sifrasZaPrenos          = 0;
            int             aNomenid            = 0;
            int             rbrw                = 0;
            CursorTableModel          rs;
            double          zalihew             = 0D;
            UpisSifreDialog usd                 = new UpisSifreDialog(application.getMainFrame(), "Upis skladišta na koje se knjiži Nivelacija");                    
             // Unesi šifru
            if (usd.execute())
            {                                                                 
                sifrasZaPrenos = usd.izabranaVrijednost();
                
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrasZaPrenos);
                rs = readTab("skla");
                int sklaidZaPrenos     = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (sklaidZaPrenos == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište!");                        
                    SwingUtil.setFocusTo(txtRbr, true);
                    return;
                }
                
                String sklaVrstaZaPrenos = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
                
                // The number falls back to a value built from the type hash and the number when no
                // free NI number comes back.
                int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaidZaPrenos);        
                if (Opcije.viseGodina)
                  paramsDok.add(godina);
                paramsDok.add("NI");
                    
                
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji
                                                            (0,null, "PROMET", "DOK",
                                                             " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                                                             paramsDok);
                // For these setups a first NI number of 1 is moved to the first free number from
                // 10000 up.
                if (ni_dok_prvi == 1 && (Dodatak.dragstes() ||
                    					 Dodatak.dragstes_za_csp() ||
                    					 Dodatak.monaco()))
                {
                   ni_dok_prvi = PrviSlobodanBrojListener.pronadji
                                                               (10000,null, "PROMET", "DOK",
                                                                " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                                                                paramsDok);
                }                

                if (ni_dok_prvi != 0)
                {
                    ni_brojDokumenta = ni_dok_prvi;
                }

                
                dodajUslov("SKLAID", sklaidZaPrenos);
                if (Opcije.viseGodina)
                  dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", ni_brojDokumenta);
                dodajUslov("PRSID", prsid);
                rs = readTab("promet");
                if (!rs.isEmpty())
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Već postoji Nivelacija " + ni_brojDokumenta + " na skladištu!");                        
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

                for (int i = 0; i < pom_kartica.getRowCount() ; i++)
                {
                    aNomenid = Procedure.nadjiNomenId(pom_kartica.getIntAtCol(i, "ARTIKAL") + "");
                    Procedure.cenaNomen(aNomenid, sklaidZaPrenos, godina, sklaVrstaZaPrenos);
                    double staraw = Procedure.pom_prodajna_cena;
                    double nabcenw = Double.valueOf(pom_kartica.getDoubleAtCol(i, "NOM_" + Nazivi.CIJENA(false)));
                    // Level difference: new 12 against current 10 gives 2, and with 5 in stock the
                    // line amount is 10.
                    double malcenw      = NumberUtil.round(nabcenw - staraw,Dodatak.pass() ? 6 : (opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) :3));
                    if (malcenw != 0)
                    {
                        double izpdvw    = 0D;
                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("NOMENID", aNomenid);
                        rs = readTab("lager");
                        
                        zalihew = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ"),3) : 0D;

                        // Upisi cene u lager
                        Procedure.upisCena(aNomenid, sklaidZaPrenos, godina, txtSifrasVrsta.getText().trim(), 0D, nabcenw, 0D);
                        
                        // The new price is written even without stock; only positive stock gets a
                        // line.
                        if (zalihew <= 0)
                            continue;
                        
                        double prodiznosw  = NumberUtil.round(malcenw * zalihew, 2);
                        
                        dodajUslov("ID", aNomenid);
                        rs = readTab("nomen");
                        int porezidw        = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                        dodajUslov("ID", porezidw);
                        rs = readTab("porez");
                        double pdvw          = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0D;
                        
                        if (Procedure.pdv_preduzeca)
                        {
                            if ("M".equals(txtSifrasVrsta.getText()))
                                izpdvw  = NumberUtil.round( prodiznosw * pdvw / (pdvw + 100D), 2);
                            else 
                                izpdvw = 0D;
                        }
                        else
                        {
                            izpdvw = pdvw = 0D;
                        }            
                        
                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", ni_brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
                        dodajUpis("VAL", "D");

                        boolean result = insertTab("promet");
                        if (!result)
                            return;
                       
                        dodajUslov("SKLAID", sklaidZaPrenos);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", ni_brojDokumenta);
                        dodajUslov("PRSID", prsid);
                        rs = findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result)
                            return;
                       
                        int prometid = result ? rs.getIntAtCol("ID") : 0;            
                        rbrw++;
                        
                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", rbrw);
                        dodajUpis("NOMENID", aNomenid);
                        dodajUpis("KOL", zalihew);
                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", NumberUtil.round(nabcenw * zalihew, 2));

                        dodajUpis("MALCEN", malcenw);
                        dodajUpis("IZNMALD", NumberUtil.round(malcenw * zalihew, 2));
                        dodajUpis("NABCEN", nabcenw);
                        dodajUpis("STARA", staraw);                                
                        dodajUpis("POREZID", porezidw);
                        dodajUpis("PDV", pdvw);
                        dodajUpis("IZPDV", izpdvw);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");                
                    }                
                }
                
                SwingUtil.setFocusTo(txtSifras, true);
            }                
          return;
        }        

        
        
        //*****************************************************Brisi O***************************************************
        if (aName.equalsIgnoreCase("Bri\u0161i O"))
        {   
        	if (Procedure.kor_ovlascenje1 == 11)
            {
                SwingUtil.prikaziObavjestenje(this, "Nemate ovla\u0161\u0107enje za brisanje!");
                SwingUtil.setFocusTo(txtRbr);
                return;
            }
            
            // Deletes ticked lines, stamping each with the user code first.
            for (int i = 0; i < pom_kartica.getRowCount() ; i++)
            {
                if (pom_kartica.getBooleanAtCol(i, "O"))
                {
                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("predracs");

                    dodajUslov("PREDRACID", predracid);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                    deleteTab("predracs");
                }                
            }            
            posleUspeleAkcije();
            return;
        }
        
        //*****************************************************Otpremnica***************************************************
        if (aName.equalsIgnoreCase("Otpremnica"))
        {
        	// Prints the dispatch note through stampaPos.
        	stampaPos();
        	
        	SwingUtil.setFocusTo(txtDok, true);
        	
            return;
        }

        
        // Azuriraj cijene
        if (aName.equalsIgnoreCase("A\u017euriranje cijena"))
        {                    
        	// Updates lines to current catalogue prices: 12 for 10 pieces at 5 percent gives 120
        	// gross and 6 discount; VAT is included for M warehouses and added otherwise.
        	int             aNomenid            = 0;
            
            for (int i = 0; i < pom_kartica.getRowCount() ; i++)
            {
                aNomenid = Procedure.nadjiNomenId(pom_kartica.getIntAtCol(i, "ARTIKAL") + "");
                Procedure.cenaNomen(aNomenid, sklaid, godina, vrsta_skla);
                
                double novaw = Procedure.pom_prodajna_cena;
                double malcenw     = Double.valueOf(pom_kartica.getDoubleAtCol(i, "NOM_" + Nazivi.CIJENA(false)));
                
                // Lines without a catalogue price or already at it are skipped.
                if (novaw == 0) continue;
                if (novaw == malcenw) continue;
                
                double iznmaldw  = NumberUtil.round(novaw * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                double pdvw       = pom_kartica.getDoubleAtCol(i, "PROCPDV");
                double iznosrabw = NumberUtil.round((iznmaldw * pom_kartica.getDoubleAtCol(i, "PROC_R")) / 100D, 2);
                double izpdvw    = 0D;            
                
                if ("M".equals(txtSifrasVrsta.getText()))
                {
                    izpdvw      = NumberUtil.round(((iznmaldw - iznosrabw) * pdvw) / (pdvw + 100D), 2);
                }
                else
                {
                    izpdvw      = NumberUtil.round(((iznmaldw - iznosrabw) * pdvw) / 100D, 2);
                }      
                dodajUslov("PREDRACID", predracid);
                dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                dodajUpis("MALCEN", novaw);
                dodajUpis("IZNMALD", iznmaldw);
                dodajUpis("IZNOSRAB", iznosrabw);
                dodajUpis("IZPDV", izpdvw);
                insertTab("predracs");
            }
            posleUspeleAkcije();
            return;
        }
        
      //*****************************************************Scanpal***************************************************
        if (aReport.equalsIgnoreCase("scanpal"))
      	{
      	 
      	 // Scanner import: an external reader writes temp.txt, which is deleted first so that its
      	 // appearance marks a finished read.
      	 Boolean opcija_Chiper=Opcija.ukljuceno(Opcija.SCANPAL);
      	String Lokacija_fajla = "";
      	
   	  		Lokacija_fajla = "./temp.txt";

   	  	String filename = new File(Lokacija_fajla).getAbsolutePath();
	   	File fileTemp = new File(filename);
	   	if (fileTemp.exists())
	   	fileTemp.delete();
	   	  

		try
		{
			Runtime rt = Runtime.getRuntime();
		    String importexe = new File("./232_read.exe").getAbsolutePath();
		    
		    // The reader arguments differ with the SCANPAL option, which also passes the line
		    // number.
		    if (opcija_Chiper)
		    rt.exec(importexe + " temp.txt,2," + rbr +",1,1,1,1,1,0,1,0,2,2");
		    else rt.exec(importexe + " temp.txt,1,1,1,1,1,0,0");
		} 
		catch (Exception e1){};
			

		
		Component component = this;
		
		// Polls every 5 seconds and stops after 300 seconds counted in milliseconds.
		Timer timer = new Timer(5000,null);
		
		final int sec = (int) new java.util.Date().getTime();
    	
    	// Ceka da citac kreira fajl, najduze 300 sekundi
    	ActionListener traziOdgovor = new ActionListener()
		{								
    		 
    		public void actionPerformed(ActionEvent e)
    		{              
    		 
          	int secNow = (int) new java.util.Date().getTime();
    	
    		if (secNow-sec>300000)
    		{
    		timer.stop();
        	}
    		
    		
    		// Once the file exists it is copied to scanpal.txt and read as comma-separated columns
    		// SIFRAK, KOMT_NAZIV, PRAZNO, SIFRAN, CENA, KOL.
    		if (fileTemp.exists())
        	{
        		  timer.stop();
        		  
        		String filename1 = "./scanpal.txt";
                 
             	String filenamenovi = new File(filename1).getAbsolutePath();
             	
             	CopyFile.copyFile(filename, filenamenovi);
             	
             	Vector<String> kolone = new Vector<String>();

          		kolone.add("SIFRAK");
      		    kolone.add("KOMT_NAZIV");
          		kolone.add("PRAZNO");
          		kolone.add("SIFRAN");
          		
          		kolone.add("CENA");
          		kolone.add("KOL");
         

          		CursorTableModel scanpal = new CursorTableModel(kolone);
          		
          		FileRead.readFile(scanpal, filenamenovi, ",");
          		
          		 
          		CursorTableModel scanpal_greska = new CursorTableModel(kolone);
          		 
          		 int VarSifran = 0;
          		 int redoviDupli = 0;
          		 for(int i = 0; i < scanpal.getRowCount(); i++)
          		 {
          			SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---" + scanpal.getStringAtCol(i, "SIFRAN"));
          			
          			scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");
          		 
          			String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
          			
            		// A quantity without a dot and longer than four characters gets a dot after
            		// the second: 12500 becomes 12.500.
            		if (!kol.contains(".")
              				&& kol.length() >4)
              		{
              			kol = kol.substring(0,2) + "." + kol.substring(2);
              		}
          			scanpal.setValueAt(kol, i, "KOL");
          			VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));
          			
          			if (VarSifran==0)
          			{
          				scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
          			}

          			
          		 }
          		
          		// Unknown codes are shown in a report; continuing imports only the known ones.
          		if (!scanpal_greska.isEmpty())
          		{
          			new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
          			
          			
          			boolean potvrda =  SwingUtil.izmjenaPotvrdjena(component,"Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
                    if (!potvrda)
                    {
                       txtDpo.requestFocus();
                       return;
                    }
          		}
          		
          		double izpdvw = 0D;
        		double pdvw = 0D;
        	 
          		 
          		int VarRBr=0;
        	
          		ArrayList<Object> paramsscanpal = new ArrayList<Object>();
          		paramsscanpal.add(predracid);  

        		// New lines continue after the highest line number.
        		String sqlscanpal = "SELECT MAX(RBR) as RBR FROM predracs AS PS WHERE PREDRACID=? ";

        		CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
        		boolean result = !c_maxrbr.isEmpty();

        		VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;
        	    
          		for (int j = 0; j < scanpal.getRowCount(); j++)
          		{
          			
          			VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j, "SIFRAN"));
          			
          			if (VarSifran==0)
          			{
          				continue;
          			}
	         		
          			dodajUslov("ID", VarSifran);
                    CursorTableModel rs = readTab("nomen");
	          		int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
	              	
	          		dodajUslov("ID", porezid);
                    rs = readTab("porez");
                    spoljnaPronadjena = !rs.isEmpty();
                    pdvw = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0D;
              
	              	// VAT is included for M and Q warehouses and added otherwise.
	              	if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
	              	{
	              		izpdvw = NumberUtil.round((scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL") * pdvw)/(pdvw + 100D), 2);
	              	}
	              	else
	              	{
	              		izpdvw = NumberUtil.round(((scanpal.getDoubleAtCol(j, "CENA") * scanpal.getDoubleAtCol(j, "KOL")) * pdvw)/100D, 2);
	              	}
	              	result = false;
	              	
                  	
                  	dodajUslov("SKLAID", sklaid);
                  	if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                  	dodajUslov("VRPROM", vrprom);
                  	dodajUslov("DOK",    dok);
                  	dodajUslov("PRSID",    prsid);
                  	dodajUpis("KOMTID",   komtid);                   	
                  	dodajUpis("DPO",      dpo == null ? Util.strToDate("01.01.0001") : dpo);
                  	dodajUpis("VALUTA",   valuta == null ? Util.strToDate("01.01.0001") : valuta);
                    dodajUpis("RACUN",    racun);
                    dodajUpis("POSLOVNAID", poslovnaid);                    
                    // The header is written again for each imported line on the same key.
                    result = insertTab("predrac");
                    
                    if (result)
                    {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina)
                          dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK",    dok);
                        dodajUslov("PRSID",    prsid);
                        rs = findCol("predrac", "ID");
                        result = !rs.isEmpty();
                        if (result)
                        {
                            predracid = result ? rs.getIntAtCol("ID") : 0;                    
	                       //*************************************************** SPECIFIKACIJA ***************************************************	                       
	                        dodajUslov("PREDRACID", predracid);
	                        // An article already on the document gets its quantity added to that
	                        // line and counts as a duplicate.
	                        dodajUslov("NOMENID", VarSifran);	                     
	                        CursorTableModel provjerasume = readTab("predracs");

	                        result = !provjerasume.isEmpty();
	                        double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0.0;
	                        
	                        double varKol = NumberUtil.round(sumkol + scanpal.getDoubleAtCol(j, "KOL"),3);
	                        
	                        if (!result)   
                         	VarRBr++;
	                        
	                        int pomRbr = result ? provjerasume.getIntAtCol("RBR") : VarRBr;
	                        
	                        if(result)
	                        {
	                        	redoviDupli += 1;
	                        }
	                        	
	                        dodajUslov("PREDRACID", predracid);
		                    dodajUslov("RBR", pomRbr);
	                        dodajUpis("NOMENID", VarSifran);
	                        dodajUpis("KOL", varKol);
	                        
	                        dodajUpis("NABCEN", scanpal.getDoubleAtCol(j, "CENA"));
	                        dodajUpis("IZND",  NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));

	                        dodajUpis("MALCEN", scanpal.getDoubleAtCol(j, "CENA"));
	                        dodajUpis("IZNMALD", NumberUtil.round(scanpal.getDoubleAtCol(j, "CENA") * varKol, 2));

	                        dodajUpis("RABVEL",   0);
	                        dodajUpis("IZNOSRAB", 0);                            

	                        dodajUpis("RAZCEN",   0);
	                        dodajUpis("IZNRAZD",  0);                             
                            dodajUpis("POREZID",  porezid);
                            dodajUpis("IZNFAKT",  nabiznos);
                            dodajUpis("PDV",      pdvw);
                            dodajUpis("IZPDV",    izpdvw);                           
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            
                            result = insertTab("predracs");
                            	                        
                        }
                    }
          		}
          		
            	SwingUtil.prikaziObavjestenje(
                        component, "Prepis je obavljen!\n"
                                  +"Očitanih artikala: " + scanpal.getRowCount() + "." + "\n"
                                  +"Nepoznatih artikala: " + scanpal_greska.getRowCount() + "." + "\n"
                                  +"Duplih artikala: " + redoviDupli + "." + "\n"
                                  +"Ukupno učitano: " + VarRBr + "." + "\n");         
          		
          		posleUspeleAkcije();
          		
        	}
    		}};
    		
    		
    		// Starts polling; the method returns while the timer waits for the file.
    		timer.addActionListener(traziOdgovor); 
    		timer.start(); 
    		return;

      	}        
        
        //*****************************************************Rbr izmjena***************************************************        
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))
        {
            boolean potvrda =  SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda)
            {
               SwingUtil.setFocusTo(txtRbr, true);
               return;
            }
         // Ucitavanje stavki predracuna
            
            dodajUslov("PREDRACID", predracid);
            CursorTableModel rs = readTab("predracs");
            // The row at index i is renumbered to i + 1.
            for (int i = 0; i < rs.getRowCount() ; i++)
            {
                ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(predracid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));	    
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS" , "RBR", " where PREDRACID=? AND RBR=?",
                		                                paramsUpdate);
            }   

            // Za PU se prenumerisu i stavke pripadajuceg PI dokumenta
            if (vrprom.equalsIgnoreCase("PU"))
            {
               dodajUslov("SKLAID", sklaid);
               if (Opcije.viseGodina)
                 dodajUslov("GODINA", godina);   
               dodajUslov("VRPROM", "PI");   
               dodajUslov("DOK", dok);   
               dodajUslov("PRSID", prsid);   
               rs = findCol("predrac", "ID");
               boolean result = !rs.isEmpty();
               int predracid1 = result ? rs.getIntAtCol("ID") : 0;                                   
               dodajUslov("PREDRACID", predracid1);   
               rs = readTab("predracs");
               for (int i = 0; i < rs.getRowCount() ; i++)
               {
                  ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                  paramsUpdate.add(predracid1);
                  paramsUpdate.add(rs.getIntAtCol(i, "RBR"));    
                  IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS" , "RBR", " where PREDRACID=? AND RBR=?",
                 		                                paramsUpdate);
               }               
            }
            
            onShow();
            podesiSaldo();
            return;
        }        

        
        //*****************************************************Opis***************************************************        
        if (aName.equalsIgnoreCase("Opis"))
        {
            // Description form keyed by the negative document ID.
            PromIzlOpis form = new PromIzlOpis(application, predracid * -1);
            application.showFrame(form);
            return;
        }
                
        //******************************************************************************************************************
        if (aName.equalsIgnoreCase("Rabat upis"))
        {                    
            // Discount entry form for the current line.
            Rabat_upis form = new Rabat_upis(application, " predracs ", sifras, vrprom, rbr, dok, prs, predracid, txtRbr, txtDpo);
            application.showFrame(form);
            return;
        }
        
        if (aName.equalsIgnoreCase("Napomena"))
        {
            // Ucitavanje opisa
            dodajUslov("PROMETID", -1 * predracid);
            // Note text in opis_rez under the negative document ID; an empty text deletes it.
            CursorTableModel rs = readTab("opis_rez");
            String opis_napomena    = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";    
            // Konstruisanje i pokretanje dijaloga za unos napomene
            UnosOpisaDialog unosOpisa = new UnosOpisaDialog(application.getMainFrame(), opis_napomena);
            if(unosOpisa.execute()){
                // Prihvatanje opisa
                opis_napomena = unosOpisa.vratiOpis();
                if(opis_napomena != null){
                    // Napomena validna    
                    if(opis_napomena.length() > 0){
                        dodajUslov("PROMETID", -1 * predracid);
                        dodajUpis("OPIS", opis_napomena);
                        insertTab("opis_rez");
                    }else{      // Desilo se reset, brisanje potencijalne napomene
                        dodajUslov("PROMETID", -1 * predracid);
                        deleteTab("opis_rez");
                    }
                }
            }
            
            return;
        }
        
        
        
        //*****************************************************Rezervisi************************************************
        if (aName.equalsIgnoreCase("Rezervi\u0161i"))
        {
        	// Copies a found document into a new RZ document with the next free RZ number.
        	saEkrana();
        	
        	int dokumentRZ = 0;
           	
        	boolean result = false;
        	
        	CursorTableModel rsPredracun;
        	
        	/**********************Rezervacija dokument*****************************************************/
            
            if (slogPronadjen)
            {
            	dodajUslov("PREDRACID", predracid);            	
            	rsPredracun = readTab("predracs");  
            	
            	ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);        
                if (Opcije.viseGodina)
                  paramsDok.add(godina);
                
                dokumentRZ = PrviSlobodanBrojListener.pronadji
                                                            (dokumentRZ,null, "PREDRAC", "DOK",
                                                             " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + 
                                                             " AND VRPROM = 'RZ'",
                                                             paramsDok);
                
                if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                CursorTableModel rs = readTab("komt");  
                
    			// Payment days come from the partner when set, otherwise from the typed day count.
    			int brojDanaValute = (!rs.isEmpty() && rs.getIntAtCol("VALUTA") != 0) ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);

    			// Server date 01.06. with 30 days gives a due date of 01.07.
    			Date valutaBrojadana = new Date(datumServera.getTime() + brojDanaValute * 24L * 3600L * 1000L);

            	dodajUslov("SKLAID", sklaid);
            	if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            	dodajUslov("VRPROM", "RZ");
            	dodajUslov("DOK",    dokumentRZ);
            	dodajUslov("PRSID",    prsid);
            	// The copy is dated with the server date; 01.01.0001 is used only when the source
            	// has no date.
            	dodajUpis("DPO",      dpo == null ? Util.strToDate("01.01.0001") : datumServera);
            	dodajUpis("DPOR",     dpo == null ? Util.strToDate("01.01.0001") : datumServera);
            	dodajUpis("VALUTA",   valuta == null ? Util.strToDate("01.01.0001") : valutaBrojadana);
            	dodajUpis("KOMTID",   komtid);
            	dodajUpis("POSLOVNAID", poslovnaid);
            	dodajUpis("RACUN",    racun);
            	dodajUpis("VOZILO",   vozilo);
            	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) 
            	dodajUpis("PDV_DOD",   pdv_dod);
                if (Dodatak.city())
            	dodajUpis("KUPACID", kupacid);
                
                if (opcija_trigma || opcija_putnik)
                {
                	dodajUpis("PUTNIK", putnik);
                	if (opcija_trigma)
                	dodajUpis("PUTNIK1", putnik1);
                }
                
                if (opcija_trigma || Dodatak.trend())
                dodajUpis("OPIS", radioMP_Kartica.isSelected()   ? "MALOPRODAJA KARTICA" :
                	              radioMP_Cek.isSelected()       ? "MALOPRODAJA ČEK" :
                	              radioMP_Virman.isSelected()    ? "MALOPRODAJA VIRMAN" :
                	              radioMP_Gotovina.isSelected()  ? "MALOPRODAJA GOTOVINA" : "");
                
            	result = insertTab("predrac");
            }
            else 
            {
            	
            	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predračun za knjiženje! Pozovite predračun pa tek onda pokrenite knjiženje!");                        
                SwingUtil.setFocusTo(txtVrprom, true);
            	
              return;
            }
            
            /************************Rezervacija specifikacija***************************************************/            
            
            dodajUslov("SKLAID", sklaid);
        	if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        	dodajUslov("VRPROM", "RZ");
        	dodajUslov("DOK",    dokumentRZ);
        	dodajUslov("PRSID",    prsid); 
            
            CursorTableModel rsNovi = readTab("predrac");  
            int noviid = rsNovi.getIntAtCol("ID");

    		// Lines keep their numbers, quantities, prices and amounts.
    		for (int i = 0; i < rsPredracun.getRowCount(); i++)
    		{
	    		dodajUslov("PREDRACID", noviid);                                                                                                                                                                                                   
                dodajUslov("RBR", rsPredracun.getIntAtCol(i, "RBR"));
                
                if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
                {
                    dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                    if (Opcije.serija)
                      dodajUpis("ROK_TRAJANJA", rsPredracun.getDateAtCol(i, "ROK_TRAJANJA"));
                }
                    
                if (opcija_trigma)                	                        
                dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                
                dodajUpis("NOMENID", rsPredracun.getIntAtCol(i, "NOMENID"));
                dodajUpis("KOL", 	 rsPredracun.getDoubleAtCol(i, "KOL"));
                dodajUpis("FAKTCEN", rsPredracun.getDoubleAtCol(i, "FAKTCEN"));
                dodajUpis("IZNFAKT", rsPredracun.getDoubleAtCol(i, "IZNFAKT"));
                dodajUpis("RABVEL",  rsPredracun.getDoubleAtCol(i, "RABVEL"));
                dodajUpis("AKC_RABAT", rsPredracun.getDoubleAtCol(i, "AKC_RABAT"));
                dodajUpis("REDRABAT",rsPredracun.getDoubleAtCol(i, "REDRABAT"));
                dodajUpis("IZNOSRAB",rsPredracun.getDoubleAtCol(i, "IZNOSRAB"));                
                dodajUpis("RAZCEN",  rsPredracun.getDoubleAtCol(i, "RAZCEN"));
                dodajUpis("IZNRAZD", rsPredracun.getDoubleAtCol(i, "IZNRAZD"));
                dodajUpis("MALCEN",  rsPredracun.getDoubleAtCol(i, "MALCEN"));
                dodajUpis("IZNMALD", rsPredracun.getDoubleAtCol(i, "IZNMALD"));
                dodajUpis("NABCEN",	 rsPredracun.getDoubleAtCol(i, "NABCEN"));
                dodajUpis("IZND",    rsPredracun.getDoubleAtCol(i, "IZND")); 
                dodajUpis("POREZID", rsPredracun.getIntAtCol(i, "POREZID"));
                dodajUpis("PDV", 	 rsPredracun.getDoubleAtCol(i, "PDV"));
                dodajUpis("IZPDV",	 rsPredracun.getDoubleAtCol(i, "IZPDV"));
                dodajUpis("AKCIZA", rsPredracun.getDoubleAtCol(i, "AKCIZA"));                
                dodajUpis("SIFKOR",  Procedure.sifra_korisnika);
                if (Dodatak.falcon())
                dodajUpis("IZMJENA", rsPredracun.getStringAtCol(i, "IZMJENA"));                

                result = insertTab("predracs");
    		}
    		
    		
    		
    		// On success the frame moves to the new RZ document and loads it.
    		if (result)
            {
    			SwingUtil.prikaziInformaciju(this, "Knjiženje zavrseno!");      
    			
    			txtSifras.setText(sifras+"");
        		NazivPoKljucuListener.odreagujZa(txtSifras);
        		txtVrprom.setText("RZ");
        		NazivPoKljucuListener.odreagujZa(txtVrprom);
        		txtDok.setText(dokumentRZ+"");
        		SwingUtil.setFocusTo(txtDpo, true);	       			            
	            
        		
        		SviPodaciZaSifruListener.odreagujZa(txtDpo);
        		
            }
    		
        	return;
        }         
        
        
     
        //*****************************************************Rezervacija u izlaz rezervacije****************************
        
        if (aName.equalsIgnoreCase("RZ -> IT"))
        {
        	// Copies a found RZ reservation into a posted IT movement with the next free IT
        	// number; the reservation's SKLAID1 and BR_NAL become SIFRAS and BR_NAL.
        	saEkrana();
    		
        	int dokumentIT = 0;
           	
        	boolean result = false;
    		
        	/**********************Rezervacija dokument*****************************************************/
            
            if (slogPronadjen && vrprom.equalsIgnoreCase("RZ"))//da li je na ekranu rezervacija
            {
            			dodajUslov("ID", predracid);
            			CursorTableModel rsPredracunZ = readTab("predrac");
            			dodajUslov("PREDRACID", predracid);
            			CursorTableModel rsPredracun = readTab("predracs");  
            			
            			ArrayList<Object> paramsDok = new ArrayList<Object>();
                        paramsDok.add(sklaid);        
                        if (Opcije.viseGodina)
                          paramsDok.add(godina);
                        
                        dokumentIT = PrviSlobodanBrojListener.pronadji
                                                                    (dokumentIT,null, "PROMET", "DOK",
                                                                     " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + 
                                                                     " AND VRPROM = 'IT'",
                                                                     paramsDok);
                        
            			
                    	dodajUslov("SKLAID", sklaid);
                    	if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    	dodajUslov("VRPROM", "IT");
                    	dodajUslov("DOK",    dokumentIT);
                    	dodajUslov("PRSID",    prsid);
                    	dodajUpis("DPO",      dpo == null ? Util.strToDate("01.01.0001") : dpo);
                    	dodajUpis("DPOR",     dpo == null ? Util.strToDate("01.01.0001") : dpo);
                    	dodajUpis("VALUTA",   valuta == null ? Util.strToDate("01.01.0001") : valuta);
                    	dodajUpis("KOMTID",   komtid);
                    	dodajUpis("POSLOVNAID", poslovnaid);
                    	dodajUpis("RACUN",    racun);
                    	dodajUpis("SIFRAS",    rsPredracunZ.getIntAtCol("SKLAID1"));
                    	dodajUpis("BR_NAL",   rsPredracunZ.getIntAtCol("BR_NAL"));
                    	dodajUpis("VOZILO",   vozilo);
                    	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) 
                    	dodajUpis("PDV_DOD",   pdv_dod);
                    	if (Dodatak.city())
                    	dodajUpis("KUPACID", kupacid);
                    	
                        if (opcija_trigma || opcija_putnik)
                        {
                        	dodajUpis("PUTNIK", putnik);
                        	if (opcija_trigma)
                        	dodajUpis("PUTNIK1", putnik1);
                        }
                    	
                        if (opcija_trigma || Dodatak.trend())
                        dodajUpis("OPIS", radioMP_Kartica.isSelected()   ? "MALOPRODAJA KARTICA" :
                        	              radioMP_Cek.isSelected()       ? "MALOPRODAJA ČEK" :
                        	              radioMP_Virman.isSelected()    ? "MALOPRODAJA VIRMAN" :
                        	              radioMP_Gotovina.isSelected()  ? "MALOPRODAJA GOTOVINA" : "");
                        
                    	result = insertTab("promet");
                    	
                    	/************************Izlazna rezervacija specifikacija***************************************************/            
            
                    	dodajUslov("SKLAID", sklaid);
                    	if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    	dodajUslov("VRPROM", "IT");
                    	dodajUslov("DOK",    dokumentIT);
                    	dodajUslov("PRSID",    prsid); 
                    	
                    	CursorTableModel rsNovi = readTab("promet");  
                    	int noviid = rsNovi.getIntAtCol("ID");

                		for (int i = 0; i < rsPredracun.getRowCount(); i++)
                		{
            	    		dodajUslov("PROMETID", noviid);    
            	    		
                            dodajUslov("RBR", rsPredracun.getIntAtCol(i, "RBR"));
                            
                            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
                            {
                                dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                                if (Opcije.serija)
                                  dodajUpis("ROK_TRAJANJA", rsPredracun.getDateAtCol(i, "ROK_TRAJANJA"));
                            }
                           
                            if (opcija_trigma)                	                        
                            dodajUpis("SERIJA", rsPredracun.getStringAtCol(i, "SERIJA"));
                            
                            dodajUpis("NOMENID", rsPredracun.getIntAtCol(i, "NOMENID"));
                            dodajUpis("KOL", 	 rsPredracun.getDoubleAtCol(i, "KOL"));
                            dodajUpis("FAKTCEN", rsPredracun.getDoubleAtCol(i, "FAKTCEN"));
                            dodajUpis("IZNFAKT", rsPredracun.getDoubleAtCol(i, "IZNFAKT"));
                            dodajUpis("RABVEL",  rsPredracun.getDoubleAtCol(i, "RABVEL"));
                            dodajUpis("AKC_RABAT", rsPredracun.getDoubleAtCol(i, "AKC_RABAT"));
                            dodajUpis("REDRABAT",rsPredracun.getDoubleAtCol(i, "REDRABAT"));
                            dodajUpis("IZNOSRAB",rsPredracun.getDoubleAtCol(i, "IZNOSRAB"));                
                            dodajUpis("RAZCEN",  rsPredracun.getDoubleAtCol(i, "RAZCEN"));
                            dodajUpis("IZNRAZD", rsPredracun.getDoubleAtCol(i, "IZNRAZD"));
                            dodajUpis("MALCEN",  rsPredracun.getDoubleAtCol(i, "MALCEN"));
                            dodajUpis("IZNMALD", rsPredracun.getDoubleAtCol(i, "IZNMALD"));
                            dodajUpis("NABCEN",	 rsPredracun.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND",    rsPredracun.getDoubleAtCol(i, "IZND")); 
                            dodajUpis("POREZID", rsPredracun.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", 	 rsPredracun.getDoubleAtCol(i, "PDV"));
                            dodajUpis("IZPDV",	 rsPredracun.getDoubleAtCol(i, "IZPDV"));
                            dodajUpis("AKCIZA",	 rsPredracun.getDoubleAtCol(i, "AKCIZA"));                
                            dodajUpis("SIFKOR",  Procedure.sifra_korisnika);
                            if (Dodatak.falcon())
                            dodajUpis("IZMJENA", rsPredracun.getStringAtCol(i, "IZMJENA"));                                                 

                            result = insertTab("promets");
                		}
                		
		            	if (result)
		                {
			                SwingUtil.prikaziInformaciju(this, "Knjiženje zavrseno!");
			
			                // On success the reservation lines are deleted.
			                dodajUslov("PREDRACID", predracid);
			                deleteTab("predracs");
			                
			                SviPodaciZaSifruListener.odreagujZa(txtDpo);
			            }
                		
                		return;	    	      		          
            }
            else 
            {
            	
            	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje!");                        
                SwingUtil.setFocusTo(txtVrprom, true);
            	
              return;
            }
        }      

        
        
        
        //Prenosnice UL
        if (Dodatak.mark_trade() && vrprom.equalsIgnoreCase("UL"))
        {    
            // mark_trade posts UL documents through their own form.
            PromPredracKnjizenjePrenosniceUL form = new PromPredracKnjizenjePrenosniceUL(
                   application, sifras, godina, "UL", dok, 1, dpo, dpo, " ", 0, 0, txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"));
              application.showFrame(form);
            return;
        }
        
        // Vezno skladiste
        dodajUslov("ID", sklaid);
        // Default posting: the linked warehouse is read, then prices and stock are checked per
        // article.
        CursorTableModel rs = UnosFrame.readTab("skla");
        int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();
        
            params.add(sklaid);            
        if (Opcije.viseGodina)
            params.add(godina);
            params.add(vrprom);
            params.add(dok);   
            params.add(prsid);
        // One row per article with its total quantity SUM_KOL.
        String SQL = "SELECT PS.RBR,(N.SIFRA)SIFRAN,N.NAZIV,PS.KOL,(PS.MALCEN)NOMCEN," +
        		         "PS.RABVEL,PS.MALCEN,PS.IZNMALD,PS.IZNOSRAB,(PC.SKLAID)SIFRAS," +
                         "PC.VRPROM,PC.DOK,PC.DPO,(PC.KOMTID)SIFRAK,(PC.POSLOVNAID)POSLOVNA," +
                         "PS.NABCEN,PS.IZND,PS.RAZCEN,PS.IZNRAZD,(PS.POREZID)SIFPOR,PS.NOMENID," +
                         "PS.IZPDV,PS.AKCIZA,SUM(PS.KOL)SUM_KOL,PS.OZN2,N.PROIZVOD " +
                         "FROM predrac AS PC " +
                         "LEFT OUTER JOIN predracs AS PS ON PC.ID=PS.PREDRACID " +
                         "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  " +
                         "WHERE PC.SKLAID=? " + (Opcije.viseGodina ? " AND PC.GODINA=? " : "") +   " AND PC.VRPROM=? AND PC.DOK=? AND PC.PRSID=?" +
                         " GROUP BY PS.NOMENID";
        
        boolean result;
        
        CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

        double prodajnaCena = 0D;
        String poruka = "";
        // Provera cijene
        for (int i = 0; i < tm.getRowCount() ; i++)
        {
          dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
          dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
          rs = readTab("cenovnik");
          result = !rs.isEmpty();
          prodajnaCena = result ? rs.getDoubleAtCol("PRODCENA") : 0D;
          // Lines whose price differs from the catalogue are listed for confirmation.
          if (prodajnaCena != tm.getDoubleAtCol(i, "MALCEN"))
            poruka = poruka + tm.getIntAtCol(i, "SIFRAN") + " - " + tm.getStringAtCol(i, "NAZIV")+ "\n";          
        }
        
        if (poruka.length() > 0)
        {
            boolean potvrda =  SwingUtil.izmjenaPotvrdjena(this,"Prodajna " + Nazivi.cijena(false)+ " za artikal : \n"+poruka+" se ne slaže sa " + Nazivi.cijenom(false) + " iz " + Nazivi.cjenovnika(false) + "!");
            if (!potvrda)
            {
               SwingUtil.setFocusTo(txtDok);
               return;            
            }
        }
                       
        for (int i = 0; i < tm.getRowCount() ; i++)
        {
            dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
            if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            rs = readTab("lager");
            result = !rs.isEmpty();
            lager_kolul = result ?  rs.getDoubleAtCol("KOLUL") : 0D;
            lager_koliz = result ?  rs.getDoubleAtCol("KOLIZ") : 0D;
            lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0D;

            if (veznoid != 0)
            {                                                            
                dodajUslov("SKLAID", veznoid);
                if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs1 = readTab("lager");
                boolean resultVezno = !rs1.isEmpty();
                lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0D;
                lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0D;
                lager_kolrez += resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0D;
            }

            // Stock is checked only with zal_plus, for articles not marked Z and PROIZVOD not U:
            // received 50, issued 30 and reserved 5 leave 15, so 20 is refused.
            if (!tm.getStringAtCol(i, "OZN2").equalsIgnoreCase("Z") && !tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U") && Opcije.zal_plus)
            {
                if (!result)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
            
                if (tm.getDoubleAtCol(i, "SUM_KOL") > lager_kolul - lager_koliz - lager_kolrez)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje dovoljne kolicine na lageru za artikl :" + tm.getIntAtCol(i, "SIFRAN"));
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
            }
        }

        // Trigma blocks posting for inactive partners under UGOVORENA_CIJENA 1.
        if (opcija_trigma && aName.equalsIgnoreCase("Knji\u017eenje"))
        {
            if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt");
            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)
            komt_aktivan = !rs.isEmpty() ? rs.getBoolEunAtCol("AKTIVAN_T").booleanValue() : true;
            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1 && !komt_aktivan)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
                SwingUtil.setFocusTo(txtSifrak, true);                
                return;
            }
        }   
       
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = readTab("predrac");
        if (!rs.isEmpty())
        {            	
            // hermes posts only documents with KNJIZENO N.
            if (Dodatak.hermes())
            {            
                if (!rs.getStringAtCol("KNJIZENO").equalsIgnoreCase("N"))
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Predra\u010dun je ve\u0107 proknji\u017een! ");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return;
                } 
                
                PromPredracKnjizenje form = new PromPredracKnjizenje(application, sifras, godina, vrprom, dok, prs, dpo, valuta, racun, sifrak, vozilo, brojDana, valutaNaziv, odnos);
                application.showFrame(form);
            }
            else
            {              
                PromPredracKnjizenje form = new PromPredracKnjizenje(application, sifras, godina, vrprom, dok, prs, dpo, valuta, racun, sifrak, vozilo, brojDana, valutaNaziv, odnos);
                application.showFrame(form);
            }
        }
        else
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predra\u010dun za knji\u017eenje! Pozovite predra\u010dun pa tek onda pokrenite knji\u017eenje!");
            SwingUtil.setFocusTo(txtVrprom, true);
        }
          
        return;
    }

	// ......... G O T F O C U S ............................
	protected void gotFocus(Component aControl, Component aPrevControl) {
		// Coming back from the first button to the MP price field skips on to the discount field.
		if (aControl == txtCenaMP && aPrevControl == pnlButtons.getComponent(0))
			SwingUtil.setFocusTo(txtIznosrab.isFocusable() ? txtIznosrab : txtRabvel, false);
	}

	// ......... L O S T F O C U S ............................
	protected void lostFocus(Component aControl, Component aNextControl) {
		// Leaving the MP price field for anything but the discount field offers to store it in
		// cenovnik.PRODCENAMP for this warehouse and article, then returns to the article field.
		if (aControl == txtCenaMP && aNextControl != (txtIznosrab.isFocusable() ? txtIznosrab : txtRabvel)) {
			if (SwingUtil.izmjenaPotvrdjenaNe(this, "Da li želite upis MP " + Nazivi.cijene(false) + "?"))
				IzmjenaPoljaZaDokument.izmjeniPolje(
						NumberUtil.strToDoubleDef(txtCenaMP.getText().trim(), 0), "cenovnik", "PRODCENAMP",
						" where SKLAID=" + sklaid + (Opcije.viseGodina ? " AND GODINA= " + godina : "") + " AND "
								+ " NOMENID= " + nomenid,
						null);
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

	/**
	 * Stores the closed flag as STATUS 1 or 0 on the loaded header.
	 */
	public void zatvoren() {
		if (predracid != 0) {
			dodajUslov("ID", predracid);
			dodajUpis("STATUS", checkZatvoren.isSelected() ? 1 : 0);
			insertTab("predrac");
		}
	}

	/**
	 * On close: city marks the document for exchange unless it is Z, falcon clears the IZMJENA
	 * flags, this computer's number reservations are deleted, and the last type is saved to
	 * PomSet.properties.
	 */
	@Override
	public void onClose() {
		if (Dodatak.city()) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(vrprom);
			params.add(dok);
			params.add(prsid);
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
			if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z"))
				DataDoCode.izvrsiKod(
						"UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
						params);
		}
		if (Dodatak.falcon()) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(vrprom);
			params.add(dok);
			params.add(prsid);
			params.add(Procedure.godina_preduzeca);

			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT ID FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ? AND GODINA = ?",
					params);
			if (!rs_provjera.isEmpty()) {

				ArrayList<Object> paramsid = new ArrayList<Object>();
				paramsid.add(rs_provjera.getIntAtCol("ID"));
				DataDoCode.izvrsiKod("UPDATE predracs SET IZMJENA = 'N' WHERE PREDRACID = ?", paramsid);
			}
		}

		// Trigma deletes its reservations by type and then for all types of the year; the others
		// only for this warehouse and type.
		if (!opcija_trigma)
			dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("BRPREDRAC <> ", 0);
		deleteTab("kontrola");

		if (opcija_trigma) {
			dodajUslov("GODINA", godina);
			dodajUslov("SIFKOR", Procedure.computername);
			dodajUslov("BRPREDRAC <> ", 0);
			deleteTab("kontrola");
		}

		// remember the last used VRPROM in the local settings file
		if (vrprom.length() > 0 && Procedure.ovlascenje != 9) {
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";
			if (file.exists()) {
				try {
					properties.load(new FileInputStream(file)); // ucitavanje parametara iz file-a
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The first line of the file, without #, is kept as the comment.
				comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
			}
			properties.setProperty("predracunVrprom", vrprom);
			try {
				OutputStream out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			} catch (Exception x) {
				System.err.println(x);
			}
		}
	}

	private void updateKomtLimit(double limit, double saldoUkupno, double iznosStavke, int komitentid) {
		if (limit == 0) {
			txtKomtDoLimita.setText("0");
			txtKomtDoLimita.setBackground(Color.blue);
			return;
		}

		String sqlNeproknjizeniSaldoKupca = "SELECT SUM(T.IZNOS) AS IZNOS FROM ( "
				+ "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS "
				+ " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
				+ "WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM='IZ' AND P.KOMTID=? AND P.KNJIZENO='N' " + "UNION "
				+ " SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS "
				+ " FROM predracs AS PS LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
				+ "WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM='RZ' AND P.KOMTID=? AND P.KNJIZENO='N' )T";

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.godina_preduzeca);
		params.add(sklaid);
		params.add(komitentid);
		params.add(Procedure.godina_preduzeca);
		params.add(sklaid);
		params.add(komitentid);
		CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);
		double neproknjizeniSaldoSaPDV = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;

		double noviLimit = limit - saldoUkupno - neproknjizeniSaldoSaPDV - iznosStavke;
		txtKomtDoLimita.setText(noviLimit + "");
		txtKomtDoLimita.setBackground(noviLimit < 0 ? Color.red : Color.blue);
	}

    

    /**
     * Prints the dispatch note: line data, summed per article when that option is on, go to the
     * POS printer, or for cancar and auto_in to a report form with warehouse data and labels from
     * the options.
     */
    private void stampaPos() {
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        boolean fisk_fm_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
        boolean fisk_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT") : false;

        // For M warehouses the unit price is net of discount unless the discount is printed
        // separately (rabat_cena, or a fiscal option named FM or containing RABAT).
        String select = sumiraj_artikle ? (
                "M".equalsIgnoreCase(vrsta_skla)
                ? "SUM(PS.KOL)KOL,"
                + (Opcije.rabat_cena || fisk_fm_rabat || fisk_rabat ? "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN" : "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN")
                + ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                ) : ("M".equalsIgnoreCase(vrsta_skla)
                ? "PS.KOL,"
                + (Opcije.rabat_cena || fisk_fm_rabat || fisk_rabat ? "ROUND(PS.MALCEN,2)MALCEN," : "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,")
                + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                );

        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        ArrayList params = new ArrayList();
        params.add(predracid);
        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,COALESCE(PO.SIFRA,K.SIFRA) SIFRAK,P.DPO,P.BRFISK,"
                + select
                + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,PS.REDRABAT,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "COALESCE(PO.NAZIV,K.NAZIV)NAZIV_KOMT,COALESCE(PO.ADRESA,K.ADRESA)ADRESA,COALESCE(PO.TEL,K.TEL)TEL,COALESCE(PO.IDENTBROJ,K.IDENTBROJ)IDENTBROJ,COALESCE(PO.IDENTBROJ,K.MATICNI)MATICNI,COALESCE(PO.IDENTBROJ,K.PDVBROJ)PDVBROJ,''OBVEZNIK,K.ZIRORAC,P.KOMTID,' ' TEKST, "
                + "K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, S.OZNAKA,"
                + (!Dodatak.servis_djurdjic() && !Dodatak.cancar() && !Dodatak.darko_str() ? "" : "coalesce(VO.REGBROJ,' ')REGBROJ,coalesce(VC.LK,' ')LK, ")
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,PO.NAZIV ISTOVARNAZIV,PO.ADRESA ISTADRESA,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID "
                + " FROM predrac as P "
                + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + (!Dodatak.servis_djurdjic() && !Dodatak.cancar() && !Dodatak.darko_str() ? "" : " LEFT OUTER JOIN komt_vozila AS VO ON P.KOMTID=VO.KOMTID and P.VOZILO=VO.SIFRA ")
                + (!Dodatak.servis_djurdjic() && !Dodatak.cancar() && !Dodatak.darko_str() ? "" : " LEFT OUTER JOIN komt_vozaci AS VC ON P.KOMTID=VC.KOMTID and P.VOZAC=VC.SIFRA ")
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on COALESCE(PO.MESTO,K.MESTO) = ME.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + " where P.ID = ? "
                + order_group;

        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

        Date sada = new Date();

        // The note is sent to the POS printer twice with the same data.
        if (!Dodatak.cancar() && !Dodatak.auto_in()) {
            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                    imeStapaca = Opcija.opis(Opcija.ZBIRNO_KNJIZENJE_RZ, "GENERIC");
                }
                Procedure.naStampacPos(dataPos,
                        this.txtSifrasNatpis.getText(),
                        "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(this.dpo, true),
                        sada.getHours(), sada.getMinutes(),
                        "OTPREMNICA BR: " + dok,
                        imeStapaca, false
                );
            }
            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                    imeStapaca = Opcija.opis(Opcija.ZBIRNO_KNJIZENJE_RZ, "GENERIC");
                }
                Procedure.naStampacPos(dataPos,
                        this.txtSifrasNatpis.getText(),
                        "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(this.dpo, true),
                        sada.getHours(), sada.getMinutes(),
                        "OTPREMNICA BR: " + dok, imeStapaca, false);
            }
        } else {
            // the dispatch note is shown as a report instead of going to the POS printer
            Map<String, Object> paramsMap = new HashMap<>();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;

            String imeValute = (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM")));

            paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : null));
            paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : null));
            paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : null));
            paramsMap.put("adresa_skladista", (result ? rs.getStringAtCol("ADRESA") : null));

            paramsMap.put("ime_valute", imeValute);
            paramsMap.put("sifra_skladista", (result ? rs.getIntAtCol("SIFRA") : null));
            paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : null));
            paramsMap.put("sifra_prs", 0);
            boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
            int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);
            // Signature labels are chosen by the FAKTURA_PREUZEO value 4, 3 or 7; trend overrides
            // them.
            if (faktura_preuzeo_iznos == 4) {
                paramsMap.put("label1", "Fakturisao :");
                paramsMap.put("label3", "Robu izdao :");
                paramsMap.put("label4", "Robu prevozio :");
                paramsMap.put("label2", "Robu preuzeo :");
            } else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 3) {
                paramsMap.put("label1", "Fakturisao:");
                paramsMap.put("label3", "Odg. lice:");
                paramsMap.put("label2", "Robu preuzeo:");
            } else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 7.0) {
                paramsMap.put("label1", "Izdao:");
                paramsMap.put("label2", "Preuzeo:");
            } else {
                paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
                paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
            }

            if (Dodatak.trend()) {
                paramsMap.put("label3", "Robu fakturisao :");
                paramsMap.put("label1", "Robu izdao :");
                paramsMap.put("label2", "Robu preuzeo :");
            }
            paramsMap.put("rpt_dok", dok);
            paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));
            paramsMap.put("izv_naslov", "Otpremnica");
            paramsMap.put("softver", "Software: Sample Soft Town +000 00/000-000");

            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
            String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");

            boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            int pomSifraPreduzeca = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            // The logo is used only when the option's company code is 0 or this company.
            if (pomSifraPreduzeca != 0 && pomSifraPreduzeca != Procedure.sifra_preduzeca) {
                opcija_logo = false;
            }

            if (opcija_napomena) {
                String napomenaOpc = null;
                dodajUslov("SIFRA", 1);
                CursorTableModel napom = readTab("napomena");
                if (!napom.isEmpty()) {
                    napomenaOpc = "";
                    // Notes are the non-empty OPIS1 to OPIS20 of note 1, one per line.
                    for (int i = 1; i < 21; i++) {
                        napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0
                                ? napom.getStringAtCol("OPIS" + i) + "\n" : "";
                    }
                }
                paramsMap.put("napomena_opc", napomenaOpc);
            }
            if (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) {
                paramsMap.put("logo_header", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (opcija_logoFile) + ".gif");
            }
            if ((opcija_logo)
                    || (opcija_dva_loga) || Dodatak.bracaLazic()) {
                paramsMap.put("logo", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (opcija_logoFile) + ".gif");

                paramsMap.put("logo_footer", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logoFooter" : opcija_logoFileFooter) + ".gif");
                if (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")) {
                    paramsMap.put("logo_header", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logo_header" : opcija_logoFileFooter) + ".gif");
                }
            }
            IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,
                    "IzvOtpremnicaA5_RZ",
                    "Otpremnica ", dataPos, paramsMap, "", true, 0
            );
            application.showFrame(form);
        }
    }
    

    
    /**
     * servis_djurdjic shows RZ documents on red panels; all other cases use the normal background.
     */
    public void podesiPozadinu() {
        pnlUnos.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        pnlGlavni.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        txtVrpromNatpis.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        panelU.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        pnlSaldo.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
    }
}
