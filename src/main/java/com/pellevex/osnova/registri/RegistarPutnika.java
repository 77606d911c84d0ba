/*
 * Maintains the putnik table, keyed by one code, in a RegistarFrame form whose extra fields depend
 * on two Dodatak flags. With piramida, a regional manager code and its looked-up name are shown,
 * read and written. With bracaLazic, three numbers for working day, Saturday and Sunday are
 * handled the same way. saEkrana copies the screen into the fields, and citanje, upis and brisanje
 * set conditions from them before calling the inherited readTab, insertTab and deleteTab. naEkran
 * writes the fields back, and the list shows every record with the highest code first.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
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
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class RegistarPutnika extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Both SQL strings are static finals built once when the class is initialised, so the value
	 * piramida has at that moment fixes the list columns and the report filter.
	 */
	public static final String SQL_LIST = "select P.SIFRA as 'Sifra',P.NAZIV as 'Naziv'"
			+ (Dodatak.piramida() ? ",P.REGIJAMENADZER AS 'R.Menadzer'" : "")
			+ " from putnik as P" + " order by P.SIFRA DESC";
	/**
	 * With piramida on, rows whose REGIJAMENADZER is 1000 are left out of the report.
	 */
	public static final String SQL_REPORT = "select * from putnik "
			+ (Dodatak.piramida() ? " where REGIJAMENADZER<>1000 " : "")
			+ " order by SIFRA ";

	private int sifra = 0;
	private String naziv = "";
	/**
	 * Stays 0 unless piramida is on, because citanje reads REGIJAMENADZER only then.
	 */
	private int regijaMenadzer = 0;
	/**
	 * These three stay 0 unless bracaLazic is on, because citanje reads their columns only then.
	 */
	private int radniDan = 0;
	private int subota = 0;
	private int nedelja = 0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtRegijaMenadzer;
	private JTextField txtRegijaMenadzerNatpis;
	private JTextField txtRadniDan;
	private JTextField txtSubota;
	private JTextField txtNedelja;

	private DBTableModel mdlSpisak;

	public RegistarPutnika(Application aApp) {
		super(aApp);
		setTitle("Registar putnika");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		// Sifra
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		// Unlike the other code fields, no where clause is passed here, so the free-code search
		// covers the whole PUTNIK table.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "PUTNIK", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browsePutnik(txtSifra, application, potvrda));
		// Naziv
		txtNaziv = SwingUtil.createSelectAllTextField(261, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(45));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// Radni dan
		txtRadniDan = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRadniDan.setDocument(new NumberDocument(6));
		txtRadniDan.addFocusListener(new ProveraUnosaListener(this));
		// Subota
		txtSubota = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSubota.setDocument(new NumberDocument(6));
		txtSubota.addFocusListener(new ProveraUnosaListener(this));
		// Nedelja
		txtNedelja = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtNedelja.setDocument(new NumberDocument(6));
		txtNedelja.addFocusListener(new ProveraUnosaListener(this));
		// Regija Menadzer
		txtRegijaMenadzer = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtRegijaMenadzer.addFocusListener(new ProveraUnosaListener(this));
		txtRegijaMenadzer.setDocument(new NumberDocument(6));
		txtRegijaMenadzerNatpis = SwingUtil.createReadOnlyTextField(225);
		txtRegijaMenadzer.addFocusListener(new NazivPoKljucuListener(txtRegijaMenadzer, txtRegijaMenadzerNatpis,
				"REGIJAMENADZER", "SIFRA", "NAZIV"));
		txtRegijaMenadzer.addKeyListener(KeyListeners.browseRegijaMenadzer(txtRegijaMenadzer, application));

		// Tab from the last field of the basic layout goes to the first button: the manager field
		// when piramida shows it, otherwise the name.
		if (Dodatak.piramida()) {
			txtRegijaMenadzer.setNextFocusableComponent(pnlButtons.getComponent(0));
		} else {
			txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
		}
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra:", 100));
		red.add(txtSifra);
		red.add(txtSlobodnaSifra);
		glavniOkvir.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Naziv:", 100));
		red.add(txtNaziv);
		glavniOkvir.add(red);
		// Rows are added only for enabled options, but the hidden fields still exist, and saEkrana
		// parses their empty text to its default of 0.
		if (Dodatak.piramida()) {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Regija Menadžer:", 100));
			red.add(txtRegijaMenadzer);
			red.add(txtRegijaMenadzerNatpis);
			glavniOkvir.add(red);
		}
		if (Dodatak.bracaLazic()) {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Radni dan:", 100));
			red.add(txtRadniDan);
			glavniOkvir.add(red);
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Subota:", 100));
			red.add(txtSubota);
			glavniOkvir.add(red);
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Nedelja:", 100));
			red.add(txtNedelja);
			glavniOkvir.add(red);
		}
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// The query has no parameters, so the list is the whole table ordered by SIFRA descending.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 400);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 900);
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or unparsable numeric text is read as 0.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		regijaMenadzer = NumberUtil.strToIntDef(txtRegijaMenadzer.getText().trim(), 0);
		radniDan = NumberUtil.strToIntDef(txtRadniDan.getText().trim(), 0);
		subota = NumberUtil.strToIntDef(txtSubota.getText().trim(), 0);
		nedelja = NumberUtil.strToIntDef(txtNedelja.getText().trim(), 0);
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		// When no record was found, every field except the code is blanked; a found 0 is shown as
		// the text "0".
		txtRegijaMenadzer.setText((slogPronadjen ? regijaMenadzer + "" : ""));
		txtRadniDan.setText((slogPronadjen ? radniDan + "" : ""));
		txtSubota.setText((slogPronadjen ? subota + "" : ""));
		txtNedelja.setText((slogPronadjen ? nedelja + "" : ""));

		if (Dodatak.piramida()) {
			// The manager name label is refreshed only when its row is on the screen.
			NazivPoKljucuListener.odreagujZa(txtRegijaMenadzer);
		}
	}

	/**
	 * Validates in field order up to aKontrola: txtSifra passes on its own, txtNaziv needs a
	 * nonzero code, and txtRegijaMenadzer also needs a name. For any later control, a nonzero
	 * manager code with an empty name label is refused, while 0 is accepted as no manager.
	 */
	public boolean unosIspravanDo(Component aKontrola) {
		if (aKontrola == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru " + Nazivi.mjesta(false) + ".");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aKontrola == txtNaziv)
			return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv " + Nazivi.mjesta(false) + ".");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		// ---------------------------------------------------------------------------------
		if (aKontrola == txtRegijaMenadzer)
			return true;
		if (regijaMenadzer != 0 && txtRegijaMenadzerNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nepostojeći regionalni menadžer.");
			SwingUtil.setFocusTo(txtRegijaMenadzer, true);
			return false;
		}
		// ---------------------------------------------------------------------------------
		// radni dan
		if (aKontrola == txtRadniDan)
			return true;

		if (aKontrola == txtSubota)
			return true;

		if (aKontrola == txtNedelja)
			return true;

		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reading first means the confirmation names the stored putnik, and a code that does not
		// exist returns before anything is deleted.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Putnik " + '"' + naziv + '"');
		if (!potvrda)
			return;
		super.deletePressed(aKontrola);
	}

	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// SQL_REPORT has no placeholders, so this list stays empty.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-putnik", this.getTitle());

		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("registar-putnik", SQL_REPORT, params, paramsMap,
					application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	// ============================================================================================

	public boolean citanje() {
		saEkrana();
		// SIFRA alone is the key for reading, writing and deleting.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("putnik");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		// Optional columns are read only when their flag is on; otherwise they are set to 0, so
		// values from an earlier record are not kept.
		regijaMenadzer = slogPronadjen && Dodatak.piramida() ? rs.getIntAtCol("REGIJAMENADZER") : 0;
		radniDan = slogPronadjen && Dodatak.bracaLazic() ? rs.getIntAtCol("RADNI_DAN") : 0;
		subota = slogPronadjen && Dodatak.bracaLazic() ? rs.getIntAtCol("SUBOTA") : 0;
		nedelja = slogPronadjen && Dodatak.bracaLazic() ? rs.getIntAtCol("NEDELJA") : 0;
		return slogPronadjen;
	}

	// ============================================================================================

	public boolean upis() {
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		// Each optional column is passed to dodajUpis only under its flag, so with both flags off
		// only NAZIV is added besides the key.
		if (Dodatak.piramida()) {
			dodajUpis("REGIJAMENADZER", regijaMenadzer);
		}
		if (Dodatak.bracaLazic()) {
			dodajUpis("RADNI_DAN", radniDan);
		}
		if (Dodatak.bracaLazic()) {
			dodajUpis("SUBOTA", subota);
		}
		if (Dodatak.bracaLazic()) {
			dodajUpis("NEDELJA", nedelja);
		}
		return insertTab("putnik");
	}

	// ============================================================================================

	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("putnik");
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Resetting slogPronadjen makes naEkran blank the data fields while the code stays for the
		// next entry.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of SQL_LIST holds Sifra.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			// In edit mode focus moves to the name; otherwise the SviPodaciZaSifruListener on
			// txtNaziv is fired for the picked code.
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

}
