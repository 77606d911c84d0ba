/*
 * Issues and returns material against a production work order for one warehouse, one document
 * number and one date, and records the quantity produced. unosIspravanDo checks the header fields
 * in screen order. It resolves the warehouse id, the order's product and its planned and produced
 * totals, and suggests a free document number. printPressed loads a grid of required materials for
 * the order, with this document's amounts beside the net amounts of the order's other documents.
 * It can also write the grid back to radnalmaterijal or start one of two reports. The keystroke
 * handlers edit grid cells through a shared text buffer and recompute each row's totals as the
 * user types.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * In this class every run of dodajUslov and dodajUpis calls is followed directly by the readTab,
 * deleteTab or insertTab call it belongs to, before the next run starts.
 */
public class RadniNalogIzdavanjeMaterijala extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Controls
	 */
	private JTextField txtSaldoVrednost;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifras2;
	private JTextField txtSifrasNatpis2;
	private JTextField txtSifrasVrsta2;
	private JTextField txtNalog;
	private JTextField txtDok;
	private JTextField txtKol;
	private JTextField txtPlanirano;
	private JTextField txtProizvedeno;
	private JTextField txtSkartp;
	private JTextField txtProizvod;
	private JTextField txtProizvodNatpis;

	/**
	 * Variables
	 */
	private double narudzba = 0.00;
	/**
	 * Text typed so far into the grid cell being edited; narudzba holds its numeric value. An
	 * empty buffer makes the next key start a new number instead of appending.
	 */
	private String stara_narudzba = "";
	/**
	 * Set by a '.' or ',' key, so that the next accepted digit is appended after a decimal point.
	 */
	private boolean tacka = false;
	private Date datum = null;

	private JTextField txtDatum;
	/**
	 * Raw warehouse code text, used by the check that needs only a non-empty code rather than a
	 * non-zero number.
	 */
	private String sifras1 = ""; 
	private int sifras = 0;
	/**
	 * Database id of the warehouse in skla for sifras; 0 when the code is not found. Used as
	 * SKLAID in every read and write.
	 */
	private int sklaid = 0;
	private int sifras2 = 0;
	/**
	 * Database id of the second warehouse, stored as SKLAID2 on every written row; 0 when that
	 * field is empty or unknown.
	 */
	private int sklaid2 = 0;
	private int dok=0;
	private int nalog = 0;
	private int godina = 0;
	/**
	 * Product of the work order, read from radnal1. It is also the NOMENID of the row that holds
	 * PROIZVEDENO and SKARTP, and 0 skips writing that row.
	 */
	private int proizvodid=0;
	private double kol=0,skartp=0;
	
	/**
	 * Grid data. Columns come from the SELECT in printPressed: 6 IZNETA, 7 VRACENA and 10 SKART
	 * are the ones edited by keystrokes, 8 UKIZNETA and 9 SKART1 are recomputed from them, and 11
	 * KOMENTAR is stored on save.
	 */
	CursorTableModel pom_kartica_mreza = new CursorTableModel();
	
	public RadniNalogIzdavanjeMaterijala(Application aApp) {
		super(aApp);
		setTitle("Izdavanje materijala po RN");
		// Passing txtSifras returns at the first check of unosIspravanDo, so this call reads no
		// other field.
		unosIspravanDo(txtSifras);
		godina = Procedure.godina_preduzeca;
		// Both models start empty, so configureTable skips column setup until printPressed loads
		// data.
		pom_kartica_mreza = new CursorTableModel();
		pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica_mreza); 
		
		pack();
	}
	protected void initComponents() {
		// Grid with a three-decimal double editor; it is bound to pom_kartica_mreza in the
		// constructor and again after each load.
		tblSpisak2=getTable(800, 310, new DoubleEditor("#########0.000"),5);
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
		// Two lookups on the same field fill the warehouse name and the warehouse type from SKLA.
		// A blank name is later treated as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA","VRSTA_SKLADISTA"));
		
		txtSifras2 = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras2.addFocusListener(new ProveraUnosaListener(this));
		txtSifras2.setDocument(new NumberDocument(3));
		txtSifrasNatpis2 = SwingUtil.createReadOnlyTextField(355);
		txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasNatpis2, "SKLA", "SIFRA", "NAZIV"));
		txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2,application));
		txtSifrasVrsta2 = SwingUtil.createReadOnlyTextField(30);
		txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasVrsta2, "SKLA", "SIFRA","VRSTA_SKLADISTA"));
		
		txtNalog = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(6));
		txtDok = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDatum = SwingUtil.createSelectAllTextField(67, true, JTextField.RIGHT);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener((this)));
		txtKol = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtKol.setDocument(new NumberDocument(12,2));
		txtKol.addFocusListener(new ProveraUnosaListener((this)));
		txtSkartp = SwingUtil.createSelectAllTextField(67, true, JTextField.RIGHT);
		txtSkartp.setDocument(new NumberDocument(12,2));
		txtSkartp.addFocusListener(new ProveraUnosaListener((this)));
		
		txtProizvod = SwingUtil.createReadOnlyTextField(50);
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(285);
		txtPlanirano=SwingUtil.createReadOnlyTextField(70);
		txtProizvedeno=SwingUtil.createReadOnlyTextField(70);
		
		// Red read-only total field for the bottom row.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 30, 22, JTextField.RIGHT, Color.red, Color.white);
	}



	@Override
	protected void layoutComponentsWest(Container aContainer) {


	}
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panel_dugmad = createGridPane(2, 1);
		// The PRIKAZI name matches none of the names tested in printPressed, so this button
		// reaches its last branch and only reloads the grid.
		panel_dugmad.add(createButton(new com.pellevex.basetools.actions.DoActionMreza(this, "PRIKAZI", "prikazi")));
		aContainer.add(panel_dugmad);
	}

	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište 2:", 107));
		red.add(txtSifras2);
		red.add(txtSifrasNatpis2);
		red.add(txtSifrasVrsta2);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Nalog:", 107));
		red.add(txtNalog);
		red.add(txtProizvod);
		red.add(txtProizvodNatpis);
		red.add(SwingUtil.createJLabel("Planirano:", 60));
		red.add(txtPlanirano);
		red.add(SwingUtil.createJLabel("Proizvedeno:", 60));
		red.add(txtProizvedeno);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dok:", 107));
		red.add(txtDok);
		red.add(SwingUtil.createJLabel("Datum:", 80));
		red.add(txtDatum);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Količina:", 107));
		red.add(txtKol);
		red.add(SwingUtil.createJLabel("Škart:", 50));
		red.add(txtSkartp);
		panelPolja.add(red);
		
		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		// Each button name here matches a name tested in printPressed: Štampač prints the issue
		// slip, Izveštaj prints consumption, and UPIS saves the grid.
		red.add(createButton(new DoActionMreza(this, "Štampač", "RadniNalogMaterijal")));
		red.add(createButton(new DoActionMreza(this, "Izveštaj", "RadniNalogMaterijalUtrosak")));
		red.add(createButton(new DoActionMreza(this, "UPIS", "upis")));
		red.add(SwingUtil.createJLabel("Ukupno:",620,18,Color.red));
		red.add(txtSaldoVrednost);

		container.add(red);
	}


	@Override
	public  void saEkrana()
	{
		// Empty or unparsable text becomes 0. datum can come back null, which unosIspravanDo
		// rejects unless the date field itself is being left.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1=txtSifras.getText().trim();
		sifras2=NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
		dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		nalog=NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.00);
		skartp=NumberUtil.strToDoubleDef(txtSkartp.getText().trim(), 0.00);
		datum=Util.strToDate(txtDatum.getText().trim());
	}

	@Override
	protected void configureTable()
	{
		// An empty model has no columns, so no column is set up before the first load.
		if(pom_kartica_mreza.getColumnCount()!=0)
		{
			tblSpisak2.setModel(pom_kartica_mreza);
			tblSpisak2.setRowHeight((int)(25*Procedure.fh));

			// Sorting is turned on only when there is more than one row. Handlers map view rows
			// back to the model with convertRowIndexToModel.
			tblSpisak2.setAutoCreateRowSorter(pom_kartica_mreza.getRowCount()>1);

			// NOMENID and UKIZNETA1 get zero width. They stay in the model because saving reads
			// NOMENID and the row recalculation reads UKIZNETA1.
			SwingUtil.setColumn(tblSpisak2, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "RBR", 30, 35, 40);
			SwingUtil.setColumn(tblSpisak2, "SIFRA", 40, 45, 60);
			SwingUtil.setColumn(tblSpisak2, "JM", 30, 35, 40);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", 200, 250, 300);
			SwingUtil.setColumn(tblSpisak2, "POTREBNA", "POTREBNA KOL.", 70, 80, 100);
			SwingUtil.setColumn(tblSpisak2, "UKIZNETA", "UTROŠAK", 70, 80, 100);
			SwingUtil.setColumn(tblSpisak2, "UKIZNETA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "IZNETA", "IZDATA KOL.", 70, 80, 100);	
			SwingUtil.setColumn(tblSpisak2, "VRACENA", "VRACENA KOL.", 70, 80, 100);	
			// The computed excess SKART1 is headed "ŠKART", and the editable SKART column is
			// headed "ŠKART1".
			SwingUtil.setColumn(tblSpisak2, "SKART1", "ŠKART", 70, 80, 100);	
			SwingUtil.setColumn(tblSpisak2, "SKART", "ŠKART1", 70, 80, 100);	
			
			
		}
		super.configureTable();
	}

	/**
	 * Remembers the selected cell's value as the starting value for onItemInput and
	 * onItemDeselect.
	 */
	@Override
	public void onItemSelect(int arow, int col, boolean e) {
		arow=tblSpisak2.convertRowIndexToModel(arow);
		narudzba=pom_kartica_mreza.getDoubleAtCol(arow, col);
	}

	/**
	 * When the user leaves one of the edited columns (6, 7 or 10), the value built from the keys
	 * typed, or the one remembered on selection, goes into the cell. The buffer is then cleared,
	 * so the next edit starts fresh.
	 */
	@Override
	public void onItemDeselect(int arow, int handleColumn, boolean e) {
		SystemOut.println("arow11:-------" + arow);
		arow=tblSpisak2.convertRowIndexToModel(arow);
		handleColumn=tblSpisak2.convertColumnIndexToModel(handleColumn);
		SystemOut.println(handleColumn+" convertRowIndexToModel:-------" + arow);

		SystemOut.println("narudzba:--------" + narudzba);

		if(handleColumn== 6 || handleColumn== 7 || handleColumn== 10)
		{
			pom_kartica_mreza.setValueAt(narudzba, arow, handleColumn);
		}

		// Clearing the buffer makes the first key of the next edit replace the value instead of
		// appending to it.
		stara_narudzba = "";
		tacka = false;
		SystemOut.println("arow11:++++" + arow);
		SystemOut.println("narudzba----:" + narudzba);
	}

	/**
	 * Builds the cell value key by key, since the cell is not in normal edit mode. Example: keys
	 * 1, 2, '.', 5 give "1" (1.0), then "12" (12.0); the '.' only sets tacka; then "12.5" (12.5).
	 * Each accepted key also recomputes UKIZNETA and SKART1 for the row.
	 */
	@Override
	public void onItemInput(int arow, int handleColumn, char c) {

		boolean predznak = false;

		arow=tblSpisak2.convertRowIndexToModel(arow);
		handleColumn=tblSpisak2.convertColumnIndexToModel(handleColumn);

		if(handleColumn== 6 || handleColumn== 7 || handleColumn== 10)
		{
			// Captured before the buffer changes, so it tells whether this key starts the number
			// or continues it.
			boolean nastavikucanje = stara_narudzba.length() > 0;
			SystemOut.println("arow11:---1121----" + arow);
			SystemOut.println("stara_narudzba:---1121----" + stara_narudzba);
			SystemOut.println("znak:---1121----  " + c);

			// sStanje is -1 when the text does not parse. With an empty buffer it is the key
			// itself, or for '-' and '+' a text made of just the sign. With a non-empty buffer it
			// is the key alone, so it shows whether that key is a digit.
			double sStanje = NumberUtil.strToDoubleDef((stara_narudzba.length() <= 0)
					?(new StringBuilder().append(c).toString().equals("-") || new StringBuilder().append(c).toString().equals("+"))
							?(new StringBuilder().append(c).toString().equals("-"))
									? c + stara_narudzba
									: stara_narudzba.substring(stara_narudzba.indexOf("-") + 1)
							: stara_narudzba + c
					: new StringBuilder().append(c).toString(), -1);

			SystemOut.println("stanje---  " + sStanje);

			// The decimal mark itself is never stored. The flag makes the next digit go in as
			// ".d".
			if (new StringBuilder().append(c).toString().equals(".") || new StringBuilder().append(c).toString().equals(",") ) {
				tacka = true;
			}
			if (new StringBuilder().append(c).toString().equals("+") || new StringBuilder().append(c).toString().equals("-") ) {
				predznak = true;
			}
			// Keys that do not parse, and the '.' key, end here and leave the cell and buffer
			// unchanged.
			if (sStanje != -1 && !new StringBuilder().append(c).toString().equals("."))
			{

				if (!nastavikucanje)	{
					// The second assignment overwrites the first, so a new number always starts
					// from the key alone. Example: typing 7 on a cell that held 20 gives 7.
					stara_narudzba = ""+sStanje;
					stara_narudzba = ""+c;
					narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0.00);
					nastavikucanje = false;
					tacka = false;
				}
				else
				{
					// After a sign key the buffer becomes the integer part of sStanje; otherwise
					// the digit is appended. Example: buffer "3", tacka set, key 4 gives "3.4".
					stara_narudzba = predznak ? (int) sStanje + "" : stara_narudzba + (tacka ?"."+c:c);
					narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0.00);
					tacka = false;
					predznak = false;
				}
				pom_kartica_mreza.setValueAt(narudzba,arow, handleColumn);
				// Same formula as the SQL column UKIZNETA: other documents' net UKIZNETA1 plus
				// this document's IZNETA minus VRACENA. Example: 4 + 6 - 0 = 10.
				pom_kartica_mreza.setValueAt(pom_kartica_mreza.getDoubleAtCol(arow, "UKIZNETA1")+pom_kartica_mreza.getDoubleAtCol(arow, "IZNETA")-pom_kartica_mreza.getDoubleAtCol(arow, "VRACENA"),arow, "UKIZNETA");
				
				
				// SKART1 is the excess of total net issue over the required POTREBNA, never
				// negative. Example: 10 - 8 gives 2; 7 - 8 gives 0.
				if((pom_kartica_mreza.getDoubleAtCol(arow, "UKIZNETA")-pom_kartica_mreza.getDoubleAtCol(arow, "POTREBNA")>0))
				{
					pom_kartica_mreza.setValueAt((pom_kartica_mreza.getDoubleAtCol(arow, "UKIZNETA")-pom_kartica_mreza.getDoubleAtCol(arow, "POTREBNA")),arow, "SKART1");		
				}
				else{
					pom_kartica_mreza.setValueAt(0,arow, "SKART1");	
				}
				
				SystemOut.println("arow11:---11----" + arow);
				SystemOut.println("stara_narudzba:---11----" + stara_narudzba);
			}
		}
	}

    /**
     * Saves one grid row in the same way as the UPIS loop in printPressed, but neither checks nor
     * writes KOMENTAR. Returns true in all cases.
     */
    public boolean upis(int arow)
	{
		
		SystemOut.println("upis upis"+arow);
		
		// A row with nothing issued, returned or scrapped is deleted from radnalmaterijal by year,
		// warehouse, document and material, instead of being written with zeros.
		if (pom_kartica_mreza.getDoubleAtCol(arow, "IZNETA") == 0 && pom_kartica_mreza.getDoubleAtCol(arow, "VRACENA") == 0 && pom_kartica_mreza.getDoubleAtCol(arow, "SKART") == 0) {
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", pom_kartica_mreza.getIntAtCol(arow, "NOMENID"));
			deleteTab("radnalmaterijal");
		} else {
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", pom_kartica_mreza.getIntAtCol(arow, "NOMENID"));
			// With no date entered, the date parsed from the fixed string "01.01.0001" is written.
			dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
			dodajUpis("IZNETA", pom_kartica_mreza.getDoubleAtCol(arow, "IZNETA"));
			dodajUpis("VRACENA", pom_kartica_mreza.getDoubleAtCol(arow, "VRACENA"));
			dodajUpis("SKART", pom_kartica_mreza.getDoubleAtCol(arow, "SKART"));
			dodajUpis("SKLAID2",sklaid2);
			dodajUpis("NALOG",nalog);
			dodajUpis("SIFKOR",Procedure.kor_javna);

			insertTab("radnalmaterijal");

		}
		return true;
	}
	
	/**
	 * The validation of the pressed control runs first. Both warehouse ids are then resolved,
	 * because every branch below needs sklaid. After that the name chooses save, consumption
	 * report, or grid reload with optional print. UPIS is not Izveštaj, so it also takes the
	 * reload branch after saving.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl))
			return;

		boolean result;
		
		// The second warehouse is looked up first. sklaid2 becomes 0 when sifras2 is 0 or not
		// found.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras2);
		CursorTableModel rs=readTab("skla");
		sklaid2= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// rs keeps this main-warehouse row, and both reports read their header fields from it.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		rs=readTab("skla");
		// Tells the report branches whether rs has a row; with no row, the header gets 0 or empty
		// strings.
		result = !rs.isEmpty();
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		
		
		
	// Saving checks every row before writing anything. One row with excess (SKART1) and issued
	// material but a blank comment stops the whole save.
	if (aName.equalsIgnoreCase("UPIS")) {

			///////PROVERA KOMENTARA MORA JE UNET
			for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
				if (pom_kartica_mreza.getDoubleAtCol(i, "SKART1") != 0 && pom_kartica_mreza.getDoubleAtCol(i, "IZNETA") > 0
						&& pom_kartica_mreza.getStringAtCol(i, "KOMENTAR").trim().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite komentar za materijale koji imaju škart.");
					return;
				}
			}
			/////////////////////////         KOLICINA PROIZVODA      /////////////
			if (proizvodid!=0){
				// The product gets its own radnalmaterijal row, keyed by the product as NOMENID,
				// that holds PROIZVEDENO and SKARTP. The produced total in unosIspravanDo sums
				// these rows.
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("SKLAID", sklaid);
				dodajUslov("DOK", dok);
				dodajUslov("NOMENID", proizvodid);
				dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
				dodajUpis("PROIZVEDENO", kol);
				dodajUpis("SKARTP", skartp);
				dodajUpis("SKLAID2",sklaid2);
				dodajUpis("NALOG",nalog);
				dodajUpis("SIFKOR",Procedure.kor_javna);

				insertTab("radnalmaterijal");
			
	    	}
			
			// Material rows are written in grid order. Each is either deleted or written, so rows
			// cleared in the grid leave no zero record.
			for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
				// Unlike upis, a row is kept here when it has only a comment.
				if (pom_kartica_mreza.getDoubleAtCol(i, "IZNETA") == 0 && pom_kartica_mreza.getDoubleAtCol(i, "VRACENA") == 0 && pom_kartica_mreza.getDoubleAtCol(i, "SKART") == 0 && pom_kartica_mreza.getStringAtCol(i, "KOMENTAR").trim().length() == 0) {

					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("SKLAID", sklaid);
					dodajUslov("DOK", dok);
					dodajUslov("NOMENID", pom_kartica_mreza.getIntAtCol(i, "NOMENID"));
					deleteTab("radnalmaterijal");
				} else {
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("SKLAID", sklaid);
					dodajUslov("DOK", dok);
					dodajUslov("NOMENID", pom_kartica_mreza.getIntAtCol(i, "NOMENID"));
					dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
					dodajUpis("IZNETA", pom_kartica_mreza.getDoubleAtCol(i, "IZNETA"));
					dodajUpis("VRACENA", pom_kartica_mreza.getDoubleAtCol(i, "VRACENA"));
					dodajUpis("SKART", pom_kartica_mreza.getDoubleAtCol(i, "SKART"));
					dodajUpis("KOMENTAR", pom_kartica_mreza.getStringAtCol(i, "KOMENTAR"));
					dodajUpis("SKLAID2",sklaid2);	
					dodajUpis("NALOG",nalog);
					dodajUpis("SIFKOR",Procedure.kor_javna);

					insertTab("radnalmaterijal");
				}
			}
		}

		// Consumption report over all documents of the order. It returns without reloading the
		// grid or calling super.printPressed.
		if (aName.equalsIgnoreCase("Izveštaj")) {

			// Values go in the order of the ? marks in the text: warehouse, optional year and
			// order for the required-quantity subquery, then the same three for the join. Year
			// values are added only when Opcije.viseGodina adds the matching "GODINA=?".
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(nalog);
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(nalog);
			// RBR numbers the output rows through the MySQL session variable @b. SKART is
			// consumption above the required KOL, floored at 0; SKART1 sums stored scrap.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.JM,KOL POTREBNA,"
					+ "SUM(COALESCE(RM1.IZNETA,0.00)) IZDATA,SUM(COALESCE(RM1.VRACENA,0.00)) VRACENA,"
					+ "SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00)) UTROSAK, "
					+ " IF(SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00))-KOL>0,SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00))-KOL,0.00) SKART,"
					+ " SUM(COALESCE(RM1.SKART,0.00))SKART1,RM1.KOMENTAR,T.NOMENID ";
			// The derived table b resets @b to 0 in this query, so numbering starts at 1 on every
			// run.
			sql += " FROM (SELECT @b:=0)b, ";
			// Required quantity per material is the sum of work-order quantity times the
			// bill-of-materials quantity for that phase, rounded to three decimals. Example: order
			// rows 10 and 5 with 0.2 per unit give 3.000.
			sql += "(select N.SIFRA,N.NAZIV,N.JM,round(SUM(R.KOL * S.KOL),3)KOL,N.ID NOMENID "
					+ " FROM radnal1 AS R LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
					+ " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
					+ " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
					+ " WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?"
					+ " GROUP BY 1,2)T"
					+ " LEFT OUTER JOIN radnalmaterijal AS RM1 ON RM1.SKLAID=? " + (Opcije.viseGodina ? " AND RM1.GODINA=? " : "")
					+ "  and RM1.NALOG=? AND T.NOMENID=RM1.NOMENID" + " GROUP BY 2 ";
			// The report data goes into pom_kartica, so the on-screen grid is left as it is.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			paramsMap = new HashMap<>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
			paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
			paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
			paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
			paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
			paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
			paramsMap.put("rpt_dok", dok);
	 		paramsMap.put("proizvod", txtProizvod.getText());
			paramsMap.put("proizvod_naziv", txtProizvodNatpis.getText());
			paramsMap.put("planirano", txtPlanirano.getText());
			paramsMap.put("proizvedeno", txtProizvedeno.getText());
			paramsMap.put("datum", Util.formatDate(datum));
	 		paramsMap.put("izv_naslov", "Utrošak po nalogu br.  " +nalog );
			report = "RadniNalogMaterijalUtrosak";
			new PokreniReport(aReport, pom_kartica, paramsMap, application);
			return;

		} else {
			String sql = "";
			// Values follow the ? marks in the text: dok for this document's join, then warehouse,
			// optional year and order for the WHERE, then warehouse, optional year, dok (for
			// "DOK<>?") and order for the other-documents join.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(dok);
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(nalog);
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(dok);
			params.add(nalog);
	
			// T.IZNETA, T.VRACENA, T.SKART and T.KOMENTAR are this document's values, 0 or ' '
			// when absent. UKIZNETA1 sums the net issue of the order's other documents, which
			// gives the same totals that onItemInput recomputes.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.JM,KOL POTREBNA,"
					+ " SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00)) UKIZNETA1," 
					+ " T.IZNETA,T.VRACENA,SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00))+T.IZNETA-T.VRACENA UKIZNETA,"
					+ "IF(SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00))+T.IZNETA-T.VRACENA-KOL>0,SUM(COALESCE(RM1.IZNETA-RM1.VRACENA,0.00))+T.IZNETA-T.VRACENA-KOL,0.00) SKART1,"
					+ " T.SKART,T.KOMENTAR,T.NOMENID ";
	
			sql += " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA,N.NAZIV,N.JM,round(SUM(R.KOL * S.KOL),3)KOL,N.ID NOMENID"
					+ " ,COALESCE(RM.IZNETA,0.00)IZNETA,COALESCE(RM.VRACENA,0.00)VRACENA," 
					+ " COALESCE(RM.SKART,0.00)SKART,COALESCE(RM.KOMENTAR,' ')KOMENTAR "
					+ " FROM radnal1 AS R LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"
					+ " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
					+ " LEFT OUTER JOIN radnalmaterijal AS RM ON R.SKLAID=RM.SKLAID "
					+ (Opcije.viseGodina ? " AND R.GODINA=RM.GODINA " : "")
					+ " AND RM.DOK=? AND S.NOMENID=RM.NOMENID "
					+ " LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"
					+ " WHERE R.SKLAID=? " + (Opcije.viseGodina ? " AND R.GODINA=? " : "") + " AND R.BROJ=?"  + (aName.equalsIgnoreCase("Štampač") ? " and (RM.IZNETA<>0 OR RM.VRACENA<>0 OR RM.SKART<>0) " : "") 
					+ " GROUP BY 1,2)T "
					+ " LEFT OUTER JOIN radnalmaterijal AS RM1 ON RM1.SKLAID=? " + (Opcije.viseGodina ? " AND RM1.GODINA=? " : "") + " AND RM1.DOK<>?" + " "
					+ " AND RM1.NALOG=? AND T.NOMENID=RM1.NOMENID" + " GROUP BY 2 ";

			// The array lists model columns 6, 7, 10 and 11, which are IZNETA, VRACENA, SKART and
			// KOMENTAR in this SELECT.
			pom_kartica_mreza = DataCollector.vratiKursorZa(sql, params, new Integer[] { 6, 7, 10, 11 });
			onShow();
			configureTable();

			// Štampač adds a filter to the query, so the printed slip lists only materials this
			// document issued, returned or scrapped.
			if (aName.equalsIgnoreCase("Štampač")) {
				paramsMap = new HashMap<>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
				paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
				paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
				paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
				paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
				paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
				paramsMap.put("rpt_dok", dok);
				paramsMap.put("datum", Util.formatDate(datum));
				paramsMap.put("izv_naslov", "Izdatnica materijala br. "+dok +" po RN " +nalog );
				report = "RadniNalogMaterijal";
				new PokreniReport(aReport, pom_kartica_mreza, paramsMap, application);
			}
			
	 	}
		
			// Reached by every branch except Izveštaj, which returns earlier.
			super.printPressed(aControl, aName, aReport);
			
	}

	/**
	 * Checks fields in screen order and stops at the control being left, so later fields are
	 * checked only once the user reaches them. Leaving a control also refreshes the header data
	 * that depends on the fields before it, such as the product and the free document number.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// The warehouse field is checked only when the user leaves a later field.
		if (aControl == txtSifras) {
			return true;
		}

		// The check works on fresh values, so every field is reread from the screen here.
		saEkrana();
		// When either Dodatak flag is set, only a non-empty warehouse code is needed. The name
		// check and the early return for txtSifras2 apply only in the other branch.
		if(Dodatak.im_computers() || Dodatak.media_group())
		{
			if (sifras1.trim().length() == 0) 
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		else {
			// A code that does not parse also fails here, since it becomes 0.
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			// The second warehouse is optional. Leaving its field only runs the main-warehouse
			// checks above.
			if (aControl == txtSifras2) 
				return true;

			// A non-zero second code must have resolved to a name; if not, focus goes back to the
			// first warehouse field.
			if ((sifras2 != 0) && (txtSifrasNatpis2.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra drugog skladista je neispravna.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		

		// Leaving the order field stops here, before the product, planned and produced fields
		// below are filled.
		if (aControl == txtNalog) {
			return true;
		}

		// The id is looked up again, so later reads use the warehouse as it is now, not the value
		// from an earlier pass.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SKLAID", sklaid);
		// The year is used as a condition here in all cases, unlike the other reads in this class,
		// which add it only when Opcije.viseGodina is set.
		dodajUslov("GODINA", godina);
		dodajUslov("BROJ", nalog);
		rs = readTab("radnal1");
		// An unknown order gives proizvodid 0 and an empty planned quantity. The nomen lookup that
		// follows then finds no row and clears the product fields.
		proizvodid=!rs.isEmpty() ? rs.getIntAtCol("PROIZVODID") : 0;   
		txtPlanirano.setText(!rs.isEmpty() ? rs.getDoubleAtCol("KOL") + "" : ""); 		
		
		
		dodajUslov("ID", proizvodid);
		rs = readTab("nomen");
		txtProizvod.setText(!rs.isEmpty() ? rs.getIntAtCol("SIFRA") + "" : "");
		txtProizvodNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") + "" : "");
		
		String sql="";
		ArrayList<Object> params=new ArrayList<Object>();
		//SUMIRANJE KOLICINE PROIZVODA
		params.add(sklaid);
		if(Opcije.viseGodina)
			params.add(godina);
		params.add(nalog);
		params.add(proizvodid);
		
		// Total produced is the sum of PROIZVEDENO over all documents of this order for the
		// product row. Parameters follow the ? marks in the same way as in printPressed.
		sql="select sum(PROIZVEDENO)KOLP,sum(SKARTP)SKARTP "
			+" from radnalmaterijal"
			+" where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND NALOG=? AND NOMENID=?"; 
		
		CursorTableModel c_kol=DataCollector.vratiKursorZa(sql, params);
		// SUM returns one row even when nothing matches. A null total then shows whatever
		// getDoubleAtCol returns for null.
		txtProizvedeno.setText(""+(!c_kol.isEmpty() ? c_kol.getDoubleAtCol("KOLP") : ""));

		
		
		// Leaving the document field suggests the first free DOK for this warehouse and year. The
		// lookup always uses the year, and the field is not checked here.
		if (aControl == txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			paramsDok.add(godina);
			PrviSlobodanBrojListener.pronadji(txtDok, "radnalmaterijal", "DOK", " where  SKLAID=? and GODINA=?  ", paramsDok);
			
			return true;
		}

		// Every check below needs a document number, which includes leaving the date field.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodan!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		// When leaving the date field, an existing document's date replaces the typed one. The
		// typed date is kept when the document does not exist yet.
		if (aControl == txtDatum) {
			// The lookup is by warehouse, optional year and document only, so the first row of the
			// document decides both the date and the order check below.
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("DOK", dok);
			CursorTableModel rs1 = readTab("radnalmaterijal");
			datum = !rs1.isEmpty() ? rs1.getDateAtCol("DATUM") : datum;
			// A document number already used for another order is rejected, so one document never
			// mixes two orders.
			if (!rs1.isEmpty() && (nalog != rs1.getIntAtCol("NALOG"))) {
				SwingUtil.prikaziNeispravanUnos(this, "Izabrani dokument pripada nalogu " + rs1.getIntAtCol("NALOG") + "!");
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}
			txtDatum.setText("" + Util.formatDate(datum)+"");
			
			
			// Loads the produced and scrap quantities this document saved for the product, or 0.0
			// when none exist. It needs proizvodid, which was set earlier in this call.
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", proizvodid); 
			rs1 = readTab("radnalmaterijal");
			txtKol.setText(""+(!rs1.isEmpty() ? rs1.getDoubleAtCol("PROIZVEDENO") : 0.00 )) ; 
			txtSkartp.setText("" +(!rs1.isEmpty() ? rs1.getDoubleAtCol("SKARTP") : 0.00)); 
			

			return true;
		}
		
		// Checked last, since a null date is allowed while the user is still leaving the date
		// field.
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum .");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		return true;
	}

	@Override
	protected void configureTable1() {
		
		
	}
	/**
	 * Left empty, so the onShow call in printPressed does nothing in this class.
	 */
	@Override
	public void onShow() {
	
		
	}



}
