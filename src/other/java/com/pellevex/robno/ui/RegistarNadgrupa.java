/*
 * Maintains nadgrupa rows for the current company (SIFRAP = Procedure.sifra_preduzeca). A nadgrupa
 * code (SIFRA) has one row per member group, linked by GRUPAID. The list shows the groups of the
 * nadgrupa currently entered. upis and brisanje first turn the typed group code into its grupa ID
 * through readTab("grupa"), then insert or delete the matching nadgrupa row. citanje remembers the
 * stored name in stari_naziv, and leaving txtGrupa after changing the name asks for confirmation
 * and updates NAZIV for that code. printPressed reports every nadgrupa of the company with its
 * groups.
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

public class RegistarNadgrupa extends RegistarFrame{
	/**
	 * The placeholders are the company code and then the nadgrupa code, filled in onShow; the
	 * aliases "Sifra" and "Naziv" must match the names configureTable looks up.
	 */
	public static final String SQL_LIST = "SELECT G.SIFRA AS 'Sifra', G.NAZIV AS 'Naziv' "
		+ "FROM nadgrupa AS NG LEFT OUTER JOIN grupa AS G ON NG.GRUPAID= G.ID "
		+ "WHERE NG.SIFRAP = ? AND NG.SIFRA = ?";
	private static final long serialVersionUID = 1L;

	private int sifra = 0;
	private String naziv = "";
	/**
	 * Holds the name as stored; "" means no stored record, which turns off the rename check in
	 * unosIspravanDo.
	 */
	private String stari_naziv = "";
	private int grupa = 0;
	/**
	 * Resolved again from the group code in both upis and brisanje; it is 0 when the code is not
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
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifraNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifra.setDocument(new NumberDocument(11));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSifraNatpis, "nadgrupa", "SIFRA"));
		
		txtNaziv = SwingUtil.createSelectAllTextField(351, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(255));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtGrupa = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtGrupa.setDocument(new NumberDocument(11));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		// The caption this listener fills is what unosIspravanDo checks: a nonzero code with an
		// empty caption is rejected as an unknown group.
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "grupa", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, super.application));

		// A one-character field after the group, so leaving the group row triggers validation
		// before focus reaches the buttons.
		txtRadifocus = SwingUtil.createSelectAllTextField(1, true);
		txtRadifocus.addFocusListener(new ProveraUnosaListener(this));

		txtRadifocus.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	public void printPressed(Component aControl) {
		// The only placeholder is the company code; rows are sorted by nadgrupa and then by group.
		String sql = "SELECT NG.SIFRA AS SIFRANG, NG.NAZIV AS NAZIVNG, G.SIFRA, G.NAZIV "+
			"FROM nadgrupa AS NG LEFT OUTER JOIN grupa AS G ON NG.GRUPAID = G.ID "+
			"WHERE NG.SIFRAP = ? ORDER BY NG.SIFRA, G.SIFRA";

		Map<String, Object> paramsMap1 = new HashMap<String, Object>();
		paramsMap1.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(super.application.getMainFrame(), "RegistarNadGrupa", this.getTitle());
		// Cancelling the dialog prints nothing, and the title is read only after confirmation.
		if (!sd.execute())
			return;

		paramsMap1.put("izv_naslov", sd.naslovIzvjestaja());

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		// Only constructed; the reference is never kept, hence the suppression.
		@SuppressWarnings("unused")
		PokreniReport pokretac = new PokreniReport("RegistarNadGrupa", sql, params, paramsMap1, super.application, sd.naStampac, sd.stampacOpciono);
	}


	@Override
	public boolean citanjeTab2() {
		// There is no second tab, so it reports no record and shows nothing.
		return false;
	}

	@Override
	public void naEkranTab2() {}

	@Override
	public void saEkrana() {
		// Empty or unparsable codes become 0, which validation treats as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
	}

	@Override
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtGrupa.setText(slogPronadjen ? grupa+"" : "");

		// osvezi natpis
		NazivPoKljucuListener.odreagujZa(txtGrupa);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		
		// Several rows can match, one per group in the nadgrupa.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("nadgrupa");

		slogPronadjen = !rs.isEmpty();
		// Both the working name and stari_naziv take the stored name, or "" when there is none.
		stari_naziv = naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";

		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// citanje grupa ID
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
		// The code is resolved within the same company; an unknown code leaves grupaID 0.
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = readTab("grupa");

		grupaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Provera da li data grupa vec postoji u nekoj nadgrupi
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(sifra);
		params.add(grupaID);
		
		// Excludes the current nadgrupa; for example, if group ID 7 is already in nadgrupa 3,
		// saving it under nadgrupa 5 stops with "already in 3".
		rs = DataCollector.vratiKursorZa("SELECT SIFRA FROM nadgrupa WHERE SIFRAP = ? AND SIFRA <> ? AND GRUPAID = ?", params);

		if (!rs.isEmpty()) {
			SwingUtil.prikaziInformaciju(this, "Grupa je već u nadgrupi "+rs.getIntAtCol("SIFRA")+"!");
			return false;
		}

		// Upis nadgrupe

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The key columns go in as conditions, and only NAZIV is passed as a written value.
		dodajUslov("SIFRA", sifra);
		dodajUslov("GRUPAID", grupaID);
		dodajUpis("NAZIV", naziv);
		return insertTab("nadgrupa");
	}

	public void posleUspeleAkcije(){
		slogPronadjen = false;
		naEkranStavku();
		// Re-reads sifra from the screen so onShow lists the same nadgrupa, then focus returns to
		// the group field for the next entry.
		saEkrana();
		onShow();
		SwingUtil.setFocusTo(txtGrupa, true);
	}

	@Override
	public void onShow(){
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(sifra);
		
		mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Keeps the previous model when the query returned no columns.
		if (mdlSpisak.getColumnCount() == 0) return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(getTable(), "Naziv", 150, 200, 500);

		super.configureTable();
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the group code; the call refreshes its caption.
		txtGrupa.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		NazivPoKljucuListener.odreagujZa(txtGrupa);
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje calls saEkrana, so the confirmation names the group code currently on screen.
		citanje();
		if (!slogPronadjen) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Grupu \"" + grupa + "\"");
		if (!potvrda) return;

		super.deletePressed(aKontrola);
	}

	@Override
	public boolean brisanje() {
		// citanje grupa ID
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca); 
		dodajUslov("SIFRA", grupa);
		
		CursorTableModel rs = readTab("grupa");
		// Resolves the group ID the same way upis does.
		grupaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Brisanje grupe iz nadgrupe
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Removes only the row pairing this nadgrupa with this group.
		dodajUslov("SIFRA", sifra);
		dodajUslov("GRUPAID", grupaID);
		
		return deleteTab("nadgrupa");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifra) return true;
		// Every control after txtSifra refreshes the list, so typing a new code and moving on
		// shows that nadgrupa's groups.
		onShow();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtGrupa){
			// The rename prompt appears only when a stored name exists and differs, for example
			// stored "A" and typed "B"; refusing restores the old name.
			if (( !stari_naziv.equals("")) && (!stari_naziv.equals(naziv))) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+"  naziv nadgrupe" + "\"" +stari_naziv+ " "+"\""+ "  na"+"\""+naziv+"?");
				if (!potvrda){
					txtNaziv.setText(stari_naziv);
					txtNaziv.requestFocus();
					return false;
			  }
			  //napravi_promjene
			  	ArrayList<Object> params = new ArrayList<Object>();
			  	params.add(Procedure.sifra_preduzeca);
			  	params.add(sifra);
			  	// Updates NAZIV on every row of this company and code, then syncs stari_naziv so
			  	// the prompt is not repeated.
			  	IzmjenaPoljaZaDokument.izmjeniPolje(naziv, "nadgrupa", "NAZIV", " where SIFRAP=? AND SIFRA=? ", params);
			  	stari_naziv = naziv;
			 }
			 // Leaving txtGrupa returns here even with grupa 0; the group checks below run only
			 // for later controls.
			 return true;
		}
		if (grupa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		// An empty caption means the lookup found no group with that code.
		if ((grupa != 0) && txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu grupu!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		
		if (aControl == txtRadifocus) return true;
		return true;
	}

	@Override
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
