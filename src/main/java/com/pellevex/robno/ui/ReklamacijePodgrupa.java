/*
 * Maintains complaint subgroups, each keyed by a parent group code and a subgroup code and
 * carrying a name, in a form above a list of the chosen group's subgroups. The group field is
 * filled first: leaving it fixes the group, refreshes the list through onShow and proposes the
 * first free subgroup code for that group. saEkrana copies the fields into the grupa, sifra and
 * naziv fields, which citanje, upis and brisanje then use as key conditions. After a successful
 * action, posleUspeleAkcije requeries the list, clears the form and returns focus to the group
 * field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class ReklamacijePodgrupa extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Lists only the subgroups of the group bound to the single placeholder; the joined group
	 * table adds no selected column, and SIFRA comes first, which onItemSelect relies on when it
	 * reads column 0.
	 */
	public static final String SQL_LIST = "select PGR.SIFRA as 'SIFRA', PGR.NAZIV as 'NAZIV' "
			+ " FROM reklamacije_podgrupa as PGR LEFT OUTER JOIN reklamacije_grupa as GR on GR.SIFRA=PGR.GRUPA WHERE PGR.GRUPA=? "
			+ " order by SIFRA";
	
	/**
	 * Last values read from the form by saEkrana; zero or an empty name means nothing usable was
	 * entered.
	 */
	private int sifra = 0;
	private String naziv = "";
	private int grupa = 0;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
		
	private DBTableModel mdlSpisak;
	
	public ReklamacijePodgrupa(Application aApp) {
		super(aApp);
		setTitle("Podgrupa reklamacije");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtGrupa, true);
	}
	
	protected void initComponents() {
		txtGrupa = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(371);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "reklamacije_grupa", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupaReklamacije(txtGrupa, application));
		txtSifra = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(6));		
		// grupa holds whatever value it has at this point; unosIspravanDo relinks this browse once
		// a group has been entered.
		txtSifra.addKeyListener(KeyListeners.browsePodgrupaReklamacije(txtSifra, application, grupa));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(371);		
		txtNaziv = SwingUtil.createSelectAllTextField(430, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 80));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupe:", 80));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 80));
		row.add(txtNaziv);
		content.add(row);		
		aContainer.add(content);
	}
	
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(grupa);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}
	
	/**
	 * Before onShow has run a query the model has no columns, so the column setup is skipped
	 * rather than applied to an empty model.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 600, 800);
		super.configureTable();
	}
	
	public void saEkrana() {
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		NazivPoKljucuListener.odreagujZa(txtGrupa);
	}
	
	/**
	 * A group code that is not found in reklamacije_grupa is reset to 0 and written back, so the
	 * field shows 0 instead of an unknown code.
	 */
	public void naEkran() {
		if (grupa != 0) {		
			dodajUslov("SIFRA", grupa);
			CursorTableModel rs = readTab("reklamacije_grupa");
			grupa = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
			txtGrupa.setText(String.valueOf(grupa));
		}
		// The name appears only after a successful citanje, so a failed lookup or
		// posleUspeleAkcije blanks it.
		txtNaziv.setText(slogPronadjen ? naziv : "");
		NazivPoKljucuListener.odreagujZa(txtGrupa);
	}
	
	/**
	 * Checks are cumulative in field order: the group is always accepted, the code needs a nonzero
	 * group, and anything after the code needs a nonzero code. The name is required only for
	 * controls past txtNaziv. For example, reaching txtSifra with group 0 shows a message and
	 * sends focus back to the group.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtGrupa) return true;
		SystemOut.println("sifrada li upada");
		saEkrana();
		if (aControl == txtSifra) {
			if (grupa == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe.");
				SwingUtil.setFocusTo(txtGrupa, true);
				return false;
			} else {
				// Refreshes the list for the new group, fills txtSlobodnaSifra with the first
				// unused SIFRA for that group and relinks the code browse.
				onShow();
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(grupa);
				PrviSlobodanBrojListener.pronadji(txtSifra, txtSlobodnaSifra, "reklamacije_podgrupa", "SIFRA", " where GRUPA=? ", params);
				KeyListeners.poveziBrowsePodgrupaReklamacije(txtSifra, application, grupa);
			}
			return true;
		}
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru podgrupe.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}
	
	public void deletePressed(Component aControl) {
		citanje();
		if (slogPronadjen == false) return;
		// Asks for confirmation only when citanje finds the record, so the prompt can show its
		// stored name.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Reklamacije podgrupa \"").append(naziv).append("\"").toString());
		if (potvrda == false) return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params = new ArrayList<Object>();
		// The parameter is added only when the optional GRUPA filter is added below, keeping
		// placeholders and parameters in step; with group 0 every subgroup is printed, ordered by
		// group.
		if (grupa != 0) params.add(grupa); 
		String sql = new StringBuilder("select RPG.SIFRA, RPG.NAZIV, RG.SIFRA AS GRUPA, RG.NAZIV AS GRUPA_NAZIV ")
			.append("from reklamacije_podgrupa as RPG ")
			.append(" LEFT OUTER JOIN reklamacije_grupa AS RG ON RG.SIFRA=RPG.GRUPA where 1=1")
			.append((grupa != 0) ? " AND RPG.GRUPA=? " : "")
			.append(" order by RG.SIFRA, RPG.SIFRA").toString();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "ReklamacijaPodgrupe", getTitle());
		// The report runs only if the print dialog is confirmed; its title entry comes from the
		// dialog.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("ReklamacijaPodgrupe", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	public boolean citanje() {
		saEkrana();
		// Refreshes the list before the lookup, so the table follows the group just read from the
		// form.
		onShow();
		dodajUslov("GRUPA", grupa);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("reklamacije_podgrupa");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}
	
	public boolean upis() {
		dodajUslov("GRUPA", grupa);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		return insertTab("reklamacije_podgrupa");
	}
	
	public boolean brisanje() {
		saEkrana();
		boolean result = false;
		dodajUslov("GRUPA", grupa);
		dodajUslov("SIFRA", sifra);
		// The row ID is what complaint records reference; a missing row gives ID 0.
		CursorTableModel rs = findCol("reklamacije_podgrupa", "ID");
		int podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Deletion by ID goes ahead only when provjera reports no reklamacija_dobs row pointing at
		// this subgroup; otherwise a message is shown and the result stays false.
		if (provjera("reklamacija_dobs", "PODGRREKLID", podgrupaid) == false) {
			dodajUslov("ID", podgrupaid);
			result = deleteTab("reklamacije_podgrupa");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati podgrupu reklamacije na kojoj postoji zapisnik reklamacije!");
			SwingUtil.setFocusTo(txtSifra, true);
		}
		return result;
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing the found flag makes naEkran empty the name field.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtGrupa, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFRA; in edit mode focus goes to the code field, otherwise the name
		// listener is triggered to load the rest of the record for that code.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifra, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

}
