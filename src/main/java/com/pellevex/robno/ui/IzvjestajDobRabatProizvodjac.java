/*
 * Builds a Swing form that lists supplier/producer discount rows from dob_rabat_proizvodjac,
 * optionally limited to one supplier code and one producer, and passes the result to report
 * preparation. Both inputs are looked up in komt. unosIspravanDo reads them through saEkrana and
 * stores a komt ID in komtid, and printPressed combines that ID with the supplier code to build
 * its parameters. The two buttons pick between two queries that differ only in numbering order and
 * column order.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Uzima vrijednosti rabata po dobavljacima i proizvodjacima iz tabele dob_rabat_proizvodjac i prikazuje ih na formi.
 * Izvjestaj se kreira i stampa.
 */
public class IzvjestajDobRabatProizvodjac extends IzvjestajMrezaFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * dobavljac and sifraK are the typed codes, while komtid holds the ID from the latest komt
	 * lookup in unosIspravanDo; the SQL filters the supplier by code and the producer by that ID.
	 */
	private int komtid = 0;
	private int dobavljac = 0;
	private int sifraK = 0;
	private JTextField txtDobavljac;
	private JTextField txtDobavljacNatpis;
	private JTextField txtProizvodjac;
	private JTextField txtProizvodjacNatpis;
	
	
	public IzvjestajDobRabatProizvodjac(Application aApp) {
		super(aApp);
		setTitle("Izvještaj rabata po dobavljaču i proizvođaču");
		
		unosIspravanDo(txtDobavljac);
		
		// An empty CursorTableModel gives the table a model before any query has run.
		pom_kartica = new CursorTableModel();
		
		tblSpisak.setModel(pom_kartica);
		
		pack();
				
	}


	@Override
	protected void initComponents() {
		
		// Both inputs take up to 9 digits through NumberDocument(9) and use the same komt lookup
		// (SIFRA to NAZIV) for their read-only name fields, which unosIspravanDo then checks.
		txtDobavljac = SwingUtil.createSelectAllTextField(59, true, JTextField.RIGHT);
		txtDobavljac.setDocument(new NumberDocument(9));
		txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
		txtDobavljacNatpis = SwingUtil.createReadOnlyTextField(320);
		
		txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac,txtDobavljacNatpis,"KOMT","SIFRA","NAZIV"));	
		txtDobavljac.addKeyListener(KeyListeners.browseKomt(txtDobavljac, application));
		
		txtProizvodjac = SwingUtil.createSelectAllTextField(59, true, JTextField.RIGHT);
		txtProizvodjac.setDocument(new NumberDocument(9));
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodjacNatpis = SwingUtil.createReadOnlyTextField(320);

		txtProizvodjac.addFocusListener(new NazivPoKljucuListener(txtProizvodjac,txtProizvodjacNatpis,"KOMT","SIFRA","NAZIV"));	
		txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac, application));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {		
		
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
		JPanel content = createGridPane(2, 1);
		
		// printPressed tests this label with contains; any other name, including the second
		// button's, selects the producer-first query.
		content.add(createButton(new DoActionMreza(this, "Rabat po dobavljaču i proizvođaču", "RegistarDobRabatProizvodjac")));
		content.add(createButton(new DoActionMreza(this, "Rabat po proizvođaču i dobavljaču", "RegistarProizvodjacRabatDobavljac")));
		
		aContainer.add(content);
	}

	@Override
	protected void configureTable(){
		// Keys must match the outer SELECT aliases; both queries return the same aliases in a
		// different order, so one setup serves both.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "Dobavljac", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "NAZDOB", "Naziv dobavljača", 200, 300, 400);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", "Sifra", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "NAZIVK", "Naziv", 200, 300, 400);			
			SwingUtil.setColumn(tblSpisak, "BROJDANA", "Br.dana", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 60, 75, 85);			
		}
		super.configureTable();
		
	}
	@Override
	protected void layoutComponentsCenter(Container container) {
		
		JPanel content = createGridPane(3, 1);
		
		JPanel row1 = createFlowPane();
		row1.add(SwingUtil.createJLabel("Dobavljač:", 90));
		row1.add(txtDobavljac);
		row1.add(txtDobavljacNatpis);
		content.add(row1);
		
		row1 = createFlowPane();
		row1.add(SwingUtil.createJLabel("Proizvođač:", 90));
		row1.add(txtProizvodjac);
		row1.add(txtProizvodjacNatpis);
		content.add(row1);
				
		container.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
			
		JPanel red = createFlowPane();		   
		red.add(createButton(new StampacAction(this, "Štampač", txtDobavljac)));		
		container.add(red);

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		SystemOut.println("PRINT !");
		
		if (unosIspravanDo(aControl) == false)
			return;
		// A new map on each run means this print starts with only the keys put below.
		paramsMap = new HashMap<String,Object>();		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params = new ArrayList<Object>();		
		String sql = "";
				
		// Parameters follow the order of the placeholders appended below: the supplier code for
		// K1.SIFRA first, then komtid for DRP.KOMTID. Supplier 105 with komtid 0 gives [105], and
		// only " AND K1.SIFRA = ? " is added.
		if(dobavljac != 0 ) params.add(dobavljac);
		if(komtid != 0 ) params.add(komtid);
		
		String orderBy = "";
		
			String baza = "";
			if(aName.contains("Rabat po dobavljaču i proizvođaču")){
				// RBR is a running number from ROW_NUMBER in the report's sort order. CAST gives the
				// column an integer type.
				sql = "SELECT CAST(ROW_NUMBER() OVER (ORDER BY T.DOBAVLJAC, T.KOMTID) AS SIGNED INTEGER) AS RBR, T.SIFRA, T.NAZDOB, T.SIFRAK, T.NAZIVK, T.BROJDANA, T.PROCENAT FROM (SELECT @b:=0)b, "; 
				orderBy = " ORDER BY RBR";		
				// komt is joined twice, as K1 for the supplier and K for the producer; LEFT joins
				// keep rows whose IDs have no komt match, with null names and codes.
				sql += "(SELECT K1.SIFRA AS SIFRA,K1.NAZIV AS NAZDOB, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, DRP.BROJDANA, DRP.PROCENAT, DRP.DOBAVLJAC, DRP.KOMTID FROM dob_rabat_proizvodjac AS DRP" +
						" LEFT OUTER JOIN komt AS K1 ON DRP.DOBAVLJAC = K1.ID LEFT OUTER JOIN komt AS K ON DRP.KOMTID = K.ID WHERE 1 = 1";
						baza = "DRP";			
				}else	{
					// Same inner query, numbered by producer then supplier, with the producer
					// columns listed first.
					sql = "SELECT CAST(ROW_NUMBER() OVER (ORDER BY T.KOMTID, T.DOBAVLJAC) AS SIGNED INTEGER) AS RBR, T.SIFRAK, T.NAZIVK, T.SIFRA, T.NAZDOB, T.BROJDANA, T.PROCENAT FROM (SELECT @b:=0)b, "; 
					orderBy = " ORDER BY RBR";		
					sql += "(SELECT K1.SIFRA AS SIFRA,K1.NAZIV AS NAZDOB, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, DRP.BROJDANA, DRP.PROCENAT, DRP.DOBAVLJAC, DRP.KOMTID FROM dob_rabat_proizvodjac AS DRP" +
							" LEFT OUTER JOIN komt AS K1 ON DRP.DOBAVLJAC = K1.ID LEFT OUTER JOIN komt AS K ON DRP.KOMTID = K.ID WHERE 1 = 1";
							baza = "DRP";
			}					
				sql += (dobavljac != 0 ? " AND K1.SIFRA = ? " : "");  
				sql += (komtid != 0 ? " AND DRP.KOMTID = ? ": ""); 				 			
				// The derived table has to be named T because the outer SELECT and ROW_NUMBER
				// refer to T columns; ORDER BY RBR then returns rows in numbering order.
				sql += ") AS T";
				sql += orderBy;
				pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
				
				report = aReport;
				naslov = Procedure.vratiNaslovReporta(report, aName);
				paramsMap.put("izv_naslov", naslov);
				
				configureTable();
				PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
				super.printPressed(aControl, aName, aReport);
				
	}


	@Override
	public void saEkrana() {
		
		// Only the two codes are read here; the komt ID used for the producer filter is found in
		// unosIspravanDo.
		dobavljac = NumberUtil.strToIntDef(txtDobavljac.getText().trim(),0);
		sifraK = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(),0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
	
		// Leaving the supplier field skips every check. Otherwise both codes are read and the
		// supplier is looked up first, with an SIFRAP condition added only when Opcije.komtpred is
		// set.
		if (aControl == txtDobavljac)
			return true;
		
		saEkrana();
		
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", dobavljac);	
				
		CursorTableModel rs = findCol("komt", "ID");
		// The matched row's ID, or 0 when the lookup is empty, goes to komtid; a nonzero supplier
		// code with an empty name field is rejected.
		komtid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;
		if (dobavljac != 0) {
			if (txtDobavljacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru dobavljača!");
				SwingUtil.setFocusTo(txtDobavljac, true);
				return false;
			}
		}	
				
		// Leaving the producer field stops after the supplier check.
		if (aControl == txtProizvodjac)
			return true;
		
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraK);	
		
		// This second lookup replaces komtid with the ID found for the producer code, which
		// printPressed passes for DRP.KOMTID.
		rs = findCol("komt", "ID");
		komtid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;
		if (sifraK != 0) {
			if (txtProizvodjacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru proizvođača!");
				SwingUtil.setFocusTo(txtProizvodjac, true);
				return false;
			}
		}
		
	return true;
	}
}
