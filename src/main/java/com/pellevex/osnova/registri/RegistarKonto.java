/*
 * Maintains accounts in table kont: an account code KONTO with a name NAZ, scoped to the company
 * in use only when Opcije.kontpred is on. dodajKljuc builds the same key for citanje, upis and
 * brisanje, so all three address one row. uslovPreduzeca adds the matching company filter to the
 * list and report queries. saEkrana must run before dodajKljuc so that konto holds the screen
 * value.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Chart of accounts (table kont), keyed by KONTO, and with Opcije.kontpred also by the company
 * (SIFRAP). ID is the internal key the journal (nal.KONTID) refers to.
 */
public class RegistarKonto extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	public static final String REPORT = "registar-konta";

	private String konto = "";
	private String naz = "";

	private JTextField txtKonto, txtNaz;
	private DBTableModel mdlSpisak;

	public RegistarKonto(Application aApp) {
		super(aApp);
		setTitle("Kontni plan");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtKonto, true);
	}

	/**
	 * Returns the WHERE clause and appends its parameter to aParams, so the parameter's position
	 * must match where the placeholder lands in the final SQL. The surrounding spaces keep the SQL
	 * joined. With kontpred on, the query reads "from kont where SIFRAP=? order by KONTO". With it
	 * off, it reads "from kont order by KONTO".
	 */
	private static String uslovPreduzeca(ArrayList<Object> aParams) {
		if (Opcije.kontpred) {
			aParams.add(Procedure.sifra_preduzeca);
			return " where SIFRAP=? ";
		}
		return " ";
	}

	@Override
	protected void initComponents() {
		txtKonto = SwingUtil.createSelectAllTextField(100, true);
		txtKonto.setDocument(new StringDocument(10));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtNaz = SwingUtil.createSelectAllTextField(350, true);
		txtNaz.setDocument(new StringDocument(100));
		txtNaz.addFocusListener(new ProveraUnosaListener(this));
		txtNaz.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the name, the last field, goes to the first button of pnlButtons.
		txtNaz.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 100));
		row.add(txtKonto);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaz);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		mdlSpisak.setQuery("select KONTO as 'Konto', NAZ as 'Naziv' from kont" + uslovPreduzeca(params) + "order by KONTO", params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// The model has no columns before onShow sets the query.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Konto", 60, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 450, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		konto = txtKonto.getText().trim();
		naz = txtNaz.getText().trim();
	}

	@Override
	public void naEkran() {
		// Only the name is refreshed, so txtKonto keeps what was typed. An account that is not
		// found clears the name.
		txtNaz.setText(slogPronadjen ? naz : "");
	}

	/** Account and name are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks stop at the control being left. Leaving txtKonto checks nothing, and leaving
		// txtNaz checks only the account. Any other control also requires the name.
		if (aKontrola == txtKonto) {
			return true;
		}
		saEkrana();
		if (konto.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		if (aKontrola == txtNaz) {
			return true;
		}
		if (naz.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv konta.");
			SwingUtil.setFocusTo(txtNaz, true);
			return false;
		}
		return true;
	}

	/**
	 * Key shared by citanje, upis and brisanje. With kontpred off, an account code is matched
	 * across all companies.
	 */
	private void dodajKljuc() {
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab("kont");
		slogPronadjen = !rs.isEmpty();
		// naz is replaced by the stored name, or emptied when there is no row, so a name typed
		// before reading is overwritten.
		naz = slogPronadjen ? rs.getStringAtCol("NAZ") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajKljuc();
		dodajUpis("NAZ", naz);
		// The key conditions from dodajKljuc and the NAZ value are handed to insertTab.
		return insertTab("kont");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("kont");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reads first, so only an existing account reaches the confirmation and the question shows
		// its stored name.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Konto \"" + konto + " " + naz + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		CursorTableModel podaci = DataCollector.vratiKursorZa(
				"select KONTO, NAZ from kont" + uslovPreduzeca(params) + "order by KONTO", params);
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
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKonto, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is KONTO. In edit mode focus goes to txtNaz, whose focus listeners are set in
		// initComponents. Otherwise odreagujZa is called on txtNaz directly.
		txtKonto.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaz, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaz);
		}
	}
}
