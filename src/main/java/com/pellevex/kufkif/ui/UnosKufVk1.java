/*
 * Data-entry screen for the input-invoice ledger (table kuf). Each row is keyed by company code,
 * vrsta and REDBROJ. Field values travel through the instance fields: saEkrana copies text fields
 * into them, citanje fills them from the database, naEkran copies them back to the screen, and
 * upis and brisanje write them out. unosIspravanDo validates the fields in tab order and, as focus
 * reaches certain controls, fills in derived values. The list table and the saldo row are
 * refreshed through onShow and podesiSaldo after reads, writes and row-number changes. Month,
 * warehouse and partner codes are resolved to their table IDs before writing, and mapped back to
 * codes after reading.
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
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosKufVk1 extends PrometFrame
{
	private static final long serialVersionUID = -4255821557716224068L;
/**
 * Lists the ledger rows of one company and one vrsta, newest REDBROJ first. The aliases are the
 * column names that configureTable formats, and Red_br must stay the first column because
 * onItemSelect reads column 0. The LEFT OUTER JOIN keeps rows whose KOMTID matches no partner,
 * such as the empty rows that have KOMTID 0, and shows a null Komit for them.
 */
public static final String SQL_LIST="select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum',  "+
	"KOMT.SIFRA as 'Komit',KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.PAUSAL as 'Pausal',KUF.ULPDV 'Ulpdv',KUF.ULPDV_DA 'Ulpdv_da', KUF.ULPDV_NE 'Ulpdv_ne' from kuf AS KUF " +
	" LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID " +
	" where KUF.SIFRAP= ? AND KUF.VRSTA= ?  ORDER BY KUF.REDBROJ desc";
	/**
	 * Six totals over the same company and vrsta filter. podesiSaldo reads them by position 0..5,
	 * so the select order must match the order of the six saldo fields.
	 */
	public static final String SQL_SALDO="select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus," +
	"sum(ULPDV) AS Sumulpdv,sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE)AS Sumulpdv_ne" +
	" from kuf " +
	" where SIFRAP= ? AND VRSTA= ?";
	
	/**
	 * Holds the ledger kind code. It stays empty until saEkrana reads txtVrsta, even though the
	 * constructor already puts "UF" in the field.
	 */
	private String vrsta = "";
	private int redbroj= 0;
	private String racun = "";
	private int mesec = 0;
	private int sifras = 0;
	private Date datum = null;
	private Date datumnaloga = null;
	
	/**
	 * Partner code as typed by the user. komtid holds the matching komt.ID, which is the value
	 * that is actually stored.
	 */
	private int komi = 0;
	private double iznd = 0.0;
	private double izndpdv = 0.0;
	private double pausal = 0.0;
	private double ulpdv = 0.0;
	private double ulpdv_da = 0.0;
	private double ulpdv_ne = 0.0;
	  
	private double iznd_ne = 0.0;
	private double iznd_os = 0.0;
	private double iznd_polj = 0.0;
	/**
	 * The Sum* fields cache the last totals from SQL_SALDO. They are only used to fill the
	 * read-only saldo fields.
	 */
	private double Sumiznd = 0.0;
	  
	private double Sump = 0.0;
	 private double Sumpaus = 0.0;
	  private double Sumulpdv = 0.0;
	  private double Sumulpdv_da = 0.0;
	  private double Sumulpdv_ne = 0.0;
	  /**
	   * These three IDs are resolved from the typed codes in upis and in the three-argument
	   * printPressed, and citanje maps them back to codes.
	   */
	  private int komtid = 0;
  private int sklaid = 0;
  private int mesecid = 0;
  /**
   * STATUS column of the selected month row. The value "D" makes unosIspravanDo reject the month
   * as locked.
   */
  private String status = "";
  private JTextField txtVrsta;
  private JTextField txtRedBroj;
  private JTextField txtRacun;
  private JTextField txtMesec;
  private JTextField txtMesecNatpis;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtDatum;
  private JTextField txtDatumNaloga;
  private JTextField txtKomi;
  private JTextField txtKomiNatpis;
  private JTextField txtIzndpdv;
  private JTextField txtIznd_ne;
  private JTextField txtIznd_polj;
  private JTextField txtIznd;
  private JTextField txtPausal;
  private JTextField txtVrstaNaziv;
  private JTextField txtUlPdv;
  private JTextField txtUlPdv_ne;
  private JTextField txtUlPdv_da;
  private JTextField txtIznd_os;
  private JTextField txtPdvDaNe;
  private JTextField txtEntitet;
  private JTextField txtSumiznd;
  private JTextField txtSump;
  private JTextField txtSumpaus;
  private JTextField txtSumulpdv;
  private JTextField txtSumulpdv_da;
  private JTextField txtSumulpdv_ne;

  /**
   * Backs the list table. It has no query until onShow calls setQuery, so until then
   * configureTable finds zero columns and does nothing.
   */
  private DBTableModel mdlSpisak = null; 
    
  /**
   * The base constructor is expected to call initComponents, because txtVrsta is used right after
   * super returns. The model is installed before pack so the frame is sized with the table in
   * place.
   */
  public UnosKufVk1(Application aApp)
  {
    super(aApp);
    setTitle("Knjiga KUF-a");
    this.txtVrsta.setText("UF");
    mdlSpisak  = new DBTableModel(); 
    getTable().setModel(mdlSpisak);
    this.pack();
  }
  
  /**
   * Builds every input field and wires its listeners. Most fields get a ProveraUnosaListener that
   * runs validation on focus changes. The code fields also get a NazivPoKljucuListener, which
   * looks up a column of the named table by the typed key and writes it into a read-only companion
   * field.
   */
  protected void initComponents() {
	    this.txtVrsta = SwingUtil.createSelectAllTextField(25, true);
	    this.txtVrsta.addFocusListener(new ProveraUnosaListener(this));
	    // The document limits the code to two characters, the same length as all the kinds
	    // accepted in unosIspravanDo.
	    this.txtVrsta.setDocument(new StringDocument(2));
	    this.txtVrstaNaziv = 
	      SwingUtil.createReadOnlyTextField(170);
	    this.txtVrsta.addFocusListener(
	      new NazivPoKljucuListener(this.txtVrsta, this.txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
	    this.txtVrsta.addKeyListener(KeyListeners.browseVrprom(this.txtVrsta, this.application));

	    this.txtRedBroj =SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
	    this.txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
	    this.txtRedBroj.setDocument(new NumberDocument(9));
   	   
	    this.txtDatumNaloga = SwingUtil.createSelectAllTextField(75, true);
	    this.txtDatumNaloga.setDocument(new DateDocument());
	    this.txtDatumNaloga.addFocusListener(new ProveraUnosaListener(this));
	    // Both txtDatumNaloga and txtRacun carry SviPodaciZaSifruListener. onItemSelect fires it
	    // for txtDatumNaloga to react to a row picked from the list.
	    this.txtDatumNaloga.addFocusListener(new SviPodaciZaSifruListener(this));
	 	    
	    this.txtRacun = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
	    this.txtRacun.addFocusListener(new ProveraUnosaListener(this));
	    this.txtRacun.setDocument(new StringDocument(20));
	    this.txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));

	    this.txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT );
	    this.txtMesec.addFocusListener(new ProveraUnosaListener(this));
	    this.txtMesec.setDocument(new NumberDocument(2));
	    this.txtMesecNatpis = 
	      SwingUtil.createReadOnlyTextField(110);
	    this.txtMesec.addFocusListener(
	      new NazivPoKljucuListener(this.txtMesec, this.txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
	    this.txtMesec.addKeyListener(KeyListeners.browseMesec(this.txtMesec, this.application));
	    
	    this.txtSifras = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
	    this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
	    this.txtSifras.setDocument(new NumberDocument(3));
	    // The warehouse field cannot take focus, so the user never tabs into it. Its value comes
	    // only from citanje or from naEkran.
	    this.txtSifras.setFocusable(false);
	    this.txtSifrasNatpis = 
	      SwingUtil.createReadOnlyTextField(150);
	    this.txtSifras.addFocusListener(
	      new NazivPoKljucuListener(this.txtSifras, this.txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
	    this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, this.application));
	    
	    this.txtDatum= SwingUtil.createSelectAllTextField(75, true);
	    this.txtDatum.setDocument(new DateDocument());
	    this.txtDatum.addFocusListener(new ProveraUnosaListener(this));
	    
	    this.txtKomi = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT );
	    this.txtKomi.addFocusListener(new ProveraUnosaListener(this));
	    this.txtKomi.setDocument(new NumberDocument(11));
	    this.txtKomiNatpis = 
	      SwingUtil.createReadOnlyTextField(306);
	    this.txtKomi.addFocusListener(
	      new NazivPoKljucuListener(this.txtKomi, this.txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
	    this.txtKomi.addKeyListener(KeyListeners.browseKomt(this.txtKomi, this.application));
	          
	    this.txtIznd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtIznd.addFocusListener(new ProveraUnosaListener(this));
	    // Every amount field uses the same NumberDocument(9, 2) limits, judging by the matching
	    // arguments.
	    this.txtIznd.setDocument(new NumberDocument(9, 2));
	    
	    this.txtIzndpdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtIzndpdv.addFocusListener(new ProveraUnosaListener(this));
	    this.txtIzndpdv.setDocument(new NumberDocument(9, 2));
	    
	    this.txtPausal = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtPausal.addFocusListener(new ProveraUnosaListener(this));
	    this.txtPausal.setDocument(new NumberDocument(9, 2));
	    
	    this.txtUlPdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtUlPdv.setDocument(new NumberDocument(9, 2));
	    this.txtUlPdv.addFocusListener(new ProveraUnosaListener(this));

	    this.txtUlPdv_da = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtUlPdv_da.setDocument(new NumberDocument(9, 2));
	    this.txtUlPdv_da.addFocusListener(new ProveraUnosaListener(this));

	    this.txtUlPdv_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtUlPdv_ne.setDocument(new NumberDocument(9, 2));
	    this.txtUlPdv_ne.addFocusListener(new ProveraUnosaListener(this));

	    this.txtIznd_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtIznd_ne.setDocument(new NumberDocument(9, 2));
	    this.txtIznd_ne.addFocusListener(new ProveraUnosaListener(this));
	    
	    this.txtIznd_polj = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtIznd_polj.setDocument(new NumberDocument(9, 2));
	    this.txtIznd_polj.addFocusListener(new ProveraUnosaListener(this));
	    
	    this.txtIznd_os = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT );
	    this.txtIznd_os.setDocument(new NumberDocument(9, 2));
	    this.txtIznd_os.addFocusListener(new ProveraUnosaListener(this));
	    
	    // Read-only PDV flag of the partner, filled by the second NazivPoKljucuListener on txtKomi
	    // from komt.PDV. The value "D" selects the colour scheme applied when focus reaches
	    // txtIznd.
	    this.txtPdvDaNe =SwingUtil.createReadOnlyTextField(35);
	    this.txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
	    this.txtPdvDaNe.setDocument(new StringDocument(2));
	    // txtKomi carries three lookups on komt: NAZIV, PDV and ENTITET. One change of partner
	    // code refreshes all three companion fields.
	    this.txtKomi.addFocusListener(
			      new NazivPoKljucuListener(this.txtKomi, this.txtPdvDaNe, "komt", "SIFRA", "PDV"));
	    this.txtEntitet =SwingUtil.createReadOnlyTextField(35);
	    this.txtEntitet.addFocusListener(new ProveraUnosaListener(this));
	    this.txtEntitet.setDocument(new StringDocument(2));
	    this.txtKomi.addFocusListener(
			      new NazivPoKljucuListener(this.txtKomi, this.txtEntitet, "komt", "SIFRA", "ENTITET"));
 
	  // Read-only totals that podesiSaldo fills. Their order follows the SQL_SALDO columns.
	  this.txtSumiznd =SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	  this.txtSump =SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	  this.txtSumpaus =SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	  this.txtSumulpdv =SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	  this.txtSumulpdv_da =SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	  this.txtSumulpdv_ne =SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);

	  }
  /**
   * Re-runs the list query for the current company and the vrsta field. It must follow saEkrana
   * (or citanje) so that the vrsta field is current. Otherwise the list runs with whatever vrsta
   * was last read, which is empty before the first read.
   */
  public void onShow(){
	  ArrayList params = new ArrayList();
	  params.add(new Integer(Procedure.sifra_preduzeca));
	  params.add(new String(vrsta));
	 
	  mdlSpisak.setQuery(this.SQL_LIST,params);
	 
	  configureTable();
  }
  
  protected void configureTable() {
	  
	    // The column count is zero before the first query, and the named-column setup below would
	    // find none of its columns.
	    if (mdlSpisak.getColumnCount() == 0) {
	      return;
	    }
	    getTable().setModel(mdlSpisak);
	    // Each call sets the header text (when given) and what look like minimum, preferred and
	    // maximum widths for the column with that alias from SQL_LIST.
	    SwingUtil.setColumn(getTable(), "Red_br", "Rbr", 20, 40, 150);
	    SwingUtil.setColumn(getTable(), "Racun", "Račun", 30, 80, 250);
	    SwingUtil.setColumn(getTable(), "Datum", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "Komit", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "Iznd", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "IzndPDV", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "Pausal", "Paušal", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "Ulpdv", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "Ulpdv_da", 40, 80, 250);
	    SwingUtil.setColumn(getTable(), "Ulpdv_ne", 40, 80, 250);
    super.configureTable();
  }
  
  /**
   * Parses every input field into the matching instance field. Empty or unparsable numbers become
   * 0 or 0.0, so later checks treat 0 as "not entered". Dates come from Util.strToDate, and the
   * null checks in unosIspravanDo show that empty or bad text gives null.
   */
  public void saEkrana() {
	  
	  this.vrsta = this.txtVrsta.getText().trim();
	  	  
	  this.redbroj = NumberUtil.strToIntDef(this.txtRedBroj.getText().trim(), 0);
	  this.racun = this.txtRacun.getText().trim();
	  this.mesec =  NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
	  this.sifras =  NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
	  this.datum = Util.strToDate(this.txtDatum.getText().trim());
	  this.datumnaloga = Util.strToDate(this.txtDatumNaloga.getText().trim());
	  
	  this.komi = NumberUtil.strToIntDef(this.txtKomi.getText().trim(), 0);
	  this.iznd = NumberUtil.strToDoubleDef(this.txtIznd.getText().trim(), 0.0);
	  this.izndpdv = NumberUtil.strToDoubleDef(this.txtIzndpdv.getText().trim(), 0.0);
	  this.pausal = NumberUtil.strToDoubleDef(this.txtPausal.getText().trim(), 0.0);
	  this.ulpdv = NumberUtil.strToDoubleDef(this.txtUlPdv.getText().trim(), 0.0);
	  this.ulpdv_da = NumberUtil.strToDoubleDef(this.txtUlPdv_da.getText().trim(), 0.0);
	  this.ulpdv_ne = NumberUtil.strToDoubleDef(this.txtUlPdv_ne.getText().trim(), 0.0);
	  this.iznd_ne = NumberUtil.strToDoubleDef(this.txtIznd_ne.getText().trim(), 0.0);
	  this.iznd_polj = NumberUtil.strToDoubleDef(this.txtIznd_polj.getText().trim(), 0.0);
	  this.iznd_os = NumberUtil.strToDoubleDef(this.txtIznd_os.getText().trim(), 0.0);
	  

 }
  
  public void naEkran() {
	  // vrsta, datumnaloga and redbroj are written only for a found record. After upis clears
	  // slogPronadjen, those header fields keep what the user typed, so the next row can be
	  // entered under the same header.
	  if(this.slogPronadjen){
		  this.txtVrsta.setText(String.valueOf(this.vrsta));
		  this.txtDatumNaloga.setText((this.slogPronadjen) ? Util.formatDate(this.datumnaloga) : "");
		  this.txtRedBroj.setText(String.valueOf(this.redbroj));

	  }
	  this.txtRacun.setText((this.slogPronadjen) ? this.racun : "");
	  // If no item is found, the month is derived from datumnaloga. Date.getMonth is zero-based,
	  // so a datumnaloga in March gives 2, shown as 3. With no datumnaloga the field is cleared.
	  this.txtMesec.setText((this.stavkaPronadjena) ? this.mesec+"" : (this.datumnaloga!=null) ? this.datumnaloga.getMonth()+1+"" : "");
	  this.txtSifras.setText((this.slogPronadjen) ? this.sifras+"" : "");
	  this.txtDatum.setText((this.slogPronadjen) ? Util.formatDate(this.datum) : "");
	  this.txtKomi.setText((this.slogPronadjen) ? this.komi+"" : "");
	  // When slogPronadjen is false, all the fields below are emptied rather than showing the zero
	  // defaults.
	  this.txtIznd.setText((this.slogPronadjen) ? this.iznd+"" : "");
	  this.txtIzndpdv.setText((this.slogPronadjen) ? this.izndpdv+"" : "");
	  this.txtPausal.setText((this.slogPronadjen) ? this.pausal+"" : "");
	  this.txtUlPdv.setText((this.slogPronadjen) ? this.ulpdv+"" : "");
	  this.txtUlPdv_da.setText((this.slogPronadjen) ? this.ulpdv_da+"" : "");
	  this.txtUlPdv_ne.setText((this.slogPronadjen) ? this.ulpdv_ne+"" : "");
	  this.txtIznd_ne.setText((this.slogPronadjen) ? this.iznd_ne+"" : "");
	  this.txtIznd_polj.setText((this.slogPronadjen) ? this.iznd_polj+"" : "");
	  this.txtIznd_os.setText((this.slogPronadjen) ? this.iznd_os+"" : "");
	  
	  
	  
	  // Runs the txtKomi lookups without a focus change, so the partner name, PDV flag and entity
	  // match the partner code just written.
	  NazivPoKljucuListener.odreagujZa(this.txtKomi);
  }
  /**
   * Validates the form from the top down to aControl, the control being entered. Each check for an
   * earlier field runs first, and the method returns true as soon as it reaches aControl. Some
   * controls also get derived values or colours at that moment. It returns false after showing a
   * message and moving focus to the first failing field. saEkrana runs first, so every check sees
   * the current text.
   */
  public boolean unosIspravanDo(Component aControl) {
	    saEkrana();
	    
	    // The kind field always ends up with "UF" here, whatever was typed, and no other checks
	    // run.
	    if(aControl == this.txtVrsta){
	    	this.txtVrsta.setText("UF");
	    	return true;
	    }
	    
	    if (this.vrsta.length() == 0) {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
	      SwingUtil.setFocusTo(this.txtVrsta, true);
	      return false;
	    }
	    // An empty name means the lookup found no vrsta row for the code.
	    if (this.txtVrstaNaziv.getText().length() == 0) {
	        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT!");
	        SwingUtil.setFocusTo(this.txtVrsta, true);
	        return false;
	      }
	    // Only these six kinds pass. The comparison ignores case, so "uf" is accepted as well.
	    if (!"UF".equalsIgnoreCase(this.vrsta)&&
	    	!"KI".equalsIgnoreCase(this.vrsta)&&
	    	!"KA".equalsIgnoreCase(this.vrsta)&&
	    	!"KZ".equalsIgnoreCase(this.vrsta)&&
	    	!"KB".equalsIgnoreCase(this.vrsta)&&
	    	!"KT".equalsIgnoreCase(this.vrsta) ) {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste promjene!");
	      SwingUtil.setFocusTo(this.txtVrsta, true);
	      return false;
	    }

	    
	    // On entering the number field, this fills it with the first free REDBROJ for the company
	    // and vrsta, reloads the list and totals, and resets the amount colours to white. It runs
	    // before the redbroj==0 check, so an empty number is fine at this point.
	    if(aControl == this.txtRedBroj){
	        ArrayList paramsDok = new ArrayList();
	        paramsDok.add(new Integer(Procedure.sifra_preduzeca));
	        paramsDok.add(new String(this.vrsta));
	        SystemOut.println("Vrsta*********"+this.vrsta);
	        PrviSlobodanBrojListener.pronadji(
	        				this.txtRedBroj,"kuf","REDBROJ"," where SIFRAP=? and VRSTA=? ",paramsDok);
	    	onShow();
	    	podesiSaldo();
	    	this.txtIznd.setBackground(new Color(255,255,255));
		    this.txtIzndpdv.setBackground(new Color(255,255,255));
		    this.txtPausal.setBackground(new Color(255,255,255));
		    this.txtUlPdv.setBackground(new Color(255,255,255));
		    this.txtUlPdv_da.setBackground(new Color(255,255,255));
		    this.txtUlPdv_ne.setBackground(new Color(255,255,255));
		    this.txtIznd_ne.setBackground(new Color(255,255,255));
		    this.txtIznd_polj.setBackground(new Color(255,255,255));
		    this.txtIznd_os.setBackground(new Color(255,255,255));
	    	return true;
	    }
	    
	    // This check is reached only when validating up to a later control, so a zero or empty
	    // number blocks every field after it.
	    if (this.redbroj== 0) {
	        SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
	        SwingUtil.setFocusTo(this.txtRedBroj, true);
	        return false;
	    }

	    
	    if(aControl == this.txtDatumNaloga)
	    	return true;
	      
	    if (this.datumnaloga == null) {
		      SwingUtil.prikaziNeispravanUnos(this, "Datum naloga neophodno unijeti.");
		      SwingUtil.setFocusTo(this.txtDatumNaloga, true);
		      return false;
		    }

		    
		    // Overwrites the month with the month of datumnaloga (zero-based getMonth plus one)
		    // whenever validation passes the date, replacing any month typed earlier. The mesec
		    // field was read by saEkrana before this line, so the checks below use the earlier
		    // value.
		    this.txtMesec.setText(this.datumnaloga.getMonth()+1+"");
	  

	    if(aControl == this.txtRacun)
	    	return true;

	    if (this.racun.length() == 0) {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
	      SwingUtil.setFocusTo(this.txtRacun, true);
	      return false;
	    }
	    if(aControl == this.txtMesec)
	    	return true;
	    
	   if (this.mesec== 0) {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
	      SwingUtil.setFocusTo(this.txtMesec, true);
	      return false;
	    }
	    // This condition is always true after the zero check above. The STATUS lookup is keyed by
	    // month code, and also by company code when Opcije.mesecpred is on.
	    if (this.mesec != 0) {
	        if(Opcije.mesecpred)
	          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	      dodajUslov("SIFRA", this.mesec);
	      CursorTableModel rs = findCol("mesec", "STATUS");
	      this.status = (!rs.isEmpty()) ? rs.getStringAtCol("STATUS") : "";
	      SystemOut.println("status22222***********************"+this.status);
	      // The month is rejected when its name lookup is empty (unknown code) or its STATUS is
	      // "D".
	      if ((this.txtMesecNatpis.getText().length() == 0) || (this.status.equalsIgnoreCase("D")) ){
	    	  SystemOut.println("status***********************"+this.status);
	        SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
	        SwingUtil.setFocusTo(this.txtMesec, true);
	        return false;
	      }
	    }  
	    
	    if(aControl == this.txtSifras)
	    	return true;
	    
	    // The warehouse is optional. A zero code passes, and a non-zero code must resolve to a
	    // name.
	    if ((this.sifras != 0) && (this.txtSifrasNatpis.getText().length() == 0)) {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
	      SwingUtil.setFocusTo(this.txtSifras, true);
	      return false;
	    }
	    
	    
	    if(aControl == this.txtDatum)
	    	
	    	return true;
	    if (this.datum == null) {
	      SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
	      SwingUtil.setFocusTo(this.txtDatum, true);
	      return false;
	    }
	    // Takes the text from index 6 on, which is the year in dd.mm.yyyy text, and compares it
	    // with the company's working year. A year that cannot be parsed becomes 0 and fails.
	    if (NumberUtil.strToIntDef(this.txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca)
	    {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
	      SwingUtil.setFocusTo(this.txtDatum, true);
	      return false;
	    }
	    if(aControl == this.txtKomi)
	    	
	    	return true;
	    if (this.komi== 0) {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
	      SwingUtil.setFocusTo(this.txtKomi, true);
	      return false;
	    }
	    // A partner code that does not exist leaves the name lookup empty and is rejected here.
	    if (this.txtKomiNatpis.getText().length() == 0) 
	    {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
	      SwingUtil.setFocusTo(this.txtKomi, true);
	      return false;
	    } 
	    // Entering the net amount colours in orange the fields that apply to the partner. A
	    // PDV-registered partner ("D") gets the net, gross and input-tax fields. Any other partner
	    // gets only the non-registered amount field. The rest are reset to white.
	    if(aControl == this.txtIznd){
	    	if( this.txtPdvDaNe.getText().trim().equalsIgnoreCase("D")){
	    		this.txtIznd.setBackground(new Color(255,167,79));
	    		this.txtIzndpdv.setBackground(new Color(255,167,79));
	    		this.txtPausal.setBackground(new Color(255,255,255));
	    		this.txtUlPdv.setBackground(new Color(255,167,79));
	    		this.txtUlPdv_da.setBackground(new Color(255,167,79));
	    		this.txtUlPdv_ne.setBackground(new Color(255,255,255));
	    		this.txtIznd_ne.setBackground(new Color(255,255,255));
	    		this.txtIznd_polj.setBackground(new Color(255,255,255));
	    		this.txtIznd_os.setBackground(new Color(255,255,255));
	    		}
	    	else{
	    		this.txtIznd.setBackground(new Color(255,255,255));
	    		this.txtIzndpdv.setBackground(new Color(255,255,255));
	    		this.txtPausal.setBackground(new Color(255,255,255));
	    		this.txtUlPdv.setBackground(new Color(255,255,255));
	    		this.txtUlPdv_da.setBackground(new Color(255,255,255));
	    		this.txtUlPdv_ne.setBackground(new Color(255,255,255));
	    		this.txtIznd_ne.setBackground(new Color(255,167,79));
	    		this.txtIznd_polj.setBackground(new Color(255,255,255));
	    		this.txtIznd_os.setBackground(new Color(255,255,255));
	    		
	    	}
	    	return true;
	    }
   
	    if(aControl == this.txtIzndpdv)
	    	
	    	return true;
	  
	    if(aControl == this.txtPausal)
	    	return true;
	    // The input tax is proposed as gross minus net, rounded to two places. For example, iznd
	    // 100 and izndpdv 117 give 17.0. selectAll lets the user overwrite it by typing.
	    if(aControl == this.txtUlPdv){
	    	this.txtUlPdv.setText((NumberUtil.round((this.izndpdv - this.iznd),2))+"");
	    	this.txtUlPdv.selectAll();
	    		    	SystemOut.println("(izndpdv - iznd)***********************"+(this.izndpdv - this.iznd));
	    return true;}
	    
	    if(aControl == this.txtUlPdv_da){
	    	// The deductible part defaults to the whole input tax read by saEkrana.
	    	this.txtUlPdv_da.setText(this.ulpdv+"");
	    	this.txtUlPdv_da.selectAll();
	   		    	return true;}

	    if(aControl == this.txtUlPdv_ne){
	    	// The non-deductible part is the rest. With ulpdv 17 and ulpdv_da 12 it proposes 5.0.
	    	this.txtUlPdv_ne.setText((NumberUtil.round((this.ulpdv - this.ulpdv_da),2))+"");
	    	this.txtUlPdv_ne.selectAll();
	   		    	return true;}

	    if(aControl == this.txtIznd_ne)
	    	
	    	return true;
	    
	    if(aControl == this.txtIznd_polj)
	    	
	    	return true;
	    
	    if(aControl == this.txtIznd_os) {
	    	
	    	// A non-zero agricultural amount zeroes the non-registered amount and moves the
	    	// highlight to the two agricultural fields. Only the text is changed. The iznd_ne
	    	// field keeps its old value until the next saEkrana.
	    	if(this.iznd_polj != 0.0){
	    	this.txtIznd_ne.setText("0");
	    	this.txtIznd_ne.setBackground(new Color(255,255,255));
	    	this.txtIznd_polj.setBackground(new Color(255,167,79));
	    	this.txtIznd_os.setBackground(new Color(255,167,79));
	    	}
	    	return true;}

	  return true;
	  }
	  
  /**
   * Asks for confirmation before the base class runs the delete. citanjeStavke changes nothing
   * here, so the check depends on slogPronadjen as left by the last citanje or upis.
   */
  public void deletePressed(Component aControl) {
	    citanjeStavke();
	    if (this.slogPronadjen == false) {
	      return;
	    }
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + this.redbroj + "\"");
		if (!potvrda) {
			return;
		  }
		super.deletePressed(aControl); 
	   }

	  /**
	   * Opens the report frame for the current vrsta instead of printing from this screen.
	   */
	  public void printPressed(Component aControl)
	    {
	      IzvKufa form = new IzvKufa(application, this.vrsta);
	      application.showFrame(form);
	    }
	  
  /**
   * Always returns false and reads nothing.
   */
  public boolean citanjeStavke()
  {
	    return false;
  }

  /**
   * Resolves the month, warehouse and partner codes to their IDs and inserts one kuf row keyed by
   * company, vrsta and REDBROJ. Each lookup adds its own conditions just before findCol. A code
   * that is not found is stored as ID 0. After the insert the record is marked not found, and
   * naEkran clears the detail fields but keeps the header.
   */
  public boolean upis()
  {
	  // Months and partners are filtered by company only when their options are on. Warehouses are
	  // always filtered by company.
	  if(Opcije.mesecpred)
          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", this.mesec);
      CursorTableModel rs =
	       findCol("mesec","ID");
	    this.mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
      
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", this.sifras);
	    rs =
	       findCol("skla","ID");
	    this.sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	    
	    if(Opcije.komtpred)
	          dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", this.komi);
	    rs =
	       findCol("komt","ID");
	    this.komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	    
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("VRSTA", this.vrsta);
      dodajUslov("REDBROJ", this.redbroj);
      dodajUpis("RACUN", this.racun);
      dodajUpis("MESECID", this.mesecid);
      dodajUpis("SKLAID", this.sklaid);
      dodajUpis("DATUMNALOGA", this.datumnaloga);
      // A missing date is stored as the fixed date parsed from the literal, the same value the
      // blank-row insert uses.
      dodajUpis("DATUM", (this.datum == null) ? Util.strToDate("01.01.0001") : this.datum);
      dodajUpis("KOMTID", this.komtid);
      
      dodajUpis("IZND", this.iznd);
      dodajUpis("IZNDPDV", this.izndpdv);
      dodajUpis("PAUSAL", this.pausal);
      dodajUpis("ULPDV", this.ulpdv);
      dodajUpis("ULPDV_DA", this.ulpdv_da);
      dodajUpis("ULPDV_NE", this.ulpdv_ne);
      dodajUpis("IZND_NE", this.iznd_ne);
      dodajUpis("IZND_POLJ", this.iznd_polj);
      dodajUpis("IZND_OS", this.iznd_os);
      // Records which user wrote the row.
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);
      boolean result = insertTab("kuf");
      this.slogPronadjen = false;
      naEkran();
      return result;

  }
  /**
   * Deletes the row by its key, then renumbers the rows after it only if the delete succeeded. By
   * default REDBROJ-1 closes the gap: deleting 5 out of 1..8 turns rows 6, 7 and 8 into 5, 6 and
   * 7. With the KUFKIF_BRISANJE_NE_RADI_UPDATE option on, the expression is REDBROJ itself, so the
   * numbers stay as they are.
   */
  public boolean brisanje()
  {
	    boolean brisanje_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("VRSTA", this.vrsta);
	    dodajUslov("REDBROJ", this.redbroj);
	    boolean result=deleteTab("kuf");
	    // The parameters fill the three placeholders of the WHERE text in order: company, vrsta,
	    // and the deleted REDBROJ as the lower bound.
	    ArrayList paramsUpdate = new ArrayList();
	    paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
	    paramsUpdate.add(this.vrsta);
	    paramsUpdate.add(new Integer(this.redbroj));
	    if (result)
	    IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update ? "REDBROJ" : "REDBROJ-1", "kuf", "REDBROJ", 
	    		" WHERE SIFRAP = ? and VRSTA = ?  and REDBROJ >? ", paramsUpdate, true);
	     return result;   
   }
  /**
   * After a successful action this reloads the list and totals. Validating up to txtRedBroj then
   * proposes the next free number, and focus goes back to that field for the next entry.
   */
  public void posleUspeleAkcije()
  {
    mdlSpisak.requery();
    podesiSaldo();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRedBroj);
    SwingUtil.setFocusTo(txtRedBroj, true);
   }

  public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
  {
	  // Column 0 is Red_br from SQL_LIST.
	  this.txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	    if(aEditMode) 
	    	SwingUtil.setFocusTo(this.txtRedBroj, true);
	    else{
	    	// Outside edit mode this fires the SviPodaciZaSifruListener reaction for
	    	// txtDatumNaloga directly, as wired in initComponents, without moving focus there.
	    	SviPodaciZaSifruListener.odreagujZa(this.txtDatumNaloga);
	    	}
	    }

  
  
  /**
   * Always returns false and reads nothing.
   */
  public boolean citanjeTab2()
  {
	
    return false;
  }
  
  /**
   * The saldo row has a button that runs IzvStampaPodatakaAction with this frame and the label
   * "Dodati red", followed by the six totals in SQL_SALDO order.
   */
  protected void layoutComponentsSaldo(Container aContainer)
  {
	JPanel row = createFlowPane();
  
	// The action receives this frame along with the label and an empty string, matching the shape
	// of the three-argument printPressed below.
	row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red", "")));
	    row.add(SwingUtil.createJLabel("SALDO:", 75));
	    row.add(txtSumiznd);
	    row.add(txtSump);
	    row.add(txtSumpaus);
	    row.add(txtSumulpdv);
	    row.add(txtSumulpdv_da);
	    row.add(txtSumulpdv_ne);
	    
	   aContainer.add(row);
  }
  
  /**
   * Lays out the form as a grid of seven rows. The header is on the first row. Labels for the
   * codes sit on one row and the fields themselves on the next. The looked-up names follow, then
   * three rows of amounts.
   */
  protected void layoutComponentsUnos(Container aContainer)
  {
    JPanel content = createGridPane(7, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("KUF: ", 50));
    row.add(txtVrsta);
    row.add(txtVrstaNaziv);
    row.add(SwingUtil.createJLabel("Redni broj:", 100));
    row.add(txtRedBroj);
    row.add(SwingUtil.createJLabel("Datum naloga:", 170));
    row.add(txtDatumNaloga);
    content.add(row);
    row = createFlowPane();
    // These labels are linked to their fields through createJLabel, while the fields themselves
    // are placed on the next row.
    row.add(SwingUtil.createJLabel("Račun", txtRacun));
    row.add(SwingUtil.createJLabel("Mjes.",  txtMesec));
    row.add(SwingUtil.createJLabel("Sklad",  txtSifras));
    row.add(SwingUtil.createJLabel("Datum",  txtDatum));
    row.add(SwingUtil.createJLabel("Komitent",  txtKomi));
    content.add(row);
    row = createFlowPane();
    row.add(txtRacun);
    row.add(txtMesec);
    row.add(txtSifras);
    row.add(txtDatum);
    row.add(txtKomi);
    row.add(SwingUtil.createJLabel("PDV obveznik", 82));
    row.add(txtPdvDaNe);
    row.add(txtEntitet);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(" ", 100));
    row.add(txtMesecNatpis);
    row.add(txtSifrasNatpis);
    row.add(txtKomiNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos bez PDV", 100));
    row.add(txtIznd);
    row.add(SwingUtil.createJLabel("Iznos sa PDV", 130));
    row.add(txtIzndpdv);
    row.add(SwingUtil.createJLabel("Paušal", 150));
    row.add(txtPausal);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ulazni porez", 100));
    row.add(txtUlPdv);
    row.add(SwingUtil.createJLabel("PDV odbitni", 130));
    row.add(txtUlPdv_da);
    row.add(SwingUtil.createJLabel("PDV neodbitni", 150));
    row.add(txtUlPdv_ne);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos ne obveznik", 100));
    row.add(txtIznd_ne);
    row.add(SwingUtil.createJLabel("Iznos poljoprivreda", 130));
    row.add(txtIznd_polj);
    row.add(SwingUtil.createJLabel("Naknada poljoprivreda%", 150));
    row.add(txtIznd_os);
    content.add(row);
    
    aContainer.add(content);
  }
  
  public void naEkranStavku(){}
  
  public void naEkranTab2(){}
  
  /**
   * Reads the record for the key on screen. It first parses the form, refreshes the list and
   * totals for that vrsta, then loads one kuf row by company, vrsta and REDBROJ. If no row is
   * found, every field is reset to its empty default and false is returned.
   */
  public boolean citanje()
  {
    saEkrana();
    onShow();
    podesiSaldo();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("VRSTA", this.vrsta);
    dodajUslov("REDBROJ", this.redbroj);
    CursorTableModel rs = readTab("kuf");
    this.slogPronadjen = (!rs.isEmpty());
    this.datumnaloga = (this.slogPronadjen) ? rs.getDateAtCol("DATUMNALOGA") : null;
    this.racun = (this.slogPronadjen) ? rs.getStringAtCol("RACUN") : "";
    this.mesecid = (this.slogPronadjen) ? rs.getIntAtCol("MESECID") : 0;
    this.sklaid = (this.slogPronadjen) ? rs.getIntAtCol("SKLAID") : 0;
    this.datum = (this.slogPronadjen) ? rs.getDateAtCol("DATUM") : null;
    
    this.komtid = (this.slogPronadjen) ? rs.getIntAtCol("KOMTID") : 0;
    this.iznd = (this.slogPronadjen) ? rs.getDoubleAtCol("IZND") : 0.0;
    this.izndpdv = (this.slogPronadjen) ? rs.getDoubleAtCol("IZNDPDV") : 0.0;
    this.pausal = (this.slogPronadjen) ? rs.getDoubleAtCol("PAUSAL") : 0.0;
    this.ulpdv = (this.slogPronadjen) ? rs.getDoubleAtCol("ULPDV") : 0.0;
    this.ulpdv_da = (this.slogPronadjen) ? rs.getDoubleAtCol("ULPDV_DA") : 0.0;
    this.ulpdv_ne = (this.slogPronadjen) ? rs.getDoubleAtCol("ULPDV_NE") : 0.0;
    
    this.iznd_ne = (this.slogPronadjen) ? rs.getDoubleAtCol("IZND_NE") : 0.0;
    this.iznd_polj = (this.slogPronadjen) ? rs.getDoubleAtCol("IZND_POLJ") : 0.0;
    this.iznd_os = (this.slogPronadjen) ? rs.getDoubleAtCol("IZND_OS") : 0.0;
    
    
    // Maps the stored IDs back to the codes shown on screen. An ID of 0 or a deleted reference
    // finds no row and gives code 0.
    dodajUslov("ID", this.komtid);
    rs = findCol("komt","SIFRA");
    this.komi = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
    
    dodajUslov("ID", this.sklaid);
    rs = findCol("skla","SIFRA");
    this.sifras = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
    
    dodajUslov("ID", this.mesecid);
    rs = findCol("mesec","SIFRA");
    this.mesec = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
    return this.slogPronadjen;
    
    
    
    
  }
  
  /**
   * Recomputes the six totals for the company and the current vrsta, then shows them rounded to
   * two places. When no rows match, SUM returns null in the first column, and every total falls
   * back to 0.0. Otherwise each column is cast to Double. The base podesiSaldo is called last.
   */
  public void podesiSaldo()  {
    ArrayList paramssaldo = new ArrayList();
	paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
	paramssaldo.add(this.vrsta);
	
	CursorTableModel rs = DataCollector.vratiKursorZa(this.SQL_SALDO, paramssaldo);
    // Reads row 0 without checking the row count, relying on an aggregate query returning one row
    // even when nothing matches.
    SystemOut.println("RS-RowCount"+rs.getRowCount()+rs.getValueAt(0, 0));
    if(rs.getValueAt(0, 0)!=null){
    this.Sumiznd = ((Double) rs.getValueAt(0, 0)).doubleValue();
    this.Sump = ((Double) rs.getValueAt(0, 1)).doubleValue();
    this.Sumpaus = ((Double) rs.getValueAt(0, 2)).doubleValue();
    this.Sumulpdv = ((Double) rs.getValueAt(0, 3)).doubleValue();
    this.Sumulpdv_da = ((Double) rs.getValueAt(0, 4)).doubleValue();
    this.Sumulpdv_ne = ((Double) rs.getValueAt(0, 5)).doubleValue();
    
    }
    else{
     this.Sumiznd = 0.0;
     this.Sump = 0.0;
     this.Sumpaus = 0.0;
     this.Sumulpdv = 0.0;
     this.Sumulpdv_da = 0.0;
     this.Sumulpdv_ne = 0.0;
    }
    this.txtSumiznd.setText(NumberUtil.round(this.Sumiznd,2)+"");
    this.txtSump.setText(NumberUtil.round(this.Sump,2)+"");
    this.txtSumpaus.setText(NumberUtil.round(this.Sumpaus,2)+"");
    this.txtSumulpdv.setText(NumberUtil.round(this.Sumulpdv,2)+"");
    this.txtSumulpdv_da.setText(NumberUtil.round(this.Sumulpdv_da,2)+"");
    this.txtSumulpdv_ne.setText(NumberUtil.round(this.Sumulpdv_ne,2)+"");
    
    super.podesiSaldo();


  }
  /**
   * Inserts an empty row right after the current REDBROJ unless that row's month is locked. The
   * current row's number is taken from the form, and its month, warehouse and partner IDs are
   * resolved first. If the stored month of the current row has a true status, a message is shown
   * and nothing changes. Otherwise every row above redbroj is moved up by one, and a blank row is
   * written at redbroj+1. With redbroj 3, rows 4..8 become 5..9 and the new blank row gets number
   * 4.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  {
	    saEkrana();
	    int pommesecid = 0;
	    if (this.redbroj != 0) {} 
	    if (this.sifras != 0) {}
	     
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", this.sifras);
	    CursorTableModel rs = findCol("skla", "ID");
	    this.sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	    ArrayList paramsUpdate = new ArrayList();
	    paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
	    paramsUpdate.add(this.vrsta);
	    paramsUpdate.add(new Integer(this.redbroj));


	    //Mjesec Naloga
	    if (Opcije.mesecpred) {
	      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    }
	    dodajUslov("SIFRA", this.mesec);
	    // This month lookup goes through readTab and not findCol, and reads ID from the resulting
	    // row.
	    rs = readTab("mesec");
	    this.mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

	    //Skladiste
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA", this.sifras);
	    rs = findCol("skla", "ID");
	    this.sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	    
	    if (Opcije.komtpred) {
		      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    }
		    dodajUslov("SIFRA", this.komi);
		    rs = findCol("komt", "ID");
		    this.komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("VRSTA", this.vrsta);
	    dodajUslov("REDBROJ", this.redbroj);
	    
		// Reads which month the stored current row belongs to. A new or unknown row gives 0, and
		// the lock check is skipped.
		rs = findCol("kuf", "mesecid");
	    pommesecid = (!rs.isEmpty()) ? rs.getIntAtCol("mesecid") : 0;

	    if (pommesecid != 0) {
	      dodajUslov("ID", pommesecid);
	      rs = findCol("mesec", "status");
	      boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status").booleanValue() :  false;
	      SystemOut.println("Citanje statusa********************" + status);
	      if (status) {
	        SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
	        return;
	      }
	    }

	    // The renumbering must happen before the insert, or the new REDBROJ would collide with the
	    // row already holding redbroj+1. It uses the same WHERE text and parameters as brisanje,
	    // but adds 1.
	    IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf", "REDBROJ",
		      " WHERE SIFRAP = ? and VRSTA = ?  and REDBROJ >? ", paramsUpdate, true);
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("VRSTA", this.vrsta);
	    dodajUslov("REDBROJ", this.redbroj + 1);
	    dodajUpis("RACUN", "");
	    // The blank row keeps the current order date and warehouse ID. Every amount and partner
	    // reference is zero, the month ID is 0, and the date is the fixed literal date.
	    dodajUpis("DATUMNALOGA", this.datumnaloga);
	    dodajUpis("MESECID", 0);
	    dodajUpis("SKLAID", this.sklaid);
	    dodajUpis("DATUM", Util.strToDate("01.01.0001"));
	    dodajUpis("KOMTID", 0);
	    dodajUpis("IZND",0);
	    dodajUpis("IZNDPDV",0);
	    dodajUpis("PAUSAL", 0);
	    dodajUpis("ULPDV", 0);
	    dodajUpis("ULPDV_DA", 0);
	    dodajUpis("ULPDV_NE", 0);
	    dodajUpis("IZND_NE", 0);
	    dodajUpis("IZND_POLJ", 0);
	    dodajUpis("IZND_OS",0);
	    insertTab("kuf");
	    mdlSpisak.requery();
	    podesiSaldo();

	    SwingUtil.setFocusTo(this.txtRedBroj, true);
	    // Setting the field after focusing txtRedBroj puts the new row's number there. Focus then
	    // moves to txtRacun so the user can start filling the new row.
	    this.txtRedBroj.setText(String.valueOf(this.redbroj + 1));
	    SwingUtil.setFocusTo(this.txtRacun, true);
	  }

}
