/*
 * Collects warehouse, partner, movement-type and date filters for a report window, checks them
 * field by field, then runs one grouped SQL query. The query sums invoice amount, discount, input
 * VAT (also split by tax code 1 and 2), total, cost and sale amounts per document, warehouse or
 * partner. saEkrana copies the screen into the fields sifras, sifra, vrprom, datumOd and datumDo,
 * which unosIspravanDo and printPressed then read. printPressed runs only after validation passes;
 * it puts the rows in pom_kartica, fills the red totals row from column sums, formats the grid and
 * passes rows and parameters to report preparation before handing off to the superclass.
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajTotalPoDokUlPdv extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * The Natpis and Vrsta fields are filled by lookup listeners, and validation treats an empty
	 * description next to a nonzero or non-empty code as a code that was not found.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtSifrak, txtSifrakNatpis, txtVrprom,
			txtVrpromNatpis, txtDatumOd, txtDatumDo;

	/**
	 * sklaid holds the ID of the warehouse row found for sifras, or 0 when none was found, and
	 * decides whether the query filters by warehouse; godina is sent as a parameter only when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0, sifras = 0, sifra = 0, sklaid;
	/**
	 * saEkrana sets this to null when the field is blank, and unosIspravanDo rejects that.
	 */
	private String vrprom = "";
	private Date datumOd = null, datumDo = null;

	/**
	 * Each field shows the rounded sum of one query column, in the same order as the sums in the
	 * SELECT.
	 */
	private JTextField txtSaldoIznfakt, txtSaldoIznrabat, txtSaldoUlpdv, txtSaldoUlpdv18, txtSaldoUlpdv8, txtSaldoUkupno,
			txtSaldoIznred, txtSaldoIznd, txtSaldoIznrazd, txtSaldoIznmald;

	public IzvjestajTotalPoDokUlPdv(Application aApp) {
		super(aApp);
		setTitle("Totali po dokumentima sa iznosima");
		godina = Procedure.godina_preduzeca;
		// Passing txtSifras makes unosIspravanDo return true at its first check, before any screen
		// value is read.
		unosIspravanDo(txtSifras);
		// An empty model gives the table something to show before the first query; configureTable
		// skips column setup while it has no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		// description for sifras
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		// The two listeners on txtSifras fill the warehouse name and its VRSTA_SKLADISTA from
		// table SKLA, matched on SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		// description for sifrak
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		// vrprom
		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		// description for vrprom
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(300);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		// datum
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoIznfakt = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoIznrabat = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoUlpdv = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoUlpdv18 = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoUlpdv8 = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoUkupno = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoIznred = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoIznd = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoIznrazd = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoIznmald = SwingUtil.createReadOnlyTextField(80, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The last constructor argument of each action is one of the report names that
		// printPressed compares to pick the GROUP BY clause.
		JPanel panelDugmad = createGridPane(3, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Total po dokumentima sa iznosima", "IzvTotalPoDokIznos")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Total po skladištima sa iznosima", "IzvTotalPoSklaIznos")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Total po komitentima sa iznosima", "IzvTotalPoKomtIznos")));
		aContainer.add(panelDugmad);
	}

	@Override
	protected void configureTable() {
		// Column settings are applied only after a query has produced columns, so the initial
		// empty model is left alone.
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "DOK", 15, 25, 50);
			SwingUtil.setColumn(tblSpisak, "DPO", "DATUM", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", "KOMT", 25, 50, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", "SKLA", 25, 50, 100);
			SwingUtil.setColumn(tblSpisak, "IZNFAKT", "FAKT.IZNOS", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "IZNRABAT", "UL.RABAT", 40, 60, 150);
			SwingUtil.setColumn(tblSpisak, "ULPDV", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "ULPDV18", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "ULPDV8", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", "FAKT-R+ULPDV", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "IZNRED", "TROŠAK", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "IZND", "R.U.C.", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "PROD.IZNOS", 60, 90, 150);

			// Zero widths hide the partner and warehouse names in the grid while the rows still
			// carry them to the report.
			SwingUtil.setColumn(tblSpisak, "NAZIVK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVS", 0, 0, 0);
		}

		super.configureTable();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// The same field-by-field validation runs with the control that triggered printing; any
		// failure stops here with a message already shown.
		if (!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<String, Object>();

		// The warehouse is looked up again from the current code, so sklaid and the report header
		// match the screen even if validation did not reach the lookup. When no row comes back,
		// sklaid is 0, the header gets code 0 and an empty name, and the query drops its warehouse
		// filter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty() ? true : false;
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");

		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// Parameters are added in the same order as the placeholders in the WHERE clause: SKLAID,
		// GODINA, VRPROM, K.SIFRA, then the two dates. For example, sklaid 5, viseGodina off,
		// vrprom "01" and sifra 0 give [5, "01", datumOd, datumDo] against "P.SKLAID = ? and
		// P.VRPROM = ? AND P.DPO between ? and ?".
		String groupBy = "group by P.SKLAID,P.DOK";
		ArrayList<Object> params = new ArrayList<Object>();

		if (sklaid != 0) {
			params.add(sklaid);
			// With a single warehouse selected, rows are grouped by document only.
			groupBy = "group by P.DOK";
		}

		if (Opcije.viseGodina)
			params.add(godina);

		params.add(vrprom);

		if (sifra != 0)
			params.add(sifra);

		params.add(datumOd);
		params.add(datumDo);

		// The warehouse and partner reports replace whatever grouping was chosen above, whether or
		// not a warehouse is selected.
		if (aReport.equalsIgnoreCase("IzvTotalPoSklaIznos")) {
			groupBy = "group by P.SKLAID";
		}

		if (aReport.equalsIgnoreCase("IzvTotalPoKomtIznos")) {
			groupBy = "group by P.KOMTID";
		}

		// ULPDV18 adds ULPDV only for lines whose tax row has SIFRA 1, and ULPDV8 only for SIFRA
		// 2; other lines add ULPDV-ULPDV, which is zero. UKUPNO is IZNFAKT minus IZNRABAT plus
		// ULPDV per line, and IZNRED adds IZNRED1. The outer joins keep documents that lack lines,
		// a partner or a tax row.
		String sql = "SELECT P.DOK,P.DPO,(K.SIFRA) AS SIFRAK,(S.SIFRA) AS SIFRAS, "
				+ " SUM(PS.IZNFAKT) AS IZNFAKT,SUM(PS.IZNRABAT) AS IZNRABAT,SUM(PS.ULPDV) AS ULPDV, "
				+ " SUM(IF(PO.SIFRA=1,PS.ULPDV,PS.ULPDV-PS.ULPDV)) AS ULPDV18, "
				+ " SUM(IF(PO.SIFRA=2,PS.ULPDV,PS.ULPDV-PS.ULPDV)) AS ULPDV8,SUM(PS.IZNFAKT-PS.IZNRABAT+PS.ULPDV) AS UKUPNO, "
				+ " SUM(PS.IZNRED+PS.IZNRED1) AS IZNRED,SUM(PS.IZND) AS IZND, "
				+ " SUM(PS.IZNRAZD) AS IZNRAZD,SUM(PS.IZNMALD) AS IZNMALD,(K.NAZIV) AS NAZIVK,(S.NAZIV) AS NAZIVS "
				+ " from promet as P " + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
				+ "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
				+ "LEFT OUTER JOIN porez AS PO ON PS.POREZID=PO.ID "
				+ "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + "where "
						+ (sklaid != 0 ? " P.SKLAID = ? and " : "")
						+ (Opcije.viseGodina ? " P.GODINA=? AND " : "") + " P.VRPROM = ? "
						+ (sifra != 0 ? " and K.SIFRA = ? " : "") + " AND P.DPO between ? and ? " + " "
						+ groupBy;

		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;

		// Sums each named column over all returned rows. Each sum is rounded to two decimals,
		// formatted and trimmed, so 1234.456 shows as the formatted value of 1234.46.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNFAKT",
				"IZNRABAT", "ULPDV", "ULPDV18", "ULPDV8", "UKUPNO", "IZNRED", "IZND", "IZNRAZD", "IZNMALD" });

		txtSaldoIznfakt.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNFAKT"), 2)).trim());
		txtSaldoIznrabat.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRABAT"), 2)).trim());
		txtSaldoUlpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV"), 2)).trim());
		txtSaldoUlpdv18.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV18"), 2)).trim());
		txtSaldoUlpdv8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV8"), 2)).trim());
		txtSaldoUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
		txtSaldoIznred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRED"), 2)).trim());
		txtSaldoIznd.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZND"), 2)).trim());
		txtSaldoIznrazd.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRAZD"), 2)).trim());
		txtSaldoIznmald.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"), 2)).trim());

		// Called after pom_kartica has been replaced, so the new model is set on the table and its
		// columns are sized.
		configureTable();

		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		// The report data and parameters must be prepared before the superclass prints.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which means no warehouse or partner filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		// An unreadable date leaves the field null, and unosIspravanDo reports it as missing.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order, and leaving a field returns true as soon as that field is
		// reached, so only the fields before it are checked. Leaving the warehouse field checks
		// nothing.
		if (aControl == txtSifras)
			return true;

		this.saEkrana();

		// sifra
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty() ? true : false;
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

			// Because && binds tighter than ||, this rejects a code with no row, or a warehouse
			// whose OZNAKA is "C" when ovlascenje is not 4.
			if (!result || result && Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

		}

		// Leaving the partner field fills the range with the first and last day of the company
		// year, overwriting typed dates, and returns before the partner code is checked.
		if (aControl == txtSifrak) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		// A nonzero partner code with no name means the lookup listener found no partner with that
		// code.
		if (sifra != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtVrprom)
			return true;

		// Movement type is required; a typed type with no name is a type the lookup listener did
		// not find.
		if (vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal start and end dates pass; only a start after the end is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		// Four rows: warehouse, partner, movement type and date range, matching the order used by
		// validation.
		JPanel panelPolja = createGridPane(4, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 95));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 95));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 95));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 95));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);

		panelPolja.add(red);

		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		// The totals follow the same column order as the query, including IZNRAZD, which has no
		// explicit width in the grid.
		red.add(SwingUtil.createJLabel("Ukupno:", 50, 12, Color.red));
		red.add(txtSaldoIznfakt);
		red.add(txtSaldoIznrabat);
		red.add(txtSaldoUlpdv);
		red.add(txtSaldoUlpdv18);
		red.add(txtSaldoUlpdv8);
		red.add(txtSaldoUkupno);
		red.add(txtSaldoIznred);
		red.add(txtSaldoIznd);
		red.add(txtSaldoIznrazd);
		red.add(txtSaldoIznmald);
		container.add(red);
	}
}
