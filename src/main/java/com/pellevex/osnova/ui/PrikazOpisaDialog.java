package com.pellevex.osnova.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a long text (a comment or description cell of a list) in full, read-only, in a modal
 * dialog.
 */
public class PrikazOpisaDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextArea txtOpis;

	public PrikazOpisaDialog(Frame aOwner, String aOpis) {
		super(aOwner, "Opis", true);
		txtOpis = new JTextArea(aOpis == null ? "" : aOpis);
		txtOpis.setEditable(false);
		txtOpis.setLineWrap(true);
		txtOpis.setWrapStyleWord(true);
		txtOpis.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(txtOpis);
		scroll.setPreferredSize(new Dimension(500, 250));

		JButton btnZatvori = new JButton("Zatvori");
		btnZatvori.addActionListener(e -> setVisible(false));
		JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dugmad.add(btnZatvori);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(dugmad, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnZatvori);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(aOwner);
	}


	/** Shows the dialog and returns once it is closed. */
	public boolean execute() {
		setVisible(true);
		dispose();
		return true;
	}
}
