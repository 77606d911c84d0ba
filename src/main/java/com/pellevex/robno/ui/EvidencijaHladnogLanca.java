/*
 * Edits and lists rows of the hladni_lanac table, each keyed by warehouse ID, movement type and
 * document number and carrying an order number, a driver code and a vehicle code. The int fields
 * hold the working record: saEkrana fills them from the text fields, citanje fills them from the
 * database, and naEkran writes them back to the screen. The warehouse code typed on screen is
 * resolved to its skla ID, and that ID, the movement type and the document number are bound, in
 * that order, to the placeholders of both queries. The list query fills the table and the report
 * query feeds printing. Insert and delete run only when the form was opened through the
 * five-argument constructor.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class EvidencijaHladnogLanca extends RegistarFrame
{
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Report rows, one per item line of the matched document (grouped by NOMENID and RBR, quantity
	 * summed), limited to items whose OPISN is 8; a missing driver or vehicle becomes an empty
	 * string instead of NULL.
	 */
	public static final String SQL_REPORT = 
		"SELECT HL.SIFRA AS RBR, N.SIFRA, N.NAZIV, SUM(PS.KOL) AS KOL, N.JM, K.NAZIV AS KOMT, K.ADRESA, M.NAZIV AS MESTO, POS.NAZIV AS POSLOVNA, M2.NAZIV AS MESTO_POSLOVNE, POS.ADRESA AS ADRESA_POSLOVNE, " +
			   "PK.DATUM_U, IF(VO.NAZIV IS NULL, '', VO.NAZIV) AS VOZAC, IF(V.BROJ IS NULL, '',V.BROJ) AS VOZILO, HL.DOKUMENT,PS.SERIJA, PS.ROK_TRAJANJA, KP.NAZIV AS PROIZVODJAC " +
		"FROM hladni_lanac AS HL " +
			 "LEFT OUTER JOIN promet AS P " +
			 "ON HL.SKLAID=P.SKLAID AND HL.VRPROM=P.VRPROM AND HL.DOKUMENT=P.DOK " +
			 "LEFT OUTER JOIN promets AS PS " +
			 "ON P.ID=PS.PROMETID " +
			 "LEFT OUTER JOIN nomen AS N " +
			 "ON PS.NOMENID=N.ID " +
			 "LEFT OUTER JOIN vozaci AS VO " +
			 "ON VO.SIFRA = HL.VOZAC " +
			 "LEFT OUTER JOIN vozila AS V " +
			 "ON V.SIFRA = HL.VOZILO " +
			 "LEFT OUTER JOIN komt AS K " +
			 "ON K.ID = P.KOMTID " +
			 "LEFT OUTER JOIN komt AS KP " +
			 "ON KP.ID = N.SIFRAPRID " +
			 "LEFT OUTER JOIN poslovna AS POS " +
			 "ON P.POSLOVNAID=POS.ID " +
			 "LEFT OUTER JOIN mesto AS M " +
			 "ON M.SIFRA = K.MESTO " +
			 "LEFT OUTER JOIN mesto AS M2 " +
			 "ON M2.SIFRA = POS.MESTO " +
			 "LEFT OUTER JOIN skla AS S " +
			 "ON S.ID = P.SKLAID " +
			 " LEFT OUTER JOIN pakovanje_kontrola AS PK " +
			 "ON P.ID = PK.PROMETID AND PK.NOMENID = PS.NOMENID " +
		"WHERE HL.SKLAID = ? " +
			  "AND HL.VRPROM = ? " +
			  "AND HL.DOKUMENT = ? AND N.OPISN = 8  " +
		"GROUP BY HL.SKLAID, HL.VRPROM, HL.DOKUMENT, PS.NOMENID, PS.RBR";
	
	
	/**
	 * Column order matters: onItemSelect reads index 4, the NALOG alias, so adding a column before
	 * it shifts that index; the newest order numbers come first.
	 */
	public static final String SQL_LIST = 
			"SELECT HL.DOKUMENT, N.SIFRA, N.NAZIV, SUM(PS.KOL) AS KOLICINA, HL.SIFRA NALOG, VO.NAZIV AS VOZAC, V.NAZIV AS VOZILO " +
			"FROM hladni_lanac AS HL LEFT OUTER JOIN promet AS P ON HL.SKLAID = P.SKLAID AND HL.VRPROM = P.VRPROM AND HL.DOKUMENT = P.DOK " +
									"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
									"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
									"LEFT OUTER JOIN vozaci AS VO ON VO.SIFRA=HL.VOZAC " +
									"LEFT OUTER JOIN vozila AS V ON V.SIFRA=HL.VOZILO " +
			" WHERE HL.SKLAID = ? " +   
			  "AND HL.VRPROM = ? " +
			  "AND HL.DOKUMENT = ? AND N.OPISN = 8 " +
			"GROUP BY P.SKLAID, P.VRPROM, P.DOK, PS.NOMENID, PS.RBR ORDER BY HL.SIFRA DESC";
	
	/**
	 * Working copies of the edited record; 0 or the empty string means not entered or not found,
	 * and the validation below relies on that.
	 */
	private int dok = 0;
	private int nalog = 0;
	private int vozac = 0;
	private int vozilo = 0;
	/**
	 * sklaid is the ID column of skla while skla is its SIFRA code; saEkrana derives the first
	 * from the second.
	 */
	private int sklaid = 0;
	private int skla = 0;
	private int godina = 0;
	private String vrprom = "";
	/**
	 * True for the no-argument constructor; upis and brisanje refuse to run while it stays true.
	 */
	private boolean meni = true;

	private JTextField txtDatum;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	
	private JTextField txtVozac;
	private JTextField txtVozacNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtNalog; 
	
	CursorTableModel pom_kartica = new CursorTableModel();
	
	private DBTableModel mdlSpisak;
	
	
	/**
	 * Opening with warehouse 1 and movement type IZ; odreagujZa is called right after each setText
	 * so the name fields show those defaults before the user starts typing in the document field.
	 */
	public EvidencijaHladnogLanca(Application aApp)
	{
		super(aApp);

        setTitle("Evidencija hladnog lanca");		
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
		
		this.pack();
		
		this.txtSifras.setText("1");			NazivPoKljucuListener.odreagujZa(txtSifras);
		this.txtVrprom.setText("IZ");			NazivPoKljucuListener.odreagujZa(txtVrprom);
		
		 
		SwingUtil.setFocusTo(txtDok, true);
	}
	
	/**
	 * Opening for one known document; the key fields are filled from the arguments and then made
	 * read-only, leaving only the order number, driver and vehicle for the user to change.
	 */
	public EvidencijaHladnogLanca(Application aApp, int aSklaid, String aVrprom, int aDok, Date aDatum)
	{
		super(aApp);
		
		setTitle("Evidencija hladnog lanca");
		
		this.sklaid = aSklaid; 	
		this.vrprom = aVrprom;
		this.dok = aDok;
		
		mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
		
		// Converts the given warehouse ID back to its SIFRA code for display; an unknown ID leaves
		// the code at 0.
		dodajUslov("ID", aSklaid);
		CursorTableModel rs = readTab("skla");
		this.skla = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		meni = false;
		
		// prvi slobodan broj naloga
		String prviSlobbroj = "SELECT COALESCE(MAX(SIFRA)+1,1) AS DOK FROM hladni_lanac";
		
		// COALESCE makes an empty table propose order 1; with a highest SIFRA of 41 the proposal
		// is 42.
		CursorTableModel pom_kartica_promet = DataCollector.vratiKursorZa(prviSlobbroj,null);
		this.pack(); 
		
		
		this.txtNalog.setText(new StringBuilder().append(pom_kartica_promet.getIntAtCol("DOK")).toString());
		
		this.txtSifras.setText(new StringBuilder().append(skla).toString());
		NazivPoKljucuListener.odreagujZa(txtSifras);
		
		this.txtVrprom.setText(aVrprom);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		 
		this.txtDok.setText(new StringBuilder().append(aDok).toString());
		 
		this.txtDatum.setText(Util.formatDate(aDatum));
		
		txtSifras.setEditable(false);
		txtVrprom.setEditable(false);
		txtDok.setEditable(false);
		txtDatum.setEditable(false);
		
	
		
		// Both calls run, so focus ends on the driver field.
		SwingUtil.setFocusTo(txtNalog, true);
		SwingUtil.setFocusTo(txtVozac, true);
	}
		
	protected void initComponents() 
	{
		
		txtNalog = SwingUtil.createSelectAllTextField(width60,true,4);
		txtNalog.setDocument(new NumberDocument(11));
		
		txtSifras = SwingUtil.createSelectAllTextField(width60,true,4);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(width30);
	    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(width190);
	     
	    txtSifras.addFocusListener(new ProveraUnosaListener(this));
	    txtSifras.setDocument(new NumberDocument(3));
	    
	    // Two lookups on the same key fill the warehouse name and its type from SKLA; validation
	    // later treats an empty name as an invalid code.
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
	    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
	    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
	     
	     
	     txtVrprom = SwingUtil.createSelectAllTextField(width60, true);
	     txtVrprom.setDocument(new StringDocument(2));
	     txtVrprom.addFocusListener(new ProveraUnosaListener(this));		
	     
	     txtVrpromNatpis = SwingUtil.createReadOnlyTextField(width220);
	     txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
	     txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
	     
	     txtDok = SwingUtil.createSelectAllTextField(width60, true);
	     txtDok.setDocument(new NumberDocument(11));
	     txtDok.addFocusListener(new ProveraUnosaListener(this));	
	     // Binds the document browse to the values held at this moment; unosIspravanDo binds it
	     // again once the warehouse and movement type have been checked.
	     KeyListeners.poveziBrowseDokumentHladniLanac(txtDok, application, sklaid, godina, vrprom, 0, potvrda);		
	     
	     txtDatum = SwingUtil.createSelectAllTextField(width100, true, 4);
	     txtDatum.setDocument(new DateDocument());
	     txtDatum.addFocusListener(new ProveraUnosaListener(this));	
	     txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
	     
	     txtVozac = SwingUtil.createSelectAllTextField(width60,true);
	     txtVozac.addFocusListener(new ProveraUnosaListener(this));
	     txtVozac.setDocument(new NumberDocument(11));
	     
	     txtVozacNatpis = SwingUtil.createReadOnlyTextField(width220);
	     txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNatpis, "VOZACI", "SIFRA", "NAZIV"));
	     txtVozac.addKeyListener(KeyListeners.browseVozaci(txtVozac, application));
	     
	     txtVozilo = SwingUtil.createSelectAllTextField(width60,true);
	     txtVozilo.addFocusListener(new ProveraUnosaListener(this));
	     txtVozilo.setDocument(new NumberDocument(11));
	     
	     txtVoziloNatpis = SwingUtil.createReadOnlyTextField(width220);
	     txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
	     txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
	     // Tab from the vehicle field goes straight to the first button of the button panel.
	     txtVozilo.setNextFocusableComponent(pnlButtons.getComponent(0));
	} 
	
	protected void layoutComponents(Container aContainer) 
	{
    	// A one-column grid of flow rows, each starting with a label 90 wide, so the fields line
    	// up under each other.
    	JPanel content = this.createGridPane(0, 1);
    		
    		JPanel row = this.createFlowPane();
    			row.add(SwingUtil.createJLabel("Skladište:", width90)); 	
    			row.add(txtSifras);
    			row.add(txtSifrasNatpis);
    			row.add(txtSifrasVrsta);
    		content.add(row);
    		
    		row = this.createFlowPane();
				row.add(SwingUtil.createJLabel("Vrsta promjene:", width90));
				row.add(txtVrprom);
				row.add(txtVrpromNatpis);
			content.add(row);
			
			row = this.createFlowPane();
				row.add(SwingUtil.createJLabel("Dok:", width90));
				row.add(txtDok);
				row.add(txtDatum);
			content.add(row);
			
			row = this.createFlowPane();				
				row.add(SwingUtil.createJLabel("Broj naloga:", width90)); 
				row.add(txtNalog); 
			content.add(row);

			row = this.createFlowPane();
				row.add(SwingUtil.createJLabel("Vozač:", width90)); 
				row.add(txtVozac);
				row.add(txtVozacNatpis);
			content.add(row);
					
			row = this.createFlowPane();
				row.add(SwingUtil.createJLabel("Vozilo:", width90));
				row.add(txtVozilo);
				row.add(txtVoziloNatpis);
			content.add(row);
						
			aContainer.add(content);
	}	
	
	@Override
	public void onShow()
    {
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(sklaid);
		params.add(vrprom);
		params.add(dok);

		// Parameter order has to follow the placeholders in SQL_LIST: warehouse ID, movement type,
		// document.
		mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
    }
	
	@Override
	protected void configureTable() 
	{
		// Nothing to configure until a query has produced columns, for example before the first
		// onShow.
		if (mdlSpisak.getColumnCount() == 0) return;
		
		tblSpisak.setModel(mdlSpisak);		

		// Names passed here must match the aliases in SQL_LIST.
		SwingUtil.setColumn(tblSpisak, "DOKUMENT", width60, 80, width400);
		SwingUtil.setColumn(tblSpisak, "SIFRA", width60, 80, 400);  			
		SwingUtil.setColumn(tblSpisak, "NAZIV", width200, width500, 900);
		SwingUtil.setColumn(tblSpisak, "KOLICINA", width60, 80, width400);
		SwingUtil.setColumn(tblSpisak, "NALOG", width60, 80, width400);
		SwingUtil.setColumn(tblSpisak, "VOZAC", width100, width150, width150);
		SwingUtil.setColumn(tblSpisak, "VOZILO", width100, width150, width150);

		
		super.configureTable();
	}
	
	@Override
	public void saEkrana()
	{
		// strToIntDef turns blank or non-numeric text into 0, which unosIspravanDo then reports as
		// missing.
		this.skla = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);	
		this.vrprom = txtVrprom.getText().trim();		
		this.dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		
		this.nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		this.vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
		this.vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		
		// Looks up the warehouse by company code and SIFRA to get its ID; when nothing matches
		// sklaid becomes 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel rs = readTab("skla");
		this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
		
	}
	
	public void naEkran()
	{
		// With no record found the key fields keep what the user typed, and only the order, driver
		// and vehicle are cleared.
		if(slogPronadjen)
		{ 
			this.txtSifras.setText(slogPronadjen ? new StringBuilder().append(skla).toString() : "");
			
			this.txtVrprom.setText(slogPronadjen ? vrprom : "");
			
			this.txtDok.setText(slogPronadjen ? new StringBuilder().append(dok).toString() : "");
			
		}
		
		this.txtNalog.setText(slogPronadjen ? new StringBuilder().append(nalog).toString() : "");
		this.txtVozac.setText(slogPronadjen ? new StringBuilder().append(vozac).toString() : "");		
		this.txtVozilo.setText(slogPronadjen ? new StringBuilder().append(vozilo).toString() : "");
		
		// Refreshes driver and vehicle names so they follow the codes just written.
		NazivPoKljucuListener.odreagujZa(txtVozac);
		NazivPoKljucuListener.odreagujZa(txtVozilo);
	}
	
	 /**
	  * Checks fields in screen order and stops at the one being left, so each field is validated
	  * only together with the fields above it. Leaving the document field with a valid warehouse
	  * and movement type, for example, rebinds the document browse and returns true without
	  * checking the document number itself.
	  */
	 public boolean unosIspravanDo(Component aKontrola)
	 {
		// Leaving the warehouse field clears the resolved ID and accepts, so a changed code is
		// looked up again by the next saEkrana.
		if (aKontrola == txtSifras) {sklaid = 0; return true;}
		
		saEkrana();
		if (skla == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;						
		}
		else if (skla != 0 & txtSifrasNatpis.getText().trim().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
			
		if (aKontrola == txtVrprom) return true;		
		if (vrprom.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;						
		}
		else if (txtVrpromNatpis.getText().length() == 0 && aKontrola instanceof JTextField)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}	
		
		if (aKontrola == txtDok)
		{ 
			KeyListeners.poveziBrowseDokumentHladniLanac(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
			return true;
		}				
		if (dok == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;						
		}
		
		if (aKontrola == txtDatum) return true;	
		
		// Leaving the order field refreshes the list for the current keys.
		if (aKontrola == txtNalog) {onShow(); return true;}
		
		if (nalog == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;						
		}	
				
		if (aKontrola == txtVozac) return true;	     
	     // Driver and vehicle are optional: 0 passes, but a nonzero code must have produced a
	     // name.
	     if (vozac != 0 && txtVozacNatpis.getText().length() == 0) 
	     {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozača.");
			SwingUtil.setFocusTo(txtVozac, true);
			return false;
		 }
	     
	     if (aKontrola == txtVozilo) return true;	     
	     if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) 
	     {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		 }
	     
			
		return true;
	 }
	
	 @Override
	 public void deletePressed(Component aKontrola)
	    {
	    	// Reads the record first so nothing is offered for deletion when no row matches the
	    	// keys.
	    	citanje();
	    	if (!slogPronadjen) return;
	    	
	    	boolean potvrda =
	    		SwingUtil.brisanjePotvrdjeno(this, "Mesto \"" + vozac + "\"");
				 
			if (!potvrda) return;
	    	
	    	super.deletePressed(aKontrola);
	    }
	 
	 public void printPressed(Component aKontrola)
	    {	    	 
	    	Map<String, Object> paramsMap = new HashMap<String, Object>();

			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
 	    	// Builds the logo path from Opcije.staragod with forward slashes turned into
 	    	// backslashes: a value of C:/app/ gives C:\app\gif\logo.gif.
 	    	paramsMap.put("logo", Opcije.staragod.replace('/','\\')+"gif\\"+"logo"+".gif");
 	    	paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));

	    	// Same placeholder order as SQL_REPORT: warehouse ID, movement type, document.
	    	ArrayList<Object> params = new ArrayList<Object>();

			params.add(sklaid);
			params.add(vrprom);
			params.add(dok);
			
			new PokreniReport(
  	        		"HladniLanac",SQL_REPORT, params, paramsMap, application, false, true);
	    }
	 
	    @Override
	    public boolean citanje()
	    {	       
	    	// Refreshes the screen values and the list before reading, so the list always matches
	    	// the keys being read.
	    	saEkrana(); 
	    
	    	onShow();
	
	      	dodajUslov("SKLAID", sklaid);	        
	        dodajUslov("VRPROM", vrprom);        
	        dodajUslov("DOKUMENT", dok);            
	        
	        CursorTableModel rs = readTab("hladni_lanac");
	        
	    	slogPronadjen = !rs.isEmpty();

	    	
	    	// A missing row sets order, driver and vehicle to 0, which naEkran then shows as empty
	    	// fields.
	    	this.nalog = slogPronadjen ? rs.getIntAtCol("SIFRA") : 0;
	    	this.vozac = slogPronadjen ? rs.getIntAtCol("VOZAC") : 0;
	    	this.vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;

	        return slogPronadjen;	        	        
	    }
	
	 public boolean upis()
	    {
		 if(meni) {
			 SwingUtil.prikaziNeispravanUnos(this, "Upis je dozvoljen samo sa pakovanja!");
				SwingUtil.setFocusTo(txtNalog, true);
				
				return false;
		 }
		 
		 // The three keys go through dodajUslov and the edited values through dodajUpis before
		 // insertTab on hladni_lanac.
		 dodajUslov("SKLAID", sklaid);	        
	     dodajUslov("VRPROM", vrprom);        
	     dodajUslov("DOKUMENT", dok);
	     dodajUpis("SIFRA", nalog);
	     dodajUpis("VOZAC", vozac);
	     dodajUpis("VOZILO", vozilo);
	     
	     return insertTab("hladni_lanac");
	    }
	 
	 public boolean brisanje()
	    {
		 if(meni) {
			 SwingUtil.prikaziNeispravanUnos(this, "Brisanje je dozvoljeno samo sa pakovanja!");
				SwingUtil.setFocusTo(txtNalog, true);
				return false;
		 }
		 // Deletes by the same three keys that citanje uses to find the row.
		 dodajUslov("SKLAID", sklaid);	        
	     dodajUslov("VRPROM", vrprom);        
	     dodajUslov("DOKUMENT", dok);  
         
		 return deleteTab("hladni_lanac");
	    }
	 
	 @Override
	 public void posleUspeleAkcije()
	 {
		 
		 mdlSpisak.requery();
		
		 // Clearing the flag makes naEkran blank the order, driver and vehicle while keeping the
		 // keys, ready for the next document.
		 slogPronadjen = false; 
		 naEkran(); 
		 
		 SwingUtil.setFocusTo(txtSifras, true);
	 }
	 
	 @Override
	 public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	 {
		 // Index 4 is the NALOG column of SQL_LIST. In edit mode the user is sent to that field;
		 // otherwise odreagujZa runs on it at once.
		 txtNalog.setText(mdlSpisak.getValueAt(aRow, 4).toString());
		 if (aEditMode)
				SwingUtil.setFocusTo(txtNalog, true);
			else
				SviPodaciZaSifruListener.odreagujZa(txtNalog);				
	 }
}
