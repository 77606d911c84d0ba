/*
 * A Swing form that turns invoices into bookkeeping rows for a preview of their posting. The user
 * enters a warehouse code, a transaction type (IF or KA), an optional document-number range and a
 * date range, then presses one of two buttons. printPressed validates the input through
 * unosIspravanDo, which also fills the fields and resolves sklaid. It then builds the invoice
 * query into sql_racuni and calls knjizenje_faktura. That method maps every invoice to debit and
 * credit rows through the veza1 table, adds per-service-account rows, renumbers the rows within
 * each order (NALOG) and opens PrikazZaKnjizenjeNovi with the result.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Posting form for invoices and cancelled invoices; the plain fields below carry state between
 * saEkrana, unosIspravanDo, printPressed and knjizenje_faktura, so those methods must run in that
 * order.
 */
public class KnjizenjeF extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field has a read-only partner ending in Natpis, which NazivPoKljucuListener fills
	 * with the looked-up name; validation treats an empty name field as an invalid code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok_od;
	private JTextField txtDok_do;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
    String nalog_p = "";
    /**
     * Filled by saEkrana from the text fields; blank numeric input becomes 0, and a dok_do of 0
     * drops the document-number filter from every query.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int dok_od = 0;
    private int dok_do = 0;
    private Date datumOd = null;
    private Date datumDo = null;
   /**
    * Database ID of the chosen warehouse, resolved in unosIspravanDo from company and code; it is
    * the first parameter of every invoice and mapping query.
    */
   private int sklaid = 0;
   /**
    * Running row counter while posting rows are built; the final loop of knjizenje_faktura resets
    * it and overwrites every RBR, so the values given during building are only temporary.
    */
   private int rbrw = 0;
   /**
    * Debit and credit expression text taken from the current veza1 row and spliced into a SUM(...)
    * over invoice lines.
    */
   private String dw = "";
   private String pw = "";
   private String sql_veza1 = "";
    /**
     * Invoice selection query written by printPressed and run by knjizenje_faktura; its
     * placeholders must match the params list built there.
     */
    private String sql_racuni = "";
    /**
     * Warehouse marker read during validation; marker A makes KA the default transaction type,
     * otherwise IF.
     */
    private String skla_oznaka = "";
    private Date datn = null;

   /**
    * Cursors reused for each veza1 row; c_dw1 and c_pw1 hold the latest debit and credit sums read
    * back when a posting row is filled.
    */
   CursorTableModel c_veza1 = new CursorTableModel();
   CursorTableModel c_dw1 = new CursorTableModel();
   CursorTableModel c_pw1 = new CursorTableModel();

	public KnjizenjeF(Application aApp) {
		super(aApp);
		setTitle("Knjiženje");
		// pack sizes the frame to the components laid out by the overridden layout methods.
		pack();
	}

	@Override
	protected void initComponents() {
		// Warehouse code, limited by NumberDocument(3); on focus loss the name is looked up in
		// SKLA and ProveraUnosaListener checks input through this frame.
		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3)); 
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
				"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// Transaction type restricted by SelectOneDocument to the two choices IF and KA; the name
		// is looked up in VRSTA.
		txtVrprom.setDocument(new SelectOneDocument(new String[] { "IF", "KA" },true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis,
				"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
				
		// Document-number range; neither bound is checked by validation, and only a nonzero upper
		// bound activates the range.
		txtDok_od = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT); 
		txtDok_od.addFocusListener(new ProveraUnosaListener(this));
		txtDok_od.setDocument(new NumberDocument(9)); 
		
		txtDok_do = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT); 		
	    txtDok_do.addFocusListener(new ProveraUnosaListener(this));
		txtDok_do.setDocument(new NumberDocument(9));
		
		// Date range fields; both dates are required before posting, and the start may not be
		// after the end.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);  
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
		// Grid sized for five rows, of which four are filled.
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dok.:", 74));
		row.add(txtDok_od);
		row.add(SwingUtil.createJLabel("do :"));		
		row.add(txtDok_do);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 74));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		
	
		// Each button's label is also the name compared in printPressed, so renaming a label means
		// changing the matching equalsIgnoreCase check there.
		JPanel content = createGridPane(2, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>","")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja storno >>","")));

		aContainer.add(content);
		
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
	
		// Passing the button means no field matches aControl, so every check in unosIspravanDo
		// runs; it also refreshes sifras, sklaid and the other fields.
		if(!unosIspravanDo(aControl))
			return;
		// When this option is on, invoices already marked as posted are left out: KNJIZENO for
		// regular invoices, OZNAKAST for cancelled ones.
		boolean knjizenje_samo_neproknjizenih = Opcija.ukljuceno(Opcija.KNJIZENJE_SAMO_NEPROKNJIZENIH);
		String tabelaFakt = "fakt";
		// Under ciklonizacija, warehouse codes 7 and 8 read from knjizna_fakt instead of fakt.
		if (Dodatak.ciklonizacija() && (sifras==7 || sifras== 8)) {
			tabelaFakt = "knjizna_fakt";
		}
		int koef = 0;
		
		if(aName.equalsIgnoreCase("Prikaz knjiženja >>")){
		   
		    // ID packs warehouse and number, e.g. sklaid 3 and BRDOK 125 give 3*1000000+125 =
		    // 3000125; it becomes PROMETID. In version S on fakt, DATISP_DO replaces DATUM both as
		    // the returned date and as the filter. Placeholders run in this order: SKLAID,
		    // optional BRDOK bounds, then the two dates.
		    sql_racuni = "SELECT (F.SKLAID*1000000+F.BRDOK)ID,F.BRDOK,"
		    		+ ( Opcije.verzija.equalsIgnoreCase("S") && tabelaFakt.equalsIgnoreCase("fakt") ? "F.DATISP_DO AS DATUM," : "F.DATUM,")
					+ "F.VALUTA,F.KOMTID,"
		                    +" K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,F.GODINA,F.PDV_DOD" + (Dodatak.vodovod_bijeljina() ? ",K.PPL,(F.OTPIZV)RADN" : "")
				   	+" FROM " + tabelaFakt + " AS F"
		                    + " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID"
				    +" LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID"
				    + " WHERE F.SKLAID=? "
				    + (knjizenje_samo_neproknjizenih ? " AND F.KNJIZENO<>'D' " : "")
				   	+ (dok_do!=0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "") //broj dokumenta
				    + (Opcije.verzija.equalsIgnoreCase("S") && tabelaFakt.equalsIgnoreCase("fakt") ? //ako se racuni knjizuju za vremenski period, umesto datuma racuna koristi se "Dat.isp.do"
				    		" AND F.DATISP_DO>=? AND F.DATISP_DO<=?" : " AND F.DATUM>=? AND F.DATUM<=?" )
		                    + " GROUP BY F.DATUM,F.BRDOK";
			// koef 1 keeps amounts positive and selects the plain descriptions.
			koef=1;
			knjizenje_faktura(koef, tabelaFakt);	
		}
	
		if(aName.equalsIgnoreCase("Prikaz knjiženja storno >>")){
		  
		  	// Cancelled invoices always come from fakt and are dated by DATSTORNO. ID is negative,
		  	// e.g. sklaid 3, GODINA 2024, BRDOK 125 give (3000000+2400000+125)*-1 = -5400125; a
		  	// negative ID marks a cancellation row later. Under ciklonizacija, PDV_DOD is the
		  	// constant '3.6'.
		  	sql_racuni = "SELECT ((F.SKLAID*1000000+(F.GODINA-2000)*100000+F.BRDOK)*(-1))ID,F.BRDOK,F.DATSTORNO AS DATUM,F.DATSTORNO AS VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,F.GODINA,"
		  	+ ( Dodatak.ciklonizacija() ? "'3.6' AS PDV_DOD" : "F.PDV_DOD")
		  	+ (Dodatak.vodovod_bijeljina() ? ",K.PPL,(F.OTPIZV)RADN"  : "")
				+" FROM fakt AS F"
	                        +" LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID"
			     	+" LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID"
				        +" WHERE F.STORNO='D' AND F.SKLAID=? "
				        + (knjizenje_samo_neproknjizenih ? " AND F.OZNAKAST<>'D' " : "")
				        + (dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
		   		        + " AND F.DATSTORNO>=? AND F.DATSTORNO<=?"		+
				" GROUP BY F.DATSTORNO,F.GODINA,F.BRDOK";
			  // koef -1 negates every amount and switches descriptions to the ST. forms.
			  koef=-1;
			  knjizenje_faktura(koef, tabelaFakt);	
			}
		 SystemOut.println("------------------------datn="+datn);
		}


	public void knjizenje_faktura(int aKoef, String tabelaFakt) {
		// When on, NALOG is taken from the invoice date as month*100+day instead of from the
		// document or order number.
		boolean knjizenje_nalog_kao_datum = Opcija.ukljuceno(Opcija.KNJIZENJE_NALOG_IZ_DATUMA);
		int koef = aKoef;
		// Column order of the result table; every row vector below must add its values in exactly
		// this order.
		Vector<String> kolone = new Vector<>();
		kolone.add("SKLAID"); kolone.add("TROSAK"); kolone.add("VRPROM");kolone.add("DOK"); kolone.add("PDV_DOD");
		// Version S adds two columns, and both row builders insert two zeros at the same position.
		if(Opcije.verzija.equalsIgnoreCase("S")) {
			kolone.add("OSNOVICA"); kolone.add("TIP_ULAZA");
		}
		kolone.add("PRSID");kolone.add("RBR");kolone.add("VRSTA"); kolone.add("DATUM");kolone.add("SIFRAK");
		kolone.add("ORGID"); kolone.add("RJID");
		kolone.add("MJESTOTROSKAID");kolone.add("OPIS");
		kolone.add("KONTO");kolone.add("DUGUJE"); kolone.add("POTRAZ"); kolone.add("VALUTA"); kolone.add("RACUN");kolone.add("NALOG");
		kolone.add("DATN");kolone.add("KONTID");kolone.add("KOMTID");kolone.add("PROMETID");kolone.add("KNJIGA");

		CursorTableModel knjizenje = new CursorTableModel(kolone);
	
		
		ArrayList<Object> params = new ArrayList<Object>();
		int nalog = 0;
		int nalogSlobodan = 0;
		// The condition set here is consumed by the following findCol, which reads the warehouse
		// OZNAKA; marker A switches to AV- descriptions and to order numbers from nal.
		dodajUslov("ID", sklaid);
        CursorTableModel rs = findCol("skla", "OZNAKA");
        boolean result = !rs.isEmpty();
        String oznaka = (result ? rs.getStringAtCol("OZNAKA") : "");

         // Built in the same order as the placeholders of sql_racuni: SKLAID, then dok_od and
         // dok_do only when dok_do is nonzero, then the date bounds.
         params.add(sklaid);
         if (dok_do!=0) {
           params.add(dok_od);
           params.add(dok_do);
         }
         params.add(datumOd);
         params.add(datumDo);
		//preuzimanje prometa faktura za knjizenje
		CursorTableModel c_total = DataCollector.vratiKursorZa(sql_racuni,params);


		for(int i = 0; i < c_total.getRowCount(); i++) {
			// TIP used to pick veza1 rows: 3 for an INO customer, 1 for PDV D, 2 for PDV N, and 1
			// if PDV is neither. Under vodovod_bijeljina, PPL 1 forces 3.
			int param = 1;

           	ArrayList<Object> params1 = new ArrayList<Object>();
          	params1.add(vrprom);
         	params1.add(sklaid);

          	if(c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")) // prometi za INO komitente
          		param = 3;
          	else {// prometi za kupce i dobavljace u Brcko distriktu ili u Federaciji
          		if(c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D"))
          			param = 1;
          		if(c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N"))
          			param = 2;
          		if(Dodatak.vodovod_bijeljina() && c_total.getIntAtCol(i, "PPL") == 1 )
          			param = 3;
          		}
          params1.add(param);

          // Mapping rows for this transaction type, warehouse and TIP, each carrying debit and
          // credit expressions, an account and posting attributes.
          sql_veza1 = "SELECT V1.*,K.KONTO FROM veza1 AS V1 LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID " +
	         		  "WHERE V1.VRPROM=? AND V1.SKLAID=? AND V1.TIP=?";

          c_veza1 = DataCollector.vratiKursorZa(sql_veza1,params1);
          // vezaw keeps the VRSTA of the last mapping row that gave a nonzero amount and is reused
          // by the service rows; prviPut limits the order-number lookup to once per invoice.
          int  vezaw = 0;
          String vezaOpis = "";
          boolean prviPut = true;
          for(int j=0; j < c_veza1.getRowCount(); j++){

			String left = " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID ";
			String where = "";


 			// Mapping rows with both expressions empty produce no posting row.
 			if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 || c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {
 				SystemOut.println("UŠAO U PRVU PETLJU");
 				// Incremented even if both sums later turn out to be zero; the final renumbering
 				// makes gaps harmless.
 				rbrw++;
 				boolean resultpw = false;
 				boolean resultdw = false;

				if(c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ) {
				   SystemOut.println("DUGUJE STRING=" + c_veza1.getStringAtCol(j, "DUGUJE"));
				   SystemOut.println("POREZID=" + c_veza1.getIntAtCol(j, "POREZID"));

				   // The expression is summed over the lines of this invoice, matched by
				   // warehouse, document number and year.
				   dw = c_veza1.getStringAtCol(j, "DUGUJE");
				  ArrayList<Object> paramsdw1 = new ArrayList<Object>();
	              paramsdw1.add(sklaid);
	              paramsdw1.add(c_total.getIntAtCol(i, "BRDOK"));
	              paramsdw1.add(c_total.getIntAtCol(i, "GODINA"));
	              String wherePorez = ""; String whereEntitet = "";

	              //ako je definisana samo determinantna grupa u veza1 bez komt,
				  //gleda se koliko veza1 ima grupa sa komt i one se izuzimaju

	              if(c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
	            	  	where = " AND K.ID=?";
	            	  	paramsdw1.add(c_veza1.getIntAtCol(j, "GRUPAID"));
	              }
	              else {
	            	  if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ) {
	            		  	where = " AND K.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=? " +
	            		  			"AND V2.TIP=?  AND GRUPAID<>0)";
	            		  	paramsdw1.add(sklaid);
	            		  	paramsdw1.add(vrprom);
	            		  	paramsdw1.add(param);
	            	  		}
	              	}

	              // A nonzero POREZID limits the sum to invoice lines with that tax.
	              if(c_veza1.getIntAtCol(j, "POREZID") != 0) {
	            	  paramsdw1.add(c_veza1.getIntAtCol(j, "POREZID"));
	            	  wherePorez = " AND POREZID=? ";
	              }
//--------------------- BRCKO DISTRIKT : UVOZ ------------------------
	              if(Opcije.verzija.equalsIgnoreCase("B")
	              	  && (c_veza1.getStringAtCol(j, "ENTITET").trim().length() > 0) ) {
	            		  paramsdw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
	            	  whereEntitet = " AND K.ENTITET=? ";
	              	}
//--------------------- END: BRCKO DISTRIKT : UVOZ ---------------------------
				  String sql_dw1 = "SELECT SUM(" + dw + ")DUGUJE FROM " + tabelaFakt + " AS F  " + 
				 			left + " WHERE SKLAID=? AND BRDOK=? AND GODINA=? " + where + wherePorez + whereEntitet
				 			+ " GROUP BY SKLAID";

				 c_dw1 = DataCollector.vratiKursorZa(sql_dw1,paramsdw1);
				 resultdw = !c_dw1.isEmpty();
				}
				// The credit side repeats the debit-side filtering with its own parameter list.
				if(c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ) {
					   SystemOut.println("POTRAZ STRING=" + c_veza1.getStringAtCol(j, "POTRAZ"));
					   SystemOut.println("POREZID=" + c_veza1.getIntAtCol(j, "POREZID"));
					 pw=c_veza1.getStringAtCol(j, "POTRAZ");
					 ArrayList<Object> paramspw1 = new ArrayList<Object>();
	                 paramspw1.add(sklaid);
                     paramspw1.add(c_total.getIntAtCol(i, "BRDOK"));
	                 paramspw1.add(c_total.getIntAtCol(i, "GODINA"));

	                 String wherePorez = ""; String whereEntitet = "";

	              if(c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
	            	  	where = " AND K.ID=?";
	            	  	paramspw1.add(c_veza1.getIntAtCol(j, "GRUPAID"));
	              }
	              else {
	            	  if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")) {
	            		  where = " AND K.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? " +
	            		  		"AND V2.VRPROM=? AND V2.TIP=?  AND GRUPAID<>0)";
	            		  paramspw1.add(sklaid);
	            		  paramspw1.add(vrprom);
	            		  paramspw1.add(param);
	            	  	}
	             	}

	              if(c_veza1.getIntAtCol(j, "POREZID") != 0) {
	            	  paramspw1.add(c_veza1.getIntAtCol(j, "POREZID"));
	            	  wherePorez = " AND POREZID=? ";
	              	}
//------------- BRCKO DISTRIKT : UVOZ -----------------
	              if(Opcije.verzija.equalsIgnoreCase("B")
	                 	&& (c_veza1.getStringAtCol(j, "ENTITET").trim().length() > 0) ) {
	            		  paramspw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
	            	  whereEntitet = " AND K.ENTITET=? ";
	              	}
//------------ END: BRCKO DISTRIKT : UVOZ --------------------
	           	  String sql_pw1 = "SELECT SUM(" + pw + ")POTRAZ FROM " + tabelaFakt + " AS F  "
	           	   + left + " WHERE SKLAID=?  AND BRDOK=? AND GODINA=? " + where + wherePorez + whereEntitet
	           		 + " GROUP BY SKLAID";

				 c_pw1 = DataCollector.vratiKursorZa(sql_pw1,paramspw1);
				 resultpw = !c_pw1.isEmpty();
				}

			// A posting row is written only when at least one side has a nonzero sum; a side whose
			// expression is blank leaves its flag false.
			if(((resultdw && c_dw1.getDoubleAtCol("DUGUJE") != 0 ) || (resultpw && c_pw1.getDoubleAtCol("POTRAZ") != 0))) {

 					vezaw = c_veza1.getIntAtCol(j, "VRSTA");
		    	// For marker A, an existing nal entry with this PROMETID gives the order number.
		    	// Otherwise the first new invoice in the run takes MAX(NALOG)+1 for the company
		    	// and VRSTA (1 if no row comes back), and later ones count up from it. E.g. max 41
		    	// gives 42, then 43.
		    	if (oznaka.equalsIgnoreCase("A") && prviPut) {
		    		prviPut = false;
		    		dodajUslov("PROMETID", c_total.getIntAtCol(i, "ID"));
	 		   	rs = readTab("nal");

		 		    result = !rs.isEmpty();
		   		if(result)
		               nalog = rs.getIntAtCol("NALOG");
		            else {

			if(nalogSlobodan == 0) {
		            		ArrayList<Object> params_nal = new ArrayList<Object>();
		            		params_nal.add(Procedure.sifra_preduzeca);
		            		params_nal.add(c_veza1.getIntAtCol(j, "VRSTA"));

				String sql_usput = "SELECT MAX(N.NALOG)NAL FROM nal AS N WHERE SIFRA=? AND VRSTA=? ";
		            		CursorTableModel nal = DataCollector.vratiKursorZa(sql_usput,params_nal);
		            		result = !nal.isEmpty();
		            		nalog = result ? nal.getIntAtCol("NAL") + 1 : 1;
		            		nalogSlobodan = nalog;
			SystemOut.println("nalog1????????" +nalog);
		                	}

				else {
	                  	nalog = nalogSlobodan + 1;
	                  	nalogSlobodan = nalogSlobodan + 1;
	    				SystemOut.println("nalog2????????" +nalog);
		            		}
		           	}
		    	}
	    	SystemOut.println("nalog????????" +nalog);
 			// Values follow the column list: SKLAID, TROSAK 0, VRPROM, DOK, PDV_DOD, [two
 			// version-S zeros], PRSID 0, RBR, VRSTA, DATUM, SIFRAK, ORGID, RJID, MJESTOTROSKAID.
 			Vector<Object> red = new Vector<>();
    		red.add(sklaid);
    		red.add(0);
    		red.add(vrprom);
    		red.add(c_total.getIntAtCol(i, "BRDOK"));
    		red.add(c_total.getStringAtCol(i, "PDV_DOD"));
			if(Opcije.verzija.equalsIgnoreCase("S")) {
				red.add(0);
				red.add(0);
			}
    		red.add(0);
    		red.add(rbrw);
    		red.add(c_veza1.getIntAtCol(j, "VRSTA"));
    		red.add(c_total.getDateAtCol(i, "DATUM"));
    		// The customer code is posted only on mapping rows flagged KOMT D; other rows get 0.
    		red.add((c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")?c_total.getIntAtCol(i, "SIFRAK"):0));
    		red.add(c_veza1.getIntAtCol(j, "ORGID"));
    		red.add(c_veza1.getIntAtCol(j, "RJID"));
    		red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
    		// Interest rows (KOMT D with DUGUJE KAMATA) get OPIS-sifras-BRDOK-year-KAMATA. Other
    		// rows get an optional R.n. prefix, then for marker A OPIS-AV-sifras-BRDOK or
    		// OPIS-ST.AV-…, otherwise OPIS-sifras-BRDOK/yy. E.g. "Prodaja", 3, 125, 2024 give
    		// "Prodaja-3-125/24"; substring(2) keeps the last two digits of a four-digit year.
    		if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA"))
    			 red.add(c_veza1.getStringAtCol(j, "OPIS") + "-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") + "-" + Procedure.godina_preduzeca + "-" + "KAMATA");
    		else
    			red.add(
    		(Dodatak.vodovod_bijeljina() ? (c_total.getStringAtCol(i, "RADN").equalsIgnoreCase("") ? "" : "R.n.: " + c_total.getStringAtCol(i, "RADN") + " " ) : "" ) +
    			  (oznaka.equalsIgnoreCase("A")
    			   ? ( (koef == -1
    			   		? c_veza1.getStringAtCol(j, "OPIS") + "-" + "ST.AV-" +
						  sifras + "-" + c_total.getIntAtCol(i, "BRDOK")
    			        : c_veza1.getStringAtCol(j, "OPIS")+ "-" +  "AV-" + sifras+ "-" + c_total.getIntAtCol(i, "BRDOK")))
    				: ((koef == -1
							? c_veza1.getStringAtCol(j, "OPIS") + "-" + "ST." + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") +
							  "/" + ("" + Procedure.godina_preduzeca).substring(2)
							: c_veza1.getStringAtCol(j, "OPIS") + "-" + sifras + "-" +  c_total.getIntAtCol(i, "BRDOK") +
						      "/" + ("" + Procedure.godina_preduzeca).substring(2)))));
    		// Under ciklonizacija, cancellation rows (negative ID) booked to 470000 go to 470003;
    		// the KONTID lookup further down repeats the same test and must stay in step with this
    		// one.
    		if (Dodatak.ciklonizacija() && c_veza1.getStringAtCol(j, "KONTO").equalsIgnoreCase("470000") && c_total.getIntAtCol(i,"ID")<0)
    			red.add("470003");
    		else
        		red.add(c_veza1.getStringAtCol(j, "KONTO"));
    		// Sums are multiplied by koef and rounded to two decimals, so cancellation rows carry
    		// negative amounts; a side without an expression gets 0.00.
    		red.add((c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? NumberUtil.round(c_dw1.getDoubleAtCol("DUGUJE") * koef,2):0.00));
    		red.add((c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ? NumberUtil.round(c_pw1.getDoubleAtCol("POTRAZ") * koef,2):0.00));
    		// For interest rows the due date is the invoice date plus one day. The clone keeps the
    		// cursor's own Date unchanged, and java.util.Date rolls 31 January over to 1 February.
    		Date datumValute = (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA")) ? (Date) c_total.getDateAtCol(i, "DATUM").clone() :
    		                                                                                                                                               c_total.getDateAtCol(i, "VALUTA");
    		if (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA"))
    		   datumValute.setDate(datumValute.getDate() + 1);

    		red.add(datumValute);
    		// RACUN is the invoice reference, e.g. AV-3-125, ST.AV-3-125, 3-125 or ST.3-125.
    		red.add( (oznaka.equalsIgnoreCase("A")
				? (koef == -1 ? "ST.AV-" + sifras+ "-" + c_total.getIntAtCol(i, "BRDOK") : "AV-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK"))
				: (koef == -1 ? "ST." + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") : sifras + "-" + c_total.getIntAtCol(i, "BRDOK"))
    		));
    		// getMonth is zero-based, hence +1: 15 March gives 3*100+15 = 315. Otherwise non-A
    		// warehouses use BRDOK, or "-BRDOK" for a cancellation, and marker A uses the order
    		// number found above.
    		if(knjizenje_nalog_kao_datum && !Opcije.fin_vk)
	    		 red.add("" + (((c_total.getDateAtCol(i, "DATUM").getMonth() + 1) * 100) + c_total.getDateAtCol(i, "DATUM").getDate()));
    		 else
    		 red.add((!oznaka.equalsIgnoreCase("A")
    		    			? (koef == -1 ?  "-" + c_total.getIntAtCol(i, "BRDOK") : c_total.getIntAtCol(i, "BRDOK"))
    		    			: nalog));

    		// DATN column, left as 0.
    		red.add(0);
    		if (Dodatak.ciklonizacija() && c_veza1.getStringAtCol(j, "KONTO").equalsIgnoreCase("470000") && c_total.getIntAtCol(i,"ID")<0) {
    			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    			dodajUslov("KONTO","470003");
    			CursorTableModel rsCikloKonto = findCol("kont",  "ID");
    			red.add(rsCikloKonto.getIntAtCol("ID"));
    		}
    		else
    		   	red.add(c_veza1.getIntAtCol(j, "KONTOID"));
    		// KOMTID and SIFRAK follow the same KOMT D rule; PROMETID is the packed invoice ID.
    		red.add((c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")?c_total.getIntAtCol(i, "KOMTID"):0));
    		red.add(c_total.getIntAtCol(i, "ID"));
    		// KNJIGA is K for interest rows and a single space otherwise.
    		red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA") ? "K" : " ");
    		knjizenje.addRow(red);
	    	SystemOut.println("nalog_paaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" +nalog_p);
	    	SystemOut.println("DUGUJE=" + (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? c_dw1.getDoubleAtCol("DUGUJE"):0.00));
	    	SystemOut.println("POTRAZUJE=" + (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ? c_pw1.getDoubleAtCol("POTRAZ"):0.00));

   		  }
          }
 			// Updated for every mapping row, so the service rows use the OPIS of the last one.
 			vezaOpis = c_veza1.getStringAtCol(j, "OPIS");
	   }

               // stavke po kontima usluga
         	ArrayList<Object> paramspw1 = new ArrayList<Object>();
            paramspw1.add(sklaid);
            paramspw1.add(c_total.getIntAtCol(i, "BRDOK"));
            paramspw1.add(c_total.getIntAtCol(i, "GODINA"));
  	   		String sql_racuni1 = "SELECT SUM(F.VRED)VRED,U.KONTID,K.KONTO"
  	   				+ (Dodatak.standardAgencija() || Dodatak.intergaj() ? ",F.MJESTOTROSKAID, CAST(CONCAT(S.SIFRA, '-', F.BRDOK, '/', RIGHT(YEAR(DATUM),2))AS CHAR) AS OPIS " : "")
           	        + " FROM " + tabelaFakt + " AS F"
           	        + " LEFT OUTER JOIN skla AS S ON F.SKLAID=S.ID"
       	   		    +" LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA"
       	           	+" LEFT OUTER JOIN kont AS K ON U.KONTID=K.ID"

       	   		    +" WHERE F.SKLAID=? AND S.OZNAKA<>'A'"
       	   		    + " AND F.BRDOK=? AND F.GODINA=? and U.KONTID<>0"
       	   	           + ((Dodatak.ciklonizacija() && (sifras == 2 || sifras == 7 || sifras == 8 || sifras == 10)) ? " AND 1<>1 " : "")
       	   	 + " GROUP BY U.KONTID" + (Dodatak.standardAgencija() ? ",U.MJESTOTROSKAID " : "");

            CursorTableModel c_total1 = DataCollector.vratiKursorZa(sql_racuni1, paramspw1);

            // Each service row is a credit of VRED*koef with a zero debit, posted under the VRSTA
            // kept in vezaw, which is 0 if no mapping row gave an amount.
            for(int k = 0; k < c_total1.getRowCount(); k++) {
	          rbrw++;
 			  Vector<Object> red = new Vector<>();
     		  	  red.add(sklaid);
	    		  red.add(0);
	    	  	  red.add(vrprom);
	    		  red.add(c_total.getIntAtCol(i, "BRDOK"));
					red.add(c_total.getStringAtCol(i, "PDV_DOD"));
					if(Opcije.verzija.equalsIgnoreCase("S")) {
						red.add(0);
						red.add(0);
					}
	    		  red.add(0);
	    		  red.add(rbrw);
	    		  red.add(vezaw);
	    		  red.add(c_total.getDateAtCol(i, "DATUM"));
	    		  red.add(0);//sifra komitenta
	    		  red.add(0);//org dio
	    		  red.add(0);//radna jedinica
	    		  red.add(Dodatak.standardAgencija() ? c_total1.getIntAtCol(k, "MJESTOTROSKAID") : 0);

	    		  // Without those add-ons the description is only the AV- or ST. marker; with them
	    		  // it joins the last mapping OPIS to the OPIS built by the SQL.
	    		  if (!Dodatak.standardAgencija() && !Dodatak.intergaj()) {
	    			  red.add(oznaka.equalsIgnoreCase("A")?(koef == -1?"ST.AV-" + c_total.getIntAtCol(i, "BRDOK"):"AV-" + c_total.getIntAtCol(i, "BRDOK")):(koef == -1?"ST.":""));
	    		  }
	    		  else {
	    			  red.add(vezaOpis + "-" + c_total1.getStringAtCol(k, "OPIS"));
	    		  }
	    		  // Under vodovod_bijeljina, invoices with PPL 1 go to a fixed account and account
	    		  // ID instead of the service's own account.
	    		  if (Dodatak.vodovod_bijeljina() && c_total.getIntAtCol(i, "PPL") == 1 ) {
	    			 red.add("610100");
	    		  }
	    		  else {
	    			  red.add(c_total1.getStringAtCol(k, "KONTO"));
	    		  }

	    		  red.add(0.0);
	    		  red.add(c_total1.getDoubleAtCol(k, "VRED") * koef);
		    	  red.add(c_total.getDateAtCol(i, "VALUTA"));
		    	  // Same RACUN and NALOG rules as the mapping rows, so service rows fall under the
		    	  // same order.
		    	  red.add((!oznaka.equalsIgnoreCase("A")?(koef == -1?"ST." + sifras + "-" + c_total.getIntAtCol(i, "BRDOK"):sifras + "-" + c_total.getIntAtCol(i, "BRDOK")):(koef == -1?"ST.AV-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK"):"AV-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK")))
		    			  );
		    	  if(knjizenje_nalog_kao_datum && !Opcije.fin_vk)
			    		 red.add("" + (((c_total.getDateAtCol(i, "DATUM").getMonth() + 1) * 100) + c_total.getDateAtCol(i, "DATUM").getDate()));
	    		 else
	    		  	red.add((!oznaka.equalsIgnoreCase("A")? (koef == -1?"-" + c_total.getIntAtCol(i, "BRDOK"):c_total.getIntAtCol(i, "BRDOK")):nalog));
		    	  red.add(0);
		    	  if (Dodatak.vodovod_bijeljina() && c_total.getIntAtCol(i, "PPL") == 1 )
		    		  red.add("32163");
		    	  else
		    		  red.add(c_total1.getIntAtCol(k, "KONTID")); // kontid

	    		  red.add(0); //komtid
	    		  red.add(c_total.getIntAtCol(i, "ID")); //prometid
	    		  red.add(" "); // knjiga
      SystemOut.println("nalog_pbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb" +nalog_p);
    		  knjizenje.addRow(red);
    	  SystemOut.println("nalog_pcccccccccccccccccccccccccccccccccccccccccccccc" +nalog_p);
		  }

        }

	// RBR restarts whenever NALOG differs from the previous row. It continues after the highest
	// RED already in nal for the company and order, also keyed by VRSTA when fin_vk. E.g. existing
	// rows up to 4 make the new rows 5, 6, and so on. The first row triggers a lookup unless its
	// NALOG is 0.
	rbrw = 0;
	int nalogw = 0;	
	for(int i=0; i< knjizenje.getRowCount(); i++) {
		rbrw++;
		
		if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
			rbrw = 1;
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.fin_vk)
				dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
			dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG")); 
			CursorTableModel ctm = findCol("nal",  "MAX(RED)RED"); 
			int rbr_max = (ctm.isEmpty() ? 0 : ctm.getIntAtCol("RED")); 
			if (rbr_max > 0)
				rbrw = rbr_max + 1;
		}
		knjizenje.setValueAt(rbrw, i, "RBR");
		nalogw = knjizenje.getIntAtCol(i, "NALOG");
	}


	// The built table is handed, with warehouse and transaction type, to the preview frame, which
	// takes over from here.
	PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application,knjizenje, sklaid, vrprom, 0,0, Util.strToDate("01.01.0001"),0, txtSifras);
	SystemOut.println("-----DOĐE LI DOVDE");
	application.showFrame(form);
	}
	
	public void konstruisiKnjizenje() {
	}
	
	
	@Override
	public void saEkrana() {
		// Blank or non-numeric codes and numbers become 0; a date that Util.strToDate cannot parse
		// is caught by the null checks in validation.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		vrprom = txtVrprom.getText().trim();
		dok_od = NumberUtil.strToIntDef(txtDok_od.getText().trim(),0);
		dok_do = NumberUtil.strToIntDef(txtDok_do.getText().trim(),0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());	
		
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if(aControl == txtSifras)
			return true; 
		
		if(sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
         	// Looks the warehouse up by company and code and sets sklaid; it is rejected if
         	// missing, or if its marker is C and ovlascenje is not 4.
         	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		  dodajUslov("SIFRA", sifras);
    		  
    		  CursorTableModel rs = readTab("skla");
    		  boolean result = !rs.isEmpty();
    		  String oznaka = ( !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
    		  sklaid = result ? rs.getIntAtCol("ID") : 0;
    		  
		if(!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if(txtSifrasNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	         	// Repeats the lookup to fill skla_oznaka, which picks the default transaction
	         	// type.
	         	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    		  dodajUslov("SIFRA", sifras);
	    		  
	  		 	rs = readTab("skla");
	  		    result = !rs.isEmpty();
	 		    skla_oznaka = (result ? rs.getStringAtCol("OZNAKA") : "");
	    		if( result && (Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
	    			// On leaving the type field, the text is replaced with KA for marker A
	    			// warehouses and IF otherwise before returning.
	    			if(aControl == txtVrprom) {
	    		    	txtVrprom.setText((skla_oznaka.equalsIgnoreCase("A") ? "KA"  : "IF"));
	    				return( true) ;
	    			}		

	    			if(vrprom.length() == 0){
		    			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
		    			SwingUtil.setFocusTo(txtVrprom, true);
		    			return false;
		    		}
	    			if(txtVrpromNatpis.getText().length() == 0){
		    			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IF,KA !");
		    			SwingUtil.setFocusTo(txtVrprom, true);
		    			return false;
		    		}
	    			if(aControl == txtDok_od) {
		    			return true;
		    		}
	    			if(aControl == txtDok_do) {
		    			return true;
		    		}
	    			
	    			if(aControl == txtDatumOd) {
		    			return true;
		    		}
	    			if(datumOd == null){
		    			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
		    			SwingUtil.setFocusTo(txtDatumOd, true);
		    			return false; 
		    		}
	    			if(aControl == txtDatumDo) {
		    			return true;
		    		}
	    			
	    			if(datumDo == null){
		    			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
		    			SwingUtil.setFocusTo(txtDatumDo, true);
		    			return false;
		    		}

	    			// Only a start after the end is rejected; equal dates are accepted.
	    			if(datumOd.after(datumDo)){
		    			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
		    			SwingUtil.setFocusTo(txtDatumOd, true);
		    			return false;
		    		}
		    		
		    		return true;
	    		} 
	    		else{
			    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
		    			SwingUtil.setFocusTo(txtSifras, true);
		    			return false;
		    		
	    		}
	    		}

	
	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// Loads the screen values into the fields and reports false, since there is no record to
		// read.
		saEkrana();

		return false;
	}

	@Override
	public void naEkran() {
		
	}

}
