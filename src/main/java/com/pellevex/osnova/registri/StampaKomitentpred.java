/*
 * Lists the current company's clients, filtered by an optional code range and by a text the name
 * must contain, and prints them as a report. The filter values live in sifraOd, sifraDo and naziv,
 * which saEkrana fills. podaci builds the query from them, and printPressed checks the form, shows
 * the result in the table and then offers the print dialog. A zero code means no bound on that
 * side.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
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
 * Review of the current company's clients (komt of SIFRAP), optionally a code range and a part of
 * the name; Štampa lists them on screen and prints them (the client register's report).
 */
public class StampaKomitentpred extends UnosFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The report name given both to the print dialog and to the report run.
	 */
	public static final String REPORT = "registar-komitenata";
	private int sifraOd = 0;
	private int sifraDo = 0;
	private String naziv = "";
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;

	public StampaKomitentpred(Application aApp) {
		super(aApp, 700, 300);
		setTitle("Pregled komitenata");
		pack();
		SwingUtil.setFocusTo(txtSifraOd, true);
	}

	@Override
	protected void initComponents() {
		txtSifraOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifraOd.setDocument(new NumberDocument(8));
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifraDo.setDocument(new NumberDocument(8));
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv = SwingUtil.createSelectAllTextField(250, true);
		txtNaziv.setDocument(new StringDocument(50));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra od:", 100));
		row.add(txtSifraOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtSifraDo);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv sadrži:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void saEkrana() {
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	/** An upper code, when given, is not below the lower one. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Returns before saEkrana, so leaving the first field reads nothing. The range is checked
		// only once focus has gone past both code fields.
		if (aKontrola == txtSifraOd) {
			return true;
		}
		saEkrana();
		if (aKontrola == txtSifraDo) {
			return true;
		}
		// An upper code of 0 means no limit, so 100 to 0 passes while 100 to 50 is refused.
		if (sifraDo != 0 && sifraDo < sifraOd) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra do mora biti veća od šifre od.");
			SwingUtil.setFocusTo(txtSifraDo, true);
			return false;
		}
		return true;
	}

	/** The company's clients in the range, by code. */
	CursorTableModel podaci() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The company condition is always present, so each optional part can begin with AND.
		String uslov = " WHERE K.SIFRAP = ?";
		params.add(Procedure.sifra_preduzeca);
		if (sifraOd != 0) {
			uslov += " AND K.SIFRA >= ?";
			params.add(sifraOd);
		}
		if (sifraDo != 0) {
			uslov += " AND K.SIFRA <= ?";
			params.add(sifraDo);
		}
		if (naziv.length() > 0) {
			uslov += " AND K.NAZIV LIKE ?";
			// The text is wrapped in % on both sides so it matches anywhere in the name, and it
			// goes in as a parameter rather than into the SQL text.
			params.add("%" + naziv + "%");
		}
		// The outer join keeps clients with no matching place, and COALESCE gives them an empty
		// MJESTO instead of null.
		return DataCollector.vratiKursorZa("SELECT K.SIFRA, K.NAZIV, COALESCE(M.NAZIV,'') AS MJESTO, K.ADRESA, K.TEL,"
				+ " K.IDENTBROJ, K.PDVBROJ FROM komt AS K LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA"
				+ uslov + " ORDER BY K.SIFRA", params);
	}

	@Override
	public void printPressed(Component aKontrola) {
		// The button panel stands for a control past every field. All checks therefore run, and
		// saEkrana refreshes the filter first.
		if (!unosIspravanDo(pnlButtons)) {
			return;
		}
		CursorTableModel podaci = podaci();
		tblSpisak.setModel(podaci);
		configureTable();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		// The report runs only when the dialog is confirmed; the table already shows the data
		// either way.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
}
