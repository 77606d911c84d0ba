/*
 * Builds a report screen over complaint records (zapisnikrek), filtered by warehouse, client,
 * serial number, article, manufacturer, complaint code and a required date range. The user fills
 * the form, and unosIspravanDo checks the fields in screen order, using saEkrana to copy the text
 * fields into the int, String and Date state fields. On a button press, printPressed turns the
 * entered codes into database IDs through UnosFrame lookups and builds a SQL string whose optional
 * clauses appear only for non-zero or non-empty filters. It then runs the query into pom_kartica,
 * shows it in the table and prepares the named report with paramsMap.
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
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class IzvjestajZapisnikaOReklamaciji extends IzvjestajMrezaFrame {
	/**
	 * Warehouse code as typed; printPressed resolves it into sklaid, the ID that the query filters
	 * on.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int komitent = 0;
	private int komitentid = 0;
	private int proizvodjac = 0;
	private int proizvodjacid = 0;
	private int sifran = 0;
	private int godina = 0;
	private String bar = "";
	private int nomenid = 0;
	/**
	 * Holds the complaint code typed in txtSifraReklamacije and filters on Z.SIFRAREKLAM.
	 */
	private int nalazservisera = 0;
	private Date datumOd = null, datumDo = null;
	private String serija = "";

	private JTextField txtSifras, txtSifrasNatpis, txtKomitent, txtKomitentNatpis, txtProizvodjac, txtProizvodjacNatpis,
			txtSifrasVrsta, txtBar, txtSifran, txtSifranNatpis, txtUsluga, txtSifraReklamacije,
			txtSifraReklamacijeNatpis, txtDatumOd, txtDatumDo, txtSerija;

	/**
	 * The bar value last resolved into sifran, so unosIspravanDo repeats the nomen lookup only
	 * when the bar text changes.
	 */
	private String barStari = "";

	private static final long serialVersionUID = 1L;

	public IzvjestajZapisnikaOReklamaciji(Application aApp) {
		super(aApp);
		setTitle("Izvještaj zapisnika o reklamaciji");
		// Going through validation with txtSifras fills both date fields with the whole company
		// year before the first query.
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(183);
		// Each listener pairs the code field with a column of the SKLA row. The read-only label
		// stays empty when no row matches, and later checks such as the client check rely on that
		// empty label.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA",
				"VRSTA_SKLADISTA"));

		txtKomitent = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(215);
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent.setDocument(new NumberDocument(10));
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtProizvodjac = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtProizvodjacNatpis = SwingUtil.createReadOnlyTextField(215);
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodjac.setDocument(new NumberDocument(10));
		txtProizvodjac
				.addFocusListener(new NazivPoKljucuListener(txtProizvodjac, txtProizvodjacNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac, application));
		txtBar = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// Binds the article browser with the sklaid and godina values held at this moment.
		// unosIspravanDo binds it again with the later sklaid.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, UnosFrame.potvrda);
		txtSifran = SwingUtil.createReadOnlyTextField(45);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(144);
		txtSifraReklamacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifraReklamacije.addFocusListener(new ProveraUnosaListener(this));
		txtSifraReklamacije.setDocument(new NumberDocument(4));
		txtSifraReklamacijeNatpis = SwingUtil.createReadOnlyTextField(215);
		txtSifraReklamacije.addFocusListener(
				new NazivPoKljucuListener(txtSifraReklamacije, txtSifraReklamacijeNatpis, "reklamacije", "SIFRA", "NAZIV"));

		txtSifraReklamacije.addKeyListener(KeyListeners.browseReklamacija(txtSifraReklamacije, application));
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtUsluga = SwingUtil.createSelectAllTextField(25, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));
		txtSerija = SwingUtil.createSelectAllTextField(264, true);
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		txtSerija.setDocument(new StringDocument(40));
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel pnl = createGridPane(0, 1);

		JPanel pnlRow = createFlowPane();

		pnlRow.add(SwingUtil.createJLabel("Skladište: ", 150));
		pnlRow.add(txtSifras);
		pnlRow.add(txtSifrasNatpis);
		pnlRow.add(txtSifrasVrsta);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Komitent: ", 150));
		pnlRow.add(txtKomitent);
		pnlRow.add(txtKomitentNatpis);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Serija: ", 150));
		pnlRow.add(txtSerija);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Naziv robe: ", 150));
		pnlRow.add(txtBar);
		pnlRow.add(txtSifran);
		pnlRow.add(txtSifranNatpis);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Proizvođač: ", 150));
		pnlRow.add(txtProizvodjac);
		pnlRow.add(txtProizvodjacNatpis);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Reklamacija: ", 150));
		pnlRow.add(txtSifraReklamacije);
		pnlRow.add(txtSifraReklamacijeNatpis);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Datum od: ", 150));
		pnlRow.add(txtDatumOd);
		pnlRow.add(SwingUtil.createJLabel("do: "));
		pnlRow.add(txtDatumDo);
		pnl.add(pnlRow);

		aContainer.add(pnl);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(
				new DoActionMreza(this, "Izvještaj po proizvodima i reklamacijama", "IzvPoProizvodimaIReklamacijama")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Izvještaj zapisnika bez radnog naloga",
				"IzvPoProizvodimaIReklamacijama")));

		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		aContainer.add(row);
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which printPressed reads as no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		proizvodjac = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
		// An empty bar field becomes "0" rather than "", so the equality check against barStari
		// still sees a change from a blank start.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		nalazservisera = NumberUtil.strToIntDef(txtSifraReklamacije.getText().trim(), 0);
		serija = txtSerija.getText().trim().length() > 0 ? txtSerija.getText().trim() : "";
		// Util.strToDate's result can be null, and unosIspravanDo rejects a null in either date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validating up to aControl also runs saEkrana, so the state fields match the screen
		// before the query is built.
		if ( !unosIspravanDo(aControl))
			return;
		String orderBy = "ORDER BY N.SIFRA";
		paramsMap = new HashMap<String, Object>();
		// Each lookup adds its conditions just before its own readTab or findCol call. Keep every
		// pair adjacent when adding lookups.
		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = UnosFrame.readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("sifran", sifran);
		paramsMap.put("naziv_proizvoda", txtSifranNatpis.getText().trim());
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("labelSkladiste", "SKLADIŠTE");
		komtZaStampu = komitent;
		ArrayList<Object> params = new ArrayList<Object>();

		// Parameters are appended in the same order as the placeholders in the SQL below: SKLAID,
		// KOMTID, SIFRAPRID, NOMENID, SIFRAREKLAM, the serial LIKE, both dates, then the SKLAID of
		// the sub-select. For example, with only client 5 (ID 12) and serial "AB" entered, params
		// is [12, "%AB%", datumOd, datumDo].
		if (sifras != 0) {
			params.add(new Integer(sklaid));
		}

		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFRA", komitent);
		CursorTableModel komitentCt = UnosFrame.readTab("komt");
		// A client code with no matching row leaves the ID at 0, and that drops the client clause
		// from the query.
		komitentid = !komitentCt.isEmpty() ? komitentCt.getIntAtCol("ID") : 0;

		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFRA", proizvodjac);
		CursorTableModel proizvodjacCt = UnosFrame.readTab("komt");
		// The manufacturer is looked up in komt like a client, and its ID is compared against
		// N.SIFRAPRID.
		proizvodjacid = !proizvodjacCt.isEmpty() ? proizvodjacCt.getIntAtCol("ID") : 0;
		
		
		UnosFrame.dodajUslov("SIFRA", sifran);
		CursorTableModel nomen = UnosFrame.findCol("nomen", "ID");
		nomenid = !nomen.isEmpty() ? nomen.getIntAtCol("ID") : 0;
		
		if (komitentid != 0) {
			params.add(new Integer(komitentid));
		}
		if (proizvodjacid != 0) {
			params.add(new Integer(proizvodjacid));
		}
		if (sifran != 0) {
			// The article clause compares Z.NOMENID, so the nomen ID is bound here, not the
			// displayed code sifran.
			params.add(nomenid);
		}
		if (nalazservisera != 0) {
			params.add(nalazservisera);
		}
		if (serija.length() != 0) {
			// Wraps the serial in % on both sides, so any serial number that contains the entered
			// text matches.
			params.add("%" + serija + "%");
		}
		params.add(datumOd);
		params.add(datumDo);
		// The no-work-order report needs a warehouse because its NOT IN sub-select filters
		// radninalog by SKLAID. Without one, the method warns the user and returns before running
		// any query.
		if (aName.equalsIgnoreCase("Izvještaj zapisnika bez radnog naloga") && sifras != 0) {
			params.add(new Integer(sklaid));
		} else if (aName.equalsIgnoreCase("Izvještaj zapisnika bez radnog naloga") && sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return;
		}

		// The outer query numbers rows with its own counter @b, reset to 0 in the derived table b.
		// It returns rows by date and document, while the inner select sorts by article code.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAS, T.NAZIVS, T.DOK, T.KOMITENT, T.DATUM,"
				+ "T.SIFRAN,T.NAZIVNOMEN,T.SERIJSKIBROJ,T.REKLAMACIJA  FROM (SELECT @b:=0)b, ";
		// The inner RBR uses @brojac, which the "set @brojac=0" statement passed to vratiKursorZa
		// resets. The outer query does not select that inner RBR.
		sql += "(SELECT @brojac:=@brojac+1 as RBR, CONCAT(IF(K.NAZIV IS NULL, '',  K.NAZIV),'; ',Z.IMEPREZIME) AS KOMITENT,"
				+ " N.SIFRA AS SIFRAN, Z.DOK as DOK, Z.DATZAPISNIKA DATUM,S.SIFRA SIFRAS, S.NAZIV NAZIVS, N.NAZIV NAZIVNOMEN,"
				+ "Z.SERIJSKIBROJ,R.NAZIV AS REKLAMACIJA " + " FROM "
				+ "zapisnikrek" + " AS Z "
				+ " LEFT OUTER JOIN nomen AS N ON Z.NOMENID=N.ID LEFT OUTER JOIN skla AS S ON Z.SKLAID=S.ID "
				+ "LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM=R.SIFRA" + " LEFT OUTER JOIN komt AS K ON Z.KOMTID=K.ID "
				+ "WHERE  1=1  " + (sifras != 0 ? " AND Z.SKLAID = ?  " : "")
				+ (komitentid != 0 ? " AND Z.KOMTID = ?  " : "") + (proizvodjacid != 0 ? " AND N.SIFRAPRID = ?  " : "")
				+ (sifran != 0 ? " AND Z.NOMENID = ?  " : "") + (nalazservisera != 0 ? " and Z.SIFRAREKLAM = ? " : "")
				+ (serija.length() != 0 ? " AND Z.SERIJSKIBROJ LIKE ? " : "") + " AND Z.DATZAPISNIKA BETWEEN ? AND ? "
				+ (aName.equalsIgnoreCase("Izvještaj zapisnika bez radnog naloga") ? " AND Z.ZAHTJEV<>'V' "
						+ "AND DOK NOT IN (SELECT BRZAPISNIKA FROM radninalog WHERE SKLAID = ? )" : "") + orderBy + ")T "
				+ "ORDER BY T.DATUM, T.DOK";

		// Replaces pom_kartica, so configureTable and PripremiReport both work on the new result.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		report = aReport;
		// The title comes from both the report name and the button caption, so the two buttons get
		// different titles for the same report.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		// The table is configured and shown before the report is prepared, so the screen reflects
		// the query even if report preparation does not finish.
		onShow();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// A model with no columns, such as the empty one set in the constructor, skips column
		// setup, and only the superclass configuration runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			// Row height scales 25 by Procedure.fh.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 65);
			// Gives the warehouse code and name zero widths. They stay in the result for the
			// report but take no table space.
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 65);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 140, 350, 500);
			SwingUtil.setColumn(tblSpisak, "DATUM", 80, 100, 110);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 140, 350, 500);
			SwingUtil.setColumn(tblSpisak, "SERIJSKIBROJ", 150, 160, 170);
			SwingUtil.setColumn(tblSpisak, "REKLAMACIJA", 140, 250, 400);
		}
		super.configureTable();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Every check with txtSifras resets the dates to the full company year and checks nothing
		// else. It returns before saEkrana, so the state fields are not refreshed.
		if (aControl == txtSifras) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		// Each later check returns true as soon as it reaches aControl, so leaving a field checks
		// only the fields above it. A full pass runs for any control that no check matches, such
		// as the print button.
		saEkrana();

		if (aControl == txtKomitent)
			return true;
		if (komitent != 0) {
			// A non-zero code with an empty label means the listener found no client for it.
			if (txtKomitentNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
				SwingUtil.setFocusTo(txtKomitent, true);
				return false;
			}
		}
		if (aControl == txtSerija)
			return true;
		// Focusing the bar field re-binds the browser with the current sklaid and clears the
		// resolved article. Setting barStari to "" forces the next pass to look the bar up again.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, UnosFrame.potvrda);
			txtSifran.setText("");
			txtSifranNatpis.setText("");
			barStari = "";
			return true;
		}
		if (txtBar.getText().length() > 0 && !bar.equalsIgnoreCase(barStari)) {
			barStari = bar;

			// Procedure.nadjiNomenId maps the bar text to a nomen ID, and that ID is read back
			// here to get the article's code and name.
			UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
			CursorTableModel rs = UnosFrame.readTab("nomen");
			boolean result = !rs.isEmpty();

			if (result) {
				sifran = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			} else {
				// When no article matches, the bar text itself is taken as the article code. For
				// example, "123" gives sifran 123 with a blank name, and non-numeric text gives 0.
				sifran = NumberUtil.strToIntDef(bar, 0);
				txtSifran.setText(sifran + "");
				txtSifranNatpis.setText("");
			}

		}

		if (aControl == txtProizvodjac)
			return true;
		if (proizvodjac != 0) {
			if (txtProizvodjacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača.");
				SwingUtil.setFocusTo(txtProizvodjac, true);
				return false;
			}
		}
		if (aControl == txtSifraReklamacije)
			return true;
		if (aControl == txtDatumOd)
			return true;
		// Both dates are required because the query always binds the BETWEEN range.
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
		// Equal dates pass, and only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
}
