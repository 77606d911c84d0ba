/*
 * Edits a two-column code list (SIFRA, NAZIV) stored in whatever table the constructor receives,
 * with a form above a list of its rows. At construction it asks information_schema whether that
 * table in the current database has a SIFRAP column. The answer, poPreduzecu, decides for the
 * whole life of the frame whether the list, the report, the read, the insert and the delete are
 * limited to the current company. upitSpiska builds the list and report queries from that flag,
 * and dodajKljuc builds the record key from it.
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
 * Register of a one-table code list (SIFRA, NAZIV), the screen of the "registarun.table.title"
 * menu commands. A table with a SIFRAP column keeps its codes per company.
 */
public class RegistarUniverzalni extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	public static final String REPORT = "RegistarUniverzalni";

	/**
	 * Trimmed, lower-cased table name. upitSpiska places it into the SQL text, and readTab,
	 * insertTab and deleteTab receive it by name.
	 */
	private final String tabela;
	/**
	 * True when the table has a SIFRAP column; it is set once, in the constructor.
	 */
	private boolean poPreduzecu;
	private int sifra = 0;
	private String naziv = "";

	private JTextField txtSifra, txtNaziv;
	private DBTableModel mdlSpisak;

	/** aTabela is the table, aNaslov what it holds ("regija", "država" ...). */
	public RegistarUniverzalni(Application aApp, String aTabela, String aNaslov) {
		super(aApp);
		// For example " Regija " becomes "regija", and that lowered name is the value compared
		// with TABLE_NAME.
		tabela = aTabela.trim().toLowerCase();
		setTitle("Registar - " + aNaslov);
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(tabela);
		// A non-empty result means the column exists. DATABASE() limits the search to the schema
		// of the current connection.
		poPreduzecu = !DataCollector.vratiKursorZa("SELECT COLUMN_NAME FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = 'SIFRAP'", params).isEmpty();
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtNaziv = SwingUtil.createSelectAllTextField(300, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the name, the last field, goes to the first button.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	/**
	 * Adds the company code to aParams only when the table is kept per company, so the number of
	 * parameters matches the ? in the returned text. For a table regija with SIFRAP and the
	 * columns "SIFRA, NAZIV", it returns select SIFRA, NAZIV from regija where SIFRAP=? order by
	 * SIFRA with one parameter. Without SIFRAP there is no where clause and no parameter.
	 */
	private String upitSpiska(String aKolone, ArrayList<Object> aParams) {
		if (poPreduzecu) {
			aParams.add(Procedure.sifra_preduzeca);
		}
		return "select " + aKolone + " from " + tabela + (poPreduzecu ? " where SIFRAP=?" : "") + " order by SIFRA";
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The aliases Sifra and Naziv are the names configureTable sizes.
		mdlSpisak.setQuery(upitSpiska("SIFRA as 'Sifra', NAZIV as 'Naziv'", params), params);
		configureTable();
	}

	@Override
	protected void configureTable() {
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
		// A blank or unparsable code becomes 0, which fails validation.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	@Override
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/** Code and name are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the code checks nothing, and leaving the name checks only the code. Any other
		// control checks both the code and the name, and a failure refocuses the failing field.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	/**
	 * The key is SIFRA alone, or SIFRAP plus SIFRA for per-company tables. Read, insert and delete
	 * all use it, so the three address the same row.
	 */
	private void dodajKljuc() {
		if (poPreduzecu) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
	}

	@Override
	public boolean citanje() {
		// The screen is read first so that the key matches the typed code.
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab(tabela);
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Uses the values from the last saEkrana rather than reading the screen again.
		dodajKljuc();
		dodajUpis("NAZIV", naziv);
		return insertTab(tabela);
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab(tabela);
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// The reread confirms that the record exists and supplies the name shown in the
		// confirmation; if the record is missing, nothing happens.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "\"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		// Uses the same query builder as the list, with plain column names, so the report follows
		// the same company filter.
		CursorTableModel podaci = DataCollector.vratiKursorZa(upitSpiska("SIFRA, NAZIV", params), params);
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
		// Refreshes the list, clears the form by marking no record found, and returns focus to the
		// code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list holds the code.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
