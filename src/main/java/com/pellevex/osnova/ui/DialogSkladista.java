/*
 * Modal dialog with one warehouse code row. The code field uses NumberDocument(4), and a
 * NazivPoKljucuListener on skla shows the name beside it. On OK, ispravno turns the typed code
 * into the ID of the current company's warehouse through sklaid, and the dialog closes only when
 * an ID is found. Subclasses add rows to pnlPolja and extend ispravno, calling it first.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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
 * Asks for a warehouse of the current company; OK with an existing one gives its ID
 * (izabranaVrijednostSkla). The caller's field takes focus back when the dialog closes.
 */
public class DialogSkladista extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	protected Application application;
	protected JTextField txtSkla;
	protected JTextField txtSklaNatpis;
	protected JPanel pnlPolja;
	private final JTextField txtFokus;
	/**
	 * Stays 0 until an OK finds the warehouse; a failed check sets it back to 0.
	 */
	private int sklaid = 0;

	public DialogSkladista(Frame aOwner, Application aApp, JTextField aTxtFokus, Potvrda aPotvrda) {
		super(aOwner, true);
		application = aApp;
		txtFokus = aTxtFokus;
		setTitle("Izbor skladišta");
		// txtSkla must already exist here, so createDialogArea has to run during super(aOwner,
		// true).
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, aApp));
		pack();
	}

	@Override
	protected Container createDialogArea() {
		// One column with any number of rows, so rows added by subclasses stack beneath the
		// warehouse row.
		pnlPolja = new JPanel(new GridLayout(0, 1));
		txtSkla = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSkla.setDocument(new NumberDocument(4));
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel("Skladište:", 90));
		row.add(txtSkla);
		row.add(txtSklaNatpis);
		pnlPolja.add(row);
		return pnlPolja;
	}

	/** ID of the company's warehouse with code aSifra, 0 when there is none. */
	public static int sklaid(int aSifra) {
		ArrayList<Object> params = new ArrayList<Object>();
		// The company code is bound first and the warehouse code second, matching the order of the
		// placeholders.
		params.add(Procedure.sifra_preduzeca);
		params.add(aSifra);
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA = ?", params);
		// No matching row gives 0, which is the value ispravno treats as "no warehouse".
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/** The warehouse must exist; subclasses check their further fields. */
	protected boolean ispravno() {
		// Blank or non-numeric text becomes code 0 before the lookup.
		sklaid = sklaid(NumberUtil.strToIntDef(txtSkla.getText().trim(), 0));
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeće skladište.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		return true;
	}

	@Override
	protected void okPressed() {
		// A failed check returns without closing and leaves focus on the field that needs
		// correcting.
		if (ispravno()) {
			super.okPressed();
		}
	}

	@Override
	public void close() {
		super.close();
		// The caller may pass null, in which case focus is left where closing puts it.
		if (txtFokus != null) {
			SwingUtil.setFocusTo(txtFokus, true);
		}
	}

	public int izabranaVrijednostSkla() {
		return sklaid;
	}
}
