/*
 * Collects filter values for a ledger report (company, konto range, month, date range, amount,
 * date kind, posted status) and checks them field by field as the user moves through the form. A
 * report button then calls printPressed. That method reads the screen through unosIspravanDo and
 * saEkrana and looks up the month ID and company name. It builds the report parameters and an
 * ordered list of SQL bind values. It then runs either a line-by-line analytic card with running
 * totals or a bruto bilans grouped by company and konto. The resulting cursor replaces
 * pom_kartica, the table columns are configured, totals are written into the saldo row, and
 * everything is passed to PripremiReport and the parent frame.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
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
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame za analitičku karticu i bruto bilans po preduzećima i kontima.
 */
public class AnalitikaPoPredKontima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Lower konto bound, limited to 8 characters by its StringDocument; an empty field means no
	 * lower bound in the query.
	 */
	private JTextField txtKontood;
	/**
	 * Upper konto bound, same limits as txtKontood; leaving this field also fills both date fields
	 * in unosIspravanDo.
	 */
	private JTextField txtKontodo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtIznos;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	/**
	 * Month code, up to 6 digits; its ID is looked up in table mesec when a report is run.
	 */
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	/**
	 * Company code, up to 3 digits; 0 or empty means all companies.
	 */
	private JTextField txtSifrap;
	private JTextField txtSifrapNatpis;
	/**
	 * Overall balance: debit total minus credit total, rounded to 2 decimals.
	 */
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	/**
	 * txtSaldo1 to txtSaldo4 hold the opening and non-opening debit and credit totals, and are
	 * shown only for the two opening-balance reports.
	 */
	private JTextField txtSaldo1;
	private JTextField txtSaldo2;
	private JTextField txtSaldo3;
	private JTextField txtSaldo4;
	/**
	 * lblUkupno3 and lblUkupno7 are alternative totals captions; printPressed shows exactly one,
	 * depending on whether the opening-balance fields are visible.
	 */
	JLabel lblUkupno3;
	JLabel lblUkupno7;

	/**
	 * Posted-status filter: Knjiženo adds N.KNJIZENO = 'D', Neknjiženo adds 'N', Sve adds nothing.
	 */
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;

	// vrijednosti sa ekrana
	private String kontood = "";
	/**
	 * After saEkrana, kontood and kontodo are null when their fields are empty, and printPressed
	 * skips both the SQL condition and the bind value for a null bound.
	 */
	private String kontodo = "";
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * SQL column used as the report date, " N.DATD " or " N.DATN ", spliced directly into the
	 * select, the date condition and the ORDER BY.
	 */
	private String opc_datum = "";
	/**
	 * Amount filter, 0 for none; printPressed sets it back to 0 for every report except the
	 * analytic card.
	 */
	private double iznos = 0;
	private int mesec = 0;
	/**
	 * Company code from the screen, 0 when empty or unparsable, which removes the N.SIFRA
	 * condition.
	 */
	private int sifrap = 0;
	/**
	 * ID of the mesec row matching the month code, or 0 when no row matched; bound only when a
	 * month code was entered.
	 */
	private int mesecid = 0;

	/**
	 * Installs an empty CursorTableModel so the table has a model before any report has been run.
	 */
	public AnalitikaPoPredKontima(Application app) {
		super(app);
		setTitle("Analitička kartica po preduzećima i kontima");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {
		// Each input gets a ProveraUnosaListener on this frame, and the code fields also get key
		// listeners from KeyListeners for browsing.
		txtSifrap = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrap.setDocument(new NumberDocument(3));
		txtSifrap.addFocusListener(new ProveraUnosaListener(this));

		txtSifrapNatpis = SwingUtil.createReadOnlyTextField(133);

		// Configured with table pred and columns SIFRA and NAZIV, targeting the read-only
		// txtSifrapNatpis next to the code.
		txtSifrap.addFocusListener(new NazivPoKljucuListener(txtSifrap,
				txtSifrapNatpis, "pred", "SIFRA", "NAZIV"));

		txtSifrap.addKeyListener(KeyListeners.browsePred(txtSifrap, application));

		txtKontood = SwingUtil.createSelectAllTextField(75, true);
		txtKontood.setDocument(new StringDocument(8));
		txtKontood.addFocusListener(new ProveraUnosaListener(this));

		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

		txtKontodo = SwingUtil.createSelectAllTextField(75, true);
		txtKontodo.setDocument(new StringDocument(8));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));

		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));

		txtSiframNatpis = SwingUtil.createReadOnlyTextField(133);

		// Same pairing for the month code, using table mesec and caption field txtSiframNatpis.
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
				txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));

		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		txtIznos = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(9, 2));

		// vrsta datuma
		if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",
					false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",
					true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}

		// salda
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT,
				Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT,
				Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red,
				Color.white);

		txtSaldo1 = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red,
				Color.white);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red,
				Color.white);
		txtSaldo3 = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red,
				Color.white);
		txtSaldo4 = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red,
				Color.white);

		// knjizeno
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",
				Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve",
				Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 3);
	}

	protected void layoutComponentsCenter(Container container) {
		// Five rows, one per filter line: company, konto range, month, date range, amount.
		JPanel panelPolja = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Preduzeće:", 70));
		row.add(txtSifrap);
		row.add(txtSifrapNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 70));
		row.add(txtKontood);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontodo);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 70));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos:", 70));
		row.add(txtIznos);
		panelPolja.add(row);

		container.add(panelPolja);
	}

	protected void layoutComponentsEast(Container container) {
		// Six report buttons. The label passed to each DoActionMreza arrives in printPressed as
		// aName and picks the query by string comparison, so a label cannot change without
		// changing those tests.
		JPanel panelIzvjestaj = createGridPane(3, 2);
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Analitika po kontu i pred.",
				"finansije/AnalitickaKarticaPred111")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Bruto bilans", "finansije/brutobilansPred111")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Bruto bilans-analitika-sint.",
				"finansije/brutobilansAnalitikaSintPred111")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Bruto bilans-sintetika", "finansije/brutobilansSintPred111")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Bruto bilans sa poc.st", "finansije/bilanssapsPred111")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Bruto bilans sa poc.st(sint)",
				"finansije/bilanssaps_NoviPred111")));
		container.add(panelIzvjestaj);
	}

	protected void layoutComponentsSaldo(Container aContainer) {

		// The printer button is built with txtKontood as its target field.
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtKontood)));

		lblUkupno7 = SwingUtil.createJLabel("Ukupno:", 120, 14, Color.RED);
		row.add(lblUkupno7);
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 535, 14, Color.RED);
		row.add(lblUkupno3);
		row.add(txtSaldo1);
		row.add(txtSaldo2);
		row.add(txtSaldo3);
		row.add(txtSaldo4);

		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("", 10));

		// početno stanje
		lblUkupno7.setVisible(false);
		lblUkupno3.setVisible(true);
		txtSaldo1.setVisible(false);
		txtSaldo2.setVisible(false);
		txtSaldo3.setVisible(false);
		txtSaldo4.setVisible(false);

		aContainer.add(row);
	}

	protected void layoutComponentsWest(Container container) {
		JPanel panelOpcije = createGridPane(1, 2);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
	
		// grupa
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		// The posted-status group appears only when ZABRANJENO_BRISANJE is on; otherwise the group
		// is hidden and Sve is forced, so no KNJIZENO condition is ever added.
		if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)) {
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}

		container.add(panelOpcije);
	}

	/**
	 * Vrednosti sa ekrana
	 */
	public void saEkrana() {
		// printPressed tests these two values against null, so an empty field has to come back as
		// null for its bound to be dropped.
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		// Parse failures fall back to 0, which printPressed treats as "no month" and "all
		// companies".
		mesec = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		sifrap = NumberUtil.strToIntDef(txtSifrap.getText().trim(), 0);
		// unosIspravanDo rejects a null date, so these must be parsed before its checks run.
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		// The leading and trailing spaces let the value be concatenated straight into SQL text.
		opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation also loads every screen value through saEkrana, unless aControl is the
		// company field; nothing is queried if it fails.
		if (!unosIspravanDo(aControl))
			return;

	
		// When Opcije.mesecpred is set, the month lookup is also restricted to the chosen company;
		// the found ID becomes mesecid, or 0 when no row matches.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", sifrap);
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		boolean result = !rs.isEmpty();
		mesecid = result ? rs.getIntAtCol("ID") : 0;
		
		// Company name lookup; it is used only when sifrap is not 0, otherwise the title reads SVA
		// PREDUZEĆA.
		dodajUslov("SIFRA", sifrap);
		rs = readTab("pred");
		result = !rs.isEmpty();
		String naziv_pred = result ? rs.getStringAtCol("NAZIV") : "";


		// title
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)"
						: (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");
			
		// The posted-status suffix is appended to both DATUMDO and opc_datum, so it shows in the
		// report header text.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
		paramsMap.put("KONTOOD", (kontood != null ? kontood : ""));
		paramsMap.put("KONTODO", (kontodo != null ? kontodo : ""));
		paramsMap.put("opc_datum", opc_datum + chek);
		paramsMap.put("naziv_preduzeca", sifrap != 0 ? naziv_pred
				: "SVA PREDUZEĆA");
		paramsMap.put("valuta", Opcija.ukljuceno(Opcija.SEP) ? "EURO"
				: "VALUTA");

		/* dodatni uslovi */
		String dodatniUslovi = Opcija.ukljuceno(Opcija.IZVJESTAJ_SVA_PREDUZECA) ? (" AND N.SIFRA NOT IN (" + Opcija
						.opis(Opcija.IZVJESTAJ_SVA_PREDUZECA)) + ") " : "";
		// When IZVJESTAJ_SVA_PREDUZECA is on, its description text is placed inside NOT IN (...)
		// as a list of company codes to exclude. The posted-status condition is added after it.
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		// Foreign-currency columns are added only when CARINA_DEVIZE is on and the report path
		// contains "Devize"; the T variant is for the outer select of the analytic card.
		String sqlCarinaDevize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE)
				&& aReport.contains("Devize") ? ",N.VAL,N.DUGUJEV,N.POTRAZV"
				: "";
		String sqlCarinaDevizeT = Opcija.ukljuceno(Opcija.CARINA_DEVIZE)
				&& aReport.contains("Devize") ? ",T.VAL,T.DUGUJEV,T.POTRAZV"
				: "";
		String orderBy = "";
		String skracen_naziv_konta = aName.contains("Bruto bilans-sint.") ? "T.SKR_NAZIV_KONTA,"
				: "";

		// Every button label contains "Bruto bilans" or the analytic name, so all six reports get
		// this ordering. With N.DATD it reads " ORDER BY N.SIFRA,KO.KONTO, N.DATD ,N.NALOG,N.RED".
		// The grouped query appends it after GROUP BY.
		if (aName.contains("Analitika po kontu i pred.")
						|| aName.contains("Bruto bilans")
						|| aName.contains("Bruto bilans-sint.")
						|| aName.contains("Bruto bilans sa poc.st(sint)"))
			orderBy = " ORDER BY N.SIFRA,KO.KONTO,"
					+ opc_datum
					+ ",N.NALOG,N.RED";

		// Bind values must follow the placeholder order in both queries: company, konto from,
		// konto to, month, amount twice, date from, date to. For example, company 5, only konto
		// from "201", no month and date to in June give [5, "201", 6, datumod, datumdo].
		ArrayList<Object> params = new ArrayList<Object>();

		if (sifrap != 0)
			params.add(sifrap);
		// Each konto bound is applied and bound only when it is filled.
		if (kontood != null)
			params.add(kontood);
		if (kontodo != null)
			params.add(kontodo);
		// With no month chosen, the end date's month is bound instead; Date.getMonth is
		// zero-based, hence the +1. It is matched against coalesce(M.SIFRA,0) <= ?, so rows
		// without a month pass as 0.
		if (mesec != 0)
			params.add(mesecid);
		else
			params.add(datumdo.getMonth() + 1);
		// uslov po iznosu postoji samo u analitici
		if (iznos != 0 && aName.equalsIgnoreCase("Analitika po kontu i pred.")) {
			params.add(iznos);
			params.add(iznos);
		}
		params.add(datumod);
		params.add(datumdo);	

		String uslovDatum = " between ? and ? ";

		String dugujePotrazuje = "";
		String konto = "(KO.KONTO)";
	
		// Zeroing the amount keeps the bilans SQL from adding an amount condition that has no bind
		// value.
		if (!aName.equalsIgnoreCase("Analitika po kontu i pred."))
			iznos = 0;

		if (aName.equalsIgnoreCase("Analitika po kontu i pred.")) {
			dugujePotrazuje = " N.DUGUJE,N.POTRAZ, ";
			// The three MySQL user variables start at 0 through the cross-joined one-row selects,
			// then accumulate over the rows of the ordered inner select T. For rows 100/0 then
			// 0/40, KUM_DUG is 100, 100, KUM_POT is 0, 40 and SALDO is 100, 60.
			String sql = "SELECT T.SIFRAP,T.KONTO,T.NALOG,T.RED,T.VK,T.DATUM,T.KOMT,T.OPIS,T.NAZIV_KONTA,"
					+ skracen_naziv_konta
					+ "T.DUGUJE,T.POTRAZ,T.NAZIVP,"
					+ " (@a:=@a+(T.DUGUJE))KUM_DUG,(@b:=@b+(T.POTRAZ))KUM_POT,(@c:=@c+(T.DUGUJE-T.POTRAZ))SALDO"
					+ sqlCarinaDevizeT
					+ " FROM (SELECT @a:=0)a,(SELECT @b:=0)b,(SELECT @c:=0)c,";

			// OPIS joins the document short name, order number and line description with ' - ';
			// the date column is whichever opc_datum selected.
			sql += " (SELECT (KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("
					+ opc_datum
					+ ") as DATUM,(K.SIFRA) as KOMT,"
					+ " CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,"
					+ dugujePotrazuje
					+ "(KO.NAZ) AS NAZIV_KONTA"
					+ sqlCarinaDevize
					+ ",N.SIFRA as SIFRAP,P.NAZIV as NAZIVP"
					+ " FROM nal as N "
					+ " left outer join kont AS KO on N.KONTID = KO.ID "
					+ " left outer join komt AS K on N.KOMTID = K.ID "
					+ " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
					+ " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"
					+ " LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA"
					+ " WHERE 1=1 "
					+ (sifrap != 0 ? " AND N.SIFRA = ?" : "")
					+ dodatniUslovi
					+ (kontood != null ? " AND (KO.KONTO >= ?) " : "")
					+ (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
					+ (mesec != 0 ? " and N.MESECID = ? "
							: " and coalesce(M.SIFRA,0) <= ? ")
					+ (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
					+ " AND " + opc_datum + uslovDatum + orderBy
					+ ")T";

			// The new cursor replaces the table model; report and naslov must be set before
			// configureTable, which reads report.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			configureTable();
		}

		// Bilans branch: one row per company and konto, with SALDO as the sum of debit minus
		// credit.
		if (aName.equalsIgnoreCase("Bruto bilans")
				|| aName.equalsIgnoreCase("Bruto bilans sa poc.st")
				|| aName.equalsIgnoreCase("Bruto bilans-sintetika")
				|| aName.equalsIgnoreCase("Bruto bilans-analitika-sint.")
				|| aName.contains("Bruto bilans sa poc.st(sint)")) {
			if (aName.equalsIgnoreCase("Bruto bilans")
					|| aName.equalsIgnoreCase("Bruto bilans-sintetika")
					|| aName.equalsIgnoreCase("Bruto bilans-analitika-sint.")) {
				// Plain and synthetic bilans get summed debit and credit, plus summed currency
				// amounts when the currency columns apply.
				dugujePotrazuje = " SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, ";
				sqlCarinaDevize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE)
						&& aReport.contains("Devize") ? ",(N.VAL)VAL,SUM(N.DUGUJEV)DUGUJEV,SUM(N.POTRAZV)POTRAZV"
						: "";
			}

			if (aName.equalsIgnoreCase("Bruto bilans sa poc.st")
					|| aName.contains("Bruto bilans sa poc.st(sint)")) {
				// Rows with N.VRSTA = 1 count as opening balance; the else branch, X-X, adds 0 for
				// other rows. A VRSTA 1 row with DUGUJE 50 adds 50 to DUGUJE_PS and DUGUJE_SA_PS
				// and 0 to DUGUJE_BEZ_PS.
				dugujePotrazuje = " (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_PS,"
						+ "(sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_PS, "
						+ "(sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_BEZ_PS,"
						+ "(sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_BEZ_PS, "
						+ "SUM(N.DUGUJE)DUGUJE_SA_PS,SUM(N.POTRAZ)POTRAZ_SA_PS, ";

			}

			// KO1 and KO2 are the kont rows whose code equals the first 2 and the first 3
			// characters of the konto; for "20112" these are "20" and "201". Their names fall back
			// to the konto's own name when missing, and with Opcije.kontpred both must belong to
			// the same company.
			String sql = "SELECT N.SIFRA as SIFRAP,"
					+ konto
					+ " as KONTO,(KO.NAZ) AS NAZIV_KONTA,"
					+ "COALESCE(KO1.NAZ,KO.NAZ)NAZIV_KONTA_SINT,"
					+ "COALESCE(KO2.NAZ,KO.NAZ)NAZIV_KONTA_ANAL,"
					+ dugujePotrazuje
					+ "SUM(N.DUGUJE-N.POTRAZ) as SALDO "
					+ sqlCarinaDevize
					+ ",P.NAZIV as NAZIVP"
					+ " FROM nal as N "
					+ " left outer join kont AS KO on N.KONTID = KO.ID "
					+ " LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,2) = KO1.KONTO "
					+ (Opcije.kontpred ? " and KO.SIFRAP=KO1.SIFRAP " : "")
					+ " LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,3) = KO2.KONTO "
					+ (Opcije.kontpred ? " and KO.SIFRAP=KO2.SIFRAP " : "")
					+ " left outer join komt AS K on N.KOMTID = K.ID "
					+ " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
					+ " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"
					+ " LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA"
					+ " where 1=1 "
					+ (sifrap != 0 ? " and N.SIFRA=? " : "")
					+ dodatniUslovi
					+ (kontood != null ? " AND (KO.KONTO >= ?) " : "")
					+ (kontodo != null ? " AND (KO.KONTO <= ?) " : "")
					+ (mesec != 0 ? " and N.MESECID = ? "
							: " and coalesce(M.SIFRA,0) <= ? ")
					+ (iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")
					+ " AND " + opc_datum + uslovDatum + " GROUP BY N.SIFRA,"
					+ konto + orderBy;

			// Bilans results use their own column setup because their columns differ from the
			// analytic card.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			configureTableBilans();
		}

		// The opening-balance reports show all seven totals and lblUkupno7; every other report
		// hides the four opening-balance fields and shows lblUkupno3.
		if (aName.equalsIgnoreCase("Bruto bilans sa poc.st")
				|| aName.contains("Bruto bilans sa poc.st(sint)")) {
			txtSaldo1.setVisible(true);
			txtSaldo2.setVisible(true);
			txtSaldo3.setVisible(true);
			txtSaldo4.setVisible(true);

			txtSaldo.setVisible(true);
			txtSaldoDuguje.setVisible(true);
			txtSaldoPotraz.setVisible(true);
			lblUkupno3.setVisible(false);
			lblUkupno7.setVisible(true);

		} else {
			txtSaldo1.setVisible(false);
			txtSaldo2.setVisible(false);
			txtSaldo3.setVisible(false);
			txtSaldo4.setVisible(false);

			txtSaldo.setVisible(true);
			txtSaldoDuguje.setVisible(true);
			txtSaldoPotraz.setVisible(true);
			lblUkupno3.setVisible(true);
			lblUkupno7.setVisible(false);

		}

		// Repaints the totals panel so the visibility changes show at once.
		panelS.repaint();

		// suma kolona
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica,
				!aName.equalsIgnoreCase("Bruto bilans sa poc.st")
						&& !aName.contains("Bruto bilans sa poc.st(sint)") ? new String[] {
						"DUGUJE", "POTRAZ" }
						: new String[] { "DUGUJE_PS", "POTRAZ_PS",
								"DUGUJE_BEZ_PS", "POTRAZ_BEZ_PS", "DUGUJE_SA_PS",
								"POTRAZ_SA_PS" });

		// The summed columns come from Procedure.vratiSaldoZaKolone over the cursor. Each total is
		// rounded to 2 decimals; for example, debit 1250.456 and credit 1000 give a balance of
		// 250.46.
		if (!aName.equalsIgnoreCase("Bruto bilans sa poc.st")
				&& !aName.contains("Bruto bilans sa poc.st(sint)")) {
			txtSaldoDuguje.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue(),2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("POTRAZ").doubleValue(),2)).trim());
			txtSaldo.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue()
							- saldaKolona.get("POTRAZ").doubleValue(),2)).trim());

		} else {
			// Opening, non-opening and combined totals go to separate fields; the overall balance
			// uses the combined columns.
			txtSaldo1.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("DUGUJE_PS").doubleValue(),2)).trim());
			txtSaldo2.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("POTRAZ_PS").doubleValue(),2)).trim());
			txtSaldo3.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("DUGUJE_BEZ_PS").doubleValue(),2)).trim());
			txtSaldo4.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("POTRAZ_BEZ_PS").doubleValue(),2)).trim());
			txtSaldoDuguje.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS").doubleValue(),2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("POTRAZ_SA_PS").doubleValue(),2)).trim());
			txtSaldo.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS").doubleValue()
							- saldaKolona.get("POTRAZ_SA_PS").doubleValue(),2)).trim());
		}

		// The prepared cursor and parameters go to the report first, then the parent frame
		// finishes the action.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "SIFRAP", "PRED", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NALOG", 30, 45, 60);
			SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "VK", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 90);
			SwingUtil.setColumn(tblSpisak, "KOMT", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "OPIS", 150, 200, 220);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", "POTRAŽ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "KUM_DUG", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "KUM_POT", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			// dodatne kolone
			if (report.contains("Devize")) {
				SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "NAZIVP", 0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Column setup for bilans cursors. The report path decides which sum columns get widths; the
	 * bilanssaps paths also narrow NAZIV_KONTA and size the six opening-balance columns.
	 */
	protected void configureTableBilans() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// prve kolone: preduzece i konto
			SwingUtil.setColumn(tblSpisak, "SIFRAP", "PRED", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 100, 420, 600);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_SINT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_ANAL", 0, 0, 0);

			// ostale kolone...
			if (report.equalsIgnoreCase("finansije/brutobilans")
					|| report.equalsIgnoreCase("finansije/brutobilansSint")
					|| report.contains("Devize")) {
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 110, 130);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "POTRAŽ", 80, 110, 130);
			}
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 110, 130);
			if (report.equalsIgnoreCase("finansije/bilanssaps")
					|| report.equalsIgnoreCase("finansije/bilanssaps_Novi")) {
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 50, 100, 160);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_PS", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_SA_PS", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_SA_PS", 80, 100, 120);
			}
			// dodatne kolone
			if (report.contains("Devize")) {
				SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "NAZIVP", 0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Checks run in form order and stop at the field named by aControl, so leaving a field
	 * validates only what precedes it. Any other control, such as a report button, runs every
	 * check. The company field returns before saEkrana is called.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifrap)
			return true;
		
		saEkrana();
		
		if (aControl == txtKontood)
			return true;

		if (aControl == txtKontodo) {
			// Leaving Konto do overwrites both dates with 01.01. and 31.12. of
			// Procedure.godina_preduzeca, discarding any dates already typed.
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		// uz KRUSIK_KASA korisnik sa ovlascenjem 3 smije birati samo konta 201...
		if (Opcija.ukljuceno(Opcija.KRUSIK_KASA)
				&& (kontood == null || !kontood.startsWith("201"))
				&& Procedure.ovlascenje == 3) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontood, true);
			return false;
		}

		// Same rule for the upper bound: "20199" passes, while "202" or an empty field fails for
		// such a user.
		if (Opcija.ukljuceno(Opcija.KRUSIK_KASA)
				&& (kontodo == null || !kontodo.startsWith("201"))
				&& Procedure.ovlascenje == 3) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontodo, true);
			return false;
		}

		if (aControl == txtSifram)
			return true;

		if (aControl == txtDatumod)
			return true;

		// Both dates are required, since the date condition always binds two values.
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;

		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// Equal dates pass, because only a start date after the end date is rejected.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		return true;
	}
}
