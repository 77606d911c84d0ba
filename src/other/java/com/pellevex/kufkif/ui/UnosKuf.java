/*
 * Swing entry window for a ledger of incoming invoices stored in table kuf. A row is keyed by
 * company code, optional year, vrsta and redbroj, and holds the invoice number, month, warehouse,
 * partner, date and net, gross and tax amounts. The user types the key and fields, unosIspravanDo
 * checks them in screen order, and citanje, upis and brisanje read, insert or delete the row. The
 * private fields mirror the screen: saEkrana copies text into them, naEkran copies them back. Each
 * database lookup is preceded by its own dodajUslov calls, and the list below the form is filtered
 * by radio buttons whose choice is kept in ./PomSet.properties.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Entry frame for kuf rows; the base PrometFrame supplies the table, the button panel, the
 * dodajUslov/dodajUpis/findCol helpers and the calls into the overridden methods.
 */
public class UnosKuf extends PrometFrame {

  private static final long serialVersionUID = -4255821557716224068L;
  /**
   * When on, the extra ULPDV1 column is listed, read, written and laid out, and the focus order
   * after the last amount field changes.
   */
  boolean opcija_pdv_po_posebnoj_semi = false;
  /**
   * Company year, used as the GODINA condition and parameter only when Opcije.viseGodina is set.
   */
  private  int     godina = 0;
  private String  vrsta = "";
  /**
   * Document number within the vrsta; together with company, year and vrsta it identifies one kuf
   * row.
   */
  private int     redbroj = 0;
  private String  racun = "";
  private int     mesec = 0;
  /**
   * Warehouse code typed by the user; 0 is accepted and means no warehouse in validation.
   */
  private int     sifras = 0;
  private Date    datum = null;
  /**
   * Partner code as typed; the database row stores the resolved ID in komtid instead.
   */
  private int     komi = 0;
  private double  iznd = 0;
  private double  izndpdv = 0;
  private double  pausal = 0;
  private double  ulpdv = 0;
  private double  ulpdv1 = 0;
  private double  ulpdv_da = 0;
  private double  ulpdv_ne = 0;

  private double  iznd_ne = 0;
  private double  iznd_os = 0;
  private double  iznd_polj = 0;
  /**
   * Column totals of the loaded list, filled by podesiSaldo and shown in the txtSum* fields.
   */
  private double  Sumiznd = 0;
  private double  Sump = 0;
  private double  Sumpaus = 0;
  private double  Sumulpdv = 0;
  private double  Sumulpdv_da = 0;
  private double  Sumulpdv_ne = 0;
  private double  Sumiznd_polj = 0;
  private double  Sumiznd_os = 0;
  /**
   * Database IDs resolved from the user codes komi, sifras and mesec before writing, and turned
   * back into codes in citanje.
   */
  private int     komtid = 0;
  private int     sklaid = 0;
  private int     mesecid = 0;
  /**
   * STATUS of the chosen month; the value D makes validation reject the entry as a locked month.
   */
  private String  status = "";
  private  String  pdv_dod = "";

  private JTextField txtPdv_dod;
  private JTextField txtVrsta;
  private JTextField txtRedBroj;
  private JTextField txtRacun;
  private JTextField txtMesec;
  private JTextField txtMesecNatpis;  // Samo nazivi
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;  // Samo nazivi
  private JTextField txtDatum;
  private JTextField txtKomi;
  private JTextField txtKomiNatpis; // Samo nazivi
  private JTextField txtIzndpdv;
  private JTextField txtIznd_ne;
  private JTextField txtIznd_polj;
  private JTextField txtIznd;
  private JTextField txtPausal;
  private JTextField txtVrstaNaziv;   // Samo nazivi
  private JTextField txtUlPdv;

  private JTextField txtUlPdv1;
  private JTextField txtUlPdv_ne;
  private JTextField txtUlPdv_da;
  private JTextField txtIznd_os;
  private JTextField txtPdvDaNe;     // Samo nazivi
  private JTextField txtEntitet;     // Samo nazivi

  private JTextField txtSumiznd;
  private JTextField txtSump;
  private JTextField txtSumpaus;
  private JTextField txtSumulpdv;
  private JTextField txtSumulpdv_da;
  private JTextField txtSumulpdv_ne;
  private JTextField txtSumiznd_polj;
  private JTextField txtSumiznd_os;
  /**
   * List filters: all rows, rows of the latest month, or the newest 200 or 50 rows by redbroj.
   */
  private JRadioButton radioPrikaziSve;
  private JRadioButton radioPrikaziMjesec;
  private JRadioButton radioPrikazi200;
  private JRadioButton radioPrikazi50;

  /**
   * Model of the document list; its column aliases are fixed by the SELECT in onShow.
   */
  private DBTableModel mdlSpisak;
 /**
  * Formiranje prozora za unos kuf
  * @param aApp Application
  */
  public UnosKuf(Application aApp) {
     // The base constructor must already have called initComponents, because txtVrsta is used two
     // lines below without being created here.
     super(aApp, 310);
     setTitle("Knjiga KUF-a");

     // Fields with explicit initializers are reset after the super constructor returns, so godina
     // is set here rather than in initComponents.
     godina = Procedure.godina_preduzeca;
     // The window opens on vrsta UF.
     txtVrsta.setText("UF");
     mdlSpisak = new DBTableModel();
     getTable().setModel(mdlSpisak);
     pack();

     // ako brisanje nije dozvoljeno, sakrij dugme za brisanje
     if (Procedure.ovlascenje != 4) {
        boolean opcijaBezBrisanja = Opcija.ukljuceno(
           Opcija.ZABRANJENO_BRISANJE);
        if (opcijaBezBrisanja)
           pnlButtons.getComponent(2).setVisible(false);
     }

    // Read again because the field initializer set it back to false after initComponents had
    // already read it during super construction.
    opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);

   // Restores the saved list filter: 2 selects the month view, 3 the 200 view, 4 the 50 view; any
   // other value leaves the buttons as created, with Prikaži sve selected.
   if (new File("./PomSet.properties").exists()) {
      try {
         PropertyResourceBundle rb = new PropertyResourceBundle(
            new FileInputStream("./PomSet.properties"));
         if (rb.containsKey("kufOpcijaPrikaza")) {
            radioPrikaziMjesec.setSelected(rb.getString("kufOpcijaPrikaza").equals("2"));
            radioPrikazi200.setSelected(rb.getString("kufOpcijaPrikaza").equals("3"));
            radioPrikazi50.setSelected(rb.getString("kufOpcijaPrikaza").equals("4"));
         }
      } catch (Exception e) {
         // Failure to read the settings file is only printed; the window keeps the default filter.
         e.printStackTrace();
      }
   }
   SwingUtil.setFocusTo(txtVrsta, true);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Funkcije koje je potrebno predefinisati u svakom prozoru gde se unosi   //
  // dokument                                                                //
  /////////////////////////////////////////////////////////////////////////////

