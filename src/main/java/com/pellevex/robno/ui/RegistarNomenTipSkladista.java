/*
 * Maintains the link between an article (a row of nomen) and a storage-type text, stored in
 * tip_skladista_nomen under the article's NOMENID. The user types an article code, and validation
 * turns that code into a nomen ID. citanje then loads any existing row, and upis or brisanje write
 * or remove it under the same ID. saEkrana and naEkran copy values between the form and the fields
 * sifran, tipSkladista and the inherited slogPronadjen flag. The table lists every stored link
 * joined to its article code and name.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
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

public class RegistarNomenTipSkladista extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	private int nomenid = 0;
	private int sifran = 0;
	private int sklaid = 0;
	private int godina = 0;
	private String tipSkladista = "";
	
	private JTextField txtSifran;
	private JTextField txtNazivNatpis;
	private JTextField txtTipSkladista;
	
	/**
	 * Holds the list query built in onShow and is requeried after each successful save or delete.
	 */
	private DBTableModel mdlSpisak;

	// pregled, ne printa
	public RegistarNomenTipSkladista(Application aApp) {
		super(aApp);
		this.setTitle("Tip skladišta nomen");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();

		SwingUtil.setFocusTo(txtSifran, true);
	}

	protected void initComponents() {


		txtSifran = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.setDocument(new NumberDocument(6));
		
		txtNazivNatpis = SwingUtil.createReadOnlyTextField(300);
		
		// sklaid and godina are ints passed by value, so the browse binding gets their values at
		// this moment and later field changes do not reach it.
		KeyListeners.poveziBrowseArtikal(txtSifran, application, sklaid, godina, potvrda);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtNazivNatpis, "nomen", "SIFRA", "NAZIV"));
		
		txtTipSkladista = SwingUtil.createSelectAllTextField(371, true, SwingConstants.LEFT);
		txtTipSkladista.setDocument(new StringDocument(200));
		txtTipSkladista.addFocusListener(new ProveraUnosaListener(this));
		txtTipSkladista.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtTipSkladista.addFocusListener(new SviPodaciZaSifruListener(this));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		// red 1
		row.add(SwingUtil.createJLabel("Artikal: ", 100));
		row.add(txtSifran); 
		row.add(txtNazivNatpis);
		content.add(row);

		// red 2
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tip skladišta: ", 100));
		row.add(txtTipSkladista);
		content.add(row);

		aContainer.add(content);
	}

	// punjenje SQL_LIST
	@Override
	public void onShow() {
		// The join starts from tip_skladista_nomen, so every stored link is listed, ordered by
		// article code.
		String SQL_LIST = "SELECT N.SIFRA, N.NAZIV, TN.TIP_SKLADISTA FROM tip_skladista_nomen AS TN LEFT OUTER JOIN nomen AS N ON TN.NOMENID=N.ID ORDER BY N.SIFRA";
		mdlSpisak.setQuery(SQL_LIST);
		this.configureTable();
	}

	protected void configureTable() {
		// Column setup is skipped until the model has columns; onShow calls this only after
		// setQuery has run.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFRA", "Sifra", 60, 80, 100);
		super.configureTable();
	}

	// prebaciti sa ekrana
	public void saEkrana() {
		// Empty or non-numeric input becomes 0, which unosIspravanDo rejects as a missing code.
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		tipSkladista = txtTipSkladista.getText().trim();

	}

	// prebaciti na ekran
	public void naEkran() {
		txtTipSkladista.setText(slogPronadjen ? ""+tipSkladista : "");
		
		NazivPoKljucuListener.odreagujZa(txtSifran);
	}

	// unos ispravan do
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the code field itself is always accepted; the code is checked when focus moves
		// on to a later control.
		if (aControl == txtSifran)
			return true;

		saEkrana();

		if (sifran == 0) { // UJEDNO TESTIRA I NULOST SIFRE
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifran, true);
			return false;
		}
		
		// With the nomenpred option set, the lookup is also limited to the current company's code,
		// so a matching code under another company is not found.
		if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = findCol("nomen", "ID");
		// If no article has this code, nomenid becomes 0 and the entry is rejected.
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Artikal sa ovom šifrom ne postoji.");
			SwingUtil.setFocusTo(txtSifran, true);
			return false;
		}
				
		return true;
	}

	// obrisi
	public void deletePressed(Component aControl) {
		// Re-reads the row for the current nomenid so the confirmation can show the stored storage
		// type; if there is no row, nothing is deleted.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "NomenOpis \"" + tipSkladista + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl)
    {
		
		// Collects the article ID and the company name, then on confirmation adds the title chosen
		// in the print dialog to the map.
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(nomenid);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		StampaDialog sd = new StampaDialog(
				application.getMainFrame(),
				"RegistarNomenOpis", getTitle());
		if (!sd.execute()) {
			return;
		} else {			
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		}
    }
	// citanje
	public boolean citanje() {
		saEkrana();

		// nomenid is set by unosIspravanDo, not by saEkrana, so this read matches the current code
		// only after validation has run for it.
		dodajUslov("NOMENID", nomenid);
		CursorTableModel rs = readTab("tip_skladista_nomen");
		slogPronadjen = !rs.isEmpty();

		tipSkladista = slogPronadjen ? rs.getStringAtCol("TIP_SKLADISTA") : "";

		return slogPronadjen;
	}

	// upis
	public boolean upis() {
		// NOMENID is the key condition and TIP_SKLADISTA the stored value.
		dodajUslov("NOMENID", nomenid);
		dodajUpis("TIP_SKLADISTA", tipSkladista);

		// save
		return insertTab("tip_skladista_nomen");
	}

	// brisanje
	public boolean brisanje() {
		dodajUslov("NOMENID", nomenid);
		return deleteTab("tip_skladista_nomen");
	}

	// nakon uspjesne akcije
	public void posleUspeleAkcije() {
		// Requeries so the list shows the change, then clears slogPronadjen so naEkran empties the
		// type field for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtSifran, true);

	}
	// on item select
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFRA and column 2 is TIP_SKLADISTA, following the column order in SQL_LIST.
		txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtTipSkladista.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifran, true);
		} else {
			// Outside edit mode, running validation as if leaving the type field resolves nomenid
			// for the selected code before the record is loaded.
			unosIspravanDo(txtTipSkladista);
		}

		SviPodaciZaSifruListener.odreagujZa(txtTipSkladista);
	}
}
