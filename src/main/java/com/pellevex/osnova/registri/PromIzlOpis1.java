/*
 * Edits one free-text description per PROMETID in table opis, column OPIS, through a wrapping text
 * area. citanje loads the row, naEkran shows it, saEkrana reads the screen, and upis and brisanje
 * write or delete it. After either succeeds, posleUspeleAkcije reloads the stored text.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The description of one sale as one free text (table opis, column OPIS, by PROMETID): the variant
 * of PromIzlOpis with a text area instead of fixed lines.
 */
public class PromIzlOpis1 extends RegistarFrameBezMreze {

	private static final long serialVersionUID = 1L;
	/**
	 * The longest description unosIspravanDo accepts.
	 */
	public static final int DUZINA = 500;

	private int prometid = 0;
	private String opis = "";
	private JTextArea txtOpis;

	public PromIzlOpis1(Application aApp, int aPrometid) {
		super(aApp);
		setTitle("Opis dokumenta");
		prometid = aPrometid;
		citanje();
		naEkran();
		pack();
		SwingUtil.setFocusTo(txtOpis, true);
	}

	protected void initComponents() {
		txtOpis = new JTextArea();
		txtOpis.setLineWrap(true);
		txtOpis.setWrapStyleWord(true);
	}

	protected void layoutComponents(Container aContainer) {
		JScrollPane scroll = new JScrollPane(txtOpis);
		scroll.setPreferredSize(new Dimension(550, 200));
		JPanel row = createFlowPane();
		row.add(scroll);
		aContainer.add(row);
	}

	public void saEkrana() {
		// The text is trimmed before the length check, so leading and trailing spaces do not
		// count.
		opis = txtOpis.getText().trim();
	}

	public void naEkran() {
		// With no stored row the area is cleared, even if opis holds text.
		txtOpis.setText(slogPronadjen && opis != null ? opis : "");
	}

	/** Needs a saved document; the text fits the column. */
	public boolean unosIspravanDo(Component aKontrola) {
		saEkrana();
		if (prometid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument nije upisan.");
			return false;
		}
		// The limit applies after trimming: 501 characters are refused and 500 are accepted.
		if (opis.length() > DUZINA) {
			SwingUtil.prikaziNeispravanUnos(this, "Opis može imati najviše " + DUZINA + " znakova.");
			SwingUtil.setFocusTo(txtOpis, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab("opis");
		slogPronadjen = !rs.isEmpty();
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		dodajUslov("PROMETID", prometid);
		dodajUpis("OPIS", opis);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("opis");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje runs first so that, with no stored description, nothing is deleted and no
		// confirmation is asked.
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

	public void posleUspeleAkcije() {
		citanje();
		naEkran();
	}
}
