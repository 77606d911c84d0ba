/*
 * Report frame for posting entries of one date, optionally narrowed by document type (vrsta) and
 * subcategory. saEkrana copies the text fields into the fields, and unosIspravanDo runs the checks
 * in field order. printPressed validates everything, asks for print options in a StampaDialog,
 * then builds the SQL and its parameter list and hands them to PokreniReport. The report name
 * offered by the print button is the one printPressed compares to choose row ordering.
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
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvNalogPoGrupama extends IzvjestajFrame
{
    private Date datumOd = null;
    /**
     * vrsta and podkategorija are 0 when their field is empty or not a number, because strToIntDef
     * defaults to 0; 0 means no filter.
     */
    private int vrsta = 0;
    private JTextField txtDatumOd;
    private JTextField txtVrsta;
    private JTextField txtVrstaNaziv;
    private JTextField txtPodKategorija;
    private int podkategorija = 0;
    private static final long serialVersionUID = 1L;
    
    public IzvNalogPoGrupama(Application application)
    {
        super(application);
        setTitle("Nalog po vrstama");
		pack();
    }
    
    protected void initComponents()
    {
        txtVrsta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(250);
		// Fills txtVrstaNaziv from DOK, where VRSTAD matches, showing OPISD; unosIspravanDo treats
		// an empty name for a nonzero code as an unknown type.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, 
				 txtVrstaNaziv, 
				 "DOK", "VRSTAD", "OPISD"));
		
		// browseDok is taken from the inherited osnova KeyListeners, not the finansije subclass.
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(100, true);
		txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtPodKategorija = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);       
        txtPodKategorija.setDocument(new NumberDocument(6));        
		txtPodKategorija.addFocusListener(new ProveraUnosaListener(this));
	
    }
   
    protected void layoutComponentsEast(Container container)
    {}   

    protected void layoutComponentsNorth(Container container)
    {
        JPanel pane = createGridPane(2, 1);
        JPanel pane2 = createFlowPane();        
        pane2.add(SwingUtil.createJLabel("Vrsta: ", 100));
        pane2.add(txtVrsta);
        pane2.add(txtVrstaNaziv);
        pane.add(pane2);
        
        pane2 = createFlowPane();
        pane2.add(SwingUtil.createJLabel("Datum od: ", 100));
        pane2.add(txtDatumOd);
        pane2.add(SwingUtil.createJLabel("Podkateg.:", 85));
        pane2.add(txtPodKategorija);
        pane.add(pane2);
        container.add(pane);
    }

    protected void layoutComponentsSouth(Container container)
    {
        JPanel pane = createGridPane(1, 1);
        pane.add(createButton(new IzvStampaPodatakaAction(this,
        		"Nalog po vrstama i korisnicima", "komunal/NalogPoVrstamaIKorisnicima")));
		container.add(pane);
    }

    protected void layoutComponentsWest(Container container)
    {}
	
	public void saEkrana()
	{
	        // A null datumOd is what unosIspravanDo reports as a missing date.
	        datumOd = Util.strToDate(txtDatumOd.getText().trim());
	        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
	        podkategorija = NumberUtil.strToIntDef(txtPodKategorija.getText().trim(),0);
	}

	/**
	 * Each check runs only if control comes after its field, returning true as soon as control is
	 * reached. For example, vrsta 5 with an empty name fails once focus passes txtVrsta, and focus
	 * is put back there.
	 */
	public boolean unosIspravanDo(Component control)
	{
	        saEkrana();
	        
	        if(control == txtVrsta)
	        {
	                return true;
	        }

	        if(vrsta != 0 && txtVrstaNaziv.getText().length() == 0)
	        {
	                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostoje\u0107u vrstu!");
	                SwingUtil.setFocusTo(txtVrsta, true);
	                return false;
	        }    
	        
	 
	        // the date field is filled with today's date when it is reached
	        if(control == txtDatumOd)
	        {
	        	// This returns before the null check, so the date is only checked when a later
	        	// field or the print control is validated.
	        	txtDatumOd.setText(Util.formatDate(new Date()));
	        	txtDatumOd.selectAll();
				return true;
	        }    

	        if(datumOd == null)
	        {
	                SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti!");
	                SwingUtil.setFocusTo(txtDatumOd, true);
	                return false;
	        }
	        return true;
	}


	public void printPressed(java.awt.Component control, String name, String report)
	{
	        String orderBy = "";
        
	        // Passing the print control means every check in unosIspravanDo runs.
	        if(!unosIspravanDo(control))
	        {
	               return;
	        }
        
	        if(name.equalsIgnoreCase("Nalog po vrstama i korisnicima"))
	        {
	             // Only this report sorts by date, order number and row; any other name leaves
	             // orderBy empty.
	             orderBy = " ORDER BY N.DATD,N.NALOG,N.RED";
	        }    
        
	        Map<String,Object> paramsMap = new HashMap<String, Object>();
	        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	        paramsMap.put("DATUMOD", Util.formatDate(datumOd));
	        // Both bounds get the same value because the query selects a single day (N.DATD = ?).
	        paramsMap.put("DATUMDO", Util.formatDate(datumOd));
	        StampaDialog sd = new StampaDialog(application.getMainFrame(), report, name);
			if(sd.execute())
			{
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				paramsMap.put("izv_naslov", "Nalog");
				ArrayList<Object> params = new ArrayList<Object>();
				// Parameters must follow the order of the ? placeholders: the date first, then
				// vrsta only when it is nonzero, matching the conditional AND N.VRSTA = ?.
				params.add(Util.dateToSQLDate(datumOd));
				
				if(vrsta != 0)
	            	params.add(vrsta);
				
				String pom_podkategorija = TextUtil.nullIfEmpty(txtPodKategorija.getText().trim());
				
				String where = "";
				
				// The test is on the raw text, but the parsed int is appended. "12" gives " and
				// P.SIFRA= 12"; non-numeric text gives P.SIFRA= 0.
				if(pom_podkategorija != null){
					where += " and P.SIFRA= "+podkategorija;
				}
				
				// Posting rows from nal join client (komt), account (kont) and subcategory by
				// KONTO. The group name comes from dok, the street from ulica as ADRESA, plus
				// place and payment type.
				String sql = "SELECT K.SIFRA AS KOMT, K.NAZIV AS KOMT_NAZIV, K.KUCNIBR BROJ, " 
				 + " (N.DUGUJE)DUGUJE,(N.POTRAZ)POTRAZ,N.RACUN,N.VRSTA GRUPA,(GV.OPISD)GRUPA_NAZ,CAST(CONCAT(N.NALOG,' /',N.OPIS) AS CHAR)NALOG,N.RED,N.VRSTAP,N.DATD, K.KATEGORIJA,(K.NAZIV)KAT_NAZIV,U.NAZIV ADRESA,P.SIFRA PODKATEGORIJA "
					+ " FROM nal AS N"
					+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID left outer join kont as KO on N.KONTID=KO.ID "
					+ " left outer join podkategorija as P on KO.KONTO=P.KONTO "
					+ " LEFT OUTER JOIN dok AS GV ON N.VRSTA = GV.VRSTAD "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID "
					+ " LEFT OUTER JOIN vrstap AS VP ON N.VRSTAP = VP.SIFRA "
					+ " WHERE  " 
					+ " (N.DATD = ?) " 
					+ (vrsta != 0 ? " AND N.VRSTA = ? " : "")
					+ where + orderBy; 
					                                            
	            // The chosen printer options from the dialog are passed with the SQL, parameters
	            // and report parameter map.
	            new PokreniReport(report, sql, params, paramsMap, application,
	            		sd.naStampac, sd.stampacOpciono);
			}
	}
}
