/*
 * Shows one client's ledger balance as of a report date. The balance is split into the part whose
 * value date (VALUTA) has passed and the part still to come, the overdue part is spread over age
 * ranges, and a correction total is added. The constructor stores the client id, year and report
 * date, fills the header fields and calls citanje. citanje drops and rebuilds two working tables
 * from the ledger, clears matched amounts out of them, then runs one aggregate query and copies
 * its columns into read-only fields. Nothing is written back, and no rows are deleted from the
 * ledger tables.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzlazDospelo  extends ServisFrame { 
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Šifra skladišta
	 */
	private JTextField txtSifras;
	/**
	 * Ispored šifre(Naziv)
	 */
	private JTextField txtSifrasNatpis;
	/**
	 * Vrsta skladišta
	 */
	private JTextField txtSifrasVrsta;
	/**
	 * Šifra komitenta
	 */
	private JTextField txtSifrak; 
	/**
	 * Naziv komitenta
	 */
	private JTextField txtSifrakNatpis;
	 
	
	private JTextField txtSaldo;
	private JTextField txtDospelo;
	private JTextField txtNedospelo;
	private JTextField txtIspravka;
	private JTextField txtDana7;
	private JTextField txtDana15;
	private JTextField txtDana30;
	private JTextField txtDana45;
	private JTextField txtDana60;
	/**
	 * Shows the DOSPELO90 column, which holds value dates more than 60 days before the report
	 * date; 90 is not a bound.
	 */
	private JTextField txtDana90;
	
	/**
	 * The client id filters ledger rows, and a value of 0 goes into the query unchanged. godina
	 * selects the fiscal year and sets the start of the date range to 1 January.
	 */
	private int komtid = 0, godina = 0;
	/**
	 * Report date: the upper bound for document dates, and the point against which each value date
	 * counts as due or not due.
	 */
	private Date dpo = null;

	/**
	 * The text fields are written right after super(aApp), so they must already exist by then.
	 * citanje runs before pack, so the fields are filled before the window is sized.
	 */
	public IzlazDospelo(Application aApp, int aSklaid, int aSifras, String aNazivSkla, String aVrstaSkla, int aKomtid, int aSifrak, String aNazivk, int aGodina, Date aDpo){
		super(aApp);
		setTitle("Pregled dugovanja po valuti plaćanja");
		this.komtid = aKomtid;
		this.godina = aGodina;
		this.dpo = aDpo;
		txtSifras.setText(aSifras+"");
		txtSifrasNatpis.setText(aNazivSkla);
		txtSifrasVrsta.setText(aVrstaSkla);
		txtSifrak.setText(aSifrak+"");
		txtSifrakNatpis.setText(aNazivk);

		citanje();
		pack();
    }

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createReadOnlyTextField(35,4);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifrak = SwingUtil.createReadOnlyTextField(50,4);
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(301);
		txtSaldo = SwingUtil.createReadOnlyTextField(105, 4);
		txtDospelo = SwingUtil.createReadOnlyTextField(105, 4);
		txtNedospelo = SwingUtil.createReadOnlyTextField(105, 4);
		txtIspravka = SwingUtil.createReadOnlyTextField(105, 4);
		txtDana7 = SwingUtil.createReadOnlyTextField(105, 4);
		txtDana15 = SwingUtil.createReadOnlyTextField(105, 4);
		txtDana30 = SwingUtil.createReadOnlyTextField(105, 4);
		txtDana45 = SwingUtil.createReadOnlyTextField(105, 4);
		txtDana60 = SwingUtil.createReadOnlyTextField(105, 4);
		txtDana90 = SwingUtil.createReadOnlyTextField(105, 4);
	}
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}
	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// One-column grid in which each row is its own flow pane. The blank row separates the
		// client header from the amounts.
		JPanel pane = createGridPane(0,  /**kolone*/1);
		JPanel row = createFlowPane();

		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent ", 150));
		row.add(txtSifrak); 
		row.add(txtSifrakNatpis);
		pane.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 250));
		pane.add(row);

		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" Saldo ", 150));
		row.add(txtSaldo); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" Dospelo ", 150));
		row.add(txtDospelo); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" Nedospelo ", 150));
		row.add(txtNedospelo); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dospeće od dana valute: ",250));
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" 0-7 ", 150));
		row.add(txtDana7); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" 8-15 ", 150));
		row.add(txtDana15); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" 16-30 ", 150));
		row.add(txtDana30); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" 31-45 ", 150));
		row.add(txtDana45); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" 46-60 ", 150));
		row.add(txtDana60); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" preko 60 ", 150));
		row.add(txtDana90); 
		pane.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" Ispravka ", 150));
		row.add(txtIspravka); 
		pane.add(row);
		
		//Dodavanje grupe sa leve strane
		aContainer.add(pane);

	}
	
	/**
	 * Nothing is copied back from the screen, since every field is read-only.
	 */
	@Override
	public void saEkrana() {

	}
	
	@Override
	public void naEkran() {

	}
	
	/**
	 * Returns false without writing anything.
	 */
	@Override
	public boolean upis() {
		return false;
	}


	@Override
	public boolean citanje(){
		//Brisanje privremenih tabela
		DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
		DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");

		String sql;
		ArrayList<Object> params = new ArrayList<Object>();

		// The list order must follow the placeholders of the first table: company, year, client,
		// start date, report date.
		params.add(Procedure.sifra_preduzeca);
		params.add(godina);
		if(komtid!=0)
			params.add(komtid);
		else
			params.add(0);
		
		// The date range starts on 1 January of godina.
		params.add(Util.strToDate("01.01."+godina));
		params.add(dpo);
		//Postavljanje korisnih podataka u privremenu tabelu - NAL_ANAL_KONT_KOMT1

		sql = "CREATE  TABLE nal_anal_kont_komt1 AS (" +
				"SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO," +
				"N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA," +
				" IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS," +
				"(' ')OZNAKA,  K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ " +
				" FROM nal as N" +
				" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
				" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID "+
				" LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA AND N.GODINA=D.GODINA " +
				" AND N.VRSTA=D.VRSTAD " +
				" AND N.NALOG=D.NALOGD AND N.RED=D.REDD "+
				" LEFT OUTER JOIN nal_ios P ON N.SIFRA=P.SIFRA AND N.GODINA=P.GODINA " +
				" AND N.VRSTA=P.VRSTAP " +
				"  AND N.NALOG=P.NALOGP AND N.RED=P.REDP "+
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " +
				" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " +
				" WHERE N.SIFRA = ? " +
				" AND N.GODINA = ? "+
				" AND N.KOMTID = ? "+
				" AND KO.KONTO IN "+(Opcije.verzija.equalsIgnoreCase("S") ? "('20400', '20500')" : 
									 Opcije.verzija.equalsIgnoreCase("H") ? "('1200')" :
									 	Opcije.verzija.equalsIgnoreCase("C") ? "('20200')" : "('20100','20200','20300','20400')")+
				" AND( N.DATD  between ? and ? ))";

		// Builds the first table: one row per ledger posting of the client, on accounts chosen by
		// Opcije.verzija, dated from 1 January to dpo. IZNOS takes the matched nal_ios amount from
		// the debit-side join when the posting is net debit, otherwise from the credit-side join.
		DataDoCode.izvrsiKod(sql,params);
			//Grupisanje analitika
			sql = "CREATE  TABLE nal_anal_kont_komt2 AS (" +
				"SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO," +
				"RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS," +
				"OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ " +
				" FROM nal_anal_kont_komt1 " +
				" GROUP BY "+(Opcije.fin_vk ? " VRSTA, ":"")+"NALOG,RED" +
				")";

			// Grouping by NALOG and RED, plus VRSTA when Opcije.fin_vk is set, sums IZNOS when one
			// posting matched several nal_ios rows, leaving one row per posting.
			DataDoCode.izvrsiKod(sql,null);
			// Postings whose whole net amount is matched are removed, comparing the difference
			// rounded to two decimals. Example: DUGUJE 1000, POTRAZ 0, IZNOS 1000 gives
			// ROUND(0,2)=0, so the row goes.
			DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
			//Korekcija razlika u potrazi/dugovanju 
			DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
			// Together with the previous update, this leaves only the open part of a partly
			// matched posting. Example: DUGUJE 1000 with IZNOS 400 becomes DUGUJE 600, while a
			// net-credit row has IZNOS taken off POTRAZ instead.
			DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

	// Ranges are filled in age order, and each is capped by what remains of the total overdue
	// amount. Example: DOSPELO 100, DOSPELO7 60, DOSPELO15 70 gives 60, then LEAST(40,70)=40, and
	// every later range gets 0 because 100 is not above 60+40.
	String tDospelo7 = "LEAST(T.DOSPELO,T.DOSPELO7)";
	String tDospelo15 = "IF(T.DOSPELO>"+tDospelo7+",LEAST(T.DOSPELO-"+tDospelo7+",T.DOSPELO15),0)";
	String tDospelo30 = "IF(T.DOSPELO>"+tDospelo7+"+"+tDospelo15+",LEAST(T.DOSPELO-"+tDospelo7+"-"+tDospelo15+",T.DOSPELO30),0)";
	String tDospelo45 = "IF(T.DOSPELO>"+tDospelo7+"+"+tDospelo15+"+"+tDospelo30+",LEAST(T.DOSPELO-"+tDospelo7+"-"+tDospelo15+"-"+tDospelo30+",T.DOSPELO45),0)";
	String tDospelo60 = "IF(T.DOSPELO>"+tDospelo7+"+"+tDospelo15+"+"+tDospelo30+"+"+tDospelo45+",LEAST(T.DOSPELO-"+tDospelo7+"-"+tDospelo15+"-"+tDospelo30+"-"+tDospelo45+",T.DOSPELO60),0)";
	String tDospelo90 = "IF(T.DOSPELO>"+tDospelo7+"+"+tDospelo15+"+"+tDospelo30+"+"+tDospelo45+"+"+tDospelo60+",LEAST(T.DOSPELO-"+tDospelo7+"-"+tDospelo15+"-"+tDospelo30+"-"+tDospelo45+"-"+tDospelo60+",T.DOSPELO90),0)";


	// A fresh list for the second query, whose order must match its placeholders. First come
	// company, start date and report date for the correction subquery. Company comes again only
	// when Opcije.komtpred adds KI.SIFRAP. Then dpo follows thirteen times for the inner
	// aggregate.
	params = new ArrayList<Object>();
	params.add(Procedure.sifra_preduzeca);
	params.add(Util.strToDate("01.01."+godina));
	params.add(dpo);
	if(Opcije.komtpred)
		params.add(Procedure.sifra_preduzeca);
	params.add(dpo);
	// Twelve more dpo values: two for each of the 7, 15, 30, 45 and 60 ranges, one for the over-60
	// range and one for NEDOSPELO. Changing a range in the SQL means changing this count.
	for(int i=0; i<12; i++)	{
		params.add(dpo);
	}
	// The inner query sums per client. SALDO is all of DUGUJE-POTRAZ, NEDOSPELO is the part with
	// VALUTA after dpo, and DOSPELO is the rest; NAL.DUGUJE-NAL.DUGUJE is just zero. The older
	// bound of each range is inclusive, so a value date 7 days back falls in 0-7 and one 8 days
	// back in 8-15. ISPRAVKA sums the balance of the correction accounts for the client and falls
	// back to T.DOSPELO-T.DOSPELO when there is none. ORDER BY 4 sorts on DOSPELO descending.
	sql  = "SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO," +
		tDospelo7+"DOSPELO7, "+
		tDospelo15+"DOSPELO15, "+
		tDospelo30+"DOSPELO30, "+
		tDospelo45+"DOSPELO45, "+
		tDospelo60+"DOSPELO60, "+
		tDospelo90+"DOSPELO90, "+

		" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI "+
		" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND(NI.DATD between ? and ? ) "+
		" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN "+(Opcije.verzija.equalsIgnoreCase("S") ? "('20900')" : 
			Opcije.verzija.equalsIgnoreCase("H") ? "('99999')" :
			Opcije.verzija.equalsIgnoreCase("C") ? "('20900')" : "('20910','20920','20930','20940')")+
		" WHERE  "+
		(Opcije.komtpred ? "KI.SIFRAP=? AND " : "")+
		" KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"+
		" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ"+
		" FROM "+
		" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO," +
		" SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, " +
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 7 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO7," +
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 7 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15," +
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30," +
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45," +
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60, " +
		" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90,  " +
		" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "+
		" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "+
		" FROM nal_anal_kont_komt2 as NAL  "+
		" group BY NAL.KOMI "+
		" order by 4 DESC  "+
		")T ";
	
		
	CursorTableModel rsDospeloPlacanje = DataCollector.vratiKursorZa(sql, params);
	
	// Each field shows the cursor's value for its column, or 0.0 when no row came back. The number
	// is turned into text by plain concatenation, with no formatting.
	txtSaldo.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("SALDO") : 0.0) + "");
	txtDospelo.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO") : 0.0) + "");
	txtNedospelo.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("NEDOSPELO") : 0.0) + "");
	txtIspravka.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("ISPRAVKA") : 0.0) + "");
	txtDana7.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO7") : 0.0 )+ "");
	txtDana15.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO15") : 0.0) + "");
	txtDana30.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO30") : 0.0) + "");
	txtDana45.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO45") : 0.0) + "");
	txtDana60.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO60") : 0.0) + "");
	txtDana90.setText((!rsDospeloPlacanje.isEmpty() ? rsDospeloPlacanje.getDoubleAtCol("DOSPELO90") : 0.0) + "");


		// True only when the query returned a row.
		return !rsDospeloPlacanje.isEmpty();

	}

	@Override
	public boolean brisanje() {
		// Returns false without deleting anything.
		return false;
	}
}
