/*
 * Report window for sales-rep analysis. It reads a filter form (client code, rep code, account,
 * date range, currency mark and ratio, plus radio choices) and runs one of three SQL summaries
 * picked by the pressed report button. The flow is fixed: saEkrana copies the screen into fields,
 * unosIspravanDo checks them in screen order, printPressed resolves client and account codes to
 * database IDs and builds the query and report parameters. The result cursor lands in pom_kartica,
 * and configureTable or configureTableTotali shows it with per-report column widths. The inherited
 * fields paramsMap, pom_kartica, report and naslov hold state between these steps.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvKomercijala extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * Each code field is paired with a read-only *Natpis field that NazivPoKljucuListener fills
	 * from a table lookup. An empty Natpis next to a non-empty code is how unosIspravanDo detects
	 * an unknown code.
	 */
	private JTextField txtSifrak,txtSifrakNatpis,txtPutnik,txtPutnikNatpis,txtKonto,txtKontoNatpis,txtDatumOd,txtDatumDo;
	private JRadioButton radioKnjizeno,radioNeknjizeno,radioSve,radioNazivKomt,radioSifraKomt;
	private JRadioButton radioSaM,radioBezM,radioSviM,radioSaUg,radioBezUg,radioSviUg;
	private JTextField txtOdnos,txtOznakaValute;
	
	/**
	 * sifrak and putnik hold the typed codes, 0 when the field is empty or not numeric. komtid is
	 * the database ID printPressed finds for sifrak, 0 when no row matches, and 0 means no client
	 * filter in the queries.
	 */
	private int sifrak=0,komtid=0,putnik=0;
	/**
	 * saEkrana sets this to null for an empty field (TextUtil.nullIfEmpty), and the konto check in
	 * unosIspravanDo tests for null.
	 */
	private String konto="";
	private int kontid=0;
	private Date datumOd=null,datumDo=null;
	/**
	 * 0 means no ratio was entered. Each report branch in printPressed replaces 0 with 1.
	 */
	private double odnos=0;
	private String oznaka_valute="";
	/**
	 * SQL column fragments for the GROUP BY of the first report: opc_komt1 is the client column
	 * picked by the radio, opc_komt2 is the other one.
	 */
	private String opc_komt1="",opc_komt2="";
	/**
	 * An empty model is installed first so the table has a model before any report runs.
	 * configureTable later swaps in pom_kartica.
	 */
	private DBTableModel mdlSpisak;
	
	public IzvKomercijala(Application aApp) {
		super(aApp,500,340);
		setTitle("Analiza po putniku");
		
		mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
		getTable().setFocusable(false);
		
		pack();
	}

	/**
	 * Builds every input with its document (length or format), a ProveraUnosaListener focus check
	 * and, for the three code fields, a name lookup and a browse key listener.
	 */
	@Override
	protected void initComponents() {
		//KOMITENT
		txtSifrak=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrakNatpis=SwingUtil.createReadOnlyTextField(345);
		// Looks the code up in KOMT by SIFRA and writes NAZIV into txtSifrakNatpis, which
		// validation then reads.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		//PUTNIK
		txtPutnik=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis=SwingUtil.createReadOnlyTextField(345);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNatpis,"PUTNIK","SIFRA","NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));
		//KONTO
		txtKonto=SwingUtil.createSelectAllTextField(75,true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		// The account is free text, so it uses a StringDocument and is looked up in KONT by KONTO,
		// showing NAZ.
		txtKonto.setDocument(new StringDocument(8));
		txtKontoNatpis=SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,txtKontoNatpis,"KONT","KONTO","NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));
		//VALUTA
		txtOznakaValute=SwingUtil.createSelectAllTextField(35,true);
		txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
		txtOznakaValute.setDocument(new StringDocument(3,true));
		//ODNOS
		txtOdnos=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos.setDocument(new NumberDocument(3,5));
		//DATUMOD
		txtDatumOd=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		//DATUMDO
		txtDatumDo=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		//RADIO KOMITENTI
		radioNazivKomt=SwingUtil.createJRadioButton("Po nazivu komitenta",false);
		radioSifraKomt=SwingUtil.createJRadioButton("Po šifri komitenta",true);
		//RADIO DK
		radioSaM=SwingUtil.createJRadioButton("Sa Dk",false);
		radioBezM=SwingUtil.createJRadioButton("Bez Dk",false);
		radioSviM=SwingUtil.createJRadioButton("Svi",true);
		//RADIO UG
		radioSaUg=SwingUtil.createJRadioButton("Sa Ug",false);
		radioBezUg=SwingUtil.createJRadioButton("Bez Ug",false);
		radioSviUg=SwingUtil.createJRadioButton("Svi",true);
		//RADIO KNJIZENO
		double opcijaBezBrisanjaIznos=Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno=SwingUtil.createJRadioButton("Knjiženo",opcijaBezBrisanjaIznos!=3);
		radioNeknjizeno=SwingUtil.createJRadioButton("Neknjiženo",false);
		radioSve=SwingUtil.createJRadioButton("Sve",opcijaBezBrisanjaIznos==3);
	}
	
	/**
	 * Adds one button per report. The third argument is the report name that printPressed compares
	 * against.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content=createGridPane(0,1);

		content.add(createButton(new DoActionMreza(this,"Obračun komercijalista","finansije/ObracunKomercijalista")));
		content.add(createButton(new DoActionMreza(this,"Promet komercijalista","finansije/ObracunKomercijalistaPromet")));
		content.add(createButton(new DoActionMreza(this,"Promet komercijalista po kupcu","finansije/ObracunKomercijalistaPrometKomt")));
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// DK and UG radio groups sit side by side at the top, and the client ordering choice sits
		// below them.
		JPanel content1=createBorderPane();
		JPanel content=createGridPane(1,2);
		JPanel content2=createGridPane(1,2);
		
		ArrayList<JRadioButton> rBtns=new ArrayList<JRadioButton>();
		rBtns.add(radioSaM);
		rBtns.add(radioBezM);
		rBtns.add(radioSviM);
		content.add(SwingUtil.createRadioGroupPane(rBtns,3,1));
		
		rBtns=new ArrayList<JRadioButton>();
		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);
		content.add(SwingUtil.createRadioGroupPane(rBtns,3,1));
		
		content1.add(content,BorderLayout.NORTH);
		
		rBtns=new ArrayList<JRadioButton>();
		rBtns.add(radioNazivKomt);
		rBtns.add(radioSifraKomt);
		content2.add(SwingUtil.createRadioGroupPane(rBtns,2,1));
		
		content1.add(content2,BorderLayout.SOUTH);
		
		aContainer.add(content1);
	}
	
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelGlavni=createBorderPane();
		
		JPanel content=createGridPane(0,1);
		JPanel row=createFlowPane();
		
		// With the option off, the posted/unposted radios are never shown and Sve is forced on. No
		// query then filters on NAL.KNJIZENO, and the chek label gets no posting part.
		boolean opcijaBezBrisanja=Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
				
		JPanel panelOpcije=createFlowPane();
		ArrayList<JRadioButton> rBtns=new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if(opcijaBezBrisanja) {
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,false));
		}else{
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		panelGlavni.add(panelOpcije,BorderLayout.NORTH);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :",104));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Trg. Putnik:",104));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:",104));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",104));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:",20));
		row.add(txtDatumDo);
		row.add(SwingUtil.createJLabel("Oznaka valute:",90));
		row.add(txtOznakaValute);
		row.add(SwingUtil.createJLabel("odnos:",45));
		row.add(txtOdnos);
		content.add(row);
		
		panelGlavni.add(content,BorderLayout.CENTER);
		
		aContainer.add(panelGlavni);
	}
	
	/**
	 * Copies every input into fields. Empty or non-numeric codes and ratio become 0, so later code
	 * treats them as not given.
	 */
	@Override
	public void saEkrana() {		
		sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		putnik=NumberUtil.strToIntDef(txtPutnik.getText().trim(),0);
		konto=TextUtil.nullIfEmpty(txtKonto.getText());
		datumOd=Util.strToDate(txtDatumOd.getText().trim());
		datumDo=Util.strToDate(txtDatumDo.getText().trim());
		oznaka_valute=txtOznakaValute.getText().trim();
		odnos=NumberUtil.strToDoubleDef(txtOdnos.getText().trim(),0);		
		// Example: with Po nazivu selected, the first report groups by " group BY  PU.SIFRA,
		// K.NAZIV , K.SIFRA ", so rows follow client name within each rep.
		opc_komt1=radioNazivKomt.isSelected()?" K.NAZIV ":" K.SIFRA ";
		opc_komt2=radioNazivKomt.isSelected()?" K.SIFRA ":" K.NAZIV ";
	}
	
	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field checks only the fields before it. Example: leaving txtDatumOd checks client, rep and
	 * account, but not the dates.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Returns before saEkrana, so leaving the client field checks nothing. Its name check runs
		// when a later field is validated or on print.
		if(aControl==txtSifrak) {
			return true;
		}

		saEkrana();
		if(sifrak!=0&&txtSifrakNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak,true);
			return false;
		}
		
		if(aControl==txtPutnik) {
			return true;
		}
		
		if(putnik!=0&&txtPutnikNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru putnika.");
			SwingUtil.setFocusTo(txtPutnik,true);
			return false;
		}
		
		if(aControl==txtKonto) {
			return true;
		}
		
		if(konto!=null&&txtKontoNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKonto,true);
			return false;
		}

		if(aControl==txtDatumOd) {
			return true;
		}

		if(datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		
		if(aControl==txtDatumDo) {
			return true;
		}
		
		if(datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo,true);
			return false;
		}
		// Runs only once both dates exist. Equal dates pass, because only a start after the end is
		// rejected.
		if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		
		// The currency pair check below is reached only when aControl is neither currency field,
		// as during printing.
		if(aControl==txtOznakaValute) {
			return true;
		}
		
		if(aControl==txtOdnos) {
			return true;
		}
		
		// Mark and ratio must be given together or both left empty.
		if(odnos!=0&&oznaka_valute.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite oznaku valute!");
			SwingUtil.setFocusTo(txtOznakaValute,true);
			return false;
		}
		if(odnos==0&&oznaka_valute.length()!=0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite odnos valute!");
			SwingUtil.setFocusTo(txtOdnos,true);
			return false;
		}
		return true;
	}
	
	@Override
	public void printPressed(Component aControl,String aName,String aReport) {
		saEkrana();
		// Stops the whole report on the first invalid field, after the message has been shown and
		// focus moved.
		if(!unosIspravanDo(aControl)) {
			return;
		}
		
		// The SIFRAP condition is added only when Opcije.komtpred is set, then SIFRA is added and
		// findCol reads ID from komt. An empty result gives komtid 0, which drops the client
		// filter.
		if(Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifrak);
	    CursorTableModel rs=findCol("komt","ID");
        komtid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
		
		// Same lookup for the account in kont. An empty result leaves kontid at 0, and the first
		// report then adds no account condition.
		if(Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO",konto);
	    rs=findCol("kont","ID");
        kontid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				
		// A new map on each press, so values from an earlier report are not carried over.
		paramsMap=new HashMap<String,Object>();
		
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
		paramsMap.put("datumOd",Util.formatDate(datumOd));
		paramsMap.put("datumDo",Util.formatDate(datumDo));
		paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca",Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca",Procedure.opis2_preduzeca);	
		
		// Builds a text label of the chosen filters. Example: Sa Dk, Bez Ug and Knjiženo give "
		// (SA M) (BEZ UG) (KNJIŽENO)". The Svi/Sve choices add nothing.
		String chek=(radioSaM.isSelected()?" (SA M)":radioBezM.isSelected()?" (BEZ M)":"");
		chek+=(radioSaUg.isSelected()?" (SA UG)":radioBezUg.isSelected()?" (BEZ UG)":"");
		chek+=(radioKnjizeno.isSelected()?" (KNJIŽENO)":radioNeknjizeno.isSelected()?" (NEKNJIŽENO)":"");
		paramsMap.put("chek",chek);
		
		// Uses the entered mark with a leading space, otherwise a default by Opcije.verzija: S
		// gives DIN, H gives HRK, C gives EUR, anything else gives KM. Example: version C with an
		// empty mark gives "EUR", and mark "USD" gives " USD".
		paramsMap.put("VALUTA",Opcije.verzija.equalsIgnoreCase("S")?
		            					!oznaka_valute.equalsIgnoreCase("")?" "+oznaka_valute:"DIN":Opcije.verzija.equalsIgnoreCase("H")?
		            					!oznaka_valute.equalsIgnoreCase("")?" "+oznaka_valute:"HRK":Opcije.verzija.equalsIgnoreCase("C")?
		            					!oznaka_valute.equalsIgnoreCase("")?" "+oznaka_valute:"EUR":
		            					!oznaka_valute.equalsIgnoreCase("")?" "+oznaka_valute:"KM");
		paramsMap.put("DATUMOD",Util.formatDate(datumOd));
		paramsMap.put("DATUMDO",Util.formatDate(datumDo));
		
		// Passes the client code to the inherited print state.
		komtZaStampu=sifrak;
		
		if(aReport.equalsIgnoreCase("finansije/ObracunKomercijalista")) {
			String sql="";
			ArrayList<Object> params=new ArrayList<Object>();
			
			if(odnos==0)  odnos=1;
			
			String dodatniUslovi="";
			
			// Limits rows to accounts whose first two characters are 20 or 43.
			dodatniUslovi+=" and LEFT(KONT.KONTO,2) IN (20,43) ";
			
			String groupBy="";
			
			if(radioSaM.isSelected()) {
				dodatniUslovi+=" and K.DK <> 0"; 
			}
			if(radioBezM.isSelected()) {
				dodatniUslovi+=" and K.DK = 0";
			}
			if(radioSaUg.isSelected()) {
				dodatniUslovi+=" and K.UG <> 0"; 
			}
			if(radioBezUg.isSelected()) {
				dodatniUslovi+=" and K.UG = 0";
			}	
			if(radioKnjizeno.isSelected()) {
				dodatniUslovi+=" and NAL.KNJIZENO = 'D'"; 
			}
			if(radioNeknjizeno.isSelected()) {
				dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
			}
			// The params list must match the order of the ? placeholders in sql. Date.getMonth is
			// zero-based, so 0 is January. Outside January, two start-date values come first, for
			// the DUGUJEDO and POTRAZDO sums. Then come the company code, komtid, kontid and
			// putnik when non-zero, the start date again only in January, and finally the end
			// date. Example: March with only a client gives [od, od, sifra_preduzeca, komtid, do].
			// January with no filters gives [sifra_preduzeca, od, do].
			if(datumOd.getMonth()!=0) {
				params.add(new java.sql.Date(datumOd.getTime()));
				params.add(new java.sql.Date(datumOd.getTime()));
			}
			params.add(Procedure.sifra_preduzeca);
			if(komtid!=0) {
				params.add(new Integer(komtid));
			}
			if(kontid!=0) {
				params.add(new Integer(kontid));
			}
			if(putnik!=0) {
				params.add(new Integer(putnik));
			}
			if(datumOd.getMonth()==0) {
				params.add(new java.sql.Date(datumOd.getTime()));
			}
			params.add(new java.sql.Date(datumDo.getTime()));
			
            // Groups by rep, then by the two client columns in the chosen order.
            groupBy=" group BY  PU.SIFRA,"+opc_komt1+","+opc_komt2;
	
	        // DUG is the opening debt, DUGUJEDO-POTRAZDO when positive, else 0. UPLATE is
	        // POTRAZ-POTRAZDO. UPLATE-DUG goes to ZAOBRACUN when positive, and its negation goes
	        // to NERAZDUZEN when negative. Example: 1000, 400 and 1500 give DUG 600, UPLATE 1100,
	        // ZAOBRACUN 500, NERAZDUZEN 0. With POTRAZ 700, UPLATE is 300 and NERAZDUZEN is 300.
	        sql="SELECT T.KONTO,T.KOMI,T.NAZIV,T.DUGUJEDO,T.POTRAZDO,IF(DUGUJEDO>POTRAZDO,DUGUJEDO-POTRAZDO,0)DUG,(T.POTRAZ-T.POTRAZDO)UPLATE,IF((T.POTRAZ-T.POTRAZDO-IF(DUGUJEDO>POTRAZDO,DUGUJEDO-POTRAZDO,0))>0,(T.POTRAZ-T.POTRAZDO-IF(DUGUJEDO>POTRAZDO,DUGUJEDO-POTRAZDO,0)),0)ZAOBRACUN,IF((T.POTRAZ-T.POTRAZDO-IF(DUGUJEDO>POTRAZDO,DUGUJEDO-POTRAZDO,0))<0,-(T.POTRAZ-T.POTRAZDO-IF(DUGUJEDO>POTRAZDO,DUGUJEDO-POTRAZDO,0)),0)NERAZDUZEN,T.PUTNIK,T.NAZ_PUTNIK,T.NAZ ";
	        // A one-row derived table that sets the MySQL variable @b to 0. It is cross-joined, so
	        // it adds no rows.
	        sql+=" FROM (SELECT @b:=0)b, ";
			// In January the opening columns come from the izvkomercijala table I, joined on
			// KOMTID, and the period starts after the start date. Otherwise DUGUJEDO sums
			// NAL.DUGUJE dated one month before the start date or earlier: up to and including
			// that date for February, strictly before it for other months. POTRAZDO sums
			// NAL.POTRAZ before the start date.
			sql+="(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.NAZIV, "+((datumOd.getMonth()==0)?"(I.DUGUJEDO)":(datumOd.getMonth()==1)?"sum(IF(NAL.DATD<=ADDDATE(?, INTERVAL -1 MONTH),NAL.DUGUJE,0))":"sum(IF(NAL.DATD<ADDDATE(?, INTERVAL -1 MONTH),NAL.DUGUJE,0))")+"DUGUJEDO,"+
			 		((datumOd.getMonth()==0)?"(I.POTRAZDO)":"SUM(IF(NAL.DATD<?,NAL.POTRAZ,0))")+"POTRAZDO,"+ 
					" SUM(NAL.DUGUJE)"+((datumOd.getMonth()==0)?("+I.DUGUJE"):"")+"+NAL.DUGUJE,"+	
			 		"SUM(POTRAZ)"+((datumOd.getMonth()==0)?("+I.POTRAZDO"):"")+" POTRAZ, "+
			         " K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK,KONT.NAZ  "+
			         " FROM nal AS NAL "+
			         " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
			         (datumOd.getMonth()==0?" LEFT OUTER JOIN izvkomercijala AS I ON NAL.KOMTID=I.KOMTID ":"")+
			         " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
			         " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
			         " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
			         " WHERE NAL.SIFRA=? "+dodatniUslovi+		
 			         (komtid!=0?" AND NAL.KOMTID = ?":" AND NAL.KOMTID <>0 ")+
					 (kontid!=0?" AND NAL.KONTID = ?":" ")+
					 (putnik!=0?" AND K.PUTNIK = ?":" AND NAL.KOMTID <>0 ")+
					 " AND( "+(datumOd.getMonth()==0?"NAL.DATD>? AND":"")+" NAL.DATD<= ? )"+				 		
			         groupBy+
			")T";
			
		    // Stores the cursor and report name, resolves the title into izv_naslov, then shows
		    // the result. configureTable reads pom_kartica, so it must run after this.
		    pom_kartica=DataCollector.vratiKursorZa(sql,params);
			report=aReport;
	        naslov=Procedure.vratiNaslovReporta(report,aName);
	        paramsMap.put("izv_naslov",naslov);
	        configureTable();
		}
		// Sales turnover per rep from promets lines of promet documents with VRPROM 'IZ' in the
		// date range. The account and posting filters are not applied. Params go company, komtid,
		// putnik (each only when non-zero), then start and end date.
		if(aReport.equalsIgnoreCase("finansije/ObracunKomercijalistaPromet")) {
			String sql="";
			ArrayList<Object> params=new ArrayList<Object>();
			
			if(odnos==0)  odnos=1;
			
			String dodatniUslovi="";
			
			if(radioSaM.isSelected()) {
				dodatniUslovi+=" and K.DK <> 0"; 
			}
			if(radioBezM.isSelected()) {
				dodatniUslovi+=" and K.DK = 0";
			}
			if(radioSaUg.isSelected()) {
				dodatniUslovi+=" and K.UG <> 0"; 
			}
			if(radioBezUg.isSelected()) {
				dodatniUslovi+=" and K.UG = 0";
			}	
			
			params.add(Procedure.sifra_preduzeca);
			if(komtid!=0) {
				params.add(new Integer(komtid));
			}
			if(putnik!=0) {
				params.add(new Integer(putnik));
			}
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
	        // PROCRABAT is the discount share in percent. Example: IZNMALD 2000 and IZNOSRAB 150
	        // give IZNSARABAT 1850 and PROCRABAT 7.50.
	        sql  = "SELECT T.PUTNIK,T.NAZ_PUTNIK,T.IZNSARABAT,T.IZNBEZRABAT,ROUND(IZNOSRAB*100/IZNBEZRABAT,2)PROCRABAT FROM (SELECT @b:=0)b, ";
	        sql += "(SELECT K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK,  sum(PS.IZNMALD-PS.IZNOSRAB)IZNSARABAT,"+
			       "SUM(PS.IZNMALD)IZNBEZRABAT,SUM(PS.IZNOSRAB)IZNOSRAB "+
	        	   " FROM promets AS PS "+
	        	   " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+ 
                   " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+ 
			       " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
			       " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
			       " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
                   " WHERE S.SIFRAP=? AND P.VRPROM='IZ' "+dodatniUslovi+
				   (komtid!=0?" AND P.KOMTID = ?":"  ")+
   				   (putnik!=0?" AND K.PUTNIK = ?":" ")+
				   " AND(  P.DPO BETWEEN ? AND ? ) group BY  PU.SIFRA)T";
			
		    pom_kartica=DataCollector.vratiKursorZa(sql,params);
			report=aReport;
	        naslov=Procedure.vratiNaslovReporta(report,aName);
	        paramsMap.put("izv_naslov",naslov);
	        configureTableTotali();
		}
		
		// Same turnover as the previous report, but split per client within each rep and ordered
		// by rep code, then client code.
		if(aReport.equalsIgnoreCase("finansije/ObracunKomercijalistaPrometKomt")) {
			String sql="";
			ArrayList<Object> params=new ArrayList<Object>();
			
			if(odnos==0)  odnos=1;
			
			String dodatniUslovi="";
			
			if(radioSaM.isSelected()) {
				dodatniUslovi+=" and K.DK <> 0"; 
			}
			if(radioBezM.isSelected()) {
				dodatniUslovi+=" and K.DK = 0";
			}
			if(radioSaUg.isSelected()) {
				dodatniUslovi+=" and K.UG <> 0"; 
			}
			if(radioBezUg.isSelected()) {
				dodatniUslovi+=" and K.UG = 0";
			}	
			
			params.add(Procedure.sifra_preduzeca);
			if(komtid!=0) {
				params.add(new Integer(komtid));
			}
			if(putnik!=0) {
				params.add(new Integer(putnik));
			}
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
	        sql  = "SELECT T.PUTNIK, T.NAZ_PUTNIK, T.KUPAC, T.NAZ_KUPAC, T.IZNSARABAT, T.IZNBEZRABAT, ROUND(IZNOSRAB*100/IZNBEZRABAT,2)PROCRABAT FROM (SELECT @b:=0)b, ";
	        sql += "(SELECT K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK, K.SIFRA AS KUPAC, K.NAZIV AS NAZ_KUPAC,  sum(PS.IZNMALD-PS.IZNOSRAB)IZNSARABAT,"+
			       "SUM(PS.IZNMALD)IZNBEZRABAT,SUM(PS.IZNOSRAB)IZNOSRAB "+
	        	   " FROM promets AS PS "+
	        	   " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+ 
                   " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+ 
			       " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
			       " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
			       " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
                   " WHERE S.SIFRAP=? AND P.VRPROM='IZ' "+dodatniUslovi+
				   (komtid!=0?" AND P.KOMTID = ?":"  ")+
   				   (putnik!=0?" AND K.PUTNIK = ?":" ")+
				   " AND(  P.DPO BETWEEN ? AND ? ) group BY  PU.SIFRA, K.SIFRA ORDER BY PU.SIFRA, K.SIFRA)T";
			
		    pom_kartica=DataCollector.vratiKursorZa(sql,params);
			report=aReport;
	        naslov=Procedure.vratiNaslovReporta(report,aName);
	        paramsMap.put("izv_naslov",naslov);
	        configureTableTotali();
		}
	}
	
	@Override
	protected void configureTable() {
        // When the cursor has no columns the table keeps its current model, and only the inherited
        // setup runs.
        if(pom_kartica.getColumnCount()!=0) {
        	tblSpisak.setModel(pom_kartica);
        	// Row height scales with Procedure.fh.
        	tblSpisak.setRowHeight((int)(25*Procedure.fh));
        	SwingUtil.setColumn(tblSpisak,"DUGUJEDO",80,100,120);
        	SwingUtil.setColumn(tblSpisak,"POTRAZDO",80,100,120);
        	SwingUtil.setColumn(tblSpisak,"DUG",80,100,120);
        	SwingUtil.setColumn(tblSpisak,"UPLATE",80,100,120);
        	
        	SwingUtil.setColumn(tblSpisak,"KOMI",80,100,120);
        	SwingUtil.setColumn(tblSpisak,"NAZIV",150,300,400);
        	// A width of 0,0,0 leaves these columns present in the model but with zero width on
        	// screen.
        	SwingUtil.setColumn(tblSpisak,"PUTNIK",0,0,0);
        	SwingUtil.setColumn(tblSpisak,"NAZ_PUTNIK",0,0,0);
        	SwingUtil.setColumn(tblSpisak,"KONTO",0,0,0);
        	SwingUtil.setColumn(tblSpisak,"NAZ",0,0,0);
        }
		super.configureTable();
	}
	
	/**
	 * Picks column widths by the report field, so printPressed must set report before calling
	 * this.
	 */
	protected void configureTableTotali() {
        if(pom_kartica.getColumnCount()!=0) {
        	tblSpisak.setModel(pom_kartica);
        	tblSpisak.setRowHeight((int)(25*Procedure.fh));
            if(report.equalsIgnoreCase("finansije/ObracunKomercijalistaPrometKomt")) {
            	SwingUtil.setColumn(tblSpisak,"PUTNIK",30,50,60);
        	    SwingUtil.setColumn(tblSpisak,"NAZ_PUTNIK",100,150,300);
        	    SwingUtil.setColumn(tblSpisak,"KUPAC",30,50,60);
        	    SwingUtil.setColumn(tblSpisak,"NAZ_KUPAC",300,320,340);
        	    SwingUtil.setColumn(tblSpisak,"IZNSARABAT",120,140,160);
        	    SwingUtil.setColumn(tblSpisak,"IZNBEZRABAT",120,140,160);
        	    SwingUtil.setColumn(tblSpisak,"PROCRABAT",120,140,160);
        		
            }else{
            	SwingUtil.setColumn(tblSpisak,"PUTNIK",30,50,60);
            	SwingUtil.setColumn(tblSpisak,"NAZ_PUTNIK",300,320,340);
            	SwingUtil.setColumn(tblSpisak,"IZNSARABAT",120,140,160);
            	SwingUtil.setColumn(tblSpisak,"IZNBEZRABAT",120,140,160);
            	SwingUtil.setColumn(tblSpisak,"PROCRABAT",120,140,160);
            }
        }
		super.configureTable();
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row=createFlowPane();
		// The print button is bound to txtSifrak. The empty 680-wide label only pads the row.
		row.add(createButton(new StampacAction(this,"Štampač",txtSifrak)));
		row.add(SwingUtil.createJLabel("",680));
		aContainer.add(row);
	}
}
