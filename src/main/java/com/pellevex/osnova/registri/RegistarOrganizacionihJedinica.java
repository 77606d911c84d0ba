/*
 * Keeps the organizational units of the current company in table org, using an editor form above a
 * list. The list is loaded in onShow, filtered by Procedure.sifra_preduzeca. citanje, upis and
 * brisanje build their key from the same company code plus the typed SIFRA, so every read, write
 * and delete stays inside that company. Values move between the screen and the fields sifra and
 * naziv through saEkrana, citanje and naEkran. The slogPronadjen flag from the last citanje
 * decides whether naEkran shows the stored name or clears it.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import com.pellevex.osnova.event.KeyListeners;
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

/**
 * Register of the organizational units (table org) of the company in use, keyed by SIFRAP and
 * SIFRA. ID is the internal key documents refer to (e.g. blagajna.ORGJEDID).
 */
public class RegistarOrganizacionihJedinica extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The 'Sifra' and 'Naziv' aliases are the names configureTable passes to setColumn, so
	 * renaming an alias means changing those calls too. The ? is filled with the current company
	 * code.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from org where SIFRAP=? order by SIFRA";
	public static final String SQL_REPORT = "select SIFRA, NAZIV from org where SIFRAP=? order by SIFRA";
	public static final String REPORT = "registar-organizacionih-jedinica";

	/**
	 * These fields carry values between steps. saEkrana fills them from the screen, citanje
	 * replaces naziv with the stored value, and upis, brisanje and the delete prompt read them.
	 */
	private int sifra = 0;
	private String naziv = "";

	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv;
	private DBTableModel mdlSpisak;

	public RegistarOrganizacionihJedinica(Application aApp) {
		super(aApp);
		setTitle("Registar organizacionih jedinica");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "ORG", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browseOrg(txtSifra, application));

		txtNaziv = SwingUtil.createSelectAllTextField(300, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tabbing out of the name goes to the first button of pnlButtons rather than into the
		// list.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		glavniOkvir.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The one query parameter binds the ? in SQL_LIST, so only rows with SIFRAP equal to the
		// current company are listed.
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// This is skipped while the model has no columns, for example before a query has run,
		// because the setColumn calls below look columns up by their aliases.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text gives 0, which unosIspravanDo reports as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	@Override
	public void naEkran() {
		// Only the name is refreshed; the typed code in txtSifra stays, so after a failed lookup
		// the user keeps the code and gets an empty name to fill in.
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/** Code and name are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks run in screen order and stop at the control being left. Leaving txtSifra checks
		// nothing, and leaving txtNaziv checks only the code. Any other control, such as a button,
		// checks both. For example, code 0 while leaving txtNaziv shows the code message and sends
		// focus back to txtSifra.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru organizacione jedinice.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv organizacione jedinice.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// The company code is part of every key, so the same SIFRA under another SIFRAP is a
		// different record for these reads, writes and deletes.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("org");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		return insertTab("org");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		return deleteTab("org");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// The record is read again by the typed code so that the confirmation shows the stored
		// name. Nothing happens when no record exists.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Organizaciona jedinica \"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The report data is read before the dialog opens, and the report runs only if the
		// dialog's execute returns true.
		CursorTableModel podaci = DataCollector.vratiKursorZa(SQL_REPORT, params);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// The list is requeried so it shows the change. The cleared flag makes naEkran blank the
		// name, ready for the next code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the code, as ordered in SQL_LIST. Outside edit mode, the
		// SviPodaciZaSifruListener handling for txtNaziv is called directly instead of moving
		// focus there.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
