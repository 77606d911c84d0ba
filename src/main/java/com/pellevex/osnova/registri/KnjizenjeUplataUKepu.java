/*
 * Takes a date range, by default from the first of January of the company year to today, checks
 * it, and lets knjizi post it. For each vezakepu link of the company's warehouses, knjizi first
 * removes, once per warehouse, the izvod rows in the period whose OPIS starts with OZNAKA. It then
 * sums the nal credits on the link's account and kind by day and inserts one izvod row per day,
 * with consecutive RBR values starting from UnosUplataUKepu.slobodanBroj. printPressed shows the
 * number of rows written in txtRezultat.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Posting of the shops' payments from the finance journal into their KEPU books: for each link of
 * vezakepu (account, order kind, warehouse) the journal's credits on that account and kind in the
 * period become, summed by day, the warehouse's payments in izvod. Payments posted before for the
 * period are replaced, so posting again gives the same result.
 */
public class KnjizenjeUplataUKepu extends ServisFrame {

	private static final long serialVersionUID = 1L;
	/** Marks the izvod rows this posting writes (those typed in keep their own text). */
	public static final String OZNAKA = "KNJIZENJE IZ FINANSIJA";

	/**
	 * Filled by saEkrana from the fields; null when a field does not parse as a date.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Read-only; shows the count from the last posting.
	 */
	private JTextField txtRezultat;

	public KnjizenjeUplataUKepu(Application aApp) {
		super(aApp);
		setTitle("Knjiženje uplata u KEPU");
		pack();
		SwingUtil.setFocusTo(txtDatumOd, true);
	}

	protected void initComponents() {
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText(Util.formatDate(new Date()));
		txtRezultat = SwingUtil.createReadOnlyTextField(300);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		aContainer.add(row);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "knjizenje")));
		row.add(txtRezultat);
		aContainer.add(row);
	}

	public void saEkrana() {
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * The checks are cumulative: each field passes once the fields before it are valid, and
	 * printPressed passes null, so every check runs.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		// A missing end date and an end before the start are both rejected on the end-date field.
		if (datumDo == null || datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do mora biti posle datuma od.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(null)) {
			return;
		}
		// knjizi reads the dates from the fields again itself, through saEkrana.
		int broj = knjizi();
		txtRezultat.setText("Proknjiženo uplata: " + broj);
	}

	/** Posts the period; returns how many payments (days by warehouse) were written. */
	public int knjizi() {
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The join to skla limits the links to warehouses of the current company.
		CursorTableModel veze = DataCollector.vratiKursorZa("SELECT V.KONTID, V.VRSTA, V.SKLAID, V.OPIS1 FROM vezakepu AS V"
				+ " JOIN skla AS S ON V.SKLAID = S.ID WHERE S.SIFRAP = ?", params);
		int upisano = 0;
		// Warehouses whose earlier postings have already been deleted in this run. Without this, a
		// second link for the same warehouse would delete the marked rows the first link had just
		// inserted.
		ArrayList<Integer> obrisani = new ArrayList<Integer>();
		for (int i = 0; i < veze.getRowCount(); i++) {
			int sklaid = veze.getIntAtCol(i, "SKLAID");
			if (!obrisani.contains(sklaid)) {
				obrisani.add(sklaid);
				// The LIKE pattern matches only rows whose OPIS begins with the marker, so rows
				// typed in by hand in the period stay.
				DataDoCode.izvrsiKod("DELETE FROM izvod WHERE SIFRAP = ? AND SKLAID = ? AND OPIS LIKE ? AND DATD BETWEEN ? AND ?",
						Arrays.asList(Procedure.sifra_preduzeca, sklaid, OZNAKA + "%", datumOd, datumDo));
			}
			ArrayList<Object> p = new ArrayList<Object>();
			p.add(Procedure.sifra_preduzeca);
			p.add(veze.getIntAtCol(i, "KONTID"));
			// VRSTA is trimmed before being compared with nal.VRSTA.
			p.add(veze.getStringAtCol(i, "VRSTA").trim());
			p.add(datumOd);
			p.add(datumDo);
			// Only credit lines count; the result has one row per day, in date order, with that
			// day's total.
			CursorTableModel dani = DataCollector.vratiKursorZa("SELECT DATD, SUM(POTRAZ) AS IZNOS FROM nal"
					+ " WHERE SIFRA = ? AND KONTID = ? AND VRSTA = ? AND DATD BETWEEN ? AND ? AND POTRAZ <> 0"
					+ " GROUP BY DATD ORDER BY DATD", p);
			// A starting number is fetched for each link and then incremented for each day. For
			// example, if it returns 7, three days get RBR 7, 8 and 9.
			int rbr = UnosUplataUKepu.slobodanBroj(sklaid);
			for (int d = 0; d < dani.getRowCount(); d++) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SKLAID", sklaid);
				dodajUslov("RBR", rbr++);
				dodajUpis("DATD", dani.getDateAtCol(d, "DATD"));
				dodajUpis("DATRAC", dani.getDateAtCol(d, "DATD"));
				dodajUpis("POTRAZ", NumberUtil.round(dani.getDoubleAtCol(d, "IZNOS"), 2));
				// The trim drops the trailing space when OPIS1 is empty, leaving just the marker,
				// which the delete pattern above still matches.
				dodajUpis("OPIS", (OZNAKA + " " + veze.getStringAtCol(i, "OPIS1")).trim());
				// Only rows whose insert succeeds are counted.
				if (insertTab("izvod", false)) {
					upisano++;
				}
			}
		}
		return upisano;
	}

	public boolean citanje() {
		return true;
	}

	public void naEkran() {
	}

	public boolean upis() {
		return true;
	}

	public boolean brisanje() {
		return false;
	}
}
