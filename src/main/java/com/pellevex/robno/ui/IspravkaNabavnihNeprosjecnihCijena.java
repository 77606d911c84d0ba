/*
 * Recalculates purchase prices on the stock movement lines of the company's warehouses with
 * PROSCENA 'N', for the chosen warehouse codes and article code range, and reports the articles it
 * could not correct. The form collects a comma-separated warehouse list and from/to article
 * entries. unosIspravanDo reads them through saEkrana, checks each warehouse against skla and
 * resolves each article entry to a nomen code and name. printPressed validates again, selects the
 * distinct articles and walks each article's entry and issue lines in document order, carrying the
 * last known purchase price forward and rewriting the promets rows priced from it. Articles left
 * without a positive price are printed with the IzvNomen report, and then the frame is disposed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IspravkaNabavnihNeprosjecnihCijena extends IzvjestajFrame {


	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JLabel lblNatpis;
	private JProgressBar prbProcenat;
	private JProgressBar prbProcenatUk;

	/**
	 * Comma-separated warehouse codes as typed; saEkrana stores null when the field is blank, and
	 * unosIspravanDo reports that as missing input.
	 */
	private String sifras = "";
	/**
	 * ID of the last warehouse code checked by unosIspravanDo; it is passed to the article browse
	 * so the lookup is tied to that warehouse.
	 */
	private int sklaid = 0;
	private int godina = 0;
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	/**
	 * When true, the warehouse row is left out of the layout, and both queries drop the S.SIFRA IN
	 * filter together with its parameters.
	 */
	boolean opcijaCijenaSvaSkladista = false;
	
	/**
	 * Last from/to article entries already looked up in nomen; unosIspravanDo queries again only
	 * when an entry differs, ignoring case, and resets these to empty when the field is cleared.
	 */
	private String barOdStari = "";
	private String barDoStari = "";

	public IspravkaNabavnihNeprosjecnihCijena(Application aApp) {
		super(aApp);

		setTitle("Ispravka nabavnih "+Nazivi.cijena(false));
		godina=Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(130,true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(520));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(186);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtBarOd = SwingUtil.createSelectAllTextField(90,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// sklaid is still 0 at this point, so unosIspravanDo binds the browse again with the
		// validated warehouse ID when focus reaches either article field.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
		
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);
		
		
		txtBarDo = SwingUtil.createSelectAllTextField(90,true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(40);

		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(186);
		
		txtBarDo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent aEvent){
				super.focusGained(aEvent);
				
			}
			
			@Override
			public void focusLost(FocusEvent aEvent) {
				
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
				
				
			}
		});

		lblNatpis = SwingUtil.createJLabel(" ", 450, 12, Color.RED, SwingConstants.LEFT);
		prbProcenat = new JProgressBar();
		// The progress bars take the label's preferred size, so the label and both bars line up at
		// the same width.
		prbProcenat.setPreferredSize(lblNatpis.getPreferredSize());
		prbProcenat.setFont(UnosFrame.fontPolja);
		prbProcenat.setStringPainted(true);
		prbProcenat.setValue(0);

		prbProcenatUk = new JProgressBar();
		prbProcenatUk.setPreferredSize(lblNatpis.getPreferredSize());
		prbProcenatUk.setFont(UnosFrame.fontPolja);
		prbProcenatUk.setStringPainted(true);
		prbProcenatUk.setValue(0);

		
		
	}

	/**
	 * Only a move out of txtBarDo to a field other than txtBarOd triggers the check; the result is
	 * ignored here because unosIspravanDo itself shows the message and moves focus.
	 */
	protected void lostFocus(Component aControl, Component aNextControl) {
		if(aControl == txtBarDo && aNextControl != txtBarOd){
			unosIspravanDo(aNextControl);
	
		}
		

			
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// One-column grid with one row per entry line; the warehouse row is added only when the
		// warehouse filter is in use.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		if (!(opcijaCijenaSvaSkladista)){
			row.add(SwingUtil.createJLabel("Skla.:", 92));
			row.add(txtSifras);
			row.add(txtSifrasNatpis); 
			content.add(row); 

			row = createFlowPane();
		}			
		row.add(SwingUtil.createJLabel("Artikal od:", 92));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 92));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		
		row = createFlowPane();
		row.add(prbProcenat);
		content.add(row);
		
		row = createFlowPane();
		row.add(prbProcenatUk);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
		aContainer.add(content); 
	}
	
	
	

	@Override
	public void printPressed(Component aControl, String aName,
			String aReport) {
		// Full validation first; it also refreshes sifras, sifranOd and sifranDo from the screen,
		// and the queries below depend on those values.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		ArrayList<Object> params=new ArrayList<Object>();		
		
		// Parameters are added in the same order as the placeholders in the SQL built below:
		// company, each warehouse code, year, then the code range. Each optional part is added
		// under the same condition that adds its placeholder.
		params.add(Procedure.sifra_preduzeca);
		if(!opcijaCijenaSvaSkladista)
			dodajSifreSkladista(params);
		if(Opcije.viseGodina)
			params.add(godina);
		// A sifranDo of 0 means no range was given, so the BETWEEN filter is left out and every
		// article is taken; a range from 0 to 50 gives BETWEEN 0 AND 50.
		if(sifranDo!=0){
			params.add(sifranOd);
			params.add(sifranDo);
		}			
		
			
		String sql="SELECT DISTINCT PS.NOMENID,N.SIFRA,N.NAZIV,N.JM, N.KATBROJ "+ 
			" FROM promet AS P "+
			" INNER JOIN promets AS PS ON " + 
			" P.ID=PS.PROMETID "+
			" LEFT OUTER JOIN skla AS S ON " +
			" P.SKLAID=S.ID "+
			" LEFT OUTER JOIN nomen AS N ON "+
			" PS.NOMENID=N.ID "+
			" LEFT OUTER JOIN  vrsta AS V ON P.VRPROM = V.VRSTA "+
    		" WHERE " +
    		" S.SIFRAP = ? AND S.PROSCENA='N' "+
    		""+(!opcijaCijenaSvaSkladista ? "AND S.SIFRA IN ("+oznakeSifaraSkladista()+") ": "") + 
    		(Opcije.viseGodina ? " AND P.GODINA=? " : "") +
    		(sifranDo!=0 ? " AND N.SIFRA BETWEEN ? AND ? " : "");
		
		// Distinct articles with at least one movement line in the selected warehouses with
		// PROSCENA 'N'.
		CursorTableModel c_sviArtikli=DataCollector.vratiKursorZa(sql,params);
		Vector<String> kolone=new Vector<String>();
		kolone.add("SIFRA");
		kolone.add("KATBROJ");
		kolone.add("ARTIKAL");		
		kolone.add("JM");		
		// the other fields of the report design IzvNomen (the article register prints more)
		kolone.addAll(java.util.Arrays.asList("RBR", "FAB_BROJ", "SIFRABRENDA", "BREND", "SIFRAGRUPE", "GRUPA", "SIFRAPODGRUPE", "PODGRUPA", "SIFRAOPISAN", "OPISN", "DOZVOLJENRASHOD"));
		// Collects the articles whose carried price falls to zero or below; each row fills only
		// the first four columns.
		CursorTableModel neispravljeniArtikli=new CursorTableModel(kolone);
		
		if (c_sviArtikli.getRowCount()>0){
			for(int i=0;i< c_sviArtikli.getRowCount();i++){
				// Per-article totals; nabcenaw is the purchase price carried from line to line and
				// starts at 0 for each article.
				double nabcenaw=0;
				double kolulw=0;
				double kolizw=0;
				double vrednabulw=0;
				double vrednabizw=0;
				params=new ArrayList<Object>();	
				params.add(c_sviArtikli.getIntAtCol(i, "NOMENID"));
				params.add(Procedure.sifra_preduzeca);
				if(!opcijaCijenaSvaSkladista)
					dodajSifreSkladista(params);
				if(Opcije.viseGodina)
					params.add(godina);
				// Entry (U) and issue (I) lines of one article, ordered by P.DPO and, within equal
				// P.DPO, by VRPROM descending, so the carried price follows document order. KOLUL
				// and KOLIZ are KOL times KOEF on the matching side and 0 otherwise.
				sql="SELECT P.SKLAID "+(Opcije.viseGodina ? ",P.GODINA" : "") +
						",P.VRPROM,V.STRANA,V.KOEF,S.VRSTA_SKLADISTA,"+
	            		"P.DOK,PS.IZND,PS.PROMETID,PS.RBR,PS.NOMENID,PS.NABCEN,PS.IZNMALD,PS.KOL,PS.IZPDV, "+
	            		" ((IF(V.STRANA = 'U',PS.KOL*V.KOEF,0)))KOLUL, "+    	
	            		" ((IF(V.STRANA = 'I',PS.KOL*V.KOEF,0)))KOLIZ "+
	            		        		
	            		" FROM promet AS P "+
	            		" LEFT OUTER JOIN promets AS PS ON "+ 
	            		" P.ID=PS.PROMETID "+
	            		" LEFT OUTER JOIN skla AS S ON "+
	            		" P.SKLAID=S.ID "+
	            		" LEFT OUTER JOIN  vrsta AS V ON P.VRPROM = V.VRSTA "+
	            		" WHERE (V.STRANA = 'U' OR V.STRANA = 'I') AND PS.NOMENID = ? AND S.SIFRAP = ? AND S.PROSCENA='N' "+
	            		""+(!opcijaCijenaSvaSkladista ? "AND S.SIFRA IN ("+oznakeSifaraSkladista()+") ": "") +
	            		(Opcije.viseGodina ? " AND P.GODINA=? " : "") + " ORDER BY P.DPO,P.VRPROM DESC ";

				CursorTableModel c_dokumentiZaArtkal=DataCollector.vratiKursorZa(sql,params);
				// rowCount is the last row index, and the line bar moves only when there are at
				// least three rows. For example, 5 rows give a rowCount of 4, and j=2 shows 50%.
				int rowCount=c_dokumentiZaArtkal.getRowCount()-1;
				if(c_dokumentiZaArtkal.getRowCount()>0){
					for (int j=0;j < c_dokumentiZaArtkal.getRowCount();j++){
						lblNatpis.setText("Ispravka artikla: "+c_sviArtikli.getIntAtCol(i, "SIFRA") + " - " 
								+ c_sviArtikli.getStringAtCol(i, "NAZIV"));
						if (rowCount>1)
							prbProcenat.setValue(j*100/(rowCount));
						kolulw+=c_dokumentiZaArtkal.getDoubleAtCol(j, "KOLUL");
						kolizw+=c_dokumentiZaArtkal.getDoubleAtCol(j, "KOLIZ");
						
						// Lines other than IN, UL and PD, and other than PU and UK while TRIGEMA
						// is off, are repriced from the carried price; the listed types instead
						// supply the price in the else branch.
						if(!(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("IN") ||
								c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UL") ||
								c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PD") || 
								(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PU") && !opcija_trigma) ||
								(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UK") && !opcija_trigma)
						))	{
								
							
							// Example: a carried price of 12.50 and KOL 4 give nabiznosw 50.00.
							// With IZNMALD 80 and IZPDV 10, iznrazdw is 80-50-10=20 in an 'M'
							// warehouse and 30 otherwise, and razcenw is 30*100/50=60.000.
							double nabiznosw=NumberUtil.round(nabcenaw * c_dokumentiZaArtkal.getDoubleAtCol(j, "KOL"),2);
							double iznrazdw = (c_dokumentiZaArtkal.getStringAtCol(j, "VRSTA_SKLADISTA").equalsIgnoreCase("M")) ?  
		            				(NumberUtil.round(c_dokumentiZaArtkal.getDoubleAtCol(j, "IZNMALD") - nabiznosw - c_dokumentiZaArtkal.getDoubleAtCol(j, "IZPDV"),2))
		                			: (NumberUtil.round(c_dokumentiZaArtkal.getDoubleAtCol(j, "IZNMALD") - nabiznosw,2));		            			
							double razcenw=nabiznosw==0 ? 0 : NumberUtil.round(NumberUtil.round(c_dokumentiZaArtkal.getDoubleAtCol(j, "IZNMALD") - nabiznosw,2)*100/nabiznosw,3);
								
							// The repriced value, scaled by KOEF, is added to the entry total or
							// the issue total according to STRANA.
							if(c_dokumentiZaArtkal.getStringAtCol(j, "STRANA").equalsIgnoreCase("U")){
								vrednabulw=NumberUtil.round(vrednabulw+(nabiznosw* c_dokumentiZaArtkal.getDoubleAtCol(j, "KOEF")),2);
							}
						
							if(c_dokumentiZaArtkal.getStringAtCol(j, "STRANA").equalsIgnoreCase("I")){
								vrednabizw=NumberUtil.round(vrednabizw + (nabiznosw* c_dokumentiZaArtkal.getDoubleAtCol(j, "KOEF")),2);
							}		
	            		
						// The row is written unless it is UK with TRIGEMA on, or PU with TRIGEMA
						// on in a warehouse with VRSTA_SKLADISTA 'V'; PU with TRIGEMA off never
						// reaches this branch. NABCEN/FAKTCEN and IZND/IZNFAKT get the same
						// values, and the row is found by PROMETID and RBR.
						if(!((c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UK") && opcija_trigma) || 
							((c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PU")) && (!opcija_trigma || c_dokumentiZaArtkal.getStringAtCol(j, "VRSTA_SKLADISTA").equalsIgnoreCase("V"))))){
						
							ArrayList<Object> paramsUpdate=new ArrayList<Object>();
							paramsUpdate.add(nabcenaw);
							paramsUpdate.add(nabiznosw);	
		            		paramsUpdate.add(nabcenaw);
							paramsUpdate.add(nabiznosw);							
							paramsUpdate.add(iznrazdw);
							paramsUpdate.add(razcenw);
							paramsUpdate.add(Procedure.sifra_korisnika);
							paramsUpdate.add(new Date());
							paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "PROMETID"));
		            		paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "RBR"));
		            		
		            		DataDoCode.izvrsiKod("UPDATE promets SET "+
		            				" NABCEN=?, IZND=?, FAKTCEN=?, IZNFAKT=?, IZNRAZD=?, RAZCEN=?, SIFKOR_I=?, DATUM_I=?"+
		            				" where PROMETID=? AND RBR=?",paramsUpdate);
		            		//TRIGEMA 
		            		if (c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("IZ") && opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")){
		            				// With TRIGEMA on and Opcije.verzija 'S', an IZ line also
		            				// reprices its linked ulaz_kupac rows, and IZND there is KOL
		            				// times the new price, rounded to 2 places in SQL.
		            				paramsUpdate.clear();
		            				paramsUpdate.add(nabcenaw);			
		            				paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "PROMETID"));
		            				paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "RBR"));
    		            			DataDoCode.izvrsiKod(
    	    	            				"UPDATE ulaz_kupac SET "+ 
    	    	            				" NABCEN=?, IZND=ROUND("+nabcenaw+" * KOL, 2)" +
    		            					" where PROMETID_IZ=? AND RBR_IZ=?",paramsUpdate);
		            			}
		            		}
						}else{
							//IN, UL, PD, te PU i UK bez opcije TRIGEMA: nabavna cijena se preuzima iz dokumenta
							vrednabulw=NumberUtil.round(vrednabulw+(c_dokumentiZaArtkal.getDoubleAtCol(j, "IZND")* c_dokumentiZaArtkal.getDoubleAtCol(j, "KOEF")),2);							
							// Every later repriced line of this article uses this price until the
							// next line of these types replaces it.
							nabcenaw=c_dokumentiZaArtkal.getDoubleAtCol(j, "NABCEN");
						}
						double pom_nabcena=nabcenaw;
						if(nabcenaw<0 || nabcenaw==0 || kolulw-kolizw==0 || kolulw-kolizw<0)
							nabcenaw=pom_nabcena;	
						// A carried price of zero or below stops work on this article after the
						// current line has already been written. The article is listed unless the
						// stopping line is IN, UL, PD, or PU with TRIGEMA off; UK is not excepted
						// here.
						if(nabcenaw<0 || nabcenaw==0){
							if(!(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("IN") ||
									c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UL") ||
									c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PD") ||
									(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PU") && !opcija_trigma)))
							{
								Vector<Object> red=new Vector<Object>();
								   red.add(c_sviArtikli.getIntAtCol(i, "SIFRA"));
				            	   red.add(c_sviArtikli.getIntAtCol(i, "KATBROJ"));
				            	   red.add(c_sviArtikli.getStringAtCol(i, "NAZIV"));				            	   
				            	   red.add(c_sviArtikli.getStringAtCol(i, "JM"));				            	   
				            	   neispravljeniArtikli.addRow(red);
							}
							j=c_dokumentiZaArtkal.getRowCount();// zavrsavamo petlju, pa idemo na sljedeci artikal
						}
				    		}	
					prbProcenat.setValue(0);
				}
				// The overall bar counts processed articles: with 4 articles it shows 25, 50 and
				// 75 after the second, third and fourth, and it is not set for the first.
				if(i > 0)
					prbProcenatUk.setValue(i*100/c_sviArtikli.getRowCount());
			}			
		}
		
		// The report dialog is offered only when some article was listed; the frame is disposed
		// afterwards in either case.
		if (!neispravljeniArtikli.isEmpty()){
			Map<String,Object> paramsMap=new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);						
		   StampaDialog sd=new StampaDialog(application.getMainFrame(), "IzvNomen", "Neispravljeni artikli", neispravljeniArtikli);
		   if(sd.execute()) {
			   paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			   new PokreniReport("IzvNomen", neispravljeniArtikli, paramsMap,application,sd.naStampac,sd.stampacOpciono);   
		   }			        		        	        
		}	
		dispose();		
	}	
	

	/**
	 * Adds one trimmed parameter per comma-separated code, so "01, 02" gives "01" and "02". It
	 * expects sifras to be non-null, which unosIspravanDo checks whenever the warehouse filter is
	 * in use.
	 */
	private void dodajSifreSkladista(ArrayList<Object> aParams) {
		for (String sifra : sifras.split(",")) {
			aParams.add(sifra.trim());
		}
	}

	/**
	 * Builds the placeholder list from the same split, so its count matches what
	 * dodajSifreSkladista adds; three codes give "?,?,?".
	 */
	private String oznakeSifaraSkladista() {
		StringBuilder oznake = new StringBuilder();
		int broj = sifras.split(",").length;
		for (int k = 0; k < broj; k++) {
			oznake.append(k > 0 ? ",?" : "?");
		}
		return oznake.toString();
	}

	 @Override
		public void saEkrana() {
			// Blank article entries become "0". The numeric codes come from the read-only code
			// fields and are 0 when those fields are empty or hold no number.
			sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
			barOd = txtBarOd.getText().trim().length()>0 ? txtBarOd.getText().trim() : "0";
			sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
			barDo = txtBarDo.getText().trim().length()>0 ? txtBarDo.getText().trim() : "0";
			sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		}
	
	  @Override
		public boolean unosIspravanDo(Component aControl) {
			saEkrana();

			// Validates fields in screen order up to aControl; when the warehouse field is the
			// target, nothing is checked yet.
			if(aControl == txtSifras) {
				return true;
			}
			if(!opcijaCijenaSvaSkladista){
				if(sifras == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
				// Each code must exist in skla for the company, and a warehouse with OZNAKA 'C' is
				// refused unless ovlascenje is 4. After the loop, sklaid holds the ID of the last
				// code in the list.
				for (String sifra : sifras.split(",")) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifra.trim());
				CursorTableModel rs = readTab("skla");
				boolean result = rs.isEmpty() ? false : true;
				sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
				if(!result ||
						result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
				}
			}
			// Reaching the "from" field needs only a valid warehouse; the browse is rebound with
			// its ID.
			if(aControl == txtBarOd) {
				KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid,godina,potvrda);
				return true;
			}
			
				// A non-empty entry is looked up through nadjiNomenId. If no nomen row matches,
				// the entry itself is taken as the article code, so "125" gives 125 and an empty
				// name; a blank field gives code 0.
				if(txtBarOd.getText().length() > 0) {
					if(!barOd.equalsIgnoreCase(barOdStari)){
						barOdStari = barOd;
						dodajUslov("ID",Procedure.nadjiNomenId(barOd));
						CursorTableModel rs = readTab("nomen");
						boolean result = rs.isEmpty() ? false : true;
						sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
						txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") :"");
						txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") :"");
						if(rs.isEmpty()){
							sifranOd = NumberUtil.strToIntDef(barOd, 0);
							txtSifranOd.setText(sifranOd+"");
							txtSifranOdNatpis.setText("");
						}
					}
				}
				else{
					barOdStari = "";
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
				}

			
			// On entering the "to" field it is prefilled with the "from" entry and selected, so a
			// single article needs no second entry.
			if(aControl == txtBarDo) {
				txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd:"");
				txtBarDo.selectAll();
				
				KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid,godina,potvrda);
				return true;
			}
			
				if(txtBarDo.getText().length() > 0) {
					if(!barDo.equalsIgnoreCase(barDoStari)){
						barDoStari = barDo;
						dodajUslov("ID", Procedure.nadjiNomenId(barDo));
						CursorTableModel rs = readTab("nomen");
						boolean result = rs.isEmpty() ? false : true;
						if (result){
							sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
							txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") :"");
							txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") :"");
						}
						else{
							sifranDo = NumberUtil.strToIntDef(barDo, 0);
							txtSifranDo.setText(sifranDo+"");
							txtSifranDoNatpis.setText("");
						}
					}
				}
				else{
					barDoStari = "";
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo+"");
					txtSifranDoNatpis.setText("");
				}
				// Range rules: a start without an end is refused (120 to 0), and so is a reversed
				// range (150 to 120); 0 to 0 passes and means all articles.
				if(sifranOd > 0 && sifranDo == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
					SwingUtil.setFocusTo(txtBarDo, true); 
					return false;
				}
				if(sifranOd > sifranDo) {
					SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
					SwingUtil.setFocusTo(txtBarOd, true); 
					return false;
					}
					return true;
			}
	 

}
