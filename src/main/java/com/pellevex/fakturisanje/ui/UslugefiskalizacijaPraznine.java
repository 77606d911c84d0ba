/*
 * Lists services whose name has two adjacent spaces inside it and lets the user fix them, one at a
 * time or all at once. Picking a row loads its code and name. upis writes the edited name back to
 * that service code, and the added "Ispravi" button runs one UPDATE that collapses double spaces
 * across the whole usluga table. The base frame's hooks for reading and deleting records are stubs
 * that return false or do nothing.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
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

public class UslugefiskalizacijaPraznine extends PrometFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * trim removes only leading and trailing spaces, so LIKE '%  %' matches inner double spaces.
	 * ORDER BY 2 sorts by NAZIV, and columns 0 and 1 are what onItemSelect reads.
	 */
	public static final String SQL_LIST = "SELECT U.SIFRA as SIFRA,U.NAZIV as NAZIV FROM usluga U  WHERE  trim(U.NAZIV) LIKE '%  %'  ORDER BY 2";

	public UslugefiskalizacijaPraznine(Application app) {
		super(app);
		setTitle("Usluge sa duplim prazninama");
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		// Removes the button at index 2 and inserts "Ispravi" at index 1: with icons when
		// Opcije.izgled is 1, as text otherwise, both with the "ispravi" key.
		pnlButtons.remove(2);

		pnlButtons.add((Opcije.izgled == 1) ? this
				.createButton(
						new IzvStampaPodatakaAction(this, "", "ispravi", 
									ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_knjizenje.png"),"Ispravi"),
									ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_knjizenje_over.png"))
						: this.createButton(new IzvStampaPodatakaAction(this, "Ispravi", "ispravi")), 1);

		pack();
	}

	private int sifra = 0;
	private JTextField txtSifra;
	private DBTableModel mdlSpisak;
	private String naziv = " ";
	private JTextField txtNaziv;

	/**
	 * Record reading, display and delete hooks are stubs here; only the name edit through upis and
	 * the bulk correction change data.
	 */
	public boolean citanjeStavke() {
		return false;
	}

	public boolean citanjeTab2() {
		return false;
	}

	protected void initComponents() {

		this.txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.LEFT);
		this.txtSifra.setDocument(new NumberDocument(6));
		this.txtSifra.addFocusListener(new ProveraUnosaListener(this));
		
		this.txtNaziv = SwingUtil.createTextField(350, true);
		this.txtNaziv.setDocument(new StringDocument(100));
		
		this.txtSifra.addFocusListener(new NazivPoKljucuListener(this.txtSifra,
				this.txtNaziv, "USLUGA", "SIFRA", "NAZIV"));

	}

	protected void layoutComponentsSaldo(Container container) {

	}

	protected void layoutComponentsUnos(Container container) {

		JPanel content = createGridPane(2, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sifra: ", 40));
		row.add(txtSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 40));
		row.add(txtNaziv);
		content.add(row);
		
		container.add(content);

	}

	public void naEkranStavku() {

	}

	public void naEkranTab2() {

	}

	public boolean brisanje() {

		return false;
	}

	public boolean citanje() {

		return false;
	}

	public void naEkran() {

	}

	public void saEkrana() {

		this.sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
		this.naziv = this.txtNaziv.getText().trim();

	}

	public boolean upis() {

		// Saves the name as typed, trimmed at the ends only, so inner double spaces stay unless
		// the user removed them.
		saEkrana();
		ArrayList<Object> paramsUpdate = new ArrayList<>();
		
		paramsUpdate.add(new Integer(sifra));

		return IzmjenaPoljaZaDokument.izmjeniPolje(naziv,"USLUGA","NAZIV", " where SIFRA=? ",paramsUpdate);

	}
	
	@Override
	protected void configureTable() {
		// Skips column setup until a query has produced columns.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(tblSpisak, "NAZIV", 300, 600, 900);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 85, 100);
		super.configureTable();
	}
	
	public void onShow() {
		// The list query has no placeholders, so it gets an empty parameter list.
		ArrayList<Object> params = new ArrayList<>();
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		return;
	}
	
	public boolean unosIspravanDo(Component control) {
		this.saEkrana();
		// Leaving the code field reloads the list; every other field is accepted without checks.
		if (control == this.txtSifra) {
			onShow();
			return true;
		}

		return true;
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());

		// Edit mode puts the cursor in the name field; otherwise the selection goes to
		// SviPodaciZaSifruListener.
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);

	}
	
	public void printPressed(Component control) {   
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "Artiklifiskalizacija", getTitle());
		if(!sd.execute()) return;
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// The report runs over the rows in the current list model, with the company name as a
		// parameter.
		new PokreniReport("Uslugefiskalizacija", mdlSpisak, paramsMap, application, sd.naStampac, sd.stampacOpciono);			
				
		return;
	}
	
	@Override
	public void printPressed(Component control, String name, String report) {		
		// replace turns each non-overlapping pair of spaces into one, so 3 spaces become 2 and 4
		// become 2. Such names still match the list query after one pass.
		DataDoCode.izvrsiKod("update usluga set NAZIV = replace(NAZIV,'  ',' ')");
		this.posleUspeleAkcije();	
		
	}

	public void posleUspeleAkcije() {
		// Reloads the list so that names no longer holding double spaces drop out.
		mdlSpisak.requery();
		SwingUtil.setFocusTo(txtSifra,true);
	}
}
