/*
 * Builds a report window listing invoice rows from fakt for one warehouse, optionally one
 * customer, within a date range, sorted by customer and document. printPressed validates through
 * unosIspravanDo, which calls saEkrana to parse the fields. It then resolves the warehouse and
 * customer IDs and, after the StampaDialog is confirmed, runs the chosen report with SQL whose
 * optional clauses match the parameter list. The two buttons pass different report names but share
 * the same query.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPoKomitentimaProvizija extends IzvjestajFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Parsed by saEkrana; sifrak 0 means no customer was entered, and a null date means an empty
	 * field.
	 */
	private int sifras = 0;
	private int sifrak = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Warehouse ID stored by unosIspravanDo; 0 means no skla row matched.
	 */
	private int sklaid = 0;
	private static final long serialVersionUID = 1L;

	public IzvjestajPoKomitentimaProvizija(Application app) {
		super(app);
		setTitle("Izvještaj po komitentima");
		pack();
	}

	/**
	 * Metoda kreira beanove koji ce se layoutovati na prozor
	 */
	@Override
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// The customer field mirrors the warehouse field: one validation listener, plus a listener
		// pairing it with txtSifrakNatpis on KOMT, plus a browse key listener.
		txtSifrak = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(2, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled",
				"IzvPoKomitentimaPregledProvizija")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Total",
				"IzvPoKomitentimaTotalProvizija")));
		container.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container container) {
	}

	@Override
	protected void layoutComponentsSouth(Container container) {
	}

	@Override
	protected void layoutComponentsWest(Container container) {

		JPanel content = createGridPane(3, 1);
		JPanel row = null;

		// Šifra skladišta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 58));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 58));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 58));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);

		container.add(content);
	}

	// Sa ekrana u promjenljive
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);

		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@SuppressWarnings("UnusedAssignment")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		SystemOut.println("PRINT !");

		if (!unosIspravanDo(aControl))
			return;

		// The warehouse is read again for its ID and name; no row gives ID 0 and a blank name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = (result) ? rs.getStringAtCol("NAZIV") : "";

		// The company code is a customer condition only when Opcije.komtpred is set. A blank or
		// unknown sifrak gives komtid 0, which drops the customer filter, so every customer is
		// listed.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = this.readTab("komt");
		result = !rs.isEmpty();
		int komtid = (result) ? rs.getIntAtCol("ID") : 0;

		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo));
		paramsMap.put("datumod", Util.formatDate(datumOd));

		// Unlike the other report window, this dialog also receives sifrak.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
				aName, sifrak);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// Parameters follow the placeholder order: SKLAID, then KOMTID when komtid is
			// non-zero, then the date pair when datumDo is set. Example: no customer and both
			// dates set gives [sklaid, datumOd, datumDo].
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			if (komtid != 0)
				params.add(komtid);
			if (datumDo != null) {
				params.add(datumOd);
				params.add(datumDo);
			}
			String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO, F.IZNOSPOR,F.BRDOK,S.SIFRA "
					+ "AS SIFRAS,K.SIFRA AS SIFRAK,S.NAZIV AS NAZIV_SKLADISTA, F.DATUM,"
					+ "F.VRED,F.RBR,F.JM,F.OPIS,F.KOL,F.CENA,K.NAZIV AS NAZIV_KOMITENTA,"
					+ "F.RABVEL,F.IZNOSRAB   "
					+ "FROM fakt AS F left outer join skla AS S on F.SKLAID = S.ID left outer join komt AS K on "
					+ "F.KOMTID = K.ID where F.SKLAID = ? "
					+ ((komtid != 0) ? " AND F.KOMTID = ? " : "")
					+ ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) "
							: "") + " ORDER BY K.SIFRA,F.BRDOK";

			new PokreniReport(aReport, sql, params, paramsMap, application,
					sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Same staged scheme: aControl ends the checks at its own step, and any other control runs
	 * them all. A failure shows a message, focuses the field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();

		// Leaving the customer field or later requires a warehouse code that exists in skla for
		// the current company.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtSifrak) {
			return true;
		}

		// An entered customer code with an empty name field beside it is rejected; a blank code
		// (0) passes.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		// Both dates are needed for a full check. The start date may not follow the end date, and
		// equal dates pass because after is strict.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		} else if (aControl == txtDatumDo) {
			return true;
		} else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

}
