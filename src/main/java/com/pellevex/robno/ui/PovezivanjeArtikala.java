/*
 * Screen for pairing retail articles (table nomen) with wholesale articles (table nomenv) and for
 * printing reports about them. The user gives a warehouse code and either an article bar code or a
 * name fragment. saEkrana copies these into fields, and unosIspravanDo checks them and resolves
 * the warehouse ID before every printPressed action. The "nastavi" action fills two tables with
 * articles that are still unpaired, and onItemSelect copies the selected code from each table.
 * "povezi" then writes each code into the other row's FAB_BROJ and drops both rows from the lists.
 * The other actions print a price list filtered by pairing state, a duplicate bar code list and a
 * similar-name list.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Built on a two-table report frame: tblSpisak2 shows retail rows from pom_kartica and tblSpisak1
 * shows wholesale rows from pom_kartica1. Each load replaces both models.
 */
public class PovezivanjeArtikala extends IzvjestajMrezaFrame {

		public String SQL_REPORT = "";

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtBar, txtNaziv, txtSifran, txtSifra, txtFab_broj,
			txtBrojac, txtSifranNatpis, txtRadiFokusa;
	private JRadioButton radioSifra, radioNaziv, radioSve, radioPovezano, radioNePovezano;

	// Datumi
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * Name fragment from txtNaziv; when sorting by name it is wrapped as %fragment% for the LIKE
	 * filters, so "mlij" matches any name containing it.
	 */
	private String nazivartikla = "";
	/**
	 * Selected row indexes captured by onItemSelect in tblSpisak2 and tblSpisak1; povezi removes
	 * exactly these rows, so they must still point into the current models.
	 */
	int redw=0;
	int red1w=0;
	/**
	 * Warehouse code typed by the user; 0, from an empty or non-numeric field, fails validation in
	 * unosIspravanDo.
	 */
	private int sifras = 0;
	private String bar_kod = "";
	private int sifran = 0;
	/**
	 * Database ID of the warehouse row, or 0 when none matched; the query builders add the
	 * warehouse placeholder and its parameter only when it is nonzero.
	 */
	private int sklaid = 0;
	/**
	 * Article ID resolved from bar_kod; 0 leaves the article filter out of the queries.
	 */
	private int nomenid = 0;
	/**
	 * Toggle used when txtRadiFokusa is checked, alternating focus between txtBar and btnStampa.
	 */
	private boolean bio = false;

	/**
	 * Field initializers run only after the super constructor returns, so these models are created
	 * again and installed into the tables by the constructor.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	CursorTableModel pom_kartica1 = new CursorTableModel();

	/**
	 * Name of the report last prepared or shown, compared with PuniStampajReport.nazivreporta to
	 * decide whether a prepared report can be printed directly.
	 */
	private String report = "";

	private String naslov = "";

	private JButton btnStampa;

	JLabel lblNaziv, lblArtikal;

