/*
 * Maintains the table of document kinds, each a short mark with a name, through a two-field form
 * above a list of all rows ordered by mark. The fields vrsta and naziv carry the form's values
 * between steps: saEkrana fills them from the screen and citanje loads the name for the entered
 * mark. upis and brisanje use those fields as they stand, without reading the screen again. After
 * a successful save or delete the list is queried again and the name field is emptied. Picking a
 * list row puts its mark back into the form.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Kinds of documents (table vrsta): the mark VRSTA the documents keep as VRPROM (IZ, UL, AV ...)
 * and its name.
 */
public class RegistarVrstaPromjena extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private String vrsta = "";
	private String naziv = "";

	private JTextField txtVrsta, txtNaziv;
	private DBTableModel mdlSpisak;

	public RegistarVrstaPromjena(Application aApp) {
		super(aApp);
		setTitle("Unos vrsta promjena");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtVrsta, true);
	}

	@Override
	protected void initComponents() {
		txtVrsta = SwingUtil.createSelectAllTextField(60, true);
		txtVrsta.setDocument(new StringDocument(4));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

		txtNaziv = SwingUtil.createSelectAllTextField(300, true);
		txtNaziv.setDocument(new StringDocument(60));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 100));
		row.add(txtVrsta);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// The list is queried again on every show, so rows added elsewhere appear; the column
		// aliases must match the names configureTable sizes.
		mdlSpisak.setQuery("select VRSTA as 'Vrsta', NAZIV as 'Naziv' from vrsta order by VRSTA");
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before any query has run the model has no columns, and there would be no named columns
		// to size, so the step waits.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Vrsta", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// The mark is trimmed and upper-cased, so " ab " and "AB" read, save and delete the same
		// row.
		vrsta = txtVrsta.getText().trim().toUpperCase();
		naziv = txtNaziv.getText().trim();
	}

	@Override
	public void naEkran() {
		// Only the name is refreshed; the mark stays as typed so the user can go on from it.
		txtNaziv.setText(slogPronadjen ? naziv : "");
	}

	/** Mark and name are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the mark field itself needs no check. Every later control requires a mark, and
		// any control past the name also requires a name.
		if (aKontrola == txtVrsta) {
			return true;
		}
		saEkrana();
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku vrste.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// The mark is the whole key. An empty result leaves naziv empty and slogPronadjen false.
		dodajUslov("VRSTA", vrsta);
		CursorTableModel rs = readTab("vrsta");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Uses vrsta and naziv as saEkrana last filled them, so the form must have been checked or
		// read before this runs.
		dodajUslov("VRSTA", vrsta);
		dodajUpis("NAZIV", naziv);
		return insertTab("vrsta");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("VRSTA", vrsta);
		return deleteTab("vrsta");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reads the row first, so nothing happens for a mark that has no row, and the confirmation
		// can quote the mark together with its stored name.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "\"" + vrsta + " " + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtVrsta, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the mark, since it is the query's first column.
		txtVrsta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
