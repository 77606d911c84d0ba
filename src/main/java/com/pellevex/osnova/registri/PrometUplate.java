/*
 * Records client payments per warehouse, listing the chosen warehouse's payments newest first and
 * showing the client's running balance beside them. Input flows from the text fields through
 * saEkrana, which turns the typed warehouse and client codes into their ids in sklaid and komtid.
 * unosIspravanDo checks the fields in screen order, citanje loads a payment by warehouse, kind and
 * number, and upis replaces that row. The list is requeried whenever saEkrana finds a different
 * existing warehouse, and saldoKomitenta is static so it can compute the balance for any client
 * id.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Entry of clients' payments (table uplate, kind VRPROM "UP"): a payment of a client in a
 * warehouse under its number, with date and amount (DUGUJE; sales on credit stand in POTRAZ).
 * The client's balance (POTRAZ - DUGUJE of all its rows) is shown beside.
 */
public class PrometUplate extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Every list query, read, number lookup, save and delete here filters on this kind, so rows of
	 * other kinds in uplate are never listed or touched here, though saldoKomitenta sums all of a
	 * client's rows whatever their kind.
	 */
	public static final String VRPROM = "UP";

	private int skla = 0;
	/**
	 * Ids resolved from the typed codes by saEkrana; 0 means the code was not found, and
	 * validation stops on it.
	 */
	private int sklaid = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private int dok = 0;
	private Date datum = null;
	private double iznos = 0;
	private String opis = "";

	private JTextField txtSkla, txtSklaNatpis, txtDok, txtSlobodanDok, txtKomt, txtKomtNatpis, txtDatum, txtIznos, txtOpis,
			txtSaldo;
	private DBTableModel mdlSpisak;

	public PrometUplate(Application aApp) {
		super(aApp);
		setTitle("Uplate");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// Today is the default date; naEkran overwrites it only when a saved payment is read, so
		// the last date used carries over between entries.
		txtDatum.setText(Util.formatDate(new Date()));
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
		txtDok = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(8));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtSlobodanDok = SwingUtil.createReadOnlyTextField(150);
		txtDok.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(8));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(12, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtOpis = SwingUtil.createSelectAllTextField(300, true);
		txtOpis.setDocument(new StringDocument(100));
		// Tab from the description goes straight to the first button.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtSaldo = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 90));
		row.add(txtSkla);
		row.add(txtSklaNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj uplate:", 90));
		row.add(txtDok);
		row.add(txtSlobodanDok);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 90));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		row.add(SwingUtil.createJLabel("Saldo:", 50));
		row.add(txtSaldo);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 90));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Iznos:", 50));
		row.add(txtIznos);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 90));
		row.add(txtOpis);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	/** The warehouse's payments, newest first. */
	private void osvjeziSpisak() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(VRPROM);
		// The LEFT OUTER JOIN keeps payments whose client row is missing, showing them with an
		// empty code and name.
		mdlSpisak.setQuery("SELECT U.DOK AS 'Broj', U.DATUM AS 'Datum', K.SIFRA AS 'Sifra', K.NAZIV AS 'Komitent',"
				+ " U.DUGUJE AS 'Iznos', U.OPIS AS 'Opis' FROM uplate AS U LEFT OUTER JOIN komt AS K ON U.KOMTID = K.ID"
				+ " WHERE U.SKLAID = ? AND U.VRPROM = ? ORDER BY U.DOK DESC", params);
		configureTable();
	}

	@Override
	public void onShow() {
		osvjeziSpisak();
	}

	@Override
	protected void configureTable() {
		// Until a query has run, the model has no columns and there is nothing to size.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Broj", 50, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Komitent", 150, 250, 500);
		SwingUtil.setColumn(tblSpisak, "Iznos", 70, 100, 150);
		super.configureTable();
	}

	/** Balance of the client over all its rows of uplate: sales on credit less payments. */
	public static double saldoKomitenta(int aKomtid) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aKomtid);
		// SUM over no rows is NULL, so COALESCE gives 0 for a client without rows. Example: rows
		// POTRAZ 150 / DUGUJE 0 and POTRAZ 0 / DUGUJE 100.5 give 150 - 100.5 = 49.5.
		CursorTableModel rs = DataCollector.vratiKursorZa(
				"SELECT COALESCE(SUM(POTRAZ - DUGUJE), 0) AS SALDO FROM uplate WHERE KOMTID = ?", params);
		return NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2);
	}

	public void saEkrana() {
		// Kept to detect a change of warehouse at the end.
		int staroSkladiste = sklaid;
		// Empty or unparseable input becomes 0, which the checks in unosIspravanDo treat as
		// missing.
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		opis = txtOpis.getText().trim();
		// The warehouse is looked up by company and code; the conditions added here are for the
		// findCol that follows.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		// Clients are filtered by company only when Opcije.komtpred keeps them per company.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		rs = findCol("komt", "ID");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		// Refreshes only on a move to another existing warehouse. An unknown code sets sklaid to 0
		// and keeps the old list; typing the previous warehouse again after that refreshes, since
		// 0 differs from its id.
		if (sklaid != staroSkladiste && sklaid != 0) {
			osvjeziSpisak();
		}
	}

	public void naEkran() {
		// For a number not yet saved, the typed client code is kept, so several payments of one
		// client can be entered in a row.
		txtKomt.setText(slogPronadjen ? sifrak + "" : txtKomt.getText());
		NazivPoKljucuListener.odreagujZa(txtKomt);
		txtIznos.setText(slogPronadjen ? iznos + "" : "");
		txtOpis.setText(slogPronadjen ? opis : "");
		if (slogPronadjen) {
			txtDatum.setText(Util.formatDate(datum));
		}
		// The balance comes from saved rows, so it includes this payment only after upis.
		txtSaldo.setText(komtid == 0 ? "" : saldoKomitenta(komtid) + "");
	}

	/** Warehouse, number, an existing client, the date and a non-zero amount. */
	public boolean unosIspravanDo(Component aKontrola) {
		// Each field passes once every field before it is valid; the warehouse field can always be
		// left, and its value is checked when the next field is left.
		if (aKontrola == txtSkla) {
			return true;
		}
		// This may also refresh the list if the warehouse changed.
		saEkrana();
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeće skladište.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		if (aKontrola == txtDok) {
			// A number of 0 on leaving the number field is not yet an error; the next free number
			// is shown as a hint instead.
			if (dok == 0) {
				txtSlobodanDok.setText("Slobodan broj: " + slobodanBroj());
			}
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj uplate.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aKontrola == txtKomt) {
			return true;
		}
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojećeg komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		// The balance is refreshed each time validation gets past a valid client.
		txtSaldo.setText(saldoKomitenta(komtid) + "");
		if (aKontrola == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum uplate.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aKontrola == txtIznos) {
			return true;
		}
		// Only zero is rejected; negative amounts pass.
		if (iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos uplate.");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		return true;
	}

	/** The next payment number of the warehouse. */
	public int slobodanBroj() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(VRPROM);
		// MAX over no rows is NULL, so a warehouse's first payment gets 1; otherwise the highest
		// plus one, e.g. 41 gives 42.
		return DataCollector.vratiKursorZa("SELECT COALESCE(MAX(DOK), 0) + 1 AS DOK FROM uplate WHERE SKLAID = ? AND VRPROM = ?",
				params).getIntAtCol("DOK");
	}

	public boolean citanje() {
		// sklaid and dok must be current before they are used as the key.
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(VRPROM);
		params.add(dok);
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT U.*, K.SIFRA AS SIFRAK FROM uplate AS U"
				+ " LEFT OUTER JOIN komt AS K ON U.KOMTID = K.ID WHERE U.SKLAID = ? AND U.VRPROM = ? AND U.DOK = ?", params);
		// On a miss, the fields keep their screen values and naEkran ignores them because
		// slogPronadjen is false.
		slogPronadjen = !rs.isEmpty();
		if (slogPronadjen) {
			// sifrak is the client code for display; komtid is the id the row stores.
			sifrak = rs.getIntAtCol("SIFRAK");
			komtid = rs.getIntAtCol("KOMTID");
			datum = rs.getDateAtCol("DATUM");
			iznos = rs.getDoubleAtCol("DUGUJE");
			opis = rs.getStringAtCol("OPIS");
		}
		return slogPronadjen;
	}

	public boolean upis() {
		// the client may change on a saved payment: the row is found by warehouse, kind and number
		brisanjeReda();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", VRPROM);
		dodajUslov("DOK", dok);
		dodajUslov("KOMTID", komtid);
		// The year is taken from the four characters at positions 6 to 9 of the formatted date, so
		// this depends on formatDate placing the four-digit year there.
		dodajUpis("GODINA", Integer.parseInt(Util.formatDate(datum).substring(6, 10)));
		dodajUpis("DATUM", datum);
		// The due date is set equal to the payment date.
		dodajUpis("VALUTA", datum);
		dodajUpis("DUGUJE", iznos);
		// A payment counts only on the DUGUJE side of the balance, so POTRAZ is 0.
		dodajUpis("POTRAZ", 0.0);
		dodajUpis("OPIS", opis);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("uplate");
	}

	/**
	 * Deletes by warehouse, kind and number; upis uses it to clear the old row, and brisanje for a
	 * real delete.
	 */
	private boolean brisanjeReda() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", VRPROM);
		dodajUslov("DOK", dok);
		return deleteTab("uplate");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reading first checks that the number exists and fills dok for the confirmation text; an
		// unknown number ends without a message.
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Uplata " + dok)) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		return brisanjeReda();
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// With the flag cleared, naEkran blanks the amount and description but keeps the client
		// and date for the next entry.
		slogPronadjen = false;
		naEkran();
		txtDok.setText("");
		SwingUtil.setFocusTo(txtDok, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the payment number.
		txtDok.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		if (citanje()) {
			naEkran();
		}
		if (aEditMode) {
			// Edit mode puts the cursor on the amount.
			SwingUtil.setFocusTo(txtIznos, true);
		}
	}
}
