/*
 * Report screen for work orders, filtered optionally by warehouse and by an inclusive date range.
 * saEkrana reads the form into sifras and the dates. unosIspravanDo validates the fields in order
 * and caches the warehouse ID and name looked up from the code. printPressed validates and builds
 * a SELECT whose WHERE gains a clause only for each filter in use, then loads the rows into
 * pom_kartica. Finally it fills a local parameter map for the report header, refreshes the table,
 * prepares the report and lets the superclass finish.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Izvjestaj radnih naloga po skladistu i datumu
 */
public class IzvRadniNalog extends IzvjestajMrezaFrame{

	public IzvRadniNalog (Application aApp) {
		super (aApp);
		// Validation for txtSifras returns true before reading the form, so this call checks
		// nothing.
		unosIspravanDo (txtSifras);
		setTitle("Izvještaj radnih naloga po datumu");
		pack();
	}

    private JTextField txtSifras, txtSifrasVrsta;
	private JTextField txtSifrasNatpis;
    private JTextField txtDatumOd, txtDatumDo;
    
	@Override
	protected void initComponents() {
		
		txtSifras = SwingUtil.createSelectAllTextField (40 , true, 4);
    	txtSifras.addFocusListener(new ProveraUnosaListener(this));
    	txtSifras.setDocument (new NumberDocument (3));
    	txtSifrasNatpis = SwingUtil.createReadOnlyTextField (175);
    	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
    	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
    	// A second NazivPoKljucuListener on the code targets this field with the VRSTA_SKLADISTA
    	// column, and the field sits next to the name field.
    	txtSifrasVrsta = SwingUtil.createReadOnlyTextField (21);
    	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
    	
    	txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 4);
    	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        
    	txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 4);
    	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
		
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		
		JPanel panelZaPolja = createGridPane (2,1);

		JPanel red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Skladište:", 75));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);
		panelZaPolja.add(red1);

		JPanel red2 = createFlowPane();
        red2.add(SwingUtil.createJLabel("Datum od:", 75));
        red2.add(txtDatumOd);
        red2.add(SwingUtil.createJLabel("do:", 76));
        red2.add(txtDatumDo);
        panelZaPolja.add(red2);
		
		aContainer.add(panelZaPolja);
		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
		JPanel panelZaDugmad = createGridPane (0, 1);
		
		panelZaDugmad.add(createButton(new DoActionMreza(this,"Izvjestaj","IzvjestajRadniNalog")));
		
        aContainer.add (panelZaDugmad);
		
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		
		JPanel red = createFlowPane();
		red.add(createButton (new StampacAction (this, "Štampač", txtSifras)));	
		red.add(SwingUtil.createJLabel("",750, 22, Color.red));
		
		aContainer.add(red);
		
	}
	
    /**
     * Formiranje i podesavanje tabele.
     */
    @Override
    protected void configureTable()
    {
        // The column names here match the SELECT list in printPressed, so the two must change
        // together.
        if (pom_kartica.getColumnCount () != 0)
        {
            tblSpisak.setModel (pom_kartica);
            tblSpisak.setRowHeight ((int)(25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "BROJ", "NALOG", 15, 40, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 15, 40, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIV", "ARTIKAL", 70, 120, 300);
            SwingUtil.setColumn(tblSpisak, "KOL", "KOLICINA", 20, 45, 110);
            SwingUtil.setColumn(tblSpisak, "DATUM", 20, 45, 110);
            SwingUtil.setColumn(tblSpisak, "PERIOD_OD", "PERIOD OD", 20, 45, 110);
            SwingUtil.setColumn(tblSpisak, "PERIOD_DO", "PERIOD DO", 20, 45, 110);
        }
        super.configureTable();
    }
    
    
    /**
     * This holds the entered warehouse code. It is 0 when the text is empty or unparsable, and 0
     * is accepted as no warehouse chosen.
     */
    private int sifras = 0;  
    private int sklaid = 0;
    private String sklaNaziv = "";
    /**
     * This is the code used in the last lookup. Its starting value of -1 differs from the default
     * code 0, so the first validation with an empty or zero code still runs the lookup.
     */
    private int sifrasTrazena = -1;
  

    private Date datumOd = null;
    private Date datumDo = null;
    
	private static final long serialVersionUID = -2278505666753414861L;
	
    @Override
    public void saEkrana ()
    {
    	sifras = NumberUtil.strToIntDef (txtSifras.getText().trim(), 0); 	
    	datumOd = Util.strToDate (txtDatumOd.getText().trim());
    	datumDo = Util.strToDate (txtDatumDo.getText().trim());
    }
    @Override
    public void printPressed(Component aControl, String aName, String nazivIzvjestaja) {
    	
        // The form is read here even when aControl is txtSifras, because for that control
        // validation returns before it calls saEkrana.
        saEkrana();

        if(!unosIspravanDo(aControl))
        	return; 
        
        Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		ArrayList<Object> params = new ArrayList<>();
		// Parameters are added under the same conditions that add their placeholders below, which
		// keeps the two in step: the warehouse ID first, then the two dates.
		if(sklaid != 0)
			params.add(sklaid);
		
		// Only datumOd is tested here. For any control other than txtSifras and the two date
		// fields, validation requires both dates to be set or both to be empty.
		if(datumOd != null){
			params.add(datumOd);
			params.add(datumDo);
		}
			
		

		// WHERE 1=1 lets each optional clause start with AND. With no warehouse found and no
		// dates, the query lists all work orders, and BETWEEN includes both end dates.
		String SQL_REPORT = "SELECT R.BROJ, N.SIFRA, N.NAZIV, R.KOL, R.DATUM, R.PERIOD_OD, R.PERIOD_DO "
				+ "FROM radnal AS R "
				+ "LEFT OUTER JOIN nomen AS N ON N.ID = R.PROIZVODID "
				+ "WHERE 1=1 "
				+ (sklaid != 0 ? "AND R.SKLAID = ? " : "")
				+ (datumOd != null ? "AND R.DATUM BETWEEN ? AND ? " : "");
		
		pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
		
		report = nazivIzvjestaja;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// The header shows the code as entered, together with the name from the cached lookup,
		// which is empty when none was found.
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", sklaNaziv);

		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, nazivIzvjestaja);

    }

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Nothing comes before the warehouse field, so there is nothing to check yet.
		if (aControl == txtSifras)
			return true;
		
		saEkrana();

		// sklaid and sklaNaziv are looked up when validating the control that follows
		// txtSifras in focus order, or when the code differs from the last one looked up.
		// Every other call keeps the last values found.
		if (getFocusTraversalPolicy().getComponentAfter(this, txtSifras) == aControl || sifras != sifrasTrazena) {

			sifrasTrazena = sifras;
			sklaid = 0;
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			// An empty result gives ID 0 and an empty name.
			sklaid = ( !rs.isEmpty() ? rs.getIntAtCol("ID") : 0 );
			sklaNaziv = ( !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
			
		}
		
		// A code of 0 with no matching row passes and leaves the warehouse filter out, while a
		// non-zero code with no match is rejected.
		if (sifras != 0 && sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// While the user is in the date fields only the warehouse is checked, not the dates.
		if (aControl == txtDatumOd) {
			return true;
		}
		
		if (aControl == txtDatumDo) {
			return true;
		}
		
		// Both dates empty is accepted and removes the date filter, while exactly one date filled
		// is rejected.
		if (datumOd == null && datumDo != null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (datumOd != null && datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// By the checks above, datumDo is non-null here whenever datumOd is, and equal dates pass.
		if (datumOd != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		

		return true;
	}

}
