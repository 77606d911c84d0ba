/*
 * A Swing register form for owners of white goods, kept per company in table vlbijeletenike and
 * keyed by SIFRAP (the company code) plus SIFRA. saEkrana copies the text fields into the private
 * fields, citanje overwrites them from the database, and naEkran writes them back to the screen.
 * upis and brisanje build their conditions and values from those same fields. posleUspeleAkcije
 * reloads the list and clears the form, while onItemSelect puts a list row's code back into the
 * form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarVlasnikaBijeleTehnike extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The aliases are the column names configureTable uses. The single ? is bound to the company
	 * code in onShow. Column 0 is SIFRA, which onItemSelect reads.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', IMEPREZIME as 'Ime_prezime', ADRESA as 'Adresa'"
			+ " from vlbijeletenike where SIFRAP = ? order by SIFRA";

	public static final String SQL_REPORT = "select SIFRA, IMEPREZIME, ADRESA" + " from vlbijeletenike"
			+ " where SIFRAP = ? order by SIFRA";

	/**
	 * These mirror the text fields: saEkrana fills them from the screen and citanje replaces them
	 * with stored values.
	 */
	private int sifra = 0;
	private String imeprezime = "";
	private String adresa = "";
	private String telefon = "";

	private JTextField txtSlobodnaSifra;
	private JTextField txtSifra;
	private JTextField txtImePrezime;
	private JTextField txtAdresa;
	private JTextField txtTelefon;

	/**
	 * The list model has no query until onShow sets it, so configureTable skips setup while the
	 * model has no columns.
	 */
	private DBTableModel mdlSpisak;

	public RegistarVlasnikaBijeleTehnike(Application aApp) {
		super(aApp);
		setTitle("Registar vlasnika bijele tehnike");

		mdlSpisak = new DBTableModel();

		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "vlbijeletenike", "SIFRA"));

		txtImePrezime = SwingUtil.createSelectAllTextField(280, true);
		txtImePrezime.setDocument(new StringDocument(80));
		txtImePrezime.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect triggers this listener's reaction directly through odreagujZa, so code
		// changes that come from the list behave like a focus change.
		txtImePrezime.addFocusListener(new SviPodaciZaSifruListener(this));

		txtAdresa = SwingUtil.createSelectAllTextField(280, true);
		txtAdresa.setDocument(new StringDocument(80));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));

		txtTelefon = SwingUtil.createSelectAllTextField(280, true);
		txtTelefon.setDocument(new StringDocument(80));
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the last field moves focus to the first button in pnlButtons, which must already
		// exist when this runs.
		txtTelefon.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// The grid has four rows and one column, with one flow row per field.
		JPanel content = createGridPane(4, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 80));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime prezime: ", 80));
		row.add(txtImePrezime);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa: ", 80));
		row.add(txtAdresa);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon: ", 80));
		row.add(txtTelefon);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Both conditions are needed so that the delete reaches only the current company's record with
	 * this code.
	 */
	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		return deleteTab("vlbijeletenike");
	}

	public void printPressed(Component aControl) {
	}

	@Override
	public void deletePressed(Component control) {
		// citanje runs first so the confirmation shows the stored name. If no record is found,
		// nothing is deleted.
		if (!citanje()) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ime prezime \"" + imeprezime + "\"");
		if (!potvrda) {
			return;
		}

		super.deletePressed(control);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Binds the company code to the ? in SQL_LIST.
		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		getTable().setModel(mdlSpisak);

		// podesi sirine kolona
		SwingUtil.setColumn(tblSpisak, "Ime_prezime", 80, 200, 250);
		SwingUtil.setColumn(tblSpisak, "Sifra", 20, 40, 250);
		SwingUtil.setColumn(tblSpisak, "Adresa", 80, 150, 250);

		super.configureTable();
	}

	@Override
	public boolean citanje() {
		// saEkrana refreshes sifra from the code field before it is used as a condition.
		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("vlbijeletenike");// fje nadklase koje pravi upit u bazu
		slogPronadjen = !rs.isEmpty();

		// When no record is found, every field is reset to empty, so stale values never survive a
		// failed read.
		imeprezime = slogPronadjen ? rs.getStringAtCol("IMEPREZIME") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		return slogPronadjen;
	}

	/**
	 * Ispisuje procitane vrednosti na ekran, ako slog nije pronadjen ispise
	 * prazna polja
	 */
	public void naEkran() {
		// txtSifra is not touched, so the typed code stays on screen whether or not a record was
		// found.
		txtImePrezime.setText(slogPronadjen ? imeprezime : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
	}

	/**
	 * Procitaj vrednosti sa ekrana
	 */
	@Override
	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which unosIspravanDo rejects. For example, " 12 "
		// gives 12 and "abc" gives 0.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		imeprezime = txtImePrezime.getText().trim();
		adresa = txtAdresa.getText().trim();
		telefon = txtTelefon.getText().trim();
	}

	public boolean upis() {
		saEkrana();

		// pnlButtons matches none of the fields, so every check in unosIspravanDo runs.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		// Only the code and the name are validated, so an empty address or phone is stored as it
		// is.
		dodajUpis("IMEPREZIME", imeprezime);
		dodajUpis("ADRESA", adresa);
		dodajUpis("TELEFON", telefon);
		return insertTab("vlbijeletenike");
	}

	@Override
	public void posleUspeleAkcije() {
		// The list is reloaded first. Setting slogPronadjen to false then makes naEkran blank the
		// fields.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Funkcija koja vraca true ako je korisnik unio ispravno podatke
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Validation checks only the fields that come before aControl. For example, aControl ==
		// txtImePrezime checks the code alone.
		if (aControl == txtSifra)
			return true;

		saEkrana();
		if (sifra == 0) {
			// When Opcije.verzija is "S" (ignoring case) the message ends "uneti."; otherwise it
			// ends "unijeti.".
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtImePrezime)
			return true;

		if (imeprezime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ime i prezime je neophodno " + (Opcije.verzija.equalsIgnoreCase("S") ? "uneti." : "unijeti."));
			SwingUtil.setFocusTo(txtImePrezime, true);
			return false;
		}

		// Address and phone have no checks, so both branches and the fallthrough return true.
		if (aControl == txtAdresa)
			return true;

		if (aControl == txtTelefon)
			return true;

		return true;
	}

	// desio se dogadjaj nad nekim od redova spiska
	/**
	 * 
	 * @param aRow      - redni broj selektovanog reda
	 * @param aColumn   - redni broj selektovane kolone
	 * @param aEditMode - da li je omogucena izmena sa editovanjem samog polja ili
	 *                  se samo selektuje red/kolona
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 holds SIFRA, according to SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		// In edit mode focus moves to the name field. Otherwise the listener's reaction is fired
		// without moving focus.
		if (aEditMode)
			SwingUtil.setFocusTo(txtImePrezime, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtImePrezime);
	}
}
