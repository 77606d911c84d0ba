/*
 * Edits the warehouse rows of table skla that belong to the current company, with a form for code,
 * name, kind and mark above a list of that company's rows. saEkrana copies the form into the
 * fields sifra, naziv, vrsta and oznaka, and naEkran copies them back, but only while
 * slogPronadjen is set. citanje, upis and brisanje each add the key conditions SIFRAP (the company
 * code from Procedure) and SIFRA before calling the read, insert or delete helper. After a
 * successful action, posleUspeleAkcije requeries the list and clears the form. Picking a list row
 * copies its code into the code field.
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
 * Register of the warehouses (table skla) of the company in use, keyed by SIFRAP and SIFRA.
 * VRSTA_SKLADISTA is the kind of warehouse (M maloprodaja, V veleprodaja, P proizvodnja ...);
 * OZNAKA C hides a warehouse from the lists of users other than ovlascenje 4.
 */
public class RegistarSkladista extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The aliases Sifra and Naziv are the names configureTable looks for when it sizes columns,
	 * and onShow fills the single ? with the company code.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', VRSTA_SKLADISTA as 'Vrsta'"
			+ " from skla where SIFRAP=? order by SIFRA";
	/**
	 * Uses the same company filter as the list, but keeps plain column names and adds OZNAKA for
	 * the printed report.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, VRSTA_SKLADISTA, OZNAKA from skla where SIFRAP=? order by SIFRA";
	public static final String REPORT = "registar-skladista";

	/**
	 * Working copy of the current record; a sifra of 0 means the code was blank or did not parse.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String vrsta = "";
	private String oznaka = "";

	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv, txtVrsta, txtOznaka;
	private DBTableModel mdlSpisak;

	public RegistarSkladista(Application aApp) {
		super(aApp);
		setTitle("Registar skladišta");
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
		// The focus listener is given the table name SKLA, the column SIFRA and the read-only
		// txtSlobodnaSifra that sits next to the code in the same row.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "SKLA", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browseSkla(txtSifra, application));

		txtNaziv = SwingUtil.createSelectAllTextField(300, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// The name field is the one that carries SviPodaciZaSifruListener, and onItemSelect
		// triggers that same listener through odreagujZa on this field, so selecting a row and
		// moving into the name go the same way.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtVrsta = SwingUtil.createSelectAllTextField(30, true);
		// Kind and mark each take a one-character document; saEkrana upper-cases them, so "m" and
		// "M" are stored the same.
		txtVrsta.setDocument(new StringDocument(1));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));

		txtOznaka = SwingUtil.createSelectAllTextField(30, true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the mark, the last field, moves focus to the first component of the button
		// panel.
		txtOznaka.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		// A one-column grid holding one flow row per label and field.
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
		row.add(SwingUtil.createJLabel("Vrsta (M/V/P):", 100));
		row.add(txtVrsta);
		glavniOkvir.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka (C):", 100));
		row.add(txtOznaka);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The company code is the only parameter, matching the single ? in SQL_LIST.
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before the query has produced columns there are no named columns to size, so the method
		// returns without touching the table.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		// Columns are found by their aliases from SQL_LIST, and Sifra is shown with the header
		// Šifra.
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which unosIspravanDo rejects; for example "  12 "
		// gives 12.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		vrsta = txtVrsta.getText().trim().toUpperCase();
		oznaka = txtOznaka.getText().trim().toUpperCase();
	}

	@Override
	public void naEkran() {
		// The code is never written back here. When no record was found, the other fields are
		// cleared so that a new entry starts empty.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtVrsta.setText(slogPronadjen ? vrsta : "");
		txtOznaka.setText(slogPronadjen ? oznaka : "");
	}

	/** Code, name and kind are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// The checks run in field order and stop at the control passed in. Leaving the code checks
		// nothing, and leaving the name checks only the code. Leaving the kind checks the code and
		// the name. Any other control, such as the mark field or a button, checks all three. Each
		// failure shows a message and puts focus back on the failing field.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv skladišta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aKontrola == txtVrsta) {
			return true;
		}
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu skladišta.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		// The screen is read first, so the key comes from what is typed now and not from an
		// earlier read.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("skla");
		// An empty result marks the record as new and blanks the working values, which naEkran
		// then shows as empty fields.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		vrsta = slogPronadjen ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Works on the values left by the last saEkrana; upis does not read the screen itself.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("VRSTA_SKLADISTA", vrsta);
		dodajUpis("OZNAKA", oznaka);
		return insertTab("skla");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		return deleteTab("skla");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Rereads by the typed code so that the confirmation shows the stored name. If no record
		// is found, nothing happens and no message is shown.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Skladište \"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		// The report data is fetched fresh with the company code and does not depend on the list
		// on screen.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		CursorTableModel podaci = DataCollector.vratiKursorZa(SQL_REPORT, params);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		// The report runs only if the print dialog is confirmed. Its chosen title goes in as
		// izv_naslov, next to the company name in naziv_preduzeca.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// Refreshes the list, then clears the form by marking no record found before calling
		// naEkran, and returns focus to the code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the code. In edit mode focus moves to the name; otherwise the
		// name field's listener is triggered directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
