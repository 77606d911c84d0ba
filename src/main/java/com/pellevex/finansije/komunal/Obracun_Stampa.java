/*
 * Collects the filters for printing utility invoices (a charge date, place, street type, one
 * street or a dot-separated list of street codes, customer, reminder threshold and an amount
 * range) and turns them into invoice reports. saEkrana copies the text fields into the instance
 * fields, unosIspravanDo validates them in screen order and resolves street and customer codes to
 * row ids, and printPressed builds parameterized SQL from those fields and hands the rows to
 * PokreniReport. The A4 PDF button takes a separate path: one report per invoice for customers
 * with an e-mail address, each saved as a PDF and mailed, with a confirmation after every invoice.
 * The other buttons print one report of all matching invoices. For the Cyrillic report, company
 * data and selected SQL columns are transliterated.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.PrevodCirilica;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame whose fields mirror the screen filters; printPressed reads only the instance fields, so
 * saEkrana must run before any query is built.
 */
public class Obracun_Stampa extends ServisFrame{
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Filter codes read from the screen by saEkrana; zero means "no filter" for mesto, vrsta and
	 * ulicaOd, and printPressed adds a placeholder only for non-zero values.
	 */
	private int vrsta=0,mesto=0,ulicaOd=0,komt=0;
	/**
	 * Database ids that unosIspravanDo resolves from the entered street and customer codes;
	 * printPressed filters on these ids, not on the codes.
	 */
	private int komtid=0,ulicaOdid = 0;
	private Date datzaduzenja=null;
	/**
	 * Set by the constructor that pre-fills the screen, so that the first validation walks focus
	 * through the pre-filled fields once.
	 */
	private boolean poziv=false;
	/**
	 * Amount filters in the same units as the report totals; zero disables the sumaOd and sumaDo
	 * bounds.
	 */
	private double opomenaOd=0,sumaOd=0,sumaDo=0;
	/**
	 * Raw dot-separated street codes; saEkrana stores null here when the field is blank, and
	 * printPressed then falls back to the single street id.
	 */
	private String ulice="";
	
