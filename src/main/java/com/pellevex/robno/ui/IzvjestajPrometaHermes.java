/*
 * Builds a turnover-reporting window with filter fields for salesperson, customer and brand codes,
 * a date range and a sort choice, plus five report buttons. Each button ends in printPressed,
 * which validates the filters through unosIspravanDo and reads them back through saEkrana. It then
 * builds one of five SQL queries for the chosen button, with its positional parameters, loads the
 * result into the shared pom_kartica model and lays out its columns in configureTable. Finally it
 * hands the model and parameter map to the report preparer before the inherited print handling
 * runs.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometaHermes extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = -5155998806759639942L;
	/**
	 * Customer code as typed (its SIFRA), or 0 when the field is empty or not a number.
	 */
	private int komt;
	/**
	 * Database ID of the customer whose code is in komt, looked up in saEkrana; 0 when no row
	 * matches. Some queries filter on this ID and others on the code.
	 */
	private int komtid;
	private int brend;
	private int putnik;
	/**
	 * Null when the text does not parse to a date; unosIspravanDo rejects that before any query
	 * runs.
	 */
	private Date datumOd;
	private Date datumDo;
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JRadioButton radioPutnik;
	private JRadioButton radioKomitent;

	/**
	 * The text fields are used here without being created, so they must already have been set by
	 * initComponents during super(aApp). Because none of these fields has an initializer, Java
	 * does not reset them after the superclass constructor returns. Adding "= null" to any of them
	 * would wipe the component out.
	 */
	public IzvjestajPrometaHermes(Application aApp) {
		super(aApp);

		setTitle("Pregled prometa");

		// Starts with an empty model so configureTable and the report code have a non-null model
		// before any query has run.
		pom_kartica = new CursorTableModel();
		// Defaults the range to the whole company year, from 01.01. to 31.12. of
		// Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

		pack();
	}

	@Override
	protected void initComponents() {
		// The salesperson, customer and brand inputs are wired the same way. A NumberDocument caps
		// input at 9 digits. ProveraUnosaListener routes focus changes back to unosIspravanDo.
		// NazivPoKljucuListener fills the read-only name field from the NAZIV column of the named
		// table by SIFRA. The key listener opens a lookup. Validation depends on the name field
		// staying empty when a code has no match.
		txtPutnik = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(283);
		txtPutnik.setDocument(new NumberDocument(9));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,
				txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,
				application));

		txtKomt = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(283);
		txtKomt.setDocument(new NumberDocument(9));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtBrend = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(283);
		txtBrend.setDocument(new NumberDocument(9));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend,
				txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		// Only the sort order of the queries depends on these buttons: customer order by default,
		// salesperson order when radioPutnik is selected.
		radioKomitent = SwingUtil.createJRadioButton("Po komitentu", true);
		radioPutnik = SwingUtil.createJRadioButton("Po putniku", false);
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		// The grid has one column and as many rows as are added, so each filter gets its own row.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 100));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 100));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);

		container.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		// Each button's caption is also the name printPressed compares against case-insensitively.
		// A caption changed here must also change there, or the button runs no query and reprints
		// the previous data.
		content.add(createButton((new DoActionMreza(this,
				"Kupci sa poslednjim aktivnostima",
				"IzvjestajPrometaHermes"))));
		content.add(createButton((new DoActionMreza(this,
				"Broj računa bez rabata",
				"IzvPoslednjiRacBezRabata"))));
		// This button shares its report key with the one above. printPressed tells the two apart
		// by caption, and configureTable uses the same column layout for both.
		content.add(createButton((new DoActionMreza(this,
				"Broj računa bez rabata van valute",
				"IzvPoslednjiRacBezRabata"))));
		content.add(createButton((new DoActionMreza(this,
				"Promet po komercijalisti",
				"IzvPrometPoKomercijalisti"))));
		content.add(createButton((new DoActionMreza(this,
				"Total po komitentu sa naplatom",
				"IzvPrometPoKomitentima"))));
		
		container.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", null)));
		row.add(SwingUtil.createJLabel(" ", 700));
		container.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createBorderPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKomitent);
		rBtns.add(radioPutnik);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		aContainer.add(content);
	}

	@Override
	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which every later check and query treats as "no
		// filter".
		putnik = NumberUtil.strToIntDef(txtPutnik.getText(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText(), 0);
		
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());

		// Finds the customer's ID within the current company, so komtid belongs to this company
		// even when the same code exists elsewhere. With komt 0 the lookup normally finds nothing
		// and komtid stays 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		CursorTableModel rs = readTab("komt");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtPutnik) {
			return true;
		}
		// A non-zero code with an empty name field means the lookup found nothing for that code.
		if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		if (aControl == txtKomt) {
			return true;
		}
		if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		
		if (aControl == txtBrend) {
			return true;
		}
		if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru brenda.");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}
			
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// after() is strict, so a one-day range with equal dates passes.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// A fresh map for each run, so a parameter put in by an earlier report never leaks into
		// the next one.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		if (aName.equalsIgnoreCase("Kupci sa poslednjim aktivnostima")) {
			// Clearing the salesperson field does not affect this run, because putnik has already
			// been read. It only makes the next validation and run see no salesperson.
			txtPutnik.setText("");
			txtPutnikNatpis.setText("");
			
			ArrayList<Object> params = new ArrayList<Object>();
			// The order of the parameters must match the order of the ? placeholders in the SQL.
			// Here the optional customer code comes first, then the two dates. This query filters
			// by the customer code, not by komtid.
			if (komt != 0) {
				params.add(komt);
			}
			
			params.add(datumOd);
			params.add(datumDo);

			String sql = "SELECT IZV.SIFRA, IZV.NAZIV, P.NAZIV AS PUTNIK, IZV.DATUMRACUNA, IZV.IZNOSRACUNA, IZV.DATUM_UPLATE, IZV.UPLATA, IZV.DUG FROM izv_poslednja_aktivnost AS IZV LEFT OUTER JOIN komt AS K ON K.SIFRA=IZV.SIFRA "
					+ "LEFT OUTER JOIN putnik AS P ON P.SIFRA=K.PUTNIK "
					+ "WHERE 1=1 "
					+ (komt != 0 ? " AND IZV.SIFRA=? " : "")
					+ " AND IZV.DATUMRACUNA BETWEEN ? AND ? "
					+ (radioPutnik.isSelected() ? " ORDER BY P.SIFRA" : " ORDER BY IZV.SIFRA");
			pom_kartica = DataCollector.vratiKursorZa(sql,params);
		}
		
		if (aName.equalsIgnoreCase("Broj računa bez rabata")) {
			txtPutnik.setText("");
			txtPutnikNatpis.setText("");
			
			ArrayList<Object> params = new ArrayList<Object>();
			// This query filters on K.ID, so it binds komtid rather than the typed code.
			if (komt != 0) {
				params.add(komtid);
			}
			params.add(datumOd);
			params.add(datumDo);

			// The inner query sums each invoice per customer and document and keeps only invoices
			// whose total discount is 0. The outer query counts those invoices per customer and
			// sums their amounts. For example, three invoices with discounts 0, 12.5 and 0 give
			// DOK = 2. The one-row derived table "a" is cross-joined, so it does not change the
			// row count.
			String sql = "SELECT T.SIFRA_KOMITENTA,T.KOMITENT, T.PUTNIK, COUNT(T.DOK) AS DOK, SUM(T.IZNOSRAB) AS IZNOSRAB, SUM(T.IZNOS) AS IZNOS "
					+ "FROM (SELECT  @a := 0) a, "
					+ "(SELECT K.SIFRA AS SIFRA_KOMITENTA,K.NAZIV AS KOMITENT, PU.NAZIV AS PUTNIK, P.DOK, SUM(PS.IZNOSRAB) AS IZNOSRAB, ROUND(SUM(PS.IZNMALD),2) AS IZNOS "
					+ "FROM promet AS P "
					+ "LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "
					+ "LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
					+ "LEFT OUTER JOIN putnik as PU ON K.PUTNIK=PU.SIFRA "
					+ "WHERE P.VRPROM='IZ' "
					+ (komt != 0 ? " and K.ID = ?  " : "")
					+ " AND P.DPO BETWEEN ? AND ? "
					+ " GROUP BY P.KOMTID, P.DOK "
					+ "HAVING IZNOSRAB=0) "
					+ "T GROUP BY T.KOMITENT "
					+ (radioPutnik.isSelected() ? " ORDER BY T.PUTNIK" : " ORDER BY T.SIFRA_KOMITENTA");
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);		
		}
		
		if (aName.equalsIgnoreCase("Broj računa bez rabata van valute")) {
			txtPutnik.setText("");
			txtPutnikNatpis.setText("");
			
			ArrayList<Object> params = new ArrayList<Object>();
			// The brand placeholder sits inside the komt_rabat subquery, before the customer and
			// date placeholders, so it must be added first.
			if (brend != 0) {
				params.add(brend);
			}
			if (komt != 0) {
				params.add(komtid);
			}
			params.add(datumOd);
			params.add(datumDo);

			// Same as the previous report, but limited to customers listed in komt_rabat with a
			// non-zero percentage or price. With a brand set, only that brand's rows with a
			// non-zero percentage count.
			String sql = "SELECT T.SIFRA_KOMITENTA,T.KOMITENT, T.PUTNIK, COUNT(T.DOK) AS DOK, SUM(T.IZNOSRAB) AS IZNOSRAB, SUM(T.IZNOS) AS IZNOS "
					+ "FROM (SELECT  @a := 0) a, "
					+ "(SELECT K.SIFRA AS SIFRA_KOMITENTA,K.NAZIV AS KOMITENT, PU.NAZIV AS PUTNIK, P.DOK AS DOK, SUM(PS.IZNOSRAB) AS IZNOSRAB, ROUND(SUM(PS.IZNMALD),2) AS IZNOS "
					+ "FROM promet AS P "
					+ "LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "
					+ "LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
					+ "LEFT OUTER JOIN putnik as PU ON K.PUTNIK=PU.SIFRA "
					+ "WHERE komtid IN (SELECT komtid FROM komt_rabat WHERE (PROCENAT!= 0 OR CIJENA!= 0) "
					+ (brend != 0 ? " AND BREND = ? AND PROCENAT<>0 " : "")
					+ ") AND P.VRPROM='IZ' "
					+ (komt != 0 ? " and K.ID = ?  " : "")
					+ " AND P.DPO BETWEEN ? AND ? "
					+ " GROUP BY P.KOMTID, P.DOK "
					+ "HAVING IZNOSRAB=0) "
					+ "T GROUP BY T.KOMITENT "
					+ (radioPutnik.isSelected() ? " ORDER BY T.PUTNIK" : " ORDER BY T.SIFRA_KOMITENTA");
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);		
		}
		
		if (aName.equalsIgnoreCase("Promet po komercijalisti")) {
			// The customer and brand fields are cleared for the next run. This query filters only
			// by salesperson.
			txtKomt.setText("");
			txtKomtNatpis.setText("");
			txtBrend.setText("");
			txtBrendNatpis.setText("");
			
			ArrayList<Object> params = new ArrayList<Object>();		
			// Seven correlated subqueries each contain "BETWEEN ? AND ?", so the range is bound
			// seven times, 14 values in all. The optional salesperson code comes last because its
			// placeholder is in the outer WHERE.
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			params.add(datumOd);
			params.add(datumDo);
			if (putnik != 0) {
				params.add(putnik);
			}

			// One row per salesperson, with totals summed over the customers assigned to them. The
			// rabat percentage is the share of discount in gross sales: IZNMALD 1000 and
			// IZNSARABAT 950 give (1000 - 950) * 100 / 1000 = 5.00. MARZA divides IZNRAZD by IZND
			// in the same way. The final WHERE lets a row through only when IZNMALD is non-null
			// and non-zero, so salespeople with no sales in the range are dropped.
			String sql = "SELECT T.SIFRA,T.NAZIV,T.IZNMALD,T.IZND,T.IZNSARABAT,T.DUGUJE,T.POTRAZ,ROUND((T.IZNMALD - T.IZNSARABAT) * 100 / T.IZNMALD,2) AS PROCRABAT, ROUND(T.IZNRAZD *100 /T.IZND,2) MARZA,ROUND(T.DUGUJE-T.DUGUJE+T.VALUTA,2) AS VALUTA FROM (SELECT  @b := 0) b,"
					+ "(SELECT SIFRA, NAZIV, (SELECT SUM(IZNMALD) FROM promets LEFT OUTER JOIN promet ON PROMET.ID=PROMETS.PROMETID LEFT OUTER JOIN komt ON PROMET.KOMTID=KOMT.ID WHERE VRPROM='IZ' AND KOMT.PUTNIK=PUTNIK.SIFRA AND PROMET.DPO BETWEEN ? AND ?) AS IZNMALD, "
					+ "(SELECT SUM(IZND) FROM promets LEFT OUTER JOIN promet ON PROMET.ID=PROMETS.PROMETID LEFT OUTER JOIN komt ON PROMET.KOMTID=KOMT.ID WHERE VRPROM='IZ' AND KOMT.PUTNIK=PUTNIK.SIFRA AND PROMET.DPO BETWEEN ? AND ?) AS IZND, "
					+ "(SELECT SUM(IZNMALD - IZNOSRAB - IF(VRSTA_SKLADISTA = 'M',IZPDV,0 ) - IZND) FROM promets LEFT OUTER JOIN promet ON PROMET.ID=PROMETS.PROMETID LEFT OUTER JOIN komt ON PROMET.KOMTID=KOMT.ID LEFT OUTER JOIN skla ON SKLA.ID=PROMET.SKLAID WHERE VRPROM='IZ' AND KOMT.PUTNIK=PUTNIK.SIFRA AND PROMET.DPO BETWEEN ? AND ?) AS IZNRAZD, "
					+ "(SELECT SUM(IZNMALD-IZNOSRAB) FROM promets LEFT OUTER JOIN promet ON PROMET.ID=PROMETS.PROMETID LEFT OUTER JOIN komt ON PROMET.KOMTID=KOMT.ID WHERE VRPROM='IZ' AND KOMT.PUTNIK=PUTNIK.SIFRA AND PROMET.DPO BETWEEN ? AND ? ) AS IZNSARABAT, "
					+ "(SELECT SUM(DUGUJE) FROM nal LEFT OUTER JOIN komt ON NAL.KOMTID=KOMT.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID = KONT.ID WHERE NAL.SIFRA=1 AND NAL.VRSTA<>1 "
					+ " AND LEFT(KONT.KONTO, 2) IN (20, 22, 43, 15) AND KOMT.PUTNIK=PUTNIK.SIFRA AND NAL.DATD BETWEEN ? AND ?) AS DUGUJE, "
					+ "(SELECT SUM(POTRAZ) FROM nal LEFT OUTER JOIN komt ON NAL.KOMTID=KOMT.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID = KONT.ID WHERE NAL.SIFRA=1 AND NAL.VRSTA<>1 "
					+ " AND LEFT(KONT.KONTO, 2) IN (20, 22, 43, 15) AND KOMT.PUTNIK=PUTNIK.SIFRA AND NAL.DATD BETWEEN ? AND ?) AS POTRAZ, "
					+ "(SELECT AVG(DATEDIFF(NAL.VALUTA, NAL.DATD)) FROM nal LEFT OUTER JOIN komt ON NAL.KOMTID=KOMT.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID = KONT.ID "
					+ "WHERE NAL.SIFRA=1 AND NAL.VRSTA<>1 AND NAL.VALUTA>=NAL.DATD AND LEFT(KONT.KONTO, 2) IN (20, 22, 43, 15) AND KOMT.PUTNIK=PUTNIK.SIFRA AND NAL.DATD BETWEEN ? AND ? ) AS VALUTA "
					+ "FROM putnik WHERE 1=1"
					+ (putnik != 0 ? " and PUTNIK.SIFRA = ?  " : "")
					+ ")T WHERE COALESCE(IZNMALD<>0)";
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);		
		}
		
		if (aName.equalsIgnoreCase("Total po komitentu sa naplatom")) {
			txtPutnik.setText("");
			txtPutnikNatpis.setText("");
			txtBrend.setText("");
			txtBrendNatpis.setText("");
			
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(datumOd);
			params.add(datumDo);
			// This report tests komtid, not komt, so a typed code with no ID in this company
			// leaves the report unfiltered.
			if (komtid != 0) {
				params.add(komtid);
			}
			
			// Sums POTRAZ per customer over ledger rows whose account starts with 20, dated within
			// the range. The query has no ORDER BY, so the sort radio buttons do not affect this
			// report.
			String sql = "SELECT KOMT.SIFRA, KOMT.NAZIV,SUM(POTRAZ) AS NAPLATA  FROM nal AS NAL "
					+ "LEFT OUTER JOIN komt ON NAL.KOMTID = KOMT.ID "
					+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID = KONT.ID "
					+ "WHERE NAL.SIFRA = 1 AND LEFT(KONT.KONTO, 2) IN (20)  AND NAL.DATD BETWEEN ? AND ? "
					+ (komtid != 0 ? " and KOMT.ID = ?  " : "")
					+ "GROUP BY NAL.KOMTID";	
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}

		// These steps run even if no caption matched, and then pom_kartica still holds the
		// previous result.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// Skips layout when the model has no columns, as with the empty model created in the
		// constructor.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			if (report.equalsIgnoreCase("IzvjestajPrometaHermes")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "PUTNIK", "Putnik", 150, 200, 300);
				SwingUtil.setColumn(tblSpisak, "DATUMRACUNA", "Račun ", 150, 150, 150);
				SwingUtil.setColumn(tblSpisak, "IZNOSRACUNA", "Iznos", 150, 150, 150);
				SwingUtil.setColumn(tblSpisak, "DATUM_UPLATE", "Uplata", 150, 150, 150);
				SwingUtil.setColumn(tblSpisak, "UPLATA", "Iznos", 150, 150, 150);
				SwingUtil.setColumn(tblSpisak, "DUG", "Dug", 150, 150, 150);
			}
			
			if (report.equalsIgnoreCase("IzvPoslednjiRacBezRabata")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA_KOMITENTA","Šifra", 60, 100, 150);
				SwingUtil.setColumn(tblSpisak, "DOK", "Dokument", 150, 150, 150);
				SwingUtil.setColumn(tblSpisak, "PUTNIK", "Putnik", 150, 200, 300);
				// Widths of 0, 0, 0 keep a column in the model, and so in the report data, but
				// hide it from the table.
				SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNOS","Iznos", 150, 150, 150);
			}
			
			// The "Total po komitentu sa naplatom" report key has no block here, so its columns
			// keep their default titles and widths.
			if (report.equalsIgnoreCase("IzvPrometPoKomercijalisti")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 60, 70);
				SwingUtil.setColumn(tblSpisak, "NAZIV", "PUTNIK", 200, 250, 400);
				SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNSARABAT",  0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "PROMET", 150, 190, 220);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "NAPLATA", 150, 190, 220);
				SwingUtil.setColumn(tblSpisak, "VALUTA", 70, 100, 150);
				SwingUtil.setColumn(tblSpisak, "PROCRABAT", "RABAT", 70, 100, 150);
				SwingUtil.setColumn(tblSpisak, "MARZA", "MARŽA", 70, 100, 150);
			}
		}
	}
}
