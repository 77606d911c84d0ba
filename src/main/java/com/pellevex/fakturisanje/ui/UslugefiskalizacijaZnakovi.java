/*
 * Lists every service whose name contains at least one of the characters < > : ; " ' , or |, so
 * that each can be corrected. Picking a row fills the code and name fields. The name is edited
 * there, and upis writes it back to that code. sifra and naziv are refreshed from the fields by
 * saEkrana, which upis calls itself before using them. posleUspeleAkcije requeries the list, so a
 * name that is free of those characters no longer appears.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UslugefiskalizacijaZnakovi extends PrometFrame {
	
	private static final long serialVersionUID = 1L;

	private int sifra = 0;
	private JTextField txtSifra;
	private DBTableModel mdlSpisak;
	private String naziv = " ";
	private JTextField txtNaziv;

	
	/**
	 * The apostrophe pattern is written in double quotes so that it does not close a single-quoted
	 * literal. The query has no placeholders, so onShow passes no parameters.
	 */
	public static final String SQL_LIST = "SELECT U.SIFRA as SIFRA,U.NAZIV as NAZIV FROM usluga U  WHERE  (U.NAZIV LIKE '%<%' OR U.NAZIV LIKE '%>%'  OR U.NAZIV LIKE '%:%' OR U.NAZIV LIKE '%;%' OR U.NAZIV LIKE '%\"%' OR U.NAZIV LIKE \"%'%\"  OR U.NAZIV LIKE '%,%' OR U.NAZIV LIKE '%|%') ORDER BY 2";

	public UslugefiskalizacijaZnakovi(Application app) {
		super(app);
		
		setTitle("Usluge sa specijalnim znacima   < > : ; \" ' , |");
		
		mdlSpisak = new DBTableModel();
		// bind table and model
		getTable().setModel(mdlSpisak);
		pnlButtons.remove(2);
		// pack
		pack();
	}


	public boolean citanjeStavke() {
		return false;
	}
	
	public boolean citanjeTab2() {
		return false;
	}
		
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60,true,SwingConstants.LEFT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		
		txtNaziv = SwingUtil.createTextField(350,true);
		txtNaziv.setDocument(new StringDocument(100));

		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv,"USLUGA","SIFRA","NAZIV"));

	}

			
	protected void layoutComponentsSaldo(Container container) {
		
	}

	protected void layoutComponentsUnos(Container container) {
		
		// all
		JPanel pnl;
		JPanel pnlAll = createGridPane( 2, 1);
		
	
		pnl = createFlowPane(); 
		pnl.add(SwingUtil.createJLabel("Sifra: ", 40));
		pnl.add(txtSifra);
		pnlAll.add(pnl);
		
		pnl = createFlowPane(); 
		pnl.add(SwingUtil.createJLabel("Naziv: ", 40));
		pnl.add(txtNaziv);
		pnlAll.add(pnl);

				
		container.add(pnlAll);

	
	}

	
	public void naEkranStavku() {}
	public void naEkranTab2() {}
	public boolean brisanje() {
		return false;
	}
	
	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	
	  
	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv = txtNaziv.getText().trim();
	}

	public boolean upis() {
		saEkrana();
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(new Integer(sifra));
		boolean result = false;
	    // Updates NAZIV of the row whose SIFRA equals the entered code; an empty or non-numeric
	    // code field gives sifra 0, so SIFRA 0 is targeted.
	    result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv,"USLUGA", "NAZIV"," where SIFRA=? ", paramsUpdate );	
		return result;
	}
	
	protected void configureTable() {
		// This is skipped until a query has produced columns, since there are none to size before
		// that.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "NAZIV", 300,600,900);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 50,85,100);
		super.configureTable();
	}

	public void onShow() {
		mdlSpisak.setQuery(UslugefiskalizacijaZnakovi.SQL_LIST);
		configureTable();
	}


	public boolean unosIspravanDo(Component control) {
		saEkrana();
		// Only the code field reloads the list; any other control is accepted without a requery.
		if (control == txtSifra) {
			onShow();
			return true;
		}

		return true;
		
	}
	
	public void onItemSelect(int aRow,int aColumn, boolean aEditMode)
	{
		// Column 0 is SIFRA and column 1 is NAZIV, as selected by SQL_LIST.
		txtSifra.setText((mdlSpisak.getValueAt(aRow, 0)).toString());
		txtNaziv.setText((mdlSpisak.getValueAt(aRow, 1)).toString());
		if (aEditMode) SwingUtil.setFocusTo(txtNaziv,true);
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
	public void printPressed(Component control) {	
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "Artiklifiskalizacija", getTitle());
		// Cancelling the dialog returns before the report is started; otherwise it prints the rows
		// now in mdlSpisak under the title chosen in the dialog.
		if (!sd.execute())return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("Uslugefiskalizacija",mdlSpisak,paramsMap,application,sd.naStampac,sd.stampacOpciono);
	}

	public void posleUspeleAkcije() {
		// Requeries so that corrected names leave the list, then puts focus back on the code
		// field.
		mdlSpisak.requery(); 
		SwingUtil.setFocusTo(txtSifra,true);	
	}

}
