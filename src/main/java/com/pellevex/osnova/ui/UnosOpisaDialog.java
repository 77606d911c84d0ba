package com.pellevex.osnova.ui;

import com.pellevex.basetools.ui.OsnovaDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits a note (a document's description) in a text area. After OK vratiOpis gives the text
 * (empty when cleared); after cancelling it gives null, so the note stays as it was.
 */
public class UnosOpisaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	private JTextArea txtOpis;
	private String opis = null;

	public UnosOpisaDialog(Frame aOwner, String aOpis) {
		super(aOwner, true);
		setTitle("Napomena");
		txtOpis.setText(aOpis == null ? "" : aOpis);
		txtOpis.setCaretPosition(0);
		pack();
	}

	@Override
	protected Container createDialogArea() {
		txtOpis = new JTextArea();
		txtOpis.setLineWrap(true);
		txtOpis.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(txtOpis);
		scroll.setPreferredSize(new Dimension(450, 180));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scroll, BorderLayout.CENTER);
		return panel;
	}

	@Override
	protected void okPressed() {
		opis = txtOpis.getText().trim();
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		opis = null;
		super.cancelPressed();
	}

	public String vratiOpis() {
		return opis;
	}
}
