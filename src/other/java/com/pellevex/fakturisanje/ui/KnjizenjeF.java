/*
 * Builds a preview of ledger postings for the invoices of one warehouse. The west panel collects a
 * warehouse code, a transaction type, an optional range of document numbers and a date range.
 * Either south button runs printPressed, which validates through unosIspravanDo and stores an
 * invoice query in the shared sql_racuni field. It then calls knjizenje_faktura with a sign of 1
 * for normal postings or -1 for storno postings. knjizenje_faktura builds posting rows from the
 * veza1 mapping rows and per-service revenue, numbers them within each nalog and opens a
 * PrikazZaKnjizenjeNovi frame with the result. Validation must run first because it sets sklaid,
 * vrprom, the document range and the dates.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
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

/**
 * The frame writes nothing itself: upis and brisanje return false and citanje only reads the
 * fields, so its sole output is the preview frame.
 */
public class KnjizenjeF extends ServisFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok_od;
	private JTextField txtDok_do;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	String nalog_p="";
	/**
	 * saEkrana sets these from the text fields; an empty or non-numeric number becomes 0, and
	 * unosIspravanDo rejects a null date.
	 */
	private int sifras = 0;
	private String vrprom = "";	
	private int dok_od = 0;
	private int dok_do = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Database id of the warehouse, resolved from sifras in unosIspravanDo; every query in
	 * knjizenje_faktura filters by it.
	 */
	private int sklaid = 0;
	/**
	 * Running row counter that is bumped for each posting row while rows are built, then reset and
	 * recomputed per nalog in the final numbering pass.
	 */
	private int rbrw = 0;
	
	/**
	 * The DUGUJE and POTRAZ expressions of the current veza1 row, placed as SQL text inside
	 * SUM(...).
	 */
	private String dw = "";
	private String pw = "";
	private String sql_veza1 = "";
	/**
	 * Built by printPressed and run by knjizenje_faktura, whose parameter order must match its
	 * placeholders: sklaid, then dok_od and dok_do only when dok_do is set, then the two dates.
	 */
	private String sql_racuni = "";
	/**
	 * OZNAKA of the validated warehouse, used to prefill the transaction type with KA for "A" and
	 * IF otherwise.
	 */
	private String skla_oznaka = "";
	
	/**
	 * When set, the invoice query adds PPL and RADN, PPL 1 forces mapping type 3, a nonempty RADN
	 * prefixes descriptions, and revenue rows use fixed account values.
	 */
	private boolean opcijaVodovodBijeljina = false;
	
	
	private Date datn = null;
	
	
	/**
	 * Latest mapping, debit-sum and credit-sum results; c_dw1 and c_pw1 are read only when
	 * resultdw or resultpw shows the query ran for the current mapping row.
	 */
	CursorTableModel c_veza1 = new CursorTableModel();
	CursorTableModel c_dw1 = new CursorTableModel();
	CursorTableModel c_pw1 = new CursorTableModel();
	
	public KnjizenjeF(Application aApp) {
		super(aApp);
		setTitle("Knjiženje");
		// The option is read only here, so a changed DODATAKPOPREDUZECU setting affects only
		// frames opened later.
		opcijaVodovodBijeljina = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==34;
		pack();
	}
	
	@Override
	protected void initComponents() {
		
		// Warehouse code of up to three digits; the focus listeners validate it and fill the
		// read-only name from SKLA by SIFRA, and the key listener opens a browse list.
		txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// The document is given only the choices IF and KA; the name listener then fills the label
		// from VRSTA.
		txtVrprom.setDocument(new SelectOneDocument(new String[] {"IF", "KA"}, true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDok_od = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDok_od.addFocusListener(new ProveraUnosaListener(this));
		// Document numbers accept up to nine digits.
		txtDok_od.setDocument(new NumberDocument(9));
		
		txtDok_do = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDok_do.addFocusListener(new ProveraUnosaListener(this));
		txtDok_do.setDocument(new NumberDocument(9));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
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
		
		JPanel content = createGridPane(2,1);
		// Both buttons share one action class, and printPressed tells them apart only by this
		// label text, so the two must stay identical.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja storno >>", "")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// A button is none of the checked fields, so every validation step runs before any query
		// is built.
		if (!unosIspravanDo(aControl))
			return;
		
		// When this option is on, both queries skip invoices already marked KNJIZENO='D'.
		boolean knjizenje_samo_neproknjizenih = Opcija.ukljuceno(Opcija.KNJIZENJE_SAMO_NEPROKNJIZENIH);
		int koef = 0;
		
		if(aName.equalsIgnoreCase("Prikaz knjiženja >>")){

			// One row per invoice, because grouping by DATUM and BRDOK merges its item lines; ID
			// is SKLAID*1000000+BRDOK, so sklaid 3 and BRDOK 125 give 3000125. The BRDOK range
			// applies only when dok_do is nonzero, so dok_od alone is ignored.
			sql_racuni = new StringBuilder()
			.append("SELECT (F.SKLAID*1000000+F.BRDOK)ID,F.BRDOK,F.DATUM,F.VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,F.GODINA,F.PDV_DOD")
			.append(opcijaVodovodBijeljina ? ",K.PPL,(F.OTPIZV)RADN" : "")
			.append(" FROM fakt AS F")
			.append(" LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID")
			.append(" LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID")
			.append(" WHERE F.SKLAID=? ")
			.append(knjizenje_samo_neproknjizenih ? " AND F.KNJIZENO<>'D' " : "")
			.append(dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")                  
			.append(" AND F.DATUM>=? AND F.DATUM<=?")
			.append(" GROUP BY F.DATUM,F.BRDOK").toString();

			koef = 1;
			knjizenje_faktura(koef);
		}

		if(aName.equalsIgnoreCase("Prikaz knjiženja storno >>")){

			// Storno rows take DATSTORNO as both date and due date, and their ID is negated and
			// includes the year: sklaid 3, GODINA-2000 = 5, BRDOK 125 gives -(3000000+500000+125)
			// = -3500125.
			sql_racuni = new StringBuilder()
			.append("SELECT ((F.SKLAID*1000000+(F.GODINA-2000)*100000+F.BRDOK)*(-1))ID,F.BRDOK,F.DATSTORNO AS DATUM,F.DATSTORNO AS VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,F.GODINA,F.PDV_DOD")
			.append(opcijaVodovodBijeljina ? ",K.PPL,(F.OTPIZV)RADN" : "")
			.append(" FROM fakt AS F")
			.append(" LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID")
			.append(" LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID")
			.append(" WHERE F.STORNO='D' AND F.SKLAID=? ")
			.append(knjizenje_samo_neproknjizenih ? " AND F.KNJIZENO<>'D' " : "")
			.append(dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
			.append(" AND F.DATSTORNO>=? AND F.DATSTORNO<=?")
			.append(" GROUP BY F.DATSTORNO,F.GODINA,F.BRDOK").toString();
			
			// The -1 sign flips every amount so that the storno postings reverse the original
			// ones.
			koef = -1;
			knjizenje_faktura(koef);
		}

		SystemOut.println("------------------------datn="+datn);

	}//end of Print		


	/**
	 * Turns each invoice in sql_racuni into posting rows whose amounts are multiplied by aKoef,
	 * then renumbers them and shows them in a preview frame.
	 */
	public void knjizenje_faktura(int aKoef){

		boolean knjizenje_nalog_kao_datum = Opcija.ukljuceno(Opcija.KNJIZENJE_NALOG_IZ_DATUMA);
		
		int koef = aKoef;
		
		// Column order of the result model; every row vector below must add exactly 25 values in
		// this index order.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SKLAID");//0
		kolone.add("TROSAK");//1
		kolone.add("VRPROM");//2
		kolone.add("DOK");//3
		kolone.add("PDV_DOD");//4
		kolone.add("PRSID");//5
		kolone.add("RBR");//6
		kolone.add("VRSTA");//7
		kolone.add("DATUM");//8
		kolone.add("SIFRAK");//9
		kolone.add("ORGID");//10
		kolone.add("RJID");//11
		kolone.add("MJESTOTROSKAID");//12
		kolone.add("OPIS");//13
		kolone.add("KONTO");//14
		kolone.add("DUGUJE");//15
		kolone.add("POTRAZ");//16
		kolone.add("VALUTA");//17
		kolone.add("RACUN");//18
		kolone.add("NALOG");//19
		kolone.add("DATN");//20
		kolone.add("KONTID");//21
		kolone.add("KOMTID");//22
		kolone.add("PROMETID");//23
		kolone.add("KNJIGA");//24

		CursorTableModel knjizenje = new CursorTableModel(kolone);		
		
		ArrayList<Object> params = new ArrayList<Object>();
				
		// Only "A" warehouses use these: an invoice reuses its nal row when one exists, otherwise
		// it takes the next free number. nalogSlobodan keeps the last number issued, so after MAX
		// 41 new invoices get 42, then 43, without further queries.
		int nalog = 0;
		int nalogSlobodan = 0;


		// Reads the OZNAKA of the selected warehouse by id; "A" changes the nalog, description and
		// RACUN formats below.
		dodajUslov("ID", sklaid);
		CursorTableModel rs = findCol("skla", "OZNAKA");
		boolean result = !rs.isEmpty();
		String oznaka = result ? rs.getStringAtCol("OZNAKA") : "";
		// Added in placeholder order of sql_racuni.
		params.add(sklaid);
		
		if(dok_do!=0){
			params.add(dok_od);
			params.add(dok_do);
		}
		params.add(datumOd);
		params.add(datumDo);
		
		CursorTableModel c_total =DataCollector.vratiKursorZa(sql_racuni,	params);
		

		for(int i=0;i<c_total.getRowCount();i++){
			
			// Mapping type for veza1.TIP: an INO entity gives 3; otherwise PDV "D" gives 1 and "N"
			// gives 2, and any other value keeps the default 1; the flag with PPL 1 overrides this
			// with 3.
			int param = 1;
			
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(vrprom);
			params1.add(sklaid);
			
			if(c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")){
				param = 3;
			}else{
				
				if(c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D"))
					param = 1;
				if(c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N"))
					param = 2;

				if(opcijaVodovodBijeljina && c_total.getIntAtCol(i, "PPL")==1)
					param = 3;
			}
			params1.add(param);			
			

			// Selects the mapping rows for this transaction type, warehouse and type, with the
			// account number joined in.
			sql_veza1=new StringBuilder().append("SELECT V1.*,K.KONTO")
				.append(" FROM veza1 AS V1")
				.append(" LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID")
				.append(" WHERE V1.VRPROM=? AND V1.SKLAID=? AND V1.TIP=?").toString();
			
			c_veza1=DataCollector.vratiKursorZa(sql_veza1, params1);
			
			// VRSTA of the last mapping row that produced a posting; the revenue rows of the same
			// invoice reuse it, and it stays 0 when none did.
			int vezaw=0;
			// Limits the nalog lookup to the first posting of each invoice.
			boolean prviPut = true;
			
			for(int j=0;j<c_veza1.getRowCount();j++) {
				
				// The customer join lets the K.ID and K.ENTITET filters below work; `where` is
				// reset for each mapping row.
				String left = " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID ";
				String where = "";
				
				// Mapping rows with neither a debit nor a credit expression produce nothing.
				if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 || c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ){
					
					SystemOut.println("UŠAO U PRVU PETLJU");
					
					rbrw = rbrw + 1;
					boolean resultpw=false;
					boolean resultdw=false;
					
					if(c_veza1.getStringAtCol(j, "DUGUJE").length()!= 0){
						SystemOut.println("DUGUJE STRING=" + c_veza1.getStringAtCol(j, "DUGUJE"));
						SystemOut.println("POREZID=" + c_veza1.getIntAtCol(j, "POREZID"));
						dw = c_veza1.getStringAtCol(j, "DUGUJE");
						
						ArrayList<Object> paramsdw1 = new ArrayList<Object>();
						paramsdw1.add(sklaid);
						paramsdw1.add(c_total.getIntAtCol(i, "BRDOK"));
						paramsdw1.add(c_total.getIntAtCol(i, "GODINA"));
						
						String wherePorez = "";
						String whereEntitet = "";
						
						// A GRUPAID limits the sum to that single customer. A general customer row
						// (KOMT "D") excludes customers that have their own GRUPAID mapping for
						// the same type, so their amounts are not counted twice. The parameters
						// follow placeholder order: invoice keys, then this filter, then tax, then
						// entity.
						if(c_veza1.getIntAtCol(j, "GRUPAID")!=0){
							
							where = " AND K.ID=?";
							paramsdw1.add(c_veza1.getIntAtCol(j, "GRUPAID"));
							
						}else if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")){
							
							where = " AND K.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=? AND V2.TIP=?  AND GRUPAID<>0)";
							paramsdw1.add(sklaid);
							paramsdw1.add(vrprom);
							paramsdw1.add(param);
							
						}
						
						if(c_veza1.getIntAtCol(j, "POREZID")!=0){
							paramsdw1.add(c_veza1.getIntAtCol(j, "POREZID"));
							wherePorez = " AND POREZID=? ";
						}
						
						// The entity filter applies only when Opcije.verzija is "B" and the
						// mapping row names an entity.
						if(Opcije.verzija.equalsIgnoreCase("B") && c_veza1.getStringAtCol(j, "ENTITET").trim().length()>0){
							
							paramsdw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
							whereEntitet = " AND K.ENTITET=? ";
						}
						
						// Sums the mapping expression over the invoice lines; grouping by SKLAID
						// yields one row, or none when no line matches, which resultdw records.
						String sql_dw1 = new StringBuilder().append("SELECT SUM(").append(dw).append(")DUGUJE FROM fakt AS F  ")
									.append(left)
									.append(" WHERE SKLAID=? AND BRDOK=? AND GODINA=? ")
									.append(where)
									.append(wherePorez)
									.append(whereEntitet)
									.append("GROUP BY SKLAID")
									.toString();
						
						c_dw1 = DataCollector.vratiKursorZa(sql_dw1, paramsdw1);
						resultdw = !c_dw1.isEmpty();
					}
					
					// The credit side builds its query the same way with its own parameter list.
					if(c_veza1.getStringAtCol(j, "POTRAZ").length()!= 0){
						SystemOut.println("POTRAZ STRING=" + c_veza1.getStringAtCol(j, "POTRAZ"));
						SystemOut.println("POREZID=" + c_veza1.getIntAtCol(j, "POREZID"));
						pw = c_veza1.getStringAtCol(j, "POTRAZ");
						
						ArrayList<Object> paramspw1 = new ArrayList<Object>();
						paramspw1.add(sklaid);
						paramspw1.add(c_total.getIntAtCol(i, "BRDOK"));
						paramspw1.add(c_total.getIntAtCol(i, "GODINA"));
						
						String wherePorez = "";
						String whereEntitet = "";
						
						if(c_veza1.getIntAtCol(j, "GRUPAID")!=0){
							
							where = " AND K.ID=?";
							paramspw1.add(c_veza1.getIntAtCol(j, "GRUPAID"));
							
						}else if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")){
							
							where = " AND K.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=? AND V2.TIP=?  AND GRUPAID<>0)";
							paramspw1.add(sklaid);
							paramspw1.add(vrprom);
							paramspw1.add(param);
							
						}
						
						if(c_veza1.getIntAtCol(j, "POREZID")!=0){
							
							paramspw1.add(c_veza1.getIntAtCol(j, "POREZID"));
							wherePorez = " AND POREZID=? ";
						}
						
						if(Opcije.verzija.equalsIgnoreCase("B") && c_veza1.getStringAtCol(j, "ENTITET").trim().length()>0){
							
							paramspw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
							whereEntitet = " AND K.ENTITET=? ";
						}
						
						String sql_pw1 = new StringBuilder().append("SELECT SUM(").append(pw).append(")POTRAZ FROM fakt AS F  ")
									.append(left)
									.append(" WHERE SKLAID=?  AND BRDOK=? AND GODINA=? ")
									.append(where)
									.append(wherePorez)
									.append(whereEntitet)
									.append("GROUP BY SKLAID")
									.toString();
						
						c_pw1 = DataCollector.vratiKursorZa(sql_pw1, paramspw1);
						resultpw = !c_pw1.isEmpty();
					}
					
					// A posting row is added only when at least one of the two sums exists and is
					// nonzero.
					if ((resultdw &&  c_dw1.getDoubleAtCol("DUGUJE")!=0) || (resultpw && c_pw1.getDoubleAtCol("POTRAZ")!=0)){
						
						vezaw=c_veza1.getIntAtCol(j, "VRSTA");
						
						if (oznaka.equalsIgnoreCase("A") && prviPut){
							prviPut = false;
							// Looks for a nal row already tied to this invoice ID and takes its
							// nalog.
							dodajUslov("PROMETID", c_total.getIntAtCol(i, "ID"));
							
							rs = readTab("nal");
							result = !rs.isEmpty();
							if(result){
								
								nalog = rs.getIntAtCol("NALOG");
								
							}else{
								
								if(nalogSlobodan==0){
									
									ArrayList<Object> params_nal = new ArrayList<Object>();
									params_nal.add(Procedure.sifra_preduzeca);
									params_nal.add(c_veza1.getIntAtCol(j, "VRSTA"));
									
									// The next number is one past the highest nalog for this
									// company and VRSTA, or 1 when the query returns no row.
									String sql_usput = "SELECT MAX(N.NALOG)NAL FROM nal AS N WHERE SIFRA=? AND VRSTA=? ";
									
									
									CursorTableModel nal = DataCollector.vratiKursorZa(sql_usput, params_nal);
									
									result = !nal.isEmpty();
									
									nalog = (result) ? nal.getIntAtCol("NAL")+1 : 1;
									nalogSlobodan = nalog;
									SystemOut.println("nalog1????????"+nalog);
								}else{
									nalog = nalogSlobodan+1;
									nalogSlobodan = nalogSlobodan+1;
									SystemOut.println("nalog2????????"+nalog);
								}
								
							}
							
							
						}
						
						SystemOut.println("nalog????????"+nalog);
						
						Vector<Object> red = new Vector<Object>();
						red.add(sklaid);//0
						red.add(0);//1
						red.add(vrprom);//2
						red.add(c_total.getIntAtCol(i, "BRDOK"));//3
						red.add(c_total.getStringAtCol(i, "PDV_DOD"));//4
						red.add(0);//5
						red.add(rbrw);//6
						red.add(c_veza1.getIntAtCol(j, "VRSTA"));//7
						red.add(c_total.getDateAtCol(i, "DATUM"));//8
						// Customer code, customer id and the KAMATA markers apply only to customer
						// mapping rows (KOMT "D").
						red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);//9;
						red.add(c_veza1.getIntAtCol(j, "ORGID"));//10;
						red.add(c_veza1.getIntAtCol(j, "RJID"));//11
						red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));//12
						
						
						// Interest rows read OPIS-sifras-BRDOK-year-KAMATA. Other rows give, for
						// non-"A" warehouses, OPIS-5-125/yy, with "ST." before sifras for storno,
						// using the last two digits of the four-digit year. "A" warehouses give
						// OPIS-AV-5-125 or OPIS-ST.AV-5-125. With the flag and a nonempty RADN,
						// "R.n.: RADN " comes first.
						if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D")  && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA")){
							red.add(c_veza1.getStringAtCol(j, "OPIS") + "-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") + "-" + Procedure.godina_preduzeca + "-KAMATA");//13
						}else
							red.add((opcijaVodovodBijeljina ? (c_total.getStringAtCol(i, "RADN").equalsIgnoreCase("") ? "" : "R.n.: "+c_total.getStringAtCol(i, "RADN")+" ") : "") + 
									(!oznaka.equalsIgnoreCase("A") ? 
										(koef == -1 ? 
												c_veza1.getStringAtCol(j, "OPIS") + "-" + "ST." + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") + "/" + (Procedure.godina_preduzeca+"").substring(2) 
												:c_veza1.getStringAtCol(j, "OPIS") + "-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") + "/" + (Procedure.godina_preduzeca+"").substring(2))
									:										
										(koef == -1 ? 
												c_veza1.getStringAtCol(j, "OPIS") + "-" + "ST.AV-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK") 
												:c_veza1.getStringAtCol(j, "OPIS") + "-" + "AV-" + sifras + "-" + c_total.getIntAtCol(i, "BRDOK"))									
									));//13
						
						red.add(c_veza1.getStringAtCol(j, "KONTO"));//14
						// Each sum is signed by koef and passed to NumberUtil.round with 2, so a
						// storno sum of 150.456 becomes -150.46.
						red.add((c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? NumberUtil.round(c_dw1.getDoubleAtCol("DUGUJE")*koef, 2) : 0));//15
						red.add((c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ? NumberUtil.round(c_pw1.getDoubleAtCol("POTRAZ")*koef, 2) :0));//16
						
						//kod kamate se kao datum valute uzima datum racuna, pomjeren za jedan dan
						Date datumValute = (c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA")) ? c_total.getDateAtCol(i, "DATUM") : c_total.getDateAtCol(i, "VALUTA");

						// Interest uses the invoice date plus one day; Date rolls overflow over,
						// so the last day of a month becomes the first of the next.
						if(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA"))
							datumValute.setDate(datumValute.getDate()+1);
						
						red.add(datumValute);//17//DATUM VALUTE
						// RACUN follows the same pattern without OPIS: 5-125, ST.5-125, AV-5-125
						// or ST.AV-5-125.
						red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST."+sifras + "-" + c_total.getIntAtCol(i, "BRDOK") : sifras + "-" + c_total.getIntAtCol(i, "BRDOK")) : (koef == -1 ? "ST.AV-"+sifras + "-" + c_total.getIntAtCol(i, "BRDOK"): "AV-"+sifras + "-" + c_total.getIntAtCol(i, "BRDOK")));//18
						
						// With this option and without fin_vk, the nalog is month*100+day as text,
						// since getMonth is zero-based: 7 March gives "307". Otherwise non-"A"
						// uses BRDOK ("-125" for storno) and "A" uses the nalog found above.
						if(knjizenje_nalog_kao_datum && !Opcije.fin_vk)					
							red.add((c_total.getDateAtCol(i, "DATUM").getMonth()+1)*100 + c_total.getDateAtCol(i, "DATUM").getDate() + "");
						else							
							red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ?"-" + c_total.getIntAtCol(i, "BRDOK") : c_total.getIntAtCol(i, "BRDOK")) : nalog);//19
						
						red.add(0);//20
						red.add(c_veza1.getIntAtCol(j, "KONTOID"));//21
						red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KOMTID") : 0);	//22;			
						red.add(c_total.getIntAtCol(i,"ID"));//23
						red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") && c_veza1.getStringAtCol(j, "DUGUJE").equalsIgnoreCase("KAMATA") ? "K" : " ");//24
						
						
						knjizenje.addRow(red);
						
						SystemOut.println("nalog_paaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+nalog_p);
						
						SystemOut.println("DUGUJE=" + (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? c_dw1.getDoubleAtCol("DUGUJE") : 0));
						SystemOut.println("POTRAZUJE=" + (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ? c_pw1.getDoubleAtCol("POTRAZ") : 0));
					}

				}

			}

			//prihod po kontima usluga
			
				ArrayList<Object> paramspw1 = new ArrayList<Object>();
				paramspw1.add(sklaid);
				paramspw1.add(c_total.getIntAtCol(i, "BRDOK"));
				paramspw1.add(c_total.getIntAtCol(i, "GODINA"));
				
				// Revenue per service account, one row per KONTID of the invoice's services; it is
				// limited to non-"A" warehouses and to services with an account.
				String sql_racuni1 = "SELECT SUM(F.VRED)VRED,U.KONTID,K.KONTO FROM fakt AS F LEFT OUTER JOIN skla AS S ON F.SKLAID=S.ID LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA LEFT OUTER JOIN kont AS K ON U.KONTID=K.ID WHERE F.SKLAID=? AND S.OZNAKA<>'A' AND F.BRDOK=? AND F.GODINA=? and U.KONTID<>0 GROUP BY U.KONTID";
				
				CursorTableModel c_total1 = DataCollector.vratiKursorZa(sql_racuni1, paramspw1);

				// Each revenue row is a credit of VRED times koef with no rounding, and leaves the
				// organisation and customer columns 0.
				for(int k=0;k<c_total1.getRowCount();k=k+1) {
					rbrw++;

					Vector<Object> red = new Vector<Object>();
					red.add(sklaid);//0
					red.add(0);//1
					red.add(vrprom);//2
					red.add(c_total.getIntAtCol(i, "BRDOK"));//3
					red.add(c_total.getStringAtCol(i, "PDV_DOD"));//4
					red.add(0);//5
					red.add(rbrw);//6
					red.add(vezaw);//7
					red.add(c_total.getDateAtCol(i, "DATUM"));//8
					red.add(0);//9
					red.add(0);//10
					red.add(0);//11
					red.add(0);//12
					
					
					red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST." : "") : (koef == -1 ? "ST.AV-" + c_total.getIntAtCol(i, "BRDOK"): "AV-" +  c_total.getIntAtCol(i, "BRDOK")));//13
					
					// Under the flag, rows with PPL 1 get fixed KONTO and KONTID values in place
					// of the service account.
					if(opcijaVodovodBijeljina && c_total.getIntAtCol(i, "PPL")==1)
						red.add("610100");//14//kONTO
					else
						red.add(c_total1.getStringAtCol(k, "KONTO"));//14//kONTO
					
					red.add(0.0);//15//DUGUJE
					red.add(c_total1.getDoubleAtCol(k, "VRED")*koef);//16//Potražuje
					red.add(c_total.getDateAtCol(i, "VALUTA"));//17
					// For non-"A" storno the RACUN is "ST.-125", without the warehouse code.
					red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST.-" + c_total.getIntAtCol(i, "BRDOK"): sifras + "-" + c_total.getIntAtCol(i, "BRDOK")) : (koef == -1 ? "ST.AV-"+sifras + "-" + c_total.getIntAtCol(i, "BRDOK"): "AV-"+sifras + "-" + c_total.getIntAtCol(i, "BRDOK")));//18
					
					if(knjizenje_nalog_kao_datum && !Opcije.fin_vk)					
						red.add((c_total.getDateAtCol(i, "DATUM").getMonth()+1)*100 + c_total.getDateAtCol(i, "DATUM").getDate() + "");
					else							
						red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "-" + c_total.getIntAtCol(i, "BRDOK") : c_total.getIntAtCol(i, "BRDOK")) : nalog);//19
					
					red.add(0);//20
					
					if(opcijaVodovodBijeljina && c_total.getIntAtCol(i, "PPL")==1)
						red.add("32163");//21
					else
						red.add(c_total1.getIntAtCol(k, "KONTID"));//21
					
					red.add(0);	//22;			
					red.add(c_total.getIntAtCol(i,"ID"));//23
					red.add(" ");//24
					SystemOut.println("nalog_pbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb"+nalog_p);
					
					knjizenje.addRow(red);
					
					
					SystemOut.println("nalog_pcccccccccccccccccccccccccccccccccccccccccccccc"+nalog_p);
				}

		}



		// Renumbers RBR from 1 each time NALOG changes from the previous row. If nal already holds
		// rows for that nalog (and VRSTA when fin_vk), it continues after their MAX(RED), so an
		// existing 7 makes the first new row 8. Rows count as one group only while they are
		// adjacent.
		rbrw=0;
		int nalogw = 0;
		
		for(int i=0;i<knjizenje.getRowCount();i++){

			rbrw++;
			
			if(knjizenje.getIntAtCol(i, "NALOG")!= nalogw){
				rbrw = 1;
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				
				if(Opcije.fin_vk)
					dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
					
				dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
				CursorTableModel ctm = findCol("nal", "MAX(RED)RED");
				int rbr_max = (!ctm.isEmpty()) ? ctm.getIntAtCol("RED") : 0;
				if(rbr_max>0)
					rbrw = rbr_max+1;
			}

			knjizenje.setValueAt(rbrw, i, "RBR");
			nalogw=knjizenje.getIntAtCol(i, "NALOG");
		}

		// The preview frame receives the built model, the warehouse id, the transaction type and
		// the code field.
		PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, vrprom, 0, 0, Util.strToDate("01.01.0001"), 0, txtSifras);
		SystemOut.println("-----DOĐE LI DOVDE");
		application.showFrame(form);
		
	}//end of knjizenje_fakture
	
	
	public void konstruisiKnjizenje() { }
	
	@Override
	public void saEkrana() {
		// Copies the screen into the fields; numbers that do not parse become 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		dok_od = NumberUtil.strToIntDef(txtDok_od.getText().trim(), 0);
		dok_do = NumberUtil.strToIntDef(txtDok_do.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifras)
			return true;
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite šifru skladišta."));
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		
		String oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		// Rejects an unknown code, or a warehouse marked "C" unless ovlascenje is 4.
		if (!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite ispravnu šifru skladišta."));
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// An empty name label means the name listener found no warehouse for the code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite ispravnu šifru skladišta."));
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Reads the warehouse again to set skla_oznaka under the same rejection rule.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs1 = readTab("skla");
		boolean result1 = !rs1.isEmpty();
		skla_oznaka = result1 ? rs1.getStringAtCol("OZNAKA") : "";
		if (!result1 || (result1 && (Procedure.ovlascenje != 4 && rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite ispravnu šifru skladišta."));
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtVrprom) {
			// Leaving the type field replaces its text with the default for the warehouse mark, KA
			// for "A" and IF otherwise.
			txtVrprom.setText(skla_oznaka.equalsIgnoreCase("A") ? "KA" : "IF");
			return true;
		}
		
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite vrstu %s.", Nazivi.promjene(false)));
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		
		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite ispravnu vrstu %s IF,KA !", Nazivi.promjene(false)));
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		// The document range is optional and gets no checks; a zero dok_do disables it in the
		// queries.
		if (aControl == txtDok_od)
			return true;
		
		if (aControl == txtDok_do)
			return true;
		
		if (aControl == txtDatumOd)
			return true;
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite datum od."));
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Unesite datum do."));
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal start and end dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, String.format("Početni datum mora biti manji od krajnjeg datuma."));
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Saving and deleting are not supported here and report failure.
	 */
	@Override
	public boolean upis() {return false;}

	@Override
	public boolean brisanje() {return false;}

	@Override
	public boolean citanje() {
		saEkrana();
		return false;
	}

	@Override
	public void naEkran() { }

	

}
