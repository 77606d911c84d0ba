/*
 * Builds a report form that lists, per user, warehouse and change type, how many documents were
 * posted and their summed value, read from either the promet or the predrac tables. initComponents
 * creates the input fields and the layout methods place them. saEkrana copies the screen into the
 * fields, and unosIspravanDo checks them in form order. printPressed validates the input, binds
 * the filter values in the same order as the SQL placeholders they match, and runs the grouped
 * query. It then shows the result in tblSpisak through configureTable and prepares the report
 * before handing off to the base frame.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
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
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ListaPoKorisniku extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	// Polja za unos
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtKorisnik;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Filled by saEkrana; a null date means no date filter when the query is built.
	 */
	private Date datumOd = null, datumDo = null;
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;

	/**
	 * Taken from Procedure.godina_preduzeca in the constructor and bound as a query parameter only
	 * when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private int sifras = 0;
	private String vrprom = "";
	private int dokOd = 0;
	private int dokDo = 0;
	private String korisnik = "";
	/**
	 * Row ID of the validated warehouse, set by the second lookup in unosIspravanDo and bound as
	 * the first query parameter; it stays 0 until a warehouse passes validation.
	 */
	private int sklaid = 0;

	/**
	 * Konstruktor koji postavlja naslov prozora i godinu preduzeća.
	 */
	public ListaPoKorisniku(Application aApp) {
		super(aApp, 800, 350);
		this.setTitle("Lista po korisniku");
		godina = Procedure.godina_preduzeca;
		pack();

	}

	/**
	 * Inicijalizacija komponenti i događajnih slušaoca
	 */
	protected void initComponents() {

		// Each code field has a read-only label next to it. unosIspravanDo treats an empty label
		// as an unknown code, so the listeners that fill these labels must stay attached.
		txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Browsing warehouses is limited to rows whose SIFRAP equals the current company code,
		// matching the condition used when validating.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtVrprom = SwingUtil.createSelectAllTextField(80, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(420);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(
				new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtDokOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));

		txtDokDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));

		txtKorisnik = SwingUtil.createSelectAllTextField(501, true);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new StringDocument(20));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Promet starts selected; the two buttons are grouped in layoutComponentsWest, and
		// printPressed reads them to choose the source tables.
		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);

	}

	/**
	 * Dugme za prikaz liste na istočnom panelu
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content;

		content = createGridPane(1, 2);
		content.add(createButton(new DoActionMreza(this, "Lista po korisniku", "ListaPoKorisniku")));
		aContainer.add(content);
	}

	/**
	 * Izbor izvora podataka (promet ili predračun) na zapadnom panelu
	 */
	protected void layoutComponentsWest(Container aContainer) {
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();

		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);

		JPanel panelopcije = createBorderPane();
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		aContainer.add(panelopcije);
	}

	/**
	 * Prenos podataka sa ekrana u interne promjenljive
	 */
	@Override
	public void saEkrana() {
		// Empty or non-numeric codes become 0, and 0 means no filter. Empty text becomes null,
		// which printPressed also reads as no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		korisnik = TextUtil.nullIfEmpty(txtKorisnik.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Provjera ispravnosti unijetih podataka
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run top to bottom in form order and stop at the control being left, so leaving a
		// field validates only the fields above it. Passing txtSifras skips all checks.
		boolean result = false;

		// Za polje šifre skladišta provjera se ne radi
		if (aControl == txtSifras)
			return true;

		// Export podataka sa ekrana u interne promjenljive
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Skladište mora postojati i biti dozvoljeno za ovlašćenje korisnika
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		result = !rs.isEmpty();
		if (!result || (!(Procedure.ovlascenje == 4) && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			// Even when the row exists, an empty name label next to the code rejects the entry.
			if (txtSifrasNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos",
						JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs1 = readTab("skla");
				result = !rs1.isEmpty();
				// This second lookup is what sets sklaid; without it the query would bind the
				// warehouse ID 0.
				sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

				if (!result
						|| (!(Procedure.ovlascenje == 4) && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
			}
		}

		if (aControl == txtVrprom)
			return true;

		// A change type may be left empty, but a typed code with no resolved name is rejected.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtDokOd)
			return true;

		if (aControl == txtDokDo)
			return true;

		if (aControl == txtDatumOd)
			return true;

		if (aControl == txtDatumDo)
			return true;

		// Only an explicit pair with start after end is rejected; with either date missing this
		// check passes.
		if ((datumOd != null) && (datumDo != null) && (datumOd.after(datumDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		SystemOut.println("PRINT !");

		// aControl is passed to unosIspravanDo, so the checks that run depend on which control
		// triggered printing.
		if (!unosIspravanDo(aControl))
			return;
		else
			SystemOut.println("PRINT OK");

		// The trailing spaces keep the table names separated from the SQL text they are joined to.
		String TABELA = "promet ";
		String TABELAS = "promets ";

		if (radioPredrac.isSelected()) {
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}

		// A fresh map is made on each print, so no values are kept from the previous report.
		paramsMap = new HashMap<String, Object>();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		// Warehouse code and name for the report header come from a new lookup and fall back to 0
		// and "" when no row is found.
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

		// Readable summary of the active filters. Example: Promet, vrprom "AB" with label "X",
		// dokOd 0, dokDo 50, no dates or user gives "PROMET; VRSTA: AB-X; DOK OD: 0 DO: 50".
		paramsMap.put("filteri", (radioPromet.isSelected() ? "PROMET" : "PREDRAČUN") + // FILTERI ZA IZVJESTAJ
				((vrprom != null && txtVrpromNatpis.getText().trim().length() > 0)
						? "; VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim()
						: "")
				+ (dokDo != 0 ? "; DOK OD: " + dokOd + " DO: " + dokDo : "")
				+ (datumOd != null ? "; DATUM OD: " + Util.formatDate(datumOd)
						+ (datumDo != null ? " DO: " + Util.formatDate(datumDo) : "")
						: "")
				+ (korisnik != null ? "; KORISNIK: " + korisnik : ""));

		// Values are added in the same order as the ? placeholders appear in sql: warehouse ID,
		// year, change type, document range, dates, user. Each add sits under the same condition
		// as its placeholder, so any change to one must be mirrored in the other.
		ArrayList<Object> params = new ArrayList<>();

		params.add(sklaid);

		if (Opcije.viseGodina)
			params.add(godina);

		if (vrprom != null) {

			params.add(vrprom);
		}

		// The document range is bound only when dokDo is non-zero; dokOd is then bound even when
		// it is 0.
		if (dokDo != 0) {

			params.add(dokOd);
			params.add(dokDo);

		}

		// The date filter depends only on a start date being entered. It then binds datumOd, and
		// datumDo only when an end date is entered.
		if (datumOd != null) {

			params.add(datumOd);
			if (datumDo != null)
				params.add(datumDo);

		}

		if (korisnik != null) {

			params.add(korisnik);
		}

		// The inner query groups rows by warehouse, change type, document and user code, giving
		// one row per document per user with its summed IZNMALD. The outer query regroups by user
		// name, warehouse and type, counting distinct documents and summing values. The @a session
		// variable, reset to 0 in the joined derived table, numbers the result rows as RED. Rows
		// with no matching korisnik are shown as AUTOMATSKI, and change types IN and PI are always
		// excluded.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RED, T.KORISNIK, T.IME,"
				+ " T.SKLADISTE, T.VRSTA,"
				+ " COUNT(DISTINCT(T.BROJ_DOK)) AS BROJ_DOK, SUM(T.VRIJEDNOST) AS VRIJEDNOST "
				+ " FROM (select @a:=0)a,  (SELECT IF(K.NAZIV IS NULL, 'AUTOMATSKI', K.NAZIV) AS KORISNIK,"
				+ " K.IME, S.NAZIV AS SKLADISTE, P.VRPROM AS VRSTA, P.DOK,"
				+ " P.DOK AS BROJ_DOK, SUM(IZNMALD) AS VRIJEDNOST FROM " + TABELAS + " AS PS "

				+ " LEFT OUTER JOIN " + TABELA + " AS P ON "
				+ (TABELAS.contains("promets") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN korisnik AS K ON PS.SIFKOR=K.JAVNA"

				+ " WHERE P.SKLAID = ? AND P.VRPROM<>'IN' AND P.VRPROM<>'PI' " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")

				+ (vrprom != null ? " and P.VRPROM = ? " : "")

				+ (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")

				+ (datumOd != null ? (datumDo != null ? " AND (P.DPO BETWEEN ? and ? )" : " AND P.DPO >= ? ") : "")

				+ (korisnik != null ? " and K.NAZIV = ?  " : "")

				+ " GROUP BY P.SKLAID, P.VRPROM, P.DOK, PS.SIFKOR " + " ORDER BY PS.SIFKOR, P.SKLAID, P.VRPROM)T "
				+ " GROUP BY T.KORISNIK, T.SKLADISTE, T.VRSTA";

		// The cursor must be assigned before configureTable and PripremiReport, both of which read
		// pom_kartica.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		panelS.repaint();

		report = aReport;
		// The title is resolved from the report key and display name and passed to the report as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Panel koji drži edit kontrole i njihove labele
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content, row;

		// One-column grid; each row is a flow pane holding a label and its inputs, in the same
		// order that unosIspravanDo checks them.
		content = createGridPane(0, 1);

		row = createFlowPane();
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do:", 339));
		row.add(txtDokDo);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 339));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Korisnik:", 92));
		row.add(txtKorisnik);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Dugme za štampač na panelu salda
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel panelGlavni, row;

		panelGlavni = createGridPane(0, 1);
		row = createFlowPane();

		row = createFlowPane();
		// The printer action gets txtSifras as its control.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		// Blank label of width 890 that takes up the rest of the row beside the printer button.
		row.add(SwingUtil.createJLabel(" ", 190 + 700));

		panelGlavni.add(row);
		aContainer.add(panelGlavni);

	}

	/**
	 * Centralizovana metoda za konfiguraciju izgleda tabele i formata zapisa
	 */
	@Override
	protected void configureTable() {
		// Ako kursor nema kolona, nema konfiguracije formata
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			// Row height follows the Procedure.fh factor, e.g. 25 pixels at a factor of 1.0 and 30
			// at 1.2.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			// Column names must match the aliases in the SELECT built by printPressed.
			SwingUtil.setColumn(tblSpisak, "RED", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "IME", 150, 200, 300);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 150, 200, 300);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "BROJ_DOK", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", 150, 200, 300);
		}

		super.configureTable();
	}

}
