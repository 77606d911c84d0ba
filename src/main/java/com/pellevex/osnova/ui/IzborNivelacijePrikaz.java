/*
 * Modal yes/no dialog with a fixed message. createButtonsForBar makes two buttons: "Nivelacija i
 * knjiženje" on the button.ok key and "Odustani" on the button.cancel key. The caller therefore
 * gets the choice as OK or Cancel.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;

/** Asks whether the items whose price changed are levelled (NI) before the receipt is posted. */
public class IzborNivelacijePrikaz extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	public IzborNivelacijePrikaz(Frame aOwner) {
		super(aOwner, true);
		setTitle("Nivelacija");
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel("Za artikle sa promijenjenom cijenom biće urađena nivelacija. Nastaviti?", 520));
		return row;
	}

	@Override
	protected void createButtonsForBar(Container aContainer) {
		createButton("Nivelacija i knjiženje", "button.ok", null, aContainer);
		createButton("Odustani", "button.cancel", null, aContainer);
	}
}
