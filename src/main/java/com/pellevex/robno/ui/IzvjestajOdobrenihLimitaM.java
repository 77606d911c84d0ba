/*
 * Grid report that lists limit_dok records joined to their promet document, partner and user,
 * filtered by a date range and optionally by warehouse, change type, partner and document number.
 * initComponents builds inputs with numeric, date and two-choice documents, plus name-lookup and
 * browse listeners that fill the read-only label fields. unosIspravanDo, attached through
 * ProveraUnosaListener to each input, validates the fields and resolves sklaid and komtid from the
 * skla and komt tables. printPressed relies on those IDs: it rebuilds the query, fills
 * pom_kartica, configures the table and prepares the report before delegating to the superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajOdobrenihLimitaM extends IzvjestajMrezaFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * komtid and sklaid are IDs set only by unosIspravanDo, while komt and sifras are the typed
	 * codes; printPressed reads the IDs, so they keep whatever the last validation resolved.
	 */
	private int komtid = 0;
	private int komt = 0;
	private int sifras = 0;
	private String vrprom = "";
	private int dok = 0;
	private int sklaid = 0;
	private Date datumOd;
	private Date datumDo;
	private static final long serialVersionUID = 1L;

	public IzvjestajOdobrenihLimitaM(Application aApp) {
		super(aApp);

		setTitle(Nazivi.Izvještaj(false) + " odobrenih limita po dokumentima");

		// IZ is one of the two values its SelectOneDocument accepts, so the field starts valid.
		txtVrprom.setText("IZ");

		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
		// The label this fills is what unosIspravanDo checks; an empty label counts as an unknown
		// warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// Only IZ or GR can be entered here.
		txtVrprom.setDocument(new SelectOneDocument(new String[] { "IZ", "GR" }, true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(220);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDok = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));

		txtKomt = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtKomtNatpis = SwingUtil.createReadOnlyTextField(220);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtDatumOd = SwingUtil.createSelectAllTextField(88, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(88, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new DoActionMreza(this, "Odobreni limit", "IzvOdobreniLimit")));

		aContainer.add(content);
	}

	@Override
	public void saEkrana() {
		this.sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		this.vrprom = txtVrprom.getText().trim();
		this.dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		this.komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		this.datumOd = Util.strToDate(txtDatumOd.getText().trim());
		this.datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// Each early return stops after the checks for fields above the one being left, so leaving
		// txtVrprom validates the warehouse but not the partner.
		if (aControl == txtSifras) {
			return true;
		}

		// The warehouse is required; a non-zero code is looked up in skla under the company code,
		// and sklaid becomes 0 when no row matches.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");

			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		}

		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// The change type is validated only through its label, so the code must have resolved to a
		// name.
		if (aControl == txtVrprom) {
			return true;
		} else if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene IZ, GR!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtKomt) {
			return true;
		} else {
			// The partner lookup runs even when komt is 0, with the company condition only when
			// Opcije.komtpred is set; no match leaves komtid 0.
			if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", komt);
			CursorTableModel rs = readTab("komt");

			komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		// The label and the ID come from separate lookups, so each is checked for a non-zero
		// partner code.
		if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		if (komt != 0 && komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		if (aControl == txtDok) {
			return true;
		}

		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel glavniPanel = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		glavniPanel.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 150));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);

		glavniPanel.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komitent:", 150));
		row.add(txtKomt);
		row.add(txtKomtNatpis);

		glavniPanel.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Broj dokumenta:", 150));
		row.add(txtDok);

		glavniPanel.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Datum od:", 150));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do:", 80));
		row.add(txtDatumDo);

		glavniPanel.add(row);

		aContainer.add(glavniPanel);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();

		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		aContainer.add(row);
	}

	@Override
	protected void configureTable() {

		// Columns are sized only once the model has columns, that is after printPressed has
		// fetched data; a Procedure.fh of 1.2 gives 30-pixel rows.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "DOK", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "DATUM_RACUNA", 100, 120, 150);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 200, 300, 500);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "RACUNAR", 100, 130, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 100, 130, 150);
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		saEkrana();

		// A new map on each press keeps values from an earlier report out of this one.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumOd", datumOd);
		paramsMap.put("datumDo", datumDo);

		// Parameters mirror the placeholders: both dates first, then each optional value under the
		// same guard as its SQL fragment.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumOd);
		params.add(datumDo);

		// sklaid and komtid come from the last unosIspravanDo run; the saEkrana call above
		// refreshes only the typed values.
		if (sklaid != 0) {
			params.add(sklaid);
		}

		if (vrprom != null) {
			params.add(vrprom);
		}

		if (komtid != 0) {
			params.add(komtid);
		}

		if (dok != 0) {
			params.add(dok);
		}

		// Every WHERE condition tests a column of P, so limit_dok rows without a matching promet
		// row are dropped despite the outer join.
		String sql = "SELECT P.DOK, P.VRPROM, P.DPO DATUM_RACUNA, CONCAT(K.SIFRA ,' - ',K.NAZIV )KOMITENT, KOR.NAZIV AS KORISNIK,L.RACUNAR, L.DATUM_U FROM limit_dok AS L " +
				" LEFT OUTER JOIN promet AS P ON L.SKLAID=P.SKLAID AND L.VRPROM=P.VRPROM AND L.KOMTID=P.KOMTID AND L.DOK=P.DOK " +
				" LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID " +
				" LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=L.SIFKOR " +
				" WHERE P.DPO BETWEEN ? AND ? " +
				(sklaid != 0 ? " AND P.SKLAID = ? " : "") +
				(vrprom != null ? " AND P.VRPROM = ? " : "") +
				(komtid != 0 ? " AND P.KOMTID = ? " : "") +
				(dok != 0 ? " AND P.DOK = ? " : "");

		// The table model is replaced before configureTable, so the grid shows the new result with
		// its column sizes.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// The report is prepared from the same cursor and parameters before the superclass handles
		// the press.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);

	}

}