	/**
	 * unosIspravanDo(txtSifras) only sets field visibility here, because for that control it
	 * returns before any validation.
	 */
	public PovezivanjeArtikala(Application aApp) {
		super(aApp, 2);
		setTitle("Izvjestaj artikala po sifri/nazivu");

		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		pom_kartica1 = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);
		tblSpisak1.setModel(pom_kartica1);
		pack();
	}

	@Override
	protected void initComponents() {
		// Creates the first table at 450 by 350; it later shows the wholesale list.
		tblSpisak1 = getTable1(450, 350);

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtBar = SwingUtil.createSelectAllTextField(75, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));

		txtSifran = SwingUtil.createReadOnlyTextField(40);

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(370);

		txtSifra = SwingUtil.createReadOnlyTextField(40);
		txtFab_broj = SwingUtil.createReadOnlyTextField(40);

		txtBrojac = SwingUtil.createReadOnlyTextField(40);

		txtNaziv = SwingUtil.createSelectAllTextField(500, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));

		// Transparent helper field; its validation in unosIspravanDo redirects focus instead of
		// checking data.
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		// The sort choice also chooses the input mode: by name shows txtNaziv and hides the bar
		// code fields, by code does the reverse. By name is the default.
		radioSifra = SwingUtil.createJRadioButton("Po Šifri", false);
		radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", true);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

		// izbor
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		// Pairing filter, read only by the "stampac" query: all rows, rows with a matching nomenv
		// code, or rows without one.
		radioPovezano = SwingUtil.createJRadioButton("Povezano", false);
		radioNePovezano = SwingUtil.createJRadioButton("Nepovezano", false);

		radioSve.addActionListener(this);
		radioPovezano.addActionListener(this);
		radioNePovezano.addActionListener(this);

		// datumi
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Left panel: one radio group for sort and input mode, one for the pairing filter of the
		// printed list.
		JPanel panelOpcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

		ArrayList<JRadioButton> nizOpcija1 = new ArrayList<JRadioButton>();
		nizOpcija1.add(radioSve);
		nizOpcija1.add(radioPovezano);
		nizOpcija1.add(radioNePovezano);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija1, 3, 1));

		aContainer.add(panelOpcije);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The action names match the branches in printPressed; "nastavi" has no branch of its own
		// and falls into the final else that loads the two lists.
		JPanel panelDugmad = createGridPane(3, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Nastavi", "nastavi")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Duplirani barkodovi", "duplibarkod")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Slični artikli", "slicniArtikli")));
		aContainer.add(panelDugmad);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
	
		// Every action first revalidates the screen: the warehouse code must be nonzero unless
		// aControl is txtSifras, and the check also refreshes sklaid.
		String orderBy = "";
		if (!unosIspravanDo(aControl))
			return;

		if (aReport.equalsIgnoreCase("duplibarkod")) {
			// The two halves together return every nomen row whose bar code appears in
			// a_nomen_dupli_barkod, whether or not its SIFRA is the one kept in that table,
			// grouped by ordering on BAR_KOD.
			String sql = "SELECT SIFRA, NAZIV, BAR_KOD FROM nomen WHERE SIFRA NOT IN (SELECT SIFRA FROM a_nomen_dupli_barkod) AND BAR_KOD IN (SELECT BAR_KOD FROM a_nomen_dupli_barkod) UNION ALL "
					+ "SELECT SIFRA, NAZIV, BAR_KOD FROM nomen WHERE SIFRA IN (SELECT SIFRA FROM a_nomen_dupli_barkod) AND BAR_KOD IN (SELECT BAR_KOD FROM a_nomen_dupli_barkod) ORDER BY BAR_KOD;";

			// The helper table is dropped before CREATE TABLE AS rebuilds it from current data;
			// the query above is only a string until it runs after the rebuild.
			DataDoCode.izvrsiKod("DROP TABLE a_nomen_dupli_barkod");
			// Blank bar codes are excluded; a bar code on codes 10 and 11 gives one row with BROJ
			// 2, and the union above then lists both 10 and 11.
			DataDoCode.izvrsiKod("CREATE TABLE a_nomen_dupli_barkod AS SELECT COUNT(*) AS BROJ, SIFRA, NAZIV, ID, BAR_KOD "
					+ "FROM nomen WHERE BAR_KOD <> '' GROUP BY BAR_KOD HAVING BROJ > 1");

			CursorTableModel rs_result = DataCollector.vratiKursorZa(sql, null);

			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

			paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
			paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

			report = "IzvNomenCenovnikJovDupliBarKod";

			// naslov izvjestaja iz baze
			ArrayList<Object> paramsNaslov = new ArrayList<Object>();
			paramsNaslov.add(report);

			// Report title comes from the naslov row for this report form with the highest BROJ;
			// if none exists the button caption aName is used.
			String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
			rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);

			naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;

			paramsMap.put("izv_naslov", naslov);
			// The report is prepared before the dialog so a direct print can reuse it when nothing
			// changes.
			PripremiReport.Pripremi(report, rs_result, paramsMap, application);

			super.printPressed(aControl, aName, aReport);
			// Nothing to print: warn and return focus to the warehouse field without opening the
			// print dialog.
			if (rs_result.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite izvještaj koji želite štampati.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, rs_result);
			if (!sd.execute())
				return;

			// The title edited in the dialog replaces the stored one for any rebuilt report.
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// Prints the prepared report directly only when the title is unchanged and the
			// prepared report is this one; otherwise it is built again with the new parameters.
			if (naslov.equals(sd.naslovIzvjestaja())
					&& report.equals(PuniStampajReport.nazivreporta))
				PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
			else
				new PokreniReport("IzvNomenCenovnikJovDupliBarKod", rs_result, paramsMap,
						application, sd.naStampac, sd.stampacOpciono);
			return;
		} 
		else if (aReport.equalsIgnoreCase("slicniArtikli")) 
		{
			// Pairs each unpaired retail article (blank FAB_BROJ) of company 1 with every
			// wholesale article whose name matches by MySQL SOUNDS LIKE, which compares SOUNDEX
			// codes of the two names.
			String sql = "SELECT N.SIFRA, N.NAZIV, N.JM, NV.SIFRA AS SIFRAV, NV.NAZIV AS NAZIVV, NV.JM AS JMV FROM nomen AS N, nomenv AS NV WHERE TRIM(N.FAB_BROJ) = '' AND N.SIFRAP = 1 AND NV.SIFRAP = 1 AND N.NAZIV SOUNDS LIKE NV.NAZIV AND N.NAZIV LIKE ? ORDER BY N.SIFRA, NV.SIFRA";

			ArrayList<Object> params = new ArrayList<Object>();
			// In code mode the pattern "%" matches every name, so the LIKE placeholder always
			// receives a value.
			if (radioNaziv.isSelected()) {
				params.add("%" + nazivartikla + "%");
			} else {
				params.add("%");
			}

			CursorTableModel rs_result = DataCollector.vratiKursorZa(sql, params);

			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

			paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
			paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

			report = "IzvNomenCenovnikJovSlicniArtikli";

			// naslov izvjestaja iz baze
			ArrayList<Object> paramsNaslov = new ArrayList<Object>();
			paramsNaslov.add(report);

			String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
			rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);

			naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;

			paramsMap.put("izv_naslov", naslov);
			PripremiReport.Pripremi(report, rs_result, paramsMap, application);

			super.printPressed(aControl, aName, aReport);
			if (rs_result.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite izvještaj koji želite štampati.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, rs_result);
			if (!sd.execute())
				return;

			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			if (naslov.equals(sd.naslovIzvjestaja())
					&& report.equals(PuniStampajReport.nazivreporta))
				PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
			else
				new PokreniReport("IzvNomenCenovnikJovSlicniArtikli", rs_result, paramsMap,
						application, sd.naStampac, sd.stampacOpciono);
			return;
		} 
		else if (aReport.equalsIgnoreCase("povezi")) 
		{

			// Pairing needs a code from both tables; if either field is empty the action does
			// nothing.
			if (txtSifra.getText().equalsIgnoreCase(""))
				return;
			if (txtFab_broj.getText().equalsIgnoreCase(""))
				return;
			// Writes the wholesale code into FAB_BROJ of the retail row with SIFRAP 1 and the
			// selected retail code.
			dodajUslov("SIFRAP", 1);
			dodajUslov("SIFRA", txtSifra.getText());
			dodajUpis("FAB_BROJ", txtFab_broj.getText());
			insertTab("nomen");

			// Mirror write: the wholesale row with SIFRAP 1 and the selected wholesale code gets
			// the retail code in FAB_BROJ.
			dodajUslov("SIFRAP", 1);
			dodajUslov("SIFRA", txtFab_broj.getText());
			dodajUpis("FAB_BROJ", txtSifra.getText());
			insertTab("nomenv");

			// Both rows are now paired, so they leave the unpaired lists and the counter shows the
			// remaining retail rows.
			pom_kartica.removeRow(redw);
			pom_kartica1.removeRow(red1w);
			tblSpisak2.setModel(pom_kartica);
			tblSpisak1.setModel(pom_kartica1);

			txtBrojac.setText(pom_kartica.getRowCount()+"");
			txtSifra.setText("");
			txtFab_broj.setText("");

			return;
		} 

		else if (aReport.equalsIgnoreCase("stampac")) {

			// Sort by code, then warehouse; by name the article code is a tie-breaker before the
			// warehouse.
			if (radioSifra.isSelected()) {
				orderBy = ""
						+ " NOMEN.SIFRA,"
						+ "SKLA.SIFRA";
			} else { // ovdje je sortiranje po nazivu
				orderBy = ""
						+ " NOMEN.NAZIV,"
						+ "NOMEN.SIFRA,"
						+ "SKLA.SIFRA";
			}

			// These conditions make the following readTab select the chosen warehouse of the
			// current company.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

			paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
			paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
			paramsMap.put("sifran", sifran);

			// An empty or unknown bar code gives 0 here, which drops the article filter.
			nomenid = Procedure.nadjiNomenId(bar_kod);

			// Parameters are added in the same order as the placeholders below: company,
			// warehouse, article ID, name pattern, each optional one only when its condition is
			// added.
			ArrayList<Object> params = new ArrayList<Object>();
			
			// preduzece
			params.add(Procedure.sifra_preduzeca);

			if (sklaid != 0)
				params.add(sklaid);

			if (nomenid != 0)
				params.add(nomenid);

			if (radioNaziv.isSelected()) {
				params.add("%" + nazivartikla + "%");
			}

			// Each nomen row is joined to its price rows, to the nomenv row named by its FAB_BROJ
			// and to the warehouse; a nonzero sklaid filter on CENOVNIK drops articles with no
			// price row for that warehouse.
			String sql = "SELECT @brojac:=@brojac+1 as RBR," + 
							"SKLA.SIFRA SIFRAS," + 
							"NOMEN.SIFRA," + 
							"NOMEN.BAR_KOD," + 
							"NOMEN.NAZIV," + 
							"NOMEN.JM, " + 
							" CENOVNIK.PRODCENA," + 
							" N.SIFRA SIFRAVP," + 
							"N.NAZIV NAZIVVP" + 
						" FROM nomen as NOMEN " + 
						" LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID" + 
						" LEFT OUTER JOIN nomenv as N ON NOMEN.FAB_BROJ=N.SIFRA " + 
						" LEFT OUTER JOIN skla as SKLA ON CENOVNIK.SKLAID=SKLA.ID" + 
						" WHERE NOMEN.SIFRAP=?" +
						(sklaid != 0 ? " AND CENOVNIK.SKLAID = ?  " : "") +
						(nomenid != 0 ? (sklaid != 0 ? " AND NOMEN.ID = ?  " : " AND NOMEN.ID = ?  ")
								: "")
						+ (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
						+ (radioPovezano.isSelected() ? " AND NOT (N.SIFRA IS NULL) " : "")
						+ (radioNePovezano.isSelected() ? " AND (N.SIFRA IS NULL) " : "")
						+ " ORDER BY " + orderBy;

			// The session variable is reset before the query so RBR numbers the rows 1, 2, 3 in
			// the order given by ORDER BY.
			CursorTableModel pom_cursor = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

			report = "IzvNomenCenovnikJov";

			// naslov izvjestaja iz baze
			ArrayList<Object> paramsNaslov = new ArrayList<Object>();
			paramsNaslov.add(report);

			String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
			rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);

			naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;

			paramsMap.put("izv_naslov", naslov);
			PripremiReport.Pripremi(report, pom_cursor, paramsMap, application);

			super.printPressed(aControl, aName, aReport);
			if (pom_cursor.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite izvještaj koji želite štampati.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_cursor);
			if (!sd.execute())
				return;

			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			if (naslov.equals(sd.naslovIzvjestaja())
					&& report.equals(PuniStampajReport.nazivreporta))
				PripremiReport.Stampaj(sd.naStampac, sd.stampacOpciono);
			else
				new PokreniReport("IzvNomenCenovnikJov", pom_cursor, paramsMap,
						application, sd.naStampac, sd.stampacOpciono);
			return;
		} // end "stampac"
		else {

			// Loads the two pairing lists: unpaired retail articles with their prices, and
			// unpaired wholesale articles.
			if (radioSifra.isSelected()) {
				orderBy = ""
						+ " NOMEN.SIFRA,"
						+ "SKLA.SIFRA";
			} else { // ovdje je sortiranje po nazivu
				orderBy = ""
						+ " NOMEN.NAZIV,"
						+ "NOMEN.SIFRA,"
						+ "SKLA.SIFRA";
			}

			// Same warehouse lookup as above; the conditions are consumed by the following
			// readTab.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			nomenid = Procedure.nadjiNomenId(bar_kod);

			ArrayList<Object> params = new ArrayList<Object>();

			ArrayList<Object> params1 = new ArrayList<Object>();
			
			// preduzece
			params.add(Procedure.sifra_preduzeca);

			if (sklaid != 0)
				params.add(sklaid);

			// With Opcije.viseGodina the year parameter sits between warehouse and article ID,
			// matching the GODINA placeholder in the query.
			if (Opcije.viseGodina)
				params.add(Procedure.godina_preduzeca);

			if (nomenid != 0)
				params.add(nomenid);

			if (radioNaziv.isSelected()) 
			{	params.add("%" + nazivartikla + "%"); 	}

			if (radioNaziv.isSelected()) {
				params1.add("%" + nazivartikla + "%");
			}

			// Wholesale list: company 1 rows with FAB_BROJ equal to a space, optionally filtered
			// by name; it uses its own parameter list with only the name pattern.
			String sql1 = "SELECT NOMEN.SIFRA,NOMEN.NAZIV,NOMEN.JM, NOMEN.BAR_KOD "+
						  " FROM nomenv as NOMEN " + 
						  " WHERE NOMEN.SIFRAP=1 AND NOMEN.FAB_BROJ = ' ' " + 
						  (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "") + 
						  " ORDER BY NOMEN.NAZIV,NOMEN.SIFRA ";

			// Retail list; the ISNULL(CENOVNIK.SKLAID) branch keeps articles that have no price
			// row, which the outer join returns with a null warehouse.
			String sql = "SELECT NOMEN.SIFRA,NOMEN.NAZIV,NOMEN.JM, NOMEN.BAR_KOD, " +
						" CENOVNIK.PRODCENA " + 
						" FROM nomen as NOMEN " + 
						" LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID" + 
						" LEFT OUTER JOIN skla as SKLA ON CENOVNIK.SKLAID=SKLA.ID" + 
						" WHERE NOMEN.SIFRAP=? AND NOMEN.FAB_BROJ=' ' " +
						(sklaid != 0 ? " AND (CENOVNIK.SKLAID = ? OR ISNULL(CENOVNIK.SKLAID)=1) " : "") +
						(Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "") + 
						(nomenid != 0 ? (sklaid != 0 ? " AND NOMEN.ID = ?  " : " AND NOMEN.ID = ?  ")
								: "")
						+ (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
						+ " ORDER BY " + orderBy;

			// Both models are replaced here, so indexes saved earlier by onItemSelect no longer
			// apply until a new selection is made.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			pom_kartica1 = DataCollector.vratiKursorZa(sql1, params1);

			txtBrojac.setText(pom_kartica.getRowCount()+"");

			tblSpisak2.setModel(pom_kartica);
			tblSpisak1.setModel(pom_kartica1);

			configureTable2();
			configureTable1();

			// Stores the action name so later checks compare against this load rather than a
			// printed report.
			report = aReport;
			super.printPressed(aControl, aName, aReport);
		} // else

	}

	@Override
	protected void configureTable2() {
		// Column layout is applied only after a query has given the model columns; a model with no
		// columns keeps the defaults.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak2.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example 1.2 gives (int) 30.0 = 30 pixels.
			tblSpisak2.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak2, "SIFRA", 35, 45, 75);
			SwingUtil.setColumn(tblSpisak2, "BAR_KOD", 40, 55, 75);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", 140, 180, 250);
			SwingUtil.setColumn(tblSpisak2, "JM", 35, 40, 75);
			SwingUtil.setColumn(tblSpisak2, "PRODCENA", 40, 55, 75);
		}
		super.configureTable2();
	}

	@Override
	protected void configureTable1() {
		if (pom_kartica1.getColumnCount() != 0) {
			tblSpisak1.setModel(pom_kartica1);
			tblSpisak1.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak1, "SIFRA", 35, 45, 75);
			SwingUtil.setColumn(tblSpisak1, "BAR_KOD", 40, 55, 75);
			SwingUtil.setColumn(tblSpisak1, "NAZIV", 140, 180, 250);
			SwingUtil.setColumn(tblSpisak1, "JM", 35, 40, 75);
		}
		super.configureTable1();
	}

	@Override
	public void saEkrana() {
		// Non-numeric or empty codes become 0, so "abc" in the warehouse field is later rejected
		// as a missing warehouse.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
		nazivartikla = txtNaziv.getText().trim();

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Called when a radio button changes: refreshes which fields are visible without
		// validating, then returns focus to the warehouse field.
		unosIspravanDo(txtSifras);

		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Visibility follows the sort choice: code mode shows the bar code and article fields,
		// name mode shows only the name field next to the warehouse.
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);

			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtBar.setVisible(true);
			txtSifran.setVisible(true);
			txtSifranNatpis.setVisible(true);
			lblArtikal.setVisible(true);
			txtRadiFokusa.setVisible(true);

		}
		if (radioNaziv.isSelected()) {
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);

			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtBar.setVisible(false);
			txtSifran.setVisible(false);
			txtSifranNatpis.setVisible(false);
			lblArtikal.setVisible(false);
			txtRadiFokusa.setVisible(false);
		}

		super.panelS.repaint();

		// Leaving the warehouse field is accepted without checks, which also lets the constructor
		// and radio handler call this method only for the visibility refresh.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		// Every other control requires a warehouse code; focus is sent back to it on failure.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Resolves sklaid from the warehouse code so the bar code browse below can join prices of
		// that warehouse.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// For the bar code field the browse lookup is rebuilt so its price and stock columns come
		// from the current warehouse.
		if (aControl == txtBar) {
			BrowseListener.razvezi(txtBar);
			// When Opcije.nomenpred is set the browse adds a WHERE on the company code; without it
			// articles are listed without a company filter.
			BrowseListener.povezi(txtBar, "NOMEN AS N", "SIFRA", new String[] { "NAZIV", "N.BAR_KOD",
					"N.JM", "(L.KOLUL-L.KOLIZ)ZALIHE", "C.NABCENA", "C.PRODCENA" }, Opcije.nomenpred
					// artikli su vezani za preduzece
					? new Object[] { "LEFT OUTER JOIN cenovnik AS C ON "
							+ sklaid
							+ "=C.SKLAID AND N.ID=C.NOMENID "
							+ " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID AND C.NOMENID=L.NOMENID "
							+ "WHERE SIFRAP=", Procedure.sifra_preduzeca } :

					new Object[] { "LEFT OUTER JOIN cenovnik AS C ON "
							+ sklaid
							+ "=C.SKLAID AND N.ID=C.NOMENID "
							+ " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID AND C.NOMENID=L.NOMENID" },
							application, "registar.artikli", potvrda);

			return true;
		} else if (aControl == txtBar) {
			bio = false;
			return true;
		}

			// Looks up the article by the ID found for the bar code and fills its code and name;
			// an unknown bar code clears both fields.
			dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			sifran = result1 ? rs1.getIntAtCol("SIFRA") : 0;

			txtSifran.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");

			txtSifranNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");

			// A non-empty bar code that found no article is rejected and focus returns to the bar
			// code field.
			if (bar_kod.length() > 0 && txtSifranNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !",
						"Neispravan unos", JOptionPane.WARNING_MESSAGE);
				bio = false;
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			}

		// First pass sends focus to btnStampa and sets the flag; the next pass sends it back to
		// txtBar and clears it.
		if (aControl == txtRadiFokusa) {
			SystemOut.println("----------bio----" + bio);
			if (bio) {
				SwingUtil.setFocusTo(txtBar, true);
				bio = false;
				return true;
			} else {
				SwingUtil.setFocusTo(btnStampa, true);
				bio = true;
				return true;
			}
		}

		if (radioNaziv.isSelected() && aControl == txtNaziv) {
			bio = false;
			return true;
		}

		return true;
	}

	protected void layoutComponentsCenter(Container container) {
		JPanel osnovni = createBorderPane();

		// Three rows at the top: warehouse, article or name filter, and the two codes chosen for
		// pairing; the captions for the two lists sit at the bottom.
		JPanel panelPolja = createGridPane(3, 1);
		JPanel panelPolja2 = createGridPane(1, 1);
		JPanel red = createFlowPane();

		red = createFlowPane();// Osnovni podaci
		red.add(SwingUtil.createJLabel("Skladiste:", 68));

		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		lblArtikal = SwingUtil.createJLabel("Artikal:", 68);
		red.add(lblArtikal);
		red.add(txtBar);
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		red.add(txtRadiFokusa);
		
		lblNaziv = SwingUtil.createJLabel("Naziv:", 68);
		red.add(lblNaziv);
		red.add(txtNaziv);


		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra Maloprodaje:", 68));
		red.add(txtSifra);

		red.add(SwingUtil.createJLabel("Šifra Veleprodaje:", 150));
		red.add(txtFab_broj);

		panelPolja.add(red);
		
		osnovni.add(panelPolja, BorderLayout.NORTH);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Maloprodaja:", 20, 25, Color.red));
		red.add(SwingUtil.createJLabel(" ", 300));
		red.add(SwingUtil.createJLabel("Veleprodaja:", 20, 25, Color.red));
		panelPolja2.add(red);
		
		osnovni.add(panelPolja2, BorderLayout.SOUTH);

		container.add(osnovni);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();

		// Štampač runs the "stampac" branch and Poveži the "povezi" branch of printPressed;
		// txtBrojac between them shows the count of unpaired retail rows.
		red.add(createButton(new IzvStampaPodatakaAction(this, "Štampač", "stampac")));
		red.add(SwingUtil.createJLabel("", 50, 22, Color.red));
		red.add(txtBrojac);
		red.add(SwingUtil.createJLabel("", 350, 22, Color.red));
		red.add(createButton(new IzvStampaPodatakaAction(this, "Poveži", "povezi")));

		container.add(red);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Both tables' current selections are read together, so a pair needs one selected row in
		// each; the retail code goes to txtSifra and the wholesale code to txtFab_broj.
		if (aEditMode) {
			redw = tblSpisak2.getSelectedRow();
			red1w = tblSpisak1.getSelectedRow();
			
			txtSifra.setText(pom_kartica.getIntAtCol(redw, "SIFRA")+"");
			
			txtFab_broj.setText(pom_kartica1.getIntAtCol(red1w, "SIFRA") + "");
		} else {
			// Leaving edit mode clears both codes, which makes a later "povezi" do nothing until a
			// new selection.
			txtSifra.setText("");
			txtFab_broj.setText("");
		}
	}

}
