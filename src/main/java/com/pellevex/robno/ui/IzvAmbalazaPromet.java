/*
 * Report window for packaging turnover in one warehouse. The user enters a warehouse code, an
 * optional packaging code range, an optional movement type and a date range. Focus listeners check
 * these fields in screen order through unosIspravanDo. Each report button calls printPressed,
 * which reads the fields, resolves the warehouse row and builds a parameterised query over
 * ambpromet joined to ambalaza. That query returns either the detail rows or per-packaging sums.
 * The result fills the table, feeds the report preparation, and its KOL column total is shown in
 * the red saldo field.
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvAmbalazaPromet extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field is paired with a read-only name field that NazivPoKljucuListener fills from
	 * the named table by key column; validation treats an empty name beside a non-empty code as an
	 * unknown code.
	 */
	private JTextField txtSifras, txtSifrasNatpis;
	private JTextField txtAmbalazaod, txtAmbalazaodNatpis, txtAmbalazado,
			txtAmbalazadoNatpis;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * ID of the warehouse row found by code in printPressed, or 0 when no row matches; it is the
	 * first query parameter.
	 */
	private int sklaid = 0;
	/**
	 * Codes read by saEkrana, 0 when the field is empty or not a number; ambalazado 0 means no
	 * packaging range filter at all.
	 */
	private int sifras = 0, ambalazaod = 0, ambalazado = 0;
	/**
	 * Null after saEkrana when the field is empty, which also drops the movement-type condition
	 * from the query.
	 */
	private String vrprom = "";
	private Date datumOd = null, datumDo = null;
	private JTextField txtSaldoVrednost;

	public IzvAmbalazaPromet(Application aApp) {
		super(aApp);
		setTitle("Promet po ambalaži");
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtAmbalazaod = SwingUtil.createSelectAllTextField(50, true, 4);
		txtAmbalazaod.setDocument(new NumberDocument(6));
		txtAmbalazaod.addFocusListener(new ProveraUnosaListener(this));
		txtAmbalazaodNatpis = SwingUtil.createReadOnlyTextField(250);
		txtAmbalazaod.addFocusListener(new NazivPoKljucuListener(txtAmbalazaod,
				txtAmbalazaodNatpis, "AMBALAZA", "SIFRA", "NAZIV"));
		txtAmbalazaod.addKeyListener(KeyListeners.browseAmbalaza(txtAmbalazaod,
				application));

		txtAmbalazado = SwingUtil.createSelectAllTextField(50, true, 4);
		txtAmbalazado.setDocument(new NumberDocument(6));
		txtAmbalazado.addFocusListener(new ProveraUnosaListener(this));
		txtAmbalazadoNatpis = SwingUtil.createReadOnlyTextField(250);
		txtAmbalazado.addFocusListener(new NazivPoKljucuListener(txtAmbalazado,
				txtAmbalazadoNatpis, "AMBALAZA", "SIFRA", "NAZIV"));
		txtAmbalazado.addKeyListener(KeyListeners.browseAmbalaza(txtAmbalazado,
				application));

		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(250);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26,
				18, 4, Color.red, Color.white);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(2, 1);
		panelDugmad.add(createButton(new DoActionMreza(this,
				"Promet po ambalaži", "IzvAmbalazePoPrometu")));
		panelDugmad.add(createButton(new DoActionMreza(this,
				"Totali po kol.UL i kol.IZ", "IzvAmbalazePoTotalu")));
		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// from GUI
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		ambalazaod = NumberUtil
				.strToIntDef(txtAmbalazaod.getText().trim(), 0);
		ambalazado = NumberUtil
				.strToIntDef(txtAmbalazado.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// aControl here is a report button, not an input field, so every input field and the date
		// order are checked before anything runs.
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");
		// Conditions collected here are consumed by readTab to look up the warehouse by company
		// and code, giving its ID and name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		String skla_naziv = (result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap = new HashMap<>();
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", skla_naziv);
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// Parameters are appended in the same order as the placeholders built below: warehouse ID,
		// optional movement type, optional range, then both dates. For example, an empty type,
		// range 0 to 120 and both dates give [sklaid, 0, 120, datumOd, datumDo] for the SQL
		// "AP.SKLAID = ? AND A.SIFRA BETWEEN ? AND ? AND AP.DPO >= ? AND AP.DPO <= ?".
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		if (vrprom != null) {
			params.add(vrprom);
		}
		// The range is applied only when the upper code is set. A lower code entered without an
		// upper code does not filter anything.
		if (ambalazado != 0) {
			params.add(ambalazaod);
			params.add(ambalazado);
		}
		params.add(datumOd);
		params.add(datumDo);

		String sql = "";
		// aName is the button caption from layoutComponentsEast; the detail query matches the
		// first button and any other caption takes the grouped branch.
		if (aName.equalsIgnoreCase("Promet po ambalaži")) {
			sql = new StringBuilder("SELECT @brojac:=@brojac+1 as RBR,")
					.append("AP.AMBALAZA,A.NAZIV,AP.DOK,AP.RBR REDNI_BR, AP.DPO DATUM,")
					.append("AP.VRPROM,AP.KOLUL,AP.KOLIZ,(AP.KOLUL - AP.KOLIZ)KOL").append(" ")
					.append(" FROM ambpromet as AP LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA ")
					.append(" WHERE AP.SKLAID = ? ")
					.append((vrprom != null ? " AND AP.VRPROM = ? " : ""))
					.append((ambalazado != 0 ? " AND A.SIFRA BETWEEN ? AND ? " : ""))
					.append(" AND AP.DPO >= ? AND AP.DPO <= ? ")
					.append(" ORDER BY AP.AMBALAZA,AP.DPO ").toString();
		} else {
			// Totals variant: sums the in, out and net quantities per packaging code via GROUP BY
			// AP.AMBALAZA; its detail columns are hidden later by configureTable.
			sql = new StringBuilder("SELECT @brojac:=@brojac+1 as RBR,")
					.append("AP.AMBALAZA,A.NAZIV,AP.DOK,AP.RBR REDNI_BR, AP.DPO DATUM,")
					.append("AP.VRPROM,SUM(AP.KOLUL)KOLUL,SUM(AP.KOLIZ)KOLIZ,SUM(AP.KOLUL - AP.KOLIZ)KOL").append(" ")
					.append(" FROM ambpromet as AP LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA ")
					.append(" WHERE AP.SKLAID = ? ")
					.append((vrprom != null ? " AND AP.VRPROM = ? " : ""))
					.append((ambalazado != 0 ? " AND A.SIFRA BETWEEN ? AND ? " : ""))
					.append(" AND AP.DPO >= ? AND AP.DPO <= ? ")
					.append(" GROUP BY AP.AMBALAZA").toString();
		}
		// The first statement resets the @brojac session variable so that RBR numbers the returned
		// rows 1, 2, 3 in query output order.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql,
				params);
		// report must be set before configureTable, which chooses which columns to show from this
		// name.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();

		// Net quantity over all returned rows, rounded to two decimals, for example sums of 10.125
		// and 5 shown as 15.13 if the rounding is half-up.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "KOL" });
		txtSaldoVrednost.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "AMBALAZA", 70, 90, 150);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 300, 650);
			// For the totals report the document, line number, date and movement-type columns get
			// zero widths so they are hidden, since in grouped rows they do not describe a single
			// movement.
			if (!report.contains("IzvAmbalazePoTotalu")) {
				SwingUtil.setColumn(tblSpisak, "DOK", 50, 80, 120);
			} else {
				SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			}
			if (!report.contains("IzvAmbalazePoTotalu")) {
				SwingUtil.setColumn(tblSpisak, "REDNI_BR", 50, 80, 120);
			} else {
				SwingUtil.setColumn(tblSpisak, "REDNI_BR", 0, 0, 0);
			}
			if (!report.contains("IzvAmbalazePoTotalu")) {
				SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 120);
			} else {
				SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			}
			if (!report.contains("IzvAmbalazePoTotalu")) {
				SwingUtil.setColumn(tblSpisak, "VRPROM", 50, 80, 120);
			} else {
				SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "KOLUL", 80, 100, 160);
			SwingUtil.setColumn(tblSpisak, "KOLIZ", 80, 100, 160);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 100, 160);
		}
		super.configureTable();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;
		// Fields are read only after the warehouse check point, so returning early for txtSifras
		// leaves the stored values untouched.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			if (txtSifrasNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Unesite ispravnu sifru skladišta!", "Neispravan unos",
						JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		if (aControl == txtAmbalazaod)
			return true;
		else {
			// An empty packaging code is allowed; only a code whose name lookup found nothing is
			// rejected.
			if ((txtAmbalazaodNatpis.getText().length() == 0)
					&& (txtAmbalazaod.getText().length() > 0)) {
				JOptionPane.showMessageDialog(this,
						"Unesite ispravnu šifru ambalaze od!",
						"Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtAmbalazaod, true);
				return false;
			}
		}
		if (aControl == txtAmbalazado)
			return true;
		else {
			if ((txtAmbalazadoNatpis.getText().length() == 0)
					&& (txtAmbalazado.getText().length() > 0)) {
				JOptionPane.showMessageDialog(this,
						"Unesite ispravnu šifru ambalaze do!",
						"Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtAmbalazado, true);
				return false;
			}
		}
		if (aControl == txtVrprom)
			return true;
		else {
			if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu "
						+ Nazivi.promjene(false) + "!", "Neispravan unos",
						JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}
		if (aControl == txtDatumOd)
			return true;
		else {
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
		}
		if (aControl == txtDatumDo)
			return true;
		else {
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
		}
		// Equal dates pass, since after is false for the same instant; only a start later than the
		// end is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		// Rows are laid out in the same order that unosIspravanDo walks through the fields.
		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 90));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Ambalaža od:", 90));
		red.add(txtAmbalazaod);
		red.add(txtAmbalazaodNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Ambalaža do:", 90));
		red.add(txtAmbalazado);
		red.add(txtAmbalazadoNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrsta:", 90));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 90));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		// Bottom bar with the printer button and the red total field filled by printPressed.
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("Ukupno:", 600, 18, Color.red));
		red.add(txtSaldoVrednost);

		container.add(red);
	}

}
