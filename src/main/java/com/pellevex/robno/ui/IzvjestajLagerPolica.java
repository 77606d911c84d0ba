/*
 * Builds a report window for warehouse stock by shelf location. The user enters a warehouse and
 * optional group, subgroup, brand, description, article range and location filters, then picks one
 * of four report buttons. printPressed first runs unosIspravanDo, which reads the screen through
 * saEkrana and resolves the warehouse ID and article codes. It then builds a SQL query whose
 * optional WHERE clauses and positional parameters are added under matching conditions, and stores
 * the result in pom_kartica. configureTable sizes or hides columns for the chosen report, and the
 * result is totalled and passed to PripremiReport; with TRIGEMA on, a west panel also offers
 * row/shelf/floor ordering and a zero-stock choice.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Filter fields are filled by saEkrana and unosIspravanDo and read by printPressed, which always
 * validates first, so it works on the current screen values.
 */
public class IzvjestajLagerPolica extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	private JTextField txtSkla;
	private JTextField txtSkladisteNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBar_od;
	private JTextField txtBar_do;
	private JTextField txtSifra_od;
	private JTextField txtSifra_do;
	private JTextField txtNomen_naz_od;
	private JTextField txtNomen_naz_do;
	private JTextField txtPolica;
	private JRadioButton radioBezNula;
	private JRadioButton radioSaNulama;
	/**
	 * sifras is the warehouse code typed by the user; sklaid is the ID of the matching skla row,
	 * bound as the first query parameter and 0 when no row matches.
	 */
	private int sifras = 0;
	private int brend = 0;
	private int opisn = 0;
	private int grupa = 0;
	private String podgrupa;
	private int sifra_od = 0;
	private int sifra_do = 0;
	private String bar_od = "";
	private String bar_do = "";
	private int sklaid = 0;
	/**
	 * Company year taken once in the constructor; it is bound to the query only when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0;
	/**
	 * Location filter text; the placeholder "- -" is stored as empty, which drops the LIKE
	 * condition.
	 */
	private String polica = "";
	private boolean opcija_trigma = false;
	private boolean opcijaLalaILaco = false;
	/**
	 * Last barcode text looked up for each bound; the nomen lookup reruns only when the text
	 * differs ignoring case, and each is reset to "" when its field is empty.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	private JCheckBox checkRed;
	private JCheckBox checkPolica;
	private JCheckBox checkSprat;
	private List listIzbor;
	private JTextField txtSaldoVrednost;

	public IzvjestajLagerPolica(Application aApp) {
		super(aApp, 500, 250);
		setTitle(Nazivi.Izvještaji(false) + " lager polica");
		godina = Procedure.godina_preduzeca;
		// Starts with a model that has no columns, so configureTable leaves the table alone until
		// a report has run.
		pom_kartica = new CursorTableModel();
		pack();
	}

	@Override
	protected void initComponents() {
		// listIzbor collects the chosen sort keys; in printPressed the order of its items, not the
		// order of the check boxes, decides the ORDER BY.
		listIzbor = SwingUtil.createList(3);
		checkRed = SwingUtil.createJCheckBox(new UbaciUListuAction("Red", listIzbor, 3));
		checkPolica = SwingUtil.createJCheckBox(new UbaciUListuAction("Polica", listIzbor, 3));
		checkSprat = SwingUtil.createJCheckBox(new UbaciUListuAction("Sprat", listIzbor, 3));
		txtSkla = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSkla.setDocument(new NumberDocument(3));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(321);
		// The listener fills the read-only name field beside the code; unosIspravanDo rejects a
		// nonzero warehouse code whose name field stays empty.
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		txtGrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(312);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
		txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(312);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
		txtBrend = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(312);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		txtOpisn = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(312);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		txtBar_od = SwingUtil.createSelectAllTextField(130, true);
		txtBar_od.addFocusListener(new ProveraUnosaListener(this));
		txtBar_od.setDocument(new StringDocument(20));
		// Bound here while sklaid is still 0; unosIspravanDo binds both barcode fields again with
		// the resolved sklaid when it checks them.
		KeyListeners.poveziBrowseArtikal(txtBar_od, application, sklaid, godina, potvrda);
		txtSifra_od = SwingUtil.createReadOnlyTextField(50);
		txtNomen_naz_od = SwingUtil.createReadOnlyTextField(175);
		txtBar_do = SwingUtil.createSelectAllTextField(130, true);
		txtBar_do.addFocusListener(new ProveraUnosaListener(this));
		txtBar_do.setDocument(new StringDocument(20));
		KeyListeners.poveziBrowseArtikal(txtBar_do, application, sklaid, godina, potvrda);
		txtSifra_do = SwingUtil.createReadOnlyTextField(50);
		txtNomen_naz_do = SwingUtil.createReadOnlyTextField(175);
		txtPolica = SwingUtil.createSelectAllTextField(130, true);
		txtPolica.setDocument(new StringDocument(40));
		txtPolica.addFocusListener(new ProveraUnosaListener(this));
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
		// "Bez nula" starts selected. When TRIGEMA is off the radio buttons are never shown, so
		// the query always excludes rows where KOLUL equals KOLIZ.
		radioBezNula = SwingUtil.createJRadioButton("Bez nula", true);
		radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", false);
		// Read here so layoutComponentsWest can decide whether to build the sorting panel;
		// printPressed reads the option again.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// Each button passes a report name. printPressed and configureTable compare it to pick
		// ordering and columns; the "BezKol" variants hide quantity, price and value and leave the
		// total empty.
		content.add(createButton(new DoActionMreza(this, "Stanje lagera", "IzvLagerPolica")));
		content.add(createButton(new DoActionMreza(this, "Stanje lagera bez kol.", "IzvLagerPolicaBezKol")));
		content.add(createButton(new DoActionMreza(this, "Stanje lagera po policama", "IzvLagerPolicaPoPolicama")));
		content.add(createButton(new DoActionMreza(this, "Stanje lagera po policama bez kol.", "IzvLagerPolicaPoPolicamaBezKol")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladiste:", 107));
		row.add(txtSkla);
		row.add(txtSkladisteNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 107));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra grupe:", 107));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
		row.add(txtPodgrupa);
		row.add(txtPodgrupaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 107));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 107));
		row.add(txtBar_od);
		row.add(txtSifra_od);
		row.add(txtNomen_naz_od);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 107));
		row.add(txtBar_do);
		row.add(txtSifra_do);
		row.add(txtNomen_naz_do);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 107));
		row.add(txtPolica);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSkla)));
		row.add(SwingUtil.createJLabel("Ukupno:", 550, 22, Color.RED));
		row.add(txtSaldoVrednost);
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// With TRIGEMA off nothing is added to the west side.
		if (opcija_trigma) {
			JPanel glavnipanel = createBorderPane();
			JPanel dugmadPrviRed = createGridPane(4, 1);
			JPanel row = createFlowPane();
			dugmadPrviRed.add(checkRed);
			dugmadPrviRed.add(checkPolica);
			dugmadPrviRed.add(checkSprat);
			glavnipanel.add(dugmadPrviRed, "North");
			glavnipanel.add(listIzbor, "Center");
			ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
			rBtns.add(radioBezNula);
			rBtns.add(radioSaNulama);
			row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
			glavnipanel.add(row, "South");
			aContainer.add(glavnipanel);
		}
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0. sifra_od and sifra_do come from the read-only
		// fields that unosIspravanDo fills, so a cached lookup keeps its code.
		sifras = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		bar_do = txtBar_do.getText().trim();
		bar_od = txtBar_od.getText().trim();
		sifra_od = NumberUtil.strToIntDef(txtSifra_od.getText().trim(), 0);
		sifra_do = NumberUtil.strToIntDef(txtSifra_do.getText().trim(), 0);
		polica = txtPolica.getText().trim().equalsIgnoreCase("- -") ? "" : txtPolica.getText().trim();
	}

	@Override
	protected void configureTable() {
		// A width of 0,0,0 hides a column while keeping it in the model for the printed report.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			getTable().setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 40, 250, 500);
			SwingUtil.setColumn(tblSpisak, "JM", 15, 45, 100);
			// report is assigned by printPressed before it calls this method.
			if (!report.equalsIgnoreCase("IzvLagerPolicaPoPolicamaBezKol") && !report.equalsIgnoreCase("IzvLagerPolicaBezKol")) {
				SwingUtil.setColumn(tblSpisak, "KOL", 15, 45, 100);
				SwingUtil.setColumn(tblSpisak, "PRODCENA", Nazivi.CIJENA(false), 15, 75, 140);
				SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 15, 85, 150);
			} else {
				SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PRODCENA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "SIFPOR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LOKACIJA", 15, 75, 150);
			SwingUtil.setColumn(tblSpisak, "NAZIV_SKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POLICA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SPRAT", 0, 0, 0);
		}
		super.configureTable();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Both options are re-read on each print, so their current values decide ordering and
		// location matching.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		// Validation also refreshes the fields from the screen and resolves sklaid and the article
		// range codes.
		if (!unosIspravanDo(aControl))
			return;
		paramsMap = new HashMap<String, Object>();
		String orderby = "";
		// By-shelf reports order by location first. The others order by article code, unless
		// LALA_I_LACO is on.
		if (aReport.equalsIgnoreCase("IzvLagerPolicaPoPolicamaBezKol") || aReport.equalsIgnoreCase("IzvLagerPolicaPoPolicama")) {
			orderby = "C.LOKACIJA, N.SIFRA, S.SIFRA";
		} else {
			if (opcijaLalaILaco) {
				orderby = "C.LOKACIJA, N.SIFRA, S.SIFRA";
			} else {
				orderby = "N.SIFRA, S.SIFRA, C.LOKACIJA";
			}
		}
		if (opcija_trigma) {
			// A non-empty listIzbor replaces the default ordering. For example, items Polica then
			// Red give " POLICA, RED, SIFRAN"; a comma is added only before items after the first.
			orderby = listIzbor.getItems().length == 0 ? orderby : "";
			for (int i = 0; i < listIzbor.getItems().length; i++) {
				if (listIzbor.getItem(i).equalsIgnoreCase("Red")) {
					orderby = orderby + (i == 0 ? "" : ",") + " RED";
				}
				if (listIzbor.getItem(i).equalsIgnoreCase("Polica")) {
					orderby = orderby + (i == 0 ? "" : ",") + " POLICA";
				}
				if (listIzbor.getItem(i).equalsIgnoreCase("Sprat")) {
					orderby = orderby + (i == 0 ? "" : ",") + " SPRAT";
				}
			}
			orderby = listIzbor.getItems().length == 0 ? orderby : orderby + ", SIFRAN";
		}
		// Looks up the warehouse by company code and warehouse code. With no match, sklaid is 0
		// and the headings get code 0 and an empty name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Group and subgroup are matched by company only when the matching option is set. A
		// missing row gives ID 0, which drops that filter from the query.
		if (Opcije.grupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs1 = readTab("grupa");
		int grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		if (Opcije.podgrupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", podgrupa);
		CursorTableModel rs2 = readTab("podgrupa");
		int podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Parameters must follow placeholder order: warehouse, year, subgroup, group, brand,
		// description, code range, location. Each add uses the same test as its SQL fragment.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		// Every filter puts a heading into paramsMap, empty when the filter is inactive, so the
		// report always finds the key.
		if (podgrupaid != 0) {
			params.add(podgrupaid);
			paramsMap.put("podgrupa", "PODGRUPA: " + podgrupa + " " + txtPodgrupaNatpis.getText());
		} else {
			paramsMap.put("podgrupa", "");
		}
		if (grupaid != 0) {
			params.add(grupaid);
			paramsMap.put("grupa", "GRUPA: " + grupa + " " + txtGrupaNatpis.getText());
		} else {
			paramsMap.put("grupa", "");
		}
		if (brend != 0) {
			params.add(brend);
			paramsMap.put("brend", "BREND: " + brend + " " + txtBrendNatpis.getText());
		} else {
			paramsMap.put("brend", "");
		}
		if (opisn != 0) {
			params.add(opisn);
			paramsMap.put("opis", "OPIS: " + opisn + " " + txtOpisnNatpis.getText());
		} else {
			paramsMap.put("opis", "");
		}
		// must match the condition that adds "N.SIFRA between ? AND ?" to the query
		if (sifra_do != 0) {
			params.add(sifra_od);
			params.add(sifra_do);
		}
		// With LALA_I_LACO the location must start with the text, so "A-3" becomes "A-3%";
		// otherwise it may appear anywhere, as "%A-3%".
		if (polica.length() != 0) {
			if (opcijaLalaILaco) {
				params.add(polica + "%");
			} else {
				params.add("%" + polica + "%");
			}
		}
		// LOKACIJA is split at its first two hyphens. For "A-3-2": the first LOCATE gives 2, so
		// RED is "A"; the second hyphen at 4 makes POLICA "3"; SPRAT is "2". The zero-stock
		// condition takes no parameter.
		String sql = "SELECT N.SIFRA SIFRAN,N.FAB_BROJ,N.NAZIV,N.JM,IF(C.LOKACIJA IS NULL, '', TRIM(C.LOKACIJA)) AS LOKACIJA, " + " (L.KOLUL - L.KOLIZ)KOL,C.PRODCENA, ROUND((L.KOLUL - L.KOLIZ) * C.PRODCENA,2) AS VRIJEDNOST, " + " SUBSTR(C.LOKACIJA, 1, LOCATE('-', C.LOKACIJA) - 1) AS RED, " + " SUBSTR(C.LOKACIJA, LOCATE('-', C.LOKACIJA) + 1, (LOCATE('-', C.LOKACIJA, LOCATE('-', C.LOKACIJA) + 1)) - (LOCATE('-', C.LOKACIJA) + 1)) AS POLICA, " + " SUBSTR(C.LOKACIJA, LOCATE('-', C.LOKACIJA, LOCATE('-', C.LOKACIJA) + 1) + 1) AS SPRAT, P.SIFRA SIFPOR,(S.NAZIV)NAZIV_SKLA,S.SIFRA SIFRAS " + " FROM lager AS L " + " LEFT OUTER join nomen AS N ON L.NOMENID = N.ID " + " LEFT OUTER join cenovnik AS C ON L.NOMENID = C.NOMENID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + "  AND C.SKLAID = L.SKLAID " + " LEFT OUTER join skla AS S ON  L.SKLAID = S.ID"	+ " LEFT OUTER join porez AS P ON N.POREZID = P.ID " + " WHERE L.SKLAID = ? AND N.PROIZVOD <> 'U' " + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + (podgrupaid != 0 ? " and N.PODGRUPAID= ? " : "") + (grupaid != 0 ? " and N.GRUPAID= ? " : "") + (brend != 0 ? " and N.BREND= ? " : "") + (opisn != 0 ? " and N.OPISN= ? " : "") + (sifra_do != 0 ? " AND N.SIFRA between ? AND ? " : "") + (polica.length() != 0 ? " AND TRIM(C.LOKACIJA) LIKE ? " : "") + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") + " ORDER BY " + orderby;
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		// report must be set before configureTable, which reads it to hide or show the quantity
		// columns.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// Sums VRIJEDNOST over all rows and shows it rounded to two decimals, only for reports
		// that show value.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "VRIJEDNOST" });
		if (!report.equalsIgnoreCase("IzvLagerPolicaPoPolicamaBezKol") && !report.equalsIgnoreCase("IzvLagerPolicaBezKol")) {
			txtSaldoVrednost.setText(NumberUtil.formatNumber((NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2))).trim());
		} else {
			txtSaldoVrednost.setText("");
		}
		// The report is prepared from the same model and paramsMap before the superclass print
		// step.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checking the warehouse field itself always passes, before any other check.
		if (aControl == txtSkla) {
			return true;
		}
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		// A code with no name means the listener found no warehouse for it.
		if (sifras != 0 && txtSkladisteNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		// Resolves sklaid again here so the browse bindings below use the current warehouse.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// When the lower barcode field itself is checked, only the browse helper is rebound; the
		// range is not resolved yet.
		if (aControl == txtBar_od) {
			KeyListeners.poveziBrowseArtikal(txtBar_od, application, sklaid, godina, potvrda);
			return true;
		} else if (txtBar_od.getText().length() > 0) {
			// The article is found by the ID that Procedure.nadjiNomenId returns for the text. If
			// nomen has no row, the text is parsed as a code: "1250" gives 1250, letters give 0.
			if (!bar_od.equalsIgnoreCase(barOdStari)) {
				barOdStari = bar_od;
				dodajUslov("ID", Procedure.nadjiNomenId(bar_od));
				CursorTableModel rs1 = readTab("nomen");
				boolean result = !rs1.isEmpty();
				sifra_od = result ? rs1.getIntAtCol("SIFRA") : 0;
				txtSifra_od.setText(result ? rs1.getStringAtCol("SIFRA") : "");
				txtNomen_naz_od.setText(result ? rs1.getStringAtCol("NAZIV") : "");
				if (rs1.isEmpty()) {
					sifra_od = NumberUtil.strToIntDef(bar_od, 0);
					txtSifra_od.setText(sifra_od + "");
					txtNomen_naz_od.setText("");
				}
			}
		} else {
			// An empty lower bound gives code 0, shown as "0".
			barOdStari = "";
			sifra_od = NumberUtil.strToIntDef(bar_od, 0);
			txtSifra_od.setText(sifra_od + "");
			txtNomen_naz_od.setText("");
		}
		if (aControl == txtBar_do) {
			// When the upper field is checked, it is pre-filled with the lower barcode (or
			// cleared) and selected, so accepting it gives a one-article range.
			txtBar_do.setText(txtBar_od.getText().length() > 0 ? bar_od : "");
			txtBar_do.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBar_do, application, sklaid, godina, potvrda);
			return true;
		} else 	if (txtBar_do.getText().length() > 0) {
			// Same lookup as the lower bound. A resulting sifra_do of 0 makes printPressed skip
			// the code range filter.
			if (!bar_do.equalsIgnoreCase(barDoStari)) {
				barDoStari = bar_do;
				dodajUslov("ID", Procedure.nadjiNomenId(bar_do));
				CursorTableModel rs1 = readTab("nomen");
				boolean result = !rs1.isEmpty();
				if (result) {
					sifra_do = result ? rs1.getIntAtCol("SIFRA") : 0;
					txtSifra_do.setText(result ? rs1.getStringAtCol("SIFRA") : "");
					txtNomen_naz_do.setText(result ? rs1.getStringAtCol("NAZIV") : "");
				} else {
					sifra_do = NumberUtil.strToIntDef(bar_do, 0);
					txtSifra_do.setText(sifra_do + "");
					txtNomen_naz_do.setText("");
				}
			}
		} else {
			barDoStari = "";
			sifra_do = NumberUtil.strToIntDef(bar_do, 0);
			txtSifra_do.setText(sifra_do + "");
			txtNomen_naz_do.setText("");
		}
		return true;
	}

}
