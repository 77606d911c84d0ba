/*
 * Swing screen that lists knjizna_obavijest rows joined to their customers, filtered by warehouse,
 * document range, dates, verification flag and customer, and emails a PDF of each ticked row to
 * that customer. saEkrana copies the fields into static fields. The static prikaziMrezuKO reads
 * those fields to build a parameterised query and refill the shared static model pom_kartica, and
 * configureTable then binds and sizes its columns. Loading runs from unosIspravanDo when focus
 * reaches the one-character txtRadiFokusa field, in the order nadjiSkladisteIKomitenta,
 * prikaziMrezuKO, configureTable. The send button drives printPressed, which drops unticked rows,
 * renders and mails one report per remaining row, reloads the grid and reports customers that had
 * no email.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * Filter state lives in static fields so the static grid loader can read it, which means every
 * instance shares the same filters and the same pom_kartica model.
 */
public class PrometKnjiznaObavjestEmail extends IzvjestajMrezaFrame 
{
  private static final long serialVersionUID = 1L;

  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtVerifikacija;
  private JTextField txtKomt;
  private JTextField txtKomtNatpis;
  private JTextField txtDokOd;
  private JTextField txtDokDo;
  private JTextField txtRadiFokusa;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtDatumVerifikacijeOd;
  private JTextField txtDatumVerifikacijeDo;
  
  
  /**
   * Filter values captured by saEkrana; a 0 or null lower bound leaves the matching SQL condition
   * out in prikaziMrezuKO.
   */
  private static int dokOd = 0;
  private static int dokDo = 0;
  private static Date datumOd = null;
  private static Date datumDo = null;
  private static Date datumOdVerifikacije = null;
  private static Date datumDoVerifikacije = null;
  

 	/**
 	 * Grid model shared as a static; the constructor and prikaziMrezuKO replace it, and
 	 * printPressed removes unticked rows from it in place before sending.
 	 */
 	static CursorTableModel pom_kartica = new CursorTableModel();
 	JLabel lblUkupno;
 	JLabel lblUkupnoPrazno;
 	
 	/**
 	 * sifras and komt are the codes typed on screen, while sklaid and komtid are the database IDs
 	 * that nadjiSkladisteIKomitenta resolves from them; the query filters on the IDs, not the
 	 * codes.
 	 */
 	private static int sifras = 0;
 	private static String verifikacija="";
 	private static int komt = 0;
 	private static int komtid = 0;
 	private static int sklaid = 0;


  public PrometKnjiznaObavjestEmail(Application aApp)
  {
	
    super(aApp, 500, 370);
    
    setTitle("Pregled knji\u017enjih " + Nazivi.obavijest(false)+ "i");
    // Starts with a model that configureTable leaves alone until prikaziMrezuKO has built one with
    // columns.
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel( pom_kartica );
    // With auto-resize off, columns keep the widths configureTable gives them, so the horizontal
    // scrollbar is forced on; the cast expects the table to sit in a viewport inside a
    // JScrollPane.
    tblSpisak.setAutoResizeMode( tblSpisak.AUTO_RESIZE_OFF );
    ((JScrollPane) tblSpisak.getParent().getParent()).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    pack();
    
    
  }

