/*
 * Lists articles from nomen whose trimmed name is longer than a chosen number of characters, and
 * lets the user pick one, edit its name against a live character counter, and save it back.
 * saEkrana copies the count, code and name fields into broj, sifra and naziv, and nearly every
 * other method calls it first. onShow runs SQL_LIST with broj, and with the company code when
 * Opcije.nomenpred is set, then configureTable lays out the columns. Selecting a row fills the
 * code and name fields, upis writes naziv for sifra, and posleUspeleAkcije reloads the list.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ArtikliProvjeraBrojZnakova extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	public ArtikliProvjeraBrojZnakova(Application aApplication) {
		super(aApplication, 350, 370);
		setTitle("Artikli preko određenog broja znakova");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pnlButtons.remove(2);
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	/**
	 * Fixed once, when the class initializes. The runtime Opcije.nomenpred checks in onShow, upis
	 * and printPressed must agree with it, or the number of placeholders and the number of
	 * parameters will differ.
	 */
	public static final String opcG = Opcije.nomenpred ? " and SIFRAP=? " : "";

	/**
	 * The comparison is strict: with broj 100, a 100-character name is not listed but a
	 * 101-character one is. The aliases 'Sifra' and 'Naziv' are the column names that
	 * configureTable looks up.
	 */
	public static final String SQL_LIST = new StringBuilder(
			"select SIFRA as 'Sifra', NAZIV as 'Naziv' from nomen where length(trim(NAZIV))>? ").append(opcG)
					.append(" order by SIFRA").toString();

	/**
	 * Same filter as SQL_LIST, used by printPressed, so the report reruns the query instead of
	 * reading the table model.
	 */
	public static final String SQL_REPORT = new StringBuilder(
			"select SIFRA, NAZIV from nomen where length(trim(NAZIV))>? ").append(opcG).append(" order by SIFRA")
					.toString();

	/**
	 * The article whose name upis rewrites; it is 0 when the code field is empty or not numeric.
	 */
	private int sifra = 0;
	private JTextField txtSifra;

	private DBTableModel mdlSpisak;

	// Broj
	private int broj = 100;
	private JTextField txtBroj;
	private String naziv = " ";
	private JTextField txtNaziv;
	private JLabel lblBrojZnakova;

	protected void initComponents() {
		txtBroj = SwingUtil.createSelectAllTextField(60, true, 2);
		txtBroj.setDocument(new NumberDocument(3));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));

		txtSifra = SwingUtil.createSelectAllTextField(60, true, 2);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		lblBrojZnakova = SwingUtil.createJLabel(" ", 200);

		txtNaziv = SwingUtil.createTextField(350, true);
		txtNaziv.setDocument(new StringDocument(100));

		txtNaziv.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			// Recounts on every key release, so the label follows typing, pasting and deleting
			// alike.
			@Override
			public void keyReleased(KeyEvent e) {
				final int brojZnakova = txtNaziv.getText().trim().length();
				lblBrojZnakova.setText("Broj znakova : " + brojZnakova);
				// broj must be refreshed from the count field before the comparison below, so the
				// threshold is always the one currently shown.
				saEkrana();
				// With broj 100, a 101-character name turns red and beeps, while a 100-character
				// name stays teal.
				lblBrojZnakova.setForeground((brojZnakova > broj ? Color.red : new Color(0, 102, 102)));
				if (brojZnakova > broj)
					Toolkit.getDefaultToolkit().beep();
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});

		txtSifra.addFocusListener(
				new NazivPoKljucuListener(txtSifra, txtNaziv, "NOMEN", "SIFRA", "NAZIV"));

		// Tabbing out of the name field jumps straight to the first button.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj:", 40));
		row.add(txtBroj);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 40));
		row.add(txtSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 40));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(lblBrojZnakova);
		content.add(row);

		aContainer.add(content);
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public void naEkran() {

	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, and broj 0 lists every article with a non-blank
		// name because the filter is length > 0.
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	/**
	 * Parameters follow the placeholder order in the where clause: sifra first, then the company
	 * code. The result is whatever izmjeniPolje returns.
	 */
	public boolean upis() {
		saEkrana();
		boolean result;

		ArrayList<Object> paramsUpdate = new ArrayList<>();
		paramsUpdate.add(sifra);
		if (Opcije.nomenpred)
			paramsUpdate.add(Procedure.sifra_preduzeca);
		result = false;

		result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv, "NOMEN", "NAZIV",
				" where SIFRA=? " + (Opcije.nomenpred ? "and SIFRAP=?" : ""),
				paramsUpdate);

		return result;
	}

	@Override
	protected void configureTable() {
		// The model has no columns until a query has run, so column setup is skipped before the
		// first onShow.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Naziv", 40, 750, 850);

		super.configureTable();
	}

	@Override
	public void onShow() {
		// Rebuilt on every call so the list always uses the current broj. The company code goes
		// after broj to match the order of placeholders in SQL_LIST.
		ArrayList<Object> params = new ArrayList<>();
		params.add(broj);
		if (Opcije.nomenpred)
			params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Accepts input from every control; leaving the code field additionally reloads the list.
	 */
	public boolean unosIspravanDo(Component control) {
		saEkrana();
		if (control == txtSifra) {
			onShow();
			return true;
		}
		return true;
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Columns 0 and 1 are Sifra and Naziv in SQL_LIST order.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		saEkrana();
		// Counts the trimmed name, matching the count shown while typing.
		lblBrojZnakova.setText("Broj znakova : " + naziv.length());
		lblBrojZnakova.setForeground((naziv.length() > broj ? Color.red : new Color(0, 102, 102)));
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

	/**
	 * Cancelling the print dialog returns without running the report.
	 */
	public void printPressed(Component control) {

		Map<String, Object> paramsMap = new HashMap<>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "ArtikliProvjera", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params = new ArrayList<>();
			params.add(broj);
			if (Opcije.nomenpred)
				params.add(Procedure.sifra_preduzeca);
			new PokreniReport("ArtikliProvjera", SQL_REPORT, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		} else {
			return;
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// Reloads the list, so an edited name that is now within the limit drops out.
		mdlSpisak.requery();
		SwingUtil.setFocusTo(txtSifra, true);
	}

}
