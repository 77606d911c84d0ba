/*
 * Edits the currency rows of table valuta, keyed by the currency mark alone, with fields for mark,
 * name and rate above a list of all currencies. saEkrana copies the form into valuta, naziv and
 * kurs, upper-casing the mark. citanje looks the mark up and fills naziv and kurs, and naEkran
 * shows them, or clears them when nothing was found. upis and brisanje use the same one-column key
 * from dodajKljuc. Neither the list nor the report is filtered by company.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.ProveraUnosaListener;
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
 * Register of the currencies (table valuta): the currency mark VALUTA (e.g. EUR), its name and
 * the rate KURS that documents in that currency are converted by.
 */
public class RegistarValuta extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	public static final String REPORT = "registar-valuta";

	/**
	 * The currency mark, kept in upper case; it is the only key column.
	 */
	private String valuta = "";
	private String naziv = "";
	/**
	 * A rate of 0 means it was blank or unparsable, and validation rejects it.
	 */
	private double kurs = 0;

	private JTextField txtValuta, txtNaziv, txtKurs;
	private DBTableModel mdlSpisak;

	public RegistarValuta(Application aApp) {
		super(aApp);
		setTitle("Registar valuta");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtValuta, true);
	}

	@Override
	protected void initComponents() {
		txtValuta = SwingUtil.createSelectAllTextField(60, true);
		txtValuta.setDocument(new StringDocument(10));
		// The mark field gets only a key listener; the focus listeners sit on the name and rate
		// fields.
		txtValuta.addKeyListener(KeyListeners.browseValuta(txtValuta, application));

		txtNaziv = SwingUtil.createSelectAllTextField(300, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKurs = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtKurs.setDocument(new NumberDocument(9, 6));
		txtKurs.addFocusListener(new ProveraUnosaListener(this));
		txtKurs.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 100));
		row.add(txtValuta);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kurs:", 100));
		row.add(txtKurs);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// The query has no parameters, so every row of valuta is listed.
		mdlSpisak.setQuery("select VALUTA as 'Valuta', NAZIV as 'Naziv', KURS as 'Kurs' from valuta order by VALUTA");
		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		// Only Valuta and Naziv are sized here; Kurs is left as it comes.
		SwingUtil.setColumn(tblSpisak, "Valuta", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 350, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// "eur" and "EUR" give the same key.
		valuta = txtValuta.getText().trim().toUpperCase();
		naziv = txtNaziv.getText().trim();
		kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 0);
	}

	@Override
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		// The rate is shown through string concatenation of the double, so 117.5 shows as "117.5",
		// while a very small rate such as 0.0001 shows as "1.0E-4".
		txtKurs.setText(slogPronadjen ? kurs + "" : "");
	}

	/** Mark and name are required, and the rate must be above 0. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the mark checks nothing, and leaving the name checks the mark. Leaving the rate
		// checks the mark and the name. Other controls also require a rate above 0, so 0 or a
		// negative rate is refused.
		if (aKontrola == txtValuta) {
			return true;
		}
		saEkrana();
		if (valuta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv valute.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aKontrola == txtKurs) {
			return true;
		}
		if (kurs <= 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kurs valute.");
			SwingUtil.setFocusTo(txtKurs, true);
			return false;
		}
		return true;
	}

	/**
	 * Read, insert and delete share this key.
	 */
	private void dodajKljuc() {
		dodajUslov("VALUTA", valuta);
	}

	@Override
	public boolean citanje() {
		// The screen is read first so that the lookup uses the typed mark.
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab("valuta");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		kurs = slogPronadjen ? rs.getDoubleAtCol("KURS") : 0;
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Uses the values from the last saEkrana, and the rate is written as the double.
		dodajKljuc();
		dodajUpis("NAZIV", naziv);
		dodajUpis("KURS", kurs);
		return insertTab("valuta");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("valuta");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Rereads to confirm the record exists and to show the mark and name in the confirmation,
		// for example Valuta "EUR Euro". Nothing happens if the record is missing.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Valuta \"" + valuta + " " + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		// The report reads the table directly, ordered by mark, with an empty parameter list.
		CursorTableModel podaci = DataCollector.vratiKursorZa(
				"select VALUTA, NAZIV, KURS from valuta order by VALUTA", new ArrayList<Object>());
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
		// Refreshes the list, clears the name and rate, and puts focus back on the mark.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtValuta, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list holds the currency mark.
		txtValuta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
