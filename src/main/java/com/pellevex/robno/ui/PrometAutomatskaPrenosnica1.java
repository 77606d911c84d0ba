/*
 * Builds a form that takes a warehouse, a document date, a transfer warehouse and a document
 * number, and covers that warehouse's negative stock from the transfer warehouse. printPressed
 * first runs unosIspravanDo, which parses the fields through saEkrana and resolves sklaid and
 * prsid; the insert logic depends on those fields being set first. It then rejects a document
 * number already used, sums stock per item, and inserts a PU header for the warehouse and a PI
 * header for the transfer warehouse. Each header's ID is read back, and one line per item goes
 * into promets under each header. Before each lookup or insert, the code adds that call's full set
 * of dodajUslov and dodajUpis values again.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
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

/**
 * This form covers every item with a negative balance in one warehouse from a transfer warehouse.
 * It writes a "PU" document and a matching "PI" document with the same number.
 */
public class PrometAutomatskaPrenosnica1 extends ServisFrame{

	
	
	private static final long serialVersionUID = 6247611319750472914L;

	

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtDok;
	
	/**
	 * Values parsed by saEkrana; strToIntDef gives 0 for blank or unparseable text, and the
	 * validation treats 0 as "not entered".
	 */
	private int sifras = 0;
	private int prs = 0;
	private int dok = 0;
	private Date datum = null;
	
	/**
	 * Database IDs of the two skla rows, set in unosIspravanDo and written as SKLAID and PRSID of
	 * the headers.
	 */
	private int sklaid = 0;
	private int prsid = 0;
	
