/*
 * A report window that collects a raw-material warehouse code, a product warehouse code, optional
 * lists of group codes and a date range, and then runs one of the reports offered on its buttons.
 * saEkrana copies the screen into the instance fields. unosIspravanDo checks those fields in
 * screen order. printPressed then uses them to look up the warehouse, fill the report header
 * parameters and build a parameterized SQL over warehouse movements. For the kitchen daily list,
 * the query result is loaded into a cursor, the product warehouse's production on the start date
 * is merged into it, and ingredient usage is added per row before the cursor goes to the report.
 * Every other report receives the SQL and its parameters directly.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvDnevniPrometUgostitelja extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifras1;
	private JTextField txtSifrasNatpis1;
	private JTextField txtGrupaNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaProizvodi;
	private JTextField txtGrupaProizvodiNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Filled once in the constructor. It is bound as a query parameter only when Opcije.viseGodina
	 * is set.
	 */
	private int godina = 0;
	/**
	 * Warehouse codes as parsed by saEkrana; 0 stands for a blank or non-numeric entry, which
	 * validation reports as missing.
	 */
	private int sifras = 0;
	private int sifras1 = 0;
	/**
	 * Replaced by saEkrana through TextUtil.nullIfEmpty; printPressed treats null as "no group
	 * filter" and adds neither the IN clause nor its parameters.
	 */
	private String grupa = "";
	private String grupaProizvodi = "";
	private Date datumOd = null;
	private Date datumDo = null;

	public IzvDnevniPrometUgostitelja(Application app) {
		super(app);
		setTitle("DNEVNI PROMET UGOSTITELJA");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		// Each warehouse code field gets a validation listener, a listener that looks the code up
		// in SKLA by SIFRA and writes NAZIV into the read-only field beside it, and a browse key.
		// That read-only field also serves as the validity flag, because unosIspravanDo rejects a
		// code whose name stayed empty.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifras1 = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		txtSifras1.setDocument(new NumberDocument(3));
		txtSifrasNatpis1 = SwingUtil.createReadOnlyTextField(400);
		txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifrasNatpis1, "SKLA", "SIFRA", "NAZIV"));
		txtSifras1.addKeyListener(KeyListeners.browseSkla(txtSifras1, application));

		// A 50-character string document lets the field hold a comma-separated list that
		// sifreGrupa splits. Validation never checks the group name field, so a list that resolves
		// to no single name is still accepted.
		txtGrupa = SwingUtil.createSelectAllTextField(35, true);
		txtGrupa.setDocument(new StringDocument(50));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(400);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

		txtGrupaProizvodi = SwingUtil.createSelectAllTextField(35, true);
		txtGrupaProizvodi.setDocument(new StringDocument(50));
		txtGrupaProizvodi.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaProizvodiNatpis = SwingUtil.createReadOnlyTextField(400);
		txtGrupaProizvodi.addFocusListener(
				new NazivPoKljucuListener(txtGrupaProizvodi, txtGrupaProizvodiNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaProizvodi.addKeyListener(KeyListeners.browseGrupa(txtGrupaProizvodi, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsNorth(Container container) {
	}

	@Override
	protected void layoutComponentsSouth(Container container) {
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		// Four rows in one column, one button per report; each action carries the button label and
		// the report name that printPressed branches on.
		JPanel content = createGridPane(4, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Promet pi\u0107a", "IzvPrometDnevniUg")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Promet hrane", "IzvPrometHrane")));
		// Version "S" gets the DPU form with report ObrazacPe1Srbija. The SQL exempts only the
		// exact name ObrazacPe1 from the product filter, so the Serbian form gets "N.PROIZVOD <>
		// 'P'" like the drinks report.
		if (Opcije.verzija.equalsIgnoreCase("S"))
			content.add(createButton(new IzvStampaPodatakaAction(this, "Obrazac DPU", "ObrazacPe1Srbija")));
		else
			content.add(createButton(new IzvStampaPodatakaAction(this, "Obrazac PE-1", "ObrazacPe1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevni list kuhinje", "DnevniListKuhinje")));
		container.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container container) {
		// Zero rows means the grid grows by one row for each row panel added below.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te sirovina:", 115));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te proizvoda:", 115));
		row.add(txtSifras1);
		row.add(txtSifrasNatpis1);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("\u0160ifra grupe:", 115));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("\u0160ifra grupe proizvoda:", 115));
		row.add(txtGrupaProizvodi);
		row.add(txtGrupaProizvodiNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 115));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		container.add(content);
	}

	@Override
	public void saEkrana() {
		// strToIntDef with default 0 turns a blank or non-numeric entry into 0 instead of
		// throwing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		// Validation treats a null date as not entered, so a date that fails to parse is reported
		// the same way as an empty one.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		grupa = TextUtil.nullIfEmpty(txtGrupa.getText());
		grupaProizvodi = TextUtil.nullIfEmpty(txtGrupaProizvodi.getText());
	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches the field passed
	 * in, so leaving a field only validates the fields above it. For example, leaving txtSifras1
	 * checks only the first warehouse code and its name. When the control is a button or any other
	 * component, every check runs, including the date order.
	 */
	@Override
	public boolean unosIspravanDo(Component control) {
		// This returns before saEkrana, so on this path the instance fields are not refreshed;
		// printPressed re-reads them for that reason.
		if (control == txtSifras) return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (control == txtSifras1) return true;
		if (sifras1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (txtSifrasNatpis1.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (control == txtGrupa) {
			return true;
		}
		if (control == txtGrupaProizvodi) {
			return true;
		}
		if (control == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// For the end-date field, the end date itself is not checked; the field is filled with the
		// formatted start date and selected instead.
		if (control == txtDatumDo) {
			txtDatumDo.setText(Util.formatDate(datumOd) + "");
			txtDatumDo.selectAll();
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after() is strict, so equal dates pass and a one-day range is valid.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Runs validation for the given control, then re-reads the screen, since validation may have
	 * returned before saEkrana ran. If the print dialog is cancelled, nothing is queried or run.
	 */
	public void printPressed(Component control, String name, String report) {
		if (!unosIspravanDo(control)) return;
		saEkrana();
		// Filters the warehouse table by company and raw-material warehouse code. With no match,
		// the ID is 0 and the header gets code 0 and an empty name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs;
		rs = readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		// The second warehouse's name is taken from its read-only field rather than from a lookup.
		paramsMap.put("naziv_skladista1", txtSifrasNatpis1.getText().trim());

		StampaDialog sd = new StampaDialog(application.getMainFrame(), report, name);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The order must match the question marks in SQL: CIJENA (sklaid, start), the five
			// sums (start each), DOK (sklaid, start), KOMT_NAZIV (sklaid, start), the outer
			// SKLAID, the optional year, the group codes, then the end date. That gives 12 fixed
			// values; with several years and the group text "'01', 02" the total is 12+1+2+1 = 16.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			params.add(datumOd);
			params.add(datumOd);
			params.add(datumOd);
			params.add(datumOd);
			params.add(datumOd);
			params.add(datumOd);
			params.add(sklaid);
			params.add(datumOd);
			params.add(sklaid);
			params.add(datumOd);
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			// For example, "'01', 02" gives the list ["01","02"], and placeholders(2) later gives
			// "?,?", so the code count and the parameter count stay equal.
			List<String> sifreGrupe = grupa != null ? sifreGrupa(grupa) : new ArrayList<String>();
			params.addAll(sifreGrupe);
			params.add(datumDo);
			// KOLUL/KOLIZ sum incoming and outgoing quantities times V.KOEF before the start date,
			// and KOLUL1/KOLIZ1 sum them from the start date up to the end date set by the outer
			// DPO filter. CIJENA is the latest price on or before the start date: the purchase
			// price for NI, else the retail price, skipping FR. Columns written as X-X are zero
			// slots that give the cursor the KOL, KOLSASTAV, P_ and NOMENID1 columns filled later.
			// HAVING drops items with a zero opening balance and no movement in the period.
			String SQL = "SELECT "
					+ "N.SIFRA SIFRAN,N.JM,N.NAZIV,(PO.PROCENAT)POREZ,"
					+ "(SELECT IF(P1.VRPROM='NI',PS1.NABCEN,PS1.MALCEN) MALCEN FROM promet AS P1  "
					+ "LEFT OUTER JOIN promets AS PS1 ON PS1.PROMETID=P1.ID "
					+ "WHERE P1.SKLAID = ? AND P1.VRPROM<> 'FR' AND PS1.NOMENID=PS.NOMENID AND P1.DPO <= ? "
					+ "order by  P1.DPO DESC, P1.ID DESC LIMIT 1  )CIJENA,  "
					+ "(SUM(IF(V.STRANA = 'U' AND P.DPO < ? ,PS.KOL*V.KOEF,0)))KOLUL,  (SUM(IF(V.STRANA = 'I' AND P.DPO < ? ,PS.KOL*V.KOEF,0)))KOLIZ,  (SUM(IF(V.STRANA = 'U' AND P.DPO >= ? ,PS.KOL*V.KOEF,0)))KOLUL1,  (SUM(IF(V.STRANA = 'I' AND P.DPO >= ? ,PS.KOL*V.KOEF,0)))KOLIZ1,  (SUM(IF(V.STRANA = 'I' AND P.DPO >= ? ,PS.IZNMALD,0)))IZNMALDIZ,  (PS.KOL-PS.KOL)KOL,(PS.IZNMALD-PS.IZNMALD)IZNMALD,(N.ID)NOMENID,"
					+ "(SELECT CAST(IF(P1.VRPROM='UL',CONCAT('',P1.DOK),'') AS CHAR) DOK FROM promet AS P1  LEFT OUTER JOIN promets AS PS1 ON PS1.PROMETID=P1.ID LEFT OUTER JOIN komt AS K1 ON K1.ID=P1.KOMTID WHERE P1.SKLAID = ? AND P1.VRPROM ='UL' AND PS1.NOMENID=PS.NOMENID AND P1.DPO = ? order by  P1.DPO DESC, P1.ID DESC LIMIT 1  )DOK, "
					+ "(SELECT IF(P1.VRPROM='UL',K1.NAZIV,' ') KOMT_NAZIV FROM promet AS P1  LEFT OUTER JOIN promets AS PS1 ON PS1.PROMETID=P1.ID LEFT OUTER JOIN komt AS K1 ON K1.ID=P1.KOMTID WHERE P1.SKLAID = ? AND P1.VRPROM ='UL' AND PS1.NOMENID=PS.NOMENID AND P1.DPO = ? order by  P1.DPO DESC, P1.ID DESC LIMIT 1  )KOMT_NAZIV,  (PS.KOL-PS.KOL)KOLSASTAV,(PS.KOL-PS.KOL)P_KOL,('')P_NAZIV,(PS.MALCEN-PS.MALCEN)P_CENA,(PS.IZNMALD-PS.IZNMALD)P_VRED,(N.ID-N.ID)NOMENID1"
					+ " FROM promet AS P "
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "
					+ " LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
					+ " LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
					+ " LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
					+ " WHERE P.SKLAID = ?  "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
					" AND P.VRPROM<>'NI'  AND N.PROIZVOD <> 'U' "
					+ (Dodatak.san_marco() ? "" : (report.equalsIgnoreCase("ObrazacPe1") ? ""
							: (report.equalsIgnoreCase("IzvPrometHrane") ? "AND N.PROIZVOD ='P' "
									: "AND N.PROIZVOD <> 'P' ")))
					+ (grupa != null ? " AND G.SIFRA IN(" + placeholders(sifreGrupe.size()) + ") " : "") + " AND P.DPO <=? "
					+ " GROUP BY P.SKLAID,N.SIFRA "
					+ " HAVING ((KOLUL- KOLIZ )<>0 OR KOLUL1<>0 OR KOLIZ1<>0) ";
			CursorTableModel prometdn = new CursorTableModel();
			CursorTableModel c_kuhinja = new CursorTableModel();
			CursorTableModel c_sastav = new CursorTableModel();
			// Only the kitchen daily list loads the result into a cursor here; the other reports
			// hand SQL and params to PokreniReport unchanged.
			if (report.equalsIgnoreCase("DnevniListKuhinje")) {
				prometdn = DataCollector.vratiKursorZa(SQL, params);
				ArrayList<Object> params1 = new ArrayList<Object>();
				// The same company-and-code lookup, this time for the product warehouse; with no
				// match, its ID is 0.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras1);
				rs = readTab("skla");
				result = !rs.isEmpty();
				int sklaid1 = result ? rs.getIntAtCol("ID") : 0;
				params1.add(sklaid1);
				if (Opcije.viseGodina) {
					params1.add(godina);
				}
				List<String> sifreGrupeProizvoda = grupaProizvodi != null ? sifreGrupa(grupaProizvodi)
						: new ArrayList<String>();
				params1.addAll(sifreGrupeProizvoda);
				params1.add(datumOd);
				// Production on exactly the start date in the product warehouse: TU documents, or
				// UL and TU when STARA_PROIZVODNJA is on, limited to PRSID 0. Rows are ordered by
				// item id. Parameter order: sklaid1, optional year, product group codes, start
				// date.
				SQL = "SELECT "
						+ "N.SIFRA SIFRAN,N.NAZIV,PS.KOL,PS.MALCEN,PS.IZNMALD,(PS.KOL-PS.KOL)KOLSASTAV,(N.ID)NOMENID1"
						+ " FROM promet AS P"
						+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
						+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID "
						+ " WHERE P.SKLAID = ?  "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
						+ (Opcija.ukljuceno(Opcija.STARA_PROIZVODNJA) ? " AND P.VRPROM in ('UL','TU') " : " AND P.VRPROM='TU'")
						+ " AND P.PRSID=0"
						+ (grupaProizvodi != null ? " AND G.SIFRA IN(" + placeholders(sifreGrupeProizvoda.size()) + ") " : "") + " AND P.DPO=?"
						+ " order BY PS.NOMENID";
				c_kuhinja = DataCollector.vratiKursorZa(SQL, params1);
				// kitchen production goes into the P_ columns, row by row; extra rows are appended
				for (int i = 0; i < c_kuhinja.getRowCount(); i++) {
					// Rows are paired by position, not by item. With 3 stock rows and 5 production
					// rows, rows 0 to 2 receive production in their P_ columns and two rows are
					// appended with zeroed stock columns.
					if (prometdn.getRowCount() > i) {
						prometdn.setValueAt(c_kuhinja.getDoubleAtCol(i, "KOL"), i, "P_KOL");
						prometdn.setValueAt(c_kuhinja.getStringAtCol(i, "NAZIV"), i, "P_NAZIV");
						prometdn.setValueAt(c_kuhinja.getDoubleAtCol(i, "MALCEN"), i, "P_CENA");
						prometdn.setValueAt(c_kuhinja.getDoubleAtCol(i, "IZNMALD"), i, "P_VRED");
						prometdn.setValueAt(c_kuhinja.getIntAtCol(i, "NOMENID1"), i, "NOMENID1");
					} else {
						// The 21 values must follow the column order of the first SELECT, from
						// SIFRAN through NOMENID1, because addRow takes them by position.
						Vector<Object> red = new Vector<Object>();
						red.add(0);// sifran
						red.add("");// jm
						red.add("");// naziv
						red.add((double) 0);// porez
						red.add((double) 0);// cijena
						red.add((double) 0);// kolul
						red.add((double) 0);// koliz
						red.add((double) 0);// kolul1
						red.add((double) 0);// koliz1
						red.add((double) 0);// iznmaldiz
						red.add((double) 0);// kol
						red.add((double) 0);// iznmald
						red.add(0);// nomenid
						red.add("0");// dok
						red.add("");// komt_naziv
						red.add((double) 0);// kolsastav
						red.add(c_kuhinja.getDoubleAtCol(i, "KOL"));// p_kol
						red.add(c_kuhinja.getStringAtCol(i, "NAZIV"));// p_naziv
						red.add(c_kuhinja.getDoubleAtCol(i, "MALCEN"));// p_cena
						red.add(c_kuhinja.getDoubleAtCol(i, "IZNMALD"));// p_vred
						red.add(c_kuhinja.getIntAtCol(i, "NOMENID1"));// nomenid1
						prometdn.addRow(red);

					}
				}
				// For every row, appended ones included (their NOMENID is 0), this sums recipe
				// quantity times produced quantity over products whose sastav lists this row's
				// item. It covers the product warehouse's production on the start date, and the
				// result is rounded to 2 decimals into KOLSASTAV. An empty cursor counts as 0.
				for (int i = 0; i < prometdn.getRowCount(); i++) {
					ArrayList<Object> params2 = new ArrayList<Object>();
					params2.add(Procedure.sifra_preduzeca);
					params2.add(sklaid1);
					if (Opcije.viseGodina) {
						params2.add(godina);
					}
					params2.add(datumOd);
					params2.add(prometdn.getIntAtCol(i, "NOMENID"));
					String sql = "SELECT SUM(S.KOL*PS.KOL)KOL FROM sastav as S " +
							"LEFT OUTER JOIN promets AS PS ON PS.NOMENID=S.PROIZVODID " +
							"LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE S.SIFRAP=? " +
							" AND  P.SKLAID=? " +
							(Opcije.viseGodina ? " AND P.GODINA=? " : "") +
							(Opcija.ukljuceno(Opcija.STARA_PROIZVODNJA) ? " AND P.VRPROM in ('UL','TU') " : " AND P.VRPROM='TU'")
							+
							" AND P.PRSID=0" +
							" AND P.DPO=?" +
							" AND S.NOMENID = ?";

					c_sastav = DataCollector.vratiKursorZa(sql, params2);
					double kolw = c_sastav.isEmpty() ? 0 : c_sastav.getDoubleAtCol("KOL");
					prometdn.setValueAt(NumberUtil.round(kolw, 2), i, "KOLSASTAV");
				}
				// The report gets the merged in-memory cursor instead of SQL, since the P_ and
				// KOLSASTAV values exist only in memory.
				new PokreniReport(report, prometdn, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			} else
				new PokreniReport(report, SQL, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * The limit -1 keeps empty pieces, each piece is trimmed, and one pair of enclosing single
	 * quotes is removed. For example, "'A1', B2," gives ["A1","B2",""], and the trailing empty
	 * code still gets a placeholder. Any string gives at least one element.
	 */
	private static List<String> sifreGrupa(String text) {
		List<String> sifre = new ArrayList<String>();
		for (String s : text.split(",", -1)) {
			s = s.trim();
			if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
				s = s.substring(1, s.length() - 1);
			}
			sifre.add(s);
		}
		return sifre;
	}

	/**
	 * Gives "" for 0, "?" for 1 and "?,?,?" for 3. Both callers pass the size of a sifreGrupa
	 * list, which is at least 1, so the IN clause is never empty.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

}
