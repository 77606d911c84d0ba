/*
 * A Swing entry screen for a "popis" document: a header row in table popis keyed by SKLAID, VRPROM
 * and DOK, and item rows in popiss keyed by PROMETID and RBR. Focus listeners call unosIspravanDo
 * as the user tabs through the fields in screen order. Values move from the fields into instance
 * fields through saEkrana, then reach the database through citanje, citanjeStavke, citanjeTab2,
 * upis and the delete methods, and return to the screen through the naEkran methods. Each readTab,
 * findCol, insertTab or deleteTab call is preceded by the dodajUslov and dodajUpis calls it uses.
 * The item list and the totals are re-run from the current header keys. A scanner import in
 * printPressed bulk-loads items from a comma-separated file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * Subclass of PrometFrame that supplies the popis-specific layout, validation cascade, reads and
 * writes. The base class drives these through its overridden hooks.
 */
public class UnosPopisaMedico extends PrometFrame {
  
  private static final long serialVersionUID = -1032483831831651198L;
  
  /**
   * The SERIJA and ROK columns are included only when Opcije.serija is true at class
   * initialisation, because the string is built once as a static final. The three placeholders are
   * bound in the order sklaid, vrprom, dok by onShow.
   */
  public static final String SQL_LIST = new StringBuilder("select PPS.RBR as 'RBR', N.SIFRA AS 'ARTIKAL',").
      append(Opcije.serija ? "PPS.SERIJA as SERIJA,PPS.ROK_TRAJANJA ROK, " : "").append(
          " N.NAZIV  as 'NAZIV_ARTIKLA', PPS.KOL as 'KOL', PPS.MALCEN as 'CENA', PPS.IZPDV as 'POREZ',PPS.IZNMALD as 'IZNOS' ").append(" from popiss as PPS ")
      .append(" left outer join popis as P on PPS.PROMETID=P.ID ").append(" left outer join nomen as N on PPS.NOMENID=N.ID ")
      .append(" where P.SKLAID=? and P.VRPROM=? and P.DOK=? order by PPS.RBR").toString();
  /**
   * Column 0 is the summed item value and column 1 the summed VAT, which is the order podesiSaldo
   * reads them by index. The parameters are the same three header keys as SQL_LIST.
   */
  public static final String SQL_SALDO = "select  SUM(PPS.IZNMALD) as 'SALDO',sum(PPS.IZPDV) as 'PDV'  from popiss as PPS  left outer join popis as P on PPS.PROMETID=P.ID  where P.SKLAID=? and P.VRPROM=? and P.DOK=? ";
  
  /**
   * Warehouse code as typed in txtSifras. The database ID is kept separately in sklaid.
   */
  private int sifras = 0;
  
  /**
   * Replaced by the trimmed txtVrprom text on every saEkrana call. The screen itself starts with
   * "IN".
   */
  private String vrprom = "NI";
  
  private int dok = 0;
  
  private int kompak = 0;
  
  private Date dpo = null;
  
  private String jm = "";
  
  private double iznosrab = 0;
  
  private double pdv = 0;
  
  private double izpdv = 0;
  
  private int rbr = 0;
  
  /**
   * Warehouse row ID, resolved from skla only when unosIspravanDo validates txtVrprom. Until then
   * it keeps its last value (0 at start).
   */
  private int sklaid = 0;
  
  /**
   * ID of the current popis header. It is set by citanje, upis and the scanner import, and is the
   * key under which all popiss rows are read, written and deleted.
   */
  private int prometid = 0;
  
  private int nomenid = 0;
  
  private int porezid = 0;
  
  /**
   * Article code of the resolved nomen row. A value of 0 is what unosIspravanDo treats as an
   * unknown article.
   */
  private int sifran = 0;
  
  private String bar = "";
  
  private String nomenNaziv = "";
  
  private double zalihe = 0;
  
  private double kol = 0;
  
  private double malcen = 0;
  
  private double iznmald = 0;
  
  private double rabvel = 0;
  
  /**
   * Line value shown in txtProdiznos. unosIspravanDo sets it as malcen × kol, and citanjeStavke
   * derives it from the stored IZNMALD.
   */
  private double prodiznos = 0;
  
  private String vrsta_skla = "";
  
  private double nabcena = 0;
  
  private double nabiznos = 0;
  
  private double procmarze = 0;
  
  private double iznmarze = 0;
  
  private double saldovrednost = 0;
  
  private double saldopdv = 0;
  
  private JLabel labelSerijski;
  
  private JLabel labelRok;
  
  private JLabel labelOpis;
  
  private String serija = "";
  
  private JTextField txtSerija;
  
  private String opis = "";
  
  private JTextField txtOpis;
  
  private Date rok_trajanja;
  
  private JTextField txtRokTrajanja;
  
  private JTextField txtSifras;
  
  private JTextField txtSifrasNatpis;
  
  private JTextField txtSifrasVrsta;
  
  private JTextField txtVrprom;
  
  private JTextField txtVrpromNatpis;
  
  private JTextField txtDok;
  
  private JTextField txtDpo;
  
  private JTextField txtPdv;
  
  private JTextField txtIzPdv;
  
  private JTextField txtRbr;
  
  private JTextField txtBar;
  
  private JTextField txtSifran;
  
  private JTextField txtSifranNatpis;
  
