/*
 * A report window that totals ledger amounts grouped by the first three digits of each account,
 * for an account range and a date range. It produces either a trial balance ("Bruto bilans",
 * debit, credit and balance) or a closing sheet ("Zaključni list", opening and turnover split per
 * side). saEkrana copies the input fields into the kontood, kontodo, datumod, datumdo and
 * opc_datum fields. unosIspravanDo calls saEkrana and then checks those values. printPressed
 * relies on that parsed state to build the SQL and its parameters, loads the rows into pom_kartica
 * and stores the chosen report path. configureTable later reads that report path to size the
 * columns, and printPressed fills the matching totals row.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Bilans extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * SQL column expression, " N.DATD " or " N.DATN ", set by saEkrana from the radio buttons. It
	 * is concatenated straight into the query text, not passed as a parameter.
	 */
	private String opc_datum = "";

	private JTextField txtKontood;
	private JTextField txtKontodo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;

	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;

	/**
	 * Parsed by saEkrana. An empty account field becomes null, and a null kontodo means no account
	 * range filter is applied in printPressed.
	 */
	private String kontood = "";
	private String kontodo = "";
	/**
	 * Both dates must be non-null before printPressed runs, because it calls getTime on them.
	 * unosIspravanDo refuses to pass when either is null.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	
	private JTextField txtSaldoPocetnoDuguje;
	private JTextField txtSaldoPocetnoPotrazuje;
	private JTextField txtSaldoPrometDuguje;
	private JTextField txtSaldoPrometPotrazuje;

	/**
	 * Only one of the two labels is visible at a time; printPressed switches between them based on
	 * the report.
	 */
	JLabel lblBilans;
	JLabel lblZakljucniList;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotrazuje;
	private JTextField txtSaldoVrednost;
	private JTextField txtSaldoZakljucniList;

    /**
     * Validating up to txtDatumod runs saEkrana, so opc_datum and the other parsed fields are
     * filled before any query is built. The empty model has no columns, so configureTable skips
     * its column setup until a report has been loaded.
     */
    public Bilans(Application aApp) {
        super(aApp, 500, 440);
        setTitle("Sintetička kartica od konta do konta - SINTETIKA");
        unosIspravanDo(txtDatumod);
        pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
    	txtKontood = SwingUtil.createSelectAllTextField(35, true);
		txtKontood.setDocument(new NumberDocument(3));
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

		txtKontodo = SwingUtil.createSelectAllTextField(35, true);
		txtKontodo.setDocument(new NumberDocument(3));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
    	
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
		radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		
		txtSaldoPocetnoDuguje = SwingUtil.createReadOnlyTextField(115, 20, 14, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
    	txtSaldoPocetnoPotrazuje = SwingUtil.createReadOnlyTextField(115, 20, 14, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
    	txtSaldoPrometDuguje = SwingUtil.createReadOnlyTextField(115, 20, 14, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
    	txtSaldoPrometPotrazuje = SwingUtil.createReadOnlyTextField(115, 20, 14, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
		
		txtSaldoZakljucniList = SwingUtil.createReadOnlyTextField(115, 20, 14, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
		
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(160, 25, 18, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
		txtSaldoPotrazuje = SwingUtil.createReadOnlyTextField(160, 25, 18, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(160, 25, 18, SwingConstants.RIGHT, new Color(255, 0, 0), Color.WHITE);
		
		// Sets the default posting filter. When the option's numeric value equals 3, "Sve" starts
		// selected; any other value starts with "Knjiženo". layoutComponentsWest may still
		// override this choice.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
    }
    
	/**
	 * Re-reads and validates the inputs up to Datum od, then moves focus back to Datum od whenever
	 * either date-basis radio button is selected.
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		unosIspravanDo(txtDatumod);
		if(radioDokument.isSelected()) SwingUtil.setFocusTo(txtDatumod, true);
		if(radioNalog.isSelected()) SwingUtil.setFocusTo(txtDatumod, true);
	}

    protected void layoutComponentsCenter(Container aContainer) {
		JPanel panel = createGridPane(2, 1);
		JPanel panel_1 = createFlowPane();
		panel_1.add(SwingUtil.createJLabel("Konto od:", 70));
		panel_1.add(txtKontood);
		panel_1.add(SwingUtil.createJLabel("do:", 57));
		panel_1.add(txtKontodo);
		panel.add(panel_1);
		panel_1 = createFlowPane();
		panel_1.add(SwingUtil.createJLabel("Datum od:", 70));
		panel_1.add(txtDatumod);
		panel_1.add(SwingUtil.createJLabel("do:"));
		panel_1.add(txtDatumdo);
		panel.add(panel_1);
		
		aContainer.add(panel);
    }

    /**
     * The report path passed to each button is the exact string that printPressed compares against
     * to choose its SQL. configureTable uses the same string to choose which columns to size.
     */
    protected void layoutComponentsEast(Container aContainer) {
		JPanel okvirIzvjestaja = createGridPane(2, 1);
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Bruto bilans",
				"finansije/BilansSintetika")));
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, "Zaključni list",
				"finansije/ZakljucniList")));
		aContainer.add(okvirIzvjestaja);
    }
	
	/**
	 * One row holds both sets of totals. At start only the trial-balance label and its three
	 * fields are visible; printPressed swaps the visible set each time a report runs.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red1 = createFlowPane();
			red1.add(createButton(new StampacAction(this, "Štampač", txtDatumod)));
			lblBilans = SwingUtil.createJLabel("Ukupno:", 380, 22, new Color(255,0,0));
			red1.add(lblBilans);
			lblZakljucniList = SwingUtil.createJLabel("Ukupno:", 270, 20, new Color(255,0,0));
			red1.add(lblZakljucniList);
			red1.add(txtSaldoPocetnoDuguje);
			red1.add(txtSaldoPocetnoPotrazuje);
			red1.add(txtSaldoPrometDuguje);
			red1.add(txtSaldoPrometPotrazuje);
			red1.add(txtSaldoZakljucniList);
			red1.add(txtSaldoDuguje);
			red1.add(txtSaldoPotrazuje);
			red1.add(txtSaldoVrednost);
			lblZakljucniList.setVisible(false);
			lblBilans.setVisible(true);
			txtSaldoPocetnoDuguje.setVisible(false);
			txtSaldoPocetnoPotrazuje.setVisible(false);
			txtSaldoPrometDuguje.setVisible(false);
			txtSaldoPrometPotrazuje.setVisible(false);
			txtSaldoZakljucniList.setVisible(false);
		aContainer.add(red1);
	}

    /**
     * When the option is off, the posting radio group is never shown and "Sve" is forced. As a
     * result printPressed adds no KNJIZENO condition to the query.
     */
    protected void layoutComponentsWest(Container aContainer) {
		JPanel panel = createFlowPane();
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		panel.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		rBtns = new ArrayList<>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if(opcijaBezBrisanja) {
			panel.add(SwingUtil.createRadioGroupPane(rBtns, 1, 3));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		aContainer.add(panel);
    }

    /**
     * Column widths are applied only once a query has produced columns. The report field, stored
     * by printPressed before it calls this method, decides whether the debit/credit columns or the
     * four opening/turnover columns are sized.
     */
    @Override
    protected void configureTable() {
    	if(pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "KONTO", 65, 80, 90);
	        SwingUtil.setColumn(tblSpisak, "NAZIV", 220, 300, 340);
	        if (report.contains("finansije/BilansSintetika")) {
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 120, 160);
		        SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 120, 160);
			}
	        if(report.contains("finansije/ZakljucniList")){
				SwingUtil.setColumn(tblSpisak, "POCETNO_DUGUJE", 80, 120, 160);
		        SwingUtil.setColumn(tblSpisak, "POCETNO_POTRAZ", 80, 120, 160);
		        SwingUtil.setColumn(tblSpisak, "PROMET_DUGUJE", 80, 120, 160);
		        SwingUtil.setColumn(tblSpisak, "PROMET_POTRAZ", 80, 120, 160);
			}
	        SwingUtil.setColumn(tblSpisak, "SALDO", 80, 120, 160);
		}
        super.configureTable();
    }
    
    /**
     * Stops without querying if validation up to aControl fails. Otherwise it builds the report
     * parameters and the SQL, loads the cursor, and updates the table and the totals row.
     */
    @Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if(!unosIspravanDo(aControl)) return;
    	// The posting status is shown only through the datum_do report parameter. For example, a
    	// datum_do value of "31.12.YYYY" becomes "31.12.YYYY (KNJIŽENO)"; "Sve" appends nothing.
    	String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
		paramsMap = new HashMap<>();
		paramsMap.put("datum_od", Util.formatDate(datumod));
		paramsMap.put("datum_do", Util.formatDate(datumdo) + chek);
		paramsMap.put("konto_od", kontood != null ? kontood : "");
		paramsMap.put("konto_do", kontodo != null ? kontodo : "");
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Extra WHERE conditions for the posted flag; with "Sve" selected the string stays empty.
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		
		// The parameter order must match the placeholders in the SQL: firm code, then the account
		// pair only when kontodo is set, then the two dates. Empty account fields give 3
		// parameters; "100" to "200" gives 5. kontood is non-null here because validation rejects
		// a kontodo entered without a kontood.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (kontodo != null) {
			params.add(new String(kontood));
			params.add(new String(kontodo));
		}
		params.add(new java.sql.Date(datumod.getTime()));
		params.add(new java.sql.Date(datumdo.getTime()));
		String sql = "";
		// Stored before configureTable runs, since that method reads this field.
		report = aReport;
		if (report.equals("finansije/BilansSintetika")) {
			SystemOut.println("prolaz kroz petlju sql: finansije/KumulativiNaloga  ");
			// The user variable @b numbers the grouped rows as RBR. The inner query sums per
			// three-digit account. Its name comes from the matching three-digit account row,
			// falling back to the posting account's own name. When kontpred is set, the join also
			// has to match on the firm.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KONTO,T.NAZIV,T.DUGUJE,T.POTRAZ,T.SALDO  FROM (SELECT @b:=0)b, ";
			sql += "(SELECT  LEFT(KO.KONTO,3)KONTO ,COALESCE(KO1.NAZ,KO.NAZ)NAZIV,N.DATD,N.DATN,(sum(N.DUGUJE))DUGUJE,(sum(N.POTRAZ))POTRAZ,(sum(N.DUGUJE) - sum(N.POTRAZ))SALDO  FROM nal AS N LEFT OUTER JOIN kont AS KO ON KO.ID = N.KONTID  LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,3) = KO1.KONTO "
					+ (Opcije.kontpred ? " and KO.SIFRAP=KO1.SIFRAP " : "") + " where N.SIFRA = ? " + dodatniUslovi
					+ (kontodo != null ? " and LEFT(KO.KONTO,3) between ? and ? " : "") + " AND " + 
					 opc_datum + " between ? and ? " + " group by left(KO.KONTO,3)"
					+ ")T";
		} else {
			SystemOut.println("prolaz kroz petlju sql:finansije/KumulativiKlasa   ");
			// Rows with VRSTA=1 count as opening amounts and all other rows as turnover. The
			// unused side adds X-X, which is zero. For example, a VRSTA=1 row with DUGUJE 100 adds
			// 100 to POCETNO_DUGUJE and 0 to PROMET_DUGUJE.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,left(T.KONTO,3)as KONTO,T.NAZIV,T.POCETNO_DUGUJE,T.POCETNO_POTRAZ,T.PROMET_DUGUJE,T.PROMET_POTRAZ,T.SALDO  FROM (SELECT @b:=0)b, ";
			sql += "( SELECT left(KO.KONTO,3)KONTO,COALESCE(KO1.NAZ,KO.NAZ)NAZIV,(sum(N.DUGUJE) - sum(N.POTRAZ))SALDO,  "
					+ "sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE))POCETNO_DUGUJE, "
					+ "sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ))POCETNO_POTRAZ,  "
					+ "sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE))PROMET_DUGUJE, "
					+ "sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ))PROMET_POTRAZ   "
					+ "FROM nal AS N LEFT OUTER JOIN kont AS KO ON KO.ID = N.KONTID  LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,3) = KO1.KONTO "
					+ (Opcije.kontpred ? " and KO.SIFRAP=KO1.SIFRAP " : "") + " where N.SIFRA = ? " + dodatniUslovi
					+ (kontodo != null ? " and LEFT(KO.KONTO,3) between ? and ? " : "") + " AND " + 
					 opc_datum + " between ? and ? " + " group by left(KO.KONTO,3)"
					+ ")T";
		}
		// Replaces the model with a fresh cursor for this query. The table only picks it up
		// through configureTable below.
		pom_kartica = DataCollector
				.vratiKursorZa(
						"set @brojac=0 ", sql,
						params);
    	// Shows only the totals fields and label that belong to the chosen report, so the two
    	// totals rows never show together.
    	if (report.equals("finansije/BilansSintetika")) {
    		txtSaldoPocetnoDuguje.setVisible(false);
        	txtSaldoPocetnoPotrazuje.setVisible(false);
        	txtSaldoPrometDuguje.setVisible(false);
        	txtSaldoPrometPotrazuje.setVisible(false);
    		txtSaldoZakljucniList.setVisible(false);
    		txtSaldoDuguje.setVisible(true);
    		txtSaldoPotrazuje.setVisible(true);
    		txtSaldoVrednost.setVisible(true);
    		lblBilans.setVisible(true);
    		lblZakljucniList.setVisible(false);
    	} else {
    		txtSaldoPocetnoDuguje.setVisible(true);
        	txtSaldoPocetnoPotrazuje.setVisible(true);
        	txtSaldoPrometDuguje.setVisible(true);
        	txtSaldoPrometPotrazuje.setVisible(true);
    		txtSaldoZakljucniList.setVisible(true);
    		txtSaldoDuguje.setVisible(false);
    		txtSaldoPotrazuje.setVisible(false);
    		txtSaldoVrednost.setVisible(false);
    		lblBilans.setVisible(false);
    		lblZakljucniList.setVisible(true);
    	}
		panelS.repaint();
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		// Must run after pom_kartica has been replaced and report has been set, so that the new
		// model and its columns reach the table.
		configureTable();
		if (report.equals("finansije/BilansSintetika")) {
			// Column sums rounded to 2 decimals. For example, DUGUJE 1500.456 and POTRAZ 1000
			// display as 1500.46, 1000 and a balance of 500.46, where the balance is computed
			// before rounding.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE","POTRAZ"});
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
			txtSaldoPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ")), 2)).trim());
		} else {
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"POCETNO_DUGUJE","POCETNO_POTRAZ", "PROMET_DUGUJE", "PROMET_POTRAZ"});
			txtSaldoPocetnoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POCETNO_DUGUJE"), 2)).trim());
			txtSaldoPocetnoPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POCETNO_POTRAZ"), 2)).trim());
			txtSaldoPrometDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PROMET_DUGUJE"), 2)).trim());
			txtSaldoPrometPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PROMET_POTRAZ"), 2)).trim());
			// The closing balance is (opening debit + turnover debit) − (opening credit + turnover
			// credit). For example, 100 + 400 − 50 − 150 gives 300.
			txtSaldoZakljucniList.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POCETNO_DUGUJE") 
						+ saldaKolona.get("PROMET_DUGUJE") 
						- saldaKolona.get("POCETNO_POTRAZ") 
						- saldaKolona.get("PROMET_POTRAZ"), 2)).trim());
		}
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Reads every input fresh each time and does no checking itself; validation is left to
	 * unosIspravanDo. The date basis becomes the document date column or the order date column,
	 * depending on the selected radio button.
	 */
	public void saEkrana() {
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
	}

	/**
	 * Checks the fields in screen order and returns true as soon as the check reaches aControl, so
	 * leaving a field validates only the fields before it. Leaving Konto od checks nothing.
	 * Leaving Konto do overwrites both dates with the whole company year and skips every further
	 * check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtKontood) { return true; }
		saEkrana();
		if (aControl == txtKontodo) {
			txtDatumod.setText("01.01."+  Procedure.godina_preduzeca );
			txtDatumdo.setText("31.12."+ Procedure.godina_preduzeca );
			return true;
		}
		if (kontodo != null && kontood == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto od.");
			SwingUtil.setFocusTo(txtKontood, true);
			return false;
		}
		// Accounts are compared as integers, not as text, so "99" to "100" passes. A non-numeric
		// account would make Integer.valueOf throw.
		if (kontodo != null && Integer.valueOf(kontood) > Integer.valueOf(kontodo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Konto od mora biti manji od konta do.");
			SwingUtil.setFocusTo(txtKontodo, true);
			return false;
		}
		if (aControl == txtDatumod) { return true; }
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		if (aControl == txtDatumdo) { return true; }
		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// after is strict, so equal dates are accepted and give a single-day range.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}
}
