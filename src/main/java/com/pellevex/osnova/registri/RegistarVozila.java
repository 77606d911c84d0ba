/*
 * Edits the vehicle rows of table vozila, keyed by code alone, with name and registration-number
 * fields above a list of all vehicles. saEkrana and naEkran move values between the form and the
 * fields sifra, naziv and broj. citanje, upis and brisanje each add SIFRA as the key before the
 * read, insert or delete helper. No company code appears in the list, the report or the key. After
 * a successful action, posleUspeleAkcije refreshes the list and clears the form.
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
 * Register of vehicles (table vozila): code, name and registration number (BROJ, which the
 * vehicle look-up shows as REGBR).
 */
public class RegistarVozila extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The list shows the highest codes first (SIFRA DESC), while SQL_REPORT prints in ascending
	 * order.
	 */
	public static final String SQL_LIST
			= "select SIFRA as 'Sifra', NAZIV as 'Naziv', BROJ as 'Reg. broj' from vozila order by SIFRA DESC";
	public static final String SQL_REPORT = "select SIFRA, NAZIV, BROJ from vozila order by SIFRA";

	private int sifra = 0;
	private String naziv = "";
	/**
	 * The registration number is free text; validation does not check it.
	 */
	private String broj = "";
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtBroj;
	private DBTableModel mdlSpisak;

	public RegistarVozila(Application aApp) {
		super(aApp);
		setTitle("Registar vozila");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		// The focus listener gets the table VOZILA, the column SIFRA and txtSlobodnaSifra, which
		// sits beside the code in the same row.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "VOZILA", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browseVozila(txtSifra, application));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(40));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtBroj = SwingUtil.createSelectAllTextField(200, true);
		txtBroj.setDocument(new StringDocument(30));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the registration number goes to the first button.
		txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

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

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Reg. broj:", 100));
		row.add(txtBroj);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// The query has no parameters, so the list covers all vehicles.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		// Columns are found by their aliases from SQL_LIST, including "Reg. broj" with its space
		// and dot.
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 150, 300, 600);
		SwingUtil.setColumn(tblSpisak, "Reg. broj", 80, 120, 300);
		super.configureTable();
	}

	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which validation rejects.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		broj = txtBroj.getText().trim();
	}

	public void naEkran() {
		// When no record was found, both fields are cleared for a new entry.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtBroj.setText(slogPronadjen ? broj : "");
	}

	/** Code and name are required; the registration number is free. */
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the code checks nothing, and leaving the name checks only the code. Any other
		// control checks the code and the name, and a failure refocuses the failing field.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv vozila.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Rereads by the typed code to confirm the record exists and to show its name. If the
		// record is missing, nothing happens.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Vozilo \"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The report covers all vehicles in ascending code order, and the name registar-vozila is
		// used for both the dialog and the run.
		CursorTableModel podaci = DataCollector.vratiKursorZa(SQL_REPORT, new ArrayList<Object>());
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-vozila", getTitle(), podaci);
		// The report runs only when the dialog is confirmed, with the dialog's title as
		// izv_naslov.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("registar-vozila", podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		// The screen is read first so that the key matches the typed code.
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("vozila");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		broj = slogPronadjen ? rs.getStringAtCol("BROJ") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		// Uses the values from the last saEkrana rather than reading the screen again.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("BROJ", broj);
		return insertTab("vozila");
	}

	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("vozila");
	}

	public void posleUspeleAkcije() {
		// Refreshes the list, clears the form by marking no record found, and returns focus to the
		// code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list holds the code. In edit mode focus goes to the name; otherwise the
		// name field's listener runs directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
