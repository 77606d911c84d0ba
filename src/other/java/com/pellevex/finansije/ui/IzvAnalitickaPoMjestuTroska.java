/*
 * Builds a filter screen over ledger rows (the nal table) and turns the chosen filters into SQL
 * for four grid reports, a "Zatvaranje" browse form and a due/not-due summary. The filters are
 * client, org unit, work unit, mjesto troška, account, a date range and an amount range.
 * initComponents and the layoutComponents* overrides create and place the form. saEkrana copies
 * the inputs into fields, and unosIspravanDo checks them and resolves codes to row IDs.
 * printPressed then builds the query, loads pom_kartica, fills the three total fields and hands
 * the result to PripremiReport. saldo runs a separate summary that configureTable and onItemSelect
 * work with. All these steps share the resolved IDs and the date column choice, so the inputs must
 * be read and validated before any query is built.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.Nazivi;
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

/**
 * Relies on the inherited tblSpisak grid, pom_kartica model, paramsMap, report, naslov and
 * komtZaStampu fields, and on the dodajUslov plus readTab/findCol pair used here to look up a row
 * ID by code.
 */
public class IzvAnalitickaPoMjestuTroska extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Client code, limited by NumberDocument(11). The read-only natpis field next to it shows the
	 * name that NazivPoKljucuListener finds for the code. A nonzero code with an empty natpis is
	 * how unosIspravanDo spots an unknown code, and the same pattern holds for the other
	 * code/natpis pairs.
	 */
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JTextField txtKupac;
	private JTextField txtKupacNatpis;

	private JTextField txtOrg;
	private JTextField txtOrgNatpis;

	private JTextField txtRj;
	private JTextField txtRjNatpis;

	/**
	 * Red read-only total fields. printPressed fills them with debit, credit and debit minus
	 * credit of the result, while saldo reuses them for dospjelo, nedospjelo and saldo.
	 */
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;

	/**
	 * Chooses which date column the date range applies to: NAL.DATD when radioDatumDok is
	 * selected, NAL.DATN otherwise.
	 */
	private JRadioButton radioDatumDok, radioDatumNalog;

	/**
	 * Sets whether totals group on the client name or on the client code first (see
	 * opc_komt1/opc_komt2).
	 */
	private JRadioButton radioNazivKomt;
	private JRadioButton radioSifraKomt;
	/**
	 * Each trio is a three-way filter on a komt column. "Sa" adds "<> 0", "Bez" adds "= 0", and
	 * "Svi" adds nothing to the WHERE clause.
	 */
	private JRadioButton radioSaM1, radioBezM1, radioSviM1;
	private JRadioButton radioSaUg, radioBezUg, radioSviUg;
	/**
	 * Adds NAL.KNJIZENO = 'D' or = 'N' to the queries; radioSve adds no condition.
	 */
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
	private JRadioButton radioSaM2, radioBezM2, radioSviM2;
	private JRadioButton radioSaMo, radioBezMo, radioSviMo;
	/**
	 * When radioEUR is selected, printPressed divides the amount columns by 1.95583.
	 */
	private JRadioButton radioKM, radioEUR;

	private JTextField txtMjestoTroska;
	private JTextField txtMjestoTroskaNatpis;

	/**
	 * Copied from Procedure.godina_preduzeca once, in the constructor, and passed to the BrowseIos
	 * forms.
	 */
	private int godina = 0;
	/**
	 * Codes typed on screen; unparsable or empty input becomes 0.
	 */
	private int sifrak = 0;
	/**
	 * Database IDs resolved from the typed codes. The value 0 means no row was found and the
	 * matching SQL condition and parameter are both left out.
	 */
	private int komtid = 0;
	private String konto = "";
	private int kontid = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Either empty or the three extra foreign-currency columns added to the analytic query.
	 * configureTableAnalitika hides those columns only when this holds the extra list.
	 */
	private String sqlCarinaDevize = "";
	private int orgid = 0;
	private int rjid = 0;
	/**
	 * Typed org and work-unit codes; orgid and rjid hold the IDs resolved from them in
	 * unosIspravanDo.
	 */
	private int org = 0;
	private int rj = 0;
	/**
	 * Trimmed cost-centre code, kept as an empty string (not null) when blank, so checks use
	 * length().
	 */
	private String mjestoTroska = "";
	private int mjestoTroskaId = 0;
	/**
	 * Amount bounds used only by the totals query; 0 means no bound, so an exact bound of 0 cannot
	 * be set.
	 */
	private double iznosOd = 0.0D;
	private double iznosDo = 0.0D;

	/**
	 * SQL fragments chosen in saEkrana: the date column, and the two client columns in grouping
	 * order.
	 */
	private String opc_datum = "";
	private String opc_komt1 = "";
	private String opc_komt2 = "";

	/**
	 * Builds the frame title from Nazivi.mjestu(false), which is the same text the first report
	 * button uses.
	 */
	public IzvAnalitickaPoMjestuTroska(Application aApp) {
		super(aApp);
		setTitle(new StringBuilder().append("Analitika po ").append(Nazivi.mjestu(false))
				.append(" troška").toString());

		godina = Procedure.godina_preduzeca;

		// Gives the grid an empty model before pack, so layout and the configureTable* checks have
		// a model with no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();
	}

	/**
	 * Each lookup field follows one pattern: a select-all text field, a Document that limits
	 * input, a validation focus listener, a name lookup into its natpis field and a key listener
	 * that opens a browse list.
	 */
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(65, true,
				SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		// Natpis width depends on Procedure.fw: below 1 it is 180, otherwise 220.
		txtSifrakNatpis = SwingUtil
				.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		txtSifrak
				.addFocusListener(new NazivPoKljucuListener(txtSifrak,
						txtSifrakNatpis,
						"KOMT",
						"SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,
				application));

		txtOrg = SwingUtil.createSelectAllTextField(50, true,
				SwingConstants.RIGHT);
		txtOrg.setDocument(new NumberDocument(6));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrgNatpis = SwingUtil.createReadOnlyTextField(233);
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,
				txtOrgNatpis,
				"ORG", "SIFRA",
				"NAZIV"));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(50, true,
				SwingConstants.RIGHT);
		txtRj.setDocument(new NumberDocument(3));
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRjNatpis = SwingUtil.createReadOnlyTextField(233);
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis,
				"RJ", "SIFRA", "NAZIV"));
		txtRj.addKeyListener(KeyListeners.browseRJBez(txtRj, application));

		txtMjestoTroska = SwingUtil.createSelectAllTextField(50, true,
				SwingConstants.RIGHT);
		// Cost-centre codes are strings of up to 16 characters, unlike the numeric org and rj
		// codes.
		txtMjestoTroska.setDocument(new StringDocument(16));
		txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(233);
		txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(
				txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA",
				"SIFRA", "NAZIV"));
		txtMjestoTroska.addKeyListener(KeyListeners.browseMjTroska(
				txtMjestoTroska, application));

		txtKupac = SwingUtil.createSelectAllTextField(65, true,
				SwingConstants.RIGHT);
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupac.setDocument(new NumberDocument(6));
		txtKupacNatpis = SwingUtil
				.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac,
				txtKupacNatpis,
				"kupac", "SIFRA",
				"NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupac(
				txtKupac, application));

		// The account is text (StringDocument(8)) and left-aligned. Its name comes from column NAZ
		// of KONT, keyed on KONTO rather than SIFRA.
		txtKonto = SwingUtil.createSelectAllTextField(65, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis = SwingUtil
				.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,
				txtKontoNatpis,
				"KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true,
				SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true,
				SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		txtIznosOd = SwingUtil.createSelectAllTextField(75, true,
				SwingConstants.RIGHT);
		txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		txtIznosOd.setDocument(new NumberDocument(6, 2));

		txtIznosDo = SwingUtil.createSelectAllTextField(75, true,
				SwingConstants.RIGHT);
		txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDo.setDocument(new NumberDocument(6, 2));

		// The same red-on-white style for all three totals, so debit, credit and saldo read as one
		// row.
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14, 4,
				Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14, 4,
				Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14, 4, Color.red,
				Color.white);

		radioDatumDok = SwingUtil.createJRadioButton("Dat. dok.", true);
		radioDatumNalog = SwingUtil.createJRadioButton("Dat. nal.", false);
		radioNazivKomt = SwingUtil.createJRadioButton("Naziv", false);
		radioSifraKomt = SwingUtil.createJRadioButton("Šifra", true);

		radioSaM1 = SwingUtil.createJRadioButton("M1", false);
		radioBezM1 = SwingUtil.createJRadioButton("Bez", false);
		radioSviM1 = SwingUtil.createJRadioButton("Svi", true);
		radioSaUg = SwingUtil.createJRadioButton("Ug", false);
		radioBezUg = SwingUtil.createJRadioButton("Bez", false);
		radioSviUg = SwingUtil.createJRadioButton("Svi", true);
		radioSaM2 = SwingUtil.createJRadioButton("M2", false);
		radioBezM2 = SwingUtil.createJRadioButton("Bez", false);
		radioSviM2 = SwingUtil.createJRadioButton("Svi", true);
		radioSaMo = SwingUtil.createJRadioButton("Mo", false);
		radioBezMo = SwingUtil.createJRadioButton("Bez", false);
		radioSviMo = SwingUtil.createJRadioButton("Svi", true);
		// The option value is read once here. When it equals exactly 3.0, "Sve" starts selected;
		// any other value preselects "Knjiženo".
		double opcijaBezBrisanjaIznos = Opcija
				.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",
				opcijaBezBrisanjaIznos != 3.0D);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve",
				opcijaBezBrisanjaIznos == 3.0D);

		radioKM = SwingUtil.createJRadioButton("KM", true);
		radioEUR = SwingUtil.createJRadioButton("EUR", false);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelGlavni = createBorderPane();

		JPanel panelPolja = createGridPane(0, 1);

		// Only the on/off state of the option matters here, unlike the numeric value used in
		// initComponents.
		boolean opcijaBezBrisanja = Opcija
				.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		JPanel panelOpcije = createFlowPane();
		ArrayList rBtns = new ArrayList();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		// With the option off, the posted-state group is never shown. Sve is forced on so that a
		// Knjiženo preselection from initComponents cannot add a hidden KNJIZENO filter.
		if (opcijaBezBrisanja)
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		
		// The KM/EUR choice is shown only when Opcije.verzija is "B". Otherwise radioKM stays
		// selected and amounts are never converted.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			rBtns = new ArrayList();
			rBtns.add(radioKM);
			rBtns.add(radioEUR);
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
		}
		
		panelGlavni.add(panelOpcije, BorderLayout.NORTH);

		// Each labelled row goes into a one-column grid, in the same top-to-bottom order that
		// unosIspravanDo validates.
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :", 80));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org.jedinica:", 80));
		row.add(txtOrg);
		row.add(txtOrgNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rad. jedinica:", 80));
		row.add(txtRj);
		row.add(txtRjNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto troška:", 80));
		row.add(txtMjestoTroska);
		row.add(txtMjestoTroskaNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 80));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od :", 80));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 15));
		row.add(txtDatumDo);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos od:", 80));
		row.add(txtIznosOd);
		row.add(SwingUtil.createJLabel("Do:", 15));
		row.add(txtIznosDo);
		panelPolja.add(row);

		panelGlavni.add(panelPolja, BorderLayout.SOUTH);

		aContainer.add(panelGlavni);
	}

	/**
	 * The button captions become aName in printPressed, which branches on exact (case-insensitive)
	 * matches of the same built strings. Changing a caption here without changing the comparison
	 * there makes the button run no query. The second argument becomes aReport.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelGlavni = createBorderPane();

		JPanel panelIzvjestaj = createGridPane(0, 1);

		// Analitika po mjestu troška
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				new StringBuilder().append("Analitika po ")
						.append(Nazivi.mjestu(false)).append(" troška")
						.toString(), "finansije/analitikapoMjestuTroska")));
		// Total po mjestu troška
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				new StringBuilder().append("Total po ")
						.append(Nazivi.mjestu(false)).append(" troška")
						.toString(), "finansije/totalpoMjestuTroska")));

		panelGlavni.add(panelIzvjestaj, BorderLayout.WEST);

		// The fourth caption has no space after "Total po". printPressed compares with the same
		// concatenation, so both must change together.
		panelIzvjestaj = createGridPane(0, 1);
		// Analitika po kontima i mjestu troška
		panelIzvjestaj
				.add(createButton(new DoActionMreza(this, new StringBuilder()
						.append("Analitika po kontima i ")
						.append(Nazivi.mjestu(false)).append(" troška")
						.toString(), "finansije/analitikapoKontuiMjestuTroska")));
		// Total po mjestu troška i kontima
		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				new StringBuilder().append("Total po")
						.append(Nazivi.mjestu(false)).append(" troška i kontima")
						.toString(), "finansije/totalpoKontuiMjestuTroska")));

		panelGlavni.add(panelIzvjestaj, BorderLayout.EAST);

		aContainer.add(panelGlavni);
	}

	/**
	 * Six radio groups stacked in a 6x1 grid: date column, client ordering, and the M1, Ug, M2 and
	 * Mo filters.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();

		JPanel content2 = createGridPane(6, 1);

		ArrayList rBtns = new ArrayList();
		rBtns.add(radioDatumDok);
		rBtns.add(radioDatumNalog);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList();
		rBtns.add(radioNazivKomt);
		rBtns.add(radioSifraKomt);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList();
		rBtns.add(radioSaM1);
		rBtns.add(radioBezM1);
		rBtns.add(radioSviM1);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList();
		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList();
		rBtns.add(radioSaM2);
		rBtns.add(radioBezM2);
		rBtns.add(radioSviM2);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList();
		rBtns.add(radioSaMo);
		rBtns.add(radioBezMo);
		rBtns.add(radioSviMo);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		content1.add(content2, BorderLayout.SOUTH);

		aContainer.add(content1);
	}

	/**
	 * Builds the bottom row: the printer button, the optional Zatvaranje button, the "Ukupno:"
	 * label and the three total fields.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// The printer action is given txtSifrak.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
		// For Procedure.kor_ovl_apl 6 or 7 there is no Zatvaranje button, and the label is widened
		// from 455 to 550 instead.
		if ((Procedure.kor_ovl_apl == 6) || (Procedure.kor_ovl_apl == 7)) {
			row.add(SwingUtil.createJLabel("Ukupno:", 550, 14, Color.red));
		} else {
			row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje",
					"zatvaranje")));
			row.add(SwingUtil.createJLabel("Ukupno:", 455, 14, Color.red));
		}

		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("", 10));

		aContainer.add(row);
	}

	/**
	 * Reads every input into fields without validating. Numbers that fail to parse become 0 and
	 * blank dates come back from Util.strToDate. The account becomes null when empty, while the
	 * cost centre stays "".
	 */
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		mjestoTroska = txtMjestoTroska.getText().trim();
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0.0D);
		iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0.0D);
		// The fragments are padded with spaces because they are spliced straight into SQL.
		opc_datum = radioDatumDok.isSelected() ? " NAL.DATD " : " NAL.DATN ";
		// opc_komt1 and opc_komt2 are always opposite columns. For example, radioNazivKomt
		// selected gives " K.NAZIV " then " K.SIFRA ".
		opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ";
		opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ";
	}

	/**
	 * Validates fields in screen order and returns true as soon as it reaches aControl, so leaving
	 * a field checks only the fields before it. Called with a button, none of the equality checks
	 * match and the whole chain runs. On the first bad field it shows a message, moves focus there
	 * and returns false. Along the way it resolves orgid and rjid and may overwrite the dates.
	 * Example: for txtRj it checks the client and org, resolves orgid, then returns before
	 * checking rj.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifrak)
			return true;
		// Refreshes the fields because this method can run on focus changes without saEkrana
		// having been called first.
		saEkrana();
		// A nonzero code with an empty name means the name lookup found no client.
		if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtOrg)
			return true;
		if ((org != 0) && (txtOrgNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}

		// Opcije.orgpred adds the company filter to the org lookup.
		if (Opcije.orgpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", org);
		// The org ID comes from the org row matching the code; if no row is returned, orgid
		// becomes 0 and no org condition is added later.
		CursorTableModel rs = readTab("org");
		orgid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		if (aControl == txtRj)
			return true;
		if ((rj != 0) && (txtRjNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne jedinice.");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		// The work-unit lookup adds no company filter, unlike the org lookup above.
		dodajUslov("SIFRA", rj);
		rs = readTab("rj");
		rjid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		if (aControl == txtMjestoTroska)
			return true;
		// The cost-centre ID is not resolved here; printPressed and saldo look it up themselves.
		if ((mjestoTroska.length() != 0)
				&& (txtMjestoTroskaNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Ne postoji ")
					.append(Nazivi.mjesto(false)).append(" troška pod tom šifrom.")
					.toString());
			SwingUtil.setFocusTo(txtMjestoTroska, true);
			return false;
		}

		// po izboru konta ponudi period cijele tekuce godine
		if (aControl == txtKonto) {
			// The full year is written whenever validation runs for txtKonto, replacing any dates
			// already typed.
			txtDatumOd.setText(new StringBuilder().append("01.01.")
					.append(Procedure.godina_preduzeca).toString());
			txtDatumDo.setText(new StringBuilder().append("31.12.")
					.append(Procedure.godina_preduzeca).toString());

			return true;
		}

		// The account is null when the field is empty, so an empty account passes; a typed account
		// must have a name found.
		if ((konto != null) && (txtKontoNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		// When this option is on, users with Procedure.ovlascenje equal to 3 must enter an account
		// starting with "201". An empty account is refused as well.
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

		if ((opcKrusik) && ((konto == null)
				|| (!konto.startsWith("201")))) {
			if (Procedure.ovlascenje == 3) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
			}
		}

		if (aControl == txtDatumOd)
			return true;
		// Both dates are required once validation gets past their field, which also lets
		// printPressed call getTime() on them.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Uses after(), so equal start and end dates are accepted.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// The amount fields are not validated; every path from here returns true.
		if (aControl == txtIznosOd)
			return true;

		if (aControl == txtIznosDo)
			return true;

		return true;
	}

	/**
	 * Prikazuje izvjestaj ili izvrsava neku akciju.
	 * 
	 * @param aControl
	 *            Komponenta na kojoj je dogadjaj nastao
	 * @param aName
	 *            Naziv izvjestaja
	 * @param aReport
	 *            Putanja reporta
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Reads the screen and validates up to aControl. A report button is not an input field, so
		// the full chain runs and the dates are non-null past this point.
		saEkrana();
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// SQL expressions for the amount columns; the EUR branch replaces them in place.
		String duguje = "T.DUGUJE";
		String potraz = "T.POTRAZ";
		String iznos = "T.IZNOS";
		String saldo = "T.DUGUJE-T.POTRAZ";
		String nalduguje = "NAL.DUGUJE";
		String nalpotraz = "NAL.POTRAZ";
		String nalsaldo = "NAL.DUGUJE-NAL.POTRAZ";

		// Each amount is divided by 1.95583 and rounded to two decimals, e.g. 195.58 becomes
		// 100.00. Saldo rounds the converted difference, not the two sides separately.
		if (radioEUR.isSelected()) {
			duguje = "round(T.DUGUJE/1.95583,2)";
			potraz = "round(T.POTRAZ/1.95583,2)";
			iznos = "round(T.IZNOS/1.95583,2)";
			saldo = "round((T.DUGUJE-T.POTRAZ)/1.95583,2)";
			nalduguje = "round(NAL.DUGUJE/1.95583,2)";
			nalpotraz = "round(NAL.POTRAZ/1.95583,2)";
			nalsaldo = "round((NAL.DUGUJE-NAL.POTRAZ)/1.95583,2)";
		}

		// Resolves the client ID. Opcije.komtpred adds the company filter, and an empty result
		// gives 0, so no client condition is added.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// Resolves the account ID the same way. A null konto is still passed to dodajUslov.
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
		rs = findCol("kont", "ID");
		kontid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// The cost-centre lookup always adds the company filter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mjestoTroska);
		rs = findCol("mjesto_troska", "ID");
		mjestoTroskaId = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// With Opcije.fin_vk on, the matching form opens and the method returns. The BrowseIos1
		// path does not return; "Zatvaranje" matches none of the report names below, so only the
		// final super.printPressed call runs after it.
		if (aReport.equalsIgnoreCase("zatvaranje")) {
			if (Opcije.fin_vk) {
				BrowseIos2 form = new BrowseIos2(application, godina, sifrak,
						konto, 0, 0, 0, " ", 0.0D,
						txtSifrakNatpis.getText(), komtid, kontid, txtSifrak);

				application.showFrame(form);
				return;
			} else {
				BrowseIos1 form = new BrowseIos1(application, godina, sifrak,
						konto, 0, 0, " ", 0.0D,
						txtSifrakNatpis.getText(), komtid, kontid, txtSifrak);

				application.showFrame(form);
			}
		}

		// Joins nal_ios twice: alias D matches a ledger row as the D side (NALOGD/REDD) and P as
		// the P side (NALOGP/REDP), both keyed on the company code. Opcije.fin_vk also requires
		// the row's VRSTA to match, and Opcije.viseGodina adds a year match.
		String leftNal_ios = Opcije.fin_vk ? new StringBuilder(" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD ").append(Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "").append(" AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD").append(" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP ").append(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "").append("  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP").toString() : new StringBuilder(" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA ").append(Opcije.viseGodina ? " AND NAL.GODINA=D.GODINA " : "").append("  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD").append(" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA ").append(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "").append("  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP").toString();

		// A fresh map on each call, so parameters from an earlier report never carry over.
		paramsMap = new HashMap();
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo));
		// DATUMDO1 passes the raw Date alongside the formatted DATUMOD/DATUMDO strings.
		paramsMap.put("DATUMDO1", datumDo);
		paramsMap.put("PO_DATUMU", radioDatumDok.isSelected() ? " PO DATUMU DOKUMENTA " : " PO DATUMU NALOGA ");
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
		paramsMap.put("KONTO", konto);
		paramsMap.put("NAZ", TextUtil.nullIfEmpty(txtKontoNatpis.getText()));
		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
		// The printed texts depend on Opcije.verzija: "S" gets one spelling, and VALUTA picks one
		// of four currency words for "S", "H", "C" and anything else.
		paramsMap.put("MOLBA", Opcije.verzija.equalsIgnoreCase("S") ? "Molimo da vas da nam vratite jedan overen primerak."
				: "Molimo da vas da nam vratite jedan ovjeren primjerak.");
		paramsMap.put("UPIT", Opcije.verzija.equalsIgnoreCase("S") ? "Napomena : Osporavamo iskazano stanje u celini"
				: "Napomena : Osporavamo iskazano stanje u cjelini");
		paramsMap.put("VALUTA", Opcije.verzija.equalsIgnoreCase("S") ? " Din iz sledećih razloga:"
				: Opcije.verzija.equalsIgnoreCase("H") ? " HRK iz sljedećih razloga:"
						: Opcije.verzija.equalsIgnoreCase("C") ? " EUR iz sljedećih razloga:"
								: " KM iz sledećih razloga:");
		paramsMap.put("DJELIMICNO", Opcije.verzija.equalsIgnoreCase("S") ? "  delimično za iznos od"
				: "  djelimično za iznos od");
		paramsMap.put("POVERILAC", Opcije.verzija.equalsIgnoreCase("S") ? "Poverilac :" : "Povjerilac :");
		paramsMap.put("ZRACUN", Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:" : "Žiro račun:");

		// Builds a caption of the active filters. For example, Ug "Sa" plus Knjiženo gives " (SA
		// UG) (KNJIŽENO)", and with all groups on Svi/Sve it stays "".
		String chek = radioSaM1.isSelected() ? " (SA " + "M" + ")"
				: radioBezM1.isSelected() ? " (BEZ " + "M" + ")" : "";
		chek = chek
				+ (radioSaUg.isSelected() ? " (SA UG)"
						: radioBezUg.isSelected() ? " (BEZ UG)" : "");
		chek = chek + (radioSaM2.isSelected() ? " (SA M1)"
				: radioBezM2.isSelected() ? " (BEZ M1)" : "");
		chek = chek
				+ (radioSaMo.isSelected() ? " (SA Mo)"
						: radioBezMo.isSelected() ? " (BEZ Mo)" : "");
		chek = chek
				+ (radioKnjizeno.isSelected() ? " (KNJIŽENO)"
						: radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");

		paramsMap.put("chek", chek);

		boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
		paramsMap.put("valuta", opcija_sep ? "EURO" : "VALUTA");
		// Hands the typed client code (not its ID) to the inherited printing state.
		komtZaStampu = sifrak;

		// The three currency columns are added only when the option is on and the report path
		// contains "Devize".
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		sqlCarinaDevize = (opcija_carina_devize) && (aReport.contains("Devize"))
				? ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV" : "";
		String sql = "";

		// Analytic branch, taken when aName equals either analytic button caption.
		if ((aName.equalsIgnoreCase(new StringBuilder().append("Analitika po ")
				.append(Nazivi.mjestu(false)).append(" troška").toString()))
				|| (aName.equalsIgnoreCase(new StringBuilder()
						.append("Analitika po kontima i ").append(Nazivi.mjestu(false))
						.append(" troška").toString()))) {
			String grupingUslov = "";

			// Parameters are positional, so their order must match the placeholders appended to
			// the SQL below. The order is company, then the optional client, org, work unit, cost
			// centre and account IDs, then the two dates. For example, with only a client and an
			// account set, the list is [sifra_preduzeca, komtid, kontid, datumOd, datumDo].
			ArrayList params = new ArrayList();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));

			if (komtid != 0)
				params.add(new Integer(komtid));
			if (orgid != 0)
				params.add(new Integer(orgid));
			if (rjid != 0)
				params.add(new Integer(rjid));
			if (mjestoTroskaId != 0)
				params.add(new Integer(mjestoTroskaId));
			if (kontid != 0)
				params.add(new Integer(kontid));
			// The java.util.Date values from the screen are converted to java.sql.Date for the
			// query.
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			String dodatniUslovi = "";
			String whereZaIzv = "";
			// Grouping by ledger row makes SUM add up all nal_ios matches of one row while keeping
			// one output row per ledger row.
			String groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";
			String orderBy = " ORDER BY KONT.KONTO,NAL.DATD "
					+ ",NAL.NALOG,NAL.RED";

			// Both analytic reports order by account, then cost centre, so the running SALDO in
			// the outer query accumulates in that order.
			if ((aReport
					.equalsIgnoreCase("finansije/analitikapoMjestuTroska"))
					|| (aReport
							.equalsIgnoreCase("finansije/analitikapoKontuiMjestuTroska"))) {
				orderBy = " ORDER BY KONT.KONTO,MT.SIFRA,NAL.VRSTA,NAL.NALOG,NAL.RED ";
			}

			// This repeats the enclosing condition, so it is always true here: analytic reports
			// show only rows with a nonzero MJESTOTROSKAID.
			if ((aName
					.equalsIgnoreCase(new StringBuilder().append("Analitika po ")
							.append(Nazivi.mjestu(false)).append(" troška").toString()))
					|| (aName
							.equalsIgnoreCase(new StringBuilder()
									.append("Analitika po kontima i ")
									.append(Nazivi.mjestu(false)).append(" troška")
									.toString()))) {
				whereZaIzv = " AND NAL.MJESTOTROSKAID<>0";
			}

			// Only the chosen option of each group adds a condition; "Svi" adds none.
			if (radioSaM1.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M1 <> 0";
			if (radioBezM1.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M1 = 0";

			if (radioSaUg.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.UG <> 0";
			if (radioBezUg.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.UG = 0";

			if (radioSaM2.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M2 <> 0";
			if (radioBezM2.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M2 = 0";

			if (radioSaMo.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.MO <> 0";
			if (radioBezMo.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.MO = 0";

			if (radioKnjizeno.isSelected())
				dodatniUslovi = dodatniUslovi
						+ " and NAL.KNJIZENO = 'D'";
			if (radioNeknjizeno.isSelected()) {
				dodatniUslovi = dodatniUslovi
						+ " and NAL.KNJIZENO = 'N'";
			}

			// The outer query reads the inner query's columns through alias T, so the currency
			// columns need a T-prefixed list too.
			String sqlCarinaDevizeT = "";
			if (sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")) {
				sqlCarinaDevizeT = ",T.VAL,T.DUGUJEV,T.POTRAZV";
			}

			// The inner query returns one row per ledger row. Its OZNAKA is 'O' when the summed
			// nal_ios amount is 0 or null, 'D' while part is still open, and 'Z' when it is fully
			// closed: a 100 debit with 40 matched leaves 60 > 0, so 'D'; with 100 matched it is
			// 'Z'. The outer query starts @b at 0 and adds each row's saldo in order: rows of
			// debit 100, then credit 30, give SALDO 100, then 70.
			sql = new StringBuilder().append("SELECT T.KONTO,T.MJESTO_TROSKA,T.KOMI,T.NALOG,T.DATN,T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,").append(duguje).append(" DUGUJE,").append(potraz).append(" POTRAZ,(").append("@b:=@b+(").append(saldo).append("))SALDO,T.NAZIV,T.ZIRORAC,").append("T.NAZ,T.MJESTO,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,").append(iznos).append(" IZNOS,T.KOMTID,T.ORG,T.ORG_NAZIV,T.RJ_NAZIV,T.RJ,T.KONTID ").append(sqlCarinaDevizeT).append(" FROM (SELECT @b:=0)b, ").append("(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN,").append("  CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,").append("  NAL.DUGUJE, NAL.POTRAZ, NAL.DUGUJE-NAL.POTRAZ as SALDO, K.NAZIV,K.ZIRORAC,KONT.NAZ,").append("(M.NAZIV) MJESTO, ").append("(IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)").append(">0,'D','Z'),'O')) OZNAKA").append(", K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,").append("SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS").append(",NAL.KOMTID,ORG.SIFRA AS ORG,ORG.NAZIV AS ORG_NAZIV,RJ.NAZIV AS RJ_NAZIV,RJ.SIFRA AS RJ,MT.SIFRA AS MJESTO_TROSKA, MT.NAZIV AS MJESTO_TROSKA_NAZ,NAL.KONTID ").append(" ").append(sqlCarinaDevize).append(" FROM nal AS NAL ").append(" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID ").append(" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID ").append(" LEFT OUTER JOIN mjesto_troska AS MT ON NAL.MJESTOTROSKAID = MT.ID ").append(" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID ").append(" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID ").append(" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ").append(" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD ").append(leftNal_ios).append(" WHERE NAL.SIFRA=? ").append(dodatniUslovi).append(whereZaIzv).append(komtid != 0 ? " AND NAL.KOMTID = ?" : "").append(orgid != 0 ? " AND NAL.ORGID = ?" : "").append(rjid != 0 ? " AND NAL.RJID = ?" : "").append(mjestoTroskaId != 0 ? " AND NAL.MJESTOTROSKAID = ?" : "").append(kontid != 0 ? " AND NAL.KONTID = ?" : "").append(" AND( ").append(opc_datum).append(" between ? and ? )").append(groupBy).append(grupingUslov).append(orderBy).append(")T").toString();

			// Replaces the grid model with the query result, which the totals and the report below
			// both read.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			report = aReport;
			// The title is derived from the report path and the caption, and it is passed to the
			// report as izv_naslov.
			naslov = Procedure.vratiNaslovReporta(report, aName);

			paramsMap.put("izv_naslov", naslov);

			configureTableAnalitika();
			// Sums the DUGUJE and POTRAZ columns of the loaded result; the third field shows their
			// rounded difference.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,

			new String[] { "DUGUJE", "POTRAZ" });

			txtSaldoDuguje.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(((Double) saldaKolona.get("DUGUJE")).doubleValue(), 2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(
					NumberUtil.round(((Double) saldaKolona.get("POTRAZ")).doubleValue(), 2)).trim());
			txtSaldo.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(
									((Double) saldaKolona.get("DUGUJE")).doubleValue()
											- ((Double) saldaKolona.get("POTRAZ")).doubleValue(), 2))
					.trim());

			// Hands the report path, the loaded rows and paramsMap to the report step after the
			// grid and totals are updated.
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}

		// Totals branch; the second caption keeps the same missing space as its button.
		if ((aName.equalsIgnoreCase(new StringBuilder().append("Total po ")
				.append(Nazivi.mjestu(false)).append(" troška").toString()))
				|| (aName.equalsIgnoreCase(new StringBuilder().append("Total po").append(Nazivi.mjestu(false)).append(" troška i kontima").toString()))) {
			// The placeholder order here differs from the analytic branch: company, client,
			// account, org, work unit, cost centre, dates, then the optional amount bounds for the
			// HAVING clause.
			ArrayList params = new ArrayList();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));

			if (komtid != 0)
				params.add(new Integer(komtid));
			if (kontid != 0)
				params.add(new Integer(kontid));
			if (orgid != 0)
				params.add(new Integer(orgid));
			if (rjid != 0)
				params.add(new Integer(rjid));
			if (mjestoTroskaId != 0)
				params.add(new Integer(mjestoTroskaId));
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			// The bounds come last because the HAVING clause follows the WHERE placeholders.
			if (iznosOd != 0.0D)
				params.add(Double.valueOf(iznosOd));
			if (iznosDo != 0.0D)
				params.add(Double.valueOf(iznosDo));

			String dodatniUslovi = "";
			String grupingUslov = "";
			// One of the two overrides below always replaces this default, because aName equals
			// one of the two captions in this branch.
			String groupBy = " group BY KONT.KONTO, " + opc_komt1 + "," + opc_komt2;

			if (aName.equalsIgnoreCase(new StringBuilder().append("Total po").append(Nazivi.mjestu(false)).append(" troška i kontima").toString())) {
				// Groups by cost centre first, then account. The branch below reverses that order;
				// both keep only rows with a cost centre.
				groupBy = " group BY MT.SIFRA,KONT.KONTO," + opc_komt1 + "," + opc_komt2 + " ";
				dodatniUslovi = dodatniUslovi + " and NAL.MJESTOTROSKAID <> 0 ";
			}

			if (aName.equalsIgnoreCase(new StringBuilder().append("Total po ").append(Nazivi.mjestu(false)).append(" troška").toString())) {
				groupBy = " group BY KONT.KONTO,MT.SIFRA," + opc_komt1 + "," + opc_komt2 + " ";
				dodatniUslovi = dodatniUslovi + " and NAL.MJESTOTROSKAID <> 0 ";
			}

			if (radioSaM1.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M1 <> 0";
			if (radioBezM1.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M1 = 0";

			if (radioSaUg.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.UG <> 0";
			if (radioBezUg.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.UG = 0";

			if (radioSaM2.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M2 <> 0";
			if (radioBezM2.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.M2 = 0";

			if (radioSaMo.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.MO <> 0";
			if (radioBezMo.isSelected())
				dodatniUslovi = dodatniUslovi + " and K.MO = 0";

			if (radioKnjizeno.isSelected())
				dodatniUslovi = dodatniUslovi
						+ " and NAL.KNJIZENO = 'D'";
			if (radioNeknjizeno.isSelected())
				dodatniUslovi = dodatniUslovi
						+ " and NAL.KNJIZENO = 'N'";

			// grupingUslov starts empty, so the first bound opens HAVING and the second extends
			// it. For example, bounds 100 and 500 give " HAVING ROUND(SALDO,2) >= ? AND
			// ROUND(SALDO,2) <= ?" with 100.0 and 500.0 as the last two parameters.
			if (iznosOd != 0.0D) {
				if (grupingUslov.contains("HAVING")) {
					grupingUslov = grupingUslov + " AND ROUND(SALDO,2) >= ?";
				} else {
					grupingUslov = " HAVING ROUND(SALDO,2) >= ?";
				}
			}
			if (iznosDo != 0.0D) {
				if (grupingUslov.contains("HAVING")) {
					grupingUslov = grupingUslov + " AND ROUND(SALDO,2) <= ?";
				} else {
					grupingUslov = " HAVING ROUND(SALDO,2) <= ?";
				}
			}

			// Sums debit, credit and saldo per group. HAVING refers to the SALDO alias, so
			// renaming that alias also breaks the amount filter.
			sql = new StringBuilder().append("SELECT (KONT.KONTO)KONTO,ORG.SIFRA AS ORG,ORG.NAZIV AS ORG_NAZIV,RJ.NAZIV AS RJ_NAZIV,RJ.SIFRA AS RJ,MT.SIFRA AS MJESTO_TROSKA, MT.NAZIV AS MJESTO_TROSKA_NAZ ," + " SUM(").append(nalduguje).append(")DUGUJE,SUM(").append(nalpotraz).append(")POTRAZ,SUM(").append(nalsaldo).append(") as SALDO,KONT.NAZ,").append("(K.SIFRA)KOMI,K.NAZIV,K.ZIRORAC,(M.NAZIV) MJESTO,").append("K.ADRESA ").append(" FROM nal AS NAL ").append(" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID ").append(" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID ").append(" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ").append(" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID ").append(" LEFT OUTER JOIN mjesto_troska AS MT ON NAL.MJESTOTROSKAID = MT.ID ").append(" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID ").append(" WHERE NAL.SIFRA=? ").append(dodatniUslovi).append(komtid != 0 ? " AND NAL.KOMTID = ?" : "").append(kontid != 0 ? " AND NAL.KONTID = ?" : "").append(orgid != 0 ? " AND NAL.ORGID = ?" : "").append(rjid != 0 ? " AND NAL.RJID = ?" : "").append(mjestoTroskaId != 0 ? " AND NAL.MJESTOTROSKAID = ?" : "").append(" AND( ").append(opc_datum).append(" between ? and ? )").append(groupBy).append(grupingUslov).toString();

			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			report = aReport;

			naslov = Procedure.vratiNaslovReporta(report, aName);

			paramsMap.put("izv_naslov", naslov);

			// Sets the grid columns for the totals result before the report step runs.
			configureTableTotali();
			SystemOut.println(new StringBuilder().append("report totaliiiiiiiiii").append(report).toString());
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					pom_kartica, new String[] { "DUGUJE", "POTRAZ" });
			txtSaldoDuguje.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(((Double) saldaKolona.get("DUGUJE")).doubleValue(), 2)).trim());
			txtSaldoPotraz.setText(NumberUtil.formatNumber(
					NumberUtil.round(((Double) saldaKolona.get("POTRAZ")).doubleValue(), 2)).trim());
			txtSaldo.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(
									((Double) saldaKolona.get("DUGUJE")).doubleValue()
											- ((Double) saldaKolona.get("POTRAZ")).doubleValue(), 2))
					.trim());

		}

		// Reached on every validated call, except when Opcije.fin_vk takes the Zatvaranje early
		// return above.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {

		// A model with no columns, such as the empty one set in the constructor, skips the column
		// setup but still reaches the base call.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			// Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "Naziv", 280, 300, 450);

			SwingUtil.setColumn(tblSpisak, Nazivi.Mjesto(false), 200, 220, 230);
			// The two-name form of setColumn is used to show the Sifra column under a different
			// title.
			SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 70);

			SwingUtil.setColumn(tblSpisak, Nazivi.Dospjelo(false), 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, Nazivi.Nedospjelo(false), 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "Saldo", 80, 100, 120);
		}
		super.configureTable();
	}

	/**
	 * Column layout for the analytic result.
	 */
	protected void configureTableAnalitika() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA", "M_TROŠKA", 40, 60,
					70);
			SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
			SwingUtil.setColumn(tblSpisak, "NALOG", 30, 50, 60);
			SwingUtil.setColumn(tblSpisak, "DATN", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "RED", 30, 50, 60);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 40, 50);
			SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 70, 80);
			SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "OPIS", 150, 170, 210);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);

			// Columns given zero widths take no room in the grid but stay in the model that goes
			// to the report.
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OPIS_SAM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTID", 0, 0, 0);

			// The currency columns exist only when the query added them, so they are hidden only
			// in that case.
			if (sqlCarinaDevize
					.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")) {
				SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
			}
		}
		super.configureTable();
	}

	/**
	 * Column layout for the totals result: account, cost centre and amounts stay visible, and the
	 * client and unit details get zero widths.
	 */
	protected void configureTableTotali() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA", "M_TROŠKA", 60, 70,
					90);
			SwingUtil.setColumn(tblSpisak, "MJESTO_TROSKA_NAZ",
					new StringBuilder().append(Nazivi.MJESTO(false))
							.append(" TROŠKA NAZIV").toString(), 150, 200, 400);

			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);

			SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMI", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Runs a due/not-due summary with the current filters. It does not call saEkrana or
	 * unosIspravanDo, so it uses the values and the orgid/rjid they last set. The client, account
	 * and cost-centre IDs are resolved again here, just as in printPressed.
	 */
	public void saldo() {
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
		rs = findCol("kont", "ID");
		kontid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mjestoTroska);
		rs = findCol("mjesto_troska", "ID");
		mjestoTroskaId = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// Only the posted-state filter applies here; the M1/Ug/M2/Mo radios are ignored.
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected()) {
			dodatniUslovi = dodatniUslovi + " and NAL.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi = dodatniUslovi + " and NAL.KNJIZENO = 'N'";
		}

		// prva dva parametra su datumi za poredjenje sa valutom (dospjelo/nedospjelo)
		ArrayList params = new ArrayList();
		params.add(datumDo);
		params.add(datumDo);
		// After the two due-date parameters, the order follows the WHERE clause: company, client,
		// account, org, work unit, cost centre, then the two dates.
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		if (komtid != 0)
			params.add(new Integer(komtid));
		if (kontid != 0)
			params.add(new Integer(kontid));
		if (orgid != 0)
			params.add(new Integer(orgid));
		if (rjid != 0)
			params.add(new Integer(rjid));
		if (mjestoTroskaId != 0)
			params.add(new Integer(mjestoTroskaId));

		// These are passed as java.util.Date, unlike the java.sql.Date values in printPressed.
		params.add(datumOd);
		params.add(datumDo);

		// An account starting with "4" uses credit minus debit; any other account uses debit minus
		// credit. A row whose VALUTA is after datumDo counts as nedospjelo. For a non-"4" account,
		// a debit of 100 with VALUTA after datumDo gives Dospjelo 0, Nedospjelo 100 and Saldo 100.
		// With no account ID, the query adds "NAL.KOMTID <> 0", which has no placeholder.
		String SQL_LIST = new StringBuilder().append("SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',M.NAZIV AS '").append(Nazivi.Mjesto(false)).append("',").append(konto != null && konto.substring(0, 1)
				.equalsIgnoreCase("4") ? new StringBuilder().append(" SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS '").append(Nazivi.Dospjelo(false)).append("',").append(" SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS '").append(Nazivi.Nedospjelo(false)).append("', SUM(NAL.POTRAZ-NAL.DUGUJE) AS 'Saldo'").toString() : new StringBuilder().append("SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '").append(Nazivi.Dospjelo(false)).append("',").append("SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '").append(Nazivi.Nedospjelo(false)).append("',SUM(NAL.DUGUJE-NAL.POTRAZ) AS 'Saldo'").toString()).append(" FROM nal AS NAL ").append(" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID").append(" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID").append(" LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA").append(" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA").append(" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID ").append(" LEFT OUTER JOIN mjesto_troska AS MT ON NAL.MJESTOTROSKAID = MT.ID ").append(" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID ").append(" WHERE NAL.SIFRA = ?").append(dodatniUslovi).append(komtid != 0 ? " AND NAL.KOMTID = ?" : "").append(kontid != 0 ? " AND NAL.KONTID = ?" : " AND NAL.KOMTID <>0 ").append(orgid != 0 ? " AND NAL.ORGID = ?" : "").append(rjid != 0 ? " AND NAL.RJID = ?" : "").append(mjestoTroskaId != 0 ? " AND NAL.MJESTOTROSKAID = ?" : "").append(radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?").toString();

		// Uses the same filters and the same params list as SQL_LIST, so both queries must keep
		// identical placeholder order. Grouping by the single company code yields at most one
		// summary row.
		String SQL_SALDO = new StringBuilder().append("SELECT ").append(konto != null && konto.substring(0, 1)
				.equalsIgnoreCase("4") ? " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS DOSPJELO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS NEDOSPJELO, SUM(NAL.POTRAZ-NAL.DUGUJE) AS SALDO" : new StringBuilder().append("SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS DOSPJELO,").append("SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO,").append("SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO").toString()).append(" FROM nal AS NAL ").append(" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID").append(" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID").append(" LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA").append(" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA").append(" LEFT OUTER JOIN org as ORG ON NAL.ORGID = ORG.ID ").append(" LEFT OUTER JOIN mjesto_troska AS MT ON NAL.MJESTOTROSKAID = MT.ID ").append(" LEFT OUTER JOIN rj AS RJ ON NAL.RJID = RJ.ID ").append(" WHERE NAL.SIFRA = ?").append(dodatniUslovi).append(komtid != 0 ? " AND NAL.KOMTID = ?" : "").append(kontid != 0 ? " AND NAL.KONTID = ?" : " AND NAL.KOMTID <>0 ").append(orgid != 0 ? " AND NAL.ORGID = ?" : "").append(rjid != 0 ? " AND NAL.RJID = ?" : "").append(mjestoTroskaId != 0 ? " AND NAL.MJESTOTROSKAID = ?" : "").append(radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : " AND DATN>= ? AND DATN<=?").append(" GROUP BY NAL.SIFRA").toString();

		// Loads the list into the grid model, then styles it with configureTable.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);

		configureTable();

		CursorTableModel pom_mreza_saldo = DataCollector.vratiKursorZa(SQL_SALDO, params);
		// An empty summary shows 0 in each field. In this mode the three fields hold dospjelo,
		// nedospjelo and saldo rather than debit, credit and saldo.
		txtSaldoDuguje
				.setText(NumberUtil.formatNumber(pom_mreza_saldo.isEmpty() ? 0.0D
						: NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("DOSPJELO"), 2)).trim());
		txtSaldoPotraz.setText(NumberUtil
				.formatNumber(pom_mreza_saldo.isEmpty() ? 0.0D
						: NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("NEDOSPJELO"), 2)).trim());
		txtSaldo.setText(NumberUtil
				.formatNumber(pom_mreza_saldo.isEmpty() ? 0.0D
						: NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("SALDO"), 2)).trim());
	}

	/**
	 * Assumes the saldo() list layout, where column 0 is the client name and column 1 its code. It
	 * copies both back into the client filter fields.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifrakNatpis.setText(this.pom_kartica.getValueAt(aRow, 0).toString());
		txtSifrak.setText(this.pom_kartica.getValueAt(aRow, 1).toString());
	}
}
