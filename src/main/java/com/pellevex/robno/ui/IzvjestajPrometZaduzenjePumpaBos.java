/*
 * Builds a Swing report window that compares one pump's documents in a date range between the
 * pump's remote SQL Server (BOS) database and the local promet tables, and lists only the
 * documents whose item count or amounts differ. A control button sets the report kind.
 * printPressed validates the input, then selectSQL copies the remote documents into a per-pump
 * table. printPressed then aggregates the local documents into a second per-pump table and joins
 * the two. The result replaces pom_kartica, which feeds the grid, the five difference totals and
 * the two resend actions; the resend actions take the document kind from the last control run.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometZaduzenjePumpaBos extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Pump code input; txtPumpaNatpis beside it is read-only and gets the pump's name from the
	 * lookup listener, and validation rejects a code whose name field stays empty.
	 */
	private JTextField txtPumpa;
	private JTextField txtPumpaNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * The five saldo fields show remote total minus local total for NAB, ULPDV, RUC, IZPDV and
	 * PROD, in that order, rounded to two decimals.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	/**
	 * Document number and object used by "Ponovi dokument"; the user types them or onItemSelect
	 * fills them from a grid row.
	 */
	private JTextField txtRacun;
	private JTextField txtObjekat;

	JLabel lblUkupno;
	
	/**
	 * Snapshot of the inputs taken by saEkrana; 0 means the field was blank or not a number, and
	 * null dates are treated as missing by the checks.
	 */
	private int pumpa = 0;
	private int objekat = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private int dok = 0;
	CursorTableModel ponovljeni_racuni = new CursorTableModel();
	
	public IzvjestajPrometZaduzenjePumpaBos(Application app) {
		super(app,850, 365);
		// With txtPumpa as the control, unosIspravanDo returns true at its first check, so no
		// message appears while the frame is being built.
		unosIspravanDo(txtPumpa);
		setTitle("Promet po načinu plaćanja");
		pack();
	}
	
	protected void initComponents() {
		txtPumpa = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		// Every editable field registers a ProveraUnosaListener on this frame.
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpa.setDocument(new NumberDocument(3));
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(205);
		// The name lookup is given the PUMPA table with SIFRA as key and NAZIV as the value shown
		// in txtPumpaNatpis.
		txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa,txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		txtPumpa.addKeyListener(KeyListeners.browsePumpa(txtPumpa, application));
		
		txtRacun = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new NumberDocument(6));
		
		txtObjekat = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtObjekat.addFocusListener(new ProveraUnosaListener(this));
		txtObjekat.setDocument(new NumberDocument(6));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());	
		
		// Difference totals are read-only, right-aligned, red on white, so they cannot be edited
		// and stand out from the inputs.
		txtSaldoVrednost1  = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost2  = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost3  = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost4  = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost5  = SwingUtil.createReadOnlyTextField(90, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
	
	}
	
	protected void layoutComponentsCenter(Container okvir) {
		// Single-column grid: the pump row on top, the date range row below.
		JPanel panelZaPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Pumpa:", 92));		
		red.add(txtPumpa);
		red.add(txtPumpaNatpis);
		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 92));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do:", 39));
		red.add(txtDatumDo);
		panelZaPolja.add(red);
		
		okvir.add(panelZaPolja);
	}
	
	protected void layoutComponentsEast(Container okvir) {
		JPanel panel = createGridPane(0,2);
	
		JPanel panelZaDugmadLijevi = createGridPane(0, 1);
		JPanel panelZaDugmadDesni = createGridPane(0, 1);
		// The last argument of each DoActionMreza is the string that printPressed later compares
		// as aReport, so these names must match the checks there.
		panelZaDugmadLijevi.add(createButton(new DoActionMreza(this, "Kontrola ulaza", "KontrolaUL")));
		panelZaDugmadLijevi.add(createButton(new DoActionMreza(this, "Kontrola povrata dobavljaču", "KontrolaPD")));
		panelZaDugmadLijevi.add(createButton(new DoActionMreza(this, "Kontrola nivelacija", "KontrolaNI")));
		panelZaDugmadDesni.add(createButton(new DoActionMreza(this, "Kontrola početnog stanja", "KontrolaPS")));
		panelZaDugmadDesni.add(createButton(new DoActionMreza(this, "Ponovi dokument", "ponoviDokument")));
		panelZaDugmadDesni.add(createButton(new DoActionMreza(this, "Ponovi sporne dokumente", "ponovi")));
		panel.add(panelZaDugmadLijevi);
		panel.add(panelZaDugmadDesni);
		okvir.add(panel);
	}
	
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();
		// The object and document inputs for resending share this row with the totals.
		lblUkupno= SwingUtil.createJLabel("Ukupno:", 250, 16, Color.red);
		red1.add(SwingUtil.createJLabel("Objekat:"));
		red1.add(txtObjekat);
		red1.add(SwingUtil.createJLabel("Račun:"));
		red1.add(txtRacun);
		red1.add(lblUkupno);
		red1.add(txtSaldoVrednost1);
		red1.add(txtSaldoVrednost2);
		red1.add(txtSaldoVrednost3);
		red1.add(txtSaldoVrednost4);
		red1.add(txtSaldoVrednost5);
		okvir.add(red1);
	}
	
	protected void layoutComponentsWest(Container aContainer) {}
	
	public void saEkrana() {
		// strToIntDef falls back to 0, so for example "abc" or an empty field gives pumpa 0, which
		// the validation then rejects.
		pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
		objekat = NumberUtil.strToIntDef(txtObjekat.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
		dok = NumberUtil.strToIntDef(txtRacun.getText().trim(), 0);
	}
	
	protected void configureTable() {
		// The columns are set up only once a query has produced a model with columns; the row
		// height 25 is scaled by Procedure.fh.
		if (pom_kartica.getColumnCount() != 0){
            tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "OBJEKAT", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 85);
			SwingUtil.setColumn(tblSpisak, "DPO", 40, 50, 100);
			SwingUtil.setColumn(tblSpisak, "STAVKI_BOS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAB_BOS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "ULPDV_BOS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "RUC_BOS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZPDV_BOS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "PROD_BOS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "STAVKI_IS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAB_IS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "ULPDV_IS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "RUC_IS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZPDV_IS", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "PROD_IS", 40, 80, 100);
		}
		super.configureTable();
	}

	/**
	 * Staged validation: when aControl is one of the input fields, only the checks before that
	 * field run and it returns true at that point. For example, leaving txtDatumOd checks only the
	 * pump code and name, while a button press runs every check through the date order.
	 */
	public boolean unosIspravanDo(Component aControl){
		if (aControl == txtPumpa)
			return true;
		// Reads the screen first so the checks see the current text, not the values from the
		// previous run.
		saEkrana();
		if (pumpa == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru pumpe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}
		if(txtPumpaNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pumpe.");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after is strict, so a range where both dates are the same day is accepted.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		// All three branches need a valid pump and date range before anything is written or
		// queried.
		if (!unosIspravanDo(aControl))
			return;
		if(aReport.equals("ponoviDokument")){
			if(dok == 0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument!");
				return;
			}
			// VRSTA comes from the report field of the last control run, not from aReport. For
			// example, after KontrolaPD the document goes out as "POV", after KontrolaPS as "PS".
			dodajUslov("PUMPA", pumpa);  
			dodajUslov("OBJEKAT", objekat);  
			dodajUslov("VRSTA", (report.equals("KontrolaUL")?"KAL":(report.equals("KontrolaPD")?"POV":(report.equals("KontrolaNI")?"NIV":"PS"))));
			dodajUslov("DOK", dok);  
			dodajUpis("PROGRAM", "BOS");
			// Writes one request row into tmp_table_final_zaduzenje, tagged with PROGRAM "BOS",
			// and only tells the user to wait.
			insertTab("tmp_table_final_zaduzenje");
			SwingUtil.prikaziInformaciju(this, "Poslali ste dokument, pričekajte malo dok se dokument upiše u bazu!");
			return;
		}
		if(aReport.equals("ponovi")){
			// Resends every row currently in the grid, so a control run that found differences
			// must come first.
			if(pom_kartica.isEmpty()){
				SwingUtil.prikaziNeispravanUnos(this, "Pokreni kontrole dokumenata!");
				return;
			}
			// The condition and value pairs are added again before each insertTab, so each request
			// row gets that row's own OBJEKAT and DOK with the shared pump and kind.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				dodajUslov("PUMPA", pumpa);  
				dodajUslov("OBJEKAT", pom_kartica.getIntAtCol(i,"OBJEKAT"));  
				dodajUslov("VRSTA", (report.equals("KontrolaUL")?"KAL":(report.equals("KontrolaPD")?"POV":(report.equals("KontrolaNI")?"NIV":"PS"))));
				dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));  
				dodajUpis("PROGRAM", "BOS");
				insertTab("tmp_table_final_zaduzenje");
			}
			SwingUtil.prikaziInformaciju(this, "Poslali ste dokumente, pričekajte malo dok se svi upišu u bazu!");
			return;
		}
		// Stored before the queries run, so the resend branches later know which kind of document
		// the grid holds.
		report = aReport;
		// selectSQL shows its own message on failure, and this one follows it.
		if (!selectSQL(aReport)){
			SwingUtil.prikaziNeispravanUnos(this, "Konekcija sa BOS bazom nije ostvarena!");
			return;
		}
		// The local side is limited to the storage locations (skla) linked to this pump; with none
		// there is nothing to compare.
		CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + pumpa,
				null);
		if (rs_sklaid.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
			return;
		}
		// Builds the IN list, e.g. IDs 3 and 7 give ",3,7", and substring(1) drops the leading
		// comma to give "3,7".
		String sklaid_ovi = "";
		for (int i = 0; i < rs_sklaid.getRowCount(); i++)
			sklaid_ovi += "," + rs_sklaid.getStringAtCol(i, "ID");
		sklaid_ovi = sklaid_ovi.substring(1);
		// Local movement kind for each report: UL, PD, NI, and IN for anything else, including
		// KontrolaPS.
		String vrsta = report.equals("KontrolaUL")?"UL":(report.equals("KontrolaPD")?"PD":(report.equals("KontrolaNI")?"NI":"IN"));
		// For KontrolaPD every summed amount is negated, so a line with IZND 100.00 adds -100.00
		// to the total.
		String koef = report.equals("KontrolaPD")?"-":"";
		// Bound in order to the two ? placeholders of the DPO BETWEEN condition.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumOd);
		params.add(datumDo);
		// The table name carries the pump number, so runs for different pumps use separate tables.
		// It is recreated on every run so old rows never mix in.
		DataDoCode.izvrsiKod("DROP TABLE IF EXISTS pomocna_tmp_tabela_dok" + pumpa, null);
    	DataDoCode.izvrsiKod("CREATE TABLE pomocna_tmp_tabela_dok" + pumpa + " (" + 
    			"OBJEKAT int(11) NOT NULL DEFAULT '0'," + 
    			"DOK int(11) NOT NULL DEFAULT '0'," + 
    			"DPO date NOT NULL DEFAULT '0001-01-01'," +
    			"STAVKI int(11) NOT NULL DEFAULT '0'," +
    	  		"IZND double(12,2) NOT NULL DEFAULT '0.00'," +
    	  		"ULPDV double(12,2) NOT NULL DEFAULT '0.00'," +
    	  		"IZNRAZD double(12,2) NOT NULL DEFAULT '0.00'," +
    	  		"IZPDV double(12,2) NOT NULL DEFAULT '0.00'," +
    	  		"IZNMALD double(12,2) NOT NULL DEFAULT '0.00'," +
    			"PRIMARY KEY (OBJEKAT, DOK)" + 
    			") ENGINE=MyISAM DEFAULT CHARSET=utf8");
    	// One row per local document: the item count is COUNT of promets lines and the amounts are
    	// sums, grouped by storage, kind and document number, with S.OBJEKAT as the object.
    	String sql = "INSERT INTO pomocna_tmp_tabela_dok" + pumpa + "  " +
    			"SELECT S.OBJEKAT, P.DOK, P.DPO," +
    			"COUNT(PS.RBR)STAVKI, SUM("+koef+"IZND) IZND, SUM("+koef+"ULPDV)ULPDV, SUM("+koef+"IZNRAZD) AS IZNRAZD, SUM("+koef+"IZPDV) AS IZPDV, SUM("+koef+"IZNMALD) AS IZNMALD " +
    			"FROM promet P,promets PS, skla S WHERE P.ID=PS.PROMETID AND P.SKLAID=S.ID " +
    			"AND P.VRPROM = '" + vrsta + "' " +
    			"AND P.SKLAID IN " + "(" + sklaid_ovi + ") " +
    			" AND (DPO BETWEEN ? and ? )" +
    			" GROUP BY SKLAID,VRPROM,DOK";
    	DataDoCode.izvrsiKod(sql, params);
    	// Starts from the remote table B and looks up the matching local row by OBJEKAT and DOK
    	// through subqueries. A document missing locally shows zeros in the _IS columns, and
    	// HAVING keeps only rows where at least one of the six pairs differs. For KontrolaPS the
    	// local NAB is fixed at 0.00.
    	sql = 
            "SELECT " +
            " T.OBJEKAT, T.DOK, T.DPO," +
            " T.STAVKI_BOS, T.NAB_BOS, T.ULPDV_BOS, T.RUC_BOS, T.IZPDV_BOS, T.PROD_BOS" +
            ", IFNULL(T.STAVKI_IS, 0) STAVKI_IS, IFNULL(T.NAB_IS, 0.00) NAB_IS, IFNULL(T.ULPDV_IS, 0.00) ULPDV_IS, IFNULL(T.RUC_IS, 0.00) RUC_IS, IFNULL(T.IZPDV_IS, 0.00) IZPDV_IS, IFNULL(T.PROD_IS, 0.00) PROD_IS " +
            "FROM (SELECT @b:=0)b," +
            "(SELECT " +
            "B.OBJEKAT, B.DOK, B.DPO" +
            ", B.STAVKI STAVKI_BOS, B.IZND NAB_BOS, B.ULPDV ULPDV_BOS, B.IZNRAZD RUC_BOS, B.IZPDV IZPDV_BOS, B.IZNMALD PROD_BOS" +
            ",  (SELECT STAVKI FROM pomocna_tmp_tabela_dok" + pumpa + " WHERE OBJEKAT = B.OBJEKAT AND DOK=B.DOK) AS STAVKI_IS, " +
            (vrsta.equals("IN")?"(0.00)NAB_IS, ":"(SELECT IZND FROM pomocna_tmp_tabela_dok" + pumpa + " WHERE OBJEKAT = B.OBJEKAT AND DOK=B.DOK) AS NAB_IS, ") +
            "(SELECT ULPDV FROM pomocna_tmp_tabela_dok" + pumpa + " WHERE OBJEKAT = B.OBJEKAT AND DOK=B.DOK) AS ULPDV_IS, " +
            "(SELECT IZNRAZD FROM pomocna_tmp_tabela_dok" + pumpa + " WHERE OBJEKAT = B.OBJEKAT AND DOK=B.DOK) AS RUC_IS, " +
            "(SELECT IZPDV FROM pomocna_tmp_tabela_dok" + pumpa + " WHERE OBJEKAT = B.OBJEKAT AND DOK=B.DOK) AS IZPDV_IS, " +
            "(SELECT IZNMALD FROM pomocna_tmp_tabela_dok" + pumpa + " WHERE OBJEKAT = B.OBJEKAT AND DOK=B.DOK) AS PROD_IS " +
            "FROM pomocna_tmp_tabela_dok_bos" + pumpa + " AS B" +
            ")T" + " " +
            "HAVING " +
            " (STAVKI_BOS <> STAVKI_IS ) OR (NAB_BOS <> NAB_IS ) OR (ULPDV_BOS <> ULPDV_IS ) OR (RUC_BOS <> RUC_IS ) OR (IZPDV_BOS <> IZPDV_IS ) OR (PROD_BOS <> PROD_IS )";
	    // The first argument is a statement that sets session variables, run together with the
	    // comparison query; the returned cursor becomes the grid model.
	    pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sql, null);
	    configureTable();
	    // Totals are taken over the differing rows only. For example, NAB_BOS 1200.50 against
	    // NAB_IS 1150.25 shows 50.25 in the first field.
	    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NAB_BOS", "ULPDV_BOS", "RUC_BOS", "IZPDV_BOS", "PROD_BOS", 
	    		"NAB_IS", "ULPDV_IS", "RUC_IS", "IZPDV_IS", "PROD_IS"});
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB_BOS")-saldaKolona.get("NAB_IS"), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV_BOS")-saldaKolona.get("ULPDV_IS"), 2)).trim());
		txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC_BOS")-saldaKolona.get("RUC_IS"), 2)).trim());
		txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV_BOS")-saldaKolona.get("IZPDV_IS"), 2)).trim());
		txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PROD_BOS")-saldaKolona.get("PROD_IS"), 2)).trim());
	    // Handed to the superclass only after pom_kartica, the table setup and the totals are
	    // ready.
	    super.printPressed(aControl, aName, aReport);
	}	

	/**
	 * Clicking the DOK cell in edit mode copies that row's object (column 0, OBJEKAT in the query)
	 * and document number into the resend inputs; any other selection clears them, so a stale
	 * document is not resent.
	 */
	public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
	    if (aEditMode && aColumnName.equals("DOK")) { 
	    	txtObjekat.setText(pom_kartica.getStringAtCol(aRow, 0));
	    	txtRacun.setText(pom_kartica.getStringAtCol(aRow, aColumnName));
	    }
	    else {
	    	txtObjekat.setText("");
	    	txtRacun.setText("");
	    }
	}
	
	// Reads the pump's documents from its BOS (SQL Server) database into pomocna_tmp_tabela_dok_bos<pumpa>.
	boolean selectSQL(String aReport){
	   Connection conn=null;
       String adresa = "";
       String baza   = "";
       String dbURL  = "";
   	   // readTab looks up the pumpa row whose SIFRA equals the pump code; with no row both address
   	   // and database stay empty and the check below fails.
   	   dodajUslov("SIFRA", pumpa);  
   	   CursorTableModel rs_pumpa = readTab("pumpa");
       adresa = !rs_pumpa.isEmpty()?rs_pumpa.getStringAtCol("ADRESA"):"";
       baza   = !rs_pumpa.isEmpty()?rs_pumpa.getStringAtCol("BAZA"):"";
       if(!rs_pumpa.isEmpty())
    	   dbURL  = adresa + ";databaseName=" + baza; 
       if(baza.trim().length()==0 || adresa.trim().length()==0){
    	   SwingUtil.prikaziNeispravanUnos(null, "Pumpa nema definisanu vezu!");
    	   return false; 
       }
       try {
          Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
          // The user name and password come from the pumpaKorisnik and pumpaLozinka settings,
          // defaulting to empty strings.
          conn = DriverManager.getConnection("jdbc:sqlserver://" + dbURL, DataCollector.postavka("pumpaKorisnik", ""), DataCollector.postavka("pumpaLozinka", ""));
       }catch (Exception e){
    	   // A failed driver load or connection returns before the remote query, so the remote
    	   // table is left as it was.
    	   SwingUtil.prikaziNeispravanUnos(null, "Konekcija nije uspjela!");
    	   System.err.println(e.getMessage() + "(1)");
    	   return false;
       }
   	   // Picks the remote query: UL and PD read kal_s with their own Dok_ID value, NI reads niv_s,
   	   // both limited to the date range and to rows with Knj set. Any other report reads all of
   	   // ps_s with no date filter.
   	   String upit = (aReport.equals("KontrolaUL") || aReport.equals("KontrolaPD")) ?
   			   		 "SELECT A.Odl_ID, A.Broj, A.Datum, A.Kom_ID, B.Naziv, A.BrojRN, A.DatumRN, A.Oprt_ID, (C.Prezime + ' ' + C.Ime) As Operater, A.Knj, A.BrNiv, ISNULL((A.Stavki),0) As Stavki, ISNULL((A.NV),0) As NV, ISNULL((A.PDV_NV),0) As PDV_NV, ISNULL((A.ZT),0) As ZT, ISNULL((A.PDV_ZT),0) As PDV_ZT, (ISNULL((A.NV),0) + ISNULL((A.ZT),0)) As UkNV, ISNULL((A.RuC),0) As RuC, (ISNULL(A.PV,0) - ISNULL(A.PDV_PV,0)) As PVbezPDV, ISNULL((A.PDV_PV),0) As PDV_PV, ISNULL((A.PV),0) As PV, (ISNULL((PDV_NV),0) + ISNULL((PDV_ZT),0)) As PDV_U FROM kal_s As A LEFT JOIN kom As B ON (A.Kom_ID = B.Kom_ID) LEFT JOIN oprt As C ON (A.Oprt_ID = C.Oprt_ID) WHERE (Dok_ID = " +
   			   		 (aReport.equals("KontrolaUL")?"'40'":"'70'") + ")  " +
   					 " AND (A.Datum BETWEEN '" + Util.dateToSQLDate(datumOd) + "' AND '" + Util.dateToSQLDate(datumDo) + "') AND (A.Knj Is Not Null)" +
   					 " ORDER BY A.Datum DESC, A.Sorter DESC, A.Broj DESC" 
   					 : aReport.equals("KontrolaNI")?
   					   "SELECT A.Odl_ID, A.Broj, A.Datum, A.Oprt_ID, (B.Prezime + ' ' + B.Ime) As Operater, A.Knj, A.BrKal, ISNULL((A.Stavki),0) As Stavki, ISNULL((A.SV),0) As SV, ISNULL((A.PDV_SV),0) As PDV_SV, ISNULL((A.PV),0) As PV, ISNULL((A.PDV_PV),0) As PDV_PV, (ISNULL((A.PV),0) - ISNULL((A.SV),0)) As RV, ISNULL((A.RuC),0) As RuC, (ISNULL((A.PDV_PV),0) - ISNULL((A.PDV_SV),0)) As PDV_R FROM niv_s As A LEFT JOIN oprt As B ON (A.Oprt_ID = B.Oprt_ID) LEFT JOIN oprt As C ON (A.Oprt_ID = C.Oprt_ID) WHERE (Datum BETWEEN '" + Util.dateToSQLDate(datumOd) + "' AND '" + Util.dateToSQLDate(datumDo) + "') AND (A.Knj Is Not Null)" +
   					   " ORDER BY A.Datum DESC, A.Sorter DESC, A.Broj DESC"
   					   : "SELECT A.Odl_ID, A.Datum, A.Oprt_ID, (B.Prezime + ' ' + B.Ime) As Operater, A.Knj, ISNULL((A.Stavki),0) As Stavki, ISNULL((A.PV),0) As PV, ISNULL((A.PDV_PV),0) As PDV_PV, (ISNULL((A.PV),0) - ISNULL((A.PDV_PV),0)) As PVbezPDV FROM ps_s As A LEFT JOIN oprt As B ON (A.Oprt_ID = B.Oprt_ID) ORDER BY A.Datum"; 
  	   SystemOut.println("---" + upit);
       try{
    	   ResultSet rsBos = conn.createStatement().executeQuery(upit);
    	   
    	   // The drop runs only after executeQuery succeeds, so a failing remote query keeps the
    	   // previous table contents and returns false.
    	   DataDoCode.izvrsiKod("DROP TABLE IF EXISTS pomocna_tmp_tabela_dok_bos" + pumpa);
    	   DataDoCode.izvrsiKod("CREATE TABLE pomocna_tmp_tabela_dok_bos" + pumpa + " (" + 
	        		"OBJEKAT int(11) NOT NULL DEFAULT '0'," + 
	        		"DOK int(11) NOT NULL DEFAULT '0'," + 
	        	    "DPO date NOT NULL DEFAULT '0001-01-01'," +
	        	    "STAVKI int(11) NOT NULL DEFAULT '0'," +
	        	    "IZND double(12,2) NOT NULL DEFAULT '0.00'," +
	        	    "ULPDV double(12,2) NOT NULL DEFAULT '0.00'," +
	        	    "IZNRAZD double(12,2) NOT NULL DEFAULT '0.00'," +
	        	    "IZPDV double(12,2) NOT NULL DEFAULT '0.00'," +
	        	    "IZNMALD double(12,2) NOT NULL DEFAULT '0.00'," +
	        		"PRIMARY KEY (OBJEKAT, DOK)" + 
	        		") ENGINE=MyISAM DEFAULT CHARSET=utf8");
         	// Each remote row becomes one row of the _bos table, keyed by the Odl_ID object and a
         	// document number.
         	while (rsBos.next()) {
       		   dodajUslov("OBJEKAT", rsBos.getInt("Odl_ID"));
       		   // DOK is the part of Broj before the first "-", or else before the first "/", e.g.
       		   // "125-A" gives 125, "48/2" gives 48, "17" stays 17. KontrolaPS always gives 1.
       		   dodajUslov("DOK", aReport.equals("KontrolaPS")?1:(rsBos.getString("Broj").contains("-")?
       					     rsBos.getString("Broj").substring(0,rsBos.getString("Broj").indexOf("-")):
       					     (rsBos.getString("Broj").contains("/")?
       					     rsBos.getString("Broj").substring(0,rsBos.getString("Broj").indexOf("/")):
       					     rsBos.getString("Broj")))); 
       		   dodajUpis("DPO", rsBos.getDate("Datum"));  
       		   dodajUpis("STAVKI", rsBos.getInt("Stavki"));
       		   // Column mapping: for UL and PD, IZND is UkNV (NV plus ZT), ULPDV is PDV_NV,
       		   // IZNRAZD is RuC, IZPDV is PDV_PV and IZNMALD is PV. For NI, the first three are
       		   // 0.00, IZPDV is PDV_R and IZNMALD is RV. For PS, IZPDV is PDV_PV and IZNMALD is
       		   // PV.
       		   dodajUpis("IZND", (aReport.equals("KontrolaUL") || aReport.equals("KontrolaPD"))?rsBos.getDouble("UkNV"):0.00);
       		   dodajUpis("ULPDV", (aReport.equals("KontrolaUL") || aReport.equals("KontrolaPD"))?rsBos.getDouble("PDV_NV"):0.00);
       		   dodajUpis("IZNRAZD", (aReport.equals("KontrolaUL") || aReport.equals("KontrolaPD"))?rsBos.getDouble("RuC"):0.00);
       		   dodajUpis("IZPDV", (aReport.equals("KontrolaUL") || aReport.equals("KontrolaPD"))?rsBos.getDouble("PDV_PV"):(aReport.equals("KontrolaNI")?rsBos.getDouble("PDV_R"):rsBos.getDouble("PDV_PV")));
       		   dodajUpis("IZNMALD", (aReport.equals("KontrolaUL") || aReport.equals("KontrolaPD"))?rsBos.getDouble("PV"):(aReport.equals("KontrolaNI")?rsBos.getDouble("RV"):rsBos.getDouble("PV")));
       		   insertTab("pomocna_tmp_tabela_dok_bos" + pumpa);
       	}
       }catch (SQLException e){
    	   // The number suffixes in the log lines show which step failed.
    	   System.err.println(e.getMessage() + "(3)");
    	   SwingUtil.prikaziNeispravanUnos(null, "Kontrola po dokumentima nije uspjela!");
    	   return false;
       }finally{
    	   // Runs on success and on SQLException alike, so the remote connection is closed once it
    	   // has been opened.
    	   try { conn.close(); } catch (SQLException e) { System.err.println(e.getMessage() + "(4)"); }
       }
       return true;
	}
}
