/*
 * Books single rows into the nal table from a cashier-style form and shows the balances of the
 * selected komt beside it. PrometFrame drives the screen through the overridden hooks.
 * unosIspravanDo checks the fields in screen order. saEkrana copies the text fields into instance
 * fields and resolves konto and kontid. The citanje methods read the nalog, the row and the komt
 * record, and the naEkran methods write those values back. Once a komt is found, onShow loads its
 * postings and per-konto totals into the two tables; otherwise the tables list the rows of the
 * current nalog. upis writes from the instance fields only, not from the screen, so those fields
 * must already have been filled by saEkrana or the read methods.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Entry frame whose state lives in the instance fields below. Those fields are shared by the read,
 * validation, write and print methods, so each method sees whatever the last saEkrana or read call
 * left there.
 */
public class PrometSalter extends PrometFrame {
	
	/**
	 * Totals for one komt over every nal row. SALDOTUZEN adds DUGUJE-POTRAZ only for rows with
	 * KONTID 869; every other row adds DUGUJE-DUGUJE, which is zero. Example: rows (KONTID 869,
	 * 100, 40) and (KONTID 5, 30, 0) give DUGUJE 130, POTRAZ 40, SALDOTUZEN 60 and SALDO 90. The
	 * KOMTID<>0 filter keeps rows without a komt out of every total.
	 */
	public static final String 
	SQL_SALDO = "select sum(DUGUJE)DUGUJE,sum(POTRAZ)POTRAZ,sum(if(KONTID=869,DUGUJE-POTRAZ,DUGUJE-DUGUJE))SALDOTUZEN,sum(DUGUJE-POTRAZ)SALDO from nal where KOMTID = ? and KOMTID<>0";

	/**
	 * Parsed from txtDatumUplate by saEkrana; unosIspravanDo treats null as a missing date. upis
	 * writes this same value into DATN, DATD and VALUTA.
	 */
	private Date datumUplate = null;
    private int vrsta = 0;
    private int nalog = 0;
    private int red = 0;
    private int komt = 0;
    private int komtid = 0;
    /**
     * Read only by upis: the value 1 sends iznos to the DUGUJE side instead of POTRAZ.
     */
    private int vrsta1 = 0;
    private double povrsina = 0;
    /**
     * saldo, saldoduguje and saldopotraz hold either the nalog totals (citanjeTab2 when no komt is
     * found) or the komt totals (podesiSaldo), whichever ran last.
     */
    private double saldo = 0;
    private double saldotuzen = 0;
    private double saldoduguje = 0;
    private double saldopotraz = 0;
    private String opis = "";
    private String konto = "";
    /**
     * Copied from the KOLEKTIVNO column of the chosen podkategorija. The value "D" makes upis book
     * iznos as a negative DUGUJE.
     */
    private String stornodug = "N";
        
    private int mesto = 0;
    private String mestonaziv = "";
    private String kategorijanaziv = "";
    private int ulica = 0;
    private int ulicaid = 0;
    private int kategorija = 0;
    /**
     * Id of the kont row whose KONTO matches the podkategorija; saEkrana and citanjeStavke resolve
     * it, and upis writes it to KONTID.
     */
    private int kontid = 0;
    private int podkategorija = 0;
    private String ulicanaziv = "";
    private String racun = "";
    private String kucniBroj = "";
    private String identbroj = "";
    private double iznos = 0;
	      
    private DBTableModel mdlSpisak;
    
    private JTextField txtDatumUplate;
    private JTextField txtVrsta;
    private JTextField txtRacun;
    private JTextField txtVrstaNaziv;
    private JTextField txtNalog;
    private JTextField txtRed;
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;
    private JTextField txtPodkategorijaNaziv;
    private JTextField txtKategorijaNaziv;
    private JTextField txtPovrsina;
    private JTextField txtIdentbroj;
    private JTextField txtOpis;
    private JTextField txtKategorija;
    private JTextField txtPodkategorija;
    private JTextField txtUlica;
    private JTextField txtUlicaNaziv;
    private JTextField txtKucniBroj;
    private JTextField txtMesto;
    private JTextField txtMestoNaziv;
    private JTextField txtSaldo;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    private JTextField txtSaldoTuzen;
    private JTextField txtIznos;
    
    /**
     * Per-KONTO totals shown in tblSpisak. Each query replaces this object rather than changing
     * it, so configureTable2 must set the model again after every replacement. The first column
     * holds the KONTO that onItemSelect filters by.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    CursorTableModel kursor_zaListu;
    /**
     * Row list shown in tblSpisak1. Depending on the last query it holds either the komt card
     * (configureTable layout) or the rows of one nalog (configureTable1 layout).
     */
    CursorTableModel pom_kartica1 = new CursorTableModel();
    private static final long serialVersionUID = 1L;
    /**
     * Creates a new PrometSalter instance.
     */
    public PrometSalter(Application aApp) {
		// txtDatumUplate and the tables are used right after this call, so initComponents has
		// already run inside super(...). For that reason the widget fields must carry no
		// initializer: one would run after super returns and overwrite the built widgets.
		super(aApp,250,2,70);
		setTitle("Knjiženje -ŠALTER");
	
		// Binds the initial empty cursors; later queries swap in new cursor objects, which the
		// configureTable methods bind again.
		tblSpisak2.setModel(pom_kartica);
		tblSpisak1.setModel(pom_kartica1);
		
		// Defaults the booking date to today, so that validation can pass the date checks without
		// typing.
		txtDatumUplate.setText(Util.formatDate(new Date()));
		
        // Packs after the date text is set, so the frame is sized with its content in place.
        pack();
	}
	
