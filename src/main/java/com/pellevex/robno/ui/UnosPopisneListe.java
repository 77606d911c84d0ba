/*
 * Runs a window where the user enters an inventory count list ("popis") for one warehouse. The
 * user narrows the warehouse's stock by location, brand, group, subgroup, description and an
 * article range, and loads the matching stock rows into a table. Each row shows the quantity
 * already counted and has a zero KOL cell for the new count. printPressed drives both actions: the
 * "PopisnaLista" report builds and runs the query, and the "popis" report writes each nonzero row
 * as a popiss line under a popis header, then refreshes the calling block and closes.
 * unosIspravanDo always calls saEkrana first, so the filter fields and sklaid are current before
 * any query, save or browse binding uses them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosPopisneListe extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtLokacija;
	private JTextField txtRed;
	private JTextField txtPolica;
	private JTextField txtSprat;
	
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;

	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;

	private JTextField txtSifrasVrsta;

	private JRadioButton radioNepopisano;
	private JRadioButton radioPopisano;
	private JRadioButton radioSve;

	private JRadioButton radioSifra;
	private JRadioButton radioFabBroj;
	private JRadioButton radioNaziv;
	
	private JRadioButton radioKatBroj;
	private JRadioButton radioBarKod;

	/**
	 * Filter state copied from the screen by saEkrana. sifranOd and sifranDo bound the article
	 * code range, and 0 in sifranOd means no range. barOd and barDo hold the typed codes, or "0"
	 * when the field is empty.
	 */
	private int sifras = 0;
	private int sifranOd = 0;
	private String barOd = ""; 
	private int sifranDo = 0;
	private int godina = 0;
	private String barDo = ""; 
	private String lokacija = "";
	private String red = ""; 
	private String polica = ""; 
	private String sprat = ""; 
	private int brend = 0;
	private int grupa = 0;
	private String podgrupa;
	private int opisn = 0;
	
	/**
	 * When true, location is entered as three parts (Red, Polica, Sprat) instead of a single
	 * Lokacija field. It changes both the layout and which field gets focus.
	 */
	boolean opcija_trigma = false;

    /**
     * vrprom, dok and dpo are passed in by the caller and identify the popis header that saved
     * lines attach to. sklaid is the warehouse row ID resolved from sifras.
     */
    private String vrprom = "";
    private int sklaid = 0;
    private int dok = 0;
    private Date dpo = null;

    
	private JTextField txtFocus;
    IBlokZaUnosPodataka blokZaUnospodataka;
    
    JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;
	JLabel lblSifraPr;
	JLabel lblPorez;
	
	/**
	 * Reads txtSifras right after super returns, so the text fields must already exist by then.
	 * Fields with initializers, such as opcija_trigma = false and sklaid = 0, are reset once super
	 * returns, while fields without one, like the text fields, keep their values.
	 */
	public UnosPopisneListe(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, Date aDatum, 
			JTextField aTxtFokus, IBlokZaUnosPodataka aBlok){
		super(aApp);
		setTitle("Unos popisne liste");

		sifras = aSifras;
		txtSifras.setText(sifras+"");
		NazivPoKljucuListener.odreagujZa(txtSifras);
		
		txtFocus = aTxtFokus;
		blokZaUnospodataka = aBlok;
        vrprom = aVrprom;
        dok = aDok;
        dpo = aDatum;
        
        // Passing txtSifras makes validation only copy the screen into the fields, with no
        // warehouse checks or messages.
        unosIspravanDo(txtSifras);
		
		// Starts with an empty model so the table has something to show before the first query
		// replaces pom_kartica.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		godina = Procedure.godina_preduzeca;

		// Computed again here because the field initializer reset the value set in initComponents.
		// The flag is true only when the TRIGEMA option is enabled and its numeric value equals
		// 2012; otherwise it is false.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)?Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012?true:false:false;

		SwingUtil.setFocusTo(txtSifras, true);

		SwingUtil.setFocusTo(txtRed, true);
		// Validating the first location field runs the warehouse checks and rebinds that field's
		// browse with the resolved sklaid.
		unosIspravanDo(opcija_trigma?txtRed:txtLokacija);
		pack();
	}
	
	/**
	 * Builds the controls and attaches listeners. The browse bindings made here receive sklaid,
	 * godina and the red/polica/sprat strings as they stand at this moment. unosIspravanDo binds
	 * them again with current values when focus reaches each field. Each code field gets a
	 * companion read-only field that NazivPoKljucuListener fills with the matching name.
	 */
	@Override
	protected void initComponents() {
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)?Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012?true:false:false;

		tblSpisak = getTable(800, 370, new DoubleEditor("#########0.###"));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
		// The warehouse name field filled here is what unosIspravanDo checks to decide whether the
		// warehouse code exists.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// Holds the warehouse type (VRSTA_SKLADISTA). The save uses it to choose how VAT is
		// calculated.
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtLokacija = SwingUtil.createSelectAllTextField(100, true);
		txtLokacija.setDocument(new StringDocument(40));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);
		
		txtRed = SwingUtil.createSelectAllTextField(44, true);
		txtRed.setDocument(new StringDocument(40));
		txtRed.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseLokacijaRed(txtRed, application, sklaid, godina, polica, sprat);

		txtPolica = SwingUtil.createSelectAllTextField(44, true);
		txtPolica.setDocument(new StringDocument(40));
		txtPolica.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseLokacijaPolica(txtPolica, application, sklaid, godina, red, sprat);

		txtSprat = SwingUtil.createSelectAllTextField(44, true);
		txtSprat.setDocument(new StringDocument(40));
		txtSprat.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseLokacijaSprat(txtSprat, application, sklaid, godina, red, polica);
		
		txtBrend = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));

		txtBrendNatpis = SwingUtil.createReadOnlyTextField(301);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		
		txtGrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		// The group and subgroup codes use StringDocument, but saEkrana parses grupa as an int and
		// keeps podgrupa as a string.
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(301);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// Limits the group browse to the current company with a WHERE SIFRAP condition only when
		// Opcije.grupapred is set. The subgroup browse below does the same with podgrupapred.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA", "SIFRA", 
			new String[]{"NAZIV"}, 
			Opcije.grupapred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null, 
			application, "registar.grupe"));
		
		txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(301);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA", "SIFRA", 
				new String[]{"NAZIV"}, 
				Opcije.podgrupapred?new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}:null, application, "registar.podgrupa"));
		
		txtOpisn = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));

		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(301);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		
		txtBarOd = SwingUtil.createSelectAllTextField(100, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		
		// The resolved article codes are read-only. unosIspravanDo fills them from the typed bar
		// code, fabrication number or plain code.
		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(184);

		txtBarDo = SwingUtil.createSelectAllTextField(100, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		
		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(184);
		
		radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);
		// The label depends on the FABRICKI_BROJ option. The query and table column switch between
		// FAB_BROJ and BAR_KOD on the same option.
		radioBarKod = SwingUtil.createJRadioButton(Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"Fab. broj":"Bar kod", true);
		
		radioNepopisano = SwingUtil.createJRadioButton("Nepopisano", true);
		radioPopisano = SwingUtil.createJRadioButton("Popisano", false);
		radioSve = SwingUtil.createJRadioButton("Sve", false);
		
		radioFabBroj = SwingUtil.createJRadioButton("Fab. broj", true);
		radioSifra = SwingUtil.createJRadioButton("Šifra", false);
		radioNaziv = SwingUtil.createJRadioButton("Naziv", false);
	}

	/**
	 * Re-reads the screen without validating, then returns focus to the warehouse field.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	/**
	 * Top area holds three radio groups: code column, counted/uncounted/all filter, and sort
	 * order. Below them are rows for location, brand/group, subgroup/description and the article
	 * range. The location row shows either Red/Polica/Sprat or Lokacija, depending on
	 * opcija_trigma.
	 */
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKatBroj);
		rBtns.add(radioBarKod);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioNepopisano);
		rBtns.add(radioPopisano);
		rBtns.add(radioSve);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
		
		content1.add(row, BorderLayout.NORTH);
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioFabBroj);
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
		
		content1.add(row, BorderLayout.EAST);
		
		row = createFlowPane();
		if(opcija_trigma){
			row.add(SwingUtil.createJLabel("Red:", 73));
			row.add(txtRed);
			row.add(SwingUtil.createJLabel("Polica:", 106));
			row.add(txtPolica);
			row.add(SwingUtil.createJLabel("Sprat:", 105));
			row.add(txtSprat);
		}else{
			row.add(SwingUtil.createJLabel("Lokacija:", 73));
			row.add(txtLokacija);
		}
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 73));
		row.add(txtBrend);
		row.add(txtBrendNatpis);

		row.add(SwingUtil.createJLabel("Grupa:", 73));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:", 73));
		row.add(txtPodgrupa);
		row.add(txtPodgrupaNatpis);		

		row.add(SwingUtil.createJLabel("Opis:", 73));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);

		row = createFlowPane();
		lblSifod = SwingUtil.createJLabel("Artikal od:", 73);
		row.add(lblSifod);
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);

		lblSifdo = SwingUtil.createJLabel("Artikal do:", 73);
		row.add(lblSifdo);
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);
		
		content1.add(content, BorderLayout.SOUTH);
		
		aContainer.add(content1);
	}

	/**
	 * The "PopisnaLista" report name sends printPressed down the query path.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Popisna lista", "PopisnaLista")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * The "popis" report name sends printPressed down the save path, which writes entered
	 * quantities instead of printing.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel(" ", 400));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Upis popisa", "popis", 
				ImageCache.getIcon("osnova/save-16.gif"))));
		row.add(SwingUtil.createJLabel(" ", 350));
		aContainer.add(row);
	}

	/**
	 * Handles two reports. "popis" saves and closes. Any other report loads the list, after
	 * warning about unsaved quantities. All SQL conditions are built with dodajUslov/dodajUpis
	 * immediately before each readTab, findCol or insertTab call, so the order of those calls
	 * matters.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		int porezid = 0;
    	double pdvw = 0;
    	double izpdvw = 0;
    	
    	double nabcena = 0;
    	double prodcena = 0;   	
		
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());

		// Save path: rows with KOL 0 are skipped, and every other row is written as one popiss
		// line.
		if (aReport.equalsIgnoreCase("popis")) {

			if(!pom_kartica.isEmpty()){
				for(int i=0;i<pom_kartica.getRowCount();i++){
					if(pom_kartica.getDoubleAtCol(i,"KOL")==0)
						continue;
						
					dodajUslov("ID", pom_kartica.getIntAtCol(i,"NOMENID"));
			    	CursorTableModel rs = readTab("nomen");
			    	// Reads the article's tax ID, then that tax's percentage. Either one falls
			    	// back to 0 when no row is found.
			    	porezid = !rs.isEmpty()?rs.getIntAtCol("POREZID"):0;
			    	   	
			    	dodajUslov("ID", porezid);
			    	rs = readTab("porez");
			    	pdvw = !rs.isEmpty()?rs.getDoubleAtCol("PROCENAT"):0;

			        // cenaNomen returns its prices through the static fields pom_nabavna_cena and
			        // pom_prodajna_cena, so they must be read straight after this call.
			        Procedure.cenaNomen(pom_kartica.getIntAtCol(i,"NOMENID"),sklaid,godina,txtSifrasVrsta.getText().trim());    
			        nabcena = Procedure.pom_nabavna_cena;
			        prodcena = Procedure.pom_prodajna_cena;
			        
			        // For warehouse types M and Q the VAT is taken out of a price that already
			        // includes it; otherwise it is added on top. Example with price 120, quantity
			        // 2 and 20%: M gives 240*20/120 = 40.00, while any other type gives 240*20/100
			        // = 48.00.
			        izpdvw = 0;
			        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) 
			            izpdvw = NumberUtil.round(prodcena * pom_kartica.getDoubleAtCol(i,"KOL") * pdvw / (pdvw + 100), 2);
			        else 
			            izpdvw = NumberUtil.round(prodcena * pom_kartica.getDoubleAtCol(i,"KOL") * pdvw / 100, 2);
	              
			        
		        	// Writes the popis header for this warehouse, year (only when viseGodina),
		        	// vrprom and dok. A null date is replaced by the 01.01.0001 date, the same
		        	// value the list query uses.
		        	dodajUslov("SKLAID", sklaid);
				    if (Opcije.viseGodina) dodajUslov("GODINA", godina);				    
				    dodajUslov("VRPROM", vrprom);
				    dodajUslov("DOK", dok);
		        	dodajUpis("DPO", dpo == null?Util.strToDate("01.01.0001"):dpo);
			    	boolean result = insertTab("popis");
	                            
		            if(result){
			        	// Looks the header ID up again with the same conditions so the line can
			        	// reference it as PROMETID.
			        	dodajUslov("SKLAID", sklaid);
					    if (Opcije.viseGodina) dodajUslov("GODINA", godina);				    
					    dodajUslov("VRPROM", vrprom);
					    dodajUslov("DOK", dok);
			        	rs = findCol("popis", "ID");
				    	result = !rs.isEmpty();
				    	
				    	if(result){
					    	int prometid = result?rs.getIntAtCol("ID"):0;
					    	
					    	dodajUslov("PROMETID", prometid);
					    	rs = findCol("popiss","MAX(RBR)RBR");
					    	
					    	// The next line number is the header's highest RBR plus 1, or 1 when
					    	// the header has no lines yet.
					    	int pomRbr = !rs.isEmpty()?rs.getIntAtCol("RBR")+1:1;
			                
					    	double varKol = pom_kartica.getDoubleAtCol(i,"KOL");

					    	dodajUslov("PROMETID", prometid);
					    	dodajUslov("RBR", pomRbr);
					    	dodajUpis("NOMENID", pom_kartica.getIntAtCol(i,"NOMENID"));
					    	dodajUpis("KOL", pom_kartica.getDoubleAtCol(i,"KOL"));
					    	dodajUpis("FAKTCEN", nabcena);
					    	dodajUpis("IZNFAKT", NumberUtil.round(nabcena * varKol, 2));
					    	dodajUpis("MALCEN", prodcena);
					    	dodajUpis("IZNMALD", NumberUtil.round(prodcena * varKol, 2));
					    	dodajUpis("NABCEN", nabcena);
					    	dodajUpis("IZND", NumberUtil.round(nabcena * varKol, 2));
					    	dodajUpis("POREZID", porezid);
					    	dodajUpis("PDV", pdvw);
					    	dodajUpis("IZPDV", izpdvw);
					    	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					    	result = insertTab("popiss");
				    	}
		            }
				}
			}			

			// Returns focus to the caller's field and makes the caller's input block re-read its
			// data, so it shows the saved count before this window closes.
			SwingUtil.setFocusTo(txtRed, true);			
	        
	        SwingUtil.setFocusTo(txtFocus, true);
	        blokZaUnospodataka.citanje();
	        
			dispose();
			return;
		}

		// Asks for confirmation once for each row with a nonzero quantity. Declining any prompt
		// cancels loading the list so the entered counts are kept.
		if(pom_kartica.getRowCount() != 0){
			for(int i=0;i<pom_kartica.getRowCount();i++){
				if(pom_kartica.getDoubleAtCol(i,"KOL") != 0)
					if(!SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Niste izvršili upis popisne liste!")){
						SwingUtil.setFocusTo(txtRed, true);
						return;						
					}
			}
		}
		
		aControl.setForeground(Color.green);
		SystemOut.println("PRINT !");
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");

		String orderBy = "";
        boolean fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// Sort order comes from the selected radio button. Location always sorts first, and the
		// warehouse code sorts last.
		orderBy = " ORDER BY C.LOKACIJA, N.SIFRA, S.SIFRA";
		if(radioFabBroj.isSelected())
			orderBy = " ORDER BY C.LOKACIJA, N.FAB_BROJ, S.SIFRA";
		if(radioSifra.isSelected())
			orderBy = " ORDER BY C.LOKACIJA, N.SIFRA, S.SIFRA";
		if(radioNaziv.isSelected())
			orderBy = " ORDER BY C.LOKACIJA, N.NAZIV, S.SIFRA";
		
		// sklaid is looked up again here by company and warehouse code, and becomes 0 when no
		// warehouse matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);		
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
    	
		// READ GRUPA
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs1 = readTab("grupa");
		int grupaid = !rs1.isEmpty()?rs1.getIntAtCol("ID"):0;		

		// READ PODGRUPA
		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA", podgrupa);
		CursorTableModel rs2 = readTab("podgrupa");
		int podgrupaid = !rs2.isEmpty()?rs2.getIntAtCol("ID"):0;

		// parameters follow the order of the placeholders in the query below
		ArrayList<Object> params = new ArrayList<>();
		
		// Placeholder order: the POPISANO subquery (sklaid, date), then L.SKLAID, then the
		// counted/uncounted subquery (sklaid, date, only when one of those is selected), then
		// year, range, location parts, brand, group, subgroup and description. The order of adds
		// must follow the order in which the SQL string below gains each "?".
		params.add(sklaid);
		params.add(dpo == null?Util.strToDate("01.01.0001"):dpo);
        params.add(sklaid);
        if(radioNepopisano.isSelected() || radioPopisano.isSelected()){
        	params.add(sklaid);
        	params.add(dpo == null?Util.strToDate("01.01.0001"):dpo);
        }
        if(Opcije.viseGodina)
			params.add(godina);
		if(sifranOd != 0){
			params.add(sifranOd);
			params.add(sifranDo);
		}
		if(lokacija.length() != 0)
			params.add(lokacija);
		if(red.length() != 0)
			params.add(red);
		if(polica.length() != 0)
			params.add(polica);
		if(sprat.length() != 0)
			params.add(sprat);
		if(brend != 0)
			params.add(brend);
		if(grupaid != 0)
			params.add(grupaid);
		if(podgrupaid != 0)
			params.add(podgrupaid);
		if(opisn != 0)
			params.add(opisn);
		
		// The outer select numbers rows with the session variable @b in the order of the inner
		// query's ORDER BY. The extra ORDER BY RBR keeps that numbering. (L.KOLUL-L.KOLUL) yields
		// zero as a column of the stock quantity's type: it is the blank KOL cell for a new count,
		// and the fallback for POPISANO when nothing has been counted for that date.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA," + 
				(radioKatBroj.isSelected()?"T.KAT_BROJ,":fab_broj?"T.FAB_BROJ,":"T.BAR_KOD,") +
				"T.NAZIV,T.JM,T.POPISANO,T.KOL,T.LOKACIJA,"+
				"T.SIFRAS,T.NOMENID"+
			" FROM (SELECT @b:=0)b, ";
			// The Red/Polica/Sprat filters split LOKACIJA on its dashes. For "A-3-2", red is "A"
			// (text before the first dash), polica is "3" (between the first and second dash) and
			// sprat is "2" (after the second dash). Articles with PROIZVOD 'U' are always
			// excluded.
			sql+= "(SELECT N.SIFRA SIFRA,"+
				(radioKatBroj.isSelected()?"N.KATBROJ KAT_BROJ,N.BAR_KOD,":fab_broj?"N.FAB_BROJ,":"N.BAR_KOD,")+
				"N.NAZIV,C.LOKACIJA,"+
				" N.JM,L.NOMENID,"+
				"COALESCE((SELECT SUM(KOL)FROM popiss PS INNER JOIN popis P ON P.ID=PS.PROMETID AND P.SKLAID=? AND P.DPO=? WHERE PS.NOMENID=L.NOMENID),(L.KOLUL-L.KOLUL))POPISANO,"+
				"(L.KOLUL-L.KOLUL)KOL,"+
				"S.SIFRA SIFRAS,"+
				(radioKatBroj.isSelected()?"(N.KATBROJ)":"(N.BAR_KOD)")+"KATBROJ "+
				" FROM lager AS L"+
				" LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "+
				" LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "+
				" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")+
				" AND L.NOMENID = C.NOMENID "+
				" WHERE L.SKLAID = ? "+
			    (radioNepopisano.isSelected()?" AND N.ID NOT IN(SELECT NOMENID FROM popiss PS INNER JOIN popis P ON P.ID=PS.PROMETID AND P.SKLAID=? AND P.DPO=?)":"")+
			    (radioPopisano.isSelected()?" AND N.ID IN(SELECT NOMENID FROM popiss PS INNER JOIN popis P ON P.ID=PS.PROMETID AND P.SKLAID=? AND P.DPO=?)":"")+
				(Opcije.viseGodina?" AND L.GODINA=? ":"") +
				" AND N.PROIZVOD <> 'U' "+
				(sifranOd != 0?" AND (N.SIFRA BETWEEN ? AND ?) ":"")+
				(lokacija.length() != 0?" AND TRIM(C.LOKACIJA) = ? ":"")+
				(red.length() != 0?" AND SUBSTR(LOKACIJA,1,LOCATE('-',LOKACIJA)-1) = ? ":"")+
				(polica.length() != 0?" AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA)+1,(LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1))-(LOCATE('-',LOKACIJA)+1)) = ? ":"")+
				(sprat.length() != 0?" AND SUBSTR(LOKACIJA,LOCATE('-',LOKACIJA,LOCATE('-',LOKACIJA)+1)+1) = ? ":"")+
				(brend != 0?" and N.BREND= ? ":"")+
				(grupaid != 0?" and N.GRUPAID= ? ":"")+
				(podgrupaid != 0?" and N.PODGRUPAID= ? ":"")+
				(opisn != 0?" and N.OPISN= ? ":"")+
				orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
    	// 6 is the zero-based position of KOL in the outer select list (RBR, SIFRA, code, NAZIV,
    	// JM, POPISANO, KOL). configureTable selects the same column for input.
    	pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{6});
		configureTable();
				
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * In edit mode, opens the count report for the clicked row's article code, using the same
	 * warehouse, year and date.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			IzvjestajPopisnaLista form = new IzvjestajPopisnaLista(application, sifras, godina, pom_kartica.getIntAtCol(aRow,"SIFRA"), dpo);
			application.showFrame(form);
		}
	}
	
	/**
	 * Column widths are applied only when the model has columns. SIFRAS and NOMENID get width 0
	 * but stay in the model, because the save reads NOMENID from it. When rows exist, the cursor
	 * goes to the first row's KOL cell so counting can start right away.
	 */
	@Override
	protected void configureTable() {
		
		if(pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak, "RBR", 45, 60, 80);
			SwingUtil.setColumn(tblSpisak, "LOKACIJA", 60, 80, 120);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 120);
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ)?"FAB_BROJ":"BAR_KOD"), 80, 120, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 60, 80);
			SwingUtil.setColumn(tblSpisak, "POPISANO", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
		}

		super.configureTable();
		
		if(pom_kartica.getRowCount() > 0){
			tblSpisak.clearSelection();
			tblSpisak.setFocusable(true);
			SwingUtil.setFocusTo(txtRed, false);
			tblSpisak.addRowSelectionInterval(0, 0);
			tblSpisak.addColumnSelectionInterval(6, 6);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
	}
	
	/**
	 * Copies the screen into the fields. Empty or non-numeric numeric fields become 0, and an
	 * empty article code becomes "0", which later resolves to code 0.
	 */
	@Override
	public void saEkrana() {
		lokacija = txtLokacija.getText().trim();
		red = txtRed.getText().trim();
		polica = txtPolica.getText().trim();
		sprat = txtSprat.getText().trim();
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		barOd = txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
	}

	/**
	 * The warehouse field passes unchecked. Every other control needs a nonzero warehouse code and
	 * a filled name field. Location and start-article fields return early after rebinding their
	 * browse with the current sklaid. Other controls also resolve both article codes and check the
	 * range.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtSifras)
			return true;
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result?rs.getIntAtCol("ID"):0;
    	
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtLokacija){
			KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);			
			return true;
		}
		
		if (aControl == txtRed) {
			KeyListeners.poveziBrowseLokacijaRed(txtRed, application, sklaid, godina, polica, sprat);			
			return true;
		}
		
		if (aControl == txtPolica) {
			KeyListeners.poveziBrowseLokacijaPolica(txtPolica, application, sklaid, godina, red, sprat);
			return true;
		}
		
		if (aControl == txtSprat) {
			KeyListeners.poveziBrowseLokacijaSprat(txtSprat, application, sklaid, godina, red, polica);
			return true;
		}

		if (aControl == txtBarOd){
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}
		
		// A typed code is turned into an article ID and then into its SIFRA and name. When no
		// article matches, the text itself is parsed as a code. For example, "150" with no match
		// gives code 150 and an empty name.
		if (txtBarOd.getText().length() > 0) {
			dodajUslov("ID", Procedure.nadjiNomenId(barOd));
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			sifranOd = result1?rs1.getIntAtCol("SIFRA"):0;
			txtSifranOd.setText(result1?rs1.getStringAtCol("SIFRA"):"");
			txtSifranOdNatpis.setText(result1?rs1.getStringAtCol("NAZIV"):"");
			
			if(rs1.isEmpty()){
				sifranOd = NumberUtil.strToIntDef(barOd, 0);
				txtSifranOd.setText(sifranOd+"");
				txtSifranOdNatpis.setText("");
			}
		}else{
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd+"");
			txtSifranOdNatpis.setText("");		
		}

		// On entering the end-article field, it is prefilled with the start code so a
		// single-article range needs no extra typing.
		if (aControl == txtBarDo){
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}

		if (txtBarDo.getText().length() > 0) {
			dodajUslov("ID", Procedure.nadjiNomenId(barDo));
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			if(result1){
				sifranDo = result1?rs1.getIntAtCol("SIFRA"):0;
				txtSifranDo.setText(result1?rs1.getStringAtCol("SIFRA"):"");
				txtSifranDoNatpis.setText(result1?rs1.getStringAtCol("NAZIV"):"");
			}else{
				sifranDo = NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText(sifranDo+"");
				txtSifranDoNatpis.setText("");
			}
		}else{
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo+"");
			txtSifranDoNatpis.setText("");
		}

		// An empty end code resolves to 0. So a start of 150 with an empty end fails here (150 >
		// 0), while both empty (0 and 0) passes and means no range.
		if (sifranOd>sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		
		return true;
	}
}
