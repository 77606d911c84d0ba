/*
 * Builds lists of labels and product declarations for articles of one warehouse and sends them to
 * printed reports. The user enters a warehouse and an article; unosIspravanDo resolves the
 * warehouse id, loads the upper article list into mdlSpisak through SQL_LIST, and turns the text
 * typed in txtBar into an article code. Rows reach the lower list naljepnice in two ways:
 * onItemSelect copies a selected upper-list row, and upis inserts the typed article broj times in
 * code order. printPressed copies naljepnice into naljepnicerpt, adds leading blank rows and
 * per-article importer, producer and origin data, asks for a layout and starts the matching
 * report. onShow, onItemSelect, upis and printPressed share one column order, so these column
 * lists must change together.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * A PrometFrame screen with two tables: the upper tblSpisak lists the warehouse's priced articles,
 * and the yellow lower table holds the labels to print. Every option test of the form A && B || C
 * in this class groups as (A && B) || C. So DODATAKPOPREDUZECU value 1172 alone adds the
 * ProdCenaMP column, whatever the other two options are.
 */
public class DeklaracijePoNomenklaturi extends PrometFrame {
  private static final long serialVersionUID = -4255821557716224068L;
  /**
   * Built once when the class is loaded, so the option checks inside it use the option values at
   * that moment. Columns come out in this order: Naziv, Sifra, JM, Pak, Porez, NabCena, ProdCena,
   * then ProdCenaMP when that option applies, then Bar_Kod; onItemSelect reads them by these
   * indexes. The placeholders take the warehouse id, then the year only when Opcije.viseGodina is
   * on, then the warehouse id again. With value 1320, Bar_Kod is filled from KATBROJ. The WHERE on
   * C.SKLAID keeps only articles that have a cenovnik row for that warehouse.
   */
  public static final String SQL_LIST = "select N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM, N.PAK AS Pak, PO.PROCENAT AS Porez,(ROUND(C.NABCENA,3)) as 'NabCena',(ROUND(C.PRODCENA,3)) as 'ProdCena', "
	+ (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172 ?
	 "ROUND(C.PRODCENA*(1+PO.PROCENAT/100),2) ProdCenaMP, " : " ")
	      +(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320 ?
	     "N.KATBROJ as 'Bar_Kod' " : "N.BAR_KOD as 'Bar_Kod' ")
     + "FROM nomen as N "
    + "LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID and C.SKLAID=? "+(Opcije.viseGodina?" AND C.GODINA=? ":"")
    + "LEFT OUTER JOIN porez as PO on N.POREZID=PO.ID "
    + "WHERE C.SKLAID=? ";
  public static final String SQL_LIST_OPIS =
    " ";
    
  /**
   * Warehouse code as typed in txtSifras; 0 when the field is empty or not a number.
   */
  private int sifras = 0;  
  /**
   * Article code taken from txtSifran, which unosIspravanDo or onItemSelect fills. It is the key
   * for the nomen lookup in saEkrana and the sort key in upis.
   */
  private int sifran = 0;
  /**
   * nomen id of the current article, or 0 when saEkrana finds no row; it selects the prices in
   * Procedure.cenaNomen.
   */
  private int nomenid = 0;
  private String naziv = "";
  private String jm = "";
  private String pakovanje = "";
  /**
   * Purchase and sale price from Procedure.cenaNomen. cenaSaPdv is the sale price with tax and is
   * set only when the ProdCenaMP column is in use.
   */
  private double nabcena = 0;
  private double prodcena = 0, cenaSaPdv=0;
  private double porezProcenat = 0;
  /**
   * Warehouse id resolved from sifras by unosIspravanDo and printPressed. It feeds the price
   * lookup and the SQL_LIST parameters.
   */
  private int sklaid= 0;
  /**
   * Number of copies that upis and onItemSelect add per article, read from txtBroj.
   */
  private int broj = 0;
  /**
   * Starting label position on the sheet, read from txtBrojOd; printPressed puts brojod - 1 blank
   * rows ahead of the labels.
   */
  private int brojod = 0;
  /**
   * After saEkrana this holds the BAR_KOD of the nomen row, or an empty string when none matches,
   * not the typed text.
   */
  private String barkod="";
  private int porezId= 0;
  /**
   * Year for the price lookup and, with Opcije.viseGodina, for SQL_LIST; the constructor takes it
   * from Procedure.godina_preduzeca.
   */
  private int godina=0;
  /**
   * Last txtBar text that was looked up, kept so the same text, compared ignoring case, is not
   * looked up again on each validation.
   */
  private String barStari="";

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifran;
  private JTextField txtBroj;
  private JTextField txtBrojOd;
  private JTextField txtBrojDo;
  private JTextField txtBrojac;
  private JTextField txtSifranNatpis;
  private JTextField txtBar;
  private DBTableModel mdlSpisak;
  private JTable tblSpisakUsluga;
  /**
   * Labels picked on screen, shown in the lower table; onShow sets its columns.
   */
  CursorTableModel naljepnice;
  /**
   * Report copy of naljepnice that printPressed rebuilds with extra columns and leading blank
   * rows.
   */
  CursorTableModel naljepnicerpt;

