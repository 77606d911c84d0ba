/*
 * Lists entries of the uplate table whose VRPROM equals PrometUplate.VRPROM, for the current
 * company and a date range, optionally narrowed to one komitent code. The screen opens with a
 * range from 1 January of the company's year to today. unosIspravanDo checks the fields in screen
 * order and stops at the control being left. printPressed runs all checks, fills the table from
 * podaci and, when the print dialog is confirmed, runs the report on the same rows with the
 * company name and the chosen title.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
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
import javax.swing.SwingConstants;

/**
 * Report of the clients' payments (uplate, kind "UP") of the company for a period, optionally of
 * one client; Štampa lists them on screen and prints them.
 */
public class IzvjestajUplata extends UnosFrame {

	private static final long serialVersionUID = 1L;

	public static final String REPORT = "IzvjestajUplata";
	private Date datumOd = null;
	private Date datumDo = null;
	private int sifrak = 0;
	private JTextField txtDatumOd, txtDatumDo, txtKomt, txtKomtNatpis;

	public IzvjestajUplata(Application aApp) {
		super(aApp, 800, 300);
		setTitle("Uplate");
		// The default start is "01.01." plus the company year, in the text form the date field
		// parses.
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
		txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(8));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 80));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void saEkrana() {
		// An unparseable date leaves the value null, which validation reports; code text that is
		// empty or not a number becomes 0, meaning all komitents.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		sifrak = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
	}

	/** Both dates in order; a client, when given, must exist. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Reads the fields first so every later check sees the current text; each early return on
		// the control being left lets focus move on without checking the fields below it.
		saEkrana();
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
		// Only a start after the end fails; equal dates pass, so 05.03 to 05.03 gives one day,
		// while 10.03 to 01.03 is refused.
		if (datumDo == null || datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do mora biti posle datuma od.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (aKontrola == txtKomt) {
			return true;
		}
		// A non-zero code with an empty name beside it counts as unknown.
		if (sifrak != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojećeg komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		return true;
	}

	/** The payments of the period, by date and number. */
	public CursorTableModel podaci() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The first four parameters match the four fixed placeholders in order (company code,
		// payment kind, start, end); optional ones follow.
		params.add(Procedure.sifra_preduzeca);
		params.add(PrometUplate.VRPROM);
		params.add(datumOd);
		params.add(datumDo);
		String uslov = "";
		if (sifrak != 0) {
			uslov = " AND K.SIFRA = ?";
			params.add(sifrak);
			// The komitent's company check is added only together with a komitent code.
			if (Opcije.komtpred) {
				uslov += " AND K.SIFRAP = ?";
				params.add(Procedure.sifra_preduzeca);
			}
		}
		// The company is tested on the skla row of each payment, U.DUGUJE is reported as IZNOS,
		// and BETWEEN includes both end dates.
		return DataCollector.vratiKursorZa("SELECT U.DATUM, S.SIFRA AS SKLA, U.DOK, K.SIFRA AS SIFRAK, K.NAZIV,"
				+ " U.OPIS, U.DUGUJE AS IZNOS FROM uplate AS U LEFT OUTER JOIN skla AS S ON U.SKLAID = S.ID"
				+ " LEFT OUTER JOIN komt AS K ON U.KOMTID = K.ID WHERE S.SIFRAP = ? AND U.VRPROM = ?"
				+ " AND U.DATUM BETWEEN ? AND ?" + uslov + " ORDER BY U.DATUM, S.SIFRA, U.DOK", params);
	}

	@Override
	public void printPressed(Component aKontrola) {
		// pnlButtons matches no input field, so all three checks run before querying.
		if (!unosIspravanDo(pnlButtons)) {
			return;
		}
		CursorTableModel podaci = podaci();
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
