/*
 * Marks one day's takings for a warehouse as sent. For the entered warehouse and date, it looks
 * for a promet document of type GR; if one exists, it clears PREPIS on the promets lines of those
 * documents and then sets RAZMENA to 'P' on the documents. unosIspravanDo reads the fields through
 * saEkrana and resolves the warehouse code to sklaid, which printPressed then uses in its lookup
 * and both updates. The read, write and delete hooks of ServisFrame do no work here.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportPazaraPrepisTotal extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDpo;
	private int sifras = 0;
	private int sklaid = 0;
	/**
	 * Stays null until the date field holds a parsable date; printPressed checks for null before
	 * using it.
	 */
	private Date datumPovrata = null;

	public ExportPazaraPrepisTotal(Application aApp) {
		super(aApp);
		setTitle("Export pazara za dan");
		pack();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// Only the "Potvrdi" button created in layoutComponentsSouth is handled here.
		if (aName.equalsIgnoreCase("Potvrdi")) {
			if (datumPovrata == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum pazara.");
				SwingUtil.setFocusTo(txtDpo, true);
				return;
			}

			// These three conditions feed the readTab lookup. Only whether any row comes back
			// matters: an ID of 0 means no takings were found for that warehouse, type and date.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", "GR");
			dodajUslov("DPO", datumPovrata);

			CursorTableModel rs = readTab("promet");
			int prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (prometid != 0) {
				// One list serves both UPDATE statements, because each has the sklaid, vrprom and
				// dpo placeholders in the same order.
				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add("GR");
				params.add(datumPovrata);

				// Lines are cleared first, and the documents are marked only if that statement
				// returns true; either failure shows the same message.
				if (DataDoCode.izvrsiKod(
						"UPDATE promets SET PREPIS='' WHERE prometid IN (SELECT id FROM promet WHERE sklaid=? AND vrprom=? AND dpo=?)", params)) {
					if (DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA='P' WHERE sklaid=? AND vrprom=? AND dpo=?", params)) {
						SwingUtil.prikaziObavjestenje(this, "Pazar je uspješno poslat!");
						SwingUtil.setFocusTo(txtSifras, true);
						return;
					} else {
						SwingUtil.prikaziNeispravanUnos(this, "Pazar nije uspješno poslat!");
						SwingUtil.setFocusTo(txtSifras, true);
						return;
					}
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Pazar nije uspješno poslat!");
					SwingUtil.setFocusTo(txtSifras, true);
					return;
				}
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Nije pronadjen pazar.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
		}
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtDpo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {

		JPanel glavniPanel = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		glavniPanel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum pazara:", 150));
		row.add(txtDpo);
		glavniPanel.add(row);
		aContainer.add(glavniPanel);
	}

	protected void layoutComponentsNorth(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Potvrdi", "")));
		aContainer.add(buttons);
	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumPovrata = Util.strToDate(txtDpo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Reads the fields before the first early return, so datumPovrata is current even when
		// only the warehouse field lost focus.
		saEkrana();
		if (aControl == txtSifras) {
			return true;
		}

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// Resolved on every validation except when the warehouse field itself loses focus; a code
		// with no SKLA row gives 0.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// The date is not checked here; printPressed rejects a missing date, so leaving the date
		// field always passes once the warehouse is valid.
		if (aControl == txtDpo) {
			return true;
		}

		return true;
	}

	/**
	 * These ServisFrame hooks have no work on this screen: upis, brisanje and citanje return
	 * false, and naEkran is empty.
	 */
	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		return false;
	}

}
