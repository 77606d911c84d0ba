/*
 * Builds a Swing report window that collects an account range, month, cost centre, date range,
 * amount and posting status, and turns them into SQL over the nal ledger table joined with kont,
 * komt, dok and mesec. The result is shown in the inherited grid and then handed to the report
 * printer. Form input flows through saEkrana into instance fields, and unosIspravanDo validates it
 * in screen order. printPressed picks one query shape by button name, fills the table model and
 * refreshes the totals row. The positional params list must follow the order of the ? placeholders
 * appended to each query.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame for ledger analytics and trial balances. pom_kartica, tblSpisak, paramsMap, report
 * and naslov are not declared here; they carry the result from printPressed to configureTable,
 * configureTableBilans and the printer.
 */
public class AnalitikaPoKontima extends IzvjestajMrezaFrame {

  private static final long serialVersionUID = 1L;

  /**
   * SQL date expression chosen by saEkrana from the radio pair: ' N.DATD ' for document date, '
   * N.DATN ' for order date. It is pasted into WHERE, ORDER BY and the DATUM column, so it must
   * stay a bare column expression with spaces around it.
   */
  private String opc_datum = "";
  private JTextField txtKontood;
  private JTextField txtKontodo;
  private JTextField txtDatumod;
  private JTextField txtDatumdo;
  private JTextField txtIznos;
  private JRadioButton radioDokument;
  private JRadioButton radioNalog;
  
  private JTextField txtSifram;
  private JTextField txtSiframNatpis;
  
  /**
   * Cost-centre code as typed. printPressed resolves it to mjestoTroskaId, and an ID of 0 leaves
   * the MJESTOTROSKAID filter out of every query.
   */
  private String mjestoTroska = "";
  private int mjestoTroskaId = 0;
  /**
   * Read-only totals filled at the end of printPressed. txtSaldoDuguje, txtSaldoPotraz and
   * txtSaldo show debit, credit and their difference; txtSaldo1 to txtSaldo4 are only made visible
   * for the three reports that split sums by document type 1.
   */
  private JTextField txtSaldo;
  private JTextField txtSaldoDuguje;
  private JTextField txtSaldoPotraz;
  private JTextField txtSaldo1;
  private JTextField txtSaldo2;
  private JTextField txtSaldo3;
  private JTextField txtSaldo4;
  private JTextField txtMjestoTroska;
  private JTextField txtMjestoTroskaNatpis;
  /**
   * Two alternative 'Ukupno:' labels of different widths. printPressed shows lblUkupno7 when the
   * four extra total fields are visible and lblUkupno3 otherwise, so the row keeps its alignment.
   */
  JLabel lblUkupno3;
  JLabel lblUkupno7;
  private JRadioButton radioKnjizeno;
  private JRadioButton radioNeknjizeno;
  private JRadioButton radioSve;
  private JCheckBox checkMesec;
  
  /**
   * Account range from the form; later code compares both with null. The KO.KONTO BETWEEN filter
   * and its two parameters are added only when kontodo is non-null.
   */
  private String kontood = "";
  private String kontodo = "";
  
  private Date datumod = null;
  private Date datumdo = null;
  /**
   * Exact amount matched against either N.DUGUJE or N.POTRAZ. printPressed forces it to 0 for
   * every report other than Analitika po kontu, which drops that filter.
   */
  private double iznos = 0;
  /**
   * mesec is the month code typed in txtSifram, 0 when blank or not a number. mesecid is the ID of
   * the matching mesec row found in printPressed, and that ID is what the N.MESECID filter binds.
   */
  private int mesec = 0;
  private int mesecid = 0;
  
  /**
   * The empty CursorTableModel gives the grid a model before the first report runs. printPressed
   * later replaces pom_kartica and configureTable rebinds it.
   */
  public AnalitikaPoKontima(Application app) {
    super(app, 500, 410);
    super.setTitle("Analitička kartica po kontima");
    
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    
    pack();
  }

