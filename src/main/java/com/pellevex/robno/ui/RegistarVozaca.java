package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarVozaca extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * There is no placeholder, so setQuery is called without parameters.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', KATEGORIJA as  'Kategorija' from vozaci order by SIFRA";

	public static final String SQL_REPORT = "select SIFRA, NAZIV, KATEGORIJA  from vozaci order by SIFRA";

	private int sifra = 0;
	private String naziv = "";
	private String kategorija = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtKategorija;

	private DBTableModel mdlSpisak;

	public RegistarVozaca(Application aApp) {
		super(aApp);
		setTitle("Registar vozača");
		mdlSpisak = new DBTableModel();
		// The model is attached here as well, before onShow gives it a query.
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		// The code accepts at most 5 digits.
		txtSifra.setDocument(new NumberDocument(5));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "VOZACI", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKategorija = SwingUtil.createSelectAllTextField(280, true);
		txtKategorija.setDocument(new StringDocument(30));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		// zadnje fokusirajuca komponenta, nakon enta prelazi na dugme
		txtKategorija.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 70));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija:", 70));
		row.add(txtKategorija);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);// ovo je spisak u ekranskoj tabeli

		configureTable();// poziva metode koje konfigurisu tabelu
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);
		// podesi sirine kolona
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		SwingUtil.setColumn(tblSpisak, "Kategorija", 60, 80, 100);

		super.configureTable();
	}

	/**
	 * Procitaj vrednosti sa ekrana
	 */
	@Override
	public void saEkrana() {
		// Empty or non-numeric input becomes 0, which unosIspravanDo rejects.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		kategorija = txtKategorija.getText().trim();
	}

	/**
	 * Ispisuje procitane vrednosti na ekran, ako slog nije pronadjen ispise
	 * prazna polja
	 */
	public void naEkran() {
		if (slogPronadjen) {
			// SIFRA is rewritten only for a found record, so a typed code with no match stays on
			// screen.
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtKategorija.setText(slogPronadjen ? kategorija : "");
	}

	/**
	 * Funkcija koja vraca true ako je korisnik unio ispravno podatke
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra) {
			return true;
		}

		// Fields are checked in screen order, stopping at the given control. Leaving txtNaziv
		// checks only sifra, while the buttons check both required fields.
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv) {
			return true;
		}

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtKategorija) {
			return true;
		}

		return true;
	}

	/**
	 * Obrisi slog iz spiska
	 */
	@Override
	public void deletePressed(Component aControl) {
		// The record is re-read from txtSifra, so slogPronadjen and the name shown in the
		// confirmation match the code currently typed.
		citanje(); // cita sa ekrana sadrzaj na osnovu kog pretrazuje
		if (!slogPronadjen) { // ako u tabeli nema podataka za to polje, izlazi
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozač \"" + naziv + "\"");
		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarVozaca", "Registar Vozaca");

		// The report runs only when the dialog is confirmed. Its title and the company name are
		// passed as report parameters.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			new PokreniReport("RegistarVozaca", SQL_REPORT, null, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}

	}

	// ovde se cita iz baze podatak koji ce biti looaded u txt polja
	@Override
	public boolean citanje() {
		saEkrana();

		// The record is looked up by SIFRA alone, with no company condition.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("vozaci");
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		kategorija = slogPronadjen ? rs.getStringAtCol("KATEGORIJA") : "";
		return slogPronadjen;
	}

	/**
	 * Unesi novi slog
	 */
	public boolean upis() {
		// This uses the values from the last saEkrana call and does not read the screen itself.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("KATEGORIJA", kategorija);
		// The current company code is stored in SIFKOR.
		dodajUpis("SIFKOR", Procedure.sifra_preduzeca);

		return insertTab("vozaci");
	}

	/**
	 * Obrisi slog
	 */
	public boolean brisanje() {
		// The record is deleted by SIFRA alone, using the value from the last screen read.
		dodajUslov("SIFRA", sifra);
		return deleteTab("vozaci");
	}

	/**
	 * Nakon uspesne akcije (add, edit, delete)
	 */

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtSifra, true);
	}

	// desio se dogadjaj nad nekim od redova spiska
	// kada se klikne na red sifra tog reda se prebacuje na ekran
	/**
	 * 
	 * @param aRow      - redni broj selektovanog reda
	 * @param aColumn   - redni broj selektovane kolone
	 * @param aEditMode - da li je omogucena izmena sa editovanjem samog polja ili
	 *                  se samo selektuje red/kolona
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of SQL_LIST is SIFRA. Outside edit mode the listener loads the rest of the
		// record.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
