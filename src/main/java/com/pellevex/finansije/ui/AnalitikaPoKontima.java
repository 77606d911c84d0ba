/*
 * Shows analytic account cards and gross trial balances built from the nal journal table, filtered
 * by account range, dates, month, cost centre, entry type, amount range, posting state and POPDV
 * position. A button press reaches printPressed with a display name and a report path.
 * printPressed validates through unosIspravanDo, which first copies the widgets into fields
 * through saEkrana. It then builds the SQL variant chosen by the name, binding positional
 * parameters in the same order as the conditions in the text. It loads the rows into pom_kartica,
 * sizes the grid, fills the totals row and hands the rows, paramsMap and report path to
 * PripremiReport and the base printPressed. One name writes a tab-separated export file instead
 * and returns before any of that.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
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
import java.io.File;
import java.io.PrintWriter;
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
 * Overrides the layout hooks, table setup, validation and printPressed of IzvjestajMrezaFrame. The
 * fields below hold both the widgets and the filter values that saEkrana copies from them.
 */
public class AnalitikaPoKontima extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * SQL fragment naming the date column used for filtering and ordering: " N.DATD " for the
	 * document date or " N.DATN " for the nalog date. saEkrana sets it from the radio buttons, and
	 * it is concatenated straight into every query and also passed to the report.
	 */
	private String opc_datum = "";
	
	// components
	private JTextField txtKontood;
	private JTextField txtKontodo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtTipUlaza;
	private JTextField txtTipUlazaNatpis;
	/**
	 * Cost-centre code as typed; it is trimmed but never null, so an empty string means no filter.
	 * printPressed resolves it into mjestoTroskaId, and an ID of 0 leaves both the condition and
	 * its parameter out.
	 */
	private String mjestoTroska = "";
	private int mjestoTroskaId = 0;
	/**
	 * POPDV filter, read only in versions S and B. It is null when the field is empty, and then
	 * the N.PDV_DOD condition and its bind are both skipped.
	 */
	private String pdv_dod = "";
	/**
	 * Company year taken in the constructor. It is bound right after the company code when
	 * Opcije.viseGodina is on for the carried-forward trial balance.
	 */
	private int godina = 0;

	/**
	 * Totals row: debit, credit and their difference. printPressed makes all three visible after
	 * every report run.
	 */
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	
	/**
	 * Four extra totals that are visible only for the opening-state reports. For the English
	 * opening report they are filled but kept hidden.
	 */
	private JTextField txtSaldo1;
	private JTextField txtSaldo2;
	private JTextField txtSaldo3;
	private JTextField txtSaldo4; 
	
	private JTextField txtMjestoTroska;
	private JTextField txtMjestoTroskaNatpis;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	/**
	 * Two alternative "Ukupno:" labels of different widths. printPressed shows lblUkupno7 with the
	 * seven-field totals layout and lblUkupno3 with the three-field one.
	 */
	JLabel lblUkupno3;
	JLabel lblUkupno7;

	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	private JCheckBox checkMesec;
	
	/**
	 * Account bounds. Each is null when its field is empty, and that bound is then left out of
	 * both the SQL and the parameter list.
	 */
	private String kontood = "";
	private String kontodo = "";
	/**
	 * Null when the text is empty or cannot be parsed. unosIspravanDo rejects a null date before
	 * any query runs.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	/**
	 * Amount range. An iznosDo of 0 means no range, and validation then rejects any non-zero
	 * iznosOd because it would exceed 0.
	 */
	private double iznosOd = 0d;
	private double iznosDo = 0d;
	/**
	 * Month code typed by the user, 0 for none. The queries compare N.MESECID against mesecid, the
	 * ID of the month row, not against this code.
	 */
	private int mesec = 0;
	/**
	 * Entry-type filter, 0 for none; its row is laid out only in version S.
	 */
	private int tipUlaza = 0;
	private int mesecid = 0;
	
	
	/**
	 * Installs an empty CursorTableModel so that pom_kartica is non-null before the first report,
	 * and pack() sizes the window after the title and model are set.
	 */
	public AnalitikaPoKontima(Application app) {
		super(app, 500, 300);

		setTitle("Analitička kartica po kontima");

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		godina = Procedure.godina_preduzeca;
		
		pack();
	}
	
	/**
	 * Builds the input and totals widgets. Opcije.verzija decides the POPDV field's document and
	 * lookup, and two options decide the default radio selections.
	 */
	protected void initComponents() {

		// When ticked and no month code is given, the queries keep entries whose month code is at
		// most the month of Datum do, counting entries with no month as 0.
		checkMesec = SwingUtil.createJCheckBox(Nazivi.Mjesec(false) + " do datuma");
		txtKontood = SwingUtil.createSelectAllTextField(75, true);
		// StringDocument(8) constrains the account code, and the key listener opens the account
		// browser from the field.
		txtKontood.setDocument(new StringDocument(8));
		txtKontood.addFocusListener(new ProveraUnosaListener(this));
		txtKontood.addKeyListener(KeyListeners.browseKont(txtKontood, application));

		txtKontodo = SwingUtil.createSelectAllTextField(75, true);
		txtKontodo.setDocument(new StringDocument(8));
		txtKontodo.addFocusListener(new ProveraUnosaListener(this));
		txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));

		txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true);
		txtMjestoTroska.setDocument(new StringDocument(16));
		txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(140);
		// NazivPoKljucuListener fills the read-only caption from MJESTO_TROSKA, looked up by
		// SIFRA. unosIspravanDo treats a non-empty code beside an empty caption as an unknown cost
		// centre.
		txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
		txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));

		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
		// Same lookup pattern for the month, against the mesec table.
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

		txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

		txtTipUlaza = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtTipUlaza.setDocument(new NumberDocument(6));
		txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
		txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(180);
		// Entry-type code with its name looked up from tip_ulaza.
		txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza, txtTipUlazaNatpis, "tip_ulaza", "SIFRA", "NAZIV"));
		txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza, application));

		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		
		txtIznosOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		txtIznosOd.setDocument(new NumberDocument(6, 2));

		txtIznosDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDo.setDocument(new NumberDocument(6, 2));

		// The width depends on the version: 45 for S, where a code of up to five characters is
		// typed, and 25 otherwise.
		txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S")?45:25, true, SwingConstants.LEFT);
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			// Version B restricts input to the listed POPDV positions, 1 to 10 and X.
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] {"1","2","3","4","5","6","7","8","9","10","X"}, true));
		}
		// Version S takes a free code and resolves its name from obr_popdv. txtPdv_dodNatpis
		// exists only here, which is why every later use of it sits behind an S check.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(169);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
		
		// When the ANALITIKA_PO_NALOGU option is on, the nalog date becomes the default date
		// column.
		boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
		if (pretraga_po_nalogu) {
		  radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
		  radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		}else {
		  radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
		  radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}

		// Read-only totals fields, all created with the same size, alignment and colours.
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldo1 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo3 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo4 = SwingUtil.createReadOnlyTextField(106, 18, 12, SwingConstants.RIGHT, Color.red, Color.white);
		
		// The numeric value of ZABRANJENO_BRISANJE picks the default posting filter: a value of 3
		// preselects Sve, and any other value preselects Knjiženo.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
	}

	/**
	 * Stacks one flow row per filter in a single-column grid. The entry-type row appears only in
	 * version S and the POPDV row only in S or B, matching where saEkrana reads pdv_dod.
	 */
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel(" ", 80));
		row.add(checkMesec);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto od:", 80));
		row.add(txtKontood);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtKontodo);
		
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 80));
		row.add(txtSifram);
		row.add(txtSiframNatpis);

		panelPolja.add(row);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Tip ulaza: ", 80));
			row.add(txtTipUlaza);
			row.add(txtTipUlazaNatpis);
			panelPolja.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " troška:", 80));
		row.add(txtMjestoTroska);
		row.add(txtMjestoTroskaNatpis);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos od:", 80));
		row.add(txtIznosOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtIznosDo);
		
		panelPolja.add(row);
		
		if (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B")) {

			row = createFlowPane();
			
			row.add(SwingUtil.createJLabel("POPDV:", 80));
			row.add(txtPdv_dod);
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				row.add(txtPdv_dodNatpis);
			}

			panelPolja.add(row);
		}
		
		container.add(panelPolja);
	}
	
	/**
	 * Each button carries a display name and a report path. printPressed chooses its SQL by the
	 * name, so several buttons share a path but run different queries. For example, "Bruto bilans
	 * - 1" and "Bruto bilans - 3cif" both print finansije/brutobilans2, while the name decides
	 * which account lengths are listed.
	 */
	protected void layoutComponentsEast(Container container) {
		JPanel panelIzvjestaj = createGridPane(0, 2);	
		
		// CARINA_DEVIZE adds the currency buttons and switches several trial-balance buttons to
		// the currency report path.
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po kontu", "finansije/AnalitickaKartica")));
		if (opcija_carina_devize) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po kontu Devize", "finansije/AnalitickaKarticaDevize")));
		}
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po kontu - opis", "finansije/AnalitickaKarticaOpis")));

		// The Dodatak checks add buttons that appear only in particular installations.
		if (Dodatak.hermes()) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Trgovacka knjiga KEPU MP", "finansije/HermesAnalitikaPoKomtTrgKnjiga")));
		}
		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans 4 cif.", "finansije/brutobilans1")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans", "finansije/brutobilans")));
		
		if(Opcija.ukljuceno(Opcija.BILANS_STANJA_STARA_GOD)) {
		}
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans AOP", "finansije/brutobilansAop")));
		if (opcija_carina_devize) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans Devize", "finansije/brutobilansDevize")));
		}
		if (Dodatak.vodovod_bijeljina()) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans - osnovna", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilans")));
 			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans - sporedna", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilans")));
		}
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans-sint.-analitika", "finansije/brutobilansAnalitikaSint")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans-sintetika", opcija_carina_devize ? "finansije/brutobilansDevize" : "finansije/brutobilansSint")));
		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa poc.st", "finansije/bilanssaps")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans komitent sa poc.st", "finansije/bilanssaps_komt")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa poc.st(sint)", "finansije/bilanssaps_Novi")));
		
		// Both labels contain "Bruto bilans sa donosom(sint)", so every contains check in
		// printPressed treats them alike. Only the full-name comparisons that pick the amount
		// columns tell them apart.
		if(Dodatak.pass() || Dodatak.pass_comerce()) {
			   panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa donosom(sint) Ino", "finansije/bilanssaps_Novi")));
		}
		if(Dodatak.pass() || Dodatak.pass_comerce()) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa donosom(sint)", "finansije/bilanssaps_Novi")));
		}
		
		if(Dodatak.agencijaEnter()) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans - 1", "finansije/brutobilans2")));
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans POC. - 1", "finansije/brutobilans2poc")));
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans - 3cif", "finansije/brutobilans2")));
		}
		if(Dodatak.lykos()) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Bruto bilans sa poc.st-eng", "finansije/bilanssaps-eng")));
		}
		if(Dodatak.termonova()) {
			panelIzvjestaj.add(createButton(new DoActionMreza(this, "Prenos SAP", "finansije/bilanssaps")));
		}
		
		container.add(panelIzvjestaj);
	}

	/**
	 * Builds the bottom totals row. It starts in the three-field layout, with the four extra
	 * totals and lblUkupno7 hidden until printPressed switches the layout.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtKontood)));
		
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
		row.add(SwingUtil.createJLabel("", 10));
		
		lblUkupno7.setVisible(false);
		lblUkupno3.setVisible(true);		
		txtSaldo1.setVisible(false);
		txtSaldo2.setVisible(false);
		txtSaldo3.setVisible(false);
		txtSaldo4.setVisible(false);
		
		aContainer.add(row);
	}
	
	/**
	 * Adds the date-column radio group, and the posting-state group only when ZABRANJENO_BRISANJE
	 * is on. With the option off, the posting group is never shown and Sve is forced, so no
	 * KNJIZENO condition reaches the queries.
	 */
	protected void layoutComponentsWest(Container container) {
		JPanel panelOpcije = createGridPane(1, 2);	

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
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		
		container.add(panelOpcije);
	}
	
	/**
	 * Copies every filter from the widgets into fields. Unparsable numbers become 0, and an empty
	 * account bound or POPDV value becomes null. unosIspravanDo calls it before checking, so
	 * printPressed works from current values.
	 */
	public void saEkrana() {
		kontood = TextUtil.nullIfEmpty(txtKontood.getText());
		kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
		mesec = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		mjestoTroska = txtMjestoTroska.getText().trim();
		iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0d);
		iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0d);
		// The leading and trailing spaces let the fragment be concatenated into SQL without extra
		// separators.
		opc_datum = radioDokument.isSelected()? " N.DATD ": " N.DATN ";
		
		if (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B")) {
			// pdv_dod is refreshed only in versions S and B; in other versions it keeps its
			// initial empty string.
			pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
		}
	}
	
	
	/**
	 * Runs the report named by aName. It validates input and may write the export file and return.
	 * Otherwise it resolves IDs, fills paramsMap, builds one SQL variant with a matching parameter
	 * list, loads pom_kartica, fills the totals and passes everything on.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {

		// Validation also refreshes the fields through saEkrana. The pressed control matches none
		// of the early-return fields, so every check runs.
		if (!unosIspravanDo(aControl))
			return;
		
		// Writes a tab-separated file covering datumod to datumdo by nalog date. It contains one
		// "1" header with counts and totals, a "2" line per nalog and "3" lines per account within
		// that nalog. The grid and totals are not touched.
		if (aName.equalsIgnoreCase("Prenos SAP")) {
			try {
				
				// The file name carries the month of Datum do, with +1 because getMonth is
				// zero-based, and the four-digit year, with +1900 because getYear counts from
				// 1900.
				String filename = new File("c:/ExportSAP/Nalozi_"+(datumdo.getMonth()+1)+""+(datumdo.getYear()+1900)+".txt").getAbsolutePath();
				PrintWriter out = TextPrinter.createPrintWriter(filename);
				// The same three values (company, from date, to date) serve all three queries,
				// each of which has three placeholders in that order.
				ArrayList<Object> params = new ArrayList<Object>();
				
				params.add(new Integer(Procedure.sifra_preduzeca));
				params.add(datumod);
				params.add(datumdo);
				
				// Nalog numbers of VRSTA 21 are offset by 50000, so count(distinct ...) counts
				// nalog 12 of type 21 as 50012, apart from nalog 12 of another type. Only lines of
				// the four listed types whose account has a non-blank K.SAPKONTO are included.
				String sql = "select count(distinct((NALOG+if(vrsta=21,50000,0))))BROJNALOGA,SUM(DUGUJE)DUGUJE,SUM(POTRAZ)POTRAZ "
						+ " FROM nal N left outer join kont K on K.ID=N.KONTID "
						+ " where N.SIFRA=? AND K.SAPKONTO<>' ' AND N.VRSTA IN (3,6,20,21) "
						+ " AND DATN BETWEEN ? AND ?";
				
				CursorTableModel data = DataCollector.vratiKursorZa(sql, params);			
				// padRight runs before substring so the values are at least 30 and 12 characters
				// long and substring cannot throw; trim then removes the padding again. Amounts
				// use two decimals, and any comma is turned into a dot.
				out.println("1\t"+TextUtil.padRight("Nalozi_"+(datumdo.getMonth()+1)+""+(datumdo.getYear()+1900), 30, " ").substring(0,30).trim()+ "\t"+TextUtil.padRight(Procedure.kor_ime, 12, " ").substring(0,12).trim()+  "\t"+data.getIntAtCol("BROJNALOGA")+ "\t"+NumberUtil.formatNumber(data.getDoubleAtCol("DUGUJE"), "#####0.00").replace(',', '.')+ "\t"+NumberUtil.formatNumber(data.getDoubleAtCol("POTRAZ"), "#####0.00").replace(',', '.'));
				// Returns one row per offset nalog number with its type, date, totals and document
				// texts; GROUP BY 1 groups on that number.
				sql = "select (N.NALOG+if(N.VRSTA=21,50000,0)) NALOG,N.VRSTA,N.DATN,count(*)BROJNALOGA,SUM(DUGUJE)DUGUJE,SUM(POTRAZ)POTRAZ,LEFT(D.OPISD,25)OPISD,LEFT(D.SKRNAZ,2)SKRNAZ"
				+ "  FROM nal N left outer join kont K on K.ID=N.KONTID "
				+ " left outer join dok D on D.VRSTAD=N.VRSTA "
				+ " where N.SIFRA=? AND K.SAPKONTO<>' ' AND N.VRSTA IN (3,6,20,21) AND DATN BETWEEN ? AND ? GROUP BY 1";
				data = DataCollector.vratiKursorZa(sql, params);
				for (int i=0; i<data.getRowCount(); i++) {
					int nalog1 = data.getIntAtCol(i, "NALOG");
					
					// For each nalog, lines are grouped by nalog, target account and mapped
					// partner code. Type 20 also groups by N.RED and sorts by description, then
					// debit and credit, so each of its lines stays a separate row.
					String sql1 = "select (N.NALOG+if(N.VRSTA=21,50000,0)) NALOG "
							+ " ,if(vrsta=21 and left(K.KONTO,2)=20,'2210100000',K.SAPKONTO)SAPKONTO"
							+ " ,N.DATD"
							+ " ,IF(N.KOMTID=988,'20000005',IF(N.KOMTID=642,'20000035',IF(N.KOMTID=649,'20000006','')))KOMI"
							+ " ,N.VRSTA,N.DATN,count(*)BROJNALOGA,SUM(DUGUJE)DUGUJE,SUM(POTRAZ)POTRAZ,LEFT(IF(N.VRSTA=20,N.OPIS,D.OPISD),25)OPISD"
							+ " FROM nal N left outer join kont K on K.ID=N.KONTID "
							+ " left outer join dok D on D.VRSTAD=N.VRSTA "
							+ " where N.SIFRA=? AND K.SAPKONTO<>' ' AND N.VRSTA IN (3,6,20,21) "
							+ " and (N.NALOG+if(N.VRSTA=21,50000,0))="+nalog1
							+ " AND DATN BETWEEN ? AND ? GROUP BY 1,2,4 "
							+ (data.getIntAtCol(i, "VRSTA")==20?",N.RED ORDER BY N.OPIS, 8 DESC,9 DESC ":"");
					
					CursorTableModel data1 = DataCollector.vratiKursorZa(sql1, params);
					// The "2" line holds the line count, nalog totals and number, DATN twice as
					// YYYYMMDD, the YYYY-MM prefix of DATN, the description and short name, then
					// two constant fields.
					out.println("2\t"+data1.getRowCount()+"\t"+NumberUtil.formatNumber(data.getDoubleAtCol(i, "DUGUJE"), "#####0.00").replace(',', '.')+"\t"+NumberUtil.formatNumber(data.getDoubleAtCol(i, "POTRAZ"), "#####0.00").replace(',', '.')+"\t"+data.getIntAtCol(i, "NALOG")+"\t"+data.getStringAtCol(i, "DATN").replaceAll("-","")+"\t"+data.getStringAtCol(i, "DATN").replaceAll("-","")+"\t"+data.getStringAtCol(i, "DATN").substring(0, 7)+"\t"+data.getStringAtCol(i, "OPISD")+"\t"+data.getStringAtCol(i, "SKRNAZ")+"\t"+"6100"+"\t"+"BAM" );
					for (int j=0; j<data1.getRowCount(); j++) {
						String kljuc = "";
						String indikator ="";
						String mtroska = "";
						String profitnicentar = "";
						
						// Only the next assignment depends on the "47" test; the tests after it
						// run for every row, whatever the indentation suggests. So a 4701 account
						// ends with B1, and an account starting with 6 gets EX and profitnicentar
						// 61000.
						if (data1.getStringAtCol(j, "SAPKONTO").substring(0, 2).equalsIgnoreCase("47"))
							indikator="A1";
							if (data1.getStringAtCol(j, "SAPKONTO").substring(0, 4).equalsIgnoreCase("4701"))
							indikator="B1";
							if (data1.getStringAtCol(j, "SAPKONTO").substring(0, 1).equalsIgnoreCase("6")){
							indikator="EX";
							profitnicentar="61000";}
							// The posting key comes from type and side. Types 3, 21 and 6 give 40
							// when DUGUJE is positive and 50 otherwise; type 20 gives 01 or 50.
							// Example: a type 6 line with DUGUJE 0 and POTRAZ 80 gets 50.
							if (data1.getIntAtCol(j, "VRSTA")==3 ||data1.getIntAtCol(j, "VRSTA")==21) {
								if (data1.getDoubleAtCol(j, "DUGUJE")>0)
									  kljuc = "40";
								else
									  kljuc = "50";
							}
						if (data1.getIntAtCol(j, "VRSTA")==20) {
							if (data1.getDoubleAtCol(j, "DUGUJE")>0)
								  kljuc = "01";
							else
								  kljuc = "50";
						}
						if (data1.getIntAtCol(j, "VRSTA")==6) {
							if (data1.getDoubleAtCol(j, "DUGUJE")>0)
								  kljuc = "40";
							else
								  kljuc = "50";
						}
						// The amount is DUGUJE plus POTRAZ, so 0 and 80 become 80.00. The account
						// field takes KOMI when it is non-empty and SAPKONTO otherwise, and the
						// last field holds whichever of the two was not used.
						out.println("3\t"+data1.getIntAtCol(j, "NALOG")+"\t"+(j+1)+"\t"+data1.getStringAtCol(j, "OPISD")+"\t"+kljuc+"\t"+(data1.getStringAtCol(j, "KOMI").length()>0?data1.getStringAtCol(j, "KOMI"):data1.getStringAtCol(j, "SAPKONTO"))+"\t"+NumberUtil.formatNumber(data1.getDoubleAtCol(j, "DUGUJE")+data1.getDoubleAtCol(j, "POTRAZ"), "#####0.00").replace(',', '.')+"\t"+indikator+"\t"+mtroska+"\t"+"\t"+
								profitnicentar+"\t"+" "+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+(data1.getStringAtCol(j, "KOMI").length()>0?data1.getStringAtCol(j, "SAPKONTO"):data1.getStringAtCol(j, "KOMI")));
					}
				}
				
				
				out.flush();
				out.close();
				return;
			} catch (Exception e) {
				SwingUtil.prikaziNeispravanUnos(this, "Greška pri izradi fajla: " + e.getMessage());
				return;
			}
		}
		
		// The SIFRAP condition (when Opcije.mesecpred is on) and the SIFRA condition go to
		// dodajUslov ahead of the findCol lookup of the month row's ID. When no row matches,
		// mesecid is 0.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mesec);
		
		
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;	
		// Suffix naming the posting filter, appended to the DATUMDO and opc_datum report
		// parameters; it stays empty when Sve is chosen.
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
		
		// The same lookup resolves the cost-centre code to its ID; an empty or unknown code yields
		// 0, which drops the filter.
		dodajUslov("SIFRA", mjestoTroska);
		rs = findCol("mjesto_troska", "ID");
		mjestoTroskaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
		
		// A fresh map on every run, so values from an earlier report never carry over.
		paramsMap = new HashMap<>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
		paramsMap.put("KONTOOD", kontood != null ? kontood: "");
		paramsMap.put("KONTODO", kontodo != null ? kontodo: "");
		paramsMap.put("opc_datum", opc_datum + chek);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
		// The currency caption depends on the SEP option.
		paramsMap.put("valuta", opcija_sep ? "EURO" : "VALUTA");

		
		// The merchant book needs a single account: kontood must be filled and equal to kontodo.
		// Its description is then looked up into naziv_konta, with the SIFRAP condition added when
		// Opcije.kontpred is on.
		if (aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP")) {
			if (kontood == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
				SwingUtil.setFocusTo(txtKontood, true);
				return;
			}
			if (!kontood.equals(kontodo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Konto OD mora da bude isto kao i konto DO!");
				SwingUtil.setFocusTo(txtKontood, true);
				return;
			}
			
			if (Opcije.kontpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("KONTO", kontood);

			CursorTableModel rsKonta = findCol("kont", "OPIS");
			paramsMap.put("naziv_konta", !rsKonta.isEmpty() ? rsKonta.getStringAtCol("OPIS"): "");
		}
		
		// These conditions sit right after "N.SIFRA = ?" in every query that uses them, so the
		// GODINA placeholder must be bound right after the company code, as done below.
		String dodatniUslovi = "";
		if(Opcije.viseGodina && aName.contains("Bruto bilans sa donosom(sint)"))
			dodatniUslovi = dodatniUslovi + " and N.GODINA = ? ";
		if (radioKnjizeno.isSelected())
			dodatniUslovi = dodatniUslovi+ " and N.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected())
			dodatniUslovi = dodatniUslovi + " and N.KNJIZENO = 'N'";
		
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		// When CARINA_DEVIZE is on and the report path contains Devize, currency columns are
		// added; the N. form goes in the inner select and the T. form in the outer select.
		String sqlCarinaDevize = opcija_carina_devize && aReport.contains("Devize") ? ",N.VAL,N.DUGUJEV,N.POTRAZV" : "";
		String sqlCarinaDevizeT = opcija_carina_devize && aReport.contains("Devize") ? ",T.VAL,T.DUGUJEV,T.POTRAZV" : "";

		String orderBy = "";

		String skracen_naziv_konta = aName.contains("Bruto bilans-sint.") ? "T.SKR_NAZIV_KONTA," : "";
		// Ordering by account, chosen date, nalog and line. In the analytics queries it sits
		// inside the subquery and sets the order of the running sums; the bilans queries append it
		// after GROUP BY.
		if (aName.contains("Analitika po kontu") || aName.contains("Bruto bilans") || aName.contains("Bruto bilans 4 cif.")  
			|| aName.contains("Bruto bilans - osnovna") || aName.contains("Bruto bilans - sporedna") || aName.contains("Bruto bilans-sint.") 
			|| aName.contains("Bruto bilans sa poc.st(sint)") || aName.contains("Bruto bilans sa donosom(sint)") ) {
			orderBy = " ORDER BY KO.KONTO," + opc_datum + ",N.NALOG,N.RED";
		}
		// For the partner balance this is not an ORDER BY. It extends the GROUP BY to
		// (KO.KONTO),K.SIFRA, and the end of the bilans SQL reuses it in ORDER BY
		// (KO.KONTO),K.SIFRA.
		if (aName.contains("Bruto bilans komitent sa poc.st")) {
			orderBy = ",K.SIFRA ";
		}
		// The merchant book is ordered by date first, then type, nalog and line, across the single
		// chosen account.
		if (aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP")) {
			orderBy = " ORDER BY " + opc_datum + ",N.VRSTA,N.NALOG,N.RED";
		}

		// Positional parameters must follow the exact order of the placeholders in the query text:
		// company, year, account bounds, cost centre, month, entry type, amounts, POPDV, dates. A
		// new condition needs its bind at the same position.
		ArrayList<Object> params = new ArrayList<Object>();

		// The carried-forward variants put four date placeholders in their SELECT list, ahead of
		// WHERE, so four datumod binds come first.
		if(aName.contains("Bruto bilans sa donosom(sint)")) {
			params.add(datumod);
			params.add(datumod);
			params.add(datumod);
			params.add(datumod);
		}
		params.add(Procedure.sifra_preduzeca);
		if(Opcije.viseGodina && aName.contains("Bruto bilans sa donosom(sint)"))
			params.add(godina);
		
		// Each konto bound is bound only when it is filled, matching its condition in the queries.
		if (kontood != null)
			params.add(kontood);
		if (kontodo != null)
			params.add(kontodo);
		if (mjestoTroskaId != 0)
			params.add(mjestoTroskaId);
		// same order as the conditions in the queries: month (or month up to date), then entry type
		if (mesec != 0)
			params.add(mesecid);
		else if (checkMesec.isSelected()){
			// getMonth is zero-based, so a Datum do in March binds 3, and the query keeps month
			// codes up to 3.
			params.add(datumdo.getMonth()+1);
		}
		if (tipUlaza != 0)
			params.add(tipUlaza);
		
		// Only the three analytics reports and the merchant book bind the amount range. It is bound twice because the
		// clause tests DUGUJE and POTRAZ separately. Example: 100 to 500 keeps a line with 250 on
		// either side.
		if ((aName.equalsIgnoreCase("Analitika po kontu") || aName.equalsIgnoreCase("Analitika po kontu - opis") || aName.equalsIgnoreCase("Analitika po kontu Devize")
			|| aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP"))
			&& iznosDo != 0) {
			params.add(iznosOd);
			params.add(iznosDo);
			params.add(iznosOd);
			params.add(iznosDo);
		}
		
		if((Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B")) && pdv_dod != null) {
			params.add(pdv_dod);
		}
		
		// The merchant book binds only datumdo because its query uses "<= ?" and needs earlier
		// rows for the carried-forward row. The carried-forward trial balance also uses "<= ?".
		// Every other report binds both dates for between.
		if(!aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP")) {
			if(aName.contains("Bruto bilans sa donosom(sint)"))
				;
			else	
				params.add(datumod);
		}
		params.add(datumdo);
		
		String uslovDatum = " between ? and ? ";
		
		if(aName.contains("Bruto bilans sa donosom(sint)")) {
			uslovDatum = " <=? ";
		}
		
		// Column fragment placed in each SELECT. In the if() else branches, X minus X yields zero,
		// so the sums split amounts by a condition without dropping rows.
		String dugujePotrazuje = "";
		// The grouping and output expression for the account; the four-character balance replaces
		// it with LEFT(KO.KONTO,4).
		String konto = "(KO.KONTO)";
		
		if (aName.equalsIgnoreCase("Bruto bilans sa poc.st-eng")) {
			dugujePotrazuje = " (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DEBIT_OB,(sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))CREDIT_OB, "
					+ "(sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DEBIT_WITHOUT_OB,(sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))CREDIT_WITHOUT_OB, "
					+ "SUM(N.DUGUJE)DEBIT_WITH_OB,SUM(N.POTRAZ)CREDIT_WITH_OB, ";
		}	
		// Row-level analytics: the three analytic cards and the merchant book list individual nal
		// lines rather than grouped sums.
		if (aName.equalsIgnoreCase("Analitika po kontu") || aName.equalsIgnoreCase("Analitika po kontu - opis") || aName.equalsIgnoreCase("Analitika po kontu Devize")
			|| aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP")) {
			if (aName.equalsIgnoreCase("Trgovacka knjiga KEPU MP")) {
				dugujePotrazuje = " N.DUGUJE,N.POTRAZ, ";
			
				// The outer select keeps a running balance in @c over the ordered subquery. The
				// derived tables reset @a, @b and @c to 0 on every run, and REDBROJ stays 0 until
				// the final numbering.
				String sql =  "SELECT 0 REDBROJ, T.KONTO,T.NALOG,T.RED,T.VK,T.DATUM,T.KOMT,T.OPIS,T.PDV_DOD,T.NAZIV_KONTA,"
				      +skracen_naziv_konta+"T.DUGUJE,T.POTRAZ,"
				      +"(@c:=@c+(T.DUGUJE-T.POTRAZ))SALDO"
				      +sqlCarinaDevizeT
				      +" FROM (SELECT @a:=0)a,(SELECT @b:=0)b,(SELECT @c:=0)c,";
					
			    sql =  sql + " (SELECT "
				      +"(KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,(K.SIFRA) as KOMT,"
				      + (Dodatak.vodovod_bijeljina() ? "CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS," : " IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ, ' - ', N.OPIS),N.OPIS) AS OPIS,")
				      + "N.PDV_DOD,"
				      + dugujePotrazuje
				      + "(KO.NAZ) AS NAZIV_KONTA"
				      + sqlCarinaDevize
				      + " FROM nal as N "
				      + " left outer join kont AS KO on N.KONTID = KO.ID "
				      + " left outer join komt AS K on N.KOMTID = K.ID "
				      + " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
				      + " LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"
				      + " where N.SIFRA = ? "
				      + dodatniUslovi //Knjiženo/Neknjiženo
				      + (kontood != null ? " AND (KO.KONTO >= ?) ": "")
				      + (kontodo != null ? " AND (KO.KONTO <= ?) ": "")
				      + (mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "")
				      + (mesec != 0 ? " and N.MESECID = ? " : 
				    	  checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")
				      + (tipUlaza != 0 ? " and N.TIP_ULAZA = ? " : "")
				      + (iznosDo != 0 ? " AND (N.DUGUJE BETWEEN ? AND ?  OR N.POTRAZ BETWEEN ? AND ?)" : "")
				      + ((Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B"))?
				        		(pdv_dod != null ? " and N.PDV_DOD = ? " : "") : "")
				      + " AND "+opc_datum+" <= ? "
				      + orderBy + ")T"; 
				SystemOut.println("aaaaaaaaaaaaa517");
				// The work tables are dropped first so a repeated run can recreate them.
				// mpFikHermesDonos then copies the structure of mpFikHermes through LIKE.
				DataDoCode.izvrsiKod("drop table if exists mpFikHermes");
				DataDoCode.izvrsiKod("drop table if exists mpFikHermesDonos");
				
				// Binds in the order company, account bounds, cost centre, month, entry type,
				// amounts, POPDV, then datumdo.
				DataDoCode.izvrsiKod("create table mpFikHermes as "+sql, params);
				
				DataDoCode.izvrsiKod("create table mpFikHermesDonos like mpFikHermes");
							
				ArrayList<Object> paramsiDonos = new ArrayList<Object>();
				  paramsiDonos.add(datumod);
				  paramsiDonos.add(datumod);
				 
				  // Rows dated on or after datumod are kept. All earlier rows collapse into one
				  // DONOS row with their debit, credit and debit-minus-credit totals, dated at the
				  // latest earlier date. Example: earlier debit 300 and credit 100 give 300, 100
				  // and 200. Kept rows keep the SALDO computed from the first row, so it continues
				  // from the carried balance.
				  String mpFikHermes = "SELECT 0 REDBROJ, KONTO, NALOG, RED, VK, DATUM, KOMT, OPIS,PDV_DOD, NAZIV_KONTA, "
              		+ "DUGUJE, POTRAZ, SALDO FROM mpFikHermes WHERE DATUM >= ? UNION SELECT "
              		+ "0 REDBROJ, 'KONTO' KONTO, 0 NALOG, 0 RED, 0 VK, MAX(DATUM)DATUM, 0 KOMT, 'DONOS' OPIS, PDV_DOD,'KONTO' NAZIV_KONTA, "
              		+ "COALESCE(SUM(DUGUJE),0.00)DUGUJE,  "
              		+ "COALESCE(SUM(POTRAZ),0.00)POTRAZ,  "
              		+ "COALESCE(SUM(DUGUJE-POTRAZ),0.00)SALDO "
              		+ "FROM mpFikHermes WHERE DATUM <  ? GROUP BY 1 ORDER BY 6 ASC"; //datumod datumod
              DataDoCode.izvrsiKod("INSERT INTO mpFikHermesDonos "+mpFikHermes,paramsiDonos);             
              
              
              // Numbers the rows 1, 2, ... through @a in DATUM, VK, NALOG, RED order and rounds
              // the amounts to two decimals. The DONOS date is earlier than every kept row, so it
              // sorts first.
              String sqlDonos = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER)  AS REDBROJ, T.KONTO, T.NALOG, T.RED, T.VK, T.DATUM, T.KOMT, T.OPIS,T.PDV_DOD, T.NAZIV_KONTA, "
            		  + "ROUND(T.DUGUJE,2) DUGUJE, ROUND(T.POTRAZ,2) POTRAZ,  ROUND(T.SALDO,2) SALDO "
                  + " FROM (SELECT @a:=0)a "
                  + " ,(SELECT * FROM mpFikHermesDonos)T "
                  + " ORDER BY DATUM, VK, NALOG, RED";
              
				pom_kartica = DataCollector.vratiKursorZa(sqlDonos,null);
				
				report = aReport;
				// Procedure.vratiNaslovReporta supplies the title from the report path and button
				// name, and the report receives it as izv_naslov.
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);

				configureTable();	
			}else {
				dugujePotrazuje = " N.DUGUJE,N.POTRAZ, ";
			
				// KUM_DUG and KUM_POT accumulate debit and credit, and SALDO accumulates their
				// difference, row by row in subquery order, without resetting between accounts.
				// Example: rows 100/0 then 0/40 give KUM_DUG 100, 100; KUM_POT 0, 40; SALDO 100,
				// 60.
				String sql =  "SELECT T.KONTO,T.NALOG,T.RED,T.VK,T.DATUM,T.KOMT,T.OPIS,T.PDV_DOD,T.NAZIV_KONTA,"
				  +skracen_naziv_konta+"T.DUGUJE,T.POTRAZ,"
		      		+" (@a:=@a+(T.DUGUJE))KUM_DUG,(@b:=@b+(T.POTRAZ))KUM_POT,(@c:=@c+(T.DUGUJE-T.POTRAZ))SALDO"
		      		+sqlCarinaDevizeT
		      		+" FROM (SELECT @a:=0)a,(SELECT @b:=0)b,(SELECT @c:=0)c,";
		      
		      sql = sql+ " (SELECT "
		      +"(KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,(K.SIFRA) as KOMT,"
		      + (Dodatak.vodovod_bijeljina() ? "CONCAT_WS(' - ',D.SKRNAZ,''+N.NALOG,N.OPIS)OPIS," : " IF(D.SKRNAZ<>'',CONCAT(D.SKRNAZ, ' - ', N.OPIS),N.OPIS) AS OPIS,")
		      		+"N.PDV_DOD,"
		      		+dugujePotrazuje
		      		+"(KO.NAZ) AS NAZIV_KONTA"
		      		+sqlCarinaDevize
		      		+" FROM nal as N "
		      		+" left outer join kont AS KO on N.KONTID = KO.ID "
		      		+" left outer join komt AS K on N.KOMTID = K.ID "
		      		+" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
		      		+" LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"
		      		+" where N.SIFRA = ? "
		      		+dodatniUslovi//Knjiženo/Neknjiženo
		      		+(kontood != null ? " AND (KO.KONTO >= ?) ": "")
		      		+(kontodo != null ? " AND (KO.KONTO <= ?) ": "")
		      		+(mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "")
		      		+(mesec != 0 ? " and N.MESECID = ? " : 
		      			checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")
		      		+(tipUlaza != 0 ? " and N.TIP_ULAZA = ? " : "")
		      		+ (iznosDo != 0 ? " AND (N.DUGUJE BETWEEN ? AND ?  OR N.POTRAZ BETWEEN ? AND ?)" : "")
		      		+((Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B"))?
		      				(pdv_dod != null ? " and N.PDV_DOD = ? " : "") : "")
		      		+" AND "+opc_datum+uslovDatum
		      		+orderBy+")T";
		      SystemOut.println("aaaaaaaaaaaaa575");
				pom_kartica = DataCollector.vratiKursorZa(sql, params);

				report = aReport;
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);

				configureTable();
			}
		}

		
		// These three variants use their own parameter list: company, from date, to date, then the
		// account bounds, once for each half of the UNION. Posting state, month, cost centre and
		// POPDV filters are not applied.
		if (aName.equalsIgnoreCase("Bruto bilans - 1") || aName.equalsIgnoreCase("Bruto bilans - 3cif") || aName.equalsIgnoreCase("Bruto bilans POC. - 1")) {
			ArrayList<Object> params1 = new ArrayList<Object>();
			
			params1.add(Procedure.sifra_preduzeca);
			params1.add(datumod);
			params1.add(datumdo);
			
			if (kontood != null)
				params1.add(kontood);
			if (kontodo != null)
				params1.add(kontodo);
			
			params1.add(Procedure.sifra_preduzeca);
			params1.add(datumod);
			params1.add(datumdo);
			
			if (kontood != null)
				params1.add(kontood);
			if (kontodo != null)
				params1.add(kontodo);
			
			// Lists chart accounts with the sums of every nalog key that starts with their code,
			// so account 43 totals all 43xx lines. Keys carry the partner as "KONTO _ SIFRA", with
			// SIFRA left-padded to four. poz is the first two characters of code plus X, and
			// pozicija is 4 minus the code length (at most 4): "5" gives 5X and 3, "4320" gives 43
			// and 0.
			String sql =  "SELECT left(if(kont.konto='%','XX',concat(kont.`KONTO`,'X')),2)poz,(4-length(left(kont.konto,4)))pozicija,kont.`KONTO`,kont.`NAZ`  AS NAZIV_KONTA,"
				+"COALESCE(SUM(t.duguje),0)DUGUJE,COALESCE(SUM(t.potraz),0)POTRAZ,COALESCE(SUM(t.dugujePOC),0)DUGUJEPOC,"
		        +"COALESCE(SUM(t.potrazPOC),0)POTRAZPOC  ,"
		        +"KO1.KONTO KLASA,KO1.NAZ KLASA_NAZ,KO2.KONTO GRUPA,KO2.NAZ GRUPA_NAZ "
		        +" FROM kont "
		        +" LEFT OUTER JOIN kont AS KO1 ON LEFT(kont.KONTO,1) = KO1.KONTO "+(Opcije.kontpred?" and kont.SIFRAP=KO1.SIFRAP ":"")
		        +" LEFT OUTER JOIN kont AS KO2 ON LEFT(kont.KONTO,2) = KO2.KONTO "+(Opcije.kontpred?" and kont.SIFRAP=KO2.SIFRAP ":"")
		         +" LEFT OUTER JOIN (SELECT IF(N.KOMTID<>0,CONCAT((KO.KONTO),' _ ',LPAD(CAST(K.SIFRA AS CHAR),4,' ')),KO.KONTO) AS KONTO,IF(N.KOMTID<>0,K.NAZIV,KO.NAZ) AS NAZ,"
		        +"SUM(duguje)duguje,SUM(potraz)potraz,SUM(if(N.VRSTA=1,duguje,DUGUJE-DUGUJE))dugujePOC,SUM(if(N.VRSTA=1,potraz,POTRAZ-POTRAZ))potrazPOC "
		        +"FROM nal N "
		        +"LEFT OUTER JOIN kont KO ON N.KONTID=KO.id "
		        +"LEFT OUTER JOIN komt K ON N.KOMTID=K.id "
		        +" where N.SIFRA=? AND "+opc_datum+uslovDatum
		        +" GROUP BY 1)t ON t.konto LIKE CONCAT(TRIM(kont.konto),'%') "
		        
		        +" WHERE "+(aName.equalsIgnoreCase("Bruto bilans - 3cif")?" LENGTH(TRIM(kont.KONTO))<=3":" LENGTH(TRIM(kont.KONTO))<>3 ")+(Opcije.kontpred?" and kont.SIFRAP= "+Procedure.sifra_preduzeca:"")
		        +(kontood != null ? " AND (kont.KONTO >= ?) " : "")
		        +(kontodo != null ? " AND (kont.KONTO <= ?) " : "")
		        +" GROUP BY 3 HAVING duguje<>0 OR potraz<>0 ";
			
			// Adds nalog keys that have no exact chart match, such as partner keys, at pozicija 0,
			// with class and group names from KO1 and KO2. For 3cif, "1=2" empties this half, and
			// the range filter compares the part before " _ ".
			sql = sql+" UNION ALL "
					+" SELECT left(t.`KONTO`,2)poz,0 pozicija,t.`KONTO`,t.`NAZ` AS NAZIV_KONTA,COALESCE(SUM(t.duguje),0)DUGUJE,COALESCE(SUM(t.potraz),0)POTRAZ,COALESCE(SUM(t.dugujePOC),0)DUGUJEPOC,COALESCE(SUM(t.potrazPOC),0)POTRAZPOC,"
					+" t.KLASA,t.KLASA_NAZ,t.GRUPA,t.GRUPA_NAZ"
					+" FROM (SELECT IF(N.KOMTID<>0,CONCAT((KO.KONTO),' _ ',LPAD(CAST(K.SIFRA AS CHAR),4,' ')),KO.KONTO) AS KONTO,IF(N.KOMTID<>0,K.NAZIV,KO.NAZ) AS NAZ,"
					+"SUM(duguje)duguje,SUM(potraz)potraz "
					+",SUM(if(N.VRSTA=1,duguje,DUGUJE-DUGUJE))dugujePOC,SUM(if(N.VRSTA=1,potraz,POTRAZ-POTRAZ))potrazPOC"
					+",KO1.KONTO KLASA,KO1.NAZ KLASA_NAZ,KO2.KONTO GRUPA,KO2.NAZ GRUPA_NAZ "
					+" FROM nal N "
					+" LEFT OUTER JOIN kont KO ON N.`KONTID`=KO.id "
					+" LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,1) = KO1.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO1.SIFRAP ":"")
			        +" LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,2) = KO2.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO2.SIFRAP ":"")
					+" LEFT OUTER JOIN komt K ON N.`KOMTID`=K.id "
			        +"where N.SIFRA=? AND "+opc_datum+uslovDatum
			        +" GROUP BY 1)t "
			        +" LEFT OUTER JOIN kont  ON t.konto =kont.konto "
			        +" WHERE kont.`KONTO` IS NULL"
			        
			        +(aName.equalsIgnoreCase("Bruto bilans - 3cif")?" and 1=2 ":" ")
			        +(kontood != null ? " and (SUBSTRING_INDEX(t.KONTO,' _ ',1) >= ?) " : "")
			        +(kontodo != null ? " and (SUBSTRING_INDEX(t.KONTO,' _ ',1) <= ?) " : "")
			        
			        +" GROUP  BY 3 HAVING duguje<>0 OR potraz<>0"
			        +" ORDER BY 1,2,3";
			 pom_kartica = DataCollector.vratiKursorZa(sql,params1);		
			
			 // When at least two rows came back, copies KONTO from the second-last row into the
			 // last row.
			 if (pom_kartica.getRowCount() >= 2)
			 	pom_kartica.setValueAt(pom_kartica.getValueAt(pom_kartica.getRowCount()-2, "KONTO"), pom_kartica.getRowCount()-1, "KONTO");

			  report = aReport;
			  ArrayList<Object> paramsNaslov = new ArrayList<Object>();
				paramsNaslov.add(report);
				// The title is the newest naslov row for the report path; the button name is used
				// when no such row exists.
				String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
				
				rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
				
			naslov = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;	
				paramsMap.put("izv_naslov", naslov);

				configureTableBilans();
		}
	
		
		// Groups by the first four characters of the account, so 4320001 and 4320500 both sum
		// under 4320. Names come from the two-, three- and four-character parent accounts, falling
		// back to the line's own name.
		if (aName.equalsIgnoreCase("Bruto bilans 4 cif.")) {
			dugujePotrazuje = " SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, ";
			konto = "LEFT(KO.KONTO,4)";
		
			String sql =  "SELECT "
					+ " LEFT(KO.KONTO,4) as KONTO,COALESCE(KO3.NAZ,KO.NAZ) AS NAZIV_KONTA,COALESCE(KO1.NAZ,KO.NAZ)NAZIV_KONTA_SINT,COALESCE(KO2.NAZ,KO.NAZ)NAZIV_KONTA_ANAL,"
					+dugujePotrazuje
					+"SUM(N.DUGUJE-N.POTRAZ) as SALDO "
					+sqlCarinaDevize								   
					+" FROM nal as N "
					+" left outer join kont AS KO on N.KONTID = KO.ID "
					+" LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,2) = KO1.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO1.SIFRAP ":"")
           			+" LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,3) = KO2.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO2.SIFRAP ":"")
           			+" LEFT OUTER JOIN kont AS KO3 ON LEFT(KO.KONTO,4) = KO3.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO3.SIFRAP ":"")
					+" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
					+" LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"
					+" where N.SIFRA = ? "
					+dodatniUslovi//Knjiženo/Neknjiženo
					+(kontood != null ? " AND (KO.KONTO >= ?) ": "")
					+(kontodo != null ? " AND (KO.KONTO <= ?) ": "")
					+(mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "")
					+(mesec != 0 ? " and N.MESECID = ?" :
						checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")
					+(tipUlaza != 0 ? " and N.TIP_ULAZA = ? " : "")
					+((Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B"))?
							(pdv_dod != null ? " and N.PDV_DOD = ? " : "") : "")
					+" AND "+opc_datum+uslovDatum
					+" GROUP BY "+konto
					+orderBy;
			
			SystemOut.println("aaaaaaaaaaaaa611");
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

				report = aReport;
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);

				configureTableBilans();
		}
			
		// Grouped trial balances: one row per account (or account and partner) with summed
		// amounts, sized by configureTableBilans.
		if (aName.equalsIgnoreCase("Bruto bilans") || aName.equalsIgnoreCase("Bruto bilans AOP") || aName.equalsIgnoreCase("Bruto bilans Devize")
			|| aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans komitent sa poc.st")
			 || aName.equalsIgnoreCase("Bruto bilans-sintetika") || aName.equalsIgnoreCase("Bruto bilans-sint.-analitika") 
			 || aName.contains("Bruto bilans sa poc.st(sint)") || aName.contains("Bruto bilans sa donosom(sint)") 
			 || aName.contains("Bruto bilans - osnovna") || aName.contains("Bruto bilans - sporedna")
			 || aName.equalsIgnoreCase("Bruto bilans sa poc.st-eng")) {
			if(aName.equalsIgnoreCase("Bruto bilans") || aName.equalsIgnoreCase("Bruto bilans AOP") || aName.equalsIgnoreCase("Bruto bilans Devize")
				|| aName.equalsIgnoreCase("Bruto bilans-sintetika") || aName.equalsIgnoreCase("Bruto bilans-sint.-analitika")) {
				dugujePotrazuje = " SUM(N.DUGUJE)DUGUJE,SUM(N.POTRAZ)POTRAZ, ";
				// In the grouped form the currency amounts are summed; VAL is taken from the
				// group.
				sqlCarinaDevize = opcija_carina_devize && aReport.contains("Devize") ? ",(N.VAL)VAL,SUM(N.DUGUJEV)DUGUJEV,SUM(N.POTRAZV)POTRAZV" : "";
			}
			if (aName.equalsIgnoreCase("Bruto bilans sa poc.st-eng")) {
				dugujePotrazuje = " (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DEBIT_OB,(sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))CREDIT_OB, "
					+ "(sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DEBIT_WITHOUT_OB,(sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))CREDIT_WITHOUT_OB, "
								+ "SUM(N.DUGUJE)DEBIT_WITH_OB,SUM(N.POTRAZ)CREDIT_WITH_OB, ";
			}
			if(aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans komitent sa poc.st")
					 || aName.contains("Bruto bilans sa poc.st(sint)")) {
				// Opening-state columns: VRSTA 1 amounts form the _PS pair, all others the _BEZ_PS
				// pair, and _SA_PS holds the total. Example: opening debit 500 and a later debit
				// 200 give 500, 200 and 700.
				dugujePotrazuje = " (sum(if(N.VRSTA=1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_PS,(sum(if(N.VRSTA=1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_PS, "
								+ "(sum(if(N.VRSTA<>1,N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_BEZ_PS,(sum(if(N.VRSTA<>1,N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_BEZ_PS, "
								+ "SUM(N.DUGUJE)DUGUJE_SA_PS,SUM(N.POTRAZ)POTRAZ_SA_PS, ";
			}
			if(aName.equalsIgnoreCase("Bruto bilans sa donosom(sint)")) {
				// Anything dated before datumod also counts as opening here. The four placeholders
				// take the four datumod binds added first.
				dugujePotrazuje = " (sum(if(N.VRSTA=1 OR ( "+opc_datum+" < ?),N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_PS,(sum(if(N.VRSTA=1 OR ( "+opc_datum+" < ?),N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_PS,"
								+ " (sum(if(N.VRSTA<>1 AND ( "+opc_datum+" >= ?),N.DUGUJE,N.DUGUJE-N.DUGUJE)))DUGUJE_BEZ_PS,(sum(if(N.VRSTA<>1 AND ( "+opc_datum+" >= ?),N.POTRAZ,N.POTRAZ-N.POTRAZ)))POTRAZ_BEZ_PS,"
								+" SUM(N.DUGUJE)DUGUJE_SA_PS,SUM(N.POTRAZ)POTRAZ_SA_PS, ";
			}
			if(aName.equalsIgnoreCase("Bruto bilans sa donosom(sint) Ino")) {
				// Same split, but each amount is divided by the fixed factor and rounded to two
				// decimals per line before summing.
				dugujePotrazuje = " (sum(if(N.VRSTA=1 OR ( "+opc_datum+" < ?),ROUND(N.DUGUJE/1.95583,2),N.DUGUJEV-N.DUGUJEV)))DUGUJE_PS,(sum(if(N.VRSTA=1 OR ( "+opc_datum+" < ?),ROUND(N.POTRAZ/1.95583,2),N.POTRAZV-N.POTRAZV)))POTRAZ_PS,"
								+ " (SUM(if(N.VRSTA<>1 AND ( "+opc_datum+" >= ?),ROUND(N.DUGUJE/1.95583,2),N.DUGUJEV-N.DUGUJEV)))DUGUJE_BEZ_PS,(sum(if(N.VRSTA<>1 AND ( "+opc_datum+" >= ?),ROUND(N.POTRAZ/1.95583,2) ,N.POTRAZV-N.POTRAZV)))POTRAZ_BEZ_PS,"
								+" SUM(ROUND(N.DUGUJE/1.95583,2))DUGUJE_SA_PS,SUM(ROUND(N.POTRAZ/1.95583,2))POTRAZ_SA_PS, ";
			}
			// Splits amounts by the percentage PROCOSN: osnovna takes PROCOSN percent of each
			// amount and sporedna the rest. Example: DUGUJE 200 with PROCOSN 30 gives 60 and 140.
			if(aName.contains("Bruto bilans - osnovna") || aName.contains("Bruto bilans - sporedna")) {
				if(aName.contains("Bruto bilans - osnovna")) {
					dugujePotrazuje = dugujePotrazuje + " SUM(N.DUGUJE*N.PROCOSN/100)DUGUJE,SUM(N.POTRAZ*N.PROCOSN/100) POTRAZ," ;
				}else {
					dugujePotrazuje = dugujePotrazuje + "SUM(N.DUGUJE*(100-N.PROCOSN)/100) DUGUJE,SUM(N.POTRAZ*(100-N.PROCOSN)/100) POTRAZ,";
				}
			}
				// The difference column is always last in the fragment; it is named BALANCE for
				// the English report and SALDO otherwise.
				dugujePotrazuje = dugujePotrazuje + (aName.contains("Bruto bilans - osnovna") ? "SUM((N.DUGUJE*N.PROCOSN/100)-(N.POTRAZ*N.PROCOSN/100)) as SALDO " :									
								  (aName.contains("Bruto bilans - sporedna") ? "SUM((N.DUGUJE*(100-N.PROCOSN)/100)-(N.POTRAZ*(100-N.PROCOSN)/100)) as SALDO " : 
								  (aName.contains("Bruto bilans sa poc.st-eng") ? "SUM(N.DUGUJE-N.POTRAZ) as BALANCE": "SUM(N.DUGUJE-N.POTRAZ) as SALDO ")));
			// The partner balance adds partner columns and a komt join. BILANS_STANJA_STARA_GOD
			// adds KO.AOP in front.
			String komt = aName.contains("Bruto bilans komitent sa poc.st") ? "K.SIFRA KOMI,K.NAZIV NAZIV_KOMT,K.MATICNI," : "";		
			if(Opcija.ukljuceno(Opcija.BILANS_STANJA_STARA_GOD)) {
				komt = "KO.AOP,"+komt;
			}	  
			// The English report uses NAZIV1 names and English aliases; the other variants use
			// NAZ. Osnovna and sporedna also restrict accounts to the literal code range in the
			// SQL and skip lines with no share for their side.
			String sql =  "SELECT ";
				sql = sql + (aName.contains("Bruto bilans sa poc.st-eng") ? konto+" as ACCOUNT,(KO.NAZIV1) AS ACCOUNT_DESCRIPTION, ": konto+" as KONTO,(KO.NAZ) AS NAZIV_KONTA,")+(aName.contains("Bruto bilans sa poc.st-eng") ? komt+"COALESCE(KO1.NAZIV1,KO.NAZIV1)ACCOUNT_DESCRIPTION_SYNT, ": komt+"COALESCE(KO1.NAZ,KO.NAZ)NAZIV_KONTA_SINT,")
               +(aName.contains("Bruto bilans AOP") ? "KO.AOP AS AOP," : "")
				   +(aName.contains("Bruto bilans sa poc.st-eng") ? "COALESCE(KO2.NAZIV1,KO.NAZIV1)ACCOUNT_DESCRIPTION_ANAL," : "COALESCE(KO2.NAZ,KO.NAZ)NAZIV_KONTA_ANAL,")
				   +dugujePotrazuje
				   +sqlCarinaDevize
				   +" FROM nal as N "
				   +" left outer join kont AS KO on N.KONTID = KO.ID "
				   +" LEFT OUTER JOIN kont AS KO1 ON LEFT(KO.KONTO,2) = KO1.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO1.SIFRAP ":"")
           			+" LEFT OUTER JOIN kont AS KO2 ON LEFT(KO.KONTO,3) = KO2.KONTO "+(Opcije.kontpred?" and KO.SIFRAP=KO2.SIFRAP ":"")
				   + (aName.contains("Bruto bilans komitent sa poc.st") ? " left outer join komt AS K on N.KOMTID = K.ID " : "")    
				   +" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
				   +" LEFT OUTER JOIN mesec AS M ON N.MESECID = M.ID"
				   +" where N.SIFRA = ? "
				   +dodatniUslovi//Knjiženo/Neknjiženo
				   +(kontood != null ? " AND (KO.KONTO >= ?) ": "")
				   +(kontodo != null ? " AND (KO.KONTO <= ?) ": "")
				   +(aName.contains("Bruto bilans - osnovna") || aName.contains("Bruto bilans - sporedna") ? " AND (KO.KONTO BETWEEN '4999999' AND '699999') " : "")
			       +(aName.contains("Bruto bilans - osnovna") ? " AND N.PROCOSN<>0 " : "")
				   +(aName.contains("Bruto bilans - sporedna") ? " AND N.PROCOSN<>100 " : "")
				   +(mjestoTroskaId != 0 ? " and N.MJESTOTROSKAID = ? " : "")
				   +(mesec != 0 ? " and N.MESECID = ? " :
					   checkMesec.isSelected() ? " and coalesce(M.SIFRA,0) <= ? " : "")
					+(tipUlaza != 0 ? " and N.TIP_ULAZA = ? " : "")
					+((Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B"))?
				      (pdv_dod != null ? " and N.PDV_DOD = ? " : "") : "")
				   +" AND "+opc_datum+uslovDatum
				   +" GROUP BY "+konto
				   +orderBy
				   +(aName.contains("Bruto bilans komitent sa poc.st") ? ("ORDER BY "+konto)+orderBy: "");
				SystemOut.println("aaaaaaaaaaaaa665");
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

				report = aReport;
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);

				configureTableBilans();
		}
		
		// The opening-state reports switch to the seven-field totals layout with the narrow label;
		// all others use three fields with the wide label.
		if (aName.equalsIgnoreCase("Bruto bilans sa poc.st") || aName.contains("Bruto bilans komitent sa poc.st")
				 || aName.contains("Bruto bilans sa poc.st(sint)") || aName.contains("Bruto bilans sa donosom(sint)") ) {
			txtSaldo1.setVisible(true);
			txtSaldo2.setVisible(true);
			txtSaldo3.setVisible(true);
			txtSaldo4.setVisible(true);
			
			txtSaldo.setVisible(true);
			txtSaldoDuguje.setVisible(true);
			txtSaldoPotraz.setVisible(true);
			
			lblUkupno3.setVisible(false);
			lblUkupno7.setVisible(true);
		}else {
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
		super.panelS.repaint();
		
		// Chooses the column set to total by report family: the English opening names, the
		// opening-state _PS names, or plain DUGUJE and POTRAZ.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, 
												(!aName.equalsIgnoreCase("Bruto bilans sa poc.st") && !aName.contains("Bruto bilans komitent sa poc.st") 
												  && !aName.contains("Bruto bilans sa poc.st(sint)") && !aName.contains("Bruto bilans sa donosom(sint)")) ? 
													aName.equalsIgnoreCase("Bruto bilans sa poc.st-eng") ? 
														new String[] {"DEBIT_OB", "CREDIT_OB", "DEBIT_WITHOUT_OB", "CREDIT_WITHOUT_OB", "DEBIT_WITH_OB", "CREDIT_WITH_OB"} : 
														new String[] {"DUGUJE", "POTRAZ"} : 
											    		new String[] {"DUGUJE_PS", "POTRAZ_PS", "DUGUJE_BEZ_PS", "POTRAZ_BEZ_PS", "DUGUJE_SA_PS", "POTRAZ_SA_PS"});

		
		if (!aName.equalsIgnoreCase("Bruto bilans sa poc.st") && !aName.contains("Bruto bilans komitent sa poc.st") 
				 && !aName.contains("Bruto bilans sa poc.st(sint)") && !aName.contains("Bruto bilans sa donosom(sint)")) {
			if (aName.equalsIgnoreCase("Bruto bilans sa poc.st-eng")) {
				txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEBIT_OB").doubleValue(), 2)).trim());
				txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CREDIT_OB").doubleValue(), 2)).trim());
				txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEBIT_WITHOUT_OB").doubleValue(), 2)).trim());
				txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CREDIT_WITHOUT_OB").doubleValue(), 2)).trim());
				
				txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEBIT_WITH_OB").doubleValue(), 2)).trim());
				txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("CREDIT_WITH_OB").doubleValue(), 2)).trim());
				// The balance is total debit minus total credit, rounded to two places, e.g.
				// 1500.00 and 1200.00 give 300.00.
				txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEBIT_WITH_OB").doubleValue() - 
													   		saldaKolona.get("CREDIT_WITH_OB").doubleValue(), 2)).trim());
			}else {
				txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue(), 2)).trim());
				txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ").doubleValue(), 2)).trim());
				txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE").doubleValue() - 
													   		saldaKolona.get("POTRAZ").doubleValue(), 2)).trim());
			}	
		}else {
			txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_PS").doubleValue(), 2)).trim());
			txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_PS").doubleValue(), 2)).trim());
			txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_BEZ_PS").doubleValue(), 2)).trim());
			txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_BEZ_PS").doubleValue(), 2)).trim());
			
			txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS").doubleValue(), 2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ_SA_PS").doubleValue(), 2)).trim());
			txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE_SA_PS").doubleValue() - 
												   		saldaKolona.get("POTRAZ_SA_PS").doubleValue(), 2)).trim());
		}
		
		// The rows, parameters and report path of this run go to PripremiReport before
		// super.printPressed.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		super.printPressed(aControl, aName, aReport);

	}

	/**
	 * Sizes the grid for the analytics and merchant-book results. The sizing is skipped when the
	 * query returned no columns, but super.configureTable runs either way.
	 */
	protected void configureTable() 
	{
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height is scaled by Procedure.fh.
			tblSpisak.setRowHeight((int) (25d * Procedure.fh)); // povecan prikaz 
			
			// REDBROJ exists only in the merchant book, and that result has no KUM_DUG or KUM_POT
			// columns.
			if (report.equalsIgnoreCase("finansije/HermesAnalitikaPoKomtTrgKnjiga"))
				SwingUtil.setColumn(tblSpisak, "REDBROJ", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NALOG", 30, 45, 60);
			SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "VK", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 90);
			SwingUtil.setColumn(tblSpisak, "KOMT", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "OPIS", 120, 180, 380);
			SwingUtil.setColumn(tblSpisak, "PDV_DOD", "POPDV", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			if (!report.equalsIgnoreCase("finansije/HermesAnalitikaPoKomtTrgKnjiga")){
				SwingUtil.setColumn(tblSpisak, "KUM_DUG", 80, 100, 120); 
				SwingUtil.setColumn(tblSpisak, "KUM_POT", 80, 100, 120);
			}
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
			// NAZIV_KONTA and the currency columns get zero widths.
			SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
			if (report.contains("Devize")) {
				SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
			}
		}

		super.configureTable();
	}

	/**
	 * Sizes the grid for trial-balance results, choosing column names by report path: English
	 * names for bilanssaps-eng, the opening-state columns for the bilanssaps paths.
	 */
	protected void configureTableBilans() 
	{

		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25d * Procedure.fh)); // povecan prikaz
			
			if (!report.equalsIgnoreCase("finansije/bilanssaps-eng")) {
				SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 100, 420, 600);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_SINT", 0,0,0);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA_ANAL", 0,0,0);
			}
			
			if (report.equalsIgnoreCase("finansije/bilanssaps-eng")) {
				SwingUtil.setColumn(tblSpisak, "ACCOUNT", 30, 50, 70);
				SwingUtil.setColumn(tblSpisak, "ACCOUNT_DESCRIPTION", 100, 420, 600);
				SwingUtil.setColumn(tblSpisak, "ACCOUNT_DESCRIPTION_SYNT", 0,0,0);
				SwingUtil.setColumn(tblSpisak, "ACCOUNT_DESCRIPTION_ANAL", 0,0,0);
				SwingUtil.setColumn(tblSpisak, "DEBIT_OB", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "CREDIT_OB", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "DEBIT_WITHOUT_OB", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "CREDIT_WITHOUT_OB", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "DEBIT_WITH_OB", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "CREDIT_WITH_OB", 80, 100, 100);
			}
			
			if (report.equalsIgnoreCase("finansije/brutobilans") || report.equalsIgnoreCase("finansije/brutobilans1") || 
				report.equalsIgnoreCase("finansije/brutobilansSint") || report.contains("Devize") ){ 
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 110, 110);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 110, 110);
			}
			// The English report has BALANCE instead of SALDO, so SALDO is sized only for the
			// others.
			if (report.equalsIgnoreCase("finansije/bilanssaps-eng")) {;			
			}else 
				SwingUtil.setColumn(tblSpisak, "SALDO", 80, 110, 110);
			if (report.equalsIgnoreCase("finansije/brutobilansAop")) 
				SwingUtil.setColumn(tblSpisak, "AOP", 30, 50, 70);
			
			if (report.equalsIgnoreCase("finansije/bilanssaps") || report.equalsIgnoreCase("finansije/bilanssaps_Novi")) {
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 50, 100, 200);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_SA_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_SA_PS", 80, 100, 100);
			}
			
			
			if(report.equalsIgnoreCase("finansije/bilanssaps_komt")) {
				SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMI", 20, 60, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 50, 100, 160);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_BEZ_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_BEZ_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "DUGUJE_SA_PS", 80, 100, 100);
				SwingUtil.setColumn(tblSpisak, "POTRAZ_SA_PS", 80, 100, 100);
			}
			if (report.contains("Devize")) {
				SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
			}
		}

		super.configureTable();
	}

	/**
	 * Checks fields in form order and returns true as soon as it reaches the control just left, so
	 * leaving a field validates only the fields before it. Any other control, such as a print
	 * button, runs every check. On failure it shows a message, moves focus to the field and
	 * returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving Konto od needs no check and returns before saEkrana runs.
		if (aControl == txtKontood)
			return true;

		// prikupi sa ekrana
		saEkrana();

		// Leaving Konto do resets the date range to the whole company year, 01.01. to 31.12. of
		// Procedure.godina_preduzeca, overwriting any typed dates.
		if (aControl == txtKontodo) {
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		// With KRUSIK_KASA on, a user with ovlascenje 3 must give both account bounds starting
		// with 201.
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		if (opcKrusik) {
			if (kontood==null || !kontood.startsWith("201") ) {
				if(Procedure.ovlascenje == 3) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
					SwingUtil.setFocusTo(txtKontood, true);
					return false;
				}
			}
			
			if (kontodo==null || !kontodo.startsWith("201")) {
				if(Procedure.ovlascenje == 3) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
					SwingUtil.setFocusTo(txtKontodo, true);
					return false;
				}
			}
		}
		
		if (aControl == txtMjestoTroska)
			return true;

		// An entered cost-centre code whose caption stayed empty did not resolve to a name.
		if (mjestoTroska.length() != 0 && txtMjestoTroskaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesto(false)
					+ " troška pod tom šifrom.");
			SwingUtil.setFocusTo(txtMjestoTroska, true);
			return false;
		}
		
		if (aControl == txtSifram)
			return true;
		
		if (aControl == txtTipUlaza)
			return true;
		
		if (aControl == txtDatumod)
			return true;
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
		// Equal dates pass; only a from date later than the to date is rejected.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		
		if (aControl == txtIznosOd)
			return true;
		
		if (aControl == txtIznosDo)
			return true;
		// Example: 500 to 100 is rejected here. A range of 0 to 100 is rejected by the next check,
		// and 0 to 0 passes as no filter.
		if (iznosOd > iznosDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Iznos do ne može biti manji od iznos od !");
			SwingUtil.setFocusTo(txtIznosOd, true);
			return false;
		}
		
		if (iznosDo != 0 && iznosOd == 0) {
           SwingUtil.prikaziNeispravanUnos(this, "Iznos od ne može biti 0 !");
           SwingUtil.setFocusTo(txtIznosOd, true);
           return false;
		}
		
		// Only version S checks that the POPDV code resolved to a name; version B's document
		// already limits the input.
		if (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("B")) {
			if (aControl == txtPdv_dod)
				return true;
				if (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod != null && txtPdv_dodNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
					SwingUtil.setFocusTo(txtPdv_dod, true);
					return false;
				}
		}

		return true;
	}

	/**
	 * In edit mode, opens the nalog frame for the clicked row when the result has VK, NALOG and
	 * RED. The analytics and merchant-book results have them; the grouped trial balances do not.
	 */
	public void onItemSelect(int aRow, String aColumnName, boolean aEditMode)
	{
		if (aEditMode && pom_kartica.containsColum("VK") && pom_kartica.containsColum("NALOG") && pom_kartica.containsColum("RED"))
			application.showFrameNalog(pom_kartica.getIntAtCol(aRow, "VK"), pom_kartica.getIntAtCol(aRow, "NALOG"), pom_kartica.getIntAtCol(aRow, "RED"));
	}

}
