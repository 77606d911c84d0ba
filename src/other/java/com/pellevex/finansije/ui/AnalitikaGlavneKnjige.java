/*
 * Report screen for account analytics and the general ledger. The user enters an account range,
 * month code, date range and amount, and picks the date basis and posting status. Each print
 * button builds a SQL query and its parameter list for a named report. saEkrana copies the fields
 * into instance state, and unosIspravanDo calls it and then validates in screen order up to a
 * given control. printPressed runs that validation first, then reads the shared state to assemble
 * the SQL, parameters and report titles, and hands them to PokreniReport once StampaDialog
 * confirms.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AnalitikaGlavneKnjige extends IzvjestajFrame
{   
	/**
	 * Date column for filtering and sorting, " N.DATD " or " N.DATN ", set by saEkrana and spliced
	 * straight into the SQL text, so it keeps its surrounding spaces.
	 */
	private String  opc_datum = "";
    
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField	txtKontood;
    private JTextField	txtKontodo;
    private JTextField	txtDatumod;
    private JTextField	txtDatumdo;
    private JTextField  txtIznos;
    private JRadioButton radioDokument;
    private JRadioButton radioNalog;
    private JTextField 	txtSifram;
    private JTextField 	txtSiframNatpis;
    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;
    /**
     * Account bounds as typed, null when the field is blank; a null kontodo drops the account
     * range filter entirely.
     */
    private String     	kontood = "";
    private String     	kontodo = "";
    /**
     * Validated for null by unosIspravanDo before any report SQL is built.
     */
    private Date       	datumod = null;
    private Date       	datumdo = null;
    /**
     * Zero means no amount filter; printPressed resets it to zero for every report except
     * Analitika po kontu.
     */
    private double  	iznos   = 0;
    /**
     * Month code typed by the user, 0 when blank or not a number.
     */
    private int 	   	mesec = 0;
    /**
     * ID column of the mesec row found for the month code in printPressed, 0 when nothing matches.
     */
    private int 	   	mesecid = 0; 
    
    public AnalitikaGlavneKnjige(Application aApp)
    {
        super(aApp);
        setTitle("Analitička kartica i glavna knjiga");
        pack();
    }

    
    /**
     * Builds the inputs; each text field gets a ProveraUnosaListener for its focus events.
     */
    protected void initComponents()
    {
    	// Account fields take at most 8 characters and open the account browser from the keyboard.
    	txtKontood = SwingUtil.createSelectAllTextField(75, true);
        txtKontood.setDocument(new StringDocument(8));
        txtKontood.addFocusListener(new ProveraUnosaListener(this));
        txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
        
        txtKontodo = SwingUtil.createSelectAllTextField(75, true);
        txtKontodo.setDocument(new StringDocument(8));
        txtKontodo.addFocusListener(new ProveraUnosaListener(this));
        txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
        
        // Month code is numeric with up to 6 digits and is paired with the read-only
        // txtSiframNatpis through NazivPoKljucuListener over the mesec table's SIFRA and NAZIV
        // columns.
        txtSifram = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));

        txtSiframNatpis = SwingUtil.createReadOnlyTextField(133);
	    txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis,
	    "mesec", "SIFRA", "NAZIV"));
	    txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
       
        txtDatumod = SwingUtil.createSelectAllTextField(75, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
        
        txtIznos = SwingUtil.createSelectAllTextField(95, true, 4);
    	txtIznos.addFocusListener(new ProveraUnosaListener(this));
    	txtIznos.setDocument(new NumberDocument(9,2));
        
        // Default date basis follows ANALITIKA_PO_NALOGU: on preselects the nalog date, off the
        // document date; saEkrana turns the choice into opc_datum.
        if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU))
        {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
        	radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
        }
        else
        {
        	radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
        	radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
        }
        
        // Knjiženo starts selected unless ZABRANJENO_BRISANJE has value 3, in which case Sve does,
        // so exactly one of the two starts selected.
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) != 3);        
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 3);        
         
    }
    
    
    protected void layoutComponentsWest(Container aContainer)
    {
    	JPanel content1 = createBorderPane();
    	JPanel content = createGridPane(4, 1);
    	
    	JPanel row = createFlowPane();
    	
    	// Each list becomes its own radio pane, so a fresh list is started for the posting-status
    	// buttons.
    	ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    	rBtns.add(radioDokument);
    	rBtns.add(radioNalog);
    	row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    	
    	rBtns = new ArrayList<JRadioButton>();
    	rBtns.add(radioKnjizeno);
    	rBtns.add(radioNeknjizeno);
    	rBtns.add(radioSve);
    	// The posting-status buttons are shown only when ZABRANJENO_BRISANJE is on.
    	if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE))
    	{
    		row.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
    	}
    	else
    	{
    		// With the status buttons hidden, the choice is forced to Sve, so printPressed adds no
    		// KNJIZENO condition and no title suffix.
    		radioKnjizeno.setSelected(false);
    		radioSve.setSelected(true);
    	}
    	
    	content1.add(row);
 
    	row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto od:", 70));
        row.add(txtKontood);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtKontodo);
        content.add(row);
 
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 70));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 70));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumdo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos:", 70));
        row.add(txtIznos);
        content.add(row);
    	 	
    	// The four input rows go to the south of the panel that holds the radio row.
    	content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }
    
    
    protected void layoutComponentsEast(Container aContainer)
    {
    	JPanel content = createGridPane(6, 1);
    	// Each button name is one of the report names printPressed tests aName against to pick
    	// grouping, ordering and parameters, so the two must stay identical.
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Gl. knjiga sa donosom po datumu", "finansije/GlKnjigaSaDonosomPoDat")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Gl. knjiga sa donosom po nalogu", "finansije/GlKnjigaSaDonosomPoNal")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik blagajne", "finansije/dnevnikblagajne")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik isplata", "finansije/DnevnikIsplata")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik uplata", "finansije/DnevnikUplata")));
    	
    	content.add(createButton(new IzvStampaPodatakaAction(this, "Kumulativi konta po nalozima", "finansije/KumulativiKontaPoNal")));
    	
    	aContainer.add(content);
    }
    
  
    /**
     * No controls go in the north or south areas.
     */
    protected void layoutComponentsNorth(Container aContainer)
    {
    }
    
    
    protected void layoutComponentsSouth(Container aContainer)
    {
    }

    
    /**
     * Validates input, resolves the month ID, and after the print dialog confirms builds SQL for
     * the report named aName and starts aReport with it. The ? placeholders appear in the same
     * order as params is filled: company, optional account range, month, optional amount twice,
     * start date, end date except for Gl. knjiga, then a second set for their UNION part.
     */
    public void printPressed(Component aControl, String aName, String aReport)
    {
    	// Apart from txtKontood, unosIspravanDo first refreshes the state fields through saEkrana,
    	// and everything below reads those fields.
    	if (!unosIspravanDo(aControl))
			return;

    	// The SIFRAP condition is added only when Opcije.mesecpred is set; mesecid comes from the
    	// ID column of the result, or 0 when it is empty.
    	if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    	dodajUslov("SIFRA", mesec);
    	CursorTableModel rs = findCol("mesec", "ID");
	    mesecid = !(rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	    
	    // Suffix naming the posting filter, appended to the DATUMDO and opc_datum report
	    // parameters; it stays empty when Sve is selected.
	    String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
    	
    	Map<String, Object> paramsMap = new HashMap<String, Object>();
        
        paramsMap.put("DATUMOD", Util.formatDate(datumod));
        paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
        paramsMap.put("KONTOOD", kontood != null ? kontood : "");
        paramsMap.put("KONTODO", kontodo != null ? kontodo : "");
        paramsMap.put("opc_datum", opc_datum + chek);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    
        // Nothing is queried unless the user confirms the print dialog; the dialog's title is
        // passed on as izv_naslov.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        if (sd.execute())
        {
        	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        	
        	 boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        	 SystemOut.println("-------opcija_carina_devize------" + opcija_carina_devize);
        	 SystemOut.println("-------(aName.contains(?Analitika po kontu?) || aName.contains(?Bruto bilans?)------" + (aName.contains("Analitika po kontu") || aName.contains("Bruto bilans")));
   		     SystemOut.println("-------(opcija_carina_devize &&(aName.contains(?Analitika po kontu?) || aName.contains(?Bruto bilans?)------" + (opcija_carina_devize &&(aName.contains("Analitika po kontu") || aName.contains("Bruto bilans"))));

        	 // Three currency columns are appended only with CARINA_DEVIZE on and for names
        	 // containing Analitika po kontu or Bruto bilans.
        	 String sqlCarinaDevize = (opcija_carina_devize &&(aName.contains("Analitika po kontu") || aName.contains("Bruto bilans"))) ? ",N.VAL,N.DUGUJEV,N.POTRAZV" : "";
        	 SystemOut.println("-------sqlCarinaDevize------" + sqlCarinaDevize);
        	 
	    	// Later matches override earlier ones. Bruto bilans sa poc.st also contains Bruto
	    	// bilans, so it first gets the ORDER BY and then the GROUP BY KO.KONTO,KO.NAZ that its
	    	// sums need.
	    	String orderBy = "";
	    	if (aName.contains("Analitika po kontu") || aName.contains("Bruto bilans") || aName.contains("Bruto bilans-sint."))
	    		orderBy = " ORDER BY KO.KONTO," + opc_datum + ",N.NALOG,N.RED";
	    	
	    	// For the Gl. knjiga reports this GROUP BY closes the first SELECT of the UNION,
	    	// collapsing each account's earlier entries into one row.
	    	if (aName.contains("Bruto bilans sa poc.st") || aName.contains("Gl. knjiga sa donosom po datumu") || aName.contains("Gl. knjiga sa donosom po nalogu"))
	    		orderBy = " GROUP BY KO.KONTO,KO.NAZ";
	    	
	    	// Cash journals sort debits first within each account and need both account bounds;
	    	// they return here, after the dialog, when either bound is blank.
	    	if (aName.contains("Dnevnik blagajne") || aName.contains("Dnevnik isplata") || aName.contains("Dnevnik uplata"))
	    	{
	    		orderBy = " ORDER BY KO.KONTO,N.DUGUJE DESC";
	    		if (kontood == null) 
	    		{
	    			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto od.");
	    			SwingUtil.setFocusTo(txtKontood, true);
	    			return;
	    		}
	    		if (kontodo == null) 
	    		{
	    			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto do.");
	    			SwingUtil.setFocusTo(txtKontodo, true);
	    			return;
	    		}
	    	}
	    	
			// This report always filters and sorts on N.DATN, whatever date basis was chosen; the
			// field keeps that value until saEkrana runs again.
			if (aName.equalsIgnoreCase("Kumulativi konta po nalozima"))
			{
				orderBy = " ORDER BY N.NALOG,KO.KONTO";
				opc_datum = " N.DATN";
			}
			
			// Parameters must be added in the same order as the ? placeholders in the WHERE clause
			// built below.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(Procedure.sifra_preduzeca));
			
            // The range depends on kontodo; a blank kontood is sent as an empty string lower
            // bound.
            if (kontodo != null)
            {
            	params.add(new String(kontood != null ? kontood : ""));
            	params.add(new String(kontodo));
            }
            
            // Without a month code the filter becomes month code <= the end date's month.
            // Date.getMonth is zero-based, so a December end date gives 11 + 1 = 12, which admits
            // months 1 to 12 plus entries with no month row, counted as 0 by coalesce.
            if (mesec != 0)
            	params.add(new Integer(mesecid));
            else
            	params.add(Integer.valueOf(datumdo.getMonth() + 1));
            
            // The same amount fills both sides of the debit-or-credit test.
            if (iznos != 0 && aName.equalsIgnoreCase("Analitika po kontu"))
            {
            	params.add(Double.valueOf(iznos));
            	params.add(Double.valueOf(iznos));
            }
            
            params.add(datumod);
            
            // Gl. knjiga reports use only the start date in this part, because everything before
            // it is carried forward.
            if (!aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") && !aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
		        params.add(datumdo);
			
			// Resetting iznos keeps the amount clause out of the SQL for every other report, which
			// matches the parameters above being added only for Analitika po kontu.
			if (!aName.equalsIgnoreCase("Analitika po kontu"))
				iznos = 0;
			// ORDER BY positions count the UNION's columns: 13 is SIFRA_KONTA, 19 NAZIV_KONTA, 10
			// OPIS45, 20 DATN and 3 NALOG45. Within each account, the carried-forward row ('d')
			// therefore sorts before the period entries ('p').
			String order_by_u="";
			if (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu"))
			   order_by_u=" order by  13,19,10,20 ";
			if (aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
				order_by_u=" order by 13,19,10,3 ";
			// parameters for the second (UNION) part of the query
			if (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
			{
				// Second parameter set for the UNION part: the same company, account and month
				// filters, then the full start-to-end range.
				params.add(new Integer(Procedure.sifra_preduzeca));
	            
	            if (kontodo != null)
	            {
	            	params.add(new String(kontood != null ? kontood : ""));
	            	params.add(new String(kontodo));
	            }
	            
	            if (mesec != 0)
	            	params.add(new Integer(mesecid));
	            else
	            	params.add(Integer.valueOf(datumdo.getMonth() + 1));
	            
	            params.add(datumod);
	            params.add(datumdo);
			}
	        
	        // Neither condition is added when Sve is selected.
	        String dodatniUslovi = "";
	        if (radioKnjizeno.isSelected())
	        	dodatniUslovi += " and N.KNJIZENO = 'D'";
	        if (radioNeknjizeno.isSelected())
	        	dodatniUslovi += " and N.KNJIZENO = 'N'";
	        
	        // Dnevnik uplata keeps rows with nonzero N.DUGUJE and Dnevnik isplata rows with
	        // nonzero N.POTRAZ; ver is not used in the UNION part.
	        String ver = ""; 
	        if (aName.equalsIgnoreCase("Dnevnik uplata"))
			   ver=" AND N.DUGUJE<>0 ";
			if (aName.equalsIgnoreCase("Dnevnik isplata"))
			   ver=" AND N.POTRAZ<>0 ";
			String uslovDatum = " between ? and ? ";
			
			// the carried-forward balance covers everything before the start date
			if (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
				uslovDatum = "  < ? ";
			
	        // Columns 3 to 6 are null in this SELECT and filled in the UNION part, and OPIS45
	        // marks rows 'd' here and 'p' there. CONCAT_WS joins the document short name, order
	        // number and text with ' - ', skipping nulls.
	        String sql ="SELECT N.SIFRA,N.NALOG, (null)NALOG45,(null)RED45,(null)VRSTA45,(null)KOMI45, (N.RED)RBR,N.VRSTA,N.DATD," +
	        "('d')OPIS45, (K.SIFRA)KOMT," +	             
			        "CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS," +                   
	                "(KO.KONTO) AS SIFRA_KONTA," +
	                "LEFT(N.KONTID,1) AS KLASA,N.ORGID,N.RJID,N.RACUN,N.VALUTA," +
	                "(KO.NAZ) AS NAZIV_KONTA,";
					
	        // Gl. knjiga reports read the date through opc_datum and add SALDON1, which keeps this
	        // column list aligned with the UNION part.
	        if (!aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") && !aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
					sql = sql + "N.DATN,";
				else
					sql = sql + opc_datum + " AS DATN,(N.DUGUJE-N.POTRAZ)SALDON1,";
				
				// Bruto bilans sa poc.st sums VRSTA 1 amounts into DUGUJE and POTRAZ and all other
				// types into DUGUJE2 and POTRAZ2; a value minus itself supplies the zero for the
				// other side.
				if (aName.equalsIgnoreCase("Bruto bilans sa poc.st"))
					sql = sql + 
				            " (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE, (sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ," +
				            " (sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE2, (sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ2";
				else if (!aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") && !aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
					sql = sql + " N.DUGUJE,N.POTRAZ";
				else
					sql = sql + "sum(N.DUGUJE)DUGUJE,sum(N.POTRAZ)POTRAZ ";
				
				SystemOut.println("----sql---------" + sql);
				SystemOut.println("----sqlCarinaDevize---------" + sqlCarinaDevize);
				
				sql = sql + sqlCarinaDevize;
				
                SystemOut.println("----sql---------" + sql);
                
				// Optional clauses follow the order their parameters were added: account range,
				// month, amount, then the date condition and orderBy.
				sql = sql + " FROM nal as N  left outer join kont AS KO on N.KONTID = KO.ID " +
			    " left outer join komt AS K on N.KOMTID = K.ID " +
		        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD" +
		        " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID" +
			    " where N.SIFRA = ? " + ver + dodatniUslovi +
				(kontodo != null ? " AND (KO.KONTO BETWEEN ? AND ?) " : "") + 
			    (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ") +
				(iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "") +
				" AND " + opc_datum + uslovDatum + orderBy;
				
				// entries within the selected period follow the carried-forward balance
				if (aName.equalsIgnoreCase("Gl. knjiga sa donosom po datumu") || aName.equalsIgnoreCase("Gl. knjiga sa donosom po nalogu"))
			    {
			    	// Both SELECT lists must keep the same 23 columns in the same order, since
			    	// UNION pairs them by position and order_by_u sorts by position.
			    	sql += " UNION " +
			       "SELECT N.SIFRA,N.NALOG, N.NALOG AS NALOG45,N.RED AS RED45,N.VRSTA AS VRSTA45,K.SIFRA AS KOMI45,(N.RED)RBR,N.VRSTA,N.DATD," +
			        "('p')OPIS45, (K.SIFRA)KOMT," +		        
				  	"CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS," +		  	          
				  	"(KO.KONTO)SIFRA_KONTA," +
			        "LEFT(N.KONTID,1) AS KLASA,N.ORGID,N.RJID, N.RACUN,N.VALUTA," +
				  	"(KO.NAZ) AS NAZIV_KONTA," +
		         	opc_datum + "AS DATN,(DUGUJE-POTRAZ)SALDON1,N.DUGUJE,N.POTRAZ " +			        
				  	" from nal AS N " +
				  	" left outer join kont AS KO ON N.KONTID = KO.ID " +
				  	" left outer join komt AS K ON N.KOMTID = K.ID " +
				  	" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD" +
				  	" LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID" +
				  	" where N.SIFRA= ? " +  dodatniUslovi +
				  	(kontodo != null ? " AND (KO.KONTO BETWEEN ? AND ?) " : "") + 
				    (mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ") +
				    " AND (" + opc_datum + " BETWEEN ? AND  ? ) "+
                    order_by_u;
			    }
				// Hands the finished SQL, the positional parameters and the report parameters to
				// PokreniReport together with the dialog's printer choices.
				new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	    }
	}
    
    
    /**
     * Reads every input into the state fields. Blank account fields become null, an unparseable
     * month code or amount becomes 0, and dates are kept as Util.strToDate returns them, which
     * unosIspravanDo checks for null.
     */
    public void saEkrana()
    {
        kontood = TextUtil.nullIfEmpty(txtKontood.getText());
        kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
        mesec = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
        // Spaces on both sides let the value be spliced straight into SQL.
        opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
    }
    
    
    /**
     * Checks fields in screen order and returns true on reaching aControl, so leaving a field
     * validates only what precedes it. Any failure shows a message, moves focus to the offending
     * field and returns false. For a control outside this list, every check runs.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // The first field has nothing before it to check, so even saEkrana is skipped.
        if (aControl == txtKontood) 
        	return true;
        saEkrana();
        // Leaving kontodo resets the dates to the whole year in Procedure.godina_preduzeca; the
        // state fields still hold the dates read just before, until saEkrana runs again.
        if (aControl == txtKontodo) 
        {
            txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
        	return true;
        }
        
        // With KRUSIK_KASA on and ovlascenje 3, both account bounds must be given and start with
        // 201; for example 2010 passes, while 1000 or a blank field fails.
        if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && 
           (kontood == null || !kontood.startsWith("201")) &&
            Procedure.ovlascenje == 3)
    	{
    		SwingUtil.prikaziNeispravanUnos(this, 
    		"Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKontood, true);
    		return false;
    	}
        
        if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && 
           (kontodo == null || !kontodo.startsWith("201")) &&
           Procedure.ovlascenje == 3)
    	{
    		SwingUtil.prikaziNeispravanUnos(this, 
    		"Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKontodo, true);
    		return false;
    	}  
        
        if (aControl == txtSifram) 
        	return true;
        if (aControl == txtDatumod) 
        	return true;
        if (datumod == null)
        {	
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
        }
        if (aControl == txtDatumdo) 
        	return true;
		if (datumdo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}			
		// Equal dates pass; only a start date after the end date is rejected.
		if (datumod.after(datumdo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}			
		return true;
	}
}
