/*
 * Maintains interest rates in table kamatne_stope, one row per ordinal number RBR, scoped to the
 * company year when Opcije.viseGodina is on. saEkrana copies screen values into rbr, datumOd and
 * stopa, which citanje, upis and brisanje turn into conditions and values. citanje also refills
 * the date and rate from the database, and naEkran shows them. onShow reloads the list behind the
 * table, and focus listeners on each input call unosIspravanDo so the ordinal, date and rate are
 * checked in that order.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.finansije.db.Procedure;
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

public class KamateStope extends RegistarFrame {

	/**
	 * Mirrors of the three inputs, refreshed by saEkrana; citanje overwrites datumOd and stopa
	 * with the stored row, or with null and 0 when there is none.
	 */
	private int rbr = 0;
	private Date datumOd = null;
	private double stopa = 0;
	private JTextField txtRbr, txtRbrNatpis, txtDatumOd, txtStopa;
	/**
	 * Taken once from Procedure.godina_preduzeca in the constructor and used as the GODINA
	 * condition and query parameter whenever viseGodina is on.
	 */
	private int godina = 0;

	/**
	 * Holds the list query result; configureTable installs it on the table only once onShow has
	 * given it columns.
	 */
	private DBTableModel mdlSpisak = new DBTableModel();

	private static final long serialVersionUID = 1L;

	public KamateStope(Application aApp) {
		super(aApp, 500, 280);
		setTitle("Kamatne stope");
		godina = Procedure.godina_preduzeca;

		pnlButtons.remove(1);
		this.pack();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	protected void initComponents() {

		txtRbr = SwingUtil.createSelectAllTextField(60, true,
				JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(6));
		txtRbrNatpis = SwingUtil.createReadOnlyTextField(209);

		txtRbr.addFocusListener(new PrviSlobodanBrojListener(txtRbr,
				txtRbrNatpis, "kamatne_stope", "RBR", false));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.addFocusListener(new SviPodaciZaSifruListener(this));

		txtStopa = SwingUtil.createSelectAllTextField(80, true,
				JTextField.RIGHT);
		txtStopa.addFocusListener(new ProveraUnosaListener(this));
		txtStopa.setDocument(new NumberDocument(2, 4));
		txtStopa.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container container) {

		JPanel pnl = createGridPane(4, 1);

		JPanel pan = createFlowPane();
		pan.add(SwingUtil.createJLabel("Redni broj:", 103));
		pan.add(txtRbr); // redni broj
		pan.add(txtRbrNatpis);
		pnl.add(pan);

		pan = createFlowPane();
		pan.add(SwingUtil.createJLabel("Datum od:", 103));
		pan.add(txtDatumOd); // datum od kad vazi kamatna stopa
		pnl.add(pan);

		pan = createFlowPane();
		// Version "B" labels the rate as daily, any other version as annual, and the table column
		// header follows the same rule.
		pan.add(SwingUtil.createJLabel(
				Opcije.verzija.equalsIgnoreCase("B") ? "Dnevna stopa:"
						: "Godišnja stopa:", 103));
		pan.add(txtStopa); // kamatna stopa
		pnl.add(pan);

		container.add(pnl);

	}

	@Override
	protected void configureTable() {
		// table
		if (mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(mdlSpisak);
		}

		// RBR
		SwingUtil.setColumn(getTable(), "RBR", "Rbr.", 70,
				100, 500);

		// DATUMOD
		SwingUtil.setColumn(getTable(), "DATUMOD", "Datum od", 100, 300,
				500);
		SwingUtil.setColumn(getTable(), "STOPA",
				Opcije.verzija.equalsIgnoreCase("B") ? "Dnevna stopa"
						: "Godišnja stopa", 100, 300, 500);

		super.configureTable();
	}

	/**
	 * Checks only the inputs that come before aControl, because entering a field returns true
	 * after validating its predecessors. Focusing the rate checks the ordinal and date, and
	 * passing pnlButtons, which is none of the fields, checks all three. Unparsable text reads as
	 * 0 or null and fails like an empty field, and a rate of exactly 0 is rejected.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// sve sa ekrana u potrebne promenljive
		saEkrana();

		// Reaching the ordinal field reloads the list through onShow and clears the help line.
		if (aControl == txtRbr) {
			// onshow
			onShow();

			txtPomoc.setText(" ");
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");

			// postavljamo fokus na polje za redni broj
			SwingUtil.setFocusTo(txtRbr, true);

			return false;
		}

		if (aControl == txtDatumOd) {
			txtPomoc
					.setText("NAPOMENA: Unesite datum od kog važi kamatna stopa.");
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum od kog važi kamatna stopa!");

			// postavljamo fokus
			SwingUtil.setFocusTo(txtDatumOd, true);

			return false;
		}

		if (aControl == txtStopa) {
			txtPomoc.setText("NAPOMENA: Unesite kamatnu stopu.");
			return true;
		}
		if (stopa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kamatnu stopu!");

			// postavljamo fokus
			SwingUtil.setFocusTo(txtStopa, true);

			return false;
		}

		// sve je ok, vracamo true
		return true;
	}

	/**
	 * Resets the form: it reloads the list, marks no record as found so naEkran blanks date and
	 * rate, and returns focus to the ordinal while keeping its text.
	 */
	public void posleUspeleAkcije() {
		onShow();

		slogPronadjen = false;
		naEkran();

		// postavljamo fokus
		SwingUtil.setFocusTo(txtRbr, true);
	}

	/**
	 * Prints the same RBR-ordered list the screen shows, and only after the print dialog is
	 * confirmed.
	 */
	public void printPressed(Component control) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"KamatneStope", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			ArrayList<Object> params = new ArrayList<Object>();

			// The year is added only when the query below contains the GODINA placeholder, so the
			// parameters and placeholders stay in step.
			if (Opcije.viseGodina)
				params.add(godina);
			String sql = "select K.RBR, K.DATUMOD, K.STOPA from kamatne_stope as K"
					+ (Opcije.viseGodina ? " WHERE GODINA=? " : "")
					+ " order by 1";

			new PokreniReport("KamatneStope", sql, params, paramsMap,
					application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Reads the row first and silently does nothing when it does not exist. Otherwise the
	 * confirmation text shows the stored values, for example Rbr "3" and Stopa "0.05".
	 */
	@Override
	public void deletePressed(Component aControl) {

		// read
		citanje();

		// da li je pronadjen?
		if (!slogPronadjen) {
			return;
		}

		// potvrda brisanja
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Rbr " + '"' + rbr
				+ '"' + '\n' + "Stopa " + '"' + stopa + '"');
		if (!potvrda) {
			return;
		}

		// sve je OK -----> brisi
		super.deletePressed(aControl);
	}

	// ----------------------- Rad sa podacima -------------------------------

	public void saEkrana() {
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		stopa = NumberUtil.strToDoubleDef(txtStopa.getText().trim(), 0);
	}

	public void naEkran() {
		// When slogPronadjen is false both fields are blanked, so a missing record clears the form
		// instead of showing stale values.
		txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");

		txtStopa.setText(slogPronadjen ? ("" + stopa) : "");

	}

	public boolean brisanje() {
		// sve sa ekrana u privatne promenljive
		saEkrana();

		// Read, insert and delete all add GODINA before RBR when viseGodina is on, so a row is
		// identified by year plus ordinal.
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("RBR", rbr);

		return deleteTab("kamatne_stope");
	}

	public boolean citanje() {
		// sve sa ekrana u privatne promenljive
		saEkrana();

		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("RBR", rbr);

		// citamo
		CursorTableModel rs = readTab("kamatne_stope");
		// An empty cursor means no row matches these conditions.
		slogPronadjen = !rs.isEmpty();
		datumOd = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;

		stopa = slogPronadjen ? rs.getDoubleAtCol("STOPA") : 0;

		SystemOut.println("-----------------STOPA="+stopa);
		
		
		return slogPronadjen;
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.viseGodina)
			params.add(godina);
		String sql = "select K.RBR, K.DATUMOD, K.STOPA from kamatne_stope as K"
				+ (Opcije.viseGodina ? " WHERE GODINA=? " : "") + " order by 1";
		mdlSpisak.setQuery(sql, params);
		configureTable();
		super.onShow();
	}

	public boolean upis() {

		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;

		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("RBR", rbr);

		// A null date is stored as 01.01.0001, the same value the printed report receives as
		// NULL_DATUM.
		dodajUpis("DATUMOD",
				(datumOd != null ? datumOd : Util.strToDate("01.01.0001"))); // 1
		dodajUpis("STOPA", stopa); // 2

		return insertTab("kamatne_stope");
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Only the RBR from column 0 is taken from the row. In edit mode focus moves to the date;
		// otherwise the SviPodaciZaSifruListener reaction for the date field is triggered
		// directly.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode) {
			// postavljamo fokus
			SwingUtil.setFocusTo(txtDatumOd, true);
		} else {
			// tab
			SviPodaciZaSifruListener.odreagujZa(txtDatumOd);
		}
	}

}
