/*
 * Maintains links between articles and one packaging code in nomen_ambalaza, where each row pairs
 * an article ID (NOMENID) with a packaging code (AMBALAZA). The constructor fixes the packaging
 * code and name in read-only fields, so the user enters only an article code. saEkrana turns that
 * code into the article's nomen ID, limited to the current company when nomenpred is on. The list
 * shows only articles linked to this packaging, and citanje and brisanje key on the pair. upis
 * refuses an article already linked to any packaging.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarArtikalaZaAmbalazu extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * nomenid is the nomen.ID resolved from sifran, the article code the user typed. ambalaza is
	 * the packaging code passed to the constructor.
	 */
	private int nomenid = 0;
	private int sifran = 0;
	private int ambalaza = 0;
	
	private JTextField txtSifran;
	private JTextField txtSifranNaziv;
	private JTextField txtAmbalazaNaziv;
	private JTextField txtAmbalaza;
	
	private DBTableModel mdlSpisak;
	
	public RegistarArtikalaZaAmbalazu(Application aApp, int aAmbalaza, String aNaziv) {
		
		super(aApp);
		
		setTitle("Registar artikala za ambalažu");

		ambalaza = aAmbalaza;

		// The read-only packaging fields show the constructor arguments, and saEkrana later parses
		// the code back from txtAmbalaza.
		txtAmbalazaNaziv.setText(aNaziv);
		txtAmbalaza.setText(ambalaza + "");
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pnlButtons.getComponent(1).setEnabled(false);
		
		pack();
	}
	
	protected void initComponents() {

		txtSifran = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		// saEkrana parses this text with a default of 0, so a non-numeric code resolves to no
		// article.
		txtSifran.setDocument(new StringDocument(20));
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtSifranNaziv = SwingUtil.createReadOnlyTextField(219);
		// unosIspravanDo treats an empty name beside the code as a failed lookup.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNaziv, "NOMEN", "SIFRA", "NAZIV"));
		txtSifran.addKeyListener(KeyListeners.browseNomen(txtSifran, application, potvrda));
		// The code is the only editable field, so Tab goes straight to the first action button.
		txtSifran.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtAmbalaza = SwingUtil.createReadOnlyTextField(20);
		txtAmbalazaNaziv = SwingUtil.createReadOnlyTextField(219);
	}
	
	protected void layoutComponents(Container aContainer) {
		
		JPanel content = this.createGridPane(0, 1);
		
		JPanel row = this.createFlowPane();
		
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", 50));
		row.add(txtSifran);
		row.add(txtSifranNaziv);
		content.add(row);
		
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Ambalaza: ", 50));
		row.add(txtAmbalaza);
		row.add(txtAmbalazaNaziv);
		content.add(row);
		
		aContainer.add(content);
	}
	
	public void onShow() {
		
		// The packaging code is bound as the single ? parameter, so only articles linked to it are
		// listed, ordered by article code. onItemSelect depends on the column order SIFRA, NAZIV.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(ambalaza);
		
		String SQL_LIST = "select N.SIFRA, N.NAZIV, NA.AMBALAZA  from nomen_ambalaza AS NA  LEFT OUTER JOIN nomen AS N ON N.ID=NA.NOMENID WHERE NA.AMBALAZA=? order by N.SIFRA";
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
	}
	
	protected void configureTable() {
		
		if (mdlSpisak.getColumnCount() == 0) return;
		
		SwingUtil.setColumn(tblSpisak, "AMBALAZA", 40, 70, 150);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 10, 30, 60);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 110, 500);
		
		super.configureTable();
	}
	
	public void saEkrana() {
		
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		ambalaza = NumberUtil.strToIntDef(txtAmbalaza.getText().trim(), 0);
		
		// ID artikla iz nomenklature prema unesenoj šifri
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifran);
		// findCol takes the ID column of nomen under the queued conditions: SIFRAP when nomenpred
		// is on, then SIFRA. No match leaves nomenid at 0; for example an unknown code gives 0,
		// which unosIspravanDo rejects.
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

	}
	
	public void naEkran() {
		
		// Only the packaging code field is refreshed, and only after a found record. The article
		// fields keep what was typed.
		if (slogPronadjen)
			txtAmbalaza.setText(slogPronadjen ? ambalaza + "" : "");

	}
	
	public boolean unosIspravanDo(Component aControl) {
		
		// saEkrana runs before the early return, so nomenid is up to date even when only the code
		// field is being left.
		saEkrana();
		
		if (aControl == txtSifran) return true;
		
		// Validity is judged by whether the name lookup succeeded and the article ID was resolved.
		if(txtSifranNaziv.getText().length()==0 || nomenid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifran, true);
			return false;
		}

		return true;
	}
	
	public void deletePressed(Component aControl) {
		
		// Reads the pair first, so an article not linked to this packaging returns before
		// confirmation.
		citanje();
        
        if (!slogPronadjen) return;
    
        // potvrda brisanja
        
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \"" + sifran + "\"");
        if (!potvrda) return;
        
        super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {

		ArrayList<Object> params = new ArrayList<Object>();
		// The typed article code is the only bound value, so the report lists just that article's
		// packaging links.
		params.add(sifran);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		String SQL_REPORT = "select N.SIFRA AS SIFRA_ARTIKLA, N.NAZIV AS ARTIKAL, NA.AMBALAZA AS SIFRA_AMBALAZE, A.NAZIV AS NAZIV_AMBALAZE "
				+ "  from nomen_ambalaza as NA LEFT OUTER JOIN nomen AS N ON NA.NOMENID = N.ID LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = NA.AMBALAZA WHERE N.SIFRA = ? "
				+ " order by N.SIFRA, NA.AMBALAZA";
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarArtikalaZaAmbalazu", getTitle());
		if (!sd.execute()) return;
		
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("RegistarArtikalaZaAmbalazu", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}
	
	public boolean citanje() {
		
		saEkrana();
		
		// Both halves of the pair are conditions; the values read back from a found row equal the
		// ones searched for.
		dodajUslov("AMBALAZA", ambalaza);
		dodajUslov("NOMENID", nomenid);
		
		CursorTableModel rs = readTab("nomen_ambalaza");
		
		slogPronadjen = !rs.isEmpty();

		nomenid = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
		ambalaza = slogPronadjen ? rs.getIntAtCol("AMBALAZA") : 0;	

		return slogPronadjen;
	}
	
	public boolean upis() {

		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		// nomenid is resolved again here, under the same company condition as saEkrana.
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// artikal može biti vezan samo za jednu ambalažu
		dodajUslov("NOMENID", nomenid);
		// A row for this NOMENID with any packaging blocks the insert and names the packaging it
		// is already linked to. For example, an article linked to packaging 5 cannot be added
		// under packaging 7.
		rs = readTab("nomen_ambalaza");

		if (!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Već postoji artikal pod šifrom ambalaže: " + rs.getStringAtCol("AMBALAZA") + "!");
			SwingUtil.setFocusTo(txtSifran, true);
			return false;
		}
		
		// The new row is given only as these two conditions, with no dodajUpis values.
		dodajUslov("AMBALAZA", ambalaza);
		dodajUslov("NOMENID", nomenid);
		
		return insertTab("nomen_ambalaza");
	}
	
	public boolean brisanje() {
		
		// The article ID and packaging code together identify the one link to delete.
		dodajUslov("AMBALAZA", ambalaza);
		dodajUslov("NOMENID", nomenid);
		
		return deleteTab("nomen_ambalaza");
	}
	
	public void posleUspeleAkcije() {
		
		mdlSpisak.requery();
		
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifran, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		// Columns 0 and 1 are N.SIFRA and N.NAZIV, so the name field is filled without waiting for
		// the lookup listener.
		txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtSifranNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());

		if (aEditMode) {
			// In edit mode focus stays on the article code, the form's only editable field.
			SwingUtil.setFocusTo(txtSifran, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtSifran);
		}
	}
	
}