  /**
   * Creates the input fields, report-choice radios and total fields. The layout hooks below only
   * place these components, so they must exist before any layout method runs.
   */
  @Override
  protected void initComponents() {
    checkMesec = SwingUtil.createJCheckBox(Nazivi.Mjesec(false) + " do datuma");
    
    txtKontood = SwingUtil.createSelectAllTextField(75, true);
    txtKontood.setDocument(new StringDocument(8));
    txtKontood.addFocusListener( new ProveraUnosaListener(this) );
    // Each account field gets an input check on focus loss and a key listener that opens an
    // account browser writing back into the same field.
    txtKontood.addKeyListener( KeyListeners.browseKont(txtKontood, application) );
    
    txtKontodo = SwingUtil.createSelectAllTextField(75, true);
    txtKontodo.setDocument(new StringDocument(8));
    txtKontodo.addFocusListener( new ProveraUnosaListener(this) );
    txtKontodo.addKeyListener( KeyListeners.browseKont(txtKontodo, application) );
    
    //mjesto troska
    txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true);
    txtMjestoTroska.setDocument(new StringDocument(16));
    txtMjestoTroska.addFocusListener( new ProveraUnosaListener(this) );
    //povezi natpis
    txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(140);
    // Fills the read-only caption with NAZIV from MJESTO_TROSKA for the typed SIFRA.
    // unosIspravanDo treats an empty caption after a non-empty code as an unknown cost centre.
    txtMjestoTroska.addFocusListener( new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV") );
    txtMjestoTroska.addKeyListener( KeyListeners.browseMjestoTroska(txtMjestoTroska, application) );
    
    
    txtSifram = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSifram.setDocument(new NumberDocument( 6 ));
    txtSifram.addFocusListener( new ProveraUnosaListener(this) );
    txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
    // The month caption is looked up in the mesec table the same way as the cost-centre caption.
    txtSifram.addFocusListener( new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV") );
    txtSifram.addKeyListener( KeyListeners.browseMesec(txtSifram, application) );
    
    txtDatumod = SwingUtil.createSelectAllTextField(75, true);
    txtDatumod.setDocument(new DateDocument());
    txtDatumod.addFocusListener( new ProveraUnosaListener(this) );
    
    txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumdo.setDocument(new DateDocument());
    txtDatumdo.addFocusListener( new ProveraUnosaListener(this) );
    
    txtIznos = SwingUtil.createSelectAllTextField(95, true, 4);
    txtIznos.addFocusListener( new ProveraUnosaListener(this) );
    // Read back through strToDoubleDef in saEkrana, so a blank or unparsable amount becomes 0,
    // which means no amount filter.
    txtIznos.setDocument(new NumberDocument(9, 2));
    
    // With ANALITIKA_PO_NALOGU on, order date is preselected; otherwise document date is. saEkrana
    // turns the choice into opc_datum.
    boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
    if ( pretraga_po_nalogu ) {
      this.radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
      this.radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
    }
    else {
      this.radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
      this.radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
    }
    
    // All seven total fields share one size and colour, so the totals row lines up whichever
    // subset printPressed makes visible.
    txtSaldoDuguje = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    txtSaldoPotraz = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    txtSaldo = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    txtSaldo1 = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    txtSaldo2 = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    txtSaldo3 = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    txtSaldo4 = SwingUtil.createReadOnlyTextField(106,18,12,4,Color.red, Color.white);
    
    // A ZABRANJENO_BRISANJE value of exactly 3.00 preselects Sve, which adds no KNJIZENO filter;
    // any other value preselects Knjiženo. layoutComponentsWest may still override this choice.
    double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
    this.radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3.00);
    this.radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
    this.radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3.00);
  }
  
  /**
   * One grid column of rows, each a label of width 80 followed by its inputs, so the captions line
   * up down the form.
   */
  @Override
  protected void layoutComponentsCenter(Container container) {
    JPanel panelPolja = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel(" ", 80));
    row.add(checkMesec);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto od:", 80));
    row.add(txtKontood);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtKontodo);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 80));
    row.add(txtSifram);
    row.add(txtSiframNatpis);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true) + " troška", 80));
    row.add(txtMjestoTroska);
    row.add(txtMjestoTroskaNatpis);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 80));
    row.add(txtDatumod);
    row.add(SwingUtil.createJLabel("do:"));
    row.add(txtDatumdo);
    panelPolja.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos:", 80));
    row.add(txtIznos);
    panelPolja.add(row);
    
    container.add(panelPolja);
  }
  
  /**
   * Report buttons. Each label is the aName that printPressed compares with equalsIgnoreCase or
   * contains, so a label change here must be matched there. The second argument is the report path
   * that ends up in report and is passed to the printer.
   */
  @Override
  protected void layoutComponentsEast(Container container) {
    JPanel panelIzvjestaj = createGridPane(0, 2);
    
    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
    // With CARINA_DEVIZE on, the currency variants are used. printPressed then also selects VAL,
    // DUGUJEV and POTRAZV because the path contains 'Devize'.
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po kontu", opcija_carina_devize ? "finansije/AnalitickaKarticaDevize" : "finansije/AnalitickaKartica")));
    
    // These extra buttons appear only when DODATAKPOPREDUZECU has the value tested here.
    if ( Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 )
      panelIzvjestaj.add(createButton(new DoActionMreza(this, "Trgovacka knjiga KEPU MP", "finansije/HermesAnalitikaPoKomtTrgKnjiga")));
    
    if ( Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 787 )
      panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans 4 cif.", "finansije/brutobilans1")));
    
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilans")));
    // The osnovna and sporedna buttons reuse the plain trial-balance report. printPressed tells
    // them apart by name and splits amounts by N.PROCOSN.
    if ( Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34 ){
      panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans - osnovna", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilans")));
      panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans - sporedna", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilans")));
    }
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans-analitika-sint.", "finansije/brutobilansAnalitikaSint")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans-sintetika", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilansSint")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa poc.st", "finansije/bilanssaps")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans komitent sa poc.st", "finansije/bilanssaps_komt")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa poc.st(sint)", "finansije/bilanssaps_Novi")));
    container.add(panelIzvjestaj);
  }
  
  /**
   * Bottom row holding the print button, two alternative total labels and the seven total fields.
   * It starts in the two-column layout, and printPressed switches visibility per report.
   */
  @Override
  protected void layoutComponentsSaldo(Container aContainer) {
    // suma
    final JPanel row = createFlowPane();
    row.add(createButton(new StampacAction(this, "Štampač",txtKontood)));
    lblUkupno7 = SwingUtil.createJLabel("Ukupno:", 71, 12, Color.red);
    row.add(lblUkupno7);
    lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 486, 12, Color.red);
    row.add(lblUkupno3);
    row.add(txtSaldo1);
    row.add(txtSaldo2);
    row.add(txtSaldo3);
    row.add(txtSaldo4);
    row.add(txtSaldoDuguje);
    row.add(txtSaldoPotraz);
    row.add(txtSaldo);
    row.add(SwingUtil.createJLabel("", 10));

    lblUkupno7.setVisible(false);
    lblUkupno3.setVisible(true);
    txtSaldo1.setVisible(false);
    txtSaldo2.setVisible(false);
    txtSaldo3.setVisible(false);
    txtSaldo4.setVisible(false);
    aContainer.add(row);
    
  }
  
  /**
   * The date-basis radios are always placed. The posting-status radios are added only when
   * ZABRANJENO_BRISANJE is on.
   */
  @Override
  protected void layoutComponentsWest(Container container) {
    JPanel panelOpcije = createGridPane(1, 2);
    boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
    
    ArrayList<JRadioButton> rBtns = new ArrayList<>();
    rBtns.add(radioDokument);
    rBtns.add(radioNalog);
    
    panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    
    rBtns = new ArrayList<>();
    rBtns.add(radioKnjizeno);
    rBtns.add(radioNeknjizeno);
    rBtns.add(radioSve);
    
    // Without the option the status group is not on screen, so Sve is forced; otherwise
    // printPressed would apply a KNJIZENO filter the user cannot see or change.
    if ( opcijaBezBrisanja )
      panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
    else {
      radioKnjizeno.setSelected(false);
      radioSve.setSelected(true);
    }
    
    container.add(panelOpcije);
  }
  
  /**
   * Copies the form into the fields read by printPressed. unosIspravanDo calls it on every check
   * except when leaving txtKontood, and printPressed relies on that call having refreshed the
   * values.
   */
  public void saEkrana() {
    kontood = TextUtil.nullIfEmpty(txtKontood.getText());
    kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
    // Blank or non-numeric month text gives 0, which the queries read as no month filter.
    mesec = NumberUtil.strToIntDef( txtSifram.getText().trim(), 0 );
    // strToDate results may be null; unosIspravanDo rejects a null date before anything is
    // printed.
    datumod = Util.strToDate( txtDatumod.getText().trim() );
    datumdo = Util.strToDate( txtDatumdo.getText().trim() );
    mjestoTroska = txtMjestoTroska.getText().trim();
    iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
    opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
  }
  
  /**
   * Validates the form, resolves the month and cost-centre IDs, and builds paramsMap and a
   * positional params list. It then runs the query shape matching aName: the trade book, the
   * analytic card, the 4-digit trial balance or the other trial balances. The result becomes
   * pom_kartica, the totals row is refreshed, and the report is prepared and passed on to the
   * superclass.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {

    // provjeri sadrzaj polja
    if ( !unosIspravanDo(aControl) ) {
      // unosIspravanDo has already shown the message and moved focus.
      return;
    }
    
    // podesi parametre
    if ( Opcije.mesecpred )
      dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
    // Looks up the mesec row for the typed code, restricted to the company when Opcije.mesecpred
    // is set. mesecid becomes its ID, or 0 when nothing matches.
    dodajUslov( "SIFRA", mesec );
    CursorTableModel rs = findCol("mesec", "ID");
    mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    // Status suffix for the report header, e.g. ' (KNJIŽENO)' when only posted entries are chosen
    // and empty for Sve. It is appended to DATUMDO and opc_datum in paramsMap, not to the SQL.
    String chek = this.radioKnjizeno.isSelected() ?  " (KNJIŽENO)" : this.radioNeknjizeno.isSelected() ?  " (NEKNJIŽENO)" : "";
    // Cost-centre lookup by code. An empty cursor leaves mjestoTroskaId at 0, which also drops the
    // cost-centre filter.
    dodajUslov( "SIFRA", mjestoTroska );
    rs = findCol( "mjesto_troska", "ID" );
    mjestoTroskaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    
    // A fresh map per run, so no parameter from a previous report carries into this one.
    paramsMap = new HashMap<>();
    paramsMap.put( "DATUMOD", Util.formatDate(datumod) );
    paramsMap.put( "DATUMDO", Util.formatDate(datumdo)+chek );
    paramsMap.put( "KONTOOD", kontood != null ? kontood : "" );
    paramsMap.put( "KONTODO", kontodo != null ? kontodo : "" );
    paramsMap.put( "opc_datum", opc_datum+chek );
    
    paramsMap.put( "naziv_preduzeca", Procedure.naziv_preduzeca );
    paramsMap.put( "identbroj_preduzeca", Procedure.identbroj_preduzeca );
    paramsMap.put( "mjesto_preduzeca", Procedure.mjesto_preduzeca );
    paramsMap.put( "adresa_preduzeca", Procedure.adresa_preduzeca );
    
    // The valuta header text depends on the SEP option.
    boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
    paramsMap.put("valuta", opcija_sep ? "EURO" : "VALUTA"); 

    // trgovačka knjiga KEPU prodaja
    if ( aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP") ) {
      // proveri
      if ( kontood == null ) {
        // The trade book reads a single account. A blank kontood, or a kontodo that differs from
        // it, stops printing and returns focus to the account field.
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
        SwingUtil.setFocusTo(txtKontood, true);
        return;
      }
      else if ( !kontood.equals(kontodo) ) {
        SwingUtil.prikaziNeispravanUnos(this, "Konto OD mora da bude isto kao i konto DO!");
        SwingUtil.setFocusTo(txtKontood, true);
        return;
      }
      // podesi parametre
      if ( Opcije.kontpred )
        dodajUslov( "SIFRAP", Procedure.sifra_preduzeca );
      // Fetches OPIS from kont for that single account as the naziv_konta header, scoped to the
      // company when Opcije.kontpred is set, and empty when not found.
      dodajUslov( "KONTO", kontood);
      CursorTableModel rsKonta = findCol( "kont", "OPIS" );
      paramsMap.put( "naziv_konta", !rsKonta.isEmpty() ? rsKonta.getStringAtCol("OPIS") : "" );
    }

    // Posting-status filter pasted into every query; Sve adds nothing.
    String dodatniUslovi = "";
    if ( this.radioKnjizeno.isSelected() )
      dodatniUslovi += " and N.KNJIZENO = 'D'";
    if ( this.radioNeknjizeno.isSelected() )
      dodatniUslovi += " and N.KNJIZENO = 'N'";
    
    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
   /**
    * Carina management - Devize
    */
   String sqlCarinaDevize = opcija_carina_devize && aReport.contains("Devize") ? ",N.VAL,N.DUGUJEV,N.POTRAZV" : "";
   // Currency columns are added only when CARINA_DEVIZE is on and the report path contains
   // 'Devize'. The N-prefixed list goes into the inner select and the T-prefixed list into the
   // outer select over it.
   String sqlCarinaDevizeT = opcija_carina_devize && aReport.contains("Devize") ? ",T.VAL,T.DUGUJEV,T.POTRAZV" : "";
    // Ordering is picked by aName, and the checks run in sequence so later ones overwrite earlier
    // ones. For example, 'Bruto bilans komitent sa poc.st' also contains 'Bruto bilans', so it
    // first gets the ORDER BY and then the next check replaces it; the trade book likewise
    // replaces the analytic ordering.
    String orderBy="";
    String skracen_naziv_konta = aName.contains("Bruto bilans-sint.") ? "T.SKR_NAZIV_KONTA," :  "";
    if ( aName.contains("Analitika po kontu") || aName.contains("Bruto bilans") || aName.contains("Bruto bilans 4 cif.")|| aName.contains("Bruto bilans - osnovna")|| aName.contains("Bruto bilans - sporedna")|| aName.contains("Bruto bilans-sint.")|| aName.contains("Bruto bilans sa poc.st(sint)") )
      orderBy = " ORDER BY KO.KONTO,"+opc_datum+",N.NALOG,N.RED";
    // This value is appended right after GROUP BY konto. For the partner trial balance it
    // therefore groups by account and partner code, giving one row per partner within each
    // account.
    if ( aName.contains("Bruto bilans komitent sa poc.st")  )
      orderBy = ",K.SIFRA ";
    // The KEPU book runs its SALDO in the order its rows are printed.
    if ( aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP") )
      orderBy = " ORDER BY "+opc_datum+",N.VRSTA,N.NALOG,N.RED";
    
    // Bind values in the exact order of the ? placeholders built below: company code, account
    // range, cost-centre ID, month, amount twice, then the dates. Each conditional add here must
    // use the same condition as its SQL fragment, or every later value binds to the wrong
    // placeholder.
    ArrayList<Object> params = new ArrayList<>();
    params.add( Procedure.sifra_preduzeca );
    if ( kontodo != null ) {
      params.add( kontood );
      params.add( kontodo );
    }
    if ( mjestoTroskaId != 0 ) {
      params.add( mjestoTroskaId );
    }
    // An explicit month binds mesecid for N.MESECID. Otherwise, with checkMesec ticked, the month
    // number of datumdo is bound for coalesce(M.SIFRA,0) <= ?. Date.getMonth is zero-based, so a
    // datumdo in June gives 5+1 = 6, and rows with no month pass as 0.
    if ( mesec != 0 )
      params.add( mesecid );
    else if ( checkMesec.isSelected() )
      params.add( datumdo.getMonth()+1 );
    // Bound twice, once for N.DUGUJE and once for N.POTRAZ, and only for Analitika po kontu.
    if ( iznos != 0 && aName.equalsIgnoreCase("Analitika po kontu") ) {
      params.add( iznos );
      params.add( iznos );
    }
    // The trade book has a single upper date bound (<= ?) because it needs the earlier rows to
    // build its carried-forward line. Every other report binds both dates for BETWEEN.
    if ( !aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP") )
      params.add( datumod );
    params.add( datumdo );
    
    // Placeholder pair consumed by the datumod and datumdo values added last to params.
    String uslovDatum=" between ? and ? ";

    String dugujePotrazuje="";
    String konto = "(KO.KONTO)";
    
    // Zeroing iznos keeps the SQL builders below in step with params. For every other report the
    // amount was not bound, so its clause must be left out too.
    if ( !aName.equalsIgnoreCase("Analitika po kontu") ) iznos = 0;
    // analitika po kontu
    if ( aName.equalsIgnoreCase("Analitika po kontu") || aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP") ) {
      
      if ( aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP") ) {
        
        dugujePotrazuje=" N.DUGUJE,N.POTRAZ, ";
        // The inner select returns every row up to datumdo with no lower date bound, ordered as
        // the book prints. The outer select keeps a running SALDO in the MySQL variable @c, reset
        // to 0 by the cross-joined (SELECT @c:=0). For example, rows of 100/0 then 0/30 give SALDO
        // 100 then 70.
        String sql="SELECT 0 REDBROJ, T.KONTO,T.NALOG,T.RED,T.VK,T.DATUM,T.KOMT,T.OPIS,T.NAZIV_KONTA,"+skracen_naziv_konta+"T.DUGUJE,T.POTRAZ," +
                        "(@c:=@c+(T.DUGUJE-T.POTRAZ))SALDO"+sqlCarinaDevizeT+" FROM (SELECT @a:=0)a,(SELECT @b:=0)b,(SELECT @c:=0)c," +
                        " (SELECT (KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,(K.SIFRA) as KOMT," +
                        " CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,"+dugujePotrazuje+"(KO.NAZ) AS NAZIV_KONTA"+sqlCarinaDevize+" FROM nal as N " +
                        " left outer join kont AS KO on N.KONTID = KO.ID " +
                        " left outer join komt AS K on N.KOMTID = K.ID " +
                        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD" +
                        " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"+
                        " where N.SIFRA = ? "+dodatniUslovi+
                        (kontodo != null ? " AND (KO.KONTO BETWEEN ? AND ?) " : "") +
                        (mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "") +
                        (mesec != 0 ? " and N.MESECID = ? " : (checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")) +
                        (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")+
                        " AND "+opc_datum+" <= ? " +orderBy+")T";
        
        
        // Dropping both work tables first lets the report be rerun. CREATE TABLE ... AS stores the
        // running-saldo result, and LIKE gives the carry table the same columns.
        DataDoCode.izvrsiKod( "drop table if exists mpFikHermes" ); 
        DataDoCode.izvrsiKod( "drop table if exists mpFikHermesDonos" ); 
        DataDoCode.izvrsiKod( "create table mpFikHermes as "+sql, params );
        DataDoCode.izvrsiKod( "create table mpFikHermesDonos like mpFikHermes" );
       
        // Both placeholders of the carry query take datumod: one selects rows from that date on,
        // the other sums rows before it.
        ArrayList<Object> paramsiDonos = new ArrayList<>();
        paramsiDonos.add( datumod );
        paramsiDonos.add( datumod );
        
        // stavke od datuma od, plus donos svih ranijih stavki u jednom redu
        String mpFikHermes="SELECT 0 REDBROJ, KONTO, NALOG, RED, VK, DATUM, KOMT, OPIS, NAZIV_KONTA, DUGUJE, POTRAZ, SALDO FROM mpFikHermes WHERE DATUM >= ? UNION " +
          "SELECT 0 REDBROJ, 'KONTO' KONTO, 0 NALOG, 0 RED, 0 VK, MAX(DATUM)DATUM, 0 KOMT, 'DONOS' OPIS, 'KONTO' NAZIV_KONTA, COALESCE(SUM(DUGUJE),0.00)DUGUJE, "+
          " COALESCE(SUM(POTRAZ),0.00)POTRAZ, "+
          " COALESCE(SUM(DUGUJE-POTRAZ),0.00)SALDO FROM mpFikHermes WHERE DATUM <  ? GROUP BY 1 ORDER BY 6 ASC";

        // Inserts the rows from datumod onward plus one DONOS row. Its DUGUJE, POTRAZ and SALDO
        // are sums of all earlier rows, and its DATUM is the latest earlier date; earlier rows
        // totalling 100 debit and 40 credit give a DONOS line of 100, 40, 60. GROUP BY 1 groups on
        // the constant REDBROJ, so there is at most one DONOS row, and none when no earlier row
        // exists.
        DataDoCode.izvrsiKod( "INSERT INTO mpFikHermesDonos "+mpFikHermes ,paramsiDonos );

        // Numbers rows through @a and rounds amounts to 2 decimals, ordered by DATUM, VK, NALOG,
        // RED. The DONOS row's date lies before datumod, so it sorts ahead of the period rows.
        String sqlDonos = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER)  AS REDBROJ, T.KONTO, T.NALOG, T.RED, T.VK, T.DATUM, T.KOMT, T.OPIS, T.NAZIV_KONTA, ROUND(T.DUGUJE,2) DUGUJE, ROUND(T.POTRAZ,2) POTRAZ,  ROUND(T.SALDO,2) SALDO  FROM (SELECT @a:=0)a ,(SELECT * FROM mpFikHermesDonos)T ORDER BY "+
                      "DATUM, VK, NALOG, RED";

        // No bind values are needed because the query reads only the work table.
        pom_kartica = DataCollector.vratiKursorZa(sqlDonos, null);
        
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        
        configureTable();
      }
      else{//Analitika po kontu
        dugujePotrazuje=" N.DUGUJE,N.POTRAZ, ";
        // Same filters as the trade book, but with a BETWEEN on the date and three running totals.
        // KUM_DUG and KUM_POT accumulate debit and credit, and SALDO their difference, following
        // the inner ORDER BY of account, date, NALOG and RED.
        String sql="SELECT T.KONTO,T.NALOG,T.RED,T.VK,T.DATUM,T.KOMT,T.OPIS,T.NAZIV_KONTA,"+skracen_naziv_konta+"T.DUGUJE,T.POTRAZ," +
                        " (@a:=@a+(T.DUGUJE))KUM_DUG,(@b:=@b+(T.POTRAZ))KUM_POT,(@c:=@c+(T.DUGUJE-T.POTRAZ))SALDO"+sqlCarinaDevizeT+" FROM (SELECT @a:=0)a,(SELECT @b:=0)b,(SELECT @c:=0)c," +
                        " (SELECT (KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,(K.SIFRA) as KOMT," +
                        " CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,"+dugujePotrazuje+"(KO.NAZ) AS NAZIV_KONTA"+sqlCarinaDevize+" FROM nal as N " +
                        " left outer join kont AS KO on N.KONTID = KO.ID " +
                        " left outer join komt AS K on N.KOMTID = K.ID " +
                        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD" +
                        " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"+
                        " where N.SIFRA = ? "+dodatniUslovi+
                        (kontodo != null ? " AND (KO.KONTO BETWEEN ? AND ?) " : "") +
                        (mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "") +
                        (mesec != 0 ? " and N.MESECID = ? " : (checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")) +
                        (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")+
                        " AND "+opc_datum+uslovDatum +orderBy+")T";
        // Bound with the positional params list; configureTable then sets the card column widths.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();
      }
    }
    
    //Bruto bilans 4 cifre
    if ( aName.equalsIgnoreCase("Bruto bilans 4 cif.") ) {
      
      dugujePotrazuje=" SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, ";
      
      // Groups on the first 4 characters of the account code instead of the full code.
      konto = "LEFT(KO.KONTO,4)";
      // KO1, KO2 and KO3 join kont rows whose code equals the first 2, 3 and 4 characters of the
      // posted account, matched within the same SIFRAP when Opcije.kontpred is set. Each name
      // falls back to the posted account's own name. For example, account 2020001 groups under
      // 2020 and takes its names from kont rows 20, 202 and 2020.
      String sql="SELECT  LEFT(KO.KONTO,4) as KONTO,COALESCE(KO3.NAZ,KO.NAZ) AS NAZIV_KONTA,COALESCE(KO1.NAZ,KO.NAZ)NAZIV_KONTA_SINT,COALESCE(KO2.NAZ,KO.NAZ)NAZIV_KONTA_ANAL,"+dugujePotrazuje+
                        "SUM(N.DUGUJE-N.POTRAZ) as SALDO "+sqlCarinaDevize+ 
                        " FROM nal as N " +
                        " left outer join kont AS KO on N.KONTID = KO.ID " +
                        " LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,2) = KO1.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO1.SIFRAP " : "")+
                        " LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,3) = KO2.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO2.SIFRAP " : "")+
                        " LEFT OUTER JOIN kont AS KO3 ON LEFT(KO.KONTO,4) = KO3.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO3.SIFRAP " : "")+
                        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD" +
                        " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"+
                        " where N.SIFRA = ? "+dodatniUslovi+
                        (kontodo != null ? " AND (KO.KONTO BETWEEN ? AND ?) " : "") +
                        (mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "") +
                        (mesec != 0 ? " and N.MESECID = ?" : (checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")) +
                        (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")+
                        " AND "+opc_datum+uslovDatum+" GROUP BY "+konto+orderBy;
      
      pom_kartica = DataCollector.vratiKursorZa(sql, params);
      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);

      // Grouped results use the bilans column layout.
      configureTableBilans();
    }

    // sve ostalo
    if ( aName.equalsIgnoreCase("Bruto bilans") 
      || aName.equalsIgnoreCase("Bruto bilans sa poc.st")
      || aName.contains("Bruto bilans komitent sa poc.st")
      || aName.equalsIgnoreCase("Bruto bilans-sintetika") 
      || aName.equalsIgnoreCase("Bruto bilans-analitika-sint.") 
      || aName.contains("Bruto bilans sa poc.st(sint)")
      || aName.contains("Bruto bilans - osnovna") 
      || aName.contains("Bruto bilans - sporedna")) {
      
      // Each branch below adds to dugujePotrazuje, and the SALDO expression is appended last in
      // every case.
      if ( aName.equalsIgnoreCase("Bruto bilans") || aName.equalsIgnoreCase("Bruto bilans-sintetika") || aName.equalsIgnoreCase("Bruto bilans-analitika-sint.") ) {
        dugujePotrazuje=" SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, ";
        // Grouped variant of the currency columns, summing DUGUJEV and POTRAZV per group.
        sqlCarinaDevize = opcija_carina_devize && aReport.contains("Devize") ? ",(N.VAL)VAL,SUM(N.DUGUJEV)DUGUJEV,SUM(N.POTRAZV)POTRAZV" : "";
      }
      if (aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans komitent sa poc.st")  || aName.contains("Bruto bilans sa poc.st(sint)")  ){
        // Splits each sum by document type: rows with N.VRSTA = 1 go to the _PS columns, all
        // others to _BEZ_PS, and _SA_PS holds both. N.DUGUJE-N.DUGUJE adds zero for the other
        // branch. For example, a type-1 debit of 500 and a type-2 debit of 200 give DUGUJE_PS 500,
        // DUGUJE_BEZ_PS 200 and DUGUJE_SA_PS 700.
        dugujePotrazuje=" (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_PS,(sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_PS, "+
                          "(sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_BEZ_PS,(sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_BEZ_PS, "+
                          "SUM(N.DUGUJE)DUGUJE_SA_PS,SUM(N.POTRAZ)POTRAZ_SA_PS, ";
      }
      if ( aName.contains("Bruto bilans - osnovna") || aName.contains("Bruto bilans - sporedna") ) {
        if ( aName.contains("Bruto bilans - osnovna") ) {
          // N.PROCOSN acts as a percentage: osnovna takes that share and sporedna the rest. A
          // debit of 200 at PROCOSN 30 gives 60 osnovna and 140 sporedna, and the SALDO expression
          // applies the same split.
          dugujePotrazuje+=" SUM(N.DUGUJE*N.PROCOSN/100)DUGUJE,SUM(N.POTRAZ*N.PROCOSN/100) POTRAZ,";
        }
        else {
          dugujePotrazuje+="SUM(N.DUGUJE*(100-N.PROCOSN)/100) DUGUJE,SUM(N.POTRAZ*(100-N.PROCOSN)/100) POTRAZ,";
        }
      }
      dugujePotrazuje+=(aName.contains("Bruto bilans - osnovna") ? "SUM((N.DUGUJE*N.PROCOSN/100)-(N.POTRAZ*N.PROCOSN/100)) as SALDO "  : aName.contains("Bruto bilans - sporedna") ? "SUM((N.DUGUJE*(100-N.PROCOSN)/100)-(N.POTRAZ*(100-N.PROCOSN)/100)) as SALDO "  : "SUM(N.DUGUJE-N.POTRAZ) as SALDO ");

      // Partner code and name are selected only for the partner trial balance, which also joins
      // komt and groups by K.SIFRA through orderBy.
      String komt = aName.contains("Bruto bilans komitent sa poc.st")  ? "K.SIFRA KOMI,K.NAZIV NAZIV_KOMT," : "";

      // konto is (KO.KONTO) here, so these reports group per full account code. Osnovna and
      // sporedna add a fixed account range and skip rows whose share would be nothing: PROCOSN 0
      // for osnovna, 100 for sporedna.
      String sql="SELECT "+konto+" as KONTO,(KO.NAZ) AS NAZIV_KONTA,"+komt+"COALESCE(KO1.NAZ,KO.NAZ)NAZIV_KONTA_SINT,COALESCE(KO2.NAZ,KO.NAZ)NAZIV_KONTA_ANAL,"+dugujePotrazuje+sqlCarinaDevize+
        " FROM nal as N " +
        " left outer join kont AS KO on N.KONTID = KO.ID " +
        " LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,2) = KO1.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO1.SIFRAP " : "")+
        " LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,3) = KO2.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO2.SIFRAP " : "")+
        (aName.contains("Bruto bilans komitent sa poc.st")  ? " left outer join komt AS K on N.KOMTID = K.ID " : "")+
        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD" +
        " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"+
        " where N.SIFRA = ? "+dodatniUslovi+
        (kontodo != null ? " AND (KO.KONTO BETWEEN ? AND ?) " : "") +
        (aName.contains("Bruto bilans - osnovna") || aName.contains("Bruto bilans - sporedna") ? " AND (KO.KONTO BETWEEN '4999999' AND '699999') " : "") +
        (aName.contains("Bruto bilans - osnovna") ? " AND N.PROCOSN<>0 " : "") +
        (aName.contains("Bruto bilans - sporedna") ? " AND N.PROCOSN<>100 " : "") +
        (mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "") +
        (mesec != 0 ? " and N.MESECID = ? " : (checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")) +
        (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")+
        " AND "+opc_datum+uslovDatum+" GROUP BY "+konto+orderBy;
        
      pom_kartica = DataCollector.vratiKursorZa(sql, params);
      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);

      configureTableBilans();
    }
    
    // The three split reports show all seven total fields behind the narrow label; every other
    // report shows only debit, credit and saldo behind the wide label. panelS is repainted so the
    // changed visibility appears.
    if ( aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans komitent sa poc.st")  || aName.contains("Bruto bilans sa poc.st(sint)")  ) {
      txtSaldo1.setVisible(true);
      txtSaldo2.setVisible(true);
      txtSaldo3.setVisible(true);
      txtSaldo4.setVisible(true);
      txtSaldo.setVisible(true);
      txtSaldoDuguje.setVisible(true);
      txtSaldoPotraz.setVisible(true);
      lblUkupno3.setVisible(false);
      lblUkupno7.setVisible(true);
    }
    else {
      txtSaldo1.setVisible(false);
      txtSaldo2.setVisible(false);
      txtSaldo3.setVisible(false);
      txtSaldo4.setVisible(false);
      txtSaldo.setVisible(true);
      txtSaldoDuguje.setVisible(true);
      txtSaldoPotraz.setVisible(true);
      
      lblUkupno3.setVisible(true);
      lblUkupno7.setVisible(false);
    }
    panelS.repaint();
    
    // Requests column sums by name: the six split columns for the reports that select them, and
    // DUGUJE and POTRAZ otherwise. The values are read back below by the same names.
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone( pom_kartica, !aName.equalsIgnoreCase("Bruto bilans sa poc.st") && !aName.contains("Bruto bilans komitent sa poc.st") && !aName.contains("Bruto bilans sa poc.st(sint)") ? new String[] {"DUGUJE","POTRAZ"} : new String[] {"DUGUJE_PS","POTRAZ_PS","DUGUJE_BEZ_PS","POTRAZ_BEZ_PS","DUGUJE_SA_PS","POTRAZ_SA_PS"}  );
    
    if ( !aName.equalsIgnoreCase("Bruto bilans sa poc.st") &&  !aName.contains("Bruto bilans komitent sa poc.st") && !aName.contains("Bruto bilans sa poc.st(sint)") ) {
        
        txtSaldoDuguje.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim() );
        txtSaldoPotraz.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim() );
        // Saldo is the debit total minus the credit total, rounded to 2 decimals, e.g. 1250.40 -
        // 900.15 = 350.25.
        txtSaldo.setText( NumberUtil.formatNumber( NumberUtil.round((saldaKolona.get("DUGUJE")-saldaKolona.get("POTRAZ")),2) ).trim() );
    }
    else{
        txtSaldo1.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_PS"),2)).trim() );
        txtSaldo2.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_PS"),2)).trim() );
        txtSaldo3.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_BEZ_PS"),2)).trim() );
        txtSaldo4.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_BEZ_PS"),2)).trim() );
        txtSaldoDuguje.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS"),2)).trim() );
        txtSaldoPotraz.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_SA_PS"),2)).trim() );
        // Here saldo uses the combined _SA_PS totals.
        txtSaldo.setText( NumberUtil.formatNumber( NumberUtil.round((saldaKolona.get("DUGUJE_SA_PS")-saldaKolona.get("POTRAZ_SA_PS")),2) ).trim() );
    }

    // Hands the chosen report path, the result cursor and paramsMap to report preparation before
    // the superclass completes the print action.
    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    
    super.printPressed(aControl, aName, aReport);
  }

  /**
   * Column setup for the analytic card and the trade book. It is skipped when the result has no
   * columns, but the superclass configureTable still runs.
   */
  @Override
  protected void configureTable(){

    // podesi širinu kolona
    if ( pom_kartica.getColumnCount() != 0 ) {

      tblSpisak.setModel(pom_kartica);
      // Row height scales with Procedure.fh.
      tblSpisak.setRowHeight((int)(25*Procedure.fh));
    
      // REDBROJ exists only in the trade-book result, and KUM_DUG and KUM_POT only in the analytic
      // card, so each is sized only for its own report.
      if ( report.equalsIgnoreCase("finansije/HermesAnalitikaPoKomtTrgKnjiga") )
        SwingUtil.setColumn(tblSpisak, "REDBROJ", 30, 50, 70);
      SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
      SwingUtil.setColumn(tblSpisak, "NALOG", 30, 45, 60);
      SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 50);
      SwingUtil.setColumn(tblSpisak, "VK", 20, 30, 40);
      SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 90);
      SwingUtil.setColumn(tblSpisak, "KOMT", 30, 50, 70);
      SwingUtil.setColumn(tblSpisak, "OPIS", 150, 200, 220);
      SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
      SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
      if ( !report.equalsIgnoreCase("finansije/HermesAnalitikaPoKomtTrgKnjiga") ) {
        SwingUtil.setColumn(tblSpisak, "KUM_DUG", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "KUM_POT", 80, 100, 120);
      }
      SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
      // NAZIV_KONTA and the currency columns get zero widths while remaining in the model for the
      // printed report.
      SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0,0,0);
      if ( report.contains("Devize") ) {
          SwingUtil.setColumn(tblSpisak, "VAL", 0,0,0);
          SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0,0,0);
          SwingUtil.setColumn(tblSpisak, "POTRAZV", 0,0,0);
      }
    }
    
    super.configureTable();
  }
  
  /**
   * Column setup for grouped trial-balance results. It ends by calling the superclass
   * configureTable directly, not this class's override.
   */
  protected void configureTableBilans() {

    // podesi širinu kolona
    if ( pom_kartica.getColumnCount() != 0 ) {
    tblSpisak.setModel(pom_kartica);
    tblSpisak.setRowHeight((int)(25*Procedure.fh));
    
    SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
    SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 100, 420, 600);
    SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_SINT", 0,0,0);
    SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_ANAL", 0,0,0);
    // DUGUJE and POTRAZ are sized only for these report paths.
    if ( report.equalsIgnoreCase("finansije/brutobilans") || report.equalsIgnoreCase("finansije/brutobilans1") || report.equalsIgnoreCase("finansije/brutobilansSint") || report.contains("Devize") ) {
        SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 110, 110);
        SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 110, 110);
    }
    SwingUtil.setColumn(tblSpisak, "SALDO", 80, 110, 110);
    // The split reports narrow NAZIV_KONTA to make room for six sum columns. The partner variant
    // gives it zero width and shows partner code and name instead.
    if ( report.equalsIgnoreCase("finansije/bilanssaps") || report.equalsIgnoreCase("finansije/bilanssaps_Novi") ) {
      SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 50, 100, 160);
      SwingUtil.setColumn(tblSpisak, "DUGUJE_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "DUGUJE_SA_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "POTRAZ_SA_PS", 80, 100, 100);
    }
    if ( report.equalsIgnoreCase("finansije/bilanssaps_komt") ) {
      SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOMI", 20, 60, 80);
      SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 50, 100, 160);
      SwingUtil.setColumn(tblSpisak, "DUGUJE_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "DUGUJE_SA_PS", 80, 100, 100);
      SwingUtil.setColumn(tblSpisak, "POTRAZ_SA_PS", 80, 100, 100);
    }
    if ( report.contains("Devize") ) {
        SwingUtil.setColumn(tblSpisak, "VAL", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "POTRAZV", 0,0,0);
    }
  }

    super.configureTable();
  }
  
  /**
   * Checks the form in screen order and stops at the field being left. aControl is the component
   * that triggered the check, and each 'aControl == field' return ends validation there, so
   * leaving a field only checks the fields above it; any other control runs every check. Returns
   * false after showing a message and focusing the offending field.
   */
  public boolean unosIspravanDo(Component aControl) {
    // Leaving the first account field checks nothing and does not refresh the fields.
    if ( aControl == txtKontood )
      return true;
    
    saEkrana();
    
    // konto do: period se postavlja na godinu preduzeca
    if ( aControl == txtKontodo ) {
      // Leaving the upper account field resets the period to the whole company year, 01.01 to
      // 31.12 of Procedure.godina_preduzeca, overwriting any dates typed before.
      txtDatumod.setText("01.01."+Procedure.godina_preduzeca);
      txtDatumdo.setText("31.12."+Procedure.godina_preduzeca);
      
      return true;
    }
    
    // konto od
    boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
    // With the option tested just above on and ovlascenje equal to 3, both account bounds must be
    // present and start with 201; a null bound also fails.
    if ( opcKrusik && (kontood == null || !kontood.startsWith("201")) && (Procedure.ovlascenje == 3) ) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
      SwingUtil.setFocusTo(txtKontood, true);
      return false;
    }
    // konto do
    if ( opcKrusik && (kontodo == null || !kontodo.startsWith("201")) && (Procedure.ovlascenje == 3) ) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
      SwingUtil.setFocusTo(txtKontodo, true);
      return false;
    }
    
    if ( aControl == txtMjestoTroska )
      return true;
    
    // A non-empty code with an empty caption means the NazivPoKljucuListener lookup found no cost
    // centre.
    if ( mjestoTroska.length() != 0 && txtMjestoTroskaNatpis.getText().length() == 0 ) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.mjesto(false)+" troška pod tom šifrom.");
      SwingUtil.setFocusTo(txtMjestoTroska, true);
      return false;
    }
    
    if ( aControl == txtSifram )
      return true;
    
    // datum od
    if ( aControl == txtDatumod )
      return true;
    
    // Both dates are required from this point; strToDate gave null for blank or unreadable text.
    if ( datumod == null ) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
      SwingUtil.setFocusTo(txtDatumod, true);
      return false;
    }
    
    // datum do
    if ( aControl == txtDatumdo )
      return true;
    
    if ( datumdo == null ) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
      SwingUtil.setFocusTo(txtDatumdo, true);
      return false;
    }

    // Equal dates pass; only a start date after the end date is rejected.
    if( datumod.after(datumdo) ){
      SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
      SwingUtil.setFocusTo(txtDatumdo, true);
      return false;
    }
    
    return true;
  }

}
