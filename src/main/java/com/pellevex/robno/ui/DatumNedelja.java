/*
 * Shows, and on request generates, the datum_nedelja table, which ties each date to a week code
 * and a day of the week. The user enters a start date and a week code. Both buttons go through
 * printPressed, which validates the input and, for Generiši, inserts one row per day up to the end
 * of the company year. For either button it then reads the whole table, joined with the week and
 * day names, into pom_kartica for the grid and the report. Week codes advance after each Sunday
 * and go back to 1 when the next code is missing from the nedelja table.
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
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatumNedelja extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	private Date datum=null;
	private int nedelja=0;
	private JTextField txtDatum;
	private JTextField txtNedelja;
	private JTextField txtNedeljaNatpis;
	

	public DatumNedelja(Application aApp) {
		super(aApp, 850, 400);
		setTitle(Nazivi.Izvještaj(false)+" datum i "+Nazivi.nedjelja(false));
		// Passing txtDatum runs saEkrana and returns true at once, so this only loads the fields
		// and shows no message.
		unosIspravanDo(txtDatum);

		// An empty model keeps configureTable from setting up columns until a query fills
		// pom_kartica.
		pom_kartica=new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		pack();
	}

	protected void initComponents() {
		txtDatum = SwingUtil.createSelectAllTextField(70, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtNedelja = SwingUtil.createSelectAllTextField(70,true,4);
		txtNedelja.addFocusListener(new ProveraUnosaListener(this));
		txtNedelja.setDocument(new NumberDocument(3));
		txtNedelja.addKeyListener(KeyListeners.browseNedelja(txtNedelja,application));
		txtNedeljaNatpis = SwingUtil.createReadOnlyTextField(200);		
		txtNedelja.addFocusListener(new NazivPoKljucuListener(txtNedelja,txtNedeljaNatpis, "NEDELJA", "SIFRA", "NAZIV"));
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);

		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaži","IzvDatumNedelja")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Generiši","IzvDatumNedelja")));

		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	public void saEkrana() {
		datum = Util.strToDate(txtDatum.getText().trim());
		nedelja = NumberUtil.strToIntDef(txtNedelja.getText().trim(), 0);		
	}

	protected void configureTable() {
		// Columns are set up only once the model has them. The names match the aliases in the
		// printPressed query.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25*Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak, "DATUM", 40, 75, 130);
			SwingUtil.setColumn(tblSpisak, "NEDELJA",Nazivi.NEDJELJA(false), 40, 60, 120);		
			SwingUtil.setColumn(tblSpisak, "NEDELJA NAZIV",Nazivi.NEDJELJA(false)+" NAZIV", 50, 160, 300);
			
			SwingUtil.setColumn(tblSpisak, "DAN", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "DAN NAZIV", 70, 160, 300);
		}

		super.configureTable();
	}


	public void printPressed(Component aControl, String aName,	String aReport) {
		
		saEkrana();		
		if (!unosIspravanDo(aControl))
			return;
		
		//generisanje novih datuma i nedelja
		if (aName.equalsIgnoreCase("Generiši")) {	
		
			Date trenutniDatum=datum;
			// The loop stops before 1 January of the year after the company year, so the last date
			// inserted is 31 December.
			Date krajnjiDatum=Util.strToDate("01.01."+(Procedure.godina_preduzeca+1));
			
			while ( trenutniDatum.before(krajnjiDatum)) {
				
				SystemOut.println("DATUM...................."+trenutniDatum+"   "+trenutniDatum.getDay()+" "+nedelja);
				
				dodajUslov("DATUM", Util.dateToSQLDate(trenutniDatum));
				dodajUpis("NEDELJA", nedelja);
				// Date.getDay gives 0 for Sunday through 6 for Saturday. Sunday is stored as 7, so
				// days run from 1 (Monday) to 7.
				dodajUpis("DAN", trenutniDatum.getDay()==0?7:trenutniDatum.getDay());
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);		
				
				insertTab("datum_nedelja");					
				
				// A new week starts after each Sunday. If the next code has no row in nedelja,
				// numbering goes back to 1. Example: week 52 ends on a Sunday and code 53 is
				// missing, so the Monday after it gets week 1.
				if (trenutniDatum.getDay()==0) {
					nedelja++;
					
					dodajUslov("SIFRA", nedelja);					
					CursorTableModel ctm_nedelja = readTab("nedelja");
					boolean result = !ctm_nedelja.isEmpty();
					
					if (result==false) {
						nedelja=1;
					}
				}

				trenutniDatum = Util.dateAddDays(trenutniDatum,1);				
			}
			
			
		} 
		
		CursorTableModel rs = readTab("datum_nedelja");		
		datum = !rs.isEmpty() ? rs.getDateAtCol("DATUM") : null;
		
		paramsMap = new HashMap<>();				
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);		
					
		String sql="select DN.DATUM AS 'DATUM"+
								"', N.SIFRA AS 'NEDELJA"+
								"', N.NAZIV AS 'NEDELJA NAZIV"+
								"' , D.SIFRA AS 'DAN"+
								"', D.NAZIV AS 'DAN NAZIV"+
								"' "+

								" from datum_nedelja as DN"+
								" LEFT OUTER JOIN nedelja as N on DN.NEDELJA = N.SIFRA "+
								" LEFT OUTER JOIN dan as D on DN.DAN = D.SIFRA "+								
								" order by DN.DATUM ";
		
						
		// Reads every row of datum_nedelja, not only those from the entered date on. The LEFT
		// joins keep dates whose week or day code has no name.
		pom_kartica = DataCollector.vratiKursorZa(sql, null);
		
				
	    report=aReport;
	    naslov=Procedure.vratiNaslovReporta(report,aName);
	    paramsMap.put("izv_naslov",naslov);
		
		configureTable();
				
		PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Checks stop at the control being left. A week code passes only when it is nonzero and its
	 * name field is not empty.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl==txtDatum) {return true;}
		
		if (datum==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
			SwingUtil.setFocusTo(this.txtDatum, true);
			return false;
		}

	
		if (aControl==txtNedelja) {return true;}
			
		if (nedelja==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru "+Nazivi.nedjelje(false)+"!");
			SwingUtil.setFocusTo(this.txtNedelja, true);
			return false;
		}else if (txtNedeljaNatpis.getText().length()==0 && nedelja!=0) {	
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "+Nazivi.nedjelje(false)+"!");
			SwingUtil.setFocusTo(this.txtNedelja, true);
			return false;			
		}		
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 99));
		row.add(txtDatum);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Nedjelja(false)+":", 99));
		row.add(txtNedelja);
		row.add(txtNedeljaNatpis);
		content.add(row);
				
		aContainer.add(content);		
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtDatum)));
		row.add(SwingUtil.createJLabel(" ",755,18,Color.red));		
		aContainer.add(row);
	}
}
