/*
 * Builds a Swing report form that selects loading transactions (promet rows with VRPROM 'UL' and a
 * nonzero VOZAC_UTOVAR) by driver code, loading-place code and a date range, shows them in the
 * inherited table and hands them to report preparation. initComponents creates the inputs and
 * their listeners, and the layout methods place them. printPressed first validates through
 * unosIspravanDo, which copies field text into the date, driver and place fields via saEkrana. It
 * then builds SQL whose optional filters follow the order of its parameter list, and
 * configureTable labels the columns for whichever query ran.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajDnevnica extends IzvjestajMrezaFrame {

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtVozac;
	private JTextField txtVozacNatpis;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;

	/**
	 * Parsed inputs written by saEkrana and read by printPressed; a driver or place of 0 means
	 * that filter is left out of the SQL.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private int vozac = 0;
	private int mesto = 0;

	private static final long serialVersionUID = 1L;

	public IzvjestajDnevnica(Application aApp) {
		super(aApp, 840, 400);
		setTitle(Nazivi.Izvještaj(false) + " dnevnica ");
		pack();
	}

	protected void initComponents() {
		// Each input registers a ProveraUnosaListener on this form; unosIspravanDo, which receives
		// the field as aControl, holds the per-field checks.
		txtDatumOd = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		// Driver code is limited by NumberDocument(6); its NazivPoKljucuListener is given
		// txtVozacNatpis with VOZACI_UTOVAR, SIFRA and NAZIV. unosIspravanDo treats an empty name
		// beside a nonzero code as an unknown driver.
		txtVozac = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtVozac.setDocument(new NumberDocument(6));
		txtVozac.addFocusListener(new ProveraUnosaListener(this));
		txtVozac.addFocusListener(new SviPodaciZaSifruListener(this));		

		txtVozacNatpis = SwingUtil.createReadOnlyTextField(190);
		txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac,txtVozacNatpis,"VOZACI_UTOVAR","SIFRA","NAZIV"));		
		txtVozac.addKeyListener(KeyListeners.browseVozaciUtovar(txtVozac, application));

		txtMesto = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtMesto.setDocument(new NumberDocument(6));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));

		txtMestoNatpis = SwingUtil.createReadOnlyTextField(190);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto,txtMestoNatpis,"MESTO","SIFRA","NAZIV"));		
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	/**
	 * One column of three flow rows: driver, loading place, then the from/to dates; the shared
	 * label width of 107 lines up the inputs.
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel panelPolja = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vozac:", 107));
		row.add(txtVozac);
		row.add(txtVozacNatpis);


		panelPolja.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false)+" utovara:",107));
		row.add(txtMesto);
		row.add(txtMestoNatpis);

		panelPolja.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od :",107));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:",130));
		row.add(txtDatumDo);

		panelPolja.add(row);
		aContainer.add(panelPolja);

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);

		// The button labels are also the names printPressed tests: only the first matches its
		// equalsIgnoreCase check and selects the grouped query, and any other name gives the
		// detail query.
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " dnevnica", "IzvDnevnica")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Pregled utovara", "PregledDnevnica")));

		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();

		red.add(createButton(new StampacAction(this, "Štampač", txtVozac)));
		red.add(SwingUtil.createJLabel(" ", 750));

		aContainer.add(red);

	}
	/**
	 * Codes go through strToIntDef with 0 as the default, and 0 is the no-filter value; dates go
	 * through Util.strToDate, and printPressed treats a null date as missing.
	 */
	public void saEkrana() {		

		vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);		
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);

	}

	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl)) {
			return;
		}
		// Both dates are required because both queries always contain BETWEEN ? AND ?, so the
		// first two parameters must be present.
		if (datumOd==null || datumDo==null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
			SwingUtil.setFocusTo(txtDatumOd);
			return;
		}	
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// Parameters are appended in placeholder order: the two dates, then the driver only if
		// nonzero, then the place only if nonzero. Driver 12 with place 0 gives [od, do, 12], and
		// only " AND P.VOZAC_UTOVAR=?" is added.
		ArrayList<Object> params = new ArrayList<Object>();
		if (this.datumOd!=null){
			params.add(this.datumOd);
			params.add(this.datumDo);			
		}
		if (vozac!=0){
			params.add(vozac);
		}	
		if (mesto!=0){
			params.add(mesto);
		}				
		String sql = "";
		// One row per driver and place: BROJ_POSJETA counts its transactions, DATUM is the latest
		// DPO, and TOTAL_DNEVNICA is that count times the place's DNEVNICA, so 3 visits at 20 give
		// 60. With no matching mesto row the LEFT JOIN leaves DNEVNICA null, and the total with
		// it.
		if (aName.equalsIgnoreCase(Nazivi.Izvještaj(false)+" dnevnica")){
			sql = "select P.VOZAC_UTOVAR AS SIFRAV,V.NAZIV AS NAZIVV , P.MJESTO_UTOVAR AS SIFRAM,M.NAZIV AS NAZIVM ,MAX(P.DPO) AS DATUM, M.DNEVNICA " +					
					",COUNT(*) AS BROJ_POSJETA,COUNT(*) * M.DNEVNICA AS TOTAL_DNEVNICA from promet AS P LEFT OUTER JOIN mesto AS M on P.MJESTO_UTOVAR = M.SIFRA LEFT OUTER JOIN vozaci_utovar AS V on P.VOZAC_UTOVAR = V.SIFRA " +		
					"WHERE P.VRPROM='UL' AND P.VOZAC_UTOVAR!=0 AND P.DPO  BETWEEN ? AND ? "  + (vozac== 0 ? "" : " AND P.VOZAC_UTOVAR=?") +(mesto== 0 ? "" : " AND P.MJESTO_UTOVAR=?")+" " +
					"GROUP BY P.VOZAC_UTOVAR, V.NAZIV, P.MJESTO_UTOVAR, M.NAZIV, M.DNEVNICA ORDER BY P.VOZAC_UTOVAR, P.MJESTO_UTOVAR";
		
		}else{	
			// Lists each transaction with its warehouse, document and DNEVNICA, filtering on and
			// showing P.DPOR rather than P.DPO, sorted by driver code then place code.
			sql = "select CONCAT(S.SIFRA,'-', S.NAZIV)AS SKLA, P.DOK,P.VOZAC_UTOVAR AS SIFRAV,V.NAZIV AS NAZIVV , P.MJESTO_UTOVAR AS SIFRAM,M.NAZIV AS MJESTO_UTOVARA ,P.DPOR AS DATUM," +					
					" M.DNEVNICA from promet AS P LEFT OUTER JOIN mesto AS M on P.MJESTO_UTOVAR = M.SIFRA LEFT OUTER JOIN vozaci_utovar AS V on P.VOZAC_UTOVAR = V.SIFRA LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID " +
					"WHERE P.VRPROM='UL' AND P.VOZAC_UTOVAR!=0 AND P.DPOR  BETWEEN ? AND ? " 
					+ (vozac== 0 ? "" : " AND P.VOZAC_UTOVAR=?") +(mesto== 0 ? "" : " AND P.MJESTO_UTOVAR=?")+" ORDER BY V.SIFRA, M.SIFRA";
		}	
		// configureTable reads report, so report has to be assigned above before this call.
		pom_kartica = DataCollector.vratiKursorZa(sql,params);
		configureTable();		
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);		

	}

	/**
	 * Column setup runs only for a result with columns, and the keys passed to setColumn must
	 * match the SELECT aliases of the query chosen by report. The parent configureTable runs in
	 * every case.
	 */
	protected void configureTable(){
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			
			if (report.equalsIgnoreCase("PregledDnevnica")){
				SwingUtil.setColumn(tblSpisak, "SKLA", "SKLADIŠTE", 100, 170, 200);
				SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 90);
				SwingUtil.setColumn(tblSpisak, "SIFRAV", "ŠIFRA", 50, 70, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIVV", "VOZAČ", 100, 170, 200);
				SwingUtil.setColumn(tblSpisak, "SIFRAM", "ŠIFRA_MJESTA", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "MJESTO_UTOVARA", 120, 220, 320);
				SwingUtil.setColumn(tblSpisak, "DATUM", "DATUM_UTOVARA", 90, 100, 120);				
				SwingUtil.setColumn(tblSpisak, "DNEVNICA", 50, 60, 90);
			}else{
				SwingUtil.setColumn(tblSpisak, "SIFRAV", "ŠIFRA", 50, 70, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIVV", "VOZAČ", 100, 170, 200);
				SwingUtil.setColumn(tblSpisak, "SIFRAM", "ŠIFRA_MJESTA", 50, 70, 90);
				SwingUtil.setColumn(tblSpisak, "NAZIVM", "MJESTO", 100, 170, 200);
				SwingUtil.setColumn(tblSpisak, "DATUM", 100, 170, 200);				
				SwingUtil.setColumn(tblSpisak, "DNEVNICA", 50, 60, 90);
				SwingUtil.setColumn(tblSpisak, "BROJ_POSJETA", 50, 60, 90);
				SwingUtil.setColumn(tblSpisak, "TOTAL_DNEVNICA", 60, 100, 150);
			}	
		}
		super.configureTable();		
	}

	public boolean unosIspravanDo(Component aControl) {			

		// Checks run in field order and stop at the field being left. Leaving the driver field
		// checks nothing and does not re-read the fields, leaving the place field checks the
		// driver, and leaving a date field checks driver and place. Any other control, such as a
		// button, gets every check.
		if (aControl == txtVozac){			
			return true;
		}
		saEkrana();	
		if (vozac!=0 && txtVozacNatpis.getText().trim().length()==0){
			SwingUtil.prikaziInformaciju(this, "Ne postoji vozac pod tom šifrom");
			SwingUtil.setFocusTo(txtVozac);
			return false;
		}
		
		if (aControl == txtMesto){
			KeyListeners.browseMesto(txtMesto, application);
			return true;
		}					
		if (mesto!=0 && txtMestoNatpis.getText().trim().length()==0){
			SwingUtil.prikaziInformaciju(this, "Ne postoji "+Nazivi.mjesto(false)+" pod tom šifrom");
			SwingUtil.setFocusTo(txtMesto);
			return false;
		}		


		if (aControl == txtDatumOd){						
			return true;
		}
		if (aControl == txtDatumDo){			
			return true;
		}		

		// Only a start date without an end date is rejected here; a missing start date is caught
		// later in printPressed.
		if (datumOd!=null && datumDo==null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite i datum do");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}		


		return true;
	}
}