 /**
  * Inicijalizacija komponenti
  */
  protected void initComponents() {
     // Read here because this method runs during super construction, before the constructor body,
     // and the focus order and layout below depend on it.
     opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);

    // vrsta
    txtVrsta = SwingUtil.createSelectAllTextField(25, true,2);
    // Every input field gets a ProveraUnosaListener bound to this frame, which ties focus changes
    // to the frame's validation.
    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
    txtVrsta.setDocument(new StringDocument(2));

    // vrsta naziv
    txtVrstaNaziv = SwingUtil.createReadOnlyTextField(215);

    // nazivi po klucu
    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv
       , "vrsta", "VRSTA", "NAZIV"));

    // pregled vrsta
    txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));


    // redbroj
    txtRedBroj = SwingUtil.createSelectAllTextField(92, true, 4);
    txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
    txtRedBroj.setDocument(new NumberDocument(9));

    // racun
    txtRacun = SwingUtil.createSelectAllTextField(95, true, 4);
    txtRacun.addFocusListener(new ProveraUnosaListener(this));
    txtRacun.setDocument(new StringDocument(20));

    // svi podaci za sifru u listi
    txtRacun.addFocusListener(new SviPodaciZaSifruListener(
       this ));


    // mesec
    txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
    txtMesec.addFocusListener(new ProveraUnosaListener(this));
    txtMesec.setDocument(new NumberDocument(2));
    // mesec natpis
    txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);

    // nazivi po klucu
    txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis
       , "mesec", "SIFRA", "NAZIV"));

    // pregled mjeseci
    txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));


  //sifras
    txtSifras = SwingUtil.createSelectAllTextField(38, true, 4);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    //SifrasNatpis
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(194);

    // nazivi po klucu
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
       txtSifrasNatpis, "skla"
       , "SIFRA", "NAZIV"));

    // pregled skladista
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));


    // pdv_dod
    txtPdv_dod = SwingUtil.createSelectAllTextField(50, true,2);
    // pdv_dod takes a single value from 1 to 9 or X.
    txtPdv_dod.setDocument(new SelectOneDocument(new String[] {"1","2","3","4","5","6","7","8","9","X"}, true));
    txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
    //datum

    txtDatum = SwingUtil.createSelectAllTextField(68, true,2);
    // Date field; saEkrana parses it with Util.strToDate and validation rejects a null result.
    txtDatum.setDocument(new DateDocument());
    txtDatum.addFocusListener(new ProveraUnosaListener(this));
    //komi
    txtKomi = SwingUtil.createSelectAllTextField(50, true, 4);
    txtKomi.addFocusListener(new ProveraUnosaListener(this));
    txtKomi.setDocument(new NumberDocument(11));

    // komi natpis
    txtKomiNatpis = SwingUtil.createReadOnlyTextField(421);

    // nazivi po klucu
    txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis
       , "komt", "SIFRA", "NAZIV"));

    // pregled komitenata
    txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));


    //--iznd
    txtIznd = SwingUtil.createSelectAllTextField(92, true, 4);
    txtIznd.addFocusListener(new ProveraUnosaListener(this));
    txtIznd.setDocument(new NumberDocument(9, 2));
    //izndpdv
    txtIzndpdv = SwingUtil.createSelectAllTextField(90, true, 4);
    txtIzndpdv.addFocusListener(new ProveraUnosaListener(this));
    txtIzndpdv.setDocument(new NumberDocument(9, 2));
    //paus
    txtPausal = SwingUtil.createSelectAllTextField(90, true, 4);
    txtPausal.addFocusListener(new ProveraUnosaListener(this));
    txtPausal.setDocument(new NumberDocument(9, 2));
    //ulpdv
    txtUlPdv = SwingUtil.createSelectAllTextField(90, true, 4);
    txtUlPdv.setDocument(new NumberDocument(9, 2));
    txtUlPdv.addFocusListener(new ProveraUnosaListener(this));
    //ulpdv_da
    txtUlPdv_da = SwingUtil.createSelectAllTextField(92, true, 4);
    txtUlPdv_da.setDocument(new NumberDocument(9, 2));
    txtUlPdv_da.addFocusListener(new ProveraUnosaListener(this));
    //ulpdv_ne
    txtUlPdv_ne = SwingUtil.createSelectAllTextField(95, true, 4);
    txtUlPdv_ne.setDocument(new NumberDocument(9, 2));
    txtUlPdv_ne.addFocusListener(new ProveraUnosaListener(this));
    //iznd_ne
    txtIznd_ne = SwingUtil.createSelectAllTextField(95, true, 4);
    txtIznd_ne.setDocument(new NumberDocument(9, 2));
    txtIznd_ne.addFocusListener(new ProveraUnosaListener(this));
    //iznd_polj
    txtIznd_polj = SwingUtil.createSelectAllTextField(95, true, 4);
    txtIznd_polj.setDocument(new NumberDocument(9, 2));
    txtIznd_polj.addFocusListener(new ProveraUnosaListener(this));
    //iznd_os
    txtIznd_os = SwingUtil.createSelectAllTextField(95, true, 4);
    txtIznd_os.setDocument(new NumberDocument(9, 2));
    txtIznd_os.addFocusListener(new ProveraUnosaListener(this));

    // Without the separate-scheme option txtIznd_os is the last amount field, so Tab moves from it
    // to the first button.
    if (!opcija_pdv_po_posebnoj_semi)
       txtIznd_os.setNextFocusableComponent(pnlButtons.getComponent(0)); // AKO NEMA POS.SEMU PRELAZI SE NA PRVO DUGME
    //txtUlPdv1
    txtUlPdv1 = SwingUtil.createSelectAllTextField(95, true, 4);
    txtUlPdv1.setDocument(new NumberDocument(9, 2));
    txtUlPdv1.addFocusListener(new ProveraUnosaListener(this));
    // With the option txtUlPdv1 follows txtIznd_os and becomes the field that moves focus to the
    // first button.
    if (opcija_pdv_po_posebnoj_semi)
       txtUlPdv1.setNextFocusableComponent(pnlButtons.getComponent(0)); //AKO IMA POS.SEMU PRELAZI SE NA PRVO DUGME


    //  za pdv da ne
    txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
    txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
    txtPdvDaNe.setDocument(new StringDocument(2));
     // The same partner code also fills the partner's PDV flag here; the value D decides which
     // amount fields unosIspravanDo highlights.
     txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe
        , "komt", "SIFRA", "PDV"));

     //  entitet komitenta
    txtEntitet = SwingUtil.createReadOnlyTextField(35);
    txtEntitet.addFocusListener(new ProveraUnosaListener(this));
    txtEntitet.setDocument(new StringDocument(3));
    // A third lookup on the partner code fills the partner's ENTITET value.
    txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet
       , "komt", "SIFRA", "ENTITET"));



    // Read-only totals shown in the saldo row, one per summed list column.
    txtSumiznd = SwingUtil.createReadOnlyTextField(80, 4);
    txtSump = SwingUtil.createReadOnlyTextField(80, 4);
    txtSumpaus = SwingUtil.createReadOnlyTextField(80, 4);
    txtSumulpdv = SwingUtil.createReadOnlyTextField(80, 4);
    txtSumulpdv_da = SwingUtil.createReadOnlyTextField(80, 4);
    txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(80, 4);
    txtSumiznd_polj = SwingUtil.createReadOnlyTextField(80, 4);
    txtSumiznd_os = SwingUtil.createReadOnlyTextField(80, 4);

    // Each radio button sends its action to this frame; actionPerformed reloads the list and
    // totals.
    radioPrikaziSve  = SwingUtil.createJRadioButton("Prikaži sve", true);
    radioPrikaziMjesec  = SwingUtil.createJRadioButton("Zadnji " + Nazivi.mjesec(false), false);
    radioPrikazi200  = SwingUtil.createJRadioButton("Zadnjih 200", false);
    radioPrikazi50  = SwingUtil.createJRadioButton("Zadnjih 50", false);
    radioPrikaziSve.addActionListener(this);
    radioPrikaziMjesec.addActionListener(this);
    radioPrikazi200.addActionListener(this);
    radioPrikazi50.addActionListener(this);

 }

 /**
  * Puni listu dokumenata
  */
  public void onShow() {
    // %1, %3 and %4 are text placeholders replaced below; the ? marks are bound from params in the
    // order company, year (only when used), vrsta.
    String SQL_LIST =
       "select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum', "
       + " KOMT.SIFRA as 'Komit',KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.PAUSAL as 'Pausal',KUF.ULPDV 'Ulpdv',KUF.ULPDV_DA 'Ulpdv_da', "
       + "KUF.ULPDV_NE 'Ulpdv_ne', KUF.IZND_POLJ 'Iznd_polj',KUF.IZND_OS 'Iznd_os'"
       + (opcija_pdv_po_posebnoj_semi ? ",KUF.ULPDV1 'PdvPSE'" : "")
       + " from kuf AS KUF LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID  where KUF.SIFRAP= ? %1 "
       + " AND KUF.VRSTA= ? "
       + " %3 ORDER BY KUF.REDBROJ desc %4";

    // Adds a second ? only under multi-year mode, which is why the year parameter is added under
    // the same flag below.
    String godinaFilter = Opcije.viseGodina ? " AND KUF.GODINA=? " : "";
    // Month view keeps rows whose MESECID equals the highest MESECID the company has in kuf; the
    // company code is placed into the SQL text, not bound.
    String mesecUslov = radioPrikaziMjesec.isSelected() ?
       "AND KUF.MESECID IN(SELECT MAX(MESECID) FROM kuf WHERE SIFRAP=" + Procedure.sifra_preduzeca + ")" : "";
    // Limit goes after ORDER BY REDBROJ desc, so it keeps the highest numbers, e.g. the 200 view
    // returns numbers N down to N-199.
    String brojSlogova = radioPrikazi200.isSelected() ?
       " LIMIT 200" : radioPrikazi50.isSelected() ?
       " LIMIT 50" : "";

    // The placeholders are distinct and no replacement text contains another, so the order of
    // these three replacements does not change the result.
    SQL_LIST = SQL_LIST.replace("%4", brojSlogova);
    SQL_LIST = SQL_LIST.replace("%3", mesecUslov);
    SQL_LIST = SQL_LIST.replace("%1", godinaFilter);



    // Example with viseGodina off and the month view on: the query ends "where KUF.SIFRAP= ? AND
    // KUF.VRSTA= ? AND KUF.MESECID IN(...) ORDER BY KUF.REDBROJ desc" with params [company,
    // vrsta].
    ArrayList<Object> params = new ArrayList<>();
    params.add(new Integer(Procedure.sifra_preduzeca));
      if(Opcije.viseGodina)params.add(Integer.valueOf(godina));
    params.add(new String(vrsta));
    mdlSpisak.setQuery(SQL_LIST,params);

    configureTable();
 }

 /**
  * Konfiguracija kolona tabele
  */
  @Override
  protected void configureTable()
  {
    // Zero columns means the model has no result yet; setColumn would then address columns that
    // are not there.
    if (mdlSpisak.getColumnCount() == 0)// nije izvrsen query
      return;

    getTable().setModel(mdlSpisak);

    // Column names must match the aliases in onShow's SELECT; PdvPSE exists only with the
    // separate-scheme option.
    SwingUtil.setColumn(tblSpisak, "Red_br", 45, 70, 85);
    SwingUtil.setColumn(tblSpisak, "Racun", "Račun", 55, 75, 95);
    SwingUtil.setColumn(tblSpisak, "Datum", 60, 65, 85);
    SwingUtil.setColumn(tblSpisak, "Komit", 50, 60, 85);
    SwingUtil.setColumn(tblSpisak, "Iznd", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "IzndPDV", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Pausal", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Ulpdv", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Ulpdv_da", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Ulpdv_ne", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Iznd_polj", 75, 80, 100);
    SwingUtil.setColumn(tblSpisak, "Iznd_os", 75, 80, 100);
    if (opcija_pdv_po_posebnoj_semi)
       SwingUtil.setColumn(tblSpisak, "PdvPSE", 75, 80, 100);

    super.configureTable();
  }

 /**
  * Cita vrijednosti sa ekrana
  */
  public void saEkrana()
  {
     // Copies every input into its field; numeric text that is empty or invalid becomes 0.
     vrsta = txtVrsta.getText().trim();
     redbroj=NumberUtil.strToIntDef(txtRedBroj.getText().trim(),0);
     racun=txtRacun.getText().trim();
     mesec=NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
     sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
     pdv_dod=txtPdv_dod.getText().trim();
     // Null when the text does not parse; unosIspravanDo and upis both handle null.
     datum=Util.strToDate(txtDatum.getText().trim());
     komi=NumberUtil.strToIntDef(txtKomi.getText().trim(),0);
     iznd=NumberUtil.strToDoubleDef(txtIznd.getText().trim(),0);
     izndpdv=NumberUtil.strToDoubleDef(txtIzndpdv.getText().trim(),0);
     pausal=NumberUtil.strToDoubleDef(txtPausal.getText().trim(),0);
     ulpdv=NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(),0);
     // Without the option ulpdv1 is not read and keeps its previous value, which is also never
     // written.
     if (opcija_pdv_po_posebnoj_semi)
      ulpdv1=NumberUtil.strToDoubleDef(txtUlPdv1.getText().trim(),0);

     ulpdv_da=NumberUtil.strToDoubleDef(txtUlPdv_da.getText().trim(),0);
     ulpdv_ne=NumberUtil.strToDoubleDef(txtUlPdv_ne.getText().trim(),0);
     iznd_ne=NumberUtil.strToDoubleDef(txtIznd_ne.getText().trim(),0);
     iznd_polj=NumberUtil.strToDoubleDef(txtIznd_polj.getText().trim(),0);
     iznd_os=NumberUtil.strToDoubleDef(txtIznd_os.getText().trim(),0);


  }

  /**
  * ispisuje zapis na ekran
  */
  public void naEkran()
  {

     // vrsta, redbroj and mesec are only written when a row was found, so after a miss or after
     // upis the typed key and month stay on screen for the next entry.
     if(slogPronadjen) {
	txtVrsta.setText(String.valueOf(vrsta));
	txtRedBroj.setText(String.valueOf(redbroj)) ;
        txtMesec.setText(slogPronadjen?mesec+"":"");
     }

    // All other fields are emptied when no row was found.
    txtRacun.setText(slogPronadjen?racun:"");
    txtSifras.setText(slogPronadjen?sifras+"":"");
    txtPdv_dod.setText(slogPronadjen?pdv_dod:"");
    txtDatum.setText(slogPronadjen?Util.formatDate(datum):"");
    txtKomi.setText(slogPronadjen?komi+"":"");
    txtIznd.setText(slogPronadjen?iznd+"":"");
    txtIzndpdv.setText(slogPronadjen?izndpdv+"":"");
    txtPausal.setText(slogPronadjen?pausal+"":"");
    txtUlPdv.setText(slogPronadjen?ulpdv+"":"");
     txtUlPdv_da.setText(slogPronadjen?ulpdv_da+"":"");
     txtUlPdv_ne.setText(slogPronadjen?ulpdv_ne+"":"");
     txtIznd_ne.setText(slogPronadjen?iznd_ne+"":"");
     txtIznd_polj.setText(slogPronadjen?iznd_polj+"":"");
     txtIznd_os.setText(slogPronadjen?iznd_os+"":"");

  if (opcija_pdv_po_posebnoj_semi)
     txtUlPdv1.setText(slogPronadjen?ulpdv1+"":"");


    // prati svaki kljuc

    NazivPoKljucuListener.odreagujZa(txtVrsta);
    NazivPoKljucuListener.odreagujZa(txtMesec);
    NazivPoKljucuListener.odreagujZa(txtSifras);
    NazivPoKljucuListener.odreagujZa(txtKomi);
  }

 /**
  * Provera ispravnosti zapisa na ekranu pre unose
  * @param aControl Component - kontrola - mesto za koje treba vrsiti proveru
  * @return boolean
  */
  public boolean unosIspravanDo(Component aControl)
  {

    // Checks run top to bottom over the screen order; each "aControl == field" test stops at that
    // field, so only fields before it are required, while any other aControl checks the whole
    // record.
    saEkrana();

    // vrsta

     if (aControl == txtVrsta)
     {
       // Leaving the vrsta field always puts UF back, whatever was typed.
       txtVrsta.setText("UF");
       return true;
     }
     if (vrsta.length() == 0)
     {
       SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
       SwingUtil.setFocusTo(txtVrsta, true);
       return false;
     }
     // An empty name means the vrsta lookup found no row for the typed code.
     if (txtVrstaNaziv.getText().length() == 0)
     {
       SwingUtil.prikaziNeispravanUnos(this,
                                       "Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT!");
       SwingUtil.setFocusTo(txtVrsta, true);
       return false;
     }

     // Only the six listed ledger kinds are accepted, compared case-insensitively.
     if (!"UF".equalsIgnoreCase(vrsta) && !"KI".equalsIgnoreCase(vrsta) && !"KA".equalsIgnoreCase(vrsta) && !"KZ".equalsIgnoreCase(vrsta) && !"KB".equalsIgnoreCase(vrsta) && !"KT".equalsIgnoreCase(vrsta))
     {
       SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste promjene!");
       SwingUtil.setFocusTo(txtVrsta, true);
       return false;
     }



    // broj dokumenta
     if (aControl == txtRedBroj)
     {
        // Parameters in the same order as the ? marks in the where clause passed below: company,
        // optional year, vrsta.
        ArrayList<Object> paramsDok = new ArrayList<>();
        paramsDok.add(Integer.valueOf(Procedure.sifra_preduzeca));
        if(Opcije.viseGodina)paramsDok.add(Integer.valueOf(godina));
        paramsDok.add(new String(vrsta));
        SystemOut.println("Vrsta*********"+vrsta);
        PrviSlobodanBrojListener.pronadji(txtRedBroj, "kuf", "REDBROJ"
           , " where SIFRAP=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+" and VRSTA=? ", paramsDok);

        // After the number is set the list and totals are reloaded and every amount field returns
        // to white.
        onShow();
        podesiSaldo();
        txtIznd.setBackground(new Color(255, 255, 255));
        txtIzndpdv.setBackground(new Color(255, 255, 255));
        txtPausal.setBackground(new Color(255, 255, 255));
        txtUlPdv.setBackground(new Color(255, 255, 255));
        txtUlPdv_da.setBackground(new Color(255, 255, 255));
        txtUlPdv_ne.setBackground(new Color(255, 255, 255));
        txtIznd_ne.setBackground(new Color(255, 255, 255));
        txtIznd_polj.setBackground(new Color(255, 255, 255));
        txtIznd_os.setBackground(new Color(255, 255, 255));
        return true;
     }
     // Past the number field a nonzero redbroj is required, so 0 or non-numeric text stops the
     // check.
     if (redbroj == 0)
     {
       SwingUtil.prikaziNeispravanUnos(this,
                                       "Unesite broj dokumenta.");
       SwingUtil.setFocusTo(txtRedBroj, true);
       return false;
     }
     // broj racuna
     if (aControl == txtRacun)
        return true;
     if (racun.length() == 0)
     {
       SwingUtil.prikaziNeispravanUnos(this,
                                       "Unesite broj računa.");
       SwingUtil.setFocusTo(txtRacun, true);
       return false;
     }

      if (aControl == txtMesec)
     return true;
     if (mesec == 0)
     {
       SwingUtil.prikaziNeispravanUnos(this,
                                       "Unesite ispravnu šifru mjeseca.");
       SwingUtil.setFocusTo(txtMesec, true);
       return false;
     }
    
      // A month is refused when its name lookup found nothing or its STATUS is D; the SIFRAP
      // condition is added only when months are kept per company.
      if ((mesec != 0)){
        //pregledaj da li je mjesec zakljucen
        if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",mesec);
       CursorTableModel rs = findCol("mesec", "STATUS");
       // No month row gives an empty status, which is then caught by the empty month name.
       status=!rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
        SystemOut.println("status22222***********************"+status);
        if (txtMesecNatpis.getText().length()==0||(status.equalsIgnoreCase("D"))){
         SystemOut.println("status***********************"+status);
            SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
             SwingUtil.setFocusTo(txtMesec, true);
             return false;
           }
      }
          
          if (aControl == txtSifras)
        return true;
       // A warehouse is optional: 0 passes, a nonzero code must have found a name.
       if (sifras != 0 && txtSifrasNatpis.getText().length()==0)
     {
       SwingUtil.prikaziNeispravanUnos(this,
                                       "Unesite ispravnu šifru skladišta.");
       SwingUtil.setFocusTo(txtSifras, true);
       return false;
     }
     // pdv_dod
     if (aControl == txtPdv_dod
       ) {
      // Leaving pdv_dod always sets it to X and selects the text, so typing replaces it.
      txtPdv_dod.setText("X");
      txtPdv_dod.selectAll();
      return true;
     }

     // datum

     if (aControl == txtDatum) return true;
     if (datum == null) {
       SwingUtil.prikaziNeispravanUnos(this,
         "Datum je neophodno unijeti.");
       SwingUtil.setFocusTo(txtDatum, true);
       return false;
     }else{
     // Text from index 6 on is the year part of a dd.MM.yyyy entry; a date outside the company
     // year is refused.
     if(NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6),0)!=Procedure.godina_preduzeca){
     SwingUtil.prikaziNeispravanUnos(this,
       "Unesite ispravan datum u odnosu na tekuću godinu !");
       SwingUtil.setFocusTo(txtDatum, true);
       return false;
        }
      }
     // komitent
     if (aControl == txtKomi) return true;
     // The partner must be nonzero and must have resolved to a name.
     if (komi == 0) {
       SwingUtil.prikaziNeispravanUnos(this,
         "Unesite šifru komitenta .");
       SwingUtil.setFocusTo(txtKomi, true);
       return false;
     }
     if (txtKomiNatpis.getText().length()==0) {
       SwingUtil.prikaziNeispravanUnos(this,
         "Unesite ispravnu šifru komitenta.");
       SwingUtil.setFocusTo(txtKomi, true);
       return false;
     }


     if (aControl == txtIznd){
        // Partner PDV flag D highlights net, gross, input tax and deductible tax; otherwise only
        // the non-registered supplier amount is highlighted, as the field the user is expected to
        // fill.
        if(txtPdvDaNe.getText().trim().equalsIgnoreCase("D")){
          txtIznd.setBackground(new Color(255, 167, 79));
          txtIzndpdv.setBackground(new Color(255, 167, 79));
          txtPausal.setBackground(new Color(255, 255, 255));
          txtUlPdv.setBackground(new Color(255, 167, 79));
          txtUlPdv_da.setBackground(new Color(255, 167, 79));
          txtUlPdv_ne.setBackground(new Color(255, 255, 255));
          txtIznd_ne.setBackground(new Color(255, 255, 255));
          txtIznd_polj.setBackground(new Color(255, 255, 255));
          txtIznd_os.setBackground(new Color(255, 255, 255));     
        }else{
          txtIznd.setBackground(new Color(255, 255, 255));
          txtIzndpdv.setBackground(new Color(255, 255, 255));
          txtPausal.setBackground(new Color(255, 255, 255));
          txtUlPdv.setBackground(new Color(255, 255, 255));
          txtUlPdv_da.setBackground(new Color(255, 255, 255));
          txtUlPdv_ne.setBackground(new Color(255, 255, 255));
          txtIznd_ne.setBackground(new Color(255, 167, 79));
          txtIznd_polj.setBackground(new Color(255, 255, 255));
          txtIznd_os.setBackground(new Color(255, 255, 255));  
        } 
         
         return true;
     }
     
     if (aControl == txtIzndpdv) {
    	 // An empty gross is derived from net unless Opcije.verzija is S: net 100 gives round(100
    	 // + 100*17/100, 2) = 117.0.
    	 if(izndpdv == 0 && !Opcije.verzija.equalsIgnoreCase("S")) {
    		 izndpdv = NumberUtil.round(iznd + (iznd*17/100), 2);
    		 txtIzndpdv.setText(izndpdv + "");
    	   	 txtIzndpdv.selectAll();
    	 }
        return true;
     }
    if (aControl == txtPausal) return true;


    if(aControl==txtUlPdv){
        // Input tax is gross minus net, e.g. 117 - 100 gives 17.0.
        txtUlPdv.setText(NumberUtil.round(izndpdv-iznd,2)+"");
        SystemOut.println("(izndpdv - iznd)***********************"+(izndpdv - iznd));
        return true;
        }
       if(aControl==txtUlPdv_da){
          // Deductible tax starts equal to the whole input tax as read by saEkrana.
          txtUlPdv_da.setText(ulpdv+"");
        return true;
        }
     if(aControl==txtUlPdv_ne){
        // Non-deductible tax is the rest: 17 - 17 gives 0.0, and 17 - 10 gives 7.0.
        txtUlPdv_ne.setText(NumberUtil.round(ulpdv-ulpdv_da,2)+"");
        return true;
     }

     if(aControl==txtIznd_ne){
        return true;
        }
     if(aControl==txtIznd_polj){
        return true;
        }
     if(aControl==txtIznd_os){
         // A nonzero farmer amount zeroes the non-registered amount and moves the highlight to the
         // two farmer fields.
         if(iznd_polj!=0){//naknada poljoprivredi
        txtIznd_ne.setText("0" );
        txtIznd_ne.setBackground(new Color(255, 255, 255));
        txtIznd_polj.setBackground(new Color(255, 167, 79));
        txtIznd_os.setBackground(new Color(255, 167, 79));
        }
        return true;
        }

     if(aControl==txtUlPdv1){
        return true;
        }

     return true;
  }

  /**
   * Brisanje stavke
   * @param aControl Component
   */
 @Override
 public void deletePressed(Component aControl) {
    // check da li je slog ucitan i brisi
    citanjeStavke();
    // slogPronadjen comes from the last citanje; citanjeStavke in this class returns false without
    // changing it.
    if (!slogPronadjen) return;

    // check ispravnosti unesenih podataka
    if (!unosIspravanDo(aControl)) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
       "Stavku \"" + redbroj + "\"");
    if (!potvrda) return;
    super.deletePressed(aControl);
  }

  public void printPressed(Component aControl) {
       // Opens the KUF report for the current vrsta in a new frame.
       IzvKufa form = new IzvKufa(application,vrsta);
      application.showFrame(form);
 }
  /////////////////////////////////////////////////////////////////////////////
  // Funkcije koje je potrebno predefinisati u ukoliko se unosi vise stavki  //
  /////////////////////////////////////////////////////////////////////////////

 /**
  * Citanje stavke
  * @return
  */
  public boolean citanjeStavke() {
     // No item rows exist for this document, so there is never an item to read.
     return false;
  }
 /**
  * Upis u tabelu kuf
  * @return
  */
  public boolean upis() {
  
   /*** DEMO  ***/
   String racunanjeZapisa =  "SELECT COUNT(*) SLOGOVI FROM kuf"
                      + ((Opcije.demo) ? (" WHERE SIFRAP=" +Procedure.sifra_preduzeca): "");
   // For the demo company name, inserts stop once kuf holds 500 rows, counted per company when
   // Opcije.demo is set and across the table otherwise.
   if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
             CursorTableModel slogovi = DataCollector.vratiKursorZa(racunanjeZapisa, null);
             int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
             if (br_slogova >= 500) {
              SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
              return false;
             }
          }
   /*** DEMO  ***/

        if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("SIFRA", mesec);
	CursorTableModel rs = findCol("mesec", "ID");
        mesecid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      // sklaid
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras );
       rs = findCol("skla", "ID");
      sklaid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",komi );
       rs = findCol("komt", "ID");
      komtid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


        // The four dodajUslov values form the row key; the dodajUpis values are the stored
        // columns.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRSTA",vrsta );
        dodajUslov("REDBROJ",redbroj );
        dodajUpis("RACUN",racun);
        dodajUpis("MESECID",mesecid);
        dodajUpis("SKLAID",sklaid);
        dodajUpis("PDV_DOD",pdv_dod);
        // A missing date is written as the value parsed from 01.01.0001, the same value used for
        // blank rows.
        dodajUpis("DATUM",(datum==null)?Util.strToDate("01.01.0001"):datum);
        dodajUpis("KOMTID",komtid);
        dodajUpis("IZND",iznd);
        dodajUpis("IZNDPDV",izndpdv);
        dodajUpis("PAUSAL",pausal);
        dodajUpis("ULPDV",ulpdv);
       if(opcija_pdv_po_posebnoj_semi) dodajUpis("ULPDV1",ulpdv1);
        dodajUpis("ULPDV_DA",ulpdv_da);
        dodajUpis("ULPDV_NE",ulpdv_ne);
        dodajUpis("IZND_NE",iznd_ne);
        dodajUpis("IZND_POLJ",iznd_polj);
        dodajUpis("IZND_OS",iznd_os);
        // Records the user who wrote the row.
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);

        // With slogPronadjen false, naEkran empties every field except vrsta, redbroj and mesec,
        // ready for the next entry.
        boolean result=insertTab("kuf");
        // ocisti ekran za novi unos
        slogPronadjen = false;
        naEkran();
        return result;
  }

 /**
  * Brisenje iz tabele kuf
  * @return boolean
  */
  public boolean brisanje() {
	  // When this option is on, deleting leaves the numbers of later rows unchanged.
	  boolean brisanje_ne_radi_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      if (Opcije.viseGodina) dodajUslov("GODINA", godina);
      dodajUslov("VRSTA", vrsta);
      dodajUslov("REDBROJ", redbroj);

      // Deletes the row matching company, optional year, vrsta and redbroj.
      boolean result=deleteTab("kuf");
      
      // Otherwise later rows close the gap: deleting 5 out of 1..8 turns 6, 7, 8 into 5, 6, 7.
      if (!brisanje_ne_radi_update) {
	      // Parameter order follows the where clause below: company, optional year, vrsta, then
	      // the deleted number for "REDBROJ > ?".
	      ArrayList<Object> paramsUpdate = new ArrayList<>();
	      paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
	      if (Opcije.viseGodina) paramsUpdate.add(Integer.valueOf(godina));
	      paramsUpdate.add(vrsta);
	      paramsUpdate.add(Integer.valueOf(redbroj));
	
	      IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_ne_radi_update ? "REDBROJ" : "REDBROJ-1",
		                                      "kuf", "REDBROJ",
		                                      " WHERE SIFRAP = ? "
		                                      + (Opcije.viseGodina ? " AND GODINA=? " : "")
		                                      + " and VRSTA = ? and REDBROJ >? ",
		                                      paramsUpdate, true);
      }
      return result;
  }

 /**
  * Funkcija koja se poziva nakon uspjesne akcije unosa
  */
  public void posleUspeleAkcije()
  {
    // Runs the redbroj step of validation again to refresh the number, list, totals and colours
    // before focus returns to the number field.
    spoljnaPronadjena=false;
    naEkranTab2();
    unosIspravanDo(txtRedBroj);
    SwingUtil.setFocusTo(txtRedBroj, true);
  }
 /**
  * Izbor reda u listi
  */
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
    // Column 0 is Red_br from the list query; only the number is copied, and the rest is loaded
    // through the invoice-field listener.
    txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode) {
      SwingUtil.setFocusTo(txtRedBroj, true);   }
    else {
      SviPodaciZaSifruListener.odreagujZa(txtRacun);
    }
  }
  /**
   * Nema druge tabele
   * @return
   */
  public boolean citanjeTab2() {
    // No second table, so there is never anything to read from it.
    return false;
  }
  /**
   * postavljanja komponenti
   * @param aContainer Container
   */
  protected void layoutComponentsSaldo(Container aContainer)
  {
    JPanel content = createGridPane(0, 1);
    // Button labelled to add a row, built from IzvStampaPodatakaAction with this frame.
    JButton btnRed = createButton(new IzvStampaPodatakaAction(this,
       "Dodati red", ""));
    JPanel row = createFlowPane(2, 2);
   JLabel lblSaldo = SwingUtil.createJLabel("SALDO:", 75);
    row.add(btnRed);
    row.add(lblSaldo);
    row.add(txtSumiznd);
    row.add(txtSump);
    row.add(txtSumpaus);
    row.add(txtSumulpdv);
    row.add(txtSumulpdv_da);
    row.add(txtSumulpdv_ne);
    row.add(txtSumiznd_polj);
    row.add(txtSumiznd_os);
    content.add(row);

    row = createFlowPane(2, 2);
    // Blank label as wide as the button and the SALDO label, so the radio buttons line up under
    // the totals.
    row.add(SwingUtil.createJLabel(" ", btnRed.getPreferredSize().width + lblSaldo.getPreferredSize().width));
    ArrayList<JRadioButton> rBtns = new ArrayList<>();
    rBtns.add(radioPrikaziSve);
    rBtns.add(radioPrikaziMjesec);
    rBtns.add(radioPrikazi200);
    rBtns.add(radioPrikazi50);
    row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 4));
    content.add(row);
    
    aContainer.add(content);
  }
 /**
  * Layout za unos KUF-a
  * @param aContainer Container
  */
  protected void layoutComponentsUnos(Container aContainer) {
    // Fixed label height passed to every caption label in the form.
    final int osnovnaVisina = 12;
    JPanel content = createGridPane(6, 1);
    content.setOpaque(false);
    JPanel row = createFlowPane(2, 2);
    row.add(SwingUtil.createJLabel("KUF: ", 50));
    row.add(txtVrsta);
    row.add(txtVrstaNaziv);
    row.add(SwingUtil.createJLabel("Redni broj:", 89));
    row.add(txtRedBroj);
    content.add(row);

    row = createFlowPane(2, 2);
    // Captions and fields sit in separate rows; both rows must list fields in the same order for
    // captions to line up.
    row.add(SwingUtil.createJLabel("Račun", txtRacun, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Mjes.", txtMesec, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Sklad", txtSifras, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("D PDV", txtPdv_dod, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Datum", txtDatum, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Komitent", txtKomi, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Iznos bez PDV", txtIznd, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Iznos sa PDV", txtIzndpdv, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Paušal", txtPausal, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Ulazni porez", txtUlPdv, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Por.za odbitak", txtUlPdv_da, 4, osnovnaVisina));
    content.add(row);
    row = createFlowPane(2,2);
    row.add(txtRacun);
    row.add(txtMesec);
    row.add(txtSifras);
    row.add(txtPdv_dod);
    row.add(txtDatum);
    row.add(txtKomi);
    row.add(txtIznd);
    row.add(txtIzndpdv);
    row.add(txtPausal);
    row.add(txtUlPdv);
    row.add(txtUlPdv_da);
    content.add(row);

    row = createFlowPane(2, 2);
    row.add(SwingUtil.createJLabel("Por.ne odbitak", txtUlPdv_ne, 4, osnovnaVisina));
    // Caption widths change with the option so the captions stay over their fields when the ULPDV1
    // column is added.
    row.add(SwingUtil.createJLabel("NABAVKA OD LICA KOJI NISU OBVEZNICI PDV-a", 95  + (opcija_pdv_po_posebnoj_semi ? 132: 179), 4));
    row.add(SwingUtil.createJLabel("NAKNADA POLJOPRIVREDNIKU:", (opcija_pdv_po_posebnoj_semi ? 237 : 237), 4));
    row.add(SwingUtil.createJLabel("Dobra i usluge", txtIznd_polj, 4, osnovnaVisina));
    row.add(SwingUtil.createJLabel("Naknada od 5%", txtIznd_os, 4, osnovnaVisina));
    if (opcija_pdv_po_posebnoj_semi) row.add(SwingUtil.createJLabel("Pdv po p.šemi", txtUlPdv1, 4, osnovnaVisina));

    content.add(row);

    row = createFlowPane(2,2);
    row.add(txtUlPdv_ne);
    row.add(SwingUtil.createJLabel("    ", (opcija_pdv_po_posebnoj_semi ? 191:191)));
    row.add(txtIznd_ne);
    row.add(SwingUtil.createJLabel("    ", (opcija_pdv_po_posebnoj_semi ? 217:222)));
    row.add(txtIznd_polj);
    row.add(txtIznd_os);
    if (opcija_pdv_po_posebnoj_semi) row.add(txtUlPdv1);
    content.add(row);




    // Read-only names and partner flags filled by the key lookups.
    row = createFlowPane(2,2);
    row.add(txtSifrasNatpis);
    row.add(txtMesecNatpis);
    row.add(txtKomiNatpis);
    row.add(txtPdvDaNe);
    row.add(txtEntitet);
    content.add(row);

    aContainer.add(content);

  }

  /**
   * Nema drugih detaljnih stavki
   */
  public void naEkranStavku() {

  }

  /**
   * Nema druge tabele
   */
  public void naEkranTab2() {}

  /**
   * Citanje iz tabele kuf
   * @return
   */
  public boolean citanje() {

    // The key comes from the screen, so citanje needs vrsta and redbroj typed first.
    saEkrana();

    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("REDBROJ", redbroj);
    CursorTableModel rs = readTab("kuf");
    // When no row matches, every field below becomes 0, empty or null.
    slogPronadjen = !rs.isEmpty();
    // dokument
     racun=slogPronadjen?rs.getStringAtCol("RACUN"):"";
     mesecid=slogPronadjen?rs.getIntAtCol("MESECID"):0;
     sklaid=slogPronadjen?rs.getIntAtCol("SKLAID"):0;
      pdv_dod=slogPronadjen?rs.getStringAtCol("PDV_DOD"):"";
      datum=slogPronadjen?rs.getDateAtCol("DATUM"):null;
      komtid=slogPronadjen?rs.getIntAtCol("KOMTID"):0;
      iznd=slogPronadjen?rs.getDoubleAtCol("IZND"):0;
      izndpdv=slogPronadjen?rs.getDoubleAtCol("IZNDPDV"):0;
      pausal=slogPronadjen?rs.getDoubleAtCol("PAUSAL"):0;
      ulpdv=slogPronadjen?rs.getDoubleAtCol("ULPDV"):0;
      ulpdv_da=slogPronadjen?rs.getDoubleAtCol("ULPDV_DA"):0;
      ulpdv_ne=slogPronadjen?rs.getDoubleAtCol("ULPDV_NE"):0;
      iznd_ne=slogPronadjen?rs.getDoubleAtCol("IZND_NE"):0;
      iznd_polj=slogPronadjen?rs.getDoubleAtCol("IZND_POLJ"):0;
      iznd_os=slogPronadjen?rs.getDoubleAtCol("IZND_OS"):0;
      if (opcija_pdv_po_posebnoj_semi)
           ulpdv1=slogPronadjen?rs.getDoubleAtCol("ULPDV1"):0;

    // nadji komitenta po id-ju
    dodajUslov("ID", komtid);
    rs = findCol("komt", "SIFRA");
    komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;


     // nadji skladiste po id-ju
        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

    //mesec
       dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
       mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    // The caller can use the result to tell an existing document from a new one.
    return slogPronadjen;
  }
 /**
  * Racuna saldo kolona liste
  */
  @Override
  public void podesiSaldo()
  {

      // main tabele SALDO
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
       mdlSpisak, new String[] {"Iznd","IzndPDV","Pausal", "Ulpdv", "Ulpdv_da", "Ulpdv_ne", "Iznd_polj"
       , "Iznd_os"});
    // Each total is rounded to two decimals before it is shown.
    Sumiznd = NumberUtil.round(saldaKolona.get("Iznd").doubleValue(),2);
    Sump = NumberUtil.round(saldaKolona.get("IzndPDV").doubleValue(),2);
    Sumpaus = NumberUtil.round(saldaKolona.get("Pausal").doubleValue(),2);
    Sumulpdv = NumberUtil.round(saldaKolona.get("Ulpdv").doubleValue(),2);
    Sumulpdv_da = NumberUtil.round(saldaKolona.get("Ulpdv_da").doubleValue(),2);
    Sumulpdv_ne = NumberUtil.round(saldaKolona.get("Ulpdv_ne").doubleValue(),2);
    Sumiznd_polj = NumberUtil.round(saldaKolona.get("Iznd_polj").doubleValue(),2);
    Sumiznd_os = NumberUtil.round(saldaKolona.get("Iznd_os").doubleValue(),2);

    txtSumiznd.setText(Sumiznd+"");
    txtSump.setText(Sump+"");
    txtSumpaus.setText(Sumpaus+"");
    txtSumulpdv.setText(Sumulpdv+"");
    txtSumulpdv_da.setText(Sumulpdv_da+"");
    txtSumulpdv_ne.setText(Sumulpdv_ne+"");
    txtSumiznd_polj.setText(Sumiznd_polj+"");
    txtSumiznd_os.setText(Sumiznd_os+"");

    super.podesiSaldo();
  }
/***
  * Dodaje novi prazan red u kuf iza tekuceg
  * @param aReport String
  * @param aControl Component - kontrola
  * @param aName String - dokument
  */
  public void printPressed(Component aControl, String aName, String aReport)
  {
    // formiraj string zapis ekranskih vrijednosti
    saEkrana();

    // Amounts and key come from the screen, so the new row follows the document shown there.
    if (redbroj != 0) {}
    if (sifras != 0) {}

    //skladiste pdv_dod
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA",sifras);
    CursorTableModel rs = findCol("skla", "ID");
    sklaid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        //mesec - zbog provjere statusa
        if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", mesec);
          // The whole month row is read to get its ID.
          rs = readTab("mesec");
         mesecid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


      // sklaid zbog upisa u bazu
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",sifras );
      rs = findCol("skla", "ID");
      sklaid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      // komtid zbog upisa u bazu
      if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",komi );
       rs = findCol("komt", "ID");
      komtid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    // redni broj dokumenta
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("REDBROJ", redbroj);
    // Reads the MESECID stored with the current document, which may differ from the month on
    // screen.
    rs=findCol("kuf","mesecid");
    int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;
    // The month lock is checked on the month stored with the current document. The renumbering
    // below has not run yet when this return is taken.
    if (pom_mesecid != 0) {
      dodajUslov("ID", pom_mesecid);
      rs = findCol("mesec","status");
      boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status").booleanValue() : false;
      SystemOut.println("Citanje statusa********************"+status);
      if (status) {
        SwingUtil.prikaziNeispravanUnos(this,
          "Mjesec je zaključan.");
        return;
      }
    }

    //UPDATE redbroj +1
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina) paramsUpdate.add(Integer.valueOf(godina));
        paramsUpdate.add(vrsta);
        paramsUpdate.add(Integer.valueOf(redbroj));


         IzmjenaPoljaZaDokument.izmjeniPolje(
          "REDBROJ+1"
         ,"kuf",
                "REDBROJ",
                 " WHERE SIFRAP = ? "+(Opcije.viseGodina?" AND GODINA=? ":"")+" and VRSTA = ? and REDBROJ >? ",
                 paramsUpdate,true
                 );

    // unos novog reda
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
    dodajUslov("VRSTA", vrsta);
    dodajUslov("REDBROJ", redbroj+1);
    dodajUpis("RACUN","");
        dodajUpis("MESECID", 0);
        dodajUpis("SKLAID",sklaid);
        dodajUpis("PDV_DOD",pdv_dod);
        dodajUpis("DATUM",Util.strToDate("01.01.0001"));
        dodajUpis("KOMTID",0);
        dodajUpis("IZND",0);
        dodajUpis("IZNDPDV",0);
        dodajUpis("PAUSAL",0);
        dodajUpis("ULPDV",0);
        if(opcija_pdv_po_posebnoj_semi)dodajUpis("ULPDV1",0);
        dodajUpis("ULPDV_DA",0);
        dodajUpis("ULPDV_NE",0);
        dodajUpis("IZND_NE",0);
        dodajUpis("IZND_POLJ",0);
        dodajUpis("IZND_OS",0);
    insertTab("kuf");

    // The list is reloaded and the number field moved to the new row so the user can fill its
    // invoice number next.
    mdlSpisak.requery();
    podesiSaldo();
    SwingUtil.setFocusTo(txtRedBroj, true);  // vrati se na novi red
    txtRedBroj.setText( "" + (redbroj +1));
    SwingUtil.setFocusTo(txtRacun, true);  // vrati se na novi red



  }

  @Override
  public void actionPerformed(ActionEvent e) {
     // Every radio click reloads the list with the new filter and recomputes the totals.
     onShow();
     podesiSaldo();
  }

  public void onClose() {

      // Saves the list filter as 1 to 4, keeping other keys already in the file.
      Properties properties = new Properties();
      File file = new File("./PomSet.properties");
      String comments = "Java settings";

      if (file.exists()) {
         try {
            properties.load(new FileInputStream(file));
         }
         catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
         }
         catch (IOException ioe) {
            ioe.printStackTrace();
         }
         // The text of the line FileRead.readLine returns, with # removed, is kept as the header
         // written back by store.
         comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
      }
      // 50 is checked first, then 200, then month; when none of them is selected the value 1
      // stands for all rows.
      properties.setProperty("kufOpcijaPrikaza", radioPrikazi50.isSelected()
         ? "4" : (radioPrikazi200.isSelected() ? "3" : (radioPrikaziMjesec.isSelected() ? "2" : "1")));

      try {
         // Any write failure is printed; the window still closes and the filter is not saved.
         OutputStream out = new FileOutputStream(file);
         properties.store(out, comments);
         out.flush();
         out.close();
      } catch (Exception x) {
         System.err.println(x);
      }

  }
}
