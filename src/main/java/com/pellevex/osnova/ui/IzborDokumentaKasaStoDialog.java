package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Table till: closing a table's bill. The cashier gives the document number (proposed: the next
 * free one of the shift), the fiscal number, the VAT refund number, the client and the payment
 * (G cash, R invoice: returned as izabraniKomitentPodaci(5)). aFilter holds SKLAID, (GODINA),
 * SMJENA and the date of the shift.
 */
public class IzborDokumentaKasaStoDialog extends IzborDokumentaKasaDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtPlacanje;

	public IzborDokumentaKasaStoDialog(Frame aOwner, int aSifras, String aNazivSkla, String aVrstaSkla, int aSklaid,
			int aSmjena, Date aDatum, ArrayList<Object> aFilter, Application aApp) {
		super(aOwner, aSifras, aNazivSkla, aVrstaSkla, "", 0, null, "", sljedeci(aFilter), 0, 0, 0, aFilter, aApp);
		setTitle("Izbor dokumenta - smjena " + aSmjena);
		txtPlacanje.setText("G");
		pack();
	}

	/** The next document number of the shift: the highest given so far plus one. */
	private static int sljedeci(ArrayList<Object> aFilter) {
		if (aFilter == null || aFilter.isEmpty()) {
			return 1;
		}
		String sql = "SELECT COALESCE(MAX(DOK), 0) + 1 AS DOK FROM promet WHERE SKLAID = ?"
				+ (Opcije.viseGodina ? " AND GODINA = ?" : "") + " AND SMJENA = ? AND DPO = ?";
		return DataCollector.vratiKursorZa(sql, new ArrayList<Object>(aFilter)).getIntAtCol("DOK");
	}

	@Override
	protected Container createDialogArea() {
		Container c = super.createDialogArea();
		txtPlacanje = SwingUtil.createSelectAllTextField(30, true);
		c.add(red("Plaćanje (G/R):", txtPlacanje));
		return c;
	}

	/** Any free number may be given here. */
	@Override
	protected boolean dokumentPostoji(int aDok) {
		return true;
	}

	@Override
	protected void okPressed() {
		String placanje = txtPlacanje.getText().trim().toUpperCase();
		if (!placanje.equals("G") && !placanje.equals("R")) {
			SwingUtil.prikaziNeispravanUnos(this, "Plaćanje: G (gotovina) ili R (račun)!");
			SwingUtil.setFocusTo(txtPlacanje, true);
			return;
		}
		if (NumberUtil.strToIntDef(txtRacun.getText().trim(), 0) == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa!");
			SwingUtil.setFocusTo(txtRacun, true);
			return;
		}
		super.okPressed();
		podaci[5] = placanje;
	}
}
