/*
 * Builds a report window that collects a warehouse code, an optional partner code, an optional R_Z
 * value and a date range, validates them, and runs a line-by-line or a per-document invoice
 * report. printPressed validates the input through unosIspravanDo. It resolves the warehouse and
 * partner codes to row IDs with dodajUslov/readTab lookups, then builds a parameterized SQL query
 * over fakt in which each filter appears only when its field is filled in. A matching sum query
 * fills the red total fields. The result cursor is shown in tblSpisak and handed with paramsMap to
 * PripremiReport before the superclass print runs. saEkrana copies the text fields into the
 * instance fields that both validation and query building read.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * tblSpisak, pom_kartica, paramsMap, report, naslov and komtZaStampu are not declared here, so
 * they come from IzvjestajMrezaFrame and are shared with its printing code.
 */
public class IzvjestajPoKomitentimaRadi extends IzvjestajMrezaFrame {

	/**
	 * Each code field has a read-only partner field that shows the NAZIV found for the code;
	 * validation of the partner code relies on that partner field being non-empty.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrak, txtSifrakNatpis;
	private JTextField txtDatumOd, txtDatumDo, txtR_Z;
	/**
	 * After saEkrana this is null when the field is blank, and null is what drops the R_Z
	 * condition from both queries.
	 */
	private String r_z = "";
	/**
	 * 0 means no code was entered or it did not parse; sifrak 0 means the report covers all
	 * partners.
	 */
	private int sifras = 0, sifrak = 0;
	/**
	 * datumDo being non-null is what adds the BETWEEN condition and the two date parameters.
	 */
	private Date datumOd = null, datumDo = null;
	/**
	 * Set by unosIspravanDo from the skla lookup; 0 means no warehouse matched the entered code.
	 */
	private int sklaid = 0;
	/**
	 * Hold the sums VRED, POREZ, UKUPNO, KAMATA and TOTAL in that order; the line-by-line report
	 * uses only txtSaldo3.
	 */
	private JTextField txtSaldo1, txtSaldo2, txtSaldo3, txtSaldo4, txtSaldo5;
	/**
	 * Created in layoutComponentsSaldo, so printPressed needs that layout to have run before it
	 * toggles them.
	 */
	JLabel lblUkupno1, lblUkupno3, lblUkupno5;

	private static final long serialVersionUID = 1L;

