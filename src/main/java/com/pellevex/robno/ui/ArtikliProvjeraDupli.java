/*
 * Finds articles in nomen whose first broj characters match those of another article with a
 * different code, lets the user pick one, and lets them rename it against a character counter.
 * saEkrana copies the count, code and name fields into fields. onShow runs a self-join of nomen
 * with broj, and with the company code when Opcije.nomenpred is set. Selecting a row fills the
 * code and name fields, upis saves the name for that code, and posleUspeleAkcije reloads the list.
 * Printing reuses the rows already loaded in the table model.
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

public class ArtikliProvjeraDupli extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	public ArtikliProvjeraDupli(Application aApplication) {
		super(aApplication, 350, 375);
		setTitle("Dupli artikli");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pnlButtons.remove(2);
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	/**
	 * Ends in "and" because it sits before the join conditions. Its two placeholders hold the
	 * company code for each side of the self-join.
	 */
	public static final String opcG = Opcije.nomenpred ? " N.SIFRAP= ? and N1.SIFRAP=? and " : "";

	/**
	 * An article appears once for each other article that shares its prefix. With broj 5, "Kafa
	 * mljevena" and "Kafa zrno" both start with "Kafa ", so each is listed. ORDER BY 2 sorts by
	 * name, keeping look-alikes together.
	 */
	public static final String SQL_LIST = new StringBuilder("SELECT N.SIFRA,N.NAZIV FROM nomen N , nomen N1 WHERE ")
			.append(opcG).append(" N.SIFRA<>N1.SIFRA AND left(N.NAZIV,?)=left(N1.NAZIV,?) ORDER BY 2")
			.toString();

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

			@Override
			public void keyReleased(KeyEvent e) {
				// Recounts on every key release; saEkrana must run before the colour check so broj
				// matches the count field.
				final int brojZnakova = txtNaziv.getText().trim().length();

				lblBrojZnakova.setText("Broj znakova : " + brojZnakova);
				saEkrana();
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

		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj: ", 40));
		row.add(txtBroj);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sifra: ", 40));
		row.add(txtSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 40));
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
		// Empty or non-numeric text becomes 0, which makes onShow skip the query.
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	/**
	 * Parameters follow the where clause: sifra, then the company code when Opcije.nomenpred is
	 * set.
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
		// No query has run yet, so there are no columns to configure.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);

		// SQL_LIST has no aliases, so the columns are looked up by the selected names SIFRA and
		// NAZIV.
		SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 40, 750, 850);

		super.configureTable();
	}

	@Override
	public void onShow() {
		// With broj 0 or less, no query runs and the table keeps its previous rows.
		if (broj <= 0)
			return;
		ArrayList<Object> params = new ArrayList<>();
		// The company codes go first because opcG precedes the prefix test. Then broj is added
		// twice, once for each left() call.
		if (Opcije.nomenpred) {
			params.add(Procedure.sifra_preduzeca);
			params.add(Procedure.sifra_preduzeca);
		}
		params.add(broj);
		params.add(broj);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Accepts input from every control; leaving the code field additionally reruns the duplicate
	 * search.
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
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		saEkrana();
		lblBrojZnakova.setText("Broj znakova : " + naziv.length());
		// Counts the trimmed name; turns red when the name is longer than broj.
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
			// Prints the rows already in mdlSpisak, so the report matches what the table shows
			// rather than rerunning the query.
			new PokreniReport("ArtikliProvjera", mdlSpisak, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		} else {
			return;
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// Reruns the search, so a renamed article that no longer shares a prefix disappears.
		mdlSpisak.requery();
		SwingUtil.setFocusTo(txtSifra, true);
	}

}
