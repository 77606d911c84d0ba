/*
 * Builds an export window with filters for warehouse codes, article codes, a date range and a
 * price used as a divisor, and buttons that each run a report query. When a button fires,
 * printPressed checks the input, which refreshes the filter fields from the screen through
 * saEkrana. It then picks a branch by name, runs SQL through DataCollector with the code lists
 * bound as parameters, and writes the resulting cursor to an .xls file in the working directory
 * through XlsWrite. The last cursor stays in pom_kartica, and configureTable puts it into the
 * on-screen table and sets up columns for the regres month reports.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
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

public class IzvExportMinistarstvoDragstes extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = -8536536382538825061L;
	/**
	 * Input fields read by saEkrana; the layout methods place them in the west and center panels.
	 */
	private JTextField txtSifras, txtArtikal, txtDatumOd, txtDatumDo, txtCijenaRegresa;
	/**
	 * Trimmed screen text. Each may hold a comma-separated list of codes. An empty value drops the
	 * filter in the IKUL and regres branches, while the PR 1 branch and the final branch refuse to
	 * run without skla.
	 */
	private String skla = "", artikal = "";
	/**
	 * Never zero after saEkrana, because it is concatenated into the SQL text as the divisor of
	 * P.AVANS.
	 */
	private double cijenaRegresa = 0;
	/**
	 * Parsed by Util.strToDate and bound as the two BETWEEN parameters in every branch except
	 * Regres mjesec.
	 */
	private Date datumOd = null, datumDo = null;
	
	/**
	 * pom_kartica starts as an empty model, so configureTable's isEmpty check has an object to
	 * test before any query has run.
	 */
	public IzvExportMinistarstvoDragstes(Application aApp) {
		super(aApp);
		pom_kartica = new CursorTableModel();
		setTitle("Export u excel");
		pack();
	}

	/**
	 * Every field gets a ProveraUnosaListener bound to this frame, and its Document limits what
	 * can be typed: text up to 200 for the code lists, dates for the range and a NumberDocument
	 * for the price.
	 */
	protected void initComponents() {
		
		// sifra fielda za skladiste
		txtSifras = SwingUtil.createSelectAllTextField(200, true);		
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(200));	
		// The skla key listener lets the user pick warehouse codes into txtSifras; the article
		// field gets its browse listener from browseNomen with the inherited potvrda.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
		
		// sifra fielda za artikal
		txtArtikal = SwingUtil.createSelectAllTextField(200, true);		
		txtArtikal.addFocusListener(new ProveraUnosaListener(this));		
		txtArtikal.setDocument(new StringDocument(200));
		
		txtArtikal.addKeyListener(KeyListeners.browseNomen(txtArtikal, application, potvrda));
		txtArtikal.addKeyListener(KeyListeners.browseNomen(txtArtikal, application, potvrda));

		// fields za datume
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// text field za cijenu regresiranog goriva
		txtCijenaRegresa = SwingUtil.createSelectAllTextField(75, true);
		txtCijenaRegresa.setDocument(new NumberDocument(3, 3));	
		txtCijenaRegresa.addFocusListener(new ProveraUnosaListener(this));
	}
	
	/**
	 * The table model is replaced only when pom_kartica has rows, so an empty result leaves the
	 * previous model on screen.
	 */
	@Override
	protected void configureTable() {
		
		if (!pom_kartica.isEmpty())
			getTable().setModel(pom_kartica);

		// report is assigned from aReport in printPressed just before this method is called, so
		// the column set-up follows the button that was pressed. The month columns are given zeros
		// in place of the 100/150/200 used for the identifying columns.
		if (report.equalsIgnoreCase("regrescsp") || report.equalsIgnoreCase("regresTotal")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 100, 150,200);
			SwingUtil.setColumn(tblSpisak, "BPG", 100, 150, 200);
			SwingUtil.setColumn(tblSpisak, "JMBG", 100, 150, 2000);
			SwingUtil.setColumn(tblSpisak, "Opština", 100, 150, 200);
			SwingUtil.setColumn(tblSpisak, "Naziv mjesta", 100, 150, 200);
			SwingUtil.setColumn(tblSpisak, "Preostala odobrena količina regr.dizel goriva", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva JANUAR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva FEBRUAR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva MART", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva APRIL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva MAJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva JUN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva JUL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva AVGUST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva SEPTEMBAR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva OKTOBAR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva NOVEMBAR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "Realizovana količina goriva DECEMBAR", 0, 0, 0);
		}

	}

	/**
	 * The west area holds only the price field, whose value feeds the regres queries.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel pan = createGridPane(0, 1);
		JPanel flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Cijena regresiranog goriva:", 90));
		flow.add(txtCijenaRegresa);
		pan.add(flow);
		
		aContainer.add(pan);
	}

	/**
	 * Each row is a flow pane with a label of width 90 stacked in a one-column grid; the date row
	 * puts both ends of the range side by side.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel pan = createGridPane(0, 1);
		JPanel flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Skladište:", 90));
		flow.add(txtSifras);
		pan.add(flow);
		
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Artikli:", 90));
		flow.add(txtArtikal);
		pan.add(flow);
		
		flow = createFlowPane();
		flow.add(SwingUtil.createJLabel("Datum od:", 90));
		flow.add(txtDatumOd);
		flow.add(SwingUtil.createJLabel("do:", 26));
		flow.add(txtDatumDo);
		pan.add(flow);

		aContainer.add(pan);
	}

	/**
	 * Each button carries a DoActionMreza built from this frame and two strings; printPressed
	 * later branches on the name it receives.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel pan = createGridPane(0, 1);

		pan.add(createButton(new DoActionMreza(this, "IKUL", "IKUL")));
		pan.add(createButton(new DoActionMreza(this, "PR 1", "PR1")));
		pan.add(createButton(new DoActionMreza(this, "Ministarstvo", "ministarstvo")));
		pan.add(createButton(new DoActionMreza(this, "Regres", "regres")));
		pan.add(createButton(new DoActionMreza(this, "Regres mjesec", "regrescsp")));
		pan.add(createButton(new DoActionMreza(this, "Regres mjesec TOTAL", "regresTotal")));
		pan.add(createButton(new DoActionMreza(this, "Regres mjesec TOTAL svi", "regresTotal")));

		aContainer.add(pan);
	}

	/**
	 * The saldo area is left empty in this window.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

	}

	/**
	 * Reads all five fields into the stored filter state. An unparseable or empty price falls back
	 * to 0 through strToDoubleDef and is then turned into 1. For example, "1.5" divides each AVANS
	 * by 1.5, while an empty field divides by 1 and leaves the sums unchanged.
	 */
	@Override
	public void saEkrana() {
		skla = txtSifras.getText().trim();
		artikal = txtArtikal.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		cijenaRegresa = NumberUtil.strToDoubleDef(txtCijenaRegresa.getText().trim(), 0);
		// cijena se koristi kao djelilac u upitima, pa ne smije biti nula
		if (cijenaRegresa == 0)
			cijenaRegresa = 1;
		
	}

	/**
	 * Turns a comma-separated code list into JDBC placeholders and appends each code to aParams in
	 * the same order. For example, "10, 20,,30" returns "?, ?, ?" and adds "10", "20" and "30".
	 * Blank entries are skipped, and a list with no codes returns an empty string and adds
	 * nothing. Callers must call it at the point where these placeholders come in the SQL relative
	 * to the other parameters.
	 */
	private static String vezaniSpisak(String aSpisak, ArrayList<Object> aParams) {
		StringBuilder sb = new StringBuilder();
		for (String s : aSpisak.split(",")) {
			String v = s.trim();
			if (v.length() == 0)
				continue;
			if (sb.length() != 0)
				sb.append(", ");
			sb.append("?");
			aParams.add(v);
		}
		return sb.toString();
	}

	/** The index of the last code in aSifre that names a warehouse of the company, or -1. */
	private int zadnjeSkladiste(String[] aSifre) {
		// The conditions are set again before each findCol, as in the loops of printPressed. For
		// codes ["5", "9", "7"] where only 5 and 7 exist, the result is 2; if none exist, it stays
		// -1.
		int zadnji = -1;
		for (int j = 0; j < aSifre.length; j++) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", aSifre[j].trim());
			if (!findCol("skla", "NAZIV").isEmpty())
				zadnji = j;
		}
		return zadnji;
	}

	/**
	 * Runs one export per press. The branch is chosen by aName, ignoring case, and any name not
	 * matched earlier falls into the final else, which writes ministarstvo.xls. Every branch that
	 * finishes sets pom_kartica and writes a file, then the method records report and title and
	 * refreshes the table. The validation returns in the PR 1 and final branches leave report and
	 * the table unchanged.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// unosIspravanDo calls saEkrana unless the control is txtSifras, so the filter fields used
		// below normally reflect the screen.
		if (!unosIspravanDo(aControl))
			return;
		
		// A fresh map each press keeps values from an earlier report out of this one.
		paramsMap = new HashMap<>();		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		if(aName.equalsIgnoreCase("IKUL"))
		{
			ArrayList<Object> params = new ArrayList<>();
			// The order of params follows the placeholders: the warehouse codes, then the article
			// codes, then the two dates.
			String sql_skla = skla.length() != 0 ? vezaniSpisak(skla, params) : "";
			String sql_artikal = artikal.length() != 0 ? vezaniSpisak(artikal, params) : "";
			params.add(datumOd);
			params.add(datumDo);
			
			// "WHERE 1=1" lets the optional filters all start with AND. The inner query gives one
			// row per P.DPO day, with KOLUL summing quantities on documents whose vrsta STRANA is
			// 'U' and KOLIZ those with 'I', and documents of type NI are excluded.
			String sql = "SELECT T.Datum, T.KOLUL AS 'Nabavljene kolicine ulja za lozenje(litara)'"
					+ ",  T.KOLIZ AS 'Prodate kolicine ulja za lozenje(litara)'"
					+ ", @S:=(@S+KOLUL-KOLIZ) "
					+ " AS 'Zalihe ulja za lozenje(litara)'"
					+ " FROM (SELECT DATE_FORMAT(P.DPO,'%d.%m.%Y') AS Datum,"
					+ " SUM(IF(V.STRANA = 'U', PS.KOL, 0)) AS KOLUL"
					+ ", "
					+ " SUM(IF(V.STRANA = 'I', PS.KOL, 0)) AS KOLIZ FROM promet"
					+ " AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
					+ " WHERE 1=1"
					+ (skla.length() != 0 ? " AND S.SIFRA IN(" + sql_skla + ") " : "")
					+ (artikal.length() != 0 ? " AND N.SIFRA IN(" + sql_artikal + ") " : "")
					+ " AND P.VRPROM NOT IN('NI')"
					+ " AND P.DPO BETWEEN ? AND ? "
					+ " GROUP BY P.DPO"
					+ " ORDER BY P.DPO, P.VRPROM) AS T";
			
			// The statement first resets @S to 0, then the query keeps a running stock in it
			// across the day rows in date order. Each day adds KOLUL and subtracts KOLIZ.
			// For example, day one with KOLUL 100 gives 100, and a next day with
			// KOLUL 0 and KOLIZ 30 gives 70.
			pom_kartica = DataCollector.vratiKursorZa("SET @S:=0", sql, params);

			// The two-argument Write produces IKUL.xls from the whole cursor in one call.
			XlsWrite.Write(pom_kartica, "./IKUL.xls");

		}
		else if (aName.equalsIgnoreCase("PR 1")) {
			
			// The warehouse list is required here because each warehouse code becomes its own
			// sheet.
			if (skla.length() == 0) {
				SwingUtil.prikaziInformaciju(this, "Molimo Vas, unesite bar jedno skladište");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			// A trailing comma or any dot stops the export; for example, "1,2," or "1.2" shows the
			// message and returns focus to the field.
			if (skla.endsWith(",") || skla.contains(".")) {
				SwingUtil.prikaziInformaciju(this, "Molimo Vas, uklonite zapetu/tačku na kraju polja skladista");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			// index counts sheets actually written, while i counts codes, so the two differ once a
			// code is skipped. With codes 5, 9 and 7 where 9 is unknown, 5 is written with index 0
			// and 7 with index 1, and zadnji is 2.
			int index = 0;
			String[] sifreSkladista = skla.split(",");
			int zadnji = zadnjeSkladiste(sifreSkladista);

			for (int i = 0; i < sifreSkladista.length; i++) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifreSkladista[i].trim());

				// The stored conditions select the warehouse by company code and this warehouse
				// code; its NAZIV names the sheet.
				CursorTableModel rs_skla = findCol("skla", "NAZIV");

				// Codes with no matching warehouse are skipped without a message and use no sheet
				// index.
				if (rs_skla.isEmpty())
					continue;
				
				// The parameter order is the warehouse code, then any article codes, then the two
				// dates, which matches the placeholders below.
				ArrayList<Object> params = new ArrayList<>();
				params.add(sifreSkladista[i].trim());
				String sql_artikal = artikal.length() != 0 ? vezaniSpisak(artikal, params) : "";
				params.add(datumOd);
				params.add(datumDo);
				
				// Rows are grouped per document, article and PS.FAKTCEN. DOBAVLJAC comes from the
				// second skla join (PRS) for PU documents and from komt otherwise, and ZAVTROS is
				// NABCEN minus FAKTCEN.
				String sql = "SELECT DATE_FORMAT(P.DPO,'%d.%m.%Y') AS DATUM, N.NAZIV, '' AS ZEMLJA, "
						+ "IF(P.VRPROM = 'PU', PRS.NAZIV, K.NAZIV) AS DOBAVLJAC,  SUM(PS.KOL) AS KOLICINA, "
						+ "PS.FAKTCEN AS FAKTCIJENA, (NABCEN - FAKTCEN) AS ZAVTROS, NABCEN AS NABCIJENA, "
						+ "SUM(IZND) AS NABVRIJEDNOST, 'DA' AS DA "
						+ " FROM promet AS P "
						+ " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
						+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
						+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
						+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " WHERE S.SIFRA = ? AND P.VRPROM IN('UL', 'PU') "
						+ (artikal.length() != 0 ? " AND N.SIFRA IN(" + sql_artikal + ") " : "") +
						" AND P.DPO BETWEEN ? AND ? "
						+ " GROUP BY P.DOK, N.SIFRA, PS.FAKTCEN "
						+ " ORDER BY P.DPO, P.DOK, N.SIFRA";


				pom_kartica = DataCollector.vratiKursorZa(sql, params);
				
				// The first sheet is created with Write and later ones are appended with addSheet.
				// The boolean is true only for the last existing warehouse, as computed by
				// zadnjeSkladiste.
				if (index == 0)
					XlsWrite.Write(pom_kartica, "./pr1.xls", (i == zadnji), index, rs_skla.getStringAtCol("NAZIV"));
				else
					XlsWrite.addSheet(pom_kartica, "./pr1.xls", i == zadnji, index,  rs_skla.getStringAtCol("NAZIV"));
				
				index++;
			}
		}
		else if(aName.equalsIgnoreCase("Regres")) {
			// Here the warehouse filter sits before the date condition in the WHERE clause, so its
			// codes are added to params before the dates.
			ArrayList<Object> params = new ArrayList<>();

			String sql_skla = "";
			
			if (skla.trim().length() != 0) {
				// The fragment ends with AND so it can sit directly before the komt condition.
				sql_skla = " S.SIFRA IN (" + vezaniSpisak(skla, params) + ") AND ";
			}

			params.add(datumOd);
			params.add(datumDo);

			// @b is reset in derived table B and numbers the rows as RBR. Only komt rows with
			// SIFRA of at least 70000 and a non-zero AVANS in the range are counted, one row per
			// K.SIFRA. The quantity is ROUND(SUM(AVANS / price), 2); for example, AVANS 150 and 75
			// at price 1.5 give 150.00. The price is inserted as Java's double text, so 1 becomes
			// "1.0".
			String sql = "SELECT (@b:=@b+1) AS RBR, T.* FROM (SELECT @b:=0) AS B, (SELECT K.IDENTBROJ AS BPG, K.MATICNI AS JMBG, "
					+ "K.NAZIV AS 'PREZIME IME/NAZIV PRAVNOG LICA', M.NAZIV AS OPSTINA, "
					+ "M.NAZIV AS MJESTO, K.TEL AS TELEFON, "
					+ "ROUND(SUM((P.AVANS / " + cijenaRegresa + ")), 2) AS 'UKUPNO ODOBRENO REGRESIRANOG DIZEL GORIVA', '' AS NAPOMENA "
					+ " FROM promet AS P "
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
					+ " WHERE " + sql_skla
					+ " P.KOMTID IN(SELECT ID FROM komt WHERE SIFRA >= 70000) AND P.AVANS <> 0 AND P.DPO BETWEEN ? AND ? "
					+ " GROUP BY K.SIFRA "
					+ " ORDER BY K.SIFRA LIMIT 18446744073709551615) AS T ORDER BY RBR";
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			// The result goes to a single sheet named ODOBRENO, with the flag set to true.
			XlsWrite.Write(pom_kartica, "./regres.xls", true, 0, "ODOBRENO");
		}
		else if(aName.equalsIgnoreCase("Regres mjesec")) {
			
			// This query uses neither the date range nor the warehouse filter. It starts from
			// komt, so customers with no promet rows still appear; their P.DPO is NULL, every IF
			// takes its 0 branch and the amounts come out 0. Grouping by P.ID gives one row per
			// document, and each month column is filled only on rows whose DPO falls in that
			// month. The remaining quantity is OPIS5, cast to DECIMAL(9,2), minus the realized
			// sum.
			String sql = "SELECT (@b := @b + 1) AS RBR, T.* FROM (SELECT @b := 0) AS B, "
					+ "(SELECT K.IDENTBROJ AS BPG, K.MATICNI AS JMBG, K.NAZIV AS 'Prezime Ime/ Naziv pravnog lica', "
					+ "M.NAZIV AS 'Opština', M.NAZIV AS 'Naziv mjesta', "
					+ "ROUND(CAST(K.OPIS5 AS DECIMAL(9,2))+(K.RABAT1-K.RABAT1),2) AS 'Ukupna količina regres.dizel goriva za sve kulture-litara'"
					+ ", IF(P.DPO<>0, ROUND((CAST(K.OPIS5 AS DECIMAL(9,2)) - "
					+ " (SUM(P.AVANS / " + cijenaRegresa + "))),2), 0) AS 'Preostala odobrena količina regr.dizel goriva', "
					+ "IF(P.DPO<>0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0) AS 'Realizovana količina goriva', "
					+ "IF(MONTH(P.DPO)=1 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva JANUAR', "
					+ "IF(MONTH(P.DPO)=2 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva FEBRUAR', "
					+ "IF(MONTH(P.DPO)=3 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva MART', "
					+ "IF(MONTH(P.DPO)=4 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva APRIL', "
					+ "IF(MONTH(P.DPO)=5 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva MAJ', "
					+ "IF(MONTH(P.DPO)=6 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva JUN', "
					+ "IF(MONTH(P.DPO)=7 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva JUL', "
					+ "IF(MONTH(P.DPO)=8 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva AVGUST', "
					+ "IF(MONTH(P.DPO)=9 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva SEPTEMBAR', "
					+ "IF(MONTH(P.DPO)=10 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva OKTOBAR', "
					+ "IF(MONTH(P.DPO)=11 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva NOVEMBAR', "
					+ "IF(MONTH(P.DPO)=12 AND P.DPO<>0,ROUND(SUM(P.AVANS / " + cijenaRegresa + "),2), 0) AS 'Realizovana količina goriva DECEMBAR' "
					+ "FROM komt AS K "
					+ "LEFT OUTER JOIN promet AS P ON P.KOMTID = K.ID "
					+ "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
					+ "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ "WHERE K.SIFRA >= 70000 GROUP BY P.ID, K.SIFRA "
					+ "ORDER BY P.AVANS <> 0 AND K.SIFRA DESC LIMIT 18446744073709551615) AS T ORDER BY RBR;";
			
			// null is passed as params because the SQL has no placeholders.
			pom_kartica = DataCollector.vratiKursorZa(sql, null);

			XlsWrite.Write(pom_kartica, "./regresCSP.xls", true, 0, "Realizovano");
		}
		else if(aName.equalsIgnoreCase("Regres mjesec TOTAL")) {
			// In this branch the warehouse fragment is appended after the BETWEEN, so the dates go
			// into params first and the warehouse codes after them, the reverse of the Regres
			// branch.
			ArrayList<Object> params = new ArrayList<>();
			
			params.add(datumOd);
			params.add(datumDo);
			
			String sql_skla = "";
			
			if (skla.trim().length() != 0) {
				sql_skla = " AND S.SIFRA IN (" + vezaniSpisak(skla, params) + ") ";
			}
			
			// The inner query yields one row per document; the outer GROUP BY T.BPG adds them up
			// per BPG. For example, a March document of 40 and an April one of 10 with UKUPNAKOL
			// 100 give a realized 50, MART 40, APRIL 10 and a remaining 50. The date condition on
			// the joined promet removes customers with no documents in the range.
			String sql = "SELECT  (@b := @b + 1) AS RBR, T.BPG, T.JMBG, T.KNAZIV 'Prezime Ime/ Naziv pravnog lica',"
					+ " T.MNAZIV 'Opština', T.MNAZIV 'Naziv mjesta', "
					+ " T.UKUPNAKOL 'Ukupna količina regres.dizel goriva za sve kulture-litara', "
					+ " (T.UKUPNAKOL-SUM(T.REALIZKOL)) 'Preostala odobrena količina regr.dizel goriva',"
					+ " SUM(T.REALIZKOL) 'Realizovana količina goriva', "
					+ " SUM(T.JAN) 'Realizovana količina goriva JANUAR', SUM(T.FEB) 'Realizovana količina goriva FEBRUAR',"
					+ " SUM(T.MAR) 'Realizovana količina goriva MART',"
					+ " SUM(T.APR) 'Realizovana količina goriva APRIL', SUM(T.MAJ) 'Realizovana količina goriva MAJ',"
					+ " SUM(T.JUN) 'Realizovana količina goriva JUN',"
					+ " SUM(T.JUL) 'Realizovana količina goriva JUL',  "
					+ " SUM(T.AVGU) 'Realizovana količina goriva AVGUST',"
					+ " SUM(T.SEP) 'Realizovana količina goriva SEPTEMBAR', SUM(T.OKT) 'Realizovana količina goriva OKTOBAR',"
					+ " SUM(T.NOV) 'Realizovana količina goriva NOVEMBAR', SUM(T.DECM) 'Realizovana količina goriva DECEMBAR'"
					+ " FROM (SELECT   @b := 0) AS B,  (SELECT K.IDENTBROJ AS BPG, K.MATICNI AS JMBG, K.NAZIV AS KNAZIV,"
					+ " M.NAZIV AS MNAZIV, "
					+ "  ROUND(CAST(K.OPIS5 AS DECIMAL (9, 2)) + (K.RABAT1 - K.RABAT1), 2) AS UKUPNAKOL,"
					+ "  IF(P.DPO <> 0, ROUND((CAST(K.OPIS5 AS DECIMAL (9, 2)) - (SUM(P.AVANS / " + cijenaRegresa + "))), 2), 0) AS PREOSTALAKOL,"
					+ "  IF(P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0) AS REALIZKOL, "
					+ "  IF(MONTH(P.DPO) = 1    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JAN,"
					+ " IF(   MONTH(P.DPO) = 2    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS FEB,"
					+ " IF(   MONTH(P.DPO) = 3    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS MAR,"
					+ " IF(   MONTH(P.DPO) = 4    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS APR,"
					+ " IF(   MONTH(P.DPO) = 5    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS MAJ,"
					+ " IF(   MONTH(P.DPO) = 6    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JUN,"
					+ " IF(   MONTH(P.DPO) = 7    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JUL,"
					+ " IF(   MONTH(P.DPO) = 8    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS AVGU,"
					+ " IF(   MONTH(P.DPO) = 9    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS SEP,"
					+ " IF(   MONTH(P.DPO) = 10    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS OKT,"
					+ " IF(   MONTH(P.DPO) = 11    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS NOV,"
					+ " IF(   MONTH(P.DPO) = 12    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS DECM "
					+ " FROM  komt AS K  "
					+ " LEFT OUTER JOIN promet AS P ON P.KOMTID = K.ID  "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA  "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ " WHERE K.SIFRA >= 70000 AND P.DPO BETWEEN ? AND ? " + sql_skla
					+ " GROUP BY P.ID, K.SIFRA "
					+ " ORDER BY P.AVANS <> 0  "
					+ " AND K.SIFRA DESC) AS T GROUP BY T.BPG";

			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			// The sheet is named RealizovanoTotal, in the same regresCSP.xls path that Regres
			// mjesec writes.
			XlsWrite.Write(pom_kartica, "./regresCSP.xls", true, 0, "RealizovanoTotal");
		}
		else if(aName.equalsIgnoreCase("Regres mjesec TOTAL svi")) {
			// Combines two selects with UNION. The first is the TOTAL query restricted to komt
			// rows with a non-empty OPIS5. The second adds such customers whose ID never appears
			// in promet, grouped by K.SIFRA, so their realized and monthly amounts are 0. Only the
			// first select has placeholders, so params holds the dates followed by any warehouse
			// codes.
			ArrayList<Object> params = new ArrayList<>();
			
			params.add(datumOd);
			params.add(datumDo);
			
			String sql_skla = "";
			
			if (skla.trim().length() != 0) {
				sql_skla = " AND S.SIFRA IN (" + vezaniSpisak(skla, params) + ") ";
			}
			
			String sql = "SELECT  (@b := @b + 1) AS RBR, T.BPG, T.JMBG, T.KNAZIV 'Prezime Ime/ Naziv pravnog lica',"
					+ " T.MNAZIV 'Opština', T.MNAZIV 'Naziv mjesta', "
					+ " T.UKUPNAKOL 'Ukupna količina regres.dizel goriva za sve kulture-litara', "
					+ " (T.UKUPNAKOL-SUM(T.REALIZKOL)) 'Preostala odobrena količina regr.dizel goriva',"
					+ " SUM(T.REALIZKOL) 'Realizovana količina goriva', "
					+ " SUM(T.JAN) 'Realizovana količina goriva JANUAR', SUM(T.FEB) 'Realizovana količina goriva FEBRUAR',"
					+ " SUM(T.MAR) 'Realizovana količina goriva MART',"
					+ " SUM(T.APR) 'Realizovana količina goriva APRIL', SUM(T.MAJ) 'Realizovana količina goriva MAJ',"
					+ " SUM(T.JUN) 'Realizovana količina goriva JUN',"
					+ " SUM(T.JUL) 'Realizovana količina goriva JUL',  "
					+ " SUM(T.AVGU) 'Realizovana količina goriva AVGUST',"
					+ " SUM(T.SEP) 'Realizovana količina goriva SEPTEMBAR', SUM(T.OKT) 'Realizovana količina goriva OKTOBAR',"
					+ " SUM(T.NOV) 'Realizovana količina goriva NOVEMBAR', SUM(T.DECM) 'Realizovana količina goriva DECEMBAR'"
					+ " FROM (SELECT   @b := 0) AS B,  (SELECT K.IDENTBROJ AS BPG, K.MATICNI AS JMBG, K.NAZIV AS KNAZIV,"
					+ " M.NAZIV AS MNAZIV, "
					+ "  ROUND(CAST(K.OPIS5 AS DECIMAL (9, 2)) + (K.RABAT1 - K.RABAT1), 2) AS UKUPNAKOL,"
					+ "  IF(P.DPO <> 0, ROUND((CAST(K.OPIS5 AS DECIMAL (9, 2)) - (SUM(P.AVANS / " + cijenaRegresa + "))), 2), 0) AS PREOSTALAKOL,"
					+ "  IF(P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0) AS REALIZKOL, "
					+ "  IF(MONTH(P.DPO) = 1    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JAN,"
					+ " IF(   MONTH(P.DPO) = 2    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS FEB,"
					+ " IF(   MONTH(P.DPO) = 3    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS MAR,"
					+ " IF(   MONTH(P.DPO) = 4    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS APR,"
					+ " IF(   MONTH(P.DPO) = 5    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS MAJ,"
					+ " IF(   MONTH(P.DPO) = 6    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JUN,"
					+ " IF(   MONTH(P.DPO) = 7    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JUL,"
					+ " IF(   MONTH(P.DPO) = 8    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS AVGU,"
					+ " IF(   MONTH(P.DPO) = 9    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS SEP,"
					+ " IF(   MONTH(P.DPO) = 10    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS OKT,"
					+ " IF(   MONTH(P.DPO) = 11    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS NOV,"
					+ " IF(   MONTH(P.DPO) = 12    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS DECM "
					+ " FROM  komt AS K  "
					+ " LEFT OUTER JOIN promet AS P ON P.KOMTID = K.ID  "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA  "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ " WHERE K.SIFRA >= 70000 AND K.OPIS5<>'' AND P.DPO BETWEEN ? AND ? " + sql_skla
					+ " GROUP BY P.ID, K.SIFRA "
					+ " ORDER BY P.AVANS <> 0  "
					+ " AND K.SIFRA DESC) AS T GROUP BY T.BPG"
					+ " union "
					+ "SELECT  (@b := @b + 1) AS RBR, T.BPG, T.JMBG, T.KNAZIV 'Prezime Ime/ Naziv pravnog lica',"
					+ " T.MNAZIV 'Opština', T.MNAZIV 'Naziv mjesta', "
					+ " T.UKUPNAKOL 'Ukupna količina regres.dizel goriva za sve kulture-litara', "
					+ " (T.UKUPNAKOL-SUM(T.REALIZKOL)) 'Preostala odobrena količina regr.dizel goriva',"
					+ " SUM(T.REALIZKOL) 'Realizovana količina goriva', "
					+ " SUM(T.JAN) 'Realizovana količina goriva JANUAR', SUM(T.FEB) 'Realizovana količina goriva FEBRUAR',"
					+ " SUM(T.MAR) 'Realizovana količina goriva MART',"
					+ " SUM(T.APR) 'Realizovana količina goriva APRIL', SUM(T.MAJ) 'Realizovana količina goriva MAJ',"
					+ " SUM(T.JUN) 'Realizovana količina goriva JUN',"
					+ " SUM(T.JUL) 'Realizovana količina goriva JUL',  "
					+ " SUM(T.AVGU) 'Realizovana količina goriva AVGUST',"
					+ " SUM(T.SEP) 'Realizovana količina goriva SEPTEMBAR', SUM(T.OKT) 'Realizovana količina goriva OKTOBAR',"
					+ " SUM(T.NOV) 'Realizovana količina goriva NOVEMBAR', SUM(T.DECM) 'Realizovana količina goriva DECEMBAR'"
					+ " FROM (SELECT   @b := 0) AS B,  (SELECT K.IDENTBROJ AS BPG, K.MATICNI AS JMBG, K.NAZIV AS KNAZIV,"
					+ " M.NAZIV AS MNAZIV, "
					+ "  ROUND(CAST(K.OPIS5 AS DECIMAL (9, 2)) + (K.RABAT1 - K.RABAT1), 2) AS UKUPNAKOL,"
					+ "  IF(P.DPO <> 0, ROUND((CAST(K.OPIS5 AS DECIMAL (9, 2)) - (SUM(P.AVANS / " + cijenaRegresa + "))), 2), 0) AS PREOSTALAKOL,"
					+ "  IF(P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0) AS REALIZKOL, "
					+ "  IF(MONTH(P.DPO) = 1    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JAN,"
					+ " IF(   MONTH(P.DPO) = 2    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS FEB,"
					+ " IF(   MONTH(P.DPO) = 3    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS MAR,"
					+ " IF(   MONTH(P.DPO) = 4    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS APR,"
					+ " IF(   MONTH(P.DPO) = 5    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS MAJ,"
					+ " IF(   MONTH(P.DPO) = 6    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JUN,"
					+ " IF(   MONTH(P.DPO) = 7    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS JUL,"
					+ " IF(   MONTH(P.DPO) = 8    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS AVGU,"
					+ " IF(   MONTH(P.DPO) = 9    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS SEP,"
					+ " IF(   MONTH(P.DPO) = 10    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS OKT,"
					+ " IF(   MONTH(P.DPO) = 11    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS NOV,"
					+ " IF(   MONTH(P.DPO) = 12    AND P.DPO <> 0, ROUND(SUM(P.AVANS / " + cijenaRegresa + "), 2), 0  ) AS DECM "
					+ " FROM  komt AS K  "
					+ " LEFT OUTER JOIN promet AS P ON P.KOMTID = K.ID  "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA  "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ " WHERE K.SIFRA >= 70000 AND K.OPIS5<>'' AND K.ID NOT IN (SELECT KOMTID FROM promet) "
					+ " GROUP BY K.SIFRA "
					+ " ORDER BY P.AVANS <> 0  "
					+ " AND K.SIFRA DESC) AS T GROUP BY T.BPG";

			
			// UNION, rather than UNION ALL, also drops rows that come out identical in both
			// selects.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			XlsWrite.Write(pom_kartica, "./regresCSPTotal.xls", true, 0, "RealizovanoTotalSvi");
		}
		else {
			
			// Uses the same warehouse checks and per-warehouse sheet loop as the PR 1 branch, with
			// its own query and file.
			if (skla.length() == 0) {
				SwingUtil.prikaziInformaciju(this, "Molimo Vas, unesite bar jedno skladište");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			if (skla.endsWith(",") || skla.contains(".")) {
				SwingUtil.prikaziInformaciju(this, "Molimo Vas, uklonite zapetu/tačku na kraju polja skladista");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			
			int index = 0;
			String[] sifreSkladista = skla.split(",");
			int zadnji = zadnjeSkladiste(sifreSkladista);

			for (int i = 0; i < sifreSkladista.length; i++) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifreSkladista[i].trim());

				CursorTableModel rs_skla = findCol("skla", "NAZIV");

				if (rs_skla.isEmpty())
					continue;
				
				ArrayList<Object> params = new ArrayList<>();
				params.add(sifreSkladista[i].trim());
				String sql_artikal = artikal.length() != 0 ? vezaniSpisak(artikal, params) : "";
				params.add(datumOd);
				params.add(datumDo);
				
				// This variant reports PS.MALCEN and the sum of IZNMALD, groups by article, komt
				// and MALCEN, and orders by date alone when Dodatak.dragstes() is true.
				String sql = "SELECT DATE_FORMAT(P.DPO,'%d.%m.%Y') AS DATUM, N.NAZIV, '' AS ZEMLJA, "
						+ "IF(P.VRPROM = 'PU', PRS.NAZIV, K.NAZIV) AS DOBAVLJAC,  SUM(PS.KOL) AS KOLICINA, "
						+ "PS.MALCEN AS MALCIJENA, SUM(IZNMALD) AS VRIJEDNOST, 'DA' AS DA "
						+ " FROM promet AS P "
						+ " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
						+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
						+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
						+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " WHERE S.SIFRA = ? AND P.VRPROM IN('UL', 'PU') "
						+ (artikal.length() != 0 ? " AND N.SIFRA IN(" + sql_artikal + ") " : "") +
						" AND P.DPO BETWEEN ? AND ? "
						+ " GROUP BY N.SIFRA, P.KOMTID, PS.MALCEN"
						+ (Dodatak.dragstes() ? " ORDER BY P.DPO" : " ORDER BY N.SIFRA, P.KOMTID, P.DPO");

				pom_kartica = DataCollector.vratiKursorZa(sql, params);
				
				// The first warehouse found creates ministarstvo.xls, and the rest are added as
				// sheets. The flag is true only for the last warehouse found.
				if (index == 0)
					XlsWrite.Write(pom_kartica, "./ministarstvo.xls", (i == zadnji), index, rs_skla.getStringAtCol("NAZIV"));
				else
					XlsWrite.addSheet(pom_kartica, "./ministarstvo.xls", i == zadnji, index,  rs_skla.getStringAtCol("NAZIV"));
				
				index++;
			}
			
		}
	
		// report is updated only after a branch completes, so configureTable sees the report of
		// this press; the title from Procedure.vratiNaslovReporta is also stored in paramsMap.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);	
		paramsMap.put("izv_naslov", naslov);
		
		// After a multi-sheet branch the table shows only the cursor of the last warehouse
		// written. If every code was skipped, pom_kartica still holds the previous result.
		configureTable();
	}
        
        /**
         * If the control is txtSifras, the method returns before saEkrana and the stored filters
         * keep their old values. For any other control, including one that is neither input field,
         * saEkrana runs before the method returns.
         */
        @Override
        public boolean unosIspravanDo(Component aControl) {
            if (aControl == txtSifras)
                    return true;

            saEkrana();

            if (aControl == txtArtikal) {
                    return true;
            }
            return true;
        }
}
