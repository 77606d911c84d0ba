/*
 * A modal dialog for splitting one finance item's non-deductible VAT into a base and a VAT amount
 * at the general rate and at the special rate. The constructor reads the nal row chosen by
 * company, year, VRSTA, NALOG and RED, and fills whichever of the four split columns the row
 * holds. okPressed parses the four fields and accepts only when at least one VAT amount is
 * non-zero. The caller reads the results through the four getters after OK.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.util.NumberDocument;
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
 * Splits the non-deductible VAT of one finance item (nal: VRSTA, NALOG, RED) into the general and
 * the special rate: base and VAT for each. Opens with what the item already holds; OK hands the
 * four amounts to the caller.
 */
public class UnosNeodbitnogPdvPoStopamaPoreza extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtOsnovicaOpsta;
	private JTextField txtPdvOpsta;
	private JTextField txtOsnovicaPosebna;
	private JTextField txtPdvPosebna;

	/**
	 * These four fields stay 0 until okPressed has parsed the text fields. They are the values
	 * that the getters return.
	 */
	private double osnovicaOpsta;
	private double pdvOpsta;
	private double osnovicaPosebna;
	private double pdvPosebna;

	public UnosNeodbitnogPdvPoStopamaPoreza(Frame aOwner, Application aApp, int aVrsta, int aNalog, int aRbr) {
		super(aOwner, true);
		setTitle("Neodbitni PDV po stopama poreza");
		procitajStavku(aVrsta, aNalog, aRbr);
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		txtOsnovicaOpsta = polje();
		txtPdvOpsta = polje();
		txtOsnovicaPosebna = polje();
		txtPdvPosebna = polje();
		panel.add(red("Osnovica (opšta stopa):", txtOsnovicaOpsta));
		panel.add(red("Neodbitni PDV (opšta stopa):", txtPdvOpsta));
		panel.add(red("Osnovica (posebna stopa):", txtOsnovicaPosebna));
		panel.add(red("Neodbitni PDV (posebna stopa):", txtPdvPosebna));
		return panel;
	}

	private static JTextField polje() {
		JTextField txt = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		// Each field gets its own NumberDocument instance, which replaces the document that the
		// text field was created with.
		txt.setDocument(new NumberDocument(12, 2));
		return txt;
	}

	private static JPanel red(String aNatpis, JTextField aPolje) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel(aNatpis, 200));
		row.add(aPolje);
		return row;
	}

	/** Fills the fields from the item when it is already saved with its split. */
	private void procitajStavku(int aVrsta, int aNalog, int aRbr) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(Procedure.godina_preduzeca);
		params.add(aVrsta);
		params.add(aNalog);
		params.add(aRbr);
		// The company and year come from Procedure, so the same VRSTA, NALOG and RED can address
		// different rows in another company or year.
		CursorTableModel rs = DataCollector.vratiKursorZa(
				"select * from nal where SIFRA = ? and GODINA = ? and VRSTA = ? and NALOG = ? and RED = ?", params);
		// When there is no such row, all four fields stay empty.
		if (rs.isEmpty()) {
			return;
		}
		// The column names use the spelling "OSNOVNICA". A different spelling would not be found
		// by containsColum, and that field would be left empty.
		postavi(txtOsnovicaOpsta, rs, "OSNOVNICA_NEODBITNOG_PDV_OPSTA_S");
		postavi(txtPdvOpsta, rs, "NEODBITNI_PDV_OPSTA_S");
		postavi(txtOsnovicaPosebna, rs, "OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S");
		postavi(txtPdvPosebna, rs, "NEODBITNI_PDV_POSEBNA_S");
	}

	private static void postavi(JTextField aPolje, CursorTableModel aRs, String aKolona) {
		// A column missing from the cursor leaves its field untouched rather than failing.
		if (aRs.containsColum(aKolona)) {
			double iznos = aRs.getDoubleAtCol(aKolona);
			// Zero is shown as an empty field. Other values use String.valueOf, so 12.5 shows as
			// "12.5" and 1.0E7 appears in exponent form.
			aPolje.setText(iznos == 0 ? "" : String.valueOf(iznos));
		}
	}

	@Override
	protected void okPressed() {
		// An empty or unparsable field becomes 0.0 through the default, and this 0.0 then counts
		// as "no amount" in the check below.
		osnovicaOpsta = NumberUtil.strToDoubleDef(txtOsnovicaOpsta.getText().trim(), 0.0);
		pdvOpsta = NumberUtil.strToDoubleDef(txtPdvOpsta.getText().trim(), 0.0);
		osnovicaPosebna = NumberUtil.strToDoubleDef(txtOsnovicaPosebna.getText().trim(), 0.0);
		pdvPosebna = NumberUtil.strToDoubleDef(txtPdvPosebna.getText().trim(), 0.0);
		// Both bases are ignored by this test. For example, a base of 100 with both VAT amounts at
		// 0 is rejected, while a general VAT of 0 with a special VAT of 5 is accepted.
		if (pdvOpsta == 0 && pdvPosebna == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos neodbitnog PDV-a.");
			// Focus always goes to the general-rate VAT field, whichever field the user filled
			// last.
			SwingUtil.setFocusTo(txtPdvOpsta, true);
			return;
		}
		// The four parsed values are kept even when OK is rejected, but the dialog stays open
		// until the check passes.
		super.okPressed();
	}

	public double osnovicaNeodbitnogPdvOpstaStopa() {
		return osnovicaOpsta;
	}

	public double neodbitniPdvOpstaStopa() {
		return pdvOpsta;
	}

	public double osnovicaNeodbitnogPdvPosebnaStopa() {
		return osnovicaPosebna;
	}

	public double neodbitniPdvPosebnaStopa() {
		return pdvPosebna;
	}
}
