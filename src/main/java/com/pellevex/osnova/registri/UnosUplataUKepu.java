/*
 * Records payments for a warehouse of the current company as rows of izvod keyed by company,
 * warehouse ID and number, each with a date, an amount and a note. saEkrana turns the entered
 * warehouse code into its ID on every call, and that ID decides which payments the list shows,
 * highest number first. Leaving the number field shows the next free number, and an existing
 * number loads its date, amount and note. The fields skla to opis hold the screen's values between
 * steps, and upis and brisanje use them without reading the screen again.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Entry of the payments (deposits of the takings) of a shop into its KEPU book: table izvod, by
 * company, warehouse and number (RBR), with date and amount (POTRAZ); the KEPU report sums them
 * by day in its "uplata" column.
 */
public class UnosUplataUKepu extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private int skla = 0;
	private int sklaid = 0;
	private int rbr = 0;
	private Date datum = null;
	private double iznos = 0;
	private String opis = "";
	private JTextField txtSkla, txtSklaNatpis, txtRbr, txtSlobodanRbr, txtDatum, txtIznos, txtOpis;
	private DBTableModel mdlSpisak;

	public UnosUplataUKepu(Application aApp) {
		super(aApp);
		setTitle("Unos uplata u KEPU");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// The date starts as today. naEkran never clears it, so the last date used carries over to
		// the next payment.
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
		txtRbr = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(8));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtSlobodanRbr = SwingUtil.createReadOnlyTextField(150);
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(12, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtOpis = SwingUtil.createSelectAllTextField(300, true);
		txtOpis.setDocument(new StringDocument(100));
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 90));
		row.add(txtSkla);
		row.add(txtSklaNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj:", 90));
		row.add(txtRbr);
		row.add(txtSlobodanRbr);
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

	private void osvjeziSpisak() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The warehouse ID as last resolved; it is 0 until a known warehouse has been entered.
		params.add(sklaid);
		mdlSpisak.setQuery("SELECT RBR AS 'Broj', DATD AS 'Datum', POTRAZ AS 'Iznos', OPIS AS 'Opis' FROM izvod"
				+ " WHERE SIFRAP = ? AND SKLAID = ? ORDER BY RBR DESC", params);
		configureTable();
	}

	@Override
	public void onShow() {
		osvjeziSpisak();
	}

	@Override
	protected void configureTable() {
		// Before the first query the model has no columns to size.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Opis", 150, 300, 600);
		super.configureTable();
	}

	/** ID of the company's warehouse with code aSifra, 0 when there is none. */
	static int sklaid(int aSifra) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(aSifra);
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA = ?", params);
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/** Next number of the warehouse's payments. */
	static int slobodanBroj(int aSklaid) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(aSklaid);
		// One past the highest number, or 1 when there is none yet: numbers 1, 2 and 5 give 6, so
		// gaps are not reused.
		return DataCollector.vratiKursorZa("SELECT COALESCE(MAX(RBR), 0) + 1 AS RBR FROM izvod WHERE SIFRAP = ? AND SKLAID = ?",
				params).getIntAtCol("RBR");
	}

	public void saEkrana() {
		// The previous ID is kept to tell whether the warehouse has changed.
		int staroSkladiste = sklaid;
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		// Looked up in the database on every call, so an unknown or empty code gives 0.
		sklaid = sklaid(skla);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		opis = txtOpis.getText().trim();
		// The list is reloaded only when the warehouse changes to a known one; switching to an
		// unknown code keeps the old list.
		if (sklaid != staroSkladiste && sklaid != 0) {
			osvjeziSpisak();
		}
	}

	public void naEkran() {
		if (slogPronadjen) {
			txtDatum.setText(Util.formatDate(datum));
		}
		// BigDecimal avoids the exponent form a double prints for large values: 1.0E7 is shown as
		// 10000000.
		txtIznos.setText(slogPronadjen ? BigDecimal.valueOf(iznos).toPlainString() : "");
		txtOpis.setText(slogPronadjen ? opis : "");
	}

	/** Warehouse, number, date and a non-zero amount. */
	public boolean unosIspravanDo(Component aKontrola) {
		// Each control passes only once every field before it holds a value, in the order
		// warehouse, number, date, amount; the note is never checked.
		if (aKontrola == txtSkla) {
			return true;
		}
		saEkrana();
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeće skladište.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		if (aKontrola == txtRbr) {
			// The free number is only shown as a hint; the typed number is not replaced.
			txtSlobodanRbr.setText("Slobodan broj: " + slobodanBroj(sklaid));
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj uplate.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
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
		// A zero amount, including text that does not parse, is refused; negative amounts pass.
		if (iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos uplate.");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		return true;
	}

	/**
	 * The same three-part key serves reading, saving and deleting, and is added just before each
	 * of those table calls.
	 */
	private void uslovi() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RBR", rbr);
	}

	public boolean citanje() {
		saEkrana();
		uslovi();
		CursorTableModel rs = readTab("izvod");
		slogPronadjen = !rs.isEmpty();
		// When no row is found the fields keep their screen values, so a new payment can be saved
		// as typed.
		if (slogPronadjen) {
			datum = rs.getDateAtCol("DATD");
			iznos = rs.getDoubleAtCol("POTRAZ");
			opis = rs.getStringAtCol("OPIS");
		}
		return slogPronadjen;
	}

	public boolean upis() {
		uslovi();
		dodajUpis("DATD", datum);
		// The payment date is written to both DATD and DATRAC.
		dodajUpis("DATRAC", datum);
		dodajUpis("POTRAZ", iznos);
		dodajUpis("OPIS", opis);
		return insertTab("izvod");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje refreshes the key from the screen, so the row deleted is the one named in the
		// confirmation.
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Uplata " + rbr)) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		uslovi();
		return deleteTab("izvod");
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		// The warehouse stays, so the next payment goes to the same one; only the number is
		// cleared.
		txtRbr.setText("");
		SwingUtil.setFocusTo(txtRbr, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		// Column 0 is the payment number. The read combines it with the warehouse still in the
		// form.
		if (citanje()) {
			naEkran();
		}
		if (aEditMode) {
			SwingUtil.setFocusTo(txtIznos, true);
		}
	}
}
