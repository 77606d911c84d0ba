/*
 * Builds a screen that totals, per organisational unit, ledger postings on four user-given account
 * lists over a date range, derives each unit's realised margin and the amount still to transfer,
 * and can turn those amounts into a posting order. The user fills the fields; unosIspravanDo
 * copies them into the instance fields through saEkrana and checks them, and printPressed then
 * either runs the calculation or builds postings. The calculation stores its rows in pom_kartica,
 * which configureTable shows and the posting branch reads back, so a calculation must run before
 * posting. Totals of the result columns go into the nine red fields.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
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
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame for the per-unit margin calculation; the screen fields are copied into the private fields
 * below only by saEkrana, and the SQL and the posting rows are built from those copies.
 */
public class ObracunRUCPoOrg extends IzvjestajMrezaFrame {
    
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtOrg, txtKontoRUC, txtKontoZaduzenje, txtKontoUkalkPDV, txtKontoPrihod;
    private JTextField txtDatumod, txtDatumdo, txtVrsta, txtVrstaNatpis, txtKonto, txtKontoNatpis, txtStrana, txtSaldo1, txtSaldo2, txtSaldo3, txtSaldo4, txtSaldo5, txtSaldo6, txtSaldo7, txtSaldo8, txtSaldo9;
    JLabel lblUkupno7, lblUkupno3;
    private JRadioButton radioDokument, radioNalog, radioKnjizeno, radioNeknjizeno, radioSve;

    /**
     * SQL column used for the date filter, set by saEkrana to NAL.DATD or NAL.DATN from the radio
     * choice and spliced straight into the query text.
     */
    private String opc_datum = "";
    private String org = "";
    /**
     * Comma-separated account code lists, null when the field is blank; printPressed overwrites
     * them with quoted forms for the IN lists, and saEkrana restores the raw text before each run.
     */
    private String konto_ruc = "", konto_zaduzenje = "", konto_ukalkpdv = "", konto_prihod = "";
    private Date datumod = null, datumdo = null;
    /**
     * Posting order type; 0 means not entered or not numeric, and the posting branch refuses to
     * run then.
     */
    private int vrsta = 0;
    /**
     * Account and side (D or P) for the single balancing row of the posting; null when blank.
     */
    private String konto = "", strana = "";
    
    /**
     * Company year, passed to the posting screen and used as the GODINA filter when several years
     * are kept.
     */
    private int godina = 0;

    /**
     * Starts with pom_kartica as the table model and the dates set to the first and last day of
     * the company year.
     */
    public ObracunRUCPoOrg(Application aApp) {
    	super(aApp, 500, 310);
        setTitle("Obračun RUC po org. jedinicama");
        tblSpisak.setModel(pom_kartica);
        txtDatumod.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumdo.setText("31.12."+Procedure.godina_preduzeca);
        godina = Procedure.godina_preduzeca;
        pack();
    }

