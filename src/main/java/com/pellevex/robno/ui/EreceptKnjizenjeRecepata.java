/*
 * Books realized, not yet booked e-prescriptions from one storage's sales into a separate
 * prescription database whose name, ereceptBazaRecepti, is read from ./JSet.properties. The user
 * enters a sales storage, a company and storage in the prescription database, and a date range.
 * unosIspravanDo checks these fields in screen order and, as a side effect, resolves the storage
 * IDs sklaid and sklaidRecepti. printPressed validates the whole form again, then reads the
 * matching erecept rows. For each recipe not yet in prirec, it prices the recipe from lijekovi,
 * picks a document number and row, inserts the row into prirec, and then writes KNJIZEN = D back
 * for the source row. Conditions and values for each read or write are collected with dodajUslov
 * and dodajUpis just before the call that uses them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.PropertyResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EreceptKnjizenjeRecepata extends IzvjestajFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Business year taken from Procedure.godina_preduzeca; it is bound into the query only when
	 * Opcije.viseGodina is set.
	 */
	private int godina 		= 0;
	private int sifras 		= 0;
	/**
	 * ID of the sales storage row from skla, set by unosIspravanDo and used as the first query
	 * parameter in printPressed; it is 0 when the code is not found.
	 */
	private int sklaid;
	private int sifrap 		= 0;
	private int sifrasRecepti 	= 0;
	/**
	 * ID of the storage row in the prescription database's skla table, set during validation and
	 * used as SKLAID for every prirec row written.
	 */
	private int sklaidRecepti;
	/**
	 * Parsed by saEkrana; a null value means the field is missing and fails validation.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Schema prefix for the pred, skla and prirec tables; printPressed does nothing while it is
	 * null.
	 */
	private String ereceptBazaRecepti = null;
	
	//Polja za unos parametara
	private JTextField	txtSifras;
	private JTextField	txtSifrasNatpis;
	private JTextField	txtSifrasVrsta;
	private JTextField	txtSifrap;
	private JTextField	txtSifrapNatpis;
	private JTextField	txtSifrasRecepti;
	private JTextField	txtSifrasReceptiNatpis;
	private JTextField	txtSifrasReceptiVrsta;
	private JTextField	txtDatumOd;
	private JTextField	txtDatumDo;

	private JLabel lblNatpis;
	private JProgressBar progressBar;
	
	/**
	 * Field initializers such as ereceptBazaRecepti = null run after super(aApp) returns, so the
	 * property is read again here to be set once construction ends.
	 */
	public EreceptKnjizenjeRecepata(Application aApp) {
		
		super(aApp);
		
		setTitle("Knjiženje eRecepata");
		
		godina = Procedure.godina_preduzeca;
		
		//čitanje naziva baze recepata iz konfiguracionog fajla
		if (new File("./JSet.properties").exists()) {
			try {
				// The key is optional; when the file or key is absent, ereceptBazaRecepti keeps
				// its current value, and errors are only printed.
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				if (rb.containsKey("ereceptBazaRecepti")) ereceptBazaRecepti = rb.getString("ereceptBazaRecepti");
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
				
		/**
		 * Boja za pozadinu: RGB 246, 160, 41
		 * LightOrange
		 */

		panelN.setBackground(new Color(246, 160, 41));
		panelE.setBackground(new Color(246, 160, 41));
		panelS.setBackground(new Color(246, 160, 41));
		panelW.setBackground(new Color(246, 160, 41));
		pnlUnos.setBackground(new Color(246, 160, 41));
		
		pack();
	}
	
	@Override
	protected void initComponents() {
		//čitanje naziva baze recepata iz konfiguracionog fajla
		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				if (rb.containsKey("ereceptBazaRecepti")) ereceptBazaRecepti = rb.getString("ereceptBazaRecepti");
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Background shade shared by all read-only name and type fields.
		Color boja = new Color(241,191,122);
		
		txtSifras = SwingUtil.createSelectAllTextField		(55, true, 	4);
		txtSifras.addFocusListener(new ProveraUnosaListener	(this));
		// Storage codes accept at most 6 digits; the company code below accepts 11.
		txtSifras.setDocument(new NumberDocument(6));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(353, 	SwingConstants.LEFT, Color.black,boja);
		// Two focus listeners on the same key field fill the name and the storage type from SKLA,
		// both looked up by SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27, 	SwingConstants.LEFT, Color.black,boja);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSifrap = SwingUtil.createSelectAllTextField		(55, true, 	4);
		txtSifrap.addFocusListener(new ProveraUnosaListener(this));
		txtSifrap.setDocument(new NumberDocument(11));
		txtSifrapNatpis = SwingUtil.createReadOnlyTextField(381, 	SwingConstants.LEFT, Color.black,boja);
		txtSifrap.addFocusListener(new NazivPoKljucuListener(txtSifrap, txtSifrapNatpis, ereceptBazaRecepti+".pred", "SIFRA", "NAZIV"));
		txtSifrap.addKeyListener(new BrowseListener(txtSifrap, ereceptBazaRecepti+".pred", "SIFRA", "NAZIV",application,null));

		txtSifrasRecepti = SwingUtil.createSelectAllTextField		(55, true, 	4);
		txtSifrasRecepti.addFocusListener(new ProveraUnosaListener	(this));
		txtSifrasRecepti.setDocument(new NumberDocument(6));
		txtSifrasReceptiNatpis = SwingUtil.createReadOnlyTextField(353, 	SwingConstants.LEFT, Color.black,boja);
		// sifrap is an int and is passed by value, so these listeners are built with its value at
		// this moment; unosIspravanDo rebinds them with the entered company code once focus
		// reaches this field.
		txtSifrasRecepti.addFocusListener(new NazivPoKljucuListener(txtSifrasRecepti, txtSifrasReceptiNatpis, ereceptBazaRecepti+".skla", "SIFRA", "NAZIV", "SIFRAP", sifrap));
		txtSifrasRecepti.addKeyListener(new BrowseListener(txtSifrasRecepti, ereceptBazaRecepti+".skla", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",sifrap}, application, null));		
		txtSifrasReceptiVrsta = SwingUtil.createReadOnlyTextField(27, 	SwingConstants.LEFT, Color.black,boja);
		txtSifrasRecepti.addFocusListener(new NazivPoKljucuListener(txtSifrasRecepti, txtSifrasReceptiVrsta, ereceptBazaRecepti+".skla", "SIFRA", "VRSTA_SKLADISTA", "SIFRAP", sifrap));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
		// DateDocument restricts the text that saEkrana later parses with Util.strToDate.
		txtDatumOd.setDocument(new DateDocument()); 
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
		txtDatumDo.setDocument(new DateDocument()); 
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
	}


	@Override
	protected void layoutComponentsWest(Container container) {	}

	@Override
	protected void layoutComponentsEast(Container container) {	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

		//layout panel
		JPanel pane = createGridPane(0, 1);

		//Šifra skladišta
		JPanel temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Skladište:"		,130,Color.black));
		temp.add(txtSifras);
		temp.add(txtSifrasNatpis);
		temp.add(txtSifrasVrsta);
		pane.add(temp);
		
		//Šifra preduzeća
		temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Preduzeće recepti:"		,130,Color.black));
		temp.add(txtSifrap);
		temp.add(txtSifrapNatpis);
		pane.add(temp);
		
		//Šifra skladišta recepata
		temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Skladište recepti:"		,130,Color.black));
		temp.add(txtSifrasRecepti);
		temp.add(txtSifrasReceptiNatpis);
		temp.add(txtSifrasReceptiVrsta);
		pane.add(temp);
		
		//Datum od
		temp = createFlowPane();
		temp.add(SwingUtil.createJLabel("Datum od:"		,130,Color.black));
		temp.add(txtDatumOd);
		temp.add(SwingUtil.createJLabel("do:", 36,Color.black));
		temp.add(txtDatumDo);
		pane.add(temp);
				
		//progressBar 
		temp = createFlowPane();
		progressBar = new JProgressBar   ();
		Dimension size = progressBar.getPreferredSize();
		// Scales the default bar size by the Procedure.fw and Procedure.fh factors, so it follows
		// the same sizing as the rest of the screen.
		progressBar.setPreferredSize(new Dimension((int)(Procedure.fw*size.width), (int)(Procedure.fh*size.height)));
		progressBar.setIndeterminate(false);
		// Kept hidden until printPressed starts the booking loop.
		progressBar.setVisible  (false);
		temp.add(progressBar);
		pane.add(temp);
		
		//Poruka
		temp = createFlowPane();
		// Progress text is written here during booking; a single space keeps the label's height
		// while it is empty.
		lblNatpis = SwingUtil.createJLabel(" ",130);
		lblNatpis.setHorizontalAlignment(SwingConstants.CENTER);
		temp.add(lblNatpis);
		temp.add(SwingUtil.createJLabel(" "));
		pane.add(temp);
		
		
		aContainer.add(pane);

	}


	@Override
	protected void layoutComponentsSouth(Container aContainer) {

		//layout panel
		JPanel pane     = createGridPane(1, 1);
		
		// The only action on the form, the booking button.
		pane.add(createButton(new DoAction(this,"Knjiženje","Knjizenje")));
		
		aContainer.add(pane);

	}


	@SuppressWarnings("deprecation")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Passing the pressed control, which matches none of the fields, runs the full validation
		// chain and refreshes sklaid, sklaidRecepti and the dates.
		if(!this.unosIspravanDo(aControl))return;
		
		if(ereceptBazaRecepti==null) return;
		
		// Parameter order must match the placeholders: sklaid, then godina only when viseGodina
		// adds its clause, then datumOd and datumDo.
		List<Object> params = new ArrayList<Object>();
		
		//učitavanje podataka za prenos u recepte iz lijekova
		params.add(sklaid);
		if(Opcije.viseGodina)params.add(godina);
		params.add(datumOd);
		params.add(datumDo);
	    
		// When the quantity sold exceeds the prescribed quantity, the row uses the sold product's
		// fund code and caps KOL at the prescribed amount; otherwise it uses the prescribed
		// product's code and the sold quantity. For example, sold 3 and prescribed 2 gives KOL 2
		// with EL.FOND_SIFRA.
		String sql ="SELECT ER.RECEPT_BROJ SBROJ,"+
			"ER.PARAM_O_04 LJEKARI, "+
			"ER.RECEPT_DATUM_UNOSA DATLEK, "+
			"ER.DATUM_R DATREC, "+
			" IF(PS.KOL>ER.PROIZVOD_KOLICINA_PROPISAN,EL.FOND_SIFRA,EL1.FOND_SIFRA) LIJEKOVI, "+
			" IF(PS.KOL>ER.PROIZVOD_KOLICINA_PROPISAN,ER.PROIZVOD_KOLICINA_PROPISAN,PS.KOL)KOL,"+
			"ER.PACIJENT_IDENTIFIKATOR JMBG,"+
			"ER.PACIJENT_IME IME,"+
			"ER.PARAM_O_01 INDIKACIJE,"+
			"ER.PARAM_O_02 SRODSTVO,"+
			"ER.PARAM_O_03 USTANOVA,"+
			"ER.PARAM_O_05 OPSTINA,"+
			"ER.PARAM_O_07 VID,"+
			"ER.PARAM_O_08 OZNAKAI,"+ 
			"ER.PARAM_O_10 KATOS,"+
			"ER.PARAM_O_11 OBVEZNIK,"+
			"ER.PARAM_O_12 SIFRAD,"+
			"ER.DIJAGNOZA,"+
			"ER.PROMETID,"+
			"PS.RBR "+ 
			" FROM erecept ER "+
			" LEFT OUTER JOIN elijek EL ON EL.PROIZVOD_UID=ER.PROIZVOD_UID "+
			" LEFT OUTER JOIN elijek EL1 ON EL1.PROIZVOD_UID=ER.PROIZVOD_ID_PROPISAN "+ 
			" LEFT OUTER JOIN nomen N ON EL.PROIZVOD_UID=N.ELIJEKID "+
			" LEFT OUTER JOIN promets PS ON ER.PROMETID=PS.PROMETID AND ER.RBR=PS.RBR"+
			" LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID"+
			" where P.SKLAID = ? "+ 
			(Opcije.viseGodina?" AND P.GODINA=? ":"")+
			" AND ER.REALIZOVAN='D' "+
			" AND ER.KNJIZEN='N' "+
			" AND ER.PARAM_O_07<>0 "+
			" AND EL.FOND_SIFRA<>0 "+
			" AND ER.RECEPT_BROJ<>0 "+
			" AND (P.DPO BETWEEN ? and ? )"+
			" order by P.DPO, P.DOK, PS.RBR "
	    ;
		CursorTableModel cursorRecepti = DataCollector.vratiKursorZa(sql,params);
		double cena = 0;
		double iznos;
		double part = 0;
		boolean result;
		
		// Progress is (i+1)*100/broj in integer arithmetic; with 4 rows it shows 25, 50, 75 and
		// 100. The loop body never runs when broj is 0, so there is no division by zero.
		int broj = cursorRecepti.getRowCount();
		progressBar.setVisible  (true);
		for (int i = 0; i < cursorRecepti.getRowCount(); i++) {
			lblNatpis.setText("Prijem u toku--"+Integer.toString((i+1)*100/broj)+" %");
			progressBar.setValue((i+1)*100/broj);
			dodajUslov("SBROJ"			,cursorRecepti.getStringAtCol(i,"SBROJ"));
			CursorTableModel rs = readTab(ereceptBazaRecepti+".prirec");
			// A recipe number already present in prirec is skipped, so running the booking twice
			// does not duplicate rows.
			if(rs.isEmpty()) {//provera postojanja
				dodajUslov("SIFRA",cursorRecepti.getIntAtCol(i,"LIJEKOVI"));
				rs = readTab("lijekovi");
				result = !rs.isEmpty();
				// A drug missing from lijekovi is booked with price and participation 0.
				cena = result?rs.getDoubleAtCol("CENA"):0;
				part = result?rs.getDoubleAtCol("PIZNOS"):0;
				
				// Participation is kept only when VID is "6"; for every other VID it is set to
				// zero.
				if(!cursorRecepti.getStringAtCol(i,"VID").equalsIgnoreCase("6")) part=0;
				
				// For example, KOL 2, CENA 3.50 and PIZNOS 1.00 with VID 6 give 6.00; the same row
				// with another VID gives 7.00.
				iznos = NumberUtil.round(cursorRecepti.getDoubleAtCol(i,"KOL") * cena - part,2);
				//punjenje glave recepta
				//pozicioniranje na zadnji dokument 
			
				//zadnji dokument za opštinu i kategoriju osiguranja u periodu
				params.clear();
				params.add(sklaidRecepti);
				params.add(cursorRecepti.getIntAtCol(i,"OPSTINA"));
				params.add(cursorRecepti.getIntAtCol(i,"KATOS"));
				params.add(datumOd);
				params.add(datumDo);
				// Finds the newest document for the same storage, municipality and insurance
				// category inside the chosen period, so recipes of one group collect under one
				// document.
				sql ="SELECT  max(DOK) DOK FROM "+ereceptBazaRecepti+".prirec "+
		        " WHERE SKLAID=? "+
		    	" AND OPSTINA=?"+
		    	" AND KATOS=? "+
		    	" AND (DATREC BETWEEN ? and ? )"
		    	;
				CursorTableModel cursorDokRecepti = DataCollector.vratiKursorZa(sql,params);
				int dokw = 1;
				int rbrw = 1;
				// A DOK of 0 is treated like no match. When a document is found, the row number
				// continues after its highest RBR; for example, DOK 7 with rows up to 3 gives DOK
				// 7, RBR 4.
				if(!cursorDokRecepti.isEmpty() && cursorDokRecepti.getIntAtCol("DOK")!=0) {//pronađen broj dokumenta
					dokw = cursorDokRecepti.getIntAtCol("DOK");
					//pozicioniranje na zadnju stavku dokumenta
					dodajUslov("SKLAID"			,sklaidRecepti);
					dodajUslov("OZNAKA"			,"R");
					dodajUslov("DOK"			,dokw);
					CursorTableModel cursorRbr = findCol(ereceptBazaRecepti+".prirec","max(RBR)RBR");
					if(!cursorRbr.isEmpty())rbrw = cursorRbr.getIntAtCol("RBR")+1;
				}else{
					// With no matching document, a new one is opened at the highest DOK with
					// OZNAKA R in this storage plus one, for example 12 gives 13, with RBR left at
					// 1.
					dodajUslov("SKLAID"			,sklaidRecepti);
					dodajUslov("OZNAKA"			,"R");
					CursorTableModel cursorDok = findCol(ereceptBazaRecepti+".prirec","max(DOK)DOK");
					if(!cursorDok.isEmpty())dokw = cursorDok.getIntAtCol("DOK")+1;
				}

				//punjenje glave 
				dodajUslov("SKLAID"			,sklaidRecepti);
				dodajUslov("OZNAKA"			,"R");
				dodajUslov("DOK"			,dokw);
				dodajUslov("RBR"			,rbrw);
				
				// Header fields copied from the recipe; MP and UZROK have no source column and get
				// fixed placeholder values.
				dodajUpis("SBROJ"			,cursorRecepti.getIntAtCol(i,"SBROJ"));//Šifra recepta
				dodajUpis("MP"				,0);//Mjesto troška
				dodajUpis("UZROK"			," ");//uzrok povreda	
				dodajUpis("JMBG"			,cursorRecepti.getStringAtCol(i,"JMBG"));//JMB
				dodajUpis("IME"				,cursorRecepti.getStringAtCol(i,"IME"));//Ime									
				dodajUpis("OBVEZNIK"		,cursorRecepti.getStringAtCol(i,"OBVEZNIK"));//Šifra obveznika				
				dodajUpis("SIFRAD"			,cursorRecepti.getIntAtCol(i,"SIFRAD"));// šifra doktora
				dodajUpis("KATOS"			,cursorRecepti.getIntAtCol(i,"KATOS"));// katos
				dodajUpis("OPSTINA"			,cursorRecepti.getIntAtCol(i,"OPSTINA"));
				dodajUpis("LJEKARI"			,cursorRecepti.getIntAtCol(i,"LJEKARI"));
				dodajUpis("USTANOVA"		,cursorRecepti.getIntAtCol(i,"USTANOVA"));
				dodajUpis("DIJAGNOZA"		,cursorRecepti.getStringAtCol(i,"DIJAGNOZA"));	
				
				//punjenje detalja recepta
				dodajUpis("VID"			,cursorRecepti.getStringAtCol(i,"VID"));
				dodajUpis("LIJEKOVI"		,cursorRecepti.getIntAtCol(i,"LIJEKOVI"));
				dodajUpis("INDIKACIJE"		,cursorRecepti.getStringAtCol(i,"INDIKACIJE"));
				dodajUpis("KOL"				,cursorRecepti.getDoubleAtCol(i,"KOL"));
				dodajUpis("OZNAKAI"			,cursorRecepti.getStringAtCol(i,"OZNAKAI"));
				dodajUpis("CENA"			,cena);
				dodajUpis("PART"			,part);
				dodajUpis("OTAPANJA"		," ");
				dodajUpis("IZNOS"			,iznos);
				dodajUpis("DATREC"			,cursorRecepti.getDateAtCol(i,"DATREC"));
				dodajUpis("DATLEK"			,cursorRecepti.getDateAtCol(i,"DATLEK"));		
								
				// The erecept row is marked only when the prirec insert reports success, so a
				// failed insert leaves the recipe eligible for the next run.
				if(insertTab(ereceptBazaRecepti+".prirec")) {
					// The source row is keyed by PROMETID and RBR, and KNJIZEN = D, the user code
					// and the current time are passed to insertTab on erecept.
					dodajUslov("PROMETID"		,cursorRecepti.getIntAtCol(i,"PROMETID"));
					dodajUslov("RBR"			,cursorRecepti.getStringAtCol(i,"RBR"));
					dodajUpis("KNJIZEN"			,"D");
			    	dodajUpis("SIFKOR_K",		Procedure.sifra_korisnika);
			    	dodajUpis("DATUM_K",		new Date());
					insertTab("erecept");
				}
			}			
		}	
		
		// The window is closed once every row has been processed.
		dispose();
		
	}

	@Override
	public void saEkrana() {

		// Empty or non-numeric codes fall back to 0, which validation reports as missing.
		sifras   		 = NumberUtil.strToIntDef	(txtSifras       		.getText().trim(),0);
		sifrap   		 = NumberUtil.strToIntDef	(txtSifrap       		.getText().trim(),0);
		sifrasRecepti    = NumberUtil.strToIntDef	(txtSifrasRecepti    	.getText().trim(),0);
		datumOd			 = Util.strToDate			(txtDatumOd				.getText().trim());
		datumDo			 = Util.strToDate			(txtDatumDo				.getText().trim());
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Each field validates only the fields above it: leaving txtSifras checks nothing, leaving
		// txtSifrap checks the storage, and so on down the form.
		if(aControl==txtSifras)return true;//ako se preskače
		
		saEkrana();
		if(sifras==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}else{
			dodajUslov("SIFRAP"     	,Procedure.sifra_preduzeca);
	    	dodajUslov("SIFRA"      	,sifras);
	    	// Looks up the storage in this company's skla by code; its ID is kept in sklaid even
	    	// if the checks below reject it.
	    	CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = (result?rs.getIntAtCol("ID"):0);
			// The test reduces to: the row exists and either the user's ovlascenje is 4 or the
			// storage's OZNAKA is not "C".
			if(result && ((!result) || ((Procedure.ovlascenje==4) || (!rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))))){
				// An empty name field means the name listener found no storage for this code.
				if(txtSifrasNatpis.getText().length() == 0){
					SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras,true);
					return false;
				}else{
					if(aControl==txtSifrap)return true;//ako se preskače
					
					if(sifrap==0){
						SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru preduzeća!");
						SwingUtil.setFocusTo(txtSifrap,true);
						return false;
					}else{
						if(txtSifrapNatpis.getText().length() == 0){
							SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru preduzeća!");
							SwingUtil.setFocusTo(txtSifrap,true);
							return false;
						}else{
							
							// On reaching the prescription storage field, its browse and name
							// listeners are replaced with ones filtered by the company code just
							// entered, and the rest of the checks are skipped.
							if(aControl==txtSifrasRecepti) {
								BrowseListener.razvezi(txtSifrasRecepti);
								txtSifrasRecepti.addKeyListener(new BrowseListener(txtSifrasRecepti, ereceptBazaRecepti+".skla", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",sifrap}, application, null));
								
						    	NazivPoKljucuListener.razvezi(txtSifrasRecepti);
						    	NazivPoKljucuListener.povezi(txtSifrasRecepti, txtSifrasReceptiNatpis	,ereceptBazaRecepti+".skla"	,"SIFRA","NAZIV"		,"SIFRAP",sifrap);
						    	NazivPoKljucuListener.povezi(txtSifrasRecepti, txtSifrasReceptiVrsta	,ereceptBazaRecepti+".skla"	,"SIFRA","VRSTA_SKLADISTA"	,"SIFRAP",sifrap);
								return true;
							}
							
							if(sifrasRecepti==0){
								SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta!");
								SwingUtil.setFocusTo(txtSifrasRecepti,true);
								return false;
							}else{
								// Same lookup and OZNAKA rule as for the sales storage, here in
								// the prescription database's skla for the chosen company.
								dodajUslov("SIFRAP", sifrap);							
					    	  	dodajUslov("SIFRA", sifrasRecepti);
					    	  	rs = readTab(ereceptBazaRecepti+".skla");
					    	  	result = !rs.isEmpty();
					    	  	sklaidRecepti = (result?rs.getIntAtCol("ID"):0);
					    	  	if(result && ((!result) || ((Procedure.ovlascenje==4) || (!rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))))){
					    	  		if(txtSifrasReceptiNatpis.getText().length() == 0){
										SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
										SwingUtil.setFocusTo(txtSifrasRecepti,true);
										return false;
									}else{
										if(aControl==txtDatumOd)return true;//ako se preskače
										
										if(datumOd==null){
											SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
											SwingUtil.setFocusTo(txtDatumOd,true);
											return false;
										}else{
											if(aControl==txtDatumDo)return true;//ako se preskače
											
											if(datumDo==null){
												SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
												SwingUtil.setFocusTo(txtDatumDo,true);
												return false;
											}else{
												// Equal start and end dates are accepted; only a
												// start after the end is rejected.
												if(datumOd.after(datumDo)){
													SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
													SwingUtil.setFocusTo(txtDatumOd,true);
													return false;
												}else{
													return true;	
												}
											}
										}							
									}
					    	  	}else{
					    	  		SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta!");
									SwingUtil.setFocusTo(txtSifrasRecepti,true);
									return false;
					    	  	}
							}									
						}
					}
				}
			}else{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras,true);
				return false;
			}			
		}
	}
}
