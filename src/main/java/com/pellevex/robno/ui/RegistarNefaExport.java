/*
 * Maintains the nefa_export register, where each row is keyed by IME and also holds SIFRA and
 * ODNOS. The fields ime, sifra and odnos are the working copy of one record. saEkrana fills them
 * from the screen, citanje fills them from the database, and naEkran writes them back to the
 * screen. citanje, upis and brisanje queue conditions or values with dodajUslov and dodajUpis
 * before calling readTab, insertTab or deleteTab. The list is reloaded from SQL_LIST in onShow,
 * and picking a row copies its IME into the name field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarNefaExport extends RegistarFrame {

	/**
	 * Has no placeholders, so onShow runs it with null parameters; column 0 (IME) is what
	 * onItemSelect copies into txtIme.
	 */
	public static final String SQL_LIST = "SELECT IME, SIFRA FROM nefa_export ";
	public static final String SQL_REPORT = "SELECT IME, SIFRA FROM nefa_export ";

	private static final long serialVersionUID = -4245441093500138387L;

	/**
	 * Replaced by a new cursor on every onShow, so onItemSelect always reads rows from the latest
	 * query.
	 */
	private CursorTableModel pom_kartica;

	private JTextField txtIme;
	private JTextField txtSifra;
	private JTextField txtOdnos;
	
	private String ime = "";
	private String sifra = "";
	/**
	 * Zero means not entered: unosIspravanDo rejects 0 for controls past txtOdnos.
	 */
	private double odnos = 0;

	public RegistarNefaExport(Application aApp) {
		super(aApp);

		setTitle("Registar parametara za eksport.");
		// Starts as an empty model, so the table has a model before the first onShow;
		// configureTable skips it while it has no columns.
		pom_kartica = new CursorTableModel();
		getTable().setModel(pom_kartica);
		pack();
	}

	@Override
	protected void configureTable() {
		// Skips configuration until a loaded cursor has columns; the empty model set in the
		// constructor has zero.
		if (pom_kartica.getColumnCount() == 0) return;
		tblSpisak.setModel(pom_kartica);

		super.configureTable();
	}


	@Override
	public void onShow() {
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, null);

		getTable().setModel(pom_kartica);

		configureTable();

	}

	@Override
	protected void initComponents() {
		txtIme = SwingUtil.createSelectAllTextField(200, true);
		
		txtIme.setDocument(new StringDocument(200));
		txtIme.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifra = SwingUtil.createSelectAllTextField(200, true);

		txtSifra.setDocument(new StringDocument(200));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// Besides validation, leaving txtSifra fires SviPodaciZaSifruListener, which onItemSelect
		// also triggers directly through odreagujZa.
		txtSifra.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOdnos = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos.setDocument(new NumberDocument(9,5));
		
		// Tab from the last field goes to the first button.
		txtOdnos.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	public void printPressed(Component aControl) {
	}

	@Override
	public void posleUspeleAkcije() {
		onShow();
		slogPronadjen = false;
		// With slogPronadjen false, naEkran blanks sifra and odnos but leaves txtIme, which is why
		// the name is cleared explicitly below.
		naEkran();
		SwingUtil.setFocusTo(txtIme, true);
		txtIme.setText("");
		
		NazivPoKljucuListener.odreagujZa(txtIme);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisničko ime:", 100));
		row.add(txtIme);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifa:", 100));
		row.add(txtSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odnos:", 100));
		row.add(txtOdnos);
		content.add(row);

		aContainer.add(content);
	}

	//***********************************************************************************
	// Implementacija metoda iz parenta
	//***********************************************************************************

	@Override
	public void saEkrana() {
		ime = txtIme.getText().trim();
		sifra = txtSifra.getText().trim();
		// Empty or unparsable text gives 0, which validation treats as missing.
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
	}

	@Override
	public void naEkran() {
		// When no record was found, the typed name stays so the user can go on creating it.
		if(slogPronadjen) txtIme.setText(ime+"");

		
		txtSifra.setText(slogPronadjen ? sifra : "");
		// Uses Double.toString, so 2 shows as "2.0".
		txtOdnos.setText(slogPronadjen ? odnos+"" : "");
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("IME", ime);

		CursorTableModel rs = readTab("nefa_export");

		// Read by naEkran and deletePressed to decide between filling and blanking.
		slogPronadjen = !rs.isEmpty();

		sifra = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";
		// A missing record resets sifra to "" and odnos to 0.0.
		odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0.0;
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// Writes the values last set by saEkrana or citanje.
		dodajUpis("IME", ime);
		dodajUpis("SIFRA", sifra);
		dodajUpis("ODNOS", odnos);
		return insertTab("nefa_export");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("IME", ime);
		return deleteTab("nefa_export");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Each control checks only the fields before it; for example, leaving txtOdnos checks ime
		// and sifra and returns before odnos is checked.
		if (aControl == txtIme) return true;
		
		saEkrana();
		if (ime.trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite korisničko ime.");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		
		if (aControl == txtSifra) return true;
		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if (aControl == txtOdnos) return true;
		if (odnos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite odnos!");
			SwingUtil.setFocusTo(txtOdnos, true);
			return false;
		}
		
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Re-reads by the typed name, so a missing record ends silently and the confirmation names
		// an existing row.
		citanje();
		if (!slogPronadjen) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Korisničko ime \"" + ime + "\"");
		if (!potvrda) return;

		super.deletePressed(aControl);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtIme.setText(pom_kartica.getValueAt(aRow, 0).toString());

		// Edit mode only moves focus to sifra; otherwise the sifra listener runs as if that field
		// had been left.
		if (aEditMode)
			SwingUtil.setFocusTo(txtSifra, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtSifra);
	}

}
