/*
 * Lists the reservations in kontrola for the current company and lets one be released. onShow
 * fills the list; choosing a row puts its ID into txtId, and citanje reads that row back to build
 * the description shown beside it. deletePressed reads the row again, asks for confirmation and
 * then passes on to the base deletion, for which brisanje removes the row by ID. posleUspeleAkcije
 * then reloads the list and empties the form.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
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
 * The document numbers users hold open (table kontrola: a document is edited by one user at a
 * time and its number is kept from the others). Brisanje releases the chosen reservation, e.g.
 * after a program was left without closing the document; nothing is written here.
 */
public class KontrolaDokumenata extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 means no reservation is chosen; saEkrana also yields 0 for empty or non-numeric text.
	 */
	private int id = 0;
	private String opisRezervacije = "";
	private JTextField txtId;
	private JTextField txtOpis;
	private DBTableModel mdlSpisak;

	public KontrolaDokumenata(Application aApp) {
		super(aApp);
		setTitle("Rezervisani brojevi dokumenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtId, true);
	}

	protected void initComponents() {
		txtId = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtId.setDocument(new NumberDocument(10));
		txtOpis = SwingUtil.createReadOnlyTextField(350);
		// txtId is the only editable field, so focus moves from it straight to the first button.
		txtId.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rezervacija:", 90));
		row.add(txtId);
		row.add(txtOpis);
		aContainer.add(row);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The same company code is bound once per placeholder, so a row shows if its warehouse
		// belongs to the company or, when it has no warehouse (S columns null), if its own SIFRAP
		// does.
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery("SELECT K.*, S.SIFRA AS SKLADISTE, KOR.NAZIV AS KORISNIK FROM kontrola AS K"
				+ " LEFT OUTER JOIN skla AS S ON K.SKLAID = S.ID LEFT OUTER JOIN korisnik AS KOR ON K.SIFKOR = KOR.JAVNA"
				+ " WHERE S.SIFRAP = ? OR K.SIFRAP = ? ORDER BY K.ID DESC", params);
		configureTable();
	}

	public void saEkrana() {
		id = NumberUtil.strToIntDef(txtId.getText().trim(), 0);
	}

	public void naEkran() {
		txtOpis.setText(slogPronadjen ? opisRezervacije : "");
	}

	/** The reservation must be chosen. */
	public boolean unosIspravanDo(Component aKontrola) {
		saEkrana();
		// Leaving txtId itself is let through so the user can still pick from the list; any other
		// control, such as a button, needs an ID.
		if (aKontrola != txtId && id == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite rezervaciju iz spiska.");
			SwingUtil.setFocusTo(txtId, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(id);
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT K.VRPROM, K.SIFKOR, S.SIFRA AS SKLADISTE FROM kontrola AS K"
				+ " LEFT OUTER JOIN skla AS S ON K.SKLAID = S.ID WHERE K.ID = ?", params);
		slogPronadjen = !rs.isEmpty();
		// E.g. warehouse 3, kind IZ, user 12 gives "Skladište 3, IZ, korisnik 12"; the text is
		// also used in the delete confirmation.
		opisRezervacije = slogPronadjen ? "Skladište " + rs.getIntAtCol("SKLADISTE") + ", " + rs.getStringAtCol("VRPROM")
				+ ", korisnik " + rs.getIntAtCol("SIFKOR") : "";
		return slogPronadjen;
	}

	/** Reservations are made by the document screens, not here. */
	public boolean upis() {
		// Returning false reports that nothing was written.
		return false;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reading again confirms the row still exists and refreshes the description the
		// confirmation shows.
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Rezervacija (" + opisRezervacije + ")")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		dodajUslov("ID", id);
		return deleteTab("kontrola");
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing the flag first makes naEkran empty the description.
		slogPronadjen = false;
		naEkran();
		txtId.setText("");
		SwingUtil.setFocusTo(txtId, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// The ID column is looked up by name, and it is set before citanje, which reads txtId
		// through saEkrana.
		txtId.setText(String.valueOf(mdlSpisak.getValueAt(aRow, mdlSpisak.findColumn("ID"))));
		if (citanje()) {
			naEkran();
		}
	}
}
