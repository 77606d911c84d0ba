/*
 * Swing entry form for receiving orders: a header row in predrac, keyed by warehouse id, optional
 * year, movement type ZN, document number and prsid, plus item rows in predracs keyed by header id
 * and RBR. saEkrana copies the inputs into private fields. citanje, citanjeStavke and citanjeTab2
 * load header, item and article data into those fields, and naEkran, naEkranStavku and naEkranTab2
 * copy them back to the screen. unosIspravanDo validates in focus order and sets ids such as
 * sklaid and komtid as fields are passed. Other buttons copy items in from a purchase order, an
 * internal issue or a CSV file, or open a receiving list form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Inherits from PrometFrame the table, the button panel, the potvrda flag, the found-flags and the
 * dodajUslov/dodajUpis/readTab/findCol/insertTab/deleteTab helpers. Every read or write in this
 * class is preceded by its own full set of dodajUslov calls, so a new query here must queue all
 * its key columns again.
 */
public class PrometZahtjevZaNabavku extends PrometFrame{
  private static final long serialVersionUID = -1032483831831651198L;

  /**
   * Warehouse code as typed; the matching database id goes into sklaid, which is resolved only
   * when validation reaches txtDok.
   */
  private int sifras=0;
  private String vrprom="";
  private int brojDana=0;
  /**
   * Document number; together with sklaid, godina (only with Opcije.viseGodina), vrprom and prsid
   * it forms the header key used by onShow, citanje, upis and printing.
   */
  private int dok=0;
  private double kompak=0;
  private Date dpo=null;
  private Date valuta=null;
  /**
   * Delivery date, written to DATUM_ISPORUKE; unosIspravanDo requires it once focus passes
   * txtDatumIspor.
   */
  private Date datum_isporuke=null;
  private String reg_broj="";
  /**
   * Delivery hour and minute; validation accepts 0..23 and 0..59 but rejects both being 0
   * together.
   */
  private int isporukaSat=0;
  private int isporukaMinut=0;
  private String jm="";
  private int sifrak=0;
  private double pdv=0;
  private int rbr=0;
  private int sifran=0;
  private String bar="";
  private String barKod="";
  private String nomenNaziv="";
  /**
   * Stock shown for the article: KOLUL minus KOLIZ from lager for sklaid, plus the same difference
   * for veznoid when that is nonzero, rounded to three decimals.
   */
  private double zalihe=0;
  /**
   * Item quantity; must be nonzero once focus passes txtKol, and selects the quantity-ranged price
   * row when focus reaches the foreign price.
   */
  private double kol=0;
  private String napomena="";
  /**
   * Local-currency price written to MALCEN; saEkrana takes it from the price field, while
   * citanjeTab2 replaces it with the article's selling price.
   */
  private double malcen=0;
  private double rabat=0;
  /**
   * Code of the article's tax rate; citanjeTab2 leaves it empty when no porez row matches, and
   * unosIspravanDo then refuses the item.
   */
  private String sifpor="";
  private String vrsta_skla = "";
  /**
   * Purchase price from Procedure.cenaNomen, stored by upis in both FAKTCEN and NABCEN.
   */
  private double nabcena=0;

  /**
   * Purchase order number of the item; when it is 0 as focus reaches its field, unosIspravanDo
   * looks up the open orders for this komitent and article.
   */
  private int brojPorudzbenice=0;

  private int godina=0;
  /**
   * Warehouse id resolved from sifras within the company; part of every header key and of the
   * stock lookup.
   */
  private int sklaid=0;
  /**
   * When nonzero, citanjeTab2 adds the stock held under this warehouse id to zalihe.
   */
  private int veznoid=0;
  /**
   * Last column of the header key; it is passed into header queries and writes but is not read
   * from the screen.
   */
  private int prsid=0;
  /**
   * Id of the current header row in predrac, set by citanje, upis and the two copy imports; the
   * key of every item read, write and delete.
   */
  private int predracid=0;
  /**
   * Komitent id, resolved from the typed code sifrak when validation reaches txtPoslovna and again
   * in upis; citanje sets it from the header.
   */
  private int komtid=0;
  private int nomenid=0;
  private int porezid=0;
  /**
   * Id of the komitent's business unit, looked up from its code poslovna together with komtid.
   */
  private int poslovnaid=0;
  private int poslovna=0;
  /**
   * Priority flag, written to the header column PRIORITET by upis and to the items' AKCIZA by
   * actionPerformed; citanje takes the item value last.
   */
  private boolean hitno=false;
  /**
   * Status flag, written to the header column STATUS by upis and to the items' TAKSA by
   * actionPerformed; citanje takes the item value last.
   */
  private boolean zatvoren=false;
  private String lokacija="";
  private double kursNaDan=0;
  private double cijenaStranaValuta=0;
  private double cijenaDinari=0;
  /**
   * Sector of the logged-in user, read when focus reaches txtDok; the value NABAVKA makes the
   * order number mandatory.
   */
  private String korisnik_sektor="";

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtVrprom;
  private JTextField txtVrpromNatpis;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtBrDana;
  private JTextField txtValuta;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JCheckBox btnHitno;
  private JCheckBox btnZatvoren;
  private JTextField txtRadiFokusa;
  private JTextField txtRbr;
  private JTextField txtSifran;
  private JTextField txtBarKod;
  private JTextField txtSerija;
  private JTextField txtSifranNatpis;
  private JTextField txtSifranJedMj;
  private JTextField txtSifranKompak;
  private JTextField txtPoslovna;
  private JTextField txtPoslovnaNatpis;
  private JTextField txtKol;
  private JTextField txtBrojPorudzbenice;
  private JTextField txtZalihe;
  private JTextField txtNapomena;
  private JTextField txtBar;
  private JTextField txtLokacija;
  private JTextField txtKursNaDan;
  private JTextField txtCijenaStranaValuta;
  private JTextField txtCijenaDin;
  private JTextField txtRabat;

  private JTextField txtDatumIspor;
  private JTextField txtRegBroj;
  private JTextField txtIsporukaSat;
  private JTextField txtIsporukaMin;

  private JButton btnDeleteDok;

  private JLabel labelPrazan;
  private JLabel labelPrazan1;
  private JLabel labelPrazan2;

  /**
   * Item list of the current document from onShow; column 0 holds RBR and column 1 the article
   * code, which onItemSelect and the duplicate check read by index.
   */
  private DBTableModel mdlSpisak;

  /**
   * Rows read from the chosen CSV file, one per item to import.
   */
  private CursorTableModel pom_karticaPodaci;

  boolean opcAkcRabat=false;
  
  /**
   * Fiscal register option; when on, citanjeTab2 rounds the selling price to two decimals.
   */
  boolean opcKasaFiskal=false;
  boolean opcKasaFiskalInit=false;
  
  /**
   * When on, onShow adds the article's FAB_BROJ column and configureTable sizes it.
   */
  boolean fab_broj=false;