	@Override
	protected void initComponents() {
 	
		// Builds the two tables here because the constructor binds models to them right after
		// super returns.
		tblSpisak = getTable2(250,300);
		tblSpisak1 = getTable1(650,300);
	    
	    txtDatumUplate = SwingUtil.createSelectAllTextField(74, true);
	    txtDatumUplate.setDocument(new DateDocument());
	    txtDatumUplate.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtVrsta = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
	    txtVrsta.setDocument(new NumberDocument(3));
	    txtVrsta.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtVrstaNaziv = SwingUtil.createReadOnlyTextField(192);
	    // Fills txtVrstaNaziv from dok.OPISD keyed by VRSTAD. unosIspravanDo reads an empty name
	    // as "no such vrsta", so this listener is what lets a vrsta pass validation.
	    txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,txtVrstaNaziv,"dok","VRSTAD","OPISD"));
	    txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));

	    // Read-only for the user; unosIspravanDo writes the next free NALOG here when focus leaves
	    // txtOpis. The NumberDocument keeps that value numeric.
	    txtNalog = SwingUtil.createReadOnlyTextField(83,SwingConstants.RIGHT);
	    txtNalog.setDocument(new NumberDocument(8));
	    txtNalog.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtOpis = SwingUtil.createSelectAllTextField(80, true);
	    txtOpis.setDocument(new StringDocument(40));
	    txtOpis.addFocusListener(new ProveraUnosaListener(this));
	    txtOpis.addFocusListener(new SviPodaciZaSifruListener(this));
	    
	    txtRed = SwingUtil.createSelectAllTextField(40, true,SwingConstants.RIGHT);
	    txtRed.setDocument(new NumberDocument(6));
	    txtRed.addFocusListener(new ProveraUnosaListener(this));
	    
	    txtKomt = SwingUtil.createSelectAllTextField(70, true,SwingConstants.RIGHT);
	    txtKomt.setDocument(new NumberDocument(6));
	    txtKomtNaziv = SwingUtil.createReadOnlyTextField(162);
	    txtKomt.addFocusListener(new ProveraUnosaListener(this));
	    // txtKomtNaziv filled from komt.NAZIV keyed by SIFRA; an empty name makes validation
	    // reject the komt.
	    txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,txtKomtNaziv,"komt","SIFRA","NAZIV"));
	    // potvrda is shared with the browse listener; naEkranStavku reads and resets its odreaguj
	    // flag.
	    txtKomt.addKeyListener(KeyListeners.browseKomtSalter(txtKomt ,application,potvrda));
	    txtKomt.addFocusListener(new CitanjaPoRbrListener(this));

	    txtMesto = SwingUtil.createReadOnlyTextField(60,SwingConstants.RIGHT);
	    txtMestoNaziv = SwingUtil.createReadOnlyTextField(158);
	    txtUlica = SwingUtil.createReadOnlyTextField(60,SwingConstants.RIGHT);
	    txtUlicaNaziv = SwingUtil.createReadOnlyTextField(297);
	    txtKucniBroj = SwingUtil.createReadOnlyTextField(59);
        
	    txtKategorija = SwingUtil.createReadOnlyTextField(30,SwingConstants.RIGHT);
	    txtKategorijaNaziv = SwingUtil.createReadOnlyTextField(162);
	    
	    txtPodkategorija = SwingUtil.createSelectAllTextField(20, true,SwingConstants.RIGHT);
	    txtPodkategorija.setDocument(new NumberDocument(6));
	    txtPodkategorija.addFocusListener(new ProveraUnosaListener(this));
	    // Besides checking input, this listener triggers the citanjeTab2 path when focus leaves
	    // podkategorija; naEkranStavku also fires it by hand.
	    txtPodkategorija.addFocusListener(new CitanjaPoTab2Listener(this));
	    txtPodkategorijaNaziv = SwingUtil.createReadOnlyTextField(162);
	    // Shows the podkategorija as "KONTO - NAZIV"; unosIspravanDo rejects the podkategorija
	    // while this name is empty.
	    txtPodkategorija.addFocusListener(new NazivPoKljucuListener(txtPodkategorija,txtPodkategorijaNaziv,"podkategorija","SIFRA","concat(KONTO,' - ',NAZIV)NAZIV"));
	    	    
	    txtIznos = SwingUtil.createSelectAllTextField(63, true,SwingConstants.RIGHT);
	    txtIznos.setDocument(new NumberDocument(9,2));
	    txtIznos.addFocusListener(new ProveraUnosaListener(this));
	    // Tab from the amount jumps straight to the first button of pnlButtons, skipping the
	    // read-only fields laid out after it.
	    txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
 
	    txtPovrsina = SwingUtil.createReadOnlyTextField(96,SwingConstants.RIGHT);
	    txtIdentbroj = SwingUtil.createReadOnlyTextField(98);
	    
	    txtRacun = SwingUtil.createSelectAllTextField(80, true);
	    txtRacun.setDocument(new StringDocument(15));
	    txtRacun.addFocusListener(new ProveraUnosaListener(this)); 
	    
	    txtSaldo = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	    txtSaldoDuguje = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	    txtSaldoPotraz = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
	    // Every balance field is read-only; they are written only by citanjeTab2 and podesiSaldo.
	    txtSaldoTuzen = SwingUtil.createReadOnlyTextField(60,SwingConstants.RIGHT);
	}
		
	@Override
	public boolean citanje() {
		saEkrana();
		
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		
		CursorTableModel rs = readTab("nal");
		slogPronadjen = !rs.isEmpty();     
		
		String opisw = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		opis = (slogPronadjen ? (opisw.contains("/") ? opisw.substring(0,opisw.indexOf("/")) : opisw ) : "");
	            
		return slogPronadjen;
	}
	
	@Override
	public boolean citanjeTab2() {
 
		saEkrana();
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		
		dodajUslov("SIFRA", komt);
		
		CursorTableModel rs = readTab("komt");
		spoljnaPronadjena = !rs.isEmpty();
		
		// komtid is set here and used by onShow, podesiSaldo and the print methods; when no komt
		// is found it becomes 0.
		komtid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;  
		kucniBroj = spoljnaPronadjena ? rs.getStringAtCol("KUCNIBR") : "";  
		mesto = spoljnaPronadjena ? rs.getIntAtCol("MESTO") : 0;
		ulicaid = spoljnaPronadjena ? rs.getIntAtCol("ULICAID") : 0;
		povrsina = spoljnaPronadjena ? rs.getDoubleAtCol("BROJSTANJ") : 0;		
		identbroj = spoljnaPronadjena ? rs.getStringAtCol("MATICNI") : "";
		kategorija = spoljnaPronadjena ? rs.getIntAtCol("KATEGORIJA") : 0;
		         
		dodajUslov("SIFRA", mesto);
		rs = readTab("mesto");
		boolean result = !rs.isEmpty();
		mestonaziv = result ? rs.getStringAtCol("NAZIV") : "";
		
		dodajUslov("SIFRA", kategorija);
		rs = readTab("kategorija");
		result = !rs.isEmpty();
		kategorijanaziv = result ? rs.getStringAtCol("NAZIV") : "";
                
		dodajUslov("ID", ulicaid);
		rs = readTab("ulica");       
		result = !rs.isEmpty();
		ulica = result ? rs.getIntAtCol("SIFRA") : 0;
		ulicanaziv = result ? rs.getStringAtCol("NAZIV") : "";
		
		// With no komt the tables show the current nalog, newest RED first, with its totals. With
		// a komt, onShow shows the komt card instead.
		if (!spoljnaPronadjena) {
			
		    String SQL_LIST1 = 
		    "select N.RED as 'Rbr',K.SIFRA as 'Korisnik',K.NAZIV as 'Naziv',P.SIFRA AS PK,U.NAZIV as 'Ulica',K.KUCNIBR as 'Broj', N.DUGUJE as 'Duguje',N.POTRAZ as 'Potrazuje' "
                       +" from nal as N "
                       +" left outer join komt as K on N.KOMTID=K.ID "
                       +" left outer join kont as KO on N.KONTID=KO.ID "
                       +" left outer join podkategorija as P on KO.KONTO=P.KONTO "
                       +" left outer join ulica as U on K.ULICAID=U.ID "
                       +" left outer join vrstap as V on N.VRSTAP=V.SIFRA "
                       +" where N.SIFRA=? and N.VRSTA=? and N.NALOG=? "
                       + "order by N.RED desc ";

		    // Both nalog queries below use the same three placeholders, SIFRA, VRSTA and NALOG in
		    // that order, so this one list serves both.
		    java.util.ArrayList<Object> params = new java.util.ArrayList<>();
		    params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		    params.add(new Integer(vrsta));
		    params.add(new Integer(nalog));
                          
		    this.pom_kartica1 =
		    DataCollector.vratiKursorZa(SQL_LIST1, params);
		    configureTable1();
				        		                        
		    String SQL_LIST1a =
		    "SELECT K.KONTO,PK.NAZIV,SUM(NALV.DUGUJE)DUGUJE,SUM(NALV.POTRAZ)POTRAZ,SUM(NALV.DUGUJE-NALV.POTRAZ) SALDO " +
		    " FROM nal AS NALV "+
		    "LEFT OUTER JOIN kont AS K ON NALV.KONTID=K.ID "+
            "LEFT OUTER JOIN podkategorija AS PK ON PK.KONTO=K.KONTO "+
            "WHERE  NALV.SIFRA=? and NALV.VRSTA=? and NALV.NALOG=? " + 
            " GROUP BY 1 ORDER BY PK.SIFRA ";  
		 
		    this.pom_kartica = DataCollector.
		    vratiKursorZa(SQL_LIST1a,
		    params);
		    configureTable2();
		 	        		
		    // Nalog-wide totals; unlike SQL_SALDO this does not filter by komt and has no
		    // SALDOTUZEN, so txtSaldoTuzen keeps its earlier value.
		    String SQL_SALDO1 = "select sum(DUGUJE)DUGUJE,sum(POTRAZ)POTRAZ,sum(DUGUJE-POTRAZ)SALDO from nal where SIFRA=? and VRSTA=? and NALOG=?";	    
		    java.util.ArrayList<Object> paramssaldo = new java.util.ArrayList<>();
		    paramssaldo.add(Integer.valueOf(Procedure.sifra_preduzeca));
		    paramssaldo.add(new Integer(vrsta));
		    paramssaldo.add(new Integer(nalog));
		        		    
		    rs = DataCollector.vratiKursorZa(SQL_SALDO1, paramssaldo);
		    result = !rs.isEmpty();
		        		        
		    saldo = result ? rs.getDoubleAtCol("SALDO") : 0;		        		        
		    saldoduguje = result ? rs.getDoubleAtCol("DUGUJE") : 0;		        		        
		    saldopotraz = result ? rs.getDoubleAtCol("POTRAZ") : 0;
		    
		    // Rounded to two decimals only for display; the unrounded sums stay in the fields.
		    txtSaldoDuguje.setText(""+NumberUtil.round(saldoduguje,2));		        		        
		    txtSaldoPotraz.setText(""+NumberUtil.round(saldopotraz,2));		    
		    txtSaldo.setText(""+NumberUtil.round(saldo,2));
		} else {
			onShow();
		}
		return spoljnaPronadjena;
	}
	
	@Override
	protected void layoutComponentsUnos(Container aContainer) {
	 
		// Five stacked rows: the nalog header, the row entry, the ulica and podkategorija name,
		// the property data, and the place and identity data with the card button.
		JPanel panGlavni = createGridPane(5, 1);
		JPanel panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Datum:", 62));
		panel.add(txtDatumUplate);
		panel.add(SwingUtil.createJLabel("Vrsta:", 59));
		panel.add(txtVrsta);
		panel.add(txtVrstaNaziv);
		panel.add(SwingUtil.createJLabel("Nalog:", 45));
		panel.add(txtNalog);
        // The " / " label sits between nalog and opis, matching the "/" that citanje cuts OPIS at.
        panel.add(SwingUtil.createJLabel(" / ", 50)); 
	    
	    panel.add(txtOpis);
	    panGlavni.add(panel);
	           
	    panel = createFlowPane();
	   
	    panel.add(SwingUtil.createJLabel("Red: ", 62));
	    panel.add(txtRed);
	    
	    panel.add(SwingUtil.createJLabel("Korisnik: ", 32));
	    panel.add(txtKomt);
	    
	    panel.add(txtKomtNaziv);//KomtNAZIV
	    
	    panel.add(SwingUtil.createJLabel("Podkateg.", 45));
	    panel.add(txtPodkategorija);
	    
	    panel.add(SwingUtil.createJLabel("Tuzen:", 45));
	    panel.add(txtSaldoTuzen);
	    
	    panel.add(SwingUtil.createJLabel("Iznos:", 45));
	    panel.add(txtIznos);
	    
	    panGlavni.add(panel);
	    	   
	    panel = createFlowPane();

	    panel.add(SwingUtil.createJLabel("Ulica: ", 62)); 
	    panel.add(txtUlica);
	    panel.add(txtUlicaNaziv);
	    panel.add(txtPodkategorijaNaziv);  
	    panGlavni.add(panel);
	  	    
	    panel = createFlowPane();
	    
	    panel.add(SwingUtil.createJLabel("Kuc.broj:", 62));
	    panel.add(txtKucniBroj);
	  
	    panel.add(SwingUtil.createJLabel("Površina:", 61));
	    panel.add(txtPovrsina);
	    
	    panel.add(SwingUtil.createJLabel("Kategorija: ",110));
	    panel.add(txtKategorija);
	    panel.add(txtKategorijaNaziv);
	    
	    panGlavni.add(panel);
	    	    
	    panel = createFlowPane();
	   		 
	    panel.add(SwingUtil.createJLabel("Mjesto: ", 62));
	    panel.add(txtMesto);
	    panel.add(txtMestoNaziv);
	   
	    panel.add(SwingUtil.createJLabel("JMBG: "));
	    panel.add(txtIdentbroj);
	  
	    panel.add(SwingUtil.createJLabel("Broj: "));
	    panel.add(txtRacun);
	    
	    panel.add(SwingUtil.createJLabel(" ", 285));
	          
	    // The card button is placed after a wide spacer label so it lands at the right edge of the
	    // last row.
	    JButton btnIzborOdabranog1 = this.createButton(new DoActionMreza(this,"Kartica","KarticaKomitenta"));
		panel.add(btnIzborOdabranog1);
	   
	    panGlavni.add(panel);
	    
	    aContainer.add(panGlavni);
	}


	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		// The 650-wide label pushes the three totals to the right, under the amount columns of the
		// tables.
		JPanel panGlavni = createGridPane(1, 1);
		JPanel panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("SALDO:", 650));
		panel.add(txtSaldoDuguje);
		panel.add(txtSaldoPotraz);
		panel.add(txtSaldo);
		panGlavni.add(panel);
		aContainer.add(panGlavni);
	}
	
	@Override
	public void naEkran() {
		System.out.println("----opis--------"+opis);
		// Shows the opis that citanje trimmed at "/", or blank when no nalog header was found.
		txtOpis.setText(slogPronadjen ? (""+opis) : "");
	}
	
	@Override
	public void onShow() {
			        		                  	
	    java.util.ArrayList<Object> params5 = new java.util.ArrayList<>();
	    params5.add(new Integer(komtid));

	    // DATUM is VALUTA for rows of VRSTA 100 and DATD for all others. The card is ordered by
	    // that column, descending.
	    String SQL_LIST = 
	    "SELECT if(NALV.VRSTA=100,NALV.VALUTA,NALV.DATD) AS 'DATUM',NALV.RED AS 'RBR',NALV.VRSTA AS 'GR',NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.RACUN,KO.KONTO,NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO " +
	    " FROM nal AS NALV "+
	    "LEFT OUTER JOIN komt AS K ON NALV.KOMTID=K.ID "+
	    "LEFT OUTER JOIN kont AS KO ON NALV.KONTID=KO.ID WHERE NALV.KOMTID = ? AND NALV.KOMTID<>0 " +
	    "order BY 1 desc";
		   	   
	    this.pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST,params5);
	    
	    // GROUP BY 1 groups on K.KONTO, so each KONTO appears once; ORDER BY PK.SIFRA lists them
	    // in podkategorija order.
	    String SQL_LIST1 = 
	    		"SELECT K.KONTO,PK.NAZIV,SUM(NALV.DUGUJE)DUGUJE,SUM(NALV.POTRAZ)POTRAZ,SUM(NALV.DUGUJE-NALV.POTRAZ) SALDO " +
	    	    	    " FROM nal AS NALV "+
	    	    	    "LEFT OUTER JOIN kont AS K ON NALV.KONTID=K.ID "+
	    	    	    "LEFT OUTER JOIN podkategorija AS PK ON PK.KONTO=K.KONTO WHERE NALV.KOMTID = ? AND NALV.KOMTID<>0 " +
	    	    	    "GROUP BY 1 " +
	    	    	    "ORDER BY PK.SIFRA ";
	    	 	   	   
    	    this.pom_kartica = DataCollector.vratiKursorZa(SQL_LIST1,params5);
	    
	   
	    // running balance, accumulated from the oldest row upwards
	    double saldok = 0.0D;
	    if (pom_kartica1.getRowCount() > 0) {
	    	 
	    	// The rows are newest first, so the loop walks from the last row upward and each SALDO
	    	// becomes the balance up to and including that row. Example with two rows, newest (0,
	    	// 30) and oldest (100, 0): i=1 gives 100, then i=0 gives 70. Each difference is
	    	// rounded to 2 decimals before it is added.
	    	for (int i = pom_kartica1.getRowCount() - 1; i >= 0; i--) {
	    		
	    		saldok += NumberUtil.round(pom_kartica1.getDoubleAtCol(i,"DUGUJE") -  pom_kartica1.getDoubleAtCol(i,"POTRAZ"), 2);
	    		
	        	this.pom_kartica1.setValueAt(saldok,  i,  "SALDO");
	        }
	    }
	    // Binds the replaced cursors to their tables, then refreshes the komt totals and
	    // txtSaldoTuzen.
	    configureTable2();
	    configureTable();
	    podesiSaldo();
	}
	
	/**
	 * Layout for the nalog row list (Rbr, Korisnik and so on). It leaves the table untouched when
	 * the cursor has no columns.
	 */
	protected void configureTable1()
	{
		if (this.pom_kartica1.getColumnCount() == 0) {
			return;
		}
	  
	    this.tblSpisak1.setModel(this.pom_kartica1);
	   
	    SwingUtil.setColumn(this.tblSpisak1,"Rbr",20, 40,80);
	    SwingUtil.setColumn(this.tblSpisak1,"Korisnik",20, 50,80);
	    SwingUtil.setColumn(this.tblSpisak1,"Naziv",40, 100,250);
	    SwingUtil.setColumn(this.tblSpisak1,"PK",20, 30,50);
	    SwingUtil.setColumn(this.tblSpisak1,"Ulica",40, 90,200);
	    SwingUtil.setColumn(this.tblSpisak1,"Broj",20, 50,80);
	    SwingUtil.setColumn(this.tblSpisak1,"Duguje",30, 80,90);
	    SwingUtil.setColumn(this.tblSpisak1,"Potrazuje",30, 80,90);
	    
	}
	/**
	 * Layout for the per-KONTO totals. It shares the empty-cursor guard with the other two layout
	 * methods.
	 */
	protected void configureTable2()
	{
		if (this.pom_kartica.getColumnCount() == 0) {
			return;
		}
	  
	    this.tblSpisak.setModel(this.pom_kartica);
	   
	    SwingUtil.setColumn(this.tblSpisak,"KONTO",40, 50,80);
	    SwingUtil.setColumn(this.tblSpisak,"NAZIV",40, 60,150);
	    SwingUtil.setColumn(this.tblSpisak,"DUGUJE",30, 80,90);
	    SwingUtil.setColumn(this.tblSpisak,"POTRAZ",30, 80,90);
	    SwingUtil.setColumn(this.tblSpisak,"SALDO",30, 80,90);
	    
	}
	
	@Override
	protected void configureTable() {
	
		if (this.pom_kartica1.getColumnCount() == 0) {
			return;
		}
	  
	    this.tblSpisak1.setModel(this.pom_kartica1);
	   
	    SwingUtil.setColumn(this.tblSpisak1,"DATUM",80, 85,100);
	    SwingUtil.setColumn(this.tblSpisak1,"RBR",20, 30,50);
	    SwingUtil.setColumn(this.tblSpisak1,"GR",10, 20,50);
	    SwingUtil.setColumn(this.tblSpisak1,"NALOG",40, 80,180);
	    SwingUtil.setColumn(this.tblSpisak1,"VP",10, 20,80);
	    SwingUtil.setColumn(this.tblSpisak1,"RACUN",50, 55,60);
	    SwingUtil.setColumn(this.tblSpisak1,"KONTO",50, 55,60);
	    SwingUtil.setColumn(this.tblSpisak1,"DUGUJE",30, 80,150);
	    SwingUtil.setColumn(this.tblSpisak1,"POTRAZ",30, 80,150);
	    SwingUtil.setColumn(this.tblSpisak1,"SALDO",50, 80,150);
	    
	}
       
	@Override
	public void naEkranTab2() {
		
		txtMesto.setText(spoljnaPronadjena ? (""+mesto) : "");
        txtMestoNaziv.setText(spoljnaPronadjena ? mestonaziv : "");
        
        txtUlica.setText(spoljnaPronadjena ? (""+ulica) : "");
        txtUlicaNaziv.setText(spoljnaPronadjena ? ulicanaziv : "");
        txtKucniBroj.setText(spoljnaPronadjena ? (""+kucniBroj) : "");
        
        txtKategorija.setText(spoljnaPronadjena ? (""+kategorija) : "");
        txtKategorijaNaziv.setText(spoljnaPronadjena ? kategorijanaziv : "");
        
        txtPovrsina.setText(spoljnaPronadjena ? (""+povrsina) : "");
        txtIdentbroj.setText(spoljnaPronadjena ? identbroj : "");
        
		 
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", red);
		return deleteTab("nal");
	}
	@Override
	public void deletePressed(Component aControl) {
		citanjeTab2();
		 if (!spoljnaPronadjena) {
		    	return;
		 }
		 boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavku \"" + red + "\"");		   
		 if (!potvrda) {
		  	     return;
		 }		  			
		  super.deletePressed(aControl);
	}
		
	@Override
	public boolean citanjeStavke() {
		
		saEkrana();
		
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);	
		dodajUslov("RED", red);

		CursorTableModel rs = readTab("nal");   
								
		stavkaPronadjena = !rs.isEmpty();
	    komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
	    kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;		        		        
		racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
		// upis always writes 0.0 on one side, so the sum gives back the entered amount. Example:
		// DUGUJE 0 and POTRAZ 25.5 give 25.5; for a stornodug row this is the negative DUGUJE.
		iznos = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") + rs.getDoubleAtCol("POTRAZ") : 0;		        		        
		
		dodajUslov("ID", komtid);
		rs = readTab("komt");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", kontid);
		rs = readTab("kont");
		konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : " ";
		
		dodajUslov("KONTO", konto);
		rs = readTab("podkategorija");
		podkategorija = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        	                
        
		return stavkaPronadjena;
	}
        
	@Override
	public void naEkranStavku() {

		  if (potvrda.odreaguj){
			  txtKomt.setText(stavkaPronadjena ? (""+komt) : "");
		   }
		   else {
			   potvrda.odreaguj = true;
		   }

		   txtIznos.setText(stavkaPronadjena ? (""+iznos) : "");
		   txtRacun.setText(stavkaPronadjena ? racun : "");  
		   txtPodkategorija.setText(stavkaPronadjena ? (""+podkategorija) : ""); 
		   
		   CitanjaPoTab2Listener.odreagujZa(txtPodkategorija);//- CITANJA PO TAB2
		   NazivPoKljucuListener.odreagujZa(txtKomt);
		   
	}
		
	@Override
	public void saEkrana()
	{
	
		datumUplate = Util.strToDate(this.txtDatumUplate.getText().trim());
		vrsta = NumberUtil.strToIntDef(this.txtVrsta.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(this.txtNalog.getText().trim(), 0);
		red = NumberUtil.strToIntDef(this.txtRed.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(this.txtKomt.getText().trim(), 0);
		iznos = NumberUtil.strToDoubleDef(this.txtIznos.getText().trim(), 0.0);
		povrsina = NumberUtil.strToDoubleDef(this.txtPovrsina.getText().trim(), 0.0);
		identbroj=this.txtIdentbroj.getText().trim();
		opis = this.txtOpis.getText().trim();
		racun = this.txtRacun.getText().trim();
		kategorija =  NumberUtil.strToIntDef(this.txtKategorija.getText().trim(), 0);
		
		podkategorija =  NumberUtil.strToIntDef(this.txtPodkategorija.getText().trim(), 0);

		dodajUslov("SIFRA", podkategorija);   	               
		CursorTableModel rs = readTab("podkategorija"); 

		// A missing podkategorija leaves konto as " " and stornodug as "N", so the kont lookup
		// normally returns nothing and kontid becomes 0.
		konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : " ";
		stornodug = !rs.isEmpty() ? rs.getStringAtCol("KOLEKTIVNO") : "N";
		
		dodajUslov("KONTO", konto);   	               
		rs = readTab("kont"); 
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}
	
	@Override
	public void podesiSaldo() {
		
		java.util.ArrayList<Object> paramssaldo = new java.util.ArrayList<>();
	    paramssaldo.add(new Integer(komtid));
	    
	    CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		boolean result = !rs.isEmpty();
		saldo = result ? rs.getDoubleAtCol("SALDO") : 0;
		saldoduguje = result ? rs.getDoubleAtCol("DUGUJE") : 0;	
		saldopotraz = result ? rs.getDoubleAtCol("POTRAZ") : 0;
	    saldotuzen = result ? rs.getDoubleAtCol("SALDOTUZEN") : 0;
	    
	    txtSaldoTuzen.setText(""+NumberUtil.round(saldotuzen,2));
		txtSaldoDuguje.setText(""+NumberUtil.round(saldoduguje,2));
		txtSaldoPotraz.setText(""+NumberUtil.round(saldopotraz,2));
		txtSaldo.setText(""+NumberUtil.round(saldo,2));
		super.podesiSaldo();
	}
	
	@Override
	public boolean upis() {
		        
	    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
	    dodajUslov("VRSTA", vrsta);
	    dodajUslov("NALOG", nalog);
	    dodajUslov("RED", red);

	    dodajUpis("DATN", datumUplate);
	    dodajUpis("DATD", datumUplate);
	    dodajUpis("VALUTA", datumUplate);
		
	    dodajUpis("KOMTID", komtid);
		dodajUpis("VRSTAP",1);
	    dodajUpis("OPIS", opis);
	    dodajUpis("RACUN", racun);
	    dodajUpis("KONTID", kontid);
	    
	    dodajUpis("SIFKOR", Procedure.kor_javna);
	    dodajUpis("DATUM_U", new java.util.Date());
	    
	    if (vrsta1 == 1 || stornodug.equals("D")) {
	    	dodajUpis("DUGUJE", iznos * (stornodug.equals("D") ? -1 : 1));
	    	dodajUpis("POTRAZ", 0.0);
	    } else {	
	    	dodajUpis("DUGUJE", 0.0);
	    	dodajUpis("POTRAZ", iznos);
	    }
	    	    
	    boolean result = insertTab("nal");
	    // Looks up the UFIF setting of the dok with this vrsta, even when the insert failed.
	    dodajUslov("VRSTAD", vrsta);
	    CursorTableModel ctm = findCol("dok", "UFIF");
	    // Receipts print only after a successful insert and only when dok has a UFIF value other
	    // than "D". printPressed validates again, prints and then calls posleUspeleAkcije.
	    if (result)
	    	if (!ctm.isEmpty() && !ctm.getStringAtCol("UFIF").equalsIgnoreCase("D")) {
	    		printPressed(null);
	    	}
	     
		return result ;
		
	}
	@Override
	public void posleUspeleAkcije() {
		 
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();
				
		unosIspravanDo(txtRed);
		SwingUtil.setFocusTo(txtRed,true);
		SwingUtil.setFocusTo(txtKomt,true);

	}
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtDatumUplate) return true;		
		if (datumUplate == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum uplate.");
			SwingUtil.setFocusTo(txtDatumUplate,true);
			return false;
		}		
		// Takes the text from index 6 on as the year and requires it to equal
		// Procedure.godina_preduzeca. With two-digit day and month parts and one separator after
		// each, that is the four-digit year.
		if (NumberUtil.strToIntDef(txtDatumUplate.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum u odnosu na tekuću godinu !");
			SwingUtil.setFocusTo(txtDatumUplate,true);
			return false ;
		}
				
		if (aControl == txtVrsta) return true;			
		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite sifru vrste.");
			SwingUtil.setFocusTo(txtVrsta,true);
			return false ;
		}		
		if (txtVrstaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji vrsta pod tom šifrom!");
			SwingUtil.setFocusTo(txtVrsta,true);
			return false ;
		}   
		            
        if (aControl == txtNalog) return true;	 
		    
		// Runs when focus leaves opis. It blocks dates earlier than the newest DATD already booked
		// for this vrsta and puts that newest date into the date field. It then proposes a nalog
		// number.
		if (aControl == txtOpis)
		{
	
			java.util.ArrayList<Object> paramsMax = new java.util.ArrayList<>();
		    paramsMax.add(Integer.valueOf(Procedure.sifra_preduzeca));
		    paramsMax.add(Integer.valueOf(vrsta));

		    String max_datum =
		    "SELECT MAX(DATD)DATUM FROM nal WHERE SIFRA=? AND VRSTA=?";
		            		
		    CursorTableModel rs = DataCollector.vratiKursorZa(max_datum, paramsMax);
		    boolean result = !rs.isEmpty();
		    System.out.println("***result*****"+result);
		    if ((result) && (rs.getValueAt("DATUM") != null) && (this.datumUplate.before(rs.getDateAtCol("DATUM")))) {
		    	SwingUtil.prikaziNeispravanUnos(this,"Nalog za unijeti datum je već zaključen!");
		    	txtDatumUplate.setText(Util.formatDate(rs.getDateAtCol("DATUM"))+"");
		    	SwingUtil.setFocusTo(txtDatumUplate,true);
		    	return false;
			}
		    
			java.util.ArrayList<Object> paramsNalog = new java.util.ArrayList<>();
		    paramsNalog.add(Integer.valueOf(Procedure.sifra_preduzeca));
		    paramsNalog.add(Integer.valueOf(vrsta));
		    
		    // Writes the first free NALOG for this firm and vrsta into txtNalog, so the lookup
		    // below can step back one number from it.
		    PrviSlobodanBrojListener.pronadji(txtNalog,"NAL","NALOG"," where SIFRA=? AND VRSTA=? ",paramsNalog);
		    System.out.println("***------------------txtNalog.getText().trim()**---*"+txtNalog.getText().trim());
		    // reuse the previous order if it was booked on the same date
		    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		    dodajUslov("VRSTA",vrsta);
		    // Example: a free number of 15 reads nalog 14; if its DATD equals the booking date,
		    // txtNalog becomes 14.
		    dodajUslov("NALOG", NumberUtil.strToIntDef(txtNalog.getText().trim(),0)-1);
		    rs = readTab("nal");
		    result = !rs.isEmpty();
			     
		    // When nothing is found, the fallback is a copy of the booking date; this only avoids
		    // a null, since the check below also requires result.
		    Date datumUplateSt = result ? rs.getDateAtCol("DATD") : new com.pellevex.basetools.ui.Date(datumUplate.getTime());
		    System.out.println("***------------------datumUplateSt.compareTo(datumUplate)***"+datumUplateSt.compareTo(datumUplate));
		    if ((result) && (datumUplateSt.compareTo(datumUplate) == 0))    
		    	txtNalog.setText(""+rs.getIntAtCol("NALOG"));
			    	
		    return true;
		}
		            
		if ((nalog == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj naloga.");
			SwingUtil.setFocusTo(txtNalog,true);
			return false;
		}

		// Rejects an empty opis; the message text is the same as the one for a missing nalog.
		if ((opis.length()== 0)) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite broj naloga.");
			SwingUtil.setFocusTo(txtOpis,true);
			return false;
		}
		
		
		            
		// Runs when focus leaves the red field. The chosen nalog must carry the same DATD as the
		// booking date, compared by exact time value. A nalog with no rows yet passes, because the
		// fallback equals the booking date.
		if (aControl == txtRed)	{
					    
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			dodajUslov("VRSTA",vrsta);
			dodajUslov("NALOG",nalog);		
		
			CursorTableModel rs = readTab("nal");
			boolean result = !rs.isEmpty();
			Date datumUplateSt = result ? rs.getDateAtCol("DATD") : new com.pellevex.basetools.ui.Date(datumUplate.getTime());;
		
			System.out.println("***------------------datumUplateSt.compareTo(datumUplate)***"+datumUplateSt.compareTo(datumUplate));
			if (datumUplateSt.compareTo(datumUplate) != 0) {
				                    	
		    	SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan nalog u odnosu na datum !");
		    	SwingUtil.setFocusTo(txtNalog,true);
		    	return false;
			}
			// Refreshes the tables for the current komtid before the next free RED is filled in.
			onShow();
	            
			java.util.ArrayList<Object> paramsRbr = new java.util.ArrayList<>();
		    paramsRbr.add(Integer.valueOf(Procedure.sifra_preduzeca));
		    paramsRbr.add(Integer.valueOf(vrsta));
		    paramsRbr.add(Integer.valueOf(nalog));
		    
		    PrviSlobodanBrojListener.pronadji(txtRed,"NAL","RED"," where SIFRA=? AND VRSTA=? AND NALOG=? ",paramsRbr);
		    return true;
		}  
		    
		if ((red == 0))	{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj.");
			SwingUtil.setFocusTo(txtRed,true);
			return false;
		}	
		                        
		if (aControl == txtKomt) return true;
		
		if (komt == 0)	{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt,true);
			return false;
		}
		
		if ((komt != 0) && (txtKomtNaziv.getText().length() == 0)){
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtKomt,true);
			return false ;
		}
		           
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		// Resolves komtid from the typed komt code, with the same firm restriction as citanjeTab2.
		dodajUslov("SIFRA", komt);

		CursorTableModel rs = readTab("komt");
		boolean result = !rs.isEmpty();
                                
		komtid = result ? rs.getIntAtCol("ID") : 0;
               	        	            
		// stavkaPronadjena comes from the last citanjeStavke. Declining the overwrite resets the
		// form through posleUspeleAkcije and stops the save.
		if (stavkaPronadjena) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Red  \"" + red + "\" već postoji u nalogu.");		 		 
			if (!potvrda) {
				posleUspeleAkcije();
				return false;
			}
			  
		}
		             
		if (aControl == txtPodkategorija) return true;
		    
		if (txtPodkategorijaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Pogrešna podkategorija!!!");
			SwingUtil.setFocusTo(txtPodkategorija,true);
			return false;
		}
		    
		if (aControl == txtIznos) return true;

		    
		// Amounts above 500.0 need confirmation: 500.00 passes silently, 500.01 asks. Declining
		// sends focus back to the amount.
		if (this.iznos == 0.0) {
			SwingUtil.prikaziNeispravanUnos(this,"Iznos dokumenta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtIznos,true);
			return false;
		}    
		if (this.iznos > 500.0)	{
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Iznos je veći od \"" + iznos + "\" KM");		 		 
			if (!potvrda) {
				SwingUtil.setFocusTo(txtIznos,true);
				return false;
			}
		}
		      	
		if (aControl == txtPovrsina) return true;
		 		    
		return true;
	}
		    
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		    
	    System.out.println(pom_kartica.getStringAtCol(aRow, (0)));
	    
	    java.util.ArrayList<Object> params = new java.util.ArrayList<>();
	    
	    if (komtid != 0) {

	    	// The placeholder order is komtid, then KONTO, matching the two ? in SQL_LIST.
	    	params.add(new Integer(komtid));
	        params.add(pom_kartica.getStringAtCol(aRow, 0));

	    	// Unlike onShow, DATUM here is always DATD, even for rows of VRSTA 100.
	    	String	SQL_LIST = 
	    			"SELECT NALV.DATD AS 'DATUM',NALV.RED AS 'RBR',NALV.VRSTA AS 'GR',NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.RACUN,KO.KONTO,NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO " +
                     	
	    			" FROM nal AS NALV "+
	   			"LEFT OUTER JOIN komt AS K ON NALV.KOMTID=K.ID "+
	   			"LEFT OUTER JOIN kont AS KO ON NALV.KONTID=KO.ID WHERE NALV.KOMTID = ? and KO.KONTO = ? AND NALV.KOMTID<>0 " +
	   			"order BY 1 desc";
	   	   
	    	this.pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST,params);
	         
	    
	    	double saldok = 0.0D;
	    	if ( pom_kartica1.getRowCount() > 0) {
	    		 
	    		// Same running balance as onShow: from the oldest row upward, each difference
	    		// rounded to 2 decimals.
	    		for (int i = pom_kartica1.getRowCount() - 1; i >= 0; i--) {
	        		saldok += NumberUtil.round(
	        				pom_kartica1.getDoubleAtCol(i, "DUGUJE")
	        				- pom_kartica1.getDoubleAtCol(i, "POTRAZ"), 2);
	        		
	        		pom_kartica1.setValueAt(saldok,  i,  "SALDO");
	        	}
	        }
	    		configureTable();
	    } else {
	    
	    	String	SQL_LIST1 = 
	    			"select N.RED as 'Rbr',K.SIFRA as 'Korisnik',K.NAZIV as 'Naziv',P.SIFRA AS PK,U.NAZIV as 'Ulica',K.KUCNIBR as 'Broj', N.DUGUJE as 'Duguje',N.POTRAZ as 'Potrazuje' "
                     		+ " from nal as N "
                     		+ " left outer join komt as K on N.KOMTID=K.ID "
                     		+ " left outer join kont as KO on N.KONTID=KO.ID "
                     		+ " left outer join podkategorija as P on KO.KONTO=P.KONTO "
                     		+ " left outer join ulica as U on K.ULICAID=U.ID "
                     		+ " left outer join vrstap as V on N.VRSTAP=V.SIFRA "
                     		+ " where N.SIFRA=? and N.VRSTA=? and N.NALOG=? "
                     		+ " and KO.KONTO=? order by N.RED desc ";
            // Added in the order SIFRA, VRSTA, NALOG, KONTO to match the four placeholders of
            // SQL_LIST1.
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
         
            params.add(new Integer(vrsta));
            params.add(new Integer(nalog));
                
            params.add(pom_kartica.getStringAtCol(aRow, 0));
            
    		this.pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST1,params);
    		configureTable1();
      	
    }
}	
		
	@Override
	public void printPressed(Component aControl) {

	    if (!unosIspravanDo(txtRed)) return;
	                	    
    	Map<String, Object> paramsMap = new HashMap<String, Object>();

	    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);	    
	    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
	    paramsMap.put("izv_naslov","");
        	    
	    String SQL_REPORT = "select * from pred limit 1";
	    CursorTableModel kartica = DataCollector.vratiKursorZa(SQL_REPORT, null);
	    
        // The podkategorija picks the opis1/opis2 text pair: 0 gives the default pair; 1 or 5, 2
        // and 3 give pairs that include racun. Any other value leaves both keys unset.
        if (podkategorija == 0) {
        	paramsMap.put("opis1", "PRIZNANICA O UPLATI ZA USLUGE");
	  		paramsMap.put("opis2", "ODVOZA KOMUNALNOG OTPADA");
        }        
	    if (podkategorija == 1 || podkategorija == 5)
	    {	
	    	paramsMap.put("opis1", "PRIZNANICA O UPLATI DUGA PO SUDSKOM");
	        paramsMap.put("opis2", "PREDMETU BROJ " +  racun);
	    }
	    if (podkategorija == 2)
	    {	
	    	paramsMap.put("opis1", "PRIZNANICA O UPLATI SUDSKIH TROSKOVA");
	        paramsMap.put("opis2", "PO PREDMETU BROJ " +  racun);
	    }
	    	    
	    if (podkategorija == 3)
	    {	
	    	paramsMap.put("opis1", "PRIZNANICA O UPLATI ZAK.ZAT. KAMATA");
	        paramsMap.put("opis2", "PO PREDMETU BROJ " +  racun);
	    }
	    	    
	    paramsMap.put("sifra_komitenta", ""+komt);
	    paramsMap.put("naziv_komitenta", txtKomtNaziv.getText().trim());
	    // The komt address is the ulica name and the house number joined by one space, taken from
	    // the screen fields as they are.
	    paramsMap.put("adresa_komitenta", txtUlicaNaziv.getText().trim()+" "+txtKucniBroj.getText().trim());	    
	    paramsMap.put("datum",txtDatumUplate.getText().trim());
	    paramsMap.put("nalog",txtOpis.getText().trim());
	    paramsMap.put("iznos",NumberUtil.formatNumber(iznos, "###,###,##0.00#"));

        new PokreniReport("komunal/Uplatnica",kartica,paramsMap,application,1,"TERMALPOS");
        new PokreniReport("komunal/Uplatnica1",kartica,paramsMap,application,1,"TERMALPOS");       
                
         posleUspeleAkcije();
	}
	
   @Override
   public void printPressed(Component aControl, String name, String report){

	    	if (!unosIspravanDo(txtOpis)) 
	    		return; 
	   	    
	   	     boolean ima_komt = true;
	         // With no komt typed, the komt code is taken from column 1 of the first mdlSpisak row
	         // and the listeners are fired so the names follow it. ima_komt=false marks that the
	         // form was filled here and must be reset after printing.
	         if (komt == 0 && mdlSpisak != null && mdlSpisak.getRowCount()>0) {
	        	 txtKomt.setText(mdlSpisak.getValueAt(0, 1).toString());
	        	 NazivPoKljucuListener.odreagujZa(txtKomt);//- NAZIV PO KLJUCU
	        	 CitanjaPoTab2Listener.odreagujZa(txtIznos);//- CITANJA PO TAB2
	        	 ima_komt = false;
	         }

	        	Map<String, Object> paramsMap = new HashMap<String, Object>();

	        	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);	       
	    	    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);	       
	    	    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);	    
	    	    paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
	    	    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
	    	    paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
	    	    paramsMap.put("opis11_preduzeca", Procedure.opis1_preduzeca);
	    	    paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
	    	    paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
	    	    paramsMap.put("komt", komt+" - "+txtKomtNaziv.getText().trim());
	    	    paramsMap.put("mjesto", txtMestoNaziv.getText().trim()+" - "+txtUlicaNaziv.getText().trim());
	    	    paramsMap.put("kucnibr", txtUlicaNaziv.getText().trim()+" - "+kucniBroj);
	    	    paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
	    	    paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
	    	    paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
	    	    paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
	    	    paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
	    	    paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
	    	    
	    	    paramsMap.put("kompjuter", "OVAJ DOKUMENT JE IZRAĐEN NA RAČUNARU I VALIDAN JE BEZ POTPISA I PEČATA.");   	    
	    	    // The period starts on the first of January of the current year; getYear counts
	    	    // from 1900, hence the +1900.
	    	    paramsMap.put("datumOd", "01.01."+(new Date().getYear()+1900));
	    	    paramsMap.put("datumDo", Util.formatDate(new Date()));	 	            
	    	    paramsMap.put("povrsina",NumberUtil.strToDoubleDef(this.txtPovrsina.getText().trim(),0.0));
	    	                                
	    	    java.util.ArrayList<Object> params = new java.util.ArrayList<>();
	    	    // The card query takes komtid as its only parameter. It is ordered by date
	    	    // ascending, unlike the descending card on screen.
	    	    params.add(new Integer(komtid));                        		
	    	  
	    	    paramsMap.put("izv_naslov","Kartica korisnika");
	    		report = "komunal/KarticaKomitenta";
	    	      	String sql4 =
	    	  	    "SELECT NALV.DATD AS 'DATUM',NALV.NALOG AS 'NAL',NALV.RED AS 'RBR',NALV.VRSTA AS 'GR',NALV.OPIS AS 'NALOG',NALV.VRSTAP AS 'VP',NALV.RACUN " +
	    	  	    ",P.SIFRA PK,NALV.DUGUJE,NALV.POTRAZ,(NALV.DUGUJE-NALV.POTRAZ) SALDO " +
	    				" FROM nal AS NALV "+
	    	  	    "LEFT OUTER JOIN komt AS K ON NALV.KOMTID=K.ID " +
	    	  		"left outer join kont as KO on NALV.KONTID=KO.ID " +
	    	  		" left outer join podkategorija as P on KO.KONTO=P.KONTO "+
	    	  			" WHERE NALV.KOMTID = ? " +
	    		"order BY 1";
	    	      	
	    	     
	    	    new PokreniReport(report,sql4,params, paramsMap,application, true, false);
	    	    
	      	    // The form is reset only when the komt was filled in by this method; a komt the
	      	    // user typed stays on screen.
	      	    if (!ima_komt)
	    	     posleUspeleAkcije();
	    	    
   } 
}
