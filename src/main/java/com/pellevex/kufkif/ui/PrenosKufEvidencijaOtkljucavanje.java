/*
 * Lets the user pick a row-number range and a date range, then reset the KNJIZENO flag from 'D' to
 * 'N' for matching rows in the kuf or kif table. Each of the two buttons passes a report code,
 * "UF" or "IF", to printPressed, which picks the table. printPressed first calls unosIspravanDo,
 * which uses saEkrana to copy the text fields into the rbr and datum fields, so those fields hold
 * current values only after validation has run. One query reads the matching rows, and each row
 * then gets its own update keyed on company code, kind and REDBROJ.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosKufEvidencijaOtkljucavanje extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtRbrOd;
	private JTextField txtRbrDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Filled by saEkrana from the text fields; 0 stands for empty or unparsable input, which
	 * validation rejects.
	 */
	private int rbrOd=0;
	private int rbrDo=0;
	/**
	 * Null until saEkrana parses a date; validation rejects null before printPressed calls
	 * getTime.
	 */
	private Date datumOd=null;
	private Date datumDo=null;
	
	public PrenosKufEvidencijaOtkljucavanje(Application aApp){
		super(aApp);
        setTitle("Otključavanje knjiženja");
		pack();
	}
	
	/**
	 * Each field gets a ProveraUnosaListener bound to this frame; unosIspravanDo takes the control
	 * that is being left and uses it to decide how far to check.
	 */
	protected void initComponents(){
		txtRbrOd = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtRbrOd.setDocument(new NumberDocument(6));
		txtRbrOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtRbrDo = SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtRbrDo.setDocument(new NumberDocument(6));
		txtRbrDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}
	
	protected void layoutComponentsWest(Container aContainer){
		JPanel content = createGridPane(5, 1);
		
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Red od:", 92));
		row.add(txtRbrOd);
		row.add(SwingUtil.createJLabel("do :",82));
		row.add(txtRbrDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :",60));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The third argument is the report code that printPressed receives as aReport; "UF" leads
		// to the kuf branch.
		content.add(createButton(new IzvStampaPodatakaAction(this, "\t N1234\t ", "UF")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "\t KIF\t ", "IF")));
		aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer) {

	}
	
	protected void layoutComponentsSouth(Container aContainer) {
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Unless aControl is one of the four text fields, every rule runs, and saEkrana refreshes
		// the fields read below.
		if ( !unosIspravanDo( aControl ) ) return;
		SystemOut.println("PRINT OK");
		// Order must match the placeholders: company code, row range, then the date range
		// converted to java.sql.Date for JDBC.
		ArrayList<Object>params= new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(rbrOd);
		params.add(rbrDo);
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		CursorTableModel c_kuf;
		boolean knjizeno=false;
		
		// Any code other than "IF", compared ignoring case, falls to the kuf branch.
		if(aReport.equalsIgnoreCase("IF")) { 
			String sql="select *  from kif as KU "+
					" where KU.SIFRAP = ? AND KU.VRSTA='IF' AND  KU.KNJIZENO='D' AND KOMTID<>0 "+
					" AND KU.REDBROJ between ? and ? "+
					" AND KU.DATUM between ? and ? "+
					" order by  REDBROJ";
			
			c_kuf=DataCollector.vratiKursorZa(sql, params);
			// Set from the query result, so the final message reports whether any row matched, not
			// what the updates did.
			knjizeno= !c_kuf.isEmpty();
			for(int i=0;i<c_kuf.getRowCount();i++){
				ArrayList<Object>paramsUpdate=new ArrayList<Object>();
				paramsUpdate.add(Procedure.sifra_preduzeca);
				paramsUpdate.add("IF");
				paramsUpdate.add(c_kuf.getIntAtCol(i, "REDBROJ"));
				// Keyed on company, kind IF and this row's REDBROJ, with the same KOMTID filter as
				// the select.
				IzmjenaPoljaZaDokument.izmjeniPolje("N", "kif", "KNJIZENO"," where SIFRAP=? AND VRSTA=? AND REDBROJ=?  AND KOMTID<>0 ",paramsUpdate);
			}

		} else { 			
			String sql="select *  from kuf as KU "+
						" where KU.SIFRAP = ? AND KU.VRSTA='UF' AND  KU.KNJIZENO='D' "+
						" AND KU.REDBROJ between ? and ? "+
						" AND KU.DATUM between ? and ? "+
						" order by  REDBROJ";
			c_kuf=DataCollector.vratiKursorZa(sql, params);
			knjizeno= !c_kuf.isEmpty();
			for(int i=0;i<c_kuf.getRowCount();i++){
				ArrayList<Object>paramsUpdate=new ArrayList<Object>();
				paramsUpdate.add(Procedure.sifra_preduzeca);
				paramsUpdate.add("UF");
				paramsUpdate.add(c_kuf.getIntAtCol(i, "REDBROJ"));
				// Same as the kif update, but for kind UF and without the KOMTID filter.
				IzmjenaPoljaZaDokument.izmjeniPolje("N", "kuf", "KNJIZENO"," where SIFRAP=? AND VRSTA=? AND REDBROJ=? ",paramsUpdate);
			}
		}
		if(knjizeno) {
			SwingUtil.prikaziObavjestenje(this, "Birane stavke su otkljucane!");	
		} else {
			SwingUtil.prikaziObavjestenje(this, "Nema stavki za otkljucavanje!");
		}
		// Returns the cursor to the first field so another range can be entered.
		SwingUtil.setFocusTo(txtRbrOd, true);
	}

	public void saEkrana() {
		// The fallback 0 covers blank or non-numeric text, for example "abc", and unosIspravanDo
		// treats it as missing.
		rbrOd=NumberUtil.strToIntDef(txtRbrOd.getText().trim(),0);
		rbrDo=NumberUtil.strToIntDef(txtRbrDo.getText().trim(),0);
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks run in field order and return true on reaching the given control, so leaving txtRbrDo
	 * checks only that rbrOd is nonzero. Any failed check shows a message, focuses the offending
	 * field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the first field needs no check, so saEkrana is skipped as well.
		if(aControl == txtRbrOd)return true;
		saEkrana();
		if(rbrOd==0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Redni broj od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbrOd, true); 
			return false;
		}
		if(aControl == txtRbrDo)return true;
		if(rbrDo==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Redni broj do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbrDo, true);
			return false;
		}
		// Equal bounds pass; for example, 5 to 5 selects a single row number.
		if(rbrOd>rbrDo) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni redni broj mora biti manji od krajnjeg rednog broja.");
			SwingUtil.setFocusTo(txtRbrDo, true);
			return false;
		}		
		if(aControl == txtDatumOd)return true;
		if(datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if(aControl == txtDatumDo)return true;
		if(datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// after is strict, so the same day for both bounds passes.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

}
