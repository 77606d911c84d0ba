/*
 * Service frame that shows the program's database name and its table count. On the print action
 * (printPressed), after a yes/no confirmation, it runs Procedure.proveraKorisnika with this
 * computer's host name and then reloads the options. brojTabela counts the tables before and after
 * the run, so the status line can show how many were added. The frame itself reads, writes and
 * deletes no records.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Podešavanje baze: brings the tables and columns of the database up to what the programs and the
 * switched-on options need (Procedure.proveraKorisnika, which only adds what is missing), then
 * reloads the options. Opened from the menu and after settings that switch options on.
 */
public class UpdateBaze extends ServisFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtBaza;
	private JTextField txtStanje;

	public UpdateBaze(Application aApp) {
		super(aApp);
		setTitle("Podešavanje baze");
		// A null Procedure.baza shows as an empty field. Both text fields are used right after
		// super(aApp), so initComponents must have created them by this point.
		txtBaza.setText(Procedure.baza == null ? "" : Procedure.baza);
		txtStanje.setText("Tabela u bazi: " + brojTabela());
		pack();
	}

	@Override
	protected void initComponents() {
		txtBaza = SwingUtil.createReadOnlyTextField(300);
		txtStanje = SwingUtil.createReadOnlyTextField(300);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Baza:", 70));
		row.add(txtBaza);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Stanje:", 70));
		row.add(txtStanje);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Podešavanje baze", "")));
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	/** The number of tables in the program's database. */
	static int brojTabela() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The schema name is bound as the only parameter, so the count covers only the tables of
		// Procedure.baza.
		params.add(Procedure.baza);
		CursorTableModel rs = DataCollector.vratiKursorZa(
				"SELECT COUNT(*) AS BROJ FROM information_schema.TABLES WHERE TABLE_SCHEMA = ?", params);
		// A missing or empty cursor counts as 0 tables. Otherwise the single COUNT row gives the
		// number, e.g. 118.
		return rs == null || rs.isEmpty() ? 0 : rs.getIntAtCol("BROJ");
	}

	/** The name of this computer, as korisnik.RACUNAR holds it. */
	static String imeRacunara() {
		try {
			// If the host name cannot be resolved, the name is the empty string, and that is what
			// proveraKorisnika then receives.
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Declining leaves the database untouched and the status line unchanged.
		if (!SwingUtil.izmjenaPotvrdjena(this, "Da li želite podesiti bazu " + Procedure.baza + "?")) {
			return;
		}
		int prije = brojTabela();
		Procedure.proveraKorisnika(imeRacunara());
		// Options are reloaded after the structure check has run, and the second count is taken
		// after both steps.
		Opcija.ucitajPonovoOpcije();
		int poslije = brojTabela();
		// Example: 120 tables before and 124 after gives "Tabela u bazi: 124 (dodato: 4)".
		txtStanje.setText("Tabela u bazi: " + poslije + " (dodato: " + (poslije - prije) + ")");
		SwingUtil.prikaziInformaciju(this, "Podešavanje baze je završeno.");
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		// This frame has no record of its own, so reading, writing and deleting all report false.
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}
}
