/*
 * Edits the companies in table pred. saEkrana copies every field from the screen into member
 * fields, citanje fills them from the row with the typed SIFRA, naEkran shows them, and upis
 * writes them back. Three fields — web address, API key and GLN number — are laid out, read and
 * written only when eFaktura() is true; otherwise they stay as hidden fields. After a successful
 * upis of the company in use, Procedure reloads that company so the running session sees the new
 * data. The register lists and prints every company, with no company filter.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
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

/**
 * Register of the companies (table pred) the programs work for, keyed by SIFRA. The columns are
 * the ones the start reads for the chosen company (Procedure.citajPreduzece). Saving the company
 * in use refreshes its data in the running program.
 */
public class RegistarPreduzeca extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The 'Sifra' and 'Naziv' aliases are the names configureTable uses. Column 0 must stay the
	 * code, because onItemSelect reads it by position.
	 */
	public static final String SQL_LIST
			= "select SIFRA as 'Sifra', NAZIV as 'Naziv', MJESTO as 'Mjesto', GODINA as 'Godina' from pred order by SIFRA";
	/**
	 * The report query has no parameter, so printPressed passes an empty list.
	 */
	public static final String SQL_REPORT
			= "select SIFRA, NAZIV, MJESTO, ADRESA, IDENTBROJ, PDVBROJ, GODINA from pred order by SIFRA";
	public static final String REPORT = "registar-preduzeca";

	private int sifra = 0;
	private String naziv = "";
	private String mjesto = "";
	private String adresa = "";
	private String opstina = "";
	private String telefon = "";
	private String email = "";
	private String zirorac = "";
	private String identbroj = "";
	private String maticni = "";
	private String pdvbroj = "";
	/**
	 * pdv starts as "N" and stays "D" or "N" after saEkrana. citanje falls back to "N" when no
	 * record is found.
	 */
	private String pdv = "N";
	private int godina = 0;
	private String vlasnik = "";
	private String opis1 = "";
	private String opis2 = "";
	private String webadresa = "";
	private String apikey = "";
	private String glnbroj = "";

	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv, txtMjesto, txtAdresa, txtOpstina, txtTelefon, txtEmail,
			txtZirorac, txtIdentbroj, txtMaticni, txtPdvbroj, txtPdv, txtGodina, txtVlasnik, txtOpis1, txtOpis2,
			txtWebadresa, txtApikey, txtGlnbroj;
	private DBTableModel mdlSpisak;

	public RegistarPreduzeca(Application aApp) {
		super(aApp);
		setTitle("Registar preduzeća");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/** WEBADRESA, APIKEY and GLNBROJ are kept only for version S, as the start reads them. */
	private static boolean eFaktura() {
		// The comparison ignores case, so both "s" and "S" turn on the three extra fields. It is
		// called at each use rather than stored, so every step reads the current Opcije.verzija.
		return Opcije.verzija.equalsIgnoreCase("S");
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(4));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		// Company codes are limited to four digits by NumberDocument(4).
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "PRED", "SIFRA"));

		// tekstPolje adds a ProveraUnosaListener, so leaving any of these fields runs
		// unosIspravanDo for it.
		txtNaziv = tekstPolje(300, 100);
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtMjesto = tekstPolje(300, 50);
		txtAdresa = tekstPolje(300, 100);
		txtOpstina = tekstPolje(300, 50);
		txtTelefon = tekstPolje(300, 50);
		txtEmail = tekstPolje(300, 100);
		txtZirorac = tekstPolje(300, 50);
		txtIdentbroj = tekstPolje(150, 20);
		txtMaticni = tekstPolje(150, 20);
		txtPdvbroj = tekstPolje(150, 20);
		txtPdv = tekstPolje(30, 1);
		txtGodina = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtVlasnik = tekstPolje(300, 100);
		txtOpis1 = tekstPolje(300, 100);
		txtOpis2 = tekstPolje(300, 100);
		txtWebadresa = tekstPolje(300, 200);
		txtApikey = tekstPolje(300, 200);
		// This creates the web address, API key and GLN fields in every version. The extra-field
		// check then chooses the last visible field, from which tabbing moves to the first button.
		txtGlnbroj = tekstPolje(150, 13);
		(eFaktura() ? txtGlnbroj : txtOpis2).setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * This builds a left-filling text field with a length limit from StringDocument(aDuzina) and
	 * on-leave validation. For example, tekstPolje(30, 1) gives the one-character PDV flag.
	 */
	private JTextField tekstPolje(int aSirina, int aDuzina) {
		JTextField txt = SwingUtil.createSelectAllTextField(aSirina, true);
		txt.setDocument(new StringDocument(aDuzina));
		txt.addFocusListener(new ProveraUnosaListener(this));
		return txt;
	}

	/**
	 * This lays out one row: a 100-wide label followed by the given fields in order. Several
	 * fields can share a row, as the code and its free-code hint do.
	 */
	private void red(JPanel aPanel, String aLabela, JTextField... aPolja) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(aLabela, 100));
		for (JTextField polje : aPolja) {
			row.add(polje);
		}
		aPanel.add(row);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		red(glavniOkvir, "Šifra:", txtSifra, txtSlobodnaSifra);
		red(glavniOkvir, "Naziv:", txtNaziv);
		red(glavniOkvir, "Mjesto:", txtMjesto);
		red(glavniOkvir, "Adresa:", txtAdresa);
		red(glavniOkvir, "Opština:", txtOpstina);
		red(glavniOkvir, "Telefon:", txtTelefon);
		red(glavniOkvir, "E-mail:", txtEmail);
		red(glavniOkvir, "Žiro račun:", txtZirorac);
		red(glavniOkvir, "ID broj:", txtIdentbroj);
		red(glavniOkvir, "Matični broj:", txtMaticni);
		red(glavniOkvir, "PDV broj:", txtPdvbroj);
		red(glavniOkvir, "PDV (D/N):", txtPdv);
		red(glavniOkvir, "Godina:", txtGodina);
		red(glavniOkvir, "Vlasnik:", txtVlasnik);
		red(glavniOkvir, "Opis 1:", txtOpis1);
		red(glavniOkvir, "Opis 2:", txtOpis2);
		// The three extra fields get rows only when eFaktura() is true, which matches the columns
		// citanje reads and upis writes.
		if (eFaktura()) {
			red(glavniOkvir, "Web adresa:", txtWebadresa);
			red(glavniOkvir, "API ključ:", txtApikey);
			red(glavniOkvir, "GLN broj:", txtGlnbroj);
		}
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// This is skipped while the model has no columns, because setColumn looks columns up by
		// alias.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mjesto = txtMjesto.getText().trim();
		adresa = txtAdresa.getText().trim();
		opstina = txtOpstina.getText().trim();
		telefon = txtTelefon.getText().trim();
		email = txtEmail.getText().trim();
		zirorac = txtZirorac.getText().trim();
		identbroj = txtIdentbroj.getText().trim();
		maticni = txtMaticni.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();
		// Any text other than D or d becomes "N". For example, "d" gives "D", while "x" or an
		// empty field gives "N".
		pdv = txtPdv.getText().trim().equalsIgnoreCase("D") ? "D" : "N";
		// An empty or non-numeric year gives 0, which the year check rejects.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		vlasnik = txtVlasnik.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		webadresa = txtWebadresa.getText().trim();
		apikey = txtApikey.getText().trim();
		glnbroj = txtGlnbroj.getText().trim();
	}

	@Override
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtMjesto.setText(slogPronadjen ? mjesto : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtOpstina.setText(slogPronadjen ? opstina : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		txtEmail.setText(slogPronadjen ? email : "");
		txtZirorac.setText(slogPronadjen ? zirorac : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtMaticni.setText(slogPronadjen ? maticni : "");
		txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");
		txtPdv.setText(slogPronadjen ? pdv : "");
		// A found year of 0 is shown as "0", not blank.
		txtGodina.setText(slogPronadjen ? godina + "" : "");
		txtVlasnik.setText(slogPronadjen ? vlasnik : "");
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtWebadresa.setText(slogPronadjen ? webadresa : "");
		txtApikey.setText(slogPronadjen ? apikey : "");
		txtGlnbroj.setText(slogPronadjen ? glnbroj : "");
	}

	/** Code, name and year are required; the year has four digits. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks run in screen order up to the control being left. Code and name come first.
		// Leaving any field from txtMjesto through txtGodina stops there, so the year is first
		// checked when leaving txtVlasnik, txtOpis1, txtOpis2, one of the extra fields, or a
		// button. Below 1000 fails: a blank field gives 0 and 123 fails, while any four-digit
		// value from 1000 up passes.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru preduzeća.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv preduzeća.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aKontrola == txtMjesto || aKontrola == txtAdresa || aKontrola == txtOpstina || aKontrola == txtTelefon
				|| aKontrola == txtEmail || aKontrola == txtZirorac || aKontrola == txtIdentbroj
				|| aKontrola == txtMaticni || aKontrola == txtPdvbroj || aKontrola == txtPdv || aKontrola == txtGodina) {
			return true;
		}
		if (godina < 1000) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu preduzeća.");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// Only SIFRA is the key here; companies are not filtered by the company in use.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("pred");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		mjesto = slogPronadjen ? rs.getStringAtCol("MJESTO") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		opstina = slogPronadjen ? rs.getStringAtCol("OPSTINA") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
		zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		identbroj = slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
		maticni = slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
		pdvbroj = slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";
		pdv = slogPronadjen ? rs.getStringAtCol("PDV") : "N";
		// GODINA is read as an int, so a missing row leaves 0 and naEkran shows an empty year.
		godina = slogPronadjen ? rs.getIntAtCol("GODINA") : 0;
		vlasnik = slogPronadjen ? rs.getStringAtCol("VLASNIK") : "";
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		// The extra columns are read only when eFaktura() is true. Otherwise the fields are set to
		// "", even if the row holds values.
		webadresa = slogPronadjen && eFaktura() ? rs.getStringAtCol("WEBADRESA") : "";
		apikey = slogPronadjen && eFaktura() ? rs.getStringAtCol("APIKEY") : "";
		glnbroj = slogPronadjen && eFaktura() ? rs.getStringAtCol("GLNBROJ") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// upis does not read the screen; it writes the fields as the last saEkrana or citanje left
		// them.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("ADRESA", adresa);
		dodajUpis("OPSTINA", opstina);
		dodajUpis("TELEFON", telefon);
		dodajUpis("EMAIL", email);
		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("MATICNI", maticni);
		dodajUpis("PDVBROJ", pdvbroj);
		dodajUpis("PDV", pdv);
		dodajUpis("GODINA", godina);
		dodajUpis("VLASNIK", vlasnik);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		// Outside the extra-field mode these three columns are not passed to insertTab.
		if (eFaktura()) {
			dodajUpis("WEBADRESA", webadresa);
			dodajUpis("APIKEY", apikey);
			dodajUpis("GLNBROJ", glnbroj);
		}
		boolean result = insertTab("pred");
		// The company in use is read again, so its new data shows in this session.
		if (result && sifra == Procedure.sifra_preduzeca) {
			// pred_sifra is set to the saved code before the reload. podesiPreduzece runs only
			// when citajPreduzece returns true.
			Procedure.pred_sifra = sifra;
			if (Procedure.citajPreduzece()) {
				Procedure.podesiPreduzece();
			}
		}
		return result;
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("pred");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// The record is reread by the typed code so that the confirmation shows the stored name.
		// Nothing happens for a code with no record.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Preduzeće \"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The report covers every company and is built before the dialog opens. It runs only if
		// the dialog's execute returns true.
		CursorTableModel podaci = DataCollector.vratiKursorZa(SQL_REPORT, new ArrayList<Object>());
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// After requery, the cleared flag makes naEkran blank all data fields, including the
		// hidden extra fields. The code stays typed.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Outside edit mode, the SviPodaciZaSifruListener handling attached to txtNaziv runs
		// directly and loads the selected company.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
