/*
 * Builds a window that lists customer bonus calculations from kupacobracun joined to kupac, shows
 * row numbers, and shows column totals under the grid. The rows can be filtered by a
 * comma-separated list of action codes and an optional customer code range. saEkrana reads the
 * inputs into fields, and unosIspravanDo checks the range. printPressed builds a parameterised SQL
 * query from those fields and loads the result into pom_kartica. It then sets up the grid columns,
 * fills the four total fields and passes the cursor and parameter map to report preparation before
 * calling the superclass print.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKupacaObracun extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;

	private JTextField txtAkcija;
	/**
	 * Null after saEkrana when the field is blank; a non-null value turns on the IN filter and
	 * picks the sort order.
	 */
	private String akcija = "";
	/**
	 * Zero means no customer range filter; strToIntDef also falls back to 0 for text that does not
	 * parse.
	 */
	private int sifraOd = 0;
	private int sifraDo = 0;

	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtSifraOdNatpis;
	private JTextField txtSifraDoNatpis;

	private JTextField txtSaldoUkiznos;
	private JTextField txtSaldoObriznos;
	private JTextField txtSaldoIspliznos;
	private JTextField txtSaldo;

	public IzvjestajKupacaObracun(Application aApplication) {
		super(aApplication, 410, 430);
		super.pnlButtons.remove(0);

		setTitle("Izvještaj obračuna bonusa kupaca");
		// Starts as an empty cursor, so configureTable skips column setup until a query has run.
		pom_kartica = new CursorTableModel();
		getTable().setModel(pom_kartica);
		SwingUtil.setFocusTo(txtAkcija, true);
		pack();
	}

	protected void initComponents() {
		// Each code field gets a validation focus listener, a NazivPoKljucuListener that fills its
		// read-only neighbour with the kupac NAZIV for the typed SIFRA, and a kupac browse key
		// listener.
		txtAkcija = SwingUtil.createSelectAllTextField(243, true);
		txtAkcija.addFocusListener(new ProveraUnosaListener(this));
		txtAkcija.setDocument(new StringDocument(520));
		txtAkcija.addKeyListener(KeyListeners.browseAkcija(txtAkcija, application, true));

		txtSifraOd = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraOd.addFocusListener(
				new NazivPoKljucuListener(txtSifraOd, txtSifraOdNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraOd.addKeyListener(
				KeyListeners.browseKupac(txtSifraOd, application));

		txtSifraDo = SwingUtil.createSelectAllTextField(62, true, 4);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraDo.addFocusListener(
				new NazivPoKljucuListener(txtSifraDo, txtSifraDoNatpis, "kupac", "SIFRA", "NAZIV"));
		txtSifraDo.addKeyListener(
				KeyListeners.browseKupac(txtSifraDo, application));

		// Four red-on-white read-only fields that printPressed fills with the rounded column
		// totals.
		txtSaldoUkiznos = SwingUtil.createReadOnlyTextField(120, 22, 18, 4, Color.red, Color.white);
		txtSaldoObriznos = SwingUtil.createReadOnlyTextField(120, 22, 18, 4, Color.red, Color.white);
		txtSaldoIspliznos = SwingUtil.createReadOnlyTextField(120, 22, 18, 4, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, 22, 18, 4, Color.red, Color.white);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel centerHor = createFlowPane();

		JButton btnStampaj = createButton(new StampacAction(this, "Štampač", txtAkcija));
		centerHor.add(btnStampaj);

		centerHor.add(SwingUtil.createJLabel("Saldo:", 370, 18, Color.red));
		centerHor.add(txtSaldoUkiznos);
		centerHor.add(SwingUtil.createJLabel(" ", 20, 18, Color.red));
		centerHor.add(txtSaldoObriznos);
		centerHor.add(txtSaldoIspliznos);
		centerHor.add(txtSaldo);
		content.add(centerHor);
		aContainer.add(content);
	}

	@Override
	protected void configureTable() {
		// The column names must match the query aliases; BARKOD is shown as KARTICA, NAZIV as
		// KUPAC and PROCENAT as %.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "RBR", 45, 55, 65);
			SwingUtil.setColumn(tblSpisak, "BARKOD", "KARTICA", 100, 130, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "KUPAC", 135, 295, 540);
			SwingUtil.setColumn(tblSpisak, "AKCIJA", 45, 55, 65);
			SwingUtil.setColumn(tblSpisak, "UK_IZNOS", 100, 120, 200);
			SwingUtil.setColumn(tblSpisak, "PROCENAT", "%", 25, 30, 35);
			SwingUtil.setColumn(tblSpisak, "OBR_IZNOS", 100, 120, 200);
			SwingUtil.setColumn(tblSpisak, "ISPL_IZNOS", 100, 120, 200);
			SwingUtil.setColumn(tblSpisak, "SALDO", 100, 120, 200);
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Blank text becomes null rather than "", which is what the null checks in printPressed
		// test for.
		akcija = TextUtil.nullIfEmpty(txtAkcija.getText().trim());
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The action and code fields pass on their own; the range check only runs for other
		// controls such as the print button.
		if (aControl == txtAkcija) {
			return true;
		}
		// Refreshes the fields before any check. Example: od 5 with an empty do gives sifraDo 0,
		// so 5 > 0 is rejected and focus returns to txtSifraOd. Equal codes pass.
		saEkrana();
		if (aControl == txtSifraOd) {
			return true;
		}
		if (aControl == txtSifraDo) {
			return true;
		}
		if (sifraOd > sifraDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("akcije", "AKCIJE: " + (akcija != null ? akcija : "SVE"));
		// The range appears in the heading only when sifraOd is nonzero, which matches when the
		// BETWEEN filter is added.
		paramsMap.put("kupci", "KUPCI: " + (sifraOd != 0 ? sifraOd + " - " + sifraDo : "SVI"));

		ArrayList<Object> warg = new ArrayList<Object>();
		// Bound values must follow placeholder order: company for K.SIFRAP first, then the action
		// codes, then the range.
		warg.add(Procedure.sifra_preduzeca);

		// each comma-separated action is bound as its own parameter
		StringBuilder akcijaParams = new StringBuilder();
		if (akcija != null) {
			for (String oznaka : akcija.split(",")) {
				// Example: "A1, B2" gives "?,?" with "A1" and "B2" bound after trimming.
				akcijaParams.append(akcijaParams.length() == 0 ? "?" : ",?");
				warg.add(oznaka.trim());
			}
		}

		// The user variable @b is set to 0 in derived table b and incremented per row to produce
		// RBR. The inner LIMIT uses the largest unsigned 64-bit value, so no rows are cut, but the
		// inner ORDER BY holds and the numbering follows it. With exactly one action, rows are
		// ranked by OBRIZNOS descending; otherwise they are sorted by SIFRA and then AKCIJA. SALDO
		// is OBRIZNOS minus ISPLIZNOS, rounded to two places. The WHERE test on K.SIFRAP drops
		// rows that have no matching customer.
		String query = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
				+ "T.BARKOD,T.NAZIV,T.AKCIJA,T.UK_IZNOS,T.PROCENAT,T.OBR_IZNOS,T.ISPL_IZNOS,T.SALDO"
				+ "  FROM (SELECT @b:=0)b, ";
		query += "(SELECT K.BARKOD, K.NAZIV,KO.AKCIJA,KO.IZNOS UK_IZNOS,KO.PROCENAT,KO.OBRIZNOS OBR_IZNOS,KO.ISPLIZNOS ISPL_IZNOS,"
				+ "ROUND(KO.OBRIZNOS-KO.ISPLIZNOS,2) as SALDO "
				+ " FROM kupacobracun as KO "
				+ " LEFT OUTER JOIN kupac as K on KO.KUPACID=K.ID "
				+ " WHERE K.SIFRAP = ? "
				+ (akcija != null ? " AND KO.AKCIJA IN ( " + " " + akcijaParams + " " + " )  " : "")
				+ (sifraOd != 0 ? " AND (K.SIFRA BETWEEN ? AND ?) " : "")
				+ " ORDER by "
				+ (akcija != null && !akcija.contains(",") ? "KO.OBRIZNOS DESC" : "K.SIFRA,KO.AKCIJA ")
				+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		// Added last because BETWEEN follows the IN list in the SQL text.
		if (sifraOd != 0) {
			warg.add(sifraOd);
			warg.add(sifraDo);
		}

		pom_kartica = DataCollector.vratiKursorZa(query, warg);
		report = aReport;
		// The title is also passed to the report as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// The model now has columns, so the column widths and headers are applied.
		configureTable();

		/** Punimo dole za saldo */
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
				new String[] { "UK_IZNOS", "OBR_IZNOS", "ISPL_IZNOS", "SALDO" });

		// Prints the UK_IZNOS total raw, rounded, and formatted.
		SystemOut.println("UK_IZNOS ---- " + saldaKolona.get("UK_IZNOS"));
		SystemOut.println("UK_IZNOS ---- " + NumberUtil.round(saldaKolona.get("UK_IZNOS"), 2));
		SystemOut.println("UK_IZNOS ---- " + NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UK_IZNOS"), 2)).trim());

		// Each total is rounded to two decimals, formatted and trimmed before display.
		txtSaldoUkiznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UK_IZNOS"), 2)).trim());
		txtSaldoObriznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OBR_IZNOS"), 2)).trim());
		txtSaldoIspliznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPL_IZNOS"), 2)).trim());
		txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
		/** Kraj puinjenja */

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		// Runs only after the report has been prepared with the new cursor and parameters.
		super.printPressed(aControl, aName, aReport);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Three rows: action, starting code with its name, and ending code with its name.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel centerHor = createFlowPane();
		centerHor.add(SwingUtil.createJLabel("Akcija:", 70));
		centerHor.add(txtAkcija);
		content.add(centerHor);

		centerHor = createFlowPane();
		centerHor.add(SwingUtil.createJLabel("Šifra od:", 70));
		centerHor.add(txtSifraOd);
		centerHor.add(txtSifraOdNatpis);
		content.add(centerHor);

		centerHor = createFlowPane();
		centerHor.add(SwingUtil.createJLabel("Šifra do:", 70));
		centerHor.add(txtSifraDo);
		centerHor.add(txtSifraDoNatpis);
		content.add(centerHor);

		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// The DoAction carries the report key KupciObracunAkcije, which arrives in printPressed as
		// aReport.
		JButton btnIzvjestaj_obracun_kupaca = createButton(
				new DoAction(this, "Izvještaj obračuna bonusa kupaca", "KupciObracunAkcije"));
		content.add(btnIzvjestaj_obracun_kupaca);
		aContainer.add(content);
	}
}