 public DeklaracijePoNomenklaturi(Application aApp) {
    super(aApp, 320);
    setTitle("Deklaracije po artiklima");
    godina=Procedure.godina_preduzeca;
    mdlSpisak = new DBTableModel();
    // The upper table shows mdlSpisak, which stays empty until unosIspravanDo gives it a query for
    // a warehouse.
    getTable().setModel(mdlSpisak);
    
    pack();
    // Focus starts on the warehouse code because the article list, prices and validation all
    // depend on it.
    SwingUtil.setFocusTo(txtSifras, true);
  }
  /**
   * Only txtSifras, txtBar and txtBroj get a ProveraUnosaListener; the sheet position fields are
   * plain numeric inputs.
   */
  protected void initComponents() {
    txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
    // txtSifrasNatpis is passed as the name target for the SKLA code. unosIspravanDo rejects the
    // warehouse while that field is empty.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    
    txtBar = SwingUtil.createSelectAllTextField(75, true);
    txtBar.setDocument(new StringDocument(16));
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    // Bound with whatever sklaid holds at this time. unosIspravanDo binds it again with the
    // resolved warehouse id when it validates for txtBar.
    KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid ,godina, potvrda);
    
    // Both fields are read-only. They are filled from the txtBar lookup in unosIspravanDo or from
    // a row picked in the upper table.
    txtSifran = SwingUtil.createReadOnlyTextField(40 );
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(250);
     
    txtBroj = SwingUtil.createSelectAllTextField(35, true, 4);
    txtBroj.addFocusListener(new ProveraUnosaListener(this));
    txtBroj.setDocument(new NumberDocument(3));
    // Pressing Tab in txtBroj moves focus to the first button of pnlButtons.
    txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
    
