/*
 * A modal dialog with two text fields, one for a colour and one for a size. createDialogArea
 * builds one labelled row per field. okPressed trims both texts into slots 1 and 2 of vrijednosti
 * before the base OK handling runs, and izabraneVrijednosti reads those slots back afterwards.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** Till: the colour and size of a sold item (1 boja, 2 veličina). */
public class IzborPomocnihVelicina extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtBoja, txtVelicina;
	/**
	 * Slot 0 is never written. Slots 1 and 2 keep "" until OK is pressed, so after a cancel the
	 * getter returns "" for both.
	 */
	private final String[] vrijednosti = { "", "", "" };

	public IzborPomocnihVelicina(Frame aOwner, Application aApp) {
		super(aOwner, true);
		setTitle("Boja i veličina");
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		txtBoja = SwingUtil.createSelectAllTextField(200, true);
		txtVelicina = SwingUtil.createSelectAllTextField(100, true);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel("Boja:", 80));
		row.add(txtBoja);
		panel.add(row);
		row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel("Veličina:", 80));
		row.add(txtVelicina);
		panel.add(row);
		return panel;
	}

	@Override
	protected void okPressed() {
		vrijednosti[1] = txtBoja.getText().trim();
		vrijednosti[2] = txtVelicina.getText().trim();
		super.okPressed();
	}

	/** 1 colour, 2 size. */
	public String izabraneVrijednosti(int aKoja) {
		// Any index other than 1 or 2 gives "" rather than an exception. For example, 0 or 3 both
		// return "".
		return aKoja == 1 || aKoja == 2 ? vrijednosti[aKoja] : "";
	}
}
