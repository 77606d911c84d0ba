/*
 * Copies rows that are not yet booked from the kif or kuf tables into the evidencija register, for
 * a chosen warehouse, month, ordinal-number range and date range. The form's fields are read into
 * int and Date fields by saEkrana, and unosIspravanDo checks them in field order. printPressed
 * then resolves the warehouse and month codes to IDs and picks its source by report code: UF reads
 * kif rows of type IF, and N1 to N4 read kuf rows of type UF. It appends each row to evidencija
 * under that code, numbering on from the register's current maximum. It then sets KNJIZENO on the
 * source row so later runs leave it out.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

public class PrenosKufEvidencija extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtRbrOd;
    private JTextField txtRbrDo;
    private JTextField txtSifram;
    private JTextField txtSiframNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Shared filter state: saEkrana fills the code, range and date fields, and printPressed reads
     * them. A code of 0 in sifras or sifram leaves that filter out of the query, while sklaid and
     * mesecid hold the table IDs looked up from those codes.
     */
    private int sklaid = 0;
    private int sifras = 0;
    private int sifram = 0;
    private int mesecid = 0;
    private int rbrOd = 0;
    private int rbrDo = 0;
    private Date datumOd = null;
    private Date datumDo = null;

    public PrenosKufEvidencija(Application aApp) {
        super(aApp);
        setTitle("Knjiženje u knjigu evidencije");
        pack();
    }

    @Override
    protected void initComponents() {
    	
    	txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
    	txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
    	// The caption field is filled from skla by this listener; unosIspravanDo treats an empty
    	// caption with a non-zero code as an unknown warehouse.
    	txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
    	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application)); 
    	
    	txtRbrOd = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRbrOd.setDocument(new NumberDocument(6));
        txtRbrOd.addFocusListener(new ProveraUnosaListener(this));
        txtRbrDo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRbrDo.setDocument(new NumberDocument(6));
        txtRbrDo.addFocusListener(new ProveraUnosaListener(this));

        txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
        // Month code gets the same caption lookup, against the mesec table, but no validation step
        // checks its caption.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application)); 
        
        txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    
    }
    
    @Override
    protected void layoutComponentsWest(Container aContainer) {

    	    	
        JPanel  content = createGridPane(5,1);    	
        
        JPanel row1 = createFlowPane();
        row1.add(SwingUtil.createJLabel("Skladište:",92));
        row1.add(txtSifras);
        row1.add(txtSifrasNatpis);            
        content.add(row1);
        
        JPanel row24 = createFlowPane();
        row24.add(SwingUtil.createJLabel("Mjesec:",92));
        row24.add(txtSifram);
        row24.add(txtSiframNatpis);            
        content.add(row24);
		             
        JPanel row2 = createFlowPane();
        row2.add(SwingUtil.createJLabel("Red od:",92));
        row2.add(txtRbrOd);
        row2.add(SwingUtil.createJLabel("do :"));
        row2.add(txtRbrDo);
        content.add(row2);
        
        JPanel row52 = createFlowPane();        
        row52.add(SwingUtil.createJLabel("Datum od:",92));
        row52.add(txtDatumOd);
        row52.add(SwingUtil.createJLabel("do :"));
        row52.add(txtDatumDo);            
        content.add(row52);            
              

        aContainer.add(content);

    }
    
    @Override
    protected void layoutComponentsEast(Container aContainer) {
    	 
    	// Each action carries a code that matches one of the values printPressed compares aReport
    	// against: UF, or N1 to N4.
    	JPanel content = createGridPane(5, 1);

    	content.add(createButton(new IzvStampaPodatakaAction(this, "N1 - ROBA", "N1")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "N2 - MATERIJAL", "N2")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "N3 - RASHODI", "N3")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "N4 - OS", "N4")));
    	content.add(createButton(new IzvStampaPodatakaAction(this, "UF - POTRAZIVANJA", "UF")));

    	aContainer.add(content);

    }   
    
    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    	
    }

   public void printPressed(Component aControl, String aName, String aReport) {
    		
    		SystemOut.println("PRINT !");
    		// Full validation must pass before anything is written, because the code below relies
    		// on rbrOd, rbrDo, datumOd and datumDo already being set and non-null.
    		if (!unosIspravanDo(aControl))
    			return;

    		SystemOut.println("PRINT OK");

    		// The firm condition is added to the month lookup only when months are kept per firm;
    		// otherwise only SIFRA restricts it.
    		if(Opcije.mesecpred)
    		  this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		this.dodajUslov("SIFRA", sifram);
    		CursorTableModel rs = this.findCol("mesec", "ID");
    		// With no matching month, mesecid becomes 0, but it only reaches the query when sifram
    		// is non-zero.
    		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		this.dodajUslov("SIFRA", sifras);
    		rs = this.readTab("skla");
    		boolean result = !rs.isEmpty();
    		sklaid = result ? rs.getIntAtCol("ID") : 0;
    					
    		// Parameter order must match the placeholders, which both SQL strings build the same
    		// way. For example, with sifras 0 and sifram 5 the list is firm, mesecid, rbrOd,
    		// rbrDo, datumOd, datumDo: six values for six question marks.
    		ArrayList<Object> params = new ArrayList<Object>();
    		params.add(Procedure.sifra_preduzeca);      		    		 
            if (sifras!=0)
    		  params.add(new Integer(sklaid));
    		if (sifram!=0)
        	  params.add(new Integer(mesecid));
    		params.add(rbrOd);
    		params.add(rbrDo);
    		params.add(new java.sql.Date(datumOd.getTime()));   // od datuma    		
    		params.add(new java.sql.Date(datumDo.getTime()));   // do datuma
    		
    		boolean knjizeno = false;

    		// Any code other than UF takes the kuf branch.
    		if(aReport.equalsIgnoreCase("UF")){
    			
    		    // Selects only kif rows of type IF that are still marked N and have a non-zero
    		    // KOMTID, ordered by REDBROJ so the register numbers follow the source order.
    		    String sql = new StringBuilder("select ")
    					.append("* ")
    					.append(" from kif as KU ")
    					.append(" where KU.SIFRAP = ? AND KU.VRSTA='IF' AND  KU.KNJIZENO='N' AND KOMTID<>0 ")
    				    .append(sifras!=0 ? " and KU.SKLAID = ? " : "")
    				    .append(sifram!=0 ? " and KU.MESECID = ? " : "")
    				    .append(" AND KU.REDBROJ between ? and ? ")    				    
    				    .append(" AND KU.DATUM between ? and ? ")
    					.append(" order by  REDBROJ")    				    
    					.toString();
    		    
    		    int max_redbroj = 0; 
				  String vrstaw = "UF";		
				
				// NAĐI MAKSIMALNI REDNI BROJ U KNJIGA EVIDENCIJE 
				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				this.dodajUslov("VRSTA", vrstaw);
    		    
    		    // Takes the highest REDBROJ already in evidencija for this type, or 0 when there
    		    // is none. New rows continue from it: with a maximum of 40 and three source rows,
    		    // they get 41, 42 and 43.
    		    CursorTableModel c_maxrbr = this.findCol("evidencija","MAX(REDBROJ)AS REDBROJ");
				max_redbroj = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
    			
    			CursorTableModel c_kuf = DataCollector.vratiKursorZa(sql, params);  
    			
    			// Set from whether any row was selected, before the loop runs; it only chooses
    			// which message is shown at the end.
    			knjizeno = !c_kuf.isEmpty();// true ako nije prazno one ima

    			
    			for (int i = 0; i < c_kuf.getRowCount(); i++) {
    				
    				max_redbroj++; // POVECAJ REDNI BROJ  				
    				 			
    				// Conditions and values are set again for every row, right before each
    				// insertTab.
    				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    				this.dodajUslov("VRSTA", vrstaw);
    				this.dodajUslov("REDBROJ", max_redbroj);   				   				
    				    				
    				this.dodajUpis("MESECID", c_kuf.getIntAtCol(i, "MESECID"));
    				this.dodajUpis("SKLAID", c_kuf.getIntAtCol(i, "SKLAID"));
    				this.dodajUpis("KOMTID", c_kuf.getIntAtCol(i, "KOMTID"));
    				this.dodajUpis("RACUNIZ", c_kuf.getStringAtCol(i, "RACUN"));				
    				this.dodajUpis("DATUMIZ", Util.dateToSQLDate(c_kuf.getDateAtCol(i, "DATUM")));
    				// Amount without VAT adds both taxable bases, for example OSNOVICA 100 plus
    				// OSNOVICANE 20 gives 120; PDV likewise adds PDV and PDV_NE.
    				this.dodajUpis("IZNOSBEZPDV", c_kuf.getDoubleAtCol(i, "OSNOVICA")+c_kuf.getDoubleAtCol(i, "OSNOVICANE"));
    				this.dodajUpis("PDV", c_kuf.getDoubleAtCol(i, "PDV")+c_kuf.getDoubleAtCol(i, "PDV_NE"));				
    				this.dodajUpis("IZNOSSAPDV", c_kuf.getDoubleAtCol(i, "IZPDV"));					    		
    					 
    		        this.insertTab("evidencija");
    		        
    		        ArrayList<Object> paramsUpdate = new ArrayList<Object>();					
    		        paramsUpdate.add(Procedure.sifra_preduzeca);
    		        paramsUpdate.add("IF");
    		        paramsUpdate.add(c_kuf.getIntAtCol(i, "REDBROJ"));
    		        
    		        // Passes D for KNJIZENO on the kif row with this firm, type IF and source
    		        // REDBROJ. Because the select above takes only rows marked N, a row changed
    		        // this way is not copied a second time.
    		        IzmjenaPoljaZaDokument.izmjeniPolje("D", "kif", "KNJIZENO", 
    		        		" where SIFRAP=? AND VRSTA=? AND REDBROJ=?  AND KOMTID<>0 ", 
    		        		paramsUpdate);
    			}			
    		}
    		else
    		{  
    		  // Same filters as the kif query, but on kuf rows of type UF and with no KOMTID
    		  // condition.
    		  String sql = new StringBuilder("select ")
    					.append("* ")
    					.append(" from kuf as KU ")
    					.append(" where KU.SIFRAP = ? AND KU.VRSTA='UF' AND  KU.KNJIZENO='N' ")
    				    .append(sifras!=0 ? " and KU.SKLAID = ? " : "")
    				    .append(sifram!=0 ? " and KU.MESECID = ? " : "")
    				    .append(" AND KU.REDBROJ between ? and ? ")    				    
    				    .append(" AND KU.DATUM between ? and ? ")
    					.append(" order by  REDBROJ")    				    
    					.toString();
    		 
    			int max_redbroj = 0; 
    			// Register type follows the report code; N1 to N4 map one to one, and the blank
    			// default applies to any other code.
    			String vrstaw = " ";
    			if(aReport.equalsIgnoreCase("N1")) vrstaw = "N1";
    			if(aReport.equalsIgnoreCase("N2")) vrstaw = "N2";
    			if(aReport.equalsIgnoreCase("N3")) vrstaw = "N3";
    			if(aReport.equalsIgnoreCase("N4")) vrstaw = "N4";
    			
    			// NAĐI MAKSIMALNI REDNI BROJ U KNJIGA EVIDENCIJE 
				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				this.dodajUslov("VRSTA", vrstaw);
    		    
    		    CursorTableModel c_maxrbr = this.findCol("evidencija","MAX(REDBROJ)AS REDBROJ");
				max_redbroj = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
    			
    			CursorTableModel c_kuf = DataCollector.vratiKursorZa(sql, params);   
    			
    			knjizeno = !c_kuf.isEmpty();// true ako nije prazno one ima

    			
    			for (int i = 0; i < c_kuf.getRowCount(); i++) {
    				
    				max_redbroj++; // POVECAJ REDNI BROJ  				
    				 			
    				this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    				this.dodajUslov("VRSTA", vrstaw);
    				this.dodajUslov("REDBROJ", max_redbroj);   				   				
    				    				
    				this.dodajUpis("MESECID", c_kuf.getIntAtCol(i, "MESECID"));
    				this.dodajUpis("SKLAID", c_kuf.getIntAtCol(i, "SKLAID"));
    				this.dodajUpis("KOMTID", c_kuf.getIntAtCol(i, "KOMTID"));
    				this.dodajUpis("RACUNIZ", c_kuf.getStringAtCol(i, "RACUN"));				
    				this.dodajUpis("DATUMIZ", Util.dateToSQLDate(c_kuf.getDateAtCol(i, "DATUM")));
    				// The kuf amounts map straight across with no summing: IZND, ULPDV and
    				// IZNDPDV.
    				this.dodajUpis("IZNOSBEZPDV", c_kuf.getDoubleAtCol(i, "IZND"));
    				this.dodajUpis("PDV", c_kuf.getDoubleAtCol(i, "ULPDV"));				
    				this.dodajUpis("IZNOSSAPDV", c_kuf.getDoubleAtCol(i, "IZNDPDV"));					    		
    					 
    		        this.insertTab("evidencija");
    		        
    		        ArrayList<Object> paramsUpdate = new ArrayList<Object>();					
    		        paramsUpdate.add(Procedure.sifra_preduzeca);
    		        paramsUpdate.add("UF");
    		        paramsUpdate.add(c_kuf.getIntAtCol(i, "REDBROJ"));
    		        
    		        // Marks the kuf source row with this firm, type UF and REDBROJ, so a later run
    		        // does not copy it again.
    		        IzmjenaPoljaZaDokument.izmjeniPolje("D", "kuf", "KNJIZENO", 
    		        		" where SIFRAP=? AND VRSTA=? AND REDBROJ=? ", 
    		        		paramsUpdate);
    			}			    			
    		}
    	
    		
    		if(knjizeno)
    		{	  
    			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
    		}
    		else	
    			SwingUtil.prikaziObavjestenje(this, "Nema novih podataka za prenos!");
    		
    		// Focus returns to the warehouse field, ready for the next transfer.
    		SwingUtil.setFocusTo(txtSifras, true);
    		
    	}

	    /**
	     * Empty or non-numeric numeric fields become 0, which the checks in unosIspravanDo treat
	     * as missing; a null date is likewise treated as missing.
	     */
	    public void saEkrana() {
	        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	        rbrOd = NumberUtil.strToIntDef(txtRbrOd.getText().trim(), 0);
	        rbrDo = NumberUtil.strToIntDef(txtRbrDo.getText().trim(), 0);
	        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
	        datumOd = Util.strToDate(txtDatumOd.getText().trim());
	        datumDo = Util.strToDate(txtDatumDo.getText().trim());
	    }

	    /**
	     * Checks are staged by field order: only the fields before aControl are checked, and
	     * reaching aControl returns true. When aControl is none of the fields, every check runs,
	     * as it does from printPressed.
	     */
	    public boolean unosIspravanDo(Component aControl) {

	        // Leaving the first field needs no check, and the screen is not even read yet.
	        if (aControl == txtSifras)
	            return true;

	        saEkrana();

	        // A non-zero code with an empty caption means the caption lookup found no warehouse; a
	        // code of 0 is allowed and leaves the warehouse filter off.
	        if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
	            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
	            SwingUtil.setFocusTo(txtSifras, true);
	            return false;
	        }

	    	// Refreshes sklaid from the current code on every pass beyond the first field.
	    	this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", sifras);
			CursorTableModel rs = this.readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;	    	
	    	
	        if (aControl == txtSifram)
	            return true;
	        
	        if (aControl == txtRbrOd)
	            return true;

	        if (rbrOd == 0) {
	            SwingUtil.prikaziNeispravanUnos(this, "Redni broj od je neophodno unijeti.");
	            SwingUtil.setFocusTo(txtRbrOd, true);
	            return false;
	        }
	   
	        if (aControl == txtRbrDo)
	            return true;

	        if (rbrDo == 0) {
	            SwingUtil.prikaziNeispravanUnos(this, "Redni broj do je neophodno unijeti.");
	            SwingUtil.setFocusTo(txtRbrDo, true);
	            return false;
	        }

	        // Equal bounds are allowed, so from 5 to 5 selects a single ordinal number.
	        if (rbrOd > rbrDo) {
	            SwingUtil.prikaziNeispravanUnos(this, "Početni redni broj mora biti manji od krajnjeg rednog broja.");
	            SwingUtil.setFocusTo(txtRbrDo, true);
	            return false;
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

	        // Date.after is false for equal dates, so a one-day range passes.
	        if (datumOd.after(datumDo)) {
	            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
	            SwingUtil.setFocusTo(txtDatumOd, true);
	            return false;
	        }

	        return true;
	    }
  
}
