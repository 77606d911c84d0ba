/*
 * Swing report screen that lists customers with the sums of the IZNMALD and IZNOSRAB columns of
 * promets and their difference, filtered by warehouse, place, customer code range or name prefix,
 * and a document date range. saEkrana copies the input fields into the filter fields, and
 * unosIspravanDo calls it, shows either the code-range or the name inputs, and validates the
 * fields up to a given control. printPressed validates, looks up the warehouse ID, builds a SQL
 * query whose optional clauses match an ordered parameter list, and fills the table and the three
 * total fields. It then passes the cursor to report preparation.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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
import javax.swing.SwingConstants;

public class IzvjestajKupacaSaldoRabatDatumOdDo extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	/**
	 * Zero in any of these means that filter is not applied; sklaid is the warehouse row ID found
	 * from sifras in printPressed.
	 */
	private int sifras = 0,sklaid = 0,sifraOd = 0,sifraDo = 0,sifram = 0;
	private String naziv = "";
	/**
	 * Null when the date fields are empty or do not parse, which turns the date filter off.
	 */
	private Date datumOd = null, datumDo = null;
	private JTextField txtSifraOdNatpis;
	private JTextField txtSifraDoNatpis;
	
	/**
	 * Assigned in layoutComponentsCenter and shown or hidden in unosIspravanDo, so they must exist
	 * before the first validation runs.
	 */
	JLabel lblNaziv,lblSifod,lblSifdo,lblDatumOd,lblDatumDo,lblMjesto;
	
	/**
	 * Column totals for UKUPNO, RABAT and SALDO, filled in printPressed and laid out in that order
	 * in layoutComponentsSaldo.
	 */
	private JTextField txtSaldoVrednost;
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;

	public IzvjestajKupacaSaldoRabatDatumOdDo(Application aApp){
		super(aApp);
		setTitle("IZVJESTAJ OSTVARENOG RABATA I SALDA KUPACA");
		// Run once to set the initial visibility for the default code mode; txtNaziv is the
		// control it stops at.
		unosIspravanDo(txtNaziv);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();

	}
	@Override
	protected void initComponents() {
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

		//SKLADIŠTA
		txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(181);
		// Fills the read-only caption from table SKLA by SIFRA; unosIspravanDo treats an empty
		// caption for a non-zero code as an invalid warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,"SKLA" ,"SIFRA" ,"NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
		// A second lookup on the same key fills the VRSTA_SKLADISTA column into its own read-only
		// field.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,"SKLA" ,"SIFRA" ,"VRSTA_SKLADISTA"));

		//MJESTO
		txtSifram = SwingUtil.createSelectAllTextField(62,true,SwingConstants.RIGHT);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis,"MESTO" ,"SIFRA" ,"NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram,application));


		//KUPAC OD
		txtSifraOd = SwingUtil.createSelectAllTextField(62,true,SwingConstants.RIGHT);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd, txtSifraOdNatpis,"kupac" ,"SIFRA" ,"NAZIV"));
		txtSifraOd.addKeyListener(KeyListeners.browseKupac(txtSifraOd,application));

		//KUPAC DO
		txtSifraDo = SwingUtil.createSelectAllTextField(62,true,SwingConstants.RIGHT);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo, txtSifraDoNatpis,"kupac" ,"SIFRA" ,"NAZIV"));
		txtSifraDo.addKeyListener(KeyListeners.browseKupac(txtSifraDo,application));

		txtNaziv = SwingUtil.createSelectAllTextField(221,true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));




		//DATUM OD
		txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		//DATUM DO
		txtDatumDo = SwingUtil.createSelectAllTextField(82,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(105,25,16,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(105,25,16,SwingConstants.RIGHT,Color.red,Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(125,25,16,SwingConstants.RIGHT,Color.red,Color.white);
	
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		SystemOut.println("aaaaaaa**************");
		// Validating up to txtSifram refreshes which inputs are visible for the newly selected
		// mode, while skipping the checks after that field.
		unosIspravanDo(txtSifram);
		if(radioSifra.isSelected()){
			SwingUtil.setFocusTo(txtSifram,true);
		}
		if(radioNaziv.isSelected()){
			SwingUtil.setFocusTo(txtSifram,true);
		}

	}
	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// One-cell grid holding the single button, whose action carries the report title and
		// report key.
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this,"Izvještaj ostvarenog rabata i salda" ,"IzvjestajKupciSaldoPosjetaRabat")));
		aContainer.add(content);
	}
	@Override
	public void printPressed(Component aControl, String aName,
			String aReport) {
		// Stops without querying when any check in the full chain fails.
		if(!unosIspravanDo(aControl)){
			return;
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);


		// These two conditions select the company's warehouse row by the entered code; its ID, or
		// 0 when no row matches, is used in the query.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs_skla = readTab("skla");
		sklaid = (!rs_skla.isEmpty()) ? rs_skla.getIntAtCol("ID") : 0;
		
		// Parameters are appended in the same order as the optional clauses below add their
		// placeholders, because the placeholders are positional.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if(sklaid!=0){params.add(sklaid);}
		if(sifram!=0){params.add(sifram);}
		// The code range applies only when the start code is non-zero; for example, from 0 to 50
		// adds no code filter at all.
		if(sifraOd!=0&&radioSifra.isSelected())
		{
			params.add(sifraOd);
			params.add(sifraDo);
		}
		if(radioNaziv.isSelected())
		{
			// Prefix match: "Mar" becomes "Mar%" and matches names starting with Mar.
			params.add(naziv+"%");
		}
		// the date range filter needs both dates
		if(datumOd!=null&&datumDo!=null)
		{params.add(datumOd);}
		if(datumOd!=null&&datumDo!=null)
		{params.add(datumDo);}

		// The derived table resets @b to 0, and each output row then increments it to produce RBR.
		String sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.MJESTO,T.ADRESA,T.DATUMUPISA,T.TELEFON,T.UKUPNO,T.RABAT,T.SALDO  FROM (SELECT @b:=0)b, ";
		// The company code is always the first placeholder; grouping by K.ID gives one row per
		// customer, and SALDO is the sum of IZNMALD minus IZNOSRAB.
		sql+="(SELECT K.SIFRA, K.NAZIV,(M.NAZIV)MJESTO, K.ADRESA,K.DATUMUPISA,K.TELEFON , SUM(PS.IZNMALD) as UKUPNO, SUM(PS.IZNOSRAB) as RABAT, SUM(PS.IZNMALD-PS.IZNOSRAB) as SALDO  FROM promets as PS  LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID=PS.PROMETID LEFT OUTER JOIN promet as P on PS.PROMETID=P.ID  LEFT OUTER JOIN kupac as K on KP.KUPACID=K.ID  LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA  WHERE K.SIFRAP = ? ";
		sql+=sifras!=0?" AND P.SKLAID = ? ":"";
		sql+=sifram!=0?" AND K.MJESTO=?":"";
		sql+=sifraOd!=0&&radioSifra.isSelected()?" AND (K.SIFRA BETWEEN ? AND ?) ":"";
		sql+=radioNaziv.isSelected()?" AND K.NAZIV LIKE ? ":"";
		sql+=datumOd!=null&&datumDo!=null?" AND P.DPO BETWEEN ? AND ? ":"";
		// Results are ordered by customer code.
		sql+=" GROUP by K.ID )T  ORDER BY SIFRA";
		
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		
		report=aReport;
		naslov=Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// Each total is rounded to two places before formatting, so 1234.567 is shown as the
		// formatted form of 1234.57.
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO","RABAT","SALDO"});
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RABAT"), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
		
		
		// The report is prepared from the same cursor and parameters shown on screen before the
		// base class prints.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);

	}
	@Override
	protected void configureTable()
    {
        // A cursor with no columns leaves the current model and column setup unchanged; only the
        // base configuration runs.
        if(pom_kartica.getColumnCount() != 0)
        {
        	tblSpisak.setModel(pom_kartica);
			// Row height is scaled by Procedure.fh.
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
			// NAZIV gets the header IME_PREZIME.
			SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 240, 255, 270);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 260, 275, 285);
			SwingUtil.setColumn(tblSpisak, "DATUMUPISA", "DATUM UPISA", 70, 95, 200);
			SwingUtil.setColumn(tblSpisak, "TELEFON", 50, 75, 200);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 70, 105, 200);
			SwingUtil.setColumn(tblSpisak, "RABAT", 70, 105, 200);
			SwingUtil.setColumn(tblSpisak, "SALDO", 70, 105, 200);
			
        }
        super.configureTable();
    }
	@Override
	public void saEkrana() {
		// Blank or non-numeric text parses to 0, which the query treats as no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		// Empty or unparsable text is expected to give null, which disables the date filter.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Code mode shows the code-range inputs and hides the name input; name mode does the
		// reverse, and the date inputs stay visible in both modes.
		if (radioSifra.isSelected()){
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifraOd.setVisible(true);
			txtSifraDo.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
			lblDatumOd.setVisible(true);
			txtDatumOd.setVisible(true);
			lblDatumDo.setVisible(true);
			txtDatumDo.setVisible(true);
		}
		else{
			txtSifraOd.setVisible(false);
			txtSifraDo.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
			lblDatumOd.setVisible(true);
			txtDatumOd.setVisible(true);
			lblDatumDo.setVisible(true);
			txtDatumDo.setVisible(true);
		}
		// Checks run in field order and stop with true at the control being left. For example,
		// leaving txtSifram checks only the warehouse, so later fields are not validated until the
		// user reaches them.
		if (aControl == txtSifras) {
			return true;
		}
		// A non-zero code whose caption lookup found nothing is rejected.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra skladišta!");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		if (aControl == txtSifram) {
			return true;
		}
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra mjesta!");
			SwingUtil.setFocusTo(txtSifram,true);
			return false;
		}
		if (aControl == txtSifraOd) {
			return true;
		}
		if (aControl == txtSifraDo) {
			return true;
		}
		// In code mode an empty end code counts as 0, so any non-zero start code with a blank end
		// code fails here. A range of 10 to 5 also fails.
		if (radioSifra.isSelected() && sifraOd > sifraDo) {
			SwingUtil.prikaziNeispravanUnos(this,"Početna šifra mora biti manja od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd,true);
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		// A name and both dates are required only in name mode; in code mode the dates are
		// optional.
		if(radioNaziv.isSelected()){
			if (aControl == txtNaziv) {
				return true;
			}
			if (naziv.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite naziv.");
				SwingUtil.setFocusTo(txtNaziv,true);
				return false;
			}

			if (aControl == txtDatumOd){
				return true;
			}
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumOd,true);
				return false;
			}

			if (aControl == txtDatumDo){
				return true;
			}
			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
				SwingUtil.setFocusTo(txtDatumDo,true);
				return false;
			}
			// Equal dates pass; only a start date after the end date is rejected.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd,true);
				return false;
			}
		}

		return true;
	}
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createBorderPane();
		// A single-column grid, so each flow row added below takes one line.
		JPanel content1 = createGridPane(0, 1), row;
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		content.add(SwingUtil.createRadioGroupPane(rBtns),BorderLayout.NORTH);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 57));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content1.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 57));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content1.add(row);

		// The code-range and name inputs share this row, and only one set is visible at a time.
		row = createFlowPane();
		lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
		row.add(lblSifod);
		row.add(txtSifraOd);
		row.add(txtSifraOdNatpis);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content1.add(row);

		row = createFlowPane();
		lblSifdo = SwingUtil.createJLabel(" do:", 57);
		row.add(lblSifdo);
		row.add(txtSifraDo);
		row.add(txtSifraDoNatpis);
		content1.add(row);

		row = createFlowPane();
		lblDatumOd = SwingUtil.createJLabel("Datum od:", 57);
		row.add(lblDatumOd);	
		row.add(txtDatumOd);		
		lblDatumDo = SwingUtil.createJLabel(" do:", 79);
		row.add(lblDatumDo);
		row.add(txtDatumDo);
		content1.add(row);
		
		content.add(content1, BorderLayout.SOUTH);
		aContainer.add(content);

	}
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// The printer action is tied to txtSifram.
		row.add(createButton(new StampacAction(this, "Štampač", txtSifram)));
		// Totals appear in the same column order as UKUPNO, RABAT and SALDO in the table.
		row.add(SwingUtil.createJLabel("Ukupno:", 520,22, Color.red));
		row.add(txtSaldoVrednost);
        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        

		aContainer.add(row);
	}
}
