/*
 * A Swing report window that lists customer turnover from kupacpromet, summed per warehouse and
 * document, with optional filters for warehouses, place, customer code range or name prefix, dates
 * and bonus-only documents. saEkrana copies the inputs into fields, and unosIspravanDo calls it on
 * every check, so those fields hold the values last read from the screen. printPressed validates,
 * builds the SQL and its positional parameters in matching order, and loads the result into
 * pom_kartica. It then calls configureTable, fills the red total fields and prepares the report.
 * When option KASA_KUPAC equals 6, a SALDO_ISK column is added everywhere: the query, table,
 * totals, saldo row and report name.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajKupacaPoDokumentuBonus extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Warehouse codes as a comma-separated list; printPressed splits it on commas and binds one
	 * placeholder per code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioSviDokumenti;
	private JRadioButton radioDokumentiSaBonusom;

	/**
	 * Filter values read by saEkrana; a null sifras, a zero code or a null date means that filter
	 * is left out of the query.
	 */
	private String sifras = "";
	private int sifraOd = 0;
	private int sifraDo = 0;
	private String naziv = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int sifram = 0;

	/**
	 * Read-only column totals, filled by printPressed after each query; the SALDO_ISK total is
	 * only placed and set when KASA_KUPAC equals 6.
	 */
	private JTextField txtSaldoUkupno;
	private JTextField txtSaldoSaldoIsk;
	private JTextField txtSaldoBonus;

	/**
	 * Name captions next to the code-range fields, hidden together with those fields when name
	 * search is chosen.
	 */
	private JTextField txtSifraOdNatpis;
	private JTextField txtSifraDoNatpis;

	// COMPONENTE ZA INICIJALIZACIJU
	JLabel lblDatumOd;
	JLabel lblDatumDo;
	/**
	 * Assigned in layoutComponentsCenter and toggled by unosIspravanDo, so the layout must exist
	 * before the first validation call or setVisible fails on null.
	 */
	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;

	/**
	 * Kreira form i inicijalizira tabelu.
	 */
	public IzvjestajKupacaPoDokumentuBonus(Application aApp) {
		super(aApp, 650, 370);
		setTitle("IZVJEŠTAJ PROMETA KUPACA PO DOKUMENTIMA SA BONUSOM");
		// With txtSifram as the control, validation returns before any error message, so this call
		// only reads the screen and shows either the code-range or the name controls.
		unosIspravanDo(txtSifram);
		// Starts with an empty model; printPressed replaces it with the query result.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		this.pack();
	}

	/**
	 * Inicijalizira kontrole za korisnicki unos
	 */
	protected void initComponents() {
		// region skladista
		txtSifras = SwingUtil
				.createSelectAllTextField(243,
						true);
		// On focus loss, NazivPoKljucuListener looks the entered code up in SKLA and writes NAZIV
		// into the read-only caption field next to it.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(520));
		txtSifrasNatpis = SwingUtil
				.createReadOnlyTextField(405);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application,
				true));

		// region sifra Od
		txtSifraOd = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		// NumberDocument(6) limits the code fields; an empty value later becomes 0 through
		// strToIntDef.
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd,
				txtSifraOdNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraOd
				.addKeyListener(KeyListeners.browseKupac(txtSifraOd, application));

		// region sifra Do
		txtSifraDo = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo,
				txtSifraDoNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraDo.addKeyListener(KeyListeners.browseKupac(txtSifraDo, application));

		// region mjesto
		txtSifram = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
				txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));

		txtNaziv = SwingUtil.createSelectAllTextField(221, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		// The two radio pairs pick code range versus name prefix, and all documents versus
		// bonus-only; this frame listens to each button so it can redo visibility.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

		// The bonus choice adds no parameter, only the condition KP.BONUS <> 0 in the SQL.
		radioSviDokumenti = SwingUtil.createJRadioButton("Svi dokumenti", true);
		radioDokumentiSaBonusom = SwingUtil.createJRadioButton("Dokumenti sa bonusom", false);

		radioSviDokumenti.addActionListener(this);
		radioDokumentiSaBonusom.addActionListener(this);


		// region datum
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(82, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoUkupno = SwingUtil.createReadOnlyTextField(105, 25, 16, 4,
				Color.red, Color.white);
		txtSaldoSaldoIsk = SwingUtil.createReadOnlyTextField(105, 25, 16, 4,
				Color.red, Color.white);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(105, 25, 16, 4,
				Color.red, Color.white);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Re-reading the input here switches the code-range and name controls as soon as a radio
		// changes; each branch then sends focus to the place field.
		SystemOut.println("aaaaaaa**************");
		unosIspravanDo(txtSifram);

		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtSifram, true);
		}
		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtSifram, true);
		}

		if (radioSviDokumenti.isSelected()) {
			SwingUtil.setFocusTo(txtSifram, true);
		}
		if (radioDokumentiSaBonusom.isSelected()) {
			SwingUtil.setFocusTo(txtSifram, true);
		}
	}

	protected void layoutComponentsWest(Container aContainer) {
		// Both radio pairs share one bordered panel, the search mode on top and the document
		// filter below.
		JPanel content1 = createBorderPane();

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1),
				BorderLayout.NORTH);

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSviDokumenti);
		rBtns.add(radioDokumentiSaBonusom);
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1),
				BorderLayout.SOUTH);

		aContainer.add(content1);

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);

		// The report name follows the option: with KASA_KUPAC equal to 6 the SALDO_ISK variant is
		// used, matching the extra query column.
		content.add(createButton(new DoActionMreza(this,
				"Izvještaj kupaca po dokumentima",
				Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 ? "IzvjestajKupciPoDokumentuBonusSaldoIsk" : "IzvjestajKupciPoDokumentuBonus")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops without querying when validation fails; the error message and focus were already
		// set by unosIspravanDo.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// Report header shows the entered codes or "SVA" when the warehouse field was empty; the
		// warehouse name is only passed for a single code, since a list holds a comma.
		paramsMap
				.put("skla", "SKLADIŠTA: " + (sifras != null ? sifras : "SVA"));
		paramsMap.put("naziv_skladista",
				sifras != null && !sifras.contains(",") ? txtSifrasNatpis
						.getText().trim() : "");

		paramsMap.put("dokumenti",radioDokumentiSaBonusom.isSelected()?"DOKOMENTI SA BONUSOM":"SVI DOKUMENTI");

		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		ArrayList<Object> params = new ArrayList<Object>();

		// Parameters are added in the same order as the placeholders in the WHERE clause below:
		// company code, warehouse codes, place, code range, name pattern, dateFrom, dateTo. Adding
		// a condition means inserting its value at the matching position.
		params.add(Procedure.sifra_preduzeca);
		// sifre skladista se vezu kao parametri, po jedan ? za svaku
		StringBuilder sklaParametri = new StringBuilder();
		// Example: "1, 3" splits into "1" and " 3", gives the placeholder text "?,?" and binds "1"
		// and "3" after trimming.
		if (sifras != null) {
			for (String sifraSkla : sifras.split(",")) {
				if (sklaParametri.length() > 0)
					sklaParametri.append(",");
				sklaParametri.append("?");
				params.add(sifraSkla.trim());
			}
		}
		if (sifram != 0)
			params.add(sifram);
		// The range is only bound when the start code is non-zero, the same test used for the
		// BETWEEN condition, so counts stay aligned.
		if (sifraOd != 0 && radioSifra.isSelected()) {

			params.add(sifraOd);
			params.add(sifraDo);
		}
		if (radioNaziv.isSelected()) {
			// The trailing % turns the name into a prefix match for LIKE.
			params.add(naziv + "%");
		}
		if (datumOd != null)
			params.add(datumOd);
		if (datumDo != null)
			params.add(datumDo);

		// The outer query numbers rows through the user variable @b, reset to 0 by the derived
		// table b and incremented once per row, giving RBR 1, 2, 3 in the final order.
		String sql = "SELECT "
				+ "CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.SKLA,T.DOK,T.DATUM,T.UKUPNO"
				+ (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 ? ",T.SALDO_ISK " : "") + ",T.BONUS "
				+ " FROM (SELECT @b:=0)b, ";
		// Rows are summed per warehouse code and document; the LIMIT with the largest unsigned
		// 64-bit value keeps every row of the derived table while letting it carry an ORDER BY,
		// which is only present when KASA_KUPAC equals 6.
		sql = sql
				+ "(SELECT K.SIFRA, K.NAZIV,S.SIFRA SKLA,KP.DOK,KP.DPO AS DATUM,SUM(KP.SALDO) as UKUPNO,"
				+ (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 ? " SUM(KP.SALDO_ISK) as SALDO_ISK, " : "")
				+ " SUM(KP.BONUS) as BONUS " + " FROM kupacpromet as KP "
				+ " LEFT OUTER JOIN kupac as K on KP.KUPACID=K.ID "
				+ " LEFT OUTER JOIN skla as S on KP.SKLAID=S.ID "
				+ " WHERE K.SIFRAP = ? "
				+ (sifras != null ? "  AND S.SIFRA IN (  " + sklaParametri + "  )  "
						: "")
				+ (sifram != 0 ? " AND K.MJESTO=?" : "")
				+ (sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) "
						: "")
				+ (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")
				+ (radioDokumentiSaBonusom.isSelected() ? " AND KP.BONUS <> 0 "
						: "")
				+ (datumOd != null ? " AND KP.DPO >= ? " : "")
				+ (datumDo != null ? " AND KP.DPO <= ? " : "")
				+ " GROUP by S.SIFRA,KP.DOK "
				+ (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 ? " ORDER by KP.DPO,S.SIFRA,KP.DOK " : "") + " LIMIT 18446744073709551615)T ORDER BY RBR";

		// Izvrsavanje upita sa setovanjem pom_kartice
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();

		// Totals are taken from the loaded cursor, not from a separate query; each is rounded to
		// two decimals before formatting.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6 ? new String[] { "UKUPNO", "SALDO_ISK", "BONUS" } :
					new String [] {"UKUPNO", "BONUS"});
		txtSaldoUkupno.setText(NumberUtil.formatNumber(NumberUtil
				.round(saldaKolona.get("UKUPNO"), 2)).trim());
		
		if(Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6){
		txtSaldoSaldoIsk.setText(NumberUtil.formatNumber(NumberUtil
				.round(saldaKolona.get("SALDO_ISK"), 2)).trim());
		}
		
		txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("BONUS"), 2)).trim());

		// The report is prepared from the same cursor and parameter map shown in the table, before
		// the superclass handles the print action.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}
	
	
	@Override
	protected void configureTable() {
		// A query without columns leaves the current table model and widths in place.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			// Row height is 25 scaled by Procedure.fh and cast to int.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 35, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 240, 275, 295);
			SwingUtil.setColumn(tblSpisak, "SKLA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "DOK", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "DATUM", 70, 95, 105);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 70, 115, 135);
			if(Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6)
				SwingUtil.setColumn(tblSpisak, "SALDO_ISK", 70, 115, 135);
			SwingUtil.setColumn(tblSpisak, "BONUS", 70, 115, 135);

		}
		super.configureTable();
	}

	/**
	 * Transferise informacije sa ekrana u interne varijable
	 */
	@Override
	public void saEkrana() {
		// Blank input turns into null here, which printPressed reads as all warehouses.
		sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());
		// Non-numeric or empty codes become 0, which disables the matching filter.
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Reading the screen first keeps every later check and the query working on current
		// values.
		saEkrana();

		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifraOd.setVisible(true);
			txtSifraOdNatpis.setVisible(true);
			txtSifraDo.setVisible(true);
			txtSifraDoNatpis.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
			
		} else {
			txtSifraOd.setVisible(false);
			txtSifraOdNatpis.setVisible(false);
			txtSifraDo.setVisible(false);
			txtSifraDoNatpis.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}

		// provjera unosenih podataka
		if (aControl == txtSifras)
			return true;
		// REGION MJESTO
		if (aControl == txtSifram)
			return true;
		// A non-zero place code whose caption stayed empty was not found by the name lookup.
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
		SwingUtil
				.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		// REGION SIFRA OD
		if (aControl == txtSifraOd)
			return true;
		// REGION SIFRA Do
		if (aControl == txtSifraDo)
			return true;
		// Example: from 10 to 5 is rejected and focus returns to the start code.
		if (radioSifra.isSelected() && sifraOd > sifraDo) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		// REGION DATUM OD DO
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;

		// In name mode a non-empty name ends validation here with success, so the date checks
		// below are not reached.
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv)
				return true;

			if (naziv.length() > 0)
				return true;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");

			SwingUtil.setFocusTo(txtDatumDo, true);

			return false;
		}

		// Equal dates pass; only a start date later than the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");

			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer)  {
		// One column of flow rows; the third row holds both the code-from controls and the name
		// controls, and unosIspravanDo shows one set at a time.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skla.:", 57));
		row.add(txtSifras);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 57));
		row.add(txtSifram);
		row.add(txtSiframNatpis);

		content.add(row);

		row = createFlowPane();
		lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
		row.add(lblSifod);
		row.add(txtSifraOd);
		row.add(txtSifraOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);

		content.add(row);

		row = createFlowPane();

		lblSifdo = SwingUtil.createJLabel(" do:", 57);
		row.add(lblSifdo);
		row.add(txtSifraDo);
		row.add(txtSifraDoNatpis);
		content.add(row);

		
		row = createFlowPane();

		lblDatumOd = SwingUtil.createJLabel("Datum od:", 57);
		row.add(lblDatumOd);
		row.add(txtDatumOd);
		lblDatumDo = SwingUtil.createJLabel(" do:", 79);
		row.add(lblDatumDo);
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	
	/**
	 * Printer button followed by the red totals, in the same order as the UKUPNO, SALDO_ISK and
	 * BONUS columns.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifram)));
		row.add(SwingUtil.createJLabel("Ukupno:", 450, 22, Color.red));
		row.add(txtSaldoUkupno);
		if(Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6)
			row.add(txtSaldoSaldoIsk);
		row.add(txtSaldoBonus);

		aContainer.add(row);
	}



}
