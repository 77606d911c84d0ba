/*
 * Edits table valuta_datum, which holds one rate per currency mark and date, above a list of all
 * rates with the newest dates first. The date field starts at today. saEkrana parses the mark,
 * date and rate, and citanje looks up the mark and date pair and fills only kurs. naEkran writes
 * only the rate back, so the mark and date stay as typed or selected. Selecting a list row fills
 * both key fields and triggers the date field's listener.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Exchange rates by day (table valuta_datum): the rate KURS of the currency VALUTA on the day
 * DATUM, which the documents of that day are converted by.
 */
public class RegistarValutaDatum extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private String valuta = "";
	/**
	 * May be null after saEkrana; unosIspravanDo and citanje both check for that.
	 */
	private Date datum = null;
	private double kurs = 0;

	private JTextField txtValuta, txtDatum, txtKurs;
	private DBTableModel mdlSpisak;

	public RegistarValutaDatum(Application aApp) {
		super(aApp);
		setTitle("Registar kursa valuta po datumu");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtValuta, true);
	}

	@Override
	protected void initComponents() {
		txtValuta = SwingUtil.createSelectAllTextField(60, true);
		txtValuta.setDocument(new StringDocument(10));
		txtValuta.addKeyListener(KeyListeners.browseValuta(txtValuta, application));

		txtDatum = SwingUtil.createSelectAllTextField(100, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// The date, the last part of the key, carries SviPodaciZaSifruListener, and onItemSelect
		// triggers it through odreagujZa.
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		// The date field starts at today, in the text form from Util.formatDate.
		txtDatum.setText(Util.formatDate(new Date()));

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
		row.add(SwingUtil.createJLabel("Datum:", 100));
		row.add(txtDatum);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kurs:", 100));
		row.add(txtKurs);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// The Datum column is day.month.year text from DATE_FORMAT, and onItemSelect copies it
		// straight into the date field. If Util.strToDate cannot read that text, datum becomes
		// null and citanje finds nothing. Rows are sorted newest date first, then by mark.
		mdlSpisak.setQuery("select VALUTA as 'Valuta', DATE_FORMAT(DATUM, '%d.%m.%Y') as 'Datum', KURS as 'Kurs'"
				+ " from valuta_datum order by DATUM desc, VALUTA");
		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Valuta", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Datum", 80, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Kurs", 80, 120, 300);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		valuta = txtValuta.getText().trim().toUpperCase();
		datum = Util.strToDate(txtDatum.getText().trim());
		// A blank or unparsable rate becomes 0.
		kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 0);
	}

	@Override
	public void naEkran() {
		// Only the rate is written back, because the mark and date are key fields that stay as the
		// user typed or selected them.
		txtKurs.setText(slogPronadjen ? kurs + "" : "");
	}

	/** Currency, a valid date and a rate above 0 are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the mark checks nothing, and leaving the date checks the mark. Leaving the rate
		// checks the mark and the date. Other controls also require a rate above 0.
		if (aKontrola == txtValuta) {
			return true;
		}
		saEkrana();
		if (valuta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		if (aKontrola == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum.");
			SwingUtil.setFocusTo(txtDatum, true);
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

	private void dodajKljuc() {
		dodajUslov("VALUTA", valuta);
		dodajUslov("DATUM", datum);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// Without a date there is no full key, so the lookup is skipped and the record counts as
		// not found.
		if (datum == null) {
			slogPronadjen = false;
			return false;
		}
		dodajKljuc();
		CursorTableModel rs = readTab("valuta_datum");
		slogPronadjen = !rs.isEmpty();
		// Only the rate is taken from the row.
		kurs = slogPronadjen ? rs.getDoubleAtCol("KURS") : 0;
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Uses the mark, date and rate from the last saEkrana; upis does not read the screen
		// again.
		dodajKljuc();
		dodajUpis("KURS", kurs);
		return insertTab("valuta_datum");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("valuta_datum");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		// The confirmation shows the mark and the date text as it appears in the field.
		if (!SwingUtil.brisanjePotvrdjeno(this, "Kurs \"" + valuta + " " + txtDatum.getText().trim() + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtValuta, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Columns 0 and 1 of the list hold the mark and the formatted date.
		txtValuta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtDatum.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		// Both branches trigger the date listener; edit mode also moves focus to the rate.
		if (aEditMode) {
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
			SwingUtil.setFocusTo(txtKurs, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
		}
	}
}