	/**
	 * An empty CursorTableModel is installed before pack so the table has a model until the first
	 * report replaces it.
	 */
	public IzvjestajPoKomitentimaRadi(Application aApplication) {
		super(aApplication);

		setTitle("Izvještaj po komitentima");

		// kreira model za prikaz tabele
		pom_kartica = new CursorTableModel();

		tblSpisak.setModel(pom_kartica);
		this.pack();
	}

	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		// The same ProveraUnosaListener, bound to this frame, is attached to every input field.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		// Looks up the typed code in SKLA by SIFRA and writes the NAZIV into txtSifrasNatpis.
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// Unlike txtSifras, this field has no NumberDocument, so non-numeric text reaches saEkrana
		// and parses to 0, for example "abc" becomes 0, which means no partner filter.
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtR_Z = SwingUtil.createSelectAllTextField(25, true);
		// R_Z accepts a single character.
		txtR_Z.setDocument(new StringDocument(1));
		txtR_Z.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// ---------------------TOTAL---------------------
		txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25,
				14, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldo2 = SwingUtil.createReadOnlyTextField(105, 25,
				14, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldo3 = SwingUtil.createReadOnlyTextField(105, 25,
				14, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldo4 = SwingUtil.createReadOnlyTextField(105, 25,
				14, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldo5 = SwingUtil.createReadOnlyTextField(105, 25,
				14, SwingConstants.RIGHT, Color.red, Color.white);

	}

	/**
	 * Adds one button per report; the name string given to DoActionMreza is the aReport value
	 * printPressed matches on, and the interest report is offered only when the KAMATE option is
	 * on.
	 */
	protected void layoutComponentsEast(Container kontejner) {

		JPanel page = createGridPane(0, 1);

		boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);

		page.add(createButton(new DoActionMreza(this, "Pregled po komintentima",
				"IzvPoKomitentimaPregledRadi")));
		page.add(createButton(new DoActionMreza(this, "Total po komintentima",
				"IzvPoKomitentimaTotalRadi")));

		if (opcija_kamate) {
			page.add(createButton(new DoActionMreza(this, "Total po komintentima s kamatom",
					"IzvPoKomitentimaTotalKamata")));
		}

		kontejner.add(page);

	}

	@Override
	protected void layoutComponentsWest(Container kontejner) {
	}

	// ---------------------------------------------------------------------------------------------
	// -----------------------------------------POMOĆNA
	// PODRUŽJA------------------------------------------
	// ---------------------------------------------------------------------------------------------

	public void saEkrana() {
		// Blank or non-numeric text yields 0 rather than an exception, e.g. "" becomes 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// nullIfEmpty turns a blank R_Z into null, which both query builders treat as "no R_Z
		// filter".
		r_z = TextUtil.nullIfEmpty(txtR_Z.getText().trim());
	}

	/**
	 * Reakcija komande štampanja na klik dugmeta 'Štampa'.
	 */

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		SystemOut.println("PRINT !");

		if (!unosIspravanDo(aControl)) {
			return;
		}

		String orderBy = "";

		// The clause is spliced into the inner subquery: the line report sorts by partner,
		// document and row, while both total reports group by partner and document so each output
		// row is one document's sums.
		if (aReport.equalsIgnoreCase("IzvPoKomitentimaPregledRadi")) {
			orderBy = " ORDER BY K.SIFRA,F.BRDOK,F.RBR";
		}

		if (aReport.equalsIgnoreCase("IzvPoKomitentimaTotalRadi")
				|| aReport.equalsIgnoreCase("IzvPoKomitentimaTotalKamata")) {
			orderBy = " GROUP BY K.SIFRA,F.BRDOK ";
		}

		// Each lookup adds its own conditions immediately before its readTab call; an empty result
		// gives ID 0 and an empty warehouse name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifras);

		CursorTableModel rs;

		rs = readTab("skla");

		boolean result = !rs.isEmpty();

		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";

		// Partners are filtered by company only when Opcije.komtpred is set.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifrak);
		rs = readTab("komt");

		result = !rs.isEmpty();

		// komtid is 0 when no partner code was entered or none matched, and that drops the KOMTID
		// condition from the queries.
		int komtid = result ? rs.getIntAtCol("ID") : 0;

		paramsMap = new HashMap<String, Object>();

		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", naziv_skladista);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo));
		paramsMap.put("datumod", Util.formatDate(datumOd));
		// For r_z "P" the report receives "R_Z : P"; with no R_Z it receives null.
		paramsMap.put("r_z", (r_z != null) ? "R_Z : " + r_z : null);

		if (aReport.equalsIgnoreCase("IzvPoKomitentimaPregledRadi")) {

			// Parameter order must mirror the placeholders: SKLAID, then KOMTID if komtid != 0,
			// R_Z if non-null, then both dates if datumDo is set. For example, no partner and no
			// R_Z with dates gives [sklaid, datumOd, datumDo] for "F.SKLAID = ? AND F.DATUM
			// BETWEEN ? AND ?".
			ArrayList<Object> params = new ArrayList<Object>();

			params.add(new Integer(sklaid));
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (r_z != null)
				params.add(r_z);
			if (datumDo != null) {
				params.add(datumOd);
				params.add(datumDo);
			}

			// The inner subquery filters and orders the rows; the outer query numbers them with
			// the MySQL session variable @b, reset by the cross-joined (SELECT @b:=0)b, and orders
			// by that number to keep the inner order. VRED is the value less four discounts and
			// UKUPNO adds tax, e.g. VRED 100, IZNOSRAB 10, IZNOSPOR 15.3 gives 90.00 and 105.30.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.OPIS,"
					+ "T.BRCRTEZA,T.BRNALOGA,T.BRPOZICIJE,T.TERMIN,"
					+ "T.DOK,T.SIFRAK,T.DATUM,T.KONTO,"
					+ "T.JM,T.KOL,T.CENA,T.VRED,T.POREZ,T.UKUPNO,"
					+ "T.VALUTA,T.OTPREM,T.NAZIV_KOMITENTA FROM "
					+ "(SELECT @b:=0)b, " + "(SELECT F.OPIS,"
					+ "U.BRCRTEZA,U.BRNALOGA,U.BRPOZICIJE,U.TERMIN,F.BRDOK as DOK,K.SIFRA AS SIFRAK"
					+ ",F.DATUM,"
					+ "F.KONTO,F.JM,F.KOL,F.CENA,"
					+ "ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2)VRED,"
					+ "ROUND(F.IZNOSPOR,2)POREZ, round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2"
					+ "-F.IZNOSRAB3+F.IZNOSPOR),2)UKUPNO,"
					+ "F.VALUTA,F.OTPREM,K.NAZIV AS NAZIV_KOMITENTA"
					+ ",S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA, F.RBR "
					+ "  FROM fakt AS F "
					+ "left outer join skla AS S on F.SKLAID = S.ID "
					+ "left outer join komt AS K on F.KOMTID = K.ID "
					+ "left outer join usluga_radi AS U on F.USLUGA = U.SIFRA "
					+ "where F.SKLAID = ? "
					+ ((komtid != 0) ? " AND F.KOMTID = ? " : "")
					+ ((r_z != null) ? " AND (F.R_Z = ?) " : "")
					+ ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
					+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

			// Uses the same joins and WHERE clause as the list, so it can reuse the same params
			// list; it sums the per-row rounded UKUPNO so the total matches the listed rows.
			String sqlSaldo = "SELECT "
					+ "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO"
					+ " from fakt AS F " + "left outer join skla AS S on F.SKLAID = S.ID "
					+ "left outer join komt AS K on F.KOMTID = K.ID "
					+ "left outer join usluga_radi AS U on F.USLUGA = U.SIFRA "
					+ "where F.SKLAID = ? "
					+ ((komtid != 0) ? " AND F.KOMTID = ? " : "")
					+ ((r_z != null) ? " AND (F.R_Z = ?) " : "")
					+ ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "");

			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

			// The line report shows only the grand total field, with the widest "Ukupno:" label in
			// front of it.
			if (aReport.equalsIgnoreCase("IzvPoKomitentimaPregledRadi")) {
				txtSaldo1.setVisible(false);
				txtSaldo2.setVisible(false);
				txtSaldo4.setVisible(false);
				txtSaldo5.setVisible(false);
				txtSaldo3.setVisible(true);
				lblUkupno1.setVisible(true);
				lblUkupno3.setVisible(false);
				lblUkupno5.setVisible(false);
			}

			report = aReport;
			// The title is stored in naslov and also passed to the report through paramsMap.
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			configureTablePregled();

			CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);

