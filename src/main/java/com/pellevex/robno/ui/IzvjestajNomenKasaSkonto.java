/*
 * Builds a Swing report window that lists the articles of one warehouse with their selling price
 * and up to three day/percent rabat tiers taken from the rabat table for a chosen date, partner
 * and optional article filters. saEkrana copies the form fields into the instance fields, and
 * unosIspravanDo calls it, checks the fields in screen order and resolves the warehouse code into
 * sklaid. printPressed validates first, turns the entered codes into row IDs and builds one SQL
 * query whose parameter list must follow the order of its placeholders. It then loads the rows
 * into pom_kartica, sets up the table columns and hands the data and the header labels to
 * PripremiReport before the parent's print step.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.Validiraj;

public class IzvjestajNomenKasaSkonto extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Partner code from txtSifrak, 0 when blank; printPressed turns it into the row ID komtid and
	 * prints it with its name in the report header.
	 */
	private int sifrak = 0;
	/**
	 * Row ID of the partner bound into every rabat subquery, where rabat rows with KOMTID 0 match
	 * any partner.
	 */
	private int komtid = 0;
	private int proizvodjac;
	/**
	 * Producer row ID; the article list is filtered on N.SIFRAPRID only when it is not 0.
	 */
	private int proizvodjacid = 0;
	private String oznaka = "";
	private String oznakaleknelek = "";
	private String zastupnicki_program = "";
	private int brend = 0;
	private int grupa = 0;
	/**
	 * Group row ID, reset to 0 on each print and looked up only when a group code was entered.
	 */
	private int grupaid = 0;
	/**
	 * Warehouse row ID set by unosIspravanDo from the SKLA lookup and bound as C.SKLAID, so the
	 * query only returns price rows of that warehouse.
	 */
	private int sklaid = 0;
	/**
	 * Subgroup code kept as text, unlike the numeric codes; an empty string means no subgroup
	 * filter.
	 */
	private String podkl = "";
	private int podgrupaid = 0;
	private int opisn = 0;
	private int sifran = 0;
	/**
	 * Article row ID found from the barcode; when not 0 it restricts the list to N.ID.
	 */
	private int nomenid = 0;
	private int godina = 0;
	private int sifras = 0;
	/**
	 * Date that each rabat rule must cover (DATUMOD on or before it, DATUMDO on or after it);
	 * unosIspravanDo rejects a missing one.
	 */
	private Date datum = null;
	/**
	 * Optional period of the last stock entry; unosIspravanDo accepts both dates or neither, and
	 * both are then bound into the lager join.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtProizvodjac;
	private JTextField txtProizvodjacNaziv;
	private JTextField txtOznaka;
	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;

	private JTextField txtPodgrupa;
	private JTextField txtPodklNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBrend;

	private JTextField txtBrendNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JRadioButton radioSve;
	private JRadioButton radioSaZalihama;

	/**
	 * Text of txtBar, used by saEkrana to find nomenid.
	 */
	private String bar;

	public IzvjestajNomenKasaSkonto(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Cjenovnik(false) + " sa periodičnim rabatom");
		// The company year, bound for the price list rows when several years are kept.
		godina = Procedure.godina_preduzeca;
		// saEkrana reads every text field, so they must exist before this call; passing txtSifras
		// returns right after loading the fields, so no check and no message runs here.
		unosIspravanDo(txtSifras);

		// Starts with an empty model; configureTable skips its column setup while the model has no
		// columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		// Fills in today's date so the required date check passes without typing.
		txtDatum.setText(Util.formatDate(new Date()));
		this.pack();

	}

	protected void initComponents() {

		// skladiste
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(425);
		// Pairs the code field with its read-only name field, looked up in SKLA by SIFRA with
		// NAZIV shown; the other code fields follow the same pattern with their own tables.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// komitent
		txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		// Proizvodjac
		txtProizvodjac = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtProizvodjacNaziv = SwingUtil.createReadOnlyTextField(380);
		txtProizvodjac.setDocument(new NumberDocument(11));
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac, application));
		txtProizvodjac.addFocusListener(new NazivPoKljucuListener(txtProizvodjac, txtProizvodjacNaziv, "KOMT", "SIFRA", "NAZIV"));
		// Oznaka
		txtOznaka = SwingUtil.createSelectAllTextField(50, true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		// Oznaka leka i neleka
		txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
		txtOznakaLekNelek.setDocument(new StringDocument(20));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));
		// Zastupnicki program D/N
		txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
		txtZastupnickiProgram.setDocument(new StringDocument(20));
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
		// PodGrupa
		txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
		// Subgroup codes are text, so this field takes letters as well as digits.
		txtPodgrupa.setDocument(new StringDocument(11));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
		// Brend
		txtBrend = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		// Grupa
		txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		// Although the field accepts text, saEkrana parses it as a number and falls back to 0,
		// which then means no group filter.
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
		// Opis
		txtOpisn = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		// Bar
		txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		// Read-only: unosIspravanDo writes the article code found from the barcode here and lets
		// the listener fill the name.
		txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
		// Datum
		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Starts selected, so by default the query joins lager and keeps only rows where KOLUL
		// differs from KOLIZ.
		radioSaZalihama = SwingUtil.createJRadioButton("Sa zalihama", true);
		radioSve = SwingUtil.createJRadioButton("Sve", false);

	}

	protected void layoutComponentsWest(Container aContainer) {

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaZalihama);
		rBtns.add(radioSve);

		aContainer.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);

		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false) + " sa rabatom", "RabatKasaSkontoCenovnik")));
		aContainer.add(panelDugmad);
	}
	
	@Override
	protected void configureTable() {
		// Before the first query the model has no columns, so there is nothing to size.
		if (this.pom_kartica.getColumnCount() == 0)
			return;

		tblSpisak.setModel(this.pom_kartica);

		// Row height scales with Procedure.fh, so the rows grow with the font factor.
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 45, 50, 55);
		SwingUtil.setColumn(tblSpisak, "NAZIV_PR", "Proizv.", 70, 145, 355);
		SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 50, 60, 100);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 70, 145, 355);
		SwingUtil.setColumn(tblSpisak, "JM", 50, 60, 100);
		SwingUtil.setColumn(tblSpisak, "PRODCENA", "Prod. " + Nazivi.cijena(false), 50, 60, 100);
		SwingUtil.setColumn(tblSpisak, "DAN1", "Dan1", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "PROCENAT1", "Proc1 %", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "DAN2", "Dan2", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "PROCENAT2", "Proc2 %", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "DAN3", "Dan3", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "PROCENAT3", "Proc3 %", 40, 60, 100);
		// SIFRAPR gets zero widths so it takes no visible space in the table.
		SwingUtil.setColumn(tblSpisak, "SIFRAPR",0,0,0);

		
		// Called after the column setup so the parent works on the columns as set here.
		super.configureTable();
	}

	protected void layoutComponentsCenter(Container container) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row = createFlowPane();

		// skladiste
		row.add(SwingUtil.createJLabel("Skladište: ", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		// Proizvodjac
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Proizvođač: ", 100));
		row.add(txtProizvodjac);
		row.add(txtProizvodjacNaziv);
		content.add(row);
		// Brend
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Brend: ", 100));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);
		// Grupa
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Grupa: ", 100));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		// PodGrupa
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Podgrupa: ", 100));
		row.add(txtPodgrupa);
		row.add(txtPodklNatpis);
		content.add(row);
		// Opis
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Opis: ", 100));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);
		// Artikal
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Artikal: ", 100));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);
		// Komitent
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komitent: ", 100));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);
		// Oznaka, lek i zastupnicki program
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka(D/U):", 100));
		row.add(txtOznaka);
		row.add(SwingUtil.createJLabel("Lek(L/N):", 100));
		row.add(txtOznakaLekNelek);
		row.add(SwingUtil.createJLabel("Zast. prg(D/N):", 85));
		row.add(txtZastupnickiProgram);

		content.add(row);

		// datum
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Datum: ", 100));
		row.add(txtDatum);

		row.add(SwingUtil.createJLabel("Ulaz od:", 70));

		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 30));
		row.add(txtDatumDo);

		content.add(row);

		container.add(content);
	}




	protected void layoutComponentsSaldo(Container container) {

		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel(" ", 850));
		container.add(red);

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops before any lookup or query when a field fails; the checks also refresh the
		// instance fields and sklaid from the screen.
		if (!unosIspravanDo(aControl))
			return;
		// Sorts by producer code, then article code; RBR numbers the rows in this order.
		String orderBy = " order by KP.SIFRA,N.SIFRA ";

		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Header labels: a code that is 0 or empty prints as all values, with the name taken from
		// the name field shown next to the code.
		paramsMap.put("komitent", sifrak != 0 ? "Komitent: " + sifrak + " - " + txtKomtNatpis.getText().trim() : "Svi komitenti");
		paramsMap.put("proizvodjac", proizvodjac != 0 ? "Proizvođač: " + proizvodjac + " - " + txtProizvodjacNaziv.getText().trim() : "Svi proizvođači");
		// U prints as UVOZNI, D as DOMAĆI and any other letter as SVI; a blank field prints
		// nothing.
		paramsMap.put("oznaka", oznaka.length() > 0 ? "Ozn.: " + (oznaka.equalsIgnoreCase("U") ? "UVOZNI" : (oznaka.equalsIgnoreCase("D") ? "DOMAĆI" : "SVI")) : "");
		// L prints as DA and any other text as NE, while the query still filters on the text as
		// typed.
		paramsMap.put("oznakaleknelek", oznakaleknelek.length() > 0 ? "Lek: " + (oznakaleknelek.equalsIgnoreCase("L") ? "DA" : "NE") : "");
		paramsMap.put("zastupnicki_program", zastupnicki_program.length() > 0 ? "Zast. prg: " + (zastupnicki_program.equalsIgnoreCase("D") ? "DA" : "NE") : "");
		paramsMap.put("brend", brend != 0 ? "Brend: " + brend + " - " + txtBrendNatpis.getText().trim() : "Svi brendovi");
		paramsMap.put("grupa", grupa != 0 ? "Grupa: " + grupa + " - " + txtGrupaNatpis.getText().trim() : "Sve grupe");
		paramsMap.put("podgrupa", podkl.length() != 0 ? "Podgrupa: " + podkl + " - " + txtPodklNatpis.getText().trim() : "Sve podgrupe");
		paramsMap.put("opisn", opisn != 0 ? "Opis: " + opisn + " - " + txtOpisnNatpis.getText().trim() : "Svi opisi");
		paramsMap.put("nomen", sifran != 0 ? "Artikal: " + sifran + " - " + txtSifranNatpis.getText().trim() : "Svi artikli");
		paramsMap.put("skladiste", sifras != 0 ? "Skladište: " + sifras + " - " + txtSifrasNatpis.getText().trim() : "");
		paramsMap.put("datum_od", datum != null ? "Od: " + Util.formatDate(datum) : "");
		// Only datumDo is tested here; unosIspravanDo has already made sure datumOd is then set
		// too.
		paramsMap.put("period_ul", datumDo != null ? "Poslednji ulaz u periodu : " + Util.formatDate(datumOd) + " - " + Util.formatDate(datumDo) : "");
		paramsMap.put("sa_zalihama", radioSaZalihama.isSelected() ? "Artikli na zalihama" : "");

		// The SIFRAP condition joins the lookup only when partners are kept per company.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);


		// Resolves the partner code into its KOMT row ID; komtid is 0 when no row matches.
		CursorTableModel komt = findCol("komt", "ID");
		komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;

		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Same KOMT lookup for the producer, giving proizvodjacid or 0.
		dodajUslov("SIFRA", proizvodjac);

		CursorTableModel rs;

		rs = findCol("komt", "ID");
		proizvodjacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Reset before the optional lookup so a group from an earlier print does not carry over
		// when the field is now empty.
		grupaid = 0;
		if (grupa != 0) {
			if (Opcije.grupapred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", grupa);
			rs = findCol("grupa", "ID");
			grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		// Same reset for the subgroup ID.
		podgrupaid = 0;
		if (podkl.length() != 0) {
			if (Opcije.podgrupapred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", podkl);
			rs = findCol("podgrupa", "ID");
			podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}

		// Parameters must follow the placeholder order in sql: 24 for the six rabat subqueries,
		// then the two period dates when datumDo is set, then each active filter in the order
		// below, then sklaid and the year; with no filters, no period and one year that is 24 + 1
		// = 25 values.
		ArrayList<Object> params = new ArrayList<Object>();

		// The always-true start lets each filter simply append AND with its own condition.
		String whereGr = "WHERE 1=1 ";

		// parametri za sest podupita nad tabelom rabat
		for (int i = 0; i < 6; i++) {
			// Each rabat subquery binds company, partner ID and the report date twice, once for
			// DATUMOD and once for DATUMDO.
			params.add(Procedure.sifra_preduzeca);
			params.add(komtid);
			params.add(datum);
			params.add(datum);
		}
		// Added only when datumDo is set, matching the BETWEEN placeholders that the lager join
		// adds under the same test.
		if (datumDo != null) {
			params.add(datumOd);
			params.add(datumDo);
		}

		// Each filter appends its value and its condition together, so params and whereGr stay in
		// the same order.
		if (proizvodjacid != 0) {
			params.add(proizvodjacid);
			whereGr += "AND N.SIFRAPRID = ? ";
		}
		if (oznakaleknelek.length() > 0) {
			params.add(oznakaleknelek);
			whereGr += "AND N.OZNLEKNELEK = ? ";
		}
		if (this.oznaka.length() > 0) {
			params.add(oznaka);
			whereGr += "AND N.OZNAKA = ? ";
		}
		if (zastupnicki_program.length() > 0) {
			params.add(zastupnicki_program);
			whereGr += "AND N.ZASTUPNICKI_PROGRAM = ? ";
		}
		if (brend != 0) {
			params.add(brend);
			whereGr += "AND N.BREND = ? ";
		}
		if (grupaid != 0) {
			params.add(grupaid);
			whereGr += "AND N.GRUPAID = ? ";
		}
		if (podgrupaid != 0) {
			params.add(podgrupaid);
			whereGr += "AND N.PODGRUPAID = ? ";
		}
		if (opisn != 0) {
			params.add(opisn);
			whereGr += "AND N.OPISN = ? ";
		}
		if (nomenid != 0) {
			params.add(nomenid);
			whereGr += "AND N.ID = ? ";
		}
		// Always bound last, after the optional filters, because the warehouse condition is
		// appended at the end of whereGr.
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		// The year condition is added only with several years kept, matching the year value added
		// just above.
		whereGr +=  " AND C.SKLAID =? "  + (Opcije.viseGodina ? " AND C.GODINA=? " : "") ;



		// RBR numbers the rows through the variable @b, set to 0 in the derived table b and raised
		// by one per row; SIFRA is the factory number when that option is on, otherwise the
		// article code as text with 0 shown blank.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,   "
				+ (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "T.SIFRA" : "CAST(CONCAT('',IF(T.N_SIFRA=0,'',T.N_SIFRA)) AS CHAR)") + " as SIFRA," + " coalesce(T.ARTIKAL, ' ') as ARTIKAL,T.JM,T.SIFRAPR,T.NAZIV_PR,T.PRODCENA, "
				+ "T.DAN1,T.PROCENAT1, " + "T.DAN2,T.PROCENAT2," + "T.DAN3,T.PROCENAT3 " + "FROM (SELECT @b:=0)b, ";

		// Each of the six subqueries takes one column from the best matching rabat row: a rule
		// column of 0 or a blank matches any article value, and a DATUMDO of '0001-01-01' matches
		// every date; sorting by each key descending ranks rows with set values above wildcard
		// ones, then the lowest DOK wins. All six share one filter and one order. Lager is joined
		// only for the period or stock option, and the producer join is outer so articles without
		// a producer stay.
		sql += "(SELECT (KP.SIFRA) as SIFRAPR,KP.NAZIV as NAZIV_PR,N.FAB_BROJ SIFRA,N.NAZIV ARTIKAL,  coalesce(N.SIFRA,0) AS N_SIFRA,N.JM,C.PRODCENA, "
				+ "(SELECT R.DAN1 FROM rabat R WHERE SIFRAP=? AND (R.KOMTID = ? OR R.KOMTID=0 ) AND (R.PROIZVODJACID = N.SIFRAPRID OR R.PROIZVODJACID=0 ) AND (R.OZNLEKNELEK = N.OZNLEKNELEK OR R.OZNLEKNELEK=' ' ) AND (R.ZASTUPNICKI_PROGRAM = N.ZASTUPNICKI_PROGRAM OR R.ZASTUPNICKI_PROGRAM=' ' ) AND (R.BREND = N.BREND OR R.BREND=0 ) AND (R.GRUPAID = N.GRUPAID OR R.GRUPAID=0 ) AND (R.PODGRUPAID = N.PODGRUPAID OR R.PODGRUPAID=0 ) AND (R.OPISN = N.OPISN OR R.OPISN=0 ) AND (R.NOMENID = N.ID OR R.NOMENID=0 ) AND R.DATUMOD <=? and (R.DATUMDO>=? OR R.DATUMDO='0001-01-01' ) order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1)DAN1,"
				+ "(SELECT R.PROCENAT1 FROM rabat R WHERE SIFRAP=? AND (R.KOMTID = ? OR R.KOMTID=0 ) AND (R.PROIZVODJACID = N.SIFRAPRID OR R.PROIZVODJACID=0 ) AND (R.OZNLEKNELEK = N.OZNLEKNELEK OR R.OZNLEKNELEK=' ' ) AND (R.ZASTUPNICKI_PROGRAM = N.ZASTUPNICKI_PROGRAM OR R.ZASTUPNICKI_PROGRAM=' ' ) AND (R.BREND = N.BREND OR R.BREND=0 ) AND (R.GRUPAID = N.GRUPAID OR R.GRUPAID=0 ) AND (R.PODGRUPAID = N.PODGRUPAID OR R.PODGRUPAID=0 ) AND (R.OPISN = N.OPISN OR R.OPISN=0 ) AND (R.NOMENID = N.ID OR R.NOMENID=0 ) AND R.DATUMOD <=? and (R.DATUMDO>=? OR R.DATUMDO='0001-01-01' ) order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1)PROCENAT1, "
				+ "(SELECT R.DAN2 FROM rabat R WHERE SIFRAP=? AND (R.KOMTID = ? OR R.KOMTID=0 ) AND (R.PROIZVODJACID = N.SIFRAPRID OR R.PROIZVODJACID=0 ) AND (R.OZNLEKNELEK = N.OZNLEKNELEK OR R.OZNLEKNELEK=' ' ) AND (R.ZASTUPNICKI_PROGRAM = N.ZASTUPNICKI_PROGRAM OR R.ZASTUPNICKI_PROGRAM=' ' ) AND (R.BREND = N.BREND OR R.BREND=0 ) AND (R.GRUPAID = N.GRUPAID OR R.GRUPAID=0 ) AND (R.PODGRUPAID = N.PODGRUPAID OR R.PODGRUPAID=0 ) AND (R.OPISN = N.OPISN OR R.OPISN=0 ) AND (R.NOMENID = N.ID OR R.NOMENID=0 ) AND R.DATUMOD <=? and (R.DATUMDO>=? OR R.DATUMDO='0001-01-01' ) order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1)DAN2,"
				+ "(SELECT R.PROCENAT2 FROM rabat R WHERE SIFRAP=? AND (R.KOMTID = ? OR R.KOMTID=0 ) AND (R.PROIZVODJACID = N.SIFRAPRID OR R.PROIZVODJACID=0 ) AND (R.OZNLEKNELEK = N.OZNLEKNELEK OR R.OZNLEKNELEK=' ' ) AND (R.ZASTUPNICKI_PROGRAM = N.ZASTUPNICKI_PROGRAM OR R.ZASTUPNICKI_PROGRAM=' ' ) AND (R.BREND = N.BREND OR R.BREND=0 ) AND (R.GRUPAID = N.GRUPAID OR R.GRUPAID=0 ) AND (R.PODGRUPAID = N.PODGRUPAID OR R.PODGRUPAID=0 ) AND (R.OPISN = N.OPISN OR R.OPISN=0 ) AND (R.NOMENID = N.ID OR R.NOMENID=0 ) AND R.DATUMOD <=? and (R.DATUMDO>=? OR R.DATUMDO='0001-01-01' ) order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1)PROCENAT2,"
				+ "(SELECT R.DAN3 FROM rabat R WHERE SIFRAP=? AND (R.KOMTID = ? OR R.KOMTID=0 ) AND (R.PROIZVODJACID = N.SIFRAPRID OR R.PROIZVODJACID=0 ) AND (R.OZNLEKNELEK = N.OZNLEKNELEK OR R.OZNLEKNELEK=' ' ) AND (R.ZASTUPNICKI_PROGRAM = N.ZASTUPNICKI_PROGRAM OR R.ZASTUPNICKI_PROGRAM=' ' ) AND (R.BREND = N.BREND OR R.BREND=0 ) AND (R.GRUPAID = N.GRUPAID OR R.GRUPAID=0 ) AND (R.PODGRUPAID = N.PODGRUPAID OR R.PODGRUPAID=0 ) AND (R.OPISN = N.OPISN OR R.OPISN=0 ) AND (R.NOMENID = N.ID OR R.NOMENID=0 ) AND R.DATUMOD <=? and (R.DATUMDO>=? OR R.DATUMDO='0001-01-01' ) order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1)DAN3,"
				+ "(SELECT R.PROCENAT3 FROM rabat R WHERE SIFRAP=? AND (R.KOMTID = ? OR R.KOMTID=0 ) AND (R.PROIZVODJACID = N.SIFRAPRID OR R.PROIZVODJACID=0 ) AND (R.OZNLEKNELEK = N.OZNLEKNELEK OR R.OZNLEKNELEK=' ' ) AND (R.ZASTUPNICKI_PROGRAM = N.ZASTUPNICKI_PROGRAM OR R.ZASTUPNICKI_PROGRAM=' ' ) AND (R.BREND = N.BREND OR R.BREND=0 ) AND (R.GRUPAID = N.GRUPAID OR R.GRUPAID=0 ) AND (R.PODGRUPAID = N.PODGRUPAID OR R.PODGRUPAID=0 ) AND (R.OPISN = N.OPISN OR R.OPISN=0 ) AND (R.NOMENID = N.ID OR R.NOMENID=0 ) AND R.DATUMOD <=? and (R.DATUMDO>=? OR R.DATUMDO='0001-01-01' ) order by R.KOMTID desc,R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1)PROCENAT3  "
				+ "FROM nomen as N LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID"+
				(datumDo == null && ! radioSaZalihama.isSelected() ? "" : 
				"  INNER JOIN lager AS L ON C.SKLAID=L.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+ "  AND C.NOMENID=L.NOMENID "
						+ (datumDo != null ? "AND   (L.DATUL BETWEEN ? and ? ) " : "")+ (radioSaZalihama.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : ""))
				+ " LEFT OUTER JOIN komt as KP ON N.SIFRAPRID = KP.ID "
									+ whereGr + orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
	
			// Replaces the table model with the new result; configureTable below applies the
			// columns to it.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		report = aReport;
		// The report title comes from the report name and the action name, and is also printed as
		// izv_naslov.
		naslov = com.pellevex.robno.db.Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		configureTable();

	
		// Gives the report the same rows that the table shows.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {

		// Text codes are trimmed; an empty result means that filter is not used.
		oznaka = txtOznaka.getText().trim();
		oznakaleknelek = txtOznakaLekNelek.getText().trim();
		zastupnicki_program = txtZastupnickiProgram.getText().trim();
		// Numeric codes fall back to 0 when the field is blank or not a number.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		proizvodjac = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podkl = txtPodgrupa.getText().trim();
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);

		bar = txtBar.getText().trim();

		// Nadjemo id robe ako postoji
		nomenid = Procedure.nadjiNomenId(bar);

		// Looks up the article's SIFRA by the ID found from the barcode; sifran stays 0 when no
		// row matches, and unosIspravanDo then skips the article check.
		dodajUslov("ID", nomenid);
		CursorTableModel rs = findCol("nomen", "SIFRA");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		// unosIspravanDo treats a null date as not entered.
		datum = Util.strToDate(txtDatum.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Reloads all fields first so each check below sees the current screen.
		saEkrana();

		// Checks run in screen order and each returns true once it reaches aControl, so leaving a
		// field checks only the fields above it; a control not named here, as when printing, runs
		// every check. For example, passing txtGrupa checks warehouse, partner, producer and brand
		// only.
		if (aControl == txtSifras)
			return true;
		// The warehouse is the only required code, since the query always filters on C.SKLAID.
		if (sifras == 0) {
			com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Finds the warehouse row for this company; sklaid becomes 0 when the code does not exist.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifrak)
			return true;
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtSifrak, "šifra komitenta", txtKomtNatpis))
			return false;
		if (aControl == txtProizvodjac)
			return true;
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtProizvodjac, "šifra proizvođača", txtProizvodjacNaziv))
			return false;
		
		if (aControl == txtBrend)
			return true;
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtBrend, "sifra brenda", txtBrendNatpis))
			return false;

		if (aControl == txtGrupa)
			return true;
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtGrupa, "sifra grupe", txtGrupaNatpis))
			return false;

		if (aControl == txtPodgrupa)
			return true;
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPodgrupa, "sifra grupe", txtPodklNatpis))
			return false;

		if (aControl == txtOpisn)
			return true;
		if (!Validiraj.ispravnaNeobaveznaSifra(this, txtOpisn, "sifra opisa", txtOpisnNatpis))
			return false;

		if (aControl == txtBar)
			return true;
		// Writes the code found from the barcode into txtSifran and runs its name lookup, so the
		// check below can test the name.
		if (sifran != 0) {
			txtSifran.setText(sifran + "");
			NazivPoKljucuListener.odreagujZa(txtSifran);
		}
		// A code with no name means the barcode matched no article, so focus goes back to txtBar.
		if (sifran != 0 && txtSifranNatpis.getText().length() == 0) {
			com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru artikla!");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		// The three marker fields have no checks of their own.
		if (aControl == txtOznaka)
			return true;
		if (aControl == txtOznakaLekNelek)
			return true;
		if (aControl == txtZastupnickiProgram)
			return true;

		if (aControl == txtDatum)
			return true;

		// The report date is required because every rabat subquery binds it.
		if (datum == null) {
			com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;

		// The entry period needs both ends; a start equal to the end is allowed, only a later
		// start is rejected.
		if (datumOd == null && datumDo != null) {
			com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		} else if (datumDo == null && datumOd != null) {
			com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd != null && datumDo != null && datumOd.after(datumDo)) {
			com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}
}
