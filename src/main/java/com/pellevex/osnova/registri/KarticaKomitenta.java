/*
 * Shows one komitent's finance entries from the nal table for the current company and a date
 * range, with a running balance on each row and totals of debit, credit and balance below the
 * table. citanje looks the code up in komt and stores its ID and name; prikazi needs that ID to
 * query nal, so a successful citanje must come before it. The Prikaži and Štampa buttons both go
 * through printPressed, which validates (running citanje) and refreshes the table; only Štampa
 * goes on to the report. upis does nothing and brisanje refuses.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Client's ledger card: the finance items (nal) of one client for a date range, oldest first,
 * with a running balance and the totals; "Štampa" prints it (report KarticaKomitenta).
 */
public class KarticaKomitenta extends ServisFrame {

	private static final long serialVersionUID = 1L;
	public static final String REPORT = "KarticaKomitenta";

	private JTextField txtSifra;
	private JTextField txtKomitent;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	private JTextField txtSaldoSaldo;

	private int sifra = 0;
	private int komtid = 0;
	private String komtnaziv = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private double saldoduguje = 0;
	private double saldopotraz = 0;
	private double saldosaldo = 0;

	/**
	 * Holds the last query result; the table, the totals and the printed report all use this same
	 * model.
	 */
	private CursorTableModel pom_kartica = new CursorTableModel();

