/*
 * Extends the warehouse dialog with a work order row, which is added under the warehouse row in
 * pnlPolja. Validation first runs the warehouse check and then requires a non-blank order. The
 * trimmed order is kept in radniNalog for izabranaVrijednostRN.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a warehouse and a work order (radni nalog) number: the warehouse's ID
 * (izabranaVrijednostSkla) and the order as typed (izabranaVrijednostRN), which the callers put
 * into their code field.
 */
public class DialogSklaRadniNalog extends DialogSkladista {

	private static final long serialVersionUID = 1L;

	private JTextField txtRadniNalog;
	/**
	 * Set only once the warehouse check has passed, and empty before any OK.
	 */
	private String radniNalog = "";

	public DialogSklaRadniNalog(Frame aOwner, Application aApp, JTextField aTxtFokus, Potvrda aPotvrda) {
		super(aOwner, aApp, aTxtFokus, aPotvrda);
		setTitle("Izbor skladišta i radnog naloga");
	}

	@Override
	protected Container createDialogArea() {
		// super must run first because it creates pnlPolja, which the new row is added to.
		Container c = super.createDialogArea();
		txtRadniNalog = SwingUtil.createSelectAllTextField(120, true);
		// The order field uses a StringDocument(30).
		txtRadniNalog.setDocument(new StringDocument(30));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel("Radni nalog:", 90));
		row.add(txtRadniNalog);
		pnlPolja.add(row);
		return c;
	}

	@Override
	protected boolean ispravno() {
		if (!super.ispravno()) {
			return false;
		}
		// Trimmed, so "  RN-12 " is kept as "RN-12", and a field holding only spaces counts as
		// empty.
		radniNalog = txtRadniNalog.getText().trim();
		if (radniNalog.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite radni nalog.");
			SwingUtil.setFocusTo(txtRadniNalog, true);
			return false;
		}
		return true;
	}

	public String izabranaVrijednostRN() {
		return radniNalog;
	}
}
