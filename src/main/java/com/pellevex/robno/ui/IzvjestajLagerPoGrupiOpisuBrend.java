/*
 * Builds a stock report window for one warehouse. Filter fields cover warehouse, brand, group,
 * subgroup and description, plus a size field when Dodatak.leon() is on and three more fields when
 * the MEDIKOFARM option is on. saEkrana copies the fields into members, several of them static,
 * and unosIspravanDo checks them before any report runs. printPressed turns warehouse, group and
 * subgroup codes into table ids and builds one of several SQL queries from the pressed button and
 * the selected radios, then fills the grid and report or writes an .xls file. Two static routines
 * push stock and prices into a second database whose connection data comes from table sajt_host.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Overrides the layout, validation and print hooks of IzvjestajMrezaFrame; the button names set in
 * layoutComponentsEast are the aName values that printPressed branches on.
 */
public class IzvjestajLagerPoGrupiOpisuBrend extends IzvjestajMrezaFrame {

   private static final long serialVersionUID = 1L;
   private JTextField txtSifras; private JTextField txtSifrasNatpis;
   private JTextField txtGrupa; private JTextField txtGrupaNatpis;
   private JTextField txtPodgrupa; private JTextField txtPodgrupaNatpis;
   private JTextField txtBrend; private JTextField txtBrendNatpis;
   private JTextField txtOpisn; private JTextField txtOpisnNatpis;
   private JTextField txtOznakaLekNelek;
   private JTextField txtZastupnickiProgram;
   private JTextField txtFab_broj;
   private JTextField txtDatumDo;
   /**
    * Static so the static export routines can write their progress text into it; it is created in
    * layoutComponentsCenter, so it is null until the center layout has run.
    */
   private static JLabel lblObracunatoArtikli;
   private JTextField txtVelicina; private JTextField txtVelicinaNatpis;
   /**
    * These three stay at their initial values until saEkrana runs; afterwards null (or "" for the
    * program code) means no filter is added to the SQL.
    */
   private String fab_broj = "";
   private String zastupnicki_program = "";
   private String oznakaleknelek = null;
   
   boolean opcija_medikofarm = false;
   boolean opcija_prikazinabcen = false;
   
   private JRadioButton radioSifra; private JRadioButton radioNaziv; private JRadioButton radioKatBrojOrder;
   /**
    * Static because the static export routines read its selection to decide whether to skip
    * zero-stock rows.
    */
   private static JRadioButton radioBezNula; private JRadioButton radioSaNulama;
   private JRadioButton radioFabrickiBroj; private JRadioButton radioKatBroj; private JRadioButton radioBarKod;
   private JRadioButton radioProdajne; private JRadioButton radioNabavne; private JRadioButton radioProsNabavne;
   /**
    * These static filter values are shared by every open instance of this window, so the last
    * saEkrana call of any instance decides what the static export routines use.
    */
   private static int sifras = 0;private static int brend = 0;
   private int opisn = 0;
   private static int grupa = 0;
   /**
    * Kept as text because the subgroup field accepts up to six characters, while grupa goes
    * through strToIntDef and becomes 0 when empty.
    */
   private static String podgrupa;
   /**
    * Business year taken from Procedure.godina_preduzeca in the constructor; it is bound as a
    * query parameter whenever Opcije.viseGodina is set.
    */
   private static int godina = 0;
   private Date datumDo = null;
   private int vel = 0;
   JLabel lblNaziv;
   JLabel lblSifod;
   JLabel lblSifdo;
   JLabel lblSifraPr;
   private JTextField txtSaldoVrednost;
   
   /**
    * The text fields must already exist when this body runs, because unosIspravanDo(txtSifras)
    * reads all of them through saEkrana.
    */
   public IzvjestajLagerPoGrupiOpisuBrend(Application aApp) {
      super(aApp, 500, 300);
      setTitle(Nazivi.Izvještaj(false)+" lagera na dan");
      unosIspravanDo(txtSifras);
      // Starts with an empty model; configureTable skips column setup while the model has no
      // columns.
      pom_kartica = new CursorTableModel();
      tblSpisak.setModel(pom_kartica);
      godina = Procedure.godina_preduzeca;
      pack();
      // Default cut-off date is the last day of the business year, for example "31.12.2024" when
      // the year is 2024.
      txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
      // Field initializers of this class run only after super(...) returns, so any value these two
      // flags got earlier is reset to false; reading the options again here restores them.
      opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
      opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
      // With auto-resize off the columns keep their set widths; the table's parent is its viewport
      // and the viewport's parent is the JScrollPane, so the two getParent calls reach the scroll
      // pane that gets the permanent horizontal bar.
      tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      ((JScrollPane)tblSpisak.getParent().getParent()).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
   }
   
