/*
 * Provides a Swing registry form over the ambalaza table: it lists records by SIFRA, looks one up
 * by the typed code, edits its name, price and PRIKAZ flag, and can save, delete or print it.
 * saEkrana copies the text fields into the sifra, naziv, cijena and prikazi fields, and naEkran
 * copies them back. citanje, upis and brisanje each add a SIFRA condition from those fields and
 * then make one table call. The list is queried in onShow and requeried after each successful
 * action, which also blanks the form and returns focus to the code field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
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

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarAmbalaze extends RegistarFrame{

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The list query aliases its columns so the headers read Sifra, Naziv and Cijena, which are
	 * the names configureTable sizes; PRIKAZ is read and written per record but never listed.
	 */
	public static final String 
		SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', CIJENA AS Cijena from ambalaza order by SIFRA",
		SQL_REPORT = "select SIFRA, NAZIV, CIJENA from ambalaza order by SIFRA";
	
	
	
		
	//polja cijele forme
	private int sifra = 0;
	private String naziv = "";
	private double cijena = 0.;
	
	//ekranske kontrole
	private JTextField 
		txtSifra,
		txtSlobodnaSifra,
		txtNaziv,
		txtCijena;
	
	private JCheckBox checkPrikazi;
	
	/**
	 * Filled by citanje from the PRIKAZ column; upis does not use this field and writes the
	 * checkbox state directly.
	 */
	private boolean prikazi = false;
	
	private DBTableModel mdlSpisak;
	
	public RegistarAmbalaze(Application aApp){
		super(aApp);
		
		setTitle("Registar ambalaže");
		mdlSpisak = new DBTableModel();
		
		getTable().setModel(mdlSpisak);
		
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	protected void initComponents(){
		
		txtSifra = SwingUtil.createSelectAllTextField(60,true,4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(219);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"AMBALAZA","SIFRA"));
		
		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtCijena = SwingUtil.createSelectAllTextField(55,true,4);
		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9,2));
		// After the price field, focus goes to the first component of the button panel.
		txtCijena.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		checkPrikazi = SwingUtil.createJCheckBox("Prikaz na pregledu");
		checkPrikazi.setSelected(false);
		
	}
	
	protected void layoutComponents(Container aContainer){
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ",60));
		row.add(txtSifra); row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ",60));
		row.add(txtNaziv);
		content.add(row);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Cijena: ",60));
		row.add(txtCijena);
		content.add(row);
		row = createFlowPane();
		row.add(checkPrikazi);
		content.add(row);
		
		aContainer.add(content);
	}
	
	public void onShow(){
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	protected void configureTable(){
		// Leaves the table untouched while the model has no columns, for example before onShow has
		// run its query.
		if(mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60,80,100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		super.configureTable();
	}
	
	public void saEkrana(){
		// Blank or unparseable input falls back to 0, which unosIspravanDo then reports as a
		// missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv = txtNaziv.getText().trim();
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0.);
		
		prikazi = checkPrikazi.isSelected();
		
	}
	
	public void naEkran(){
		// The code is only rewritten when a record was found, so after a failed lookup the typed
		// code stays while name and price are blanked.
		if(slogPronadjen) txtSifra.setText(String.valueOf(sifra));
		
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtCijena.setText(slogPronadjen ? ""+cijena : "");
		
		checkPrikazi.setSelected(prikazi);
		
	}
	
	/**
	 * Checks run in field order and stop at the control passed in: for txtSifra nothing is
	 * checked, for txtNaziv only the code, and for txtCijena or any other control both code and
	 * name.
	 */
	public boolean unosIspravanDo(Component aControl){
		if(aControl == txtSifra) return true;
		
		saEkrana();
		
		if(sifra == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru ambalaže je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if(aControl == txtNaziv) return true;
		
		if(naziv.length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Naziv ambalaže je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		if(aControl == txtCijena) return true;
		
		return true;
	}
	
	public void deletePressed(Component aControl){
		// Re-reads by the typed code, so nothing is deleted unless the record exists, and the
		// confirmation shows the stored name.
		citanje();
		if(!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ambalazu \""+naziv+"\"");
		if(!potvrda) return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl){
		ArrayList<Object> params = new ArrayList<>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAmbalaze", getTitle());
		// The report runs only if the dialog is confirmed, and its title is the one the user
		// entered there.
		if (sd.execute()){
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarAmbalaze",SQL_REPORT,null,paramsMap,application, sd.naStampac,sd.stampacOpciono);
		}
	}
	
	public boolean citanje(){
		// The lookup key is whatever code is on screen; an empty result resets name, price and
		// flag to blank, false and 0.
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("ambalaza");
		slogPronadjen = !rs.isEmpty();
		
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		prikazi = slogPronadjen ? rs.getBoolEunAtCol("PRIKAZ") : false;
		cijena = slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0.;
		
		return slogPronadjen;
	}
	
	public boolean upis(){
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		// The flag is stored as the text D or N.
		dodajUpis("PRIKAZ", checkPrikazi.isSelected() ? "D" : "N");
		dodajUpis("CIJENA", cijena);
		boolean result = insertTab("ambalaza");
		return result;
	}
	
	public boolean brisanje(){
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("ambalaza");
		return result;
	}
	
	public void posleUspeleAkcije(){
		mdlSpisak.requery();
		// Clearing the found flag makes naEkran blank name and price while keeping the code text.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
		// Column 0 is Sifra, the first column of SQL_LIST; in edit mode focus moves to the name,
		// otherwise the name field's listener handling is triggered directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if(aEditMode) SwingUtil.setFocusTo(txtNaziv, true);
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
}
