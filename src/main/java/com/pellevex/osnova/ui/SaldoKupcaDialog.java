/*
 * A modal, read-only dialog that shows a client's code and name, a card text and a balance. The
 * constructor first computes the balance with the static saldo(int), then looks up the name in
 * komt and fills the fields that createDialogArea built. saldo(int) runs one SUM query whose table
 * and sign depend on KASA_SALDO_IZ_UPLATA, and it can be called without opening the dialog. close
 * hands focus back to the caller's field when one was given.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Shows the balance of a till's customer (client code aKupac, card aBarKupac): from the payments
 * table uplate (sales on credit less payments) when KASA_SALDO_IZ_UPLATA is on, else from the
 * finance journal (debit less credit). The caller's field takes focus back on closing.
 */
public class SaldoKupcaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtKupac;
	private JTextField txtKartica;
	private JTextField txtSaldo;
	private final JTextField txtFokus;
	/**
	 * Set once, in the constructor. saldo() returns this stored figure and does not query again.
	 */
	private double saldo = 0;

	public SaldoKupcaDialog(Frame aOwner, Application aApp, int aKupac, String aBarKupac, JTextField aTxtFokus) {
		super(aOwner, true);
		txtFokus = aTxtFokus;
		setTitle("Saldo kupca");
		// The text fields are filled only after super returns, so they must already have been
		// created by createDialogArea by then.
		saldo = saldo(aKupac);
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aKupac);
		if (Opcije.komtpred) {
			params.add(Procedure.sifra_preduzeca);
		}
		// This is the same SIFRAP filter that saldo(int) applies. With komtpred off, only the
		// client code is bound.
		CursorTableModel komt = DataCollector.vratiKursorZa("SELECT NAZIV FROM komt WHERE SIFRA = ?"
				+ (Opcije.komtpred ? " AND SIFRAP = ?" : ""), params);
		// When no komt row is found, the name part stays blank. For example, client 17 shows "17 -
		// ".
		txtKupac.setText(aKupac + " - " + (komt.isEmpty() ? "" : komt.getStringAtCol("NAZIV")));
		txtKartica.setText(aBarKupac == null ? "" : aBarKupac);
		txtSaldo.setText(NumberUtil.formatNumber(saldo).trim());
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		txtKupac = SwingUtil.createReadOnlyTextField(300);
		txtKartica = SwingUtil.createReadOnlyTextField(150);
		txtSaldo = SwingUtil.createReadOnlyTextField(150, SwingConstants.RIGHT);
		panel.add(red("Kupac:", txtKupac));
		panel.add(red("Kartica:", txtKartica));
		panel.add(red("Saldo:", txtSaldo));
		return panel;
	}

	private static JPanel red(String aNatpis, JTextField aPolje) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel(aNatpis, 70));
		row.add(aPolje);
		return row;
	}

	/** Balance of the client with code aKupac, rounded to 2 decimals. */
	public static double saldo(int aKupac) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aKupac);
		if (Opcije.komtpred) {
			params.add(Procedure.sifra_preduzeca);
		}
		// With komtpred on, params holds [client, company] for this subquery. The nal branch then
		// appends the company once more for its own SIFRA, which keeps the list in the order of
		// the placeholders.
		String komt = " KOMTID IN (SELECT ID FROM komt WHERE SIFRA = ?" + (Opcije.komtpred ? " AND SIFRAP = ?" : "") + ")";
		String sql;
		if (Opcija.ukljuceno(Opcija.KASA_SALDO_IZ_UPLATA)) {
			// COALESCE turns an empty sum into 0. The sign here is credit less debit, the opposite
			// of the nal branch below.
			sql = "SELECT COALESCE(SUM(POTRAZ - DUGUJE), 0) AS SALDO FROM uplate WHERE" + komt;
		} else {
			params.add(Procedure.sifra_preduzeca);
			sql = "SELECT COALESCE(SUM(DUGUJE - POTRAZ), 0) AS SALDO FROM nal WHERE" + komt + " AND SIFRA = ?";
		}
		// For example, a summed value of 12.345 comes back as a figure rounded to 2 decimals.
		return NumberUtil.round(DataCollector.vratiKursorZa(sql, params).getDoubleAtCol("SALDO"), 2);
	}

	public double saldo() {
		return saldo;
	}

	@Override
	public void close() {
		// Focus is moved only after the base close, and only when the caller passed a field.
		super.close();
		if (txtFokus != null) {
			SwingUtil.setFocusTo(txtFokus, true);
		}
	}
}
