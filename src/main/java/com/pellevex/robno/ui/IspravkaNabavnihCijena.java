/*
 * Recomputes the running weighted average purchase price of each article moved in the chosen
 * warehouses, line by line in date order, and writes it back into the movement lines. When option
 * TRIGEMA is on with description "1", all warehouses are used instead. Leaving the to-field and
 * printPressed both call unosIspravanDo. It reads the screen with saEkrana, resolves the warehouse
 * and the from/to article codes, and keeps them in fields that printPressed's queries then use.
 * printPressed lists the matching articles and walks each article's in and out lines, keeping
 * value and quantity totals. It updates promets (and with some options ulaz_kupac), shows progress
 * in two bars, offers the articles that never got a positive price for printing, then closes the
 * frame.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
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

public class IspravkaNabavnihCijena extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	/* TEXT */
	private JTextField		txtSifras;
	private JTextField		txtSifrasNatpis;
	private JTextField 		txtBarOd;
	//sifra proizvoda od
	private JTextField		txtSifranOd;
	private JTextField		txtSifranOdNatpis;
	
	private JTextField 		txtBarDo;
	//sifra proizvoda do
	private JTextField		txtSifranDo;
	private JTextField		txtSifranDoNatpis;
	
	/**
	 * Shows the code and name of the article being corrected while printPressed runs; both
	 * progress bars take its preferred size.
	 */
	private JLabel			lblNatpis;
	/**
	 * Progress through the current article's documents, set back to 0 after each article.
	 */
	private JProgressBar prbProcenat;
	/**
	 * Progress through the list of articles.
	 */
	private JProgressBar prbProcenatUk;
	
	/**
	 * Comma-separated warehouse codes from txtSifras; saEkrana may leave it null, which
	 * unosIspravanDo rejects.
	 */
	private String sifras = "";
	/**
	 * ID of the resolved warehouse, passed to the article browse bindings; it stays 0 when all
	 * warehouses are used.
	 */
	private int sklaid = 0;
	private int godina = 0;
	/**
	 * Article code range; sifranDo 0 means printPressed's first query gets no code range
	 * condition.
	 */
	private int sifranOd=0;
	private String barOd="";
	private int sifranDo=0;
	private String barDo="";
	/**
	 * True only when TRIGEMA is on and its description is "1"; then the warehouse row is hidden
	 * and no warehouse condition is added to the queries.
	 */
	boolean opcijaCijenaSvaSkladista=false;
	/**
	 * Last barOd/barDo text that was resolved, so unosIspravanDo looks the article up again only
	 * when the entry changes; cleared when the field is emptied.
	 */
	private String barOdStari="";
	private String barDoStari="";
	
	public IspravkaNabavnihCijena(Application aApp) {
		super(aApp);
		setTitle("Ispravka pros. nabavnih "+Nazivi.cijena(false));
		
		//ucitavanje parametara promjenljivih 
		godina=Procedure.godina_preduzeca;
		opcijaCijenaSvaSkladista= Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
		
		pack();
	}
		
	@SuppressWarnings("serial")
	protected void initComponents() {
		
		//ucitavanje parametara promjenljivih 
		opcijaCijenaSvaSkladista= Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
		// TEXT
		txtSifras = SwingUtil.createSelectAllTextField(130, true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(520));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(186);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		//
		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// sklaid is 0 at this point; unosIspravanDo binds the browse again with the resolved
		// warehouse before each article field is entered.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		//
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);
		//
		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(186);
		
		// Leaving the to-field validates at once, so the range is checked before the button is
		// reached.
		txtBarDo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent aEvent) {				
				super.focusGained(aEvent);			
			}
			@Override
			public void focusLost(FocusEvent aEvent) {
				IspravkaNabavnihCijena.this.lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
				
			}
		});		
		//
		lblNatpis = SwingUtil.createJLabel(" ",450,12,Color.RED,2);
		prbProcenat = new JProgressBar();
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
	 * Validates only when focus leaves txtBarDo for something other than txtBarOd, so the user can
	 * step back to the from-field without an error; the next control decides how far
	 * unosIspravanDo checks.
	 */
	protected void lostFocus(Component aControl, Component aNextControl) {
		
		if(aControl==txtBarDo && aNextControl!=txtBarOd){
			unosIspravanDo(aNextControl);
		}
	}
	protected void layoutComponentsWest(Container aContainer) {}
	protected void layoutComponentsEast(Container aContainer) {}
	/**
	 * Stacks rows in a single-column grid; without the warehouse row the first row holds the
	 * from-article fields.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		if (!opcijaCijenaSvaSkladista) {
			row.add(SwingUtil.createJLabel("Skla.:", 92));
			row.add(txtSifras);
			row.add(txtSifrasNatpis);
			content.add(row);
			row = createFlowPane ();
		}
		row.add(SwingUtil.createJLabel("Artikal od:", 92));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);//II RED
		row = createFlowPane ();
		row.add(SwingUtil.createJLabel("Artikal do:", 92));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);//III RED
		row = createFlowPane();
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);//IV RED
		row = createFlowPane();
		row.add(prbProcenat);
		content.add(row);
		row = createFlowPane();
		row.add(prbProcenatUk);
		content.add(row);
		aContainer.add(content);
	}
	
	protected void layoutComponentsSouth(Container aContainer) {
		
		// One button row; its DoAction carries the names "Nastavi" and "KontrolaPrometa".
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
		aContainer.add(content);
	}
	
	//uslov za listu skladista, svaka sifra ide kao poseban parametar
	private String uslovSkladista(ArrayList<Object> aParams) {
		// IN (NULL) matches no warehouse, so a query built with it returns no rows.
		if (sifras == null) {
			return "AND S.SIFRA IN (NULL) ";
		}
		StringBuilder oznake = new StringBuilder();
		// Each code gets its own placeholder and parameter, appended in order; "01, 02" yields
		// "?,?" and adds "01" and "02". It must be called after the parameters of earlier
		// placeholders are added and before later ones.
		for (String sifra : sifras.split(",")) {
			if (oznake.length() > 0) {
				oznake.append(",");
			}
			oznake.append("?");
			aParams.add(sifra.trim());
		}
		return "AND S.SIFRA IN ("+oznake+") ";
	}
	
	public void printPressed(Component aControl, String aName, String aReport){
			
		// Refreshes the fields from the screen and re-checks them; nothing runs on invalid input.
		if (!unosIspravanDo(aControl)){return;}
		
		boolean opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		// Needs only TRIGEMA switched on, unlike opcijaCijenaSvaSkladista, which also needs
		// description "1".
		boolean opcija_trigma  = Opcija.ukljuceno(Opcija.TRIGEMA);
		
		CursorTableModel c_sviArtikli= null;
		CursorTableModel c_dokumentiZaArtkal= null;
		String sql = "";
		//procentualno izvrsenje programa
		int procenat = 0;
		ArrayList<Object> params = new ArrayList<Object>();
		
		// Parameter order follows the placeholders: company code, warehouse codes (added by
		// uslovSkladista while the string is built, since concatenation runs left to right), year,
		// then the code range.
		params.add(Procedure.sifra_preduzeca);	
		// Lists each distinct article with at least one movement line in the company's warehouses
		// marked PROSCENA='D'.
		sql="SELECT DISTINCT PS.NOMENID,N.SIFRA,N.NAZIV,N.JM, N.KATBROJ " +
			" FROM promet AS P " +
			" INNER JOIN promets AS PS ON  P.ID=PS.PROMETID " +
			" LEFT OUTER JOIN skla AS S ON  P.SKLAID=S.ID " +
			" LEFT OUTER JOIN nomen AS N ON  PS.NOMENID=N.ID " +
			" LEFT OUTER JOIN  vrsta AS V ON P.VRPROM = V.VRSTA " +
			" WHERE  S.SIFRAP = ? AND S.PROSCENA='D' "//promet od sva skladista ako je opcija TRIGMA
			+(!opcijaCijenaSvaSkladista? uslovSkladista(params) :"")//sva skladista u listi
			+(Opcije.viseGodina?" AND P.GODINA=? ":"")
			+(sifranDo!=0?" AND N.SIFRA BETWEEN ? AND ? ":"");
		
		if(Opcije.viseGodina){
			params.add(godina);
			}
		// unosIspravanDo has already ensured sifranOd <= sifranDo here.
		if(sifranDo!=0){
			params.add(sifranOd);
			params.add(sifranDo);
		}	 
		
		//uzimam sve artikle koji su na prometu za tu preduzecu
		c_sviArtikli= DataCollector.vratiKursorZa(sql, params);
		
		// Only the first four columns get values in the rows added below.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SIFRA");
		kolone.add("KATBROJ");
		kolone.add("ARTIKAL");
		kolone.add("JM");
		// the other fields of the report design IzvNomen (the article register prints more)
		kolone.addAll(java.util.Arrays.asList("RBR", "FAB_BROJ", "SIFRABRENDA", "BREND", "SIFRAGRUPE", "GRUPA", "SIFRAPODGRUPE", "PODGRUPA", "SIFRAOPISAN", "OPISN", "DOZVOLJENRASHOD"));
		
		CursorTableModel neispravljeniArtikli = new CursorTableModel(kolone);
		
		if(c_sviArtikli.getRowCount()>0){
			for(int i=0;i<c_sviArtikli.getRowCount();i++){
				// Running totals for one article: current price, quantity in, quantity out, value
				// in, value out; each article starts from zero.
				double nabcenaw=0;
				double kolulw=0;
				double kolizw=0;
				double vrednabulw=0;
				double vrednabizw=0;
				//UPIT U KOM SE SALJE SIFRA PROIZVODA 
				params = new ArrayList<Object>();
				
				params.add(c_sviArtikli.getIntAtCol(i, "NOMENID"));
				params.add(Procedure.sifra_preduzeca);	
				
				// Only lines of side U (in) or I (out) are read, in DPO then ID order, so each
				// line is priced from the lines before it. KOLUL and KOLIZ hold KOL times KOEF on
				// the matching side and 0 on the other.
				sql = "SELECT P.SKLAID " +
							 (Opcije.viseGodina?",P.GODINA":"")+
						",P.VRPROM,V.STRANA,V.KOEF,S.VRSTA_SKLADISTA,P.DOK,PS.IZND,PS.PROMETID," +
						"PS.RBR,PS.NOMENID,PS.NABCEN,PS.IZNMALD,PS.KOL," +
						"PS.IZPDV, " +
						" ((IF(V.STRANA = 'U',PS.KOL*V.KOEF,0)))KOLUL, " +
						" ((IF(V.STRANA = 'I',PS.KOL*V.KOEF,0)))KOLIZ " +
						" FROM promet AS P " +
						" LEFT OUTER JOIN promets AS PS ON  P.ID=PS.PROMETID " +
						" LEFT OUTER JOIN skla AS S ON  P.SKLAID=S.ID " +
						" LEFT OUTER JOIN  vrsta AS V ON P.VRPROM = V.VRSTA " +
						" WHERE (V.STRANA = 'U' OR V.STRANA = 'I') AND PS.NOMENID = ? AND S.SIFRAP = ? AND S.PROSCENA='D' " +
						//sva skladista u listi ili sva skladista ako je opcija TRIGMA
						(!opcijaCijenaSvaSkladista? uslovSkladista(params) :"")
						+(Opcije.viseGodina?" AND P.GODINA=? ":"")+
						" ORDER BY P.DPO,P.ID ";
				if(Opcije.viseGodina){
					params.add(godina);
				}
						
				c_dokumentiZaArtkal=DataCollector.vratiKursorZa(sql, params);
				// rowCount is the last row index; the bar moves only when it exceeds 1, i.e. with
				// three or more lines. With 5 lines, j=2 gives 2*100/4 = 50.
				int rowCount = c_dokumentiZaArtkal.getRowCount()-1;
				if(c_dokumentiZaArtkal.getRowCount()>0){
				
			    	
			    	for(int j=0;j<c_dokumentiZaArtkal.getRowCount();j++){
			    		lblNatpis.setText("Ispravka artikla: "+c_sviArtikli.getIntAtCol(i, "SIFRA")+" - "+c_sviArtikli.getStringAtCol(i, "NAZIV"));
			    		//postavljam progres
			    		if(rowCount>1){
			    			procenat = (j*100)/rowCount;
			    			prbProcenat.setValue(procenat);
			    			}
			    		// Quantities are added before pricing, but the price applied to this line
			    		// is the one computed after the previous line.
			    		kolulw += c_dokumentiZaArtkal.getDoubleAtCol(j, "KOLUL");
			    		kolizw += c_dokumentiZaArtkal.getDoubleAtCol(j, "KOLIZ");
			    		// IN, UL and PD lines are inputs and take the else branch below. PU is an
			    		// input when TRIGEMA is off or Dodatak.trigma() holds, and UK when TRIGEMA
			    		// is off; every other line is priced at the current average.
			    		if(!(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("IN") || c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UL") || c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PD") || (c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PU") && (!opcija_trigma || Dodatak.trigma())) || (c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UK") && !opcija_trigma))){	    		
			    			//ostali dokumenti dobijaju tekucu prosjecnu nabavnu cijenu
			    			double nabiznosw=NumberUtil.round(nabcenaw * c_dokumentiZaArtkal.getDoubleAtCol(j, "KOL"), 2);;
			    			// IZNMALD less that value, also less IZPDV on warehouses of kind M.
			    			double iznrazdw=c_dokumentiZaArtkal.getStringAtCol(j, "VRSTA_SKLADISTA").equalsIgnoreCase("M")?
			    			NumberUtil.round((c_dokumentiZaArtkal.getDoubleAtCol(j, "IZNMALD") - nabiznosw - c_dokumentiZaArtkal.getDoubleAtCol(j,"IZPDV")), 2)
			    			:
			    			NumberUtil.round((c_dokumentiZaArtkal.getDoubleAtCol(j, "IZNMALD") - nabiznosw ), 2);
			    			// Margin in percent over the purchase value, 3 decimals, without
			    			// subtracting IZPDV; IZNMALD 50 on value 40 gives 10*100/40 = 25. A
			    			// zero value gives 0 instead of dividing by zero.
			    			double razcenw= nabiznosw!=0 ? NumberUtil.round(((NumberUtil.round((c_dokumentiZaArtkal.getDoubleAtCol(j, "IZNMALD") - nabiznosw), 2) *100) / nabiznosw),3) : 0;
			    			//
			    			
			    			if(c_dokumentiZaArtkal.getStringAtCol(j, "STRANA").equalsIgnoreCase("U"))
				    			{
				    				// Value goes to the in or out total weighted by KOEF, the same
				    				// way the quantities are.
				    				vrednabulw=NumberUtil.round(vrednabulw+(nabiznosw*c_dokumentiZaArtkal.getDoubleAtCol(j, "KOEF")), 2);
				    			}
			    			if(c_dokumentiZaArtkal.getStringAtCol(j, "STRANA").equalsIgnoreCase("I"))
				    			{
				    				vrednabizw=NumberUtil.round(vrednabizw+(nabiznosw*c_dokumentiZaArtkal.getDoubleAtCol(j, "KOEF")), 2);
				    			}
			    			
			    			//uz opciju TRIGEMA se UK i PU na skladistu vrste V ne azuriraju
			    			if(!(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UK") && opcija_trigma) && !(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PU") && opcija_trigma && c_dokumentiZaArtkal.getStringAtCol(j, "VRSTA_SKLADISTA").equalsIgnoreCase("V")) || !opcija_trigma){
			    				//UPDATE
			    				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			    				// Order follows the placeholders: the price also fills FAKTCEN and
			    				// the value IZNFAKT; the line is keyed by PROMETID and RBR.
			    				paramsUpdate.add(nabcenaw);
			    				paramsUpdate.add(nabiznosw);
			    				paramsUpdate.add(nabcenaw);//FAKTCEN
			    				paramsUpdate.add(nabiznosw);//IZNFAKT
			    				paramsUpdate.add(iznrazdw);//iznrazdw
			    				paramsUpdate.add(razcenw);
			    				paramsUpdate.add(Procedure.sifra_korisnika);
			    				paramsUpdate.add(new Date());
			    				paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "PROMETID"));
			    				paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "RBR"));
					    		
					    		DataDoCode.izvrsiKod("UPDATE promets SET " +
					    								" NABCEN=?,IZND=?, FAKTCEN=?," +
					    								" IZNFAKT=?,IZNRAZD=?,RAZCEN=?,SIFKOR_I=?,DATUM_I=?" +
					    								" where PROMETID=? AND RBR=?", paramsUpdate);
					    		// With TRIGEMA and Opcije.verzija "S", IZ lines also pass the
					    		// price to the ulaz_kupac rows linked by PROMETID_IZ and RBR_IZ,
					    		// with IZND computed from each row's own KOL.
					    		if(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("IZ") && opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")){
					    			paramsUpdate.clear();
					    			paramsUpdate.add(nabcenaw);
					    			paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "PROMETID"));
					    			paramsUpdate.add(c_dokumentiZaArtkal.getIntAtCol(j, "RBR"));
					    		DataDoCode.izvrsiKod("UPDATE ulaz_kupac SET " +
    								" NABCEN=?,IZND=ROUND("+nabcenaw+" * KOL, 2)" +
    								" where PROMETID_IZ=? AND RBR_IZ=?", paramsUpdate);
					    		}
			    			}
				    	}  	
			    		else
			    		{
			    			//ulazni dokument, nabavna vrijednost iz dokumenta
			    			vrednabulw=NumberUtil.round(vrednabulw+
			    									(c_dokumentiZaArtkal.getDoubleAtCol(j, "IZND")*
			    									 c_dokumentiZaArtkal.getDoubleAtCol(j, "KOEF")), 2);
			    		}
			    		
			    		// Previous price, kept so an invalid average can fall back to it.
			    		double pom_nabcena=nabcenaw;
						// (value in - value out) / (quantity in - quantity out), 5 decimals with
						// PROSJECNA_NABAVNA_5_DECIMALA, else 3. A UL of 10 valued 100, then an IZ
						// of 4 valued 40: (100-40)/(10-4) = 10.
						nabcenaw=NumberUtil.round(((vrednabulw-vrednabizw)/(kolulw-kolizw)),((opcijaProsjecnaNabavna5Decimala)?5:3));
						
						// Zero or negative stock or price keeps the previous price; a zero divisor
						// gives Infinity or NaN in double arithmetic, and the stock check replaces
						// it too.
						if(nabcenaw<0 || nabcenaw==0 || (kolulw-kolizw)==0 || (kolulw-kolizw) < 0){
							nabcenaw = pom_nabcena;
						}
						
						// With Dodatak.falcon(), a price still 0 is taken from the line's stored
						// NABCEN.
						if (Dodatak.falcon() && nabcenaw==0){
							nabcenaw=c_dokumentiZaArtkal.getDoubleAtCol(j, "NABCEN");
						}
						
						// Trace of the totals after each line.
						SystemOut.println("vrednabulw = "+vrednabulw);
						SystemOut.println("vrednabizw = "+vrednabizw);
						SystemOut.println("kolulw = "+kolulw);
						SystemOut.println("kolizw = "+kolizw);
						SystemOut.println("(kolulw - kolizw) = "+(kolulw - kolizw));
						SystemOut.println("nabcenaw = "+nabcenaw);
			    		SystemOut.println("pom_nabcena = "+pom_nabcena);
						// A price still not positive means no valid average exists yet; setting j
						// to the row count ends the inner loop for this article.
						if(nabcenaw<0 || nabcenaw==0)
						{
							//izbaciti iz petlje za ispravku ako je NEGATIVNO
							if(!(c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("IN") || c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("UL") || c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PD") || (c_dokumentiZaArtkal.getStringAtCol(j, "VRPROM").equalsIgnoreCase("PU") && !opcija_trigma))){
								Vector<Object> red = new Vector<Object>();
								
								red.add(c_sviArtikli.getIntAtCol(i, "SIFRA"));
								red.add(c_sviArtikli.getIntAtCol(i, "KATBROJ"));
								red.add(c_sviArtikli.getStringAtCol(i, "NAZIV"));
								red.add(c_sviArtikli.getStringAtCol(i, "JM"));
								
								neispravljeniArtikli.addRow(red);
							}
							j=c_dokumentiZaArtkal.getRowCount();
						}			    		
			    	}
			    prbProcenat.setValue(0);
				}
				// Overall bar is i*100/count, set only for i > 0; with 4 articles the last pass
				// shows 3*100/4 = 75.
				if(i>0){	
					procenat = (i*100)/c_sviArtikli.getRowCount();
					prbProcenatUk.setValue(procenat);
					}
				}
			}
		
		// The report runs only if the StampaDialog returns true, with the company name and the
		// chosen title as parameters.
		if(!neispravljeniArtikli.isEmpty()){
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvNomen", "Neispravljeni artikli", neispravljeniArtikli);
			if (sd.execute()) {
				paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
		        new PokreniReport("IzvNomen", neispravljeniArtikli, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		}					
		// The frame closes after the run, whether or not anything was printed.
		dispose();
	}
	
	@Override
	public void saEkrana() {		
		sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
		// These are first taken from the read-only code fields; unosIspravanDo may replace them
		// from the article lookup.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		// A blank entry becomes "0", which parses to code 0.
		barOd=txtBarOd.getText().trim().length()>0? txtBarOd.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		barDo=txtBarDo.getText().trim().length()>0? txtBarDo.getText().trim() : "0";
	}

	//ISPRAVAN UNOS i popuni se sifran i naziv
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// aControl is the control receiving focus or the one pressed; the early returns let the
		// user enter a field before the fields after it are checked.
		saEkrana();		
		
		// Moving to the warehouse field skips every check.
		if(aControl==txtSifras)return true;
		if(!opcijaCijenaSvaSkladista){
		if (sifras == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;			
		}		
			// With company and warehouse codes as conditions, readTab on skla gives the row whose
			// ID becomes sklaid.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel	rs = readTab("skla");
			boolean				result = !rs.isEmpty();
			sklaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
	
			// A warehouse with OZNAKA "C" is refused unless Procedure.ovlascenje is 4.
			if (!result || (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;			
			}
		}

		if(aControl==txtBarOd){
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}
			
		if (txtBarOd.getText().length()>0){
			// Looks up only when the text differs from the last resolved one;
			// Procedure.nadjiNomenId gives the ID, and the nomen row supplies code and name.
			if(!barOd.equalsIgnoreCase(barOdStari)){
				barOdStari=barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel	rs = readTab("nomen");
				boolean				result = !rs.isEmpty();
				sifranOd = result?rs.getIntAtCol("SIFRA"):0;
				txtSifranOd.setText(result?rs.getStringAtCol("SIFRA"):"");
				txtSifranOdNatpis.setText( result?rs.getStringAtCol("NAZIV"):"");
				
				// When no article is found, the entry itself is read as the code, 0 if not
				// numeric.
				if(rs.isEmpty()){
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(""+sifranOd);
					txtSifranOdNatpis.setText("");
				}
			}
		}
		else {
			// Empty field: barOd is "0", so sifranOd becomes 0 and the cache is cleared.
			barOdStari="";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(""+sifranOd);
			txtSifranOdNatpis.setText("");
		}
		
		if(aControl==txtBarDo){
			// Entering the to-field pre-fills it with the from entry, selected so typing replaces
			// it.
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}
		
		if (txtBarDo.getText().length()>0){
			// Same lookup and cache as the from-field.
			if(!barDo.equalsIgnoreCase(barDoStari)){
				barDoStari=barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel	rs = readTab("nomen");
				boolean				result = !rs.isEmpty();
				if(result){
					sifranDo = result?rs.getIntAtCol("SIFRA"):0;
					txtSifranDo.setText(result?rs.getStringAtCol("SIFRA"):"");
					txtSifranDoNatpis.setText( result?rs.getStringAtCol("NAZIV"):"");
				}
				else{
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(""+sifranDo);
					txtSifranDoNatpis.setText("");
				}
			}
		}
		else {
			barDoStari="";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(""+sifranDo);
			txtSifranDoNatpis.setText("");
		}
		
		// Both 0 passes and means all articles. 100 and 0 fails here, 100 and 50 fails below, 50
		// and 100 passes.
		if(sifranOd>0 && sifranDo==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		if(sifranOd>sifranDo){
			SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}
		return true;
	}

}
