/*
 * A Swing screen that copies customers, business units, priced articles with stock, and aged
 * customer balances from the local database into a separate MySQL database, and logs each attempt
 * in kontrola_prenos. The remote host, port, database and login come from the company's sajt_host
 * row. Pressing the send button reaches printPressed, which runs selectRecordsFromTable. For each
 * target table that method truncates it, reads source rows through DataCollector, and inserts them
 * one by one over its own JDBC connection, updating a percent label per row. Afterwards
 * upisKontrola records success or failure, and onShow reloads the time of the last successful
 * transfer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosNaMobilneUredjaje extends ServisFrame {

	private static final long serialVersionUID = -4469294435357941127L;

	private JTextField txtSifras;
	private JTextField txtSifras1;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasNatpis1;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	/**
	 * Read-only field that onShow fills with the time of the newest successful transfer, or leaves
	 * blank when there is none.
	 */
	private JTextField txtDatum;

	boolean result = false;
	/**
	 * Static, so every instance shares these labels, and the static transfer method writes to
	 * whichever labels layoutComponentsNorth created last.
	 */
	private static JLabel lblObracunatoKomt;
	private static JLabel lblObracunatoPos;
	private static JLabel lblObracunatoArtikli;
	private static JLabel lblObracunatoKarticaKupca;

	public PrenosNaMobilneUredjaje(Application aApp) {
		super(aApp);
		this.setTitle("Prenos podataka na mobilne uređaje");
	
		this.pack();

	}
	
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		String sql = "SELECT * FROM kontrola_prenos WHERE SIFRAP = ? AND APLIKACIJA='SAJT' AND USPELO='D' ORDER BY VREME DESC LIMIT 1";
		CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
		// An empty cursor means no successful transfer was ever logged, so the field is blanked
		// instead of reading VREME from a missing row.
		txtDatum.setText(!rs.isEmpty() ? Util.formatDateTime(rs.getDateTimeAtCol("VREME")) : "");
	}

	protected void initComponents() {
		// Both warehouse fields are wired the same way. The name listener fills the read-only
		// field from SKLA by SIFRA when focus leaves, and the browse listener offers only SKLA
		// rows whose SIFRAP equals the company code.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(320);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtSifras1 = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras1.setDocument(new NumberDocument(3));
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis1 = SwingUtil.createReadOnlyTextField(320);
		txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifrasNatpis1, "SKLA", "SIFRA", "NAZIV"));
		txtSifras1.addKeyListener(new BrowseListener(txtSifras1, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		
		// The agent code is looked up in PUTNIK the same way, but its browse comes from
		// KeyListeners.browsePutnik instead of a BrowseListener.
		txtPutnik = SwingUtil.createSelectAllTextField(150, true, SwingConstants.LEFT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new StringDocument(30));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(205);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtDatum = SwingUtil.createReadOnlyTextField(130);
	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {
		// The report name "usklajivanje" is what printPressed matches to start the transfer, so
		// both places must use the same string.
		aContainer.add(createButton(new DoActionMreza(this, "Slanje podataka", "usklajivanje")));
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {

		// A single-column grid stacks the last-transfer date, a blank spacer, and then one
		// progress label per target table in the order the tables are copied.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum poslednjeg usklađivanja:", 200));
		row.add(txtDatum);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 200, 4, 11, Color.red));
		content.add(row);
		
		row = createFlowPane();
		// Assigning the static labels here is what lets the static selectRecordsFromTable update
		// them, so this layout must run before any transfer.
		lblObracunatoKomt = SwingUtil.createJLabel("Prenos komitenata: 0 %", 220, 4, 11, Color.red);
		row.add(lblObracunatoKomt);
		content.add(row);
		
		row = createFlowPane();
		lblObracunatoPos = SwingUtil.createJLabel("Prenos poslovnih jedinica: 0 %", 220, 4, 11, Color.red);
		row.add(lblObracunatoPos);
		content.add(row);
		
		row = createFlowPane();
		lblObracunatoArtikli = SwingUtil.createJLabel("Prenos artikala: 0 %", 220, 4, 11, Color.red);
		row.add(lblObracunatoArtikli);
		content.add(row);
		
		row = createFlowPane();
		lblObracunatoKarticaKupca = SwingUtil.createJLabel("Prenos kartice kupaca: 0 %", 220, 4, 11, Color.red);
		row.add(lblObracunatoKarticaKupca);
		content.add(row);
		
		
		aContainer.add(content);		
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(null))
			return; 
			
		// Only the send button's report starts the transfer; every other report goes straight to
		// the parent handler below.
		if(aReport.equalsIgnoreCase("usklajivanje") ) {
			try {
				selectRecordsFromTable();
				// Success is logged only after all four tables are committed. onShow then picks up
				// this new row, because it has the latest VREME. Any exception lands in the catch
				// and logs USPELO 'N', which onShow ignores.
				upisKontrola(true);
				SwingUtil.prikaziInformaciju(this, "Prenos podataka je završen!");
				this.onShow();
			}catch(Exception e) {
				upisKontrola(false);
				SwingUtil.prikaziNeispravanUnos(this, "Prenos podataka nije završen!");
			}	
		}
		// The parent handler runs afterwards whether the transfer succeeded, failed or was not
		// started.
		super.printPressed(aControl, aName, aReport);
	}
	
	/**
	 * Queues column values with dodajUpis and writes them as one kontrola_prenos row through
	 * insertTab. APLIKACIJA, SIFRAP and USPELO must match onShow's filter, or the last-transfer
	 * date will not change. DATUMOD and DATUMDO both get the current time.
	 */
	private void upisKontrola(boolean aStatus) {
		this.dodajUpis("OZNAKA", "PRENOS");
		this.dodajUpis("APLIKACIJA", "SAJT");
		this.dodajUpis("KORISNIK", Procedure.kor_javna);
		this.dodajUpis("RACUNAR", Procedure.computername);
		this.dodajUpis("VREME", new Date());
		this.dodajUpis("SERVER", "sajt");
		this.dodajUpis("LOKACIJA", "sajt");
		this.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUpis("DATUMOD", new Date());
		this.dodajUpis("DATUMDO", new Date());
		this.dodajUpis("USPELO", aStatus ? "D" : "N");
		this.insertTab("kontrola_prenos", false);
	}
	
	@Override
	public void saEkrana() {

	}

	public void naEkran() {

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		this.saEkrana();
		return true;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}
	
	/**
	 * Resets the four labels to 0 %, builds the SQL for every target table, and prepares customer
	 * balances in two local work tables. It then opens the remote connection and copies kupci,
	 * radne_jedinice, artikli and kartica_kupca in that order. Each section truncates its table,
	 * reads the source rows, inserts them row by row, and commits before the next begins, so a
	 * failure midway leaves the earlier tables already replaced.
	 */
	private static void selectRecordsFromTable() throws Exception {
		lblObracunatoKomt.setText("Prenos komitenata: 0 %");
		lblObracunatoPos.setText("Prenos poslovnih jedinica: 0 %");
		lblObracunatoArtikli.setText("Prenos artikala: 0 %");
		lblObracunatoKarticaKupca.setText("Prenos kartice kupaca: 0 %");

		PreparedStatement preparedStatement = null;
		Connection dbConnection1 = null;
		PreparedStatement preparedStatementInsert = null;

		String truncateKomt = "TRUNCATE TABLE kupci";
		String truncatePoslovna = "TRUNCATE TABLE radne_jedinice";
		String truncateNomen = "TRUNCATE TABLE artikli";
		String truncateKarticaKupaca = "TRUNCATE TABLE kartica_kupca";

		// Column order in these inserts matches the parameter indexes set in the copy loops below,
		// so adding a column means changing both places.
		String insertKomt = "INSERT INTO kupci(sifra, naziv) VALUES(?,?)";
		String insertPoslovna = "INSERT INTO radne_jedinice(sifra, naziv, kupac) VALUES(?,?,?)";
		String insertNomen = "INSERT INTO artikli(sifraArtikla, nazivArtikla, sifraSkladista, fabrickiBroj, sifraGrupe, nazivGrupe, sifraPodgrupe, nazivPodgrupe, cena, kolicina, jm) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
		String insertKarticaKupaca = "INSERT INTO kartica_kupca(TIP, KOMT, KONTO, SALDO, DOSPELO, NEDOSPELO, DOSPELO15, DOSPELO30, DOSPELO45, DOSPELO60, DOSPELO90, DOSPELO120, ISPRAVKA, NAZIV, MJESTO, PUTNIK, PUTNIK_NAZ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Under Opcije.komtpred, customers are limited to the current company and rows with an
		// empty NAZIV are dropped. Without it the query has no placeholder, which is why the call
		// below passes null parameters in that case.
		String selectKomt = new StringBuilder()
				.append("SELECT SIFRA, NAZIV FROM komt K ")
				.append(Opcije.komtpred ? " WHERE SIFRAP=? AND NAZIV<>'' ORDER BY NAZIV " : "")
				.toString(); 

		// Business units take their customer code from komt through KOMTID. Under komtpred the
		// filter is on that customer's company, reusing the same one-value parameter list.
		String selectPoslovna = new StringBuilder()
				.append("SELECT PO.SIFRA, PO.NAZIV, K.SIFRA AS SIFRAKOMITENTA FROM poslovna PO ")
				.append(" INNER JOIN komt as K ON PO.KOMTID=K.ID ")
				.append(Opcije.komtpred ? "  WHERE K.SIFRAP=? " : "")
				.toString();

		// One row per article and price-list warehouse. The inner join on skla through C.SKLAID
		// drops articles without a cenovnik row. KOL is KOLUL-KOLIZ for the same warehouse, and
		// under viseGodina for the same year; it becomes 0 when there is no lager row. A missing
		// group or subgroup becomes code '0' and an empty name.
		String selectNomen = new StringBuilder()
				.append("SELECT N.SIFRA AS SIFRAARTIKLA, N.NAZIV AS NAZIVARTIKLA, S.SIFRA AS SIFRASKLADISTA, N.FAB_BROJ, ")
				.append("COALESCE(G.SIFRA, '0') AS SIFRAGRUPE, COALESCE(G.NAZIV,'') AS NAZIVGRUPE, COALESCE(P.SIFRA,'0') AS SIFRAPODGRUPE, ")
				.append("COALESCE(P.NAZIV,'') AS NAZIVPODGRUPE, ROUND(C.PRODCENA,3) AS CENA, ")
				.append("ROUND(COALESCE(L.KOLUL-L.KOLIZ,0),2)KOL, N.JM FROM nomen AS N ")
				.append("LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID ")
				.append("LEFT OUTER JOIN lager AS L ON N.ID=L.NOMENID AND C.SKLAID=L.SKLAID ")
				.append(Opcije.viseGodina ? "AND L.GODINA=C.GODINA " : "")
				.append("INNER JOIN skla AS S ON S.ID=C.SKLAID ")
				.append("LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID ")
				.append("LEFT OUTER JOIN podgrupa AS P ON N.PODGRUPAID=P.ID WHERE 1=1")
				.append(Opcije.nomenpred ? " AND N.SIFRAP=? " : "")
				.append(Opcije.viseGodina ? " AND C.GODINA=? " : "")
				.append("  AND N.NAZIV<>'' ")
				.append("ORDER BY N.NAZIV")
				.toString();

		int brojn = 0;

		// This variable is reused: first for two CREATE TABLE statements, then for the final
		// balance SELECT.
		String selectKarticaKupaca;
		
		// Values for the first work table in placeholder order: the company code for N.SIFRA, then
		// DATD from 1 January of the company's year to today, as formatted strings.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add("01.01."+Procedure.godina_preduzeca);
		params.add(Util.formatDate(new Date()));
		
		// CREATE TABLE ... AS fails when the table already exists, so tables left from a previous
		// run are dropped first.
		DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt1 ");
		DataDoCode.izvrsiKod("drop table if exists nal_anal_kont_komt2");

		// Collects the current company's ledger lines on konto 20200, dated this year up to today,
		// with customer, place and agent names. Each line is joined to nal_ios twice: as the debit
		// side D and as the credit side P. IZNOS takes D's amount when DUGUJE-POTRAZ is positive
		// and P's otherwise. Under viseGodina and fin_vk, extra conditions also match year and
		// document kind.
		selectKarticaKupaca="CREATE  TABLE nal_anal_kont_komt1 AS (SELECT N.NALOG,N.RED,N.DATD,N.DATN,N.VRSTA, K.SIFRA KOMI,KO.KONTO,N.RACUN,N.DUGUJE,N.POTRAZ,N.VALUTA, " +
				" IF(N.DUGUJE-N.POTRAZ>0,D.IZNOS,P.IZNOS)IZNOS,(' ')OZNAKA,  " +
				" K.NAZIV,(M.NAZIV)MJESTO,K.PUTNIK,PU.NAZIV PUTNIK_NAZ  "+
				" FROM nal as N "+
				" left outer join komt as K on N.KOMTID=K.ID "+
				" left outer join kont as KO on N.KONTID=KO.ID "+
				" LEFT OUTER JOIN nal_ios D ON N.SIFRA=D.SIFRA"+
				(Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "")+
				(Opcije.fin_vk ? " AND N.VRSTA=D.VRSTAD " : "")+
				" AND N.NALOG=D.NALOGD AND N.RED=D.REDD "+
				" left outer join nal_ios P ON N.SIFRA=P.SIFRA"+
				(Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "")+
				(Opcije.fin_vk ? " AND N.VRSTA=P.VRSTAP " : "")+
				" AND N.NALOG=P.NALOGP AND N.RED=P.REDP "+											
				" left outer join mesto as M on K.MESTO=M.SIFRA "+
				" left outer join putnik as PU on K.PUTNIK=PU.SIFRA "+
				" where N.SIFRA = ?"+
				" AND KO.KONTO IN (20200)"+
				" AND(N.DATD between ? and ? ))";
		
		DataDoCode.izvrsiKod(selectKarticaKupaca, params);
		
		// Groups by NALOG and RED, plus VRSTA under fin_vk, so each ledger line ends up with the
		// total amount already closed against it in IZNOS. It has no placeholders, hence the null
		// parameters.
		selectKarticaKupaca="CREATE  TABLE nal_anal_kont_komt2 AS (SELECT NALOG,RED,DATD,DATN,VRSTA, KOMI,KONTO,RACUN,DUGUJE,POTRAZ,VALUTA, SUM(IZNOS)IZNOS,OZNAKA,  NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  FROM nal_anal_kont_komt1  "+
		" GROUP BY "+(Opcije.fin_vk ? " VRSTA, " : "")+ 
		"NALOG,RED)"; 
		DataDoCode.izvrsiKod(selectKarticaKupaca, null);
		
		// Removes lines whose closed amount equals their whole net amount after rounding to 2
		// decimals. Lines with no nal_ios match have a NULL IZNOS and fail IZNOS>0, so all three
		// statements leave them as they are.
		DataDoCode.izvrsiKod("DELETE from nal_anal_kont_komt2  WHERE IZNOS>0 AND ROUND(ABS(DUGUJE-POTRAZ)-IZNOS,2)=0 ");
		// Reduces each partly closed line on its own side. For example, DUGUJE 100, POTRAZ 0 and
		// IZNOS 40 leaves DUGUJE 60; with IZNOS 100 the line would already have been deleted
		// above. The next statement turns a credit of POTRAZ 50 with IZNOS 20 into POTRAZ 30.
		DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET DUGUJE = DUGUJE-IZNOS WHERE (DUGUJE-POTRAZ)>0 AND IZNOS>0");
		DataDoCode.izvrsiKod("UPDATE  nal_anal_kont_komt2  SET POTRAZ = POTRAZ-IZNOS WHERE (DUGUJE-POTRAZ)<0 AND IZNOS>0");

		params = new ArrayList<Object>();
		
		params.add(Procedure.sifra_preduzeca);
		params.add("01.01."+Procedure.godina_preduzeca);
		params.add(Util.formatDate(new Date()));
		if(Opcije.komtpred) params.add(Procedure.sifra_preduzeca);
		params.add(Util.formatDate(new Date()));
		
		for (int i = 0; i < 12; i++) {
			params.add(Util.formatDate(new Date()));
		}
		
		if(brojn>0) {
			params.add(Procedure.sifra_preduzeca);
			params.add("01.01."+Procedure.godina_preduzeca);
			params.add(Util.formatDate(new Date()));
			if(Opcije.komtpred) params.add(Procedure.sifra_preduzeca);
			params.add(Util.formatDate(new Date()));
			for (int i = 0; i < 12; i++) {
				params.add(Util.formatDate(new Date()));
			}
		}

		// customer balances split into overdue buckets (15, 30, 45, 60, 90 and over 90 days)
		selectKarticaKupaca=
		"SELECT 'A' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,LEAST(T.DOSPELO,T.DOSPELO15)DOSPELO15, "+
		"IF(T.DOSPELO>T.DOSPELO15,LEAST(T.DOSPELO-T.DOSPELO15,T.DOSPELO30),0)DOSPELO30,"+
		" IF(T.DOSPELO>T.DOSPELO15+T.DOSPELO30,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30,T.DOSPELO45),0)DOSPELO45, "+
		" IF(T.DOSPELO>T.DOSPELO15+T.DOSPELO30+T.DOSPELO45,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30-T.DOSPELO45,T.DOSPELO60),0)DOSPELO60, "+
		" IF(T.DOSPELO>T.DOSPELO15+DOSPELO30+T.DOSPELO45+T.DOSPELO60,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30-T.DOSPELO45-T.DOSPELO60,T.DOSPELO90),0)DOSPELO90, "+
		" IF(T.DOSPELO>DOSPELO15+T.DOSPELO30+T.DOSPELO45+T.DOSPELO60+T.DOSPELO90,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30-T.DOSPELO45-T.DOSPELO60-T.DOSPELO90,T.DOSPELO120),0)DOSPELO120,"+
		" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI "+
		" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND (NI.DATD  BETWEEN ? AND ?) "+
		" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN (20900)  "+
		" WHERE " +(Opcije.komtpred ? "KI.SIFRAP=? AND " : "")+	" KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"+
		" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "+
		" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "+
		" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,  "+
		" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "+
		" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "+
		" FROM nal_anal_kont_komt2 as NAL  "+
		" group BY NAL.KOMI order by 4 DESC  "+(brojn>0 ? "LIMIT "+brojn : "")+
		")T "+ 
		(brojn>0 ?		
		" UNION "+	
		"SELECT  TS.TIP,TS.KOMI,TS.KONTO,SUM(TS.SALDO)SALDO,SUM(TS.DOSPELO)DOSPELO,SUM(TS.NEDOSPELO)NEDOSPELO,SUM(TS.DOSPELO15)DOSPELO15,SUM(TS.DOSPELO30)DOSPELO30, SUM(TS.DOSPELO45)DOSPELO45,SUM(TS.DOSPELO60)DOSPELO60,SUM(TS.DOSPELO90)DOSPELO90,SUM(TS.DOSPELO120)DOSPELO120, SUM(TS.ISPRAVKA)ISPRAVKA, "+
		" 'OSTALI KUPCI' NAZIV,' ' MJESTO,TS.PUTNIK,' ' PUTNIK_NAZ FROM(SELECT 'O' TIP,T.KOMI,T.KONTO,T.SALDO,T.DOSPELO,T.NEDOSPELO,LEAST(T.DOSPELO,T.DOSPELO15)DOSPELO15, "+
		" IF(T.DOSPELO>T.DOSPELO15,LEAST(T.DOSPELO-T.DOSPELO15,T.DOSPELO30),0)DOSPELO30,"+
		" IF(T.DOSPELO>T.DOSPELO15+T.DOSPELO30,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30,T.DOSPELO45),0)DOSPELO45, "+
		" IF(T.DOSPELO>T.DOSPELO15+T.DOSPELO30+T.DOSPELO45,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30-T.DOSPELO45,T.DOSPELO60),0)DOSPELO60, "+
		" IF(T.DOSPELO>T.DOSPELO15+DOSPELO30+T.DOSPELO45+T.DOSPELO60,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30-T.DOSPELO45-T.DOSPELO60,T.DOSPELO90),0)DOSPELO90, "+
		" IF(T.DOSPELO>DOSPELO15+T.DOSPELO30+T.DOSPELO45+T.DOSPELO60+T.DOSPELO90,LEAST(T.DOSPELO-T.DOSPELO15-T.DOSPELO30-T.DOSPELO45-T.DOSPELO60-T.DOSPELO90,T.DOSPELO120),0)DOSPELO120,"+
		" COALESCE((SELECT SUM(NI.DUGUJE-NI.POTRAZ) FROM komt KI "+
		" LEFT OUTER JOIN nal NI ON NI.SIFRA=? AND NI.KOMTID=KI.ID AND (NI.DATD  BETWEEN ? AND ?) "+
		" INNER JOIN kont AS KOI on NI.KONTID=KOI.ID AND KOI.KONTO IN  (20900)  "+
		"  WHERE " +(Opcije.komtpred ? "KI.SIFRAP=? AND " : "")+
		" KI.SIFRA=T.KOMI ),T.DOSPELO-T.DOSPELO) ISPRAVKA,"+
		" T.NAZIV,T.MJESTO,T.PUTNIK,T.PUTNIK_NAZ FROM "+
		" (SELECT KOMI,KONTO,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO, SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO, "+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 15 DAY) AND NAL.VALUTA<=? ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO15,"+ 
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 30 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 15 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO30,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 45 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 30 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO45,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 60 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 45 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO60,"+
		" SUM(IF(NAL.VALUTA>=DATE_SUB(?, INTERVAL 90 DAY) AND NAL.VALUTA<DATE_SUB(?, INTERVAL 60 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO90, "+
		" SUM(IF(NAL.VALUTA<DATE_SUB(?, INTERVAL 90 DAY) ,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))DOSPELO120,  "+
		" SUM(IF(NAL.VALUTA>?,NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))NEDOSPELO, "+
		" NAZIV,MJESTO,PUTNIK,PUTNIK_NAZ  "+
		" FROM nal_anal_kont_komt2 as NAL  "+
		" GROUP BY NAL.KOMI ORDER BY 4 DESC LIMIT "+brojn+",9999999)T)TS" : "");
        
		try {
            // Autocommit is off, so each table's inserts are saved together at that section's
            // commit call.
            dbConnection1 = getDBConnection1();
            dbConnection1.setAutoCommit(false);
            preparedStatement = dbConnection1.prepareStatement(truncateKomt);
            preparedStatement.executeUpdate();
            
            params = new ArrayList<Object>();
    		params.add(Procedure.sifra_preduzeca);
            // params now holds only the company code, which serves selectKomt here and
            // selectPoslovna below whenever komtpred adds their single placeholder.
            CursorTableModel pom_komt = DataCollector.vratiKursorZa(selectKomt, Opcije.komtpred ? params : null);
            
            int brkol = pom_komt.getRowCount();
            // Progress is (i+1)*100 divided by the row count as an integer: with 3 rows the label
            // shows 33, 66 and 100 %. An empty result skips the loop, so a zero brkol is never
            // divided by.
            for (int i = 0; i < pom_komt.getRowCount(); i++) {
            	lblObracunatoKomt.setText("Prenos komitenata: " + ((i + 1) * 100)/brkol + " %");
            	preparedStatementInsert = dbConnection1.prepareStatement(insertKomt);
                preparedStatementInsert.setInt(1, pom_komt.getIntAtCol(i, "SIFRA"));
                preparedStatementInsert.setString(2, pom_komt.getStringAtCol(i, "NAZIV"));
                preparedStatementInsert.executeUpdate();
            }
            dbConnection1.commit();
            
            preparedStatement = dbConnection1.prepareStatement(truncatePoslovna);
            preparedStatement.executeUpdate();

            // The same company-code list is reused because selectPoslovna has the same single
            // optional placeholder.
            CursorTableModel pom_poslovna = DataCollector.vratiKursorZa(selectPoslovna, Opcije.komtpred ? params : null);
            
            brkol = pom_poslovna.getRowCount();
            for (int i = 0; i < pom_poslovna.getRowCount(); i++) {
            	lblObracunatoPos.setText("Prenos poslovnih jedinica: " + ((i + 1) * 100)/brkol + " %");
            	preparedStatementInsert = dbConnection1.prepareStatement(insertPoslovna);
                preparedStatementInsert.setInt(1, pom_poslovna.getIntAtCol(i, "SIFRA"));
                preparedStatementInsert.setString(2, pom_poslovna.getStringAtCol(i, "NAZIV"));
                preparedStatementInsert.setInt(3, pom_poslovna.getIntAtCol(i, "SIFRAKOMITENTA"));   
                preparedStatementInsert.executeUpdate();
            }
            dbConnection1.commit();
            
            preparedStatement = dbConnection1.prepareStatement(truncateNomen);
            preparedStatement.executeUpdate();
            
            // Values in placeholder order: N.SIFRAP, present only under Opcije.nomenpred, then
            // C.GODINA, present only under Opcije.viseGodina.
            ArrayList<Object> paramsNomen = new ArrayList<Object>();
    		if(Opcije.nomenpred) paramsNomen.add(Procedure.sifra_preduzeca);
    		if(Opcije.viseGodina) paramsNomen.add(Procedure.godina_preduzeca);
            CursorTableModel pom_nomen = DataCollector.vratiKursorZa(selectNomen, paramsNomen);
            
            brkol = pom_nomen.getRowCount();
            for (int i = 0; i < pom_nomen.getRowCount(); i++) {
            	lblObracunatoArtikli.setText("Prenos artikala: " + ((i + 1) * 100)/brkol + " %");
            	preparedStatementInsert = dbConnection1.prepareStatement(insertNomen);
                // Group and subgroup codes are read as ints; the '0' defaults from the query keep
                // articles without a group readable.
                preparedStatementInsert.setInt(1, pom_nomen.getIntAtCol(i, "SIFRAARTIKLA"));
                preparedStatementInsert.setString(2, pom_nomen.getStringAtCol(i, "NAZIVARTIKLA"));
                preparedStatementInsert.setInt(3, pom_nomen.getIntAtCol(i, "SIFRASKLADISTA"));
                preparedStatementInsert.setString(4, pom_nomen.getStringAtCol(i, "FAB_BROJ"));
                preparedStatementInsert.setInt(5, pom_nomen.getIntAtCol(i, "SIFRAGRUPE"));
                preparedStatementInsert.setString(6, pom_nomen.getStringAtCol(i, "NAZIVGRUPE"));
                preparedStatementInsert.setInt(7, pom_nomen.getIntAtCol(i, "SIFRAPODGRUPE"));
                preparedStatementInsert.setString(8, pom_nomen.getStringAtCol(i, "NAZIVPODGRUPE"));
                preparedStatementInsert.setDouble(9, pom_nomen.getDoubleAtCol(i, "CENA"));
                preparedStatementInsert.setDouble(10, pom_nomen.getDoubleAtCol(i, "KOL"));
                preparedStatementInsert.setString(11, pom_nomen.getStringAtCol(i, "JM"));
                preparedStatementInsert.executeUpdate();
            }
            dbConnection1.commit();
            
            preparedStatement = dbConnection1.prepareStatement(truncateKarticaKupaca);
            preparedStatement.executeUpdate();
		            
            // Values in placeholder order. First come the company code and the year-to-today range
            // for the ISPRAVKA subquery, then the company code again only under komtpred. Then
            // come 13 dates for the inner aggregate: 1 for DOSPELO, 2 each for the 15, 30, 45, 60
            // and 90 day buckets, 1 for the oldest bucket and 1 for NEDOSPELO.
            ArrayList<Object> paramsKarticaKupaca = new ArrayList<Object>();
            paramsKarticaKupaca.add(Procedure.sifra_preduzeca);
            paramsKarticaKupaca.add("01.01."+Procedure.godina_preduzeca);
    		paramsKarticaKupaca.add(Util.formatDate(new Date()));
    		if(Opcije.komtpred) paramsKarticaKupaca.add(Procedure.sifra_preduzeca);	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		paramsKarticaKupaca.add(new Date());	
    		// The query groups the work table per customer. SALDO is the net total and NEDOSPELO
    		// sums lines with VALUTA after today. DOSPELO sums the rest, and each raw bucket sums
    		// lines whose VALUTA falls in its age range; DUGUJE-DUGUJE simply yields zero.
    		// ISPRAVKA is the customer's net on konto 20900 for the year, or 0 when there is none.
    		CursorTableModel pom_karticaKupaca = DataCollector.vratiKursorZa(selectKarticaKupaca, paramsKarticaKupaca);
            
            // The outer SELECT caps the buckets so they fill DOSPELO from the newest age upward.
            // DOSPELO 100 with raw buckets 30, 50 and 40 gives 30, then LEAST(70, 50) = 50, then
            // LEAST(20, 40) = 20, and 0 for the 60-day bucket because 100 is not above 120.
            brkol = pom_karticaKupaca.getRowCount();
            for (int i = 0; i < pom_karticaKupaca.getRowCount(); i++) {
            	lblObracunatoKarticaKupca.setText("Prenos kartice kupaca: " + ((i + 1) * 100)/brkol + " %");
            	preparedStatementInsert = dbConnection1.prepareStatement(insertKarticaKupaca);
                // Per-customer rows carry TIP 'A' from the query.
                preparedStatementInsert.setString(1, pom_karticaKupaca.getStringAtCol(i, "TIP"));
                preparedStatementInsert.setInt(2, pom_karticaKupaca.getIntAtCol(i, "KOMI"));
                preparedStatementInsert.setInt(3, pom_karticaKupaca.getIntAtCol(i, "KONTO"));
                preparedStatementInsert.setDouble(4, pom_karticaKupaca.getDoubleAtCol(i, "SALDO"));
                preparedStatementInsert.setDouble(5, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO"));
                preparedStatementInsert.setDouble(6, pom_karticaKupaca.getDoubleAtCol(i, "NEDOSPELO"));
                preparedStatementInsert.setDouble(7, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO15"));
                preparedStatementInsert.setDouble(8, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO30"));
                preparedStatementInsert.setDouble(9, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO45"));
                preparedStatementInsert.setDouble(10, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO60"));
                preparedStatementInsert.setDouble(11, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO90"));
                preparedStatementInsert.setDouble(12, pom_karticaKupaca.getDoubleAtCol(i, "DOSPELO120"));
                preparedStatementInsert.setDouble(13, pom_karticaKupaca.getDoubleAtCol(i, "ISPRAVKA"));
                preparedStatementInsert.setString(14, pom_karticaKupaca.getStringAtCol(i, "NAZIV"));
                preparedStatementInsert.setString(15, pom_karticaKupaca.getStringAtCol(i, "MJESTO"));
                // The agent code is stored as an int, while its name travels separately in
                // PUTNIK_NAZ.
                preparedStatementInsert.setInt(16, pom_karticaKupaca.getIntAtCol(i, "PUTNIK"));
                preparedStatementInsert.setString(17, pom_karticaKupaca.getStringAtCol(i, "PUTNIK_NAZ"));   
                preparedStatementInsert.executeUpdate();
            }
            // Commits the balance rows, the last of the four sections.
            dbConnection1.commit();
            
		} catch (SQLException e) {
			// The message is printed and the exception rethrown, so printPressed can log the
			// failed run.
			System.err.println("----"+e.getMessage());
			throw e;
		} finally {

			// Whether copying finished or failed, this closes the last truncate statement and then
			// the remote connection.
			if (preparedStatement != null) {
				preparedStatement.close();
			}

			if (dbConnection1 != null) {
				dbConnection1.close();
			}
		}
		
	}
	
	/**
	 * Builds a MySQL URL from the HOST, PORT and BAZA columns of the company's sajt_host row, and
	 * connects with its USERNAME and PASSWORD. It returns null when the company has no row or the
	 * connection attempt throws. A missing driver class is only logged, and the connection is
	 * still attempted.
	 */
	private static Connection getDBConnection1() {
		Connection dbConnection1 = null;
		String db_connection1;
		String db_user1;
		String db_password1;
		String db_driver = "com.mysql.jdbc.Driver";
				
		// The condition set with dodajUslov applies to the readTab call that follows it.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel ctm = readTab("sajt_host");
		boolean result = !ctm.isEmpty();
		// no site host is configured for this company
		if(!result) {
			return dbConnection1;
		}
		String host = result ? ctm.getStringAtCol("HOST") : "";
		String port = result ? ctm.getStringAtCol("PORT") : "";
		String baza = result ? ctm.getStringAtCol("BAZA") : "";
		db_connection1 = "jdbc:mysql://"+host+":"+port+"/"+baza+"?useUnicode=yes&characterEncoding=UTF-8";
		db_user1 = result ? ctm.getStringAtCol("USERNAME") : "";
		db_password1 = result ? ctm.getStringAtCol("PASSWORD") : "";
		
		try {
			// Loading the driver class by name registers it with DriverManager before
			// getConnection is called.
			Class.forName(db_driver);
		} catch (ClassNotFoundException e) {
			SystemOut.println( "--"+e.getMessage());
		}

		try {
			dbConnection1 = DriverManager.getConnection(db_connection1, db_user1, db_password1);
			return dbConnection1;
		} catch (SQLException e) {
			System.err.println("---"+e.getMessage());
		}
		return dbConnection1;

	}
}
