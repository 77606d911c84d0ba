/*
 * Turns the rows of an analytic card, handed in as a table model, into one e-mail per komitent
 * code and sends them when Upis is pressed. The constructor only stores the card and its period
 * and shows a read-only line describing them. upis groups the rows by the KOMI column, builds each
 * message body and balance, and passes each message to Mail.sendMail, counting those it reports as
 * sent.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Container;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sends each komitent of the analytic card its own items by e-mail (the address from komt.EMAIL).
 * The card is the one the analytics screen last showed; Upis sends.
 */
public class IzvAnalitikaSlanjeMaila extends UnosFrame {

	private static final long serialVersionUID = 1L;

	private final CursorTableModel kartica;
	private final Date datumOd;
	private final Date datumDo;
	private final String konto;
	private JTextField txtOpis;

	public IzvAnalitikaSlanjeMaila(Application aApp, CursorTableModel aKartica, int aPutnik, Date aDatumOd, Date aDatumDo, String aKonto) {
		super(aApp, 700, 250);
		// A null card becomes an empty model, so upis later stops at its no-data check instead of
		// failing.
		kartica = aKartica == null ? new CursorTableModel() : aKartica;
		datumOd = aDatumOd;
		datumDo = aDatumDo;
		konto = aKonto;
		setTitle("Slanje analitike e-mailom");
		// txtOpis must already exist here, so initComponents has run within the super constructor;
		// a putnik of 0 and a null konto are left out of the description.
		txtOpis.setText("Period " + Util.formatDate(datumOd) + " - " + Util.formatDate(datumDo)
				+ (aPutnik != 0 ? ", putnik " + aPutnik : "") + (konto != null ? ", konto " + konto : ""));
		tblSpisak.setModel(kartica);
		pack();
	}

	@Override
	protected void initComponents() {
		txtOpis = SwingUtil.createReadOnlyTextField(600);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(txtOpis);
		aContainer.add(row);
	}

	/** One message per komitent (code KOMI) with its items and balance, to its komt.EMAIL. */
	@Override
	public boolean upis() {
		if (kartica.getRowCount() == 0 || kartica.findColumn("KOMI") < 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za slanje. Prvo prikažite analitiku.");
			return false;
		}
		// Both maps are keyed by komitent code and keep first-appearance order, so messages go out
		// in the order komitents first occur on the card.
		Map<Integer, StringBuilder> poruke = new LinkedHashMap<Integer, StringBuilder>();
		Map<Integer, Double> salda = new LinkedHashMap<Integer, Double>();
		for (int i = 0; i < kartica.getRowCount(); i++) {
			int komt = kartica.getIntAtCol(i, "KOMI");
			StringBuilder sb = poruke.computeIfAbsent(komt, k -> new StringBuilder());
			double duguje = kartica.getDoubleAtCol(i, "DUGUJE");
			double potraz = kartica.getDoubleAtCol(i, "POTRAZ");
			sb.append(kartica.getStringAtCol(i, "RACUN")).append("  ").append(kartica.getStringAtCol(i, "OPIS"))
					.append("  ").append(NumberUtil.formatNumber(duguje)).append("  ").append(NumberUtil.formatNumber(potraz))
					.append("\n");
			// The balance per komitent is debit minus credit over all its rows; for example, rows
			// 200/0 and 0/50 for code 15 give 150.
			salda.put(komt, salda.getOrDefault(komt, 0.0) + duguje - potraz);
		}
		int poslato = 0;
		for (Map.Entry<Integer, StringBuilder> e : poruke.entrySet()) {
			// Passes the komitent code, an empty subject and the body; only calls that return true
			// are counted.
			if (Mail.sendMail(this, e.getKey(), "",
					"Poštovani,\n\nstanje za period " + Util.formatDate(datumOd) + " - " + Util.formatDate(datumDo) + ":\n\n"
							+ e.getValue() + "\nSaldo: " + NumberUtil.formatNumber(NumberUtil.round(salda.get(e.getKey()), 2)) + "\n")) {
				poslato++;
			}
		}
		SwingUtil.prikaziInformaciju(this, "Poslato poruka: " + poslato);
		// Returns true even when some or all sends failed; the count shown is the only report of
		// that.
		return true;
	}
}
