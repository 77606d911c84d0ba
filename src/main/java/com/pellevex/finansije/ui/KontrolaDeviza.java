/*
 * Swing frame that finds journal rows whose stored foreign-currency amount differs from the
 * domestic amount divided by the row's rate, for either the debit or the credit side. The user
 * fills the filter fields, and pressing one of the two report buttons runs printPressed, which
 * validates through unosIspravanDo. It then reads the screen through saEkrana, builds a
 * parameterised SQL query with matching bind values, and loads the result into pom_kartica.
 * configureTable sizes the grid, the three total fields are filled, and the same cursor and
 * paramsMap go to the printed report. The filter fields, pom_kartica and report are shared state
 * between these calls.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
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
import javax.swing.SwingConstants;

public class KontrolaDeviza extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Customer code from the screen; 0 means no customer filter.
	 */
	private int sifrak = 0;
	/**
	 * SQL column expression, either the document date or the order date. It is spliced directly
	 * into the SELECT, WHERE and ORDER BY text, not bound as a parameter.
	 */
	private String opc_datum = "";
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;	
	private JTextField txtKontodo;
	private JTextField txtValutaNaziv;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtIznos;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtNalog;
	private JTextField txtNalogNatpis;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	private JTextField txtSaldoRazlika;
	private JTextField txtSaldoDevize;
	private JTextField txtSaldoDevizeKurs;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;

	/**
	 * Filter values copied from the screen by saEkrana. A null string or a zero number means that
	 * filter is left out of the SQL.
	 */
	private String kontodo = "";
	private Date datumod = null;
	private Date datumdo = null;
	private String valutaNaziv = "";
	private double iznos = 0;
	/**
	 * Company year, set in the constructor and passed to the order browser in unosIspravanDo.
	 */
	private int godina = 0;
	private int vrsta = 0;
	private int nalog = 0;

	/**
	 * txtDatumod and txtDatumdo must already exist when the default dates are set, so
	 * initComponents has to run inside the super constructor. For that reason the component fields
	 * have no initialisers: a "= null" would wipe what initComponents assigned.
	 */
	public KontrolaDeviza(Application app) {
		super(app, 500, 350);
		this.godina = Procedure.godina_preduzeca;
		this.setTitle("Kontrola deviza");
		this.pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);
		// The default range is the whole company year, for example 01.01.2024 to 31.12.2024 when
		// the year is 2024.
		txtDatumod.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumdo.setText("31.12."+Procedure.godina_preduzeca);
		this.pack();
	}

	protected void initComponents() {

		txtSifrak = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		// The label width depends on Procedure.fw.
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 180 : 220);
		// Looks the typed code up in KOMT and shows its NAZIV in txtSifrakNatpis. unosIspravanDo
		// treats an empty label as an unknown customer.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtKontodo = SwingUtil.createSelectAllTextField(75, true);
		txtKontodo.setDocument(new StringDocument(8));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
		
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		txtValutaNaziv = SwingUtil.createSelectAllTextField(75, true);
		txtValutaNaziv.setDocument(new StringDocument(3));
		txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv,application));
		txtIznos = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(9, 2));
		
		txtVrsta = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new StringDocument(8));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(220);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));	
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));

		txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalog.setDocument(new StringDocument(8));
		txtNalogNatpis = SwingUtil.createReadOnlyTextField(220);
		txtNalog.addFocusListener(new NazivPoKljucuListener(txtNalog, txtNalogNatpis, "DOK", "VRSTAD", "OPISD"));	
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		
		// The date basis defaults to the order date when the ANALITIKA_PO_NALOGU option is on, and
		// to the document date otherwise.
		boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
		if (pretraga_po_nalogu) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga",true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga",false);
		}
		// Read-only red totals for the currency amount, the amount converted at the rate, and
		// their difference, filled after each query.
		txtSaldoDevize = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoDevizeKurs = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoRazlika = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);    
		// An option value of exactly 3 makes "Sve" the default instead of "Knjiženo". For example,
		// 3 selects Sve, while 0 or 2 selects Knjiženo.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",opcijaBezBrisanjaIznos != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo",false);
		radioSve = SwingUtil.createJRadioButton("Sve",opcijaBezBrisanjaIznos == 3);  
	}

	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja;
		panelPolja = createGridPane(0, 1);
		JPanel row = createFlowPane();
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("VK:",85));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:",85));
		row.add(txtNalog);
		row.add(txtNalogNatpis);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",85));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:",85));
		row.add(txtKontodo);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",85));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:",85));
		row.add(txtDatumdo);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Val/kurs:",85));
		row.add(txtValutaNaziv);
		row.add(SwingUtil.createJLabel("Razlika preko:",85));
		row.add(txtIznos);
		panelPolja.add(row);
		container.add(panelPolja);
	}

	protected void layoutComponentsEast(Container container) {
		JPanel panelIzvjestaj = createGridPane(0, 1);
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Kontrola dugovnog iznosa deviza", "finansije/KontrolaDevizaDuguje")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Kontrola potražnog iznosa deviza", "finansije/KontrolaDevizaPotraz")));
		container.add(panelIzvjestaj);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
		row.add(SwingUtil.createJLabel("Ukupno:", 430, 14, Color.red));
		row.add(txtSaldoDevize);
		// Empty label used only as horizontal spacing between the total fields.
		row.add(SwingUtil.createJLabel("",140));
		row.add(txtSaldoDevizeKurs);
		row.add(txtSaldoRazlika);
		aContainer.add(row);
	}
	
	protected void layoutComponentsWest(Container container) {
		JPanel borderPane = createBorderPane();
		JPanel panelOpcije = createGridPane(0, 2);
		// When this option is off, the posted/unposted choice is not shown at all.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		   
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		
		if (opcijaBezBrisanja) {
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		} else {
			// With the choice hidden, Sve is forced so that no KNJIZENO condition is added to the
			// SQL.
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		
		borderPane.add(panelOpcije,BorderLayout.NORTH);
		container.add(borderPane);
	}
	
	/**
	 * Copies every filter field into the matching member. Numeric fields fall back to 0 when their
	 * text does not parse, so a blank field switches that filter off. Must run before the SQL is
	 * built, because printPressed reads only the members.
	 */
	public void saEkrana() 
	{
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(),0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		valutaNaziv = TextUtil.nullIfEmpty(txtValutaNaziv.getText());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);
		// The surrounding spaces let the expression be concatenated straight into the SQL text.
		opc_datum = radioDokument.isSelected()? " N.DATD " : " N.DATN ";
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) { return; }

		// The status suffix is appended to the printed date and date-basis labels, so the report
		// header shows which rows were included.
		String chek = radioKnjizeno.isSelected()?" (KNJIŽENO)":(radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)": "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
		paramsMap.put("KONTODO", kontodo != null ? kontodo : "");
		paramsMap.put("opc_datum", opc_datum + chek);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// These conditions carry no placeholders, so they can sit anywhere in the WHERE clause
		// without disturbing the order of params.
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected()) dodatniUslovi = dodatniUslovi + " and N.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected()) dodatniUslovi = dodatniUslovi + " and N.KNJIZENO = 'N'";

		// The largest positive differences come first, then rows are ordered by account, date,
		// order and line.
		String orderBy = " ORDER BY RAZLIKA DESC, KO.KONTO,"+ opc_datum + ",N.NALOG,N.RED"; 
		// The order of values here must match the order of the ? placeholders in the SQL: company,
		// VK, order, customer, account, both dates, then the HAVING values. Each optional value is
		// added under the same condition that adds its placeholder.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// A zero or null value here means the filter is off, so neither the value nor its
		// placeholder appears.
		if (vrsta != 0)  params.add(vrsta);
		if (nalog != 0) params.add(nalog);
		if (sifrak != 0) params.add(sifrak);
		if (kontodo != null) params.add(kontodo);
		params.add(datumod);
		params.add(datumdo);
		// HAVING placeholder order: RAZLIKA first, then VALUTA_NAZIV
		if(iznos != 0) params.add(iznos);
		if(valutaNaziv != null) params.add(valutaNaziv);
		
		// Button labels select the query, so they must match the names passed to DoActionMreza in
		// layoutComponentsEast.
		if (aName.equalsIgnoreCase("Kontrola dugovnog iznosa deviza")) {
			// The converted amount is DUGUJE/VAL rounded to 2 decimals, or 0.00 when the rate is
			// 0. For example, DUGUJE 1175.00 at VAL 117.5 gives 10.00, so with DUGUJEV 10.05
			// RAZLIKA is 0.05. The computed columns are filtered in HAVING because WHERE cannot
			// use these SELECT aliases. With an amount entered, only rows whose RAZLIKA is above
			// it stay, so negative differences are dropped.
			String sql = "SELECT (KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+ opc_datum + ") as DATUM,"
					+ "(K.SIFRA) as KOMT,K.NAZIV,(KO.NAZ) AS NAZIV_KONTA, N.DUGUJE, N.DUGUJEV, VALUTA_NAZIV, VAL KURS,if(VAL<>0,round(DUGUJE/VAL,2),0.00)DUGUJE_KURS, "
					+ "ROUND(DUGUJEV-IF(VAL<>0,round(DUGUJE/VAL,2),0.00),2)RAZLIKA "
					+ " FROM nal AS N "
					+ " LEFT OUTER JOIN kont AS KO on N.KONTID = KO.ID "
					+ " LEFT OUTER JOIN komt AS K on N.KOMTID = K.ID "
					+ " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
					+ " WHERE N.SIFRA = ? "
					+ (vrsta != 0 ? " AND (N.VRSTA = ?) " : "")
					+ (nalog != 0 ? " AND (N.NALOG = ?) " : "")
					+ dodatniUslovi + (sifrak != 0 ? " AND (K.SIFRA = ?) " : "")
					+ (kontodo != null ? " AND (KO.KONTO = ?) " : "")
					+ " AND " + opc_datum + " between ? and ? "
					+ " HAVING DUGUJEV<>DUGUJE_KURS AND RAZLIKA <> 0 "
					+ (iznos != 0 ? " AND (RAZLIKA > ?)" : "") 
					+ (valutaNaziv != null ? " AND (VALUTA_NAZIV = ?)" : "") 
					+ orderBy;
			
			// Replaces the grid model with the new cursor; configureTable below then installs it
			// in the table.
			pom_kartica = DataCollector.vratiKursorZa(sql,params);
			this.report = aReport;
			this.naslov = Procedure.vratiNaslovReporta(report,aName);
			paramsMap.put("izv_naslov", naslov);
			configureTable();
		}
		
		// Same query as the debit case, built on POTRAZ and POTRAZV.
		if (aName.equalsIgnoreCase("Kontrola potražnog iznosa deviza")) {
			String sql = "SELECT (KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+ opc_datum + ") as DATUM,"
					+ "(K.SIFRA) as KOMT,K.NAZIV,(KO.NAZ) AS NAZIV_KONTA, POTRAZ, POTRAZV, VALUTA_NAZIV, VAL KURS, IF(VAL<>0,round(POTRAZ/VAL,2),0.00)POTRAZ_KURS, "
					+ "ROUND(POTRAZV-IF(VAL<>0,round(POTRAZ/VAL,2),0.00),2)RAZLIKA"
					+ " FROM nal AS N "
					+ " left outer join kont AS KO on N.KONTID = KO.ID "
					+ " left outer join komt AS K on N.KOMTID = K.ID "
					+ " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
					+ " where N.SIFRA = ? " + dodatniUslovi 
					+ (vrsta != 0 ? " AND (N.VRSTA = ?) " : "")
					+ (nalog != 0 ? " AND (N.NALOG = ?) " : "")
					+ (sifrak != 0 ? " AND (K.SIFRA = ?) " : "")
					+ (kontodo != null ? " AND (KO.KONTO = ?) " : "")
					+ " AND " + opc_datum + " between ? and ? "
					+ " HAVING  POTRAZV<>POTRAZ_KURS AND RAZLIKA <> 0 "
					+ (iznos != 0 ? " AND (RAZLIKA > ?)" : "") 
					+ (valutaNaziv != null ? " AND (VALUTA_NAZIV = ?)" : "") 
					+ orderBy;
			
			pom_kartica = DataCollector.vratiKursorZa(sql,params);
			this.report = aReport;
			this.naslov = Procedure.vratiNaslovReporta(report,aName);
			paramsMap.put("izv_naslov", naslov);
			configureTable();
		}
		
		txtSaldoDevize.setVisible(true);
		txtSaldoDevizeKurs.setVisible(true);
		txtSaldoRazlika.setVisible(true);
		// Sums the currency, converted and difference columns of the side just queried; the column
		// names follow the same label test as the queries.
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {aName.equalsIgnoreCase("Kontrola dugovnog iznosa deviza") ? "DUGUJEV" : "POTRAZV",aName.equalsIgnoreCase("Kontrola dugovnog iznosa deviza") ? "DUGUJE_KURS" : "POTRAZ_KURS","RAZLIKA"});
		txtSaldoDevize.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aName.equalsIgnoreCase("Kontrola dugovnog iznosa deviza") ? "DUGUJEV" : "POTRAZV").doubleValue(),2)).trim());
		txtSaldoDevizeKurs.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aName.equalsIgnoreCase("Kontrola dugovnog iznosa deviza") ? "DUGUJE_KURS" : "POTRAZ_KURS").doubleValue(),2)).trim());
		txtSaldoRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA").doubleValue(),2)).trim());
		
		panelS.repaint();
				
		// The report gets the same cursor shown in the grid, so the printed rows and the on-screen
		// rows match.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// An empty model has no columns. In that case the column sizing is skipped and only the
		// base configuration runs.
		if (pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh.
			this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NALOG", 30, 45, 60);
			SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "VK", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 90);
			SwingUtil.setColumn(tblSpisak, "KOMT", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 200, 220);
			// Zero widths hide the account name in the grid; the column stays in the cursor for
			// the report.
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			// report was set in printPressed just before this call, so it selects the debit or
			// credit amount columns.
			if(report.equals("finansije/KontrolaDevizaDuguje")) {
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_KURS", 80, 100, 120);
			} else {
				SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_KURS", 80, 100, 120);
			}
			SwingUtil.setColumn(tblSpisak, "VALUTA_NAZIV", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "KURS", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 100, 120);
		}
		super.configureTable();
	}

	/**
	 * Validates the fields in screen order and returns true as soon as every check up to the given
	 * control has passed, so fields below it are not checked yet. From printPressed the control is
	 * a button, which matches none of the fields, so every check runs. Each failure shows a
	 * message, moves focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// VK is checked first, before the screen is even read.
		if (aControl == txtVrsta) return true;
		saEkrana();
		// Binds the order browser to the company year and the VK just read, so browsing offers
		// only orders of that type.
		if(aControl == txtNalog) KeyListeners.poveziBrowseNal(txtNalog, application,godina,vrsta,potvrda);
		if (nalog!=0){
			dodajUslov("VRSTA", vrsta);
			dodajUslov("NALOG", nalog);
			CursorTableModel rs = readTab("nal");
			// nalog becomes 0 when no row has this VK and order number, which triggers the error
			// below.
			nalog = !rs.isEmpty() ? rs.getIntAtCol("NALOG") : 0;
			dodajUslov("VRSTAD", vrsta);
			CursorTableModel ctm = findCol("dok", "SKRNAZ");
			// Shows the document type's short name and the order number, for example "IZV - 15";
			// the label is cleared when the type is not found.
			txtNalogNatpis.setText(!ctm.isEmpty() ? (ctm.getStringAtCol("SKRNAZ")+" - "+nalog) : "");
			if (nalog == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan broj izvoda");
				SwingUtil.setFocusTo(txtNalog, true);
				return false;
			}
		}
		if (aControl == txtSifrak) return true;
		// A non-zero code with an empty name label means the KOMT lookup found nothing.
		if (sifrak!=0 && txtSifrakNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtKontodo) return true;
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		// With the KRUSIK_KASA option on and ovlascenje 3, the account is mandatory and must start
		// with "201". Both an empty account and one such as "202" are refused.
		if (opcKrusik && (kontodo==null || !kontodo.startsWith("201")) && Procedure.ovlascenje==3) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontodo, true);
			return false;
		}
		if (aControl == txtDatumod) return true;
		if (datumod == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		if (aControl == txtDatumdo) return true;
		if (datumdo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Equal dates pass, so a single day is a valid range.
		if (datumod.after(datumdo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// The model may be the empty one set in the constructor, so the key columns are checked
		// before the row's VK, order and line are used to open that journal entry.
		if (aEditMode && pom_kartica.containsColum("VK") && pom_kartica.containsColum("NALOG") && pom_kartica.containsColum("RED")) {
			application.showFrameNalog(pom_kartica.getIntAtCol(aRow, "VK"), pom_kartica.getIntAtCol(aRow, "NALOG"),pom_kartica.getIntAtCol(aRow, "RED"));
		}
	}

}
