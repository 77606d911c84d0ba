package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The description lines of one document (table opis, lines OPIS1..OPIS15) that its print shows.
 * The key is the document's PROMETID: a sale's own ID, or a negative key for documents of other
 * tables (a pro-forma's ID negated, an invoice's -(warehouse ID * 10000 + number)).
 */
public class PromIzlOpis extends RegistarFrameBezMreze {

	private static final long serialVersionUID = 1L;
	public static final int BROJ_REDOVA = 15;

	private int prometid = 0;
	private JTextField[] txtOpis;
	private String[] opis = new String[BROJ_REDOVA];

	public PromIzlOpis(Application aApp, int aPrometid) {
		super(aApp);
		setTitle("Opis dokumenta");
		prometid = aPrometid;
		citanje();
		naEkran();
		pack();
		SwingUtil.setFocusTo(txtOpis[0], true);
	}

	protected void initComponents() {
		txtOpis = new JTextField[BROJ_REDOVA];
		for (int i = 0; i < BROJ_REDOVA; i++) {
			txtOpis[i] = SwingUtil.createSelectAllTextField(500, true);
			txtOpis[i].setDocument(new StringDocument(100));
		}
		txtOpis[BROJ_REDOVA - 1].setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		for (int i = 0; i < BROJ_REDOVA; i++) {
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel((i + 1) + ".", 30));
			row.add(txtOpis[i]);
			glavniOkvir.add(row);
		}
		aContainer.add(glavniOkvir);
	}

	public void saEkrana() {
		if (opis == null) {
			opis = new String[BROJ_REDOVA];
		}
		for (int i = 0; i < BROJ_REDOVA; i++) {
			opis[i] = txtOpis[i].getText().trim();
		}
	}

	public void naEkran() {
		for (int i = 0; i < BROJ_REDOVA; i++) {
			txtOpis[i].setText(slogPronadjen && opis[i] != null ? opis[i] : "");
		}
	}

	/** A document without a key has nowhere to keep its description. */
	public boolean unosIspravanDo(Component aKontrola) {
		if (prometid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument nije upisan.");
			return false;
		}
		return true;
	}

	public boolean citanje() {
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab("opis");
		slogPronadjen = !rs.isEmpty();
		if (opis == null) {
			opis = new String[BROJ_REDOVA];
		}
		for (int i = 0; i < BROJ_REDOVA; i++) {
			opis[i] = slogPronadjen ? rs.getStringAtCol("OPIS" + (i + 1)) : "";
		}
		return slogPronadjen;
	}

	public boolean upis() {
		dodajUslov("PROMETID", prometid);
		for (int i = 0; i < BROJ_REDOVA; i++) {
			dodajUpis("OPIS" + (i + 1), opis[i]);
		}
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("opis");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Opis dokumenta")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		dodajUslov("PROMETID", prometid);
		return deleteTab("opis");
	}

	/** Saved or deleted: the lines show what is stored now. */
	public void posleUspeleAkcije() {
		citanje();
		naEkran();
	}
}
