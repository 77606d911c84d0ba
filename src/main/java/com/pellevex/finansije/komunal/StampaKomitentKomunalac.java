/*
 * Runs a customer report window: the user picks a sort mode and optional filters by place, user,
 * code range or name prefix, and a date range. Then one of three buttons chooses a report variant.
 * printPressed checks the input through unosIspravanDo, which re-reads every field via saEkrana
 * into the int, String and Date fields. It then builds a parameterised SELECT on komt joined to
 * mesto, with a parameter list in the same order, and passes both to PokreniReport. A value of 0
 * in a numeric filter field means that filter is off.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StampaKomitentKomunalac extends IzvjestajFrame {
	
  /**
   * Holds the query built by the last printPressed call and is overwritten on each run.
   */
  public String SQL_REPORT = "";

private static final long serialVersionUID = 6247611319750472914L;

private JTextField txtSifraOd;
private JTextField txtSifraDo;
private JTextField txtNaziv;
private JTextField txtSifram;
private JTextField txtSiframNatpis;
private JTextField txtKorisnik;
private JTextField txtKorisnikNatpis;
private JRadioButton radioSifra;
private JRadioButton radioNaziv;

/**
 * Parsed copies of the filter fields, refreshed only by saEkrana; 0 means the field was empty or
 * not a number.
 */
private int sifraOd = 0;
private String naziv = "";
private int sifram = 0;
private int korisnik=0;
private int sifraDo = 0;
JLabel lblNaziv;
JLabel lblSifod;
JLabel lblSifdo;

private Date datumOd = null;
private Date datumDo = null;

private JTextField txtDatumOd;
private JTextField txtDatumDo;