  private JTextField txtSifranJedMj;
  
  private JTextField txtSifranKompak;
  
  private JTextField txtKol;
  
  private JTextField txtMalcen;
  
  private JTextField txtProdiznos;
  
  private JTextField txtZalihe;
  
  private JTextField txtSaldovrednost;
  
  private JTextField txtSaldopdv;
  
  private JButton btnDeleteDok;
  
  /**
   * Company year from Procedure, passed to the price lookup, the article browse and both report
   * frames.
   */
  private int godina;
  
  /**
   * Backs the item list shown in the base frame's table. onShow and posleUspeleAkcije re-run it.
   */
  private DBTableModel mdlSpisak;
  
  /**
   * The text fields and labels hidden below are only assigned in initComponents and
   * layoutComponentsUnos, so those must already have run when super(aApp) returns.
   */
  public UnosPopisaMedico(Application aApp) {
    super(aApp);
    setTitle(" Unos popisa ");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    
    godina = Procedure.godina_preduzeca;
    // Without series tracking, the serial number, expiry date and opis inputs are hidden together
    // with their labels. saEkrana then leaves those three fields untouched.
    if (!Opcije.serija) {
      txtSerija.setVisible(false);
      labelSerijski.setVisible(false);
      txtRokTrajanja.setVisible(false);
      labelRok.setVisible(false);
      txtOpis.setVisible(false);
      labelOpis.setVisible(false);
    }
    // The action's name "SCAN-PAL" is the value printPressed(Component, String, String) compares
    // to start the scanner import.
    if (Opcije.scanpal) {
      super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "SCAN-PAL", "")));
    }
    
    pack();
  }
  
  protected void initComponents() {
    txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(156);
    // Two NazivPoKljucuListener instances on the same field fill the warehouse name and its
    // VRSTA_SKLADISTA. That vrsta text later picks the VAT formula in unosIspravanDo and
    // podesiSaldo.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    // The browse is limited to warehouses of the current company through the WHERE SIFRAP=
    // condition.
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
    
    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
    
    txtVrprom = SwingUtil.createSelectAllTextField(25, true);
    txtSifras.setDocument(new NumberDocument(3));
    txtVrprom.setText("IN");
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(120);
    txtVrpromNatpis.setText("INVENTURA");
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
    txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
    
    txtDok = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
    txtDok.setDocument(new NumberDocument(9));
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    txtDpo = SwingUtil.createSelectAllTextField(68, true);
    txtDpo.setDocument(new DateDocument());
    txtDpo.addFocusListener(new ProveraUnosaListener(this));
    // Leaving the date field triggers SviPodaciZaSifruListener for this frame, in addition to the
    // validation listener.
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
    
    txtPdv = SwingUtil.createReadOnlyTextField(63, SwingConstants.RIGHT);
    txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija ? 75 : 95, SwingConstants.RIGHT);
    
    txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));
    txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 85 : 98, true, SwingConstants.RIGHT);
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    txtBar.setDocument(new StringDocument(20));
    // Leaving the article field triggers CitanjaPoRbrListener, which works from the RBR just
    // entered.
    txtBar.addFocusListener(new CitanjaPoRbrListener(this));
    txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
    txtSifran = SwingUtil.createReadOnlyTextField(55);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(491);
    
    txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
    // sklaid is still 0 here because no warehouse has been validated yet. unosIspravanDo binds the
    // article browse again with the resolved sklaid when the article field is validated.
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
    
    txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
    txtSifranKompak = SwingUtil.createReadOnlyTextField(60);
    txtSerija = SwingUtil.createSelectAllTextField(90, true);
    txtSerija.setDocument(new StringDocument(20));
    // With series tracking, leaving the serial field triggers the article read
    // (CitanjaPoTab2Listener). Without it, txtKol takes that role at 267.
    txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
    txtSerija.addFocusListener(new ProveraUnosaListener(this));
    txtRokTrajanja = SwingUtil.createSelectAllTextField(58, true);
    txtRokTrajanja.setDocument(new DateDocument());
    txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
    
    txtOpis = SwingUtil.createSelectAllTextField(80, true);
    txtOpis.setDocument(new StringDocument(20));
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
    txtKol = SwingUtil.createSelectAllTextField(Opcije.serija ? 75 : 95, true, SwingConstants.RIGHT);
    txtKol.setDocument(new NumberDocument(9, 3));
    if (!Opcije.serija) {
      txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
    }
    txtKol.addFocusListener(new ProveraUnosaListener(this));
    txtMalcen = SwingUtil.createSelectAllTextField(Opcije.serija ? 85 : 118, true, SwingConstants.RIGHT);
    txtMalcen.setDocument(new NumberDocument(8, 3));
    txtMalcen.addFocusListener(new ProveraUnosaListener(this));
    txtIzPdv = SwingUtil.createReadOnlyTextField(90, SwingConstants.RIGHT);
    txtProdiznos = SwingUtil.createSelectAllTextField(Opcije.serija ? 85 : 133, true, SwingConstants.RIGHT);
    txtProdiznos.setDocument(new NumberDocument(8, 3));
    txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
    // After the line value, focus moves to the first component of the base frame's button panel.
    txtProdiznos.setNextFocusableComponent(super.pnlButtons.getComponent(0));
    txtSaldovrednost = SwingUtil.createReadOnlyTextField(130, SwingConstants.RIGHT);
    txtSaldopdv = SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT);
    
    // Handled by deleteDokPressed, which confirms before the base class runs the document delete.
    btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
  }
  
  protected void layoutComponentsUnos(Container aContainer) {
    // Five rows: header keys, tax, item captions, item inputs and the resolved article data. The
    // caption row is built from createJLabel(text, field), so each caption is paired with the
    // input placed directly below it.
    JPanel content = createGridPane(5, 1);
    
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 60));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    row.add(SwingUtil.createJLabel("Vrprom:"));
    row.add(txtVrprom);
    row.add(txtVrpromNatpis);
    row.add(SwingUtil.createJLabel("Dok:"));
    row.add(txtDok);
    row.add(SwingUtil.createJLabel("Datum :"));
    row.add(txtDpo);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Porez:", 403));
    row.add(txtPdv);
    row.add(SwingUtil.createJLabel("%"));
    row.add(SwingUtil.createJLabel("Izn. poreza :", 53));
    row.add(txtIzPdv);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Rbr:", txtRbr));
    row.add(SwingUtil.createJLabel("Artikal:", txtBar));
    // The serial, expiry and opis labels are kept in fields only so the constructor can hide them
    // when Opcije.serija is false.
    labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija);
    row.add(labelSerijski);
    labelRok = SwingUtil.createJLabel("Rok", txtRokTrajanja);
    row.add(labelRok);
    labelOpis = SwingUtil.createJLabel("BarKod", txtOpis);
    row.add(labelOpis);
    
    row.add(SwingUtil.createJLabel("Zalihe:", txtZalihe));
    row.add(SwingUtil.createJLabel("Količina:", txtKol));
    row.add(SwingUtil.createJLabel("Prodajna Cena:", txtMalcen));
    row.add(SwingUtil.createJLabel("Prodajni Iznos:", txtProdiznos));
    content.add(row);
    
    row = createFlowPane();
    row.add(txtRbr);
    row.add(txtBar);
    row.add(txtSerija);
    row.add(txtRokTrajanja);
    row.add(txtOpis);
    
    row.add(txtZalihe);
    row.add(txtKol);
    row.add(txtMalcen);
    row.add(txtProdiznos);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Šifra:"));
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    row.add(txtSifranJedMj);
    row.add(txtSifranKompak);
    content.add(row);
    
    aContainer.add(content);
  }
  
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel content = createGridPane(1, 1);
    
    JPanel row = createFlowPane();
    row.add(btnDeleteDok);
    // Any action name other than SCAN-PAL ends in the else branch of printPressed, which opens
    // ObracunRazlika.
    row.add(createButton(new IzvStampaPodatakaAction(this, "Obračun razlika", "")));
    row.add(SwingUtil.createJLabel("PDV:", 65));
    row.add(txtSaldopdv);
    row.add(SwingUtil.createJLabel("SALDO:"));
    row.add(txtSaldovrednost);
    content.add(row);
    
    aContainer.add(content);
  }
  
  /**
   * Re-binds the list query to the current header keys. It runs after every citanje, so the list
   * follows whichever document is on screen.
   */
  public void onShow() {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    params.add(vrprom);
    params.add(dok);
    
    mdlSpisak.setQuery(SQL_LIST, params);
    this.configureTable();
    
  }
  
  protected void configureTable() {
    // An empty column count means the query has not produced a result set yet. In that case column
    // sizing is skipped and only the base configuration runs.
    if (this.mdlSpisak.getColumnCount() != 0) {
      this.getTable().setModel(mdlSpisak);
      
      SwingUtil.setColumn(this.tblSpisak, "RBR", 40, 60, 80);
      SwingUtil.setColumn(this.tblSpisak, "ARTIKAL", 40, 60, 80);
      if (Opcije.serija)
        SwingUtil.setColumn(this.tblSpisak, "SERIJA", 40, 60, 80);
      SwingUtil.setColumn(this.tblSpisak, "NAZIV_ARTIKLA", 200, 400, 500);
      SwingUtil.setColumn(this.tblSpisak, "KOL", 60, 80, 120);
      SwingUtil.setColumn(this.tblSpisak, "CENA", 60, 80, 120);
      SwingUtil.setColumn(this.tblSpisak, "POREZ", 60, 80, 120);
      SwingUtil.setColumn(this.tblSpisak, "IZNOS", 60, 80, 120);
    }
    super.configureTable();
  }
  
  @Override
  public void saEkrana() {
    // Empty or unparsable numbers become 0, so 0 is the "not entered" marker the validation
    // cascade tests for.
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    dpo = Util.strToDate(txtDpo.getText().trim());
    // An empty article field is stored as "0", which keeps the value passed to
    // Procedure.nadjiNomenId non-empty.
    bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
    vrprom = txtVrprom.getText().trim();
    kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
    iznmald = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
    vrsta_skla = txtSifrasVrsta.getText().trim();
    izpdv = NumberUtil.strToDoubleDef(txtIzPdv.getText().trim(), 0);
    // The serial fields are read only when the option is on. Otherwise serija, rok_trajanja and
    // opis keep their previous values, which start as "", null and "".
    if (Opcije.serija)
      serija = txtSerija.getText().trim();
    if (Opcije.serija)
      rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
    if (Opcije.serija)
      opis = txtOpis.getText().trim();
  }
  
  public void naEkran() {
    if (slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
      txtVrprom.setText(vrprom);
      txtDok.setText(String.valueOf(dok));
    }
    
    // A new document gets today's date. Validating up to txtDpo then also fills txtRbr from the
    // current prometid.
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
    
    unosIspravanDo(txtDpo);
    SystemOut.println("naEkran + dok " + dok);
  }
  
  /**
   * Checks every field that comes before aControl in screen order and returns true as soon as it
   * reaches aControl, after running that field's side effect. On the first failing check it shows
   * a message, moves focus there and returns false. For example, called for txtKol it checks the
   * warehouse, vrprom, dok, date, rbr and article and then returns. A control past txtMalcen runs
   * every check plus the value and VAT calculations.
   */
  public boolean unosIspravanDo(Component aControl) {
    // Leaving the warehouse field never fails. The warehouse is instead validated from every later
    // field.
    if (aControl == txtSifras)
      return true;
    saEkrana();
    
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    } else if (txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    // Leaving vrprom returns before the vrprom checks below. It resolves sklaid by company and
    // warehouse code, forces the type back to "IN", and lets PrviSlobodanBrojListener fill txtDok
    // from POPIS.DOK for this warehouse and type.
    if (aControl == txtVrprom) {
      this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      this.dodajUslov("SIFRA", sifras);
      CursorTableModel rs = this.findCol("skla", "ID");
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      
      txtVrprom.setText("IN");
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      paramsDok.add(sklaid);
      paramsDok.add(txtVrprom.getText().trim());
      PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK", " where  SKLAID=? AND  VRPROM=?   ", paramsDok);
      
      return true;
      
    } else {
      if (vrprom.length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
        SwingUtil.setFocusTo(txtVrprom, true);
        return false;
      } else if (txtVrpromNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " NI !");
        SwingUtil.setFocusTo(txtVrprom, true);
        return false;
      } else if (!"IN".equalsIgnoreCase(vrprom)) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste " + Nazivi.promjene(false) + " IN!");
        SwingUtil.setFocusTo(txtVrprom, true);
        return false;
      } else {
        
        if (aControl == txtDok) {
          ArrayList<Object> paramsDok = new ArrayList<Object>();
          paramsDok.add(sklaid);
          paramsDok.add(txtVrprom.getText().trim());
          PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK", " where  SKLAID=? AND  VRPROM=?  ", paramsDok);
          return true;
        } else
          if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
          }
        
        // Leaving the date fills txtRbr from POPISS.RBR under the current prometid. Before any
        // header has been read or written, prometid is 0.
        if (aControl == txtDpo) {
          ArrayList<Object> paramsRbr = new ArrayList<Object>();
          paramsRbr.add(prometid);
          
          PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=?  ", paramsRbr);
          
          return true;
        } else
          if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum popisa");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
          }
        
        if (aControl == txtRbr) {
          ArrayList<Object> paramsRbr = new ArrayList<Object>();
          paramsRbr.add(prometid);
          
          PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=?  ", paramsRbr);
          
          return true;
        } else
          if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
          }
        
        // nomenid is cleared so a new article has to be resolved again. The browse is re-bound
        // because sklaid is known by this point.
        if (aControl == txtBar) {
          nomenid = 0;
          KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
          return true;
        } else if (txtBar.getText().length() == 0) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature.");
          SwingUtil.setFocusTo(txtBar, true);
          return false;
        } else if (txtBar.getText().length() > 0) {
          // sifran is set only by citanjeTab2 or citanjeStavke, so a typed code that was never
          // read, or read without a match, stops here.
          if (sifran == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            
            SwingUtil.setFocusTo(txtBar, true);
            return false;
          }
        }
        if (aControl == txtSerija)
          return true;
        if (aControl == txtRokTrajanja)
          return true;
        if (aControl == txtOpis)
          return true;
        if (aControl == txtKol)
          return true;
        
        else if (kol == 0) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
          SwingUtil.setFocusTo(txtKol, true);
          return false;
        } else if (aControl == txtMalcen)
          return true;
        
        else if (malcen == 0) {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
          SwingUtil.setFocusTo(txtMalcen, true);
          return false;
        } else if (malcen > 0 && kol > 0) {
          prodiznos = malcen * kol;
          txtProdiznos.setText(String.valueOf(prodiznos));
        }
        else {
          if (aControl == txtProdiznos)
            return true;
          else
            if (prodiznos == 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
              SwingUtil.setFocusTo(txtMalcen, true);
              return false;
            } else if (prodiznos > 0 && kol > 0) {
              txtProdiznos.setText(String.valueOf(prodiznos));
              malcen = NumberUtil.round(prodiznos / kol, 2);
              txtMalcen.setText(String.valueOf(malcen));
            }
        }
        SystemOut.println("popis-update: vrsta_skla ... " + vrsta_skla);
        // pdv is the rate loaded by the last citanjeTab2. For vrsta M or Q the value is treated as
        // VAT-inclusive: 120 at 20% gives 120 × 20 / 120 = 20.00. Otherwise VAT is added on top:
        // 120 × 20 / 100 = 24.00.
        if (Procedure.pdv_preduzeca) {
          if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            izpdv = NumberUtil.round((prodiznos * pdv) / (pdv + 100), 2);
            txtIzPdv.setText(String.valueOf(izpdv));
            SystemOut.println("popis-update1-M: izpdv ... " + izpdv);
          } else {
            izpdv = NumberUtil.round((prodiznos * pdv) / 100, 2);
            txtIzPdv.setText(String.valueOf(izpdv));
            SystemOut.println("popis-update2-V: izpdv ... " + izpdv);
            SystemOut.println("popis-update: vrsta_skla ... " + vrsta_skla);
            
          }
        } else {
          // For a company without VAT, both the amount and the rate are zeroed, so upis stores PDV
          // and IZPDV as 0.
          izpdv = 0;
          pdv = 0;
        }
        SystemOut.println("popis-update: izpdv ... " + izpdv);
        
        return true;
      }
    }
  }
  
  public void deletePressed(Component aControl) {
    
    // Loads the item under the current prometid and the RBR on screen. Nothing happens when no
    // such item exists or the user declines.
    citanjeStavke();
    
    if (!stavkaPronadjena)
      return;
    
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
    if (!potvrda)
      return;
    super.deletePressed(aControl);
  }
  
  public void printPressed(Component aControl) {
    // The report receives the warehouse code sifras, not the resolved sklaid.
    IzvjestajPopisnaLista form = new IzvjestajPopisnaLista(application, sifras, godina);
    
    application.showFrame(form);
  }
  
  public boolean citanje() {
    saEkrana();
    // Totals and the list are refreshed from the keys just read from the screen, whether or not a
    // header is found.
    podesiSaldo();
    dodajUslov("SKLAID", sklaid);
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    
    CursorTableModel rs = this.readTab("popis");
    slogPronadjen = !rs.isEmpty();
    
    // When no header matches, dpo becomes null and prometid 0, so later item reads and RBR lookups
    // use PROMETID 0.
    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
    prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
    
    this.onShow();
    
    return slogPronadjen;
  }
  
  public boolean upis() {
    boolean result = false;
    
    dodajUslov("SKLAID", sklaid);
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    // A null date is written as the date parsed from "01.01.0001" rather than as null.
    this.dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
    // The header is written first, and its ID is then fetched with findCol under the same three
    // keys. The method returns false at the first of these steps that fails, before the item is
    // written.
    result = insertTab("popis");
    
    if (!result) {
      return false;
    }
    
    dodajUslov("SKLAID", sklaid);
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    
    CursorTableModel rs = this.findCol("popis", "ID");
    result = !rs.isEmpty();
    if (!result) {
      return false;
    }
    prometid = result ? rs.getIntAtCol("ID") : 0;
    
    dodajUslov("PROMETID", prometid);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("KOL", kol);
    dodajUpis("FAKTCEN", nabcena);
    // Purchase amounts are rounded to 2 places, for example nabcena 2.5 × kol 4 gives 10.00. The
    // same figure is stored in both IZNFAKT and IZND.
    nabiznos = NumberUtil.round(nabcena * kol, 2);
    dodajUpis("IZNFAKT", nabiznos);
    dodajUpis("RABVEL", rabvel);
    dodajUpis("IZNOSRAB", iznosrab);
    dodajUpis("RAZCEN", procmarze);
    dodajUpis("IZNRAZD", iznmarze);
    dodajUpis("MALCEN", malcen);
    // The stored line value is recomputed from malcen × kol rather than taken from txtProdiznos.
    dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
    dodajUpis("NABCEN", nabcena);
    dodajUpis("IZND", nabiznos);
    dodajUpis("POREZID", porezid);
    dodajUpis("PDV", pdv);
    dodajUpis("SERIJA", serija);
    dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
    dodajUpis("OPIS", opis);
    dodajUpis("IZPDV", izpdv);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    
    result = this.insertTab("popiss");
    
    return result;
  }
  
  public boolean brisanje() {
    boolean result = false;
    
    // Under the item's PROMETID and RBR, an insertTab with SIFKOR set to Procedure.kor_javna comes
    // first, then the deleteTab. Only the delete's outcome is returned.
    dodajUslov("PROMETID", prometid);
    dodajUslov("RBR", rbr);
    dodajUpis("SIFKOR", Procedure.kor_javna);
    
    result = this.insertTab("popiss");
    
    dodajUslov("PROMETID", prometid);
    dodajUslov("RBR", rbr);
    
    result = deleteTab("popiss");
    
    return result;
  }
  
  @Override
  public void posleUspeleAkcije() {
    // After a save or delete, the list and totals are refreshed and the article fields are
    // cleared, because naEkranTab2 runs with spoljnaPronadjena false. Revalidating at txtRbr fills
    // the next RBR, and focus requests end on the article field.
    mdlSpisak.requery();
    
    podesiSaldo();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRbr);
    SwingUtil.setFocusTo(txtRbr, true);
    SwingUtil.setFocusTo(txtBar, true);
  }
  
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 is RBR, as SQL_LIST selects it first.
    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    
    if (aEditMode) {
      SwingUtil.setFocusTo(txtBar, true);
    } else {
      // When not in edit mode, the RBR listener is fired directly so the selected item is loaded
      // without tabbing out of the article field.
      CitanjaPoRbrListener.odreagujZa(txtBar);
    }
    CitanjaPoTab2Listener.odreagujZa(txtKol);
    
  }
  
  public boolean citanjeStavke() {
    saEkrana();
    
    dodajUslov("PROMETID", prometid);
    
    dodajUslov("RBR", rbr);
    
    // Items are looked up by PROMETID and RBR. When nothing is found, every loaded value resets to
    // 0, "" or null.
    CursorTableModel rs = this.readTab("popiss");
    stavkaPronadjena = !rs.isEmpty();
    
    serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
    rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
    opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
    nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
    kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
    malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
    izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
    iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
    // The displayed line value is IZNMALD minus iznosrab, for example 50.00 − 0 = 50.00.
    prodiznos = stavkaPronadjena ? NumberUtil.round(iznmald - iznosrab, 2) : 0;
    
    // The article code is read back from nomen by the item's NOMENID. With no matching row, sifran
    // becomes 0.
    dodajUslov("ID", nomenid);
    
    rs = this.readTab("nomen");
    sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    
    return stavkaPronadjena;
  }
  
  public boolean citanjeTab2() {
    saEkrana();
    
    // The typed code is first turned into a nomen ID by Procedure.nadjiNomenId. Then nomen, porez
    // and lager are read in sequence, each using a key taken from the previous result.
    dodajUslov("ID", Procedure.nadjiNomenId(bar));
    CursorTableModel rs = this.readTab("nomen");
    spoljnaPronadjena = !rs.isEmpty();
    jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
    porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
    nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
    sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
    nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
    kompak = spoljnaPronadjena ? rs.getIntAtCol("KOMPAK") : 0;
    
    dodajUslov("ID", porezid);
    rs = this.readTab("porez");
    spoljnaPronadjena = !rs.isEmpty();
    pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
    
    dodajUslov("SKLAID", sklaid);
    dodajUslov("NOMENID", nomenid);
    rs = this.readTab("lager");
    spoljnaPronadjena = !rs.isEmpty();
    // Stock on hand is KOLUL − KOLIZ, rounded to 3 places, for example 15.5 − 3.25 = 12.25. It is
    // 0 when there is no lager row for this warehouse and article.
    zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
    // cenaNomen reports its result through the static fields pom_nabavna_cena and
    // pom_prodajna_cena, so they have to be read immediately after the call.
    Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
    nabcena = Procedure.pom_nabavna_cena;
    malcen = Procedure.pom_prodajna_cena;
    // The flag is forced to true, so this method always returns true. An unknown article shows up
    // only as sifran 0, which unosIspravanDo rejects.
    spoljnaPronadjena = true;
    
    return spoljnaPronadjena;
  }
  
  public void naEkranStavku() {
    txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
    // When potvrda.odreaguj is false, this one refresh leaves the typed article text in place, and
    // the flag is set back to true for the next refresh.
    if (potvrda.odreaguj) {
      txtBar.setText(stavkaPronadjena ? "" + sifran : "");
    } else {
      potvrda.odreaguj = true;
    }
    
    if (Opcije.serija)
      txtSerija.setText(stavkaPronadjena ? "" + serija : "");
    if (Opcije.serija)
      txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
    if (Opcije.serija)
      txtOpis.setText(stavkaPronadjena ? "" + opis : "");
    txtKol.setText(stavkaPronadjena ? "" + kol : "");
    txtProdiznos.setText(stavkaPronadjena ? "" + prodiznos : "");
    txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
    txtPdv.setText(stavkaPronadjena ? "" + pdv : "");
    txtIzPdv.setText(stavkaPronadjena ? "" + izpdv : "");
    SystemOut.println("naEkran + rbr " + rbr + " " + sifran);
    // Fires the article read for the loaded item, so stock, rate and the article's current price
    // are refreshed from nomen, porez and lager.
    CitanjaPoTab2Listener.odreagujZa(txtKol);
    
  }
  
  public void naEkranTab2() {
    
    txtSifras.setText(String.valueOf(sifras));
    
    txtSifran.setText(String.valueOf(sifran));
    
    // The price shown is the one cenaNomen returned in citanjeTab2, which replaces any price typed
    // earlier.
    txtMalcen.setText(spoljnaPronadjena ? "" + malcen : "");
    
    txtSifranNatpis.setText(spoljnaPronadjena ? "" + nomenNaziv : "");
    txtSifranKompak.setText(spoljnaPronadjena ? "" + kompak : "");
    txtSifranJedMj.setText(spoljnaPronadjena ? "" + jm : "");
    txtPdv.setText(spoljnaPronadjena ? "" + pdv : "");
    txtZalihe.setText(spoljnaPronadjena ? "" + zalihe : "");
  }
  
  /**
   * Removes every popiss item of the current prometid. Each item gets an insertTab with SIFKOR =
   * Procedure.kor_javna and then a deleteTab on its RBR. The popis header row is not touched here.
   */
  public boolean brisanjeDok() {
    int rbrW = 0;
    dodajUslov("PROMETID", prometid);
    
    CursorTableModel rs = this.readTab("popiss");
    
    // With no items the method returns false without deleting anything.
    boolean result = !rs.isEmpty();
    if (!result) {
      return false;
    }
    
    Vector<String> kolone = new Vector<String>();
    kolone.add("RBR");
    kolone.add("NABCEN");
    
    int brojac = -1;
    CursorTableModel pom_brisi = new CursorTableModel(kolone);
    for (int i = 0; i < rs.getRowCount(); i++) {
      // result carries the outcome of the previous row's delete. Once a deleteTab returns false,
      // the remaining rows are skipped, and the method returns the last delete's outcome.
      rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
      double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
      if (result) {
        brojac++;
        Vector<Object> red = new Vector<Object>();
        red.add(rbrW);
        red.add(nabcenW);
        
        pom_brisi.addRow(red);
        
        dodajUslov("PROMETID", prometid);
        
        dodajUslov("RBR", rbrW);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        
        result = this.insertTab("popiss");
        
        dodajUslov("PROMETID", prometid);
        
        dodajUslov("RBR", rbrW);
        
        result = this.deleteTab("popiss");
        
      }
    }
    
    return result;
  }
  
  @Override
  public void deleteDokPressed(Component control) {
    // The header is re-read from the screen keys first, so the confirmation shows, and the base
    // delete uses, the document actually stored.
    citanje();
    if (!slogPronadjen) {
      return;
    }
    
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
    if (!potvrda) {
      return;
    }
    super.deleteDokPressed(control);
    SwingUtil.setFocusTo(txtDok, true);
  }
  
  public void podesiSaldo() {
    ArrayList<Object> paramssaldo = new ArrayList<Object>();
    paramssaldo.add(sklaid);
    paramssaldo.add(vrprom);
    paramssaldo.add(dok);
    
    // SQL_SALDO returns the summed value and VAT of the document's items under the current header
    // keys.
    TableModel rs = DataCollector.prikupiPodatkeZa(SQL_SALDO, paramssaldo);
    
    if (rs.getRowCount() > 0) {
      saldovrednost = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0);
      saldopdv = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 1)).trim(), 0);
      // For vrsta M or Q, item values include VAT, so VAT is subtracted for the displayed total:
      // SALDO 600 with PDV 100 shows 500.00.
      if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
        saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
      }
    } else {
      saldovrednost = 0;
      saldopdv = 0;
    }
    txtSaldovrednost.setText("" + saldovrednost);
    txtSaldopdv.setText("" + saldopdv);
    super.podesiSaldo();
  }
  
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // SCAN-PAL import: an external reader program is run and waited for, its output is copied to
    // ./scanpal.txt, the rows are parsed, and each known article is merged into the current
    // document.
    if (aName.equalsIgnoreCase("SCAN-PAL")) {
      saEkrana();
      File file = new File("./scanpal.txt");
      if (file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      
      String Lokacija_fajla = "";
      Lokacija_fajla = "c:\\temp.txt";
      String filename = new File(Lokacija_fajla).getAbsolutePath();
      try {
        Runtime rt = Runtime.getRuntime();
        String importexe = new File("./232_read.exe").getAbsolutePath();
        // waitFor makes the copy below wait until the reader program has exited. Any exception
        // ends the import before the file is touched.
        rt.exec(importexe + " temp.txt,1,1,1,1,1,0,0").waitFor();
        
      } catch (Exception e) {
        System.err.println(e);
        return;
      }
      
      String filename1 = "./scanpal.txt";
      String filenamenovi = new File(filename1).getAbsolutePath();
      // The reader's output at c:\temp.txt is copied next to the program as scanpal.txt, and the
      // temporary file is then deleted.
      CopyFile.copyFile(filename, filenamenovi);
      
      // brisi te fajlove nakon kopiranja
      file = new File("c:\\temp.txt");
      if (file.exists()) {
        file.delete();
      }
      Vector<String> kolone = new Vector<String>();
      kolone.add("SIFRAN");
      kolone.add("NAZIV");
      kolone.add("KOL");
      
      CursorTableModel scanpal = new CursorTableModel(kolone);
      
      // Each comma-separated line becomes one row in the order SIFRAN, NAZIV, KOL.
      FileRead.readFile(scanpal, filenamenovi, ",");
      
      CursorTableModel scanpal_greska = new CursorTableModel(kolone);
      
      int VarSifran = 0;
      int redoviDupli = 0;
      for (int i = 0; i < scanpal.getRowCount(); i++) {
        SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---" + scanpal.getStringAtCol(i, "SIFRAN"));
        scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");
        String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
        // A quantity without a dot and longer than 4 characters gets a dot after its second
        // character, for example "01250" becomes "01.250".
        if (!kol.contains(".") && kol.length() > 4)
          kol = kol.substring(0, 2) + "." + kol.substring(2);
        scanpal.setValueAt(kol, i, "KOL");
        VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));
        // Codes that do not resolve to a nomen ID are collected, so the user can decide before
        // anything is written. Declining returns focus to the date field.
        if (VarSifran == 0) {
          scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
        }
        
      }
      if (!scanpal_greska.isEmpty()) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
        if (!potvrda) {
          txtDpo.requestFocus();
          return;
        }
        
      }
      
      double izpdvw = 0;
      double pdvw = 0;
      int VarRBr = 0;
      VarSifran = 0;
      ArrayList<Object> paramsscanpal = new ArrayList<Object>();
      paramsscanpal.add(prometid);
      String sqlscanpal = "SELECT MAX(RBR) as RBR FROM popiss AS PS WHERE PROMETID=? ";
      // vrati max RBR; ako je 0, novi rbr pocinje od 1
      CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
      
      boolean result = !c_maxrbr.isEmpty(); // provjeri u tabeli popiss
      // maksimalni rbr
      VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;
      /*
       * PRVO NADJI ID ARTIKLA PA ONDA PARAMETRE NABAVNA I PRODAJNA CENA - ZATIM OTVARA popiss i UNOSI STAVKE
       */
      
      for (int j = 0; j < scanpal.getRowCount(); j++) {
        // Unknown codes are skipped silently here because they were already counted in
        // scanpal_greska.
        VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j, "SIFRAN"));
        if (VarSifran == 0) {
          continue;
        }
        
        dodajUslov("ID", VarSifran);
        CursorTableModel rs = this.readTab("nomen");
        int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
        dodajUslov("ID", porezid);
        rs = this.readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdvw = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        
        // Prices come through the same static fields as in citanjeTab2, using the vrsta_skla from
        // the last saEkrana.
        Procedure.cenaNomen(VarSifran, sklaid, godina, vrsta_skla);
        double nabcena = Procedure.pom_nabavna_cena;
        double prodcena = Procedure.pom_prodajna_cena;
        
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
          // Same VAT rule as in unosIspravanDo, applied per unit here and to price × merged
          // quantity when stored: 120 × 2 at 20% gives 40 for M or Q, and 48 otherwise.
          izpdvw = (prodcena * pdvw) / (pdvw + 100);
        } else {
          izpdvw = (prodcena * pdvw) / 100;
        }
        
        result = false;
        
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        this.dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        
        // The header is written again for every scanned row, and its ID is re-fetched, so prometid
        // always refers to the header of the current keys.
        result = insertTab("popis");
        if (result) {
          dodajUslov("SKLAID", sklaid);
          dodajUslov("VRPROM", vrprom);
          dodajUslov("DOK", dok);
          
          rs = this.findCol("popis", "ID");
          result = !rs.isEmpty();
          if (result) {
            prometid = result ? rs.getIntAtCol("ID") : 0;// upisao header,
            // prometid za
            // stavke
            
            dodajUslov("PROMETID", prometid);
            dodajUslov("NOMENID", VarSifran);
            // Looks for an existing item of the same article in this document. If one exists, the
            // scanned quantity is added to it and its RBR is reused: 2 already entered plus 1.5
            // scanned gives 3.5.
            CursorTableModel provjerasume = this.readTab("popiss");
            result = !provjerasume.isEmpty();
            double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0;
            double varKol = NumberUtil.round((sumkol + scanpal.getDoubleAtCol(j, "KOL")), 3);
            // Only articles that are new to the document advance VarRBr. It starts from MAX(RBR),
            // so new items continue after the existing ones.
            if (!result) {// novi artikal na popisu dobija sledeci rbr
              VarRBr = VarRBr + 1;
            }
            int pomRbr = result ? provjerasume.getIntAtCol("RBR") : VarRBr;
            
            if (result) {
              redoviDupli = redoviDupli + 1;
            }
            
            dodajUslov("PROMETID", prometid);
            
            dodajUslov("RBR", pomRbr);
            
            dodajUpis("NOMENID", VarSifran);
            dodajUpis("KOL", varKol);
            dodajUpis("FAKTCEN", nabcena);
            dodajUpis("IZNFAKT", NumberUtil.round(nabcena * varKol, 2));
            dodajUpis("RABVEL", this.rabvel);
            dodajUpis("IZNOSRAB", this.iznosrab);
            dodajUpis("RAZCEN", this.procmarze);
            dodajUpis("IZNRAZD", iznmarze);
            dodajUpis("MALCEN", prodcena);
            // The value and purchase amounts use the merged quantity, rounded to 2 places. The
            // per-item fields rabvel, iznosrab, procmarze and iznmarze are taken as they stand on
            // the frame.
            dodajUpis("IZNMALD", NumberUtil.round(prodcena * varKol, 2));
            dodajUpis("NABCEN", nabcena);
            dodajUpis("IZND", NumberUtil.round(nabcena * varKol, 2));
            dodajUpis("POREZID", porezid);
            dodajUpis("PDV", pdvw);
            dodajUpis("IZPDV", NumberUtil.round(izpdvw * varKol, 2));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            
            result = this.insertTab("popiss");
            
          }
          
        }
        
      }
      
      // Reports the rows read, the unknown codes, the merges into existing items, and VarRBr,
      // which is the highest RBR after the import.
      SwingUtil.prikaziObavjestenje(this, "Prepis je obavljen!" + "\n" + "Očitanih artikala: " + scanpal.getRowCount() + "." + "\n" + "Nepoznatih artikala: " + scanpal_greska.getRowCount() + "."
          + "\n" + "Duplih artikala: " + redoviDupli + "." + "\n" + "Ukupno učitano: " + VarRBr + "." + "\n");
      
      // Refreshes the list and totals and prepares the next RBR, the same as after a manual save.
      posleUspeleAkcije();
      
    } else {
      // Opens the differences calculation for the warehouse code, year and the dpo held from the
      // last read. This branch does not call saEkrana first.
      ObracunRazlika form = new ObracunRazlika(application, sifras, godina, dpo);
      
      application.showFrame(form);
    }
  }
  
}
