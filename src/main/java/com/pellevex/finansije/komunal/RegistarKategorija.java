/*
 * Swing register screen for the kategorija table: it lists every row ordered by SIFRA and lets the
 * user enter a code, a name, a one-letter mode and a D/N active flag, then read, save or delete
 * the row keyed by that code. Focus listeners on the fields run field-by-field validation through
 * unosIspravanDo. saEkrana copies the screen into the fields and naEkran copies the fields back to
 * the screen. citanje, upis and brisanje stage conditions and values with dodajUslov and dodajUpis
 * before calling the table helpers, so the fields must hold current values first.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKategorija extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * The column aliases here are the names configureTable looks up, so renaming one means
	 * changing both places.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra',"
			+ "NAZIV as 'Naziv',NACIN as 'Nacin',AKTIVNA as 'Aktivna' from kategorija order by SIFRA";
	public static final String SQL_REPORT = "select SIFRA, NAZIV, NACIN,AKTIVNA from kategorija order by SIFRA";

	// Podaci sa ekrana
	private int sifra = 0;
	private String naziv = "";
	private String nacin = "";
	/**
	 * naEkran unboxes this value, so it must never be set to null.
	 */
	private Boolean aktivna = false;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtNacin;
	private JTextField txtAktivna;
	private DBTableModel mdlSpisak;

	public RegistarKategorija(Application aApp) {
		super(aApp);
		setTitle("Registar kategorija");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// The document caps the code at 8 characters; non-numeric text is still accepted here and
		// later turns into 0 in saEkrana.
		txtSifra.setDocument(new StringDocument(8));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(209);
		// On focus change this listener fills the read-only field beside the code with the first
		// free SIFRA value from KATEGORIJA.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KATEGORIJA", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(271, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtNacin = SwingUtil.createSelectAllTextField(25, true);
		txtNacin.setDocument(new StringDocument(1));
		txtNacin.addFocusListener(new ProveraUnosaListener(this));

		txtAktivna = SwingUtil.createSelectAllTextField(25, true);
		txtAktivna.setDocument(new DaNeDocument());
		txtAktivna.addFocusListener(new ProveraUnosaListener(this));

		// After the active flag, focus jumps straight to the first button in the button panel.
		txtAktivna.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content  = createGridPane(4, 1);	
	
		JPanel row  = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 60));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		row  = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 60));
		row.add(txtNaziv);
		content.add(row);
		
		row  = createFlowPane();
		row.add(SwingUtil.createJLabel("Način: ", 60));
		row.add(txtNacin);
		content.add(row);
		
		row  = createFlowPane();
		row.add(SwingUtil.createJLabel("Aktivna: ", 60));
		row.add(txtAktivna);
		content.add(row);
		
		aContainer.add(content );
		
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// An empty model, for example before onShow has run its query, has no columns to size, so
		// this returns early.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(getTable(), "Sifra", 50, 80, 90);
		SwingUtil.setColumn(getTable(), "Naziv", 70, 120, 300);
		SwingUtil.setColumn(getTable(), "Nacin", 30, 40,90);
		SwingUtil.setColumn(getTable(), "Aktivna", 30, 40, 90);
		super.configureTable();
	}

	public void saEkrana() {
		// An empty or non-numeric code falls back to 0, e.g. "12" gives 12 and "abc" gives 0;
		// unosIspravanDo rejects 0.
		sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
		naziv = this.txtNaziv.getText().trim();
		nacin = this.txtNacin.getText().trim();
		aktivna = ((DaNeDocument) this.txtAktivna.getDocument()).getValue();
	}

	public void naEkran() {
		// When no record is found the code field is left alone, so the code the user typed stays
		// visible.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtNacin.setText(slogPronadjen ? nacin : "");
		// The flag is shown even when no record is found; after a missed citanje it is true, so
		// "D" appears for a new entry.
		txtAktivna.setText(aktivna ? "D" : "N");
	}

	/**
	 * Checks run in field order and stop with true once they reach the control being left, so only
	 * earlier fields are checked. Example: leaving txtNacin checks just the code and the name.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == this.txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == this.txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtNaziv, true);
			return false;
		}
		if (aControl == this.txtNacin)
			return true;
		// The mode must be a single letter found in "PpRr", so "r" passes while "x" or "PR" fail.
		if (nacin.length() != 1 || "PpRr".indexOf(nacin) == -1) {
			SwingUtil.prikaziNeispravanUnos(this, "Za način unesite P ili R.");
			SwingUtil.setFocusTo(this.txtNacin, true);
			return false;
		}
		if (aControl == this.txtAktivna)
			return true;
		// This tests the raw text, not the DaNeDocument value, so only an empty field is rejected
		// here.
		if (txtAktivna.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(this.txtAktivna, true);
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		// citanje has just loaded naziv, so the confirmation shows the stored name rather than the
		// typed one.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kategoriju \"" + this.naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);

	}

	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		final StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarCijeneUsluga", getTitle());
		if (!sd.execute())
			return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		// The report gets the fixed SQL_REPORT query plus the company name and the title chosen in
		// the dialog.
		new PokreniReport("komunal/RegistarKategorija", SQL_REPORT, null, paramsMap, application, sd.naStampac,
				sd.stampacOpciono);
	}

	
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("kategorija");
		slogPronadjen = !rs.isEmpty();
		// Fields are cleared when nothing matches, so stale data from an earlier lookup is not
		// shown.
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		nacin = slogPronadjen ? rs.getStringAtCol("NACIN") : "";
		// A code with no record defaults to active, which naEkran then displays as "D".
		aktivna = slogPronadjen ? rs.getBoolEunAtCol("AKTIVNA") : true;
		return slogPronadjen;
	}

	public boolean upis() {
		// Uses the fields as they stand without calling saEkrana, so the caller must fill them
		// first.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("NACIN", nacin);
		dodajUpis("AKTIVNA", aktivna ? "D" : "N");
		return insertTab("kategorija");
	}

	public boolean brisanje() {
		boolean result = false;
		saEkrana();
		dodajUslov("SIFRA", sifra);
		// If the code does not exist, sifra becomes 0 and the usage check runs with 0.
		CursorTableModel rs = findCol("kategorija", "sifra");
		boolean resultUlica = !rs.isEmpty();
		sifra = resultUlica ? rs.getIntAtCol("SIFRA") : 0;
		// Deletion goes ahead only when provjera finds no korisnici row whose KATEGORIJA equals
		// this code; otherwise it shows a message and returns false.
		if(!provjera("korisnici", "KATEGORIJA", sifra)) {
			dodajUslov("SIFRA", sifra);
			result = deleteTab("kategorija");
		}
		else {
			SwingUtil.prikaziNeispravanUnos(RegistarKategorija.this, "Ne možete brisati kategoriju kome je upisan korisnik!");	
		}
		return result;
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing the flag makes naEkran blank the name and mode fields and show "D".
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(this.txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra, the first column in SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode focus moves to the name field; otherwise the record for the code is loaded
		// at once through the listener.
		if (aEditMode)
			SwingUtil.setFocusTo(this.txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
