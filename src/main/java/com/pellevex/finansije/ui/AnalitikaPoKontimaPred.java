/*
 * Lets the user filter rows of table nal by company, account range, month, date range, amount and
 * posting status, then builds one of two MySQL queries for the chosen report: a per-posting card
 * with running totals, or balance sums grouped by account and company. printPressed receives a
 * report's display name and path and validates the inputs through unosIspravanDo, which first
 * copies the screen into fields via saEkrana. It then builds the SQL and a positional parameter
 * list in matching order, loads the result into pom_kartica and shows it through configureTable or
 * configureTableBilans. It fills the totals row below the grid from the loaded columns and passes
 * the cursor and paramsMap on to report preparation.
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

public class AnalitikaPoKontimaPred extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Date column used in the filter, the ordering and the DATUM output: " N.DATD " when Po datumu
	 * dokumenta is selected, otherwise " N.DATN ". saEkrana sets it, and it is concatenated into
	 * the SQL as text.
	 */
	private String opc_datum = "";
	
	private JTextField txtKontood, txtKontodo, txtDatumod, txtDatumdo, txtIznos;
	
	private JRadioButton radioDokument, radioNalog;
	
	private JTextField txtSifram, txtSiframNatpis, txtSifrap, txtSifrapNatpis;
	/**
	 * The seven total fields below the grid. txtSaldo1 to txtSaldo4 are shown only for the two "sa
	 * poc.st" balances, while txtSaldoDuguje, txtSaldoPotraz and txtSaldo are shown for every
	 * report.
	 */
	private JTextField txtSaldo, txtSaldoDuguje, txtSaldoPotraz,
	txtSaldo1, txtSaldo2, txtSaldo3, txtSaldo4;
	/**
	 * Only one of the two labels is visible at a time: printPressed shows lblUkupno7 for the "sa
	 * poc.st" balances and lblUkupno3 otherwise.
	 */
	JLabel lblUkupno3,lblUkupno7;
	
	/* knjizene, neknjizene */
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
	
	/**
	 * printPressed treats null as no bound, leaving that side of the account range out of both the
	 * SQL and the parameter list.
	 */
	private String kontood = "";
	private String kontodo = "";
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * 0 means no amount filter. printPressed also resets it to 0 for every report except the
	 * analytic card, so the amount condition and its two parameters are left out there.
	 */
	private double iznos = 0;
	/**
	 * Month code from the screen, 0 when empty or not a number. When it is 0, months are limited
	 * by the month of Datum do instead.
	 */
	private int mesec = 0;
	/**
	 * Company code. 0 means all companies: no N.SIFRA filter is added and "SVA PREDUZEĆA" is sent
	 * as the report's company name.
	 */
	private int sifrap = 0;
	/**
	 * ID of the mesec row found for mesec, bound to N.MESECID; 0 when no row is found.
	 */
	private int mesecid = 0;
	
	/**
	 * Starts with an empty CursorTableModel so the grid has a model before the first report runs;
	 * pack sizes the frame to its laid-out components.
	 */
	public AnalitikaPoKontimaPred(Application app) {
		super(app);
		
		setTitle("Analitička kartica po kontima i preduzećima");
		
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		pack();
	}
	
	/**
	 * Each input field gets ProveraUnosaListener(this) on focus changes, and the code fields also
	 * get browse keys. The company and month codes additionally fill a read-only name field,
	 * looking up NAZIV by SIFRA in the pred or mesec table.
	 */
	protected void initComponents() {
		txtSifrap = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifrap.setDocument(new NumberDocument(3));
		txtSifrap.addFocusListener(new ProveraUnosaListener(this));
		txtSifrapNatpis = SwingUtil.createReadOnlyTextField(133);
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
		
		txtSifram = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(133);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
					txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznos = SwingUtil.createSelectAllTextField(95, true, JTextField.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(9, 2));
		
		// The date basis defaults to the posting order date when the ANALITIKA_PO_NALOGU option is
		// on, otherwise to the document date. saEkrana turns this choice into opc_datum.
		if (Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU)) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}
		
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);
		txtSaldo1 = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);		
		txtSaldo2 = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);		
		txtSaldo3 = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);		
		txtSaldo4 = SwingUtil.createReadOnlyTextField(99, 18, 14, JLabel.RIGHT, Color.red, Color.white);
		
		// When the ZABRANJENO_BRISANJE option's integer value is 3, "Sve" starts selected instead
		// of "Knjiženo", so by default no KNJIZENO filter applies.
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 3);
	}
	
	/**
	 * Five rows in a 5x1 grid, top to bottom: company, account range, month, date range, amount.
	 */
	protected void layoutComponentsCenter(Container container) {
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

	/**
	 * Each button pairs a display name with a report path. printPressed picks its query by
	 * comparing that name with fixed strings, so the names here must match those strings exactly
	 * (most comparisons ignore case).
	 */
	protected void layoutComponentsEast(Container container) {
		JPanel panelIzvjestaj = createGridPane(3, 2);
		
		panelIzvjestaj.add(createButton(new DoActionMreza(this,"Analitika po kontu i pred.","finansije/AnalitickaKarticaPred")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Bruto bilans","finansije/brutobilansPred")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Bruto bilans-analitika-sint.","finansije/brutobilansAnalitikaSintPred")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Bruto bilans-sintetika","finansije/brutobilansSintPred")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Bruto bilans sa poc.st","finansije/bilanssapsPred")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Bruto bilans sa poc.st(sint)","finansije/bilanssaps_NoviPred")));
		
		container.add(panelIzvjestaj);
	}
	
    /**
     * The initial visibility matches the layout for reports other than "sa poc.st"; printPressed
     * sets it again after each run.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtKontood)));
        
        lblUkupno7 = SwingUtil.createJLabel("Ukupno:", 120, 14, Color.red);
        row.add(lblUkupno7);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 535, 14, Color.red);
		row.add(lblUkupno3);
        
        row.add(txtSaldo1);
        row.add(txtSaldo2);
        row.add(txtSaldo3);
        row.add(txtSaldo4);
        
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        
        row.add(txtSaldo);
		
		row.add(SwingUtil.createJLabel("", 10));
		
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
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
        panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        // When the ZABRANJENO_BRISANJE option is off, the posting-status group is never shown and
        // is forced to "Sve", so printPressed adds no KNJIZENO condition.
        if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)){
        	panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        }else{
        	radioKnjizeno.setSelected(false);
        	radioSve.setSelected(true);
        }
        
        container.add(panelOpcije);
	}
	
	/** Smiješta vrijednosti sa ekrana u varijable klase. */
	public void saEkrana() {
		// Called inside unosIspravanDo before the checks, so validation and the query always work
		// on the current screen text.
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		// An empty or non-numeric code becomes 0, which printPressed reads as no filter.
		mesec = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		sifrap = NumberUtil.strToIntDef(txtSifrap.getText().trim(), 0);
		// unosIspravanDo treats a null date as missing input.
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		opc_datum = (radioDokument.isSelected() ? " N.DATD " : " N.DATN ");
	}
	
	/**
	 * Continues only if validation for aControl passes. It then registers lookup conditions,
	 * builds filters and parameters, picks the analytic-card query or the balance query by aName
	 * and loads the result into pom_kartica. Finally it switches the totals row between its two
	 * layouts, fills the totals and prepares the report before calling the inherited printPressed.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		/** provjerava ispravnost unosa i postavlja vrijednosti u varijable */
		if (!unosIspravanDo(aControl))
			return;
		
		/** postavi uslov za mesec. */
		if (Opcije.mesecpred) {
			// Conditions registered through dodajUslov serve the findCol lookup that follows. With
			// Opcije.mesecpred set, that lookup is also restricted to the entered company code.
			dodajUslov("SIFRAP", sifrap);
		}
		
		dodajUslov("SIFRA", mesec);
		// Resolves the entered month code to its mesec row ID; mesecid falls back to 0 when no row
		// matches.
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		/** postavi uslov za preduzece. */
		dodajUslov("SIFRA", sifrap);
		// Second lookup, by the company code registered just above, reads the company's NAZIV for
		// the report header; a missing row gives an empty name.
		rs = readTab("pred");
		boolean result =  !rs.isEmpty();
		String naziv_pred = result ? rs.getStringAtCol("NAZIV") : "";
		/** oznaka knjizenosti prema odabranom radio dugmetu */
		String chek = (radioKnjizeno.isSelected() ? " (KNJIŽENO)" : 
			radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");
				
		// Report parameters. The posting-status mark (chek) is appended to DATUMDO and opc_datum,
		// so the chosen status appears in the report text.
		paramsMap = new HashMap<String,Object>();
	    paramsMap.put("DATUMOD", Util.formatDate(datumod));
	    paramsMap.put("DATUMDO",Util.formatDate(datumdo) + chek);
	    paramsMap.put("KONTOOD",kontood != null ? kontood : "");
	    paramsMap.put("KONTODO",kontodo != null ? kontodo : "");
	    paramsMap.put("opc_datum", opc_datum + chek);
	    paramsMap.put("naziv_preduzeca", sifrap != 0 ? naziv_pred : "SVA PREDUZEĆA");
	    // The currency caption depends only on the SEP option.
	    paramsMap.put("valuta", Opcija.ukljuceno(Opcija.SEP) ? "EURO" :"VALUTA");
		
		/** izvjestaji koji iskljucuju odredjena preduzeca. */
		String dodatniUslovi = Opcija.ukljuceno(Opcija.IZVJESTAJ_SVA_PREDUZECA) ? " AND N.SIFRA NOT IN (" + Opcija.opis(Opcija.IZVJESTAJ_SVA_PREDUZECA) + ")" : "";
		
		/** na osnovu odabranog radio dugmeta se formira sql upit. */
		if (radioKnjizeno.isSelected()) {
			// Appended after the company exclusion built above. That exclusion takes its list of
			// company codes from the option's description and writes it straight into the SQL
			// instead of binding it. "Sve" adds neither status condition.
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		}
		
		// Currency columns are added only when the CARINA_DEVIZE option is on and the report path
		// contains "Devize". The N variant serves the inner SELECT of the analytic query and the T
		// variant its outer SELECT.
		String sqlCarinaDevize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && aReport.contains("Devize") ? ",N.VAL,N.DUGUJEV,N.POTRAZV" : "";
		String sqlCarinaDevizeT = Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && aReport.contains("Devize") ? ",T.VAL,T.DUGUJEV,T.POTRAZV" : "";
		String orderBy = "";
		String skracen_naziv_konta = (aName.contains("Bruto bilans-sint.") ? "T.SKR_NAZIV_KONTA," : "");
		
		// "Bruto bilans" is a substring of every balance name, so each name used in
		// layoutComponentsEast gets this ordering. The running totals of the analytic card follow
		// this inner ORDER BY.
		if (aName.contains("Analitika po kontu i pred.") || aName.contains("Bruto bilans") || aName.contains("Bruto bilans-sint.") || aName.contains("Bruto bilans sa poc.st(sint)")) {
			orderBy = " ORDER BY KO.KONTO,N.SIFRA,"+opc_datum+",N.NALOG,N.RED";
		}
		
		/** parametri sql upita, redom kojim se javljaju u upitu */
		ArrayList<Object> params = new ArrayList<Object>();
		
		// Parameters must be added in the order the placeholders appear in both queries: company,
		// account from, account to, month, amount twice, date from, date to. Each optional
		// parameter is added under the same condition that adds its placeholder.
		if (sifrap != 0) {
			params.add(sifrap);
		}
		
		// Each konto bound is bound only when it is filled, matching its condition.
		if (kontood != null)
			params.add(kontood);
		if (kontodo != null)
			params.add(kontodo);
		
		// Exactly one month parameter is always bound. With a month entered it is mesecid, for
		// N.MESECID = ?. Otherwise it is the month number of Datum do, for coalesce(M.SIFRA,0) <=
		// ?, so postings with no mesec row count as month 0 and are always kept.
		if (mesec != 0) {
			params.add(mesecid);
		} else {
			// Date.getMonth is zero-based, hence the + 1: a Datum do in June gives 5 + 1 = 6 and
			// keeps month codes 0 to 6. This needs datumdo to be set, which unosIspravanDo
			// enforces unless aControl is an input field that returns before that check.
			params.add(datumdo.getMonth() + 1);
		}
		
		// The amount is bound twice, once for N.DUGUJE = ? and once for N.POTRAZ = ?, and only for
		// the analytic card.
		if (iznos != 0 && aName.equalsIgnoreCase("Analitika po kontu i pred.")) {
			params.add(iznos);
			params.add(iznos);
		}
		
		params.add(datumod);
		params.add(datumdo);
		
		String uslovDatum = " between ? and ? ";
		String dugujePotrazuje = "";
		String konto="(KO.KONTO)";
		
		// Must run after the parameters above and before the SQL strings below. The SQL adds the
		// amount condition whenever iznos != 0, so clearing it here keeps placeholders and
		// parameters equal in number for the balance reports. The next saEkrana reads the amount
		// from the screen again.
		if (!aName.equalsIgnoreCase("Analitika po kontu i pred.")) {
			iznos = 0;
		}
		
		//***************************************** Analitika po kontu ******************************************************************//
		if (aName.equalsIgnoreCase("Analitika po kontu i pred.")) {
			dugujePotrazuje = " N.DUGUJE,N.POTRAZ, ";
			
			// Outer query over the ordered subquery T. The derived tables reset the MySQL user
			// variables @a, @b and @c to 0, and each row adds to them, giving running debit,
			// credit and balance. Example: a row with DUGUJE 100, POTRAZ 0 followed by one with
			// DUGUJE 0, POTRAZ 30 gives KUM_DUG 100, 100; KUM_POT 0, 30; SALDO 100, 70. The sums
			// continue across account and company boundaries and are not reset per account.
			String sql = "SELECT T.SIFRAP,T.KONTO,T.NALOG,T.RED,T.VK,T.DATUM,T.KOMT,T.OPIS,T.NAZIV_KONTA,"+skracen_naziv_konta+"T.DUGUJE,T.POTRAZ,T.NAZIVP,"+
			" (@a:=@a+(T.DUGUJE))KUM_DUG,(@b:=@b+(T.POTRAZ))KUM_POT,(@c:=@c+(T.DUGUJE-T.POTRAZ))SALDO"+sqlCarinaDevizeT+" FROM "+
			"(SELECT @a:=0)a,(SELECT @b:=0)b,(SELECT @c:=0)c,";

			// CONCAT_WS joins the document short name, posting order number and description with "
			// - " and skips NULL parts, so a posting with no matching dok row still gets an OPIS.
			sql += " (SELECT (KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,(K.SIFRA) as KOMT,"+
				" CONCAT_WS(' - ',"+
			"D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS,"+dugujePotrazuje+"(KO.NAZ) AS NAZIV_KONTA"+sqlCarinaDevize+","+
			"N.SIFRA as SIFRAP,P.NAZIV as NAZIVP"+
			" FROM nal as N "+
			" left outer join kont AS KO on N.KONTID = KO.ID "+
			" left outer join komt AS K on N.KOMTID = K.ID "+
			" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"+
			" LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"+
			" LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA"+
			" WHERE 1=1 "+				  			
			(sifrap != 0 ? " AND N.SIFRA = ?" : "")+
			dodatniUslovi+
			(kontood != null ? " AND (KO.KONTO >= ?) " : "")+
			(kontodo != null ? " AND (KO.KONTO <= ?) " : "")+
			(mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")+
			(iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")+
			" AND "+opc_datum+uslovDatum+orderBy+")T";
			
			// The result replaces pom_kartica; configureTable then installs it in the grid.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			this.report = aReport;
			// The title is derived from the report path and display name and also goes to the
			// report as izv_naslov.
			this.naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov",naslov);
			configureTable();
		}
		//**************************************** Bruto bilans ******************************************************//
		
		if (aName.equalsIgnoreCase("Bruto bilans") ||  aName.equalsIgnoreCase("Bruto bilans sa poc.st") ||
				aName.equalsIgnoreCase("Bruto bilans-sintetika") || aName.equalsIgnoreCase("Bruto bilans-analitika-sint.") ||
				aName.contains("Bruto bilans sa poc.st(sint)")) {
				if (aName.equalsIgnoreCase("Bruto bilans") || aName.equalsIgnoreCase("Bruto bilans-sintetika") || aName.equalsIgnoreCase("Bruto bilans-analitika-sint.") ) {				    
					// Plain balances sum debit and credit per group. The currency columns are
					// rebuilt here as sums, replacing the per-row form set earlier.
					dugujePotrazuje = " SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, ";
					sqlCarinaDevize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && aReport.contains("Devize") ? ",(N.VAL)VAL,SUM(N.DUGUJEV)DUGUJEV,SUM(N.POTRAZV)POTRAZV" : "";
				}
				// The "(sint)" name is matched with contains, because the equalsIgnoreCase test on
				// "Bruto bilans sa poc.st" does not match it.
				if (aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans sa poc.st(sint)")) {				    
					// Splits the sums by N.VRSTA. Type 1 rows go to the _PS pair, all other rows
					// to the _BEZ_PS pair, and every row to the _SA_PS pair; X-X adds 0 for the
					// excluded rows. Example: VRSTA 1 with DUGUJE 500 and VRSTA 2 with DUGUJE 200
					// give DUGUJE_PS 500, DUGUJE_BEZ_PS 200 and DUGUJE_SA_PS 700.
					dugujePotrazuje = " (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_PS,(sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_PS, "+
					"(sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_BEZ_PS,(sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_BEZ_PS, SUM(N.DUGUJE)DUGUJE_SA_PS,SUM(N.POTRAZ)POTRAZ_SA_PS, ";
				}
				
				// Returns one row per account and company. KO1 and KO2 find the accounts whose
				// code equals the first two and first three characters of the posting's account;
				// with Opcije.kontpred they must also belong to the same company. COALESCE falls
				// back to the account's own name when no such account exists. The WHERE clause
				// mirrors the analytic query, so the shared parameter list fits both.
				String sql = "SELECT N.SIFRA as SIFRAP,"+konto+" as KONTO,(KO.NAZ) AS NAZIV_KONTA,COALESCE(KO1.NAZ,KO.NAZ)NAZIV_KONTA_SINT,COALESCE(KO2.NAZ,KO.NAZ)NAZIV_KONTA_ANAL,"+
				dugujePotrazuje+"SUM(N.DUGUJE-N.POTRAZ) as SALDO "+sqlCarinaDevize+",P.NAZIV as NAZIVP"+
				" FROM nal as N "+
				" left outer join kont AS KO on N.KONTID = KO.ID "+
				" LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,2) = KO1.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO1.SIFRAP " : "")+
				" LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,3) = KO2.KONTO "+(Opcije.kontpred ? " and KO.SIFRAP=KO2.SIFRAP " : "")+
				" left outer join komt AS K on N.KOMTID = K.ID "+
				" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"+
				" LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"+
				" LEFT OUTER JOIN pred AS P ON N.SIFRA = P.SIFRA"+
				" where 1=1 "+
				(sifrap != 0 ? " and N.SIFRA=? " : "")+
				dodatniUslovi+
				(kontood != null ? " AND (KO.KONTO >= ?) " : "")+
				(kontodo != null ? " AND (KO.KONTO <= ?) " : "")+
				(mesec != 0 ? " and N.MESECID = ? " : " and coalesce(M.SIFRA,0) <= ? ")+
				(iznos != 0 ? " AND (N.DUGUJE = ? OR N.POTRAZ = ?)" : "")+
				" AND "+opc_datum+uslovDatum+
				" GROUP BY "+konto+",N.SIFRA "+
				orderBy;
				
				pom_kartica = DataCollector.vratiKursorZa(sql, params);
				
				this.report = aReport;
				this.naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov",naslov);
				// Uses configureTableBilans, whose visible columns depend on the report path
				// rather than the display name.
				configureTableBilans();
		}
		
		// The "sa poc.st" balances show all seven totals and lblUkupno7. Every other report hides
		// txtSaldo1 to txtSaldo4 and shows lblUkupno3.
		if (aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans sa poc.st(sint)")) {
			txtSaldo1.setVisible(true);
			txtSaldo2.setVisible(true);
			txtSaldo3.setVisible(true);
			txtSaldo4.setVisible(true);
			txtSaldo.setVisible(true);
			txtSaldoDuguje.setVisible(true);
			txtSaldoPotraz.setVisible(true);
			lblUkupno3.setVisible(false);
			lblUkupno7.setVisible(true);
        }else{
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
		
		panelS.repaint();
		
		// The column names requested here must be ones the query returned: DUGUJE and POTRAZ for
		// the card and plain balances, the six split sums for the "sa poc.st" balances.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, !aName.equalsIgnoreCase("Bruto bilans sa poc.st") && !aName.contains("Bruto bilans sa poc.st(sint)") ? new String[] {"DUGUJE","POTRAZ"} 
		: new String[]{"DUGUJE_PS","POTRAZ_PS","DUGUJE_BEZ_PS","POTRAZ_BEZ_PS","DUGUJE_SA_PS","POTRAZ_SA_PS"});
		
        // Popuni polja salda.
		if (!aName.equalsIgnoreCase("Bruto bilans sa poc.st") && !aName.contains("Bruto bilans sa poc.st(sint)") ) {
				// Each total is rounded to 2 decimals before formatting, and the balance is debit
				// minus credit. Example: 1200.50 - 800.25 gives 400.25.
				txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
				txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
				txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
		}else{
				// In this layout txtSaldoDuguje and txtSaldoPotraz carry the totals over all rows,
				// including type 1, and txtSaldo holds their difference.
				txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_PS"), 2)).trim());
				txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_PS"), 2)).trim());
				txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_BEZ_PS"), 2)).trim());
				txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_BEZ_PS"), 2)).trim());
				txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS"), 2)).trim());
				txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_SA_PS"), 2)).trim());
				txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS") - saldaKolona.get("POTRAZ_SA_PS"), 2)).trim());
		}
		
		// Report preparation receives the same cursor shown in the grid, together with paramsMap,
		// before the inherited printPressed runs.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	
	/**
	 * Installs pom_kartica in the grid only when the cursor has columns. Row height scales 25 by
	 * Procedure.fh, so 1.2 gives 30. The three numbers are start, preferred and maximum width.
	 * 0,0,0 collapses columns the grid does not need while they stay in the model for the report.
	 * The inherited configureTable runs in either case.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			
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
	 * Same pattern as configureTable, for the balance queries, but which columns get widths
	 * depends on the report path.
	 */
	protected void configureTableBilans(){
    	//Iskljucivanje nepotrebnih kolona
    	if(pom_kartica.getColumnCount()!=0){
    		tblSpisak.setModel(pom_kartica);
    		tblSpisak.setRowHeight((int)(25*Procedure.fh));
    		// pocetna sirina, preferirana i maksimalna
    		SwingUtil.setColumn(tblSpisak, "SIFRAP",      "PRED",  30,50,70);
    		SwingUtil.setColumn(tblSpisak, "KONTO",        30,50,70);
    		SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA",  100,420,600);
    		SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_SINT",  0,0,0);
    		SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_ANAL",  0,0,0);
    		
    		/** Kolone zavise od odabranog reporta. */
    		
    		if(report.equalsIgnoreCase("finansije/brutobilans") || report.equalsIgnoreCase("finansije/brutobilansSint") || report.contains("Devize")){
	    		// Applied only for the two paths named in the condition or for a currency report;
	    		// otherwise setColumn is not called for these columns here.
	    		SwingUtil.setColumn(tblSpisak, "DUGUJE",   80,110,130);
	    		SwingUtil.setColumn(tblSpisak, "POTRAZ",   "POTRAŽ", 80,110,130);
    		}
    		SwingUtil.setColumn(tblSpisak, "SALDO",   80,110,130);
    		// Runs after the NAZIV_KONTA setting above, so for these paths the narrower width
    		// replaces it.
    		if(report.equalsIgnoreCase("finansije/bilanssaps") || report.equalsIgnoreCase("finansije/bilanssaps_Novi")){
    			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA",  50,100,160);
    			SwingUtil.setColumn(tblSpisak, "DUGUJE_PS",80,100,120);
	    		SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 80,100,120);
	    		SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS",80,100,120);
	    		SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS",80,100,120);
	    		SwingUtil.setColumn(tblSpisak, "DUGUJE_SA_PS",80,100,120);
	    		SwingUtil.setColumn(tblSpisak, "POTRAZ_SA_PS",80,100,120);
    		}
    		
    		if (report.contains("Devize")){
    			SwingUtil.setColumn(tblSpisak, "VAL", 0,0,0);
    			SwingUtil.setColumn(tblSpisak, "DUGUJEV",0,0,0);
    			SwingUtil.setColumn(tblSpisak, "POTRAZV",0,0,0);
    		}
    		
    		SwingUtil.setColumn(tblSpisak, "NAZIVP",      0,0,0);
    		
    	}
		 super.configureTable();
    }
	
	//Metoda za proveru ispravnosti unosa
	public boolean unosIspravanDo(Component aControl) {
		/**
		 * Za polje preduzeca nema provjere.
		 * */
		if (aControl == txtSifrap) {
			// The company field needs no check. It returns before saEkrana, so leaving it does not
			// refresh the other fields.
			return true;
		}
		
		/**
		 * Smjestanje vrijednosti sa ekrana u varijable klase.
		 */
		saEkrana();
		
		// Checks run in screen order, and each field returns true once the checks before it pass,
		// so leaving a field validates only what precedes it. A report button, like any other
		// aControl, goes through every check.
		if (aControl == txtKontood)
			return true;
		
		if (aControl == txtKontodo) {
			/**
			 * Postavi datum na prvi i zadnji
			 * dan godine.
			 */
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			// Leaving Konto do always overwrites both dates with the first and last day of the
			// year in Procedure.godina_preduzeca, replacing dates the user typed.
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		
		// With this option on and Procedure.ovlascenje equal to 3, both account bounds must be
		// filled and start with "201"; a blank bound fails as well.
		if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && (kontood == null || !kontood.startsWith("201")) && Procedure.ovlascenje == 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontood, true);
			return false;
		}
		
		if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && (kontodo == null || !kontodo.startsWith("201")) && Procedure.ovlascenje == 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontodo, true);
			return false;
		}
		if (aControl == txtSifram)
			return true;

		if (aControl == txtDatumod)
			return true;
		
		// A date field returns before its own check. An empty date is reported only when a later
		// field or a report button is validated.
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
		
		// Equal dates pass; only a start date after the end date is rejected, and focus goes to
		// Datum do.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}
}
