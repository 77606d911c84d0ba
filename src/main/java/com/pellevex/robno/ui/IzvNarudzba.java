/*
 * Builds a Swing report window that prints order lists for one warehouse, an optional client and a
 * date range, filtered by either order date or delivery date. initComponents creates the input
 * fields with lookup and browse listeners, the layout methods place them with four print buttons,
 * and saEkrana copies the field text into the sifras, sifrak, datumOd, datumDo and opc_datum
 * fields that the other methods read. unosIspravanDo checks those values in screen order up to a
 * given control, and printPressed repeats that check, looks up the warehouse and client IDs,
 * builds the report parameters and a parameterized SQL query, and starts the chosen report.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvNarudzba extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Date column expression spliced into the report SQL; it is set from the radio buttons in
     * saEkrana and set again in printPressed.
     */
    private String opc_datum = "";
    /**
     * Warehouse and client codes as entered; 0 stands for an empty or non-numeric field, and a
     * client code of 0 means no client filter.
     */
    private int sifras = 0;
    private int sifrak = 0;
    /**
     * Parsed date range; validation treats null as not entered.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private JRadioButton radioNarudzba;
    private JRadioButton radioIsporuka;
    
    public IzvNarudzba( Application aApp ) {
            super(aApp);
            setTitle("Pregled narudžbi");
            pack();
    }
    
    /**
     * The empty body leaves the north area of the report frame without components.
     */
    @Override
    protected void layoutComponentsNorth(Container container) { }
    
    @Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35,true,4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis =SwingUtil.createReadOnlyTextField(400);
        // When focus leaves the code field, the warehouse name is looked up in SKLA by SIFRA and
        // placed in the read-only field; unosIspravanDo treats a non-empty name field as proof
        // that the code exists.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        // The browse list of SKLA rows is limited to the current company through a WHERE SIFRAP
        // condition.
        txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca}, application, "registar.skla"));
        
		txtSifrak = SwingUtil.createSelectAllTextField(35,true,4);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis =SwingUtil.createReadOnlyTextField(400);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        
        txtDatumOd = SwingUtil.createSelectAllTextField(75,true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this) );
        
        txtDatumDo = SwingUtil.createSelectAllTextField(75,true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        // Delivery date is the preselected choice; both buttons go into the radio pane built in
        // layoutComponentsWest.
        radioNarudzba = SwingUtil.createJRadioButton("Datum narudžbe",false);
        radioIsporuka = SwingUtil.createJRadioButton("Datum isporuke",true);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
            // Validates input only up to the start-date field, then returns focus to that field
            // whichever date type is selected.
            unosIspravanDo(txtDatumOd);
            if (radioNarudzba.isSelected())  SwingUtil.setFocusTo(txtDatumOd, true);
            if (radioIsporuka.isSelected())  SwingUtil.setFocusTo(txtDatumOd, true);
    }
    
    @Override
    protected void layoutComponentsEast(Container aContainer) {
            // The label text and report name of each button match the strings that printPressed
            // tests in aName and aReport.
            JPanel content = createGridPane(0,1);
            content.add(createButton(new IzvStampaPodatakaAction(this,"Po broju narudžbe neisporučeno","IzvPoBrNarudzbeNeisporuceno")));
            content.add(createButton(new IzvStampaPodatakaAction(this,"Po broju narudžbe sve narudžbe","IzvPoBrNarudzbeSve")));
            content.add(createButton(new IzvStampaPodatakaAction(this,"Po proizvodu neisporučeno","IzvPoProizvoduNeisporuceno")));
            content.add(createButton(new IzvStampaPodatakaAction(this,"Po proizvodu sve narudžbe","IzvPoProizvoduSve")));
            aContainer.add( content );
    }
    
    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(6,1);
        JPanel row;
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioNarudzba);
        rBtns.add(radioIsporuka);
        content1.add(SwingUtil.createRadioGroupPane(rBtns),BorderLayout.NORTH);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 115));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        
        row = createFlowPane();
        // The client row is shown only when the NARUDZBE_U_KASI option equals 1; otherwise
        // txtSifrak is never placed on screen, yet printPressed still reads whatever text it
        // holds.
        if(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI) == 1)
        {
	        row.add(SwingUtil.createJLabel("Komitent:", 115));
	        row.add(txtSifrak);
	        row.add(txtSifrakNatpis);
	        content.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",115));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);
       
        content1.add(content,BorderLayout.SOUTH);
        aContainer.add(content1);
       
    }
    
    @Override
    protected void layoutComponentsSouth(Container container) {
    	
    }
    
    @Override
	public void saEkrana() {
    	// strToIntDef falls back to 0, so an empty or non-numeric field yields code 0.
    	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    	datumOd = Util.strToDate(txtDatumOd.getText().trim());
    	datumDo = Util.strToDate(txtDatumDo.getText().trim());
    	// printPressed replaces this value after calling saEkrana, so the string set here is not
    	// the one that reaches the SQL.
    	opc_datum = radioNarudzba.isSelected()?" NA.DATNARUDZBA ":" N.DATISPORUKE ";
    }

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation runs in screen order and stops at the control being checked, so leaving the
		// warehouse field checks nothing, while any control not listed below gets the full check.
		if (aControl == txtSifras) { return true; }
		saEkrana();
		if (sifras == 0) { 
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras,true); return false; 
		}
		// The lookup listener fills the name field, so an empty one is treated as an unknown
		// warehouse code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras,true); return false;
		}
		
		// The client code is optional, so no check follows for it.
		if (aControl == txtSifrak) { return true; }
		
		if (aControl == txtDatumOd) { return true; }
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd,true); return false;
		}
		if (aControl == txtDatumDo) { return true; }
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo,true); return false;
		}

		// A start date equal to the end date passes because after is strict.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd,true); return false;
		}
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// aControl decides how far validation goes; saEkrana runs again because unosIspravanDo
		// returns for txtSifras before it reads the fields.
		if (!unosIspravanDo(aControl)) { return; }
		saEkrana();
		// Conditions on company and warehouse code select the warehouse row read from skla; an
		// empty result gives sklaid 0 and blank warehouse parameters.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		// Overrides the value saEkrana just set, so the delivery choice refers to NA.DATISPORUKE
		// from narudzba; the string goes into SELECT, WHERE and ORDER BY, and its surrounding
		// spaces keep the tokens apart.
		opc_datum = radioNarudzba.isSelected()?" NA.DATNARUDZBA ":" NA.DATISPORUKE ";
		// Report parameters carry the warehouse, the formatted date range and the company header
		// data; izv_naslov is added only after the print dialog is confirmed.
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("sifra_skladista", result?rs.getIntAtCol("SIFRA"):0);
		paramsMap.put("naziv_skladista", result?rs.getStringAtCol("NAZIV"):"");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do",Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("opc_datum", opc_datum);
		String orderBy = "";
        // The button label sets the sort order: both by-order-number reports sort by date,
        // document and line number, and both by-product reports sort by date and product code; for
        // example, delivery date with 'Po proizvodu sve narudžbe' gives ' NA.DATISPORUKE ,N.SIFRA
        // '.
        if(aName.contains("Po broju narudžbe neisporučeno"))
        orderBy = opc_datum+",NA.DOK,NS.RBR ";
       
        if(aName.contains("Po broju narudžbe sve narudžbe"))
        orderBy = opc_datum+",NA.DOK,NS.RBR ";
        
        if(aName.contains("Po proizvodu neisporučeno"))
        	orderBy = opc_datum+",N.SIFRA ";
       
        if(aName.contains("Po proizvodu sve narudžbe"))
        orderBy = opc_datum+",N.SIFRA ";	
	
        StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName);
		// Nothing is queried or printed unless the dialog's execute returns true.
		if (sd.execute()) {
			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
			ArrayList<Object> params;
	        // The client lookup works like the warehouse lookup: the company condition is added
	        // only when Opcije.komtpred is set, then the entered client code is added; a missing
	        // client gives komtid 0.
	        if (Opcije.komtpred) {
	        	dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	        }	
			dodajUslov("SIFRA",sifrak);
			CursorTableModel komt = findCol("komt","ID");
			int komtid =! komt.isEmpty()?komt.getIntAtCol("ID"):0;

			// Parameter order must match the placeholders in the WHERE clause: warehouse ID, then
			// the client ID only when a client code was entered, then the two dates for BETWEEN;
			// adding or reordering a placeholder needs the same change here.
			params = new ArrayList<Object>();
			params.add(sklaid);
			if (sifrak != 0) { 
	        		params.add(komtid);
	        }
	        
			params.add(datumOd);
			params.add(datumDo);
		    

			// With NARUDZBE_U_KASI equal to 1, the client name comes from the joined komt table,
			// and for IzvPoBrNarudzbeNeisporuceno MJESTO combines the client address with the
			// order place; otherwise the client and place come from narudzba. Left joins keep
			// orders that have no lines or products, both Neisporuceno reports keep only
			// ISPORUCENO='N' rows, and opc_datum is also returned as DATUM.
			String SQL = 
				"SELECT N.SIFRA PROIZVOD,N.JM,N.NAZIV NAZIVPROIZV,NS.CIJENA,  NS.AVANS,NS.IZNOS,"+
				"NA.DATNARUDZBA,NA.NARUDZBA_SAT,NA.NARUDZBA_MIN,NA.DATISPORUKE,NA.ISPORUKA_SAT,NA.ISPORUKA_MIN,"+
				// komitent iz tabele komt ako se narudzbe vode u kasi, inace iz same narudzbe
				(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI) == 1 ? 
				 "K.NAZIV AS KOMT,"+
				 (aReport.equalsIgnoreCase("IzvPoBrNarudzbeNeisporuceno") ? "CONCAT(K.ADRESA,', ',NA.MJESTO)MJESTO," : "NA.MJESTO,") : 
				 "NA.KOMT,NA.MJESTO,")+
				 "NA.VRSTAISPORUKE,"+opc_datum+" DATUM,"+
				 "NA.MJESTOISPORUKE,NS.KOL,NS.OPIS,NA.DOK,NS.RBR,"+
				"if(NA.ISPORUCENO='D','DA','NE')ISPORUCENO "+
				" FROM narudzba AS NA "+
				" LEFT OUTER JOIN narudzbas AS NS ON NS.PROMETID=NA.ID "+
				" LEFT OUTER JOIN nomen AS N ON N.ID=NS.NOMENID "+
				(Opcija.vrednostDouble(Opcija.NARUDZBE_U_KASI) == 1 ? " LEFT OUTER JOIN komt AS K ON NA.KOMTID=K.ID " : " ")+
				" WHERE NA.SKLAID = ?  "+(sifrak != 0 ? " and NA.KOMTID = ? " : "")+" AND "+opc_datum+" between ? and ? "+
				(aReport.equalsIgnoreCase("IzvPoBrNarudzbeNeisporuceno") || aReport.equalsIgnoreCase("IzvPoProizvoduNeisporuceno")?" AND NA.ISPORUCENO='N'" : "")+
				" ORDER BY "+orderBy;
			// Runs the report with the query, its positional parameters, the parameter map and the
			// printer choices taken from the dialog.
			new PokreniReport(aReport, SQL, params,paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

}
