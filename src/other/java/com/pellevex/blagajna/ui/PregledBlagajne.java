/*
 * Builds a report window over the blagajna table: the west panel takes an organisational unit, a
 * date range, a description code, a cost centre, a currency name, a divisor and, when an option is
 * on, a link code, while four buttons on the east each start a different report. A print request
 * first runs unosIspravanDo, which copies every field into instance state through saEkrana and
 * resolves orgjedid. printPressed then reads that state and runs three queries: the balance
 * carried over from before datumOd, the earliest date from datumOd on, and the rows between the
 * two dates. The rows and a parameter map go to PokreniReport. Each SQL string is built by joining
 * optional conditions, and its parameter list is filled in the same order so the values line up
 * with the placeholders.
 */
package com.pellevex.blagajna.ui;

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
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PregledBlagajne extends IzvjestajFrame {
	
	private javax.swing.JTextField txtDatumOd;
	private javax.swing.JTextField txtDatumDo;
	private JCheckBox chkGotovina;
	private java.util.Date datumOd = null;
	private java.util.Date datumDo = null;
	private String valuta = "";
	/**
	 * Divisor applied to every amount inside the SQL, after saEkrana parses it from txtOdnos; with
	 * 1.95583, a DUGUJE of 195.583 is reported as 100.00.
	 */
	private double odnos = 0;
	private int veza = 0;
	private int opis = 0;
	private int orgjed = 0;
    /**
     * Database ID of the org row whose SIFRA equals orgjed, looked up in unosIspravanDo; 0 when no
     * row matches, which drops every ORGJEDID condition and parameter.
     */
    private int orgjedid = 0;
	private String vrsta = "";
    
	private String mjestoTroska = "";
    private javax.swing.JTextField txtVeza;
    private javax.swing.JTextField txtOrgJed;
    private javax.swing.JTextField txtOrgJedNatpis;
    private javax.swing.JTextField txtOpis;
    private javax.swing.JTextField txtMjestoTroska;
    private javax.swing.JTextField txtMjestoTroskaNatpis;
    private javax.swing.JTextField txtOpisNatpis;
    private javax.swing.JRadioButton radioDatum;
    private javax.swing.JRadioButton radioDokument;
    private javax.swing.JTextField txtVrsta;
    private javax.swing.JTextField txtVrstaNatpis;
    /**
     * When true, the Veza row is shown and a nonzero veza joins opisb and filters on O.VEZA.
     */
    boolean vezablagajvidljiva=false;
	
    private JTextField txtValuta;
    private JTextField txtOdnos;
    
    /**
     * Business year, bound in the opening-balance query only when Opcije.viseGodina is set.
     */
    private int godina = 0;

	private static final long serialVersionUID = 1L;

	public PregledBlagajne(Application application) {
		super(application);
		setTitle("Pregled Blagajne");
		this.godina=Procedure.godina_preduzeca;
		// The field initializer resets this flag once super(...) returns, so it is read again here
		// from the option.
		this.vezablagajvidljiva=Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
		pack();
	}
	
	protected void initComponents() {
		this.vezablagajvidljiva=Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
        txtVrsta = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVrsta.setDocument(new StringDocument(3));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200, Color.black, 15);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,"blagdok","VRSTAD","OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta, application));
		
        txtOrgJed = SwingUtil.createSelectAllTextField(50, true, 4, 15);
        txtOrgJed.setDocument(new NumberDocument(3));
        txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
        
        txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(174, Color.black, 15);
        txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed,txtOrgJedNatpis,"ORG","SIFRA","NAZIV"));
		txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtValuta = SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Default currency label chosen by Opcije.verzija: S gives Din, H gives HRK, C gives EUR,
		// and anything else gives KM.
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : ((Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"))));
		
		txtOdnos = SwingUtil.createSelectAllTextField(50, true, 4);
		txtOdnos.setDocument(new NumberDocument(9,5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// Starting at 1 leaves amounts unscaled unless the user changes the divisor.
		txtOdnos.setText("1");
		
		txtVeza = SwingUtil.createSelectAllTextField(35, true, 4);
		txtVeza.addFocusListener(new ProveraUnosaListener(this));
		txtVeza.setDocument(new NumberDocument(3));
		
		txtOpis = SwingUtil.createSelectAllTextField(35, true, 4);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setDocument(new NumberDocument(6));
		txtOpisNatpis = SwingUtil.createReadOnlyTextField(170);
		txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis,txtOpisNatpis,"opisb","SIFRA","NAZIV"));
		txtOpis.addKeyListener(KeyListeners.browseOpisb(txtOpis, application, potvrda));

		txtMjestoTroska = SwingUtil.createSelectAllTextField(70, true, 2);
		txtMjestoTroska.setDocument(new StringDocument(16));
		txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
		
		txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska,txtMjestoTroskaNatpis,
				"MJESTO_TROSKA", "SIFRA","NAZIV"));
		txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
		
		radioDatum = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
		radioDokument = SwingUtil.createJRadioButton("Po broju dokumenta", true);
		// Only added to the panel when DODATAKPOPREDUZECU is 335; unchecked, every query keeps
		// VRSTA below 4.
		chkGotovina = SwingUtil.createJCheckBox("Gotovina (iznad vrste 3)", false);
	}

	protected void layoutComponentsEast(java.awt.Container container) {
		JPanel content = createGridPane(4, 1);
		// Each button passes a display name and a report key to printPressed; the name "Dnevnik na
		// dan" and the key "IzvDnevnik" change how the data is built there.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik", "IzvDnevnik")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik na dan", "IzvDnevnikDan")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled", "IzvPregled")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Specifikacija prodaje", "IzvSpecifikacija")));
		container.add(content);
	}

	protected void layoutComponentsNorth(java.awt.Container container) {
		JPanel panelOpcije = createGridPane(1, 1);
		ArrayList<javax.swing.JRadioButton> nizOpcija = new ArrayList<javax.swing.JRadioButton>();
		nizOpcija.add(radioDatum);
		nizOpcija.add(radioDokument);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija,1,1));
		// The cash checkbox is offered only for this company add-on value, which is the same value
		// that lets a checked box switch the queries to VRSTA 4 and above.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335)
			panelOpcije.add(chkGotovina);
		container.add(panelOpcije);
	}

	protected void layoutComponentsSouth(java.awt.Container container) {
	}

	protected void layoutComponentsWest(java.awt.Container container) {
		JPanel content = createGridPane(0, 1);
	
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org. jed.:", 80));
		row.add(txtOrgJed);
		row.add(txtOrgJedNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 64));
		row.add(txtDatumDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 80));
		row.add(txtOpis);
		row.add(txtOpisNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " troška: ", 80));
		row.add(txtMjestoTroska);
		row.add(txtMjestoTroskaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 80));
		row.add(txtValuta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odnos:", 80));
		row.add(txtOdnos);
		content.add(row);
		
		// ako je ukljucena opcija BLAGAJNA_OPIS_VEZA prikazacemo polje za unos VEZE
		if(vezablagajvidljiva){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Veza:", 80));
			row.add(txtVeza);	
			content.add(row);
		}
		
		container.add(content);
	}
	
    public void saEkrana() {
        vrsta=txtVrsta.getText().trim();
    	orgjed=NumberUtil.strToIntDef(txtOrgJed.getText().trim(),0); 
    	datumOd=Util.strToDate(txtDatumOd.getText().trim());
    	datumDo=Util.strToDate(txtDatumDo.getText().trim());
    	valuta=txtValuta.getText().trim();
    	// An empty or unparsable divisor falls back to 1, so the SQL division never gets an empty
    	// value; a typed 0 is kept as 0.
    	odnos=NumberUtil.strToDoubleDef(txtOdnos.getText().trim(),1);
    	mjestoTroska=txtMjestoTroska.getText().trim();
    	
    	// veza is read only while the Veza row is visible, so it keeps its last value when the
    	// option is off.
    	if (this.vezablagajvidljiva)
    		veza=NumberUtil.strToIntDef(txtVeza.getText().trim(),0);
			
		opis=NumberUtil.strToIntDef(txtOpis.getText().trim(),0);
    }
    
	public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println ("PRINT !");
		// Validation also refreshes all the state read below; a failed check shows a message,
		// moves focus and stops the print.
		if(!unosIspravanDo(aControl))return;
		// Read again so a change to the option since the window opened decides the join and the
		// VEZA filter.
		this.vezablagajvidljiva=Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);

		java.util.Map<String, Object> paramsMap = new java.util.HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));
    	paramsMap.put("ime_valute", valuta);
    	paramsMap.put("dok1", Util.formatDateDayInYear(datumDo));
    	
    	// The signature label depends on the FAKTURISANJE_PINK option: 1 gives KNJIŽIO:, and any
    	// other value gives KONTROLISAO:.
    	paramsMap.put("label", (Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1) ? "KNJIŽIO:" : "KONTROLISAO:");

    	StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);

    	// Nothing is queried or printed unless the print dialog is confirmed.
    	if (sd.execute()) {
    		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

    		// The stamp path is built from Opcije.staragod with forward slashes turned into
    		// backslashes; for example, C:/data/ becomes C:\data\gif\pecat.gif.
    		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 890)
    			paramsMap.put("pecat", new String(Opcije.staragod.replace('/','\\') + "gif\\" + "pecat" + ".gif"));
    		
    		String sql = "";
    		
    		ArrayList<Object> params = new ArrayList<Object>();
    		// Placeholders are filled in this order: company, org unit, year, link, description,
    		// cost centre, datumOd, then the vrsta values appended by vrstaUslov while the SQL
    		// string is built.
    		params.add(new Integer(Procedure.sifra_preduzeca));
    			
			if(orgjedid!=0)
				params.add(orgjedid);		
				
			if(Opcije.viseGodina)
				params.add(godina);
						
			if (vezablagajvidljiva && veza!=0)
				params.add(veza);
			
			if(opis!=0)
				params.add(opis);
			if(mjestoTroska.length()!=0)
				params.add(mjestoTroska);

			params.add(datumOd);
			String orderBy="";

			String datn="";
			String datn1="";
			String datn2="";
			datn="and B.DATN < ? ";
			datn1="and B.DATN >= ? ";
			datn2="and B.DATN between ? and ? ";
			// The radio buttons choose between document order (type, document number, row) and
			// date order.
			orderBy=radioDokument.isSelected() ? " B.VRSTA,B.NALOG, B.RED " : " B.DATN ";
								
			// The opisb join and the VEZA condition are used together, and only when the option is
			// on and a nonzero link code was entered.
			String blagajvidljivaleft=vezablagajvidljiva && veza!=0 ? " LEFT OUTER JOIN opisb AS O ON B.SIFRAO=O.SIFRA " : "";
			String blagajvidljiva=vezablagajvidljiva && veza!=0 ? " AND O.VEZA=? ": "";
			
			// For the one-day journal, the earliest-date query matches datumOd exactly instead of
			// from datumOd on, and all queries sort by date.
			if(aName.equalsIgnoreCase("Dnevnik na dan")) {
				datn1=" AND B.DATN= ? ";
				orderBy=" B.DATN  ";
			}
			
			// Opening balance: the sum of DUGUJE minus POTRAZ over rows dated before datumOd,
			// divided by odnos and rounded to 2 decimals, together with the latest such date. The
			// vrsta condition is built last, so the values added by vrstaUslov follow datumOd in
			// params. A checked box under any company value other than 335 adds no VRSTA
			// condition.
			sql="SELECT (round(sum((B.DUGUJE-B.POTRAZ)/"+odnos+"),2))IZNOS,(max(B.DATN))DATUM "+
				"FROM blagajna AS B "+" LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "+blagajvidljivaleft+" where B.SIFRA = ? "+
				(orgjedid!=0 ? "AND B.ORGJEDID= ? " : "")+
				(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && chkGotovina.isSelected() ? " AND B.VRSTA >= 4 " : ((!chkGotovina.isSelected()) ? " AND B.VRSTA < 4 " : ""))+
				(Opcije.viseGodina? (" AND B.GODINA=? "):"")+
				blagajvidljiva+(opis!=0 ? " AND B.SIFRAO=? " : "")+(mjestoTroska.length()!=0 ? "AND MT.SIFRA=? " : "")+ 
				datn+(vrsta.length()!=0 ? ("  AND B.VRSTA IN (" + vrstaUslov(vrsta, params)+")") : "")+"order by " + orderBy;
															
			CursorTableModel c_nal_iznos=DataCollector.vratiKursorZa(sql, params);
			double sum_prenosw=0.0;
			Date pom_datumw=null;
			// An empty cursor gives a carried-over sum of 0.0 and no date to the report.
			boolean result=!c_nal_iznos.isEmpty();
			sum_prenosw=result ? c_nal_iznos.getDoubleAtCol("IZNOS") : 0.0;
			pom_datumw=result ? c_nal_iznos.getDateAtCol("DATUM") :  null;
			paramsMap.put("sum_prenos",sum_prenosw);
			paramsMap.put("pom_datum",pom_datumw);
		
			ArrayList<Object> params1 = new ArrayList<Object>();
				params1.add(new Integer(Procedure.sifra_preduzeca));
				if(orgjedid!=0)
					params1.add(orgjedid);		
				if(vezablagajvidljiva && veza!=0)
					params1.add(veza);				
				if(opis!=0)
					params1.add(opis);		
				if(mjestoTroska.length()!=0)
					params1.add(mjestoTroska);
			
			params1.add(datumOd);
			// Earliest date from datumOd on, with the same filters but no year condition, so
			// params1 has no year value.
			String sql1 = "SELECT (min(B.DATN))DATUM FROM blagajna AS B  LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "+
				blagajvidljivaleft+" where B.SIFRA = ? "+
				(orgjedid!=0 ? "AND B.ORGJEDID= ? " : "")+
				(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && chkGotovina.isSelected() ? " AND B.VRSTA >= 4 " : ((!chkGotovina.isSelected()) ? " AND B.VRSTA < 4 " : ""))+
				blagajvidljiva+
				(opis!=0 ? " AND B.SIFRAO=? " : "")+(mjestoTroska.length()!=0 ? "AND MT.SIFRA=? " : "")+
				datn1+(vrsta.length()!=0 ? ("  AND B.VRSTA IN (" + vrstaUslov(vrsta, params1)+")") : "")+"order by " + orderBy;
					
			CursorTableModel c_nal_datum=DataCollector.vratiKursorZa(sql1,params1);
			result=!c_nal_datum.isEmpty();
			
			ArrayList<Object> params3 = new ArrayList<Object>();
			params3.add(new Integer(Procedure.sifra_preduzeca));
			if(orgjedid!=0)
				params3.add(orgjedid);
			
			if(vezablagajvidljiva && veza!=0)
				params3.add(veza);
						
			if(opis!=0)
				params3.add(opis);
			
			if(mjestoTroska.length()!=0)
				params3.add(mjestoTroska);
			
			params3.add(datumOd);
			// Fills the between ? and ? pair of datn2.
			params3.add(datumDo);
			// When vrsta is given, sql3 adds an extra B.ORGJEDID=? before the VRSTA list, so
			// orgjedid is bound a second time here.
			if(vrsta.length()!=0)
				params3.add(orgjedid);
						
			// Detail rows between the two dates, with amounts divided by odnos. DATPR is the
			// latest earlier date of the same company with VRSTA below 4. When DODATAKPOPREDUZECU
			// is 1, komt is joined and OPIS becomes description, partner code and date, such as
			// "Uplata - 123 - date", or description and date when there is no partner.
			String sql3="SELECT ROUND(B.DUGUJE/"+odnos+",2) DUGUJE,ROUND(B.POTRAZ/"+odnos+",2) POTRAZ,B.DATN,B.RED,"+
				(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1 ? "IF(K.SIFRA IS NULL, CAST(CONCAT(B.OPIS, ' - ', B.DATN) AS CHAR), "+
					"CAST(CONCAT(B.OPIS, ' - ', K.SIFRA, ' - ', B.DATN) AS CHAR)) AS OPIS," : "B.OPIS,")+
				"B.RACUN,B.VRSTA,B.NALOG,"+
					"(SELECT MAX(B1.DATN) FROM blagajna B1 WHERE B1.SIFRA=B.SIFRA AND B1.VRSTA<4 AND B1.DATN<B.DATN) DATPR "+
				"FROM blagajna AS B "+
				" LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "+
				(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1 ? "LEFT OUTER JOIN komt as K on B.KOMTID=K.ID " : "")+blagajvidljivaleft+
				" where B.SIFRA = ? "+ 
				(orgjedid!=0 ? "AND B.ORGJEDID= ? " : "")+
				(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && chkGotovina.isSelected() ? " AND B.VRSTA >= 4 " : ((!chkGotovina.isSelected()) ? " AND B.VRSTA < 4 " : ""))+
				blagajvidljiva+(opis!=0 ? " AND B.SIFRAO=? " : "")+(mjestoTroska.length()!=0 ? "AND MT.SIFRA=? " : "")+ 
				datn2+(vrsta.length()!=0 ?  (" AND B.ORGJEDID=? AND B.VRSTA IN (" +vrstaUslov(vrsta, params3)+")") : "")+"order by " + orderBy;
			
       		CursorTableModel nalog=DataCollector.vratiKursorZa(sql3,params3);
       		// dnevnik se dopunjava praznim redovima do najmanje 24 reda
       		if(aReport.equalsIgnoreCase("IzvDnevnik")) {
	       		// With 10 fetched rows, 14 filler rows are added: zero amounts, the 01.01.0001
	       		// date, zero numbers and empty strings.
	       		for(int i=nalog.getRowCount();i<24;i++){
        			Vector red1=new Vector();
        			red1.add(new Double(0));		
        			red1.add(new Double(0));		
        			red1.add(Util.strToDate("01.01.0001"));
        			red1.add(new Integer(0));
        			red1.add("");		
        			red1.add("");		
        			red1.add(new Integer(0));		
        			red1.add(new Integer(0));		
        			nalog.addRow(red1);
        		}
       		}

		    // The dialog's printer choices go along, so the report can go to a printer as well as
		    // to screen.
		    new PokreniReport(aReport, nalog, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		    return;
        } else {
        	return;
        }
	}

    /**
     * Turns a comma list of types into placeholders and appends each trimmed value to params, in
     * list order; for example, "1, 2,3" gives "?,?,?" and adds "1", "2" and "3". It is called only
     * with a non-empty string.
     */
    private static String vrstaUslov(String vrste, ArrayList<Object> params) {
    	StringBuilder sb = new StringBuilder();
    	for (String v : vrste.split(",")) {
    		if (sb.length() > 0) sb.append(",");
    		sb.append("?");
    		params.add(v.trim());
    	}
    	return sb.toString();
    }

    /**
     * Checks run in screen order and stop with true as soon as the control that triggered
     * validation is reached, so leaving a field checks only the fields before it; printPressed
     * passes its own button, so every check runs.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
    	// The org unit itself is checked only when validation comes from another control.
    	if(aControl==txtOrgJed) return true;
        dodajUslov("JAVNA", Procedure.sifra_korisnika);	
    	CursorTableModel rsDozvole= readTab("korisnik");
    	String dozvoljenaSkladista = !rsDozvole.isEmpty() ? rsDozvole.getStringAtCol("SKLADISTA") : "";
		String org = orgjed + "";
		// The user's SKLADISTA value must equal the org code as text; for example, SKLADISTA "5"
		// with org 7 is rejected, while an empty SKLADISTA allows any unit, including 0.
		if (!org.equalsIgnoreCase(dozvoljenaSkladista) && dozvoljenaSkladista.length() > 0) { //da li je isti ili dozvoljen
	    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu.");
	    		SwingUtil.setFocusTo(txtOrgJed, true);    
	    		return false;    		
		}
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
    	dodajUslov("SIFRA",orgjed);		
    	CursorTableModel rs=readTab("org");
    	// Resolved here so printPressed always uses the ID for the current org code.
    	orgjedid=!rs.isEmpty() ?rs.getIntAtCol("ID") : 0;
		if(aControl==txtDatumOd) return true;
    	if(this.datumOd==null) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
    		SwingUtil.setFocusTo(txtDatumOd, true);    
    		return false;    		    		
    	}
		if(aControl==txtDatumDo) return true;
    	if(this.datumDo==null) {
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
    		SwingUtil.setFocusTo(txtDatumDo, true);    
    		return false;    		    		
    	}
    	// Equal dates pass; only a start date after the end date is rejected.
    	if(datumOd.after(datumDo)) {
    		SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
    		SwingUtil.setFocusTo(txtDatumOd, true);    
    		return false;    		    		
    	}
		if(aControl==txtOpis) return true;
		if(aControl==this.txtMjestoTroska) return true;
    	// A cost-centre code whose name field is still empty means the lookup found no matching
    	// MJESTO_TROSKA row.
    	if(mjestoTroska.length()>0 && txtMjestoTroskaNatpis.getText().length()==0) {
    		javax.swing.JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru " +com.pellevex.util.Nazivi.mjesta(false)+ " troška.", "Neispravan unos", javax.swing.JOptionPane.WARNING_MESSAGE );
    		SwingUtil.setFocusTo(this.txtMjestoTroska, true);
    		return false;		
    	}
		if(aControl==txtValuta) return true;
		if(aControl==txtOdnos) return true;
		if(aControl==this.txtVeza) return true;
        return true;
    }		
}