   @Override
   protected void initComponents() {
      // The flags are read here too because layoutComponentsCenter and layoutComponentsEast test
      // them to decide which rows and buttons to build.
      opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
      opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
      txtSifras = SwingUtil.createSelectAllTextField(44, true, JTextField.RIGHT);
      txtSifras.addFocusListener(new ProveraUnosaListener(this));
      txtSifras.setDocument(new NumberDocument(3));
      txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
      // Each code field has a read-only twin that this listener fills with NAZIV from the named
      // table for the typed SIFRA; unosIspravanDo treats an empty twin as an unknown code.
      txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, 
               "SKLA", "SIFRA", "NAZIV"));
      // The key listener lets the user browse the warehouse table from this field; the other code
      // fields below get matching browsers for their tables.
      txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
      
      txtGrupa = SwingUtil.createSelectAllTextField(44, true, JTextField.RIGHT);
      txtGrupa.setDocument(new StringDocument(6));
      txtGrupa.addFocusListener(new ProveraUnosaListener(this));
      txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
      txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, 
               "GRUPA", "SIFRA", "NAZIV"));
      txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
      
      txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, JTextField.RIGHT);
      txtPodgrupa.setDocument(new StringDocument(6));
      txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
      txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(300);
      txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, 
               "PODGRUPA", "SIFRA", "NAZIV"));
      txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
      
      txtBrend = SwingUtil.createSelectAllTextField(44, true, JTextField.RIGHT);
      txtBrend.setDocument(new NumberDocument(6));
      txtBrend.addFocusListener(new ProveraUnosaListener(this));
      txtBrendNatpis = SwingUtil.createReadOnlyTextField(300);
      txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, 
               "BREND", "SIFRA", "NAZIV"));
      txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
      
      txtOpisn = SwingUtil.createSelectAllTextField(44, true, JTextField.RIGHT);
      txtOpisn.setDocument(new NumberDocument(6));
      txtOpisn.addFocusListener(new ProveraUnosaListener(this));
      txtOpisnNatpis = SwingUtil.createReadOnlyTextField(300);
      txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
      txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
      
      txtVelicina = SwingUtil.createSelectAllTextField(44,true,JTextField.RIGHT);
      txtVelicina.setDocument(new NumberDocument(6));
      txtVelicina.addFocusListener(new ProveraUnosaListener(this));
      txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(300);
      txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina,txtVelicinaNatpis,
    		  "VELICINA","SIFRA","NAZIV"));
      txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));
      
      txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
      txtZastupnickiProgram.setDocument(new StringDocument(20));
      txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
      
      txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
      txtFab_broj.setDocument(new StringDocument(20));
      txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
      
      txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
      txtOznakaLekNelek.setDocument(new StringDocument(1));
      txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));
      
      // The default sort follows the KATALOSKI_PRIKAZ option: when it is on, catalogue-number
      // order is preselected, otherwise sorting by item code.
      radioSifra = SwingUtil.createJRadioButton("Po šifri artikla",!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ)); 
      radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
      radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
      radioSifra.addActionListener(this);
      radioNaziv.addActionListener(this);
      radioKatBrojOrder.addActionListener(this);    
      
      // Price basis radios: in printPressed, Prodajne makes sale prices the value basis, Nabavne
      // purchase prices, and Pros.Nabavne the average purchase price computed from stock values.
      radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
      radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
      radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne",false);
      // Which code column the grid shows is preselected from the FABRICKI_BROJ option, choosing
      // the factory number when it is on and the bar code otherwise.
      radioFabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj",Opcija.ukljuceno(Opcija.FABRICKI_BROJ)); 
      radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);
      radioBarKod = SwingUtil.createJRadioButton("Bar kod",!Opcija.ukljuceno(Opcija.FABRICKI_BROJ));
      
      radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
      radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
      
      // Shows the rounded sum of the VRIJEDNOST column after each report run.
      txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
      txtDatumDo = SwingUtil.createSelectAllTextField(80, true); 
      txtDatumDo.setDocument(new DateDocument());
      txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
   }
   
   @Override
   public void actionPerformed(ActionEvent e){
      unosIspravanDo(txtSifras);
      
      if(radioSifra.isSelected()){SwingUtil.setFocusTo(txtSifras, true);}
      if(radioNaziv.isSelected()){SwingUtil.setFocusTo(txtSifras, true);}
      if(radioKatBrojOrder.isSelected()){SwingUtil.setFocusTo(txtSifras, true);}
   }

   @Override
   protected void layoutComponentsCenter(Container aContainer) {
      // The code-column and zero-stock radio groups go on the top row; the filter rows stack in a
      // one-column grid below them.
      JPanel content = createGridPane(0, 1);
      JPanel content1 = createBorderPane();
      JPanel row = null;
      
      row = createFlowPane();
      ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
      rBtns.add(radioFabrickiBroj);
      rBtns.add(radioKatBroj);
      rBtns.add(radioBarKod);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(radioSaNulama);
      rBtns.add(radioBezNula);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
      content1.add(row, BorderLayout.NORTH);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:", 107));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      content.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Brend:", 107));
      row.add(txtBrend);
      row.add(txtBrendNatpis);
      content.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Šifra grupe:", 107));
      row.add(txtGrupa);
      row.add(txtGrupaNatpis);
      content.add(row);
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
      row.add(txtPodgrupa);
      row.add(txtPodgrupaNatpis);
      content.add(row);
      
      row = createFlowPane();
      // The same description field is labelled as colour when Dodatak.leon() is on, and only then
      // is the size row added beneath it.
      row.add(SwingUtil.createJLabel((Dodatak.leon()?"Boja:":"Opis:"), 107));
      row.add(txtOpisn);
      row.add(txtOpisnNatpis);
      content.add(row);
      
      if (Dodatak.leon()) {
    	  row = createFlowPane();
    	  row.add(SwingUtil.createJLabel("Veličina:",107));
    	  row.add(txtVelicina);
    	  row.add(txtVelicinaNatpis);
    	  content.add(row);
      }
      
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Datum:", 107));
      row.add(txtDatumDo);
      // This empty red label is later used by the web-shop exports as a progress display.
      lblObracunatoArtikli = SwingUtil.createJLabel(" ", 220, JTextField.RIGHT, 11, Color.red);
      row.add(lblObracunatoArtikli);
      content.add(row);
      
      // The program, Lijek/Nelijek and factory filters are laid out only when the option is on;
      // saEkrana also ignores them when it is off.
      if (opcija_medikofarm) { 
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Zast. program :", 107));
      row.add(txtZastupnickiProgram);
      row.add(SwingUtil.createJLabel("Lijek/Nelijek :", 100));
      row.add(txtOznakaLekNelek);
      row.add(SwingUtil.createJLabel("Fabrika :",100));
      row.add(txtFab_broj);
      content.add(row);
      }
      
      content1.add(content,BorderLayout.SOUTH);
      
      aContainer.add(content1); 
   }

   @Override
   protected void layoutComponentsEast(Container aContainer) {
   	// Each button's name is the aName that printPressed branches on; buttons without their own
   	// branch there, such as "Stanje lagera" and "Popisna lista bez količina", fall through to the
   	// general stock query.
   	JPanel panelDugmad = createGridPane(0, 1);
      if(Opcija.ukljuceno(Opcija.TRIGEMA))
      	panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvStanjeLageraPoBrendu1")));
      panelDugmad.add(createButton(new DoActionMreza(this, "Lager na dan", "IzvStanjeLageraPoBrendu2")));
      // Both export buttons pass "xls" as report; printPressed tells them apart only by name and
      // writes a spreadsheet instead of a report.
      panelDugmad.add(createButton(new DoActionMreza(this,"Export " + Nazivi.cjenovnik(false),"xls")));
      panelDugmad.add(createButton(new DoActionMreza(this,"Export Artikli","xls")));
      if (Dodatak.trend()) {
      panelDugmad.add(createButton(new DoActionMreza(this,"Export Sajt","xls")));
      panelDugmad.add(createButton(new DoActionMreza(this,"OPEN CART","xls")));
      }
      if(opcija_prikazinabcen)
      panelDugmad.add(createButton(new DoActionMreza(this, "Popisna lista bez količina", "IzvPopisLageraBezKolGrupa")));
      aContainer.add(panelDugmad);
   }
   
   @Override
   protected void layoutComponentsSaldo(Container aContainer) {
      JPanel row = createFlowPane();
      // The print action is tied to the warehouse field, so printPressed validates with txtSifras
      // as the control.
      row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
      row.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
      row.add(txtSaldoVrednost);
      aContainer.add(row);
   }

   @Override
   protected void layoutComponentsWest(Container aContainer) {
      JPanel panelOpcije = createGridPane(1, 2);
      ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
      nizOpcija.add(radioSifra);
      nizOpcija.add(radioNaziv);
      nizOpcija.add(radioKatBrojOrder);
      panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
      
      nizOpcija = new ArrayList<JRadioButton>();
      nizOpcija.add(radioProdajne);
      nizOpcija.add(radioNabavne);
      nizOpcija.add(radioProsNabavne);
      panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
      aContainer.add(panelOpcije);
   }
   
   @Override
   public void saEkrana() {
      // Empty code fields become 0 through strToIntDef, and 0 means "no filter" throughout
      // printPressed.
      sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
      grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
      brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
      opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
      podgrupa = txtPodgrupa.getText().trim();
      // The date text is turned into a Date here; for "Lager na dan" this value is bound last, to
      // the P.DPO<=? condition.
      datumDo = Util.strToDate(txtDatumDo.getText().trim());
      // nullIfEmpty turns a blank entry into null, so no OZNLEKNELEK condition or parameter is
      // added for it.
      oznakaleknelek = opcija_medikofarm ? TextUtil.nullIfEmpty(txtOznakaLekNelek.getText().trim()) : null;
      zastupnicki_program = opcija_medikofarm ? txtZastupnickiProgram.getText().trim() : "";
      // The factory number is bound to a LIKE condition, so any SQL wildcard the user types is
      // treated as a pattern.
      fab_broj = opcija_medikofarm ? TextUtil.nullIfEmpty(txtFab_broj.getText().trim()) : null;
      if (Dodatak.leon()) {
    	  vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(),0);
      }
   }
   
   @Override
   protected void configureTable() {
	   // Nothing is set up before the first query has filled the model with columns.
	   if(pom_kartica.getColumnCount()==0)
         {}
      else
      {
         tblSpisak.setModel(pom_kartica);
         // Row height scales with the font factor Procedure.fh, for example 30 pixels when fh is
         // 1.2.
         tblSpisak.setRowHeight((int)(25*Procedure.fh));
         String cenaw ="CENA";
      // The warehouse row is read again to choose the price column title, and the title must match
      // the alias that printPressed gave that column.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rs = readTab("skla");
      String vrsta_skladista = rs.isEmpty()?"":rs.getStringAtCol("VRSTA_SKLADISTA");
      // Warehouse type picks the column name, e.g. type "M" gives "MAL." plus the localized price
      // word; because these are separate ifs, a selected Nabavne or Pros.Nabavne radio overrides
      // it afterwards.
      if(vrsta_skladista.equalsIgnoreCase("V")){
      cenaw ="VEL."+Nazivi.CIJENA(false);}
      if(vrsta_skladista.equalsIgnoreCase("W")){
           cenaw ="VEL."+Nazivi.CIJENA(false);}
      if(vrsta_skladista.equalsIgnoreCase("M")){
      cenaw ="MAL."+Nazivi.CIJENA(false);}
      if(vrsta_skladista.equalsIgnoreCase("Q")){
      cenaw ="MAL."+Nazivi.CIJENA(false)+"2";}
      if(vrsta_skladista.equalsIgnoreCase("P")){
      cenaw ="PROS."+Nazivi.CIJENA(false);}
      if(radioNabavne.isSelected()){
      cenaw ="NAB."+Nazivi.CIJENA(false);}
      if(radioProsNabavne.isSelected()){
      cenaw ="PROS.NAB."+Nazivi.CIJENA(false);}
        
      // Each call passes one column name and width values; the helper columns near the end get
      // all-zero widths.
      SwingUtil.setColumn(tblSpisak, "RBR", 20, 35, 65);
      SwingUtil.setColumn(tblSpisak, "BREND", "N.BREND", 20, 35, 165);
      SwingUtil.setColumn(tblSpisak, "N_BREND", "BRENDA", 20, 35, 55);
      SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 65);
      SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 65);
      SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
      SwingUtil.setColumn(tblSpisak, "N_OPIS", "OPIS", 50, 60, 70);
      SwingUtil.setColumn(tblSpisak, "OPISN", "OPIS", 0, 0, 0);
      // Only the code column chosen by the radios keeps a 180-pixel width; the other two are
      // collapsed to zero.
      if(radioKatBroj.isSelected()){
      SwingUtil.setColumn(tblSpisak, "KATBROJ", 180, 180, 180);
      SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);}
      if(radioFabrickiBroj.isSelected()){
      SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 180, 180, 180);
      SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);}
      if(radioBarKod.isSelected()){
      SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "BAR_KOD", 180, 180, 180);}
      SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
      SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
      SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 50, 65, 85);
      SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
      if(opcija_prikazinabcen)
      SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
      // The SQL alias replaces dots with underscores, e.g. "VEL.X" becomes "VEL_X", so the same
      // replace is needed to find the column.
      SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
      SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
      SwingUtil.setColumn(tblSpisak, "KOLUL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOLIZ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOLREZ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
      }
      // The superclass setup runs even when the model is still empty.
      super.configureTable();
   }

   @Override
   public void printPressed(Component aControl, String aName, String aReport) {
      // Users with application rights 6 or 7 always get sale prices; further down their NAB_CENA
      // column is also filled from the sale price.
      if(Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7){
      radioProdajne.setSelected(true);}
      SystemOut.println("PRINT !");
      // The export branches below run only after validation passes, and they use the values
      // saEkrana has just stored.
      if(!unosIspravanDo(aControl)) return;
      SystemOut.println("PRINT OK");
      String orderBy="";
      String opcCena = "";
      String whereGr = "";
      // The web-shop export runs outside the report flow: any exception only switches the message
      // shown, and the method returns without touching the grid.
      if(aName.equalsIgnoreCase("Export Sajt")){ 
           try{
              selectRecordsFromTable();
              SwingUtil.prikaziInformaciju(this, "Prenos podataka je završen!");
           }catch(Exception e){
               SwingUtil.prikaziNeispravanUnos(this, "Prenos podataka nije završen!");
           }
      return;  
      }
      if(aName.equalsIgnoreCase("OPEN CART")){ 
           try{
              selectRecordsFromTableCart();
              SwingUtil.prikaziInformaciju(this, "Prenos podataka je završen!");
           }catch(Exception e){
               SwingUtil.prikaziNeispravanUnos(this, "Prenos podataka nije završen!");
           }
      return;  
      }
      
      // Each readTab here looks up one row by the keys set just before it with dodajUslov; an
      // empty result leaves the id at 0, so that filter is then left out.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
      dodajUslov("SIFRA", sifras);  
      CursorTableModel rs = readTab("skla");
      String vrsta_skladista = rs.isEmpty()?"":rs.getStringAtCol("VRSTA_SKLADISTA");
      int sklaid = rs.isEmpty()?0:rs.getIntAtCol("ID");

      // The company key is added for groups, and below for subgroups, only when those options say
      // the codes belong to a company.
      if(Opcije.grupapred) {
    	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
      }
      dodajUslov("SIFRA",grupa);
      CursorTableModel rs1 = readTab("grupa");
      int grupaid = rs1.isEmpty()?0:rs1.getIntAtCol("ID");

      if(Opcije.podgrupapred) {
    	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
      }
      dodajUslov("SIFRA",podgrupa);
      CursorTableModel rs2 = readTab("podgrupa");
      int podgrupaid = rs2.isEmpty()?0:rs2.getIntAtCol("ID");
      
      // The sort choice also goes into the GROUP BY of "Lager na dan", so the sort columns must be
      // ones that query can group on.
      if(radioNaziv.isSelected()){orderBy="S.SIFRA,N.NAZIV,N.SIFRA";}
      if(radioSifra.isSelected()){orderBy="S.SIFRA,N.SIFRA ";}
      if(radioKatBrojOrder.isSelected()){orderBy="S.SIFRA,N.KATBROJ";}
      if(aName.equalsIgnoreCase("Stanje lagera - cenovnik")){orderBy="S.SIFRA,N.FAB_BROJ,N.NAZIV";}
      // For a "P" warehouse the price radios are ignored because of the else-if chain; for any
      // other type, Nabavne or Pros.Nabavne replaces the name the warehouse type set.
      String cenaw ="CENA";
      if(vrsta_skladista.equalsIgnoreCase("V")){
      cenaw ="VEL."+Nazivi.CIJENA(false);}
      if(vrsta_skladista.equalsIgnoreCase("W")){
           cenaw ="VEL."+Nazivi.CIJENA(false);}
      if(vrsta_skladista.equalsIgnoreCase("M")){
      cenaw ="MAL."+Nazivi.CIJENA(false);}
      if(vrsta_skladista.equalsIgnoreCase("Q")){
      cenaw ="MAL."+Nazivi.CIJENA(false)+"2";}
      if(vrsta_skladista.equalsIgnoreCase("P")){
      cenaw ="PROS."+Nazivi.CIJENA(false);}
      else if(radioNabavne.isSelected()){
      cenaw ="NAB."+Nazivi.CIJENA(false);}
      else if(radioProsNabavne.isSelected()){
      cenaw ="PROS.NAB."+Nazivi.CIJENA(false);}
      String nabcen="";
      String nabcena="";
      // Non-"P" warehouses take NAB_CENA straight from the price list, while a "P" warehouse
      // computes the average purchase price from stock values.
      if(!vrsta_skladista.equalsIgnoreCase("P")){
      nabcen = "C.NABCENA NAB_CENA,";}
      else{
      // Decimal places: 6 when Dodatak.pass() is on, else the option value if it is enabled, else
      // 3. Example: inbound value 100, outbound value 40, quantity 10 in and 4 out gives 60/6 =
      // 10.000; zero or negative stock gives 0.
      nabcen = "(IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"+(Dodatak.pass()?"6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3"))+"),0.000000))NAB_CENA,";}
      nabcena = "T.NAB_CENA,";
      opcCena = "(C.NABCENA)";
  // opcCena is the unit price used for VRIJEDNOST. It is the average sale price for "P" warehouses
  // and C.PRODCENA for Prodajne. Pros.Nabavne gives the average purchase price, and Nabavne keeps
  // C.NABCENA.
  if(vrsta_skladista.equalsIgnoreCase("P")){
     opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"+(Dodatak.pass()?"6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "5"))+"),0.000000)";}
     else{
      if(radioProdajne.isSelected()){
      opcCena = "(C.PRODCENA)";}
      else if(radioProsNabavne.isSelected()){
      opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"+(Dodatak.pass()?"6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3"))+"),0.000000)";}}
      if(Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7){
      nabcen = "C.PRODCENA NAB_CENA,";}
      // These values go to the report engine alongside the query rows; izv_naslov is added after
      // the query runs.
      paramsMap = new HashMap<String, Object>();
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
      paramsMap.put("sifra_skladista", !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0);
      paramsMap.put("naziv_skladista", !rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
      paramsMap.put("datum_do", Util.formatDate(datumDo));
      paramsMap.put("grupa", grupa);
      paramsMap.put("podgrupa", podgrupa);
      paramsMap.put("cenaw",cenaw);
      paramsMap.put("cenaw1",cenaw.replace(".", "_"));
      // Tells the report which code column to print, following the same radio order as the SQL:
      // catalogue number, then factory number, then bar code.
      paramsMap.put("barkod",(radioKatBroj.isSelected())?"KATBROJ":radioFabrickiBroj.isSelected()?"FAB_BROJ":"BARKOD");
      
      // Parameters must be added in the order their placeholders appear in whichever SQL is built
      // below: warehouse id, year, subgroup, group, brand, description, size, Lijek/Nelijek mark,
      // factory number, and for "Lager na dan" the date.
      ArrayList<Object> params = new ArrayList<Object>();
      
      params.add(sklaid);
      if(Opcije.viseGodina)
      	params.add(godina);
      SystemOut.println("Sklaid  "+sklaid);
      // Ids of 0 add neither a parameter nor a condition, so the parameter list and the
      // placeholders stay in step.
      if(podgrupaid!=0){
    	  params.add(podgrupaid);
      }
      if(grupaid!=0){
    	  params.add(grupaid);
      }
      if(brend!=0){
    	  params.add(brend);
      }
      if(opisn!=0){
    	  params.add(opisn);
      }
      if(Dodatak.leon()) {
    	  if(vel!=0) {
    		  params.add(vel);
    	  }
      }
      if(oznakaleknelek !=null)
      	params.add(oznakaleknelek);
      if (fab_broj != null)
      	params.add(fab_broj);
      // empty result for this authorisation on "M" warehouses
      if(vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8) {
    	  whereGr = " AND 1=2 ";
      }
      String sql =" ";
      // "Lager na dan" rebuilds stock up to a date from document lines (promet/promets), not from
      // the lager totals used by the other branches.
      if(aName.equalsIgnoreCase("Lager na dan")){
    	  String ulaznavrijednost = "";
    	  String izlaznavrijednost = "";
    	  String kol_a = "";
    	  String kol_b = "";

        kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";

        // Values use sale amounts (IZNMALD) by default and purchase amounts (IZND) when either
        // purchase radio is selected, built the same way as the quantities.
        ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        if(radioNabavne.isSelected() || radioProsNabavne.isSelected()){
        ulaznavrijednost = " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
        izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
        }
        // With sale prices, the purchase value is also computed so that the outer query can show
        // the purchase unit price and the margin RAZLIKA = VRIJEDNOST - NAB_VRIJEDNOST.
        String nabavnaVrijednost = " , SUM(IF(V.STRANA = 'I' OR V.STRANA='N' OR V.STRANA='F',PS.IZND - PS.IZND,(IF(V.KOEF = - 1,PS.IZND * - 1,PS.IZND)))) - SUM(IF(V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZND - PS.IZND,(IF(V.KOEF = - 1,PS.IZND * - 1,PS.IZND)))) NAB_VRIJEDNOST ";
        String razlikaNabavnaProdajna = " ROUND(T.NAB_VRIJEDNOST / T.KOL, "+(Dodatak.pass()?"6" :(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):"2"))+") NAB_CIJENA, T.NAB_VRIJEDNOST, (T.VRIJEDNOST-T.NAB_VRIJEDNOST) AS RAZLIKA,";

        // The unit price is VRIJEDNOST/KOL rounded; KOL is never 0 here because HAVING kol<>0
        // drops such rows. RBR numbers the rows through the user variable @b, which the FROM
        // clause resets to 0.
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.N_BREND,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.N_OPIS,T.OPISN,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ,T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,"
                 +(radioProdajne.isSelected() ? razlikaNabavnaProdajna :" ")+ "ROUND(T.VRIJEDNOST/T.KOL,"+(Dodatak.pass()?"6" :(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):"2"))+") "+cenaw.replace(".", "_")+","
                 +"T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,ROUND(T.VRIJEDNOST/T.KOL,"+(Dodatak.pass()?"6" :(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):"3"))+") LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,T.KOLUL,T.KOLIZ,T.KOLREZ"
                 +" FROM (SELECT @b:=0)b, "
                 +"(select N.SIFRA SIFRA,"
                 +(radioKatBroj.isSelected()?"N.KATBROJ":radioFabrickiBroj.isSelected()?"N.FAB_BROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"))+" KATBROJ,N.BAR_KOD,"
                 +(Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(VE.NAZIV,''))":"N.NAZIV ")+" NAZIV,N.JM,"
                 +" C.MINZAL MIN_ZAL,"+kol_a+"-"+kol_b+" KOL,"+ulaznavrijednost+"-"+izlaznavrijednost+" VRIJEDNOST"+(radioProdajne.isSelected() ? nabavnaVrijednost :" ")
                 +" ,B.SIFRA AS N_BREND,B.NAZIV AS BREND,G.SIFRA KLASA,PG.SIFRA PODKL,O.NAZIV AS OPISN,O.SIFRA AS N_OPIS,(concat(PG.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"
                 +(radioKatBroj.isSelected()?"(N.KATBROJ)":radioFabrickiBroj.isSelected()?"(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"
                 +"0.00 NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,"+kol_a+" KOLUL,"+kol_b+" KOLIZ,0.00 KOLREZ ";

        // Every table is left-joined so lines with missing reference rows still count; the price
        // list join adds the year only when Opcije.viseGodina is set.
        sql += " from promet  AS P"
  +" LEFT OUTER JOIN promets AS PS on PS.PROMETID=P.ID "
  +" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID "
  +" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
  +" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "           
  +" LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "  
  +" LEFT OUTER JOIN skla AS S on P.SKLAID=S.ID "
  +" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
  +" LEFT OUTER JOIN podgrupa AS PG on N.PODGRUPAID=PG.ID "
  +" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina?" AND P.GODINA=C.GODINA ":"")+"  AND PS.NOMENID=C.NOMENID "            
  +(Dodatak.leon()?" LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA ":"");

      sql += " where P.SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"");
      // When a purchase price basis is chosen, documents of type NI are left out of the totals.
      sql += " and N.PROIZVOD<>'U' "+whereGr+(!radioNabavne.isSelected() && !radioProsNabavne.isSelected()?"":" AND P.VRPROM<>'NI' ");
      if(podgrupaid!=0){sql+=" and N.PODGRUPAID= ? ";}
      if(grupaid!=0){sql+=" and N.GRUPAID= ? ";}
      if(brend!=0){sql+=" and N.BREND= ? ";}
      if(opisn!=0){sql+=" and N.OPISN= ? ";}
      if(Dodatak.leon()) {
    	  if(vel!=0) 
    		  sql+=" AND N.VELICINA= ? ";
      }
      if(zastupnicki_program.equalsIgnoreCase("D"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='D' ";
      if(zastupnicki_program.equalsIgnoreCase("N"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='N' ";
      if (oznakaleknelek != null)
      	sql += " and N.OZNLEKNELEK= ? ";
      if (fab_broj != null)
      	sql += " and N.FAB_BROJ  LIKE ? ";
      // The date placeholder comes last, matching the datumDo parameter appended after the query
      // is built.
      sql += " AND P.DPO<=? ";
      // Grouping by brand, group, subgroup, description and the sort columns gives one row per
      // item; HAVING drops items whose balance is 0.
      sql += " group by B.SIFRA,G.SIFRA,PG.SIFRA,O.SIFRA,"+orderBy+" having kol<>0)T";
      }
      // Price-list export starts from the price list rows of the warehouse and joins current
      // stock, then writes the result to a spreadsheet named after Procedure.kor_javna and returns
      // without a report.
      if(aName.equalsIgnoreCase("Export " + Nazivi.cjenovnik(false))){
      sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.FAB_BROJ,T.NAZIV,T.JM,T.KOL,"+nabcena+"T."+cenaw.replace(".", "_")+" FROM (SELECT @b:=0)b, " 
              +"(select N.SIFRA SIFRA,"
              +(radioKatBroj.isSelected()?"N.KATBROJ":radioFabrickiBroj.isSelected()?"N.FAB_BROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"))+" KATBROJ,N.BAR_KOD,"
              +(Dodatak.leon()?"CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(VE.NAZIV,''))":"N.NAZIV ")+" NAZIV,N.JM,"
              +" C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"+nabcen+opcCena+" "+cenaw.replace(".", "_")+",ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2) VRIJEDNOST"                  
              +" ,B.SIFRA AS N_BREND,B.NAZIV AS BREND,G.SIFRA KLASA,P.SIFRA PODKL,O.NAZIV AS OPISN,O.SIFRA AS N_OPIS,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
              +(radioKatBroj.isSelected()?"(N.KATBROJ)":radioFabrickiBroj.isSelected()?"(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,L.KOLUL,L.KOLIZ,L.KOLREZ";
      // Stock comes from lager, so quantities are current totals rather than totals up to the
      // entered date.
      sql +=" from cenovnik AS C"
  +" LEFT OUTER JOIN nomen AS N on C.NOMENID=N.ID "          
  +" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "           
  +" LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "  
  +" LEFT OUTER JOIN skla AS S on C.SKLAID=S.ID "
  +" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
  +" LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
  + (Dodatak.leon()?" LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA ":"")
  +" LEFT OUTER JOIN lager  AS L ON L.SKLAID=C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+"  AND L.NOMENID=C.NOMENID ";
      sql +=" where C.SKLAID = ? "+(Opcije.viseGodina?" AND C.GODINA=? ":"");
      sql += " and N.PROIZVOD<>'U' "+whereGr;
      if(podgrupaid!=0){sql+=" and N.PODGRUPAID= ? ";}
      if(grupaid!=0){sql+=" and N.GRUPAID= ? ";}
      if(brend!=0){sql+=" and N.BREND= ? ";}
      if(opisn!=0){sql+=" and N.OPISN= ? ";}
      if(Dodatak.leon()) {
    	  if(vel!=0) {
    		  sql+=" AND N.VELICINA= ? ";
    	  }
      }
      if(zastupnicki_program.equalsIgnoreCase("D"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='D' ";
      if(zastupnicki_program.equalsIgnoreCase("N"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='N' ";
      if(oznakaleknelek != null)
            sql += " and N.OZNLEKNELEK= ? ";
      if (fab_broj != null)
      	sql += " and N.FAB_BROJ  LIKE ? ";
      if(radioBezNula.isSelected()){sql+=" AND L.KOLUL <> L.KOLIZ";}
      // The limit is 2^64-1, so no rows are cut, while the inner ORDER BY sets the order in which
      // @b numbers the rows.
      sql += " order by N.FAB_BROJ LIMIT 18446744073709551615)T ORDER BY RBR";      
      pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params); 
      XlsWrite.Write(pom_kartica,"./excel_java"+Procedure.kor_javna+".xls");
      return;
      }
      // The items export starts from every nomen row, so items without a price-list or stock row
      // for the warehouse are still listed, with null quantity and prices.
      if(aName.equalsIgnoreCase("Export Artikli")){
          sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.FAB_BROJ,T.NAZIV,T.JM,T.KOL,"+nabcena+"T."+cenaw.replace(".", "_")+" FROM (SELECT @b:=0)b, " 
                  +"(select N.SIFRA SIFRA,"
                  +(radioKatBroj.isSelected()?"N.KATBROJ":radioFabrickiBroj.isSelected()?"N.FAB_BROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"))+" KATBROJ,N.BAR_KOD,"
                  +(Dodatak.leon()?"CONCAT(N.NAZIV, ' ', O.NAZIV, ' ', VE.NAZIV)":"N.NAZIV ")+" NAZIV,N.JM,"
                  +" C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"+nabcen+opcCena+" "+cenaw.replace(".", "_")+",ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2) VRIJEDNOST"                  
                  +" ,B.SIFRA AS N_BREND,B.NAZIV AS BREND,G.SIFRA KLASA,P.SIFRA PODKL,O.NAZIV AS OPISN,O.SIFRA AS N_OPIS,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
                  +(radioKatBroj.isSelected()?"(N.KATBROJ)":radioFabrickiBroj.isSelected()?"(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,L.KOLUL,L.KOLIZ,L.KOLREZ";
          // The warehouse id and year placeholders sit in the JOIN here rather than in WHERE; they
          // come first in the text, so the parameter order stays the same.
          sql +=" from nomen AS N"
                          
      +" LEFT OUTER JOIN cenovnik AS C ON ?=C.SKLAID "+(Opcije.viseGodina?" AND ?=C.GODINA ":"")+"  AND N.ID=C.NOMENID "            
      +" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "           
      +" LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "  
      +" LEFT OUTER JOIN skla AS S on C.SKLAID=S.ID "
      +" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
      +" LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
      + (Dodatak.leon()?" LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA ":"")
      +" LEFT OUTER JOIN lager  AS L ON L.SKLAID=C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+"  AND L.NOMENID=C.NOMENID ";
          sql +=" where N.PROIZVOD<>'U'"+whereGr;
          if(podgrupaid!=0){sql+=" and N.PODGRUPAID= ? ";}
          if(grupaid!=0){sql+=" and N.GRUPAID= ? ";}
          if(brend!=0){sql+=" and N.BREND= ? ";}
          if(opisn!=0){sql+=" and N.OPISN= ? ";}
          if(Dodatak.leon()) {
              if(vel!=0) {
                  sql+=" AND N.VELICINA= ? ";
              }
          }
          if(zastupnicki_program.equalsIgnoreCase("D"))
                sql += " and  N.ZASTUPNICKI_PROGRAM='D' ";
          if(zastupnicki_program.equalsIgnoreCase("N"))
                sql += " and  N.ZASTUPNICKI_PROGRAM='N' ";
          if (oznakaleknelek != null)
                sql += " and N.OZNLEKNELEK= ? ";
          if (fab_broj != null)
              sql += " and N.FAB_BROJ  LIKE ? ";
          if(radioBezNula.isSelected()){sql+=" AND L.KOLUL <> L.KOLIZ";}
          sql += " order by N.FAB_BROJ LIMIT 18446744073709551615)T ORDER BY RBR";      
          pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params); 
          XlsWrite.Write(pom_kartica,"./excel_java"+Procedure.kor_javna+".xls");
          return;
          }
      // The general branch serves every remaining button and reads current lager totals with the
      // price columns worked out above.
      if(!aName.equalsIgnoreCase("Stanje lagera - total grupa") && !aName.equalsIgnoreCase("Lager na dan")){
      sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.N_BREND,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.N_OPIS,T.OPISN,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ,T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,"+nabcena+"T."+cenaw.replace(".", "_")+","
           +"T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,T.KOLUL,T.KOLIZ,T.KOLREZ"
           +" FROM (SELECT @b:=0)b, "  
           +"(select N.SIFRA SIFRA,"
           +(radioKatBroj.isSelected()?"N.KATBROJ":radioFabrickiBroj.isSelected()?"N.FAB_BROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"))+" KATBROJ,N.BAR_KOD,"
           +(Dodatak.leon()?"CONCAT(N.NAZIV, ' ', O.NAZIV, ' ', VE.NAZIV)":"N.NAZIV ")+" NAZIV,N.JM,"
           +" C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"+nabcen+opcCena+" "+cenaw.replace(".", "_")+",ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2) VRIJEDNOST"                  
           +" ,B.SIFRA AS N_BREND,B.NAZIV AS BREND,G.SIFRA KLASA,P.SIFRA PODKL,O.NAZIV AS OPISN,O.SIFRA AS N_OPIS,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
           +(radioKatBroj.isSelected()?"(N.KATBROJ)":radioFabrickiBroj.isSelected()?"(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,L.KOLUL,L.KOLIZ,L.KOLREZ";
      // Starting from lager means only items that have a stock row in the warehouse appear.
      sql +=" from lager  AS L" 
  +" LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "           
  +" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "           
  +" LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "  
  +" LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
  +" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
  +" LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
  +" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+"  AND L.NOMENID=C.NOMENID "            
                
  +(Dodatak.leon()?" LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA ":"");   
      sql +=" where L.SKLAID = ? "+(Opcije.viseGodina?" AND L.GODINA=? ":"");
      sql += " and N.PROIZVOD<>'U' "+whereGr;
      if(podgrupaid!=0){sql+=" and N.PODGRUPAID= ? ";}
      if(grupaid!=0){sql+=" and N.GRUPAID= ? ";}
      if(brend!=0){sql+=" and N.BREND= ? ";}
      if(opisn!=0){sql+=" and N.OPISN= ? ";}
      if(Dodatak.leon()) {
    	  if(vel!=0) {
    		  sql+=" AND N.VELICINA= ? ";
    	  }
      }
      if(zastupnicki_program.equalsIgnoreCase("D"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='D' ";
      if(zastupnicki_program.equalsIgnoreCase("N"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='N' ";
      if (oznakaleknelek != null)
      	sql += " and N.OZNLEKNELEK= ? ";
      if (fab_broj != null)
      	sql += " and N.FAB_BROJ  LIKE ? ";
      if(radioBezNula.isSelected()){sql+=" AND L.KOLUL <> L.KOLIZ";}
      // Brand, group, subgroup and description come first in the sort so rows stay in blocks for
      // the report; the "cenovnik" variant sorts only by orderBy.
      if(aName.equalsIgnoreCase("Stanje lagera - cenovnik")){sql += " order by "; }else{sql += " order by B.SIFRA,G.SIFRA,P.SIFRA,O.SIFRA,";};
      sql += orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
      }
      // This variant sums VRIJEDNOST per group, one row per G.SIFRA, and puts RBR last in its
      // select list.
      if(aName.equalsIgnoreCase("Stanje lagera - total grupa")){
      sql = "SELECT T.N_BREND,T.BREND,T.KLASA,T.NAZIV_C,T.VRIJEDNOST,T.PODKL,T.OPISN,T.N_OPIS,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"+nabcena+"T."+cenaw.replace(".", "_")+","
               +" T.NAZIV_B,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR "
               +" FROM (SELECT @b:=0)b, "  
           +"(select N.SIFRA SIFRA,"
           +(radioKatBroj.isSelected()?"N.KATBROJ":radioFabrickiBroj.isSelected()?"N.FAB_BROJ":(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"N.FAB_BROJ":"N.BAR_KOD"))+" KATBROJ,N.BAR_KOD,"
           +(Dodatak.leon()?"CONCAT(N.NAZIV, ' ', O.NAZIV, ' ', VE.NAZIV)":"N.NAZIV ")+" NAZIV,N.JM,"
           +" C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"+nabcen+opcCena+" "+cenaw.replace(".", "_")+",sum(ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2)) VRIJEDNOST"                  
           +" ,N.BREND AS N_BREND,B.NAZIV AS BREND,G.SIFRA KLASA,P.SIFRA PODKL,O.NAZIV AS OPISN,N.OPISN AS N_OPIS,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
           +(radioKatBroj.isSelected()?"(N.KATBROJ)":radioFabrickiBroj.isSelected()?"(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ";
      sql +=" from lager  AS L" 
  +" LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "

  +" LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "            
                
  +" LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "            
                
  +" LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
  +" LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
  +" LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
  +(Dodatak.leon()?" LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA ":"")
  +" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+"  AND L.NOMENID=C.NOMENID ";
      sql +=" where L.SKLAID = ? "+(Opcije.viseGodina?" AND L.GODINA=? ":"");
      sql += " and N.PROIZVOD<>'U' "+whereGr;
      if(podgrupaid!=0){sql+=" and N.PODGRUPAID= ? ";}
      if(grupaid!=0){sql+=" and N.GRUPAID= ? ";}
      if(brend!=0){sql+=" and N.BREND= ? ";}
      if(opisn!=0){sql+=" and N.OPISN= ? ";}
      if(Dodatak.leon()) {
    	  if(vel!=0) {
    		  sql+=" AND N.VELICINA= ? ";
    	  }
      }
      if(zastupnicki_program.equalsIgnoreCase("D"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='D' ";
      if(zastupnicki_program.equalsIgnoreCase("N"))
            sql += " and  N.ZASTUPNICKI_PROGRAM='N' ";
      if (oznakaleknelek != null)
      	sql += " and N.OZNLEKNELEK= ? ";
      if (fab_broj != null)
      	sql += " and N.FAB_BROJ  LIKE ? ";
      if(radioBezNula.isSelected()){sql+=" AND L.KOLUL <> L.KOLIZ";}
      sql += " group by  G.SIFRA)T";
      }
      // Only "Lager na dan" has the date placeholder, so the date is appended only then; the other
      // branches print their SQL instead.
      if(aName.equalsIgnoreCase("Lager na dan")){params.add(datumDo);}else{SystemOut.println(sql);}
      // The query result replaces the grid model; configureTable below then installs it and sets
      // the columns.
      pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
      report = aReport;
        // The report title comes from the report and button names and is passed to the report as
        // izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        // The total is the sum of the VRIJEDNOST column, rounded to 2 decimals, e.g. 10.555 + 4.20
        // shows as 14.76.
        Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"),2)).trim());
        
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
      super.printPressed(aControl, aName, aReport);
   }
   
   @Override
   public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
      if(aEditMode){
         IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina,
                  pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
         application.showFrame(form);
      }
   } 
   
   @Override
   public boolean unosIspravanDo(Component aControl) {      
      saEkrana();
      if(aControl == txtSifras) return true;
      // Every report needs a warehouse: 0 (empty or unparsable) is refused, and so is a code whose
      // name lookup left the twin field empty.
      if (sifras==0){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
          SwingUtil.setFocusTo(txtSifras, true);
          return false;
      };
      if (txtSifrasNatpis.getText().length()==0){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
          SwingUtil.setFocusTo(txtSifras, true);
          return false;
      };
      // Description and size codes are optional; a non-zero code is refused only when no name was
      // found for it.
      if(aControl == txtOpisn) return true;
      if (opisn!=0 && txtOpisnNatpis.getText().length()==0){
          SwingUtil.prikaziNeispravanUnos(this,"Ne postoji opis pod tom šifrom!");
          SwingUtil.setFocusTo(txtOpisn, true);
          return false;
      };
      if(Dodatak.leon()) {
    	  if(aControl == txtVelicina) return true;
    	  if (vel!=0 && txtVelicinaNatpis.getText().length()==0){
              SwingUtil.prikaziNeispravanUnos(this,"Upisali ste pogrešnu šifru veličine!");
              SwingUtil.setFocusTo(txtVelicina, true);
              return false;
          }; 
      }
      // The program and Lijek/Nelijek fields have no checks, so every path that gets here returns
      // true.
      if(aControl == txtZastupnickiProgram) return true; 
      if(aControl == txtOznakaLekNelek) return true;
      return true;
   }
   
   /**
    * Copies stock and sale price of each item in the warehouse that has a factory number into
    * table TDM_PRICES of the web-shop database, inserting new rows or updating existing ones.
    */
   private static void selectRecordsFromTable() throws Exception {
       PreparedStatement preparedStatement = null;
       Connection dbConnection1 = null;       
       PreparedStatement preparedStatementInsert = null;
       
       // Uses the static filter values from the last saEkrana call; description, size and the
       // extra option filters are not applied here.
       dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
       dodajUslov("SIFRA", sifras);  
       CursorTableModel rs3 = readTab("skla");
       int sklaid = rs3.isEmpty()?0:rs3.getIntAtCol("ID");

       if(Opcije.grupapred) {
     	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
       }
       dodajUslov("SIFRA",grupa);
       CursorTableModel rs1 = readTab("grupa");
       int grupaid = rs1.isEmpty()?0:rs1.getIntAtCol("ID");

       if(Opcije.podgrupapred) {
     	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
       }
       dodajUslov("SIFRA",podgrupa);
       CursorTableModel rs2 = readTab("podgrupa");
       int podgrupaid = rs2.isEmpty()?0:rs2.getIntAtCol("ID");
        try { 
            // Auto-commit is off so that all row writes become visible together at the final
            // commit.
            dbConnection1 = getDBConnection1();
			dbConnection1.setAutoCommit(false);			
			
            // Parameter order follows the conditions in the select below: warehouse id, year,
            // brand, group, then subgroup.
            ArrayList<Object> params = new ArrayList<Object>();
      
		      params.add(sklaid);
		      if(Opcije.viseGodina)
		      	params.add(godina);
		      if(brend!=0){
		    	  params.add(brend);
		      }
		      if(grupaid!=0){
		    	  params.add(grupaid);
		      }
		      if(podgrupaid!=0){
		    	  params.add(podgrupaid);
		      }
			    
		   // KOL here also subtracts reserved quantity; brand names are cut to 32 characters, and
		   // items whose factory number is a single space are skipped.
		   String selectNomen = "SELECT N.SIFRA AS SIFRAARTIKLA, N.NAZIV AS NAZIVARTIKLA,  N.FAB_BROJ,N.KATBROJ, COALESCE(BR.SIFRA,'0') AS BREND, trim(left(COALESCE(BR.NAZIV,''),32)) AS NAZIVBREND, ROUND(C.PRODCENA,3) AS CENA, ROUND(COALESCE(L.KOLUL-L.KOLIZ-L.KOLREZ,0),2)KOL, N.JM FROM lager AS L "
			+" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"") +" AND L.NOMENID = C.NOMENID "
			+"LEFT OUTER JOIN nomen AS N ON N.ID=L.NOMENID  "
			+"LEFT OUTER JOIN brend AS BR ON N.BREND=BR.SIFRA "
			+" WHERE L.SKLAID = ? "+(Opcije.viseGodina?" AND L.GODINA=? ":"")+" AND N.PROIZVOD <> 'U' "
			+(brend!=0?" and N.BREND= ? ":"")+(grupaid!=0?" and N.GRUPAID= ? ":"")+(podgrupaid!=0?" and N.PODGRUPAID= ? ":"") 
			+" and N.FAB_BROJ<>' '  "+(radioBezNula.isSelected()?" AND L.KOLUL  != (L.KOLIZ+L.KOLREZ) ":"")+"  ORDER BY N.KATBROJ";			

			// Fixed literals fill currency, type, supplier, stock label, options, date and code;
			// ON DUPLICATE KEY UPDATE makes a repeated key overwrite the row instead of failing.
			String insertUpdateNomen = "INSERT INTO TDM_PRICES(ARTICLE, AKEY, BRAND, BKEY, ALT_NAME, PRICE, CURRENCY, DAY, AVAILABLE, TYPE, SUPPLIER,STOCK,OPTIONS,DATE,CODE) VALUES(?,?,?,?,?,?,'BAM',?,?,1,'Demo Supplier','Veleprodaja','0;0;0;0;0;0;0;0;;;0;0;0;0','1512172200','main') "+
					" ON DUPLICATE KEY UPDATE ARTICLE=?, AKEY=?, BRAND=?, BKEY=?, ALT_NAME=?, PRICE=?, CURRENCY='BAM', DAY=?, AVAILABLE=? ";


			dbConnection1.commit();
			
			// The items are read through the application's own database connection, while the
			// writes go through the web-shop connection.
			CursorTableModel pom_nomen = DataCollector.vratiKursorZa(selectNomen, params);
			int brkol = pom_nomen.getRowCount();
			for(int i=0;i<pom_nomen.getRowCount();i++){
				// Progress is an integer percentage, e.g. row index 2 of 8 shows (3*100)/8 = 37 %,
				// followed by the zero-based row index.
				lblObracunatoArtikli.setText("Prenos artikala: "+(((i+1)*100)/brkol)+" %"+"  "+i);
				preparedStatementInsert = dbConnection1.prepareStatement(insertUpdateNomen);
				  
				// The factory number fills both ARTICLE and AKEY, and the brand name fills both
				// BRAND and BKEY.
				preparedStatementInsert.setString(1, pom_nomen.getStringAtCol(i, "FAB_BROJ"));
				preparedStatementInsert.setString(2, pom_nomen.getStringAtCol(i, "FAB_BROJ"));
				preparedStatementInsert.setString(3, pom_nomen.getStringAtCol(i, "NAZIVBREND"));
				preparedStatementInsert.setString(4, pom_nomen.getStringAtCol(i, "NAZIVBREND"));
				preparedStatementInsert.setString(5, pom_nomen.getStringAtCol(i, "NAZIVARTIKLA"));
				preparedStatementInsert.setDouble(6, pom_nomen.getDoubleAtCol(i, "CENA"));
				// DAY gets 0 when quantity is positive and 1 otherwise, and AVAILABLE gets the
				// quantity itself.
				preparedStatementInsert.setInt(7,pom_nomen.getDoubleAtCol(i, "KOL")>0?0:1 );
				preparedStatementInsert.setDouble(8,pom_nomen.getDoubleAtCol(i, "KOL"));
				
				// Parameters 9 to 16 repeat 1 to 8 for the UPDATE part, so both paths write the
				// same values.
				preparedStatementInsert.setString(9, pom_nomen.getStringAtCol(i, "FAB_BROJ"));
				preparedStatementInsert.setString(10, pom_nomen.getStringAtCol(i, "FAB_BROJ"));
				preparedStatementInsert.setString(11, pom_nomen.getStringAtCol(i, "NAZIVBREND"));
				preparedStatementInsert.setString(12, pom_nomen.getStringAtCol(i, "NAZIVBREND"));
				preparedStatementInsert.setString(13, pom_nomen.getStringAtCol(i, "NAZIVARTIKLA"));
				preparedStatementInsert.setDouble(14, pom_nomen.getDoubleAtCol(i, "CENA"));
				preparedStatementInsert.setInt(15,pom_nomen.getDoubleAtCol(i, "KOL")>0?0:1 );
				preparedStatementInsert.setDouble(16,pom_nomen.getDoubleAtCol(i, "KOL"));
				preparedStatementInsert.executeUpdate();
			}			

			// All rows are committed together here. An SQLException prints its message, skips
			// this commit and is passed on to the caller.
			dbConnection1.commit();

        } catch (SQLException e) {
            // The message is printed and the exception rethrown, so printPressed shows its failure
            // message.
            System.err.println("----"+e.getMessage());
            throw e;

        } finally {        	
            // The connection is closed whether the transfer succeeded or failed.
            if (preparedStatement != null) {
            	preparedStatement.close();
            }
            if (dbConnection1 != null) {
            	dbConnection1.close();
            }
        }
   }   
   
   
   /**
    * Updates quantity and price of existing products in site2.oc_product, matching MODEL to the
    * item's factory number; items with no matching MODEL change nothing.
    */
   private static void selectRecordsFromTableCart() throws Exception {
       PreparedStatement preparedStatement = null;
       Connection dbConnection1 = null;       
       PreparedStatement preparedStatementInsert = null;
       
       dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
       dodajUslov("SIFRA", sifras);  
       CursorTableModel rs3 = readTab("skla");
       int sklaid = rs3.isEmpty()?0:rs3.getIntAtCol("ID");

       if(Opcije.grupapred) {
     	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
       }
       dodajUslov("SIFRA",grupa);
       CursorTableModel rs1 = readTab("grupa");
       int grupaid = rs1.isEmpty()?0:rs1.getIntAtCol("ID");

       if(Opcije.podgrupapred) {
     	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
       }
       dodajUslov("SIFRA",podgrupa);
       CursorTableModel rs2 = readTab("podgrupa");
       int podgrupaid = rs2.isEmpty()?0:rs2.getIntAtCol("ID");
        try { 
            dbConnection1 = getDBConnection1();
			dbConnection1.setAutoCommit(false);			
			
            ArrayList<Object> params = new ArrayList<Object>();
      
		      params.add(sklaid);
		      if(Opcije.viseGodina)
		      	params.add(godina);
		      if(brend!=0){
		    	  params.add(brend);
		      }
		      if(grupaid!=0){
		    	  params.add(grupaid);
		      }
		      if(podgrupaid!=0){
		    	  params.add(podgrupaid);
		      }
			    
		   // Same selection as the TDM_PRICES export, except that the brand name is not shortened.
		   String selectNomen = "SELECT N.SIFRA AS SIFRAARTIKLA, N.NAZIV AS NAZIVARTIKLA,  N.FAB_BROJ,N.KATBROJ, COALESCE(BR.SIFRA,'0') AS BREND, COALESCE(BR.NAZIV,'') AS NAZIVBREND, ROUND(C.PRODCENA,3) AS CENA, ROUND(COALESCE(L.KOLUL-L.KOLIZ-L.KOLREZ,0),2)KOL, N.JM FROM lager AS L "
			+" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"") +" AND L.NOMENID = C.NOMENID "
			+"LEFT OUTER JOIN nomen AS N ON N.ID=L.NOMENID  "
			+"LEFT OUTER JOIN brend AS BR ON N.BREND=BR.SIFRA "
			+" WHERE L.SKLAID = ? "+(Opcije.viseGodina?" AND L.GODINA=? ":"")+" AND N.PROIZVOD <> 'U' "
			+(brend!=0?" and N.BREND= ? ":"")+(grupaid!=0?" and N.GRUPAID= ? ":"")+(podgrupaid!=0?" and N.PODGRUPAID= ? ":"") 
			+" and N.FAB_BROJ<>' '  "+(radioBezNula.isSelected()?" AND L.KOLUL  != (L.KOLIZ+L.KOLREZ) ":"")+"  ORDER BY N.KATBROJ";			

			// Only existing rows are updated; this routine never inserts products.
			String updateNomen = "update site2.oc_product set QUANTITY=?, PRICE=?  where MODEL = ? ";



			dbConnection1.commit();
			
			CursorTableModel pom_nomen = DataCollector.vratiKursorZa(selectNomen, params);
			int brkol = pom_nomen.getRowCount();
			for(int i=0;i<pom_nomen.getRowCount();i++){
				// Shows the same integer percentage as the other export, without the row index.
				lblObracunatoArtikli.setText("Prenos artikala: "+(((i+1)*100)/brkol)+" %");
				preparedStatementInsert = dbConnection1.prepareStatement(updateNomen);
				// Quantity is stock minus reserved, rounded to 2 decimals, and price is the sale
				// price rounded to 3.
				preparedStatementInsert.setDouble(1,pom_nomen.getDoubleAtCol(i, "KOL"));
				preparedStatementInsert.setDouble(2, pom_nomen.getDoubleAtCol(i, "CENA"));				
				preparedStatementInsert.setString(3, pom_nomen.getStringAtCol(i, "FAB_BROJ"));
					
				preparedStatementInsert.executeUpdate();
			}			

			dbConnection1.commit();

        } catch (SQLException e) {
            System.err.println("----"+e.getMessage());
            throw e;

        } finally {        	
            if (preparedStatement != null) {
            	preparedStatement.close();
            }
            if (dbConnection1 != null) {
            	dbConnection1.close();
            }
        }
   }
   
   
   /**
    * Opens a MySQL connection to the web-shop database described by the company's sajt_host row,
    * or returns null when there is no such row or the connection attempt fails.
    */
   private static Connection getDBConnection1() {
       Connection dbConnection1 = null;

       String db_connection1 = "";
       String db_user1 =""; 
       String db_password1 ="";

           String db_driver = "com.mysql.jdbc.Driver";

           // connection data of the web shop database is kept in table sajt_host
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
           // The company key set just before selects that company's host row.
           CursorTableModel ctm=readTab("sajt_host");
           boolean result = ctm.isEmpty() ? false : true;
           
           if(!result){
        	   return dbConnection1;
           }
           String host = result ? ctm.getStringAtCol("HOST") : "";
           String port = result ? ctm.getStringAtCol("PORT") : "";
           String baza = result ? ctm.getStringAtCol("BAZA") : "";
           
           db_connection1 = "jdbc:mysql://"+host+":"+port+"/"+baza+"?useUnicode=yes&characterEncoding=UTF-8";
           db_user1 = result ? ctm.getStringAtCol("USERNAME") : "";
           db_password1 = result ? ctm.getStringAtCol("PASSWORD") : "";
 
		try {
			// Loading the driver class registers it with DriverManager; if the class is missing,
			// only the message is printed and the connect attempt still runs.
			Class.forName(db_driver);
		} catch (ClassNotFoundException e) {
		    SystemOut.println("--"+e.getMessage());

		}

	   try {
	
	       // A failed connect prints its message and leaves the result null.
	       dbConnection1 = DriverManager.getConnection(db_connection1, db_user1, db_password1);
           	
	       return dbConnection1;
	
	   } catch (SQLException e) {
	       System.err.println("---"+e.getMessage());
	   }
   
       
       return dbConnection1;
   }
}
