/*
 * Lists the transfer log rows of kontrola_prenos whose day falls in a date range, and prints them
 * through a report dialog. The range defaults to the first of January of the company year through
 * today. Both dates are checked through ProveraUnosaListener into unosIspravanDo, which compares
 * them in screen order. printPressed validates the whole form, fills the on-screen table from
 * podaci and only then opens the print dialog, so the list stays on screen even when printing is
 * cancelled.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Review of the transfers and receipts of data (imports, exports, uploads) the programs log in
 * kontrola_prenos, newest first, for a date range; Štampa lists them on screen and prints them.
 */
public class PregledPrenosaIPrijema extends UnosFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Report name given both to StampaDialog and to PokreniReport.
	 */
	public static final String REPORT = "PregledPrenosaIPrijema";
	/**
	 * Dates parsed from the screen by saEkrana; null counts as missing in unosIspravanDo.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	public PregledPrenosaIPrijema(Application aApp) {
		super(aApp, 900, 350);
		setTitle("Pregled prenosa i prijema");
		// Day and month are put before the company year, in the same order as the date fields.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText(Util.formatDate(new Date()));
		pack();
		SwingUtil.setFocusTo(txtDatumOd, true);
	}

	@Override
	protected void initComponents() {
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		aContainer.add(row);
	}

	@Override
	public void saEkrana() {
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/** Both dates, the first not after the second. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Reads both dates on every call, so a date the user has just cleared is seen as missing
		// right away.
		saEkrana();
		// Leaving the first date field always passes; the later checks wait until focus moves past
		// the field concerned.
		if (aKontrola == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aKontrola == txtDatumDo) {
			return true;
		}
		// Only a later start date fails, so equal dates pass and select a single day. Example:
		// 05.03 to 05.03 lists every row logged that day.
		if (datumDo == null || datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do mora biti posle datuma od.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}

	/** The logged transfers of the period (whole days), newest first. */
	public CursorTableModel podaci() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumOd);
		params.add(datumDo);
		// DATE(VREME) drops the time, so BETWEEN includes both end days in full. Example: from
		// 01.03 to 31.03 also includes a row logged at 23:59 on 31.03.
		return DataCollector.vratiKursorZa("SELECT VREME, APLIKACIJA, OZNAKA, VRPROM, LOKACIJA, BROJDOK, USPELO, KORISNIK,"
				+ " RACUNAR FROM kontrola_prenos WHERE DATE(VREME) BETWEEN ? AND ? ORDER BY VREME DESC", params);
	}

	@Override
	public void printPressed(Component aKontrola) {
		// pnlButtons is neither date field, so every check runs.
		if (!unosIspravanDo(pnlButtons)) {
			return;
		}
		CursorTableModel podaci = podaci();
		// The table shows the rows before the dialog opens.
		tblSpisak.setModel(podaci);
		configureTable();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
}
