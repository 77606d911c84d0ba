/*
 * Modal dialog whose fields are built in createDialogArea; the constructor then shows the customer
 * as code and name and proposes today's date. OK parses the three numbers into brojevi and the two
 * amounts into iznosi, requires the form and request numbers, and keeps the date as typed. The
 * getters read these values by index, starting from 1.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Customer's credit request (or statement, aIzjava): the form (obrazac), warehouse and request
 * numbers, the instalment and the amount, and the date of the request.
 */
public class IzborMolbeKredita extends OsnovaDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtKupac, txtObrazac, txtSkladiste, txtMolba, txtRata, txtIznos, txtDatum;
	/**
	 * Indexes 1 to 3 are used, and index 0 stays 0.
	 */
	private final int[] brojevi = new int[4];
	/**
	 * Indexes 1 and 2 are used.
	 */
	private final double[] iznosi = new double[3];
	private String datum = "";

	public IzborMolbeKredita(Frame aOwner, int aKupacId, int aSifra, String aNaziv, Application aApp, boolean aIzjava) {
		super(aOwner, true);
		setTitle(aIzjava ? "Izjava kupca" : "Molba za kredit");
		txtKupac.setText(aSifra + " - " + (aNaziv == null ? "" : aNaziv));
		// Today's date is proposed in the format Util.formatDate gives.
		txtDatum.setText(Util.formatDate(new Date()));
		pack();
	}

	@Override
	protected Container createDialogArea() {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		txtKupac = SwingUtil.createReadOnlyTextField(300);
		txtObrazac = broj();
		txtSkladiste = broj();
		txtMolba = broj();
		txtRata = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtIznos = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtDatum = SwingUtil.createSelectAllTextField(90, true);
		txtDatum.setDocument(new DateDocument());
		panel.add(red("Kupac:", txtKupac));
		panel.add(red("Obrazac:", txtObrazac));
		panel.add(red("Skladište:", txtSkladiste));
		panel.add(red("Broj molbe:", txtMolba));
		panel.add(red("Rata:", txtRata));
		panel.add(red("Iznos:", txtIznos));
		panel.add(red("Datum:", txtDatum));
		return panel;
	}

	private static JTextField broj() {
		JTextField polje = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		// Right-aligned, 80 pixels wide, with NumberDocument(9).
		polje.setDocument(new NumberDocument(9));
		return polje;
	}

	private static JPanel red(String aNatpis, JTextField aPolje) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Labels are 100 pixels wide so the fields line up.
		row.add(SwingUtil.createJLabel(aNatpis, 100));
		row.add(aPolje);
		return row;
	}

	@Override
	protected void okPressed() {
		brojevi[1] = NumberUtil.strToIntDef(txtObrazac.getText().trim(), 0);
		brojevi[2] = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		brojevi[3] = NumberUtil.strToIntDef(txtMolba.getText().trim(), 0);
		// The warehouse number may stay 0; for the other two, blank text counts as 0 and is
		// rejected.
		if (brojevi[1] == 0 || brojevi[3] == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite obrazac i broj molbe!");
			// Focus goes to the form number when it is missing, and otherwise to the request
			// number.
			SwingUtil.setFocusTo(brojevi[1] == 0 ? txtObrazac : txtMolba, true);
			return;
		}
		// A decimal comma is accepted: "1250,50" becomes "1250.50" and then 1250.5. Text that does
		// not parse gives 0.
		iznosi[1] = NumberUtil.strToDoubleDef(txtRata.getText().trim().replace(',', '.'), 0);
		iznosi[2] = NumberUtil.strToDoubleDef(txtIznos.getText().trim().replace(',', '.'), 0);
		// The date is not checked and is passed on as typed.
		datum = txtDatum.getText().trim();
		super.okPressed();
	}

	/** 1 form, 2 warehouse code, 3 request number. */
	public int izabranaBroj(int aKoji) {
		return aKoji >= 1 && aKoji <= 3 ? brojevi[aKoji] : 0;
	}

	/** 1 instalment, 2 amount. */
	public double izabraniIznos(int aKoji) {
		// Any index other than 1 or 2 gives 0.
		return aKoji == 1 || aKoji == 2 ? iznosi[aKoji] : 0;
	}

	/** The date of the request as typed (1). */
	public String izabraniDatum(int aKoji) {
		return datum;
	}
}
