/*
 * Maintains a list of documents, each with a numeric code, a name and a file location, shown next
 * to all rows sorted by code. The code is the only key: citanje loads the row for it, naEkran
 * shows it, upis saves the name and location under it, and brisanje removes it after deletePressed
 * has read it and the user has confirmed. Validation runs from the name field on, because the code
 * field has no validation listener.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Record of documents (table evidencijadokumenata): a code, the document's name and the location
 * of its file (LOKACIJA).
 */
public class RegistarEvidencijeDokumenata extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private int sifra = 0;
	private String naziv = "";
	private String lokacija = "";

	private JTextField txtSifra, txtNaziv, txtLokacija;
	private DBTableModel mdlSpisak;

	public RegistarEvidencijeDokumenata(Application aApp) {
		super(aApp);
		setTitle("Evidencija dokumenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addKeyListener(KeyListeners.browseEvidencijeDokumenata(txtSifra, application, null));

		txtNaziv = SwingUtil.createSelectAllTextField(300, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtLokacija = SwingUtil.createSelectAllTextField(400, true);
		txtLokacija.setDocument(new StringDocument(300));
		// Tab from the location goes straight to the first button.
		txtLokacija.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datoteka:", 100));
		row.add(txtLokacija);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// The query takes no parameters, so every document is listed regardless of company.
		mdlSpisak.setQuery("select SIFRA as 'Sifra', NAZIV as 'Naziv', LOKACIJA as 'Datoteka'"
				+ " from evidencijadokumenata order by SIFRA");
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Nothing to size until onShow has run a query.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 900);
		SwingUtil.setColumn(tblSpisak, "Datoteka", 200, 350, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		lokacija = txtLokacija.getText().trim();
	}

	@Override
	public void naEkran() {
		// For a code with no row, both fields are blanked for a new entry.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtLokacija.setText(slogPronadjen ? lokacija : "");
	}

	/** Code and name are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// The code field can always be left; a code of 0 is caught when the name field is left.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		// Only the name is required; an empty location is allowed.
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
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("evidencijadokumenata");
		slogPronadjen = !rs.isEmpty();
		// On a miss, both values are reset to empty rather than kept from the screen.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		lokacija = slogPronadjen ? rs.getStringAtCol("LOKACIJA") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("LOKACIJA", lokacija);
		return insertTab("evidencijadokumenata");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("evidencijadokumenata");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reading first gives the name for the confirmation text and stops on an unknown code.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "\"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// With the flag cleared, naEkran blanks both fields before the next code.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the code.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			// In view mode, the listener on txtNaziv is run at once instead of moving focus there.
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