			// An empty sum result shows 0.0; otherwise the sum is rounded to two decimals before
			// formatting.
			txtSaldo3.setText(NumberUtil.formatNumber(
					!pom_kartica_saldo.isEmpty() ? NumberUtil.round(
							pom_kartica_saldo.getDoubleAtCol("UKUPNO"), 2) : 0.0).trim());

			// The report is prepared with the fresh cursor and parameters before the superclass
			// print runs.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

			super.printPressed(aControl, aName, aReport);

		} else if (aReport.equalsIgnoreCase("IzvPoKomitentimaTotalRadi")
				|| aReport.equalsIgnoreCase("IzvPoKomitentimaTotalKamata")) {

			ArrayList<Object> params = new ArrayList<Object>();

			params.add(new Integer(sklaid));
			if (komtid != 0)
				params.add(new Integer(komtid));
			if (r_z != null)
				params.add(r_z);
			if (datumDo != null) {
				params.add(datumOd);
				params.add(datumDo);
			}

			// Per-document sums of value, tax, total and interest; TOTAL is UKUPNO plus KAMATA,
			// each row rounded before summing, e.g. UKUPNO 105.30 with KAMATA 2.10 gives TOTAL
			// 107.40.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
					+ "T.DOK,T.DATUM,T.VALUTA,"
					+ "T.OTPREM,"
					+ "T.SIFRAK,T.NAZIV_KOMITENTA,T.VRED,T.POREZ,T.UKUPNO,"
					+ "T.KAMATA,T.TOTAL FROM "
					+ "(SELECT @b:=0)b, " + "(SELECT F.OPIS," + "F.BRDOK as DOK,F.DATUM,F.VALUTA,F.OTPREM,"
					+ "K.SIFRA AS SIFRAK,K.NAZIV AS NAZIV_KOMITENTA,"
					+ "sum(ROUND((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED,"
					+ "sum(ROUND(F.IZNOSPOR,2))POREZ, "
					+ "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO,"
					+ "sum(F.KAMATA)KAMATA,"
					+ "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL"
					+ ",F.KONTO,F.JM,F.KOL,F.CENA,"
					+ "S.SIFRA AS SIFRAS,S.NAZIV AS NAZIV_SKLADISTA, F.RBR "
					+ " FROM fakt AS F "
					+ "left outer join skla AS S on F.SKLAID = S.ID "
					+ "left outer join komt AS K on F.KOMTID = K.ID "
					+ "where F.SKLAID = ? "
					+ ((komtid != 0) ? " AND F.KOMTID = ? " : "")
					+ ((r_z != null) ? " AND (F.R_Z = ?) " : "")
					+ ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
					+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

			// Returns the five grand sums that fill txtSaldo1 through txtSaldo5.
			String sqlSaldo = "SELECT "
					+ "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR),2))UKUPNO,"
					+ "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3),2))VRED,"
					+ "sum(round(F.IZNOSPOR,2)) as POREZ,"
					+ "sum(F.KAMATA)KAMATA,"
					+ "sum(round((F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR+F.KAMATA),2))TOTAL"
					+ " from fakt AS F "
					+ "left outer join skla AS S on F.SKLAID = S.ID "
					+ "left outer join komt AS K on F.KOMTID = K.ID "
					+ "where F.SKLAID = ? "
					+ ((komtid != 0) ? " AND F.KOMTID = ? " : "")
					+ ((r_z != null) ? " AND (F.R_Z = ?) " : "")
					+ ((datumDo != null) ? " AND (F.DATUM BETWEEN ? AND ?) " : "");

			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

			if (aReport.equalsIgnoreCase("IzvPoKomitentimaTotal")) {
				txtSaldo1.setVisible(true);
				txtSaldo2.setVisible(true);
				txtSaldo3.setVisible(true);
				txtSaldo4.setVisible(false);
				txtSaldo5.setVisible(false);
				lblUkupno1.setVisible(false);
				lblUkupno3.setVisible(true);
				lblUkupno5.setVisible(false);
			} else {
				txtSaldo1.setVisible(true);
				txtSaldo2.setVisible(true);
				txtSaldo3.setVisible(true);
				txtSaldo4.setVisible(true);
				txtSaldo5.setVisible(true);
				lblUkupno1.setVisible(false);
				lblUkupno3.setVisible(false);
				lblUkupno5.setVisible(true);
			}

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			// Passes the entered partner code, 0 when none, to the inherited printing state.
			komtZaStampu = sifrak;

			configureTableTotal();

			CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);

			// Each total field reads its own column of the single sum row and falls back to 0.0
			// when the result is empty.
			txtSaldo1.setText(NumberUtil.formatNumber(
					!pom_kartica_saldo.isEmpty() ? NumberUtil.round(
							pom_kartica_saldo.getDoubleAtCol("VRED"), 2) : 0.0).trim());

			txtSaldo2.setText(NumberUtil.formatNumber(
					!pom_kartica_saldo.isEmpty() ? NumberUtil.round(
							pom_kartica_saldo.getDoubleAtCol("POREZ"), 2) : 0.0).trim());

			txtSaldo3.setText(NumberUtil.formatNumber(
					!pom_kartica_saldo.isEmpty() ? NumberUtil.round(
							pom_kartica_saldo.getDoubleAtCol("UKUPNO"), 2) : 0.0).trim());

			txtSaldo4.setText(NumberUtil.formatNumber(
					!pom_kartica_saldo.isEmpty() ? NumberUtil.round(
							pom_kartica_saldo.getDoubleAtCol("KAMATA"), 2) : 0.0).trim());

			txtSaldo5.setText(NumberUtil.formatNumber(
					!pom_kartica_saldo.isEmpty() ? NumberUtil.round(
							pom_kartica_saldo.getDoubleAtCol("TOTAL"), 2) : 0.0).trim());

			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

			super.printPressed(aControl, aName, aReport);
		}
	}

	/**
	 * Applies the layout only when the cursor has columns; row height scales with Procedure.fh,
	 * and NAZIV_KOMITENTA gets zero widths while staying in the model for the printed report.
	 */
	protected void configureTablePregled() {

		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "OPIS", 250, 400, 700);
			SwingUtil.setColumn(tblSpisak, "DOK", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 20, 25, 50);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "KONTO", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "JM", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "KOL", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "CENA", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "VRED", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "POREZ", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "OTPREM", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 0, 0, 0);
		}
		// The superclass table setup runs even when the cursor has no columns.
		super.configureTable();
	}

	protected void configureTableTotal() {

		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "DOK", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "OTPREM", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", 100, 300, 500);
			SwingUtil.setColumn(tblSpisak, "VRED", 100, 150, 200);
			SwingUtil.setColumn(tblSpisak, "POREZ", 80, 120, 150);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 100, 150, 200);
			if (report.equalsIgnoreCase("IzvPoKomitentimaTotal")) {
				SwingUtil.setColumn(tblSpisak, "KAMATA", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "KAMATA", 80, 100, 200);
			}
			if (report.equalsIgnoreCase("IzvPoKomitentimaTotal")) {
				SwingUtil.setColumn(tblSpisak, "TOTAL", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "TOTAL", 80, 100, 200);
			}
		}
	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving a field validates only the fields above it, while any other control checks them all.
	 * For example, aControl == txtSifrak checks only the warehouse code. Leaving txtSifras returns
	 * before saEkrana and is never blocked.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// provjera da li postoji skladište sa unesenom šifrom

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifras);

		CursorTableModel rs;

		rs = readTab("skla");

		// Stores the warehouse ID in the field; 0 when the lookup returns nothing.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtSifrak) {
			return true;
		}

		// A non-zero partner code counts as valid only if the name lookup filled txtSifrakNatpis.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtR_Z) {
			return true;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		// Both dates are required here, even though the queries only test datumDo.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// after is strict, so equal start and end dates pass.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Rows are warehouse, partner, R_Z only when the FAKTURISANJE_PINK option is on (four grid
	 * rows instead of three), and the date range. When R_Z is hidden its field stays empty, so r_z
	 * becomes null.
	 */
	protected void layoutComponentsCenter(Container kontejner) {

		JPanel sklo;

		boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);

		JPanel page = createGridPane(opcija_pink ? 4 : 3, 1);

		sklo = createFlowPane();

		sklo.add(SwingUtil.createJLabel("Skladište:", 58));
		sklo.add(txtSifras);
		sklo.add(txtSifrasNatpis);
		page.add(sklo);

		sklo = createFlowPane();

		sklo = createFlowPane();
		sklo.add(SwingUtil.createJLabel("Komitent:", 58));
		sklo.add(txtSifrak);
		sklo.add(txtSifrakNatpis);
		page.add(sklo);

		if (opcija_pink) {
			sklo = createFlowPane();
			sklo.add(SwingUtil.createJLabel("R_Z:", 58));
			sklo.add(txtR_Z);
			page.add(sklo);
			sklo = createFlowPane();
		}

		sklo = createFlowPane();
		sklo.add(SwingUtil.createJLabel("Datum od:", 58));
		sklo.add(txtDatumOd);
		sklo.add(SwingUtil.createJLabel("do:", 20));
		sklo.add(txtDatumDo);
		page.add(sklo);

		kontejner.add(page);
	}

	/**
	 * Builds the totals row: print button, three alternative labels and the total fields. The
	 * interest label and fields are added only when KAMATE is on. lblUkupno1 starts hidden until
	 * the line report shows it, and lblUkupno3 starts visible only when interest is off.
	 */
	protected void layoutComponentsSaldo(Container okvir) {

		JPanel red1 = createFlowPane();

		boolean opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);

		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 750, 16, Color.red);
		red1.add(lblUkupno1);

		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
		lblUkupno5 = SwingUtil.createJLabel("Ukupno:", 350, 16, Color.red);
		red1.add(lblUkupno3);
		if (opcija_kamate) {
			red1.add(lblUkupno5);
		}
		red1.add(txtSaldo1);
		red1.add(txtSaldo2);
		red1.add(txtSaldo3);

		if (opcija_kamate) {
			red1.add(txtSaldo4);
		}
		if (opcija_kamate) {
			red1.add(txtSaldo5);
		}
		lblUkupno1.setVisible(false);
		lblUkupno3.setVisible(!opcija_kamate);

		okvir.add(red1);
	}
}
