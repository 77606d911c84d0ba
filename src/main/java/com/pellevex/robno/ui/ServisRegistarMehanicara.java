/*
 * Swing registry form for mechanics stored in the reg_mehanicara table, with fields for code,
 * name, job type and phone beside a list of codes and names. Form state passes through the
 * instance fields sifra, naziv, sprema and telefon. saEkrana copies the text fields into them,
 * citanje fills them from the row matching sifra and sets slogPronadjen, and naEkran writes them
 * back. upis and brisanje use these fields as last filled, so saEkrana or citanje must have run
 * first. After a successful action the list is requeried and the form cleared.
 */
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

public class ServisRegistarMehanicara extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The aliases 'Sifra' and 'Naziv' are the names configureTable looks up, and onItemSelect
	 * reads column 0 as the code.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from reg_mehanicara order by SIFRA";
	/**
	 * The report receives the phone column under the name BROJ.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, TELEFON AS BROJ " + "from reg_mehanicara order by SIFRA";

	// ui
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtSprema;
	private JTextField txtTelefon;

	private DBTableModel mdlSpisak;

	public ServisRegistarMehanicara(Application aApp) {
		super(aApp);
		this.setTitle("Registar mehaničara");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// inicijalni fokus na sifru
		SwingUtil.setFocusTo(txtSifra, true);

	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(10));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
		// txtSlobodnaSifra is read-only and is handed to this focus listener together with the
		// table and key column, so it shows only what the listener writes.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "reg_mehanicara", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(270, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtSprema = SwingUtil.createSelectAllTextField(270, true);
		txtSprema.setDocument(new StringDocument(50));
		txtSprema.addFocusListener(new ProveraUnosaListener(this));
		
		txtTelefon = SwingUtil.createSelectAllTextField(270, true);
		txtTelefon.setDocument(new StringDocument(25));
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the phone field jumps to the first component of the inherited button
		// panel.
		txtTelefon.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mehaničar: ", 100));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta posla: ", 100));
		row.add(txtSprema);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tel. Broj: ", 100));
		row.add(txtTelefon);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Until onShow sets the query the model has no columns, so the column lookups below are
		// skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(getTable(), "Naziv", 200, 350, 600);

		super.configureTable();
	}

	private int sifra = 0;
	private String naziv = "";
	private String sprema = "";
	private String telefon = "";
	
	@Override
	public void saEkrana() {

		// Empty or non-numeric text falls back to 0, which unosIspravanDo treats as a missing
		// code: "" gives sifra 0 and an error.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sprema = txtSprema.getText().trim();
		telefon = txtTelefon.getText().trim();
	}

	public void naEkran() {
		// When no record was found the code field keeps what the user typed, so a new code can be
		// entered, while the other fields are blanked.
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText((slogPronadjen ? naziv : ""));
		txtSprema.setText((slogPronadjen ? sprema : ""));
		txtTelefon.setText((slogPronadjen ? telefon : ""));
	}

	/**
	 * Checks run top to bottom and stop once the checks before aControl pass. For txtNaziv only
	 * the code is checked, and for txtSprema or txtTelefon both code and name are checked.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if (aControl == txtNaziv) return true;
		
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		if (aControl == txtSprema) return true;
				
		if (aControl == txtTelefon) return true;
		
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Rereading first means nothing happens for a code with no stored row, and the
		// confirmation shows the stored name.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozilo \"" + naziv + "\"");

		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The company name always goes to the report, and the title is added only after the print
		// dialog is confirmed.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarMehanicara", "Registar Vozila");
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarMehanicara", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

	}

	@Override
	public boolean citanje() {
		saEkrana();

		// The SIFRA condition must be added before readTab. When no row matches, the fields below
		// become empty strings.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = this.readTab("reg_mehanicara");
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		sprema = slogPronadjen ? rs.getStringAtCol("SPREMA") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		
		return slogPronadjen;
	}

	public boolean upis() {
		// Uses the fields as they stand, without calling saEkrana itself.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("SPREMA", sprema);
		dodajUpis("TELEFON", telefon);
		return this.insertTab("reg_mehanicara");
	}

	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("reg_mehanicara");
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank name, job type and phone while leaving the
		// code text in place.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Outside edit mode the listener's handling for the name field is triggered directly
		// instead of moving focus.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