  /**
   * txtVrprom is used below without being created here, so the superclass constructor must already
   * have run initComponents. Java runs this class's field initializers after that super call,
   * which resets fields given initial values (such as the option flags) to false.
   */
  public PrometZahtjevZaNabavku(Application aApp) {
    super(aApp, 350);
    setTitle(" Nalog za prijem ");
    // initComponents ran before this assignment, so the browse listeners it bound received godina
    // 0; the article browse is bound again in unosIspravanDo with the current year.
    godina = Procedure.godina_preduzeca;
    mdlSpisak=new DBTableModel();
    getTable().setModel(mdlSpisak);

    opcAkcRabat=Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

   //SCANPAL: dugme na drugom mestu u panelu dugmadi
   if(Opcije.scanpal)
     super.pnlButtons.add(
         (Opcije.izgled==1)
           ?createButton(new IzvStampaPodatakaAction(this,"","scanpal",ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal.png"),"SCANPAL"),               
            ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal_over.png"))
           :createButton(new IzvStampaPodatakaAction(this,"SCANPAL","scanpal")),
          1
        );

   // Read again because the field initializers ran after initComponents and set both flags back to
   // false.
   opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    fab_broj=Opcija.ukljuceno(Opcija.FABRICKI_BROJ);

    // Movement type is fixed to ZN; txtVrprom is created read-only, so saEkrana reads this value
    // into vrprom for every header key.
    txtVrprom.setText("ZN");
    NazivPoKljucuListener.odreagujZa(txtVrprom);

    pack();
    // The form opens with focus on the warehouse code, the first field validation checks.
    SwingUtil.setFocusTo(txtSifras,true);
  }

  /**
   * Creates the fields and their input documents and listeners. It runs before this class's field
   * initializers, so sklaid, godina, komtid and nomenid passed to listeners here are still 0.
   */
  protected void initComponents() {
    opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    
    txtSifras = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    // The warehouse browse is limited to the current company's warehouses through WHERE
    // SIFRAP=sifra_preduzeca.
    txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));

    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
    // A second name listener fills the warehouse type, which saEkrana stores in vrsta_skla and
    // citanjeTab2 passes to the price lookup.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
    txtVrprom = SwingUtil.createReadOnlyTextField(25);
    txtVrprom.setDocument(new StringDocument(2));
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(230);
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));

    txtDok = SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    txtDok.setDocument(new NumberDocument(9));

    txtDpo = SwingUtil.createSelectAllTextField(100,true);
    txtDpo.setDocument(new DateDocument());
    txtDpo.addFocusListener(new ProveraUnosaListener(this));
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

    txtBrDana = SwingUtil.createSelectAllTextField(30,true,JTextField.RIGHT);
    txtBrDana.setDocument(new NumberDocument(3));
    txtBrDana.addFocusListener(new ProveraUnosaListener(this));

    txtValuta = SwingUtil.createSelectAllTextField(68,true);
    txtValuta.setDocument(new DateDocument());
    txtValuta.addFocusListener(new ProveraUnosaListener(this));

    txtRegBroj = SwingUtil.createSelectAllTextField(120,true);
    txtRegBroj.setDocument(new StringDocument(30));
    txtRegBroj.addFocusListener(new ProveraUnosaListener(this));

    txtDatumIspor = SwingUtil.createSelectAllTextField(68,true);
    txtDatumIspor.setDocument(new DateDocument());
    txtDatumIspor.addFocusListener(new ProveraUnosaListener(this));

    txtIsporukaSat = SwingUtil.createSelectAllTextField(25,true,JTextField.RIGHT);
    txtIsporukaSat.setDocument(new NumberDocument(2));
    txtIsporukaSat.addFocusListener(new ProveraUnosaListener(this));
    txtIsporukaMin = SwingUtil.createSelectAllTextField(25,true,JTextField.RIGHT);
    txtIsporukaMin.setDocument(new NumberDocument(2));
    txtIsporukaMin.addFocusListener(new ProveraUnosaListener(this));

    txtSifrak = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
    txtSifrak.setDocument(new NumberDocument(6));
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(325);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));

    txtPoslovna = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
    txtPoslovna.setDocument(new NumberDocument(6));
    txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
    txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(236);
    // komtid is an int passed by value, so this listener gets 0 here; unosIspravanDo rebinds the
    // unit browse with the current komtid when focus reaches txtPoslovna.
    txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna,txtPoslovnaNatpis,"POSLOVNA","SIFRA","NAZIV","KOMTID",komtid));
    txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna,"POSLOVNA","SIFRA","NAZIV",application,"registar.poslovne"));

    txtKursNaDan = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
    txtKursNaDan.setDocument(new NumberDocument(3,2));
    txtKursNaDan.addFocusListener(new ProveraUnosaListener(this));

    btnHitno = SwingUtil.createJCheckBox("Hitno");
    btnHitno.addActionListener(this);
    btnZatvoren = SwingUtil.createJCheckBox("Zatvoren");
    btnZatvoren.addActionListener(this);

    txtRadiFokusa = SwingUtil.createSelectAllTextField(0,true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

    txtRbr = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));

    txtBar = SwingUtil.createSelectAllTextField(88,true,JTextField.RIGHT);
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    txtBar.setDocument(new StringDocument(16));
    txtBar.addFocusListener(new CitanjaPoRbrListener(this));
    txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
    // Bound with sklaid and godina still 0; unosIspravanDo binds it again with current values when
    // focus reaches txtBar.
    KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);

    txtSifran = SwingUtil.createReadOnlyTextField(55);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(333);
    txtBarKod = SwingUtil.createReadOnlyTextField(100);
    txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
    txtSifranKompak = SwingUtil.createReadOnlyTextField(67,JTextField.RIGHT);
    txtZalihe = SwingUtil.createReadOnlyTextField(80,JTextField.RIGHT);
    txtKol = SwingUtil.createSelectAllTextField(80,true,JTextField.RIGHT);
    txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
    txtKol.addFocusListener(new ProveraUnosaListener(this));
    txtKol.setDocument(new NumberDocument(9,3));

    txtBrojPorudzbenice = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
    txtBrojPorudzbenice.addFocusListener(new CitanjaPoTab2Listener(this));
    txtBrojPorudzbenice.addFocusListener(new ProveraUnosaListener(this));
    txtBrojPorudzbenice.setDocument(new NumberDocument(9));

    txtRabat = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
    txtRabat.addFocusListener(new ProveraUnosaListener(this));
    txtRabat.setDocument(new NumberDocument(7,3));

    txtCijenaStranaValuta = SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
    txtCijenaStranaValuta.addFocusListener(new ProveraUnosaListener(this));
    txtCijenaStranaValuta.setDocument(new NumberDocument(7,6));

    txtCijenaDin = SwingUtil.createSelectAllTextField(70,true,JTextField.RIGHT);
    txtCijenaDin.addFocusListener(new ProveraUnosaListener(this));
    txtCijenaDin.setDocument(new NumberDocument(7,3));

    txtNapomena = SwingUtil.createSelectAllTextField(205,true,JTextField.LEFT);
    txtNapomena.setDocument(new StringDocument(45));
    txtNapomena.addFocusListener(new ProveraUnosaListener(this));
    // Tab out of the remark leaves the item row and goes to the first button of the button panel.
    txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));

    txtSerija = SwingUtil.createSelectAllTextField(100,true);
    txtSerija.setDocument(new StringDocument(20));
    txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
    txtSerija.addFocusListener(new ProveraUnosaListener(this));
    // Receives the sklaid, godina and nomenid values these fields hold at this moment.
    KeyListeners.poveziBrowseSerija(txtSerija,application,sklaid,godina,nomenid,potvrda);

    btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));
    btnDeleteDok.setBackground(new Color(97,168,255));

    txtLokacija = SwingUtil.createSelectAllTextField(237,true);
    txtLokacija.setDocument(new StringDocument(100));

  }

  /**
   * Only the two checkboxes register this frame as action listener. A click reads the screen and
   * writes both flags as 1 or 0 into all item rows of the current header at once, without waiting
   * for a save; the AKCIZA update is skipped while predracid is 0.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    this.saEkrana();
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(predracid);
    if(predracid !=0)
      DataDoCode.izvrsiKod("UPDATE predracs SET AKCIZA = "+(hitno?1:0)+" WHERE PREDRACID=?", params);
    DataDoCode.izvrsiKod("UPDATE predracs SET TAKSA = "+(zatvoren?1:0)+" WHERE PREDRACID=?", params);
  }

  /**
   * Stacks rows in a one-column grid: three header rows, the delivery row, then the item labels,
   * the item fields and the article details. The three 20-wide empty labels keep the three item
   * rows starting at the same offset.
   */
  protected void layoutComponentsUnos(Container aContainer) {
    JPanel content = createGridPane(0,1);
    JPanel row=createFlowPane();
    row.add(SwingUtil.createJLabel("Skladi\u0161te:",100));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    row.add(SwingUtil.createJLabel("Vrprom:",100));
    row.add(txtVrprom);
    row.add(txtVrpromNatpis);
    row.add(SwingUtil.createJLabel("Dok:",50));
    row.add(txtDok);
    content.add(row);
    row=createFlowPane();
    row.add(SwingUtil.createJLabel("Datum:",100));
    row.add(txtDpo);
    row.add(SwingUtil.createJLabel("Valuta:",87));
    row.add(txtBrDana);
    row.add(txtValuta);
    row.add(SwingUtil.createJLabel("Komitent:",100));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);

    content.add(row);
    row=createFlowPane();
    row.add(SwingUtil.createJLabel("Poslovna jed.:",100));
    row.add(txtPoslovna);
    row.add(txtPoslovnaNatpis);
    row.add(SwingUtil.createJLabel("Kurs na dan:",100));
    row.add(txtKursNaDan);

    row.add(SwingUtil.createJLabel("Prioritet:",90));
    row.add(btnHitno);
    row.add(SwingUtil.createJLabel("Status:",120));
    row.add(btnZatvoren);

    content.add(row);
    row=createFlowPane();
    row.add(SwingUtil.createJLabel("Registarski broj:",100));
    row.add(txtRegBroj);

    row.add(SwingUtil.createJLabel("Datum isporuke:",98));
    row.add(txtDatumIspor);
    row.add(SwingUtil.createJLabel("Vreme isporuke:",100));
    row.add(txtIsporukaSat);
    row.add(txtIsporukaMin);

    content.add(row);

    row=createFlowPane();
    labelPrazan=SwingUtil.createJLabel("",20);
    row.add(labelPrazan);
    row.add(SwingUtil.createJLabel("Rbr",txtRbr));
    row.add(SwingUtil.createJLabel("Artikal",txtBar));
    row.add(SwingUtil.createJLabel("Bar kod",txtBarKod));
    row.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
    row.add(SwingUtil.createJLabel("Br. porud\u017e.",txtBrojPorudzbenice));
    row.add(SwingUtil.createJLabel("Koli\u010dina",txtKol));
    row.add(SwingUtil.createJLabel("Cena INO",txtCijenaStranaValuta));
    row.add(SwingUtil.createJLabel("Cena",txtCijenaDin));
    row.add(SwingUtil.createJLabel("Rabat",txtRabat));
    row.add(SwingUtil.createJLabel("Napomena",txtNapomena));

    content.add(row);

    row=createFlowPane();
    labelPrazan1=SwingUtil.createJLabel("",20);
    row.add(labelPrazan1);
    row.add(txtRbr);
    row.add(txtBar);
    row.add(txtBarKod);
    row.add(txtZalihe);
    row.add(txtBrojPorudzbenice);
    row.add(txtKol);
    row.add(txtCijenaStranaValuta);
    row.add(txtCijenaDin);
    row.add(txtRabat);
    row.add(txtNapomena);

    content.add(row);

    row=createFlowPane();
    labelPrazan2=SwingUtil.createJLabel("",20);
    row.add(labelPrazan2);
    row.add(SwingUtil.createJLabel("\u0160ifra:",35));
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    row.add(txtSifranJedMj);
    row.add(txtSifranKompak);

    content.add(row);

    aContainer.add(content);
  }

  /**
   * The action names given here (prijemniList, prijemcsv, porudzbenica, interniIzlaz) are the
   * report names printPressed(Component, String, String) dispatches on.
   */
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row=createFlowPane();
    row.add(btnDeleteDok);
    row.add(SwingUtil.createJLabel("",30));
    row.add(createButton(new IzvStampaPodatakaAction(this,"Prijemni List","prijemniList",ImageCache.getIcon("osnova/teka16.gif"))));
    row.add(SwingUtil.createJLabel("",5));
    row.add(SwingUtil.createJLabel("Lokacija:",72));
    row.add(txtLokacija);
    row.add(createButton(new DoAction(this,"Prijem csv","prijemcsv")));
    row.add(createButton(new DoAction(this,"Prijem Porud\u017eb.","porudzbenica")));
    row.add(createButton(new DoAction(this,"Prijem iz IT","interniIzlaz")));
    aContainer.add(row);
  }

  /**
   * Reloads the item list for the header key on screen. The placeholders take sklaid, godina (only
   * with Opcije.viseGodina), vrprom, dok and prsid, so the params below must be added in that
   * order and under the same condition. Sorting by RBR descending puts the highest item number on
   * top. FAB_BROJ and SERIJA come after ARTIKAL, so column indexes 0 and 1 stay RBR and ARTIKAL
   * whatever options are on.
   */
  @Override
  public void onShow() {
    String SQL_LIST=
      "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"+
      (fab_broj ? "N.FAB_BROJ, ":"")+
      (Opcije.serija ? "PS.SERIJA as SERIJA, ":"")+
      "N.NAZIV  AS NAZIV_ARTIKLA, N.BAR_KOD AS BAR_KOD, " +
      "PS.BROJ_PORUDZBENICE, PS.KOL AS KOL, PS.VALUTA_PRODCENA, PS.MALCEN, PS.RABAT, N.CARINSKA_STOPA, PS.OPIS AS NAPOMENA  "+
      " from predracs as PS "+
      " left outer join predrac as P on PS.PREDRACID=P.ID "+
      " left outer join nomen as N on PS.NOMENID=N.ID "+
      " where P.SKLAID=? "+
      (Opcije.viseGodina ?" AND P.GODINA=? ":"")+
      "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    if (Opcije.viseGodina) params.add(godina);
    params.add(vrprom);
    params.add(dok);
    params.add(prsid);
    // The query runs before configureTable so the column sizes apply to the columns it just
    // produced.
    mdlSpisak.setQuery(SQL_LIST,params);
    configureTable();
  }

  @Override
  protected void configureTable() {
    // With no columns yet, the named columns do not exist to be sized, so only the superclass
    // setup runs.
    if (mdlSpisak.getColumnCount() != 0) {
      SwingUtil.setColumn(tblSpisak,"RBR", "Rbr", 30,40,50);
      if (fab_broj) SwingUtil.setColumn(tblSpisak,"FAB_BROJ", 70,75,110);
      SwingUtil.setColumn(tblSpisak,"ARTIKAL","Artikal",30,50,70);
      SwingUtil.setColumn(tblSpisak,"BAR_KOD","Barkod",70,100,150);
      SwingUtil.setColumn(tblSpisak,"NAZIV_ARTIKLA", "Naziv artikla", 150, 200, 250);
      SwingUtil.setColumn(tblSpisak, "BROJ_PORUDZBENICE", "Br. porud\u017e.", 45, 65, 85);
      SwingUtil.setColumn(tblSpisak, "KOL", "Koli\u010dina", 45, 65, 85);
      SwingUtil.setColumn(tblSpisak,"VALUTA_PRODCENA","Cena strana valuta",70,100,150);
      SwingUtil.setColumn(tblSpisak,"MALCEN","Cena dinari",70,100,150);
      SwingUtil.setColumn(tblSpisak,"RABAT","Rabat",70,100,150);
      SwingUtil.setColumn(tblSpisak,"CARINSKA_STOPA","Carinska stopa",70,100,150);
      SwingUtil.setColumn(tblSpisak,"NAPOMENA","Napomena",70,100,150);
    }
    super.configureTable();
  }

  /**
   * Parses every input into the fields, with 0 as the default for numbers. An empty article field
   * becomes "0", so bar is not empty when citanjeTab2 hands it to Procedure.nadjiNomenId. Values
   * that come from lookups (nomenid, sifran, pdv, sifpor, nabcena) are not read here and keep what
   * the last read left.
   */
  @Override
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    valuta = Util.strToDate(txtValuta.getText().trim());
    dpo = Util.strToDate(txtDpo.getText().trim());
    napomena = txtNapomena.getText().trim();
    datum_isporuke = Util.strToDate(txtDatumIspor.getText().trim());
    isporukaSat = NumberUtil.strToIntDef(txtIsporukaSat.getText().trim(), 0);
    isporukaMinut = NumberUtil.strToIntDef(txtIsporukaMin.getText().trim(), 0);
    reg_broj = txtRegBroj.getText().trim();
    bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
    kursNaDan = NumberUtil.strToDoubleDef(txtKursNaDan.getText().trim(), 0);
    vrprom = txtVrprom.getText().trim();
    brojPorudzbenice = NumberUtil.strToIntDef(txtBrojPorudzbenice.getText().trim(), 0);
    kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(),0);
    cijenaStranaValuta=NumberUtil.strToDoubleDef(txtCijenaStranaValuta.getText().trim(),0);
    malcen=NumberUtil.strToDoubleDef(txtCijenaDin.getText().trim(),0);
    rabat=NumberUtil.strToDoubleDef(txtRabat.getText().trim(),0);
    vrsta_skla=txtSifrasVrsta.getText().trim();
    hitno=btnHitno.isSelected();
    zatvoren=btnZatvoren.isSelected();
    // lokacija goes through TextUtil.nullIfEmpty; the CSV import treats a null or non-.csv value
    // as no file chosen.
    lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
  }

  /**
   * For a document that was not found, the key fields keep what the user typed, the three dates
   * default to today and the other header fields are blanked. reg_broj, hitno and zatvoren are
   * copied as they stand; citanje sets them to empty and false when no header is found.
   */
  public void naEkran() {
    if (slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
      txtSifras.setText(String.valueOf(sifras));
      txtVrprom.setText(vrprom);
      txtDok.setText(String.valueOf(dok));
    }
    SystemOut.println("naEkran + dok "+dok);
    SystemOut.println("naEkran + nomenpred: "+Opcije.nomenpred);
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtDatumIspor.setText(slogPronadjen ? Util.formatDate(datum_isporuke) : Util.formatDate(new Date()));
    txtRegBroj.setText(reg_broj);
    txtIsporukaSat.setText(slogPronadjen ? Integer.toString(isporukaSat) : "");
    txtIsporukaMin.setText(slogPronadjen ? Integer.toString(isporukaMinut) : "");
    txtSifrak.setText(slogPronadjen ? Integer.toString(sifrak) : "");
    txtPoslovna.setText(slogPronadjen ? Integer.toString(poslovna) : "");
    txtKursNaDan.setText(slogPronadjen ? Double.toString(kursNaDan) : "");
    // Whole days between valuta and dpo, the millisecond difference rounded to days. It reads both
    // dates, so it depends on citanje having loaded them for the found record.
    txtBrDana.setText(slogPronadjen ? Long.toString(Math.round((valuta.getTime() - dpo.getTime()) / (1000.0 * 3600 * 24))) : "");
    btnHitno.setSelected(hitno);
    btnZatvoren.setSelected(zatvoren);
    NazivPoKljucuListener.odreagujZa(txtSifrak);
    NazivPoKljucuListener.odreagujZa(txtPoslovna);
    // Looks up the unit by komtid and its code to restore poslovnaid and its name; with no match
    // poslovnaid becomes 0 and the name is cleared.
    dodajUslov("KOMTID", komtid);
    dodajUslov("SIFRA", poslovna);
    CursorTableModel rs = readTab("poslovna");
    boolean result = !rs.isEmpty();
    poslovnaid = result ? rs.getIntAtCol("ID") : 0;
    txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
  }

  /**
   * Validates the form up to the control about to receive focus. The checks follow the field
   * order, and each aControl test returns true as soon as everything before that field has passed;
   * moving into txtDpo, for example, checks the warehouse code and name and the document number,
   * then stops. Some steps also work when their field is reached: txtDok resolves sklaid and
   * suggests a number, txtPoslovna resolves komtid, txtRbr suggests an item number and price
   * fields are prefilled. On failure it shows a message, focuses the bad field and returns false.
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    // Nothing comes before the warehouse field, so entering it needs no checks.
    if (aControl == txtSifras) return true;
    // Re-read on every call so the checks below see the text currently in the fields.
    this.saEkrana();
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    // An empty name means the name lookup found no warehouse with this code.
    if (txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    if (aControl == txtVrprom) return true;
    // Entering the document number reads the user's sector, resolves sklaid for the typed
    // warehouse within the company, and fills txtDok with the first free DOK under the same key.
    // The parameter order matches the where clause, with godina added only when Opcije.viseGodina
    // is on.
    if (aControl == txtDok) {
      dodajUslov("JAVNA", Procedure.kor_javna);
      CursorTableModel rs = readTab("korisnik");
      korisnik_sektor = !rs.isEmpty() ? rs.getStringAtCol("SEKTOR") : "";
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      rs = readTab("skla");
      // sklaid becomes 0 for an unknown warehouse; the document number search and all later header
      // keys then use 0.
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      paramsDok.add(sklaid);
      if (Opcije.viseGodina) paramsDok.add(godina);
      paramsDok.add(txtVrprom.getText().trim());
      paramsDok.add(prsid);
      PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK", " where  SKLAID=? "+(Opcije.viseGodina ? " AND GODINA=? " : "")+"  AND  VRPROM=?  AND  PRSID=? ",paramsDok);
      return true;
    }
    if (dok == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
      SwingUtil.setFocusTo(txtDok, true);
      return false;
    }
    if (aControl == txtDpo) return true;
    if (dpo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
      SwingUtil.setFocusTo(txtDpo, true);
      return false;
    }
    if (aControl == txtBrDana) return true;
    // A day count overrides the typed due date: dpo 10.03. with 30 days gives valuta 09.04. Thirty
    // days are 2,592,000,000 ms, above the int range, so the product is computed in long. An empty
    // or 0 count keeps the typed valuta.
    brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
    if (brojDana != 0) {
      valuta = new Date(dpo.getTime() + ((long) brojDana) * 24l * 3600l * 1000l);
      txtValuta.setText(Util.formatDate(valuta));
    }
    if (valuta == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
      SwingUtil.setFocusTo(txtValuta, true);
      return false;
    }
    if (aControl == txtValuta) return true;
    if (aControl == txtSifrak) return true;
    if (sifrak == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }
    // An empty name means no komitent was found for the typed code.
    if (txtSifrakNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod ovim imenom");
      SwingUtil.setFocusTo(txtSifrak, true);
      return false;
    }
    // Entering the business unit resolves komtid from the komitent code (limited to the company
    // when Opcije.komtpred is on). It then swaps the unit browse for one showing only this
    // komitent's units, with the place name joined from mesto.
    if (aControl == txtPoslovna) {
      if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifrak);
      CursorTableModel rs = readTab("komt");
      komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      BrowseListener.razvezi(txtPoslovna);
      BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[] { "P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA" }, new Object[] { " LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid }, application, "registar.poslovne");
      return true;
    }
    // The unit is optional; a nonzero code must exist for this komitent, and the lookup also
    // refreshes poslovnaid and the unit name.
    if (poslovna != 0) {
      dodajUslov("KOMTID", komtid);
      dodajUslov("SIFRA", poslovna);
      CursorTableModel rs = readTab("poslovna");
      boolean result = !rs.isEmpty();
      poslovnaid = result ? rs.getIntAtCol("ID") : 0;
      txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
      if (txtPoslovnaNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
        SwingUtil.setFocusTo(txtPoslovna, true);
        return false;
      }
    }
    if (aControl == txtKursNaDan) return true;
    if (aControl == txtRegBroj) return true;
    // From here on the vehicle registration number is required.
    if (reg_broj.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite registarski broj vozila.");
      SwingUtil.setFocusTo(txtRegBroj, true);
      return false;
    }
    if (aControl == txtDatumIspor) return true;

    if (datum_isporuke == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
      SwingUtil.setFocusTo(txtDatumIspor, true);
      return false;
    }
    if (aControl == txtIsporukaSat) return true;
    if (isporukaSat > 23) {
      SwingUtil.prikaziNeispravanUnos(this, "Sati ne mogu prelaziti 23.");
      SwingUtil.setFocusTo(txtIsporukaSat, true);
      return false;
    }

    if (aControl == txtIsporukaMin) return true;
    if (isporukaMinut > 59) {
      SwingUtil.prikaziNeispravanUnos(this, "Minuti ne smiju prelaziti 59.");
      SwingUtil.setFocusTo(txtIsporukaMin, true);
      return false;
    }
    // Hour and minute both 0 count as no time entered, so 00:00 cannot be saved.
    if (isporukaSat == 0 && isporukaMinut == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vreme.");
      SwingUtil.setFocusTo(txtIsporukaSat, true);
      return false;
    }
    // Entering the item number fills txtRbr with the first free RBR among this header's items.
    if (aControl == txtRbr) {
      ArrayList<Object> paramsRbr = new ArrayList<Object>();
      paramsRbr.add(predracid);
      PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", paramsRbr);
      return true;
    }
    if (rbr == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
      SwingUtil.setFocusTo(txtRbr, true);
      return false;
    }
    // Rebinds the article browse with the sklaid and godina now known.
    if (aControl == txtBar) {
      KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
      return true;
    }
    // && binds tighter than ||, so this reads: (no serija and empty article) or (serija and empty
    // article and focus not going to txtSerija).
    if (!Opcije.serija && txtBar.getText().length() == 0 || Opcije.serija && (txtBar.getText().length() == 0 && aControl != txtSerija)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
      SwingUtil.setFocusTo(txtBar, true);
      return false;
    } else if (txtBar.getText().length() > 0 && sifran == 0) {
      SystemOut.println("---------------------------------------TREĆE   SIFPOR="+sifpor);
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
      SwingUtil.setFocusTo(txtBar, true);
      return false;
    }
    // Runs only when focus reaches the field that follows txtBar in traversal order. It prefills
    // prices and discount from the komitent's price-list row for this article, or clears them when
    // there is none. Unlike the lookup on txtCijenaStranaValuta, this one has no quantity range.
    if (getFocusTraversalPolicy().getComponentAfter(this, txtBar) == aControl) {
      dodajUslov("KOMTID", komtid);
      dodajUslov("NOMENID", nomenid);
      CursorTableModel rs = readTab("komt_cena");
      spoljnaPronadjena = !rs.isEmpty();
      cijenaDinari = spoljnaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0;
      cijenaStranaValuta = spoljnaPronadjena ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0;
      rabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
      txtCijenaDin.setText(spoljnaPronadjena ? Double.toString(cijenaDinari) : "");
      txtCijenaStranaValuta.setText(spoljnaPronadjena ? Double.toString(cijenaStranaValuta) : "");
      txtRabat.setText(spoljnaPronadjena ? Double.toString(rabat) : "");
    }
    // An empty sifpor means citanjeTab2 found no tax rate. With serija on and focus going to
    // txtSerija, only a typed article without a tax rate is refused.
    if (!Opcije.serija && sifpor.length() == 0 || Opcije.serija && (aControl == txtSerija ? txtBar.getText().length() != 0 && sifpor.length() == 0 : sifpor.length() == 0)) {
      SystemOut.println("---------------------------------------DRUGO");
      SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
      SwingUtil.setFocusTo(txtBar, true);
      return false;
    }
    // Entering the order number with none typed searches the open purchase orders for this
    // komitent and article.
    if (aControl == txtBrojPorudzbenice) {
      if (brojPorudzbenice == 0) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) params.add(godina);
        params.add(komtid);
        params.add(nomenid);
        // Groups PO and PL rows by order number: a PO row counts under its own DOK with its KOL,
        // and a PL row counts under its BROJ_PORUDZBENICE with KOLPRIJEM negated. For example PO
        // 15 with 100 and a PL of 60 against 15 give 40, so order 15 is offered; a fully received
        // order sums to 0 and is dropped.
        String sql = "select if(vrprom='PO',DOK,BROJ_PORUDZBENICE)DOK_POR,sum(if(vrprom='PL',kolprijem*-1,kol))KOLPRIJEM  FROM predrac P left outer join predracs PS on P.ID=PS.PREDRACID  WHERE P.SKLAID=? " + (Opcije.viseGodina ? "AND P.GODINA=? " : "") + "AND P.VRPROM IN ('PO','PL') AND P.KOMTID=? AND PS.NOMENID=?  GROUP BY 1 HAVING KOLPRIJEM>0 AND DOK_POR>0";
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
        // Several open orders let the user pick one in a browse, exactly one is filled in
        // directly, and none leaves the field as typed.
        if (!ctm.isEmpty() && ctm.getRowCount() > 1) {
          String selection = null;
          BrowseDialog bd = KeyListeners.browseDialogPorudzbenica(txtSerija, application, sklaid, godina, komtid, nomenid, potvrda);
          if (bd.execute()) selection = bd.vratiIzbor();
          if (selection != null) txtBrojPorudzbenice.setText(selection);
        } else if (!ctm.isEmpty() && ctm.getRowCount() == 1) {
          brojPorudzbenice = ctm.getIntAtCol("DOK_POR");
          txtBrojPorudzbenice.setText(Integer.toString(brojPorudzbenice));
        }
      }
      return true;
    }
    // Leaving the order number: with a number, the order's header id is found by key and its item
    // for this article supplies prices and discount.
    if (getFocusTraversalPolicy().getComponentAfter(this, txtBrojPorudzbenice) == aControl) {
      if (brojPorudzbenice != 0) {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", "PO");
        dodajUslov("DOK", brojPorudzbenice);
        CursorTableModel rs = findCol("predrac", "ID");
        int idPor = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PREDRACID", idPor);
        dodajUslov("NOMENID", nomenid);
        rs = readTab("predracs");
        spoljnaPronadjena = !rs.isEmpty();
        cijenaDinari = spoljnaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        cijenaStranaValuta = spoljnaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
        rabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        txtCijenaDin.setText(spoljnaPronadjena ? Double.toString(cijenaDinari) : "");
        txtCijenaStranaValuta.setText(spoljnaPronadjena ? Double.toString(cijenaStranaValuta) : "");
        txtRabat.setText(spoljnaPronadjena ? Double.toString(rabat) : "");
      } else if (korisnik_sektor.equalsIgnoreCase("NABAVKA")) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite broj porudžbenice.");
        SwingUtil.setFocusTo(txtBrojPorudzbenice, true);
        return false;
      }
    }
    // Entering the quantity; with Opcije.duplinomen on, the article is checked against the items
    // already in the list.
    if (aControl == txtKol) {
        //upozorenje ako artikal vec postoji u dokumentu
        if(Opcije.duplinomen){
          // The loop body is the single if below, so the whole list is scanned; the trailing
          // return runs only when no row matches.
          for (int i=0; i<mdlSpisak.getRowCount(); i++) 
            if(sifran==(Integer)mdlSpisak.getValueAt(i, 1)){
              // This local potvrda hides the inherited field of the same name; declining sends
              // focus back to the article.
              boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \""+sifran+" \"  već postoji u dokumentu !");
              if(! potvrda){
                SwingUtil.setFocusTo(txtBar, true);
                return false;
              }
              return true;
            }
            return true;
        }
        else 
          return true;
      }

      
    // From here on the quantity must be nonzero.
    if (kol == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
      SwingUtil.setFocusTo(txtKol, true);
      return false;
    }
    // Entering the foreign price looks up the komitent's price row whose quantity range holds kol,
    // e.g. kol 50 matches KOLOD 10 and KOLDO 100. Without such a row it takes the row with KOLOD
    // and KOLDO both 0.
    if (aControl == txtCijenaStranaValuta) {
      dodajUslov("KOMTID", komtid);
      dodajUslov("NOMENID", nomenid);
      dodajUslov("KOLOD<=", kol);
      dodajUslov("KOLDO>=", kol);
      CursorTableModel rs = readTab("komt_cena");
      slogPronadjen = !rs.isEmpty();
      if(slogPronadjen){
          cijenaDinari=rs.getDoubleAtCol("CIJENA");
          cijenaStranaValuta=rs.getDoubleAtCol("CIJENA_DEVIZA");
          rabat=rs.getDoubleAtCol("RABAT");
      }else{
          dodajUslov("KOMTID",komtid);
          dodajUslov("NOMENID",nomenid);      
          dodajUslov("KOLOD",0);
          dodajUslov("KOLDO",0);
          rs = readTab("komt_cena");
          slogPronadjen = !rs.isEmpty();
          if(slogPronadjen){
            cijenaDinari=rs.getDoubleAtCol("CIJENA");
            cijenaStranaValuta=rs.getDoubleAtCol("CIJENA_DEVIZA");
            rabat=rs.getDoubleAtCol("RABAT");
          }
      }    
    
      // When neither lookup finds a row, these fields show whatever cijenaDinari,
      // cijenaStranaValuta and rabat already held; the text is selected so typing replaces it.
      txtCijenaDin.setText(cijenaDinari+"");
      txtCijenaDin.selectAll();
      txtCijenaStranaValuta.setText(cijenaStranaValuta+"");
      txtRabat.setText(rabat+"");
      txtCijenaStranaValuta.selectAll();
      return true;
    }
    getFocusTraversalPolicy().getComponentAfter(this, txtCijenaStranaValuta);
    // Prices, discount and remark carry no further checks.
    if (aControl == txtCijenaDin) {
      return true;
    }
    if (aControl == txtRabat) {
      return true;
    }
    if (aControl == txtNapomena) {
      return true;
    }
    return true;
  }

  /**
   * Reads the item at the typed RBR first, so an unknown item number does nothing and the
   * confirmation names the number read; the delete itself is left to PrometFrame.
   */
  @Override
  public void deletePressed(Component aControl) {
      this.citanjeStavke();
      if (!stavkaPronadjena) 
        return;
      boolean potvrda=SwingUtil.brisanjePotvrdjeno(this,"Stavku \""+rbr+"\"");
      if (!potvrda) 
        return;
      super.deletePressed(aControl);
  }

  /**
   * Asks which of two layouts to print, then runs one query for both: the document's items joined
   * with article, komitent, unit, warehouse and the komitent's price-list entry. GROUP BY PS.RBR
   * keeps one line per item even when nomenopis or komt_cena match several rows. The chosen option
   * picks the report name passed to StampaDialog and PokreniReport; cancelling the print dialog
   * returns without a report.
   */
  @Override
  public void printPressed(Component aControl) {
      Map<String, Object> paramsMap = new HashMap<String, Object>();
      // The logo path is Opcije.staragod with forward slashes turned into backslashes, followed by
      // gif\logo.gif.
      paramsMap.put("logo", Opcije.staragod.replace('/', '\\')+"gif\\logo.gif");
      String izbor = " ";
      IzborDialog id = new IzborDialog(application.getMainFrame(), "Nalog za prijem", "Nalog za prijem - cena");
      if (id.execute()) {
        izbor = id.izabranaOpcija();
        ArrayList<Object> params1 = new ArrayList<Object>();
        params1.add(sklaid);
        // Parameters follow the placeholders of the where clause below, with godina only when
        // Opcije.viseGodina is on.
        if (Opcije.viseGodina) params1.add(godina);
        params1.add(vrprom);
        params1.add(dok);
        params1.add(prsid);
        String sql = "SELECT S.SIFRA SIFRAS, S.NAZIV AS SKLADISTE, P.VRPROM, P.DOK, K.SIFRA SIFRAK, K.NAZIV AS NAZIV_KOMT, PO.NAZIV AS POSLOVNA, PS.RBR, N.SIFRA SIFRAN, N.NAZIV ARTIKAL, N.JM, N.FAB_BROJ, N.BAR_KOD, N.CARINSKA_STOPA, PS.KOLPRIJEM AS PRIJEM, PS.BROJ_PORUDZBENICE, PS.KOL, P.DPO, P.VALUTA, PS.OPIS, P.PRIORITET,P.STATUS, KC.DOBAVLJAC_SIFRA, IF(KC.NAZIV is null or KC.NAZIV=' ',N.NAZIV,KC.NAZIV) AS DOBAVLJAC_NAZIV, PS.MALCEN, PS.RABAT, PS.VALUTA_PRODCENA FROM predrac as P LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID =P.ID LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA  LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID LEFT OUTER JOIN komt_cena AS KC ON P.KOMTID = KC.KOMTID AND KC.NOMENID = PS.NOMENID  where P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? group by PS.RBR";
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params1);
        if (izbor.equalsIgnoreCase("Nalog za prijem")) {
          StampaDialog sd = new StampaDialog(application.getMainFrame(), "PrometZahtjevZaNabavku", "Nalog za prijem", ctm);
          if (!sd.execute()) return;
          paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
          new PokreniReport("PrometZahtjevZaNabavku", ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
        if (izbor.equalsIgnoreCase("Nalog za prijem - cena")) {
          StampaDialog sd = new StampaDialog(application.getMainFrame(), "PrometZahtjevZaNabavkuCijena", "Nalog za prijem", ctm);
          if (!sd.execute()) return;
          paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
          new PokreniReport("PrometZahtjevZaNabavkuCijena", ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
      }
  }

  /**
   * Loads the header for the key on screen. saEkrana and onShow come first so the key and the item
   * list follow the typed values. The komtid and poslovnaid read from the header are turned back
   * into the codes shown on screen, sifrak and poslovna. When nothing is found every header field
   * is reset, and naEkran then shows a new document with today's dates.
   */
  @Override
  public boolean citanje() {
    this.saEkrana();
    this.onShow();
    this.podesiSaldo();
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", prsid);
    CursorTableModel rs = readTab("predrac");
    slogPronadjen = !rs.isEmpty();
    valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
    komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
    poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
    kursNaDan = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
    predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
    hitno = slogPronadjen ? rs.getIntAtCol("PRIORITET") == 1 : false;
    zatvoren = slogPronadjen ? rs.getIntAtCol("STATUS") == 1 : false;
    datum_isporuke = slogPronadjen ? rs.getDateAtCol("DATUM_ISPORUKE") : null;
    isporukaSat = slogPronadjen ? rs.getIntAtCol("ISPORUKA_SAT") : 0;
    isporukaMinut = slogPronadjen ? rs.getIntAtCol("ISPORUKA_MIN") : 0;
    reg_broj = slogPronadjen ? rs.getStringAtCol("REG_BROJ") : "";
    // With komtid 0 or poslovnaid 0 these lookups find nothing and the codes become 0.
    dodajUslov("ID", komtid);
    rs = findCol("komt", "SIFRA");
    sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    dodajUslov("ID", poslovnaid);
    rs = readTab("poslovna");
    poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

    // hitno and zatvoren are read again from the items' AKCIZA and TAKSA, replacing the PRIORITET
    // and STATUS values just read; with no items both end false.
    dodajUslov("PREDRACID", predracid);
    rs = readTab("predracs");
    hitno = (!rs.isEmpty() ? rs.getDoubleAtCol("AKCIZA") == 1 : false);
    zatvoren = (!rs.isEmpty() ? rs.getDoubleAtCol("TAKSA") == 1 : false);

    return slogPronadjen;
  }

  /**
   * Saves the current item: komtid is resolved from the typed code, the header is written by its
   * key and its id read back, then the item row is written by PREDRACID and RBR. Returns false
   * when the header write fails or its id is not found, otherwise the item write result.
   */
  public boolean upis() {
    if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifrak);
    CursorTableModel rs = readTab("komt");
    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    dodajUslov("PREDRACID", predracid);
    CursorTableModel rs_predracs = readTab("predracs");
    // No item rows yet for this header means this is its first item: an email announcing the
    // planned unloading goes to the user linked to the warehouse (korisnik.JAVNA = skla.KORISNIK),
    // and an empty address is passed when none is found.
    if(rs_predracs.isEmpty()){
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(sklaid);

      String sql_email = "SELECT K1.EMAIL FROM skla AS S LEFT OUTER JOIN korisnik AS K1 ON K1.JAVNA=S.KORISNIK WHERE S.ID = ?";
      CursorTableModel c_email = DataCollector.vratiKursorZa(sql_email, params);
      String email = (!c_email.isEmpty()?c_email.getStringAtCol("EMAIL"):"");
      Mail.sendMail(null,0, email, "Planiran istovar", "Poštovani,\n\n planiran je istovar "+Util.formatDate(datum_isporuke)+" za skladište "+sifras+"-"+txtSifrasNatpis.getText()+" i broj naloga za prijem "+dok+"."+"\n\n Komitent je "+sifrak+" - "+txtSifrakNatpis.getText(),"",false);
    }
    boolean result = false;
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", prsid);
    // A missing date is written as 01.01.0001; DPOR always gets the same date as DPO.
    dodajUpis("DPO", dpo==null?Util.strToDate("01.01.0001"):dpo);
    dodajUpis("DPOR", dpo==null?Util.strToDate("01.01.0001"):dpo);
    dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
    dodajUpis("KOMTID", komtid);
    dodajUpis("POSLOVNAID", poslovnaid);
    dodajUpis("ODNOS", kursNaDan);
    dodajUpis("DATUM_ISPORUKE", datum_isporuke);
    dodajUpis("REG_BROJ", reg_broj);
    dodajUpis("ISPORUKA_SAT", isporukaSat);
    dodajUpis("ISPORUKA_MIN", isporukaMinut);
    dodajUpis("PRIORITET", hitno ?1:0);
    dodajUpis("STATUS", zatvoren ?1:0);
    result = insertTab("predrac");
    if(!result) return false;

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", prsid);
    // insertTab only returns a success flag, so the header id is fetched again by the same key
    // before the item is written.
    rs = findCol("predrac", "ID");
    result = !rs.isEmpty();
    if(!result) return false;
    predracid = result ? rs.getIntAtCol("ID") : 0;
    dodajUslov("PREDRACID", predracid);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("BROJ_PORUDZBENICE", brojPorudzbenice);
    dodajUpis("KOL", kol);
    dodajUpis("FAKTCEN", nabcena);
    dodajUpis("VALUTA_PRODCENA", cijenaStranaValuta);
    // Line amounts are rounded to two decimals: a price of 2.333333 times 3 gives 6.999999, stored
    // as 7.0.
    dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round(cijenaStranaValuta * kol, 2));
    dodajUpis("MALCEN", malcen);
    dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
    dodajUpis("NABCEN", nabcena);
    dodajUpis("RABAT", rabat);
    dodajUpis("POREZID", porezid);
    dodajUpis("PDV", pdv);
    dodajUpis("OPIS", napomena);
    dodajUpis("SIFKOR",Procedure.sifra_korisnika);
    result = insertTab("predracs");
    return result;

  }

  /**
   * Deletes the current item: the row at PREDRACID and RBR first gets SIFKOR set to
   * Procedure.kor_javna through insertTab, then it is deleted; the delete's result is returned.
   */
  public boolean brisanje() {
    boolean result = false;
    dodajUslov("PREDRACID", predracid);
    dodajUslov("RBR", rbr);
    dodajUpis("SIFKOR",Procedure.kor_javna);
    result = insertTab("predracs");
    dodajUslov("PREDRACID", predracid);
    dodajUslov("RBR", rbr);
    result = deleteTab("predracs");
    return result;
  }

  /**
   * After a save or import it refreshes the list and clears spoljnaPronadjena, so naEkranTab2
   * empties the article fields. unosIspravanDo(txtRbr) then validates the header and fills in the
   * next free item number. Focus goes to txtRbr and then txtBar, ending in the article field.
   */
  @Override
  public void posleUspeleAkcije() {
    mdlSpisak.requery();
    this.podesiSaldo();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRbr);
    SwingUtil.setFocusTo(txtRbr, true);
    SwingUtil.setFocusTo(txtBar, true);
  }

  /**
   * Puts the clicked row's RBR from column 0 into the item number field. In edit mode focus moves
   * to the article field; otherwise odreagujZa is called for the item listener on txtBar. The
   * article listener on txtKol is triggered in both cases.
   */
  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode)
        SwingUtil.setFocusTo(txtBar, true);
    else
        CitanjaPoRbrListener.odreagujZa(txtBar);
    CitanjaPoTab2Listener.odreagujZa(txtKol);
  }

  /**
   * Reads the item at predracid and RBR into the fields, then turns its nomenid into the article
   * code and bar code. With no item the values fall back to 0 and empty, and nomen is then queried
   * with id 0.
   */
  public boolean citanjeStavke() {
    this.saEkrana();
    dodajUslov("PREDRACID", predracid);
    dodajUslov("RBR", rbr);
    CursorTableModel rs = readTab("predracs");
    stavkaPronadjena = !rs.isEmpty();
    nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
    napomena=stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
    brojPorudzbenice = stavkaPronadjena ? rs.getIntAtCol("BROJ_PORUDZBENICE") : 0;
    kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
    pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
    malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
    cijenaStranaValuta = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
    rabat = stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
    dodajUslov("ID", nomenid);
    rs = readTab("nomen");
    sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    barKod = !rs.isEmpty() ? rs.getStringAtCol("BAR_KOD") : "";
    return stavkaPronadjena;
  }

  /**
   * Loads the article named by bar: unit, bar code, tax id, name, code, id and KOMPAK from nomen,
   * the tax rate from porez, stock from lager, and prices from Procedure.cenaNomen. It returns
   * true and sets spoljnaPronadjena even when no article matches, so callers detect a missing
   * article through sifran being 0. Each lookup overwrites spoljnaPronadjena with its own result
   * until the last line.
   */
  public boolean citanjeTab2() {
    this.saEkrana();
    dodajUslov("ID", Procedure.nadjiNomenId(bar));
    CursorTableModel rs = readTab("nomen");
    spoljnaPronadjena = !rs.isEmpty();
    jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
    barKod = spoljnaPronadjena ? rs.getStringAtCol("BAR_KOD") : "";
    porezid=spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
    nomenNaziv=spoljnaPronadjena ? rs.getStringAtCol("NAZIV"):"";
    sifran=spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
    nomenid=spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
    kompak=spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") :0;
    dodajUslov("ID", porezid);
    rs = readTab("porez");
    spoljnaPronadjena = !rs.isEmpty();
    pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
    sifpor= spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("NOMENID", nomenid);
    rs = readTab("lager");
    spoljnaPronadjena = !rs.isEmpty();
    // Stock is received minus issued: KOLUL 120.5 and KOLIZ 20.25 give 100.25.
    zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
    if (veznoid != 0) {
      dodajUslov("SKLAID", veznoid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("NOMENID", nomenid);
      rs = readTab("lager");
      spoljnaPronadjena = !rs.isEmpty();
      SystemOut.println("---------------------------------------zalihe="+zalihe);
      SystemOut.println("---------------------------------------nomenid="+nomenid);
      SystemOut.println("---------------------------------------sklaid="+sklaid);
      zalihe += spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
    }

    Procedure.cenaNomen(nomenid, sklaid, godina,vrsta_skla);
    // Both prices are read from Procedure's pom_ fields right after cenaNomen fills them. With the
    // fiscal option a selling price of 123.4567 becomes 123.46.
    nabcena=Procedure.pom_nabavna_cena;
   
    //uz fiskalnu kasu prodajna cena se zaokruzuje na dve decimale
     malcen = (opcKasaFiskal?NumberUtil.round(Procedure.pom_prodajna_cena,2):Procedure.pom_prodajna_cena);

    spoljnaPronadjena = true;
    return spoljnaPronadjena;
  }

  /**
   * Shows the item read by citanjeStavke. The article field receives the article code sifran, not
   * the bar code, unless potvrda.odreaguj is false: then the field is left unchanged once and the
   * flag is set back to true.
   */
  public void naEkranStavku() {
    txtSifran.setText(stavkaPronadjena ? Integer.toString(sifran) : "");
    if (potvrda.odreaguj) txtBar.setText(stavkaPronadjena ? Integer.toString(sifran) : "");
    else potvrda.odreaguj = true;
    txtBrojPorudzbenice.setText(stavkaPronadjena ? Integer.toString(brojPorudzbenice) : "");
    txtKol.setText(stavkaPronadjena ? Double.toString(kol) : "");
    txtNapomena.setText(stavkaPronadjena ? String.valueOf(napomena) : "");
    txtCijenaDin.setText(stavkaPronadjena ? Double.toString(malcen) : "");
    txtCijenaStranaValuta.setText(stavkaPronadjena ? Double.toString(cijenaStranaValuta) : "");
    txtRabat.setText(stavkaPronadjena ? Double.toString(rabat) : "");
    CitanjaPoTab2Listener.odreagujZa(txtKol);

  }

  /**
   * Shows the article read by citanjeTab2, or clears the article area when spoljnaPronadjena is
   * false, then reloads the item list.
   */
  public void naEkranTab2() {
    txtBar.setText(spoljnaPronadjena ? String.valueOf(bar) : "");
    txtSifranNatpis.setText(spoljnaPronadjena ? String.valueOf(nomenNaziv) : "");
    txtSifranJedMj.setText(spoljnaPronadjena ? String.valueOf(jm) : "");
    txtBarKod.setText(spoljnaPronadjena ? String.valueOf(barKod) : "");
    txtSifranKompak.setText(spoljnaPronadjena ? Double.toString(kompak) :"");
    txtZalihe.setText(spoljnaPronadjena ? Double.toString(zalihe) : "");
    txtSifran.setText(spoljnaPronadjena ? Integer.toString(sifran) : "");
    this.onShow();
    this.podesiSaldo();
  }

  /**
   * Deletes every item row of the current header, each first getting SIFKOR set to kor_javna and
   * then removed. Returns false when the header has no items. Once an insert or delete fails,
   * result stays false and the remaining rows are skipped, so the return value is that of the last
   * write tried.
   */
  @Override
  public boolean brisanjeDok() {
    int rbrW = 0;
    dodajUslov("PREDRACID", predracid);
    CursorTableModel rs = readTab("predracs");
    boolean result = !rs.isEmpty();
    if(!result) return false;

    Vector<String> kolone = new Vector<String>();
    kolone.add("RBR");
    kolone.add("NABCEN");
    CursorTableModel pom_brisi = new CursorTableModel(kolone);
    for (int i=0; i<rs.getRowCount(); i++) {
      rbrW=result ? rs.getIntAtCol(i,"RBR") : 0;
      double nabcenW=result ? rs.getDoubleAtCol(i,"NABCEN"):0;

      if (result) {
        Vector<Object> red = new Vector<Object>();
        red.add(rbrW);
        red.add(nabcenW);
        pom_brisi.addRow(red);

        dodajUslov("PREDRACID",predracid);
        dodajUslov("RBR", rbrW);
        dodajUpis("SIFKOR",Procedure.kor_javna);
        result=insertTab("predracs");

        dodajUslov("PREDRACID",predracid);
        dodajUslov("RBR", rbrW);
        result=deleteTab("predracs");
      }
    }
    return result;
  }

  /**
   * Reads the header first so an unknown document does nothing, asks for confirmation, and then
   * leaves the deletion to PrometFrame before moving focus back to the document number.
   */
  @Override
  public void deleteDokPressed(Component control) {
    this.citanje();
    if (!slogPronadjen) return;
    boolean potvrda=SwingUtil.brisanjePotvrdjeno(this,"Dokument \""+dok+"\"");
    if (!potvrda) return;
    super.deleteDokPressed(control);
    SwingUtil.setFocusTo(txtDok, true);
  }

  /**
   * Does nothing in this form, though citanje, naEkranTab2 and posleUspeleAkcije call it.
   */
  @Override
  public void podesiSaldo() {
  }

  /**
   * Handles the secondary buttons by report name. prijemniList opens the receiving list form, and
   * porudzbenica and interniIzlaz copy items from another document into a new ZN document at the
   * typed number. Every other name, prijemcsv included, falls through to the CSV import at the
   * end.
   */
  @Override
  public void printPressed(Component aControl, String aName, final String aReport) {
    if (aReport.equalsIgnoreCase("prijemniList")) {
      // Passes the values left by the last saEkrana or citanje, so predracid is 0 unless a
      // document was read or saved.
      UnosPrijemnogLista form = new UnosPrijemnogLista(application,sifras,dok,sifrak,kursNaDan,poslovna,valuta,vrprom,predracid);
      application.showFrame(form);
      return;
    }
    if (aReport.equalsIgnoreCase("porudzbenica")){
      // The typed ZN number must still be free in this warehouse and year; this check does not
      // include PRSID.
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "ZN");
      dodajUslov("DOK", dok);
      CursorTableModel rs = findCol("predrac", "ID");
      if (!rs.isEmpty()){
        SwingUtil.prikaziNeispravanUnos(this,"Broj dokumenta je već zauzet.");
        SwingUtil.setFocusTo(txtDok,true);
        return;
      }

      int dokPorudzba=0;
      // A cancelled dialog leaves dokPorudzba at 0, which ends the copy without a message.
      IzborDokumenta id = new IzborDokumenta(application.getMainFrame());
      if (id.execute()) dokPorudzba = id.izabraniDokument();
      if (dokPorudzba==0) return;

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "PO");
      dodajUslov("DOK", dokPorudzba);
      // The chosen purchase order is read by warehouse, year, PO type and number; a missing order
      // ends the copy.
      rs = readTab("predrac");
      if (rs.isEmpty()) return;

      dodajUslov("PREDRACID", rs.getIntAtCol("ID"));
      CursorTableModel rsStavka = readTab("predracs");

      // The new header takes the dates, komitent and unit on screen, with SKLAID1 and BR_NAL set
      // to 0.
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "ZN");
      dodajUslov("DOK", dok);
      dodajUpis("DPO", dpo);
      dodajUpis("DPOR", dpo);
      dodajUpis("VALUTA", valuta);
      dodajUpis("SKLAID1",0);
      dodajUpis("POSLOVNAID", poslovnaid);
      dodajUpis("KOMTID", komtid);
      dodajUpis("BR_NAL", 0);
      boolean result = insertTab("predrac");
      if(!result) return;

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "ZN");
      dodajUslov("DOK", dok);
      rs = findCol("predrac", "ID");
      result = !rs.isEmpty();
      if(!result) return;
      predracid = result ? rs.getIntAtCol("ID") : 0;

      // Each order item keeps its RBR, gets the order number in BROJ_PORUDZBENICE, and has its
      // amounts recomputed: MALCEN 12.5 times KOL 4 gives IZNMALD 50.0.
      for (int i=0; i<rsStavka.getRowCount(); i++) {
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rsStavka.getIntAtCol(i,"RBR"));
        dodajUpis("NOMENID", rsStavka.getIntAtCol(i,"NOMENID"));
        dodajUpis("KOL", rsStavka.getDoubleAtCol(i,"KOL"));
        dodajUpis("STARA",0);
        dodajUpis("OPIS", rsStavka.getStringAtCol(i,"OPIS"));
        dodajUpis("BROJ_PORUDZBENICE", dokPorudzba);
        dodajUpis("VALUTA_PRODCENA", rsStavka.getDoubleAtCol(i,"VALUTA_PRODCENA"));
        dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round(rsStavka.getDoubleAtCol(i,"VALUTA_PRODCENA") * rsStavka.getDoubleAtCol(i,"KOL"), 2));
        dodajUpis("MALCEN", rsStavka.getDoubleAtCol(i,"MALCEN"));
        dodajUpis("RABAT", rsStavka.getDoubleAtCol(i,"RABAT"));
        dodajUpis("IZNMALD", NumberUtil.round(rsStavka.getDoubleAtCol(i,"MALCEN") * rsStavka.getDoubleAtCol(i,"KOL"), 2));
        dodajUpis("POREZID", rsStavka.getDoubleAtCol(i,"POREZID"));
        dodajUpis("PDV", rsStavka.getDoubleAtCol(i,"PDV"));
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        result = insertTab("predracs");
      }
      JOptionPane.showMessageDialog(this, "Knjiženje je završeno !",  "Obavještenje", JOptionPane.WARNING_MESSAGE);
      this.posleUspeleAkcije();
      return;
    }

    if (aReport.equalsIgnoreCase("interniIzlaz")){
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "ZN");
      dodajUslov("DOK", dok);
      CursorTableModel rs = findCol("predrac", "ID");
      if (!rs.isEmpty()){
        SwingUtil.prikaziNeispravanUnos(this,"Broj dokumenta je već zauzet.");
        SwingUtil.setFocusTo(txtDok,true);
        return;
      }

      int dokIT=0;
      int sklaIT=0;
      int sklaidIT=0;
      // The dialog yields a warehouse code and a document number; the code is turned into the
      // warehouse id within the company, and either value being 0 ends the copy.
      IzborSkladisteDokument id = new IzborSkladisteDokument(application.getMainFrame());
      if (id.execute()) {
        dokIT = id.izabraniDokument();
        sklaIT = id.izabranoSkladiste();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sklaIT);
        rs = findCol("skla", "ID");
        sklaidIT = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      }
      if (dokIT==0 || sklaidIT==0) return;

      dodajUslov("SKLAID", sklaidIT);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "IT");
      dodajUslov("DOK", dokIT);
      // The internal issue is read from promet in the chosen warehouse with VRPROM IT, and its
      // items from promets by PROMETID.
      rs = readTab("promet");
      if (rs.isEmpty()) return;

      dodajUslov("PROMETID", rs.getIntAtCol("ID"));
      CursorTableModel rsStavka = readTab("promets");

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "ZN");
      dodajUslov("DOK", dok);
      dodajUpis("DPO", dpo);
      dodajUpis("DPOR", dpo);
      dodajUpis("VALUTA", valuta);
      dodajUpis("SKLAID1",0);
      dodajUpis("POSLOVNAID", poslovnaid);
      dodajUpis("KOMTID", komtid);
      dodajUpis("BR_NAL", 0);
      boolean result = insertTab("predrac");
      if(!result) return;

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRPROM", "ZN");
      dodajUslov("DOK", dok);
      rs = findCol("predrac", "ID");
      result = !rs.isEmpty();
      if(!result) return;
      predracid = result ? rs.getIntAtCol("ID") : 0;

      // Items are copied like the purchase order ones, except that the remark is blank and the
      // order number is 0.
      for (int i=0; i<rsStavka.getRowCount(); i++) {
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rsStavka.getIntAtCol(i,"RBR"));
        dodajUpis("NOMENID", rsStavka.getIntAtCol(i,"NOMENID"));
        dodajUpis("KOL", rsStavka.getDoubleAtCol(i,"KOL"));
        dodajUpis("STARA",0);
        dodajUpis("OPIS", " ");
        dodajUpis("BROJ_PORUDZBENICE", 0);
        dodajUpis("VALUTA_PRODCENA", rsStavka.getDoubleAtCol(i,"VALUTA_PRODCENA"));
        dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round(rsStavka.getDoubleAtCol(i,"VALUTA_PRODCENA") * rsStavka.getDoubleAtCol(i,"KOL"), 2));
        dodajUpis("MALCEN", rsStavka.getDoubleAtCol(i,"MALCEN"));
        dodajUpis("RABAT", rsStavka.getDoubleAtCol(i,"RABAT"));
        dodajUpis("IZNMALD", NumberUtil.round(rsStavka.getDoubleAtCol(i,"MALCEN") * rsStavka.getDoubleAtCol(i,"KOL"), 2));
        dodajUpis("POREZID", rsStavka.getDoubleAtCol(i,"POREZID"));
        dodajUpis("PDV", rsStavka.getDoubleAtCol(i,"PDV"));
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        result = insertTab("predracs");
      }
      JOptionPane.showMessageDialog(this, "Knjiženje je završeno !",  "Obavještenje", JOptionPane.WARNING_MESSAGE);
      this.posleUspeleAkcije();

      return;
    }

    if (aReport.equalsIgnoreCase("prijemcsv")){
      // The file dialog receives the current lokacija and "csv"; the chosen path is stored with
      // backslashes turned into forward slashes.
      IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija,"csv");
      if (ifd.execute()){
        txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
      }
    }
    this.saEkrana();
    // Only a path ending in .csv, case-sensitive as String.endsWith is, goes on to the import.
    if (lokacija == null || !lokacija.endsWith(".csv")) {
      SwingUtil.prikaziNeispravanUnos(this, "Izaberite fajl za import!");
      SwingUtil.setFocusTo(txtLokacija, true);
    } else {
      if ((lokacija) == null){
        JOptionPane.showMessageDialog(this,"Unesite lokaciju.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
        SwingUtil.setFocusTo(txtLokacija, true);
      }
      else if (aReport.equalsIgnoreCase("prijemcsv")) {
        //uvoz stavki iz CSV fajla: artikal, br. porudzbenice, kolicina, cena INO, cena, rabat, napomena
        String lokacijaS=lokacija;
        // A missing or empty file ends the import without a message.
        File filePodaci = new File(lokacijaS);
        if (filePodaci.exists() && filePodaci.length()>0) {
          // The column order must match the field order in each CSV line.
          Vector<String> kolone = new Vector<String>();
          kolone.add("ARTIKAL");
          kolone.add("BRPOR");
          kolone.add("KOL");
          kolone.add("CENAEUR");
          kolone.add("CENA");
          kolone.add("RABAT");
          kolone.add("NAPOMENA");
          pom_karticaPodaci = new CursorTableModel(kolone);
          filePodaci.setExecutable(true);
          filePodaci.setWritable(true);
          // FileRead splits each line at commas into the columns above.
          FileRead.readFile(pom_karticaPodaci, lokacijaS, ",");

          for (int i=0; i<pom_karticaPodaci.getRowCount(); i++) {
            SystemOut.println(" pom_kartica.getRowCount() = "+pom_karticaPodaci.getRowCount());
            // Each CSV row is typed into the item fields and saved as if entered by hand. Each
            // row takes the first free item number in the current document.
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(predracid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", paramsRbr);
            txtBar.setText(pom_karticaPodaci.getStringAtCol(i,"ARTIKAL")+"");
            txtBrojPorudzbenice.setText(pom_karticaPodaci.getIntAtCol(i,"BRPOR")+"");
            txtKol.setText(pom_karticaPodaci.getDoubleAtCol(i,"KOL")+"");
            txtCijenaStranaValuta.setText(pom_karticaPodaci.getDoubleAtCol(i,"CENAEUR")+"");
            txtCijenaDin.setText(pom_karticaPodaci.getDoubleAtCol(i,"CENA")+"");
            txtRabat.setText(pom_karticaPodaci.getDoubleAtCol(i,"RABAT")+"");
            // A remark read as the text "null" is stored as empty.
            txtNapomena.setText(pom_karticaPodaci.getStringAtCol(i,"NAPOMENA").equals("null")?"":pom_karticaPodaci.getStringAtCol(i,"NAPOMENA"));
            SystemOut.println(pom_karticaPodaci.getStringAtCol(i,"NAPOMENA").equals("null")+"++++++++++++++++");

            // saEkrana picks up the values just typed, and the txtKol listener then reads the
            // article for them.
            this.saEkrana();
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            // citanjeTab2 sets malcen to the article's selling price, so the price field is parsed
            // again here to keep the CSV price for upis.
            malcen=NumberUtil.strToDoubleDef(txtCijenaDin.getText().trim(),0);
            // upis's result is not checked, so a row that fails to save does not stop the loop.
            this.upis();
          }
          // The list and item fields are refreshed once, after all rows.
          posleUspeleAkcije();
        }
      }
    }
  }
}
