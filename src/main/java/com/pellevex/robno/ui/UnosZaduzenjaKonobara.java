/*
 * Records, per user, a charge (DUGUJE) and a discharge (POTRAZ) in table razduzenje, keyed by
 * store, shift and date, and shows the stored rows with their totals and a printable receipt.
 * saEkrana copies the text fields into the numeric fields that the read, write and delete methods
 * use as keys. unosIspravanDo checks the fields in screen order, and in doing so turns the typed
 * store code into the store ID sklaid. SQL_LIST, SQL_SALDO and the table writes need that ID
 * together with smjena and datum. citanjeTab2 can fill a whole day from sales sums in table
 * promet, and posleUspeleAkcije refreshes the list and totals after a write.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosZaduzenjaKonobara extends PrometFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Parameters are store ID, shift and date in that order. The fourth column, 'Sifra', carries
	 * the user code that onItemSelect copies back into the user field by index 3.
	 */
	public static final String SQL_LIST="select K.NAZIV as 'Korisnik',"+
			"B.DUGUJE as 'Zaduzenje',"+
			"B.POTRAZ as 'Razduzenje',"+
			"B.KORISNIK as 'Sifra' "+
			"FROM razduzenje AS B "+
			" LEFT OUTER JOIN korisnik AS K on B.KORISNIK=K.JAVNA "+
			"LEFT OUTER JOIN skla AS S ON B.SKLAID=S.ID "+
			"where B.SKLAID=? "+
			" and B.SMJENA=? and B.DATUM=? "+
			"order by KORISNIK";
	/**
	 * An aggregate without GROUP BY returns one row even when nothing matches, and then both sums
	 * are null; podesiSaldo relies on that shape.
	 */
	public static final String SQL_SALDO="SELECT SUM(DUGUJE) AS SALDODUG,SUM(POTRAZ) AS SALDOPOTRAZ FROM razduzenje AS B WHERE SKLAID=? AND SMJENA=? and B.DATUM=?";
	/**
	 * sklaid is the store's table ID looked up from the typed store code sifras; 0 means the code
	 * was not found or not yet checked.
	 */
	private int sklaid=0, sifras=0, smjena=0, korisnik=0;
	private Date datum=null;
	/**
	 * saldoduguje and saldopotraz hold the column totals for the current store, shift and date,
	 * and saldo holds their difference rounded to two decimals.
	 */
	private double potraz=0, duguje=0, saldoduguje=0, saldopotraz=0, saldo=0;
	/**
	 * txtRadiFokusa has width 0 and sits right after the date field; it is the only field wired to
	 * CitanjaPoTab2Listener.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtSmjena, txtSmjenaNatpis, txtDatum, txtRadiFokusa, txtKorisnik, txtKorisnikNatpis, txtDuguje, txtPotraz, txtSaldoDuguje, txtSaldoPotraz, txtSaldo;
	private DBTableModel mdlSpisak;
	
	/**
	 * The list model is bound before pack, and onShow gives it a query later.
	 */
	public UnosZaduzenjaKonobara(Application aApp){
		super(aApp);
		setTitle("Razduženje korisnika");
		mdlSpisak = new  DBTableModel();
		getTable().setModel(mdlSpisak);
			pack();
	}
	
	protected void initComponents(){
		// Two focus listeners fill the store name and the store type from SKLA by code, and the
		// browse listener is given a WHERE SIFRAP= filter with the current company code.
		txtSifras=SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT); txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis=SwingUtil.createReadOnlyTextField(276); 
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,"SKLA","SIFRA","NAZIV")); 
		txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[]{"NAZIV"},new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)},application,"registar.skla"));

		txtSifrasVrsta=SwingUtil.createReadOnlyTextField(25); 
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA")); 
						
		txtSmjena=SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);txtSmjena.setDocument(new NumberDocument(11));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjenaNatpis=SwingUtil.createReadOnlyTextField(119); 
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis,"SMJENA","SIFRA","NAZIV"));
		txtSmjena.addKeyListener(new BrowseListener(txtSmjena,"SMJENA","SIFRA","NAZIV",application,null));
		
		txtDatum=SwingUtil.createSelectAllTextField(75,true); txtDatum.setDocument(new DateDocument());		
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// The date field and the zero-width field both run the entry checks on focus; the
		// zero-width one also triggers the tab-read listener.
		txtRadiFokusa=SwingUtil.createSelectAllTextField(0,true); txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this)); txtRadiFokusa.addFocusListener(new CitanjaPoTab2Listener(this));
	
		txtKorisnik=SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT); txtKorisnik.addFocusListener(new ProveraUnosaListener(this)); txtKorisnik.setDocument(new NumberDocument(11));
		txtKorisnikNatpis=SwingUtil.createReadOnlyTextField(166); 
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis,"KORISNIK","JAVNA","NAZIV")); 
		txtKorisnik.addKeyListener(new BrowseListener(txtKorisnik,"KORISNIK","JAVNA","NAZIV",application,null));
		
		txtDuguje=SwingUtil.createSelectAllTextField(120,true,SwingConstants.RIGHT); txtDuguje.setDocument(new NumberDocument(15,4)); txtDuguje.addFocusListener(new CitanjaPoRbrListener(this)); txtDuguje.addFocusListener(new ProveraUnosaListener(this)); 
		txtPotraz=SwingUtil.createSelectAllTextField(120,true,SwingConstants.RIGHT); txtPotraz.setDocument(new NumberDocument(15,3)); txtPotraz.addFocusListener(new ProveraUnosaListener(this));  
		
		txtSaldo=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT); 
		txtSaldoDuguje=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
		txtSaldoPotraz=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
	}
	
	/****************************************************
	 * FRAME design components layout :
	 ****************************************************/
	protected void layoutComponentsSaldo(Container aContainer){										
		JPanel content=createGridPane(1,1);
		
		/* 5. content pane 5.gor */ 
		JPanel row=createFlowPane();										
		row.add(SwingUtil.createJLabel("Razlika:",213));	row.add(txtSaldo);		
		row.add(SwingUtil.createJLabel("Ukupno:",120)); row.add(txtSaldoDuguje); row.add(txtSaldoPotraz);
		content.add(row);
		aContainer.add(content);
	}
	/**
	 * Row three holds captions built from labels paired with the fields, and row four holds the
	 * input fields themselves.
	 */
	protected void layoutComponentsUnos(Container aContainer){										
		JPanel content=createGridPane(4,1);
				
		/* 1. content pane 1.gor */ 
		JPanel row=createFlowPane();										
		row.add(SwingUtil.createJLabel("Skladište:",96));	row.add(txtSifras);		row.add(txtSifrasNatpis);
		content.add(row);
						
		/* 2. content pane 2.gor */ 
		row=createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Smjena(true),96));row.add(txtSmjena); row.add(txtSmjenaNatpis); row.add(SwingUtil.createJLabel("Datum:",56)); row.add(txtDatum); row.add(txtRadiFokusa); 
		content.add(row);
		
		/* 3. content pane 3.gor */ 
		row=createFlowPane();
		row.add(SwingUtil.createJLabel(" ",16)); row.add(SwingUtil.createJLabel("Korisnik",txtKorisnik));row.add(SwingUtil.createJLabel("Naziv Kor",txtKorisnikNatpis)); row.add(SwingUtil.createJLabel("Zaduzenje",txtPotraz)); row.add(SwingUtil.createJLabel("Razduženje",txtDuguje));			
		content.add(row);
		
		/* 4. content pane 4.gor */ 
		row=createFlowPane();
		row.add(SwingUtil.createJLabel(" ",16)); row.add(txtKorisnik); row.add(txtKorisnikNatpis); row.add(txtDuguje); row.add(txtPotraz); 
		content.add(row);
		
		aContainer.add(content);
	}		
	
	/**
	 * Binds the list query to the current store ID, shift and date. These come from the last
	 * saEkrana and store lookup, so before validation the query runs with 0, 0 and null.
	 */
	public void onShow()
	{
		ArrayList<Object>params =new ArrayList<Object>();
			params.add(new Integer(sklaid));
			params.add(new Integer(smjena));
			params.add(datum);
		mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
	}
	
	/**
	 * Setup is skipped while the model has no columns, that is, before a query has given a result.
	 * Otherwise the model is rebound, the three visible columns are sized by header name, and the
	 * parent finishes.
	 */
	protected void configureTable(){
		if (mdlSpisak.getColumnCount() != 0){
			getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(tblSpisak,"Korisnik", 50, 150, 300);
			SwingUtil.setColumn(tblSpisak,"Zaduzenje", 50, 150, 300);
			SwingUtil.setColumn(tblSpisak,"Razduzenje", 50, 150, 300);
			super.configureTable();
		}
	}	

	/**
	 * Checks run in screen order and return true as soon as they reach aControl, so passing a
	 * later field re-checks every earlier one. Each failure shows a message, moves focus to the
	 * bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl){

		if (aControl==txtSifras) return true;
			
			// Screen values are parsed once here; the store code field itself needs no earlier
			// check.
			saEkrana();
			
			if (sifras==0){ SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta."); SwingUtil.setFocusTo(txtSifras,true); return false;}
												
				// The store is looked up by company and code, and its ID replaces any earlier
				// sklaid.
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",sifras);	
					
				CursorTableModel rs = readTab("skla");
								
				sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;	
				if(sklaid==0){ SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");  SwingUtil.setFocusTo(txtSifras,true); return false;}	
			
		if (aControl==txtSmjena) return true;
		
			// Shift 0 passes without a lookup; a nonzero code must exist in table smjena.
			if (smjena!=0){
					dodajUslov("SIFRA",smjena);
				CursorTableModel rs1 = readTab("smjena");
					if(rs1.isEmpty()){ SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.smjena(false)+" pod tom šifrom!");  SwingUtil.setFocusTo(txtSmjena,true); return false;}
			}
		
				
		// Arriving at the date field overwrites its text with today's date and selects it, so the
		// user can type over it.
		if (aControl==txtDatum){txtDatum.setText(Util.formatDate(new Date())); txtDatum.selectAll(); return true;} 
			if (datum==null){ SwingUtil.prikaziNeispravanUnos(this,"Unesite datum!"); SwingUtil.setFocusTo(txtDatum,true); return false;}
		
					
			// Everything from the seventh character on is read as the year and compared with the
			// company's working year; text of the form dd.mm.yyyy yields the four-digit year. The
			// text must have at least six characters for substring here.
			if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6),0)!=Procedure.godina_preduzeca){ SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");  SwingUtil.setFocusTo(txtDatum,true); return false;}
						
		if (aControl == txtRadiFokusa) return true; 	
		
		// Reaching the user field reloads the list, because store, shift and date are now valid.
		if (aControl==txtKorisnik) 
		{
			this.onShow();
			return true;
		}
	
		// An empty user code at this point ends entry. The user is offered a receipt print instead
		// of a row, and declining returns focus to the user field.
		if (korisnik==0){
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li zelite štampu računa?");
			if (!potvrda){ SwingUtil.setFocusTo(txtKorisnik, true); return false;}
				this.stampaPos(false);
				return true; 	
		}
		
		if (aControl==txtDuguje) return true; 	
		
		if (aControl==txtPotraz) return true;		
				// At least one of the two amounts must be nonzero before a row is accepted.
				if (potraz==0&&duguje==0){ SwingUtil.prikaziNeispravanUnos(this, "Unesite dug ili uplatu!"); SwingUtil.setFocusTo(txtDuguje,true); return false;}
						
				if (duguje==0&&potraz==0){ SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potražnu stranu."); SwingUtil.setFocusTo(txtDuguje,true); return false;}
			return true; 	
	}		
	
	
	/**
	 * The row for the current keys is read first, so the prompt and the delete act on a stored
	 * row. Nothing happens if no row exists or the user declines.
	 */
	@Override
	public void deletePressed(Component aControl) {
		this.citanjeStavke();
		if(!stavkaPronadjena) return;
	
							    		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" +korisnik+ "\"");
							   		 	if (!potvrda) return;

		super.deletePressed(aControl);		
	}
	
	 /**
	  * Shows the amounts read by citanjeStavke, or blanks both fields when no row was found;
	  * posleUspeleAkcije clears the flag first to get the blank state.
	  */
	 public void naEkranStavku(){
			txtDuguje.setText(stavkaPronadjena?duguje+"":"");
			txtPotraz.setText(stavkaPronadjena?potraz+"":"");			
	 }
	 
	 public void naEkranTab2(){
		 
	 }

	 /**
	  * Removes the row for the current store ID, shift, date and user, the same four keys
	  * citanjeStavke reads by.
	  */
	 public boolean brisanje(){
		 dodajUslov("SKLAID",sklaid);	
		 dodajUslov("SMJENA",smjena);	
		 dodajUslov("DATUM",datum);	 
		 dodajUslov("KORISNIK",korisnik);	 
		 	return deleteTab("razduzenje");
	}
	
	/**
	 * Returns the flag set by citanjeTab2 without reading anything itself.
	 */
	public boolean citanje(){
			return slogPronadjen;
	}

	public void naEkran(){
		
	}

	/**
	 * Empty or unparseable numbers become 0, which the checks treat as not entered. The converted
	 * date is checked for null in unosIspravanDo.
	 */
	public void saEkrana(){
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		korisnik=NumberUtil.strToIntDef(txtKorisnik.getText().trim(),0);
	    datum=Util.strToDate(txtDatum.getText().trim());
	    smjena=NumberUtil.strToIntDef(txtSmjena.getText().trim(),0);
	    potraz=NumberUtil.strToDoubleDef(txtPotraz.getText().trim(),0);	
	    duguje=NumberUtil.strToDoubleDef(txtDuguje.getText().trim(),0);	    
	}
	
	 /**
	  * The store ID is looked up again from the typed code before inserting one row with both
	  * amounts and the logged-in user's code in SIFKOR.
	  */
	 public boolean upis(){
		boolean result = false;

				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",sifras);
				CursorTableModel rs = findCol("skla","ID");			
					sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				dodajUslov("SKLAID",sklaid);
				dodajUslov("SMJENA",smjena);										 
				dodajUslov("KORISNIK",korisnik);
				dodajUpis("DATUM",datum);
				dodajUpis("DUGUJE",duguje);		
				dodajUpis("POTRAZ",potraz);	
				dodajUpis("SIFKOR",Procedure.sifra_korisnika);	
		 	result = insertTab("razduzenje");
		return result;
	 }
	
	 /**
	  * After a write the list is reloaded, the totals are recomputed and the amount fields are
	  * blanked. The checks then run up to the user field, which ends in onShow.
	  */
	 public void posleUspeleAkcije(){
		mdlSpisak.requery();
		podesiSaldo();
		stavkaPronadjena=false;
		naEkranStavku();
		SwingUtil.setFocusTo(txtKorisnik, true);
		unosIspravanDo(txtKorisnik);
	 }
	 
	/**
	 * Column 3 of SQL_LIST is the user code; in edit mode focus moves straight to the charge
	 * field.
	 */
	public void onItemSelect(int aRow,int aColumn, boolean aEditMode) {
			txtKorisnik.setText(mdlSpisak.getValueAt(aRow,3).toString());	 
	
			if(aEditMode) SwingUtil.setFocusTo(txtDuguje,true);
				else SviPodaciZaSifruListener.odreagujZa(txtDuguje);	
	    }
	
	/**
	 * Uses the same three parameters as the list. Example: charges 150.5 and 0 with discharges
	 * 100.25 and 20 give totals 150.5 and 120.25, and saldo 30.25.
	 */
	public void podesiSaldo(){
		ArrayList<Object> paramssaldo = new ArrayList<Object>();	
			paramssaldo.add(new Integer(sklaid));
			paramssaldo.add(new Integer(smjena));
			paramssaldo.add(datum);	
		
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);		
			// Only the first sum is tested for null; with no matching rows all three values are
			// reset to 0.
			if(rs.getValueAt(0,0)!=null)
			{
				saldoduguje=NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0,0)).trim(),0);	
				saldopotraz=NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0,1)).trim(),0);
				saldo=NumberUtil.round(saldoduguje-saldopotraz,2);					
			}
			else
			{
				saldoduguje=0;
				saldopotraz=0;
				saldo=0;
			}
				// Values are shown through double's string form, so 0 appears as 0.0.
				txtSaldoDuguje.setText(saldoduguje+"");				
				txtSaldoPotraz.setText(saldopotraz+"");
				txtSaldo.setText(saldo+"");
			
	}
	
	 public void printPressed(Component aControl) {
			
	 }
	
	 public boolean citanjeStavke(){
			saEkrana();
					
				dodajUslov("SKLAID",sklaid);	
				dodajUslov("SMJENA",smjena);	
				dodajUslov("KORISNIK",korisnik);	 
				dodajUslov("DATUM",datum);
			CursorTableModel rs = readTab("razduzenje");
				stavkaPronadjena=!rs.isEmpty();
					duguje=stavkaPronadjena?rs.getDoubleAtCol("DUGUJE"):0;	
					potraz=stavkaPronadjena?rs.getDoubleAtCol("POTRAZ"):0;
		return stavkaPronadjena;
	 }
	 
	
	 /**
	  * Reports whether rows already exist for the store, shift and date, then sums sales per user
	  * from table promet and offers to store those sums as charges.
	  */
	 public boolean citanjeTab2(){	
		 boolean result = false;
				dodajUslov("SKLAID",sklaid);
				dodajUslov("SMJENA",smjena);
				dodajUslov("DATUM",datum);
			CursorTableModel rs = readTab("razduzenje");
			// slogPronadjen is the value that citanje later returns.
			slogPronadjen =!rs.isEmpty();	
			
				
				
				// Declining to redo an existing day sends focus back to the date and stops before
				// the sales query.
				if (slogPronadjen)
				{			
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Zaduzenje vec postoji! Da li zelite da uradite novo zaduženje konobara?");
						if(!potvrda) {SwingUtil.setFocusTo(txtDatum,true); return false;}						
				}
				
				// The order here is store, date, shift, matching the placeholders of the promet
				// query below rather than the order used by SQL_LIST.
				ArrayList<Object> paramsmalprom = new ArrayList<Object>();	
					paramsmalprom.add(new Integer(sklaid));
					paramsmalprom.add(datum);
					paramsmalprom.add(new Integer(smjena));
								
					// Per SIFKOR, sums IZNMALD minus IZNOSRAB minus AVANS over rows with VRPROM
					// 'GR' for this store, shift and DPO date. Example: two rows of one user,
					// 100-10-0 and 50-0-20, give ZADUZENJE 120.
					String sql="SELECT SIFKOR,SUM(IZNMALD-IZNOSRAB-AVANS)ZADUZENJE  FROM promet as P "+
								" LEFT OUTER JOIN promets AS PS on P.ID=PS.PROMETID "+								
								" WHERE P.SKLAID=?  " + 				
								" AND P.VRPROM='GR' AND P.DPO=?  AND P.SMJENA=?  GROUP BY PS.SIFKOR ";
									
				CursorTableModel sqlmalprom = DataCollector.vratiKursorZa(sql, paramsmalprom);
					if (!sqlmalprom.isEmpty())
					{							
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li zelite da uradite novo razduzenje konobara?");	
							// Confirming inserts one charge row per user from the sums, with no
							// rows removed first; result keeps only the outcome of the last
							// insert.
							if (potvrda)
								{
								for (int i = 0; i < sqlmalprom.getRowCount(); i++)
								{	
									dodajUslov("SKLAID",sklaid);
									dodajUslov("SMJENA",smjena);	
									dodajUslov("DATUM",datum);	 
									dodajUslov("KORISNIK",sqlmalprom.getIntAtCol(i,"SIFKOR"));		
									dodajUpis("DUGUJE",sqlmalprom.getDoubleAtCol(i,"ZADUZENJE"));		
									dodajUpis("SIFKOR",Procedure.sifra_korisnika);	
									result =  insertTab("razduzenje");
								}
								}
							else
								{
								// Declining deletes all rows for the store, shift and date, then
								// inserts a single row built from the screen's user and amounts.
								dodajUslov("SKLAID",sklaid);	
								dodajUslov("SMJENA",smjena);	
								dodajUslov("DATUM",datum);	 
								result =  deleteTab("razduzenje");	
								dodajUslov("SKLAID",sklaid);
								dodajUslov("SMJENA",smjena);										 
								dodajUslov("KORISNIK",korisnik);
								dodajUslov("DATUM",datum);
								dodajUpis("DUGUJE",duguje);		
								dodajUpis("POTRAZ",potraz);	
								dodajUpis("SIFKOR",Procedure.sifra_korisnika);	
								result =  insertTab("razduzenje");
								}																																			
					}		
				// When there are no sales rows, nothing is written and result stays false.
				SwingUtil.setFocusTo(txtKorisnik, true);
			 	return result;
		   }
	
		/**
		 * Writes the current list as a receipt to javapos.txt in the working directory, then hands
		 * the file to TextPrinter.printFile.
		 */
		public void stampaPos(boolean sDugmeta)
		{
			boolean result;
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",sifras);

				// The store ID is taken from the typed code again, so the receipt does not depend
				// on an earlier validation pass.
				CursorTableModel rs=readTab("skla");

				result = !rs.isEmpty();

				sklaid = result ? rs.getIntAtCol("ID") : 0;

				ArrayList<Object> params = new ArrayList<Object>();
					params.add(new Integer(sklaid));
					params.add(new Integer(smjena));
					params.add(datum);
				
				String sql=SQL_LIST;		
				CursorTableModel data = DataCollector.vratiKursorZa(sql,params);	

				// Nothing is written or printed when the store, shift and date have no rows.
				if (data.getRowCount()>0)
				{				
					double sum_zaduzenje=0.00;
					double sum_razduzenje=0.00;
					double sum_plus=0.00;
					double sum_minus=0.00;
					// Any exception while writing or printing is only logged through SystemOut, so
					// the caller gets no sign of failure.
					try{					
						String filename=new File("./javapos.txt").getAbsolutePath();
						PrintWriter out = TextPrinter.createPrintWriter(filename);
						
						SystemOut.println("--------stampaPos1----");	
						
						// 27 is the ASCII escape character. This sequence and those below are
						// written into the file as raw characters ahead of the text.
						out.write(27);
						out.write('@');

						char ctrl;
						char arg;
						char mode;
						char feed;

						ctrl = (char) 0x1B;
						arg = (char) 0;
						mode = 'd';
						feed = '\u00fa';
						
						out.print(ctrl);
						out.print("p");
						out.print(arg);
						out.print(mode);
						out.println(feed);
						
						ctrl = (char) 0x07;	//zvono
						out.println(ctrl);
						
					
						out.println(Procedure.naziv_preduzeca);
						out.println(Procedure.adresa_preduzeca);
						out.println(Procedure.mjesto_preduzeca);
						out.println(" ");					
						// The narrow layout is used only when JSet.properties in the working
						// directory has uskiPos set to D, in either case. A missing file, a
						// missing key or a read error leaves the wide layout.
						boolean uskiPos = false;
							
						if (new File("./JSet.properties").exists())
						{
							try {				
								PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));	
							
									if(rb.containsKey("uskiPos")){
										uskiPos=rb.getString("uskiPos").equalsIgnoreCase("D");
									}																	
								}		catch (Exception e){
									e.printStackTrace();		
								}
						}
						
						// Narrow layout: separator lines are 32 characters, the name is padded and
						// cut to 12, and the amounts are padded to 6.
						if (uskiPos)
						{						
						
							out.println("Razduzenje za dan:   "+Util.formatDate(datum));
							out.println("Smjena:   "+txtSmjenaNatpis.getText().trim());
							out.println("________________________________");
							out.println("Konobar  Zaduz. Razduz.Raz+ Raz-");
							out.println("================================");										
							for (int i = 0; i < data.getRowCount(); i++)
							{
								// For each row sum_plus gains charge minus discharge and sum_minus
								// the reverse, so sum_minus always ends as the negation of
								// sum_plus. Example: rows (100, 80) and (50, 70) give 20 + -20 = 0
								// for both.
								sum_zaduzenje+=data.getDoubleAtCol(i,"ZADUZENJE");	
								sum_razduzenje+=data.getDoubleAtCol(i,"RAZDUZENJE");							
								sum_plus+=data.getDoubleAtCol(i,"ZADUZENJE")-data.getDoubleAtCol(i,"RAZDUZENJE"); 
								sum_minus+=data.getDoubleAtCol(i,"RAZDUZENJE")-data.getDoubleAtCol(i,"ZADUZENJE");
									out.print((TextUtil.padRight(data.getStringAtCol(i,"KORISNIK").trim(),12, " ").substring(0,12)+" "+
											TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"ZADUZENJE"),"#,##0.00").toString(),6," ")+
											TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"RAZDUZENJE"),"#,##0.00").toString(),6," ")));
									// Which difference is printed depends on the running totals up
									// to this row, not on the row alone. With the rows above, the
									// first line shows 20.00 (100 > 80) and the second a blank,
									// since the totals are then 150 and 150.
									if (sum_zaduzenje>sum_razduzenje){
										out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"ZADUZENJE")-data.getDoubleAtCol(i,"RAZDUZENJE"),"#,##0.00").toString(),7," "));
									}	      
									else if (sum_zaduzenje<sum_razduzenje) 
									{
										out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"RAZDUZENJE")-data.getDoubleAtCol(i,"ZADUZENJE"),"#,##0.00").toString(),7," "));
									}		                           	
									else
									{
										out.println(" ");
									}
							}
							out.println("________________________________");
							out.println((TextUtil.padLeft("Zaduzenje: ",21," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_zaduzenje,"####,##0.00")).toString(),11," ")));
							out.println((TextUtil.padLeft("Razduzenje: ",21," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_razduzenje, "####,##0.00")).toString(),11," ")));
							out.println((TextUtil.padLeft("+Razlika: ",21," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_plus,"####,##0.00")).toString(),11," ")));
							out.println((TextUtil.padLeft("-Razlika: ",21," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_minus,"####,##0.00")).toString(),11," ")));
							out.println("________________________________");
							out.println((TextUtil.padLeft("Razlika: ",21," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_zaduzenje-sum_razduzenje,"####,##0.00")).toString(),11," ")));
							out.println(" ");
							out.println("        Hvala na posjeti!");
							out.println(" ");
							out.println(" ");						
						}
		
						else
						{										
							// Wide layout: 40-character lines, the name padded to 13 and cut to
							// 12, and the amounts padded to 8; the totals and the choice of
							// difference work as in the narrow branch.
							out.println("Razduzenje za dan:   "+Util.formatDate(datum));
							out.println("Smjena:   "+txtSmjenaNatpis.getText().trim());
							out.println("________________________________________");
							out.println("Konobar       Zaduz.  Razduz.  Raz+ Raz-");
							out.println("========================================");										
							for (int i = 0; i < data.getRowCount(); i++)
							{
								sum_zaduzenje+=data.getDoubleAtCol(i,"ZADUZENJE");	
								sum_razduzenje+=data.getDoubleAtCol(i,"RAZDUZENJE");							
								sum_plus+=data.getDoubleAtCol(i,"ZADUZENJE")-data.getDoubleAtCol(i,"RAZDUZENJE"); 
								sum_minus+=data.getDoubleAtCol(i,"RAZDUZENJE")-data.getDoubleAtCol(i,"ZADUZENJE");
									out.print((TextUtil.padRight(data.getStringAtCol(i,"KORISNIK").trim(),13, " ").substring(0,12)+" "+
											TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"ZADUZENJE"),"#,##0.00").toString(),8," ")+
											TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"RAZDUZENJE"),"#,##0.00").toString(),8," ")));
									if (sum_zaduzenje>sum_razduzenje){
										out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"ZADUZENJE")-data.getDoubleAtCol(i,"RAZDUZENJE"),"#,##0.00").toString(),7," "));
									}	      
									else if (sum_zaduzenje<sum_razduzenje) 
									{
										out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i,"RAZDUZENJE")-data.getDoubleAtCol(i,"ZADUZENJE"),"#,##0.00").toString(),7," "));
									}		                           	
									else
									{
										out.println(" ");
									}
							}
							out.println("________________________________________");
							out.println((TextUtil.padLeft("Zaduzenje: ",29," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_zaduzenje,"####,##0.00")).toString(),11," ")));
							out.println((TextUtil.padLeft("Razduzenje: ",29," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_razduzenje, "####,##0.00")).toString(),11," ")));
							out.println((TextUtil.padLeft("+Razlika: ",29," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_plus,"####,##0.00")).toString(),11," ")));
							out.println((TextUtil.padLeft("-Razlika: ",29," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_minus,"####,##0.00")).toString(),11," ")));
							out.println("________________________________________");
							out.println((TextUtil.padLeft("Razlika: ",29," ")+
									TextUtil.padLeft((NumberUtil.formatNumber(sum_zaduzenje-sum_razduzenje,"####,##0.00")).toString(),11," ")));
							out.println(" ");
							out.println("        Hvala na posjeti!");
							out.println(" ");
							out.println(" ");						
						}
	
						// Eight blank lines and a closing control sequence follow the text. The
						// writer is flushed and closed before printing so that TextPrinter reads
						// the complete file.
						for (int i = 0; i < 8; i++) out.println(" ");
					
						ctrl = (char)0x1b; arg='i';	out.print(ctrl); out.println(arg);
					
						out.flush();
						out.close();
						
						TextPrinter.printFile(filename);				
						
					}catch (Exception x){
							SystemOut.println(x);		
		             	} 
				}	
	 	}
}
