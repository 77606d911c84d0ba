/*
 * Edits one alarm row per user. saEkrana copies the user code and the six period fields into
 * sifkor and vrijednosti. citanje, upis and brisanje then read, write or delete the row keyed by
 * company, kind and user, and naEkran shows the values back. vrijednosti, KOLONE, NATPISI and
 * txtPolja share one index order, so indexes 0 to 2 are the check period and 3 to 5 the alarm
 * period. posleUspeleAkcije requeries the list and clears the form.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Alarm for the reservations (table alarm, VRSTA 'REZERVACIJE') of a user of the company: how
 * often the program checks for reservations to post (PERIOD_DANI, _SATI, _MINUTE) and how often
 * the alarm repeats (ALARM_SATI, _MINUTE, _SEKUNDE). The program starts no alarm while either
 * period is 0.
 */
public class AlarmRezervacije extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Must equal the literal in the onShow query, so the list shows the same rows that dodajKljuc
	 * reads and writes.
	 */
	private static final String VRSTA = "REZERVACIJE";

	private int sifkor = 0;
	/**
	 * Index i belongs to KOLONE[i], NATPISI[i] and txtPolja[i]; filled by saEkrana or citanje and
	 * written by upis.
	 */
	private int[] vrijednosti = new int[6];
	private static final String[] KOLONE = { "PERIOD_DANI", "PERIOD_SATI", "PERIOD_MINUTE", "ALARM_SATI",
			"ALARM_MINUTE", "ALARM_SEKUNDE" };
	private static final String[] NATPISI = { "Provjera - dana:", "Provjera - sati:", "Provjera - minuta:",
			"Alarm - sati:", "Alarm - minuta:", "Alarm - sekundi:" };

	private JTextField txtSifkor;
	private JTextField[] txtPolja;
	private DBTableModel mdlSpisak;

	public AlarmRezervacije(Application aApp) {
		super(aApp);
		setTitle("Alarm za rezervacije");
		mdlSpisak = new DBTableModel();
		// The list model is installed here, but it gets its rows and columns only from the query
		// in onShow.
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifkor, true);
	}

	@Override
	protected void initComponents() {
		txtSifkor = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		// A user code takes at most 6 digits.
		txtSifkor.setDocument(new NumberDocument(6));
		// The field starts with the logged-in user's code.
		txtSifkor.setText(Procedure.sifra_korisnika + "");
		txtPolja = new JTextField[KOLONE.length];
		for (int i = 0; i < txtPolja.length; i++) {
			txtPolja[i] = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
			// Each period part takes at most 4 digits.
			txtPolja[i].setDocument(new NumberDocument(4));
		}
		// Entering the first period field runs the checks up to it and then loads the stored alarm
		// for the typed user.
		txtPolja[0].addFocusListener(new ProveraUnosaListener(this));
		txtPolja[0].addFocusListener(new SviPodaciZaSifruListener(this));
		// Tabbing out of the last period field goes to the first button.
		txtPolja[txtPolja.length - 1].setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 120));
		row.add(txtSifkor);
		glavniOkvir.add(row);
		for (int i = 0; i < txtPolja.length; i++) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel(NATPISI[i], 120));
			row.add(txtPolja[i]);
			glavniOkvir.add(row);
		}
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Lists every user's alarm of this company. Column 0 is SIFKOR, which onItemSelect reads
		// by position.
		mdlSpisak.setQuery("select SIFKOR as 'Korisnik', PERIOD_DANI as 'Dana', PERIOD_SATI as 'Sati',"
				+ " PERIOD_MINUTE as 'Minuta', ALARM_SATI as 'Alarm sati', ALARM_MINUTE as 'Alarm minuta',"
				+ " ALARM_SEKUNDE as 'Alarm sekundi' from alarm where SIFRAP = ? and VRSTA = 'REZERVACIJE' order by SIFKOR", params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Until the query has produced columns, the table keeps its model and the base setup is
		// skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which unosIspravanDo treats as no user.
		sifkor = NumberUtil.strToIntDef(txtSifkor.getText().trim(), 0);
		for (int i = 0; i < txtPolja.length; i++) {
			vrijednosti[i] = NumberUtil.strToIntDef(txtPolja[i].getText().trim(), 0);
		}
	}

	@Override
	public void naEkran() {
		for (int i = 0; i < txtPolja.length; i++) {
			// With no row found, every field shows 0 instead of the previous user's values.
			txtPolja[i].setText(slogPronadjen ? vrijednosti[i] + "" : "0");
		}
	}

	/** A user is required, and both the check period and the alarm period must be above 0. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the user field checks nothing.
		if (aKontrola == txtSifkor) {
			return true;
		}
		// The screen is re-read so the checks below see the current text.
		saEkrana();
		if (sifkor == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru korisnika.");
			SwingUtil.setFocusTo(txtSifkor, true);
			return false;
		}
		// Leaving any period field needs only a user, so all six parts can be typed before the
		// period sums are checked.
		for (JTextField polje : txtPolja) {
			if (aKontrola == polje) {
				return true;
			}
		}
		// The sum is 0 only when all three parts are 0. For example, 0 days, 0 hours and 15
		// minutes passes.
		if (vrijednosti[0] + vrijednosti[1] + vrijednosti[2] == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite period provjere rezervacija.");
			SwingUtil.setFocusTo(txtPolja[0], true);
			return false;
		}
		if (vrijednosti[3] + vrijednosti[4] + vrijednosti[5] == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite period ponavljanja alarma.");
			SwingUtil.setFocusTo(txtPolja[3], true);
			return false;
		}
		return true;
	}

	private void dodajKljuc() {
		// These are the key conditions. They must be added right before each readTab, insertTab or
		// deleteTab, which use the conditions collected so far.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", VRSTA);
		dodajUslov("SIFKOR", sifkor);
	}

	@Override
	public boolean citanje() {
		// The screen is read first so the key uses the typed user code.
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab("alarm");
		slogPronadjen = !rs.isEmpty();
		for (int i = 0; i < KOLONE.length; i++) {
			// Without a row the values drop to 0, so naEkran and upis carry nothing over from an
			// earlier read.
			vrijednosti[i] = slogPronadjen ? rs.getIntAtCol(KOLONE[i]) : 0;
		}
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// upis does not read the screen. It writes vrijednosti as last set by saEkrana, which
		// unosIspravanDo calls.
		dodajKljuc();
		for (int i = 0; i < KOLONE.length; i++) {
			dodajUpis(KOLONE[i], vrijednosti[i]);
		}
		return insertTab("alarm");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("alarm");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// The row is read for the typed user, so nothing happens and no prompt shows when that
		// user has no alarm.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "alarm korisnika " + sifkor)) {
			return;
		}
		// The base class carries out the deletion.
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		// The list is requeried to show the change. slogPronadjen is then cleared so naEkran puts
		// 0 in every field.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifkor, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the onShow query is SIFKOR.
		txtSifkor.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode focus moves into the first period field, whose listeners load the row.
		// Otherwise odreagujZa is invoked on that field directly.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtPolja[0], true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtPolja[0]);
		}
	}
}
