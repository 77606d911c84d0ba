/*
 * A touch-screen form that collects a shift code and a date, then opens PrometRadniNalogTouch with
 * them when Nastavi is pressed. The shift field fills its name into a read-only field and offers a
 * browse key. unosIspravanDo requires a shift that has a name and a date in the company's year
 * that Procedure.zabranaDatuma does not block. upis, brisanje and citanje touch no table here, so
 * the button only reads the screen and passes the values on.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometRadniNalogUlazTouch extends ServisFrame implements ActionListener {

	private static final long serialVersionUID = -1032483831831651198L;
	private int smjena = 0;
	private Date datum = null;

	private JTextField txtSmjena, txtSmjenaNatpis, txtDatum;

	public PrometRadniNalogUlazTouch(Application aApp) {
		super(aApp);
		setTitle("Prijava za kasu - touch screen");
		txtDatum.setText(Util.formatDate(new Date()));
		pack();
	}

	protected void initComponents() {
		txtSmjena = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(281);
		// The name listener fills txtSmjenaNatpis from SMJENA by SIFRA. An empty name is treated
		// below as an unknown code.
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));
		txtDatum = SwingUtil.createSelectAllTextField(70, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// At ovlascenje 3 the date cannot take focus, so the today value set by the constructor
		// stays.
		if (Procedure.ovlascenje == 3)
			txtDatum.setFocusable(false);
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		// This first row is left empty, giving a blank line above Smjena.
		JPanel row = createFlowPane();
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Smjena:", 68));
		row.add(txtSmjena);
		row.add(txtSmjenaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 68));
		row.add(txtDatum);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createFlowPane();
		JButton nastavi = new JButton("Nastavi", ImageCache.getIcon("osnova/1_ok.gif"));
		nastavi.setBackground(bojaDugmeta);
		nastavi.setFont(fontRadioButtona);
		nastavi.addActionListener(this);
		content.add(nastavi);
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// saEkrana sets smjena and datum. upis and citanje have no effect here, and the next frame
		// receives those two values.
		saEkrana();
		upis();
		citanje();
		application.showFrame(new PrometRadniNalogTouch(application, smjena, datum));
	}

	@Override
	public void saEkrana() {
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
	}

	public void naEkran() {
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Smjena passes while it is the control being reached, so it is checked only once focus
		// moves past it.
		if (aControl == txtSmjena)
			return true;
		saEkrana();
		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		if (txtSmjenaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		// Entering the date field proposes today; a typed date is kept and checked below once
		// focus moves on.
		if (aControl == txtDatum) {
			txtDatum.setText(Util.formatDate(new Date()));
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// For text in the dd.MM.yyyy form, the slice from index 6 is the four-digit year. It must
		// equal Procedure.godina_preduzeca.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (Procedure.zabranaDatuma(datum)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		// Nothing is read, so this only reports the inherited flag.
		return slogPronadjen;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}
}