	/**
	 * Creates every input with its document type, code-to-name lookup, validation listener and
	 * browse key. The constructors use these fields right after super(aApp), so they must exist by
	 * the time the superclass constructor returns.
	 */
	protected void initComponents() {
		txtDatumZaduzenja = SwingUtil.createSelectAllTextField(75,true);
		txtDatumZaduzenja.setDocument(new DateDocument());
		txtDatumZaduzenja.addFocusListener(new ProveraUnosaListener(this));
		
		
		// Place code is limited to six digits; its read-only neighbour shows the name that
		// NazivPoKljucuListener finds in MESTO by SIFRA, and validation treats an empty name as an
		// unknown code.
		txtMesto = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
		txtMesto.setDocument(new NumberDocument(6));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(336);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto,txtMestoNatpis,
				"MESTO","SIFRA","NAZIV"));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto,application));
		
		
		// Kind code, looked up in DOK by VRSTAD; printPressed uses it as the U.GRUPA filter on
		// streets.
		txtVrsta = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(6));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(336);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNatpis,
				"DOK","VRSTAD","OPISD"));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));
		
		txtUlicaOd = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
		txtUlicaOd.setDocument(new NumberDocument(6));
		txtUlicaOdNatpis = SwingUtil.createReadOnlyTextField(336);
		txtUlicaOd.addFocusListener(new NazivPoKljucuListener(txtUlicaOd,txtUlicaOdNatpis,
				"ulica","SIFRA","NAZIV","MESTO",mesto));
		txtUlicaOd.addFocusListener(new ProveraUnosaListener(this));
		txtUlicaOd.addKeyListener(KeyListeners.browseUlica(txtUlicaOd,application));
		
		
		// Free text with no numeric document, because it holds several street codes separated by
		// dots, e.g. "12.15.20".
		txtUlice = SwingUtil.createSelectAllTextField(397, true);
		txtUlice.addFocusListener(new ProveraUnosaListener(this));
		
		// Customer code; a blank name next to a non-zero code makes validation reject it.
		txtKomt = SwingUtil.createSelectAllTextField(70, true,SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(326);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,txtKomtNatpis,
				"KOMT","SIFRA","NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt,application));
		
		// Amounts accept up to nine digits with three decimals; the value reaches the report as
		// the za_opomenu parameter.
		txtOpomenaOd = SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtOpomenaOd.addFocusListener(new ProveraUnosaListener(this));
		txtOpomenaOd.setDocument(new NumberDocument(9,3));
		
		
		// Lower and upper amount bounds; invoices whose computed total lies outside the open
		// interval between them are dropped from the list before printing.
		txtSumaOd = SwingUtil.createSelectAllTextField(120,true,SwingConstants.RIGHT);
		txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
		txtSumaOd.setDocument(new NumberDocument(9,3));
		
		txtSumaDo = SwingUtil.createSelectAllTextField(120,true,SwingConstants.RIGHT);
		txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
		txtSumaDo.setDocument(new NumberDocument(9,3));
		
	}
	/**
	 * These widget fields have no initializers. Because initComponents fills them before the
	 * subclass's own field initializers run, an explicit "= null" here would wipe them after
	 * construction.
	 */
	private javax.swing.JTextField txtDatumZaduzenja;
	private javax.swing.JTextField txtMesto;
	private javax.swing.JTextField txtMestoNatpis;
	private javax.swing.JTextField txtVrsta;
	private javax.swing.JTextField txtVrstaNatpis;
	private javax.swing.JTextField txtUlicaOd;
	private javax.swing.JTextField txtUlicaOdNatpis;
	private javax.swing.JTextField txtUlice;
	private javax.swing.JTextField txtKomt;
	private javax.swing.JTextField txtKomtNatpis;
	
	private javax.swing.JTextField txtOpomenaOd;
	private javax.swing.JTextField txtSumaOd;
	private javax.swing.JTextField txtSumaDo;
	

	/**
	 * Opens with empty filters; poziv stays false, so validation does no focus walk.
	 */
	public Obracun_Stampa(Application aApp) {
		super(aApp);
		setTitle("Štampa računa");	
		poziv=false;
		
		pack();
	}	
	/**
	 * Opens pre-filled with a date, place and street. aKat and aPodKat are not stored.
	 */
	public Obracun_Stampa(Application aApp,Date aDat,int aKat, int aPodKat,int aMesto, int aUlica) {
		super(aApp);
		setTitle("Štampa računa");	
		datzaduzenja=aDat;
		mesto=aMesto;
		ulicaOd=aUlica;
		
		// Writes the values into the fields so that saEkrana later reads them back unchanged.
		txtDatumZaduzenja.setText(Util.formatDate(datzaduzenja));
		txtMesto.setText(mesto+"");
		txtUlicaOd.setText(ulicaOd+"");
		
		// Fills the place name at once, because validation rejects a non-zero place whose name
		// field is empty.
		NazivPoKljucuListener.odreagujZa(txtMesto);
		// Looks up the street name within the given place, since street codes are resolved per
		// place; with no matching row the name stays empty.
		dodajUslov("MESTO",mesto);
		dodajUslov("SIFRA",ulicaOd);
		CursorTableModel rs=findCol("ulica", "NAZIV");
		txtUlicaOdNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
		dodajUslov("MESTO",mesto);
		rs=findCol("ulica", "NAZIV");
		// Asks the first unosIspravanDo call to move focus through the pre-filled fields.
		poziv=true;
		pack();
		txtMesto.requestFocusInWindow();
		
	}
	protected void layoutComponentsWest(Container aContainer) {
	}
	protected void layoutComponentsEast(Container aContainer) {
	}
	/**
	 * Six report buttons in a 3x2 grid. printPressed picks its PDF and storno paths from the exact
	 * texts "Štampa računa A4 PDF" and "Štampa storno računa" in aName. The PDF button uses the
	 * same report, komunal/RacunA4, as the plain A4 button, so only that text separates them.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content=createGridPane(3,2);
		content.add(createButton(new IzvStampaPodatakaAction(this,"Štampa računa","komunal/Racun")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Štampa računa A4","komunal/RacunA4")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Štampa računa A5","komunal/RacunA5")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Štampa storno računa","komunal/StornoRacun")));
		content.add(createButton(new IzvStampaPodatakaAction(this,"Štampa računa A4 PDF","komunal/RacunA4")));		
		content.add(createButton(new IzvStampaPodatakaAction(this,"Štampa računa A4 Ćir","komunal/RacunA4Cir")));
		aContainer.add(content);
	}
	
	
	/**
	 * One row per filter in an 8x1 grid, in the same order that unosIspravanDo validates them.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content=createGridPane(8,1);
		JPanel row=createFlowPane();
		
		row.add(SwingUtil.createJLabel("Datum:",74));
		row.add(txtDatumZaduzenja);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:",74));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:",74));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica:",74));
		row.add(txtUlicaOd);
		row.add(txtUlicaOdNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Ulice:",74));
		row.add(txtUlice);
		content.add(row);
		
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:",74));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Opomena od:",74));
		row.add(txtOpomenaOd);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos Od:",74));
		row.add(txtSumaOd);
		row.add(SwingUtil.createJLabel("Iznos Do:",68));
		row.add(txtSumaDo);
		content.add(row);
		
		aContainer.add(content);
	}
	/**
	 * Public and not read anywhere in this class; the queries use the local SQL_LIST.
	 */
	public String SQL_REPORT="";
	/**
	 * Validates all filters, builds the report parameters, and, once the print dialog is
	 * confirmed, runs either the per-customer PDF and e-mail loop or a single report. When
	 * validation fails or the dialog is cancelled, nothing is queried.
	 */
	public void printPressed(Component aControl, String aName,String aReport) {
		String SQL_LIST="";
		if (!unosIspravanDo(aControl)) return;	
		// First day of the charge month, used as the start of the period. For example, a charge
		// date of 17.03.2024 gives getMonth() 2, so the month is padded to "03" and the result is
		// 01.03.2024.
		Date datum=Util.strToDate("01."+TextUtil.padLeft(datzaduzenja.getMonth()+1+"", 2,"0")+"."+(datzaduzenja.getYear()+1900));
		Map<String,Object> paramsMap=new HashMap<String,Object>();
	
		// The Cyrillic report gets transliterated company data; telephone and opis2 pass through
		// as they are in both branches.
		if (!aReport.equalsIgnoreCase("komunal/RacunA4Cir")){
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
			paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
			paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
			paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
			paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
			paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
			paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
			paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
			
			paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
			paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
			paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
			paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
			paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		}else{
		
			paramsMap.put("naziv_preduzeca", PrevodCirilica.prevedi( Procedure.naziv_preduzeca));
			paramsMap.put("mjesto_preduzeca", PrevodCirilica.prevedi(Procedure.mjesto_preduzeca));
			paramsMap.put("adresa_preduzeca", PrevodCirilica.prevedi(Procedure.adresa_preduzeca));
			paramsMap.put("maticni_preduzeca", PrevodCirilica.prevedi(Procedure.maticni_preduzeca));
			paramsMap.put("zirorac_preduzeca", PrevodCirilica.prevedi(Procedure.zirorac_preduzeca));
			paramsMap.put("zirorackm_preduzeca", PrevodCirilica.prevedi(Procedure.zirorackm_preduzeca));
			paramsMap.put("ziroracdm_preduzeca", PrevodCirilica.prevedi(Procedure.ziroracdm_preduzeca));
			paramsMap.put("zirorac3_preduzeca", PrevodCirilica.prevedi(Procedure.zirorac3_preduzeca));
			paramsMap.put("zirorac4_preduzeca", PrevodCirilica.prevedi(Procedure.zirorac4_preduzeca));
			
			paramsMap.put("pdv_broj_preduzeca", PrevodCirilica.prevedi(Procedure.pdv_broj_preduzeca));
			paramsMap.put("identbroj_preduzeca", PrevodCirilica.prevedi(Procedure.identbroj_preduzeca));
			paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
			paramsMap.put("opis1_preduzeca", PrevodCirilica.prevedi(Procedure.opis1_preduzeca));
			paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		}
		// Logo path made from Opcije.staragod with forward slashes turned into backslashes,
		// followed by gif\logo.gif.
		paramsMap.put("logo",new String(Opcije.staragod.replace('/', '\\')+"gif\\logo.gif"));
		paramsMap.put("kompjuter", aReport.equalsIgnoreCase("komunal/RacunA4Cir")?PrevodCirilica.prevedi("KOMPJUTERSKI IZRAĐEN RAČUN VAŽI BEZ POTPISA I PEČATA."):"KOMPJUTERSKI IZRAĐEN RAČUN VAŽI BEZ POTPISA I PEČATA.");
		paramsMap.put("dug", aReport.equalsIgnoreCase("komunal/RacunA4Cir")?PrevodCirilica.prevedi("Ovaj račun Vam je i OPOMENA pred utuženje!"):"Ovaj račun Vam je i OPOMENA pred utuženje!");
		paramsMap.put("softver", aReport.equalsIgnoreCase("komunal/RacunA4Cir")?PrevodCirilica.prevedi("Softver: Primjer Soft 000/111-222"):"Softver: Primjer Soft 000/111-222");
		
		// datum is the charge date itself, and datum_naloga is the first day of its month computed
		// above.
		paramsMap.put("datum", datzaduzenja);
		paramsMap.put("datum_naloga", datum);
		
		// "N" is passed as za_komitenta, and the reminder threshold is passed as za_opomenu for
		// the report to use.
		paramsMap.put("za_komitenta", "N");
		paramsMap.put("za_opomenu", opomenaOd);
		
		// valuta: 15 dana od datuma zaduzenja
		paramsMap.put("valuta", new Date(datzaduzenja.getTime()+1296000000L));
		
		// The dialog chooses the output target; izv_naslov is set only after it is confirmed.
		StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// PDF path: one invoice at a time, each written to its own file and mailed. It returns
			// at the end, so the single-report code below never runs for this button.
			if (aName.equalsIgnoreCase("Štampa računa A4 PDF")){
				ArrayList<Object> params=new ArrayList<Object>();
				
				
				// The order must follow the placeholders in the SQL below: two for PR_SALDO, an
				// optional year, one for ZBIRU's start, two for SALDOR and SALDOS, one for the
				// invoice date N.DATD, then place, kind, street list or street id, and customer.
				params.add(Util.dateToSQLDate(datum));
				params.add(Util.dateToSQLDate(datum));
				// The same test decides both whether the year is added here and whether " and
				// YEAR(N1.DATD)=?" appears in the SQL, which keeps the counts equal. Because
				// getMonth()+1 is at most 12, only the year matters, and from 2010 on no year
				// placeholder is added.
				if (datum.getMonth() + 1 <= 18 && datum.getYear() + 1900 >= 2010) {
				}else{
					params.add(datum.getYear() + 1900);
				}
				params.add(Util.dateToSQLDate(datum));
				params.add(Util.dateToSQLDate(datzaduzenja));
				params.add(Util.dateToSQLDate(datzaduzenja));
				params.add(Util.dateToSQLDate(datzaduzenja));
				if (mesto!=0) params.add(mesto);
				if (vrsta!=0)  params.add(vrsta);
				
				String where="";
			// A non-null ulice means a list of street codes was typed; it takes precedence over
			// the single street id.
			if (ulice!=null){
				// sifre ulica su razdvojene tackom
				where+=(where.length()==0 ?" AND U.SIFRA IN(":" AND U.SIFRA IN(");
				
				// Worked trace for "12.15.20": lastIndexOf is 5 and pozicija2 starts at 2. The
				// loop adds "12" (0..2), then "15" (3..5). When pozicija1-1 equals the last dot,
				// it takes substring(6), which is "20", and writes "?" without a comma. This gives
				// IN(?,?,?) with three string parameters.
				int pozicija1 = 0,pozicija2 = ulice.indexOf(".") < 0 ? ulice.length()-1 : ulice.indexOf(".");
				for(int i=0; i<ulice.length(); i++){
					System.out.println("---pozicija1--"+pozicija1);
					System.out.println("---pozicija2--"+pozicija2);
					
					System.out.println("---ulice.substring(pozicija1, pozicija2)--"+(pozicija1-1 == ulice.lastIndexOf(".")? ulice.substring(pozicija1):ulice.substring(pozicija1, pozicija2) ));
					
					// A code after the last dot is taken to the end of the string; every other
					// code runs up to the next dot. A single code with no dot, e.g. "7", has
					// lastIndexOf -1, so pozicija1-1 matches at once and gives IN(?).
					params.add(pozicija1-1 == ulice.lastIndexOf(".")? ulice.substring(pozicija1):ulice.substring(pozicija1, pozicija2) );
					
					where+=pozicija1-1 == ulice.lastIndexOf(".")? "?":"?,";
					// Moves to the character after the current dot. When that is the start of the
					// last code, pozicija2 is set to the string end; otherwise it is set to the
					// next dot.
					pozicija1 = pozicija2+1;
					pozicija2 = pozicija1 == ulice.lastIndexOf(".")+1? ulice.length()-1: ulice.indexOf(".", pozicija1+1);
					
					
					System.out.println("---ulice.lastIndexOf(',')--"+ulice.lastIndexOf("."));
					System.out.println("--ulice.indexOf(',', pozicija1+1---"+ulice.indexOf(".", pozicija1+1));
					System.out.println("-----"+where);
					// Stops the loop once pozicija1 has gone past the start of the last code, so
					// the loop runs once per code, not once per character.
					if (pozicija1>ulice.lastIndexOf(".")+1) i=ulice.length();
				}
				where+=")";
				
			}else{
				// Falls back to the street id resolved during validation; a zero id adds no street
				// filter.
				if (ulicaOdid!=0) {
					params.add(ulicaOdid);
					where+=(where.length()==0?" AND U.ID=?":" AND U.ID=?");
				}
					
			}
			
			// Last placeholder, matching " AND K.ID=?" at the end of the WHERE clause.
			if (komtid!=0)  params.add(komtid);
			
			// Reference number computed in SQL from the customer code. For SIFRA 123456:
			// (9000000+123456)*1000 is 9123456000, the digit sum 9+1*1+2*2+3*3+4*4+5*5+6*6 is 100,
			// and adding 100 more gives 9123456200 as a string.
			String pozivNaBroj=", CAST((9000000+K.SIFRA)*1000+(9+(K.SIFRA DIV 100000)*1+((K.SIFRA DIV 10000)MOD 10)*2+((K.SIFRA DIV 1000)MOD 10)*3+"+
					" ((K.SIFRA DIV 100)MOD 10)*4+((K.SIFRA DIV 10)MOD 10)*5+(K.SIFRA MOD 10)*6)+100 AS CHAR (14)) AS 'POZIVNABROJ' ";
			
			// One row per invoice number (GROUP BY 0+N.RACUN) on the charge date, with VRSTA 59
			// for storno and 99 otherwise, restricted to customers whose EMAIL is not a blank. It
			// supplies KOMTID, RACUN, EMAIL and NAZIV for the mailing loop.
			String sql="select N.KOMTID,N.RACUN,K.EMAIL,K.NAZIV, "+
				   " (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))"+(datum.getMonth() + 1 <= 18 && datum.getYear() + 1900 >= 2010?"":" and YEAR(N1.DATD)=?")+" ) as PR_SALDO,"+
				   "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU,"+
				   " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR,"+
				   " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS,"+
				   " (select COALESCE(sum(N4.DUGUJE),0.00) from nal AS N4 where N4.KONTID=158 AND  N4.KOMTID=K.ID and N4.VRSTA=88 AND  N4.DATD=N.DATD  ) as KAMATA,"+
				   " '' AS 'UPLATE',N.KOMTID-N.KOMTID KOMT_BRCL,N.KOMTID-N.KOMTID ZGRADA_BRCL,('0001-01-01')VALUTA,(N.VALUTA)VALUTA1 "+
					pozivNaBroj+" from nal as N "+
					" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "+
					" LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+
					" LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+
					" LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID"+
					" LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID"+
					" LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID"+
					" LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID"+
					" LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA "+
					" LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
					" where N.DATD=? AND N.VRSTA="+(aName.equalsIgnoreCase("Štampa storno računa")?59:99)+
					(mesto!=0?" AND K.MESTO=? ":"")+
					(vrsta!=0?" AND U.GRUPA=? ":"")+(where)+
					(komtid!=0?" AND K.ID=? ":"")+
					" AND K.EMAIL<>' ' "+
					" GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";
			
			
			
			
			// Each invoice found here becomes one report, one PDF file and one mail.
			CursorTableModel spisak = DataCollector.vratiKursorZa(sql, params);
			for (int j=0;j<spisak.getRowCount();j++){
			// Same detail query as the single-report path, plus an inline K.ID for this invoice's
			// customer, so it reuses params unchanged. The inline value is an int read from the
			// result set.
			SQL_LIST="select N.KOMTID,N.KATEGORIJA as 'KAT',N.KONTID as 'PK',K.MESTO AS 'MJESTO',TRIM(M.NAZIV) AS 'MJESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',N.RACUN,K.SIFRA AS 'KOMIT',IF(K.PDVBROJ<>'',K.PDVBROJ,K.IDENTBROJ)IDENTBROJ,CONCAT(TRIM(U.NAZIV),' ',K.KUCNIBR) ADRESA,ROUND(N.SALDO,0) AS 'KOL',1 BRMESECI,N.IZNVODA 'VODA',N.SALDO-N.SALDO AS 'KANAL',N.SALDO-N.SALDO as 'DOP1',K.NAZIV as KOMTNAZIV,N.SALDO-N.SALDO SSTANJE,N.SALDO-N.SALDO NSTANJE,N.SALDO-N.SALDO ODBITNA_POTROSNJA,N.DATD,K.MATICNI,K.BROJILO,N.SALDO-N.SALDO as 'DOP2',N.SALDO-N.SALDO AS 'V_JED',N.DUGUJE AS 'UKUPNO',N.CVODA CENAVODA,N.SALDO-N.SALDO CENADOP1,N.SALDO-N.SALDO CENADOP2,N.SALDO-N.SALDO CENAKAN,N.SALDO-N.SALDO CENAVODJED, CV.JM JMVODA,CD1.JM JMDOP1,CD2.JM JMDOP2,CK.JM JMKAN,CVJ.JM JMVODJED,KAT.NAZIV KATEGORIJA, N.DATN,N.DATD,N.PDVVODA ,N.SALDO-N.SALDO PDVDOP1,N.SALDO-N.SALDO PDVDOP2,N.SALDO-N.SALDO PDVKAN,N.SALDO-N.SALDO PDVVODJED,N.IZPDV AS 'PDV', (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))"+(datum.getMonth() + 1 <= 18 && datum.getYear() + 1900 >= 2010?"":" and YEAR(N1.DATD)=?")+" ) as PR_SALDO,"+
				   "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU,"+
				   " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR,"+
				   " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS,"+
				   " (select COALESCE(sum(N4.DUGUJE),0.00) from nal AS N4 where N4.KONTID=158 AND  N4.KOMTID=K.ID and N4.VRSTA=88 AND  N4.DATD=N.DATD  ) as KAMATA,"+
				   " '' AS 'UPLATE',N.KOMTID-N.KOMTID KOMT_BRCL,N.KOMTID-N.KOMTID ZGRADA_BRCL,('0001-01-01')VALUTA,(N.VALUTA)VALUTA1 "+
					
					pozivNaBroj+" from nal as N "+
					" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "+
					" LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+
					" LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+
					" LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID"+
					" LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID"+
					" LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID"+
					" LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID"+
					" LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA "+
					" LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
					" where N.DATD=? AND N.VRSTA="+(aName.equalsIgnoreCase("Štampa storno računa")?59:99)+
					(mesto!=0?" AND K.MESTO=? ":"")+
					(vrsta!=0?" AND U.GRUPA=? ":"")+(where)+
					(komtid!=0?" AND K.ID=? ":"")+
					" AND K.ID= "+spisak.getIntAtCol(j,"KOMTID")+
					" GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";
			
			// Detail rows for this customer, with the balance subqueries PR_SALDO, ZBIRU, SALDOR,
			// SALDOS and KAMATA, all on account id 158 except SALDOS.
			CursorTableModel list = DataCollector.vratiKursorZa(SQL_LIST, params);
			
			// Walks backwards, so removeRow(i) shifts only rows that have already been handled.
			for (int i = list.getRowCount() - 1; i >= 0; i--) {

				ArrayList<Object> params1=new ArrayList<Object>();
				System.out.println("-----------------------"+datum+"--------------------"+datum);
		
				
				// Placeholders for the payment query: from the first of the month up to and
				// including the charge date, for this row's customer.
				params1.add(Util.dateToSQLDate(datum));
				params1.add(Util.dateToSQLDate(datzaduzenja));
				params1.add(list.getIntAtCol(i,"KOMTID"));

				

				
				// Account 158 entries in the period. POTRAZ is zero for VRSTA 99, 88 and 100 and
				// credit minus debit otherwise, and KO marks rows with a debit that are not VRSTA
				// 99 or 88.
				String uplate = "SELECT N.DATD,"+
				"ROUND(IF(VRSTA=99 OR VRSTA=88 OR VRSTA=100,N.POTRAZ-N.POTRAZ,N.POTRAZ-DUGUJE),2)POTRAZ,"+
				"CONCAT('',IF(DUGUJE<>0 AND VRSTA<>99 AND VRSTA<>88,'KO',''))KO "+
				" FROM nal AS N where N.DATD>=? AND N.DATD<=? AND N.KONTID=158 AND N.KOMTID=?";
				CursorTableModel c_uplate = DataCollector.vratiKursorZa(uplate,params1);
				String s_uplata="   ";
				double uplata=0;
				// The first five rows are listed one by one when non-zero; rows from the sixth on
				// are summed into uplata.
				for (int k = 0; k < c_uplate.getRowCount(); k++) {
					if (k<5){
						if (c_uplate.getDoubleAtCol(k, "POTRAZ")!=0)
							s_uplata+=c_uplate.getStringAtCol(k,"KO")+ " "+Util.formatDate(c_uplate.getDateAtCol(k,"DATD")).replace(".","/") + "  " + c_uplate.getDoubleAtCol(k,"POTRAZ")+((((c_uplate.getDoubleAtCol(k,"POTRAZ")*100)%10)==0)?"0":"")+";"+"   ";
						System.out.println("--------------------------------"+NumberUtil.round(c_uplate.getDoubleAtCol(k,"POTRAZ"),2));
					}else 
						if (c_uplate.getDoubleAtCol(k,"POTRAZ")!=0)
							uplata+=c_uplate.getDoubleAtCol(k,"POTRAZ");
				}
				// The summed remainder is dated with the last row's date; this runs only when at
				// least six rows existed and their sum is non-zero.
				if (uplata!=0)
					s_uplata+=Util.formatDate(c_uplate.getDateAtCol(c_uplate.getRowCount()-1,"DATD")).replace(".","/") + "  " +uplata+((((uplata*100)%10)==0)?"0":"")+";";
				
				// Stores the text in the empty UPLATE column that the query selected for this
				// purpose.
				list.setValueAt(s_uplata, i, "UPLATE");
				// total is PR_SALDO plus the charge and VAT columns minus ZBIRU. A row is dropped
				// when sumaOd is set and total <= sumaOd, or when sumaDo is set and total >=
				// sumaDo. For example, with sumaOd 10 and sumaDo 100, totals of 10 and 100 are
				// both dropped.
				if (sumaOd!=0 &&  sumaOd >=(list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1")  + list.getDoubleAtCol(i, "PDVDOP2")+ list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED")-list.getDoubleAtCol(i, "ZBIRU")))
					list.removeRow(i);
				else if (sumaDo!=0  && sumaDo<=(list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1")  + list.getDoubleAtCol(i, "PDVDOP2")+ list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED")-list.getDoubleAtCol(i, "ZBIRU")))
					list.removeRow(i);
				
				
				
				
			}
			
			// Produces the report with an extra file path that is named by invoice number; the
			// mail below attaches a file under the same name.
			new PokreniReport(aReport, list, paramsMap, application, sd.naStampac, sd.stampacOpciono,"d:/RACUNI/RACUN_"+spisak.getStringAtCol(j, "RACUN")+".pdf" );

			// Mails the invoice file to the customer's EMAIL from the invoice query.
			Mail.sendMail(null, 0,spisak.getStringAtCol(j, "EMAIL"), "Primjer Servis - Racun","Racun za odvoz komunalnog otpada","D:/RACUNI/RACUN_"+spisak.getStringAtCol(j, "RACUN")+".pdf");
			
			// Asks after every invoice; a "no" pushes j past any realistic row count and ends the
			// loop.
			boolean potvrda=SwingUtil.izmjenaPotvrdjena(this, "Slanje racuna za "+spisak.getStringAtCol(j, "NAZIV")+" da li želite da nastavite");
			if (!potvrda) j=9999999;
			}
			// Ends the PDF path here so the single-report code does not run as well.
			return;
			}		
			
		
			
			
			// Single-report path for all other buttons; the parameter order is the same as in the
			// PDF path.
			ArrayList<Object> params=new ArrayList<Object>();
			
			
			params.add(Util.dateToSQLDate(datum));
			params.add(Util.dateToSQLDate(datum));
			// Same year test as in SQL_LIST below; both must stay identical for the placeholder
			// counts to match.
			if (datum.getMonth() + 1 <= 18 && datum.getYear() + 1900 >= 2010) {
			}else{
				params.add(datum.getYear() + 1900);
			}
			params.add(Util.dateToSQLDate(datum));
			params.add(Util.dateToSQLDate(datzaduzenja));
			params.add(Util.dateToSQLDate(datzaduzenja));
			params.add(Util.dateToSQLDate(datzaduzenja));
			if (mesto!=0) params.add(mesto);
			if (vrsta!=0)  params.add(vrsta);
			String where="";
			// Same dot-separated parsing as in the PDF path, see the trace there.
			if (ulice!=null){
				// sifre ulica su razdvojene tackom
				where+=(where.length()==0 ?" AND U.SIFRA IN(":" AND U.SIFRA IN(");
				
				int pozicija1 = 0,pozicija2 = ulice.indexOf(".") < 0 ? ulice.length()-1 : ulice.indexOf(".");
				for(int i=0; i<ulice.length(); i++){
					
					System.out.println("---pozicija1--"+pozicija1);
					System.out.println("---pozicija2--"+pozicija2);
					
					System.out.println("---ulice.substring(pozicija1, pozicija2)--"+(pozicija1-1 == ulice.lastIndexOf(".")? ulice.substring(pozicija1):ulice.substring(pozicija1, pozicija2) ));
					
					params.add(pozicija1-1 == ulice.lastIndexOf(".")? ulice.substring(pozicija1):ulice.substring(pozicija1, pozicija2) );				
					
					where+=pozicija1-1 == ulice.lastIndexOf(".")? "?":"?,";
					pozicija1 = pozicija2+1;
					pozicija2 = pozicija1 == ulice.lastIndexOf(".")+1? ulice.length()-1: ulice.indexOf(".", pozicija1+1);
					
					
					System.out.println("---ulice.lastIndexOf(',')--"+ulice.lastIndexOf("."));
					System.out.println("--ulice.indexOf(',', pozicija1+1---"+ulice.indexOf(".", pozicija1+1));
					System.out.println("-----"+where);
					if (pozicija1>ulice.lastIndexOf(".")+1) i=ulice.length();
				}
				where+=")";
				
			}else{
				if (ulicaOdid!=0) {
					params.add(ulicaOdid);
					where+=(where.length()==0?" AND U.ID=?":" AND U.ID=?");
				}
					
			}
			
			if (komtid!=0)  params.add(komtid);

			// A plainer reference number here: the customer code padded to six digits, e.g. 123
			// becomes "000123".
			String pozivNaBroj=", CAST(LPAD(K.SIFRA,6,'0') AS CHAR) AS 'POZIVNABROJ' ";

			// The Cyrillic report has its place, street and category names run through the SQL
			// function prevodcir, and it takes the customer name from NAZIVCIR.
			if (!aReport.equalsIgnoreCase("komunal/RacunA4Cir"))
			SQL_LIST = "select N.KOMTID,N.KATEGORIJA as 'KAT',N.KONTID as 'PK',K.MESTO AS 'MJESTO',TRIM(M.NAZIV) AS 'MJESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',N.RACUN,K.SIFRA AS 'KOMIT',IF(K.PDVBROJ<>'',K.PDVBROJ,K.IDENTBROJ)IDENTBROJ,CONCAT(TRIM(U.NAZIV),' ',K.KUCNIBR) ADRESA,ROUND(N.SALDO,0) AS 'KOL',1 BRMESECI,N.IZNVODA 'VODA',N.SALDO-N.SALDO AS 'KANAL',N.SALDO-N.SALDO as 'DOP1',K.NAZIV as KOMTNAZIV,N.SALDO-N.SALDO SSTANJE,N.SALDO-N.SALDO NSTANJE,N.SALDO-N.SALDO ODBITNA_POTROSNJA,N.DATD,K.MATICNI,K.BROJILO,N.SALDO-N.SALDO as 'DOP2',KAT.NAZIV KATEGORIJA,";
			else
				SQL_LIST = "select N.KOMTID,N.KATEGORIJA as 'KAT',N.KONTID as 'PK',K.MESTO AS 'MJESTO',prevodcir(TRIM(M.NAZIV)) AS 'MJESTO_NAZIV',U.SIFRA AS 'ULICA',TRIM(U.NAZIV) AS 'ULICA_NAZIV',N.RACUN,K.SIFRA AS 'KOMIT',IF(K.PDVBROJ<>'',K.PDVBROJ,K.IDENTBROJ)IDENTBROJ,CONCAT(prevodcir(TRIM(U.NAZIV)),' ',K.KUCNIBR) ADRESA,ROUND(N.SALDO,0) AS 'KOL',1 BRMESECI,N.IZNVODA 'VODA',N.SALDO-N.SALDO AS 'KANAL',N.SALDO-N.SALDO as 'DOP1',K.NAZIVCIR as KOMTNAZIV,N.SALDO-N.SALDO SSTANJE,N.SALDO-N.SALDO NSTANJE,N.SALDO-N.SALDO ODBITNA_POTROSNJA,N.DATD,K.MATICNI,K.BROJILO,N.SALDO-N.SALDO as 'DOP2',prevodcir(KAT.NAZIV) KATEGORIJA,";
			// With no customer chosen, only customers whose EMAIL is a blank are printed; a chosen
			// customer is printed regardless of e-mail. The N.SALDO-N.SALDO columns exist so the
			// report finds numeric columns that this kind of invoice leaves at zero.
			SQL_LIST+="N.SALDO-N.SALDO AS 'V_JED',N.DUGUJE AS 'UKUPNO',N.CVODA CENAVODA,N.SALDO-N.SALDO CENADOP1,N.SALDO-N.SALDO CENADOP2,N.SALDO-N.SALDO CENAKAN,N.SALDO-N.SALDO CENAVODJED, CV.JM JMVODA,CD1.JM JMDOP1,CD2.JM JMDOP2,CK.JM JMKAN,CVJ.JM JMVODJED, N.DATN,N.DATD,N.PDVVODA ,N.SALDO-N.SALDO PDVDOP1,N.SALDO-N.SALDO PDVDOP2,N.SALDO-N.SALDO PDVKAN,N.SALDO-N.SALDO PDVVODJED,N.IZPDV AS 'PDV', (select COALESCE(sum(N1.DUGUJE-N1.POTRAZ),0.00) from nal AS N1 where N1.KONTID=158 AND  N1.KOMTID=K.ID and (N1.DATD<? OR (N1.DATD=? AND (N1.VRSTA=0 OR N1.VRSTA=100)))"+(datum.getMonth() + 1 <= 18 && datum.getYear() + 1900 >= 2010?"":" and YEAR(N1.DATD)=?")+" ) as PR_SALDO,"+
					   "(select COALESCE(sum(IF(N2.VRSTA<>100,N2.POTRAZ,0.00)-IF(N2.VRSTA<99 AND N2.VRSTA>0,N2.DUGUJE,0.00)),0.00)from nal AS N2 where (N2.VRSTA<30 or N2.VRSTA=55) and N2.VRSTA<>14 and N2.KOMTID=N.KOMTID AND N2.KONTID=158 and N2.DATD>=? and N2.DATD<=N.DATD ) as ZBIRU,"+
					   " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID=158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOR,"+
					   " (select COALESCE(sum(N3.DUGUJE-N3.POTRAZ),0.00) from nal AS N3 where N3.KONTID<>158 AND  N3.KOMTID=K.ID and N3.DATD<=?  ) as SALDOS,"+
					   " (select COALESCE(sum(N4.DUGUJE),0.00) from nal AS N4 where N4.KONTID=158 AND  N4.KOMTID=K.ID and N4.VRSTA=88 AND  N4.DATD=N.DATD  ) as KAMATA,"+
					   " '' AS 'UPLATE',N.KOMTID-N.KOMTID KOMT_BRCL,N.KOMTID-N.KOMTID ZGRADA_BRCL,('0001-01-01')VALUTA,(N.VALUTA)VALUTA1 "+
					pozivNaBroj+" from nal as N "+
					" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID "+
					" LEFT OUTER JOIN kategorija AS KAT ON N.KATEGORIJA=KAT.SIFRA "+
					" LEFT OUTER JOIN korstanj KS ON N.KOMTID=KS.KOMTID AND N.DATD=KS.DATUM "+
					" LEFT OUTER JOIN cjenovni AS CV ON K.CVODA=CV.ID"+
					" LEFT OUTER JOIN cjenovni AS CD1 ON K.CDOP1=CD1.ID"+
					" LEFT OUTER JOIN cjenovni AS CD2 ON K.CDOP2=CD2.ID"+
					" LEFT OUTER JOIN cjenovni AS CK ON K.CKAN=CK.ID"+
					" LEFT OUTER JOIN cene AS CVJ ON K.CVODJED=CVJ.SIFRA "+
					" LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID "+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
					" where N.DATD=? AND N.VRSTA="+(aName.equalsIgnoreCase("Štampa storno računa")?59:99)+
					(mesto!=0?" AND K.MESTO=? ":"")+
					(vrsta!=0?" AND U.GRUPA=? ":"")+(where)+
					(komtid!=0?" AND K.ID=? ":" AND K.EMAIL=' '")+
					" GROUP by (0+N.RACUN) ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,LEFT(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')),0+SUBSTR(K.KUCNIBR,INSTR(K.KUCNIBR,' - ')+3),K.KUCNIBR,K.SIFRA ";
			// One result set for every matching invoice, ordered by place, street and house
			// number, with the parts of KUCNIBR around " - " sorted numerically.
			CursorTableModel list = DataCollector.vratiKursorZa(SQL_LIST, params);
			
			// Same payment text and amount filter as in the PDF path, applied to every row before
			// the single report.
			for (int i = list.getRowCount() - 1; i >= 0; i--) {

				ArrayList<Object> params1=new ArrayList<Object>();
				System.out.println("-----------------------"+datum+"--------------------"+datum);
		
				
				params1.add(Util.dateToSQLDate(datum));
				params1.add(Util.dateToSQLDate(datzaduzenja));
				params1.add(list.getIntAtCol(i,"KOMTID"));

				

				
				String uplate = "SELECT N.DATD,"+
				"ROUND(IF(VRSTA=99 OR VRSTA=88 OR VRSTA=100,N.POTRAZ-N.POTRAZ,N.POTRAZ-DUGUJE),2)POTRAZ,"+
				"CONCAT('',IF(DUGUJE<>0 AND VRSTA<>99 AND VRSTA<>88,'KO',''))KO "+
				" FROM nal AS N where N.DATD>=? AND N.DATD<=? AND N.KONTID=158 AND N.KOMTID=?";
				CursorTableModel c_uplate = DataCollector.vratiKursorZa(uplate,params1);
				String s_uplata="   ";
				double uplata=0;
				for (int k = 0; k < c_uplate.getRowCount(); k++) {
					if (k<5){
					if (c_uplate.getDoubleAtCol(k, "POTRAZ")!=0)
					s_uplata+=c_uplate.getStringAtCol(k,"KO")+ " "+Util.formatDate(c_uplate.getDateAtCol(k,"DATD")).replace(".","/") + "  " + c_uplate.getDoubleAtCol(k,"POTRAZ")+((((c_uplate.getDoubleAtCol(k,"POTRAZ")*100)%10)==0)?"0":"")+";"+"   ";
					System.out.println("--------------------------------"+NumberUtil.round(c_uplate.getDoubleAtCol(k,"POTRAZ"),2));
					}else 
						if (c_uplate.getDoubleAtCol(k,"POTRAZ")!=0)
						uplata+=c_uplate.getDoubleAtCol(k,"POTRAZ");
				}
				if (uplata!=0)
				s_uplata+=Util.formatDate(c_uplate.getDateAtCol(c_uplate.getRowCount()-1,"DATD")).replace(".","/") + "  " +uplata+((((uplata*100)%10)==0)?"0":"")+";";
				
				list.setValueAt(s_uplata, i, "UPLATE");
				if (sumaOd!=0 &&  sumaOd >=(list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1")  + list.getDoubleAtCol(i, "PDVDOP2")+ list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED")-list.getDoubleAtCol(i, "ZBIRU")))
					list.removeRow(i);
				else if (sumaDo!=0  && sumaDo<=(list.getDoubleAtCol(i, "PR_SALDO") + list.getDoubleAtCol(i, "VODA") + list.getDoubleAtCol(i, "KANAL") + list.getDoubleAtCol(i, "DOP1") + list.getDoubleAtCol(i, "DOP2") + list.getDoubleAtCol(i, "V_JED") + list.getDoubleAtCol(i, "PDVVODA") + list.getDoubleAtCol(i, "PDVDOP1")  + list.getDoubleAtCol(i, "PDVDOP2")+ list.getDoubleAtCol(i, "PDVKAN") + list.getDoubleAtCol(i, "PDVVODJED")-list.getDoubleAtCol(i, "ZBIRU")))
					list.removeRow(i);
				
				
				
				
			}
			
			// One report for the whole filtered list, with no file path or mail.
			new PokreniReport(aReport, list, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
	/**
	 * Copies the screen into the filter fields. Blank or non-numeric codes and amounts become 0, a
	 * blank street list becomes null, and an unparseable date leaves datzaduzenja as
	 * Util.strToDate returns it, which validation checks for null.
	 */
	public void saEkrana() {
		datzaduzenja=Util.strToDate(txtDatumZaduzenja.getText().trim());
		mesto=NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
		vrsta=NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		ulicaOd=NumberUtil.strToIntDef(txtUlicaOd.getText().trim(),0);
		ulice=(TextUtil.nullIfEmpty(txtUlice.getText().trim()));
		komt=NumberUtil.strToIntDef(txtKomt.getText().trim(),0);
		opomenaOd=NumberUtil.strToDoubleDef(txtOpomenaOd.getText().trim(),0);
		
		sumaOd=NumberUtil.strToDoubleDef(txtSumaOd.getText().trim(),0);
		sumaDo=NumberUtil.strToDoubleDef(txtSumaDo.getText().trim(),0);
		vrsta=NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
	}
	/**
	 * Validates the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving a field checks only that field and those above it. A control that matches none of
	 * them, as when printing, runs every check. It also resolves ulicaOdid and komtid, which
	 * printPressed needs.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Runs only once after the pre-filling constructor, moving focus through place, street and
		// customer before clearing the flag.
		if (poziv){
			System.out.println("***********mesto"+mesto);
			System.out.println("***********ulica"+ulicaOd);
			txtMesto.requestFocusInWindow();
			txtUlicaOd.requestFocusInWindow();
			txtKomt.requestFocusInWindow();
			poziv=false;
		}
		
		
		// The date comes first, so leaving it skips saEkrana and every check.
		if (aControl==txtDatumZaduzenja) return true;
		
		saEkrana();
		
		if(datzaduzenja == null){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum zaduženja.");
			SwingUtil.setFocusTo(txtDatumZaduzenja,true);
			return false;
		}
		if(aControl==txtMesto) return true;
		
		// A non-zero place whose looked-up name is empty counts as an unknown code.
		if(mesto!=0 && txtMestoNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji mjesto pod tom šifrom!");
			SwingUtil.setFocusTo(txtMesto,true);
			return false;
		}		
		
		if (aControl==txtVrsta) return true;
		if (vrsta!=0 && txtVrstaNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji vrsta pod tom šifrom!");
			SwingUtil.setFocusTo(txtVrsta,true);
			return false;
		}
		
		
		
		
		// The street lookup created in initComponents holds the place value from that moment.
		// Leaving the field replaces that lookup and the browse with ones bound to the place now entered.
		if (aControl == txtUlicaOd) {
			// Removes every existing name lookup on the street field before adding the new one, so
			// only one lookup stays attached.
			for (FocusListener l : txtUlicaOd.getFocusListeners())
				if (l instanceof NazivPoKljucuListener) txtUlicaOd.removeFocusListener(l);
			txtUlicaOd.addFocusListener(new NazivPoKljucuListener(txtUlicaOd,txtUlicaOdNatpis,
					"ulica","SIFRA","NAZIV","MESTO",mesto));
			KeyListeners.poveziBrowseUlica(txtUlicaOd,application,mesto);
			return true;
		}	
		  // A street code means nothing without a place, because streets are looked up per place.
		  if (ulicaOd!= 0 && mesto==0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Mjesto je neophodno unijeti!");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		} else {
			// Resolves the street code within the place to its row id; an empty result leaves
			// ulicaOdid at 0, which removes the street-id filter in printPressed.
			dodajUslov("MESTO",mesto);
			dodajUslov("SIFRA",ulicaOd);
			CursorTableModel rs=findCol("ulica", "ID");
			boolean result=!rs.isEmpty();
			ulicaOdid=result?rs.getIntAtCol("ID"):0;
			
		}
		// Runs after the id lookup, so an unknown street code is reported even though ulicaOdid
		// has already been set to 0.
		if(ulicaOd!=0  && txtUlicaOdNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji ulica pod tom šifrom!");
			SwingUtil.setFocusTo(txtUlicaOd,true);
			return false;
		}	
		
		if (aControl==txtUlice) return true;		
		
		
		if (aControl==txtKomt) return true;
		
		if(komt != 0 &&  txtKomtNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji korisnik pod tom šifrom!");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		// With Opcije.komtpred set, customers are also matched on the current company's code.
		if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",komt);
		// komtid becomes 0 when no customer row matches, and printPressed then applies no customer
		// filter.
		CursorTableModel rs=readTab("komt");
		boolean result=!rs.isEmpty();
		komtid=result?rs.getIntAtCol("ID"):0;
		// The customer must belong to the chosen place and, when one is set, to the resolved
		// street id.
		if (result && mesto!=0 && mesto!=rs.getIntAtCol("MESTO")) {	
			SwingUtil.prikaziNeispravanUnos(this,"Unijeti korisnik nije iz mjesta "+mesto+"!");
			SwingUtil.setFocusTo(txtKomt,true);
			return false;
		}
		if (result && ulicaOdid!=0 &&ulicaOdid!=rs.getIntAtCol("ULICAID")) {	
			SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste korisnika koji nije iz ulice "+ulicaOd+"!");
			SwingUtil.setFocusTo(txtKomt,true);
			return false;
		}
		// The amount fields have no checks of their own, so every path from here returns true.
		if(aControl==txtOpomenaOd) return true;
		if(aControl==txtSumaOd) return true;
		if(aControl==txtSumaDo) return true;
		
		return true;
	}	
	
	
	/**
	 * This screen never deletes anything.
	 */
	public boolean brisanje() {
		return false;
	}
	
	/**
	 * Reloads the filters from the screen before the inherited onShow, then reports the inherited
	 * slogPronadjen flag.
	 */
	public boolean citanje() {
		saEkrana();
		onShow();
		return slogPronadjen;		
	}
	
	/**
	 * Refreshes the place, kind and street names from their codes; the customer name is not
	 * refreshed here.
	 */
	public void naEkran() {
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtVrsta);
		NazivPoKljucuListener.odreagujZa(txtUlicaOd);
	}
	
	/**
	 * This screen never saves anything.
	 */
	public boolean upis() {
		return false;
	}
}
