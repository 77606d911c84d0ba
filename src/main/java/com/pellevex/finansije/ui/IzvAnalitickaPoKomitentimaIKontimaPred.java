/*
 * Builds financial ledger reports per company, partner ("komitent"), sales traveller ("putnik")
 * and account from the postings table nal, with filters for dates, amounts, partner flags and
 * booking state. saEkrana copies the screen into instance fields, and unosIspravanDo validates
 * them in screen order up to the control being left. printPressed turns the partner and account
 * codes into database ids, builds one of two SQL families (per-posting analytics with a running
 * balance, or grouped totals), fills the grid and the three total fields, and hands the rows and
 * paramsMap to PripremiReport. saldo() reuses the same grid and total fields for a due/not-due
 * breakdown per partner, and onItemSelect copies a chosen row back into the partner fields.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report window built on IzvjestajMrezaFrame; its pom_kartica model, paramsMap and
 * dodajUslov/findCol/readTab lookups are the state shared by all methods below.
 */
public class IzvAnalitickaPoKomitentimaIKontimaPred extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifrap;
	private JTextField txtSifrapNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	private JRadioButton radioDatumDok;
	private JRadioButton radioDatumNalog;
	private JRadioButton radioNazivKomt;
	private JRadioButton radioSifraKomt;
	private JRadioButton radioSaM1;
	private JRadioButton radioBezM1;
	private JRadioButton radioSviM1;
	private JRadioButton radioSaUg;
	private JRadioButton radioBezUg;
	private JRadioButton radioSviUg;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	private JRadioButton radioSaM2;
	private JRadioButton radioBezM2;
	private JRadioButton radioSviM2;
	private JRadioButton radioSaMo;
	private JRadioButton radioBezMo;
	private JRadioButton radioSviMo;
	private JRadioButton radioKM;
	private JRadioButton radioEUR;	
	/**
	 * Company year taken in the constructor; passed to the BrowseIos windows opened for the
	 * "zatvaranje" report.
	 */
	private int godina=0;
	/**
	 * Company code from the screen; 0 means no company filter, and the SQL then drops the
	 * NAL.SIFRA placeholder and its parameter.
	 */
	private int sifrap=0;
	/**
	 * Partner code as typed; it is turned into komtid before it can filter nal, which is keyed by
	 * partner id.
	 */
	private int sifrak=0;
	/**
	 * Database id of the partner, found by a lookup on komt by SIFRA; 0 when the lookup returns no
	 * row, which removes the NAL.KOMTID filter.
	 */
	private int komtid=0;
	/**
	 * Traveller code; when non-zero it adds a K.PUTNIK filter and one bound parameter.
	 */
	private int putnik=0;
	/**
	 * Account code from the screen; the code tests it for null, and saldo() also reads its first
	 * character to choose the credit-side formulas.
	 */
	private String konto="";
	/**
	 * Database id of the account from kont; 0 replaces the account filter with "NAL.KOMTID <> 0",
	 * so only postings that carry a partner remain.
	 */
	private int kontid=0;
	/**
	 * Start of the period; validation refuses to go on while this or datumDo is null.
	 */
	private Date datumOd=null;
	private Date datumDo=null;
	/**
	 * Extra currency columns for the inner analytics SELECT; set in printPressed and read again in
	 * configureTableAnalitika to hide the same columns.
	 */
	private String sqlCarinaDevize="";
	/**
	 * Amount bounds for the totals reports; 0 means no bound, so a bound of exactly 0 cannot be
	 * asked for.
	 */
	private double iznosOd=0;
	private double iznosDo=0;
    /**
     * SQL column used for date filtering and sorting: NAL.DATD or NAL.DATN, with spaces so it can
     * be pasted into SQL as is.
     */
    private String opc_datum="";
    /**
     * Primary and secondary partner sort keys: name then code, or code then name, from the
     * Naziv/Šifra radio pair.
     */
    private String opc_komt1="";
    private String opc_komt2="";

	public IzvAnalitickaPoKomitentimaIKontimaPred(Application aApp) {
		super(aApp);
		setTitle("Analitika po komitentima i kontima (pred)");
		// Fixed at construction, so a later change of Procedure.godina_preduzeca does not reach
		// this window.
		this.godina = Procedure.godina_preduzeca;
		// An empty model is installed so the grid has a model before any query has run.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);		
		
		// With this option on, a user whose parent code is not blank is tied to that traveller:
		// the code is prefilled and its name read from the putnik table.
		boolean opcKrusik=Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		if (opcKrusik){
			String putnikKorisnik=Procedure.kor_roditelj;
			if (putnikKorisnik.trim().length()>0){
			// Integer.parseInt throws NumberFormatException if the parent code is not a plain
			// integer after trimming.
			int intPutnikKorisnik =Integer.parseInt(putnikKorisnik.trim());
			this.txtPutnik.setText(putnikKorisnik);
		    // Sets the SIFRA condition that the readTab("putnik") call below uses; an empty result
		    // leaves the caption blank.
		    this.dodajUslov("SIFRA", intPutnikKorisnik);

		    CursorTableModel putnikpom = readTab("putnik"); 
		    String nazivPutnikaKrusik = !putnikpom.isEmpty()?putnikpom.getStringAtCol("NAZIV"):"";
		    this.txtPutnikNatpis.setText(nazivPutnikaKrusik);
			}
		}
		
	
		pack();
		// Users with application role 7 are limited to their own traveller code; the field is
		// read-only for them (see initComponents), and the listener call fills the name caption at
		// once instead of waiting for a focus change.
		if (Procedure.kor_ovl_apl==7){
			putnik =Procedure.kor_javna;
			this.txtPutnik.setText(putnik+"");
			  NazivPoKljucuListener.odreagujZa(this.txtPutnik);
		}
		
	}
	/**
	 * Initializes the components
	 */
	protected void initComponents(){
		//Kljucevi
		
		this.txtSifrap = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
		// Every input field gets the same validation listener, which leads into unosIspravanDo for
		// this window.
		this.txtSifrap.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifrap.setDocument(new NumberDocument(3));
		this.txtSifrapNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		// Writes PRED.NAZIV for the typed SIFRA into the caption field; unosIspravanDo treats a
		// non-zero code with an empty caption as an invalid code.
		this.txtSifrap.addFocusListener(new NazivPoKljucuListener(this.txtSifrap, this.txtSifrapNatpis, "PRED", "SIFRA", "NAZIV"));		
		// Key listener that opens a company browser filling this field; the partner, traveller and
		// account fields below get matching browsers.
		this.txtSifrap.addKeyListener(KeyListeners.browsePred(this.txtSifrap, this.application));		
		
		this.txtSifrak = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
		this.txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifrak.setDocument(new NumberDocument(11));
		this.txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		this.txtSifrak.addFocusListener(new NazivPoKljucuListener(this.txtSifrak, this.txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));		
		this.txtSifrak.addKeyListener(KeyListeners.browseKomt(this.txtSifrak, this.application));
		
		// The traveller field is read-only in two cases: the option is on and the user has a
		// parent code, or the option is off and the user has role 7. In every other case it is
		// editable.
		boolean opcKrusik=Opcija.ukljuceno(Opcija.KRUSIK_KASA);		
		String putnik_korisnik="";
		if(opcKrusik){
			putnik_korisnik=Procedure.kor_roditelj;
			if (putnik_korisnik.trim().length()>0){
				// Console trace printed when the read-only traveller field is chosen.
				SystemOut.println("gore");
				this.txtPutnik = SwingUtil.createReadOnlyTextField(65);
				this.txtPutnik.setText(putnik_korisnik);
			}else{
				this.txtPutnik = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
			}
		}else{
//			if the user is a traveler
			if (Procedure.kor_ovl_apl==7){
				this.txtPutnik = SwingUtil.createReadOnlyTextField(65,SwingConstants.RIGHT);
			}else{
				this.txtPutnik = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
			}
		}		
		this.txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		// Replacing the document after the read-only branch has set text may drop that text; the
		// constructor sets the traveller code again afterwards.
		this.txtPutnik.setDocument(new NumberDocument(6));
		this.txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		this.txtPutnik.addFocusListener(new NazivPoKljucuListener(this.txtPutnik, this.txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));		
		this.txtPutnik.addKeyListener(KeyListeners.browsePutnik(this.txtPutnik, this.application));		

		// Account codes are text, so this field keeps the default alignment and a StringDocument
		// rather than a numeric one.
		this.txtKonto = SwingUtil.createSelectAllTextField(65, true);
		this.txtKonto.addFocusListener(new ProveraUnosaListener(this));
		this.txtKonto.setDocument(new StringDocument(8));
		this.txtKontoNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
		// Account lookups use different column names: kont has KONTO as its key and NAZ as its
		// name.
		this.txtKonto.addFocusListener(new NazivPoKljucuListener(this.txtKonto, this.txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		this.txtKonto.addKeyListener(KeyListeners.browseKont(this.txtKonto, this.application));

//		//datum od txt
		this.txtDatumOd= SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumOd.setDocument(new DateDocument());


//		//datum do txt
		this.txtDatumDo= SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumDo.setDocument(new DateDocument());

		//iznos txt
		this.txtIznosOd= SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		this.txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		// Amount bounds accept decimals; they only feed the HAVING bounds of the totals reports.
		this.txtIznosOd.setDocument(new NumberDocument(6,2));


		//iznos txt
		this.txtIznosDo= SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
		this.txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		this.txtIznosDo.setDocument(new NumberDocument(6,2));

	    //Saldo
        this.txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red, Color.white);
        this.txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red, Color.white);
        this.txtSaldo = SwingUtil.createReadOnlyTextField(99,18,14,SwingConstants.RIGHT,Color.red, Color.white);
    
	    // Each set of buttons forms one group in layoutComponentsWest; the true argument marks the
	    // default choice.
	    this.radioDatumDok = SwingUtil.createJRadioButton("Dat. dok.", true);
		this.radioDatumNalog = SwingUtil.createJRadioButton("Dat. nal.", false);

		this.radioNazivKomt = SwingUtil.createJRadioButton("Naziv", false);
		this.radioSifraKomt = SwingUtil.createJRadioButton("Šifra", true);
		
		// Each flag has three choices: with the flag (column <> 0), without it (= 0), or all (no
		// condition). The same pattern is used for Ug, M2 and Mo.
		this.radioSaM1 = SwingUtil.createJRadioButton("M1", false);
		this.radioBezM1= SwingUtil.createJRadioButton("Bez", false);
		this.radioSviM1= SwingUtil.createJRadioButton("Svi", true);
		
		this.radioSaUg = SwingUtil.createJRadioButton("Ug", false);
		this.radioBezUg= SwingUtil.createJRadioButton("Bez", false);
		this.radioSviUg= SwingUtil.createJRadioButton("Svi", true);

		this.radioSaM2 = SwingUtil.createJRadioButton("M2", false);
		this.radioBezM2= SwingUtil.createJRadioButton("Bez", false);
		this.radioSviM2= SwingUtil.createJRadioButton("Svi", true);
		
		this.radioSaMo = SwingUtil.createJRadioButton("Mo", false);
		this.radioBezMo= SwingUtil.createJRadioButton("Bez", false);
		this.radioSviMo= SwingUtil.createJRadioButton("Svi", true);
		

		// When this option's numeric value is 3, "Sve" (no KNJIZENO filter) is preselected; any
		// other value preselects booked postings only.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);

		this.radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos!=3);
		this.radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		this.radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);

		// EUR makes printPressed divide every amount by 1.95583 and round to two places, for
		// example 1955.83 becomes 1000.00; KM leaves amounts as stored.
		this.radioKM = SwingUtil.createJRadioButton("KM", true);
		this.radioEUR = SwingUtil.createJRadioButton("EUR", false);
		
		
	}

	/**
	 * Layouts the "Center" part of the window
	 * @param aContainer parent <code>Container</code> component
	 */
	protected void layoutComponentsCenter(Container aContainer){
		JPanel panelGlavni = createBorderPane();

		JPanel panelPolja = createGridPane(0,1);
		// Only the on/off state of the option matters here, while initComponents reads its numeric
		// value.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		
		//opcije
		JPanel panelOpcije=createFlowPane();	
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioKnjizeno);
		rBtns.add(this.radioNeknjizeno);
		rBtns.add(this.radioSve);	
		// The booking-state group is shown only when the option is on; otherwise "Sve" is forced
		// so no KNJIZENO condition is added anywhere.
		if (opcijaBezBrisanja) {
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
		}
		else {
			this.radioKnjizeno.setSelected(false);
			this.radioSve.setSelected(true);
		}
		////verzija
        if (Opcije.verzija.equalsIgnoreCase("B")) {
			rBtns = new ArrayList<JRadioButton>();	
			rBtns.add(this.radioKM);
			rBtns.add(this.radioEUR);
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,false));
		}
		
		panelGlavni.add(panelOpcije, BorderLayout.NORTH);
		
		// Each row is a label of width 68 followed by a code field and its name caption, stacked
		// in a one-column grid.
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Preduzeće :",68));
		row.add(this.txtSifrap);
		row.add(this.txtSifrapNatpis);panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :",68));
		row.add(this.txtSifrak);
		row.add(this.txtSifrakNatpis);panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg. Putnik:",68));
		row.add(this.txtPutnik);
		row.add(this.txtPutnikNatpis);panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:",68));
		row.add(this.txtKonto);
		row.add(this.txtKontoNatpis);panelPolja.add(row);

	    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od :",68));
		row.add(this.txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:",15));
		row.add(this.txtDatumDo);panelPolja.add(row);

	    row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos od:",68));
		row.add(this.txtIznosOd);
		row.add(SwingUtil.createJLabel("Do:",15));
		row.add(this.txtIznosDo);panelPolja.add(row);
		
	   // The filter rows sit under the option groups, at the bottom of the centre panel.
	   panelGlavni.add(panelPolja, BorderLayout.SOUTH);
	    
	   aContainer.add(panelGlavni);
	}

	/**
	 * Layouts the "East" part of the window
	 * @param aContainer parent <code>Container</code> component
	 */
	protected void layoutComponentsEast(Container aContainer){
		JPanel panelGlavni = createBorderPane();

		JPanel panelIzvjestaj = createGridPane(0,1);

		// The captions are the exact aName strings that printPressed compares, ignoring case.
		// Several buttons share one report path ("Analitika po komitentima", "- otvoreno" and "bez
		// nula"), so only the caption chooses the SQL variant.
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po komitentima","finansije/analitikapokontuikomPred")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po komitentima - otvoreno","finansije/analitikapokontuikomPred")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po komit.(račun)","finansije/analitikapokontuikomRacunPred1")));				
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po komit.(dat.nal)","finansije/AnalitikaPoKontuKomDatnPred")));				
		// "Total po komitentima" and "Total po komit. bez nula" use the same report; the second
		// adds HAVING ROUND(SALDO,2)<>0.
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po komitentima","finansije/totalpokonikomPred")));				
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po komit. bez nula","finansije/totalpokonikomPred")));				
		panelGlavni.add(panelIzvjestaj, BorderLayout.WEST);

		panelIzvjestaj = createGridPane(0,1);		
		// Second column of buttons: per-account ordering and the traveller reports, which sort or
		// group by K.PUTNIK first.
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po kontima","finansije/analitikapokomitentuPred")));
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po komit. bez nula","finansije/analitikapokontuikomPred")));		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po kontima","finansije/totalpokomikonPred")));								
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po putniku","finansije/analitikapokontuiputnikuPred")));	
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Analitika po putniku bez nula","finansije/analitikapokontuiputnikuPred")));	
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po putniku","finansije/totalpokoniputnikPred")));				
		panelGlavni.add(panelIzvjestaj, BorderLayout.EAST);


	    aContainer.add(panelGlavni);
	}
	/**
	 * Layouts the "West" part of the window
	 * @param aContainer parent <code>Container</code> component
	 */
	protected void layoutComponentsWest(Container aContainer){

		JPanel content1 = createBorderPane();

	    // Six rows, one for each radio group added below: date column, partner sort, and the M1,
	    // Ug, M2 and Mo flags.
	    JPanel content2 = createGridPane(6,1);
			
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioDatumDok);
		rBtns.add(this.radioDatumNalog);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioNazivKomt);
		rBtns.add(this.radioSifraKomt);
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSaM1);
		rBtns.add(this.radioBezM1);
		rBtns.add(this.radioSviM1);	
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSaUg);
		rBtns.add(this.radioBezUg);
		rBtns.add(this.radioSviUg);	
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSaM2);
		rBtns.add(this.radioBezM2);
		rBtns.add(this.radioSviM2);	
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSaMo);
		rBtns.add(this.radioBezMo);
		rBtns.add(this.radioSviMo);	
		content2.add(SwingUtil.createRadioGroupPane(rBtns, false));
		
		content1.add(content2, BorderLayout.SOUTH);
		aContainer.add(content1);
	   
	}
	/**
	 * Layouts the "Saldo" part of the window
	 * @param aContainer parent <code>Container</code> component
	 */
	protected void layoutComponentsSaldo(Container aContainer){
		JPanel row = createFlowPane();

		// Printer button tied to the partner code field.
		row.add(createButton(new StampacAction(this, "Štampač",this.txtSifrak)));
		
		// Roles 6 and 7 do not get the "Zatvaranje" button; the label is wider for them, so the
		// label has a different width when the button is missing.
		if(Procedure.kor_ovl_apl != 6&&Procedure.kor_ovl_apl != 7){
		row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje","zatvaranje")));
		row.add(SwingUtil.createJLabel("Ukupno:", 455,14,Color.red));}
		else
		row.add(SwingUtil.createJLabel("Ukupno:", 550,14,Color.red));
			
		row.add(this.txtSaldoDuguje);
		row.add(this.txtSaldoPotraz);
        row.add(this.txtSaldo);
        row.add(SwingUtil.createJLabel("",10));
		aContainer.add(row);

	}
	/**
	 * Get values from the screen.
	 */
	public void saEkrana(){
		// Blank or non-numeric codes become 0, which every query treats as "no filter".
		this.sifrap = NumberUtil.strToIntDef(this.txtSifrap.getText().trim(), 0);
		this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);
		this.putnik = NumberUtil.strToIntDef(this.txtPutnik .getText().trim(), 0);
		this.konto =TextUtil.nullIfEmpty(this.txtKonto.getText());
		// An empty or unreadable date leaves the field null; unosIspravanDo reports that case.
		this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
		this.datumDo=  Util.strToDate(this.txtDatumDo.getText().trim());
		this.iznosOd = NumberUtil.strToDoubleDef(this.txtIznosOd.getText().trim(), 0);
		this.iznosDo = NumberUtil.strToDoubleDef(this.txtIznosDo.getText().trim(), 0);
		// Chooses the date column used for filtering and sorting in all report queries.
		this.opc_datum = this.radioDatumDok.isSelected()?" NAL.DATD ":" NAL.DATN ";
		// opc_komt1 and opc_komt2 always name the two partner columns in opposite order, so
		// sorting is by name then code, or code then name.
		this.opc_komt1 = this.radioNazivKomt.isSelected()?" K.NAZIV ":" K.SIFRA ";
		this.opc_komt2 = this.radioNazivKomt.isSelected()?" K.SIFRA ":" K.NAZIV ";
	}
	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving a field only checks the fields above it. Any other control, such as a report button,
	 * runs every check. For example, leaving txtPutnik checks company and partner but not the
	 * traveller field itself.
	 */
	public boolean unosIspravanDo(Component aControl){
		if (aControl==this.txtSifrap) return true;
		// Reloads all instance fields first, so each check sees the current screen text, not the
		// values from the last report.
		saEkrana();
		// A non-zero code with an empty caption means the name lookup found no row, so the code is
		// taken as invalid.
		if (this.sifrap!=0 && this.txtSifrapNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru preduzeća.");
			SwingUtil.setFocusTo(this.txtSifrap, true);
			return false;
		}	

		if (aControl==this.txtSifrak) return true;
		if ( this.sifrak!=0 && this.txtSifrakNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(this.txtSifrak, true);
			return false;
		}	
		
		if (aControl==this.txtPutnik) return true;
		if ( this.putnik!=0 && this.txtPutnikNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
			SwingUtil.setFocusTo(this.txtPutnik, true);
			return false;
		}	
		
		// Leaving the account field resets the dates to the whole company year, for example 01.01.
		// and 31.12. of that year, and overwrites any dates already typed.
		if (aControl==this.txtKonto) {
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		// The account check only runs for controls after the account field; an empty field leaves
		// konto null and passes.
		if (konto!=null && this.txtKontoNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(this.txtKonto, true);
			return false;
		}
	
		boolean opcKrusik=Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		if (opcKrusik){
			// With the option on, users with ovlascenje 3 must enter an account whose code starts
			// with "201"; an empty account also fails.
			if ((konto==null||!konto.startsWith("201"))&&Procedure.ovlascenje==3) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
				SwingUtil.setFocusTo(this.txtKonto, true);
				return false;
			}
		}

		if (aControl == this.txtDatumOd) return true;
		if (this.datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}

		if (aControl == this.txtDatumDo) return true;
		if (this.datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(this.txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date is refused.
		if (this.datumOd.after(this.datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}
		// Leaving the amount-from field, after all earlier checks have passed, fills the grid with
		// the due/not-due breakdown from saldo().
		if (aControl == this.txtIznosOd) {
			saldo();
			return true;
		}
		
		if (aControl == this.txtIznosDo) return true;
		
		return true;	
	
	}
	/**
	 * Runs the report chosen by aName: validation, id lookups, SQL by report family, grid and
	 * totals update, report preparation, then the base class print. The parameter list must follow
	 * the order of the "?" placeholders, which are added only for non-zero filters.
	 */
	public void printPressed(Component aControl, String aName, String aReport){
	
		saEkrana();
		// Stops without any query or message of its own if a check fails; unosIspravanDo has
		// already shown the error and moved focus.
		if (!unosIspravanDo(aControl)) return;
		// Column expressions that are pasted into the SQL below; T.* is used by the analytics
		// outer query, NAL.* by the totals query.
		String duguje="T.DUGUJE";
		String potraz="T.POTRAZ";
		String iznos="T.IZNOS";
		String saldo="T.DUGUJE-T.POTRAZ";
		
		String nalduguje="NAL.DUGUJE";
		String nalpotraz="NAL.POTRAZ";
		String nalsaldo="NAL.DUGUJE-NAL.POTRAZ";
		if(this.radioEUR.isSelected()){
			duguje="round(T.DUGUJE/1.95583,2)";
			potraz="round(T.POTRAZ/1.95583,2)";
			iznos="round(T.IZNOS/1.95583,2)";
			saldo="round((T.DUGUJE-T.POTRAZ)/1.95583,2)";
			
			 nalduguje="round(NAL.DUGUJE/1.95583,2)";
			 nalpotraz="round(NAL.POTRAZ/1.95583,2)";
			 nalsaldo="round((NAL.DUGUJE-NAL.POTRAZ)/1.95583,2)";
			
		} 
		
		// When partner codes are kept per company, the lookup is limited to the current company as
		// well as by code.
		if(Opcije.komtpred) {
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		this.dodajUslov("SIFRA", this.sifrak);				  
		// Turns the partner code into its komt.ID; no row gives 0, and the partner filter is then
		// dropped.
		CursorTableModel rs = findCol("komt","ID");
		this.komtid = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;

		
		if(Opcije.kontpred) {
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		this.dodajUslov("KONTO", this.konto);				  
		// Same lookup for the account: kont.ID by KONTO, optionally per company; no row gives
		// kontid 0.
		rs = findCol("kont", "ID");		
		this.kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		  		  
        this.dodajUslov("SIFRA", this.sifrap);				  
        // Reads the selected company's name; it is used only when sifrap is not 0 (see
        // naziv_preduzeca below).
        rs = readTab("pred");		
        boolean result=!rs.isEmpty();
        String naziv_pred = result ? rs.getStringAtCol("NAZIV") : "";
        
        // The "zatvaranje" report opens a browse window for the partner and account instead of
        // building SQL. With fin_vk the method returns after opening the window; otherwise it
        // continues below.
        if(aReport.equalsIgnoreCase("zatvaranje")){
   		 if(Opcije.fin_vk){    			 
   			 BrowseIos2 form = new BrowseIos2(this.application,this.godina,this.sifrak,this.konto,0,0,0," ",0,this.txtSifrakNatpis.getText(),komtid,kontid,this.txtSifrak);
   			 this.application.showFrame(form);
   			 return;
   		 }   		 
   		 else{
   			 BrowseIos1 form = new BrowseIos1(this.application,this.godina,this.sifrak,this.konto,0,0," ",0,this.txtSifrakNatpis.getText(),komtid,kontid,this.txtSifrak);
   			 this.application.showFrame(form);			
   		 }
   	}
		// Joins the matching table twice: D for rows matching this posting as the debit side, P as
		// the credit side. With fin_vk the match also uses the document type (VRSTA). The sums of
		// D.IZNOS and P.IZNOS feed the open amounts, OZNAKA and IZNOS below.
		String leftNal_ios=Opcije.fin_vk?" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD "
				+ "LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP":
			" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD "+
			"LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";

        // A new map on each run, so no values carry over from an earlier report.
        paramsMap = new HashMap<>();
        paramsMap.put("DATUMOD", Util.formatDate(this.datumOd));
        paramsMap.put("DATUMDO", Util.formatDate(this.datumDo));
        // DATUMDO is passed as formatted text and DATUMDO1 as the Date itself, so the report can
        // use either.
        paramsMap.put("DATUMDO1", this.datumDo);
        paramsMap.put("PO_DATUMU", this.radioDatumDok.isSelected()?" PO DATUMU DOKUMENTA ":" PO DATUMU NALOGA ");     
        paramsMap.put("PUTNIK",this.putnik);
        paramsMap.put("opc_datum",this.opc_datum); 
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
		paramsMap.put("KONTO", this.konto);
		paramsMap.put("NAZ", TextUtil.nullIfEmpty(this.txtKontoNatpis.getText()));
		// Fixed reference date passed to the report; the text of the notes below depends on the
		// language version, with "S" using the ekavian forms.
		paramsMap.put("NULL_DATUM",Util.strToDate("01.01.0001"));
		paramsMap.put("MOLBA",Opcije.verzija.equalsIgnoreCase("S")?"Molimo da vas da nam vratite jedan overen primerak.":"Molimo da vas da nam vratite jedan ovjeren primjerak.");
		paramsMap.put("UPIT",Opcije.verzija.equalsIgnoreCase("S")?"Napomena : Osporavamo iskazano stanje u celini":"Napomena : Osporavamo iskazano stanje u cjelini");
		// Currency word in the dispute text: S, H and C have their own texts, and any other
		// version falls back to KM.
		paramsMap.put("VALUTA", Opcije.verzija.equalsIgnoreCase("S")?" Din iz sledećih razloga:":Opcije.verzija.equalsIgnoreCase("H")?" HRK iz sljedećih razloga:":Opcije.verzija.equalsIgnoreCase("C")?" EUR iz sljedećih razloga:" : " KM iz sledećih razloga:");
		paramsMap.put("DJELIMICNO",Opcije.verzija.equalsIgnoreCase("S")?"  delimično za iznos od" : "  djelimično za iznos od");
		paramsMap.put("POVERILAC", Opcije.verzija.equalsIgnoreCase("S")?"Poverilac :":"Povjerilac :");
		paramsMap.put("ZRACUN",Opcije.verzija.equalsIgnoreCase("S")?"Tekući račun:":"Žiro račun:");	
		// Builds a readable summary of the active filters. For example, M1 "Bez" plus booked only
		// gives " (BEZ M) (KNJIŽENO)"; "Svi" choices add nothing.
		String chek= this.radioSaM1.isSelected()?" (SA M)":this.radioBezM1.isSelected()? " (BEZ M)":"";
		chek+= this.radioSaUg.isSelected()?" (SA UG)":this.radioBezUg.isSelected()? " (BEZ UG)":"";
		chek+= this.radioSaM2.isSelected()?" (SA M1)":this.radioBezM2.isSelected()? " (BEZ M1)":"";
		chek+= this.radioSaMo.isSelected()?" (SA Mo)":this.radioBezMo.isSelected()? " (BEZ Mo)":"";
		chek+= this.radioKnjizeno.isSelected()?" (KNJIŽENO)":this.radioNeknjizeno.isSelected()? " (NEKNJIŽENO)":"";
		// Only for "Total po komit. bez nula": bounds 100 and 500 give " SALDO OD : 100.0 DO :
		// 500.0", and an upper bound of 500 alone gives " SALDO OD : 500.0".
		chek+=aName.equalsIgnoreCase("Total po komit. bez nula")?(iznosOd!=0?" SALDO OD : "+iznosOd:"")+(iznosOd!=0&&iznosDo!=0?" DO : "+iznosDo:"")+(iznosOd==0&&iznosDo!=0?" SALDO OD : "+iznosDo:""):"";
		paramsMap.put("chek", chek);
		// Replaces the name set above: the selected company's name, or "SVA PREDUZEĆA" when no
		// company code was entered.
		paramsMap.put("naziv_preduzeca",this.sifrap!=0?naziv_pred: "SVA PREDUZEĆA");
		boolean opcija_sep=Opcija.ukljuceno(Opcija.SEP);
		paramsMap.put("valuta", opcija_sep? "EURO" : "VALUTA");
		// Remembers the partner code for printing.
		this.komtZaStampu=this.sifrak;
		boolean opcija_carina_devize=Opcija.ukljuceno(Opcija.CARINA_DEVIZE);	
		// The currency columns are added only when the option is on and the report path contains
		// "Devize".
		sqlCarinaDevize=opcija_carina_devize&&aReport.contains("Devize")?",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV":"";
		String sql = "";
		// The option text is pasted into the SQL as the NOT IN list of excluded company codes, so
		// it must be a valid SQL value list.
		String dodatniUslovi = Opcija.ukljuceno(Opcija.IZVJESTAJ_SVA_PREDUZECA) ? " AND NAL.SIFRA NOT IN (" + Opcija.opis(Opcija.IZVJESTAJ_SVA_PREDUZECA) + ")" : "";
		// Per-posting analytics family: one row per posting, with a running balance computed in
		// the outer query.
		if ((aName.equalsIgnoreCase("Analitika po komitentima"))||(aName.equalsIgnoreCase("Analitika po komitentima - otvoreno"))||
				(aName.equalsIgnoreCase("Analitika po komit. bez nula"))||(aName.equalsIgnoreCase("Analitika po putniku bez nula"))||((aName.equalsIgnoreCase("Analitika po komit.(račun)"))||(aName.equalsIgnoreCase("Analitika po komit.(dat.nal)"))||
				(aName.equalsIgnoreCase("Analitika po kontima"))||(aName.equalsIgnoreCase("Analitika po putniku")))){
			    CursorTableModel predselekt = new CursorTableModel();
	     		String grupingUslov = ""; 
				// For the "bez nula" variants, first find each partner/account pair whose balance
				// over the period rounds to zero, so that those pairs can be left out of the main
				// query.
				if(aName.equalsIgnoreCase("Analitika po komit. bez nula")||aName.equalsIgnoreCase("Analitika po putniku bez nula")){
	   			ArrayList<Object> params1 = new ArrayList<Object>();				
				if (sifrap!=0)params1.add(sifrap);
				if (komtid!=0)params1.add(new Integer(komtid));
				if (kontid!=0)params1.add(new Integer(kontid));		
				params1.add(new java.sql.Date(datumOd.getTime()));
				params1.add(new java.sql.Date(datumDo.getTime()));
	
				String sql_pomocni= "SELECT NAL.KOMTID,NAL.KONTID,SUM(NAL.DUGUJE-NAL.POTRAZ)SALDO " +
						" FROM nal AS NAL" + 
						" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
						" LEFT OUTER JOIN pred AS PR ON NAL.SIFRA = PR.SIFRA" +	
						" WHERE 1=1 "+ 
						(sifrap!=0?" AND NAL.SIFRA = ?":"") +
					    (komtid!=0?" AND NAL.KOMTID = ?":"")+  
						(kontid!=0?" AND NAL.KONTID = ?":" AND NAL.KOMTID <>0 ")+
					    " AND( "+opc_datum+" between ? and ? )" +
						" group By 1,2"+
						" HAVING ROUND(SALDO,2)=0 ";
			     predselekt= DataCollector.vratiKursorZa(sql_pomocni,params1);
			     result=!predselekt.isEmpty();	 
			    if (result){
			    // One condition per zero pair, joined with AND. For pair (5,12), IF(NAL.KOMTID=?,
			    // NAL.KONTID<>?, NAL.KONTID<>0) rejects rows of partner 5 on account 12 and
			    // otherwise only requires a non-zero account. Each condition takes two parameters,
			    // added later.
			    grupingUslov=" HAVING ";
			    boolean p=false;
				for( int i = 0; i < predselekt.getRowCount(); i++) {
					if (p)
						grupingUslov += " AND";
				    p=true;
					grupingUslov +=  " IF(NAL.KOMTID=?, NAL.KONTID<>?,NAL.KONTID<>0) ";
				}
			     
			    }
				}
			  // The order must match the placeholders in the main WHERE: company, partner,
			  // account, traveller, then the two dates.
			  ArrayList<Object> params = new ArrayList<Object>();				
				if (sifrap!=0)params.add(sifrap);
				if (komtid!=0)params.add(new Integer(komtid));
				if (kontid!=0)params.add(new Integer(kontid));		
				if (putnik!=0)params.add(new Integer(putnik));
				params.add(new java.sql.Date(datumOd.getTime()));
				params.add(new java.sql.Date(datumDo.getTime()));
				
		if(aName.equalsIgnoreCase("Analitika po komit. bez nula")||aName.equalsIgnoreCase("Analitika po putniku bez nula")){
			// The pair parameters come after the dates because the HAVING clause follows the WHERE
			// clause; the KOMTID, KONTID order matches each IF condition.
			for( int i = 0; i < predselekt.getRowCount(); i++) {
				    params.add(new Integer(predselekt.getIntAtCol(i,"KOMTID")));
					params.add(new Integer(predselekt.getIntAtCol(i,"KONTID")));
				}
		     }   
				
				// Grouping by the posting key (VRSTA, SIFRA, NALOG, RED) brings rows multiplied by
				// the D/P joins back to one per posting, while the SUMs add up all matched
				// amounts.
				String groupBy=" group by NAL.VRSTA,NAL.SIFRA,NAL.NALOG,NAL.RED";			
				// Default order is account, then partner (by the chosen key), date, order number
				// and line. This order also sets the sequence of the running balance.
				String orderBy = " ORDER BY KONT.KONTO, "+this.opc_komt1+","+this.opc_komt2+","+this.opc_datum+",NAL.NALOG,NAL.RED";
				// Traveller reports put K.PUTNIK first, so rows for each traveller stay together.
				if ((aName.equalsIgnoreCase("Analitika po putniku"))||(aName.equalsIgnoreCase("Analitika po putniku bez nula"))) orderBy = " ORDER BY K.PUTNIK,KONT.KONTO, "+this.opc_komt1+","+this.opc_komt2+","+this.opc_datum+",NAL.NALOG,NAL.RED";
				// Per-account analytics orders by partner first and always drops postings without
				// a partner.
				if (aName.equalsIgnoreCase("Analitika po kontima")) {
					orderBy = " ORDER BY "+this.opc_komt1+","+this.opc_komt2+",KONT.KONTO, "+this.opc_datum+",NAL.NALOG,NAL.RED";
					dodatniUslovi+=" and NAL.KOMTID <> 0 ";
				}
				// The open-items variant drops postings whose OZNAKA is 'Z', that is, fully
				// matched.
				if (aName.equalsIgnoreCase("Analitika po komitentima - otvoreno")) groupBy=" group by NAL.VRSTA,NAL.SIFRA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
				// Each flag choice adds one condition on the partner row; "Svi" adds none. Note
				// that these conditions add to dodatniUslovi, so the order of the two report
				// branches matters if both ever ran.
				if (this.radioSaM1.isSelected()) dodatniUslovi+=" and K.M1 <> 0";
				if (this.radioBezM1.isSelected()) dodatniUslovi+=" and K.M1 = 0";
				if (this.radioSaUg.isSelected()) dodatniUslovi+=" and K.UG <> 0";
				if (this.radioBezUg.isSelected()) dodatniUslovi+=" and K.UG = 0";
				if (this.radioSaM2.isSelected()) dodatniUslovi+=" and K.M2 <> 0";
				if (this.radioBezM2.isSelected()) dodatniUslovi+=" and K.M2 = 0";
				if (this.radioSaMo.isSelected()) dodatniUslovi+=" and K.MO <> 0";
				if (this.radioBezMo.isSelected()) dodatniUslovi+=" and K.MO = 0";
				if (this.radioKnjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
				if (this.radioNeknjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
				String sqlCarinaDevizeT="";
				// The outer query must select the same currency columns from the T alias when the
				// inner query added them.
				if (sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")) sqlCarinaDevizeT=",T.VAL,T.DUGUJEV,T.POTRAZV";
				// (SELECT @b:=0) resets the MySQL user variable, and then each outer row adds its
				// saldo to @b, giving a running balance in inner-query order. For example, row
				// balances 100 and -30 show 100 and 70. The balance is not reset when the partner
				// or account changes.
				sql= "SELECT T.SIFRAP,T.NAZIVP,T.KONTO,T.KOMI,T.NALOG,T.DATN,T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS," + duguje +" DUGUJE,"+potraz+" POTRAZ,(@b:=@b+(" + saldo + "))SALDO,T.NAZIV,T.ZIRORAC," +
				"T.NAZ,T.MJESTO,T.PUTNIK,T.NAZ_PUTNIK,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,"+iznos+" IZNOS,T.KOMTID,T.KONTID "+sqlCarinaDevizeT+" FROM (SELECT @b:=0)b, " +
				"(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN, " +
				" CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS, " + ((!aName.equalsIgnoreCase("Analitika po komitentima - otvoreno"))?" NAL.DUGUJE,":
				" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DUGUJE, ")+
				(!aName.equalsIgnoreCase("Analitika po komitentima - otvoreno")?" NAL.POTRAZ,":
					" IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))POTRAZ, ")+
					(!aName.equalsIgnoreCase("Analitika po komitentima - otvoreno")?

			  " NAL.DUGUJE-NAL.POTRAZ as SALDO,":" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS SALDO, ") +
			  " K.NAZIV,K.ZIRORAC,KONT.NAZ,(M.NAZIV) MJESTO,"+
			  " K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA,"+
			  " K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID,NAL.SIFRA as SIFRAP,PR.NAZIV as NAZIVP,NAL.KONTID  "+ sqlCarinaDevize+ 
			  " FROM nal AS NAL " + 
			  " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID " +
			  " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID " +
			  " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
			  " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD " +
			  " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
			  " LEFT OUTER JOIN pred AS PR ON NAL.SIFRA = PR.SIFRA"+
			   leftNal_ios+
			  " WHERE 1=1 "+ 
			  (sifrap!=0?" AND NAL.SIFRA = ?":"") +
			  dodatniUslovi +
			  (komtid!=0?" AND NAL.KOMTID = ?":"")+  
			  (kontid!=0?" AND NAL.KONTID = ?":" AND NAL.KOMTID <>0 ")+
			  (putnik!=0?" AND K.PUTNIK = ?":"")+
			  " AND( "+opc_datum+" between ? and ? )"+
				groupBy+ grupingUslov +
			  orderBy +
			  
			  ")T";					
		// Runs the query with the parameter list; placeholders and parameters must match in count
		// and order, or the query fails.
		pom_kartica = DataCollector.vratiKursorZa(sql,params);
		this.report = aReport;
		// The title depends on both the report path and the caption, because several buttons share
		// one report.
		this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
		paramsMap.put("izv_naslov", this.naslov);			
		configureTableAnalitika();	
		// Totals are summed from the fetched rows. For example, DUGUJE 1200 and POTRAZ 450 give
		// 1,200.00, 450.00 and a balance of 750.00, all rounded to two decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "DUGUJE", "POTRAZ" });
		this.txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
		this.txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
		this.txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());
		PripremiReport.Pripremi(this.report,pom_kartica,paramsMap,this.application);	
		}
		// Grouped totals family: one row per account and partner (or per traveller first, or
		// partner first), with debit, credit and balance sums.
		if ((aName.equalsIgnoreCase("Total po komitentima"))||(aName.equalsIgnoreCase("Total po komit. bez nula"))||(aName.equalsIgnoreCase("Total po putniku"))||
				 (aName.equalsIgnoreCase("Total po kontima"))){
				ArrayList<Object> params = new ArrayList<Object>();				
				if (sifrap!=0)params.add(sifrap);
				if (komtid!=0)params.add(new Integer(komtid));
				if (kontid!=0)params.add(new Integer(kontid));		
				if (putnik!=0)params.add(new Integer(putnik));
				params.add(new java.sql.Date(datumOd.getTime()));
				params.add(new java.sql.Date(datumDo.getTime()));
				// The amount bounds come last because their placeholders are in the HAVING clause
				// after the WHERE dates.
				if (iznosOd!=0)params.add(iznosOd);
				if (iznosDo!=0)params.add(iznosDo);
				String grupingUslov = "";
				// The grouping decides one row per account and partner key; the GROUP BY order
				// also becomes the row order.
				String groupBy=" group BY KONT.KONTO, "+this.opc_komt1+","+this.opc_komt2;
				if (aName.equalsIgnoreCase("Total po putniku")) groupBy=" group BY  K.PUTNIK,KONT.KONTO, "+this.opc_komt1+","+this.opc_komt2;
				if (aName.equalsIgnoreCase("Total po kontima")){
					groupBy=" group BY "+this.opc_komt1+","+this.opc_komt2+",KONT.KONTO ";
					dodatniUslovi+=" and NAL.KOMTID <> 0 ";
				}
				// Drops groups whose balance rounds to 0.00, for example 0.004.
				if ((aName.equalsIgnoreCase("Total po komit. bez nula"))) grupingUslov=" HAVING ROUND(SALDO,2)<>0";
				
				if (this.radioSaM1.isSelected()) dodatniUslovi+=" and K.M1 <> 0";
				if (this.radioBezM1.isSelected()) dodatniUslovi+=" and K.M1 = 0";
				if (this.radioSaUg.isSelected()) dodatniUslovi+=" and K.UG <> 0";
				if (this.radioBezUg.isSelected()) dodatniUslovi+=" and K.UG = 0";
				if (this.radioSaM2.isSelected()) dodatniUslovi+=" and K.M2 <> 0";
				if (this.radioBezM2.isSelected()) dodatniUslovi+=" and K.M2 = 0";
				if (this.radioSaMo.isSelected()) dodatniUslovi+=" and K.MO <> 0";
				if (this.radioBezMo.isSelected()) dodatniUslovi+=" and K.MO = 0";
				if (this.radioKnjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
				if (this.radioNeknjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
			
				// Each else belongs to the inner if: a bound is added to an existing HAVING with
				// AND, or starts one. For example, "bez nula" with a lower bound of 100 gives "
				// HAVING ROUND(SALDO,2)<>0 AND ROUND(SALDO,2) >= ?".
				if (iznosOd!=0)
					if (grupingUslov.contains("HAVING"))
						grupingUslov += " AND ROUND(SALDO,2) >= ?";
					else 
						grupingUslov =" HAVING ROUND(SALDO,2) >= ?";
				if (iznosDo!=0)
					if (grupingUslov.contains("HAVING"))
						grupingUslov += " AND ROUND(SALDO,2) <= ?";
					else 
						grupingUslov =" HAVING ROUND(SALDO,2) <= ?";

			// The place name is selected twice: once under a K_-prefixed alias that
			// configureTableTotali shows, and once as MJESTO, which it hides.
			sql= "SELECT NAL.SIFRA as SIFRAP,PR.NAZIV as NAZIVP,(KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.NAZIV,(M.NAZIV) K_"+Nazivi.MJESTO(false)+",(M.NAZIV) MJESTO,K.TEL, "+
				   " SUM("+nalduguje+")DUGUJE,SUM("+nalpotraz+")POTRAZ,SUM("+nalsaldo+") as SALDO,KONT.NAZ," +
				   " K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK,K.ADRESA "+
				   " FROM nal AS NAL " + 
				   " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
				   " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				   " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA " +
				   " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
				   " LEFT OUTER JOIN pred AS PR ON NAL.SIFRA = PR.SIFRA"+
			  		
			  " WHERE 1=1 "+ 
				  (sifrap!=0?" AND NAL.SIFRA = ?":"") +
				  dodatniUslovi +
				  (komtid!=0?" AND NAL.KOMTID = ?":"")+  
				  (kontid!=0?" AND NAL.KONTID = ?":" AND NAL.KOMTID <>0 ")+		  
				  (putnik!=0?" AND K.PUTNIK = ?":"")+
			      " AND( "+opc_datum+" between ? and ? )"+
			  	groupBy+
			      grupingUslov;	
				// Both amount parameters are bound only when their bounds are non-zero, which
				// matches how the HAVING placeholders were added.
				pom_kartica = DataCollector.vratiKursorZa(sql,params);
				this.report = aReport;
				this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
				paramsMap.put("izv_naslov", this.naslov);			
				// Uses the column set of the totals query, which is different from both the
				// analytics grid and the saldo() grid.
				configureTableTotali();
				PripremiReport.Pripremi(this.report,pom_kartica,paramsMap,this.application);
				Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "DUGUJE", "POTRAZ" });
				this.txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
				this.txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
				this.txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());

		}
	 // Base class printing runs after either report family, and also when aName matched neither.
	 super.printPressed(aControl,aName,aReport);
	}
	/**
	 * Column layout for the grid filled by saldo(), whose aliases are Naziv, Sifra, the place
	 * name, the due and not-due names, and Saldo.
	 */
	protected void configureTable(){
		// An empty model with no columns skips the layout, but the base setup below still runs.
		if(this.pom_kartica.getColumnCount() != 0) {
		this.tblSpisak.setModel(this.pom_kartica);
		// Row height is scaled by Procedure.fh.
		this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		SwingUtil.setColumn(this.tblSpisak, "Naziv", 280, 300, 450);
		SwingUtil.setColumn(this.tblSpisak, Nazivi.Mjesto(false), 200, 220,230);
		SwingUtil.setColumn(this.tblSpisak,"Sifra","Šifra",40,60,70);
		SwingUtil.setColumn(getTable(), Nazivi.Dospjelo(false), 80, 100, 120);
		SwingUtil.setColumn(getTable(), Nazivi.Nedospjelo(false), 80, 100, 120);
		SwingUtil.setColumn(getTable(), "Saldo", 80, 100, 120);
		}
				
		super.configureTable();
	}
	
/**
 * Column layout for the analytics query; zero widths collapse columns that stay in the model for
 * the report and for onItemSelect.
 */
protected void configureTableAnalitika(){
	if(this.pom_kartica.getColumnCount() != 0) {
	this.tblSpisak.setModel(this.pom_kartica);
	this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));
	SwingUtil.setColumn(this.tblSpisak,"SIFRAP","PRED",20,40,60);
	SwingUtil.setColumn(this.tblSpisak,"NAZIVP",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"KONTO",40,60,70);
	SwingUtil.setColumn(this.tblSpisak,"KOMI",30,50,60);
	SwingUtil.setColumn(this.tblSpisak,"NALOG",30,50,60);
	SwingUtil.setColumn(this.tblSpisak,"DATN",50,70,80);
	SwingUtil.setColumn(this.tblSpisak,"RED",30,50,60);
	SwingUtil.setColumn(this.tblSpisak,"VRSTA",20,40,50);
	SwingUtil.setColumn(this.tblSpisak,"DATD",50,70,80);
	SwingUtil.setColumn(this.tblSpisak,"VALUTA",50,70,80);
	SwingUtil.setColumn(this.tblSpisak,"RACUN","RAČUN",60,80,100);
	SwingUtil.setColumn(this.tblSpisak,"OPIS",170,190,230);
	SwingUtil.setColumn(this.tblSpisak,"DUGUJE",80,100,120);
	SwingUtil.setColumn(this.tblSpisak,"POTRAZ","POTRAŽ",80,100,120);
	SwingUtil.setColumn(this.tblSpisak,"SALDO",80,100,120);
	SwingUtil.setColumn(this.tblSpisak,"OZNAKA",10,15,20);
	SwingUtil.setColumn(this.tblSpisak,"NAZIV",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"ZIRORAC","ŽIRORAČ",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"NAZ",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"MJESTO",Nazivi.MJESTO(false),0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"ADRESA",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"TEL",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"OPIS_SAM",0,0,0);	
	SwingUtil.setColumn(this.tblSpisak,"IZNOS",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"KOMTID",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"KONTID",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"PUTNIK",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"NAZ_PUTNIK",0,0,0);
	// The currency columns exist only when the inner query selected them, so they are collapsed
	// only in that case.
	if (sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV")){
		SwingUtil.setColumn(this.tblSpisak,"VAL",0,0,0);
		SwingUtil.setColumn(this.tblSpisak,"DUGUJEV",0,0,0);
		SwingUtil.setColumn(this.tblSpisak,"POTRAZV",0,0,0);
	}
	}
	super.configureTable();
}
/**
 * Column layout for the totals query; KOMI holds the partner code that onItemSelect reads when
 * there is no Sifra column.
 */
protected void configureTableTotali(){
	if(this.pom_kartica.getColumnCount() != 0) {
	this.tblSpisak.setModel(this.pom_kartica);
	this.tblSpisak.setRowHeight((int) (25 * Procedure.fh));
	SwingUtil.setColumn(this.tblSpisak,"SIFRAP","PRED",30,40,60);
	SwingUtil.setColumn(this.tblSpisak,"NAZIVP",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"KONTO",40,60,70);
	SwingUtil.setColumn(this.tblSpisak,"KOMI",30,50,60);
	SwingUtil.setColumn(this.tblSpisak,"NAZIV",200,220,300);
	SwingUtil.setColumn(this.tblSpisak,"K_"+Nazivi.MJESTO(false),170,220,220);
	SwingUtil.setColumn(this.tblSpisak,"MJESTO",Nazivi.MJESTO(false),0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"TEL",80,100,170);
	SwingUtil.setColumn(this.tblSpisak,"DUGUJE",80,100,120);
	SwingUtil.setColumn(this.tblSpisak,"POTRAZ","POTRAŽ",80,100,120);
	SwingUtil.setColumn(this.tblSpisak,"SALDO",80,100,120);
	SwingUtil.setColumn(this.tblSpisak,"NAZ",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"ADRESA",0,0,0);	
	SwingUtil.setColumn(this.tblSpisak,"PUTNIK",0,0,0);
	SwingUtil.setColumn(this.tblSpisak,"NAZ_PUTNIK",0,0,0);
	}
	super.configureTable();
}
	
	/**
	 * Calculates saldo
	 */
	public void saldo() {
		// Resolves komtid and kontid the same way printPressed does, because this method can run
		// before any report has been printed.
		if(Opcije.komtpred) {
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		this.dodajUslov("SIFRA", this.sifrak);				  
		CursorTableModel rs = findCol("komt","ID");
		this.komtid = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;

		
		if(Opcije.kontpred) {
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		this.dodajUslov("KONTO", this.konto);				  
		rs = findCol("kont", "ID");		
		this.kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The excluded-companies list and booking state are the only extra conditions used here.
		String dodatniUslovi = Opcija.ukljuceno(Opcija.IZVJESTAJ_SVA_PREDUZECA) ? " AND NAL.SIFRA NOT IN (" + Opcija.opis(Opcija.IZVJESTAJ_SVA_PREDUZECA) + ")" : "";

		if (this.radioKnjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'D'";
		if (this.radioNeknjizeno.isSelected()) dodatniUslovi+=" and NAL.KNJIZENO = 'N'";
		

		// Both datumDo values bind the two "NAL.VALUTA > ?" placeholders in the SELECT list, which
		// come before the WHERE placeholders. SQL_LIST and SQL_SALDO keep the same placeholder
		// order, so one list serves both queries.
		ArrayList<Object> params = new ArrayList<Object>();	
		params.add(this.datumDo);
		params.add(this.datumDo);			
		if (sifrap!=0)params.add(sifrap);
		if (komtid!=0)params.add(new Integer(komtid));
		if (kontid!=0)params.add(new Integer(kontid));		
		if (putnik!=0)params.add(new Integer(putnik));
		params.add(this.datumOd);
		params.add(this.datumDo);		
		// For accounts starting with "4" the credit side is used: not-due is POTRAZ with a due
		// date after datumDo, and due is the rest of POTRAZ-DUGUJE. Otherwise the debit side is
		// used. For example, a 1000 debit due after datumDo counts as not-due 1000 and due 0;
		// NAL.DUGUJE-NAL.DUGUJE is just a zero.
		String SQL_LIST ="SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',M.NAZIV AS '"+Nazivi.Mjesto(false)+"'," +
		(this.konto!=null&&this.konto.substring(0, 1).equalsIgnoreCase("4")? " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS '"+Nazivi.Nedospjelo(false)+"',"+
		" SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS '"+Nazivi.Dospjelo(false)+"', SUM(NAL.POTRAZ-NAL.DUGUJE) AS 'Saldo'":
		"SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '"+Nazivi.Dospjelo(false)+"'," +
		"SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '"+Nazivi.Nedospjelo(false)+"',SUM(NAL.DUGUJE-NAL.POTRAZ) AS 'Saldo'")+
		" FROM nal AS NAL "+
		" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
		" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
		" LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA" +
		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
		" LEFT OUTER JOIN pred AS PR ON NAL.SIFRA = PR.SIFRA"+		
				" WHERE 1=1 "+ 
				(sifrap!=0?" AND NAL.SIFRA = ?":"") +
				dodatniUslovi+
				(komtid!=0?" AND NAL.KOMTID = ?":"")+  
				(kontid!=0?" AND NAL.KONTID = ?":" AND NAL.KOMTID <>0 ")+				
				(putnik!=0?" AND K.PUTNIK = ?":"")+
                (this.radioDatumDok.isSelected()?" AND DATD>= ? AND DATD<=?":" AND DATN>= ? AND DATN<=?")+	
                (this.radioNazivKomt.isSelected()?" GROUP BY K.NAZIV,K.SIFRA":"GROUP BY K.SIFRA,K.NAZIV");
		
			// Same formulas without grouping, so one row gives the grand totals for the three
			// fields.
			String SQL_SALDO ="SELECT "+ 
                (this.konto!=null&&this.konto.substring(0, 1).equalsIgnoreCase("4")? " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO, SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS DOSPJELO, SUM(NAL.POTRAZ-NAL.DUGUJE) AS SALDO":
                   "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS DOSPJELO,SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS NEDOSPJELO,SUM(NAL.DUGUJE-NAL.POTRAZ) AS SALDO")+
						" FROM nal AS NAL "+
						" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID" +
						" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID" +
						" LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA" +
						" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
						" LEFT OUTER JOIN pred AS PR ON NAL.SIFRA = PR.SIFRA"+							
				" WHERE 1=1 "+ 
				(sifrap!=0?" AND NAL.SIFRA = ?":"") +
				dodatniUslovi+
				(komtid!=0?" AND NAL.KOMTID = ?":"")+  
				(kontid!=0?" AND NAL.KONTID = ?":" AND NAL.KOMTID <>0 ")+				
				(putnik!=0?" AND K.PUTNIK = ?":"")+
                (this.radioDatumDok.isSelected()?" AND DATD>= ? AND DATD<=?":" AND DATN>= ? AND DATN<=?");
						
		
		// Replaces the grid model with the per-partner rows and applies the column layout made for
		// these aliases.
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST,params);
		configureTable();
		
		CursorTableModel pom_mreza_saldo = DataCollector.vratiKursorZa(SQL_SALDO,params);						
		// The field normally used for debit shows DOSPJELO here and the credit field shows
		// NEDOSPJELO; an empty result shows 0.
		this.txtSaldoDuguje.setText(NumberUtil.formatNumber(!pom_mreza_saldo.isEmpty()?NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("DOSPJELO"),2):0).trim());		
		this.txtSaldoPotraz.setText(NumberUtil.formatNumber(!pom_mreza_saldo.isEmpty()?NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("NEDOSPJELO"),2):0).trim());		
		this.txtSaldo.setText(NumberUtil.formatNumber(!pom_mreza_saldo.isEmpty()?NumberUtil.round(pom_mreza_saldo.getDoubleAtCol("SALDO"),2):0).trim());		


	}
	
	/**
	 * On Item Select method
	 * @param aRow row number
	 * @param aColumn column number
	 * @param aEditMode true=in edit mode, false=in read mode
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// The saldo() grid names the partner Naziv and Sifra; the analitika and totals grids
		// name it NAZIV and KOMI.
		this.txtSifrakNatpis.setText(this.pom_kartica.getStringAtCol(aRow, "Naziv"));
		// Takes the partner code from Sifra when that column exists (the saldo() grid), otherwise
		// from KOMI (the analytics and totals grids).
		this.txtSifrak.setText(this.pom_kartica.getStringAtCol(aRow, this.pom_kartica.containsColum("Sifra") ? "Sifra" : "KOMI"));
        // Runs the code listener on the traveller field after the partner fields change.
        SviPodaciZaSifruListener.odreagujZa(this.txtPutnik);
		
	}
	
}
