package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Medical supplies and medicines of a business unit of a komitent in buyer category 5 or 8 (ICM):
 * shows the unit the register handed over. The prescription data itself is not part of this
 * landing.
 */
public class MedicinskaSredstvaILijekovi extends UnosFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtJedinica;

	public MedicinskaSredstvaILijekovi(Application aApp, int aKomtid, int aPoslovnaid, int aKategorijaKupca, boolean aSlogPronadjen) {
		super(aApp, 500, 100);
		setTitle("Medicinska sredstva i lijekovi");
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aPoslovnaid);
		params.add(aKomtid);
		CursorTableModel rs = DataCollector.vratiKursorZa(
				"SELECT SIFRA, NAZIV, ADRESA FROM poslovna WHERE ID = ? AND KOMTID = ?", params);
		txtJedinica.setText(aSlogPronadjen && !rs.isEmpty()
				? rs.getIntAtCol("SIFRA") + " - " + rs.getStringAtCol("NAZIV") + " (kategorija " + aKategorijaKupca + ")" : "");
		tblSpisak.setModel(rs);
		pack();
	}

	@Override
	protected void initComponents() {
		txtJedinica = SwingUtil.createReadOnlyTextField(450);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poslovna jedinica:", 120));
		row.add(txtJedinica);
		aContainer.add(row);
	}
}