    txtBrojOd = SwingUtil.createSelectAllTextField(35, true, 4);
    txtBrojOd.setDocument(new NumberDocument(3));
    txtBrojDo = SwingUtil.createSelectAllTextField(35, true, 4);
    txtBrojDo.setDocument(new NumberDocument(3));
    txtBrojac = SwingUtil.createSelectAllTextField(35, true, 4);
    txtBrojac.setDocument(new NumberDocument(3));
   }
  
  /**
   * Creates the lower table on first use and returns the same instance afterwards.
   * configureTableDonja uses the tblSpisakUsluga field directly, so this call must have set it
   * first.
   */
  public final JTable getTableUsluga() {
    if (tblSpisakUsluga == null) {
      tblSpisakUsluga = createTableUsluga();
    }
    SystemOut.println("tblSpisakUsluga");
    return tblSpisakUsluga;
  }
  
  /**
   * Sizes are scaled by Procedure.fw and fh, and the header font is at least 9 points. For
   * example, fh 0.75 gives 11 * 0.75 = 8.25, cut to 8, then raised to 9. Below fh 1 the header is
   * plain and the row height stays at the default.
   */
  protected JTable createTableUsluga() {
    JTable table = new JTable();
    table.setPreferredScrollableViewportSize(new java.awt.Dimension((int) (850 * Procedure.fw),
        (int) (150 * Procedure.fh)));
    if (Procedure.fh < 1) {
      table.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.PLAIN, Math.max((int) (11 * Procedure.fh),9)));
    }
    else {
      table.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh),9)));
      table.setRowHeight((int) (20 * Procedure.fh));
    }
    table.setFont(fontPolja);
    table.addMouseListener(new MouseInputAdapter() {
      public void mouseClicked(MouseEvent aEvent) {
        JTable jTable = (JTable) aEvent.getComponent();
        jTable.getSelectedRow();
        jTable.getSelectedColumn();
      }
    });
    table.setBackground(java.awt.Color.YELLOW);
    // Not focusable, so keyboard focus stays in the input fields.
    table.setFocusable(false);

    return table;
  }
  /**
   * Puts all input fields in one flow row: warehouse code and name, article text, article code and
   * name, and copy count.
   */
  protected void layoutComponentsUnos(Container aContainer) {
    JPanel pnlContent = null;
    JPanel pnlTop = null;

    pnlContent = createGridPane(1, 1);

    pnlTop = createFlowPane();
    pnlTop.add(SwingUtil.createJLabel("Skladi\u0161te:", 46));
    pnlTop.add(txtSifras);
    pnlTop.add(txtSifrasNatpis);
    pnlTop.add(SwingUtil.createJLabel("Artikal:", 50));
    pnlTop.add(txtBar);
    pnlTop.add(txtSifran);
    pnlTop.add(txtSifranNatpis);
    pnlTop.add(SwingUtil.createJLabel("Broj ponavljanja:", 110));
    pnlTop.add(txtBroj);
    pnlContent.add(pnlTop);
    aContainer.add(pnlContent);

  }

  /**
   * Lower part of the screen: the label table in a scroll pane at the top, and the sheet position
   * fields below it.
   */
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel pnlBorder = null;
    JPanel pnlContent1 = null;
    JPanel pnlTop1 = null;
    JPanel pnlBottom1 = null;

    pnlBorder = createBorderPane();
    pnlContent1 = createGridPane(1, 1);

    pnlTop1 = createFlowPane();
    pnlTop1 = createFlowPane();
   
  
    pnlTop1.add(SwingUtil.wrapInScrollPane(getTableUsluga(), true, false));
    pnlBorder.add(pnlTop1, BorderLayout.NORTH);

    pnlBottom1 = createFlowPane();
    pnlBottom1.add(SwingUtil.createJLabel("Od pozicije:", 50));
    pnlBottom1.add(txtBrojOd);
    pnlBottom1.add(SwingUtil.createJLabel("Do:", 30));
    pnlBottom1.add(txtBrojDo);
    pnlBottom1.add(SwingUtil.createJLabel("Broj uzastopnog ponavljanja artikla:", 50));
    pnlBottom1.add(txtBrojac);
    pnlContent1.add(pnlBottom1);
    pnlBorder.add(pnlContent1, BorderLayout.SOUTH);
    aContainer.add(pnlBorder);
    
  }
  /**
   * Creates both label models anew with the same column list, so every call drops any labels
   * already picked. onItemSelect and upis add values to each row in exactly this order.
   */
  public void onShow() {
    Vector<String> naziviKolona = new Vector<String>();
    naziviKolona.add("Rbr");
    naziviKolona.add("Sifra");
    naziviKolona.add("Naziv");
    naziviKolona.add("JM");
    naziviKolona.add("NabCena");
    naziviKolona.add("ProdCena");
    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	  naziviKolona.add("ProdCenaMP");
    naziviKolona.add("Pak");
    naziviKolona.add("Porez");
    naziviKolona.add("Bar_Kod");
    naljepnice = new CursorTableModel(naziviKolona);
    naljepnicerpt = new CursorTableModel(naziviKolona);
  }

  
  /**
   * Does nothing until onShow has given naljepnice its columns.
   */
  protected void configureTableDonja() {
    if (naljepnice.getColumnCount() == 0)
      return;
    this.getTableUsluga().setModel(naljepnice);
    SwingUtil.setColumn(tblSpisakUsluga, "Rbr", 40, 50, 55);
    SwingUtil.setColumn(tblSpisakUsluga, "Naziv", 400, 450, 600);
    SwingUtil.setColumn(tblSpisakUsluga, "Sifra", 40, 55, 65);
    SwingUtil.setColumn(tblSpisakUsluga, "JM", 30, 45, 55);
    SwingUtil.setColumn(tblSpisakUsluga, "NabCena", 70, 85, 95);
    SwingUtil.setColumn(tblSpisakUsluga, "ProdCena", 70, 85, 95);
    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	  SwingUtil.setColumn(tblSpisakUsluga, "ProdCenaMP", 80, 105, 135);
    SwingUtil.setColumn(tblSpisakUsluga, "Pak", 30, 45, 55);
    SwingUtil.setColumn(tblSpisakUsluga, "Porez", 30, 45, 55);
    SwingUtil.setColumn(tblSpisakUsluga, "Bar_Kod", 80, 105, 135);
    
    // Scrolls to the last row, so a label appended at the end comes into view.
    makeRowVisible(tblSpisakUsluga, tblSpisakUsluga.getRowCount() - 1);
    // Widths set by setColumn are then multiplied by Procedure.fw; for example, Naziv with
    // preferred width 450 becomes 540 when fw is 1.2.
    for (int i = 0; i < getTableUsluga().getColumnCount(); i++) {
      TableColumn column = getTableUsluga().getColumnModel().getColumn(i);
      column.setMinWidth((int) (column.getMinWidth() * Procedure.fw));
      column.setPreferredWidth((int) (column.getPreferredWidth() * Procedure.fw));
      column.setMaxWidth((int) (column.getMaxWidth() * Procedure.fw));
      column.setWidth((int) (column.getWidth() * Procedure.fw));
    }

  }
  
  /**
   * Returns early, as configureTableDonja does, while the query has produced no columns. Sifra is
   * shown under the header Šifra.
   */
  @Override
  protected void configureTable() {
    if (mdlSpisak.getColumnCount() == 0)
      return;
    SwingUtil.setColumn(tblSpisak, "Naziv", 400, 450, 600);
    SwingUtil.setColumn(tblSpisak, "Sifra", "\u0160ifra", 30, 45, 55);
    SwingUtil.setColumn(tblSpisak, "JM", 30, 45, 55);
    SwingUtil.setColumn(tblSpisak, "Pak", 50, 75, 85);
    SwingUtil.setColumn(tblSpisak, "Porez", 50, 75, 85);
    SwingUtil.setColumn(tblSpisak, "NabCena", 50, 75, 85);
    SwingUtil.setColumn(tblSpisak, "ProdCena", 50, 75, 85);
    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	  SwingUtil.setColumn(tblSpisak, "ProdCenaMP", 80, 105, 135);
    SwingUtil.setColumn(tblSpisak, "Bar_Kod", 80, 105, 135);
    super.configureTable();
  }

  /**
   * Reads the inputs and loads the current article's name, unit, packing, tax and prices into the
   * fields that upis copies into new rows.
   */
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
    barkod= (txtBar.getText().trim().length()>0?txtBar.getText().trim():"0");
    broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
    brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);
    
    // When Opcije.nomenpred is on, the article lookup is also limited to the company code.
    if (Opcije.nomenpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifran);
        
    CursorTableModel rs;
    rs=readTab("nomen");
    // spoljnaPronadjena is set here for the frame. When no article matches, every value below
    // falls back to an empty string or 0.
    spoljnaPronadjena = !rs.isEmpty();
    jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
    pakovanje = spoljnaPronadjena ? rs.getStringAtCol("PAK") : "";
    naziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
    nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
    barkod = spoljnaPronadjena ? rs.getStringAtCol("BAR_KOD") : "";
    porezId = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;

    dodajUslov("ID", porezId);
    rs=readTab("porez");
    // An empty porez result gives a tax rate of 0.
    porezProcenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
    
    // cenaNomen returns its results through Procedure.pom_nabavna_cena and pom_prodajna_cena,
    // which are read right after the call. sklaid here is the value last resolved by
    // unosIspravanDo.
    Procedure.cenaNomen(nomenid,sklaid,godina,"V");
    nabcena = Procedure.pom_nabavna_cena;
    prodcena = Procedure.pom_prodajna_cena;
    // For example, a sale price of 10.00 with tax 17 gives 10 * 1.17 = 11.70 after rounding to 2
    // decimals.
    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
      cenaSaPdv= NumberUtil.round(Procedure.pom_prodajna_cena*(1+porezProcenat/100), 2);
    
  }

  /**
   * Validates input up to aControl. The warehouse code is required first. For txtBar the method
   * loads the upper list; for other controls it turns a changed txtBar text into an article code.
   */
  public boolean unosIspravanDo(Component aControl) {
    // prvo validiraj sifru skladista
    if (aControl == txtSifras)
      return true;
// ako je sifra nevalidna odma bjezi na nju
    saEkrana();
    ArrayList<Object> paramsUpdate= new ArrayList<Object>();
    paramsUpdate.add(Procedure.sifra_preduzeca);
    if (sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs;
    rs=readTab("skla");
    boolean skladistePronadjeno = !rs.isEmpty();
    // sklaid becomes 0 when no skla row matches the company and code.
    sklaid = skladistePronadjeno ? rs.getIntAtCol("ID") : 0;

    // The name field is the validity test: a code with no name is refused even when it parsed as a
    // number.
    if (txtSifrasNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }
    if (aControl == txtBar) {
      // Rebinds the article browse now that the warehouse id is known.
      KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina, potvrda);
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      rs = readTab("skla");
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      ArrayList<Object> params= new ArrayList<Object>();
      params.add(new Integer(sklaid));
      if (Opcije.viseGodina)
	params.add(godina);
      params.add(new Integer(sklaid));
      // Reloads the upper list for this warehouse and applies its column widths.
      mdlSpisak.setQuery(SQL_LIST,params);
      configureTable();
      // Returns before the article lookup below, so the txtBar text is resolved only when another
      // control, apart from txtSifras, is validated.
      return true;
    }
  // ako je sifra nevalidna odma bjezi na nju
  if (txtBar.getText().length()>0 && !txtBar.getText().trim().equalsIgnoreCase(barStari)) {
    // Only a non-empty text that differs from barStari is looked up, and the text is remembered
    // before the lookup runs.
    barStari= txtBar.getText().trim();
    SystemOut.println("barkod=" + barkod);
    // nadjiNomenId maps the typed text to a nomen id, and the article row is then read by that id.
    dodajUslov("ID", Procedure.nadjiNomenId(txtBar.getText().trim()));
    rs=readTab("nomen");
    boolean artikalPronadjen = !rs.isEmpty();
    if (!artikalPronadjen ) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
      SwingUtil.setFocusTo(txtBar, true);
      return false;
    }
    // Fills the code field that saEkrana reads into sifran, which upis then uses.
    sifran = artikalPronadjen ? rs.getIntAtCol("SIFRA") : 0;
    txtSifran.setText(artikalPronadjen ? rs.getStringAtCol("SIFRA") : "");
    txtSifranNatpis.setText(artikalPronadjen ? rs.getStringAtCol("NAZIV") : "");
  }  
    if (aControl == txtBroj)
      return true;
    return true;
  }

  @Override
  public void deletePressed(Component aControl) {
  
  }

  /**
   * Rebuilds naljepnicerpt from naljepnice, asks which layout to print and starts the report for
   * the chosen layout.
   */
  public void printPressed(Component aControl) {
    // saEkrana refreshes brojod from txtBrojOd before the blank rows are counted.
    saEkrana();

    Vector<String> naziviKolona = new Vector<String>();
    naziviKolona.add("Rbr");
    naziviKolona.add("Sifra");
    // With DODATAKPOPREDUZECU 1320, several columns use other names: ARTIKAL, NABCEN, MALCEN,
    // PR_NAZIV and KATBROJ in place of Naziv, NabCena, ProdCena, Proiz and Katbroj.
    naziviKolona.add(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?
	  "ARTIKAL" :"Naziv");
    naziviKolona.add("JM");
    naziviKolona.add(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?
	  "NABCEN" :"NabCena");
    naziviKolona.add(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?
	  "MALCEN" :"ProdCena");
    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	  naziviKolona.add("ProdCenaMP");
    naziviKolona.add("Pak");
    naziviKolona.add("Porez");
    naziviKolona.add("Uvoznik");
    naziviKolona.add(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?
	  "PR_NAZIV" :"Proiz");
    naziviKolona.add("Zemlja");
    naziviKolona.add("Mesto");
    naziviKolona.add(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320?
	  "KATBROJ" :"Katbroj");
    naziviKolona.add("Bar_Kod");
    // Value 890 adds the Kompak column, and each row later carries the article's KOMPAK value in
    // it.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890)
      naziviKolona.add("Kompak");
    // Version B with TRIGEMA adds the producer's address and place columns, filled from the
    // ADRESAP, SIFRAMESTAP and MESTOP query fields.
    if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
      naziviKolona.add("Adresap");
      naziviKolona.add("SifraMestaP");
      naziviKolona.add("MestoP");
    }
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320){
      naziviKolona.add("VRPROM");
      naziviKolona.add("DOK");
  
    }
    
    
    // A new model is created each time, so nothing from an earlier print remains in it.
    naljepnicerpt = new CursorTableModel(naziviKolona);
   
      // This blank row fills the sheet positions that come before brojod.
      Vector<Object> noviRed = new Vector<Object>();
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	  noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      noviRed.add(null);
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890)
	noviRed.add(null);
      noviRed.add(null);
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320){
	noviRed.add(null);
	noviRed.add(null);
      }
      // Adds brojod - 1 blank rows. For example, brojod 4 gives 3 blank rows, so the first label
      // prints in position 4; brojod 0 or 1 gives none.
      for (int f = 0; f+1 < brojod; f++)
        naljepnicerpt.addRow(noviRed);
   
    // For each picked label, finds the article by its code in column 1 and reads its importer,
    // producer and origin data.
    for (int i = 0; i < naljepnice.getRowCount(); i++) {
	if (Opcije.nomenpred)
	  dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", naljepnice.getValueAt(i, 1));
	
	CursorTableModel rs=readTab("nomen");
	
	nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	ArrayList<Object> params = new ArrayList<Object>(); 
	params.add(new Integer(nomenid));
      
	// COALESCE replaces a missing producer or country with the fixed text 'Otisnuto na ambalaži'.
	// With version B and TRIGEMA, the country comes first from the article's own DRZAVA, then from
	// the producer's place.
	String sql= "select U.NAZIV as 'UVOZNIK',COALESCE(P.NAZIV,'Otisnuto na ambala\u017ei')  AS 'PROIZ',"						
	+ ( Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)
	   ? "COALESCE(COALESCE( DR.NAZIV, D.NAZIV,'Otisnuto na ambala\u017ei')) AS 'ZEMLJA',BAR_KOD,"
	   : "COALESCE( D.NAZIV,'Otisnuto na ambala\u017ei') AS 'ZEMLJA',BAR_KOD,") 
	+ "KATBROJ,M2.NAZIV MESTO,N.KOMPAK "
	+ (	Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)
	    ? ",P.ADRESA AS ADRESAP, M.SIFRA AS SIFRAMESTAP, M.NAZIV AS MESTOP " : "")  
	+ "from nomen as N "
	+ "LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID "  
	+ "LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID "  
	+ "LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA "  
	+ "LEFT OUTER JOIN mesto as M2 on U.MESTO=M2.SIFRA "  
	+ "LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA " 
	+ (Opcija.ukljuceno(Opcija.TRIGEMA)
	    ? "LEFT OUTER JOIN drzava as DR on N.DRZAVA=DR.SIFRA " 
		  : "")
	+ "WHERE N.ID = ? ";
	
	CursorTableModel pom_dekl=DataCollector.vratiKursorZa(sql,params);
	String uvoznik = pom_dekl.getStringAtCol("UVOZNIK");
	String proiz = pom_dekl.getStringAtCol("PROIZ");
	String zemlja = pom_dekl.getStringAtCol("ZEMLJA");
	String katbroj = pom_dekl.getStringAtCol("KATBROJ");
	String mesto = pom_dekl.getStringAtCol("MESTO");
	Double kompak = pom_dekl.getDoubleAtCol("KOMPAK");
	noviRed = new Vector<Object>();
	// Rbr counts the blank rows too, so with 3 blank rows the first label gets Rbr 4.
	noviRed.add(naljepnicerpt.getRowCount()+1);
	noviRed.add(naljepnice.getValueAt(i, 1));
	noviRed.add(naljepnice.getValueAt(i, 2));
	noviRed.add(naljepnice.getValueAt(i, 3));
	noviRed.add(naljepnice.getValueAt(i, 4));
	noviRed.add(naljepnice.getValueAt(i, 5));
	if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	  noviRed.add(naljepnice.getValueAt(i, 6));
	// Pak and Porez are taken from the end of naljepnice, where they are third and second to last
	// whether or not ProdCenaMP is present.
	noviRed.add(naljepnice.getValueAt(i, naljepnice.getColumnCount() - 3));
	noviRed.add(naljepnice.getValueAt(i, naljepnice.getColumnCount() - 2));
	noviRed.add(uvoznik);
	noviRed.add(proiz);
	noviRed.add(zemlja);
	noviRed.add(mesto);
	noviRed.add(katbroj);
	// Bar_Kod is the last naljepnice column: index 9 with ProdCenaMP, 8 without it.
	noviRed.add(naljepnice.getValueAt(i, Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? 9 : 8));
	if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890)
	  noviRed.add(kompak);
	
	if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
	    
	  String adresap = pom_dekl.getStringAtCol("ADRESAP");
	  String sifraMestaP = pom_dekl.getStringAtCol("SIFRAMESTAP");
	  String MestoP = pom_dekl.getStringAtCol("MESTOP");
	  noviRed.add(adresap);
	  noviRed.add(sifraMestaP);
	  noviRed.add(MestoP);
	}
	// Rows for value 1320 carry an empty VRPROM and a DOK of 0.
	if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320){
	  noviRed.add("");
	  noviRed.add(0);
	}
	naljepnicerpt.addRow(noviRed);
    }
    // izbor stays a single space until a dialog returns a choice, and cancelling any dialog ends
    // the print.
    String izbor=" ";
    
    String report=" ";
    boolean opcija_cijena_zaokruzenje = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
    
    // The layouts offered depend first on DODATAKPOPREDUZECU (356, 1320, 947, 890), then on the
    // MP/VP price options, then on CENA_ZAOKRUZENJE; otherwise a default list is offered.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==356) {
      IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa cijena","30 x 40 mm - Štampa bez cijena");
      if (!id.execute())
	return;
      izbor = id.izabranaOpcija();
    }
    else 
  	if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320) {
  	  IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa deklaracija - 13 redova x5 kolona","30 x 40 mm - Štampa cenovnika na nalepnicama");
  	  if (!id.execute())
  	    return;
  	  izbor = id.izabranaOpcija();
    }	
      else
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==947) {
        // Refreshes sklaid from the skla row for the typed warehouse code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        String telefon_skladista = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
        String adresa_skladista = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
        
        System.out.println("SKLADISTE TEL "+telefon_skladista+" "+adresa_skladista);
        Map<String,Object> params= new HashMap<String,Object>();
        params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        params.put("telefon_skladista", telefon_skladista);
        params.put("adresa_skladista", adresa_skladista);
        IzborDialog id=new IzborDialog(application.getMainFrame(), "Štampa deklaracija - 8 redova x 3 kolone", "Štampa deklaracija - 13 redova x5 kolona",
        "70 x 29 mm - Štampa cenovnika na nalepnicama", 
        "70 x 29 mm - Štampa cenovnika na nalepnicama2",
        "30 x 40 mm - Štampa cenovnika na nalepnicama","30 x 40 mm - Štampa cenovnika na nalepnicama 1", 
        "30 x 40 mm - Štampa bez cijena",
	"Štampa deklaracija - 3x2",
	"Štampa deklaracija - 2 reda x 2 kolone",
	"5 x 13 mm - Štampa cenovnika na nalepnicama",
	"5 x 13 mm - Štampa cenovnika MP - VP");
        if (!id.execute())
          return;
        izbor = id.izabranaOpcija();
    }
    else 
  	if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890) {
  	  IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa deklaracija - 8 redova x 3 kolone", "Štampa deklaracija - 13 redova x5 kolona",
	      "70 x 29 mm - Štampa cenovnika na nalepnicama", 
	      "70 x 29 mm - Štampa cenovnika na nalepnicama2",
	      "30 x 40 mm - Štampa cenovnika na nalepnicama",
	      "30 x 40 mm - Štampa cenovnika na nalepnicama 1", 
	      "30 x 40 mm - Štampa bez cijena",
	      "Štampa deklaracija - 2 reda x 1 kolona",
	      "Štampa deklaracija - 2 reda x 2 kolone",
	      "5 x 13 mm - Štampa cenovnika na nalepnicama",
	      "5 x 13 mm - Štampa cenovnika MP - VP");
  	  if (!id.execute())
  	    return;
  	  izbor = id.izabranaOpcija();
      }
    else
    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	    Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
        IzborDialog id=new IzborDialog(application.getMainFrame(), "Štampa deklaracija - 8 redova x 3 kolone", "Štampa deklaracija - 13 redova x5 kolona",
        				  "70 x 29 mm - Štampa cenovnika na nalepnicama", "70 x 29 mm - Štampa cenovnika na nalepnicama2",
        				  "30 x 40 mm - Štampa cenovnika na nalepnicama",
				          "30 x 40 mm - Štampa cenovnika na nalepnicama 1", "30 x 40 mm - Štampa bez cijena",
        				  "Štampa deklaracija - 2 reda x 1 kolona",
        				  "Štampa deklaracija - 2 reda x 2 kolone",
        				  "Štampa cenovnika MP i VP");        if (!id.execute())
      return;
      izbor = id.izabranaOpcija();
      }
    
    else
      
      if (opcija_cijena_zaokruzenje) {

	IzborDialog id=new IzborDialog(application.getMainFrame(), "Štampa deklaracija - 8 redova x 3 kolone", "Štampa deklaracija - 13 redova x5 kolona",
					  "Štampa cenovnika sa vel.cijenama",
					  "Štampa cenovnika sa Mal.cijenama",
					  "Štampa cenovnika sa Vecim cijenama", 
					  "70 x 29 mm - Štampa cenovnika na nalepnicama",
					  "30 x 40 mm - Štampa cenovnika na nalepnicama",
					  "30 x 40 mm - Štampa bez cijena");
	if (!id.execute())
	return;
	izbor = id.izabranaOpcija();
      }
      else {
	IzborDialog id=new IzborDialog(application.getMainFrame(), "Štampa deklaracija - 8 redova x 3 kolone","Štampa deklaracija - 13 redova x5 kolona", "Štampa cijena - 8 redova x 6 kolone",
        	          "70 x 29 mm - Štampa cenovnika na nalepnicama","70 x 29 mm - Štampa cenovnika na nalepnicama2",
        	          "30 x 40 mm - Štampa cenovnika na nalepnicama",
			  "30 x 40 mm - Štampa cenovnika na nalepnicama 1", "30 x 40 mm - Štampa bez cijena",
        	          "Štampa deklaracija - 2 reda x 1 kolona",
        	          "Štampa deklaracija - 2 reda x 2 kolone",
        	          "70 x 48 mm - Štampa deklaracija");
	if (!id.execute())
	return;
	izbor = id.izabranaOpcija();
      }
      // Each choice is matched to its report by comparing the exact dialog text, ignoring case, so
      // a label changed in a dialog must be changed in its test below as well.
      if (izbor.equalsIgnoreCase("Štampa deklaracija - 8 redova x 3 kolone")) {
        new PokreniReport("DeklaracijeUvoznik8x3", naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5 kolona")) {
       
	// The 13x5 layout gets the company's place and phone as report parameters.
	Map<String,Object> params= new HashMap<String,Object>();
        params.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        params.put("telefon_preduzeca", Procedure.telefon_preduzeca);
	// The report variant is Trend for value 1320, Trigema for version B with TRIGEMA, and the
	// plain one otherwise.
	new PokreniReport((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320 ? "DeklaracijeUvoznik13x5Trend" : 
	    ( Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA) ?
	      "DeklaracijeUvoznik13x5Trigema" : 
	      "DeklaracijeUvoznik13x5")), naljepnicerpt, params, application);
      }
      if (izbor.equalsIgnoreCase("Štampa cijena - 8 redova x 6 kolone")) {
        
	new PokreniReport("Deklaracije3x4", naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika na nalepnicama")) {
        report="Deklaracije8x3";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika na nalepnicama2")) {
        report="CijeneNomen";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("30 x 40 mm - Štampa cenovnika na nalepnicama")) {
    	  // Value 1320 prints this layout with its own Trend report; every other setup uses
    	  // Deklaracije13x5.
    	  if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320)
    	    report="CijeneMale13x5KatbrojTrend";  
    	  else
    	    report="Deklaracije13x5";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      
      if (izbor.equalsIgnoreCase("30 x 40 mm - Štampa bez cijena")) {
	  report="Deklaracije13x5BezCijena";
	  new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("30 x 40 mm - Štampa cenovnika na nalepnicama 1")) {
	report="Deklaracije5x4";
	new PokreniReport(report, naljepnicerpt, null, application);
      }
      
      if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika - BARKOD")) {
        report="Deklaracije8x3Barkod";
        
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa cenovnika sa Mal.cijenama")) {
        report="CijeneNomenManje";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa cenovnika sa Vecim cijenama")) {
        report="CijeneNomenVece";
        
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa cenovnika sa vel.cijenama")) {
	// Value 4 of DODATAKPOPREDUZECU selects the Medaljon variant of this report.
	if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4)
	  report="Cijene2zaokruzenjeMedaljon";
        else
          report="Cijene2zaokruzenje";
        
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa deklaracija - 2 reda x 1 kolona")) {
        
	report="Deklaracije2x1";
	new PokreniReport(report, naljepnicerpt, null, application);
      }
     
      if (izbor.equalsIgnoreCase("Štampa deklaracija - 3x2")) {
        
	report="Deklaracije3x2";
	new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa deklaracija - 2 reda x 2 kolone")) {
        report="Deklaracije4x4";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("70 x 48 mm - Štampa deklaracija")) {
	// Reads the warehouse phone and address for the report parameters; an empty skla result passes
	// empty strings.
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifras);
        
	CursorTableModel rs = readTab("skla");
	sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	
	String telefon_skladista = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
	String adresa_skladista = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
        
	System.out.println("SKLADISTE TEL "+telefon_skladista+" "+adresa_skladista);
	Map<String,Object> params= new HashMap<String,Object>();
	params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	params.put("telefon_skladista", telefon_skladista);
	params.put("adresa_skladista", adresa_skladista);
			
	report="Deklaracije8x3Skorpion";
	new PokreniReport(report, naljepnicerpt, params, application);
      }  
    
      if (izbor.equalsIgnoreCase("Štampa cijena")) {
        report="CijeneBost1";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("Štampa cenovnika MP i VP")) {
	// Value 1172 selects the Hermes variant of the MP/VP price list.
	if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
            report="CijeneNomenVPMPHermes";
        else
            report="CijeneNomenVPMP";
        new PokreniReport(report, naljepnicerpt, null, application);
      }
      if (izbor.equalsIgnoreCase("5 x 13 mm - Štampa cenovnika na nalepnicama")) {
        Map<String,Object> params= new HashMap<String,Object>();
	// The currency label is Din for version S and KM for any other version.
	params.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S")?"Din":"KM"));
        report="DeklaracijeCijene13x5poNomenklaturi";
        new PokreniReport(report, naljepnicerpt, params, application);
      }  
      if (izbor.equalsIgnoreCase("5 x 13 mm - Štampa cenovnika MP - VP")) {
        Map<String,Object> params= new HashMap<String,Object>();
	params.put("ime_valute", (Opcije.verzija.equalsIgnoreCase("S")?"Din":"KM"));
        report="CijeneVpMpIzborX4";
        new PokreniReport(report, naljepnicerpt, params, application);
      }
   }
  
  
  /**
   * In edit mode, copies the chosen upper-list row into naljepnice, broj times, or once when broj
   * is 0 or less, appending the copies at the end. Otherwise it puts the row's code into txtSifran
   * and moves focus to txtBroj.
   */
  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    SystemOut.println(mdlSpisak.getValueAt(aRow, 0));
    if (aEditMode) {
    	// broj is the value read by the last saEkrana, not the current text of txtBroj.
    	if (broj>0) {
	   Vector<Object> noviRed;
	   for (int i=0; i< broj; i++) {
	     noviRed = new Vector<Object>();
	     // Maps SQL_LIST indexes to the naljepnice order: Sifra 1, Naziv 0, JM 2, NabCena 5,
	     // ProdCena 6, ProdCenaMP 7 when present, Pak 3, Porez 4, then Bar_Kod at 8 or 7.
	     noviRed.add(naljepnice.getRowCount()+1);
	     noviRed.add(mdlSpisak.getValueAt(aRow, 1));
	     noviRed.add(mdlSpisak.getValueAt(aRow, 0));
	     noviRed.add(mdlSpisak.getValueAt(aRow, 2));
	     noviRed.add(mdlSpisak.getValueAt(aRow, 5));
	     noviRed.add(mdlSpisak.getValueAt(aRow, 6));
	     if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
		Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
	       noviRed.add(mdlSpisak.getValueAt(aRow, 7));
	     noviRed.add(mdlSpisak.getValueAt(aRow, 3));
	     noviRed.add(mdlSpisak.getValueAt(aRow, 4));
	     noviRed.add(mdlSpisak.getValueAt(aRow, Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) ||
		Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? 8 : 7));
	     naljepnice.addRow(noviRed);
	     configureTableDonja();
	    
	  }
	}
	else {
    	    Vector<Object> noviRed = new Vector<Object>();
	    noviRed.add(naljepnice.getRowCount()+1);
	    noviRed.add(mdlSpisak.getValueAt(aRow, 1));
	    noviRed.add(mdlSpisak.getValueAt(aRow, 0));
	    noviRed.add(mdlSpisak.getValueAt(aRow, 2));
	    noviRed.add(mdlSpisak.getValueAt(aRow, 5));
	    noviRed.add(mdlSpisak.getValueAt(aRow, 6));
    	    if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) ||
	     Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
      	      noviRed.add(mdlSpisak.getValueAt(aRow, 7));
	    noviRed.add(mdlSpisak.getValueAt(aRow, 3));
	    noviRed.add(mdlSpisak.getValueAt(aRow, 4));
	    noviRed.add(mdlSpisak.getValueAt(aRow, Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) ||
		Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? 8 : 7));
	    
    	    naljepnice.addRow(noviRed);
    	    configureTableDonja();
    	}
    }  
    else {
      txtSifran.setText(mdlSpisak.getValueAt(aRow, 1).toString());
      SwingUtil.setFocusTo(txtBroj, true);
    }    
  }
  
  

  /**
   * Inserts the current article into naljepnice broj times, keeping the rows ordered by Sifra and
   * renumbering Rbr.
   */
  public boolean upis() {
    saEkrana();
    boolean imasifra = false;
    boolean imaManja = false;
    
    // broj 0 adds nothing. Every copy uses the field values loaded by the single saEkrana call
    // above.
    for (int i=0; i < broj; i++) {
     Vector<Object> noviRed = new Vector<Object>();
     
     // Each pass scans from the first row and inserts at most once.
     imasifra = false;
     imaManja = false;
     for (int j=0; j < naljepnice.getRowCount(); j++) {
        
// // novi red se ubacuje ispred prvog reda sa vecom ili jednakom sifrom
	if (!imaManja && !imasifra && sifran<naljepnice.getIntAtCol(j, "Sifra")) 
	{	
          noviRed.add(j+1);
	  noviRed.add(sifran);
          noviRed.add(naziv);
          noviRed.add(jm);
    	  noviRed.add(nabcena);
	  noviRed.add(prodcena);
	  if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	      Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
      	      noviRed.add(cenaSaPdv);
	  noviRed.add(pakovanje);
	  noviRed.add(porezProcenat);
	  noviRed.add(barkod);
	  imaManja = true;
	  naljepnice.insertRow(j, noviRed);
        }

	else if (!imaManja && !imasifra && 
	sifran==naljepnice.getIntAtCol(j, "Sifra")) {
          noviRed.add(j+1);
	  noviRed.add(sifran);
          noviRed.add(naziv);
          noviRed.add(jm);
    	  noviRed.add(nabcena);
	  noviRed.add(prodcena);
	  if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	      Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
      	      noviRed.add(cenaSaPdv);
	  noviRed.add(pakovanje);
	  noviRed.add(porezProcenat);
	  noviRed.add(barkod);
	  imasifra = true;
	  naljepnice.insertRow(j, noviRed);
        }
	
	// After an insert at j, the loop goes on over the shifted rows, and getRowCount now counts one
	// more row, so each row from j onward gets Rbr j+1. For example, codes 3,5,8 with new code 5
	// insert at index 1, giving 3,5,5,8 with Rbr 1,2,3,4.
	if ( imasifra|| imaManja) {
// // za preostale redove pomjera brojeve redova
	  naljepnice.setValueAt(j+1, j, "Rbr");
	}
     }
     // No larger or equal code was found, so the row goes at the end with the next Rbr.
     if (!imasifra && !imaManja) {
       noviRed = new Vector<Object>();
       noviRed.add(naljepnice.getRowCount()+1);
       noviRed.add(sifran);
       noviRed.add(naziv);
       noviRed.add(jm);
       noviRed.add(nabcena);
       noviRed.add(prodcena);
       if (Opcija.ukljuceno(Opcija.CENE_MP_VP) && Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA) || 
	      Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
      	      noviRed.add(cenaSaPdv);
       noviRed.add(pakovanje);
       noviRed.add(porezProcenat);
       noviRed.add(barkod);
       naljepnice.addRow(noviRed);
     }
    
    // Runs once per copy, as do clearing txtBar and moving focus back to it.
    configureTableDonja();
    txtBar.setText("");
    SwingUtil.setFocusTo(txtBar, true);
  }
  return true;
  }
  /**
   * Returns false and reads nothing; the label list is filled only through onItemSelect and upis.
   */
  public boolean citanjeStavke() {
    return false;
  }

  public boolean citanjeTab2() {
    return false;
  }

  public void naEkranStavku() {

  }

  public void naEkranTab2() {

  }

  public boolean brisanje() {
    return false;
  }

  @Override
  public boolean citanje() {
    return false;
  }

  public void naEkran() {

  }
}
