/*
 * Swing report form that filters rows of the nal table by partner, org unit, work unit, vehicle,
 * account, date range and amount, shows them in a grid and passes them to a report. initComponents
 * builds the inputs and the layout methods place them. unosIspravanDo reads the screen through
 * saEkrana, checks the fields in screen order and resolves org and work-unit codes to IDs. When it
 * is called for txtIznosOd, it also runs saldo(), which lists due, not-yet-due and balance sums
 * per partner. printPressed builds a parameterised SQL query, loads it into the shared cursor
 * pom_kartica, writes the three sum fields and hands everything to PripremiReport. saEkrana must
 * run before any query is built, because the queries use the codes, dates and SQL fragments it
 * stores in fields.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds the typed filter values, the database IDs resolved from them and the SQL fragments built
 * from the radio buttons. The printPressed and saldo queries read all of these from fields rather
 * than from the screen, so the fields must be current first.
 */
public class IzvAnalitickaPoOrgRjVozila extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field has a read-only partner field that NazivPoKljucuListener fills with the
	 * looked-up name. unosIspravanDo treats an empty name field beside a non-zero code as an
	 * invalid code.
	 */
	private JTextField txtSifrak,txtSifrakNatpis,txtKonto,txtKontoNatpis;
  private JTextField txtDatumOd,txtDatumDo,txtIznosOd,txtIznosDo,txtKupac,txtKupacNatpis,txtOrg,txtOrgNatpis,txtRj,txtRjNatpis;
  /**
   * Read-only red totals under the grid. After a report they show the DUGUJE sum, the POTRAZ sum
   * and their difference. After saldo() they show the DOSPJELO, NEDOSPJELO and SALDO sums.
   */
  private JTextField txtSaldo,txtSaldoDuguje,txtSaldoPotraz;
  private JRadioButton radioDatumDok,radioDatumNalog,radioNazivKomt,radioSifraKomt,radioSaM1,radioBezM1,radioSviM1,radioSaUg,radioBezUg,radioSviUg,radioKnjizeno, radioNeknjizeno,radioSve,radioSaM2,radioBezM2,radioSviM2,radioSaMo,radioBezMo,radioSviMo;
  private JRadioButton radioKM,radioEUR;
  private JTextField txtVozila, txtVozilaNatpis;
  /**
   * sifrak, org, rj and vozila hold the typed codes, with 0 when a field is empty or not numeric.
   * komtid, kontid, orgid and rjid hold the matching row IDs, where 0 means "no filter" and drops
   * that SQL condition and its bind parameter. vozila is used directly as a filter because
   * nal.VOZILA joins on the vehicle code, not on an ID.
   */
  private int godina=0,sifrak=0,komtid=0,kontid=0,orgid=0,rjid=0,org=0,rj=0,vozila=0;
  /**
   * Null rather than empty when the account field is blank; that is how unosIspravanDo and saldo()
   * tell "no account".
   */
  private String konto="";
  private Date datumOd=null,datumDo=null;
  /**
   * Extra currency columns appended to the analytics SELECT; the value is either empty or exactly
   * ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV". configureTableAnalitika compares against that same
   * literal.
   */
  private String sqlCarinaDevize="";  
  private double iznosOd=0,iznosDo=0;
  /**
   * SQL fragments set by saEkrana. opc_datum picks the date column used in the BETWEEN filter.
   * opc_komt1 and opc_komt2 give the partner name/code order used in the totals GROUP BY.
   */
  private String opc_datum="",opc_komt1="",opc_komt2="";
  
 

  /**
   * The year is taken once, when the form is built. The empty cursor is attached to the grid so
   * that configureTable and onItemSelect have a model before any query runs.
   */
  public IzvAnalitickaPoOrgRjVozila(Application aApp)
  {
    super(aApp);
    setTitle("Analitika po Organizacionim,radnim jedinicama i vozilima");
    godina=Procedure.godina_preduzeca;
    pom_kartica=new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    pack();

  }

  /**
   * Creates the inputs and radio buttons. It wires each code field to a name lookup and to a
   * browse key listener that opens a picker for the matching register.
   */
  protected void initComponents()
  {
    txtSifrak=SwingUtil.createSelectAllTextField(65,true,SwingConstants.RIGHT);
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak.setDocument(new NumberDocument(11));
    // The name field is wider when Procedure.fw is 1 or more.
    txtSifrakNatpis=SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 180:220);
    // The NazivPoKljucuListener arguments are the table, then the key column, then the name column
    // that fills the name field; the account lookup instead uses KONT with KONTO and NAZ.
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
    txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
    //ORG
    txtOrg=SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
    txtOrg.setDocument(new NumberDocument(6));
    txtOrg.addFocusListener(new ProveraUnosaListener(this));
    txtOrgNatpis=SwingUtil.createReadOnlyTextField(233);
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg,application));
    //RJ
    txtRj=SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
    txtRj.setDocument(new NumberDocument(3));
    txtRj.addFocusListener(new ProveraUnosaListener(this));
    txtRjNatpis=SwingUtil.createReadOnlyTextField(233);
    txtRj.addFocusListener(new NazivPoKljucuListener(txtRj,txtRjNatpis,"RJ","SIFRA","NAZIV"));
    // Work units use the browseRJBez picker; the other code fields use the picker named after
    // their own register.
    txtRj.addKeyListener(KeyListeners.browseRJBez(txtRj,application));
    //vozila
    txtVozila=SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
    txtVozila.setDocument(new NumberDocument(6));
    txtVozila.addFocusListener(new ProveraUnosaListener(this));
    txtVozilaNatpis=SwingUtil.createReadOnlyTextField(233);
    txtVozila.addFocusListener(new NazivPoKljucuListener(txtVozila,txtVozilaNatpis,"VOZILA","SIFRA","NAZIV"));
    txtVozila.addKeyListener(KeyListeners.browseVozila(txtVozila,application));
    //kupac
    txtKupac=SwingUtil.createSelectAllTextField(65,true,SwingConstants.RIGHT);
    txtKupac.addFocusListener(new ProveraUnosaListener(this));
    txtKupac.setDocument(new NumberDocument(6));
    txtKupacNatpis=SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 180:220);
    txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac,txtKupacNatpis,"kupac","SIFRA","NAZIV"));
    txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac,application));
    //konto
    txtKonto=SwingUtil.createSelectAllTextField(65,true);
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    // StringDocument rather than NumberDocument, because accounts are compared as text. saldo()
    // looks at the first character and the KRUSIK_KASA check looks at a "201" prefix.
    txtKonto.setDocument(new StringDocument(8));
    txtKontoNatpis=SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 180:220);
    txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,txtKontoNatpis,"KONT","KONTO","NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));
    
    // DateDocument controls what can be typed. saEkrana parses the text with Util.strToDate, and
    // unosIspravanDo rejects a null result.
    txtDatumOd=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());
    
    txtDatumDo=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());
    
    txtIznosOd=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
    // Amount bounds. The amount bounds filter only the totals reports (through HAVING). A value of
    // 0 means no bound.
    txtIznosOd.setDocument(new NumberDocument(6,2));
    
    txtIznosDo=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
    txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
    txtIznosDo.setDocument(new NumberDocument(6,2));
    
    // Created read-only with red text; printPressed and saldo() write formatted numbers into these
    // three fields.
    txtSaldoDuguje=SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red,Color.white);
    txtSaldoPotraz=SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red,Color.white);
    txtSaldo=SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red,Color.white);
    
    // The radio pairs and triples set defaults here. The grouping into exclusive sets happens
    // later, in createRadioGroupPane during layout.
    radioDatumDok=SwingUtil.createJRadioButton("Dat. dok.",true);
    radioDatumNalog=SwingUtil.createJRadioButton("Dat. nal.",false);
    radioNazivKomt=SwingUtil.createJRadioButton("Naziv",false);
    radioSifraKomt=SwingUtil.createJRadioButton("Šifra",true);
    // Each Sa/Bez/Svi triple maps to a partner flag column (M1, UG, M2, MO): Sa adds "<> 0", Bez
    // adds "= 0", and Svi adds nothing to the WHERE clause.
    radioSaM1=SwingUtil.createJRadioButton("M1",false);
    radioBezM1=SwingUtil.createJRadioButton("Bez",false);
    radioSviM1=SwingUtil.createJRadioButton("Svi",true);
    radioSaUg=SwingUtil.createJRadioButton("Ug",false);
    radioBezUg=SwingUtil.createJRadioButton("Bez",false);
    radioSviUg=SwingUtil.createJRadioButton("Svi",true);
    radioSaM2=SwingUtil.createJRadioButton("M2",false);
    radioBezM2=SwingUtil.createJRadioButton("Bez",false);
    radioSviM2=SwingUtil.createJRadioButton("Svi",true);
    radioSaMo=SwingUtil.createJRadioButton("Mo",false);
    radioBezMo=SwingUtil.createJRadioButton("Bez",false);
    radioSviMo=SwingUtil.createJRadioButton("Svi",true);
    
    // The numeric value of ZABRANJENO_BRISANJE chooses the default posting filter: "Sve" when it
    // equals 3, otherwise "Knjiženo".
    double opcijaBezBrisanjaIznos=Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
    radioKnjizeno=SwingUtil.createJRadioButton("Knjiženo",(opcijaBezBrisanjaIznos!=3));
    radioNeknjizeno=SwingUtil.createJRadioButton("Neknjiženo",false);
    radioSve=SwingUtil.createJRadioButton("Sve",(opcijaBezBrisanjaIznos==3));
    
    radioKM=SwingUtil.createJRadioButton("KM",true);
    radioEUR=SwingUtil.createJRadioButton("EUR",false);

  }

  /**
   * Places the option rows at the top and the filter rows below, one per grid row, in the same
   * order that unosIspravanDo checks them.
   */
  protected void layoutComponentsCenter(Container aContainer)
  {
    JPanel panelGlavni=createBorderPane();
    JPanel panelPolja=createGridPane(0,1);

    // When ZABRANJENO_BRISANJE is off, the posting radios are not shown at all. "Sve" is forced on
    // so that no KNJIZENO condition reaches any query.
    boolean opcijaBezBrisanja=Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
    JPanel panelOpcije=createFlowPane();
    ArrayList<JRadioButton> rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioKnjizeno);
    rBtns.add(radioNeknjizeno);
    rBtns.add(radioSve);
    if (opcijaBezBrisanja) {
      panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,false));
    }else{
      radioKnjizeno.setSelected(false);
      radioSve.setSelected(true);
    }
    // The KM/EUR choice appears only for version "B". In other versions radioKM keeps its default,
    // so printPressed never converts amounts.
    if(Opcije.verzija.equalsIgnoreCase("B")){
      rBtns=new ArrayList<JRadioButton>();
      rBtns.add(radioKM);
      rBtns.add(radioEUR);
      panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,false));
    }
    panelGlavni.add(panelOpcije,BorderLayout.NORTH);      
      
    JPanel row=createFlowPane();	
	row.add(SwingUtil.createJLabel("Komitent :",80));
	row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    panelPolja.add(row);
    
    
    row=createFlowPane();   
    row.add(SwingUtil.createJLabel("Org.jedinica:",80));
    row.add(txtOrg);
    row.add(txtOrgNatpis);
    panelPolja.add(row);   
          
        
    row=createFlowPane();	
    row.add(SwingUtil.createJLabel("Rad. jedinica:",80));
    row.add(txtRj);
    row.add(txtRjNatpis);
    panelPolja.add(row);
    
    
    row=createFlowPane();	
    row.add(SwingUtil.createJLabel("Vozila:",80));
    row.add(txtVozila);
    row.add(txtVozilaNatpis);
    panelPolja.add(row);
 
    
    row=createFlowPane();	
    row.add(SwingUtil.createJLabel("Konto:",80));
    row.add(txtKonto);
    row.add(txtKontoNatpis);
    panelPolja.add(row);
    
    row=createFlowPane();	
    row.add(SwingUtil.createJLabel("Datum od :",80));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Do:",15));
    row.add(txtDatumDo);
    panelPolja.add(row);
    
    row=createFlowPane();	
    row.add(SwingUtil.createJLabel("Iznos od:",80));
    row.add(txtIznosOd);
    row.add(SwingUtil.createJLabel("Do:",15));
    row.add(txtIznosDo);
    panelPolja.add(row);
    
    panelGlavni.add(panelPolja,BorderLayout.SOUTH);
    aContainer.add(panelGlavni);
  }
  
  /**
   * Builds two button columns. Each DoActionMreza carries a label that printPressed receives as
   * aName and a report path it receives as aReport. printPressed chooses the query by the label
   * and the sort order and table layout by the path, so a renamed label or path must also change
   * there.
   */
  protected void layoutComponentsEast(Container aContainer)
  {
  	
	JPanel panelGlavni=createBorderPane();
    JPanel panelIzvjestaj=createGridPane(0,1);
    // The left column holds the per-unit analytics and totals; the right column holds the
    // account-first variants.
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po org. jedinicama","finansije/analitikapokontuiorgVozila")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po radnim jed.","finansije/analitikapokontuirjVozila")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po vozilima","finansije/analitikapokontuiVozila")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Total po org. jed.","finansije/totalpoorg")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Total po rad. jed.","finansije/totalporj")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Total po vozilima","finansije/totalpovozilima")));
    panelGlavni.add(panelIzvjestaj,BorderLayout.WEST);
    panelIzvjestaj=createGridPane(0,1);
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po kontima i org. jed.","finansije/analitikapoorgVozila")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po kontima i rad. jed.","finansije/analitikaporjVozila")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po kontima i vozilima","finansije/analitikapoVozila")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Total po org. i kontima","finansije/totalpoorgikon")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Total po rj. i kontima","finansije/totalporjikon")));
    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Total po vozilima i kontima","finansije/totalpovozilaikon")));
    panelGlavni.add(panelIzvjestaj,BorderLayout.EAST);
    aContainer.add(panelGlavni);
  
  }
  
  
  /**
   * Stacks the six exclusive radio groups in a 6x1 grid: the date column, the partner sort, and
   * the M1, UG, M2 and MO flag filters.
   */
  protected void layoutComponentsWest(Container aContainer)
  {
    JPanel content1=createBorderPane();
    JPanel content2=createGridPane(6,1);
    ArrayList<JRadioButton> rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioDatumDok);
    rBtns.add(radioDatumNalog);
    content2.add(SwingUtil.createRadioGroupPane(rBtns,false));
    rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioNazivKomt);
    rBtns.add(radioSifraKomt);
    content2.add(SwingUtil.createRadioGroupPane(rBtns,false));
    rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioSaM1);
    rBtns.add(radioBezM1);
    rBtns.add(radioSviM1);
    content2.add(SwingUtil.createRadioGroupPane(rBtns,false));
    rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioSaUg);
    rBtns.add(radioBezUg);
    rBtns.add(radioSviUg);
    content2.add(SwingUtil.createRadioGroupPane(rBtns,false));
    rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioSaM2);
    rBtns.add(radioBezM2);
    rBtns.add(radioSviM2);
    content2.add(SwingUtil.createRadioGroupPane(rBtns,false));
    
    rBtns=new ArrayList<JRadioButton>();
    rBtns.add(radioSaMo);
    rBtns.add(radioBezMo);
    rBtns.add(radioSviMo);
    content2.add(SwingUtil.createRadioGroupPane(rBtns,false));
    content1.add(content2,BorderLayout.SOUTH);
    aContainer.add(content1);
	 
  }


  /**
   * Adds the print button, the optional Zatvaranje button and the three total fields. The
   * "Ukupno:" label width changes with the buttons present, so the totals land in the same place
   * either way.
   */
  protected void layoutComponentsSaldo(Container aContainer)
  {
    JPanel row=createFlowPane();
    row.add(createButton(new StampacAction(this,"Štampač",txtSifrak)));
    // The Zatvaranje button is left out for kor_ovl_apl values 6 and 7; the wider label then fills
    // its space.
    if(Procedure.kor_ovl_apl!=6 && Procedure.kor_ovl_apl!=7){
        row.add(createButton(new IzvStampaPodatakaAction(this,"Zatvaranje","zatvaranje")));
        row.add((SwingUtil.createJLabel("Ukupno:",455,14,Color.red)));
	    }else{
		  row.add((SwingUtil.createJLabel("Ukupno:",550,14,Color.red)));
	    }
    row.add(txtSaldoDuguje);
    row.add(txtSaldoPotraz);
    row.add(txtSaldo);
    row.add(SwingUtil.createJLabel("",10));
    aContainer.add(row);

  }
  
  /**
   * Copies the screen into fields without validating. Blank or non-numeric codes become 0, a blank
   * account becomes null, amounts default to 0, and an unparsable date becomes null.
   * unosIspravanDo checks the null dates afterwards.
   */
  public void saEkrana()
  {
	sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
	org=NumberUtil.strToIntDef(txtOrg.getText().trim(),0);
	rj=NumberUtil.strToIntDef(txtRj.getText().trim(),0);
    vozila=NumberUtil.strToIntDef(txtVozila.getText().trim(),0);
    konto=TextUtil.nullIfEmpty(txtKonto.getText());
    datumOd=Util.strToDate(txtDatumOd.getText().trim());
    datumDo=Util.strToDate(txtDatumDo.getText().trim());
    iznosOd=NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(),0);
    iznosDo=NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(),0);
	// The radio choice becomes a column name, with spaces on both sides so it can be joined into
	// SQL directly: NAL.DATD for the document date, NAL.DATN for the order date.
	opc_datum=(radioDatumDok.isSelected() ? " NAL.DATD ":" NAL.DATN ");
	// The two fragments swap with the sort choice, so the totals GROUP BY lists the chosen partner
	// column first. Example: with "Naziv" selected, the GROUP BY gets "K.NAZIV , K.SIFRA".
	opc_komt1=(radioNazivKomt.isSelected() ? " K.NAZIV ":" K.SIFRA ");
	opc_komt2=(radioNazivKomt.isSelected() ? " K.SIFRA ":" K.NAZIV ");
  }

  /**
   * Validates the fields in screen order and stops as soon as it reaches aControl, so leaving a
   * field checks only the fields above it. With a control that matches none of these checks, every
   * check runs. It returns false after it shows a message and moves focus back to the first
   * invalid field. On the way it resolves orgid and rjid, which the queries depend on.
   */
  public boolean unosIspravanDo(Component aControl)
  {
	// The partner field is first, so leaving it validates nothing. saEkrana is skipped too, and
	// the fields keep their previous values.
	if(aControl==txtSifrak) return(true);
	// Refreshes the fields so that every check below sees the current screen.
	saEkrana();
    if (sifrak!=0 && txtSifrakNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru komitenta.");
      SwingUtil.setFocusTo(txtSifrak,true);
      return(false);
    }
    if(aControl==txtOrg) return(true);
    // A non-zero org code with an empty name field means the lookup found nothing. Otherwise the
    // code, including 0, is looked up again to get its row ID, and 0 ends up in orgid when no row
    // matches.
    if (org!=0 && txtOrgNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru organizacione.");
      SwingUtil.setFocusTo(txtOrg,true);
      return(false);
    }else{
      // Org codes are scoped to the company only when Opcije.orgpred is set.
      if (Opcije.orgpred)dodajUslov( "SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov( "SIFRA", org);
      CursorTableModel rs = readTab("org");
      orgid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;
    }
    if(aControl==txtRj) return(true);
    if(rj!=0 && txtRjNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru radne jedinice.");
      SwingUtil.setFocusTo(txtRj,true);
      return(false);
    }else{
        // Same ID resolution for the work unit, without a company condition.
        dodajUslov("SIFRA",rj);
        CursorTableModel rs = readTab("rj");
        rjid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;        
      }
    /*vozila*/
    if(aControl==txtVozila) return (true);
    // Vehicles are checked only through their name field. No ID is resolved, because the queries
    // filter on the code itself.
    if(vozila!=0 && txtVozilaNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this,"Ne postoji vozilo pod tom šifrom.");
      SwingUtil.setFocusTo(txtVozila,true);
      return(false);
    }
    
    // Leaving the account field sets the date range to the first and last day of
    // Procedure.godina_preduzeca. It returns before any later check, so a range typed earlier is
    // replaced.
    if(aControl==txtKonto){
      txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
      txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
      return(true);
    }
    if(konto!=null && txtKontoNatpis.getText().length()==0)
    {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru konta.");
      SwingUtil.setFocusTo(txtKonto,true);
      return(false);
    }
    // With KRUSIK_KASA on and Procedure.ovlascenje equal to 3, the account must start with "201".
    // An empty account is rejected as well.
    boolean opcKrusik=Opcija.ukljuceno(Opcija.KRUSIK_KASA);
    if(opcKrusik && (konto==null || !konto.startsWith("201")) && Procedure.ovlascenje==3 )
    {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru konta.");
      SwingUtil.setFocusTo(txtKonto,true);
      return(false);
    }
    if(aControl==txtDatumOd) return (true);
    // Both dates are required because every query binds them; a null here would fail later in
    // getTime().
    if(datumOd==null)
     {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum od!");
      SwingUtil.setFocusTo(txtDatumOd,true);
      return(false);
     }
    if(aControl==txtDatumDo) return (true);
    if(datumDo==null)
    {
     SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum do!");
     SwingUtil.setFocusTo(txtDatumDo,true);
     return(false);
    }
    // The range must run forwards. Equal dates pass, because only a strictly later start is
    // rejected.
    if(datumOd.after(datumDo))
    {
      SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(txtDatumOd,true);
      return(false);
     }
     // Leaving the amount-from field runs the per-partner summary with the filters validated so
     // far, and that summary replaces the grid contents.
     if (aControl==txtIznosOd){
        saldo();
        return(true);
    }
     if(aControl==txtIznosDo) return(true);
 
  return(true);
  }  
  
  /**
   * Runs when a report button, the print button or the Zatvaranje button fires. It validates,
   * resolves the partner and account IDs, then builds either the line-level analytics query or a
   * grouped totals query, chosen by the aName label. Both fill pom_kartica, the grid, paramsMap
   * and the sum fields before the base class is called. Labels that match neither group only build
   * paramsMap.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
	    saEkrana();
	    if (!unosIspravanDo(aControl)) return;
	    // Amount expressions spliced into the SQL. T.* is used by the outer analytics SELECT and
	    // NAL.* by the totals query; both default to the raw columns.
	    String duguje="T.DUGUJE",potraz="T.POTRAZ",iznos="T.IZNOS", saldo="T.DUGUJE-T.POTRAZ";
	    String nalduguje="NAL.DUGUJE",nalpotraz="NAL.POTRAZ",nalsaldo="NAL.DUGUJE-NAL.POTRAZ";
	    // With EUR selected, each amount is divided by 1.95583 inside SQL and rounded to 2
	    // decimals. Example: DUGUJE 195.58 gives round(195.58/1.95583,2) = 100.00. The running
	    // balance divides the difference, not each side separately.
	    if (radioEUR.isSelected()) {
	        duguje="round(T.DUGUJE/1.95583,2)";
	        potraz="round(T.POTRAZ/1.95583,2)";
	        iznos="round(T.IZNOS/1.95583,2)";
	        saldo="round((T.DUGUJE-T.POTRAZ)/1.95583,2)";
	        nalduguje="round(NAL.DUGUJE/1.95583,2)";
	        nalpotraz="round(NAL.POTRAZ/1.95583,2)";
	        nalsaldo="round((NAL.DUGUJE-NAL.POTRAZ)/1.95583,2)";
	    }
	    // Resolves the partner code to its row ID, scoped to the company when Opcije.komtpred is
	    // set. An empty result gives komtid 0, and the partner filter is then dropped.
	    if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA",sifrak);
	    CursorTableModel rs=findCol("komt","ID");
	    komtid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;
	    // Same resolution for the account code, scoped by Opcije.kontpred, into kontid.
	    if(Opcije.kontpred)dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	    dodajUslov("KONTO",konto);
	    rs=findCol("kont","ID");
	    kontid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;
	    
	    // Zatvaranje opens a closing browser for the current partner and account instead of a
	    // report. The fin_vk variant returns at once. The other variant carries on after showing
	    // its frame, so the map below is still built and the base printPressed still runs.
	    if(aReport.equalsIgnoreCase("zatvaranje"))
	      {
	        if(Opcije.fin_vk){
	          BrowseIos2 form=new BrowseIos2(application,godina,sifrak,konto,0,0,0," ",0, txtSifrakNatpis.getText(), komtid, kontid, txtSifrak);
	          application.showFrame(form);
	          return;
	        }else{
	          BrowseIos1 form=new BrowseIos1(application,godina,sifrak,konto,0,0," ",0, txtSifrakNatpis.getText(), komtid, kontid, txtSifrak);
	          application.showFrame(form);
	        }
	      }
	   // Joins nal to nal_ios twice: D matches on the debit-side keys (NALOGD, REDD) and P on the
	   // credit-side keys (NALOGP, REDP). With fin_vk, the match also requires the posting type
	   // (VRSTAD or VRSTAP). With viseGodina, it also requires the year.
	   String leftNal_ios=Opcije.fin_vk ? " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD "+(Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA ":"")+" AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
		                                    +" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP "+(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA ":"")+ "  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP"
		                                    : " LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA "+(Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA ":"")+"  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"
		                                    +" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA "+(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA ":"")+"  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";
	   //for reports
	   paramsMap = new HashMap();
	   // Report parameters. The dates go in both as formatted text and, for DATUMDO1, as the Date
	   // object itself.
	   paramsMap.put("DATUMOD",Util.formatDate(datumOd));
	   paramsMap.put("DATUMDO",Util.formatDate(datumDo));
	   paramsMap.put("DATUMDO1",datumDo);
	   paramsMap.put("PO_DATUMU",(radioDatumDok.isSelected() ?  " PO DATUMU DOKUMENTA " :  " PO DATUMU NALOGA " ) );
	   
	   paramsMap.put("opc_datum",opc_datum);
	   
	   paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
	   paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
	   paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
	   paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
	   paramsMap.put("godina_preduzeca",Procedure.godina_preduzeca);
	   
	   paramsMap.put("KONTO",konto);
	   paramsMap.put("NAZ", TextUtil.nullIfEmpty(txtKontoNatpis.getText()));
	   paramsMap.put("NULL_DATUM",Util.strToDate("01.01."+"0001")); 

	   // Letter and column wording depends on Opcije.verzija. "S" selects ekavian forms and Din.
	   // Otherwise "H" selects HRK, "C" selects EUR, and any other value selects KM.
	   paramsMap.put("MOLBA",(Opcije.verzija.equalsIgnoreCase("S") ? "Molimo da vas da nam vratite jedan overen primerak." : "Molimo da vas da nam vratite jedan ovjeren primjerak."));
	   paramsMap.put("UPIT",(Opcije.verzija.equalsIgnoreCase("S") ? "Napomena : Osporavamo iskazano stanje u celini" : "Napomena : Osporavamo iskazano stanje u cjelini"));
	   paramsMap.put("VALUTA",(Opcije.verzija.equalsIgnoreCase("S") ? " Din iz sledećih razloga:" : (Opcije.verzija.equalsIgnoreCase("H") ? " HRK iz sljedećih razloga:" : (Opcije.verzija.equalsIgnoreCase("C") ? " EUR iz sljedećih razloga:" : " KM iz sledećih razloga:") ))); 
	   paramsMap.put("DJELIMICNO",(Opcije.verzija.equalsIgnoreCase("S") ? "  delimično za iznos od" : "  djelimično za iznos od"));
	   paramsMap.put("POVERILAC",(Opcije.verzija.equalsIgnoreCase("S") ? "Poverilac :" : "Povjerilac :"));
	   paramsMap.put("ZRACUN",(Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:" : "Žiro račun:"));
	   // Builds a caption that lists the active filters. Example: "Sa" on M1, "Bez" on UG and
	   // "Knjiženo" give " (SA M) (BEZ UG) (KNJIŽENO)". The Svi and Sve choices add nothing.
	   String chek=(radioSaM1.isSelected()? (" (SA M)"):(radioBezM1.isSelected()? (" (BEZ M)"):""));
	   chek+=(radioSaUg.isSelected()? (" (SA UG)"):(radioBezUg.isSelected()? (" (BEZ UG)"):""));
	   chek+=(radioSaM2.isSelected()? (" (SA M1)"):(radioBezM2.isSelected()? (" (BEZ M1)"):""));
	   chek+=(radioSaMo.isSelected()? (" (SA Mo)"):(radioBezMo.isSelected()? (" (BEZ Mo)"):""));
	   chek+=(radioKnjizeno.isSelected()? (" (KNJIŽENO)"):(radioNeknjizeno.isSelected()? (" (NEKNJIŽENO)"):""));
	   paramsMap.put("chek",chek);
	   // The SEP option changes only the currency column caption that the report receives.
	   boolean opcija_sep=Opcija.ukljuceno(Opcija.SEP);
	   paramsMap.put("valuta",(opcija_sep) ? "EURO" : "VALUTA");
	   komtZaStampu=sifrak;
	   boolean opcija_carina_devize=Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
	   // The extra currency columns are added only when CARINA_DEVIZE is on and the report path
	   // contains "Devize".
	   sqlCarinaDevize=(opcija_carina_devize  && aReport.contains("Devize") ? ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV":"");
	   //-----------------------------------------------------------------------------------------------------------------------------------------
	   //-----------------------------------------------------------------ANALITIKE-------------------------------------------------------------
	   //-----------------------------------------------------------------------------------------------------------------------------------------
	   String sql="";
	   // Line-level analytics. The inner query lists matching nal rows together with their closing
	   // links. The outer query adds a running balance over the inner query's sort order.
	   if(aName.equalsIgnoreCase("Analitika po org. jedinicama") || aName.equalsIgnoreCase("Analitika po radnim jed.") ||  aName.equalsIgnoreCase("Analitika po vozilima") ||
	      aName.equalsIgnoreCase("Analitika po kontima i rad. jed.")   || aName.equalsIgnoreCase("Analitika po kontima i vozilima")   ||  
	      aName.equalsIgnoreCase("Analitika po kontima i org. jed.")  ){

		 String grupingUslov = "";
		 String dodatniUslovi="";
		 String whereZaIzv="";
		 // Bind values must follow the placeholder order in the SQL: company, then partner, org,
		 // work unit, vehicle and account (each only when non-zero), then the two dates.
		 ArrayList<Object> params=new ArrayList<Object>();
		 params.add(new Integer(Procedure.sifra_preduzeca));
		 if(komtid!=0) params.add(new Integer(komtid));
		 if(orgid!=0) params.add(new Integer(orgid));
		 if(rjid!=0) params.add(new Integer(rjid));
		 if(vozila!=0) params.add(new Integer(vozila));
		 if(kontid!=0) params.add(new Integer(kontid));
		 // getTime() requires non-null dates; unosIspravanDo has already rejected null dates
		 // before this point.
		 params.add(new java.sql.Date(datumOd.getTime()));
		 params.add(new java.sql.Date(datumDo.getTime()));
		 
		 // The nal_ios joins can return several rows for one posting line. Grouping by type, order
		 // and line collapses them to one row, so the SUM of closing amounts is per line.
		 String groupBy=" group by NAL.VRSTA,NAL.NALOG,NAL.RED";
		 //sql order by
		 String orderBy=" ORDER BY KONT.KONTO,NAL.DATD ,NAL.NALOG,NAL.RED";
	     // The report path decides the sort: account first, then org code, work-unit code or
	     // vehicle code, then type, order and line. Any other path keeps the account, document
	     // date, order and line sort.
	     if(aReport.equalsIgnoreCase("finansije/analitikapokontuiorgVozila") || aReport.equalsIgnoreCase("finansije/analitikapoorgVozila"))
	       orderBy=" ORDER BY KONT.KONTO, ORG.SIFRA,NAL.VRSTA,NAL.NALOG,NAL.RED ";
	     if( aReport.equalsIgnoreCase("finansije/analitikapokontuirjVozila") ||  aReport.equalsIgnoreCase("finansije/analitikaporjVozila") )
	       orderBy=" ORDER BY KONT.KONTO,RJ.SIFRA,NAL.VRSTA,NAL.NALOG,NAL.RED ";
	     if( aReport.equalsIgnoreCase("finansije/analitikapokontuiVozila") ||  aReport.equalsIgnoreCase("finansije/analitikapoVozila") )
	       orderBy=" ORDER BY KONT.KONTO,V.SIFRA,NAL.VRSTA,NAL.NALOG,NAL.RED ";
	     // Each per-unit analytics report drops rows that have no such unit (ORGID, RJID or VOZILA
	     // equal to 0). The three label sets do not overlap, so at most one condition applies.
	     if(aName.equalsIgnoreCase("Analitika po org. jedinicama") || aName.equalsIgnoreCase("Analitika po kontima i org. jed.")){
		   whereZaIzv =" AND NAL.ORGID<>0"; 
		 }
	     if(aName.equalsIgnoreCase("Analitika po radnim jed.")  || aName.equalsIgnoreCase("Analitika po kontima i rad. jed.")  ){
		   whereZaIzv =" AND NAL.RJID<>0"; 
		 }
	     
	     if(aName.equalsIgnoreCase("Analitika po vozilima") || aName.equalsIgnoreCase("Analitika po kontima i vozilima")){
	       whereZaIzv =" AND NAL.VOZILA<>0"; 
		 }
	     // Partner flag filters. They refer to K, which is left-joined, so rows with no partner
	     // fail any "K.x = 0" or "K.x <> 0" test.
	     if(radioSaM1.isSelected()){
	    	dodatniUslovi+=" and K.M1 <> 0";
	     }
		 if(radioBezM1.isSelected()){
		    dodatniUslovi+=" and K.M1 = 0";
		 }
		 if(radioSaUg.isSelected()){
		    dodatniUslovi+=" and K.UG <> 0";
		 }
		 if(radioBezUg.isSelected()){
			dodatniUslovi+=" and K.UG = 0";
		 }
		 if(radioSaM2.isSelected()){
		    dodatniUslovi+=" and K.M2 <> 0";
		 }
		 if(radioBezM2.isSelected()){
			dodatniUslovi+=" and K.M2 = 0";
		 }
		 if(radioSaMo.isSelected()){
		    dodatniUslovi+=" and K.MO <> 0";
		 }
		 if(radioBezMo.isSelected()){
		   dodatniUslovi+=" and K.MO = 0";
		 }
		 // The posting filter compares KNJIZENO with 'D' or 'N'; "Sve" adds nothing.
		 if(radioKnjizeno.isSelected()){
		     dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
		 }
		 if(radioNeknjizeno.isSelected()){
			 dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
		 }
		 // The outer SELECT repeats the currency columns through the T alias only when the inner
		 // SELECT carries them.
		 String sqlCarinaDevizeT="";
	     if(sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")) sqlCarinaDevizeT= ",T.VAL,T.DUGUJEV,T.POTRAZV";
		 // The derived table b sets the session variable @b to 0, and @b then adds each row's
		 // balance in output order. Example: rows with DUGUJE 100 / POTRAZ 0 and DUGUJE 0 / POTRAZ
		 // 30 give SALDO 100, then 70. OZNAKA is 'O' when the row's closing amount (D when the
		 // line balance is positive, P otherwise) is empty or zero. Otherwise it is 'D' if the
		 // remainder is positive and 'Z' if not. Example: balance 100 with 40 closed gives 'D';
		 // with 100 closed it gives 'Z'.
		 sql="SELECT T.KONTO,T.KOMI,T.NALOG,T.DATN,T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,"+duguje+" DUGUJE,"+potraz+" POTRAZ,"
		     +"(@b:=@b+("+saldo+"))SALDO,T.NAZIV,T.ZIRORAC,"
		     +"T.NAZ,T.MJESTO,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,"+iznos+" IZNOS,T.KOMTID,T.ORG,T.ORG_NAZIV,T.RJ_NAZIV,T.RJ,T.VOZILA,T.VOZILA_NAZ,T.KONTID "+sqlCarinaDevizeT
		     +" FROM (SELECT @b:=0)b, "
		     +"(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN,"
		     +"  CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,"
		     +"  NAL.DUGUJE, NAL.POTRAZ, NAL.DUGUJE-NAL.POTRAZ as SALDO, K.NAZIV,K.ZIRORAC,KONT.NAZ,(M.NAZIV) MJESTO, "
		     +"(IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA, K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID,ORG.SIFRA AS ORG,ORG.NAZIV AS ORG_NAZIV,RJ.NAZIV AS RJ_NAZIV,RJ.SIFRA AS RJ,V.SIFRA AS VOZILA, V.NAZIV AS VOZILA_NAZ,NAL.KONTID  "+sqlCarinaDevize+ 
		     " FROM nal AS NAL "+
		     " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+	  
		     " LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "+
		     " LEFT OUTER JOIN vozila AS V ON NAL.VOZILA = V.SIFRA "+
		     " LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "+
		     " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
		     " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
		     " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
		     leftNal_ios+
		     " WHERE NAL.SIFRA=? "+dodatniUslovi+""+whereZaIzv+(komtid!=0 ? " AND NAL.KOMTID = ?":"")+
		     ( orgid!=0 ? " AND NAL.ORGID = ?" : "") + (rjid!=0 ? " AND NAL.RJID = ?" : "") + (vozila!=0 ? " AND NAL.VOZILA = ?" : "") +
		     (kontid!=0 ? " AND NAL.KONTID = ?" : "")+" AND( "+opc_datum+" between ? and ? )"
		     +groupBy+grupingUslov+orderBy+")T";
		 // Replaces the shared cursor. The grid, the sums and the report below all read this new
		 // result.
		 pom_kartica=DataCollector.vratiKursorZa(sql,params);
		 report=aReport;
		 // The title comes from both the report path and the button label, and reaches the report
		 // as izv_naslov.
		 naslov=Procedure.vratiNaslovReporta(report,aName);
	     paramsMap.put("izv_naslov",naslov);
	     configureTableAnalitika();
	    
	   //iscrtavamo saldo dole iznad potvrdi nalog
	   Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica,new String[] {"DUGUJE","POTRAZ"});
	   txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
	   txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
	   txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"),2)).trim());
	   PripremiReport.Pripremi(report,pom_kartica,paramsMap,application); 
       
	  }
	  
	      //-----------------------------------------------------------------------------------------------------------------------------------------
	      //---------------------------------------------------------Ostali Izvjestaji---------------------------------------------------------------
	      //-----------------------------------------------------------------------------------------------------------------------------------------	   
	  
	      if(aName.equalsIgnoreCase("Total po org. jed.") || aName.equalsIgnoreCase("Total po rad. jed.") ||  aName.equalsIgnoreCase("Total po vozilima")
	    	 || aName.equalsIgnoreCase("Total po org. i kontima") ||	aName.equalsIgnoreCase("Total po rj. i kontima")
	         || aName.equalsIgnoreCase("Total po vozilima i kontima") )
	      {
	      // Totals. The bind order is company, then partner, account, org, work unit and vehicle
	      // (each when non-zero), then the dates, then the amount bounds, matching the WHERE and
	      // HAVING placeholders below.
	      ArrayList<Object> params=new ArrayList<Object>();
    	  params.add(new Integer(Procedure.sifra_preduzeca));
          
          if(komtid!=0)params.add(new Integer(komtid));
    	  if(kontid!=0)params.add(new Integer(kontid));
    	  if(orgid!=0)params.add(new Integer(orgid));
    	  if(rjid!=0) params.add(new Integer(rjid));
    	  if(vozila!=0) params.add(new Integer(vozila));  

    	  params.add(new java.sql.Date(datumOd.getTime()));
    	  params.add(new java.sql.Date(datumDo.getTime()));
    	  
    	  // A 0 bound adds neither a parameter nor a HAVING condition, so a bound of exactly 0
    	  // cannot be requested.
    	  if(iznosOd!=0) params.add(new Double(iznosOd));
    	  if(iznosDo!=0) params.add(new Double(iznosDo));
    	 
    	  String dodatniUslovi="";
    	  String grupingUslov = "";
    	  
    	  // By default the totals are grouped by account and partner. Each unit-based label below
    	  // replaces this and adds that unit's non-zero condition. The "... i kontima" labels put
    	  // the unit before the account; the others put it after.
    	  String groupBy = " group BY KONT.KONTO, "+opc_komt1+","+opc_komt2+"";
    	  

    	  
    	  if(aName.equalsIgnoreCase("Total po org. i kontima")){ groupBy=" group BY ORG.SIFRA,KONT.KONTO,"+opc_komt1+","+opc_komt2+" ";
                                                              dodatniUslovi+=" and NAL.ORGID <> 0 ";
    	                                                     }
    	  if(aName.equalsIgnoreCase("Total po org. jed.")){ groupBy=" group BY KONT.KONTO,ORG.SIFRA,"+opc_komt1+","+opc_komt2+" ";
                                                              dodatniUslovi+=" and NAL.ORGID <> 0 ";
                                                          }
    	  if(aName.equalsIgnoreCase("Total po rj. i kontima")){ groupBy=" group BY RJ.SIFRA,KONT.KONTO,"+opc_komt1+","+opc_komt2+" ";
                                                              dodatniUslovi+=" and NAL.RJID <> 0 ";
    	                                                     }
    	  if(aName.equalsIgnoreCase("Total po rad. jed.")){ groupBy=" group BY KONT.KONTO,RJ.SIFRA,"+opc_komt1+","+opc_komt2+" ";
                                                              dodatniUslovi+=" and NAL.RJID <> 0 ";
    	                                                    }
    	  if(aName.equalsIgnoreCase("Total po vozilima i kontima")){ groupBy=" group BY V.SIFRA,KONT.KONTO,"+opc_komt1+","+opc_komt2+" ";
                                                                   dodatniUslovi+=" and NAL.VOZILA <> 0 ";
      	                                                         }
    	  if(aName.equalsIgnoreCase("Total po vozilima")){ groupBy=" group BY KONT.KONTO,V.SIFRA,"+opc_komt1+","+opc_komt2+" ";
                                                           dodatniUslovi+=" and NAL.VOZILA <> 0 ";
          	                                             }
    	  // Same partner flag and posting filters as in the analytics branch.
    	  if(radioSaM1.isSelected()){
      	    dodatniUslovi+=" and K.M1 <> 0";
          }
      	  if(radioBezM1.isSelected()){
      	    dodatniUslovi+=" and K.M1 = 0";
          }
    	  if(radioSaUg.isSelected()){
      	    dodatniUslovi+=" and K.UG <> 0";
         }
    	  if(radioBezUg.isSelected()){
      	    dodatniUslovi+=" and K.UG = 0";
    	  }
    	  if(radioSaM2.isSelected()){
      	    dodatniUslovi+=" and K.M2 <> 0";
    	  }
    	  if(radioBezM2.isSelected()){
      	    dodatniUslovi+=" and K.M2 = 0";
    	  }
    	  if(radioSaMo.isSelected()){
      	    dodatniUslovi+=" and K.MO <> 0";
    	  }
    	  if(radioBezMo.isSelected()){
    	    dodatniUslovi+=" and K.MO = 0";
    	  }
    	  if(radioKnjizeno.isSelected()){
    	      dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
    	  }
    	  if(radioNeknjizeno.isSelected()){
    	      dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
    	  }
    	  // grupingUslov starts empty, so the first bound opens HAVING and a second bound is
    	  // joined with AND. Example: iznosOd 100 and iznosDo 500 give " HAVING ROUND(SALDO,2) >=
    	  // ? AND ROUND(SALDO,2) <= ?", with the two Double parameters in the same order.
    	  if(iznosOd!=0){ if (grupingUslov.contains("HAVING")) 
                             { grupingUslov+=" AND ROUND(SALDO,2) >= ?";
	  }else{
            grupingUslov=" HAVING ROUND(SALDO,2) >= ?";
         }
    	 }
    	  if(iznosDo!=0){ if (grupingUslov.contains("HAVING")) 
                              { grupingUslov+=" AND ROUND(SALDO,2) <= ?";
       }else{
             grupingUslov=" HAVING ROUND(SALDO,2) <= ?";
           }
      }
    	  // Sums debit, credit and their difference per group, using the NAL.* expressions, so EUR
    	  // conversion happens inside SQL here as well. The HAVING bounds therefore compare
    	  // against the converted SALDO.
    	  sql="SELECT (KONT.KONTO)KONTO,ORG.SIFRA AS ORG,ORG.NAZIV AS ORG_NAZIV,RJ.NAZIV AS RJ_NAZIV,RJ.SIFRA AS RJ,V.SIFRA AS VOZILA, V.NAZIV AS VOZILA_NAZ , SUM("+nalduguje+")DUGUJE,SUM("+nalpotraz+")POTRAZ,SUM("+nalsaldo+")"
    		     +" as SALDO,KONT.NAZ,(K.SIFRA)KOMI,K.NAZIV,K.ZIRORAC,(M.NAZIV) MJESTO,"
	           +"K.ADRESA "
		       +" FROM nal AS NAL "
		       +" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "
		       +" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
		       +" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
		       +" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "
		       +" LEFT OUTER JOIN vozila AS V ON NAL.VOZILA = V.SIFRA "
		       +" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "
		       +" WHERE NAL.SIFRA=? "+dodatniUslovi+""+(komtid!=0 ? " AND NAL.KOMTID = ?":"") +
		       (kontid!=0 ? " AND NAL.KONTID = ?" : "") + (orgid!=0 ? " AND NAL.ORGID = ?" : "") +
		       (rjid!=0 ? " AND NAL.RJID = ?" : "") + (vozila!=0 ? " AND NAL.VOZILA = ?" : "") +
		       " AND( "+opc_datum+" between ? and ? )"
		       +groupBy
		       +grupingUslov;	     
	      
	      // Replaces the shared cursor. Unlike the analytics branch, the report is prepared before
	      // the sum fields are written.
	      pom_kartica=DataCollector.vratiKursorZa(sql,params);
		  report=aReport;
		  naslov=Procedure.vratiNaslovReporta(report,aName);
	      paramsMap.put("izv_naslov",naslov);
	      
	     
	      // Shows or hides the unit columns according to the report path.
	      configureTableTotali();
	      SystemOut.println("report totaliiiiiiiiii"+report);
	      PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
	      
	      Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica,new String[] {"DUGUJE","POTRAZ"});
		  txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
		  txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
		  txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"),2)).trim());
	    
	      }

      // Runs for every call after the branches above, including Zatvaranje and labels that match
      // neither branch.
      super.printPressed(aControl, aName, aReport);
    }

	/**
	 * Column layout for the per-partner list built by saldo(). The column names must match the
	 * aliases in its SQL_LIST, including the localized Mjesto, Dospjelo and Nedospjelo names. The
	 * layout is skipped when the cursor has no columns, and the base layout still runs.
	 */
	@Override
	protected void configureTable() {
    if(pom_kartica.getColumnCount()!=0){
    	tblSpisak.setModel(pom_kartica);
        tblSpisak.setRowHeight((int)(25*Procedure.fh));
        SwingUtil.setColumn(tblSpisak,"Naziv",280,300,450);
        SwingUtil.setColumn(tblSpisak,Nazivi.Mjesto(false),200,220,230);
        // The "Sifra" column gets the header "Šifra".
        SwingUtil.setColumn(tblSpisak,"Sifra","Šifra",40,60,70);
        SwingUtil.setColumn(tblSpisak,Nazivi.Dospjelo(false),80,100,120);
        SwingUtil.setColumn(tblSpisak,Nazivi.Nedospjelo(false),80,100,120);
        SwingUtil.setColumn(tblSpisak,"Saldo",80,100,120);
      }
      super.configureTable();
    
	}

	  
	/**
	 * Column layout for the analytics cursor. Columns the report needs but the grid should not
	 * show are set to zero width; they stay in the model that PripremiReport receives.
	 */
	protected void configureTableAnalitika()
    {
	   if(pom_kartica.getColumnCount()!=0){
		   tblSpisak.setModel(pom_kartica); 
		   tblSpisak.setRowHeight((int)(25*Procedure.fh));
		   SwingUtil.setColumn(tblSpisak,"KONTO",40,60,70);
	       SwingUtil.setColumn(tblSpisak,"KOMI",30,50,60);
	       SwingUtil.setColumn(tblSpisak,"NALOG",30,50,60);
	       SwingUtil.setColumn(tblSpisak,"DATN",50,70,80);
	       SwingUtil.setColumn(tblSpisak,"RED",30,50,60);
	       SwingUtil.setColumn(tblSpisak,"VRSTA",20,40,50);
	       SwingUtil.setColumn(tblSpisak,"DATD",50,70,80);
	       SwingUtil.setColumn(tblSpisak,"VALUTA",50,70,80);
	       SwingUtil.setColumn(tblSpisak,"RACUN","RAČUN",60,80,100);
	       SwingUtil.setColumn(tblSpisak,"OPIS",170,190,230);
	       SwingUtil.setColumn(tblSpisak,"DUGUJE",80,100,120);
	       SwingUtil.setColumn(tblSpisak,"POTRAZ",80,100,120);
	       SwingUtil.setColumn(tblSpisak,"SALDO",80,100,120);
	       SwingUtil.setColumn(tblSpisak,"OZNAKA",10,15,20);
	       SwingUtil.setColumn(tblSpisak,"NAZIV",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"ZIRORAC",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"NAZ",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"MJESTO",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"ADRESA",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"TEL",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"OPIS_SAM",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"IZNOS",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"KOMTID",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"ORG",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"ORG_NAZIV",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"RJ_NAZIV",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"RJ",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"VOZILA",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"VOZILA_NAZ",0,0,0);
	       SwingUtil.setColumn(tblSpisak,"KONTID",0,0,0);
	    
	    
	       //carina devize
           if(sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")){
        	   // The currency columns exist only when sqlCarinaDevize added them, so they are set
        	   // only in that case.
        	   SwingUtil.setColumn(tblSpisak,"VAL",0,0,0);
        	   SwingUtil.setColumn(tblSpisak,"DUGUJEV",0,0,0);
        	   SwingUtil.setColumn(tblSpisak,"POTRAZV",0,0,0);
           }
	   } 
       super.configureTable();
    }
	
	/**
	 * Column layout for the totals cursor. Only the unit that matches the report path gets visible
	 * org, work-unit or vehicle columns. Every query result has all three sets, so the others are
	 * set to zero width.
	 */
	protected void configureTableTotali()
    {
	 if(pom_kartica.getColumnCount()!=0){
		  tblSpisak.setModel(pom_kartica);
		  tblSpisak.setRowHeight((int)(25*Procedure.fh));
		  SwingUtil.setColumn(tblSpisak,"KONTO",40,60,70);
		  
		  if(report.equalsIgnoreCase("finansije/totalpoorg") ||  report.equalsIgnoreCase("finansije/totalpoorgikon")){
		      SwingUtil.setColumn(tblSpisak,"ORG",50,80,200);
		      SwingUtil.setColumn(tblSpisak,"ORG_NAZIV",150,200,340);
		  }
		  else{
        	  SwingUtil.setColumn(tblSpisak,"ORG",0,0,0);
        	  SwingUtil.setColumn(tblSpisak,"ORG_NAZIV",0,0,0);
          }
		  if(report.equalsIgnoreCase("finansije/totalporj") || report.equalsIgnoreCase("finansije/totalporjikon")){
		      SwingUtil.setColumn(tblSpisak,"RJ",50,80,200);
		      SwingUtil.setColumn(tblSpisak,"RJ_NAZIV",150,200,400);
		  }
		  else{
		      SwingUtil.setColumn(tblSpisak,"RJ",0,0,0);
		      SwingUtil.setColumn(tblSpisak,"RJ_NAZIV",0,0,0);
		  }
		  if(report.equalsIgnoreCase("finansije/totalpovozilima") || report.equalsIgnoreCase("finansije/totalpovozilaikon")){
		      SwingUtil.setColumn(tblSpisak,"VOZILA",50,80,200);
		      SwingUtil.setColumn(tblSpisak,"VOZILA_NAZ",150,200,400);
		  }
		  else{
		      SwingUtil.setColumn(tblSpisak,"VOZILA",0,0,0);
		      SwingUtil.setColumn(tblSpisak,"VOZILA_NAZ",0,0,0);
		  }
		     
		  SwingUtil.setColumn(tblSpisak,"DUGUJE",80,100,120);
		  SwingUtil.setColumn(tblSpisak,"POTRAZ",80,100,120);
		  SwingUtil.setColumn(tblSpisak,"SALDO",80,100,120);
		
		  SwingUtil.setColumn(tblSpisak,"NAZ",0,0,0);
		  SwingUtil.setColumn(tblSpisak,"KOMI",0,0,0);
		  SwingUtil.setColumn(tblSpisak,"NAZIV",0,0,0);
		  SwingUtil.setColumn(tblSpisak,"ZIRORAC",0,0,0);
		  SwingUtil.setColumn(tblSpisak,"MJESTO",0,0,0);
		  SwingUtil.setColumn(tblSpisak,"ADRESA",0,0,0);
	  }
      super.configureTable();
      }
  
   /**
    * Builds a per-partner summary of due, not-yet-due and balance amounts for the current filters.
    * It fills the grid through configureTable and the three sum fields from a second, company-wide
    * query. It reuses orgid and rjid from the last unosIspravanDo run and resolves komtid and
    * kontid again, as printPressed does.
    */
   public void saldo(){
  	if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA",sifrak);
    CursorTableModel rs=findCol("komt","ID");
    komtid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;
    if(Opcije.kontpred)dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("KONTO",konto);
    rs=findCol("kont","ID");
    kontid=!rs.isEmpty() ? rs.getIntAtCol("ID"):0;
    // Only the posting filter applies here; the partner flag radios and the amount bounds are
    // ignored.
    String dodatniUslovi="";
    if(radioKnjizeno.isSelected()){
    	dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
     }
    if(radioNeknjizeno.isSelected()){
    	dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
     }
    // Bind order: datumDo twice for the two VALUTA comparisons in the SELECT, then company, then
    // partner, account, org, work unit and vehicle when non-zero, then the date range. Both
    // queries take the same list.
    ArrayList<Object> params=new ArrayList<Object>();
    params.add(datumDo);
	params.add(datumDo);
    params.add(new Integer(Procedure.sifra_preduzeca));
    if(komtid!=0)params.add(new Integer(komtid));   
    if(kontid!=0)params.add(new Integer(kontid));  
    if(orgid!=0)params.add(new Integer(orgid));  
    if(rjid!=0) params.add(new Integer(rjid)); 
    if(vozila!=0) params.add(new Integer(vozila));  
    
    params.add(datumOd);
	params.add(datumDo);
  	// An account starting with "4" measures balances as POTRAZ minus DUGUJE; any other account, or
  	// none, uses DUGUJE minus POTRAZ. Rows whose VALUTA is after datumDo count as not yet due.
  	// Example, non-"4" account with DUGUJE 300, POTRAZ 100 and VALUTA after datumDo: Nedospjelo
  	// 300, Dospjelo 200-300 = -100, Saldo 200. Without an account, rows with no partner are
  	// excluded.
  	String SQL_LIST="SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',M.NAZIV AS '"+Nazivi.Mjesto(false)+"',"+
                       (konto!=null && konto.substring(0,1).equalsIgnoreCase("4")
                            ? " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS '"+Nazivi.Dospjelo(false)+"',"+
                               " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS '"+Nazivi.Nedospjelo(false)+"',"+
                               " SUM(NAL.POTRAZ-NAL.DUGUJE) AS 'Saldo'"
                  			    : "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '"+Nazivi.Dospjelo(false)+"',"+
                                   "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '"+Nazivi.Nedospjelo(false)+"',"+
                                   "SUM(NAL.DUGUJE-NAL.POTRAZ) AS 'Saldo'"
                           )+
	  			       " FROM nal AS NAL "+	  
		   			   " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+	  
		   			   " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
		   			   " LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA"+
		   			   " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+	
		   			   " LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "+
		   			   " LEFT OUTER JOIN vozila AS V ON NAL.VOZILA = V.SIFRA "+
		   			   " LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "+
		   			   " WHERE NAL.SIFRA = ?"+dodatniUslovi+""+(komtid!=0 ? " AND NAL.KOMTID = ?":"") +
		   			   (kontid!=0 ? " AND NAL.KONTID = ?" : " AND NAL.KOMTID <>0 ") + (orgid!=0 ? " AND NAL.ORGID = ?" : "") +
				       (rjid!=0 ? " AND NAL.RJID = ?" : "") + (vozila!=0 ? " AND NAL.VOZILA = ?" : "") +  
		   			   (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?") +
		   			   " GROUP BY K.ID,K.NAZIV,K.SIFRA,M.NAZIV";


  	// Same amounts as the list, grouped by company instead of by partner, so it returns at most
  	// one row.
  	String SQL_SALDO="SELECT "+
                       (konto!=null && konto.substring(0,1).equalsIgnoreCase("4")
                            ? " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS DOSPJELO,"+
                               " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO,"+
                               " SUM(NAL.POTRAZ-NAL.DUGUJE) AS SALDO"
                  			    : "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS DOSPJELO,"+
                                   "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO,"+
                                   "SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO"
                           )+
  					   " FROM nal AS NAL "+
	  			       " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+	  
		   			   " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
		   			   " LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA"+
		   			   " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+	
			   		   " LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "+
			   		   " LEFT OUTER JOIN vozila AS V ON NAL.VOZILA = V.SIFRA "+
			   		   " LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "+
			   		   " WHERE NAL.SIFRA = ?"+dodatniUslovi+""+(komtid!=0 ? " AND NAL.KOMTID = ?":"") +
			   		   (kontid!=0 ? " AND NAL.KONTID = ?" : " AND NAL.KOMTID <>0 ") + (orgid!=0 ? " AND NAL.ORGID = ?" : "") +
					   (rjid!=0 ? " AND NAL.RJID = ?" : "") + (vozila!=0 ? " AND NAL.VOZILA = ?" : "") + 
		   			   (radioDatumDok.isSelected()? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?") +
		   			   " GROUP BY NAL.SIFRA";
                      
    // Replaces the shared cursor with the partner list. onItemSelect then reads its Naziv and
    // Sifra columns.
    pom_kartica=DataCollector.vratiKursorZa(SQL_LIST,params);
    configureTable();
    
    //iscrtavamo saldo dole iznad potvrdi nalog
    CursorTableModel pom_mreza_saldo=DataCollector.vratiKursorZa(SQL_SALDO,params);
    // An empty result, with no matching rows, shows 0 in all three fields.
    txtSaldoDuguje.setText(NumberUtil.formatNumber(!pom_mreza_saldo.isEmpty() ? NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("DOSPJELO"),2):0).trim());
    txtSaldoPotraz.setText(NumberUtil.formatNumber(!pom_mreza_saldo.isEmpty() ? NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("NEDOSPJELO"),2):0).trim());
    txtSaldo.setText(NumberUtil.formatNumber(!pom_mreza_saldo.isEmpty() ? NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("SALDO"),2):0).trim());
  	} 
  
 /**
  * The list saldo() builds names the partner Naziv and Sifra; the other grids name it NAZIV and
  * KOMI.
  */
 public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Copies the clicked partner's name and code into the partner fields, so the next saEkrana
        // picks up that code.
        txtSifrakNatpis.setText(pom_kartica.getStringAtCol(aRow,"Naziv"));
        txtSifrak.setText(pom_kartica.getStringAtCol(aRow,pom_kartica.containsColum("Sifra") ? "Sifra" : "KOMI"));
     
     }

  
  
 
}
