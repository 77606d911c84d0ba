package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.OsnovaDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Quantity entry of the touch tills: a number typed on the keypad of large buttons (digits, the
 * decimal comma, C to clear, <- to erase one character). execute() is true when closed with OK on
 * a quantity above 0; izabraniIznos() is that quantity, negative for a storno.
 */
public class IzborKolicineDialog extends OsnovaDialog {

	private static final long serialVersionUID = 1L;
	private static final Font FONT = new Font("Arial", Font.BOLD, 24);

	// Filled in createDialogArea, which runs in the super constructor: no initializers.
	private JTextField txtKolicina;
	private boolean storno;

	/**
	 * @param aNaslov the title; null gives "Količina"
	 * @param aStorno the quantity is taken back (returned negative)
	 */
	public IzborKolicineDialog(Frame aOwner, String aNaslov, boolean aStorno) {
		super(aOwner, true);
		storno = aStorno;
		String naslov = aNaslov != null ? aNaslov : "Količina";
		setCaption(aStorno ? naslov + " - storno" : naslov);
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		txtKolicina = new JTextField(10);
		txtKolicina.setFont(FONT);
		txtKolicina.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(txtKolicina, BorderLayout.NORTH);
		JPanel tastatura = new JPanel(new GridLayout(4, 4, 4, 4));
		String[] tasteri = {"7", "8", "9", "C", "4", "5", "6", "<-", "1", "2", "3", "", "0", ",", "", ""};
		for (String t : tasteri) {
			if (t.length() == 0) {
				tastatura.add(new JPanel());
				continue;
			}
			JButton dugme = createButton(t, "taster." + t, null, tastatura);
			dugme.setFont(FONT);
			dugme.setPreferredSize(new Dimension(70, 60));
			dugme.setFocusable(false);
		}
		panel.add(tastatura, BorderLayout.CENTER);
		return panel;
	}

	@Override
	protected void buttonPressed(String aKomanda) {
		String taster = aKomanda.substring("taster.".length());
		String tekst = txtKolicina.getText();
		if ("C".equals(taster)) {
			tekst = "";
		} else if ("<-".equals(taster)) {
			tekst = tekst.length() > 0 ? tekst.substring(0, tekst.length() - 1) : "";
		} else if (",".equals(taster)) {
			if (!tekst.contains(",") && !tekst.contains(".")) {
				tekst = (tekst.length() == 0 ? "0" : tekst) + ",";
			}
		} else {
			tekst = tekst + taster;
		}
		txtKolicina.setText(tekst);
	}

	/** OK only with a quantity above 0. */
	@Override
	protected void okPressed() {
		if (kolicina() <= 0) {
			txtKolicina.requestFocusInWindow();
			txtKolicina.selectAll();
			return;
		}
		super.okPressed();
	}

	/** The entered quantity, negative for a storno. */
	public double izabraniIznos() {
		return storno ? -kolicina() : kolicina();
	}

	private double kolicina() {
		try {
			return Double.parseDouble(txtKolicina.getText().trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
