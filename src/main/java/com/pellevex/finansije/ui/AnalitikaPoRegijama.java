/*
 * Builds a Swing form that totals debit and credit postings from the nal table by account, region,
 * place, salesman and client, and launches one of five reports over them. unosIspravanDo checks
 * the entry fields in screen order and copies them into the filter fields through saEkrana.
 * printPressed then calls podesiIzvjestaj to fill the izv_* slots from the combo selection and
 * splices those slots into a grouped SELECT. The filter fields and the izv_* slots are shared
 * state between these methods, so both must be refreshed before the SQL is assembled. Each
 * optional filter adds both a WHERE clause and a bound parameter, and the two must stay in the
 * same order.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report form whose entry fields are laid out on the west side, report buttons on the east side
 * and the grouping choice on the north side.
 */
public class AnalitikaPoRegijama extends IzvjestajFrame {

	/**
	 * Each code field is paired with a read-only ...Natpis field, and unosIspravanDo treats a
	 * non-zero code whose paired field is empty as invalid.
	 */
	private JTextField txtRegija;
	private JTextField txtRegijaNatpis;
	private JTextField txtMjesto;
	private JTextField txtMjestoNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;

	/**
	 * The account code is kept as text, unlike the numeric codes above, and an empty field means
	 * no account filter.
	 */
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;

	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	/**
	 * The selected index of this combo picks the matching case in podesiIzvjestaj.
	 */
	private JComboBox<String> comboIzbor;
	/**
	 * The selected button names the nal date column (DATD, DATN or VALUTA). That column is used
	 * both in the date-range filter and in the month columns of the monthly reports.
	 */
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	private JRadioButton radioValuta;

	/**
	 * Choosing radioBezNula adds HAVING (SUMA<>0), which drops groups whose debit minus credit is
	 * zero.
	 */
	private JRadioButton radioSaNulama;
	private JRadioButton radioBezNula;

	/**
	 * Knjiženo and Neknjiženo add a KNJIZENO = 'D' or 'N' condition, while Sve adds none.
	 */
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;

	/**
	 * Comma-separated GROUP BY list for the chosen grouping.
	 */
	private String izv_sort;
	/**
	 * Five grouping slots. Each sifraN/nazivN pair is an SQL expression selected as SIFRAn/NAZIVn,
	 * and izv_stampaN tells the report whether to print that level. Slots not used by a grouping
	 * hold N.SIFRA and the quoted company name, so every grouping returns the same column set.
	 */
	private String izv_sifra1;
	private String izv_naziv1;
	private String izv_sifra2;
	private String izv_naziv2;
	private String izv_sifra3;
	private String izv_naziv3;
	private String izv_sifra4;
	private String izv_naziv4;
	private String izv_sifra5;
	private String izv_naziv5;
	private String izv_naslov;
	/**
	 * Labels start empty, and each case in podesiIzvjestaj assigns only some of them.
	 */
	private String izv_label1 = "", izv_label2 = "", izv_label3 = "", izv_label4 = "", izv_label5 = "";
	private boolean izv_stampa1;
	private boolean izv_stampa2;
	private boolean izv_stampa3;
	private boolean izv_stampa4;
	private boolean izv_stampa5;

	/**
	 * Filter codes set by saEkrana. A zero code means the matching WHERE clause and parameter are
	 * left out.
	 */
	private int regija;
	private int mjesto;
	private int putnik;
	private int komitent;
	private String konto;

	/**
	 * Stay null until saEkrana parses the date fields. unosIspravanDo rejects a null date before
	 * any report is built.
	 */
	private Date datumod = null;
	private Date datumdo = null;

	private static final long serialVersionUID = 1L;

	public AnalitikaPoRegijama(Application aApp) {
		super(aApp);
		setTitle("Lista pregleda po kontu, regiji, " + Nazivi.mjestu(false) + " ...");
		pack();
	}

