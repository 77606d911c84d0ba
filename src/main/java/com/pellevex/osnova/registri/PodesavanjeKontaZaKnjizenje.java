/*
 * Edits the company's finance posting rules in table veza1, each row keyed by warehouse, document
 * kind, type and account. saEkrana reads the screen and turns the warehouse and account codes into
 * IDs through lookups; uslovi builds the key from those IDs, and citanje, upis and brisanje all
 * use it. unosIspravanDo checks the fields in screen order: warehouse, document kind, account,
 * then an amount expression. The list and the print share the SQL tail, so both show the same
 * company's rows in the same order. Picking a list row fills the four key fields, loads the row
 * and, in edit mode, moves to the order kind.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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
 * Settings of the posting into finance (table veza1): for a warehouse and a document kind (VRPROM)
 * each row names a type (TIP), an account, the kind of order it goes to (VRSTA), whether the
 * client is kept (KOMT D/N) and the expressions of the debit and credit amounts (DUGUJE, POTRAZ)
 * the postings compute, summed over the document's lines (Robno: columns of promets, each after the
 * first with P., e.g. IZNMALD-P.IZNOSRAB+P.IZPDV). A row is keyed by warehouse, document kind, type
 * and account.
 */
public class PodesavanjeKontaZaKnjizenje extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Report name given both to StampaDialog and to PokreniReport.
	 */
	public static final String REPORT = "ServisPodesavanjeKontaZaKnjizenje";

	/**
	 * Warehouse code as typed; sklaid is its row ID, which is what veza1 stores.
	 */
	private int skla = 0;
	private int sklaid = 0;
	private String vrprom = "";
	private int tip = 0;
	/**
	 * Account code as typed; kontoid is its kont row ID, 0 when the code is empty or unknown.
	 */
	private String konto = "";
	private int kontoid = 0;
	private int vrsta = 0;
	/**
	 * Either "D" or "N" after saEkrana; "N" when no row is read.
	 */
	private String komt = "N";
	private String entitet = "";
	private String duguje = "";
	private String potraz = "";

	private JTextField txtSkla, txtSklaNatpis, txtVrprom, txtTip, txtKonto, txtKontoNatpis, txtVrsta, txtKomt,
			txtEntitet, txtDuguje, txtPotraz;
	private DBTableModel mdlSpisak;

	public PodesavanjeKontaZaKnjizenje(Application aApp) {
		super(aApp);
		setTitle("Podešavanje za knjiženje u finansije");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSkla, true);
	}

	protected void initComponents() {
		txtSkla = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSkla.setDocument(new NumberDocument(4));
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(3));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtTip = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtTip.setDocument(new NumberDocument(3));
		txtTip.addFocusListener(new ProveraUnosaListener(this));
		txtKonto = SwingUtil.createSelectAllTextField(100, true);
		txtKonto.setDocument(new StringDocument(10));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
		txtKonto.addFocusListener(new SviPodaciZaSifruListener(this));
		txtVrsta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtKomt = SwingUtil.createSelectAllTextField(30, true);
		txtKomt.setDocument(new StringDocument(1));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet = SwingUtil.createSelectAllTextField(60, true);
		txtEntitet.setDocument(new StringDocument(10));
		txtDuguje = SwingUtil.createSelectAllTextField(400, true);
		txtDuguje.setDocument(new StringDocument(200));
		txtPotraz = SwingUtil.createSelectAllTextField(400, true);
		txtPotraz.setDocument(new StringDocument(200));
		txtPotraz.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtDuguje.setToolTipText("Izraz nad kolonama stavki dokumenta (Robno: promets), npr. IZNMALD-P.IZNOSRAB+P.IZPDV");
		txtPotraz.setToolTipText(txtDuguje.getToolTipText());
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 110));
		row.add(txtSkla);
		row.add(txtSklaNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prometa:", 110));
		row.add(txtVrprom);
		row.add(SwingUtil.createJLabel("Tip:", 40));
		row.add(txtTip);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 110));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta naloga:", 110));
		row.add(txtVrsta);
		row.add(SwingUtil.createJLabel("Komitent (D/N):", 110));
		row.add(txtKomt);
		row.add(SwingUtil.createJLabel("Entitet:", 60));
		row.add(txtEntitet);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Duguje:", 110));
		row.add(txtDuguje);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Potražuje:", 110));
		row.add(txtPotraz);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	/**
	 * Shared by onShow and printPressed. Company filtering goes through the warehouse, so a veza1
	 * row whose SKLAID matches no skla row leaves out of both. The dok join only adds the order
	 * kind's description.
	 */
	private static final String SQL = " FROM veza1 AS V LEFT OUTER JOIN skla AS S ON V.SKLAID = S.ID"
			+ " LEFT OUTER JOIN kont AS K ON V.KONTOID = K.ID LEFT OUTER JOIN dok AS D ON V.VRSTA = D.VRSTAD"
			+ " WHERE S.SIFRAP = ? ORDER BY S.SIFRA, V.VRPROM, V.TIP, K.KONTO";

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery("SELECT S.SIFRA AS 'Skl', V.VRPROM AS 'Vrprom', V.TIP AS 'Tip', K.KONTO AS 'Konto',"
				+ " V.VRSTA AS 'Vrsta', V.KOMT AS 'Komt', V.DUGUJE AS 'Duguje', V.POTRAZ AS 'Potrazuje'" + SQL, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Before onShow sets a query the model has no columns, so there is nothing to size.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Skl", 30, 40, 60);
		SwingUtil.setColumn(tblSpisak, "Vrprom", 40, 50, 60);
		SwingUtil.setColumn(tblSpisak, "Tip", 30, 40, 60);
		SwingUtil.setColumn(tblSpisak, "Konto", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Duguje", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Potrazuje", 100, 200, 400);
		super.configureTable();
	}

	public void saEkrana() {
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		// Uppercased so that "ul" and "UL" read and write the same key.
		vrprom = txtVrprom.getText().trim().toUpperCase();
		tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
		konto = txtKonto.getText().trim();
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		// Either case of "d" counts as yes; any other text, including empty, becomes "N".
		komt = txtKomt.getText().trim().equalsIgnoreCase("D") ? "D" : "N";
		entitet = txtEntitet.getText().trim();
		duguje = txtDuguje.getText().trim();
		potraz = txtPotraz.getText().trim();
		// Reset before each lookup so a code cleared on screen, or one that no longer exists,
		// leaves 0 rather than the previous ID. Example: warehouse 7 with no skla row for this
		// company gives sklaid 0, and unosIspravanDo then asks for an existing warehouse.
		sklaid = 0;
		if (skla != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", skla);
			// Warehouses are looked up within the current company by code.
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		}
		kontoid = 0;
		if (konto.length() > 0) {
			// Accounts are narrowed to the company only when Opcije.kontpred is set; otherwise the
			// account code alone selects the kont row.
			if (Opcije.kontpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", konto);
			CursorTableModel rs = findCol("kont", "ID");
			kontoid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		}
	}

	public void naEkran() {
		// Only the non-key fields are written, so the key the user typed stays on screen whether
		// or not a row was found.
		txtVrsta.setText(slogPronadjen ? vrsta + "" : "");
		txtKomt.setText(slogPronadjen ? komt : "");
		txtEntitet.setText(slogPronadjen ? entitet : "");
		txtDuguje.setText(slogPronadjen ? duguje : "");
		txtPotraz.setText(slogPronadjen ? potraz : "");
	}

	/** Warehouse, document kind and account must exist; one of the amounts must be given. */
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks stop at the field being left, so an error is reported only once the user has
		// moved past it. Leaving txtSkla passes without reading the screen. Leaving txtTip or
		// txtKonto passes before the account is checked, so a wrong account is reported on leaving
		// txtVrsta or a later field. The amount rule is checked only for controls outside the
		// form, such as the buttons. TIP is never checked, so 0 is a valid type.
		if (aKontrola == txtSkla) {
			return true;
		}
		// Every call runs the warehouse and account lookups again.
		saEkrana();
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeće skladište.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		if (aKontrola == txtVrprom) {
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aKontrola == txtTip || aKontrola == txtKonto) {
			return true;
		}
		if (kontoid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeći konto.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		if (aKontrola == txtVrsta || aKontrola == txtKomt || aKontrola == txtEntitet || aKontrola == txtDuguje
				|| aKontrola == txtPotraz) {
			return true;
		}
		// One expression is enough: a row may post only to debit or only to credit.
		if (duguje.length() == 0 && potraz.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos duguje ili potražuje.");
			SwingUtil.setFocusTo(txtDuguje, true);
			return false;
		}
		return true;
	}

	/**
	 * The key is built from IDs, so sklaid and kontoid must come from saEkrana before this is
	 * called.
	 */
	private void uslovi() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("TIP", tip);
		dodajUslov("KONTOID", kontoid);
	}

	public boolean citanje() {
		// saEkrana comes first because uslovi needs the IDs it resolves.
		saEkrana();
		uslovi();
		CursorTableModel rs = readTab("veza1");
		slogPronadjen = !rs.isEmpty();
		vrsta = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
		komt = slogPronadjen ? rs.getStringAtCol("KOMT") : "N";
		entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
		duguje = slogPronadjen ? rs.getStringAtCol("DUGUJE") : "";
		potraz = slogPronadjen ? rs.getStringAtCol("POTRAZ") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		// Like citanje, but without saEkrana: the fields are written as the last validation pass
		// left them.
		uslovi();
		dodajUpis("VRSTA", vrsta);
		dodajUpis("KOMT", komt);
		dodajUpis("ENTITET", entitet);
		dodajUpis("DUGUJE", duguje);
		dodajUpis("POTRAZ", potraz);
		return insertTab("veza1");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reads the row first so only an existing row reaches the confirmation, which quotes
		// document kind and account.
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Podešavanje " + vrprom + " / " + konto)) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		uslovi();
		return deleteTab("veza1");
	}

	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Runs without validation and lists all the company's rows. Columns are aliased to the
		// report's field names: TIPNAZIV carries VRPROM, RBR the warehouse code, OPIS the
		// warehouse name, and VRSTAD repeats VRSTA. DOKNAZIV is empty when no dok row matches.
		CursorTableModel podaci = DataCollector.vratiKursorZa("SELECT V.TIP, V.VRPROM AS TIPNAZIV, S.SIFRA AS RBR,"
				+ " V.VRSTA, COALESCE(D.OPISD,'') AS DOKNAZIV, V.VRSTA AS VRSTAD, V.KOMT, K.KONTO, S.NAZIV AS OPIS,"
				+ " V.DUGUJE, V.POTRAZ" + SQL, params);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		// When the dialog is cancelled, nothing is printed.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		// Focus returns to the account, with warehouse, document kind and type still on screen, so
		// the next account of the same kind can be entered at once.
		SwingUtil.setFocusTo(txtKonto, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Positions 0 to 3 follow the onShow select: Skl, Vrprom, Tip, Konto.
		txtSkla.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		txtVrprom.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 1)));
		txtTip.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 2)));
		txtKonto.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 3)));
		// Both key fields are passed to the listener class attached to them, with their label
		// fields, in initComponents.
		NazivPoKljucuListener.odreagujZa(txtSkla);
		NazivPoKljucuListener.odreagujZa(txtKonto);
		// citanje reads the four fields just set, so the row is found as long as its warehouse and
		// account still exist.
		if (citanje()) {
			naEkran();
		}
		if (aEditMode) {
			SwingUtil.setFocusTo(txtVrsta, true);
		}
	}
}
