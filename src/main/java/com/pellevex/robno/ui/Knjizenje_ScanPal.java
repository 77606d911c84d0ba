/*
 * Posts a scanned goods receipt, taken from the scan and scans tables, into the promet header
 * table and the promets line table. The user confirms a warehouse, a movement kind, an optional
 * transfer warehouse, a document number and date, an invoice and a partner. The constructor seeds
 * the fields from the calling form, and onShow resolves names and proposes a document number.
 * unosIspravanDo validates the fields in screen order up to a given control, and upis runs that
 * validation before it writes. Values move between these steps through instance fields such as
 * sklaid, prsid and komtid. Each readTab, findCol or insertTab call is preceded by the dodajUslov
 * and dodajUpis calls that set its key and values.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Takes the warehouse code, year, movement kind, scan document id and transfer warehouse from its
 * caller. saEkrana copies the edited header fields back into instance fields, and validation and
 * posting read those fields.
 */
public class Knjizenje_ScanPal extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras; // sifra skladista za knjizenje
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom; // vrsta promene za knjizenje
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs; // prenosno skladiste za knjizenje
	private JTextField txtPrsNatpis;
	private JTextField txtPrsVrsta;

	private JTextField txtRacun;
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	private JTextField txtMalpromBrDok;
	private JTextField txtMalpromDatumDok;
	private JTextField txtPdvDaNe;



	/**
	 * Holds the aPrometid constructor argument.
	 */
	private int scanid = 0;

	/**
	 * Database id of the current warehouse. onShow resolves it from sifras, and so does the
	 * validation of the movement field. A value of 0 means the lookup found no row, and
	 * unosIspravanDo then rejects the input.
	 */
	private int sklaid = 0; // id tekuceg skladista

	private int sifras = 0; // sifra tekuceg skladista
	private String sifrasNatpis = ""; // natpis tekuceg skladista
	private String sifrasVrstaSkla = ""; // tip sklad-mp,vp tekuceg skladista

	private String vrprom = ""; // vrsta promene
	private String vrpromNatpis = ""; // natpis za vrstu promene

	/**
	 * Resolved from prs only in the PU branch of unosIspravanDo. For other kinds it keeps its
	 * previous value, starting at 0, and that value is written as PRSID on the promet header.
	 */
	private int prsid = 0; // id prenosnog skladista
	private int prs = 0; // prenosno skladiste
	
	private int komt = 0;
	private String racun = "";
	private int godina = 0;
	private int malpromBrDok = 0; // broj dokumenta
	private Date malpromDatumDok = null; // datum dokumenta
	private String vrstaSkladista = "";
	/**
	 * True when the warehouse kind field reads M. It switches the VAT formula from VAT added on
	 * top of the amount to VAT already contained in it.
	 */
	private boolean sklaMaloprodaja = false;
	
	/**
	 * Id of the scan document to post. Together with sklaid it selects the scan header and its
	 * lines in upis.
	 */
	private int dok = 0; // id dokumenta
	private int komtid = 0; // id komitenta
	/**
	 * Kept as fields because each scan line overwrites them, and the PU transfer part of the same
	 * iteration reads them again.
	 */
	private double pdv = 0;
	private double izpdv = 0;
	
	/**
	 * Calling unosIspravanDo with txtSifras returns true straight away, so the constructor only
	 * sets up the fields and focus.
	 */
	public Knjizenje_ScanPal(Application aApp, int aSifras,int aGodina, String aVrprom,int aDok,int aPrs, int aPrometid,JTextField aTxtFokus) {
		super(aApp);
		setTitle("Knji\u017eenje ScanPal Ulaz");
		// The save button is inserted at index 0 of pnlButtons, and the setFocusable call at the
		// end of the constructor depends on that position.
		pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_snimi_over.png")), 0);
		
		sifras = aSifras;
		vrprom = aVrprom;
		godina = aGodina;
		dok = aDok;//id dokumenta
		prs = aPrs;
		scanid = aPrometid;
		
		txtSifras.setText("" + sifras);
		txtSifras.setText("" + sifras);
		txtVrprom.setText(vrprom);
		txtPrs.setText("0");
		
		unosIspravanDo(txtSifras);
		SwingUtil.setFocusTo(txtSifras, true);
		pack();
		// Index 0 is the save button added earlier in this constructor.
		pnlButtons.getComponent(0).setFocusable(true);
		
	}
	
	/**
	 * The constructor reads txtSifras directly after super(aApp), so these fields must exist by
	 * that point.
	 */
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(344);
		// This field has two name listeners on the same SKLA lookup. One fills the name and the
		// other fills VRSTA_SKLADISTA, which saEkrana later tests for M.
		txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras,this.txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras,this.txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(170);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(this.txtVrprom, this.txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(this.txtVrprom, application));

		txtPrs = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(344);
		txtPrs.addFocusListener(new NazivPoKljucuListener(this.txtPrs,this.txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(this.txtPrs, application));

		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
		txtPrs.addFocusListener(new NazivPoKljucuListener(this.txtPrs,this.txtPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtMalpromBrDok = SwingUtil.createSelectAllTextField(90, true);
		txtMalpromBrDok.setDocument(new NumberDocument(9));
		txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));

		txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
		txtMalpromDatumDok.setDocument(new DateDocument());
		txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));

		txtRacun = SwingUtil.createSelectAllTextField(80, true);
		txtRacun.setDocument(new StringDocument(20));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));

		txtKomtNatpis = SwingUtil.createReadOnlyTextField(380);
		txtKomt.addFocusListener(new NazivPoKljucuListener(this.txtKomt,
				this.txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		// When Opcije.komtpred is set, the browse list adds a SIFRAP condition for the current
		// company code. Otherwise it lists every partner joined with its place.
		txtKomt.addKeyListener(new BrowseListener(txtKomt, "KOMT AS K", "K.SIFRA",
				new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" }, 
				Opcije.komtpred?new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca}:
					new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " }, application,"registar.komitenti"));
		
		txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
		txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new StringDocument(2));
		
		// Shows the partner's PDV column next to the partner. This listener queries the table name
		// komt, while the name listener above uses KOMT.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtPdvDaNe,
                "komt", "SIFRA", "PDV"));

	} 
	        
	/**
	 * Runs each time the window is shown. It resets the warehouse and movement kind to the values
	 * held in the fields, which the constructor set from the main form.
	 */
	@Override
	public void onShow() {
		
		txtSifras.setText("" + sifras);//daj sifru sinhronizovanu sa osnovnim prozorom
		
		// This warehouse lookup filters on SIFRA only, while the lookups in unosIspravanDo also
		// add SIFRAP for the company.
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		slogPronadjen = !rs.isEmpty();
		sifrasNatpis =  slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		sifrasVrstaSkla = slogPronadjen ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		sklaid =  slogPronadjen ? rs.getIntAtCol("ID") : 0;
		txtSifrasNatpis.setText("" + sifrasNatpis);
		txtSifrasVrsta.setText("" + sifrasVrstaSkla);
		
		txtVrprom.setText("" + vrprom);//preuzmi vrstu promene sa osnovne forme
		// Clears the transfer warehouse, replacing the "0" text the constructor put there.
		txtPrs.setText("");
	
		
		
		dodajUslov("VRSTA", vrprom);
		rs =  readTab("vrsta");
		// slogPronadjen is overwritten here, so citanje reports the movement-kind lookup, not the
		// warehouse lookup.
		slogPronadjen = !rs.isEmpty();
		vrpromNatpis =  slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		txtVrpromNatpis.setText("" + vrpromNatpis);
		
		// Parameters are added in the order of the placeholders in the where clause: SKLAID,
		// GODINA only when Opcije.viseGodina is set, VRPROM and PRSID.
		ArrayList<Object> paramsDok = new ArrayList<Object>();//novi broj dokumenta
		paramsDok.add(sklaid);
	
		if (Opcije.viseGodina)
			paramsDok.add(godina);
		
		   paramsDok.add(txtVrprom.getText().trim());
		   paramsDok.add(prs);
	
		
		// Fills txtMalpromBrDok with a new DOK value from PROMET, scoped by the where clause and
		// its parameters.
		PrviSlobodanBrojListener.pronadji(this.txtMalpromBrDok,
				"PROMET", "DOK", " where  SKLAID=?  "+
				 (Opcije.viseGodina ? " AND GODINA=? " : "")+" AND  VRPROM=?  AND  PRSID=? ", paramsDok);
		
		txtMalpromDatumDok.setText(Util.formatDate(new Date()));//danasnji datum
	}

	/**
	 * Number fields that fail to parse become 0, which the later zero checks treat like an empty
	 * field. The date may come back null, and that case is caught in validation.
	 */
	public void saEkrana() { 
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		vrstaSkladista = txtSifrasVrsta.getText().trim();
		// Compares the untrimmed text, while vrstaSkladista on the line above is trimmed.
		sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
		vrprom = txtVrprom.getText().trim();
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
		malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(),0);
		malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
		racun = txtRacun.getText().trim();
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(),0);
	}

	/**
	 * Checks run in screen order and return true once they reach the control passed in, so
	 * everything before that control is validated. For example, upis passes txtKomt. That covers
	 * the warehouse, movement kind, PU transfer, number and date. It returns before the partner
	 * name check and the komtid lookup, which run only when a later control such as txtPdvDaNe is
	 * validated.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field itself is always accepted, so the call in the constructor never
		// blocks.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name means the name listener found no SKLA row for the code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// On leaving the movement field, sklaid is resolved for this company. The field text is
		// then always replaced with UL, whatever was typed.
		if (aControl == txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			txtVrprom.setText("UL");
			return true;
		}
		
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		// Only the PU kind requires a transfer warehouse. For any other kind, prsid is left as it
		// was.
		if(vrprom.equalsIgnoreCase("PU")) {
			if (aControl == txtPrs) {
				return true;
			}

			if (prs == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Šifru prenosnog skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			prsid = result ? rs.getIntAtCol("ID") : 0;
			
			if (!result) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			
			// skladiste oznake C je dozvoljeno samo uz ovlascenje 4
			if ( (Procedure.ovlascenje == 4) || (!rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) ) {
			
			} else {
				// Reached when the transfer warehouse has OZNAKA C and the user's ovlascenje is
				// not 4.
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			
			// Also requires that the name listener filled a name for the transfer code.
			if (txtPrsNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			
			// Reads the same SKLA row again and applies the same OZNAKA and authorization rule to
			// the fresh result.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs1 = readTab("skla");
			boolean result1 = !rs1.isEmpty();
			
			if(!result1) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}else {
				
				if ((result1) && ((Procedure.ovlascenje == 4) || (!rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
				
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
					SwingUtil.setFocusTo(txtPrs, true);
					return false;
				} 
			}
		}
        
		// When validating the number field, a number is proposed again using prsid, and the method
		// returns true without checking the number.
		if (aControl == txtMalpromBrDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			
			paramsDok.add(txtVrprom.getText().trim());
			paramsDok.add(prsid);
			
			PrviSlobodanBrojListener.pronadji(
	                this.txtMalpromBrDok,
	                "PROMET",
		            "DOK",
	                " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? "
	                        : "") + " AND  VRPROM=?  and PRSID=?  ", paramsDok);
			
			return true;
		}
		
        // Reads the fields again after any change above, so malpromBrDok reflects the number that
        // is on screen now.
        saEkrana();
		
		// A zero number also comes from text that is empty or fails to parse.
		if (malpromBrDok == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Broj dokumenta ne moze biti nula !");
			SwingUtil.setFocusTo(txtMalpromBrDok, true);
			return false;
		}
		
		
		if (aControl == txtMalpromDatumDok) {
			return true;
		} 
		if (malpromDatumDok == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum dokumenta za knjiženje !");
			SwingUtil.setFocusTo(txtMalpromDatumDok, true);
			return false;
		}
		
		// The invoice and partner are optional up to this point, so validating either of them
		// stops here.
		if (aControl == txtRacun) {
			return true;
		}  
		
		if (aControl == txtKomt) {
			return true;
		}  
		// A partner code of 0 is allowed. A nonzero code must have a name filled by the listener.
		if ( (komt !=0 && txtKomtNatpis.getText().length() == 0) ) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		// komtid becomes 0 when no KOMT row matches, for example when komt is 0, and that 0 is
		// what upis writes as KOMTID.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		 CursorTableModel rs = readTab("komt");
		 komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		 if (aControl == txtPdvDaNe) {
			 return true;
		 } 
		
		 
		return true;
	}

	@Override
	public boolean citanjeStavke() {
		return false;
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	public void naEkranStavku() {

	}

	@Override
	public void naEkranTab2() {
	}

	@Override
	public boolean brisanje() {
		boolean result = false;

		return result;
	}

	/**
	 * Returns the flag that onShow last set, which comes from the VRSTA lookup.
	 */
	@Override
	public boolean citanje() {

		return slogPronadjen;
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean upis() {
		// result stays false unless the PU branch sets it from the PI header lookup. upis returns
		// that value after posting.
		boolean result = false;
       
       // Validates only up to the partner field, so the partner name check and komtid refresh are
       // not part of this call.
       if (!unosIspravanDo(txtKomt))
			return false;
       
       int prometid = 0;//id dokumenta za knjizenje
       
       dodajUslov("SKLAID", sklaid);
       dodajUslov("DOK", dok);
       
       SystemOut.println("komt1 ------" + komt);
       
       // The scan header for this warehouse and scan id must exist before anything is written.
       CursorTableModel rs = readTab("scan");
       
       if (rs.isEmpty()) {
   		
           	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji scanpal dokument za knjizenje ! Pozovite scanpal pa tek onda pokrenite knjizenje !");
           	SwingUtil.setFocusTo(txtMalpromBrDok, true);
       			return false;
       }
           	
       // Posting continues only when no promet header exists yet for this warehouse, year, kind,
       // number and transfer warehouse. Otherwise the message at the end of the method is shown.
       dodajUslov("SKLAID", sklaid);
       if (Opcije.viseGodina)
    	   dodajUslov("GODINA", godina);
       dodajUslov("VRPROM", vrprom);
       dodajUslov("DOK", malpromBrDok);
       dodajUslov("PRSID", prsid);
    	   		
       rs = readTab("promet");
    	        	
       if (rs.isEmpty()) {
    	        	
    	        	ArrayList<Object> params = new ArrayList<Object>();
    	    		params.add(sklaid);
    	    		params.add(dok);
    	        	
    	        	// Lines come ordered by RBR. A zero FAKTCEN or IZNFAKT falls back to MALCEN or
    	        	// IZNMALD, so the margin for such a line is 0, or minus the VAT in retail.
    	        	String SQL = "SELECT SC.RBR,N.NAZIV,N.ID AS NOMENID,SC.KOL,SC.MALCEN, S.DOK, S.DPO,SC.IZNMALD,if(SC.FAKTCEN=0,SC.MALCEN,SC.FAKTCEN)FAKTCEN,if(SC.IZNFAKT=0,SC.IZNMALD,SC.IZNFAKT)IZNFAKT,SC.IZNMALD,N.POREZID,P.PROCENAT  FROM scan AS S LEFT OUTER JOIN scans AS SC ON S.ID=SC.SCANID LEFT OUTER JOIN nomen AS N ON SC.NOMENID=N.ID LEFT OUTER JOIN porez AS P ON N.POREZID=P.ID where S.SKLAID=? and S.DOK=?   ORDER BY SC.RBR";
    	        	
    	    		CursorTableModel tm = DataCollector
    				.vratiKursorZa(
    						SQL,
    						params);
    	    	
    	    		for (int i = 0; i < tm.getRowCount(); i++) {
    	    			
    	    			if (Procedure.pdv_preduzeca) {
    	        			
    			    		// pdv is taken from the line's tax rate. It is kept in the field and
    			    		// used again for the transfer document in this iteration.
    			    		pdv = tm.getDoubleAtCol(i, "PROCENAT");
    			    	
    			    		// In retail the amount already includes VAT. With pdv 20 and IZNMALD
    			    		// 120, izpdv is 20*120/120 = 20. In wholesale it is added on top:
    			    		// 20*120/100 = 24.
    			    		izpdv = sklaMaloprodaja ? NumberUtil.round((pdv * tm.getDoubleAtCol(i, "IZNMALD")) /(100+pdv),2) : NumberUtil.round((pdv * tm.getDoubleAtCol(i, "IZNMALD")) / 100,2);
    			    		
    	    			} else {
    	    				izpdv = 0;
    	    			}
    	    		
    	    			double scanulaz_iznrazdw=0,scanulaz_razcenw=0;
    	    			// This is the price difference. In retail, with IZNMALD 120, IZNFAKT 90
    	    			// and izpdv 20, it is 120-90-20 = 10. In wholesale the VAT is not
    	    			// subtracted, so it is 30.
    	    			scanulaz_iznrazdw = sklaMaloprodaja ? NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNFAKT") - izpdv,2) : NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNFAKT"),2);
    	    			
    	    			// The margin as a percentage of the invoice amount, rounded to three
    	    			// decimals. For example, 10*100/90 = 11.111.
    	    			scanulaz_razcenw = NumberUtil.round(scanulaz_iznrazdw * 100.0 / tm.getDoubleAtCol(i, "IZNFAKT"), 3);
    	    			
    	    			// zaglavlje u tekucem skladistu
    	    			dodajUslov("SKLAID", sklaid);
    	    			// The header key uses the same conditions as the duplicate check above,
    	    			// and the header insert runs for every scan line.
    	    			if (Opcije.viseGodina)
    	    				dodajUslov("GODINA", godina);
    	    			dodajUslov("VRPROM", vrprom);
    	    			dodajUslov("DOK", malpromBrDok);
    	    			dodajUslov("PRSID", prsid);
    	    			
    	    			// The document date is used as the posting date, the tax date and the due
    	    			// date.
    	    			dodajUpis("DPO", malpromDatumDok);
    	    			dodajUpis("DPOR", malpromDatumDok);
    	    			dodajUpis("VALUTA", malpromDatumDok);
    	    			dodajUpis("KOMTID", komtid);
    	    			dodajUpis("RACUN", racun);
    	    			dodajUpis("VOZILO", 0);
    	    			boolean result1 = insertTab("promet");
    	    			
    	    			if (!result1)
    	    				return false;
    	    			
    	    			// The header id is looked up once, on the first line, and reused for all
    	    			// later lines.
    	    			if (prometid == 0) {
    	    				dodajUslov("SKLAID", sklaid);
    	    				if (Opcije.viseGodina)
    	    					dodajUslov("GODINA", godina);
    	    				dodajUslov("VRPROM", vrprom);
    	    				dodajUslov("DOK", malpromBrDok);
    	    				dodajUslov("PRSID", prsid);
    	    				
    	    				rs = findCol("promet", "ID");
    	    				result1 = !rs.isEmpty();
    	    				
    	    				if (!result1)
    	    					return false;
    	    				
    	    				prometid = result1 ? rs.getIntAtCol("ID") : 0;
    	    			}
    	    			
    	    			// Each line is keyed by the header id and the scan RBR. NABCEN and IZND
    	    			// repeat FAKTCEN and IZNFAKT.
    	    			dodajUslov("PROMETID", prometid);
    	    			dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
    	    			dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
    	    			dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
    	    			dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "FAKTCEN"));
    	    			dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZNFAKT"));
    	    			dodajUpis("RAZCEN", scanulaz_razcenw);
    	    			dodajUpis("IZNRAZD", scanulaz_iznrazdw);
    	    			dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
    	    			dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
    	    			dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
    	    			dodajUpis("IZPDV", izpdv);
    	    			dodajUpis("NABCEN", tm.getDoubleAtCol(i, "FAKTCEN"));
    	    			dodajUpis("IZND", tm.getDoubleAtCol(i, "IZNFAKT"));
    	    			dodajUpis("PDV", tm.getDoubleAtCol(i, "PROCENAT"));
    	    			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    	    			result1 = insertTab("promets");
    	    			
    	    			SystemOut.println("vrprom ------"+vrprom);	
    	    			// For the transfer kind PU, a mirrored PI document is also written in the
    	    			// transfer warehouse, under the same number and date.
    	    			if(vrprom.equalsIgnoreCase("PU")) {//kod prenosa se pravi i dokument PI u prenosnom skladistu
    	    				
    	    				SystemOut.println("usaovrprom ------"+vrprom);
    	    				
        				// prenosno skladiste
        				double malcenw=0,iznmaldw=0,velcenw=0,nabcenw=0,izndw=0;
        				
        				// cenaNomen sets Procedure.pom_prodajna_cena and pom_nabavna_cena for this
        				// article in the transfer warehouse. They are read immediately below,
        				// before any other call can change them.
        				Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), prsid, godina, sklaMaloprodaja ? "M" : "V");
						
        				velcenw = Procedure.pom_prodajna_cena;
						nabcenw = Procedure.pom_nabavna_cena;
						// The purchase amount at the transfer warehouse price. For example, 10
						// pieces at 9.5 gives 95.
						izndw    = NumberUtil.round(tm.getDoubleAtCol(i, "KOL") * nabcenw,2);
						
						// In the S variant, the selling amount is the purchase amount plus the
						// receipt's price difference. For example, 95+10 = 105, and the unit price
						// is 105/10 = 10.5.
						if (Opcije.verzija.equalsIgnoreCase("S")) {
							
							//promet u prodajnim cenama se racuna od nabavnih
							iznmaldw=NumberUtil.round(izndw+scanulaz_iznrazdw,2);
							malcenw=NumberUtil.round(iznmaldw / tm.getDoubleAtCol(i, "KOL"),2);
							
						} else {
						
							//racuna prodaju po prodajnim cenama
							malcenw=velcenw;
							// Otherwise the selling price returned by cenaNomen is used directly.
							iznmaldw = NumberUtil.round(tm.getDoubleAtCol(i, "KOL")*malcenw,2);
							
						}
						
        				// The receipt's margin values are discarded here and recomputed from the
        				// transfer amounts.
        				scanulaz_iznrazdw = 0;
        	    		scanulaz_razcenw = 0;
            			if (Procedure.pdv_preduzeca) {
            				// Uses the same VAT rule as the receipt line, applied to the transfer
            				// selling amount.
            				izpdv = sklaMaloprodaja ? NumberUtil.round((pdv * iznmaldw) /(100+pdv),2) : NumberUtil.round((pdv * iznmaldw) / 100,2);
        	    		} else {
        	    			izpdv = 0;
        	    		}
						  
            			// The VAT for the transfer amount is recomputed first, so the difference
            			// uses it.
            			scanulaz_iznrazdw = sklaMaloprodaja ? NumberUtil.round(iznmaldw - izndw - izpdv,2) : NumberUtil.round(iznmaldw - izndw,2);
						
            			// A zero purchase amount gives a 0 percentage.
            			scanulaz_razcenw = izndw != 0 ? NumberUtil.round(scanulaz_iznrazdw * 100.0 / izndw, 3) : 0;

          		       // The PI header belongs to the transfer warehouse, with PRSID pointing back
          		       // to the source warehouse, and is marked KNJIZENO D.
          		       dodajUslov("SKLAID", prsid);
   		   	           if (Opcije.viseGodina)
   		   		           dodajUslov("GODINA", godina);
   		   		       dodajUslov("VRPROM", "PI");
   		   	           dodajUslov("DOK", malpromBrDok);
   		   	           dodajUslov("PRSID", sklaid);
   		   	          	
   		   	       dodajUpis("DPO", malpromDatumDok);
	        		   dodajUpis("DPOR", malpromDatumDok);
	        		   dodajUpis("VALUTA", malpromDatumDok);
	        		   dodajUpis("KOMTID", komtid);
	        		   dodajUpis("RACUN", racun);
	        		   dodajUpis("KNJIZENO", "D");
	        		   dodajUpis("VOZILO", 0);
	        		   result1 = insertTab("promet");
	    			
	        		   if (!result1)
	   						return false;
   					
	        		  
	        		   // The lookup uses warehouse, year, kind, number and counterpart warehouse.
	        		   // The PI lines are written only if a header is found.
	        		   dodajUslov("SKLAID", prsid);
   		   	           if (Opcije.viseGodina)
   		   		           dodajUslov("GODINA", godina);
   		   	           dodajUslov("VRPROM", "PI");
   		   	           dodajUslov("DOK", malpromBrDok);
   		   	           dodajUslov("PRSID", sklaid);
   		   		        
   		   		        // Unlike prometid, the PI header id is looked up again on every line.
   		   		        rs = findCol("promet", "ID");
   		   	    		result = !rs.isEmpty();
   		   	    		
   		   	    		int prsprometid = result ? rs.getIntAtCol("ID") : 0;				
   		   	    		
   		   	    	    SystemOut.println("prsprometid ------"+prsprometid);	
		   	    		if (prsprometid != 0) {
		   	    	        
   		   	    			SystemOut.println("upetljiprsprometid ------"+prsprometid);	
			   		           
		   	    			// The PI line uses the transfer warehouse prices computed above, not
		   	    			// the scanned prices.
		   	    			dodajUslov("PROMETID", prsprometid);
	        		   		   dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
	        		   		   dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
	        		   		   dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
	        		   		   dodajUpis("FAKTCEN", nabcenw);
	        		   		   dodajUpis("IZNFAKT", izndw);
	        		   		   dodajUpis("RAZCEN", scanulaz_razcenw);
	        		   		   dodajUpis("IZNRAZD", scanulaz_iznrazdw);
	        		   		   dodajUpis("MALCEN", malcenw);
	        		   		   dodajUpis("IZNMALD", iznmaldw);
	        		   		   dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
	        		   		   dodajUpis("NABCEN", nabcenw);
	        		   		   dodajUpis("IZND", izndw);
	        		   		   dodajUpis("PDV", pdv);
	        		   		   dodajUpis("IZPDV", izpdv);
	        		   		   dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	        		   		  result1 = insertTab("promets");
	        		   		  SystemOut.println("result1 ------"+result1);	
		   	    		}
        				
    	    			}
    	    		}
		
    	    		// Shown after all lines are processed, and the window is then disposed.
    	    		JOptionPane.showMessageDialog(this,
    	    				"Knjiženje je završeno !", "Obavještenje",
    	    				JOptionPane.WARNING_MESSAGE);
	   
    	    		dispose();
    	    		return result;
       }
       
       // Reached when a promet header with this number already exists for the key.
       SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
       SwingUtil.setFocusTo(txtMalpromBrDok, true);
       return result;
	}

	@Override
	public void deletePressed(Component aControl) {
		super.deletePressed(aControl);
	}

	@Override
	protected void layoutComponentsEast(Container container) {

	}

	@Override
	protected void layoutComponentsNorth(Container acontainer) {
		// Six rows, one per group of inputs. The other layout regions are left empty.
		JPanel content = createGridPane(6, 1);

		JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 113));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
        
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 113));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skl.:", 113));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		row.add(txtPrsVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 113));
		row.add(txtMalpromBrDok);
		
		row.add(SwingUtil.createJLabel("Datum dokumenta:", 118));
		row.add(txtMalpromDatumDok);
		
		row.add(SwingUtil.createJLabel("Račun:", 60));
		row.add(txtRacun);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 113));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("PDV obveznik:", 113));
		row.add(txtPdvDaNe);
		content.add(row);
		
		acontainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		

	}

	@Override
	protected void layoutComponentsWest(Container container) {
		
	}

}