// konstruktor
  public StampaKomitentKomunalac( Application aApp ) {
   super( aApp );
    setTitle( "Izvještaji komitenata" );
    // Passing txtSifram makes unosIspravanDo read the fields and set the initial show/hide state
    // of the code-range and name widgets, then return before any check runs. The fields and labels
    // must already exist at this point.
    unosIspravanDo( txtSifram );
    this.pack();
  }

  protected void initComponents() {
    txtSifraOd = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
    txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
    txtSifraOd.setDocument(new NumberDocument(6));
    txtSifraDo = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
    txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
    txtSifraDo.setDocument(new NumberDocument(6));
    txtSifram = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
    txtSifram.addFocusListener(new ProveraUnosaListener(this));
    txtSifram.setDocument(new NumberDocument( 6));
    txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
    // unosIspravanDo rejects a nonzero place code whose caption is empty, so the caption this
    // listener fills in is what decides whether the code is accepted.
    txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO",
        "SIFRA", "NAZIV"));
    txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));
    txtKorisnik = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
    txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
    txtKorisnik.setDocument(new NumberDocument( 6));
   
    txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(360);
    txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK",
        "JAVNA", "IME"));
   
    txtNaziv = SwingUtil.createSelectAllTextField( 421, true );
    txtNaziv.setDocument(new StringDocument( 80 ));
    txtNaziv.addFocusListener(new ProveraUnosaListener(this));   
    txtDatumOd = SwingUtil.createSelectAllTextField( 100, true );
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());   
    txtDatumDo = SwingUtil.createSelectAllTextField( 100, true );
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());
    radioSifra = SwingUtil.createJRadioButton( "Po šifri", true );
    radioNaziv = SwingUtil.createJRadioButton( "Po nazivu", false );
    radioSifra.addActionListener( this );
    radioNaziv.addActionListener( this );
  }
  
  
  /**
   * Both radio buttons land here: it re-toggles which filter widgets are visible, then moves focus
   * to the place field in either mode.
   */
  public void actionPerformed( ActionEvent e ) {
    System.out.println("aaaaaaa**************");
    unosIspravanDo( txtSifram );
    if( radioSifra.isSelected() ) SwingUtil.setFocusTo( txtSifram ,true);
    if( radioNaziv.isSelected() ) SwingUtil.setFocusTo( txtSifram,true);
  }

  protected void layoutComponentsWest( Container aContainer ) {}

  protected void layoutComponentsEast( Container aContainer ) {}

  protected void layoutComponentsNorth( Container aContainer ) {
    JPanel content1 = createBorderPane();
    JPanel content = createGridPane(4, 1);
    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add( radioSifra );
    rBtns.add( radioNaziv );
    
   
    content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);
    JPanel row = createFlowPane();
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mjesto:", 57));
    row.add(txtSifram);
    row.add(txtSiframNatpis);
    content.add( row );
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Korisnik:", 57));
    row.add(txtKorisnik);
    row.add(txtKorisnikNatpis);
    content.add( row );
    
    // The code-range widgets and the name widgets share this row; unosIspravanDo hides whichever
    // set the selected radio button does not use.
    row = createFlowPane();
    lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
    lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
    
    row.add( lblSifod );
    row.add( txtSifraOd );

    row.add(lblNaziv);
    row.add(txtNaziv);
    lblSifdo = SwingUtil.createJLabel(" do:", 57);
    row.add(lblSifdo);
    row.add(txtSifraDo);
    content.add( row );
    
    
    row = createFlowPane();
    row.add( SwingUtil.createJLabel( "Datum od: ", 57 ) );
    row.add( txtDatumOd );
    row.add( SwingUtil.createJLabel( "Datum do: ", 27 ) );
    row.add( txtDatumDo );
    content.add( row );
    
    
    
   
    content1.add( content, BorderLayout.SOUTH );
    aContainer.add( content1 );
  }

  protected void layoutComponentsSouth( Container aContainer ) {
    JPanel content = createGridPane(1,3);
    // Nastavi and Izv. Datum open the same report template, and only the name passed to
    // printPressed tells the two query variants apart.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "komunal/IzvIKomt")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. Datum", "komunal/IzvIKomt")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. Email", "komunal/IzvIKomtEmail")));   
    aContainer.add( content );
  }

  public void printPressed( Component aControl, String aName, String aReport ) {
    // Returns before any dialog opens if the input fails validation.
    if( !unosIspravanDo( aControl ) ) return;

    // Rows are always grouped by place first, then by code or by name depending on the radio
    // button.
    String orderBy = radioSifra.isSelected() ? " M.SIFRA,K.SIFRA" : " M.SIFRA,K.NAZIV";
    Map<String,Object> paramsMap = new HashMap<String,Object>();
    paramsMap.put( "naziv_preduzeca", Procedure.naziv_preduzeca );
    StampaDialog sd = new StampaDialog( application.getMainFrame(), aReport, aName );
    // If the dialog is cancelled, no query is built and no report is started.
    if( sd.execute() ) {
      paramsMap.put( "izv_naslov", sd.naslovIzvjestaja() );
      // Each add below must use the same condition as its matching append in the SQL below, so
      // that the list fills the placeholders in order: company, place, user, code range, name
      // pattern, dates.
      ArrayList<Object> params = new ArrayList<Object>();
      params.add( new Integer(Procedure.sifra_preduzeca) );
      if(sifram != 0){
        params.add( sifram );
      }
      if(korisnik != 0){
          params.add( korisnik );
      }
      // A start code of 0 switches the range filter off even when an end code was entered.
      if( sifraOd !=0 && radioSifra.isSelected()) {
        params.add( sifraOd );
        params.add( sifraDo );
      }
      if(radioNaziv.isSelected()){
          // The trailing % turns the name into a prefix match; an empty name gives just %, which
          // matches every non-null name.
          params.add( new String(naziv + '%'));
      }
      // Only the start-date text is checked here, in the same way as the two date clauses in the
      // query.
      if(txtDatumOd.getText().length() != 0){
    	  params.add(datumOd);
    	  params.add(datumDo);
	  }
      // The Izv. Datum variant sorts by DATUM_ISKLJ inside each place, before code or name.
      if(aName.equalsIgnoreCase("Izv. Datum"))
    	  orderBy = radioSifra.isSelected() ? " M.SIFRA,K.DATUM_ISKLJ,K.SIFRA" : " M.SIFRA,K.DATUM_ISKLJ,K.NAZIV";
                  
      // Example: place 5, no user, codes 10 to 20 sorted by code, no dates, Nastavi gives params
      // [company, 5, 10, 20] and WHERE K.SIFRAP = ? AND K.MESTO=? AND (K.SIFRA BETWEEN ? AND ?),
      // ordered by M.SIFRA,K.SIFRA.
      SQL_REPORT = new StringBuilder()
	  	.append( "SELECT K.SIFRA,K.NAZIV,K.IDENTBROJ,K.MATICNI,K.BROJSTANJ,K.TEL,K.ADRESA,K.EMAIL, (M.NAZIV)NAZ_MESTA,K.KATEGORIJA,K.OP,K.SIFKOR," )
	  	.append(!aName.equalsIgnoreCase("Izv. Datum")?"K.DATUM_U":"")
	  	.append(aName.equalsIgnoreCase("Izv. Datum")?"K.DATUM_ISKLJ DATUM_U":"")
	  	.append(" FROM komt as K ")
	  	.append(" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA")
	  	.append( " WHERE K.SIFRAP = ? " )
	  	.append(sifram != 0 ?  " AND K.MESTO=?" : "")
	  	.append(korisnik != 0 ?  " AND K.SIFKOR=?" : "")
	  	.append( sifraOd != 0 && radioSifra.isSelected() ?  " AND (K.SIFRA BETWEEN ? AND ?) " : "" )
	  	.append( radioNaziv.isSelected() ?  " AND K.NAZIV LIKE ? " : "" )
	  	.append(!aName.equalsIgnoreCase("Izv. Datum") && txtDatumOd.getText().length() != 0?  " AND K.DATUM_U between ? AND ? " : "")
	  	.append(aName.equalsIgnoreCase("Izv. Datum") && txtDatumOd.getText().length() != 0?" AND K.DATUM_ISKLJ between ? AND ? ":"")
	  	.append(aName.equalsIgnoreCase("Izv. Email")?" AND K.EMAIL!=' ' ":"")
      .append( " ORDER BY " )
      .append( orderBy ).toString();
      
      new PokreniReport( aReport,SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono );
    } // if( sd.execute() )
  } // printPressed
  
  public void saEkrana() {
    // Empty or non-numeric text becomes 0, which the query builder reads as no filter.
    sifraOd  = NumberUtil.strToIntDef( txtSifraOd.getText().trim(), 0 );
    sifraDo  = NumberUtil.strToIntDef( txtSifraDo.getText().trim(), 0 );
    naziv = txtNaziv.getText().trim();
    sifram   = NumberUtil.strToIntDef( txtSifram.getText().trim(), 0 );
    korisnik = NumberUtil.strToIntDef( txtKorisnik.getText().trim(), 0 );
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
    
  }

  // aControl - komponenta sa koje se poziva funkcija
  public boolean unosIspravanDo( Component aControl ) {
    // Fields are re-read on every call, so the checks and printPressed always see the current
    // screen text.
    saEkrana();
    
    if( radioSifra.isSelected() ) {
      txtNaziv.setVisible(false);
      lblNaziv.setVisible(false);
      txtSifraOd.setVisible(true);
      txtSifraDo.setVisible(true);
      lblSifod.setVisible(true);
      lblSifdo.setVisible(true);
    }else{
        txtSifraOd.setVisible(false);
        txtSifraDo.setVisible(false);
        lblSifod.setVisible(false);
        lblSifdo.setVisible(false);
        txtNaziv.setVisible(true);
        lblNaziv.setVisible(true);
    }

    // Checks run in screen order, and each one returns early when aControl is the field just left.
    // That way leaving a field only runs the checks for it and the fields above it, while a button
    // call runs all of them.
    if( aControl == txtSifram )
      return true;

    if( sifram != 0  && txtSiframNatpis.getText().length() == 0) {
     
      SwingUtil.prikaziNeispravanUnos( this, "Neispravna šifra mjesta!" );
      SwingUtil.setFocusTo( txtSifram, true );
      return false;
    }
    if( aControl == txtKorisnik )
        return true;

   if( korisnik != 0  && txtKorisnikNatpis.getText().length() == 0) {
       
          SwingUtil.prikaziNeispravanUnos( this, "Neispravna šifra !" );
          SwingUtil.setFocusTo( txtKorisnik, true );
          return false;
    }
    
    if( aControl == txtSifraOd )
        return true;
    
    if( aControl == txtSifraDo ) 
        return true;
   
    // Example: start 20 with the end left empty gives 20 > 0 and is rejected. When both are empty,
    // 0 > 0 passes and no range filter is applied.
    if( radioSifra.isSelected() && sifraOd > sifraDo ) {
      SwingUtil.prikaziNeispravanUnos( this, "Početna šifra mora biti manja od krajnje." );
      SwingUtil.setFocusTo( txtSifraOd, true );
      return false;
    }
    
    if( radioNaziv.isSelected()){
        if( aControl == txtNaziv ) 
            return true;
        
        if( naziv.length() > 0 )
            return true;
    }
    
    if(aControl == txtDatumOd)
    	return true;
    
    if(aControl == txtDatumDo)
    	return true;
    
    // Dates are tested on their raw text as well as their parsed value, so text in one date field
    // with nothing usable in the other is reported before the order check.
    if(txtDatumOd.getText().length()!= 0 && datumDo == null){
    	SwingUtil.prikaziNeispravanUnos( this, "Unesite datum do!");
    	SwingUtil.setFocusTo(txtDatumDo, true);
    	return false;
    }
    
    if(txtDatumDo.getText().length()!= 0 && datumOd == null){
    	SwingUtil.prikaziNeispravanUnos( this, "Unesite datum od!");
    	SwingUtil.setFocusTo(txtDatumOd, true);
    	return false;
    }
    
    // Only reached when both dates are set or both texts are empty, so the order comparison has
    // two dates to compare.
    if(txtDatumDo.getText().length()!= 0 && datumDo.before(datumOd)){
    	SwingUtil.prikaziNeispravanUnos( this, "Datum od mora biti manji od datuma do!");
    	SwingUtil.setFocusTo(txtDatumOd, true);
    	return false;
    }
   
      return true;
  }
}