	/**
	 * Added to conditions and query parameters only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	
	public PrometAutomatskaPrenosnica1(Application aApp) {
		super(aApp);
		
		this.setTitle("Automatska prenosnica");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	protected void initComponents() {
		
		

		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// The read-only name field goes to a listener with the SKLA table and its SIFRA and NAZIV
		// columns; unosIspravanDo rejects a warehouse code while that field is empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
	

		txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,
				txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
		
		txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		
	}

	protected void layoutComponentsWest(Container aContainer) {
		// The grid has room for six rows, but only four are added.
		JPanel content = createGridPane(3 * 2, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum Dok.:", 74));
		row.add(txtDatum);

		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skl.:", 74));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok.:", 74));
		row.add(txtDok);

		content.add(row);
				
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {}

	protected void layoutComponentsNorth(Container aContainer) {}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		// The form has only this action button; the document work runs in printPressed.
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
		
		aContainer.add(buttons);
	}

	public void printPressed(Component aControl, String aName,
			String aReport) {
		
		
		
		// The control here is not one of the fields, so every check down to the document number
		// runs; this also sets sklaid, prsid, datum and dok.
		if(!unosIspravanDo(aControl)){
			return;
		}
		
		//PROVERA DA LI DOKUMENT SA DATIM BROJEM VEC POSTOJI
		//------------------------------------------------------------
		dodajUslov("SKLAID", sklaid);
	  	 if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		 dodajUslov("VRPROM", "PU");
		 dodajUslov("PRSID", prsid);
		 dodajUslov("DOK", dok);
	 	 CursorTableModel rs = findCol("promet", "ID");
		 if(!rs.isEmpty()){
			SwingUtil.prikaziNeispravanUnos(this, "VE\u0106 POSTOJI  DOKUMENT SA DATIM BROJEM !");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		 } 
		 
		// Parameter order must match the placeholders: SKLAID first, then GODINA only when
		// viseGodina adds its clause.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
  	    if (Opcije.viseGodina) params.add(godina);
  	    
  	    // SUM_KOL is the balance with its sign flipped, so HAVING SUM_KOL>0 keeps only items where
  	    // issues exceed receipts. For example, KOLUL 5 and KOLIZ 8 give (5-8)*-1 = 3, and 3 units
  	    // are moved. Items whose PROIZVOD is 'U' are left out.
  	    String sql = new StringBuilder(
			        "SELECT L.NOMENID,sum((L.KOLUL-L.KOLIZ)*-1) SUM_KOL,  N.POREZID,POR.PROCENAT")
			.append(" FROM lager AS L LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID LEFT OUTER JOIN porez AS POR")
			.append(" ON N.POREZID=POR.ID")
			.append(" WHERE L.SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND N.PROIZVOD<>'U' ")
			.append(" group BY N.SIFRA,L.NOMENID HAVING SUM_KOL>0").toString();
  	   
  	    CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);
  	    
  	    // Headers are written only when the first row has a nonzero NOMENID.
  	    if(kursor.getIntAtCol(0, "NOMENID") != 0){
	  	     //IZLAZ IZ DATOG SKLADISTA
	 		 //-----------------------------
	  	     dodajUslov("SKLAID", sklaid);
	  	     if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	 		 dodajUslov("VRPROM", "PU");
	 		 dodajUslov("DOK", dok);
	 		 dodajUslov("PRSID", prsid);
	 		 // A null datum is stored as 01.01.0001.
	 		 dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
	 		 // Each failed insert or lookup returns without a message, and any header already
	 		 // inserted stays.
	 		 boolean result = insertTab("promet");
	 		 if(!result){
	 			 return;
	 		 }
	 		 //PRONADJI $PROMETID
	 		 //--------------------------------
	 		 dodajUslov("SKLAID", sklaid);
	 		 if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	 		 dodajUslov("VRPROM", "PU");
	 		 dodajUslov("DOK", dok);
			 dodajUslov("PRSID", prsid);
	 		 rs = findCol("promet", "ID");
	 		 result = !rs.isEmpty();
	 		 if(!result){
	 			 return;
	 		 }
	 		 int prometid = result ? rs.getIntAtCol("ID") : 0;
	 		 
	 		 //ULAZ U PRENOSNO SKLADISTE
	 		 //------------------------------------
	 		 dodajUslov("SKLAID", prsid);
	  	     if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	 		 dodajUslov("VRPROM", "PI");
	 		 dodajUslov("DOK", dok);
	 		 dodajUslov("PRSID", sklaid);
	 		dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
	 		 result = insertTab("promet");
	 		 if(!result){
	 			 return;
	 		 }
	 		 //PRONADJI $PRSPROMETID
	 		 //---------------------------------------
	 		 dodajUslov("SKLAID", prsid);
	 		 if (Opcije.viseGodina) dodajUslov("GODINA", godina);
	 		 dodajUslov("VRPROM", "PI");
	 		 dodajUslov("DOK", dok);
	 		 dodajUslov("PRSID", sklaid);
	 		 rs = findCol("promet", "ID");
	 		 result = !rs.isEmpty();
	 		 if(!result){
	 			 return;
	 		 }
	 		 int prsprometid = result ? rs.getIntAtCol("ID") : 0;
	 		 
	 		 if((prometid != 0) && (prsprometid != 0)){
	 			for(int i= 0; i< kursor.getRowCount(); i++){
	 				
	 				//IZLAZ IZ DATOG SKLADISTA
	 				//------------------------------------------
	 				double kolw = kursor.getDoubleAtCol(i, "SUM_KOL");
	 				
	 				// cenaNomen leaves its result in Procedure.pom_prodajna_cena, read on the next
	 				// line; "M" asks for the source warehouse price.
	 				Procedure.cenaNomen(kursor.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");
	 				double malcenw = Procedure.pom_prodajna_cena;
	 				double iznmaldw = NumberUtil.round(malcenw * kolw, 2);
	 				
	 				double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
	 				
	 				// This second call overwrites the shared price fields, so every later read of
	 				// pom_nabavna_cena gets the transfer warehouse value.
	 				Procedure.cenaNomen(kursor.getIntAtCol(i, "NOMENID"), prsid, godina, "V");
	 				double velcenw = Procedure.pom_prodajna_cena;
	 				if(velcenw == 0){
	 					// With no "V" price, one is derived from the retail price. For example,
	 					// malcen 120 and 20 % give 120*100/120 = 100.000.
	 					velcenw = NumberUtil.round((malcenw * 100)/(100 + porez_procenat), 3);
	 				}
	 				double nabcenw = velcenw;
	 				double izndw = NumberUtil.round(kolw * velcenw, 2);
	 				// In verzija "S", cost comes from the purchase price instead of the "V" price.
	 				if(Opcije.verzija.equalsIgnoreCase("S")){
	 					nabcenw = Procedure.pom_nabavna_cena;
	 					izndw = NumberUtil.round(kolw * nabcenw, 2);
	 				}
	 				
	 				// The tax is taken out of a tax-inclusive amount: 120 at 20 % gives 20*120/120
	 				// = 20.
	 				double iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw)/(100 + porez_procenat), 2);
	 				
	 				// The margin is retail minus cost minus tax, for example 120 - 100 - 20 = 0.
	 				// razcenw is that margin as a percent of cost, or 0 when the cost is 0.
	 				double iznrazdw =  NumberUtil.round(iznmaldw - izndw - iznos_poreza, 2);
	 				double razcenw = izndw == 0 ? 0 : NumberUtil.round((iznrazdw * 100)/izndw, 2);
	 				
	 				dodajUslov("PROMETID", prometid);
	 				// Lines are numbered 1..n in cursor order, and the same RBR is used under both
	 				// headers.
	 				dodajUslov("RBR", i+1);
	 				
	 				dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
	 				dodajUpis("KOL", kolw);
	 				dodajUpis("FAKTCEN", nabcenw);
	 				dodajUpis("IZNFAKT", izndw);
	 				dodajUpis("NABCEN", nabcenw);
	 				dodajUpis("IZND", izndw);
	 				dodajUpis("RAZCEN", razcenw);
	 				dodajUpis("IZNRAZD", iznrazdw);
	 				dodajUpis("MALCEN", malcenw);
	 				dodajUpis("IZNMALD", iznmaldw);
	 				dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
	 				dodajUpis("PDV", porez_procenat);
	 				dodajUpis("IZPDV", iznos_poreza);				
	 				
	 				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	 				result = insertTab("promets");
	 				
	 				//ULAZ U PRENOSNO SKLADISTE
	 				//------------------------------------------------------------------------------
	 				nabcenw = Procedure.pom_nabavna_cena;
	 				if(nabcenw == 0){
	 					nabcenw = velcenw;
	 				}
	 				
	 				izndw = NumberUtil.round(kolw * nabcenw, 2);
	 				// In "S", the receipt's retail amount is cost plus the margin from the issue
	 				// side. For example, 100 + 0 gives 100, and the unit price is 100/kolw. kolw
	 				// is always above 0 here because of the HAVING clause.
	 				if(Opcije.verzija.equalsIgnoreCase("S")){
	 					iznmaldw = NumberUtil.round(izndw + iznrazdw, 2);
	 					malcenw = NumberUtil.round(iznmaldw / kolw, 2);
	 				} else {
	 					malcenw = velcenw;
	 					iznmaldw = NumberUtil.round(kolw * malcenw, 2);
	 				}
	 				porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
	 				iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw)/(100 + porez_procenat), 2);
	 				// Unlike the issue side, the margin here does not subtract tax.
	 				iznrazdw =  NumberUtil.round(iznmaldw - izndw, 2);
	 				razcenw = izndw == 0 ? 0 : NumberUtil.round((iznrazdw * 100)/izndw, 2);
	 				
	 				dodajUslov("PROMETID", prsprometid);
	 				dodajUslov("RBR", i+1);
	 				
	 				dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
	 				dodajUpis("KOL", kolw);
	 				dodajUpis("FAKTCEN", nabcenw);
	 				dodajUpis("IZNFAKT", izndw);
	 				dodajUpis("NABCEN", nabcenw);
	 				dodajUpis("IZND", izndw);
	 				dodajUpis("RAZCEN", razcenw);
	 				dodajUpis("IZNRAZD", iznrazdw);
	 				dodajUpis("MALCEN", malcenw);
	 				dodajUpis("IZNMALD", iznmaldw);
	 				dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
	 				// The receipt line is stored with zero tax rate and zero tax amount.
	 				dodajUpis("PDV", 0.0);
	 				dodajUpis("IZPDV", 0.0);				
	 				
	 				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	 				result = insertTab("promets");
	 				
	 			}
	 			// The message shows only after every row is written; focus goes back to the
	 			// warehouse field for another run.
	 			SwingUtil.prikaziObavjestenje(this, "Automatska kalkulacija je zavrsena !!!");
	 			SwingUtil.setFocusTo(txtSifras, true);
	 			return;
	 		 }
  	    }
		
		
	}

	
	public void saEkrana() {
		// Blank or non-numeric codes become 0. datum comes from Util.strToDate on the date text.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
	}
	
	
	/**
	 * Checks the fields in screen order and returns true once it reaches aControl, the field being
	 * checked, so later fields are not yet required. It also sets sklaid and prsid along the way.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();

		if (aControl == txtSifras) {
			return true;
		}

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		//citanje skladista
		//------------------------
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// A warehouse is accepted when its skla row exists and either ovlascenje is 4 or OZNAKA is
		// not "C", in any letter case. For example, ovlascenje 2 with OZNAKA "c" is rejected.
		if (result && !((Procedure.ovlascenje != 4) && rs.getStringAtCol("OZNAKA")
			.equalsIgnoreCase("C"))) {
			
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs1 = readTab("skla");
			boolean result1 = !rs1.isEmpty();
			
			  if (!(result1 && ((Procedure.ovlascenje == 4) ||
					  !rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))){
				  SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				  SwingUtil.setFocusTo(txtSifras, true);
				  return false;
			  } 
			    
			
			
			if (aControl == txtDatum) {
				// When the check reaches the date field, the date text is replaced with today's
				// date whatever it held.
				txtDatum.setText(Util.formatDate(new Date()));
				return true;
			}
			
			if (aControl == txtPrs) {
				return true;
			}
			
			if (prs == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru pren. skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			
			//citanje skladista
			//-------------------------
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs2 = readTab("skla");
			boolean result2 = !rs2.isEmpty();
			
			prsid = result2 ? rs2.getIntAtCol("ID") : 0;
			
			// The transfer warehouse goes through the same OZNAKA and ovlascenje test as the first
			// warehouse.
			if (result2 && !((Procedure.ovlascenje != 4) && rs2.getStringAtCol("OZNAKA")
				.equalsIgnoreCase("C"))) {
				
				if (txtPrsNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
					SwingUtil.setFocusTo(txtPrs, true);
					return false;
				}
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs3 = readTab("skla");
			boolean result3 = !rs3.isEmpty();
			
			if (result3 && ((Procedure.ovlascenje == 4) ||
					!rs3.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))
			{
				
				if(aControl == txtDok){
					ArrayList<Object> paramsDok = new ArrayList<Object>();
					paramsDok.add(sklaid);
					if (Opcije.viseGodina) paramsDok.add(godina);
					paramsDok.add("PU");
					paramsDok.add(prsid);
					// Suggests the first free DOK for the same warehouse, type PU, transfer
					// warehouse and, when viseGodina is set, year. The parameters follow the
					// placeholder order.
					PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", 
							new StringBuilder(" where  SKLAID=?  ")
							.append(Opcije.viseGodina ? " AND GODINA=? " : ""). 
							append(" AND  VRPROM=?  AND  PRSID=? ").toString(), paramsDok);
					
					return true;
				}
				
				// Only emptiness is checked here; printPressed rejects a number already used.
				if (txtDok.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Dokument  je neophodno unijeti.");
					SwingUtil.setFocusTo(txtDok, true);
					return false;
				}
				
				return true;
				
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			  
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
	}
	
	public void naEkran() {
	    }
		
		/**
		 * upis and brisanje always return false.
		 */
		public boolean upis() {
			return false;
		}

		public boolean brisanje() {
			return false;
		}

		/**
		 * Only refreshes the parsed fields from the screen, and always returns false.
		 */
		public boolean citanje() {
			saEkrana();
			return false;
		}
	
	
	
}
