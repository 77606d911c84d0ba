/*
 * Maintains the buyers kept for VAT refunds in table kupac_pdvdodatak, one set per company
 * (Procedure.sifra_preduzeca) and buyer code, with name, address, place and passport/ID number.
 * saEkrana copies the form into private fields and naEkran copies them back, so every read, save
 * and delete works on those fields rather than on the text boxes. citanje loads a record and sets
 * slogPronadjen. upis and brisanje build conditions with dodajUslov and dodajUpis before calling
 * insertTab or deleteTab. A list of the company's buyers from SQL_LIST is bound in onShow and
 * requeried after each successful action.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKupacaPDVPovrata extends RegistarFrame {

	/**
	 * The single parameter is the company code, bound in onShow; the column aliases must match the
	 * names used in configureTable and onItemSelect.
	 */
	public static final String SQL_LIST = "select K.SIFRA as 'Sifra', K.NAZIV as 'Naziv', K.MJESTO as 'Mjesto', K.ADRESA as 'Adresa', K.BR_PASOSA as 'Pasoš' from kupac_pdvdodatak as K where K.SIFRAP = ? order by SIFRA";

	private JTextField txtSifraKupca;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtAdresa;
	private JTextField txtMjesto;
	private JTextField txtPasos;

	/**
	 * Copies of the form values; a code of 0 means no usable code was entered.
	 */
	private int sifraKupca = 0;
	private String naziv = "", adresa = "", mjesto = "", pasos = "";

	private DBTableModel mdlSpisak;
	private static final long serialVersionUID = 1L;

	public RegistarKupacaPDVPovrata(Application aApp) {
		super(aApp);
		setTitle("Kupci za PDV povrat");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifraKupca, true);
	}

	protected void initComponents() {

		txtSifraKupca = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifraKupca.setDocument(new NumberDocument(11));
		txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(199);
		// The read-only field created above sits next to the code field in the layout and is
		// passed to this listener together with the table name, the column name and the
		// Opcije.komtpred flag.
		txtSifraKupca.addFocusListener(new PrviSlobodanBrojListener(txtSifraKupca, txtSlobodnaSifra, "KUPAC_PDVDODATAK", "SIFRA",
				Boolean.valueOf(Opcije.komtpred)));

		txtSifraKupca.addKeyListener(KeyListeners.browseKomt(txtSifraKupca, application));

		txtNaziv = SwingUtil.createSelectAllTextField(260, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(70));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtAdresa = SwingUtil.createSelectAllTextField(260, true);
		txtAdresa.setDocument(new StringDocument(70));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));

		txtMjesto = SwingUtil.createSelectAllTextField(120, true, SwingConstants.LEFT);
		txtMjesto.setDocument(new StringDocument(70));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));

		txtPasos = SwingUtil.createSelectAllTextField(120, true);
		txtPasos.setDocument(new StringDocument(70));
		txtPasos.addFocusListener(new ProveraUnosaListener(this));

		// Tabbing out of the passport field goes to the first button, so pnlButtons must already
		// hold its components when initComponents runs.
		txtPasos.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createBorderPane();

		JPanel poljaContent = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 70));
		row.add(txtSifraKupca);
		row.add(txtSlobodnaSifra);
		poljaContent.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime i prez.:", 70));
		row.add(txtNaziv);
		poljaContent.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 70));
		row.add(txtAdresa);
		poljaContent.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 70));
		row.add(txtMjesto);
		poljaContent.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pasoš/LK:", 70));
		row.add(txtPasos);
		poljaContent.add(row);

		content.add(poljaContent, BorderLayout.NORTH);

		aContainer.add(content);

	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text gives 0, which unosIspravanDo rejects.
		sifraKupca = NumberUtil.strToIntDef(txtSifraKupca.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		adresa = txtAdresa.getText().trim();
		mjesto = txtMjesto.getText().trim();
		pasos = txtPasos.getText().trim();
	}

	public void naEkran() {
		// When no record was found the code field is left alone, so the code the user typed stays
		// while the other fields are cleared.
		if (slogPronadjen) {
			txtSifraKupca.setText(String.valueOf(sifraKupca));
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtMjesto.setText(slogPronadjen ? mjesto + "" : "");
		txtPasos.setText(slogPronadjen ? pasos : "");
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraKupca);
		CursorTableModel rs = readTab("kupac_pdvdodatak");
		// With SIFRAP and SIFRA as conditions, an empty cursor means no buyer with that code, and
		// every field is reset to "".
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		mjesto = slogPronadjen ? rs.getStringAtCol("MJESTO") : "";
		pasos = slogPronadjen ? rs.getStringAtCol("BR_PASOSA") : "";
		return slogPronadjen;
	}

	public boolean upis() {

		// Ne dozvoljava dva kupca sa istim brojem pasoša/LK
		ArrayList<Object> params = new ArrayList<Object>();
		// upis does not call saEkrana, so it saves whatever values were last copied into the
		// fields.
		params.add(pasos);
		params.add(Procedure.sifra_preduzeca);
		params.add(sifraKupca);
		// The lookup covers other customers of the current company only, and an empty passport
		// is never treated as a duplicate.
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT BR_PASOSA FROM kupac_pdvdodatak WHERE BR_PASOSA= ? AND SIFRAP = ? AND SIFRA <> ?", params);
		if (pasos.length() > 0 && !rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Kupac sa navedenim brojem pasoša/LK već postoji!");
			SwingUtil.setFocusTo(txtPasos, true);
			return false;
		}

		// The company and code become conditions and the four texts become written values.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraKupca);
		dodajUpis("NAZIV", naziv);
		dodajUpis("ADRESA", adresa);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("BR_PASOSA", pasos);
		return insertTab("kupac_pdvdodatak");
	}

	public boolean brisanje() {
		boolean result = false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraKupca);
		// Only the ID is fetched; if no row matches, kupacid stays 0.
		CursorTableModel rs = findCol("kupac_pdvdodatak", "ID");
		int kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The buyer is deleted only when provjera finds no promet row whose KUPACID_POVRATA_PDV
		// equals this ID; otherwise the user is warned and focus returns to the code.
		if (!provjera("promet", "KUPACID_POVRATA_PDV", kupacid)) {
			dodajUslov("ID", kupacid);
			result = deleteTab("kupac_pdvdodatak");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati kupca na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifraKupca, true);
		}
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// Clearing slogPronadjen before naEkran blanks every field except the code.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifraKupca, true);
		super.posleUspeleAkcije();
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra in SQL_LIST, so only the code is taken from the list row.
		txtSifraKupca.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			// Outside edit mode the same handler that is attached to the name field's focus is run
			// directly.
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
		super.onItemSelect(aRow, aColumn, aEditMode);
	}

	@Override
	public void onShow() {
		// The query is set on every show, so the list follows the current company code.
		mdlSpisak.setQuery(RegistarKupacaPDVPovrata.SQL_LIST, java.util.List.of(Procedure.sifra_preduzeca));
		configureTable();
		super.onShow();
	}

	@Override
	protected void configureTable() {

		// Until the query has produced columns there is nothing to size, so the name-based column
		// setup is skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 130, 230, 480);
		SwingUtil.setColumn(tblSpisak, "Mjesto", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Adresa", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Pasoš", 60, 80, 200);

		super.configureTable();
	}

	@Override
	public void deletePressed(Component aControl) {
		// The record is re-read so that the confirmation shows the buyer's stored name; if the
		// code matches nothing, the key press is ignored.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kupac \"" + naziv + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Checks run in form order, and only as far as the given control: the code is checked for
	 * every control after it, and the name for every control after the name. For example, leaving
	 * the address with code 5 and an empty name shows the name message, moves focus to the name
	 * and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifraKupca) {
			return true;
		}

		saEkrana();

		if (sifraKupca == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru KUPCA je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifraKupca, true);
			return false;
		}

		if (aControl == txtNaziv) {
			return true;
		}

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ime i prezime kupca je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		// Address, place and passport add no checks of their own; the duplicate passport check is
		// done in upis.
		if (aControl == txtAdresa) {
			return true;
		}

		if (aControl == txtMjesto) {
			return true;
		}

		if (aControl == txtPasos) {
			return true;
		}

		return true;
	}

}
