/*
 * Modal dialog that asks for one document number and hands it to the caller as an int through
 * izabraniDokument. The base dialog builds its body through createDialogArea and its buttons
 * through createButtonsForBar, and the constructor's pack then sizes the window to that content.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborDokumenta extends OsnovaDialog {
	private JTextField txtDokument;
	private JLabel lblDokument;
	private static final long serialVersionUID = 298495479654150852L;

	public IzborDokumenta(Frame owner) throws HeadlessException {
		super(owner, true);

		setCaption("Izbor Dokumenta");

		pack();
	}

	@Override
	protected Container createDialogArea() {
		Container panel = super.createDialogArea();

		initComponents();
		layoutComponents(panel);

		// Clearing the preferred size lets the panel's layout compute it from the added rows.
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);

		return panel;
	}

	private void initComponents() {
		this.txtDokument = SwingUtil.createTransparentSelectAllTextField(75, true, 4, Color.black);
		// Replacing the document means the NumberDocument decides what text the field accepts.
		this.txtDokument.setDocument(new NumberDocument(9));
	}

	private void layoutComponents(Container aContainer) {
		JPanel radioContent = UnosFrame.createGridPane(1, 1);
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();

		PelleVex.setPelleVexTraversal(content, true);

		row = UnosFrame.createFlowPane();
		this.lblDokument = SwingUtil.createJLabel("Dokument:", 90);
		row.add(this.lblDokument);
		row.add(this.txtDokument);
		content.add(row);

		// Adding order sets the visual order: the empty grid sits above the labelled row.
		aContainer.add(radioContent);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);

		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"),
				aContainer);
	}

	public int izabraniDokument() {
		// Surrounding spaces are trimmed before parsing, and 0 is passed to strToIntDef as the
		// fallback value.
		return NumberUtil.strToIntDef(this.txtDokument.getText().trim(),0);
	}
}
