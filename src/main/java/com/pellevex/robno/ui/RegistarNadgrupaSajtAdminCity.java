/*
 * Keeps, for each nadgrupa number of the current company, one ADMIN_VISIBLE flag in table
 * nadgrupa_sajt, and lists all flagged nadgrupas with their names. saEkrana copies the code and
 * flag from the fields and also re-runs the list query, so citanje and validation both refresh the
 * table. unosIspravanDo accepts a code only if that nadgrupa exists in table nadgrupa, and accepts
 * a flag only if it is D or N. upis inserts and brisanje deletes by company and number. After
 * either one, posleUspeleAkcije reloads the list and resets the flag to its default D.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarNadgrupaSajtAdminCity extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Takes one placeholder, the company code. Grouping by NADGRUPA_SIFRA gives one row per
	 * number, and the join on company and number adds the name.
	 */
	public static final String SQL_LIST = "select NS.NADGRUPA_SIFRA as 'Sifra', N.NAZIV as 'Naziv', NS.ADMIN_VISIBLE as 'Na_sajt'"+
	"FROM nadgrupa_sajt as NS  LEFT OUTER JOIN nadgrupa AS N ON NS.NADGRUPA_SIFRAP = N.SIFRAP AND NS.NADGRUPA_SIFRA = N.SIFRA "+
	"WHERE NS.NADGRUPA_SIFRAP = ? group by NS.NADGRUPA_SIFRA order by NS.NADGRUPA_SIFRA";

	/**
	 * Used only to check that the nadgrupa exists; 0 means it was not found.
	 */
	private int nadgrupaid = 0;
	private int nadgrupa_sifra = 0;
	private String admin_visible = "";
	
	private JTextField txtNadgrupaSifra;
	private JTextField txtNadgrupaNatpis;
	private JTextField txtAdminVisible;
	private DBTableModel mdlSpisak;

	public RegistarNadgrupaSajtAdminCity(Application aApp) {
		super(aApp);
		setTitle("Nadgrupe na sajtu za registrovane korisnike");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		pack();
		SwingUtil.setFocusTo(txtNadgrupaSifra, true);
	}
	
	@Override
	protected void initComponents() {
		txtNadgrupaSifra = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		// The code field accepts at most 6 digits.
		txtNadgrupaSifra.setDocument(new NumberDocument(6));
		txtNadgrupaSifra.addFocusListener(new ProveraUnosaListener(this));
		txtNadgrupaNatpis = SwingUtil.createReadOnlyTextField(200);
		txtNadgrupaSifra.addFocusListener(
			new NazivPoKljucuListener(txtNadgrupaSifra, txtNadgrupaNatpis, "NADGRUPA", "SIFRA", "NAZIV")
		);
		
		KeyListeners.poveziBrowseNadgrupaSajtCity(txtNadgrupaSifra, application, potvrda);
		
		txtAdminVisible = SwingUtil.createSelectAllTextField(20, true);
		txtAdminVisible.addFocusListener(new ProveraUnosaListener(this));
		// One character is enough for the D or N flag checked in unosIspravanDo.
		txtAdminVisible.setDocument(new StringDocument(1));
	    txtAdminVisible.addFocusListener(new SviPodaciZaSifruListener(this));
		txtAdminVisible.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
		
	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nadgrupa:", 120));
		row.add(txtNadgrupaSifra);
		row.add(txtNadgrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prikazi reg.korisnicima:", 120));
		row.add(txtAdminVisible);
		content.add(row);

		aContainer.add(content);
	}
	
	
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		// setQuery runs the list again for the current company before configureTable lays out the
		// columns.
		mdlSpisak.setQuery(SQL_LIST, params);		
		configureTable();
	}
	
	@SuppressWarnings("deprecation")
	protected void configureTable() {
		// A model with no columns leaves the table unchanged.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 150, 600, 800);
		SwingUtil.setColumn(tblSpisak, "Na_sajt", 40, 60, 80);
		
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		nadgrupa_sifra = NumberUtil.strToIntDef(txtNadgrupaSifra.getText().trim(), 0);
		admin_visible = txtAdminVisible.getText().trim();
		// The list query runs on every call, including each call from citanje and unosIspravanDo.
		onShow();
	}

	@Override
	public void naEkran() {
		if (slogPronadjen) {
			// When no record is found, the typed code is left in place, so the user can go on to
			// create it.
			txtNadgrupaSifra.setText(nadgrupa_sifra+"");
		}
		// New entries start with D.
		txtAdminVisible.setText(slogPronadjen ? admin_visible : "D");
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The code field passes on its own; it is checked once a later control is validated.
		if (aControl == txtNadgrupaSifra) {
			return true;
		}
		saEkrana();
		if (nadgrupa_sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nadgrupe.");
			SwingUtil.setFocusTo(txtNadgrupaSifra, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", nadgrupa_sifra);
		CursorTableModel rs = readTab("nadgrupa");
		// Example: code 999 with no nadgrupa row for this company gives nadgrupaid 0 and the "does
		// not exist" message.
		nadgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (nadgrupaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nadgrupa pod tom šifrom!");
			SwingUtil.setFocusTo(txtNadgrupaSifra, true);
			return false;
		}
		if (aControl == txtAdminVisible) {
			return true;
		}
		if (admin_visible.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku D-DA ili N-NE za prikaz nadgrupa registrovanim korisnicima na sajtu.");
			SwingUtil.setFocusTo(txtAdminVisible, true);
			return false;
		}else if (!(admin_visible.equalsIgnoreCase("D") || admin_visible.equalsIgnoreCase("N"))){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku D-DA ili N-NE za prikaz nadgrupa registrovanim korisnicima na sajtu!");
			SwingUtil.setFocusTo(txtAdminVisible, true);
			return false;
		}
		return true;
	}
	
	@Override
	public void deletePressed(Component aControl) {
		// citanje refreshes slogPronadjen; with no flag row there is nothing to delete.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Oznaku nadgrupe za SAJT");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
	}
	
	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("NADGRUPA_SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("NADGRUPA_SIFRA", nadgrupa_sifra);
		CursorTableModel rs = readTab("nadgrupa_sajt");
		slogPronadjen = !rs.isEmpty();
		SystemOut.println("CITANJE");
		if(slogPronadjen) { SystemOut.println("NASAO");} else { SystemOut.println("NIJE NASAO");}
		// With no stored row, the flag falls back to D, matching the default in naEkran.
		admin_visible = slogPronadjen ? rs.getStringAtCol("ADMIN_VISIBLE") : "D";
		return slogPronadjen;
	}
	
	@Override
	public boolean upis() {
		dodajUslov("NADGRUPA_SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("NADGRUPA_SIFRA", nadgrupa_sifra);
		dodajUpis("ADMIN_VISIBLE", admin_visible);
		return insertTab("nadgrupa_sajt");
	}
	
	@Override
	public boolean brisanje() {
		boolean result = false;
		dodajUslov("NADGRUPA_SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("NADGRUPA_SIFRA", nadgrupa_sifra);
		result = deleteTab("nadgrupa_sajt");
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// Reloads the list so it shows the insert or delete. naEkran then resets the flag to D and
		// leaves the code as typed.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtNadgrupaSifra, true);
	}
	
	/**
	 * Selecting a list row does not fill the form.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {	
	}
}