  protected void initComponents()
  {
    
    tblSpisak = getTable(900, 350);
     
    
   	txtSifras = SwingUtil.createSelectAllTextField( 44, true, JTextField.RIGHT );
   	txtSifras.addFocusListener(new ProveraUnosaListener(this));
   	txtSifras.setDocument(new NumberDocument(3));
   	
   	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
   	// The listener is given the SKLA table and its SIFRA and NAZIV columns to fill txtSifrasNatpis
   	// on focus change; the same pattern on txtKomt fills txtKomtNatpis, whose emptiness
   	// unosIspravanDo reads as an unknown customer code.
   	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
   	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

   	txtDokOd = SwingUtil.createSelectAllTextField( 70, true, JTextField.RIGHT );
   	txtDokOd.setDocument(new NumberDocument( 9 ));
   	txtDokOd.addFocusListener(new ProveraUnosaListener(this));
    
   	txtDokDo = SwingUtil.createSelectAllTextField( 70, true, JTextField.RIGHT );
   	txtDokDo.setDocument(new NumberDocument( 9 ));
   	txtDokDo.addFocusListener(new ProveraUnosaListener(this));
    
    txtVerifikacija = SwingUtil.createSelectAllTextField( 30, true, JTextField.RIGHT );
    txtVerifikacija.setDocument( new DaNeDocument() );
    txtVerifikacija.addFocusListener(new ProveraUnosaListener(this));
    
    txtKomt = SwingUtil.createSelectAllTextField( 45, true, JTextField.RIGHT );
    txtKomt.setDocument( new NumberDocument(6) );
    txtKomt.addFocusListener(new ProveraUnosaListener(this));
    
    txtKomtNatpis = SwingUtil.createReadOnlyTextField( 300 );
    txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis,"KOMT","SIFRA","NAZIV"));
    txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt,application));
    
    txtDatumVerifikacijeOd = SwingUtil.createSelectAllTextField( 70, true );
    txtDatumVerifikacijeOd.setDocument( new DateDocument());	
    txtDatumVerifikacijeOd.addFocusListener(new ProveraUnosaListener(this));
    
    txtDatumVerifikacijeDo = SwingUtil.createSelectAllTextField( 70, true );
    txtDatumVerifikacijeDo.setDocument( new DateDocument());	
    txtDatumVerifikacijeDo.addFocusListener(new ProveraUnosaListener(this));
    
    txtDatumOd = SwingUtil.createSelectAllTextField( 70, true );
    txtDatumOd.setDocument( new DateDocument());	
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    
    txtDatumDo= SwingUtil.createSelectAllTextField( 70, true );
    txtDatumDo.setDocument( new DateDocument());	
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    
    
    
    // One-character helper field; focus entering it is the trigger unosIspravanDo uses to load the
    // grid.
    txtRadiFokusa=SwingUtil.createSelectAllTextField(1, true);
  	txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
  	txtRadiFokusa.setDocument(new StringDocument(1));
    

  }

  protected void layoutComponentsCenter(Container aContainer)
  {
    JPanel content = createGridPane(0, 1);
    JPanel row = createFlowPane();
    
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladi\u0161te:", 123));
    row.add(txtSifras);
   	row.add(txtSifrasNatpis);
   	content.add( row );
   	
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Dok od:", 123));
    row.add(txtDokOd);
    row.add(SwingUtil.createJLabel("do:", 25));
    row.add(txtDokDo);
    content.add( row );
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 123));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do:", 25));
    row.add(txtDatumDo);
    
    content.add( row );
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Verifikacija:", 123));
    row.add(txtVerifikacija);
    content.add( row );
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum verifikacije od:", 123));
    row.add(txtDatumVerifikacijeOd);
    row.add(SwingUtil.createJLabel("do:", 25));
    row.add(txtDatumVerifikacijeDo);
    content.add( row );
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent:", 123));
    row.add(txtKomt);
    row.add( txtKomtNatpis );
    // Placed last in the customer row, so focus reaches it right after the customer code.
    row.add(txtRadiFokusa);
   
    content.add( row );
    
    
    
    aContainer.add( content );
  }
  
  protected void layoutComponentsEast( Container aContainer )
  {
    JPanel panelDugmad = createGridPane( 0, 1 );
    // Button for the IzvPregledKO report; its name differs from the send caption, so printPressed
    // sends nothing for it.
    panelDugmad.add( createButton( new DoActionMreza( this, "Pregled dokumenata", "IzvPregledKO")));
   
    aContainer.add( panelDugmad );
  }
  protected void layoutComponentsSaldo( Container aContainer )
  {
   JPanel buttons = createFlowPane();
   // Its caption is the name that printPressed compares, ignoring case, to start emailing, and it
   // carries an empty report name.
   buttons.add(createButton(new DoActionMreza(this, "Po\u0161alji", "")));
    
  
    aContainer.add( buttons );
  }
  
  protected void layoutComponentsWest( Container aContainer )
  {
  }
  
  @Override
  public void saEkrana()
  {
	 
	  // Blank or non-numeric entries become 0 through strToIntDef, which prikaziMrezuKO and the
	  // customer check read as no filter.
	  sifras = NumberUtil.strToIntDef( txtSifras.getText().trim(),0);
    dokOd = NumberUtil.strToIntDef( txtDokOd.getText().trim(),0);
	 	dokDo = NumberUtil.strToIntDef( txtDokDo.getText().trim(),0);
	 	verifikacija = txtVerifikacija.getText().trim();
	 	komt = NumberUtil.strToIntDef( txtKomt.getText().trim(),0);
	 	// A null date from Util.strToDate drops that date range from the query.
	 	datumOdVerifikacije = Util.strToDate(txtDatumVerifikacijeOd.getText());
	 	datumDoVerifikacije = Util.strToDate(txtDatumVerifikacijeDo.getText());
	 	datumOd= Util.strToDate(txtDatumOd.getText());
	 	datumDo= Util.strToDate(txtDatumDo.getText());
	
  }


	

    /** sklaid and komtid of the warehouse and customer codes on screen, 0 when no match is found. */
    private void nadjiSkladisteIKomitenta() {
		// Each lookup adds its own SIFRAP and SIFRA conditions before its readTab, scoping it to
		// the current company; a code that matches no row leaves the ID at 0.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs=readTab("skla");
		sklaid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",komt);
		rs=readTab("komt");
		komtid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
	/**
	 * Rebuilds pom_kartica from the database using the static filters, so saEkrana and
	 * nadjiSkladisteIKomitenta must run first; it touches no Swing component and leaves binding to
	 * configureTable.
	 */
	static void prikaziMrezuKO() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("V");
		kolone.add("SIFRAK");
		kolone.add("NAZIVK");
		kolone.add("EMAIL");
		kolone.add("DOK");
		kolone.add("RBR");
		kolone.add("VERDANE");
		kolone.add("RACUN");
		kolone.add("DPO");
		kolone.add("DATUMFAKT");
		kolone.add("DATUMV");
		kolone.add("UMANJENJE");
		kolone.add("IZNMALD");
		kolone.add("IZNOSRAB");
    kolone.add("IZNMALDNOVI");
		kolone.add("IZPDV");
		kolone.add("IZPDVNOVI");
		
		
		
		// V leads the columns as the tick box that printPressed reads, and the row vectors built
		// below must follow this exact column order.
		pom_kartica = new CursorTableModel(kolone, new Integer[]{0});
		
		

		// Parameters are added in the same order and under the same conditions as the optional SQL
		// fragments below, so every ? gets its value; a document range 10 to 20 plus verification
		// text v gives [sklaid, 10, 20, v].
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		// Only the lower bound decides whether a range is applied; the upper bound is bound as it
		// stands.
		if(dokOd!=0) {
			params.add(dokOd);
			params.add(dokDo);
		}
		if(datumOd!=null) {
			params.add(datumOd);
			params.add(datumDo);
		}
		
		if(verifikacija.length()>0) {
			params.add(verifikacija);
		}
		
		if(datumOdVerifikacije!=null) {
			params.add(datumOdVerifikacije);
			params.add(datumDoVerifikacije);
		}
		
		if(komtid!=0) {
			params.add(komtid);

		}
		
		// The LEFT OUTER JOIN keeps a note whose KOMTID has no komt row, with null customer
		// columns. UMANJENJE is the old amount minus the new one, rounded to two places, e.g.
		// 150.00 - 123.456 gives 26.54.
		String sql="SELECT K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK,K.EMAIL, DOK, RBR, VERDANE,KO.RACUN, DATUMFAKT, DPO, DATUMV,"
				+ "ROUND(IZNMALD - IZNMALDNOVI, 2) AS UMANJENJE, IZNMALD, IZNOSRAB, IZNMALDNOVI, IZPDV, IZPDVNOVI "
				+ " FROM knjizna_obavijest AS KO LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID WHERE SKLAID = ? "
				+ (dokOd!=0 ? " AND KO.DOK BETWEEN ? AND ? " : "")
        + (datumOd!=null ? " AND KO.DPO BETWEEN ? AND ? " : "")
        
				+ (verifikacija.length()>0 ? " AND KO.VERDANE = ? " : "")
				
				+ (datumOdVerifikacije!=null ? " AND KO.DATUMV BETWEEN ? AND ? " : "")				
				+ (komtid!=0 ? " AND KO.KOMTID = ? " : "")
        
				+ " ORDER BY K.SIFRA, KO.DOK, KO.RBR, KO.VERDANE";

		CursorTableModel   	pom_kartica1 = DataCollector.vratiKursorZa(sql,params);
	
		
	    for (int i=0; i<pom_kartica1.getRowCount();i++){
	    	Vector<Object> red = new Vector<Object> ();
	    	// A row starts ticked only when its SIFRAK reads as 0; every other row must be ticked
	    	// by hand before sending.
	    	boolean checkV= pom_kartica1.getIntAtCol(i, "SIFRAK")==0;
	    	red.add(checkV);
	    	red.add(pom_kartica1.getIntAtCol(i, "SIFRAK"));
	    	red.add( pom_kartica1.getStringAtCol(i, "NAZIVK"));
	    	red.add( pom_kartica1.getStringAtCol(i, "EMAIL"));

	    	red.add( pom_kartica1.getIntAtCol(i, "DOK"));
	    	red.add( pom_kartica1.getIntAtCol(i, "RBR"));
	    	red.add(pom_kartica1.getStringAtCol(i, "VERDANE"));
	    	red.add(pom_kartica1.getStringAtCol(i, "RACUN"));
	    	// DPO comes before DATUMFAKT here to match the column order, whatever the SELECT
	    	// order, since values are fetched by name.
	    	red.add(Util.dateToSQLDate(pom_kartica1.getDateAtCol(i, "DPO")));
	    	red.add(Util.dateToSQLDate(pom_kartica1.getDateAtCol(i, "DATUMFAKT")));
	    	red.add(Util.dateToSQLDate(pom_kartica1.getDateAtCol(i, "DATUMV")));
	    	red.add(pom_kartica1.getDoubleAtCol(i, "UMANJENJE"));
	    	red.add(pom_kartica1.getDoubleAtCol(i, "IZNMALD"));
	    	red.add(pom_kartica1.getDoubleAtCol(i, "IZNOSRAB"));
	    	red.add(pom_kartica1.getDoubleAtCol(i, "IZNMALDNOVI"));      
	    	red.add(pom_kartica1.getDoubleAtCol(i, "IZPDV"));
	    	red.add(pom_kartica1.getDoubleAtCol(i, "IZPDVNOVI"));   
        
	    	pom_kartica.addRow( red );

	    }
	}
	
	@Override
	protected void configureTable()
	{

	
		
		// Skipped while the model has no columns, which is the case before the first load; row
		// height scales with Procedure.fh, e.g. 1.2 gives 30 pixels.
		if(pom_kartica.getColumnCount() != 0 ) {
			
			tblSpisak.setModel( pom_kartica );
			tblSpisak.setRowHeight((int) (25*Procedure.fh));
			
			SwingUtil.setColumn( tblSpisak, "DOK", 40,55,65);
			SwingUtil.setColumn( tblSpisak, "RBR", 40,55,65);
			
			// The form with an extra name relabels the header: VERDANE shows as VERIFIKACIJA, and
			// DPO below shows as DATUM.
			SwingUtil.setColumn( tblSpisak, "VERDANE","VERIFIKACIJA", 40,55,65);
			
			
			SwingUtil.setColumn( tblSpisak, "DATUMV",60,75,95);
			SwingUtil.setColumn( tblSpisak, "RACUN",60,75,95);
			SwingUtil.setColumn( tblSpisak, "DPO", "DATUM",60,75,95);
      
      
			SwingUtil.setColumn( tblSpisak, "SIFRAK",60,75,85);
			
			SwingUtil.setColumn( tblSpisak, "NAZIVK",100,350,450);
			SwingUtil.setColumn( tblSpisak, "EMAIL",100,200,300);
      
      SwingUtil.setColumn( tblSpisak, "UMANJENJE",60,80,110);
      // IZNOSRAB is also headed UMANJENJE, beside the computed UMANJENJE column.
      SwingUtil.setColumn( tblSpisak, "IZNMALD", "RANIJI IZNOS",60,80,110);
	    SwingUtil.setColumn( tblSpisak, "IZNOSRAB", "UMANJENJE",60,80,110);
      SwingUtil.setColumn( tblSpisak, "IZNMALDNOVI", "NOVI IZNOS",60,80,110);
	    SwingUtil.setColumn( tblSpisak, "IZPDV", "RANIJI PDV",60,80,110);
      SwingUtil.setColumn( tblSpisak, "IZPDVNOVI", "NOVI PDV",60,80,110);
      
			
			
		}
		
		
		
		// The inherited table setup runs whether or not the model was bound above.
		super.configureTable();
	}
	

  
  @Override
  public void printPressed( Component aControl, String aName,String aReport )
  {
   
	
    // Fields are re-read and validated against the clicked control; a button is no filter field,
    // so validation reaches the customer-code check.
    saEkrana();
    CursorTableModel pom_kartica2;
    ProgresDijalog oznaka;
    Vector<String> koloneListe;
    CursorTableModel listaBezEmaila;
    if ( !unosIspravanDo( aControl ) )
    {
      return;
    }

    // Sending runs only for the send caption with a non-empty grid; any other name ends after
    // validation.
    if(aName.equalsIgnoreCase("Po\u0161alji") && !pom_kartica.isEmpty())
    {
    	 oznaka = new ProgresDijalog("Analitika","Slanje u toku", "Zavr\u0161eno", 450,45);	
    	 koloneListe = new Vector<String>();
    	 koloneListe.add("SIFRAK");
		koloneListe.add("NAZIV_KOMT");
    	 // Collects the code and name of each row that had no email, for the closing report.
    	 listaBezEmaila = new CursorTableModel(koloneListe);
    	 
    	 //ovaj korak isfiltrira ono što ne treba
    	 for(int i = pom_kartica.getRowCount()-1; i >= 0; i--)
    	 {
    		
    		 // Walking backward keeps the indexes of the rows not yet visited valid as rows are
    		 // removed.
    		 if(!pom_kartica.getBooleanAtCol(i, "V"))
    			 pom_kartica.removeRow(i);
    		
    	 }
    	
    
		
		// IDs are resolved again so the reload after sending uses the current filters.
		nadjiSkladisteIKomitenta();
     
    	// This field map carries only the company name; the per-row reports use the local map
    	// built inside the loop, which shadows it.
    	this.paramsMap = new HashMap<String, Object>();

       	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        komtZaStampu=komt;
       	
       	for(int z = 0; z < pom_kartica.getRowCount(); z++){

    		Vector<String> kolone = new Vector<String>();
    		kolone.add("V");
    		kolone.add("SIFRAK");
    		kolone.add("NAZIVK");
    		kolone.add("EMAIL");
    		kolone.add("DOK");
    		kolone.add("RBR");
    		kolone.add("VERDANE");
    		kolone.add("RACUN");
            kolone.add("DPO");
    		kolone.add("DATUMFAKT");
            kolone.add("DATUMV");
            kolone.add("UMANJENJE");
            kolone.add("IZNMALD");
            kolone.add("IZNOSRAB");
            kolone.add("IZNMALDNOVI");
            kolone.add("IZPDV");
            kolone.add("IZPDVNOVI");
  	 		// Each row gets its own one-row model with the grid's column order, so one report and
  	 		// one email cover exactly one note; with a single row, the getters below that take no
  	 		// index read that row.
  	 		pom_kartica2 = new CursorTableModel(kolone);
			Vector red= pom_kartica.getRow(z);
			pom_kartica2.addRow(red);


          // Rows with a blank EMAIL are not sent but are listed in listaBezEmaila.
          if(pom_kartica2.getRowCount() > 0 && (pom_kartica2.getStringAtCol("EMAIL").trim().length() > 0)){
				// The PDF goes to the system temp directory as KO_<year>_<DOK>.pdf, e.g. DOK 15
				// gives KO_<year>_15.pdf; rows sharing a DOK reuse that path, each mailed right
				// after it is generated.
				String putanjaFajla = new java.io.File(System.getProperty("java.io.tmpdir"), "KO_" + Procedure.godina_preduzeca + "_" + pom_kartica2.getIntAtCol("DOK")
				+ ".pdf").getPath();

				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
				paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca );
				paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca );
				paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca );  
				paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca );  
				paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca );  
				paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca );
				
				paramsMap.put("datum", pom_kartica2.getStringAtCol("DPO"));
				paramsMap.put("pecat", Opcije.staragod+"gif/pecat.png");  
				
				// Customer details come from komt by the row's code, with empty strings and place
				// 0 when no customer matches.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pom_kartica2.getIntAtCol("SIFRAK"));
				CursorTableModel rs=readTab("komt");

				String naziv_komt=  !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				String adresa_komitenta= !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
				String jib_komitenta =  !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
				String pdv_broj =  !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
				int mjesto_komtitenta = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;

				paramsMap.put("sifra_komitenta", pom_kartica2.getIntAtCol("SIFRAK"));
				paramsMap.put("naziv_komitenta", naziv_komt);
				paramsMap.put("adresa_komitenta", adresa_komitenta);
				paramsMap.put("jib_komitenta", jib_komitenta);
				paramsMap.put("pdvbroj", pdv_broj);

				// The place is looked up in mesto by its code alone, without the company
				// condition.
				dodajUslov("SIFRA",mjesto_komtitenta);
				 rs=readTab("mesto");
				String naziv_mjesta_komitenta =  !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				
				paramsMap.put("naziv_mjesta_komitenta", naziv_mjesta_komitenta );
				paramsMap.put("izv_naslov", "Knji\u017ena obavjest");
				
				
				
				// Renders the named report for this one row into putanjaFajla.
				new PokreniReport("KnjiznaObavjestMPDragstes",pom_kartica2,paramsMap, application, false, false, putanjaFajla);
				
				// Waits three seconds between rendering and attaching the file; an interruption is
				// only printed, and sending goes on.
				try {
		        	Thread.sleep(3000);
				} catch (InterruptedException e) {
						System.err.println(e);
				}
				// The subject reads company - customer name - KO DOK/year, with the PDF attached.
				Mail.sendMail(null, 0, pom_kartica2.getStringAtCol("EMAIL"), Procedure.naziv_preduzeca + " - " + pom_kartica2.getStringAtCol("NAZIVK") + " - KO " + pom_kartica2.getIntAtCol("DOK") + "/"
						+ Procedure.godina_preduzeca,
						"Po\u0161tovani,\n\nU prilogu Vam dostavljamo knji\u017eno odobrenje broj " + pom_kartica2.getIntAtCol("DOK") + "/" + Procedure.godina_preduzeca
								+ ".\n\n\nSrda\u010dan pozdrav,\n\n" + Procedure.naziv_preduzeca,
						putanjaFajla, false);

          }else {
        	  Vector<Object> vrijednostListe = new Vector<Object>();
        	  vrijednostListe.add(pom_kartica2.getIntAtCol("SIFRAK"));
      		  vrijednostListe.add(pom_kartica2.getStringAtCol("NAZIVK"));
      		  listaBezEmaila.addRow(vrijednostListe);
          }
    		// With n rows, each step passes 100/n in integer division, e.g. 3 rows give 33; if
    		// filtering leaves no rows the loop never runs, so there is no division by zero.
    		oznaka.postaviPoruku("Stavka: "+(z+1)+" od "+pom_kartica.getRowCount());
       		oznaka.postaviProcenat((100/pom_kartica.getRowCount()));
    	}
    	
    	SwingUtil.prikaziObavjestenje( this, "Slanje email-a je zavr\u0161eno.");
    	oznaka.zatvori();
    	// Reloading from the database brings back the unticked rows removed above and resets the
    	// ticks.
    	prikaziMrezuKO();
    	configureTable();
    	// The report of customers without email is printed only when that list has rows.
    	if(listaBezEmaila.getRowCount() > 0)
    		new PokreniReport("IzvKomitentiBezEmaila", listaBezEmaila, null, application, false,false);
   
    	// The inherited print handling then runs with the button's report name, which is empty for
    	// the send button.
    	report = aReport;
    	super.printPressed( aControl, aName,aReport );
    	return;
    }
    
    
  }
  
  @Override
  public boolean unosIspravanDo( Component aControl )
  {
    // Re-reads the fields first so the check below sees the current customer code.
    saEkrana();
   
    

    // Each filter field passes at once, so leaving one never triggers the customer check or a
    // reload.
    if ( aControl == txtSifras )
    {
      return true;
    }
    if ( aControl == txtDokOd )
    {	
      return true;
    }
    if ( aControl == txtDokDo )
    {	
      return true;
    }
    if ( aControl == txtDatumOd )
    {	
      return true;
    }
    if ( aControl == txtDatumDo )
    {	
      return true;
    }
    if ( aControl == txtVerifikacija )
    {	
      return true;
    }
    
    if ( aControl == txtDatumVerifikacijeOd )
    {	
      return true;
    }
    if ( aControl == txtDatumVerifikacijeDo )
    {	
      return true;
    }
    
    if ( aControl == txtKomt )
    {	
      return true;
    }
    // A non-zero customer code whose name field stayed empty means no customer matched; focus
    // returns to the code field, and false stops the caller.
    if ( komt!=0 && txtKomtNatpis.getText().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu \u0161ifru komitenta.");
      SwingUtil.setFocusTo( txtKomt, true );
      return false;
    }
    // Focus reaching the helper field is the load trigger: IDs, then query, then table setup, in
    // that order, since each step uses the one before.
    if ( aControl == txtRadiFokusa)
    {
    		nadjiSkladisteIKomitenta();
    		prikaziMrezuKO();	
    		configureTable();
    	return true;
    	
    }
    
    
    // Any other control, such as the send button, passes once the customer check is met.
    return true;
  }


}
