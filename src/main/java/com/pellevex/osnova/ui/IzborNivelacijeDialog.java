package com.pellevex.osnova.ui;

import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Goods receipt: the price differs from the one in the item register while there is stock. OK
 * ("Posebna nivelacija") levels the stock by a separate document; Cancel ("Nivelacija
 * kalkulacije") levels it within the receipt.
 */
public class IzborNivelacijeDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	public IzborNivelacijeDialog(Frame aOwner) {
		super(aOwner, true);
		setTitle("Izbor nivelacije");
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(SwingUtil.createJLabel("Cijena je različita od cijene u nomenklaturi. Izaberite način nivelacije.", 520));
		return row;
	}

	@Override
	protected void createButtonsForBar(Container aContainer) {
		createButton("Posebna nivelacija", "button.ok", null, aContainer);
		createButton("Nivelacija kalkulacije", "button.cancel", null, aContainer);
	}
}
