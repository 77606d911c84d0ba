/*
 * Swing report screen that lists customer sales totals per document, optionally filtered by
 * warehouse, place, a customer code range or a name prefix, and a date range. saEkrana copies the
 * input fields into the plain fields, and unosIspravanDo validates them and switches between the
 * code-range and name widgets. printPressed then builds a parameter list and a SQL string whose
 * placeholders are added under the same conditions, loads the cursor, fills the three total fields
 * and prepares the report. The base frame calls the layout hooks and the print action.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

public class IzvjestajKupacaPoDokumentu extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;
	private JTextField txtSifram;

	private JTextField txtSiframNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;

	/**
	 * Each numeric filter below uses 0 to mean "no filter", because saEkrana turns empty or
	 * non-numeric text into 0.
	 */
	private int sifras = 0;
	/**
	 * Database ID of the selected warehouse, resolved from its code in printPressed; it stays 0
	 * when no warehouse row matches.
	 */
	private int sklaid = 0;
	private int sifraOd = 0;
	private int sifraDo = 0;
	private String naziv = "";
	private java.util.Date datumOd = null;
	private java.util.Date datumDo = null;
	private int sifram = 0;

	private JTextField txtSaldoVrednost;
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSifraOdNatpis;
	private JTextField txtSifraDoNatpis;
	JLabel lblDatumOd;
	JLabel lblDatumDo;
	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;

	public IzvjestajKupacaPoDokumentu(Application aApp) {
		super(aApp);
		setTitle("IZVJESTAJ PROMETA KUPACA PO DOKUMENTIMA");
		// Reads the fields and sets which widgets are visible for the initial radio choice.
		// Passing txtSifram makes validation stop after the warehouse check, so no date errors
		// appear on an empty form. This needs the labels made in layoutComponentsCenter to exist.
		this.unosIspravanDo(this.txtSifram);
		// Starts with an empty model; real rows arrive only when printPressed loads the cursor.
		this.pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		// Read-only fields like this one are filled by NazivPoKljucuListener on focus events.
		// unosIspravanDo treats an empty one as "code not found".
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(181);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
		// A second lookup on the same warehouse code fills the warehouse kind next to its name.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSifraOd = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd,
				txtSifraOdNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraOd.addKeyListener(KeyListeners.browseKupac(txtSifraOd, application));

		txtSifraDo = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo,
				txtSifraDoNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraDo.addKeyListener(KeyListeners.browseKupac(txtSifraDo, application));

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

		// Both buttons report to actionPerformed, which re-runs validation to switch between the
		// code-range widgets and the name widgets.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(82, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(105, 25, 16, 4,
				Color.red, Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(105, 25, 16, 4,
				Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(125, 25, 16, 4,
				Color.red, Color.white);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SystemOut.println("aaaaaaa**************");
		// Re-validating here is what hides or shows the code-range or name fields after a mode
		// change. Focus then moves to the place field whichever mode is selected.
		this.unosIspravanDo(txtSifram);
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtSifram, true);
		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtSifram, true);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// The single action button opens the report named "IzvjestajKupciPoDokumentu" through the
		// base frame's print flow.
		content.add(createButton(new DoActionMreza(this,
				"Izvještaj kupaca po dokumentima", "IzvjestajKupciPoDokumentu")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// Looks up the warehouse row by company and warehouse code (the two conditions just added)
		// to get its ID for the P.SKLAID filter.
		CursorTableModel rs_skla = readTab("skla");
		sklaid = !rs_skla.isEmpty() ? rs_skla.getIntAtCol("ID") : 0;
		// Parameters must follow the placeholder order in the SQL below: company, warehouse ID,
		// place, code range, name pattern, dates. Each value is added under exactly the condition
		// that adds its clause. A mismatch would shift every later value.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0) {
			params.add(sklaid);
		}
		if (sifram != 0) {
			params.add(sifram);
		}
		if (sifraOd != 0 && radioSifra.isSelected()) {
			params.add(sifraOd);
			params.add(sifraDo);
		}
		if (radioNaziv.isSelected()) {
			// Prefix match, for example "Mar" becomes "Mar%"; an empty name gives "%", which
			// matches every non-null name.
			params.add(naziv + "%");
		}
		// the date range is applied only when both bounds are given
		if (datumOd != null && datumDo != null) {
			params.add(datumOd);
			params.add(datumDo);
		}
		// The @b user variable is reset in the derived table and incremented per output row,
		// giving the running row number RBR in ORDER BY DOK order.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.DOK,T.DATUM,T.UKUPNO,T.RABAT,T.SALDO  FROM (SELECT @b:=0)b, ";
		// The outer joins still drop sales with no customer, because K.SIFRAP = ? is false for
		// NULL. Per document, UKUPNO sums IZNMALD, RABAT sums IZNOSRAB, and SALDO is their
		// difference.
		sql += "(SELECT K.SIFRA, K.NAZIV,P.DOK,P.DPO AS DATUM,SUM(PS.IZNMALD) as UKUPNO, SUM(PS.IZNOSRAB) as RABAT, SUM(PS.IZNMALD-PS.IZNOSRAB) as SALDO  FROM promets as PS  LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID=PS.PROMETID LEFT OUTER JOIN kupac as K on KP.KUPACID=K.ID  LEFT OUTER JOIN promet as P on PS.PROMETID=P.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  WHERE K.SIFRAP = ? "
				+ (sifras != 0 ? " AND P.SKLAID = ? " : "")
				+ (sifram != 0 ? " AND K.MJESTO=?" : "")
				+ (sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) "
						: "")
				+ (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")
				+ (datumOd != null && datumDo != null ? " AND P.DPO BETWEEN ? AND ? " : "")
				+ " GROUP by P.DOK )T ORDER BY DOK";

		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// Sums the three money columns of the loaded cursor; each total is rounded to 2 decimals
		// before formatting, so 1234.567 shows as 1234.57 in its formatted form.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "UKUPNO", "RABAT", "SALDO" });
		txtSaldoVrednost.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("RABAT"), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
		// The report is prepared from the same cursor shown in the table, so screen and printout
		// use identical rows.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// A cursor with no columns (nothing loaded) leaves the current model and column setup
		// untouched.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh, so 25 becomes 30 when fh is 1.2.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 240, 275, 300);
			SwingUtil.setColumn(tblSpisak, "DOK", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "DATUM", 70, 95, 150);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 70, 115, 135);
			SwingUtil.setColumn(tblSpisak, "RABAT", 70, 115, 135);
			SwingUtil.setColumn(tblSpisak, "SALDO", 70, 115, 135);
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		// A null date means "not entered" to the checks in unosIspravanDo.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fields are re-read first, so every check below uses the current text.
		saEkrana();
		// In code mode the name field is hidden, and in name mode the code range is hidden. The
		// code-range name fields stay visible in both modes.
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifraOd.setVisible(true);
			txtSifraDo.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
		} else {
			txtSifraOd.setVisible(false);
			txtSifraDo.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}
		// Checks run in form order and stop with true at the field being left, so only fields
		// before it are validated. For example, leaving the place field checks only the warehouse
		// code.
		if (aControl == txtSifras)
			return true;
		// A non-zero code whose lookup left the name empty did not match a warehouse.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifram)
			return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		if (aControl == txtSifraOd)
			return true;
		if (aControl == txtSifraDo)
			return true;
		// In code mode a start code above the end code is rejected, for example 5 to 0 when only
		// the start is filled.
		if (radioSifra.isSelected() && sifraOd > sifraDo) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;
		// In name mode a non-empty name ends validation here, so the dates become optional and
		// printPressed skips the date clause when either is null.
		if (radioNaziv.isSelected()) {
			if (aControl == txtNaziv)
				return true;
			if (naziv.length() > 0)
				return true;
		}

		if (aControl == txtDatumOd)
			return true;
		// In every other case both dates are required and must be in order.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(0, 1);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		// The radio group sits at the top, with the filter rows below it in a one-column grid.
		content1.add(
				SwingUtil.<JRadioButton> createRadioGroupPane(rBtns),
				BorderLayout.NORTH);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 57));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 57));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		row = createFlowPane();
		// The code-range label and fields share this row with the name label and field; only one
		// set is visible at a time, as unosIspravanDo decides.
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
		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// The print button passes txtSifram as the control, so printing validates the form the
		// same way the constructor does.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifram)));
		row.add(SwingUtil.createJLabel("Ukupno:", 420, 22, Color.red));
		// Totals are shown in the order UKUPNO, RABAT, SALDO, matching the table columns.
		row.add(txtSaldoVrednost);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		aContainer.add(row);
	}

}
