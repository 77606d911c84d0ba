/*
 * Modal one-field dialog that proposes drive E. OK accepts a single letter, upper-cases it, stores
 * it in lokacija for izabranaLokacija and closes; anything else keeps the dialog open.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks for the drive letter (e.g. of a USB stick) a file is written to. */
public class IzborLokacijeUSB extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtLokacija;
	/**
	 * Stays empty when the dialog is closed without a valid OK.
	 */
	private String lokacija = "";

	public IzborLokacijeUSB(Frame aOwner) {
		super(aOwner, true);
		setTitle("Izbor lokacije");
		txtLokacija.setText("E");
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		txtLokacija = SwingUtil.createSelectAllTextField(30, true);
		row.add(SwingUtil.createJLabel("Oznaka diska:", 110));
		row.add(txtLokacija);
		return row;
	}

	@Override
	protected void okPressed() {
		String s = txtLokacija.getText().trim().toUpperCase();
		// For example, "f" becomes "F" and passes, while "F:" (two characters) and "1" are
		// rejected.
		if (s.length() != 1 || !Character.isLetter(s.charAt(0))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite slovo diska!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		lokacija = s;
		super.okPressed();
	}

	/** The chosen drive letter, without the colon. */
	public String izabranaLokacija() {
		return lokacija;
	}
}
