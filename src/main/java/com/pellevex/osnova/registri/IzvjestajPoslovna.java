/*
 * Lists business units from the poslovna table with their komitent, address, place and phone, for
 * one komitent code, or for all when the code is 0 or empty. saEkrana reads the code, and
 * unosIspravanDo checks it against the name filled in beside it. podaci builds the query, and
 * printPressed validates, shows the rows in the table and, if the print dialog is confirmed, runs
 * the report with the same rows.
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
import com.pellevex.basetools.util.NumberDocument;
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
 * Report of the business units (poslovna), of one komitent or of all when no komitent is given.
 * Štampa lists them on screen and prints them.
 */
public class IzvjestajPoslovna extends UnosFrame {

	private static final long serialVersionUID = 1L;

	public static final String REPORT = "registar-poslovnih-jedinica";
	private int sifrak = 0;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;

	public IzvjestajPoslovna(Application aApp) {
		super(aApp, 700, 250);
		setTitle("Izvještaj poslovnih jedinica");
		pack();
		SwingUtil.setFocusTo(txtSifrak, true);
	}

	@Override
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(371);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		aContainer.add(row);
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text yields 0, which podaci treats as no komitent filter.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
	}

	/** A komitent code other than 0 must be known. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the code field itself always passes; the known-code check only runs when
		// validating up to a later control such as pnlButtons.
		if (aKontrola == txtSifrak) {
			return true;
		}
		saEkrana();
		// A non-zero code with an empty name beside it counts as unknown.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		return true;
	}

	/** The units, by komitent code and unit code. */
	CursorTableModel podaci() {
		ArrayList<Object> params = new ArrayList<Object>();
		// WHERE 1=1 lets each optional condition be appended with AND, whichever of them apply;
		// params are added in the same order as their placeholders.
		String uslov = " WHERE 1=1";
		// Under Opcije.komtpred only komitents of the current company are kept; units whose komt
		// row is missing fail this test and drop out, while without any filter the left join keeps
		// them with empty komitent columns.
		if (Opcije.komtpred) {
			uslov += " AND K.SIFRAP = ?";
			params.add(Procedure.sifra_preduzeca);
		}
		if (sifrak != 0) {
			uslov += " AND K.SIFRA = ?";
			params.add(sifrak);
		}
		// COALESCE turns a missing place into an empty string.
		return DataCollector.vratiKursorZa("SELECT K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, P.SIFRA, P.NAZIV,"
				+ " P.ADRESA, COALESCE(M.NAZIV,'') AS MJESTO, P.TEL"
				+ " FROM poslovna AS P LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
				+ " LEFT OUTER JOIN mesto AS M ON P.MESTO = M.SIFRA"
				+ uslov + " ORDER BY K.SIFRA, P.SIFRA", params);
	}

	@Override
	public void printPressed(Component aKontrola) {
		// pnlButtons matches no input field, so the full check runs before querying.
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
			// The report gets the same model the table shows, plus the company name and the title
			// chosen in the dialog.
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
}