	public KarticaKomitenta(Application aApp) {
		super(aApp);
		setTitle("Kartica komitenta");
		getTable().setModel(pom_kartica);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/** The card of client aSifraKomt, shown at once for the company's year. */
	public KarticaKomitenta(Application aApp, int aSifraKomt) {
		this(aApp);
		// txtSifra is set too because citanje re-reads sifra from the screen through saEkrana; the
		// card is shown only when the code exists, using the default dates from initComponents.
		sifra = aSifraKomt;
		txtSifra.setText(aSifraKomt == 0 ? "" : aSifraKomt + "");
		if (citanje()) {
			naEkran();
			prikazi();
		}
	}

	protected void initComponents() {
		pom_kartica = new CursorTableModel();
		txtSifra = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(11));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));
		txtKomitent = SwingUtil.createReadOnlyTextField(350);
		txtSifra.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		// The default range is the whole company year, 01.01 to 31.12.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(90, SwingConstants.RIGHT);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(90, SwingConstants.RIGHT);
		txtSaldoSaldo = SwingUtil.createReadOnlyTextField(90, SwingConstants.RIGHT);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 70));
		row.add(txtSifra);
		row.add(txtKomitent);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createFlowPane();
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaži", "")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Štampa", REPORT)));
		content1.add(content, BorderLayout.NORTH);

		JPanel lista = createFlowPane();
		tblSpisak = getTable(650, 280);
		lista.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false));
		content1.add(lista, BorderLayout.CENTER);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 350));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Duguje:"), txtSaldoDuguje));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Potražuje:"), txtSaldoPotraz));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Saldo:"), txtSaldoSaldo));
		content1.add(row, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	/** Reads the client's items of the period into the table and sums them. */
	public void prikazi() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// komtid, not the typed code, selects the entries, so it must come from a prior citanje;
		// it is 0 when the lookup failed.
		params.add(komtid);
		params.add(datumOd);
		params.add(datumDo);
		// SALDO is selected as 0.0 so the column exists for the loop below to fill.
		String sql = "SELECT N.DATD AS 'DATUM', N.VRSTA AS 'VRSTA', N.NALOG AS 'NALOG', N.RED AS 'RBR',"
				+ " N.RACUN AS 'RACUN', N.OPIS AS 'OPIS', N.DUGUJE AS 'DUGUJE', N.POTRAZ AS 'POTRAZ', 0.0 AS 'SALDO'"
				+ " FROM nal AS N WHERE N.SIFRA = ? AND N.KOMTID = ? AND N.DATD BETWEEN ? AND ?"
				+ " ORDER BY N.DATD, N.NALOG, N.RED";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		saldoduguje = 0;
		saldopotraz = 0;
		saldosaldo = 0;
		// Rows come oldest first; each row's SALDO is the balance up to and including it.
		for (int i = 0; i < pom_kartica.getRowCount(); i++) {
			// Each amount is rounded to two decimals before use, and the balance is rounded at
			// every step so float error does not build up down the card; rows 100.00/0 and 0/30.00
			// give SALDO 100.00, then 70.00.
			double duguje = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "DUGUJE"), 2);
			double potraz = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "POTRAZ"), 2);
			saldoduguje += duguje;
			saldopotraz += potraz;
			saldosaldo = NumberUtil.round(saldosaldo + duguje - potraz, 2);
			pom_kartica.setValueAt(saldosaldo, i, "SALDO");
		}
		// The totals are rounded again here because the debit and credit sums are not rounded per
		// step.
		txtSaldoDuguje.setText(NumberUtil.round(saldoduguje, 2) + "");
		txtSaldoPotraz.setText(NumberUtil.round(saldopotraz, 2) + "");
		txtSaldoSaldo.setText(NumberUtil.round(saldosaldo, 2) + "");
		tblSpisak.setModel(pom_kartica);
		configureTable();
	}

	/**
	 * Balance of the last prikazi, rounded to two decimals; 0 before any.
	 */
	public double saldo() {
		return NumberUtil.round(saldosaldo, 2);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// null matches no control, so every check runs, including citanje.
		if (!unosIspravanDo(null)) {
			return;
		}
		prikazi();
		// Prikaži only refreshes; any name other than Štampa (ignoring case) stops here.
		if (!aName.equalsIgnoreCase("Štampa")) {
			return;
		}
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, getTitle(), pom_kartica);
		if (sd.execute()) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			// The header uses sifra and komtnaziv from the citanje done during validation.
			paramsMap.put("komt", sifra + " - " + komtnaziv);
			paramsMap.put("datumOd", Util.formatDate(datumOd));
			paramsMap.put("datumDo", Util.formatDate(datumDo));
			new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/** Client, then both dates, up to the control being left (null: all). */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the code field passes without a lookup; the lookup and date checks run when
		// focus leaves a later field or a button is pressed.
		if (aControl == txtSifra) {
			return true;
		}
		saEkrana();
		// A zero code is refused before any lookup; otherwise citanje both checks that the code
		// exists and refreshes komtid and komtnaziv.
		if (sifra == 0 || !citanje()) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeću šifru komitenta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		// Equal dates pass; only a start after the end fails.
		if (datumDo == null || datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do mora biti posle datuma od.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		// Under Opcije.komtpred the code is looked up only among komitents of the current company.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();
		// When nothing is found, ID 0 and an empty name are stored, so prikazi then finds no
		// entries rather than the previous komitent's.
		komtid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		komtnaziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public void naEkran() {
		// slogPronadjen is the flag set by the last citanje.
		txtKomitent.setText(slogPronadjen ? komtnaziv : "");
	}

	/** The card only reads. */
	public boolean upis() {
		return true;
	}

	public boolean brisanje() {
		return false;
	}

	protected void configureTable() {
		// Skips column setup while the model has no columns, so the named columns are only set
		// once a query has filled it.
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		SwingUtil.setColumn(tblSpisak, "DATUM", 70, 80, 90);
		SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 40, 60);
		SwingUtil.setColumn(tblSpisak, "NALOG", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "RBR", 20, 40, 60);
		SwingUtil.setColumn(tblSpisak, "RACUN", 50, 90, 200);
		SwingUtil.setColumn(tblSpisak, "OPIS", 80, 150, 400);
		SwingUtil.setColumn(tblSpisak, "DUGUJE", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "POTRAZ", 50, 80, 150);
		SwingUtil.setColumn(tblSpisak, "SALDO", 50, 80, 150);
		super.configureTable();
	}
}
