/*
 * Builds a preview of ledger postings for purchase-invoice records (kuf) of one transaction type,
 * UF, KA or KI, within a date range, and opens it in a PrikazZaKnjizenjeNovi frame. printPressed
 * validates the input through unosIspravanDo, which calls saEkrana to copy the fields into
 * instance state. It then stores the invoice query in sql_racuni and calls knjizenje_faktura. That
 * method reads the invoices, loads the matching posting rules from veza1 for each one, sums the
 * debit and credit expressions each rule names, and collects one row per non-zero rule. The fields
 * carry state between these steps, so sql_racuni must be built before knjizenje_faktura runs.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class KnjizenjeKUF extends ServisFrame {

	public String SQL_REPORT = "";
	
	private static final long serialVersionUID = 6247611319750472914L;
	//ostalo
	private JTextField txtSifras;
	
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Filled by saEkrana from the screen fields; a date is null when its text does not parse
	 * through Util.strToDate.
	 */
	private String vrprom= "";
	private int prsid=0;
	private Date datumOd = null;
	private Date datumDo = null;
	private int sklaid=0;
	/**
	 * Running posting counter; knjizenje_faktura resets it to 0 and overwrites every row's RBR in
	 * its final pass.
	 */
	private int rbrw=0;
	/**
	 * Hold the DUGUJE and POTRAZ texts of the current veza1 rule; each is pasted verbatim inside
	 * SUM(...), so it is a column expression over kuf, not a value.
	 */
	private String dw = "";
	private String pw = "";
		
	/**
	 * Set in printPressed and knjizenje_faktura and read back by knjizenje_faktura, so both must
	 * run on the same instance in that order.
	 */
	private String sql_veza1 = "";
	private String sql_racuni = "";
	
	/**
	 * Result cursors for the current rule and its debit and credit sums; c_dw1 and c_pw1 are only
	 * read when the matching rule text is non-empty, so a stale result from an earlier rule is not
	 * used.
	 */
	CursorTableModel c_veza1 = new CursorTableModel(); 	
	CursorTableModel c_dw1 = new CursorTableModel();
	CursorTableModel c_pw1 = new CursorTableModel();
	
	public KnjizenjeKUF(Application aApp) {
		super(aApp);
		setTitle("Knjiženje");	
		txtVrprom.setText("UF");
		pack();		
	}

	@Override
	protected void initComponents() {
		// The type field is built with the three accepted codes UF, KA and KI, and it has a lookup
		// listener that shows the name from VRSTA; unosIspravanDo rejects the entry while that
		// name field is empty.
		txtVrprom=SwingUtil.createSelectAllTextField(55, true);
		txtVrprom.setDocument(new SelectOneDocument(new String[] {"UF","KA","KI"}, true));		
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrpromNatpis=SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV" ));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDatumOd=SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo=SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(2,1);		
		
		JPanel row=createFlowPane();
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 74) );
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
		JPanel content = createGridPane(2,1);		
		content.add(createButton(new IzvStampaPodatakaAction(this,"Prikaz knjiženja >>", "") ));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if(!unosIspravanDo(aControl)) return;
		int koef = 0;
		if(aName.equalsIgnoreCase("Prikaz knjiženja >>")){
			
			// Each type gets its own base so posting IDs do not clash: a UF invoice with REDBROJ
			// 15 becomes ID 99990000+15 = 99990015, KA uses 98990000 and every other value uses
			// 97990000.
			String sqlPrometid = vrprom.equalsIgnoreCase("UF") ? "99990000" : vrprom.equalsIgnoreCase("KA") ? "98990000" : "97990000" ;		
			// The order date: version S's screen (UnosKufSrb) writes the booking date DATKNJIZENJA.
			String datumNaloga = Opcije.verzija.equalsIgnoreCase("S") ? "KF.DATKNJIZENJA" : "KF.DATUMNALOGA";
			
			// The three ? placeholders take vrprom, datumOd and datumDo, in that order, from
			// knjizenje_faktura; rows are ordered by REDBROJ, which the renumbering pass depends
			// on.
			sql_racuni = new StringBuilder()
			.append("SELECT (").append(sqlPrometid).append("+KF.REDBROJ)ID,KF.REDBROJ,KF.RACUN,KF.DATUM,KF.VALUTA,KF.TENDER,").append(datumNaloga).append(" AS DATUMNALOGA,KF.KOMTID,")
			.append(" K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,0 AS MJESTOTROSKAID , KF.PDV_DOD, 0 AS TROSAK,KF.DATUMR AS DATUM_RACUNA, '' AS KNJIGA ")
			.append(" FROM kuf AS KF")
			.append(" LEFT OUTER JOIN komt AS K ON KF.KOMTID=K.ID")		
			.append(" WHERE KF.VRSTA=? AND KF.VRPROM<>'DA'")
			.append(" AND ").append(datumNaloga).append(">=? AND ").append(datumNaloga).append("<=?")
			.append(" ORDER BY KF.REDBROJ").toString();
			
			// koef 1 keeps the signs of the sums; -1 would negate them and give the texts an ST.
			// prefix.
			koef = 1;
			knjizenje_faktura(koef);
	
		}

	}
	
	/**
	 * For each invoice, picks veza1 posting rules by type, sklaid and a tax category. It sums each
	 * rule's debit and credit expression over that invoice and adds one row in the kolone layout
	 * whenever either total is non-zero. The finished model goes to the preview frame.
	 */
	public void knjizenje_faktura(int aKoef){
		
		int koef = aKoef;
		
		// The order of these names must match the order in which values are added to each row
		// below.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SKLAID");		kolone.add("VRPROM");		kolone.add("DOK");
		kolone.add("PRSID");		kolone.add("RBR");	kolone.add("VRSTA");
		kolone.add("DATUM");		kolone.add("SIFRAK");		kolone.add("ORGID");
		kolone.add("RJID");		kolone.add("OPIS");	kolone.add("KONTO");
		kolone.add("DUGUJE");		kolone.add("POTRAZ");		kolone.add("VALUTA");
		kolone.add("RACUN");		kolone.add("NALOG");		kolone.add("DATN");
		kolone.add("KONTID");		kolone.add("KOMTID");		kolone.add("PROMETID");
		kolone.add("TENDER");		kolone.add("MJESTOTROSKAID"); kolone.add("PDV_DOD");
		kolone.add("TROSAK");		kolone.add("DATUM_RACUNA");kolone.add("KNJIGA");
		
		
		CursorTableModel knjizenje = new CursorTableModel(kolone);
		
		int param = 1;
		
		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(vrprom);
		params.add(datumOd);
		params.add(datumDo);
		
		CursorTableModel c_total = DataCollector.vratiKursorZa(sql_racuni, params);
		
		for (int i=0; i<c_total.getRowCount(); i++){
			
			param = 1;
			params.clear();
			
			params.add(vrprom);
			params.add(sklaid);
			
			// Tax category for the TIP filter: foreign (ENTITET INO) is 3, PDV D is 1, PDV N is 2.
			// Any other PDV value keeps the 1 set at the start of the loop, so an invoice with PDV
			// X uses the same rules as D.
			if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")){
				param = 3;
			} else {
				if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")){
					param = 1;
				}
				if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")){
					param = 2;
				}
			}	
			
			params.add(param);
			
			// The PRSID filter is added only when prsid is non-zero, and params then needs a
			// matching value.
			sql_veza1 = new StringBuilder()
			.append("SELECT V1.*,K.KONTO FROM ").append("veza1").append(" AS V1")
		    .append(" LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID")
			.append(" WHERE V1.VRPROM=? AND V1.SKLAID=?").append(prsid!=0 ? " AND V1.PRSID=?" : "").append(" AND V1.TIP=?").toString();
			c_veza1 = DataCollector.vratiKursorZa(sql_veza1, params);
			
			for(int j=0; j<c_veza1.getRowCount(); j++){
				
				// A rule with neither a debit nor a credit expression is skipped and does not
				// advance rbrw.
				if(c_veza1.getStringAtCol(j, "DUGUJE").length()==0 && c_veza1.getStringAtCol(j, "POTRAZ").length()==0){  
					continue;
				}
				System.out.println("UŠAO U PRVU PETLJU");
				rbrw++;
				if(c_veza1.getStringAtCol(j, "DUGUJE").length()!=0){
					System.out.println("DUGUJE STRING="+c_veza1.getStringAtCol(j, "DUGUJE"));
					dw = c_veza1.getStringAtCol(j, "DUGUJE");
					
					ArrayList<Object> paramsdw1 = new ArrayList<Object>();
					paramsdw1.add(Procedure.sifra_preduzeca);
					paramsdw1.add(vrprom);
					paramsdw1.add(c_total.getIntAtCol(i, "REDBROJ"));
					
					String left = " ";
					String whereEntitet = "";
					// For version B, a rule with a non-empty ENTITET limits the sum to partners of
					// that entity; the komt join exists only for that filter, so its ? is added
					// after the three base parameters.
					if (Opcije.verzija.equalsIgnoreCase("B") && c_veza1.getStringAtCol(j, "ENTITET").trim().length()>0){
						paramsdw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
						whereEntitet = " AND K.ENTITET=? ";	
						left += " LEFT OUTER JOIN komt AS K ON KF.KOMTID=K.ID";
					}
					
					String sql_dw1 = new StringBuilder()
					.append("SELECT SUM(").append(dw).append(")DUGUJE FROM kuf AS KF  ")
					.append(left)
					.append(" WHERE KF.SIFRAP=? AND KF.VRSTA=? AND KF.REDBROJ=? ")
					.append(whereEntitet)
					.append(" GROUP BY KF.VRSTA").toString();
					c_dw1 = DataCollector.vratiKursorZa(sql_dw1, paramsdw1);
				}
				if(c_veza1.getStringAtCol(j, "POTRAZ").length()!=0){
					System.out.println("POTRAZ STRING="+c_veza1.getStringAtCol(j, "POTRAZ"));
					pw = c_veza1.getStringAtCol(j, "POTRAZ");
					
					ArrayList<Object> paramspw1 = new ArrayList<Object>();
					paramspw1.add(Procedure.sifra_preduzeca);
					paramspw1.add(vrprom);
					paramspw1.add(c_total.getIntAtCol(i, "REDBROJ"));
					
					String left = " ";
					String whereEntitet = "";
					if (Opcije.verzija.equalsIgnoreCase("B") && c_veza1.getStringAtCol(j, "ENTITET").trim().length()>0){
						paramspw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
						whereEntitet = " AND K.ENTITET=? ";	
						left += " LEFT OUTER JOIN komt AS K ON KF.KOMTID=K.ID";
					}
					
					String sql_pw1 = new StringBuilder()
					.append("SELECT SUM(").append(pw).append(")POTRAZ FROM kuf AS KF  ")
					.append(left)
					.append(" WHERE KF.SIFRAP=? AND KF.VRSTA=? AND KF.REDBROJ=? ")
					.append(whereEntitet)
					.append(" GROUP BY VRSTA").toString();
					c_pw1 = DataCollector.vratiKursorZa(sql_pw1, paramspw1);					
				}
				
				// Each total is taken only when the rule has that side and the sum query returned
				// a row, otherwise it is 0; koef then applies the sign.
				double potraz = (c_veza1.getStringAtCol(j, "POTRAZ").length()!=0 && !c_pw1.isEmpty()) ? c_pw1.getDoubleAtCol("POTRAZ")*koef : 0;
				double duguje = (c_veza1.getStringAtCol(j, "DUGUJE").length()!=0 && !c_dw1.isEmpty()) ? c_dw1.getDoubleAtCol("DUGUJE")*koef : 0 ;
				
				if(duguje!=0 || potraz!=0){
					Vector<Object> red=new Vector<Object>();
					
					red.add(sklaid);					red.add(vrprom);						red.add(c_total.getIntAtCol(i, "REDBROJ"));
					red.add(prsid);						red.add(rbrw);							red.add(c_veza1.getIntAtCol(j, "VRSTA")); 		
					// Partner fields (SIFRAK and KOMTID) are filled only when the rule's KOMT flag
					// is D, otherwise they are 0.
					red.add(c_total.getDateAtCol(i, "DATUM"));								red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")? c_total.getIntAtCol(i, "SIFRAK"):0);
					red.add(c_veza1.getIntAtCol(j, "ORGID"));							red.add(c_veza1.getIntAtCol(j, "RJID"));
					red.add((koef == -1 ? "ST." : "RN-") + c_total.getStringAtCol(i,"RACUN"));					red.add(c_veza1.getStringAtCol(j, "KONTO"));
					red.add(duguje);									red.add(potraz);		
					red.add(c_total.getDateAtCol(i, "VALUTA"));								red.add(koef == -1 ?"ST." + c_total.getStringAtCol(i,"RACUN") : c_total.getStringAtCol(i,"RACUN"));
					// NALOG holds the invoice REDBROJ, so one invoice forms one order.
					red.add(koef == -1 ? "-" + c_total.getIntAtCol(i, "REDBROJ") : c_total.getIntAtCol(i, "REDBROJ"));
					red.add(c_total.getDateAtCol(i, "DATUMNALOGA"));						red.add(c_veza1.getIntAtCol(j, "KONTOID"));
					red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")? c_total.getIntAtCol(i, "KOMTID"):0);
					red.add(c_total.getIntAtCol(i, "ID"));							red.add(c_total.getIntAtCol(i, "TENDER"));
					red.add(c_total.getIntAtCol(i, "MJESTOTROSKAID"));			red.add(c_total.getStringAtCol(i, "PDV_DOD")); 
					red.add(c_total.getIntAtCol(i, "TROSAK"));  					red.add(c_total.getDateAtCol(i, "DATUM_RACUNA"));
					red.add(c_total.getStringAtCol(i, "KNJIGA"));
					
					knjizenje.addRow(red);					
				}
			}	
		}
		
		
		
		// renumber RBR, restarting at 1 for each new NALOG
		rbrw = 0;
		// RBR restarts whenever NALOG changes from the previous row. For example, NALOG 5, 5, 7
		// gives RBR 1, 2, 1. brojacw only keeps the first row from being compared with the initial
		// nalogw of 0.
		int nalogw = 0;
		int brojacw = 0;
		
		for (int i=0; i<knjizenje.getRowCount(); i++){
			System.out.println("-----A DOVDE------------------------------------");
			rbrw++;
			if (brojacw != 0){
				if(knjizenje.getIntAtCol(i, "NALOG") != nalogw){
					rbrw = 1;
				}				
			}
			knjizenje.setValueAt(rbrw, i, "RBR");
			
			nalogw = knjizenje.getIntAtCol(i, "NALOG");
			brojacw++;
		}
		
		// The date 01.01.0001 and the zeros are passed as fixed arguments to the preview frame.
		PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, vrprom, 0, prsid, Util.strToDate("01.01.0001"), 0, txtSifras);
		System.out.println("-----DOĐE LI DOVDE");
		application.showFrame(form);
	}

	@Override
	public void konstruisiKnjizenje() {
		
	}

	@Override
	public void saEkrana() {
		// Called at the start of each validation and read, so the state always reflects the
		// current screen text.
		vrprom=this.txtVrprom.getText().trim();		
		datumOd=Util.strToDate(this.txtDatumOd.getText().trim());
		datumDo=Util.strToDate(this.txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Leaving the type field sets it back to UF and accepts without further checks.
		if(aControl==txtVrprom) {txtVrprom.setText("UF"); return true;}		
		if(vrprom.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if(txtVrpromNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene UF,KA,KI !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}		
		if(aControl==txtDatumOd) return true;
		if(datumOd==null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}		
		if(aControl==txtDatumDo) return true;
		if(datumDo==null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}		
		if(datumOd.after(datumDo)){			
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}		
		return true;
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
		saEkrana();
		
		return false;
	}

	@Override
	public void naEkran() {
		
	}

}
