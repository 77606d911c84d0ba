/*
 * Builds a per-warehouse customer report that lists each discount record with its amount, discount
 * percentage, discount value and balance, followed by one row per customer summing turnover posted
 * after that customer's latest discount date. The warehouse and customer range come from three
 * numeric code fields. saEkrana copies them into int fields, and unosIspravanDo validates them.
 * printPressed repeats that validation, builds the SQL and its parameter list, and loads the
 * result into the grid through configureTable. It then totals the IZNOS, RABAT and SALDO columns
 * into the red read-only fields and hands the same cursor and parameters to report preparation.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKupacaPoDokumentuIznos extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifraOd, txtSifraDo, txtSifraSkladista, txtSifraSkladistaNatpis;
	/**
	 * Codes parsed from the text fields, where 0 means blank or non-numeric input; a sifraOd of 0
	 * turns off the customer range filter in the query.
	 */
	private int sifraOd = 0, sifraDo = 0, sifraSkladista = 0;
	private JTextField txtSaldoVrednost, txtSaldoVrednost1, txtSaldoVrednost2;
	private JTextField txtSifraOdNatpis, txtSifraDoNatpis;

	public IzvjestajKupacaPoDokumentuIznos(Application aApp) {
		super(aApp);
		setTitle("Izvještaj prometa kupaca po dokumentu i rabata");
		// Passing the warehouse field makes validation return right after saEkrana, so the fields
		// are loaded without showing any message.
		unosIspravanDo(txtSifraSkladista);

		// The grid gets an empty model before any report runs; configureTable skips column setup
		// while the model has no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();
	}

	protected void initComponents() {
		int duzina = 210;
		// Each code field is paired with a read-only name field that NazivPoKljucuListener fills
		// by code, and the validator treats an empty name as an unknown code.
		txtSifraOd = SwingUtil.createSelectAllTextField(32, true, 4);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(duzina);
		txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd, txtSifraOdNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraOd.addKeyListener(KeyListeners.browseKupciSifra(txtSifraOd, application));

		txtSifraDo = SwingUtil.createSelectAllTextField(32, true, 4);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(duzina);
		txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo, txtSifraDoNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraDo.addKeyListener(KeyListeners.browseKupciSifra(txtSifraDo, application));

		txtSifraSkladista = SwingUtil.createSelectAllTextField(32, true, 4);
		txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));
		txtSifraSkladista.setDocument(new NumberDocument(6));
		txtSifraSkladistaNatpis = SwingUtil.createReadOnlyTextField(duzina);
		txtSifraSkladista
				.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));

		// The three totals fields receive the IZNOS, RABAT and SALDO sums in that order; the last
		// one is wider.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(125, 25, 16, 4, Color.red, Color.white);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this, "Izvještaj kupaca po dokumentima i rabatu",
				"IzvjestajKupciPoDokumentuIznos")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs against the control that triggered printing, and on failure no query is
		// run.
		if (!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params = new ArrayList<>();
		// Parameters follow the placeholder order: warehouse code, then the optional range for the
		// first SELECT, then the same again for the second. For example, warehouse 3 with
		// customers 10 to 20 gives [3, 10, 20, 3, 10, 20], while sifraOd 0 gives [3, 3].
		params.add(sifraSkladista);
		if (sifraOd != 0) {
			params.add(sifraOd);
			params.add(sifraDo);
		}
		params.add(sifraSkladista);
		if (sifraOd != 0) {
			params.add(sifraOd);
			params.add(sifraDo);
		}

		// The first SELECT derives the discount from the percentage, so IZNOS 200 at RABAT% 5
		// gives RABAT 10 and SALDO 190. The second SELECT sums kupacpromet SALDO per customer for
		// postings after the newest rabat_iznos date for the same warehouse and customer, and
		// reports it with a null date and zero discount.
		String sql = new StringBuilder()
				.append("SELECT K.SIFRA, K.NAZIV, RI.DATUM, RI.IZNOS, RI.RABAT AS 'RABAT%', ((RI.IZNOS * RI.RABAT) / 100) AS RABAT, (RI.IZNOS -((RI.IZNOS * RI.RABAT) / 100)) AS SALDO FROM rabat_iznos AS RI  LEFT OUTER JOIN kupac AS K ON RI.KUPACID = K.ID WHERE RI.SKLAID IN (SELECT ID FROM skla WHERE SIFRA = ?) ")
				.append(sifraOd != 0 ? "AND K.SIFRA BETWEEN ? AND ?" : "").append(" UNION ALL")

				.append(" SELECT K.SIFRA, K.NAZIV, (NULL) AS DATUM, SUM(KP.SALDO) AS IZNOS, 0 AS 'RABAT%', 0 AS RABAT, SUM(KP.SALDO) AS SALDO")
				.append(" FROM kupacpromet AS KP")
				.append(" LEFT OUTER JOIN kupac AS K ON KP.KUPACID = K.ID").append(" WHERE KP.SKLAID IN (SELECT ID FROM skla WHERE SIFRA = ?)")
				.append(sifraOd != 0 ? " AND K.SIFRA BETWEEN ? AND ?" : "")
				.append(" AND KP.DPO > (SELECT MAX(RI.DATUM) FROM rabat_iznos AS RI WHERE RI.SKLAID = KP.SKLAID AND RI.KUPACID = KP.KUPACID)")
				.append(" GROUP BY K.SIFRA ORDER BY SIFRA, DATUM").toString();

		// Unlike the bonus report, this query is passed together with a session-variable statement
		// and the positional parameter list.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		this.report = aReport;
		// The title is derived from the report and the action name, and the report receives it as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// This must run after pom_kartica is replaced, so the grid shows the new cursor.
		configureTable();

		// Each total is rounded to two decimals before formatting, so 1234.567 is shown as
		// 1234.57.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
				new String[] { "IZNOS", "RABAT", "SALDO" });

		txtSaldoVrednost.setText(
				NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS").doubleValue(), 2)).trim());
		txtSaldoVrednost1.setText(
				NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RABAT").doubleValue(), 2)).trim());
		txtSaldoVrednost2.setText(
				NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO").doubleValue(), 2)).trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// An empty cursor, such as the initial model, leaves the columns unconfigured, but the
		// superclass setup still runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
			// NAZIV is the only column given an extra string, IME_PREZIME, besides its three width
			// values.
			SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 240, 275, 300);
			SwingUtil.setColumn(tblSpisak, "DATUM", 70, 95, 200);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 70, 115, 135);
			SwingUtil.setColumn(tblSpisak, "RABAT%", 50, 75, 135);
			SwingUtil.setColumn(tblSpisak, "RABAT", 70, 115, 135);
			SwingUtil.setColumn(tblSpisak, "SALDO", 70, 115, 135);
		}
		super.configureTable();
	}

	/**
	 * Vrijednosti sa ekrana se prenose u property-e
	 * 
	 */
	@Override
	public void saEkrana() {
		// Empty or non-numeric text yields 0, which the checks below treat as not entered.
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
	}

	/**
	 * Povrda ispravnosti unesenih vrijednosti i prijenos u property-e
	 * 
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fields are re-read first, so each check sees the current screen values.
		saEkrana();

		// provjera za sifra skladista
		if (aControl == txtSifraSkladista)
			return true;
		// Checks stop at the field being validated: leaving the warehouse field never shows a
		// message, while leaving a customer field still requires a warehouse code.
		if (sifraSkladista == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifraSkladista, true);
			return false;
		}
		// An empty name means the listener found no warehouse for the entered code.
		if (sifraSkladista != 0 && (txtSifraSkladistaNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");
			SwingUtil.setFocusTo(txtSifraSkladista, true);
			return false;
		}

		// provjera za sifra kupca od
		if (aControl == txtSifraOd)
			return true;
		// A customer-from code of 0 is allowed because it disables the range, but a non-zero code
		// must resolve to a name.
		if (sifraOd != 0 && (txtSifraOdNatpis.getText().trim().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra kupca od!");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}

		// provjera za sifra kupca do
		if (aControl == txtSifraDo)
			return true;
		if (sifraDo != 0 && (txtSifraDoNatpis.getText().trim().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra kupca do!");
			SwingUtil.setFocusTo(txtSifraDo, true);
			return false;
		}

		// provjera opsega šifra kupaca
		if (sifraOd > sifraDo) {
			// Because 0 counts as a number here, from 5 with a blank to field (0) fails, while a
			// blank from field with to 5 passes.
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}

		return true;
	}

	/**
	 * Three label, code and name rows for warehouse, customer from and customer to are stacked in
	 * a grid placed at the bottom of a border panel.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 57));
		row.add(txtSifraSkladista);
		row.add(txtSifraSkladistaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kupac od:", 57));
		row.add(txtSifraOd);
		row.add(txtSifraOdNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kupac do:", 57));
		row.add(txtSifraDo);
		row.add(txtSifraDoNatpis);
		content.add(row);
		content.add(row);
		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifraSkladista)));
		// The totals label precedes the three fields in the same column order that printPressed
		// fills.
		row.add(SwingUtil.createJLabel("Ukupno:", 420, 22, Color.red));
		row.add(txtSaldoVrednost);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		aContainer.add(row);
	}

}
