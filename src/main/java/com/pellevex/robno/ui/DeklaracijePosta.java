/*
 * Builds a list of postal labels for issue documents (VRPROM 'IZ') and prints it as a report. The
 * user enters a warehouse code and a date. Leaving the customer field loads that warehouse's issue
 * documents for the date into the upper list. Rows reach the lower label table either by selecting
 * a list row in edit mode or through upis, which uses the entered customer and business unit.
 * saEkrana turns field text into codes, ids and names that upis and validation reuse, and
 * printPressed adds address, place, country and phone data to each label before running the
 * report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class DeklaracijePosta extends PrometFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists issue documents of one warehouse on one date; the two placeholders take the warehouse
	 * id and then the date, as unosIspravanDo passes them. Left joins keep a document even when
	 * its customer or business unit row is missing, leaving those names null. Result columns 0 to
	 * 6 are SKLADISTE, SIFRA, KOMT, POSLOVNA_SIFRA, POSLOVNA, DOK, DPO, the indexes onItemSelect
	 * reads.
	 */
	public static final String SQL_LIST =
		"SELECT S.NAZIV AS SKLADISTE , K.SIFRA, K.NAZIV AS KOMT,PO.SIFRA AS POSLOVNA_SIFRA,PO.NAZIV AS POSLOVNA, P.DOK , P.DPO FROM promet AS P " +
		"LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID " +
		"LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID " +
		"LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID " +
		"WHERE P.SKLAID=? AND P.DPO=? AND P.VRPROM='IZ'";

	public static final String SQL_LIST_OPIS = " ";
	/**
	 * Entered codes (sifras, komt, poslovna) sit beside the database ids looked up from them
	 * (sklaid, komtid, poslovnaid); a code that matches no row leaves its id at 0.
	 */
	private int sifras = 0, sklaid = 0, komt = 0, komtid = 0,
	poslovnaid = 0, poslovna = 0;
	private java.util.Date datum = null;
	private String skladiste_naziv = "";
	private String komt_naziv = "";
	private String poslovna_naziv = "";
	/**
	 * First label position for printing, read from the 'Od pozicije' field; 0 and 1 both mean
	 * printing starts at the first position.
	 */
	private int brojod = 0;
	/**
	 * True once validation has passed the 'Do' field, and while true upis adds nothing; validating
	 * the date, customer, business unit or focus-stop field sets it back to false.
	 */
	private boolean bio = false;

	private JTextField txtSifras, txtSifrasNatpis, txtKomt,txtKomtNatpis, txtBrojOd,txtBrojDo, txtRadiFokusa, txtDatum, txtPoslovna, txtPoslovnaNatpis;

	private DBTableModel mdlSpisak;
	private JTable tblSpisakUsluga;
	/**
	 * Label rows shown in the lower table, with columns RBR, SKLADISTE, SIFRA, KOMT,
	 * POSLOVNA_SIFRA, POSLOVNA, DPO; null until onShow creates it.
	 */
	CursorTableModel naljepnice;
	/**
	 * Report rows built by printPressed: the seven label columns followed by address, place,
	 * country and phone columns.
	 */
	CursorTableModel naljepnicerpt;


	public DeklaracijePosta(Application aApp) {
		super(aApp,310);
		setTitle("Deklaracije posta");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// Focus starts on the warehouse code, since every later field's validation depends on it.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, this.application));

		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
	    txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtKomt = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtKomt.setDocument(new NumberDocument(11));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(350);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,txtKomtNatpis,"KOMT","SIFRA","NAZIV"));
		// Bound here while datum is still null; unosIspravanDo calls this again with the entered
		// date when the customer field is left.
		KeyListeners.poveziBrowseKomtDeklaracijePosta(txtKomt, this.application,datum);

		txtPoslovna = SwingUtil.createSelectAllTextField(51, true, JTextField.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna,"POSLOVNA","SIFRA","NAZIV",this.application,"registar.poslovne"));
		// Bound here with komtid 0 and no date; unosIspravanDo calls this again with the current
		// customer id and date when the business unit field is left.
		KeyListeners.poveziBrowsePoslovnaDeklaracijePosta(txtPoslovna, this.application,komtid,datum);


		// A one-column field in the background colour that acts as the last focus stop of the
		// entry area: leaving it runs validation, and its next focus goes to the first button.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, JTextField.RIGHT);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.setDocument(new NumberDocument(6));
		txtRadiFokusa.setBackground(pozadina);
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		// The start position has no validation listener; its value is only read in saEkrana.
		txtBrojOd = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtBrojOd.setDocument(new NumberDocument(3));

		txtBrojDo = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtBrojDo.setDocument(new NumberDocument(3));
		txtBrojDo.addFocusListener(new ProveraUnosaListener(this));

	}


	/**
	 * Creates the lower label table on the first call and returns the same instance afterwards.
	 */
	public final JTable getTableUsluga() {
		if (tblSpisakUsluga == null){
			tblSpisakUsluga = createTableUsluga();}
		SystemOut.println("tblSpisakUsluga");
		return tblSpisakUsluga;
	}
	
	protected JTable createTableUsluga() {
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension((int)(Procedure.fw * 940),(int)(Procedure.fh*150)));
		// Header font size scales with Procedure.fh but never drops below 9. For example, fh 0.7
		// gives 7.7, cut to 7, so 9 is used. fh 1.5 gives a bold size of 16 and a row height of
		// 30. Below fh 1 the header stays plain and the default row height is kept.
		if(Procedure.fh<1){table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,Math.max((int) (Procedure.fh*11),9)));}
		else{
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,Math.max((int) (Procedure.fh*11),9)));
			table.setRowHeight((int)(20*Procedure.fh));}
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(final MouseEvent aEvent) {
				JTable table = (JTable) aEvent.getComponent();
				table.getSelectedRow();
				table.getSelectedColumn();
			}
		});
		table.setBackground(Color.YELLOW);
		// Not focusable, so tabbing through the entry fields skips the label table.
		table.setFocusable(false);
		return table;
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel anchorPane = createGridPane(2,1);
		JPanel flowPane = createFlowPane();
			flowPane.add(SwingUtil.createJLabel("Skladište:", 46));
			flowPane.add(txtSifras);
			flowPane.add(txtSifrasNatpis);
			flowPane.add(SwingUtil.createJLabel("Datum:", 50));
			flowPane.add(txtDatum);
		anchorPane.add(flowPane);

		flowPane = createFlowPane();
			flowPane.add(SwingUtil.createJLabel("Komitent:", 50));
			flowPane.add(txtKomt);
			flowPane.add(txtKomtNatpis);
			flowPane.add(SwingUtil.createJLabel("Poslovna jedinica:", 50));
			flowPane.add(txtPoslovna);
			flowPane.add(txtPoslovnaNatpis);
			flowPane.add(txtRadiFokusa);
		anchorPane.add(flowPane);

		aContainer.add(anchorPane);
	}


	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel anchorPane = createBorderPane();

		JPanel gridPane = createGridPane(1,1);
		JPanel flowPane = createFlowPane();
		flowPane = createFlowPane();
		// The lower label table goes at the top of the area, with the 'Od pozicije' and 'Do'
		// fields below it.
		flowPane.add(SwingUtil.wrapInScrollPane(getTableUsluga(), true, false));
		anchorPane.add(flowPane,BorderLayout.NORTH);

		flowPane = createFlowPane();

		flowPane.add(SwingUtil.createJLabel("Od pozicije:", 50));
		flowPane.add(txtBrojOd);
		flowPane.add(SwingUtil.createJLabel("Do:", 30));
		flowPane.add(txtBrojDo);
		gridPane.add(flowPane);
		anchorPane.add(gridPane,BorderLayout.SOUTH);

		aContainer.add(anchorPane);
	}
	
	@Override
	public void onShow() {
		// Each call replaces the label list with a new empty model, so labels gathered earlier are
		// dropped; upis, onItemSelect and printPressed need it to have run first.
		Vector<String> kolone=new Vector<String>();
		kolone.add("RBR");
		kolone.add("SKLADISTE");
		kolone.add("SIFRA");
		kolone.add("KOMT");
		kolone.add("POSLOVNA_SIFRA");
		kolone.add("POSLOVNA");
		kolone.add("DPO");
		naljepnice=new CursorTableModel(kolone );
	}
	
	protected void configureTableDonja() {
		// Does nothing while the model has no columns.
		if (naljepnice.getColumnCount() == 0) return;
		getTableUsluga().setModel(naljepnice);
		SwingUtil.setColumn(tblSpisakUsluga, "RBR", 30, 40, 50);
		SwingUtil.setColumn(tblSpisakUsluga, "SKLADISTE", 50, 80, 100);
		SwingUtil.setColumn(tblSpisakUsluga, "SIFRA", 30, 40, 50);
		SwingUtil.setColumn(tblSpisakUsluga, "KOMT", 200, 280, 380);		
		SwingUtil.setColumn(tblSpisakUsluga, "POSLOVNA_SIFRA", 30, 40, 50);
		SwingUtil.setColumn(tblSpisakUsluga, "POSLOVNA", 200, 300, 400);
		SwingUtil.setColumn(tblSpisakUsluga, "DPO", 50, 75, 85);		
		// Scrolls to the last row so a newly added label stays in view.
		makeRowVisible(tblSpisakUsluga, tblSpisakUsluga.getRowCount() - 1);
		// After the fixed widths are set, each column's limits are scaled by Procedure.fw; with fw
		// 1.25, a preferred width of 280 becomes 350.
		for(int i= 0; i<getTableUsluga().getColumnCount();i++){
			TableColumn col = getTableUsluga().getColumnModel().getColumn(i);
			col.setMinWidth((int)(Procedure.fw*col.getMinWidth()));
			col.setPreferredWidth((int)(Procedure.fw*col.getPreferredWidth()));
			col.setMaxWidth((int)(Procedure.fw*col.getMaxWidth()));
			col.setWidth((int)(Procedure.fw*col.getWidth()));
		}	

	}

	@Override
	protected void configureTable() {
		// Skips sizing while the upper list has no columns, as before unosIspravanDo has loaded a
		// query into it.
		if (mdlSpisak.getColumnCount() == 0) return;
		SwingUtil.setColumn(tblSpisak, "SKLADISTE", 50, 60, 70);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "KOMT", 200, 280, 380);		
		SwingUtil.setColumn(tblSpisak, "POSLOVNA_SIFRA", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "POSLOVNA", 200, 300, 400);
		SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 50);
		SwingUtil.setColumn(tblSpisak, "DPO", 50, 75, 85);		
		super.configureTable();
	}

	/**
	 * Reads the entry fields, using 0 wherever strToIntDef cannot parse a code, and resolves each
	 * code to its id and name. The customer is looked up before the business unit because the
	 * business unit lookup is filtered by the customer id. Each group of dodajUslov calls is used
	 * by the readTab that follows it. When Opcije.nomenpred is set, the company code is added to
	 * the customer and warehouse lookups.
	 */
	public void saEkrana() {
		sifras =   NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum =    Util.strToDate(txtDatum.getText().trim());
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
		brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);

		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		CursorTableModel rs = readTab("komt");
		// A code with no matching row gives id 0 and an empty name.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		komt_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		skladiste_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", poslovna);
		rs = readTab("poslovna");
		// Also refreshes the business unit name shown next to its code.
		txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		poslovna_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
	}

	/**
	 * Appends one label built from the current fields, numbered one past the last row; for
	 * example, it gets 4 when three labels exist. The customer field is then cleared and focused
	 * so another customer can be entered for the same warehouse and date.
	 */
	public boolean upis(){
		saEkrana();
		if(bio)return false;

		Vector<Object> red=new Vector<Object>();
		red.add(naljepnice.getRowCount()+1);
		red.add(skladiste_naziv);
		red.add(komt);
		red.add(komt_naziv);		
		red.add(poslovna);
		red.add(poslovna_naziv);
		red.add(datum);
		naljepnice.addRow(red);
		configureTableDonja(); 	
		txtKomt.setText("");
		SwingUtil.setFocusTo(txtKomt, true);
		return true;

	}
	
	/**
	 * Checks follow field order. The warehouse code field itself always passes. Every later field
	 * needs a non-zero warehouse code with its name filled in, and fields after the date also need
	 * a parsed date. Each failure shows a message, moves focus to the field to correct and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;

		saEkrana();

		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(Procedure.sifra_preduzeca);

		if (sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;}
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;

			// A warehouse counts as valid only when its name is shown next to the code.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;}

			if (aControl == txtDatum){bio=false; return true;}

			if(datum==null){
					SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa.");
					SwingUtil.setFocusTo(txtDatum, true);
					return false;}

		// Leaving the customer field loads the upper list for the warehouse id and date, and
		// passes the current date to the customer browse.
		if (aControl == txtKomt){
			bio=false;
			KeyListeners.poveziBrowseKomtDeklaracijePosta(txtKomt, this.application,datum);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(sklaid));
			params.add(datum);
			mdlSpisak.setQuery(SQL_LIST,
			params);
			configureTable();
			return true;}
		
		// The business unit browse gets the current customer id and date; the stored business unit
		// id is cleared here and set again by the next saEkrana.
		if (aControl == txtPoslovna){
			bio=false;
			KeyListeners.poveziBrowsePoslovnaDeklaracijePosta(txtPoslovna, this.application,komtid,datum);
			poslovnaid=0;
			return true;}
		
		if (aControl == txtRadiFokusa){bio=false; return true;}

		// Passing the 'Do' field sets bio, so upis adds nothing until an earlier field is
		// validated again.
		if (aControl == txtBrojDo){bio=true; return true;}
		
		return true;
	}


	public void deletePressed(Component aControl) {
	}


	/**
	 * Builds the report model, asks for print settings and runs the 'DeklaracijePosta' report.
	 * saEkrana runs first so that brojod reflects the start-position field.
	 */
	public void printPressed(Component aControl) {
		saEkrana();
		Vector<String> kolone=new Vector<String>();
		kolone.add("RBR");
		kolone.add("SKLADISTE");
		kolone.add("SIFRA");
		kolone.add("KOMT");
		kolone.add("POSLOVNA_SIFRA");
		kolone.add("POSLOVNA");
		kolone.add("DPO");
		kolone.add("ADRESA");
		kolone.add("KOMT_MJESTO");
		kolone.add("ADRESA_POSLOVNE");
		kolone.add("MJESTO_POSLOVNE");
		kolone.add("DRZAVA_KOMT");
		kolone.add("DRZAVA_POSLOVNA");
		kolone.add("TEL");
		kolone.add("TEL_POSLOVNA");
		naljepnicerpt=new CursorTableModel(kolone);
		// A blank row with one null per report column, 15 in all; with brojod 3 the loop below
		// adds two of them, so the first label prints at position 3.
		Vector<Object> red=new Vector<Object>();
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		red.add(null);
		// empty rows so printing starts at the chosen label position
		for(int i=0; i+1<brojod; i++){
				naljepnicerpt.addRow(red);}	
		
		// Label rows are handled in order, each looking up the ids the address query needs from
		// its stored name and codes rather than from the entry fields; these lookups overwrite
		// sklaid, komtid and poslovnaid.
		for(int i=0;i<naljepnice.getRowCount();i++){
			String komt_adresa, komt_mjesto, komt_drzava, komt_tel, poslovna_drzava, poslovna_adresa, poslovna_mjesto, poslovna_tel;
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Column 1 of naljepnice holds the name of the warehouse the label was added under.
			dodajUslov("NAZIV", naljepnice.getValueAt(i,1));
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			// This customer lookup always includes the company code, whether or not
			// Opcije.nomenpred is set.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", naljepnice.getValueAt(i,2));
			rs = readTab("komt");
			komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


			// The business unit is found by its code from column 4, within the customer just
			// found.
			dodajUslov("SIFRA", naljepnice.getValueAt(i,4));
			dodajUslov("KOMTID", komtid);
			rs = readTab("poslovna");
			poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(sklaid));
			params.add(Integer.valueOf(komtid));
			// The parameter order matches the placeholders: SKLAID, KOMTID, DPO, POSLOVNAID. The
			// date is column 6 of the row, the DPO the label was added with.
			params.add(naljepnice.getValueAt(i,6));
			params.add(Integer.valueOf(poslovnaid));

			String sql = "SELECT K.ADRESA AS ADRESA, ME.NAZIV AS KOMT_MJESTO, PO.ADRESA AS ADRESA_POSLOVNE, M.NAZIV AS MJESTO_POSLOVNE, " +
					"DK.NAZIV AS DRZAVA_KOMT, D.NAZIV AS DRZAVA_POSLOVNA,K.TEL, PO.TEL TEL_POSLOVNA FROM promet AS P " +
					"LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID " +
					"LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID " +
					"LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID " +
					"LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID " + 
					"LEFT OUTER JOIN mesto AS M ON M.SIFRA=PO.MESTO " +
					"LEFT OUTER JOIN mesto AS ME ON ME.SIFRA=K.MESTO " +
					"LEFT OUTER JOIN drzava AS D ON D.SIFRA=M.DRZAVA " +
					"LEFT OUTER JOIN drzava AS DK ON DK.SIFRA=ME.DRZAVA "+
					"WHERE P.SKLAID=? AND P.KOMTID=? AND P.DPO=? AND P.POSLOVNAID=? AND P.VRPROM='IZ'";
			// The address, place, country and phone values are read from the cursor returned for
			// these four parameters.
			CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);

			komt_adresa = pom_dekl.getStringAtCol("ADRESA");
			komt_mjesto = pom_dekl.getStringAtCol("KOMT_MJESTO");
			poslovna_adresa = pom_dekl.getStringAtCol("ADRESA_POSLOVNE");
			poslovna_mjesto = pom_dekl.getStringAtCol("MJESTO_POSLOVNE");
			komt_drzava = pom_dekl.getStringAtCol("DRZAVA_KOMT");
			poslovna_drzava = pom_dekl.getStringAtCol("DRZAVA_POSLOVNA");
			komt_tel = pom_dekl.getStringAtCol("TEL");
			poslovna_tel = pom_dekl.getStringAtCol("TEL_POSLOVNA");

			// Report row: the seven label columns unchanged, then the eight looked-up values in
			// the order of kolone.
			red=new Vector<Object>();
			red.add(naljepnice.getValueAt(i,0));
			red.add(naljepnice.getValueAt(i,1));
			red.add(naljepnice.getValueAt(i,2));
			red.add(naljepnice.getValueAt(i,3));
			red.add(naljepnice.getValueAt(i,4));
			red.add(naljepnice.getValueAt(i,5));
			red.add(naljepnice.getValueAt(i,6));
			red.add(komt_adresa);
			red.add(komt_mjesto);
			red.add(poslovna_adresa);
			red.add(poslovna_mjesto);
			red.add(komt_drzava);
			red.add(poslovna_drzava);
			red.add(komt_tel);
			red.add(poslovna_tel);
			naljepnicerpt.addRow(red);
		}

		StampaDialog sd = new StampaDialog(this.application.getMainFrame(), "DeklaracijePosta", getTitle());
		// Cancelling the dialog returns here without running the report.
		if (!sd.execute()) return;
		new PokreniReport("DeklaracijePosta", naljepnicerpt, null, this.application);
	}



	
	/**
	 * In edit mode the selected upper-list row is appended as a label, skipping column 5 (DOK) so
	 * the values line up with the label columns. Otherwise the row's customer and business unit
	 * codes and names fill the entry fields, and focus goes to the customer code.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if(aEditMode){
			Vector<Object> red=new Vector<Object>();
			red.add(naljepnice.getRowCount()+1);
			red.add(mdlSpisak.getValueAt(aRow,0));
			red.add(mdlSpisak.getValueAt(aRow,1));
			red.add(mdlSpisak.getValueAt(aRow,2));
			red.add(mdlSpisak.getValueAt(aRow,3));
			red.add(mdlSpisak.getValueAt(aRow,4));
			red.add(mdlSpisak.getValueAt(aRow,6));
			naljepnice.addRow(red);
			configureTableDonja();
		} else{
			txtKomt.setText(tekst(mdlSpisak.getValueAt(aRow,1)));			
			txtKomtNatpis.setText(tekst(mdlSpisak.getValueAt(aRow,2)));
			txtPoslovna.setText(tekst(mdlSpisak.getValueAt(aRow,3)));			
			txtPoslovnaNatpis.setText(tekst(mdlSpisak.getValueAt(aRow,4)));
			SwingUtil.setFocusTo(txtKomt, true);
		}
	}

	/**
	 * Converts a cell value to field text, showing null as an empty field.
	 */
	private static String tekst(Object aValue) {
		return aValue == null ? "" : aValue.toString();
	}

	/**
	 * Frame hooks this screen does not use: the read and delete hooks return false and the display
	 * hooks do nothing.
	 */
	public boolean brisanje(){ return false;}
	public void naEkran(){}
	public boolean citanje(){ return false;}
	public boolean citanjeStavke(){ return false;}
	public boolean citanjeTab2(){ return false;}
	public void naEkranStavku(){}
	public void naEkranTab2(){}

}
