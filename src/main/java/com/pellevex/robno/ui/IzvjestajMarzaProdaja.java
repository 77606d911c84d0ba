/*
 * Builds a sales margin report: the user picks a storage, a movement type, a transfer storage, an
 * article, a group range and a date range, and the result appears in the frame's table. Every
 * check and every report run first calls unosIspravanDo, which calls saEkrana to copy the field
 * texts into the fields of the object. The checks then run in screen order and stop at the control
 * being checked. printPressed looks up storage and article IDs, builds a parameter list whose
 * order must match the placeholders in a grouped SQL query, runs the query into pom_kartica and
 * hands it to configureTable. In article mode, onItemSelect opens an article card for the selected
 * row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajMarzaProdaja extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Company year from Procedure, set in the constructor. It is bound to P.GODINA only when
	 * Opcije.viseGodina is on, and it is passed to the article card.
	 */
	private int godina;
	/**
	 * Filter state is refreshed by saEkrana on every check. A zero article or zero upper group
	 * turns the matching SQL condition off.
	 */
	private int sifras;
	private String vrprom;
	private int prs;
	private int sifranOd;
	private int grupaOd;
	private int grupaDo;
	private Date datumOd;
	private Date datumDo;
	/**
	 * Set by each printPressed run and true only for the article grouping, so onItemSelect opens
	 * cards only for rows whose SIFRA is an article code.
	 */
	private boolean prikazArtikli;

	/**
	 * Each code field is paired with a read-only name field of the form ...Natpis, which its
	 * NazivPoKljucuListener fills from the named table and columns. The checks treat an empty name
	 * field as an unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaOdNatpis;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaDoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	public IzvjestajMarzaProdaja(Application aApp) {
		super(aApp);
		godina = 0;
		sifras = 0;
		vrprom = "";
		prs = 0;
		sifranOd = 0;
		grupaOd = 0;
		grupaDo = 0;
		datumOd = null;
		datumDo = null;
		setTitle("Izvje\u0161taj mar\u017ee");
		godina = Procedure.godina_preduzeca;
		// Right after saEkrana this returns true because the control is txtSifras, so this call
		// only loads the field values and shows no message.
		unosIspravanDo(txtSifras);
		// Starts the table with an empty model; configureTable skips column setup while this model
		// has no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	/**
	 * Each code field gets a ProveraUnosaListener tied to this frame, a name lookup and a key
	 * listener for browsing. The storage and transfer-storage fields both look up table SKLA.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(185);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtPrs = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(300);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		txtSifranOd = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtSifranOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifranOd.setDocument(new NumberDocument(6));
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
		txtSifranOd.addFocusListener(new NazivPoKljucuListener(txtSifranOd, txtSifranOdNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranOd.addKeyListener(KeyListeners.browseNomen(txtSifranOd, application, potvrda));

		// Group fields take a StringDocument but saEkrana parses them with strToIntDef, so text
		// that is not a number becomes group 0.
		txtGrupaOd = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtGrupaOd.setDocument(new StringDocument(6));
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOdNatpis = SwingUtil.createReadOnlyTextField(300);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaOdNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

		txtGrupaDo = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtGrupaDo.setDocument(new StringDocument(6));
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaDoNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Like the constructor call, this only re-reads the fields: validation against txtSifras
		// returns before any check.
		unosIspravanDo(txtSifras);
	}

	/**
	 * Seven grid rows in the same order as the checks in unosIspravanDo. The date row holds both
	 * bounds.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(7, 1);

		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 107));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 107));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pr.skladište:", 107));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 107));
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa od:", 107));
		row.add(txtGrupaOd);
		row.add(txtGrupaOdNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa do:", 107));
		row.add(txtGrupaDo);
		row.add(txtGrupaDoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 107));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	/**
	 * All three buttons carry the same report name, IzvMarzaGrupa. Only the caption differs, and
	 * printPressed picks the grouping columns from that caption.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(3, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Prodaja - grupe", "IzvMarzaGrupa")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Prodaja - artikli", "IzvMarzaGrupa")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Prodaja - mjesto kupca", "IzvMarzaGrupa")));
		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		aContainer.add(row);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// An empty or non-numeric code becomes 0. The movement type is upper-cased, so the later
		// SQL gets IZ, GR or PI whatever the input case. Dates come from Util.strToDate, and the
		// checks treat a null date as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim().toUpperCase();
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	protected void configureTable() {
		// Column setup runs only once a query has returned columns. Columns with width 0,0,0 stay
		// in the model for the printed report but are hidden in the table.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 55, 200);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 80, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 200, 400);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", 60, 100, 400);
			SwingUtil.setColumn(tblSpisak, "NAB_IZN", 60, 100, 400);
			SwingUtil.setColumn(tblSpisak, "PROD_IZN", 60, 100, 400);
			SwingUtil.setColumn(tblSpisak, "IZN_RAB", 60, 100, 400);
			SwingUtil.setColumn(tblSpisak, "MARZA", 60, 100, 400);

			SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
		}
		super.configureTable();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Stops the run at the first check that fails; that check has already shown a message and
		// moved focus.
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT OK");
		String orderBy = "";
		String nazivw = "";
		
		CursorTableModel rs;
		// The storage row supplies three things: its ID for the WHERE clause, its VRSTA_SKLADISTA
		// for the margin formula, and its code and name for the report header. If no row is found,
		// these fall back to 0 and an empty string.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
				 rs = readTab("skla");
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		CursorTableModel rs4;
		// The transfer storage is looked up the same way. When prs is 0 or unknown, prsid stays 0
		// and the query then requires P.PRSID = 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", prs);
				 rs4 = readTab("skla");
		int prsid = !rs4.isEmpty() ? rs4.getIntAtCol("ID") : 0;
		
		CursorTableModel rs3;
		// The company condition on nomen is added only when Opcije.nomenpred is set; otherwise the
		// article lookup uses only SIFRA.
		if(Opcije.nomenpred) {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifranOd);
				 rs3 =  readTab("nomen");
		int nomenid = !rs3.isEmpty() ? rs3.getIntAtCol("ID") : 0;
		// Header values for the printed report. These are separate from the SQL parameters below.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifran", sifranOd);
		paramsMap.put("grupa_od", grupaOd);
		paramsMap.put("grupa_do", grupaDo);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// The order here must follow the placeholders in the SQL: SKLAID, then GODINA if
		// viseGodina is on, then VRPROM, PRSID, NOMENID if an article was found, the two group
		// bounds if grupaDo is set, and finally the two dates. Example: with viseGodina off, no
		// article and grupaDo 0, the list is [sklaid, vrprom, prsid, datumOd, datumDo], which
		// fills five placeholders.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if(Opcije.viseGodina)
		params.add(godina);
		params.add(vrprom);
		params.add(prsid);
		SystemOut.print("PRENOSNO_"+prsid);
		// nomenid is 0 whenever the article lookup returns nothing, and in that case the NOMENID
		// condition is left out of the SQL as well.
		if (nomenid != 0) {
			params.add(nomenid);
		}
		// both bounds fill the BETWEEN added when grupaDo is set
		if (grupaDo != 0) {
			params.add(grupaOd);
			params.add(grupaDo);
		}
		params.add(datumOd);
		params.add(datumDo);

		// The button caption picks the grouping: by group code, by article code, or by buyer's
		// place ordered by place name. The selected SIFRA and NAZIV come from that grouping.
		if (aName.equalsIgnoreCase("Prodaja - grupe")) {
			nazivw = " G.SIFRA AS SIFRA,G.NAZIV AS NAZIV";
			orderBy = " group by G.SIFRA";
		}
		if (aName.equalsIgnoreCase("Prodaja - artikli")) {
			nazivw = " N.SIFRA AS SIFRA,N.NAZIV AS NAZIV";
			orderBy = " group by N.SIFRA";
		}
		if (aName.equalsIgnoreCase("Prodaja - mjesto kupca")) {
			nazivw = " M.SIFRA AS SIFRA,M.NAZIV AS NAZIV";
			orderBy = " group by M.SIFRA order by M.NAZIV";
		}
		// The outer query numbers the grouped rows as RBR through the variable @b, which starts at
		// 0 in the derived table b. The inner LIMIT is the largest unsigned 64-bit value, so it
		// returns every row.
		String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRA,T.NAZIV,T.KOLICINA,T.NAB_IZN,T.PROD_IZN,T.IZN_RAB,T.MARZA,T.RABVEL,T.IZPDV,T.NABCEN,T.MALCEN,T.SIFRAS"
				+ " FROM (SELECT @b:=0)b, ";
		// The margin is sales minus rebate minus purchase, and the VAT is also subtracted unless
		// the storage type is V. Example: IZNMALD 120, IZNOSRAB 10, IZND 80 and IZPDV 15 give 15,
		// or 30 for type V.
		sql += "(select "
				+ nazivw
				+ ",sum(PS.KOL) AS KOLICINA,sum(PS.IZND) AS NAB_IZN,sum(PS.IZNMALD) AS PROD_IZN,sum(PS.IZNOSRAB) AS IZN_RAB,"
				+ ((vrsta_skladista).equalsIgnoreCase("V") ? "sum(PS.IZNMALD-PS.IZNOSRAB-PS.IZND)" : "sum(PS.IZNMALD-PS.IZNOSRAB-PS.IZND-PS.IZPDV)")+" as MARZA,"
				+ " PS.RABVEL,PS.IZPDV,PS.NABCEN,PS.MALCEN,S.SIFRA SIFRAS"
				+ " from promet AS P"
				+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
				+ " where P.SKLAID = ? "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ " AND P.VRPROM = ? AND P.PRSID = ?"
				+ (nomenid != 0 ? " AND PS.NOMENID = ? " : "")
				+ (grupaDo != 0 ? " AND G.SIFRA BETWEEN ? AND ? " : "")
				+ " AND (P.DPO BETWEEN ? and ? )"
				+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		SystemOut.println("VRRRRRRRRRRRRRRRSTA_"+ vrsta_skladista);
		// The result replaces pom_kartica; configureTable below sets it on the table and sizes its
		// columns.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		report = aReport;
		prikazArtikli = aName.equalsIgnoreCase("Prodaja - artikli");
		// The title depends on both the report name and the button caption, and it goes into the
		// report parameters.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode && prikazArtikli) {
			// Opens only in edit mode on the article report, with the row's SIFRA as both bounds, so the card covers
			// that single code in the selected storage and year.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina,
					pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "SIFRA"));
			application.showFrame(form);
		}
	}

	/**
	 * The checks run in screen order, and each aControl test returns true once that field is
	 * reached. Leaving a field therefore checks only the fields above it, while a report run
	 * checks everything.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A non-zero code whose name field stayed empty was not found by the lookup.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtVrprom)
			return true;
		if (txtVrprom.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu prometa.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// Only the outgoing movement types IZ, GR and PI are accepted; vrprom is already
		// upper-case from saEkrana.
		if (!"IZ".equalsIgnoreCase(vrprom) && !"GR".equalsIgnoreCase(vrprom) && !"PI".equalsIgnoreCase(vrprom)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste IZ,GR,PI!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtPrs)
			return true;
		// Type PI needs a transfer storage. For the other types prs may stay 0, but a non-zero prs
		// must still resolve to a name.
		if (vrprom.equalsIgnoreCase("PI") && prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		if (txtPrsNatpis.getText().length() == 0 && prs != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		if (aControl == txtSifranOd)
			return true;
		if (aControl == txtGrupaOd)
			return true;
		if (aControl == txtGrupaDo)
			return true;
		if (aControl == txtDatumOd)
			return true;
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
		// after() is strict, so equal start and end dates pass and give a one-day report.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		} else {
			return true;
		}
	}

	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;
	JLabel lblSifraPr;

}
