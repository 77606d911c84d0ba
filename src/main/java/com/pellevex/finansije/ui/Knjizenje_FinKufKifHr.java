/*
 * Provides a form that posts ledger entries for one month into the Croatian purchase book (kuf_hr)
 * or sales book (kif_hr), optionally narrowed by an order-number range, and always by a
 * posting-date range. One of two buttons starts printPressed. It first calls unosIspravanDo, which
 * loads the screen values into the fields through saEkrana and validates them. The purchase path
 * runs three checks and, if any finds bad invoices, shows a report and stops without writing.
 * Otherwise both paths group ledger rows by date and invoice, write one book row per group with a
 * running sequence number, and optionally prefix that number onto the ledger description before
 * closing the form.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Knjizenje_FinKufKifHr extends IzvjestajFrame {

	/**
	 * Forma za knjizenje finansijske podloge u kuf-kif.
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtMesec, txtMesecNatpis;
	private JTextField txtNalogod;
	private JTextField txtNalogdo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	
	/**
	 * Month code read from txtMesec; 0 when the field is blank or not numeric, which
	 * unosIspravanDo rejects.
	 */
	private int mesec = 0;
	/**
	 * Lock flag of the month row read last; unosIspravanDo and both posting loops overwrite it on
	 * every lookup.
	 */
	private Boolean status= false;
	/**
	 * Company year, added as a GODINA condition and parameter only when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Order range bounds; a nalogdo of 0 drops the order filter from every query, whatever nalogod
	 * holds.
	 */
	private int nalogod = 0;
	private int nalogdo = 0;
	/**
	 * Date range; null when the text does not parse, which unosIspravanDo reports as missing.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	
	public Knjizenje_FinKufKifHr(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u Kuf-Kif");
		// The year is taken once, when the form is built, so a company switch while the form is
		// open is not picked up.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		txtMesec= SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtMesec.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
		txtMesec.setDocument(new com.pellevex.basetools.util.NumberDocument(2));
		txtMesecNatpis= SwingUtil.createReadOnlyTextField(192);
		// unosIspravanDo rejects the month while txtMesecNatpis is empty, so filling this label is
		// what lets a valid month through.
		txtMesec.addFocusListener(new NazivPoKljucuListener(
				 txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
		
		txtNalogod= SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
        txtNalogod.setDocument(new com.pellevex.basetools.util.NumberDocument(9));
        txtNalogod.addFocusListener(new ProveraUnosaListener(this));
        
        txtNalogdo= SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
        txtNalogdo.setDocument(new com.pellevex.basetools.util.NumberDocument(9));
        txtNalogdo.addFocusListener(new ProveraUnosaListener(this));
		
        txtDatumod= SwingUtil.createSelectAllTextField(102,true);
        txtDatumod.setDocument(new com.pellevex.basetools.util.DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumdo= SwingUtil.createSelectAllTextField(102,true);
        txtDatumdo.setDocument(new com.pellevex.basetools.util.DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// One grid column with three flow rows: month with its name, order range, and date range.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true)+" ", 70));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		content.add(row);
		
		row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nalog od: ", 70));
        row.add(txtNalogod);
        row.add(SwingUtil.createJLabel("Nalog do: ",71));
        row.add(txtNalogdo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",70));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:"));
        row.add(txtDatumdo);
        content.add(row);
		
		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// printPressed branches on these exact labels, so renaming a button here needs the same
		// change in its comparison there.
		JPanel buttons = createGridPane(4, 1);
		buttons.add(createButton(new IzvStampaPodatakaAction(
				this, "Knjiženje u knjigu URA", "")));
		buttons.add(createButton(new IzvStampaPodatakaAction(
                this, "Knjiženje u knjigu IRA", "")));
		aContainer.add(buttons);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	/**
	 * Reads and trims all five inputs into the fields. Every later step uses the fields, not the
	 * text boxes, so this must run before validation or posting.
	 */
	public void saEkrana(){
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
		nalogod= NumberUtil.strToIntDef(txtNalogod.getText().trim(),0);
		nalogdo= NumberUtil.strToIntDef(txtNalogdo.getText().trim(),0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
	}
	
	/**
	 * Both branches return early on any failure or cancel, and call dispose only after their loop
	 * finishes. aControl tells unosIspravanDo how far to validate.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		boolean potvrda = false;
		CursorTableModel c_finkif = null;
		CursorTableModel c_finkuf = null;
		CursorTableModel c_maxrbr = null;
		CursorTableModel mesec = null;
		CursorTableModel kuf = null;
		CursorTableModel komt = null;
		CursorTableModel kif = null;
		
		int i=0;
		boolean result=false;
		// When on, the main cursors are ordered by order number and line, so sequence numbers
		// follow ledger order instead of the database's grouping order.
		boolean opcija_knjizenje_po_nalogu_i_rbr = Opcija.ukljuceno
				(Opcija.KNJIZENJE_FIK_KUFKIF_PO_RBR);
		String sql = "";
		
		/* --- Knjiženje u knjigu URA --- */ 
		if(aName.equalsIgnoreCase("Knjiženje u knjigu URA")) {

			potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}
			
			// The local CursorTableModel named mesec hides the month field inside this method, so
			// the month code has to be read through this.mesec.
			int mjesec = this.mesec;
			
			int max_redbroj=0, max_redbroj_ki =0;
			int par_sklaid=0;
			int par_mesecid=0;
			double par_iznos_sa_pdv=0;
			double par_ulpdv = 0;
			double par_ulpdv5 = 0;
			double par_ulpdv13 = 0;
			double par_ulpdv25 = 0;
			
			// Purchase rows (UF) and KI rows are numbered separately, so the highest REDBROJ of
			// each type is fetched here as its starting counter.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "UF");
			c_maxrbr=findCol("kuf_hr", "MAX(REDBROJ)AS REDBROJ");
			result=!c_maxrbr.isEmpty();
			max_redbroj=c_maxrbr.getIntAtCol("REDBROJ");
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA", "KI");
			c_maxrbr=findCol("kuf_hr", "MAX(REDBROJ)AS REDBROJ");
			result=!c_maxrbr.isEmpty();
			max_redbroj_ki=c_maxrbr.getIntAtCol("REDBROJ");
			
			// Provera neispravnih racuna
			ArrayList<Object> paramsNaloga = new ArrayList<Object>();
			paramsNaloga.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) {
				paramsNaloga.add(godina);
			}	
			paramsNaloga.add(new Integer(mjesec));
			if(nalogdo != 0){
				paramsNaloga.add(new Integer(nalogod));
				paramsNaloga.add(new Integer(nalogdo));
			}
			paramsNaloga.add(new java.sql.Date(datumod.getTime()));
			paramsNaloga.add(new java.sql.Date(datumdo.getTime()));
			
			// Groups purchase ledger rows by date and invoice, and also by order when
			// Opcije.fin_vk is on. SIFRAK and UFIF switch to the linked trade partner and to KI
			// when that partner's ENTITET is INO. Each amount column sums DUGUJE+POTRAZ for one
			// BROJKUF code and adds 0 otherwise: 9 is the gross amount, and 11, 13 and 15 are the
			// tax amounts, which ULPDV adds up. HAVING drops groups where all of these are zero.
			sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, "
					+ "MAX(IF(N.PROMETID<>0 AND KP.ENTITET = 'INO',COALESCE(P.KOMTID,K.ID),K.ID)) AS SIFRAK,"
					+ "(KO.KONTO)KONTO,"
					+ "SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,IF(N.PROMETID<>0 AND KP.ENTITET = 'INO', 'KI', N.UFIF) UFIF,(N.MESECID)MESEC, "
					+ "SUM(IF(KO.BROJKUF=9,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNOS_SA_PDV, "
					+ "(SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))+SUM(IF(KO.BROJKUF=13, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))+SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE)))ULPDV, "
					+ "SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV5, "
					+ "SUM(IF(KO.BROJKUF=13, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV13, "
					+ "SUM(IF(KO.BROJKUF=15, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))ULPDV26,"
					+ "COALESCE(KP.ENTITET,' ')ENTITET  FROM nal AS N LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "
					+ "LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID "
					+ "LEFT OUTER JOIN org AS O ON N.ORGID=O.ID "
					+ "LEFT OUTER JOIN mesec AS MESEC ON N.MESECID=MESEC.ID "
					+ "LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID "
					+ "LEFT OUTER JOIN komt AS KP ON P.KOMTID = KP.ID "
					+ "WHERE N.SIFRA= ? " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") 
					+ " AND N.RACUN<>' '"
					+ " AND N.UFIF='UF' AND MESEC.SIFRA=? "
					+ (nalogdo!=0?" AND (N.NALOG BETWEEN ? AND ?) ":"")
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY "+ (Opcije.fin_vk ? "N.NALOG," : "") + "N.DATD,N.RACUN"
					+ " HAVING (IZNOS_SA_PDV<>0 OR ULPDV5<>0 OR ULPDV13<>0 OR ULPDV26<>0)";
			// First check: grouped invoices with no partner at all. Any hit shows the
			// Neispravni_racuni report and stops the whole posting.
			CursorTableModel kursorNaloga = DataCollector.vratiKursorZa(sql + " AND ISNULL(SIFRAK)", paramsNaloga);
			
			if(!kursorNaloga.isEmpty()){
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni", kursorNaloga, paramsMap, application);
				return;
			}
			
			// This list has no month value because the next two queries filter by order range and
			// dates only; its order must follow their placeholders.
			ArrayList<Object> paramsNalogaRacun = new ArrayList<Object>();
			paramsNalogaRacun.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) {
				paramsNalogaRacun.add(godina);
			}
			
			if(nalogdo != 0){
				paramsNalogaRacun.add(new Integer(nalogod));
				paramsNalogaRacun.add(new Integer(nalogdo));
			}
			
			paramsNalogaRacun.add(datumod);
			paramsNalogaRacun.add(datumdo);
			
			// Second check: rows on book-relevant accounts (BROJKUF 9, 11 or 12) that are purchase
			// rows with an empty invoice number.
			String SQL1 = "SELECT * FROM nal AS NAL "
					+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
					+ "WHERE NAL.SIFRA= ? " + (Opcije.viseGodina ? " AND GODINA=? " : "")  
					+ " AND KONT.BROJKUF IN(9,11,12) "
					+ (nalogdo!=0?" AND (NALOG BETWEEN ? AND ?) ":"")
					+ " AND DATD>=? AND DATD<=? "
					+ "AND RACUN=''  AND UFIF='UF'";
			
			kursorNaloga = DataCollector.vratiKursorZa(SQL1, paramsNalogaRacun);
			if(!kursorNaloga.isEmpty()){
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
				new PokreniReport("finansije/Neispravni_racuni", 
						kursorNaloga, paramsMap, application);
				return;
			}
			
			// Third check: date and invoice pairs that reference more than one distinct partner,
			// counting the trade partner where PROMETID is set.
			SQL1 = "SELECT NAL.RACUN,NAL.DATD,count(DISTINCT (IF(NAL.PROMETID<>0,COALESCE(P.KOMTID,NAL.KOMTID),NAL.KOMTID)))BROJ "
					+ "FROM nal AS NAL  "
					+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID  "
					+ "LEFT OUTER JOIN promet AS P ON NAL.PROMETID = P.ID  "
					+ "WHERE NAL.SIFRA= ? " + (Opcije.viseGodina ? " AND NAL.GODINA=? " : "") 
					+ " AND KONT.BROJKUF IN(9,11,12) "
					+ (nalogdo!=0?" AND (NAL.NALOG BETWEEN ? AND ?) ":"")
					+ " AND NAL.DATD>=? AND NAL.DATD<=? "
					+ "AND (NAL.KOMTID<>0)  AND NAL.UFIF='UF' "
					+ " group by NAL.DATD,NAL.RACUN HAVING BROJ>1";
			
			kursorNaloga = DataCollector.vratiKursorZa(SQL1, paramsNalogaRacun);
			
			if(!kursorNaloga.isEmpty()){
				
				// Reuses the flagged pairs to fetch their full ledger rows for the report. With
				// two pairs the WHERE becomes (DATD =? AND RACUN =?) OR (DATD =? AND RACUN =?),
				// with four parameters.
				SQL1 = "SELECT * FROM nal AS NAL "
						+ "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE ";
				paramsNalogaRacun = new ArrayList<Object>();
				
				for(i=0;i<kursorNaloga.getRowCount();i++){
					
					// The OR is left off after the last pair, so the WHERE clause ends cleanly.
					SQL1 += "(DATD =? AND RACUN =?)" + (i<kursorNaloga.getRowCount()-1?" OR ":"");
					paramsNalogaRacun.add(kursorNaloga.getStringAtCol(i,"DATD"));
					paramsNalogaRacun.add(kursorNaloga.getStringAtCol(i,"RACUN"));					
				}
				
				kursorNaloga = DataCollector.vratiKursorZa(SQL1, paramsNalogaRacun);
				if(!kursorNaloga.isEmpty()){
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
					new PokreniReport("finansije/Neispravni_racuni", 
							kursorNaloga, paramsMap, application);
					return;
				}
			}
			
			// The same grouped query as the first check, without the ISNULL(SIFRAK) filter, so
			// this time it covers every invoice.
			c_finkuf = DataCollector.vratiKursorZa(sql +  
					(opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED" : ""), paramsNaloga);
			
			for(i=0;i<c_finkuf.getRowCount();i++) {
				dodajUslov("ID", c_finkuf.getIntAtCol(i, "MESEC"));
				mesec = findCol("mesec", "STATUS");
				// Rows whose month is locked (STATUS true) are skipped, and so is their sequence
				// number.
				status = (!mesec.isEmpty())? mesec.getBoolEunAtCol("STATUS"):false;
				if(!status){
					par_sklaid = c_finkuf.getIntAtCol(i, "SKLAID");
					par_mesecid = c_finkuf.getIntAtCol(i, "MESEC");
					par_iznos_sa_pdv =c_finkuf.getDoubleAtCol(i, "IZNOS_SA_PDV");
					par_ulpdv = c_finkuf.getDoubleAtCol(i, "ULPDV");
					
					// A KI row keeps only the ULPDV13 amount and zeroes the other two rates, so it
					// fills only the OSNOVICA10 and ODBITAK10 pair.
					if(c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase("KI")){
						par_ulpdv5 = 0;
						par_ulpdv13 = c_finkuf.getDoubleAtCol(i, "ULPDV13");
						par_ulpdv25 = 0;
					}
					else{
					par_ulpdv5 = c_finkuf.getDoubleAtCol(i, "ULPDV5");
					par_ulpdv13 = c_finkuf.getDoubleAtCol(i, "ULPDV13");
					par_ulpdv25= c_finkuf.getDoubleAtCol(i, "ULPDV26");
					}	
					// Looks for an existing book row with the same type, date, invoice and
					// partner. result tells the code below whether to assign a new number.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if(Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
					kuf = readTab("kuf_hr\t");
					result=!kuf.isEmpty();
					// A new row takes the next number of its own type; with a UF maximum of 40,
					// the first new UF invoice gets 41. pom_max_redbroj stays 0 for rows that
					// already exist.
					int pom_max_redbroj =0;
					if(!result) {
						if(c_finkuf.getStringAtCol(i, "UFIF").equalsIgnoreCase("KI")){
						max_redbroj_ki+=1;
						pom_max_redbroj=max_redbroj_ki;
						}
						else{
						max_redbroj+=1;
						pom_max_redbroj=max_redbroj;}
					}
					// The key conditions are set again for the write, as each table call in this
					// method is preceded by its own full set of conditions.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if(Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRSTA", c_finkuf.getStringAtCol(i, "UFIF"));
					dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
					dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
					dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));
						
						// REDBROJ is written only when no matching row was found, so an existing
						// entry keeps the number it already has.
						if(!result){
							dodajUpis("REDBROJ",pom_max_redbroj);
						}
						
						dodajUpis("MESECID",par_mesecid);
						dodajUpis("SKLAID",par_sklaid);
						dodajUpis("IZNOSSAPDV", par_iznos_sa_pdv);
						dodajUpis("UKUPNO", par_ulpdv);
						// Each base is gross minus the tax of that rate. Example: gross 125 and
						// ULPDV5 25 give OSNOVICA5 100 and ODBITAK5 25. A zero tax gives zero for
						// both.
						dodajUpis("OSNOVICA5", (par_ulpdv5!=0?par_iznos_sa_pdv-par_ulpdv5:0));
						dodajUpis("ODBITAK5", (par_ulpdv5!=0?par_ulpdv5:0));
						dodajUpis("OSNOVICA10", (par_ulpdv13!=0?par_iznos_sa_pdv-par_ulpdv13:0));
						dodajUpis("ODBITAK10", (par_ulpdv13!=0?par_ulpdv13:0));
						dodajUpis("OSNOVICA25", (par_ulpdv25!=0?par_iznos_sa_pdv-par_ulpdv25:0));
						dodajUpis("ODBITAK25", (par_ulpdv25!=0?par_ulpdv25:0));
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						insertTab("kuf_hr");	
					// RBR U OPIS
					boolean opcija_rbr_iz_kufkif = Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);
					// Only newly numbered entries get the prefix, so rerunning the posting does
					// not stack numbers on the description.
					if(!result && opcija_rbr_iz_kufkif){
						dodajUslov("SIFRA", Procedure.sifra_preduzeca);
						if(Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("UFIF", "UF");
						dodajUslov("DATD", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
						dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
						
						// A trimmed description under 43 characters is kept whole, for example
						// "KUF 41 " followed by the description. A longer one is cut to its first
						// 30 characters behind the prefix.
						if(c_finkuf.getStringAtCol(i, "OPIS").trim().length()<43) {
							dodajUpis("OPIS", "KUF "+pom_max_redbroj+" "+c_finkuf.getStringAtCol(i, "OPIS"));
						}
						else {
							dodajUpis("OPIS", "KUF "+pom_max_redbroj+" "+c_finkuf.getStringAtCol(i, "OPIS").
									substring(0, 30));
						}
						result=insertTab("nal");						
					}

                }		
			}
			dispose();
		}
		
		/* --- Knjiženje u knjigu IRA --- */ 
		if(aName.equalsIgnoreCase("Knjiženje u knjigu IRA")) {
			
			// The partner flags start as a taxable partner with no entity, and every row sets them
			// again before they are used.
			boolean komt_pdvw=true;
			String komt_entitetw="";	
			potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u knjigu IRA?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtDatumod);
				return;
			}
			int par_komtid=0;
			int NalKufMesec=this.mesec;
			
			
			int max_redbroj=0;
			int par_sklaid=0;
			int par_mesecid=0;
			double par_iznossapdv=0;
			double par_osnovicaeu=0;
			double par_pdv=0;
			double par_osnovica=0;
			double par_pdv13=0;
			double par_osnovica13=0;
			double par_pdv5=0;
			double par_osnovica5=0;
			double par_osnovicaino =0;
			String par_gotovina=""; 
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			c_maxrbr=findCol("kif_hr", "MAX(REDBROJ)AS REDBROJ");
			result=!c_maxrbr.isEmpty();
			// Only this book is filtered by year when looking up its highest number. The value 1
			// is used when the cursor comes back empty.
			max_redbroj=(result?c_maxrbr.getIntAtCol("REDBROJ"):1);
			// Parameter order must match the placeholders of the sales query: company, year if
			// enabled, month code, order bounds if nalogdo is not 0, then the dates.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(new Integer(NalKufMesec));
			if(nalogdo != 0){
				params.add(new Integer(nalogod));
				params.add(new Integer(nalogdo));
			}
			params.add(new java.sql.Date(datumod.getTime()));
			params.add(new java.sql.Date(datumdo.getTime()));
			
			// Groups sales ledger rows by date and invoice, including the numeric value of the
			// invoice number and of its part after the first dash, plus order when Opcije.fin_vk
			// is on. BROJKUF 6 is gross, 22 is tax, 9 is EU, 21 is the base, and 17/18 and 19/20
			// are the base and tax pairs for the two other rates. Unlike the purchase path, no
			// invoice checks run before writing.
			sql = "SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, "
					+ "MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) AS SIFRAK,"
					+ "(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
					+ (Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, " : "")
					+ " SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC,"
					+ "SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC, "
					+ "SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZNOSSAPDV, "
					+ "SUM(IF(KO.BROJKUF=22,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV, "
					+ "SUM(IF(KO.BROJKUF=9,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))EU, "
					+ "SUM(IF(KO.BROJKUF=21, N.POTRAZ+N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA,"
					+ "SUM(IF(KO.BROJKUF=17, N.POTRAZ+N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA5,"
					+ "SUM(IF(KO.BROJKUF=18, N.POTRAZ+N.DUGUJE,N.DUGUJE-N.DUGUJE))PDV5,"
					+ "SUM(IF(KO.BROJKUF=19, N.POTRAZ+N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA13,"
					+ "SUM(IF(KO.BROJKUF=20, N.POTRAZ+N.DUGUJE,N.DUGUJE-N.DUGUJE))PDV13  "
					+ " FROM nal AS N" + " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID" + " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID" + " LEFT OUTER JOIN org AS O ON N.ORGID=O.ID"
					+ " LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID" + " LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID" + " WHERE N.SIFRA= ? "
					+ (Opcije.viseGodina ? " AND N.GODINA=? ":"") + " AND N.RACUN<>' ' " + " AND N.UFIF='IF' AND M.SIFRA=?"
					+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) ":"")
					+ " AND N.DATD between ? and ? "
					+ " GROUP BY " + (Opcije.fin_vk ? "N.NALOG," : "")
					+ "N.DATD,0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN"
					+ " HAVING (IZNOSSAPDV<>0 OR PDV<>0 OR EU<>0 OR OSNOVICA<>0)";
			c_finkuf = DataCollector.vratiKursorZa(sql + (opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED" : ""), params);

				// The purchase cursor variable is reused for the query, and the loop reads the
				// rows through this second name.
				c_finkif = c_finkuf;
				for(i=0;i<c_finkif.getRowCount();i++) {
					dodajUslov("ID", c_finkif.getIntAtCol(i, "MESEC"));
					mesec = findCol("mesec", "STATUS");
					status = (!mesec.isEmpty())? mesec.getBoolEunAtCol("STATUS"):false;
					if(!status){
						// Partner 0 means a cash sale: no partner is read, and the flags are
						// cleared so no previous partner's values carry over.
						if(c_finkif.getIntAtCol(i, "SIFRAK")!=0){
							dodajUslov("ID", c_finkif.getIntAtCol(i, "SIFRAK"));
							komt = readTab("komt");
							komt_pdvw=komt.getBoolEunAtCol("PDV");
							komt_entitetw=komt.getStringAtCol("ENTITET");
						}
						else{komt_pdvw=false; komt_entitetw="";}
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					if(Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					// The existence lookup uses company, year, type and invoice number, but not
					// the date, while the write below also sets DATUM.
					dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
					dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));				
					kif = readTab("kif_hr");
					result=!kif.isEmpty();
					par_sklaid = c_finkif.getIntAtCol(i, "SKLAID");
					par_mesecid=c_finkif.getIntAtCol(i, "MESEC");
					// Per-row amounts are reset here, so a value set for one entity type cannot
					// leak into the next row.
					par_gotovina="";
					par_komtid=0;
					par_osnovicaeu=0;
					par_osnovica =0;
					par_osnovicaino =0;
					par_pdv=c_finkif.getDoubleAtCol(i, "PDV");
					par_iznossapdv=c_finkif.getDoubleAtCol(i, "IZNOSSAPDV");
					par_pdv5=c_finkif.getDoubleAtCol(i, "PDV5");
					par_osnovica5=c_finkif.getDoubleAtCol(i, "OSNOVICA5");
					par_pdv13=c_finkif.getDoubleAtCol(i, "PDV13");
					par_osnovica13=c_finkif.getDoubleAtCol(i, "OSNOVICA13");
					// A row without a partner is marked "G" in GOTOVINA and keeps KOMTID at 0.
					if(c_finkif.getIntAtCol(i, "SIFRAK")==0){
						par_gotovina="G";
					}
					else {
						par_komtid=c_finkif.getIntAtCol(i, "SIFRAK");
					}
					// For INO or EU partners the base goes into the export or EU column and also
					// replaces the gross amount. For other partners the 25 base is filled only
					// when the partner's PDV flag is set.
					if(komt_entitetw.equalsIgnoreCase("INO")){
						par_osnovicaino=c_finkif.getDoubleAtCol(i, "OSNOVICA");
						par_iznossapdv=c_finkif.getDoubleAtCol(i, "OSNOVICA");
					}
					else if(komt_entitetw.equalsIgnoreCase("EU")){
						par_osnovicaeu=c_finkif.getDoubleAtCol(i, "OSNOVICA");
						par_iznossapdv=c_finkif.getDoubleAtCol(i, "OSNOVICA");
					}
					else{
						if(komt_pdvw){
						par_osnovica=c_finkif.getDoubleAtCol(i, "OSNOVICA");}
					}
						
					// New invoices take the next number. Rows that already exist keep max_redbroj
					// unchanged, and REDBROJ is left out of their write.
					if(!result) {
						max_redbroj+=1;}
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						if(Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRSTA", c_finkif.getStringAtCol(i, "UFIF"));
						dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
						dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));
						
						if(!result){
							dodajUpis("REDBROJ",max_redbroj);
						}
						
						dodajUpis("MESECID",par_mesecid);
						dodajUpis("SKLAID",par_sklaid);
						dodajUpis("KOMTID", par_komtid);
						dodajUpis("ISP_DOB_EU",par_osnovicaeu);
						dodajUpis("IZVOZNE_ISP",par_osnovicaino);
						dodajUpis("OSNOVICA25",par_osnovica);
						dodajUpis("POREZ25",par_pdv);
						dodajUpis("OSNOVICA5", par_osnovica5);
						dodajUpis("POREZ5", par_pdv5);
						dodajUpis("OSNOVICA10", par_osnovica13);
						dodajUpis("POREZ10", par_pdv13);
						dodajUpis("IZNOSSAPDV", par_iznossapdv);
						dodajUpis("GOTOVINA", par_gotovina);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);
						insertTab("kif_hr");				
					// RBR U OPIS
					boolean opcija_rbr_iz_kufkif = Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS);
					if(!result && opcija_rbr_iz_kufkif){
						// Parameter order must match the UPDATE placeholders: company, year if
						// enabled, type, date, invoice.
						ArrayList<Object> paramsUpdate = new ArrayList<Object>();
						paramsUpdate.add(Procedure.sifra_preduzeca);
						if(Opcije.viseGodina) {
							paramsUpdate.add(godina);
						}
						paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF"));
						paramsUpdate.add(Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
						paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));
						
						// Prefixes the new number onto the description of every ledger row of this
						// invoice and date; with number 12, the description becomes "KIF 12 "
						// followed by the old text.
						DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT('KIF "+max_redbroj+" ', OPIS) " + 
								" WHERE SIFRA = ? " + (Opcije.viseGodina ? " AND GODINA=? ":"")  
								+ " AND UFIF = ? AND DATD = ? AND RACUN = ?", paramsUpdate);						
					}
					}
				}
	
			dispose();
		}

	}
	
	/**
	 * Checks the inputs in screen order and returns true once it reaches the field named by
	 * aControl, so leaving a field only checks the fields before it. A button passes a control
	 * that matches no field, so every check runs.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtMesec) {
			return true;
		}
		// A month code of 0 means blank or non-numeric input.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if(mesec!= 0){
			if(Opcije.mesecpred){
				// The month lookup is scoped to the company only when Opcije.mesecpred is on.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = (!rs.isEmpty())? rs.getBoolEunAtCol("STATUS"):false;
			// Rejects a month whose name label is empty, or whose STATUS marks it locked. A code
			// with no month row reads as not locked.
			if (txtMesecNatpis.getText().length() == 0 || status) {
    			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan.");
    			SwingUtil.setFocusTo(txtMesec, true);
    			return false;
    		}
			}
		if (aControl == txtNalogod) {
			return true;
		}
		if (aControl == txtNalogdo) {
			return true;
		}		
		if (aControl == txtDatumod) {
			return true;
		}
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
		if (aControl == txtDatumdo) {
			return true;
		}
		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Equal dates pass; only a start date after the end date is refused.
		if(datumod.after(datumdo)){
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		
		return true;
	}

}
