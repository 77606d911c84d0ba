/*
 * Builds a report window that filters rows of the nal table, joined to org, rj, dok, kont and
 * komt, and runs one of nine detailed or summed balance reports on them. initComponents creates
 * the inputs and the layout methods place them. When a report button fires, printPressed calls
 * unosIspravanDo, which calls saEkrana to copy the screen text into the filter fields.
 * printPressed then builds SQL and a matching positional parameter list from those same fields,
 * loads the result into pom_kartica, sizes columns in configureTable, fills the totals row and
 * hands everything to PripremiReport. The filter fields are state shared between saEkrana and
 * printPressed, so they must be refreshed before each query.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each east-panel button passes its label as aName and a report key as aReport to printPressed,
 * which tests the label with contains to choose ordering, grouping and extra columns, so changing
 * a button label changes the generated query.
 */
public class BilansPoOrg extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtVrsta, txtVrstaNatpis;
	private JTextField txtOrg;
	private JTextField txtRj, txtRjNatpis;
	private JTextField txtRjDO, txtRjNatpisDO;
	private JTextField txtRjNabrojane;
	private JTextField txtIznosDo, txtIznosOd;
	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtKontood, txtKontodo;
	private JTextField txtDatumod, txtDatumdo;
	/**
	 * Read-only totals under the table; printPressed writes the DUGUJE sum, the POTRAZ sum and
	 * their difference into these three.
	 */
	private JTextField txtSaldoDuguje, txtSaldoPotraz, txtSaldo;
	/**
	 * Extra totals used only by the "sa poc.st" report, holding the DUGUJE_PS, POTRAZ_PS,
	 * DUGUJE_BEZ_PS and POTRAZ_BEZ_PS sums; hidden for every other report.
	 */
	private JTextField txtSaldo1, txtSaldo2, txtSaldo3, txtSaldo4;
	
	/**
	 * Two alternative "Ukupno:" labels of different widths; printPressed shows exactly one,
	 * depending on whether the four extra totals are visible.
	 */
	JLabel lblUkupno7;
	JLabel lblUkupno3;
	
	private JRadioButton radioDokument, radioNalog;
	private JRadioButton radioBezUlpdv_ne, radioSaUlpdv_ne, radioSaUlpdv_neAutom, radioSaUlpdv_neRucno;
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
	private JCheckBox chkBezOrg;
	
	
	/**
	 * Filter values filled by saEkrana; a zero number or a null string leaves that filter out of
	 * both the SQL and the parameter list.
	 */
	private int vrsta = 0;
	/**
	 * Either " NAL.DATD " or " NAL.DATN ", spliced into the date condition and into every ORDER
	 * BY.
	 */
	private String opc_datum = "";
	
	private String org = "";
	/**
	 * rj is used as the lower bound only when rjDo is nonzero, and both then go into a BETWEEN.
	 */
	private int rj = 0;
	private int rjDo = 0;
	/**
	 * Comma-separated work-unit codes, turned into an IN list by dodajParametre.
	 */
	private String rjNabrojane = "";
	private int sifrak = 0;
	private String kontood = "";
	private String kontodo = "";
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * Bounds on NAL.DUGUJE + NAL.POTRAZ; 0 means no bound, so a bound of exactly zero cannot be
	 * set.
	 */
	private double iznosOd = 0;
	private double iznosDo = 0;
	
	public BilansPoOrg(Application aApp) {
		super(aApp);
		setTitle("Bruto bilans po org.jedinicama");
		// Gives the table the inherited pom_kartica model before pack; printPressed later replaces
		// pom_kartica with each query result.
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	@Override
	protected void initComponents() {
		txtVrsta = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(239);
		// The caption filled here is what unosIspravanDo checks: a nonzero vrsta with an empty
		// caption is rejected.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
		
		txtOrg = SwingUtil.createSelectAllTextField(320, true);
		txtOrg.setDocument(new StringDocument(80));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application, true));
		
		txtRj = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtRj.setDocument(new NumberDocument(6));
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRjNatpis = SwingUtil.createReadOnlyTextField(239);
		// Same caption rule as for vrsta; unosIspravanDo rejects a nonzero rj whose caption stays
		// empty.
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV"));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
		
		txtRjDO = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtRjDO.setDocument(new NumberDocument(6));
		txtRjDO.addFocusListener(new ProveraUnosaListener(this));
		txtRjNatpisDO = SwingUtil.createReadOnlyTextField(239);
		// Caption for the upper work-unit bound, checked the same way against rjDo.
		txtRjDO.addFocusListener(new NazivPoKljucuListener(txtRjDO, txtRjNatpisDO, "RJ", "SIFRA", "NAZIV"));
		txtRjDO.addKeyListener(KeyListeners.browseRj(txtRjDO, application));
		
		txtRjNabrojane = SwingUtil.createSelectAllTextField(320, true);
		txtRjNabrojane.addFocusListener(new ProveraUnosaListener(this));
		txtRjNabrojane.setDocument(new StringDocument(520));
		txtRjNabrojane.addKeyListener(KeyListeners.browseRj(txtRjNabrojane, application, true));

		txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(239);
		// Partner caption; besides validation, printPressed prints it in naziv_komitenta.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtKontood = SwingUtil.createSelectAllTextField(80, true);
		txtKontood.setDocument(new StringDocument(8));
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));
		
		txtKontodo = SwingUtil.createSelectAllTextField(80, true);
		txtKontodo.setDocument(new StringDocument(8));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
		
		txtDatumod = SwingUtil.createSelectAllTextField(80, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		txtIznosOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		txtIznosOd.setDocument(new NumberDocument(6, 2));
		
		txtIznosDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDo.setDocument(new NumberDocument(6, 2));
		
		// The ANALITIKA_PO_NALOGU option only sets which date radio starts selected; saEkrana
		// turns the choice into NAL.DATN or NAL.DATD.
		boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
		if (pretraga_po_nalogu) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}
		
		// Four ULPDV_NE modes; printPressed maps each to a different ULPDV_NE column expression
		// and, for two reports, to a different report key.
		radioBezUlpdv_ne = SwingUtil.createJRadioButton("Bez Ulpdv_ne", true);
		radioSaUlpdv_ne = SwingUtil.createJRadioButton("Sa Ulpdv_ne", false);
		radioSaUlpdv_neAutom = SwingUtil.createJRadioButton("Sa Ulpdv_ne Knjiženo", false);
		radioSaUlpdv_neRucno = SwingUtil.createJRadioButton("Sa Ulpdv_ne Ručno", false);
		
		// A ZABRANJENO_BRISANJE value of 3 starts the form on Sve, which adds no KNJIZENO filter;
		// any other value starts on Knjiženo.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos != 3));
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", (opcijaBezBrisanjaIznos == 3));
		
		// When unchecked, the query drops rows whose ORGID and RJID are both 0; when checked,
		// those rows are kept.
		chkBezOrg = SwingUtil.createJCheckBox("Bez Org.", false);
		
		// All seven totals share size, right alignment and red-on-white colours;
		// layoutComponentsSaldo places them in one row.
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		
		txtSaldo1 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo3 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo4 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// Labels here must keep the substrings printPressed tests. The first and third labels both
		// contain "Analitika po org. i rad.jed" and share a report key; only the " - br. nal"
		// suffix makes printPressed add NAL.NALOG to the ordering.
		content.add(createButton(new DoActionMreza(this, "Analitika po org. i rad.jed", "finansije/analitikapoorgjed")));
		content.add(createButton(new DoActionMreza(this, "Analitika po vrsti, org. i rad.jed", "finansije/analitikapovrstiorgjed")));
		content.add(createButton(new DoActionMreza(this, "Analitika po org. i rad.jed - br. nal", "finansije/analitikapoorgjed")));
		// printPressed may replace this report key according to the ULPDV_NE radio choice, and
		// does the same for "Bruto bilans po org.jedinici".
		content.add(createButton(new DoActionMreza(this, "Analitika po org., rj, kontu, komit.", "finansije/analitikapokonikomorgrjUlpdvne")));
		content.add(createButton(new DoActionMreza(this, "Totali po org., rj, kontu, komit.", "finansije/totalpokonikomorgrj")));
		content.add(createButton(new DoActionMreza(this, "Bruto bilans po org. i rj", "finansije/brutobilanspoorgiRj")));
		content.add(createButton(new DoActionMreza(this, "Bruto bilans po org. i rj sa poc.st", "finansije/brutobilanspoorgiRj2")));
		content.add(createButton(new DoActionMreza(this, "Bruto bilans po org.jedinici", "finansije/brutobilanspoorg")));
		content.add(createButton(new DoActionMreza(this, "Bruto bilans po kontu i org.j.", "finansije/bilanspokontuiorg")));
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// One row per filter in a single-column grid, in the same order in which unosIspravanDo
		// checks the fields.
		JPanel content 	= createGridPane(0, 1);
		JPanel row 		= createFlowPane();
		row 		= createFlowPane();
		row.add(SwingUtil.createJLabel("Org.jedinica:", 100));
		row.add(txtOrg);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rad.jedinica OD:", 100));
		row.add(txtRj);
		row.add(txtRjNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rad.jedinica DO:", 100));
		row.add(txtRjDO);
		row.add(txtRjNatpisDO);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rad.jedinice:", 100));
		row.add(txtRjNabrojane);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 100));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 100));
		row.add(txtKontood);

		row.add(SwingUtil.createJLabel("do:", 159));
		row.add(txtKontodo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumod);
		
		row.add(SwingUtil.createJLabel("do:", 159));
		row.add(txtDatumdo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos od:", 100));
		row.add(txtIznosOd);
		
		row.add(SwingUtil.createJLabel("do:", 159));
		row.add(txtIznosDo);
		content.add(row);

		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createBorderPane(false);

		JPanel row		= createFlowPane();
		// When ZABRANJENO_BRISANJE is off, the posting-status group is never shown and Sve is
		// forced, so no KNJIZENO filter reaches the SQL. Knjiženo must be cleared because
		// printPressed tests it before Sve.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		
		if (opcijaBezBrisanja){
			row.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		row.add(chkBezOrg);
		content.add(row, BorderLayout.NORTH);
		
		row		= createFlowPane();
		rBtns 	= new ArrayList<JRadioButton>();
		rBtns.add(radioBezUlpdv_ne);
		rBtns.add(radioSaUlpdv_ne);
		rBtns.add(radioSaUlpdv_neAutom);
		rBtns.add(radioSaUlpdv_neRucno);
		// The four ULPDV_NE modes in one group, so only one can be selected and printPressed's
		// chain of isSelected tests sees a single choice.
		row.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
		content.add(row, BorderLayout.CENTER);
		
		rBtns 	= new ArrayList<JRadioButton>();
		row		= createFlowPane();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		content.add(row, BorderLayout.SOUTH);
		aContainer.add(content);
	}
	
	/**
	 * Builds the totals row under the table. The two labels let the totals keep roughly the same
	 * position: 71 plus four 106-wide extra fields is 495, close to the 486 of the wide label used
	 * when those fields are hidden.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
		
		lblUkupno7 = SwingUtil.createJLabel("Ukupno:", 71, 12, Color.red);
		row.add(lblUkupno7);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 486, 12, Color.red);
		row.add(lblUkupno3);
		
		row.add(txtSaldo1); 	
		row.add(txtSaldo2);
		row.add(txtSaldo3);
		row.add(txtSaldo4);
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		row.add(txtSaldo);
		
		// The starting state matches the reports without "sa poc.st": wide label shown, four extra
		// totals hidden.
		lblUkupno7.setVisible(false);
		lblUkupno3.setVisible(true);
		
		txtSaldo1.setVisible(false);
		txtSaldo2.setVisible(false);
		txtSaldo3.setVisible(false);
		txtSaldo4.setVisible(false);
		
		aContainer.add(row);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		String dugujePotrazuje 	= "";
		// unosIspravanDo refreshes the filter fields through saEkrana before validating (except
		// when the control is txtOrg), so everything below reads current screen values; on failure
		// it has already shown a message and moved focus.
		if(!unosIspravanDo(aControl)){
			return;
		}
		// Suffix appended to the DATUMDO report parameter; Sve adds nothing.
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
		
		paramsMap = new HashMap<>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
		// Example: sifrak 1024 with caption "ABC" gives "1024 - ABC"; a blank caption gives "SVI
		// KOMITENTI".
		paramsMap.put("naziv_komitenta", txtSifrakNatpis.getText().trim().length() > 0 ? (sifrak + " - " + txtSifrakNatpis.getText().trim()) : "SVI KOMITENTI");
		paramsMap.put("KONTOOD", (kontood!=null)? kontood : "");
		paramsMap.put("KONTODO", (kontodo!=null)? kontodo : "");
		// A listed set wins over a range. rjNabrojane "3,5" gives "RJ: 3,5" even when rjDo is set;
		// otherwise rj 2 and rjDo 9 give "RJ OD: 2 DO: 9", and with neither the value is empty.
		paramsMap.put("rpt_rj", (rjNabrojane!=null)? "RJ: " + rjNabrojane : (rjDo!=0)? "RJ OD: " + rj + " DO: " + rjDo : "");
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("opc_datum", radioDokument.isSelected() ? " PO DATUMU DUKUMENTA " : " PO DATUMU NALOGA ");
		paramsMap.put("ul_pdvne", radioBezUlpdv_ne.isSelected() ? "" : (radioSaUlpdv_neRucno.isSelected()) ? "SA IZNOSOM ULPDV_NE RUČNO" : (radioSaUlpdv_neAutom.isSelected()) ? "SA IZNOSOM ULPDV_NE KNJIŽENO" : "SA IZNOSOM ULPDV_NE UKUPNO");
		
		String orderBy = "";
		String groupBy = "";
		// Matching uses contains, so several blocks can fire for one label and later ones
		// overwrite earlier values. "Bruto bilans po org. i rj sa poc.st" also contains "Bruto
		// bilans po org. i rj", so it gets this ordering and grouping plus the extra sums below.
		if (aName.contains("Analitika po org. i rad.jed") || aName.contains("Bruto bilans po org. i rj")) {
			orderBy = " ORG.SIFRA,RJ.SIFRA,KONT.KONTO," + opc_datum;
		}
		if (aName.contains("Bruto bilans po org. i rj")) {
			groupBy = " ORG.SIFRA,RJ.SIFRA,KONT.KONTO";
		}
		// Splits each side into rows with NAL.VRSTA = 1 (the _PS sums) and all other rows (the
		// _BEZ_PS sums); X - X yields zero for the branch that should not count. The trailing
		// comma lets ulpdv_ne follow directly in the select list.
		if (aName.contains("Bruto bilans po org. i rj sa poc.st")) {
			dugujePotrazuje = "" + "(sum(if(NAL.VRSTA=1,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)))DUGUJE_PS," + "(sum(if(NAL.VRSTA=1,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)))POTRAZ_PS, "
					+"(sum(if(NAL.VRSTA<>1,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)))DUGUJE_BEZ_PS," 
					+ "(sum(if(NAL.VRSTA<>1,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)))POTRAZ_BEZ_PS,";
		}

		// Groups by org and account only; configureTable collapses the RJ column for both report
		// keys this label can end up with.
		if (aName.contains("Bruto bilans po org.jedinici")) {
			orderBy = " ORG.SIFRA,KONT.KONTO," + opc_datum;
			groupBy = " ORG.SIFRA,KONT.KONTO";
		}

		if (aName.contains("Analitika po vrsti, org. i rad.jed")) {
			orderBy = " NAL.VRSTA, ORG.SIFRA, RJ.SIFRA, KONT.KONTO," + opc_datum + ",NAL.NALOG, NAL.RED";
		}

		if (aName.contains("Totali po org., rj, kontu, komit.")
				|| aName.contains("Analitika po org., rj, kontu, komit.")) {
			orderBy = " ORG.SIFRA,RJ.SIFRA,KONT.KONTO,KOMT.SIFRA," + opc_datum;
		}

		if (aName.contains("Totali po org., rj, kontu, komit.")) {
			groupBy = " ORG.SIFRA,RJ.SIFRA,KONT.KONTO,KOMT.SIFRA";
		}
		
		if (aName.contains("Bruto bilans po kontu i org.j.")) {
			orderBy = " KONT.KONTO,ORG.SIFRA,RJ.SIFRA," + opc_datum;
			groupBy = " KONT.KONTO,ORG.SIFRA,RJ.SIFRA";
		}

		// The report key depends on the ULPDV_NE mode, and the chosen key then decides below
		// whether the query is per row ("analitika" in the key) or summed.
		if (aName.contains("Analitika po org., rj, kontu, komit.")) {
			aReport = radioBezUlpdv_ne.isSelected() ?
				"finansije/analitikapokonikomorgrj" : "finansije/analitikapokonikomorgrjUlpdvne";
		}

		if (aName.contains("Bruto bilans po org.jedinici")) {
			aReport = radioBezUlpdv_ne.isSelected() ?
				"finansije/brutobilanspoorg" : "finansije/brutobilanspoorgUlpdvne";
		}
		
		// Overrides the ordering set earlier for the shorter label this one contains, putting
		// NAL.NALOG before the date column.
		if (aName.contains("Analitika po org. i rad.jed - br. nal")) {
			orderBy = " ORG.SIFRA,RJ.SIFRA,KONT.KONTO,NAL.NALOG," + opc_datum;
		}
		
		//pravimo ArrayList sa parametrima upita
		ArrayList<Object> params = new ArrayList<Object>();
		// Each conditional add below uses the same test as its conditional SQL fragment, so a
		// parameter is present exactly when its placeholder is.
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (kontood != null)
			params.add(new String(kontood));
		if (kontodo != null)
			params.add(new String(kontodo));
		// dodajParametre appends the org codes to params as a side effect, so it must run here,
		// between the konto bounds and the RJ range.
		String orgUslov = org != null ? dodajParametre(org, params) : "";
		if (rjDo!= 0) {
			params.add(new Integer(rj));
			params.add(new Integer(rjDo));
		}
		String rjUslov = rjNabrojane != null ? dodajParametre(rjNabrojane, params) : "";
		if (sifrak != 0)
			params.add(new Integer(sifrak));
		if (vrsta != 0)
			params.add(vrsta);
		
		// These calls need non-null dates; unosIspravanDo rejects a null date once its checks
		// reach the date fields.
		params.add(new java.sql.Date(datumod.getTime()));
		params.add(new java.sql.Date(datumdo.getTime()));
		
		if (iznosOd != 0)
			params.add(iznosOd);
		if (iznosDo != 0)
			params.add(iznosDo);
		
		String dodatniUslovi = "";

		// Sve leaves dodatniUslovi empty, so no KNJIZENO condition is added.
		if (radioKnjizeno.isSelected()) {
			dodatniUslovi += " and NAL.KNJIZENO = 'D'";  
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		}
		
		// Chooses the ULPDV_NE column. Bez gives zero; Ručno keeps the amount only on rows with
		// PROMETID = 0; Knjiženo keeps it only where PROMETID <> 0; Sa keeps all of it. Report
		// keys containing "analitika" get the per-row form, the others get SUM, and each form ends
		// in a comma for the select list.
		String ulpdv_ne = radioBezUlpdv_ne.isSelected() ?
				aReport.contains("analitika") ? "(NAL.ULPDV_NE-NAL.ULPDV_NE) ULPDV_NE,": "SUM(NAL.ULPDV_NE-NAL.ULPDV_NE) ULPDV_NE,"
			:radioSaUlpdv_neRucno.isSelected() ?
				aReport.contains("analitika") ?"IF(NAL.PROMETID<>0,(NAL.ULPDV_NE-NAL.ULPDV_NE),NAL.ULPDV_NE)ULPDV_NE,": "SUM(IF(NAL.PROMETID<>0,(NAL.ULPDV_NE-NAL.ULPDV_NE),NAL.ULPDV_NE)) ULPDV_NE,"
				:radioSaUlpdv_neAutom.isSelected() ?
					aReport.contains("analitika") ?"IF(NAL.PROMETID=0,(NAL.ULPDV_NE-NAL.ULPDV_NE),NAL.ULPDV_NE) ULPDV_NE,": "SUM(IF(NAL.PROMETID=0,(NAL.ULPDV_NE-NAL.ULPDV_NE),NAL.ULPDV_NE)) ULPDV_NE,"
					:aReport.contains("analitika") ?"(NAL.ULPDV_NE)ULPDV_NE,": "SUM(NAL.ULPDV_NE)ULPDV_NE,";
		
		//KVERI KOJI CEMO IZVRSITI
		String sql 				= "SELECT T.ORG,T.NAZIV_A,T.RJ,T.NAZIV_B,T.KONTO,T.NAZ,T.KOMI,T.NAZIV";
		// Detail columns are added only for "analitika" keys, whose inner query is not aggregated.
		sql += aReport.contains("analitika") ?",T.NALOG,T.RED,T.VRSTA,T.DATN,T.DATD,T.OPIS, T.OPISD, T.RACUN":"";
		// For "analitika" keys SALDO becomes a running total. The MySQL user variable @b is set to
		// 0 by the joined derived table (SELECT @b:=0) and then adds each row's SALDO in the order
		// the inner query returns. Example: row saldos 100, -30 and 50 show 100, 70 and 120.
		sql += 							",T.ULPDV_NE,"
										+(aName.contains("Bruto bilans po org. i rj sa poc.st") ? "T.DUGUJE_PS, T.POTRAZ_PS, T.DUGUJE_BEZ_PS, " +
										"T.POTRAZ_BEZ_PS, T.DUGUJE, T.POTRAZ, " : "T.DUGUJE,T.POTRAZ,")
			+ (aReport.contains("analitika") ? "(@b:=@b+(T.SALDO)) SALDO ":"T.SALDO ") + " FROM (SELECT @b:=0)b, ";
		// Inner query; OPIS gets the document short name and the nalog number in front, joined by
		// " - ", when D.SKRNAZ is non-empty.
		sql						+= "(SELECT NAL.NALOG, NAL.RED, NAL.VRSTA, NAL.DATN, NAL.RACUN,"
																  	+" D.OPISD, NAL.DATD, (IF(D.SKRNAZ<>'',CONCAT_WS(' - ',D.SKRNAZ,''+NAL.NALOG,NAL.OPIS),NAL.OPIS))OPIS, "
					  + "ORG.NAZIV AS NAZIV_A, RJ.NAZIV AS NAZIV_B, KONT.NAZ, ORG.SIFRA AS ORG, "
					  + "RJ.SIFRA AS RJ, KONT.KONTO AS KONTO, KOMT.SIFRA AS KOMI,KOMT.NAZIV, "
					  + dugujePotrazuje + ulpdv_ne + (aReport.contains("analitika") ? " NAL.DUGUJE, NAL.POTRAZ,":" SUM(NAL.DUGUJE) DUGUJE, SUM(NAL.POTRAZ) POTRAZ,")
					  + (aReport.contains("analitika") ? "(NAL.DUGUJE - NAL.POTRAZ) AS SALDO ":"SUM(NAL.DUGUJE - NAL.POTRAZ) AS SALDO ");
		// LEFT joins keep nal rows with no matching org, rj, dok, kont or komt row. Such rows then
		// fail any filter on the joined column, for example KONT.KONTO >= ?, because the column is
		// NULL.
		sql						+= " FROM nal AS NAL "
					  + " LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID "
					  + " LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID "
					  + " LEFT OUTER JOIN dok AS D ON NAL.VRSTA = D.VRSTAD" 
					  + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID = KONT.ID "
					  + " LEFT OUTER JOIN komt AS KOMT ON NAL.KOMTID = KOMT.ID "
					  + " WHERE NAL.SIFRA = ? "
					  + (chkBezOrg.isSelected() ? "" : " AND (NAL.ORGID<>0 or NAL.RJID<>0) ") 
					  + dodatniUslovi
					  + (kontood != null ? " and KONT.KONTO >= ? " : "")
					  + (kontodo != null ? " and KONT.KONTO <= ? " : "");
		// The IN placeholders come from dodajParametre; for example org "10, 12" gives IN(?,?)
		// with the parameters "10" and "12".
		sql						+= org != null ? " AND ORG.SIFRA IN(" + orgUslov + ")  " : "";
		sql						+= rjDo != 0 ? " AND RJ.SIFRA between ? and ? " : "";
		sql						+= rjNabrojane != null ? "  AND RJ.SIFRA IN (  " + rjUslov + "  )  " : "";
		sql						+= sifrak != 0 ? " AND KOMT.SIFRA = ?  ":"";
		sql						+= vrsta != 0 ? " AND NAL.VRSTA = ? " :"";
		// The date column comes from opc_datum, set by the radio buttons in saEkrana. Every ?
		// before this point must have had its value added to params in the same order: NAL.SIFRA,
		// konto range, ORG list, RJ range, RJ list, KOMT, VRSTA, the two dates, then the amounts.
		sql						+= " AND (" + opc_datum + " between ? and ?) "
					  + (iznosOd != 0 ? " AND (NAL.DUGUJE + NAL.POTRAZ) >= ? " : "")
					  + (iznosDo != 0 ? " AND (NAL.DUGUJE + NAL.POTRAZ) <= ? " : "")
					  + (groupBy.trim().length() != 0 ? " GROUP BY " + groupBy : "")
					  + " ORDER BY " + orderBy 
					  + ")T";
		pom_kartica 			= DataCollector.vratiKursorZa(sql, params);
		// configureTable branches on report, so report is assigned before that call.
		report 					= aReport;
		naslov 					= Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		
		// The four extra totals and the narrow label appear only for the "sa poc.st" report; every
		// other report shows the wide label and the three basic totals.
		if (aName.contains("Bruto bilans po org. i rj sa poc.st")) {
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
		
		// Column sums over the loaded cursor. This test compares the whole label with
		// equalsIgnoreCase, while the other tests use contains.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
	   			aName.equalsIgnoreCase("Bruto bilans po org. i rj sa poc.st")
	   			? new String[]{"DUGUJE_PS","POTRAZ_PS","DUGUJE_BEZ_PS","POTRAZ_BEZ_PS","DUGUJE", "POTRAZ"}
	   			: new String[]{"DUGUJE", "POTRAZ"});
		
		if (aName.contains("Bruto bilans po org. i rj sa poc.st")) {
			txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_PS"), 2)).trim());
			txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_PS"), 2)).trim());
			txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_BEZ_PS"), 2)).trim());
			txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_BEZ_PS"), 2)).trim());
			
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
			// Saldo is DUGUJE minus POTRAZ rounded to two places; for example 1500.25 and 200.10
			// give 1300.15 before formatting.
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
		} else {
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
		}
 		
		// The report gets the same cursor and parameter map shown on screen; super.printPressed
		// runs last, with aReport as it may have been replaced above.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	//svaku stavku liste razdvojene zarezom dodaje kao parametar i vraca odgovarajuce "?" oznake
	private static String dodajParametre(String lista, ArrayList<Object> params) {
		StringBuilder oznake = new StringBuilder();
		// String.split drops trailing empty strings, so "5,7," gives two placeholders, while
		// "5,,7" gives three with an empty string as the middle parameter. Items are trimmed but
		// stay strings; callers pass a list only when it is non-null.
		for (String stavka : lista.split(",")) {
			if (oznake.length() > 0) {
				oznake.append(",");
			}
			oznake.append("?");
			params.add(stavka.trim());
		}
		return oznake.toString();
	}
	
	public void saEkrana(){
		// Copies every input into the filter fields read by printPressed. Text that does not parse
		// as a number becomes 0, which switches that filter off.
		org 			= TextUtil.nullIfEmpty(txtOrg.getText().trim());
		rj 				= NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		rjDo 			= NumberUtil.strToIntDef(txtRjDO.getText().trim(), 0);
		rjNabrojane 	= TextUtil.nullIfEmpty(txtRjNabrojane.getText().trim());
		sifrak 			= NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		kontood 		= TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo 		= TextUtil.nullIfEmpty(txtKontodo.getText());
		datumod 		= Util.strToDate(txtDatumod.getText().trim());
		datumdo 		= Util.strToDate(txtDatumdo.getText().trim());
		// The surrounding spaces let the column name be concatenated into SQL without extra
		// separators.
		opc_datum 		= radioDokument.isSelected() ? " NAL.DATD " : " NAL.DATN ";
		vrsta 			= NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		iznosOd 		= NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0);
		iznosDo 		= NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0);
	}
	
	public boolean unosIspravanDo(Component aControl) {
		// Checks the fields in screen order and returns true as soon as it reaches the control
		// passed in, so leaving a field checks only the fields above it. A control that is none of
		// these fields, such as a report button, runs every check. txtOrg returns before saEkrana,
		// so the fields are not refreshed for it.
		if (aControl == txtOrg) {
			return true;
		} else {
			saEkrana();
		}
		if (aControl == txtRj) {
			// Limits the work-unit browser to the org filter that saEkrana has just read.
			KeyListeners.poveziBrowseRj(txtRj, application, org);
			return true;
		}
		// A nonzero code with an empty caption means no name was found; the message is shown and
		// focus goes back to the field.
		if (rj != 0 && txtRjNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice.");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		if (aControl == txtRjDO) {
			KeyListeners.poveziBrowseRj(txtRjDO, application, org);
			return true;
		}
		if (rjDo != 0 && txtRjNatpisDO.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice.");
			SwingUtil.setFocusTo(txtRjDO, true);
			return false;
		}
		if (aControl == txtRjNabrojane) {
			KeyListeners.poveziBrowseRj(txtRjNabrojane, application, org, true);
			return true;
		}
		
		if (aControl == txtVrsta) {
			return true;
		}
		if (vrsta != 0 && txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		
		if (aControl == txtSifrak) {
			return true;
		}
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtKontood) {
			// Leaving the lower konto field overwrites both dates with the whole year,
			// 01.01.<godina_preduzeca> to 31.12.<godina_preduzeca>. datumod and datumdo pick up
			// the new text on the next saEkrana call.
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		
		if (aControl == txtKontodo) {
			return true;
		}

		if (aControl == txtDatumod) {
			return true;
		}
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		
		if (aControl == txtDatumdo) {
			return true;
		}
		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Equal dates pass; only a start date after the end date is rejected.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		
		// The amount fields need no check, since 0 or unparsable text just disables that bound.
		if (aControl == txtIznosOd) {
			return true;
		}
		if (aControl == txtIznosDo) {
			return true;
		}
		return true;
	}
	
	@Override
	protected void configureTable() {
		// Column sizing is skipped when the cursor has no columns; super.configureTable runs
		// either way.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (Procedure.fh* 25));
			SwingUtil.setColumn(tblSpisak, "ORG", 40, 50, 60);
			// Name columns sized to zero width stay in the model for the report but take no space
			// in the table.
			SwingUtil.setColumn(tblSpisak, "NAZIV_A", 0, 0, 0);
			
			// The per-org bruto bilans keys group without RJ, so the RJ column is collapsed for
			// them.
			if (!(report.equals("finansije/brutobilanspoorg") 
					|| report.equals("finansije/brutobilanspoorgUlpdvne"))) {
				SwingUtil.setColumn(tblSpisak, "RJ", 40, 50, 60);
			} else {
				SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			if(report.equals("finansije/brutobilanspoorgiRj2")) {
				SwingUtil.setColumn(tblSpisak, "KONTO", 50, 70, 80);
			} else {
				SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			}
			// The account name NAZ is hidden for detail and totals keys; only totals keys show the
			// partner name NAZIV.
			if (report.contains("analitika") || report.contains("total")) {
				SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
			}else {
				SwingUtil.setColumn(tblSpisak, "NAZ", 200, 400, 600);
			}
			if(report.equals("finansije/brutobilanspoorgiRj2")) {
				SwingUtil.setColumn(tblSpisak, "KOMI", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
			}
			
			if (report.contains("total")) {
				SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 600);
			} else {
				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			}
			
			// These columns exist only in the per-row query that printPressed builds for
			// "analitika" keys.
			if (report.contains("analitika")) {
				SwingUtil.setColumn(tblSpisak, "NALOG", 30, 35, 40);
				SwingUtil.setColumn(tblSpisak, "RED", 30, 35, 40);
				SwingUtil.setColumn(tblSpisak, "VRSTA", "VK", 30, 35, 40);
				SwingUtil.setColumn(tblSpisak, "DATD", 60, 80, 90);
				SwingUtil.setColumn(tblSpisak, "DATN", 60, 80, 90);
				SwingUtil.setColumn(tblSpisak, "OPIS", 100, 200, 250);
				SwingUtil.setColumn(tblSpisak, "OPISD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
			}
			
			// With Bez selected, ULPDV_NE is always zero, so the column is collapsed.
			if (radioBezUlpdv_ne.isSelected()) {
				SwingUtil.setColumn(tblSpisak, "ULPDV_NE", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "ULPDV_NE", 60, 80, 90);
			}
			// The _PS columns exist only in the "sa poc.st" query, whose report key is
			// brutobilanspoorgiRj2.
			if (report.equals("finansije/brutobilanspoorgiRj2")) {
				SwingUtil.setColumn(tblSpisak, "DUGUJE_PS", 90, 110, 130);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 90, 110, 130);
				
				SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS", 90, 110, 130);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS", 90, 110, 130);
			}
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
		}
		super.configureTable();
	}

}
