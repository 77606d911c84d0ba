/*
 * Builds a Swing screen that computes customer bonuses per action from sales totals. The user
 * enters action codes, a place, either a customer code range or a name prefix, and a date range.
 * printPressed validates the form through unosIspravanDo and builds a parameterised SQL query
 * whose values go into the params list in the same order as their placeholders. It loads the
 * result into pom_kartica, shows it in tblSpisak with column totals, and prepares the report.
 * saEkrana copies the form into the filter fields that the query builder reads. The two radio
 * buttons switch between code-range and name filtering, changing both which widgets are visible
 * and which SQL condition is added.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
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

/**
 * Screen state is shared between methods: saEkrana writes the filter fields, unosIspravanDo checks
 * them, and printPressed turns them into SQL conditions.
 */
public class IzvjestajKupacaBonusObracun  extends IzvjestajMrezaFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtAkcija;
	/**
	 * Comma-separated action codes, or null when the field is blank; null means no action filter
	 * and "SVE" in the report header.
	 */
	private String akcija = "";
	
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;

	/**
	 * Filter values copied from the form by saEkrana; a code of 0 or a null date means that
	 * condition is left out of the query.
	 */
	private int sifraOd = 0;
	private int sifraDo = 0;
	private String naziv = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int sifram = 0;
	
	private JTextField txtSaldoUkupno;
	private JTextField txtSaldoSaldoIsk;
	private JTextField txtSaldoBonusIsk;
	private JTextField txtSaldoSaldo;
	private JTextField txtSaldoBonus;
	
	private JTextField txtSifraOdNatpis;
	private JTextField txtSifraDoNatpis;
	
	
	/**
	 * Labels are assigned only in layoutComponentsCenter, and unosIspravanDo shows or hides them,
	 * so that layout must have run before any validation.
	 */
	JLabel lblDatumOd;
	JLabel lblDatumDo;
	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;

	public IzvjestajKupacaBonusObracun(Application aApp) {
		super(aApp,650, 370);
		
		setTitle("Obračun bonusa kupaca");
		
		// Runs the validator once so the code-range or name widgets match the initially selected
		// radio button; it returns at the txtSifram check, before any error can be shown.
		unosIspravanDo(txtSifram);
		
		// Starts the table with an empty model so it has something to display before the first
		// query.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	@Override
	protected void initComponents() {

		// The action field takes a comma-separated list of codes, which printPressed splits into
		// separate query parameters.
		txtAkcija = SwingUtil.createSelectAllTextField(243, true);
		txtAkcija.addFocusListener(new ProveraUnosaListener(this));
		txtAkcija.setDocument(new StringDocument(520));
		txtAkcija.addKeyListener(KeyListeners.browseAkcija(txtAkcija, application, true));
		
		txtSifraOd = SwingUtil.createSelectAllTextField(62, true,4);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis= SwingUtil.createReadOnlyTextField(180);
		txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd, txtSifraOdNatpis, "kupac","SIFRA", "NAZIV"));
		txtSifraOd.addKeyListener(KeyListeners.browseKupac(txtSifraOd, application));
		
		txtSifraDo = SwingUtil.createSelectAllTextField(62, true,4);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis= SwingUtil.createReadOnlyTextField(180);
		txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo, txtSifraDoNatpis, "kupac","SIFRA", "NAZIV"));
		txtSifraDo.addKeyListener(KeyListeners.browseKupac(txtSifraDo, application));
		
		txtSifram = SwingUtil.createSelectAllTextField(62, true,4);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		txtSiframNatpis= SwingUtil.createReadOnlyTextField(180);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO","SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));
		
		txtNaziv = SwingUtil.createSelectAllTextField(221, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(82, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Read-only total fields for UKUPNO, SALDO_ISK, BONUS_ISK, SALDO and BONUS, refilled after
		// every query.
		txtSaldoUkupno = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoSaldoIsk = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoBonusIsk = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoSaldo = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		SystemOut.println("aaaaaaa**************");
		
		// Re-running the validator toggles which filter widgets are visible; passing txtSifram
		// makes it return before any check can report an error.
		unosIspravanDo(txtSifram);
		
		// Focus goes to the place field whichever mode is selected.
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtSifram, true);
		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtSifram, true);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createBorderPane();
		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		// The button chosen here decides both the widgets unosIspravanDo shows and the SQL
		// condition printPressed adds.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.NORTH);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		
		content.add(createButton(new DoActionMreza(this, "Obračun bonusa kupaca", "KupciBonusObracun")));
		
		aContainer.add(content);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validating also refreshes the filter fields through saEkrana, and the rest of the method
		// reads those fields.
		if (!unosIspravanDo(aControl))
			return;
		
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("akcije", "AKCIJE: " + ((akcija != null) ? akcija : "SVE"));
		// The header shows the code range only when a start code was entered, otherwise "SVI".
		paramsMap.put("kupci", "KUPCI: " + ((sifraOd != 0) ?  sifraOd + " - " + sifraDo : "SVI"));
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
  	ArrayList<Object> params = new ArrayList<Object>();
    	
    	// This first value matches K.SIFRAP = ?. Values must be added in the order their
    	// placeholders appear: company, action codes, place, code range, name pattern, then dates.
    	params.add(Procedure.sifra_preduzeca);
    	
    	// each comma-separated action code is bound as its own parameter of the IN list
    	StringBuilder akcijaMjesta = new StringBuilder();
    	if(akcija != null) {
    		// For "A1, B2" the values A1 and B2 are added and akcijaMjesta becomes "?,?", giving
    		// A.SIFRA IN ( ?,? ).
    		for (String sifraAkcije : akcija.split(",")) {
    			params.add(sifraAkcije.trim());
    			akcijaMjesta.append(akcijaMjesta.length() > 0 ? "," : "").append("?");
    		}
    	}
    	
    	if(sifram != 0)
    		params.add(sifram);
    	
    	// The range is bound only in code mode with a non-zero start code; when sifraOd is 0 no
    	// customer limit applies even if sifraDo is set.
    	if(sifraOd != 0 && radioSifra.isSelected()) {
    		params.add(sifraOd);
    		params.add(sifraDo);
    	}
    	
    	if(radioNaziv.isSelected()) {
    		// The name is a prefix match, so "Pet" becomes "Pet%" for LIKE.
    		params.add(naziv + "%");
    	}
    	
    	if(datumOd != null) {
	    	params.add(datumOd);
    	}
    	
    	if(datumDo != null) {
	    	params.add(datumDo);
    	}
    	
    // RBR comes from incrementing the session variable @b, which the derived table b resets to 0.
    // PROCENAT is the matching rabat value, falling back to T.UKUPNO-T.UKUPNO (zero for a non-null
    // sum) when no band matches. BONUS is SALDO times PROCENAT over 100, rounded to two decimals;
    // for example, SALDO 1500 at 3 gives 45.00.
    String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.AKCIJA,T.AKCIJA_OD,T.AKCIJA_DO,T.UKUPNO,T.SALDO_ISK,T.BONUS_ISK,T.SALDO,IFNULL(R.RABAT,T.UKUPNO-T.UKUPNO)PROCENAT,ROUND(T.SALDO * IFNULL(R.RABAT,T.UKUPNO-T.UKUPNO) /100,2)BONUS "
    		+ " FROM (SELECT @b:=0)b, ";
		
		// Each kupacpromet row is paired with every akcija whose DATUM_OD to DATUM_DO span
		// contains its DPO, then grouped into one row per action and customer; SALDO sums SALDO
		// minus SALDO_ISK.
		sql += "(SELECT K.SIFRA, K.NAZIV,A.SIFRA AKCIJA,A.DATUM_OD AKCIJA_OD,A.DATUM_DO AKCIJA_DO,SUM(KP.SALDO) as UKUPNO,SUM(KP.SALDO_ISK)SALDO_ISK, SUM(KP.BONUS) as BONUS_ISK,SUM(KP.SALDO-KP.SALDO_ISK)SALDO  FROM kupacpromet as KP "
				+ " LEFT OUTER JOIN kupac as K on KP.KUPACID=K.ID "
				+ " LEFT OUTER JOIN skla as S on KP.SKLAID=S.ID "
				+ " INNER JOIN akcija A ON KP.DPO>=A.DATUM_OD AND "
				+ " KP.DPO<=A.DATUM_DO WHERE K.SIFRAP = ? "
				
				+ ((akcija != null) ?  " AND A.SIFRA IN (  "+ akcijaMjesta +"  )  " : "" )
				+ (sifram != 0 ? " AND K.MJESTO=?" : "")
				+ ((sifraOd != 0 && radioSifra.isSelected()) ? " AND (K.SIFRA BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")
				+ (Dodatak.milojevic()? " AND LENGTH(K.BARKOD)> 11 AND LEFT(K.BARKOD,6)='187621' ":"")
				+ ((datumOd != null) ? " AND KP.DPO >= ? " : "")
				+ ((datumDo != null) ? " AND KP.DPO <= ? " : "")
				+ " GROUP by A.SIFRA,K.SIFRA )T "
				+ " LEFT OUTER JOIN rabat R ON IZNOSOD<=T.SALDO AND IZNOSDO>=T.SALDO";

		sql += " ORDER BY T.NAZIV";
			
		// The result replaces the model used by both the table and the report.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);
		
		configureTable();
		
		// Sums the five money columns over the result; each sum is rounded to two decimals and
		// shown in its matching total field.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "UKUPNO", "SALDO_ISK", "BONUS_ISK", "SALDO", "BONUS" });
		
		txtSaldoUkupno.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("UKUPNO"), 2))
				.trim());
		
		txtSaldoSaldoIsk.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("SALDO_ISK"), 2))
				.trim());
		
		txtSaldoBonusIsk.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("BONUS_ISK"), 2))
				.trim());
		
		txtSaldoSaldo.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("SALDO"), 2))
				.trim());
		
		txtSaldoBonus.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("BONUS"), 2))
				.trim());

		// The report is prepared from the same cursor and header values before the superclass
		// printing step.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}
	
	@Override
	protected void configureTable() {
		
		// Column setup is skipped when the cursor has no columns, which leaves the previous model
		// in the table.
		if(pom_kartica.getColumnCount()!=0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, 25 at 1.2 gives 30.
			tblSpisak.setRowHeight((int)(25 *
					Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 35, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 240, 275, 295);
			SwingUtil.setColumn(tblSpisak, "AKCIJA_OD", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "AKCIJA_DO", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "SALDO_ISK", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "BONUS_ISK", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "SALDO", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "PROCENAT", 70,115,135);
			SwingUtil.setColumn(tblSpisak, "BONUS", 70,115,135);
		}
		
		super.configureTable();
	}
	
	@Override
	public void saEkrana() {
		// Blank action text becomes null, and blank or unparseable codes become 0, which later
		// means the filter is not applied.
		akcija = TextUtil.nullIfEmpty(txtAkcija.getText().trim());
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Reads the form first so every check below uses current values.
		saEkrana();
		
		if(radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifraOd.setVisible(true);
			txtSifraOdNatpis.setVisible(true);
			txtSifraDo.setVisible(true);
			txtSifraDoNatpis.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
			
		} else {
			txtSifraOd.setVisible(false);
			txtSifraOdNatpis.setVisible(false);
			txtSifraDo.setVisible(false);
			txtSifraDoNatpis.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}

		// Checks run in form order and return true on reaching the control being left, so leaving
		// a field checks only what precedes it; an unlisted control runs every check.
		if (aControl == txtAkcija)
			return true;
		
		if (aControl == txtSifram)
			return true;
		
		// A non-zero place code whose read-only name field is still empty is rejected as an
		// invalid place.
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		
		if (aControl == txtSifraOd)
			return true;
		
		if (aControl == txtSifraDo)
			return true;
		
		// For example, 120 to 45 is rejected, and 5 with a blank end (0) is too; two blank fields
		// give 0 to 0, which passes and adds no range filter.
		if (radioSifra.isSelected() && sifraOd > sifraDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		
		if (aControl == txtDatumOd)
			return true;
		
		if (aControl == txtDatumDo)
			return true;
		
		// In name mode a non-empty name accepts the input here, so the required-date checks below
		// do not run.
		if(radioNaziv.isSelected()) {
			
			if (aControl == txtNaziv)
				return true;
			
			if (naziv.length() > 0)
				return true;
			
		}
		
		if (aControl == txtDatumOd)
			return true;
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Akcija:", 57));
		row.add(txtAkcija);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 57));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		
		// The start code and name widgets share this row, and unosIspravanDo keeps only one set
		// visible.
		row = createFlowPane();
		lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
		row.add(lblSifod);
		row.add(txtSifraOd);
		row.add(txtSifraOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		lblSifdo = SwingUtil.createJLabel(" do:", 57);
		row.add(lblSifdo);
		row.add(txtSifraDo);
		row.add(txtSifraDoNatpis);
		content.add(row);
		
		row = createFlowPane();
		lblDatumOd = SwingUtil.createJLabel("Datum od:", 57);
		row.add(lblDatumOd);
		row.add(txtDatumOd);
		lblDatumDo = SwingUtil.createJLabel(" do:", 79);
		row.add(lblDatumDo);
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		
		row.add(createButton(new StampacAction(this, "Štampač", txtAkcija)));
		
		row.add(SwingUtil.createJLabel("Ukupno:", 350, 22,Color.red));
		// The totals follow the label in the same order as the table columns UKUPNO, SALDO_ISK,
		// BONUS_ISK, SALDO and BONUS.
		row.add(txtSaldoUkupno);
		row.add(txtSaldoSaldoIsk);
		row.add(txtSaldoBonusIsk);
		row.add(txtSaldoSaldo);
		row.add(txtSaldoBonus);
		
		aContainer.add(row);
	}
}
