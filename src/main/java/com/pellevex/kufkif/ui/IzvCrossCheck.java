/*
 * Builds a report frame that exports rows of the kuf and kif tables from one or more selected
 * database schemas into one Excel file, with a KUF sheet and a KIF sheet. onShow fills a
 * multi-select list with the schemas whose names start with baza. The west panel takes optional
 * warehouse, partner and month codes, a date range and an order-by-date switch. printPressed first
 * checks the input through unosIspravanDo, which reads the fields into instance state through
 * saEkrana. For each selected schema it then resolves the entered codes to that schema's row IDs
 * and appends one parameterised SELECT per schema, for the detail rows and for the totals. One
 * button exports a fixed column set with a totals row under each sheet; the other exports a wider
 * column set with an empty row appended.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.List;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvCrossCheck extends IzvjestajFrame {

	private static final long serialVersionUID = 8780018845304828148L;

	/**
	 * Code input fields, each paired with a read-only caption field that is filled by a lookup on
	 * the code's table.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JCheckBox  chkPoDatumu;
    /**
     * Row IDs resolved from the entered codes inside one schema at a time. They are reset to 0 at
     * the start of each export and overwritten for every schema in the loop.
     */
    private int sklaid = 0;
    /**
     * Codes read from the screen by saEkrana. A value of 0 means the field was empty or not a
     * number, and that filter is then left out of every query.
     */
    private int sifras = 0;
    private int sifram = 0;
    private int mesecid = 0;
	private int sifrak = 0;
    private int komtid = 0;
    /**
     * A null date is treated as not entered. When datumDo is non-null, a BETWEEN condition is
     * added and both dates are bound.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    
    /**
     * Result cursors for the detail rows and the totals of each table. The constructor creates
     * empty ones so they are never null, and each export replaces all four.
     */
    private CursorTableModel pom_kartica_kif;
    private CursorTableModel pom_kartica_kuf;
    private CursorTableModel pom_kartica_saldo_kif;
    private CursorTableModel pom_kartica_saldo_kuf;
    /**
     * A java.awt.List rather than a Swing list. It holds the schema names the export reads from.
     */
    private List listIzbor;
    
    /**
     * Creates the empty cursors and then calls pack, which sizes the frame to the components the
     * layout methods added.
     */
    public IzvCrossCheck(Application aApp) {
		super(aApp);
        setTitle("Izvještaj za export u EXCEL");
        pom_kartica_kif = new CursorTableModel();
        pom_kartica_kuf = new CursorTableModel();
        pom_kartica_saldo_kif = new CursorTableModel();
        pom_kartica_saldo_kuf = new CursorTableModel();

		pack();
	}

	/**
	 * Each code field gets an input check on focus loss, a caption lookup against its table (skla,
	 * komt or mesec, matched on SIFRA, showing NAZIV) and a key listener that opens a browser for
	 * that table.
	 */
	protected void initComponents() {
		
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
        txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));
		
        // The two date fields have no caption. unosIspravanDo parses and cross-checks them.
        txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
        txtDatumOd.setDocument(new DateDocument(false));
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
        txtDatumDo.setDocument(new DateDocument(false));
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        // The frame itself receives the checkbox's action events. The box only changes the ORDER
        // BY chosen in printPressed.
        chkPoDatumu = SwingUtil.createJCheckBox("Po datumu", false); 
        chkPoDatumu.addActionListener(this);
        
        // Shows 9 rows and allows multiple selection. It is not focusable, so tabbing skips it.
        listIzbor = new List(9, true);
        listIzbor.setFont(new Font("SansSerif", Font.BOLD, 12));
        listIzbor.setFocusable(false);
        
	}

	protected void layoutComponentsEast(Container container) {
	}

	protected void layoutComponentsNorth(Container container) {
        container.add(listIzbor);

	}

	/**
	 * The strings XSLCROSSCHECK and XSLCROSSCHECK1 are the aReport values that printPressed
	 * branches on.
	 */
	protected void layoutComponentsSouth(Container container) {
        container.add(createButton(new DoActionMreza(this, "Export u excel",
                "XSLCROSSCHECK")));
        
        container.add(createButton(new DoActionMreza(this, "Export u excel kao obrazac",
                "XSLCROSSCHECK1")));
	}

	protected void layoutComponentsWest(Container container) {
        // The grid has 10 rows but only five are filled. The first row puts a blank label of the
        // same 92-pixel width before the checkbox, so it lines up with the captioned rows below
        // it.
        JPanel panel = createGridPane(10, 1);

        JPanel tmpPan = createFlowPane();

        tmpPan.add(SwingUtil.createJLabel(" ", 92));
        tmpPan.add(chkPoDatumu);
        panel.add(tmpPan);
          
        
        tmpPan = createFlowPane();
        tmpPan.add(SwingUtil.createJLabel("Skladište:", 92));
        tmpPan.add(txtSifras);
        tmpPan.add(txtSifrasNatpis);
        panel.add(tmpPan);
        
        tmpPan = createFlowPane();
        tmpPan.add(SwingUtil.createJLabel("Komitent:", 92));
        tmpPan.add(txtSifrak);
        tmpPan.add(txtSifrakNatpis);
        panel.add(tmpPan);
        
        tmpPan = createFlowPane();
        tmpPan.add(SwingUtil.createJLabel("Mjesec:", 92));
        tmpPan.add(txtSifram);
        tmpPan.add(txtSiframNatpis);
        panel.add(tmpPan);
        
        tmpPan = createFlowPane();
        tmpPan.add(SwingUtil.createJLabel("Datum od:", 92));
        tmpPan.add(txtDatumOd);
        tmpPan.add(SwingUtil.createJLabel("do :"));
        tmpPan.add(txtDatumDo);
        panel.add(tmpPan);
        
        container.add(panel);
        
        
	}

	/**
	 * Lists every schema whose name starts with baza in name order and preselects the one whose
	 * name equals Procedure.baza, ignoring case. The index passed to select is the cursor row,
	 * which matches the list position only while the list starts out empty.
	 */
	public void onShow()
    {   
        CursorTableModel izbor = DataCollector.vratiKursorZa("SELECT SCHEMA_NAME FROM information_schema.SCHEMATA WHERE SCHEMA_NAME LIKE 'baza%' ORDER BY SCHEMA_NAME ASC", null);
        
        for(int i=0;i<izbor.getRowCount();i++){
            listIzbor.add(izbor.getStringAtCol(i, "SCHEMA_NAME")+"");
            if(izbor.getStringAtCol(i, "SCHEMA_NAME").equalsIgnoreCase(Procedure.baza))
            	listIzbor.select(i);
        }
        
    }

	    public boolean brisanje() {
		return false;
	}

	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	}

	   /**
	    * Runs the export for the button that was pressed. It stops on failed validation or when no
	    * schema is selected. The two branches differ in their column lists, in the separator used
	    * between the totals parts, and in what is appended before the sheets are written.
	    */
	   public void printPressed(Component aControl, String aName, String aReport)
	    {
		   if (!unosIspravanDo(aControl))   return;
	        
	        // At least one schema must be selected, or there would be no SELECT to build.
	        if(listIzbor.getSelectedItems().length==0)
	        	{SwingUtil.prikaziNeispravanUnos(this, "Izaberite baze!");return;}            
	        
	            ArrayList<Object> params = new ArrayList<Object>();
	            String orderByKif = "";
	            // Rows are always grouped by month code. With the checkbox set, rows within a
	            // month are sorted by date and then by REDBROJ; otherwise by REDBROJ alone.
	            if(chkPoDatumu.isSelected())
	            	orderByKif = "ME.SIFRA,KI.DATUM,KI.REDBROJ";
	            else
	            	orderByKif = " ME.SIFRA,KI.REDBROJ";
	            String orderByKuf = "";	    
	            if(chkPoDatumu.isSelected())
	            	orderByKuf = "ME.SIFRA,KU.DATUM,KU.REDBROJ";
	            else
	            	orderByKuf = " ME.SIFRA,KU.REDBROJ";
	            
		     // These strings grow by one part per selected schema inside the loop. After the loop,
		     // the totals strings are wrapped in an outer SUM.
		     String sql_kif ="";
		     String sqlSaldo_kif = "";
		     String sql_kuf ="";
		     String sqlSaldo_kuf = "";
	          
	          // The two checks are separate ifs, not else-if. Because aReport equals at most one
	          // of the two names, only one branch runs.
	          if (aReport.equals("XSLCROSSCHECK")) {
	        	  CursorTableModel result = new CursorTableModel();
	        	  	
	              String listaBaza[] = listIzbor.getSelectedItems();
	              // The IDs are set back to 0 for each export. Inside the loop they are only
	              // assigned when the matching code is non-zero.
	              sklaid = 0;
	              mesecid = 0;
	              komtid = 0;
	              
	              // For each schema, params gains that schema's values in the same order as its
	              // placeholders. For example, with two schemas, a warehouse code and both dates
	              // entered, each part has SIFRAP, S.ID and two dates, so params ends up holding 8
	              // values.
	              for(int i=0;i<listaBaza.length;i++){
	              // skladiste
	              if(sifras != 0) 
	              {
	                      // These two conditions select the skla row with the entered code for the
	                      // current company, read from this schema's own skla table. An empty
	                      // result leaves sklaid at 0.
	                      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	                      dodajUslov("SIFRA",sifras);
	                      result = readTab(listaBaza[i]+ ".skla");
	                      sklaid = !result.isEmpty()? result.getIntAtCol("ID"):0;
	              }  
	// mjesec
	                  if(sifram != 0) 
	                   {
	                      // Only the SIFRAP condition depends on Opcije.mesecpred. The SIFRA
	                      // condition on the next line is added in every case.
	                      if(Opcije.mesecpred)
	                           dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	                           dodajUslov("SIFRA",sifram);
	                         	result = findCol(listaBaza[i]+".mesec", "ID");
	                         	mesecid = !result.isEmpty()? result.getIntAtCol("ID"):0;

	                    }  
	                  if(sifrak != 0) 
	                   {
	                      // As with the month lookup, only the SIFRAP condition depends on
	                      // Opcije.komtpred. The SIFRA condition is always added.
	                      if(Opcije.komtpred)
	                           dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	                           dodajUslov("SIFRA",sifrak);
	                         	result = findCol(listaBaza[i]+".komt", "ID");
	                         	komtid = !result.isEmpty()? result.getIntAtCol("ID"):0;

	                    }  
	                
			        	// The values are added in the same order as the placeholders: company
			        	// code, warehouse ID, partner ID, month ID, then the two dates. Each value
			        	// is added only when its condition appears in the SQL.
			        	params.add(Integer.valueOf(Procedure.sifra_preduzeca));
	                   	if(sifras != 0) params.add(new Integer(sklaid));
	                   	if(sifrak != 0) params.add(new Integer(komtid));
	                   	if(sifram != 0) params.add(new Integer(mesecid));
	           
	                   // datumOd is used whenever datumDo is set. unosIspravanDo rejects an end
	                   // date without a start date, and this relies on that check.
	                   if(datumDo!=null)
	                   {
	                          params.add(new java.sql.Date(datumOd.getTime()));
	                          params.add(new java.sql.Date(datumDo.getTime()));                       		                              
	                   }
			     

			        // One detail part per schema, wrapped as derived table A0, A1 and so on so
			        // that each part keeps its own ORDER BY. UNION ALL is appended after every
			        // part except the last, which is found by comparing i+1 with the selection
			        // count. Example: OSNOVICA 100, OSNOVICANE 20, PDV 17 and PDV_NE 0 give 120,
			        // 17 and 137.
			        sql_kif         += 		 "SELECT A"+i+".* from (SELECT KI.RACUN, KI.DATUM, K.SIFRA AS SIFRAK, K.NAZIV AS KOMT_NAZIV, "+
				                " (COALESCE(M.NAZIV, ' ')) AS MESTO, K.PDVBROJ, ROUND(KI.OSNOVICA + KI.OSNOVICANE, 2) AS IZNOSBEZPDV, ROUND(KI.PDV + KI.PDV_NE , 2) AS IZNOSPDV, "+
				                "ROUND((KI.OSNOVICA + KI.OSNOVICANE) + (KI.PDV + KI.PDV_NE ), 2) IZNOSSAPDV, '' AS NAPOMENA "+
		            			"FROM "+
		        						listaBaza[i]+".kif AS KI "+
		        						"LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KI.KOMTID=K.ID "+
		        						"LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KI.SKLAID=S.ID "+
		        						"LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "+		            					
		        						"LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KI.MESECID=ME.ID "+		        					
		               				"WHERE KI.SIFRAP = ? "+
		               				(sifras!=0? " and S.ID = ? ":"")+
		               				(sifrak !=0? " and KI.KOMTID = ? ":"")+
		               				(sifram !=0? " and KI.MESECID = ? ":"")+		               				
		               				(datumDo!=null ? " AND KI.DATUM between ? and ? " : "")+
		               			" order by  "+orderByKif+") AS A"+i+
		  						(i+1 != listIzbor.getSelectedIndexes().length? " UNION ALL " : "");
			        	
		        	// Gives one total row per schema, with the same joins and filters as the
		        	// detail part. The per-schema rows are joined with UNION ALL.
		        	sqlSaldo_kif   += "SELECT ROUND(SUM(KI.OSNOVICA + KI.OSNOVICANE), 2) AS IZNOSBEZPDV, ROUND(SUM(KI.PDV + KI.PDV_NE ), 2) AS IZNOSPDV,  ROUND(SUM((KI.OSNOVICA + KI.OSNOVICANE) + (KI.PDV + KI.PDV_NE )), 2) IZNOSSAPDV  "+
            					"FROM "+
		        				listaBaza[i]+".kif AS KI "+
		        				" LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KI.KOMTID=K.ID "+
		        				" LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KI.SKLAID=S.ID "+
		        				" LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "+		            					
		        				" LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KI.MESECID=ME.ID "+		        					
		         				"WHERE KI.SIFRAP = ? "+
			       				(sifras != 0? " and S.ID = ? ":"")+
		               			(sifrak != 0? " and KI.KOMTID = ? ":"")+
		               			(sifram != 0? " and KI.MESECID = ? ":"")+		               				
			       				(datumDo!=null ? " AND KI.DATUM between ? and ? " : "")+
			       			(i+1 != listIzbor.getSelectedIndexes().length? " UNION ALL " : "");
			        		               
	                    // The KUF detail part takes IZND and ULPDV as stored, without rounding. It
	                    // adds PRED from the pred row whose SIFRA matches the company code. The
	                    // place name falls back to a blank when no mesto row matches.
	                    sql_kuf        +=        "SELECT A"+i+".* from (SELECT P.PDVBROJ PRED,KU.RACUN,KU.DATUM,K.SIFRA AS SIFRAK,K.NAZIV AS KOMT_NAZIV,"+
	                    				"(COALESCE(M.NAZIV,' ')) AS MESTO,K.PDVBROJ,KU.IZND AS IZNOSBEZPDV, KU.ULPDV AS IZNOSPDV, (KU.IZND + KU.ULPDV) AS IZNOSSAPDV, '' AS NAPOMENA "+
	                    				"FROM "+
	                					listaBaza[i]+".kuf AS KU "+
	                					"LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KU.KOMTID=K.ID "+
	                					"LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KU.SKLAID=S.ID "+
	                					"LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON K.MESTO = M.SIFRA "+		            					
	                					"LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KU.MESECID=ME.ID "+		        					
	       								"LEFT OUTER JOIN "+listaBaza[i]+".pred AS P ON KU.SIFRAP=P.SIFRA "+
	           						    " where KU.SIFRAP = ? "+		   		  	        					     					  
		  			              		(sifras != 0 ? " and S.ID = ? " : "")+
		  			              		(sifrak != 0 ? " and KU.KOMTID = ? " : "")+
		  			              		(sifram != 0 ? " and KU.MESECID = ? " : "")+		              			
			              				(datumDo!=null ? " AND KU.DATUM between ? and ? " : "")+
		              				" order by "+orderByKuf+") AS A"+i+
	              					(i+1 != listIzbor.getSelectedIndexes().length? " UNION ALL " : "");
	            	       		        
	              	// The per-schema KUF totals use the same filters as the detail part, but
	              	// without the join to pred.
	              	sqlSaldo_kuf        +=  "SELECT SUM(KU.IZND) AS IZNOSBEZPDV, SUM(KU.ULPDV) AS IZNOSPDV, SUM(KU.IZND + KU.ULPDV) AS IZNOSSAPDV FROM "+
	              						listaBaza[i]+".kuf AS KU "+
	              						"LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KU.KOMTID=K.ID "+
	              						"LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KU.SKLAID=S.ID "+
	              						"LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON K.MESTO = M.SIFRA "+		            					
	              						"LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KU.MESECID=ME.ID "+
	                 					" where KU.SIFRAP = ? "+		   		  	        					     					  
		  			              	(sifras != 0 ? " and S.ID = ? " : "")+
		  			              	(sifrak != 0 ? " and KU.KOMTID = ? " : "")+
		  			              	(sifram != 0 ? " and KU.MESECID = ? " : "")+		              			
			              			(datumDo!=null ? " AND KU.DATUM between ? and ? " : "")+
	            	       		(i+1 != listIzbor.getSelectedIndexes().length? " UNION ALL " : "") ;	             	        	
	              }
	              // Adds up the per-schema total rows into one row. For example, KIF totals of 120
	              // and 80 from two schemas give 200.
	              sqlSaldo_kif = "SELECT SUM(T.IZNOSBEZPDV) AS IZNOSBEZPDV, SUM(T.IZNOSPDV) AS IZNOSPDV, SUM(T.IZNOSSAPDV) AS IZNOSSAPDV FROM ("+sqlSaldo_kif+") AS T";
	              sqlSaldo_kuf = "SELECT SUM(T.IZNOSBEZPDV) AS IZNOSBEZPDV, SUM(T.IZNOSPDV) AS IZNOSPDV, SUM(T.IZNOSSAPDV) AS IZNOSSAPDV FROM ("+sqlSaldo_kuf+") AS T";
	              // One params list serves all four queries, because each query has the same
	              // placeholders, in the same order, in every schema part.
	              pom_kartica_kif         = DataCollector.vratiKursorZa(sql_kif,params);
	              pom_kartica_saldo_kif   = DataCollector.vratiKursorZa(sqlSaldo_kif,params);	              
	              pom_kartica_kuf         = DataCollector.vratiKursorZa(sql_kuf,params);
	              pom_kartica_saldo_kuf   = DataCollector.vratiKursorZa(sqlSaldo_kuf,params);
	              // The totals row has 11 cells to match the 11 KUF columns. Seven blanks push the
	              // three sums under IZNOSBEZPDV, IZNOSPDV and IZNOSSAPDV, and a last blank fills
	              // NAPOMENA.
	              Vector<Object> row = new Vector<Object>();
	              
	              //SALDO KUF
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              // The totals cursor has a single row, which these reads use.
	              row.add(pom_kartica_saldo_kuf.getDoubleAtCol("IZNOSBEZPDV"));
	              row.add(pom_kartica_saldo_kuf.getDoubleAtCol("IZNOSPDV"));
	              row.add(pom_kartica_saldo_kuf.getDoubleAtCol("IZNOSSAPDV"));
	              row.add("");
	              
	              pom_kartica_kuf.addRow(row);
	              
	              // The KUF sheet is written to the file first, as sheet index 0. The KIF sheet is
	              // then added to the same file as index 1.
	              XlsWrite.Write(pom_kartica_kuf, "./excel_java_kufkif.xls", false, 0, "KUF");
	              
	              //SALDO KIF
	              row = new Vector<Object>();
	              // The KIF query has no PRED column, so its 10-cell totals row needs only six
	              // leading blanks to reach the amount columns.
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add(pom_kartica_saldo_kif.getDoubleAtCol("IZNOSBEZPDV"));
	              row.add(pom_kartica_saldo_kif.getDoubleAtCol("IZNOSPDV"));
	              row.add(pom_kartica_saldo_kif.getDoubleAtCol("IZNOSSAPDV"));
	              row.add("");
	              

	              pom_kartica_kif.addRow(row);
	              XlsWrite.addSheet(pom_kartica_kif, "./excel_java_kufkif.xls", true, 1, "KIF");
	              
			}if (aReport.equals("XSLCROSSCHECK1")) {
	        	  // Uses the same schema loop, ID resolution and parameter order as the first
	        	  // branch, but selects a wider set of columns for both tables and appends an
	        	  // empty row in place of a totals row.
	        	  CursorTableModel result = new CursorTableModel();
	        	  	
	              String listaBaza[] = listIzbor.getSelectedItems();
	              sklaid = 0;
	              mesecid = 0;
	              komtid = 0;
	              
	              for(int i=0;i<listaBaza.length;i++){
	              // skladiste
	              if(sifras != 0) 
	              {
	                      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	                      dodajUslov("SIFRA",sifras);
	                      result = readTab(listaBaza[i]+ ".skla");
	                      sklaid = !result.isEmpty()? result.getIntAtCol("ID"):0;
	              }  
	// mjesec
	                  if(sifram != 0) 
	                   {
	                      // Only the SIFRAP condition depends on the option; the SIFRA condition
	                      // always follows.
	                      if(Opcije.mesecpred)
	                           dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	                           dodajUslov("SIFRA",sifram);
	                         	result = findCol(listaBaza[i]+".mesec", "ID");
	                         	mesecid = !result.isEmpty()? result.getIntAtCol("ID"):0;

	                    }  
	                  if(sifrak != 0) 
	                   {
	                      // Here too, only SIFRAP is conditional on Opcije.komtpred.
	                      if(Opcije.komtpred)
	                           dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	                           dodajUslov("SIFRA",sifrak);
	                         	result = findCol(listaBaza[i]+".komt", "ID");
	                         	komtid = !result.isEmpty()? result.getIntAtCol("ID"):0;

	                    }  
	                
			        	// The values are added in the order of the placeholders in each part:
			        	// company, warehouse, partner, month, then the dates.
			        	params.add(Integer.valueOf(Procedure.sifra_preduzeca));
	                   	if(sifras != 0) params.add(new Integer(sklaid));
	                   	if(sifrak != 0) params.add(new Integer(komtid));
	                   	if(sifram != 0) params.add(new Integer(mesecid));
	           
	                   if(datumDo!=null)
	                   {
	                          params.add(new java.sql.Date(datumOd.getTime()));
	                          params.add(new java.sql.Date(datumDo.getTime()));                       		                              
	                   }
			     

	                   // The KIF columns come straight from the table, without combined or rounded
	                   // amounts. The supplier's PDVBROJ is taken as PRED and the month code as
	                   // MESEC.
	                   sql_kif         += "SELECT A"+i+".* from (SELECT P.PDVBROJ PRED,KI.REDBROJ,KI.RACUN,KI.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO,"+
	                   						" K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,K.PDVBROJ,KI.IZPDV IZNSAPDV,KI.IZ_INTERNA,KI.IZ_IZVOZ,KI.IZPDV_NE,KI.OSNOVICA,KI.PDV,KI.OSNOVICANE,"+
											" KI.PDV_NE,KI.PDV_BH,KI.PDV_RS,KI.PDV_BC,KI.GOTOVINA,ME.SIFRA MESEC "+	                   									 	                   						 	                   						 	                   						 	                		
			                			"FROM "+
			       						listaBaza[i]+".kif AS KI "+
			       						"LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KI.KOMTID=K.ID "+
			       						"LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KI.SKLAID=S.ID "+
			       						"LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "+		            					
			       						"LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KI.MESECID=ME.ID "+		        					
                						"LEFT OUTER JOIN "+listaBaza[i]+".pred AS P ON KI.SIFRAP=P.SIFRA "+
			              				"WHERE KI.SIFRAP = ? "+
			              				(sifras!=0? " and S.ID = ? ":"")+
			              				(sifrak !=0? " and KI.KOMTID = ? ":"")+
			              				(sifram !=0? " and KI.MESECID = ? ":"")+		               				
			              				(datumDo!=null ? " AND KI.DATUM between ? and ? " : "")+
			              			" order by  "+orderByKif+") AS A"+i+
	                   				(i+1 != listIzbor.getSelectedIndexes().length? " UNION ALL " : "");
			        	
		        	// Same per-schema total as in the first branch. Here the parts are joined with
		        	// UNION instead of UNION ALL.
		        	sqlSaldo_kif   += "SELECT ROUND(SUM(KI.OSNOVICA + KI.OSNOVICANE), 2) AS IZNOSBEZPDV, ROUND(SUM(KI.PDV + KI.PDV_NE ), 2) AS IZNOSPDV,  ROUND(SUM((KI.OSNOVICA + KI.OSNOVICANE) + (KI.PDV + KI.PDV_NE )), 2) IZNOSSAPDV  "+
            					"FROM "+
		        				listaBaza[i]+".kif AS KI "+
		        				" LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KI.KOMTID=K.ID "+
		        				" LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KI.SKLAID=S.ID "+
		        				" LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON COALESCE(K.MESTO,0) = M.SIFRA "+		            					
		        				" LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KI.MESECID=ME.ID "+
		        				"LEFT OUTER JOIN "+listaBaza[i]+".pred AS P ON KI.SIFRAP=P.SIFRA "+
       							"WHERE KI.SIFRAP = ? "+
			       				(sifras != 0? " and S.ID = ? ":"")+
		               			(sifrak != 0? " and KI.KOMTID = ? ":"")+
		               			(sifram != 0? " and KI.MESECID = ? ":"")+		               				
			       				(datumDo!=null ? " AND KI.DATUM between ? and ? " : "")+
			       			(i+1 != listIzbor.getSelectedIndexes().length? " UNION " : "");
			        		               
	                    // The KUF columns likewise come straight from the table. ULPDV_NE appears
	                    // twice, the second time under the name BEZPDV.
	                    sql_kuf        +=        "SELECT A"+i+".* from (SELECT P.PDVBROJ PRED,KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO,"+				                     
                    				 " K.PDV PDVDANE,K.IDENTBROJ JIB,K.PDVBROJ,KU.IZND IZNBEZPDV,KU.IZNDPDV IZNSAPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE,KU.ULPDV_NE BEZPDV,"+
                    				 " KU.IZND_POLJ,KU.IZND_OS,ME.SIFRA MESEC "+
	                				"FROM "+
				   					listaBaza[i]+".kuf AS KU "+
				   					"LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KU.KOMTID=K.ID "+
				   					"LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KU.SKLAID=S.ID "+
				   					"LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON K.MESTO = M.SIFRA "+		            					
				   					"LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KU.MESECID=ME.ID "+		        					
				  					"LEFT OUTER JOIN "+listaBaza[i]+".pred AS P ON KU.SIFRAP=P.SIFRA "+
				                    " where KU.SIFRAP = ? "+		   		  	        					     					  
					              	(sifras != 0 ? " and S.ID = ? " : "")+
				  			        (sifrak != 0 ? " and KU.KOMTID = ? " : "")+
				  			        (sifram != 0 ? " and KU.MESECID = ? " : "")+		              			
	              				(datumDo!=null ? " AND KU.DATUM between ? and ? " : "")+
			              			" order by "+orderByKuf+") AS A"+i+
	              					(i+1 != listIzbor.getSelectedIndexes().length? " UNION ALL " : "");
	            	       		        
	              	// The per-schema KUF totals in this branch also join pred. They carry the same
	              	// placeholders as the detail part, so the shared params list still matches.
	              	sqlSaldo_kuf        +=  "SELECT SUM(KU.IZND) AS IZNOSBEZPDV, SUM(KU.ULPDV) AS IZNOSPDV, SUM(KU.IZND + KU.ULPDV) AS IZNOSSAPDV FROM "+
	              						listaBaza[i]+".kuf AS KU "+
	              						"LEFT OUTER JOIN "+listaBaza[i]+".komt AS K ON KU.KOMTID=K.ID "+
	              						"LEFT OUTER JOIN "+listaBaza[i]+".skla AS S ON KU.SKLAID=S.ID "+
	              						"LEFT OUTER JOIN "+listaBaza[i]+".mesto AS M  ON K.MESTO = M.SIFRA "+		            					
	              						"LEFT OUTER JOIN "+listaBaza[i]+".mesec AS ME ON KU.MESECID=ME.ID "+
	             						"LEFT OUTER JOIN "+listaBaza[i]+".pred AS P ON KU.SIFRAP=P.SIFRA "+
	                 					" where KU.SIFRAP = ? "+		   		  	        					     					  
		  			              	(sifras != 0 ? " and S.ID = ? " : "")+
		  			              	(sifrak != 0 ? " and KU.KOMTID = ? " : "")+
		  			              	(sifram != 0 ? " and KU.MESECID = ? " : "")+		              			
			              			(datumDo!=null ? " AND KU.DATUM between ? and ? " : "")+
	            	       		(i+1 != listIzbor.getSelectedIndexes().length? " UNION " : "") ;	             	        	
	              }
	              sqlSaldo_kif = "SELECT SUM(T.IZNOSBEZPDV) AS IZNOSBEZPDV, SUM(T.IZNOSPDV) AS IZNOSPDV, SUM(T.IZNOSSAPDV) AS IZNOSSAPDV FROM ("+sqlSaldo_kif+") AS T";
	              sqlSaldo_kuf = "SELECT SUM(T.IZNOSBEZPDV) AS IZNOSBEZPDV, SUM(T.IZNOSPDV) AS IZNOSPDV, SUM(T.IZNOSSAPDV) AS IZNOSSAPDV FROM ("+sqlSaldo_kuf+") AS T";
	              pom_kartica_kif         = DataCollector.vratiKursorZa(sql_kif,params);
	              pom_kartica_saldo_kif   = DataCollector.vratiKursorZa(sqlSaldo_kif,params);	              
	              pom_kartica_kuf         = DataCollector.vratiKursorZa(sql_kuf,params);
	              pom_kartica_saldo_kuf   = DataCollector.vratiKursorZa(sqlSaldo_kuf,params);
	              Vector<Object> row = new Vector<Object>();
	              
	              //BLANKO RED
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              
	              pom_kartica_kuf.addRow(row);
	              
	              // As in the first branch, the KUF sheet is written first at index 0 and the KIF
	              // sheet is then added at index 1 of the same file.
	              XlsWrite.Write(pom_kartica_kuf, "./excel_java_kufkif.xls", false, 0, "KUF");
	              
	              
	              //BLANKO RED
	              row = new Vector<Object>();
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              row.add("");
	              

	              pom_kartica_kif.addRow(row);
	              XlsWrite.addSheet(pom_kartica_kif, "./excel_java_kufkif.xls", true, 1, "KIF");

			}
	       }
	     
	
	/**
	 * Checks the input in screen order and returns true as soon as the checks up to aControl have
	 * passed. A field that loses focus therefore does not trigger complaints about fields below
	 * it, while a call with any other component runs every check. For txtSifras it returns before
	 * the fields are even read.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
        if (aControl == txtSifras)
            return true;

        saEkrana();
		// A non-zero warehouse code with an empty caption field is treated as a code that was not
		// found.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je "
                    + "neophodno unijeti.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
		}
		if (aControl == txtSifrak)
            return true;

		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		} 
		if (aControl == txtSifram)
            return true;

		if (aControl == txtDatumOd)
            return true;

        // Either a month code or a start date is required. With neither, the report has no period
        // to filter on. An end date also needs a start date.
        if ((sifram==0 || datumDo != null) && datumOd == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo)
            return true;

        // Once a start date is given, an end date is required too.
        if (datumOd != null && datumDo == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // datumOd is non-null here: the check above has already returned when an end date was set
        // without a start date. Equal dates pass; a start after the end fails.
        if (datumDo != null && datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
		return true;
	}
	
    /**
     * Reads all inputs into the fields. Empty or non-numeric codes become 0, and the dates come
     * from Util.strToDate, where a null result counts as not entered.
     */
    public void saEkrana()
    {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(),0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

	
	@Override
	public boolean upis() {
		return false;
	}

}
