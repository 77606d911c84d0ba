/*
 * Lets the user pick a client of the company in use and set or clear its category in
 * komt.KATEGORIJA, while the table lists the company's clients whose category is not zero.
 * komtid() turns the client code typed in txtKomt into komt.ID, and citanje, upis and brisanje all
 * reach the row through that ID. upis and brisanje share postavi, and brisanje simply writes 0.
 * saEkrana must run before komtid() or postavi, so that sifrak and kategorija hold the screen
 * values. The list and the printed report share the FROM/WHERE tail in SQL.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Clients by category: sets the category (komt.KATEGORIJA, a code of kategorija) of a client of
 * the company; Brisanje takes the client out of its category (0). The list shows the clients that
 * have one.
 */
public class RegistarKomtKategorija extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	public static final String REPORT = "RegistarKomtKategorija";
	/**
	 * Its one placeholder takes the company code. The LEFT OUTER JOIN keeps a client whose
	 * category code has no kategorija row, with a null category name. KATEGORIJA <> 0 leaves out
	 * clients that have no category.
	 */
	private static final String SQL = " FROM komt AS K LEFT OUTER JOIN kategorija AS KA ON K.KATEGORIJA = KA.SIFRA"
			+ " WHERE K.SIFRAP = ? AND K.KATEGORIJA <> 0 ORDER BY K.KATEGORIJA, K.SIFRA";

	/**
	 * Hold the screen values from saEkrana, or for kategorija the stored value after citanje.
	 * Empty or non-numeric text becomes 0, which the checks treat as missing.
	 */
	private int sifrak = 0;
	private int kategorija = 0;
	private JTextField txtKomt, txtKomtNatpis, txtKategorija, txtKategorijaNatpis;
	private DBTableModel mdlSpisak;

	public RegistarKomtKategorija(Application aApp) {
		super(aApp);
		setTitle("Komitenti za kategorije");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtKomt, true);
	}

	protected void initComponents() {
		txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(8));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		txtKategorija = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKategorija.setDocument(new NumberDocument(6));
		txtKategorija.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		// Tab from the category, the last field, goes to the first button of pnlButtons.
		txtKategorija.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 90));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija:", 90));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery("SELECT K.SIFRA AS 'Sifra', K.NAZIV AS 'Komitent', K.KATEGORIJA AS 'Kat',"
				+ " KA.NAZIV AS 'Kategorija'" + SQL, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// The model has no columns before onShow sets the query, so there is nothing to size yet.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Komitent", 150, 250, 500);
		SwingUtil.setColumn(tblSpisak, "Kategorija", 100, 200, 400);
		super.configureTable();
	}

	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
	}

	public void naEkran() {
		// The category is shown only for a found record with a non-zero code, and is cleared
		// otherwise. odreagujZa is then called on the field so its name label follows the new
		// text.
		txtKategorija.setText(slogPronadjen && kategorija != 0 ? kategorija + "" : "");
		NazivPoKljucuListener.odreagujZa(txtKategorija);
	}

	/** An existing client and an existing category. */
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks run in screen order and stop at the control being left. Leaving txtKomt checks
		// nothing, and leaving txtKategorija checks only the client. Any other control checks the
		// client and then the category.
		if (aKontrola == txtKomt) {
			return true;
		}
		saEkrana();
		// komtid() gives 0 both for an empty code and for a code with no komt row.
		if (komtid() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojećeg komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		if (aKontrola == txtKategorija) {
			return true;
		}
		dodajUslov("SIFRA", kategorija);
		// A code of 0 is refused without calling findCol. Any other code must exist in
		// kategorija.SIFRA.
		if (kategorija == 0 || findCol("kategorija", "SIFRA").isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeću kategoriju.");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		return true;
	}

	/**
	 * Resolves sifrak to komt.ID. With Opcije.komtpred the lookup is limited to the company in
	 * use; otherwise any client with that code matches. Each call queries again, and 0 means not
	 * found.
	 */
	private int komtid() {
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/** Found when the client has a category. */
	public boolean citanje() {
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(komtid());
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT KATEGORIJA FROM komt WHERE ID = ?", params);
		kategorija = rs.isEmpty() ? 0 : rs.getIntAtCol("KATEGORIJA");
		// A client whose category is 0 counts as not found, so Brisanje on it stops in
		// deletePressed.
		slogPronadjen = kategorija != 0;
		return slogPronadjen;
	}

	private boolean postavi(int aKategorija) {
		// komtid() is resolved again here from the current sifrak, and only KATEGORIJA of that row
		// is changed.
		return DataDoCode.izvrsiKod("UPDATE komt SET KATEGORIJA = ? WHERE ID = ?", Arrays.asList(aKategorija, komtid()));
	}

	public boolean upis() {
		return postavi(kategorija);
	}

	public boolean brisanje() {
		// The komt row is kept and only its category is cleared, which drops the client from the
		// list.
		return postavi(0);
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje refreshes sifrak and kategorija, so only a client that has a category reaches
		// the confirmation.
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Kategorija komitenta \"" + txtKomtNatpis.getText() + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Same rows as the list, under plain column names for the report.
		CursorTableModel podaci = DataCollector.vratiKursorZa("SELECT K.KATEGORIJA, KA.NAZIV AS KATEGORIJA_NAZIV,"
				+ " K.SIFRA, K.NAZIV" + SQL, params);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		// The report starts only when the print dialog returns true, and its title comes from the
		// dialog.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public void posleUspeleAkcije() {
		// Reload the list and forget the record, so naEkran empties the category and the next
		// client can be entered.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKomt, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the client code K.SIFRA. The category fields change only when
		// that client has a category.
		txtKomt.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		NazivPoKljucuListener.odreagujZa(txtKomt);
		if (citanje()) {
			naEkran();
		}
		if (aEditMode) {
			SwingUtil.setFocusTo(txtKategorija, true);
		}
	}
}
