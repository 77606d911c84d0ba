/*
 * A form for the "nadgrupa" register of the current company (Procedure.sifra_preduzeca), where one
 * nadgrupa number and name is linked to groups, one stored row per group. saEkrana copies the
 * three fields into sifra, naziv and grupa, and the database methods work from those values.
 * citanje loads the stored name for a number. upis turns the group code into its ID, refuses a
 * group already held by another nadgrupa, then inserts. brisanje removes only the row for the
 * current group. The list below the fields shows the groups of the typed number and is reloaded by
 * onShow whenever validation or a finished save or delete runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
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

public class RegistarNadgrupa extends RegistarFrame {
	
	/**
	 * The two placeholders take the company code, then the nadgrupa number, in the order onShow
	 * adds them. The LEFT OUTER JOIN keeps nadgrupa rows whose GRUPAID matches no group, giving
	 * null Sifra and Naziv.
	 */
	public static final String SQL_LIST = "SELECT G.SIFRA AS 'Sifra', G.NAZIV AS 'Naziv'"+
											" FROM nadgrupa AS NG LEFT OUTER JOIN grupa AS G ON NG.GRUPAID= G.ID"+
											" WHERE NG.SIFRAP = ? AND NG.SIFRA = ?";

	private static final long serialVersionUID = 1L;
	private int sifra = 0;
	private String naziv = "";
	/**
	 * Holds the name last read by citanje or last written by the rename in unosIspravanDo. Empty
	 * means no stored record, which turns off the rename prompt.
	 */
	private String stari_naziv = "";
	private int grupa = 0;
	/**
	 * Database ID of the group found by code in upis and brisanje, or 0 when the code is not
	 * found.
	 */
	private int grupaID = 0;
	
	private JTextField txtSifra;
	private JTextField txtSifraNatpis;
	private JTextField txtNaziv;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtRadifocus;
	private CursorTableModel mdlSpisak;

	public RegistarNadgrupa(Application aApp) {
		super(aApp);
		setTitle("Registar nadgrupa");
		
		mdlSpisak = new CursorTableModel();
		getTable().setModel(mdlSpisak);
		
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifraNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifra.setDocument(new NumberDocument(11));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSifraNatpis, "nadgrupa", "SIFRA"));
				
		txtNaziv = SwingUtil.createSelectAllTextField(351, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(255));
	    txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtGrupa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtGrupa.setDocument(new NumberDocument(11));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.addFocusListener(
			new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "grupa", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca)
		);
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
		
		txtRadifocus = SwingUtil.createSelectAllTextField(1, true);
		txtRadifocus.addFocusListener(new ProveraUnosaListener(this));
		// Tab from this one-character field goes to the first button, so this field is the last
		// stop of the entry sequence.
		txtRadifocus.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	@Override
	public void printPressed(Component aControl) {
		String sql = "SELECT NG.SIFRA AS SIFRANG, NG.NAZIV AS NAZIVNG, G.SIFRA, G.NAZIV FROM nadgrupa AS NG "+
				   "LEFT OUTER JOIN grupa AS G ON NG.GRUPAID = G.ID WHERE NG.SIFRAP = ? ORDER BY NG.SIFRA, G.SIFRA";

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarNadGrupa", getTitle());
		// Cancelling the print dialog ends here, and no report runs.
		if (!sd.execute()) {
			return;
		}
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		new PokreniReport("RegistarNadGrupa", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	public boolean citanjeTab2() {
		return false;
	}
	
	public void naEkranTab2() {
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo reports as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtGrupa.setText(slogPronadjen ? grupa+"" : "");
		NazivPoKljucuListener.odreagujZa(txtGrupa);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("nadgrupa");
		slogPronadjen = !rs.isEmpty();
		// Both names are set together, so a later rename compares against what is stored. grupa is
		// not read here and keeps its on-screen value.
		stari_naziv = naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		//provjeri da li je grupa već u drugoj nadgrupi
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = readTab("grupa");
		// With an unknown group code, grupaID is 0, and the check below then looks for other
		// nadgrupas with GRUPAID 0.
		grupaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		params.add(Integer.valueOf(sifra));
		params.add(Integer.valueOf(grupaID));
		// SIFRA <> ? leaves out this nadgrupa itself. Example: group 7 already sits under nadgrupa
		// 3, and the user saves nadgrupa 5 with group 7; the query returns 3, a message appears,
		// and nothing is inserted.
		rs = DataCollector.vratiKursorZa("SELECT SIFRA FROM nadgrupa WHERE SIFRAP = ? AND SIFRA <> ? AND GRUPAID = ?", params);
		if (!rs.isEmpty()) {
			SwingUtil.prikaziInformaciju(this, "Grupa je već u nadgrupi " + rs.getIntAtCol("SIFRA") + "!");
			return false;
		}
						
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUslov("GRUPAID", grupaID);
		dodajUpis("NAZIV", naziv);
		// Each group gets its own row with the same SIFRA and NAZIV, so adding a group means
		// inserting a row.
		return insertTab("nadgrupa");
	}

	@Override
	public void posleUspeleAkcije() {
		slogPronadjen = false;
		naEkranStavku();
		// saEkrana re-reads the number still in the field, so onShow lists that nadgrupa's groups
		// and focus goes back to the group field for the next group.
		saEkrana();
		onShow();
		SwingUtil.setFocusTo(txtGrupa, true);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		params.add(Integer.valueOf(sifra));

		// Replaces the model object; configureTable must install it, or the table keeps showing
		// the old list.
		mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
	}

	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	protected void configureTable() {
		// A model with no columns leaves the current table model and layout as they are.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(getTable(), "Naziv", 150, 200, 500);
		super.configureTable();
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the group code from SQL_LIST. Selecting a row fills the group field, so a
		// following delete targets that group.
		txtGrupa.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		NazivPoKljucuListener.odreagujZa(txtGrupa);
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje also reads the fields, so the number and group are current. Nothing is deleted
		// when no nadgrupa with that number exists.
		citanje();
		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + grupa + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Only the row pairing this nadgrupa with this group is deleted; its other groups stay.
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = readTab("grupa");
		grupaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUslov("GRUPAID", grupaID);
		
		return deleteTab("nadgrupa");
	}

	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifra) {
			// Leaving the number field always passes. Every later control first reloads the list
			// for the typed number.
			return true;
		}
		onShow();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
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
		if (aControl == txtGrupa) {
	        // Example: the stored name is "A" and the typed name is "B". If the user confirms,
	        // NAZIV is updated on every row of this number and stari_naziv becomes "B", so the
	        // prompt does not repeat. If the user declines, "A" is restored and focus returns to
	        // the name field.
	        if (!stari_naziv.equals("") && !stari_naziv.equals(naziv)) {
	        	boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " 
	        			+ Nazivi.promjenu(false) + "  naziv nadgrupe" + "\"" + stari_naziv + " \"" + "  na" + "\""  + naziv + "?");
		        if (!potvrda) {
		        	txtNaziv.setText(stari_naziv);
		        	txtNaziv.requestFocus();
		        	return false;
				}
				//update naziv nadgrupe
		        ArrayList<Object> params = new ArrayList<Object>();
		        params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		        params.add(Integer.valueOf(sifra));
		        IzmjenaPoljaZaDokument.izmjeniPolje(naziv, "nadgrupa", "NAZIV", 
		        		" where SIFRAP=? AND SIFRA=? ", params);
		        stari_naziv=naziv;
	        } 
			return true;
		}
		if (grupa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		// A non-zero code with an empty caption means the code matched no group name.
		if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		if (aControl == txtRadifocus) {
			return true;
		}
		return true;
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 100));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 100));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		row.add(txtRadifocus);
		content.add(row);

		aContainer.add(content);
	}
}
