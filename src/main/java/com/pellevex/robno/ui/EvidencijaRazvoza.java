/*
 * Swing entry frame for delivery runs, stored as rows of the razvoz table keyed by date, driver,
 * vehicle and sequence number (rbr). saEkrana copies the screen into the member fields. Those
 * fields then feed the inherited dodajUslov (key conditions) and dodajUpis (values) builders
 * before insertTab, deleteTab, readTab or findCol runs. unosIspravanDo checks the fields in form
 * order, finds open runs and either proposes the next free rbr or locks the departure data of a
 * run already open. A run counts as open while its arrival date is still the year-one sentinel
 * that upis writes when no arrival date is given.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EvidencijaRazvoza extends PrometFrame{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Sequence number, the fourth key part after date, driver and vehicle; saEkrana leaves it 0
	 * when the field is empty or not a number.
	 */
	private int rbr = 0;
	/**
	 * ID of the run found by onItemSelect through findCol; 0 means no matching row, and the
	 * invoice frame is then not opened.
	 */
	private int razvozid = 0;
	
	private int vozac = 0;
	private int vozilo = 0;
	
	/**
	 * Null after citanje finds no row; unosIspravanDo rejects a null value once validation gets
	 * past the departure date field.
	 */
	private Date datumPolaska = null;
	private int satPolaska = 0;
	private int minutPolaska = 0;
	
	/**
	 * When null, upis writes the year-one sentinel instead, which is how the open-run queries
	 * recognise unfinished runs.
	 */
	private Date datumDolaska = null;
	/**
	 * Date the list in onShow filters on, and the first key condition of every insert, delete,
	 * read and ID lookup.
	 */
	private Date danasnjiDatum = null;
	
	private int satDolaska = 0;
	private int minutDolaska = 0;
	
	private String opis = "";
	
    /**
     * Set only when the rbr field is validated, and kept until the next such check; the time
     * autofill and the arrival-date rule later in unosIspravanDo depend on it.
     */
    private boolean razvozUtoku = false; //da li postoji otvoren razvoz za unetog vozača i vozilo
    
	private JTextField txtRbr;
	private JTextField txtDanasnjiDatum;
    private JTextField txtVozac;
    private JTextField txtSatPolaska, txtMinutPolaska,txtDatumPolaska;
    private JTextField txtSatDolaska, txtMinutDolaska,txtDatumDolaska;
    private JTextField txtVozilo;
    private JTextField txtOpis;
    private JTextField txtVoziloNatpis;
    private JTextField txtVozacNatpis;
    
    private JCheckBox checkVraceno;
    
	/**
	 * Backs the list of today's runs; onItemSelect reads driver, vehicle and rbr from its columns
	 * 0, 2 and 4.
	 */
	private DBTableModel mdlSpisak;
	
	public EvidencijaRazvoza(Application app){
		super(app);
		setTitle("Evidencija razvoza");
		mdlSpisak = new DBTableModel();
	    getTable().setModel(mdlSpisak);
		// txtDanasnjiDatum is assigned only in initComponents, so this line relies on that method
		// having run inside super(app).
		txtDanasnjiDatum.setText(Util.formatDate(new Date()));
		pack();
	}
	
	protected void initComponents(){
		txtDanasnjiDatum = SwingUtil.createSelectAllTextField(100, true);
		txtDanasnjiDatum.setDocument(new DateDocument());
		txtDanasnjiDatum.addFocusListener(new ProveraUnosaListener(this));
		txtVozac = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtVozac.setDocument(new NumberDocument(3));
		txtVozac.addFocusListener(new ProveraUnosaListener(this));
		txtVozacNatpis = SwingUtil.createReadOnlyTextField(250);		
		// Fills the read-only caption with the driver name from VOZACI; unosIspravanDo treats an
		// empty caption as an unknown driver code.
		txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNatpis, "VOZACI", "SIFRA", "NAZIV"));		
		txtVozac.addKeyListener(KeyListeners.browseVozaci(txtVozac, application));    
		
		
		
		txtVozilo = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(250);		
		// Same lookup for vehicles; an empty vehicle caption is rejected by unosIspravanDo in the
		// same way.
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));   
	
		
		txtRbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));  
				
		txtDatumPolaska = SwingUtil.createSelectAllTextField(80, true);
		txtDatumPolaska.setDocument(new DateDocument());
		txtDatumPolaska.addFocusListener(new ProveraUnosaListener(this));
		// Only the departure date field carries this listener, so leaving it is where the base
		// frame can load the full record for the entered key.
		txtDatumPolaska.addFocusListener(new SviPodaciZaSifruListener(this));
	    
	    txtSatPolaska = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	    txtSatPolaska.setDocument(new NumberDocument(2));	
	    txtSatPolaska.addFocusListener(new ProveraUnosaListener(this));
	    txtMinutPolaska = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	    txtMinutPolaska.setDocument(new NumberDocument(2));
	    txtMinutPolaska.addFocusListener(new ProveraUnosaListener(this));
		    	
	    txtDatumDolaska = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDolaska.setDocument(new DateDocument());
		txtDatumDolaska.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtSatDolaska = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	    txtSatDolaska.setDocument(new NumberDocument(2));	
	    txtSatDolaska.addFocusListener(new ProveraUnosaListener(this));
	    txtMinutDolaska = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
	    txtMinutDolaska.setDocument(new NumberDocument(2));
	    txtMinutDolaska.addFocusListener(new ProveraUnosaListener(this));
	    // After the last arrival field, focus jumps straight to the first button, skipping the
	    // description field.
	    txtMinutDolaska.setNextFocusableComponent(pnlButtons.getComponent(0));
	    
	    txtOpis = SwingUtil.createSelectAllTextField(356,true);
	    txtOpis.setDocument(new StringDocument(40));
	    txtOpis.addFocusListener(new ProveraUnosaListener(this));
	    
	    
	    
		// When selected, onItemSelect drops the open-run condition so closed runs can also be
		// found, and passes true to the invoice frame.
		checkVraceno = SwingUtil.createJCheckBox("POVRATAK VOZAČA");
		checkVraceno.setSelected(false);
	}	
	
	@Override
    public void onShow() {
        // Left joins keep runs whose driver or vehicle code has no matching name, showing null
        // names. The column order must stay as it is, because onItemSelect reads positions 0, 2
        // and 4.
        String SQL_LIST = "SELECT R.VOZAC, P.NAZIV, R.VOZILO, V.NAZIV, R.RBR, V.REGBR, R.DATUMPOLASKA, R.SATPOLASKA, R.MINUTPOLASKA, R.DATUMDOLASKA, R.SATDOLASKA, R.MINUTDOLASKA FROM razvoz AS R LEFT OUTER JOIN vozaci AS P ON R.VOZAC=P.SIFRA LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA WHERE R.DATUM=? ORDER BY DATUM, VOZAC, VOZILO, RBR, DATUM_UPISA DESC";
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(danasnjiDatum);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
	
	  @Override
	  protected void configureTable() {
	        // Before the first query the model has no columns, so there is nothing to size yet.
	        if (mdlSpisak.getColumnCount() == 0) return;
	        tblSpisak.setModel(mdlSpisak);
	        SwingUtil.setColumn(tblSpisak, "VOZAC", 60, 80, 100);
	        super.configureTable();
	    }
	  
	  /**
	   * The same four key conditions as citanje and brisanje are used, so a row written here is
	   * found again by that key.
	   */
	  public boolean upis(){
			dodajUslov("DATUM", danasnjiDatum);
			dodajUslov("VOZAC", vozac);
			dodajUslov("VOZILO", vozilo);
			dodajUslov("RBR", rbr);
		    dodajUpis("DATUMPOLASKA", datumPolaska);
			dodajUpis("SATPOLASKA", satPolaska);
			dodajUpis("MINUTPOLASKA", minutPolaska);
			// A missing arrival date becomes the sentinel, which is what marks this run as still
			// open for the open-run queries.
			dodajUpis("DATUMDOLASKA", datumDolaska == null?Util.strToDate("01.01.0001"):datumDolaska);
			dodajUpis("SATDOLASKA", satDolaska);
			dodajUpis("MINUTDOLASKA", minutDolaska);
			dodajUpis("OPIS", opis);
			// Stores the code of the logged-in user with the row.
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			return insertTab("razvoz");
		}
		
		/**
		 * Deletes the row matching the current date, driver, vehicle and rbr members, which
		 * citanje filled just before.
		 */
		public boolean brisanje(){
			dodajUslov("DATUM", danasnjiDatum);
			dodajUslov("VOZAC", vozac);
			dodajUslov("VOZILO", vozilo);
			dodajUslov("RBR", rbr);
			return deleteTab("razvoz");
		}
			
	  @Override
	  public void deletePressed(Component aControl) {
	  	// Reads first so the key is refreshed from the screen, and so the confirmation is only
	  	// shown for an existing row.
	  	citanje();
	  	if(!slogPronadjen) return;
	  	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Razvoz:\nVozač: " + vozac + " Vozilo: " + vozilo);
	  	if(!potvrda) return;
	  	super.deletePressed(aControl);
	  }
	
	@Override
	public boolean citanje(){
		// Refreshes the key members from the screen first, so the read always uses what the user
		// currently sees.
		saEkrana();
		dodajUslov("DATUM", danasnjiDatum);
		dodajUslov("VOZAC", vozac);
		dodajUslov("VOZILO", vozilo);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("razvoz");
		slogPronadjen = !rs.isEmpty();
		// When no row is found, both dates reset to null and all hour and minute values reset to
		// 0.
		datumPolaska = slogPronadjen?rs.getDateAtCol("DATUMPOLASKA"):null;
		satPolaska = slogPronadjen?rs.getIntAtCol("SATPOLASKA"):0;
		minutPolaska = slogPronadjen?rs.getIntAtCol("MINUTPOLASKA"):0;
		datumDolaska = slogPronadjen?rs.getDateAtCol("DATUMDOLASKA"):null;
		satDolaska= slogPronadjen?rs.getIntAtCol("SATDOLASKA"):0;
		minutDolaska = slogPronadjen?rs.getIntAtCol("MINUTDOLASKA"):0;
		return slogPronadjen;
	}
	
	public void naEkran(){
		// The key fields and departure date are rewritten only for a found record; otherwise the
		// typed key is kept, as posleUspeleAkcije needs after a save or delete.
		if(slogPronadjen) {
			txtDanasnjiDatum.setText(slogPronadjen?Util.formatDate(danasnjiDatum):null);
			txtVozac.setText(String.valueOf(vozac));
			txtVozilo.setText(String.valueOf(vozilo));
			txtRbr.setText(String.valueOf(rbr));
		    txtDatumPolaska.setText(slogPronadjen?Util.formatDate(datumPolaska):null);
		}
	    txtSatPolaska.setText(String.valueOf(satPolaska));
	    txtMinutPolaska.setText(String.valueOf(minutPolaska));
 		// Without a found record the arrival date text is cleared.
 		txtDatumDolaska.setText(slogPronadjen?Util.formatDate(datumDolaska):null);
	    txtSatDolaska.setText(String.valueOf(satDolaska));
	    txtMinutDolaska.setText(String.valueOf(minutDolaska));	    
	}
	
	@Override
	public void saEkrana(){
		// Numeric fields fall back to 0 when the text is empty or unparsable, so a 0 key part
		// means "not entered" to the validation code.
		danasnjiDatum = Util.strToDate(txtDanasnjiDatum.getText().trim());
		vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
	    satPolaska = NumberUtil.strToIntDef(txtSatPolaska.getText().trim(), 0);
	    minutPolaska = NumberUtil.strToIntDef(txtMinutPolaska.getText().trim(), 0);
	    datumPolaska = Util.strToDate(txtDatumPolaska.getText().trim());
	    satDolaska = NumberUtil.strToIntDef(txtSatDolaska.getText().trim(), 0);
	    minutDolaska = NumberUtil.strToIntDef(txtMinutDolaska.getText().trim(), 0);
	    datumDolaska = Util.strToDate(txtDatumDolaska.getText().trim());
	    opis = txtOpis.getText().trim();
	}
	
	/**
	 * This form has no item rows and no second tab, so these reads report nothing found and the
	 * displays do nothing.
	 */
	public boolean citanjeStavke(){
		return false;
	}
	
	public void naEkranStavku(){
			
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranTab2() {}
	
	@Override
	public void posleUspeleAkcije() {
		  // Refreshes the list so the saved or deleted run shows at once, then clears the found
		  // flag so naEkran keeps the entered key.
		  mdlSpisak.requery();
	      slogPronadjen = false;
	      naEkran();
	      SwingUtil.setFocusTo(txtDanasnjiDatum, true);	      
	      unosIspravanDo(txtDanasnjiDatum);
	}
	
	@Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    	// Edit mode opens the invoice frame for the selected run; otherwise the row's key is
    	// copied into the form.
    	if(aEditMode){
    	// These checks use the members as last filled by saEkrana, so they reflect the last
    	// validated screen state.
    	if(vozac == 0){ 
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozača.");
    		SwingUtil.setFocusTo(txtVozac, true);
    		return;
    	}
    	if(vozac != 0 && txtVozac.getText().length() == 0){ 
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite vozača!");
    		SwingUtil.setFocusTo(txtVozac, true);
    		return;
    	}
    	if(vozilo == 0){ 
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila.");
    		SwingUtil.setFocusTo(txtVozilo, true);
    		return;
    	}
    	if(vozilo != 0 && txtVozilo.getText().length() == 0){ 
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite vozilo!");
    		SwingUtil.setFocusTo(txtVozilo, true);
    		return;
    	}		
    	if(rbr == 0){ 
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr.");
    		SwingUtil.setFocusTo(txtVozilo, true);
    		return;
    	}
    	
    	
    	dodajUslov("DATUM", danasnjiDatum);
		dodajUslov("VOZAC", vozac);
		dodajUslov("VOZILO", vozilo);
		dodajUslov("RBR", rbr);
		// Without the checkbox only an open run can match; for example, an already closed run
		// gives an empty result and the "not loaded" message.
		if(!checkVraceno.isSelected()) 
    		dodajUslov("DATUMDOLASKA", "0001-01-01");
		CursorTableModel rs = findCol("razvoz", "ID");
		razvozid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		if(razvozid == 0){ 
    		SwingUtil.prikaziNeispravanUnos(this, "Razvoz nije učitan!");
    		SwingUtil.setFocusTo(txtVozilo, true);
    		return;
    	}
        
        // The frame receives the run ID and the checkbox state, so it knows whether the run is
        // already closed.
        EvidencijaRazvozaRacuna form = new EvidencijaRazvozaRacuna(application, 10, "IZ", razvozid, checkVraceno.isSelected());
        application.showFrame(form);
		SwingUtil.setFocusTo(txtVozac, true);
    	}
    	else{
    		// Undoes the lock that unosIspravanDo applies to an open run, so the copied key can be
    		// edited again.
    		txtRbr.setFocusable(true);
    		txtDatumPolaska.setFocusable(true);
    	    txtSatPolaska.setFocusable(true);
    	    txtMinutPolaska.setFocusable(true);
            
            txtVozac.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    		// Setting the text directly does not trigger the focus listener, so the name caption
    		// is refreshed explicitly.
    		NazivPoKljucuListener.odreagujZa(txtVozac);
    		txtVozilo.setText(mdlSpisak.getValueAt(aRow, 2).toString());
    		NazivPoKljucuListener.odreagujZa(txtVozilo);
    		txtRbr.setText(mdlSpisak.getValueAt(aRow, 4).toString());
    		SwingUtil.setFocusTo(txtRbr, true);
    		SwingUtil.setFocusTo(txtDatumPolaska, true);
    	}
	}
	
	@Override
	public void printPressed(Component aControl){
		
		// Passes the departure date, driver and vehicle as last read, not the list's current row.
		IzvjestajPregledRazvoza form = new IzvjestajPregledRazvoza(application, datumPolaska, vozac, vozilo);
		application.showFrame(form);
		SwingUtil.setFocusTo(txtVozac, true);
	}
	
	@Override
    public boolean unosIspravanDo(Component aControl) {
    	// Captured once, so hour and minute below come from the same moment; for example,
    	// validating at 14:07 fills 14 and 7.
    	Date sada = new Date();
    	// Each check returns true when it reaches the control being validated, so validating a
    	// field also rechecks every field before it.
    	if(aControl == txtDanasnjiDatum) return true;
    	saEkrana();
    	// Every validation rereads the screen and requeries the list for the entered date.
    	onShow();
    	if(danasnjiDatum == null){
    		SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno uneti!");
    		SwingUtil.setFocusTo(txtDanasnjiDatum, true);
    		return false;
    	}
    	if(aControl == txtVozac) return true;
    	if(vozac == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozača.");
    		SwingUtil.setFocusTo(txtVozac, true);
    		return false;
    	}
    	if(vozac != 0 && txtVozacNatpis.getText().length() == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozača!");
    		SwingUtil.setFocusTo(txtVozac, true);
    		return false;
    	}
    
    	// Entering a new vehicle unlocks the departure fields, because the previous key's open-run
    	// lock may no longer apply.
    	if(aControl == txtVozilo){
    		txtRbr.setFocusable(true);
    		txtDatumPolaska.setFocusable(true);
    	    txtSatPolaska.setFocusable(true);
    	    txtMinutPolaska.setFocusable(true);
            return true;
    	}
    	    	
    	if(vozilo == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila.");
    		SwingUtil.setFocusTo(txtVozilo, true);
    		return false;
    	}
    	if(vozilo != 0 && txtVoziloNatpis.getText().length() == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
    		SwingUtil.setFocusTo(txtVozilo, true);
    		return false;
    	}
    	
    	// Two lookups: an open run for this exact date, driver and vehicle, and an open run for
    	// this driver or vehicle on any date.
    	if(aControl == txtRbr){
    	    //PROVERA DA LI POSTOJI U BAZI
    	    String sql = "SELECT R.RBR, R.VOZAC, R.VOZILO, V.NAZIV, V.REGBR, R.DATUMPOLASKA, R.SATPOLASKA, R.MINUTPOLASKA " +
    	    		"FROM razvoz AS R LEFT OUTER JOIN putnik AS P ON R.VOZAC=P.SIFRA " +
    	    		"LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA " +
    	    		"WHERE R.DATUM = ? AND R.VOZAC=? AND R.VOZILO=? AND R.DATUMDOLASKA = '0001-01-01'";
    	    ArrayList<Object> params = new ArrayList<Object>();
    	    params.add(danasnjiDatum);
    	    params.add(vozac);
    	    params.add(vozilo);
    	    CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
    	    razvozUtoku = !rs.isEmpty();
    	    
    	    
    	    String sqlRazvoz = "SELECT R.VOZAC, R.VOZILO, V.NAZIV, V.REGBR, R.DATUMPOLASKA, R.SATPOLASKA, R.MINUTPOLASKA FROM razvoz AS R " +
    	    		"LEFT OUTER JOIN putnik AS P ON R.VOZAC=P.SIFRA " +
    	    		"LEFT OUTER JOIN vozila AS V ON R.VOZILO=V.SIFRA " +
    	    		"WHERE (R.VOZAC=? OR R.VOZILO=?) AND R.DATUMDOLASKA = '0001-01-01'";
    	    params = new ArrayList<Object>();
    	    params.add(vozac);
    	    params.add(vozilo);
    	    CursorTableModel rsRazvoz = DataCollector.vratiKursorZa(sqlRazvoz, params);
    	    
    	    // An open run on another day blocks entry: the date field is switched to that run's
    	    // departure date, so the user continues on the day it is still open.
    	    if (!rsRazvoz.isEmpty() && !txtDanasnjiDatum.getText().equals(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")))) {
    	    	SwingUtil.prikaziNeispravanUnos(this, "Postoji otvoren razvoz na dan: " +Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")) +" !\n" +
    	    			"Vozač: " + rsRazvoz.getStringAtCol("VOZAC") + " Vozilo: " + rsRazvoz.getStringAtCol("VOZILO"));
        		SwingUtil.setFocusTo(txtDanasnjiDatum, true);
        		txtDanasnjiDatum.setText(Util.formatDate(rsRazvoz.getDateAtCol("DATUMPOLASKA")));
        		txtDanasnjiDatum.selectAll();
        		
        		return false;
    	    }

    	    
    	    // The open run is reloaded and its departure fields made unfocusable, so only the
    	    // arrival data can be entered to close it.
    	    if(razvozUtoku){
    	        txtRbr.setText(rs.getIntAtCol("RBR") + "");
    	        txtMinutPolaska.setText(rs.getIntAtCol("MINUTPOLASKA") + "");
    	        txtSatPolaska.setText(rs.getIntAtCol("SATPOLASKA") + "");
    	        txtDatumPolaska.setText(Util.formatDate(rs.getDateAtCol("DATUMPOLASKA")));
    	        txtRbr.setFocusable(false);
    	        txtMinutPolaska.setFocusable(false);
    	        txtSatPolaska.setFocusable(false);
    	        txtDatumPolaska.setFocusable(false);
    		    SwingUtil.setFocusTo(txtDatumPolaska);
    		}
    	    else{
    	    	txtRbr.setFocusable(true);
    	    	txtDatumPolaska.setFocusable(true);
    	        txtSatPolaska.setFocusable(true);
    	        txtMinutPolaska.setFocusable(true);
    	    	ArrayList<Object> paramsRbr = new ArrayList<Object>();
    	    	paramsRbr.add(danasnjiDatum);
    			paramsRbr.add(vozac);
    			paramsRbr.add(vozilo);
    			// A new run gets the first free rbr among rows with the same date, driver and
    			// vehicle, with today as the default departure date.
    			PrviSlobodanBrojListener.pronadji(txtRbr, "razvoz", "RBR", " where DATUM = ? AND VOZAC=? AND VOZILO=?  ",paramsRbr);
    			txtDatumPolaska.setText(Util.formatDate(new Date()));
    		}
    	    return true;
    	}
    	if(aControl == txtDatumPolaska) return true;
    	if(datumPolaska == null) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
    		SwingUtil.setFocusTo(txtDatumPolaska, true);
    		return false;
    	}
    	// Departure must fall on the date the form works with, because that date is the key the
    	// run is stored and listed under.
    	if(!datumPolaska.equals(danasnjiDatum)) {
    		SwingUtil.prikaziNeispravanUnos(this, "Danasnji datum mora biti isti kao datum polaska!");
    		SwingUtil.setFocusTo(txtDanasnjiDatum, true);
    		return false;
    	}
    	
    	// Characters from index 6 on hold the year of the dd.MM.yyyy text; it must equal the
    	// company's current year from Procedure.
    	if(NumberUtil.strToIntDef(txtDatumPolaska.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
    		SwingUtil.setFocusTo(txtDatumPolaska, true);
    		return false;
    	}
    	if(aControl == txtSatPolaska) return true;
    	// For a new run the hour is overwritten with the current clock each time validation passes
    	// this point, replacing any typed value.
    	if(!razvozUtoku){  
    		satPolaska = sada.getHours();
    		txtSatPolaska.setText(String.valueOf(satPolaska));
    	}
    	if(aControl == txtMinutPolaska) return true;
    	if(!razvozUtoku) {
    		minutPolaska = sada.getMinutes();
    		txtMinutPolaska.setText(String.valueOf(minutPolaska));
    	}
    	if(aControl == txtDatumDolaska) {
    		txtDatumDolaska.selectAll();
    		return true;
    	}
    	// Closing an open run requires the arrival date text to match the departure date text
    	// exactly.
    	if(razvozUtoku) { //ako razvoz postoji, datum dolaska mora biti isti kao datum polaska
    		if (!txtDatumDolaska.getText().equals(txtDatumPolaska.getText()) ) {
    			SwingUtil.prikaziNeispravanUnos(this, "Datum dolaska mora biti isti kao datum polaska!");
    			SwingUtil.setFocusTo(txtDatumDolaska, true);
    			return false;
    		}		
    	}
    	return true;
    }
	
    protected void layoutComponentsUnos(Container aContainer) {
    	// One-column grid of flow rows: date, driver with caption, vehicle with caption, a label
    	// row, then the matching entry row.
    	JPanel content = createGridPane(0, 1);
    	JPanel row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Danas:", 56));
    	row.add(txtDanasnjiDatum);
    	content.add(row);
    	
    	row = createFlowPane(); 
    	row.add(SwingUtil.createJLabel("Vozač:", 56));
    	row.add(txtVozac);
    	row.add(txtVozacNatpis);
    	content.add(row);
    	
    	row = createFlowPane(); 
    	row.add(SwingUtil.createJLabel("Vozilo:", 56));
    	row.add(txtVozilo);
    	row.add(txtVoziloNatpis);    
    	content.add(row);
    	
    	row = createFlowPane();
       	row.add(SwingUtil.createJLabel("Rbr:", txtRbr));
       	row.add(SwingUtil.createJLabel("Vreme polaska:", txtSatPolaska));
       	// Blank spacer that pushes the arrival label over the arrival fields in the row below.
       	row.add(SwingUtil.createJLabel("", 160));
       	row.add(SwingUtil.createJLabel("Vreme dolaska:", txtSatDolaska));
       	
    	content.add(row);
    	
    	row = createFlowPane();   	
    	row.add(txtRbr);
    	row.add(txtDatumPolaska);
    	row.add(txtSatPolaska);
    	row.add(txtMinutPolaska);
    	// Blank spacer between the departure and arrival groups.
    	row.add(SwingUtil.createJLabel("", txtSatPolaska));
    	row.add(txtDatumDolaska);
    	row.add(txtSatDolaska);
    	row.add(txtMinutDolaska);
    	row.add(checkVraceno);
    	content.add(row);
    	aContainer.add(content);
    }
	
	/**
	 * This form shows no totals; the saldo area holds only an empty 800-wide label.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row;
         
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 800));
        content.add(row);
        aContainer.add(content);
    }
}