    protected void initComponents() {
    	// Org field takes up to 500 characters so several unit codes can be entered separated by
    	// commas; printPressed splits them on commas.
    	txtOrg = SwingUtil.createSelectAllTextField(510, true); 
		txtOrg.setDocument(new StringDocument(500));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application, true));
		
		// Each of the four account fields allows 500 characters for a comma-separated list of
		// codes, each of which becomes one quoted value in an IN list of the query.
		txtKontoRUC = SwingUtil.createSelectAllTextField(510, true); 
		txtKontoRUC.setDocument(new StringDocument(500));
		txtKontoRUC.addFocusListener(new ProveraUnosaListener(this));
		txtKontoRUC.addKeyListener(KeyListeners.browseKont(txtKontoRUC, application, true));
		
		txtKontoZaduzenje = SwingUtil.createSelectAllTextField(510, true); 
		txtKontoZaduzenje.setDocument(new StringDocument(500));
		txtKontoZaduzenje.addFocusListener(new ProveraUnosaListener(this));
		txtKontoZaduzenje.addKeyListener(KeyListeners.browseKont(txtKontoZaduzenje, application, true));
		
		txtKontoUkalkPDV = SwingUtil.createSelectAllTextField(510, true); 
		txtKontoUkalkPDV.setDocument(new StringDocument(500));
		txtKontoUkalkPDV.addFocusListener(new ProveraUnosaListener(this));
		txtKontoUkalkPDV.addKeyListener(KeyListeners.browseKont(txtKontoUkalkPDV, application, true));
		
		txtKontoPrihod = SwingUtil.createSelectAllTextField(510, true); 
		txtKontoPrihod.setDocument(new StringDocument(500));
		txtKontoPrihod.addFocusListener(new ProveraUnosaListener(this));
		txtKontoPrihod.addKeyListener(KeyListeners.browseKont(txtKontoPrihod, application, true));
		
		txtDatumod = SwingUtil.createSelectAllTextField(80, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		
		// Posting type is numeric with at most 3 digits; its description field is filled from
		// DOK.OPISD by VRSTAD and stays empty when no match is found.
		txtVrsta = SwingUtil.createSelectAllTextField(80, true);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(429);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
		
		// Balance account, up to 8 characters; the posting branch uses an empty txtKontoNatpis as
		// the sign that the code did not match any KONT row.
		txtKonto = SwingUtil.createSelectAllTextField(80, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(332);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
		
		txtStrana = SwingUtil.createSelectAllTextField(20, true);
		// The side accepts only D or P, so the posting branch needs to test just these two values.
		txtStrana.setDocument(new SelectOneDocument(new String[]{"D", "P"}, true));
		txtStrana.addFocusListener(new ProveraUnosaListener(this));
    	
		// The date basis defaults to the posting order date when analysis by order is switched on,
		// otherwise to the document date.
		boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
		if(pretraga_po_nalogu){
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else{
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}
		// With ZABRANJENO_BRISANJE at value 3, "Sve" starts selected instead of "Knjiženo", so no
		// status filter is applied by default.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3.0);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3.0);
        
        // Nine total fields, filled by printPressed in the order of the result columns RUC through
        // ZA_PRENOS.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo5 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo6 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo7 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo8 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo9 = SwingUtil.createReadOnlyTextField(80, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
    }

    protected void layoutComponentsEast(Container aContainer) {
    	JPanel content = createGridPane(0, 1);
        // The one action button runs the report finansije/ObracunRUC; printPressed treats every
        // name other than "Knjiženje" as the calculation.
        content.add(createButton(new DoActionMreza(this, "Obračun razlike u " + Nazivi.cijeni(false), "finansije/ObracunRUC")));
        aContainer.add(content);
    }
    
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Org.jedinice:", 110));
        row.add(txtOrg);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto RUC:", 110));
        row.add(txtKontoRUC);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto zaduženja:", 110));
        row.add(txtKontoZaduzenje);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto ukalk. PDV:", 110));
        row.add(txtKontoUkalkPDV);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto prihoda:", 110));
        row.add(txtKontoPrihod);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 110));
        row.add(txtDatumod);
        // The wide label pushes Datum do to the right edge so it lines up with the account fields.
        row.add(SwingUtil.createJLabel("do:", 348));
        row.add(txtDatumdo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta knji\u017eenja:", 110));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        content.add(row);
   
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto za saldo:", 110));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        row.add(SwingUtil.createJLabel("Strana (D/P):", 75));
        row.add(txtStrana);
        content.add(row);
        
        aContainer.add(content);
    }
    
    /**
     * The posting status radios are shown only while ZABRANJENO_BRISANJE is on; otherwise "Sve" is
     * forced, so the query gets no KNJIZENO condition.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createBorderPane(false);
        
        JPanel row = createFlowPane();
        
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        if(opcijaBezBrisanja){	        
        	row.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        } else {
        	radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
        }
        content.add(row, BorderLayout.NORTH);
        
        rBtns = new ArrayList<>();
        row = createFlowPane();
        rBtns.add(radioDokument);
        rBtns.add(radioNalog);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
        content.add(row, BorderLayout.SOUTH);
        
        aContainer.add(content);
    }
    
    /**
     * Bottom row holds the printer and posting buttons, then the nine totals in the same order as
     * the table columns.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
    	JPanel row = createFlowPane();
    	
    	row.add(createButton(new StampacAction(this, "Štampač", txtOrg)));
    	row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
    	
    	row.add(SwingUtil.createJLabel("Ukupno:", 48, 12, Color.red));
    	row.add(txtSaldo1);
    	row.add(txtSaldo2);
    	row.add(txtSaldo3);
    	row.add(txtSaldo4);
    	row.add(txtSaldo5);
    	row.add(txtSaldo6);
    	row.add(txtSaldo7);
    	row.add(txtSaldo8);
    	row.add(txtSaldo9);
    	aContainer.add(row);
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
    	// Validation also refreshes every instance field from the screen through saEkrana, so both
    	// branches below work on current input.
    	if(!unosIspravanDo(aControl)) return;
    	
    	// Posting branch: turns the calculated ZA_PRENOS amounts into one balancing row plus one
    	// row per unit and opens them in the posting screen.
    	if(aName.equalsIgnoreCase("Knjiženje")){
    		// An empty pom_kartica means no calculation has been run yet in this frame.
    		if(pom_kartica.isEmpty()){
    			SwingUtil.prikaziNeispravanUnos(this, "Pokrenite obračun!");
        		SwingUtil.setFocusTo(txtOrg, true);
    			return;
    		}
    		// Sum of ZA_PRENOS over all units; it is the amount of the balancing row, and zero
    		// means nothing to post.
    		double saldow =	(Double) Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZA_PRENOS"}).get("ZA_PRENOS");
    		if(saldow == 0){
    			SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za knji\u017eenje.");
        		SwingUtil.setFocusTo(txtOrg, true);
    			return;
    		}
    		if(vrsta == 0){
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu naloga za knji\u017eenje!");
        		SwingUtil.setFocusTo(txtVrsta, true);
    			return;
    		}
    		 if(konto == null){
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knji\u017eenje salda!");
        		SwingUtil.setFocusTo(txtKonto, true);
    			return;
    		}
    		 // The description field is empty when the code typed did not match an account, so
    		 // this catches codes that do not exist.
    		 if(konto != null && txtKontoNatpis.getText().length() == 0){
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta za knji\u017eenje salda!");
        		SwingUtil.setFocusTo(txtKonto, true);
    			return;
    		}
    		 if (strana == null) {
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite stranu konta za knji\u017eenje salda!");
        		SwingUtil.setFocusTo(txtStrana, true);
    			return;
    		}
    		 
    		 //DOBIJANJE KONTID
    		if (Opcije.kontpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		
    		// Conditions are collected by dodajUslov and used by the next findCol; kontid 0 means
    		// the account was not found and the method returns without a message.
    		dodajUslov("KONTO", konto);
    		CursorTableModel rs = findCol("kont", "ID");
    		int kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
    		if(kontid == 0) return;
	    	
    		//DOBIJANJE NALOGA I RBR
			int nalogw = vrsta*1000 + Util.getMonthCalendar(datumdo);
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			if (Opcije.fin_vk)
				dodajUslov("VRSTA", vrsta);
            dodajUslov("NALOG", nalogw);
            
			// Next row number is one past the highest RED already on this order for the company
			// (and year and type when those options are on), or 1 for a new order.
			rs = findCol("nal", "max(RED)RED");
			int rbrw = (!rs.isEmpty()) ? rs.getIntAtCol("RED") : 0;
			rbrw++;
			String opisw = "Obračun RUC-a "+ Util.getYearCalendar(datumdo)+"-"+ Util.getMonthCalendar(datumdo);
			
    		// Column names of the posting table; each row vector below must list its values in
    		// exactly this order, 24 values per row.
    		Vector<String> kolone = new Vector<String>();
			kolone.add("SKLAID");	kolone.add("TROSAK");	kolone.add("VRPROM");		kolone.add("DOK");		kolone.add("PDV_DOD");
			kolone.add("PRSID");	kolone.add("RBR");		kolone.add("VRSTA");		kolone.add("DATUM");	kolone.add("SIFRAK");
			kolone.add("ORGID"); kolone.add("RJID"); kolone.add("MJESTOTROSKAID");
			kolone.add("OPIS"); kolone.add("KONTO"); kolone.add("DUGUJE"); kolone.add("POTRAZ");
			kolone.add("VALUTA");
			kolone.add("RACUN"); kolone.add("NALOG"); kolone.add("DATN"); 
			kolone.add("KONTID"); kolone.add("PROMETID"); kolone.add("KOMTID");
			CursorTableModel knjizenje = new CursorTableModel(kolone);
			Vector<Object> red = new Vector<Object>();
			// Balancing row on the chosen account: side D puts minus the total in DUGUJE, side P
			// puts the total in POTRAZ; VALUTA and DATN take Datum do.
			red.add(0);			  red.add(0);			red.add("FF");				red.add(0);		  	red.add("X");
			red.add(0);	red.add(rbrw);   	      red.add(vrsta);	red.add(datumdo);	  	red.add(0); 
			red.add(0);			    		red.add(0);		red.add(0);	
			red.add(opisw);			red.add(konto);				red.add(strana.equals("D") ? -saldow : 0d); 		red.add(strana.equals("P") ? saldow : 0d); 
			red.add(datumdo);
			red.add(" "); red.add(nalogw);     		 red.add(datumdo);    	
			red.add(kontid);			    red.add(0);				red.add(0);
			knjizenje.addRow(red);
    		    		
			// One row per unit with a nonzero ZA_PRENOS, debiting that unit's RUC account and its
			// KONTID with the amount. E.g. units with 150 and 100 and side P give POTRAZ 250 on
			// the balancing row and DUGUJE 150 and 100, numbered n+1 to n+3.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				double dugujew = pom_kartica.getDoubleAtCol(i, "ZA_PRENOS");
				if(dugujew != 0){
					rbrw++;
					red = new Vector<Object>();
					red.add(0);			  red.add(0);			red.add("FF");				red.add(0);		  	red.add("X");
					red.add(0);	red.add(rbrw);   	      red.add(vrsta);	red.add(datumdo);	  	red.add(0); 
					red.add(pom_kartica.getIntAtCol(i, "ORGID")); red.add(0); red.add(0);	
					red.add(opisw);			red.add(pom_kartica.getStringAtCol(i, "KONTO_RUC"));	red.add(dugujew); 		red.add(0d); 
					red.add(datumdo);
					red.add(" "); red.add(nalogw);     		 red.add(datumdo);    	
					red.add(pom_kartica.getIntAtCol(i, "KONTID"));			    red.add(0);				red.add(0);
					knjizenje.addRow(red);
				}
			}

			application.showFrame(new PrikazZaKnjizenjeNovi(application, 
					knjizenje, 0, godina, "OR", 0, 0, datumdo, 0, txtDatumdo, nalogw));
			
    	} else{
    		// Calculation branch; the status suffix is appended to the filter text shown on the
    		// report.
    		String chek = (radioKnjizeno.isSelected())
	    				? (" (KNJIŽENO)") 
	    				: (radioNeknjizeno.isSelected())
	    					? (" (NEKNJIŽENO)") 
	    					: ("");
	        paramsMap = new HashMap<String, Object>();
	    	// The filter text is built before the account lists are quoted below, so the report
	    	// shows the codes as typed.
	    	paramsMap.put("filteri",
	                "KONTO RUC: " + konto_ruc + ";\n" +
	                "KONTO ZADUŽENJA: " + konto_zaduzenje + ";\n" +
	                "KONTO UKALK. PDV: " + konto_ukalkpdv + ";\n" +
	                "KONTO PRIHODA: " + konto_prihod + ";\n" +
	                ((datumdo != null)
	                ? ("DATUM" + (radioDokument.isSelected() ? " DOKUMENTA " : " NALOGA ") + "OD: " + Util.formatDate(datumod) + " DO: " + Util.formatDate(datumdo) + "; ")
	                : ("")) + chek);
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			 // Quotes each account list for an IN list: backslashes and single quotes are doubled,
			 // and each comma becomes a closing quote, comma and opening quote, so "1320,1321"
			 // turns into 1320','1321 and the query's IN ('...') becomes IN ('1320','1321').
			 konto_ruc = konto_ruc.replace("\\", "\\\\").replace("'", "''").replaceAll(",", "','");
			 konto_zaduzenje = konto_zaduzenje.replace("\\", "\\\\").replace("'", "''").replaceAll(",", "','");
			 konto_ukalkpdv = konto_ukalkpdv.replace("\\", "\\\\").replace("'", "''").replaceAll(",", "','");
			 konto_prihod = konto_prihod.replace("\\", "\\\\").replace("'", "''").replaceAll(",", "','");
	
		    	// Parameter order must match the placeholders in the SQL: company code, then one
		    	// value per unit code, then Datum od and Datum do.
		    	ArrayList<Object> params = new ArrayList<Object>();
		        params.add(Procedure.sifra_preduzeca);
		        StringBuilder orgMjesta = new StringBuilder();
		        if (org != null) {
		        	// Each comma-separated unit code adds one placeholder and one trimmed value,
		        	// e.g. "01, 02" gives "?,?" with values 01 and 02.
		        	for (String sifraOrg : org.split(",")) {
		        		if (orgMjesta.length() > 0)
		        			orgMjesta.append(",");
		        		orgMjesta.append("?");
		        		params.add(sifraOrg.trim());
		        	}
		        }
		        params.add(datumod);
		        params.add(datumdo);
		
		        // filter po statusu knjiženja prema izabranom radio dugmetu
		        String dodatniUslovi = "";
		        if (radioKnjizeno.isSelected())
		            dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		        if (radioNeknjizeno.isSelected())
		            dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		        
		        // Outer query numbers rows with the variable @b, which the derived table b resets
		        // to 0, and derives from the per-unit sums: PROCENAT_RUC =
		        // RUC*100/(ZADUZENJE-UKALK_PDV), OSTVARENA_RUC = PRIHOD*PROCENAT_RUC/100,
		        // ZA_PRENOS = OSTVARENA_RUC - PRENOS. E.g. ZADUZENJE 1200, UKALK_PDV 200, RUC 250,
		        // PRIHOD 800, PRENOS 50 give 25.00000, 200.00 and 150.00; a zero base divides to
		        // NULL, and COALESCE turns that into 0.
		        String sql = "SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.ORG,T.ORG_NAZIV,"+
		        	"T.KONTO_RUC,T.RUC,T.ZADUZENJE,T.UKALK_PDV,"+
		        	"ROUND(T.ZADUZENJE-T.UKALK_PDV,2) ZADUZENJE_BEZ_PDV,"+
		        	"T.PRIHOD,ROUND(COALESCE(T.RUC*100/(T.ZADUZENJE-T.UKALK_PDV),0.00),5) PROCENAT_RUC,"+
		        	"ROUND(COALESCE(T.PRIHOD*ROUND(T.RUC*100/(T.ZADUZENJE-T.UKALK_PDV),5)/100,0.00),2) OSTVARENA_RUC,"+
		        	"T.PRENOS,ROUND(COALESCE((T.PRIHOD*ROUND(T.RUC*100/(T.ZADUZENJE-T.UKALK_PDV),5)/100)-T.PRENOS,0.00),2) ZA_PRENOS,"+
		        	"T.ORGID,T.KONTID "+ 
		        	" FROM (SELECT @b:=0)b, ";
		        
		        // Per unit, each sum keeps only rows whose account is in the matching list; the
		        // other branch subtracts the amount from itself to add zero. KONTO_RUC and KONTID
		        // take the largest matching value, and rows with no match give a space there.
		        sql += "(SELECT ORG.SIFRA AS ORG, ORG.NAZIV AS ORG_NAZIV, NAL.ORGID,"+
		        		"(MAX(IF(KO.KONTO IN ('"+konto_ruc+"'),KO.KONTO,' ' ))) KONTO_RUC,"+
		        		"(MAX(IF(KO.KONTO IN ('"+konto_ruc+"'),NAL.KONTID,' ' ))) KONTID,"+
		        		"(SUM(IF(KO.KONTO IN ('"+konto_ruc+"'),NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))) RUC,"+
		        		"(SUM(IF(KO.KONTO IN ('"+konto_zaduzenje+"'),NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))) ZADUZENJE,"+
		        		"(SUM(IF(KO.KONTO IN ('"+konto_ukalkpdv+"'),NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))) UKALK_PDV,"+
		        		"(SUM(IF(KO.KONTO IN ('"+konto_prihod+"'),NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))) PRIHOD,"+
		        		"(SUM(IF(KO.KONTO IN ('"+konto_ruc+"'),NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))) PRENOS ";
		        
				// Only rows on one of the four account lists are read; the unit filter is added
				// only when units were entered, and the LIMIT is the largest unsigned 64-bit
				// value, so the ordered inner result loses no rows before numbering.
				sql += " FROM nal AS NAL"+
						" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID"+
						" LEFT OUTER JOIN kont AS KO ON NAL.KONTID = KO.ID"+
						" WHERE NAL.SIFRA = ? "
						+ dodatniUslovi +
						" AND ((KO.KONTO IN ('"+konto_ruc+"')) OR (KO.KONTO IN ('"+konto_zaduzenje+"')) OR (KO.KONTO IN ('"+konto_ukalkpdv+"')) OR (KO.KONTO IN ('"+konto_prihod+"')) )"+
						((org != null) 
				            ? (" AND ORG.SIFRA IN("+orgMjesta+")  ") 
				            : ("")) +
						" AND ("+opc_datum+" BETWEEN ? AND ?) "+
				        " GROUP BY ORG.SIFRA "+
				        " ORDER BY ORG.SIFRA  LIMIT 18446744073709551615)T ORDER BY RBR";
				       
	    		// The result replaces pom_kartica, which configureTable shows and a later
	    		// "Knjiženje" reads.
	    		pom_kartica = DataCollector.vratiKursorZa(sql, params);
			this.report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			
			configureTable();
			
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, 
					new String[]{"RUC","ZADUZENJE","UKALK_PDV", "ZADUZENJE_BEZ_PDV",
									"PRIHOD", "OSTVARENA_RUC", "PRENOS", "ZA_PRENOS"});
			
			txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)).trim());
			txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
			txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKALK_PDV"), 2)).trim());
			txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE_BEZ_PDV"), 2)).trim());
			txtSaldo5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PRIHOD"), 2)).trim());
			// The total percentage is recomputed from the column totals, RUC*100/ZADUZENJE_BEZ_PDV
			// rounded to 5 places, rather than added up per unit, and is 0 when the base total is
			// 0.
			txtSaldo6.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("ZADUZENJE_BEZ_PDV") != 0) ? (saldaKolona.get("RUC") * 100) / saldaKolona.get("ZADUZENJE_BEZ_PDV") : 0d, 5)).trim());
			txtSaldo7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSTVARENA_RUC"), 2)).trim());
			txtSaldo8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PRENOS"), 2)).trim());
			txtSaldo9.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZA_PRENOS"), 2)).trim());
			
	    	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
	        super.printPressed(aControl, aName, aReport);
    	}
    }
    
    /**
     * Copies the screen into the instance fields; blank text becomes null, and a type that is not
     * a number becomes 0.
     */
    public void saEkrana() {
    	//DOBIJANJE PODATAKA SA EKRANA I FORMIRANJE USLOVA
    	org = TextUtil.nullIfEmpty(txtOrg.getText().trim());
    	
    	konto_ruc = TextUtil.nullIfEmpty(txtKontoRUC.getText());
    	konto_zaduzenje = TextUtil.nullIfEmpty(txtKontoZaduzenje.getText());
    	konto_ukalkpdv = TextUtil.nullIfEmpty(txtKontoUkalkPDV.getText());
    	konto_prihod = TextUtil.nullIfEmpty(txtKontoPrihod.getText());
    	
    	datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
    	// The chosen column name, with spaces around it, is placed directly in the SQL date
    	// condition.
    	opc_datum = (radioDokument.isSelected()) ? " NAL.DATD " : " NAL.DATN ";
    	
    	vrsta = NumberUtil.strToIntDef(txtVrsta.getText(), 0);
    	
    	konto = TextUtil.nullIfEmpty(txtKonto.getText());
    	strana = TextUtil.nullIfEmpty(txtStrana.getText());
    }

    /**
     * Checks fields top to bottom and stops with true once it reaches the control being left, so
     * leaving a field checks only the fields above it. Leaving txtOrg skips even saEkrana. Type,
     * balance account and side are never checked here; only the posting branch checks them.
     */
    public boolean unosIspravanDo(Component aControl) {
    	if(aControl == txtOrg)
    		return true;
    	
    	saEkrana();
    	
    	if(aControl == txtKontoRUC)
    		return true;
    	if(konto_ruc == null){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite konto.");
    		SwingUtil.setFocusTo(txtKontoRUC, true);
    		return false;
    	}
    	if(aControl == txtKontoZaduzenje)
    		return true;
    	if(konto_zaduzenje == null){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite konto.");
    		SwingUtil.setFocusTo(txtKontoZaduzenje, true);
    		return false;
    	}
    	if(aControl == txtKontoUkalkPDV)
    		return true;
    	if(konto_ukalkpdv == null){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite konto.");
    		SwingUtil.setFocusTo(txtKontoUkalkPDV, true);
    		return false;
    	}
    	if(aControl == txtKontoPrihod)
    		return true;
    	if(konto_prihod == null){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite konto.");
    		SwingUtil.setFocusTo(txtKontoPrihod, true);
    		return false;
    	}
    	if(aControl == txtDatumod)
    		return true;
    	if (datumod == null) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
    		SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }
    	if(aControl == txtDatumdo)
    		return true;
    	if (datumdo == null) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
    		SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }
    	// Equal dates pass; only a start after the end is rejected.
    	if (datumod.after(datumdo)) {
    		SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
    		SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }
    	if(aControl == txtVrsta)
    		return true;
    	if(aControl == txtKonto)
    		return true;
    	if(aControl == txtStrana)
    		return true;
    	
    	return true;
    }

    @Override
    protected void configureTable() {
    	// A result without columns leaves the table as it was; ORGID and KONTID get zero width to
    	// hide them, while they stay in the model for the posting branch.
    	if (pom_kartica.getColumnCount() != 0) {
    		tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            
    		SwingUtil.setColumn(tblSpisak, "RBR", 40, 45, 50);
    		SwingUtil.setColumn(tblSpisak, "ORG", 40, 50, 60);
    		SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 40, 60, 150);
    		SwingUtil.setColumn(tblSpisak, "KONTO_RUC", 40, 50, 60);
    		SwingUtil.setColumn(tblSpisak, "RUC", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "UKALK_PDV", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "ZADUZENJE_BEZ_PDV", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "PRIHOD", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "PROCENAT_RUC", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "OSTVARENA_RUC", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "PRENOS", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "ZA_PRENOS", 80, 100, 120);
    		SwingUtil.setColumn(tblSpisak, "ORGID", 0, 0, 0);
    		SwingUtil.setColumn(tblSpisak, "KONTID", 0, 0, 0);
		}
    	super.configureTable();
    }

}
