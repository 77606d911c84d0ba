package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Builds the value expression of one posting side (e.g. "+DUGUJE-POTRAZ") for a link row: lists
 * the amount columns of the app's journal table, and a chosen row is added to the expression in
 * aTxtIzraz with the selected sign. Upis (or Izlaz) closes the list and moves focus to aTxtDalje.
 */
public class ListaZaVezu1 extends UnosFrame {

	private static final long serialVersionUID = 1L;

	private final JTextField txtIzraz;
	private final JTextField txtDalje;
	private JRadioButton radioPlus;
	private JRadioButton radioMinus;
	private JTextField txtPregled;
	private CursorTableModel kolone;

	/**
	 * aAplikacija names the app whose journal supplies the amounts ("BL" blagajna).
	 */
	public ListaZaVezu1(Application aApp, JTextField aTxtIzraz, JTextField aTxtDalje, String aAplikacija, String aNaslov) {
		super(aApp, 300, 200);
		txtIzraz = aTxtIzraz;
		txtDalje = aTxtDalje;
		setTitle(aNaslov);
		txtPregled.setText(txtIzraz.getText().trim());
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(tabelaZa(aAplikacija));
		kolone = DataCollector.vratiKursorZa("SELECT COLUMN_NAME AS 'Vrijednost' FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?"
				+ " AND DATA_TYPE IN ('decimal','double','float') ORDER BY ORDINAL_POSITION", params);
		tblSpisak.setModel(kolone);
		configureTable();
		pack();
	}

	/** The journal table of an app code. */
	static String tabelaZa(String aAplikacija) {
		if ("BL".equalsIgnoreCase(aAplikacija)) {
			return "blagajna";
		}
		return "nal";
	}

	@Override
	protected void initComponents() {
		radioPlus = SwingUtil.createJRadioButton("+", true);
		radioMinus = SwingUtil.createJRadioButton("-", false);
		javax.swing.ButtonGroup grupa = new javax.swing.ButtonGroup();
		grupa.add(radioPlus);
		grupa.add(radioMinus);
		txtPregled = SwingUtil.createReadOnlyTextField(300);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel panel = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Znak:", 60));
		row.add(radioPlus);
		row.add(radioMinus);
		panel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izraz:", 60));
		row.add(txtPregled);
		panel.add(row);
		aContainer.add(panel);
	}

	/** A chosen amount is added to the expression with the selected sign. */
	@Override
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		String izraz = txtIzraz.getText().trim() + (radioMinus.isSelected() ? "-" : "+") + kolone.getValueAt(aRow, 0);
		txtIzraz.setText(izraz);
		txtPregled.setText(izraz);
	}

	/** Brisanje empties the expression. */
	@Override
	public boolean brisanje() {
		txtIzraz.setText("");
		txtPregled.setText("");
		return false;
	}

	@Override
	public boolean upis() {
		return true;
	}

	@Override
	public void posleUspeleAkcije() {
		close();
	}

	@Override
	public void close() {
		super.close();
		if (txtDalje != null) {
			SwingUtil.setFocusTo(txtDalje, true);
		}
	}
}