	/**
	 * Creates every field and radio button. Layout happens separately in the layoutComponents*
	 * methods, which add these same instances.
	 */
	protected void initComponents() {
		txtRegija = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtRegija.setDocument(new NumberDocument(6));
		txtRegija.addFocusListener(new ProveraUnosaListener(this));
		txtRegijaNatpis = SwingUtil.createReadOnlyTextField(300);
		// The name field passed here with REGIJA, SIFRA and NAZIV is the one whose text
		// unosIspravanDo later reads to decide whether the region code is valid.
		txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
		txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));

		txtMjesto = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtMjesto.setDocument(new NumberDocument(6));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtMjesto.addFocusListener(new NazivPoKljucuListener(txtMjesto, txtMjestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMjesto.addKeyListener(KeyListeners.browseMesto(txtMjesto, application));

		txtPutnik = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(300);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtKomitent = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(300);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		// The account field is left-aligned and uses a StringDocument because account codes are
		// text. saEkrana keeps the value as a String rather than parsing it.
		txtKonto = SwingUtil.createSelectAllTextField(70, true);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(300);
		// The account lookup uses KONT, KONTO and NAZ where the other lookups use SIFRA and NAZIV.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtDatumod = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		// The ANALITIKA_PO_NALOGU option decides which date basis is preselected: posting-order
		// date when it is on, document date otherwise.
		boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
		if (pretraga_po_nalogu) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}

		radioValuta = SwingUtil.createJRadioButton("Po valuti plaćanja", false);

		radioSaNulama = SwingUtil.createJRadioButton("Saldo sa nulama", true);
		radioBezNula = SwingUtil.createJRadioButton("Saldo bez nula", false);

		// An option value of exactly 3 preselects Sve, and any other value preselects Knjiženo.
		// layoutComponentsWest can still override this when the option is off.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);

		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);

		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);

	}

	protected void layoutComponentsEast(Container aContainer) {
		// One grid row per report button.
		JPanel content = createGridPane(5, 1);

		// Each button carries a report path. printPressed compares that path with equalsIgnoreCase
		// to add report-specific columns, so a renamed report must be changed in both places.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled", "finansije/PrometPoRegijama")));
		content.add(createButton(
				new IzvStampaPodatakaAction(this, "Pregled po valuti plać.", "finansije/IzvAnalitikaPrometPoValuti")));
		content.add(createButton(
				new IzvStampaPodatakaAction(this, "Pregled po " + Nazivi.mjesecima(false) + "(DUGUJE) ", "finansije/IzvAnalitikaPrometPoMjesecima")));
		content.add(createButton(
				new IzvStampaPodatakaAction(this, "Pregled po " + Nazivi.mjesecima(false) + "(POTRAŽUJE)", "finansije/IzvAnalitikaPrometPoMjesecimaPotraz")));
		content.add(createButton(
				new IzvStampaPodatakaAction(this, "Pregled po " + Nazivi.mjesecima(false) + " kum.", "finansije/IzvAnalitikaPrometPoMjesecimaKum")));
				
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {
		// Not focusable, so tabbing moves through the entry fields only.
		comboIzbor = new JComboBox<String>();
		comboIzbor.setFont(new Font("SansSerif", Font.BOLD, 16));
		comboIzbor.setForeground(bojaLabela);
		comboIzbor.setFocusable(false);

		// Item order is the mapping to the switch in podesiIzvjestaj: index 0 runs case 0, and so
		// on. Inserting or reordering items shifts which grouping each title selects.
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, REGIJI, "+Nazivi.MJESTU(false)+", PUTNIKU, KOMITENTU      ");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, REGIJI, "+Nazivi.MJESTU(false)+", KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, REGIJI, KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, REGIJI");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, PUTNIKU, REGIJI, "+Nazivi.MJESTU(false)+", KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, PUTNIKU, REGIJI I KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, PUTNIKU I KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU I PUTNIKU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, "+Nazivi.MJESTU(false)+", PUTNIKU I KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, "+Nazivi.MJESTU(false)+" I KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU I KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU I "+Nazivi.MJESTU(false));
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, "+Nazivi.MJESTU(false)+" I PUTNIKU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, REGIJI, "+Nazivi.MJESTU(false)+" I PUTNIKU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, REGIJI, "+Nazivi.MJESTU(false)+", PUTNIKU, KOMITENTU");
		comboIzbor.addItem("IZVEŠTAJ PO KONTU, KOMITENTU I PUTNIKU");

		aContainer.add(comboIzbor);
	}

	protected void layoutComponentsSouth(Container aContainer) {

	}

	/**
	 * Stacks the three radio groups on top and the six entry rows below them. The rows follow the
	 * same order in which unosIspravanDo validates the fields.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(6, 1);
		JPanel row = createFlowPane();

		// Here only whether the option is on matters, whereas initComponents read its numeric
		// value.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		rBtns.add(radioValuta);
		row.add(SwingUtil.createJLabel(" ", 65));
		row.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		// With the option off, the posting-status group is not shown and Sve is forced. As a
		// result, no KNJIZENO condition is added and no status suffix appears in the report
		// header.
		if (opcijaBezBrisanja)
			row.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaNulama);
		rBtns.add(radioBezNula);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		content1.add(row, BorderLayout.NORTH);

		// Region, place, salesman, client, account and dates appear in this order, matching the
		// early-return order in unosIspravanDo.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Regija:", 65));
		row.add(txtRegija);
		row.add(txtRegijaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 65));
		row.add(txtMjesto);
		row.add(txtMjestoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg. putnik:", 65));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 65));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 65));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 65));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do: ", 20));
		row.add(txtDatumdo);
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	/**
	 * Validates input, works out the date basis and filters, asks StampaDialog how to print, and
	 * then runs the report with SQL built for the pressed button's report path.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		// This also runs saEkrana, so the filter fields are current from here on. Unless aControl
		// is one of the entry fields, every check runs.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// datumi dokumenata
		String opc_datum = "";
		// The checks run in sequence, so if more than one button were selected, the last one
		// checked would win.
		if (radioDokument.isSelected())
			opc_datum = "DATD";
		if (radioNalog.isSelected())
			opc_datum = "DATN";
		if (radioValuta.isSelected())
			opc_datum = "VALUTA";

		
		// Must run before the SQL is built, because the SELECT and GROUP BY read the izv_* slots
		// it sets.
		podesiIzvjestaj();
		// Parameters are added in the same order as the ? placeholders in the WHERE clause. For
		// example, konto "201" and mjesto 5 with no other filters gives [company code, "201", 5,
		// datumod, datumdo].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);

		if (konto != null)
			params.add(konto);

		if (regija != 0)
			params.add(regija);
		if (mjesto != 0)
			params.add(mjesto);
		// Both dates are always bound, because the BETWEEN clause is always present.
		params.add(datumod);
		params.add(datumdo);
		if (putnik != 0)
			params.add(putnik);
		if (komitent != 0)
			params.add(komitent);

		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumod));

		// A status suffix for the header: " (KNJIŽENO)", " (NEKNJIŽENO)", or empty for Sve. It is
		// appended to both opc_datum and datum_do.
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)"
				: (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");

		paramsMap.put("opc_datum", opc_datum + chek);
		paramsMap.put("datum_do", Util.formatDate(datumdo) + chek);

		paramsMap.put("izv_label1", izv_label1);
		paramsMap.put("izv_label2", izv_label2);
		paramsMap.put("izv_label3", izv_label3);
		paramsMap.put("izv_label4", izv_label4);
		paramsMap.put("izv_label5", izv_label5);
		paramsMap.put("izv_stampa1", izv_stampa1);
		paramsMap.put("izv_stampa2", izv_stampa2);
		paramsMap.put("izv_stampa3", izv_stampa3);
		paramsMap.put("izv_stampa4", izv_stampa4);
		paramsMap.put("izv_stampa5", izv_stampa5);
		
		// The client code is passed to the print dialog along with the report path and button
		// name.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName,komitent);

		// Nothing is built or run unless the dialog's execute returns true. The title is added to
		// the map only in that case.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", izv_naslov);
			
			
			// The posting-status condition is inserted as literal SQL, so it adds no bound
			// parameter.
			String dodatniUslovi = "";

			if (radioKnjizeno.isSelected())
				dodatniUslovi += " and N.KNJIZENO = 'D'";
			if (radioNeknjizeno.isSelected())
				dodatniUslovi += " and N.KNJIZENO = 'N'";

			// CAST(CONCAT('', x) AS CHAR) turns each grouping code into a string whether the
			// column is numeric or text. OPIS joins the document short name, order number and
			// description with ' - ', and CONCAT_WS skips NULL parts.
			String sql = "SELECT N.NALOG, N.RED,KO.KONTO,KO.NAZ,N.VRSTA,N.DATN,N.DATD,CAST(CONCAT_WS(' - ',D.SKRNAZ,N.NALOG,N.OPIS)AS CHAR)OPIS, CAST(CONCAT('',"
					+ izv_sifra1 + ")AS CHAR)SIFRA1,(" + izv_naziv1 + ")NAZIV1,CAST(CONCAT('',"
					+ izv_sifra2 + ")AS CHAR)SIFRA2,(" + izv_naziv2 + ")NAZIV2," + " CAST(CONCAT('',"
					+ izv_sifra3 + ")AS CHAR)SIFRA3,(" + izv_naziv3 + ")NAZIV3,CAST(CONCAT('',"
					+ izv_sifra4 + ")AS CHAR)SIFRA4,(" + izv_naziv4 + ")NAZIV4," + " CAST(CONCAT('',"
					+ izv_sifra5 + ")AS CHAR)SIFRA5,(" + izv_naziv5 + ")NAZIV5,SUM(N.DUGUJE)DUGUJE,"
					+ "SUM(N.POTRAZ)POTRAZ,(SUM(N.DUGUJE-N.POTRAZ))SUMA ";

			// The payment-due report also selects the due date itself.
			if (aReport.equalsIgnoreCase("finansije/IzvAnalitikaPrometPoValuti"))
				sql += ",N.VALUTA";

			// Debit split by month of the chosen date column. In January, postings with VRSTA=1 go
			// to SALDO_POC and all other January postings go to SALDO1.
			if (aReport.equalsIgnoreCase("finansije/IzvAnalitikaPrometPoMjesecima")) {
				sql += " ,SUM((SELECT IF(MONTH(N." + opc_datum + ")=1 AND N.VRSTA=1,N.DUGUJE,0.00)))SALDO_POC,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=1 AND N.VRSTA<>1,N.DUGUJE,0.00)))SALDO1,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=2,N.DUGUJE,0.00)))SALDO2,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=3,N.DUGUJE,0.00)))SALDO3,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=4,N.DUGUJE,0.00)))SALDO4,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=5,N.DUGUJE,0.00)))SALDO5,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=6,N.DUGUJE,0.00)))SALDO6,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=7,N.DUGUJE,0.00)))SALDO7,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=8,N.DUGUJE,0.00)))SALDO8,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=9,N.DUGUJE,0.00)))SALDO9,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=10,N.DUGUJE,0.00)))SALDO10,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=11,N.DUGUJE,0.00)))SALDO11,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=12,N.DUGUJE,0.00)))SALDO12 ";

			}
			// Same month split as the debit report, but over credit amounts.
			if (aReport.equalsIgnoreCase("finansije/IzvAnalitikaPrometPoMjesecimaPotraz")) {
				sql += " ,SUM((SELECT IF(MONTH(N." + opc_datum + ")=1 AND N.VRSTA=1,N.POTRAZ,0.00)))SALDO_POC,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=1 AND N.VRSTA<>1,N.POTRAZ,0.00)))SALDO1,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=2,N.POTRAZ,0.00)))SALDO2,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=3,N.POTRAZ,0.00)))SALDO3,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=4,N.POTRAZ,0.00)))SALDO4,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=5,N.POTRAZ,0.00)))SALDO5,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=6,N.POTRAZ,0.00)))SALDO6,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=7,N.POTRAZ,0.00)))SALDO7,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=8,N.POTRAZ,0.00)))SALDO8,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=9,N.POTRAZ,0.00)))SALDO9,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=10,N.POTRAZ,0.00)))SALDO10,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=11,N.POTRAZ,0.00)))SALDO11,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=12,N.POTRAZ,0.00)))SALDO12 ";

			}
			// Running balance: each SALDOn sums debit minus credit for all months up to n. For
			// example, +70 in month 2 and +50 in month 4 give SALDO2=70, SALDO3=70, SALDO4=120.
			// SALDO1 excludes VRSTA=1 postings, but SALDO2 onward includes them.
			if (aReport.equalsIgnoreCase("finansije/IzvAnalitikaPrometPoMjesecimaKum")) {
				sql += " ,SUM((SELECT IF(MONTH(N." + opc_datum + ")=1 AND N.VRSTA=1,N.DUGUJE-N.POTRAZ,0.00)))SALDO_POC,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")=1 AND N.VRSTA<>1,N.DUGUJE-N.POTRAZ,0.00)))SALDO1,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=2,N.DUGUJE-N.POTRAZ,0.00)))SALDO2,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=3,N.DUGUJE-N.POTRAZ,0.00)))SALDO3,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=4,N.DUGUJE-N.POTRAZ,0.00)))SALDO4,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=5,N.DUGUJE-N.POTRAZ,0.00)))SALDO5,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=6,N.DUGUJE-N.POTRAZ,0.00)))SALDO6,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=7,N.DUGUJE-N.POTRAZ,0.00)))SALDO7,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=8,N.DUGUJE-N.POTRAZ,0.00)))SALDO8,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=9,N.DUGUJE-N.POTRAZ,0.00)))SALDO9,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=10,N.DUGUJE-N.POTRAZ,0.00)))SALDO10,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=11,N.DUGUJE-N.POTRAZ,0.00)))SALDO11,"
						+" SUM((SELECT IF(MONTH(N." + opc_datum + ")<=12,N.DUGUJE-N.POTRAZ,0.00)))SALDO12 ";

			}
			
			// Place is reached through the client and region through the place, so these joins are
			// LEFT OUTER and a posting keeps its row even when there is no client. Filtering on
			// region, place or salesman does need a match, though. The optional clauses appear in
			// the same order as params. The payment-due report also skips rows whose VALUTA equals
			// '0001-01-01'.
			sql += " FROM nal AS N "
				+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
				+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID "
				+ " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
				+ " LEFT OUTER JOIN mesto AS ME ON K.MESTO=ME.SIFRA "
				+ " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
				+ " LEFT OUTER JOIN regija AS RE ON ME.REGIJA=RE.SIFRA "
				+ " WHERE N.SIFRA = ? " 
				+ dodatniUslovi   //dodati uslov zarad knjizenja
				+ (konto != null ? " AND KO.KONTO = ?" : "")
				+ (regija != 0 ? " AND ME.REGIJA= ?" : "")
				+ (mjesto != 0 ? " AND K.MESTO= ?" : "")
				+ " AND N." + opc_datum + " BETWEEN ? AND  ? "
				+ (putnik != 0 ? " AND K.PUTNIK= ?" : "")
				+ (komitent != 0 ? " AND K.SIFRA = ?" : "")
				+ (aReport.equalsIgnoreCase("finansije/IzvAnalitikaPrometPoValuti") ? " AND N.VALUTA<>'0001-01-01' " : "")
				+ " GROUP BY " + izv_sort
				+ (radioBezNula.isSelected() ? " HAVING (SUMA<>0 )" : "");

			// Passes the assembled SQL, the positional parameters, the header map and the dialog's
			// printer choices to PokreniReport.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

	}

	/**
	 * Fills the title, labels, GROUP BY list and the five grouping slots for the combo's selected
	 * index. Groupings with fewer than five levels pad the leading slots with company code and
	 * name, and mark those slots not to be printed.
	 */
	protected void podesiIzvjestaj() {

		SystemOut.println("comboIzbor.getSelectedIndex()----------------"+comboIzbor.getSelectedIndex());
		switch (comboIzbor.getSelectedIndex()) {
		// All five levels are real: account, region, place, salesman, client.
		case 0:
			izv_naslov = "PREGLED PO KONTU, REGIJI, MJESTU, PUTNIKU I KOMITENTU";
			izv_label1 = "KONTO:";
			izv_label2 = "REGIJA:";
			izv_label3 = Nazivi.MJESTO(true);
			izv_label4 = "TRG.PUTNIK:";

			izv_sort = "KO.KONTO,ME.REGIJA,K.MESTO,K.PUTNIK,K.SIFRA";

			izv_sifra1 = "KO.KONTO";
			izv_naziv1 = "KO.NAZ";
			izv_stampa1 = true;
			izv_sifra2 = "ME.REGIJA";
			izv_naziv2 = "RE.NAZIV";
			izv_stampa2 = true;
			izv_sifra3 = "K.MESTO";
			izv_naziv3 = "ME.NAZIV";
			izv_stampa3 = true;
			izv_sifra4 = "K.PUTNIK";
			izv_naziv4 = "PU.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		// Four levels, so slot 1 holds the company filler, which is not printed.
		case 1:
			izv_naslov = "PREGLED PO KONTU, REGIJI, MJESTU I KOMITENTU";
			izv_label2 = "KONTO:";

			izv_label3 = "REGIJA:";
			izv_label4 = Nazivi.MJESTO(true);
			izv_sort = "KO.KONTO,ME.REGIJA,K.MESTO,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "KO.KONTO";
			izv_naziv2 = "KO.NAZ";
			izv_stampa2 = true;
			izv_sifra3 = "ME.REGIJA";
			izv_naziv3 = "RE.NAZIV";
			izv_stampa3 = true;
			izv_sifra4 = "K.MESTO";
			izv_naziv4 = "ME.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		case 2:
			izv_naslov = "PREGLED PO KONTU, REGIJI I KOMITENTU";
			izv_label3 = "KONTO:";
			izv_label4 = "REGIJA:";
			izv_sort = "KO.KONTO,ME.REGIJA,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "KO.KONTO";
			izv_naziv3 = "KO.NAZ";
			izv_stampa3 = true;
			izv_sifra4 = "ME.REGIJA";
			izv_naziv4 = "RE.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		// Two levels. Slots 1 to 3 are company filler, slot 4 is the account and slot 5 is the
		// region, and the rows are grouped by KO.KONTO,ME.REGIJA.
		case 3:
			izv_naslov = "PREGLED PO KONTU I REGIJI";
			izv_label4 = "KONTO:";

			izv_sort = "KO.KONTO,ME.REGIJA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "N.SIFRA";
			izv_naziv3 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa3 = false;
			izv_sifra4 = "KO.KONTO";
			izv_naziv4 = "KO.NAZ";
			izv_stampa4 = true;
			izv_sifra5 = "ME.REGIJA";
			izv_naziv5 = "RE.NAZIV";
			izv_stampa5 = true;
			break;
		case 4:
			izv_naslov = "PREGLED PO KONTU, PUTNIKU, REGIJI, MJESTU I KOMITENTU";
			izv_label1 = "KONTO:";
			izv_label2 = "TRG.PUTNIK:";
			izv_label3 = "REGIJA:";
			izv_label4 = Nazivi.MJESTO(true);

			izv_sort = "KO.KONTO,K.PUTNIK,ME.REGIJA,K.MESTO,K.SIFRA";
			izv_sifra1 = "KO.KONTO";
			izv_naziv1 = "KO.NAZ";
			izv_stampa1 = true;
			izv_sifra2 = "K.PUTNIK";
			izv_naziv2 = "PU.NAZIV";
			izv_stampa2 = true;
			izv_sifra3 = "ME.REGIJA";
			izv_naziv3 = "RE.NAZIV";
			izv_stampa3 = true;
			izv_sifra4 = "K.MESTO";
			izv_naziv4 = "ME.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		case 5:
			izv_naslov = "PREGLED PO KONTU, PUTNIKU, REGIJI I KOMITENTU";
			izv_label2 = "KONTO:";
			izv_label3 = "TRG.PUTNIK:";
			izv_label4 = "REGIJA:";

			izv_sort = "KO.KONTO,K.PUTNIK,ME.REGIJA,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "KO.KONTO";
			izv_naziv2 = "KO.NAZ";
			izv_stampa2 = true;
			izv_sifra3 = "K.PUTNIK";
			izv_naziv3 = "PU.NAZIV";
			izv_stampa3 = true;
			izv_sifra4 = "ME.REGIJA";
			izv_naziv4 = "RE.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		case 6:
			izv_naslov = "PREGLED PO KONTU, PUTNIKU I KOMITENTU";
			izv_label3 = "KONTO:";

			izv_label4 = "TRG.PUTNIK:";
			izv_sort = "KO.KONTO,K.PUTNIK,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "KO.KONTO";
			izv_naziv3 = "KO.NAZ";
			izv_stampa3 = true;
			izv_sifra4 = "K.PUTNIK";
			izv_naziv4 = "PU.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		// Slots 4 and 5 hold account and salesman, so the rows are grouped by salesman within each
		// account.
		case 7:
			izv_naslov = "PREGLED PO KONTU I PUTNIKU";
			izv_label4 = "KONTO:";
			izv_sort = "KO.KONTO,K.PUTNIK";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "N.SIFRA";
			izv_naziv3 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa3 = false;
			izv_sifra4 = "KO.KONTO";
			izv_naziv4 = "KO.NAZ";
			izv_stampa4 = true;
			izv_sifra5 = "K.PUTNIK";
			izv_naziv5 = "PU.NAZIV";
			izv_stampa5 = true;
			break;
		case 8:
			izv_naslov = "PREGLED PO KONTU, MJESTU, PUTNIKU I KOMITENTU";
			izv_label2 = "KONTO:";
			izv_label3 = Nazivi.MJESTO(true);
			izv_label4 = "TRG.PUTNIK:";
			izv_sort = "KO.KONTO,K.MESTO,K.PUTNIK,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "KO.KONTO";
			izv_naziv2 = "KO.NAZ";
			izv_stampa2 = true;
			izv_sifra3 = "K.MESTO";
			izv_naziv3 = "ME.NAZIV";
			izv_stampa3 = true;
			izv_sifra4 = "K.PUTNIK";
			izv_naziv4 = "PU.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		case 9:
			izv_naslov = "PREGLED PO KONTU, MJESTU I KOMITENTU";
			izv_label3 = "KONTO:";
			izv_label4 = Nazivi.MJESTO(true);
			izv_sort = "KO.KONTO,K.MESTO,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "KO.KONTO";
			izv_naziv3 = "KO.NAZ";
			izv_stampa3 = true;
			izv_sifra4 = "K.MESTO";
			izv_naziv4 = "ME.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		case 10:
			izv_naslov = "PREGLED PO KONTU I KOMITENTU";
			izv_label4 = "KONTO:";
			izv_sort = "KO.KONTO,K.SIFRA";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "N.SIFRA";
			izv_naziv3 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa3 = false;
			izv_sifra4 = "KO.KONTO";
			izv_naziv4 = "KO.NAZ";
			izv_stampa4 = true;
			izv_sifra5 = "K.SIFRA";
			izv_naziv5 = "K.NAZIV";
			izv_stampa5 = true;
			break;
		// The place code comes from the client's K.MESTO, and its name from the joined mesto row.
		case 11:
			izv_naslov = "PREGLED PO KONTU I MJESTU";
			izv_label4 = "KONTO:";
			izv_sort = "KO.KONTO,K.MESTO";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "N.SIFRA";
			izv_naziv3 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa3 = false;
			izv_sifra4 = "KO.KONTO";
			izv_naziv4 = "KO.NAZ";
			izv_stampa4 = true;
			izv_sifra5 = "K.MESTO";
			izv_naziv5 = "ME.NAZIV";
			izv_stampa5 = true;
			break;
		case 12:
			izv_naslov = "PREGLED PO KONTU, MJESTU I PUTNIKU";
			izv_label3 = "KONTO:";
			izv_label4 = Nazivi.MJESTO(true);
			izv_sort = "KO.KONTO,K.MESTO,K.PUTNIK";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "KO.KONTO";
			izv_naziv3 = "KO.NAZ";
			izv_stampa3 = true;
			izv_sifra4 = "K.MESTO";
			izv_naziv4 = "ME.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.PUTNIK";
			izv_naziv5 = "PU.NAZIV";
			izv_stampa5 = true;
			break;
		case 13:
			izv_naslov = "PREGLED PO KONTU, REGIJI, MJESTU I PUTNIKU";
			izv_label2 = "KONTO:";
			izv_label3 = "REGIJA:";
			izv_label4 = Nazivi.MJESTO(true);
			izv_sort = "KO.KONTO,ME.REGIJA,K.MESTO,K.PUTNIK";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "KO.KONTO";
			izv_naziv2 = "KO.NAZ";
			izv_stampa2 = true;
			izv_sifra3 = "ME.REGIJA";
			izv_naziv3 = "RE.NAZIV";
			izv_stampa3 = true;
			izv_sifra4 = "K.MESTO";
			izv_naziv4 = "ME.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.PUTNIK";
			izv_naziv5 = "PU.NAZIV";
			izv_stampa5 = true;
			break;
		// Account, region and salesman fill slots 3 to 5, and slots 1 and 2 are filler.
		case 14:
			izv_naslov = "PREGLED PO KONTU, REGIJI I PUTNIKU";
			izv_label3 = "KONTO:";

			izv_label4 = "REGIJA:";
			izv_sort = "KO.KONTO,ME.REGIJA,K.PUTNIK";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "KO.KONTO";
			izv_naziv3 = "KO.NAZ";
			izv_stampa3 = true;
			izv_sifra4 = "ME.REGIJA";
			izv_naziv4 = "RE.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.PUTNIK";
			izv_naziv5 = "PU.NAZIV";
			izv_stampa5 = true;
			break;
		// The client comes before the salesman here, so a client's totals are split by salesman.
		case 15:
			izv_naslov = "PREGLED PO KONTU, KOMITENTU I PUTNIKU";
			izv_label3 = "KONTO:";

			izv_label4 = "KOMITENT:";
			izv_sort = "KO.KONTO,K.SIFRA,K.PUTNIK";
			izv_sifra1 = "N.SIFRA";
			izv_naziv1 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa1 = false;
			izv_sifra2 = "N.SIFRA";
			izv_naziv2 = "'" + Procedure.naziv_preduzeca + "'";
			izv_stampa2 = false;
			izv_sifra3 = "KO.KONTO";
			izv_naziv3 = "KO.NAZ";
			izv_stampa3 = true;
			izv_sifra4 = "K.SIFRA";
			izv_naziv4 = "K.NAZIV";
			izv_stampa4 = true;
			izv_sifra5 = "K.PUTNIK";
			izv_naziv5 = "PU.NAZIV";
			izv_stampa5 = true;
			break;
		}
		SystemOut.println("comboIzbor.getSelectedIndex()----------------"+comboIzbor.getSelectedIndex());
		SystemOut.println("comboIzbor.getSelectedIndex()----------------izv_naslov"+izv_naslov);
	}

	/**
	 * Copies screen values into the filter fields. A blank or non-numeric code becomes 0, which
	 * means no filter. An empty account text becomes null. The dates stay null if the text does
	 * not parse.
	 */
	public void saEkrana() {
		regija = NumberUtil.strToIntDef(txtRegija.getText().trim(), 0);
		mjesto = NumberUtil.strToIntDef(txtMjesto.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		// Unlike the numeric fields, the account text is passed to nullIfEmpty without trim().
		konto = TextUtil.nullIfEmpty(txtKonto.getText());

		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field validates only the fields above it. A failed check shows a message, moves focus back
	 * to that field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtRegija) {
			return true;
		}
		saEkrana();

		if (regija != 0 && txtRegijaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu regiju !");
			SwingUtil.setFocusTo(txtRegija, true);
			return false;
		}

		if (aControl == txtMjesto) {
			return true;
		}

		if (mjesto != 0 && txtMjestoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno " + Nazivi.mjesto(false) + " !");
			SwingUtil.setFocusTo(txtMjesto, true);
			return false;
		}

		if (aControl == txtPutnik) {
			return true;
		}
		if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog putnika !");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		if (aControl == txtKomitent) {
			return true;
		}
		if (komitent != 0 && txtKomitentNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog komitenta !");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}

		// Leaving the account field resets both dates to 01.01 and 31.12 of the company year,
		// replacing any dates already typed.
		if (aControl == txtKonto) {
			{
				txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
				txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			}
			return true;
		}
		if (konto != null && txtKontoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno konto !");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		// uz ovu opciju korisnik sa ovlascenjem 3 smije birati samo konta 201
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		// Passes if the account starts with "201", or the KRUSIK_KASA option is off, or the
		// authority level is not 3. With the option on and level 3, both a null account and "2020"
		// are rejected.
		if (!((konto != null && konto.startsWith("201")) || !opcKrusik || Procedure.ovlascenje != 3)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (aControl == txtDatumod) {
			return true;
		}
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo) {
			return true;
		}
		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// The start date must not be after the end date, so equal dates pass and give a single-day
		// range.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		return true;
	}
}
