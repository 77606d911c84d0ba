/*
 * Shows three free-text descriptions for one key value and saves them to one of two tables. Which
 * table depends on the constructor called. Each constructor stores the key, the code and the table
 * name, then calls citanje to load the row by PROMETID and naEkran to fill the panes. saEkrana
 * copies the pane text back into fields, and upis inserts those fields together with the key and
 * code. After a successful action, posleUspeleAkcije reloads the row and shows it again, and
 * printing runs a report keyed on the same PROMETID.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class RealizovaniObrazac extends ServisFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Key bound as PROMETID in every read, write and report; the constructors set it once.
	 */
	private int promet_molba = 0;
	private int sifraUgovora = 0;
	private String opis = "";
	private String opis1 = "";
	private String opis2 = "";
	
	private JTextPane txtOpis;
	private JTextPane txtOpis1;
	private JTextPane txtOpis2;
	
	private JButton btnUpis;
	private JButton btnStampa;
	/**
	 * Table name used by readTab, insertTab and the report SQL, so it must be set before citanje
	 * runs.
	 */
	String TABELA = "";
	
	
	public RealizovaniObrazac(Application aApp, int aPrometID, int aSifraUgovora) {
		super(aApp);
		this.setTitle("Realizovani ugovor");
		
		// The constructors touch the buttons right after super returns, so the east layout that
		// creates them must already have run by then.
		btnUpis.setFocusable(false);
		btnStampa.setFocusable(false);
		
		promet_molba = aPrometID;
		sifraUgovora = aSifraUgovora;
		TABELA = "realizovaniobrazacugovor";
		citanje();
		naEkran();
		pack();
	}
	
	/**
	 * Follows the same steps as the first constructor but targets the molba table; aSifraMolbe
	 * goes into the field that upis writes as SIFRAUGOVORA.
	 */
	public RealizovaniObrazac(Application aApp, int aMolbaID, int aSifraMolbe, boolean aProvera) {
		super(aApp);
		this.setTitle("Realizovana molba");
		
		btnUpis.setFocusable(false);
		btnStampa.setFocusable(false);
		
		promet_molba = aMolbaID;
		sifraUgovora = aSifraMolbe;
		TABELA = "realizovaniobrazacmolba";
		citanje();
		naEkran();
		pack();
	}
	
	@Override
	protected void initComponents(){
		txtOpis = SwingUtil.createTextPane();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1 = SwingUtil.createTextPane();
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2 = SwingUtil.createTextPane();
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
	}
	
	@Override
	public void saEkrana(){
		opis = txtOpis.getText();
		opis1 = txtOpis1.getText();
		opis2 = txtOpis2.getText();
	}
	
	public void naEkran(){
		txtOpis.setText(slogPronadjen?(opis+""):"");
		txtOpis1.setText(slogPronadjen?(opis1+""):"");
		txtOpis2.setText(slogPronadjen?(opis2+""):"");
	}

	@Override
	public boolean unosIspravanDo(Component aControl){
		// Reads the panes into fields first, so the fields follow the screen whenever focus leaves
		// a pane; every branch returns true, so no input is rejected.
		saEkrana();
		
		if (aControl==txtOpis)
			return true;
		if (aControl==txtOpis1)
			return true;
		if (aControl==txtOpis2)
			return true;
		
		return true;
	}
	
	public void printPressed(Component aControl){		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(promet_molba);
		// Only the PROMETID parameter is bound, so the report shows the row currently open in this
		// form.
		String sql = "SELECT OPIS, OPIS1, OPIS2, SIFRAUGOVORA FROM "+TABELA+" WHERE PROMETID=?";
		new PokreniReport("Ugovor", sql, params, null, application, false, false);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport){
			
	}
	
	@Override
	public boolean citanje(){
		saEkrana();
		// The condition added here applies to the readTab call that follows.
		dodajUslov("PROMETID", promet_molba);
		CursorTableModel rs = readTab(TABELA);
		// On an empty result the flag goes false and all three descriptions become empty strings,
		// which naEkran then shows as blank panes.
		slogPronadjen = !rs.isEmpty();
		
		opis = slogPronadjen?rs.getTextStringAtCol("OPIS"):"";
		opis1 = slogPronadjen?rs.getTextStringAtCol("OPIS1"):"";
		opis2 = slogPronadjen?rs.getTextStringAtCol("OPIS2"):"";
		
		return slogPronadjen;
	}

	/**
	 * Writes whatever saEkrana last captured, together with the key as the condition and the code.
	 */
	public boolean upis(){
		dodajUslov("PROMETID", promet_molba);
		dodajUpis("SIFRAUGOVORA", sifraUgovora);
		dodajUpis("OPIS", opis);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		
		return insertTab(TABELA);
	}

	@Override
	public boolean brisanje(){
		// Returns false unconditionally, so nothing is deleted from this form.
		return false;
	}

	@Override
	public void posleUspeleAkcije(){
		// Reloads the stored row after a successful action so the panes show what the table now
		// holds.
		citanje();
		naEkran();
		SwingUtil.setFocusTo(txtOpis, true);
	}
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content1 = createBorderPane();
		
		JPanel row = createFlowPane();
		
		row = createFlowPane();
		// The main pane is 550 by 350; the two smaller 275 by 100 panes sit side by side in the
		// west region below it.
		row.add(SwingUtil.textPaneInScrollPane(txtOpis, 550, 350));
		content1.add(row, BorderLayout.NORTH);
		row = createFlowPane();
		row.add(SwingUtil.textPaneInScrollPane(txtOpis1, 275, 100));
		row.add(SwingUtil.textPaneInScrollPane(txtOpis2, 275, 100));
		content1.add(row, BorderLayout.WEST);
		aContainer.add(content1);
	}
	
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		
	}

	protected void layoutComponentsEast(Container aContainer){
		JPanel content = createGridPane(1,1); 
		JPanel row = createFlowPane();
		row.add(btnUpis = createButton(new UpisPodatakaAction(this), 0));
		row.add(btnStampa = createButton(new StampaPodatakaAction(this), 0));
		
		content.add(row);
		content.add(row,BorderLayout.NORTH);
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}

	
}
