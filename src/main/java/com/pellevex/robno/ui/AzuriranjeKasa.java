/*
 * Renumbers the GR documents of one warehouse from a chosen date onward, so that their numbers
 * continue from the highest number used before that date. On request it also renumbers the item
 * lines (RBR) of each document from 1. The form collects a warehouse code, a start date and a D/N
 * flag. unosIspravanDo checks them and resolves the code to the warehouse ID, which every query in
 * printPressed filters on. printPressed works in phases: it shifts the matching numbers up by
 * 1000000, gives each date and number pair the next free number, then renumbers lines if asked.
 * The GODINA condition and its parameter are added only when Opcije.viseGodina is set.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class AzuriranjeKasa extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumod;
	private JTextField txtRbrDaNe;

	private int godina=0;
	private int sifras = 0;
	private Date datum = new Date();	
	/**
	 * ID of the SKLA row, filled by unosIspravanDo; printPressed filters on this ID, not on the
	 * code held in sifras.
	 */
	private int sklaid =0;
	private int dok=0;

	public AzuriranjeKasa(Application aApp) {
		super(aApp);
		this.setTitle("Ažuriranje dokumenata");
		
		// Field initializers run only after super(aApp) returns, so the year is assigned here in
		// the constructor body.
		godina=Procedure.godina_preduzeca;
		// Defaults to N, so line renumbering runs only when the user enters D.
		txtRbrDaNe.setText("N");
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		
		txtRbrDaNe = SwingUtil.createSelectAllTextField(25, true);
		txtRbrDaNe.setDocument(new DaNeDocument());
		txtRbrDaNe.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište :", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum :", 74));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("Ažuriraj redne brojeve :", 194));
		row.add(txtRbrDaNe);		
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi",
				"")));
		aContainer.add(buttons);
	}
	
	public void printPressed(Component aControl, String aName,
			String aReport) {
		// Passing the button as the control runs every check. It also fills sklaid and datum,
		// which the queries below read.
		if (!unosIspravanDo(aControl))
			return;
				
		String sql55="";	
		String sql="";		
		String sql1="";	
		String sql2="";	
		String sql3="";	
						
		Date par_dpo =datum;
		String par_vrprom ="GR";
		int par_sifras =sklaid;		
		
		int doknoviw=0;
		int dokw=0;
		Date dpow=null;
		
		int rbrnoviw=0;			
	
		// Values must be added in the order the ? marks appear in the SQL. godina is added only
		// when the GODINA clause is built, so the list and the string stay in step.
		ArrayList<Object> params =	new ArrayList<Object>();
		params.add(par_sifras);
		if (Opcije.viseGodina) { params.add(godina);	}
		params.add(par_dpo);			
		params.add(par_vrprom);			
		
		
		//privremeno pomjeri brojeve dokumenata (DOK+1000000)
		sql55 = 			
			   "SELECT DOK FROM promet AS P WHERE SKLAID=? "
			+ ( Opcije.viseGodina ? " AND GODINA=? " : "")
			+ "  AND DPO>=? AND SMJENA<>0"		
			+ " AND VRPROM=? ";
		
		CursorTableModel c_dokument = DataCollector.vratiKursorZa(sql55,params);
		boolean result = !c_dokument.isEmpty();		
			
		SystemOut.println("***********doknoviw"+doknoviw);
		// Moving each number found up by 1000000 frees the low numbers. The reassignment below
		// then does not match rows that still carry a number it is about to hand out. The update
		// matches every date from the entered one onward (DPO>=?), rows with SMJENA 0 excepted, as
		// they are not renumbered back.
		for ( int k=0; k  <  c_dokument.getRowCount();k++) {	
			
			dok = !c_dokument.isEmpty() ? c_dokument.getIntAtCol(k,"DOK"):0;
			SystemOut.println("***********---dok"+dok);

			ArrayList<Object> params77 =	new ArrayList<Object>();		
			params77.add(par_sifras);
			if (Opcije.viseGodina) { params77.add(godina);	}			
			params77.add(dok);
			params77.add(par_dpo);			
			params77.add(par_vrprom);			
			// The update repeats the date, SMJENA and type conditions, so only rows of the
			// selected set are shifted, even if a row outside it shares the number.
			IzmjenaPoljaZaDokument.izmjeniPolje(dok+1000000,
					"PROMET", "DOK",
					" WHERE SKLAID=?  "
							+ (Opcije.viseGodina ?
							" AND GODINA=? " : "") + " AND DOK=? AND DPO>=? AND SMJENA<>0 AND VRPROM=?",params77);

		}
		
		ArrayList<Object> params1 =	new ArrayList<Object>();
		params1.add(par_sifras);
		if (Opcije.viseGodina) { params1.add(godina);	}						
		params1.add(par_dpo);
		params1.add(par_vrprom);		
				
		sql = 								
			"SELECT DOK,DPO FROM promet AS P WHERE SKLAID=?  "
			+ (Opcije.viseGodina ?" AND GODINA=? " : "")
			+ " AND DPO>=? AND SMJENA <>0"
			+ " AND VRPROM=? "
			+ " GROUP BY DPO,DOK";
		
		// This is read after the shift, so each DOK here is already above 1000000. There is one
		// row per date and number pair, and each pair gets its own new number below.
		CursorTableModel c_provera = DataCollector.vratiKursorZa(sql,params1);
		result = !c_provera.isEmpty();
				
		
			
		ArrayList<Object> params2 =	new ArrayList<Object>();
		params2.add(par_sifras);
		if (Opcije.viseGodina) {	params2.add(godina); }
		// VRPROM is added before DPO here to match the order of their placeholders in sql1.
		params2.add(par_vrprom);		
		params2.add(par_dpo);		
		
		sql1 = "SELECT MAX(DOK)DOK FROM promet AS P WHERE SKLAID=? "
			+ (Opcije.viseGodina ? " AND GODINA=? " : "")
			+ " AND VRPROM=? AND DPO<?";
		
		// The starting point is the highest DOK for dates before the start date.
		// With no such rows numbering starts from 0, so the first document gets 1.
		CursorTableModel c_maxdok = DataCollector.vratiKursorZa(sql1,params2);
		result = !c_maxdok.isEmpty();
		
		doknoviw = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK"):0;		

		SystemOut.println("***********doknoviw"+doknoviw);
		for ( int i=0; i  <  c_provera.getRowCount();i++) {	
			
			dokw = !c_provera.isEmpty() ? c_provera.getIntAtCol(i,"DOK"):0;
			dpow = !c_provera.isEmpty() ? c_provera.getDateAtCol(i,"DPO"):null;

			SystemOut.println("***********---dokw"+dokw);
			//trazi prvi slobodan broj dokumenta
			for ( int j=0; j  >   -1 ;j++) {	
				doknoviw++;
				SystemOut.println("***********---doknoviw"+doknoviw);
				
				ArrayList<Object> params3 =	new ArrayList<Object>();
				params3.add(par_sifras);
				if (Opcije.viseGodina) {	params3.add(godina); }
				params3.add(doknoviw);
				params3.add(par_vrprom);		
				
				sql2 = "SELECT SMJENA,DOK FROM promet AS P WHERE SKLAID=?  "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " AND DOK=? AND VRPROM=?"
					+ " GROUP BY DOK";
					
				CursorTableModel c_smjena = DataCollector.vratiKursorZa(sql2,params3);
				
				result = !c_smjena.isEmpty();
				
				if (!result) { j=-5;	} 		

			}

			
			ArrayList<Object> params4 =	new ArrayList<Object>();
			params4.add(par_sifras);
			if (Opcije.viseGodina) {	params4.add(godina); }
			params4.add(dokw);
			params4.add(par_vrprom);		
			params4.add(dpow);		
			
			// Rewrites only the rows of this date and number pair. A shifted number spread over
			// two dates gets a separate new number for each date.
			IzmjenaPoljaZaDokument.izmjeniPolje(doknoviw,
					"PROMET", "DOK",
					" WHERE SKLAID=?  "
							+ (Opcije.viseGodina ?
							" AND GODINA=? " : "") + " AND DOK= ? AND VRPROM=? AND DPO= ?",params4);
		}

		// Line renumbering runs after the document numbers are final, so the DOK values read below
		// are the new ones.
		if (txtRbrDaNe.getText().trim().equalsIgnoreCase("D")) {
				
			ArrayList<Object> params5 =	new ArrayList<Object>();
			params5.add(par_sifras);
			if (Opcije.viseGodina) {	params5.add(godina); }
			params5.add(par_dpo);
			params5.add(par_vrprom);		
			
			
			// GROUP BY DOK gives one row per document, and its ID is used as the PROMETID of that
			// document's item lines.
			sql3 = "SELECT DOK,ID FROM promet AS P WHERE SKLAID=? "
				+ (Opcije.viseGodina ? " AND GODINA=? " : "")
				+ " AND DPO>= ? AND SMJENA<>0 AND VRPROM=?"			
				+ " GROUP BY DOK";
									
			CursorTableModel c_azur = DataCollector.vratiKursorZa(sql3,params5);			
			result = !c_azur.isEmpty();

			SystemOut.println("***********doknoviw"+doknoviw);
			for ( int i=0; i  <  c_azur.getRowCount();i++) {
				
				doknoviw = c_azur.getIntAtCol(i,"DOK");
				rbrnoviw=0;
				SystemOut.println("***********---doknoviw"+doknoviw);
								
				dodajUslov("PROMETID",c_azur.getIntAtCol(i,"ID"));					
				CursorTableModel c_dok = readTab("promets");			
				result = !c_dok.isEmpty();
								
				
				// Lines get 1, 2, 3 in the order readTab returns them. Each update finds its line
				// by document ID and its old RBR.
				for ( int j=0; j  <  c_dok.getRowCount();j++) {	
					rbrnoviw++;			
					SystemOut.println(" rbrnoviw------------------------------"+	rbrnoviw);
					
					ArrayList<Object> params6 =	new ArrayList<Object>();
					params6.add(c_azur.getIntAtCol(i,"ID"));
					params6.add(c_dok.getIntAtCol(j,"RBR"));

					IzmjenaPoljaZaDokument.izmjeniPolje(rbrnoviw,
							"PROMETS", "RBR",
							" WHERE PROMETID=? AND RBR= ? ",params6);

				}
			}
		}
		
		SwingUtil.prikaziObavjestenje(this, "AŽURIRANJE JE ZAVRŠENO.");
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which unosIspravanDo rejects. A null datum is
		// reported there as a missing date.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum = Util.strToDate(txtDatumod.getText().trim());
	}

	public void naEkran() {
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	/**
	 * Only copies the form into the fields. There is no record to load, so it returns false.
	 */
	public boolean citanje() {
		saEkrana();
		return false;
	}

	public void onShow() {
	}

	public void onItemSelect(int row, int column, boolean editMode) {
		super.onItemSelect(row, column, editMode);
	}

	public void posleUspeleAkcije() {
		super.posleUspeleAkcije();
	}

	/**
	 * Checks run in screen order and stop at the control being left. Leaving the warehouse field
	 * checks nothing, leaving the date field checks only the warehouse, and any other control
	 * checks both.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		// sklaid is stored even when the lookup fails (0 when the warehouse is absent), so it is
		// meaningful only after a true result.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// A code not found for this company is refused. So is a warehouse marked C, unless the
		// user's ovlascenje is 4.
		if (!result || (Procedure.ovlascenje!=4 && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl==txtDatumod) { return true;	}		
		
		if (datum == null) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unesite početni datum za dopunu.");
			SwingUtil.setFocusTo(this.txtDatumod, true);
			return false;
		}
		
		return true;
	}
}
