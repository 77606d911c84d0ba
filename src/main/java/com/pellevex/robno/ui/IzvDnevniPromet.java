/*
 * Collects a warehouse code, optional filters and a date range, then lists each item's in and out
 * quantities and exit value for that period, read from either the movement tables or the
 * reservation tables. Validation in unosIspravanDo and field reading in saEkrana share the
 * instance fields that printPressed then turns into lookups, a positional parameter list and one
 * aggregate SQL string. The parameter list and the placeholders in the SQL string are built in
 * lockstep, so any change to one must be mirrored in the other. The result replaces pom_kartica,
 * drives configureTable and the total field, and is passed to report preparation before the
 * superclass print step runs.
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
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report window built on IzvjestajMrezaFrame; the layout hooks below place the fields created in
 * initComponents.
 */
public class IzvDnevniPromet extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtKomercijalista;
	private JTextField txtKomercijalistaNatpis;
	private JTextField txtPosrednik;
	private JTextField txtPosrednikNatpis;
	private JTextField txtBrendNatpis;
	private JTextField txtBrend;
	private JTextField txtGrupaNatpis;
	private JTextField txtGrupa;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Firm year copied in the constructor; it is bound as a query parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Numeric filter fields use 0 to mean "not set", and the SQL and parameter builders skip any
	 * filter whose value is 0.
	 */
	private int sifras = 0;
	private int komercijalista = 0;
	private int posrednik = 0;
	private int brend = 0;
	/**
	 * Overwritten by saEkrana; printPressed tests it against null to decide whether the group
	 * appears in the filter caption.
	 */
	private String grupa = "";
	private String podgrupa;
	private int opisn = 0;
	private Date datumOd = null;
	private Date datumDo = null;

	private JRadioButton radioPromet;
	private JRadioButton radioRezervacije;

	/**
	 * Table names carry a trailing space because they are concatenated straight into the SQL; a
	 * name containing "promet" also selects PROMETID as the join column, otherwise PREDRACID is
	 * used.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	/**
	 * Shows the rounded sum of the IZNMALDIZ column after each run.
	 */
	private JTextField txtSaldoVrednost;

	public IzvDnevniPromet(Application aApp) {
		super(aApp, 400, 340);
		setTitle("DNEVNI PROMET");
		godina = Procedure.godina_preduzeca;
		// Gives the grid an empty model so it has something to show before the first query.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {

		// Each code field is paired with a read-only caption field that NazivPoKljucuListener
		// fills from the named table (key SIFRA, text NAZIV) when focus moves, and a key listener
		// that opens a browse list.
		txtSifras = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtKomercijalista = SwingUtil.createSelectAllTextField(80, true, 4);
		txtKomercijalista.addFocusListener(new ProveraUnosaListener(this));
		txtKomercijalista.setDocument(new NumberDocument(3));
		txtKomercijalistaNatpis = SwingUtil.createReadOnlyTextField(350);
		// Komercijalista and posrednik both resolve against the PUTNIK table; they differ only in
		// the SQL column they filter (PUTNIK vs PUTNIK1).
		txtKomercijalista.addFocusListener(new NazivPoKljucuListener(
				txtKomercijalista, txtKomercijalistaNatpis, "PUTNIK", "SIFRA",
				"NAZIV"));
		txtKomercijalista.addKeyListener(KeyListeners.browsePutnik(
				txtKomercijalista, application));

		txtPosrednik = SwingUtil.createSelectAllTextField(80, true, 4);
		txtPosrednik.addFocusListener(new ProveraUnosaListener(this));
		txtPosrednik.setDocument(new NumberDocument(3));
		txtPosrednikNatpis = SwingUtil.createReadOnlyTextField(350);
		txtPosrednik.addFocusListener(new NazivPoKljucuListener(txtPosrednik,
				txtPosrednikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPosrednik.addKeyListener(KeyListeners
				.browsePutnik(txtPosrednik, application));

		txtBrend = SwingUtil.createSelectAllTextField(80, true, 4);
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrend.setDocument(new NumberDocument(3));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(350);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis,
				"BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend,
				application));

		// Group and subgroup codes use StringDocument, so they stay text and are resolved to
		// numeric IDs in printPressed.
		txtGrupa = SwingUtil.createSelectAllTextField(80, true);
		txtGrupa.setDocument(new StringDocument(50));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis,
				"GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

		txtPodgrupa = SwingUtil.createSelectAllTextField(80, true, 4);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,
				txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,
				application));

		txtOpisn = SwingUtil.createSelectAllTextField(80, true, 4);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(350);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn,
				txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		this.txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22,
				4, Color.red, Color.white);

		// Promet starts selected; layoutComponentsWest puts both buttons into one radio group
		// pane.
		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioRezervacije = SwingUtil.createJRadioButton("Rezervacije", false);

	}

	// uzmi vrijednosti sa ekrana u promjenjive
	public void saEkrana() {
		// Empty or non-numeric input falls back to 0, which every later check treats as "no
		// filter".
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		komercijalista = NumberUtil.strToIntDef(txtKomercijalista.getText()
				.trim(), 0);
		posrednik = NumberUtil.strToIntDef(txtPosrednik.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		// A date that Util.strToDate cannot parse leaves the field null, which unosIspravanDo
		// reports as missing.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		grupa = TextUtil.nullIfEmpty(txtGrupa.getText());
		podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
	}

	/**
	 * Checks fields in screen order and stops with true as soon as it reaches aControl, so only
	 * fields before the given control are validated; for example, passing txtBrend checks only the
	 * warehouse. A null or unknown control runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// Passing txtSifras returns true before any check is made.
		if (aControl == txtSifras) return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtKomercijalista) return true;
		if (aControl == txtPosrednik) return true;
		if (aControl == txtBrend) return true;
		if (aControl == txtGrupa) return true;
		if (aControl == txtPodgrupa) return true;
		if (aControl == txtOpisn) return true;
		if (aControl == txtDatumOd) return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// For txtDatumDo the field is overwritten with the formatted start date and fully
		// selected, so typing replaces it; datumDo is not checked on this path.
		if (aControl == txtDatumDo) {
			txtDatumDo.setText("" + Util.formatDate(datumOd));
			txtDatumDo.selectAll();
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Only a start strictly after the end fails, so a one-day range (equal dates) passes.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;

	}

	public void printPressed(Component aControl, String aName, String aReport) {

		// Every early failure has already shown a message and moved focus, so printing simply
		// stops here.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// uzmi vrijednosti sa ekrana u promjenjive
		saEkrana();

		// Each dodajUslov/readTab pair looks up one row by code; a missing row yields ID 0, and
		// for the group and subgroup an ID of 0 drops that filter from the query.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		int sklaid = result ? rs.getIntAtCol("ID") : 0;

		// The firm code is added to the group lookup only when groups are defined per firm; the
		// same applies to subgroups below.
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs1 = readTab("grupa");
		int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podgrupa);
		CursorTableModel rs2 = readTab("podgrupa");
		int podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

		// pripremi parametre...
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap
				.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		// Builds the filter caption from the reservation flag and the active filters; for example,
		// reservations with brand 5 give "REZERVACIJE; BREND: 5-" followed by the brand caption.
		paramsMap.put("filteri",
				(radioRezervacije.isSelected() ? "REZERVACIJE" : "")
				+ (brend != 0 ? "; BREND: " + brend + "-"
						+ txtBrendNatpis.getText() : "")
				+ (grupa != null ? "; GRUPA: " + grupa + "-"
						+ txtGrupaNatpis.getText() : "")
				+ (podgrupa != null ? "; PODGRUPA: " + podgrupa + "-"
						+ txtPodgrupaNatpis.getText() : "")
				+ (opisn != 0 ? "; OPIS: " + opisn + "-"
						+ txtOpisnNatpis.getText() : ""));

		// uzmi podatke (kursor)
		ArrayList<Object> params = new ArrayList<Object>();
		// Order must match the placeholders: sklaid and datumOd for the price subquery, five more
		// datumOd values for KOLUL, KOLIZ, KOLUL1, KOLIZ1 and IZNMALDIZ, then sklaid for P.SKLAID,
		// then each optional filter in WHERE-clause order, and datumDo last.
		params.add(sklaid);
		params.add(datumOd);
		params.add(datumOd);
		params.add(datumOd);
		params.add(datumOd);
		params.add(datumOd);
		params.add(datumOd);
		params.add(sklaid);
		if (komercijalista != 0)
			params.add(komercijalista);
		if (posrednik != 0)
			params.add(posrednik);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		if (brend != 0) {
			params.add(brend);
		}
		if (grupaid != 0)
			params.add(grupaid);
		if (podgrupaid != 0)
			params.add(podgrupaid);
		if (opisn != 0)
			params.add(opisn);
		params.add(datumDo);

		// Set on every run; if neither radio button were selected, the table names from the
		// previous run would stay.
		if (radioPromet.isSelected()) {
			TABELA = "promet ";
			TABELAS = "promets ";
		}
		if (radioRezervacije.isSelected()) {
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}

		// Each item's quantities are summed with V.KOEF as a multiplier; the in side is 'U' and
		// the out side is 'I' for movements or 'R' for reservations. The "before" sums cover dates
		// earlier than datumOd, and the "1" sums cover datumOd through datumDo, because the WHERE
		// clause also caps P.DPO at datumDo.
		String SQL = "";
		// CIJENA takes the newest document line for the item at this warehouse on or before
		// datumOd, skipping VRPROM 'FR' and using NABCEN for 'NI' and MALCEN otherwise. The
		// PS.KOL-PS.KOL style columns give zero for non-null values and only fill fixed column
		// slots. Because WHERE tests N.PROIZVOD, lines without a matching nomen row drop out
		// despite the outer join. GROUP BY gives one row per item code, and HAVING keeps only
		// items that moved within the period.
		SQL = "SELECT N.SIFRA SIFRAN,N.JM,N.NAZIV,"
				+ ((Opcija.ukljuceno(Opcija.TRIGEMA)) ? "N.FAB_BROJ AS FAB_BROJ, "
						: "N.BAR_KOD AS FAB_BROJ, ")
						+ " C.LOKACIJA, (PO.PROCENAT)POREZ,"
						+ "(SELECT IF(P1.VRPROM='NI',PS1.NABCEN,PS1.MALCEN) MALCEN "
						+ "FROM "
						+ TABELA
						+ " AS P1  "
						+ "LEFT OUTER JOIN "
						+ TABELAS
						+ " AS PS1 ON "
						+ (TABELA.contains("promet") ? "PS1.PROMETID = " : "PS1.PREDRACID = ")
						+ "P1.ID "
						+ "WHERE P1.SKLAID = ? AND P1.VRPROM<> 'FR' AND PS1.NOMENID=PS.NOMENID AND P1.DPO <= ? "
						+ "ORDER BY  P1.DPO DESC, P1.ID DESC LIMIT 1  )CIJENA, "
						+
						// UZMI UKUPNO LAGER KOJI SE NALAZI NA DATUM PRIJE DATUMA OD
						" (SUM(IF(V.STRANA = 'U' AND P.DPO < ? ,PS.KOL*V.KOEF,0)))KOLUL, "
						+ " (SUM(IF(V.STRANA = "
						+ ((radioPromet.isSelected()) ? "'I'" : "'R'")
						+ " AND P.DPO < ? ,PS.KOL*V.KOEF,0)))KOLIZ, "
						+
						// UZMI UKUPNO LAGER KOJI SE NALAZI NA DATUM OD
						" (SUM(IF(V.STRANA = 'U' AND P.DPO >= ? ,PS.KOL*V.KOEF,0)))KOLUL1, "
						+ " (SUM(IF(V.STRANA = "
						+ ((radioPromet.isSelected()) ? "'I'" : "'R'")
						+ " AND P.DPO >= ? ,PS.KOL*V.KOEF,0)))KOLIZ1, "
						+

						" (SUM(IF(V.STRANA = "
						+ ((radioPromet.isSelected()) ? "'I'" : "'R'")
						+ " AND P.DPO >= ? ,PS.IZNMALD,0)))IZNMALDIZ, "
						+ " (PS.KOL-PS.KOL)KOL,(PS.IZNMALD-PS.IZNMALD)IZNMALD,(N.ID)NOMENID,P.DOK,(K.NAZIV)KOMT_NAZIV,"
						+ " (PS.KOL-PS.KOL)KOLSASTAV,(PS.KOL-PS.KOL)P_KOL,('')P_NAZIV,(PS.MALCEN-PS.MALCEN)P_CENA,(PS.IZNMALD-PS.IZNMALD)P_VRED,(N.ID-N.ID)NOMENID1"
						+ " FROM "
						+ TABELA
						+ " AS P "
						+
						" LEFT OUTER JOIN "
						+ TABELAS
						+ " AS PS ON "
						+ (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")
						+ "P.ID "
						+
						" LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
						+ " LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
						+ " LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID"
						+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
						+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
						+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID "
						+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
						+ " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=P.SKLAID AND C.NOMENID=PS.NOMENID "
						+ ((Opcije.viseGodina) ? " AND C.GODINA=P.GODINA"
								: "") +

								" WHERE P.SKLAID = ?  "
								+ (komercijalista != 0 ? " AND P.PUTNIK= ? " : "")
								+ (posrednik != 0 ? " AND P.PUTNIK1= ? " : "")
								+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
								+ " AND P.VRPROM<>'NI'  AND N.PROIZVOD <> 'U' "
								+ (brend != 0 ? " AND N.BREND = ? " : "")
								+ (grupaid != 0 ? " AND G.ID = ? " : "")
								+ (podgrupaid != 0 ? " AND PG.ID = ? " : "")
								+ (opisn != 0 ? " AND N.OPISN= ? " : "") + " AND P.DPO <=? "
										+ " GROUP BY P.SKLAID,N.SIFRA "
										+ " HAVING ((KOLUL1<>0 OR KOLIZ1<>0))";

		// saldo
		ArrayList<Object> paramsSaldo = new ArrayList<Object>();
		// Uses the same optional-filter order as the main list but without the komercijalista,
		// posrednik and opisn filters.
		paramsSaldo.add(datumOd);
		paramsSaldo.add(datumOd);
		paramsSaldo.add(datumOd);
		paramsSaldo.add(sklaid);
		if (Opcije.viseGodina)
			paramsSaldo.add(godina);
		if (brend != 0)
			paramsSaldo.add(brend);
		if (grupaid != 0)
			paramsSaldo.add(grupaid);
		if (podgrupaid != 0)
			paramsSaldo.add(podgrupaid);
		paramsSaldo.add(datumDo);

		pom_kartica = DataCollector.vratiKursorZa(SQL,
				params);
		// report must be set before configureTable, which picks column settings by this name.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// ukupna suma vrijednosti
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "IZNMALDIZ" });
		// The column total is rounded to two decimals before formatting; for example, 1234.567
		// becomes 1234.57.
		txtSaldoVrednost.setText(NumberUtil.formatNumber(
				NumberUtil.round((double) saldaKolona.get("IZNMALDIZ"), 2))
				.trim());
		// The report is prepared from the fresh cursor and parameters before the superclass print
		// step runs.
		PripremiReport.Pripremi(aReport, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	protected void configureTable() {

		// A cursor with no columns leaves the grid's current model in place.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			if (report.equalsIgnoreCase("IzvDnevniPromet")) {
				// Columns given all-zero sizes are set to zero width; the visible ones get
				// captions such as ULAZ and IZLAZ in place of the SQL aliases.
				SwingUtil.setColumn(tblSpisak, "SIFRAN", "SIFRA", 40, 55, 65);
				SwingUtil.setColumn(tblSpisak, "JM", 40, 55, 65);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 150, 500);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 100, 150, 500);
				SwingUtil.setColumn(tblSpisak, "LOKACIJA", 100, 150, 500);
				SwingUtil.setColumn(tblSpisak, "POREZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOLUL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOLIZ", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "KOLUL1", "ULAZ", 100, 150, 500);
				SwingUtil.setColumn(tblSpisak, "KOLIZ1", "IZLAZ", 100, 150, 500);
				SwingUtil.setColumn(tblSpisak, "IZNMALDIZ",
						Nazivi.VRIJEDNOST(false), 100, 150, 500);

				SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOLSASTAV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "P_KOL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "P_NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "P_CENA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "P_VRED", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NOMENID1", 0, 0, 0);
			}
		}

	}

	// panel sa dugmadima, desna strana
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The report name passed here is the one configureTable checks for.
		content.add(createButton(new DoActionMreza(this, "Promet robe",
				"IzvDnevniPromet")));
		aContainer.add(content);
	}

	// panel ispod springa, centralna pozicija
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 115));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		// Without the TRIGEMA option these fields are never shown, so they stay empty and their
		// filters stay at 0.
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Komercijalista:", 115));
			row.add(txtKomercijalista);
			row.add(txtKomercijalistaNatpis);
			content.add(row);

			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Posrednik:", 115));
			row.add(txtPosrednik);
			row.add(txtPosrednikNatpis);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 115));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra grupe:", 115));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra podgrupe:", 115));
		row.add(txtPodgrupa);
		row.add(txtPodgrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 115));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 115));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 269));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	// panel ispod springa
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// Bottom row holds the printer button and the red total that printPressed fills.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red));
		row.add(this.txtSaldoVrednost);
		aContainer.add(row);
	}

	// panel sa lijeve strane springa
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();

		ArrayList<javax.swing.JRadioButton> nizopcija = new ArrayList<javax.swing.JRadioButton>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioRezervacije);

		// Promet/Rezervacije choice decides which table pair and out side printPressed uses.
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 0, 1),
				BorderLayout.SOUTH);
		aContainer.add(glavnipanel);
	}
}
