/*
 * Screen for keeping the blagdok register: each row pairs a numeric VRSTAD code with an OPISD
 * description, and all rows are listed in a table below the form. saEkrana copies the two text
 * fields into sifra and naziv, and naEkran writes those values back. Reading, inserting and
 * deleting all use sifra and naziv as they were last set, so saEkrana or citanje has to run before
 * upis and brisanje. When an action succeeds, posleUspeleAkcije reloads the list and clears the
 * form.
 */
package com.pellevex.blagajna.ui;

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
import com.pellevex.blagajna.db.Procedure;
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

public class RegistarBDok extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The column aliases 'Sifra' and 'Naziv' are the names configureTable looks up, and
	 * onItemSelect reads the code from column 0.
	 */
	public static final String SQL_LIST = "select VRSTAD as 'Sifra', OPISD as 'Naziv' from blagdok order by VRSTAD";
	public static final String SQL_REPORT = "select VRSTAD, OPISD from blagdok order by VRSTAD";

	/**
	 * A code of 0 means none was entered or it could not be parsed, and unosIspravanDo rejects it.
	 */
	private int sifra = 0;
	private String naziv = "";
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtSlobodnaSifra;
	private DBTableModel mdlSpisak;

	public RegistarBDok(Application aApp) {
		super(aApp);
		setTitle("Registar dokumenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(250);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "blagdok", "VRSTAD"));
		txtNaziv = SwingUtil.createSelectAllTextField(320, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the description field goes to the first button in the button panel.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel pnl = createGridPane(0, 1);

		JPanel pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Šifra: ", 60));
		pnlRed.add(txtSifra);
		pnlRed.add(txtSlobodnaSifra);
		pnl.add(pnlRed);

		pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Naziv: ", 60));
		pnlRed.add(txtNaziv);
		pnl.add(pnlRed);

		aContainer.add(pnl);
	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before a query has run the model has no columns, so there is nothing to size yet.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Naziv", 400, 600, 800);
		SwingUtil.setColumn(tblSpisak, "Sifra", 80, 150, 300);
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which validation reports as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	public void naEkran() {
		// When no row was found the typed code stays on screen and only the description is
		// cleared.
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText((slogPronadjen ? naziv : ""));
	}

	/**
	 * Checks run in field order and stop at aControl. Leaving txtSifra always passes, leaving
	 * txtNaziv checks only the code, and any other control checks both fields.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		saEkrana();

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(RegistarBDok.this, "Unesite šifru dokumenta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(RegistarBDok.this, "Unesite naziv dokumenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// The stored row is read again so the confirmation quotes the saved description, not
		// edited text; nothing happens when no row exists.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(RegistarBDok.this, "Dokumenti \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// SQL_REPORT has no placeholders, so the parameter list stays empty.
		ArrayList<Object> qp = new ArrayList<Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarVrstaDokumenata", getTitle());
		if (sd.execute()) {
			params.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarVrstaDokumenata", SQL_REPORT, qp, params, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("VRSTAD", sifra);
		CursorTableModel rs = readTab("blagdok");
		slogPronadjen = !rs.isEmpty();
		// If no row matches, naziv becomes empty, so naEkran then clears the description field.
		naziv = slogPronadjen ? rs.getStringAtCol("OPISD") : "";
		
		return slogPronadjen;
	}
	
	//Metoda za upis novog sloga
	public boolean upis() {		
		// Does not read the fields itself; it uses sifra and naziv from the last saEkrana.
		dodajUslov("VRSTAD", sifra);
		dodajUpis("OPISD", naziv);
		return insertTab("blagdok");
	}
	
	//Metoda za brisanje sloga po VRSTAD
	public boolean brisanje() {
		dodajUslov("VRSTAD", sifra); 
		return deleteTab("blagdok");
	}
	
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing the flag makes naEkran blank the description while the code field keeps its
		// text.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// In edit mode the cursor goes to the code field; otherwise the txtNaziv listener is fired
		// so the chosen row is loaded straight away.
		txtSifra.setText((mdlSpisak.getValueAt(aRow, 0)).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtSifra, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
