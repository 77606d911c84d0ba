/*
 * Swing screen that filters ledger entries by account, AOP code and date range, then builds and
 * fills one of three reports: entry-level analytics, totals per AOP and account, or a list of
 * accounts per AOP. Form values are read into fields by saEkrana, checked in field order by
 * unosIspravanDo, and used by printPressed. printPressed composes the SQL and its positional
 * parameters from those fields, loads the result into the inherited pom_kartica, and fills the
 * three total fields. It then sets report and naslov before configureTable and PripremiReport use
 * them. The sizes the screen is opened with go to the superclass constructor.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajAop extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtAop;
	private JTextField txtAopNatpis;	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	/**
	 * Account code read from txtKonto; saEkrana sets it to null when the field is empty.
	 */
	private String konto = "";
	/**
	 * Database ID of the account, looked up in printPressed; 0 means no account filter and drops
	 * both the SQL clause and its parameter.
	 */
	private int kontid = 0;
	/**
	 * AOP code from txtAop; 0 when the text is empty or not a number, which also disables the AOP
	 * filter.
	 */
	private int aop = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtSaldoVrednost;
	private JTextField txtDuguje;
	private JTextField txtPotrazuje;	
	/**
	 * Created in layoutComponentsSaldo and shown or hidden in printPressed, so
	 * layoutComponentsSaldo must run before any print.
	 */
	JLabel lblUkupno1;	
	JLabel lblUkupno3;	

	/**
	 * Creates new form IzvjestajAop
	 */
	public IzvjestajAop(Application aApp) {
		super(aApp, 500, 325);
		setTitle("Analitika po AOP i kontima");
		pack();
	}

	@Override
	protected void initComponents() {
		// The account field limits its text through StringDocument(8), and the AOP field does the
		// same through NumberDocument(3). Each field has a key listener from KeyListeners for
		// browsing and a focus listener that writes the looked-up name into its read-only
		// neighbour; unosIspravanDo later relies on that name text.
		txtKonto = SwingUtil.createSelectAllTextField(75, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));		
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
		
		txtAop = SwingUtil.createSelectAllTextField(75, true);
		txtAop.addFocusListener(new ProveraUnosaListener(this));
		txtAop.setDocument(new NumberDocument(3));
		txtAopNatpis = SwingUtil.createReadOnlyTextField(345);
		txtAop.addFocusListener(new NazivPoKljucuListener(txtAop, txtAopNatpis, "AOP", "SIFRA", "NAZIV"));		
		txtAop.addKeyListener(KeyListeners.browseAop(txtAop, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		// The option value picks the default radio button: when it equals 3, "Sve" starts
		// selected, otherwise "Knjiženo" does.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
		txtDuguje = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtPotrazuje = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		content.add(createButton(new DoActionMreza(this, "Analitika po AOP-u i kontu", "finansije/AnalitickaPoAop")));
		content.add(createButton(new DoActionMreza(this, "Total po AOP-u i kontu", "finansije/TotalPoAopu")));
		content.add(createButton(new DoActionMreza(this, "Prikaz konta po AOP", "finansije/KontoPoAopu")));
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// The radio group is shown only when the option is on. Otherwise "Sve" is forced on, so
		// printPressed adds no KNJIZENO filter and leaves no status suffix on the title.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioKnjizeno);		
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if (opcijaBezBrisanja) {
			aContainer.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}		
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs up to aControl, and saEkrana inside it refreshes konto, aop and both
		// dates before they are used below.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// These conditions feed findCol, which resolves the typed account code to its ID. An empty
		// result leaves kontid at 0, and the queries then ignore the account.
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
		CursorTableModel rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// uslovi
		
		String chek = (radioKnjizeno.isSelected() ? " (KNJIŽENO)" : (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : ""));		
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put("KONTO", konto);
		paramsMap.put("NAZ", TextUtil.nullIfEmpty(txtKontoNatpis.getText()));
		paramsMap.put("DATUMOD", Util.formatDate(datumOd));
		paramsMap.put("DATUMDO", Util.formatDate(datumDo) + chek);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		
		// The totals row only makes sense for the two journal reports; "Prikaz konta po AOP" hides
		// it.
		if (!aName.equalsIgnoreCase("Analitika po AOP-u i kontu") && !aName.equalsIgnoreCase("Total po AOP-u i kontu") ) {
			txtDuguje.setVisible(false);
			txtPotrazuje.setVisible(false);
			txtSaldoVrednost.setVisible(false);			
			lblUkupno1.setVisible(false);			
		}else {
			txtDuguje.setVisible(true);
			txtPotrazuje.setVisible(true);
			txtSaldoVrednost.setVisible(true);
			lblUkupno1.setVisible(true);			
		}
		

		// Knjiženo adds KNJIZENO = 'D', Neknjiženo adds 'N', and Sve adds no condition.
		String dodatniUslovi = "";
		if (radioKnjizeno.isSelected()) {
			dodatniUslovi = dodatniUslovi + " and NAL.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi = dodatniUslovi + " and NAL.KNJIZENO = 'N'";
		}	
		// The analytic report groups down to each journal row, which keeps one line per entry. The
		// total report groups only by AOP and account, so its SUM columns give one line per pair.
		String groupOrder = "";
		if (aName.equalsIgnoreCase("Analitika po AOP-u i kontu")) {
			groupOrder = " group by AOP.SIFRA, KONT.KONTO ,NAL.VRSTA,NAL.NALOG,NAL.RED ORDER BY AOP.SIFRA,KONT.KONTO,  K.SIFRA , K.NAZIV , NAL.DATD ,NAL.NALOG,NAL.RED ";
		}
		if (aName.equalsIgnoreCase("Total po AOP-u i kontu")) {
			groupOrder = " group by AOP.SIFRA, KONT.KONTO  ORDER BY AOP.SIFRA,KONT.KONTO ";
		}
		
		// The order of values must match the placeholders in the WHERE clause: company code, start
		// date, end date, then kontid and aop only when nonzero. These are the same conditions
		// that add the optional clauses. For example, with kontid 0 and aop 101, the list is
		// [company, from, to, 101] for the three placeholders plus " AND AOP.SIFRA = ? ".
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		params.add(datumOd);
		params.add(datumDo);
		if (kontid != 0){
			params.add(kontid);
		}
		if (aop != 0){
			params.add(aop);
		}		

		// The analytic report selects the raw DUGUJE and POTRAZ of each row with their difference
		// as SALDO; the other reports select sums. AOP code 0 is shown as an empty AOP and the
		// name "BEZ AOPA". When Dodatak.piramida() is on, entries on accounts without an AOP are
		// excluded.
		String sql = "SELECT NAL.NALOG,IF(AOP.SIFRA<>0,AOP.SIFRA,'') as AOP,IF(AOP.SIFRA<>0, AOP.NAZIV,'BEZ AOPA') as AOPNAZIV,NAL.RED,NAL.DATD,NAL.DATN,NAL.VALUTA,NAL.VRSTA,K.ADRESA,K.TEL, (K.SIFRA)KOMI,(KONT.KONTO)KONTO,KONT.NAZ, "+ 
				"CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,NAL.RACUN,K.NAZIV,(M.NAZIV)MJESTO,"+					
		(aName.equalsIgnoreCase("Analitika po AOP-u i kontu") ? "NAL.DUGUJE,NAL.POTRAZ,(NAL.DUGUJE-NAL.POTRAZ) SALDO, "
				 : "SUM(NAL.DUGUJE) DUGUJE, SUM(NAL.POTRAZ) AS POTRAZ, SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO,")+
				 "K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK,"+
				 "NAL.OPIS OPIS_SAM "+
				 " FROM nal AS NAL "+				
				 "LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+			 
				 "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				 "LEFT OUTER JOIN aop AS AOP ON KONT.AOP=AOP.SIFRA "+		
				 " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
				 "LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
				 "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
				 "WHERE NAL.SIFRA=?  AND(  NAL.DATD  >= ? AND  NAL.DATD <= ? )"+dodatniUslovi+
				 (kontid != 0 ? " AND NAL.KONTID = ?" : "")+
				 (aop != 0 ? " AND AOP.SIFRA = ? " : "")+
				 (Dodatak.piramida() ? " AND KONT.AOP <> 0 " : "")+		
				 groupOrder;
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		// Totals are computed from the journal query even for the accounts list. The row showing
		// them is hidden in that case, and the query is replaced only afterwards. Each sum is
		// rounded to two decimals before formatting; for example, 1234.567 becomes 1234.57.
		String[] naziviKolonaSaldirajZbirom = {"DUGUJE","POTRAZ","SALDO"}; 
		Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,naziviKolonaSaldirajZbirom);
		txtDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
		txtPotrazuje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"),2)).trim());	
		
		// The accounts list is read from the kont table, not from journal entries, so the date and
		// booking filters do not apply to it. Its placeholders are filled in the order company
		// code, account ID, AOP, and each is present only under the same condition that adds its
		// clause.
		if (aReport.equalsIgnoreCase("finansije/KontoPoAopu")){
			params = new ArrayList<>();
			if (Opcije.kontpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			if (kontid != 0){
				params.add(kontid);
			}
			if (aop != 0){
				params.add(aop);
			}
			sql = "select K.KONTO,K.NAZ NAZIV,K.AOP,A.NAZIV AS AOP_NAZIV  FROM kont K "+
			" left outer join aop A on K.AOP=A.SIFRA "+	
			 " WHERE K.AOP<>0 "+
			(Opcije.kontpred ? " and K.SIFRAP=? " : "")+
		    (kontid != 0 ? " and K.ID=? " : "")+			 
			(aop != 0 ? " and K.AOP=? " : "")+			 
			 " ORDER BY K.AOP,K.KONTO ";
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
		}
		
		// report must be set before configureTable, which picks the column layout from it. The
		// title is added to the parameter map before PripremiReport receives it.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
	
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	/**
	 * Copies the form into the shared fields. An empty account code becomes null, and an
	 * unparsable AOP becomes 0. Dates come from Util.strToDate, and unosIspravanDo treats a null
	 * date as missing.
	 */
	public void saEkrana() {
		konto = TextUtil.nullIfEmpty(txtKonto.getText());		
		aop = NumberUtil.strToIntDef(txtAop.getText().trim(), 0); 
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());		
	}
	
	/**
	 * Checks fields in their on-screen order and stops at aControl, so leaving a field validates
	 * only what lies before it. A print passes a button, which runs every check. A code counts as
	 * invalid when it is filled in but its name field is empty, meaning the lookup found nothing.
	 * Equal start and end dates are accepted, because only a start after the end is rejected.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the account field needs no check and does not refresh the fields from the form.
		if (aControl == txtKonto) {
			return true;
		}
		saEkrana();
		if (konto != null && txtKontoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		// Leaving the AOP field overwrites both dates with the first and last day of the company
		// year, whatever was typed there before.
		if (aControl == txtAop) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		
		if (aop != 0 && txtAopNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru AOP-a");
			SwingUtil.setFocusTo(txtAop, true);
			return false;
		}		
		
		
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
	
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// The first flow pane is replaced before it is used; each row pairs a code field with its
		// name field, or holds the two dates.
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 92));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Aop:", 92));
		row.add(txtAop);
		row.add(txtAopNatpis);
		content.add(row);		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od :", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 15));
		row.add(txtDatumDo);
		content.add(row);	
		aContainer.add(content);
	}
	
	/**
	 * Puts the print button, the "Ukupno:" label and the three total fields on one row, in the
	 * same order as the DUGUJE, POTRAZ and SALDO columns.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtDatumDo)));
		lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
		red.add(lblUkupno1);
		red.add(txtDuguje);
		red.add(txtPotrazuje);
		red.add(txtSaldoVrednost);
		aContainer.add(red);		
	}
	
	@Override
	protected void configureTable() {
		// An empty column model means no query result, and the table is then left unchanged. Row
		// height scales the base height of 25 by Procedure.fh.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			if (report.equalsIgnoreCase("finansije/AnalitickaPoAop")) {
				// Each call gives a column its minimum, preferred and maximum widths, and widths
				// of 0,0,0 collapse a column the query still returns. The analytic layout shows
				// the entry detail columns, while the total layout collapses everything except the
				// AOP, account and amount columns.
				SwingUtil.setColumn(tblSpisak, "NALOG",60,80,100);
				SwingUtil.setColumn(tblSpisak, "AOP",60,80,100);
				SwingUtil.setColumn(tblSpisak, "AOPNAZIV",100, 200, 400);
				SwingUtil.setColumn(tblSpisak, "RED",60,80,100);
				SwingUtil.setColumn(tblSpisak, "DATD", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "DATN", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRSTA", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMI",0,0,0);
				SwingUtil.setColumn(tblSpisak, "KONTO",60,80,100);
				SwingUtil.setColumn(tblSpisak, "OPIS", 150,250,400);
				SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "NAZIV",0,0,0);
				SwingUtil.setColumn(tblSpisak, "NAZ",0,0,0);
				SwingUtil.setColumn(tblSpisak, "MJESTO",0,0,0);
				SwingUtil.setColumn(tblSpisak, "VALUTA",60,80,100);
				SwingUtil.setColumn(tblSpisak, "PUTNIK",0,0,0);
				SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK",0,0,0);
				SwingUtil.setColumn(tblSpisak, "OPIS_SAM",0,0,0);
			} 
			if (report.equalsIgnoreCase("finansije/TotalPoAopu")) {
				SwingUtil.setColumn(tblSpisak, "NALOG",0,0,0);
				SwingUtil.setColumn(tblSpisak, "AOP",60,80,100);
				SwingUtil.setColumn(tblSpisak, "AOPNAZIV",100, 200, 300);
				SwingUtil.setColumn(tblSpisak, "RED",0,0,0);
				SwingUtil.setColumn(tblSpisak, "DATD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATN", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);				
				SwingUtil.setColumn(tblSpisak, "KOMI",0,0,0);
				SwingUtil.setColumn(tblSpisak, "KONTO",60,80,100);
				SwingUtil.setColumn(tblSpisak, "OPIS", 0,0,0);
				SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 130);
				SwingUtil.setColumn(tblSpisak, "NAZIV",0,0,0);
				// This call passes the extra name NAZIV_KONTA along with NAZ, so the account name
				// column is handled differently from the other calls.
				SwingUtil.setColumn(tblSpisak, "NAZ","NAZIV_KONTA",100,200,600);
				SwingUtil.setColumn(tblSpisak, "MJESTO",0,0,0);
				SwingUtil.setColumn(tblSpisak, "VALUTA",0,0,0);
				SwingUtil.setColumn(tblSpisak, "PUTNIK",0,0,0);
				SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK",0,0,0);
				SwingUtil.setColumn(tblSpisak, "OPIS_SAM",0,0,0);
			} 		
			// The accounts query returns only four columns, so only those four are sized.
			if (report.equalsIgnoreCase("finansije/KontoPoAopu")) {
				SwingUtil.setColumn(tblSpisak, "AOP",60,80,100);
				SwingUtil.setColumn(tblSpisak, "AOP_NAZIV", 100, 400, 600);				
				SwingUtil.setColumn(tblSpisak, "KONTO", 60,80,100);
				SwingUtil.setColumn(tblSpisak, "NAZIV",100,400,800);
			}				
		}
	}
}
